/*
 * Lets the user set up the instrument point in one screen. It loads three back points, the
 * instrument coordinates and the heights from the shared inspection data into edit fields, and
 * writes them back only after the register button has checked that every field parses. Three
 * measure buttons each start one measurement, restore the previous device mode when it ends and,
 * after a 2-second delay, show that back point's SD, VA and HA readings. From those readings the
 * instrument X, Y and Z can be computed from every pair of back points and averaged, or typed in
 * or picked on the map. A horizontal angle toward the last measured point can also be computed and
 * sent to the instrument. Closing stores the height fields in the app configuration, then either
 * hands control to a waiting callback or redraws the 2D screen.
 */
package zallavan.aruq2017.fict;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.fict.CInspectionData;
import zallavan.aruq2017.basedata.fict.CKijunChooseOpe;
import zallavan.aruq2017.basedata.fict.CKouhouKoukai;
import zallavan.aruq2017.basedata.fict.CLN100TSSokkyoData;
import zallavan.aruq2017.basedata.fict.CPrizmConfData;
import zallavan.aruq2017.basedata.fict.CPrizmZahyou;
import zallavan.aruq2017.basedata.fict.CTSSokkyoData;
import zallavan.aruq2017.basedata.primitive.JDPointH;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles its own clicks, radio changes and touches. Most data lives in the FICT master object
 * reached through pappPointa; the fields below hold the views plus the few values that must last
 * between a click and its measurement callback.
 */
public class  Br2LN100UnnyouConfigView extends AxViewBase2
        implements View.OnClickListener , View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Host activity. The constructor casts the Context to this type outside its try block, so
     * building the view from any other Context throws ClassCastException at once.
     */
    BearAruqPlaceActivity pappPointa = null;

    /**
     * Back point 1 coordinate fields; points 2 and 3 below use the same layout. They are filled
     * from inspection data at start and from map picks in ChooseTSKijunPnt, and they are parsed by
     * GetEditXYZ and SetInspectionByEdit.
     */
    EditText	m_pEditBack1X = null;
    EditText	m_pEditBack1Y = null;
    private EditText	m_pEditBack1Z = null;
    /**
     * Both labels show the same picked point name and are always set together in ChooseTSKijunPnt.
     */
    private TextView	m_pTxt1PntName = null;
    private TextView	m_pTxt1_2PntName = null;

    EditText	m_pEditBack2X = null;
    EditText	m_pEditBack2Y = null;
    private EditText	m_pEditBack2Z = null;
    private TextView	m_pTxt2PntName = null;
    private TextView	m_pTxt2_2PntName = null;

    EditText	m_pEditBack3X = null;
    EditText	m_pEditBack3Y = null;
    private EditText	m_pEditBack3Z = null;
    private TextView	m_pTxt3PntName = null;
    private TextView	m_pTxt3_2PntName = null;

    /**
     * Readouts of the last measurement of back point 1. The measure callback writes them as
     * three-decimal text, and GetEditTSVal and SetInspectionByEdit parse them back.
     */
    TextView	m_pTextBack1SD = null;
    TextView	m_pTextBack1VA= null;
    TextView	m_pTextBack1HA = null;

    TextView	m_pTextBack2SD = null;
    TextView	m_pTextBack2VA = null;
    TextView	m_pTextBack2HA = null;

    TextView	m_pTextBack3SD = null;
    TextView	m_pTextBack3VA = null;
    TextView	m_pTextBack3HA = null;

    /**
     * Status labels: 1 to 3 belong to the back-point measurements, and 4 belongs to the
     * measurement behind the horizontal-angle calculation.
     */
    TextView    m_pTextSokkyoErr1 = null;
    TextView    m_pTextSokkyoErr2 = null;
    TextView    m_pTextSokkyoErr3 = null;
    TextView    m_pTextSokkyoErr4 = null;

    /**
     * Instrument X and Y. Besides typing and map picks, the averaged calculation writes here and
     * the horizontal-angle step reads them.
     */
    EditText	m_pEditTSX = null;
    EditText	m_pEditTSY = null;
    private EditText	m_pEditTSZ = null;
    /**
     * The two height parts whose sum CalcTSPosReserve uses as the instrument height.
     */
    private EditText	m_pEditBaseH = null;
    private EditText	m_pEditTSH = null;
    private TextView m_pTxtKikaitenName = null;
    /**
     * Height added to a back point's Z before aiming at it. On register it is also stored as the
     * configured offset height.
     */
    private EditText m_pEditPorlHeight = null;

    /**
     * All four measuring buttons are disabled together while a started measurement runs and are
     * re-enabled after its reply is handled.
     */
    private Button	m_pBtnSokkyo1 = null;
    private Button	m_pBtnSokkyo2 = null;
    private Button	m_pBtnSokkyo3 = null;
    private Button	m_pBtnCalcHorizontal = null;

    /**
     * Prism choice per back point. These are assigned in OnLayoutInitialAfter, not InitUI, so the
     * measure buttons depend on the first layout having run.
     */
    private Spinner m_spSokkyoPrizm1 = null;
    private Spinner m_spSokkyoPrizm2 = null;
    private Spinner m_spSokkyoPrizm3 = null;

    /**
     * Device mode saved before switching to mode 16 for a back-point measurement and restored in
     * that measurement's callback. All three back-point buttons share this one field.
     */
    int m_nOldMode = 0;
    private CheckBox m_pChkHeightConfig = null;

    /**
     * Index 0 to 2 of the back point that was last measured successfully. The horizontal angle is
     * aimed at that point. It starts at 0, so back point 1 is used when nothing has been measured
     * yet.
     */
    int m_nLastSokkyo = 0;
    TextView  m_pBackTagTxt = null;

    /**
     * Becomes true only after a successful register. While it is false, closing asks for
     * confirmation first.
     */
    boolean m_bRegistFlg = false;
    /**
     * Optional callback set by whoever opened this view. When present, closing pushes Br2KijunView
     * and calls it with 1 instead of redrawing the 2D screen, then clears it so it runs once.
     */
    public JSimpleCallback m_windowcloseCallBack = null;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so posts
     * run there.
     */
    Handler m_handler = new Handler();


    /**
     * Inflation and InitUI run inside a catch-all. If either throws, the constructor still
     * returns, and any fields not reached stay null.
     */
    public Br2LN100UnnyouConfigView(Context context) {
        super(context);
        pappPointa = ((BearAruqPlaceActivity)context);
        try {
            View.inflate(context, R.layout.fict_br2_unnyou_config, this);

            InitUI();
        } catch (Throwable e) {
        }
    }

    /**
     * Binds every view, routes the listed buttons to onClick and fills the fields.
     * SetEditByInspection runs before CheckHeightConfStatus so that, when the saved height option
     * is on, the saved pole, tripod and body heights replace the values just loaded.
     */
    private void InitUI() {
        m_pEditBack1X = (EditText) findViewById(R.id.Edt_Back1_X);
        m_pEditBack1Y = (EditText) findViewById(R.id.Edt_Back1_Y);
        m_pEditBack1Z = (EditText) findViewById(R.id.Edt_Back1_Z);
        m_pTxt1PntName = (TextView) findViewById(R.id.txt_Back1);
        m_pTxt1_2PntName = (TextView) findViewById(R.id.txt_Back1_2);

        m_pEditBack2X = (EditText) findViewById(R.id.Edt_Back2_X);
        m_pEditBack2Y = (EditText) findViewById(R.id.Edt_Back2_Y);
        m_pEditBack2Z = (EditText) findViewById(R.id.Edt_Back2_Z);
        m_pTxt2PntName = (TextView) findViewById(R.id.txt_Back2);
        m_pTxt2_2PntName = (TextView) findViewById(R.id.txt_Back2_2);

        m_pEditBack3X = (EditText) findViewById(R.id.Edt_Back3_X);
        m_pEditBack3Y = (EditText) findViewById(R.id.Edt_Back3_Y);
        m_pEditBack3Z = (EditText) findViewById(R.id.Edt_Back3_Z);
        m_pTxt3PntName = (TextView) findViewById(R.id.txt_Back3);
        m_pTxt3_2PntName = (TextView) findViewById(R.id.txt_Back3_2);

        m_pTextBack1SD = (TextView) findViewById(R.id.Edt_Back1_SD);
        m_pTextBack1VA = (TextView) findViewById(R.id.Edt_Back1_VA);
        m_pTextBack1HA = (TextView) findViewById(R.id.Edt_Back1_HA);

        m_pTextBack2SD = (TextView) findViewById(R.id.Edt_Back2_SD);
        m_pTextBack2VA = (TextView) findViewById(R.id.Edt_Back2_VA);
        m_pTextBack2HA = (TextView) findViewById(R.id.Edt_Back2_HA);

        m_pTextBack3SD = (TextView) findViewById(R.id.Edt_Back3_SD);
        m_pTextBack3VA = (TextView) findViewById(R.id.Edt_Back3_VA);
        m_pTextBack3HA = (TextView) findViewById(R.id.Edt_Back3_HA);

        m_pTextSokkyoErr1 = (TextView)findViewById(R.id.txt_Err1);
        m_pTextSokkyoErr2 = (TextView)findViewById(R.id.txt_Err2);
        m_pTextSokkyoErr3 = (TextView)findViewById(R.id.txt_Err3);
        m_pTextSokkyoErr4 = (TextView)findViewById(R.id.txt_Err4);

        m_pEditTSX = (EditText) findViewById(R.id.Edt_X);
        m_pEditTSY = (EditText) findViewById(R.id.Edt_Y);
        m_pEditTSZ = (EditText) findViewById(R.id.Edt_Z);
        m_pEditBaseH = (EditText) findViewById(R.id.Edt_SankyakuHeight);
        m_pEditTSH = (EditText) findViewById(R.id.Edt_Height);

        m_pTxtKikaitenName = (TextView) findViewById(R.id.txt_BackTSKikaiten);

        m_pEditPorlHeight = (EditText) findViewById(R.id.br_PorlHeight);

        findViewById(R.id.soc_Send_Horizontal).setOnClickListener(this);

        findViewById(R.id.soc_Close).setOnClickListener(this);
        findViewById(R.id.soc_Turn_Back1).setOnClickListener(this);
        findViewById(R.id.soc_Turn_Back2).setOnClickListener(this);
        findViewById(R.id.soc_Turn_Back3).setOnClickListener(this);

        m_pBtnSokkyo1 = (Button)findViewById(R.id.soc_Sokkyo_Back1);
        m_pBtnSokkyo1.setOnClickListener(this);
        m_pBtnSokkyo2 = (Button)findViewById(R.id.soc_Sokkyo_Back2);
        m_pBtnSokkyo2.setOnClickListener(this);
        m_pBtnSokkyo3 = (Button)findViewById(R.id.soc_Sokkyo_Back3);
        m_pBtnSokkyo3.setOnClickListener(this);
        m_pBtnCalcHorizontal = (Button)findViewById(R.id.Btn_Calc_Horizontal);
        m_pBtnCalcHorizontal.setOnClickListener(this);

        findViewById(R.id.soc_Registry).setOnClickListener(this);

        findViewById(R.id.soc_Choose_Back1).setOnClickListener(this);
        findViewById(R.id.soc_Choose_Back2).setOnClickListener(this);
        findViewById(R.id.soc_Choose_Back3).setOnClickListener(this);
        findViewById(R.id.soc_Choose_BackTS).setOnClickListener(this);

        findViewById(R.id.btn_Operation).setOnClickListener(this);
        findViewById(R.id.btn_kouhoukoukai).setOnClickListener(this);

        m_pChkHeightConfig = (CheckBox)findViewById(R.id.chk_HeightConf);
        RadioGroup ppRadioGP = (RadioGroup)findViewById(R.id.radioGP);
        ppRadioGP.setOnCheckedChangeListener(this);

        m_pBackTagTxt =(TextView)findViewById(R.id.txt_BackTag);

         SetEditByInspection();

        CheckHeightConfStatus();
    }

    /**
     * Fills the three height fields and ticks the box only when the HeightConfigCheck property is
     * true; otherwise the values from the inspection data stay.
     */
    private void CheckHeightConfStatus() {
        if (AppData.m_Configsys.GetPropBoolean("HeightConfigCheck")) {
            m_pEditPorlHeight.setText(AppData.m_Configsys.GetPropString("PrizmPorlHeight"));
            m_pEditBaseH.setText(AppData.m_Configsys.GetPropString("TripodHeight"));
            m_pEditTSH.setText(AppData.m_Configsys.GetPropString("BodyHeight"));
            m_pChkHeightConfig.setChecked(true);
        }
    }
    /**
     * Called on close. With the box ticked, the three height texts are saved exactly as typed,
     * without parsing, and the flag is set. With it unticked, only the flag is cleared and the old
     * height values stay in the map. SaveMap persists the map in both cases.
     */
    private void RegistHeightConf() {
        if (m_pChkHeightConfig.isChecked()) {
            AppData.m_Configsys.SetPropVal("PrizmPorlHeight", m_pEditPorlHeight.getText().toString());
            AppData.m_Configsys.SetPropVal("TripodHeight", m_pEditBaseH.getText().toString());
            AppData.m_Configsys.SetPropVal("BodyHeight", m_pEditTSH.getText().toString());
            AppData.m_Configsys.SetPropBoolean("HeightConfigCheck",true);
        }else{
            AppData.m_Configsys.SetPropBoolean("HeightConfigCheck",false);
        }
        AppData.m_Configsys.SaveMap();
    }

    /**
     * Runs when this view becomes active again, for example on return from the map pick started by
     * StartChooseOperation, and copies the picked point into the fields.
     */
    public void  OnActive(){
        //basp指定戻り用
        ChooseTSKijunPnt();
    }

    /**
     * Each layout pass also lets the base class resize the children via LayoutAutoResizeing.
     */
    @Override protected void onLayout(boolean bChanged, int left, int top, int right, int bottom) {
        super.onLayout(bChanged, left, top, right, bottom);

        LayoutAutoResizeing();
    }

    /**
     * The first layout shows the direct-input form with the back-point sections hidden. The three
     * spinners share one adapter of prism names in the order of GetPrizmConfData, and a spinner's
     * selected position is what its measure button passes to SetModePrizmIndex.
     */
    @Override
    protected void OnLayoutInitialAfter(){
        //Onlayoutのinitial時の処理
        ChangeLinearLayout(true);


        m_spSokkyoPrizm1 = (Spinner)findViewById(R.id.spin_SokkyoPrizm1);
        m_spSokkyoPrizm2 = (Spinner)findViewById(R.id.spin_SokkyoPrizm2);
        m_spSokkyoPrizm3 = (Spinner)findViewById(R.id.spin_SokkyoPrizm3);

        final ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayList<CPrizmConfData> prizmList =  pappPointa.GetFICTMaster().GetPrizmConf().GetPrizmConfData();
        for(CPrizmConfData pdata :prizmList){
            adapter.add(pdata.GetPrizmName());
        }
        m_spSokkyoPrizm1.setAdapter(adapter);
        m_spSokkyoPrizm1.setSelection(0);

        m_spSokkyoPrizm2.setAdapter(adapter);
        m_spSokkyoPrizm2.setSelection(0);

        m_spSokkyoPrizm3.setAdapter(adapter);
        m_spSokkyoPrizm3.setSelection(0);
    }

    /**
     * OK and cancel share one close path, including its check for an unregistered instrument
     * point.
     */
    @Override
    public void OnOK() {
        OnCancel();
    }
    /**
     * Before a successful register the user must confirm closing. Only a dialog result that
     * JAlertDialog2.isOk accepts reaches onFinish; otherwise the view stays open.
     */
    @Override
    public void OnCancel(){

        if(!m_bRegistFlg){

            JAlertDialog2.showMessageType2Dismiss(
                    pappPointa,
                    "確認",
                    "器械点登録が行われておりません。\n閉じてよろしいですか？",
                    "はい",
                    "キャンセル", new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle bundle, boolean b) {

                            if (JAlertDialog2.isOk(bundle, b)) {

                                onFinish();
                            }

                        }
                    });
        }else {
            onFinish();
        }
    }

    /**
     * Height settings are saved first and the status text is refreshed from the FICT status. Then
     * either the callback path or a 2D redraw runs, and popView removes this view last. When
     * called on the UI thread, the posted callback work runs only after popView has returned.
     */
    private void onFinish(){

        RegistHeightConf();
        ActAndAruqActivity.SetLN100StatusTxt("",ActAndAruqActivity.m_stcpappPointa.GetFICTMaster().GetFICTStatus());
        if(m_windowcloseCallBack!=null){
            m_handler.post(()->{
                 pappPointa.m_axBroad2.PushView(Br2KijunView.class.toString(), true);

                 m_windowcloseCallBack.CallbackJump(1);
                 // Cleared after use so a later close cannot run it a second time.
                 m_windowcloseCallBack = null;
            });
        }else{
            A2DView m2DView =  pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView;
            // Without a callback, the CAD screen reloads its shapes and invalidate asks for a
            // redraw.
            m2DView.LoadShapeOfScreenOut2Thread(true);
            m2DView.invalidate();
        }
        m_parentKanriClass2.popView();
    }

    /**
     * Returns at once when AppData.m_cClickWait.IsBeforeClickTime() is false, so such clicks do
     * nothing; otherwise it dispatches on the clicked view id.
     */
    public void onClick(View v)
    {
        if(!AppData.m_cClickWait.IsBeforeClickTime())return;

        int id = v.getId();
        switch (id)
        {
            case R.id.soc_Close:{

                OnCancel();

            }break;
            case R.id.soc_Sokkyo_Back1:{
                // The prism for mode 16 is taken from spinner 1. SetDoMode(16) returns the
                // previous mode, which the callback restores after the measurement.
                pappPointa.GetFICTMaster().GetPrizmConf().SetModePrizmIndex(16,m_spSokkyoPrizm1.getSelectedItemPosition());

                m_nOldMode = pappPointa.GetFICTMaster().SetDoMode(16);

                boolean bSatrt = pappPointa.GetFICTMaster().GetTSSend().OnStartTankaiSokkyo(new JSimpleCallback.JSimpleCallback2(null) {
                    @Override
                    public void CallbackJump(int status) {
                        pappPointa.GetFICTMaster().SetDoMode(m_nOldMode);
                        AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");
                        // The reply is read 2000 ms after the callback, from m_HolderObject cast
                        // to String.
                        ActAndAruqActivity.m_handler.postDelayed(() -> {

                            try {
                                // Array index 0 is back point 1. SetLN100Sokkyo fills the data
                                // object returned by its GetTSKeisoku and reports whether the
                                // reply parsed.
                                CPrizmZahyou  zahyou = pappPointa.GetFICTMaster().GetKikaiten().GetBackZahyouArray().get(0);
                                CLN100TSSokkyoData sokkyodata =     zahyou.GetTSKeisoku();
                               if( sokkyodata.SetLN100Sokkyo((String)m_HolderObject)) {

                                       m_pTextBack1SD.setText(String.format("%.3f", sokkyodata.GetSD()));
                                       m_pTextBack1VA.setText(String.format("%.3f", sokkyodata.GetVA()));
                                       m_pTextBack1HA.setText(String.format("%.3f", sokkyodata.GetHA()));
                                       m_pTextSokkyoErr1.setText("測距成功");
                                       // Marks back point 1 as the target of the horizontal-angle
                                       // calculation.
                                       m_nLastSokkyo = 0;
                                       m_pBackTagTxt.setText("後視点1(最終測距点)の選択と視準後");

                               }else m_pTextSokkyoErr1.setText("測距失敗");

                            }catch (Throwable t) {
                                // Failures, including a holder value that is not a String, are
                                // only logged. Re-enabling the buttons below still happens.
                                AppData.SCH2(t.toString());
                            }

                            // Re-enabling is posted separately after the try, so the buttons come
                            // back whether parsing succeeded or not.
                            ActAndAruqActivity.m_handler.post(() -> {
                                ChangeSokkyoBtnEnable(true);
                            });
                        },2000);
                    }
                });
                // Buttons are disabled and "測距中" is shown only when the start call reported
                // success; otherwise labels and buttons keep their state.
                if (bSatrt) {
                    ChangeSokkyoBtnEnable(false);
                    m_pTextSokkyoErr1.setText("測距中");
                }
            }break;
            // Same flow as back point 1, using spinner 2, array index 1 and last-measured index 1.
            case R.id.soc_Sokkyo_Back2:{

                pappPointa.GetFICTMaster().GetPrizmConf().SetModePrizmIndex(16,m_spSokkyoPrizm2.getSelectedItemPosition());
                m_nOldMode = pappPointa.GetFICTMaster().SetDoMode(16);

                boolean bSatrt = pappPointa.GetFICTMaster().GetTSSend().OnStartTankaiSokkyo(new JSimpleCallback.JSimpleCallback2(null) {
                    @Override
                    public void CallbackJump(int status) {
                        pappPointa.GetFICTMaster().SetDoMode(m_nOldMode);

                        AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");
                        ActAndAruqActivity.m_handler.postDelayed(() -> {

                            try {
                                CPrizmZahyou  zahyou = pappPointa.GetFICTMaster().GetKikaiten().GetBackZahyouArray().get(1);
                                CLN100TSSokkyoData sokkyodata =     zahyou.GetTSKeisoku();

                                if( sokkyodata.SetLN100Sokkyo((String)m_HolderObject)) {

                                    m_pTextBack2SD.setText(String.format("%.3f", sokkyodata.GetSD()));
                                    m_pTextBack2VA.setText(String.format("%.3f", sokkyodata.GetVA()));
                                    m_pTextBack2HA.setText(String.format("%.3f", sokkyodata.GetHA()));
                                    m_pTextSokkyoErr2.setText("測距成功");
                                    m_nLastSokkyo = 1;
                                    m_pBackTagTxt.setText("後視点2(最終測距点)の選択と視準後");

                                }else m_pTextSokkyoErr2.setText("測距失敗");

                            }catch (Throwable t) {
                                AppData.SCH2(t.toString());
                            }

                            ActAndAruqActivity.m_handler.post(() -> {
                                ChangeSokkyoBtnEnable(true);
                            });
                        },2000);
                    }
                });
                if (bSatrt) {
                    ChangeSokkyoBtnEnable(false);
                    m_pTextSokkyoErr2.setText("測距中");
                }
            }break;
            // Same flow for back point 3, using spinner 3, array index 2 and last-measured index
            // 2.
            case R.id.soc_Sokkyo_Back3:{

                pappPointa.GetFICTMaster().GetPrizmConf().SetModePrizmIndex(16,m_spSokkyoPrizm3.getSelectedItemPosition());
                m_nOldMode = pappPointa.GetFICTMaster().SetDoMode(16);

                boolean bSatrt = pappPointa.GetFICTMaster().GetTSSend().OnStartTankaiSokkyo(new JSimpleCallback.JSimpleCallback2(null) {
                    @Override
                    public void CallbackJump(int status) {
                        pappPointa.GetFICTMaster().SetDoMode(m_nOldMode);

                        AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");
                        ActAndAruqActivity.m_handler.postDelayed(() -> {
                            try {
                                CPrizmZahyou  zahyou = pappPointa.GetFICTMaster().GetKikaiten().GetBackZahyouArray().get(2);
                                CLN100TSSokkyoData sokkyodata =     zahyou.GetTSKeisoku();
                                if( sokkyodata.SetLN100Sokkyo((String)m_HolderObject)) {

                                    m_pTextBack3SD.setText(String.format("%.3f", sokkyodata.GetSD()));
                                    m_pTextBack3VA.setText(String.format("%.3f", sokkyodata.GetVA()));
                                    m_pTextBack3HA.setText(String.format("%.3f", sokkyodata.GetHA()));
                                    m_pTextSokkyoErr3.setText("測距成功");
                                    m_nLastSokkyo = 2;
                                    m_pBackTagTxt.setText("後視点3(最終測距点)の選択と視準後");

                                }else m_pTextSokkyoErr3.setText("測距失敗");

                            }catch (Throwable t) {
                                AppData.SCH2(t.toString());
                            }

                            ActAndAruqActivity.m_handler.post(() -> {
                                ChangeSokkyoBtnEnable(true);
                            });
                        },2000);
                    }
                });
                if (bSatrt) {
                    ChangeSokkyoBtnEnable(false);
                    m_pTextSokkyoErr3.setText("測距中");
                }
            }break;
            // Computes candidate instrument positions from the measured back points and averages
            // them into the X, Y and Z fields, asking first when CheckKouhouKoukaiAccuracy flags
            // any candidate.
            case R.id.btn_kouhoukoukai:{

                ArrayList<JDPointZ> pKouhouKoukaiList = new ArrayList<JDPointZ>();// 計算結果
                StringBuffer  error = new StringBuffer("");
                // An empty or non-numeric field makes a parse in CalcTSPosReserve throw; it is
                // shown in the result text like the method's own errors.
                boolean bCalcOK = false;
                try{ bCalcOK = CalcTSPosReserve(pKouhouKoukaiList ,error); }catch (NumberFormatException e){ error.append("数値を正しく入力してください"); }
                if(bCalcOK){

                   // pIndex holds the positions of the flagged candidates in pKouhouKoukaiList. An
                   // empty list means no candidate was flagged, and the plain average is used at
                   // once.
                   ArrayList<Integer>	pIndex =		CKouhouKoukai.CheckKouhouKoukaiAccuracy(pKouhouKoukaiList);
                   if(pIndex.size() <=0){
                       SetTSXYZByKohoKokai(pKouhouKoukaiList);
                   }else{
                       // Builds a 1-based list for the message; for example, flagged indices [0,
                       // 3] give "1番目と4番目".
                       String indexStr = "";
                       for(int no :pIndex){
                           if(!indexStr.equals(""))	indexStr +="と";
                           indexStr += String.format("%d番目",1+no);
                       }
                       JAlertDialog2.showMessageType3YCOther(pappPointa,"平均確認",indexStr +"の座標値が5㎝以上他の\n計算結果と離れております。\n"+ indexStr+ "を除いた平均で\n座標を算出しますか？",
                               "全ての平均", new JSimpleCallback.JSimpleCallbackObjectKahen(){
                                   @Override	public void CallbackJump(Object[] ajObjectAry,Object[] ahObjectAry) {

                                       // ahObjectAry[0] carries the answer: 2 averages every
                                       // candidate, 1 drops the flagged ones first, and any other
                                       // value leaves the fields unchanged.
                                       Integer selPos = (Integer)ahObjectAry[0];
                                       if(selPos == 2){
                                           SetTSXYZByKohoKokai(pKouhouKoukaiList);
                                       }else if(selPos ==1){

                                           for(int i = pIndex.size()-1; i >=0; i--){
                                              // With pIndex [0, 3], index 3 is removed first and
                                              // then 0; removing 0 first would move the fourth
                                              // candidate to position 2. intValue() selects
                                              // remove(int), because passing the Integer would
                                              // call remove(Object).
                                              pKouhouKoukaiList.remove(pIndex.get(i).intValue());// インデックスがずれないよう後ろから削除
                                           }
                                           SetTSXYZByKohoKokai(pKouhouKoukaiList);
                                       }else{
                                           //キャンセル
                                       }
                                   }
                               });
                   }

                }

                // When CalcTSPosReserve or the parse handler wrote a message, that message is
                // shown; an empty buffer is reported as success.
                if(error.length() ==0)error.append("計算成功");

                TextView errorTxt =  (TextView)findViewById(R.id.txt_ResultKouhouKoukai);
                errorTxt.setText(error);

            }break;

            case R.id.btn_Operation:{
                // Opens the instrument operation view through the broad view manager.
                pappPointa.m_axBroad2.PushView(Br2PopTSOperationView.class.toString(), true);
            }break;
            case R.id.soc_Registry:{

                // SetInspectionByEdit parses every field before it stores any, so a field that
                // does not parse leaves the stored back-point and TS objects as they were; the
                // click then ends with a message, and m_bRegistFlg stays unchanged.
                if(!SetInspectionByEdit()){
                    Toast.makeText(pappPointa, "数値を正しく入力してください",Toast.LENGTH_SHORT).show();
                    return;
                }

                // 変更時
                String tsBspID =  	pappPointa.GetFICTMaster().GetKikaiten().GetPntBspID();
                // The instrument point is read back after SetInspectionByEdit stored it, so the
                // update receives the coordinates already passed through suti_cut.
                JDPointH tsPos =		pappPointa.GetFICTMaster().GetKikaiten().GetTSZahyou();

                // Updates the instrument position point identified by GetPntBspID with the stored
                // position.
                pappPointa.GetFICTMaster().UpdateTSPosPnt(tsPos,tsBspID);

                // Only a register that reaches here lets the view close without the confirmation
                // dialog.
                m_bRegistFlg = true;
                Toast.makeText(pappPointa, "登録完了",Toast.LENGTH_SHORT).show();

            }break;
            case R.id.soc_Turn_Back1:
            case R.id.soc_Turn_Back2:
            // Aims the instrument at the chosen back point. The target Z is raised by the pole
            // height from the field, not by the stored offset, and GetAngleStrByLn100 turns the
            // instrument point and that target into a command string.
            case R.id.soc_Turn_Back3:{
                try {

                    JDPointZ setPoint =  GetEditXYZ(id);
                    double val = Double.parseDouble( m_pEditPorlHeight.getText().toString());
                    setPoint.z += val;

                    String aultStr =	pappPointa.GetFICTMaster().GetTSSend().GetAngleStrByLn100(
                            pappPointa.GetFICTMaster().GetKikaiten().GetTSZahyou(), setPoint);

                    // An empty string from GetAngleStrByLn100 is reported as a vertical-angle
                    // error, and nothing is sent.
                    if(aultStr.equals("")){

                        Toast.makeText(pappPointa, "鉛直角エラー", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    pappPointa.GetFICTMaster().GetTSSend().SendTurnPosAngle(null, aultStr);

                }catch (Throwable t) {
                    // Any parse failure or device error in this block ends with one generic toast.
                    Toast.makeText(pappPointa, "エラー",Toast.LENGTH_SHORT).show();
                }

            }break;

            // Types 1 to 3 pick back points and type 4 picks the instrument point;
            // ChooseTSKijunPnt switches on the same numbers.
            case R.id.soc_Choose_Back1:{
                StartChooseOperation(1);
            }break;
            case R.id.soc_Choose_Back2:{
                StartChooseOperation(2);
            }break;
            case R.id.soc_Choose_Back3:{
                StartChooseOperation(3);
            }break;
            case R.id.soc_Choose_BackTS:{
                StartChooseOperation(4);
            }break;
            case R.id.Btn_Calc_Horizontal:{
                // Takes a fresh measurement into a throwaway data object, used only to confirm
                // that the measurement succeeded. Unlike the back-point buttons, this path changes
                // neither the prism nor the device mode.
                try {

                    boolean bSatrt = pappPointa.GetFICTMaster().GetTSSend().OnStartTankaiSokkyo(new JSimpleCallback.JSimpleCallback2(null) {
                        @Override
                        public void CallbackJump(int status) {
                            AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");
                            ActAndAruqActivity.m_handler.postDelayed(() -> {

                                boolean bSokkyoOK = false;
                                try {
                                    CLN100TSSokkyoData sokkyodata =  new CLN100TSSokkyoData();
                                    if(sokkyodata.SetLN100Sokkyo((String)m_HolderObject )) {

                                        m_pTextSokkyoErr4.setText("測距成功");
                                        bSokkyoOK = true;
                                    }else m_pTextSokkyoErr4.setText("測距失敗");
                                }catch (Throwable t) {
                                    AppData.SCH2(t.toString());
                                }

                                // 測距成功時のみ最終測距点への方向角を算出
                                if (bSokkyoOK) {
                                    try {
                                        String last1xStr , last1yStr;
                                        // m_nLastSokkyo 0 and 1 select points 1 and 2; any other
                                        // value selects point 3.
                                        if(m_nLastSokkyo == 0){
                                            last1xStr = m_pEditBack1X.getText().toString();
                                            last1yStr = m_pEditBack1Y.getText().toString();
                                        }else if(m_nLastSokkyo == 1){
                                            last1xStr = m_pEditBack2X.getText().toString();
                                            last1yStr = m_pEditBack2Y.getText().toString();
                                        }else {
                                            last1xStr = m_pEditBack3X.getText().toString();
                                            last1yStr = m_pEditBack3Y.getText().toString();
                                        }

                                        String tsxStr = m_pEditTSX.getText().toString();
                                        String tsyStr = m_pEditTSY.getText().toString();
                                        double last1x = Double.parseDouble(last1xStr);
                                        double last1y = Double.parseDouble(last1yStr);
                                        double tsx = Double.parseDouble(tsxStr);
                                        double tsy = Double.parseDouble(tsyStr);

                                        // atan2 takes the Y difference first, so the angle counts
                                        // from the X axis toward Y. For example, instrument (0, 0)
                                        // and point (0, -10) give -90°.
                                        double rad= Math.atan2(last1y-tsy, last1x-tsx);
                                        double angle =  rad  *  180.0 / Math.PI;
                                        // Moves negative results into the range 0 to 360 by adding
                                        // 360, so the -90° example becomes 270.000.
                                        if(angle < 0)	angle += 180.0+180.0;
                                        String hString = String.format(Locale.US, "%.3f", angle);

//---------------
                                        EditText editText = (EditText) findViewById(R.id.Edit_Horizontal);
                                        // If any of the four coordinate fields fails to parse, the
                                        // catch below skips this write and shows nothing.
                                        editText.setText(hString);

                                    }catch (Throwable t) {

                                    }
                                }

                                // Buttons are re-enabled whether or not the measurement or the
                                // angle step succeeded.
                                ActAndAruqActivity.m_handler.post(() -> {
                                    ChangeSokkyoBtnEnable(true);
                                });
                            },2000);
                        }
                    });
                    if (bSatrt) {
                        ChangeSokkyoBtnEnable(false);
                        m_pTextSokkyoErr4.setText("測距中");
                    }

                } catch (Throwable t) {
                    // Reached only when starting the measurement itself throws.
                    AppData.SCH2(t.toString());
                    Toast.makeText(pappPointa, "バケット座標、TS座標を正しく入力してください",Toast.LENGTH_SHORT).show();
                }
            }break;

            case R.id.soc_Send_Horizontal:{

                // Sends the typed horizontal angle to the instrument as a fraction of a full turn.
                EditText editText = (EditText) findViewById(R.id.Edit_Horizontal);
                String yokakuStr = editText.getText().toString();
                if(yokakuStr.equals("")){

                    Toast.makeText(pappPointa, "水平角を正しく入力してください", Toast.LENGTH_SHORT).show();
                    return;
                }
//---------------  // AUTO調整
                double yokaku;
                try{ yokaku = Double.parseDouble(yokakuStr); }catch (NumberFormatException e){
                    Toast.makeText(pappPointa, "水平角を正しく入力してください", Toast.LENGTH_SHORT).show();
                    return;
                }
                // AutoKakudo adjusts the angle first; its result is then divided by 360.
                yokaku = jkeisan.AutoKakudo(yokaku);

                // 360で割った値を送る（1.0未満に収める）
                yokaku = yokaku / 360.0;
                // Keeps the fraction below 1.0. An adjusted 360 gives 1.0, which becomes
                // 0.99999999 and prints as "0.99999999".
                if (yokaku >= 1.0)
                    yokaku = 1.0 - 0.00000001;

                // For example, an adjusted 90 gives 0.25 and the string "@IHANG,0.25000000,".
                // Locale.US keeps the decimal separator a dot.
                String aultStr = "@IHANG," + String.format(Locale.US, "%.8f",yokaku) + ",";

                pappPointa.GetFICTMaster().GetTSSend().SendHorizontalAngle(null,aultStr);

            }break;
        }
    }

    /**
     * All four measure buttons change together, so no second measurement can be started while a
     * started one is pending.
     */
    final void ChangeSokkyoBtnEnable(boolean bChanged){

        m_pBtnSokkyo1.setEnabled( bChanged);
        m_pBtnSokkyo2.setEnabled( bChanged);
        m_pBtnSokkyo3.setEnabled( bChanged);
        m_pBtnCalcHorizontal.setEnabled(bChanged);
    }

    /**
     * Sums X and Y into a new JDPointZ through Offset, divides by the count and takes Z from the
     * first candidate alone. For example, starting from a zero point, candidates (10, 20, 5) and
     * (12, 22, 6) give (11, 21, 5). Results are written with four decimals and a dot separator.
     */
    private void SetTSXYZByKohoKokai(ArrayList<JDPointZ> pKouhouKoukaiList){

        JDPointZ averagePoint = new JDPointZ();
        JDPointZ tsSetPos = new JDPointZ();
        for (JDPointZ tspoint : pKouhouKoukaiList) {
            averagePoint.Offset(tspoint.x,tspoint.y,0);//合計値
        }

        tsSetPos.x = averagePoint.x / (double)pKouhouKoukaiList.size();
        tsSetPos.y = averagePoint.y / (double)pKouhouKoukaiList.size();
        // The size check keeps get(0) from throwing on an empty list.
        if(pKouhouKoukaiList.size()>0 )tsSetPos.z= pKouhouKoukaiList.get(0).z;

        m_pEditTSX.setText(String.format(Locale.US, "%.4f", tsSetPos.x));
        m_pEditTSY.setText(String.format(Locale.US, "%.4f", tsSetPos.y));
        m_pEditTSZ.setText(String.format(Locale.US, "%.4f", tsSetPos.z));
    }

    /**
     * The resection-style radio shows the back-point sections; the direct radio hides them. Other
     * ids change nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId)
        {
            case R.id.radioBackCalc:ChangeLinearLayout(false);
                break;
            case R.id.radioDirect:ChangeLinearLayout(true);
                break;
        }
    }

    /**
     * Returning false means the touch is not consumed, so normal view handling continues.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }

    /**
     * Reads one back point by turn-button id. Any id other than back 1 or 2 reads back 3, which
     * CalcTSPosReserve relies on. Empty or non-numeric text throws NumberFormatException to the
     * caller.
     */
    private JDPointZ GetEditXYZ(int id)
    {
        JDPointZ dstZ = new JDPointZ();
        if(id == R.id.soc_Turn_Back1)
        {
            dstZ.x = Double.parseDouble( m_pEditBack1X.getText().toString() );
            dstZ.y = Double.parseDouble( m_pEditBack1Y.getText().toString() );
            dstZ.z = Double.parseDouble( m_pEditBack1Z.getText().toString() );
        }
        else if(id == R.id.soc_Turn_Back2)
        {
            dstZ.x = Double.parseDouble( m_pEditBack2X.getText().toString() );
            dstZ.y = Double.parseDouble( m_pEditBack2Y.getText().toString() );
            dstZ.z = Double.parseDouble( m_pEditBack2Z.getText().toString() );
        }
        else
        {
            dstZ.x = Double.parseDouble( m_pEditBack3X.getText().toString() );
            dstZ.y = Double.parseDouble( m_pEditBack3Y.getText().toString() );
            dstZ.z = Double.parseDouble( m_pEditBack3Z.getText().toString() );
        }
        return dstZ;
    }

    /**
     * Same pattern for the readouts, keyed by measure-button id. Values go into a new
     * CTSSokkyoData that is separate from the back points' own data.
     */
    private CTSSokkyoData GetEditTSVal(int id){

        CTSSokkyoData dstData = new CTSSokkyoData();

        if(id == R.id.soc_Sokkyo_Back1)
        {
            dstData.SetSD(Double.parseDouble( m_pTextBack1SD.getText().toString()));
            dstData.SetVA(Double.parseDouble( m_pTextBack1VA.getText().toString()));
            dstData.SetHA(Double.parseDouble( m_pTextBack1HA.getText().toString()));
        }
        else if(id == R.id.soc_Sokkyo_Back2)
        {
            dstData.SetSD(Double.parseDouble( m_pTextBack2SD.getText().toString()));
            dstData.SetVA(Double.parseDouble( m_pTextBack2VA.getText().toString()));
            dstData.SetHA(Double.parseDouble( m_pTextBack2HA.getText().toString()));
        }
        else
        {
            dstData.SetSD(Double.parseDouble( m_pTextBack3SD.getText().toString()));
            dstData.SetVA(Double.parseDouble( m_pTextBack3VA.getText().toString()));
            dstData.SetHA(Double.parseDouble( m_pTextBack3HA.getText().toString()));
        }
        return dstData;
    }

    /**
     * Loads the first three back points and the instrument point from the inspection data; get(2)
     * needs at least three back points. Coordinates and heights print through String.valueOf at
     * full precision, while the pole height uses three decimals.
     */
    private void	SetEditByInspection(){

        CInspectionData cInsData = pappPointa.GetFICTMaster().GetKikaiten();
        ArrayList<CPrizmZahyou> pRizmAry = cInsData.GetBackZahyouArray();

        JDPointZ back1PlistZah = pRizmAry.get(0).GetKoukyou();
        JDPointZ back2PlistZah = pRizmAry.get(1).GetKoukyou();
        JDPointZ back3PlistZah = pRizmAry.get(2).GetKoukyou();

        JDPointH pSetPoint =		cInsData.GetTSZahyou();

        m_pEditBack1X.setText(String.valueOf(back1PlistZah.x));m_pEditBack1Y.setText(String.valueOf(back1PlistZah.y));m_pEditBack1Z.setText(String.valueOf(back1PlistZah.z));
        m_pEditBack2X.setText(String.valueOf(back2PlistZah.x));m_pEditBack2Y.setText(String.valueOf(back2PlistZah.y));m_pEditBack2Z.setText(String.valueOf(back2PlistZah.z));
        m_pEditBack3X.setText(String.valueOf(back3PlistZah.x));m_pEditBack3Y.setText(String.valueOf(back3PlistZah.y));m_pEditBack3Z.setText(String.valueOf(back3PlistZah.z));

        m_pEditTSX.setText(String.valueOf(pSetPoint.x));
        m_pEditTSY.setText(String.valueOf(pSetPoint.y));
        m_pEditTSZ.setText(String.valueOf(pSetPoint.z));

        m_pEditBaseH.setText(String.valueOf(pSetPoint.GetBaseHeight()));// TS3脚の高さ
        m_pEditTSH.setText(String.valueOf(pSetPoint.GetBodyHeight()));// TSの高さ

        CSokkyoAddConfig sokkyoConfig = pappPointa.GetFICTMaster().GetSokkyoAddConfig();
        m_pEditPorlHeight.setText(String.format(Locale.US, "%.3f", sokkyoConfig.GetOffsetHeight()));
    }

    /**
     * Returns false and stores nothing when a field does not parse. Otherwise it writes the
     * coordinates and readouts into the objects the inspection data returns, builds a new
     * instrument point with both heights, and stores the pole height as the offset.
     */
    private boolean	SetInspectionByEdit(){

        CInspectionData cInsData = pappPointa.GetFICTMaster().GetKikaiten();
        ArrayList<CPrizmZahyou> pRizmAry = cInsData.GetBackZahyouArray();

        JDPointZ back1PlistZah = pRizmAry.get(0).GetKoukyou();
        JDPointZ back2PlistZah = pRizmAry.get(1).GetKoukyou();
        JDPointZ back3PlistZah = pRizmAry.get(2).GetKoukyou();

        CLN100TSSokkyoData back1SokData = pRizmAry.get(0).GetTSKeisoku();
        CLN100TSSokkyoData back2SokData = pRizmAry.get(1).GetTSKeisoku();
        CLN100TSSokkyoData back3SokData = pRizmAry.get(2).GetTSKeisoku();

        try {
            // Every field is parsed once before anything is stored, so a field that does not
            // parse leaves the stored points as they were.
            for(TextView edit : new TextView[]{m_pEditBack1X, m_pEditBack1Y, m_pEditBack1Z, m_pEditBack2X, m_pEditBack2Y, m_pEditBack2Z,
                    m_pEditBack3X, m_pEditBack3Y, m_pEditBack3Z, m_pTextBack1SD, m_pTextBack1VA, m_pTextBack1HA,
                    m_pTextBack2SD, m_pTextBack2VA, m_pTextBack2HA, m_pTextBack3SD, m_pTextBack3VA, m_pTextBack3HA,
                    m_pEditTSX, m_pEditTSY, m_pEditTSZ, m_pEditBaseH, m_pEditTSH, m_pEditPorlHeight})
                Double.parseDouble(edit.getText().toString());

            back1PlistZah.x = Double.parseDouble(m_pEditBack1X.getText().toString());back1PlistZah.y = Double.parseDouble(m_pEditBack1Y.getText().toString());back1PlistZah.z = Double.parseDouble(m_pEditBack1Z.getText().toString());
            back2PlistZah.x = Double.parseDouble(m_pEditBack2X.getText().toString());back2PlistZah.y = Double.parseDouble(m_pEditBack2Y.getText().toString());back2PlistZah.z = Double.parseDouble(m_pEditBack2Z.getText().toString());
            back3PlistZah.x = Double.parseDouble(m_pEditBack3X.getText().toString());back3PlistZah.y = Double.parseDouble(m_pEditBack3Y.getText().toString());back3PlistZah.z = Double.parseDouble(m_pEditBack3Z.getText().toString());

            back1SokData.SetSD(Double.parseDouble(m_pTextBack1SD.getText().toString()));
            back1SokData.SetVA(Double.parseDouble(m_pTextBack1VA.getText().toString()));
            back1SokData.SetHA(Double.parseDouble(m_pTextBack1HA.getText().toString()));

            back2SokData.SetSD(Double.parseDouble(m_pTextBack2SD.getText().toString()));
            back2SokData.SetVA(Double.parseDouble(m_pTextBack2VA.getText().toString()));
            back2SokData.SetHA(Double.parseDouble(m_pTextBack2HA.getText().toString()));

            back3SokData.SetSD(Double.parseDouble(m_pTextBack3SD.getText().toString()));
            back3SokData.SetVA(Double.parseDouble(m_pTextBack3VA.getText().toString()));
            back3SokData.SetHA(Double.parseDouble(m_pTextBack3HA.getText().toString()));

            // TS座標値を丸める
            JDPointH pSetPoint = new JDPointH();
            // Each instrument coordinate passes through suti_cut(value, 3, 1) before storing, but
            // the two heights are stored exactly as parsed.
            pSetPoint.x = Double.parseDouble(m_pEditTSX.getText().toString());
            pSetPoint.x = jkeisan.suti_cut(pSetPoint.x, 3, 1);

            pSetPoint.y = Double.parseDouble(m_pEditTSY.getText().toString());
            pSetPoint.y = jkeisan.suti_cut(pSetPoint.y, 3, 1);

            pSetPoint.z = Double.parseDouble(m_pEditTSZ.getText().toString());
            pSetPoint.z = jkeisan.suti_cut(pSetPoint.z, 3, 1);

            // TS3脚の高さ
            pSetPoint.SetTSBaseHeight(Double.parseDouble(m_pEditBaseH.getText().toString()));
            // TSの高さ
            pSetPoint.SetTSBodyHeight(Double.parseDouble(m_pEditTSH.getText().toString()));
            // The instrument point is replaced by the new JDPointH rather than being edited in
            // place.
            cInsData.SetTSZahyou(pSetPoint);

            CSokkyoAddConfig sokkyoConfig = pappPointa.GetFICTMaster(). 	GetSokkyoAddConfig();
            // CalcTSPosReserve reads this offset, so changes to the pole field reach that
            // calculation only after a register.
            sokkyoConfig.SetOffsetHeight(Double.parseDouble(m_pEditPorlHeight.getText().toString()));

        }catch (Throwable t){

            return false;
        }

        return true;
    }

    /**
     * true shows the direct-input form: it hides the back-point, measurement and calculation
     * sections and the Z message, shows the instrument pick button and clears the old result text.
     * false does the reverse but keeps the result text.
     */
    private void	ChangeLinearLayout(boolean bDirectInputFlg){

        LinearLayout layBackZahyou = (LinearLayout)findViewById(R.id.Linear_BackZahyou);
        LinearLayout laySokkyoZahyou = (LinearLayout)findViewById(R.id.Linear_SokkyoZahyou);
        LinearLayout layKouhouKoukai = (LinearLayout)findViewById(R.id.Linear_KouhouKoukai);
        Button tsChooseBtn  = (Button)findViewById(R.id.soc_Choose_BackTS);
        View cMessageTxt = findViewById(R.id.txt_Z_Message);
        if(bDirectInputFlg){// 直接表示

            layBackZahyou.setVisibility(View.GONE);
            laySokkyoZahyou.setVisibility(View.GONE);
            layKouhouKoukai.setVisibility(View.GONE);
            cMessageTxt.setVisibility(View.GONE);

            tsChooseBtn.setVisibility(View.VISIBLE);
            TextView errorTxt =  (TextView)findViewById(R.id.txt_ResultKouhouKoukai);
            errorTxt.setText("");
        } else {

            layBackZahyou.setVisibility(View.VISIBLE);
            laySokkyoZahyou.setVisibility(View.VISIBLE);
            layKouhouKoukai.setVisibility(View.VISIBLE);
            cMessageTxt.setVisibility(View.VISIBLE);

            tsChooseBtn.setVisibility(View.GONE);
        }
    }

    // 指定画面へ遷移
    private void 	StartChooseOperation(int id){

        // With no points to pick, nothing changes. Otherwise the type is stored for
        // ChooseTSKijunPnt and the map pick command starts. Unless that command returns -1, this
        // view is hidden, and OnActive later reads the pick.
        if(pappPointa.GetFICTMaster().GetKijunKikaiApexCnt() <=0){
            Toast.makeText(pappPointa, "選択出来る点がありません", Toast.LENGTH_SHORT).show();
            return;
        }
        pappPointa.GetFICTMaster().GetKijunChooseOpe().SetChooseType(id);
        int ishow = pappPointa.GetCadScreenFromBroad2().CommandProces_TSChooseKijunPointOpe();
        if(ishow==-1){
            return;
        }else{
            pappPointa.m_axBroad2.popViewGone();
        }
    }
    // 各器械点が選択されたら
    private void ChooseTSKijunPnt(){

        // An empty bsp ID means nothing was picked since the last reset, so every field stays as
        // it is.
        CKijunChooseOpe kijunChomice = pappPointa.GetFICTMaster().GetKijunChooseOpe();
        if(kijunChomice.GetBspID().equals(""))return;

        // Looks up the picked point in drawing 0 by its bsp ID; a null result fills nothing.
        ApexFOne apexOne = AppData2.GetZukeidata(0).GetApexFromBspstring(kijunChomice.GetBspID());
        if(apexOne != null) {
            switch (kijunChomice.GetChooseType()) {
                case 1:    //後視点1を入れる

                    m_pEditBack1X.setText(String.format(Locale.US, "%.4f", apexOne.m_x));
                    m_pEditBack1Y.setText(String.format(Locale.US, "%.4f", apexOne.m_y));
                    m_pEditBack1Z.setText(String.format(Locale.US, "%.4f", apexOne.m_z));
                    m_pTxt1PntName.setText("(" + apexOne.m_tenname + ")");
                    m_pTxt1_2PntName.setText("(" + apexOne.m_tenname + ")");
                    break;
//---------------
                case 2:    //後視点2を入れる

                    m_pEditBack2X.setText(String.format(Locale.US, "%.4f", apexOne.m_x));
                    m_pEditBack2Y.setText(String.format(Locale.US, "%.4f", apexOne.m_y));
                    m_pEditBack2Z.setText(String.format(Locale.US, "%.4f", apexOne.m_z));
                    m_pTxt2PntName.setText("(" + apexOne.m_tenname + ")");
                    m_pTxt2_2PntName.setText("(" + apexOne.m_tenname + ")");
                    break;
//---------------
                case 3:    //後視点3を入れる

                    m_pEditBack3X.setText(String.format(Locale.US, "%.4f", apexOne.m_x));
                    m_pEditBack3Y.setText(String.format(Locale.US, "%.4f", apexOne.m_y));
                    m_pEditBack3Z.setText(String.format(Locale.US, "%.4f", apexOne.m_z));
                    m_pTxt3PntName.setText("(" + apexOne.m_tenname + ")");
                    m_pTxt3_2PntName.setText("(" + apexOne.m_tenname + ")");
                    break;
//---------------
                case 4:    //器械点を入れる

                    m_pEditTSX.setText(String.format(Locale.US, "%.4f", apexOne.m_x));
                    m_pEditTSY.setText(String.format(Locale.US, "%.4f", apexOne.m_y));
                    m_pEditTSZ.setText(String.format(Locale.US, "%.4f", apexOne.m_z));
                    m_pTxtKikaitenName.setText("(" + apexOne.m_tenname + ")");
                    break;
//---------------
            }//switch
        }
        // The reset runs even when the lookup failed, so the same pick is not applied again on the
        // next OnActive.
        kijunChomice.SetBspID("");
        kijunChomice.SetChooseType(-1);
    }

    // 後視点の組ごとに後方交会で器械点候補を算出
    private boolean CalcTSPosReserve( ArrayList<JDPointZ> pKouhouKoukaiList,StringBuffer  error){

        // Returns true after adding two candidates per back-point pair to pKouhouKoukaiList, or
        // false with one message in error. Clearing the buffer first makes it hold only this run's
        // message.
        error.setLength(0);

        ArrayList<JDPointH> plBackPntArray =new ArrayList<JDPointH>();
        ArrayList<CTSSokkyoData> plSokkyoDataArray =new ArrayList<CTSSokkyoData>();

        {
            CTSSokkyoData sokPntTmp1 =	GetEditTSVal(R.id.soc_Sokkyo_Back1);
            // An SD of 0 counts as "not measured". Points 1 and 2 are required, and point 3 joins
            // only when it was measured.
            if (sokPntTmp1.GetSD() == 0) {
                error.append("後視点1を測距してください");
                return false;
            }
            plSokkyoDataArray.add(sokPntTmp1);
//---------------
            CTSSokkyoData sokPntTmp2 =	GetEditTSVal(R.id.soc_Sokkyo_Back2);
            if (sokPntTmp2.GetSD() == 0) {
                error.append("後視点2を測距してください");
                return false;
            }
            plSokkyoDataArray.add(sokPntTmp2);
//---------------
            CTSSokkyoData sokPntTmp3 =	GetEditTSVal(R.id.soc_Sokkyo_Back3);
            if (sokPntTmp3.GetSD() != 0) {

                plSokkyoDataArray.add(sokPntTmp3);
            }
        }

//==================

        JDPointZ back1Pos = GetEditXYZ(R.id.soc_Turn_Back1);
        JDPointZ back2Pos = GetEditXYZ(R.id.soc_Turn_Back2);
        JDPointZ back3Pos = null;
        // Back point 3's fields are parsed only when it was measured, so they may be left empty
        // otherwise.
        if(plSokkyoDataArray.size() ==3) back3Pos =  GetEditXYZ(R.id.soc_Turn_Back3);

        // Two points count as equal exactly when their toString texts match; there is no numeric
        // tolerance.
        if (back1Pos.toString().equals(back2Pos.toString())) {
            error.append("後視点1と2が同じ座標です");
            return false;
        }
        if (back3Pos != null && back1Pos.toString().equals(back3Pos.toString())) {
            error.append("後視点1と3が同じ座標です");
            return false;
        }
        if (back3Pos != null && back2Pos.toString().equals(back3Pos.toString())) {
            error.append("後視点2と3が同じ座標です");
            return false;
        }
        // The offset comes from the stored configuration, not from the pole field, and every back
        // point gets the same offset.
        double offset = pappPointa.GetFICTMaster().GetSokkyoAddConfig().GetOffsetHeight();

        JDPointH back1HPos = new JDPointH(back1Pos.x, back1Pos.y, back1Pos.z,offset);
        plBackPntArray.add(back1HPos);

        JDPointH back2HPos = new JDPointH(back2Pos.x, back2Pos.y, back2Pos.z,offset);
        plBackPntArray.add(back2HPos);

        if (back3Pos != null){
            JDPointH back3HPos = new JDPointH(back3Pos.x, back3Pos.y, back3Pos.z,offset);
            plBackPntArray.add(back3HPos);
        }

//---------------

        String heightStr1 = m_pEditBaseH.getText().toString();
        // An empty height field stops with a message, but non-numeric text throws
        // NumberFormatException to the caller.
        if( heightStr1.equals("")){
            error.append("TS本体底面までの高さを入力してください");
            return false;
        }
        String heightStr2 = m_pEditTSH.getText().toString();
        if( heightStr2.equals("")){
            error.append("TS本体器械高を入力してください");
            return false;
        }

        // For example, 1.2 and 0.3 give an instrument height of 1.5.
        double tsAllheight = Double.parseDouble(heightStr1) + Double.parseDouble(heightStr2);// ＴＳ高算出

        // Each pair j < i is solved once: two points give one pair and two candidates, and three
        // points give pairs (0,1), (0,2) and (1,2), which yield six candidates. Readout and
        // back-point indices match because both lists were filled in the same order.
        int backRizmSize  = plBackPntArray.size();

        for(int j = 0; j <  backRizmSize-1;j++){
            for(int i = j + 1 ; i < backRizmSize;i++){

                JDPointZ KouhouKoukai =	new JDPointZ();
                JDPointZ KouhouKoukai2 = new JDPointZ();
                if( !CKouhouKoukai.CalcKouhouKoukai(plBackPntArray.get(j),plBackPntArray.get(i), plSokkyoDataArray.get(j),plSokkyoDataArray.get(i),tsAllheight,KouhouKoukai,KouhouKoukai2,error) )
                {
                    // A failing pair stops the loop at once. Candidates from earlier pairs remain
                    // in the list, but the caller uses the list only on true.
                    return false;
                }
                pKouhouKoukaiList.add(KouhouKoukai);
                pKouhouKoukaiList.add(KouhouKoukai2);
            }
        }
        return true;
    }
}
