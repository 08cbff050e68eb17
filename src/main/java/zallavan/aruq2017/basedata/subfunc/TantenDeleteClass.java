/*
 * Removes duplicate single-apex shapes from iojz.m_ZData, where shapes are grouped by a shared
 * apex m_id. There are four variants. Two of them collect ids by walking JXC.GetPointIndexa and
 * then look each id up with KusizasiKensaku. One groups shapes by the id of their first apex. One
 * builds a full id index with AllApexSeacher, which also checks that every occurrence of an id has
 * the same coordinates. Shapes are first marked through m_DrawLookingFlag or
 * m_zokusei.m_deleteFlag, then swept from the end of m_ZData towards the start, so each removal
 * leaves the indices still to be visited unchanged.
 */
package zallavan.aruq2017.basedata.subfunc;

import android.app.Activity;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JInteger;

import java.util.ArrayList;
import java.util.HashMap;

public class TantenDeleteClass {

    /**
     * For each first-apex id, takes the matches from KusizasiKensaku and removes the matched apex
     * from every single-apex shape except the first match. A shape left with no apexes is dropped
     * from m_ZData.
     */
    static public void saitekika_TantenSynchroDel(IOJZukeiContent iojz){
        long kaisisecond= SYSTEMTIME.getTimeInMillis();
        IOJZukeiContent.JTanetnContentsControl JXC=new IOJZukeiContent.JTanetnContentsControl(iojz);
        HashMap<String,String> hhs=new HashMap<>();
        int loopindex=0;
        // Index 0, 1, 2… is passed until GetPointIndexa returns null. newloopzi receives a second
        // output that this method does not read.
        while(true){
            JInteger newloopzi=new JInteger();
            JZukeiContent newzuke=JXC.GetPointIndexa(loopindex++,newloopzi);
            if (newzuke==null)break;
            // The map serves only as a set, so an id shared by several shapes is searched once.
            hhs.put(newzuke.m_apexfarray.get(0).m_id,"");
        }
        ArrayList<jbase.HshmapResult> hashresultlist=jbase.HashMapToStringsOfAll(hhs);
        int hashresultlistsize=hashresultlist.size();
        for(int hashresultlisti=0;hashresultlisti<hashresultlistsize;hashresultlisti++){
            ArrayList<IOJZukeiContent.ZukeiModoriIndex> zukemodoriindex=iojz.KusizasiKensaku(hashresultlist.get(hashresultlisti).m_key);
            if(zukemodoriindex.size()>1){
                // Runs from the last match down to index 1 and never visits match 0, so the first
                // occurrence survives. With 3 matches, indices 2 and 1 are examined.
                for(int xzukemodoriindex=zukemodoriindex.size()-1;xzukemodoriindex!=0;xzukemodoriindex--){
                    if(iojz.m_ZData.get(zukemodoriindex.get(xzukemodoriindex).m_zukeIndex).m_apexfarray.size()<=1){
                        try {
                            // The (int) cast selects List.remove(int index) rather than
                            // remove(Object).
                            iojz.m_ZData.get(zukemodoriindex.get(xzukemodoriindex).m_zukeIndex).m_apexfarray.remove((int) zukemodoriindex.get(xzukemodoriindex).m_apexIndex);
                            if(iojz.m_ZData.get(zukemodoriindex.get(xzukemodoriindex).m_zukeIndex).m_apexfarray.size()==0)iojz.m_ZData.remove(zukemodoriindex.get(xzukemodoriindex).m_zukeIndex);
                        }catch (Throwable tw){}
                    }
                }
            }
        }
        // Elapsed milliseconds are converted to seconds, so 1234 ms is formatted as 1.234.
        double deltatime=((double)(SYSTEMTIME.getTimeInMillis()-kaisisecond))/1000.0;
        StringBuilder sb=new StringBuilder();
        sb.append("saitekika_TantenSynchroDelタイムa:"+String.format("%.3f秒\n",deltatime));
        if(AppData.GetDebugMode())AppData.SCH2(sb.toString());
    }



    /**
     * Same goal as the previous method, done with one hash grouping instead of a search per id.
     * Shapes are grouped by first-apex id, every shape after the first in a group is flagged, and
     * then flagged single-apex shapes are removed.
     */
    static public void saitekika_TantenSynchroDelHS(IOJZukeiContent iojz){
        try {
            long kaisisecond = SYSTEMTIME.getTimeInMillis();
            IOJZukeiContent.JTanetnContentsControl JXC = new IOJZukeiContent.JTanetnContentsControl(iojz);
            HashMap<String, ArrayList<JZukeiContent>> hhs = new HashMap<>(65536);
            int loopindex = 0;
            while (true) {
                JInteger newloopzi = new JInteger();
                JZukeiContent newzuke = JXC.GetPointIndexa(loopindex++, newloopzi);
                if (newzuke == null) break;
                // The flag is cleared before grouping so that marks left by an earlier pass do not
                // cause deletions.
                newzuke.m_DrawLookingFlag = false;//フラグの初期化
                // Shapes with the same first-apex id are collected into one list, in the order
                // GetPointIndexa returns them.
                ArrayList<JZukeiContent> newlist = hhs.get(newzuke.m_apexfarray.get(0).m_id);
                if (newlist != null) {
                    newlist.add(newzuke);
                    hhs.put(newzuke.m_apexfarray.get(0).m_id, newlist);
                } else {
                    ArrayList<JZukeiContent> newlist2 = new ArrayList<>(8);
                    newlist2.add(newzuke);
                    hhs.put(newzuke.m_apexfarray.get(0).m_id, newlist2);
                }
            }
            for (String key : hhs.keySet()) {
                ArrayList<JZukeiContent> zukemodoriindex = hhs.get(key);
                // A group of one has nothing to discard. For a group of 3, only elements 1 and 2
                // are flagged.
                if (zukemodoriindex.size() <= 1) continue;
                for (int xzukemodoriindex = 1; xzukemodoriindex < zukemodoriindex.size(); xzukemodoriindex++) {
                    zukemodoriindex.get(xzukemodoriindex).m_DrawLookingFlag = true;//２個目以降フラグを立てる
                }
            }
            // The sweep runs over the list returned by AppData2.GetZukeidata(0), not over the iojz
            // argument.
            IOJZukeiContent mainiojz = AppData2.GetZukeidata(0);
            int tecount = 0;
            for (int allzuki = mainiojz.m_ZData.size() - 1; allzuki != -1; allzuki--) {
                // Only single-apex shapes are removed; a flagged shape with two or more apexes
                // stays.
                if (mainiojz.m_ZData.get(allzuki).m_apexfarray.size() != 1) continue;
                if (mainiojz.m_ZData.get(allzuki).m_DrawLookingFlag == false) continue;
                mainiojz.m_ZData.remove(allzuki);
                tecount++;
            }
            double deltatime = ((double) (SYSTEMTIME.getTimeInMillis() - kaisisecond)) / 1000.0;
            StringBuilder sb = new StringBuilder();
            sb.append("saitekika_TantenSynchroDelタイムb:" + String.format("%.3f秒(個数 %d)\n", deltatime, tecount));
            if (AppData.GetDebugMode()) AppData.SCH2(sb.toString());
        }catch (Throwable tw){
            AppData.SCH2(tw.toString());

        }
    }



    /**
     * Within each id group that mixes single-apex and multi-apex shapes, marks every single-apex
     * shape through m_deleteFlag and then deletes all marked shapes. A group made only of
     * single-apex shapes is left untouched.
     */
    static public void saitekika_TantenSynchroDelTC(IOJZukeiContent iojz){
        IOJZukeiContent.JTanetnContentsControl JXC=new IOJZukeiContent.JTanetnContentsControl(iojz);
        HashMap<String,String> hhs=new HashMap<>();
        int loopindex=0;
        while(true){
            JInteger newloopzi=new JInteger();
            JZukeiContent newzuke=JXC.GetPointIndexa(loopindex++,newloopzi);
            if (newzuke==null)break;
            hhs.put(newzuke.m_apexfarray.get(0).m_id,"");
        }
        ArrayList<jbase.HshmapResult> hashresultlist=jbase.HashMapToStringsOfAll(hhs);
        int hashresultlistsize=hashresultlist.size();
        for(int hashresultlisti=0;hashresultlisti<hashresultlistsize;hashresultlisti++){
            ArrayList<IOJZukeiContent.ZukeiModoriIndex> zukemodoriindex=iojz.KusizasiKensaku(hashresultlist.get(hashresultlisti).m_key);
            if(zukemodoriindex.size()>1){
                int zukemodoriindexsize=zukemodoriindex.size();
                boolean cmflag=false;
                for(int freeloopi=0;freeloopi<zukemodoriindexsize;freeloopi++){
                    // cmflag becomes true if any match belongs to a shape with more than one apex.
                    if(iojz.m_ZData.get(zukemodoriindex.get(freeloopi).m_zukeIndex).m_apexfarray.size()>1)cmflag=true;
                }
                if(cmflag){
                    for(int freeloopi=0;freeloopi<zukemodoriindexsize;freeloopi++){
                        // For example, if an id occurs in one two-apex shape and two single-apex
                        // shapes, both single-apex shapes are marked.
                        if(iojz.m_ZData.get(zukemodoriindex.get(freeloopi).m_zukeIndex).m_apexfarray.size()==1){
                            iojz.m_ZData.get(zukemodoriindex.get(freeloopi).m_zukeIndex).m_zokusei.m_deleteFlag=true;
                        }
                    }
                }
            }
        }
        /////////////////ゴミ除去
        for(int freeloopi=iojz.m_ZData.size()-1;freeloopi!=-1;freeloopi--){
            // The sweep removes every shape whose m_deleteFlag is set, including shapes marked
            // before this call.
            if(iojz.m_ZData.get(freeloopi).m_zokusei.m_deleteFlag)iojz.m_ZData.remove(freeloopi);
        }
        ///////////////////////////ゴミ除去
    }


    /**
     * Returns the number of distinct apex ids, or -1 when an id appears with differing coordinates
     * or an exception occurs. In the failure case the messages are in errorstring and, if context
     * is non-null, shown in a dialog.
     */
    static public int saitekika_TantenSynchroDelTCHS(Activity context, IOJZukeiContent iojz, StringBuilder errorstring){
        try {
            long kaisisecond = SYSTEMTIME.getTimeInMillis();
            int totalntenSize=0;
            AllApexSeacher rootOneSeacher=new AllApexSeacher();
            if(rootOneSeacher.UnionSearchTotalTantenDel(iojz,errorstring)==false){
                AppData.SCH2(errorstring.toString());
                if(errorstring.length()<256){
                }else{
                    // Keeps the first 255 characters for the dialog. Reassigning the parameter
                    // does not change the caller's builder.
                    errorstring=new StringBuilder(errorstring.substring(0,256-1));
                }
                if(context != null)JAlertDialog2.showHai(context,"error",errorstring.toString());
                return -1;
            }
            // Counted from the index before any removal, so the return value reflects the data as
            // it arrived.
            totalntenSize=rootOneSeacher.m_ApexFOneHasmap.size();
            for(String os:rootOneSeacher.m_ApexFOneHasmap.keySet()){
                OneSearchAllApexSeacher ospoint=rootOneSeacher.m_ApexFOneHasmap.get(os);
                boolean ComplicationsFlag = false;//複雑なフラグ分離処理がある場合(一点の可能性含む)
                int ospointreIndexessize = ospoint.m_reIndexes.size();
                for (int freeloopi = 0; freeloopi < ospointreIndexessize; freeloopi++) {
                    // A group counts as complicated as soon as one of its shapes has several
                    // apexes.
                    if (iojz.m_ZData.get(ospoint.m_reIndexes.get(freeloopi)).m_apexfarray.size() > 1)//複数頂点の時
                        ComplicationsFlag = true;
                }
                if (ComplicationsFlag == false) {
                    // All shapes in the group are single-apex, so the first index in m_reIndexes
                    // is kept and the rest are flagged. Indices 1, 2 of a three-entry group are
                    // flagged.
                    for (int freeloopi = 1; freeloopi < ospointreIndexessize; freeloopi++)
                        iojz.m_ZData.get(ospoint.m_reIndexes.get(freeloopi)).m_DrawLookingFlag = true;//２つ以上ある場合は２個目以降全部消す。(頂点１個の場合のみ)
                } else {
                    for (int freeloopi = 0; freeloopi < ospointreIndexessize; freeloopi++) {
                        // In a mixed group every single-apex shape is flagged, including the
                        // first, while multi-apex shapes stay.
                        if (iojz.m_ZData.get(ospoint.m_reIndexes.get(freeloopi)).m_apexfarray.size() == 1)//混在時には点線は消す。
                            iojz.m_ZData.get(ospoint.m_reIndexes.get(freeloopi)).m_DrawLookingFlag = true;
                    }
                }
            }
            int syoriCount = 0;
            // UnionSearchTotalTantenDel cleared every shape's flag, so only flags set above cause
            // removal here, whatever the apex count.
            for (int allzuki = iojz.m_ZData.size() - 1; allzuki != -1; allzuki--) {
                if (iojz.m_ZData.get(allzuki).m_DrawLookingFlag == false) continue;
                iojz.m_ZData.remove(allzuki);
                syoriCount++;
            }
            double deltatime = ((double) (SYSTEMTIME.getTimeInMillis() - kaisisecond)) / 1000.0;
            StringBuilder sb = new StringBuilder();
            sb.append("saitekika_TantenSynchroDelタイムc:" + String.format("%.3f秒(個数 %d)\n", deltatime, syoriCount));
            // Logged through SCH2DT without the debug-mode check used by the other variants.
            AppData.SCH2DT(sb.toString());
            return totalntenSize;
        }catch (Throwable tw){
            AppData.SCH2(tw.toString());
            return -1;
        }
    }


    /**
     * Applies the mixed-group rule of saitekika_TantenSynchroDelTC to the single id touchapexid.
     * Marking and the sweep run only when the id has more than one match.
     */
    static public void saitekika_TantenSynchroUppuerLine(IOJZukeiContent iojz,String touchapexid){
        ArrayList<IOJZukeiContent.ZukeiModoriIndex> zukemodoriindex=iojz.KusizasiKensaku(touchapexid);
        if(zukemodoriindex.size()>1){
            int zukemodoriindexsize=zukemodoriindex.size();
            boolean cmflag=false;
            for(int freeloopi=0;freeloopi<zukemodoriindexsize;freeloopi++){
                if(iojz.m_ZData.get(zukemodoriindex.get(freeloopi).m_zukeIndex).m_apexfarray.size()>1)cmflag=true;
            }
            if(cmflag){
                for(int freeloopi=0;freeloopi<zukemodoriindexsize;freeloopi++){
                    if(iojz.m_ZData.get(zukemodoriindex.get(freeloopi).m_zukeIndex).m_apexfarray.size()==1){
                        iojz.m_ZData.get(zukemodoriindex.get(freeloopi).m_zukeIndex).m_zokusei.m_deleteFlag=true;
                    }
                }
            }
            /////////////////ゴミ除去
            for(int freeloopi=iojz.m_ZData.size()-1;freeloopi!=-1;freeloopi--){
                if(iojz.m_ZData.get(freeloopi).m_zokusei.m_deleteFlag)iojz.m_ZData.remove(freeloopi);
            }
            ///////////////////////////ゴミ除去
        }
    }

    /**
     * Holds the coordinates of the first occurrence of one apex id and the m_ZData indices of the
     * shapes containing it. The MAX_VALUE defaults are overwritten as soon as an entry is created.
     */
    static public class OneSearchAllApexSeacher{
        double m_x2=Double.MAX_VALUE;
        double m_y2=Double.MAX_VALUE;
        double m_z2=Double.MAX_VALUE;
        /**
         * Filled by a forward scan, so indices are ascending. There is one entry per occurrence,
         * so a shape that holds the id twice appears twice.
         */
        public ArrayList<Integer> m_reIndexes =new ArrayList<Integer>(8);
    }
    static class AllApexSeacher{

        /**
         * Both fields are null until UnionSearchTotalTantenDel runs, and each call replaces them.
         */
        HashMap<String, OneSearchAllApexSeacher> m_ApexFOneHasmap =null;
        ArrayList<ApexFOne> m_errData =null;

        public boolean UnionSearchTotalTantenDel(IOJZukeiContent iojz, StringBuilder errorstring) {
            m_ApexFOneHasmap=new HashMap<String, OneSearchAllApexSeacher>(65536);
            m_errData =new ArrayList<ApexFOne>();
            try{
                int ZDataSize=iojz.m_ZData.size();
                boolean rtn=true;
                for(int freeloopj=0;freeloopj<ZDataSize;freeloopj++){
                    // Every shape's flag is reset here, which saitekika_TantenSynchroDelTCHS
                    // relies on before it sets its own marks.
                    iojz.m_ZData.get(freeloopj).m_DrawLookingFlag=false;
                    int m_apexfarraysize= iojz.m_ZData.get(freeloopj).m_apexfarray.size();
                    for(int freelooptensyuuhai=0;freelooptensyuuhai<m_apexfarraysize;freelooptensyuuhai++){
                        ApexFOne otm= iojz.m_ZData.get(freeloopj).m_apexfarray.get(freelooptensyuuhai);
                        OneSearchAllApexSeacher ppoint=m_ApexFOneHasmap.get(otm.m_id);
                        if(ppoint==null){
                            OneSearchAllApexSeacher otms=new OneSearchAllApexSeacher();
                            otms.m_x2 = otm.m_x;
                            otms.m_y2 = otm.m_y;
                            otms.m_z2 = otm.m_z;
                            otms.m_reIndexes.add(freeloopj);
                            m_ApexFOneHasmap.put(otm.m_id,otms);
                        }else{
                            // Each axis is compared with jkeisan.EQ against the coordinates stored
                            // for the first occurrence.
                            if(jkeisan.EQ(ppoint.m_x2,otm.m_x)&&jkeisan.EQ(ppoint.m_y2,otm.m_y)&&jkeisan.EQ(ppoint.m_z2,otm.m_z)){
                                ppoint.m_reIndexes.add(freeloopj);
                            }else{
                                // Scanning continues after a conflict, so every conflicting
                                // occurrence is appended and collected in m_errData.
                                if(errorstring!=null)errorstring.append(String.format("頂点ID[%s]が違う座標で発生(%.3f,%.3f,%.3f)",otm.m_id,otm.m_x,otm.m_y,otm.m_z));
                                m_errData.add(otm);
                                rtn=false;
                            }
                        }
                    }
                }
                // False if at least one coordinate conflict was found, even though the index is
                // still complete.
                return rtn;
            }catch (Throwable tw){
                AppData.SCH2(tw.toString());
                return false;
            }
        }
    }



}
