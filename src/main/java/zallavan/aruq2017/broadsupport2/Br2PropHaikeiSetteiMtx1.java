/*
 * Shows a settings panel for one background vector layer, chosen by m_LayerSelectedCurrent, and
 * binds its checkboxes, spinners, color swatches and line-width field to per-layer keys in
 * AppData.m_Configsys. After layout initialisation, ContentSet fills the controls from the layer
 * and the config. OnOK, which is also reached from Cancel and from the confirm dialogs, writes the
 * controls back through indata, saves the map, optionally redraws the 2D view, pops the panel and
 * fires m_OKCallback. The color swatches open a picker whose callback updates the held color
 * fields, which indata stores later. The delete and split buttons either clear the layer or export
 * its vectors to an external bbr file inside a progress dialog, then close the panel through OnOK.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2022.jniclass;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Acts as the click listener for every button wired in the constructor, so all button handling is
 * routed through onClick by view id.
 */
public class Br2PropHaikeiSetteiMtx1 extends AxViewBase2 implements View.OnClickListener {

    //-------------------------------------------------------------------------------------------------------------------
    //メンバ変数
    //-------------------------------------------------------------------------------------------------------------------
    ActAndAruqActivity pappPointa = null;


    /**
     * The three color fields hold the colors currently chosen. ContentSet loads them from config,
     * the picker callbacks replace them, and indata saves them, so a color survives even if its
     * picker is never opened.
     */
    int m_normal_ten_color=0;
    int m_norm_line_color=0;
    int m_kakuchi_brush_color=0;
    /**
     * Layer index used both to fetch the layer and as the config index. It must be set before
     * layout initialisation, because OnLayoutInitialAfter passes it to ContentSet. It is shown
     * 1-based, so index 0 reads "No.1".
     */
    public int m_LayerSelectedCurrent  = -1; //選択レイヤー
    /**
     * When false, the external-file row, a dedicated-setting label and the vector display group
     * are hidden. When true, opening the panel rewrites the simultaneous background display
     * setting so that only layer 1 is on.
     */
    public boolean m_Data_1LayOnleySetting=false;
    public  boolean m_after_invalidate=false; //trueの場合、処理後の再描画を抑制する

    /**
     * Called with the argument 1, only after indata succeeded, the map was saved and the panel was
     * popped.
     */
    public JSimpleCallback m_OKCallback = null; //OKボタンを押した時のオプションコールバック


    //-------------------------------------------------------------------------------------------------------------------
    //コンストラクタ
    //-------------------------------------------------------------------------------------------------------------------
    public Br2PropHaikeiSetteiMtx1(Context context) {
        super(context);
        // The cast requires the hosting context to be the main activity. Any other context throws
        // ClassCastException here, before the try block.
        pappPointa = (ActAndAruqActivity) context;
        // Any failure while inflating or wiring listeners is swallowed, so the panel keeps
        // whatever views were created up to that point.
        try {
            LayoutInflater inflater=pappPointa.getLayoutInflater();
            // Inflates directly into this view, so every later findViewById searches this layout.
            inflater.inflate(R.layout.br2_prop_hakeilayersettei_mtx1, this);
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);


            findViewById(R.id.prop_bglay_fnamechange).setOnClickListener(this);
            findViewById(R.id.prop_bglay_outsidefile).setOnClickListener(this);
            findViewById(R.id.prop_bglay_delete).setOnClickListener(this);

            findViewById(R.id.backveect_marucolor).setOnClickListener(this);
            findViewById(R.id.backveect_linecolor).setOnClickListener(this);
            findViewById(R.id.backveect_kakuchicolor).setOnClickListener(this);

        }catch (Throwable e){}
    }//コンストラクタ


    //-------------------------------------------------------------------------------------------------------------------
    //レイアウトが変更された後すぐに呼び出される。
    //-------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
        //基底ビューをスクリーン区域に自動再リサイズ
        LayoutAutoResizeing();
    }

    //-------------------------------------------------------------------------------------------------------------------
    //レイアウト初期化後に呼び出される。
    //-------------------------------------------------------------------------------------------------------------------
    @Override
    protected void OnLayoutInitialAfter(){

        // The spinners need their adapters before ContentSet calls setSelection on them, so this
        // order matters.
        SpinnerSet();
        ContentSet(m_LayerSelectedCurrent);//最新データをコントロールにコピーする
        // In the false case only visibility changes. In the true case a global config value is
        // overwritten each time the panel initialises.
        if(m_Data_1LayOnleySetting==false){
            findViewById(R.id.backveect_outfilectrol_baser).setVisibility(View.GONE);
            findViewById(R.id.backveect_senyo_sette_textlook).setVisibility(View.GONE);
            findViewById(R.id.prp_haikeivecgrp_vecdisp_parent).setVisibility(View.GONE);

        }else{
            //これで有効にする
            AppData.m_Configsys.SetPropVal("背景レイヤ同時表示","[背景レイヤ1]$&$1$,$[背景レイヤ2]$&$0$,$[背景レイヤ3]$&$0$,$[背景レイヤ4]$&$0");
        }

        m_Debug++;
    }

    /**
     * The three scale spinners share one six-entry adapter. Positions 0 to 5 map to 10000, 2000,
     * 1000, 500, 100 and 10 through IndexToScaleValue, and back through ScaleValueToIndex.
     */
    private void SpinnerSet(){
        {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            for(int ii=0;ii<16;ii++)
                adapter.add(String.format("%02d",ii+1));
        }
        //以下のデータソースを3つのスピナーで使いまわす(10000m,2000m,1000m,500m,100m,10m)
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(String.format("10000mまでは描かない"));
        adapter.add(String.format("2000mまでは描かない"));
        adapter.add(String.format("1000mまでは描かない"));
        adapter.add(String.format("500mまでは描かない"));
        adapter.add(String.format("100mまでは描かない"));
        adapter.add(String.format("10mまでは描かない"));

        {
            Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_maru_sel);
            spinnerCtrl.setAdapter(adapter);
        }

        {
            Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_dispchiban_sel);
            spinnerCtrl.setAdapter(adapter);
        }
        {
            Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_disp_line_name_sel);
            spinnerCtrl.setAdapter(adapter);
        }
    }



    /**
     * Inverse of IndexToScaleValue: for example, "500" gives 3. Any unmatched string, including an
     * empty one, falls back to 5, the same slot IndexToScaleValue maps to 10, so a save-and-reload
     * round trip stays stable. A null argument throws from compareTo.
     */
    public static int ScaleValueToIndex(String ScaleValue){
        if(ScaleValue.compareTo("10000")==0) return 0;
        if(ScaleValue.compareTo("2000")==0) return 1;
        if(ScaleValue.compareTo("1000")==0) return 2;
        if(ScaleValue.compareTo("500")==0) return 3;
        if(ScaleValue.compareTo("100")==0) return 4;
        if(ScaleValue.compareTo("10")==0) return 5;
        m_Debug++;
        return 5;
    }

    //-------------------------------------------------------------------------------------------------------------------
    //コントローラにデータを設定する。
    //-------------------------------------------------------------------------------------------------------------------
    private void ContentSet(int si){

        // Fills every control from layer si and the config. An exception is logged through SCH2,
        // and the controls after the failing step keep their layout defaults.
        try{
            IOJZukeiContentMtx oneMtx = AppData2.GetMtxLayerAll().GetMtxLayer(si);
            // If the layer is missing, the method returns before any control is filled.
            if (oneMtx == null) return;
            ////一行目
            TextView TAREA1 = (TextView) findViewById(R.id.backveect_item1);
            // The label uses m_LayerSelectedCurrent rather than si; these are equal in the only
            // call shown.
            TAREA1.setText(String.format("No.%d",m_LayerSelectedCurrent+1));

            TextView TAREA3 = (TextView) findViewById(R.id.backveect_item3);
            TAREA3.setText(oneMtx.GetName());


            {//背景の表示
                CheckBox checkCtlTAREA69 = (CheckBox) findViewById(R.id.prp_haikeivecgrp_vecdisp);
                // These two flags use global keys rather than indexed ones, so every layer shares
                // them.
                checkCtlTAREA69.setChecked(AppData.m_Configsys.GetPropBoolean("prop_vecdisp_backvecshow") );
                //枠線表示
                CheckBox checkCtlTAREA82 = (CheckBox) findViewById(R.id.prp_haikeivecgrp_waku);
                checkCtlTAREA82.setChecked(AppData.m_Configsys.GetPropBoolean("prop_haikei_vecdisp_waku") );
            }


            ///////////
            {
                Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_maru_sel);
                // The config stores a scale string such as "1000", which maps to spinner position
                // 2.
                spinnerCtrl.setSelection(ScaleValueToIndex(AppData.m_Configsys.GetPropIndexString(si,"LayMtxVecDiapMaruM")));
            }

            //点名称
            CheckBox checkCtlTAREA63=(CheckBox)findViewById(R.id.backveect_tennamedisp);
            checkCtlTAREA63.setChecked(AppData.m_Configsys.GetPropIndexBoolean(si,"LayMtxTenNameDisp"));

            //地番
            CheckBox checkCtlTAREA10=(CheckBox)findViewById(R.id.backveect_dispchiban);
            checkCtlTAREA10.setChecked(AppData.m_Configsys.GetPropIndexBoolean(si,"LayMtxChibanDisp"));

            //角地属性
            CheckBox checkCtlTAREA95=(CheckBox)findViewById(R.id.backveect_disp_kakuti_zokusei);
            checkCtlTAREA95.setChecked(AppData.m_Configsys.GetPropIndexBoolean(si,"prop_haikei_vecdisp_chiban_zoku"));



            // The same string-to-position mapping is used for the parcel-number scale. For
            // example, a stored "100" selects position 4.
            int idx = ScaleValueToIndex(AppData.m_Configsys.GetPropIndexString(si,"LayMtxVecDiapChibanM"));
            Spinner ChibanSpinerCore = (Spinner)findViewById(R.id.backveect_dispchiban_sel);
            ChibanSpinerCore.setSelection(idx);

            //LINE名称
            CheckBox checkCtlTAREA91=(CheckBox)findViewById(R.id.backveect_disp_line_name);
            checkCtlTAREA91.setChecked(AppData.m_Configsys.GetPropIndexBoolean(si,"prop_haikei_vecdisp_line_name"));

            //LINE属性
            CheckBox checkCtlTAREA92=(CheckBox)findViewById(R.id.backveect_disp_line_zokusei);
            checkCtlTAREA92.setChecked(AppData.m_Configsys.GetPropIndexBoolean(si,"prop_haikei_vecdisp_line_zoku"));

            {
                Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_disp_line_name_sel);
                spinnerCtrl.setSelection(ScaleValueToIndex(AppData.m_Configsys.GetPropIndexString(si,"LayMtxVecDiaplineM")));
            }

            //中抜き角地の表示
            CheckBox checkCtlTAREA63_3=(CheckBox)findViewById(R.id.backveect_vecdisp_nakanuki);
            checkCtlTAREA63_3.setChecked(AppData.m_Configsys.GetPropIndexBoolean(si,"LayMtxNakanukiKakutiDisp"));


            {          //点色通常
                // Colors are read as ints and applied directly with setBackgroundColor. The field
                // keeps the value so indata can write it back unchanged.
                m_normal_ten_color = AppData.m_Configsys.GetPropIndexInt(si,"LayMtx点丸色#通常");
                {
                    View vv = findViewById(R.id.backveect_marucolor);
                    vv.setBackgroundColor(m_normal_ten_color);
                }
            }
            {           //ライン色通常
                m_norm_line_color = AppData.m_Configsys.GetPropIndexInt(si,"LayMtxライン色#通常");
                {
                    View vv = findViewById(R.id.backveect_linecolor);
                    vv.setBackgroundColor(m_norm_line_color);
                }
            }

            {            //画地色
                m_kakuchi_brush_color = AppData.m_Configsys.GetPropIndexInt(si,"LayMtx画地色#通常");

                View vv = findViewById(R.id.backveect_kakuchicolor);
                vv.setBackgroundColor(m_kakuchi_brush_color);
                boolean ll =  AppData.m_Configsys.GetPropIndexBoolean(si,"LayMtx画地色透過");
                CheckBox checkBoxCtl = (CheckBox) findViewById(R.id.backveect_kakuchicolor_0);
                checkBoxCtl.setChecked(ll);
            }

            {       //LIne幅

                // The int width is shown as text; indata parses it back when the panel closes.
                int linehaba = AppData.m_Configsys.GetPropIndexInt(si,"LayMtx通常線幅");
                EditText editCtl = (EditText) findViewById(R.id.backveect_linehaba);
                editCtl.setText(String.valueOf(linehaba));
            }

            {           //背景データ有無
                // All three action buttons start invisible. External-file layers show only delete,
                // layers with embedded data show delete and split, and empty layers show none.
                String haikeidateno= "背景データはありません";
                TextView TAREAHAIKEI5_1 =(TextView)findViewById(R.id.setprop_backlay_dataokiba);
                findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.INVISIBLE);
                findViewById(R.id.prop_bglay_fnamechange).setVisibility(View.INVISIBLE);
                findViewById(R.id.prop_bglay_delete).setVisibility(View.INVISIBLE);
                // The external-file check comes first, so a layer that is external and also holds
                // data is treated as external.
                if(oneMtx.isOutsideFile() != false){
                    findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                    haikeidateno = String.format("[%s]のデータを使用",oneMtx.GetFileBBRName());
                }else if(oneMtx.m_ZData.size() != 0){
                    haikeidateno = "smr(プロジェクトデータ)内蔵背景";
                    findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                    findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.VISIBLE);
                }
                TAREAHAIKEI5_1.setText(haikeidateno);
            }



            //拡張のグループ
            ArrayList<String> SpinerList = new ArrayList<String>();
            // Builds eight placeholder labels, then overwrites the first ones with titles from the
            // polygon attribute list. Titles past the eighth are dropped, and missing titles keep
            // their placeholders. For example, three titles fill slots 1 to 3 and slots 4 to 8
            // stay as placeholders.
            for(int ii=0;ii<8;ii++)
                SpinerList.add(String.format("属性%d",ii+1));   //空情報を取得

            int zokuSize = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.size();

            for(int ii=0;ii < zokuSize;ii++){
                String zokuName = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.get(ii).m_Title;
                if(SpinerList.size() > ii )
                    SpinerList.set(ii,zokuName);
            }
            // One adapter serves both the polygon and line attribute spinners, so both always list
            // the same eight entries.
            ArrayAdapter<String> adapter4 =new ArrayAdapter<String>(pappPointa,R.layout.spinnertext_frontdisp1, SpinerList );
            adapter4.setDropDownViewResource(R.layout.spinnertext1);
            Spinner spinerCtlB = (Spinner)findViewById(R.id.prop_vecdisp_kakucjhizokusei_sel);
            spinerCtlB.setAdapter(adapter4);
            int selected = AppData.m_Configsys.GetPropIndexInt(si,"prop_haikei_vecdisp_poli_zokusei_num");
            // The list always has eight entries, so a stored index of 8 or more resets to 0.
            if(selected >= spinerCtlB.getCount())selected = 0;
            spinerCtlB.setSelection(selected);//多角形の属性


            Spinner spinerCtl2B = (Spinner)findViewById(R.id.prop_vecdisp_linezokusei_sel);
            spinerCtl2B.setAdapter(adapter4);
            selected = AppData.m_Configsys.GetPropIndexInt(si,"prop_haikei_vecdisp_line_zokusei_num");
            if(selected >= spinerCtl2B.getCount())selected = 0;
            spinerCtl2B.setSelection(selected);//LINEの属性

        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }

    }

    //--------------------------------------------------------------------------------------------------------------------
    //主入力機能
    //--------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        try {
            // Color buttons return early after opening the picker. The other branches fall through
            // to the end of the try block.
            int btt = view.getId();
            if(btt == R.id.backveect_marucolor){
                // Pushes a color picker on top of this panel. Its callback only updates the field
                // and the swatch; nothing reaches the config until OnOK runs indata.
                Br2ZPopBreakColorpic ppv = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                ppv.SetCallBack(color -> {
                    m_normal_ten_color = color;
                    View vv = findViewById(R.id.backveect_marucolor);
                    vv.setBackgroundColor(m_normal_ten_color);
                });
                ppv.m_front_color = m_normal_ten_color;
                return;

            }else if(btt == R.id.backveect_linecolor){
                Br2ZPopBreakColorpic ppv = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                ppv.SetCallBack(color -> {
                    m_norm_line_color = color;
                    View vv = findViewById(R.id.backveect_linecolor);
                    vv.setBackgroundColor(m_norm_line_color);
                });
                ppv.m_front_color = m_norm_line_color;
                return;

            }else if(btt == R.id.backveect_kakuchicolor){
                Br2ZPopBreakColorpic ppv = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                ppv.SetCallBack(color -> {
                    m_kakuchi_brush_color = color;
                    View vv = findViewById(R.id.backveect_kakuchicolor);
                    vv.setBackgroundColor(m_kakuchi_brush_color);
                });
                ppv.m_front_color = m_kakuchi_brush_color;
                return;

            }else if( btt==R.id.prop_bglay_outsidefile) {
                OutSideFileExec();
            }else if( btt==R.id.prop_bglay_delete) {
                // Re-fetches the layer at click time, so the branch depends on its current state
                // rather than on what ContentSet saw.
                final IOJZukeiContentMtx oneMtx = AppData2.GetMtxLayerAll().GetMtxLayer(m_LayerSelectedCurrent);
                if(oneMtx == null) return;

                // Embedded vectors (not external and non-empty) get a full-delete warning;
                // anything else is treated as an external bbr link. Both confirmations call
                // clear() and then close the panel through OnOK.
                if(oneMtx.isOutsideFile() == false && oneMtx.m_ZData.size() > 0){
                    String mess = String.format("このsmrファイル内にある\n[背景レイヤ１]のベクタを全削除します。\nよろしいですか？\n(上書き保存します)");
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mess, "はい", "キャンセル",new Dismiss2(){
                        @Override
                        public void DissmasFunction(Bundle datas,boolean ButtonFlag){
                            if(JAlertDialog2.isOk(datas,ButtonFlag) != false){
                                oneMtx.clear();
                                JAlertDialog2.showHaiDismiss(pappPointa, "確認", "設定画面を終了します。",new Dismiss2(){
                                    @Override
                                    public void DissmasFunction(Bundle datas,boolean ButtonFlag){
                                        OnOK();
                                    }
                                });
                            }
                        }
                    });
                }
                else{
                    String mess = String.format("このsmrファイルにリンクしてる背景bbr情報(リンク)を削除します。\n（%sは削除されません）\nよろしいですか？", oneMtx.GetFileBBRName());
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mess, "はい", "キャンセル",new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle datas, boolean ButtonFlag) {
                            if (JAlertDialog2.isOk(datas, ButtonFlag) != false) {
                                oneMtx.clear();
                                JAlertDialog2.showHaiDismiss(pappPointa, "確認", "設定画面を終了します。", new Dismiss2() {
                                    @Override
                                    public void DissmasFunction(Bundle datas, boolean ButtonFlag) {
                                        OnOK();
                                    }
                                });
                            }
                        }
                    });
                }
                return;
            }

            else if( btt==R.id.idok) {
                // Both OK buttons take the same path.
                OnOK();
            }else if( btt==R.id.idok_after) {

                OnOK();
            }
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }//主入力機能


    /**
     * Validates the layer name, then opens a file-name dialog seeded from the vectors subfolder of
     * the data folder and the last-used file name. When that dialog ends and the user confirms,
     * the export runs through GaibuVectorBBRmake.
     */
    protected void OutSideFileExec() {
        final IOJZukeiContentMtx oneMtx = AppData2.GetMtxLayerAll().GetMtxLayer(m_LayerSelectedCurrent);
        if (oneMtx == null) return;
        // The layer name serves as a probe file name; if it is rejected, an alert is shown and
        // nothing further happens.
        if(fileUseenable_check(oneMtx.GetName())==false)return;

        String secondPath = AppData.m_Configsys.GetPropString("最終使用ファイル名");
        secondPath = jbase.FileCutter3(secondPath, 4);


        final Br2BBRnamechangeView pp = (Br2BBRnamechangeView) pappPointa.m_axBroad2.PushView(Br2BBRnamechangeView.class.getName(), true);

        // ss is handed to the name dialog as its starting path, and folderBase, derived from ss,
        // is the directory the chosen name is appended to.
        String ss = AppData.GetDataFolder() + "vectors/"+secondPath;
        final String folderBase = jbaseFile.FileCutter3(ss, 0);
        pp.m_fullPath = ss;
        pp.m_endCallBack = n -> {
            // Only the first selected name is used. savePath is simply folderBase concatenated
            // with that name, with no separator added here.
            String fileName = pp.m_OutSideFileNames[0]; //選択されたファイル名
            final String savePath = folderBase + fileName;
            String mess = String.format("[%s]\nに背景レイヤ分離を実行します。\nよろしいですか？", fileName);
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mess, "はい", "キャンセル",new Dismiss2() {
                @Override
                public void DissmasFunction(Bundle datas, boolean ButtonFlag) {
                    if (JAlertDialog2.isOk(datas, ButtonFlag) != false) {
                        GaibuVectorBBRmake(oneMtx,savePath);
                    }
                }
            });

        };
    }//OutSideFileExec

    /**
     * Writes the layer's vectors to bbrSaveFullPath inside a progress dialog. On success it drops
     * the in-memory copies, records the bbr file name and closes the panel through OnOK.
     */
    protected void GaibuVectorBBRmake(final IOJZukeiContentMtx savemtx, final String bbrSaveFullPath ){
        final String bbrFileName=jbaseFile.FileCutter3( bbrSaveFullPath ,3);

        final JProgressDialog3 progW = new JProgressDialog3(pappPointa);
        // Auto-backup stays blocked during the export. Each exit path of the task lowers the flag
        // again inside a runnable posted to the activity handler.
        pappPointa.m_NowingAutoBackupStopper = true;

        progW.initialStart("お待ちください", "外部(bbr)ファイル\n保存中", false, () -> {

            try{
                //ファイル書き出し
                 {
                     // A positive native size means the vectors are held in native memory and are
                     // first copied into a Java array of that size. A return of 0 leads to the
                     // regular bbr writer; any other return leads to the raw write below.
                     int size = savemtx.m_VecInternalHoldMemoryMtxSizeNDK;
                     if(size > 0){
                         //NDKに依頼
                         byte[] copydest = new byte[size];
                         int ret = jniclass.NdkMemToJavaMemBackVecLay(0,copydest,size);
                         if(ret==0){
                             //強制的に外部保存処理
                             StringBuilder errstr = new StringBuilder();
                               // On writer failure, the text gathered in errstr is shown through
                               // the handler and the task returns before the cleanup, so the layer
                               // keeps its data and native memory.
                               if (IOJZukeiContentMtx.VectorBlockWritedMtx2BBR(bbrSaveFullPath, savemtx, errstr) == false) {
                                 progW.dismiss();
                                 ActAndAruqActivity.m_handler.post(new Runnable() {
                                     public void run() {
                                         JAlertDialog2.showHai(pappPointa, "ERROR", errstr.toString());
                                         pappPointa.m_NowingAutoBackupStopper = false;
                                     }
                                 });
                                 return;
                             }
                         }else{
                             try{
                                 // A nonzero NDK return leads to a two-second pause before the raw
                                 // bytes are written; a failure here is logged and passed on to the
                                 // outer handler, which skips the cleanup below.
                                 Thread.sleep(2*1000);
                                 FileOutputStream mkk = new FileOutputStream( bbrSaveFullPath );
                                 mkk.write(copydest);
                                 mkk.close();
                                 m_Debug++;
                             }catch (Throwable e){  AppData.SCH2(e.toString()); throw e; }
                         }
                     }
                     else{
                         // With no native data, the regular writer runs directly on the layer
                         // object.
                         StringBuilder errstr = new StringBuilder();
                         if( IOJZukeiContentMtx.VectorBlockWritedMtx2BBR(bbrSaveFullPath,savemtx,errstr) == false){
                             progW.dismiss();
                             ActAndAruqActivity.m_handler.post(new Runnable() {
                                 public void run() {
                                     JAlertDialog2.showHai(pappPointa, "ERROR", errstr.toString() );
                                     pappPointa.m_NowingAutoBackupStopper = false;
                                 }
                             });
                             return ;
                         }
                     }
                }

            }catch (Throwable e){AppData.SCH2(e.toString());
                // The dialog is closed before the error is shown, and the task returns without the
                // cleanup that follows.
                progW.dismiss();
                final String errmsg = e.toString();
                ActAndAruqActivity.m_handler.post(new Runnable() {
                    public void run() {
                        JAlertDialog2.showHai(pappPointa, "ERROR", errmsg);
                        pappPointa.m_NowingAutoBackupStopper = false;
                    }
                });
                return;
            }
            //元のバイナリバッファは不要となるので解放する
            savemtx.SetBinalyBlock(null);
            // Stores the file-name part that was extracted from the save path at the start of this
            // method.
            savemtx.SetFileBBRName(bbrFileName);
            //bbrの作成とともにNDK領域は削除するのでクリアする
            jniclass.NdkMemFreeBackVecLay(0);
            // Zeroing the size matches the freed native block, so a later export takes the
            // non-native branch.
            savemtx.m_VecInternalHoldMemoryMtxSizeNDK=0;
            progW.dismiss();
            // UI work is posted to the handler. The final dialog closes the panel through OnOK,
            // which also saves the controls' current values.
            ActAndAruqActivity.m_handler.post(new Runnable() {
                public void run() {
                    pappPointa.m_NowingAutoBackupStopper = false;
                    JAlertDialog2.showHaiDismiss(pappPointa,"確認","設定画面を終了します。",new Dismiss2(){
                        @Override
                        public void DissmasFunction(Bundle datas,boolean ButtonFlag){
                            // Qualified call, because plain OnOK inside the anonymous Dismiss2
                            // would not name this panel's method.
                            Br2PropHaikeiSetteiMtx1.this.OnOK();
                        }
                    });
                }
            });

        });
    }//外部BBR生成




    //コントロールの値を設定に書き込む
    private boolean indata(int si){
        // Copies every control back into config for layer si. Any exception returns false, so OnOK
        // stops without saving or closing, while keys already set stay changed in memory.
        try{
            {
                CheckBox checkCtl = (CheckBox) findViewById(R.id.prp_haikeivecgrp_vecdisp);
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_backvecshow",checkCtl.isChecked());
            }
            {
                CheckBox checkCtl32 = (CheckBox) findViewById(R.id.prp_haikeivecgrp_waku);
                AppData.m_Configsys.SetPropBoolean("prop_haikei_vecdisp_waku",checkCtl32.isChecked());
            }

            CheckBox checkCtl = (CheckBox)findViewById(R.id.backveect_dispchiban);
            AppData.m_Configsys.SetPropIndexBoolean(si,"LayMtxChibanDisp",checkCtl.isChecked());

            //中抜き角地の表示
            CheckBox checkCtl2=(CheckBox)findViewById(R.id.backveect_vecdisp_nakanuki);
            AppData.m_Configsys.SetPropIndexBoolean(si,"LayMtxNakanukiKakutiDisp",checkCtl2.isChecked());



            int intv;
            ///
            {
                Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_dispchiban_sel);
                // Converts spinner position to scale. For example, position 3 stores "500", and -1
                // (no selection) stores "10".
                intv = IndexToScaleValue(spinnerCtrl.getSelectedItemPosition());
                AppData.m_Configsys.SetPropIndexVal(si,"LayMtxVecDiapChibanM",String.valueOf(intv));
            }

            {
                Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_disp_line_name_sel);
                intv = IndexToScaleValue(spinnerCtrl.getSelectedItemPosition());
                AppData.m_Configsys.SetPropIndexVal(si,"LayMtxVecDiaplineM",String.valueOf(intv));
            }

            //点名称
            CheckBox checkCtlTAREA63=(CheckBox)findViewById(R.id.backveect_tennamedisp);
            AppData.m_Configsys.SetPropIndexBoolean(si,"LayMtxTenNameDisp",checkCtlTAREA63.isChecked());

            {
                CheckBox checkCtlff = (CheckBox)findViewById(R.id.backveect_kakuchicolor_0);
                boolean hh = checkCtlff.isChecked();
                AppData.m_Configsys.SetPropIndexBoolean(si,"LayMtx画地色透過",hh);
            }

            {
                EditText editctl=(EditText)findViewById(R.id.backveect_linehaba);

                // Text that fails IntCheck, such as empty text or "abc", stores 1. Otherwise the
                // parsed value is stored, for example "3" stores 3.
                int ik=0;
                if(jbase.IntCheck(editctl.getText().toString())==false)
                    ik=1;
                else ik=Integer.parseInt(editctl.getText().toString());
                AppData.m_Configsys.SetPropIndexVal(si,"LayMtx通常線幅",String.valueOf(ik));

            }//線幅

                {
                    // Colors are saved as decimal strings of the int, so an opaque ARGB color,
                    // which has its high bit set, is written with a minus sign and read back by
                    // GetPropIndexInt.
                    AppData.m_Configsys.SetPropIndexVal(si,"LayMtx点丸色#通常",String.valueOf(m_normal_ten_color));
                    AppData.m_Configsys.SetPropIndexVal(si,"LayMtxライン色#通常",String.valueOf(m_norm_line_color));
                    AppData.m_Configsys.SetPropIndexVal(si,"LayMtx画地色#通常",String.valueOf(m_kakuchi_brush_color));
                }

            {
                Spinner spinnerCtrl = (Spinner) findViewById(R.id.backveect_maru_sel);
                intv = IndexToScaleValue(spinnerCtrl.getSelectedItemPosition());
                AppData.m_Configsys.SetPropIndexVal(si,"LayMtxVecDiapMaruM",String.valueOf(intv));
            }

            CheckBox checkCtlzokusei=(CheckBox)findViewById(R.id.backveect_disp_kakuti_zokusei);
            AppData.m_Configsys.SetPropIndexBoolean(si,"prop_haikei_vecdisp_chiban_zoku",checkCtlzokusei.isChecked());


            CheckBox checkCtlline1=(CheckBox)findViewById(R.id.backveect_disp_line_name);
            AppData.m_Configsys.SetPropIndexBoolean(si,"prop_haikei_vecdisp_line_name",checkCtlline1.isChecked());

            CheckBox checkCtlline2 = (CheckBox) findViewById(R.id.backveect_disp_line_zokusei);
            AppData.m_Configsys.SetPropIndexBoolean(si,"prop_haikei_vecdisp_line_zoku",checkCtlline2.isChecked());

            //選択した属性No
            Spinner spinerCtlB = (Spinner)findViewById(R.id.prop_vecdisp_kakucjhizokusei_sel);
            // The attribute spinner position is stored directly as the index, with no scale
            // mapping, matching how ContentSet reads it back.
            int vla = spinerCtlB.getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(si,"prop_haikei_vecdisp_poli_zokusei_num",String.valueOf(vla));

            Spinner spinerCtl2B = (Spinner)findViewById(R.id.prop_vecdisp_linezokusei_sel);
            vla = spinerCtl2B.getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(si,"prop_haikei_vecdisp_line_zokusei_num",String.valueOf(vla));

        }catch (Throwable e){
            AppData.SCH2(e.toString());
            return false;
        }
        return true;
    }//indata

    @Override
    public void OnCancel(){
        // Cancel takes exactly the OK path, so leaving the panel either way writes the controls
        // into config.
        OnOK();
    }
    @Override
    public void OnOK(){
        try{
            // If writing the controls fails, the method returns here, before SaveMap, so the panel
            // stays open.
            if(indata(m_LayerSelectedCurrent)==false)return;

            // Persists the config only after every key from indata is set.
            AppData.m_Configsys.SaveMap();
            //////////////////////////////
            if(m_after_invalidate == false){
                // Unless m_after_invalidate is true, clears the screen buffer, reloads the shapes
                // and invalidates the view so the new layer settings are drawn.
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);
                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
            }
            //////////////////////////////
            m_parentKanriClass2.popView();
            // Runs after popView, so the document save and the callback happen with the panel
            // already removed.
            pappPointa.DocumentSaveUpdate(false);
            if(m_OKCallback != null){
                m_OKCallback.CallbackJump(1);
            }
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }//OnOK

    /**
     * Checks a name in three stages: character rules, then empty or dotted names, then a real test
     * write of name plus ".tst001" in the data folder, which is deleted on success. The first
     * failing stage shows its message and returns false.
     */
    private  boolean fileUseenable_check(String path0){
        boolean errorFlag=false;
        String errorText = "";
        if(jbaseFile.FileNameUseablenameCharactor(path0,null)==false) {
            errorFlag = true; //使用文字
            errorText = "この名称は使用できません";
        }

        // The character check is the only thing that can set errorText before this point, so a
        // character failure shows its alert and returns here.
        if(errorText.compareTo("") != 0){
            JAlertDialog2.showHai(pappPointa, "確認", errorText);
            return false;
        }else{
            errorText = "";
            if (path0.length() == 0) {
                errorFlag = true;
                errorText = "何も入力されていません";
            }else if (path0.indexOf(".") != -1) {
                errorFlag = true;
                errorText = ".及び拡張子は入力しないでください";
            }
        }

        if(errorFlag==false){ //試しに書き込めるか確認する
            String path00 = AppData.GetDataFolder()+ path0 +".tst001";
            // Writing an empty list is enough to prove the folder accepts this name as a file.
            if(jbase.SaveTextFileAll(path00,new ArrayList<String>())==false) {
                errorFlag=true;
                errorText = "この名称は使用できません";
            }else{
                //成功したので消去
                File fol = new File(path00); fol.delete();
            }
        }
        // Reached only by the empty, dotted or test-write failures; character failures already
        // returned above.
        if(errorFlag != false){
            JAlertDialog2.showHai(pappPointa, "確認", errorText);
            return false;
        }
        return true;
    }

    //スピナーのselectedを変換 (10000m,2000m,1000,500m,100m,10m)
    public static  int IndexToScaleValue(int idx){
        // The default of 10 covers index 5 and any out-of-range position, including -1 from a
        // spinner with no selection.
        int intv=10;

        switch (idx){
            case 0: intv=10000; break;
            case 1: intv=2000; break;
            case 2: intv=1000; break;
            case 3: intv=500; break;
            case 4: intv=100; break;
            default: intv=10; break;
        }
        return intv;
    }

}//class
