/*
 * Runs the new-project screen: the user picks or types a site name, and the view builds a data
 * file name from it that does not already exist, then starts an empty project under that name. It
 * can also hand off to an existing-file list, a single-raster import view or a multi-raster folder
 * import view. Those views report back through the SetFile…Result setters, and OnActive then acts
 * on the stored flags. Each text edit restarts a 1.2 second timer, and its tick (OnTimer(1))
 * regenerates the name and enables the use button. OnOK then loads any pending raster before the
 * view is popped.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.TraceFlicMenusTOOL;
import zallavan.aruq2017.base3.RasterAllmapMake;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import bear.Place.TraceFlicker.vxSidePopPanelVision;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base.Control.vcComboBox;
import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JPrimitiveConv2003;

import java.io.File;
import java.util.ArrayList;

/**
 * The result flags and raster paths below are shared state: the setters fill them, and OnActive,
 * OnOK and onClick read and clear them.
 */
public class Br2NewfileView extends AxViewBase2 implements View.OnClickListener, OntimerInterface.OntimerInterfaceOnTimer, TextWatcher {

    /**
     * The settings menu instance whose panel is shown with three panes hidden; see the nested
     * class at the end.
     */
    TraceFlicMenusTOOL2 m_TraceFlickerToolSetteOnly = null;

    /**
     * Host activity, used for inflating, toasts, dialogs, the view stack and the document reload
     * after a new file is chosen.
     */
    BearAruqPlaceActivity pappPointa = null;

    //**************************************************
    //地点名のコンボボックスの入力チェック関係
    OntimerInterface m_chienEditLook = new OntimerInterface();
    /**
     * Set by SetFileOpenResult when the existing-file list returns; OnActive consumes it and
     * resets it to false.
     */
    boolean m_Fileopex_view_move_resultly = false;//ﾃﾞ--ﾀﾌｧｲﾙ読み込みの結果
    /**
     * Set together with m_RasOneFname; OnOK clears it once the single raster has been opened.
     */
    boolean m_Fileopex_view_move_resultlyRasOne = false;//ﾃﾞ--ﾀﾌｧｲﾙ読み込みの結果
    /**
     * Set together with m_RasMultiFolder; OnOK clears it before starting the asynchronous
     * multi-folder load.
     */
    boolean m_Fileopex_view_move_resultlyRasMulti = false;//ﾃﾞ--ﾀﾌｧｲﾙ読み込みの結果
    String  m_RasOneFname = "";
    String  m_RasMultiFolder = "";
    //**************************************************

    //起動直後の自動表示の場合はtrue(キャンセル時にアプリ終了を確認する)
    public boolean m_initAotoKidoMode = false;

    /**
     * コンストラクタ
     */
    public Br2NewfileView(Context context)
    {
        super(context);
        // This cast sits outside the try block, so a context that is not this activity makes
        // construction fail.
        pappPointa = (BearAruqPlaceActivity)context;

        // Any failure while wiring up the layout is only logged through AppData.SCH2, so the view
        // is still created, possibly only partly set up.
        try {
            //メニューのオブジェクト
            m_TraceFlickerToolSetteOnly = new TraceFlicMenusTOOL2(pappPointa);

            //外観を作成して張り付ける
            pappPointa.getLayoutInflater().inflate(R.layout.br2_newfileview, this);

            //ボタンのイベントをセットする
            findViewById(R.id.newfilenext)              .setOnClickListener(this);//「使用」のボタン
            findViewById(R.id.selectfilenext)           .setOnClickListener(this);//「前回データの選択」
            findViewById(R.id.selectsettei)             .setOnClickListener(this);

            //自動入力部分はキーボード出ないようにする
            findViewById(R.id.newfile_makename_autoedit)   .setFocusable(false);
            // The field is cleared before the text listener is attached two lines below, so this
            // initial clear does not start the name timer.
            vcComboBox gnbedit = (vcComboBox)findViewById(R.id.newfile_makename_genbaedt);
            gnbedit.setText("");

            //コンボボックスの値が変更されたイベント
            gnbedit.addTextChangedListener(this);

            //初期値の設定
            TextView autoedit = (TextView)findViewById(R.id.newfile_makename_autoedit);
            autoedit.setText("");
            // Ticks of timer id 1 are delivered to OnTimer of this view.
            m_chienEditLook.SetTimerEvent(this);


            //PDAプログラムと繋げる作戦-----------------------------------------
            //(1)チェックボックスのセット
            final CheckBox chk = (CheckBox)findViewById(R.id.tanmatu_id_check);
            // Only a stored value of 1 checks the box; any other value leaves the checkbox in its
            // layout default.
            int pda_numused = AppData.m_Configsys.GetPropInt("PDA管理番号ファイル名使用");
            if ( pda_numused == 1 ){
                chk.setChecked(true);
            }
            //(2)チェックボックスの状態が変更時
            findViewById(R.id.tanmatu_id_check).setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is saved to the config at once as "1" or "0". OnTimer(1) is
                    // then called directly so the displayed name gains or loses the number prefix
                    // without waiting for the timer.
                    CheckBox chk = (CheckBox)findViewById(R.id.tanmatu_id_check);
                    String test = "0";
                    if ( chk.isChecked() ){
                        test = "1";
                    }
                    AppData.m_Configsys.SetPropVal("PDA管理番号ファイル名使用", test);
                    AppData.m_Configsys.SaveMap();
                    OnTimer(1);
                }
            });
            //------------------------------------------------------------------

            //ラスター読込イベント
            findViewById(R.id.selectfile_1raster)              .setOnClickListener(this);//１円レイヤ
            findViewById(R.id.selectfile_mraster)              .setOnClickListener(this);//マルチ回

            // One-tap creation. It puts the name "新規" into the field and generates the file name
            // synchronously. It then kills the timer that the setText scheduled, and clicks the
            // use button 300 ms later through the handler.
            findViewById(R.id.newfilenowstart).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //ファイル名一度初期化
                    ((EditText)findViewById(R.id.newfile_makename_genbaedt)).setText("新規");
                    OnTimer(1);//クールダウンをスキップする
                    m_chienEditLook.KillTimer(1);
                    BearAruqPlaceActivity.m_handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.newfilenext).performClick();
                        }
                    }, 300);
                    //禁止
                    findViewById(R.id.newfilenext).setEnabled(false);//「使用」のボタン
                    findViewById(R.id.newfilenowstart).setEnabled(false);//「新規作成

                    findViewById(R.id.selectfile_1raster).setEnabled(false);//１円
                    findViewById(R.id.selectfile_mraster).setEnabled(false);//マルチ
                    findViewById(R.id.selectfilenext) .setEnabled(false);//前回
                }
            });

        }catch(Throwable ca_info){
            AppData.SCH2(ca_info.toString());
        }
    }

    //ファイル読み込み動作が終了した場合
    public void SetFileOpenResult( boolean d ){
        // Called by the existing-file list view; the flag is acted on in the next OnActive.
        m_Fileopex_view_move_resultly = d;
    }
    //ファイル読み込み動作が終了した場合
    public void SetFileRasOneOpenResult( boolean d , String ss ){
        m_Fileopex_view_move_resultlyRasOne = d;
        m_RasOneFname = ss;
    }
    //ファイル読み込み動作が終了した場合
    public void SetFileRasMultiOpenResult( boolean d , String ss ){
        m_Fileopex_view_move_resultlyRasMulti = d;
        m_RasMultiFolder = ss;
    }

    //アクティブとして起動された場合に実行
    @Override
    public void OnActive() {
        // Only one branch runs per activation, in this order: opened file, single raster, multi
        // raster. The raster flags are not cleared here. They stay set until OnOK runs, which the
        // use-button path reaches after a successful name check.
        if ( m_Fileopex_view_move_resultly == true ){
            m_Fileopex_view_move_resultly = false;
            pappPointa.InitFileLoadAfter();
            OnOK();//前回使用ファイル選択画面で何かボタンが押された場合と画面を見た目上同じにする
        }else if ( m_Fileopex_view_move_resultlyRasOne == true ){
            //１円読込後
            Button btn = (Button)findViewById(R.id.newfilenext);
            // If a valid name is already shown, the use button creates the project and reaches
            // OnOK, which loads the raster. Otherwise the one-tap creation button first makes a
            // name and then clicks the use button itself.
            if ( btn.isEnabled() == true ){
                btn.performClick();
            }else{
                findViewById(R.id.newfilenowstart).performClick();
            }
        }else if ( m_Fileopex_view_move_resultlyRasMulti == true ){
            //マルチ画像読込後
            Button btn = (Button)findViewById(R.id.newfilenext);
            if ( btn.isEnabled() == true ){
                btn.performClick();
            }else{
                findViewById(R.id.newfilenowstart).performClick();
            }
        }
    }


    //現場名を設定する
    protected void ResetGenba() {

        //まず、コンボボックスから名前を書き込めるようにしておく
        vcComboBox cboxgenbaedit = (vcComboBox)findViewById(R.id.newfile_makename_genbaedt);

        //空欄にしておく
        cboxgenbaedit.setText("");

        //--------------------------------------------------------------------
        //現場名の候補
        ArrayList<String> genbameiArray = new ArrayList<String>();

        // A fixed list of five candidate site names is offered every time the layout is first
        // built.
        genbameiArray.add("現場1");
        genbameiArray.add("現場2");
        genbameiArray.add("現場3");
        genbameiArray.add("現場4");
        genbameiArray.add("現場5");


        Button btn_genbamei = (Button)findViewById(R.id.newfile_makename_genbaedtbtn);
        // The button beside the field is handed to the combo box together with the candidates.
        cboxgenbaedit.SetComboData(genbameiArray,btn_genbamei);//目標になるボタンを指定するのだ
    }


    //タイマーによる定期処理
    @Override
    public boolean OnTimer(int timer_id) {
        // Only timer id 1 is handled, and every path returns false.
        if ( timer_id == 1 ){
            vcComboBox gnbedit = (vcComboBox)findViewById(R.id.newfile_makename_genbaedt);
            String genbameiChk = gnbedit.getText().toString();

            //もし空欄だったら空欄表記
            if ( genbameiChk.compareTo("") == 0 ){
                TextView autoedit = (TextView)findViewById(R.id.newfile_makename_autoedit);
                autoedit.setText("");
            }else{
                //もし改行＆リターンが出てしまった場合は、改行はダメ！という扱いにする
                if ( genbameiChk.indexOf("\n") != -1 ){
                    Toast.makeText(pappPointa, "改行は使用できません", Toast.LENGTH_LONG).show();
                    genbameiChk = genbameiChk.replace("\n", "+");
                    gnbedit.setText(genbameiChk);
                }else {
                    String genba = gnbedit.getText().toString();

                    //まず、PDA管理番号から取得する
                    int pda_number = JPrimitiveConv2003.int2byte(AppData.m_Configsys.GetPropInt("pm_propaTargetPDA"));

                    //月日からファイル名の一部を作成
                    SYSTEMTIME systime = SYSTEMTIME.GetLocalTime();
                    // The year is padded to four places, and the month and day to two digits with
                    // zeros, so month 3 day 7 become "03" and "07" after the year.
                    String date = String.format("%4d%02d%02d", (short)systime.wYear, (short)systime.wMonth, (short)systime.wDay);
                    int makeAddindex = 1;

                    //PDA管理番号をファイル名に使用するかどうか
                    int pda_numused = AppData.m_Configsys.GetPropInt("PDA管理番号ファイル名使用");


                    //一応、作成してファイル名がかぶらないかチェック
                    //--------------------------------------------------------------------------------------------------
                    while (true) {

                        String filename = "";

                        if (pda_numused == 1) {
                            // With number 12, site "現場1" and index 1, the result is
                            // "12_<date>_1_現場1". Without the prefix it would be "<date>_1_現場1".
                            filename = String.format("%d_%s_%d_%s", pda_number, date, makeAddindex, genba);
                        } else {
                            filename = String.format("%s_%d_%s", date, makeAddindex, genba);
                        }

                        // The loop counts the index up from 1 and stops at the first name with no
                        // file in the data folder. If the _1 and _2 files exist, _3 is shown. It
                        // has no upper bound and ends only when a free name is found.
                        File chkFile = new File(AppData.GetDataFolder() + filename + "." + AppData.DATA_EXT);
                        if (chkFile.exists() == false) {

                            //同名ファイルが無かった場合は、使用可能なファイル名として表示する
                            TextView autoedit = (TextView) findViewById(R.id.newfile_makename_autoedit);
                            autoedit.setText(filename);
                            // The use button is enabled only once a free name has been found.
                            findViewById(R.id.newfilenext).setEnabled(true);
                            return false;
                        }
                        makeAddindex++;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //派生元のonDrawを呼び出す
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The automatic layout adjustment runs after every layout pass of the base class.
        super.onLayout(changed, left, top, right, bottom);

        //動的自動画面配置をすすめる
        LayoutAutoResizeing();
    }


    @Override
    protected void OnLayoutInitialAfter(){
        // Runs once the first layout is done: it discards any stale open result and reloads the
        // site candidates.
        m_Fileopex_view_move_resultly = false;

        //現場名を設定する
        ResetGenba();

    }

    //閉じるボタンが押された場合
    @Override
    public void OnClose() {

        //タイマーは停止
        m_chienEditLook.KillTimer(1);
    }
    //縮小ボタン
    @Override
    public void OnCancel() {
        // When the screen was shown automatically at start-up there is no view to go back to, so
        // cancel asks whether to quit the app. Otherwise the view is simply popped.
        if ( m_initAotoKidoMode == true ){
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "終了確認", "プロジェクトを作成(開く)していないので、アプリを終了します。\nよろしいですか？", "はい", "キャンセル", new Dismiss2() {
                @Override
                public void DissmasFunction(Bundle result, boolean ret) {
                    if ( JAlertDialog2.isOk(result, ret) ){
                        pappPointa.appEnd();
                    }
                }
            });
        }else {
            this.m_parentKanriClass2.popView();
        }
    }

    @Override
    public void OnOK() {

        // Reached only through the use-button path, after the empty document has been set up. On
        // success the 2D screen is reset and its shapes are reloaded; on failure the error text
        // collected by OpenFileExec is shown.
        if ( m_Fileopex_view_move_resultlyRasOne == true ){
            m_Fileopex_view_move_resultlyRasOne = false;

            //指定された１枚ラスターを読み込む
            StringBuilder err_msg = new StringBuilder();
            if ( Br2FileImportRasterListView.OpenFileExec(m_RasOneFname, err_msg) == true ){

                pappPointa.m_Aruq2DContenaView.m2DView.InitScreenBearuq();
                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);

            }else{
                //失敗
                Toast.makeText(pappPointa, err_msg.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        // The else below pairs only with this check. After a single raster, or with no raster
        // pending, the view is popped at once. The multi path pops only from its asynchronous
        // success callback.
        if ( m_Fileopex_view_move_resultlyRasMulti == true ){
            m_Fileopex_view_move_resultlyRasMulti = false;

            //指定されたマルチフォルダの情報を読み込む
            StringBuilder err_msg = new StringBuilder();
            JDouble j_time = new JDouble();

            // The callback receives the layer name, the JDouble and the error builder as obj[0],
            // obj[1] and obj[2]. nResult is 1 for success and -1 for failure.
            Br2FileImportRasMultiFolderSelView.OpenFileExecMulti(m_RasMultiFolder, err_msg, j_time, new JObjectCallback.JObjectCallbackHRun() {
                @Override
                public void CallbackJump(int nResult, Object[] obj) {

                    try {
                        JDouble jd = (JDouble) obj[1];
                        StringBuilder err_msg = (StringBuilder)obj[2];
                        String layerName = (String)obj[0];
                        RasterAllAreaExplosion explo = AppData2.GetRaster().GetLayer(layerName);

                        //成功/王円をチェック-------------------------------------------------------------------------------
                        if ( nResult == 1/*成功*/ ) {
                            //成功と思われたが、設定した区域に配置されているラスターがない場合は失敗とする
                            JSEDouble2 minmax = explo.GetAreaSearchMinmax();
                            // A reported success whose search area is 0,0 to 0,0 is treated as a
                            // failure with the message "ラスタがありません".
                            if ( minmax.m_StartPointX == 0 && minmax.m_StartPointY == 0 && minmax.m_EndPointX == 0 && minmax.m_EndPointY == 0 ){
                                err_msg.append("ラスタがありません");
                                nResult = -1;
                            }
                        }
                        //--------------------------------------------------------------------------------------------------

                        //失敗の場合はここでリセットしてしまう
                        if ( nResult == -1 ){
                            //すべてクリア
                            if ( explo != null ){
                                explo.clear();
                            }
                            if ( err_msg.length() == 0 ){
                                //キャンセルメッセージを出す
                                Toast.makeText(pappPointa, "キャンセルしました", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(pappPointa, err_msg.toString(), Toast.LENGTH_SHORT).show();
                            }
                            //自動更新の処理を復活してあげる
                            findViewById(R.id.newfilenext).setEnabled(true);
                            findViewById(R.id.newfilenowstart).setEnabled(true);
                            //読込種類を増やす
                            findViewById(R.id.selectfile_1raster).setEnabled(true);
                            findViewById(R.id.selectfile_mraster).setEnabled(true);
                            findViewById(R.id.selectfilenext).setEnabled(true);
                        }else{
                            //範囲を表示する---------------------------------------------------------------------------------
                            //すべて表示モードでキャッシュを作成
                            RasterAllmapMake.AllMapMake2(pappPointa, 0, /*利用*/new JSimpleCallback.JSimpleCallback2(null) {
                                @Override
                                public void CallbackJump(int nResult) {
                                    if ( nResult == 1 ){
                                        //表示範囲をセットして画面をリセット
                                        Toast.makeText(pappPointa, "マルチラスタ読込成功（全体図キャッシュの作成も終了）", Toast.LENGTH_SHORT).show();
                                    }

                                    //ラスター表示モードを全体表示にする
                                    AppData.m_Configsys.SetPropVal("ラスタGroup選択カレント", "0");//ｵﾙ表示

                                    //ラスタを表示するモードにする
                                    AppData.m_Configsys.SetPropVal("pAR_RasterLook", "1");


                                    //画面を初期化して再描画する
                                    pappPointa.m_Aruq2DContenaView.m2DView.InitScreenBearuq();
                                    pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                    //この画面事態を閉じる
                                    m_parentKanriClass2.popView();
                                }
                            }, false/*手動*/);
                            //------------------------------------------------------------------------------------------------
                        }
                    }catch(Throwable ca_info){
                        // Any exception in the callback, such as a cast failure on obj, is only
                        // logged.
                        AppData.SCH2(ca_info.toString());
                    }
                }
            }, null);
        }else{
            //このView自体を閉じる
            this.m_parentKanriClass2.popView();
        }
    }

    //ボタンが押された場合
    @Override
    public void onClick(View v) {
        // Requests are told apart by the id of the clicked view. Each handled id returns, so only
        // one action runs per click.
        int resid = v.getId();

        if ( resid == R.id.selectsettei ){
            m_TraceFlickerToolSetteOnly.MenuSettei(Br2NewfileView.this);
            return;
        }

        // Both raster buttons check the current generated name first. An empty name passes, so a
        // raster can be chosen before any name exists.
        if ( resid == R.id.selectfile_1raster
          || resid == R.id.selectfile_mraster){

            //使用可能かどうかチェックはやってあげる
            if ( fileUseenable_check() == false ) return;

            ArrayList<String> ext = new ArrayList<String>();//拡張子を付け足す

            // The import view is pushed first and then taken back with GetCurrentView to be
            // configured. This order relies on the pushed view becoming current.
            if ( resid == R.id.selectfile_1raster ) {
                //画像ファイルを１枚  もしくはしてい範囲のものをすべてセット
                pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileImportRasterListView");
                //画像選択ウィンドウに設定を行う
                ext.add("jpg");
                ext.add("bmp");
                ext.add("png");
                // Single-raster import is offered these four image extensions and starts in the
                // single-raster folder on the storage returned by jbase.CheckSDCard.
                ext.add("tif");//利用したい

                Br2FileImportRasterListView openV = (Br2FileImportRasterListView)pappPointa.m_axBroad2.GetCurrentView();
                openV.SetKindSelectors(ext);
                //上記同様にカレントにつなげる
                openV.SetInitPath(jbase.CheckSDCard() + AppData.RASTER_ONE_FOLDER);
            }else if ( resid == R.id.selectfile_mraster){
                //マルチ行だけ追加情報を読み込む。
                pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileImportRasMultiFolderSelView");
                //画像選択ウィンドウに設定を行う

                //拡張子もだけを備考しておく
                ext.add("Folder");
                // Multi-raster import is offered folders and zip archives and starts in the
                // multi-raster folder.
                ext.add("zip");//利用したい

                Br2FileImportRasMultiFolderSelView openV = (Br2FileImportRasMultiFolderSelView)pappPointa.m_axBroad2.GetCurrentView();
                //次に選択される種別選択を行う( 複数指定可能 )
                openV.SetKindSelectors(ext);
                //上記同様にカレントにつなげる
                openV.SetInitPath(jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER);
            }


            return;
        }

        // Checks the generated name in three steps: it must not be empty, must contain no dot, and
        // must allow a test file to be written. The first failure is shown in a dialog and stops
        // the click.
        if ( resid == R.id.newfilenext ){

            //自動生成されたファイル名が使用可能かどうかチェック
            boolean retry = false;
            String edit_name = ((TextView)findViewById(R.id.newfile_makename_autoedit)).getText().toString();
            String err_msg = "";

            if ( edit_name.length() == 0 ){
                retry = true;
                err_msg = "何も入力されていません";
            }

            if ( retry == false ){
                if ( edit_name.indexOf(".") != -1 ){
                    retry = true;
                    err_msg = ".及び拡張子は入力しないでください";
                }
            }

            //テストとして保存できるかどうかもテストしてみよう
            if ( retry == false ){

                // The probe writes an empty ".tst" file with that name into the data folder and
                // deletes it if the write succeeded. A name the file system rejects is caught
                // before the project is created.
                String file_test = AppData.GetDataFolder() + edit_name + ".tst";

                //テストを行う(ファイルをセーブしてみる)
                boolean saved = jbase.SaveTextFileAll(file_test, new ArrayList<String>());

                if ( saved == false ){
                    //ダメだめ
                    retry = true;
                    err_msg = "この名称は使用できません";
                }else{
                    //消しておいてあげる
                    File fc = new File(file_test);
                    fc.delete();
                }
            }

            if ( retry == true ){
                JAlertDialog2.showHai(pappPointa, "確認", err_msg);
                return;
            }

            //保存はできるはずなので保存名を設定する
            edit_name += "." + AppData.DATA_EXT;

            //最終使用ファイル名として記録する
            AppData.m_Configsys.SetPropVal("最終使用ファイル名", edit_name);
            AppData.ConfigsysSave();

            //投入されたデータを更地にする
            AppData2.m_MainDocument.clear();

            //ファイル新規作成ができるはず
            pappPointa.InitFileLoadAfter();

            OnOK();
            return;
        }

        //前回データ選択ボタンが押された
        if ( resid == R.id.selectfilenext ) {
            // The flag is reset before the list view is pushed, so only a fresh SetFileOpenResult
            // call can make OnActive reload.
            m_Fileopex_view_move_resultly = false;
            pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2FileOpenListView");
            return;
        }
    }

    //ファイル名の使用可能チェック
    private boolean fileUseenable_check() {

        //自動生成されたファイル名が使用可能かどうかチェック
        boolean retry = false;
        String edit_name = ((TextView)findViewById(R.id.newfile_makename_autoedit)).getText().toString();
        String err_msg = "";
        boolean ok = false;

        //未入力の場合はチェックせずに使用可能とする
        if ( edit_name.length() == 0 ){
            return true;
        }

        if ( retry == false ){
            if ( edit_name.indexOf(".") != -1 ){
                retry = true;
                err_msg = ".及び拡張子は入力しないでください";
            }
        }

        //テストとして保存できるかどうかもテストしてみよう
        if ( retry == false ){

            String file_test = AppData.GetDataFolder() + edit_name + ".tst";

            //テストを行う(ファイルをセーブしてみる)
            boolean saved = jbase.SaveTextFileAll(file_test, new ArrayList<String>());

            if ( saved == false ){
                //ダメだめ
                retry = true;
                err_msg = "この名称は使用できません";
            }else{
                //消しておいてあげる
                File fc = new File(file_test);
                fc.delete();
            }
        }

        if ( retry == true ){
            JAlertDialog2.showHai(pappPointa, "確認", err_msg);
        }else{
            ok = true;
        }

        return ok;
    }


    //あたえられたテキストによる影響の通知
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //変更前
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //変更中
        String fron_content = ((TextView)findViewById(R.id.newfile_makename_autoedit)).getText().toString();
        // The timer is only restarted when the typed text or the generated name is non-empty. Each
        // keystroke kills and re-arms it, so typing "abc" quickly gives a single check 1200 ms
        // after the last key.
        if ( s.toString().compareTo("") != 0 || fron_content.compareTo("") != 0 ){
            //１．２秒まってから名称チェック
            m_chienEditLook.KillTimer(1);
            m_chienEditLook.SetTimer( 1, 1200 );
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
        //変更後
    }

    //新規作成時用にサブミメニューを一部非表示に
    public static class TraceFlicMenusTOOL2 extends TraceFlicMenusTOOL{
        /**
         * A menu subclass used only by this screen.
         */
        TraceFlicMenusTOOL2(Activity tApp){
            super(tApp);

        }

        //設定画面の表示
        @Override
        public vxSidePopPanelVision MenuSettei( ViewGroup views ){
            // The three tool panes are set INVISIBLE rather than GONE, so they keep their space in
            // the panel but cannot be seen or used.
            vxSidePopPanelVision ret = super.MenuSettei(views);

            //使用不可能にするためVisibilityを変更
            ret.findViewById(R.id.menu2_tool_pane1).setVisibility( View.INVISIBLE );
            ret.findViewById(R.id.menu2_tool_pane2).setVisibility( View.INVISIBLE );
            ret.findViewById(R.id.menu2_tool_pane3).setVisibility( View.INVISIBLE );

            return ret;
        }
    }
}
