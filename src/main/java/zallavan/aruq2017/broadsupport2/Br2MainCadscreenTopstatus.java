/*
 * Runs the status strip at the top of the main CAD screen. It inflates a layout into itself and
 * fills its text cells from a GPS fix result and a view coordinate. SetDisplayStatus is the
 * per-update entry point. When the navigation config flag is on, it hands off to
 * SetDisplayStatusNavi, which shows bearing, distance and axis offsets to the selected target and
 * can mark that target reached. Both methods store the raw X/Y as tags on the coordinate cells,
 * and Cell2Zahyo_GetTag reads those tags back. The visibility helpers derive the auxiliary areas
 * from config booleans and the main area's current visibility, and most methods report any
 * Throwable through AppData.SCH2 instead of throwing.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JNameXY;
import zallavan.aruq2017.base3.smallpac.jbaseLatLonChange;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;
import zallavan.aruq2017.operation3.cmHenS2NormaryDraw;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;

/**
 * The Context passed in must be an ActAndAruqActivity, because the constructor casts it and every
 * later toast, view push and 2D-view lookup goes through that activity.
 */
public class Br2MainCadscreenTopstatus extends LinearLayout{

    /**
     * Activity reference kept for toasts, for pushing the compass settings view and for reaching
     * the 2D view's operation system and map box.
     */
    ActAndAruqActivity pappPointa =null;
    public Br2MainCadscreenTopstatus(Context context) {
        super(context);

        // The cast sits outside the try, so a Context of another type makes construction fail with
        // ClassCastException instead of being logged.
        pappPointa = (ActAndAruqActivity) context;

        try {

            // Attaches the layout's children to this view, and every findViewById in the class
            // depends on it having run first.
            View.inflate(context,R.layout.br2_main_cadscreen_sub_topstatus, this);

            //クリックのセット///////////////////////////////////////////////////////////////////////////////////////////////////////////////

            //座標表示Toggle///////////////////////////////////////////////
            View.OnClickListener pRyouhou = new View.OnClickListener() {
                // Only flips the shared config flag and shows a toast: value 0 becomes 1
                // (lat/lon), and any other value becomes 0 (survey). The cell text changes on the
                // next SetDisplayStatus call, not here.
                @Override
                public void onClick(View v) {

                    //チェックをToggle
                    if (AppData.m_Configsys.GetPropInt("pm_propa_zahyouhyozi") == 0) {
                        AppData.m_Configsys.SetPropVal("pm_propa_zahyouhyozi", "1");
                        Toast.makeText(pappPointa, "緯度経度表示になります", Toast.LENGTH_SHORT).show();
                    } else {
                        AppData.m_Configsys.SetPropVal("pm_propa_zahyouhyozi", "0");
                        Toast.makeText(pappPointa, "測量座標表示になります", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The same listener is set on both coordinate rows, so tapping either the X line or
            // the Y line toggles the mode.
            findViewById(R.id.br_main_tops_cellline1_1waku).setOnClickListener(pRyouhou);
            findViewById(R.id.br_main_tops_cellline2_1waku).setOnClickListener(pRyouhou);
            //座標表示//////////////////////////////////////////////////////////////



            if(AppData2.GetCompassOption() == true){

                //コンパス補正設定///////////////////////////////////////////////////////////
                findViewById(R.id.br_main_tops_stc3_makitawaku).setOnClickListener(new View.OnClickListener() {
                    // The option is checked again at click time, because the listener stays
                    // attached even if the option is reported off after construction.
                    @Override
                    public void onClick(View v) {

                        if(AppData2.GetCompassOption() == false){
                            Toast.makeText(pappPointa, "コンパスオプションがありません。", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The view is pushed by its fully qualified class name as a string, so
                        // renaming or moving Br2PropCpsSettei breaks this without a compile error.
                        pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropCpsSettei");
                    }
                });
                //コンパス補正設定///////////////////////////////////////////////////////////
            }else{
                AppData2.GetCompassOption();
            }

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l,t,r,b);
    }

    //方位補正鏡の設定///////////////////////////////////////////////////////////////////////////////////////
    public void SetMiniDispWindow_MakitaHoseikaku(){

        // Shows the configured declination with two decimals, e.g. 7.456 becomes "真北補正角:7.46".
        // Without the compass option the cell is blanked. SetDisplayStatus also writes this cell
        // when the guidance display setting is 1 or 2, so whichever runs last wins.
        if(AppData2.GetCompassOption() == true){

            //真北角度///////////////////////////////////////////////////////////////////////////////
            double dMagneticDeclination = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
            String sMagneticDeclination = String.format("真北補正角:%.2f",dMagneticDeclination);
            TextView pTextView;
            pTextView = (TextView)findViewById(R.id.br_main_tops_stc3_makita);
            pTextView.setText(sMagneticDeclination);
        }else{
            TextView pTextView = (TextView)findViewById(R.id.br_main_tops_stc3_makita);
            pTextView.setText("");
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////

    //セル座標から実座標を取得する///////////////////////////////////////////////////////////////////////////////////////
    public void Cell2Zahyo_GetTag(JDouble dX,JDouble dY){

        // Returns, through the two JDouble out-parameters, the survey X/Y that SetDisplayStatus or
        // SetDisplayStatusNavi last stored as tags. When no tag is set, or on any exception such
        // as a non-Double tag, both are set to Double.MAX_VALUE, and callers must test for that
        // sentinel.
        try {


            Double pStg;
            Double dbTag;

            pStg = (Double) findViewById(R.id.br_main_tops_cellline1_1).getTag();
            dbTag = (Double) findViewById(R.id.br_main_tops_cellline2_1).getTag();

            // Only the X tag is checked, because both display methods always set or clear the X
            // and Y tags together.
            if(pStg != null){
                dX.SetValue(pStg);
                dY.SetValue(dbTag);
            }else{
                dX.SetValue(Double.MAX_VALUE);
                dY.SetValue(Double.MAX_VALUE);

            }
        }catch(Throwable e){
            AppData.SCH2(e.toString());

            dX.SetValue(Double.MAX_VALUE);
            dY.SetValue(Double.MAX_VALUE);

        }

    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void ResetmonitorStatusAreaVersionGPS(){

        // Hides the GPS auxiliary area first, then shows it only when the config flag is on and
        // the main area is currently VISIBLE. The result therefore depends on calling this after
        // the main area's visibility has been set.
        findViewById(R.id.br_main_tops_stc3_gps_hojoarea).setVisibility(View.GONE);

        //補正状況表示機能はtru ・・・ 補正状況表示のspener
        if(AppData.m_Configsys.GetPropBoolean("GPS補正状況＋接続先") == true){
            if(findViewById(R.id.br_main_tops_cellline_oowaku_a).getVisibility() == View.VISIBLE){
                findViewById(R.id.br_main_tops_stc3_gps_hojoarea).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Follows the same hide-then-conditionally-show pattern as ResetmonitorStatusAreaVersionGPS,
     * but for the reverse-side status row and under its own config key.
     */
    public void ResetmonitorStatusAreaVersionUra_Monitor(){

        //補正状況表示機能はtru ・・・ 補正状況表示のspener
        findViewById(R.id.br_main_tops_cellline_oowaku_a_ura).setVisibility(View.GONE);

        if(AppData.m_Configsys.GetPropBoolean("GPS表示裏ステータス表示") == true){
            if(findViewById(R.id.br_main_tops_cellline_oowaku_a).getVisibility() == View.VISIBLE){
                findViewById(R.id.br_main_tops_cellline_oowaku_a_ura).setVisibility(View.VISIBLE);
            }
        }
    }

    //状態表示エリア///////////////////////////////////////////////////////////////////////////////////////
    //主にGPS一覧の表示か非表示のとき使用する
    public void SetDisplayStatusShow2a(int eGone){
        // eGone is a View visibility constant applied to both main areas. When hiding, the
        // auxiliary areas take the same value. When showing, they are recomputed exactly as the
        // two Reset methods do.
        try{

            findViewById(R.id.br_main_tops_cellline_oowaku_a).setVisibility(eGone);
            findViewById(R.id.br_main_tops_cellline_oowaku_b).setVisibility(eGone);

            // INVISIBLE and GONE are both passed straight through, so the auxiliary areas never
            // stay visible while the main area is hidden.
            if( (eGone == View.INVISIBLE) || (eGone == View.GONE))
            {
                //GPS一覧で「補助エリアの表示」
                findViewById(R.id.br_main_tops_stc3_gps_hojoarea).setVisibility(eGone);
                findViewById(R.id.br_main_tops_cellline_oowaku_a_ura).setVisibility(eGone);

            }else{
                //GPS一覧でViewが表示されたため、原則として補助エリアは非表示のため
                //ここでも非表示にする
                findViewById(R.id.br_main_tops_stc3_gps_hojoarea).setVisibility(View.GONE);

                //補正状況表示機能はtru ・・・ 補正状況表示のspener
                if(AppData.m_Configsys.GetPropBoolean("GPS補正状況＋接続先") == true){
                    // This reads the visibility that was just set at the top of the method, so
                    // with eGone == VISIBLE the condition holds and only the config flag decides.
                    if(findViewById(R.id.br_main_tops_cellline_oowaku_a).getVisibility() == View.VISIBLE){
                        findViewById(R.id.br_main_tops_stc3_gps_hojoarea).setVisibility(View.VISIBLE);
                    }
                }


                findViewById(R.id.br_main_tops_cellline_oowaku_a_ura).setVisibility(View.GONE);


                //補正状況表示機能はtru ・・・ (strue)状態表示の表示
                if(AppData.m_Configsys.GetPropBoolean("GPS表示裏ステータス表示") == true){
                    if(findViewById(R.id.br_main_tops_cellline_oowaku_a).getVisibility() == View.VISIBLE){
                        findViewById(R.id.br_main_tops_cellline_oowaku_a_ura).setVisibility(View.VISIBLE);
                    }
                }
            }



            TextView pTxt= null;
            pTxt = (TextView)findViewById(R.id.br_main_tops_cellline_suitei);
            // Clears the cell that navigation mode uses for the distance, so stale navigation text
            // does not survive a visibility change.
            pTxt.setText("");

        }catch(Throwable e){

            AppData.SCH2(e.toString());


        }
    }


    /**
     * Refreshes every status cell from one fix result. pViewZahyou supplies the survey coordinate
     * and Z, and pGPStextWindow is an external TextView that receives only the satellite count.
     */
    public void SetDisplayStatus(GpsSokuiResult2 pSokuiTotal , JDPointZ pViewZahyou,TextView pGPStextWindow) {
        try {

            // In navigation mode this method writes nothing itself. The navigation variant fills
            // the cells, including its own battery handling.
            if(AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示") == true){

                SetDisplayStatusNavi(pSokuiTotal , pViewZahyou,pGPStextWindow);
                return;
            }


            String strSubRight = "";

            String strHDOP = "";
            String strAge = "";

            //座標表示
            String pStrX = "";
            String pStrY = "";


            // Without data the X cell shows "No GPS" and Y stays empty, while the icon and reverse
            // cells are cleared. Tags are still set below if pViewZahyou is non-null, and the
            // battery cell cleared here may be rewritten below because pSokuiTotal can be
            // non-null.
            if ((pSokuiTotal == null) || (pSokuiTotal.isNonData() == true)) {
                //取得できなかった場合は

                pStrX = "No GPS";

                ((ImageView) findViewById(R.id.br_main_tops_hosei_icon)).setImageDrawable(null);

                TextView pTextView;
                pTextView = (TextView)findViewById(R.id.br_main_tops_cellline1_1ura);
                pTextView.setText("");

                pTextView = (TextView)findViewById(R.id.br_main_tops_cellline2_1_ura);
                pTextView.setText("");

                pTextView = (TextView)findViewById(R.id.br_main_tops_stc4_bt);
                pTextView.setText("");

                strSubRight = "衛星数:";

            }
            else {

                int nZahyouHyozi = AppData.m_Configsys.GetPropInt("pm_propa_zahyouhyozi");
                // A visible reverse row forces the lat/lon conversion even in survey mode, so the
                // reverse cells stay filled.
                boolean bUraVisible = (findViewById(R.id.br_main_tops_cellline1_1waku_ura).getVisibility() == View.VISIBLE);

                //緯度経度表示または裏表示が出ているとき
                if((nZahyouHyozi == 1) || (bUraVisible == true)){

                    //世界測地
                    String[] szWorld = jbaseLatLonChange.GetLatlonDDDtoDMS_DM(Double.parseDouble(pSokuiTotal.m_Lat),Double.parseDouble(pSokuiTotal.m_Lon),7);

                    // Elements 0 and 1 go to the main cells and elements 2 and 3 to the reverse
                    // cells. Double.parseDouble throws on a null or non-numeric m_Lat/m_Lon, which
                    // skips the whole rest of the refresh through the outer catch.
                    pStrX = szWorld[0];
                    pStrY = szWorld[1];

                    String pStrX_ura = szWorld[2];
                    String pStrY_ura = szWorld[3];

                    TextView pTx =  (TextView)findViewById(R.id.br_main_tops_cellline1_1ura);
                    TextView pTy =  (TextView)findViewById(R.id.br_main_tops_cellline2_1_ura);
                    pTx.setText(pStrX_ura);
                    pTy.setText(pStrY_ura);
                }

                //測量座標表示
                if(nZahyouHyozi == 0){
                    // In survey mode this overwrites the lat/lon main text set just above, while
                    // the reverse cells keep the lat/lon strings. For example, x = 12345.6789
                    // prints as "X:   12345.679" (width 12, 3 decimals). A mode value other than 0
                    // or 1 with the reverse row hidden leaves both strings empty.
                    pStrX  = String.format("X:%12.3f",pViewZahyou.x);
                    pStrY  = String.format("Y:%12.3f",pViewZahyou.y);
                }

                //Z または DOP
                if(AppData.m_Configsys.GetPropBoolean("GPS_DISP_Z_XOR_DOP") == false){
                    // When the flag is false, height Z is shown. When it is true, HDOP is shown if
                    // the DOP mode is 0 and PDOP otherwise.
                    strHDOP = String.format("Z: %9.3f",pViewZahyou.z);
                }else if(AppData.m_Configsys.GetPropInt("pＤＯＰモード") == 0){
                    strHDOP = String.format("HDOP: %5.2f",pSokuiTotal.m_HDOP);
                }else{
                    strHDOP = String.format("PDOP: %5.2f",pSokuiTotal.m_PDOP);
                }

                // The "衛星数:" prefix is stripped again before display, so pGPStextWindow receives
                // only the number, e.g. "12".
                strSubRight = "衛星数:" + String.valueOf(pSokuiTotal.m_svs);


                //補正なし//////////////////////////////////////////////////
                if(pSokuiTotal.m_Quality == 0){
                    ((ImageView) findViewById(R.id.br_main_tops_hosei_icon)).setImageDrawable(null);
                    // Quality 0 clears the icon and the label, so only the "補正状況:" prefix is
                    // shown.
                    strAge = "";
                }
                //単独測位 /////////////////////////////////////////////////
                else if (pSokuiTotal.m_Quality == 1) {
                    ((ImageView) findViewById(R.id.br_main_tops_hosei_icon)).setImageResource(R.drawable.hose_miho);
                    strAge = "";
                }

                //CFIX//////////////////////////////////////////////////////
                else if(pSokuiTotal.m_Quality == 4){

                    // Quality 4 shows "FIX", with the correction age in parentheses when it is
                    // nonzero, e.g. age 3 gives "FIX(3)".
                    strAge = "FIX";
                    ((ImageView) findViewById(R.id.br_main_tops_hosei_icon)).setImageResource(R.drawable.hose_3fix_);

                    //時刻//////////////////////////////////////////////////
                    if(pSokuiTotal.m_hoseiAge != 0){
                        strAge += "("+String.valueOf(pSokuiTotal.m_hoseiAge)+")";
                    }
                }

                //FLOAT//////////////////////////////////////////////////
                else if(pSokuiTotal.m_Quality == 5){

                    // For quality 5, base ID "9999" is labelled "RTX" and any other ID "FLT". The
                    // age is appended as for FIX.
                    if(pSokuiTotal.m_BaseID2.compareTo("9999") == 0){
                        strAge = "RTX";
                    }else {
                        strAge = "FLT";
                    }

                    ((ImageView) findViewById(R.id.br_main_tops_hosei_icon)).setImageResource(R.drawable.hose_3float);

                    //時刻//////////////////////////////////////////////////
                    if(pSokuiTotal.m_hoseiAge != 0){
                        strAge += "("+String.valueOf(pSokuiTotal.m_hoseiAge)+")";
                    }
                }
                else{

                    //基準局ID
                    if(pSokuiTotal.m_BaseID2.compareTo("") != 0){

                        // Every other quality value lands here. Base ID "0000" shows "#SBAS", any
                        // other ID shows "#" plus the ID, e.g. "0123" gives "#0123". An empty ID
                        // leaves the icon untouched, so it keeps the image from the previous call.
                        if(pSokuiTotal.m_BaseID2.compareTo("0000") == 0){
                            strAge = "#SBAS";
                            ((ImageView) findViewById(R.id.br_main_tops_hosei_icon)).setImageResource(R.drawable.hose_2);
                        }else{
                            strAge = "#"+pSokuiTotal.m_BaseID2;
                            ((ImageView) findViewById(R.id.br_main_tops_hosei_icon)).setImageResource(R.drawable.hose_2);
                        }
                    }else{
                        strAge = "";
                    }

                    //時刻
                    if( (pSokuiTotal.m_hoseiAge != 0) && (pSokuiTotal.m_hoseiAge < 100)){
                        // In this branch the age is appended only when it is nonzero and below
                        // 100, so an age of 120 shows no parentheses.
                        strAge += "("+String.valueOf(pSokuiTotal.m_hoseiAge)+")";
                    }


                }

                String.format("HDOP:%.2f,PDOP:%.2f",pSokuiTotal.m_HDOP,pSokuiTotal.m_PDOP);

            }


            //座標表示
            if(pViewZahyou == null) {
                // Clearing the tags makes Cell2Zahyo_GetTag return its MAX_VALUE sentinel.
                findViewById(R.id.br_main_tops_cellline1_1).setTag(null);
                findViewById(R.id.br_main_tops_cellline2_1).setTag(null);

            }else{
                // The tags always hold the survey X/Y, whatever text the cells show, including
                // lat/lon mode and the no-data path.
                findViewById(R.id.br_main_tops_cellline1_1).setTag(Double.valueOf( pViewZahyou.x) );
                findViewById(R.id.br_main_tops_cellline2_1).setTag(Double.valueOf( pViewZahyou.y) );
            }




            TextView pTX =  (TextView)findViewById(R.id.br_main_tops_cellline1_1);

            //X座標
            pTX.setText(pStrX);

            //HDOP//
            TextView pTextView;
            pTextView = (TextView)findViewById(R.id.br_main_tops_cellline_z_dop);
            pTextView.setText(strHDOP);

            //補正状態/////////////////////////////////////////////////////////////////
            pTextView = (TextView)findViewById(R.id.br_main_tops_cellline1_3age);
            // The prefix is always written, so an empty strAge still leaves "補正状況:" visible.
            pTextView.setText("補正状況:"+strAge);


            TextView pTY =  (TextView)findViewById(R.id.br_main_tops_cellline2_1);
            //Y座標
            pTY.setText(pStrY);

            //青色との変更色にする
            pTX.setTextColor(Color.argb(255, 0, 0, 238));
            // Blue is reset on every call, so red from a previous call does not stick once the
            // conditions below stop holding.
            pTY.setTextColor(Color.argb(255, 0, 0, 238));

            //UOP補正が起こる場合///////////////////////////////////////////////////////////
            if((AppData.m_Configsys.GetPropBoolean("GNGNS_T_CHIKAKUHOSE_USE") == true)

                    && (pSokuiTotal != null)

                    && (pSokuiTotal.m_Lat != null) && (jbaseMoji.DoubleCheck( pSokuiTotal.m_Lat ) == true)
                    && (pSokuiTotal.m_Lon != null) && (jbaseMoji.DoubleCheck( pSokuiTotal.m_Lon ) == true)
                    )
            {

                // The coordinates turn red only when all of these hold: the config flag is on,
                // both lat and lon pass DoubleCheck, the quality is 4 or 5, the base ID is "0000",
                // and JGPSLogerService reports no RTCM link.
                if(
                        ( (pSokuiTotal.m_Quality == 4) || (pSokuiTotal.m_Quality == 5))
                        )
                {

                    if(
                            (pSokuiTotal.m_BaseID2.compareTo("0000") == 0)
                            )
                    {
                        if(JGPSLogerService.GetRtcmTensoLinking() == false){
                            pTX.setTextColor(Color.argb(255, 204, 16, 16));
                            pTY.setTextColor(Color.argb(255, 204, 16, 16));
                        }
                    }
                }
            }



            // Strips the prefix, so the no-data case writes an empty string rather than a bare
            // label.
            pGPStextWindow.setText(strSubRight.replace("衛星数:",""));
            TextView pTx =  (TextView)findViewById(R.id.br_main_tops_cellline_suitei);
            pTx.setText("");



            // The declination cell is reused for the guidance distance. With the setting at any
            // value other than 1 or 2 the cell is left as it is, keeping whatever
            // SetMiniDispWindow_MakitaHoseikaku wrote.
            pTx =  (TextView)findViewById(R.id.br_main_tops_stc3_makita);

            //GPS補助案内計算の表示
            int nCurrDisp = AppData.m_Configsys.GetPropInt("表示DISP_GPS補助案内計算");
            if(nCurrDisp == 1){
                // The draw operation is looked up by class each time. When it is absent (null) the
                // cell is not touched. A distance of -1 is shown as "--", and e.g. 12.34 prints as
                // "最終GPS:12.3".
                cmHenS2NormaryDraw pLine2 = (cmHenS2NormaryDraw) pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName2(cmHenS2NormaryDraw.class);
                if( pLine2 != null){
                    if(pLine2.m_NowGps_LastKyori != -1){
                        String sKyori = String.format("最終GPS:%.1f",pLine2.m_NowGps_LastKyori);
                        pTx.setText(sKyori);
                    }else{
                        pTx.setText("最終GPS:--");
                    }
                }
            }

            if(nCurrDisp == 2) {

                cmHenS2NormaryDraw pLine2 = (cmHenS2NormaryDraw) pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName2(cmHenS2NormaryDraw.class);
                if( pLine2 != null){

                    if(pLine2.m_NowGps_LastKyori != -1) {

                        // Reads the same distance field as setting 1 and differs only in its
                        // label, e.g. "近ライン:12.3".
                        String sKyori = String.format("近ライン:%.1f",pLine2.m_NowGps_LastKyori);
                        pTx.setText(sKyori);

                    }else{
                        pTx.setText("近ライン:--");
                    }
                }
            }


            //バッテリー/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            boolean bDispBatery = AppData.m_Configsys.GetPropBoolean("GPS_DISP_BATTERY");
            pTx =  (TextView)findViewById(R.id.br_main_tops_stc4_bt);


            // Battery text requires both a fix object and the config flag, otherwise the cell is
            // cleared. The fix object can be non-null even when isNonData is true.
            if(  ((pSokuiTotal != null) && (bDispBatery == true))) {


                // A value of -1 in either the percent or the status means unknown and shows
                // "Batt状態不明".
                if((pSokuiTotal.m_BatteryPercent != -1) && (pSokuiTotal.m_BatteryStatus != -1)) {


                    if (pSokuiTotal.m_BatteryStatus == 0) {
                        pTx.setText( "No Batt" );
                    }else{

                        String sCargeX = "";

                        if (pSokuiTotal.m_BatteryStatus == -1) {
                            sCargeX = "";
                        }else{

                            // Status 1 shows charging and status 2 discharging, and any other
                            // nonzero value gives "Err". For example, 85% with status 1 prints as
                            // "Batt  85％ (充電)" because %3d pads to three characters.
                            if (pSokuiTotal.m_BatteryStatus == 1) {
                                sCargeX = "(充電)";
                            }else {

                                if (pSokuiTotal.m_BatteryStatus == 2) {
                                    sCargeX = "(放電)";
                                }
                                else
                                {
                                    sCargeX = "Err";
                                }
                            }
                        }

                        String sBat = String.format("Batt %3d％ %s", pSokuiTotal.m_BatteryPercent, sCargeX);
                        pTx.setText(sBat);
                    }
                }else{

                    pTx.setText( "Batt状態不明" );
                }


            }else{
                String sBintwtx = "";
                pTx.setText( sBintwtx );
            }
            //バッテリー//
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }

    }





    //目標点の方向指示//////
    public void SetDisplayStatusNavi(GpsSokuiResult2 pSokuiTotal , JDPointZ pViewZahyou , TextView pGPStextWindow) {
        // The navigation variant of SetDisplayStatus. It reuses the same cells for bearing,
        // distance and the north/south and east/west offsets to the next selected target, and
        // keeps the coordinate, tag and battery behaviour.
        try {

            String strSubRight = "";

            String strHDOP = "";
            String STR_ZA = "";
            String strCPS_R = "";
            String strStatus = "";

            String pStrX = "";
            String pStrY = "";


            // Without data the cells get placeholder labels with no values and the X cell shows
            // "No GPS". The tags and battery below are still processed.
            if ((pSokuiTotal == null) || (pSokuiTotal.isNonData() == true)) {
                //取得できなかった場合は

                pStrX = "No GPS";

                //方向角度//////////////////////////////////////////
                strHDOP = "方向:";

                //距離/////////////////////////////////////////////
                strCPS_R = "距離:";

                //衛星数////////////////////////////////////////////////
                strSubRight = "衛星数:";
                STR_ZA = "北:0000.0";
                strStatus = "東:0000.0";

            }
            else {


                // A null result means no target is selected. Then only the coordinates and
                // satellite count are filled, and the bearing, distance and offset cells get empty
                // strings.
                JNameXY pSelYM = cmHen3MokuhyouSelectOperation.GetPropertyNextMoku();
                double dbKakudo  = 0.0;

                boolean bNaviHani = AppData.m_Configsys.GetPropBoolean("m_propa_navi_HaniEnable");
                double dHamuzoom = AppData.m_Configsys.GetPropDouble("m_propa_navi_HaniZoomm");
                // Reached flag: while it is true, the arrival check below is skipped, so the toast
                // and zoom fire once per selection.
                boolean bNaviSEL = AppData.m_Configsys.GetPropBoolean( "目標点最新SEL_到達_");

                //選択している目標点が、
                if(pSelYM != null){

                    //選択している目標点が、状態がまだ選択のまま
                    if(bNaviSEL == false){

                        //受信要求アリアに住み
                        if(dHamuzoom != -1){


                            // X1 Y1 X2 Y2 との距離を出す
                            double dKyori = Math.sqrt( Math.pow(pViewZahyou.x - pSelYM.m_x,2) + Math.pow(pViewZahyou.y - pSelYM.m_y , 2));

                            //範囲ズーム半径より小さいならば、
                            if(dKyori < dHamuzoom){

                                //提言＝到達とする
                                Toast.makeText(pappPointa, "目標点に到達しました", Toast.LENGTH_SHORT).show();

                                //さタスを「到達」にする
                                AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_",true);
                                // Saving the config persists the reached flag, so later calls skip
                                // the arrival check while the flag stays true.
                                AppData.ConfigsysSave();



                                //範囲指定にして、現在マップが出ているなら
                                if((bNaviHani == true) && (pappPointa.m_Aruq2DContenaView.m2DView.GetGoogle_zoom_disVisible() == true)) {

                                    // The zoom radius is read again and widened by 2, e.g. 10
                                    // becomes 12. A target at (100,200) then gives left 88, bottom
                                    // 212, right 112, top 188. This runs only with range zoom
                                    // enabled and the map visible.
                                    double dHani = AppData.m_Configsys.GetPropDouble("m_propa_navi_HaniZoomm");
                                    dHani += 2.0;//範囲以上のズームを出す

                                    // Because 2 was added, dHani > 1 is true for any radius above
                                    // -1.
                                    if((pSelYM != null) && (dHani >1)){
                                        double dLeft = pSelYM.m_x-dHani;
                                        double dBottom = pSelYM.m_y+dHani;
                                        double dRight = pSelYM.m_x+dHani;
                                        double dTop = pSelYM.m_y-dHani;
                                        pappPointa.m_Aruq2DContenaView.m2DView.BoxLooksizer(
                                                dLeft,dBottom,dRight,dTop);

                                    }
                                }
                            }
                        }
                    }

                }




                //座標表示
                {
                    // Unlike SetDisplayStatus, only the value 1 selects lat/lon and the reverse
                    // row is not consulted. In survey mode the reverse cells are left unchanged.
                    if(AppData.m_Configsys.GetPropInt("pm_propa_zahyouhyozi") == 1){

                        {
                            //世界測地

                            String[] szWorld = jbaseLatLonChange.GetLatlonDDDtoDMS_DM(Double.parseDouble(pSokuiTotal.m_Lat),Double.parseDouble(pSokuiTotal.m_Lon),7);

                            pStrX = szWorld[0];
                            pStrY = szWorld[1];

                            String pStrX_ura = szWorld[2];
                            String pStrY_ura = szWorld[3];

                            TextView pTx =  (TextView)findViewById(R.id.br_main_tops_cellline1_1ura);
                            pTx.setText(pStrX_ura);

                            pTx =  (TextView)findViewById(R.id.br_main_tops_cellline2_1_ura);
                            pTx.setText(pStrY_ura);
                        }
                    }


                    else{

                        pStrX  = String.format("X:%12.3f",pViewZahyou.x);
                        pStrY  = String.format("Y:%12.3f",pViewZahyou.y);

                    }

                }



                //方角と距離を出す
                if(pSelYM != null){

                    // The returned angle is compared with 0, 90, 180 and 270 below to pick the
                    // direction labels. The distance uses the same Euclidean formula as the
                    // arrival check, e.g. (100,200) to (103,204) is 5.0.
                    dbKakudo = jkeisan.kakudo_cal(pViewZahyou.x,pViewZahyou.y,pSelYM.m_x,pSelYM.m_y);
                    strHDOP ="方向:"+String.format("%.1f",dbKakudo);


                    //距離
                    double dz =  Math.sqrt(Math.pow(pViewZahyou.x - pSelYM.m_x,2) + Math.pow(pViewZahyou.y - pSelYM.m_y , 2));
                    strCPS_R = "距離:" + String.format("%.1f",dz);
                }


                strSubRight = "衛星数:" + String.valueOf(pSokuiTotal.m_svs);

                //北や南を出す
                {

                    if(pSelYM != null) {

                        // Exactly 90 or 270 leaves the north/south label empty. Above 270 or below
                        // 90 gives 北, anything else 南. The value is |x difference|, e.g. a
                        // difference of -3.25 prints as "  3.3".
                        if( (dbKakudo == 270.0 ) || (dbKakudo == 90) )
                        {
                            STR_ZA = "";
                        }
                        else
                        {
                            if( (270.0 < dbKakudo) || (dbKakudo < 90) ) {
                                double dKenaka = pViewZahyou.x - pSelYM.m_x;
                                double dKenakaS= Math.sqrt(Math.pow(dKenaka,2));
                                STR_ZA = String.format("北:%5.1f" , dKenakaS);
                            }
                            else {
                                double dKenaka = pViewZahyou.x - pSelYM.m_x;
                                double dKenakaS= Math.sqrt(Math.pow(dKenaka,2));
                                STR_ZA = String.format("南:%5.1f",dKenakaS);
                            }
                        }

                    }

                }

                //東や西を出す
                {

                    if(pSelYM != null) {


                        // Exactly 0 or 180 leaves the east/west label empty. Strictly between 0
                        // and 180 gives 東, and every other angle gives 西. The value is |y
                        // difference|.
                        if( (dbKakudo == 0 ) || (dbKakudo == 180.0) )
                        {
                            strStatus = "";
                        }
                        else
                        {


                            //角度が０から１８０のあいだ
                            if( (0.0 < dbKakudo) && (dbKakudo < 180.0) )
                            {
                                double dKenaka = pViewZahyou.y - pSelYM.m_y;
                                double dKenakaS= Math.sqrt(Math.pow(dKenaka,2));
                                strStatus = String.format("東:%5.1f",dKenakaS);
                            }
                            else
                            {
                                double dKenaka = pViewZahyou.y - pSelYM.m_y;
                                double dKenakaS= Math.sqrt(Math.pow(dKenaka,2));
                                strStatus = String.format("西:%5.1f",dKenakaS);

                            }

                        }

                        String.format("%s %s",STR_ZA,strStatus);
                    }
                }

            }

            // Tags are set exactly as in SetDisplayStatus, so Cell2Zahyo_GetTag works the same in
            // both modes.
            if(pViewZahyou == null) {
                findViewById(R.id.br_main_tops_cellline1_1).setTag(null);
                findViewById(R.id.br_main_tops_cellline2_1).setTag(null);


            }else{
                findViewById(R.id.br_main_tops_cellline1_1).setTag(Double.valueOf( pViewZahyou.x) );
                findViewById(R.id.br_main_tops_cellline2_1).setTag(Double.valueOf( pViewZahyou.y) );
            }

            TextView pTextView;

            pTextView = (TextView)findViewById(R.id.br_main_tops_cellline1_1);
            pTextView.setText(pStrX);

            //方向//
            pTextView = (TextView)findViewById(R.id.br_main_tops_cellline_z_dop);
            pTextView.setText(strHDOP);

            //距離
            pTextView = (TextView)findViewById(R.id.br_main_tops_cellline_suitei);
            // In this mode the suitei cell holds the distance. SetDisplayStatus and
            // SetDisplayStatusShow2a blank it.
            pTextView.setText(strCPS_R);

            //Y座標/////////////////////////////////////////////////////////////////
            pTextView = (TextView)findViewById(R.id.br_main_tops_cellline2_1);

            pTextView.setText(pStrY);

            pGPStextWindow.setText(strSubRight.replace("衛星数:",""));

            //北南/////////////////////////////////////////////////////////////////
            pTextView = (TextView)findViewById(R.id.br_main_tops_cellline1_3age);
            // The correction-status cell is reused here for the north/south offset.
            pTextView.setText(STR_ZA);

            //東西/////////////////////////////////////////////////////////////////
            pTextView = (TextView)findViewById(R.id.br_main_tops_stc3_za);

            // Of the methods shown, only this one writes stc3_za.
            pTextView.setText(strStatus);


            //バッテリー/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            boolean bDispBatery = AppData.m_Configsys.GetPropBoolean("GPS_DISP_BATTERY");
            TextView pTx =  (TextView)findViewById(R.id.br_main_tops_stc4_bt);


            // Battery handling matches SetDisplayStatus: -1 means unknown, 0 gives "No Batt", 1
            // charging, 2 discharging, and any other value "Err".
            if(  ((pSokuiTotal != null) && (bDispBatery == true))) {


                if((pSokuiTotal.m_BatteryPercent != -1) && (pSokuiTotal.m_BatteryStatus != -1)) {


                    if (pSokuiTotal.m_BatteryStatus == 0) {
                        pTx.setText( "No Batt" );
                    }else{

                        String sCargeX = "";

                        if (pSokuiTotal.m_BatteryStatus == -1) {
                            sCargeX = "";
                        }else{

                            if (pSokuiTotal.m_BatteryStatus == 1) {
                                sCargeX = "(充電)";
                            }else {

                                if (pSokuiTotal.m_BatteryStatus == 2) {
                                    sCargeX = "(放電)";
                                }
                                else
                                {
                                    sCargeX = "Err";
                                }
                            }
                        }

                        String sBat = String.format("Batt %3d％ %s", pSokuiTotal.m_BatteryPercent, sCargeX);
                        pTx.setText(sBat);

                    }


                }else{

                    pTx.setText( "Batt状態不明" );

                }



            }else{

                String sBintwtx = "";
                pTx.setText( sBintwtx );
            }
            //バッテリー//

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }

    }


}
