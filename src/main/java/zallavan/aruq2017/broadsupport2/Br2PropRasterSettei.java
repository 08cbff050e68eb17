/*
 * Settings panel for up to four raster groups. It inflates its layout, sends every button to a
 * single onClick dispatcher, and copies stored config into the widgets: raster display, border,
 * current group and the overall-map ratio spinner. Per-group buttons load rasters through a pushed
 * import view, erase a group's settings, rebuild or clear its overall map, or show details. All of
 * them act on the shared layer list from AppData2.GetRaster(), indexed 0–3 by group. The OK
 * buttons write widget state back to config and layer names, drop trailing empty layers and save;
 * OnOK then flushes raster buffers, reloads and redraws the 2D view and pops the panel.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.RasterAllmapMake;
import zallavan.aruq2017.base3.smallpac.jbaseBitmap;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;

import java.io.File;
import java.util.ArrayList;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public class Br2PropRasterSettei extends AxViewBase2 implements View.OnClickListener{
	/**
	 * The hosting activity, cast from the constructor's context. It is used for toasts and
	 * dialogs, for pushing the import view, and for reaching the 2D view that OnOK refreshes.
	 */
	BearAruqPlaceActivity pappPointa = null;
	/**
	 * Maps the four group radio buttons to indices 0–3, so getCheckIndexa() returns the same index
	 * the layer list uses.
	 */
	RaddioButtonGroup2 m_radioGroup;
	/**
	 * Group index that was current when the panel opened. The OK branch compares it with the newly
	 * chosen index to decide whether the old group's bitmaps are released.
	 */
	int bak_chkcurrentnum;
	/**
	 * Compared in OnOK with the current "pOSM表示" config value; a difference triggers
	 * RecalRedrawOn(true).
	 */
	int bakup_osm_disp;

	public Br2PropRasterSettei(Context context){
		super(context);
		m_radioGroup = new RaddioButtonGroup2();
		bak_chkcurrentnum = 0;
		bakup_osm_disp = 0;
		// The cast is needed because later code reaches activity-only members such as
		// m_Aruq2DContenaView and m_axBroad2; a different Context type throws here, before the try
		// block.
		pappPointa = (BearAruqPlaceActivity)context;
		// The whole setup is inside one try block. Any failure is only logged via SCH2, so the
		// panel can be left with some listeners or values unset.
		try{
			//宣言
			BearAruqPlaceActivity activity = (BearAruqPlaceActivity) context;
			LayoutInflater factory = activity.getLayoutInflater();
			factory.inflate(R.layout.br2_prop_rastersettei_view, this);
			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.idok_after).setOnClickListener(this);
			findViewById(R.id.rasset_gr1_allmaprm).setOnClickListener(this);
			findViewById(R.id.rasset_gr2_allmaprm).setOnClickListener(this);
			findViewById(R.id.rasset_gr3_allmaprm).setOnClickListener(this);
			findViewById(R.id.rasset_gr4_allmaprm).setOnClickListener(this);
			findViewById(R.id.rasset_gr1_sansyou_taikyuu).setOnClickListener(this);
			// The endurance-test button stays visible and clickable only in debug mode; otherwise
			// it is removed from the layout with GONE.
			if(AppData.GetDebugMode() == true) {
			}else {
				findViewById(R.id.rasset_gr1_sansyou_taikyuu).setVisibility(View.GONE);
			}
			findViewById(R.id.rasset_gr1_sansyou).setOnClickListener(this);
			findViewById(R.id.rasset_gr2_sansyou).setOnClickListener(this);
			findViewById(R.id.rasset_gr3_sansyou).setOnClickListener(this);
			findViewById(R.id.rasset_gr4_sansyou).setOnClickListener(this);
			findViewById(R.id.rasset_gr1_erase).setOnClickListener(this);
			findViewById(R.id.rasset_gr2_erase).setOnClickListener(this);
			findViewById(R.id.rasset_gr3_erase).setOnClickListener(this);
			findViewById(R.id.rasset_gr4_erase).setOnClickListener(this);
			findViewById(R.id.rasset_hojo_menu).setOnClickListener(this);
			
			// The parent is set before the ids are registered, and the ids are registered in group
			// order. Group 1 therefore maps to index 0, which onClick, AutoDataKakutyou and the
			// loaders all treat as layer 0.
			m_radioGroup.setInitialParent(this);
			m_radioGroup.addIdIdexa(R.id.rasset_gr1_number, 0);
			m_radioGroup.addIdIdexa(R.id.rasset_gr2_number, 1);
			m_radioGroup.addIdIdexa(R.id.rasset_gr3_number, 2);
			m_radioGroup.addIdIdexa(R.id.rasset_gr4_number, 3);

			// Only the value 1 checks a box. Any other stored value leaves the checkbox in its
			// layout default.
			int dispp = AppData.m_Configsys.GetPropInt("pAR_RasterLook");
			int borderp = AppData.m_Configsys.GetPropInt("pm_propa_RasterBorder");
			int chkcurrentnum = AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
			// Kept so the OK branch can tell whether the current group changed while the panel was
			// open.
			bak_chkcurrentnum = chkcurrentnum;
			m_radioGroup.setCheckIndexa(chkcurrentnum);
			CheckBox chkbox = (CheckBox) findViewById(R.id.rasset_disp);
			CheckBox chk2box = (CheckBox) findViewById(R.id.rasset_wakudisp);
			if(dispp == 1){
				chkbox.setChecked(true);
			}
			if(borderp == 1){
				chk2box.setChecked(true);
			}
			findViewById(R.id.rasset_gr1_syousai).setOnClickListener(this);
			findViewById(R.id.rasset_gr2_syousai).setOnClickListener(this);
			findViewById(R.id.rasset_gr3_syousai).setOnClickListener(this);
			findViewById(R.id.rasset_gr4_syousai).setOnClickListener(this);
			findViewById(R.id.rasset_re_set_test).setOnClickListener(this);
			// Fills the name fields and detail-button visibility from the current layer list, so
			// reopening the panel shows loaded groups.
			LayerNameReflesh();
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs on every layout pass, after the superclass has positioned the children.
		LayoutAutoResizeing();

	}
	@Override
	protected void OnLayoutInitialAfter(){
		// The spinner is filled after the first layout, not in the constructor, so its adapter is
		// set once the view hierarchy has been laid out.
		SpinnerSet();
	}
	/**
	 * Fills the ratio spinner with full-width labels and selects the entry that matches the stored
	 * "ラスタ全体図有効倍率" value.
	 */
	private void SpinnerSet(){
		try{
			//スピナーデータセット
			ArrayAdapter<String> adapterrad = new ArrayAdapter<String>(pappPointa, R.layout.spinnertext_frontdisp1);
			adapterrad.setDropDownViewResource(R.layout.spinnertext1);
			adapterrad.add("２倍");
			adapterrad.add("４倍");
			adapterrad.add("８倍");
			adapterrad.add("１６倍");
			adapterrad.add("３２倍");
			adapterrad.add("６４倍");
			adapterrad.add("１２８倍");
			adapterrad.add("２５６倍");

			Spinner spinnerrad = (Spinner) findViewById(R.id.spinner1);
			spinnerrad.setAdapter(adapterrad);
			//スピナーの選択値セット
			{
				int ikvalue = AppData.m_Configsys.GetPropInt("ラスタ全体図有効倍率");
				int yukoukibanint= 0;
				int maxcnt = adapterrad.getCount();
				// Each label is converted to a number by turning full-width digits into half-width
				// and stripping 倍. For example, "１６倍" becomes "16", which is 16. A stored value of
				// 16 therefore selects index 3. If no label matches, index 0 ("２倍") stays
				// selected.
				for(int i=0;i<maxcnt;i++){
					String neir = adapterrad.getItem(i);
					int valb = Integer.parseInt(jbase.changeNumFullToHalf(neir).replace("倍",""));
					if(ikvalue == valb){
						yukoukibanint = i;
					}
				}
				spinnerrad.setSelection(yukoukibanint);
			}
		}catch (Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	/**
	 *キャンセルボタンクリック
	 */
	@Override
	public void OnCancel(){
		// Cancel does the same refresh and pop as OK. Because the config and layer-name writes
		// happen only in the OK branch of onClick, edits made in the panel are not saved on
		// cancel. Layers already loaded or erased through the group buttons stay changed.
		OnOK();
	}
	/**
	 *OKボタンクリック（子クラス実装）
	 */
	@Override
	public void OnOK(){
		try{
			//表示を更新しなければならない場合＞＞
			pappPointa.m_Aruq2DContenaView.m2DView.m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();
				pappPointa.m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
				//再読み込み⇒画面更新
				pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
				pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
			// The panel pops itself before the document is marked as changed, so later steps run
			// with this view already removed from the stack.
			m_parentKanriClass2.popView();
			//保存マーク書き込み
			pappPointa.DocumentSaveUpdate(false);
			int osmdisp = AppData.m_Configsys.GetPropInt("pOSM表示");
			if(bakup_osm_disp != osmdisp){
				// A failed OSM redraw is swallowed here, so it never stops the rest of OnOK.
				try {
					pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);
				}catch (Throwable e){}
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	/**
	 * Confirms with the user and then rebuilds the overall map of one group through
	 * RasterAllmapMake.AllMapMake2. Before asking, it rejects four cases with a toast: a missing
	 * layer, a layer with no areas, a first area with no rasters, and a first area with exactly
	 * one raster, which needs no rebuild.
	 */
	public void AllMapMake(int taiyouselnum){
		try{
			IORasterContent rasterdata = AppData2.GetRaster();
			if(rasterdata.m_RasterLayerAll.size() <= taiyouselnum){
				Toast.makeText(pappPointa, "レイヤデータは存在しません。［参照］をタップしてください", Toast.LENGTH_SHORT).show();
				return;
			}
			if(rasterdata.m_RasterLayerAll.get(taiyouselnum).m_RasterArea.size() < 1){
				Toast.makeText(pappPointa, "レイヤデータは存在しません(2)。［参照］をタップしてください", Toast.LENGTH_SHORT).show();
				return;
			}
			if(rasterdata.m_RasterLayerAll.get(taiyouselnum).m_RasterArea.get(0).m_RasterArrays.size() == 0){
				Toast.makeText(pappPointa, "レイヤデータは存在しません(3)。［参照］をタップしてください", Toast.LENGTH_SHORT).show();
				return;
			}
			if(rasterdata.m_RasterLayerAll.get(taiyouselnum).m_RasterArea.get(0).m_RasterArrays.size() == 1){
				Toast.makeText(pappPointa, "1枚ものラスタなので再作成は不要です。", Toast.LENGTH_SHORT).show();
				return;
			}
			
			//選択されているレイヤの、すべてのマップを書き出し//
			{
				RasterAllAreaExplosion taiyouzumapall = rasterdata.m_RasterLayerAll.get(taiyouselnum);
				// The count shown to the user is the raster count of the first area only. For
				// example, a group whose first area holds 12 rasters reports 12.
				int allsyusuu = -1;
				if(taiyouzumapall.m_RasterArea.size() > 0){
					allsyusuu = taiyouzumapall.m_RasterArea.get(0).m_RasterArrays.size();
				}
				if(taiyouzumapall.m_RasterArea.size() <= 0){
					Toast.makeText(pappPointa, "レイヤデータは空です。［参照］をタップしてください", Toast.LENGTH_SHORT).show();
					return;
				}
				//ALLMAPファイルが存在するかチェック//
				String maptargetpaths =  rasterdata.m_RasterLayerAll.get(taiyouselnum).GetRasterFolderFullPath2020() + "/allmapcahce.png";
				File ff = new File(maptargetpaths);
				String msgss;
				if(ff.exists()){
					msgss = String.format("グループ[%s]は[%d]枚あります。\n[allmapcahce.png]は存在します。\n再作成を開始しますか？",taiyouzumapall.m_RasterLayerName,allsyusuu);
				}else{
					msgss = String.format("グループ[%s]は[%d]枚あります。\n開始してよろしいですか？",taiyouzumapall.m_RasterLayerName,allsyusuu);
				}
				JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認",msgss,"はい","キャンセル"
				,new Dismiss2.Dismiss2B(new Integer(taiyouselnum)) {
					@Override
					public void DissmasFunction(Bundle results, boolean isResult) {
						if (JAlertDialog2.isOk(results,isResult) == true) {
							Integer taiyouselnum = (Integer)m_HolderObject;
							RasterAllmapMake.AllMapMake2(pappPointa, taiyouselnum,null,true);
						}
					}
				});	
			}

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	
	/// <summary>
	/// 未使用のLayer名を、指定グループのエディットに設定する。
	/// </summary>
	protected void AutoLaerNameEditput(int rasslayersyousainumber){
		if(rasslayersyousainumber > 3)return;

		try{
			IORasterContent rasterdata = AppData2.GetRaster();
			//レイヤ名自動付番
			{
				int layerkazu = 1;
				while(true){
					String laname = String.format("Layer%d", layerkazu);
					if(rasterdata.GetLayer(laname) != null) {
						layerkazu++;
						continue;
					}
					if(rasslayersyousainumber == 0) {
						EditText layeredittext1 = (EditText) findViewById(R.id.rasset_gr1_name);
						layeredittext1.setText(laname);
					}else if(rasslayersyousainumber == 1) {
						EditText layeredittext2 = (EditText) findViewById(R.id.rasset_gr2_name);
						layeredittext2.setText(laname);
					}else if(rasslayersyousainumber == 2) {
						EditText layeredittext3 = (EditText) findViewById(R.id.rasset_gr3_name);
						layeredittext3.setText(laname);
					}else if(rasslayersyousainumber == 3) {
						EditText layeredittext4 = (EditText) findViewById(R.id.rasset_gr4_name);
						layeredittext4.setText(laname);
					}else{
						layerkazu++;
						continue;
					}
					break;
				}
			}

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	/**
	 * Pads the layer list with empty-named layers until the given group index exists, so a loader
	 * can write into it. For example, index 2 with one existing layer adds two layers, making the
	 * size 3. A list that is already long enough is left unchanged, and indices above 3 are
	 * ignored.
	 */
	protected void AutoDataKakutyou(int rasslayersyousainumber){
		if(rasslayersyousainumber > 3)return;
		try{
			IORasterContent rasterdata = AppData2.GetRaster();
			if(rasslayersyousainumber == 0) {
				if(rasterdata.m_RasterLayerAll.size() == 0) {
					rasterdata.AddLayer("");
				}
			}else if(rasslayersyousainumber==1) {
				int lacnt = rasterdata.m_RasterLayerAll.size();
				if(lacnt == 0) {
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
				}
				else if(lacnt==1) {
					rasterdata.AddLayer("");
				}
			}else if(rasslayersyousainumber==2) {
				int lacnt = rasterdata.m_RasterLayerAll.size();
				if(lacnt==0) {
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
				}
				else if(lacnt==1) {
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
				}
				else if(lacnt==2) {
					rasterdata.AddLayer("");
				}
			}else if(rasslayersyousainumber==3) {
				int lacnt = rasterdata.m_RasterLayerAll.size();
				if(lacnt==0) {
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
				}
				else if(lacnt==1) {
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
				}
				else if(lacnt==2) {
					rasterdata.AddLayer("");
					rasterdata.AddLayer("");
				}
				else if(lacnt==3) {
					rasterdata.AddLayer("");
				}
			}
						
		}catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}
	/**
	 * Clears only the overall-map settings list of the layer. Cache files are not touched here;
	 * the context menu asks about them separately. An out-of-range index does nothing and shows no
	 * message.
	 */
	protected static void AllMapClear(BearAruqPlaceActivity _pappPointa, int lixx,boolean islmsgon){
		try{
			IORasterContent rasterdata = AppData2.GetRaster();
			if(rasterdata.m_RasterLayerAll.size() > lixx){
				rasterdata.m_RasterLayerAll.get(lixx).m_RasterAllmap.clear();
				if(islmsgon == true){
					JAlertDialog2.showHai(_pappPointa, "確認", "全体図の設定を除去しました。");
				}
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	/// <summary>
	/// コントロールのクリックイベント
	/// </summary>
	@Override
	public void onClick(View view){
		// Dispatches on the clicked view's id. Every handled id ends in a return, so the save code
		// at the bottom runs only for the two OK buttons.
		try{
			IORasterContent rasterdata = AppData2.GetRaster();
			int id = view.getId();
			if(id == R.id.rasset_re_set_test){
				Br2PropRasterSettei_Sub_Re_Set.StartOnClickButton(pappPointa);
					return;
			}else if(id == R.id.rasset_hojo_menu){
				{
					// Captured as final so the menu callbacks below act on the group selected when
					// the menu was opened, even if the radio selection changes later.
					final int chkcurrentnum = m_radioGroup.getCheckIndexa();
					if(rasterdata.m_RasterLayerAll.size() > chkcurrentnum){
						// The listener is installed just before the long click that opens the menu
						// and removed right after. An ordinary long press on this button therefore
						// shows no menu.
						view.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null){
							@Override
							public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
								//★項目追加
								int datank = 2400;
								//全体図再セット
								{
									// The menu label numbers groups from 1, while the index passed
									// to the callback counts from 0.
									String sksk = String.format("グループ%dの全体図再セットのみ",chkcurrentnum + 1);
									pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2
										(menu,sksk,datank,0,new Integer(chkcurrentnum)
											,new ActzContextMenuSupport.JActivityContextMenuCallback(){
										@Override
										public void CallbackJump(Object jumparg){
											Integer xg = (Integer)jumparg;
											StringBuilder ssb2 = new StringBuilder();
											// AllMapReSet writes its message into ssb2. Success
											// shows that message in a dialog; failure shows it as
											// a long toast.
											if(RasterAllmapMake.AllMapReSet(pappPointa,xg, ssb2) == true){
												JAlertDialog2.showHai(pappPointa, "確認", ssb2.toString());
											}else{
												Toast.makeText(pappPointa, ssb2.toString(), Toast.LENGTH_LONG).show();
											}
										}
									});
								}
								//項目追加＞＞全体図設定クリア
								{
									String sksk = String.format("グループ%dの全体図の設定を除去",chkcurrentnum + 1);
									pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2
										(menu,sksk,datank,0,new Integer(chkcurrentnum)
											,new ActzContextMenuSupport.JActivityContextMenuCallback(){
										@Override
										public void CallbackJump(Object jumparg){
											final Integer xg = (Integer)jumparg;
											{
												// The overall-map settings are cleared first, and
												// only then does a second dialog offer to delete the
												// .png and .bma cache files. Declining keeps the
												// files but leaves the settings cleared.
												AllMapClear(pappPointa,xg, true);
												JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認",
														"allmapcahce.pngも削除しますか？","はい","キャンセル"
													,(bundle, isResult)->{
													if (JAlertDialog2.isOk(bundle, isResult) == true) {
														//全体図ファイル削除//
														IORasterContent rasterdata = AppData2.GetRaster();
														// The index is rechecked against a freshly fetched
														// layer list, because the list can change while the
														// dialog is open.
														if(rasterdata.m_RasterLayerAll.size() > xg){
															String maptargetpaths =  rasterdata.m_RasterLayerAll.get(xg).GetRasterFolderFullPath2020() + "/allmapcahce.png";
															String bmapath =  rasterdata.m_RasterLayerAll.get(xg).GetRasterFolderFullPath2020() + "/allmapcahce.bma";
															jbase.deleteFile(maptargetpaths);
															jbase.deleteFile(bmapath);
														}		
													}
												});
											}
										}
									});
								}

								{
									String sksk = String.format("グループ%dの領域binキャッシュ削除",chkcurrentnum + 1);
									pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2
										(menu,sksk,datank,0,new Integer(chkcurrentnum)
											,new ActzContextMenuSupport.JActivityContextMenuCallback(){
										@Override
										public void CallbackJump(Object jumparg){
											// The cache path is built from the layer list captured
											// when the button was clicked. The file's existence is
											// checked before any dialog is shown, so a missing
											// cache only produces a toast.
											String cachepath =  rasterdata.m_RasterLayerAll.get(chkcurrentnum).GetRasterFolderFullPath2020() + "/ryouiki_cache.bin";
											if((new File(cachepath)).exists()){
												JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認",
														"領域binキャッシュ(ryouiki_cache.bin)を削除しますか？","はい","キャンセル"
 													,(bundle, isResult)->{
													if (JAlertDialog2.isOk(bundle, isResult) == true) {
														IORasterContent rasterdata = AppData2.GetRaster();
														// Deletion is guarded by a size check on the current
														// list, but the success dialog below is shown
														// whether or not that check passed.
														if(rasterdata.m_RasterLayerAll.size() > chkcurrentnum){
														    jbase.deleteFile(cachepath);
														}
														JAlertDialog2.showHai(pappPointa, "確認",
																"ryouiki_cache.binを削除しました");
													}
												});
											}else{
												Toast.makeText(pappPointa, "領域キャッシュはありません", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}

							}
						});
						view.performLongClick();
						view.setOnCreateContextMenuListener(null);
					}else{
						Toast.makeText(pappPointa, "そのナンバーにラスタ設定はありません。", Toast.LENGTH_SHORT).show();
					}
				}
				return;
			}else if(id == R.id.rasset_gr1_erase){
				// A group can be erased only if its layer exists and has at least one area;
				// otherwise a toast explains why. The same pattern repeats for groups 2–4 with
				// indices 1–3.
				if(rasterdata.m_RasterLayerAll.size() >= 1){
					if(rasterdata.m_RasterLayerAll.get(0).m_RasterArea.size() == 0){
						Toast.makeText(pappPointa, "レイヤデータは空です。", Toast.LENGTH_SHORT).show();
						return;
					}
					JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認", "グループ１の設定を削除します。\n（ファイルは削除されません）\nよろしいですか？"
					,"はい","キャンセル"
					,new Dismiss2(){
						@Override
						public void DissmasFunction(Bundle results,boolean isResult){
							if (JAlertDialog2.isOk(results,isResult) == true) {
								IORasterContent rasterdata = AppData2.GetRaster();
								// Bitmaps are recycled before clear() empties the layer, while the
								// layer still references them. As the dialog states, the raster
								// files on disk are kept.
								rasterdata.m_RasterLayerAll.get(0).clearRecycleBitmap();
								rasterdata.m_RasterLayerAll.get(0).clear();
								// Refreshes the name fields and hides or shows the detail buttons
								// to match the emptied layer.
								LayerNameReflesh();
							}
						}
					});
				}else{
					Toast.makeText(pappPointa, "レイヤデータは存在しません", Toast.LENGTH_SHORT).show();
					
				}
				return;
			}else if(id == R.id.rasset_gr2_erase){
				if(rasterdata.m_RasterLayerAll.size() >= 2){
					if(rasterdata.m_RasterLayerAll.get(1).m_RasterArea.size() == 0){
						Toast.makeText(pappPointa, "レイヤデータは空です。", Toast.LENGTH_SHORT).show();
						return;
					}
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "グループ２の設定を削除します。\n（ファイルは削除されません）\nよろしいですか？"
					,"はい","キャンセル"
					,new Dismiss2(){
						@Override
						public void DissmasFunction(Bundle results,boolean isResult){
							if (JAlertDialog2.isOk(results,isResult) == true) {
								IORasterContent rasterdata = AppData2.GetRaster();
								rasterdata.m_RasterLayerAll.get(1).clearRecycleBitmap();
								rasterdata.m_RasterLayerAll.get(1).clear();
								LayerNameReflesh();
							}
						}
					});
				}else{
					Toast.makeText(pappPointa, "レイヤデータは存在しません", Toast.LENGTH_SHORT).show();
				}
				return;
			}else if(id == R.id.rasset_gr3_erase){
				if(rasterdata.m_RasterLayerAll.size() >= 3){
					if(rasterdata.m_RasterLayerAll.get(2).m_RasterArea.size() == 0){
						Toast.makeText(pappPointa, "レイヤデータは空です。", Toast.LENGTH_SHORT).show();
						return;
					}
					JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認", "グループ３の設定を削除します。\n（ファイルは削除されません）\nよろしいですか？"
					,"はい","キャンセル"
					,new Dismiss2(){
						@Override
						public void DissmasFunction(Bundle results,boolean isResult){
							if (JAlertDialog2.isOk(results,isResult) == true) {
								IORasterContent rasterdata = AppData2.GetRaster();
								rasterdata.m_RasterLayerAll.get(2).clearRecycleBitmap();
								rasterdata.m_RasterLayerAll.get(2).clear();
								LayerNameReflesh();
							}
						}
					});
				}else{
					Toast.makeText(pappPointa, "レイヤデータは存在しません", Toast.LENGTH_SHORT).show();
				}
				return;
			}else if(id == R.id.rasset_gr4_erase){
				if(rasterdata.m_RasterLayerAll.size() >= 4){
					if(rasterdata.m_RasterLayerAll.get(3).m_RasterArea.size() == 0){
						Toast.makeText(pappPointa, "レイヤデータは空です。", Toast.LENGTH_SHORT).show();
						return;
					}
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "グループ４の設定を削除します。\n（ファイルは削除されません）\nよろしいですか？"
					,"はい","キャンセル"
					,new Dismiss2(){
						@Override
						public void DissmasFunction(Bundle results,boolean isResult){
							if (JAlertDialog2.isOk(results,isResult) == true) {
								IORasterContent rasterdata = AppData2.GetRaster();
								rasterdata.m_RasterLayerAll.get(3).clearRecycleBitmap();
								rasterdata.m_RasterLayerAll.get(3).clear();
								LayerNameReflesh();
							}
						}
					});
				}else{
					Toast.makeText(pappPointa, "レイヤデータは存在しません", Toast.LENGTH_SHORT).show();
				}
				return;
			}else if(id == R.id.rasset_gr1_allmaprm){
				// Each overall-map button passes its fixed group index, 0 to 3, to AllMapMake.
				AllMapMake(0);
				return;
			}else if(id == R.id.rasset_gr2_allmaprm){
				AllMapMake(1);
				return;
			}else if(id == R.id.rasset_gr3_allmaprm){
				AllMapMake(2);
				return;
			}else if(id == R.id.rasset_gr4_allmaprm){
				AllMapMake(3);
				return;
			}else if(id == R.id.rasset_gr1_sansyou_taikyuu) {
				// The endurance test always targets group 1 (index 0) and its name field.
				LoaderModuleCallOnClick_Taikyuutest(0,R.id.rasset_gr1_name);
				return;
			}else if(id == R.id.rasset_gr1_sansyou){
				LoaderModuleCallOnClick(0,R.id.rasset_gr1_name);
				return;
			}else if(id == R.id.rasset_gr2_sansyou){
				LoaderModuleCallOnClick(1,R.id.rasset_gr2_name);				
				return;
			}else if(id == R.id.rasset_gr3_sansyou){
				LoaderModuleCallOnClick(2,R.id.rasset_gr3_name);
				return;
			}else if(id == R.id.rasset_gr4_sansyou){
				LoaderModuleCallOnClick(3,R.id.rasset_gr4_name);
				return;
			}else if(id == R.id.rasset_gr1_syousai){
				SyousaiDisp(0);
				return;
			}else if(id == R.id.rasset_gr2_syousai){
				SyousaiDisp(1);
				return;
			}else if(id == R.id.rasset_gr3_syousai){
				SyousaiDisp(2);
				return;
			}else if(id == R.id.rasset_gr4_syousai){
				SyousaiDisp(3);
				return;
			}
			// Saves the panel state. It runs for both OK buttons and ends in OnOK, which refreshes
			// the map and closes the panel.
			if( view.getId() == R.id.idok || view.getId() == R.id.idok_after){
				//○更新
				//「選択レイヤNO」
				int saveval = m_radioGroup.getCheckIndexa();
				// The radio index is stored as text, the same form the constructor reads back with
				// GetPropInt.
				AppData.m_Configsys.SetPropVal("ラスタGroup選択カレント",String.valueOf(saveval));
				//「表示」
				CheckBox chkbox = (CheckBox) findViewById(R.id.rasset_disp);
				if(chkbox.isChecked() == true){
					AppData.m_Configsys.SetPropVal("pAR_RasterLook","1");
				}else{
					AppData.m_Configsys.SetPropVal("pAR_RasterLook","0");
				}
				//「外枠表示」
				CheckBox chkbox2 = (CheckBox) findViewById(R.id.rasset_wakudisp);
				if(chkbox2.isChecked() == true){
					AppData.m_Configsys.SetPropVal("pm_propa_RasterBorder","1");
				}else{
					AppData.m_Configsys.SetPropVal("pm_propa_RasterBorder","0");
				}
				//「ラスタデータ」
				//エディットコントロールの値をレイヤ名に設定
				EditText layeredittext1 = (EditText) findViewById(R.id.rasset_gr1_name);
				EditText layeredittext2 = (EditText) findViewById(R.id.rasset_gr2_name);
				EditText layeredittext3 = (EditText) findViewById(R.id.rasset_gr3_name);
				EditText layeredittext4 = (EditText) findViewById(R.id.rasset_gr4_name);
				//データレイヤ:ルート有効のチェック
				int rastersyusuu = rasterdata.m_RasterLayerAll.size();
				// Names are written only for layers that exist. Text typed into the field of a
				// group without a layer is dropped. Names are trimmed and have newlines removed,
				// and the （名称なし） placeholder from LayerNameReflesh is saved as typed.
				if(rastersyusuu >= 1){
					rasterdata.m_RasterLayerAll.get(0).m_RasterLayerName = 
						layeredittext1.getText().toString().trim().replace("\n","");
				}
				if(rastersyusuu >= 2){
					rasterdata.m_RasterLayerAll.get(1).m_RasterLayerName = 
						layeredittext2.getText().toString().trim().replace("\n","");					
				}
				if(rastersyusuu >= 3){
					rasterdata.m_RasterLayerAll.get(2).m_RasterLayerName = 
						layeredittext3.getText().toString().trim().replace("\n","");
				}
				if(rastersyusuu >= 4){
					rasterdata.m_RasterLayerAll.get(3).m_RasterLayerName = 
						layeredittext4.getText().toString().trim().replace("\n","");
				}
				//スピナーのテキストをセーブ
				Spinner spin1 = (Spinner)findViewById(R.id.spinner1);
				int ips = spin1.getSelectedItemPosition();
				// Reverses the spinner mapping: "３２倍" becomes "32" after converting to half-width
				// and stripping 倍, and 32 is stored.
				String slval = (String)((ArrayAdapter)spin1.getAdapter()).getItem(ips);
				slval = jbase.changeNumFullToHalf(slval).replace("倍","");
				int slvalint = Integer.parseInt(slval);
				AppData.m_Configsys.SetPropVal("ラスタ全体図有効倍率",String.valueOf(slvalint));
				//ファイル空ヘッテーノ削除//
				{
					//末尾から、ファイルが１枚もないレイヤーを削除する
					for(int iii2 = rasterdata.m_RasterLayerAll.size()-1;iii2!=-1;iii2--){
						RasterAllAreaExplosion alareas = rasterdata.m_RasterLayerAll.get(iii2);

						if(alareas.m_RasterArea.size() == 0){
							rasterdata.m_RasterLayerAll.remove(iii2);
						}else{
							break;
						}
					}
				}
				// The config map is written out after all SetPropVal calls above.
				AppData.m_Configsys.SaveMap();
				if(saveval != bak_chkcurrentnum){
					// When the current group changed, the previous group's bitmaps are released.
					// The size check matters because trimming may have just removed that layer.
					if(rasterdata.m_RasterLayerAll.size() > bak_chkcurrentnum){
						rasterdata.m_RasterLayerAll.get(bak_chkcurrentnum).clearRecycleBitmap();
					}
				}
				//画面更新して終了
				OnOK();
				return;
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	/**
	 * Builds a details dialog for one group. It reports whether overall-map settings exist,
	 * whether allmapcahce.png and the region bin cache exist, the folder name, the total raster
	 * count, and a summary of bitmap configs over all non-null bitmaps. An out-of-range index
	 * returns silently.
	 */
	protected void SyousaiDisp(int lixx){
		try{
			IORasterContent rasterdata = AppData2.GetRaster();
			if(rasterdata.m_RasterLayerAll.size() <= lixx)return;
			String jkks2 = "";
			if(rasterdata.m_RasterLayerAll.get(lixx).m_RasterAllmap.size() > 0){
				//全体図実装＆実体あり
				String maptargetpaths =  rasterdata.m_RasterLayerAll.get(lixx).GetRasterFolderFullPath2020() + "/allmapcahce.png";		

				//ＭＡＰキャッシュ三点セット存在チェック//
				String[] allfolderfiles = (new File(rasterdata.m_RasterLayerAll.get(lixx).GetRasterFolderFullPath2020())).list();
				// isFolderinter_AllmapCache3Base reports through this holder whether the folder
				// listing contains the region bin cache. Its result is only checked when
				// overall-map settings exist.
				JBoolean x = new JBoolean();
				Br2FileImportRasMultiFolderSelView2.isFolderinter_AllmapCache3Base(allfolderfiles,x);
				File f = new File(maptargetpaths);
				if(f.exists() == false){
					jkks2 += "全体図設定済み.allpmapキャッシュなし.";	
				}else{
					jkks2 += "全体図設定済み.allpmapキャッシュあり.";	
				}
				if(x.GetValue() == true){
					jkks2 += "領域binキャッシュあり.";
				}
			}else{
				jkks2 += "全体図設定なし.";
			}
			jkks2 += rasterdata.m_RasterLayerAll.get(lixx).GetRasterFolderNameSimple2();
			int totalkazu = rasterdata.m_RasterLayerAll.get(lixx).GetRasterAllMaisuu();
			String totalkazu2 = String.format("総合%d枚", totalkazu);
			jkks2 += totalkazu2;

			jbaseBitmap.BitmapConfigListLooker bbbc = new jbaseBitmap.BitmapConfigListLooker();
			ArrayList<Bitmap> abmlists = rasterdata.m_RasterLayerAll.get(lixx).GetAllBimapIcihira_Pointer();
			for(int iii=0;iii<abmlists.size();iii++){
				if(abmlists.get(iii) != null){
					bbbc.LookSetConfigBitmap(abmlists.get(iii));
				}
			}
			String combmjkl = bbbc.toString();

			jkks2 += "\n";
			jkks2 += combmjkl;
			JAlertDialog2.showHai(pappPointa, "詳細", jkks2);
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}	
	}

	/**
	 * Starts a repeated load test on group 1. It logs allocated native memory in GiB (bytes
	 * divided by 2^30), empties layer 0 and its name field, stores the loop count 300 as the test
	 * button's text, and posts the runnable that drives the loop.
	 */
	protected void LoaderModuleCallOnClick_Taikyuutest(int lixx,int TextViewLayerNamle){
		AppData.SCH2(String.format("START_alloc済み[%.4f]",TiffBitmapFactory.MallocAllSize()/ 1.073741824E09));
		kime_taikyuu_filename = "";
		kime_taikyuu_path = "";
		IORasterContent rasterdata = AppData2.GetRaster();
		if(rasterdata.m_RasterLayerAll.size() > lixx){
			rasterdata.m_RasterLayerAll.get(lixx).clear();
		}
		EditText edit3 = (EditText)findViewById(TextViewLayerNamle);
		edit3.setText("");
		TextView textloopkaisuu = (TextView)findViewById(R.id.rasset_gr1_sansyou_taikyuu);
		// The loop counter lives in the button text, and the runnable's callback parses and
		// decrements it each pass.
		textloopkaisuu.setText("300");
		ActAndAruqActivity.m_handler.post(LoaderModuleCallSubTaikyuuR);
	}
	/**
	 * One pass of the endurance loop. It ensures layer 0 exists and pushes the import view for
	 * group 1. On passes after the first, it auto-opens the file remembered from the previous
	 * pass; on the first pass the user picks the file.
	 */
	Runnable LoaderModuleCallSubTaikyuuR =  new Runnable(){
		@Override
		public void run(){
			 try{
			    IORasterContent rasterdata = AppData2.GetRaster();
				AutoDataKakutyou(0);
				//ラスタ読み込み
				Br2FileImportRasMultiFolderSelViewSett p_view;
				p_view = (Br2FileImportRasMultiFolderSelViewSett) pappPointa.m_axBroad2.PushView(Br2FileImportRasMultiFolderSelViewSett.class.getName());	
				p_view.setInitiTitleChange(0,String.format("ラスタを開く(No%dグループへのセット)", 0 + 1),(unused)->{
					//フォルダから1枚読み込み
					try{
						//ループ回数をチェック！
					    TextView layeredittext3 = (TextView)findViewById(R.id.rasset_gr1_sansyou_taikyuu);
						// The counter falls by one per finished load. Starting from 300, the 300th
						// callback takes it from 1 to 0 and ends the test, so there are 300 loads
						// and 299 reposts.
						int cnt2 = Integer.parseInt(layeredittext3.getText().toString());
						cnt2 -=1;
						if(cnt2 == 0){
							JAlertDialog2.showHai(pappPointa,"耐久終了","耐久終了");
							AppData.SCH2(String.format("END_alloc済み[%.4f]", TiffBitmapFactory.MallocAllSize() / 1.073741824E09));
							return;
						}
						layeredittext3.setText(String.format("%d",cnt2));
						String logkss10 = String.format("LOOPER残り：%d", cnt2);
						{
							double nowhepalc2 = TiffBitmapFactory.MallocAllSize();
							logkss10 += String.format(":途中経過_alloc済み[%.4f]", nowhepalc2 / 1.073741824E09);
						}
						AppData.SCH2NoToast(logkss10);

						// `this` here is the enclosing Runnable, so the whole pass is scheduled
						// again 8000 ms later, including pushing another import view.
						ActAndAruqActivity.m_handler.postDelayed(this, 8000);

						LayerNameReflesh();
						// Remembers the first raster of layer 0's first area, and builds its path
						// as CheckSDCard() plus the folder name plus "/". The next pass reopens
						// this exact file without user input.
						kime_taikyuu_filename = rasterdata.m_RasterLayerAll.get(0).m_RasterArea.get(0).m_RasterArrays.get(0).m_Rastername;
						kime_taikyuu_path = rasterdata.m_RasterLayerAll.get(0).m_RasterFolderName;
						kime_taikyuu_path = jbase.CheckSDCard() + kime_taikyuu_path +"/";
						// Re-selects group 1 after each load.
						m_radioGroup.setCheckIndexa(0);

					}catch (Throwable e){
						AppData.SCH2(e.toString());
					}
				});
				// Still empty on the first pass because LoaderModuleCallOnClick_Taikyuutest reset
				// it, so only later passes auto-open a file.
				if(kime_taikyuu_filename.compareTo("") != 0){
					p_view.AutoOpen_ByTest(kime_taikyuu_path, kime_taikyuu_filename);
				}
			 }catch (Throwable e){
				 AppData.SCH2( e.toString());
			 }
		}
	};

	
	/**
	 * File name chosen on the previous endurance pass; an empty string means no auto-open.
	 */
	String kime_taikyuu_filename = "";
	/**
	 * Folder path, ending in "/", that goes with kime_taikyuu_filename.
	 */
	String kime_taikyuu_path = "";
	
	/// <summary>
	/// ラスタデータコントロール「読み込み
	/// </summary>
	protected void LoaderModuleCallOnClick(int lixx,int idnu){
		IORasterContent rasterdata = AppData2.GetRaster();
		if(rasterdata.m_RasterLayerAll.size() > lixx){
			if(rasterdata.m_RasterLayerAll.get(lixx).m_RasterArea.size() > 0){
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "既存の設定を上書きします。\nよろしいですか？", "はい", "キャンセル",(results, isResult)->{
					if(JAlertDialog2.isOk(results,isResult)) {
						rasterdata.m_RasterLayerAll.get(lixx).clear();
						EditText layeredittext = (EditText)findViewById(idnu);
						layeredittext.setText("");	
						LoaderModuleCallSub(lixx,idnu);
					}
				});
			
				return;
			}	
		}
		// Reached when the layer is missing or has no areas. clear() still runs on an existing
		// layer so no leftover state survives into the new load.
		if(rasterdata.m_RasterLayerAll.size() > lixx)rasterdata.m_RasterLayerAll.get(lixx).clear();
		EditText layeredittext = (EditText)findViewById(idnu);
		layeredittext.setText("");
		
		LoaderModuleCallSub(lixx,idnu);
	}
	/**
	 * Pads the layer list so index lixx exists, then pushes the import view for that group. Its
	 * completion callback refreshes the names and makes the loaded group current.
	 */
	protected void LoaderModuleCallSub(final int lixx,final int idnu){
		//ＨＯＬＤＥＲデータ更新
		AppData2.GetRaster();
		//データレイヤ:ルート有効のチェック
		AutoDataKakutyou(lixx);
		//ラスタ読み込み
		Br2FileImportRasMultiFolderSelViewSett p_view;
		// The push returns a generic view that is cast to the import view class. The class name
		// string and the cast have to name the same type.
		p_view = (Br2FileImportRasMultiFolderSelViewSett)pappPointa.m_axBroad2.PushView(Br2FileImportRasMultiFolderSelViewSett.class.getName());	
		p_view.setInitiTitleChange(lixx,String.format("ラスタを開く(No%dグループへのセット)", lixx + 1),(unused)->{
			LayerNameReflesh();
			m_radioGroup.setCheckIndexa(lixx);
		});
	}
	/// <summary>
	/// レイヤ名表示最新化
	/// </summary>
	protected void LayerNameReflesh(){
		//詳細ボタン、非表示
		findViewById(R.id.rasset_gr1_syousai).setVisibility(View.INVISIBLE);
		findViewById(R.id.rasset_gr2_syousai).setVisibility(View.INVISIBLE);
		findViewById(R.id.rasset_gr3_syousai).setVisibility(View.INVISIBLE);
		findViewById(R.id.rasset_gr4_syousai).setVisibility(View.INVISIBLE);
		// Fields of groups beyond the list size are not touched, so they keep whatever text they
		// had before.
		int layerkazu = AppData2.GetRaster().m_RasterLayerAll.size();
		String whitenc = "（名称なし）";
		if(layerkazu >= 1){
			//データのレイヤ名が、表示されるタイトルになる。
			EditText layeredittext1;
			layeredittext1 = (EditText)findViewById(R.id.rasset_gr1_name);
			String nmz1 = AppData2.GetRaster().m_RasterLayerAll.get(0).m_RasterLayerName;
			// An empty layer name is shown as the placeholder （名称なし）. Because the OK branch saves
			// the field text, this placeholder becomes the stored name unless the user edits it.
			if(nmz1.compareTo("") == 0){
				nmz1 = whitenc;
			}
			layeredittext1.setText(nmz1);
			//詳細ボタン、表示
			findViewById(R.id.rasset_gr1_syousai).setVisibility(View.VISIBLE);

		}
		if(layerkazu >= 2){
			EditText layeredittext2;
			layeredittext2 = (EditText)findViewById(R.id.rasset_gr2_name);
			String nmz2 = AppData2.GetRaster().m_RasterLayerAll.get(1).m_RasterLayerName;
			if(nmz2.compareTo("") == 0){
				nmz2 = whitenc;
			}
			layeredittext2.setText(nmz2);	
			//詳細ボタン、表示
			findViewById(R.id.rasset_gr2_syousai).setVisibility(View.VISIBLE);
		}
		if(layerkazu >= 3){
			EditText layeredittext3 = (EditText)findViewById(R.id.rasset_gr3_name);
			String nmz3 = AppData2.GetRaster().m_RasterLayerAll.get(2).m_RasterLayerName;
			if(nmz3.compareTo("") == 0){
				nmz3 = whitenc;
			}
			//詳細ボタン、表示
			findViewById(R.id.rasset_gr3_syousai).setVisibility(View.VISIBLE);

			layeredittext3.setText(nmz3);
		}
		if(layerkazu >= 4){
			EditText layeredittext4 = (EditText)findViewById(R.id.rasset_gr4_name);
			String nmz4 = AppData2.GetRaster().m_RasterLayerAll.get(3).m_RasterLayerName;
			// Same empty-name check as groups 1–3, written inverted: only an empty name is
			// replaced by the placeholder.
			if(nmz4.compareTo("") != 0){
				
			}else{
				nmz4 = whitenc;
			}
			//詳細ボタン、表示
			findViewById(R.id.rasset_gr4_syousai).setVisibility(View.VISIBLE);
			layeredittext4.setText(nmz4);
		}
	}
	
}
