package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.fict.CPrizmConfData;
import zallavan.aruq2017.basedata.fict.CPrizmHontaiConfData;
import zallavan.aruq2017.basedata.primitive.CSokkyo;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

/**
 * 計測器のコンフィグ
 */
public class Br2LN100ConfigurationView extends AxViewBase2 implements View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    BearAruqPlaceActivity pappPointa = null;

    CPrizmHontaiConfData m_pPrizmConf = null; //<プリズム設定データ保持クラス

    Spinner m_spHontaiPrizmType = null; //<選択プリズム種別(センサー内部に登録している）
    EditText m_etHontaiPrizmDiameter = null; //<プリズムの直径
    EditText m_etHontaiPrizmConstant = null; //<プリズム定数

    Spinner m_spPrizmType = null; //<選択プリズム設定
    Spinner m_spUsePrizm = null; //<モードごとの使用プリズム
    EditText m_etPrizmConstant = null; //<プリズム定数

    RadioGroup m_pRadioType = null; // <モード選択変数
    private int m_nRadioChooseType = 0; // <当ページ表示中のモードマスク

    EditText m_pTextJuukiX = null;
    EditText m_pTextJuukiY = null;
    EditText m_pTextJuukiZ = null;
    TextView m_pTextBattery = null;
    TextView m_pTextFirmWare = null;
    TextView m_pTextIPAddress = null;
    TextView m_pTextSokkyoErr = null;

    private CheckBox m_pChkKisekiLine = null;
    private EditText m_pTextKisekiInterval = null; //<自動計測間隔(秒)

    private View m_pShowModeConf=null; //!<計測モード設定
    private View m_pShowPosSend=null;//!<平均化位置送信
    private View m_pAppPrizmConf=null;//!<アプリプリズム設定
    private View m_pLNConf=null;  //!<LN設定
    private View m_pOtherConf=null;//!<その他の設定

    public Br2LN100ConfigurationView(Context context) {
        super(context);
        pappPointa = (BearAruqPlaceActivity) context;
        m_pPrizmConf = pappPointa.GetFICTMaster().GetPrizmConfData();//プリズム設定データへのリンクを保持

        try{
            inflate(context, R.layout.fict_br2_configuration, this);
            InitUI();
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }

    private void InitUI() {

        m_spHontaiPrizmType = (Spinner)findViewById(R.id.spin_HontaiPrizmType);
        m_etHontaiPrizmDiameter = (EditText)findViewById(R.id.spin_HontaiPrizmDiameter);
        m_etHontaiPrizmConstant = (EditText)findViewById(R.id.spin_HontaiPrizmConstant);

        m_spPrizmType = (Spinner)findViewById(R.id.spin_PrizmType);
        m_spPrizmType.setOnItemSelectedListener(this);
        m_spUsePrizm = (Spinner)findViewById(R.id.spin_UsePrizm);
        m_spUsePrizm.setOnItemSelectedListener(this);
        m_etPrizmConstant = (EditText)findViewById(R.id.spin_PrizmConstant);

        m_pRadioType = (RadioGroup)findViewById(R.id.RadioInspectionType); //計測モードセレクター
        m_pRadioType.setOnCheckedChangeListener(this); //!< ラジオ変化時リスナーを登録

        m_pTextJuukiX = (EditText)findViewById(R.id.Edt_Juuki_X);
        m_pTextJuukiY = (EditText)findViewById(R.id.Edt_Juuki_Y);
        m_pTextJuukiZ = (EditText)findViewById(R.id.Edt_Juuki_Z);

        m_pTextBattery = (TextView)findViewById(R.id.txt_battery); //電池状態表示
        m_pTextFirmWare = (TextView)findViewById(R.id.txt_FirmWare); //ファームウェア表示
        m_pTextIPAddress = (TextView)findViewById(R.id.txt_IPAddress); //IPアドレス表示
        m_pTextSokkyoErr = (TextView)findViewById(R.id.txt_Err); //測距結果表示

        m_etHontaiPrizmDiameter.setText(String.valueOf(m_pPrizmConf.GetPrizmDiameter()));
        m_etHontaiPrizmConstant.setText(String.format("%.1f",m_pPrizmConf.GetPrizmConstant()));

        //ボタンイベント登録
        this.findViewById(R.id.btnSendPrizmConf).setOnClickListener(this);
        this.findViewById(R.id.btnRegistPrizmConf).setOnClickListener(this);

        this.findViewById(R.id.soc_CallOtherApk).setOnClickListener(this);
        this.findViewById(R.id.soc_Close).setOnClickListener(this);
        this.findViewById(R.id.soc_Send_MachineXYZ).setOnClickListener(this);
        this.findViewById(R.id.soc_Sokkyo_Juuki).setOnClickListener(this);

        if(AppData.m_Configsys.GetPropIndexString(0,"PrizmConfName").compareTo("初期値")==0){
            AppData.m_Configsys.SetPropIndexVal(0, "PrizmConfName", "重機車載プリズム(360度)");
        }
        if(AppData.m_Configsys.GetPropIndexString(1,"PrizmConfName").compareTo("初期値")==0){
            AppData.m_Configsys.SetPropIndexVal(1,"PrizmConfName", "ＴＳ設置用プリズム");
        }
        if(AppData.m_Configsys.GetPropIndexString(2,"PrizmConfName").compareTo("初期値")==0){
            AppData.m_Configsys.SetPropIndexVal(2,"PrizmConfName", "転圧プリズム\n");
        }

        m_pChkKisekiLine=(CheckBox)findViewById(R.id.chk_KisekiLine);
        m_pChkKisekiLine.setChecked(AppData.m_Configsys.GetPropBoolean("KisekiKansokuCheck"));

        m_pTextKisekiInterval=(EditText)findViewById(R.id.Edt_KisekiInterval);

        this.findViewById(R.id.btn_TenkaiMode).setOnClickListener(this);
        this.findViewById(R.id.btn_TenkaiPosSend).setOnClickListener(this);
        this.findViewById(R.id.btn_TenkaiAppPrizmConf).setOnClickListener(this);
        this.findViewById(R.id.btn_TenkaiLNConfig).setOnClickListener(this);
        this.findViewById(R.id.btn_TenkaiOtherConfig).setOnClickListener(this);

        this.m_pShowModeConf= this.findViewById(R.id.LinearMode);
        this.m_pShowPosSend = this.findViewById(R.id.Linear_PosSend);
        this.m_pAppPrizmConf = this.findViewById(R.id.Linear_AppPrizmConf);
        this.m_pLNConf = this.findViewById(R.id.Linear_LNConf);
        this.m_pOtherConf = this.findViewById(R.id.Linear_OtherConf);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        try {
            ArrayAdapter<String> adapterPrizmType = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
            adapterPrizmType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ArrayList<CPrizmConfData> aPrizmConfData = pappPointa.GetFICTMaster().GetPrizmConf().GetPrizmConfData();
            for (CPrizmConfData one : aPrizmConfData) {
                adapterPrizmType.add(one.GetPrizmName());
            }
            m_spPrizmType.setAdapter(adapterPrizmType); //スピナーにアダプタセット
            m_spPrizmType.setSelection(0);
            m_spUsePrizm.setAdapter(adapterPrizmType);

            //ＥＤＭ本体用スピナーの更新
            adapterPrizmType = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
            adapterPrizmType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapterPrizmType.add("プリズム");
            adapterPrizmType.add("360度プリズム");
            m_spHontaiPrizmType.setAdapter(adapterPrizmType); //スピナーにアダプタセット
            m_spHontaiPrizmType.setSelection(m_pPrizmConf.GetPrizmType());


            //現在のモードをセット
            if (( pappPointa.GetFICTMaster().GetDoMode() & 1) == 1) {
                m_pRadioType.check(R.id.radio_Bucket);
                m_nRadioChooseType = 1;
            } else if (( pappPointa.GetFICTMaster().GetDoMode() & 4) == 4) {
                m_pRadioType.check(R.id.radio_Rolling_Left);
                m_nRadioChooseType = 4;
            } else if (( pappPointa.GetFICTMaster().GetDoMode() & 8) == 8) {
                m_pRadioType.check(R.id.radio_Rolling_Right);
                m_nRadioChooseType = 8;
            } else {
                m_pRadioType.check(R.id.radio_Unnyou);
                m_nRadioChooseType = 2;
            }
            ChangeShowUnnyouView();

            //自動計測間隔の設定
            if( AppData.m_Configsys.GetPropDouble("KisekiInterval") > 0f ){
                m_pTextKisekiInterval.setText(AppData.m_Configsys.GetPropString("KisekiInterval"));
            }else{
                m_pTextKisekiInterval.setText("0.1");
            }

            //電池状態の受信
            pappPointa.GetFICTMaster().GetTSSend().SendBatteryON((new JSimpleCallback.JSimpleCallback2("") {
                @Override
                public void CallbackJump(int nID) {
                    String sBat = "";
                    String[] lArgDataSplit = ((String) m_HolderObject).split(",");
                    if (lArgDataSplit.length <= 0) return;

                    if ("@MBATT,".indexOf(lArgDataSplit[0]) != -1) {
                        if ((lArgDataSplit.length == 3) && (lArgDataSplit[1].indexOf("\u0006") == -1)) { //受信結果
                            switch (Integer.parseInt(lArgDataSplit[1])) {
                                case 0:
                                    sBat = "電源Offレベル";
                                    break;
                                case 1:
                                    sBat = "バッテリーロー(0%以下)";
                                    break;
                                case 2:
                                    sBat = "0%越10%未満";
                                    break;
                                case 3:
                                    sBat = "10%以上50%未満";
                                    break;
                                case 4:
                                    sBat = "50%以上90%未満";
                                    break;
                                case 5:
                                    sBat = "90%以上";
                                    break;
                            }
                            m_pTextBattery.setText(sBat);
                        } else if ((lArgDataSplit.length == 4) && (lArgDataSplit[2].indexOf("E") != -1)) {
                            pappPointa.GetFICTMaster().GetTSSend().DoSendStopTimer(); //タイマーをキャンセル
                        }
                    }
                }
            }));
            String sFirm = pappPointa.GetFICTMaster().GetTSSend().GetFirmWare();
            if( !sFirm.equals("") ){
                String[] sSplitData = sFirm.split(",");
                sFirm = sSplitData[1] + "_" + sSplitData[2];
                m_pTextFirmWare.setText(sFirm);
            }
            m_pTextIPAddress.setText(pappPointa.GetFICTMaster().GetIPAddress());
            SetResourceValByPrizmConf();

            //表示の切替
            if(AppData.m_Configsys.GetPropBoolean("ShowModeConf")==true){
                m_pShowModeConf.setVisibility(VISIBLE);
            }else{
                m_pShowModeConf.setVisibility(GONE);
            }
            if(AppData.m_Configsys.GetPropBoolean("ShowPosSend")==true){
                m_pShowPosSend.setVisibility(VISIBLE);
            }else{
                m_pShowPosSend.setVisibility(GONE);
            }
            if(AppData.m_Configsys.GetPropBoolean("ShowAppPrizmConf")==true){
                m_pAppPrizmConf.setVisibility(VISIBLE);
            }else{
                m_pAppPrizmConf.setVisibility(GONE);
            }
            if(AppData.m_Configsys.GetPropBoolean("ShowLNConf")==true){
                m_pLNConf.setVisibility(VISIBLE);
            }else{
                m_pLNConf.setVisibility(GONE);
            }
            if(AppData.m_Configsys.GetPropBoolean("ShowOtherConf")==true){
                m_pOtherConf.setVisibility(VISIBLE);
            }else{
                m_pOtherConf.setVisibility(GONE);
            }

        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    private void SetResourceValByPrizmConf(){
        m_spPrizmType.setSelection(AppData.m_Configsys.GetPropIndexInt(0,"PrizmConfType"));
        m_etPrizmConstant.setText(AppData.m_Configsys.GetPropIndexString(0,"PrizmConfHosei"));
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnCancel() {
        try {
            //電池受信キャッシュ解除
            if( !pappPointa.GetFICTMaster().GetTSSend().SendBatteryOFF(null) ) return;
            //計測モードの保存
            if( m_pRadioType.getCheckedRadioButtonId() == R.id.radio_Bucket){
                pappPointa.GetFICTMaster().SetDoMode(1);
            }else if( m_pRadioType.getCheckedRadioButtonId() == R.id.radio_Rolling_Left){
                pappPointa.GetFICTMaster().SetDoMode(4);
            }else if( m_pRadioType.getCheckedRadioButtonId() == R.id.radio_Rolling_Right){
                pappPointa.GetFICTMaster().SetDoMode(8);
            }else{
                pappPointa.GetFICTMaster().SetDoMode(2);
            }
            ActAndAruqActivity.SetLN100StatusTxt("", ActAndAruqActivity.m_stcpappPointa.GetFICTMaster().GetFICTStatus());

            //アプリ側のプリズム定数の保存
            ArrayList<CPrizmConfData> aPrizmConfData = pappPointa.GetFICTMaster().GetPrizmConf().GetPrizmConfData();
            int nDataCount = aPrizmConfData.size();
            for(int ix=0;ix< nDataCount; ix++){
                CPrizmConfData cMyData = aPrizmConfData.get(ix);
                AppData.m_Configsys.SetPropIndexVal(ix, "PrizmConfName",cMyData.GetPrizmName());
                AppData.m_Configsys.SetPropIndexVal(ix, "PrizmConfHosei",String.valueOf(cMyData.GetPrizmConstant()));
            }

            //モードごとの使用プリズムの保存
            pappPointa.GetFICTMaster().GetPrizmConf().SetModePrizmIndex(m_nRadioChooseType, m_spUsePrizm.getSelectedItemPosition());
            AppData.m_Configsys.SetPropVal("運用プリズムIndex", String.valueOf(pappPointa.GetFICTMaster().GetPrizmConf().GetModePrizmIndex(2)));
            AppData.m_Configsys.SetPropVal("バケットプリズムIndex", String.valueOf(pappPointa.GetFICTMaster().GetPrizmConf().GetModePrizmIndex(1)));
            AppData.m_Configsys.SetPropVal("転圧(左)プリズムIndex", String.valueOf(pappPointa.GetFICTMaster().GetPrizmConf().GetModePrizmIndex(4)));
            AppData.m_Configsys.SetPropVal("転圧(右)プリズムIndex", String.valueOf(pappPointa.GetFICTMaster().GetPrizmConf().GetModePrizmIndex(8)));

            AppData.m_Configsys.SetPropVal("計測モード選択", String.valueOf(pappPointa.GetFICTMaster().GetDoMode()));

            AppData.m_Configsys.SetPropBoolean("KisekiKansokuCheck",m_pChkKisekiLine.isChecked());
            String sKisekiInterval=m_pTextKisekiInterval.getText().toString();
            if(jbase.DoubleCheck(sKisekiInterval)){
                if(Double.parseDouble(sKisekiInterval)>0f) {
                    AppData.m_Configsys.SetPropVal("KisekiInterval", m_pTextKisekiInterval.getText().toString());
                }
            }

            AppData.m_Configsys.SetPropBoolean("ShowModeConf",m_pShowModeConf.isShown());
            AppData.m_Configsys.SetPropBoolean("ShowPosSend",m_pShowPosSend.isShown());
            AppData.m_Configsys.SetPropBoolean("ShowAppPrizmConf",m_pAppPrizmConf.isShown());
            AppData.m_Configsys.SetPropBoolean("ShowLNConf",m_pLNConf.isShown());
            AppData.m_Configsys.SetPropBoolean("ShowOtherConf",m_pOtherConf.isShown());

            AppData.m_Configsys.SaveMap();

            m_parentKanriClass2.popView();
        } catch (Throwable ex) {
        }
    }

    /**
     * ボタンイベントの処理
     */
    @Override
    public void onClick(View v) {
        if (AppData.m_cClickWait.IsBeforeClickTime() == false) return;

        switch(v.getId()){
            case R.id.soc_Close:
                try { OnCancel(); } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;
            case R.id.btnSendPrizmConf:
                try {
                    if( CheckAndSaveHontaiPrizmVal() ){
                        pappPointa.GetFICTMaster().GetTSSend().SendPrizmConf(null, m_pPrizmConf.GetSendText());
                    }else{
                        Toast.makeText(pappPointa, "プリズム設定の値を確認して下さい", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;

            case R.id.btnRegistPrizmConf:
                try {
                    RegistPrizmConf();
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;


            case R.id.soc_CallOtherApk:
                try {
                    CallOtherApk();
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;

            case R.id.soc_Send_MachineXYZ:
                try {
                    SendJuukiXYZ();
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;

            case R.id.soc_Sokkyo_Juuki:
                try{
                    JSimpleCallback.JSimpleCallback2 BackParam = new JSimpleCallback.JSimpleCallback2(null){
                        @Override
                        public void CallbackJump(int nID) {
                            try {
                                String sFusen = pappPointa.GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(141);
                                String[] sRet = sFusen.split(",");
                                if( sRet.length == 3 ){
                                    m_pTextJuukiX.setText( String.format("%.3f",Double.parseDouble(sRet[0])));
                                    m_pTextJuukiY.setText( String.format("%.3f",Double.parseDouble(sRet[1])));
                                    m_pTextJuukiZ.setText( String.format("%.3f",Double.parseDouble(sRet[2])));
                                    m_pTextSokkyoErr.setText("測距成功");
                                }else{
                                    m_pTextSokkyoErr.setText("測距失敗");
                                }
                                AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");
                            } catch (Throwable ex) {
                                AppData.SCH2(ex.toString());
                            }
                        }
                    };
                    if( pappPointa.GetFICTMaster().GetTSSend().OnStartTankaiSokkyo( BackParam ) == true ) m_pTextSokkyoErr.setText("");
                }catch(Throwable ex){
                    AppData.SCH2(ex.toString());
                }
                break;

            case R.id.btn_TenkaiMode://計測モード設定
                try {
                    if(! m_pShowModeConf.isShown() ) {
                        m_pShowModeConf.setVisibility(VISIBLE);
                    }else{
                        m_pShowModeConf.setVisibility(GONE);
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;

            case R.id.btn_TenkaiPosSend: //平均化位置の選択
                try {
                    if(! m_pShowPosSend.isShown() ) {
                        m_pShowPosSend.setVisibility(VISIBLE);
                    }else{
                        m_pShowPosSend.setVisibility(GONE);
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
            break;

            case R.id.btn_TenkaiAppPrizmConf: //アプリプリズム登録
                try {
                    if(! m_pAppPrizmConf.isShown() ) {
                        m_pAppPrizmConf.setVisibility(VISIBLE);
                    }else{
                        m_pAppPrizmConf.setVisibility(GONE);
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;

            case R.id.btn_TenkaiLNConfig: //LN100設定
                try {
                    if(! m_pLNConf.isShown() ) {
                        m_pLNConf.setVisibility(VISIBLE);
                    }else{
                        m_pLNConf.setVisibility(GONE);
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;

            case R.id.btn_TenkaiOtherConfig: //その他設定
                try {
                    if(! m_pOtherConf.isShown() ) {
                        m_pOtherConf.setVisibility(VISIBLE);
                    }else{
                        m_pOtherConf.setVisibility(GONE);
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
                break;
        }
    }

    /**
     * アプリ側プリズム設定更新処理
     */
    private void RegistPrizmConf() {
        if( CheckAndSaveEditVal() == false ){
            Toast.makeText(pappPointa, "直径及び補正値を正しく入力してください", Toast.LENGTH_LONG).show();
            return;
        }
        double dHosei = Double.parseDouble( m_etPrizmConstant.getText().toString() );
        int nIndex = m_spPrizmType.getSelectedItemPosition();
        CPrizmConfData cMyData = pappPointa.GetFICTMaster().GetPrizmConf().GetPrizmConfData(nIndex);
        if( cMyData != null ) {
            cMyData.SetPrizmConstant(dHosei);
            Toast.makeText(pappPointa, "保存しました", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 他のアプリを呼び出してIPアドレスを取得する
     */
    private void CallOtherApk() {
        //パッケージマネージャを用いてのインストール済みの確認-----
        String MY_APP = "be.btspp.looker";
        PackageManager packageManager = pappPointa.getPackageManager();
        int nVersionCode = -1;
        try {
            nVersionCode = packageManager.getPackageInfo(MY_APP, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if( nVersionCode == -1 ){	//未インストール時は配布ページを開く
            if( nVersionCode == -1 ) Toast.makeText(pappPointa, "Example社製Mail送信ソフトがインストールされていません", Toast.LENGTH_LONG).show();
            try {
                Uri uri = Uri.parse("http://apps.example/apk/bt_spp/191011/");
                Intent intent = new Intent(Intent.ACTION_VIEW , uri);
                pappPointa.startActivity(intent);
            } catch (Throwable ex) {}
            return;
        }
        //-----------------------------------------------------

        Intent intent=new Intent();
        intent.setClassName("be.btspp.looker", "be.btspp.looker.ActBtLookMainActivity");
        int nReqCode = pappPointa.CallBackActivityResultRegistB(null, new ActAndAruqActivity.JActivityResultCallback() {
            @Override
            public void CallbackJump(int nReqCode, int nResCode, Intent data, Object ptr1) {
                try{
                    if( data == null ) {
                        Toast.makeText(pappPointa, "IPアドレス取得の失敗（ERR-8324A)", Toast.LENGTH_LONG).show();
                    }else{
                        Bundle lBun = data.getExtras();
                        if( lBun != null ){
                            String sIPAddress = lBun.getString("IPAddress");
                            if( sIPAddress != null && !sIPAddress.equals("") ) {
                                pappPointa.GetFICTMaster().SetIPAddress(sIPAddress);
                                m_pTextIPAddress.setText(pappPointa.GetFICTMaster().GetIPAddress());
                            }
                        }
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
            }
        });
        pappPointa.startActivityForResult(intent, nReqCode);
    }

    /**
     * オペレータが入力した編集情報のうち、プリズムの補正値を確認する
     * @return 設定可能なときは true
     */
    private boolean CheckAndSaveEditVal() {
        int nPrizmType;
        double nPrizmConst;

        try{
            nPrizmType=m_spPrizmType.getSelectedItemPosition(); //<プリズムタイプはどれでも構わない
            nPrizmConst=Double.parseDouble(m_etPrizmConstant.getText().toString()); //<プリズム定数
            //定数の正当性確認
            if( (nPrizmConst < -99.9)||(nPrizmConst > 99.9) ){
                return false;
            }
            return true;
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            return false;
        }
    }

    /**
     * オペレータが入力した編集情報のうち、プリズムの直径と補正値を確認し
     * プリズム設定保持クラスに値を保存する
     * @return 設定可能なときは true
     */
    private boolean CheckAndSaveHontaiPrizmVal() {
        int nDiameter;
        double nPrizmConst;
        int nPrizmType;
        String sTemp;
        String sConst;

        try{
            nPrizmType=m_spHontaiPrizmType.getSelectedItemPosition(); //<プリズムタイプはどれでも構わない
            sTemp = m_etHontaiPrizmDiameter.getText().toString();
            sConst = m_etHontaiPrizmConstant.getText().toString();
            if( sTemp.equals("") || sConst.equals("") ) return false;
            //直径の正当性確認
            nDiameter = Integer.parseInt(sTemp);
            if( (nDiameter <1)||(nDiameter>300) ){
                return false;
            }
            //定数の正当性確認
            nPrizmConst = Double.parseDouble(sConst);
            if( (nPrizmConst < -99.9)||(nPrizmConst > 99.9) ){
                return false;
            }

            //すべてＯＫならセーブする
            m_pPrizmConf.SetPrizmType(nPrizmType);
            m_pPrizmConf.SetPrizmDiameter(nDiameter);
            m_pPrizmConf.SetPrizmConstant(nPrizmConst);
            return true;
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            return false;
        }
    }
    /**
     * 入力された重機のX、Y、Zを送信する。
     */
    private void SendJuukiXYZ() {
        JDPointZ p = null;
        CSokkyo sokkyo = new CSokkyo();

        p = sokkyo.GetSokkyoXYZ();
        try{
            p.x = Double.parseDouble( m_pTextJuukiX.getText().toString() );
            p.y = Double.parseDouble( m_pTextJuukiY.getText().toString() );
            p.z = Double.parseDouble( m_pTextJuukiZ.getText().toString() );
        }catch(Throwable ex){
            Toast.makeText(pappPointa,"測距を行ってください", Toast.LENGTH_SHORT).show();
            return;
        }

        try{
            String sSendMsg = sokkyo.GetGGA(
                    AppData.m_Configsys.GetPropInt("p１９座標ナンバー"),
                    1,
                    null
            );
            pappPointa.GetFICTMaster().WriteBTByReconnect(sSendMsg+",Operation\r\n");
        }catch(Throwable ex){
            Toast.makeText(pappPointa,"送信失敗", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void OnActive() { }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
       if( parent.getId() == R.id.spin_PrizmType ) {
           CPrizmConfData cMyData = pappPointa.GetFICTMaster().GetPrizmConf().GetPrizmConfData(position);
            if( cMyData != null ) m_etPrizmConstant.setText(String.valueOf(cMyData.GetPrizmConstant()));
       }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * ラジオチェンジイベント
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        pappPointa.GetFICTMaster().GetPrizmConf().SetModePrizmIndex(m_nRadioChooseType,m_spUsePrizm.getSelectedItemPosition());

        //!< チェックされたボタンごとの動案排他処理
        if( checkedId == R.id.radio_Bucket) {      //!< 掘削動案
            m_nRadioChooseType = 1;
        }else if( checkedId == R.id.radio_Rolling_Left) { //!<左転圧
            m_nRadioChooseType = 4;
        }else if( checkedId == R.id.radio_Rolling_Right) { //!<右転圧
            m_nRadioChooseType = 8;
        }else{
            m_nRadioChooseType = 2;
        }
        m_spUsePrizm.setSelection( pappPointa.GetFICTMaster().GetPrizmConf().GetModePrizmIndex(m_nRadioChooseType) );
        ChangeShowUnnyouView();
    }

    private void ChangeShowUnnyouView() {
        //!< 運用フォームの表示・非表示
        if( m_nRadioChooseType != 2) {
            findViewById(R.id.linear_unnyouView).setVisibility(View.GONE);
        }else{
            findViewById(R.id.linear_unnyouView).setVisibility(View.VISIBLE);
        }
    }
}
