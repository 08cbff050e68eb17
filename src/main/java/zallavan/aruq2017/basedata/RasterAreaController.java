/*
 * Keeps a group of rasters (RasterOneTest) that cover one area and decides which of them keep
 * their bitmaps for display. AreaSearchMinmax merges the rasters' rectangles into m_sizeRect and
 * works out its centre. CenterSortOfHyoujiPosYuusenLanking needs that rectangle to rebuild
 * m_HyoujiPosYuusenLanking, the indices of rasters that overlap a view rectangle, ordered by
 * centre distance. HyoujiPosYuusenLanking_LastClear1 then drops bitmaps from the end of that list
 * beyond a limit. The three methods that read or rebuild the list lock on the list object itself.
 * WriteSVTh and ReadSVTh stream the name, centre, rectangle and rasters in one fixed, versioned
 * order.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

//ラスタグループ表示をコントロールするクラス
public class RasterAreaController implements Serializable {
    /**
     * Static counter shared by all instances; it is bumped only after a sort runs to completion.
     */
    static int m_Debug;

    /**
     * Written first by WriteSVTh; ReadSVTh rejects a stream whose version byte is larger than
     * this.
     */
    public static final transient byte m_version = 1;

    private static final long serialVersionUID = 1L;

    /**
     * The ranking stores positions in this list, so adding, removing or reordering rasters makes
     * the ranking stale until it is sorted again.
     */
    public ArrayList< RasterOneTest > m_RasterArrays;

    //エリア全体の矩形
    public JSEDouble2 m_sizeRect;
    //エリアの中心座標（bitmap座標）
    public JDPoint m_BmpZahyo_Center;
    //エリア呼称
    public String m_Areaname;
    //表示範囲の中心からの距離で並び替えたラスタのインデックス
    protected ArrayList< Integer> m_HyoujiPosYuusenLanking;

    /**
     * m_sizeRect stays null until AreaSearchMinmax or ReadSVTh sets it; a sort before that throws
     * on m_sizeRect.InJSECheck, and the catch there only logs it.
     */
    public RasterAreaController() {
        m_RasterArrays = new ArrayList<>();
        m_sizeRect = null;
        m_BmpZahyo_Center = null;
        m_Areaname = "";
        m_HyoujiPosYuusenLanking = new ArrayList<>();
    }
    public ArrayList< Integer > GetHyoujiPosYuusenLanking(){
        synchronized (m_HyoujiPosYuusenLanking) {
            try {
                if (null == m_HyoujiPosYuusenLanking) {
                    return new ArrayList<>();
                }
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
            }
            // Returns a deep copy, so callers can walk it while another thread clears and rebuilds
            // the list under the lock.
            return (ArrayList<Integer>) cmCopyUtil.deepCopy(m_HyoujiPosYuusenLanking);
        }


    }
    //保持ラスタ数がリミットを超えた分を優先順の末尾からnullにする
    public boolean HyoujiPosYuusenLanking_LastClear1(int inpGenkouLimit){
        // Returns true only when enough bitmaps were dropped to reach the limit; it returns false
        // when the count is already at or under the limit, when the scan runs out, or on any
        // exception.
        synchronized (m_HyoujiPosYuusenLanking) {
            try {
                //優先順リストに無いラスタで有効なラスタデータがあったらnullにする
                HashMap< Integer, Integer > LiveOldData = new HashMap<>();
                {
                    int asize = m_HyoujiPosYuusenLanking.size();
                    for (int jcount = 0; jcount < asize; jcount++) {
                        LiveOldData.put(m_HyoujiPosYuusenLanking.get(jcount), 1);
                    }
                }
                {
                    // Step one ignores the limit: every raster whose index is not in the ranking
                    // loses its bitmap and its cache.
                    int asize = m_RasterArrays.size();
                    for(int jcount = 0; jcount < asize; jcount ++){
                        if(null == LiveOldData.get(jcount)){
                            if(null != m_RasterArrays.get(jcount).m_Raster)
                            {
                                m_RasterArrays.get(jcount).m_Raster = null;
                                m_RasterArrays.get(jcount).m_CacheRasterSC = null;
                            }
                        }
                    }
                }
                {
                    // Counts loaded bitmaps among ranked rasters only, since step one has already
                    // cleared all the others.
                    int asize = m_HyoujiPosYuusenLanking.size();
                    int rastnum = 0;
                    for (int jcount = 0; jcount < asize; jcount++) {
                        if (null != m_RasterArrays.get(m_HyoujiPosYuusenLanking.get(jcount)).m_Raster) {
                            rastnum++;
                        }
                    }
                    //リミット以下の場合は何もしない
                    if (rastnum > inpGenkouLimit) {
                    } else {
                        return false;
                    }
                    //優先順の末尾から順にnullにする
                    int jcount = asize - 1;
                    // Example: ranking [4,1,7,2], all loaded, limit 2 gives genkencount 2; the
                    // scan from the end clears raster 2, then raster 7, and returns true, while 4
                    // and 1 keep their bitmaps.
                    int genkencount = rastnum - inpGenkouLimit;
                    for(;;){
                        // Stops the backward scan at the head of the list.
                        if(jcount == -1){
                            return false;
                        }
                        if (null != m_RasterArrays.get(m_HyoujiPosYuusenLanking.get(jcount)).m_Raster) {
                            m_RasterArrays.get(m_HyoujiPosYuusenLanking.get(jcount)).m_Raster = null;
                            m_RasterArrays.get(m_HyoujiPosYuusenLanking.get(jcount)).m_CacheRasterSC = null;
                            genkencount = genkencount - 1;
                            if (genkencount == 0) {
                                return true;
                            }
                        }
                        jcount--;
                    }
                }
            } catch (Throwable e) {
                return false;
            }
        }

    }
    //表示範囲に重なるラスタを表示範囲の中心からの距離で並び替える
    public void CenterSortOfHyoujiPosYuusenLanking(JSEDouble2 inpEditedza) {
        synchronized (m_HyoujiPosYuusenLanking) {
            try {
                // Cleared first, so an early return or an exception leaves an empty ranking; the
                // next LastClear1 would then clear every raster's bitmap.
                m_HyoujiPosYuusenLanking.clear();
                // Midpoint of the view, e.g. StartPointX 100 and EndPointX 300 give 200.
                double Gencentx = ((inpEditedza.m_EndPointX - inpEditedza.m_StartPointX) / 2) +
                        inpEditedza.m_StartPointX;
                double Gencenty = ((inpEditedza.m_EndPointY - inpEditedza.m_StartPointY) / 2) +
                        inpEditedza.m_StartPointY;
                {
                    // The check runs both ways; only when both calls return 0 is the whole area
                    // treated as outside the view.
                    int isintPlace = m_sizeRect.InJSECheck(inpEditedza);
                    int ABisintPlace = inpEditedza.InJSECheck(m_sizeRect);//逆方向からも重なりを判定
                    if (isintPlace == 0 && ABisintPlace == 0) {
                        m_HyoujiPosYuusenLanking.clear();
                        return;
                    }
                }
                ArrayList<jbase.SortResultDoubleIndexstruct> YuusenLanking = new ArrayList<>();
                {
                    int asize = m_RasterArrays.size();
                    for (int jcount = 0; jcount < asize; jcount++) {
                        // Rasters with an empty name are never ranked, so LastClear1 always clears
                        // their bitmaps.
                        if (0 == m_RasterArrays.get(jcount).m_Rastername.compareTo("")) {
                            continue;
                        }
                        {
                            int isintPlace1 = m_RasterArrays.get(jcount).m_sizeRect.InJSECheck(inpEditedza);
                            int ABisintPlace1 = inpEditedza.InJSECheck(m_RasterArrays.get(jcount).m_sizeRect);//逆方向からも重なりを判定
                            if (isintPlace1 == 0 && ABisintPlace1 == 0) {

                            } else {
                                jbase.SortResultDoubleIndexstruct Work = new jbase.SortResultDoubleIndexstruct();
                                double Rastcentx = ((m_RasterArrays.get(jcount).m_sizeRect.m_EndPointX - m_RasterArrays.get(jcount).m_sizeRect.m_StartPointX) / 2) +
                                        m_RasterArrays.get(jcount).m_sizeRect.m_StartPointX;
                                double Rastcenty = ((m_RasterArrays.get(jcount).m_sizeRect.m_EndPointY - m_RasterArrays.get(jcount).m_sizeRect.m_StartPointY) / 2) +
                                        m_RasterArrays.get(jcount).m_sizeRect.m_StartPointY;
                                // Key is the straight-line distance between centres, e.g. view
                                // centre (200,200) and raster centre (230,240) give sqrt(900+1600)
                                // = 50.
                                Work.m_key =
                                        Math.sqrt(Math.pow(Gencentx - Rastcentx, 2) +
                                                Math.pow(Gencenty - Rastcenty, 2));
                                Work.m_index = jcount;
                                YuusenLanking.add(Work);
                            }
                        }
                    }
                }
                //中心からの距離でソート
                ArrayList<jbase.SortResultDoubleIndexstruct> sortmae = YuusenLanking;
                // The sorted order becomes the ranking, and LastClear1 drops bitmaps starting from
                // its end.
                YuusenLanking = jbase.DoubleSortDIS(sortmae);
                {
                    int asize = YuusenLanking.size();
                    for (int jcount = 0; jcount < asize; jcount++) {
                        m_HyoujiPosYuusenLanking.add(YuusenLanking.get(jcount).m_index);
                    }
                }
                m_Debug++;
            } catch (Throwable e) {
                // Exceptions are logged and swallowed, which can leave the ranking empty or partly
                // filled.
                AppData.SCH2(e.toString());

            }


        }
    }



    /**
     * Does not take the ranking lock; each raster recycles its own bitmap.
     */
    public void RecycleBitmap(){
        int jcount = m_RasterArrays.size();
        for(int count = 0;count < jcount;count++){
            m_RasterArrays.get(count).RecycleBitmap();
        }
    }
    public void RasterAreaController_CacheRasterSC_RecycleBitmap(){
        int jcount = m_RasterArrays.size();
        for(int count = 0;count < jcount;count++){
            m_RasterArrays.get(count).RasterOneTest_CacheRasterSC_RecycleBitmap();
        }
    }

    //シリアライズ用
    public  void WriteSVTh(DataOutputStream ObjOStream) throws Exception {

        // Layout: version byte, area name, presence byte then centre, presence byte then
        // rectangle, raster count as int, then each raster. ReadSVTh reads in this exact order.
        try {
            ObjOStream.writeByte(m_version);
            StringSV.WriteSVDirectTh(m_Areaname , ObjOStream);
            {
                // A 0/1 presence byte lets a null centre (and below, a null rectangle) survive the
                // round trip.
                if(null == m_BmpZahyo_Center){
                    ObjOStream.writeByte(0);
                }
                else{
                    ObjOStream.writeByte(1);
                    m_BmpZahyo_Center.WriteSVTh(ObjOStream);
                }
            }
            {
                if(null == m_sizeRect){
                    ObjOStream.writeByte(0);
                }
                else{
                    ObjOStream.writeByte(1);
                    m_sizeRect.WriteSVTh(ObjOStream);
                }
            }
            {
                int arrsti = m_RasterArrays.size();
                ObjOStream.writeInt(arrsti);
                int jcount = 0;
                for (; jcount < arrsti; ++jcount) {
                    m_RasterArrays.get(jcount).WriteSVTh(ObjOStream);
                }
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            // Any failure is logged and rethrown as a generic Exception; only the message text of
            // the cause reaches the log.
            throw new Exception("RasterAreaController write error");
        }

    }
    //シリアライズから復元用
    public void ReadSVTh(DataInputStream ObjOStream) throws Exception {
        try {
            // Any version up to m_version is accepted and read with this same layout.
            int Version = ObjOStream.readByte();
            if (Version > m_version) {
                throw new Exception(String.format("RasterAreaController VersionError(%d)", Version));
            }
            m_Areaname = StringSV.ReadSVDirectTh(ObjOStream);

            {
                m_BmpZahyo_Center = null;
                // Any flag byte other than 1 leaves the field null.
                if (ObjOStream.readByte() == 1) {
                    m_BmpZahyo_Center = new JDPoint();
                    m_BmpZahyo_Center.ReadSVTh(ObjOStream);
                }
            }
            {
                m_sizeRect = null;
                if (ObjOStream.readByte() == 1) {
                    m_sizeRect = new JSEDouble2();
                    m_sizeRect.ReadSVTh(ObjOStream);
                }
            }
            {
                int arrsti = ObjOStream.readInt();

                // Replaces the raster list as a whole; the ranking is left alone, so its indices
                // match the new list only after the next sort.
                m_RasterArrays = new ArrayList<>(arrsti);
                int jcount = 0;
                for (; jcount < arrsti; ++jcount) {
                    RasterOneTest _sTem = new RasterOneTest();
                    _sTem.ReadSVTh(ObjOStream);
                    m_RasterArrays.add(_sTem);
                }
            }

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            throw new Exception("RasterAreaController read error");
        }
    }




    //全ラスタを含むエリアの矩形と中心座標を算出
    public void AreaSearchMinmax(){
        // The first raster seeds the rectangle; the rest widen it by min and max. Example:
        // (0,0)-(100,50) and (80,-20)-(150,40) give (0,-20)-(150,50) with centre (75,15).
        try{
            int asize = m_RasterArrays.size();
            m_sizeRect = null;
            for(int jcount = 0;jcount < asize;jcount ++){
                if(jcount == 0){
                    // A new object, so widening it never changes the first raster's own rectangle.
                    m_sizeRect = new JSEDouble2();
                    m_sizeRect.m_StartPointX = m_RasterArrays.get(jcount).m_sizeRect.m_StartPointX;
                    m_sizeRect.m_StartPointY = m_RasterArrays.get(jcount).m_sizeRect.m_StartPointY;
                    m_sizeRect.m_EndPointX = m_RasterArrays.get(jcount).m_sizeRect.m_EndPointX;
                    m_sizeRect.m_EndPointY = m_RasterArrays.get(jcount).m_sizeRect.m_EndPointY;
                }
                if(m_sizeRect.m_StartPointX > m_RasterArrays.get(jcount).m_sizeRect.m_StartPointX){
                    m_sizeRect.m_StartPointX = m_RasterArrays.get(jcount).m_sizeRect.m_StartPointX;
                }
                if(m_sizeRect.m_StartPointY > m_RasterArrays.get(jcount).m_sizeRect.m_StartPointY){
                    m_sizeRect.m_StartPointY = m_RasterArrays.get(jcount).m_sizeRect.m_StartPointY;
                }
                if(m_sizeRect.m_EndPointX < m_RasterArrays.get(jcount).m_sizeRect.m_EndPointX){
                    m_sizeRect.m_EndPointX = m_RasterArrays.get(jcount).m_sizeRect.m_EndPointX;
                }
                if(m_sizeRect.m_EndPointY < m_RasterArrays.get(jcount).m_sizeRect.m_EndPointY){
                    m_sizeRect.m_EndPointY = m_RasterArrays.get(jcount).m_sizeRect.m_EndPointY;
                }
                if(0 == m_RasterArrays.get(jcount).m_Rastername.compareTo("幕別町全域_971.jpg")){
                  JSEDouble2 worksize =   m_RasterArrays.get(jcount).m_sizeRect;
                }
            }
            // With no rasters m_sizeRect stays null, so this throws; the catch logs it and leaves
            // m_BmpZahyo_Center as it was.
            m_BmpZahyo_Center = new JDPoint(
                    ((m_sizeRect.m_EndPointX - m_sizeRect.m_StartPointX) /2) +  m_sizeRect.m_StartPointX,
                    ((m_sizeRect.m_EndPointY - m_sizeRect.m_StartPointY) /2) + m_sizeRect.m_StartPointY);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());

        }
    }








}
