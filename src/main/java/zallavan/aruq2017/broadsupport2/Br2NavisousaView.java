/*
 * Lists the navigation layer's single-vertex points in a grid and lets the user add points,
 * re-edit them in XY or latitude/longitude, delete some or all, import them from CSV, scroll the
 * map to one and pick one as the current target. The constructor wires every button to onClick,
 * and the layout hook fills the grid through InitialGridDispStart. That method runs again whenever
 * a child popup closes with code 1, after deletions and after an import. Each row carries its
 * point's id in m_FreePointa, which later handlers resolve back to the apex in the navi layer.
 * OnOK, which is also reached from OnCancel and the idok button, closes the view, stores the
 * checked point as the latest target, saves the document and redraws the map.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JNameXY;
import zallavan.aruq2017.base3.smallpac.jbaseLatLonChange;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.control3.GridViewRakuNoNandoku;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2017.operation3.cmHen3MokuhyouAddOperation2;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;
import zallavan.aruq2023.broadsupport2023.Br2ZPopBreakSetEdit4NewtenLatLonNV;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JLLPoint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Panel view pushed on the activity's board stack; its result is the checked grid row, which OnOK
 * commits as the target point.
 */
public class Br2NavisousaView extends AxViewBase2 implements View.OnClickListener {
    /**
     * The context must be an ActAndAruqActivity, because the cast in the constructor runs outside
     * the try block and would throw for any other context.
     */
    ActAndAruqActivity pappPointa = null;
    /**
     * Set to true after a multi-delete, a full delete or a CSV import changes the navi layer.
     */
    boolean m_notifyFlag = false;
    boolean m_MokuGUIMake_to_EndFlag = false;//移動目標から二重登録されているときこの画面を終わる為
    /**
     * Inflates the layout and routes all eleven buttons to onClick. It then connects the grid's
     * selection-count callback and the multi-check box, so that checkbox mode and the delete
     * button label stay in step. Any Throwable raised here is caught and ignored.
     */
    public Br2NavisousaView( Context context ) {
        super(context);
        pappPointa = (ActAndAruqActivity)context;
        try {
            inflate(context, R.layout.br2_navisousa_view, this);
            findViewById(R.id.prop_navisousa_addzahyo1).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_csvimport).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_csvclear).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_settei).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_guiadd).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_reedit).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_reedit_lat_lon).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_selectclear).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_addzahyo_lat_lon).setOnClickListener(this);
            findViewById(R.id.prop_navisousa_scroll_btn).setOnClickListener(this);
            findViewById(R.id.idok).setOnClickListener(this);
            GridViewRaku raku = (GridViewRaku)findViewById(R.id.gridView1);
            raku.m_SimpleCallBack_SelectCountCallback = item_SelectCount -> {
                    // When the selection count drops to zero, the grid returns to single-select
                    // mode: checkbox mode goes off, the delete button reads all-delete and the
                    // multi-check box is hidden.
                    if(item_SelectCount == 0){
                        //0選択ならばチェックボックスモードもOFFにしてしまう。シングル選択モードと云う事。
                        raku.SetCheckBoxMode(false);
                        ((Button)findViewById(R.id.prop_navisousa_csvclear)).setText("全削除");
                        findViewById(R.id.gridraku_multicheck).setVisibility(INVISIBLE);
                    }
                };
            raku.m_MultiModeSetteiCheckBox = (CheckBox)findViewById(R.id.gridraku_multicheck);
            // Checking the box switches the grid to multi-select and relabels delete as
            // multi-delete. Unchecking reverses this, hides the box itself and clears the whole
            // selection.
            findViewById(R.id.gridraku_multicheck).setOnClickListener(source -> {
                //複数選択モード設定か解除の変更
                if(((CheckBox)source).isChecked()){
                    //ON
                    raku.SetCheckBoxMode(true);
                    ((Button)findViewById(R.id.prop_navisousa_csvclear)).setText("複数削除");
                }else{
                    raku.SetCheckBoxMode(false);
                    source.setVisibility(INVISIBLE);
                    ((Button)findViewById(R.id.prop_navisousa_csvclear)).setText("全削除");
                    raku.selectionClear();
                }
            });
        }catch(Throwable e){
        }
    }
    /**
     * Scans every grid row and returns true as soon as a row's first field equals mokuname
     * exactly, compared with compareTo and case-sensitive. An empty grid returns false.
     */
    public boolean IsMokuNameSearch(String mokuname){
        GridViewRakuNoNandoku ngRaku = findViewById(R.id.gridView1);
        int nCount = ngRaku.getAdapter().getCount();
        for(int ii = 0; ii < nCount; ii++){
            GridViewRaku.GridOnelineField fld = (GridViewRaku.GridOnelineField) ngRaku.getAdapter().getItem( ii );
            if(fld.m_FiledDatas.get( 0 ).compareTo( mokuname ) == 0){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLayout( boolean changed, int l, int t, int r, int b ) {
        super.onLayout( changed, l, t, r, b );
        // Re-runs the automatic resize on every layout pass, after the base class has positioned
        // the children.
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        //一覧のliststringを作成して　リストビューのリストを作る。
        InitialGridDispStart(cmHen3MokuhyouSelectOperation.GetPropertyNextMoku());
    };
    /**
     * Rebuilds the grid from the navi layer. If selectPoint is non-null, the row whose name and XY
     * match it is checked; if it is null, no row is checked. Errors are only reported through
     * SCH2.
     */
    protected void InitialGridDispStart(JNameXY selectPoint){
        try {
            //移動目標一覧のsetup　直接一覧にして仕舞う。
            GridViewRaku itemGridView = findViewById(R.id.gridView1);
            itemGridView.SetOneRecodLayout(R.layout.gridrec_navisousav_contents);
            itemGridView.SetCheckBoxMode(false);
            // Clearing the grid first means repeated calls replace the rows instead of appending
            // duplicates.
            itemGridView.allClearData();
            IOJZukeiContent pLayer = AppData2.GetNaviLayer();
            IOJZukeiContent.JTanetnContentsControl contControl = new IOJZukeiContent.JTanetnContentsControl(pLayer);
            int ii = 0;
            int SelIndex = -1;
            JZukeiContent pPoint;
            // Walks the layer by increasing index until GetPointIndexa returns null, which ends
            // the list.
            while (true) {
                pPoint = contControl.GetPointIndexa(ii++, null);
                if (pPoint == null) {
                    break;
                }
                // Only shapes with exactly one vertex become rows; shapes with more vertices are
                // skipped.
                if (pPoint.m_apexfarray.size() == 1) {
                    // Locale.US keeps a dot as the decimal mark. For example, name P1 with x=12.5
                    // and y=-3.25 gives "P1,X :       12.500,Y :       -3.250", with each number
                    // padded to a width of 12.
                    String listString = String.format(Locale.US, "%s,X : %12.3f,Y : %12.3f", pPoint.m_apexfarray.get(0).m_tenname, pPoint.m_apexfarray.get(0).m_x, pPoint.m_apexfarray.get(0).m_y);
                    GridViewRaku.GridOnelineField fld = new GridViewRaku.GridOnelineField(listString, listString, 3);
                    fld.m_FreePointa = pPoint.m_apexfarray.get(0).m_id;//bsp文字列を直接格納
                    int newIndex = itemGridView.AddStringData(fld);
                    if (selectPoint != null) {
                        // A row matches when the names are equal and both coordinates pass
                        // jkeisan.EQ. If several rows match, the last one wins.
                        if (pPoint.m_apexfarray.get(0).m_tenname.compareTo(selectPoint.m_tenname) == 0
                                && jkeisan.EQ(pPoint.m_apexfarray.get(0).m_x, selectPoint.m_x)
                                && jkeisan.EQ(pPoint.m_apexfarray.get(0).m_y, selectPoint.m_y)) {
                            SelIndex = newIndex - 1;//追加した時の戻り値は登録件数になっているので0始まりなので-1する。
                        }
                    }
                }
            }
            itemGridView.LayoutAfterToGoGrid(null);
            // The row is checked only after LayoutAfterToGoGrid has run on the rebuilt grid.
            if (SelIndex != -1) {
                itemGridView.setItemChecked(SelIndex, true);
            }
            itemGridView.notifyDataSetChanged();
            //件数表示もしてあげる
            String listString = String.format("全%d個", itemGridView.getAdapter().getCount());
            ((TextView) findViewById(R.id.prop_navisousa_counter)).setText(listString);
            ((Button)findViewById(R.id.prop_navisousa_csvclear)).setText("全削除");
            findViewById(R.id.gridraku_multicheck).setVisibility(INVISIBLE);
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Each click is routed by view id. Every branch runs inside one try block, so exceptions,
        // including failed casts, end up in SCH2.
        jbase.StopOfMultPushing(null,v);//2重押下をさせないボタンの為の猶予設定

        try {
            if (vid == R.id.prop_navisousa_guiadd) {
                //ＧＵＩ上からの指示の追加(カレントは移動目標)
                int nax = pappPointa.GetCadScreenFromBroad2().CommandProces_NaviPointAddOpe2();
                if(nax != -1) {
                    m_MokuGUIMake_to_EndFlag = true;//移動目標も二重登録除去の為終わります。
                    findViewById(R.id.idok).performClick();//それで終わる
                    //次回起動時に操作を再起動させる
                    ((cmHen3MokuhyouAddOperation2) pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2()).m_navi_sousa_saikidou = true;
                }
            } else if (vid == R.id.prop_navisousa_addzahyo1) {
                //追加X.Ｙ
                Br2ZPopBreakSetEdit3NewtenNv pop1;
                // Opens the XY entry popup. Close code 1 refreshes the list with nothing
                // preselected.
                pop1 = (Br2ZPopBreakSetEdit3NewtenNv)pappPointa.m_axBroad2.PushView(Br2ZPopBreakSetEdit3NewtenNv.class.toString(), true);
                pop1.m_windowcloseCallBack = returnCode -> {
                    if(returnCode == 1){
                        InitialGridDispStart(null);
                    }
                };
            } else if (vid == R.id.prop_navisousa_addzahyo_lat_lon) {
                //追加緯度経度
                Br2ZPopBreakSetEdit4NewtenLatLonNV pop1;
                // Opens the latitude/longitude entry popup for a new point, with the same refresh
                // on close code 1.
                pop1 = (Br2ZPopBreakSetEdit4NewtenLatLonNV)pappPointa.m_axBroad2.PushView(Br2ZPopBreakSetEdit4NewtenLatLonNV.class.toString(), true);
                pop1.m_windowcloseCallBack = returnCode -> {
                    if(returnCode == 1){
                        InitialGridDispStart(null);
                    }
                };
            } else if (vid == R.id.prop_navisousa_reedit) {
                //再編集X.Ｙ
                //選択が1個の筈である
                GridViewRakuNoNandoku igrid = findViewById(R.id.gridView1);
                // Re-editing works on the single checked position. A value of -1 means nothing is
                // selected.
                int checkedID = igrid.getCheckedItemPosition();
                if (checkedID == -1) {
                    Toast.makeText(pappPointa, "選択がありません", Toast.LENGTH_SHORT).show();
                    return;
                }
                Br2ZPopBreakSetEdit3NewtenNv pop;
                pop = (Br2ZPopBreakSetEdit3NewtenNv)pappPointa.m_axBroad2.PushView(Br2ZPopBreakSetEdit3NewtenNv.class.toString(), true);
                // The row's stored id is resolved through GetApexFromBspstring. A null result
                // means the row no longer maps to a navi layer point.
                GridViewRaku.GridOnelineField melm = (GridViewRaku.GridOnelineField) ((ArrayAdapter) igrid.getAdapter()).getItem(checkedID);
                //シェープからxyzを取得
                ApexFOne pt = AppData2.GetNaviLayer().GetApexFromBspstring((String) melm.m_FreePointa);
                if (pt == null) {
                    Toast.makeText(pappPointa, "ナビレイヤデータ不良発生", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Prefills the popup with the point's name, x, y, z and id so that the save
                // updates the existing point.
                pop.SetInitialDipsData(pt.m_tenname, pt.m_x, pt.m_y, pt.m_z, pt.m_id);
                pop.m_windowcloseCallBack = returnCode -> {
                    if(returnCode == 1){
                        InitialGridDispStart(null);
                    }
                };
            }
            else if (vid == R.id.prop_navisousa_reedit_lat_lon) {
                //再編集緯度経度
                GridViewRakuNoNandoku igrid = findViewById(R.id.gridView1);
                int checkedID = igrid.getCheckedItemPosition();
                if (checkedID == -1) {
                    Toast.makeText(pappPointa, "選択がありません", Toast.LENGTH_SHORT).show();
                    return;
                }
                GridViewRaku.GridOnelineField melm = (GridViewRaku.GridOnelineField) ((ArrayAdapter) igrid.getAdapter()).getItem(checkedID);
                //シェープからxyzを取得
                ApexFOne pt = AppData2.GetNaviLayer().GetApexFromBspstring((String) melm.m_FreePointa);
                if (pt == null) {
                    Toast.makeText(pappPointa, "ナビレイヤデータ不良発生", Toast.LENGTH_SHORT).show();
                    return;
                }
                double x,y;
                // The plane number comes from configuration and drives the inverse conversion of
                // the point's XYZ to latitude and longitude.
                int nPlane =AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
                JLLPoint ret = jkeisan.GPSGgyakusanEngineNew( pt.m_x, pt.m_y, pt.m_z,nPlane,1);
                // Any result outside (-1000, 1000) is treated as invalid and marked with
                // Double.MAX_VALUE. TemReEditOfLatLon_exec reads that marker as "leave the fields
                // blank".
                if( ret.Lat > -1000.0 && ret.Lat < 1000.0 ){
                    x = jkeisan.AutoKakudo(ret.Lat);
                }else{
                    x = Double.MAX_VALUE;
                }
                if( ret.Lon > -1000.0 && ret.Lon < 1000.0 ){
                    y = jkeisan.AutoKakudo(ret.Lon);
                }else{
                    y = Double.MAX_VALUE;
                }
                String waringstr = "";
                // An invalid conversion and a point outside Japan both need confirmation. If the
                // user confirms, Double.MAX_VALUE is passed for both values, so even a converted
                // but out-of-country value is discarded and the edit fields open empty.
                if(x == Double.MAX_VALUE || y == Double.MAX_VALUE){
                    waringstr = "現在のXYを指定の平面直角19系で変換すると緯度経度が異常値となります。\n編集を続行しますか？\n（Edit欄は空欄となります）";
                }else{
                    if(Br2ZPopBreakSetEdit4NewtenLatLonNV.checkLatLonInJapan(x,y) == false){
                        //国外判定
                        waringstr = "現在のXYを指定の平面直角19系で変換すると緯度経度が国外となります。\n編集を続行しますか？\n（Edit欄は空欄となります）";
                    }
                }
                if(waringstr.compareTo("") != 0){
                    JAlertDialog2.showMessageType2Dismiss(pappPointa
                            , "確認", waringstr, "はい"
                            , "キャンセル", (dialogInt, isok) -> {
                        if(JAlertDialog2.isOk(dialogInt,isok)){
                            //OK
                            TemReEditOfLatLon_exec(pt, Double.MAX_VALUE, Double.MAX_VALUE);
                        }
                    });
                }else {
                    // With no warning, the converted values go straight to the edit popup.
                    TemReEditOfLatLon_exec(pt, x, y);
                }
            }
            else if (vid == R.id.prop_navisousa_scroll_btn) {
                //スクロールボタン
                GridViewRakuNoNandoku igrid = findViewById(R.id.gridView1);
                int checkedID = igrid.getCheckedItemPosition();
                if (checkedID == -1) {
                    Toast.makeText(pappPointa, "選択がありません", Toast.LENGTH_SHORT).show();
                    return;
                }
                GridViewRaku.GridOnelineField melm = (GridViewRaku.GridOnelineField) ((ArrayAdapter) igrid.getAdapter()).getItem(checkedID);
                //シェープからxyzを取得
                ApexFOne pt = AppData2.GetNaviLayer().GetApexFromBspstring((String) melm.m_FreePointa);
                if (pt == null) {
                    Toast.makeText(pappPointa, "ナビレイヤデータ不良発生", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(pt != null){
                    // The panel's current height is passed along with the point's XY so the map
                    // scroll can take the panel into account.
                    int heightA = ((LinearLayout)findViewById( R.id.br2_navisousa_view)).getHeight();

                    pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Height_Designation_InvaliReDraw(pt.m_x,pt.m_y,heightA);
                }
            }
            else if (vid == R.id.prop_navisousa_csvclear) {
                //csvクリア(全削除or複数削除)
                GridViewRaku raku = findViewById(R.id.gridView1);
                // The delete button acts on the grid's mode. In multi-check mode it deletes the
                // checked rows; otherwise it deletes the whole list.
                int mulcheck = 0;
                if(raku.m_pMultCheckMode.GetValue()){
                    //複数削除が目的
                    ArrayList<GridViewRaku.GridOnelineField> checkedfldarray = new ArrayList<>();
                    // GetSelectItems2 fills checkedfldarray and returns the count. The lambda
                    // deletes from this list, which was captured before the dialog opened.
                    mulcheck = raku.GetSelectItems2(checkedfldarray);
                    if(mulcheck == 0){
                        Toast.makeText( pappPointa, "選択がありません", Toast.LENGTH_SHORT ).show();
                    }else{
                        // For example, three checked rows give 選択[3]個を削除します。 followed by the
                        // confirmation line.
                        String delemsg = String.format("選択[%d]個を削除します。\nよろしいですか？",mulcheck);
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認", delemsg,"はい","キャンセル", (dialogInt,ok)->{
                            if(JAlertDialog2.isOk(dialogInt,ok)) {
                                //削除する
                                IOJZukeiContent layer = AppData2.GetNaviLayer();
                                long nnowtium;                                              //2重登録を避ける為の時刻設定
                                // One timestamp is shared by every delete in the batch, as the
                                // existing comment on duplicate registration indicates.
                                nnowtium= SYSTEMTIME.GetLocalTimeF();
                                int nc = checkedfldarray.size();
                                for(int ii = 0; ii < nc; ii++ ){
                                    // Each row's id is resolved to a layer position with
                                    // KusizasiKensaku before deleteApexEngine2 removes it.
                                    layer.deleteApexEngine2( layer.KusizasiKensaku( (String)checkedfldarray.get(ii).m_FreePointa), nnowtium);
                                }
                                //一覧を作り直す
                                InitialGridDispStart(null);
                                m_notifyFlag = true;
                                //移動目標候補も消す
                                AppData.m_Configsys.SetPropVal("目標点最新SEL","");
                            }
                        });
                    }
                }else{
                    //全削除
                    if(((GridViewRakuNoNandoku)findViewById( R.id.gridView1 )).getAdapter().getCount() == 0){
                        Toast.makeText(pappPointa,"目標点データがありません",Toast.LENGTH_SHORT).show();
                    }else {
                                JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認", "リストを削除します。\nよろしいですか？","はい","キャンセル", new Dismiss2(){
                                    @Override
                                    public void DissmasFunction( Bundle dialogInt,boolean isok){
                                        if(JAlertDialog2.isOk(dialogInt,isok)) {
                                            {
                                                //削除する
                                                long nnowtium;                                              //2重登録を避ける為の時刻設定
                                                nnowtium = SYSTEMTIME.GetLocalTimeF();
                                                ArrayList<GridViewRaku.GridOnelineField> checkedfldarray = new ArrayList<>();
                                                IOJZukeiContent layer = AppData2.GetNaviLayer();

                                                GridViewRakuNoNandoku itemgrn = (GridViewRakuNoNandoku) findViewById(R.id.gridView1);
                                                ArrayAdapter<GridViewRaku.GridOnelineField> grpin = (ArrayAdapter<GridViewRaku.GridOnelineField>) itemgrn.getAdapter();
                                                // The old adapter rows are read while the layer is
                                                // being deleted. This works because the grid is
                                                // rebuilt only afterwards, by InitialGridDispStart.
                                                int nc = grpin.getCount();
                                                for (int ii = 0; ii < nc; ii++) {
                                                    layer.deleteApexEngine2(layer.KusizasiKensaku((String) grpin.getItem(ii).m_FreePointa), nnowtium);
                                                }
                                                //一覧を作り直す
                                                InitialGridDispStart(null);
                                                m_notifyFlag = true;
                                                //移動目標候補も消す
                                                AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
            else if (vid == R.id.prop_navisousa_settei) {
                //設定
                pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropNaviSettei");

            }
            else if (vid == R.id.prop_navisousa_selectclear) {
                //選択クリア
                GridViewRakuNoNandoku grview = (GridViewRakuNoNandoku)findViewById(R.id.gridView1 );
                // Clears the selection and then unchecks every row one by one before refreshing
                // the grid display.
                grview.selectionClear();
                //チェックボックスのクリア
                int cACount = grview.getAdapter().getCount();
                for(int ii = 0; ii < cACount; ii++){
                    grview.setItemChecked(ii,false);
                }
                grview.notifyDataSetChanged();

            }
            else if (vid == R.id.prop_navisousa_csvimport) {
                //CSV読み込み(一応確認を取る。)
                String cMsg = "csvの並びは\n[点名,x,y(,z)]の行となります。";
                // The CSV screen opens only after the user acknowledges the row format of name, x,
                // y and an optional z.
                JAlertDialog2.showHaiDismiss (pappPointa, "フォーマット確認", cMsg, (dialogInt,ok)->{
                    Br2FileOpenTantenCsv2.Br2FileOpenTantenNaviCsv2 csvv;
                    csvv = new Br2FileOpenTantenCsv2.Br2FileOpenTantenNaviCsv2(pappPointa);
                    csvv = (Br2FileOpenTantenCsv2.Br2FileOpenTantenNaviCsv2) pappPointa.m_axBroad2.PushView(Br2FileOpenTantenCsv2.Br2FileOpenTantenNaviCsv2.class.toString(),true);
                    // Imported rows go into the navi layer. The OK callback ignores its argument,
                    // redraws the map, rebuilds the list and marks it as changed.
                    csvv.m_TensousakiLayer = AppData2.GetNaviLayer();
                    csvv.m_OkCallbackEvent = okCancel -> {
                        pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                        InitialGridDispStart(null);
                        m_notifyFlag = true;
                    };
                });
            }
            else if (vid == R.id.idok) {
                OnOK();
            }
        }catch(Throwable ee){
            AppData.SCH2(ee.toString());
        }
    }
    /**
     * Opens the latitude/longitude popup in edit mode for pt. If either value is Double.MAX_VALUE,
     * no conversion is done and both fields start blank. Otherwise the values are formatted with
     * GetLatlonDDDtoDMS_Format. A null first element logs an error, and no popup opens in that
     * case.
     */
    protected void TemReEditOfLatLon_exec( ApexFOne pt ,double x,double y ){
        String[] ret = new String[2];
        if(x != Double.MAX_VALUE && y != Double.MAX_VALUE) {
            ret = jbaseLatLonChange.GetLatlonDDDtoDMS_Format(x, y, 7, "-");
            if (ret[0] == null) {
                AppData.SCH2("XY->緯度経度での変換エラー");
                return;
            }
        }else{
            //変換なし
            ret[0] = "";
            ret[1] = "";
        }
        Br2ZPopBreakSetEdit4NewtenLatLonNV pop;
        pop = (Br2ZPopBreakSetEdit4NewtenLatLonNV)pappPointa.m_axBroad2.PushView(Br2ZPopBreakSetEdit4NewtenLatLonNV.class.toString(), true);
        pop.setTitleNewOrEdit(false);
        // Name, z and id are taken from pt, and only the latitude/longitude strings come from the
        // conversion above.
        pop.SetInitialDipsData(pt.m_tenname, ret[0], ret[1], pt.m_z, pt.m_id);
        pop.m_windowcloseCallBack = returnCode -> {
            if(returnCode == 1){
                InitialGridDispStart(null);
            }
        };
    }

    @Override
    public void OnActive() {

    }
    /**
     * Commits the current selection and saves the configuration and the document. The view is
     * popped first, but its grid is still read afterwards to find the checked row.
     */
    @Override
    public void OnOK() {
        //目的点選択に関して　目標点編集から来たものに直す
        m_parentKanriClass2.popView();
        GridViewRakuNoNandoku grview = (GridViewRakuNoNandoku)findViewById(R.id.gridView1 );
        int checkedID = grview.getCheckedItemPosition();
        if(checkedID != -1) {
            GridViewRaku.GridOnelineField melm = (GridViewRaku.GridOnelineField) ((ArrayAdapter) grview.getAdapter()).getItem(checkedID);
            //シェープからxyzを取得
            ApexFOne pt;
            pt = AppData2.GetNaviLayer().GetApexFromBspstring((String)melm.m_FreePointa);
            // Stores the name and XY to three decimals, for example "P1,12.500,-3.250", and marks
            // the point as not yet reached. ConfigsysSave is called only in this branch.
            String tiName = String.format(Locale.US, "%s,%.3f,%.3f", pt.m_tenname, pt.m_x, pt.m_y);
            AppData.m_Configsys.SetPropVal("目標点最新SEL", tiName);
            AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_",false);//格納した点は未だこれから到達する点だったfalse
            AppData.ConfigsysSave();
        }else{
            // With no checked row, the latest-target entry is cleared but ConfigsysSave is not
            // called.
            AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
        }
        // When the panel was closed by a map add, the document is saved through
        // DocumentSaveUpdateNonDisp. Otherwise it is saved through DocumentSaveUpdate(false).
        if(m_MokuGUIMake_to_EndFlag){//移動目標の場合の二重登録の場合はこちらに飛ぶ
            {
                //ＤＯＣ保存　処理が進む前に一旦保存をしてしまう。
                pappPointa.DocumentSaveUpdateNonDisp();
            }
        }else {
            //ＤＯＣ保存　目標点から来たものだけ
            pappPointa.DocumentSaveUpdate(false);
        }
        //画面再描画
        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
        // Shapes are reloaded for the visible area and the map is invalidated so the new target
        // and any deletions show.
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
    }
    @Override
    public void OnCancel() {
        // Cancel behaves exactly like OK, so it also commits the selection and saves the document.
        OnOK();
    }
}
