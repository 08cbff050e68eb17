/*
 * A modeless panel that shows one survey point: its name, coordinates, measurement method, GPS
 * quality figures, ID, compass-use count, stake type and up to eight sub-attribute caption and
 * value pairs. SetZokuseiData stores the point in m_stockApex and fills the views. Every click
 * handler and context-menu callback later reads that same field, so it must be called before the
 * panel's buttons are used. The two change buttons, and the two group areas that forward to them,
 * push an edit view on the activity's broad2 stack and hand it the stored point. The menu button
 * builds a context menu on the spot, opens it through a long click and then detaches the listener
 * again.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseLatLonChange;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.broadsupport2.Br2ApexinfoZokuchangeView;
import zallavan.aruq2017.broadsupport2.Br2ApexinfochangeView;
import zallavan.aruq2017.broadsupport2.Br2GpsKakunin;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JLLPoint;

import java.util.ArrayList;

/*
    点の属性コントロール
 */
public class ModelessOfApex extends JModelessLinkLayout implements View.OnClickListener {
    /**
     * Static counter shared by all panels. It is bumped in SetZokuseiData's outer catch and around
     * the set-inner-difference calculation.
     */
    static int m_Debug = 0;
    /**
     * Set from the constructor's context. If that context is not an ActAndAruqActivity, the cast
     * throws, the catch swallows it, and the field stays null with no layout inflated.
     */
    ActAndAruqActivity pappPointa = null;//アプリとのリンクポインタを保存
    /**
     * Point last passed to SetZokuseiData. It is null until then, and it is read later by onClick
     * and by every context-menu callback.
     */
    ApexFOne m_stockApex = null;//表示・編集対象のapexデータ

    /**
     * The activity's inflater fills this view with the panel layout, then five views route their
     * clicks to onClick. Any failure here is silently swallowed.
     */
    public ModelessOfApex(Context context, RelativeLayout callerLayout) {
        super(context, callerLayout);
        try {
            pappPointa = (ActAndAruqActivity) context;
            LayoutInflater inflater = pappPointa.getLayoutInflater();
            inflater.inflate(R.layout.modeless_of_apex, this);
            findViewById(R.id.modelesschange).setOnClickListener(this);
            findViewById(R.id.modelesschangezoku).setOnClickListener(this);
            findViewById(R.id.modelesstext_gr1).setOnClickListener(this);
            findViewById(R.id.modelesstext_gr2).setOnClickListener(this);
            findViewById(R.id.modeless_apex_menu).setOnClickListener(this);

        }catch (Throwable e){}
    }

    /**
     * The panel does not handle the OK button itself; whatever listener the caller passes is
     * attached directly.
     */
    public void SetOnItemClickOKButton(OnClickListener listener){
        Button okbutton = (Button)findViewById(R.id.okbutton);
        okbutton.setOnClickListener(listener);
    }

    public void SetOnItemClickDeleteButton(OnClickListener listener) {
    }

    //アペックスを参照する。
    public void SetZokuseiData(ApexFOne pApex) {
        // The whole fill runs in one try. An exception part-way leaves the views partly updated
        // and only logs through AppData.SCH2.
        try {
            // The point is stored before any view is touched, so even if filling fails the buttons
            // and menu act on this point.
            m_stockApex = pApex;//編集のもととなるアペックスデータを保存
            {
                TextView textView = (TextView) findViewById(R.id.modelesstext_01);
                // When the name is null, the text view keeps whatever it showed before.
                if (pApex.m_tenname != null) {
                    textView.setText(pApex.m_tenname);//点の名前表示
                }
                // Outside debug mode, the ID and compass-count rows are hidden, though their texts
                // are still set further down.
                if(!AppData.GetDebugMode()) {
                    findViewById(R.id.modelesstext_bsparea).setVisibility(View.GONE);
                    findViewById(R.id.modelesstext_cpscount).setVisibility(View.GONE);
                }
                TextView m_linetext_x = (TextView) findViewById(R.id.modelesstext_x);
                TextView m_linetext_y = (TextView) findViewById(R.id.modelesstext_y);
                TextView m_linetext_z = (TextView) findViewById(R.id.modelesstext_z);
                TextView m_textid = (TextView) findViewById(R.id.modelesstext_bspidb);
                TextView m_cpscountid = (TextView) findViewById(R.id.modelesstext_cpscountb);

                // Debug mode shows five decimals in a 14-wide field, otherwise three in a 12-wide
                // field. For example, 12345.678912 shows as "   12345.67891" versus "
                // 12345.679".
                if (AppData.GetDebugMode()) {
                    m_linetext_x.setText(String.format("%14.5f", pApex.m_x));
                    m_linetext_y.setText(String.format("%14.5f", pApex.m_y));
                    m_linetext_z.setText(String.format("%14.5f", pApex.m_z));
                } else {
                    m_linetext_x.setText(String.format("%12.3f", pApex.m_x));
                    m_linetext_y.setText(String.format("%12.3f", pApex.m_y));
                    m_linetext_z.setText(String.format("%12.3f", pApex.m_z));
                }
                // This default stays only when there is no attribute data, because only the
                // attribute branch overwrites it.
                m_cpscountid.setText("不明");
                //属性がある場合、属性情報を表示する。
                if (pApex.m_zokusei != null && pApex.m_zokusei.m_apexZokusei != null) {
                    //取得種類を表示させる。
                    String getkind = pApex.m_zokusei.m_apexZokusei.GetSokuHohoString();
                    // Becomes true only once a GPS record is found, and decides below whether the
                    // GPS group is shown.
                    boolean bGpsView = false;
                    //GPSの場合のみ
                    if(pApex.m_zokusei.m_apexZokusei.GetSokuHoho() == 1){
                        // GPS records are looked up by the point's id in the main document. A null
                        // result means there are no GPS figures to show.
                        IOGpsSentenceAndroid.JGGAhojo iggahojo = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(m_stockApex.m_id);
                        if(iggahojo != null){
                            bGpsView = true;
                            // bGpsView is already true, so if anything below throws, the GPS group
                            // is still shown with whatever texts were set before the failure.
                            try {
                                //データの品質を追加
                                iggahojo.GetGpsQuality();
                                // The quality text is appended to the method string, which is
                                // written to modelesstext_getkind after this block.
                                getkind += iggahojo.GetGpsQualityToString();
                                //衛星数
                                String gps1s = String.format("衛星数:%3d", iggahojo.GetGpsSVs());
                                //PDOP
                                int im_PDOP = AppData.m_Configsys.GetPropInt("pＤＯＰモード");
                                // HDOP is the default second figure. A "pＤＯＰモード" setting of 1
                                // replaces it with the stored m_PDOP.
                                double ddgops = iggahojo.GetGpsHDOP();
                                ((TextView) findViewById(R.id.modelesstext_gps1_title)).setText(gps1s);
                                String grhdop = String.format("HDOP: %.2f", ddgops);
                                if (im_PDOP == 1) {
                                    grhdop = String.format("PDOP: %.2f", iggahojo.m_PDOP);
                                }
                                ((TextView) findViewById(R.id.modelesstext_gps1_text)).setText(grhdop);
                                //取得数
                                String gps2s = String.format("取得数:%3d", iggahojo.m_Count);
                                ((TextView) findViewById(R.id.modelesstext_gps2_title)).setText(gps2s);
                                //偏差情報
                                int im_Soukihensa = AppData.m_Configsys.GetPropInt("偏差モード");
                                // Stays 0.0 if the calculation on m_SetnaiKakusa throws, for
                                // example when that field is null.
                                double ddsukasa = 0.0;
                                try {
                                    ddsukasa = Br2GpsKakunin.PythagoreanTheorem(iggahojo.m_SetnaiKakusa.x, iggahojo.m_SetnaiKakusa.y);
                                    m_Debug++;
                                } catch (Throwable ee) {
                                    m_Debug++;
                                }
                                // Stays 0.0 when no standard deviation was recorded.
                                double dhensakak = 0.0;
                                if (iggahojo.m_HyojunHensa != null) {
                                    dhensakak = Br2GpsKakunin.GetCalHyouzyunHensa2D(iggahojo.m_HyojunHensa.x,iggahojo.m_HyojunHensa.y);
                                }
                                String grsetnai = String.format("ｾｯﾄ内格差:%.2f", ddsukasa);
                                // A "偏差モード" setting of 1 shows the standard deviation instead of
                                // the set-inner difference.
                                if (im_Soukihensa == 1) {
                                    grsetnai = String.format("標準偏差: %.2f", dhensakak);
                                }
                                ((TextView) findViewById(R.id.modelesstext_gps2_text)).setText(grsetnai);
                                //観測時間
                                SYSTEMTIME systemtime = iggahojo.GetDataTimeUTC();
                                // An empty text is shown when no UTC time is recorded; otherwise
                                // the time is converted to local time before formatting.
                                String grtime = "";
                                if(systemtime != null) {
                                    systemtime = SYSTEMTIME.SystemTimeToLocalTime(systemtime);
                                    grtime = systemtime.toString2();
                                }
                                ((TextView) findViewById(R.id.modelesstext_gps3_text)).setText(grtime);
                            }catch (Throwable e){
                                // Only logged; the method string and the visibility of the GPS
                                // group are still applied after this.
                                AppData.SCH2(e.toString());
                            }
                        }
                    }
                    ((TextView) findViewById(R.id.modelesstext_getkind)).setText(getkind);//測定方法の表示
                    //GPS情報欄の表示切替
                    if(bGpsView){
                        // The GPS group is shown only for a GPS-method point with a stored record.
                        findViewById(R.id.modelesstext_gr_gps).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.modelesstext_gr_gps).setVisibility(View.GONE);
                    }

                    //bspid
                    String bspids = m_stockApex.m_id;
                    // Unlike the name, the id is always written, even when null.
                    m_textid.setText(bspids);
                    //参照等回数
                    String cpscount = String.valueOf(m_stockApex.m_zokusei.m_apexZokusei.m_CpsUseCnt);
                    // The compass-use count is shown as a plain integer; with debug mode off its
                    // row was hidden above.
                    cpscount = String.valueOf(cpscount);
                    m_cpscountid.setText(cpscount);
                    //属性区種
                    String kuisyu = AppData2.m_pKuiControllerl.GetNameFromID(m_stockApex.m_zokusei.m_apexZokusei.m_kuiID);
                    ((TextView) findViewById(R.id.modelesstext_kuisyu)).setText(kuisyu);
                    //サブ属性
                    int[] Linear_captions = {R.id.modelesstext_capkzoku1, R.id.modelesstext_capkzoku2, R.id.modelesstext_capkzoku3,
                            R.id.modelesstext_capkzoku4, R.id.modelesstext_capkzoku5, R.id.modelesstext_capkzoku6, R.id.modelesstext_capkzoku7, R.id.modelesstext_capkzoku8};
                    // Caption and value ids pair up by position, giving eight fixed slots.
                    int[] Linear_values = {R.id.modelesstext_kzoku1, R.id.modelesstext_kzoku2, R.id.modelesstext_kzoku3,
                            R.id.modelesstext_kzoku4, R.id.modelesstext_kzoku5, R.id.modelesstext_kzoku6
                            , R.id.modelesstext_kzoku7, R.id.modelesstext_kzoku8};
                    {
                        // linearIndex advances with zokuIndex, so both arrays are indexed by the
                        // same slot.
                        int linearIndex = 0;
                        // Number of configured attribute definitions. Caption slots at or beyond
                        // this count keep their previous text.
                        int m_ItemCount = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.size();
                        // The loop always covers all eight slots. For example, with 3 definitions
                        // and 5 inputs, captions 1–3 are set, values 1–5 are filled and values 6–8
                        // are cleared.
                        for (int zokuIndex = 0; zokuIndex < Linear_captions.length; zokuIndex++) {
                            // A missing definition is skipped rather than blanked, unlike the
                            // value slot below.
                            if(zokuIndex < m_ItemCount) {
                                //キャプション
                                String caption = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(zokuIndex).m_Title;
                                // The array index here is linearIndex, which equals zokuIndex.
                                TextView captionView = (TextView) findViewById(Linear_captions[linearIndex]);
                                captionView.setText(caption);
                            }
                            //入力値
                            if(zokuIndex < m_stockApex.m_zokusei.m_ZokuInputArray.size()) {
                                ((TextView) findViewById(Linear_values[linearIndex])).setText(pApex.m_zokusei.m_ZokuInputArray.get(zokuIndex));
                            }else{
                                ((TextView) findViewById(Linear_values[linearIndex])).setText("");
                            }
                            // Keeps linearIndex in step with zokuIndex.
                            ++linearIndex;
                        }
                    }
                } else {
                    ((TextView) findViewById(R.id.modelesstext_getkind)).setText("");
                    // Without attribute data, the method, GPS group, stake type and all eight
                    // values are cleared, and the id is still shown. Captions are not reset, and
                    // the compass count keeps "不明".
                    findViewById(R.id.modelesstext_gr_gps).setVisibility(View.GONE);
                    m_textid.setText(pApex.m_id);
                    ((TextView) findViewById(R.id.modelesstext_kuisyu)).setText("");
                    // Same eight value ids as in the attribute branch.
                    int[] Linear_values = {R.id.modelesstext_kzoku1, R.id.modelesstext_kzoku2, R.id.modelesstext_kzoku3,
                            R.id.modelesstext_kzoku4, R.id.modelesstext_kzoku5, R.id.modelesstext_kzoku6
                            , R.id.modelesstext_kzoku7, R.id.modelesstext_kzoku8};
                    // Each value slot is blanked so the previous point's inputs do not stay
                    // visible.
                    for (int valueId : Linear_values) {
                        ((TextView) findViewById(valueId)).setText("");
                    }
                }
            }
        }catch (Throwable e){        AppData.SCH2(e.toString());
            // Only bumps the counter after logging; the caller gets no signal of the failure.
            m_Debug++;}
    }


    /**
     * Runs after the base finishes layout and applies the saved "PntShowZokusei" setting to the
     * attribute block.
     */
    @Override
    public void onLayoutAfterCall(JModelessBase base) {
        //これを呼ぶと、メニュー設定に応じて、属性表示を整える。
        ChangeVisivirity(R.id.Linear_Zokusei);
    }

    //メニュー設定に応じて、属性表示を整える。
    private void ChangeVisivirity(int id) {
        // Shared by the post-layout hook and the menu toggle. A true setting shows the view and
        // false removes it from layout.
        View view = findViewById(id);
        if (AppData.m_Configsys.GetPropBoolean("PntShowZokusei")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving within AppData.m_cClickWait's wait window are ignored.
        if (AppData.m_cClickWait.IsBeforeClickTime() == false) return;
        int id = v.getId();
        // The edit view is pushed first and then given the stored point through m_io_data.
        if(id == R.id.modelesschange){
            //画面へ遷移し、編集する。
            Br2ApexinfochangeView aruq = (Br2ApexinfochangeView)pappPointa.m_axBroad2.PushView(Br2ApexinfochangeView.class.getName(), true);
            aruq.m_io_data = m_stockApex;
        }else if(id == R.id.modelesschangezoku){
            // Same as above, but for the attribute edit view.
            Br2ApexinfoZokuchangeView aruq = (Br2ApexinfoZokuchangeView)pappPointa.m_axBroad2.PushView(Br2ApexinfoZokuchangeView.class.getName(), true);
            aruq.m_io_data = m_stockApex;
        }else if(id == R.id.modelesstext_gr1){
            // The click wait is cleared first; otherwise the forwarded onClick call would be
            // rejected by the check just passed.
            AppData.m_cClickWait.clear();
            onClick(findViewById(R.id.modelesschange));
        }else if(id == R.id.modelesstext_gr2){
            AppData.m_cClickWait.clear();
            onClick(findViewById(R.id.modelesschangezoku));
        }else if(id == R.id.modeless_apex_menu){

            // This listener is attached only for the performLongClick below, which builds the
            // menu. Detaching it afterwards keeps an ordinary long press from opening the menu.
            v.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
                @Override
                public void onCreateContextMenu(android.view.ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    {
                        // The cancel entry is registered with a callback that does nothing.
                        String sCaption = String.format("キャンセル");
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, sCaption, 2400, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object jCaller) {

                            }
                        });
                    }

                    {
                        String sCaption = String.format("点削除");
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, sCaption, 2400, 1, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object jCaller) {
                                //消去動作
                                //ＧＰＳ観測チェックを掛ける
                                String apexOfGpsID = m_stockApex.m_id;
                                // Points on a line still being GPS-observed cannot be deleted; a
                                // notice is shown and nothing is changed.
                                boolean bGpsCheck = AppData2.m_MainDocument.isGpsFlyingSokuteiCheck(apexOfGpsID);
                                if(bGpsCheck){
                                    //観測中のラインに所属している点は削除できない
                                    JAlertDialog2.showHai(pappPointa, "削除確認", "観測中のラインに所属している点は、現在削除できません。");
                                    return;
                                }
                                //消去していいかチェック
                                JAlertDialog2.showMessageType2Dismiss(pappPointa,
                                        "削除確認",
                                        "削除してよろしいですか？",
                                        "はい",
                                        "キャンセル",
                                        new Dismiss2() {
                                            @Override
                                            public void DissmasFunction(Bundle bundle, boolean bfirst) {
                                                // Deletion proceeds only when the dialog returns a
                                                // bundle whose "result" is true.
                                                if (bundle != null && bundle.getBoolean("result") == true) {
                                                    IOJZukeiContent zukeiobject = AppData2.GetZukeidata(0);
                                                    // Each entry gives a figure index and a vertex index
                                                    // into figure data 0 for the vertices found for this
                                                    // point's id.
                                                    ArrayList<IOJZukeiContent.ZukeiModoriIndex> m_aKusiKensakuList = zukeiobject.KusizasiKensaku(m_stockApex.m_id);
                                                    // Every found vertex is checked before anything is
                                                    // deleted. One with a compass-use count above 0
                                                    // aborts the whole deletion.
                                                    for(IOJZukeiContent.ZukeiModoriIndex zkm : m_aKusiKensakuList) {
                                                        // Every vertex at the point is checked for compass use.
                                                        ApexFOne apexF = zukeiobject.m_ZData.get(zkm.m_zukeIndex).m_apexfarray.get(zkm.m_apexIndex);
                                                        //コンパスで使用中の点は削除不可
                                                        if(apexF.m_zokusei != null && apexF.m_zokusei.m_apexZokusei != null && apexF.m_zokusei.m_apexZokusei.m_CpsUseCnt > 0){
                                                            //コンパスの始点、終点になっている点は削除できません。
                                                            JAlertDialog2.showHai(pappPointa, "消去確認", "コンパスの始点、終点になっている点は削除できません。");
                                                            return;
                                                        }
                                                    }
                                                    // Undo control is cleared only after the compass
                                                    // check has passed, so a refused delete leaves undo
                                                    // history as it was.
                                                    AppData2.m_undoSystemControl.clearM(true);
                                                    // All found vertices are removed in one call,
                                                    // stamped with the current local time.
                                                    zukeiobject.deleteApexEngine3A(m_aKusiKensakuList, SYSTEMTIME.GetLocalTimeF());
                                                    //もし、APEXを選択中の場合は、そのselectは解除されないといけない～～
                                                    ActAndAruqActivity ActAndAruq = pappPointa;
                                                    // Only when apex selection is the current operation
                                                    // is its tool restarted and its snap list emptied,
                                                    // so the removed point does not stay selected.
                                                    if (ActAndAruq.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL) {
                                                        cmHen3ClickVectorScroll clickVector = (cmHen3ClickVectorScroll) ActAndAruq.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
                                                        clickVector.InitialingStart();
                                                        // The snap list or its inner list may be null, in
                                                        // which case clearing is skipped.
                                                        if(clickVector.m_snapList != null && clickVector.m_snapList.m_miniSnapList != null){
                                                            clickVector.m_snapList.clearApexList();
                                                        }
                                                    }
                                                    //キャッシュをクリアして画面を再描画する。
                                                    zukeiobject.VecMinMaxCacheClear();
                                                    // Shapes are reloaded only after the cache is
                                                    // cleared, and the view is then invalidated to
                                                    // redraw.
                                                    ActAndAruq.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                                    ActAndAruqActivity ActAndAruqq = pappPointa;
                                                    ActAndAruqq.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();

                                                }
                                            }
                                        }//Dismiss2
                                );//JAlertDialog2.showMessageType2Dismiss(
                            }
                        });
                    }

                    {
                        String sCaption = String.format("属性表示切替");
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, sCaption, 2400, 3, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object jCaller) {
                                try {
                                    // The setting is flipped, applied to the attribute block and
                                    // then saved. Exceptions are swallowed, so a failed save
                                    // leaves the on-screen change in place.
                                    AppData.m_Configsys.SetPropBoolean("PntShowZokusei", !AppData.m_Configsys.GetPropBoolean("PntShowZokusei"));
                                    ChangeVisivirity(R.id.Linear_Zokusei);//再セットされたパラメータにより、表示内容の変更を行う。
                                    AppData.m_Configsys.SaveMap();
                                }catch (Throwable e){e.toString();}

                            }
                        });
                    }
                    //GPS情報
                    IOGpsSentenceAndroid.JGGAhojo iggahojo = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(m_stockApex.m_id);
                    // The GPS entry is added only when a record exists as the menu is built; the
                    // callback looks the record up again when tapped.
                    if(iggahojo != null){
                        String sCaption = String.format("GPS情報");
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, sCaption, 2400, 4, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object jCaller) {
                                IOGpsSentenceAndroid.JGGAhojo iggahojo = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(m_stockApex.m_id);
                                // Shows the sample count followed by the stored GGA text.
                                String gpsdata = String.format("取得回数 %d\n%s",  iggahojo.m_Count,iggahojo.m_gga);
                                String hensaInfo = "";
                                String kakusaInfo = "";
                                try {
                                    // A missing standard deviation is shown as dashes. A missing
                                    // set-inner difference throws instead, which leaves kakusaInfo
                                    // empty and logs the error.
                                    if (iggahojo.m_HyojunHensa == null) {
                                        hensaInfo = String.format("[標偏]X -.---,Y -.---");
                                    } else {
                                        hensaInfo = String.format("[標偏]X %.3f,Y %.3f", iggahojo.m_HyojunHensa.x, iggahojo.m_HyojunHensa.y);
                                    }
                                    //格差
                                    kakusaInfo = String.format("[格差]X %.3f,Y %.3f", iggahojo.m_SetnaiKakusa.x, iggahojo.m_SetnaiKakusa.y);
                                }catch (Throwable e){
                                    AppData.SCH2(e.toString());
                                }
                                gpsdata = gpsdata + "\n" +  hensaInfo + "\n" + kakusaInfo;
                                JAlertDialog2.showHai(pappPointa, "GPS情報", gpsdata);
                            }
                        });
                    }

                    {
                        String sCaption = String.format("緯度経度表示");
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, sCaption, 2400, 2, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object jCaller) {
                                // The plane rectangular coordinate system number comes from the
                                // config, and the stored x, y and z are converted to latitude and
                                // longitude in that system.
                                int m_KeisanKei = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
                                JLLPoint lljtyoukakukeisan = jkeisan.GPSGgyakusanEngineNew(m_stockApex.m_x, m_stockApex.m_y, m_stockApex.m_z, m_KeisanKei, 1);
                                String[] value = null;
                                // Debug mode passes 9 to the DMS/DM conversion, otherwise 7.
                                if (AppData.GetDebugMode()) {
                                    value = jbaseLatLonChange.GetLatlonDDDtoDMS_DM(lljtyoukakukeisan.Lat, lljtyoukakukeisan.Lon, 9);
                                } else {
                                    value = jbaseLatLonChange.GetLatlonDDDtoDMS_DM(lljtyoukakukeisan.Lat, lljtyoukakukeisan.Lon, 7);
                                }
                                // The config value is zero-based for display: a stored 8 shows as
                                // "[9系]".
                                String keisanKei = String.format("平面直角座標[%d系]", m_KeisanKei + 1);
                                // The first two array entries are labelled DMS and the next two
                                // DM.
                                String latlonDMS = String.format("%s\n%s(DMS)", value[0], value[1]);
                                String latlonDM = String.format("[%s]\n[%s](DM)", value[2], value[3]);
                                JAlertDialog2.showHai(pappPointa, "緯度経度情報", keisanKei  + "\n" + latlonDMS + "\n" + latlonDM);

                            }
                        });
                    }

                }
            });

            v.performLongClick();
            // Removing the listener leaves the button without a context menu until the next tap
            // rebuilds it.
            v.setOnCreateContextMenuListener(null);
        }
    }


}
