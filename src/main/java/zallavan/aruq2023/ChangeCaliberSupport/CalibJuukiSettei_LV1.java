/*
 * Settings page for automatic ML sending, shown as one CalibViewBase page. It inflates its layout,
 * loads stored values from AppData.m_Configsys into radio groups, a minute field and check boxes,
 * and writes them back with validation. Constractor2 must run first so that the views exist.
 * SetControl then runs once, on the first OnLayoutInitialAfter. InData is the write-back step and
 * also gates the test-send button, which sends a fixed sample record only when the current input
 * is valid.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2023.autodatasousin.AutosousinZOneData;
import zallavan.aruq2023.autodatasousin.MailAutosousinXexec;

public class CalibJuukiSettei_LV1 extends CalibViewBase implements View.OnClickListener {

    //デバグ時のトレース出力用
    static int m_Debug = 0;

    /**
     * Set from the constructor's context, which must be an ActAndAruqActivity; it supplies the
     * layout inflater and the context for toasts.
     */
    ActAndAruqActivity pappPointa = null;


    /**
     * Each group maps radio-button ids to stored indices: mode and title use 0 and 1, and timing
     * uses 0 to 2.
     */
    RaddioButtonGroup2 m_genzaichi_usedRaddio = new RaddioButtonGroup2();
    RaddioButtonGroup2 m_genzaichi_timingmode = new RaddioButtonGroup2();
    RaddioButtonGroup2 m_genzaichi_titlemode  = new RaddioButtonGroup2();


    public CalibJuukiSettei_LV1(Context contesta) {
        super(contesta);
        pappPointa = (ActAndAruqActivity) contesta;

        //UIをLayoutInflaterにより初期化するならば、かならずこのフラグを立てる
        //コンストラクタ後の派生クラスで初期化するならＦＡＬＳＥでよい
        m_PrepareInflate = true;
    }

    public void Constractor2(){

        try {

            //---------------------------------------------------------------------------------------
            //Ａｃｔｉｖｉｔｙ起動とは別のXMLリソースデータをLayoutInflaterする
            pappPointa.getLayoutInflater().inflate(R.layout.calib_juukisettei_lv1, this);

            // The margins of the inflated root are zeroed in code because, as noted below, margins
            // set through a style are not applied correctly.
            View wKanzenLay = findViewById(R.id.calib_juukisettei_lv1_layout);
            LinearLayout.LayoutParams wlaP = (LinearLayout.LayoutParams) wKanzenLay.getLayoutParams();
            //ファイルの中でstyleで指定すると、正しくレイアウト指定/取得されない。
            // this.setLayoutParams()はinflate時に未設定なのでnullになっている
            //Flipのco-rasu...などはこのタイミングではlayoutParamが正しく取れない...
            //magin指定しないようする
            wlaP.setMargins(0,0, 0, 0);

            //ボタン/ラジオボタンのハンドラ設定
            findViewById(R.id.br2_mlatsousin_g_tstsousin).setOnClickListener(this);



            // setInitialParent is called before any ids are added, and the second argument of
            // addIdIdexa is the index paired with that button by setCheckIndexa and
            // getCheckIndexa.
            m_genzaichi_usedRaddio.setInitialParent(this);
            m_genzaichi_usedRaddio.addIdIdexa(R.id.br2_mlatsousin_genzaichimode0,0);
            m_genzaichi_usedRaddio.addIdIdexa(R.id.br2_mlatsousin_genzaichimode1,1);

            m_genzaichi_timingmode.setInitialParent(this);
            m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing0,0);
            m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing1,1);
            m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing2,2);

            m_genzaichi_titlemode.setInitialParent(this);
            m_genzaichi_titlemode.addIdIdexa(R.id.br2_mlatsousin_g_title0,0);
            m_genzaichi_titlemode.addIdIdexa(R.id.br2_mlatsousin_g_title1,1);

            m_Debug++;


        } catch (Throwable et) {
            // Failures while inflating or wiring are only logged, which leaves the page partly set
            // up.
            AppData.SCH2(et.toString());

        }
    }

    //レイアウト時にサイズを自動調整する
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);

        // LayoutAutoResizeing runs on every layout pass, after the framework has positioned the
        // children.
        LayoutAutoResizeing();

    }
    boolean m_OnLayoutInitialAfter_initial = true;
    //派生クラスにてある連携データを取得する
    protected void OnLayoutInitialAfter() {

        m_Debug++;

        //このＵＩは：
        //１．コンストラクタ経由で、Activity.setContentView()後に生成
        //２.  RefreshOnLayoutInitialAfter()が呼び出される

        if (m_OnLayoutInitialAfter_initial) {
            // The flag is cleared before SetControl runs, so a SetControl that throws is not
            // retried on later refreshes. InData then keeps skipping its write-back because
            // m_setcontrol_finish stays false.
            m_OnLayoutInitialAfter_initial = false;

            try {
                //最初の一回のみ初期化する
                SetControl();
                m_Debug++;
            } catch (Throwable et) {
                AppData.SCH2(et.toString());

            }
        }
    }


    boolean m_setcontrol_finish = false;
    protected void SetControl() {
        //呼び出しタイミングフラグ
        //m_setcontrol_finishでInData()を行うかを決定する

        int wVal;
        //現在地共有か通常の自動送信か
        wVal = AppData.m_Configsys.GetPropInt("自動ML送信Mode");
        // Any stored mode other than 0 selects index 1, so an unexpected value shows as the second
        // choice.
        if( wVal == 0) {
            m_genzaichi_usedRaddio.setCheckIndexa(0);
        }else{
            m_genzaichi_usedRaddio.setCheckIndexa(1);
        }
        //現在地共有のタイミング設定
        wVal = AppData.m_Configsys.GetPropInt("自動ML送信現在地Timing");
        m_genzaichi_timingmode.setCheckIndexa(wVal);

        //現在地共有のタイトル設定
        wVal = AppData.m_Configsys.GetPropInt("自動ML送信現在地Title");
        m_genzaichi_titlemode.setCheckIndexa(wVal);

        //現在地共有のタイマーの時間設定

        wVal =  AppData.m_Configsys.GetPropInt("自動ML送信現在地Time分間隔");
        if(wVal == 0) {
            // A stored interval of 0 is shown as 30 minutes.
            wVal = 30;
        }
        ((EditText)findViewById(R.id.br2_mlatsousin_g_timingminute)).setText(String.format("%d",wVal));

        /// ---------------現在地共有ＨＢＬＥで通信切断時にＭＬ送信の設定 ----------------
        boolean wKill =  AppData.m_Configsys.GetPropBoolean("自動ML送信現在地切断時送信");
        ((CheckBox)findViewById(R.id.br2_mlatsousin_g_killml)).setChecked(wKill);

        //現在地共有タイマーモード時に送信するＭＬの選択 $GPGGA,$GPRMC

        CheckBox wchGGA = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_gga) ;
        CheckBox wchRMC = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_rmc) ;

        boolean wb_gga = AppData.m_Configsys.GetPropBoolean("自動ML送信現在地内容GGA");
        boolean wb_rmc = AppData.m_Configsys.GetPropBoolean("自動ML送信現在地内容RMC");
        wchGGA.setChecked(wb_gga);
        wchRMC.setChecked(wb_rmc);
        ///-------------------------------------------------------------------------------------------------------------------

        m_setcontrol_finish = true;

    }



    //　return true → 正常にデータが収められた。
    //　return false sb : エラー！入出力とも無効

    public boolean InData(StringBuilder sb) {
        // Before SetControl has filled the controls, a write-back would store the layout defaults
        // over the saved settings, so the call reports success and changes nothing.
        if(m_setcontrol_finish == false){
            //一度もデータがセットされていないのでＩｎｄａｔａ実行しない
            return true;
        }
        try {
            //Init以降にUI操作されたデータを設定する
            //タブＵＩ時は親画面の選択タブ変更時にも通知される

            //自動ML送信のﾓｰﾄﾞ ０：自動取得データ送信　１：現在地共有
            int wVal = m_genzaichi_usedRaddio.getCheckIndexa();
            // The three radio indices are stored before the minute field is checked. A failed
            // check below therefore leaves these three saved, but not the interval or the check
            // boxes.
            AppData.m_Configsys.SetPropVal("自動ML送信Mode",String.valueOf(wVal));

            //現在地共有 ０：接続時送信  １：タイマー   ２：切断時送信
            wVal = m_genzaichi_timingmode.getCheckIndexa();
            AppData.m_Configsys.SetPropVal("自動ML送信現在地Timing",String.valueOf(wVal));

            //現在地共有のタイトル設定
            wVal = m_genzaichi_titlemode.getCheckIndexa();
            AppData.m_Configsys.SetPropVal("自動ML送信現在地Title",String.valueOf(wVal));

            //現在地共有のタイマーモード 分   数値のcheck
            EditText wTextTimerMinuts  = (EditText)findViewById(R.id.br2_mlatsousin_g_timingminute);
            String wKanzi = wTextTimerMinuts.getText().toString() ;

            // The message appended to sb on failure is what onClick shows as a toast.
            if(jbaseMoji.IntCheck(wKanzi) == false){
                sb.append("分が数値ではありません");
                return false;
            } else{
                //値は読み取れる
                int wTimerMinuts = Integer.parseInt(wKanzi);

                // The accepted range is 3 to 999 inclusive: 2 is rejected, 3 and 999 pass, and
                // 1000 is rejected.
                if(wTimerMinuts <= 2 || wTimerMinuts > 999 ){
                    sb.append("[自動送信]分は3から999までが指定可能です");
                    return false;

                }
                AppData.m_Configsys.SetPropVal("自動ML送信現在地Time分間隔",String.valueOf(wTimerMinuts));


                // ---現在地共有ＨＢＬＥで通信切断時にＭＬ送信の設定 ----------------
                CheckBox wCheckBOX;
                wCheckBOX =  ((CheckBox)findViewById(R.id.br2_mlatsousin_g_killml));
                AppData.m_Configsys.SetPropBoolean("自動ML送信現在地切断時送信",wCheckBOX.isChecked());

                /// ---------------現在地共有ＨＢＬＥ時に送信するＭＬ内容を指定する ----------------

                CheckBox wchGGA = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_gga) ;
                CheckBox wchRMC = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_rmc) ;

                AppData.m_Configsys.SetPropBoolean("自動ML送信現在地内容GGA",wchGGA.isChecked());
                AppData.m_Configsys.SetPropBoolean("自動ML送信現在地内容RMC",wchRMC.isChecked());
            }


            return true;

        } catch (Throwable et) {
            AppData.SCH2(et.toString());

        }
        // Reached only after an exception was logged, so this false comes with no message in sb.
        return false;
    }

    //押された時
    public void onClick(View v) {

        try {
            // Only the test-send button is registered to this listener, in Constractor2.
            if(v.getId() == R.id.br2_mlatsousin_g_tstsousin) {
                StringBuilder sb = new StringBuilder();
                // InData saves and validates the on-screen values first; on failure its message is
                // shown as a toast instead of sending.
                if (InData(sb)) {
                    MailAutosousinXexec wMailAutosousinXexec = new MailAutosousinXexec();
                    wMailAutosousinXexec.m_pappPointa = pappPointa;
                    AutosousinZOneData wAutosousinZOneData = new AutosousinZOneData();

                    wAutosousinZOneData.m_ContentsString = "接続時送信";
                    // The sample GGA and RMC sentences are written with '#' and turned into
                    // comma-separated form by replace. Together with the fixed time, title and
                    // position strings below, they form a fixed test record, and only the target
                    // PDA number comes from the settings.
                    wAutosousinZOneData.m_ContentsStringGGA = "$GPGGA#064614#4304.325660#N#14121.022108#E#1#04#3.2#58.0#M#31.0#M##*70".replace("#" , ",");
                    wAutosousinZOneData.m_ContentsStringRMC = "$GPRMC#064614#A#4304.325660#N#14121.022108#E#0.0##191022#7.2#W#A*23".replace("#" , ",");



                    //日時を長整数で保存する
                    wAutosousinZOneData.m_dataMakeDatetime = 133106679743560000L;
                    wAutosousinZOneData.m_pdaNum = AppData.m_Configsys.GetPropInt("pm_propaTargetPDA");
                    wAutosousinZOneData.m_sousinFlag = 0;

                    wAutosousinZOneData.m_Title = "";
                    //ＬＡＴ ＬＯＮの順で保存
                    wAutosousinZOneData.m_TL_LatLonString = "43.0720943333,141.3503684667,59.055";
                    //XYで保存
                    wAutosousinZOneData.m_TL_XYString = "-102690.153,-73263.883,59.055";
                    // The result string passed back to the callback is shown as a short toast on
                    // the activity.
                    wMailAutosousinXexec.SousinExecOtherThread(wAutosousinZOneData,
                            wResult -> Toast.makeText(pappPointa, wResult, Toast.LENGTH_SHORT).show());
                }else{
                    Toast.makeText(pappPointa,sb.toString(), Toast.LENGTH_SHORT).show();
                }
            }


        } catch (Throwable et) {
            AppData.SCH2(et.toString());

        }
    }

    /**
     * Cancel and OK do nothing except count calls in m_Debug; OnCancel always returns 0.
     */
    public int OnCancel(){

        //キャンセル操作
        //前回元に戻す場合も含み

        try {

            m_Debug++;


        } catch (Throwable et) {
            AppData.SCH2(et.toString());
        }

        return 0;
    }

    //--------------------------------------------------------------------------------------------------------
    //OKキー操作時の動作
    //--------------------------------------------------------------------------------------------------------
    public void OnOK(){

        try {
            m_Debug ++;

        } catch (Throwable et) {
            AppData.SCH2(et.toString());

        }
    }
}
