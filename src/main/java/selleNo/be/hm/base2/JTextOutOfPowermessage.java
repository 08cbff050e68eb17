/*
 * Collects text messages in memory and writes the whole list through jbase.SaveTextFileAll to a
 * file in a tempo folder under the path jbase.CheckSDCard returns. The mutators and SavingMessage
 * lock on the instance. Saving leaves the list intact, so each later save writes every message
 * added since the last Reset.
 */
package selleNo.be.hm.base2;

import java.io.File;
import java.util.ArrayList;

/**********************************************************************
 ・処理概要　：メッセージを溜めておき、ファイルに保存する
 **********************************************************************/
public class JTextOutOfPowermessage {

	protected String  m_FileName ;
	/**
	 * Set only when tempo exists but is not a directory; m_FileName then stays null and
	 * SavingMessage returns early.
	 */
	boolean m_err_stop = false;
	protected ArrayList<String> m_text_outer = new ArrayList<String>();
	
	/******************************************
	 * 機能　　：コンストラクタ
	 * 入力　　：String fcode	ファイル名
	 * 戻り値　：　　
	 ******************************************/
	public JTextOutOfPowermessage(String fcode) {
		String tmpName		= null;

		//まずフォルダのチェック	
		tmpName = jbase.CheckSDCard();
		File outDir	 =  new File(tmpName + "tempo") ;

		//*****ディレクトリがない場合は作成*****
		if(!outDir.exists()){
			outDir.mkdir() ;
		}else{
			if(!outDir.isDirectory()){ //ディレクトリではないので保存しない
				m_err_stop = true;
				return;
			}
		}

		m_FileName =outDir + "/" + fcode;
	}
	

	/******************************************
	 * 機能　　：リセット
 	 ******************************************/
	public void Reset() {
		synchronized (this) {
			m_text_outer.clear();
		}
	}

	/******************************************
	 * 機能　　：メッセージを加えるだけ（セーブなし）
	 * 入力　　：String txt1	追加する文字列
	 ******************************************/
	public void AddText(String txt1) {
		synchronized (this) {
			m_text_outer.add(txt1);
		}
	}

	/******************************************
	 * 機能　　：メッセージを加えてからセーブ
	 * 入力　　：String txt1	追加する文字列
	 ******************************************/
	public void AddTextSave(String txt1) {
		synchronized (this) {
			m_text_outer.add(txt1);
			// Called while this thread holds the lock; Java monitors are reentrant, so
			// SavingMessage's own synchronized block does not wait.
			SavingMessage();
		}
	}

	/******************************************
	 * 機能　　：カウントゲット
	 * 入力　　：
	 ******************************************/
	public int GetCount() {
		return m_text_outer.size();
	}


	/******************************************
	 * 機能　　：溜めたメッセージをファイルに保存する
	 ******************************************/
	public void SavingMessage()
	{
		synchronized (this) {
			// An empty list skips the write.
			if(m_text_outer.size() ==0 )  return;	//まずカウントチェック
			if(m_err_stop) return;

			jbase.SaveTextFileAll(m_FileName , m_text_outer);
		}
	}
}
