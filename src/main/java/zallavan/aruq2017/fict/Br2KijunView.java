/*
 * Lists the stored control points in a grid and turns the panel's buttons into actions on them:
 * adding by coordinates or by map tap, adding from the surveying instrument, re-editing, deleting,
 * importing a CSV, sending to a PC and opening the instrument settings. InitialGridDispStart
 * rebuilds the grid from GetFICTMaster().GetKijunApexArray() and puts each point's m_id into the
 * row's m_FreePointa. Re-edit and delete use that id to look the point up again in layer 0. Child
 * views pushed onto m_axBroad2 call InitialGridDispStart again when their m_windowcloseCallBack
 * receives 1. Closing always goes through OnOK, which pops the view, saves the document and
 * reloads the map shapes.
 */
package zallavan.aruq2017.fict;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.broadsupport2.Br2FileOpenKijunCsv;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.control3.GridViewRakuNoNandoku;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;

import java.util.ArrayList;

//基準点登録ワクを表示

public class Br2KijunView extends AxViewBase2  implements View.OnClickListener {

    /**
     * Hosting activity, cast from the constructor's context outside the try block, so a context of
     * any other type throws from the constructor.
     */
    BearAruqPlaceActivity pappPointa=null;

    public Br2KijunView(Context context){
        super(context);
        pappPointa =(BearAruqPlaceActivity)context;

        try {
            // Any failure while inflating or wiring listeners is swallowed here, which leaves the
            // view only partly wired.
            inflate(context, R.layout.fict_br2_kijun_view, this);

            findViewById(R.id.prop_kijun_addzahyo1).setOnClickListener(this);
            findViewById(R.id.prop_kijun_csvimport).setOnClickListener(this);
            findViewById(R.id.prop_kijun_csvclear).setOnClickListener(this);
            findViewById(R.id.prop_kijun_Config).setOnClickListener(this);
            findViewById(R.id.prop_kijun_HoushaKasoku).setOnClickListener(this);
            findViewById(R.id.prop_SendKikaiten_PC).setOnClickListener(this);
            findViewById(R.id.prop_kijun_guiadd).setOnClickListener(this);
            findViewById(R.id.prop_kijun_reedit).setOnClickListener(this);
            findViewById(R.id.prop_kijun_selectclear).setOnClickListener(this);
            findViewById(R.id.idok).setOnClickListener(this);

            findViewById(R.id.prop_kijun_csvexport).setOnClickListener(this);
            // The export button gets a listener but is hidden, so its onClick branch runs only if
            // something makes the button visible again.
            findViewById(R.id.prop_kijun_csvexport).setVisibility(View.GONE);

            final Br2KijunView kthis = this;
            final GridViewRaku raku = (GridViewRaku) findViewById(R.id.gridView1);
            // When the grid's selected count drops to 0, checkbox mode ends, the delete button
            // goes back to "全削除" and the multi-select checkbox is hidden. The button's label then
            // matches the all-delete branch that onClick takes when m_pMultCheckMode is off.
            raku.m_SimpleCallBack_SelectCountCallback =
                    (int a) ->
                    {
                        if (a == 0) {
                            raku.SetCheckBoxMode(false);
                            ( (Button)kthis.findViewById(R.id.prop_kijun_csvclear) ).setText("全削除");

                            kthis.findViewById(R.id.gridraku_multicheck).setVisibility(INVISIBLE);
                        }
                    };

            //グリッドコントロールの複数モード設定チェックボックスコールバック
            raku.m_MultiModeSetteiCheckBox = (CheckBox) findViewById(R.id.gridraku_multicheck);
            // Checking the box switches the grid to checkbox mode and relabels delete as "複数削除".
            // Unchecking it leaves that mode, hides the box and clears the selection, so a later
            // delete press takes the delete-all path.
            findViewById(R.id.gridraku_multicheck).setOnClickListener(
                    (View v) ->
                    {
                        CheckBox cb = (CheckBox) v;
                        if (cb.isChecked()) {
                            raku.SetCheckBoxMode(true);
                            ( (Button)kthis.findViewById(R.id.prop_kijun_csvclear) ).setText("複数削除");
                        } else {
                            raku.SetCheckBoxMode(false);
                            v.setVisibility(INVISIBLE);
                            ( (Button)kthis.findViewById(R.id.prop_kijun_csvclear) ).setText("全削除");

                            raku.selectionClear();
                        }
                    }
            );

        }catch (Throwable e) {
            // 例外発生時処理
        }

     }
    /**
     * Set to true just before this panel closes to hand control to a map operation or to the
     * settings view. OnOK then saves with DocumentSaveUpdateNonDisp instead of
     * DocumentSaveUpdate(false).
     */
    boolean m_MokuGUIMake_to_EndFlag=false;

    protected void onLayout (boolean changed,int left,int top,int right,int bottom){
        super.onLayout(changed, left, top, right, bottom);

        LayoutAutoResizeing();

    }


    protected void OnLayoutInitialAfter(){
        //グリッド表示開始
        InitialGridDispStart();
    }

    /**
     * Rebuilds the grid from scratch on every call: it sets the row layout, turns checkbox mode
     * off and clears all rows, then adds one row per control point. It then refreshes the count
     * label and resets the delete button and the multi-select checkbox. It runs after the first
     * layout, after each delete and import, and from child close callbacks.
     */
    protected  void InitialGridDispStart(){
        //グリッド表示開始
        try {
            GridViewRaku gridview = (GridViewRaku) findViewById(R.id.gridView1);
            gridview.SetOneRecodLayout(R.layout.fict_gridrec_kijunv_contents);

            gridview.SetCheckBoxMode(false); //チェックボックスモードはOFFに
            gridview.allClearData();
            //基準点の一覧を作成
            for (ApexFOne pbs : pappPointa.GetFICTMaster().GetKijunApexArray()) {
                // Point "K1" at x=10.5, y=-3 becomes "K1,X :       10.500,Y :       -3.000",
                // because each number is padded to width 12 with three decimals. The same string
                // is passed as both texts of the row.
                String fstrng = String.format("%s,X : %12.3f,Y : %12.3f", pbs.m_tenname, pbs.m_x, pbs.m_y);
                GridViewRaku.GridOnelineField ptmpa = new GridViewRaku.GridOnelineField(fstrng, fstrng, 3);
                // The row keeps the point's id so that handlers can resolve it again through
                // KusizasiKensaku or GetApexFromBspstring, instead of parsing the displayed text.
                ptmpa.m_FreePointa = pbs.m_id;
                gridview.AddStringData(ptmpa);
            }

            gridview.LayoutAfterToGoGrid(null);
            gridview.notifyDataSetChanged();

            //”件数表示"
            String ff = String.format("全%d個", gridview.getAdapter().getCount());
            ( (TextView)findViewById(R.id.prop_kijun_counter)).setText(ff);
            ( (Button)findViewById(R.id.prop_kijun_csvclear)).setText("全削除");
            findViewById(R.id.gridraku_multicheck).setVisibility(INVISIBLE);

        }catch (Throwable e) {
            // 例外発生時処理
            AppData.SCH2(e.toString());
        }


    }

    @Override
    public void OnActive() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        try {
            //LN100の接続状態
            int pdeginum_kido = JGpsDataStaticGroundS.GetStatus(30);

            // A return value of -1 means the add command did not start, and the panel stays open.
            // Otherwise the panel is closed through the OK button, and the operation now current
            // is cast to cmHen3TapKijunAddOperation and flagged to reopen this UI when it
            // finishes. A different operation type raises ClassCastException, which the outer
            // catch logs.
            if (id==R.id.prop_kijun_guiadd) {
                //基準点追加動作
                int ppw_ret = pappPointa.GetCadScreenFromBroad2().CommandProces_KijunPntAddOpe();
                if (ppw_ret != -1) {
                    m_MokuGUIMake_to_EndFlag = true;
                    findViewById(R.id.idok).performClick();
                    cmHen3TapKijunAddOperation ptapsousa = (cmHen3TapKijunAddOperation) pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
                    //操作の中で　基準点追加UIに復帰させる
                    ptapsousa.m_Kijun_sousa_saikidou = true;
                }

                return;
            }
            if (id==R.id.prop_kijun_Config) {
                if (pdeginum_kido<=0){
                    Toast.makeText(pappPointa,"LN100と接続してください",Toast.LENGTH_SHORT).show();
                    return;
                }
                //LN100運用設定画面を表示
                m_MokuGUIMake_to_EndFlag = true;
                // This view is popped before the settings view is pushed. The push is posted to
                // the handler so that it runs on a later pass of the message loop, after the pop.
                m_parentKanriClass2.popView();
                final Br2KijunView kthis = this;

                new Handler().post(
                        () ->
                        {
                            Br2LN100UnnyouConfigView pp = (Br2LN100UnnyouConfigView) pappPointa.m_axBroad2.PushView((Br2LN100UnnyouConfigView.class.getName()));
                            pp.m_windowcloseCallBack =
                                    (int p) -> {
                                        if (p == 1) {
                                            kthis.InitialGridDispStart();
                                        }
                                    };
                        }
                );
                return;
            }
            // Needs a connected instrument and a TS station point from SearchTSSokuten. It then
            // follows the same start, close and re-entry pattern as the map-tap add above.
            if (id == R.id.prop_kijun_HoushaKasoku) {
                if (pdeginum_kido<=0){
                    Toast.makeText(pappPointa,"LN100と接続してください",Toast.LENGTH_SHORT).show();
                    return;
                }
                //TS局の点名が存在しなければエラー
                if ( pappPointa.GetFICTMaster().SearchTSSokuten()==null ) {
                    Toast.makeText(pappPointa,"TS器械点が設定されておりません",Toast.LENGTH_SHORT).show();
                    return;
                }

                //TSによる点作成操作を開始
                int ppw_ret = pappPointa.GetCadScreenFromBroad2().CommandProces_TSMakePnt();
                if (ppw_ret != -1) {
                    m_MokuGUIMake_to_EndFlag = true;
                    findViewById(R.id.idok).performClick();
                    cmHen3TSMakePntOperation ptapsousa = (cmHen3TSMakePntOperation) pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
                    //操作の中で　基準点追加UIに復帰させる
                    ptapsousa.m_Kijun_sousa_saikidou = true;
                }
                return;
            }
            // After confirmation, SendAllKikaitenDataByPC returns "" when every point was sent, or
            // the names of the points that failed. This branch has no return, so the remaining id
            // checks still run, but none of them match.
            if (id == R.id.prop_SendKikaiten_PC){
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "送信確認", "基準点をPCへ送信します。\nよろしいですか？", "はい", "キャンセル",
                        new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle b, boolean res) {
                                if (JAlertDialog2.isOk(b,res)) {
                                    //送信動作
                                    String pf =  pappPointa.GetFICTMaster().SendAllKikaitenDataByPC();
                                    if (pf.equals("")){
                                        Toast.makeText(pappPointa,"送信成功",Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(pappPointa,"送信に失敗した点名一覧:\n" + pf,Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(pappPointa, "キャンセルしました", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

            if (id==R.id.prop_kijun_addzahyo1) {
                final Br2KijunView kthis = this;
                {
                    // Opens the coordinate entry view empty, unlike re-edit below. The inner block
                    // only limits the scope of pp.
                    Br2ZPopBreakSetEdit3TenKijun pp = (Br2ZPopBreakSetEdit3TenKijun) pappPointa.m_axBroad2.PushView(Br2ZPopBreakSetEdit3TenKijun.class.toString(), true);
                    pp.m_windowcloseCallBack =
                            (int p) ->
                            {
                                if (p == 1)
                                    kthis.InitialGridDispStart();
                            };
                }
                return;
            }
            if (id==R.id.prop_kijun_reedit) {
                //選択された基準点を再編集する
                GridViewRakuNoNandoku gridview = (GridViewRakuNoNandoku) findViewById(R.id.gridView1);
                //チェックをつけたものの先頭を指定
                int checkedPos = gridview.getCheckedItemPosition();
                if (checkedPos <= -1) {
                    Toast.makeText(pappPointa, "基準点が選択されておりません", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayAdapter<GridViewRaku.GridOnelineField> adp = (ArrayAdapter < GridViewRaku.GridOnelineField >) gridview.getAdapter();
                GridViewRaku.GridOnelineField gone = (GridViewRaku.GridOnelineField) adp.getItem(checkedPos);
                // The point is resolved from the row's stored id in layer 0. A null result means
                // the grid and the data no longer agree, so the editor is not opened.
                ApexFOne pbs = AppData2.GetZukeidata(0).GetApexFromBspstring((String) gone.m_FreePointa); //先頭の追加そのIDがはいる。
                if (pbs == null) {
                    Toast.makeText(pappPointa, "データ不良発生", Toast.LENGTH_SHORT).show();
                    return;
                }
                Br2ZPopBreakSetEdit3TenKijun pp = (Br2ZPopBreakSetEdit3TenKijun) pappPointa.m_axBroad2.PushView(Br2ZPopBreakSetEdit3TenKijun.class.toString(), true);
                //指定名を指定して、データを設定させる。
                pp.SetInitialDipsData(pbs.m_tenname, pbs.m_x, pbs.m_y, pbs.m_z, pbs.m_id);
                final Br2KijunView kthis = this;
                pp.m_windowcloseCallBack =
                        (int p) ->
                        {
                            if (p == 1)
                                kthis.InitialGridDispStart();
                        };

                return;
            }
            //削除ボタン
            if (id == R.id.prop_kijun_csvclear) {
                GridViewRaku gridview = (GridViewRaku) findViewById(R.id.gridView1);
                // The checkbox mode chooses the action: in multi mode only the checked rows are
                // deleted, otherwise every row in the list is deleted.
                if(gridview.m_pMultCheckMode.GetValue())
                {
                    //チェックが付いている行のリストを取得
                    ArrayList <GridViewRaku.GridOnelineField> p_grlist = new ArrayList<>();
                    // GetSelectItems2 fills p_grlist and returns how many rows it added. With zero
                    // rows no dialog is shown.
                    int fcount = gridview.GetSelectItems2(p_grlist);
                    if (fcount==0){
                        Toast.makeText(pappPointa,"選択がありません",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String fstrng = String.format("選択[%d]個を削除します。\nよろしいですか？", fcount);
                    final Br2KijunView kthis = this;
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認", fstrng, "はい", "キャンセル", (Bundle b, boolean res) -> {
                            if (JAlertDialog2.isOk(b,res)) {
                                // One timestamp is taken before the loop, so every deletion in a
                                // batch carries the same time.
                                long ldtime =  SYSTEMTIME.GetLocalTimeF();
                                IOJZukeiContent lay = AppData2.GetZukeidata(0);
                                for (int li=0; li<p_grlist.size() ;li++ ){
                                    ApexFOne ptsubl = lay.KusizasiKensaku ((String)  p_grlist.get(li).m_FreePointa);
                                    lay.deleteApexEngine2(ptsubl,ldtime); //ステータスも同時に
                                }
                                kthis.InitialGridDispStart();
                            }
                    });

                }else {
                    //リストのデータを全部削除
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認", "リストを削除します。\nよろしいですか？", "はい", "キャンセル", new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle b, boolean res) {
                            if (JAlertDialog2.isOk(b, res)) {
                                //すべて削除
                                long ldtime =  SYSTEMTIME.GetLocalTimeF();
                                ArrayList<GridViewRaku.GridOnelineField> p_grlist = new ArrayList<>();
                                IOJZukeiContent lay = AppData2.GetZukeidata(0);
                                GridViewRakuNoNandoku gridview = (GridViewRakuNoNandoku) findViewById(R.id.gridView1);
                                ArrayAdapter < GridViewRaku.GridOnelineField > mAdpter = (ArrayAdapter < GridViewRaku.GridOnelineField > ) gridview.getAdapter();
                                int fcount = mAdpter.getCount();
                                for (int i = 0; i < fcount; i++) {
                                    GridViewRaku.GridOnelineField gone2 = (GridViewRaku.GridOnelineField) mAdpter.getItem(i);
                                    ApexFOne ptsubl = lay.KusizasiKensaku((String) gone2.m_FreePointa);
                                    lay.deleteApexEngine2(ptsubl,ldtime); //ステータスも同時に
                                }
                                InitialGridDispStart();
                            }
                        }
                    });
                }
                return;
            }
            if (id == R.id.prop_kijun_selectclear) {
                //選択をリセットする
                GridViewRakuNoNandoku gridview = (GridViewRakuNoNandoku) findViewById(R.id.gridView1);
                gridview.selectionClear();
                int fcount = gridview.getAdapter().getCount();
                // Clears the checked state of every row individually, in addition to
                // selectionClear, before redrawing.
                for (int i = 0; i < fcount; i++) {
                    gridview.setItemChecked(i, false);
                }
                gridview.notifyDataSetChanged();
                return;
            }
            if (id==R.id.prop_kijun_csvimport) {
                //csvのインポート開始
                new Br2FileOpenKijunCsv.Br2FileOpenTantenKijunCsv(pappPointa);
                // Pushes the CSV open view and sets layer 0 as the import target.
                Br2FileOpenKijunCsv.Br2FileOpenTantenKijunCsv pp2 = (Br2FileOpenKijunCsv.Br2FileOpenTantenKijunCsv)
                        pappPointa.m_axBroad2.PushView(Br2FileOpenKijunCsv.Br2FileOpenTantenKijunCsv.class.toString(),true);
                //インポート先のレイヤを設定
                pp2.m_TensousakiLayer= AppData2.GetZukeidata(0);

                final Br2KijunView kthis = this;

                //csvを取り込んだ後の処理、呼ぶ順番に注意
                pp2.m_OkCallbackEvent=
                        (int a) ->
                        {
                            kthis.pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                            kthis.InitialGridDispStart();
                        };
                return;
            }
            if (id==R.id.prop_kijun_csvexport) {
                //csvのエクスポート開始
                final Br2KijunView kthis = this;
                // The export view is pushed through the activity's handler after a delay rather
                // than immediately.
                ActAndAruqActivity.m_handler.postDelayed(
                        ()-> kthis.pappPointa.m_axBroad2.PushView(Br2KijunCSVExportView.class.getName(),true),220);

                return;
            }

            if (id==R.id.idok) {
                OnOK();
                return;
            }

        }catch (Throwable e) {
            // 例外発生時処理
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Pops this view first, then saves. The save uses the non-display variant when
     * m_MokuGUIMake_to_EndFlag was set for a map operation. Finally the map shapes are reloaded on
     * a thread and the map is redrawn.
     */
    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();

        if (m_MokuGUIMake_to_EndFlag) {
            pappPointa.DocumentSaveUpdateNonDisp();
        }else
            pappPointa.DocumentSaveUpdate(false);

        //画面の図形を再ロード
        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();


    }
    /**
     * Cancel does the same as OK, so every way of closing this panel saves the document.
     */
    @Override
    public void OnCancel() {
        OnOK();
    }

}
