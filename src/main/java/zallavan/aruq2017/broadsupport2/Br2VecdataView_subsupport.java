/*
 * Turns the vector drawing data into comma-separated rows for a GridViewRakuHA grid, and deletes
 * single points after checking that no vertex sharing their id is used by a compass. Free points
 * (figures with exactly one vertex) are listed with the GPS record looked up by vertex id and
 * registered in m_ARUQTantenHash, which GetAruqTanten_ApexFOne then reads.
 * UnionSearchTotalGPSTenList merges all vertices by id, keeps the ones with GPS records and stores
 * the result in m_SearchEndGpsAllDatas; both GPS listings are built from it. The line and polygon
 * distance listing works on the content given earlier to SetProcessingContent or
 * SetProcessingContentDP.
 */
package zallavan.aruq2017.broadsupport2;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.JResultSupply;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JBspID;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPointZString;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.control3.GridViewRakuHA;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGgaStruct;
import zallavan.aruq2017.gpspac.JNmeaLoader;
import zallavan.aruq2017.gpspac.RmcSokuiResult;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

public class Br2VecdataView_subsupport {

    /**
     * Static counter bumped as rows are formatted, so it is shared by every instance of this
     * class.
     */
    static int m_Debug=0;

    /**
     * Activity used as the parent of the confirmation dialog in TantenDeleteSingle.
     */
    ActAndAruqActivity pappPointa=null;

    /**
     * Content whose vertices InitialGridDispLinePgnHkKyori lists; it stays null until
     * SetProcessingContent or SetProcessingContentDP is called.
     */
    JZukeiContent m_DispingDataOneContent=null;

    //GPS-IDのみリスト用
    static public class OneSearchAllApexSeacherG {
        /**
         * First vertex seen with this id; its coordinates are copied into m_x, m_y and m_z and
         * every later vertex with the same id is compared against them. The fields hold
         * Double.MAX_VALUE until the entry is filled.
         */
        ApexFOne m_ApexFone=null;
        double m_x=Double.MAX_VALUE;
        double m_y=Double.MAX_VALUE;
        double m_z=Double.MAX_VALUE;
        /**
         * GPS record found under the vertex id; entries where this stays null are removed before
         * the search result is returned.
         */
        IOGpsSentenceAndroid.JGGAhojo m_gps_data=null;
        /**
         * Number of vertices that share the id and also have equal coordinates, starting at 1 for
         * the first one.
         */
        int m_UsedCount=0;
    }

    //未使用GPSデータリスト用
    static public class JGGAhojoAndKey {
        /**
         * Pairs a GPS record with its key from the GPS map, so the key is still known after the
         * records are sorted by time.
         */
        public IOGpsSentenceAndroid.JGGAhojo m_jjaHojyo=null;
        public String m_KeyID="";
    }

    /**
     * Free points keyed by vertex id, filled only by InitialGridDispStartARUQTanten and
     * InitialGridDispStartARUQTantenThr; the other listings clear it without refilling it.
     */
    HashMap<String /* トモダチID */,ApexFOne> m_ARUQTantenHash=new HashMap<String /* トモダチID */,ApexFOne>();

    /**
     * Filtered map from the last UnionSearchTotalGPSTenList call, in first-seen order; it is null
     * while that call runs and stays null if it fails.
     */
    public HashMap<String /* GPSID */,OneSearchAllApexSeacherG> m_SearchEndGpsAllDatas=null;

    public Br2VecdataView_subsupport(ActAndAruqActivity pappPointaa){
        pappPointa=pappPointaa;
    }


    public void SetProcessingContent(JZukeiContent dispingDataOneContentt){
        m_DispingDataOneContent=dispingDataOneContentt;
    }

    //SetProcessingContentのDP版
    public void SetProcessingContentDP(ArrayList<JDPointZString> DPZArray,boolean isPLineFlag){
        // Builds a new content from plain points, one vertex per point, each given its name and an
        // id from JBspID.GenerateID(0). The polygon flag follows isPLineFlag, and the content
        // replaces whatever was set before.
        JZukeiContent tempor=new JZukeiContent();
        int size=DPZArray.size();
        for(int f=0;f<size;f++){
            ApexFOne apexf=new ApexFOne();
            apexf.m_x=DPZArray.get(f).x;
            apexf.m_y=DPZArray.get(f).y;
            apexf.m_z=DPZArray.get(f).z;
            apexf.m_tenname=DPZArray.get(f).m_name;
            apexf.m_id= JBspID.GenerateID(0).toString();
            tempor.m_apexfarray.add(apexf);
        }
        m_DispingDataOneContent=tempor;
        if(isPLineFlag==true){
            tempor.m_polygonflag=true;
        }else{
            tempor.m_polygonflag=false;
        }
    }

    public JZukeiContent GetProcessingContent(){
        return m_DispingDataOneContent;
    }


    //グリッド対応
    public void InitialGridDispStartARUQTanten(GridViewRakuHA ffGridOneAline){
        // Reads point indexes from 0 upward until GetPointIndexa returns null; only contents with
        // exactly one vertex become rows, so line and polygon figures are skipped.
        try{
            m_ARUQTantenHash.clear();
            IOJZukeiContent zp=AppData2.GetZukeidata(0);//ベクトル
            //拡張座標点1個のみ全抽出
            IOJZukeiContent.JTanetnContentsControl jjttdd=new IOJZukeiContent.JTanetnContentsControl(zp);
            int readpoint=0;
            // A value of 0 fills the two deviation columns from m_SetnaiKakusa; any other value
            // uses m_HyojunHensa, or the placeholder "-.---,-.---" when that is null.
            int kidoukey=AppData.m_Configsys.GetPropInt("偏差モード");
            for(;;){
                JZukeiContent tempor=jjttdd.GetPointIndexa(readpoint,null);
                if(tempor==null){ break; }
                if(tempor.m_apexfarray.size()==1){//＜自由点＞
                    // Row layout is name, x, y, then mm2 (z and the first attribute input, or
                    // empty). %12.3f pads each value, so x = 12.5 becomes "      12.500".
                    String mm=String.format(Locale.US,"%s,%12.3f,%12.3f",tempor.m_apexfarray.get(0).m_tenname,
                            tempor.m_apexfarray.get(0).m_x,tempor.m_apexfarray.get(0).m_y);
                    String temcp="";
                    if(tempor.m_apexfarray.get(0).m_zokusei!=null
                            && tempor.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray!=null
                            && tempor.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.size()>0){
                        temcp=tempor.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.get(0);
                    }
                    String mm2=String.format(Locale.US,",%9.3f,%s",tempor.m_apexfarray.get(0).m_z,temcp);
                    mm+=mm2;

                    //実際のGPSデータを読み込み、そのIDが合致する場所と合致させる。
                    IOGpsSentenceAndroid.JGGAhojo hoogghh=AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(tempor.m_apexfarray.get(0).m_id);
                    //見つかった場合に右にGPSデータをくっつける
                    if(hoogghh==null){
                        // The empty fields keep the columns aligned with rows that have GPS data:
                        // 6 commas for HDOP, PDOP, quality, count and the two deviation values,
                        // then 2 for latitude and longitude. The repeated z and attribute
                        // therefore land in the same columns either way.
                        mm+=",,,,,,";//１つ余計
                        mm+=",,"+mm2;
                    }else{
                        String mm3=String.format(Locale.US,",%s,%s,%s,%s,%s",String.format(Locale.US,"%.2f",hoogghh.GetGpsHDOP())
                                ,String.format(Locale.US,"%.2f",hoogghh.m_PDOP),hoogghh.GetGpsQualityToString()
                                ,String.format(Locale.US,"%d",hoogghh.m_Count),(kidoukey==0)?String.format(Locale.US,"%.3f,%.3f",hoogghh.m_SetnaiKakusa.x,hoogghh.m_SetnaiKakusa.y)
                                :(hoogghh.m_HyojunHensa==null)?String.format("-.---,-.---"):String.format(Locale.US,"%.3f,%.3f",hoogghh.m_HyojunHensa.x,hoogghh.m_HyojunHensa.y)
                        );
                        mm+=mm3;
                        String mm4=hoogghh.GetLat_DMS();
                        mm+=","+mm4;
                        String mm5=hoogghh.GetLon_DMS();
                        mm+=","+mm5;
                        mm+=mm2;//再掲
                        m_Debug++;
                    }

                    // m_FreePointa carries the vertex id so a selected row can be mapped back to
                    // its point.
                    GridViewRakuHA.GridOnelineField ffline=new GridViewRakuHA.GridOnelineField(mm,mm,15);
                    ffline.m_FreePointa=tempor.m_apexfarray.get(0).m_id;
                    ffGridOneAline.AddStringData(ffline);
                    // Registers the point so GetAruqTanten_ApexFOne can return it by id; a later
                    // vertex with the same id overwrites the earlier entry.
                    m_ARUQTantenHash.put(tempor.m_apexfarray.get(0).m_id,tempor.m_apexfarray.get(0));
                }
                readpoint++;
            }
            // Layout runs once after all rows are added. Rows are appended to whatever the grid
            // already holds, because this method does not clear it.
            ffGridOneAline.LayoutAfterToGoGrid(null);
        }catch(Throwable t){
            // Any failure is only reported through AppData.SCH2, and rows added before the failure
            // stay in the grid.
            AppData.SCH2(t.toString());
        }
    }


    /**
     * Merges every vertex of every figure by id. A repeat with equal coordinates (jkeisan.EQ)
     * raises m_UsedCount; a repeat with different coordinates is counted as a conflict and left
     * out. It then drops ids that have no GPS record, and, when gpschrjyouken is 2 or more, ids
     * whose record has fewer receptions than that. It returns null on an exception, with the
     * message appended to serr.
     */
    public OneSearchAllApexSeacherG [] UnionSearchTotalGPSTenList(IOJZukeiContent ttInternalData,StringBuilder serr,int gpschrjyouken){
        m_SearchEndGpsAllDatas=null;
        HashMap<String,OneSearchAllApexSeacherG> gpscontainer=new LinkedHashMap<String,OneSearchAllApexSeacherG>();
        try{
            int zsize=ttInternalData.m_ZData.size();
            int erc=0;
            String errug="";
            for(int fy=0;fy<zsize;fy++){
                // Clearing m_DrawLookingFlag on every figure is a side effect of each search.
                ttInternalData.m_ZData.get(fy).m_DrawLookingFlag=false;//全印消し

                int asize=ttInternalData.m_ZData.get(fy).m_apexfarray.size();
                for(int faa=0;faa<asize;faa++){
                    ApexFOne tanten=ttInternalData.m_ZData.get(fy).m_apexfarray.get(faa);
                    OneSearchAllApexSeacherG gp=gpscontainer.get(tanten.m_id);
                    if(gp==null){
                        gp=new OneSearchAllApexSeacherG();
                        gp.m_ApexFone=tanten;//pointa
                        gp.m_x=tanten.m_x;
                        gp.m_y=tanten.m_y;
                        gp.m_z=tanten.m_z;
                        gp.m_gps_data=AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(tanten.m_id);
                        gp.m_UsedCount=1;
                        gpscontainer.put(tanten.m_id,gp);
                    }else{//2点目以降
                        if(jkeisan.EQ(gp.m_x,tanten.m_x)==true
                                && jkeisan.EQ(gp.m_y,tanten.m_y)==true
                                && jkeisan.EQ(gp.m_z,tanten.m_z)==true
                        ){
                            gp.m_UsedCount++;//数をあげる
                        }else{//同じIDで座標が違う場合には使わない。
                            // Only the first conflict is described in detail, and "[他あり]" is
                            // appended once when a second one occurs. With three conflicts, serr
                            // gets the first message plus the marker.
                            if(erc==0){
                                errug=String.format("頂点ID[%s]が違う座標で発生(%.3f,%.3f,%.3f)",tanten.m_id,tanten.m_x,tanten.m_y,tanten.m_z);
                            }else if(erc==1){
                                errug+="[他あり]";
                            }else{

                            }
                            erc++;
                            // The conflicting vertex is not counted, and the entry keeps the
                            // coordinates of the first vertex seen with that id.
                            continue;
                        }
                    }
                }
            }
            serr.append(errug);
            Set<String> ssshs=gpscontainer.keySet();
            OneSearchAllApexSeacherG [] vals=gpscontainer.values().toArray(new OneSearchAllApexSeacherG[0]);

            //GPSデータが無い点、受信回数が条件未満の点を除外
            String [] jjg=ssshs.toArray(new String[0]);
            int sksvz=ssshs.size();
            for(int fy=0;fy<sksvz;fy++){
                if(gpscontainer.get(jjg[fy]).m_gps_data==null){
                    gpscontainer.remove(jjg[fy]);//削除
                }else{
                    // A value of 0 or 1 keeps every id that has a GPS record. With 3, a record
                    // with m_Count 2 is removed and one with m_Count 3 is kept.
                    if(gpschrjyouken>=2){
                        if(gpscontainer.get(jjg[fy]).m_gps_data.m_Count<gpschrjyouken){
                            gpscontainer.remove(jjg[fy]);//削除対象
                        }
                    }
                }
            }

            // Stored before returning so callers can look entries up by id; the returned array is
            // in first-seen order.
            m_SearchEndGpsAllDatas=gpscontainer;
            return gpscontainer.values().toArray(new OneSearchAllApexSeacherG[0]);
        }catch(Throwable t){
            AppData.SCH2(t.toString());
            serr.append(t.toString());
        }
        return null;
    }

    /**
     * Lists every merged vertex that passes the reception-count filter, with its GPS columns. Rows
     * are appended without clearing the grid and without a layout call.
     */
    public void InitialGridDispStartARUQGPSTenAllN(GridViewRakuHA ffGridOneAline,int gpschrjyouken){
        try{
            m_ARUQTantenHash.clear();
            int kidoukey=AppData.m_Configsys.GetPropInt("偏差モード");
            //実際のGPSデータを読み込み、そのIDが合致する場所と合致させる。
            //見つかった場合に右にGPSデータをくっつける
            StringBuilder serr=new StringBuilder();
            OneSearchAllApexSeacherG [] vals=UnionSearchTotalGPSTenList(AppData2.GetZukeidata(0),serr,gpschrjyouken);

            int gpvz=vals.length;
            for(int yusc=0;yusc<gpvz;yusc++){
                ApexFOne tanten=vals[yusc].m_ApexFone;
                String mm=String.format(Locale.US,"%s,%12.3f,%12.3f",tanten.m_tenname,
                        tanten.m_x,tanten.m_y);
                String temcp="";
                if(tanten.m_zokusei!=null
                        && tanten.m_zokusei.m_ZokuInputArray!=null
                        && tanten.m_zokusei.m_ZokuInputArray.size()>0){
                    temcp=tanten.m_zokusei.m_ZokuInputArray.get(0);
                }
                String mm2=String.format(Locale.US,",%9.3f,%s",tanten.m_z,temcp);
                mm+=mm2;

                IOGpsSentenceAndroid.JGGAhojo hoogghh=vals[yusc].m_gps_data;
                // Every entry left by the search carries a GPS record, so each row here gets the
                // full GPS columns.
                if(hoogghh!=null){
                    String mm3=String.format(Locale.US,",%s,%s,%s,%s,%s",String.format(Locale.US,"%.2f",hoogghh.GetGpsHDOP())
                            ,String.format(Locale.US,"%.2f",hoogghh.m_PDOP),hoogghh.GetGpsQualityToString()
                            ,String.format(Locale.US,"%d",hoogghh.m_Count),(kidoukey==0)?String.format(Locale.US,"%.3f,%.3f",hoogghh.m_SetnaiKakusa.x,hoogghh.m_SetnaiKakusa.y)
                            :(hoogghh.m_HyojunHensa==null)?String.format("-.---,-.---"):String.format(Locale.US,"%.3f,%.3f",hoogghh.m_HyojunHensa.x,hoogghh.m_HyojunHensa.y)
                    );
                    mm+=mm3;
                    String mm4=hoogghh.GetLat_DMS();
                    mm+=","+mm4;
                    String mm5=hoogghh.GetLon_DMS();
                    mm+=","+mm5;
                    mm+=mm2;//再掲
                    m_Debug++;
                }

                GridViewRakuHA.GridOnelineField ffline=new GridViewRakuHA.GridOnelineField(mm,mm,15);
                ffline.m_FreePointa=vals[yusc].m_ApexFone.m_id;
                ffGridOneAline.AddStringData(ffline);
            }
            m_Debug++;
        }catch(Throwable t){
            AppData.SCH2(t.toString());
        }
    }

    //未使用GPSデータの表記
    public void InitialGridDispStartARUQGPS_IOGpsSentenceOnlyData(GridViewRakuHA ffGridOneAline){
        try{
            // Clearing without refilling means GetAruqTanten_ApexFOne returns null for every id
            // after this listing.
            m_ARUQTantenHash.clear();
            int kidoukey=AppData.m_Configsys.GetPropInt("偏差モード");
            StringBuilder serr=new StringBuilder();
            // A condition of 1 keeps every id that has any GPS record, so all GPS records tied to
            // a vertex are excluded below.
            OneSearchAllApexSeacherG [] vals=UnionSearchTotalGPSTenList(AppData2.GetZukeidata(0),serr,1);
            //未使用のIOGpsの抽出

            HashMap<String,IOGpsSentenceAndroid.JGGAhojo> dispersedHash=(HashMap<String,IOGpsSentenceAndroid.JGGAhojo>)cmCopyUtil.deepCopy(AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos);
            int size=vals.length;
            for(int fy=0;fy<size;fy++){
                String key=vals[fy].m_ApexFone.m_id;
                if(dispersedHash.get(key)!=null){
                    dispersedHash.remove(key);
                }
            }


            int jiszq=dispersedHash.size();
            // The array is sized to the remaining count and filled in the map's key order, then
            // sorted.
            JGGAhojoAndKey [] wwgghhList=new JGGAhojoAndKey[jiszq];
            int iyssv=0;
            for(String key:dispersedHash.keySet()){
                wwgghhList[iyssv]=new JGGAhojoAndKey();
                wwgghhList[iyssv].m_KeyID=new String(key);
                wwgghhList[iyssv].m_jjaHojyo= dispersedHash.get(key);
                iyssv++;
            }

            // 時刻順にソートする
            Arrays.sort(wwgghhList, new Comparator<JGGAhojoAndKey>() {
                @Override
                public int compare(JGGAhojoAndKey me, JGGAhojoAndKey me2) {
                    SYSTEMTIME s1=me.m_jjaHojyo.GetDataTimeUTC();
                    SYSTEMTIME s2=me2.m_jjaHojyo.GetDataTimeUTC();
                    long t1= SYSTEMTIME.SystemTimeToFiletime(s1);
                    long t2= SYSTEMTIME.SystemTimeToFiletime(s2);
                    if(t1==t2){
                        return 0;//同じ
                    }
                    if(t1<t2){
                        return -1;
                    }
                    return 1;
                }
            });


            // One loader decodes every record in turn. Records that fail any decoding step produce
            // no row.
            JNmeaLoader jnmea=new JNmeaLoader();
            //全件回す
            for(int yusc=0;yusc<jiszq;yusc++){


                String serikagex=wwgghhList[yusc].m_jjaHojyo.m_gga;
                String pchid=wwgghhList[yusc].m_KeyID;



                //１点分のGGAと補助情報の日付から座標を算出
                JDPointZTime calb=null;
                JGgaStruct ggao=new JGgaStruct();
                // Only sentences starting with $GPGGA or $GNGGA are decoded; any other sentence
                // leaves calb null.
                if(serikagex.indexOf("$GPGGA")==0 || serikagex.indexOf("$GNGGA")==0){
                    if(jnmea.GGA_Decord_1999(null,ggao,serikagex,1,0.0f,new zallavan.aruq2017.gpspac.SYSTEMTIME())==true){
                        RmcSokuiResult mLastSokuiFix=new GpsSokuiResult2();
                        if(jnmea.Tadasii_GGA_RMCLike(serikagex,mLastSokuiFix)==true){
                            double lat=Double.parseDouble(mLastSokuiFix.m_Lat);//北緯
                            double lon=Double.parseDouble(mLastSokuiFix.m_Lon);//東経

                            // m_Yobi is read as year, month and day separated by commas. The date
                            // fields are overwritten only when all three parse as shorts, because
                            // the assignments come after the day is parsed; otherwise the decoded
                            // time is used unchanged.
                            String [] jsps=wwgghhList[yusc].m_jjaHojyo.m_Yobi.split("\\,");
                            if(jsps.length>=3){
                                try{
                                    short y=Short.parseShort(jsps[0]);
                                    short mm=Short.parseShort(jsps[1]);
                                    try{
                                        short d=Short.parseShort(jsps[2]);
                                        mLastSokuiFix.m_Time.wYear=y;
                                        mLastSokuiFix.m_Time.wMonth=mm;
                                        mLastSokuiFix.m_Time.wDay=d;
                                    }catch(Throwable t){ }
                                }catch(Throwable t){}
                            }
                            // Plane coordinates come from latitude, longitude, the fix time, the
                            // antenna height and the geoid height of the decoded GGA.
                            calb=jkeisan.GPSZahyouKeisanEngineNew_AutoSokuryo(lat,lon , zallavan.aruq2017.gpspac.SYSTEMTIME.SystemTimeToFiletime(mLastSokuiFix.m_Time),ggao.m_AntHeight,ggao.m_GeoidHeight);
                            m_Debug++;
                        }
                    }
                }
                if(calb!=null){

                    // The row starts with the local time as MM/DD HH:MM'SS in place of a point
                    // name.
                    SYSTEMTIME s0=SYSTEMTIME.SystemTimeToLocalTime(SYSTEMTIME.FileTimeToSystemTime(calb.m_time));

                    String mm=String.format(Locale.US,"%s,%12.3f,%12.3f",String.format(Locale.US,"%02d/%02d %02d:%02d'%02d",s0.wMonth,s0.wDay,s0.wHour,s0.wMinute,s0.wSecond),calb.x,calb.y);
                    String temcp="";
                    // temcp is always empty because unused GPS records have no attribute to show.
                    String mm2=String.format(Locale.US,",%9.3f,%s",calb.z,temcp);
                    mm+=mm2;

                    IOGpsSentenceAndroid.JGGAhojo hoogghh=wwgghhList[yusc].m_jjaHojyo;
                    if(hoogghh!=null){
                        String mm3=String.format(Locale.US,",%s,%s,%s,%s,%s",String.format(Locale.US,"%.2f",hoogghh.GetGpsHDOP())
                                ,String.format(Locale.US,"%.2f",hoogghh.m_PDOP),hoogghh.GetGpsQualityToString()
                                ,String.format(Locale.US,"%d",hoogghh.m_Count),(kidoukey==0)?String.format(Locale.US,"%.3f,%.3f",hoogghh.m_SetnaiKakusa.x,hoogghh.m_SetnaiKakusa.y)
                                :(hoogghh.m_HyojunHensa==null)?String.format("-.---,-.---"):String.format(Locale.US,"%.3f,%.3f",hoogghh.m_HyojunHensa.x,hoogghh.m_HyojunHensa.y)
                        );
                        mm+=mm3;
                        String mm4=hoogghh.GetLat_DMS();
                        mm+=","+mm4;
                        String mm5=hoogghh.GetLon_DMS();
                        mm+=","+mm5;
                        mm+=mm2;//再掲
                    }

                    GridViewRakuHA.GridOnelineField ffline=new GridViewRakuHA.GridOnelineField(mm,mm,15);
                    JDPointZString lxc=new JDPointZString();
                    // Unlike the vertex listings, m_FreePointa here holds a point whose name is
                    // the GPS key, since no vertex id exists.
                    lxc.x=calb.x;lxc.y=calb.y;lxc.z=calb.z;lxc.m_name=pchid;//IDで代用
                    ffline.m_FreePointa=lxc;
                    ffGridOneAline.AddStringData(ffline);
                }
            }
            m_Debug++;
        }catch(Throwable t){
            AppData.SCH2(t.toString());
        }
    }

    /**
     * Same rows as InitialGridDispStartARUQTanten, but the grid is cleared first and refreshed
     * with notifyDataSetChanged instead of a layout call, so it can be used to redraw an existing
     * grid.
     */
    public void InitialGridDispStartARUQTantenThr(GridViewRakuHA ffGridOneAline){
        try{
            m_ARUQTantenHash.clear();
            IOJZukeiContent zp=AppData2.GetZukeidata(0);//ベクトル
            //拡張座標点1個のみ全抽出
            IOJZukeiContent.JTanetnContentsControl jjttdd=new IOJZukeiContent.JTanetnContentsControl(zp);
            int readpoint=0;
            int kidoukey=AppData.m_Configsys.GetPropInt("偏差モード");
            ffGridOneAline.allClearData();
            for(;;){
                JZukeiContent tempor=jjttdd.GetPointIndexa(readpoint,null);
                if(tempor==null){ break; }
                if(tempor.m_apexfarray.size()==1){//＜自由点＞
                    String mm=String.format(Locale.US,"%s,%12.3f,%12.3f",tempor.m_apexfarray.get(0).m_tenname,
                            tempor.m_apexfarray.get(0).m_x,tempor.m_apexfarray.get(0).m_y);
                    String temcp="";
                    if(tempor.m_apexfarray.get(0).m_zokusei!=null
                            && tempor.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray!=null
                            && tempor.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.size()>0){
                        temcp=tempor.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.get(0);
                    }
                    String mm2=String.format(Locale.US,",%9.3f,%s",tempor.m_apexfarray.get(0).m_z,temcp);
                    mm+=mm2;

                    //実際のGPSデータを読み込み、そのIDが合致する場所と合致させる。
                    IOGpsSentenceAndroid.JGGAhojo hoogghh=AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(tempor.m_apexfarray.get(0).m_id);
                    //見つかった場合に右にGPSデータをくっつける
                    if(hoogghh==null){
                        mm+=",,,,,,";//１つ余計
                        mm+=",,"+mm2;
                    }else{
                        String mm3=String.format(Locale.US,",%s,%s,%s,%s,%s",String.format(Locale.US,"%.2f",hoogghh.GetGpsHDOP())
                                ,String.format(Locale.US,"%.2f",hoogghh.m_PDOP),hoogghh.GetGpsQualityToString()
                                ,String.format(Locale.US,"%d",hoogghh.m_Count),(kidoukey==0)?String.format(Locale.US,"%.3f,%.3f",hoogghh.m_SetnaiKakusa.x,hoogghh.m_SetnaiKakusa.y)
                                :(hoogghh.m_HyojunHensa==null)?String.format("-.---,-.---"):String.format(Locale.US,"%.3f,%.3f",hoogghh.m_HyojunHensa.x,hoogghh.m_HyojunHensa.y)
                        );

                        if(tempor.m_apexfarray.get(0).m_tenname.indexOf("も")!=-1){
                            m_Debug++;
                        }

                        mm+=mm3;
                        String mm4=hoogghh.GetLat_DMS();
                        mm+=","+mm4;
                        String mm5=hoogghh.GetLon_DMS();
                        mm+=","+mm5;
                        mm+=mm2;//再掲
                        m_Debug++;
                    }
                    GridViewRakuHA.GridOnelineField ffline=new GridViewRakuHA.GridOnelineField(mm,mm,15);
                    ffline.m_FreePointa=tempor.m_apexfarray.get(0).m_id;
                    ffGridOneAline.AddStringData(ffline);
                    m_ARUQTantenHash.put(tempor.m_apexfarray.get(0).m_id,tempor.m_apexfarray.get(0));
                }
                readpoint++;
            }
            ffGridOneAline.notifyDataSetChanged();
        }catch(Throwable t){
            AppData.SCH2(t.toString());
        }
    }

    //擬点を返す
    public ApexFOne GetAruqTanten_ApexFOne(String tomo){
        try{
            return m_ARUQTantenHash.get(tomo);
        }catch(Throwable t){
            AppData.SCH2(t.toString());
            return null;
        }
    }

    public dcLine_InfoItemsSSBB InitialGridDispLinePgnHkKyori(GridViewRakuHA ffGridOneAline,int jissiKind){
        // Needs content set beforehand; with null, the dereference below throws, and the method
        // reports the error and returns null.
        JZukeiContent pline=m_DispingDataOneContent;
        m_DispingDataOneContent=pline;

        try{
            // The true-north angle from the configuration is passed to JKyoriKeisan.CalLists
            // together with the vertices.
            double zhoukakudo=AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
            dcLine_InfoItemsSSBB sgg=new dcLine_InfoItemsSSBB();
            // Only a jissiKind of 1 selects mode 1 for CalLists; any other value selects 0. A
            // jissiKind of 1 also fills the last row with computed values instead of blanks.
            int iskoper=(jissiKind==1)?1:0;
            JKyoriKeisan.CalLists(pline.m_apexfarray,sgg,iskoper,zhoukakudo);
            int ipsize=pline.m_apexfarray.size();
            // The degree, minute and second holders are reused for every angle conversion.
            JInteger d=new JInteger();JInteger m=new JInteger();JDouble s=new JDouble();
            for(int f=0;f<ipsize;f++){
                String mm=String.format(Locale.US,"%s,%12.3f,%12.3f,%9.3f",pline.m_apexfarray.get(f).m_tenname,
                        pline.m_apexfarray.get(f).m_x,pline.m_apexfarray.get(f).m_y,pline.m_apexfarray.get(f).m_z);
                String temcp="";
                if(pline.m_apexfarray.get(f).m_zokusei!=null
                        && pline.m_apexfarray.get(f).m_zokusei.m_ZokuInputArray!=null
                        && pline.m_apexfarray.get(f).m_zokusei.m_ZokuInputArray.size()>0){
                    temcp=pline.m_apexfarray.get(f).m_zokusei.m_ZokuInputArray.get(0);
                }
                String mm2=String.format(",%s",temcp);
                mm+=mm2;
                ///////////////////////////////
                String mm5="",mm6="",mm7="";
                if(f==ipsize-1 && jissiKind!=1){
                    ; //最後は間隔を文字列開けておきたい
                }else{
                    //方位
                    jkeisan.AngleToDoFunByo(sgg.m_Apex.get(f).m_houi,d,m,s,2);//ラジアンそのまま
                    mm5=String.format(Locale.US,"%03d-%02d-%02d",d.GetValue(),m.GetValue(),(int)s.getValue());
                    jkeisan.AngleToDoFunByo(sgg.m_Apex.get(f).m_zihoku,d,m,s,2);
                    mm6=String.format(Locale.US,"%03d-%02d-%02d",d.GetValue(),m.GetValue(),(int)s.getValue());
                    mm7=String.format(Locale.US,",%.3f",sgg.m_Apex.get(f).m_h_kyori);
                }
                mm+=","+mm5+","+mm6+mm7;
                //////////////////////////////
                if(f==ipsize-1 && jissiKind!=1){
                    mm+=",,,";//空欄
                }else{
                    // Distance columns are m_syakyori, m_h_kyori and m_hitaka, each with 3
                    // decimals.
                    String mm8=String.format(Locale.US,"%.3f,%.3f,%.3f",sgg.m_Apex.get(f).m_syakyori,sgg.m_Apex.get(f).m_h_kyori,sgg.m_Apex.get(f).m_hitaka);
                    mm+=","+mm8;
                }
                //////////////////////////////
                if(f==ipsize-1 && jissiKind!=1){
                    mm+=",,";//空欄
                }else{
                    // The vertical angle passes through jkeisan.suti_cut and is padded to width 6
                    // with 2 decimals.
                    String entyokuKakudo=String.format(Locale.US,"%6.2f",jkeisan.suti_cut(sgg.m_Apex.get(f).m_EntyokuKaku,2,1));
                    String mm9=String.format(Locale.US,"%.3f",sgg.m_Apex.get(f).m_syakyori);
                    mm+=","+entyokuKakudo+","+mm9;
                }


                GridViewRakuHA.GridOnelineField ffline=new GridViewRakuHA.GridOnelineField(mm,mm,13);
                // The vertex id lets a selected row be traced back to its vertex.
                ffline.m_FreePointa=pline.m_apexfarray.get(f).m_id;
                ffGridOneAline.AddStringData(ffline);
            }
            ffGridOneAline.LayoutAfterToGoGrid(null);
            // sgg holds the per-vertex results used for these rows; the method returns null on any
            // failure.
            return sgg;//コントローラ生成用計算結果
        }catch(Throwable t){
            AppData.SCH2(t.toString());
            return null;
        }
    }

    //クシザシ危険リストの暫定検査
    public JResultSupply KushiZashi_MaeCheck(ArrayList<String> IDListt,ArrayList<String> out_LoopList){
        // For each id, it finds every vertex sharing it through KusizasiKensaku. Ids where any
        // vertex has m_CpsUseCnt above 0 are counted and left out; the others go to out_LoopList
        // in input order. For ids A, B and C where only B is used, out_LoopList is A, C, the count
        // is 1 and answerMode is 1 with a message; with no exclusions answerMode is 0.
        JResultSupply dfka=new JResultSupply();
        // The output list is cleared first, so after an exception it holds only the ids handled
        // before the failure.
        out_LoopList.clear();
        try{
            IOJZukeiContent ttInternalData=AppData2.GetZukeidata(0);
            //再チェック
            int isizz=IDListt.size();
            int indo=0;
            for(int f=0;f<isizz;f++){
                ArrayList<IOJZukeiContent.ZukeiModoriIndex> zkmodoriList0=ttInternalData.KusizasiKensaku(IDListt.get(f));
                boolean beflag=false;
                int vosize=zkmodoriList0.size();
                for(int fi=0;fi<vosize;fi++){
                    // Each index pair names the figure and the vertex position within it.
                    ApexFOne opoen=ttInternalData.m_ZData.get(zkmodoriList0.get(fi).m_zukeIndex).m_apexfarray.get(zkmodoriList0.get(fi).m_apexIndex);
                    if(  opoen.m_zokusei!=null
                            && opoen.m_zokusei.m_apexZokusei!=null
                            && opoen.m_zokusei.m_apexZokusei.m_CpsUseCnt>0
                    ){
                        indo++;
                        beflag=true;
                        break;
                    }
                }
                if(beflag==false){
                    out_LoopList.add(IDListt.get(f));
                }
            }

            if(indo>0){
                String mess=String.format("コンパスの始点、終点になっている点は削除できません。\n(%d個)は除外されます。",indo);

                //結果保留
                dfka.m_success=true;dfka.m_answerMode=1;dfka.m_HosokuMessage=mess;
                return dfka;
            }else{
                dfka.m_success=true;dfka.m_answerMode=0;
                return dfka;
            }

        }catch(Throwable t0){
            AppData.SCH2(t0.toString());
            dfka.m_success=false;
            dfka.m_ErrMessage=t0.toString();
        }
        return dfka;
    }

    //単点削除（確認ダイアログ経由、結果はコールバックで返す）
    public JResultSupply TantenDeleteSingle(String tanIDDDD,JResultSupply.JResultSupplyCallback dialogCallBack){
        // Returns answerMode 0 with a message when deletion is refused or nothing matches, or
        // answerMode 2 when a confirmation dialog is shown. The final result reaches
        // dialogCallBack only if the user confirms, with mode 1 on success or 0 on failure; on
        // cancel the callback never runs. The lambda mutates the same dfka object that was already
        // returned.
        JResultSupply dfka=new JResultSupply();
        // A null id is the only input rejected before the search; it returns a failure with a
        // message.
        if(tanIDDDD==null){
            dfka.m_ErrMessage="ポインタセットERROR";
            dfka.m_success=false;
            return dfka;
        }

        IOJZukeiContent ttInternalData=AppData2.GetZukeidata(0);
        ArrayList<IOJZukeiContent.ZukeiModoriIndex> zkmodoriList0=ttInternalData.KusizasiKensaku(tanIDDDD);
        if(zkmodoriList0.size()>0){

            //RealDeleting　クシザシ停止
            boolean cpsflag=false;
            for(IOJZukeiContent.ZukeiModoriIndex zkm:zkmodoriList0){
                ApexFOne opoen=ttInternalData.m_ZData.get(zkm.m_zukeIndex).m_apexfarray.get(zkm.m_apexIndex);
                if(opoen.m_zokusei!=null
                        && opoen.m_zokusei.m_apexZokusei!=null
                        && opoen.m_zokusei.m_apexZokusei.m_CpsUseCnt>0
                ){
                    cpsflag=true;
                    break;
                }
            }
            if(cpsflag==true){
                dfka.m_success=true;
                dfka.m_answerMode=0;
                dfka.m_HosokuMessage="コンパスの始点、終点になっている点は削除できません。";
                return dfka;
            }else{
                // The lambda uses the index list found before the dialog opened, so deletion acts
                // on those indexes when the user confirms.
                JAlertDialog2.showMessageType2Dismiss(pappPointa,"消去確認","一点削除します。\nよろしいですか？","はい","キャンセル"
                        ,(mpar,dferr)->
                        {
                            try{
                                if(JAlertDialog2.isOk(mpar, dferr)==true){
                                    //RealDeleting　実際削除
                                    boolean bret=ttInternalData.deleteApexEngineEasyTanten(zkmodoriList0);
                                    if(bret==true){
                                        dfka.m_success=true;
                                        dfka.m_answerMode=1;
                                        dialogCallBack.CallbackJump(dfka);
                                    }else{
                                        dfka.m_success=false;dfka.m_answerMode=0;dfka.m_ErrMessage="削除処理でERROR";
                                        dialogCallBack.CallbackJump(dfka);
                                    }
                                }
                            }catch(Throwable tf){
                                AppData.SCH2(tf.toString());
                                dfka.m_success=false;dfka.m_answerMode=0;dfka.m_ErrMessage="削除処理で例外";
                                dialogCallBack.CallbackJump(dfka);
                            }
                        });

                // Marked pending and returned immediately with mode 2; the callback supplies the
                // real outcome later.
                dfka.m_success=true;
                dfka.m_answerMode=2;//保留
            }
        }else{
            dfka.m_success=true;
            dfka.m_answerMode=0;//否定
            dfka.m_HosokuMessage="対象データがありません";
        }
        return dfka;
    }

    //複数版
    public JResultSupply TantenDeleteMulti(ArrayList<String> IDListt){
        // Deletes the vertices of each id in order, skipping ids with no match. The first failed
        // deletion returns a failure, and deletions already done stay applied. This method does
        // not check m_CpsUseCnt; KushiZashi_MaeCheck builds an id list that leaves out
        // compass-used points.
        JResultSupply dfka=new JResultSupply();
        try{
            IOJZukeiContent ttInternalData=AppData2.GetZukeidata(0);
            int isizz=IDListt.size();
            for(int f=0;f<isizz;f++){
                ArrayList<IOJZukeiContent.ZukeiModoriIndex> zkmodoriList0=ttInternalData.KusizasiKensaku(IDListt.get(f));
                if(zkmodoriList0.size()>0){
                    boolean bret=ttInternalData.deleteApexEngineEasyTanten(zkmodoriList0);
                    if(bret==true){
                        ;
                    }else{
                        dfka.m_success=false;
                        dfka.m_answerMode=0;
                        dfka.m_ErrMessage="M削除処理でERROR";
                        return dfka;
                    }
                }else{
                    ;
                }
            }

            {
                dfka.m_success=true;
                // An empty id list also ends here with success and answerMode 1.
                dfka.m_answerMode=1;
                return dfka;
            }
        }catch(Throwable t0){
            AppData.SCH2(t0.toString());
            dfka.m_success=false;
            dfka.m_answerMode=0;
            dfka.m_ErrMessage="M削除処理で例外";
        }
        return dfka;
    }

}
