/*
 * Converts latitude and longitude between decimal degrees, DDDMMSS text and degree-minute-second
 * parts, and does angle arithmetic. Static helpers split the sign from the magnitude, hand the
 * magnitude to jkeisan for splitting, and return either JLatLonBunkaiCamera records or formatted
 * strings. The nested TSDoFunByo holds an angle as a sign plus degree, minute, second and
 * millisecond fields. Its arithmetic runs on a total-millisecond value wrapped into 0 to 360
 * degrees, and each result is rebuilt through SetMilliseconds. Many methods catch Throwable and
 * return an empty string, null or a sentinel instead of throwing.
 */
package zallavan.aruq2017.base3.smallpac;

import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JShort;

import java.util.Locale;

//緯度経度・角度の変換、計算関係
public class jbaseLatLonChange {

    //度単位比較OPTION
    public static boolean EQ_d_Option(double A, double B) {
        // True when the values differ by less than one arcsecond (1/3600 degree): 35.0 and 35.0002
        // differ by 0.72″ and match, while 35.0 and 35.0003 differ by 1.08″ and do not.
        return Math.abs(A - B) < (1 / 3600.0);
    }

    //10進表示の緯度経度を度分秒に変換する
    public static String GetStrDMSFromDo(double v, int keta) {
        // Stays empty and is returned when formatting throws, so callers get "" rather than an
        // exception.
        String strRet = "";
        try {
            // The sign is taken off first so that floor works on the magnitude; floor(-35.5) would
            // give -36, not 35.
            int hugo = 1;
            if (v < 0) {
                v = Math.abs(v);
                hugo = -1;
            }

            //整数の度を求める
            double deg_ab = Math.floor(v);
            double v_han = v - deg_ab;

            //整数の分を求める
            v = v_han * 60.0;
            double min_ab = Math.floor(v);

            //秒を求める
            v = v - min_ab;
            double sec_ab = v * 60.0;

            // The doubled %% survive the first format as single %, so only keta is substituted:
            // keta 2 gives the pattern "%02d%02d%02.2f".
            String tmpFromat1 = "%%02d%%02d%%02.%df";
            String tmpFormat1 = String.format(tmpFromat1, keta);

            strRet = String.format(tmpFormat1, (int) deg_ab, (int) min_ab, sec_ab);
            // The minus goes in front of the whole DDMMSS string because the degree, minute and
            // second values were built from the magnitude.
            if (hugo == -1) {
                strRet = "-" + strRet;
            }
        } catch (Throwable e) {
        }
        return strRet;
    }

    //DDDMMSS.s形式の文字列を10進の度に変換する
    public static double GetDoFromStringDMS(String str) {

        // Double.MAX_VALUE is the failure result for rejected, wrongly sized or unparseable input,
        // so callers must test for it before using the value.
        double dRet = Double.MAX_VALUE;
        if (jbaseMoji.DoubleCheck(str) == false) {
            return dRet;
        }

        try {
            //全体の文字数チェック
            int moji_su = str.indexOf(".");
            if (moji_su == -1) {
                moji_su = str.length();
            }
            if (moji_su < 5 || moji_su > 7) {
                return dRet;
            }
            // Trace for "1353045.5": moji_su is 7, giving degrees "135", minutes "30" and seconds
            // "45.5", so the result is 135 + 0.5 + 45.5/3600 ≈ 135.5126389.
            String strDo = str.substring(0, moji_su - 4);
            String strFun = str.substring(moji_su - 4, moji_su - 2);
            String strByo = str.substring(moji_su - 2);

            int iDo = Integer.parseInt(strDo);
            int iFun = Integer.parseInt(strFun);
            double dByo = Double.parseDouble(strByo);

            dRet = iDo + (iFun / 60.0) + (dByo / 3600.0);

        } catch (Throwable e) {
        }

        return dRet;
    }

    //GPS測位結果２の緯度経度を度分秒に分離する
    public static JLatLonBunkaiCamera GpsSokuiResult2ToLatLonBunkai2(GpsSokuiResult2 v_RetGpsSokuiResult2) {

        // A null result means either no input or a failure during conversion.
        if (v_RetGpsSokuiResult2 == null) {
            return null;
        }

        try {
            JLatLonBunkaiCamera oRet = new JLatLonBunkaiCamera();

            // The minus is removed from the input object's own m_Lat and m_Lon, so the caller's
            // GpsSokuiResult2 holds the unsigned text afterwards.
            if (v_RetGpsSokuiResult2.m_Lat.indexOf("-") == 0) {
                oRet.m_LatHugo = -1;
                v_RetGpsSokuiResult2.m_Lat = v_RetGpsSokuiResult2.m_Lat.substring(1);
            }
            if (v_RetGpsSokuiResult2.m_Lon.indexOf("-") == 0) {
                oRet.m_LonHugo = -1;
                v_RetGpsSokuiResult2.m_Lon = v_RetGpsSokuiResult2.m_Lon.substring(1);
            }

            //緯度経度をラジアンに変換
            double lat_so_r = Double.parseDouble(v_RetGpsSokuiResult2.m_Lat);
            // Both values go through make_radian because the later rad_to_dms call takes radians.
            lat_so_r = jkeisan.make_radian(lat_so_r);
            double lon_so_r = Double.parseDouble(v_RetGpsSokuiResult2.m_Lon);
            lon_so_r = jkeisan.make_radian(lon_so_r);

            //度分秒に変換する。緯度
            JShort do_latX = new JShort();
            JShort fun_latX = new JShort();
            JDouble byo_latX = new JDouble();
            JByte latHugo = new JByte();
            // rad_to_dms writes degree, minute, second and sign into the holder objects, which are
            // read out below.
            jkeisan.rad_to_dms(lat_so_r, do_latX, fun_latX, byo_latX, latHugo);

            //度分秒に変換する。経度
            JShort do_lonX = new JShort();
            JShort fun_lonX = new JShort();
            JDouble byo_lonX = new JDouble();
            JByte lonHugo = new JByte();
            jkeisan.rad_to_dms(lon_so_r, do_lonX, fun_lonX, byo_lonX, lonHugo);

            oRet.m_LatDo = do_latX.GetValue();
            oRet.m_LatFun = fun_latX.GetValue();
            oRet.m_LatByo = byo_latX.getValue();
            // A sign already taken from the text wins, and only otherwise is the sign from
            // rad_to_dms used.
            if (oRet.m_LatHugo != -1) {
                oRet.m_LatHugo = latHugo.GetValue();
            }

            oRet.m_LonDo = do_lonX.GetValue();
            oRet.m_LonFun = fun_lonX.GetValue();
            oRet.m_LonByo = byo_lonX.getValue();
            if (oRet.m_LonHugo != -1) {
                oRet.m_LonHugo = lonHugo.GetValue();
            }

            oRet.m_pdop = 0.0;
            oRet.m_Hyoko = v_RetGpsSokuiResult2.m_AntHeight;

            // PDOP is preferred and HDOP is the fallback, with 0.0 treated as "not present"; if
            // both are zero, m_pdop stays 0.0.
            if (v_RetGpsSokuiResult2.m_PDOP != 0.0) {
                oRet.m_pdop = v_RetGpsSokuiResult2.m_PDOP;
            } else if (v_RetGpsSokuiResult2.m_HDOP != 0.0) {
                oRet.m_pdop = v_RetGpsSokuiResult2.m_HDOP;
            } else {
                oRet.m_pdop = 0.0;
            }
            return oRet;

        } catch (Throwable e) {
            // Any failure, including a null m_Lat or m_Lon or unparseable text, is logged through
            // AppData.SCH2 and yields null.
            AppData.SCH2(e.toString());
            return null;
        }

    }

    //経度緯度（１０進数度単位　データ）を度分秒ヘ変換する。
    public static JLatLonBunkaiCamera GetLatLonBunkaiCameraFromLatLon(double lat, double lon) {

        // Magnitudes below 1/6,000,000,000 degree are snapped to zero, so a value such as -1e-12
        // is reported with a positive sign.
        if (Math.abs(lat) < (1.0 / 6000000000.0)) {
            lat = 0.0;
        }
        if (Math.abs(lon) < (1.0 / 6000000000.0)) {
            lon = 0.0;
        }

        int hugo_lat = 1;
        if (lat < 0) {
            hugo_lat = -1;
            lat = -lat;
        }

        int hugo_lon = 1;
        if (lon < 0) {
            hugo_lon = -1;
            lon = -lon;
        }

        //緯度経度を度分秒へ変換する。
        JLatLonBunkaiCamera lc = new JLatLonBunkaiCamera();
        JInteger Do = new JInteger();
        JInteger Fun = new JInteger();
        JDouble Byo = new JDouble();
        // The magnitude is split by AngleToDoFunByo with 7 as its last argument, and the sign is
        // applied afterwards.
        jkeisan.AngleToDoFunByo(lat, Do, Fun, Byo, 7);
        lc.m_LatDo = (short) Do.GetValue();
        // The sign is carried by m_LatHugo and, from one degree up, by the degree field too.
        // Minutes and seconds stay non-negative.
        lc.m_LatHugo = (byte) hugo_lat;
        lc.m_LatDo *= hugo_lat;
        lc.m_LatFun = (short) Fun.GetValue();
        lc.m_LatByo = Byo.getValue();

        // The same Do, Fun and Byo holders are reused for longitude, which is why the latitude
        // fields were copied out before this call overwrites them.
        jkeisan.AngleToDoFunByo(lon, Do, Fun, Byo, 7);
        lc.m_LonDo = (short) Do.GetValue();
        lc.m_LonHugo = (byte) hugo_lon;
        lc.m_LonDo *= hugo_lon;
        lc.m_LonFun = (short) Fun.GetValue();
        lc.m_LonByo = Byo.getValue();

        return lc;
    }

    //経度緯度（１０進数度単位　データ）を度分秒ヘ変換する。
    public static String[] GetLatlonDDDtoDMS_DM(double lat, double lon, int iNumH) {

        // Holds latitude DMS, longitude DMS, latitude DM and longitude DM in that order; all four
        // stay null if anything throws, because they are only filled at the end.
        String[] strRet = new String[4];
        try {
            JInteger Do = new JInteger();
            JInteger Fun = new JInteger();
            JDouble Byo = new JDouble();

            if (Math.abs(lat) < (1.0 / 6000000000.0)) {
                lat = 0.0;
            }
            if (Math.abs(lon) < (1.0 / 6000000000.0)) {
                lon = 0.0;
            }

            int hugo_lat = 1;
            if (lat < 0) {
                hugo_lat = -1;
                lat = -lat;
            }

            int hugo_lon = 1;
            if (lon < 0) {
                hugo_lon = -1;
                lon = -lon;
            }

            int iLatDo, iLonDo, iLatFun, iLonFun;
            iLatDo = iLonDo = iLatFun = iLonFun = 0;
            double dLatByo, dLonByo;
            dLatByo = dLonByo = 0.0;

            {
                // iNumH is passed straight to AngleToDoFunByo and also selects the printed seconds
                // precision below.
                jkeisan.AngleToDoFunByo(lat, Do, Fun, Byo, iNumH);
                iLatDo = Do.GetValue();
                iLatFun = Fun.GetValue();
                dLatByo = Byo.getValue();
            }

            {
                jkeisan.AngleToDoFunByo(lon, Do, Fun, Byo, iNumH);

                iLonDo = Do.GetValue();
                iLonFun = Fun.GetValue();
                dLonByo = Byo.getValue();
            }

            // The default patterns give 5 decimal places of seconds, with a 2-digit latitude
            // degree and a 3-digit longitude degree that carry the sign.
            String strLatDMS = String.format("%02d°%02d′%08.5f″", iLatDo * hugo_lat, iLatFun, dLatByo);
            String strLonDMS = String.format("%03d°%02d′%08.5f″", iLonDo * hugo_lon, iLonFun, dLonByo);
            // iNumH 8 gives 6 decimal places and iNumH 9 gives 7; any other value keeps 5.
            if (iNumH == 8) {
                strLatDMS = String.format("%02d°%02d′%09.6f″", iLatDo * hugo_lat, iLatFun, dLatByo);
                strLonDMS = String.format("%03d°%02d′%09.6f″", iLonDo * hugo_lon, iLonFun, dLonByo);
            } else if (iNumH == 9) {
                strLatDMS = String.format("%02d°%02d′%010.7f″", iLatDo * hugo_lat, iLatFun, dLatByo);
                strLonDMS = String.format("%03d°%02d′%010.7f″", iLonDo * hugo_lon, iLonFun, dLonByo);
            }
            // A zero degree prints as "00" with no sign, so the minus is prepended for values
            // between -1 and 0 degrees; from -1 down, the negative degree already shows it.
            if (hugo_lat == -1 && iLatDo == 0) {
                strLatDMS = "-" + strLatDMS;
            }
            if (hugo_lon == -1 && iLonDo == 0) {
                strLonDMS = "-" + strLonDMS;
            }

            //緯度経度を度分へ変換する
            {

                // The degree-minute form is worked out here directly from the non-negative
                // magnitudes, without jkeisan.
                double lat_ab = Math.floor(lat);
                double lon_ab = Math.floor(lon);
                lat = lat - lat_ab;
                lon = lon - lon_ab;
                lat = lat * 60;
                lon = lon * 60;
                // Trace for lat 35.5: floor 35, remainder 0.5 times 60 gives 30 minutes, so the
                // result is "35°30.00000000", with minutes printed 11 wide and 8 decimals.
                String strLatDM = String.format("%02d°%011.8f", (int) (lat_ab * hugo_lat), lat);
                String strLonDM = String.format("%02d°%011.8f", (int) (lon_ab * hugo_lon), lon);
                // Trace for lat -0.25: the magnitude gives "00°15.00000000", and because the
                // degree is 0 the minus is added in front as "-00°15.00000000".
                if (hugo_lat == -1 && lat_ab == 0) {
                    strLatDM = "-" + strLatDM;
                }
                if (hugo_lon == -1 && lon_ab == 0) {
                    strLonDM = "-" + strLonDM;
                }

                strRet[0] = strLatDMS;
                strRet[1] = strLonDMS;
                strRet[2] = strLatDM;
                strRet[3] = strLonDM;
            }

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

        return strRet;
    }

    //経度緯度（１０進数度単位　データ）を度分秒ヘ変換する。
    public static String[] GetLatlonDDDtoDMS_Format(double lat, double lon, int iNumH, String strFormat) {

        // Holds the latitude string and then the longitude string; both stay null if anything
        // throws.
        String[] strRet = new String[2];
        try {
            JInteger Do = new JInteger();
            JInteger Fun = new JInteger();
            JDouble Byo = new JDouble();

            if (Math.abs(lat) < (1.0 / 6000000000.0)) {
                lat = 0.0;
            }
            if (Math.abs(lon) < (1.0 / 6000000000.0)) {
                lon = 0.0;
            }

            int hugo_lat = 1;
            if (lat < 0) {
                hugo_lat = -1;
                lat = -lat;
            }

            int hugo_lon = 1;
            if (lon < 0) {
                hugo_lon = -1;
                lon = -lon;
            }

            int iLatDo, iLonDo, iLatFun, iLonFun;
            iLatDo = iLonDo = iLatFun = iLonFun = 0;
            double dLatByo, dLonByo;
            dLatByo = dLonByo = 0.0;

            {
                jkeisan.AngleToDoFunByo(lat, Do, Fun, Byo, iNumH);
                iLatDo = Do.GetValue();
                iLatFun = Fun.GetValue();
                dLatByo = Byo.getValue();
            }

            {
                jkeisan.AngleToDoFunByo(lon, Do, Fun, Byo, iNumH);

                iLonDo = Do.GetValue();
                iLonFun = Fun.GetValue();
                dLonByo = Byo.getValue();
            }

            // An empty separator falls back to "-", so "" and "-" give the same output.
            if (strFormat.compareTo("") == 0) {
                strFormat = "-";
            }

            // strFormat becomes part of the pattern text between the fields; with "-" and parts
            // 35/30/0 and 139/45/0, the results are "35-30-00.00000" and "139-45-00.00000".
            String strLatDMS = String.format(Locale.US, "%02d" + strFormat + "%02d" + strFormat + "%08.5f", iLatDo * hugo_lat, iLatFun, dLatByo);
            String strLonDMS = String.format(Locale.US, "%03d" + strFormat + "%02d" + strFormat + "%08.5f", iLonDo * hugo_lon, iLonFun, dLonByo);
            if (iNumH == 8) {
                strLatDMS = String.format("%02d" + strFormat + "%02d" + strFormat + "%09.6f", iLatDo * hugo_lat, iLatFun, dLatByo);
                strLonDMS = String.format("%03d" + strFormat + "%02d" + strFormat + "%09.6f", iLonDo * hugo_lon, iLonFun, dLonByo);
            } else if (iNumH == 9) {
                strLatDMS = String.format("%02d" + strFormat + "%02d" + strFormat + "%010.7f", iLatDo * hugo_lat, iLatFun, dLatByo);
                strLonDMS = String.format("%03d" + strFormat + "%02d" + strFormat + "%010.7f", iLonDo * hugo_lon, iLonFun, dLonByo);
            }
            if (hugo_lat == -1 && iLatDo == 0) {
                strLatDMS = "-" + strLatDMS;
            }
            if (hugo_lon == -1 && iLonDo == 0) {
                strLonDMS = "-" + strLonDMS;
            }

            strRet[0] = strLatDMS;
            strRet[1] = strLonDMS;

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return strRet;
    }

    /**
     * An angle kept as a separate sign in m_hugo plus unsigned degree, minute, second and
     * millisecond parts.
     */
    public static class TSDoFunByo {

        int m_hugo = 1;
        short m_degrees = 0;
        short m_minutes = 0;
        short m_seconds = 0;
        short m_Milliseconds = 0;

        /**
         * Sizes in seconds used when SetMilliseconds splits a total into parts.
         */
        public final static int OneDegree = 3600;           //秒
        public final static int OneMinute = 60;             //秒
        public final static int OneSecound = 1;             //秒

        public final static int TMOneDegree = 3600000;      //ミリ秒
        public final static int TMOneMinute = 60000;        //ミリ秒
        public final static int TMOneSecound = 1000;        //ミリ秒
        /**
         * 180 and 360 degrees in milliseconds; both fit in an int, so totals below 360 degrees do
         * as well.
         */
        public final static int TMOneDegree180Half = 648000000;		//180度のミリ秒
        public final static int TMOneDegreeMAX = 1296000000;	//360度のミリ秒

        public TSDoFunByo() {

        }
        /**
         * The boolean from SetDMS is not checked here, so a string that does not parse leaves the
         * zero angle.
         */
        public TSDoFunByo(String DMS) throws Exception {
            SetDMS(DMS);
        }

        /**
         * Wraps a degree into 0 to 359 by adding or subtracting 360 one step at a time: 725
         * becomes 365 and then 5, and -30 becomes 330.
         */
        public static short LooperDegree(short iDegree) throws Exception {

            int val = iDegree;
            if (val >= 0 && val <= 359) {
                return iDegree;
            }

            // The loop is capped: a value that needs more than 70 steps of 360 throws instead of
            // looping on.
            int total_count = 0;
            while (true) {
                if (val < 0) {
                    val = val + 360;
                } else {
                    val = val - 360;
                }
                if (val >= 0 && val <= 359) {
                    break;
                }
                total_count++;
                if (total_count == 70) {
                    throw new Exception("LooperDegree Error");
                }
            }

            return (short)val;
        }

        /**
         * Returns the unsigned angle in milliseconds, or -1 if wrapping the degree fails; m_hugo
         * is not included.
         */
        int GetTotalMilliseconds() {
            int iRet = -1;
            try {
                // The wrapped degree is written back into the field, so this call changes the
                // object.
                m_degrees = LooperDegree(m_degrees);
                // Example: 10°20′30.5″ gives 36,000,000 + 1,200,000 + 30,000 + 500 = 37,230,500.
                iRet = (TMOneDegree * m_degrees) + (TMOneMinute * m_minutes) + (TMOneSecound * m_seconds) + m_Milliseconds;

            } catch (Throwable e) {
                iRet = -1;
            }
            return iRet;
        }

        /**
         * Parses signed text with three fields, such as "-12,34,56.789" or "12-34-56.789", and
         * returns false without changing the fields when the text does not parse.
         */
        public boolean SetDMS(String DMS) {

            int m_plus = 1;
            // charAt(0) sits outside the try block, so an empty string throws instead of returning
            // false.
            if (DMS.charAt(0) == '-') {
                m_plus = -1;
                DMS = DMS.substring(1);
            }

            // Once the leading sign is gone, ',', '-' and '/' all act as field separators.
            DMS = DMS.replace(",", " ").replace("-", " ").replace("/", " ");

            String tmpStr = DMS.replace(" ", "");
            if (!jbaseMoji.DoubleCheck(tmpStr)) {
                return false;
            }

            try {
                int iDegree, iMinutes, iSeconds;
                double dSeconds, ddwMilliseconds;
                int startIndex = 0;
                // At least two separators are required; text with fewer gives false.
                int idx = DMS.indexOf(" ",startIndex);
                if (idx == -1) {
                    return false;
                }

                startIndex = idx + 1;
                idx = DMS.indexOf(" ", startIndex);
                if (idx == -1) {
                    return false;
                }
                String sbuf1, sbuf2, sbuf3;

                // Degrees come before the first space and minutes between the first and second;
                // everything after the second space is taken as seconds.
                sbuf1 = DMS.substring(0,startIndex - 1);
                sbuf2 = DMS.substring(startIndex,idx);
                startIndex = idx + 1;
                sbuf3 = DMS.substring(startIndex);

                iDegree = Integer.parseInt(sbuf1);
                iMinutes = Integer.parseInt(sbuf2);
                dSeconds = Double.parseDouble(sbuf3);
                iSeconds = (int)dSeconds;

                ddwMilliseconds = (dSeconds - (double)iSeconds) * 1000.0;
                // The 1e-8 offset protects against fractions that multiply out just below a whole
                // number, such as 0.123 × 1000 = 122.99999… truncating to 122 instead of 123.
                int iMilliseconds = (int)(ddwMilliseconds + 0.00000001);

                // The fields are assigned only after every parse has succeeded, so a failed parse
                // leaves the object unchanged.
                m_hugo = m_plus;
                m_degrees = (short)iDegree;
                m_minutes = (short)iMinutes;
                m_seconds = (short)iSeconds;
                m_Milliseconds = (short)iMilliseconds;

            } catch(Throwable e) {
                return false;
            }

            return true;
        }

        /**
         * Sets the angle from a signed total of milliseconds: the sign goes into m_hugo and the
         * magnitude is wrapped below 360 degrees before it is split.
         */
        public void SetMilliseconds(long MilliSeconds) throws Exception {

            int m_plus = 1;

            if(MilliSeconds < 0) {
                MilliSeconds = -MilliSeconds;
                m_plus = -1;
            }

            // Whole turns of 360 degrees are removed one at a time, and the method throws if more
            // than 70 would be needed.
            if(TMOneDegreeMAX <= MilliSeconds) {
                int total_count = 0;
                while (true) {
                    MilliSeconds = MilliSeconds - TMOneDegreeMAX;
                    if (TMOneDegreeMAX > MilliSeconds) {
                        break;
                    }
                    total_count++;
                    if (total_count == 70) {
                        throw new Exception("LooperDegree Error");
                    }

                }
            }

            // Trace for 37,230,500: 37,230 whole seconds gives 10 degrees with 1,230 left, then 20
            // minutes and 30 seconds.
            int all_seconds = (int)MilliSeconds;
            all_seconds = all_seconds / 1000;

            int total_degrees = all_seconds / OneDegree;
            all_seconds = all_seconds - (total_degrees * OneDegree);
            int total_minutes = all_seconds / OneMinute;

            all_seconds = all_seconds - (total_minutes * OneMinute);

            // What remains after taking off the whole seconds, minutes and degrees is the
            // millisecond part: 500 in the trace above.
            int total_milliseconds = ((int)MilliSeconds - (all_seconds * 1000)) - (total_minutes * OneMinute * 1000) - (total_degrees * OneDegree * 1000);

            m_hugo = m_plus;
            m_degrees = (short)total_degrees;
            m_minutes = (short)total_minutes;
            m_seconds = (short)all_seconds;
            m_Milliseconds = (short)total_milliseconds;
        }

        @Override
        public String toString() {
            String tmps = "";
            if(m_hugo == -1) {
                tmps = "-";
            }
            // Prints as sign plus DDD-MM-SS, for example "-010-20-30"; the milliseconds are left
            // out.
            String strRet = String.format("%s%03d-%02d-%02d", tmps, m_degrees, m_minutes, m_seconds);
            return strRet;
        }

        public String toStringmN(int n) {

            // n selects 1 to 3 decimals of seconds; any other n matches no format branch, and the
            // method returns "".
            int iNumber = 1;
            if(n == 1) {
                iNumber = 1;
            } else if(n == 2) {
                iNumber = 2;
            } else if(n == 3) {
                iNumber = 3;
            }

            String tmps = "";
            if(m_hugo == -1) {
                tmps = "-";
            }
            double db1 = ((double)m_Milliseconds) / 1000.0;
            // The millisecond fraction is passed through jkeisan.suti_cut with the chosen digit
            // count before it is scaled and printed.
            db1 = jkeisan.suti_cut(db1,iNumber,1);

            String strRet = "";
            if (n == 1) {
                // Example: with 500 ms and n = 1, the fraction 0.5 × 10 prints as "5", giving
                // "010-20-30.5".
                strRet = String.format("%s%03d-%02d-%02d.%1.0f", tmps, m_degrees, m_minutes, m_seconds, db1 * 10.0 );
            } else if(n == 2) {
                strRet = String.format("%s%03d-%02d-%02d.%02.0f", tmps, m_degrees, m_minutes, m_seconds, db1 * 100.0 );
            } else if(n == 3) {
                strRet = String.format("%s%03d-%02d-%02d.%03.0f", tmps, m_degrees, m_minutes, m_seconds, db1 * 1000.0 );
            }
            return strRet;

        }

        /**
         * Prints angles below 180 degrees as they are with PlusF set true; otherwise it prints 360
         * minus the angle with PlusF false, so 270° prints as 090° with PlusF false.
         */
        public String toStringPMmN(int n, JBoolean PlusF) {
            String strRet = "";

            try {
                int total_milliseconds = this.GetTotalMilliseconds();
                // A -1 failure from GetTotalMilliseconds is below the limit, so it takes the
                // positive branch.
                if(total_milliseconds < TMOneDegree180Half) {
                    PlusF.SetValue(true);
                    strRet = this.toStringmN(n);
                } else {
                    PlusF.SetValue(false);
                    TSDoFunByo d_obj = new TSDoFunByo();
                    // The reflex angle is turned into its complement: 270° gives -(270° − 360°) =
                    // 90°.
                    d_obj.SetMilliseconds((int)(-(total_milliseconds - TSDoFunByo.TMOneDegreeMAX)));
                    strRet = d_obj.toStringmN(n);
                }
            } catch (Throwable e) {
            }
            return strRet;
        }

        /**
         * Adds the two unsigned totals when plusF is true, otherwise subtracts b from a; the
         * result is wrapped into 0 to 360 degrees, and null is returned on any failure, including
         * a null argument.
         */
        public static TSDoFunByo kasanKeisan(TSDoFunByo a_kakeru, TSDoFunByo b_kakeru, boolean plusF) {

            TSDoFunByo d_ret = null;

            try {
                long milliseconds_a = a_kakeru.GetTotalMilliseconds();
                long milliseconds_b = b_kakeru.GetTotalMilliseconds();
                d_ret = new TSDoFunByo();

                if(plusF == true) {
                    long total_S = milliseconds_a + milliseconds_b;
                    d_ret.SetMilliseconds(total_S);
                } else {
                    // A negative difference is raised by one full turn: 10° − 350° = −340° becomes
                    // 20°.
                    long base_s= milliseconds_a - milliseconds_b;
                    if(base_s < 0) {
                        base_s = base_s + TMOneDegreeMAX;
                    }
                    d_ret.SetMilliseconds(base_s);
                }

            } catch (Throwable e) {
                d_ret = null;
            }
            return d_ret;
        }

        /**
         * Returns the mean of the two angles by sending both to warizanKeisan.
         */
        public static TSDoFunByo warizanKeisan2(TSDoFunByo a_wararu, TSDoFunByo b_warareru) {
            TSDoFunByo[] d_warare_ret = new TSDoFunByo[]{a_wararu ,b_warareru};
            TSDoFunByo d_ret = TSDoFunByo.warizanKeisan(d_warare_ret );
            return d_ret;
        }

        /**
         * Returns the mean of the unsigned totals of all the angles, or null on failure.
         */
        public static TSDoFunByo warizanKeisan(TSDoFunByo[] c_warareru) {
            TSDoFunByo d_ret = null;
            try {
                int iLength = c_warareru.length;
                long total_milliseconds = 0;
                for (int i = 0; i < iLength; i++) {
                    total_milliseconds = total_milliseconds + (long)c_warareru[i].GetTotalMilliseconds();
                }
                // The integer division truncates to whole milliseconds, and an empty array divides
                // by zero, which yields null through the catch.
                total_milliseconds = total_milliseconds / iLength;

                d_ret = new TSDoFunByo();
                d_ret.SetMilliseconds(total_milliseconds);
            } catch(Throwable e) {
                d_ret = null;
            }
            return d_ret;
        }

        /**
         * Works out 90° minus half of (A − B), with the difference taken modulo 360, and returns
         * it in one-decimal form with its sign in PlusF.
         */
        public static String EntyokuSeigenKeisan(TSDoFunByo A,TSDoFunByo B,JBoolean PlusF) {

            String strRet = "";
            try {
                // Example: A = 100° and B = 40° give 60°, while A = 40° and B = 100° give 300°.
                TSDoFunByo Base1 = TSDoFunByo.kasanKeisan(A,B,false);
                String ss1 = Base1.toStringmN(1);

                TSDoFunByo Base2 = new TSDoFunByo();
                Base2.SetDMS("0,0,0");
                // Averaging with a zero angle halves the difference: 60° gives 30° and 300° gives
                // 150°.
                Base1 = TSDoFunByo.warizanKeisan2(Base1,Base2);
                ss1 = Base1.toStringmN(1);

                TSDoFunByo Base3 = new TSDoFunByo();
                Base3.SetDMS("90,0,0");

                // 90° − 30° gives 60°, and 90° − 150° wraps to 300°.
                Base1 = TSDoFunByo.kasanKeisan(Base3 ,Base1,false);
                // 60° prints as "060-00-00.0" with PlusF true, and 300° prints as the same text
                // with PlusF false.
                strRet = Base1.toStringPMmN(1,PlusF);

            } catch (Throwable e) {
                strRet = "";
            }

            return strRet;
        }

    }

}
