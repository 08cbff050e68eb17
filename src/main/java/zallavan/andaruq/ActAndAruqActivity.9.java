package zallavan.andaruq;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import zallavan.aruq2017.base3.JDialogToastWaiter;
import zallavan.aruq2017.base3.JHttpRequest;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2023.modeless2023.KuisyuHanreiDialogNewInstance;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActAndAruqActivity extends Activity implements  SensorEventListener {

    public static ActAndAruqActivity m_stcpappPointa = null;
    public static Handler m_handler = new Handler();
    static int m_Debug = 0;

    public Aruq2DBase m_Aruq2DContenaView = null;
    public AxChangeBroadBase2PlusModeless m_axBroad2 = null;
    public JDialogToastWaiter m_ModalToast =  new JDialogToastWaiter();

    // 【コンテキストメニュー項目】
    public static class ContextMenuStruct {
        public ArrayList<String> m_name = new ArrayList<>();
        public JSimpleCallback.JSimpleCallback2 m_callBack = null;
    }


    ///////////////////////////////////////////////////////
    // 【インターフェイス】 バックアップ保存
    public boolean DocumentSaveBackupStCallB( String RequestString, final JSimpleCallback pCallback) {
        return DocumentSaveBackupStCallB2025(RequestString, pCallback);
    }
    public boolean DocumentSaveBackupStCallB2025(String RequestString, final JSimpleCallback pCallback) {

        AppData.SCH2NoToast("DocumentSaveBackup()#"+RequestString);
        try {
            if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
                // サブフォルダのファイル名を使用している場合はバックアップしない
                AppData.SCH2NoToast("DocumentSaveBackup()#isUsedFilenameFromSubfolerにより保存せず");
                if (pCallback != null) {
                    pCallback.CallbackJump(1);
                }
                return false;
            }

            String LastClickFilePathOmittedPath = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            if (LastClickFilePathOmittedPath.compareTo("") == 0) {
                return false;
            }

            // 【バックアップファイル名の初期化】
            String BackupFileName = "Backup.smr";
            if (RequestString.compareTo("time")==0) {
                BackupFileName = "TimeBackup.smr";
            }
            String BackupDataPath = AppData.GetDataFolder()+ LastClickFilePathOmittedPath;
            if (!(new File(BackupDataPath)).exists()) {
                // 【ファイルが存在しない時に強制セーブ】
                return (BearAruqPlaceActivity.m_stcpappPointa).DocumentSaveUpdate(false);
            }

            // 【500MB以上の空き容量を確認】
            if (!jbaseFile.StrageAreaCheck(null, 500)) {
                Toast.makeText(this, "バックアップファイルの作成には500MBの空き容量が必要です", Toast.LENGTH_LONG).show();
                return false;
            }

            jbase.CheckSDCard();

            // -----------------------------------------------------
            // リネーム TimeBackup.smr -> （TimeBackup_yyyyMMdd-HHmmss.smr）
            // -----------------------------------------------------
            if (RequestString.compareTo("time") == 0) {
                ArrayList<jbaseFile.FileDataInfoF> pBackupfile = jbaseFile.GetUseModeFileListF(AppBearuqApplication.Backupfile_moveing_testfileIssiki(BackupFileName, true));
                int BackupMax = pBackupfile.size();
                DateFormat datefmt = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.JAPAN);
                for (int i = 0; i < BackupMax; i++) {
                    String sDate = datefmt.format(new Date(pBackupfile.get(i).m_lLastDate));
                    String sKakutyousiStep1 = jbaseFile.FileCutter3(pBackupfile.get(i).m_strFullFileName, 2);
                    String sKeitail = jbaseFile.FileCutter3(pBackupfile.get(i).m_strFullFileName, 4);
                    sKeitail += "_" + sDate + sKakutyousiStep1;

                    jbaseFile.RenameFile(pBackupfile.get(i).m_strFullFileName, sKeitail);
                }
            }

            jbaseFile.StrageAreaCheck(null, 500);

            final String pBackupFileName = BackupFileName;

            JBoolean pCancelFlag =new JBoolean(true);
            String sTiWindowCallMessage = "バックアップ中";
            if (RequestString.compareTo("time")==0) {
                sTiWindowCallMessage = "タイムバックアップ中";
            }
            Runnable pRunnable = () -> {
                StringBuilder Err = new StringBuilder();
                try {
                    SYSTEMTIME.getTimeInMillis();
                    StringBuilder pSizeBuilder = new StringBuilder();
                    StringBuilder pCupDocumentPath = new StringBuilder();
                    ArrayList<String> pMygetFileList2 = AppBearuqApplication.Backupfile_moveing_testfileIssiki(pBackupFileName, false);
                    String BackupDataPath2 = pBackupFileName;
                    if (pBackupFileName.compareTo("Backup.smr") == 0) {
                        // 通常バックアップは aruq_backup フォルダへ
                        BackupDataPath2 = "aruq_backup/"+ pBackupFileName;
                    }
                    if (!AppData2.m_MainDocument.WriteDataUpdateX_backup(BackupDataPath2, Err, pSizeBuilder, pCupDocumentPath, RequestString)) {
                        if (Err.toString().compareTo("")!=0) {
                            // エラー内容があるときのみ通知
                            m_handler.post(() -> Toast.makeText(this, RequestString+"バックアップに失敗しました", Toast.LENGTH_SHORT).show());
                        }
                    }
                    int BackupMax2 = pMygetFileList2.size();

                    for (int i = 0; i < BackupMax2; i++) {
                        String strFromFull = pMygetFileList2.get(i);
                        String strToFull = jbase.CheckSDCard() + AppData.DocumenBackupDataFolder + "/" + jbaseFile.FileCutter3(pMygetFileList2.get(i), 3);

                        int iQueueTimeBackupFileCase = 0;
                        // 【ファイル名に "(!time)-bak" を含むものはタイムバックアップ】
                        int iBakPos = pMygetFileList2.get(i).toLowerCase().lastIndexOf(")-bak");
                        if (iBakPos != -1) {
                            iBakPos = iBakPos - 6;
                            if (iBakPos > 0 && pMygetFileList2.get(i).toLowerCase().substring(iBakPos).indexOf("(!time)") == 0) {
                                iQueueTimeBackupFileCase = 1;
                            }
                        }

                        // 【通常バックアップ、タイムバックアップの振り分け】
                        if (RequestString.compareTo("time")==0) {
                            if (iQueueTimeBackupFileCase==0) {
                                continue;
                            }
                        } else {
                            if (iQueueTimeBackupFileCase==1) {
                                continue;
                            }
                        }


                        // 【ファイルを移動】
                        boolean bFlag = jbaseFile.RenameFile(strFromFull, strToFull);
                        if (!bFlag) {
                            AppData.SCH2("バックアップファイルのフォルダ移動に失敗");
                        }


                        jbaseFile.deleteFile(jbaseFile.FileCutter3(strFromFull, 4) + ".smz"); // 付属するサムネイルデータは消す
                    }

                    pCancelFlag.SetValue(false);
                } catch (Throwable e) {
                    AppData.SCH2(e.toString());
                    Err.append(e.toString());
                }
            };

            // - - - -
            m_ModalToast.ToastOfDialog(m_stcpappPointa, "", sTiWindowCallMessage, pCancelFlag, integer -> {
                m_Debug++;
                if (pCallback != null) {
                    // Backup後に処理
                    pCallback.CallbackJump(1);
                }
            });

            m_handler.post(() -> {
                new Thread(pRunnable).start();
            });

            m_Debug++;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

        return true;
    }


    public static void PostProcedure(Runnable p) {
        m_handler.post(p);
    }


    // Apkファイルのダウンロード
    public void ApkFileDowlLoad(String url) {

        JHttpRequest.JHttpRequestBinarySave httpProgress = new JHttpRequest.JHttpRequestBinarySave(m_handler);
        ArrayList <Object>  pPoster = new ArrayList<Object>(8000000);

        String aPath = jbase.CheckSDCard() + "AndAruq.apk";
        jbase.deleteFile(aPath);
        long lTimeStart = SYSTEMTIME.GetLocalTimeF();
        httpProgress.easyAccessBinary(this, url, aPath, resultCode -> {
            File workFile = new File(aPath);
            if ((resultCode == 1) && (workFile.exists())) {
                jbase.MediaScan2(this, aPath);
                long lSize = workFile.length();

                String sMessageAdd = "";
                if (AppData.GetDebugMode()) {
                    double dTimeUse = (SYSTEMTIME.GetLocalTimeF() - lTimeStart)/10000000.0;
                    sMessageAdd = "\n" + String.format("(%.1f秒)", dTimeUse);
                }

                ArrayList <Object>  hai1 = new ArrayList<Object>();
                JAlertDialog2.showHaiDismiss(this, "確認", "ダウンロード終了しました。" + sMessageAdd, (args, ReturnValue) -> {
                    JAlertDialog2.showMessageType2Dismiss(this, "インストール確認", "このままインストール作業に入りますか？", "OK", "キャンセル", (args2, ReturnValue2) -> {
                        if (JAlertDialog2.isOk(args2, ReturnValue2)) {
                            JAlertDialog2.showMessageType2Dismiss(this, "インストール確認", "アプリを終了し、apkインストールを行います。", "続行", "キャンセル", (args3, ReturnValue3) -> {
                                if (JAlertDialog2.isOk(args3, ReturnValue3)) {
                                    AppDataF.menu_strageinstall(this);

                                }
                            });
                        }
                    });
                });
            } else if (resultCode == 0) {
                // キャンセルのとき
                Toast.makeText(this, "キャンセルしました", Toast.LENGTH_SHORT).show();
            } else {
                JAlertDialog2.showHai(this, "確認", "ダウンロードエラー");
            }
        });


    }


    // (当アプリ専用のCAD内容物データの初期化処理)
    public void zukeiInfoClear() {
        try {
            cmHen3ClickVectorScroll pMini = (cmHen3ClickVectorScroll) (m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName(cmHen3ClickVectorScroll.class.getName()));
            if (pMini != null) {
                if (pMini.m_snapList != null) {
                    // スナップ直線、のスナップ点の集まり
                    if (pMini.m_snapList.m_miniSnapList != null) {
                        pMini.m_snapList.clearApexList();
                    }
                }

                if (pMini.m_apexInfo.isVisibleModeress()) {
                    pMini.m_apexInfo.clearApexInfo();
                }

            }
        } catch (Throwable e) {AppData.SCH2(e.toString());
        }
    }


    // 【記号凡例の表示】
    // ダイアログを使用する
    public void kuisyuHanreiDisp() {
        KuisyuHanreiDialogNewInstance hanreiNewInstance = new KuisyuHanreiDialogNewInstance(this);
        m_axBroad2.pushViewDialog(GetCadScreenFromBroad2(), hanreiNewInstance.setKuisyuHanreiDialog());
    }


    // 【トースト】
    public static Toast MakeToastAct2(Activity act, CharSequence Message, int iTask) {
        return MakeToastAct2C(act, Message, iTask, false);
    }
    public  static Toast MakeToastAct2C(Activity act, CharSequence Message, int iTask, boolean bCenterFlag) {

        Toast kyoyuutoast = Toast.makeText(act, Message,iTask);
        LayoutInflater hLayoutInflater = act.getLayoutInflater();
        View hLayout = act.getLayoutInflater().inflate( R.layout.toast_layout, null);
        TextView pMsgBox = (TextView)hLayout.findViewById(R.id.text);
        pMsgBox.setText(Message);
        if (bCenterFlag) {
            kyoyuutoast.setGravity(Gravity.CENTER,0,0);
        }
        kyoyuutoast.setView(hLayout);

        return kyoyuutoast;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        m_Debug++;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppData.SCH2NoToast("th:" + Thread.currentThread().toString() + "【新チェック】#ActFreedP:onTrimMemory"+ String.valueOf(level));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppData.SCH2NoToast("th:" + Thread.currentThread().toString() + "【新チェック】#ActKensyuu::onLowMemory");
    }


    // このクラスでは処理なし
    public void CameraFinder_3DView_BG_HaisyokuChange(int towaritabunka){}


    // このクラスでは処理なし
    public void RendererCanceller() {
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface JActivityResultCallback {
        void CallbackJump(int nReqestCode, int nSign, Intent pData, Object pObject);
    }

    public static String calcMeshCode(double lat, double lon) {
	    /* 緯度側のメッシュ計算 */
        double dLat40=lat*60.0;
        long iFristLat40Min = (long) Math.floor(dLat40/40);
        double dLeftAfter = dLat40-(iFristLat40Min * 40);

        long iSecondLat5Min = (long)Math.floor(dLeftAfter/5) ;
        dLeftAfter = dLeftAfter - (iSecondLat5Min*5);

        dLeftAfter = dLeftAfter*60; // sec
        long iThirdLat30Sec = (long)Math.floor(dLeftAfter/30) ;
        dLeftAfter = dLeftAfter - (iThirdLat30Sec*30);

        long iFourthLat15Sec = (long) (Math.floor(dLeftAfter/15)) ;
        dLeftAfter = dLeftAfter - (iFourthLat15Sec*15);

        long iFifthLat7MSec = (long) Math.floor(dLeftAfter/7.5);

        /* 経度側のメッシュ計算 */
        double dLon = lon;

        double dBaseLonSouth = dLon - 100.0;
        long iLon1MainMesh = (long) Math.floor(dBaseLonSouth);
        double dLeftLon100Base = dBaseLonSouth - iLon1MainMesh;

        double dLon1Second = dLeftLon100Base*60.0;
        long iLon7MSecSecondMain = (long) Math.floor(dLon1Second/7.5);
        double dLeftLon150SecondAfter = dLon1Second - (iLon7MSecSecondMain*7.5);

        double dLon3Second = dLeftLon150SecondAfter*60.0;
        long iLon45SecThirdMain = (long) Math.floor(dLon3Second/45);
        double dLeftLon445ThirdAfter = dLon3Second - (iLon45SecThirdMain*45);

        long iLon225SecFourth = (long) Math.floor(dLeftLon445ThirdAfter/22.5);
        double dLeftLon577Fourth = dLeftLon445ThirdAfter - (iLon225SecFourth*22.5);

        long iLon11MSecFifth = (long) Math.floor(dLeftLon577Fourth/11.25);

        long i3 = (iFourthLat15Sec * 2) + (iLon225SecFourth + 1);
        long i4 = (iFifthLat7MSec * 2) + (iLon11MSecFifth + 1);
        return String.format("%02d%02d%d%d%d%d%d%d", iFristLat40Min, iLon1MainMesh, iSecondLat5Min, iLon7MSecSecondMain, iThirdLat30Sec, iLon45SecThirdMain, i3, i4);
    }

    // mesh3_bounds: 3次メッシュの範囲を {緯度, 経度} の配列 [南西, 南東, 北西, 北東] で返す
    public static double[][] mesh3_bounds(double lat, double lon) {
        double latUnit = 0.008333333333333333; // 30秒
        double lonUnit = 0.0125; // 45秒
        long latIndex = (long) Math.floor(lat / latUnit);
        long lonIndex = (long) Math.floor((lon - 100.0) / lonUnit);
        double lat0 = latIndex * latUnit;
        double lon0 = lonIndex * lonUnit + 100.0;
        double lon1 = lonUnit + lon0;
        double lat1 = lat0 + latUnit;
        return new double[][]{new double[]{lat0, lon0}, new double[]{lat0, lon1}, new double[]{lat1, lon0}, new double[]{lat1, lon1}};
    }

}
