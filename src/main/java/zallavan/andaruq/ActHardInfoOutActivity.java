/*
 * On creation, the activity runs a security check through the shared JSecuCheck against a named
 * file. The caller gets a canceled result unless the check succeeds. A result of 1 sets RESULT_OK
 * and finishes at once. A result of -1 starts password input after a 2-second delay. Any other
 * result shows the error text, then asks yes/no whether to delete the file; yes deletes it and
 * shows a restart toast.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zallavan.aruq2017.kidoSecu.JSecuCheck;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base.Control.LinearLayoutOnLayAlive;
import selleNo.be.hm.base2.jbase;

public class ActHardInfoOutActivity extends Activity {

	/**
	 * The same name is passed to the check and used to build the deletion path, so both refer to
	 * one file.
	 */
	static final String SecurityFileName = "androidaruq.sc5";
	/**
	 * Static, so the state set by SetInitial and m_massgeControl is shared by every instance of
	 * this activity.
	 */
	public static JSecuCheck m_jsecu = new JSecuCheck();
	static Handler m_handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before securityCheckOfReturnEdge, which calls PasswordInpInitial and
        // PasswordInp on this same object.
        m_jsecu.SetInitial(this);

        securityCheckOfReturnEdge();
    }

    protected boolean securityCheckOfReturnEdge() {
		// The result defaults to canceled, so every exit except the success branch reports failure
		// to the caller.
		setResult(RESULT_CANCELED, new Intent());

		LinearLayoutOnLayAlive alibve_x = new LinearLayoutOnLayAlive(this);
		getLayoutInflater().inflate(R.layout.secu_reboot, alibve_x);
		setContentView(alibve_x, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The message view stays hidden here; the -1 branch later hands it to the checker.
		alibve_x.findViewById(R.id.secu_reboot_view).setVisibility(View.INVISIBLE);
		
		StringBuilder err_message = new StringBuilder();
		
		//OnCreate時にセキュリティチェック
		int modori = m_jsecu.PasswordInpInitial(this, SecurityFileName, err_message);

		// Codes from PasswordInpInitial: 1 means success, -1 means password input is needed, and
		// anything else is a failure described in err_message.
		if(modori == 1){
			//成功時

			setResult(RESULT_OK, new Intent());
			finish();
			return true;
		}else if(modori == -1){
			//再確認時 パスワード処理の行う

			m_handler.postDelayed(new Runnable() {
			
				@Override
				public void run() {
					// This runs 2000 ms later on m_handler, after the layout from setContentView
					// exists, so findViewById can locate the view.
					m_jsecu.m_massgeControl = findViewById(R.id.secu_reboot_view);
					m_jsecu.PasswordInp(ActHardInfoOutActivity.this, new JSecuCheck.Dismiss2OfInnner(ActHardInfoOutActivity.this));

				}
			},2000);
			// False means the outcome is still pending; the Dismiss2OfInnner callback decides it
			// later.
			return false;
		}else{
			//失敗時 ファイルを削除するなら再起動を促すメッセージの表示

			JAlertDialog2.showHaiDismiss(ActHardInfoOutActivity.this, "セキュリティエラー", 
					err_message.toString(), new Dismiss2() {

				@Override
				public void DissmasFunction(Bundle result, boolean result_flag) {
					//セキュリティファイルを削除しますか
					JAlertDialog2.showMessageType2Dismiss(ActHardInfoOutActivity.this, "消去確認", SecurityFileName + "を削除しますか？", "はい", "いいえ", new Dismiss2() {

						@Override
						public void DissmasFunction(Bundle result, boolean result_flag) {
							// A null bundle, or a false "result", deletes nothing and leaves the
							// activity open with the canceled result.
							if(result != null){
								boolean kekka = result.getBoolean("result");
								if(kekka){
									//削除する
									jbase.deleteFile(jbase.CheckSDCard() + SecurityFileName);

									Toast.makeText(ActHardInfoOutActivity.this, "アプリを再起動してください", Toast.LENGTH_SHORT).show();
									return;
								}
							}

						}
					});
					
				}
			}
			);

			return false;

		}

    }

    @Override
    public void finish() {
    	super.finish();
    }

}
