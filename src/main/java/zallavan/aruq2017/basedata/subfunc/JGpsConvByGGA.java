/*
 * Reads a text file of NMEA lines and turns its GGA sentences into one figure of survey points.
 * Loader fills m_AllData and cuts each line so it starts at its first "$G". decode then reads only
 * lines starting with $GPGGA or $GNGGA and converts latitude and longitude from degree-minute
 * form. It projects them with jkeisan.GPSZahyouKeisanEngineNew and subtracts antennahhai from the
 * altitude. Each kept point also gets a GpsSokuiResult2 built from the sentence, and a record
 * derived from it is filed in the main document's GPS sentence store under the point's id, while
 * SearchGoodQuality picks the figure's line kind.
 */
package zallavan.aruq2017.basedata.subfunc;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

public class JGpsConvByGGA {

    /**
     * Loader writes this list and decode reads it, so Loader must run first. Loader never empties
     * the list itself before loading into it.
     */
    public ArrayList<String> m_AllData = new ArrayList<String>();
    /**
     * Appends problems to error without clearing it first. An empty file gives a zero-count
     * message and skips the line cleanup.
     */
    public void Loader(String fullpath,StringBuilder error){
        try {
            jbase.LoadTextFileAlls(fullpath, m_AllData);
            if (m_AllData.size() == 0) {
                error.append("データ数０\n");
                return;
            }

            int ddss = m_AllData.size();
            for (int ll = 0; ll < ddss; ll++) {

                // Text before a later "$G" is dropped, so "12:00 $GPGGA,..." becomes "$GPGGA,...".
                // A line without "$G" becomes empty, and decode then ignores it.
                int pp = m_AllData.get(ll).indexOf("$G");
                if (pp != 0 ) {
                    if(pp!=-1) {
                        m_AllData.set(ll,m_AllData.get(ll).substring(pp));
                    }else{
                        m_AllData.set(ll,"");
                    }
                }
            }


            return;
        }catch (Throwable e){
            error.append(e.toString());
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Returns null when no sentence yields a point or when an exception escapes the loop, so one
     * failure discards every point read so far.
     */
    public JZukeiContent decode(int flag,String datafilekey){

        try{

            int ddss = m_AllData.size();
            String vstr[];
            String tmpstr;
            int ppsu;
            ArrayList<ApexFOne> apexarray = new ArrayList<ApexFOne>();
            ApexFOne one;
            String xstr, ystr, zstr, hhstr, hdopstr, fukaistr, jlinestr;

            // Stays -1 until the first kept point. After that it holds the quality chosen by
            // SearchGoodQuality, and it becomes the figure's m_lineKind.
            int lineKind = -1;

            for (int ll = 0; ll < ddss; ll++) {

                tmpstr = m_AllData.get(ll);

                // The sentence type is matched only at the very start of the line, which works
                // because Loader has already cut away any leading text.
                if(tmpstr.indexOf("$GPGGA")==0||tmpstr.indexOf("$GNGGA")==0){
                    // Sentences with fewer than 15 comma fields are skipped without error.
                    {
                        vstr = tmpstr.split("\\,");
                        if (vstr.length >= 15) {
                            xstr = vstr[2];//緯度
                            ystr = vstr[4];//経度
                            zstr = vstr[9];//標高
                            hhstr = vstr[11];//ジオイド高
                            hdopstr = vstr[8];//水平確度低下率
                            fukaistr = vstr[7];//衛星数
                            jlinestr = vstr[6];//ＨＫ品質
                            String time_str = vstr[1];//時刻


                            int HK = 0;
                            double hdop = 0.0, ellipsehigh = 0.0;
                            int svs = 0;


                            // The four quality fields are parsed only when all of them are
                            // numeric. Otherwise HK, hdop, ellipsehigh and svs all stay 0, and the
                            // point is still kept.
                            if (jbase.DoubleCheck(hhstr) && jbase.DoubleCheck(hdopstr) && jbase.IntCheck(fukaistr) && jbase.IntCheck(jlinestr)) {
                                ellipsehigh = Double.parseDouble(hhstr);
                                hdop = Double.parseDouble(hdopstr);
                                svs = Integer.parseInt(fukaistr);
                                HK = Integer.parseInt(jlinestr);
                            }
                            if (jbase.DoubleCheck(xstr) && jbase.DoubleCheck(ystr) && jbase.DoubleCheck(zstr)) {
                                double xstr2, ystr2;
                                // The degree-minute split falls two characters before the decimal
                                // point. Latitude "3541.1234" splits into "35" and "41.1234",
                                // giving 35 + 41.1234/60 = 35.685390, and longitude "13945.6789"
                                // gives 139.761315. A field without a point, or with fewer than
                                // two digits before it, skips the sentence. The hemisphere fields
                                // are not read, and the record is marked N and E.
                                ppsu = xstr.indexOf(".");
                                if (ppsu != -1) {
                                    ppsu = ppsu - 2;
                                    if (ppsu >= 0) {
                                        // 度分表記を度に変換
                                        String xstr_1 = xstr.substring(0, ppsu);
                                        String xstr_2 = xstr.substring(ppsu);
                                        xstr2 = Double.parseDouble(xstr_1) + Double.parseDouble(xstr_2) / 60.0;
                                        ppsu = ystr.indexOf(".");
                                        if (ppsu != -1) {
                                            ppsu = ppsu - 2;
                                            if (ppsu >= 0) {
                                                String ystr_1 = ystr.substring(0, ppsu);
                                                String ystr_2 = ystr.substring(ppsu);
                                                ystr2 = Double.parseDouble(ystr_1) + Double.parseDouble(ystr_2) / 60.0;

                                                // kk, an integer configuration value, is passed to
                                                // the coordinate engine with the converted latitude
                                                // and longitude, with 1 as the last argument.
                                                int kk = AppData.m_Configsys.GetPropInt("p\uff11\uff19\u5ea7\u6a19\u30ca\u30f3\u30d0\u30fc") ;
                                                double antennahhai = AppData.m_Configsys.GetPropDouble("p\u30e6\u30fc\u30b6\u30fc\u30a2\u30f3\u30c6\u30ca\u9ad8");

                                                JDPoint sokuiResult = jkeisan.GPSZahyouKeisanEngineNew(xstr2,ystr2, kk, 1);
                                                JDPointZ sokuiZResult = new JDPointZ();
                                                sokuiZResult.x = sokuiResult.x;
                                                sokuiZResult.y = sokuiResult.y;

                                                //標高を出力する。
                                                double hei = Double.parseDouble(zstr);
                                                // The stored height is the altitude field minus
                                                // antennahhai. For example, altitude 45.4 with
                                                // antennahhai 1.8 gives 43.6, and that same value is
                                                // reported as m_AntHeight.
                                                hei = hei - antennahhai;

                                                sokuiZResult.z = hei;
                                                sokuiZResult.x = jkeisan.suti_cut(sokuiZResult.x,3,1);
                                                sokuiZResult.y = jkeisan.suti_cut(sokuiZResult.y,3,1);
                                                sokuiZResult.z = jkeisan.suti_cut(sokuiZResult.z,3,1);

                                                // The point carries the GGA file operation code. Its
                                                // attribute list gets the raw time field and then
                                                // "q<quality>,#<satellite count>", for example
                                                // "q4,#12".
                                                one = ApexFOne.Make1Point(sokuiZResult.x, sokuiZResult.y, sokuiZResult.z, dcOpeCodeOneTec.OPECODE.NH3_LDFILE_GGA.getInt());
                                                one.m_zokusei.m_ZokuInputArray.add(vstr[1]);//時間
                                                one.m_zokusei.m_ZokuInputArray.add("q" + vstr[6] + ",#" + vstr[7]);

                                                one.m_zokusei.m_apexZokusei.SetSokuHoho(1);

                                                apexarray.add(one);

                                                // Most fields of this record are fixed values. Only
                                                // height, geoid height, HDOP, quality, satellite
                                                // count, latitude, longitude and time come from the
                                                // sentence.
                                                GpsSokuiResult2 result = new GpsSokuiResult2();
                                                {
                                                    result.m_AntHeight = hei;
                                                    result.m_BaseID2 = "";
                                                    result.m_BatteryPercent = -1;
                                                    result.m_BatteryStatus = -1;
                                                    result.m_GeoidHeight = ellipsehigh;
                                                    result.m_HDOP = hdop;
                                                    result.m_PDOP = 0.0;
                                                    result.m_Quality = (byte) HK;
                                                    // Quality is folded into lineKind before the time is
                                                    // parsed, so a sentence later dropped for a bad time
                                                    // still affects the line kind.
                                                    lineKind = SearchGoodQuality(lineKind, HK);
                                                    result.m_ST2_Data = "";
                                                    result.m_VDOP = 0.0;
                                                    result.m_hoseiAge = 0;
                                                    result.m_svs = svs;

                                                    result.m_EW = "E";
                                                    result.m_HoseInfo = "A";
                                                    result.m_Lat = String.format("%.9f", xstr2);
                                                    result.m_Lon = String.format("%.9f", ystr2);
                                                    result.m_NS = "N";
                                                    result.m_SokuiState = "A";

                                                    // The date parts come from the current system time.
                                                    // Only hour, minute and whole seconds come from the
                                                    // sentence, e.g. "123519.75" gives 12:35:19. A
                                                    // sentence whose time field cannot be read is skipped.
                                                    SYSTEMTIME st = SYSTEMTIME.GetSystemTime();
                                                    try {
                                                        st.wHour = Short.parseShort(time_str.substring(0, 2));
                                                        st.wMinute = Short.parseShort(time_str.substring(2, 4));
                                                        st.wSecond = (short) Math.floor(Double.parseDouble(time_str.substring(4)));
                                                    } catch (RuntimeException te) {
                                                        // A point removed here never reaches the GPS
                                                        // sentence store, so every stored record belongs to
                                                        // a kept point.
                                                        apexarray.remove(one);
                                                        continue;
                                                    }
                                                    st.wMilliseconds = 0;
                                                    result.m_Time =SYSTEMTIME.SystemTimeToLocalTime(st);

                                                    result.m_provider = "gps";

                                                    // The record is filed under one.m_id only when the
                                                    // helper returns non-null; the point is kept either
                                                    // way.
                                                    IOGpsSentenceAndroid.JGGAhojo ggac = GpsSokuiResult2.GetGpsSokuiResult2JGGAhojo2(result, tmpstr, 0);
                                                    if (ggac != null) {
                                                        AppData2.m_MainDocument.GetIOGpsSentence().GpsDataPut(one.m_id, ggac);
                                                    }





                                                }



                                            };
                                        };
                                    };
                                };
                            };
                        };
                    };


                };

            };
            // When no sentence is usable, the result is null rather than an empty figure.
            if(apexarray.size()==0){
                return null;
            }

            // All kept points become one figure keyed by datafilekey, in file order.
            JZukeiContent zd = JZukeiContent.Make1Zukei_1LineMoveAp(datafilekey,apexarray);
            zd.m_zokusei.m_zukeiZokusei.m_lineKind = lineKind;

            return zd;

        }catch (Throwable e){
            // Errors are only logged here, so the caller gets null just as for a file with no
            // usable sentence.
            AppData.SCH2(e.toString());

        }
        return null;


    }

    // 品質4を最優先、次に5、それ以外は2または大きい方を選ぶ
    static int SearchGoodQuality(int qa,int qb){
        // Returns the better of the running value qa and a new quality qb. A qb of 4 always wins,
        // and 5 wins unless qa is 4. When qa is neither 4 nor 5, a qb of 2 wins; otherwise the
        // larger value wins. Starting from -1 over qualities 1, 2, 1, the value goes -1 to 1, then
        // 2, then stays 2. From qa 3 with qb 2 the result is 2, not 3.
        if(qb==4){
            return 4;
        }else{
            if(qb==5){
                if(qa!=4){
                    return 5;
                }
            }else {
                if (qa != 4 && qa != 5) {
                    if (qb == 2) {
                        return 2;
                    } else {
                        if (qb > qa) {
                            return qb;
                        } else {
                            return qa;
                        }
                    }
                }
            }
        };
        return qa;
    }


    // 連続する空白を1つにまとめ、区切りをカンマに置き換える
    public static String FielKugiriSpace_Satekika(String f){
        // Only the space character is collapsed; tabs stay as they are. For "a  b c " the loop
        // gives "a b c ", trim removes the end space, and the result is "a,b,c". A null f is
        // caught, logged, and gives an empty string.
        try{

            StringBuilder s = new StringBuilder();
            int kk = f.length();
            String rire = "";

            for(int ii=0;ii<kk;ii++){
                String ch = f.substring(ii,ii+1);
                if(ch.compareTo(" ")==0&&rire.compareTo(" ")==0){
                    //一個前が" "の時
                }else{
                    s.append(ch);
                    rire = ch;
                }
            }
            String mmmstr = s.toString().trim();

            String aaaaa =mmmstr.replace(" ",",");;
            return aaaaa;
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
        return "";
    };






}
