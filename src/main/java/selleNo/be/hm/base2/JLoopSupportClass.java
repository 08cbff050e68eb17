/*
 * Drives a counted sequence of steps through callbacks rather than a loop. ProcessStart resets the
 * index and fires the start hook, and each step reports back through Startproc. InterProcAfter
 * then asks m_reslt for the next index and either starts the next step or calls m_finish. A
 * non-empty step message is first shown in a dialog, and the sequence resumes only when that
 * dialog is dismissed.
 */
package selleNo.be.hm.base2;

import android.content.Context;
import android.os.Bundle;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;

public class JLoopSupportClass {
	public interface JLoopStartLooks
	{void OnStartLook(int Nowcnt, int Allcnt);}
	public JLoopStartLooks m_statrlook = null;
	public interface JLoopResult
	{int OnResult(int Nowcnt, int Allcnt,int iCode);}
	public JLoopResult m_reslt = null;
	public interface JLoopMessage
	{String OnProcessedMessage(int Nowcnt);}
	public JLoopMessage m_message = null;
	public interface JLoopEndWarpFunc
	{void OnFinish();}
	public JLoopEndWarpFunc m_finish = null;

	public int m_i=0;
	public int m_c=0;
	Context pappPointa = null;
	public boolean m_MessageOfHanlderCallback = false;

	/**
	 * With Cnt 0, m_finish runs at once, so it must be set before this call; the default start
	 * hook reports code 1 for each step.
	 */
	public void ProcessStart(Context papp,final String Title ,int Cnt){
		if(m_statrlook==null){
			m_statrlook = new JLoopStartLooks(){
				@Override
				public void OnStartLook(int Nowcnt, int Allcnt) {Startproc(1);
				}
			};
		}
		pappPointa = papp;
		m_i=0;m_c=Cnt;
		if(m_c ==0){
			m_finish.OnFinish();
		}else{
			m_Title = new String(Title);
			m_statrlook.OnStartLook(m_i,m_c);
		}
	}
	String m_Title;
	public void Startproc(int iErrorCode) { InterProc( iErrorCode);}
	/**
	 * Code -1 ends the sequence, 0 advances with no message, and any other code asks m_message for
	 * text. When m_MessageOfHanlderCallback is true, a nonzero code stops here and the caller must
	 * call InterProcAfter itself.
	 */
	private void InterProc(int iErrorCode){
		if(iErrorCode == -1)
		{m_finish.OnFinish();return;}
		String psMsg;
		if(iErrorCode==0)
		{psMsg ="";
		}else{
			psMsg = m_message.OnProcessedMessage(m_i);
		}
		if(m_MessageOfHanlderCallback==false){
			InterProcAfter(psMsg);
		}else{
			if(iErrorCode==0){
				InterProcAfter(psMsg);
			}
		}
	};
	public void InterProcAfter(String psMsg) {
		if(psMsg.compareTo("") == 0){
			// m_reslt returns the next index, e.g. Nowcnt + 1; returning the same value repeats
			// the step.
			m_i = m_reslt.OnResult(m_i,m_c,1);
			if(m_i >=m_c){
				m_finish.OnFinish();
			}else {
				m_statrlook.OnStartLook(m_i,m_c);
			}
		}else{
			JAlertDialog2.showHaiDismiss(pappPointa,
					m_Title+ ":ML"+String.valueOf(m_i+1),
					psMsg,
					new Dismiss2(){
						@Override
						public void DissmasFunction(Bundle bpkgAddVal, boolean b) {
							m_i = m_reslt.OnResult(m_i,m_c,1);
							if(m_i >=m_c){
								m_finish.OnFinish();
							}else{
								m_statrlook.OnStartLook(m_i,m_c);
							}
						}
					}
			);
		}
	}

}
