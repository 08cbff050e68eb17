/*
 * Drives a save-as screen that names, writes, and optionally mails or exports the current
 * document. The user either types a name directly or picks a site name, from which a unique
 * date-numbered name is generated after typing pauses. checkFileNameSmr validates the chosen name,
 * confirms overwrites, and hands it to SaveEngineWindow, which stores it as the last used name,
 * writes the document and then branches on a mode value. Mail sending reads one of two numbered
 * setting sets from AppData.m_Configsys, optionally zips the file first, and passes everything to
 * MailSousinEngineSZ. The debounce timer m_chienEditLook is stopped in OnClose.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.sendmail.MailSousinEngineSZ;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.otherlibrary.createZip;
import zallavan.aruq2023.broadsupport2023.Br2SavefileOutStrageView;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base.Control.vcComboBox;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JPrimitiveConv2003;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Br2SavefileView extends AxViewBase2 implements
		android.view.View.OnClickListener,
		OntimerInterface.OntimerInterfaceOnTimer,
		TextWatcher {

	/**
	 * Cast from the constructor's Context, so this view can only be created by a
	 * BearAruqPlaceActivity; every dialog, toast and view push goes through it.
	 */
	BearAruqPlaceActivity parentActivity = null;
	/**
	 * Debounce timer for event 1: onTextChanged restarts it, and OnTimer rebuilds the generated
	 * file name when it fires.
	 */
	OntimerInterface m_chienEditLook = new OntimerInterface();

	public Br2SavefileView(Context context) {
		super(context);
		parentActivity = (BearAruqPlaceActivity)context;
		try {
			LayoutInflater layoutInflater = parentActivity.getLayoutInflater();
			layoutInflater.inflate(R.layout.br2_savefileview, this);

			this.setWillNotDraw(false);// invalidateを有効化

			(findViewById( R.id.br_savefile_new )).setOnClickListener(this);
			(findViewById( R.id.br_savefile_open )).setOnClickListener(this);
			(findViewById( R.id.br_savefile_modoru )).setOnClickListener(this);
			(findViewById( R.id.br_savefile_mail_send )).setOnClickListener(this);
			(findViewById( R.id.br_savefile_mail_send2 )).setOnClickListener(this);
			(findViewById( R.id.br_savefile_mainbutton )).setOnClickListener(this);
			(findViewById( R.id.newfile_makename_inc )).setOnClickListener(this);
			(findViewById( R.id.newfile_makename_genbamodosu )).setOnClickListener(this);
			(findViewById( R.id.newfile_makename_genbaedtbtn )).setOnClickListener(this);

			// Radio 1 is the typed-name mode and starts checked, so the generated-name widgets
			// start hidden or disabled to match it.
			RadioButton radiob1 = (RadioButton)findViewById( R.id.radioButton1 );
			RadioButton radiob2 = (RadioButton)findViewById( R.id.RadioButton02 );
			radiob1.setChecked(true);
			findViewById( R.id.newfile_makename_genbaedtbtn ).setEnabled(false);
			findViewById( R.id.newfile_makename_genbaedt ).setVisibility(INVISIBLE);
			findViewById( R.id.newfile_makename_autoedit ).setFocusable(false);
			findViewById( R.id.newfile_makename_autoedit ).setFocusable(false);

			// Each radio listener unchecks the other button itself and swaps which input is
			// usable: mode 1 shows the typed-name field with its increment and restore buttons,
			// and mode 2 shows the site combo and its add button.
			radiob1.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {
						RadioButton radiob2 = (RadioButton)findViewById( R.id.RadioButton02 );
						radiob2.setChecked(false);
						findViewById( R.id.newfile_makename_inc ).setEnabled(true);
						findViewById( R.id.newfile_makename_genbamodosu ).setEnabled(true);
						findViewById( R.id.newfile_makename_genbaedt ).setVisibility(INVISIBLE);
						findViewById( R.id.newfile_makename_genbaedtbtn ).setEnabled(false);
						findViewById( R.id.newfile_makename_genbaedtr ).setVisibility(VISIBLE);
						}
					});
			radiob2.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
					RadioButton radiob1 = (RadioButton)findViewById( R.id.radioButton1 );
					radiob1.setChecked(false);
					findViewById( R.id.newfile_makename_inc ).setEnabled(false);
					findViewById( R.id.newfile_makename_genbamodosu ).setEnabled(false);
					findViewById( R.id.newfile_makename_genbaedtbtn ).setEnabled(true);
					findViewById( R.id.newfile_makename_genbaedt ).setVisibility(VISIBLE);
					findViewById( R.id.newfile_makename_genbaedtr ).setVisibility(INVISIBLE);
					}
				});

			// Routes this timer's callbacks to OnTimer below.
			m_chienEditLook.SetTimerEvent(this);

			((EditText)  findViewById( R.id.newfile_makename_genbaedtr )).setText(
					jbase.FileCutter3(AppData.m_Configsys.GetPropString( "最終使用ファイル名" ),4));

			// The combo's text listener is this view, so every edit to the site name feeds
			// onTextChanged and the debounce.
			vcComboBox combo2 = (vcComboBox)findViewById( R.id.newfile_makename_genbaedt );
			combo2.setText("");
			combo2.addTextChangedListener(this);

			//PDA管理番号ファイル名設定
			CheckBox cp = (CheckBox)findViewById( R.id.br_savefile_tanmatu_id_check );
			// The checkbox mirrors the stored flag, and only the value 1 counts as on.
			if(AppData.m_Configsys.GetPropInt("PDA管理番号ファイル名使用") == 1) {
				cp.setChecked(true);
			}
			findViewById( R.id.br_savefile_tanmatu_id_check ).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					CheckBox cp = (CheckBox)findViewById( R.id.br_savefile_tanmatu_id_check );
					// Persists the flag as "1" or "0" and saves the map at once, then calls
					// OnTimer(1) directly so the generated name gains or drops the device number
					// without waiting for the timer.
					String propVal = cp.isChecked() ? "1" : "0";
					AppData.m_Configsys.SetPropVal("PDA管理番号ファイル名使用",propVal);
					AppData.m_Configsys.SaveMap();
					OnTimer(1);
				}
		});

		}catch(Exception ee){}
	}

	//現場名リストを更新する。
	protected void ResetGenba(){
		// Clears the combo, then reloads the site list; the plus button is handed to SetComboData
		// and disabled afterwards, so it starts disabled whatever SetComboData left it as.
		vcComboBox combo2 = (vcComboBox)findViewById( R.id.newfile_makename_genbaedt );
		combo2.setText("");
		ArrayList<String> genbaitems = new ArrayList<String>();
		genbaitems = parentActivity.LoadGenbaNames(true);
		Button plusbtn = (Button)findViewById(R.id.newfile_makename_genbaedtbtn);
		combo2.SetComboData(genbaitems, plusbtn);
		plusbtn.setEnabled(false);
	}

	/**
	 * Returns 0 when radio 1 (typed name) is checked and 1 otherwise; checkFileNameSmr and
	 * SaveEngineWindow both branch on this value.
	 */
	private int IsRaddio(){
		RadioButton radiob1 = (RadioButton)findViewById( R.id.radioButton1 );
		return radiob1.isChecked() ? 0 : 1;
	}

	/**
	 * Hides the new and open buttons. isCompMailSetting also relabels the mail button with the
	 * active setting number, and when it reports incomplete settings the mail button is disabled
	 * and a notice is shown.
	 */
	public void SetNamedSaveMode(){
		findViewById( R.id.br_savefile_new ).setVisibility(GONE);
		findViewById( R.id.br_savefile_open ).setVisibility(GONE);
		Button btn2 = (Button)findViewById( R.id.br_savefile_mail_send );
		if(!isCompMailSetting()) {
			btn2.setEnabled(false);
			TextView message = (TextView)findViewById( R.id.br_savefile_mail_error_msg );
			message.setVisibility(VISIBLE);
			String writeStr = "※メール設定が完了していないため、メールの送信は行えません。";
			message.setText(writeStr);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Resizes children after the framework has positioned them, on every layout pass.
		LayoutAutoResizeing();
	}

	@Override
	protected void OnLayoutInitialAfter(){
		// Site names are loaded once the initial layout is done rather than in the constructor.
		ResetGenba();
	}

	@Override
	public void onClick(View v) {
		int inID = v.getId();
		// Restores the typed name to the value derived from the stored last used file name.
		if( R.id.newfile_makename_genbamodosu == inID ){
			String data = jbase.FileCutter3(AppData.m_Configsys.GetPropString( "最終使用ファイル名" ),4);
			TextView tv = (TextView)findViewById( R.id.newfile_makename_genbaedtr );
			tv.setText(data);
			return;
		}
		// Increments the trailing number of the typed name. Example: if the helpers split "abc009"
		// into the prefix "abc" and the value 9, mojisu is 3, the format becomes "%03d" and the
		// field becomes "abc010"; a value that outgrows the padding just gets longer, so "abc99"
		// becomes "abc100".
		if( R.id.newfile_makename_inc == inID ){
			TextView tv = (TextView)findViewById( R.id.newfile_makename_genbaedtr );
			String data = tv.getText().toString().trim();
			// Names without a usable trailing number get "2" appended, e.g. "abc" becomes "abc2";
			// the same fallback applies when the prefix is as long as the whole name and when
			// formatting throws.
			if(!jbase.isStringToBackSuuzModorii(data)) {
				data += "2";
				TextView tv2 = (TextView)findViewById( R.id.newfile_makename_genbaedtr );
				tv2.setText(data);
				return;
			}

			int inc = jbase.StringToBackSuuzi(data) + 1;
			String p1 = jbase.StringToBackSuuzModorii(data);
			if(p1.length() == data.length()) {
				data += "2";
				TextView tv2 = (TextView)findViewById( R.id.newfile_makename_genbaedtr );
				tv2.setText(data);
				return;
			}
			try {
				int mojisu = data.length() - p1.length();
				String formatting = String.format("%%0%dd",mojisu);
				String data1 = data.substring(0,data.length() - mojisu  );
				TextView tv2 = (TextView)findViewById( R.id.newfile_makename_genbaedtr );
				tv2.setText(data1 + String.format(formatting, inc));
			}catch(Throwable ee) {
				data += "2";
				TextView tv2 = (TextView)findViewById( R.id.newfile_makename_genbaedtr );
				tv2.setText(data);
			}
			return;
		}

		// There is no return here, but the later checks test other ids, so nothing else runs for
		// this button.
		if( R.id.br_savefile_modoru == inID ){
			OnCancel();
		}
		// The three send buttons share validation and differ only in the mode passed to
		// SaveEngineWindow: 0 saves, 1 saves then mails, and 2 saves then opens the external
		// storage view.
		if( R.id.br_savefile_mail_send2 == inID ){
			checkFileNameSmr(sData -> {
				SaveEngineWindow(sData,2);
			});
			return;
		}
		if(R.id.br_savefile_mail_send == inID){
			checkFileNameSmr(sData -> {
				SaveEngineWindow(sData,1);
			});
		}
		if( R.id.br_savefile_mainbutton == inID ){
			checkFileNameSmr(sData -> {
				SaveEngineWindow(sData,0);
			});
		}
	}

	/**
	 * Appends DATA_EXT to the bare name and captures the naming mode before the view is popped.
	 * The work runs in the toast's callback; the last used name is stored and saved before
	 * WriteDataUpdateX, so it is updated even when writing fails, in which case error holds the
	 * text shown to the user.
	 */
	public void SaveEngineWindow(String sData,int mode){
		String newfilePeth = sData + "." + AppData.DATA_EXT;
		int nayose = IsRaddio();
		parentActivity.m_MessageToast2.SetMessageYusen("","名前を付けて保存中",1000,(hint) ->{
			try{
				StringBuilder error = new StringBuilder();
				AppData.m_Configsys.SetPropVal( "最終使用ファイル名" , newfilePeth);
				AppData.ConfigsysSave();

				StringBuilder strMessage = new StringBuilder();
				if ( AppData2.m_MainDocument.WriteDataUpdateX(error, strMessage) ) {
					int mailsousin = 0;
					// Mode 1 mails the saved file by its full path in the data folder.
					if(mode==1) {
						sendMailSetting(AppData.GetDataFolder() + newfilePeth);
					} else 	if(mode == 2) {
						// Mode 2 sets mailsousin so that the site-list prompt below is skipped.
						// The export view is pushed 200 ms later on the activity handler, after
						// OnOK has popped this view, and it receives the same base name with a
						// ".smr" extension.
						mailsousin = 1;
						Handler handler = ActAndAruqActivity.m_handler;
						handler.postDelayed((Runnable)() -> {
							Br2SavefileOutStrageView outStragefile = (Br2SavefileOutStrageView)parentActivity.m_axBroad2.PushView(Br2SavefileOutStrageView.class.getName(),true);
							outStragefile.m_saveFilename = AppData.GetDataFolder() + sData + ".smr";
						},200);
					}

					// Refreshes the activity title, then pops this view; the posted runnables use
					// only parentActivity and sData, not this view's widgets.
					parentActivity.SetTitle2();

					OnOK();
					// Runs only for generated names when not exporting. The text after the last
					// underscore is taken as the site name, so "3_YYYYMMDD_1_abc" gives "abc", and
					// if LoadGenbaNames(false) lacks it the user is asked whether to add it; a
					// name with no underscore is skipped.
					if(nayose == 1 && mailsousin==0) {
					Handler handler = ActAndAruqActivity.m_handler;
					handler.postDelayed((Runnable)() -> {
						final String targtentry = sData;
						int posAr = targtentry.lastIndexOf("_");
						if (posAr != -1) {
							String sourceAr1 = targtentry.substring(posAr + 1);
							ArrayList<String> genbaitems = parentActivity.LoadGenbaNames(false);

							if (!jbase.ArrayListFrom1StringCompare(genbaitems, sourceAr1)) {
								String message = String.format("[%s]を\n現場リストに追加してよろしいですか？", sourceAr1);
								JAlertDialog2.showMessageType2Dismiss(parentActivity, "現場名確認", message, "はい", "キャンセル", (Bundle, bb) -> {
									if (JAlertDialog2.isOk(Bundle, bb) == true) {
										parentActivity.AddGenbaNames(sourceAr1);
									}
								});
							}
						}
					},100);
					}
				} else {
					JAlertDialog2.showHai(parentActivity, "確認", error.toString());
				}

			}catch (Throwable ee){
				// Any failure inside the callback is passed to AppData.SCH2 as text.
				AppData.SCH2( ee.toString() );

			}
		});
	}

	@Override
	public void OnCancel(){
		// Cancel and OK both just pop this view; any save work has already been started by the
		// caller.
		m_parentKanriClass2.popView();
	}

	@Override
	public void OnOK(){
		m_parentKanriClass2.popView();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			String data2 = ((TextView)findViewById(R.id.newfile_makename_autoedit)).getText().toString();
			// When both the combo and the generated name are empty there is nothing to rebuild, so
			// the timer is left as it is.
			if(s.toString().compareTo("") == 0 && data2.compareTo("") == 0) {
				return;
			}
			// Killing the timer before setting it restarts the 1200 countdown on every keystroke,
			// so OnTimer runs once after typing stops.
			m_chienEditLook.KillTimer(1);
			m_chienEditLook.SetTimer(1,1200);

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean OnTimer(int nEventID) {
		if (nEventID == 1) {
			vcComboBox combo = (vcComboBox)findViewById( R.id.newfile_makename_genbaedt );
			String namegen = combo.getText().toString();
			// An empty site name clears the generated name instead of producing one.
			if(namegen.compareTo("") == 0) {
				TextView tv3 = ((TextView)findViewById(R.id.newfile_makename_autoedit));
				tv3.setText("");
				return false;
			}
			// Newlines are replaced with "+" and written back. That setText fires onTextChanged
			// again, so the cleaned text is processed on the next timer tick rather than now.
			if(namegen.indexOf("\n") != -1 ) {
				Toast.makeText(parentActivity, "改行は使用できません", Toast.LENGTH_LONG).show();
				namegen = namegen.replace("\n","+");
				combo.setText(namegen);
				return false;
			}

			String sourceAr1 = combo.getText().toString();
			// The device number comes from "pm_propaTargetPDA" narrowed to a byte, and it is used
			// only when the checkbox flag is 1.
			byte pdanum = JPrimitiveConv2003.int2byte( AppData.m_Configsys.GetPropInt("pm_propaTargetPDA" )  );
			SYSTEMTIME systemTime = SYSTEMTIME.GetLocalTime();

            String strDate = String.format("%4d%02d%02d",
                    systemTime.wYear, systemTime.wMonth, systemTime.wDay);
            String newfileStr = "";
			int usePdaNumber = AppData.m_Configsys.GetPropInt( "PDA管理番号ファイル名使用" );
			int num = 1;
			// Counts up from 1 until no file with that name plus DATA_EXT exists in the data
			// folder. Example: with device number 3 and site "abc", "3_YYYYMMDD_1_abc" is tried
			// first; if that exists, "3_YYYYMMDD_2_abc" is tried next.
			for(;;++num) {
            if(usePdaNumber==1) {
                newfileStr = String.format("%d_%s_%d_%s", pdanum ,strDate,num,sourceAr1);
            }else{
                newfileStr = String.format("%s_%d_%s",strDate,num,  sourceAr1);
            }
			//重複しているかどうかテスト
			File tryFile = new File( AppData.GetDataFolder() + newfileStr + "." + AppData.DATA_EXT );
			if(tryFile.exists() == false) {
			    break;
			}
			}

			((TextView)findViewById(R.id.newfile_makename_autoedit)).setText(newfileStr);

		}
		return false;
	}

	@Override public void OnClose() {
	// Stops a pending rebuild so OnTimer does not fire for a closed view.
	m_chienEditLook.KillTimer(1);
}


	/**
	 * Carries the attachment paths and the subject for one mail send.
	 */
	private static class SendData {
		public String[] m_fullpathAr = null;
		public String m_subject240 = "";
	}
	/**
	 * Reads the active setting number, then the port, server, sender, account, password and
	 * recipient stored under that number, and passes them with the attachments as Intent extras to
	 * MailSousinEngineSZ. The callback shows success only for the engine's completion message and
	 * shows any other message as a failure. It then calls finalJump, which callers use to delete
	 * temporary files.
	 */
	protected void smrFileSendMail(SendData sendData,JSimpleCallback.JSimpleCallbackString finalJump){
		try {

		Intent intent = new Intent();

			int setting = AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING");
			String settingN = String.format("%d",setting);
			String mlPort = AppData.m_Configsys.GetPropString("pSMTP_PORT_" + settingN);
			String mlHost = AppData.m_Configsys.GetPropString("pSMTP_SERVER_" + settingN);
			String mlSousinsya = AppData.m_Configsys.GetPropString("pSMTP_FROMMAIL_" + settingN);
			String mlUser = AppData.m_Configsys.GetPropString("pSMTP_ACCOUNT_" + settingN);
			String mlPassword = AppData.m_Configsys.GetPropString("pSMTP_PASSWORD_" + settingN);
			String mlSousinsaki = AppData.m_Configsys.GetPropString("p送信先MAIL_" + settingN);

			String fpathMultiple = "";
			int i = 0;
			for(String fpath1 : sendData.m_fullpathAr) {
				String namea = jbase.FileCutter3(fpath1, 2);
				namea = namea.toLowerCase();

				// Joins the paths into one comma-separated string, e.g. two paths a and b become
				// "a,b".
				if (i != 0) fpathMultiple += ",";
				fpathMultiple += fpath1;
				i++;
			}

			//最終的なメールに整える
			String mailBottomStr = "データを添付します。\r\n";

			intent.putExtra("m_mlSubject", sendData.m_subject240);
			intent.putExtra("m_mlBodytext",mailBottomStr);

			intent.putExtra("m_mlTempFile", fpathMultiple);
			intent.putExtra("m_mlPort", mlPort);
			intent.putExtra("m_mlHost", mlHost);
			intent.putExtra("m_mlSousinsyaG", mlSousinsya);
			intent.putExtra("m_mlID", mlUser);
			intent.putExtra("m_mlPass", mlPassword);
			intent.putExtra("m_mlSousinsaki", mlSousinsaki);

			// JavaMail system properties so that attachment file names are encoded and MIME text
			// uses UTF-8; they apply process-wide.
			System.setProperty("mail.mime.encodefilename", "true");
			System.setProperty("mail.mime.charset", "UTF-8");

			MailSousinEngineSZ engine = new MailSousinEngineSZ();
			engine.SetFromIntent(intent);
			engine.SetCallBack((msg) ->{
                if(msg.compareTo("送信終了") == 0) {
					parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信成功",2000,null,null);
				}else if(msg.compareTo("アカウントかパスワードが違います") == 0) {
					parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗\n" + msg,2000,null,null);

				} else {
					parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗\n" + msg,2000,null,null);
				}
				finalJump.CallbackJump(msg);
			});
			engine.MailSousinEngine(parentActivity);

		}catch(Throwable ee){
		}

	}


	/**
	 * Valid only when ML_SOUSIN_SETTING is 0 or 1, all six mail strings for that setting are
	 * non-empty, and pML_ZIP for it is 0 or 1. The mail button is relabelled with the setting
	 * number before the string checks, and every check runs even after one fails.
	 */
	private boolean isCompMailSetting(){
		boolean flag = true;
		int setting = AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING");
		if((setting != 0) && (setting != 1)){
			return  false;
		}
		//Buttonのsetting+1つけ
		Button btnMake = findViewById(R.id.br_savefile_mail_send);
		if(setting == 0){
			btnMake.setText("ML送信(設定①)");
		}
		if(setting == 1){
			btnMake.setText("ML送信(設定②)");
		}

		String s = "";
		String settingN = String.format("%d",setting);

		s = String.format("%s", AppData.m_Configsys.GetPropString("p送信先MAIL_" + settingN));
		if(s.compareTo("") == 0){
		flag = false;
		}

		s = String.format("%s", AppData.m_Configsys.GetPropString("pSMTP_PORT_" + settingN));
		if(s.compareTo("") == 0){
			flag = false;
		}
		s = String.format("%s", AppData.m_Configsys.GetPropString("pSMTP_SERVER_" + settingN));
		if(s.compareTo("") == 0){
			flag = false;
		}
		s = String.format("%s", AppData.m_Configsys.GetPropString("pSMTP_FROMMAIL_" + settingN));
		if(s.compareTo("") == 0){
			flag = false;
		}

		s = String.format("%s", AppData.m_Configsys.GetPropString("pSMTP_ACCOUNT_" + settingN));
		if(s.compareTo("") == 0){
			flag = false;
		}

		s = String.format("%s", AppData.m_Configsys.GetPropString("pSMTP_PASSWORD_" + settingN));
		if(s.compareTo("") == 0){
			flag = false;
		}

        setting = AppData.m_Configsys.GetPropInt("pML_ZIP_" + settingN);
        if(setting == 0 || setting == 1) {
        }else{
			flag = false;}


		return  flag;
	}

	/**
	 * Sends the saved file directly when pML_ZIP is 0, and otherwise after zipping it into smr.zip
	 * in the data folder; the subject carries the current local time. In both paths the attachment
	 * must be at most 20971520 bytes, which is 20 × 1024 × 1024.
	 */
	private void sendMailSetting(String fPath) {

		File tryFile = new File(fPath);
		if (tryFile.exists() == false) {
			parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗",2000,null,null);
			return;
		}
		SendData sendData = new SendData();
		ArrayList<String> fArray = new ArrayList<String>();
		String mailBottom = fPath;
		fArray.add( mailBottom );

		long time = System.currentTimeMillis();
		Date date = new Date( time );
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String strT1 = simpleDateFormat1.format(date);
		sendData.m_subject240 = "ARUQファイル送信(" + strT1 + ")";

		int nSendTo = AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING");
		String settingN = String.format("%d",nSendTo);
        int iZipSousin = AppData.m_Configsys.GetPropInt("pML_ZIP_" + settingN);
        if(iZipSousin == 0) {
			File tryFile2 = new File(fPath);
			if (tryFile2.exists() == false) {
				parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗",2000,null,null);
				return;
			}
			if(tryFile2.length() > 20971520) {
				parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗\nファイルサイズが20MBを超えています",2000,null,null);
				return;
			}
			sendData.m_fullpathAr = (String[])fArray.toArray(new String[ 0 ]);
			this.smrFileSendMail(sendData,new JSimpleCallback.JSimpleCallbackString(){
                                             @Override
                                             public void CallbackJump(String fpaths){
                                                 if( "".compareTo("") != 0 ) jbase.deleteFile("");
                                             }
								});
			return;
        }

		// The zip always has this one name, so each zipped send overwrites it; it is deleted in
		// the mail callback.
		final String zipName = AppData.GetDataFolder() + "smr.zip";

		// A non-cancelable progress dialog blocks input while zipping; the work starts 800 ms
		// later on the activity handler and then moves to a new thread.
		final ProgressDialog m_waitProgress = new ProgressDialog(parentActivity);
		m_waitProgress.setTitle("zip圧縮中");
		m_waitProgress.setMessage("お待ちください");
		m_waitProgress.setCancelable(false);
		m_waitProgress.show();
		Handler handler = ActAndAruqActivity.m_handler;
		handler.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						// スレッドを生成して時間のかかる処理をスレッドで実行する
						new Thread(new Runnable() {
							// プログレスバー以外の処理は画面の固まり防止のためにスレッドで実行。
							// スレッド終了時にダイアログを消す
							@Override
							public void run() {
								try {
									// An IOException from zipping dismisses the dialog and reports
									// failure on the main thread without mailing.
									createZip.createZip(zipName, fArray.toArray(new String[ 0 ]));
								}catch(IOException ee) {
									m_waitProgress.dismiss();
									ActAndAruqActivity.m_handler.post(
											() ->{

												parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗",2000,null,null);

											});
									return;
									}

								m_waitProgress.dismiss();
								// The size check and the send are posted back through the handler,
								// so the toasts and the mail engine start on the main thread.
								ActAndAruqActivity.m_handler.post(
										() -> {

											File tryFile2 = new File(zipName);
											if (tryFile2.exists() == false) {
												parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗",2000,null,null);

											}else{
										if(tryFile2.length() > 20971520) {
											parentActivity.m_MessageToast2.SetMessageY("メール情報", "送信失敗\nzip圧縮後のファイルサイズが20MBを超えています",2000,null,null);
											}else {
													// The attachment list is rebuilt to hold only the
													// zip, replacing the original file path in sendData.
													ArrayList<String> fArray = new ArrayList<String>();
													fArray.add( zipName );
													sendData.m_fullpathAr = (String[])fArray.toArray(new String[ 0 ]);
												smrFileSendMail(sendData,new JSimpleCallback.JSimpleCallbackString(){
													@Override
													public void CallbackJump(String fpaths){
														if( zipName.compareTo("") != 0 ) jbase.deleteFile(zipName);
													}
												});
											}
										}

										}
								);
							}
						}).start();
					}
				}
				, 800);

	}


	/**
	 * Picks the typed or the generated name by IsRaddio, strips half-width and full-width spaces,
	 * and checks in order: no "/", allowed characters, non-empty, and no ".". Character errors are
	 * shown at once. Then an empty test file proves the name is writable, and an existing file of
	 * a different name needs confirmation before the callback gets the name.
	 */
	protected void checkFileNameSmr(JSimpleCallback.JSimpleCallbackString method){
		int nayose = IsRaddio();
		String sData = (nayose == 0) ? ((TextView)findViewById(R.id.newfile_makename_genbaedtr)).getText().toString():
				((TextView)findViewById(R.id.newfile_makename_autoedit)).getText().toString();
		String strMessage = "";
		boolean error = false;
		sData = sData.replace(" ","");
		sData = sData.replace("　","");
		int ppos = sData.indexOf("/");//フォルダ指定を防ぐ
		if(ppos != -1){
			strMessage = "サブフォルダを指示する[/]は使用できません";
			error = true;
		}
		if(error == false) {//上記ではエラーないとき
			StringBuilder sbjis = new StringBuilder();
			if (jbaseFile.FileNameUseablenameCharactor(sData,sbjis) == false) {
				strMessage = "この名称は使用できません" + sbjis.toString();
				error = true;
			}
			// The result is treated as a zero-based index of the first bad character, or -1; the
			// message shows it one-based, so index 2 reads as character 3.
			int putue = jbaseFile.FileNameUseablenameCharactorC2(sData);
			if (putue != -1) {
				strMessage = String.format("この名称の%d文字目は使用できません", putue + 1);
				error = true;
			}
		}
		if(strMessage.compareTo("") != 0) {
			JAlertDialog2.showHai(parentActivity, "確認", strMessage);
			return;
		}
		if(sData.length() == 0) {
			strMessage = "何も入力されていません";
			error = true;
		}
		if(error==false) {
			int pos = sData.indexOf(".");
			if(pos != -1){
				strMessage = ".及び拡張子は入力しないでください";
				error = true;
			}
		}
		//アクセスをためす
		if(error==false) {

			// Proves the data folder accepts this name by writing an empty ".tst" file and
			// deleting it; a failed write rejects the name.
			String s = AppData.GetDataFolder() + sData + ".tst";

			if(jbase.SaveTextFileAll( s, new ArrayList<String>())) {
					new File(s).delete();
			}else{
				error = true;
				strMessage = "この名称は使用できません";
			}
		}
		if(error) {
			JAlertDialog2.showHai(parentActivity, "確認", strMessage);
			return;

		}

		// The comparison with the last used name below is case-insensitive because both sides are
		// lowercased.
		String fileName = (sData + "." + AppData.DATA_EXT).toLowerCase();
		String newfilePeth = AppData.GetDataFolder() + fileName;

		final String targtentry = sData;


		// Saving again under the last used name never asks. A different name whose file already
		// exists needs a "yes" first; Dismiss2B holds the entry, and the dialog callback reads it
		// back from m_HolderObject.
		if (fileName.compareTo(AppData.m_Configsys.GetPropString( "最終使用ファイル名" ).toLowerCase()) != 0) {
			//これは最終使用と同じではない
			if(( new File( newfilePeth )).exists() == true ) {//保存ファイルが存在する
				JAlertDialog2.showMessageType2Dismiss(parentActivity, "保存確認", "変更されたファイル名はすでに存在します。\n上書きしてよろしいですか？","はい","キャンセル",new Dismiss2.Dismiss2B(targtentry) {
					@Override
					public void DissmasFunction(Bundle inBundle, boolean bb) {
						if(JAlertDialog2.isOk(inBundle,bb) == true) {
							method.CallbackJump((String) m_HolderObject);
							}
						}
					});
				return;
			}
		}

		// New names with no existing file go straight to the callback.
		method.CallbackJump(targtentry);

	}

}
