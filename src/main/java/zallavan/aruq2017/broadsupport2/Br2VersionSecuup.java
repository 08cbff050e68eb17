/*
 * Android panel that compares the hardware-info text saved in hardinfo2_aruq.txt with the hardware
 * ID read at runtime from jniclass, lets the user regenerate or hand-restore that text, and
 * downloads a security data file over https that it writes as androidaruq.sc5 after confirmation.
 * The constructor inflates the layout and wires the buttons, OnLayoutInitialAfter picks the server
 * and fills the display through Disp, and onClick dispatches each button to its handler.
 * ServerAccessButtonEvent validates the displayed text against jniclass, then secuUpdateLogin
 * sends the request and a callback checks and saves the reply. The request URL fields stay empty
 * until UpdateServerUrl has run, and jniclass static fields are read and cleared by several
 * methods.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseNetwork;
import zallavan.aruq2017.kidoSecu.JSecuCheck;
import zallavan.aruq2022.jniclass;
import zallavan.aruq2022.phpRequest.SendHttpReqSecuUpdate;
import zallavan.aruq2022.phpRequest.SendHttpRequestExecutorSecu;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

//
// 　						https通信による更新
//////////////////////////////////////////////////////////////////////
//
public class Br2VersionSecuup extends AxViewBase2
		implements View.OnClickListener {

	static int m_Debug = 0;

	/**
	 * Context cast to Activity in the constructor, outside the try, so a non-Activity context
	 * throws there; used as owner for every dialog, toast, inflater and request.
	 */
	Activity pappPointa = null;
	/**
	 * Selects which activity type pappPointa is cast to when pushing the restore editor, and
	 * whether OnOK and OnCancel also finish the activity.
	 */
	public boolean m_ActSelect_DousaMode = false;

	/**
	 * Endpoints actually used by requests; empty until UpdateServerUrl copies one of the two
	 * constant sets in, so a request sent before that would carry an empty URL.
	 */
	String SECU_UPDATE_NO_LOGIN_APK = "";
	String SECU_UPDATE_LOGIN_APK = "";
	String SECU_UPDATE_LOGIN_GET_DATA_APK = "";
	/**
	 * Set used when m_server_id is 1.
	 */
	static final String CHSECU_UPDATE_NO_LOGIN_APK = "https://secu.example/updatesecu/api/secu_check";
	static final String CHSECU_UPDATE_LOGIN_APK = "https://secu.example/updatesecu/api/secu_login";
	static final String CHSECU_UPDATE_LOGIN_GET_DATA_APK = "https://secu.example/updatesecu/api/secu_update_login";
	//
	static final String CHSECU_UPDATE_NO_LOGIN_DEBUG = "https://secu-test.example/updatesecu/api/secu_check";
	static final String CHSECU_UPDATE_LOGIN_DEBUG = "https://secu-test.example/updatesecu/api/secu_login";
	static final String CHSECU_UPDATE_LOGIN_GET_DATA_DEBUG = "https://secu-test.example/updatesecu/api/secu_update_login";
	//
	//https送信時のパスワード文字列の先頭部分
	static final String SECU_HTTPS_PW = "YOUR_SECU_HTTPS_PW";
	//
	protected int m_server_id = 1;
	/**
	 * Last text typed in the restore editor, handed back as its initial value so a rejected entry
	 * need not be retyped; cleared after a successful restore.
	 */
	String m_inputBackup = "";

//-------------------------------------------------------------------
	public Br2VersionSecuup(Context context) {
		super(context);
		pappPointa = (Activity)context;
//----↑↑ 親クラスでの前置処理 ---------------------------------------↓↓

		try {
			// Must run before any findViewById below, otherwise those lookups find nothing and the
			// first use throws into the catch.
			inflateWindow();
			//
			this.setWillNotDraw(false);

			//setOnclick
			findViewById(R.id.idok).setOnClickListener(this);
			TextView htxt = findViewById(R.id.secuup_hardinfomake_disp);
			TextView mtxt = findViewById(R.id.secuup_alertmail);
			htxt.setAllCaps(false);
			mtxt.setAllCaps(false);
			//
			findViewById(R.id.secuup_hardinfomake_disp).setOnClickListener(this);
			findViewById(R.id.secuup_alertmail).setOnClickListener(this);
			findViewById(R.id.secuup_hardinfodisp_hukkyuum).setOnClickListener(this);
			findViewById(R.id.secuup_serveracces).setOnClickListener(this);
			((CheckBox)findViewById(R.id.secuup_serveracces_testch)).setChecked(false);
			if (!AppData.GetDebugMode()) {
				((CheckBox)findViewById(R.id.secuup_serveracces_testch)).setVisibility(View.GONE);
			}
			//
			findViewById(R.id.version_info_serverchange).setOnLongClickListener(v -> {
				//
				///////////////////////////////////////////////////////////////////////////
				m_Debug++;
				// Toggles 1 and 2, then updates the label and the endpoints; returning false
				// reports the long click as not consumed.
				if (m_server_id == 1) {
					m_server_id = 2;
				} else {
					m_server_id = 1;
				}
				String str = String.format("*** Server_%d" + "を使用" + " ***", m_server_id);
				TextView txt = findViewById(R.id.version_info_serverchange);
				txt.setText(str);
				UpdateServerUrl();
				return false;
			});
			//
			findViewById(R.id.version_info_gone).setVisibility(View.GONE);  // R.id.version_info_gone
			//
		} catch (Exception ex) {
			// Setup errors are only logged, so the panel can remain with some listeners unset.
			AppData.SCH2(ex.toString());
		}
	}
	//------------------------------------------------------
	protected void UpdateServerUrl() {
		// Any id other than 1 falls into the test set.
		if (m_server_id == 1) {
			SECU_UPDATE_NO_LOGIN_APK = CHSECU_UPDATE_NO_LOGIN_APK;
			SECU_UPDATE_LOGIN_APK = CHSECU_UPDATE_LOGIN_APK;
			SECU_UPDATE_LOGIN_GET_DATA_APK = CHSECU_UPDATE_LOGIN_GET_DATA_APK;
		} else {
			SECU_UPDATE_NO_LOGIN_APK = CHSECU_UPDATE_NO_LOGIN_DEBUG;
			SECU_UPDATE_LOGIN_APK = CHSECU_UPDATE_LOGIN_DEBUG;
			SECU_UPDATE_LOGIN_GET_DATA_APK = CHSECU_UPDATE_LOGIN_GET_DATA_DEBUG;
		}
		return;
	}
	//------------------------------------------------------
	public void inflateWindow() {
		Activity acti = (Activity)pappPointa;
		LayoutInflater inflate = acti.getLayoutInflater();
		// Inflates with this view as root so the layout's children are attached here.
		inflate.inflate(R.layout.br2_version_secuup, this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LayoutAutoResizeing();

	}

	@Override
	protected void OnLayoutInitialAfter() {
		//1回目描画を終えた後に呼ばれる。
		///////////////////////////////////////////////////////////////////////////////
		try {
			//
			View lnv = findViewById(R.id.secuup_alertmail);
			// The mail button stays hidden until CreateHardinfo2Rear reveals it after a failed
			// generation.
			lnv.setVisibility(View.INVISIBLE);
			// Disp runs before the server choice; the server choice then overrides any long-press
			// toggle made earlier.
			Disp();
			//
			if (AppData.GetDebugMode()) {
				m_server_id = 2;
			} else {
				m_server_id = 1;
			}
			String str = String.format("*** Server_%d" + "を使用" + " ***", m_server_id);
			TextView txt = findViewById(R.id.version_info_serverchange);
			txt.setText(str);
			UpdateServerUrl();
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}
	//
	protected void Disp() {
		TextView tkomoku;
		//
		String fullname = jbase.CheckSDCard(); //"//storage//sdcard0//";
		fullname += "hardinfo2_aruq.txt";
		//
		tkomoku = (TextView)findViewById(R.id.secuup_hardinfodisp_info2file_disp);	//hardinfo2の列
		tkomoku.setText("");
		tkomoku = (TextView)findViewById(R.id.secuup_hardinfodisp_info2file_disp16); //hardinfo2の左部分とrightのハイフンの丸めD23-c639Dewa............
		tkomoku.setText("");
		View viewms = findViewById(R.id.secuup_hardinfodisp_info2debug_layout); //hardinfo2の生データ全部表示時の看板とその下ＬＩＮＥＬＩＮＥＬＩＮＥ
		viewms.setVisibility(View.VISIBLE);
		//
		View lnv = findViewById(R.id.secuup_hardinfomake_disp);		// 生成ボタン
		lnv.setEnabled(true);
		lnv = findViewById(R.id.secuup_hardinfodisp_hukkyuum);
		lnv.setVisibility(View.VISIBLE);
		//
		tkomoku = (TextView)findViewById(R.id.secuup_hardinfodisp_info2file_disp);	//hardinfo2の列
		String backuptxt = "";
		// Whole file trimmed; an empty or missing result leaves the field blank and hides the
		// restore button, which onClick and ServerAccessButtonEvent then treat as no saved info.
		backuptxt = jbaseFile.LoadTextFileAlls2Single(fullname).trim();
		if (backuptxt.compareTo("") != 0) {
			tkomoku.setText(backuptxt);
		} else {
			lnv = findViewById(R.id.secuup_hardinfodisp_hukkyuum);
			lnv.setVisibility(View.INVISIBLE);
		}
		//
		tkomoku = (TextView)findViewById(R.id.secuup_hardinfodisp_info_douteki);		//動的取得したHardID
		String hardInfo2RightWorks = jniclass.m_ndkSecu_HardInfo;
		tkomoku.setText(hardInfo2RightWorks);
		//
		String left = this.getHaihunLeft(backuptxt);
		// Only when the part before the first hyphen equals the runtime ID is the file treated as
		// present and valid: generation is disabled, the raw layout hidden and the hex form shown;
		// a text without a hyphen yields "" and never matches.
		if ( left.compareTo("")!=0 && left.compareTo(hardInfo2RightWorks)==0) {
			//ファイルとしてＨＩが保存されている場合
			lnv = findViewById(R.id.secuup_hardinfomake_disp);
			lnv.setEnabled(false);	//ファイルとして実在するときは生成ボタンを殺す
			//
			viewms = findViewById(R.id.secuup_hardinfodisp_info2debug_layout); //hardinfo2の生データ全部表示時の看板とその下ＬＩＮＥＬＩＮＥＬＩＮＥ
			viewms.setVisibility(View.INVISIBLE);
			//
			tkomoku = (TextView)findViewById(R.id.secuup_hardinfodisp_info2file_disp16);
			tkomoku.setText(jniclass.m_ndkSecu_HardInfo16Hex);
		}
	}
	/**
	 * Text before the first hyphen, or "" when there is none or the hyphen is first; for
	 * "AB12-CD34" it returns "AB12". Static so Hardinfo2_textfile_check can use it.
	 */
	protected static String getHaihunLeft(String setTxt) {
		int nmcou = setTxt.indexOf("-");
		if (nmcou == -1) return "";
		String haihun_left = setTxt.substring(0, nmcou);
		return haihun_left;
	}


	//------------------------------------------------------
	protected void showHaiError(String title, String msg) {
		// Single-button dialog shared by all validation and error paths.
		JAlertDialog2.showHai(pappPointa, title, msg);
	}
	/**
	 * Shows a dialog only when sc is true.
	 */
	protected void showSuccess(boolean sc, String msg){
		if (sc) {
			JAlertDialog2.showHai(pappPointa, "成功", msg);
		} else {
			;
		}
	}

	/**
	 * Returns 0 when validation fails, -1 without a network, and 1 once the request is started;
	 * the outcome arrives later in the callback, not in the return value. Checks use the text
	 * shown by Disp, not a fresh file read.
	 */
	protected int ServerAccessButtonEvent() {
		boolean tes2 = ((CheckBox)findViewById(R.id.secuup_serveracces_testch)).isChecked();
		if (tes2) {
			Toast.makeText(pappPointa, "Accessのみのチェックモード", Toast.LENGTH_SHORT).show();
		}
		String onfile = ((TextView)findViewById(R.id.secuup_hardinfodisp_info2file_disp)).getText().toString();
		if (onfile.compareTo("") == 0) {
			showHaiError("確認", "HardInfo2がありません。生成ボタンをタップし、販売店にご相談ください。");
			return 0;
		}
		String left = this.getHaihunLeft(onfile);
		if (left.compareTo("") == 0) {
			showHaiError("異常", "HardInfo2が異常です。生成からやりなおしてください。");
			return 0;
		}
		// The saved info must belong to the running device, the same rule Disp uses to disable
		// generation.
		if (left.compareTo(jniclass.m_ndkSecu_HardInfo) != 0 ) {
			String message;
			message = "現在稼働のHardIDが" + "『Hardinfo2を生成したとき』" + "と変わっています。[生成]ボタンでやりなおしてください。";
			showHaiError("異常", message);
			return 0;
		}
		//
		//m_ndkSecu_HardInfo16Hex, m_ndkHardInfo2Right使用
		String url_redirect = jniclass.m_ndkSecu_HardInfo16Hex + "-" +jniclass.m_ndkHardInfo2Right;
		AppData.SCH2NoToast("https" +"リクエスト処理:" + url_redirect);
		//
		if (jbaseNetwork.getNetworkSystem(pappPointa) == 0) {
			showHaiError("確認", "インターネット接続を確認できません。\n端末の通信状況を確認してください。");
			return -1;
		}
//----ネットワーク接続にかかわる処理
		{
			//
			JSimpleCallback.JSimpleCallbackObject aftercall = new JSimpleCallback.JSimpleCallbackObject(){
				@Override
				public void CallbackJump(Object response) {	//处理返回值
					String message_result = "";
					try {
						// Null response means nothing usable came back; shown as a fixed error
						// code.
						if (response == null) {
							showHaiError("Error", "異常999");
							return;
						}
						StringBuilder rResponseCodeAll = new StringBuilder();
						// Returns the data text and fills rResponseCodeAll with response codes; an
						// empty result means failure and those codes become the message.
						String secufile_data = SendHttpRequestExecutorSecu.getResSecuData(response, rResponseCodeAll);
						if (secufile_data.compareTo("") == 0) {
							message_result = rResponseCodeAll.toString();
							showHaiError("起動セキュリティデータの更新失敗", message_result);
							return;
						}
						//
						int commentos = secufile_data.indexOf("-");
						// The reply must contain a hyphen: the text before it is the data to check
						// and save, and createTm keeps the rest including the hyphen, so
						// "DATA-REST" gives "DATA" and "-REST".
						if (commentos == -1) {
							showHaiError("起動セキュリティデータの更新失敗", "受け取った起動セキュリティデータに不備があります。\n時間を開けてから再度、更新をお願い致します。");
							return;
						}

						//ハイフン以降の部分
						String createTm = secufile_data.substring(commentos);
						//コメントアウト（hardinfoが先頭の抜粋）を新しいデータにするためとりのぞく
						String hard_cone = secufile_data.substring(0, commentos);
						//
						String comRes = jniclass.decodeCheck(hard_cone);
						boolean codeEna = false;
						// Accepted when the check result starts with "success" or "debug", or
						// always in debug mode; only a "success" result goes on to saving,
						// anything else accepted is shown with the check result.
						if (AppData.GetDebugMode() || comRes.indexOf("success") == 0 || comRes.indexOf("debug") == 0) {
							codeEna = true;
						}
						if (codeEna == false) {
							showHaiError("確認", "sevrerから得られたsecuファイルはこの端末に適合しません。EC-D77");
							return;
						}
						if (comRes.indexOf("success") != 0) {
							message_result = "sevrerから得られたsecuファイルはこの端末に適合しません。" + comRes;
							showHaiError("確認", message_result);
						} else {
							//////////////////////////////////////////////success,0,2024,02,
							String[] split = comRes.split("\\,");	// splite "\,"
							// Field 1 must parse as a long; a parse failure falls to the outer
							// catch and only gets logged.
							long ticl = 0;
							String timesc = "";
							if (split.length >= 2) {
								ticl = Long.parseLong(split[1]);
								timesc = String.format("%d", ticl);
								timesc = String.format("%X", ticl);
							}
							// With at least five fields, fields 2 to 4 are formatted as a limit
							// date in %4d/%02d/%02d form; a field 2 of "0" means no limit, so
							// "success,7,0,0,0" yields the no-limit message, and non-numeric
							// fields yield the error text.
							if (split.length >= 5) {
								String tkeigensa = split[2];
								String tmonth = split[3];
								String tday = split[4];
								String layoutstr = "";
								if (tkeigensa.compareTo("0") != 0) {
									//
									try {
										int tkeigensaI = Integer.parseInt(tkeigensa);
										int tmonthI = Integer.parseInt(tmonth);
										int tdayI = Integer.parseInt(tday);
										layoutstr = String.format("DLしたsecuの制限は、%4d/%02d/%02dまでです。", tkeigensaI, tmonthI, tdayI);
									} catch (Throwable ex) {
										layoutstr = "制限日はERROR。";
									}
								} else {
									//無制限であることだけ、ユーザーに報知するため
									layoutstr = "DLしたsecuの制限は、日付制限なし。";
								}
								message_result = layoutstr;
							} else {
								message_result = "";
							}
							//
							if (tes2) {
								showHaiError("成功[CheckMode]" + "\n" + message_result, hard_cone);
								return;
							}
							//androidaruq.sc5が存在して、中身がたったいま取得したdlファイルと同じならなんもしない
							{
								String fileBeforetxt = "";
								String FOLDER = jbase.CheckSDCard(); //= "//storage//sdcard0//";
								String dlncfulloathl_on = FOLDER + "androidaruq.sc5";
								fileBeforetxt = jbaseFile.LoadTextFileAlls2Single(dlncfulloathl_on).trim();
								// Existing file starting with the new data counts as identical, so
								// nothing is written.
								if (fileBeforetxt.indexOf(hard_cone) == 0) {
									JAlertDialog2.showHaiDismiss(pappPointa, "成功", "androidaruq.sc5" + "の取得をしました。" + "\n" + message_result + "\n" + "すでに存在しているsecuと同じです。", (buttonsel, ischage) -> {
										showSuccess(false, "");
									});
									return;
								}
							}
							//
							JAlertDialog2.showMessageType2Dismiss(pappPointa, "成功", "androidaruq.sc5" + "の取得をしました。" + "\n" + message_result + "\n" + "適用してよろしいですか？", "はい", "キャンセル", (bundle, buttonsel) -> {
								//
								boolean yes = JAlertDialog2.isOk(bundle, buttonsel);
								//「はい」ボタン---------
								String pluspv = "";
								if (yes) {
									//
									String dexfname = jbase.CheckSDCard() + "androidaruq.sc5"; //androidaruq.sc5
									String dbackfname = jbase.CheckSDCard() + "androidaruq.sc5bak"; //////androidaruq.sc5bak
									// Backup note is added only when the rename succeeded, for
									// example when an old file existed.
									if (jbaseFile.RenameFile(dexfname, dbackfname)) {
										pluspv = "(以前のsecuファイルはbakに改名しています)" + "\n";
									}
									//
									jbase.SaveTextFileAll(dexfname, hard_cone + "//" + createTm + "#SkySeriesDirectorAndSecuritySystemByDeveloper2023");
									jbase.MediaScan2(pappPointa, dexfname);
									showSuccess(true,pluspv.concat("[戻るボタン]の後、アプリを再起動してください"));
									//
								} else {
									showSuccess(false, "");
								}
							});
						}
					} catch (Throwable ex) {
						AppData.SCH2(ex.toString());
					}
				}
			};
			//
			secuUpdateLogin(aftercall);
		}


		//
		return 1;
	}
	//------------------------------------------------------
	@Override
	public void onClick(View view) {

		// Each click is routed by view id; any exception from a handler is logged here.
		int id = view.getId();
		try {
			if (id == R.id.secuup_serveracces) {
				//
				ServerAccessButtonEvent();

			} else if (id == R.id.secuup_alertmail) {
				//
				String message = "HardInfo2生成の失敗情報をソフト開発元に送信します。よろしいですか？";
				// Mails the file at AppData.CATCH_INFO_FILE with a fixed subject; the mail
				// callback's message is shown as a toast.
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "異常発生", message, "はい", "いいえ", (bundle, buttonsel) -> {
					boolean yes = JAlertDialog2.isOk(bundle, buttonsel);
					//「はい」ボタン---------
					if (yes) {
						//
						Br2VersionView.SendData sd = new Br2VersionView.SendData();
						sd.m_fullpathAr = new String[1];
						sd.m_fullpathAr[0] = AppData.CATCH_INFO_FILE;
						sd.m_subject240 = "ARUQ android " + "HardInfo2Err messageUpdate";
						Br2VersionView.GmailSousinIntentStart2020(pappPointa, sd, new JSimpleCallback.JSimpleCallbackString() {
							@Override
							public void CallbackJump(String message) {
								Toast.makeText(pappPointa, message, Toast.LENGTH_LONG).show();
							}
						});
						//
					} else {
						;
					}
				});
			} else if (id == R.id.secuup_hardinfodisp_hukkyuum) {
				//
				TextView tkomoku = (TextView)findViewById(R.id.secuup_hardinfodisp_info2file_disp);	//hardinfo2の列
				// Restore is offered only when info is displayed, its left part exists, and that
				// part matches the runtime ID; after confirmation the editor opens.
				String hardinfo2_fileonke = tkomoku.getText().toString();
				if (hardinfo2_fileonke.compareTo("") != 0) {
					final String hardInfo2LeftF = getHaihunLeft(hardinfo2_fileonke);
					//ハードインフォ２のが半分しか得られないことがある対応
					if (hardInfo2LeftF.compareTo("") == 0) {
						JAlertDialog2.showHai(pappPointa, "異常", "HardInfo2が異常です。生成からやりなおしてください。");
						return;
					}
					//ファイルのハイフン左側と動的取得したHardIDが一致しないといけない
					if (hardInfo2LeftF.compareTo(jniclass.m_ndkSecu_HardInfo) != 0) {
						String message;
						message = "現在稼働のHardIDが" +"『Hardinfo2を生成したとき』" + "と変わっています。[生成]ボタンでやりなおしてください。";
						JAlertDialog2.showHai(pappPointa, "異常", message);
						return;
					}
					String dExistName = "hardinfo2_aruq.txt";
					String message;
					message = String.format("[%s]" + "が存在します。" + "現状の前" + "(はじめてHardInfo2を生成したとき)"
							+ "の状態に戻す場合のみ必要です。" + "\n"
							+ "復旧入力実施しますか？", dExistName);
					//
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", message, "はい", "キャンセル", (bundle, buttonsel) -> {
						boolean yes = JAlertDialog2.isOk(bundle, buttonsel);
						//「はい」ボタン---------
						if (yes) {
							//
							InputHardinfoRight_Hukkyuu();
						}
					});
				} else {
					// なにもせず
				}
////----------------------------------------------
				//
			} else if (id == R.id.secuup_hardinfomake_disp) {
				//
				String fullnamein = jbase.CheckSDCard() + "hardinfo2_aruq.txt";
				String fullnameout = AppData.GetDataFolder() + "hardinfo2_aruq.txt";
				String nowhardinfo = ((TextView)findViewById(R.id.secuup_hardinfodisp_info2file_disp)).getText().toString();
				if (nowhardinfo.compareTo("") == 0) {
//-----------------hardinfoの現在値が空の場合-----------------------------------------------------------------
					String hardmake = jniclass.CreateSecuHardinfo2(pappPointa, fullnamein, fullnameout);
					// Null log means only the returned text is checked.
					CreateHardinfo2Rear(hardmake, null);
					Disp();
					//
					return;
				} else {
//-----------------hardinfoのボタンを押したときに、現在値がカラではない場合がある-----------------------------------------------------------------
					StringBuilder debuglog = new StringBuilder();
					String message = String.format("[%s]" + "が存在します。"
							+ "HardInfoの左部再生成(動的取得HardID）、右部維持を行います。実施しますか？", "hardinfo2_aruq.txt");
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", message, "はい", "キャンセル", (bundle, buttonsel) -> {
						boolean yes = JAlertDialog2.isOk(bundle, buttonsel);
						//「はい」ボタン---------
						if (yes) {
							//
							String keephard_right = jniclass.m_ndkHardInfo2Right;
							// Any text added to debuglog marks the rebuild as failed in
							// CreateHardinfo2Rear.
							String nextData = jniclass.CreateSecuHardinfo2HandRestoration(pappPointa, keephard_right, fullnamein, fullnameout, debuglog);
							CreateHardinfo2Rear(nextData, debuglog.toString());
							Disp();
						}
					});
					//----------
					return;
				}
				//
			} else if (id == R.id.idok) {
				OnOK();
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}

	//展開された部分の右を維持したいときに使う復旧ボタン（ハイフンより右を手入力で復旧させる）
	protected void InputHardinfoRight_Hukkyuu() {
		//
		Br2ZPopBreakSetEdit1 broad2;
		// Editor is pushed onto the view stack of whichever activity hosts this panel, as set by
		// m_ActSelect_DousaMode.
		if (m_ActSelect_DousaMode == false) {
			ActAndAruqActivity aa = (ActAndAruqActivity) pappPointa;
			broad2 = (Br2ZPopBreakSetEdit1) aa.m_axBroad2.PushView(Br2ZPopBreakSetEdit1.class.getName(), true);
		} else {
			ActSelecterActivity aa = (ActSelecterActivity) pappPointa;
			broad2 = (Br2ZPopBreakSetEdit1) aa.m_axBroad2.PushView(Br2ZPopBreakSetEdit1.class.getName(), true);
		}
		//
		broad2.SetTitle("HardInfo2（ハイフンより右側）", "復旧文字\n（6文字）", m_inputBackup, new JSimpleCallback.JSimpleCallbackObjectKahen() {
			@Override
			public void CallbackJump(Object inSetData[], Object stInputData[]) {
				//
				if (stInputData.length == 1) {
					// Input is kept before validation so a wrong-length entry reappears when the
					// editor opens again.
					String storedToPassword = ((String)stInputData[0]);
					m_inputBackup = storedToPassword;
					// Exactly 6 characters required; anything else only shows a toast and writes
					// nothing.
					if (storedToPassword.length() == 6) {
						;
					} else {
						Toast.makeText(pappPointa, "６文字ではありません", Toast.LENGTH_SHORT).show();
						return;
					}
//-----------------やる処理--------------
					String fullnamein = jbase.CheckSDCard() + "hardinfo2_aruq.txt";
					String fullnameout = AppData.GetDataFolder() + "hardinfo2_aruq.txt";
					StringBuilder debuglog = new StringBuilder();
					String keephard_left = storedToPassword;
					// Typed text goes in the same argument position where onClick passes the
					// current right part.
					String nextData = jniclass.CreateSecuHardinfo2HandRestoration(pappPointa, keephard_left, fullnamein, fullnameout, debuglog);
					String avembef = debuglog.toString();
					// Non-empty log means the rebuild failed; the success message and refresh are
					// skipped and the input stays saved.
					if (avembef.compareTo("") != 0) {
						JAlertDialog2.showHai(pappPointa, "ERROR", "エラー発生" + "\n" + debuglog.toString());
						return;
					}
					String ven1 = String.format("[%s]" + "を" + "\nstrage" + "の[%s]" + "に\n保存しました。", nextData, "hardinfo2_aruq.txt");
					JAlertDialog2.showHai(pappPointa, "ハードウェアID2", ven1);
					Disp();
					m_inputBackup = "";
				}
				m_Debug++;
			}
		});
	}

	@Override
	public void OnCancel() {
		// Removes this panel from its manager; in selector mode the whole activity is closed as
		// well, and OnOK does the same.
		m_parentKanriClass2.popView();
		if (m_ActSelect_DousaMode == true ) {
			pappPointa.finish();
		} else {
			;
		}
	}
	@Override
	public void OnOK() {
		m_parentKanriClass2.popView();
		if (m_ActSelect_DousaMode == true ) {
			pappPointa.finish();
		} else {
			;
		}
	}

	//
	//end of main
	//------------------------------------------------------
	public static String Hardinfo2_textfile_check(String shardinfo2File) {
		try {
			JSecuCheck secusc = new JSecuCheck();
			String hardstr = "";
			try {
				hardstr = secusc.makeHardInfoOf55String();
				int errore = hardstr.indexOf("error");		//エラーなら"error~"から始まる
				if (errore == 0) {
					return hardstr;
				}
			} catch (Throwable ex) {
				AppData.SCH2(ex.toString());
				return ex.toString();
			}
//左部分、右部分のからチェック
			if (shardinfo2File == null || shardinfo2File.compareTo("") == 0) {
				return "Hardinfo2空欄エラー";
			}
//左部分チェック
			final String hardInfo2_leftu = Br2VersionSecuup.getHaihunLeft(shardinfo2File);
			if (hardInfo2_leftu.compareTo("") == 0 ) {
				//ファイル内にハイフン自体がない場合
				return "ハイフン解析エラー";
			}
			if (hardInfo2_leftu.compareTo(hardstr) != 0 ) {
				return "ID不適切エラー";
			}
			return "";
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
			return ex.toString();
		}
	}
	//Hardinfo2生成結果の検証と報知
	protected void CreateHardinfo2Rear(String hardResult, String debugLog) {
		try {
			String errmsg = "";
			JSecuCheck secusc = new JSecuCheck();
			String hardstr = "";
			try {
				hardstr = secusc.makeHardInfoOf55String();
				int errore = hardstr.indexOf("error");		//エラーなら"error~"から始まる
				// Lookup error stops here with a toast, so the generated file is neither checked
				// nor deleted.
				if (errore == 0) {
					Toast.makeText(pappPointa, hardstr, Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Throwable ex) {
				// After an exception hardstr stays "", so any result with a non-empty left part
				// then fails the compare check.
				Toast.makeText(pappPointa, "error-111az", Toast.LENGTH_SHORT).show();
				AppData.SCH2(ex.toString());
			}
			String dExistName = ""; //存在確認テキストファイル名
			dExistName = "hardinfo2_aruq.txt";
			String fullnamein = jbase.CheckSDCard() + dExistName ;
//左部分、右部分のからチェックもしたい
			boolean comparetxt_errEna = false;
			String hardInfo2_leftu = "";
			// A non-empty debugLog always counts as failure; only with no log is the returned text
			// examined, and a null or empty text is also a failure.
			if (debugLog == null || debugLog.compareTo("") == 0) {
				if (hardResult != null && hardResult.compareTo("") != 0) {
					hardInfo2_leftu = Br2VersionSecuup.getHaihunLeft(hardResult);
					if (hardInfo2_leftu.compareTo("") == 0 ) {
						errmsg = "CreateSecuHardinfo2結果ハイフンERR";
						comparetxt_errEna = true;
					} else if (hardInfo2_leftu.compareTo(hardstr) != 0 ) {
						errmsg = "CreateSecuHardinfo2結果compareERR";
						comparetxt_errEna = true;
					}
				} else {
					errmsg = "CreateSecuHardinfo2失敗";
					comparetxt_errEna = true;
				}
			} else {
				errmsg = debugLog;
				comparetxt_errEna = true;
			}
			//
			if (comparetxt_errEna == true ) {
				//ファイルを壊して、異常報知リターンさせる できたファイル自体がおかしい場合
				AppData.SCH2("Hardinfo2整合性不良#" + errmsg + "[" + hardInfo2_leftu + "][" + hardstr + "]");
				// Generated file is deleted so the following Disp finds no info and hides the
				// restore button.
				jbaseFile.deleteFile(fullnamein);	//回復が怪しいのでファイルを削除
				JAlertDialog2.showHai(pappPointa, "Error", "HardInfo2の生成にエラーがありました。\n右のボタンで、開発会社にエラー情報を送信してください。");
				{
					View lnv = findViewById(R.id.secuup_alertmail);		//R.id.secuup_alertmail
					// Shown so the user can mail the failure details.
					lnv.setVisibility(View.VISIBLE);
				}
				// 新しいHardinfo2ができなくなったためゼロかえり
				jniclass.m_ndkHardInfo2Right = "";
				jniclass.m_ndkHardInfo2DateHour = 0;
				//------
			} else {
				String ven1 = String.format("[%s]" + "を" + "\nstrage" + "の[%s]" + "に\n保存しました。",hardResult, "hardinfo2_aruq.txt");
				JAlertDialog2.showHai(pappPointa, "HardInfo2", ven1);
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}
	// https通信処理
	private void secuUpdateNoLogin(JSimpleCallback.JSimpleCallbackObject aftercall) {
		try {
			//
			HashMap params = new HashMap<>();
			String url_redirect = jniclass.m_ndkSecu_HardInfo16Hex + "-" +jniclass.m_ndkHardInfo2Right;
			params.put("hard_info", url_redirect);
			long mill = System.currentTimeMillis();
			Date dt = new Date(mill);
			String seachstr = SECU_HTTPS_PW + (new SimpleDateFormat("MMdd")).format(dt);
			params.put("passWord", seachstr);
			//#############################################################
			SimpleDateFormat fmtdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String sendDate = fmtdate.format(dt);
			//#############################################################
			params.put("local_date", sendDate);
			AppData.SCH2NoToast("secuUpdateLogin:DATE:" + sendDate);
			//
			SendHttpRequestExecutorSecu executorSecuUpdate = new SendHttpRequestExecutorSecu();
			executorSecuUpdate.SetSimpleCallBack(aftercall);
			executorSecuUpdate.execute(new SendHttpReqSecuUpdate(SECU_UPDATE_NO_LOGIN_APK, params, "", true), pappPointa);
		} catch (Throwable ex) {
			AppData.SCH2(ex.getMessage());
		}
	}

	/**
	 * Builds the hard_info, passWord and local_date parameters and starts a login request followed
	 * by a data request, whose result reaches aftercall.
	 */
	private void secuUpdateLogin(JSimpleCallback.JSimpleCallbackObject aftercall) {
		try {
			HashMap paramsLogin = new HashMap<>();
			paramsLogin.put("hard_info", jniclass.m_ndkSecu_HardInfo16Hex + "-" + jniclass.m_ndkHardInfo2Right);
			long mill = System.currentTimeMillis();
			Date dt = new Date(mill);
			SimpleDateFormat smd = new SimpleDateFormat("MMdd");
			SimpleDateFormat fmtdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// Device default zone, since smd was created without one.
			TimeZone tgt = smd.getTimeZone();

			//端末のタイムゾーンが日本時間でなければ日本時間に合わせる
			String cast = "";
			try {
				cast = Thread.currentThread().toString();
				// 9 hours is 32,400,000 ms; any other raw offset switches both formatters to the
				// Japan zone, so at 20:00 in UTC+0 the MMdd part becomes the next day. The raw
				// offset ignores daylight saving.
				if (tgt.getRawOffset() == 1000*3600*9) {
					;
				} else {
					smd.setTimeZone(TimeZone.getTimeZone("Japan"));
					fmtdate.setTimeZone(TimeZone.getTimeZone("Japan"));
				}
			} catch (Throwable ex) {
				Toast.makeText(pappPointa, "例外発生『getRawOffset()』", Toast.LENGTH_LONG).show();
			}

			// Password and date text are both derived from the same instant dt.
			String seachstr = SECU_HTTPS_PW + smd.format(dt);
			paramsLogin.put("passWord", seachstr);
			//#############################################################
			String sendDate = fmtdate.format(dt);
			//#############################################################
			paramsLogin.put("local_date", sendDate);
			AppData.SCH2NoToast("secuUpdateLogin:DATE:" + sendDate);
			//
			SendHttpRequestExecutorSecu executorSecuUpdate = new SendHttpRequestExecutorSecu();
			executorSecuUpdate.SetSimpleCallBack(aftercall);
			// Login request carries the parameters; the second request has none and a false flag.
			executorSecuUpdate.executeSecuLogin(
					new SendHttpReqSecuUpdate(SECU_UPDATE_LOGIN_APK, paramsLogin, "", true),
					new SendHttpReqSecuUpdate(SECU_UPDATE_LOGIN_GET_DATA_APK, null, "", false), pappPointa);
		} catch (Throwable ex) {
			// Setup errors are only logged, and aftercall is then never invoked.
			AppData.SCH2(ex.getMessage());
		}
	}

}
