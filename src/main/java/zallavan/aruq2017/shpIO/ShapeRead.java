/*
 * Loads a shape file in the background and puts its shapes either into the main drawing data or
 * into background matrix layer 0, with a progress dialog while it runs and a callback to the
 * caller at the end. openvecFile runs a pre-read check on the UI thread, shows a progress dialog
 * the user cannot cancel and, 500 ms later, starts a worker thread running RunnableXShape. That
 * worker reads the matching .dbf file and hands field selection or a continue/cancel question to
 * the UI thread. It then polls m_shploader.m_chiban_FieldNumber until a UI handler replaces the
 * waiting value -1. Next it calls readProcessOtherThread to read the geometry and fill the target
 * layer. PostReadEndingProcess then reports cancel, error or success and invokes the stored
 * callback.
 */
package zallavan.aruq2017.shpIO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.broadsupport2.Br2ShapeImportdbfView;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.dgListPettankoChild;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;

import java.io.File;
import java.util.ArrayList;

//読み込み処理を副スレッドで行う
public class ShapeRead {
    //システムメイン
    ActAndAruqActivity pappPointa = null;
    //リスト操作(DBF 用)
    dgListPettankoChild listCtrl = null;
    //---------------------
    //	ローダ
    //---------------------
    protected  JShapeVectorConverter m_shploader = new JShapeVectorConverter();
    //---------------------
    //	進捗表示ダイアログ
    //---------------------
    protected ProgressDialog m_wait = null;
    //---------------------
    //	コールバックＯＢ
    //---------------------
    protected JSimpleCallback.JSimpleCallbackObjectKahen m_callbackOfVecLoad2 = null;
    //---------------------
    //	スタート分ミリ
    //---------------------
    long m_Start0miri = 0;
    /**
     * Timing holders handed to the caller on success. In the shown code they hold seconds, not
     * milliseconds, because the elapsed times are divided by 1000.0 before being stored.
     */
    double m_DbfWaitTimeMiri = 0.0;
    double m_ShpWaitTimeMiri = 0.0;
    double m_ShpBGWriteTimeMiri = 0.0;
    //---------------------
    //流し込みモードチェック
    //---------------------
    boolean m_insertModeCheck = false;
    //---------------------
    //	読み込みの終了メッセージ
    //---------------------
    String m_EndSuccessMessage = "読み込みました";
    //-----------------------------------------------------------------
    //
    //		コンストラクタ
    //
    //-----------------------------------------------------------------
    public ShapeRead(Activity appmain){
        // The Activity passed in must be an ActAndAruqActivity; any other activity fails this cast
        // with a ClassCastException.
        pappPointa = (ActAndAruqActivity) appmain;
    }
    //-------------------------------
    //  ＳＨＰファイル読み込み
    //-------------------------------
    public boolean openvecFile(String openpathplusname,
                               JSimpleCallback.JSimpleCallbackObjectKahen call,
                               boolean mainLayer,
                               boolean insertModeCheck
    ){
        // Also reset in RunnableXShape once the field selection is over, so the time measured
        // there excludes the time the user spent in dialogs.
        m_Start0miri = SYSTEMTIME.getTimeInMillis();
        //流し込みモード保存
        m_insertModeCheck = insertModeCheck;
        // ファイル構成確認（２段階),次に進むためには背景、座標等確定（別スレッドにて動くため）
        if(m_shploader.VectorPreRead(openpathplusname,mainLayer,insertModeCheck) == false){
            // On a failed pre-read, only the loader's message is shown. No progress dialog or
            // thread is started and the callback is neither stored nor invoked, so the caller must
            // act on the false return.
            JAlertDialog2.showHai(pappPointa,"確認",
                    m_shploader.m_Errmessage);
            return  false;
        }
        // progress
        m_callbackOfVecLoad2 = call;
        // Created and shown on the UI thread before the worker starts. It is dismissed in
        // SelectOfDbfHeaderByChibantekiyou2020 and PostReadEndingProcess, and shown again by the
        // field-selection callback.
        m_wait = new ProgressDialog(this.pappPointa);
        m_wait.setTitle("ファイル読み込み中");
        m_wait.setMessage("お待ちください");
        m_wait.setCancelable(false);
        m_wait.show();
        // The parameters are packed as (path, mainLayer). RunnableXShape.run reads them back by
        // position as params[0] and params[1], so this order must not change.
        ActAndAruqActivity.m_handler.postDelayed(new Runnable2.Runnable2Kahen(openpathplusname,mainLayer) {
            @Override
            public void run(Object... params) {
                // The reading runs on its own thread so the UI thread stays free to show the
                // progress dialog and the dialogs that the worker posts back to it.
                Thread nthred = new Thread(new RunnableXShape(params));
                nthred.start();
            }
        } ,500);
        return true;
    }
    //-------------------------------
    //  ＳＨＰファイル読み込み
    //          別スレッド
    //-------------------------------
    protected boolean readProcessOtherThread(StringBuilder Errmessage,
                                             String openpathplusname,
                                             boolean mainLayer,
                                             JDouble secm_dbftime,
                                             JDouble secm_bgwritetime){
        try{
            // Both timers are zeroed first, so an early return or an exception leaves 0.0 in them
            // rather than a value from an earlier read.
            secm_dbftime.SetValue(0.0);
            secm_bgwritetime.SetValue(0.0);
            //-----------------------
            // エラーメセージクリア
            //-----------------------
            Errmessage.setLength(0);
            // The loader writes into its own builder; on failure that text is appended to
            // Errmessage after a fixed prefix.
            StringBuilder sErrmessage = new StringBuilder();
            //------------------------------------------------
            //(1)ZkData Add
            // JPolygonData のリストへ ★ここでの読み込みがメイン
            //------------------------------------------------
            long startbgrp_m_ZData_Add = SYSTEMTIME.getTimeInMillis();
            // When this succeeds, the steps below take their shapes from
            // m_shploader.m_pReadBuffer2019.m_SHPZData.
            if( m_shploader.ReadShepeFileSHP(pappPointa,sErrmessage) == false ){
                //-------------------
                //  メッセージ処理
                //-------------------
                Errmessage.append( "SHPファイル読込みエラー:" +  sErrmessage.toString());
                return false;
            }
            //--------------------------------------------------------------------------------
            //(2)背景クラスにAdd
            //   追加かどうかで、元の消し込み方法が違う。
            //   線の場合もマトリックスにする が、表示の時点では関係ない。
            if(mainLayer == true) {
                //--------------------------------------------------------------------------------
                //通常用のクラスにMemListPolygonを入れる
                IOJZukeiContent zdata = AppData2.GetZukeidata(0);
                //追加モードか
                if(m_insertModeCheck==false) {
                    // 普通のモニタレイヤー
                    zdata.clear();
                }
                //-------------------------------------------------
                // リスト作成
                // ｱﾙｸconverter版
                //-------------------------------------------------
                int sizea = m_shploader.m_pReadBuffer2019.m_SHPZData.size();
                // Each buffered shape is appended to the main data in buffer order. In insert mode
                // they follow the shapes already there.
                for (int indext = 0; indext < sizea; indext++) {
                    //ＪＰＯＬＹ
                    zdata.m_ZData.add(m_shploader.m_pReadBuffer2019.m_SHPZData.get(indext));
                }
            }else {
                // This timer covers the whole matrix branch: the configuration change, the
                // optional clear, the external-file detach and the min/max step for every shape.
                long startbgrp_m_WM_Add = SYSTEMTIME.getTimeInMillis();
                // The background target is always matrix layer 0. The property set next turns on
                // background layer 1 and sets layers 2 to 4 to 0.
                IOJZukeiContentMtx zdata = AppData2.GetMtxLayerAll().GetMtxLayer(0);
                //-------------------------------------------------
                // リスト作成と各データの属する矩形の計算
                // ｱﾙｸconverter版
                //-------------------------------------------------
                int sizea = m_shploader.m_pReadBuffer2019.m_SHPZData.size();
                //-------------------------------------------------
                // 背景１を選択する
                //-------------------------------------------------
                AppData.m_Configsys.SetPropVal(
                        "背景レイヤ同時表示",
                        "[背景レイヤ1]$&$1$,$[背景レイヤ2]$&$0$,$[背景レイヤ3]$&$0$,$[背景レイヤ4]$&$0");
                //追加モードか
                if(m_insertModeCheck==false) {
                    // Replace mode clears layer 0 and renames it to the bare file name. It then
                    // makes the layer enabled and visible but not editable.
                    zdata.clear();
                    //読み込み完了のファイル名セット
                    zdata.SetName(jbase.FileCutter3(openpathplusname,jbase.FCCUT3_FILEONLY));
                    //-------------------------------------------------
                    // ConfigLayer 有効，見える，編集不可
                    //-------------------------------------------------
                    AppData.m_Configsys.SetPropIndexBoolean(0,
                            "LayMtxEnable",true);
                    AppData.m_Configsys.SetPropIndexBoolean(0,
                            "LayMtxShow",true);
                    //編集不可
                    AppData.m_Configsys.SetPropIndexBoolean(0,
                            "LayMtxEditenable",false);

                }else{
                    // -------------------------------------------------
                    // ConfigLayer 有効，見える
                    // -------------------------------------------------
                    AppData.m_Configsys.SetPropIndexBoolean(0,
                            "LayMtxEnable",true);
                    // Insert mode keeps the existing shapes and the layer name, and it leaves the
                    // editable flag as it was.
                    AppData.m_Configsys.SetPropIndexBoolean(0,
                            "LayMtxShow",true);
                    //-------------------------------------------------
                    // 外部ファイル（bbr）は使用しない(null)
                    //-------------------------------------------------
                    if(zdata.isOutsideFile() == true){
                        // The toast is posted to the handler because Android toasts must be
                        // created on a thread with a Looper, and this code runs on the worker
                        // thread.
                        ActAndAruqActivity.m_handler.post(() ->
                                Toast.makeText(ActAndAruqActivity.m_stcpappPointa,
                                        "外部ファイル（bbr)の使用を停止しました。",
                                        Toast.LENGTH_LONG).show()
                        );
                    }
                    // The external file name and binary block are cleared in insert mode whether
                    // or not isOutsideFile returned true; the toast only tells the user when one
                    // was in use.
                    zdata.SetFileBBRName(null);
                    // 前のファイルがあればここでクローズ
                    zdata.SetBinalyBlock(null);
                }
                //--------------------------------------------------------------------------------------
                // 来ているＪＺ to IOJZukei
                //          minmax ここで
                //--------------------------------------------------------------------------------------
                for (int indext = 0; indext < sizea; indext++) {
                    //-------------------------
                    // IOJZukeiContentMtxまで来ているJZｘｘｘを最適化
                    //-------------------------
                    m_shploader.m_pReadBuffer2019.m_SHPZData.get(indext).minmaxAutoSearchMix();
                    //-------------------------
                    // ToMatrix
                    //-------------------------
                    zdata.m_ZData.add(m_shploader.m_pReadBuffer2019.m_SHPZData.get(indext));
                }
                // Example: the matrix branch starting at 10000 ms and ending at 11200 ms stores
                // (11200 - 10000) / 1000.0 = 1.2.
                secm_bgwritetime.SetValue((SYSTEMTIME.getTimeInMillis() - startbgrp_m_WM_Add) / 1000.0);
                //-------------------------
                // デバッグ時は件数を表示
                //-------------------------
                if(AppData.GetDebugMode()) {
                    // Shows two counts: shapes read in this pass and the layer's total. In insert
                    // mode with 100 shapes already present and 40 read, it shows 40 and 140.
                    final String FF = String.format("(readProcessOtherThread)読込Cnt：%d,流入レイヤベクCnt：%d\n", sizea, zdata.m_ZData.size());
                    // FF is final so the lambda can capture it; the formatted text is shown from
                    // the UI thread.
                    ActAndAruqActivity.m_handler.post(() -> AppData.SCH2NoToast(FF));
                }
            }
            // Measured from before the SHP read, so it includes the matrix-branch time. A 3 s read
            // followed by a 1.2 s branch gives 4.2 here and 1.2 in secm_bgwritetime.
            secm_dbftime.SetValue((SYSTEMTIME.getTimeInMillis() - startbgrp_m_ZData_Add) / 1000.0);
            return  true;
        }catch(Throwable e){
            // Any throwable, including errors, is logged and its text appended. The message
            // therefore becomes non-empty, and PostReadEndingProcess shows the error dialog.
            AppData.SCH2(e.toString());
            Errmessage.append(e.toString());
        }
        return false;
    }
    //--------------------------------------------------
    //
    //      終了処理
    //
    //--------------------------------------------------
    protected void PostReadEndingProcess(final StringBuilder pErrmessage) {
        // Called on the worker thread once RunnableXShape has finished writing to the message
        // builder, so the posted runnable reads a complete message.
        try {

            //------------------------------
            //	ＰｒｏｇｒｅｓｓＤｉａｌｏｇ消去
            //------------------------------
            m_wait.dismiss();
            // The builder reaches the runnable through Runnable2's holder and is read back as
            // m_HolderObject on the UI thread.
            ActAndAruqActivity.m_handler.post(new Runnable2(pErrmessage) {
                @Override
                public void run() {
                    try {
                        String Errmessage_F = ((StringBuilder) m_HolderObject).toString();

                        // Exact match with the text RunnableXShape appends on cancel; the two
                        // strings must stay identical, or a cancel would be reported as an error.
                        if (Errmessage_F.compareTo("キャンセルされました") == 0) {
                            //---------------------------------------------------
                            //  音選択
                            //---------------------------------------------------
                            jbase.Beep2(1);
                            // A cancel gets only a short toast and then the callback with status 0
                            // and zero times, without waiting for the user to respond.
                            Toast.makeText(pappPointa, Errmessage_F, Toast.LENGTH_SHORT).show();
                            //---------------------
                            //	コールバック
                            //---------------------
                            m_callbackOfVecLoad2.CallbackJumpSend(true,0,0.0,0.0);

                        } else if (Errmessage_F.compareTo("") != 0) {
                            //---------------------------------------------------
                            //  音選択
                            //  エラー
                            //---------------------------------------------------
                            jbase.Beep2(1);
                            //---------------------
                            //	  エラーメッセージスロー
                            //---------------------
                            JAlertDialog2.showHaiDismiss(pappPointa,
                                    "読込エラー確認", Errmessage_F, new Dismiss2() {
                                        // For an error, the callback waits until the user
                                        // dismisses the dialog, then passes status 0 and zero
                                        // times, the same as a cancel.
                                        @Override
                                        public void DissmasFunction(Bundle reBundle, boolean f) {
                                            //---------------------
                                            //	コールバック
                                            //---------------------
                                            m_callbackOfVecLoad2.CallbackJumpSend(true,0,0.0,0.0);

                                        }
                                    });

                        } else {
                            //---------------------------------------------------
                            //  案内メッセージ
                            //---------------------------------------------------
                            JAlertDialog2.showHaiDismiss(pappPointa,
                                    "確認", m_EndSuccessMessage, new Dismiss2() {
                                        // Only an empty message counts as success. After the
                                        // dialog is dismissed, the callback gets status 1, the sum
                                        // of the two timing fields and the matrix write time.
                                        @Override
                                        public void DissmasFunction(Bundle reBundle, boolean f) {
                                            //---------------------
                                            //	コールバック
                                            //---------------------
                                            m_callbackOfVecLoad2.CallbackJumpSend(true,1, m_DbfWaitTimeMiri+m_ShpWaitTimeMiri,m_ShpBGWriteTimeMiri);

                                        }
                                    });
                        }
                    }catch(Throwable e1){
                        // Exceptions on the UI side are logged only; if one happens before the
                        // callback line, the caller is not called back.
                        AppData.SCH2(e1.toString());
                    }
                }
            });

        } catch(Throwable e) {
            // An exception from dismissing or posting is logged and the ending runnable is not
            // posted, so no callback follows.
            AppData.SCH2(e.toString());
        }
    }
    //------------------------------------
    //
    //	ＤＢＦーヘッダリスト表示、選択ルーチン
    //
    //------------------------------------
    public void SelectOfDbfHeaderByChibantekiyou2020(CShpReadDbfControl dbfctrl,String openpathplusname,Boolean  mainLayer) {
        // Runs on the UI thread, posted by RunnableXShape. The progress dialog is hidden so the
        // user can work with the field-selection view; the view's callback shows it again.
        m_wait.dismiss();
        // Field names are added in index order, so a name's position in this list matches its DBF
        // field index.
        ArrayList<String> stra = new ArrayList<String>();
        //------------------
        // 全体数を取る
        //------------------
        int all_zseisetu_cif = dbfctrl.GetShpDbfDataCount();
        //-------------------------------
        // コンボの項目リストの作成
        //-------------------------------
        for (int iindx = 0; iindx < all_zseisetu_cif; iindx++) {
            // One entry per field, from 0 to GetShpDbfDataCount() - 1. RunnableXShape only calls
            // this method when that count is above zero.
            stra.add(dbfctrl.GetShpDbfDataFieldName(iindx));
        }
        //-------------------------------
        // Br描画 XShapeImportBase
        //-------------------------------
        pappPointa.m_axBroad2.PushView(Br2ShapeImportdbfView.class.getName());
        //-------------------------------
        // Br描画 XShapeImportBase
        //-------------------------------
        Br2ShapeImportdbfView cminis2view =
                (Br2ShapeImportdbfView) pappPointa.m_axBroad2.GetCurrentView();
        //------------------------------------------------
        //  独自プロパティの表示
        //   座標系，面積計算許可，長さ計算許可
        //   但しZCord系だけ付与する
        //------------------------------------------------
        if(mainLayer==false){
            // The attribute checkboxes are only added for a background (matrix) import, not for
            // the main layer.
            cminis2view.setZokuseiCheckbox();
        }
        //-----------------
        //	設定
        //-----------------
        int nret = Br2ShapeImportdbfView.ShapeZukeiKindTest(openpathplusname);
        // A -1 from ShapeZukeiKindTest falls back to mode 2; any other result is used unchanged,
        // so 0 stays 0 and 3 stays 3.
        if(nret == -1){
            // Mode 2 is the fallback used whenever ShapeZukeiKindTest returns -1.
            cminis2view.m_IppanZukeimode = 2;
        }else{
            cminis2view.m_IppanZukeimode  = nret;
        }
        //-----------------------
        // ＋コールバック
        //-----------------------
        cminis2view.m_simpleCallback = (ok, params) -> {
            // The progress dialog reappears before the value is written, so it is already showing
            // when the waiting worker resumes and reads the geometry.
            try {
                //-----------------------
                // Progressを再び表示
                //-----------------------
                m_wait.show();

                // params[0] equal to 0 means the user cancelled. Otherwise params[1] must be the
                // ArrayList<Integer> of chosen indexes and params[2] a Boolean, as the casts below
                // require.
                if((int) params[0] == 0){
                    // -2 makes the worker end its wait and report the cancel text.
                    m_shploader.m_chiban_FieldNumber = -2;// キャンセル扱い
                }else{
                    //	一般属性処理 
                    dbfctrl.SetZokuseFlg_Index_ToAruq(
                            1,
                            (ArrayList<Integer>) params[1],
                            (Boolean) params[2]);
                    //
                    //	チェックルーチンなので、-1でも処理は続いてる
                    //	-1のチェック->0
                    //
                    m_shploader.m_chiban_FieldNumber = dbfctrl.m_chiban_FieldNumberEX;
                    // -1 is the value RunnableXShape's wait loop treats as still waiting. Left
                    // unchanged, the worker would poll forever, so -1 from the DBF control becomes
                    // field 0.
                    if (m_shploader.m_chiban_FieldNumber == -1) {
                        m_shploader.m_chiban_FieldNumber = 0;
                    }

                }

            } catch (Throwable e) {
                // If this throws before m_chiban_FieldNumber is written, the worker keeps waiting.
                AppData.SCH2(e.toString());
            }
        };
        // Assigned after the callback, on the view just pushed and fetched through GetCurrentView.
        cminis2view.m_KoumokuItemNames = stra;

    }
    //-------------------------------
    //
    //  ＳＨＡＰ読み込み・取り込みクラス
    //
    //-------------------------------
    class  RunnableXShape extends Runnable2.Runnable2Kahen {
        /**
         * The parameters passed here, the path and the mainLayer flag from openvecFile, reach
         * run() as params in the same order.
         */
        public RunnableXShape(Object... params) {
            super(params);
        }
        @Override
        public void run(Object... params) {
            //ErrorMessage
            StringBuilder Errmessage = new StringBuilder();
            try {
                //
                //    dbfファイルのオープン
                //
                String openpathplusname = (String) params[0];

                // A Boolean object rather than a primitive, because it is cast from an Object
                // parameter and captured later by the posted runnable.
                Boolean mainLayer = (Boolean) params[1];
                //
                //    ファイル名取得
                //
                String justname = jbase.FileCutter3 (openpathplusname,4);
                //----------------
                //  DBFファイル名
                //----------------
                String dbfname = justname + ".dbf";
                //----------------
                //dbf ファイルのオープン
                //----------------
                File hFile = new File(dbfname);
                final String threadstr = String.format("thread:%s", Thread.currentThread().toString());
                //-------------------------------------------------
                //  ダイアログ
                // ファイルが無い場合の処理
                //    ：処理つづける・メッセージ出力のみ
                //-------------------------------------------------
                if(hFile.exists() == false){
                    //------------------------------------------------
                    // Broad当態系が重たくなるのでポスト方式に切り替え
                    //------------------------------------------------
                    ActAndAruqActivity.m_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The question runs on the UI thread. The worker does not block on it;
                            // it learns the answer only through the polling below.
                            JAlertDialog2.showMessageType2Dismiss(pappPointa,
                                    "読込確認", "dbfがありません。続行しますか？", "はい",
                                    "キャンセル",new Dismiss2() {
                                        @Override
                                        public void DissmasFunction(Bundle reBundle, boolean f) {
                                            if(JAlertDialog2.isOk(reBundle, f) == true){
                                                // -3 tells the worker to go on reading the geometry
                                                // without a selected DBF field; -2 below makes it
                                                // report a cancel.
                                                m_shploader.m_chiban_FieldNumber = -3; // はい
                                            }else{
                                                m_shploader.m_chiban_FieldNumber = -2; // キャンセル扱い
                                            }
                                        }
                                    });
                        }
                    });

                    //----------------------
                    // ＤＢＦファイル読み込み
                    //----------------------
                }else{
                    // A DBF that exists but fails to read asks the same continue/cancel question
                    // as a missing file, with the same -3 and -2 outcomes.
                    if(m_shploader.ReadShepeFileDBF() == false){
                        //------------------------------------------------
                        // Broad当態系が重たくなるのでポスト方式に切り替え
                        //------------------------------------------------
                        ActAndAruqActivity.m_handler.post(new Runnable() {
                            @Override
                            public void run() {
                                JAlertDialog2.showMessageType2Dismiss(pappPointa,
                                        "読込確認", "dbfがエラーです。続行しますか？", "はい",
                                        "キャンセル",new Dismiss2() {
                                            @Override
                                            public void DissmasFunction(Bundle reBundle, boolean f) {
                                                if(JAlertDialog2.isOk(reBundle, f) == true){
                                                    // Same value as the missing-file case: the read
                                                    // continues without attribute selection.
                                                    m_shploader.m_chiban_FieldNumber = -3; // はい
                                                }else{
                                                    m_shploader.m_chiban_FieldNumber = -2; // キャンセル扱い
                                                }
                                            }
                                        });
                            }
                        });
                        //------------------------------------------------
                        // 選択させる(readProcessの中で属性を割り当てる）
                        //　地番的用のコンボを出す
                        //------------------------------------------------
                    }else{
                        // From here, the user's choice in the field-selection view drives the
                        // wait; that view's callback writes the field number the worker is
                        // polling.
                        int idbfinex =  m_shploader.m_dbfctrl.GetShpDbfDataCount();
                        // When the DBF has no fields, no selection dialog is posted and the read
                        // goes on without attributes.
                        if( m_shploader.m_dbfctrl.GetShpDbfDataCount() > 0){
                            //------------------------------------------------
                            // Broad当態系が重たくなるのでポスト方式に切り替え
                            //------------------------------------------------
                            ActAndAruqActivity.m_handler.post(new Runnable2(m_shploader.m_dbfctrl) {
                                @Override
                                public void run() {
                                    // The DBF control comes back from the Runnable2 holder. The
                                    // path and the layer flag come from the locals captured above.
                                    CShpReadDbfControl dbfctrl = (CShpReadDbfControl) m_HolderObject;
                                    SelectOfDbfHeaderByChibantekiyou2020(dbfctrl,openpathplusname,mainLayer);
                                }
                            });

                        }else{
                            // With no fields there is nothing to choose, so -3 is written directly
                            // and the wait loop below exits after its first 500 ms sleep.
                            m_shploader.m_chiban_FieldNumber = -3;
                        }
                    }
                }
                //---------------------
                // 選択終了待ち
                //---------------------
                for (; ; ) {
                    //-----------------------
                    // 500ミリ秒
                    //-----------------------
                    try {Thread.sleep(500);} catch (InterruptedException ignored) { }

                    // This is the only exit from the loop. One of the dialog handlers, the
                    // selection callback or the no-fields branch must write a value other than -1;
                    // until then the thread keeps sleeping in 500 ms steps.
                    if(m_shploader.m_chiban_FieldNumber != -1){
                        break;
                    }
                }
                //-----------------------
                // スタート
                //-----------------------
                m_Start0miri = SYSTEMTIME.getTimeInMillis();
                // Fresh holders for readProcessOtherThread, which sets both to 0.0 first and fills
                // them in seconds.
                JDouble secm_dbftime = new JDouble();
                JDouble secm_bgwritetime = new JDouble();
                if(m_shploader.m_chiban_FieldNumber == -1
                        || m_shploader.m_chiban_FieldNumber == -2){
                    // Cancellation skips the geometry read entirely; this exact text is what
                    // PostReadEndingProcess checks to show a toast instead of an error dialog.
                    Errmessage.append("キャンセルされました");
                } else {
                    //------------------------------
                    // ReadProcess別スレッド
                    //------------------------------
                    readProcessOtherThread(Errmessage, openpathplusname,mainLayer,secm_dbftime,secm_bgwritetime);
                }
                final long endTIme = SYSTEMTIME.getTimeInMillis();
                final long Time = endTIme - m_Start0miri;
                // Takes the total read-and-fill time. The matrix write time that follows stays 0.0
                // for a main-layer import, because only the matrix branch sets it.
                m_ShpWaitTimeMiri = secm_dbftime.getValue();
                m_ShpBGWriteTimeMiri = secm_bgwritetime.getValue();
                //------------------------------------------------
                // 終了
                //------------------------------------------------
                PostReadEndingProcess(Errmessage);
            }catch(Throwable e){
                AppData.SCH2(e.toString());
                Errmessage.append(e.toString());
                // A throwable on the worker still goes through the ending step, so the progress
                // dialog is dismissed and the caller gets the error dialog and status 0.
                PostReadEndingProcess(Errmessage);
            }
        }
    }
}
