/*
 * Builds a traverse report for a chain of survey points and measures how far the chain misses
 * closure. ConvertApexPointStruct or ConvertApexPointStructInterTable assemble the point list with
 * the table's start point first. MakePrinterDataArray2 turns each consecutive pair into a leg,
 * taking direction and distances from a JSearchHokoKyori lookup or computing them from
 * coordinates. RemakeLineData re-chains those legs from the first point, and the gap between
 * re-chained and given coordinates at the last leg yields the closure error heigousa and its ratio
 * to the total horizontal length, heigouhi; calingstop marks results that were not computed.
 */
package zallavan.aruq2017.cpscalculation;

import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsInpData;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JHokoKyori;

import java.util.ArrayList;

public class JHeigousaCal2018 {

    /**
     * Recomputes coordinates by walking the legs: point 0 keeps its given coordinates, and each
     * later point is the previous one plus the offset CpsInpData.OnOffsetOKSubset derives from leg
     * ik's azimuth, vertical angle and distances. idata must hold at least size-1 legs once the
     * closing slot is added; a closed ring of 4 points has 4 legs and 5 slots, so slot 4 receives
     * where the chain lands after the closing leg.
     */
    protected static ArrayList<ApexFOne> RemakeLineData(ArrayList<ApexFOne> apexori, ArrayList<JYPRINTER_DataDLL2013> idata, boolean fClose)
    {
        // Works on a deep copy so the overwritten coordinates never reach the caller's list.
        ArrayList<ApexFOne> apex = (ArrayList)cmCopyUtil.deepCopy(apexori);

        int loop;

        //閉合は fclose = TRUE
        //開放は fclose = false

        if(fClose != false){
            // Closed chains get an extra empty slot to hold the point reached by the closing leg;
            // without it the last leg would have nowhere to write.
            apex.add(new ApexFOne());
        }

        JHokoKyori ho = null;
        JDPointZ pz = null;

        loop = apex.size();

        // Forward order matters: each step reads apex[ik], which the previous step has just
        // written.
        for (int ik = 0; ik < loop-1; ik++)
        {
            ho = new JHokoKyori();

            ho.m_hoko       = idata.get(ik).houi;
            ho.m_kodo       = idata.get(ik).koutei;
            ho.m_sya_kyori  = idata.get(ik).syakyori;
            ho.m_s_kyori    = idata.get(ik).suihei;

            pz = CpsInpData.OnOffsetOKSubset(ho);

            //  次のApexの座標指定
            apex.get(ik+1).m_x = apex.get(ik).m_x + pz.x;
            apex.get(ik+1).m_y = apex.get(ik).m_y + pz.y;
            apex.get(ik+1).m_z = apex.get(ik).m_z + pz.z;
        }

        return apex;
    }

    //****************************************************************************************
    //  簡易システムのデータ構造を組み立てる
    public static ArrayList<ApexFOne> ConvertApexPointStruct(CpsTableAndroid TableAndroid, ArrayList<JDPointZ> Apexpoint)
    {
        // Element 0 is the table's start point object itself; element k takes its id from
        // m_pointArray[k-1] and its coordinates from Apexpoint[k], so Apexpoint[0]'s coordinates
        // are never read. m_pointArray needs at least Apexpoint.size()-1 entries, and an empty
        // Apexpoint gives an empty list.
        ArrayList<ApexFOne> refapex = new ArrayList<ApexFOne>();
        int loop = Apexpoint.size();

        ApexFOne TmpPoint;
        for(int ik=0; ik<loop;ik++){
            TmpPoint = new ApexFOne();
            if(ik == 0){
                refapex.add(TableAndroid.m_StartPoint);
            }else{
                TmpPoint.m_id = TableAndroid.m_pointArray.get(ik-1).m_MokuID;
                TmpPoint.m_x = Apexpoint.get(ik).x;
                TmpPoint.m_y = Apexpoint.get(ik).y;
                TmpPoint.m_z = Apexpoint.get(ik).z;
                refapex.add(TmpPoint);
            }
        }

        return refapex;
    }

    /**
     * 目的点IDから図形のApexを取得して集を新しく再作成する
     * @param TableAndroid 始点と目的点の表
     * @param oj 図形データ
     */
    public static ArrayList<ApexFOne> ConvertApexPointStructInterTable(CpsTableAndroid TableAndroid,  IOJZukeiContent oj )
    {
        // Target ids that GetApexFromBspstring cannot resolve are skipped, so the list can be
        // shorter than m_pointArray.size()+1 and later points shift down.
        ArrayList<ApexFOne> refapex = new ArrayList<ApexFOne>();
        ApexFOne peek_apex1 = null;

        int loop = TableAndroid.m_pointArray.size()+1;

        for(int ik=0; ik<loop;ik++){
            if(ik == 0 ){
                refapex.add(TableAndroid.m_StartPoint);
            }else{
                String mokuid = TableAndroid.m_pointArray.get(ik-1).m_MokuID;

                peek_apex1 = oj.GetApexFromBspstring(mokuid);
                if(peek_apex1 != null){
                    refapex.add(peek_apex1);
                }
            }
        }
        return refapex;
    }

    /**
     *
     * @param inp Point data
     * @param fClose 閉合は true
     * @param SearchHok 方向距離の検索
     * @return
     */
    public static JYPRINTER_DataControlDLL2013 MakePrinterDataArray2
            (ArrayList<ApexFOne> inp, boolean fClose, JSearchHokoKyori SearchHok )
    {
        // One JYPRINTER_DataDLL2013 is added to data per leg; the totals start at zero from the
        // constructor.
        JYPRINTER_DataControlDLL2013 MyData = new JYPRINTER_DataControlDLL2013();
        MyData.calingstop = false;

        int loop2 = inp.size();

        //閉合は fclose = TRUE
        //開放は fclose = false

        int loop3 = 0;
        loop3 = loop2;
        // Open chains have one leg fewer than points; closed chains add the leg from the last
        // point back to the first. For 4 points: 4 legs closed, 3 open.
        if(fClose != true){
            loop3 = loop3 -1;
        }

        int jname = 0;
        for(jname=0; jname<loop3;jname++)
        {
            JYPRINTER_DataDLL2013 jtd = new JYPRINTER_DataDLL2013();
            MyData.data.add(jtd);
        }
        int ik = 0;
        ik = 0;
        // loop3 holds the point count again and is the bound passed to jbase.AutoLoop; the leg
        // count is read from MyData.data.size() instead.
        loop3 = loop2;

        for(ik=0; ik<MyData.data.size();ik++)
        {
            //最後の次の点は一番最初の点
            String MokutenName = inp.get(ik).m_id;
            // jbase.AutoLoop with the point count lets the index after the last point address the
            // first one on the closing leg.
            String NextMokutenName = inp.get(  jbase.AutoLoop((ik+1),  loop3) ).m_id;

            MyData.data.get(ik).kakukyoriKotei = 0;

            MyData.data.get(ik).kikaiten = MokutenName;

            MyData.data.get(ik).mokuten = NextMokutenName;

            //  目的点名から,その方向距離を取得
            JHokoKyori ho = null;
            // Argument order is target then instrument, matching JSearchHokoKyori's key order; a
            // stored reverse leg is accepted there too.
            ho =  SearchHok.SearchHokoKyori(NextMokutenName, MokutenName);
            if(ho != null){
                double dhoko = ho.m_hoko;
                double dkodo = ho.m_kodo;
                double dsyakyori  = ho.m_sya_kyori;
                double dsuihei  = ho.m_s_kyori;

                MyData.data.get(ik).houi = dhoko;
                MyData.data.get(ik).koutei = dkodo;
                MyData.data.get(ik).syakyori = dsyakyori;
                MyData.data.get(ik).suihei = dsuihei;
            }else{
                //  システムが側点が簡易データにない場合には、; 強制的に自身で距離計算

                ho = CpsInpData.yatyou_cal(  inp.get(ik).m_x,
                                inp.get(ik).m_y,
                                inp.get(ik).m_z,

                                inp.get(  jbase.AutoLoop((ik+1),  loop3) ).m_x,
                                inp.get(  jbase.AutoLoop((ik+1),  loop3) ).m_y,
                                inp.get(  jbase.AutoLoop((ik+1),  loop3) ).m_z
                );
                // These values come from the coordinates of this point and the next, so they do
                // not depend on the lookup's contents.
                double dhoko = ho.m_hoko;
                double dkodo = ho.m_kodo;
                double dsyakyori  = ho.m_sya_kyori;
                double dsuihei  = ho.m_s_kyori;

                MyData.data.get(ik).houi = dhoko;
                MyData.data.get(ik).koutei = dkodo;
                MyData.data.get(ik).syakyori = dsyakyori;
                MyData.data.get(ik).suihei = dsuihei;
            }
        }

        //************************************
        //方向距離から座標を再計算

        ArrayList<ApexFOne> lineData  = RemakeLineData (inp, MyData.data, fClose);

        //************************************
        int luplop = lineData.size();
        // lineData index ik is the end point of leg ik-1, so index 0, the unchanged first point,
        // is skipped.
        for(ik=1; ik<luplop; ik++)
        {
            MyData.data.get(ik-1).cal_x = lineData.get(ik).m_x;
            MyData.data.get(ik-1).cal_y = lineData.get(ik).m_y;
            MyData.data.get(ik-1).cal_z = lineData.get(ik).m_z;

            // cal_* and now_* pass through jkeisan.suti_cut with the same arguments, so both sets
            // are compared on equal terms.
            MyData.data.get(ik-1).cal_x = jkeisan.suti_cut( MyData.data.get(ik-1).cal_x, 6, 1);
            MyData.data.get(ik-1).cal_y = jkeisan.suti_cut( MyData.data.get(ik-1).cal_y, 6, 1);
            MyData.data.get(ik-1).cal_z = jkeisan.suti_cut( MyData.data.get(ik-1).cal_z, 6, 1);

        }

        for(ik=0; ik<MyData.data.size();ik++)
        {
            // now_* is the given coordinate of the leg's end point, the counterpart of cal_*.
            double dlocx_cad = inp.get( jbase.AutoLoop(ik+1,  loop3) ).m_x;
            double dlocy_cad = inp.get( jbase.AutoLoop(ik+1,  loop3) ).m_y;

            dlocx_cad = jkeisan.suti_cut( dlocx_cad, 6, 1);
            dlocy_cad = jkeisan.suti_cut( dlocy_cad, 6, 1);

            MyData.data.get(ik).now_x = dlocx_cad;
            MyData.data.get(ik).now_y = dlocy_cad;

            double sta_z = inp.get( jbase.AutoLoop(ik+1,  loop3) ).m_z;
            sta_z = jkeisan.suti_cut( sta_z, 6, 1);
            MyData.data.get(ik).now_z = sta_z;
        }
        loop3 = MyData.data.size();

        //    ****************************************
        if(MyData.calingstop != true){
            // Closure error at the last leg, given minus re-chained; for a closed chain that leg
            // ends at point 0, so this is how far the traverse misses its start. With no legs,
            // data.get(-1) throws IndexOutOfBoundsException.
            MyData.x_gosa_tl = MyData.data.get( MyData.data.size()-1 ).now_x - MyData.data.get( MyData.data.size()-1 ).cal_x;
            MyData.y_gosa_tl = MyData.data.get( MyData.data.size()-1 ).now_y - MyData.data.get( MyData.data.size()-1 ).cal_y;
        }

        loop2 = MyData.data.size();

        //    ****************************************
        //１点の場合に対応

        if(MyData.calingstop != true){
            MyData.suihei_tl = 0;

            int ik3 = 0;
            // A zero total sets calingstop, so the ratio below is never divided by zero and
            // heigousa stays 0.
            for(ik3=0; ik3<loop2; ik3++){
                MyData.suihei_tl = MyData.suihei_tl + MyData.data.get(ik3).suihei;
            }

            if(MyData.suihei_tl == 0){
                MyData.calingstop = true;
            }
        }

        //***************************************************************************************************
        //***************************************************************************************************
        //***************************************************************************************************
        if(MyData.calingstop != true){
            // The sign flip makes the error re-chained minus given; heigousa is unchanged by it.
            MyData.x_gosa_tl = MyData.x_gosa_tl * (-1.0);
            MyData.y_gosa_tl = MyData.y_gosa_tl * (-1.0);

            // Example: errors 0.03 and -0.04 give heigousa 0.05; with suihei_tl 100, heigouhi is
            // 0.0005.
            MyData.heigousa = Math.sqrt(Math.pow(MyData.x_gosa_tl,2.0)+ Math.pow(MyData.y_gosa_tl,2.0));
            MyData.heigousa = MyData.heigousa;

            // Errors below 0.001, or equal to it by jkeisan.EQ, count as closed and give a ratio
            // of 0.
            if(Math.abs(MyData.heigousa) < 0.001 || jkeisan.EQ(MyData.heigousa,0.001))
            {
                MyData.heigouhi = 0.0;
            }else{
                MyData.heigouhi = MyData.heigousa/MyData.suihei_tl;
            }
        }
        //***************************************************************************************************
        //***************************************************************************************************
        //***************************************************************************************************

        return MyData;
    }

    //  Internal Class
    public static class JYPRINTER_DataDLL2013 {

        /**
         * kikaiten is the leg's start (instrument) point and mokuten its end (target) point.
         */
        public String mokuten;
        public String kikaiten;

        //Self
        public double cal_x;
        public double cal_y;
        public double cal_z;

        //NextOrBack
        public double now_x;
        public double now_y;
        public double now_z;

        /**
         * MakePrinterDataArray2 sets this to 0 for every leg.
         */
        public int kakukyoriKotei;

        //方向、高低、機会点から目的点を見た角度
        public double houi;             //compass roze
        public double koutei;
        public double syakyori;
        /**
         * Horizontal lengths are summed into suihei_tl for the closure ratio.
         */
        public double suihei;
    }

    /**
     * Holds the legs and closure results of one MakePrinterDataArray2 run; values other than data
     * mean something only while calingstop is false.
     */
    public static class JYPRINTER_DataControlDLL2013 {

        public JYPRINTER_DataControlDLL2013(){
            // Field initializers run before the constructor body, so data already exists when Free
            // clears it.
            Free();
        }

        /**
         * Resets every total to zero and calingstop to false, and empties the leg list.
         */
        void Free()
        {
            x_gosa_tl = 0;
            y_gosa_tl = 0;
            suihei_tl = 0;

            heigousa = 0;
            heigouhi = 0;

            calingstop = false;

            data.clear();
        }

        public ArrayList<JYPRINTER_DataDLL2013> data = new ArrayList<JYPRINTER_DataDLL2013>();

        /**
         * heigouhi is heigousa divided by suihei_tl, or 0 when heigousa is under 0.001.
         */
        public double heigouhi;
        public double heigousa;
        //*******************************
        public double x_gosa_tl;
        public double y_gosa_tl;
        public double suihei_tl;        //total
        public boolean calingstop;     //計算中止

    }

}
