/*
 * A settings screen for the background vector group, inflated into this view from its own layout.
 * Two check boxes mirror the index-0 config flags "LayMtxShow" and "LayMtxEditenable", and five
 * radio buttons pick a layer from 0 to 4. Either OK button writes both flags back, saves the
 * config map and pops the view. The change button clears shape info and, after a short delay,
 * resets the chosen layer's cache and pushes the shp->bbr conversion screen.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;

//背景ベクターグループ設定
public class Br2PropHaikeiVectaGrpsetteiView extends AxViewBase2 implements View.OnClickListener {

    /**
     * Set by an unguarded cast in the constructor, so this view must be created with an
     * ActAndAruqActivity as its context.
     */
    ActAndAruqActivity pappPointa=null;
    RaddioButtonGroup2 m_selectLayer=new RaddioButtonGroup2(); //マトリックス選択レイヤ


    public Br2PropHaikeiVectaGrpsetteiView(Context context) {
        super(context);
        pappPointa = (ActAndAruqActivity) context;


        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_haikei_vecta_grpsettei_view, this);
            findViewById(R.id.idok).setOnClickListener(this); //戻る(データ書き込み有り)
            findViewById(R.id.idok_after).setOnClickListener(this); //戻る(データ書き込み有り)
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.prp_haikeivecgrp_change).setOnClickListener(this);

        } catch (Throwable ee) {
            AppData.SCH2(ee.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-runs the automatic resizing after every layout pass.
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {

        //ベクター表示・枠編集の設定
        CheckBox ww=findViewById(R.id.prp_haikeivecgrp_vecdisp);
        // Check boxes take their state from the stored config, so unsaved changes from an earlier
        // visit are not kept.
        ww.setChecked(AppData.m_Configsys.GetPropIndexBoolean(0,"LayMtxShow"));

        ww=findViewById(R.id.prp_haikeivecgrp_waku);
        ww.setChecked(AppData.m_Configsys.GetPropIndexBoolean(0,"LayMtxEditenable"));



        //選択レイヤー
        m_selectLayer.setInitialParent(this);
        // The index given to each radio button is the layer number later passed to GetMtxLayer.
        m_selectLayer.addIdIdexa(R.id.prp_haikeivecgrp_selrad0,0);
        m_selectLayer.addIdIdexa(R.id.prp_haikeivecgrp_selrad1,1);
        m_selectLayer.addIdIdexa(R.id.prp_haikeivecgrp_selrad2,2);
        m_selectLayer.addIdIdexa(R.id.prp_haikeivecgrp_selrad3,3);
        m_selectLayer.addIdIdexa(R.id.prp_haikeivecgrp_selrad4,4);
        // Layer 0 is preselected whenever the layout is initialised.
        m_selectLayer.setCheckIndexa(0);

    }



    @Override
    public void onClick(View aa) {

        switch (aa.getId()){
            case R.id.idok:                 //大ボタン
            case R.id.idok_after:           //戻る
            {

                // The result of indata is not looked at, so the view is popped whether or not
                // saving succeeded.
                indata();

                OnOK();


            }break;





            case R.id.prp_haikeivecgrp_change://グループベクターIDを変更する
            {



                pappPointa.zukeiInfoClear();
                // Read before posting, so the delayed task uses the layer checked at the moment of
                // the click.
                final int selLayer=m_selectLayer.getCheckIndexa();



                // The layer reset and the screen push run on the activity's handler 220 ms later,
                // not inside this click.
                pappPointa.m_handler.postDelayed(()->{




                    // Clears the selected layer's cached min/max before the conversion screen opens.
                    AppData2.GetMtxLayerAll().GetMtxLayer(selLayer).VecMinMaxCacheClear();

                    //shp->bbr変換画面を開く
                    Br2FileConv_shp2bbr yyy=(Br2FileConv_shp2bbr)pappPointa.m_axBroad2.PushView(Br2FileConv_shp2bbr.class.getName());
                    yyy.m_CaptionTitleBase="shp->bbr変換";


                },220);



            }break;






        }
    }


    //データ設定
    private boolean indata(){
        // Stays false if any step throws; becomes true only once SaveMap has returned.
        boolean hbaa=false;

        try
        {
            //正常処理

            CheckBox ww=findViewById(R.id.prp_haikeivecgrp_vecdisp);
            boolean bbbb=ww.isChecked();
            AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxShow",bbbb);

            ww=findViewById(R.id.prp_haikeivecgrp_waku);
            boolean aaaa=ww.isChecked();
            AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEditenable",aaaa);



            AppData.m_Configsys.SaveMap();



            hbaa=true;



        } catch (Throwable ee){
            AppData.SCH2(ee.toString());
        }
        return hbaa;
    }



    @Override
    public void OnCancel()
    {
        // Leaves without writing the check box states to the config.
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK()
    {
        m_parentKanriClass2.popView();
    }
}
