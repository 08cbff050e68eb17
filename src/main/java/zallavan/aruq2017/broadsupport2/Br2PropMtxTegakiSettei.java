/*
 * Builds and runs the settings panel for the freehand-line layer. When the panel is first laid
 * out, it fills its spinners and loads the freehand line colour, width and visibility from
 * property slot 14 of AppData.m_Configsys. Four colour buttons open a colour picker view, and each
 * picker writes its result back into one of the colour fields. OK writes the freehand values and
 * the frame flag back to the configuration and saves it, while both OK and Cancel reload and
 * redraw the 2D view, pop this panel and update the document. ContentSet fills the per-layer
 * vector display controls for a given layer index, and fileUseenable_check validates a file name.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Br2PropMtxTegakiSettei extends AxViewBase2 implements View.OnClickListener ,
        AdapterView.OnItemSelectedListener {

    /**
     * Static, so it is shared by every instance of this panel. It maps an expandable section's
     * resource id to true when ChangeVisivirity last made it visible, and to false when it was
     * hidden.
     */
    private static HashMap<Integer,Boolean> m_SyouryakuDispFontHolder = new HashMap<Integer,Boolean>();
    ActAndAruqActivity pappPointa = null;
    /**
     * Colour fields hold the last picked colour for each colour button. They change as soon as the
     * picker callback fires, so the chosen colour survives until OK reads it.
     */
    int m_normal_ten_color = 0;
    int m_norm_line_color = 0;
    int m_kakuchi_brush_color = 0;
    int m_tegaki_line_color = 0;

    public Br2PropMtxTegakiSettei(Context context) {
        super(context);
        // The context must be an ActAndAruqActivity, because the inflater, the view stack and the
        // 2D view are all reached through it.
        pappPointa = (ActAndAruqActivity)context  ;
        // Any failure while inflating or wiring views is swallowed here, which leaves the panel
        // partly set up with no report.
        try {
            //自分のしるこれをこのへやに表示インフレートして
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_hakeilayersettei_tegaki, this);
            //以下画面設定を行ってください

            //ＯＫ
            findViewById(R.id.idok).setOnClickListener(this);
            // idok and idok_after share the same save-and-close path in onClick.
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.prop_bglay_fnamechange).setOnClickListener(this);
            findViewById(R.id.prop_bglay_outsidefile).setOnClickListener(this);
            findViewById(R.id.prop_bglay_delete).setOnClickListener(this);

            //展開ボタン//
            findViewById(R.id.backveect_syousai1).setOnClickListener(view -> ChangeVisivirity(R.id.backveect_syousai1l));
            findViewById(R.id.backveect_outfile).setOnClickListener(view -> ChangeVisivirity(R.id.backveect_outfilel));
            findViewById(R.id.tegaki_linecolor).setOnClickListener(this);

            //図形レイヤー選択
            Spinner kakuchiSpin = (Spinner)findViewById(R.id.backveect_layer_sel);
            kakuchiSpin.setOnItemSelectedListener(this);
            //色選択横行
            findViewById(R.id.backveect_marucolor).setOnClickListener(this);
            findViewById(R.id.backveect_linecolor).setOnClickListener(this);
            findViewById(R.id.backveect_kakuchicolor).setOnClickListener(this);
            //枠
            CheckBox wk = ((CheckBox)findViewById(R.id.backveect_waku));
            // The frame checkbox is reset to false first, so it is ticked only when the stored
            // flag is true.
            wk.setChecked(false);
            if(AppData.m_Configsys.GetPropBoolean("prop_haikei_vecdisp_waku"))
                wk.setChecked(true);

        }catch(Throwable e){
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, not just the first, so the auto-resize is reapplied whenever
        // the panel is laid out again.
        LayoutAutoResizeing();
    }
    //レイアウト終わる前に表示後呼ばれる。一度だけ//
    @Override
    protected void OnLayoutInitialAfter(){
        // The spinners are filled before the freehand values are loaded, so their adapters already
        // exist when the panel is first shown.
        SpinnerSet();

        /**
         * 手書きレイヤーの初期設定を行う
         */
        //通常線の色
        m_tegaki_line_color = AppData.m_Configsys.GetPropIndexInt(14, "LayMtxライン色#通常");
        findViewById(R.id.tegaki_linecolor).setBackgroundColor(m_tegaki_line_color);
        //　通常線の幅
        int linehaba = AppData.m_Configsys.GetPropIndexInt(14, "LayMtx通常線幅");
        ((EditText)findViewById(R.id.tegaki_linehaba)).setText(String.valueOf(linehaba));
        //手書きレイヤー表示
        ((CheckBox)findViewById(R.id.tegakilayer_disp)).setChecked(AppData.m_Configsys.GetPropBoolean("手書きラインShow"));
    }

    /**
     * Creates adapters for the layer spinner and three scale spinners. It does not restore saved
     * selections; ContentSet does that for a chosen layer.
     */
    private void SpinnerSet(){
        //レイヤー選択スピンナー//
        ArrayAdapter adapterx2 = new ArrayAdapter(pappPointa, android.R.layout.simple_spinner_item );
        adapterx2.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        // Sixteen zero-padded labels, from "01" to "16", so list position c stands for layer
        // number c+1.
        for(int c =0; c < 16; c++)
            adapterx2.add(String.format("%02d",c + 1));
        Spinner sp3x2 = (Spinner)findViewById(R.id.backveect_layer_sel);
        sp3x2.setAdapter( adapterx2 );
        sp3x2.setSelection(0);

        //スピンナー2
        ArrayAdapter adapter2 = new ArrayAdapter(pappPointa, android.R.layout.simple_spinner_item );
        adapter2.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        // The six labels follow the same order as ScaleValueToIndex and IndexToScaleValue, so list
        // position 0 means 10000 and position 5 means 10.
        adapter2.add(String.format("10000mまでは描かない"));
        adapter2.add(String.format("2000mまでは描かない"));
        adapter2.add(String.format("1000mまでは描かない"));
        adapter2.add(String.format("500mまでは描かない"));
        adapter2.add(String.format("100mまでは描かない"));
        adapter2.add(String.format("10mまでは描かない"));
        Spinner sp3x = (Spinner)findViewById(R.id.backveect_maru_sel);
        // A single adapter object backs the circle, parcel-number and line-name spinners, so all
        // three offer the same six choices.
        sp3x.setAdapter( adapter2 );
        //地番も
        sp3x = (Spinner)findViewById(R.id.backveect_dispchiban_sel);
        sp3x.setAdapter( adapter2 );
        //線名
        sp3x = (Spinner)findViewById(R.id.backveect_disp_line_name_sel);
        sp3x.setAdapter( adapter2 );
    }
    /**
     * Maps a stored scale string to a spinner position. For example, "500" gives 3 and
     * IndexToScaleValue(3) gives 500 back. Any other string, such as "50" or "", increments
     * m_Debug and falls back to 5, the same as "10". Because the method calls compareTo on the
     * argument, a null argument throws.
     */
    public static int ScaleValueToIndex(String dd){
        if(dd.compareTo("10000") == 0) return(0);
        if(dd.compareTo("2000") == 0 ) return(1);
        if(dd.compareTo("1000") == 0 ) return(2);
        if(dd.compareTo("500") == 0 ) return(3);
        if(dd.compareTo("100") == 0 ) return(4);
        if(dd.compareTo("10") == 0 ) return(5);
        m_Debug++;
        return(5);
    }
    /**
     * The inverse of ScaleValueToIndex. Indexes 0 to 4 give 10000, 2000, 1000, 500 and 100, and
     * any other index, including 5, negative values or values above 5, gives 10.
     */
    public static int IndexToScaleValue(int dd){
        switch(dd){
            case 0: return(10000);
            case 1: return(2000);
            case 2: return(1000);
            case 3: return(500);
            case 4: return(100);
            default:
        }
        return(10);
    }

    /********************************************************
     * 内容セット
     *******************************************************/
    private void ContentSet(int cadfLyno){
        try{
            TextView t = (TextView) findViewById(R.id.backveect_displayname);
            //レイヤー名は取得//
            IOJZukeiContentMtx zz= AppData2.GetMtxLayerAll().GetMtxLayer(cadfLyno );
            // When the layer does not exist, the method returns before touching any control, so
            // the previous contents stay on screen.
            if(zz == null) return;
            t.setText(zz.GetName());
            /**********************************
             * 個別項目にデータセット
             **********************************/
            ((CheckBox)findViewById(R.id.backveect_yukoenable)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(cadfLyno, "LayMtxEnable"));
            ((CheckBox)findViewById(R.id.backveect_disp)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(cadfLyno, "LayMtxShow"));
            ((CheckBox)findViewById(R.id.backveect_dispedit)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(cadfLyno, "LayMtxEditenable"));
            ((CheckBox)findViewById(R.id.backveect_dispchiban)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(cadfLyno, "LayMtxChibanDisp"));
            ((CheckBox)findViewById(R.id.backveect_vecdisp_nakanuki)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(cadfLyno, "LayMtxNakanukiKakutiDisp"));
            //地番
            String g1 = AppData.m_Configsys.GetPropIndexString(cadfLyno, "LayMtxVecDiapChibanM");
            Spinner spinner = (Spinner)findViewById(R.id.backveect_dispchiban_sel);
            // Stored scale strings go through ScaleValueToIndex, so an unrecognised value selects
            // the last entry, "10m".
            int xx1 =  ScaleValueToIndex(g1);
            spinner.setSelection(xx1);
            //線名//
            g1 = AppData.m_Configsys.GetPropIndexString(cadfLyno, "LayMtxVecDiaplineM");
            Spinner spinner2 = (Spinner)findViewById(R.id.backveect_disp_line_name_sel);
            xx1 =  ScaleValueToIndex(g1);
            spinner2.setSelection(xx1);

            //点名
            ((CheckBox)findViewById(R.id.backveect_tennamedisp)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(cadfLyno, "LayMtxTenNameDisp"));
            //画地色透過//
            boolean kktransrucent = AppData.m_Configsys.GetPropIndexBoolean(cadfLyno ,"LayMtx画地色透過");
            ((CheckBox)findViewById(R.id.backveect_kakuchicolor_0)).setChecked(kktransrucent);
            //通常線の幅//
            int linehaba;
            linehaba = AppData.m_Configsys.GetPropIndexInt(cadfLyno,"LayMtx通常線幅");
            ((EditText)findViewById(R.id.backveect_linehaba)).setText(String.valueOf(linehaba));
            //丸の色//
            m_normal_ten_color = AppData.m_Configsys.GetPropIndexInt(cadfLyno,"LayMtx点丸色#通常");
            findViewById(R.id.backveect_marucolor).setBackgroundColor(m_normal_ten_color);
            //線の色//
            m_norm_line_color = AppData.m_Configsys.GetPropIndexInt(cadfLyno ,"LayMtxライン色#通常");
            findViewById(R.id.backveect_linecolor).setBackgroundColor(m_norm_line_color);
            //画地＆透過.//
            m_kakuchi_brush_color = AppData.m_Configsys.GetPropIndexInt(cadfLyno ,"LayMtx画地色#通常");
            findViewById(R.id.backveect_kakuchicolor).setBackgroundColor(m_kakuchi_brush_color);
            //丸描画//
            String m = AppData.m_Configsys.GetPropIndexString(cadfLyno ,"LayMtxVecDiapMaruM");
            //スポランにセット//
            Spinner spinner3 = (Spinner)findViewById(R.id.backveect_maru_sel);
            int xx =  ScaleValueToIndex(m);
            spinner3.setSelection(xx);
            //
            TextView vv = (TextView)findViewById(R.id.setprop_backlay_dataokiba);
            //デフォルトの設定
            String wk = "背景データはありません";
            // All three background-data buttons start hidden, and only the branches below reveal
            // them.
            findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.INVISIBLE);
            findViewById(R.id.prop_bglay_fnamechange).setVisibility(View.INVISIBLE);
            findViewById(R.id.prop_bglay_delete).setVisibility(View.INVISIBLE);
            //外部ファイルがあるばあい;.
            if(zz.isOutsideFile()){
                findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                wk = String.format("[%s]のデータを使用" ,zz.GetFileBBRName());
            } else {    //プロジェクトデータ参照'
                //データ内容あるかどうかチェック
                if(zz.m_ZData.size() != 0){
                    wk = "プロジェクトデータ内蔵背景";
                    findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                    findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.VISIBLE);
                }
            }
            //ＴＥＸＴセット
            vv.setText(wk);
            /**************************
             * 行政界枠なんとか
             **************************/
            //地番
            boolean kbflag =  AppData.m_Configsys.GetPropIndexBoolean( cadfLyno, "prop_haikei_vecdisp_chiban_zoku");
            CheckBox chc = (CheckBox)findViewById(R.id.backveect_disp_kakuti_zokusei);
            chc.setChecked(kbflag);
            //線名
            boolean linename =  AppData.m_Configsys.GetPropIndexBoolean( cadfLyno, "prop_haikei_vecdisp_line_name");
            chc = (CheckBox)findViewById(R.id.backveect_disp_line_name);
            chc.setChecked(linename);
            //線側使う
            boolean linezoku =  AppData.m_Configsys.GetPropIndexBoolean( cadfLyno, "prop_haikei_vecdisp_line_zoku");
            chc = (CheckBox)findViewById(R.id.backveect_disp_line_zokusei);
            chc.setChecked(linezoku);
            /**************************
             * 属性のスポランにデータセット
             **************************/
            //スポランを作成//
            ArrayList<String> stt_ = new ArrayList<>();
            // Starts with eight placeholder labels, "属性1" to "属性8", so the list always has exactly
            // eight entries.
            for(int aa = 0 ; aa < 8; aa++)
                stt_.add(String.format("属性%d",aa + 1));
            //アプリデータから属性の文字列を取得//
            int urk = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.size();
            for(int a= 0; a < urk; a++){
                String m2 = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.get(a).m_Title;
                // Only the first eight polygon attribute titles replace placeholders; any titles
                // beyond the eighth are dropped. With three titles, for example, positions 0 to 2
                // show those titles and positions 3 to 7 keep their placeholders.
                if(stt_.size() > a)
                    stt_.set(a, m2);
            }
            //アダプターにセット//
            ArrayAdapter adapter3 = new ArrayAdapter(pappPointa, R.layout.spinnertext_frontdisp1 , stt_);
            adapter3.setDropDownViewResource(R.layout.spinnertext1);
            //アダプターをスボランにセット//
            Spinner spinner4 = (Spinner)findViewById(R.id.prop_vecdisp_kakucjhizokusei_sel);
            //スピンナーにデータ置き場よりセット
            spinner4.setAdapter(adapter3);
            //レジストリより選択中の位置をセット//
            int reg513 = AppData.m_Configsys.GetPropIndexInt(cadfLyno, "prop_haikei_vecdisp_poli_zokusei_num");
            //レジストリが範囲外の場合もとに戻す//
            if(reg513 >= spinner4.getCount())   reg513 = 0;
            spinner4.setSelection(reg513);
            ////
            Spinner spinner5 = (Spinner)findViewById(R.id.prop_vecdisp_linezokusei_sel);
            //スピンナーにデータ置き場よりセット
            spinner5.setAdapter(adapter3);
            //レジストリより選択中の位置をセット//
            reg513 = AppData.m_Configsys.GetPropIndexInt(cadfLyno, "prop_haikei_vecdisp_line_zokusei_num");
            //レジストリが範囲外の場合もとに戻す//
            if(reg513 >= spinner5.getCount())   reg513 = 0;
            spinner5.setSelection(reg513);

            ////
        }catch(Throwable ee){
            AppData.SCH2(ee.toString());
        }
    }
    //表示・非表示の切り替え//
    private void ChangeVisivirity(int resID){
        //変更//
        View vv = findViewById(resID);
        // Only GONE counts as hidden. A section that is INVISIBLE is switched to GONE, not made
        // visible.
        if(vv.getVisibility() == GONE){
            vv.setVisibility(VISIBLE);
            m_SyouryakuDispFontHolder.put(resID,true);
        }else {
        vv.setVisibility(GONE);
            m_SyouryakuDispFontHolder.put(resID,false);
        }
    }

    /******************************
     * 選択ボタン
     ******************************/
    @Override
    public void  onClick(View view){
        try {
            int id = view.getId();
            if(id == R.id.backveect_marucolor){

                // Pushes a colour picker onto the view stack. The callback updates the field and
                // the button background as soon as a colour is chosen, and m_front_color is set
                // after the callback so the picker opens on the current colour.
                Br2ZPopBreakColorpic semai = (Br2ZPopBreakColorpic)pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName() , true);
                semai.SetCallBack(color -> {
                    m_normal_ten_color = color;
                    findViewById(R.id.backveect_marucolor).setBackgroundColor(m_normal_ten_color);
                });
                //初期表示色
                semai.m_front_color = m_normal_ten_color;
                return;
            }
            if(id == R.id.backveect_linecolor){
                Br2ZPopBreakColorpic semai = (Br2ZPopBreakColorpic)pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName() , true);
                semai.SetCallBack(color -> {
                    m_norm_line_color = color;
                    findViewById(R.id.backveect_linecolor).setBackgroundColor(m_norm_line_color);
                });
                //初期表示色
                semai.m_front_color = m_norm_line_color;
                return;
            }
            if(id == R.id.tegaki_linecolor){
                Br2ZPopBreakColorpic semai = (Br2ZPopBreakColorpic)pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName() , true);
                semai.SetCallBack(color -> {
                    m_tegaki_line_color = color;
                    findViewById(R.id.tegaki_linecolor).setBackgroundColor(m_tegaki_line_color);
                });
                //初期表示色
                semai.m_front_color = m_tegaki_line_color;
                return;
            }
            if(id == R.id.backveect_kakuchicolor){
                Br2ZPopBreakColorpic semai = (Br2ZPopBreakColorpic)pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName() , true);
                semai.SetCallBack(color -> {
                    m_kakuchi_brush_color = color;
                    findViewById(R.id.backveect_kakuchicolor).setBackgroundColor(m_kakuchi_brush_color);
                });
                //初期表示色
                semai.m_front_color = m_kakuchi_brush_color;
                return;
            }
            // These two buttons are consumed here and have no effect.
            if(id == R.id.prop_bglay_outsidefile){
                return;
            }
            if(id == R.id.prop_bglay_delete){
                return;
            }
            if(id == R.id.idok || id == R.id.idok_after){
                // The freehand values are written first and the frame flag next. SaveMap runs only
                // after both are in m_Configsys, and then OnOK redraws and closes the panel.
                indataTegaki();
                //枠//
                CheckBox wk = ((CheckBox)findViewById(R.id.backveect_waku));
                AppData.m_Configsys.SetPropBoolean("prop_haikei_vecdisp_waku" , wk.isChecked());
                AppData.m_Configsys.SaveMap();
                this.OnOK();
                return;
            }

        }catch(Throwable ee){
            AppData.SCH2(ee.toString());
        }
    }

    /**
     * Writes the freehand line colour, width and visibility into slot 14 and the global flag. It
     * returns true on success, or false after reporting an exception through AppData.SCH2.
     */
    private boolean indataTegaki(){

        try{
            AppData.m_Configsys.SetPropIndexVal( 14,"LayMtxライン色#通常", String.valueOf(m_tegaki_line_color));
            EditText lineid = (EditText)findViewById(R.id.tegaki_linehaba);
            // When the width text is not an integer according to jbase.IntCheck, for example when
            // it is empty or "abc", a width of 1 is stored.
            int linehaba=1;
            if( jbase.IntCheck( lineid.getText().toString()) )
                linehaba = Integer.parseInt(lineid.getText().toString());
            AppData.m_Configsys.SetPropIndexVal(14,"LayMtx通常線幅",String.valueOf(linehaba));

            CheckBox sss = (CheckBox)findViewById(R.id.tegakilayer_disp);
            AppData.m_Configsys.SetPropBoolean("手書きラインShow",sss.isChecked());

            return(true);
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
        return(false);
    }
    @Override
    public void OnCancel(){
        // Cancel runs the same redraw-and-close path as OK, but it does not call indataTegaki or
        // SaveMap, so edits made in the form are not written.
        this.OnOK();
    }
    @Override
    public void  OnOK() {
        try {
            //描画バッファクリアー
            pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);
            //読み直しのみ
            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

            //自分を消して戻る//
            this.m_parentKanriClass2.popView();
            //ドキュメント　アップデート　かき換え//
            pappPointa.DocumentSaveUpdate(false);
        }catch(Throwable ee){
            AppData.SCH2(ee.toString());
        }

    }
    /*****************************
     * ファイルが使用できるかチェック　　OKの時はtrue
     *****************************/
    private boolean fileUseenable_check(String fname){

        boolean bret = true;
        String errst = "";
        String errst2 = "";
        // The character check runs first and returns at once, so its message takes priority over
        // the checks below.
        if(jbaseFile.FileNameUseablenameCharactor(fname, null) == false)
            errst2 = "この名称は使用できません";
        if(errst2 .compareTo("") != 0){
            JAlertDialog2.showHai(pappPointa, "確認", errst2);
            return(false);
        }
        // The do-while(false) block runs once, and each failing check breaks out with its message
        // set.
        do{
            if( fname.length() == 0){
                bret = false;
                errst = "何も入力されていません";
                break;
            }
            // Any dot is rejected, so "abc.txt" fails here before any file is written.
            if( fname.indexOf(".") != -1){
                bret = false;
                errst = ".及び拡張子は入力しないでください";
                break;
            }
            //新規ファイル名
            String zz = AppData.GetDataFolder() + fname + ".tst001";
            //実際には書き込みさせる
            ArrayList<String> xxx = new ArrayList<>();
            if(jbase.SaveTextFileAll( zz , xxx ) ){
                //成功したら消す
                File fm = new File(zz);
                fm.delete();
            }else  {
                errst = "この名称は使用できません";
                bret = false;
            }
        }while(false);

        if(bret == false)
            JAlertDialog2.showHai(pappPointa, "確認", errst);
        return(bret);
    }

    /**
     * Spinner changes are not acted on when they happen; values are read only when OK is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
