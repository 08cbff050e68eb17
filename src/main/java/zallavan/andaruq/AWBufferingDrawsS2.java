/*
 * Renders map vector data onto Android bitmaps in two passes. VectorWBuffMainLinkS2_H draws the
 * background matrix layers 3 down to 0 and then their line and polygon names.
 * VectorWBuffMainLinkS2_B builds a kept bitmap from handwriting, main vectors with names, the
 * compass route and navigation points, then copies it to the caller's bitmap. Each helper defined
 * here draws through a Canvas on the bitmap returned by InitialBitmap and returns that bitmap, or
 * null when the display ratio is zero or an exception is caught; helpers given a stop flag also
 * return null once it is set. MakeVectorBitmapCache_MtxLayer fills the per-layer ChibanRosen
 * caches that the two label helpers read afterward, so a layer must be drawn before its labels.
 */
package zallavan.andaruq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;

import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.PathDonut;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.dcApex_InfoItemSSAA;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描画制御クラス
 */
public class AWBufferingDrawsS2 extends AWBufferingDraws{
    /**
     * Per-layer label cache: MakeVectorBitmapCache_MtxLayer adds visible closed polygons to
     * m_chibanDisps and visible open lines to m_lineDisps, at most 500 each, and the S2 label
     * helpers read them afterward.
     */
    protected static class ChibanRosen {
        protected ArrayList<JZukeiContent> m_chibanDisps = new ArrayList<>(1000);
        protected ArrayList<JZukeiContent> m_lineDisps = new ArrayList<>(1000);
        /**
         * Called at the start of each layer in the H pass, before the visibility check, so a
         * hidden layer keeps empty lists and gets no labels.
         */
        protected void clear() {
            m_chibanDisps.clear();
            m_lineDisps.clear();
        }
    };

    /**
     * Groups two JZukeiContent lists with initial capacities of 5000 and 2000 items.
     */
    public static class LayerDrawSet4 {
        protected ArrayList<JZukeiContent> m_H4_chibanHakeiVecDisps = new ArrayList<>(5000);
        protected ArrayList<JZukeiContent> m_H4_lineHakeiVecDisps = new ArrayList<>(2000);
    }

    /**
     * One cache per background matrix layer, indexed directly by layer number; the H pass uses
     * indexes 3 down to 0, and MakeVectorBitmapCache_MtxLayer indexes it with its own ilayerNo, so
     * the value passed there must lie in 0 to 3.
     */
    protected ChibanRosen [] m_pppChibanpolygonCahce = new ChibanRosen [] {
             new ChibanRosen(),
            new ChibanRosen() ,
             new ChibanRosen(),
             new ChibanRosen()
    };
    int syokki_flag = 0;
    /**
     * Adds nothing to the base linking; it only forwards the activity and view to
     * AWBufferingDraws.
     */
    @Override
    public void   AWBufferingDrawsLinkInitial(ActAndAruqActivity activityact, A2DView a2ddview){

        super.AWBufferingDrawsLinkInitial( activityact, a2ddview);
        return ;

    }
    /**
     * Working bitmap kept between calls of VectorWBuffMainLinkS2_B: obtained on the first call and
     * cleared to transparent on later ones, so the same object is the starting canvas of every
     * later pass.
     */
    protected Bitmap m_AWBufferingDrawsBitmap=null;


    /**
     * Static, so one counter is shared by all instances; passes, label steps and drawn matrix
     * layers increment it.
     */
    static int m_Debug=0;
    /**
     * MtxApexKoMapcache must hold one map per layer 0 to 3, which receive the grid keys of drawn
     * vertex circles. FlagStopRequest is both polled and set here: after return it is true if the
     * pass was cut short or the view moved during drawing.
     */
    public void VectorWBuffMainLinkS2_H(Bitmap CanavsBitmap
            ,HashMap<String,ApexFOne >[] MtxApexKoMapcache
            ,JBoolean FlagStopRequest)  {
        try{
         // Copy of the display ratio settings taken before drawing, compared after each layer's
         // labels to detect a zoom during the pass.
         CZuLookSupportcal.STC_HyouzirituSet Syuki=new CZuLookSupportcal.STC_HyouzirituSet();
        Syuki.Copy(mp_mapDisp.m_Hyouzidat);
        // Scroll position at the start, compared later with GetScrollPos to detect panning while
        // drawing.
        int DeviceX=m_a2dview.GetScrollPos( 1);
        int DeviceY=m_a2dview.GetScrollPos( 2);

        Bitmap MakeingBitmap=CanavsBitmap;
        Canvas CanvasDrawing=new Canvas(MakeingBitmap);
        // CLEAR mode replaces pixels rather than blending, so the caller's previous contents
        // vanish even though the colour is transparent.
        CanvasDrawing.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        boolean bSeltedLayerFlg=AppData.m_Configsys.GetPropBoolean("prop_vecdisp_backvecshow");
        // When background vectors are switched off the bitmap stays cleared and nothing else is
        // drawn.
        if(bSeltedLayerFlg!=true){

            ;//何もしない
        }else{
                   //マトリクスの指定レイヤを書いていく【下地】
            int cacheindex=0;
             // Layers go from 3 down to 0, so lower-numbered layers are drawn later and lie over
             // higher-numbered ones.
             for(int i=3;i!=-1;i--){
           //キャッシュクリア
                m_pppChibanpolygonCahce[i].clear();
                 // Hidden layers are skipped after their cache was cleared, so they contribute
                 // neither lines nor labels.
                 if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer(i)==false){
                        //次の指定レイヤへ
                        continue;
                 }
                // Draws the layer and refills m_pppChibanpolygonCahce[i]; cacheindex counts only
                // layers actually drawn, e.g. with layers 3 and 1 shown it is 0 for layer 3 and 1
                // for layer 1.
                MakeingBitmap=MakeVectorBitmapCache_MtxLayer(cacheindex,i,MakeingBitmap,MtxApexKoMapcache[i],FlagStopRequest);
                // A stop raised while a layer is drawn ends the pass before any labels are drawn.
                if(FlagStopRequest.GetValue() ==true){
                           return ;
                       }
                cacheindex++;
            }
            // Because labels run after all layers, names lie over every layer's geometry; they go
            // in layer order 0 to 3.
            for(int k=0;k<4;k++){
              //表示Onの場合

                if(m_pppChibanpolygonCahce[k].m_lineDisps.size()>0){

                    // Line names are drawn only when the cache has entries and this layer's
                    // line-name property is on.
                    boolean bLrineDapFFlg=AppData.m_Configsys.GetPropIndexBoolean( k,"prop_haikei_vecdisp_line_name");
                    //行政区画キャッシュ作成
                   if(bLrineDapFFlg==true){
                       MakeingBitmap=MakeVectorMainLineBitmapCacheS2(k,MakeingBitmap,m_pppChibanpolygonCahce[k].m_lineDisps,FlagStopRequest);

                         // A stop raised inside the line-name helper ends the pass here; the
                         // polygon-name call below has no such check after it.
                         if(FlagStopRequest.GetValue() ==true){
                              return ;
                         }
                    }//行政区画キャッシュ作成
                 }
                if(m_pppChibanpolygonCahce[k].m_chibanDisps.size()>0){


                    // Polygon names for layer k come from the polygons collected while that layer
                    // was drawn.
                    boolean bChibanDispFlg=AppData.m_Configsys.GetPropIndexBoolean(  k,"LayMtxChibanDisp");
                    if(bChibanDispFlg==true){
                         MakeingBitmap=MakeVectorMainChibanBitmapCacheS2(    k,  MakeingBitmap,  m_pppChibanpolygonCahce[k].m_chibanDisps,  FlagStopRequest);
                    }
                }
            // Rereads the scroll position after each layer's labels; if the view scrolled or the
            // ratio settings differ from the snapshot, the stop flag is raised, which makes the
            // next label helpers return null at their first item and leaves the flag set for the
            // caller.
            int iDX =m_a2dview.GetScrollPos( 1);
            int iDY = m_a2dview.GetScrollPos( 2);
            if( iDX!=DeviceX ||  iDY!=DeviceY   ||
                    !(mp_mapDisp.m_Hyouzidat.CompareHyouzirituSet(Syuki))){
                 //再描画へ行く
                FlagStopRequest.SetValue( true );
            }
            m_Debug++;
        }//レイヤ数ループ
    }//ベクタ

        }catch(Throwable  e){
            // Any Throwable is passed as text to AppData.SCH2 and the pass ends quietly; the
            // caller's bitmap keeps whatever was drawn until then.
            AppData.SCH2( e.toString() );
         }
    }
    /**
     * Steps run in a fixed order (handwriting, main vectors, polygon names, line names, compass
     * route, navigation points), each drawing on the bitmap returned by the previous one, and the
     * result then replaces the contents of CanavsBitmap.
     */
    public void VectorWBuffMainLinkS2_B(Bitmap CanavsBitmap)  {
        try{

        // First call: no working bitmap yet, so one is obtained from InitialBitmap with no source
        // bitmap.
        if(m_AWBufferingDrawsBitmap == null){//最初

            m_AWBufferingDrawsBitmap =InitialBitmap(null);
        }else{//再描画ループ

            Canvas CanvasDrawing=new Canvas(m_AWBufferingDrawsBitmap);
            // Later calls wipe the kept bitmap to transparent so lines from the previous pass do
            // not remain.
            CanvasDrawing.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //ここでラインをクリアする
        }
            // MakeingBitmap is threaded through every step; a step may return a different bitmap
            // or null.
            Bitmap MakeingBitmap=m_AWBufferingDrawsBitmap;
            // Handwriting comes first, from matrix layer 14, so everything after it is drawn over
            // it.
            boolean bTegakiDispFlg=AppData.m_Configsys.GetPropBoolean(  "手書きラインShow");
            if(bTegakiDispFlg==true){

                //マトリクスの指定レイヤを書いていく【手書き】
                MakeingBitmap=MakeVectorBitmapCache_MtxLayerTegaki(14,MakeingBitmap );

            }
            // Main vectors and their names are drawn only when vector display is on; the names
            // come from the inherited lists m_edt_chibanDisps and m_edt_lineDisps.
            boolean bVecDispFlg=AppData.m_Configsys.GetPropBoolean(  "prop_vecdisp_show");
            if(bVecDispFlg==true){

                // MakeVectorBitmapCache and the two name helpers used here are inherited; polygon
                // names are drawn before line names.
                MakeingBitmap=MakeVectorBitmapCache(MakeingBitmap);

                boolean bChibanDispFlg=AppData.m_Configsys.GetPropBoolean(  "prop_vecdisp_chiban");
                       if(bChibanDispFlg==true){
                           MakeingBitmap=MakeVectorMainChibanBitmapCache(MakeingBitmap,
                                   m_edt_chibanDisps );
                       }//マトリクス地番名
                       boolean bLrineDapFFlg=AppData.m_Configsys.GetPropBoolean(  "prop_vecdisp_linename");
                       if(bLrineDapFFlg==true){
                           MakeingBitmap=MakeVectorMainLineBitmapCache(MakeingBitmap,
                                   m_edt_lineDisps);
                       }//マトリクス町名
            }
            // The compass route is drawn only when this setting equals 1, no H3COMPASSSTART
            // operation code is stored in the operation system and compass data exists; any other
            // setting value hides it.
            int  drwWayPathState=AppData.m_Configsys.GetPropInt("コンパス路線確認描画" );
            if( drwWayPathState==1){//表示
                    //Compass Navi MODEの時はコンパス経路は非表示
                    boolean  isnocompassMode=m_a2dview.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3COMPASSSTART);
                    IOCompassContent compassContent=AppData2.GetCompassData() ;
                    if( isnocompassMode ==false && compassContent!=null){
                        MakeingBitmap=MakeVectorBitmap_CompassLine(MakeingBitmap );
                    }
            }
            // Navigation points are drawn unless the selected-only display flag is set.
            boolean bSelOnlyFlg=		AppData.m_Configsys.GetPropBoolean("m_propa_selOnlyDispFlag");
            if(bSelOnlyFlg==false){
                MakeingBitmap=MakeVectorBitmap_NaviPoint(MakeingBitmap);
            }
            // If any step returned null the result is replaced by a bitmap from InitialBitmap, so
            // the copy below never draws null.
            if(MakeingBitmap == null){

                MakeingBitmap=InitialBitmap(null);
            }
            // Clears the caller's bitmap and copies the composed result to its top-left corner
            // with a default Paint.
            Canvas Mc=new Canvas(CanavsBitmap);
            Mc.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Mc.drawBitmap(MakeingBitmap,0,0,new Paint());

        }catch(Throwable  e){
            // Errors are reported through AppData.SCH2; m_Debug still increments because it sits
            // after the try block.
            AppData.SCH2( e.toString() );
         }
        m_Debug++;
    }
    /**
     * マトリクスの行政区画をベクタ化する【地番】
     * @param  CanavsBitmap     (RE) キャンバス
     * @param  ChibanDispItems  (IN)  地番
     */
    public Bitmap MakeVectorMainChibanBitmapCacheS2(int ilayerNos,Bitmap CanavsBitmap,ArrayList<JZukeiContent> ChibanDispItems
            ,JBoolean FlagStopRequest)  {
          // Draws each cached polygon's name centred on its label point, with one attribute line
          // below when enabled; text appears only while the current scale is under the layer's
          // LayMtxVecDiapChibanM limit, otherwise the bitmap comes back without text.
          try{
              // A zero display ratio returns null before anything is drawn, so the caller's next
              // step receives null.
              if(mp_mapDisp.m_Hyouzidat.m_hyouziritu==0){
                  return null;
              }
                 //透明バックで合成
                 Bitmap MakeingBitmap=InitialBitmap(CanavsBitmap);
                 Canvas CanvasDrawing=new Canvas(MakeingBitmap);

                 //ペイントセット
                 Paint vxmkpaint=new Paint();
                 // FILL_AND_STROKE makes the text both filled and outlined in the layer's normal
                 // line colour.
                 vxmkpaint.setStyle( Paint.Style.FILL_AND_STROKE );
                 boolean  ChibanZokuDispFflag=AppData.m_Configsys.GetPropIndexBoolean( ilayerNos,"prop_haikei_vecdisp_chiban_zoku");
                 // Index into each item's attribute input list; the attribute line is drawn only
                 // for items whose list has more entries than this index.
                 int intervale=AppData.m_Configsys.GetPropIndexInt( ilayerNos,"prop_haikei_vecdisp_poli_zokusei_num");
                 vxmkpaint.setColor( AppData.m_Configsys.GetPropIndexInt( ilayerNos,"LayMtxライン色#通常") );
                 double dDrawScale=   AppData.m_Configsys.GetPropIndexDouble( ilayerNos,"LayMtxVecDiapChibanM");
                 // An unset (zero) scale limit falls back to 10.
                 if(dDrawScale==0){//縮尺間隔(m)
                     dDrawScale=10;
                 }
                 // Labels are drawn only while the scale value is below the limit plus 0.001; with
                 // the default 10, scale 10 draws and 10.01 does not.
                 if(pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.GetScaleValue() <  dDrawScale  +0.001
                         ){
                     vxmkpaint.setAntiAlias( true );
                     // h_size shifts each name left of its anchor, v_size is the drop to the
                     // attribute line, and the text size uses the same base value 28 as v_size.
                     float h_size=(float) JTerminalEnviron.GetResolutionRatioKantan( 20);
                     float v_size=(float) JTerminalEnviron.GetResolutionRatioKantan( 28);
                     vxmkpaint.setTextSize((float) JTerminalEnviron.GetResolutionRatioKantan(28));
                     for(int ii=0,maxnum=ChibanDispItems.size();ii<maxnum;ii++){
                          // Polled before every item, so a stop request abandons the text drawn so
                          // far and returns null.
                          if(FlagStopRequest !=null && FlagStopRequest.GetValue()==true){
                              return null;
                          }
                         double ddsx = 0,ddsy = 0;
                         // Double.MAX_VALUE marks a missing label position; the bounding-box
                         // centre is written back into the item itself, so later passes reuse it.
                         // Example: minx 100 and maxx 140 give 120.
                         if(ChibanDispItems.get(ii).m_nameDispx == Double.MAX_VALUE){
                             //地番位置がない場合は矩形の中心
                             ChibanDispItems.get(ii).m_nameDispx =
                                     (ChibanDispItems.get(ii).m_maxx - ChibanDispItems.get(ii).m_minx)/2.0 +
                                             ChibanDispItems.get(ii).m_minx  ;
                             ChibanDispItems.get(ii).m_nameDispy =
                                     (ChibanDispItems.get(ii).m_maxy - ChibanDispItems.get(ii).m_miny)/2.0 +  ChibanDispItems.get(ii).m_miny;
                         }
                        ddsx=ChibanDispItems.get(ii).m_nameDispx;
                        ddsy=ChibanDispItems.get(ii).m_nameDispy;

                         CPoint dispstr=new CPoint();
                         // Converts the world label position to device pixels in dispstr.
                         m_a2dview.GetCalZahyoKtoC(   (float)ddsx, (float)ddsy ,dispstr);
                         // Half the measured text width centres the string on the anchor; h_size
                         // then moves it further left.
                         float half_size=A2DView.GetDrawTextRect(
                                 ChibanDispItems.get(ii).GetName(), vxmkpaint).m_width/2;//半分

                     CanvasDrawing.drawText( ChibanDispItems.get(ii).GetName(),
                                    dispstr.x-h_size-half_size,    dispstr.y,    vxmkpaint);
                             //マトリクス地番属性
                             if(ChibanZokuDispFflag==true){
                                 // Example: intervale 2 needs at least three attribute entries and
                                 // shows the third one, v_size pixels below the name.
                                 if(   ChibanDispItems.get(ii).m_zokusei.m_ZokuInputArray.size()    >intervale){
                                         String ZokuiString=ChibanDispItems.get(ii).m_zokusei.m_ZokuInputArray.get(intervale);
                                         half_size=A2DView.GetDrawTextRect(
                                                 ZokuiString, vxmkpaint).m_width/2;//半分
                                         CanvasDrawing.drawText(ZokuiString  ,    dispstr.x-h_size-half_size   ,  dispstr.y+v_size,vxmkpaint);
                                 }
                             }//マトリクス地番属性
                     }
            }//透明バックで合成
                 // Returns the bitmap drawn on, also when the scale gate skipped all text.
                 return MakeingBitmap;
        }catch(Throwable  e){
            // Errors are reported through AppData.SCH2 and null is returned.
            AppData.SCH2( e.toString() );
         }
        return null;
}
    /**
     * マトリクスの行政区画をベクタ化する
     * @param  CanavsBitmap     (RE) キャンバス
     * @param  LineDispItems  (IN)  表示する行政区画ベクタ
     */
    public Bitmap MakeVectorMainLineBitmapCacheS2(int ilayeNos,Bitmap CanavsBitmap,ArrayList<JZukeiContent> LineDispItems  ,JBoolean FlagStopRequest)  {
        // For each cached open line, finds the segment holding the half-length point, anchors the
        // name at that segment's midpoint and rotates it from the segment's bearing; gated by the
        // layer's LayMtxVecDiaplineM scale limit like the polygon names.
        try{
              if(mp_mapDisp.m_Hyouzidat.m_hyouziritu==0){
                  return null;
              }
             //透明バックで合成
             Bitmap MakeingBitmap=InitialBitmap(CanavsBitmap);
             Canvas CanvasDrawing=new Canvas(MakeingBitmap);
             Paint vxmkpaint=new Paint();
             vxmkpaint.setStyle( Paint.Style.FILL_AND_STROKE );
             // Line names are always black, unlike polygon names, which use the layer's line
             // colour.
             vxmkpaint.setColor( Color.rgb(0,0,0) );
             boolean  ChibanZokuDispFflag=AppData.m_Configsys.GetPropIndexBoolean( ilayeNos,"prop_haikei_vecdisp_line_zoku");
             // Index into the attribute list shown under each line name, used only when the list
             // is longer than it.
             int intervale=AppData.m_Configsys.GetPropIndexInt(ilayeNos, "prop_haikei_vecdisp_line_zokusei_num");

             double dDrawScale=   AppData.m_Configsys.GetPropIndexDouble( ilayeNos,"LayMtxVecDiaplineM");
                     // A zero scale limit falls back to 10, compared with a 0.001 margin as for
                     // polygon names.
                     if(dDrawScale==0){//縮尺間隔(m)
                         dDrawScale=10;
                     }
             //ループ
             if(pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.GetScaleValue() <  dDrawScale + 0.001
                     ){
                 vxmkpaint.setAntiAlias( true );
                 // v_size drops the name below the anchor; h_size is the further gap to the
                 // attribute line.
                 float v_size=(float) JTerminalEnviron.GetResolutionRatioKantan(28);
                 float h_size=(float) JTerminalEnviron.GetResolutionRatioKantan(25);
                 vxmkpaint.setTextSize((float) JTerminalEnviron.GetResolutionRatioKantan(28));

                 for(int ii=0,maxnum=LineDispItems.size();ii<maxnum;ii++){
                       // Polled before every line, so a stop request returns null mid-pass.
                       if(FlagStopRequest !=null && FlagStopRequest.GetValue()==true){
                             return null;
                       }
                     //表示名
                     double half_sibunnnokyori=0;
                     dcLine_InfoItemsSSBB MakeSSBB= new  dcLine_InfoItemsSSBB();
                     // CalLists fills MakeSSBB; the code then uses m_totak_kyori as the total
                     // length and each m_Apex entry's m_h_kyori and m_houi as its segment length
                     // and bearing.
                     JKyoriKeisan.CalLists( LineDispItems.get(ii).m_apexfarray,MakeSSBB,0,0.0);
                     half_sibunnnokyori=MakeSSBB.m_totak_kyori/2;
                     double rollrotationpoint=0;
                      float ddsxmin=0,ddsxmax=0,ddsymin=0,ddsymax=0;
                      double kankakucout=0;
                     // Accumulates segment lengths and stops at the first apex where the running
                     // sum passes half the total. Example: lengths 30, 50, 20 give total 100 and
                     // half 50; the sum is 30 after apex 0 and 80 after apex 1, so apex 1 and apex
                     // 2 bound the chosen segment.
                     for(int mXY=0,maxmXY=MakeSSBB.m_Apex.size();mXY<maxmXY;mXY++){
                             //全長の半分に達する区間を探す
                             kankakucout+=MakeSSBB.m_Apex.get(mXY).m_h_kyori;

                             if(   half_sibunnnokyori <   kankakucout){//このエリア
                                     //方位を設置
                                 double hoiufadsdas=MakeSSBB.m_Apex.get(mXY).m_houi;
                                 // Turns the bearing into a text rotation: values up to 90 and
                                 // from 91 to 180 subtract 90, values from 181 to 360 add 90, any
                                 // other value gives 0. Example: 135 becomes 45 and 200 becomes
                                 // 290.
                                 if( hoiufadsdas<=90 || ( (hoiufadsdas>=91 && hoiufadsdas<=180))){
                                      hoiufadsdas =hoiufadsdas-90;
                                 }else if((hoiufadsdas>=181 && hoiufadsdas<=270) || (hoiufadsdas>=271 && hoiufadsdas<=360))
                                 {
                                   hoiufadsdas =hoiufadsdas+90;
                                 }else{
                                   hoiufadsdas =0;
                                 }
                                 rollrotationpoint=hoiufadsdas;

                                 dcApex_InfoItemSSAA RPoint0=     MakeSSBB.m_Apex.get(mXY);
                                 // The next apex is the segment's other end; min and max are
                                 // sorted per axis so the midpoint below does not depend on the
                                 // line's direction.
                                 dcApex_InfoItemSSAA RPoint1=     MakeSSBB.m_Apex.get(mXY+1);
                                 if(RPoint0.m_x<= RPoint1.m_x){
                                      ddsxmin=(float)RPoint0.m_x;
                                      ddsxmax=(float)RPoint1.m_x;
                                 }else{
                                      ddsxmin=(float)RPoint1.m_x;
                                      ddsxmax=(float)RPoint0.m_x;
                                 }
                                 if(RPoint0.m_y<= RPoint1.m_y){
                                      ddsymin=(float)RPoint0.m_y;
                                      ddsymax=(float)RPoint1.m_y;
                                 }else{
                                      ddsymin=(float)RPoint1.m_y;
                                      ddsymax=(float)RPoint0.m_y;
                                 }
                                 // Only the first segment passing the half-length mark is used.
                                 break;
                             }

                      }
                     //描画ポイント
                     float ddsx=(ddsxmax-ddsxmin)/2.0F+ddsxmin;
                     // Midpoint of the chosen segment; if no segment passed half the total, all
                     // bounds stay 0 and the label anchors at world point (0,0) without rotation.
                     float ddsy=(ddsymax-ddsymin)/2.0F+ddsymin;
                         CPoint dispstr=new CPoint();
                         m_a2dview.GetCalZahyoKtoC(   ddsx, ddsy ,dispstr);

                         // save and restore bracket the rotation so each label is rotated about
                         // its own anchor only and rotations do not accumulate across lines.
                         CanvasDrawing.save();
                             CanvasDrawing.rotate((float)rollrotationpoint, dispstr.x  , dispstr.y);
                             // Width is measured unrotated, and since the canvas is already
                             // rotated the text is centred along the rotated baseline.
                             float half_size=A2DView.GetDrawTextRect( LineDispItems.get(ii).GetName(), vxmkpaint).m_width/2;//半分

                         CanvasDrawing.drawText( LineDispItems.get(ii).GetName(),
                                        dispstr.x-half_size,    dispstr.y+v_size,    vxmkpaint);
                                 //属性
                                 if(ChibanZokuDispFflag==true){

                                     // Attribute text sits h_size below the name in the same
                                     // rotated frame.
                                     if(   LineDispItems.get(ii).m_zokusei.m_ZokuInputArray.size()    >intervale){

                                             String ZokuiString=LineDispItems.get(ii).m_zokusei.m_ZokuInputArray.get(intervale);
                                             half_size=A2DView.GetDrawTextRect(
                                                     ZokuiString, vxmkpaint).m_width/2;//半分
                                             CanvasDrawing.drawText(ZokuiString  ,    dispstr.x-half_size   ,  dispstr.y+v_size+h_size,vxmkpaint);
                                     }
                                 }//属性
                     //復旧
                     CanvasDrawing.restore();
                 }
             }
             // Returns the bitmap drawn on; null comes back for zero ratio, a stop request or an
             // error.
             return MakeingBitmap;
        }catch(Throwable  e){
            AppData.SCH2( e.toString() );
         }
        return null;
    }

    /**
     * マトリクスをベクタ化する（1レイヤ）
     *
     * @param  CanavsBitmap     (RE) キャンバス
     * @param  ilayerNo     (IN)  マトリクスのレイヤ番号
     */
    public Bitmap MakeVectorBitmapCache_MtxLayer(int mxmapcahcenum,int ilayerNo,
        Bitmap CanavsBitmap,HashMap<String,ApexFOne> MtxApexKo , JBoolean FlagStopRequest)  {
        // Culls items outside the visible world rectangle, draws tiny items as deduplicated points
        // and others as full paths, records polygons and lines into the layer's label cache, then
        // marks vertices with small circles thinned on a screen grid. It also sets each item's
        // m_DrawLookingFlag and m_DrawSimpleDrawingFlag, which the circle pass reads.
        try{
            //簡易描画した点の重複確認用
            HashMap<String,Boolean> SimpleTenMap=new HashMap<String,Boolean>(65535);
            // A zero display ratio returns null before the layer is read.
            if(mp_mapDisp.m_Hyouzidat.m_hyouziritu==0){
                return null;
            }
            // An empty layer returns the input bitmap unchanged rather than null.
            IOJZukeiContentMtx taregetMtxLayerData=AppData2.GetMtxLayerAll().GetMtxLayer( ilayerNo);
            if( taregetMtxLayerData.m_ZData.size()==0){
                return CanavsBitmap;
            }

            Bitmap MakeingBitmap=InitialBitmap(CanavsBitmap);
             Canvas CanvasDrawing=new Canvas(MakeingBitmap);
             //ペイントセット
             Paint vxmkpaint=new Paint();
             // Outline paint: stroked in the layer's normal line colour, with the configured width
             // converted through GetResolutionRatioKantan like the other pixel sizes.
             vxmkpaint.setStyle( Paint.Style.STROKE );
             vxmkpaint.setColor( AppData.m_Configsys.GetPropIndexInt( ilayerNo,"LayMtxライン色#通常"));
             vxmkpaint.setAntiAlias( true );
             vxmkpaint.setStrokeWidth( (float)JTerminalEnviron.GetResolutionRatioKantan(AppData.m_Configsys.GetPropIndexInt( ilayerNo, "LayMtx通常線幅" )));

             // The fill paint copies the outline settings, then keeps only the RGB of the parcel
             // colour at alpha 127 of 255, so fills are about half transparent.
             Paint vxmkpaintTR=new Paint(vxmkpaint);
             //透過
             int ccol=AppData.m_Configsys.GetPropIndexInt( ilayerNo, "LayMtx画地色#通常");
             vxmkpaintTR.setColor( Color.argb( 127, Color.red(ccol), Color.green(ccol), Color.blue(ccol) ));
             vxmkpaintTR.setStyle( Paint.Style.FILL);

             // When this property is true the polygon fill is skipped and only outlines are drawn.
             boolean bdrawTR=AppData.m_Configsys.GetPropIndexBoolean( ilayerNo, "LayMtx画地色透過");
             ArrayList<JZukeiContent >  CHENGEMendans=taregetMtxLayerData.m_ZData;
             int gaikumax=CHENGEMendans.size();
             CPoint TempDispXY=new CPoint();///中間1
             // World coordinates of the visible rectangle's bottom-left (lowlight) and top-right
             // (topreft) corners; the culling tests treat lowlight as the minimum and topreft as
             // the maximum on both axes.
             final CRect vldispregin=GetBasisProRect();
             JDPoint lowlight=new JDPoint();
             JDPoint topreft=new JDPoint();

             m_a2dview.GetCalZahyoCtoK(vldispregin.left,vldispregin.bottom,    lowlight);
             m_a2dview.GetCalZahyoCtoK(vldispregin. right,vldispregin. top,   topreft);

             CPoint JZPapex_MaxCnv=new CPoint();//変換後頂点1
             CPoint JZPapex_MinCnv=new CPoint();//変換後頂点2


             // Counts of items shown as points, split into polygons and open lines, plus the
             // number of vertices converted for full paths; these drive the cache reset and the
             // circle thinning below.
             int MaxKakuPoinCoutn=0;//簡易描画したポリゴン数
             int MaxTenPoinCoutn=0;//簡易描画した線数
             int TenPoinCoutnCount=0;//線描画した頂点の数

             for(int listi=0;  listi<gaikumax  ; listi++){/////描画ループ
                    // Polled per item; a stop returns null, and items not yet reached keep the
                    // flags from an earlier pass.
                    if(FlagStopRequest !=null && FlagStopRequest.GetValue()==true){
                        return null;
                    }
                 // Every item starts as visible and not simplified; the tests below clear
                 // visibility when its bounding box lies wholly outside the view.
                 CHENGEMendans.get(listi).m_DrawLookingFlag=true;
                 /////点や線で描画するときに使う
                 CHENGEMendans.get(listi).m_DrawSimpleDrawingFlag=false;
                 //ベクターが表示エリアから見て範囲外
                 if( CHENGEMendans.get(listi).m_maxx <  lowlight.x)//左下の地点
                 {
                      CHENGEMendans.get(listi).m_DrawLookingFlag=false;
                 }else if( CHENGEMendans.get(listi).m_maxy <   lowlight.y)//左下の地点
                 {
                      CHENGEMendans.get(listi).m_DrawLookingFlag=false;
                 }else if( CHENGEMendans.get(listi).m_minx >    topreft.x)
                 {
                      CHENGEMendans.get(listi).m_DrawLookingFlag=false;
                 }else if( CHENGEMendans.get(listi).m_miny >      topreft.y)
                 {
                      CHENGEMendans.get(listi).m_DrawLookingFlag=false;
                 }else if(  CHENGEMendans.get(listi). m_apexfarray.size()      <=1){
                      //頂点が1つ以下のときはなにもしない
                 }else{
                         // The screen diagonal of the bounding box picks the drawing: under 4
                         // pixels one point, under 8 pixels three points, otherwise the full path.
                         // Example: corners 3 px apart in x and 2 in y give about 3.6, so one
                         // point.
                         m_a2dview.GetCalZahyoKtoC(  CHENGEMendans.get(listi).m_maxx,CHENGEMendans.get(listi).m_maxy, JZPapex_MaxCnv);
                         m_a2dview.GetCalZahyoKtoC( CHENGEMendans.get(listi).m_minx,CHENGEMendans.get(listi).m_miny, JZPapex_MinCnv);
                            //この矩形間の距離
                         double kyorilenk=   Math.sqrt(Math.pow(JZPapex_MaxCnv.x-JZPapex_MinCnv.x,2.0)
                                             +Math.pow(JZPapex_MaxCnv.y-JZPapex_MinCnv.y,2.0));
                         if(kyorilenk<4){
                            //点1つで描画
                            String tenname= String.format("%d-%d", (int)JZPapex_MaxCnv.x, (int)JZPapex_MaxCnv.y);
                            if(  SimpleTenMap.get( tenname )==null){//この領域に点がない場合
                                   CanvasDrawing.drawPoint((float)JZPapex_MaxCnv.x, (float)JZPapex_MaxCnv.y,vxmkpaint );
                                   SimpleTenMap.put(tenname,true);
                                   CHENGEMendans.get(listi).m_DrawSimpleDrawingFlag=true;
                            }
                            // Counted whether or not the point was new.
                            if( CHENGEMendans.get(listi).m_polygonflag==   true){//ポリゴン
                                MaxKakuPoinCoutn+=1;
                            }else{
                                MaxTenPoinCoutn+=1;
                            }

                         }else if(kyorilenk<8){
                                  //両端と中点の点で描画
                                  String tenname= String.format("%d-%d", (int)JZPapex_MaxCnv.x, (int)JZPapex_MaxCnv.y);
                                  if(  SimpleTenMap.get( tenname )==null){//この領域に点がない場合
                                      CanvasDrawing.drawPoint((float)JZPapex_MaxCnv.x, (float)JZPapex_MaxCnv.y,vxmkpaint );
                                      SimpleTenMap.put(tenname,true);
                                      CHENGEMendans.get(listi).m_DrawSimpleDrawingFlag=true;
                                  }
                                  // The min corner is keyed and drawn the same way.
                                  tenname= String.format("%d-%d", (int)JZPapex_MinCnv.x, (int)JZPapex_MinCnv.y);
                                  if(  SimpleTenMap.get( tenname )==null){//この領域に点がない場合
                                       CanvasDrawing.drawPoint((float)JZPapex_MinCnv.x, (float)JZPapex_MinCnv.y,vxmkpaint );
                                       SimpleTenMap.put(tenname,true);
                                       CHENGEMendans.get(listi).m_DrawSimpleDrawingFlag=true;
                                  }

                                  // Midpoint between the corners, truncated to int: max x 10 and
                                  // min x 16 give (16-10)/2+10 = 13.
                                  int  StX=  (int)( ( JZPapex_MinCnv.x - JZPapex_MaxCnv.x  )/2L+JZPapex_MaxCnv.x);
                                  int  StY=  (int)( ( JZPapex_MinCnv.y - JZPapex_MaxCnv.y  )/2L+JZPapex_MaxCnv.y);
                                  tenname= String.format("%d-%d", StX, StY);
                                  if(  SimpleTenMap.get( tenname )==null){//この領域に点がない場合
                                      CanvasDrawing.drawPoint((float)StX,(float)StY,vxmkpaint );
                                       SimpleTenMap.put(tenname,true);
                                       CHENGEMendans.get(listi).m_DrawSimpleDrawingFlag=true;
                                  }
                                  if( CHENGEMendans.get(listi).m_polygonflag==   true){//ポリゴン
                                      MaxKakuPoinCoutn+=1;
                                  }else{
                                      MaxTenPoinCoutn+=1;
                                  }
                         }else{//線描画
                                            // Full path: items with two or more vertices are
                                            // converted vertex by vertex into a PathDonut, with
                                            // its check flags set before any vertex is added.
                                            int ALleng= CHENGEMendans.get(listi).m_apexfarray.size();
                                          //配列数で分岐
                                          if(ALleng !=0  && ALleng != 1){
                                              PathDonut HenaiPath=new PathDonut();
                                              HenaiPath.setTyouhukuTantenJogaiCheckFlg(true);
                                              // The LayMtxNakanukiKakutiDisp property turns on
                                              // setNakanukiCheck for polygons only.
                                              boolean copyfa=AppData.m_Configsys.GetPropIndexBoolean( ilayerNo,
                                                      "LayMtxNakanukiKakutiDisp");
                                                if(                    copyfa  ==true
                                                        &&
                                                        CHENGEMendans .get(listi).m_polygonflag ==   true){

                                                    HenaiPath.setNakanukiCheck(true);
                                                }

                                            // Each vertex is passed both in device pixels and in
                                            // world coordinates, and every converted vertex adds
                                            // to TenPoinCoutnCount.
                                            for( int k=0;  k<ALleng;  k++){//頂点ループ
                                                    double x=  CHENGEMendans.get(listi).m_apexfarray.get(k).m_x;
                                                    double y=   CHENGEMendans.get(listi).m_apexfarray.get(k).m_y;
                                                    m_a2dview.GetCalZahyoKtoC(x,y,TempDispXY);
                                                    TenPoinCoutnCount+=1;
                                                    if(k == 0){
                                                            //始点
                                                            HenaiPath.moveToHold(TempDispXY.x,TempDispXY.y,x,y);
                                                    }else{
                                                            HenaiPath.lineToHold(TempDispXY.x,TempDispXY.y,x,y);
                                                    }
                                            }//頂点数ループ
                                            //終点が始点なら
                                            if( CHENGEMendans . get(listi).m_polygonflag ==   true){
                                                    double x=  CHENGEMendans .get(listi).m_apexfarray.get(0).m_x;
                                                    double y=  CHENGEMendans .get(listi).m_apexfarray.get(0).m_y;
                                                    m_a2dview.GetCalZahyoKtoC(x,y,TempDispXY);
                                                    HenaiPath.lineToHold(TempDispXY.x,TempDispXY.y,x,y);
                                                    // Polygons are cached for name labels until 500 are
                                                    // held; later ones are not added.
                                                    if(m_pppChibanpolygonCahce[ilayerNo].m_chibanDisps.size() < 500){
                                                        m_pppChibanpolygonCahce[ilayerNo].m_chibanDisps.add( CHENGEMendans.get(listi));
                                                    }
                                                    // Fill first, then outline, so the outline lies over
                                                    // the half-transparent fill.
                                                    if(     bdrawTR==false){
                                                        CanvasDrawing.drawPath( HenaiPath,  vxmkpaintTR);
                                                    }
                                                    HenaiPath.drawPath(CanvasDrawing, vxmkpaint);
                                            }
                                            else{
                                                    // Open lines go to the line-name cache under the
                                                    // same 500 limit.
                                                    if(m_pppChibanpolygonCahce[ilayerNo].m_lineDisps.size() < 500){
                                                        m_pppChibanpolygonCahce[ilayerNo].m_lineDisps.add( CHENGEMendans.get(listi));
                                                    }
                                                    HenaiPath.drawPath(CanvasDrawing, vxmkpaint);
                                            }
                                          }//配列数で分岐
                         }
                          //線描画
                 }
            }
            // Once cached polygons plus point-drawn polygons reach 500, the layer's polygon cache
            // is emptied, so no polygon names are drawn. Example: 420 cached and 90 drawn as
            // points give 510 and clear it; 420 and 70 keep all.
            if(m_pppChibanpolygonCahce[ilayerNo].m_chibanDisps.size() + MaxKakuPoinCoutn >= 500){
                m_pppChibanpolygonCahce[ilayerNo].m_chibanDisps.clear();
            }
            // The same rule applies to open lines and their name cache.
            if(m_pppChibanpolygonCahce[ilayerNo].m_lineDisps.size() + MaxTenPoinCoutn >= 500){
                m_pppChibanpolygonCahce[ilayerNo].m_lineDisps.clear();
            }

            //ちてんの描画
                 //マトリクス点名
                 boolean bTentenDispFlg=AppData.m_Configsys.GetPropIndexBoolean( ilayerNo,   "LayMtxTenNameDisp");

                 //ペイントセット
                           Paint vxmkpaint2=new Paint();
                           // Vertex names are drawn as black filled text.
                           vxmkpaint2.setStyle( Paint.Style.FILL_AND_STROKE );
                           vxmkpaint2.setColor( Color.rgb(0,0,0) );
                           vxmkpaint2.setAntiAlias( true );
                           vxmkpaint2.setTextSize((float) JTerminalEnviron.GetResolutionRatioKantan(19));
                 JTerminalEnviron.GetResolutionRatioKantan(8);
                 // Outline colour of the vertex circles.
                 int tenmaruColor=AppData.m_Configsys.GetPropIndexInt( ilayerNo, "LayMtx点丸色#通常");
                 Paint vxmkpaint3=new Paint();
                 vxmkpaint3.setStyle( Paint.Style.STROKE );
                 vxmkpaint3.setAntiAlias( true );
                 vxmkpaint3.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(7));
                 CPoint TenDispXY=new CPoint();
                 // Radius of the vertex circles.
                 float TenMaruR=(float) JTerminalEnviron.GetResolutionRatioKantan(4);
                 vxmkpaint3.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(2));
                 vxmkpaint3.setColor( tenmaruColor );
                 int zukeimax=CHENGEMendans.size();
                 // A vertex name sits TenNameDx left of and TenNameDy below its circle's centre.
                 float TenNameDx=(float) JTerminalEnviron.GetResolutionRatioKantan(10);
                 float TenNameDy=(float) JTerminalEnviron.GetResolutionRatioKantan(25);
                 double dDrawScale=   AppData.m_Configsys.GetPropIndexDouble( ilayerNo,"LayMtxVecDiapMaruM");
                 // A zero circle scale limit falls back to 10, compared with a 0.001 margin.
                 if(dDrawScale==0){//縮尺間隔(m)
                     dDrawScale=10;
                 }
                 if(pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.GetScaleValue() <  dDrawScale + 0.001){
                     //頂点数で間引きの間隔を決める（多すぎる場合は描画しない）
                     int gridsize;
                     int skipflag;
                     // Grid cell size grows with the number of vertices converted above: under 500
                     // gives 8, under 2000 gives 12, under 3500 gives 16, 3500 to 4999 gives 20,
                     // and 5000 or more skips circles altogether. Example: 2500 vertices give a
                     // 16-pixel grid.
                     if(TenPoinCoutnCount < 500){
                         gridsize=8;
                         skipflag=0;
                     }else if(TenPoinCoutnCount < 2000){
                         gridsize=12;
                         skipflag=0;
                     }else if(TenPoinCoutnCount < 3500){
                         gridsize=16;
                         skipflag=0;
                     }else if(TenPoinCoutnCount >= 5000){
                         gridsize=8;
                         skipflag=1;
                     }else{
                         gridsize=20;
                         skipflag=0;
                     }
                     int DeviceX=m_a2dview.GetScrollPos( 1);
                     int DeviceY=m_a2dview.GetScrollPos( 2);
                     // Shifts the grid by the scroll position modulo the cell size. Example:
                     // scroll x 100 with cell 16 gives offset 4, and a point at x 27 falls in cell
                     // (27+4)/16*16 = 16.
                     int gridOffX=DeviceX % gridsize;
                     int gridOffY=DeviceY % gridsize;
                     // skipflag in the loop condition ends the circle pass at once for the
                     // 5000-or-more case.
                     for(int listi=0; listi<zukeimax && skipflag==0; listi++){
                         // Only items that passed culling and are not named "tegaki" get circles.
                         if(CHENGEMendans.get(listi).m_DrawLookingFlag
                                 && CHENGEMendans.get(listi).GetName().compareTo("tegaki")!=0){
                             int apexmax=CHENGEMendans.get(listi).m_apexfarray.size();
                             // Items drawn as new points get one circle at their first vertex; an
                             // item whose simplified points were all present already keeps the
                             // flag false and gets circles at every vertex.
                             if(CHENGEMendans.get(listi).m_DrawSimpleDrawingFlag){
                                 apexmax=1;
                             }
                             for(int k=0; k<apexmax; k++){
                                 if(FlagStopRequest !=null && FlagStopRequest.GetValue()==true){
                                     return null;
                                 }
                                 double x=CHENGEMendans.get(listi).m_apexfarray.get(k).m_x;
                                 double y=CHENGEMendans.get(listi).m_apexfarray.get(k).m_y;
                                 // Each vertex is rechecked against the visible world rectangle,
                                 // since a visible item can have vertices outside it.
                                 if(!(x < lowlight.x) && !(y < lowlight.y) && !(x > topreft.x) && !(y > topreft.y)){
                                     m_a2dview.GetCalZahyoKtoC(x,y,TenDispXY);
                                     double dx=(float)TenDispXY.x;
                                     double dy=(float)TenDispXY.y;
                                     //グリッド単位で重複する点は描かない
                                     int gx=((int)dx + gridOffX)/gridsize*gridsize;
                                     int gy=((int)dy + gridOffY)/gridsize*gridsize;
                                     String tenkey=String.format("%d-%d", gx, gy);
                                     // The first vertex in a grid cell wins and is stored in
                                     // MtxApexKo; this method never clears that map, so keys left
                                     // by earlier calls also suppress circles.
                                     if(MtxApexKo.get(tenkey)==null){
                                         MtxApexKo.put(tenkey, CHENGEMendans.get(listi).m_apexfarray.get(k));
                                         CanvasDrawing.drawCircle(TenDispXY.x, TenDispXY.y, TenMaruR, vxmkpaint3);
                                         // A name is drawn only for the winning vertex, when
                                         // enabled and the name is non-null and non-empty.
                                         if(bTentenDispFlg==true
                                                 && CHENGEMendans.get(listi).m_apexfarray.get(k).m_tenname != null
                                                 && CHENGEMendans.get(listi).m_apexfarray.get(k).m_tenname.compareTo("") != 0){
                                             CanvasDrawing.drawText(CHENGEMendans.get(listi).m_apexfarray.get(k).m_tenname,
                                                     (float)dx-TenNameDx, (float)dy+TenNameDy, vxmkpaint2);
                                         }
                                     }
                                 }
                             }
                         }
                     }
              }//表示する場合
              m_Debug++;
              // Returns the drawn bitmap; null comes back for zero ratio, a stop request or an
              // error.
              return MakeingBitmap;
        }catch(Throwable  e){
            AppData.SCH2( e.toString() );
        }
        return null;

   }
    /**
     * マトリクスをベクタ化する 【手書き】
     *
     * @param  ilayerNo     (IN)  手書きマトリクスのレイヤ番号
     * @param  CanavsBitmap     (RE) キャンバス
     */
     public Bitmap MakeVectorBitmapCache_MtxLayerTegaki(int ilayerNo, Bitmap CanavsBitmap)  {
         // Uses the same culling and point simplification as MakeVectorBitmapCache_MtxLayer, but
         // draws with a plain Path and has no fill, no label cache, no vertex circles and no stop
         // flag.
         try{
               if(mp_mapDisp.m_Hyouzidat.m_hyouziritu==0){
                    return null;
               }
               // Per-call pixel dedup map; it is local, so nothing carries over between calls.
               HashMap<String,Boolean> MtxApexKo=new HashMap<String,Boolean>(65535);
               IOJZukeiContentMtx TTC=AppData2.GetMtxLayerAll().GetMtxLayer(ilayerNo);
               // An empty layer returns the input bitmap unchanged.
               if(TTC.m_ZData.size()==0){
                  return CanavsBitmap;
               }
               Bitmap MakeingBitmap=InitialBitmap(CanavsBitmap);
              Canvas CanvasDrawing=new Canvas(MakeingBitmap);
              //ペイントセット
              Paint vxmkpaint=new Paint();
              vxmkpaint.setStyle( Paint.Style.STROKE );
              vxmkpaint.setColor(  AppData.m_Configsys.GetPropIndexInt( ilayerNo, "LayMtxライン色#通常"));
              vxmkpaint.setAntiAlias( true );
              vxmkpaint.setStrokeWidth( (float)JTerminalEnviron.GetResolutionRatioKantan(AppData.m_Configsys.GetPropIndexInt( ilayerNo, "LayMtx通常線幅" )));

             ArrayList<JZukeiContent > mkSaveTegakiMap=TTC.m_ZData;
             int t=mkSaveTegakiMap.size();
             CPoint TempDispXY=new CPoint();///中間1
             final CRect vldispregin=GetBasisProRect();
             JDPoint lowlight=new JDPoint();
             JDPoint topreft=new JDPoint();

             // Same visible-rectangle corners as in the layer method, used for the same
             // bounding-box culling.
             m_a2dview.GetCalZahyoCtoK(vldispregin.left,vldispregin.bottom,    lowlight);
             m_a2dview.GetCalZahyoCtoK(vldispregin. right,vldispregin. top,   topreft);

              CPoint JZPapex_MaxCnv=new CPoint();//変換後頂点1
              CPoint JZPapex_MinCnv=new CPoint();//変換後頂点2
             for( int i=0; i<t ; i++)
                     {
                         // The visibility flag is reset to true each pass, then cleared for items
                         // wholly outside the view.
                         mkSaveTegakiMap.get(i).m_DrawLookingFlag=   true;
                         //範囲判断
                         if(mkSaveTegakiMap.get(i).m_maxx<lowlight.x){
                                 mkSaveTegakiMap.get(i).m_DrawLookingFlag=   false;
                       }else if(mkSaveTegakiMap.get(i).m_maxy<lowlight.y){
                            mkSaveTegakiMap.get(i).m_DrawLookingFlag=   false;
                        }else   if( mkSaveTegakiMap.get(i).m_minx> topreft.x)
                        {
                                mkSaveTegakiMap.get(i).m_DrawLookingFlag=   false;
                          }else  if( mkSaveTegakiMap.get(i).m_miny>topreft.y)
                          {
                                 mkSaveTegakiMap.get(i).m_DrawLookingFlag=   false;
                              }
                            else{
                                    //範囲の大きさ
                             if(mkSaveTegakiMap.get(i).m_apexfarray.size()>1){
                                 m_a2dview.GetCalZahyoKtoC( mkSaveTegakiMap.get(i).m_maxx,mkSaveTegakiMap.get(i).m_maxy, JZPapex_MaxCnv);
                                 m_a2dview.GetCalZahyoKtoC(mkSaveTegakiMap.get(i).m_minx,mkSaveTegakiMap.get(i).m_miny, JZPapex_MinCnv);

                                  //この矩形間の距離
                               double kyorilenk=   Math.sqrt(Math.pow(JZPapex_MaxCnv.x-JZPapex_MinCnv.x,2.0)
                                                    +Math.pow(JZPapex_MaxCnv.y-JZPapex_MinCnv.y,2.0));
                                                  // Under 4 pixels of screen diagonal: one point at
                                                  // the max corner; under 8: max corner, min corner
                                                  // and midpoint, each once per pixel key; otherwise a
                                                  // path.
                                                  if(kyorilenk<4)
                                                  {
                                                       String tenname= String.format("%d-%d", (int)JZPapex_MaxCnv.x, (int)JZPapex_MaxCnv.y);
                                                       if(  MtxApexKo.get( tenname )==null){//この領域に点がない場合
                                                           //点描画
                                                          CanvasDrawing.drawPoint((float)JZPapex_MaxCnv.x, (float)JZPapex_MaxCnv.y,vxmkpaint);
                                                           MtxApexKo.put(tenname,true);
                                                       }
                                                  }else if(kyorilenk<8){

                                                      String tenname= String.format("%d-%d", (int)JZPapex_MaxCnv.x, (int)JZPapex_MaxCnv.y);
                                                      if(  MtxApexKo.get( tenname )==null){//この領域に点がない場合
                                                           //点描画
                                                         CanvasDrawing.drawPoint((float)JZPapex_MaxCnv.x, (float)JZPapex_MaxCnv.y,vxmkpaint );
                                                          MtxApexKo.put(tenname,true);
                                                      }

                                                      tenname= String.format("%d-%d", (int)JZPapex_MinCnv.x, (int)JZPapex_MinCnv.y);
                                                      if(  MtxApexKo.get( tenname )==null){//この領域に点がない場合
                                                           //点描画
                                                           CanvasDrawing.drawPoint((float)JZPapex_MinCnv.x, (float)JZPapex_MinCnv.y,vxmkpaint );
                                                           MtxApexKo.put(tenname,true);
                                                      }


                                                      int  StX=  (int)( ( JZPapex_MinCnv.x - JZPapex_MaxCnv.x  )/2L+JZPapex_MaxCnv.x);
                                                      int  StY=  (int)( ( JZPapex_MinCnv.y - JZPapex_MaxCnv.y  )/2L+JZPapex_MaxCnv.y);
                                                      tenname= String.format("%d-%d", StX, StY);
                                                      if(  MtxApexKo.get( tenname )==null){//この領域に点がない場合
                                                           //点描画
                                                          CanvasDrawing.drawPoint((float)StX,(float)StY,vxmkpaint );
                                                           MtxApexKo.put(tenname,true);
                                                      }

                                            }else{
                                                      // Path built in device coordinates; a vertex within
                                                      // 1 pixel of the last kept vertex on both axes is
                                                      // dropped.
                                                      Path TentansuPath=new Path();
                                                            int ALleng=mkSaveTegakiMap.get(i).m_apexfarray.size();
                                                            if(ALleng !=0 && ALleng != 1){
                                                            double reooezz=0,relastY=0;//ひとつ前の点

                                                            for(int k=0;k<ALleng;k++){
                                                                 //デバイス座標に変換
                                                                double x,  y;
                                                                x =mkSaveTegakiMap.get(i).m_apexfarray.get( k).m_x;
                                                                y = mkSaveTegakiMap.get(i).m_apexfarray.get( k).m_y;

                                                                m_a2dview.GetCalZahyoKtoC(x,y,TempDispXY);
                                                                if(k == 0)
                                                                {
                                                                    // 始点
                                                                     TentansuPath.moveTo(TempDispXY.x, TempDispXY.y);
                                                                    reooezz=   TempDispXY.x;
                                                                    relastY=       TempDispXY.y;

                                                                }else{
                                                                  // Example: last kept (100, 50); (100.8, 50.5) is
                                                                  // skipped, while (101.5, 50) lies outside the
                                                                  // 1-pixel window in x, is added and becomes the new
                                                                  // reference.
                                                                  float h=1;
                                                                  if(reooezz -h <= TempDispXY.x
                                                                          && reooezz +h >= TempDispXY.x)
                                                                  {
                                                                          if(relastY - h <= TempDispXY.y
                                                                                  && relastY +h >= TempDispXY.y)
                                                                        {
                                                                                //ひとつ前の点と近いので飛ばす
                                                                        }else{
                                                                                TentansuPath.lineTo(TempDispXY.x, TempDispXY.y);

                                                                                reooezz=   TempDispXY.x;
                                                                                relastY=    TempDispXY.y;
                                                                        }

                                                                   }else{
                                                                         TentansuPath.lineTo(TempDispXY.x, TempDispXY.y);
                                                                         reooezz=   TempDispXY.x;
                                                                         relastY=       TempDispXY.y;

                                                                  }

                                                                }

                                                            }
                                                            // Closed shapes get a segment back to the first
                                                            // vertex, which the 1-pixel skip does not apply to.
                                                            if(mkSaveTegakiMap.get(i). m_polygonflag){
                                                                //多角形は始点に戻る
                                                                double x,  y;
                                                                x =mkSaveTegakiMap.get(i).m_apexfarray.get(0).m_x;
                                                                y =mkSaveTegakiMap.get(i).m_apexfarray.get(0).m_y;
                                                                m_a2dview.GetCalZahyoKtoC(x,y,TempDispXY);
                                                                TentansuPath.lineTo(TempDispXY.x, TempDispXY.y);
                                                            }
                                                             // The whole item is stroked once with the layer
                                                             // paint.
                                                             CanvasDrawing.drawPath(TentansuPath, vxmkpaint);
                                                            }

                                            }//点角線描画
                             }
                         }//非表示範囲除外処理
                     }
          // Returns the bitmap drawn on; null comes back only for zero ratio or a caught error.
          return MakeingBitmap;
         }catch(Throwable  e){
          AppData.SCH2( e.toString() );
      }
      return null;
}

}
