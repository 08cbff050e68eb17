/*
 * Derives per-vertex bearing, corrected bearing, height difference and leg lengths for a polygon
 * of points, plus total length and enclosed area, and formats an area in the configured display
 * unit. CalLists fills the caller's dcLine_InfoItemsSSBB in place, treating each vertex as the
 * start of a leg to the next one and the last vertex as leading back to the first. GetMensekiType
 * reads the unit choice from AppData's configuration on each call.
 */
package zallavan.aruq2017.cpscalculation;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.base2.dcApex_InfoItemSSAA;
import selleNo.be.hm.base2.dcGyakuCompassData;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

//***************************************************************************************************
//面積　関係面積単位    a, ha ,m2
public class JKyoriKeisan {

    //*************************************************
    public static void  CalLists(
        ArrayList<ApexFOne> inapex,
        dcLine_InfoItemsSSBB outdata,
        int mode,
        double TestuchiHokuKaku                   //測内基種方向角
    )
    {
        // Free and the clear below run before the size checks, so even empty input leaves outdata
        // reset; app2dindex collects unrounded plane coordinates for the area.
        outdata.Free();
        ArrayList<dcApex_InfoItemSSAA> AppexAirefrence;
        ArrayList<JDPoint> app2dindex;

        dcGyakuCompassData data1;
        int lopcount = inapex.size();

        int itmp;
        double startx, starty, endx, endy;
        double data1_syakyori;

        app2dindex = new ArrayList<JDPoint> (lopcount);
        for(itmp=0;itmp<lopcount;itmp++){
            JDPoint tmp = new JDPoint();
            app2dindex.add(tmp);
        }

        //0 m開放ポリゴン 1 m閉合ポリゴン
        AppexAirefrence = outdata.m_Apex;
        AppexAirefrence.clear();

        for(itmp=0;itmp<lopcount;itmp++){
            dcApex_InfoItemSSAA ta1 = new dcApex_InfoItemSSAA();
            AppexAirefrence.add(ta1);
        }

        outdata.m_menseki   = 0.0;
        outdata.m_totak_kyori    = 0.0;
        outdata.m_total_syakyori    = 0.0;

        // No points: totals stay 0 and m_Apex stays empty.
        if(lopcount == 0){
            return;
        }

        //*************************************************************
        //単数の場合の対応
        if(lopcount == 1){

            // A single point has no leg, so its values are zero and the area stays 0.
            AppexAirefrence.get(0).m_houi       = 0.0;
            AppexAirefrence.get(0).m_zihoku       = 0.0;
            AppexAirefrence.get(0).m_h_kyori    = 0.0;
            AppexAirefrence.get(0).m_syakyori   = 0.0;
            AppexAirefrence.get(0).m_EntyokuKaku    = 0.0;

            outdata.m_totak_kyori    = 0.0;
            outdata.m_total_syakyori    = 0.0;

            return;
        }

        outdata.m_totak_kyori    = 0.0;
        outdata.m_total_syakyori    = 0.0;

        double f1 = 0.0;

        for(itmp=0;itmp<lopcount; itmp++){

            data1 = new dcGyakuCompassData();

            AppexAirefrence.get(itmp).m_TenName = inapex.get(itmp).m_tenname ;
            // Stored coordinates pass through suti_cut with 3 and mode 1, while app2dindex keeps
            // the raw values for the area.
            AppexAirefrence.get(itmp).m_x = jkeisan.suti_cut(inapex.get(itmp).m_x, 3, 1) ;
            AppexAirefrence.get(itmp).m_y = jkeisan.suti_cut(inapex.get(itmp).m_y, 3, 1) ;

            //構造物計算に対応　現在点のＺ構造
            AppexAirefrence.get(itmp).m_z = jkeisan.suti_cut(inapex.get(itmp).m_z, 3, 1) ;

            app2dindex.get(itmp).x = inapex.get(itmp).m_x;
            app2dindex.get(itmp).y = inapex.get(itmp).m_y;

            // The last vertex always leads back to vertex 0, whatever mode is, so its entry
            // describes the closing leg even for an open polyline.
            if(itmp < (lopcount-1)){
                data1.x1 = inapex.get(itmp).m_x;
                data1.y1 = inapex.get(itmp).m_y;

                //三次元構造物用
                data1.z1 = inapex.get(itmp).m_z;

                data1.x2 = inapex.get(itmp+1).m_x;
                data1.y2 = inapex.get(itmp+1).m_y;

                //三次元構造物用
                data1.z2 = inapex.get(itmp+1).m_z;
                //************
                //構造物の比高計算

                AppexAirefrence.get(itmp).m_hitaka = (inapex.get(itmp+1).m_z- inapex.get(itmp).m_z);
                AppexAirefrence.get(itmp).m_hitaka = jkeisan.suti_cut(AppexAirefrence.get(itmp).m_hitaka, 3, 1) ;

            }else{
                //最後の点は最初の点へ

                data1.x1 = inapex.get(itmp).m_x;
                data1.y1 = inapex.get(itmp).m_y;

                //三次元構造物用
                data1.z1 = inapex.get(itmp).m_z;

                data1.x2 = inapex.get(0).m_x;
                data1.y2 = inapex.get(0).m_y;

                //三次元構造物用
                data1.z2 = inapex.get(0).m_z;

                //************
                //構造物の比高計算
                AppexAirefrence.get(itmp).m_hitaka = (inapex.get(0).m_z- inapex.get(itmp).m_z);
                AppexAirefrence.get(itmp).m_hitaka = jkeisan.suti_cut(AppexAirefrence.get(itmp).m_hitaka, 3, 1) ;
            }

            //逆算前の始点・終点
            startx = data1.x1;
            starty = data1.y1;
            endx = data1.x2;
            endy = data1.y2;

            // jkeisan.yatyou_calEXCE2007 fills data1's houi, koutei, suihei and syakyori from the
            // two end points.
            jkeisan.yatyou_calEXCE2007( data1);

            // m_zihoku below is houi minus TestuchiHokuKaku with no wrap, so houi 10 and an offset
            // of 30 give -20.
            AppexAirefrence.get(itmp).m_houi = data1.houi;

            //**************************************
            //自北補正
            AppexAirefrence.get(itmp).m_zihoku = (data1.houi - TestuchiHokuKaku);

            AppexAirefrence.get(itmp).m_EntyokuKaku  = data1.koutei;
            AppexAirefrence.get(itmp).m_h_kyori = jkeisan.suti_cut(data1.suihei, 3, 1);
            AppexAirefrence.get(itmp).m_syakyori = jkeisan.suti_cut(data1.syakyori, 3, 1);

            jkeisan.kakudo_cal(startx, starty, endx, endy ) ;

            f1 = 0.0;

            //********************************
            //************
            data1_syakyori = Math.pow((endx - startx), 2.0) + Math.pow((endy - starty), 2.0);
            data1_syakyori = Math.sqrt(data1_syakyori);

            // The totals use this plane distance recomputed from the coordinates, not
            // data1.suihei.
            f1 =  jkeisan.suti_cut(data1_syakyori, 3, 1);

            // Mode 1 counts the closing leg; otherwise it is left out. Points (0,0), (3,0), (3,4)
            // have legs 3, 4 and 5, so the total is 7 for mode 0 and 12 for mode 1.
            if((mode == 1) || (itmp != (lopcount-1))) {
                outdata.m_totak_kyori = outdata.m_totak_kyori + f1;
                outdata.m_total_syakyori = outdata.m_total_syakyori + AppexAirefrence.get(itmp).m_syakyori;
            }
        }
        // Two or fewer points enclose no area; otherwise get_mensekitubo uses the unrounded plane
        // points and the result passes through suti_cut with 3 and mode 3.
        if(lopcount <= 2){
            outdata.m_menseki = 0 ;
        }else{
            outdata.m_menseki = jkeisan.get_mensekitubo(app2dindex);
            outdata.m_menseki = jkeisan.suti_cut(outdata.m_menseki, 3, 3);
        }
    }

    /**
     * Area in the chosen unit: m_strValue is the number alone, m_DirectmensekiValue the number
     * followed by m_typetitle.
     */
    public static class MensekiTypeResult
    {
        public String m_typetitle = "" ;    //a,ha,m2
        public String m_strValue = "";       //数値文字列
        public double m_value = 0.0;            //数値
        public String m_DirectmensekiValue = "";        //文字列（タイトルつき）
    }

    //******************************************************************************************
    /*  表示単位に合わせて表示数値を変える
    */
    public static MensekiTypeResult GetMensekiType(double m_value ) {

        int selno;
        MensekiTypeResult rv = new MensekiTypeResult();
        // 0 selects square meters, 1 ares (value/100) and any other setting hectares
        // (value/10000). Example: 12345.678 goes into suti_cut as 123.45678 for ares and as
        // 1.2345678 for hectares.
        selno = AppData.m_Configsys.GetPropInt("MensekiDispType");

        if (selno == 0) {
            rv.m_value = m_value;
            rv.m_typetitle = "㎡";
            rv.m_DirectmensekiValue = String.format("%.3f%s", rv.m_value, rv.m_typetitle);
            rv.m_strValue = String.format("%.3f", rv.m_value);

        } else if (selno == 1) {       // Ａｒ　アール
            rv.m_value = jkeisan.suti_cut((m_value / 100.0), 0, 1);

            rv.m_typetitle = "a";
            // The int cast is needed for %d and drops any fraction suti_cut leaves.
            rv.m_DirectmensekiValue = String.format("%d%s", (int) rv.m_value, rv.m_typetitle);
            rv.m_strValue = String.format("%d", (int) rv.m_value);

        } else            //  ha
        {
            rv.m_value = jkeisan.suti_cut((m_value / 10000.0), 3, 3);

            rv.m_typetitle = "ha";
            rv.m_DirectmensekiValue = String.format("%.3f%s", rv.m_value, rv.m_typetitle);
            rv.m_strValue = String.format("%.3f", rv.m_value);
        }
        return rv;
    }
    //******************************************************************************************

}
