/*
 * Drives a side pop-up panel for choosing what the map shows: one of four raster groups, raster
 * display on or off, and one of two online maps or none. Clicks arrive at onClick, which writes
 * the choice into AppData.m_Configsys, saves it and asks the 2D view to reload and redraw.
 * AutoShowIcon then reads the same settings back to repaint the icons and frames, so the stored
 * settings, not the widgets, hold the state. Two buttons close the panel and open a settings
 * screen after a short delay. Caught errors are only passed as text to AppData.SCH2.
 */
package bear.Place.TraceFlicker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.broadsupport2.Br2PropRasterSettei;
import zallavan.aruq2023.broadsupport2023.Br2PropOnlineMapSetting;
import zallavan.aruq2023.onlineMap.OnlineMapServerController;

import selleNo.ChildDialog.HasMapInt_String;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

import java.util.Iterator;
import java.util.Map;

/**
 * TraceFlicker Layout
ラスター選択出現パネル
 */
public class vxSidePopPanelRasterSelect extends vxSidePopPanelVision implements View.OnClickListener  {


    /**
     * vxSidePopPanelRasterSelect内のButtonXXXXの(R.id)とCaptionのMap
     */
    public static HasMapInt_String Get4Raster_KobetusTitle() {

        // Each of the four caption TextView ids is paired by position with raster layer 0 to 3 in
        // AppData2.GetRaster().m_RasterLayerAll.
        Integer[] btnIDs = new Integer[]{
                R.id.traceflic_rassel_text1,R.id.traceflic_rassel_text2,R.id.traceflic_rassel_text3,R.id.traceflic_rassel_text4
        };
        String[] Capts = new String[4];
        // Slots past the layer count get an empty caption. With two layers named "A" and "B", for
        // example, the captions come out as "A", "B", null, null.
        int RasterCnt = AppData2.GetRaster().m_RasterLayerAll.size();
        for(int n=0;n < btnIDs.length;n++){
            // An empty layer name and a missing layer both end up here as "", so the check below
            // treats them the same way.
            String capt = (n<RasterCnt) ? AppData2.GetRaster().m_RasterLayerAll.get(n).m_RasterLayerName : "";
            // ラスターの名前が無い時、nullセット
            if(capt.compareTo("") == 0){
                // SetButtonCaptionMap turns a null caption back into an empty text, so the
                // caption's label is blanked.
                capt = null;
            }
            Capts[n] = capt;
        }
        // The four captions are passed in the same order as btnIDs, so id and caption stay paired
        // by index.
        String[] Capt4 = new String[]{ Capts[0],Capts[1],Capts[2],Capts[3]};
        HasMapInt_String ret = new HasMapInt_String(btnIDs,Capt4);
        return ret;

    }

    /**
     * The superclass constructor inflates NewLayoutID, so every findViewById below depends on that
     * layout containing these ids. Any failure, such as a missing view, stops the wiring at that
     * point and is only reported.
     */
    public vxSidePopPanelRasterSelect(Context context, int NewLayoutID, vxSidePopMenuCallBack Owner) {
        super(context, NewLayoutID, Owner);

        try{

            // ボタンclickentryPoint
            // ラスターグループ選択
            ImageButton btTileMap = (ImageButton)findViewById(R.id.traceflic_rassel_1);
            // Setting the same listener again further down only replaces it with the same object,
            // so this button still gets one callback per click.
            btTileMap.setOnClickListener(this);
            // ラスターグループ選択
            ImageButton btTileMap2 = (ImageButton)findViewById(R.id.traceflic_rassel_2);
            // ラスターグループ選択
            ImageButton btTileMap3 = (ImageButton)findViewById(R.id.traceflic_rassel_3);
            // ラスターグループ選択
            ImageButton btTileMap4 = (ImageButton)findViewById(R.id.traceflic_rassel_4);
            // ラスター表示
            ImageButton btRasDispShow = (ImageButton)findViewById(R.id.traceflic_rassel_t1);
            // ラスター設定
            ImageButton btRasDispSetting = (ImageButton)findViewById(R.id.traceflic_rassel_t2);
            // オンラインマップ設定
            ImageButton btTrcRenkei = (ImageButton)findViewById(R.id.traceflic_rassel_t3);

            // online map switch1
            ImageButton btOnlineMap1 = (ImageButton)findViewById(R.id.traceflic_rassel_online_map1);
            // online map switch2
            ImageButton btOnlineMap2 = (ImageButton)findViewById(R.id.traceflic_rassel_online_map2);

            // Every button routes to this panel's onClick, which tells them apart by view id.
            btTileMap.setOnClickListener(this);
            btTileMap2.setOnClickListener(this);
            btTileMap3.setOnClickListener(this);
            btTileMap4.setOnClickListener(this);
            btRasDispShow.setOnClickListener(this);
            btRasDispSetting.setOnClickListener(this);
            btTrcRenkei.setOnClickListener(this);
            btOnlineMap1.setOnClickListener(this);
            btOnlineMap2.setOnClickListener(this);

            // 枠のクリックもボタンと同じ動作
            View gomiforMapMoveBtn = findViewById(R.id.traceflic_rassel_waku_parent1);
            // performClick goes through the group button's own listener, so tapping the frame runs
            // the same group-selection branch of onClick as tapping the icon.
            gomiforMapMoveBtn.setOnClickListener(view-> btTileMap.performClick() );
            // 入力枠
            View gomiforMapMoveBtn2 = findViewById(R.id.traceflic_rassel_waku_parent2);
            gomiforMapMoveBtn2.setOnClickListener(view-> btTileMap2.performClick() );
            // 入力枠
            View gomiforMapMoveBtn3 = findViewById(R.id.traceflic_rassel_waku_parent3);
            gomiforMapMoveBtn3.setOnClickListener(view-> btTileMap3.performClick() );
            // 入力枠
            View gomiforMapMoveBtn4 = findViewById(R.id.traceflic_rassel_waku_parent4);
            gomiforMapMoveBtn4.setOnClickListener(view-> btTileMap4.performClick() );

            // 窓をクリック時、後ろの処理が進まないようにクリックを受け止める
            View gomiforMapMoveBtn22 = findViewById(R.id.gomibuttonMovePalate);
            // The empty handler marks the palette as clickable and consumes the tap, so a tap on
            // the panel's background does nothing.
            gomiforMapMoveBtn22.setOnClickListener(view-> {
            } );

            // 終：RasDispExit
            TextView btRasDispEnd = (TextView)findViewById(R.id.traceflic_rassel_end);
            // The close control is a TextView, but it shares onClick with the buttons.
            btRasDispEnd.setOnClickListener(this);

        }
        catch(Throwable e) {
            // Views that were found before the failure keep the listeners they already got.
            AppData.SCH2(e.toString());
        }
    }

    /**
     * ボタンの表示設定 of Position無、見出し文字のみの変更を行う。
     *
     * @param ButtonCaptionMap (R.id)とCaptionのMap
     *
     */
    @Override
    public void SetButtonCaptionMap( HasMapInt_String ButtonCaptionMap ){
        // Only the text changes here; positions and sizes of the views are left alone.
        try {

            // view_dataの文字定義
            Iterator<Map.Entry<Integer, String>> it_rg = ButtonCaptionMap.entrySet().iterator();
            while (it_rg.hasNext()) { // next entry
                Map.Entry<Integer, String> entry = it_rg.next();
                // A non-null caption is written through value + "", while a null caption clears
                // the label instead of showing the text "null".
                if(entry.getValue() != null) {
                    TextView text = (TextView) findViewById(entry.getKey());
                    text.setText(entry.getValue() + "");
                }
                else{
                    TextView text = (TextView) findViewById(entry.getKey());
                    // A key with no matching view in this panel makes findViewById return null,
                    // and the exception stops the remaining entries.
                    text.setText(  "" );
                }
            }
        }
        catch(Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * ラスター表示selectiononIcon
     * @param ShowAbort true で表示中のアイコン
     */
    protected void ShowRasterIcon(boolean ShowAbort){
        try{
            // Both frame drawables are loaded on every call. The yellow one marks the active
            // state.
            ImageButton btRasDispShow = (ImageButton)findViewById(R.id.traceflic_rassel_t1);
            Drawable DrawableWaku1 = getResources().getDrawable(R.drawable.btn_waku_cornerview_icselnorm_fuchi);
            Drawable DrawableWaku2 =  getResources().getDrawable(R.drawable.btn_waku_cornerview_icselnorm_fuchi_yellow);
            // true shows the "show" icon on the yellow frame; false shows the "hide" icon on the
            // plain frame.
            if(ShowAbort == true){
                btRasDispShow.setImageResource(R.drawable.icons8rasdisp_show64);
                btRasDispShow.setBackground(DrawableWaku2);
            }
            else{
                btRasDispShow.setImageResource(R.drawable.icons8rasdisp_hide64);
                btRasDispShow.setBackground(DrawableWaku1);
            }

        }
        catch(Throwable e) {
            AppData.SCH2(e.toString());
        }

    }



    /**
     * OnlineMap選択selectiononIcon
     * @param ShowAbort 表示中のOnlineMap (1 or 2、それ以外は非表示)
     */
    protected void ShowOnlineMapIcon(int ShowAbort){
        try{

            // The map is keyed by online map index and belongs to the content view's server
            // controller. The two configured slots below are looked up in it.
            Map<Integer, OnlineMapServerController.OnlineMapContent> SetSetteiE = pappPointa.m_Aruq2DContenaView.
                    m_onlineMapServerController.ONLINE_MAP_SETTING_DATA;
            // idxOnline Map1
            int UserIndexMap1 = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
            TextView w1 =  (TextView)findViewById(R.id.traceflic_online_map_text1);
            // The label of each slot is the source name of the map chosen for it in
            // ONLINE_MAP_USE_1 or ONLINE_MAP_USE_2.
            w1.setText( SetSetteiE.get(UserIndexMap1).m_codeSourceName );
            // idxOnline Map2
            int UserIndexMap2 = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
            TextView w2 =  (TextView)findViewById(R.id.traceflic_online_map_text2);
            w2.setText( SetSetteiE.get(UserIndexMap2).m_codeSourceName );

            ImageButton btTile1= (ImageButton)findViewById(R.id.traceflic_rassel_online_map1);
            ImageButton btTile2 = (ImageButton)findViewById(R.id.traceflic_rassel_online_map2);

            Drawable DrawableOff = getResources().getDrawable(R.drawable.btn_waku_cornerview_icselnorm_fuchi);
            Drawable DrawableOn =  getResources().getDrawable(R.drawable.btn_waku_cornerview_icselnorm_fuchi_yellow);

            // 1 lights slot 1 and dims slot 2. 2 does the opposite. Any other value, 0 included,
            // dims both. In every branch, m_type 0 picks the globe icon pair and any other type
            // picks the Japan map pair.
            if(ShowAbort == 1){

                if(SetSetteiE.get(UserIndexMap1).m_type == 0) {
                    btTile1.setImageResource(R.drawable.icon13chikyuuon);
                    btTile1.setBackground(DrawableOn);
                }
                else {
                    btTile1.setImageResource(R.drawable.icon15_japanmap_on);
                    btTile1.setBackground(DrawableOn);
                }
                if(SetSetteiE.get(UserIndexMap2).m_type == 0) {
                    btTile2.setImageResource(R.drawable.icon13_chikyuuoff);
                    btTile2.setBackground(DrawableOff);
                }
                else {
                    btTile2.setImageResource(R.drawable.icon15_japanmap_off);
                    btTile2.setBackground(DrawableOff);
                }
            }
            else if(ShowAbort == 2){

                if(SetSetteiE.get(UserIndexMap1).m_type == 0) {
                    btTile1.setImageResource(R.drawable.icon13_chikyuuoff);
                    btTile1.setBackground(DrawableOff);
                }
                else {
                    btTile1.setImageResource(R.drawable.icon15_japanmap_off);
                    btTile1.setBackground(DrawableOff);
                }
                if(SetSetteiE.get(UserIndexMap2).m_type == 0) {
                    btTile2.setImageResource(R.drawable.icon13chikyuuon);
                    btTile2.setBackground(DrawableOn);
                }
                else {
                    btTile2.setImageResource(R.drawable.icon15_japanmap_on);
                    btTile2.setBackground(DrawableOn);
                }
            }
            else {

                // This else branch is the "no online map" state.
                if(SetSetteiE.get(UserIndexMap1).m_type == 0) {
                    btTile1.setImageResource(R.drawable.icon13_chikyuuoff);
                    btTile1.setBackground(DrawableOff);
                }
                else {
                    btTile1.setImageResource(R.drawable.icon15_japanmap_off);
                    btTile1.setBackground(DrawableOff);
                }
                if(SetSetteiE.get(UserIndexMap2).m_type == 0) {
                    btTile2.setImageResource(R.drawable.icon13_chikyuuoff);
                    btTile2.setBackground(DrawableOff);
                }
                else {
                    btTile2.setImageResource(R.drawable.icon15_japanmap_off);
                    btTile2.setBackground(DrawableOff);
                }
            }

        }
        catch(Throwable e) {
            AppData.SCH2(e.toString());
        }

    } // ShowOnlineMapIcon()

    /**
     * rasterselectボタンの選択枠表示
     * @param selectedIndex 選択中のボタン番号
     */
    protected void SelectedIcon( int selectedIndex ){
        try{

            // The order matches groups 0 to 3, as stored in "ラスタGroup選択カレント" and set by onClick.
            int[] idArr = new int[4];
            idArr[0] = R.id.traceflic_rassel_1;
            idArr[1] = R.id.traceflic_rassel_2;
            idArr[2] = R.id.traceflic_rassel_3;
            idArr[3] = R.id.traceflic_rassel_4;

            Drawable DrawableWaku1 = getResources().getDrawable(R.drawable.btn_waku_cornerview_icselnorm_fuchi);
            Drawable DrawableWaku2 =  getResources().getDrawable(R.drawable.btn_waku_cornerview_icseled_fuchi);
            // 全ボタンを通常枠に
            for (int n=0; n<4; n++) {
                // All four frames are reset first, so an index outside 0 to 3 throws only
                // afterwards and leaves every button with the plain frame.
                jbase3.setBackground2(findViewById(idArr[n]), DrawableWaku1);
            }
            // selectedIndex must be 0 to 3.
            jbase3.setBackground2(findViewById(idArr[selectedIndex]), DrawableWaku2);

        }
        catch(Throwable e) {
            AppData.SCH2(e.toString());
        }
    }


    @Override
    protected void onLayoutPaneBase(boolean changed, int l, int t, int r, int b){
        // After the first layout has been handled, any later layout pass marks the panel as ready
        // to display.
        if(m_createive_initial == false && m_DispSafeStatus == false){
            m_DispSafeStatus = true;
        }
        // The one-time sizing runs only on the first layout that actually changed, and the flag is
        // cleared at once so that later layouts do not queue it again.
        if (changed && m_createive_initial){
            m_createive_initial = false;
            // ％ポイント用サイズ補正
            m_Handler.post(new Runnable() {
                public void run() {

                    // GetResolutionRatio fills two outputs. d1 scales font sizes and d2 scales
                    // widths and heights across every child view of this panel.
                    JDouble d1 = new JDouble();
                    JDouble d2 = new JDouble();
                    JTerminalEnviron.GetResolutionRatio(d1, d2);
                    jbase.GetAllViewsOfResizeingFontsize(vxSidePopPanelRasterSelect.this, (float) d1.getValue());
                    jbase.GetAllViewsOfResizeingWH(vxSidePopPanelRasterSelect.this, (float) d2.getValue());

                    // Posting again queues the rectangle capture behind the resize runnable, so it
                    // runs only after the resize calls have returned.
                    m_Handler.post(new Runnable() {
                        public void run() {

                            // ButtonPositionRectの取得。Resizing後行う必要あり
                            GetButtonRects(vxSidePopPanelRasterSelect.this);
                            // 移動palateボタンの位置初期化調整
                            View gomiforMapMovePalate = findViewById(R.id.gomibuttonMovePalate);
                            // The palette's measured height and width are kept as the reference
                            // size for the panel's position handling.
                            int Takasa = gomiforMapMovePalate.getHeight();

                            m_processPositionBtnTakasa = Takasa;
                            m_processPositionBtnHaba = gomiforMapMovePalate.getWidth();

                            // The panel is marked ready only after the button rects exist, which
                            // GetButtonRects has just filled.
                            m_DispSafeStatus = true;
                            int sUEEEEdddd = m_Btnrects.size();
                            // 表示のpushとPOPに合わせたボタン初期状態changed
                            for (int ix = 0; ix < sUEEEEdddd; ix++) {
                                // Each button collected in m_Btnrects gets its initial push/pop
                                // colouring with true.
                                ButtonPushpopColoringChange(m_Btnrects.get(ix).m_Btn, true);
                            }

                        }
                    });


                }
            });
        }
    }

    /**
     * 大域パラメータより、自動表示情報の反映 of rasterselectボタンの選択枠、ラスター表示&Online表示
     */
    @Override
    public void AutoShowIcon(){
        try{
            // Only the value 1 counts as raster shown. Any other stored value shows the hidden
            // icon.
            int LookPat = AppData.m_Configsys.GetPropInt( "pAR_RasterLook" );
            if(LookPat == 1) {
                // 表示ifRastershow
                ShowRasterIcon(true);
            }
            else{
                ShowRasterIcon(false);
            }

            LookPat = AppData.m_Configsys.GetPropInt( "pOSM表示" );
            // The value goes through unchanged: 1 or 2 lights that slot, and anything else dims
            // both.
            ShowOnlineMapIcon(LookPat);

            LookPat = AppData.m_Configsys.GetPropInt( "ラスタGroup選択カレント" );
            // Values outside 0 to 3 (the four groups SelectedIcon frames) fall back to group 0.
            if(!(LookPat >= 0 && LookPat <= 3)){
                LookPat = 0;
            }
            // raster select 選択枠
            SelectedIcon(LookPat);
        }
        catch(Throwable e) {
            AppData.SCH2(e.toString());
        }
    }


    @Override // View.OnClickListener
    public void onClick(View v) {

        try {
            /// OnlineMap1の切り替えボタン
            if(v.getId() == R.id.traceflic_rassel_online_map1){
                // "pOSM表示" holds the active online map: 0 means none, 1 slot 1, 2 slot 2.
                int lasttimeShow = AppData.m_Configsys.GetPropInt( "pOSM表示" );
                int show = lasttimeShow;
                // Button 1 turns slot 1 on from 0 or 2 and turns it off from 1. Any other stored
                // value is written back unchanged.
                if(lasttimeShow == 0 || lasttimeShow == 2){
                    show = 1;
                }
                else if(lasttimeShow == 1){
                    show = 0;
                }
                // The new value is saved before the reload, so the 2D view reads the new online
                // map state when it redraws.
                AppData.m_Configsys.SetPropVal( "pOSM表示", String.valueOf( show ) );
                AppData.m_Configsys.SaveMap();
                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

                // 表示位置で再描画
                try{
                    // Traced cases: 1 to 0 calls redraw(true,false) and then redraw(false,false);
                    // 0 to 1 calls only redraw(true,false); 2 to 1 calls only redraw(false,false).
                    // Exceptions from these calls are swallowed, so the dialog and the icon
                    // refresh still run.
                    if(show == 0){ // New設定
                        pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(true,false);
                    }
                    if(lasttimeShow == 0){ // ifOFF
                        if(show == 1 || show == 2){
                            pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(true,false);
                        }
                        else{
                            pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(false,false);
                        }
                    }
                    else{
                        pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(false,false);
                    }
                }catch(Throwable e){};

                // Only switching a map on shows the dialog; switching off leaves the panel open.
                if(show == 1) {
                    ProgressDialog w = new ProgressDialog(this.pappPointa);
                    w.setTitle("オンラインマップ切り替え中");
                    w.setMessage("お待ちください");
                    w.setCancelable(false);
                    // The dialog cannot be dismissed by the user. It closes after 1000 ms on the
                    // activity handler, and the panel is then removed.
                    w.show();
                    // TileLoad時間の対策--View
                    ActAndAruqActivity.m_handler.postDelayed(() -> {
                        // 通常終了
                        w.dismiss();
                        // View Closeする
                        RemoveViewingClearBX(true);
                    }, 1000);
                }
                // Icon表示SetUp
                AutoShowIcon();
            }
            /// OnlineMap2の切り替えボタン
            else if(v.getId() == R.id.traceflic_rassel_online_map2){
                int lasttimeShow = AppData.m_Configsys.GetPropInt( "pOSM表示" );
                int show = lasttimeShow;
                // Button 2 mirrors button 1: from 0 or 1 it selects slot 2, from 2 it turns the
                // online map off, and other values stay as they were.
                if(lasttimeShow == 0 || lasttimeShow == 1){
                    show = 2;
                }
                else if(lasttimeShow == 2){
                    show = 0;
                }
                AppData.m_Configsys.SetPropVal( "pOSM表示", String.valueOf( show ) );
                AppData.m_Configsys.SaveMap();
                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

                // 表示位置で再描画
                try{
                    // This uses the same redraw rule as button 1. For example, 1 to 2 calls only
                    // redraw(false,false).
                    if(show == 0){ // New設定
                        pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(true,false);
                    }
                    if(lasttimeShow == 0){ // ifOFF
                        if(show == 1 || show == 2){
                            pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(true,false);
                        }
                        else{
                            pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(false,false);
                        }
                    }
                    else{
                        pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(false,false);
                    }
                }
                catch(Throwable e){}

                // As with button 1, the timed dialog and the close happen only when this button
                // switches its map on. AutoShowIcon below runs at once, before the delay ends.
                if(show == 2) {
                    ProgressDialog w = new ProgressDialog(this.pappPointa);
                    w.setTitle("オンラインマップ切り替え中");
                    w.setMessage("お待ちください");
                    w.setCancelable(false);
                    w.show();
                    // TileLoad時間の対策--View
                    ActAndAruqActivity.m_handler.postDelayed(() -> {
                        // 通常終了
                        w.dismiss();
                        // View Closeする
                        RemoveViewingClearBX(true);
                    }, 1000);
                }
                // Icon表示SetUp
                AutoShowIcon();
            }

            /// rasterの表示ON&OFF切り替え
            else if(v.getId() == R.id.traceflic_rassel_t1){
                ImageButton btTileMapOnOff = (ImageButton)findViewById(R.id.traceflic_rassel_t1);
                Drawable DrawableWaku1 = getResources().getDrawable(R.drawable.btn_waku_cornerview_icselnorm_fuchi);
                Drawable DrawableWaku2 =  getResources().getDrawable(R.drawable.btn_waku_cornerview_icselnorm_fuchi_yellow);
                int lasttimeShow = AppData.m_Configsys.GetPropInt( "pAR_RasterLook" );
                // Only a stored 0 turns the raster on. Any other value, not just 1, turns it off.
                int show = 0;
                if(lasttimeShow == 0){
                    show = 1;
                    btTileMapOnOff.setBackground(DrawableWaku2);
                }
                else{
                    btTileMapOnOff.setBackground(DrawableWaku1);
                }
                // The frame set just above is drawn again by AutoShowIcon below, from the value
                // saved here.
                AppData.m_Configsys.SetPropVal( "pAR_RasterLook", String.valueOf( show ) );
                AppData.m_Configsys.SaveMap();
                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                // Icon表示SetUp
                AutoShowIcon();
            }
            /**
             * ラスター設定画面
             */
            else if(v.getId() == R.id.traceflic_rassel_t2){
                // View Closeする
                RemoveViewingClearBX(true);
                // The panel is closed first. After 100 ms, the raster settings screen opens only
                // if the raster load thread is idle; otherwise a toast asks the user to wait.
                ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
                    public void run() {
                        if(pappPointa.m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.isLoadingNow()) {
                            Toast.makeText( pappPointa, "ラスタLoadが終了後に操作してください", Toast.LENGTH_SHORT ).show();;
                        }
                        else{
                            // The screen is identified by Class.toString(), which yields "class "
                            // followed by the class name.
                            pappPointa.m_axBroad2.PushView(Br2PropRasterSettei.class.toString() );// Br2PropRasterSettei
                        }
                    }
                }, 100); //
            }

            /**
             * オンラインマップ設定画面
             */
            else if(v.getId() == R.id.traceflic_rassel_t3){

                // View Closeする
                RemoveViewingClearBX(true);
                ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
                    public void run() {
                        // The online map settings screen is pushed by Class.getName() with the
                        // extra flag true, and with no raster-load check.
                        pappPointa.m_axBroad2.PushView( Br2PropOnlineMapSetting.class.getName(), true);
                    }
                }, 100); //
            }
            /**
             * viewClose
             */
            else if(v.getId() == R.id.traceflic_rassel_end){
                // Closing is the only action here; no setting changes.
                RemoveViewingClearBX(true);
            }
            /**
             * 4Groupのラスター選択
             */
            else{
                // value化
                int groupID;
                // Clicks on the frame views arrive here too through performClick, so a tap on the
                // third frame gives groupID 2.
                if(v.getId() == R.id.traceflic_rassel_1){
                    groupID = 0;
                }
                else if(v.getId() == R.id.traceflic_rassel_2){
                    groupID = 1;
                }
                else if(v.getId() == R.id.traceflic_rassel_3){
                    groupID = 2;
                }
                else if(v.getId() == R.id.traceflic_rassel_4){
                    groupID = 3;
                }
                else{
                    groupID = -1;
                }

                // An id not matched above gives -1 and the click is ignored.
                if(groupID != -1) {
                    // The selection is saved even when no raster layer exists at that index; only
                    // the bitmap release below checks the layer count.
                    AppData.m_Configsys.SetPropVal("ラスタGroup選択カレント", String.valueOf(groupID));
                    AppData.m_Configsys.SaveMap();

                    /**
                     * cashe release、画面反映
                     */
                    if(AppData2.GetRaster().m_RasterLayerAll.size() > groupID) {
                        // With fewer layers than groupID + 1 there is nothing to release, but the
                        // screen buffer is still cleared and reloaded.
                        AppData2.GetRaster().m_RasterLayerAll.get(groupID).clearRecycleBitmap();
                    }
                    // The raster screen buffer is cleared before the reload so that tiles of the
                    // previous group are not drawn again.
                    pappPointa.m_Aruq2DContenaView.m2DView.m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();
                    pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                    pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                    // 選択枠表示変更
                    AutoShowIcon();
                }
            }


        }catch(Throwable ee) {
            // Any failure in a branch ends that click, and the message is handed to AppData.SCH2.
            // Steps already done, such as a saved setting, stay in effect.
            AppData.SCH2( ee.toString() );
        }


    }



}
