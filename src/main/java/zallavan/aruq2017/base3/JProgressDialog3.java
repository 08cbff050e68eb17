/*
 * A ProgressDialog that runs a supplied Runnable on a new thread shortly after being shown.
 * Cancellation is recorded in a shared flag that the Runnable can poll with getCancel, and it is
 * forwarded to an optional callback.
 */
package zallavan.aruq2017.base3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.primitive.JBoolean;

public class JProgressDialog3 extends ProgressDialog {	//中間操作Dialog
	/**
	 * Set by either cancel path and never cleared, so an instance reports cancel for the rest of
	 * its life.
	 */
	Context pappPointa = null;public JBoolean m_cancel_flag =new JBoolean(false);
	public interface ProgressIOstructCallback{public void ProgressIOstructCallbackMessage(ProgressIOstruct progres);}
	public static class ProgressIOstruct{
		public int m_mode = 0;
		public int m_count = 0;
		public int m_nowProcessingCnt = 0;
	}
	public JProgressDialog3(Context papp) {super(papp);pappPointa = papp;	}
	public JProgressDialog3(Context papp, int i) {super(papp,i);pappPointa = papp;}
	//----------
	public void initialStartBas2(final String m_title, String m_message,boolean cancel_flag,final Runnable m_Runable_x, final JSimpleCallback cancel_proc_a){
		//---------
	 	setTitle(m_title);
	 	setMessage(m_message);
		// The dialog starts non-cancellable. Only cancel_flag == true enables the back key and a
		// cancel button.
		this.setCanceledOnTouchOutside(false);	//こっちはただのタッチのキャンセル
		this.setCancelable(false);

		if(cancel_flag == true){
		  setCancelable(true);
		  // The button reports 0 to cancel_proc_a, while the cancel listener below reports 1, so
		  // the callback can tell the two paths apart.
		  this.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", (DialogInterface.OnClickListener)((dialog, which)->{
			  m_cancel_flag.SetValue(true);
			if(cancel_proc_a != null) cancel_proc_a.CallbackJump(0);
		  }));
		  this.setCanceledOnTouchOutside(false);	//こっちはただのタッチのキャンセル
		  this.setOnCancelListener((DialogInterface.OnCancelListener) (di)->{
			      m_cancel_flag.SetValue(true);
		    	  if(cancel_proc_a != null)cancel_proc_a.CallbackJump(1);
		    	  }
		    );
		}
		show();
		// The Handler is created on the calling thread, which must have a looper. The worker
		// starts 200 ms after show(), on its own thread.
		new Handler().postDelayed( ()->{
			  //---------------------
			  Thread thread = new Thread(m_Runable_x);
			  thread.start();
			  //-------------------------
			},200);
	}
	public void initialStart(String m_title,String m_message,boolean cancel_flag, Runnable m_Runable_x){
		initialStartBas2(m_title,m_message,cancel_flag, m_Runable_x, null);
	}
	public boolean getCancel(){
		return m_cancel_flag.GetValue();
	}
}
