/*
 * Shows the result of a GPS measurement session for confirmation. The user can name the point,
 * pick its kind and up to eight attribute values, and optionally offset its coordinates before
 * storing it as a drawing point or as the next vertex of a GPS line. The constructor inflates the
 * layout and wires every button to onClick. OnLayoutInitialAfter checks the buffered samples in
 * pappPointa.m_GpsCountMaxBuffer for DOP and fix-quality warnings, then calls SetDisplay to fill
 * the fields. In onClick, OK builds the point, registers undo and GGA auxiliary data, redraws and
 * calls OnOK, while discard and resurvey pop the view. The static hold fields carry the last kind
 * and attributes to the next screen of the same activity, and the static helpers compute the
 * means, deviations and min-max spreads shown as precision figures.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.cotrol5.JScrollViewGroupContenner;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.cmLoadOfSmz;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.Define;

import java.util.ArrayList;
import java.util.Locale;

/**
 * GPS測量受信画面
 */
public class Br2GpsKakunin extends AxViewBase2 implements View.OnClickListener {

    /**
     * Host activity, cast from the constructor's Context before the try block, so a context that
     * is not a BearAruqPlaceActivity throws ClassCastException out of the constructor. Every later
     * method reaches the GPS buffer, handlers, dialogs, sounds and the CAD screen through this
     * reference.
     */
    public BearAruqPlaceActivity pappPointa = null;

    //----------------------------------
    // GPS取得画面_測量/GPSライン切り替え
    //----------------------------------
    protected Define.GPS            m_GetGps_ButtonMode = Define.GPS.POINT;

    //----------------------------------
    // ボタン位置
    //----------------------------------
    protected int                   m_initial_okbutton_Y_pos2 = - 1;

    //----------------------------------
    // ボタン配列プロパティ
    //----------------------------------
    int                   m_nArrayCnt = 8;
    /**
     * The three arrays are used in parallel: slot i holds the caption, edit field and selector
     * button of attribute i. They are filled in InitInfoResourceVariable, and every loop over them
     * runs to m_nArrayCnt, so that count must stay at most 8 or the loops index past the arrays.
     */
    private TextView[] m_naZokuseiCaption = new TextView[8];
    private EditText[]  m_naZokuseiEdit = new EditText[8];
    private View[]       m_naZokuseiBtn = new View[8];

    //----------------------------------
    // 偏差表示モード（0:セット内格差 それ以外:標準偏差）
    //----------------------------------
    public int m_hensaMode = 0;

    //----------------------------------
    // 連続用セーブ
    //----------------------------------
    public static int m_HoldKuiID;
    /**
     * These static fields, together with m_HoldKuiID, outlive this view. The OK handler stores the
     * kind ID, the attribute list of the point just added and the owning activity. SetDisplay
     * reapplies them only when the next screen belongs to that same activity object, and otherwise
     * clears all three.
     */
    public static ArrayList<String> m_Holdzokusei;
    /**
     * Compared by reference in SetDisplay; null means nothing is held, and a different activity
     * object makes SetDisplay discard the held kind and attributes.
     */
    public static Activity m_act_HoldfrontPointa;

    /**
     * コンストラクタ
     *
     * @param aruqMainActivity
     */
    public Br2GpsKakunin(Context aruqMainActivity)
    {
        //----------------------------------
        // 親クラスコンストラクタ実行
        //----------------------------------
        super(aruqMainActivity);

        //----------------------------------
        // プロパティ
        //----------------------------------
        pappPointa = (BearAruqPlaceActivity)aruqMainActivity;

        // An exception anywhere in this block stops the remaining wiring and is caught below with
        // no logging. Views after the failing lookup then get no click listener, and
        // InitInfoResourceVariable is not reached.
        try
        {
            //----------------------------------
            // XMLを開く
            //----------------------------------
            LayoutInflater inflater = pappPointa.getLayoutInflater();

            // （XMLから構築する場合）
            inflater.inflate(R.layout.br2_gps_getkakunin, this);

            //----------------------------------
            // 区種選択押下
            //----------------------------------
            View view1 = this.findViewById(R.id.br_gpskaku_kuisyu_lst);
            // The kind-list, OK, resurvey, discard, offset, restore and eight attribute buttons
            // all share this view as their listener. onClick tells them apart by view ID, so a new
            // button must be registered here and given a branch there.
            view1.setOnClickListener(this);

            // ViewGroups skip onDraw by default; clearing the will-not-draw flag lets this view's
            // own onDraw run.
            this.setWillNotDraw(false);					//子クラスにOnDraw優先下ろす手法

            //----------------------------------
            // 確定ボタン
            //----------------------------------
            View view2 = this.findViewById(R.id.br_gpskaku_ok);
            view2.setOnClickListener(this);

            //----------------------------------
            // 再測ボタン
            //----------------------------------
            View view4 = this.findViewById(R.id.br_gpskaku_saisoku);
            view4.setOnClickListener(this);

            //----------------------------------
            // 破棄ボタン
            //----------------------------------
            View view3 = this.findViewById(R.id.br_gpskaku_haki);
            view3.setOnClickListener(this);

            //----------------------------------
            // 区種既定値適用
            //----------------------------------
            TextView tvx2 = (TextView)findViewById(R.id.br_gpskaku_kuisyu);
            // Shows the name of kind ID 0 as the starting kind. SetDisplay may replace it with the
            // held kind, and the OK handler turns whatever name is shown back into an ID through
            // GetIdFromName, so the text must be a name the controller knows.
            String strKaisouName2 = AppData2.m_pKuiControllerl.GetNameFromID(0);
            tvx2.setText(strKaisouName2);

            //----------------------------------
            // 属性変更ボタン
            //----------------------------------
            View view11 = this.findViewById(R.id.br_tenzokuchange_btn1);
            view11.setOnClickListener(this);
            View view21 = this.findViewById(R.id.br_tenzokuchange_btn2);
            view21.setOnClickListener(this);
            View view31 = this.findViewById(R.id.br_tenzokuchange_btn3);
            view31.setOnClickListener(this);
            View view41 = this.findViewById(R.id.br_tenzokuchange_btn4);
            view41.setOnClickListener(this);
            View view51 = this.findViewById(R.id.br_tenzokuchange_btn5);
            view51.setOnClickListener(this);
            View view61 = this.findViewById(R.id.br_tenzokuchange_btn6);
            view61.setOnClickListener(this);
            View view71 = this.findViewById(R.id.br_tenzokuchange_btn7);
            view71.setOnClickListener(this);
            View view81 = this.findViewById(R.id.br_tenzokuchange_btn8);
            view81.setOnClickListener(this);

            //----------------------------------
            // オフセットボタン
            //   ・座標オフセットを行う場合
            //----------------------------------
            this.findViewById(R.id.br_gpskaku_offset).setOnClickListener(this);

            // [ボタン]XYZ値復旧ボタン初期処理
            this.findViewById(R.id.br_gpskaku_val_moto).setOnClickListener(this);
            // The restore button stays hidden until an offset has been applied. Its visibility is
            // the only state the offset branch of onClick checks to decide whether to ask before
            // offsetting again.
            this.findViewById(R.id.br_gpskaku_val_moto).setVisibility(INVISIBLE);

            //----------------------------------
            // マルチタッチスクロール許可
            //----------------------------------
            ((JScrollViewGroupContenner)this.findViewById(R.id.br2_gps_getkakunin_view)).SetChildScrollControl((ScrollView) this.findViewById(R.id.layputchange_scrolllayout));

            //----------------------------------
            // キーボードを閉じる
            //----------------------------------
            findViewById(R.id.br_main_mapviewlayout).setOnClickListener(view1x -> {
                // Tapping the map-view layout area hides the soft keyboard opened by the name or
                // attribute fields, using this view's window token.
                InputMethodManager inputMethodManager = (InputMethodManager) pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(Br2GpsKakunin.this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            });

            //----------------------------------
            // 実データ構築
            //----------------------------------
            InitInfoResourceVariable();
        }
        catch(Exception e)
        {
        }
    }

    //-------------------------------------------------------------------------------- InitInfoResourceVariable
    /**
     * 変数初期化<br/>
     */
    private void InitInfoResourceVariable()
    {
        // Must run after inflation, because every lookup here reads the inflated layout. A failure
        // is logged through AppData.SCH2 and leaves the later slots null, which makes later loops
        // over the arrays throw.
        try
        {
            m_naZokuseiBtn[0] = this.findViewById(R.id.br_tenzokuchange_btn1);
            m_naZokuseiBtn[1] = this.findViewById(R.id.br_tenzokuchange_btn2);
            m_naZokuseiBtn[2] = this.findViewById(R.id.br_tenzokuchange_btn3);
            m_naZokuseiBtn[3] = this.findViewById(R.id.br_tenzokuchange_btn4);
            m_naZokuseiBtn[4] = this.findViewById(R.id.br_tenzokuchange_btn5);
            m_naZokuseiBtn[5] = this.findViewById(R.id.br_tenzokuchange_btn6);
            m_naZokuseiBtn[6] = this.findViewById(R.id.br_tenzokuchange_btn7);
            m_naZokuseiBtn[7] = this.findViewById(R.id.br_tenzokuchange_btn8);

            //----------------------------------------------
            // [TextView]属性Caption
            //----------------------------------------------
            m_naZokuseiCaption[0] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap1);
            m_naZokuseiCaption[1] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap2);
            m_naZokuseiCaption[2] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap3);
            m_naZokuseiCaption[3] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap4);
            m_naZokuseiCaption[4] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap5);
            m_naZokuseiCaption[5] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap6);
            m_naZokuseiCaption[6] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap7);
            m_naZokuseiCaption[7] = (TextView)this.findViewById(R.id.br_tenzokuchange_cap8);

            m_naZokuseiEdit[0] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku1);
            m_naZokuseiEdit[1] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku2);
            m_naZokuseiEdit[2] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku3);
            m_naZokuseiEdit[3] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku4);
            m_naZokuseiEdit[4] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku5);
            m_naZokuseiEdit[5] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku6);
            m_naZokuseiEdit[6] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku7);
            m_naZokuseiEdit[7] = (EditText)this.findViewById(R.id.br_tenzokuchange_zoku8);

            //----------------------------------
            // 点属性がセレクター以外の場合対応
            //----------------------------------
            int nTenShozokucnt2 = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.size();
            // Only attribute definitions that exist and have a null m_zokuSelecters get their
            // button hidden; slots past the definition count keep the button as laid out. Example:
            // with three definitions where only the second has no selector list, button 2 is
            // hidden and buttons 1, 3 and 4 to 8 stay visible.
            for(int i = 0; i < m_nArrayCnt; i++)
            {
                if(nTenShozokucnt2 > i)
                {
                    if(AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(i).m_zokuSelecters == null)
                    {
                        m_naZokuseiBtn[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    //-------------------------------------------------------------------------------- ChangeCaptionVal
    /**
     * 属性変更に対して表示値変更<br/>
     * （引数を指定しないで注意）<br/>
     * @param seted 入力済属性値
     */
    public void ChangeCaptionVal(ArrayList<String> seted)
    {
        try
        {
            // Captions are set only for defined attributes, so slots past the definition count
            // keep their layout caption. seted must not be null, since its size is read in every
            // pass.
            int nTenShozokucnt = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.size();
            for(int i = 0; i < m_nArrayCnt; i++)
            {
                //---------------------------------------
                // Caption
                //---------------------------------------
                if(i < nTenShozokucnt)
                {
                    String strCaption = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(i).m_Title;
                    m_naZokuseiCaption[i].setText(strCaption);
                }
                //---------------------------------------
                // 属性値
                //---------------------------------------
                if(i < seted.size())
                {
                    // Every one of the eight edit fields is overwritten: value i when seted has
                    // one, otherwise an empty string. SetDisplay passes an empty list, which
                    // blanks all fields before any held values are applied.
                    m_naZokuseiEdit[i].setText(seted.get(i));
                }
                else
                {
                    m_naZokuseiEdit[i].setText("");
                }
            }
        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    //-------------------------------------------------------------------------------- onLayout
    /**
     * レイアウト変更イベント(サブクラスOverrideStart2)
     *
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        //---------------------------------------
        // 上位クラス処理実行
        //---------------------------------------
        super.onLayout(changed, left, top, right, bottom);

        //---------------------------------------
        // レイアウト座標初期化
        //---------------------------------------
        this.LayoutAutoResizeing();
    }

    //-------------------------------------------------------------------------------- OnLayoutInitialAfter
    /**
     * レイアウト初期化後処理(サブクラスOverrideStart2)
     */
    @Override
    protected void OnLayoutInitialAfter()
    {
        //----------------------------------------------
        //* 取得結果の精度チェックと表示
        //----------------------------------------------
        if(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.size()>0)
        {
            //---------------------------------------
            // バッファ数
            //---------------------------------------
            int 取得回数 = pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.size();

            //---------------------------------------
            // 精度警告チェックロジック
            //---------------------------------------
            int nDoqMode = AppData.m_Configsys.GetPropInt("pＤＯＰモード");		//dop  0:HDOP 1:PDOP
            // The DOP mode read above picks which limit and which per-sample value are compared:
            // mode 1 uses PDOP and any other value uses HDOP. The chosen limit is formatted to two
            // decimals only for the warning text.
            double 設定HDOP  = AppData.m_Configsys.GetPropDouble("pm_propa_hdop_keikoku");
            double 設定PDOP  = AppData.m_Configsys.GetPropDouble("pm_propa_pdop_keikoku");
            String HDOP_caption ;
            String strlimit ;
            if(nDoqMode == 1)
            {
                HDOP_caption = "PDOP";
                strlimit = String.format("%.2f",設定PDOP);
            }
            else
            {
                HDOP_caption = "HDOP";
                strlimit = String.format("%.2f",設定HDOP);
            }
            int nHdopCnt = 0;
            int nFixCnt = 0;
            // One pass over the result samples counts samples at or above the DOP limit and
            // samples with quality 0 or 1. Example: a limit of 2.00 with HDOPs 1.5, 2.0 and 3.1
            // gives nHdopCnt 2, because equality counts as exceeding. Two out of three samples
            // then selects the "some points" wording rather than "all points".
            for(int i = 0;i<取得回数; i++)
            {
                //---------------------------------------
                // エラーがある数を調べる
                //---------------------------------------
                double HDOP = pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.get(i).m_HDOP;
                double PDOP = pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.get(i).m_PDOP;
                if(nDoqMode == 1)
                {
                    if(設定PDOP <= PDOP)
                    {
                        nHdopCnt++;
                    }
                }
                else
                {
                    if(設定HDOP <= HDOP)
                    {
                        nHdopCnt++;
                    }
                }
                //---------------------------------------
                // 測位モードチェック
                //---------------------------------------
                byte mode = pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.get(i).m_Quality;
                // Quality 0 or 1 counts as uncorrected, the same values that give the
                // single-positioning label for the first sample below.
                if(mode == 0 || mode == 1)
                {
                    nFixCnt++;
                }
            }

            //---------------------------------------
            // メッセージ表示
            //---------------------------------------
            String strMsg = "";
            String strMsg2 = "";
            // The uncorrected warning is added only when this config value equals 1; the DOP
            // warning has no such switch.
            int zz = AppData.m_Configsys.GetPropInt("未補正警告FLG");
            // strMsg collects the dialog body and strMsg2 the bracketed tags that prefix the
            // title. Both warnings can therefore appear in one dialog, with the DOP tag first and
            // the uncorrected tag after it.
            if(nHdopCnt > 0)
            {
                if(nHdopCnt == 取得回数)
                {
                    strMsg = String.format("平均化取得のすべての点が%s制限値(%s)をオーバーしています\n",HDOP_caption,strlimit);
                }
                else
                {
                    strMsg = String.format("平均化取得の点の一部が%s制限値(%s)をオーバーしています\n",HDOP_caption,strlimit);
                }
                strMsg2 = "[DOP]";
            }
            if(zz == 1)
            {
                if(nFixCnt>0)
                {
                    strMsg2 = strMsg2.concat("[未補正]");
                    if(nFixCnt == 取得回数)
                    {
                        strMsg += "平均化取得のすべての点が未補正です";
                    }
                    else
                    {
                        strMsg += "平均化取得の点の一部が未補正です";
                    }
                }
            }

            //----------------------------------
            // 設定チェック
            //----------------------------------
            if(strMsg.compareTo("")!=0)
            {
                // A non-empty message means at least one warning, so one sound plays and the text
                // is shown through JAlertDialog2.showHai. Otherwise only the other sound plays and
                // no dialog opens.
                pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE02.wav", R.raw.b_se02);
                JAlertDialog2.showHai(pappPointa,strMsg2 + "警告",strMsg);
            }
            else
            {
                pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE01.wav", R.raw.b_se01);
            }

            //* 固定解表示
            TextView tv = this.findViewById(R.id.textView2);
            // The status label reflects only the first buffered sample: 0 or 1 shows the
            // single-positioning label, 4 FIX, 5 Float, and any other value the corrected label.
            // The enclosing size check guarantees that index 0 exists.
            byte mode = pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.get(0).m_Quality;
            tv.setText("");
            if(mode == 0 || mode == 1)
            {
                tv.setText("－単独測位－");
            }
            else if(mode == 4)
            {
                tv.setText("★ FIX ★");
            }
            else if(mode == 5)
            {
                tv.setText("☆Float☆");
            }
            else
            {
                tv.setText("★補正あり★");
            }
        }

        //---------------------------------------
        // 画面設定
        //---------------------------------------
        SetDisplay();

        //---------------------------------------
        // OKボタン開始Y座標
        //---------------------------------------
        jbase.GetControlYpixcel(this,R.id.br_gpskaku_ok);
        // The OK button's Y position is read in a posted runnable, so it runs after the current
        // layout pass has placed the button. Until then m_initial_okbutton_Y_pos2 keeps its
        // initial value of -1.
        ActAndAruqActivity.m_handler.post(() -> m_initial_okbutton_Y_pos2 = jbase.GetControlYpixcel(this,R.id.br_gpskaku_ok));
    }

    //-------------------------------------------------------------------------------- SetDisplay
    /**
     * 画面表示<br/>
     *   ・既存Manageから構築する
     */
    protected void SetDisplay()
    {
        // An exception in any step below skips the rest of the display fill and is logged, so
        // later fields keep their layout text.
        try
        {
            ////////////////////////////////////////////////////////
            //---------------------------------------
            // 点名(同一点検査必要)
            //---------------------------------------
            JDPointZ gps = pappPointa.m_GpsCountMaxBuffer.GlobalHeikinKeisan();

            //* 点名検査
            String strHeadstr = AppData.m_Configsys.GetPropString("p頂点名頭文字");
            // The suggested name joins the configured prefix and the document's running point
            // counter through the format from Br2PropChibantenmei. The counter is not advanced
            // here, only in the OK handler once a point is stored.
            String strName       = String.format(Br2PropChibantenmei.GetformatTenketa(),strHeadstr,AppData2.m_MainDocument.m_TenmeiIncriRenban);
            EditText ettext = (EditText) this.findViewById(R.id.br_gpskaku_tenname);
            boolean GPS測点名称空白 = AppData.m_Configsys.GetPropBoolean("pGPS測点名称空白");
            // With the blank-name option on, the field starts empty, and the OK handler then skips
            // all counter handling.
            if(GPS測点名称空白 == false)
            {
                ettext.setText(strName);
            }
            else
            {
                ettext.setText("");
            }
            ////////////////////////////////////////////////////////

            //---------------------------------------
            // XYZ値
            //---------------------------------------
            //* 小数点以下丸め
            TextView tvx = this.findViewById(R.id.br_gpskaku_x);
            TextView tvy = this.findViewById(R.id.br_gpskaku_y);
            TextView tvz = this.findViewById(R.id.br_gpskaku_z);
            gps.x = jkeisan.suti_cut(gps.x,3,1);
            gps.y = jkeisan.suti_cut(gps.y,3,1);
            gps.z = jkeisan.suti_cut(gps.z,3,1);

            //* 表示
            View val_moto = this.findViewById(R.id.br_gpskaku_val_moto);
            // Locale.US forces '.' as the decimal separator. Double.parseDouble in OffsetExec and
            // in the OK handler needs that to read these texts back. The spread figures below use
            // the default locale because they are only displayed.
            String strX = String.format(Locale.US,"%.3f",gps.x);
            String strY = String.format(Locale.US,"%.3f",gps.y);
            String strZ = String.format(Locale.US,"%.3f",gps.z);
            String [] ssData = new String[] { strX, strY, strZ };
            // The tag keeps the un-offset strings as the restore point. The restore branch in
            // onClick writes them back, and OffsetExec always starts from whatever is currently
            // displayed.
            val_moto.setTag(ssData);
            tvx.setText(strX);
            tvy.setText(strY);
            tvz.setText(strZ);

            //---------------------------------------
            // 格差
            //---------------------------------------
            String strcap = "セット内格差";
            JDouble maxx = new JDouble();
            JDouble maxy = new JDouble();
            JDouble maxz = new JDouble();
            JDouble max2d = new JDouble();
            // Spreads come from m_GpsSokuXYtArrayList, a different list from the result samples
            // checked for DOP. res is false only when that list is empty or the computation threw.
            boolean res = GetSetnaiKakusa(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList, maxx, maxy, maxz, max2d);

            //標準偏差によるもの
            JDPointZ all = HyouzyunHensaXYZ(JDPointZTime.ArrayOfCast(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList));
            double d = GetCalHyouzyunHensa2D(all.x,all.y);
            if(m_hensaMode != 0)
            {
                strcap = "標準偏差";
                maxx.SetValue(all.x);
                maxy.SetValue(all.y);
                maxz.SetValue(all.z);
                max2d.SetValue(d);
            }
            TextView D = this.findViewById(R.id.br_gpskaku_kakusa2d_cap);              //格差表示
            // The 2D caption is set only in spread mode; in deviation mode the layout's own
            // caption stays.
            if( m_hensaMode == 0)
            {
                D.setText("D   :");
            }

            // When res is false, the four figure fields keep their previous text, even in
            // deviation mode where deviations were computed.
            if(res ==true)
            {
                TextView vx = this.findViewById(R.id.br_gpskaku_kakusax);              //格差表示
                TextView vy = this.findViewById(R.id.br_gpskaku_kakusay);              //格差表示
                TextView vz = this.findViewById(R.id.br_gpskaku_kakusaz);              //格差表示
                TextView vd = this.findViewById(R.id.br_gpskaku_kakusa2d);             //格差表示

                vx.setText(String.format("%.3f",maxx.getValue()));         //格差
                vy.setText(String.format("%.3f",maxy.getValue()));         //格差
                vz.setText(String.format("%.3f",maxz.getValue()));         //格差
                vd.setText(String.format("%.3f",max2d.getValue()));        //格差
            }

            //---------------------------------------
            // 取得回数
            //---------------------------------------
            TextView cnt = this.findViewById(R.id.br_gpskaku_getcounttext);
            // The caption chosen above is spliced into the format string itself, so it must
            // contain no '%'. For example, 5 samples in spread mode show the set-spread caption
            // followed by the count padded to two characters.
            cnt.setText(String.format(strcap.concat("　取得回数　%2d回"),pappPointa.m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList.size()));

            //---------------------------------------
            // タイトル
            //---------------------------------------
            TextView getkaku_gpsten_title = this.findViewById(R.id.getkaku_gpsten_title);
            // Only line mode changes the title; point mode keeps the layout title.
            if(m_GetGps_ButtonMode == Define.GPS.LINE)
            {
                getkaku_gpsten_title.setText("GPSライン（頂点)");
            }

            //---------------------------------------
            // 属性
            //---------------------------------------
            ArrayList<String> seted = new ArrayList<>();
            // An empty list makes ChangeCaptionVal blank all eight fields, so only held values or
            // the user's own input end up in them.
            ChangeCaptionVal(seted);

            //----------------------------------
            // 連続
            //----------------------------------
            if(m_act_HoldfrontPointa == pappPointa)
            {
                // Two config switches decide separately whether the held kind and the held
                // attributes are reapplied.
                boolean kuisyurenzoku = AppData.m_Configsys.GetPropBoolean("gpssettei_kuisyurenzoku");
                boolean biko = AppData.m_Configsys.GetPropBoolean("gpssettei_bikorenzoku");

                //----------------------------------
                // 区種既定値適用
                //----------------------------------
                if(kuisyurenzoku == true)
                {
                    TextView tvx2 = (TextView)findViewById(R.id.br_gpskaku_kuisyu);
                    String strKaisouName2 = AppData2.m_pKuiControllerl.GetNameFromID(m_HoldKuiID);
                    tvx2.setText(strKaisouName2);
                }

                //----------------------------------
                // 属性既定値適用
                //----------------------------------
                if(biko == true)
                {
                    if(m_Holdzokusei!=null)
                    {
                        int cnt1 = m_Holdzokusei.size();
                        for(int i=0;i<cnt1;i++)
                        {
                            // A held list longer than eight entries is cut to the eight edit
                            // fields; shorter lists leave the remaining fields blank.
                            if(i<8)
                            {
                                m_naZokuseiEdit[i].setText(m_Holdzokusei.get(i));
                            }
                        }
                    }
                }
            }
            else
            {
                // Resetting to ID 0 matches the kind that the constructor shows by default.
                m_Holdzokusei = null;
                m_act_HoldfrontPointa = null;
                m_HoldKuiID = 0;
            }
        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    //-------------------------------------------------------------------------------- GetZokuIchiran
    /**
     * 属性値集合を集める
     * @return
     */
    public ArrayList<String> GetZokuIchiran()
    {
        // Always returns exactly m_nArrayCnt entries in slot order, empty strings included, each
        // cleaned by StringContentNaiyoSyuusei. The OK handler stores this list on the new point
        // and also keeps the same list as the held attributes.
        ArrayList<String> vzList = new ArrayList<>();
        for(int i1 = 0;i1<m_nArrayCnt;i1++)
        {
            String Inputval = StringContentNaiyoSyuusei(m_naZokuseiEdit[i1].getText().toString());
            vzList.add(Inputval);
        }
        return vzList;
    }

    //-------------------------------------------------------------------------------- StringContentNaiyoSyuusei
    /**
     * 入力内容を修正する<br/>
     * 引数の文字変換<br/>
     * @param text
     * @return
     */
    protected String StringContentNaiyoSyuusei(String text)
    {
        // Removes line breaks, turns ASCII commas into full-width commas and turns the minus sign
        // character into an ASCII hyphen. The returned text therefore keeps none of those
        // characters; for example "A,1−2" becomes "A，1-2".
        text = text.replace("\n","");							//改行コード無効
        text = text.replace(",","，");							//カンマを全角に
        text = text.replaceAll("\\−", "-");					    //特殊ハイフン→半角ハイフン

        return text;
    }

    //-------------------------------------------------------------------------------- ClickOfZokuList
    /**
     * 属性選択ボタン押下イベント(個別用)<br/>
     * @param bbt クリックされたボタンView
     * @param nShozokuIndex m_naZokuseiで指定した対象属性項目SID
     */
    public void ClickOfZokuList(Button bbt,int nShozokuIndex)
    {
        //----------------------------------
        // 属性編集取得
        //----------------------------------
        int btid = bbt.getId();
        // The edit field is found from the button's own ID, not from nShozokuIndex. An ID outside
        // the eight attribute buttons leaves etZoku null when it is passed to the selector
        // package.
        EditText etZoku = null;
        if(btid == R.id.br_tenzokuchange_btn1){etZoku = m_naZokuseiEdit[0];}
        else if(btid == R.id.br_tenzokuchange_btn2){etZoku = m_naZokuseiEdit[1];}
        else if(btid == R.id.br_tenzokuchange_btn3){etZoku = m_naZokuseiEdit[2];}
        else if(btid == R.id.br_tenzokuchange_btn4){etZoku = m_naZokuseiEdit[3];}
        else if(btid == R.id.br_tenzokuchange_btn5){etZoku = m_naZokuseiEdit[4];}
        else if(btid == R.id.br_tenzokuchange_btn6){etZoku = m_naZokuseiEdit[5];}
        else if(btid == R.id.br_tenzokuchange_btn7){etZoku = m_naZokuseiEdit[6];}
        else if(btid == R.id.br_tenzokuchange_btn8){etZoku = m_naZokuseiEdit[7];}

        //----------------------------------
        // セレクター実行
        //----------------------------------
        cmLoadOfSmz.JZokuseiSelectPackage sp = new cmLoadOfSmz.JZokuseiSelectPackage(pappPointa, AppData2.m_zokuDtaController.m_pProcessOfsmzTanten, nShozokuIndex, etZoku, bbt);
        // The selector package is built from the attribute definitions, the index into them, the
        // target edit field and the pressed button, and then started.
        sp.ZokuTantenSelecterXX();
    }

    //-------------------------------------------------------------------------------- OffsetExec
    /**
     * オフセット実行
     */
    public void OffsetExec()
    {
        //----------------------------------
        // ビュー取得
        //----------------------------------
        Br2TantenOffsetHanyoView offview = (Br2TantenOffsetHanyoView)pappPointa.m_axBroad2.PushView(Br2TantenOffsetHanyoView.class.getName(),true);

        //----------------------------------
        // 各種取得
        //----------------------------------
        TextView tvx = this.findViewById(R.id.br_gpskaku_x);
        TextView tvy = this.findViewById(R.id.br_gpskaku_y);
        TextView tvz = this.findViewById(R.id.br_gpskaku_z);
        double X = 0; double Y = 0;double Z = 0;
        try
        {
            // The offset view is seeded with the currently displayed coordinates. onClick restores
            // the un-offset values first when an offset is already active, so offsets do not
            // stack. A parse failure is logged and the callback below is never installed.
            X = Double.parseDouble(tvx.getText().toString());
            Y = Double.parseDouble(tvy.getText().toString());
            Z = Double.parseDouble(tvz.getText().toString());
            offview.m_initX = X;
            offview.m_initY = Y;
            offview.m_initZ = Z;
        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
            return;
        }

        //----------------------------------
        // コールバック結果で自分を更新
        //----------------------------------
        offview.SetCallback(nums -> {
            try
            {
                //----------------------------------
                // 入力チェック
                //----------------------------------
                if(nums.length != 3)
                {
                    // Any result without exactly three values only shows a toast and leaves the
                    // displayed coordinates as they were.
                    Toast.makeText(pappPointa, "オフセット値は無効になりました", Toast.LENGTH_SHORT).show();
                    return;
                }

                //----------------------------------
                // 返値取得
                //----------------------------------
                double appx = (Double)nums[0];
                double appy = (Double)nums[1];
                double appz = (Double)nums[2];
                appx = jkeisan.suti_cut(appx,3,1);
                appy = jkeisan.suti_cut(appy,3,1);
                appz = jkeisan.suti_cut(appz,3,1);

                //----------------------------------
                // 表示
                //----------------------------------
                tvx.setText(String.format(Locale.US,"%.3f",appx));
                tvy.setText(String.format(Locale.US,"%.3f",appy));
                tvz.setText(String.format(Locale.US,"%.3f",appz));

                //----------------------------------
                // ボタン表示
                //----------------------------------
                View val_moto = this.findViewById(R.id.br_gpskaku_val_moto);
                // Showing the restore button marks the coordinates as offset. The tag set in
                // SetDisplay still holds the originals for the restore branch of onClick.
                val_moto.setVisibility(VISIBLE);

            }
            catch(Throwable e)
            {
                AppData.SCH2(e.toString());
            }
        });
    }

    //-------------------------------------------------------------------------------- onClick
    /**
     * クリックイベント
     */
    @Override
    public void onClick(View view)
    {
        try
        {
            //----------------------------------
            // 元値復帰
            //----------------------------------
            int id = view.getId();
            // The restore branch always returns early. A missing tag only skips the restore, and a
            // tag that is not the three-string array from SetDisplay is caught and logged.
            if(id == R.id.br_gpskaku_val_moto)
            {
                View val_moto = this.findViewById(R.id.br_gpskaku_val_moto);
                if(val_moto.getTag() != null)
                {
                    try
                    {
                        String [] ssData = (String[])val_moto.getTag();
                        TextView tvx = this.findViewById(R.id.br_gpskaku_x);
                        TextView tvy = this.findViewById(R.id.br_gpskaku_y);
                        TextView tvz = this.findViewById(R.id.br_gpskaku_z);
                        String strX = ssData[0];
                        String strY = ssData[1];
                        String strZ = ssData[2];
                        tvx.setText(strX);
                        tvy.setText(strY);
                        tvz.setText(strZ);

                        //----------------------------------
                        // ボタン非表示
                        //----------------------------------
                        View v2 = this.findViewById(R.id.br_gpskaku_val_moto);
                        v2.setVisibility(INVISIBLE);
                    }
                    catch(Throwable e)
                    {
                        AppData.SCH2(e.toString());
                    }
                }
                return;
            }
            //----------------------------------
            // オフセット
            //----------------------------------
            else if(id  == R.id.br_gpskaku_offset)
            {
                View v2 = this.findViewById(R.id.br_gpskaku_val_moto);
                int visi = v2.getVisibility();
                // A visible restore button means an offset is active. After confirmation, the
                // restore branch runs through a direct call to onClick, and a fresh offset then
                // starts from the original values. Cancelling the dialog changes nothing.
                if(visi == VISIBLE)
                {
                    JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認","以前のオフセット値を削除して設定しなおしますか？","はい","キャンセル",(resourc, tag) -> {
                        if (JAlertDialog2.isOk(resourc, tag))
                        {
                            //----------------------------------
                            // 元値復帰実行
                            //----------------------------------
                            Br2GpsKakunin.this.onClick(findViewById(R.id.br_gpskaku_val_moto));

                            //----------------------------------
                            // オフセットビュー表示
                            //----------------------------------
                            OffsetExec();
                        }
                    });
                }
                else
                {
                    //----------------------------------
                    // オフセットビュー表示
                    //----------------------------------
                    OffsetExec();
                }
                return;
            }

            m_Debug++;

            //----------------------------------
            // 属性1～8Click
            //----------------------------------
            if(id == R.id.br_tenzokuchange_btn1)
            {
                // Each attribute button passes its zero-based slot. The cast requires these views
                // to be Buttons; otherwise the outer catch logs the ClassCastException.
                Button bt1 = (Button)view;
                ClickOfZokuList(bt1,0);
            }
            else if(id == R.id.br_tenzokuchange_btn2)
            {
                Button bt2 = (Button)view;
                ClickOfZokuList(bt2,1);
            }
            else if(id == R.id.br_tenzokuchange_btn3)
            {
                Button bt3 = (Button)view;
                ClickOfZokuList(bt3,2);
            }
            else if(id == R.id.br_tenzokuchange_btn4)
            {
                Button bt4 = (Button)view;
                ClickOfZokuList(bt4,3);
            }
            else if(id == R.id.br_tenzokuchange_btn5)
            {
                Button bt5 = (Button)view;
                ClickOfZokuList(bt5,4);
            }
            else if(id == R.id.br_tenzokuchange_btn6)
            {
                Button bt6 = (Button)view;
                ClickOfZokuList(bt6,5);
            }
            else if(id == R.id.br_tenzokuchange_btn7)
            {
                Button bt7 = (Button)view;
                ClickOfZokuList(bt7,6);
            }
            else if(id == R.id.br_tenzokuchange_btn8)
            {
                Button bt8 = (Button)view;
                ClickOfZokuList(bt8,7);
            }

            //----------------------------------
            // 区種一覧
            //----------------------------------
            if(id == R.id.br_gpskaku_kuisyu_lst)
            {
                TextView textView2 = (TextView)findViewById(R.id.br_gpskaku_kuisyu);
                // The current kind name is turned back into an ID so the selector can start at
                // that kind.
                int kuiID = AppData2.m_pKuiControllerl.GetIdFromName(textView2.getText().toString());

                //----------------------------------
                // 区種選択
                //----------------------------------
                AppData2.m_pKuiControllerl.KuisyuSelecterXX(pappPointa, new JSimpleCallback.JSimpleCallbackObjectKahen() {
                    @Override
                    public void CallbackJump(Object[] argThisFunct, Object[] reses) {
                        // The callback ignores results whose length is not one or that are null.
                        // It shows the name of the returned Integer ID, which the OK handler later
                        // maps back to an ID.
                        if (reses.length != 1) {
                            return;
                        }

                        Object result = reses[0];
                        if(result == null){return;}

                        try
                        {
                            TextView tvz = (TextView)Br2GpsKakunin.this.findViewById(R.id.br_gpskaku_kuisyu);
                            int newid = (Integer)result;
                            String name = AppData2.m_pKuiControllerl.GetNameFromID(newid);
                            tvz.setText(name);
                        }
                        catch(Throwable e)
                        {
                            AppData.SCH2(e.toString());
                        }
                    }
                }, view, kuiID);
            }

            //----------------------------------
            // OK
            //----------------------------------
            if(id == R.id.br_gpskaku_ok)
            {
                //----------------------------------
                // アンドゥフラグ設定
                //----------------------------------
                int nTenmeiIncriRenban = AppData2.m_MainDocument.m_TenmeiIncriRenban;						//点名連番(増えないかもなので)
                // The point, line and polygon counters are recorded as they are before this point
                // is added. The local copy of the point counter is taken first because the code
                // below may advance it.
                AppData2.m_undoSystemControl.SetFrontIncleRenban(AppData2.m_MainDocument.m_TenmeiIncriRenban,AppData2.m_MainDocument.m_LineIncriRenban, AppData2.m_MainDocument.m_PoygonIncriRenban);

                //----------------------------------
                // 座標点を探索
                //----------------------------------
                JDPointZ xyz = new JDPointZ();
                TextView tvx = this.findViewById(R.id.br_gpskaku_x);
                TextView tvy = this.findViewById(R.id.br_gpskaku_y);
                TextView tvz = this.findViewById(R.id.br_gpskaku_z);

                //----------------------------------
                // 点名と座標値
                //----------------------------------
                String strTenmei = StringContentNaiyoSyuusei(((EditText)findViewById(R.id.br_gpskaku_tenname)).getText().toString());
                boolean GPS測点名称空白 = AppData.m_Configsys.GetPropBoolean("pGPS測点名称空白");
                if(GPS測点名称空白 == false)
                {
                    // Counter update, worked through with a counter of 12: a name whose extracted
                    // number is 12 advances it to 13, one yielding 20 sets it to 21, and one
                    // yielding 5 leaves it at 12. With the blank-name option on, none of this
                    // runs.
                    int suuzi = jbase.StringToBackSuuzi(strTenmei);										//今回の点名連番
                    if(suuzi == nTenmeiIncriRenban)
                    {
                        AppData2.m_MainDocument.m_TenmeiIncriRenban++;										//他の点と重複しているので更新
                    }
                    else
                    {
                        if(nTenmeiIncriRenban <= suuzi)
                        {
                            AppData2.m_MainDocument.m_TenmeiIncriRenban =  suuzi + 1;						//名前の数字が大きい場合そこから新たな連番とする
                        }
                    }
                }
                // Parsing depends on the Locale.US text written by SetDisplay or the offset
                // callback. An unparsable value throws, and the outer catch logs it before
                // anything is stored.
                xyz.x = Double.parseDouble(tvx.getText().toString());
                xyz.y = Double.parseDouble(tvy.getText().toString());
                xyz.z = Double.parseDouble(tvz.getText().toString());

                //----------------------------------
                // 区種
                //----------------------------------
                TextView tvz2 = (TextView)findViewById(R.id.br_gpskaku_kuisyu);
                int kuiID = AppData2.m_pKuiControllerl.GetIdFromName(tvz2.getText().toString());

                //----------------------------------
                // [pointa]同一点探索
                //   ・同じ座標値に点を打てない制約
                //----------------------------------
                if(AppData2.GetZukeidata(0).GetOnaziPointdata(xyz.x, xyz.y) != null)
                {
                    // Only x and y are passed to the search, so a stored point at the same plane
                    // position blocks the add whatever its height. This check runs after the
                    // counter handling above.
                    Toast.makeText(pappPointa, "座標上に既存点があります。点追加はできません", Toast.LENGTH_SHORT).show();
                    return;
                }

                //----------------------------------
                // データ更新（点）
                //----------------------------------
                JZukeiContent strzData = null;
                // Point mode and line mode create the same single-point content and differ only in
                // the operation code passed; the mode also selects the undo registration below.
                if(m_GetGps_ButtonMode==Define.GPS.POINT) {
                    strzData = JZukeiContent.Make1Zukei_1Tanten(strTenmei, xyz.x, xyz.y, xyz.z, dcOpeCodeOneTec.OPECODE.NH3_GPSGETTANTEN.getInt());
                }else{
                    strzData = JZukeiContent.Make1Zukei_1Tanten(strTenmei, xyz.x, xyz.y, xyz.z, dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());
                }
                // The content is added to the figure data at index 0, the same data that was
                // searched for a duplicate position above.
                AppData2.GetZukeidata(0).Add_ZData(strzData);

                //----------------------------------
                // 属性設定
                //----------------------------------
                ApexFOne ammonika = strzData.m_apexfarray.get(0);
                // The kind ID, a SetSokuHoho value of 1 and the cleaned attribute list are written
                // to the first vertex of the new content, which is the only vertex
                // Make1Zukei_1Tanten is asked to build.
                ammonika.m_zokusei.m_apexZokusei.m_kuiID = kuiID;
                ammonika.m_zokusei.m_apexZokusei.SetSokuHoho(1);
                ArrayList<String> currentzokusei = GetZokuIchiran();
                ammonika.m_zokusei.m_ZokuInputArray = currentzokusei;

                //----------------------------------
                // （連続用保存）
                //----------------------------------
                m_HoldKuiID = kuiID;
                // The same list object goes both to the point and to the hold, so the next screen
                // in this activity can prefill from it.
                m_Holdzokusei = currentzokusei;
                m_act_HoldfrontPointa = pappPointa;

                //----------------------------------
                // アンドゥ関連
                //----------------------------------
                long nLastupdate = strzData.m_updateDate;
                // Point mode registers a single undo entry. Line mode first appends the new vertex
                // ID to the editing line list returned by GetEditingLine(1), and its size then
                // decides the registration.
                if(m_GetGps_ButtonMode==Define.GPS.POINT)
                {
                    AppData2.m_undoSystemControl.addBlast2018_1(strzData, nLastupdate, 16, dcOpeCodeOneTec.OPECODE.NH3_GPSGETTANTEN.getInt());
                }
                else if(m_GetGps_ButtonMode==Define.GPS.LINE)
                {
                    //----------------------------------
                    // GPSライン考慮
                    //----------------------------------
                    ArrayList<String> editlinelist = AppData2.m_MainDocument.GetEditingLine(1);

                    //----------------------------------
                    // 追加
                    //----------------------------------
                    editlinelist.add(strzData.m_apexfarray.get(0).m_id);

                    //----------------------------------
                    // アンドゥ登録
                    //----------------------------------
                    int ucount = editlinelist.size();
                    // The first vertex of a line is registered as a line start. The second and
                    // every later vertex go through addBlast2018_1 with the line operation code.
                    if(ucount == 1)
                    {
                        //----------------------------------
                        // 最初はライン開始にする
                        //----------------------------------
                        AppData2.m_undoSystemControl.addBlast2018_LineStart(strzData, strzData.m_updateDate, dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());
                    }
                    else if(ucount == 2)
                    {
                        //----------------------------------
                        // [ライン→面初回]
                        //----------------------------------
                        AppData2.m_undoSystemControl.addBlast2018_1(strzData, nLastupdate, 16, dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());
                    }
                    else
                    {
                        //----------------------------------
                        // 3点目以降
                        //----------------------------------
                        AppData2.m_undoSystemControl.addBlast2018_1(strzData, nLastupdate, 16, dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());
                    }

                    //----------------------------------
                    // 準備アイコン更新（GPSライン時のみ）
                    //----------------------------------
                    pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
                }

                //----------------------------------
                // （参考値のみ）JGGAhojoセット
                //----------------------------------
                if(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.size()>0)
                {
                    // Auxiliary GGA data is built from the first result sample, the sample count,
                    // the x, y and z spreads, the standard deviations and the display mode. It is
                    // stored in the document under the new vertex ID. A null result or an
                    // exception is only logged and does not stop the save.
                    try
                    {
                        JDouble max_x = new JDouble();
                        JDouble max_y = new JDouble();
                        JDouble max_z = new JDouble();
                        JDouble max_2d = new JDouble();
                        GetSetnaiKakusa(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList,max_x,max_y,max_z,max_2d);
                        JDPointZ max = new JDPointZ(max_x.getValue(),max_y.getValue(),max_z.getValue());


                        JDPointZ all_hyojun = HyouzyunHensaXYZ(JDPointZTime.ArrayOfCast(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList));
                        IOGpsSentenceAndroid.JGGAhojo JGGAhojo = GpsSokuiResult2.GetGpsSokuiResult2JGGAhojo(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.get(0), strzData.m_apexfarray.get(0), pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.size() , max, all_hyojun, m_hensaMode);
                        if (JGGAhojo != null) {
                            String nameStz = strzData.m_apexfarray.get(0).m_id;
                            AppData2.m_MainDocument.GetIOGpsSentence().GpsDataPut(nameStz, JGGAhojo);
                            AppData.SCH2NoToast("(Br2GpsKakunin)JGGAhojo#" + JGGAhojo.toString());
                        }
                        else
                        {
                            AppData.SCH2NoToast("Br2GpsKakunin#onClick#GetGpsSokuiResult2JGGAhojo-error");
                        }
                    }
                    catch(Throwable e)
                    {
                        AppData.SCH2(e.toString());
                    }
                }

                //----------------------------------
                // キャンパス更新
                //----------------------------------
                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(false);
                // The redraw happens before OnOK pops this view and triggers the backup save.
                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

                //----------------------------------
                // 実行
                //----------------------------------
                this.OnOK();
            }

            //----------------------------------
            // 再測ボタン
            //----------------------------------
            if(id  == R.id.br_gpskaku_saisoku)
            {
                // The GPS icon on the CAD screen is clicked 500 ms later, after OnCancel below has
                // already popped this view. Line mode clicks the GPS-line icon instead of the
                // point icon.
                BearAruqPlaceActivity.m_handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
					{
						if (m_GetGps_ButtonMode == Define.GPS.POINT) {
							pappPointa.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_icongps).performClick();    // 再測
						}
						else
						{
							pappPointa.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_icongpsline).performClick();
						}


                    }
                },500);

                // OnCancel pops this view before the delayed click fires, and the return skips the
                // discard check below.
                OnCancel();
                return;
            }

            //----------------------------------
            // 破棄
            //----------------------------------
            if(id  == R.id.br_gpskaku_haki)
            {
                // Discard pops the view without adding anything to the document, and the hold
                // fields stay as they are.
                this.OnCancel();
            }
        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    //-------------------------------------------------------------------------------- OnCancel
    /**
     * 派生イベント-キャンセルボタン押下
     */
    @Override
    public void OnCancel()
    {
        // Popping is the whole cancel action; nothing in the document changes.
        m_parentKanriClass2.popView();
    }

    //-------------------------------------------------------------------------------- OnClose
    /**
     * 派生イベントクローズ(xボタンと同じ）
     */
    @Override
    public void OnClose()
    {

    }

    //-------------------------------------------------------------------------------- OnOK
    /**
     * OKボタン押下イベント<br/>
     */
    @Override
    public void OnOK()
    {
        //----------------------------------
        // 保存／ポップ
        //----------------------------------
        m_parentKanriClass2.popView();
        m_parentKanriClass2.GetCurrentView();
        // OK pops the view before calling DocumentSaveBackupSt with "GPS", so the save runs with
        // this view already off the stack.
        pappPointa.DocumentSaveBackupSt("GPS");
    }

    //-------------------------------------------------------------------------------- GetHeikin
    /**
     * 平均値取得<br/>
     * @param chousaList
     * @return
     */
    static public double GetHeikin(ArrayList<Double> chousaList)
    {
        // An empty list returns 0 instead of dividing by zero. Example: 1.0, 2.0 and 6.0 sum to
        // 9.0 and give 3.0.
        int cnt = chousaList.size();
        if(cnt == 0)
            return 0;

        double wa = 0;
        for(int i = 0;i<cnt;i++)
        {
            wa += chousaList.get(i);
        }
        return wa / cnt;
    }

    //-------------------------------------------------------------------------------- PythagoreanTheorem
    static public double PythagoreanTheorem(double a, double b)
    {
        double nai = Math.pow(a,2);
        double gai = Math.pow(b,2);
        // Length of the hypotenuse of a and b, for example 3 and 4 give 5.
        double ans = Math.sqrt(nai + gai);
        return ans;
    }

    //-------------------------------------------------------------------------------- GetCalHyouzyunHensa2D
    /**
     * 標準偏差値2D<br/>
     * @param ax
     * @param ay
     * @return
     */
    static public double GetCalHyouzyunHensa2D(double ax,double ay)
    {
        // Twice the radial deviation: x and y deviations of 0.003 and 0.004 give 2 × 0.005 =
        // 0.010. SetDisplay shows this as the 2D figure in deviation mode.
        double ans = 2 * Math.sqrt(Math.pow(ax,2)+Math.pow(ay,2));
        return ans;
    }

    //-------------------------------------------------------------------------------- GetRMS
    /**
     * 指定値を中心とした偏差を求める<br/>
     * @param jgga
     * @param RMSVal
     * @return
     */
    static public JDPointZ GetRMS(ArrayList<JDPointZ> jgga, JDPointZ RMSVal)
    {
        JDPointZ ans = new JDPointZ();
        JDPointZ sunnpen = new JDPointZ();
        ArrayList<Double> chousaListX = new ArrayList<>();
        ArrayList<Double> chousaListY = new ArrayList<>();
        ArrayList<Double> chousaListZ = new ArrayList<>();

        int kosuu2 = jgga.size();
        for(int j=0;j<kosuu2;j++)
        {
            chousaListX.add(jgga.get(j).x);
            chousaListY.add(jgga.get(j).y);
            chousaListZ.add(jgga.get(j).z);
        }

        //残差
        double heikinX = RMSVal.x;
        double heikinY = RMSVal.y;
        double heikinZ = RMSVal.z;

        // The deviation is taken about the supplied center rather than the sample mean, using
        // HyouzyunHensa's population formula. Example: x values 1 and 3 with center 0 give
        // sqrt((1+9)/2) ≈ 2.236, whereas about their mean 2 they give 1. An empty list yields 0 on
        // every axis.
        ans.x = HyouzyunHensa(chousaListX,heikinX);
        ans.y = HyouzyunHensa(chousaListY,heikinY);
        ans.z = HyouzyunHensa(chousaListZ,heikinZ);
        return ans;
    }

    //-------------------------------------------------------------------------------- HyouzyunHensaXYZ
    /**
     * 標準偏差XYZ<br/>
     *   ・平均を作り、平均から標準偏差を求める<br/>
     *   ・標準偏差からRMSも求める
     * @param jgga
     * @return
     */
    static public JDPointZ HyouzyunHensaXYZ(ArrayList<JDPointZ> jgga)
    {
        JDPointZ ans = new JDPointZ();
        JDPointZ sunnpen = new JDPointZ();
        ArrayList<Double> chousaListX = new ArrayList<>();
        ArrayList<Double> chousaListY = new ArrayList<>();
        ArrayList<Double> chousaListZ = new ArrayList<>();

        int kosuu2 = jgga.size();
        for(int j=0;j<kosuu2;j++)
        {
            chousaListX.add(jgga.get(j).x);
            chousaListY.add(jgga.get(j).y);
            chousaListZ.add(jgga.get(j).z);
        }
        //残差
        double heikinX = GetHeikin(chousaListX);
        double heikinY = GetHeikin(chousaListY);
        double heikinZ = GetHeikin(chousaListZ);

        // Each axis uses its own mean, so the result is the per-axis population standard
        // deviation; with no samples every axis is 0. SetDisplay and the OK handler both use these
        // values.
        ans.x = HyouzyunHensa(chousaListX,heikinX);
        ans.y = HyouzyunHensa(chousaListY,heikinY);
        ans.z = HyouzyunHensa(chousaListZ,heikinZ);

        //----------------------------------
        // 旧形式（参考値）
        //----------------------------------
        double Xval5 = CalHeikinGGA_Dtest(chousaListX,heikinX);
        double Yval5 = CalHeikinGGA_Dtest(chousaListY,heikinY);
        double Zval5 = CalHeikinGGA_Dtest(chousaListZ,heikinZ);
        sunnpen.x = Xval5;
        sunnpen.y = Yval5;
        sunnpen.z = Zval5;
        return ans;
    }

    //-------------------------------------------------------------------------------- HyouzyunHensa
    /**
     * 標準偏差<br/>
     * @param chousaList
     * @param ave 平均値
     * @return Result
     */
    static public double HyouzyunHensa(ArrayList<Double> chousaList,double ave)
    {
        int cnt = chousaList.size();
        if(cnt == 0)
            return 0;

        double nai = 0;
        for(int i = 0;i<cnt;i++)
        {
            nai += (chousaList.get(i) - ave) * (chousaList.get(i) - ave);
        }

        // Population standard deviation about ave: the squared residuals are summed, so plane
        // coordinates near 1e5 m keep their mm digits. Example: 1, 2, 3 with ave 2 gives 2/3 =
        // 0.667, and its square root is about 0.816.
        double ans = nai / cnt;
        ans = Math.sqrt(ans);
        return ans;
    }

    //-------------------------------------------------------------------------------- CalHeikinGGA_Dtest
    /**
     * CalHeikinGGA_D旧プログラム参考値用<br/>
     * @param chousaList
     * @param ave
     * @return Err
     */
    static public double CalHeikinGGA_Dtest(ArrayList<Double> chousaList,double ave)
    {
        int cnt = chousaList.size();
        if(cnt == 0)
            return 0;

        double wa = 0;
        for(int i = 0;i<cnt;i++)
        {
            double wa2 = chousaList.get(i);
            wa +=  Math.pow((wa2 - ave),2);
        }

        double ans = 0;
        // Unlike HyouzyunHensa, a single sample always yields 0 here, even when ave differs from
        // it: value 5 with ave 4 gives 0, while HyouzyunHensa gives 1. With two or more samples
        // both return the same value.
        if(cnt>1)
        {
            //偏差はN
            ans = Math.sqrt(wa / cnt);
        }
        return ans;
    }

    //-------------------------------------------------------------------------------- GetSetnaiKakusa
    /**
     * 点郡から格差を求める（中の処理から見る）<br/>
     *
     * @param gpsSokuxytz
     * @param max_x
     * @param max_y
     * @param max_z
     * @param max_2D
     * @return
     */
    protected boolean GetSetnaiKakusa(ArrayList<JDPointZTime> gpsSokuxytz, JDouble max_x,JDouble max_y,JDouble max_z,JDouble max_2D)
    {
        try
        {
            for(int i = 0;i<gpsSokuxytz.size();i++)
            {
                double x = gpsSokuxytz.get(i).x;
                double y = gpsSokuxytz.get(i).y;
                double z = gpsSokuxytz.get(i).z;
            }

            // An empty list returns false and leaves the four outputs untouched, which is why
            // SetDisplay writes the figures only when res is true.
            if(gpsSokuxytz.size() <= 0)
            {
                return false;
            }
            // Double.MAX_VALUE in last_x marks that no sample has been seen yet. The first sample
            // seeds both the minimum and the maximum of every axis, and later samples only widen
            // them. last_x, last_y and last_z hold minima, while ma_x, ma_y and max_z2 hold
            // maxima.
            double last_x = Double.MAX_VALUE;
            double last_y = 0;
            double ma_y = 0;
            double ma_x = 0;
            double last_z = 0;
            double max_z2 = 0;
            for(int i = 0;i<gpsSokuxytz.size();i++)
            {
                if(last_x == Double.MAX_VALUE)
                {
                    last_x = gpsSokuxytz.get(i).x;
                    ma_x = gpsSokuxytz.get(i).x;
                    last_y = gpsSokuxytz.get(i).y;
                    ma_y = gpsSokuxytz.get(i).y;

                    last_z = gpsSokuxytz.get(i).z;
                    max_z2 = gpsSokuxytz.get(i).z;
                }
                else
                {
                    if(last_x > gpsSokuxytz.get(i).x)
                    {
                        last_x = gpsSokuxytz.get(i).x;
                    }
                    if(ma_x < gpsSokuxytz.get(i).x)
                    {
                        ma_x = gpsSokuxytz.get(i).x;
                    }

                    if(last_y > gpsSokuxytz.get(i).y)
                    {
                        last_y = gpsSokuxytz.get(i).y;
                    }
                    if(ma_y < gpsSokuxytz.get(i).y)
                    {
                        ma_y = gpsSokuxytz.get(i).y;
                    }

                    if(last_z > gpsSokuxytz.get(i).z)
                    {
                        last_z = gpsSokuxytz.get(i).z;
                    }
                    if(max_z2 < gpsSokuxytz.get(i).z)
                    {
                        max_z2 = gpsSokuxytz.get(i).z;
                    }

                }

            }
            // Spread is max minus min on each axis, and the 2D figure is the length of the x and y
            // spreads. Example: x from 9.998 to 10.004 and y from 5.000 to 5.008 give 0.006 and
            // 0.008, so the 2D figure is 0.010 before suti_cut.
            if(gpsSokuxytz.size()>1)
            {
                max_x.SetValue(ma_x - last_x);
                max_y.SetValue(ma_y - last_y);
                max_z.SetValue(max_z2 - last_z);
                double toukyori = Math.sqrt(Math.pow(max_x.getValue(),2) + Math.pow(max_y.getValue(),2));
                toukyori = jkeisan.suti_cut(toukyori,3,1);
                max_2D.SetValue(toukyori);
            }
            else
            {
                // A single sample gives zero on every axis and still returns true, so SetDisplay
                // shows zeros rather than keeping old text.
                max_x.SetValue(0);
                max_y.SetValue(0);
                max_z.SetValue(0);
                max_2D.SetValue(0);
            }

        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
            // Any exception is logged and returns false, and the outputs keep whatever values were
            // set before the failure.
            return false;
        }
        return true;
    }
}
