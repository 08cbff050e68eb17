/*
 * Shows a list of points in a grid and lets the user switch column layouts, jump the 2D map view
 * to a tapped point, and edit or delete single points. The field m_usedModeBr2VecdataView, set
 * through SetSupportVector, decides the title, which controls are visible and how rows are loaded.
 * A helper, m_vectorSupport, owns the shape being shown and does the row filling, rotation and
 * deletion. OnLayoutInitialAfter resets the grid with InitialGridDispStart and then picks a layout
 * with TryRaddioOfGridMode. After any change to the data, the grid is rebuilt and the 2D view is
 * reloaded.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JResultSupply;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContentStatic2019;
import zallavan.aruq2017.control3.GridViewRakuHA;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;

import java.util.ArrayList;

/**
 * One view class acts as the click listener for every button it wires up; onClick routes each
 * click by view id.
 */
public class Br2VecdataView extends AxViewBase2  implements View.OnClickListener {


    /**
     * This is the hosting activity, cast from the constructor's context. The cast runs outside the
     * try, so a context of any other type throws ClassCastException out of the constructor. It is
     * the route to the 2D view, the view stack and the dialogs.
     */
    ActAndAruqActivity pappPointa;

    public Br2VecdataView(Context context) {
        super(context);
        pappPointa = (ActAndAruqActivity)context ;


        try {
            // All the wiring below sits inside a try whose catch does nothing. An exception stops
            // setup at that point and does not reach the caller.
            inflate(context, R.layout.br2_vecdata_view, this);

            // This is the default helper. SetSupportVector can later replace it and set the mode;
            // it must run before the initial layout pass for the mode to take effect.
            m_vectorSupport = new Br2VecdataView_subsupport(pappPointa);

            findViewById(R.id.vecdata_vw_rad_zahyo).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_rad_hoko).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_rad_kyori).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_rad_entyoku).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_rightkaiten).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_test_datard).setOnClickListener(this);

            findViewById(R.id.vecdata_vw_rad_zahyo2).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_rad_gpslist).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_rad_latlonlist).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_data_zahyo_1del).setOnClickListener(this);
            findViewById(R.id.vecdata_vw_data_zahyo_edit).setOnClickListener(this);






            // The OK button leads to OnOK, which pops this view.
            findViewById(R.id.idok).setOnClickListener(this);


            final GridViewRakuHA ha = (GridViewRakuHA) findViewById(R.id.gridView1);

            ha.SetIntelligentGridResourceChande(true);
            // When the selection count drops to zero, the grid leaves checkbox mode, the delete
            // button label goes back to "一削除" and the multi-select checkbox is hidden. This puts
            // the delete button back on its single-delete path.
            ha.m_SimpleCallBack_SelectCountCallback = new GridViewRakuHA.SimpleCallBack_SelectCount() {
                @Override
                public void action(int SelectCount) {
                    if(SelectCount==0){
                        //ボタンを初期状態に戻す
                        ha.SetCheckBoxMode(false);
                        Button btn =  (Button)findViewById(R.id.vecdata_vw_data_zahyo_1del);
                        btn.setText("一削除");
                        View v = findViewById(R.id.gridraku_multicheck);
                        v.setVisibility(View.INVISIBLE);

                    }
                }
            };



            // This gives the grid a reference to the checkbox that toggles multi-select mode.
            ha.m_MultiModeSetteiCheckBox =  (CheckBox) findViewById(R.id.gridraku_multicheck);
            View v = findViewById(R.id.gridraku_multicheck);
            // Checking the box switches the delete button label to "複数削除", which is the exact text
            // onClick compares against to choose single or multiple deletion, and hides the edit
            // button. Unchecking restores the label and the edit button, hides the checkbox itself
            // and clears the grid selection.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox chk = (CheckBox)v;
                    if(chk.isChecked()){
                        ha.SetCheckBoxMode(true);
                        Button btn =  (Button)findViewById(R.id.vecdata_vw_data_zahyo_1del);
                        btn.setText("複数削除");
                        View vx = findViewById(R.id.vecdata_vw_data_zahyo_edit);
                        vx.setVisibility(View.INVISIBLE);
                    }else{
                        ha.SetCheckBoxMode(false);
                        v.setVisibility(View.INVISIBLE);
                        Button btn =  (Button)findViewById(R.id.vecdata_vw_data_zahyo_1del);
                        btn.setText("一削除");
                        View vx = findViewById(R.id.vecdata_vw_data_zahyo_edit);
                        vx.setVisibility(View.VISIBLE);
                        ha.selectionClear();
                    }
                }
            });


            //ハンドラーを作成
            ha.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    try {
                        // The checked position is only tested for -1; the lookup below uses the
                        // tapped position i.
                        int spos = ha.getCheckedItemPosition();
                        if (spos == -1) {
                            return;
                        }
                        if (m_usedModeBr2VecdataView == 0) {
                            Object v = ha.GetAdapterFreePoint(i);
                            // Drawing data index 0 is asked for the apex matching the row's
                            // string. A null string or no match leaves f1 null, and then no scroll
                            // happens.
                            IOJZukeiContent data = AppData2.GetZukeidata(0);
                            ApexFOne f1 = null;
                            if (v != null) {
                                f1 = data.GetApexFromBspstring((String) v);
                            }
                            if (f1 != null) {
                                pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(f1.m_x, f1.m_y, 0.8);
                            }
                        } else if (m_usedModeBr2VecdataView == 3) {

                            Object v = ha.GetAdapterFreePoint(i);
                            String bsp = null;
                            if (v != null) {
                                bsp = (String) v;
                            }
                            // Mode 3 looks for the point in the shape held by m_vectorSupport
                            // rather than in drawing data 0. A null result skips the scroll.
                            JZukeiContentStatic2019.ApexResult result = JZukeiContentStatic2019.SearchBspID(m_vectorSupport.GetProcessingContent(), bsp);
                            if (result != null) {
                                double y = 0.74; //上部に少しオフセットする。
                                if (m_usedModeBr2VecdataView == 3) {
                                    pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(result.m_outApexPoint.m_x, result.m_outApexPoint.m_y, y);
                                } else {
                                    pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(result.m_outApexPoint.m_x, result.m_outApexPoint.m_y, 0.8);
                                }
                            }
                        } else {
                            Object v = ha.GetAdapterFreePoint(i);
                            IOJZukeiContent data = AppData2.GetZukeidata(0);
                            ApexFOne f1 = null;
                            if (v != null) {
                                f1 = data.GetApexFromBspstring((String) v);
                            }
                            if (f1 != null) {
                                pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(f1.m_x, f1.m_y, 0.8);
                            }
                        }
                    } catch (Throwable e) {
                        // Errors from a tap are passed as text to AppData.SCH2 and are not
                        // rethrown.
                        AppData.SCH2(e.toString());
                    }

                }
            });
        }catch(Throwable e){

        }

    }


    /**
     * This helper holds the shape being processed and fills and edits the grid rows. The
     * constructor creates one, and SetSupportVector may swap it.
     */
    Br2VecdataView_subsupport m_vectorSupport = null;

    /**
     * The usage mode, 0 by default. 0 is the single-point list with edit and delete buttons. 1
     * shows the right-rotate button. 3 is the direction and distance view with totals. 4 starts on
     * the GPS layout. 2 only enables multi-select.
     */
    int m_usedModeBr2VecdataView = 0;
    /**
     * This only stores the helper and the mode and does not refresh anything. The new values show
     * on the next InitialGridDispStart.
     */
    public void SetSupportVector(Br2VecdataView_subsupport ent,int usemode){
        m_vectorSupport = ent;
        m_usedModeBr2VecdataView = usemode;

    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The base class resize step runs on every layout pass, not only the first.
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {

        //Initial Settei
        InitialGridDispStart();
        if(m_usedModeBr2VecdataView==4) {
            TryRaddioOfGridMode(4);
        }else{
            TryRaddioOfGridMode(DEF_ZAHYO_LIST);
        }

        {
            if(m_usedModeBr2VecdataView==0){
                TextView txt = (TextView) findViewById(R.id.vecdata_vw_title);
                txt.setText("単点リスト");
            }else if(m_usedModeBr2VecdataView==3){
                TextView txt = (TextView) findViewById(R.id.vecdata_vw_title);
                txt.setText("方向距離計算");
            }else if(m_usedModeBr2VecdataView==4){
                TextView txt = (TextView) findViewById(R.id.vecdata_vw_title);
                txt.setText(""+"GPS点リスト");
            }
        }

        {
            // The config value "偏差モード" picks the column label in header 5: 0 gives "ｾｯﾄ内較差XY" and
            // any other value gives "標準偏差XY".
            TextView st = (TextView)findViewById(R.id.include_header_5).findViewById(R.id.rowtext7);
            int sa = AppData.m_Configsys.GetPropInt("偏差モード");
            if(sa==0){
                st.setText( "ｾｯﾄ内較差XY");
            }else{
                st.setText( "標準偏差XY");
            }
        }





    }

    //グリッドモード
    final static int DEF_ZAHYO_LIST=0;
    /**
     * Grid layout codes: 0 to 2 are named here, 3 and 4 appear only as literals elsewhere, and the
     * lat/lon layout uses 11.
     */
    final static int DEF_HOKO_LIST=1;
    final static int DEF_KYORI_LIST=2;
    final static int DEF_GPS_LIST=3;
    final static int DEF_GPS_LATLON=11;

    /**
     * This remembers the layout code of the last GridDispModeChange so that rotate and test-data
     * refreshes can reapply it with GridDispModeChange(m_used_raddio_mode).
     */
    private int m_used_raddio_mode = 0;

    /**
     * This swaps the row layout for the given code and records it. The stored code does not always
     * equal the argument: 3 stores DEF_HOKO_LIST (1) and 4 stores DEF_GPS_LIST (3). An unknown
     * code changes neither the layout nor the stored code, but the adapter is still notified.
     */
    protected void GridDispModeChange(int ragiomode){

        try {
            GridViewRakuHA gv = (GridViewRakuHA) findViewById(R.id.gridView1);
            if (ragiomode == DEF_ZAHYO_LIST) {
                gv.SetOneRecodLayout(R.layout.gridrec_veclist_zahyo_contents);
                m_used_raddio_mode = DEF_ZAHYO_LIST;
            } else if (ragiomode == DEF_HOKO_LIST) {
                gv.SetOneRecodLayout(R.layout.gridrec_veclist_hoko_contents);
                m_used_raddio_mode = DEF_HOKO_LIST;
            } else if (ragiomode == DEF_KYORI_LIST) {
                gv.SetOneRecodLayout(R.layout.gridrec_veclist_kyori_contents);
                m_used_raddio_mode = DEF_KYORI_LIST;
            } else if (ragiomode == 3) {
                gv.SetOneRecodLayout(R.layout.gridrec_veclist_entyoku_contents);
                m_used_raddio_mode = DEF_HOKO_LIST;  //偏距は方向表示用のを使う。
            } else if (ragiomode == 4) {
                gv.SetOneRecodLayout(R.layout.gridrec_veclist_gpsinfo_contents);
                m_used_raddio_mode = DEF_GPS_LIST;
            } else if (ragiomode == DEF_GPS_LATLON) {
                gv.SetOneRecodLayout(R.layout.gridrec_veclist_gpslatlon_contents);
                m_used_raddio_mode = DEF_GPS_LATLON;
            }
            // The adapter is notified after every call so that rows redraw with whatever layout is
            // now set.
            gv.notifyDataSetChanged();
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    /**
     * This puts the view back to its default state: checkbox mode off, grid data cleared,
     * single-delete label, edit button shown, totals blank. It then applies the per-mode setup.
     * Rows are loaded here only in modes 0 and 3, and the point count at the end reads whatever
     * the adapter then holds.
     */
    protected void InitialGridDispStart(){
        try {
            GridViewRakuHA ha = (GridViewRakuHA) findViewById(R.id.gridView1);
            ha.SetCheckBoxMode(false);
            ha.allClearData();
            //一削除ボタンにリセットする
            Button btn =  (Button)findViewById(R.id.vecdata_vw_data_zahyo_1del);
            btn.setText("一削除");
            View vx = findViewById(R.id.vecdata_vw_data_zahyo_edit);
            vx.setVisibility(View.VISIBLE);

            //上PTN部分の表示
            TextView tv = (TextView)findViewById(R.id.vecdata_vw_data_ptncnttitle);
            tv.setText("頂点数　　");
            View v = findViewById(R.id.vecdata_vw_data_line1b_lay);
            v.setVisibility(View.VISIBLE);
            View v2 = findViewById(R.id.vecdata_vw_data_line2_lay);
            v2.setVisibility(View.VISIBLE);

            View vbtnlay = findViewById(R.id.vecdata_vw_data_btnbar_lay);
            vbtnlay.setVisibility(View.VISIBLE);

            {//下部の情報部分
                TextView tv1 = (TextView) findViewById(R.id.vecdata_vw_data_menseki);
                tv1.setText("");
                TextView tv2 = (TextView) findViewById(R.id.vecdata_vw_data_suihekyori);
                tv2.setText("");
                TextView tv3 = (TextView) findViewById(R.id.vecdata_vw_data_syakyori);
                tv3.setText("");
            }
            //グリッドの複数モード可否設定　true:可能　false:不可能
            ha.m_MultiSelectEnable =true;

            //右回転ボタンの可視等
            View vlayx = findViewById(R.id.vecdata_vw_rightkaiten);
            // The rotate button is hidden first and shown again only in mode 1, so every reset
            // restores the right state.
            vlayx.setVisibility(View.INVISIBLE);
            if(m_usedModeBr2VecdataView==1){
                vlayx.setVisibility(View.VISIBLE);
            }

            View vlayx2tt = findViewById(R.id.vecdata_vw_data_btnbar_lay2tanten);
            vlayx2tt.setVisibility(View.GONE);


            // Mode 0 retitles the count as "単点数", hides the vertex lines and the normal button
            // bar, shows the single-point button bar, loads rows through the helper and forces the
            // coordinate layout. That forced layout also sets m_used_raddio_mode to 0.
            if (m_usedModeBr2VecdataView == 0) {
                tv = (TextView) findViewById(R.id.vecdata_vw_data_ptncnttitle);
                tv.setText("単点数　　");
                View vlay = findViewById(R.id.vecdata_vw_data_line1b_lay);
                vlay.setVisibility(View.INVISIBLE);
                View vlay2 = findViewById(R.id.vecdata_vw_data_line2_lay);
                vlay2.setVisibility(View.GONE);
                View vlayx2 = findViewById(R.id.vecdata_vw_data_btnbar_lay);
                vlayx2.setVisibility(View.GONE);

                View vlayx2t = findViewById(R.id.vecdata_vw_data_btnbar_lay2tanten);
                vlayx2t.setVisibility(View.VISIBLE);


                m_vectorSupport.InitialGridDispStartARUQTanten(ha);
                GridDispModeChange(0);
            }
            else if (m_usedModeBr2VecdataView == 4
                    || m_usedModeBr2VecdataView == 1) {



                ha.m_MultiSelectEnable =true;
            }
            else if (m_usedModeBr2VecdataView == 2) {

                ha.m_MultiSelectEnable =true;
            }
            else  if(m_usedModeBr2VecdataView == 3){

                ha.m_MultiSelectEnable =false;


                // Mode 3 hides this block and needs m_vectorSupport.m_DispingDataOneContent to be
                // non-null. A null throws, and the catch below reports it.
                View lx = findViewById(R.id.gr_layout2019);
                lx.setVisibility(View.GONE);

                boolean bPglMode = m_vectorSupport.m_DispingDataOneContent.m_polygonflag;
                // A polygon is passed total mode 1 and an open line mode 2, for the helper to
                // compute totals.
                int totalkyoriMode = 2;
                if(bPglMode){
                    totalkyoriMode = 1;
                }
                dcLine_InfoItemsSSBB ssbb = m_vectorSupport.InitialGridDispLinePgnHkKyori(ha, totalkyoriMode);

                // A null result leaves the three total fields blank, as cleared above.
                if(ssbb!=null) {

                    // Lengths are formatted to three decimals with a full-width metre sign, so
                    // 12.3456 becomes "12.346ｍ".
                    String total_kyoristr = String.format("%.3fｍ", ssbb.m_totak_kyori);
                    String total_syakyoristr = String.format("%.3fｍ", ssbb.m_total_syakyori);

                    JKyoriKeisan.MensekiTypeResult result = JKyoriKeisan.GetMensekiType(ssbb.m_menseki);

                    TextView tvm = (TextView) findViewById(R.id.vecdata_vw_data_menseki);
                    tvm.setText(result.m_DirectmensekiValue);
                    TextView tvs = (TextView) findViewById(R.id.vecdata_vw_data_suihekyori);
                    tvs.setText(total_kyoristr);
                    TextView tvs2 = (TextView) findViewById(R.id.vecdata_vw_data_syakyori);
                    tvs2.setText(total_syakyoristr);
                    // An open line gets an area computed for it, but the area field is blanked, so
                    // only polygons show an area.
                    if(bPglMode==false){
                        TextView tv2 = (TextView) findViewById(R.id.vecdata_vw_data_menseki);
                        tv2.setText("");
                    }
                }

            }

            //画面・Adapterをアクティベート
            ha.notifyDataSetChanged();
            //頂点数セット
            String current_ptncnt = String.format("%d", ha.getAdapter().getCount());
            tv = (TextView) findViewById(R.id.vecdata_vw_data_ptncnt);
            tv.setText(current_ptncnt);
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }


    /**
     * This hides all six headers and resets all seven mode buttons to black, then shows the
     * matching header, applies its layout and colours its button red. Code 0 colours both
     * coordinate buttons. Separate ifs mean an unknown code leaves every header hidden and the
     * layout unchanged.
     */
    protected void TryRaddioOfGridMode(int gridmode){

        findViewById(R.id.include_header_1).setVisibility(View.GONE);
        findViewById(R.id.include_header_2).setVisibility(View.GONE);
        findViewById(R.id.include_header_3).setVisibility(View.GONE);
        findViewById(R.id.include_header_4).setVisibility(View.GONE);
        findViewById(R.id.include_header_5).setVisibility(View.GONE);
        findViewById(R.id.include_header_gpslatlon).setVisibility(View.GONE);

        Button btz =  (Button)findViewById(R.id.vecdata_vw_rad_zahyo);btz.setTextColor(Color.BLACK);
        Button btz2 =  (Button)findViewById(R.id.vecdata_vw_rad_zahyo2);btz2.setTextColor(Color.BLACK);
        Button btz3 =  (Button)findViewById(R.id.vecdata_vw_rad_hoko);btz3.setTextColor(Color.BLACK);
        Button btz4 =  (Button)findViewById(R.id.vecdata_vw_rad_kyori);btz4.setTextColor(Color.BLACK);
        Button btz5 =  (Button)findViewById(R.id.vecdata_vw_rad_entyoku);btz5.setTextColor(Color.BLACK);
        Button btz6 =  (Button)findViewById(R.id.vecdata_vw_rad_gpslist);btz6.setTextColor(Color.BLACK);
        Button btz7 =  (Button)findViewById(R.id.vecdata_vw_rad_latlonlist);btz7.setTextColor(Color.BLACK);

        if(gridmode == DEF_ZAHYO_LIST) {
            findViewById(R.id.include_header_1).setVisibility(View.VISIBLE);
            GridDispModeChange(DEF_ZAHYO_LIST);btz.setTextColor(Color.RED);
            btz2.setTextColor(Color.RED);
        }
        if(gridmode == DEF_HOKO_LIST) {
            findViewById(R.id.include_header_2).setVisibility(View.VISIBLE);
            GridDispModeChange(DEF_HOKO_LIST);btz3.setTextColor(Color.RED);
        }
        if(gridmode == DEF_KYORI_LIST) {
            findViewById(R.id.include_header_3).setVisibility(View.VISIBLE);
            GridDispModeChange(DEF_KYORI_LIST);btz4.setTextColor(Color.RED);
        }
        if(gridmode == 3) {
            findViewById(R.id.include_header_4).setVisibility(View.VISIBLE);
            GridDispModeChange(3);btz5.setTextColor(Color.RED);
        }
        if(gridmode == 4) {
            findViewById(R.id.include_header_5).setVisibility(View.VISIBLE);
            GridDispModeChange(4);btz6.setTextColor(Color.RED);
        }
        if(gridmode == DEF_GPS_LATLON) {
            findViewById(R.id.include_header_gpslatlon).setVisibility(View.VISIBLE);
            GridDispModeChange(DEF_GPS_LATLON);btz7.setTextColor(Color.RED);
        }





    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        try {

            if (id == R.id.vecdata_vw_rad_zahyo) {
                TryRaddioOfGridMode(0);
            } else if (id == R.id.vecdata_vw_rad_hoko) {
                TryRaddioOfGridMode(1);
            } else if (id == R.id.vecdata_vw_rad_kyori) {
                TryRaddioOfGridMode(2);
            } else if (id == R.id.vecdata_vw_rad_entyoku) {
                TryRaddioOfGridMode(3);
            } else if (id == R.id.vecdata_vw_rad_zahyo2) {
                // The second coordinate button selects the same layout as the first.
                TryRaddioOfGridMode(0);
            } else if (id == R.id.vecdata_vw_rad_gpslist) {
                TryRaddioOfGridMode(4);
            } else if (id == R.id.vecdata_vw_rad_latlonlist) {
                TryRaddioOfGridMode(DEF_GPS_LATLON);
            } else if (id == R.id.vecdata_vw_rightkaiten) {
                // The helper's shape is rotated, the grid is rebuilt, and the last remembered
                // layout is reapplied, since the rebuild can change the layout.
                m_vectorSupport.GetProcessingContent().InternalKaiten2(false,true);
                InitialGridDispStart();
                GridDispModeChange(m_used_raddio_mode);
            } else if (id == R.id.vecdata_vw_test_datard) {

                // This finds the polygon with the most apexes in drawing data 0 and shows it in
                // mode 1. With strict less-than, ties keep the earlier index: apex counts 4, 7, 7
                // choose index 1. Polygons with no apexes are never chosen, and with none left
                // nothing changes.
                IOJZukeiContent data = AppData2.GetZukeidata(0);

                int usei = -1;
                int sumotnseiv = 0;
                for (int i = 0; i < data.m_ZData.size(); i++) {

                    if (data.m_ZData.get(i).m_polygonflag) {
                        int points = data.m_ZData.get(i).m_apexfarray.size();
                        if (sumotnseiv < points) {
                            usei = i;
                            sumotnseiv = points;
                        }

                    }
                }

                if (usei != -1) {
                    m_vectorSupport.SetProcessingContent(data.m_ZData.get(usei));
                    m_usedModeBr2VecdataView = 1;

                    //Initial Settei
                    InitialGridDispStart();
                    GridDispModeChange(m_used_raddio_mode);
                }
            } else if (id == R.id.vecdata_vw_data_zahyo_edit) {

                // The undo history is cleared before an edit begins, and also before a delete
                // below.
                AppData2.m_undoSystemControl.clearM(true);


                //Select One only
                if (m_usedModeBr2VecdataView == 0) {
                    GridViewRakuHA ha = (GridViewRakuHA) findViewById(R.id.gridView1);
                    int spos = ha.getCheckedItemPosition();
                    if (spos == -1) {
                        return;
                    }
                    Object f = ha.GetAdapterFreePoint(spos);
                    if (f != null) {
                        String bp = (String) f;
                        ApexFOne tanten = m_vectorSupport.GetAruqTanten_ApexFOne(bp);
                        if (tanten != null) {

                            // The change view is pushed onto the view stack and given the point
                            // object. Its OK callback reloads the grid rows only when it reports
                            // 1.
                            Br2ApexinfochangeView changeView = (Br2ApexinfochangeView) pappPointa.m_axBroad2.PushView(Br2ApexinfochangeView.class.getName(), false);
                            changeView.m_io_data = tanten;

                            changeView.m_OnOKResultCasllback = new JSimpleCallback() {
                                @Override
                                public void CallbackJump(int v) {
                                    if(v == 1){
                                        m_vectorSupport.InitialGridDispStartARUQTantenThr(ha);
                                    }
                                }
                            };

                        }
                    }
                }


            } else if (id == R.id.vecdata_vw_data_zahyo_1del) {


                AppData2.m_undoSystemControl.clearM(true);


                // The button label is the only signal for single or multiple deletion, so it must
                // match exactly the strings the checkbox handler and InitialGridDispStart set.
                Button btn = (Button) findViewById(R.id.vecdata_vw_data_zahyo_1del);
                //一削除か複数か
                if (btn.getText().toString().compareTo("一削除") == 0) {
                    //一削除
                    if (m_usedModeBr2VecdataView == 0) {
                        GridViewRakuHA ha = (GridViewRakuHA) findViewById(R.id.gridView1);
                        int spos = ha.getCheckedItemPosition();
                        if (spos == -1) {
                            return;
                        }

                        // The row's stored value is cast to String; a row holding another type
                        // throws and reaches the outer catch.
                        String bsp = (String) ha.GetAdapterFreePoint(spos);

                        // The lambda reloads the 2D view on success or shows its error, and always
                        // resets the grid. Separately, the returned result shows its own message
                        // right away: a success with answer mode other than 2 shows a confirmation
                        // and a failure shows the error.
                        JResultSupply res =m_vectorSupport.TantenDeleteSingle(bsp, res1 -> {
                            if(res1.m_success==true){
                                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                            }else{
                                JAlertDialog2.showHai(pappPointa,"ERROR",res1.m_ErrMessage);
                            }
                            // 画面を初期状態にして再表示
                            InitialGridDispStart();
                        });


                        if(res.m_success==true){
                            //正常完了
                            if(res.m_answerMode!=2) {
                                //メッセージ表示only
                                JAlertDialog2.showHai(pappPointa, "消去確認", res.m_HosokuMessage);
                            }
                        }else{
                            //エラー
                            JAlertDialog2.showHai(pappPointa,"ERROR",res.m_ErrMessage);
                        }
                    }

                }

                //複数の場合---------------------------必ず下のELSEであること
                else if (m_usedModeBr2VecdataView == 0) {
                    // In multiple mode, deletion needs at least one selected row. With none, a
                    // toast is shown and nothing is deleted.
                    final GridViewRakuHA ha = (GridViewRakuHA) findViewById(R.id.gridView1);

                    ArrayList<GridViewRakuHA.GridOnelineField> a = new ArrayList<GridViewRakuHA.GridOnelineField>();
                    int scnt = ha.GetSelectItems2(a);
                    if (scnt == 0) {
                        Toast t = Toast.makeText(pappPointa, "選択がありません", Toast.LENGTH_SHORT);
                        t.show();
                        return;
                    }


                    //削除するBSPのリストを作成する

                    int selcount = a.size();
                    ArrayList<String> DeleteBSPs = new ArrayList<String>();
                    // Only non-null, non-empty row strings go into the delete list, so blank rows
                    // are dropped quietly.
                    for (int y = 0; y < selcount; y++) {
                        GridViewRakuHA.GridOnelineField f = a.get(y);
                        String tbsp = (String) f.m_FreePointa;
                        if (tbsp != null && tbsp.compareTo("") != 0) {
                            DeleteBSPs.add(tbsp);
                        }
                    }

                    // This runs the actual multiple delete on the list it receives. It then
                    // reloads and redraws the 2D view on success or shows the error, and always
                    // resets the grid.
                    JObjectCallback okanserRunnable = new JObjectCallback() {
                        @Override
                        public void CallbackJump(int menuindex, Object v) {

                            ArrayList<String> bs = (ArrayList<String>) v;

                            //---------------------メイン処理
                            JResultSupply bix = m_vectorSupport.TantenDeleteMulti(bs);

                            if(bix.m_success==true){
                                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                            }else{
                                JAlertDialog2.showHai(pappPointa,"ERROR",bix.m_ErrMessage);
                            }
                            //終わり----------------------

                            // 画面を初期状態にして再表示
                            InitialGridDispStart();

                        }
                    };


                    // The pre-check fills this list, and this list, not DeleteBSPs, is what the
                    // dialogs count and what is deleted.
                    ArrayList<String> localDeleteBSPs = new ArrayList<>();

                    //■つんざし対応　Aruq内で点数チェック
                    JResultSupply result = m_vectorSupport.KushiZashi_MaeCheck(DeleteBSPs,localDeleteBSPs);
                    if(result.m_success==true){
                        // Answer mode 1 first shows the helper's note and then, on dismissal, the
                        // yes/cancel confirmation. Any other success goes straight to the
                        // confirmation. Deletion happens only when the dialog reports OK.
                        if (result.m_answerMode==1) {
                            //２つだしさらにの2回質問

                            JAlertDialog2.showHaiDismiss(pappPointa,"確認",result.m_HosokuMessage,
                                    (d,w)->{
                                        // The count is filled into the question, so three points
                                        // read "選択[3]個を削除します。" followed by the confirmation line.
                                        String question = String.format("選択[%d]個を削除します。\nよろしいですか？",localDeleteBSPs.size());
                                        JAlertDialog2.showMessageType2Dismiss(
                                                pappPointa,
                                                "削除確認",
                                                question,
                                                "はい","キャンセル",
                                                (d2,which)->{
                                                    if(JAlertDialog2.isOk(d2,which)) {
                                                        //OK
                                                        okanserRunnable.CallbackJump(0, localDeleteBSPs);
                                                    }
                                                });

                                    });

                        } else {
                            //１つだし
                            String question = String.format("選択[%d]個を削除します。\nよろしいですか？",localDeleteBSPs.size());
                            JAlertDialog2.showMessageType2Dismiss(
                                    pappPointa,
                                    "削除確認",
                                    question,
                                    "はい","キャンセル",
                                    (d,which)->{
                                        if(JAlertDialog2.isOk(d,which)) {
                                            //OK
                                            okanserRunnable.CallbackJump(0, localDeleteBSPs);
                                        }
                                    });
                        }
                    }else{
                        //エラー
                        Toast t = Toast.makeText(pappPointa, result.m_ErrMessage, Toast.LENGTH_SHORT);
                        t.show();
                    }

                }

            } else if (id == R.id.idok) {
                OnOK();
            }
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }

    }

    @Override
    public void OnOK() {
        // The view is popped first, then the 2D view reloads its shapes and redraws so that edits
        // and deletions show on the map.
        m_parentKanriClass2.popView();

        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

    }

    @Override
    public void OnCancel() {
        // Cancel behaves exactly like OK, so leaving this view always refreshes the 2D view.
        OnOK();
    }

    @Override
    public void OnActive() {

    }
}
