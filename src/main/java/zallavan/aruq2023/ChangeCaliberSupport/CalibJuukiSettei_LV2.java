/*
 * Builds a settings panel that loads and saves a group of AppData.m_Configsys values: three radio
 * groups, a minute-interval field and several checkboxes. Constractor2 inflates the layout and
 * maps radio button ids to indices. The first OnLayoutInitialAfter call runs SetControl, which
 * fills the controls from the config and sets m_setcontrol_finish. InData validates the controls
 * and writes them back, but only once that flag is set. The test button saves through InData, then
 * opens Br2CameraKakuniwnd, whose callback sends the produced image with fixed sample GPS data
 * through MailAutosousinXexec.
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
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2023.autodatasousin.AutosousinZOneData;
import zallavan.aruq2023.autodatasousin.MailAutosousinXexec;
import zallavan.aruq2023.pushcamerapackage.Br2CameraKakuniwnd;

import selleNo.be.hm.base2.JSimpleCallback;

import java.io.File;

/** 自動送信 現在地送信 
タイミング
　該当取得したときに送信、
　一定間隔で送信
　そもそも送信しない
タイトル
　撮影時間で
　自動でつけた時間[あくまで撮影間隔]
*/
public class CalibJuukiSettei_LV2 extends CalibViewBase implements View.OnClickListener {

    ActAndAruqActivity pappPointa = null;
    static int m_Debug = 0; 
	
	/** コンストラクタ
	 * @param context
     */
	public CalibJuukiSettei_LV2(Context context) {
		super(context);
		// The cast means this view can only be built with an ActAndAruqActivity context; any other
		// Context throws ClassCastException here.
		pappPointa = (ActAndAruqActivity)context;
        m_PrepareInflate=true;
	}

    /**
     * 初期化処理
     */
    @Override
    public void Constractor2() {
        try {
            // Inflates the layout into this view itself, so every later findViewById call searches
            // the inflated tree.
            pappPointa.getLayoutInflater().inflate(R.layout.calib_juukisettei_lv2, this);
            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) findViewById(R.id.calib_juukisettei_lv1_layout).getLayoutParams();
            pa.setMargins(0, 0, 0, 0);

            findViewById(R.id.br2_mlatsousin_g_tstsousin).setOnClickListener(this);

            // Each addIdIdexa call binds a button id to the index that getCheckIndexa and
            // setCheckIndexa use, so these numbers are exactly what SetControl reads from and
            // InData writes to the config.
            m_genzaichi_usedRaddio.setInitialParent(CalibJuukiSettei_LV2.this);
            m_genzaichi_usedRaddio.addIdIdexa(R.id.br2_mlatsousin_genzaichimode0, 0);
            m_genzaichi_usedRaddio.addIdIdexa(R.id.br2_mlatsousin_genzaichimode1, 1);

            m_genzaichi_timingmode.setInitialParent(CalibJuukiSettei_LV2.this);
            m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing0, 0);
            m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing1, 1);
            m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing2, 2);

            m_genzaichi_titlemode.setInitialParent(CalibJuukiSettei_LV2.this);
            m_genzaichi_titlemode.addIdIdexa(R.id.br2_mlatsousin_g_title0, 0);
            m_genzaichi_titlemode.addIdIdexa(R.id.br2_mlatsousin_g_title1, 1);

            m_Debug += 1;
        } catch (Throwable e) {
            // Any failure during setup is reported as text through AppData.SCH2 and not rethrown,
            // leaving the panel partly built.
            AppData.SCH2(e.toString());
        }
    }

    /** オートリサイジング
     */
    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
        // Resizing runs after every layout pass, not just the first one.
        LayoutAutoResizeing();
    }

    /** 初期化処理
     */
    @Override
    protected void OnLayoutInitialAfter() {
        m_Debug += 1;

        //初期化処理終了後に一度だけ呼ばれる処理
        if(m_OnLayoutInitialAfter_initial){
            // The flag is cleared before SetControl runs, so a SetControl that throws is not
            // retried on later layouts.
            m_OnLayoutInitialAfter_initial = false;
            try {
                SetControl();
                m_Debug += 1;
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
            }
        }
    }

    /** 設定値を画面に反映
     */
    protected void SetControl() {
        //GPS生存確認時のGPSデーターを、自動送信で使用するか
        if(AppData.m_Configsys.GetPropInt("自動撮影送信Mode") == 0){
            m_genzaichi_usedRaddio.setCheckIndexa(0);
        }
        else{
            m_genzaichi_usedRaddio.setCheckIndexa(1);
        }

        //現状地送信タイミング取得
        int mint = AppData.m_Configsys.GetPropInt("自動撮影送信現在地Timing");
        // The stored integer is passed straight through as the radio index, which only matches a
        // button for 0 to 2.
        m_genzaichi_timingmode.setCheckIndexa(mint);

        //現状地送信時、タイトル取得
        mint = AppData.m_Configsys.GetPropInt("自動撮影送信現在地Title");
        m_genzaichi_titlemode.setCheckIndexa(mint);

        //現状地時間指定取得
        mint = AppData.m_Configsys.GetPropInt("自動撮影送信現在地Time分間隔");
        // A stored interval of 0 is shown as 30, the lowest value InData accepts outside debug
        // mode.
        if(mint == 0){
            mint = 30;
        }
        EditText timinted = (EditText)findViewById(R.id.br2_mlatsousin_g_timingminute);
        timinted.setText(String.format("%d",mint));

        //切断時にメール送信
        CheckBox killml = (CheckBox)findViewById(R.id.br2_mlatsousin_g_killml);
        killml.setChecked(AppData.m_Configsys.GetPropBoolean("自動撮影送信現在地切断時送信"));

        //設定値読み込み
        CheckBox cbgga = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_gga);
        CheckBox cbrmc = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_rmc);
        boolean ckgga = AppData.m_Configsys.GetPropBoolean("自動撮影送信現在地内容GGA");
        boolean ckrmc = AppData.m_Configsys.GetPropBoolean("自動撮影送信現在地内容RMC");
        cbgga.setChecked(ckgga);
        cbrmc.setChecked(ckrmc);

        //EXIF追記
        ckgga = AppData.m_Configsys.GetPropBoolean("自動撮影画像EXIF追記");
        CheckBox chexif = (CheckBox)findViewById(R.id.br2_mlatsousin_exifadding);
        chexif.setChecked(ckgga);

        //設定値読み込み
        ckrmc = AppData.m_Configsys.GetPropBoolean("自動撮影画像AF");
        chexif = (CheckBox)findViewById(R.id.br2_mlatsousin_af);
        chexif.setChecked(ckrmc);

        // This flag is what makes InData start writing, so the config is never overwritten by
        // controls that were never filled.
        m_setcontrol_finish = true ;
    }

    /**  設定値の入力
     *   @param[out]  ResultBuffer
     *   @return      true->正常  false->異常
     */
    public boolean InData(StringBuilder ResultBuffer) {
        // Before SetControl has run, saving is skipped and reported as success, leaving the stored
        // values untouched.
        if(m_setcontrol_finish == false){
            return true;
        }
        try {
            //Gps送信時使用GPS
            int used_menu = m_genzaichi_usedRaddio.getCheckIndexa();
            AppData.m_Configsys.SetPropVal("自動撮影送信Mode",String.valueOf(used_menu));

            //現状地送信時タイムタイミング
            int sousin_timing = m_genzaichi_timingmode.getCheckIndexa();
            AppData.m_Configsys.SetPropVal("自動撮影送信現在地Timing",String.valueOf(sousin_timing));

            //現状地送信時タイトル
            int title_timing = m_genzaichi_titlemode.getCheckIndexa();
            AppData.m_Configsys.SetPropVal("自動撮影送信現在地Title",String.valueOf(title_timing));

            //一定間隔送信時分
            EditText et = (EditText)findViewById(R.id.br2_mlatsousin_g_timingminute);
            String sosu = et.getText().toString();
            // The numeric check comes before Integer.parseInt, so non-numeric text produces a
            // message instead of a NumberFormatException.
            if(jbaseMoji.IntCheck(sosu) == false){
                ResultBuffer.append("分が数値ではありません");
                return false;
            }
            int intdat = Integer.parseInt(sosu);
            // Outside debug mode the interval must be 30 to 999: 29 and 1000 are rejected, 30 and
            // 999 are stored. In debug mode any integer passes.
            if (AppData.GetDebugMode() == false && (intdat <= 29 || intdat > 999)) {
                ResultBuffer.append("[自動撮影]分は30から999までが指定可能です");
                return false;
            }
            AppData.m_Configsys.SetPropVal("自動撮影送信現在地Time分間隔",String.valueOf(intdat));

            //切断時にメール送信
            CheckBox killml = (CheckBox)findViewById(R.id.br2_mlatsousin_g_killml);
            AppData.m_Configsys.SetPropBoolean("自動撮影送信現在地切断時送信",killml.isChecked());

            //設定値書き込み
            CheckBox cbgga = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_gga);
            CheckBox cbrmc = (CheckBox)findViewById(R.id.br2_mlatsousin_g_hb_rmc);
            AppData.m_Configsys.SetPropBoolean("自動撮影送信現在地内容GGA",cbgga.isChecked());
            AppData.m_Configsys.SetPropBoolean("自動撮影送信現在地内容RMC",cbrmc.isChecked());

            //EXIF追記
            CheckBox chexif = (CheckBox)findViewById(R.id.br2_mlatsousin_exifadding);
            AppData.m_Configsys.SetPropBoolean("自動撮影画像EXIF追記",chexif.isChecked());

            //AF
            CheckBox chaf = (CheckBox)findViewById(R.id.br2_mlatsousin_af);
            AppData.m_Configsys.SetPropBoolean("自動撮影画像AF",chaf.isChecked());

            return true;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return false;
    }

    /** テスト送信ボタン
     * @param v
     */
    @Override
    public void onClick(View v) {
        try {
            // The panel is this button's listener, registered in Constractor2, and only its id is
            // handled.
            if (v.getId() == R.id.br2_mlatsousin_g_tstsousin) {
                final StringBuilder OutBuffer = new StringBuilder();
                // Pressing the test button first saves the current settings, and a validation
                // failure only shows the message in OutBuffer.
                if(InData(OutBuffer)){
                    //このメールはバックグランドの処理の本体では使用されません。
                    final MailAutosousinXexec dumy = new MailAutosousinXexec();
                    dumy.m_pappPointa = pappPointa;

                    final AutosousinZOneData onedat = new AutosousinZOneData();
                    onedat.m_ContentsString = "接続時画像送信";

                    onedat.m_ContentsStringGGA = "$GPGGA#064614#4304.325660#N#14121.022108#E#1#04#3.2#58.0#M#31.0#M##*70";
                    // The sample sentences are written with '#' and converted to comma-separated
                    // form before they are stored.
                    onedat.m_ContentsStringGGA = onedat.m_ContentsStringGGA.replace("#", ",");
                    onedat.m_ContentsStringRMC = "$GPRMC#064614#A#4304.325660#N#14121.022108#E#0.0##191022#7.2#W#A*23";
                    onedat.m_ContentsStringRMC = onedat.m_ContentsStringRMC.replace("#", ",");

                    onedat.m_dataMakeDatetime = 133106679743560000L;
                    onedat.m_pdaNum = AppData.m_Configsys.GetPropInt("pm_propaTargetPDA");
                    onedat.m_sousinFlag = 0;

                    onedat.m_Title = "";
                    onedat.m_TL_LatLonString = "43.0720943333,141.3503684667,59.055";
                    onedat.m_TL_XYString = "-102690.153,-73263.883,59.055";

                    // The captured data is fixed sample content. Only the image file comes from
                    // the camera view pushed here, which reports back through m_pCallBackStr.
                    Br2CameraKakuniwnd kakuniwnd =(Br2CameraKakuniwnd)pappPointa.m_axBroad2.PushView(Br2CameraKakuniwnd.class.getName());
                    kakuniwnd.m_AutoCameraShatter = false;
                    kakuniwnd.m_ExifToGpsResult = JGpsDataStaticGroundS.GetGpsDataPhot();
                    kakuniwnd.m_pCallBackStr = new JSimpleCallback.JSimpleCallbackString() {
                        @Override
                        public void CallbackJump(String filename) {
                            File debuf2 = new File(filename);
                            if(debuf2.exists()){
                                String mfname = jbaseFile.CheckInternalSDCard();
                                // Drops as many leading characters as the string returned by
                                // CheckInternalSDCard has. This assumes the filename starts with
                                // that prefix; a shorter filename throws
                                // StringIndexOutOfBoundsException.
                                onedat.m_TempFile = filename.substring(mfname.length());
                                // The result string from the send callback is shown directly as a
                                // toast.
                                dumy.SousinExecOtherGazouThread(onedat,new JSimpleCallback.JSimpleCallbackString() {
                                    @Override
                                    public void CallbackJump(String value) {
                                        Toast.makeText(pappPointa, value, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            else{
                                // If the reported file does not exist, nothing is sent.
                                Toast.makeText(pappPointa, "ファイル生成に失敗しています", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                }
                else {
                    Toast.makeText(pappPointa, OutBuffer.toString(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }


    /**
     * True until the first OnLayoutInitialAfter call, which makes SetControl run only once.
     */
    boolean m_OnLayoutInitialAfter_initial = true;
    boolean m_setcontrol_finish = false ;
    /**
     * Radio groups for the GPS-use mode (2 choices), timing (3) and title (2), indexed as
     * registered in Constractor2.
     */
    RaddioButtonGroup2 m_genzaichi_usedRaddio = new RaddioButtonGroup2();
    RaddioButtonGroup2 m_genzaichi_timingmode = new RaddioButtonGroup2();
    RaddioButtonGroup2 m_genzaichi_titlemode = new RaddioButtonGroup2();

    /** キャンセル処理
     * @return  0
     */
    @Override
    public int OnCancel(){
        m_Debug +=1;
        // Cancelling only bumps the counter and returns 0; the config changes nothing here.
        return 0 ;
    }

    /** 確定処理
     */
    @Override
    public void OnOK(){
        // Confirming does not call InData, so any saving must be done by whoever calls InData.
        m_Debug +=1;
    }

}
