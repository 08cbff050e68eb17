/*
 * Handles taps and highlight drawing for a scroll-mode selection editor of points, lines and
 * polygons. A tap is passed to the point, line and polygon snap checks in that order; the
 * overridden snap callbacks open a modeless info dialog, and a tap that hits nothing can set a
 * navigation target from the navi layer. The open dialog and its highlighted shape live in the
 * nested JMiniApexInfoWnd, which VirualDraw reads on every frame and which clearApexInfo resets
 * before any new dialog opens. Delete and polyline actions run from a context menu plus a
 * confirmation dialog, clear the undo history, and reload the screen's shapes.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2VecdatalgView;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2017.modelessdlg.ModelessOfApex;
import zallavan.aruq2017.modelessdlg.ModelessOfLine;
import zallavan.aruq2017.modelessdlg.ModelessOfPolyInfo;
import zallavan.aruq2017.modelessdlg.ModelessOfPolygon;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JFPoint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 選択編集モード(スクロールモード)
 */
public class cmHen3ClickVectorScroll extends cmHenS2DirectScInterCaller {
	static int m_Debug = 0;
	public JMiniApexInfoWnd m_apexInfo = null;		//頂点情報モードレスリスト
	/**
	 * Set when an edit view is scheduled to open, so the next redraw highlights the tapped shape
	 * during the delay; the posted runnable clears it again.
	 */
	JZukeiContent m_delayDispvecter2022 = null;//編集を開く図形 ＊遅延起動で使用します

	/**
	 * The holder shares this mode's view so that clearApexInfo can invalidate the same canvas that
	 * VirualDraw paints.
	 */
	public cmHen3ClickVectorScroll(ActAndAruqActivity appa, A2DView view) {
		super(appa, view);
		m_apexInfo = new JMiniApexInfoWnd(view);
	}

	@Override
	public void InitialingStart() {
		super.InitialingStart();
		// Runs after the base setup so that a restarted mode never keeps a dialog or highlight
		// from an earlier session.
		m_apexInfo.clearApexInfo();
	}

	@Override
	public boolean onSingleTapUpSnapPolygon(final JZukeiContent polygondata, final int _hitindex) {
		try {
			// When this flag is on, no info dialog is shown: the shape is kept for a 400 ms
			// highlight, and then the edit view is pushed. The runnable nulls the field first, so
			// VirualDraw moves on to drawing the pushed view's own content. InitStarter gets true
			// for polygon mode, the whole data set from GetZukeidata(0), and the hit index rather
			// than the tapped object.
			if (AppData.m_Configsys.GetPropBoolean("ShowHentyouDialog")) {
				m_delayDispvecter2022 = polygondata;
				m_proc_HoldView.invalidate();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						m_delayDispvecter2022 = null;
						final Br2VecdatalgView view = (Br2VecdatalgView) (pappPointa.m_axBroad2.PushView(Br2VecdatalgView.class.getName(), true));
						view.InitStarter(true, AppData2.GetZukeidata(0), _hitindex);
					}
				};
				ActAndAruqActivity.m_handler.postDelayed(r, 400);
				return true;
			}
			return ShowPolygonZokuseiDlg(polygondata, _hitindex);
		} catch (Throwable e) {
			// Any failure is logged and still reported as handled.
			AppData.SCH2(e.toString() + "101#");
			return true;
		}
	}

	@Override
	public boolean onSingleTapUpSnapLine(final JZukeiContent polygondata, final int _hitindex) {
		// A null shape returns false, so the tap is reported as not handled; the polygon callback
		// has no such check.
		if (polygondata == null) return false;
		try {
			if (AppData.m_Configsys.GetPropBoolean("ShowHentyouDialog")) {
				m_delayDispvecter2022 = polygondata;
				m_proc_HoldView.invalidate();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						m_delayDispvecter2022 = null;
						final Br2VecdatalgView view = (Br2VecdatalgView) (pappPointa.m_axBroad2.PushView(Br2VecdatalgView.class.getName(), true));
						// false opens the edit view in line mode; otherwise the flow matches the
						// polygon callback.
						view.InitStarter(false, AppData2.GetZukeidata(0), _hitindex);
					}
				};
				ActAndAruqActivity.m_handler.postDelayed(r, 400);
				return true;
			}
			boolean b = ShowLineZokuseiDlg(polygondata, _hitindex);
			return b;
		} catch (Throwable e) {
			AppData.SCH2(e.toString() + "102#");
			// Unlike the polygon callback, a failure here returns false.
			return false;
		}
	}

	@Override
	public boolean onSingleTapUpSnap(final ApexFOne snaped, JDPoint cadPos) {
		if (snaped == null) return false;
		try {
			// The point dialog is stored in the holder, and its OK button clears both the dialog
			// and the highlight. Setting m_RinsetApex makes VirualDraw draw a red circle at the
			// point. The method returns true even if building the dialog fails.
			m_apexInfo.m_apexDataInfo = new ModelessOfApex(pappPointa, pappPointa.GetCadScreenFromBroad2());
			m_apexInfo.m_apexDataInfo.SetCaption("点情報");
			m_apexInfo.m_apexDataInfo.SetZokuseiData(snaped);
			m_apexInfo.m_apexDataInfo.SetOnItemClickOKButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_apexInfo.clearApexInfo();
				}
			});
			m_apexInfo.m_RinsetApex = snaped;
			m_proc_HoldView.invalidate();
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		return true;
	}

	//ここではＵＩだけを出す
	public boolean ShowPolygonZokuseiDlg(final JZukeiContent vectordata, final int _hitindex) {
		if (vectordata == null) return false;//既に図形情報が消えている場合
		// Any earlier dialog is removed first, because the holder tracks only one dialog and one
		// highlighted shape at a time.
		m_apexInfo.clearApexInfo();
		try {
			m_apexInfo.m_PolygonDataInfo = new ModelessOfPolygon(pappPointa, pappPointa.GetCadScreenFromBroad2());
			m_apexInfo.m_PolygonDataInfo.SetCaption("ポリゴン情報");
			m_apexInfo.m_PolygonDataInfo.SetZokuseiData(vectordata);
			// This button closes the info dialog and opens the edit view in polygon mode for the
			// same hit index.
			m_apexInfo.m_PolygonDataInfo.SetHentyoDispBtnCallback(v -> {
				m_apexInfo.clearApexInfo();
				final Br2VecdatalgView view = (Br2VecdatalgView) (pappPointa.m_axBroad2.PushView(Br2VecdatalgView.class.getName(), true));
				view.InitStarter(true, AppData2.GetZukeidata(0), _hitindex);
			});
			m_apexInfo.m_PolygonDataInfo.SetOnItemClickOKButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_apexInfo.clearApexInfo();
				}
			});
			m_apexInfo.m_PolygonDataInfo.SetOnItemClickDeleteButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// false makes the context menu offer the polygon titles and the polygon-only
					// polyline item.
					ShowContextMenuByPoly(v, false);
				}
			});
			// Set last, so the blue polygon highlight appears only after the dialog was fully
			// built.
			m_apexInfo.m_RinsetsuPolygon = vectordata;
			m_proc_HoldView.invalidate();
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		return true;
	}

	@Override
	public boolean ShowLineZokuseiDlg(final JZukeiContent vectordata, final int _hitindex) {
		if (vectordata == null) return false;//既に図形情報が消えている場合
		m_apexInfo.clearApexInfo();
		try {
			m_apexInfo.m_LineDataInfo = new ModelessOfLine(pappPointa, pappPointa.GetCadScreenFromBroad2());
			m_apexInfo.m_LineDataInfo.SetCaption("ライン情報");
			m_apexInfo.m_LineDataInfo.SetZokuseiData(vectordata);
			// Same as the polygon path, but false selects line mode in the edit view.
			m_apexInfo.m_LineDataInfo.SetHentyoDispBtnCallback(v -> {
				m_apexInfo.clearApexInfo();
				final Br2VecdatalgView view = (Br2VecdatalgView) (pappPointa.m_axBroad2.PushView(Br2VecdatalgView.class.getName(), true));
				view.InitStarter(false, AppData2.GetZukeidata(0), _hitindex);
			});
			m_apexInfo.m_LineDataInfo.SetOnItemClickOKButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_apexInfo.clearApexInfo();
				}
			});
			m_apexInfo.m_LineDataInfo.SetOnItemClickDeleteButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowContextMenuByPoly(v, true);
				}
			});
			// Lines are highlighted in red by VirualDraw.
			m_apexInfo.m_RinsetLine = vectordata;
			m_proc_HoldView.invalidate();
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		return true;
	}

	//ライン・ポリゴン情報(前後送り)を出す
	public void ShowPolyInfoDlg(JZukeiContent vectordata, ModelessOfPolyInfo.DlgType type) {
		m_apexInfo.clearApexInfo();
		// This dialog stays local and is never stored in the holder, so its OK button removes it
		// directly; clearApexInfo and onCancel do not see it.
		final ModelessOfPolyInfo info = new ModelessOfPolyInfo(pappPointa, pappPointa.GetCadScreenFromBroad2(), type);
		info.SetCaption(type == ModelessOfPolyInfo.DlgType.DLGTYPE_LINE ? "ライン情報" : "ポリゴン情報");
		info.SetZokuseiData(vectordata);
		info.SetOnItemClickOKButton(v -> info.removeView());
	}


	//ライン・ポリゴンデータが使用可能な基でコンテキストメニューを表示します
	private void ShowContextMenuByPoly(final View findComponent_noctx, final boolean is_line) {
		try {
			// The listener is installed only for this call. performLongClick makes the view build
			// its context menu through it, and the listener is removed right after, so later long
			// clicks on the button show no menu. Menu item callbacks run later, when the user
			// picks one.
			findComponent_noctx.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(is_line) {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View contextViewOwner, ContextMenu.ContextMenuInfo menuInfo) {
					{
						String title = String.format("キャンセル");
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2400, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object arg) {
							}
						});
					}

					{
						// m_HolderObject is cast to Boolean; true selects the line wording and the
						// line dialog in every item below.
						String title = (Boolean) m_HolderObject ? String.format("ライン削除") : String.format("ポリゴン削除");
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2400, 1, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object completeArg) {
								JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認", "削除してよろしいですか？",
										"はい", "キャンセル",
										new Dismiss2() {
											@Override
											public void DissmasFunction(Bundle result, boolean taskIsFinish) {
												// On confirmation, the undo history is cleared
												// before the change. The shape's id is taken from
												// whichever dialog matches the flag, and
												// KusizasiZukeiKensaku turns it into indexes for
												// DEL_Zukei_Indexs. The cached extents are then
												// cleared and the shapes reloaded so the screen
												// matches the data.
												if (result != null && result.getBoolean("result")) try {
													AppData2.m_undoSystemControl.clearM(true);
													final String searchID;
													if ((Boolean) m_HolderObject)
														searchID = m_apexInfo.m_LineDataInfo.GetProcessingZukeiContent().m_id;
													else searchID = m_apexInfo.m_PolygonDataInfo.GetProcessingZukeiContent().m_id;
													final IOJZukeiContent vectordata = AppData2.GetZukeidata(0);
													vectordata.DEL_Zukei_Indexs(vectordata.KusizasiZukeiKensaku(searchID));
													m_apexInfo.clearApexInfo();
													AppData2.GetZukeidata(0).VecMinMaxCacheClear();
													m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
													m_proc_HoldView.invalidate();
												} catch (Throwable e) {
													AppData.SCH2(e.toString());
												}
											}
										});
							}
						});
					}
					{
						String title = (Boolean) m_HolderObject ? String.format("ライン削除(構成点を残す)") : String.format("ポリゴン削除(構成点を残す)");
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2400, 1, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object completeArg) {
								JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認", "構成点の残す図形削除をしてよろしいですか？",
										"はい", "キャンセル",
										new Dismiss2() {
											@Override
											public void DissmasFunction(Bundle result, boolean taskIsFinish) {
												if (result != null && result.getBoolean("result")) try {
													AppData2.m_undoSystemControl.clearM(true);
													final String searchID;
													final IOJZukeiContent vecdata = AppData2.GetZukeidata(0);
													if ((Boolean) m_HolderObject) {
														searchID = m_apexInfo.m_LineDataInfo.GetProcessingZukeiContent().m_id;
														// The shape's vertex array goes to
														// ZukeDelAndTentenADDMake2 before the shape's index
														// is looked up, so that call has already run even if
														// the index check below fails.
														vecdata.ZukeDelAndTentenADDMake2(m_apexInfo.m_LineDataInfo.GetProcessingZukeiContent().m_apexfarray);
													} else {
														searchID = m_apexInfo.m_PolygonDataInfo.GetProcessingZukeiContent().m_id;
														vecdata.ZukeDelAndTentenADDMake2(m_apexInfo.m_PolygonDataInfo.GetProcessingZukeiContent().m_apexfarray);
													}
													ArrayList<Integer> deleteZukeiIndexs = new ArrayList<Integer>();
													final int del_zukeiidx = vecdata.GetZukeiIndexFromBspIDBack(searchID);
													// The index must be non-negative and below
													// m_ZData.size(); otherwise an error is logged and
													// the method returns without closing the dialog or
													// redrawing.
													if (del_zukeiidx >= 0 && vecdata.m_ZData.size() > del_zukeiidx) {
														deleteZukeiIndexs.add(del_zukeiidx);
														vecdata.DEL_Zukei_Indexs(deleteZukeiIndexs);
													} else {
														AppData.SCH2("図形削除内部エラー　KM9-21344");
														return;
													}
													m_apexInfo.clearApexInfo();
													AppData2.GetZukeidata(0).VecMinMaxCacheClear();
													m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
													m_proc_HoldView.invalidate();
												} catch (Throwable e) {
													AppData.SCH2(e.toString());
												}
											}
										});
							}
						});
					}
					// Only polygons get the option to turn into a polyline.
					if (!(Boolean) m_HolderObject) {
						//＃ポリゴン→ポリライン化＃ポリゴン専用＃
						{
							String title = String.format("ポリゴン解除(ポリライン化)");
							pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2400, 1, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object completeArg) {
									JAlertDialog2.showMessageType2Dismiss
											(pappPointa, "解除確認", "ポリラインになります。\nよろしいですか？",
													"はい", "キャンセル",
													new Dismiss2() {
														@Override
														public void DissmasFunction(Bundle result, boolean taskIsFinish) {
															if (result != null && result.getBoolean("result")) try {
																AppData2.m_undoSystemControl.clearM(true);
																if (!(Boolean) m_HolderObject) {
																	final JZukeiContent vecdata = m_apexInfo.m_PolygonDataInfo.GetProcessingZukeiContent();
																	// The polygon flag is dropped, and the first vertex
																	// is appended at the end so the open polyline still
																	// returns to its start: vertices A,B,C become
																	// A,B,C,A. The update time is stamped.
																	vecdata.setPolygonFlag2(false);
																	ApexFOne topTenten = vecdata.m_apexfarray.get(0);//＃始点を末尾に追加
																	vecdata.m_apexfarray.add(topTenten);
																	vecdata.m_updateDate = SYSTEMTIME.GetLocalTimeF();
																}
																m_apexInfo.clearApexInfo();
																m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
																m_proc_HoldView.invalidate();
															} catch (Throwable e) {
																AppData.SCH2(e.toString());
															}
														}
													});
								}
							});
						}
					}//ポリライン処理
					{
						String title = String.format("属性表示切替");
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2400, 2, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object completeArg) {
								try {
									// Flips the stored flag and saves it, then toggles the
									// attribute section of whichever dialog is open; a failure
									// here is ignored.
									AppData.m_Configsys.SetPropBoolean("PolyShowZokusei", !(AppData.m_Configsys.GetPropBoolean("PolyShowZokusei")));
									AppData.m_Configsys.SaveMap();
									if ((Boolean) m_HolderObject) {
										m_apexInfo.m_LineDataInfo.ChangeVisivirity(R.id.Linear_Zokusei);
									} else {
										m_apexInfo.m_PolygonDataInfo.ChangeVisivirity(R.id.Linear_Zokusei);
									}
								} catch (Throwable e) {
									e.toString();
								}
							}
						});
					}
				}
			});
			findComponent_noctx.performLongClick();
			// Reset right after the long click, so the one-shot listener never fires again.
			findComponent_noctx.setOnCreateContextMenuListener(null);
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	//図形にスナップしなかった時はナビレイヤーの点を目標点に設定する
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		try {
			// Any open dialog closes on every tap before a new hit test.
			m_apexInfo.clearApexInfo();
			// The snap checks short-circuit, so the navi fallback runs only when no point, line or
			// polygon was hit and the non-navi option is off.
			if (!onSingleTapUpSnapB(event, false) && !onSingleTapUpSnapLineB(event) && !onSingleTapUpSnapPolygonB(event)
					&& !AppData2.GetNonNaviModeOption()) {
				float x = event.getX();
				float y = event.getY();
				JDPoint cadPos = new JDPoint();
				m_proc_HoldView.GetCalZahyoCtoK(x, y, cadPos);
				// Both CAD coordinates are trimmed with suti_cut before the navi-layer search.
				cadPos.x = jkeisan.suti_cut(cadPos.x, 3, 1);
				cadPos.y = jkeisan.suti_cut(cadPos.y, 3, 1);
				final ApexFOne naviApex = SearchApexSelecterNaviLayer(x, y, cadPos.x, cadPos.y);
				if (naviApex != null) {
					// When direction display is off, the user is asked first, and confirming turns
					// it on. When it is already on, the target is set at once and a toast confirms
					// it.
					if (!AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示")) {
						String message = String.format("[%s]を目標点にしてナビを開始しますか？", naviApex.m_tenname);
						JAlertDialog2.showMessageType2Dismiss(pappPointa, "目標点", message, "はい", "キャンセル",
								(result, taskIsFinish) -> {
									if (JAlertDialog2.isOk(result, taskIsFinish)) {
										AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", true);
										// The target is stored as "name,x,y" with three decimals
										// in a fixed locale, e.g. P1 at 12.3456, -7.1 gives
										// "P1,12.346,-7.100". The arrival flag is reset so the new
										// target counts as not yet reached.
										String target = String.format(Locale.US, "%s,%.3f,%.3f", naviApex.m_tenname, naviApex.m_x, naviApex.m_y);
										AppData.m_Configsys.SetPropVal("目標点最新SEL", target);
										AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
										AppData.ConfigsysSave();
										pappPointa.GetCadScreenFromBroad2().SetDisplayStatus(null, null);
										m_proc_HoldView.invalidate();
									}
								});
					} else {
						String tenname = naviApex.m_tenname;
						String target = String.format(Locale.US, "%s,%.3f,%.3f", tenname, naviApex.m_x, naviApex.m_y);
						AppData.m_Configsys.SetPropVal("目標点最新SEL", target);
						AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
						AppData.ConfigsysSave();
						Toast.makeText(pappPointa, "目標を[" + tenname + "]に設定しました", Toast.LENGTH_SHORT).show();
						m_proc_HoldView.invalidate();
					}
				}
			}
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		// Every tap is reported as handled, whether or not anything was hit.
		return true;
	}

	@Override
	public boolean onUndo() {
		// Returns false with no change when nothing is left to undo.
		if (AppData2.m_undoSystemControl.GetUndoCount() <= 0) {
			return false;
		}
		// Undo works on data set 0, and then the shapes are reloaded on the 2D view of the current
		// screen rather than on m_proc_HoldView.
		AppData2.m_undoSystemControl.undoAttackDec2018D(AppData2.GetZukeidata(0), null);
		A2DView iv = pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView;
		// The result tells whether undo steps remain after this one, e.g. a count of 1 that drops
		// to 0 returns false.
		boolean isUseUNDO = (AppData2.m_undoSystemControl.GetUndoCount() > 0);
		iv.LoadShapeOfScreenOut2Thread(true);
		iv.invalidate();
		return isUseUNDO;
	}

	@Override
	public void onCancel() {
		try {
			{
				// Only one action per cancel, in priority order: close the snap list, else close
				// the info dialog, else offer undo if undo steps exist, else ask to finish.
				if (m_snapList != null && m_snapList.m_miniSnapList != null) {
					m_snapList.clearApexList();
				} else if (m_apexInfo.isVisibleModeress()) {
					m_apexInfo.clearApexInfo();
				} else {
					if (AppData2.m_undoSystemControl.GetUndoCount() > 0) {
						pappPointa.UndoMessagebox(1);
					} else {
						pappPointa.FinishKakuninTryHantei();
					}
				}
			}
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	public void onCancelOld() {
	}

	@Override
	public void VirualDraw(Canvas canvas) {
		super.VirualDraw(canvas);
		// The scroll offset is applied only while a scroll is in progress; otherwise the highlight
		// is drawn at offset 0,0.
		JFPoint scrollSabun = GetScrollSabun();
		boolean isScrolling = GetScrollingFlag();
		try {
			JFPoint scroll = new JFPoint(scrollSabun.x, scrollSabun.y);
			if (!isScrolling) {
				scroll.y = scroll.x = 0;
			}
			// Only one highlight is drawn, in priority order: point, polygon, line, delayed shape,
			// then the content of the current edit view. Polygons are drawn in blue, lines and
			// points in red.
			if (m_apexInfo.m_RinsetApex != null) {
				JDrawSp.CircleDraw1(canvas, m_apexInfo.m_RinsetApex, m_proc_HoldView, Color.rgb(255, 16, 16), scroll.x, scroll.y);
			} else if (m_apexInfo.m_RinsetsuPolygon != null) {
				JDrawSp.PolygonDraw1(canvas, m_apexInfo.m_RinsetsuPolygon, m_proc_HoldView, Color.rgb(16, 16, 255), scroll.x, scroll.y);
			} else if (m_apexInfo.m_RinsetLine != null) {
				JDrawSp.LineDraw1(canvas, m_apexInfo.m_RinsetLine, m_proc_HoldView, Color.rgb(255, 16, 16), scroll.x, scroll.y);
			} else if (m_delayDispvecter2022 != null) {
				if (m_delayDispvecter2022.m_polygonflag) {
					JDrawSp.PolygonDraw1(canvas, m_delayDispvecter2022, m_proc_HoldView, Color.rgb(16, 16, 255), scroll.x, scroll.y);
				} else {
					JDrawSp.LineDraw1(canvas, m_delayDispvecter2022, m_proc_HoldView, Color.rgb(255, 16, 16), scroll.x, scroll.y);
				}
			} else {
				// This case is reached once the delayed runnable has cleared m_delayDispvecter2022
				// and pushed the edit view.
				if (pappPointa.m_axBroad2.isCurrentView(Br2VecdatalgView.class.getName())) {
					Br2VecdatalgView view = (Br2VecdatalgView) (pappPointa.m_axBroad2.GetCurrentView());
					final JZukeiContent vectordata = view.m_vectorSupport.GetDispingDataOneContent();
					if (vectordata != null) {
						if (view.m_PolygonMode) {
							JDrawSp.PolygonDraw1(canvas, vectordata, m_proc_HoldView, Color.rgb(16, 16, 255), scroll.x, scroll.y);
						} else {//line
							JDrawSp.LineDraw1(canvas, vectordata, m_proc_HoldView, Color.rgb(255, 16, 16), scroll.x, scroll.y);
						}
					}
				}
			}
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	@Override
	public String GetModeName() {
		String ss = "";
		return ss;
	}

	/**
	 * 頂点情報UI(モードレスダイアログ)
	 */
	public static class JMiniApexInfoWnd {
		/**
		 * The highlighted shapes are private, but the enclosing class reads and sets them
		 * directly; only one of the three is set at a time.
		 */
		private ApexFOne m_RinsetApex = null;
		public ModelessOfApex m_apexDataInfo = null;

		private JZukeiContent m_RinsetLine = null;
		private ModelessOfLine m_LineDataInfo = null;

		private JZukeiContent m_RinsetsuPolygon = null;
		private ModelessOfPolygon m_PolygonDataInfo = null;

		A2DView m_proc_HoldView;

		public JMiniApexInfoWnd(A2DView _frontview) {
			m_proc_HoldView = _frontview;
		}

		/**
		 * True while any dialog reference is held, regardless of whether a highlight is set.
		 */
		public boolean isVisibleModeress() {
			if (m_apexDataInfo != null || m_LineDataInfo != null || m_PolygonDataInfo != null) return true;
			return false;
		}

		//開放処理
		public boolean clearApexInfo() {
			// With no dialog held, it returns true at once and leaves any highlight field
			// untouched.
			if (m_apexDataInfo == null && m_LineDataInfo == null && m_PolygonDataInfo == null) {
				return true;
			}
			boolean isSuccess = true;
			try {
				// Only the first non-null dialog is removed, following the else-if order.
				if (m_apexDataInfo != null) isSuccess = m_apexDataInfo.removeView();
				else if (m_LineDataInfo != null) isSuccess = m_LineDataInfo.removeView();
				else if (m_PolygonDataInfo != null) isSuccess = m_PolygonDataInfo.removeView();
			} catch (Throwable e) {
				// If removeView throws, the error is logged and isSuccess keeps its last value,
				// which is true.
				AppData.SCH2(e.toString());
			} finally {
				// The finally block always runs, so every reference is nulled even after a
				// failure. The view is redrawn only when a highlight was shown, so the highlight
				// vanishes.
				if ((m_RinsetApex != null || m_RinsetLine != null || m_RinsetsuPolygon != null)) {
					m_proc_HoldView.invalidate();
				}
				m_apexDataInfo = null;
				m_RinsetApex = null;
				m_LineDataInfo = null;
				m_RinsetLine = null;
				m_RinsetsuPolygon = null;
				m_PolygonDataInfo = null;
			}
			return isSuccess;
		}
	}
}
