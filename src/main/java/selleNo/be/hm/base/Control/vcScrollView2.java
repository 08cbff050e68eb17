/*
 * A ScrollView that, after SetIMMofClickonHide is called, hides the soft keyboard on every
 * touch-down and still scrolls normally. Nothing in this class clears that flag, so the behaviour
 * lasts for the view's lifetime. The scroll overrides only delegate to ScrollView.
 */
package selleNo.be.hm.base.Control;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

public class vcScrollView2 extends ScrollView
{
    /**
     * Kept for the input-method service lookup in onTouchEvent.
     */
    private Context pappPointa;
	boolean m_SetIMMofClickonHide=false; // タッチ時にキーボードを消すときtrue
	boolean m_noLook=false;
	public vcScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        pappPointa = context;

	}

	public vcScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
        pappPointa = context;
	}
	public vcScrollView2(Context context) {
		super(context);
        pappPointa = context;

	}
	// 特殊フラグのセッター
	// メインフレーム移行でIMM使用を抑制する目的です
	public void SetIMMofClickonHide()
	{
		m_SetIMMofClickonHide=true;
	}
	// m_noLookをfalseに戻す
	public void SetLookenableIMM()
	{
		m_noLook=false;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}

		}, 500);
	}

	// WindowTokenを保持したコンテキストを持つクラス(正直単に移動させているだけであります;;;
	// Activityをベース親クラスにしている場合にはWindowTokenを引っ張って来れますし..
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// フラグがセットされている時のみ処理する
			if(m_SetIMMofClickonHide){
				// タッチがあった場合キーボードの表示を消す
				InputMethodManager imm = (InputMethodManager)pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses this view's window token; HIDE_NOT_ALWAYS leaves a keyboard that was opened
				// with SHOW_FORCED on screen.
				imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// Touches are always forwarded, so hiding the keyboard does not block scrolling.
		return super.onTouchEvent(event);
	}
	public boolean fullScroll(int direction )
	{
		boolean bres=super.fullScroll(direction );
		return bres;
	}
	public boolean arrowScroll(int direction )
	{
		boolean bres=super.arrowScroll(direction );
		return bres;
	}
	@Override
	public void computeScroll()
	{
		super.computeScroll();
		getFocusedChild();
	}
	public void fling(int velocityY )
	{
		super.fling(velocityY );
	}
}
