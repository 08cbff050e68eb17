/*
 * A LinearLayout that rescales its contents once, on the first layout pass that reports a change.
 * That pass hides the view and posts a task, and the task reads two ratios from
 * JTerminalEnviron.GetResolutionRatio, applies them through jbase to fonts and to width/height,
 * then shows the view again.
 */
package selleNo.be.hm.base.Control;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

public class LinearLayoutOnLayAlive extends LinearLayout
{
	/**
	 * Cleared after the first scheduled rescale, so later layout passes skip the block.
	 */
	boolean m_createive_initial=true;


	public LinearLayoutOnLayAlive(Context context) {
		super(context);
	}
	// レイアウトが適応された時呼ばれる　あまり呼ばれない...
	@Override
	protected void onLayout(
			boolean changed,
			int l,
			int t,
			int r,
			int b
			) {
		super.onLayout(changed, l, t, r, b);
		if(changed&&m_createive_initial){
			Handler test=new Handler();
			// Stays hidden until the posted task sets it VISIBLE again.
			this.setVisibility(INVISIBLE);
			test.post(new Runnable2(this){
				public void run(){
					LinearLayout m_HolderObject=(LinearLayout)this.m_HolderObject;
					JDouble sinx=new JDouble();
					JDouble cosx=new JDouble();
					// The first out value drives the font pass and the second drives the
					// width/height pass.
					JTerminalEnviron.GetResolutionRatio(sinx, cosx);
					jbase.GetAllViewsOfResizeingFontsize(m_HolderObject,(float)sinx.getValue());
					jbase.GetAllViewsOfResizeingWH(m_HolderObject,(float)cosx.getValue());
					setVisibility(VISIBLE);
				}
			});
			// Cleared right after posting, not inside the task, so layouts that run before the
			// task cannot queue a second rescale.
			m_createive_initial=false;
		}
	}
}
