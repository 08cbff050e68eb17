/*
 * A settings-list panel whose buttons lead to other settings screens or to a pop-up menu of
 * maintenance actions. Constractor2 inflates the layout into this view and routes its eight
 * buttons to onClick, so it has to run before any click can arrive. The two OK buttons forward the
 * press to the parent window. Five buttons open another settings view by handing a class name to
 * the activity's m_axBroad2.PushView. The remaining button builds a context menu on the fly, in
 * which each item's callback changes config values, document data or files. Throwables in setup
 * and click handling are caught and passed to AppData.SCH2 as text rather than propagated.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.IOPointExtraP;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.broadsupport2.Br2PropFilesaveSetting;
import zallavan.aruq2017.broadsupport2.Br2PropJuukiAutoViewByCaliber;
import zallavan.aruq2017.broadsupport2.Br2PropMailsmtpsettingView;
import zallavan.aruq2017.broadsupport2.Br2PropUserHojoSetting;
import zallavan.aruq2017.broadsupport2.Br2SetteiIconsIchiranByCaliber;
import zallavan.aruq2023.broadsupport2023.Br2PropSambaFileShareSettingView;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JMapStringToStringInternal;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

public class CalibSetteiIconsIchiran2 extends CalibViewBase implements View.OnClickListener
{
	/**
	 * Static counter shared by every instance; it is only incremented.
	 */
	static int m_Debug;
	ActAndAruqActivity pappPointa = null;
	public Br2SetteiIconsIchiranByCaliber m_parentBroadWindow = null;
	public CalibSetteiIconsIchiran2(Context context)
	{
		super(context);
		// The cast makes the constructor throw ClassCastException unless the context is an
		// ActAndAruqActivity; every later step relies on this activity for the inflater, the view
		// stack and the menu helper.
		pappPointa = (ActAndAruqActivity)context;
		m_PrepareInflate = true;//何はなくとも
	}
	@Override
	 public void Constractor2()
	{
		try
		{
			// Passing this as the root attaches the inflated layout to this view, so the
			// findViewById calls that follow search that layout.
			pappPointa.getLayoutInflater().inflate(R.layout.calib_settei_icons_ichiran2, this);
			findViewById(R.id.idok_after).setOnClickListener(this);
			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.setteiichiran_juuki_auto).setOnClickListener(this);
			findViewById(R.id.setteiichiran_savesettei).setOnClickListener(this);
			findViewById(R.id.setteiichiran_ml_sosin).setOnClickListener(this);
			findViewById(R.id.setteiichiran_file_share_setting).setOnClickListener(this);
			findViewById(R.id.setteiichiran_other_3).setOnClickListener(this);
			findViewById(R.id.setteiichiran_userhojo).setOnClickListener(this);
			m_Debug++;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}
	/**
	 * Starts true and is cleared on the first call, so the body of OnLayoutInitialAfter runs once
	 * per instance however often layout happens.
	 */
	boolean m_OnLayoutInitialAfter_initial = true;
	@Override
	protected void OnLayoutInitialAfter()
	{
		m_Debug++;
		if(m_OnLayoutInitialAfter_initial)
		{
			m_OnLayoutInitialAfter_initial = false;
			try
			{
				m_Debug++;//lastorder
			}
			catch(Throwable e)
			{
				AppData.SCH2(e.toString());
			}
		}
	}
	/**
	 * lastorder
	 */
	@Override
	public void OnOK()
	{
		m_Debug++;
	}
	/**
	 * lastorder
	 */
	@Override
	public int OnCancel()
	{
		m_Debug++;
		return 0;
	}
	@Override
	public void onClick(View v)
	{
		try
		{
			int id = v.getId();
			if (id == R.id.idok_after || id == R.id.idok) {
				// m_parentBroadWindow must be set by the owner before a click; if it is null the
				// resulting exception is caught below and only reported through SCH2.
				m_parentBroadWindow.findViewById(R.id.idok_after).performClick();
				return;
			} else if (id == R.id.setteiichiran_juuki_auto) {
				try {
					// Unlike the other branches, this one has its own try, so a failing PushView
					// is reported here and the method returns normally.
					pappPointa.m_axBroad2.PushView(Br2PropJuukiAutoViewByCaliber.class.getName());
					m_Debug++;//lastorder
				} catch (Throwable e) {
					AppData.SCH2(e.toString());
				}
				return;
			} else if (id == R.id.setteiichiran_savesettei) {
				pappPointa.m_axBroad2.PushView(Br2PropFilesaveSetting.class.toString());
				return;
			} else if (id == R.id.setteiichiran_ml_sosin) {
				pappPointa.m_axBroad2.PushView(Br2PropMailsmtpsettingView.class.toString());
				return;
			} else if (id == R.id.setteiichiran_file_share_setting) {
				pappPointa.m_axBroad2.PushView(Br2PropSambaFileShareSettingView.class.toString());
				return;//setteiichiran_file_share_setting
			}
			else if (id == R.id.setteiichiran_userhojo) {
				pappPointa.m_axBroad2.PushView(Br2PropUserHojoSetting.class.toString());
				return;
			}
			else {
				//2段cxt-menu==========
				findViewById(R.id.setteiichiran_other_3).setOnClickListener(this);
				// The menu listener is attached to the clicked view itself, so onCreateContextMenu
				// below runs when that view's context menu is requested. The menu is rebuilt every
				// time and reads current config values.
				v.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null)
				{
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
						// A plain cancel entry whose callback does nothing; choosing it just
						// closes the menu.
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "キャンセル", 2400, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								return;
							}
						});
						final int idx1 = 2403;
						// The value returned from the registration is later passed to
						// menu.findItem, so it serves as the item id. The literal 2403 is the
						// number passed again to setGroupCheckable further down.
						final int idx2005 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "縦横比率特殊端末対応", idx1, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								// Flips the stored boolean and saves the map at once, so the new
								// value persists. Both branches show the same message telling the
								// user to restart.
								if(AppData.m_Configsys.GetPropBoolean("アスペクト比調整モード２") == false)
								{
									JAlertDialog2.showHai(pappPointa, "確認", "次回起動時から有効です。\n終了してください。");
									AppData.m_Configsys.SetPropBoolean("アスペクト比調整モード２", true);
									AppData.m_Configsys.SaveMap();
								}
								else
								{
									JAlertDialog2.showHai(pappPointa, "確認", "次回起動時から有効です。\n終了してください。");
									AppData.m_Configsys.SetPropBoolean("アスペクト比調整モード２", false);
									AppData.m_Configsys.SaveMap();
								}
							}
						});
						final int idx2 = 2404;
						final int idx2008 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "電池の最適化設定（OS）に移動", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								jbase3.SetDoze(pappPointa);
							}
						});
						// Recomputes the min/max extent of figure set 0 and then asks the 2D view
						// to recalculate and redraw with the new bounds.
						final int idx200801 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "ベクトルデータMinMax再計算", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								IOJZukeiContent zd = AppData2.GetZukeidata(0);
								zd.minmaxAutoSearchReCal();
								pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
							}
						});
						final int idx2009 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "図面初期化点（指定一点目）を削除", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "『画面には出ていない一点目データ』を削除します。\n(全体図が無駄に広がることを修正)\nよろしいですか？",
										"OK", "キャンセル",
										(b, ok) -> {
											if (JAlertDialog2.isOk(b, ok)) {
												IOPointExtraP pe = AppData2.GetPointEx();
												int i;
												boolean del = false;
												// Scans from the end so that removing index i never
												// shifts an element not yet visited. With m_knid
												// equal to 1 at indices 2 and 5, index 5 goes first,
												// then 2, and both are removed.
												for (i = pe.m_ExPointArrays.size() - 1; i != -1; i--) {
													if (pe.m_ExPointArrays.get(i).m_knid == 1)
													{
														pe.m_ExPointArrays.remove(i);
														del = true;
													}
												}
												// del tells the two toasts apart: at least one
												// removal, or no matching point at all.
												if (del) {
													Toast.makeText(pappPointa, "消去しました", Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(pappPointa, "データはありませんでした", Toast.LENGTH_SHORT).show();
												}
											}
										});
							}

						});


						// These three items appear only while debug mode is on.
						if (AppData.GetDebugMode() == true)
						{
							final int idx2010 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "使用期限（70時間猶予）を残り１分にする", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object obj) {
									// Sets the run-time minutes to the valid minutes minus one.
									// For example, a valid time of 100 writes 99. The value read
									// in the next line is not used.
									int gpsyuukou = AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分");
									AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
									AppData.m_ConfigInterData.SetPropVal("GPS稼動タイム分", String.valueOf(gpsyuukou - 1));
									AppData.m_ConfigInterData.SaveMap("gpsinfo");
									Toast.makeText(pappPointa, "減少させました", Toast.LENGTH_SHORT).show();
								}
							});
							final int idx2011 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "単純再描画（invalidate)", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object obj) {
									pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
								}
							});
							final int idx2012 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "再描画図形W実施", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object obj) {
									// Passing true to LoadShapeOfScreenOut2Thread starts the
									// off-screen shape reload; the menu returns without waiting
									// for it.
									pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
								}
							});
						}

						// The item is added only while the main document has the pseudo read-only
						// flag set, and choosing it clears that flag.
						if (AppData2.m_MainDocument.m_giziteki_ReadOnly) {
							final int idx2013 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "疑似ReadOnlyの解除", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object obj) {
									AppData2.m_MainDocument.m_giziteki_ReadOnly = false;
								}
							});
						}
						final int idx2014 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "レイヤ０のBBR使用の停止", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								// The BBR name is cleared only when layer 0 uses an outside file.
								// In either case the read-only flag is then cleared as well.
								if (AppData2.GetMtxLayerAll().GetMtxLayer(0).isOutsideFile()) {
									AppData2.GetMtxLayerAll().GetMtxLayer(0).SetFileBBRName(null);
									Toast.makeText(pappPointa, "外部ファイル（bbr)の使用を停止しました", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(pappPointa, "bbrを使用していません", Toast.LENGTH_SHORT).show();
								}
								AppData2.m_MainDocument.m_giziteki_ReadOnly = false;
							}
						});

						final int idx2015 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "Googleドライブの使用", idx2, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								// The menu display is controlled by a marker file's presence under
								// the path from CheckSDCard.
								final String fpath = jbase.CheckSDCard() + "aruqdata/" + "googledrive.txt";
								JAlertDialog2.showMessageType3B2_3(pappPointa, "googleDrive確認", "メニューに表示する[はい]、\n表示しない［いいえ］、\n戻る［戻る］の3択を選んでください。", "はい", "いいえ", "戻る",
										new JSimpleCallback.JSimpleCallbackObjectKahen()
										{
											@Override
											public void CallbackJump(Object[] thats, Object[] Outputs) {

												// Outputs[0] holds the chosen button. The value 1
												// writes the marker file and -1 deletes it; any
												// other value leaves the file as it is.
												int okClick = (Integer) Outputs[0];
												if (okClick == -1) {
													jbase.deleteFile(fpath);
													Toast.makeText(pappPointa, "次回起動時にメニューから無くなります。", Toast.LENGTH_SHORT).show();
												} else if (okClick == 1) {
													// The file's content is "success#" followed by the
													// date string from GetDateOfName.
													String s = "success#" + SYSTEMTIME.GetDateOfName();
													jbase.SaveTextFileAll(fpath, s);
													Toast.makeText(pappPointa, "次回起動時にメニューに表示されます。", Toast.LENGTH_SHORT).show();
												}
											}

										});

							}
						});
						final int idx20150001 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "カメラ撮影独自Exif書込み停止(check用)", 2405, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								// Same toggle-and-save pattern as the aspect-ratio item, but the
								// message differs for each direction.
								boolean b = AppData.m_Configsys.GetPropBoolean("独自EXIF書込停止");
								if (b == false) {
									JAlertDialog2.showHai(pappPointa, "確認", "[書込停止]適用しました。");
									AppData.m_Configsys.SetPropBoolean("独自EXIF書込停止", true);
									AppData.m_Configsys.SaveMap();
								} else {
									JAlertDialog2.showHai(pappPointa, "確認", "[書込停止]の停止を適用しました。");
									AppData.m_Configsys.SetPropBoolean("独自EXIF書込停止", false);
									AppData.m_Configsys.SaveMap();
								}

							}
						});
						final int idx201703291 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "GPSLOG消去用管理ﾌｧｲﾙ削除(check用)", 2406, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "GPS_LOG消去用Msg日付クリア(check用)\nよろしいですか？",
										"はい", "いいえ",
										(b, ok) -> {
											if (JAlertDialog2.isOk(b, ok)) {
												// Removes a fixed file under the app's internal
												// storage, and only after the user confirms.
												String fpath2 = "/data/user/0/zallavan.andaruq/files/gpslogdeleteinfo";
												jbaseFile.deleteFile2(fpath2);
											}
										});
							}
						});
						final int idx201703292 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "GPSLOG消去Msgを出さない", 2407, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								final String fpath = jbase.CheckSDCard() + "aruqdata/" + "gpslog_nondelete.txt";

								File f = new File(fpath);
								// Existence is checked once, when the menu item is chosen. The
								// lambda captures that d, so the confirmed action creates the file
								// if it was missing and deletes it if it existed.
								boolean d = f.exists();
								String msg = "";
								if (d == false)
								{
									msg = "GPS_LOG消去用の『メッセージを出さない(自動では削除されません)』で、\nよろしいですか？";
								}
								else
								{
									msg = "GPS_LOG消去用の『メッセージを出す（デフォルトの動作）』で、\nよろしいですか？";
								}

								JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", msg,
										"はい", "いいえ",
										(b, ok) -> {
											if (JAlertDialog2.isOk(b, ok)) {
												if (d == false) {
													// The marker file's content is the current local
													// time as text, after which the path is passed to
													// MediaScan2.
													jbaseFile.SaveTextFileAll(fpath, SYSTEMTIME.GetLocalTime().toString());
													jbaseFile.MediaScan2(pappPointa, fpath);
												}
												else
												{
													jbaseFile.deleteFile2(fpath);
												}
												JAlertDialog2.showHai(pappPointa, "確認", "次回起動時から有効です");
											}
										});
							}
						});

						final int idx20160221 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "点名のunicodeﾊｲﾌﾝのコンバート", 2408, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								int cantcount = 0;
								ArrayList<JZukeiContent> mZblockarray1 = AppData2.GetZukeidataAR(0);
								int i, size = mZblockarray1.size();
								// Walks every vertex of every figure in set 0; figures with no
								// vertices are skipped by the size check.
								for (i = 0; i < size; i++) {
									JZukeiContent ag = mZblockarray1.get(i);
									ArrayList<ApexFOne> afarray = ag.m_apexfarray;
									int i2;
									int num = afarray.size();
									if (afarray.size() > 0)
									{
										for( i2=0;i2<num;i2++)
										{
											ApexFOne af = afarray.get(i2);
											// U+2212 (minus sign) in point names becomes an ASCII hyphen
											if (af.m_tenname.indexOf("\u2212") != -1)
											{
												// replace converts every U+2212 in the name, but
												// cantcount goes up once per name. For example, a
												// name with two minus signs adds 1.
												af.m_tenname = af.m_tenname.replace("\u2212", "-");
												cantcount++;
											}
										}
									}
								}

								JAlertDialog2.showHai(pappPointa, "確認", String.format("%dの修正実施", cantcount));
							}
						});

						final int idx20160416 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "Bak消去メッセージ次回強制表示", 2408, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								SYSTEMTIME st = SYSTEMTIME.GetLocalTime();
								// The date written is the current local file time minus a fixed
								// offset, converted back to a SYSTEMTIME; the value from the line
								// above is overwritten.
								st = SYSTEMTIME.FileTimeToSystemTime(SYSTEMTIME.GetLocalTimeF() - 315360000000000L);
								JMapStringToStringInternal qjmap = new JMapStringToStringInternal();
								qjmap.m_context = pappPointa;
								// Each map is loaded before the single key is set and saved back,
								// so its other entries are kept.
								qjmap.LoadMap("gpslogdeleteinfo");
								qjmap.SetPropVal("GPSログ削除確認DATE", st.toStringYMD(null));
								qjmap.SaveMap("gpslogdeleteinfo");

								qjmap = new JMapStringToStringInternal();
								qjmap.m_context = pappPointa;
								qjmap.LoadMap("backup_deleteinfo");
								qjmap.SetPropVal("BAKUP削除確認DATE", st.toStringYMD(null));
								qjmap.SaveMap("backup_deleteinfo");

								Toast.makeText(pappPointa, "次回起動時有効", Toast.LENGTH_SHORT).show();

							}
						});
						final int idx20160816 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "同一座標BSP修復", 2400, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								IOJZukeiContent zd = AppData2.GetZukeidata(0);
								StringBuilder sb = new StringBuilder();
								try {
									// CheckTyohukuFumi2PointData returns the count shown in the
									// message and appends its details to sb, which is placed after
									// the count.
									int del = JZukeiContent.CheckTyohukuFumi2PointData(zd.m_ZData, sb);

									String addmsg = String.format("修正座標個数%d\n", del);
									JAlertDialog2.showHai(pappPointa, "確認", addmsg + sb.toString());
								} catch (Throwable e) {
									AppData.SCH2(e.toString());
								}
							}
						});

						final int idx20160816b = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "頂点なし図形のサーチと修復", 2400, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object obj) {
								IOJZukeiContent zd = AppData2.GetZukeidata(0);
								StringBuilder sb = new StringBuilder();
								try {
									int del = 0;
									int i;
									// Removes figures whose vertex list is null or empty, walking
									// backward for the same index reason as the point removal
									// above; sb stays empty here.
									for (i = zd.m_ZData.size() - 1; i != -1; i--) {
										if (zd.m_ZData.get(i).m_apexfarray == null || zd.m_ZData.get(i).m_apexfarray.size() == 0) {
											del++;
											zd.m_ZData.remove(i);
										}
									}

									String addmsg = String.format("削除図形数%d\n", del);
									JAlertDialog2.showHaiDismiss(pappPointa, "確認", addmsg + sb.toString(),
											(b, ok) -> pappPointa.DocumentSaveUpdate(false));
								} catch (Throwable e) {
									AppData.SCH2(e.toString());
								}
							}
						});


						// setGroupCheckable(group, true, false) marks the group checkable without
						// making it exclusive, so each item keeps its own check state.
						menu.setGroupCheckable(idx1, true, false);
						// The check marks are set from the stored config every time the menu is
						// built, so they show the value saved by the last toggle.
						if (AppData.m_Configsys.GetPropBoolean("アスペクト比調整モード２")) {
							menu.findItem(idx2005).setChecked(true);
						} else {

							menu.findItem(idx2005).setChecked(false);
						}

						boolean bs = AppData.m_Configsys.GetPropBoolean("独自EXIF書込停止");
						if (bs) {
							menu.findItem(idx20150001).setChecked(true);
						} else {
							menu.findItem(idx20150001).setChecked(false);
						}

						menu.setGroupCheckable(2405, true, false);


						// The check follows GetGGa_Log_DeletemessageNot rather than the file
						// existence test in that item's callback.
						if (AppData2.GetGGa_Log_DeletemessageNot()) {
							menu.findItem(idx201703292).setChecked(true);
						} else {
							menu.findItem(idx201703292).setChecked(false);
						}

						menu.setGroupCheckable(2407, true, false);


					}
				});
				// performLongClick raises the context menu through the listener set above.
				// Clearing the listener right after limits this menu to that single click, so an
				// ordinary long press on the view does not show it later.
				v.performLongClick();//menuが出てくる
				v.setOnCreateContextMenuListener(null);

			}

		}
		catch(Throwable e)
		{

			// Catches anything from the dispatch, including a null m_parentBroadWindow, and only
			// reports it as text.
			AppData.SCH2(e.toString());
		}
	}

}
