/*
 * Builds the main activity's side-pop trace menu and handles its clicks. MenuSettei decides which
 * top buttons are active and which submenu labels appear, based on demo and debug mode and on
 * whether a GPS line or GUI operation is in progress, then attaches the panel view. CallBackMenu
 * handles top-level button ids. Several of those buttons forward a fixed label to
 * CallBackListMenu. That method matches labels against string literals and either pushes a view
 * onto m_axBroad2, starts a CAD operation, or imports data into shape layer 0. The same labels
 * must therefore match exactly across all three methods.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.JGpsConvByGGA;
import zallavan.aruq2017.basedata.subfunc.JGpsConvByRtkLibPos;
import zallavan.aruq2017.broadsupport2.Br2FileImportRasMultiFolderSelView;
import zallavan.aruq2017.broadsupport2.Br2FileImportRasterListView;
import zallavan.aruq2017.broadsupport2.Br2FileImportVectorListView;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2SavefileView;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.modelessdlg.ModelessOfPolyInfo;
import zallavan.aruq2017.operation3.cmHen3GpsKisekiLineMakeOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import bear.Place.TraceFlicker.vxSidePopMenuCallBack;
import bear.Place.TraceFlicker.vxSidePopPanelVision;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

/**
 * Registered as the click receiver of a vxSidePopMenuCallBack in MenuSettei, so both interface
 * methods run on that menu's events.
 */
public class TraceFlicMenusDATA implements vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface {

    /**
     * Every handler dereferences this activity, so it must be set by the constructor before
     * MenuSettei or any callback runs.
     */
    public ActAndAruqActivity pappPointa = null;


    /**
     * The cast fails with ClassCastException unless the given Activity is an ActAndAruqActivity.
     */
    TraceFlicMenusDATA(Activity tApp){
        pappPointa = (ActAndAruqActivity)tApp;
    }

    /**
     * The demo, debug, GPS-line and operation conditions are evaluated only when this method runs,
     * so the lists it registers reflect the state at that moment.
     */
    public void MenuSettei(ViewGroup views) {

        vxSidePopMenuCallBack m_TraceFlikkerCallBack = new vxSidePopMenuCallBack();
        //メニュークリックインターフェース設定
        m_TraceFlikkerCallBack.SetCallBackInterface(this);

        //アクティブボタン設定
        //全メニューID
        int[] activeIds = new int[]{R.id.traceflic_version,R.id.traceflic_exitfinish,
                R.id.traceflic_file_saveupdate,R.id.traceflic_file_savename,R.id.traceflic_newfile,
                R.id.traceflic_fileopen,R.id.traceflic_backupfileopen};
        //Demoメニュー
        int[] activeIdsDemo = new int[]{R.id.traceflic_version,R.id.traceflic_exitfinish,R.id.traceflic_newfile};
        //DEMOの場合の制限設定。
        if(AppData2.GetDemoMode()){
            // In demo mode the seven active ids shrink to three: version, exit and new file. Save,
            // open and backup open stay inactive.
            activeIds = activeIdsDemo;
        }
        // The active ids must be set before the panel view is built at the end of this method,
        // because the view receives this callback object.
        m_TraceFlikkerCallBack.SetMenuActiveBtnIds(activeIds);

        //ファイル入出力カスタム(未実装)
        if (AppData.m_Configsys.GetPropInt("pm_propa2ScrollModeOfGPS") == 1) {
        }

        //ファイル入出力リスト
        //デバッグ版拡張。
        String[] menuListDebug = {
                "シェープエクスポート", "CSVエクスポート", "編集用データベクタインポート", "背景用データベクタインポート",
                 "NMEA(GGA)インポート", "RTKLIB(.pos)インポート", "MailTest"};
        //通常
        String[] menuList = {
                "シェープエクスポート", "編集用データベクタインポート", "背景用データベクタインポート"};
        //デモ版
        String[] menuListDemo = {

                "編集用データベクタインポート", "背景用データベクタインポート"};


        // Demo mode takes priority over debug mode. With both flags on, only the two demo import
        // entries are shown.
        if (AppData2.GetDemoMode()) {
            menuList = menuListDemo;
        } else {
            if (AppData.GetDebugMode()) {
                //デバッグバージョン限定メニュー設定。
                menuList = menuListDebug;
            }
        }

        //操作中やラインが使用中などの制限適用
        if (AppData2.m_MainDocument.isGpsLineEditing()) {
            // A running state replaces whatever list the mode chose with one message entry.
            // CallBackListMenu's file_io branch matches no such label, so picking it does nothing.
            menuList = new String[]{"GPSラインが確定していません"};
        } else if (!pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation()) {
            menuList = new String[]{"GUIオペレーションが動作中です"};
        }


        // The list is attached to the file_io button id, which is the id CallBackListMenu tests in
        // its first branch.
        m_TraceFlikkerCallBack.SetMenuListAdd1(R.id.traceflic_file_io, menuList);


        //データ作成
        String[] menuList2 = {
                "GPS連続観測","自動ポリゴン化"};
        // Both labels are matched in CallBackListMenu's datamake branch; any other label there
        // only shows a "開発中" toast.
        m_TraceFlikkerCallBack.SetMenuListAdd1(R.id.traceflic2_datamake, menuList2);

        //編集
        String[] menuList3 = {
                "図形情報","面積距離計算","コンパス再編集","単点削除","一辺削除","ライン情報","ポリゴン情報"};
        // Only some of these labels have a matching branch in CallBackListMenu. "図形情報" and
        // "面積距離計算" fall through to the final else and show "開発中".
        m_TraceFlikkerCallBack.SetMenuListAdd1(R.id.traceflic2_edit, menuList3);

        //ごみ箱を追加
        vxSidePopPanelVision vcView = new vxSidePopPanelVision(pappPointa, R.layout.tracef_menu2_data, m_TraceFlikkerCallBack);

        // Callback from the panel's removal path. It only casts the holder object and performs no
        // other action.
        vcView.SetCallBackJumpsRemoveViewingClearBX(new JSimpleCallback.JSimpleCallback2(pappPointa){
            @Override
            public void CallbackJump(int result) {
                BearAruqPlaceActivity m_HolderObject = (BearAruqPlaceActivity)this.m_HolderObject;
            }
        });
        // The panel is added full size and hidden before its alignment and margins are set, so it
        // is not shown in an intermediate layout.
        views.addView(vcView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        vcView.setVisibility(View.INVISIBLE);
        vcView.addRule(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM});
        ViewGroup.MarginLayoutParams param = vcView.GetLayputParamGomibako();
        // 7*22 gives 154 dp of right margin, and the bottom margin is 90 dp. Both are converted to
        // pixels for the current screen density.
        param.rightMargin = JTerminalEnviron.DpToPixcel(7*22);
        param.bottomMargin =JTerminalEnviron.DpToPixcel(90);
        // The panel becomes visible only here, after the rules and margins above are in place.
        vcView.ShowVisbleOnBTR();



    }




    //メニュークリックインターフェース
   @Override
   public void CallBackMenu(int btn_id){
        // The parent ids of the file and edit menus take no action here. Their work happens when a
        // submenu label reaches CallBackListMenu.
        if(btn_id == R.id.traceflic2_file   ){//traceflic2_file トレースＭＥＮＵの第１メニュー
            //表示した上で、選択させる。
        } else if(btn_id == R.id.traceflic_version){//traceflic_version
            //バージョン表示
            pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2VersionView");



        } else if(btn_id == R.id.traceflic_newfile){//traceflic_newfile
            // New file, open and backup open all check for a running GUI operation first and an
            // unconfirmed GPS line second. This is the reverse of the order in MenuSettei, so a
            // toast appears instead of the view when either condition holds.
            if (!pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation()) {

                Toast.makeText(pappPointa, "GUIオペレーションが動作中です", Toast.LENGTH_SHORT).show();

            } else {
                if (AppData2.m_MainDocument.isGpsLineEditing()) {
                    Toast.makeText(pappPointa, "GPSラインが確定していません", Toast.LENGTH_SHORT).show();
                } else {
                //新規ファイル
                CallBackListMenu(R.id.traceflic2_file, new StringBuilder("新規ファイル"));
                }
            }
        } else if(btn_id == R.id.traceflic_fileopen){//traceflic_fileopen
            // Same two guards as new file, applied before the open-file list view is requested.
            if (!pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation()) {

                Toast.makeText(pappPointa, "GUIオペレーションが動作中です", Toast.LENGTH_SHORT).show();

            } else {
                if (AppData2.m_MainDocument.isGpsLineEditing()) {
                    Toast.makeText(pappPointa, "GPSラインが確定していません", Toast.LENGTH_SHORT).show();
                } else {
                    CallBackListMenu(R.id.traceflic2_file, new StringBuilder("開く"));
                }
            }
        } else if(btn_id == R.id.traceflic_backupfileopen){//traceflic_backupfileopen
            // Same guards again. On success the backup list view is pushed directly instead of
            // going through CallBackListMenu.
            if (!pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation()) {

                Toast.makeText(pappPointa, "GUIオペレーションが動作中です", Toast.LENGTH_SHORT).show();

            } else {
                if (AppData2.m_MainDocument.isGpsLineEditing()) {
                    Toast.makeText(pappPointa, "GPSラインが確定していません", Toast.LENGTH_SHORT).show();
                } else {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileOpenBackupListView");

                }
            }
        } else if(btn_id == R.id.traceflic_file_saveupdate){//traceflic_file_saveupdate
            // Save overwrite and save-as have no operation or GPS-line guard, unlike new and open.
            // They forward straight to the file branch.
            CallBackListMenu(R.id.traceflic2_file, new StringBuilder("保存(上書き)"));

        } else if(btn_id == R.id.traceflic_file_savename){//traceflic_file_savename
            CallBackListMenu(R.id.traceflic2_file, new StringBuilder("保存(名前を変える)"));

        } else if(btn_id == R.id.traceflic2_edit  ){//traceflic2_edit  編集、第２メニューの編集の下位メニュー
            //表示した上で、選択させる。
        } else if(btn_id == R.id.traceflic_exitfinish){//traceflic_exitfinish
            // The top-level exit goes through the activity's FinishKakuninTryHantei, whereas the
            // "終了" label in CallBackListMenu calls finish() directly.
            pappPointa.FinishKakuninTryHantei();
        }
    }


    /**
     * Counts the Throwables caught in CallBackListMenu. It is only ever incremented.
     */
    int eikyuu = 0 ;
    //二次メニューの選択処理
    //ファイルオープンや編集やデータ作成など
    //文字列の比較は(any.toString().compareTo()==0)
    @Override
    public void CallBackListMenu(int btn_id, StringBuilder submename) {
        // Every branch runs inside one catch of Throwable. A failing cast or import skips the rest
        // of that branch, increments eikyuu and passes e.toString() to AppData.SCH2, and the
        // exception is not rethrown.
        try{

            if (btn_id == R.id.traceflic_file_io) {
                // compareTo == 0 means an exact character match, including full-width characters
                // and brackets. A label that differs here from MenuSettei never matches.
                if (submename.toString().compareTo("NMEA(GGA)インポート") == 0) {

                    JGpsConvByGGA conv = new JGpsConvByGGA();
                    StringBuilder err_msg = new StringBuilder();
                    // Reads a fixed file name under the data folder. The loader's error text goes
                    // into err_msg, and only decode's return value decides whether anything is
                    // added.
                    String fullpath = AppData.GetDataFolder()+"20181204ggademo_2.gga";
                    conv.Loader(fullpath, err_msg);

                    // A null result skips both the append and the redraw, leaving layer 0
                    // untouched.
                    JZukeiContent contentAdding = conv.decode(-1, "GGA");
                    if (contentAdding != null) {
                        // The decoded content is appended to layer 0's m_ZData. The view is then
                        // recalculated, reloaded on a thread and invalidated, in that order, so
                        // the new shape appears.
                        IOJZukeiContent allZukei = AppData2.GetZukeidata(0);
                        allZukei.m_ZData.add(contentAdding);
                        //再計算と全描画
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                    }

                } else if (submename.toString().compareTo("RTKLIB(.pos)インポート") == 0) {

                    JGpsConvByRtkLibPos conv = new JGpsConvByRtkLibPos();
                    StringBuilder err_msg = new StringBuilder();
                    // Same flow as the GGA import, using a fixed .pos.txt file and the RTKLIB
                    // converter with its own decode label.
                    String fullpath = AppData.GetDataFolder()+"COM9_181017_091345g2先頭つめ.pos.txt";
                    conv.Loader(fullpath, err_msg);

                    JZukeiContent contentAdding = conv.decode(-1, "精度１＋２");
                    if (contentAdding != null) {
                        IOJZukeiContent allZukei = AppData2.GetZukeidata(0);
                        allZukei.m_ZData.add(contentAdding);
                        //再計算と全描画
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                    }

                } else if (submename.toString().compareTo("MailTest") == 0) {
                    //何もしない
                } else if (submename.toString().compareTo("シェープエクスポート") == 0) {

                    // Export choices only push their views and pass no parameters.
                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2ExportShapeView");


                } else if (submename.toString().compareTo("CSVエクスポート") == 0) {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2ExportView");

                } else if (submename.toString().compareTo("編集用データベクタインポート") == 0) {

                    // PushView must come first, because the following cast assumes the pushed view
                    // is now current. If it is not, the cast throws and the outer catch logs the
                    // error.
                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileImportVectorListView");

                    Br2FileImportVectorListView openV = (Br2FileImportVectorListView) pappPointa.m_axBroad2.GetCurrentView();
                    openV.m_CaptionTitle = "編集レイヤにベクタインポート";
                    openV.SetInsertCheckLayout();

                    ArrayList<String> ext = new ArrayList<String>();
                    ext.add("shp");
                    // Restricts the selectable files to the "shp" extension.
                    openV.SetKindSelectors(ext);

                    // The start folder is the CheckSDCard() result concatenated directly with
                    // AppData.VECTOR_IMPORT.
                    openV.SetInitPath(jbase.CheckSDCard() + AppData.VECTOR_IMPORT);

                } else if (submename.toString().compareTo("背景用データベクタインポート") == 0) {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileImportVectorListView");

                    Br2FileImportVectorListView openV = (Br2FileImportVectorListView) pappPointa.m_axBroad2.GetCurrentView();
                    openV.m_CaptionTitle = "背景レイヤにベクタインポート";
                    openV.SetInsertCheckLayout();

                    ArrayList<String> ext = new ArrayList<String>();
                    ext.add("shp");
                    openV.SetKindSelectors(ext);

                    openV.SetInitPath(jbase.CheckSDCard() + AppData.VECTOR_IMPORT);

                    // The only differences from the edit-layer import are the caption and
                    // m_MainLayerRead set to false. Everything else is configured identically.
                    openV.m_MainLayerRead = false;

                }


            } else if (btn_id == R.id.traceflic2_file) {

                // Of these labels, CallBackMenu sends only new, open, save overwrite and save-as.
                // The raster, version and exit labels are not in any list built by MenuSettei.
                if (submename.toString().compareTo("新規ファイル") == 0) {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2NewfileView");

                } else if (submename.toString().compareTo("開く") == 0) {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileOpenListView");

                } else if (submename.toString().compareTo("保存(名前を変える)") == 0) {

                    // The save view is pushed with the extra true argument and then switched into
                    // named-save mode through the same current-view cast.
                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2SavefileView", true);
                    Br2SavefileView psxx = (Br2SavefileView) pappPointa.m_axBroad2.GetCurrentView();
                    psxx.SetNamedSaveMode();

                } else if (submename.toString().compareTo("保存(上書き)") == 0) {

                    // Overwrite save needs no view and goes straight to the activity's
                    // DocumentSaveUpdate(false).
                    pappPointa.DocumentSaveUpdate(false);
                } else if (submename.toString().compareTo("背景ラスタインポート") == 0) {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileImportRasterListView");
                    Br2FileImportRasterListView openV = (Br2FileImportRasterListView) pappPointa.m_axBroad2.GetCurrentView();
                    ArrayList<String> ext = new ArrayList<String>();
                    // The raster file picker accepts jpg, bmp, png and tif.
                    ext.add("jpg");
                    ext.add("bmp");
                    ext.add("png");
                    ext.add("tif");
                    openV.SetKindSelectors(ext);
                    openV.SetInitPath(jbase.CheckSDCard() + AppData.RASTER_ONE_FOLDER);

                } else if (submename.toString().compareTo("背景ラスタ(複数)インポート") == 0) {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileImportRasMultiFolderSelView");
                    Br2FileImportRasMultiFolderSelView openV = (Br2FileImportRasMultiFolderSelView) pappPointa.m_axBroad2.GetCurrentView();
                    ArrayList<String> ext = new ArrayList<String>();
                    // "Folder" is passed as a kind alongside "zip", so the multi-raster picker
                    // offers folders as well as zip files.
                    ext.add("Folder");
                    ext.add("zip");
                    openV.SetKindSelectors(ext);
                    openV.SetInitPath(jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER);
                } else if (submename.toString().compareTo("バージョン情報") == 0) {

                    pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2VersionView");

                } else if (submename.toString().compareTo("終了") == 0) {

                    // Ends the activity immediately, without the FinishKakuninTryHantei check used
                    // by the top-level exit button.
                    pappPointa.finish();
                }


            } else if (btn_id == R.id.traceflic2_datamake) {
                // Starting GPS observation requires four things: a GPS link, no H3GPSKISEKIKANSOKU
                // already stocked, that code not already current, and no other operation running.
                // If it is already stocked or current, nothing happens and no message is shown.
                if (submename.toString().compareTo("GPS連続観測") == 0) {
                    if(!JGpsDataStaticGroundS.isLinkBySearchAll()){
                        String string_menu1="GPSに接続していません";
                        JAlertDialog2.showHai(pappPointa,"確認",string_menu1);
                    } else {

                        // These checks reach the view through pappPointa.m_Aruq2DContenaView, not
                        // the GetCadScreenFromBroad2() path used elsewhere in this file.
                        if (!pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU)) {
                            boolean NewtraOpe = pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
                            if (pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() != dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU) {

                                if (NewtraOpe) {

                                    //表示倍率が未設定(座標未割当)の場合は座標設定へ
                                    if (pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0) {

                                        String string_menu2="GPSがありません。座標未割当での図形描画は座標設定が必要です。";
                                        // The dismiss handler ignores the cancel flag, so closing
                                        // the dialog in any way pushes the coordinate setup view.
                                        JAlertDialog2.showHaiDismiss(pappPointa,"確認",string_menu2 , new Dismiss2() {
                                            @Override
                                            public void DissmasFunction(Bundle result, boolean cancel) {
                                                //座標設定
                                                pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2InitZahyoPointmake");


                                            }
                                        });

                                    } else {

                                        // The operation object is created once and kept on
                                        // m2DView, so later starts reuse the same instance.
                                        if (pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsKisekiLineMakeOperation == null) {
                                            pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsKisekiLineMakeOperation = new cmHen3GpsKisekiLineMakeOperation(pappPointa, pappPointa.m_Aruq2DContenaView.m2DView);
                                        }
                                        // Passes both the opcode and the operation object, so the
                                        // view's operation system runs this GPS track operation.
                                        pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU, pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsKisekiLineMakeOperation);

                                    }

                                } else {

                                    //他の操作中です。
                                    String string_menu3="他のGUIオペレーションが動作中です";
                                    JAlertDialog2.showHai(pappPointa,"確認",string_menu3);
                                }
                            }
                        }
                    }
                } else if (submename.toString().compareTo("自動ポリゴン化") == 0) {
                    // Auto polygonization needs no GPS or operation checks here; it delegates
                    // entirely to the CAD screen command.
                    pappPointa.GetCadScreenFromBroad2().CommandProces_AutoPolygon();
                } else {

                    Toast.makeText(pappPointa, "開発中", Toast.LENGTH_SHORT).show();
                }


            } else if (btn_id == R.id.traceflic2_edit) {


                if (submename.toString().compareTo("単点削除") == 0) {
                    int modori;

                    Br2MainCadScreen pCadscreen = pappPointa.GetCadScreenFromBroad2();

                    // Return code 1 leaves the started operation running, and 0 ends it through
                    // OperationEND. Any other value does neither.
                    modori = pCadscreen.CommandProcess_tantendelete();
                    if (modori == 1) {

                    } else if (modori == 0) {
                        pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
                    }

                } else if (submename.toString().compareTo("一辺削除") == 0) {

                    int modori;

                    Br2MainCadScreen pCadscreen = pappPointa.GetCadScreenFromBroad2();
                    modori = pCadscreen.CommandProcess_tanpen_delete();
                    if (modori == 1) {
                    } else if (modori == 0) {
                        pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
                    }
                } else if (submename.toString().compareTo("コンパス再編集") == 0) {
                    int modori;
                    // Compass re-editing is gated on the compass option. Without it, only a toast
                    // is shown and no command runs.
                    if (!AppData2.GetCompassOption()) {
                        Toast.makeText(pappPointa, "コンパスオプションがありません。", Toast.LENGTH_SHORT).show();

                    } else {


                        Br2MainCadScreen pCadscreen = pappPointa.GetCadScreenFromBroad2();
                        modori = pCadscreen.CommandProcess_compassReEdit();
                        if (modori == 1) {
                        } else if (modori == 0) {
                            pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
                        }
                    }

                } else if (submename.toString().compareTo("一辺削除テスト") == 0) {

                    // This label is not in the edit list registered by MenuSettei, so menu clicks
                    // never reach this toast.
                    Toast.makeText(pappPointa, "現在封鎖中", Toast.LENGTH_SHORT).show();

                } else if (submename.toString().compareTo("ライン情報") == 0) {
                    //図形情報へ

                    IOJZukeiContent.JPolyLineContentsControl linectrl = new IOJZukeiContent.JPolyLineContentsControl(AppData2.GetZukeidata(0));

                    // Takes the line at index 0 from layer 0. When layer 0 has no line, the result
                    // is null and a toast is shown instead of the info dialog.
                    JZukeiContent pLine = linectrl.GetLineIndexa(0, null);

                    if (pLine != null) {
                        pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3ClickVectorScroll.ShowPolyInfoDlg(pLine, ModelessOfPolyInfo.DlgType.DLGTYPE_LINE);

                    } else {
                        Toast.makeText(pappPointa, "ラインがありません", Toast.LENGTH_SHORT).show();

                    }


                } else if (submename.toString().compareTo("ポリゴン情報") == 0) {
                    //図形情報へ

                    IOJZukeiContent.JPolygonContentsControl pPolygonCtrl = new IOJZukeiContent.JPolygonContentsControl(AppData2.GetZukeidata(0));

                    // Same lookup as for lines, but for the first polygon of layer 0. It opens the
                    // dialog with the polygon type.
                    JZukeiContent pPolygon = pPolygonCtrl.GetPolygonIndexa(0, null);

                    if (pPolygon != null) {
                        pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3ClickVectorScroll.ShowPolyInfoDlg(pPolygon, ModelessOfPolyInfo.DlgType.DLGTYPE_POLYGON);
                    } else {
                        Toast.makeText(pappPointa, "ポリゴンがありません", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    // Catches every edit label without a branch above, including "図形情報" and
                    // "面積距離計算".
                    Toast.makeText(pappPointa, "開発中", Toast.LENGTH_SHORT).show();
                }

            }
        }catch (Throwable e) {
            // The counter and the log call are the only record of a failure. The user sees no
            // message.
            eikyuu++;
            String punpun = e.toString();
            AppData.SCH2(punpun);
        }

    }
}
