/*
 * Keeps a CpsTableAndroid and edits its m_pointArray, recomputing the world coordinates after each
 * change. Insert and update build a CpsInpDataEdit from a JCompassPageStruct, and delete removes
 * one by index; all three then call RecalTigerSup. RecalTigerSup runs FullZahyoClear and then sets
 * each point's m_FullZahyo to its machine point's coordinates plus an offset vector from its
 * m_hoko, m_kodo and m_syakyori. The backup methods store a starting point in m_startpoint.
 */
package zallavan.aruq2017.cpscalculation;

import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsInpData;
import zallavan.aruq2017.basedata.CpsInpDataEdit;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.primitive.JHokoKyori;

import java.util.ArrayList;

/**
 * テーブルの測点を編集するたびに世界座標を再計算する
 *
 */

public class FullArrayRemaker{

    //世界座標の起点
    JDPointZ m_startpoint = null;
    //演算ターゲット
    CpsTableAndroid m_BackupTable = null;


    //コンストラクタ
    public FullArrayRemaker( CpsTableAndroid subjectTable ){
        //演算ターゲット
        m_BackupTable = subjectTable;
    }



    //------------------------------------------------------------------------------

    //世界座標の起点を保存する
    public boolean FullArrayHokoKyoriBackup(ApexFOne i_startpoint , ArrayList<CpsInpDataEdit> i_copyBasePnt ) {

        // Copies the start point's x, y and z into a JDPointZ; the StringBuilder passed on is new
        // and is never returned, so any text put into it is dropped.
        return FullArrayHokoKyoriBackupJDZ2(new JDPointZ(i_startpoint.m_x, i_startpoint.m_y, i_startpoint.m_z), i_copyBasePnt , new StringBuilder() );
    }

    //世界座標の起点を保存する
    public boolean FullArrayHokoKyoriBackupJDZ2(JDPointZ i_startpoint, ArrayList<CpsInpDataEdit> i_copyBasePnt, StringBuilder errorOUT ) {

        // A new JDPointZ is stored, so later changes to the caller's i_startpoint do not reach
        // m_startpoint.
        m_startpoint = new JDPointZ(i_startpoint.x, i_startpoint.y, i_startpoint.z);

        return true;
    }
    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------
    public boolean RecalFullZahyoInsert(int inedxNo , JCompassPageStruct AddCompassPage,StringBuilder StrOut){

        // Copies the page fields into a new record that is inserted at inedxNo, which must lie
        // between 0 and the current size or ArrayList.add throws; nothing here catches that.
        CpsInpDataEdit newMainRecordput = new CpsInpDataEdit();
        newMainRecordput.m_kikaiName = AddCompassPage.m_kikaiten;
        newMainRecordput.m_MokuName = AddCompassPage.m_mokuhyouten;
        newMainRecordput.m_RecordMode = AddCompassPage.m_spinnerMode;
        // The page's attribute list is stored by reference, unlike in RecalFullZahyoUpdate;
        // JCompassPageStruct.clear gives the page a new list, so clearing the page afterwards
        // leaves this record's attributes intact.
        newMainRecordput.m_zokusei = AddCompassPage.m_zokuseiArrays;
        newMainRecordput.m_kuiID = AddCompassPage.m_kuisyuID;
        // m_MokuID is set only when the page has an end point; otherwise the record keeps its
        // default.
        if ( AddCompassPage.m_EndPoint != null ) {
            newMainRecordput.m_MokuID = AddCompassPage.m_EndPoint.m_id;
        }
        // Coordinates start at zero, and RecalTigerSup fills them in for points whose machine
        // point resolves.
        newMainRecordput.m_FullZahyo.z =
                newMainRecordput.m_FullZahyo.y
                        = newMainRecordput.m_FullZahyo.x = 0.0;

        newMainRecordput.m_hoko = AddCompassPage.m_houi;
        newMainRecordput.m_kodo = AddCompassPage.m_kodo;
        newMainRecordput.m_syakyori = AddCompassPage.m_syakyori;

        m_BackupTable.m_pointArray.add(inedxNo, newMainRecordput);

        return RecalTigerSup(StrOut);
    }
    //------------------------------------------------------------------------------
    public boolean RecalFullZahyoUpdate(int inedxNo , JCompassPageStruct AddCompassPage,StringBuilder StrOut){

        CpsInpDataEdit newMainRecordput = new CpsInpDataEdit();
        newMainRecordput.m_kikaiName = AddCompassPage.m_kikaiten;
        newMainRecordput.m_MokuName = AddCompassPage.m_mokuhyouten;
        newMainRecordput.m_RecordMode = AddCompassPage.m_spinnerMode;
        newMainRecordput.m_zokusei = (ArrayList<String>) cmCopyUtil.deepCopy(AddCompassPage.m_zokuseiArrays);
        newMainRecordput.m_kuiID = AddCompassPage.m_kuisyuID;
        newMainRecordput.m_FullZahyo.z =
                        newMainRecordput.m_FullZahyo.y
                        = newMainRecordput.m_FullZahyo.x = 0.0;

        if ( AddCompassPage.m_EndPoint != null ) {
            newMainRecordput.m_MokuID = AddCompassPage.m_EndPoint.m_id;
        }
        newMainRecordput.m_hoko = AddCompassPage.m_houi;
        newMainRecordput.m_kodo = AddCompassPage.m_kodo;
        newMainRecordput.m_syakyori = AddCompassPage.m_syakyori;

        //-1のときは末尾に追加する
        if ( inedxNo == -1 ){
            m_BackupTable.m_pointArray.add(newMainRecordput);
        }
        else {
            m_BackupTable.m_pointArray.set(inedxNo , newMainRecordput);
        }

        return RecalTigerSup(StrOut);
    }
    //------------------------------------------------------------------------------
    public boolean RecalFullZahyoDeleteRecord(int inedxNo , StringBuilder StrOut){

        // The int overload removes by position, and the recalculation then runs on the shortened
        // list.
        m_BackupTable.m_pointArray.remove(inedxNo);
        return RecalTigerSup(StrOut);
    }
    public boolean RecalTigerSup(StringBuilder StrOut){

        // StrOut is emptied, and nothing is added to it afterwards.
        StrOut.setLength(0);

        // FullZahyoClear runs before the loop; points skipped at the Double.MAX_VALUE check are
        // not written again here, so they keep whatever it leaves.
        m_BackupTable.FullZahyoClear();

        int i = 0;
        int arraycnt = m_BackupTable.m_pointArray.size();
        for ( ; i < arraycnt ; i++ ) {
            //該当する機械データを検索する
            String kikainame = m_BackupTable.m_pointArray.get(i).m_kikaiName;

            // GetKikaiZahyo looks up the point's machine point by name; an x of Double.MAX_VALUE
            // marks a name it could not resolve, and those points are skipped.
            JDPointZ opzahyo = m_BackupTable.GetKikaiZahyo(true, kikainame);
            if (opzahyo.x == Double.MAX_VALUE) {
                continue;
            }

            JHokoKyori zsOffsetKyori = new JHokoKyori();
            zsOffsetKyori.m_hoko = m_BackupTable.m_pointArray.get(i).m_hoko;
            zsOffsetKyori.m_kodo = m_BackupTable.m_pointArray.get(i).m_kodo;
            zsOffsetKyori.m_sya_kyori = m_BackupTable.m_pointArray.get(i).m_syakyori;

            //木杭へのベクトル
            JDPointZ MokuKuiBackBectol = CpsInpData.OnOffsetOKSubset(zsOffsetKyori);

            // World coordinates are the machine point plus the offset vector: (100, 200, 10) with
            // a vector of (3, -4, 0.5) gives (103, 196, 10.5).
            m_BackupTable.m_pointArray.get(i).m_FullZahyo.x = opzahyo.x + MokuKuiBackBectol.x;
            m_BackupTable.m_pointArray.get(i).m_FullZahyo.y = opzahyo.y + MokuKuiBackBectol.y;
            m_BackupTable.m_pointArray.get(i).m_FullZahyo.z = opzahyo.z + MokuKuiBackBectol.z;
        }
        return true;
    }

    //------------------------------------------------------------------------------

}
