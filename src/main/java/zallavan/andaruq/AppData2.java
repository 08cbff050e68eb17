/*
 * Holds one open survey document in static fields and saves or loads it as a single binary file
 * made of keyed blocks. The static getters and setters of AppData2 all reach into m_MainDocument,
 * a SagyoSaveIchiranAruq that owns the edit, fix and navi figure sets, point attributes, compass,
 * raster, GPS, line buffers, background layers and screen-range data. WriteDataPC serialises each
 * part into one shared memory buffer, records it under a key in a JOffsetModuleMem, writes
 * everything to a temporary file, checks its length and renames it into place. ReadDataPC2 clears
 * the document, reads the header, then pulls each keyed block back by random access, with extra
 * handling for file versions 5 and below and for the creating program's tag. ApexBugSearch runs
 * four consistency checks on the edit area and returns a report.
 */
package zallavan.andaruq;

import android.os.Handler;
import android.widget.Toast;

import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.JResultSupply;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.EdittingLinnerArraying;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.IOPointExtraP;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.J2ioApexDataArea;
import zallavan.aruq2017.basedata.JBspID;
import zallavan.aruq2017.basedata.JEditUndosystem;
import zallavan.aruq2017.basedata.JKuiTextController;
import zallavan.aruq2017.basedata.JOffsetModuleMem;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.cmLoadOfSmz;
import zallavan.aruq2017.basedata.primitive.PCforPROP;
import zallavan.aruq2017.basedata.primitive.StringSV;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexDoublechkService;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.basedata.subfunc.TantenDeleteClass;
import zallavan.aruq2017.broadsupport2.Br2PropGpsIppanSet;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;
import zallavan.aruq2017.otherlibrary.ZipDecoder;
import zallavan.aruq2022.jniclass;
import zallavan.aruq2023.FileIOCustomize.ByteArrayOutputStream2;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JInteger;
import selleNo.environment.JTerminalEnviron;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static entry point to the document. Every getter reads through m_MainDocument at call time, so
 * calling SetMainLayer or replacing a member changes what later callers get, while references
 * already handed out keep pointing at the objects they had.
 */
public class AppData2 {
    /**
     * Area selectors for the figure getters. Those getters test only for ZUKE_FIX_AREA, so 0 and
     * any other value, even an out-of-range one, return the edit area.
     */
    public static final int ZUKE_EDIT_AREA = 0;
    public static final int ZUKE_FIX_AREA = 1;
    /**
     * File name for the raster-area cache. RasterRyouikiCacheSaver is given a full path by its
     * caller and does not read this constant itself.
     */
    public static final String raster_ryouki_cache_name = "ryouiki_cache.bin";

    //ベクタデータの実体
    public static J2ioApexDataArea m_apexio2024MapControl = new J2ioApexDataArea();

    public static JKuiTextController m_pKuiControllerl = new JKuiTextController();//コントローラとデータ群を兼ね備えたもの

    public static cmLoadOfSmz m_zokuDtaController = new cmLoadOfSmz();//属性データ。

    /**
     * SagyoSaveIchiranAruq.clear empties this undo system, so clearing the document or opening a
     * file through ReadDataPC2 drops all undo history.
     */
    public static JEditUndosystem m_undoSystemControl = new JEditUndosystem();//Undoシステム本体

    //■本体データ。
    public static SagyoSaveIchiranAruq m_MainDocument = new SagyoSaveIchiranAruq();

    public static boolean m_stc_kido_flag_MtxLayerEditable = false;
    public static boolean m_stc_kido_flag_newMenu = false;
    /**
     * GetDemoMode reports this flag only when AppData.GetDebugMode() is false; debug mode masks
     * it.
     */
    public static boolean m_stc_demo_mode = false;

    public static IOPointExtraP GetPointEx()
    {
        return m_MainDocument.m_ExPointContent;
    }

    /**
     * Returns the live list held by the document, not a copy, so adding or removing figures
     * through it changes the document directly.
     */
    public static ArrayList<JZukeiContent> GetZukeidataAR(int editOrFix)
    {
        if(editOrFix == ZUKE_FIX_AREA)
            return m_MainDocument.m_FixContent.m_ZData;
        return m_MainDocument.m_EditContent.m_ZData;
    }

    public static IOJZukeiContent GetZukeidata(int editOrFix)
    {
        if(editOrFix == ZUKE_FIX_AREA)
            return m_MainDocument.m_FixContent;
        return m_MainDocument.m_EditContent;
    }

    /**
     * Collects every apex of the chosen area once, keyed by m_id, in figure order and then apex
     * order. For example, figure A with apexes p1,p2 and figure B with p2,p3 give p1,p2,p3.
     */
    public static ArrayList<ApexFOne> GetZukeidataApexChoufukuNashi(int editOrFix)
    {
        //重複なし作成。
        HashMap<String,Integer> dicnaryCk = new HashMap<String, Integer>();
        ArrayList<ApexFOne> retContent = new ArrayList<ApexFOne>();
        IOJZukeiContent reffer = null;
        if(editOrFix == ZUKE_FIX_AREA) {
            reffer = m_MainDocument.m_FixContent;
        }
        else{
            reffer = m_MainDocument.m_EditContent;
        }
        for(JZukeiContent Zone : reffer.m_ZData)
        {
            for(ApexFOne pst : Zone.m_apexfarray)
            {
                // HashMap.get returns null only for an id not seen yet, so the first apex object
                // with a given m_id is kept. A later apex with the same id is dropped even if its
                // coordinates differ.
                if(dicnaryCk.get(pst.m_id) == null)
                {
                    retContent.add(pst);
                    dicnaryCk.put(pst.m_id,1);
                }
            }
        }
        return retContent;
    }

    public static IORasterContent GetRaster()
    {
        return m_MainDocument.m_RasterLayerAll;
    }

    public static IOJZukeiContent GetNaviLayer()
    {
        return m_MainDocument.m_NaviLayer;
    }

    public static IOJZukeiContentMtx.IOJZukeiContentMtxGroup GetMtxLayerAll()
    {
        return m_MainDocument.m_MtxLayerData;
    }

    /**
     * Layer 0 of the matrix group is used as the background layer. In ReadDataPC2, layer 0 is also
     * the only layer whose min/max is set when the background reader finishes early.
     */
    public static IOJZukeiContentMtx GetBackLayer()
    {
        return m_MainDocument.m_MtxLayerData.GetMtxLayer(0);
    }

    /**
     * Replaces the edit area object. ApexBugSearch, GetOnlyPntBSPID,
     * EditingArray2ZukeiContentArray and WriteDataPC all read the edit area at call time, so they
     * follow the new object.
     */
    public static void SetMainLayer(IOJZukeiContent content)
    {
        m_MainDocument.m_EditContent = content;
    }

    public static EdittingLinnerArraying GetEdittingLinnerArraying()
    {
        return m_MainDocument.m_Editing_LineBuffer2022;
    }

    public static ScreenHaniWaku GetHaniDownloadWaku()
    {
        return m_MainDocument.m_haniDownloadWaku;
    }

    public static ScreenHaniWaku.DataIn_TobiiriSanka202507 GetScreenSubInfo()
    {
        return m_MainDocument.m_haniDownloadWaku.m_screen_SubDatas;
    }

    public static IOCompassContent GetCompassData()
    {
        return m_MainDocument.m_CompassContent;
    }

    public static CpsTableAndroid GetEdittingCompassData()
    {
        return m_MainDocument.m_InputtingCompssData;
    }

    /**
     * Same effect as AllocOfEdittingNullClear. With the table null, WriteDataPC writes no
     * EditingCompass block.
     */
    public static void ClearEdittingCompass()
    {
        m_MainDocument.m_InputtingCompssData = null;
    }

    public static void SetCompassData(IOCompassContent content)
    {
        m_MainDocument.m_CompassContent = content;
    }

    public static void SetEdittingCompassData(CpsTableAndroid compassTable)
    {
        m_MainDocument.m_InputtingCompssData = compassTable;
    }

    /**
     * Gives the document a fresh, empty compass table. ReadDataPC2 calls this before it reads the
     * EditingCompass block into m_InputtingCompssData.
     */
    public static void AllocOfEdittingCompassData3()
    {
        m_MainDocument.m_InputtingCompssData = new CpsTableAndroid();
    }

    public static void AllocOfEdittingNullClear()
    {
        m_MainDocument.m_InputtingCompssData = null;
    }

    /**
     * Serialises one RasterAllAreaExplosion into memory with IORasterContent.WriteSVThOne, writes
     * the bytes to savePath and asks the media scanner to index the file.
     */
    public static void RasterRyouikiCacheSaver(String savePath, RasterAllAreaExplosion explosion)
    {
        try {
            // 256000 is only the starting capacity; ByteArrayOutputStream grows as needed, so a
            // larger explosion still fits.
            ByteArrayOutputStream tmpStray = new ByteArrayOutputStream(256000);
            DataOutputStream streamWriter = new DataOutputStream(tmpStray);
            tmpStray.reset();
            IORasterContent.WriteSVThOne(streamWriter, explosion);
            // Closing the DataOutputStream flushes its bytes into tmpStray before toByteArray
            // takes them.
            streamWriter.close();
            jbaseFile.SaveBinarydata(savePath, tmpStray.toByteArray());
            jbaseFile.MediaScan2(ActAndAruqActivity.m_stcpappPointa, savePath);
        }
        catch(Throwable ex)
        {
            // Any failure, including a failed file write, is only logged. Nothing is returned or
            // rethrown, so the caller cannot tell whether the cache exists.
            AppData.SCH2(ex.toString());
        }
    }

    /**
     * Runs four checks on the edit area and appends readable lines to retInfoList. Check 1 is apex
     * union, Check 2 is coordinates, Check 3 is BSPID mapping, and Check 4 is coordinates with
     * more than three decimals. It returns true only when no check reports an error and Checks 1
     * and 2 counted the same number of record kinds. Toast.makeText runs on the calling thread, so
     * the caller needs a Looper thread such as the UI thread.
     */
    public static boolean ApexBugSearch(ArrayList<String> retInfoList)
    {
        JTanetnApexDoublechkService service = new JTanetnApexDoublechkService(GetZukeidata(ZUKE_EDIT_AREA));
        //Check1
        service.UnionSearchTotal();
        StringBuilder toastMessage = new StringBuilder();
        JTanetnApexDoublechkService.JTResult result1 = new JTanetnApexDoublechkService.JTResult();
        retInfoList.addAll(service.GetInformationArrayTest1(toastMessage, result1));
        int length1 = toastMessage.toString().length();
        // Toast text is capped at 256 characters. A message of 1 to 255 characters shows whole,
        // and one of 300 shows only its first 256. An empty message shows no toast.
        if(length1 > 0 && length1 < 256){
            Toast.makeText(ActAndAruqActivity.m_stcpappPointa, toastMessage.toString(), Toast.LENGTH_SHORT).show();
        }
        else if(length1 > 0){
            Toast.makeText(ActAndAruqActivity.m_stcpappPointa, toastMessage.toString().substring(0, 256), Toast.LENGTH_SHORT).show();
        }
        //Check2（座標）
        service.UnionSearchTotalZahyo();
        JTanetnApexDoublechkService.JTResult result2 = new JTanetnApexDoublechkService.JTResult();
        toastMessage.setLength(0);
        ArrayList<String> infoList2 = service.GetInformationArrayTest2(toastMessage, result2);
        int length2 = toastMessage.toString().length();
        if(length2 > 0 && length2 < 256){
            Toast.makeText(ActAndAruqActivity.m_stcpappPointa, toastMessage.toString(), Toast.LENGTH_SHORT).show();
        }
        else if(length2 > 0){
            Toast.makeText(ActAndAruqActivity.m_stcpappPointa, toastMessage.toString().substring(0, 256), Toast.LENGTH_SHORT).show();
        }
        retInfoList.addAll(infoList2);
        //Check3（BSPID）
        toastMessage.setLength(0);
        service.UnionSearchBSPIDMap();
        ArrayList<String> infoList3 = service.GetInformationArrayTest3(toastMessage);
        if(toastMessage.toString().compareTo("") != 0){
            Toast.makeText(ActAndAruqActivity.m_stcpappPointa, toastMessage.toString(), Toast.LENGTH_SHORT).show();
        }
        retInfoList.addAll(infoList3);
        //Check4（小数点以下3桁を超える座標）
        IOJZukeiContent content = GetZukeidata(ZUKE_EDIT_AREA);
        ArrayList<String> fullKetaErrors = new ArrayList<String>();
        int zukeiCount = content.m_ZData.size();
        String check4Result = "OK";
        for(int zz = 0;zz < zukeiCount;zz++)
        {
            int apexCount = content.m_ZData.get(zz).m_apexfarray.size();
            for(int aa = 0;aa < apexCount;aa++)
            {
                ApexFOne apex = content.m_ZData.get(zz).m_apexfarray.get(aa);
                double x = apex.m_x;
                double y = apex.m_y;
                double z = apex.m_z;
                double cutX = jkeisan.suti_cut(x, 3, 1);
                double cutY = jkeisan.suti_cut(y, 3, 1);
                double cutZ = jkeisan.suti_cut(z, 3, 1);
                String errLine = String.format("フルケタERR ID[%s] Name[%s] (%.6f,%.6f,%.6f)", apex.m_id,
                        apex.m_tenname, x, y, z);
                // An apex is listed when any one of its three coordinates differs from its cut
                // value. Its line shows the id, the name and all three values to six decimals.
                if(!jkeisan.EQ(cutX - x, 0.0) || !jkeisan.EQ(cutY - y, 0.0)
                        || !jkeisan.EQ(cutZ - z, 0.0)){
                    fullKetaErrors.add(errLine);
                    check4Result = "err";
                }
            }
        }
        if(check4Result.compareTo("OK") == 0){
            retInfoList.add("[Check4　フルケタ調査　OK]");
        }
        else{
            retInfoList.add("[Check4　フルケタ調査　Error]");
            retInfoList.addAll(fullKetaErrors);
        }
        String errSummary;
        // A mismatch between the record-kind counts of Check 1 and Check 2 counts as an error on
        // its own, even when both checks report "OK".
        if(result1.m_rec_kind_count != result2.m_rec_kind_count){
            errSummary = "#(ch1 != ch2)レコードカウント不一致エラー";
        }
        else{
            errSummary = "";
        }
        if(result1.m_kekkaStr.compareTo("OK") != 0){
            errSummary = errSummary.concat("#Check1エラー");
        }
        if(result2.m_kekkaStr.compareTo("OK") != 0){
            errSummary = errSummary + "#Check2エラー";
        }
        if(toastMessage.toString().compareTo("") != 0){
            errSummary = errSummary + "#Check3エラー";
        }
        if(check4Result.compareTo("OK") != 0){
            errSummary = errSummary + "#Check4エラー";
        }
        String lastLine;
        boolean success;
        // An empty summary means every check passed. The last line added to retInfoList is always
        // either the SUCCESS banner or the error tags between cross marks.
        if(errSummary.compareTo("") == 0){
            lastLine = "□■□■□■　SUCCESS　□■□■□■";
            success = true;
        }
        else{
            lastLine = "×××××××　" + errSummary + "×××××××";
            success = false;
        }
        retInfoList.add(lastLine);
        return success;
    }

    /**
     * KusizasiKensaku returns the references to an id. A count of exactly 1 means the single-apex
     * figure itself is its only user, so points that are also vertices of lines or polygons are
     * left out.
     */
    public static ArrayList<String> GetOnlyPntBSPID()
    {
        //単点で、他の図形から参照されていない点のIDを集める。
        ArrayList<String> retList = new ArrayList<String>();
        IOJZukeiContent content = GetZukeidata(ZUKE_EDIT_AREA);
        for(JZukeiContent Zone : content.m_ZData)
        {
            if(Zone.m_apexfarray.size() == 1
                    && content.KusizasiKensaku(Zone.m_apexfarray.get(0).m_id).size() == 1){
                retList.add(Zone.m_apexfarray.get(0).m_id);
            }
        }
        return retList;
    }

    /**
     * Bit 7 of the licence option byte from ActSelecterActivity.m_jsecu.
     */
    public static boolean GetNtripOption()
    {
        return ActSelecterActivity.m_jsecu.GetOpFlag1B_ChkBy(7);
    }

    /**
     * Bit 6 of the same licence option byte.
     */
    public static boolean GetNonNaviModeOption()
    {
        return ActSelecterActivity.m_jsecu.GetOpFlag1B_ChkBy(6);
    }

    /**
     * Bit 0 of the licence option byte. GetPhotGpsOption also requires it.
     */
    public static boolean GetGpsOption()
    {
        return ActSelecterActivity.m_jsecu.GetOpFlag1B_ChkBy(0);
    }

    /**
     * Driven by a file, not a licence bit. The option is on when aruqdata/gpslog_nondelete.txt
     * exists under the path from jbase.CheckSDCard(), and the file's contents are not read.
     */
    public static boolean GetGGa_Log_DeletemessageNot()
    {
        String path = jbase.CheckSDCard() + "aruqdata/gpslog_nondelete.txt";
        return new File(path).exists();
    }

    /**
     * Bit 1 of the licence option byte.
     */
    public static boolean GetCompassOption()
    {
        return ActSelecterActivity.m_jsecu.GetOpFlag1B_ChkBy(1);
    }

    /**
     * TIFF rasters in the older multi-raster list. A licence option whose bit the code names
     * nowhere, so it stays off, as a licence check refuses what it cannot confirm.
     */
    public static boolean GetTiffLoadOption()
    {
        return false;
    }

    /**
     * Returns only the photo bit 3, whatever the GPS bit is. GetPhotGpsOption is the variant that
     * requires both bits.
     */
    public static boolean GetPhotOptionA()
    {
        boolean photOption = ActSelecterActivity.m_jsecu.GetOpFlag1B_ChkBy(3);
        GetGpsOption();
        return photOption;
    }

    /**
     * True only when photo bit 3 and GPS bit 0 are both set.
     */
    public static boolean GetPhotGpsOption()
    {
        boolean photOption = ActSelecterActivity.m_jsecu.GetOpFlag1B_ChkBy(3);
        boolean gpsOption = GetGpsOption();
        return photOption && gpsOption;
    }

    /**
     * Bit 5 of the licence option byte.
     */
    public static boolean GetTrimbleMM()
    {
        return ActSelecterActivity.m_jsecu.GetOpFlag1B_ChkBy(5);
    }

    /**
     * Debug mode always wins: with AppData.GetDebugMode() true, this returns false whatever
     * m_stc_demo_mode holds.
     */
    public static boolean GetDemoMode()
    {
        if(AppData.GetDebugMode()){
            return false;
        }
        return m_stc_demo_mode;
    }

    /**
     * Owns all parts of one document and its binary format. WriteDataPC and ReadDataPC2 must agree
     * on the block keys ConfigData, MainData, EXTanten, EditingCompass, Compass, RasterAll, GPS,
     * EDITTING_LINE, MtxLayer16, NaviLayer, PCforPROP and MapInformation2. A key that is missing
     * on read makes the reader clear that part or use a default, so older files still open.
     */
    public static class SagyoSaveIchiranAruq{
        /**
         * WriteDataUpdateX and WriteDataUpdateX_backup refuse to save while this is true, and
         * clear() resets it to false.
         */
        public boolean m_giziteki_ReadOnly = false;//読み取り専用ファイルか。
        //trueなら読み込むだけとし、保存はできなくします。

        private IOJZukeiContent m_FixContent = new IOJZukeiContent();
        /**
         * Can be replaced through AppData2.SetMainLayer. clear() and ReadDataPC2 then act on the
         * replacement.
         */
        private IOJZukeiContent m_EditContent = new IOJZukeiContent();
        private IOJZukeiContent m_NaviLayer = new IOJZukeiContent();

        //点内属性
        private IOPointExtraP m_ExPointContent = new IOPointExtraP();//点のみに含めるもの
        private IOCompassContent m_CompassContent = new IOCompassContent();
        /**
         * Null means no compass table is being entered. WriteDataPC writes the EditingCompass
         * block only when this is non-null.
         */
        private CpsTableAndroid m_InputtingCompssData = null;
        //ラスタ
        private IORasterContent m_RasterLayerAll = new IORasterContent();//ラスタファイルとその各情報

        //バックグラフィックス
        IOJZukeiContentMtx.IOJZukeiContentMtxGroup m_MtxLayerData = new IOJZukeiContentMtx.IOJZukeiContentMtxGroup();

        /**
         * Written as the first byte of every saved file. ReadDataPCByHead refuses files whose byte
         * is higher, so raising it makes older builds reject the new files. The field is static,
         * so every document instance shares one value.
         */
        public static byte m_docVersionPC = (byte)8;
        /**
         * One-shot switch. ReadDataPC2 saves it and sets it back to false at its start, and it
         * skips the background layers only for that one read.
         */
        public boolean m_ReadDataOfNotMtxMode = false;

        /**
         * Next serial for apex names. WriteDataPC saves it as IncrimentalApexRenban. ReadDataPC2
         * restores it, or falls back to 0 or 1 depending on the tanname_renban_start0 setting.
         */
        public int m_TenmeiIncriRenban = 1;

        /**
         * Returns every part to its empty state. ReadDataPC2 relies on it before loading, and
         * ReadDataSSS calls it after a failed load so a half-read file does not stay visible.
         */
        public void clear()
        {
            m_giziteki_ReadOnly = false;
            // Native memory for the background vector layers is freed before the Java-side matrix
            // data is cleared.
            jniclass.NdkMemFreeBackVecLay(-1);
            m_MtxLayerData.clear();
            //
            m_FixContent.clear();
            m_EditContent.clear();
            //
            m_ExPointContent.clear();
            m_RasterLayerAll.clear();
            m_CompassContent.clear();
            m_RasterLayerAll.clear();
            m_GpsBuffering.clear();
            m_NaviLayer.clear();

            // SetValue keeps the same JInteger object, which JBspID.m_stcIncrimentalCount2 also
            // points to. Assigning a new JInteger here would split the two counters.
            m_IncrimentalCount2.SetValue(0);
            m_InputtingCompssData = null;
            m_TenmeiIncriRenban = -1;
            //
            m_PoygonIncriRenban = 1;
            m_LineIncriRenban = 1;
            //
            AppData2.m_undoSystemControl.clear();
            //
            m_Editing_LineBuffer2022.clear();

            m_haniDownloadWaku.clear();

            // Only a request to the garbage collector, which the VM may ignore.
            System.gc();
        }

        /**
         * Holds the three in-progress point-ID lists that GetEditingLine selects. WriteDataPC
         * saves it as EDITTING_LINE.
         */
        private EdittingLinnerArraying m_Editing_LineBuffer2022 = new EdittingLinnerArraying();
        /**
         * Download range and screen information, saved as MapInformation2. On load, screen values
         * taken from the config block can replace its m_screen_SubDatas.
         */
        private ScreenHaniWaku m_haniDownloadWaku = new ScreenHaniWaku();

        //三タイプ（メイン、GPS、GPS軌跡観測）。
        public static final int GET_MODE_LINE = 0;
        public static final int GET_MODE_GPSLINE = 1;
        public static final int GET_MODE_GPSKISEKIKANSOKU = 2;
        private ArrayList<String> m_Editing_TSKisekikansokuBackup = new ArrayList<String>();
        /**
         * Walks the three lists in mode order and returns at the first hit. With a non-null sv it
         * needs an exact string match, so "P1" does not match "P10". Any exception, such as a null
         * list, ends the search with false.
         */
        public boolean isGpsFlyingSokuteiCheck(String sv)
        {
            //svがnullなら、どれかの入力中リストが空でないか。そうでなければ、svがどれかのリストにあるか。
            try{
                for(int three = 0;three < 3;three++){
                    ArrayList<String> src = null;
                    if(three == 0){
                        src = GetEditingLine(GET_MODE_LINE);
                    }
                    else if(three == 1){
                        src = GetEditingLine(GET_MODE_GPSLINE);
                    }
                    else
                    {
                        src = GetEditingLine(GET_MODE_GPSKISEKIKANSOKU);
                    }
                    int size = src.size();
                    if(sv == null){
                        if(size != 0){
                            return true;
                        }
                    }
                    else{
                        for(int q = 0;q < size;q++)
                        {
                            if(sv != null)
                            {
                                if(src.get(q).compareTo(sv) == 0){
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            catch(Throwable ex){
                return false;
            }
            return false;
        }
        /**
         * Modes other than 0, 1 and 2 return null, so a caller that passes an unchecked mode has
         * to handle null.
         */
        public ArrayList<String> GetEditingLine(int mode)
        {
            if(mode == GET_MODE_LINE){
                return m_Editing_LineBuffer2022.m_Editing_LineOperationBackup;
            }
            else if(mode == GET_MODE_GPSLINE){
                return m_Editing_LineBuffer2022.m_Editing_GPSLineOperationBackup;
            }
            else if(mode == GET_MODE_GPSKISEKIKANSOKU){
                return m_Editing_LineBuffer2022.m_Editing_GPSKisekikansokuBackup;
            }
            return null;//本来はあり得ない。
        }
        /**
         * Only the GPS-line list counts here. Lists in progress for the other two modes do not
         * make this true.
         */
        public boolean isGpsLineEditing()
        {
            if(m_Editing_LineBuffer2022.m_Editing_GPSLineOperationBackup.size() > 0){
                return true;
            }
            return false;
        }
        /**
         * Linear scan with an exact compareTo match, so each call costs time proportional to the
         * list size. An empty list returns false.
         */
        public boolean CheckInternalID(String internalID,ArrayList<String> Editting_Select_FullID_FAorApex)
        {
            //検索して見つけた場合、存在しているということ。true.
            int size = Editting_Select_FullID_FAorApex.size();
            for(int r = 0;r < size;r++)
            {
                if(Editting_Select_FullID_FAorApex.get(r).compareTo(internalID) == 0){
                    return true;
                }
            }
            return  false;
        }
        /**
         * Turns a list of BSPID strings into apex objects from the edit area (index 0). IDs that
         * cannot be resolved are skipped and written to errorList_RetStringOnly with a trailing
         * comma each: inputs A, B, C with only B found return [B] and the text "A,C,".
         */
        static public ArrayList<ApexFOne> EditingArray2ZukeiContentArray(ArrayList<String> src,StringBuilder errorList_RetStringOnly)
        {
            try {
                ArrayList<ApexFOne> retArray = new ArrayList<ApexFOne>();
                errorList_RetStringOnly.setLength(0);//クリア
                //
                JTanetnApexUnionContent srcUnion = new JTanetnApexUnionContent(AppData2.GetZukeidata(0));
                //検索準備
                boolean Dret = srcUnion.UnionSearchTotalNC();
                // A failed union-search preparation gives null rather than an empty list, so
                // callers must tell "nothing found" apart from "search unavailable".
                if(Dret == false){
                    AppData.SCH2("UnionSearchTotalNC-err");
                    return null;
                }
                int size = src.size();
                for(int yy = 0;yy < size;yy++)
                {
                    // Each lookup relies on the index built by UnionSearchTotalNC above, so that
                    // call has to come first.
                    ApexFOne apex = srcUnion.UnionS_GetApexFromBspstring(src.get(yy));
                    if(apex == null){
                        errorList_RetStringOnly.append(src.get(yy) + ",");
                    }
                    else{
                        retArray.add(apex);
                    }
                }
                return retArray;
            }
            catch(Throwable ex)
            {
                AppData.SCH2(ex.toString());
                return null;
            }
        }
        /**
         * Same resolution as EditingArray2ZukeiContentArray, but it searches the given matrix
         * layer instead of the edit area. Its log text is tagged (MTX) so the two failure paths
         * can be told apart.
         */
        static public ArrayList<ApexFOne> EditingArray2ZukeiContentMtx(ArrayList<String> src,IOJZukeiContentMtx srcZukeiMtx, StringBuilder errorList_RetStringOnly) {
            try {
                ArrayList<ApexFOne> retArray = new ArrayList<ApexFOne>();
                errorList_RetStringOnly.setLength(0);//クリア
                //
                JTanetnApexUnionContent srcUnion = new JTanetnApexUnionContent(srcZukeiMtx);
                //検索準備
                boolean Dret = srcUnion.UnionSearchTotalNC();
                if (Dret == false) {
                    AppData.SCH2("UnionSearchTotalNC-err(MTX)");
                    return null;
                }
                int size = src.size();
                for (int yy = 0; yy < size; yy++) {
                    ApexFOne apex = srcUnion.UnionS_GetApexFromBspstring(src.get(yy));
                    if (apex == null) {
                        errorList_RetStringOnly.append(src.get(yy) + ",");
                    } else {
                        retArray.add(apex);
                    }
                }
                return retArray;
            }
            catch(Throwable ex)
            {
                AppData.SCH2(ex.toString());
                return null;
            }
        }

        /**
         * Same values as AppData2.ZUKE_EDIT_AREA and ZUKE_FIX_AREA. Here too only the value 1
         * selects the fix area.
         */
        public static final int ZUKE_EDIT_AREA = 0;
        public static final int ZUKE_FIX_AREA = 1;

        public IOPointExtraP GetPointEx()
        {
            return m_ExPointContent;
        }
        /**
         * Returns the live figure list of the chosen area. GetZukeidataIO returns the container
         * that owns it.
         */
        public ArrayList<JZukeiContent> GetZukeidata(int editOrFix)
        {
            if(editOrFix == ZUKE_FIX_AREA)
                return m_FixContent.m_ZData;
            return m_EditContent.m_ZData;
        }
        public IOJZukeiContent GetZukeidataIO(int editOrFix)
        {
            if(editOrFix == ZUKE_FIX_AREA)
                return m_FixContent;
            return m_EditContent;
        }
        //
        public IORasterContent GetRaster()
        {
            return m_RasterLayerAll;
        }
        public IOJZukeiContentMtx.IOJZukeiContentMtxGroup GetMtxLayerAll()
        {
            return m_MtxLayerData;
        }
        /**
         * GPS sentence buffer, saved under the GPS key and cleared by clear() or when a loaded
         * file has no GPS block.
         */
        private IOGpsSentenceAndroid m_GpsBuffering = new IOGpsSentenceAndroid();

        public IOGpsSentenceAndroid GetIOGpsSentence()
        {
            return m_GpsBuffering;
        }

        public ArrayList<JZukeiContent> GetNaviLayer()
        {
            return m_NaviLayer.m_ZData;
        }

        public JInteger m_IncrimentalCount2 = new JInteger();//BSPIDの採番カウンタ

        /**
         * Reset to 1 by clear(). Neither counter is among the values WriteDataPC stores in
         * PCforPROP, so both restart after a file is loaded.
         */
        public int m_PoygonIncriRenban = 1;//
        public int m_LineIncriRenban = 1;//

        /**
         * Suffixes for the temporary save file. WriteDataPC tries rawSavePath+"bbb" and falls back
         * to "bbb2" when the first leftover cannot be deleted.
         */
        String V_Hozon_PlusName = "bbb";//途中保存。
        String V_Hozon_PlusName2 = "bbb2";//途中保存。

        {
            // Instance initializer. Each new document points JBspID's static counter at its own
            // m_IncrimentalCount2, so the most recently built instance is the one whose counter
            // JBspID advances.
            JBspID.m_stcIncrimentalCount2 = m_IncrimentalCount2;
        }

        /**
         * True when the last-used file name from the config contains a slash, meaning it names a
         * file inside a subfolder of the data folder.
         */
        public boolean isUsedFilenameFromSubfoler(){
            String pathPC = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            if(pathPC.indexOf("/") != -1){
                return true;
            }
            return false;
        }

        //
        public void ReadRaster_Hojo_Assist_Scansurvey_OnRasAutoChanger(String tempPath){
            // Runs only for a document with exactly one raster layer, one area and one raster
            // whose folder name does not start with "$(sd)/". If a .zip of the same name sits next
            // to the raster folder, the archive is unpacked into the shared one-raster folder, the
            // first image found becomes the raster, and the document is saved at once.
            if(m_RasterLayerAll.m_RasterLayerAll.size() == 1
                && m_RasterLayerAll.m_RasterLayerAll.get(0).m_RasterArea.size() == 1
                && m_RasterLayerAll.m_RasterLayerAll.get(0).m_RasterArea.get(0).m_RasterArrays.size() == 1
                && m_RasterLayerAll.m_RasterLayerAll.get(0).GetRasterFolderNameOld().indexOf("$(sd)/") != 0){

                StringBuilder errList=new StringBuilder();
                StringBuilder retfRaster2020tring = new StringBuilder();
                // The archive is looked up as the raster folder's full path with ".zip" appended,
                // for example .../rasterA gives .../rasterA.zip.
                String downlo202401dir = m_RasterLayerAll.m_RasterLayerAll.get(0).GetRasterFolderFullPath2020()+".zip";
                //ファイル有りなら
                File file10 = new File(downlo202401dir);
                if (file10.exists()) {
                    //■ここでZIP自動解凍
                    AppData.SCH2NoToast("AssistOneRaster(FileCnt)Zip自動確認開始");
                    // The first pass only inspects the archive. Extraction goes ahead only when it
                    // returns 2, and any other count leaves the document untouched.
                    int cntXX = ZipDecoder.unzipMainSThreadfSupport2(downlo202401dir, errList,retfRaster2020tring);
                    if (cntXX == 2) {//２タイプのみ。
                        ArrayList<String> fileName_FileNameOnly = new ArrayList<String>();
                        StringBuilder rastert202024Name2 = new StringBuilder();
                        // Everything is extracted into the one-raster folder on the SD path, so a
                        // later archive unpacked here can overwrite files of the same name.
                        String AutoOverlayDamy = jbase.CheckSDCard() + AppData.RASTER_ONE_FOLDER + "/";
                        AppData.SCH2NoToast("AssistOneRasterZip自動解凍開始");
                        ZipDecoder.unzip2021easy(downlo202401dir, AutoOverlayDamy, fileName_FileNameOnly, rastert202024Name2, true);
                        AppData.SCH2NoToast("AssistOneRasterZip自動解凍終了");
                        //最初の画像ファイルをラスタに割り当てる
                        int zzz2 = fileName_FileNameOnly.size();
                        for (int frCou = 0; frCou < zzz2; frCou++) {
                            String ext = jbaseFile.FileCutter3(fileName_FileNameOnly.get(frCou),2);
                            ext = ext.toLowerCase();
                            // The extension is lowercased first, so "photo.JPG" also matches. Only
                            // the first file with a .jpg, .bmp, .tif or .png extension is used,
                            // and the loop returns right after the save.
                            if (ext.compareTo(".jpg") == 0 || ext.compareTo(".bmp") == 0 || ext.compareTo(".tif") == 0 || ext.compareTo(".png") == 0) {
                                //再代入＆更新保存
                                m_RasterLayerAll.m_RasterLayerAll.get(0).m_RasterArea.get(0).m_RasterArrays.get(0).m_Rastername =
                                        fileName_FileNameOnly.get(frCou);
                                m_RasterLayerAll.m_RasterLayerAll.get(0).SetRasterFolderFullPath2020(jbase.CheckSDCard() + AppData.RASTER_ONE_FOLDER);
                                //
                                StringBuilder retCheckError = new StringBuilder();
                                // FileCutter3 mode 3 of tempPath becomes the config's last-used
                                // file name. WriteDataUpdateX then builds its target .smr path
                                // from that entry.
                                String ppMain = jbaseFile.FileCutter3(tempPath, 3);
                                AppData.m_Configsys.SetPropVal("最終使用ファイル名", ppMain);
                                // Saves through the static AppData2.m_MainDocument, not through
                                // this, so the repointed raster is written only when this instance
                                // is that document.
                                AppData2.m_MainDocument.WriteDataUpdateX(errList,retCheckError);
                                AppData.SCH2NoToast("RasOne更新後ファイル自動上書き保存実施");
                                return;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Saves the document to rawSavePath without putting a partly written file at that name. It
         * writes the version byte and two header strings, then every part as a keyed block
         * collected in offsetMemo1 and written by WriteStruct. It compares the file length with
         * the expected size, deletes any old file and renames the temporary file into place.
         * Returns false with a reason in errorList at the first failure; the temporary file is
         * deleted only on a size mismatch.
         */
        public boolean WriteDataPC(String rawSavePath, StringBuilder errorList, StringBuilder debugTimeStatus) {
            //仮ファイルへ、バージョン・ヘッダ文字列・キー付きの各ブロックを書き出し、最後に正規ファイル名へ変更する。
            AppData.isMainThread();
            AppData.SCH2NoToast("WriteDataPC#" + rawSavePath);
            long timeCheck1 = SYSTEMTIME.getTimeInMillis();

            // The temporary name is the full target path plus a suffix, so it sits in the same
            // folder as the target and the final rename stays within that folder.
            String digested2222 = rawSavePath + V_Hozon_PlusName;

            // A leftover temporary file from an earlier save must be removed first. If even the
            // "bbb2" variant cannot be deleted, the save stops before any new byte is written.
            boolean delasa = jbase.deleteFile2(digested2222);
            if (delasa == false) {
                AppData.SCH2NoToast(digested2222 + "ファイルが消えない。処理bbb2で続行");
                //bbb2処理へ
                digested2222 = rawSavePath + V_Hozon_PlusName2;
                //
                delasa = jbase.deleteFile2(digested2222);
                if (delasa == false) {
                    AppData.SCH2NoToast(digested2222 + "ファイルが消えない。保存失敗");
                    errorList.append("仮ファイル保存の削除失敗");
                    //
                    return false;
                }

            }

            final FileOutputStream fileWriter2222;
            DataOutputStream dataFileStream2;
            int countAll2;
            JOffsetModuleMem offsetMemo1;
            ByteArrayOutputStream2 tmpStray2;
            DataOutputStream StreamWriter2;

            try {
                // Opening the temporary file is inside this try block, so an error there or in the
                // header is added to errorList and the save returns false.
                fileWriter2222 = new FileOutputStream(digested2222);

                DataOutputStream dataFileStreamNew = new DataOutputStream(fileWriter2222);
                dataFileStream2 = dataFileStreamNew;

                //■先頭記録
                //バージョン
                dataFileStream2.writeByte(m_docVersionPC);
                // countAll2 counts the header bytes: 1 for the version byte, plus the length each
                // WriteSVDirectThLength call reports. WriteStruct and WriteStructByCount both
                // receive it.
                countAll2 = 1;
                //編集ファイル。
                countAll2 += StringSV.WriteSVDirectThLength("ver.2026/04/03", dataFileStream2);
                //日時
                String stlcalTime = SYSTEMTIME.GetLocalTime().toString2();
                String timeWriteString = "SaveDate." + stlcalTime;
                countAll2 += StringSV.WriteSVDirectThLength(timeWriteString, dataFileStream2);

                //
                offsetMemo1 = new JOffsetModuleMem();

                //■ここがまな板
                tmpStray2 = new ByteArrayOutputStream2(8000000);

                // A single 8,000,000-byte buffer is reused for every block. Each block is reset,
                // written, flushed by close() and then handed to SetOffsetKeyMemory, so blocks
                // never mix.
                StreamWriter2 = new DataOutputStream(tmpStray2);
            } catch (Throwable vv9) {
                errorList.append(vv9.toString());
                AppData.SCH2(vv9.toString());
                return false;
            }

            // Each section sets sectionTag before it starts. If the step fails, errorList gets the
            // tag of the block that was being written, for example "s6;" for the raster block.
            String sectionTag = "s1;";//失敗した区画の番号をエラーに付ける
            try {
                //■コンフィグデータ。
                tmpStray2.reset();
                // A config write failure stops the save with the config's own message, and no file
                // data has been written beyond the header at this point.
                StringBuilder err1 = new StringBuilder();
                long testTime = SYSTEMTIME.GetLocalTimeF();
                boolean succ1 = AppData.m_Configsys.WriteConfigFileHandle(StreamWriter2, err1);
                if(succ1 == false){
                    errorList.append(err1.toString());
                    return false;
                }
                AppData.SCH2TimeSaEasyNoToastSEC("(★★AppData.m_Configsys.WriteConfigFileHandle)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);
                // close() flushes the DataOutputStream into tmpStray2 before the block is
                // captured. The same writer is then reused after reset(), so the code depends on
                // tmpStray2 accepting writes after close.
                StreamWriter2.close();

                offsetMemo1.SetOffsetKeyMemory("ConfigData", tmpStray2);

                AppData.m_Configsys.GetPropString("背景レイヤ同時表示");

                m_Debug++;

                //■編集データ
                sectionTag = "s2;";
                tmpStray2.reset();
                // The number of apexes found by a union search is passed to WriteSVTh together
                // with the edit content.
                int tenmeiCount = new JTanetnApexUnionContent(this.m_EditContent).GetCount();

                testTime = SYSTEMTIME.GetLocalTimeF();
                this.m_EditContent.WriteSVTh(StreamWriter2, tenmeiCount);

                AppData.SCH2TimeSaEasyNoToastSEC("(★★m_EditContent.WriteSVTh)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);

                StreamWriter2.close();

                offsetMemo1.SetOffsetKeyMemory("MainData", tmpStray2);//編集ファイル

                //■点内属性
                sectionTag = "s3;";
                tmpStray2.reset();
                m_ExPointContent.WriteSVTh(StreamWriter2);
                StreamWriter2.close();
                offsetMemo1.SetOffsetKeyMemory("EXTanten", tmpStray2);

                sectionTag = "s4;";
                // With no compass table being entered, no EditingCompass block is written.
                // ReadDataPC2 then sets m_InputtingCompssData to null.
                if (this.m_InputtingCompssData != null) {
                    tmpStray2.reset();
                    this.m_InputtingCompssData.WriteSVTh(StreamWriter2);
                    StreamWriter2.close();

                    offsetMemo1.SetOffsetKeyMemory("EditingCompass", tmpStray2);
                }

                sectionTag = "s5;";
                tmpStray2.reset();
                testTime = SYSTEMTIME.GetLocalTimeF();
                m_CompassContent.WriteSVTh(StreamWriter2);
                AppData.SCH2TimeSaEasyNoToastSEC("(★★m_CompassContent.WriteSVTh)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);

                StreamWriter2.close();
                offsetMemo1.SetOffsetKeyMemory("Compass", tmpStray2);

                sectionTag = "s6;";
                tmpStray2.reset();
                testTime = SYSTEMTIME.GetLocalTimeF();
                m_RasterLayerAll.WriteSVTh(StreamWriter2);
                AppData.SCH2TimeSaEasyNoToastSEC("(★★m_RasterLayerAll.WriteSVTh)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);

                StreamWriter2.close();
                offsetMemo1.SetOffsetKeyMemory("RasterAll", tmpStray2);

                sectionTag = "s7;";
                tmpStray2.reset();
                testTime = SYSTEMTIME.GetLocalTimeF();
                m_GpsBuffering.WriteSVTh(StreamWriter2);

                AppData.SCH2TimeSaEasyNoToastSEC("(★★m_GpsBuffering.WriteSVTh)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);
                StreamWriter2.close();
                offsetMemo1.SetOffsetKeyMemory("GPS", tmpStray2);

                sectionTag = "s8;";
                tmpStray2.reset();
                testTime = SYSTEMTIME.GetLocalTimeF();
                m_Editing_LineBuffer2022.WriteSVTh(StreamWriter2);
                AppData.SCH2TimeSaEasyNoToastSEC("(★★m_Editing_LineBuffer2022.WriteSVTh)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);
                StreamWriter2.close();
                offsetMemo1.SetOffsetKeyMemory("EDITTING_LINE", tmpStray2);

                //■背景16レイヤ。
                sectionTag = "s9;";
                tmpStray2.reset();
                testTime = SYSTEMTIME.GetLocalTimeF();
                m_MtxLayerData.WriteSVTh(StreamWriter2);
                AppData.SCH2TimeSaEasyNoToastSEC("(★★m_MtxLayerData.WriteSVTh)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);
                StreamWriter2.close();
                offsetMemo1.SetOffsetKeyMemory("MtxLayer16", tmpStray2);

                sectionTag = "s10;";
                tmpStray2.reset();
                int naviCount = IOJZukeiContent.JTanetnContentsControl.GetTantenCount(m_NaviLayer);
                // Gets the navi point count plus 100. Unlike the edit content, this count comes
                // from GetTantenCount rather than a union search.
                m_NaviLayer.WriteSVTh(StreamWriter2, naviCount +100);
                StreamWriter2.close();
                offsetMemo1.SetOffsetKeyMemory("NaviLayer", tmpStray2);

                //■プロパティ
                sectionTag = "s11;";
                PCforPROP c = new PCforPROP();

                // PCforPROP stores "key,value" text lines. ReadDataPC2 reads back only
                // BSPID_IncrimentalCount2, IncrimentalApexRenban and kuisyutext.
                c.SetData("GPS_SEKAISOKUCHI_19KEI,"+String.format("%d",AppData.m_Configsys.GetPropInt("p１９座標ナンバー")));

                c.SetData("BSPID_IncrimentalCount2,"+String.format("%d",m_IncrimentalCount2.GetValue()));

                c.SetData("IncrimentalApexRenban,"+String.format("%d",AppData2.m_MainDocument.m_TenmeiIncriRenban));

                c.SetData("ModelName," + JTerminalEnviron.m_ModelName);

                // The stake text file at AppData.PATH_OF_KUI is embedded only when it is at least
                // 56 characters long. ReadDataPC2 writes it back out under the same limit.
                StringBuilder mojiClip = new StringBuilder();
                jbaseFile.LoadTextFileAlls(AppData.PATH_OF_KUI,mojiClip);
                String mojiClip2 = mojiClip.toString();
                mojiClip2.length();
                //改行を\r\nにそろえる
                if(mojiClip2.length() >= 56){
                    // Line ends are unified in three steps. CRLF becomes LF first so the CR step
                    // does not double it, then lone CR becomes LF, then every LF becomes CRLF, so
                    // "a\r\nb\rc\n" ends as "a\r\nb\r\nc\r\n".
                    mojiClip2 = mojiClip2.replace("\r\n","\n");
                    //
                    mojiClip2 = mojiClip2.replace("\r","\n");
                    mojiClip2 = mojiClip2.replace("\n","\r\n");
                    c.SetData("kuisyutext," + mojiClip2);
                }

                tmpStray2.reset();
                c.WriteSVTh(StreamWriter2);
                StreamWriter2.close();

                offsetMemo1.SetOffsetKeyMemory("PCforPROP", tmpStray2);

                sectionTag = "s12;";
                tmpStray2.reset();
                testTime = SYSTEMTIME.GetLocalTimeF();
                m_haniDownloadWaku.WriteSVTh(StreamWriter2);
                AppData.SCH2TimeSaEasyNoToastSEC("(★★m_haniDownloadWaku.WriteSVTh)",testTime,SYSTEMTIME.GetLocalTimeF(),0.0);

                StreamWriter2.close();

                offsetMemo1.SetOffsetKeyMemory("MapInformation2", tmpStray2);

            }
            catch (Throwable ec) {
                errorList.append(sectionTag + ec.toString());
                //終了
                return false;
            }

            try {
                StringBuilder err = new StringBuilder();
                // WriteStruct writes the key table and all captured blocks after the header. On
                // failure the streams are closed and the temporary file is left in place.
                boolean success1 = offsetMemo1.WriteStruct(dataFileStream2, countAll2, err);
                if (success1 == false) {
                    //
                    dataFileStream2.close();
                    fileWriter2222.close();
                    errorList.append(err.toString());
                    return false;
                }
            }
            catch (Throwable ec) {
                errorList.append(ec.toString());
                AppData.SCH2(ec.toString());
                //終了
                return false;
            }

            String ccA = digested2222;
            try {
                dataFileStream2.close();
                fileWriter2222.close();

                // The expected size is what offsetMemo1 computes from countAll2. A file whose
                // length differs is deleted and the save fails, so a short write never replaces
                // the real file.
                int testsize = offsetMemo1.WriteStructByCount(countAll2);
                File pFileIso = new File(ccA);
                int vp = (int) pFileIso.length();
                m_Debug++;
                //パスに「-bak」がある場合はサイズ確認をしない。
                if (rawSavePath.toLowerCase().indexOf("-bak") == -1) {
                    if (vp != testsize) {
                        //長さのチェックに通らない→ファイルがおかしい→最終ファイルの上書きをしない
                        String errstrc = String.format("保存内容[%dbyte]、実ファイル[%d]", testsize, vp);
                        AppData.SCH2NoToast("writedataPC保存ファイルサイズ違い#" + errstrc);
                        jbaseFile.deleteFile(ccA);
                        errorList.append(errstrc);
                        return false;
                    }
                }
            }
            catch (Throwable ec) {
                //ここでの例外は無視して正規ファイル名への変更を続ける
                m_Debug++;
            }

            try {
                boolean success2 = false;
                File saeFile = new File(rawSavePath);
                // The final name is freed before the rename. From here until RenameFile succeeds,
                // the temporary file at ccA is the only complete copy.
                if (saeFile.exists()) {
                    //既存の同名のファイルは消す
                    jbaseFile.deleteFile(rawSavePath);
                }
                success2 = jbaseFile.RenameFile(ccA, rawSavePath);

                if (success2 == false) {
                    errorList.append("正規ファイル名変更エラー");
                    return false;
                }
                //メディアスキャン発動
                jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa, rawSavePath);

                // Elapsed time from entry to the successful rename, in seconds with three
                // decimals, for example 1234 ms gives "1.234秒".
                if (debugTimeStatus != null) {
                    long timeCheck2 = SYSTEMTIME.getTimeInMillis();
                    double doubleJ = (timeCheck2 - timeCheck1) / 1000.0;
                    debugTimeStatus.append("WriteDataPCタイム:" + String.format("%.3f秒", doubleJ));
                    m_Debug++;
                }
                return true;
            }
            catch (Throwable ec) {
                errorList.append(ec.toString());
                AppData.SCH2(ec.toString());
                return false;
            }
        }


        /**
         * Set to 1 when ReadDataPC2 opens an Assist or Assist8 file. No shown code assigns any
         * other value to it, and its default is 0.
         */
        public static int m_readApplyModeAssist;
        //
        static int m_Debug;
        //

        public JOffsetModuleMem ReadDataPCByHead(String rawSavePath, StringBuilder rawErrorList,JByte retIntRef,StringBuilder reffer_fileTAG) {

            // Opens the file, reads only the version byte, the creator string and the time string,
            // then lets JOffsetModuleMem read its key table. The version goes into retIntRef, and
            // a recognised creator tag is appended to reffer_fileTAG. Returns null on a newer
            // version or any error, with details in rawErrorList or the log.
            if(reffer_fileTAG == null){
                reffer_fileTAG = new StringBuilder();
            }
            //
            rawErrorList.setLength(0);

            FileInputStream fileReader = null;
            DataInputStream dataFileStream = null;

            try {
                fileReader = new FileInputStream(rawSavePath);
                dataFileStream = new DataInputStream(fileReader);
                //
                byte docVer = dataFileStream.readByte();
                // The version is handed back before the check, so a caller sees the byte even when
                // the file is refused.
                retIntRef.SetValue(docVer);

                // For example, with m_docVersionPC 8 a file whose first byte is 9 is refused,
                // while 5 or 8 go on.
                if (docVer > m_docVersionPC) {
                    //ファイルのバージョンが対応バージョンより新しい。
                    rawErrorList.append(String.format("File Ver.%dまでのファイルを開けます。\nFile Ver.%dは開けません", m_docVersionPC, docVer));
                    //
                    if (dataFileStream != null) {
                        try {
                            dataFileStream.close();
                        } catch (Throwable dc) {

                        }
                    }
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (Throwable dc) {

                        }
                    }
                    return null;
                }

                String bpath = StringSV.ReadSVDirectTh(dataFileStream);//作成元の文字列

                // "Assist8" contains "Assist", so it must be tested first; otherwise Assist8 files
                // would be tagged plain Assist. A string with none of the four markers leaves the
                // tag empty.
                if(bpath.indexOf("Assist8") != -1){
                    reffer_fileTAG.append("Assist8");
                }
                else if(bpath.indexOf("Assist") != -1){
                    reffer_fileTAG.append("Assist");
                }
                else if(bpath.indexOf("ScanSurvey") != -1){
                    reffer_fileTAG.append("ScanSurvey");
                }
                else if(bpath.indexOf("countree") != -1){
                    reffer_fileTAG.append("Countree");
                }

                // The save-time string is read only to move past it to the key table.
                StringSV.ReadSVDirectTh(dataFileStream);//時刻。

                JOffsetModuleMem offsetMemo1 = new JOffsetModuleMem();
                //ヘッダ部までの読み込み。
                offsetMemo1.ReadHeaderTh(dataFileStream, rawErrorList);

                // The finally block still closes the streams. Only the parsed key table is
                // returned, and block contents are later read by ReadDataPC2 through its own
                // RandomAccessFile.
                return offsetMemo1;

            } catch (Throwable ec) {
                AppData.SCH2(ec.toString());
            } finally {
                if (dataFileStream != null) {
                    try {
                        dataFileStream.close();
                    } catch (Throwable dc) {

                    }
                }
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (Throwable dc) {

                    }
                }
            }
            return null;
        }

        /**
         * Opens a document file and reports the result through callback: 1 on success, 0 on
         * failure. Files under 10,000,000 bytes are read straight away inside this call. Larger
         * ones are read through a progress dialog, with auto-backup blocked until the result is
         * posted. The result handling always goes through handler.post, so it runs later on the
         * thread that created the Handler, never inside the read itself.
         */
        public void ReadDataSSS(String rawBinFileSavePath, StringBuilder afterErrorList, StringBuilder refferAnswerCommandSucMes, StringBuilder afterDebugTimeStatus,JSimpleCallback callback){

            try {

                final JProgressDialog3 progress = new JProgressDialog3(ActAndAruqActivity.m_stcpappPointa);
                // new Handler() binds to the calling thread's Looper, so this method must be
                // called from a Looper thread, normally the UI thread.
                final Handler handler = new Handler();
                final Runnable runnable = () ->
                {
                    try {
                        // The file read is the mode-4 cut of the given path with ".smr" appended,
                        // for example a path without its extension gets the .smr form.
                        String digested3 = jbase.FileCutter3(rawBinFileSavePath, 4);
                        digested3 += ".smr";

                        // ReadDataPC2 receives afterErrorList as its general message buffer and
                        // refferAnswerCommandSucMes as its error buffer. On success that buffer is
                        // overwritten with "success", so on failure it is the one that holds the
                        // reason.
                        boolean	openingAnswer = ReadDataPC2(digested3, afterErrorList, refferAnswerCommandSucMes, afterDebugTimeStatus);

                        progress.dismiss();
                        handler.post(() ->{
                            // Cleared on both outcomes. It is set only in the large-file path, so
                            // in the small-file path this just writes false again.
                            ActAndAruqActivity.m_stcpappPointa.m_NowingAutoBackupStopper = false;//大事、解除。
                            // A failed read may leave some parts filled, so the document is
                            // cleared and the 2D view redrawn before the callback reports 0.
                            if (openingAnswer == false) {
                                //■クリア処理。
                                AppData2.m_MainDocument.clear();
                                ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);//重要、描画リセット
                                callback.CallbackJump(0);
                                return;
                            }
                            //成功
                            refferAnswerCommandSucMes.setLength(0);
                            refferAnswerCommandSucMes.append("success");
                            callback.CallbackJump(1);
                            return;
                        });
                    }
                    catch(Throwable ex){
                        m_Debug++;
                    }
                };//func

                // The size is taken from rawBinFileSavePath as given, not from the .smr path that
                // is actually read. Under 10,000,000 bytes the runnable runs on the current thread
                // with no dialog.
                File file = new File(rawBinFileSavePath);
                long lon = file.length();
                int yc = (int) lon;
                if (yc < 10000000) {
                    //小さいファイルはダイアログなしで読む
                    runnable.run();
                    return;
                }

                // Auto-backup is blocked before the dialog starts, so no backup save runs against
                // a document that is half loaded.
                ActAndAruqActivity.m_stcpappPointa.m_NowingAutoBackupStopper = true;//大事
                progress.initialStart("ファイルを開いています", "お待ちください", false, () -> {
                    Thread.currentThread().toString();
                    runnable.run();
                });
            } catch (Throwable vv9) {
                AppData.SCH2(vv9.toString());
                return;
            }

        }

        /**
         * Clears the document and reloads every part from the file's keyed blocks. A missing block
         * clears its part or applies defaults. The only early failures are a refused or unreadable
         * header and a failed background-layer read. Any exception is logged and gives false, and
         * the RandomAccessFile is closed in every case.
         */
        public boolean ReadDataPC2(String rawSavePath, final StringBuilder rawErrorList, StringBuilder afterErrorList,StringBuilder afterDebugTimeStatus) {
            //読み込み前のフラグを退避して、フラグは下ろす。
            boolean m_ReadDataOfNotMtxModeHOZON = m_ReadDataOfNotMtxMode;
            m_ReadDataOfNotMtxMode = false;

            AppData.isMainThread();
            AppData.SCH2NoToast("ReadDataPC2#" + rawSavePath);
            rawErrorList.setLength(0);
            // Clearing here also clears the undo history and the native background layers before
            // any block is read.
            AppData2.m_MainDocument.clear();
            //
            JByte retIntRef = new JByte();
            long timeCheck1 = SYSTEMTIME.getTimeInMillis();
            StringBuilder fileTAG = new StringBuilder();
            // Header messages go to afterErrorList, which ReadDataPCByHead empties first.
            // rawErrorList collects only secondary messages from the background reader.
            JOffsetModuleMem offsetMemo1 = ReadDataPCByHead(rawSavePath,afterErrorList,retIntRef,fileTAG);
            if (offsetMemo1 == null) {
                return false;
            }
            // CanMapApplySMZ is 1 for Assist, Assist8 and ScanSurvey files and is passed to the
            // edit-content and background readers. Countree and untagged files keep 0.
            int CanMapApplySMZ = 0;
            if(fileTAG.toString().compareTo("Assist8") == 0){
                m_readApplyModeAssist = 1;
                CanMapApplySMZ = 1;
                AppData.SCH2NoToast("smr_FromAssist_Reader!");

                // An Assist8 file forces the "use smz for figure attributes" setting on and saves
                // the config, so later saves also write the .smz file. The toast is posted through
                // the main handler because this method may run off the UI thread.
                if(AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用") == false){
                    ActAndAruqActivity.m_handler.post(() ->
                    {
                        Toast.makeText(ActAndAruqActivity.m_stcpappPointa,"設定のsmz関連-smz使用をOnにします。",Toast.LENGTH_LONG).show();
                    });
                    AppData.m_Configsys.SetPropBoolean("図形属性定義にsmz使用",true);
                    AppData.m_Configsys.SaveMap();
                }
            }
            else if(fileTAG.toString().compareTo("Assist") == 0){
                m_readApplyModeAssist = 1;
                CanMapApplySMZ = 1;
                AppData.SCH2NoToast("smr_FromAssist_Reader!");
            }
            else if(fileTAG.toString().compareTo("ScanSurvey") == 0){
                CanMapApplySMZ = 1;
                AppData.SCH2NoToast("smr_FromScanSurvey_Reader!");
            }
            else if(fileTAG.toString().compareTo("Countree") == 0){
                AppData.SCH2NoToast("smr_FromCountree_Reader!");
            }

            // Collects the screen center, width/scale and four background min/max ranges from the
            // file's config. They are used again when the MapInformation2 block is applied.
            ScreenHaniWaku.DataIn_TobiiriSanka202507 reffer2025_tobiiriDataMinory = new ScreenHaniWaku.DataIn_TobiiriSanka202507();//コンフィグから取り出す画面情報

        //■開始
        RandomAccessFile rd222 = null;
        try {

            final File newFile = new File(rawSavePath);
            newFile.length();

            // Opened read-only. Each ReadExecTagcontent call uses the key table from the header to
            // fetch one block's bytes from this file.
            rd222 = new RandomAccessFile(newFile, "r");

            //コンフィグデータ。
            JOffsetModuleMem.SeriaOptionEX headOfFF2 = offsetMemo1.ReadExecTagcontent(rd222, "ConfigData");
            if(headOfFF2 != null){
                ByteArrayInputStream bisSh2 = new ByteArrayInputStream(headOfFF2.m_DataMemory);
                DataInputStream dis2 = new DataInputStream(bisSh2);
                StringBuilder getErrorList2 = new StringBuilder();
                AppData.m_Configsys.ReadConfigFileHandleCastmize(dis2, getErrorList2);

                AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
                AppData.m_Configsys.GetPropString("背景レイヤ同時表示");

                // The config has just been replaced by the file's copy, so these reads return the
                // values saved with the document.
                reffer2025_tobiiriDataMinory.m_center_xy = AppData.m_Configsys.GetPropString("LASTSCREENCENTER-XY");
                reffer2025_tobiiriDataMinory.m_width_scale = AppData.m_Configsys.GetPropString("LASTSCREEN_WIDTH_SCALE");
                reffer2025_tobiiriDataMinory.m_BackLayMinMaxHanni[0] = AppData.m_Configsys.GetPropString("BACKLAY_1_MINMAX範囲");
                reffer2025_tobiiriDataMinory.m_BackLayMinMaxHanni[1] = AppData.m_Configsys.GetPropString("BACKLAY_2_MINMAX範囲");
                reffer2025_tobiiriDataMinory.m_BackLayMinMaxHanni[2] = AppData.m_Configsys.GetPropString("BACKLAY_3_MINMAX範囲");
                reffer2025_tobiiriDataMinory.m_BackLayMinMaxHanni[3] = AppData.m_Configsys.GetPropString("BACKLAY_4_MINMAX範囲");

                dis2.close();
                bisSh2.close();
            }
            else{
                //コンフィグがない場合はデフォルトを設定。
                AppData.m_Configsys.SetPropVal("背景レイヤ同時表示", "[背景レイヤ1]$&$1$,$[背景レイヤ2]$&$0$,$[背景レイヤ3]$&$0$,$[背景レイヤ4]$&$0");
                // A file without a config block gets defaults: background layer 1 on, layers 2 to
                // 4 off, background vectors shown, and GPS general settings copied in.
                AppData.m_Configsys.SetPropBoolean("prop_vecdisp_backvecshow",true);
                StringBuilder err = new StringBuilder();
                Br2PropGpsIppanSet.copy2copy_GpsIppan(err);

            }

            //ファイル側のテーブルプロパティの不要キーを除去
            HashMap<String, String> mapConfigMam = (HashMap<String, String>)AppData.m_Configsys.GetObject();
            // The six screen keys are removed whether or not a config block was present. They stay
            // in the config only in the snapshot taken above.
            mapConfigMam.remove("LASTSCREENCENTER-XY");
            mapConfigMam.remove("LASTSCREEN_WIDTH_SCALE");
            mapConfigMam.remove("BACKLAY_1_MINMAX範囲");
            mapConfigMam.remove("BACKLAY_2_MINMAX範囲");
            mapConfigMam.remove("BACKLAY_3_MINMAX範囲");
            mapConfigMam.remove("BACKLAY_4_MINMAX範囲");

            //編集ファイルの実体
            JOffsetModuleMem.SeriaOptionEX headOfFF3 = offsetMemo1.ReadExecTagcontent(rd222, "MainData");
            // Without a MainData block the edit area is left empty.
            if(headOfFF3 != null) {

                int byte3 = headOfFF3.m_DataMemory.length;
                ByteArrayInputStream bisSh3 = new ByteArrayInputStream(headOfFF3.m_DataMemory);
                DataInputStream dis3 = new DataInputStream(bisSh3);
                // Capacity hint only: one entry per 238 bytes plus 4096 spare. For example, a
                // 238,000-byte block gives 1000 + 4096 = 5096.
                int mntmemocount = byte3 / 238 + 4096;//確保数の目安
                m_EditContent.ReadSVTh(dis3, mntmemocount,CanMapApplySMZ,retIntRef.GetValue());
                dis3.close();
                bisSh3.close();

            }
            else{
                m_EditContent.clear();
            }

            JOffsetModuleMem.SeriaOptionEX headOfFF10 = offsetMemo1.ReadExecTagcontent(rd222, "EXTanten");
            if(headOfFF10 != null) {

                ByteArrayInputStream bisSh10 = new ByteArrayInputStream(headOfFF10.m_DataMemory);
                DataInputStream dis10 = new DataInputStream(bisSh10);
                m_ExPointContent.ReadSVTh(dis10);
                dis10.close();
                bisSh10.close();

                // Files of version 5 and below kept navi points inside the point-attribute list.
                // Entries with m_knid 2 are moved into m_NaviLayer as single-point figures, which
                // is why the NaviLayer block is read only for later versions.
                if(retIntRef.GetValue() <= 5){
                    //V5以下はNaviの点がExtenに同居していた。
                    m_NaviLayer.clear();
                    // The loop runs backwards so remove(yi) never shifts an entry not yet visited.
                    // Inserting at index 0 keeps the original order: kind-2 entries at 0 and 2 end
                    // up as [entry0, entry2].
                    for(int yi = m_ExPointContent.m_ExPointArrays.size()-1;yi != -1;yi--) {
                        if (m_ExPointContent.m_ExPointArrays.get(yi).m_knid == 2) {
                            JZukeiContent oRet = JZukeiContent.Make1Zukei_1Tanten(m_ExPointContent.m_ExPointArrays.get(yi).m_TenName, m_ExPointContent.m_ExPointArrays.get(yi).m_x, m_ExPointContent.m_ExPointArrays.get(yi).m_y,m_ExPointContent.m_ExPointArrays.get(yi).m_z, dcOpeCodeOneTec.OPECODE.NH3_AUTO_CONVERT.getInt());//
                            m_NaviLayer.m_ZData.add(0, oRet);
                            m_ExPointContent.m_ExPointArrays.remove(yi);

                        }

                    }
                }
            }
            else{
                m_ExPointContent.clear();
            }

            JOffsetModuleMem.SeriaOptionEX headOfFF4 = offsetMemo1.ReadExecTagcontent(rd222, "EditingCompass");
            if(headOfFF4 != null) {

                ByteArrayInputStream bisSh4 = new ByteArrayInputStream(headOfFF4.m_DataMemory);
                DataInputStream dis4 = new DataInputStream(bisSh4);
                // Allocates on the static AppData2.m_MainDocument, while the next read uses this
                // instance's field. The two are the same object only when this is the static
                // document.
                AppData2.AllocOfEdittingCompassData3();
                double cc1 = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");

                // The true-north angle comes from the config loaded above, so the compass blocks
                // must be read after ConfigData.
                m_InputtingCompssData.ReadSVTh(dis4, cc1);
                dis4.close();
                bisSh4.close();
                //
            }
            else{
                m_InputtingCompssData = null;
            }

            JOffsetModuleMem.SeriaOptionEX headOfFF5 = offsetMemo1.ReadExecTagcontent(rd222, "Compass");
            if(headOfFF5 != null) {

                ByteArrayInputStream bisSh5 = new ByteArrayInputStream(headOfFF5.m_DataMemory);
                DataInputStream dis5 = new DataInputStream(bisSh5);
                double cc1 = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
                m_CompassContent.ReadSVTh(dis5, cc1);
                dis5.close();
                bisSh5.close();
            }
            else{
                m_CompassContent.clear();
            }

            JOffsetModuleMem.SeriaOptionEX headOfFF6 = offsetMemo1.ReadExecTagcontent(rd222, "RasterAll");
            if(headOfFF6 != null) {

                int byte6 = headOfFF6.m_DataMemory.length;

                ByteArrayInputStream bisSh6 = new ByteArrayInputStream(headOfFF6.m_DataMemory);
                DataInputStream dis6 = new DataInputStream(bisSh6);

                m_RasterLayerAll.ReadSVTh(dis6);
                dis6.close();
                bisSh6.close();
            }
            else{
                m_RasterLayerAll.clear();
            }

            JOffsetModuleMem.SeriaOptionEX headOfFF7 = offsetMemo1.ReadExecTagcontent(rd222, "GPS");
            if(headOfFF7 != null) {

                ByteArrayInputStream bisSh7 = new ByteArrayInputStream(headOfFF7.m_DataMemory);
                DataInputStream dis7 = new DataInputStream(bisSh7);
                m_GpsBuffering.ReadSVTh(dis7);
                dis7.close();
                bisSh7.close();
            }
            else{
                m_GpsBuffering.clear();
            }

            JOffsetModuleMem.SeriaOptionEX headOfFF8 = offsetMemo1.ReadExecTagcontent(rd222, "EDITTING_LINE");
            if(headOfFF8 != null) {

                ByteArrayInputStream bisSh8 = new ByteArrayInputStream(headOfFF8.m_DataMemory);
                DataInputStream dis8 = new DataInputStream(bisSh8);
                m_Editing_LineBuffer2022.ReadSVTh(dis8);
                dis8.close();
                bisSh8.close();
            }
            else{
                m_Editing_LineBuffer2022.clear();
            }

            JOffsetModuleMem.SeriaOptionEX headOfFF12 = offsetMemo1.ReadExecTagcontent(rd222, "MapInformation2");
            if(headOfFF12 != null) {

                ByteArrayInputStream bisSh12 = new ByteArrayInputStream(headOfFF12.m_DataMemory);
                DataInputStream dis12 = new DataInputStream(bisSh12);
                m_haniDownloadWaku.ReadSVTh(dis12);
                dis12.close();
                bisSh12.close();

                // Screen values from the file's config take precedence over those in
                // MapInformation2, and they are applied even when that block is missing. An empty
                // center string means the config had none, and the block's own values stay.
                if(reffer2025_tobiiriDataMinory.m_center_xy.compareTo("") != 0){
                    //コンフィグから取り出した画面情報で上書き
                    m_haniDownloadWaku.m_screen_SubDatas = reffer2025_tobiiriDataMinory;
                }
            }
            else{
                m_haniDownloadWaku.clear();
                if(reffer2025_tobiiriDataMinory.m_center_xy.compareTo("") != 0){
                    //コンフィグから取り出した画面情報で上書き
                    m_haniDownloadWaku.m_screen_SubDatas = reffer2025_tobiiriDataMinory;
                }
            }

            //直送＋マップ画像情報。
            {
                //■バックグラフィックス。退避したフラグがTRUEの時は読み込まない。
                m_MtxLayerData.clear();
                // Background layers are always cleared. They are loaded only when the saved
                // one-shot flag was false.
                if (m_ReadDataOfNotMtxModeHOZON == false) {
                    roop_nicoyon:{
                        // Background loading goes through AppDataF. A failure there aborts the
                        // whole read with its message in afterErrorList, and ReadDataSSS then
                        // clears the document.
                        JResultSupply srcMapRead = AppDataF.OladDataRead_BackLayerInnovation(rd222, offsetMemo1, retIntRef, CanMapApplySMZ, m_MtxLayerData);

                        if (srcMapRead.m_success == false) {
                            afterErrorList.append(srcMapRead.m_ErrMessage);
                            return false;
                        }
                        if (srcMapRead.m_HosokuMessage.compareTo("") != 0) {
                            rawErrorList.append(srcMapRead.m_HosokuMessage);
                        }
                        // Answer mode 1 means the background reader has finished loading on its
                        // own. Only layer 0 gets its min/max set, and the labelled break skips the
                        // MtxLayer16 block.
                        if (srcMapRead.m_answerMode == 1) {
                            IOJZukeiContentMtx dddd = m_MtxLayerData.GetMtxLayer(0);
                            IOJZukeiContentMtx.VectorBlockReadBT2After_MinmaxTourokuSet(0, dddd, true);
                            break roop_nicoyon;
                        }

                        //16キー
                        AppData.SCH2NoToastmm("MtxLayer16 load start");
                        JOffsetModuleMem.SeriaOptionEX headOfRasterBlock = offsetMemo1.ReadExecTagcontent(rd222, "MtxLayer16");
                        if (headOfRasterBlock != null) {

                            int byte6 = headOfRasterBlock.m_DataMemory.length;

                            ByteArrayInputStream bisSh6 = new ByteArrayInputStream(headOfRasterBlock.m_DataMemory);
                            DataInputStream dis6 = new DataInputStream(bisSh6);
                            //16レイヤオリジナル。
                            m_MtxLayerData.ReadSVTh(dis6);

                            dis6.close();
                            bisSh6.close();
                        }
                        AppData.SCH2NoToastmm("MtxLayer16 load end");
                    }

                }
            }

            // From version 6 the navi points have their own NaviLayer block. Older files were
            // handled when EXTanten was read.
            if(retIntRef.GetValue() > 5){
                JOffsetModuleMem.SeriaOptionEX headOfFF9 = offsetMemo1.ReadExecTagcontent(rd222, "NaviLayer");
                if(headOfFF9 != null) {

                    int byte9 = headOfFF9.m_DataMemory.length;
                    ByteArrayInputStream bisSh9 = new ByteArrayInputStream(headOfFF9.m_DataMemory);
                    DataInputStream dis9 = new DataInputStream(bisSh9);

                    int mntmemocount = byte9 / 238 + 4096;//確保数の目安
                    m_NaviLayer.ReadSVTh(dis9, mntmemocount,0,retIntRef.GetValue());
                    dis9.close();
                    bisSh9.close();
                    //
                }
                else{
                    m_NaviLayer.clear();
                }
            }

            {
                JOffsetModuleMem.SeriaOptionEX headOfFF9 = offsetMemo1.ReadExecTagcontent(rd222, "PCforPROP");
                if(headOfFF9 != null) {

                    int byte9 = headOfFF9.m_DataMemory.length;

                    ByteArrayInputStream bisSh9 = new ByteArrayInputStream(headOfFF9.m_DataMemory);
                    DataInputStream dis9 = new DataInputStream(bisSh9);

                    PCforPROP aaa = new PCforPROP();
                    aaa.ReadSVTh(dis9);
                    // The BSPID counter is restored only when the stored text is non-empty and
                    // passes jbase.IntCheck. Otherwise it keeps the 0 set by clear().
                    String data1 = aaa.GetData("BSPID_IncrimentalCount2");
                    if(data1.compareTo("") != 0 && jbase.IntCheck(data1)){
                        int valueNow = Integer.parseInt(data1);
                        m_IncrimentalCount2.SetValue(valueNow);
                    }

                    // Apex serial order of choice: the stored value, then 0 if
                    // tanname_renban_start0 is set, then 1.
                    String DataRenban = aaa.GetData("IncrimentalApexRenban");
                    if(jbaseMoji.IntCheck(DataRenban)){
                        int valueNow = Integer.parseInt(DataRenban);
                        AppData2.m_MainDocument.m_TenmeiIncriRenban = valueNow;
                    }
                    else if(AppData.m_Configsys.GetPropBoolean("tanname_renban_start0")){
                        AppData2.m_MainDocument.m_TenmeiIncriRenban = 0;
                    }
                    else{
                        AppData2.m_MainDocument.m_TenmeiIncriRenban = 1;
                    }

                    // Stake text of 56 characters or more overwrites the local file at
                    // AppData.PATH_OF_KUI. Shorter text leaves the existing file alone.
                    String saida = aaa.GetDataValueAll("kuisyutext").toString();
                    if(saida.length() >= 56){
                        jbaseFile.SaveTextFileAll(AppData.PATH_OF_KUI,saida);
                    }
                    //
                    dis9.close();
                    bisSh9.close();
                    //
                }
            }

            if (afterDebugTimeStatus != null) {
                long timeCheck2 = SYSTEMTIME.getTimeInMillis();
                double doubleJ = (timeCheck2 - timeCheck1) / 1000.0;
                afterDebugTimeStatus.append("ReadDataPC2タイム:" + String.format("%.3f秒\n", doubleJ));
            }
            return true;

        } catch (Throwable ec) {
            // Any error while reading blocks makes the read fail, and parts already loaded stay in
            // memory until the caller clears them.
            AppData.SCH2(ec.toString());
            return false;
        } finally {
            if (rd222 != null) {
                try {
                    rd222.close();
                } catch (Throwable dc) {

                }
            }
        }

    }

        /**
         * Saves the document over its current .smr file, taken from the config's last-used file
         * name under the data folder. It first removes single points that need to go along with
         * deletions and refuses while m_giziteki_ReadOnly is set. It also writes the .smz
         * attribute file when that setting is on. Returns false with errList filled at the first
         * failure.
         */
        public boolean WriteDataUpdateX(StringBuilder errList,  StringBuilder reffer_modoriTimeString) {
            try {
                errList.setLength(0);
                //■（最優先で）単点の同期削除
                IOJZukeiContent ioZuke = AppData2.GetZukeidata(ZUKE_EDIT_AREA);
                StringBuilder retErrList = new StringBuilder();
                // Single-point deletion runs before the write so the saved file does not contain
                // those points. Its errors are only toasted and logged, and the save continues.
                TantenDeleteClass.saitekika_TantenSynchroDelTCHS(null,ioZuke,retErrList);
                if(retErrList.toString().compareTo("") != 0){
                    AppData.SCH2("saitekika_TantenSynchroDelTCHS#" + retErrList.toString());
                    ActAndAruqActivity.m_handler.post(() ->
                            Toast.makeText(ActAndAruqActivity.m_stcpappPointa,retErrList.toString(), Toast.LENGTH_SHORT).show()
                    );
                }

                //■AQ2の形式で書き出し
                String newFilePathPC = AppData.m_Configsys.GetPropString("最終使用ファイル名");
                // No last-used name means no file has been saved or opened yet, so there is no
                // path to update.
                if(newFilePathPC.compareTo("") == 0)
                {
                    errList.append("最終保存ファイル名がまだありません");
                    AppData.SCH2(errList.toString());
                    return false;
                }
                String newFilePathPC1 = AppData.GetDataFolder();
                newFilePathPC1 += newFilePathPC;
                // The extension is replaced with ".smr", so "site/a.xyz" under the data folder
                // becomes ".../site/a.smr".
                String newFilePathPC2 = jbase.FileCutter3(newFilePathPC1, 4);
                newFilePathPC2 += ".smr";
                // Read-only files are never written. The toast is posted to the main handler
                // because this can run on a worker thread.
                if (this.m_giziteki_ReadOnly) {
                    ActAndAruqActivity.m_handler.post(() -> Toast.makeText(ActAndAruqActivity.m_stcpappPointa,"疑似ReadOnlyです。", Toast.LENGTH_LONG).show());
                    errList.append("疑似ReadOnlyです");
                    return false;
                }
                boolean success1 = false;
                // Locking on this keeps this method and WriteDataUpdateX_backup from running
                // WriteDataPC at the same time on one document.
                synchronized (this) {
                    //同時アクセス防止
                    AppData.SCH2NoToastmm("WriteDataPC開始詳細時刻[synchronized]WriteDataUpdateX");
                    success1 = this.WriteDataPC(newFilePathPC2, errList, reffer_modoriTimeString);
                }
                if(reffer_modoriTimeString != null) {
                    AppData.SCH2NoToast(reffer_modoriTimeString.toString() + "#成否:" + String.valueOf(success1));
                }
                else{
                    AppData.SCH2NoToast("modoriTimeString == null#成否:" + String.valueOf(success1));
                }

                // When the .smr save fails, the .smz is not written, so the two files are not left
                // at different states by this call.
                if(success1 == false){
                    errList.append(String.format("[%s]\nファイルの保存に失敗しました",jbase.FileCutter3(newFilePathPC2,3)));
                    AppData.SCH2(errList.toString());
                    return false;
                }
                //smz保存
                if(AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用")){
                    String newFilePathPCSMZ = jbase.FileCutter3(newFilePathPC1, 4);
                    newFilePathPCSMZ += ".smz";
                    boolean SourceOK = AppData2.m_zokuDtaController.SaveOfSmz(newFilePathPCSMZ);
                    if(SourceOK == false){
                        errList.append("smz保存に失敗しました");
                        AppData.SCH2(errList.toString());
                        return false;
                    }
                }
                return success1;
            }
            catch(Throwable ex)
            {
                AppData.SCH2(ex.toString());
                errList.append(ex.toString());
                return false;
            }
        }
        /**
         * Writes a backup copy next to the given file under a "-bak" name and returns that path in
         * newFilePathPC. Because the name contains "-bak", WriteDataPC skips its size check for
         * it. Like WriteDataUpdateX, it writes the .smz too when enabled, here next to the backup.
         */
        public boolean WriteDataUpdateX_backup(String fileFullPathAndCutExt,StringBuilder errList,StringBuilder retvvs,StringBuilder newFilePathPC,String infoAddkeyStr)
        {
            try{
                errList.setLength(0);
                if(fileFullPathAndCutExt.compareTo("") == 0){
                    errList.append("最終保存ファイル名がまだありません");
                    AppData.SCH2(errList.toString());
                    return false;
                }
                String newFilePathPC1 = AppData.GetDataFolder();
                newFilePathPC1 += fileFullPathAndCutExt;

                String newFilePathPC2 = jbase.FileCutter3(newFilePathPC1, 4);
                // Any key other than "time" adds a timestamp, so backups with the key "auto"
                // accumulate as base(!auto)-bak_<time>.smr. The key "time" always writes
                // base(!time)-bak.smr, replacing the previous one.
                if(infoAddkeyStr.compareTo("time") != 0){
                    //バックアップ用に時刻を付ける
                    String timeHosei = SYSTEMTIME.GetLocalTime().toString2();
                    newFilePathPC2 += ("(!" + infoAddkeyStr + ")-bak"+"_" + timeHosei);
                    newFilePathPC2 += ".smr";
                }
                else {
                    newFilePathPC2 += "(!" + infoAddkeyStr + ")-bak";
                    newFilePathPC2 += ".smr";
                }
                AppData.isMainThread();
                // Read-only is checked after the name is built, so on refusal newFilePathPC is
                // left as the caller passed it.
                if(m_giziteki_ReadOnly)
                {
                    ActAndAruqActivity.m_handler.post(() -> Toast.makeText(ActAndAruqActivity.m_stcpappPointa,"疑似ReadOnlyです。", Toast.LENGTH_LONG).show());
                    errList.append("疑似ReadOnlyです");
                    return false;
                }
                // The chosen path is handed back before the write, so the caller gets it even when
                // the save fails.
                newFilePathPC.setLength(0);
                newFilePathPC.append(newFilePathPC2);
                boolean success1 = false;
                synchronized (this)
                {
                    //同時アクセス防止
                    AppData.SCH2NoToastmm("WriteDataPC開始詳細時刻[synchronized]WriteDataUpdateX_backup");
                    success1 = this.WriteDataPC(newFilePathPC2, errList, retvvs);
                }
                if(retvvs != null) {
                    AppData.SCH2NoToast(retvvs.toString() + "#成否:" + String.valueOf(success1));
                }
                else{
                    AppData.SCH2NoToast("modoriTimeString == null#成否:" + String.valueOf(success1));
                }

                if(success1 == false){
                    errList.append(String.format("[%s]\nファイルの保存に失敗しました",jbase.FileCutter3(newFilePathPC2,3)));
                    AppData.SCH2(errList.toString());
                    return false;
                }
                //smz保存
                if(AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用")){
                    // The .smz name comes from the backup path, so each backup has a matching
                    // .smz, which is then media-scanned on its own.
                    String newFilePathPCSMZ = jbase.FileCutter3(newFilePathPC2, 4);
                    newFilePathPCSMZ += ".smz";
                    boolean SourceOK = AppData2.m_zokuDtaController.SaveOfSmz(newFilePathPCSMZ);
                    if(SourceOK == false){
                        errList.append("smz保存に失敗しました");
                        AppData.SCH2(errList.toString());
                        return false;
                    }
                    //
                    jbaseFile.MediaScan2(ActAndAruqActivity.m_stcpappPointa,newFilePathPCSMZ);
                }

                return success1;
            }
            catch(Throwable ex)
            {
                AppData.SCH2(ex.toString());
                errList.append(ex.toString());
                return false;
            }

        }


    }

}
