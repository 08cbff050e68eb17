/*
 * Builds an information screen that shows the data version, the usage limit, the remaining time
 * allowed without GPS, free storage, hardinfo2 status, and counts of points, apexes, lines and
 * polygons, and it offers buttons for mailing diagnostic files, security updates and grace-time
 * control. The constructor inflates the layout and wires the click listeners. When the screen is
 * not opened from the drawing screen, it sets m_seigen_kido and returns early, so file checks and
 * the vector counts are skipped. OnLayoutInitialAfter runs once after layout, and onClick
 * dispatches on the view id. Every mail button goes through GmailSousinIntentStart2020, which
 * reports its result string through a callback.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.GpsNoLookKigenDecrimentTimer;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.sendmail.MailSousinEngineSZ;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseNetwork;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.subfunc.TantenDeleteClass;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.kidoSecu.JSecuInter70;
import zallavan.aruq2017.otherlibrary.createZip;
import zallavan.aruq2022.jniclass;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.bearuqdb.JFileSearch;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

//******************************************************************************************
//　バージョン表記
//******************************************************************************************
public class Br2VersionView extends AxViewBase2 implements View.OnClickListener{
	static int m_Debug = 0;
	ActAndAruqActivity pappPointa=null;

	//通常の起動ではなく制限起動であることのフラグ
	boolean m_seigen_kido=false;

	public Br2VersionView(Context contxt)
	{
		super(contxt);

		// The cast is outside every try block, so a Context that is not an ActAndAruqActivity
		// throws out of the constructor instead of being logged.
		pappPointa = (ActAndAruqActivity)contxt;
		try {
			// Inflating with this as root attaches the layout's children to this view, and every
			// findViewById call below depends on that.
			pappPointa.getLayoutInflater().inflate(R.layout.br2_versionview, this);
			// ViewGroups skip onDraw by default; clearing the flag lets this view draw itself.
			setWillNotDraw(false);

			//OK押し
			try {
				// Each group of setup steps has its own try block, so a failure such as a missing
				// id is logged by SCH2 and the later groups still run.
				this.findViewById(R.id.idok).setOnClickListener(this);
				this.findViewById(R.id.mailesousinfse).setOnClickListener(this);
				this.findViewById(R.id.mailesousincatch).setOnClickListener(this);
				this.findViewById(R.id.mailesousingpsraw).setOnClickListener(this);

				// The mail rows start hidden and are shown further down only when their source
				// file exists and the screen is not restricted.
				this.findViewById(R.id.mailesousinlayout).setVisibility(GONE);
				this.findViewById(R.id.mailesousincatch).setVisibility(GONE);

				//データ情報
				//日付
				((TextView) this.findViewById(R.id.version_info_number)).setText("2026/04/03");
				//データバージョン
				((TextView) this.findViewById(R.id.version_info_filever)).setText(String.format("%d", AppData2.m_MainDocument.m_docVersionPC));


				//使用期限の表記
				TextView tv = (TextView) this.findViewById(R.id.version_used_kigen);
				SYSTEMTIME systemTime = new SYSTEMTIME();
				// GetUseLimit fills systemTime. When it returns false, the whole limit section is
				// hidden instead (the else branch).
				if (ActSelecterActivity.m_jsecu.GetUseLimit(systemTime)) {
					String day = String.format("[%4d/%02d/%02d]", systemTime.wYear, systemTime.wMonth, systemTime.wDay);
					tv.setText(day);
					//yuyo
					String s, t = "";
					// Remaining grace minutes are the valid minutes minus the minutes already
					// used. For example, 4200 - 1000 = 3200 minutes, and the integer division on
					// the next line gives 53 hours.
					int hunTime = AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分") - AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
					int jikanTime = hunTime / 60;
					// In normal mode the hours, minutes and reference time are shown. In the
					// every-start check mode a fixed text is shown and the reference-time field is
					// blanked.
					if (ActSelecterActivity.m_WorkingOfLimitNoCheckmode == false) {
						s = String.format("%d時間(%d分)", jikanTime, hunTime);
						t = AppData.m_ConfigInterData.GetPropString("GPS基準タイム");
						((TextView) this.findViewById(R.id.version_seikizikokuget)).setText(t);
					} else {
						s = String.format("毎回Check起動", jikanTime, hunTime);
						((TextView) this.findViewById(R.id.version_seikizikokuget)).setText("");
					}
					((TextView) this.findViewById(R.id.version_yuuyo_kigen)).setText(s);

					///////////////////////////////////////////////
					//限界テスト関連
					this.findViewById(R.id.nextkido_yuuyotimeclear).setOnClickListener(this);
					// Both grace-time buttons get listeners only inside this branch, so they react
					// only when a usage limit was returned.
					this.findViewById(R.id.nextkido_nowget_nmpsyokika).setOnClickListener(this);
				}
				else
				{
					this.findViewById(R.id.version_info_kigenlayout).setVisibility(GONE);
				}
			}
			catch(Throwable t)
			{
				AppData.SCH2(t.toString());
			}
			try {
				//secu更新
				this.findViewById(R.id.secu_up_online).setOnClickListener(this);
				this.findViewById(R.id.secu_up_online2).setOnClickListener(this);
			}
			catch(Throwable t)
			{
				AppData.SCH2(t.toString());
			}

			try {
				//図面画面以外から開かれたときは一部の機能を制限
				boolean bChange = pappPointa.GetCadScreenFromBroad2() != pappPointa.m_axBroad2.GetCurrentView() ? true : false;
				if(bChange)
				{
					// The flag is read again in OnLayoutInitialAfter to suppress the expired-grace
					// toast.
					m_seigen_kido = true;
					this.findViewById(R.id.br2ver_info_veccountLayout).setVisibility(GONE);
					this.findViewById(R.id.secu_up_online).setVisibility(GONE);
					this.findViewById(R.id.secu_up_online2).setVisibility(GONE);
					this.findViewById(R.id.version_info_kigenlayout).setVisibility(GONE);

					// The toast is posted with a 1000 ms delay through the static handler and uses
					// the static activity reference.
					ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "図面（通常画面）から使用されていないので一部の機能は制限されます", Toast.LENGTH_LONG).show();
						}
					}, 1000);

					// Returning here leaves the mail rows hidden and skips UpdateViewByVectorData,
					// so the count fields are not filled.
					return;
				}

				//apexinfo存在
				if (new File(AppData.TEN_DEEPINFOFILE).exists()) {
					// The apex-info mail row appears only when TEN_DEEPINFOFILE exists at
					// construction time.
					this.findViewById(R.id.mailesousinlayout).setVisibility(VISIBLE);
				}

				//catchinfo存在
				if (new File(AppData.CATCH_INFO_FILE).exists()) {
					this.findViewById(R.id.mailesousincatch).setVisibility(VISIBLE);
				}

				//BATTERYチェック
				JTerminalEnviron.GetBatteryLevel();

				// Opening this screen changes the current document: undo flags are cleared and
				// orphaned data is deleted before counting.
				UpdateViewByVectorData();
			}
			catch(Throwable t)
			{
				AppData.SCH2(t.toString());
			}

		} catch (Exception e) {
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * Holds the mail attachments and subject. m_fullpathAr must be set before sending because its
	 * length is read.
	 */
	public static class SendData{
		public String[] m_fullpathAr = null;
		public String m_subject240 = "";
	}
	//Gmail送信インテント
	public static void GmailSousinIntentStart2020(Context contxt,SendData sd,JSimpleCallback.JSimpleCallbackString callback) {

		// Builds the mail settings and starts the send. Extras are put on an Intent that serves
		// only as a key/value carrier for MailSousinEngineSZ.SetFromIntent. If sd or its array is
		// null, the exception is caught and the callback is never called.
		try {
			//インテントを生成
			Intent it2 = new Intent();
			Intent itt = new Intent();
			int nSize = sd.m_fullpathAr.length;
			String strTempFile = "";
			// Paths are joined with commas. For example, {"/a/x.txt","/a/y.zip"} becomes
			// "/a/x.txt,/a/y.zip", and an empty array gives "".
			for (int i = 0; i < nSize; i++) {

				String extension = jbase.FileCutter3(sd.m_fullpathAr[i], 2);
				String lowExt = extension.toLowerCase();
				if (i != 0) {
					strTempFile += ",";
				}
				strTempFile += sd.m_fullpathAr[i];
			}

			StringBuilder stbody = new StringBuilder();

			// The body text depends only on whether any path was given.
			if (nSize > 0) {
				stbody.append("データを添付します。\r\n");
			} else {
				stbody.append("添付はありません。\r\n");
			}

			itt.putExtra("m_mlSubject", sd.m_subject240);
			itt.putExtra("m_mlBodytext", stbody.toString());

			itt.putExtra("m_mlTempFile", strTempFile);

			// The port and host choose the outgoing SMTP server. The lines that follow give the
			// account and the recipient.
			itt.putExtra("m_mlPort", "587");
			itt.putExtra("m_mlHost", "smtp.lolipop.jp");

			itt.putExtra("m_mlSousinsyaG", "test01@sender.example");    //一応
			itt.putExtra("m_mlID", "test01@account.example");
			itt.putExtra("m_mlPass", "<SMTP_PASSWORD_1>");
			itt.putExtra("m_mlSousinsaki", "support@account.example");

			//送信開始
			MailSousinEngineSZ meng = new MailSousinEngineSZ();
			meng.SetFromIntent(itt);
			// The engine's result string is passed on unchanged to the caller's callback.
			meng.SetCallBack(result->{
				callback.CallbackJump(result);
			});
			// The settings and the callback are set on the engine before the send starts with the
			// given context.
			meng.MailSousinEngine(contxt);
		}
		catch(Throwable t)
		{

		}

	}


	//サクラデバッグ用
	protected void GmailSousinIntentStart2020Sakura(ActAndAruqActivity pthis,SendData sd,JSimpleCallback.JSimpleCallbackString callback) {

		// Follows the same steps as GmailSousinIntentStart2020 but with another server and
		// account, and takes the activity as context.
		try {
			//インテントを生成
			Intent it2 = new Intent();
			Intent itt = new Intent();
			int nSize = sd.m_fullpathAr.length;
			String strTempFile = "";
			for (int i = 0; i < nSize; i++) {

				String extension = jbase.FileCutter3(sd.m_fullpathAr[i], 2);
				String lowExt = extension.toLowerCase();
				if (i != 0) {
					strTempFile += ",";
				}
				strTempFile += sd.m_fullpathAr[i];
			}

			StringBuilder stbody = new StringBuilder();

			if (nSize > 0) {
				stbody.append("データを添付します。\r\n");
			} else {
				stbody.append("添付はありません。\r\n");
			}



			itt.putExtra("m_mlSubject", sd.m_subject240);
			itt.putExtra("m_mlBodytext", stbody.toString());

			itt.putExtra("m_mlTempFile", strTempFile);

			itt.putExtra("m_mlPort", "587");
			itt.putExtra("m_mlHost", "mail.company.example");

			itt.putExtra("m_mlSousinsyaG", "tester@company.example");    //一応
			itt.putExtra("m_mlID", "tester@company.example");
			itt.putExtra("m_mlPass", "<SMTP_PASSWORD_2>");
			itt.putExtra("m_mlSousinsaki", "support@account.example");

			//送信開始
			MailSousinEngineSZ meng = new MailSousinEngineSZ();
			meng.SetFromIntent(itt);
			meng.SetCallBack(result->{
				callback.CallbackJump(result);
			});
			meng.MailSousinEngine(pthis);
		}
		catch(Throwable t)
		{

		}
	}

	//Gmailデバッグ用
	protected void GmailSousinIntentStart2020Gmail(ActAndAruqActivity pthis,SendData sd,JSimpleCallback.JSimpleCallbackString callback) {

		// Follows the same steps again, using jbaseFile.FileCutter3 and port 465 with a different
		// host and account.
		try {
			//インテントを生成
			Intent it2 = new Intent();
			Intent itt = new Intent();
			int nSize = sd.m_fullpathAr.length;
			String strTempFile = "";
			for (int i = 0; i < nSize; i++) {

				String extension = jbaseFile.FileCutter3(sd.m_fullpathAr[i], 2);
				String lowExt = extension.toLowerCase();
				if (i != 0) {
					strTempFile += ",";
				}
				strTempFile += sd.m_fullpathAr[i];
			}

			StringBuilder stbody = new StringBuilder();

			if (nSize > 0) {
				stbody.append("データを添付します。\r\n");
			} else {
				stbody.append("添付はありません。\r\n");
			}

			itt.putExtra("m_mlSubject", sd.m_subject240);
			itt.putExtra("m_mlBodytext", stbody.toString());

			itt.putExtra("m_mlTempFile", strTempFile);

			itt.putExtra("m_mlPort", "465");
			itt.putExtra("m_mlHost", "smtp.gmail.com");

			itt.putExtra("m_mlSousinsyaG", "debug@mailbox.example");    //一応
			itt.putExtra("m_mlID", "debug@mailbox.example");
			itt.putExtra("m_mlPass", "<SMTP_PASSWORD_3>");
			itt.putExtra("m_mlSousinsaki", "support@account.example");

			//送信開始
			MailSousinEngineSZ meng = new MailSousinEngineSZ();
			meng.SetFromIntent(itt);
			meng.SetCallBack(result->{
				callback.CallbackJump(result);
			});
			meng.MailSousinEngine(pthis);
		}
		catch(Throwable t)
		{

		}
	}


	//////////////////////////////////////////
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Runs on every layout pass, after the base class has laid out the children.
		LayoutAutoResizeing();
	}

	//onLayout(一回だけ）
	@Override
	protected void OnLayoutInitialAfter() {
		// The grace minutes are recomputed as in the constructor. When they are zero or negative
		// on an unrestricted screen, the toast is shown now and again 4000 ms later, so the
		// warning stays on screen longer.
		SYSTEMTIME systemTime=new SYSTEMTIME();
		if(ActSelecterActivity.m_jsecu.GetUseLimit(systemTime)) {
			final int hunTime = AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分") - AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
			if (hunTime <= 0&&m_seigen_kido==false) {
				Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "GPS無しでの使用期限が過ぎました。\r\n次回はGPS取得が必要です。", Toast.LENGTH_LONG).show();
				ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "GPS無しでの使用期限が過ぎました。\r\n次回はGPS取得が必要です。", Toast.LENGTH_LONG).show();
					}
				}, 4000);
			}
		}

		///////////////////////////////////////
		//内部ストレージの空き容量を調査
		try {
			String paths= jbase.CheckSDCard();
			// There are 1073741824 bytes per GiB. Because the divisor is a double, the division is
			// floating point, so 32212254720 free bytes displays as "約30.00GiB".
			double dGyga = 1024 * 1024 * 1024;
				long  lAvailSize =jbaseTerminal.getAvailableSize(paths);
				double dAvail = (double) (lAvailSize / dGyga);
				long   lTotalSize = jbaseTerminal.getTotalSize(paths);
				String totalsize = String.format("%.2fGB", (double) (lTotalSize / dGyga));
				String useavail = String.format("約%.2fGiB", dAvail);
					((TextView) this.findViewById(R.id.version_info_stragearea)).setText(useavail);
			}
			catch(Throwable t)
			{
				AppData.SCH2(t.toString());
			}

		///////////////////////////////////////
		//ハード情報が手動かどうかチェック
		String strMessage="";
		// The hardinfo2 text file is looked for under the path returned by CheckSDCard.
		String hardInfoFile = jbase.CheckSDCard() + "hardinfo2_aruq.txt";
		String pasumisu = jbaseFile.LoadTextFileAlls2Single(hardInfoFile);
		pasumisu = pasumisu.trim();
		// Non-empty text after trimming is validated by Hardinfo2_textfile_check, where an empty
		// return means valid. Valid text is displayed; otherwise the error is given a prefix for
		// the toast.
		if(pasumisu.compareTo("")!=0) {
			//パスミステキストを表示（RECにはでていない）
			strMessage = Br2VersionSecuup.Hardinfo2_textfile_check(pasumisu);
			if(strMessage.compareTo("")!=0)
			{
				strMessage="生成済みHardInfo2解析エラー\n"+strMessage;
			}
			else {
				((TextView) this.findViewById(R.id.secu_up_hdinfo2static)).setText(pasumisu);
			}
		}
		else
		{
			// When the file text is empty, jniclass.CreateSecuHardinfo2 generates the content,
			// writing to the data folder. The result is validated the same way, and a success
			// toast follows 1 s later.
			String outFile = AppData.GetDataFolder() + "hardinfo2_aruq.txt";
			//オートチェック
			String strPasumi = jniclass.CreateSecuHardinfo2(pappPointa,hardInfoFile,outFile);
			strMessage = Br2VersionSecuup.Hardinfo2_textfile_check(strPasumi);
			if(strMessage.compareTo("")!=0)
			{
				strMessage="HardInfo2自動生成でエラー\n"+strMessage;
			}
			else {
				((TextView) this.findViewById(R.id.secu_up_hdinfo2static)).setText(strPasumi);
				ActAndAruqActivity.m_handler.postDelayed(() -> {
					Toast.makeText(pappPointa, "HardInfo2('hardinfo2_aruq.txt')の自動生成を実施", Toast.LENGTH_LONG).show();
				}, 1000);
			}
		}

		if(strMessage.compareTo("")!=0) {
			// The copy is needed because strMessage is reassigned, and a lambda may capture only
			// effectively final locals.
			String finalStrMessage = strMessage;
			ActAndAruqActivity.m_handler.postDelayed(() -> {
				//pasumisにパスミステキストがないか、あるが内容がエラーの場合
				Toast.makeText(pappPointa, finalStrMessage, Toast.LENGTH_LONG).show();
			}, 1000);
		}
	}

	//クリック
	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id. Ids not listed do nothing.
		int id = v.getId();

		if (id == R.id.secu_up_online) {
			AppData.SCH2NoToast("onClick#R.id.secu_up_online");

			// PushView returns the pushed view, which is cast so its error callback can be set.
			// Any code other than -1 leads to a prompt offering to open Br2VersionSecuup instead.
			Br2VersionSecuup_d setup_d = (Br2VersionSecuup_d)pappPointa.m_axBroad2.PushView(Br2VersionSecuup_d.class.getName(),true);
			setup_d.m_err_callback = new JSimpleCallback() {
				@Override
				public void CallbackJump(int errOfCode) {
					if(errOfCode!=-1) {
						JAlertDialog2.showMessageType2Dismiss(pappPointa,"画面切り替えの確認","secu更新はできませんでした。\n\n「起動セキュリティ確認V2」\n画面を開きますか？", "はい", "キャンセル", new Dismiss2() {
							@Override
							public void DissmasFunction(Bundle b, boolean isOK) {
								if (JAlertDialog2.isOk(b, isOK)) {
									AppData.SCH2NoToast("画面切り替えの確認");
									pappPointa.m_axBroad2.PushView(Br2VersionSecuup.class.getName(),true);
								}
							}
						});
					}
				}
			};

		}
		else if (id == R.id.secu_up_online2) {
			AppData.SCH2NoToast("onClick#R.id.secu_up_online2");

			pappPointa.m_axBroad2.PushView(Br2VersionSecuup.class.getName(),true);

		}
		else if (id == R.id.mailesousincatch) {
			// The network is checked first. The file's existence is checked again at click time,
			// because the row's visibility reflects only the state at construction.
			if (AppData.CATCH_INFO_FILE != null) {
				if(jbaseNetwork.netWorkCheck(pappPointa) == false) {
					JAlertDialog2.showHai(pappPointa,
							"確認", "インターネットにつながっておりません");
					return;
				}
				File fp;
				fp = new File(AppData.CATCH_INFO_FILE);
				try {
					File inputStream = new File(AppData.CATCH_INFO_FILE);
					if (!inputStream.exists()) {
						Toast.makeText(pappPointa, "ファイルがありません", Toast.LENGTH_SHORT).show();
						return;
					}
					// The catch-info file is sent as the only attachment, and only after OK. A
					// progress message appears first and is replaced by the result string.
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "ML確認", "[CatchInfo Mail]を開発会社に\n送信してよろしいですか？", "OK", "キャンセル", (b, flag) -> {
						if (JAlertDialog2.isOk(b, flag)) {
							SendData sd = new SendData();
							sd.m_fullpathAr = new String[1];
							sd.m_fullpathAr[0] = AppData.CATCH_INFO_FILE;
							sd.m_subject240 = "android aruq catchinfo message";
							pappPointa.m_MessageToast2.SetMessageY("メール情報", "メール送信中", 2000, null, null);
							GmailSousinIntentStart2020(pappPointa, sd, new JSimpleCallback.JSimpleCallbackString() {
								@Override
								public void CallbackJump(String result) {
									pappPointa.m_MessageToast2.SetMessageY("メール情報", result, 2000, null, null);
								}
							});
						}
					});
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		//RAWGPSデータ送信
		else if (id == R.id.mailesousingpsraw) {
			// Sending is refused while GPS is linked, and also when there is no network.
			if(JGpsDataStaticGroundS.isLinkBySearchAll()==true) {
				JAlertDialog2.showHai(pappPointa,
						"メール確認", "GPS接続中は送信できません");
				return;
			}
			if(jbaseNetwork.netWorkCheck(pappPointa) == false) {
				JAlertDialog2.showHai(pappPointa,
						"確認", "インターネットにつながっておりません");
				return;
			}
					{
						JFileSearch fs = new JFileSearch();
						ArrayList<String> arLocGPS = new ArrayList<String>();
						String strSearchElement = null;
						String strSearchFolder = AppData.GPSROWSAVEFOLDER;
						// Every file in GPSROWSAVEFOLDER is scanned. makeday.txt (any case),
						// existing .zip files and empty files are skipped, so a previous archive
						// is never zipped again.
						String[] strFilePathes = fs.GetFileList(strSearchFolder, strSearchElement, 0);
						for (String gps_raw_gpgga : strFilePathes) {
							String lowstr = gps_raw_gpgga.toLowerCase();
							if (lowstr.compareTo("makeday.txt") == 0) {
								continue;
							}
							String fextension = jbase.FileCutter3(gps_raw_gpgga, 2);
							if (fextension.toLowerCase().compareTo(".zip") == 0) {
								continue;
							}

							File fl = new File(strSearchFolder + "/" + gps_raw_gpgga);
							if (fl.length() == 0) {
								continue;
							}
							long millis = fl.lastModified();
							// lastModified is formatted in local time and parsed back into a
							// SYSTEMTIME, so only today's files are kept. A file modified at 23:59
							// yesterday is excluded.
							String dateTimeStr = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(millis);
							SYSTEMTIME st = new SYSTEMTIME();
							st.ParseTime2(dateTimeStr);
							SYSTEMTIME systemTime = SYSTEMTIME.GetLocalTime();
							if (st.wYear == systemTime.wYear && st.wMonth == systemTime.wMonth && st.wDay == systemTime.wDay) {
								arLocGPS.add(fl.toString());
							}
						}

						//本日のファイルリスト
						String[] strFilePathAll = arLocGPS.toArray(new String[0]);

						//zipに変換
						String final_zipname = "";
					try {
						if (arLocGPS.size() != 0) {
							// Today's files are packed into one zip named after the device model
							// in the same folder, and the send list becomes that single path. With
							// no files today, a toast is shown and no dialog opens.
							String zip_strFilePathAll = JTerminalEnviron.m_ModelName + "_gps_raw.zip";
							final_zipname = AppData.GPSROWSAVEFOLDER + "/" + zip_strFilePathAll;
							createZip.createZip(final_zipname, strFilePathAll);
							strFilePathAll = new String[]{final_zipname};
						}
						else
						{
							Toast.makeText(pappPointa, "本日のGPSログがありません", Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Throwable t) {
						// If zipping throws, the error is logged and strFilePathAll still holds
						// the raw file list.
						AppData.SCH2(t.toString());
					}

					//zip化に失敗した場合は元のファイル一覧を送る
					String[] sendFiles = strFilePathAll;
					// The copies give the dialog and callback lambdas effectively final values.
					// After the result arrives, the zip path is deleted.
					String zipname = final_zipname;
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "ML確認", "[GPS_RAWDATA Mail]を開発会社に\n送信してよろしいですか？", "OK", "キャンセル", (b, flag) -> {
						if (JAlertDialog2.isOk(b, flag)) {
							SendData sd = new SendData();
							sd.m_fullpathAr = sendFiles;
							sd.m_subject240 = "android aruq gps raw message";
							pappPointa.m_MessageToast2.SetMessageY("メール情報", "メール送信中", 2000, null, null);
							GmailSousinIntentStart2020(pappPointa, sd, new JSimpleCallback.JSimpleCallbackString() {
								@Override
								public void CallbackJump(String result) {
									pappPointa.m_MessageToast2.SetMessageY("メール情報", result, 2000, null, null);
									if (zipname != null) {
										jbase.deleteFile(zipname);
									}
								}
							});
						}
					});
				}
		}

		//apex情報データ送信
		else if (id == R.id.mailesousinfse) {

					// Sends the apex info file right away, with no network check and no
					// confirmation dialog.
					SendData sd = new SendData();
					sd.m_fullpathAr = new String[1];
					sd.m_fullpathAr[0] = AppData.TEN_DEEPINFOFILE;
					sd.m_subject240 = "android aruq apexdata message";
					pappPointa.m_MessageToast2.SetMessageY("メール情報", "メール送信中", 2000, null, null);
					GmailSousinIntentStart2020(pappPointa, sd, new JSimpleCallback.JSimpleCallbackString() {
						@Override
						public void CallbackJump(String result) {
							pappPointa.m_MessageToast2.SetMessageY("メール情報", result, 2000, null, null);
						}
					});
				}

		/////////////////////////////////////////////
		//　途中クリア（内部関数で初期化）
		else if (id == R.id.nextkido_yuuyotimeclear) {
					// On confirmation, saveAreaClear resets the stored grace data. This view is
					// then popped, the view stack is cleared and the app ends. Cancel returns
					// before any of these steps.
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "終了確認", "時間初期化とともに、ただちにアプリを終了します。\n（必要であればデータの保存をしてください）", "終了", "キャンセル", new Dismiss2() {
						@Override
						public void DissmasFunction(Bundle b, boolean isOK) {
							if(JAlertDialog2.isOk(b,isOK)==true)
							{
								JSecuInter70.saveAreaClear();
								Toast.makeText(pappPointa, "GPS無し使用期限をクリアしました。", Toast.LENGTH_LONG).show();
							}
							else
							{
								return;
							}
							OnCancel();
							pappPointa.m_axBroad2.clear();
							pappPointa.appEnd();
						}
					});

		}
		/////////////////////////////////////////////
		//　NTP確認で、GPS無し使用期限を更新
		else if (id == R.id.nextkido_nowget_nmpsyokika) {


					// Renewal is refused in every-start check mode, where a time check is needed
					// at each launch anyway.
					if (ActSelecterActivity.m_WorkingOfLimitNoCheckmode == true) {
						Toast.makeText(pappPointa, "起動時の時刻確認\n（GPSorNTP）が毎回必要です", Toast.LENGTH_LONG).show();
						return;
					}
					//データ通信状態を確認
					int netWorkType = jbaseNetwork.getNetworkSystem(pappPointa);
					//オフラインであれば
					if(netWorkType==0)
					{
						Toast.makeText(pappPointa, "インターネットを確認できません",Toast.LENGTH_SHORT).show();
						return;
					}
					//開始
					try {
						Br2NtpTsusinView ntptsusinview;
						// The NTP view is pushed with m_NotAutoNtpaccess set. Its callback string
						// starts with "error" or "cancel" on failure (indexOf == 0 tests the
						// prefix); otherwise it carries a time that ParseTime2 reads.
						ntptsusinview = (Br2NtpTsusinView) pappPointa.m_axBroad2.PushView(Br2NtpTsusinView.class.getName());
						ntptsusinview.m_NotAutoNtpaccess = true;
						ntptsusinview.m_callback = new JSimpleCallback.JSimpleCallbackString() {
							@Override
							public void CallbackJump(String n) {
								String msg = "";
								if (n.indexOf("error") == 0) {
									//エラー
									msg = "エラーが発生しました。\n猶予時間は従来のままです。";
								} else {
									if (n.indexOf("cancel") == 0) {
										//キャンセル
										msg = "キャンセルしました。\n猶予時間は従来のままです。";
									} else {
										//////////////////////////////////////////////////////
										//取得した現在時刻
										SYSTEMTIME st = new SYSTEMTIME();

										st.ParseTime2(n);

										//既存の期限取り出し
										int nYear, nMonth, nDay;
										// The existing limit comes from jniclass.m_optionFlagNdk.
										// It is turned into the last second of that day using the
										// "year,month,day,23,59,59" form.
										nYear = jniclass.m_optionFlagNdk.m_year;
										nMonth = jniclass.m_optionFlagNdk.m_month;
										nDay = jniclass.m_optionFlagNdk.m_day;
										SYSTEMTIME systemTimeKigen = new SYSTEMTIME();
										String ccc = String.format("%4d,%d,%d,23,59,59", nYear, nMonth, nDay);
										boolean bret = systemTimeKigen.ParseTime(ccc);
										if (bret == false) {
											JAlertDialog2.showHai(pappPointa, "確認", "既存のsecu期限の確認失敗");
											return;
										}

										// Both times are converted to file-time counts. Dividing
										// their difference by 10,000,000 turns it into seconds for
										// the comparison below.
										long icurrentDay = SYSTEMTIME.SystemTimeToFiletime(st);
										long itax65Day = SYSTEMTIME.SystemTimeToFiletime(systemTimeKigen);
										// A limit at or before the fetched current time counts as
										// expired, and nothing is renewed.
										if (itax65Day <= icurrentDay) {
											JAlertDialog2.showHai(pappPointa, "確認", "すでに期限切れです。70時間延長はできません。");
											return;
										}

										//7日間以内（秒単位で比較）
										long isa = 24L * 60L * 60L * 7L;
										// isa is 604800 seconds (7 days). With a limit 5 days
										// away, iDif is 432000, which is less than isa, so renewal
										// is refused.
										long iDif = (itax65Day - icurrentDay) / 10000000;

										if (iDif < isa) {
											JAlertDialog2.showHai(pappPointa, "確認", "使用期限が近いので「GPS/NTP無し使用猶予時間」は更新されません。");
											return;
										}

										msg = "";
										StringBuilder errOut=new StringBuilder();
										// The grace time is reset from the NTP time. Any error
										// text is appended to msg, the dialog shows msg (which may
										// be empty), and dismissing it pops this view.
										GpsNoLookKigenDecrimentTimer.UpdateResetYuuyoTimeFromNTP(st,errOut);
										msg+=errOut;

										JAlertDialog2.showHaiDismiss(pappPointa, "70時間猶予更新", msg, (b, flag) -> {
											OnOK();
										});

										return;
									}
								}
								// Reached only on the error or cancel paths, and the grace time is
								// left as it was.
								JAlertDialog2.showHaiDismiss(pappPointa, "確認", msg, (b, flag) ->
								{
								});
							}
						};
					} catch (Throwable t) {
						AppData.SCH2(t.toString());
					}

		}

		else if (id == R.id.idok) {
			OnOK();
		}
	}

	///////////////////////////////////////////////
	///////////////////////////////////////////////
	//リクエストキャンセル（データ変更なし）
	@Override
	public void OnCancel() {
		// Cancel has no changes to discard, so it just pops the view like OK.
		OnOK();
	}
	//ＯＫ
	@Override
	public void OnOK() {
		// Removes this view from the parent stack kept by the base class.
		m_parentKanriClass2.popView();
	}

	//ベクター情報を表示
	private void UpdateViewByVectorData()
	{
		//変更フラグ初期化
		AppData2.m_undoSystemControl.clearM(true);

		//////////////////////////////////////////
		//カレントデータ取り出し
		IOJZukeiContent nowContent = AppData2.GetZukeidata(0);

		//////////////////////////////////////////
		//ＴＡＧデータ有効性チェック（削除されたグループに所属しているタンデータを削除)
		StringBuilder errOut = new StringBuilder();
		// Deletes points whose group no longer exists. The value it returns is displayed as the
		// apex count.
		int nApexCount = TantenDeleteClass.saitekika_TantenSynchroDelTCHS(pappPointa, nowContent,errOut );

		//////////////////////////////////////////
		//折れ線データ自体有効性チェック
		nowContent.saitekika_PolyLineSynchroDel();
		// Polylines and polygons are cleaned up as well, so the counts read below reflect the
		// pruned document.
		nowContent.saitekika_PolygonSynchroDel();

		//各件数を取得
		int nTantenCount = IOJZukeiContent.JTanetnContentsControl.GetTantenCount(AppData2.GetZukeidata(0));
		// Each count is read again from document 0 after the cleanup steps.
		int nLineCount = IOJZukeiContent.JPolyLineContentsControl.GetLineCount(AppData2.GetZukeidata(0));
		int nPolygonCount = IOJZukeiContent.JPolygonContentsControl.GetPolygonCount(AppData2.GetZukeidata(0));

		// Each count is formatted with a leading space before being shown.
		String strTantenCount = String.format(" %d", nTantenCount);
		((TextView) this.findViewById(R.id.version_info_tantenCount)).setText(strTantenCount);
		String strApexCount = String.format(" %d", nApexCount);
		((TextView) this.findViewById(R.id.version_info_apexCount)).setText(strApexCount);
		String strLineCount = String.format(" %d", nLineCount);
		((TextView) this.findViewById(R.id.version_info_lineCount)).setText(strLineCount);
		String strPolygonCount = String.format(" %d", nPolygonCount);
		((TextView) this.findViewById(R.id.version_info_polygonCount)).setText(strPolygonCount);


	}
}
