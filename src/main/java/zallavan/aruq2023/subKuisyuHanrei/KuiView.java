/*
 * Draws one legend mark: setKuisyu stores the shared AssistKuiDraw, apex id, point and color,
 * showCanvas invalidates, and onDraw loads that point and color into the helper before drawing the
 * apex mark and then the view's bitmap.
 */
package zallavan.aruq2023.subKuisyuHanrei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zallavan.aruq2022.apexMark.AssistKuiDraw;

import selleNo.be.hm.primitive.CPoint;

public class KuiView extends View {

	public Paint paint = new Paint();
    public Bitmap m_bmp = null;
	private AssistKuiDraw m_kuiDraw = null;
	private int m_apexMarkId = 0;
	private int m_color = 0;
	private CPoint m_cp = new CPoint();

	public KuiView (Context context, AttributeSet attrs) {
    	super(context, attrs);

    	m_bmp = Bitmap.createBitmap(100,100, Bitmap.Config.ARGB_4444);
    }

	public void setKuisyu(AssistKuiDraw kuiDarw, int apexMarkId,CPoint cp,int color) {
		m_kuiDraw = kuiDarw;
		m_apexMarkId = apexMarkId;
		m_color = color;
		// The CPoint reference is kept, not copied.
		m_cp = cp;
	}

	public void showCanvas() {

		invalidate();
	}

    @Override  protected void onDraw(Canvas canvas){
    	// An apex id of -1 marks an empty slot and draws nothing.
    	if(m_apexMarkId != -1) {
	    	m_kuiDraw.setInitData(m_cp,m_color);
	    	m_kuiDraw.kuiDrawExec(m_apexMarkId,canvas);
	    	canvas.drawBitmap(m_bmp, 0, 0, paint);
    	}
    }

}
