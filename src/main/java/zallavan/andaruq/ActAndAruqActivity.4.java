package zallavan.andaruq;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import zallavan.aruq2017.base3.RasterPrepareRoutine;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.EdittingLinnerArraying;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2017.broadsupport2.Br2PropRasterSettei_Sub_Re_Set;
import zallavan.aruq2017.gpspac.CLogTest;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmHen3CompassSOperation;
import zallavan.aruq2017.operation3.cmHen3GpsKisekiLineMakeOperation;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;
import zallavan.aruq2017.operation3.cmOperationNowCode;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;
import zallavan.aruq2017.otherlibrary.JMasterDataXml;
import zallavan.aruq2017.otherlibrary.JMasterDataXmlDecode;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;

import java.io.File;

/**
 * The main map activity. File-open setup goes through InitFileLoadAfterDrt, and UI changes are
 * posted through the shared handler.
 */
public class ActAndAruqActivity extends Activity implements SensorEventListener {

    //UIを変更するときはこのハンドラーを使用する
    public static Handler m_handler = new Handler();

    public static ActAndAruqActivity m_stcpappPointa = null;

    /**
     * This stays false until InitFileLoadAfterDrt completes its steps.
     */
    private boolean m_OnPauseingUpdateSave_Enable = false;

    public Aruq2DBase m_Aruq2DContenaView = null;

    public AxChangeBroadBase2PlusModeless m_axBroad2 = null;

    /**
     * Reapplies everything that depends on the last used file: operation state, loggers, kui
     * settings, attribute definitions, view scale and center, navigation settings, raster checks
     * and numbering counters. Any Exception stops the remaining steps and is reported through
     * SCH2.
     */
    public void InitFileLoadAfterDrt(boolean DuringEditSuspension) {
        try {
            String szFilePath = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            AppData.SCH2NoToast(szFilePath + "#Open");
            //Scroll問題
            Br2MainCadScreen szCadScreen = GetCadScreenFromBroad2();
            if (szCadScreen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL) {
                cmHen3ClickVectorScroll szOpe = ((cmHen3ClickVectorScroll) szCadScreen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2());
                szOpe.InitialingStart();
                if (szOpe != null && szOpe.m_snapList != null && szOpe.m_snapList.m_miniSnapList != null) {
                    szOpe.m_snapList.clearApexList();
                }
            }

            AppData.GetDebugMode();

            szCadScreen.DispUndoCount("0", 0);
            //GroundS2用 最小限チェックだけする。
            cmOperationNowCode.ApexBugSearchDomein(true);
            SetTitle2();
            szCadScreen.SetMiniDispWindow_Zahyokei();
            szCadScreen.SetMiniDispWindow_MakitaHoseikaku();

            // Pending raster loads and buffered raster tiles are dropped before the new file's
            // data is set up.
            szCadScreen.m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
            szCadScreen.m_Aruq2DContenaView.m2DView.m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();

            SYSTEMTIME st2 = SYSTEMTIME.GetLocalTime();
            String afnYYYY = st2.toStringYMD(null);
            String fileName = jbase.CheckSDCard();
            //ルートドライブを収集する
            fileName += "aruqdata";
            jbase.makeDirectry(fileName, this);

            //GGAロガーの作成、または止まっている場合の再開
            if (AppBearuqApplication.m_wLLChannellGGALog == null) {
                AppBearuqApplication.m_wLLChannellGGALog = new CLogTest(this, AppData.GPSGGALOGFOLDER, 10);
                AppBearuqApplication.m_wLLChannellGGALog.SaveThreadStart();
            } else {
                if (JGpsDataStaticGroundS.isLinkBySearchAll() == false
                        && AppBearuqApplication.m_wLLChannellGGALog.isAlive() == false) {
                    AppBearuqApplication.m_wLLChannellGGALog.SaveThreadStart();
                }
            }
            m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.clear();

            boolean szKuiResult = AppData2.m_pKuiControllerl.KuiRead(AppData.PATH_OF_KUI);
            //読めなければデフォルトを保存して読み直す
            if (szKuiResult == false) {
                AppData2.m_pKuiControllerl.DefaultSaveStat(AppData.PATH_OF_KUI);
                AppData2.m_pKuiControllerl.KuiRead(AppData.PATH_OF_KUI);
            }

            // The legend content is refreshed only when the kuisyu legend setting is 1.
            if (AppData.m_Configsys.GetPropInt("prop_dispset_kuisyu_hanrei") == 1) {
                ActAndAruqActivity.m_stcpappPointa.m_axBroad2.updateContent();
            }
            renameOnlineMapCacheFolder();

            boolean szSMZ_UseDefineDZukei = AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用");

            AppData2.m_zokuDtaController.clear();

            //まずはデフォルト属性のチェック
            String smzpath = AppData.GetDataFolder() + AppData.SMZ_DEFAULTSMZ;

            boolean defalt = true;
            // The XML attribute list is used unless smz use is on and either the default smz or
            // the file's own smz exists.
            if (szSMZ_UseDefineDZukei == true
                    && new File(AppData.GetDataFolder() + AppData.SMZ_DEFAULTSMZ).exists() == true) {
                defalt = false;
            }
            String aruqpath0 = "";
            String aruqpath = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            if (aruqpath.compareTo("") != 0) {
                // The per-file smz path is built from the last used file name with ".smz"
                // appended.
                aruqpath0 = jbase.FileCutter3(AppData.GetDataFolder() + aruqpath, 4);
                aruqpath0 += ".smz";
                File aruqSmz = new File(aruqpath0);
                //存在を確認し、存在する場合はsmzを使う。
                if (szSMZ_UseDefineDZukei == true
                        && aruqSmz.exists() == true) {
                    defalt = false;
                }
            }
            if (defalt == true) {
                StringBuilder ref = new StringBuilder();
                JMasterDataXmlDecode.JZokuseiIchiranType3 aResult = JMasterDataXml.XmlExcelDecoder(this, AppData.ZOKSEI_PATHFILENAME, ref);
                AppData2.m_zokuDtaController.m_pProcessOfsmzTanten = aResult.m_pProcessOfsmzTanten;
                AppData2.m_zokuDtaController.m_pProcessOfsmzLine = aResult.m_pProcessOfsmzLine;
                AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon = aResult.m_pProcessOfsmzPolygon;
                AppData2.m_zokuDtaController.m_pProcessOfsmzTantenVesrsion = aResult.m_pProcessOfsmzTantenVesrsion.toString();
                AppData2.m_zokuDtaController.m_pProcessOfsmzLineVesrsion = aResult.m_pProcessOfsmzLineVesrsion.toString();
                AppData2.m_zokuDtaController.m_pProcessOfsmzPolygonVesrsion = aResult.m_pProcessOfsmzPolygonVesrsion.toString();
                //データフォルダに保存する。
                if (szSMZ_UseDefineDZukei == true) {
                    String smzpath0 = AppData.GetDataFolder() + AppData.SMZ_DEFAULTSMZ;
                    AppData2.m_zokuDtaController.SaveOfSmz(smzpath0);
                }
            } else if (szSMZ_UseDefineDZukei == true
                    && aruqpath0.compareTo("") != 0) {
                String smzpathON = aruqpath0;
                boolean afresult = new File(smzpathON).exists();
                // The per-file smz may be missing when defalt was cleared only because the default
                // smz exists. The load then uses the default smz instead.
                if (afresult == false) {//利用できないときはデフォルトに切り替える
                    smzpathON = AppData.GetDataFolder() + AppData.SMZ_DEFAULTSMZ;
                }
                AppData2.m_zokuDtaController.execOfLoad(smzpathON);
                // A version of "smz" marks that the attribute definitions came from an smz file
                // rather than from the XML decode.
                AppData2.m_zokuDtaController.m_pProcessOfsmzTantenVesrsion = "smz";
                AppData2.m_zokuDtaController.m_pProcessOfsmzLineVesrsion = "smz";
                AppData2.m_zokuDtaController.m_pProcessOfsmzPolygonVesrsion = "smz";
            }

            ScreenHaniWaku.DataIn_TobiiriSanka202507 szRes = AppData2.GetScreenSubInfo();
            String DispComand = szRes.m_center_xy;
            String Scale = szRes.m_width_scale;

            // Zoom is corrected only when the horizontal scale is numeric and "pOSM表示" is 0. Two
            // screen points, the left edge and the right edge of the basis rect, are converted,
            // and their y difference is divided by the requested scale. For example, a difference
            // of 500 with Scale "250" gives a ratio of 2, so m_Bigsz doubles before ScaleKeisanEX
            // recalculates.
            if (m_Aruq2DContenaView.m2DView.RecalRedrawOn(true) == true) {
                //水平スケールの指定があれば画面幅に合わせて拡大率を補正する。
                boolean nCBox表示閾値設定影響 = AppData.m_Configsys.GetPropInt("pOSM表示") == 0;
                if (!Scale.equals("") && jbaseMoji.DoubleCheck(Scale)
                        && nCBox表示閾値設定影響) {
                    JDPoint Scale1 = new JDPoint();
                    JDPoint Scale2 = new JDPoint();
                    m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0.0, 0.0, Scale1);
                    m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(m_Aruq2DContenaView.m2DView.GetBasisProRect().Width(), 0.0, Scale2);//widthを取得
                    double RadioWH = (Scale2.y - Scale1.y) / Double.parseDouble(Scale);
                    double szNowScale = m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz;
                    m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz = szNowScale * RadioWH;
                    m_Aruq2DContenaView.m2DView.mp_mapDisp.ScaleKeisanEX();
                }

                //中心座標の指定があればそこへスクロールする
                if (DispComand != null && !DispComand.equals("")) {
                    try {
                        // The center is given as "x,y". A bad number or a missing second value is
                        // swallowed by the catch, and the view keeps its current position.
                        String[] m_center_xy = DispComand.split(",");
                        double szX = Double.parseDouble(m_center_xy[0]);
                        double szY = Double.parseDouble(m_center_xy[1]);

                        m_Aruq2DContenaView.m2DView.Tyoten_ScrollInvaliReDraw(szX, szY);
                        if (m_Aruq2DContenaView.m_mapview != null) {
                            m_Aruq2DContenaView.m_mapview.InitSystem();
                        }
                    } catch (Throwable ex) {
                    }
                }
            } else {
                if (Br2PropHaikeiVectaGrpsetteiViewCh.CheckBackVector_DispInitial() == true) {
                    //全レイヤー読み込みにする。
                    m_Aruq2DContenaView.m2DView.VectorDispLoadAllLay(false);

                    MakeToastAct2(this, "背景ベクタの初期Load中です。画面が出るまでおまちください。", 1).show();
                }
            }
            // Non-navi mode always clears the target-point guidance settings. Otherwise they are
            // cleared only when the saved target point can no longer be found.
            if (AppData2.GetNonNaviModeOption() == true) {
                AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", false);
                AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
                AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
                AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算", "0");
            } else {
                if (AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示") == true) {
                    if (cmHen3MokuhyouSelectOperation.isSearchNaviApex() == false) {//目標点が見つからなければ方向指示を解除する
                        AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", false);
                        AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
                        AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
                    }
                }
            }

            GetCadScreenFromBroad2().SetDisplayStatus(null, null);
            // Compass resume and auto-confirm of backed-up lines happen only when not resuming
            // from an edit suspension.
            if (DuringEditSuspension == false) {
                CpsTableAndroid szCompassData = AppData2.GetEdittingCompassData();
                if (szCompassData != null) {
                    // The pending compass table travels through the dismiss holder. A result of 1
                    // from CommandProces_CompassStartOperation restores the start point and the
                    // end point, which may be null. The re-edit view is chosen when the table ID
                    // already exists in the compass data.
                    JAlertDialog2.showHaiDismiss(this, "確認", "コンパスデータが入力中です。\nこのあとコンパス入力画面に移行します。",
                            new Dismiss2.Dismiss2B(szCompassData) {

                                @Override
                                public void DissmasFunction(Bundle size, boolean script) {
                                    CpsTableAndroid szCompassData = (CpsTableAndroid)m_HolderObject;
                                    int an = GetCadScreenFromBroad2().CommandProces_CompassStartOperation();
                                    if( an==1) {
                                        ((cmHen3CompassSOperation) m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2()).
                                                SetBackupOutputPrepare(new JDPoint(szCompassData.m_StartPoint.m_x, szCompassData.m_StartPoint.m_y),
                                                        szCompassData.m_EndPoint != null ? new JDPoint(szCompassData.m_EndPoint.m_x, szCompassData.m_EndPoint.m_y) : null);
                                        m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opeend).setVisibility(View.INVISIBLE);

                                        CpsTableAndroid szComData = AppData2.GetCompassData().GetCpsTableAndroidFromTableID(szCompassData.m_TableID);
                                        if (szComData != null) {
                                            m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2CompassMaininputReEdit", true);
                                        } else {
                                            m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2CompassMaininput", true);
                                        }
                                        GetCompassInputFromBroad2().m_SaveBreakFlag = true;

                                    }else{
                                        Toast.makeText(ActAndAruqActivity.this, "コンパス入力遷移への失敗", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                }


                // Raster and background-vector checks are made only when no compass input is
                // pending.
                if( szCompassData ==null){
                    // The assist mode is copied to a final local before the document field is
                    // reset to 0, so the delayed lambda below still sees the value that was read,
                    // and the mode applies to this open only.
                    int ApplyAssistModeAruqM = AppData2.m_MainDocument.m_readApplyModeAssist;//元
                    AppData2.m_MainDocument.m_readApplyModeAssist = 0;
                    StringBuilder errMmsg = new StringBuilder();
                    RasterPrepareRoutine.smrOpen_DataInterRaster_1_FileCheck(errMmsg);
                    if (errMmsg.length() > 0) {
                        String titleMsg = errMmsg.toString();
                        Toast.makeText(this, titleMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        String dlnamePattern = Br2PropRasterSettei_Sub_Re_Set.RasterFolderRe_Set_Check0(AppData2.GetRaster().m_RasterLayerAll, null);
                        if (dlnamePattern.compareTo("success") != 0) {
                            // The raster prompt runs 1500 ms later. If a background-vector error
                            // exists, its dialog is posted at 1600 ms, so both can appear, with
                            // the raster prompt first.
                            m_handler.postDelayed(() -> {
                                if (ApplyAssistModeAruqM == 1) {
                                    Br2PropRasterSettei_Sub_Re_Set.StartButton(this, (size1) -> {
                                        m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
                                        m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                        m_Aruq2DContenaView.m2DView.invalidate();
                                    });
                                } else {
                                    JAlertDialog2.showMessageType2Dismiss(
                                            this, "ラスタ確認", "ラスタがありません。\nラスタの自動解凍処理で修正できる場合があります。",
                                            "実行", "キャンセル", (size1, callBack1) -> {
                                                if (JAlertDialog2.isOk(size1, callBack1)) {
                                                    m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
                                                    boolean sdvar = AppData.m_Configsys.GetPropBoolean("zip解凍先にSDカードを優先的に使用");

                                                    // A pattern beginning with "aruqdata/rasters/",
                                                    // combined with the SD-card preference, triggers a
                                                    // second confirmation before extraction starts.
                                                    // Otherwise extraction starts right after the first
                                                    // OK.
                                                    if (dlnamePattern.indexOf("aruqdata/rasters/") == 0 && sdvar) {

                                                        JAlertDialog2.showMessageType2Dismiss(this, "確認２", "『SDカードを優先的に使用』にチェックがありますが\n"
                                                                        + "smr連動解凍の場合の内蔵Zipは内蔵Strageに解凍されます。"
                                                                , "実行"
                                                                , "キャンセル", (size2, scri2) -> {
                                                                    if (JAlertDialog2.isOk(size2, scri2) == true) {
                                                                        Br2PropRasterSettei_Sub_Re_Set.StartButton(this, (size3) -> {
                                                                            m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
                                                                            m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                                                            m_Aruq2DContenaView.m2DView.invalidate();
                                                                        });
                                                                    }
                                                                });
                                                    } else
                                                        Br2PropRasterSettei_Sub_Re_Set.StartButton(this, (size2) -> {
                                                            m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();

                                                            m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                                            m_Aruq2DContenaView.m2DView.invalidate();
                                                        });

                                                }
                                            });
                                }
                            }, 1500);
                        }

                    }

                    String aruqMessage = AppData2.GetMtxLayerAll().getReadErrMsgs();
                    if (aruqMessage.compareTo("") != 0) {
                        m_handler.postDelayed(() -> {
                            JAlertDialog2.showHai(this, "背景ベクタエラー", aruqMessage);
                        }, 1600);
                    }

                    m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                    m_Aruq2DContenaView.m2DView.invalidate();
                }
            }

            IOJZukeiContent szZData = AppData2.GetZukeidata(0);
            JInteger szTenmei = new JInteger();
            JInteger szLine = new JInteger();
            JInteger szPoygon = new JInteger();
            szZData.GetMaxBangoFromAllVector(szTenmei, szLine, szPoygon, AppData.m_Configsys.GetPropBoolean("tanname_renban_start0"));
            if (AppData.m_Configsys.GetPropInt("点連番持続モード") == 0) {
                // In mode 0 the point counter restarts at the largest existing number plus one,
                // e.g. 12 becomes 13. In other modes the kept counter is reused, and -1 means
                // unset, so it starts at 0 or 1 depending on "tanname_renban_start0". Line and
                // polygon counters are always the maximum plus one.
                AppData2.m_MainDocument.m_TenmeiIncriRenban = szTenmei.GetValue() + 1;
            } else {
                if (AppData2.m_MainDocument.m_TenmeiIncriRenban == -1) {
                    if (AppData.m_Configsys.GetPropBoolean("tanname_renban_start0") == true) {
                        AppData2.m_MainDocument.m_TenmeiIncriRenban = 0;
                    } else {
                        AppData2.m_MainDocument.m_TenmeiIncriRenban = 1;
                    }
                }
            }
            AppData2.m_MainDocument.m_LineIncriRenban = szLine.GetValue() + 1;
            AppData2.m_MainDocument.m_PoygonIncriRenban = szPoygon.GetValue() + 1;
            AppData2.GetMtxLayerAll().GetMaxBangoFromAllVectorMtx();

            //編集バックアップからの自動確定
            if (DuringEditSuspension == false) {
                EdittingLinnerArraying edittingLinnerArraying = AppData2.GetEdittingLinnerArraying();
                boolean boo = edittingLinnerArraying.isDataCount();
                if (boo == true) {
                    int Editing_LineOperation = edittingLinnerArraying.m_Editing_LineOperationBackup.size();
                    int Editing_GPSKisekiAnsokuLine = edittingLinnerArraying.m_Editing_GPSKisekikansokuBackup.size();
                    int Editing_GPSLine = edittingLinnerArraying.m_Editing_GPSLineOperationBackup.size();
                    final JInteger szNoUse = new JInteger();
                    if (Editing_LineOperation > 0 || Editing_GPSKisekiAnsokuLine > 0 || Editing_GPSLine > 0) {
                        // The backup is saved with "ATOF" first. The unconfirmed lines are
                        // confirmed only inside its callback, then the document is saved and the
                        // shapes are reloaded.
                        BearAruqPlaceActivity.m_stcpappPointa.DocumentSaveBackupStCallB("ATOF"
                                , (scri) -> {
                                    String szReport = "";
                                    // Kind codes 2, 0 and 1 select the GPS-track observation,
                                    // edit-created and GPS-line backups. szNoUse is reused, so
                                    // each report line reads the vertex count from its own call.
                                    if (Editing_GPSKisekiAnsokuLine > 0
                                            && cmHen3GpsKisekiLineMakeOperation.kakuteiLineLoadedAuto(this
                                            , 2, szNoUse) == true) {
                                        szReport += String.format("GPS軌跡観測の未確定ライン（頂点数%d）を自動確定させました\n", szNoUse.GetValue());
                                    }
                                    if (Editing_LineOperation > 0
                                            && cmHen3GpsKisekiLineMakeOperation.kakuteiLineLoadedAuto(this
                                            , 0, szNoUse) == true) {
                                        szReport += String.format("編集作成の未確定ライン（頂点数%d）を自動確定させました\n", szNoUse.GetValue());
                                    }
                                    if (Editing_GPSLine > 0
                                            && cmHen3GpsKisekiLineMakeOperation.kakuteiLineLoadedAuto(this
                                            , 1, szNoUse) == true) {
                                        szReport += String.format("GPSラインの未確定ライン（頂点数%d）を自動確定させました\n", szNoUse.GetValue());
                                        //表示切り替え
                                        GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
                                    }

                                    Toast.makeText(this, szReport, Toast.LENGTH_LONG).show();
                                    DocumentSaveUpdate(false);

                                    m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                    m_Aruq2DContenaView.m2DView.invalidate();

                                });
                    }
                }
            }
            // This is set only after every step above has finished. An exception thrown earlier
            // leaves it unchanged, so the pause-time save stays off.
            m_OnPauseingUpdateSave_Enable = true;
            // A stored editable-current layer whose LayMtxEditenable is now false is reset to -1,
            // meaning no current layer.
            if(AppData2.m_stc_kido_flag_MtxLayerEditable == true) {
                int AfChFlag = AppData.m_Configsys.GetPropInt("LayMtx編集カレント");//編集カレントのインデックス
                if (AfChFlag != -1 && AppData.m_Configsys.GetPropIndexBoolean(AfChFlag, "LayMtxEditenable") == false) {
                    AppData.m_Configsys.SetPropVal("LayMtx編集カレント", String.valueOf(-1));
                }
            }
        } catch (Exception ex) {
            AppData.SCH2(ex.toString());
        }
    }

}
