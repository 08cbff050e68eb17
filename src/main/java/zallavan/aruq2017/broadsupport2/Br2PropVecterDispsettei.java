/*
 * Settings panel for how vector data is displayed. It copies values from AppData.m_Configsys into
 * checkboxes, edit boxes, color buttons and spinners, and on OK writes every value back, saves the
 * map and redraws the 2D view. The constructor inflates the layout, registers click listeners and
 * calls initDialog, which fills the checkboxes, text fields and color buttons.
 * OnLayoutInitialAfter later builds and selects the spinners. Picked colors live only in the five
 * color fields until the save branch of onClick stores them, so OnCancel drops them.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.be.hm.base2.JMapStringToString;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

/**
 * The view is its own click listener: every button and the tenmaru checkbox route to onClick,
 * which picks the action by view id.
 */
public class Br2PropVecterDispsettei extends AxViewBase2 implements View.OnClickListener {
    /**
     * Hosting activity, cast from the constructor's context. It serves as the inflater, as the
     * adapter context, and as the way to reach m_axBroad2 for pushing sub-panels and the 2D view
     * for redraws. The cast happens before the try block, so a context of another type throws out
     * of the constructor.
     */
    BearAruqPlaceActivity  pappPointa = null;
    /**
     * The five color fields hold the colors currently painted on the color buttons. They are 0
     * until initDialog reads them from config, change when a picker callback fires, and reach
     * config only in the save branch of onClick.
     */
    int m_normal_ten_color = 0;
    int m_gps_ten_color = 0;
    int m_cps_ten_color = 0;
    int m_norm_line_color = 0;
    int m_kakuchi_brush_color = 0;

    public Br2PropVecterDispsettei(Context context) {
        super(context);
        pappPointa = (BearAruqPlaceActivity)context;
        try {
            // Passing this as the root attaches the inflated layout as children, which is what
            // lets the findViewById calls below and in later methods find the controls.
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_vecter_dispsettei, this);

            // Both OK buttons run the identical save branch in onClick.
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);

            //点丸の色ボタン
            findViewById(R.id.prop_vecdisp_marucolo1).setOnClickListener(this);
            findViewById(R.id.prop_vecdisp_marucolo2).setOnClickListener(this);
            findViewById(R.id.prop_vecdisp_marucolo3).setOnClickListener(this);

            //ライン・画地の色ボタン
            findViewById(R.id.prop_vecdisp_linecolor).setOnClickListener(this);
            findViewById(R.id.prop_vecdisp_kakuchicolor).setOnClickListener(this);


            // The ten_setting button opens the point-circle detail panel. Clicking the tenmaru
            // checkbox enables or disables that button through setTenSyousai.
            findViewById(R.id.prop_vecdisp_ten_setting).setOnClickListener(this);
            findViewById(R.id.prop_vecdisp_tenmaru).setOnClickListener(this);

            //初期化処理
            initDialog();

        }
        catch( Throwable es ){
        }
    }//Dialog

    private void SpinnerSet(){
        ArrayAdapter<String> adapter2;
        adapter2 =  new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for( int ii =0;ii < 16;ii++ )
        {
            adapter2.add(String.format("%02d",1+ii));
        }

        //SPINNERセット
        Spinner vv;

        //////////////////////////////////////////////////////////////////////////
        //地番・ライン名表示の縮尺用のSPINNER
        ArrayAdapter<String> adapterChiban;
        // One adapter of six scale labels feeds both the lot-number spinner and the line-name
        // spinner. A spinner position is converted with JMapStringToString.ScaleValueToIndex when
        // loading and IndexToScaleValue when saving, so reordering these labels changes which
        // scale value gets stored.
        adapterChiban = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        adapterChiban.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterChiban.add(String.format("10000mまでは描かない"));
        adapterChiban.add(String.format("2000mまでは描かない"));
        adapterChiban.add(String.format("1000mまでは描かない"));
        adapterChiban.add(String.format("500mまでは描かない"));
        adapterChiban.add(String.format("100mまでは描かない"));
        adapterChiban.add(String.format("10mまでは描かない"));

        // The two spinners share the adapter but each keeps its own selection.
        vv = (Spinner) findViewById(R.id.prop_vecdisp_dispchiban_sel);
        vv.setAdapter(adapterChiban);
        vv = (Spinner) findViewById(R.id.prop_vecdisp_line_name_sel);
        vv.setAdapter(adapterChiban);

    }

    /**
     * Pops the panel without writing anything, so changes to the color fields and controls are
     * lost.
     */
    @Override
    public void OnCancel() {
        //cancelボタンの時は、ここが呼ばれる

        m_parentKanriClass2.popView();
    }
    /**
     * Reloads the shapes and invalidates the 2D view so it repaints with the new settings, then
     * closes the panel. The save branch calls this only after SaveMap.
     */
    @Override
    public void OnOK() {
        //ＯＫボタンの時は、ここが呼ばれる

        //再表示
        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(false);
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
        m_parentKanriClass2.popView();

    }

    /**
     * For the first seven prop_vecdisp_* flags only a true value is applied. A false value leaves
     * the checkbox in its layout default rather than forcing it unchecked. The later boolean
     * settings use setChecked(b1) and so set both states.
     */
    protected void initDialog() {
        try {
            //初期化処理
            int i1;

            if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_show") ) {
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_show);
                view.setChecked(true);
            }

            if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_waku") ) {
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_waku);
                view.setChecked(true);
            }

            // The tenmaru flag also sets the enabled state of the detail-settings button, with
            // both branches calling setTenSyousai.
            if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_tenmaru") ) {
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_tenmaru);
                view.setChecked(true);
                setTenSyousai(true);
            }
            else{
                setTenSyousai(false);
            }

            if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_tenname") ) {
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_tenname);
                view.setChecked(true);
            }

            if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_chiban") ) {
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_chiban);
                view.setChecked(true);
            }

            if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_linename") ) {
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_linename);
                view.setChecked(true);
            }

            if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_linezoku") ) {
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_linezoku);
                view.setChecked(true);
            }

            // The line width is shown as decimal text. On save it is parsed back, falling back to
            // 1.
            i1 = AppData.m_Configsys.GetPropInt("通常線幅");
            EditText viewEd = (EditText)findViewById(R.id.prop_vecdisp_linehaba);
            viewEd.setText( "" + i1 );

            {
                final boolean b1 = AppData.m_Configsys.GetPropBoolean("地番属性表示");
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_chibanzoku);
                view.setChecked(b1);
            }

            {
                final boolean b1 = AppData.m_Configsys.GetPropBoolean("点名サイズ大");
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_tenmefont_big);
                view.setChecked(b1);
            }

            {
                final boolean b1 = AppData.m_Configsys.GetPropBoolean("画地透過ON");
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_kakuchicolor_0);
                view.setChecked(b1);
            }

            // The transparency rate is shown as text. On save it is clamped to 0..100.
            i1 = AppData.m_Configsys.GetPropInt("画地色透過率");
            viewEd = (EditText)findViewById(R.id.prop_vecdisp_kakuchicolor_toukaritu);
            viewEd.setText( "" + i1 );

            m_normal_ten_color = AppData.m_Configsys.GetPropInt("点丸色#通常");
            m_gps_ten_color = AppData.m_Configsys.GetPropInt("点丸色#GPS");
            m_cps_ten_color = AppData.m_Configsys.GetPropInt("点丸色#CPS");
            // Button 1 shows the GPS color, button 2 the normal color and button 3 the CPS color,
            // which is not the order the fields are read in. onClick uses the same button-to-field
            // mapping.
            findViewById(R.id.prop_vecdisp_marucolo1).setBackgroundColor(m_gps_ten_color);
            findViewById(R.id.prop_vecdisp_marucolo2).setBackgroundColor(m_normal_ten_color);
            findViewById(R.id.prop_vecdisp_marucolo3).setBackgroundColor(m_cps_ten_color);


            m_norm_line_color = AppData.m_Configsys.GetPropInt("ライン色#通常");
            m_kakuchi_brush_color = AppData.m_Configsys.GetPropInt("画地色#通常");
            findViewById( R.id.prop_vecdisp_linecolor ).setBackgroundColor( m_norm_line_color );
            findViewById( R.id.prop_vecdisp_kakuchicolor ).setBackgroundColor( m_kakuchi_brush_color );

            {
                final boolean b1 = AppData.m_Configsys.GetPropBoolean("中抜き線非表示");
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_nakanuki);
                view.setChecked(b1);
            }

        }
        catch( Throwable es ){
            AppData.SCH2(es.toString());
        }
    }

    /**
     * Runs on every layout pass, and after super.onLayout, so LayoutAutoResizeing works on
     * children that have already been laid out.
     */
    protected void onLayout(boolean b, int ccx1, int cy1, int cx2, int cy2) {
        super.onLayout(b, ccx1, cy1, cx2, cy2);

        LayoutAutoResizeing();
    }


    //レイアウト初回処理
    //各種コントロール(Spinnerなど）のセットを行い、設定値を表示します。
    @Override
    protected void OnLayoutInitialAfter() {

        //////////////////////////////////
        //SPINNERまわりの処理
        SpinnerSet();

        try {
            //プロパティー属性表示用
            {
                // Starts with eight placeholder labels. The titles from m_pProcessOfsmzPolygon
                // replace them by position, and titles beyond the eighth are ignored by the size
                // check. For example, three titles replace 属性1..属性3 while 属性4..属性8 remain.
                ArrayList<String> strArry = new ArrayList<String>();
                strArry.add(String.format("属性%d", 1));
                strArry.add(String.format("属性%d", 2));
                strArry.add(String.format("属性%d", 3));
                strArry.add(String.format("属性%d", 4));
                strArry.add(String.format("属性%d", 5));
                strArry.add(String.format("属性%d", 6));
                strArry.add(String.format("属性%d", 7));
                strArry.add(String.format("属性%d", 8));

                for( int iiz=0;iiz<AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.size();iiz++ ){
                    String val = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.get(iiz).m_Title;
                    if( strArry.size() > iiz ){
                        strArry.set(iiz,val);
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, R.layout.spinnertext_frontdisp1, strArry);
                adapter.setDropDownViewResource(R.layout.spinnertext1);
                Spinner vvv;
                vvv = (Spinner) findViewById(R.id.prop_vecdisp_kakucjhizokusei_sel);
                vvv.setAdapter(adapter);
                // The stored index is reset to 0 when it is past the last item; with eight items,
                // a saved 9 selects index 0. Negative values are not checked here.
                int se5 = AppData.m_Configsys.GetPropInt("画地属性表示NUM");
                if (se5 >= vvv.getCount()) se5 = 0;
                vvv.setSelection(se5);
            }

            //プロパティー属性表示用
            {
                ArrayList<String> strArry = new ArrayList<String>();
                strArry.add(String.format("属性%d", 1));
                strArry.add(String.format("属性%d", 2));
                strArry.add(String.format("属性%d", 3));
                strArry.add(String.format("属性%d", 4));
                strArry.add(String.format("属性%d", 5));
                strArry.add(String.format("属性%d", 6));
                strArry.add(String.format("属性%d", 7));
                strArry.add(String.format("属性%d", 8));
                // Same scheme as the polygon spinner, but the titles come from m_pProcessOfsmzLine
                // and the selection from ライン属性表示NUM.
                for( int iiz=0;iiz<AppData2.m_zokuDtaController.m_pProcessOfsmzLine.size();iiz++ ){
                    String val = AppData2.m_zokuDtaController.m_pProcessOfsmzLine.get(iiz).m_Title;
                    if( strArry.size() > iiz ){
                        strArry.set(iiz,val);
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa,  R.layout.spinnertext_frontdisp1, strArry);
                adapter.setDropDownViewResource(R.layout.spinnertext1);
                Spinner vvv;
                vvv = (Spinner) findViewById(R.id.prop_vecdisp_linezokusei_sel);
                vvv.setAdapter(adapter);
                int se5 = AppData.m_Configsys.GetPropInt("ライン属性表示NUM");
                if (se5 >= vvv.getCount()) se5 = 0;
                vvv.setSelection(se5);
            }

            //面積スピナーコントロール
            {
                String ss4;
                ArrayList<String> strArry4 = new ArrayList<String>();
                // The adapter is attached while still empty. ArrayAdapter.add notifies the
                // spinner, so the three units added next appear in it.
                ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(pappPointa, R.layout.spinnertext_frontdisp1, strArry4);
                adapter4.setDropDownViewResource(R.layout.spinnertext1);
                Spinner vvvvv4 = (Spinner) findViewById(R.id.prop_vecdisp_mensekimode_sel);
                vvvvv4.setAdapter(adapter4);
                ss4 = String.format("㎡(小数第四位切捨)");
                adapter4.add(ss4);
                ss4 = String.format("a(小数第一位四捨五入)");
                adapter4.add(ss4);
                ss4 = String.format("ha(小数第四位切捨)");
                adapter4.add(ss4);
                // Unlike the attribute spinners, this index is passed to setSelection without a
                // range check. The same holds for the tap-mode spinner below.
                int mm = AppData.m_Configsys.GetPropInt("MensekiDispType");
                vvvvv4.setSelection(mm);
            }

            //画地タップ時に一つを選択するか、重心のみか
            {
                Spinner vvvvv4 = (Spinner) findViewById(R.id.prop_vecdisp_kaku_selmode);
                ArrayAdapter<String> adapterC = new ArrayAdapter<String>(pappPointa, R.layout.spinnertext_frontdisp1);
                adapterC.setDropDownViewResource(R.layout.spinnertext1);
                // Position 0 is centroid and position 1 is select. The position itself is stored
                // as 画地タップ選択モード.
                adapterC.add(String.format("重心"));
                adapterC.add(String.format("選択"));
                vvvvv4.setAdapter(adapterC);
                int mm = AppData.m_Configsys.GetPropInt("画地タップ選択モード");
                vvvvv4.setSelection(mm);
            }
            // Fills the label that shows the current point-mark style from prop_vecdisp_kuisyu.
            tenSyousaiInfo();//点丸詳細情報の参照

            // The stored scale values are strings. ScaleValueToIndex turns each into a position in
            // the shared six-item adapter.
            String m1 = AppData.m_Configsys.GetPropString("LayHensyuuVecDispChibanM");
            String m2 = AppData.m_Configsys.GetPropString("LayHensyuuVecDisplineM");
            int m1i=JMapStringToString.ScaleValueToIndex( m1 );
            Spinner sp=(Spinner)findViewById(R.id.prop_vecdisp_dispchiban_sel);
            sp.setSelection(m1i);
            m1i=JMapStringToString.ScaleValueToIndex( m2 );
            sp=(Spinner)findViewById(R.id.prop_vecdisp_line_name_sel);
            sp.setSelection(m1i);
        } catch (Throwable es) {
            AppData.SCH2(es.toString());
        }

    }//LayoutInitial


    //コントロール操作でのイベント場所
    //ボタンクリック
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.prop_vecdisp_marucolo1) {
                // Each color button pushes a color picker and seeds it with the button's current
                // color through m_front_color. The callback writes the picked color into the
                // matching field and repaints that button, but nothing reaches config until save.
                Br2ZPopBreakColorpic cc2 = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                cc2.SetCallBack(color -> {
                    m_gps_ten_color=color;
                    findViewById(R.id.prop_vecdisp_marucolo1).setBackgroundColor( m_gps_ten_color );
                });
                cc2.m_front_color=m_gps_ten_color;
            } else if (v.getId() == R.id.prop_vecdisp_marucolo2) {
                Br2ZPopBreakColorpic cc2 = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                cc2.SetCallBack(color -> {
                    m_normal_ten_color=color;
                    findViewById(R.id.prop_vecdisp_marucolo2).setBackgroundColor( m_normal_ten_color );
                });
                cc2.m_front_color=m_normal_ten_color;
            } else if (v.getId() == R.id.prop_vecdisp_marucolo3) {
                Br2ZPopBreakColorpic cc2 = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                cc2.SetCallBack(color -> {
                    m_cps_ten_color=color;
                    findViewById(R.id.prop_vecdisp_marucolo3).setBackgroundColor( m_cps_ten_color );
                });
                cc2.m_front_color=m_cps_ten_color;
            } else if (v.getId() == R.id.prop_vecdisp_linecolor) {
                Br2ZPopBreakColorpic cc2 = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                cc2.SetCallBack(color -> {
                    m_norm_line_color=color;
                    findViewById(R.id.prop_vecdisp_linecolor).setBackgroundColor( m_norm_line_color );
                });
                cc2.m_front_color=m_norm_line_color;
            } else if (v.getId() == R.id.prop_vecdisp_kakuchicolor) {
                Br2ZPopBreakColorpic cc2 = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                cc2.SetCallBack(color -> {
                    m_kakuchi_brush_color=color;
                    findViewById(R.id.prop_vecdisp_kakuchicolor).setBackgroundColor( m_kakuchi_brush_color );
                });
                cc2.m_front_color=m_kakuchi_brush_color;
            } else if (v.getId() == R.id.prop_vecdisp_tenmaru) {
                // The checkbox has already toggled when the click arrives, so isChecked gives the
                // new state that enables or disables the detail button.
                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_tenmaru);
                boolean b1 = view.isChecked();
                setTenSyousai( b1 );
            }


            // This second if-chain tests ids that the first chain does not, so one click still
            // runs at most one action.
            if (v.getId() == R.id.prop_vecdisp_ten_setting) {

                Br2PropVecterDispsettei_TenSyousai cc2 = (Br2PropVecterDispsettei_TenSyousai) pappPointa.m_axBroad2.PushView(Br2PropVecterDispsettei_TenSyousai.class.getName(), true);
                // When the detail panel calls back, the mark-style label is re-read from config.
                // The mode argument is ignored.
                cc2.m_callback = new JSimpleCallback() {
                    @Override
                    public void CallbackJump( int mode ) {
                        tenSyousaiInfo();//点丸詳細情報の参照
                    }
                };
            }
            else if (v.getId() == R.id.idok || v.getId() == R.id.idok_after) {
                //本登録

                final CheckBox view = (CheckBox) findViewById(R.id.prop_vecdisp_show);
                // Save branch: every control's current state is written to config, then SaveMap,
                // then OnOK to redraw and close.
                boolean b1 = view.isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_show", b1);

                final CheckBox vd = (CheckBox) findViewById(R.id.prop_vecdisp_waku);
                b1 = vd.isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_waku", b1);

                final CheckBox vwa = (CheckBox) findViewById(R.id.prop_vecdisp_tenmaru);
                b1 = vwa.isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_tenmaru", b1);

                final CheckBox vde = (CheckBox) findViewById(R.id.prop_vecdisp_tenname);
                b1 = vde.isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_tenname", b1);

                final CheckBox vf = (CheckBox) findViewById(R.id.prop_vecdisp_chiban);
                b1 = vf.isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_chiban", b1);

                final CheckBox vwas = (CheckBox) findViewById(R.id.prop_vecdisp_linename);
                b1 = vwas.isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_linename", b1);

                final CheckBox vwawa = (CheckBox) findViewById(R.id.prop_vecdisp_linezoku);
                b1 = vwawa.isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_linezoku", b1);

                final CheckBox vwaeee = (CheckBox) findViewById(R.id.prop_vecdisp_chibanzoku);
                AppData.m_Configsys.SetPropBoolean("地番属性表示", vwaeee.isChecked());

                final CheckBox vwaeee2 = (CheckBox) findViewById(R.id.prop_vecdisp_tenmefont_big);
                AppData.m_Configsys.SetPropBoolean("点名サイズ大", vwaeee2.isChecked());



                //数値でない場合は1とする
                EditText viewEd = (EditText) findViewById(R.id.prop_vecdisp_linehaba);
                // The default is 1 whenever jbase.IntCheck rejects the text. For example, "abc" is
                // stored as 1 and "3" as 3.
                int i1 = 1;
                if (jbase.IntCheck(viewEd.getText().toString())) {
                    i1 = Integer.parseInt(viewEd.getText().toString());
                }
                AppData.m_Configsys.SetPropVal("通常線幅", "" + i1);


                final CheckBox ff2 = (CheckBox) findViewById(R.id.prop_vecdisp_kakuchicolor_0);
                AppData.m_Configsys.SetPropBoolean("画地透過ON", ff2.isChecked());


                EditText viewEd2 = (EditText) findViewById(R.id.prop_vecdisp_kakuchicolor_toukaritu);
                // The parsed rate is clamped to 0..100. For example, 150 is stored as 100 and -5
                // as 0.
                int i2 = jbaseMoji.ParseIntB2NULLST(viewEd2.getText().toString());
                if( i2 < 0 )i2=0;
                if( i2 > 100 )i2=100;
                AppData.m_Configsys.SetPropVal("画地色透過率", "" + i2 );


                // Spinner positions are stored as decimal strings, and OnLayoutInitialAfter reads
                // them back with GetPropInt.
                Spinner vvv = (Spinner) findViewById(R.id.prop_vecdisp_kakucjhizokusei_sel);
                int iif = vvv.getSelectedItemPosition();
                AppData.m_Configsys.SetPropVal("画地属性表示NUM", "" + iif);

                vvv = (Spinner) findViewById(R.id.prop_vecdisp_linezokusei_sel);
                iif = vvv.getSelectedItemPosition();
                AppData.m_Configsys.SetPropVal("ライン属性表示NUM", "" + iif);

                // Colors are written as signed decimal ints. For example, opaque black 0xFF000000
                // becomes "-16777216", which is the form GetPropInt reads back in initDialog.
                AppData.m_Configsys.SetPropVal("点丸色#GPS", ""+ m_gps_ten_color );
                AppData.m_Configsys.SetPropVal("点丸色#通常", ""+ m_normal_ten_color );
                AppData.m_Configsys.SetPropVal("点丸色#CPS", ""+ m_cps_ten_color );
                AppData.m_Configsys.SetPropVal("ライン色#通常",""+  m_norm_line_color );
                AppData.m_Configsys.SetPropVal("画地色#通常",""+  m_kakuchi_brush_color );

                ///////////////////////////////////////////////////////////////////
                //面積表記
                vvv = (Spinner) findViewById(R.id.prop_vecdisp_mensekimode_sel);
                int mm = vvv.getSelectedItemPosition();
                AppData.m_Configsys.SetPropVal("MensekiDispType", "" + mm );

                vvv = (Spinner) findViewById(R.id.prop_vecdisp_kaku_selmode);
                mm = vvv.getSelectedItemPosition();
                AppData.m_Configsys.SetPropVal("画地タップ選択モード", "" + mm );


                final CheckBox ffg = (CheckBox) findViewById(R.id.prop_vecdisp_nakanuki);
                AppData.m_Configsys.SetPropBoolean("中抜き線非表示", ffg.isChecked() );

                int m11;
                int m22;
                vvv= (Spinner) findViewById(R.id.prop_vecdisp_dispchiban_sel);
                // Converts each spinner position back to the scale value it stands for, the
                // inverse of the conversion done on load.
                m11= JMapStringToString.IndexToScaleValue( vvv.getSelectedItemPosition() );
                AppData.m_Configsys.SetPropVal("LayHensyuuVecDispChibanM", "" + m11);
                vvv= (Spinner) findViewById(R.id.prop_vecdisp_line_name_sel);
                m22= JMapStringToString.IndexToScaleValue( vvv.getSelectedItemPosition() );
                AppData.m_Configsys.SetPropVal("LayHensyuuVecDisplineM", "" + m22);

                // SaveMap runs after all SetProp calls, so the reload in OnOK sees the full new
                // set.
                AppData.m_Configsys.SaveMap();

                OnOK();
            }
        }
        catch( Throwable es ){
            // If any step in the save branch throws, the later settings, SaveMap and OnOK are
            // skipped and the panel stays open.
            AppData.SCH2(es.toString());
        }

    }
    /**
     * Enables the point-detail button only while point circles are turned on.
     */
    private void setTenSyousai( boolean b1 ){
        findViewById(R.id.prop_vecdisp_ten_setting).setEnabled(b1);
    }
    /**
     * Maps prop_vecdisp_kuisyu values 0..3 to a label. Any other value leaves the label's text
     * unchanged.
     */
    protected void tenSyousaiInfo(){
        int m1=AppData.m_Configsys.GetPropInt( "prop_vecdisp_kuisyu" );
        if( m1 == 0 ){
            ((TextView)findViewById(R.id.prop_vecdisp_kui_mark_disp)).setText("点丸(従来通り)");
        }
        else if( m1 == 1 ){
            ((TextView)findViewById(R.id.prop_vecdisp_kui_mark_disp)).setText("マーク");
        }
        else if( m1 == 2 ){
            ((TextView)findViewById(R.id.prop_vecdisp_kui_mark_disp)).setText("マーク(大きい目)");
        }
        if( m1 == 3 ) {
            ((TextView)findViewById(R.id.prop_vecdisp_kui_mark_disp)).setText("マーク(デバッグ:5倍)");
        }
    }
}
