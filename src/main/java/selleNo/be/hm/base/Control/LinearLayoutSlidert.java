/*
 * Takes every touch on a horizontal strip and passes it to views of the CAD screen that
 * ZahyoHaniCalAll finds at the touched point. A fast horizontal swipe wider than half the strip
 * clicks the right or left map icon instead. Otherwise, lifting the finger clicks the view first
 * touched, if the finger never left it. The held view, start point, start time and swipe flag
 * carry state from one event to the next, from down through moves to up.
 */
package selleNo.be.hm.base.Control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;

import selleNo.be.hm.base2.SYSTEMTIME;

public class LinearLayoutSlidert extends LinearLayout {
	ActAndAruqActivity pappPointa = null;
	
	boolean	m_createive_initial 	= true;
	
	View	m_holdView = null;
	float	m_holdX = 0;
	float	m_holdY = 0;
	boolean m_mukouMode = false;
	long	m_startTime = 0;

	public LinearLayoutSlidert(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		commonConstract(context);
	}

	public LinearLayoutSlidert(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonConstract(context);
	}

	public LinearLayoutSlidert(Context context) {
		super(context);
		commonConstract(context);
	}
	protected void commonConstract(Context context){
		// The context must be an ActAndAruqActivity, or this cast throws.
		pappPointa = (ActAndAruqActivity) context;
		setClickable(true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if(changed){
			if(m_createive_initial){
				m_createive_initial = false;
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int ax =  (int) event.getX();
		int ay =  (int) event.getY();
		int bx = (int)getX();
		int by = (int)getY();
		
		// Adding the layout's own position turns local touch points into parent coordinates. For
		// example, (10,5) on a strip at (100,200) becomes (110,205).
		ax += bx;
		ay += by;
		
		float width = getWidth();
		width *= 0.5f;
		
		
		View holdView2;
		
		Br2MainCadScreen br2cad = pappPointa.GetCadScreenFromBroad2();
		try{
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				m_holdView = pappPointa.GetCadScreenFromBroad2().ZahyoHaniCalAll(ax , ay);
				if(m_holdView != null){
					m_holdView.setFocusableInTouchMode(true);
					m_holdView.requestFocus();
				}
				m_holdX = ax ; m_holdY = ay;
				m_startTime = SYSTEMTIME.GetLocalTimeF();
				m_mukouMode = false;
				break;
			case MotionEvent.ACTION_MOVE:
				//幅の半分を超える横移動を0.5秒以内に行ったら左右のアイコンを押したことにする
				if(! m_mukouMode){
					float sabun = ax - m_holdX;
					
					if(Math.abs(sabun) > width){
						long endtime = SYSTEMTIME.GetLocalTimeF();
						// A swipe that takes too long is ignored here, so m_mukouMode stays false.
						if( (endtime - m_startTime)  / 10000000.0 > 0.5) break;
						// A positive difference, meaning the finger moved toward larger x, clicks
						// the right icon.
						if(sabun > 0){
							//左へ移動
							br2cad.findViewById(R.id.mainmapv_iconright).performClick();
						}else{
							//右へ移動
							br2cad.findViewById(R.id.mainmapv_iconleft).performClick();
						}
						if(m_holdView != null){
							m_holdView.setFocusableInTouchMode(false);
							m_holdView.clearFocus();
						}
						// The swipe flag stops further swipe checks and the click on release until
						// the gesture ends.
						m_holdX = 0;m_holdY = 0;m_mukouMode = true;
					}
				}
				//指が押下時のビューから外れたらフォーカスを外す
				holdView2 = pappPointa.GetCadScreenFromBroad2().ZahyoHaniCalAll(ax , ay);
				// Dropping the held view once the finger leaves it means the release clicks
				// nothing.
				if(m_holdView != null && m_holdView != holdView2){
					m_holdView.setFocusableInTouchMode(false);
					m_holdView.clearFocus();
					m_holdView = null;
				}
				break;
			case MotionEvent.ACTION_UP:
				if(! m_mukouMode){
					if(m_holdView != null){
						m_holdView.setFocusableInTouchMode(false);
						m_holdView.clearFocus();
	                    m_holdView.performClick();
	                    m_holdView = null;
					}
					m_holdX = 0;m_holdY = 0;
				}
				// Resetting here readies the state for the next gesture.
				m_mukouMode = false;
				m_startTime = 0;
				break;
			}
		} catch (Throwable ca_info) {
			// Any failure is logged and the event is still consumed.
			AppData.SCH2(ca_info.toString());
		} 
		// Returning true consumes every event, which keeps MOVE and UP events coming after DOWN.
		return true;
	}



}
