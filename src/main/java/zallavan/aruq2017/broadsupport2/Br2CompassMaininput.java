/*
 * Provides the page-by-page input screen for a compass traverse. Each page holds one record of the
 * table returned by AppData2.GetEdittingCompassData(): instrument point, target point, azimuth,
 * elevation, slope distance, record mode, stake type and up to eight attribute texts. The current
 * page is read back from the 1-based R.id.pagecurrentdisp text, and a page index equal to the
 * record count is the blank page for a new record. SetDisplay fills the fields from a record,
 * InpDisplay validates them, and RegistPageByNextorKakutei applies reverse and offset adjustments
 * before FullArrayRemaker stores the record and recalculates coordinates. Bluetooth laser readings
 * arrive through m_LaerCompassEcnet, and KakuteiQuest2018 with KakuteiCompass distributes the
 * closing error, writes the traverse into drawing layer 0, stores the table and exports CSV files.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JDialogDisableBaser;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.base3.smallpac.jbaseTenName;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsInpData;
import zallavan.aruq2017.basedata.CpsInpDataEdit;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JBspID;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.ZokuseiCollect;
import zallavan.aruq2017.basedata.cmLoadOfSmz;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.subfunc.TantenDeleteClass;
import zallavan.aruq2017.cpscalculation.CsvExporter;
import zallavan.aruq2017.cpscalculation.FullArrayRemaker;
import zallavan.aruq2017.cpscalculation.JCompasAddlink;
import zallavan.aruq2017.cpscalculation.JCompassPageStruct;
import zallavan.aruq2017.cpscalculation.JGosaHaihuKeisan2013;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.operation3.cmHen3CompassHousyaSitenOperation;
import zallavan.aruq2017.operation3.cmHen3CompassSOperation;
import zallavan.aruq2017.operation3.cmHen3CompassWriteViewmodeOperation;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JHokoKyori;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A view hosted by BearAruqPlaceActivity that acts as the single click listener for its own
 * buttons. All record data lives in the shared editing compass table rather than in this object.
 */
public class Br2CompassMaininput extends AxViewBase2 implements View.OnClickListener{
    /**
     * When true, automatic point names count down with NextyDecriBango3 instead of up with
     * NextyIncriBango3. OnLayoutInitialAfter loads it from config key "pCompassTenRenbanIncMode",
     * and the header menu toggles it and saves it back.
     */
    public boolean m_Tenmei_CountDown = false;
    /**
     * Set in OnLayoutInitialAfter only when a file named "trupulsecm" exists under
     * jbase.CheckSDCard(). DecodeOfCompase then adds a random amount between -0.05 and +0.05 to
     * decoded distances below 100.
     */
    boolean m_trupulse_cm_mode = false;
    /**
     * The number SetDisplay uses for the first target name when the table is empty and names count
     * up. No code in this class assigns it, so it stays 0 unless set from outside.
     */
    public int m_InitMokuhyoTenban = 0;
    /**
     * The hosting activity, cast from the constructor's context. The cast sits outside the
     * constructor's try, so any other context type throws ClassCastException at construction.
     */
    BearAruqPlaceActivity pappPointa = null;
    /**
     * Any nonzero value makes GetKitakaModeRenzoku true. A value of exactly 1 lets
     * ResetKitakaRenzoku2 keep the height offset for the next record while clearing only the width
     * offset.
     */
    public int m_CpsKitakasaRenzoku2 = 0;
    /**
     * The height and width offsets are kept as strings and parsed by
     * Br2CompassOffsetView.GetOffset2008Mode each time they are needed. An empty string means that
     * offset is not set, and IsDispHitakasaRenzoku checks the box when either one is non-empty.
     */
    public String m_OffsetOfTakasa = "";
    public String m_OffsetOfWide = "";
    /**
     * Reverse observation mode. CalcCompassGyakuten_Offset turns the azimuth by 180 degrees and
     * negates the elevation, and CalcCompassOffset swaps the instrument-side and target-side
     * offsets.
     */
    boolean m_GyakuHokoMode = false;
    /**
     * Chooses how OnLayoutInitialAfter starts. False resets the table through InitialPageStarter;
     * true resumes the existing records.
     */
    public boolean m_SaveBreakFlag = false;
    /**
     * Static, so the choice outlives this view instance within the process. It is handed to
     * cmHen3CompassWriteViewmodeOperation.m_LockModeThen_ButtonDisable when the map write mode
     * starts.
     */
    private static boolean m_br2cps_LockModeThen_ButtonDisable = false;

    /**
     * Static counter that is only ever incremented here.
     */
    static int m_Debug =0;

    /**
     * One reusable dialog wrapper for the laser overwrite prompt. MessageBoxUwagaki closes any
     * previous dialog before giving it a new one.
     */
    JAlertDialog2 m_uwagakidlg3 = null;

    int m_playSoundCount = 0;

    /**
     * Default true-north angle read from config "COMPASS_真北角度" at construction. InitialPageStarter
     * writes it into a new table's m_makitaKobetsu.
     */
    public double m_ippatsume_makita_kaku = 0.0;

    /**
     * Tells RegistPageByNextorKakutei what to do after it stores a page: move to the next page, or
     * go on to the confirm flow. The ids are not read anywhere in this class.
     */
    public enum FuncType  {
        FUNCTYPE_NEXTPAGE(0),
        FUNCTYPE_KAKUTEI(1),
        FUNCTYPE_OTHER(100);

        private final int id;

        private FuncType(int i){
            this.id = i;
        }
        public int getInt(){
            return id;
        }
    }

    /**
     * The context must be the BearAruqPlaceActivity, and GetPropDouble runs before inflation.
     * Listener wiring and attribute-button visibility are all set up here, once.
     */
    public Br2CompassMaininput(Context context) {
        super(context);
        m_ippatsume_makita_kaku = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
        pappPointa = (BearAruqPlaceActivity)context;
        m_uwagakidlg3 = new JAlertDialog2(pappPointa);
        // Everything from the inflate onward sits in a try with an empty catch. A failure part-way
        // stops the wiring of the remaining listeners without a log entry.
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_compass_maininput, this);
            findViewById(R.id.pagemove001).setOnClickListener(this);
            findViewById(R.id.pagemove002).setOnClickListener(this);
            findViewById(R.id.pagemovenext).setOnClickListener(this);
            findViewById(R.id.cps_mapdispsenni).setOnClickListener(this);
            findViewById(R.id.cps_headbtn2).setOnClickListener(this);//S移動
            findViewById(R.id.cps_housya).setOnClickListener(this);//C側放射
            findViewById(R.id.cps_btlinkonoff).setOnClickListener(this);//BT
            findViewById(R.id.cps_btn7).setOnClickListener(this);
            findViewById(R.id.cps_cpskakutei).setOnClickListener(this);
            findViewById(R.id.cps_headmenu).setOnClickListener(this);

            findViewById(R.id.checkGyaku).setOnClickListener(this);
            findViewById(R.id.checkOffset).setOnClickListener(this);
            findViewById(R.id.endten_free).setOnClickListener(this);
            // The end-point cancel button stays hidden until EndPointOperateEnd(point, true) shows
            // it. OnLayoutInitialAfter later turns this INVISIBLE state into GONE.
            findViewById(R.id.endten_free).setVisibility(INVISIBLE);
            Button henkaku = ((Button)findViewById(R.id.endten_henkakutext));
            // Returning false lets the click and long-click listeners still receive the touch.
            // This listener only shows a hint toast on press.
            henkaku.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionevent) {
                    if(motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                        Toast.makeText(pappPointa, "［真北変更の場合、長押し］", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            } );
            henkaku.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    m_Debug++;
                }
            });
            // Long press opens the true-north change screen. It is refused while reverse mode or
            // the offset box is active, because offsets and reverse adjust azimuths that the
            // change would shift.
            henkaku.setOnLongClickListener(new View.OnLongClickListener()
            {
                public boolean onLongClick(View view)
                {
                    if(GetGyakumode() || ((CheckBox)findViewById(R.id.checkOffset)).isChecked()){
                        JAlertDialog2.showHai(pappPointa,"確認","逆方向モード中、オフセット機能中は真北変更はできません。");
                        return true;
                    }

                    // recMax equal to the current page means the blank new-record page. When any
                    // of its three measurement fields already holds text, the user must confirm
                    // before those inputs are discarded.
                    int nowPage = GetCurrentPage();
                    int recMax = GetCpsEditingData().m_pointArray.size();
                    if(recMax>=1){
                        if(recMax ==nowPage){//最終画面
                            //入力されてたら警告を出す
                            EditText mp1_3 = (EditText) findViewById(R.id.cps_mainedit1_3);
                            EditText mp1_4 = (EditText) findViewById(R.id.cps_mainedit1_4);
                            EditText mp1_5 = (EditText) findViewById(R.id.cps_mainedit1_5);
                            String sX = mp1_3.getText().toString();
                            String sY = mp1_4.getText().toString();
                            String sZ = mp1_5.getText().toString();
                            if (sX.compareTo("") != 0 || sY.compareTo("") !=0 || sZ.compareTo("")!=0){
                                JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認","現在開いているページが記録されていませんので、「記録」をタップ後に実行してください。\n（このページの内容が消えても良ければ「進む」）"
                                        ,"進む",
                                        "キャンセル",new Dismiss2() {
                                            @Override
                                            public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                                                if (JAlertDialog2.isOk(result, IsCancelSwitch)) {
                                                    DriveOfMakitaChangeEngine();
                                                }
                                            }
                                        } );
                                return true;

                            }
                        }
                    }
                    DriveOfMakitaChangeEngine();
                    m_Debug++;
                    return true;
                }
            } );

            findViewById(R.id.br_tenzokuchange_kuisyu_lst).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_kuisyu_lst).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn1).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn2).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn3).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn4).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn5).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn6).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn7).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn8).setOnClickListener(this);
            // Hides attribute-picker buttons whose attribute definition has no selector list
            // (m_zokuSelecters null). Buttons beyond the number of definitions keep their layout
            // visibility.
            int cnt = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.size();
            if(cnt>0 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(0).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn1).setVisibility(View.INVISIBLE);
            if(cnt>1 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(1).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn2).setVisibility(View.INVISIBLE);
            if(cnt>2 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(2).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn3).setVisibility(View.INVISIBLE);
            if(cnt>3 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(3).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn4).setVisibility(View.INVISIBLE);
            if(cnt>4 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(4).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn5).setVisibility(View.INVISIBLE);
            if(cnt>5 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(5).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn6).setVisibility(View.INVISIBLE);
            if(cnt>6 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(6).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn7).setVisibility(View.INVISIBLE);
            if(cnt>7 && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(7).m_zokuSelecters == null)
                findViewById(R.id.br_tenzokuchange_btn8).setVisibility(View.INVISIBLE);


            findViewById(R.id.cps_maintext1_2).setOnClickListener(this);

            // The spinner's focusable flag marks where the next selection event came from.
            // SetSpinnerSelecttion clears it before a programmatic setSelection, and the listener
            // then only restores it, so programmatic changes do no further work.
            Spinner spinner = (Spinner)findViewById(R.id.spinner1);
            spinner.setFocusable(false);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v1, final int position2,
                                           long id) {
                    if (adapter.getId() == R.id.spinner1) {
                        Spinner currentSpinner = (Spinner)adapter;
                        if(currentSpinner.isFocusable()) {
                            if(GetCpsEditingData().m_pointArray.size() == 0)
                                return;
                            currentSpinner.getSelectedItemPosition();
                        } else {
                            currentSpinner.setFocusable(true);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // ViewGroups skip onDraw by default; clearing willNotDraw lets this view draw itself.
            setWillNotDraw(false);

        } catch (Exception e) {
        }
    }

    /**コンパスのデータ
     * @return CpsTableAndroid**/
    public CpsTableAndroid GetCpsEditingData()
    {
        // No copy is cached: every caller reads the shared editing table afresh, so changes made
        // elsewhere are seen at once.
        return AppData2.GetEdittingCompassData();
    }


    /**
     * Shows a two-button dialog through m_uwagakidlg3 and turns its return code into a Dismiss2
     * call. Codes -100 and -1 pass a null Bundle, code 1 passes result=true, and any other code
     * passes result=false.
     */
    public void MessageBoxUwagaki(String title, String message,
                                  String okText, String NeutralText, final Dismiss2 listenerdismiss2)
    {

        // Closes any dialog still open from an earlier laser reading before a new one is built, so
        // two prompts never stack.
        m_uwagakidlg3.DispClose();
        AlertDialog.Builder serect = (
                new AlertDialog.Builder(pappPointa)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton( okText , m_uwagakidlg3 )
                        .setNeutralButton( NeutralText , m_uwagakidlg3 )
                        .setOnCancelListener( m_uwagakidlg3 ));
        m_uwagakidlg3.SetBuilderNew(serect.create());
        m_uwagakidlg3.SetOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                int easyCode = m_uwagakidlg3.GetReturnCode();

                if(easyCode == -100 || easyCode == -1)
                {
                    listenerdismiss2.DissmasFunction(null, false);

                }else if(easyCode == 1)
                {
                    Bundle testData = new Bundle();
                    testData.putBoolean("result", true);
                    listenerdismiss2.DissmasFunction(testData, false);
                }else
                {
                    Bundle testData = new Bundle();
                    testData.putBoolean("result", false);
                    listenerdismiss2.DissmasFunction(testData, false);
                }

            }
        } );
        m_uwagakidlg3.showOutSideNoCancel();
    }

    /**
     * Pushes the true-north change screen with the start point and the current angle, then applies
     * the returned angle. The current angle is the table's own m_makitaKobetsu when numeric,
     * otherwise the config default.
     */
    protected void DriveOfMakitaChangeEngine(){
        try {
            Br2CpsMakitaChangeseettei p = (Br2CpsMakitaChangeseettei) pappPointa.m_axBroad2.PushView(Br2CpsMakitaChangeseettei.class.getName(), true);
            double sX = GetCpsEditingData().m_StartPoint.m_x;
            double sY = GetCpsEditingData().m_StartPoint.m_y;
            double ippatsume = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
            // A non-numeric per-table value falls back to the config angle, and that fallback also
            // becomes the old angle for MakitaAllRecChange.
            double newMakita2 = jbaseMoji.DoubleCheck(GetCpsEditingData().m_makitaKobetsu) ? Double.parseDouble(GetCpsEditingData().m_makitaKobetsu) : ippatsume;
            p.SetData(sX,sY, newMakita2);
            p.m_resultDoubleVal = new JSimpleCallback.JSimpleCallbackObject() {
                @Override
                public void CallbackJump(Object data) {
                    // Double.MAX_VALUE is the cancel marker: a null result or a result that is not
                    // a Double leaves it in place and leads to the cancel toast.
                    double newMakita = Double.MAX_VALUE;
                    try {
                        if (data != null) {
                            newMakita = (Double) data;
                        }
                    } catch (Throwable ex) {
                        newMakita = Double.MAX_VALUE;
                    }
                    try {
                        if (newMakita == Double.MAX_VALUE) {
                            Toast.makeText(pappPointa, "真北角の指定をキャンセルしました", Toast.LENGTH_LONG).show();
                        } else {
                            // Stored with Locale.US so that the later Double.parseDouble calls in
                            // SetDisplay and InpDisplay read it back regardless of the device
                            // locale.
                            GetCpsEditingData().m_makitaKobetsu = String.format(Locale.US, "%.2f", newMakita);
                            ((TextView) findViewById(R.id.endten_henkakutext)).setText(String.format(" 真北角: %.2f ", newMakita));
                            // Shifts every stored azimuth by the difference between the angles, so
                            // each page keeps its displayed value after the change.
                            MakitaAllRecChange(newMakita2, newMakita);
                            // Refreshes coordinates by re-recording a stored page through the
                            // record button, which runs the normal path that recalculates with
                            // FullArrayRemaker. On page 0 it records page 0 and then shows it
                            // again.
                            int pageNum = GetCurrentPage();
                            if(pageNum == 0){
                                if(GetCpsEditingData().m_pointArray.size()!=0){
                                    findViewById(R.id.pagemovenext).performClick();
                                    SetDisplay(pageNum,new StringBuilder());
                                }
                            }
                            else{
                                // On a later page it shows the previous page and clicks record,
                                // which stores that page again and advances back to the page the
                                // user was on.
                                --pageNum;
                                SetDisplay(pageNum,new StringBuilder());
                                findViewById(R.id.pagemovenext).performClick();
                            }

                        }
                    } catch (Throwable ex) {
                        AppData.SCH2(ex.toString());
                    }
                }
            };
            m_Debug++;
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    /**
     * Maps button index 0 to 7 to the matching attribute EditText, then opens the attribute
     * selector for that definition, which writes into the field. An index outside 0 to 7 passes a
     * null field.
     */
    protected void ClickOfZokuList(android.widget.Button v, int index) {

        EditText sdtCTRL = null;

        if(index == 0)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku1);
        else if(index == 1)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku2);
        else if(index == 2)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku3);
        else if(index == 3)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku4);
        else if(index == 4)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku5);
        else if(index == 5)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku6);
        else if(index == 6)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku7);
        else if(index == 7)
            sdtCTRL = (EditText)findViewById(R.id.br_tenzokuchange_zoku8);

        cmLoadOfSmz.JZokuseiSelectPackage zokuP = new cmLoadOfSmz.JZokuseiSelectPackage(pappPointa, AppData2.m_zokuDtaController.m_pProcessOfsmzTanten, index, sdtCTRL, v);
        zokuP.ZokuTantenSelecterXX();

    }



    @Override
    public void OnActive()
    {
        // Hardware volume keys then adjust the media stream, which carries the SE01 to SE03 sounds
        // played for laser input.
        pappPointa.setVolumeControlStream(AudioManager.STREAM_MUSIC); // 音量調節をメディアモードに

        // Config "CPS透過モード" 0 gives an opaque white background; any other value gives a fully
        // transparent one so the map shows through.
        if(AppData.m_Configsys.GetPropInt("CPS透過モード") == 0){
            setBackgroundColor(Color.argb(255, 255,255,255));
        }
        else{
            setBackgroundColor(Color.argb(0, 255,255,255));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-runs the base class layout sizing after every layout pass.
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        try
        {
            // The count-down setting is re-read on each initial layout, so a value saved by the
            // header menu survives restarts.
            m_Tenmei_CountDown = AppData.m_Configsys.GetPropBoolean("pCompassTenRenbanIncMode");
            CpsTableAndroid editTable = AppData2.GetEdittingCompassData();

            int roopMax = editTable.m_pointArray.size();
            if (roopMax > 0) {
                int MaxTenBango = -1;
                for (int i = 0; i < roopMax; i++) {
                    int tenban = jbase.StringToBackSuuzi(editTable.m_pointArray.get(i).m_MokuName);
                    if (MaxTenBango < tenban)
                        MaxTenBango = tenban;
                }
            }

            spinnerSet();

            final  ApexFOne EndPointOne = GetCpsEditingData().m_StartPoint;

            // A fresh start clears the table and opens page 0. A resumed session keeps the
            // records, fills in a numeric true-north angle when the stored one is not numeric, and
            // opens the new-record page.
            if (!m_SaveBreakFlag) {
                InitialPageStarter();
            }else {
                String TestKaku = GetCpsEditingData().m_makitaKobetsu;
                if(!jbaseMoji.DoubleCheck(GetCpsEditingData().m_makitaKobetsu)){
                    double ippatsume = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
                    GetCpsEditingData().m_makitaKobetsu = String.format(Locale.US,"%.2f",ippatsume);
                }
                // When the last record's target is the designated end point, it opens that last
                // record instead of the new page. For example, with 5 records ending at the end
                // point it shows page index 4, not 5.
                int nowPageint = GetCpsEditingData().m_pointArray.size();
                // 最終レコードが終点指示と一致していれば、そのページを表示する
                if (nowPageint > 0 && GetCpsEditingData().m_EndPoint != null && GetCpsEditingData().m_EndPoint.m_tenname.compareTo(GetCpsEditingData().m_pointArray.get(nowPageint - 1).m_MokuName) == 0)
                    --nowPageint;

                TextView pagecurrentdispall = (TextView) findViewById(R.id.pagecurrentdispall);
                pagecurrentdispall.setText("/" + String.valueOf(GetCpsEditingData().m_pointArray.size()));
                SetDisplay(nowPageint,new StringBuilder());
            }

            // Both branches above leave m_makitaKobetsu as a Locale.US "%.2f" string, so it can be
            // parsed here.
            String m_CBstrOFF = String.format(" 真北角: %.2f ", Double.parseDouble(GetCpsEditingData().m_makitaKobetsu));
            ((TextView) findViewById(R.id.endten_henkakutext)).setText(m_CBstrOFF);

            // Reattaches the laser receiver only when a Bluetooth compass link is already
            // connected.
            if(pappPointa.GetASignalControlBtCompass() != null && pappPointa.GetASignalControlBtCompass().GetConnection()) {
                pappPointa.GetASignalControlBtCompass().SetEventCps(m_LaerCompassEcnet);
            }
            // Later checks test the cancel button against GONE ("!= View.GONE"). Converting the
            // initial INVISIBLE to GONE keeps them from treating "no end point" as a designated
            // end point.
            if(findViewById(R.id.endten_free).getVisibility() == INVISIBLE)
                findViewById(R.id.endten_free).setVisibility(GONE);

            m_trupulse_cm_mode =false;
            // A file named "trupulsecm" is enough to turn the distance adjustment on; its contents
            // are not read.
            File dummy_trupuls = new File(jbase.CheckSDCard() + "trupulsecm");
            if(dummy_trupuls.exists())
                m_trupulse_cm_mode = true;

        }catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
    }
    /**
     * Leaving the screen turns the Bluetooth compass link off whenever a signal controller object
     * exists, connected or not.
     */
    @Override
    public void OnClose(){
        if(pappPointa.GetASignalControlBtCompass() != null) {
            pappPointa.BTConnecttionOff3();
        }
    }

    /**
     * Spinner positions match the record modes used everywhere else: 0 boundary present, 1
     * boundary absent, 2 radial. KakuteiCompass treats mode 2 as radial, and GetNextKikaitenSearch
     * groups 0 and 1 together.
     */
    protected void spinnerSet()
    {

        Spinner spinner = (Spinner)findViewById(R.id.spinner1);
        ArrayAdapter<String> spinAdaptor = new ArrayAdapter<String>(pappPointa, R.layout.spinnertext_frontdisp1);
        spinAdaptor.setDropDownViewResource(R.layout.spinnertext1);

        spinAdaptor.add("境界有り");
        spinAdaptor.add("境界無し");
        spinAdaptor.add("放射");
        spinner.setAdapter(spinAdaptor);
        SetSpinnerSelecttion(0);
        spinAdaptor.notifyDataSetChanged();
    }

    /**
     * Clears the editing table but keeps its start and end points, which are saved before clear100
     * and restored after. It then assigns the default true-north angle, a new table ID and
     * revision, and a dated name, and opens page 0.
     */
    public void InitialPageStarter()
    {
        final  ApexFOne EndPoint = GetCpsEditingData().m_StartPoint;
        final ApexFOne EndPoint2 = GetCpsEditingData().m_EndPoint;
        GetCpsEditingData().clear100();
        GetCpsEditingData().m_StartPoint = EndPoint;
        GetCpsEditingData().m_EndPoint = EndPoint2;
        GetCpsEditingData().m_makitaKobetsu = String.format(Locale.US,"%.2f",m_ippatsume_makita_kaku);

        //テーブル識別番号を生成する。
        JBspID lastIDVer2 = JBspID.GenerateID(0L);
        // The revision is taken from the same generated ID, so the ID and revision describe the
        // same moment.
        GetCpsEditingData().m_TableID = lastIDVer2.toString();
        GetCpsEditingData().m_UpdateRevision = lastIDVer2.m_makeDate;

        //本日付の名称の最大連番を求める。
        String sysStr = SYSTEMTIME.GetLocalTime().toStringYMD(null);
        // Finds the highest trailing number among stored tables whose name starts with today's
        // date string. For example, existing names ending "_03" and "_07" make the new name end
        // "_08"; with none it ends "_01".
        int zenbuCount = AppData2.GetCompassData().m_cpsData.size();
        int max = 0;
        for (int i = 0; i < zenbuCount; i++)
        {
            if (AppData2.GetCompassData().m_cpsData.get(i).m_Name.indexOf(sysStr) == 0) {
                int nowRenbanNum = jbase.StringToBackSuuzi(AppData2.GetCompassData().m_cpsData.get(i).m_Name);
                if (max < nowRenbanNum)
                    max = nowRenbanNum;
            }

        }
        GetCpsEditingData().m_Name = String.format("%s_%02d",sysStr, max+1);
        SetDisplay(0, new StringBuilder());
    }

    /**
     * Converts the 1-based page label to a 0-based index. On the new-record page this equals the
     * record count, and any unparsable label gives 0.
     */
    public int GetCurrentPage(){
        int nowPage = 0;
        try{
            TextView pagecurrent = (TextView)findViewById(R.id.pagecurrentdisp);
            nowPage = Integer.parseInt(pagecurrent.getText().toString())- 1;
        }catch( Throwable ex )
        {
            return 0;
        }
        return nowPage;
    }

    boolean GetGyakumode(){
        return m_GyakuHokoMode;
    }

    /**
     * Leaves reverse mode and restores the normal look of the target label.
     */
    void ResetGyakuhoko(){
        m_GyakuHokoMode = false;
        IsDispBtnGyakuhoko();
    }

    void IsDispBtnGyakuhoko()
    {
        // The button caption names the mode a tap would switch to. While reverse is active the
        // target label is drawn white on red.
        if(!GetGyakumode()){
            ((Button) findViewById(R.id.checkGyaku)).setText("逆方向へ");
            TextView readOnly2 = (TextView) findViewById(R.id.cps_maintext1_2);
            readOnly2.setTextColor(Color.BLACK);
            readOnly2.setBackgroundColor(Color.argb(0, 255, 255, 255));
        }else{
            ((Button) findViewById(R.id.checkGyaku)).setText("順方向へ");
            TextView readOnly2 = (TextView) findViewById(R.id.cps_maintext1_2);
            readOnly2.setTextColor(Color.WHITE);
            readOnly2.setBackgroundColor(Color.RED);
        }
    }

    /**
     * Clears both offsets and the continuous flag, then refreshes the checkbox.
     */
    private void ResetKitakaRenzoku(){
        m_CpsKitakasaRenzoku2 = 0;
        m_OffsetOfWide = "";
        m_OffsetOfTakasa ="";
        IsDispHitakasaRenzoku();
    }

    /**
     * Used after a page is stored. In continuous mode 1 only the width offset is dropped, so the
     * height offset applies to the next record as well; any other value clears everything.
     */
    private void ResetKitakaRenzoku2(){
        if(m_CpsKitakasaRenzoku2 == 1){
            m_OffsetOfWide = "";
        }else {
            ResetKitakaRenzoku();
        }
    }

    public boolean GetKitakaModeRenzoku(){
        return (m_CpsKitakasaRenzoku2 != 0 ? true: false);
    }

    /**
     * The checkbox only mirrors the offset strings: it is checked when either one is non-empty.
     * The caption is reset before "(連続)" is added for continuous mode.
     */
    public void IsDispHitakasaRenzoku()
    {
        CheckBox readOnly2 = (CheckBox) findViewById(R.id.checkOffset);
        ((CheckBox) findViewById(R.id.checkOffset)).setText("オフセット");

        if(m_OffsetOfTakasa.compareTo("") == 0 && m_OffsetOfWide.compareTo("") == 0){
            readOnly2.setChecked(false);
        }else{
            readOnly2.setChecked(true);
        }

        if(GetKitakaModeRenzoku()) {
            readOnly2.setText("オフセット\n(連続)");
        }
    }

    /**終点指示の表示を切り替える。
     * @param apexFOne　終点
     * @param enable　true:終点指示を表示 false:終点指示を解除**/
    public void EndPointOperateEnd(ApexFOne apexFOne,boolean enable)
    {
        // Enabling with a null point falls through to disabling. Enabling stores a deep copy of
        // the point in the cancel button's tag, locks the target name as read-only text and
        // relabels the record button "確定"; that label is what ChangePageToNext and the confirm
        // button test for.
        if(enable){
            if(apexFOne == null){
                EndPointOperateEnd(null,false);
                return;
            }
            findViewById(R.id.endten_free).setVisibility(View.VISIBLE);
            // InpDisplay and the confirm button read the end point back from this tag, so the tag
            // has to be set whenever the button is visible.
            findViewById(R.id.endten_free).setTag(ApexFOne.DeepCopy(apexFOne,true));
            ((EditText)findViewById(R.id.cps_mainedit1_2)).setText(apexFOne.m_tenname);
            findViewById(R.id.cps_mainedit1_2).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.cps_mainedit1_2_rdonly)).setText(apexFOne.m_tenname);
            findViewById(R.id.cps_mainedit1_2_rdonly).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.pagemovenext)).setText("確定");
        }
        else{
            // Disabling puts back an editable, empty target field and the "記録" label.
            findViewById(R.id.endten_free).setVisibility(View.GONE);
            findViewById(R.id.endten_free).setTag(null);
            ((EditText)findViewById(R.id.cps_mainedit1_2)).setText("");
            findViewById(R.id.cps_mainedit1_2).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.cps_mainedit1_2_rdonly)).setText("");
            findViewById(R.id.cps_mainedit1_2_rdonly).setVisibility(View.GONE);
            ((Button)findViewById(R.id.pagemovenext)).setText("記録");
        }
    }

    /**
     * Disables the six header buttons and re-enables them 1100 ms later on the shared handler,
     * which blocks a second tap while the confirmation dialog is coming up.
     */
    protected void ButtonChienDisEnable2021(){
        findViewById(R.id.cps_mapdispsenni).setEnabled(false);
        findViewById(R.id.cps_cpskakutei).setEnabled(false);
        findViewById(R.id.cps_housya).setEnabled(false);
        findViewById(R.id.cps_headbtn2).setEnabled(false);
        findViewById(R.id.cps_btn7).setEnabled(false);
        findViewById(R.id.cps_headmenu).setEnabled(false);
        ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
            public void run()
            {
                findViewById(R.id.cps_mapdispsenni).setEnabled(true);
                findViewById(R.id.cps_cpskakutei).setEnabled(true);
                findViewById(R.id.cps_housya).setEnabled(true);
                findViewById(R.id.cps_headbtn2).setEnabled(true);
                findViewById(R.id.cps_btn7).setEnabled(true);
                findViewById(R.id.cps_headmenu).setEnabled(true);
            }
        },1100);//end of runnable
    }

    /**
     * The confirm flow runs inside JDialogDisableBaser, and each exit path dismisses disableDlg.
     * It checks timing, builds a line copy, distributes the closing error onto it, asks the user
     * with the route length or closure ratio, saves a backup, runs KakuteiCompass, then reports
     * the result and closes the compass on success.
     */
    protected void KakuteiQuest2018(){
        JDialogDisableBaser baser = new JDialogDisableBaser(1);
        baser.BaseOfDisableRunMode(pappPointa, disableDlg -> {
                try {
                    StringBuilder errorStr = new StringBuilder();
                    // temp is the live editing table; temp2 below is the new instance that
                    // receives the error-distributed coordinates and goes to KakuteiCompass.
                    CpsTableAndroid temp = GetCpsEditingData();
                    if (!temp.CheckKikaitenTimingErrorAllCheck(errorStr))
                    {
                        Toast.makeText(pappPointa,errorStr.toString(),Toast.LENGTH_SHORT).show();
                        disableDlg.dismiss();
                        return;
                    }

                    CpsTableAndroid temp2 = temp.GetJunkaLineNewInstance();
                    if (temp2 == null)
                    {
                        Toast.makeText(pappPointa, "ライン生成1次デコードエラー",Toast.LENGTH_SHORT).show();
                        disableDlg.dismiss();
                        return;
                    }

                    JDPointZ startPoint = new JDPointZ(temp.m_StartPoint.m_x,temp.m_StartPoint.m_y,temp.m_StartPoint.m_z);

                    JDPointZ endPoint = null;
                    if(temp.m_EndPoint != null)
                        endPoint = new JDPointZ(temp.m_EndPoint.m_x,temp.m_EndPoint.m_y,temp.m_EndPoint.m_z);
                    JGosaHaihuKeisan2013 serect = new JGosaHaihuKeisan2013(startPoint, endPoint);
                    // Config "COMPASS_誤差配布モード" 0 is passed as 1 and any other value as 0. The
                    // returned list starts with the start point, so list index i + 1 belongs to
                    // record i.
                    ArrayList apexs = serect.AutoHaihuCalOKtoSet(AppData.m_Configsys.GetPropInt("COMPASS_誤差配布モード") == 0 ? 1 : 0, temp2.m_pointArray, errorStr);

                    if (apexs == null)
                    {
                        JAlertDialog2.showHai(pappPointa, "Error", errorStr.toString());
                        disableDlg.dismiss();
                        return;
                    }

                    // For a loop that closes on its own start, the last record's target is the
                    // start point, so it gets no distributed coordinate.
                    int pCount = temp2.m_pointArray.size();

                    /** 始点と終点が同じ点のときは最終レコードを除く**/
                    if(temp2.m_EndPoint != null && temp2.m_EndPoint.m_id.compareTo(temp2.m_StartPoint.m_id) == 0)
                        --pCount;

                    for (int i = 0; i < pCount; i++)
                    {
                        // The raw ArrayList elements are cast to JDPointZ here; a different
                        // element type would throw and end in the outer catch.
                        temp2.m_pointArray.get(i).m_FullZahyo.x = ((JDPointZ) apexs.get(i + 1)).x;//１つ目の始点をとばす
                        temp2.m_pointArray.get(i).m_FullZahyo.y = ((JDPointZ) apexs.get(i + 1)).y;
                        temp2.m_pointArray.get(i).m_FullZahyo.z = ((JDPointZ) apexs.get(i + 1)).z;
                    }

                    temp2.LineOfTen3Marume();
                    String QuestStr = "";

                    if (temp2.m_EndPoint != null)
                    {
                        // The closure ratio is computed only when the traverse has enough records.
                        // A line to a different end point needs at least 2 records, and a loop
                        // back to the start needs at least 3. Otherwise QuestStr stays empty and
                        // the plain question is used.
                        if((temp2.m_EndPoint.m_id.compareTo(temp2.m_StartPoint.m_id) != 0 || temp2.m_pointArray.size() >= 3) &&
                                (temp2.m_EndPoint.m_id.compareTo(temp2.m_StartPoint.m_id) == 0 || temp2.m_pointArray.size() >= 2)){

                            // Computed from the live editing table rather than temp2. A null
                            // result still lets the user confirm, with a notice that the ratio
                            // failed.
                            CpsTableAndroid.EdittingCompassResult result = GetCpsEditingData().EdittingCompassTableToHeigoukeisan();
                            if (result != null){
                                QuestStr = String.format("修正路線長 %.3fm\n閉合比 %s\nコンパスを確定しますか？", result.m_kyori, result.m_heigouhi);
                                if(AppData.GetDebugMode()){
                                    QuestStr = String.format("修正路線長 %.3fm\n閉合比 %s・閉合差 %s\nコンパスを確定しますか？", result.m_kyori, result.m_heigouhi,result.m_heigousa);
                                }
                            }else {
                                QuestStr = "閉合比表示計算に失敗しました。\nコンパス確定を行いますか？";
                            }
                        }
                    } else//無終点
                    {
                        // Without an end point, the route length runs from the start point through
                        // the boundary records only, using rounded copies of them.
                        ArrayList<CpsInpDataEdit> useapexs = GetCpsEditingData().CheckLinePointOnlyApexesKyoukai();
                        if (useapexs.size() >= 1)
                        {
                            CpsInpDataEdit.LineOfTen3MarumeE(useapexs);
                            ArrayList<ApexFOne> useapexs2 = CpsInpDataEdit.CopyOfApexFOne(useapexs);
                            useapexs2.add(0,GetCpsEditingData().m_StartPoint);
                            dcLine_InfoItemsSSBB keisan = new dcLine_InfoItemsSSBB();
                            JKyoriKeisan.CalLists(useapexs2, keisan, 0, 0.0);
                            QuestStr = String.format("路線長 %.3fm\nコンパスを確定しますか？",keisan.m_totak_kyori);
                        }
                    }
                    // Also covers a traverse with an end point but too few records, and an open
                    // traverse with no boundary record.
                    if (QuestStr.compareTo("") == 0)
                        QuestStr = "コンパスを確定しますか？";

                    // Header buttons are blocked before the dialog opens so a quick second tap
                    // cannot start another confirm.
                    ButtonChienDisEnable2021();

                    baser.AutoDismissCancel();
                    // Dismiss2Kahen carries temp2 and apexs into the callback; HolderObjects[0] is
                    // temp2, the table handed to KakuteiCompass.
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確定確認", QuestStr,
                            "はい", "キャンセル", new Dismiss2.Dismiss2Kahen(temp2, apexs) {
                                @Override
                                public void DissmasFunctionObject(Bundle result, boolean IsCancelSwitch,Object[] HolderObjects) {
                                    // Cancelling only dismisses the blocking dialog; the editing
                                    // table stays as it was.
                                    if (!JAlertDialog2.isOk(result, IsCancelSwitch)) {
                                        disableDlg.dismiss();
                                        return;
                                    }
                                    try {
                                        // The record button stays disabled through the backup save
                                        // and is re-enabled in the result dialog's callback.
                                        findViewById(R.id.pagemovenext).setEnabled(false);
                                        findViewById(R.id.pagemovenext).isEnabled();

                                        // KakuteiCompass runs only inside the backup-save
                                        // callback, so the document is saved under the "CPSENDF"
                                        // label before the drawing is changed.
                                        pappPointa.DocumentSaveBackupStCallB("CPSENDF", resultCode -> {
                                                try {
                                                    Br2MainCadScreen nowContuna = pappPointa.GetCadScreenFromBroad2();
                                                    // Without a CAD screen there is nothing to draw
                                                    // into, so the error is logged and the activity is
                                                    // finished.
                                                    if (nowContuna == null) {
                                                        disableDlg.dismiss();
                                                        AppData.SCH2("pappPointa.GetCadScreenFromBroad2() = null");
                                                        ActAndAruqActivity.m_stcpappPointa.superfinish();
                                                        return;
                                                    }
                                                    // Logs the class names on the operation stack before
                                                    // and after confirming, without a toast.
                                                    int count = nowContuna.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationStackCount();
                                                    StringBuilder Xfdvf = new StringBuilder();
                                                    for (int m = 0; m < count; m++) {
                                                        Xfdvf.append(nowContuna.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2(m).getClass().getName() + "\n");
                                                    }
                                                    AppData.SCH2NoToast("CPS確定前Hen3チェック\n" + Xfdvf.toString());

                                                    boolean resource = true;
                                                    StringBuilder kakuninMSG = new StringBuilder();
                                                    StringBuilder errorMSG = new StringBuilder();
                                                    String KakuninMSG3;
                                                    // The second argument receives the reason for
                                                    // failure, and the third receives export notes. Both
                                                    // are shown, and failure keeps the compass open.
                                                    if (KakuteiCompass((CpsTableAndroid) HolderObjects[0], kakuninMSG, errorMSG)) {
                                                        KakuninMSG3 = ("コンパスデータで図形を作成しました");
                                                        if (errorMSG.length() > 0)
                                                            KakuninMSG3 = ("コンパスデータで図形を作成しました" + "\n" + errorMSG.toString());
                                                    }
                                                    else {
                                                        KakuninMSG3 = kakuninMSG.toString();
                                                        if (errorMSG.length() > 0)
                                                            KakuninMSG3 = KakuninMSG3 + "\n" + errorMSG.toString();
                                                        resource = false;
                                                    }

                                                    JAlertDialog2.showHaiDismiss(pappPointa, "確認", KakuninMSG3, new Dismiss2.Dismiss2B(resource) {
                                                        @Override
                                                        public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                                                            try {
                                                                if (!findViewById(R.id.pagemovenext).isEnabled())
                                                                    findViewById(R.id.pagemovenext).setEnabled(true);

                                                                Br2MainCadScreen nowContuna2 = pappPointa.GetCadScreenFromBroad2();
                                                                if (nowContuna2 == null) {
                                                                    disableDlg.dismiss();
                                                                    AppData.SCH2("pappPointa.GetCadScreenFromBroad2() = null");
                                                                    ActAndAruqActivity.m_stcpappPointa.superfinish();
                                                                    return;
                                                                }
                                                                int count2 = nowContuna2.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationStackCount();
                                                                StringBuilder Xfdvf2 = new StringBuilder();
                                                                for (int m = 0; m < count2; m++) {
                                                                    Xfdvf2.append(nowContuna2.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2(m).getClass().getName() + "\n");
                                                                }
                                                                AppData.SCH2NoToast("CPS確定後Hen3チェック\n" + Xfdvf2.toString());

                                                                // m_HolderObject is the success flag given to
                                                                // Dismiss2B. Only success closes the compass through
                                                                // OnOK.
                                                                if ((Boolean) m_HolderObject)
                                                                    OnOK();

                                                                disableDlg.dismiss();
                                                            } catch(Throwable ex){
                                                                AppData.SCH2(ex.toString());
                                                            }
                                                        }
                                                    });

                                                }catch(Throwable ex){
                                                    AppData.SCH2(ex.toString());
                                                }
                                        });
                                    } catch (Throwable ex) {
                                        AppData.SCH2(ex.toString());
                                    }
                                }
                            });

                } catch (Throwable ex)
                {
                    AppData.SCH2(ex.toString());
                }
        });
    }

    /**既存点との座標の重複を確認した後、コンパス座標から図形を作成する。
     * @param kikaitenList 確定するライン。nullのときは編集中データの始点から新規作成
     * @param ErrorStr 実行できない理由などのメッセージ
     * @param Resultstr CSV出力時などのエラーメッセージ
     * **/
    protected boolean KakuteiCompass(CpsTableAndroid kikaitenList,StringBuilder ErrorStr,StringBuilder Resultstr){
        // Writes the confirmed traverse into drawing layer 0 and the compass store, returning
        // false with a reason in ErrorStr on a conflict or exception. It first rejects coordinates
        // that fall on existing points and unresolvable radial records, before changing anything
        // else. It then reuses or adds points and the line, removes shapes from an earlier confirm
        // of the same TableID, adds radial points, stores the table, deletes leftover linked
        // points and exports CSV.
        AppData2.m_undoSystemControl.clearM(true);
        // The current operation code is stamped on every point and shape created or moved below.
        int OPECODE = pappPointa.GetNowOperationCode();
        CpsTableAndroid temp2 = null;
        // A null argument gives a table holding only a copy of the start point, so the record
        // loops below do no work.
        if (kikaitenList == null) {
            temp2 = new CpsTableAndroid();
            temp2.m_StartPoint = (ApexFOne) cmCopyUtil.deepCopy(GetCpsEditingData().m_StartPoint);
        } else
            temp2 = kikaitenList;

        // kensakuList collects name, coordinate and link data. It is passed to every
        // duplicate-coordinate check and later decides which existing points are moved, kept or
        // deleted.
        JCompasAddlink kensakuList = new JCompasAddlink();
        IOJZukeiContent SGdata = AppData2.GetZukeidata(0);
        try {
            ErrorStr.setLength(0);
            // Non-null when this TableID was confirmed before; the point links from that confirm
            // are loaded into kensakuList.
            CpsTableAndroid CPSTB0 = AppData2.GetCompassData().GetCpsTableAndroidFromTableID(GetCpsEditingData().m_TableID);
            if (CPSTB0 != null){
                ArrayList<JCompasAddlink.OneLinkData> KizontenList = CPSTB0.GetLinkPointFromIDs();
                kensakuList.m_LinkData.addAll(KizontenList);
            }

            int retryCnt = 0;
            int pcnt = temp2.m_pointArray.size();
            IOJZukeiContent SGData2 = AppData2.GetZukeidata(0);
            while (retryCnt < pcnt)
            {
                // With an end point, the last record targets that existing point, so its
                // coordinate is not checked for duplicates.
                if (temp2.m_EndPoint != null && retryCnt + 1 == pcnt)
                {
                    retryCnt++;
                    continue;
                }

                // A single hit aborts the whole confirm before any drawing data is changed, and
                // names the record and coordinate in ErrorStr.
                boolean isKizontenDouson = SGData2.GetOnaziPointNonBspRupan(temp2.m_pointArray.get(retryCnt).m_FullZahyo.x,
                        temp2.m_pointArray.get(retryCnt).m_FullZahyo.y, kensakuList);
                if (isKizontenDouson) {
                    String message = String.format("目標点[%s]の座標(%.3f,%.3f)には、\nすでに点があります。実行できません。", temp2.m_pointArray.get(retryCnt).m_MokuName,
                            temp2.m_pointArray.get(retryCnt).m_FullZahyo.x, temp2.m_pointArray.get(retryCnt).m_FullZahyo.y);
                    ErrorStr.append((message));
                    return false;
                }
                retryCnt++;
            }

            // Radial records are read from the live table, while their instrument coordinates come
            // from temp2, which holds the distributed coordinates.
            CpsTableAndroid KikaitenList = GetCpsEditingData();
            int pvCno = KikaitenList.m_pointArray.size();
            for (int i = 0; i < pvCno; i++)
            {
                // Only mode 2 (radial) records are checked here.
                if (KikaitenList.m_pointArray.get(i).m_RecordMode != 2)//放射以外
                    continue;

                JHokoKyori m_sub1 = new JHokoKyori();
                m_sub1.m_hoko = KikaitenList.m_pointArray.get(i).m_hoko;
                m_sub1.m_kodo = KikaitenList.m_pointArray.get(i).m_kodo;
                m_sub1.m_sya_kyori = KikaitenList.m_pointArray.get(i).m_syakyori;
                // A null result makes it tell apart two failures: an instrument record whose mode
                // is not 0 (boundary present), or an instrument that cannot be found at all.
                JDPoint searchKiaitenApexk = temp2.HousyaKansokuTanten_KizontenCheck(KikaitenList.m_pointArray.get(i).m_kikaiName, m_sub1);
                if (searchKiaitenApexk == null)
                {
                    CpsInpDataEdit kikaiputen2 = KikaitenList.GetKikaiRecordHO(KikaitenList.m_pointArray.get(i).m_kikaiName);
                    if (kikaiputen2 != null && kikaiputen2.m_RecordMode != 0)
                    {
                        ErrorStr.append(String.format("（放射）目標点[%s]の器械点[%s]は境界「有り」ではありません。実行できません。", KikaitenList.m_pointArray.get(i).m_MokuName, kikaiputen2.m_kikaiName));
                        return false;
                    }
                    ErrorStr.append(String.format("（放射）目標点[%s]の器械点探索エラー。実行できません。", KikaitenList.m_pointArray.get(i).m_MokuName));
                    return false;
                }

                boolean deffA = SGData2.GetOnaziPointNonBspRupan(searchKiaitenApexk.x, searchKiaitenApexk.y, kensakuList);
                if (deffA) {
                    ErrorStr.append(String.format("（放射）目標点[%s]の座標(%.3f,%.3f)には、\nすでに点があります。実行できません。", KikaitenList.m_pointArray.get(i).m_MokuName,
                            searchKiaitenApexk.x, searchKiaitenApexk.y));
                    return false;
                }
            }

            // The list of line vertices starts with the stored start point looked up by its ID.
            ArrayList<ApexFOne> pUseApex = new ArrayList<ApexFOne>();
            {
                ApexFOne sub1 = SGData2.GetApexFromBspstring(temp2.m_StartPoint.m_id);
                ZokuseiCollect startZokusei = sub1.m_zokusei;
                pUseApex.add(sub1);
            }

            // One new apex is built per record from the distributed coordinate, carrying the
            // record's name, stake ID and attribute list.
            int noouse = temp2.m_pointArray.size();
            for (int i = 0; i < noouse; i++)
            {

                // With an end point the last record is the end point itself, which is added from
                // the drawing data below.
                if (KikaitenList.m_EndPoint != null && i + 1 == noouse)
                    continue;

                ApexFOne temp3 = ApexFOne.Make1Point(temp2.m_pointArray.get(i).m_FullZahyo.x,
                        temp2.m_pointArray.get(i).m_FullZahyo.y, temp2.m_pointArray.get(i).m_FullZahyo.z,OPECODE);

                temp3.m_tenname = temp2.m_pointArray.get(i).m_MokuName;
                temp3.m_zokusei.m_apexZokusei. SetSokuHoho(9);
                temp3.m_zokusei.m_apexZokusei.m_kuiID = temp2.m_pointArray.get(i).m_kuiID;
                temp3.m_zokusei.m_ZokuInputArray = temp2.m_pointArray.get(i).m_zokusei;
                pUseApex.add(temp3);
            }

            // A loop that closes on its start adds no end vertex; findEndTen instead sets
            // m_polygonflag on the new line.
            boolean findEndTen = false;
            if (temp2.m_EndPoint != null)
            {

                ApexFOne plast = SGData2.GetApexFromBspstring(temp2.m_EndPoint.m_id);
                ZokuseiCollect endZokusei = plast.m_zokusei;
                if (plast.m_id.compareTo(temp2.m_StartPoint.m_id) == 0)
                {
                    findEndTen = true;
                }
                else
                    pUseApex.add(plast);
            }

            {
                // Writes each vertex's point ID back into the live table by point name.
                int apexCno = pUseApex.size();
                for (int i = 0; i < apexCno; i++)
                {
                    KikaitenList.TenIDSetter(pUseApex.get(i).m_tenname, pUseApex.get(i).m_id);
                }
            }

            // A line needs at least two vertices. With only the start point, no line is created
            // and the earlier shapes are not deleted.
            if (pUseApex.size() > 1)
            {
                {
                    // Registers every vertex by name and coordinate so the lookups below can tell
                    // whether a name belongs to a point from an earlier confirm.
                    int roudan = pUseApex.size();
                    for (int i = 0; i < roudan; i++)
                    {
                        kensakuList.KeisakuAddDataB(pUseApex.get(i).m_tenname,
                                pUseApex.get(i).m_x, pUseApex.get(i).m_y, pUseApex.get(i).m_z);
                    }
                }

                // Vertices whose names are linked to existing points move those points to the new
                // coordinates, and the stored point replaces the new apex so the line reuses its
                // ID. A link whose point no longer appears in any shape is marked not alive.
                int roudan = pUseApex.size();
                for (int i = 0; i < roudan; i++)
                {
                    JCompasAddlink.OneLinkData linkData = kensakuList.GetKensakuTenname(pUseApex.get(i).m_tenname);
                    if (!linkData.m_KizonLife) continue;

                    ArrayList<IOJZukeiContent.ZukeiModoriIndex> nowTenorender = SGdata.KusizasiKensaku(linkData.m_id);
                    if (nowTenorender.size() == 0)
                    {
                        linkData.m_KizonLife = false;
                    }
                    else {
                        SGdata.MoveTenFreezaXYZZNU2((nowTenorender),pUseApex.get(i).m_x, pUseApex.get(i).m_y
                                ,pUseApex.get(i).m_z,
                                pUseApex.get(i).m_zokusei.m_apexZokusei.m_kuiID, pUseApex.get(i).m_zokusei.m_ZokuInputArray, OPECODE,  ErrorStr);
                        pUseApex.set(i, SGdata.GetApexFromBspstring(linkData.m_id));
                    }
                }
                {
                    // The stored table from the previous confirm is read before AddCompassTable
                    // below replaces it, so its point and instrument IDs still name the shapes to
                    // delete.
                    CpsTableAndroid RecordData = AppData2.GetCompassData().GetCpsTableAndroidFromTableID(GetCpsEditingData().m_TableID);
                    if (RecordData != null) {
                        CpsTableAndroid junkaLine = RecordData.GetJunkaLineNewInstance();
                        IOJZukeiContent SGData3 = AppData2.GetZukeidata(0);

                        junkaLine.KikaiteiSyuuseiFromJunkaLineZeus_ID();
                        int pointCount = junkaLine.m_pointArray.size();
                        // For a line that closes on its start the loop begins at -1, so it runs
                        // pointCount + 1 times. The extra pass uses jbase.AutoLoop on index -1. It
                        // removes what the earlier confirm of this TableID produced before the new
                        // shape is added.
                        int deleteLoopMax = (junkaLine.m_EndPoint != null && junkaLine.m_StartPoint.m_id.compareTo(junkaLine.m_EndPoint.m_id) == 0? 1 : 0);
                        int Iroop = 0 - deleteLoopMax;
                        while (Iroop < pointCount) {
                            SGData3.DeleteHenCPS(junkaLine.m_pointArray.get(jbase.AutoLoop(Iroop, pointCount)).m_kikaiID,junkaLine.m_pointArray.get(jbase.AutoLoop(Iroop, pointCount)).m_MokuID);
                            ++Iroop;
                        }
                    }
                }
                {
                    // The line shape is named after the table, and each vertex is passed to
                    // saitekika_TantenSynchroUppuerLine after the line is added.
                    JZukeiContent addzdata = JZukeiContent.Make1Zukei_1LineMoveAp(KikaitenList.m_Name,pUseApex);
                    SGData2.m_ZData.add(addzdata);

                    int pointCount = addzdata.m_apexfarray.size();
                    for (int m = 0; m < pointCount; m++) {
                        TantenDeleteClass.saitekika_TantenSynchroUppuerLine(SGData2, addzdata.m_apexfarray.get(m).m_id);
                    }
                    addzdata.m_polygonflag = findEndTen;
                }
            }
            {
                // Radial records become single points: the offset from azimuth, elevation and
                // slope distance is added to the instrument's coordinate from temp2.
                int noouse2 = KikaitenList.m_pointArray.size();
                for (int i = 0; i < noouse2; i++) {
                    if (KikaitenList.m_pointArray.get(i).m_RecordMode != 2)//放射以外
                        continue;

                    JHokoKyori m_sub1 = new JHokoKyori();
                    m_sub1.m_hoko = KikaitenList.m_pointArray.get(i).m_hoko;
                    m_sub1.m_kodo = KikaitenList.m_pointArray.get(i).m_kodo;
                    m_sub1.m_sya_kyori = KikaitenList.m_pointArray.get(i).m_syakyori;

                    JDPointZ ofset = CpsInpData.OnOffsetOKSubset(m_sub1);
                    JDPointZ kikaiZ = temp2.GetKikaiZahyo(true,KikaitenList.m_pointArray.get(i).m_kikaiName);

                    double newX = ofset.x + kikaiZ.x;
                    double newY = ofset.y + kikaiZ.y;
                    double newZ = ofset.z + kikaiZ.z;
                    // Each coordinate is rounded to 3 decimals with the same half-up mode that
                    // InpDisplay uses; for example 12.34567 becomes 12.346.
                    newX = jkeisan.suti_cut(newX, 3, 1);//丸め込み
                    newY = jkeisan.suti_cut(newY, 3, 1);//丸め込み
                    newZ = jkeisan.suti_cut(newZ, 3, 1);//丸め込み


                    kensakuList.KeisakuAddDataB(KikaitenList.m_pointArray.get(i).m_MokuName,
                            newX, newY, newZ);

                    JCompasAddlink.OneLinkData linkData = kensakuList.GetKensakuTenname(KikaitenList.m_pointArray.get(i).m_MokuName);
                    // A radial name linked to a living earlier point moves that point. Otherwise a
                    // new single-point shape is created and its ID written into the table.
                    if(linkData.m_KizonLife){
                        ArrayList<IOJZukeiContent.ZukeiModoriIndex> nowTenorender = SGdata.KusizasiKensaku(linkData.m_id);
                        if (nowTenorender.size() == 0){
                            linkData.m_KizonLife = false;
                        } else {
                            SGdata.MoveTenFreezaXYZZNU2((nowTenorender),newX, newY
                                    ,newZ,
                                    KikaitenList.m_pointArray.get(i).m_kuiID, KikaitenList.m_pointArray.get(i).m_zokusei, OPECODE,  ErrorStr);
                        }
                    }

                    if(!linkData.m_KizonLife){
                        JZukeiContent recAdd = JZukeiContent.Make1Zukei_1Tanten(KikaitenList.m_pointArray.get(i).m_MokuName,
                                newX, newY, newZ,OPECODE);
                        recAdd.m_apexfarray.get(0).m_zokusei.m_apexZokusei.SetSokuHoho(9);
                        recAdd.m_apexfarray.get(0).m_zokusei.m_apexZokusei.m_kuiID = KikaitenList.m_pointArray.get(i).m_kuiID;
                        recAdd.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray = KikaitenList.m_pointArray.get(i).m_zokusei;

                        KikaitenList.TenIDSetter(recAdd.GetName(), recAdd.m_apexfarray.get(0).m_id);
                        SGData2.m_ZData.add(recAdd);
                    }
                }
            }
            {
                // Links still alive and not marked for erasure keep their ID mapping in the table.
                int kizcount = kensakuList.m_LinkData.size();
                for (int i = 0; i < kizcount; i++) {
                    JCompasAddlink.OneLinkData mjml = kensakuList.m_LinkData.get(i);
                    if (mjml.m_KizonLife == true && kensakuList.m_LinkData.get(i).m_EraseingOneFlag == false) {
                        KikaitenList.TenIDSetter(kensakuList.m_LinkData.get(i).m_name, kensakuList.m_LinkData.get(i).m_id);
                    }
                }
            }

            IOCompassContent HyoData = AppData2.GetCompassData();
            // The flag passed to AddCompassTable is true only when the table has no records.
            if(KikaitenList.m_pointArray.size() == 0)
                HyoData.AddCompassTable(KikaitenList,true);
            else
                HyoData.AddCompassTable(KikaitenList,false);

            {
                // Links that are alive but marked for erasure are deleted. KizonTenDeleter first
                // clears ErrorStr and then lists the points it refused, so earlier text in
                // ErrorStr is replaced.
                int pcount43 = kensakuList.m_LinkData.size();
                ArrayList<String> stringIDkill = new ArrayList<String>();
                for(int m=0;m<pcount43;m++){
                    if(kensakuList.m_LinkData.get(m).m_KizonLife && kensakuList.m_LinkData.get(m).m_EraseingOneFlag)
                        stringIDkill.add(kensakuList.m_LinkData.get(m).m_id);
                }

                KizonTenDeleter(stringIDkill,ErrorStr);
            }

            {
                CsvExporter assistFormatCSV = new CsvExporter(AppData2.GetCompassData());
                // A null Resultstr is allowed; export notes then go into a scratch builder and are
                // discarded.
                StringBuilder otherStr2 = (Resultstr == null) ? new StringBuilder() : Resultstr;
                String path = KikaitenList.m_makitaKobetsu;
                // Export runs only when GetSaveFileTableName returns a path.
                String outputFileTable = assistFormatCSV.GetSaveFileTableName(jbase.CheckSDCard() + AppData.COMPASS_EXPORTFOLDER_4ASSIST, KikaitenList.m_TableID);
                if (outputFileTable != null)
                {
                    String TableID2 = KikaitenList.m_TableID;
                    CpsTableAndroid CPSTB = AppData2.GetCompassData().GetCpsTableAndroidFromTableID(TableID2);
                    double makiTakaku = 0.0;
                    try
                    {
                        // The angle is read from the just-stored table. If it cannot be parsed, an
                        // error dialog is shown and 0.0 is exported.
                        makiTakaku = Double.parseDouble(CPSTB.m_makitaKobetsu);
                    } catch (Throwable ex)
                    {
                        String messageEND_XXX = "真北個別取り出し不可";
                        JAlertDialog2.showHai(pappPointa, "ERROR", messageEND_XXX);
                        makiTakaku = 0.0;
                    }
                    if (assistFormatCSV.SaveFileTableForAssistForm(outputFileTable, KikaitenList.m_TableID, makiTakaku, otherStr2)) {
                        jbase.MediaScan2(pappPointa, outputFileTable);
                    } else
                        Toast.makeText(pappPointa, ErrorStr.toString(), Toast.LENGTH_SHORT).show();

                    // The extra exports run only when config "cpssettei_csvout_old_aruq" is true.
                    // Each writes one format into its own folder, and problems are appended to
                    // Resultstr instead of failing the confirm.
                    if(AppData.m_Configsys.GetPropBoolean("cpssettei_csvout_old_aruq")){
                        StringBuilder sdreaword2 = new StringBuilder();
                        StringBuilder sdreaword3 = new StringBuilder();
                        String wm_cps = jbase.CheckSDCard() + AppData.COMPASS_EXPORT_WM;
                        String wm_cps60 = jbase.CheckSDCard() + AppData.COMPASS_EXPORT_WM60;
                        int badFagetC = AppData.MakeFolderEX_PrizmAttac(wm_cps, sdreaword2);
                        int badFagetC2 = AppData.MakeFolderEX_PrizmAttac(wm_cps60, sdreaword3);
                        // A result of -1 from creating either folder skips both extra exports and
                        // appends both folder messages.
                        if (badFagetC == -1 || badFagetC2 == -1) {
                            otherStr2.append(sdreaword2 + "\n" + sdreaword3 + "\n");
                        } else {
                            ArrayList<String> format = new ArrayList<>();
                            if (assistFormatCSV.MakeFormat1andID_V2(KikaitenList.m_TableID, format, makiTakaku, otherStr2)) {
                                String outputFileTable2 = assistFormatCSV.GetSaveFileTableName(wm_cps, KikaitenList.m_TableID);
                                if (outputFileTable2 == null)
                                {
                                    otherStr2.append("GetSaveFileTableName error");
                                } else if (jbase.SaveTextFileAll(outputFileTable2, format))
                                {
                                    jbase.MediaScan2(pappPointa, outputFileTable2);
                                }
                                else
                                {
                                    otherStr2.append("コンパスCSV書き込みエラー(wm_cps)");
                                }
                            }
                            format.clear();
                            if (assistFormatCSV.MakeFormat1andID_V60(KikaitenList.m_TableID, format, makiTakaku, otherStr2)) {
                                String outputFileTable2 = assistFormatCSV.GetSaveFileTableName(wm_cps60, KikaitenList.m_TableID);
                                if (outputFileTable2 == null)
                                {
                                    otherStr2.append("GetSaveFileTableName(2) error");
                                } else if (jbase.SaveTextFileAll(outputFileTable2, format))
                                {
                                    jbase.MediaScan2(pappPointa, outputFileTable2);
                                }
                                else
                                {
                                    otherStr2.append("コンパスCSV書き込みエラー(wm_cps60)");
                                }
                            }
                        }
                    }
                }
            }

            // Takes the highest sequence number among point names with the configured prefix and
            // raises the document's auto-name counter to that number plus one. The counter is
            // never lowered; for example a maximum of 12 with the counter at 10 sets it to 13.
            int dummyLetter = KikaitenList.MaxMokuhyoKikaiten2020Kai(AppData.m_Configsys.GetPropString("p頂点名頭文字"));
            int remaker = dummyLetter + 1;
            if (AppData2.m_MainDocument.m_TenmeiIncriRenban < remaker)
                AppData2.m_MainDocument.m_TenmeiIncriRenban = remaker;

        } catch(Throwable ex) {
            AppData.SCH2(ex.toString());
            ErrorStr.append(ex.toString());
            return false;
        }
        return true;
    }

    /**
     * @param tenNames 削除候補の点ID群。コンパス始点（終点）として使われている点は除外される
     * **/
    protected boolean KizonTenDeleter(ArrayList<String> tenNames, StringBuilder ErrorStr)
    {
        // Takes point IDs and deletes their points, but first removes IDs whose point is in use as
        // a compass start or end (m_CpsUseCnt > 0), collecting their names. Both passes run
        // backwards so remove(a) does not shift entries still to be visited.
        boolean isNOError = true;
        IOJZukeiContent SGData2 = AppData2.GetZukeidata(0);
        ErrorStr.setLength(0);
        // The test is a != -1, so an empty list starts at -1 and the loop body never runs.
        for (int a = tenNames.size() - 1; a != -1; a--)
        {
            ApexFOne  nowTen2 = SGData2.GetApexFromBspstring(tenNames.get(a));
            if(nowTen2 != null && nowTen2.m_zokusei!= null && nowTen2.m_zokusei.m_apexZokusei != null && nowTen2.m_zokusei.m_apexZokusei.m_CpsUseCnt > 0)
            {
                tenNames.remove(a);
                if (nowTen2.m_tenname != null)
                {
                    ErrorStr.append(String.format("[%s]", nowTen2.m_tenname));
                }
            }
        }

        int trropMax = tenNames.size();
        StringBuilder otherStrOcapasu = new StringBuilder();
        // Deletions are stamped with the current operation's start time.
        cmOperationBASEforZulook NowOp = pappPointa.GetNowOperationH3();
        for (int i = trropMax - 1; i != -1; i--)
        {
            ArrayList<IOJZukeiContent.ZukeiModoriIndex> bepPresult = SGData2.KusizasiKensaku(tenNames.get(i));
            if (!SGData2.deleteApexEngine2(bepPresult, NowOp.m_opeStartTime)){
                AppData.SCH2(otherStrOcapasu.toString());
            }
        }
        // Returns false whenever a point was excluded, with the names followed by the explanation
        // in ErrorStr.
        if (ErrorStr.length() > 0) {
            ErrorStr.append("はコンパス始点（終点）をしている点なので削除除外します。");
            return false;
        }
        return isNOError;
    }

    /**
     * Dispatches every button of this view by ID. Any exception is logged through AppData.SCH2 and
     * the view stays open.
     */
    @Override
    public void onClick(View v) {
        StringBuilder ErrorStr = new StringBuilder();
        try {

            switch (v.getId())
            {
                case R.id.cps_maintext1_2:
                {
                    // The target name is locked while an end point is designated, because it has
                    // to equal the end point's name.
                    if(findViewById(R.id.endten_free).getVisibility() == View.VISIBLE){
                        Toast.makeText(pappPointa, "終点指示済みなので目標点は変えられません", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    TextView mokuhyoText = (TextView)findViewById( R.id.cps_mainedit1_2 );

                    String tenname2 = mokuhyoText.getText().toString();
                    // Splits the typed target name to get its leading text. The new name is built
                    // from that prefix and the next number after the highest one found by
                    // NonBaeSearchTenName, formatted with Br2PropChibantenmei.GetformatTenketa().
                    jbaseTenName.MeisyouBunkatsu n = jbaseTenName.ProcessMeisyouBunkatsu(tenname2);
                    String kakiOfTenmei = n.m_strHead;

                    String mozi = "";
                    if(kakiOfTenmei.compareTo("") !=0) {
                        mozi = String.format("目標点名(頭文字[%s])をサーチし、\n自動点名に置き換えます。\n実行しますか？", kakiOfTenmei);
                    }
                    else{
                        mozi = "目標点名(頭文字なし)をサーチし、自動点名に置き換えます。\n実行しますか？";
                    }
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "点名代入確認", mozi, "はい", "キャンセル", new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                            if (JAlertDialog2.isOk(result, IsCancelSwitch)) {
                                String ketsakuString = Br2PropChibantenmei.GetformatTenketa();
                                String Mojiretsu = GetCpsEditingData().NonBaeSearchTenName(kakiOfTenmei);
                                // The count-down setting decides between the next lower and the
                                // next higher number.
                                int assetNum = m_Tenmei_CountDown ? GetCpsEditingData().NextyDecriBango3(Mojiretsu) :  GetCpsEditingData().NextyIncriBango3(Mojiretsu);
                                mokuhyoText.setText( String.format(ketsakuString,kakiOfTenmei, assetNum) );
                            }
                        }
                    } );
                    break;
                }
                //属性の選択
                case R.id.br_tenzokuchange_btn1:{
                    ClickOfZokuList((android.widget.Button)v,0);
                    break;
                }
                case R.id.br_tenzokuchange_btn2:{
                    ClickOfZokuList((android.widget.Button)v,1);
                    break;
                }
                case R.id.br_tenzokuchange_btn3:{
                    ClickOfZokuList((android.widget.Button)v,2);
                    break;
                }
                case R.id.br_tenzokuchange_btn4:{
                    ClickOfZokuList((android.widget.Button)v,3);
                    break;
                }
                case R.id.br_tenzokuchange_btn5:{
                    ClickOfZokuList((android.widget.Button)v,4);
                    break;
                }
                case R.id.br_tenzokuchange_btn6:{
                    ClickOfZokuList((android.widget.Button)v,5);
                    break;
                }
                case R.id.br_tenzokuchange_btn7:{
                    ClickOfZokuList((android.widget.Button)v,6);
                    break;
                }
                case R.id.br_tenzokuchange_btn8:{
                    ClickOfZokuList((android.widget.Button)v,7);
                    break;
                }
                // Opens the stake type picker with the current name's ID as default. The callback
                // expects a single Integer ID in result[0] and shows its name.
                case R.id.br_tenzokuchange_kuisyu_lst:{
                    TextView KuisyuNameCTRL = (TextView)findViewById(R.id.br_tenzokuchange_kuisyu);
                    int defaultValue = AppData2.m_pKuiControllerl.GetIdFromName(KuisyuNameCTRL.getText().toString());
                    JSimpleCallback.JSimpleCallbackObjectKahen calb = new JSimpleCallback.JSimpleCallbackObjectKahen(){
                        @Override
                        public void CallbackJump(Object[] HolderObject, Object[] result) {
                            if (result.length == 1){
                                if (result[0] != null){

                                    try {
                                        TextView KuisyuNameCTRL = (TextView)findViewById(R.id.br_tenzokuchange_kuisyu);
                                        Object resultObje = (Object)result[0];
                                        int resultval = (Integer)resultObje;
                                        String kuisyuName = AppData2.m_pKuiControllerl.GetNameFromID(resultval);
                                        KuisyuNameCTRL.setText(kuisyuName);
                                    }catch(Throwable ex){
                                        AppData.SCH2(ex.toString());
                                    }
                                }
                            }
                        }
                    };

                    AppData2.m_pKuiControllerl.KuisyuSelecterXX(pappPointa,calb,v,defaultValue);
                    break;
                }

                case R.id.endten_free:
                {
                    // Confirming removes the designation from the screen and from the table; the
                    // record button goes back to "記録".
                    JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認","終点指示を取り消します。\nよろしいですか？","はい","キャンセル",new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                            if(JAlertDialog2.isOk(result,IsCancelSwitch)){
                                EndPointOperateEnd(null,false);
                                GetCpsEditingData().m_EndPoint = null;
                            }
                        }
                    });
                    return;
                }

                case R.id.checkGyaku:
                {
                    // Turning reverse mode on requires confirmation; turning it off does not.
                    if(!GetGyakumode()){
                        JAlertDialog2.showMessageType2Dismiss(pappPointa,"逆転確認","逆転して記録します。\nよろしいですか？","はい","キャンセル",new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                                if(JAlertDialog2.isOk(result,IsCancelSwitch)){
                                    // ResetGyakuhoko sets the flag false, so the XOR that follows
                                    // always leaves reverse mode on.
                                    ResetGyakuhoko();
                                    m_GyakuHokoMode ^= true;
                                    IsDispBtnGyakuhoko();
                                }
                            }
                        });
                    }
                    else{
                        ResetGyakuhoko();
                    }

                    break;
                }
                case R.id.checkOffset:
                {
                    // Offsets are entered on Br2CompassOffsetView. The box is unchecked right away
                    // because its state is set by IsDispHitakasaRenzoku from the offset strings,
                    // not by the tap.
                    pappPointa.m_axBroad2.PushView(Br2CompassOffsetView.class.getName(),true);
                    ((CheckBox) findViewById(R.id.checkOffset)).setChecked(false);
                    break;
                }
                case  R.id.cps_btn7:
                {
                    pappPointa.DocumentSaveUpdate(false);

                    break;
                }

                case R.id.cps_btlinkonoff:
                {
                    pappPointa.BTConnecttionOnOff4(m_LaerCompassEcnet);
                    break;
                }

                case R.id.pagemove002:
                {
                    // Moves forward among stored records only. For example, with 3 records on page
                    // index 2 the target index 3 equals the count and nothing happens.
                    int nowPage = GetCurrentPage() + 1;
                    if (GetCpsEditingData().m_pointArray.size() <= nowPage)
                        return;
                    // Changing page clears reverse and offset so they cannot carry over into
                    // another record.
                    ResetGyakuhoko();
                    ResetKitakaRenzoku();
                    SetDisplay(nowPage,ErrorStr);
                    break;
                }

                case R.id.pagemove001:
                {
                    int nowPage = GetCurrentPage() - 1;
                    if(nowPage <0)
                        return;
                    ResetGyakuhoko();
                    ResetKitakaRenzoku();
                    SetDisplay(nowPage,ErrorStr);

                    break;
                }

                case R.id.cps_headmenu:
                {
                    // The menu is built on demand: a one-time listener is attached,
                    // performLongClick opens the menu, and the listener is then removed.
                    v.setOnCreateContextMenuListener( new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                            try {
                                String namebetten = m_Tenmei_CountDown ? "点名[現在カウントダウン]" : "点名[現在カウントアップ]";

                                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu, namebetten, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                    @Override
                                    public void CallbackJump(Object arg) {

                                        // The toggle is saved to config straight away, and "D"
                                        // next to the target field marks count-down mode.
                                        m_Tenmei_CountDown ^= true;
                                        //再起動後も保持する
                                        AppData.m_Configsys.SetPropBoolean("pCompassTenRenbanIncMode", m_Tenmei_CountDown);
                                        AppData.m_Configsys.SaveMap();
                                        if (m_Tenmei_CountDown) {
                                            ((TextView) findViewById(R.id.cps_maintext1_2_d)).setText("D");
                                        } else {
                                            ((TextView) findViewById(R.id.cps_maintext1_2_d)).setText("");
                                        }
                                    }
                                });

                                // Offers the opposite of the current lock-mode setting; the static
                                // flag reaches the map mode the next time it starts.
                                if(!m_br2cps_LockModeThen_ButtonDisable){
                                    pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"ロック画面での再測禁止",1,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                        @Override
                                        public void CallbackJump(Object o) {
                                            m_br2cps_LockModeThen_ButtonDisable = true;
                                            ActAndAruqActivity.MakeToastAct2C(pappPointa, "MAP時のロック中は\n再測できない設定としました",Toast.LENGTH_LONG,true).show();
                                            m_Debug++;
                                        }
                                    } );
                                }
                                else{
                                    pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"ロック画面での再測を許可",1,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                        @Override
                                        public void CallbackJump(Object o) {
                                            m_br2cps_LockModeThen_ButtonDisable = false;
                                            ActAndAruqActivity.MakeToastAct2C(pappPointa, "MAP時のロック中も\n再測可能です",Toast.LENGTH_LONG,true).show();
                                            m_Debug++;
                                        }
                                    } );

                                }
                                // Inserts a placeholder record with zero measurements before the
                                // current stored record. Its names are "insert", except at page 0,
                                // where the instrument is the start point. It is not available on
                                // the new-record page.
                                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"レコード挿入",1,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                    @Override
                                    public void CallbackJump(Object arg) {
                                        int nowrec = GetCurrentPage();
                                        if(GetCpsEditingData().m_pointArray.size() <= nowrec)
                                        {
                                            Toast.makeText(pappPointa,"最終頁なので挿入できません",Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        FullArrayRemaker fulldelete = new FullArrayRemaker(GetCpsEditingData());

                                        JCompassPageStruct insertone = new JCompassPageStruct();
                                        insertone.m_kikaiten = "insert";
                                        if(nowrec == 0){
                                            insertone.m_kikaiten = GetCpsEditingData().m_StartPoint.m_tenname;
                                        }
                                        insertone.m_mokuhyouten = "insert";
                                        insertone.m_syakyori = 0.0;
                                        insertone.m_kodo = 0.0;
                                        insertone.m_houi = 0.0;

                                        StringBuilder error = new StringBuilder();
                                        // FullArrayRemaker recalculates the coordinates after
                                        // insertion; on failure its message is shown and the page
                                        // stays as it was.
                                        if (!fulldelete.RecalFullZahyoInsert(nowrec,insertone, error) ) {
                                            Toast.makeText(pappPointa,error.toString(),Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

                                        ((TextView)findViewById(R.id.pagecurrentdispall)).setText("/"+String.valueOf(GetCpsEditingData().m_pointArray.size()));
                                        SetDisplay(nowrec,new StringBuilder() );
                                    }
                                });

                                // Deletes the current stored record. The new-record page cannot be
                                // deleted.
                                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"レコード削除",2,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                    @Override
                                    public void CallbackJump(Object arg) {

                                        int nowrec = GetCurrentPage();
                                        if(GetCpsEditingData().m_pointArray.size() <= nowrec)
                                        {
                                            Toast.makeText(pappPointa,"新規追加頁は削除できません",Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        FullArrayRemaker fulldelete = new FullArrayRemaker(GetCpsEditingData());

                                        int recMax = GetCpsEditingData().m_pointArray.size();
                                        // Deleting the last record when it targets the end point
                                        // also drops the designation, so the table no longer
                                        // claims an end it lacks.
                                        if(recMax>0){
                                            //最後のレコードが終点と合致していれば終点指示を外す
                                            if((recMax-1) == nowrec && GetCpsEditingData().m_EndPoint != null
                                                    && GetCpsEditingData().m_pointArray.get(recMax - 1).m_MokuName.compareTo(GetCpsEditingData().m_EndPoint.m_tenname) == 0){
                                                GetCpsEditingData().m_EndPoint = null;
                                            }
                                        }

                                        StringBuilder error = new StringBuilder();
                                        if (!fulldelete.RecalFullZahyoDeleteRecord(nowrec,error) ) {
                                            Toast.makeText(pappPointa,error.toString(),Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

                                        // After deleting page 0, the new first record is tied to
                                        // the start point by name.
                                        if(nowrec == 0 && GetCpsEditingData().m_pointArray.size()>0 ){
                                            GetCpsEditingData().m_pointArray.get(0).m_kikaiName = GetCpsEditingData().m_StartPoint.m_tenname;
                                        }
                                        ((TextView)findViewById(R.id.pagecurrentdispall)).setText("/"+String.valueOf(GetCpsEditingData().m_pointArray.size()));
                                        SetDisplay(nowrec,new StringBuilder() );
                                    }
                                });

                                // Adds the blank divider (item 3) and the discard item (item 4).
                                SetrecordAllDeleteMenu(menu, 3);

                                // Flips config "CPS透過モード" between 0 (opaque) and 1 (transparent)
                                // and saves it immediately.
                                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"透過切替",10,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                    @Override
                                    public void CallbackJump(Object arg) {

                                        int change = 0;
                                        if(AppData.m_Configsys.GetPropInt("CPS透過モード") == 0){
                                            setBackgroundColor(Color.argb(0, 255,255,255));
                                            change = 1;
                                        }
                                        else{
                                            setBackgroundColor(Color.argb(255, 255,255,255));
                                        }

                                        AppData.m_Configsys.SetPropVal("CPS透過モード",String.valueOf(change));
                                        AppData.m_Configsys.SaveMap();
                                    }
                                });

                                // The caption reflects the Bluetooth state at the moment the menu
                                // is built.
                                String namebetten4 = (pappPointa.GetASignalControlBtCompass() != null && pappPointa.GetASignalControlBtCompass().GetConnection()) ? "Laser機器(BT切断)" : "Laser機器(BT接続)";
                                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,namebetten4,11,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                    @Override
                                    public void CallbackJump(Object arg) {
                                        pappPointa.BTConnecttionOnOff4(m_LaerCompassEcnet);
                                    }
                                });

                                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"キャンセル",13,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                    @Override
                                    public void CallbackJump(Object arg) {

                                    }
                                });

                            } catch (Throwable ex) {
                                AppData.SCH2(ex.toString());
                            }

                        }
                    });
                    v.performLongClick();
                    v.setOnCreateContextMenuListener(null);
                    break;
                }

                case R.id.cps_cpskakutei:
                {
                    AppData.SCH2NoToast("CPS確定押下(0)");

                    // Confirming with no records only shows a toast.
                    int nRecord = GetCpsEditingData().m_pointArray.size();
                    if (nRecord == 0) {
                        String errorsb4 = "入力レコードがありません";
                        Toast.makeText(pappPointa,errorsb4,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A blank instrument ID on the first record defaults to the start point's ID.
                    if(GetCpsEditingData().m_pointArray.get(0).m_kikaiID.compareTo("") == 0) {
                        GetCpsEditingData().m_pointArray.get(0).m_kikaiID = GetCpsEditingData().m_StartPoint.m_id;
                    }

                    // A page showing "確定" is the end-point record, which has to use mode 0
                    // (boundary present).
                    if(((Button)findViewById(R.id.pagemovenext)).getText().toString().compareTo("確定") == 0 &&
                            ((Spinner) findViewById(R.id.spinner1)).getSelectedItemPosition() != 0){
                        String errorsb4 = "確定レコードでは\"境界有り\"が必要です。";
                        JAlertDialog2.showHai(pappPointa, "確認", errorsb4);
                        return;
                    }

                    //レコード調査
                    FullArrayRemaker fulldelete = new FullArrayRemaker(GetCpsEditingData());

                    int nowPage = GetCurrentPage();

                    boolean callKakuteiExe = false;
                    int recorPMaken = GetCpsEditingData().m_pointArray.size();
                    // Only on the new-record page with all three measurement fields blank does it
                    // go straight to KakuteiQuest2018. Otherwise the current page is stored first
                    // with FUNCTYPE_KAKUTEI, and that path then starts the confirm.
                    if(recorPMaken != 0 && nowPage == recorPMaken){
                        EditText mp1_3 = (EditText)findViewById( R.id.cps_mainedit1_3 );
                        EditText mp1_4 = (EditText)findViewById( R.id.cps_mainedit1_4 );
                        EditText mp1_5 = (EditText)findViewById( R.id.cps_mainedit1_5 );
                        String sX = mp1_3.getText().toString();
                        String sY = mp1_4.getText().toString();
                        String sZ = mp1_5.getText().toString();
                        if (sX.compareTo("") == 0 && sY.compareTo("") ==0 && sZ.compareTo("")==0){
                            // A designated end point on the blank page is written into the last
                            // stored record as its target name and ID, and RecalTigerSup
                            // recalculates before confirming.
                            if (findViewById(R.id.endten_free).getVisibility() != View.GONE){
                                GetCpsEditingData().m_EndPoint = (ApexFOne)findViewById(R.id.endten_free).getTag();
                                GetCpsEditingData().m_pointArray.get(GetCpsEditingData().m_pointArray.size() - 1).m_MokuName = GetCpsEditingData().m_EndPoint.m_tenname;
                                GetCpsEditingData().m_pointArray.get(GetCpsEditingData().m_pointArray.size() - 1).m_MokuID = GetCpsEditingData().m_EndPoint.m_id;
                                fulldelete.RecalTigerSup(new StringBuilder());
                            }
                            callKakuteiExe = true;
                        }
                    }

                    if(!callKakuteiExe)
                    {
                        RegistPageByShowKakuninDlg(true, FuncType.FUNCTYPE_KAKUTEI);
                        return;
                    }
                    else{
                        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                        ((InputMethodManager) pappPointa.getSystemService(
                                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//<-キーボード隠す
                        AppData.SCH2NoToast("CPS確定押下(1)");
                        KakuteiQuest2018();
                    }
                    break;
                }

                case R.id.cps_housya:
                {
                    // Radial points cannot be started on the end-point page. Otherwise the panel
                    // is hidden and the map operation for the radial instrument point starts.
                    if(findViewById(R.id.endten_free).getVisibility() != View.GONE){
                        Toast.makeText(pappPointa,"終点指示のページでは放射単点はつくれません",Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    pappPointa.m_axBroad2.popViewGone();
                    Br2MainCadScreen nowContuna = pappPointa.GetCadScreenFromBroad2();
                    cmHen3CompassHousyaSitenOperation pDownStart3 = new cmHen3CompassHousyaSitenOperation(pappPointa,pappPointa.m_Aruq2DContenaView.m2DView);
                    nowContuna.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3CPSHOSYASTAT,pDownStart3);
                    nowContuna.ScreenOutDisplay(0,"コンパス中C");

                    break;

                }

                case R.id.cps_headbtn2:
                {
                    int nRecord = GetCpsEditingData().m_pointArray.size();

                    // Allowed only on the last stored record or the new-record page. For example,
                    // with 4 records it works on page index 3 or 4.
                    if(nRecord == 0 || (nRecord != GetCurrentPage() && (nRecord-1) != GetCurrentPage()))
                    {
                        String errorsb4 = "入力レコードの最終頁でのみ、\n使用可能です。";
                        JAlertDialog2.showHai(pappPointa, "確認", errorsb4);
                        return;
                    }

                    pappPointa.m_axBroad2.popViewGone();
                    Br2MainCadScreen nowContuna = pappPointa.GetCadScreenFromBroad2();
                    // The current map operation has to be a cmHen3CompassSOperation here; any
                    // other type throws and ends in the outer catch.
                    cmHen3CompassSOperation henOpera = (cmHen3CompassSOperation)nowContuna.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
                    henOpera.ModeChangeOfEndOperation(true);
                    nowContuna.ScreenOutDisplay(0,"コンパス中B");

                    break;

                }

                case R.id.cps_mapdispsenni:
                {

                    // hideSoftInputFromWindow returns true when it actually hid the keyboard. The
                    // switch to the map is then delayed by 100 ms instead of 1 ms.
                    boolean KeyboardHide = ((InputMethodManager) pappPointa.getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//<-キーボード隠す
                    int delayValue = 1;

                    if(KeyboardHide){
                        delayValue = 100;
                    }

                    ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
                        public void run()
                        {
                            pappPointa.m_axBroad2.popViewGone();

                            cmHen3CompassWriteViewmodeOperation pDownStart4 = new cmHen3CompassWriteViewmodeOperation(pappPointa,pappPointa.m_Aruq2DContenaView.m2DView);
                            /**ロックモードでのコンパス書き込み不可 **/
                            pDownStart4.m_LockModeThen_ButtonDisable = m_br2cps_LockModeThen_ButtonDisable;
                            Br2MainCadScreen nowContuna = pappPointa.GetCadScreenFromBroad2();
                            nowContuna.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3CPSWRITE_VIEW,pDownStart4);

                            // The shapes are reloaded and redrawn, and a timing error in the table
                            // is reported as a toast without blocking the switch.
                            nowContuna.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(false);
                            nowContuna.m_Aruq2DContenaView.m2DView.invalidate();

                            StringBuilder cpserror = new StringBuilder();
                            if(!AppData2.GetEdittingCompassData().CheckKikaitenTimingErrorAllCheck(cpserror)){
                                Toast.makeText(pappPointa,cpserror.toString(),Toast.LENGTH_SHORT).show();
                            }

                            nowContuna.ScreenOutDisplay(0,"コンパス中A");
                            nowContuna.ScreenOutDisplay(4,"");

                            // On the new-record page the status line names the active modes,
                            // checked in this order: reverse with continuous offset, reverse with
                            // offset, continuous, offset, reverse. On a stored page these modes
                            // are cleared, with a toast when any was set.
                            int lastOrNRecPage = GetCurrentPage();
                            boolean reverseFlag = GetGyakumode();
                            boolean rentuzoku = GetKitakaModeRenzoku();
                            Br2CompassOffsetView.CpsHWOffsetClass pOffsetHW = Br2CompassOffsetView.GetOffset2008Mode(m_OffsetOfTakasa,m_OffsetOfWide);
                            // An offset counts only when GetOffset2008Mode returns one whose
                            // values are not all zero.
                            boolean offsetFlag = ((pOffsetHW != null) && !pOffsetHW.isAlooZero()) ? true : false;
                            if(lastOrNRecPage == GetCpsEditingData().m_pointArray.size()){
                                if(reverseFlag && rentuzoku)
                                    nowContuna.ScreenOutDisplay(1, "逆方向観測+オフセット入力(連続)");
                                else if(reverseFlag && offsetFlag)
                                    nowContuna.ScreenOutDisplay(1,"逆方向観測+オフセット");
                                else if(rentuzoku)
                                    nowContuna.ScreenOutDisplay(1,"オフセット入力(連続)有");
                                else if(offsetFlag)
                                    nowContuna.ScreenOutDisplay(1,"オフセット有");
                                else if(reverseFlag)
                                    nowContuna.ScreenOutDisplay(1,"逆方向観測中");
                                else
                                    nowContuna.ScreenOutDisplay(1,"");
                            }
                            else{


                                if(reverseFlag || rentuzoku || offsetFlag) {
                                    Toast.makeText(pappPointa, "逆方向/オフセットは解除されました", Toast.LENGTH_SHORT).show();
                                }
                                ResetGyakuhoko();
                                ResetKitakaRenzoku();
                            }
                        }
                    },delayValue);

                    break;
                }

                case  R.id.pagemovenext:
                {
                    // Recording on a "確定" page leads to the confirm flow, so the button is
                    // disabled and re-enabled 500 ms after ChangePageToNext has run.
                    if ((((Button)v).getText().toString().compareTo("確定") == 0)) {
                        //確定モードの時、連打を防ぐ
                        v.setEnabled(false);
                        ActAndAruqActivity.m_handler.post(new Runnable() {
                            public void run()
                            {
                                ChangePageToNext(true);
                                ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
                                    public void run()
                                    {
                                        v.setEnabled(true);

                                    }
                                },500);//end of runnable2
                            }
                        });//end of runnable


                    }
                    else{
                        ChangePageToNext(true);
                    }
                    break;
                }
            }
        }
        catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
    }

    /**
     * Empties every field and puts the spinner back to mode 0. The page label "1" makes
     * GetCurrentPage return 0, and the blank total label marks a new-record page.
     */
    public void clearDisplay()
    {
        EditText mp1_1 = (EditText)findViewById( R.id.cps_mainedit1_1 );
        EditText mp1_2 = (EditText)findViewById( R.id.cps_mainedit1_2 );
        EditText mp1_3 = (EditText)findViewById( R.id.cps_mainedit1_3 );
        EditText mp1_4 = (EditText)findViewById( R.id.cps_mainedit1_4 );
        EditText mp1_5 = (EditText)findViewById( R.id.cps_mainedit1_5 );

        mp1_1.setText("");
        mp1_2.setText("");
        mp1_3.setText("");
        mp1_4.setText("");
        mp1_5.setText("");

        Spinner spinner = (Spinner)findViewById(R.id.spinner1);
        SetSpinnerSelecttion(0);
        ArrayAdapter<String> spAdepFront = (ArrayAdapter<String>)spinner.getAdapter();
        spAdepFront.notifyDataSetChanged();
        ((TextView)findViewById(R.id.pagecurrentdisp)).setText("1");
        ((TextView)findViewById(R.id.pagecurrentdispall)).setText("");

        ArrayList<String> nullList = new ArrayList<String>();
        SetKuisyuZokuseiDisp(0, nullList);
    }

    /**
     * Selecting the position already shown does nothing, so no selection event fires. Otherwise
     * focusability is cleared first so the listener recognises the event as programmatic.
     */
    protected void SetSpinnerSelecttion(int indexs){
        Spinner spinner = (Spinner)findViewById(R.id.spinner1);
        if(indexs == spinner.getSelectedItemPosition()) {
            spinner.isFocusable();
            return;
        }

        spinner.setFocusable(false);
        spinner.setSelection(indexs);
    }

    /**
     * Fills the fields for page nowPage: -1 clears everything, an index at or past the record
     * count prepares a new record, and a smaller index shows that stored record. ErrorStr receives
     * a message when the designated end point disagrees with the last record.
     */
    public void SetDisplay(int nowPage,StringBuilder ErrorStr)
    {
        try{

            // The slope-distance offset marker is shown only when config "compass_syakyori_offset"
            // is nonzero, matching the offset DisplayLaserCompassDisp adds.
            if(jkeisan.EQ(AppData.m_Configsys.GetPropDouble("compass_syakyori_offset"),0.0)){
                findViewById(R.id.offset_syakyoi_look).setVisibility(INVISIBLE);
            }else{
                findViewById(R.id.offset_syakyoi_look).setVisibility(VISIBLE);
            }

            if(nowPage == -1){
                clearDisplay();//リスト削除後
                return;
            }

            ErrorStr.setLength(0);
            EditText mp1_1 = (EditText)findViewById( R.id.cps_mainedit1_1 );
            TextView mp1_1rdonly = ((TextView)findViewById( R.id.cps_mainedit1_1_rdonly ));
            EditText mp1_2 = (EditText)findViewById( R.id.cps_mainedit1_2 );
            TextView mp1_2rdonly =  ((TextView)findViewById( R.id.cps_mainedit1_2_rdonly ));
            EditText mp1_3 = (EditText)findViewById( R.id.cps_mainedit1_3 );
            EditText mp1_4 = (EditText)findViewById( R.id.cps_mainedit1_4 );
            EditText mp1_5 = (EditText)findViewById( R.id.cps_mainedit1_5 );
            mp1_1rdonly.setVisibility(GONE);
            mp1_1.setVisibility(VISIBLE);
            mp1_2rdonly.setVisibility(GONE);
            mp1_2.setVisibility(VISIBLE);

            int recMax = GetCpsEditingData().m_pointArray.size();
            // For a new-record page the fields are cleared first, and the defaults below are
            // filled in afterwards.
            if(recMax<=nowPage)
                clearDisplay();

            // Page 0's instrument is always the start point, shown as read-only text.
            if(nowPage == 0){
                String stTen = GetCpsEditingData().m_StartPoint.m_tenname;
                mp1_1.setText(stTen);
                mp1_1rdonly.setText(stTen);
                mp1_1rdonly.setVisibility(VISIBLE);
                mp1_1.setVisibility(GONE);
                mp1_1.getText().toString();
            }

            mp1_3.requestFocus();
            if(recMax<=nowPage){
                if(recMax > 0){
                    // A new page inherits the record mode of the last record. The spinner has to
                    // be set before GetNextKikaitenSearch below, which reads it.
                    int pactVal = GetCpsEditingData().m_pointArray.get(GetCpsEditingData().m_pointArray.size()-1).m_RecordMode;
                    Spinner spinner = (Spinner)findViewById(R.id.spinner1);
                    SetSpinnerSelecttion(pactVal);

                    try {
                        // Stake type and attributes carry over from the previous record only when
                        // config "cpssettei_kuisyurenzoku" and "cpssettei_bikorenzoku" are true.
                        // The attribute list is deep-copied so clearing it cannot change the
                        // stored record, and any failure here is ignored.
                        boolean renzoKu = AppData.m_Configsys.GetPropBoolean("cpssettei_kuisyurenzoku");
                        boolean renzoKubiko = AppData.m_Configsys.GetPropBoolean("cpssettei_bikorenzoku");
                        int kuisyuIS = GetCpsEditingData().m_pointArray.get(nowPage - 1).m_kuiID;
                        if(renzoKu == false) kuisyuIS = 0;
                        ArrayList<String> zoku = (ArrayList<String>)cmCopyUtil.deepCopy(GetCpsEditingData().m_pointArray.get(nowPage - 1).m_zokusei);
                        if(renzoKubiko == false) zoku.clear();
                        SetKuisyuZokuseiDisp(kuisyuIS, zoku);
                    }catch( Throwable ex ) {
                    }

                }

                ((TextView)findViewById(R.id.pagecurrentdisp)).setText(String.valueOf(nowPage+1));
                TextView dummy = (TextView)findViewById(R.id.pagecurrentdispall);
                dummy.setText("");//空白にすることによって新規追加範囲とわかる
                // last becomes the number in the proposed target name.
                int last = 0;
                String ketsakuString = Br2PropChibantenmei.GetformatTenketa();
                if(m_Tenmei_CountDown){
                    ((TextView)findViewById(R.id.cps_maintext1_2_d)).setText("D");
                }else{
                    ((TextView)findViewById(R.id.cps_maintext1_2_d)).setText("");
                }

                // On the first page of an empty table counting up, the number comes from
                // m_InitMokuhyoTenban. Otherwise it is the next number after the instrument name,
                // in the current counting direction.
                if( nowPage == 0 && GetCpsEditingData().m_pointArray.size() == 0 && m_Tenmei_CountDown == false ){
                    last = m_InitMokuhyoTenban;//<-最初の目標点
                }
                else {
                    if(nowPage != 0 ) {
                        //次の器械点名を用意する。
                        String TenNext = GetNextKikaitenSearch();
                        // Boundary modes propose the last boundary target as the instrument;
                        // radial mode proposes the last record's instrument.
                        mp1_1.setText(TenNext);

                        ((TextView) findViewById(R.id.pagecurrentdispall)).setText("/" +
                                String.valueOf(GetCpsEditingData().m_pointArray.size()));
                    }
                    String strPoint = mp1_1.getText().toString();
                    last = m_Tenmei_CountDown ? GetCpsEditingData().NextyDecriBango3(strPoint) :  GetCpsEditingData().NextyIncriBango3(strPoint);
                }

                // The proposed target keeps the instrument name's leading text and takes the new
                // number.
                String repString = jbaseTenName.ProcessMeisyouBunkatsu(mp1_1.getText().toString()).m_strHead;
                mp1_2.setText( String.format(ketsakuString, repString, last) );

                return;
            }
            else{
                if(m_Tenmei_CountDown){
                    ((TextView)findViewById(R.id.cps_maintext1_2_d)).setText("D");
                }else{
                    ((TextView)findViewById(R.id.cps_maintext1_2_d)).setText("");
                }

                JHokoKyori mokutenCopy = new JHokoKyori();
                mokutenCopy.m_hoko = GetCpsEditingData().m_pointArray.get(nowPage).m_hoko;
                mokutenCopy.m_kodo = GetCpsEditingData().m_pointArray.get(nowPage).m_kodo;
                mokutenCopy.m_sya_kyori = GetCpsEditingData().m_pointArray.get(nowPage).m_syakyori;

                //設定の点名が終点かどうか
                if (nowPage == GetCpsEditingData().m_pointArray.size() - 1 && GetCpsEditingData().m_EndPoint != null) {
                    // The last record with a designated end point shows the end-point layout. A
                    // name mismatch leaves the normal layout and reports the inconsistency as a
                    // toast.
                    String resultTar = GetCpsEditingData().m_EndPoint.m_tenname;
                    boolean error69 = false;
                    if (GetCpsEditingData().m_pointArray.get(GetCpsEditingData().m_pointArray.size() - 1).m_MokuName.compareTo(resultTar) != 0) {
                        ErrorStr.append("終点指示情報にエラー発生");
                        error69 = true;
                    }else {
                        EndPointOperateEnd(GetCpsEditingData().m_EndPoint,true);
                    }

                    if(error69){
                        Toast.makeText(pappPointa,ErrorStr.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    EndPointOperateEnd(null,false);
                }

                mp1_1.setText(GetCpsEditingData().m_pointArray.get(nowPage).m_kikaiName);
                mp1_2.setText(GetCpsEditingData().m_pointArray.get(nowPage).m_MokuName);

                // The stored bearing includes the true-north angle, and the field shows it
                // without. For example, a stored 100.00 with a true-north angle of 7.50 shows
                // 92.50, and InpDisplay adds the 7.50 back.
                double dmakita = 0.0;
                dmakita = Double.parseDouble(GetCpsEditingData().m_makitaKobetsu);
                String BG_A4 = String.format(Locale.US, "%.2f", (jkeisan.AutoKakudo(mokutenCopy.m_hoko - dmakita)));
                String BG_B = String.format(Locale.US, "%.2f", (mokutenCopy.m_kodo));
                String BG_C = String.format(Locale.US, "%.3f", (mokutenCopy.m_sya_kyori));

                mp1_3.setText(BG_A4);
                mp1_4.setText(BG_B);
                mp1_5.setText(BG_C);

                Spinner spinner = (Spinner)findViewById(R.id.spinner1);
                // Sets the spinner without triggering the listener's user path.
                SetSpinnerSelecttion(GetCpsEditingData().m_pointArray.get(nowPage).m_RecordMode);

                ArrayAdapter<String> spAdepFront = (ArrayAdapter<String>)spinner.getAdapter();
                spAdepFront.notifyDataSetChanged();

                SetKuisyuZokuseiDisp(GetCpsEditingData().m_pointArray.get(nowPage).m_kuiID, GetCpsEditingData().m_pointArray.get(nowPage).m_zokusei);

                ((TextView)findViewById(R.id.pagecurrentdisp)).setText(String.valueOf(nowPage+1));

                return;
            }

        }catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
    }

    /**真北角をすべて最更新する。**/
    protected void MakitaAllRecChange(double UserKaku, double newMakita)
    {
        // Moves every stored bearing by the change in true-north angle so the displayed values
        // stay the same. For example, going from 6.50 to 7.00 adds 0.50 to each m_hoko, and m_hoko
        // - 7.00 still equals the old m_hoko - 6.50.
        double NewsyakueRUL = 0.0;
        int lop = GetCpsEditingData().m_pointArray.size();

        double Hatarakimono1 = newMakita - UserKaku;
        for(int i=0;i<lop;i++){
            NewsyakueRUL = GetCpsEditingData().m_pointArray.get(i).m_hoko + Hatarakimono1;
            GetCpsEditingData().m_pointArray.get(i).m_hoko = NewsyakueRUL;
        }
    }

    /**
     * Fills at most eight caption/value pairs. Captions come from the attribute definitions and
     * values from the list, with a blank field when the list is shorter. For example, 3
     * definitions and 5 values fill slots 0 to 2 only, and later slots are left untouched.
     */
    void SetKuisyuZokuseiDisp(int kuisyu, ArrayList<String> zokusei) {
        try{
            int recKuin = kuisyu;
            TextView KuisyuNameCTRL = (TextView)findViewById(R.id.br_tenzokuchange_kuisyu);
            KuisyuNameCTRL.setText(AppData2.m_pKuiControllerl.GetNameFromID(recKuin));

            int cnt = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.size();
            if(cnt >= 9)
                cnt = 8;
            int[] idCon1 = new int[8];
            int[] idCon2 = new int[8];

            idCon1[0] = R.id.br_tenzokuchange_cap1;
            idCon2[0] = R.id.br_tenzokuchange_zoku1;
            idCon1[1] = R.id.br_tenzokuchange_cap2;
            idCon2[1] = R.id.br_tenzokuchange_zoku2;
            idCon1[2] = R.id.br_tenzokuchange_cap3;
            idCon2[2] = R.id.br_tenzokuchange_zoku3;
            idCon1[3] = R.id.br_tenzokuchange_cap4;
            idCon2[3] = R.id.br_tenzokuchange_zoku4;
            idCon1[4] = R.id.br_tenzokuchange_cap5;
            idCon2[4] = R.id.br_tenzokuchange_zoku5;
            idCon1[5] = R.id.br_tenzokuchange_cap6;
            idCon2[5] = R.id.br_tenzokuchange_zoku6;
            idCon1[6] = R.id.br_tenzokuchange_cap7;
            idCon2[6] = R.id.br_tenzokuchange_zoku7;
            idCon1[7] = R.id.br_tenzokuchange_cap8;
            idCon2[7] = R.id.br_tenzokuchange_zoku8;


            for(int i=0;i<cnt;i++){
                String tuv = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(i).m_Title;
                ((TextView)findViewById(idCon1[i])).setText(tuv);
                if(i< zokusei.size()){
                    ((TextView)findViewById(idCon2[i])).setText(zokusei.get(i));
                }else{
                    ((TextView)findViewById(idCon2[i])).setText("");
                }
            }
        } catch( Throwable ex ){
            AppData.SCH2(ex.toString());
        }

    }

    public void SetHousyaSet(String singleKikaiten)
    {
        try{
            //放射
            Spinner spinner = (Spinner)findViewById(R.id.spinner1);
            // Switches the spinner to mode 2 (radial) and puts the given name in the instrument
            // field.
            SetSpinnerSelecttion(2);

            ArrayAdapter<String> spAdepFront = (ArrayAdapter<String>)spinner.getAdapter();
            spAdepFront.notifyDataSetChanged();

            EditText mp1_1 = (EditText)findViewById( R.id.cps_mainedit1_1 );
            mp1_1.setText(singleKikaiten);
        }catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
    }


    /**
     * Reads the current fields into a new JCompassPageStruct, or returns null with the first
     * problem in ErrorStr. The stored azimuth adds the true-north angle to the typed value, and
     * all values are rounded.
     */
    public JCompassPageStruct InpDisplay(int nowPage,StringBuilder ErrorStr)
    {
        JCompassPageStruct dummy = new JCompassPageStruct();
        try{
            GetCpsEditingData().m_pointArray.size();
            ErrorStr.setLength(0);
            EditText mp1_1 = (EditText)findViewById( R.id.cps_mainedit1_1 );
            EditText mp1_2 = (EditText)findViewById( R.id.cps_mainedit1_2 );
            EditText mp1_3 = (EditText)findViewById( R.id.cps_mainedit1_3 );
            EditText mp1_4 = (EditText)findViewById( R.id.cps_mainedit1_4 );
            EditText mp1_5 = (EditText)findViewById( R.id.cps_mainedit1_5 );

            String namestr1 = mp1_1.getText().toString();
            if (namestr1.compareTo("") == 0) {
                ErrorStr.append("器械点がありません");
                return null;
            }

            String namestr2 = mp1_2.getText().toString();
            if (namestr2.compareTo("") == 0) {
                ErrorStr.append("目標点がありません");
                return null;
            }

            // The cleaned target name is written back to the field, so the checks below and the
            // later write-out use it.
            String nmi2 = StringContentNaiyoSyuusei(mp1_2.getText().toString());
            mp1_2.setText(nmi2);//テキストコントロールに反映

            // CheckMokuNameKaburi gives the index of another record already using this name, or
            // -1. The message shows both 1-based record numbers.
            int rd = GetCpsEditingData().CheckMokuNameKaburi(mp1_2.getText().toString(),nowPage);
            if(rd != -1){
                ErrorStr.append(String.format("目標点名が複数使用されています。(rec%d,rec%d)",(rd+1),(nowPage+1)));
                return null;
            }

            // While an end point is designated, the target must carry the end point's name.
            // Otherwise it must differ from the start point's name.
            if(findViewById(R.id.endten_free).getVisibility() != View.GONE){
                dummy.m_EndPoint = (ApexFOne)findViewById(R.id.endten_free).getTag();
                if(dummy.m_EndPoint.m_tenname.compareTo(mp1_2.getText().toString()) != 0){
                    ErrorStr.append(String.format("終点指示点名と、目標点名が違う名称です。(rec%d)",(nowPage+1)) );
                    return null;
                }
            }else{//始点と同じ点名でないことを確認
                if(GetCpsEditingData().m_StartPoint.m_tenname.compareTo(mp1_2.getText().toString()) == 0) {
                    ErrorStr.append(String.format("目標点名が始点と同一です。(rec%d)", (nowPage + 1)));
                    return null;
                }
            }

            String somp1_3 = (mp1_3.getText().toString());
            if (!jbase.DoubleCheck(somp1_3)) {
                ErrorStr.append("方位角エラー(1)");
                return null;
            }
            String somp1_4 = (mp1_4.getText().toString());
            if (!jbase.DoubleCheck(somp1_4)) {
                ErrorStr.append("高度角エラー(1)");
                return null;
            }
            String somp1_5 = (mp1_5.getText().toString());
            if (!jbase.DoubleCheck(somp1_5)) {
                ErrorStr.append("斜距離エラー(1)");
                return null;
            }

            double kakuDbl = Double.parseDouble(GetCpsEditingData().m_makitaKobetsu);
            dummy.m_houi = Double.parseDouble(somp1_3);
            dummy.m_kodo = Double.parseDouble(somp1_4);
            dummy.m_syakyori = Double.parseDouble(somp1_5);

            // The slope distance has to be positive.
            if (dummy.m_syakyori <= 0.0) {
                ErrorStr.append("距離０以下エラー(2)");
                return null;
            }

            // The typed azimuth has to lie between 0 and 359.99 before the true-north angle is
            // added; for example 359.995 is rejected.
            if(dummy.m_houi < 0.0 || (dummy.m_houi > 359.99)){
                ErrorStr.append("方位角　数値適正エラー(2)");
                return null;
            }

            // After the true-north angle is added, AutoKakudo brings the sum back into the angle
            // range used for stored bearings.
            dummy.m_houi += kakuDbl;

            dummy.m_houi = jkeisan.AutoKakudo(dummy.m_houi);

            // The elevation must stay within ±89 degrees.
            if(dummy.m_kodo < -89.0 || (dummy.m_kodo > 89.0)){
                ErrorStr.append("高度角　数値適正エラー(2)");
                return null;
            }

            {//書き込み
                dummy.m_spinnerMode = ((Spinner)findViewById(R.id.spinner1)).getSelectedItemPosition();

                dummy.m_kikaiten = mp1_1.getText().toString();
                dummy.m_mokuhyouten = mp1_2.getText().toString();

                // Angles are rounded half-up to 2 decimals and the distance to 3; for example
                // 12.3456 m becomes 12.346.
                int decKeta = 2;//角度　0.00
                dummy.m_houi = jkeisan.suti_cut(dummy.m_houi,decKeta,1);//四捨五入
                dummy.m_kodo = jkeisan.suti_cut(dummy.m_kodo, decKeta, 1);
                decKeta = 3;//3ケタ
                dummy.m_syakyori = jkeisan.suti_cut(dummy.m_syakyori, decKeta, 1);
            }

            TextView KuisyuNameCTRL = (TextView)findViewById(R.id.br_tenzokuchange_kuisyu);
            // The stake type is stored as the ID for the name shown, and the attributes as the
            // eight cleaned texts.
            dummy.m_kuisyuID = AppData2.m_pKuiControllerl.GetIdFromName(KuisyuNameCTRL.getText().toString());
            dummy.m_zokuseiArrays = GetZokuIchiran();

        }catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
            ErrorStr.append("その他のエラー");
            return null;
        }
        return dummy;
    }

    /**属性テキストのすべてを配列にする。**/
    protected ArrayList<String> GetZokuIchiran(){
        // Always returns eight entries, one per attribute field, in slot order; empty fields give
        // empty strings.
        ArrayList<String> dummy = new ArrayList<String>();

        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku1)).getText().toString()));
        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku2)).getText().toString()));
        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku3)).getText().toString()));
        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku4)).getText().toString()));
        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku5)).getText().toString()));
        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku6)).getText().toString()));
        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku7)).getText().toString()));
        dummy.add(StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_tenzokuchange_zoku8)).getText().toString()));
        return dummy;
    }

    /**点名・属性の整形**/
    protected String StringContentNaiyoSyuusei(String org)
    {
        // Removes line breaks, turns ASCII commas into full-width commas and the U+2212 minus sign
        // into '-'. For example "A,B\n" becomes "A，B".
        String    s = org.replace("\n", "");
        s = s.replace(",", "，");
        s = s.replaceAll("\\−", "-");
        return s;
    }

    /**
     * 器械点を探しだすだけ
     * **/
    private String GetNextKikaitenSearch(){

        // Modes 0 and 1 return the target of the latest record in mode 0 or 1. Mode 2 returns the
        // instrument of the last record. With no matching record the result is empty.
        int nowMode = ((Spinner)findViewById(R.id.spinner1)).getSelectedItemPosition();
        String mokuhyou = "";

        if(nowMode == 0 || nowMode == 1) {
            int roopMax6342 = GetCpsEditingData().m_pointArray.size();
            for (int i = 0; i < roopMax6342; i++) {
                if (GetCpsEditingData().m_pointArray.get(i).m_RecordMode == 0 || GetCpsEditingData().m_pointArray.get(i).m_RecordMode == 1)
                    mokuhyou = GetCpsEditingData().m_pointArray.get(i).m_MokuName;
            }
        }
        else{
            int lastrec = GetCpsEditingData().m_pointArray.size();
            if(lastrec > 0) {
                mokuhyou = GetCpsEditingData().m_pointArray.get(lastrec - 1).m_kikaiName;
            }
        }

        return mokuhyou;
    }

    /**レーザー機器からの受信**/
    public GpsSokuiResult2.locationClassSetInterface m_LaerCompassEcnet= new GpsSokuiResult2.locationClassSetInterface(){

        // Handles one laser sentence. Decoding or range failures play SE03 and stop. In map write
        // mode the reading is recorded directly; when this screen is in front it fills the fields,
        // asking before overwriting complete values; in any other mode it only shows a toast.
        @Override
        public void OnGpsResult(int pointerId,GpsSokuiResult2 result) {
            try {


                String dataSTCP = new String(result.m_ST2_Data);

                JDouble syaKyori = new JDouble();
                JDouble houi = new JDouble();
                JDouble kodo = new JDouble();
                // The flag argument 0 means a sentence with an empty azimuth field is rejected.
                boolean isAruq = DecodeOfCompase(dataSTCP, syaKyori, houi, kodo, 0, "");

                if (!isAruq) {
                    pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE03.wav",R.raw.b_se03);
                    return;
                }

                double offsetDoubleC = AppData.m_Configsys.GetPropDouble("compass_syakyori_offset");
                // The distance is checked before the configured offset is added; the offset is
                // only applied when the value is displayed.
                if (!IsDisplayLaserCompass(houi.getValue(), kodo.getValue(), syaKyori.getValue(),offsetDoubleC)) {
                    pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE03.wav",R.raw.b_se03);
                    return;
                }

                Br2MainCadScreen nowContuna = pappPointa.GetCadScreenFromBroad2();
                GetCpsEditingData();
                // In map write mode the reading is stored without showing this screen, so pages
                // that need an end-point decision are refused.
                if(nowContuna.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3CPSWRITE_VIEW) {
                    int err = GetCurrentPage();
                    int recMax = GetCpsEditingData().m_pointArray.size();

                    // Covers the new-record page with an end point designated, and the line below
                    // covers the last record when it is the end-point record.
                    if(GetCpsEditingData().m_pointArray.size() <= err && findViewById(R.id.endten_free).getVisibility() == View.VISIBLE){
                        Toast.makeText(pappPointa,"結合点指示がある現在のページで、当画面でのレーザー入力は受けられません",Toast.LENGTH_LONG).show();
                        return;
                    }

                    if( recMax>0 && recMax-1 == err &&  GetCpsEditingData().m_EndPoint != null ){
                        Toast.makeText(pappPointa,"結合点指示がある現在のページで、当画面でのレーザー入力は受けられません",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Taken before ChangePageToNext, because storing a new record raises the
                    // record count.
                    boolean isAddrec = recMax <= err;

                    DisplayLaserCompassDisp(houi.getValue(),kodo.getValue(), syaKyori.getValue(),offsetDoubleC);

                    EditText mp1_3 = (EditText) findViewById(R.id.cps_mainedit1_3);
                    EditText mp1_4 = (EditText) findViewById(R.id.cps_mainedit1_4);
                    EditText mp1_5 = (EditText) findViewById(R.id.cps_mainedit1_5);
                    nowContuna.ScreenOutDisplay(2, mp1_3.getText().toString() + "," + mp1_4.getText().toString() + "," + mp1_5.getText().toString());
                    // false skips the offset check dialog, so the reading is stored immediately
                    // with any reverse and offset settings applied.
                    ChangePageToNext(false);

                    cmHen3CompassWriteViewmodeOperation compassH2 = (cmHen3CompassWriteViewmodeOperation)nowContuna.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
                    // Tells the map operation whether a new record was appended or a stored one
                    // replaced.
                    compassH2.OnTheLaserCompassEvent(isAddrec);

                    pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE01.wav",R.raw.b_se01);

                    {//最終レコードの座標へスクロールする
                        // The map scrolls to the latest record's coordinate and reloads shapes.
                        CpsTableAndroid editTeb =  AppData2.GetEdittingCompassData();
                        int recCount = editTeb.m_pointArray.size();
                        if (recCount > 0) {

                            double lastX = editTeb.m_pointArray.get(recCount - 1).m_FullZahyo.x;
                            double lastY = editTeb.m_pointArray.get(recCount - 1).m_FullZahyo.y;
                            pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll(lastX,lastY);
                            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                        }
                    }
                    nowContuna.m_Aruq2DContenaView.m2DView.invalidate();

                } else {

                    EditText mp1_3 = (EditText) findViewById(R.id.cps_mainedit1_3);
                    EditText mp1_4 = (EditText) findViewById(R.id.cps_mainedit1_4);
                    EditText mp1_5 = (EditText) findViewById(R.id.cps_mainedit1_5);
                    String member = (mp1_3.getText().toString());
                    String member2 = (mp1_4.getText().toString());
                    String member3 = (mp1_5.getText().toString());

                    AxViewBase2 pBranch2 = pappPointa.m_axBroad2.GetCurrentView();
                    // Only fills the fields when this view is in front. When all three fields
                    // already hold text, the user is asked, and the values are replaced only on
                    // "はい".
                    if(pBranch2 == Br2CompassMaininput.this){
                        if(!(member.compareTo("") == 0 || member2.compareTo("") == 0 || member3.compareTo("") == 0)){
                            pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE02.wav",R.raw.b_se02);
                            MessageBoxUwagaki("レーザーコンパス","新たなデータが入ってきました。\n上書きしますか？","はい","いいえ",new Dismiss2() {
                                @Override
                                public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                                    if(JAlertDialog2.isOk(result,IsCancelSwitch))
                                    {
                                        DisplayLaserCompassDisp(houi.getValue(),kodo.getValue(), syaKyori.getValue(),offsetDoubleC);
                                        pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE01.wav",R.raw.b_se01);
                                    }
                                }
                            });
                            return;
                        } else {
                            DisplayLaserCompassDisp(houi.getValue(),kodo.getValue(), syaKyori.getValue(),offsetDoubleC);
                            pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE01.wav",R.raw.b_se01);
                        }
                    }else{
                        // The toast names lock mode when Br2LockmodeWindow is the current view.
                        AxViewBase2 pBranch3 = pappPointa.m_axBroad2.GetCurrentView();
                        String kakuninstr = (pBranch3 != null && pBranch3.getClass().getName().compareTo("zallavan.aruq2017.broadsupport2.Br2LockmodeWindow") == 0 ?
                                "Laserデータは確認しましたがロックモード中なので反映しません":"Laserデータは確認しましたが現在のモードでは適用されません");
                        Toast.makeText(pappPointa,kakuninstr,Toast.LENGTH_SHORT).show();
                    }
                }

            }catch( Throwable ex ) {
                AppData.SCH2(ex.toString());
            }
        }
    };

    /**
     * Accepts a reading unless the azimuth is negative or the slope distance is zero, negative or
     * 999 or more, showing a toast for the first failure found.
     */
    public boolean IsDisplayLaserCompass(double banji1,double banji2,double syaKyoriVal,double syaKyoriOffset)
    {
        boolean compassEnable = true;
        if(banji1 < 0.0){
            String Error1 = String.format("方位を%.2fと取得しました。エラーです。", banji1);
            Toast.makeText(pappPointa,Error1,Toast.LENGTH_SHORT).show();
            compassEnable = false;

        }else if((jkeisan.EQ(syaKyoriVal, 0.0) || (syaKyoriVal <= 0.0) || (syaKyoriVal >=999.0)   ))
        {
            String Error0 = String.format("斜距離を%.3fと取得しました。エラーです。",syaKyoriVal);
            Toast.makeText(pappPointa,Error0,Toast.LENGTH_SHORT).show();
            compassEnable = false;
        }

        return compassEnable;
    }

    public void DisplayLaserCompassDisp(double banji1,double banji2,double syaKyoriVal,double syaKyoriOffset)
    {
        EditText mp1_3 = (EditText)findViewById( R.id.cps_mainedit1_3 );
        EditText mp1_4 = (EditText)findViewById( R.id.cps_mainedit1_4 );
        EditText mp1_5 = (EditText)findViewById( R.id.cps_mainedit1_5 );

        // The azimuth field shows the reading as received after AutoKakudo, and InpDisplay later
        // adds the true-north angle to it like a typed value.
        banji1 = jkeisan.AutoKakudo(banji1);

        String BG_A4 = String.format(Locale.US, "%.2f", (banji1));
        String BG_B = String.format(Locale.US, "%.2f", (banji2));
        // The configured offset is added to the distance here; for example 25.120 with an offset
        // of 0.150 shows "25.270".
        String BG_C = String.format(Locale.US, "%.3f", (syaKyoriVal + syaKyoriOffset));


        mp1_3.setText(BG_A4);
        mp1_4.setText(BG_B);
        mp1_5.setText(BG_C);
    }

    /**レーザー機器の受信文を解析する。
     * result1:斜距離 result2:方位 result3:高度角**/
    boolean DecodeOfCompase(String data,JDouble result1,JDouble result2,JDouble result3,int flag,String kieta)
    {
        // Parses a laser sentence into slope distance, azimuth and elevation through the JDouble
        // holders. Only sentences starting with "$PMDLA" or "$PLTIT" are read, unless debug mode
        // routes GGA sentences to DecodeOfCompaseNMEA.
        String data2 = data;
        if (AppData.GetDebugMode() && (data2.indexOf("$GPGGA") == 0 || data2.indexOf("$GNGGA") == 0)){
            return DecodeOfCompaseNMEA(data,result1,result2,result3,flag,kieta);
        }
        try {
            if( data2.indexOf("$PMDLA") != 0 && (data2.indexOf("$PLTIT") != 0) ){
                return false;
            }

            // The fields are taken by jbase.FindSearchEX with indices 4 (azimuth), 6 (elevation)
            // and 8 (slope distance). A non-numeric value in any of them rejects the sentence.
            String findStr2 = jbase.FindSearchEX(data2, ',', 4);
            // An empty azimuth field counts as 0.0 only when flag is 1.
            if (findStr2.compareTo("") == 0){
                if(flag == 1)
                    findStr2 = "0.0";
                else
                    return false;
            }
            if (!jbase.DoubleCheck(findStr2)) return false;

            double wide = Double.parseDouble(findStr2);
            result2.SetValue(wide);

            findStr2 = jbase.FindSearchEX(data2, ',', 6);
            if (!jbase.DoubleCheck(findStr2)) return false;

            double takaku = Double.parseDouble(findStr2);
            result3.SetValue(takaku);

            findStr2 = jbase.FindSearchEX(data2, ',', 8);
            if (!jbase.DoubleCheck(findStr2)) return false;
            double kyori = Double.parseDouble(findStr2);

            // A zero distance rejects the sentence.
            if (kyori == 0.0)
                return false;

            // Distance is rounded to 3 decimals, and elevation and azimuth to 2.
            kyori = jkeisan.suti_cut(kyori, 3, 1);

            result1.SetValue(kyori);
            result3.SetValue(jkeisan.suti_cut(result3.getValue(), 2, 1));
            result2.SetValue(jkeisan.suti_cut(result2.getValue(), 2, 1));

            // With config "TruPuls_1cmError", a distance whose two-decimal form ends in "1" is
            // rejected; for example 12.31 is refused and 12.30 accepted.
            if(AppData.m_Configsys.GetPropBoolean("TruPuls_1cmError")){
                String correct = String.format("%.2f", result1.getValue());
                if(correct.substring(correct.length()-1).compareTo("1") == 0)
                    return false;
            }

            // The added amount is (5 - n) / 100 with n from 0 to 10, so it ranges from -0.05 to
            // +0.05.
            if(result1.getValue() < 100.0 && m_trupulse_cm_mode){
                long takeMax = 11;
                double Yn = 5.0 - ((int)((Math.random() * 1000.0))% takeMax);
                double addV = Yn / 100;
                result1.SetValue(result1.getValue()+addV);
            }

        } catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
        return true;
    }

    boolean DecodeOfCompaseNMEA(String data,JDouble result1,JDouble result2,JDouble result3,int flag,String kieta){
        try {
            String data2 = data;
            String[]arrStr = data2.split("\\,");
            if(arrStr.length > 9){
                int point = arrStr[1].indexOf(".");
                if(point == -1 || point < 6)
                    return true;
                String dot8 = arrStr[1].substring(0,point);
                // The distance comes from the last two digits before the dot in field 1. Values
                // under 30 get 18 plus a tenth of themselves added; for example "12".
                String hoeM1 = dot8.substring((dot8.length() -2)  );
                double sec = Integer.parseInt(hoeM1);
                if(sec < 30)
                    sec+= 18.0 +(sec / 10.0);
                result1.SetValue(sec);

                // Elevation is taken from field 9, and azimuth from field 2 multiplied by
                // 10,000,000 and taken modulo 359.
                if(jbaseMoji.DoubleCheck(arrStr[9])){
                    double aruV = Double.parseDouble(arrStr[9]);
                    result3.SetValue(aruV);
                }

                if(jbaseMoji.DoubleCheck(arrStr[2])){
                    double altitude = Double.parseDouble(arrStr[2]);
                    altitude *= 10000000.0;
                    altitude = (altitude % 359.0);
                    result2.SetValue(altitude);
                }
            }
        } catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
        return true;
    }

    @Override
    public  void OnCancel()
    {
        try {
            // The back action closes the compass only while the table is empty; with records the
            // user is directed to the discard menu item so entered data is not lost by accident.
            int nsaf = GetCpsEditingData().m_pointArray.size();
            if(nsaf == 0) {
                CompassExit();
                return;
            }
            else{
                JAlertDialog2.showHai(pappPointa, "確認", "コンパス機能の終了はメニューから「全レコード破棄」を選択してください。");
                return;
            }

        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    @Override
    public  void OnOK()
    {
        try {
            // Closes the compass, then reloads and redraws the map so the confirmed shapes appear.
            CompassExit();
            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    /**
     * Adds two items at godr and godr + 1: a blank no-op item and the discard item, which clears
     * undo history and closes the compass after confirmation.
     */
    void SetrecordAllDeleteMenu(ContextMenu menu, int godr)
    {
        String namebetten = "";
        pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,namebetten,godr++,null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
            @Override
            public void CallbackJump(Object arg) {
            }
        });

        namebetten = "全レコード破棄";
        pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,namebetten,godr++,null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
            @Override
            public void CallbackJump(Object arg) {
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "機能終了確認", "本当に破棄してよろしいですか？", "はい", "キャンセル", new Dismiss2() {
                    @Override
                    public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                        if(JAlertDialog2.isOk(result,IsCancelSwitch)){
                            AppData2.m_undoSystemControl.clearM(true);
                            CompassExit();
                            return;
                        }
                    }
                });
            }
        });
    }

    /**
     * Pops this view, ends the current map operation and clears the status display through index
     * -1.
     */
    public void CompassExit(){
        try {
            m_parentKanriClass2.popView();
            pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onFinish();
            pappPointa.GetCadScreenFromBroad2().ScreenOutDisplay(-1,"");
        }catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
    }

    private void ChangePageToNext(boolean keisansuru){
        // On the end-point page the record button leads to the confirm button instead of plain
        // recording.
        if ((((Button)findViewById(R.id.pagemovenext)).getText().toString().compareTo("確定") == 0)){
            findViewById(R.id.cps_cpskakutei).performClick();
            return;
        }
        RegistPageByShowKakuninDlg(keisansuru,FuncType.FUNCTYPE_NEXTPAGE);
    }

    /**
     * Stores the current page, but when keisansuru is true and an offset is set, shows the offset
     * check first if config "COMPASS_オフセット確認" allows it. The test is compareTo("1") != -1, so "1"
     * or "2" show the dialog while "0" or "" do not.
     */
    private void RegistPageByShowKakuninDlg(final boolean keisansuru,FuncType pageStrMode)
    {
        Br2CompassOffsetView.CpsHWOffsetClass offset = Br2CompassOffsetView.GetOffset2008Mode(m_OffsetOfTakasa,m_OffsetOfWide);
        String comOffsetMode = AppData.m_Configsys.GetPropString("COMPASS_オフセット確認");
        if(keisansuru && (comOffsetMode.compareTo("1") != -1 && (offset != null)) ){
            ShowOffsetCheckDlg(new Dismiss2.Dismiss2B(pageStrMode) {
                @Override
                public void DissmasFunction(Bundle result, boolean IsCancelSwitch) {
                    try {
                        if (JAlertDialog2.isOk(result, IsCancelSwitch)) {
                            RegistPageByNextorKakutei((FuncType) m_HolderObject);
                        }
                    } catch (Throwable ex) {
                        AppData.SCH2(ex.toString());
                    }
                }
            });
            return;
        }

        RegistPageByNextorKakutei(pageStrMode);
    }

    /**
     * Validates the current page, applies reverse and offset, and stores it through
     * FullArrayRemaker. An index at or past the record count is passed as -1, which appends a
     * record. It then moves to the next page or continues into the confirm flow.
     */
    private void RegistPageByNextorKakutei(FuncType pageStrMode){
        try {
            StringBuilder errorString = new StringBuilder();
            int lastRecord = GetCurrentPage();
            FullArrayRemaker fulldelete = new FullArrayRemaker(GetCpsEditingData());
            JCompassPageStruct results2 = InpDisplay(lastRecord, errorString);

            if (results2 == null){
                Toast.makeText(pappPointa, errorString.toString(), Toast.LENGTH_SHORT).show();
            }
            else {
                int recMax = GetCpsEditingData().m_pointArray.size();
                int recNuma = lastRecord;
                if (lastRecord >= recMax) {//新規追加
                    recNuma = -1;
                }

                //逆方向・オフセットを反映する
                CalcCompassGyakuten_Offset(results2);

                // Reverse and offset are applied to the validated values before anything is
                // stored.
                StringBuilder deleteErrorStr = new StringBuilder();
                if (!fulldelete.RecalFullZahyoUpdate(recNuma, results2, deleteErrorStr)) {
                    Toast.makeText(pappPointa, deleteErrorStr.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Recording page 0 ties the first record's instrument ID to the start point.
                if(pageStrMode == FuncType.FUNCTYPE_NEXTPAGE && lastRecord == 0){
                    GetCpsEditingData().m_pointArray.get(0).m_kikaiID = GetCpsEditingData().m_StartPoint.m_id;
                }

                // A designated end point carried by the page becomes the table's end point.
                if(results2.m_EndPoint != null)
                    GetCpsEditingData().m_EndPoint = results2.m_EndPoint;

                if(pageStrMode == FuncType.FUNCTYPE_NEXTPAGE)
                {
                    // recMax is the count before storing. Editing a stored page before the last
                    // one clears all modes; recording the last page or a new one keeps a
                    // continuous height offset. For example, with 5 records, page 2 clears
                    // everything while page 4 or 5 goes through ResetKitakaRenzoku2.
                    if((lastRecord < recMax && recMax == 0) || (lastRecord < (recMax - 1) && recMax > 0))
                    {
                        ResetGyakuhoko();
                        ResetKitakaRenzoku();
                    }else{
                        ResetKitakaRenzoku2();
                    }
                    lastRecord +=1;
                    SetDisplay(lastRecord, errorString);
                }else if(pageStrMode == FuncType.FUNCTYPE_KAKUTEI){
                    // The confirm path clears modes, shows the stored page again and hides the
                    // keyboard before KakuteiQuest2018.
                    ResetGyakuhoko();
                    ResetKitakaRenzoku();
                    SetDisplay(lastRecord + 1, errorString);
                    SetDisplay(lastRecord, errorString);
                    pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                    ((InputMethodManager) pappPointa.getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//<-キーボード隠す
                    KakuteiQuest2018();

                }

            }

            if(pageStrMode == FuncType.FUNCTYPE_NEXTPAGE)
                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

        }catch( Throwable ex )
        {
            AppData.SCH2(ex.toString());
        }
    }

    /**
     * Reverse mode turns the azimuth by 180 degrees and negates the elevation before offsets
     * apply; for example 45.00 and 10.00 become 225.00 and -10.00. results2 is updated only when
     * the offset step succeeds.
     */
    private boolean CalcCompassGyakuten_Offset(JCompassPageStruct results2){
        CpsInpDataEdit inpData = new CpsInpDataEdit();
        inpData.m_hoko = results2.m_houi;
        inpData.m_kodo = results2.m_kodo;
        if(GetGyakumode())
            inpData.m_hoko = jkeisan.AutoKakudo(inpData.m_hoko + 180.0);
        if(GetGyakumode())
            inpData.m_kodo = -inpData.m_kodo;
        inpData.m_syakyori = results2.m_syakyori;

        if(!CalcCompassOffset(inpData)){
            return false;
        }

        results2.m_houi = inpData.m_hoko;
        results2.m_kodo = inpData.m_kodo;
        results2.m_syakyori = inpData.m_syakyori;
        return true;
    }

    /**
     * Applies height, then width offsets, and rounds elevation to 1 decimal and azimuth and
     * distance to 2. Without an offset nothing changes; a failed step leaves inpData untouched and
     * returns false.
     */
    private boolean CalcCompassOffset(CpsInpDataEdit inpData){
        Br2CompassOffsetView.CpsHWOffsetClass offset = Br2CompassOffsetView.GetOffset2008Mode(m_OffsetOfTakasa,m_OffsetOfWide);
        if(offset == null){
            return true;
        }

        // In reverse, ih and fh trade places, the two width values trade places, and both widths
        // change sign.
        if(GetGyakumode()){//逆方向では器械側と目標側を入れ替える
            double dummy = offset.ih;
            offset.ih = offset.fh;
            offset.fh = dummy;

            double dummy2 = offset.wideKi;
            offset.wideKi = offset.wideMoku;
            offset.wideMoku = dummy2;

            offset.wideKi = -offset.wideKi;
            offset.wideMoku = -offset.wideMoku;
        }

        // Height is applied first because the width step works from the elevation and distance it
        // produces.
        if(((!jkeisan.EQ(offset.ih ,0.0) || !jkeisan.EQ(offset.fh ,0.0)))){
            if(!TakaInputExecport(inpData,offset.ih,offset.fh,pappPointa))
                return false;
        }
        if(((!jkeisan.EQ(offset.wideKi,0.0) || !jkeisan.EQ(offset.wideMoku,0.0)))){
            if(!WideInputExecport(inpData,offset.wideKi,offset.wideMoku,pappPointa))
                return false;
        }

        inpData.m_kodo = jkeisan.suti_cut(inpData.m_kodo,1,1);

        inpData.m_hoko = jkeisan.suti_cut(inpData.m_hoko,2,1);//四捨五入
        inpData.m_hoko = jkeisan.AutoKakudo(inpData.m_hoko);
        inpData.m_syakyori = jkeisan.suti_cut(inpData.m_syakyori, 2, 1);
        return true;
    }

    /**横方向のオフセットを方位・高度角・斜距離に反映する。**/
    private  boolean WideInputExecport(CpsInpDataEdit nm,double a,double m,BearAruqPlaceActivity pappPointa){
        // Shifts the sight line sideways by a minus m. The horizontal distance becomes the leg of
        // a right triangle, the azimuth turns by the angle opposite the shift, and the vertical
        // part is unchanged.
        CpsInpDataEdit p = new CpsInpDataEdit();
        nm.Copy(p);
        double kyori = p.m_syakyori;
        double kakudo = p.m_hoko;
        double dmkodo = p.m_kodo * (Math.PI/ 180.0);

        double p1x=0,p1y = 0,p2x,p2y;
        // p2x is the horizontal distance and p2y the height difference; the input is modified only
        // through the copy p.
        p2x= Math.cos(dmkodo) * kyori;//水平距離
        p2y = kyori * Math.sin(dmkodo);//高さ
        double aKi = a - m;
        // The shift must be shorter than the horizontal distance, or no angle can be formed.
        if(p2x <= Math.abs(aKi)){
            Toast.makeText(pappPointa,"ｵﾌｾｯﾄが多すぎます。夾角が算出できません。",Toast.LENGTH_SHORT).show();
            return false;
        }

        // For example, with horizontal 10 and a shift of 6, p1y becomes 8. The ratio below then
        // equals p1y / p2x = 0.8, so the azimuth turns by about 36.87 degrees.
        p1y = Math.sqrt(Math.pow(p2x,2) - Math.pow(aKi,2));
        p1x = ((Math.pow(p2x,2) + Math.pow(p1y,2) - Math.pow(aKi,2)) / (p2x * 2 * p1y));
        p1x = (p1x <= 1)? p1x : 1;
        // Values just above 1 are capped at 1 so acos stays defined.
        p1x = Math.acos(p1x);
        p1x = jkeisan.EQ(p1x,0)?0:p1x;
        double gyaku = 0;
        gyaku = p1x;
        gyaku *= 180.0/Math.PI;

        // A negative shift turns the azimuth the other way.
        if(aKi < 0) gyaku = -gyaku;
        double outKakudo = kakudo + gyaku;


        double outKyori = Math.sqrt( Math.pow( (p1y), 2) + Math.pow((p2y),2));

        // The elevation is recomputed from the new horizontal and the unchanged height.
        double outKakudo2 = jkeisan.kakudo_cal(0, 0,p1y, p2y);

        if(outKakudo2 >= 270.0) outKakudo2 -= 360.0;//270.0以上はマイナス表示

        if((outKyori <= 0) || outKakudo2 >(89.0) || outKakudo2 <(-89.0)){
            Toast.makeText(pappPointa, "計算後の値が適正ではありません。\n確認してください。", Toast.LENGTH_SHORT).show();
            return false;
        }

        jkeisan.suti_cut(outKakudo2,1,1);
        jkeisan.suti_cut(outKakudo,2,1);
        jkeisan.suti_cut(outKyori,2,1);

        p.m_kodo = outKakudo2;
        p.m_syakyori = outKyori;
        p.m_hoko = outKakudo;
        p.Copy(nm);
        return true;
    }


    /**高さ方向のオフセットを高度角・斜距離に反映する。**/
    private boolean TakaInputExecport(CpsInpDataEdit nm, double a, double m, BearAruqPlaceActivity pappPointa){

        // Adds a minus m to the vertical part while the horizontal part stays, then recomputes
        // distance and elevation; the azimuth is unchanged. For example, 10 m level with a - m =
        // 1.5 gives a distance of about 10.112.
        CpsInpDataEdit p = new CpsInpDataEdit();
        nm.Copy(p);

        double kyori = p.m_syakyori;
        double dummy = p.m_kodo * (Math.PI/ 180.0);
        double newhyoukyoku = kyori * Math.cos(dummy);
        double newhyoutate = (kyori * Math.sin(dummy));
        newhyoutate = newhyoutate + a - m;
        double newkyori = Math.sqrt( Math.pow( (0.0 - newhyoukyoku), 2) +
                Math.pow( (0.0 - newhyoutate), 2 ));
        double newkakudo = jkeisan.kakudo_cal(0, 0,newhyoukyoku, newhyoutate);
        if(newkakudo >= 270.0) newkakudo -= 360.0;//270.0以上はマイナス表示
        double cutKakudo = jkeisan.suti_cut(newkakudo,1,1);

        // Distance rounded to 2 decimals must stay positive and elevation within ±89 degrees, or
        // the input is left unchanged.
        if((jkeisan.suti_cut(newkyori, 2, 1) <= 0) || cutKakudo >(89.0) || cutKakudo <(-89.0)){
            Toast.makeText(pappPointa, "計算後の値が適正ではありません。\n確認してください。", Toast.LENGTH_SHORT).show();
            return false;
        }

        p.m_kodo = newkakudo;
        p.m_syakyori = newkyori;
        p.Copy(nm);
        return true;
    }

    /**
     * Shows the typed and adjusted values side by side before storing, and passes the user's
     * answer to listener. If the page does not validate, only a toast is shown and the listener is
     * not called.
     */
    private void ShowOffsetCheckDlg(Dismiss2.Dismiss2B listener){
        StringBuilder errorString = new StringBuilder();
        int lastRecord = GetCurrentPage();
        // InpDisplay is called twice for two separate objects, so adjusting one leaves the other
        // holding the typed values.
        JCompassPageStruct results2 = InpDisplay(lastRecord, errorString);//オフセット計算後の値
        JCompassPageStruct disPlayValue = InpDisplay(lastRecord, errorString);

        if(results2 == null){
            Toast.makeText(pappPointa,errorString.toString(),Toast.LENGTH_SHORT).show();
            return;
        }
        CalcCompassGyakuten_Offset(results2);
        {
            // Both azimuths have the true-north angle removed so they match what the field shows.
            double maki = Double.parseDouble(GetCpsEditingData().m_makitaKobetsu);
            double dt0 = jkeisan.AutoKakudo(disPlayValue.m_houi - maki);
            double dt1 = jkeisan.AutoKakudo(results2.m_houi - maki);

            String teamAString = "入力値の逆算実施\n\n入力(方位角:" + String.format("%.2f",dt0) + "度,"+"\n　　 高度角:" + String.format("%.3f",disPlayValue.m_kodo) + "度,"+"\n　　 斜距離:" + String.format("%.3f",disPlayValue.m_syakyori) +"m)"+
                    "\n計算(方位角:" + String.format("%.2f",dt1) + "度,"+"\n　　 高度角:" + String.format("%.3f",results2.m_kodo) + "度,"+"\n　　 斜距離:" + String.format("%.3f",results2.m_syakyori) +"m)";

            JAlertDialog2.showMessageType2Dismiss(pappPointa, "オフセット確認", teamAString,
                    "はい", "キャンセル",listener);
        }

    }
    /**ひとつ前のページへ戻り、そのレコードを削除する。**/
    public void warpOfDeleteRectord()
    {
        // Moves to the previous page and deletes that record; on page 0 it does nothing. For
        // example, on the new page of a 5-record table it shows page index 4 and deletes record 4.
        AppData2.GetCompassData();
        AppData2.GetEdittingCompassData().m_pointArray.size();
        int lastRecord = GetCurrentPage() ;
        if(lastRecord == 0)
            return;
        lastRecord -=1;

        if(lastRecord<0)
            return;


        // Modes are cleared and the page shown first, so the page number deleted is read back from
        // the label.
        ResetGyakuhoko();
        ResetKitakaRenzoku();
        SetDisplay(lastRecord,new StringBuilder());
        // Reaching the new-record page here means there was no record to remove.
        int nowPage = GetCurrentPage();
        if(GetCpsEditingData().m_pointArray.size() <= nowPage)
        {
            Toast.makeText(pappPointa,"新規追加頁は削除できません",Toast.LENGTH_SHORT).show();
            return;//新規追加の場合
        }

        FullArrayRemaker fulldelete = new FullArrayRemaker(GetCpsEditingData());

        StringBuilder deleteErrorStr = new StringBuilder();
        // FullArrayRemaker deletes the record and recalculates coordinates; on failure the table
        // is unchanged and its message is shown.
        if (!fulldelete.RecalFullZahyoDeleteRecord(nowPage,deleteErrorStr) ) {
            Toast.makeText(pappPointa,deleteErrorStr.toString(),Toast.LENGTH_SHORT).show();
            return;
        }

        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

        GetCpsEditingData().m_pointArray.size();
        // When record 0 is deleted, the new first record is tied to the start point by name.
        if(nowPage == 0 && GetCpsEditingData().m_pointArray.size()>0 ){
            GetCpsEditingData().m_pointArray.get(0).m_kikaiName = GetCpsEditingData().m_StartPoint.m_tenname;
        }
        ((TextView)findViewById(R.id.pagecurrentdispall)).setText("/"+String.valueOf(GetCpsEditingData().m_pointArray.size()));
        SetDisplay(nowPage,new StringBuilder() );
        AppData2.GetEdittingCompassData().m_pointArray.size();

        ++m_Debug;
    }
}
