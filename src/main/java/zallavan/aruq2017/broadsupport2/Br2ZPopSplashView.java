/*
 * A splash panel that removes itself two seconds after its first layout, or at once when its image
 * button is tapped. The delayed Runnable and the click handler share m_InitialTimer. A tap cancels
 * the pending Runnable so popView is not reached a second time from it. The Runnable clears the
 * field when it fires.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import zallavan.andaruq.R;

public class Br2ZPopSplashView extends AxViewBase2 implements View.OnClickListener 
{
	Activity pappPointa = null;				//Aruqアクティビティ
	
	Runnable m_InitialTimer = null;
	Handler		m_handler = new Handler();
	
	//コンストラクタ
	public Br2ZPopSplashView(Context context)
	{
		super(context);
		try{
    		
            this.pappPointa = (Activity)context;

			// XMLで定義したレイアウトを動的に追加
            View.inflate(context, R.layout.br2_splash_view, this);			//inflate(Context context,int resource,ViewGroup root) 
            
    		findViewById( R.id.spla_imageButton1).setOnClickListener(this);
            
    		isClickable();
    		// A clickable view consumes touches, so taps on the splash background do not reach the
    		// views beneath it.
    		setClickable(true);
		}
		catch(Throwable e){
		}
		
	}
	
	//長さの計算
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    	super.onLayout( changed, left, top, right, bottom);
    	LayoutAutoResizeing();
    }

	//一番最初に1回だけ呼ばれる
	protected void OnLayoutInitialAfter()
	{
		try{
			//●タイマー処理の開始
			m_InitialTimer = new Runnable()
			{
				@Override
				public void run()
				{
					m_InitialTimer = null;
					OnOK();
				}
			};
			
			// The delay is 2000 ms. The no-argument Handler is bound to the thread that built the
			// view, so OnOK runs on that thread.
			m_handler.postDelayed( m_InitialTimer, 2000L);
		}
		catch(Throwable e ){
		}
	}
	
	//クリックされたと
    public void onClick(View i_view){
    	//画像の方がタッチされていたなら
    	if(i_view.getId() == R.id.spla_imageButton1){
    		if(m_InitialTimer != null) m_handler.removeCallbacks( m_InitialTimer );
			OnOK();
    	}
		
	}
	
	public void OnCancel()
	{
		m_parentKanriClass2.popView();
	}
	
	public void OnOK()
	{
		m_parentKanriClass2.popView();
	}
	
}
