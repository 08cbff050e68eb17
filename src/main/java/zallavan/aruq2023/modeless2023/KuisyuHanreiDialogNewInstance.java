/*
 * Builds a movable modeless dialog around the Br2KuisyuhanreiContents view and places it at the
 * screen position saved in AppData.m_Configsys. A haireiDialogSet carries the content view and two
 * callbacks into Br2CustomModelessDialog. The close callback writes "0" to
 * prop_dispset_kuisyu_hanrei, and the move callback stores the new x and y; both save the config
 * at once.
 */
package zallavan.aruq2023.modeless2023;

import android.app.Activity;
import android.view.ViewGroup;

import zallavan.andaruq.AppData;
import zallavan.aruq2023.broadsupport2023.Br2CustomModelessDialog;
import zallavan.aruq2023.subKuisyuHanrei.Br2KuisyuhanreiContents;

import selleNo.be.hm.base2.JSimpleCallback;

public class KuisyuHanreiDialogNewInstance {
	private Activity m_pappPointa = null;

	public KuisyuHanreiDialogNewInstance(Activity m_pappPointa){
		this.m_pappPointa = m_pappPointa;
	}

	/**
	 * A new dialog is built on each call, and the position comes from the config when it is built,
	 * so the dialog opens wherever the last move put it.
	 */
	public Br2CustomModelessDialog setKuisyuHanreiDialog(){
		haireiDialogSet set = new haireiDialogSet();
		set.m_contents = new Br2KuisyuhanreiContents(m_pappPointa);
		set.m_endCallback = new JSimpleCallback() {
			@Override
			public void CallbackJump(int xx) {
				// SaveMap runs right after the property is set so the closed state is kept even if
				// the app stops before the config is saved again.
				AppData.m_Configsys.SetPropVal("prop_dispset_kuisyu_hanrei","0");
				AppData.m_Configsys.SaveMap();
			}
		};
		set.m_upCallback = new JSimpleCallback.JSimpleCallbackObjectKahen() {
			@Override
			public boolean CallbackJumpSendResultB(Object[] position) {
				// The move callback gets the new position as position[0] = x and position[1] = y; it
				// saves them and returns true.
				AppData.m_Configsys.SetPropVal("kuisyu_hanrei_init_disp_x",position[0].toString());
				AppData.m_Configsys.SetPropVal("kuisyu_hanrei_init_disp_y",position[1].toString());
				AppData.m_Configsys.SaveMap();
				return true;
			}
		};
		int dispx = AppData.m_Configsys.GetPropInt("kuisyu_hanrei_init_disp_x");
		int dispy = AppData.m_Configsys.GetPropInt("kuisyu_hanrei_init_disp_y");

		Br2CustomModelessDialog result = new Br2CustomModelessDialog(m_pappPointa,"杭種マーク凡例",set);
		result.setRightUpButton();
		result.setInitViewDialog(dispx,dispy);

		return result;
	}

    /**
     * Holds what Br2CustomModelessDialog receives; any field left unset stays null.
     */
    public static class haireiDialogSet {
        public ViewGroup m_contents = null;    //これを表示する
        public JSimpleCallback m_endCallback = null;
		public JSimpleCallback.JSimpleCallbackObjectKahen m_upCallback = null;
		public haireiDialogSet(){}
    }
}
