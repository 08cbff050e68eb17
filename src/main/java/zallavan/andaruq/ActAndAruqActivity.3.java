package zallavan.andaruq;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import zallavan.aruq2017.base3.JVersionInfoDownload;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.Br2FileSmrOpenListView2;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2NewfileviewNoAssist;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmHen3GpsLineSubOperation;
import zallavan.aruq2017.operation3.cmHenS2NormaryDraw;
import zallavan.aruq2017.operation3.cmHenS3DDScrollOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.io.File;

public class ActAndAruqActivity extends Activity implements SensorEventListener {
    public static ActAndAruqActivity m_stcpappPointa;

    public static Handler m_handler = new Handler();
    static int m_Debug = 0;

    public ViewGroup m_ActivityMainWindow = null;
    public Aruq2DBase m_Aruq2DContenaView = null;

    /*ブロード2*/
    public AxChangeBroadBase2PlusModeless m_axBroad2 = null;

    public TraceFlicMenusTOOL m_TraceFlickerEventReceiveTool = null;

    //GPS
    public GpsNoLookKigenDecrimentTimer m_NoGpsLookTimer = new GpsNoLookKigenDecrimentTimer();
    protected void onCreateAfterTMM_mode() {

        if (!TrimbleMobileManagerOpenyesno(ret->{
            onCreateAfter();
        })) {

            onCreateAfter();
        }
    }


    public void onCreateAfter() {
        try {
            m_axBroad2.PushView(Br2MainCadScreen.class.toString());
            final Br2MainCadScreen br2mainscreen =  GetCadScreenFromBroad2();
            m_Aruq2DContenaView = br2mainscreen.m_Aruq2DContenaView;
            /*最初のブロード*/
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (m_Aruq2DContenaView.m_ResizeFinish==false) {
                            m_handler.postDelayed(this,60);
                            return; //リいずが完全に済むまで待ってね
                        }

                        if (br2mainscreen.m_AfterAterPostFlag==false) {
                            m_Debug++;
                            m_handler.postDelayed(this,30);
                            return;
                        }

                        SYSTEMTIME timenow = new SYSTEMTIME();
                        if (ActSelecterActivity.m_jsecu.GetUseLimit(timenow) && ActSelecterActivity.m_WorkingOfLimitNoCheckmode == false) {
                            m_handler.post(m_NoGpsLookTimer);
                        }

                        String startfilename = AppData.m_Configsys.GetPropString("最終使用ファイル名");

                        m_TraceFlickerEventReceiveTool = new TraceFlicMenusTOOL(ActAndAruqActivity.this);
                        GetCadScreenFromBroad2().SetDisplayStatusShow2(View.GONE);
                        //通常描画系登録
                        Br2MainCadScreen br2screen = GetCadScreenFromBroad2();
                        m_Aruq2DContenaView.m2DView.m_phens2NormalyDraw = new cmHenS2NormaryDraw(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);
                        m_Aruq2DContenaView.m2DView.m_phens2DirectScrollOperation = new cmHenS3DDScrollOperation(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);
                        m_Aruq2DContenaView.m2DView.m_cmHen3GpsLineSubOpe = new cmHen3GpsLineSubOperation(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);
                        m_Aruq2DContenaView.m2DView.m_cmHen3ClickVectorScroll = new cmHen3ClickVectorScroll(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);

                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.NOMALY_DRAW, br2screen.m_Aruq2DContenaView.m2DView.m_phens2NormalyDraw);
                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H2HANDCURSOR, br2screen.m_Aruq2DContenaView.m2DView.m_phens2DirectScrollOperation);
                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB, br2screen.m_Aruq2DContenaView.m2DView.m_cmHen3GpsLineSubOpe);
                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL, br2screen.m_Aruq2DContenaView.m2DView.m_cmHen3ClickVectorScroll);

                        if (JGpsDataStaticGroundS.isLinkBySearchAll()==true) {
                            ActAndAruqActivity.this.StartGPSTimer(); //自動リンク呼び出し
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gps).setEnabled(true);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gps).setVisibility(View.GONE);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gpstext).setVisibility(View.GONE);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gpsoff).setVisibility(View.VISIBLE);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gpsofftext).setVisibility(View.VISIBLE);
                        }

                        if (AppData.m_Configsys.GetPropInt("prop_dispset_kuisyu_hanrei") == 1)
                            kuisyuHanreiDisp();

                        //ログサービスにﾎﾟﾝ！
                        AppBearuqApplication.SetGpsLoggerService("ActAndAruqActivity_kido");

                        //最後に使ったファイルを開く
                        String LastOpenFilenameFullpath = AppData.GetDataFolder() + startfilename;

                        if (AppData.m_Configsys.GetPropBoolean("起動後ファイル自動OPEN")==false) {
                            if (AppData.m_Configsys.GetPropInt("起動時ファイル作成")==0) {
                                Br2NewfileviewNoAssist.EasyAutoOpen(ActAndAruqActivity.this);
                                return;
                            }
                            //新規ファイル作成画面に移動流
                            m_handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Br2NewfileviewNoAssist br2 =(Br2NewfileviewNoAssist) AxBroadPushView_FileNewWindow(false);
                                        br2.m_initAotoKidoMode0 = true;
                                    } catch (Throwable e) {
                                    }
                                }
                            });
                        }
                        else {
                            //自動では開けないファイルか
                            boolean filealocard = false;
                            AppDataF2.SmrFileInformation docinfoF = AppDataF2.GetFileTest(AppData.GetDataFolder() + startfilename, new StringBuilder());
                            if ((docinfoF.m_loadError == false && (docinfoF.m_Assist8Output == true || docinfoF.m_ScansurveyOutput == true)))
                                filealocard = true;
                            if (new File(LastOpenFilenameFullpath).exists() == false || startfilename.compareTo("")==0 || filealocard==true) {
                                if (filealocard==true)
                                    Toast.makeText(ActAndAruqActivity.this, String.format("[%s]は自動で開けないので手動で開いてください" ,startfilename), Toast.LENGTH_LONG).show();
                                else if (startfilename.compareTo("")!=0)
                                    Toast.makeText(ActAndAruqActivity.this, String.format("[%s]はありません",startfilename), Toast.LENGTH_LONG).show();
                                //新規ファイル作成画面に移動流
                                m_handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Br2NewfileviewNoAssist br2 =(Br2NewfileviewNoAssist) AxBroadPushView_FileNewWindow(false);
                                            br2.m_initAotoKidoMode0 = true;
                                        } catch (Throwable e) {
                                        }
                                    }
                                });
                            }
                            else {
                                String versioncheck = AppDataF.IsVersionCheck(AppData.GetDataFolder() + startfilename);
                                if (versioncheck.compareTo("success") != 0) {

                                    m_handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Br2NewfileviewNoAssist br2 = (Br2NewfileviewNoAssist) AxBroadPushView_FileNewWindow(false);
                                                br2.m_initAotoKidoMode0 = true;
                                            } catch (Throwable e) {
                                            }
                                        }
                                    });
                                    Toast.makeText(ActAndAruqActivity.this, versioncheck, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                //一応開いてみる流
                                Br2FileSmrOpenListView2.OpenFileExecDocumentN(ActAndAruqActivity.this, startfilename, new JSimpleCallback.JSimpleCallbackObjectKahen() {
                                    @Override
                                    public void CallbackJump(Object[] param, Object[] ret) {
                                        try {
                                            if ((boolean)ret[0] == false) {
                                                m_handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Br2NewfileviewNoAssist br2 =(Br2NewfileviewNoAssist) AxBroadPushView_FileNewWindow(false);
                                                            br2.m_initAotoKidoMode0 = true;

                                                        } catch (Throwable e) {

                                                        }
                                                    }
                                                });
                                                return;
                                            }
                                            if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
                                                JAlertDialog2.showHaiDismiss(ActAndAruqActivity.this, "サブフォルダデータ", "自動で開くファイルはサブフォルダデータです。\n『名前を付けて保存』以外で保存できません。",
                                                        (param2,ret2)->{
                                                            InitFileLoadAfter();
                                                });
                                            } else {
                                                InitFileLoadAfter();
                                            }
                                        } catch (Throwable ex) {
                                            AppData.SCH2(ex.toString());
                                        }
                                    }
                                });
                            }
                        }



                    } catch (Throwable ex) {
                        AppData.SCH2(ex.toString());
                    }
                }
            });
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    //TMM開く流
    protected boolean TrimbleMobileManagerOpenyesno(final JSimpleCallback modori) {
        if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM")) {

            JAlertDialog2.showMessageType2Dismiss(m_stcpappPointa, "起動確認", "TMMを起動します。\nよろしいですか？",
                    "はい", "いいえ", new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle param, boolean cansel) {
                            if (JAlertDialog2.isOk(param, cansel)) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.trimble.trimblemobilemanager", "crc642b32f7dc0c0df38d.SplashActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    m_stcpappPointa.startActivity(intent);
                                    modori.CallbackJump(1);
                                    return;
                                } catch (Throwable ex) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName("com.trimble.trimblemobilemanager", "crc649a9cdfc4d7a9baf4.MainActivity");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        m_stcpappPointa.startActivity(intent);
                                        modori.CallbackJump(1);
                                        return;
                                    } catch (Throwable ex2) {
                                        AppData.SCH2NoToast(ex2.toString());
                                    }
                                }
                            }
                            modori.CallbackJump(0);
                        }
                    });
            return true;
        }
        return false;
    }


    protected void OnClickVersionLookBtn() {
        //ドロワーを閉じる

        DrawerLayout drawer_layout = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
        drawer_layout.closeDrawer(Gravity.START);  //サイドエリアを閉じる

        JAlertDialog2.showMessageType3B2_3(this, "確認", "最新バージョンがあるか確認しますか？\n現バージョンの更新内容を確認しますか？",
                "更新確認", "情報(ブラウザ)", "キャンセル", new JSimpleCallback.JSimpleCallbackObjectKahen() {
                    @Override
                    public void CallbackJump(Object[] param, Object[] ret) {
                        int type = (int) ret[0];
                        if (type == -1) {
                            try {
                                //ブラウザ起動
                                Uri uri = Uri.parse("https://info.example/index_aruq_im.html");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);

                            } catch (Throwable tex) {
                            }

                        } else if (type == 1) {

                            JVersionInfoDownload JVersion = new JVersionInfoDownload(m_handler);
                            JVersion.CheckApplyVersion(ActAndAruqActivity.this, "https://update.example/update/readversion.txt", jbase.CheckSDCard() + "versioninfo.txt", "AndroidARUQ",
                                    new JSimpleCallback.JSimpleCallbackObjectKahenWx() {
                                        @Override
                                        public void CallbackJump(Object[] ret) {
                                            try {
                                                if (ret != null && ret[0] != null) {

                                                    JVersionInfoDownload.JApplyVerMode Amode = (JVersionInfoDownload.JApplyVerMode) ret[0];
                                                    SYSTEMTIME systemtime = SYSTEMTIME.ParseDate("2026/04/03");
                                                    SYSTEMTIME systemtime2 = SYSTEMTIME.ParseDate((Amode.m_Date.toLowerCase().indexOf("ver") == 0 ? Amode.m_Date.substring(3) : ""));
                                                    long filetime1 = SYSTEMTIME.SystemTimeToFiletime(systemtime);
                                                    long filetime2 = SYSTEMTIME.SystemTimeToFiletime(systemtime2);
                                                    String downloadURL = Amode.m_DownloadURL;
                                                    if (filetime1 < filetime2 && downloadURL.indexOf("http") == 0) {
                                                        String message = String.format("[%s]があります。\nストレージに自動ダウンロードを行いますか？", Amode.m_Date);
                                                        JAlertDialog2.showMessageType2Dismiss(ActAndAruqActivity.this, "DownLoad確認", message, "はい", "キャンセル", (param2,ret2)-> {
                                                            if (JAlertDialog2.isOk(param2, ret2))
                                                                ApkFileDowlLoad(downloadURL);
                                                        });
                                                    } else {
                                                        JAlertDialog2.showHai(ActAndAruqActivity.this, "確認", "最新バージョンはありません");
                                                    }
                                                }
                                            } catch (Throwable ex) {
                                                AppData.SCH2(ex.toString());
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /*新しいファイルウィンドを起動する
 */
    public Br2NewfileviewNoAssist AxBroadPushView_FileNewWindow(boolean SaveAsMessageStrong) {
        try {
            Br2NewfileviewNoAssist AperForstSaveAs = (Br2NewfileviewNoAssist) m_axBroad2.PushView(Br2NewfileviewNoAssist.class.toString());
            AperForstSaveAs.m_SaveAsMessageStrong = SaveAsMessageStrong;
            return AperForstSaveAs;
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        return null;
    }

    public void InitFileLoadAfter() {
       InitFileLoadAfterDrt(false);

    }





}
