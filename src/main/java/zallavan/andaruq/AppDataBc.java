/*
 * Makes a backup in two background stages: a worker thread serializes the first document data into
 * an in-memory byte array, then a second thread writes those bytes to a file under the path from
 * jbase.CheckSDCard(). A progress dialog stays open across both stages, and every dialog and toast
 * update is posted to ActAndAruqActivity.m_handler. The fields carry state between the UI thread
 * and the two workers: the bytes, each stage's timing and the cancel flag. BackupPrepare must run
 * first, because BackupThreadRun depends on m_wait, pappPointa and m_SaveDatas, which it sets.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import selleNo.ChildDialog.OnCancelListener2;
import selleNo.ChildDialog.OnClickListener2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class AppDataBc {
	
	private ProgressDialog m_wait = null;
	/**
	 * Set to true by either the cancel button or the back key; the listeners reach it through
	 * m_HoldObject, because it is passed to their constructors.
	 */
	private JBoolean m_cancel_flag = new JBoolean(false);
	Activity pappPointa = null;
	/**
	 * Output of stage one, which stage two writes to the file unchanged.
	 */
	byte[] m_SaveDatas = null;
	/**
	 * Elapsed seconds of stage one and stage two, shown in the toasts.
	 */
	double m_modori_mirisec1 = 0;
	double m_modori_mirisec2 = 0;
	
	/**
	 * Returns true once the dialog is shown and the worker has started, not when the backup
	 * completes; it returns false only if that setup throws.
	 */
	public boolean BackupPrepare(Activity pappPoint){
		try{
			pappPointa = pappPoint;
			m_wait = new ProgressDialog(pappPointa);
			m_wait.setTitle("バックアップ作成中");
			m_wait.setMessage("お待ちください");
			m_wait.setCancelable(true);//戻るキーでキャンセルするか？
			m_wait.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "キャンセル", new OnClickListener2(m_cancel_flag) {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((JBoolean)m_HoldObject).SetValue(true);
				}
			});
			m_wait.setCanceledOnTouchOutside(false);		//外部クリックでキャンセルするかどうか
			m_wait.setOnCancelListener(new OnCancelListener2(m_cancel_flag) {
				@Override
				public void onCancel(DialogInterface dialog) {
					((JBoolean)m_HoldObject).SetValue(true);
				}
			});
			m_wait.show();
			
			Runnable r = new Runnable() {
				public void run() {
					try{
						long stt = SYSTEMTIME.getTimeInMillis();
						// 8,000,000 bytes is only the initial capacity; the buffer grows if the
						// data is larger.
						ByteArrayOutputStream ostre6 = new ByteArrayOutputStream(8000000);
						DataOutputStream dous = new DataOutputStream(ostre6);
						ostre6.reset();
						AppData2.GetZukeidata(0).WriteSVTh(dous,40000);
						long ended = SYSTEMTIME.getTimeInMillis();
						// For example, a 1,500 ms difference gives 1.5, which the toast shows as
						// [1.50].
						double gsa = (ended - stt) / 1000d;
						m_modori_mirisec1 = gsa;
						m_SaveDatas = ostre6.toByteArray();
						//メッセージだけぽんっと出す
						ActAndAruqActivity.m_handler.post(new Runnable() {			//シーケンス終わったよ！一区切り！
							public void run() {
								// Cancellation is checked only after serialization has completed,
								// so stage one always runs to the end.
								if(m_cancel_flag.GetValue() == false){
									//キャンセルではない
									if(m_SaveDatas ==null){
										m_wait.dismiss();
										Toast.makeText(pappPointa,"バックアップデータがありません", Toast.LENGTH_SHORT).show();
										return;
									}
									Toast.makeText(pappPointa,String.format("バックアップ1[%.2f]秒",m_modori_mirisec1), Toast.LENGTH_SHORT).show();
									// The dialog is left open here; stage two dismisses it.
									BackupThreadRun();			//２に行く
								}else{
									m_wait.dismiss();
									Toast.makeText(pappPointa,"バックアップをキャンセルしました", Toast.LENGTH_SHORT).show();
								}
							}});
					}catch(Throwable e){
						// On any failure in stage one, the dialog is still dismissed on the UI
						// thread and stage two never starts.
						AppData.SCH2(e.toString());
						ActAndAruqActivity.m_handler.post(new Runnable() {
							public void run() {
								m_wait.dismiss();
								Toast.makeText(pappPointa,"バックアップに失敗しました", Toast.LENGTH_SHORT).show();
							}});
					}
				}};			
				new Thread(r).start();

			return true;

		}catch(Throwable e){
			AppData.SCH2(e.toString());
			return false;
		}
	}
	
	public void BackupThreadRun(){
		new Thread(m_ruTh).start();
	}

	/**
	 * Stage two has no cancel check and always ends by dismissing the dialog and showing both
	 * toasts.
	 */
	protected Runnable m_ruTh = new Runnable() {
		public void run() {
			long stt = SYSTEMTIME.getTimeInMillis();
			jbase.SaveBinarydata(jbase.CheckSDCard() + "123.bin", m_SaveDatas);
			long ended = SYSTEMTIME.getTimeInMillis();
			double gsa = (ended - stt)/1000d;
			m_modori_mirisec2 = gsa;
			
			ActAndAruqActivity.m_handler.post(new Runnable() {			//シーケンス終わったよ！一区切り！
				public void run() {
					m_wait.dismiss();
					Toast.makeText(pappPointa,"バックアップファイルを作成しました", Toast.LENGTH_SHORT).show();
					Toast.makeText(pappPointa,String.format("バックアップ2[%.2f]秒",m_modori_mirisec2), Toast.LENGTH_SHORT).show();
			}});
		}};

}
