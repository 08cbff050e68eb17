/*
 * A touch-forwarding image button that hands presses to the nearest enclosing AxChangeCaliber
 * view. A press is always forwarded. A release is forwarded only when the finger has travelled at
 * least one button width on some axis since the press. Every other touch action is absorbed here.
 */
package zallavan.aruq2017.control3;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import zallavan.aruq2017.base3.smallpac.jbaseControlSupport;
import zallavan.aruq2023.ChangeCaliberSupport.AxChangeCaliber;

public class ImageButtonOfCaliber extends ImageButton {
	
	
	static int m_Debug = 0;
	Activity m_pappPinta=null;	// リソースファイルと型提供用
	AxChangeCaliber m_parentPointa=null;	// 呼び元の親ビュー
	float m_beginX=0;
	float m_beginY=0;
	
	
	// コンストラクタ
	public ImageButtonOfCaliber(Context context) {
		super(context);
		Initter(context);
	}

	public ImageButtonOfCaliber(Context context, AttributeSet attrs) {
		super(context, attrs);
		Initter(context);
	}

	public ImageButtonOfCaliber(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Initter(context);
	}
	
	
	// 仕上げコンストラクタ
	protected void Initter(Context context){
		// The cast requires the context to be an Activity; any other context throws
		// ClassCastException during construction.
		m_pappPinta = (Activity)context;
	}
	

	//ダウンをこっちで受け取る
	@Override
	public boolean onTouchEvent( MotionEvent act){
		super.onTouchEvent(act);

		// The ancestor lookup is retried on every event until it returns a view, then the result
		// is cached.
		if(m_parentPointa==null){
			m_parentPointa = (AxChangeCaliber)jbaseControlSupport.GetViewClassPointaForParentLoop((ViewGroup)getParent(), AxChangeCaliber.class.getName());
		}
		
		
		// The release threshold is the button's own width in pixels.
		int innerdist=getWidth();
		
		int phase = act.getAction();
		float qx,qy;
		if(phase==MotionEvent.ACTION_DOWN){
			m_beginX = act.getX();
			m_beginY = act.getY();

			if (m_parentPointa != null) {
				m_parentPointa.onTouchEvent(act);
			}
			return true;
		}
		else if(phase==MotionEvent.ACTION_UP){
			qx = act.getX();
			qy = act.getY();
			float hx = Math.abs(qx - m_beginX);
			float hy = Math.abs(qy - m_beginY);

			// Short releases are swallowed without forwarding. With width 80, a release 50 px
			// right and 30 px down of the press stays here; one 90 px across is forwarded.
			if (hx < innerdist && hy < innerdist) {
				return true;
			}
			
			if (m_parentPointa != null) {
				m_parentPointa.onTouchEvent(act);
			}
			return false;
		}
		else{
			// Move, cancel and other actions only bump the shared debug counter and report the
			// event as consumed.
			m_Debug++;
		}
		return true;
	}

}
