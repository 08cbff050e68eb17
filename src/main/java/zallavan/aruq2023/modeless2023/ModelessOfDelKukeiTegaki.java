/*
 * A modeless panel with an undo button, hosted by a JModelessBase. It inflates
 * modeless_of_del_kukei_tegaki into itself, sends a click on modeless_tegakiUndo to m_callBAck
 * with 0, and hides the host's view with id 99 after each layout.
 */
package zallavan.aruq2023.modeless2023;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.modelessdlg.JModelessBase;
import zallavan.aruq2017.modelessdlg.JModelessLinkLayout;

import selleNo.be.hm.base2.JSimpleCallback;

public class ModelessOfDelKukeiTegaki extends JModelessLinkLayout {
	
	/**
	 * Assign this after construction; until then undo clicks do nothing.
	 */
	public JSimpleCallback m_callBAck = null;

	public ModelessOfDelKukeiTegaki(Context context, RelativeLayout relativeLayout) {
		super(context, relativeLayout);
		
		try{
	        pappPointa.getLayoutInflater().inflate(R.layout.modeless_of_del_kukei_tegaki, this);
	
	        View tview = this.findViewById(R.id.modeless_tegakiUndo);
	        tview.setOnClickListener(v-> {
				if(m_callBAck != null) m_callBAck.CallbackJump(0);
	        });
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	
	@Override
	public void onLayoutAfterCall(JModelessBase in_modelessPointa) {
		TextView ttextview = in_modelessPointa.findViewById(99);
		ttextview.setVisibility(View.GONE);
	}


}
