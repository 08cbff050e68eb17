/*
 * An ImageView that can hide itself after a delay. setInVisible schedules a runnable on a Handler;
 * when it runs, the runnable makes the view INVISIBLE and then fires the optional callback with 0.
 * Setting the view VISIBLE before that removes the pending hide.
 */
package zallavan.aruq2017.control3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import selleNo.be.hm.base2.JSimpleCallback;

public class ImageViewChienInVisi extends ImageView {

	static int m_Debug = 0;

	public JSimpleCallback m_InvisibleVallBack=null;

	Activity m_pappPinta=null;	// リソースファイルと型提供用
	// コンストラクタ 通常
	public ImageViewChienInVisi(Context context) {
		super(context);
		Initter(context);
	}
	// コンストラクタ コンストラクタ
	public ImageViewChienInVisi(Context context, AttributeSet attrs) {
		super(context, attrs);
		Initter(context);
	}

	public ImageViewChienInVisi(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Initter(context);
	}
	// コンストラクタ 仕上げ
	protected void Initter(Context context){
		m_pappPinta = (Activity)context;
	}

	@Override
	public void setVisibility(int visibility) {
		// Only VISIBLE cancels. The runnable's own INVISIBLE call passes through this override
		// without touching the queue.
		if(visibility==VISIBLE){
			m_han.removeCallbacks(hideRunnable);
		}
		super.setVisibility(visibility);
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread constructing the
	 * view.
	 */
	Handler m_han=new Handler();
	public void setInVisible(int dalayTime){
		// The delay is in milliseconds. postDelayed does not replace earlier posts, so repeated
		// calls queue repeated hides and callbacks.
		m_han.postDelayed(hideRunnable, dalayTime);
	}
	Runnable hideRunnable=new Runnable() {
		@Override
		public void run() {
			setVisibility(INVISIBLE);
			if(m_InvisibleVallBack!=null){
				m_InvisibleVallBack.CallbackJump(0);
			}
		}
	};


}
