/*
 * Converts between latitude/longitude in decimal degrees and UTM northing/easting, and maps
 * positions to UTM zone numbers and latitude band letters and back to the extents of those cells.
 * SearchZone picks the 6-degree zone, applies the irregular zones 32 and 31/33/35/37, takes the
 * band letter from UTMLetterDesignator and returns the zone signed by hemisphere. LLtoUTM and
 * UTMtoLL read that sign the same way, so a zone from SearchZone can be passed straight to them.
 * SearchIdokeido turns a zone and letter back into a bounding box through ReUTMLetterDesignator.
 * Both projections read their ellipsoid from entry 23 of JEllipsoid.ellipsoid and use the
 * degree-radian factors derived from the class's own PI.
 */
package be2.camera2020.camerakeisan;

import selleNo.be.hm.base2.JEllipsoid;
import be2.camera2020.cameraprimitve.JChar;
import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.cameraprimitve.JInteger;
import be2.camera2020.cameraprimitve.JShort;

public class JUtmSource {
    /**
     * Degree bounding box of one zone/letter cell. It is an inner, non-static class, so each
     * instance belongs to a JUtmSource; the methods below create it.
     */
    public class DLLPOINT_MINMAX {
        double m_LongitudeMin;
        double m_LongitudeMax;
        double m_LatitudeMin;
        double m_LatitudeMax;
    }

    /**
     * PI is held to eight decimals rather than taken from Math.PI, and deg2rad and rad2deg, which
     * LLtoUTM and UTMtoLL use, are derived from it; the helpers in jkeisan use Math.PI instead.
     */
    protected final double PI=3.14159265;
    protected final double FOURTHPI=PI*0.25;
    protected final double deg2rad=PI/180.0;
    protected final double rad2deg=180.0/PI;

    // 度・分・秒より少数にする
    static public double D_F_BToDecimalddddddd( int Degree,
                                                int Minute,
                                                double Second,
                                                short Mark)
    {
        // 機能：緯度又は経度のモード変換を行う
        //   引数  Degree   ： 度　（＋：東経、北緯、−：西経、南緯）
        //         Minute   ： 分
        //         Second   ： 秒
        //         Mark     ： 度記号 (+1 | -1)
        //   関数値：少数

        double pow=(Second/60.0+Minute)/60.0+Degree;
        // Mark is the only sign applied, so Degree, Minute and Second are expected as magnitudes:
        // 35, 30, 36.0 with Mark -1 gives (0.6+30)/60+35 = 35.51, returned as -35.51. Any Mark
        // other than -1 counts as positive.
        return (Mark== -1)?-pow:pow;
    }

    // 少数を度・分・秒にする
    static public void DecimaldddddddToD_F_B(double x,
                                             JInteger Degree_out,
                                             JInteger Minute_out,
                                             JDouble Second_out,
                                             JShort Mark_out)
    {
        // 機能：緯度又は経度のモード変換を行う
        //   引数   Degree   ： 度　（＋：東経、北緯、−：西経、南緯）
        //          Minute   ： 分
        //          Second   ： 秒
        //          Mark     ： 度記号 (+1 | -1)

        double d1, d2,d3;
        int   i1, i2;

        // d1 is the total minutes of |x|, i1 floors it, d2 is the seconds left over, i2 is the
        // whole degrees and d3 the minutes within that degree. For x = -35.51: |x|*3600 = 127836,
        // d1 = 2130.6, i1 = 2130, d2 = 36, i2 = 35, d3 = 30.
        d1=(Math.abs(x*3600.0)/60.0);
        i1=(int)Math.floor(d1);
        d2=Math.abs(x*3600.0)-i1*60.0;
        i2=(int)Math.floor(i1/60.0);
        d3=i1-i2*60.0;

        // Zero takes a positive Mark, and Degree, Minute and Second are always stored as
        // magnitudes, so the sign lives only in Mark.
        if (x<0) {
            Mark_out.SetValue((short)(-1));
        }
        else if (x==0.0) {
            Mark_out.SetValue( (short)(1));
        }
        else {
            Mark_out.SetValue( (short)(1));
        }

        Degree_out.SetValue( i2);
        Minute_out.SetValue( (int)d3);
        Second_out.SetValue( d2);
    }


    char UTMLetterDesignator(double Lat)
    {
        // This routine determines the correct UTM letter
        // designator for the given latitude
        // returns 'Z' if latitude is outside the UTM limits of 84N to 80S

        char rs;

        if ((83.9999>= Lat)&&(Lat>= 72)) rs = 'X';
        else if ((72>Lat)&&(Lat>= 64))  rs = 'W';
        else if ((64>Lat)&&(Lat>= 56))  rs = 'V';
        else if ((56>Lat)&&(Lat>= 48))  rs = 'U';
        else if ((48>Lat)&&(Lat>= 40))  rs = 'T';
        else if ((40>Lat)&&(Lat>= 32))  rs = 'S';
        else if ((32>Lat)&&(Lat>= 24))  rs = 'R';
        else if ((24>Lat)&&(Lat>= 16))  rs = 'Q';
        else if ((16>Lat)&&(Lat>= 8))   rs = 'P';
        else if ((8> Lat)&&(Lat>= 0))   rs = 'N';
        else if ((0> Lat)&&(Lat>= -8))  rs = 'M';
        else if ((-8> Lat)&&(Lat>= -16))rs = 'L';
        else if ((-16> Lat)&&(Lat>= -24))rs = 'K';
        else if ((-24> Lat)&&(Lat>= -32))rs = 'J';
        else if ((-32> Lat)&&(Lat>= -40))rs = 'H';
        else if ((-40> Lat)&&(Lat>= -48))rs = 'G';
        else if ((-48> Lat)&&(Lat>= -56))rs = 'F';
        else if ((-56> Lat)&&(Lat>= -64))rs = 'E';
        else if ((-64> Lat)&&(Lat>= -72))rs = 'D';
        else if ((-72> Lat)&&(Lat>= -79.9999))rs = 'C';
        else   rs = 'Z'; //This is here as an error flag to show
        //that the Latitude is outside the UTM limits
        return rs;
    }

    /**
     * Inverts UTMLetterDesignator for latitude only: the longitude fields stay 0. 'C' reports -80
     * as its minimum, while the designator stops at -79.9999. Any key outside C..X, including 'Z',
     * gets a box whose minimum and maximum are both 0.
     */
    DLLPOINT_MINMAX ReUTMLetterDesignator(char Key)
    {
        // キー（アルファベット）から緯度の範囲を求める
        // 該当しない場合は全て 0 を戻す
        DLLPOINT_MINMAX MinMax = new DLLPOINT_MINMAX();
        MinMax.m_LongitudeMin = 0.0;
        MinMax.m_LongitudeMax = 0.0;
        MinMax.m_LatitudeMin = 0.0;
        MinMax.m_LatitudeMax = 0.0;

        if (Key == 'X') {
            MinMax.m_LatitudeMax = 83.9999;
            MinMax.m_LatitudeMin = 72.0;
        }
        else if (Key == 'W') {
            MinMax.m_LatitudeMax = 72.0;
            MinMax.m_LatitudeMin = 64.0;
        }
        else if (Key == 'V') {
            MinMax.m_LatitudeMax = 64.0;
            MinMax.m_LatitudeMin = 56.0;
        }
        else if (Key == 'U') {
            MinMax.m_LatitudeMax = 56.0;
            MinMax.m_LatitudeMin = 48.0;
        }
        else if (Key == 'T') {
            MinMax.m_LatitudeMax = 48.0;
            MinMax.m_LatitudeMin = 40.0;
        }
        else if (Key == 'S') {
            MinMax.m_LatitudeMax = 40.0;
            MinMax.m_LatitudeMin = 32.0;
        }
        else if (Key == 'R') {
            MinMax.m_LatitudeMax = 32.0;
            MinMax.m_LatitudeMin = 24.0;
        }
        else if (Key == 'Q') {
            MinMax.m_LatitudeMax = 24.0;
            MinMax.m_LatitudeMin = 16.0;
        }
        else if (Key == 'P') {
            MinMax.m_LatitudeMax = 16.0;
            MinMax.m_LatitudeMin = 8.0;
        }
        else if (Key == 'N') {
            MinMax.m_LatitudeMax = 8.0;
            MinMax.m_LatitudeMin = 0.0;
        }
        else if (Key == 'M') {
            MinMax.m_LatitudeMax = 0.0;
            MinMax.m_LatitudeMin = -8.0;
        }
        else if (Key == 'L') {
            MinMax.m_LatitudeMax = -8.0;
            MinMax.m_LatitudeMin = -16.0;
        }
        else if (Key == 'K') {
            MinMax.m_LatitudeMax = -16.0;
            MinMax.m_LatitudeMin = -24.0;
        }
        else if (Key == 'J') {
            MinMax.m_LatitudeMax = -24.0;
            MinMax.m_LatitudeMin = -32.0;
        }
        else if (Key == 'H') {
            MinMax.m_LatitudeMax = -32.0;
            MinMax.m_LatitudeMin = -40.0;
        }
        else if (Key == 'G') {
            MinMax.m_LatitudeMax = -40.0;
            MinMax.m_LatitudeMin = -48.0;
        }
        else if (Key == 'F') {
            MinMax.m_LatitudeMax = -48.0;
            MinMax.m_LatitudeMin = -56.0;
        }
        else if (Key == 'E') {
            MinMax.m_LatitudeMax = -56.0;
            MinMax.m_LatitudeMin = -64.0;
        }
        else if (Key == 'D') {
            MinMax.m_LatitudeMax = -64.0;
            MinMax.m_LatitudeMin = -72.0;
        }
        else if (Key == 'C') {
            MinMax.m_LatitudeMax = -72.0;
            MinMax.m_LatitudeMin = -80.0;
        }
        return MinMax;
    }

    /**
     * Overload for callers that only want the signed zone; the band letter is written into a
     * throwaway holder.
     */
    int SearchZone(double Latitude, double Longitude)
    {
        JChar Key=new JChar();
        return SearchZone(Latitude, Longitude, Key);
    }

        int SearchZone(double Latitude, double Longitude, JChar KeyOfOut )
    {
        // 　　　　ＵＴＭ座標系のＺｏｎｅ（帯）を求める
        //   引数   Lat　：緯度
        //          Long：経度
        //                キー（アルファベット）を戻す
        //   関数値：UTMZONE コード

        char Key ;
        int        Zone=0,UtmZone=0   ;

        // Shifts by 180, removes whole turns and shifts back, with the (int) cast truncating
        // toward zero: 190 becomes 370, then 10, then -170.
        Longitude += 180;
        Longitude -= ((int)(Longitude/360 ))*360;
        Longitude -=180;
        // Numbers the 6-degree zones from 1 at -180: 139.7 gives 319.7/6 = 53.28, truncated to 53,
        // plus 1 = 54.
        Zone=(int)( (Longitude + 180)/6) + 1;

        // Between 56 and 64 north, zone 32 is widened west to 3 east, overriding the 31 computed
        // there.
        if ((Latitude >= 56.0 && Latitude < 64.0 )&& (Longitude >= 3.0 && Longitude < 12.0 ))
        {
            Zone = 32;
        }

        // From 72 to 84 north, only zones 31, 33, 35 and 37 are used, 9 or 12 degrees wide. For
        // example, 20 east computes 200/6 = 33.3, giving 34, and is then set to 33.
        if (Latitude >= 72.0 && Latitude < 84.0 )
        {
            if (Longitude >= 0.0  && Longitude <  9.0 )
            {
                Zone = 31;
            }
            else if (Longitude >= 9.0  && Longitude < 21.0) {
                Zone = 33;
            }
            else    if (Longitude >= 21.0  && Longitude < 33.0)
            {
                Zone = 35;
            }
            else  if (Longitude >= 33.0  && Longitude < 42.0) {
                Zone = 37;
            }

        }

        Key = UTMLetterDesignator(Latitude);

        // The letter is stored before the 'Z' check, so a caller still receives 'Z' when 0 is
        // returned.
        KeyOfOut.SetValue((char)Key);

        if (Key=='Z') return 0;

        // 78 is the character code of 'N', so letters N..X give 0 or more and keep the zone
        // positive, while C..M give a negative difference and negate it. At 139.7 east, 'S'
        // returns 54 and 'H' returns -54.
        UtmZone    = Key - 78;               // 北緯の場合：コードは整数（Ｎ以後）
        if (UtmZone >= 0)
            UtmZone    = Zone;
        else
            UtmZone    = -Zone;



        return UtmZone;
    }

    /**
     * The sign of UtmZone is dropped here because the letter already fixes the latitude range.
     */
    DLLPOINT_MINMAX SearchIdokeido(int UtmZone, char Key)
    {
        // UTMゾーンとキー（アルファベット）から経緯度の範囲を求める
        int Zone = Math.abs(UtmZone);
        DLLPOINT_MINMAX MinMax = new DLLPOINT_MINMAX();
        // The western edge of zone n is n*6-186, so zone 54 spans 138 to 144. The V and X
        // overrides below give the same irregular widths that SearchZone assigns.
        int LongitudeMin = (int)(Zone*6.0 - 186.0);
        MinMax.m_LongitudeMin = LongitudeMin;
        MinMax.m_LongitudeMax = LongitudeMin + 6;

        DLLPOINT_MINMAX LatMinMax = new DLLPOINT_MINMAX();
        LatMinMax = ReUTMLetterDesignator(Key);
        MinMax.m_LatitudeMax = LatMinMax.m_LatitudeMax;
        MinMax.m_LatitudeMin = LatMinMax.m_LatitudeMin;

        // 特殊ゾーンの経度範囲
        if (Zone == 32 && Key == 'V')
        {
            // Zone 32 in band V becomes 3 to 12, and zone 31 in band V shrinks to 0 to 3.
            MinMax.m_LongitudeMin = 3.0;
        }
        else if (Zone == 31 && Key == 'V')
        {
            MinMax.m_LongitudeMax = 3.0;
        }

        // Band X widths: 31 is 0 to 9, 33 is 9 to 21, 35 is 21 to 33, and 37 is 33 to 42.
        if (Key == 'X')
        {
            if (Zone == 31)
            {
                MinMax.m_LongitudeMax = 9.0;
            }
            else if (Zone == 33) {
                MinMax.m_LongitudeMin = 9.0;
                MinMax.m_LongitudeMax = 21.0;
            }
            else if (Zone == 35) {
                MinMax.m_LongitudeMin = 21.0;
                MinMax.m_LongitudeMax = 33.0;
            }
            else if (Zone == 37) {
                MinMax.m_LongitudeMin = 33.0;
            }
        }
        return MinMax;
    }

    /**
     * Projects with a Transverse Mercator series about the central meridian of the zone the caller
     * gives; the zone is not derived from Lat and Long, so one from SearchZone fits. It uses scale
     * 0.9996 and a false easting of 500000, in the units of the ellipsoid's EquatorialRadius. A
     * negative zone marks the south and adds 10000000 to Northing.
     */
    void LLtoUTM(double  Lat,
                 double  Long,
                 JDouble Northing,
                 JDouble Easting,
                 int     UTMZone) {
        // converts lat/long to UTM coords.
        // 南半球の場合はゾーン番号をマイナスで与える
        double a =
                JEllipsoid.ellipsoid[23].EquatorialRadius;
        double eccSquared =
                JEllipsoid.ellipsoid[23].eccentricitySquared ;
        double k0 = 0.9996;
        double LongOrigin;
        double LongOriginRad;
        double eccPrimeSquared;
        double N;
        double T;
        double C;
        double A;
        double M;
        double LongTemp;
        double LatRad;
        double LongRad;
        int ZoneNumber;

        // 経度を -180 ～ 180 にする
        LongTemp = Long + 180;
        LongTemp -= ((int)(LongTemp/360))*360;
        LongTemp -= 180;

        LatRad = Lat * deg2rad;
        LongRad = LongTemp * deg2rad;

        // 特殊ゾーンの範囲判定（ゾーン番号は引数の値を使う）
        if (Lat >= 56.0 && Lat < 64.0 && LongTemp >= 3.0 && LongTemp < 12.0) {
        }

        if (Lat >= 72.0 && Lat < 84.0) {
            if (LongTemp >= 0.0 && LongTemp < 9.0) {
            }
            else if (LongTemp >= 9.0 && LongTemp < 21.0) {
            }
            else if (LongTemp >= 21.0 && LongTemp < 33.0) {
            }
            else if (LongTemp >= 33.0 && LongTemp < 42.0) {
            }
        }

        if (UTMZone < 0) {
            ZoneNumber = -UTMZone;
        }
        else {
            ZoneNumber = UTMZone;
        }
        // Zones start at 1, so the decrement puts zone 1's central meridian at -177; zone 54 gives
        // 53*6-180+3 = 141.
        ZoneNumber--;
        LongOrigin = ZoneNumber * 6 - 180 + 3;
        LongOriginRad = LongOrigin * deg2rad;

        // Second eccentricity squared, used by the C term and both series below.
        eccPrimeSquared = (eccSquared) / (1 - eccSquared);

        // N is the prime vertical radius at the latitude, T is tan squared, C is the scaled cos
        // squared, and A is the longitude offset from the central meridian times cos latitude.
        N = a / Math.sqrt(1 - Math.sin(LatRad) * eccSquared * Math.sin(LatRad));
        T = Math.tan(LatRad) * Math.tan(LatRad);
        C = Math.cos(LatRad) * eccPrimeSquared * Math.cos(LatRad);
        A = Math.cos(LatRad) * (LongRad - LongOriginRad);

        // M is the meridian arc length from the equator to LatRad, so Northing is 0 at the equator
        // before any southern offset.
        M = a * ((1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5 * eccSquared * eccSquared
                * eccSquared / 256) * LatRad
                - (3 * eccSquared / 8 + 3 * eccSquared * eccSquared / 32 + 45 * eccSquared * eccSquared
                * eccSquared / 1024) * Math.sin(2 * LatRad)
                + (15 * eccSquared * eccSquared / 256 + 45 * eccSquared * eccSquared * eccSquared / 1024)
                * Math.sin(4 * LatRad)
                - (35 * eccSquared * eccSquared * eccSquared / 3072) * Math.sin(6 * LatRad));

        Easting.SetValue(k0 * N * (A + (1 - T + C) * A * A * A / 6
                + (5 - 18 * T + T * T + 72 * C - 58 * eccPrimeSquared) * A * A * A * A * A / 120)
                + 500000.0);

        Northing.SetValue(k0 * (M + N * Math.tan(LatRad) * (A * A / 2
                + (5 - T + 9 * C + 4 * C * C) * A * A * A * A / 24
                + (61 - 58 * T + T * T + 600 * C - 330 * eccPrimeSquared) * A * A * A * A * A * A / 720)));

        // The southern false northing is added after the base value is written, by reading it back
        // from the holder.
        if (UTMZone < 0) {
            // 南半球
            Northing.SetValue(Northing.getValue() + 10000000.0);
        }
    }

    /**
     * Inverts LLtoUTM with the same ellipsoid entry, scale and offsets. It removes the false
     * easting and, for a zone of 0 or less, the 10000000 false northing. It then finds the
     * footpoint latitude from the meridian arc and applies series corrections for the easting
     * offset. A zone of 0 takes the southern branch with a central meridian of -183.
     */
    void UTMtoLL(double  Northing,
                 double  Easting,
                 int     UTMZone,
                 JDouble Lat,
                 JDouble Long) {
        // converts UTM coords to lat/long in decimal units.
        double a =
                JEllipsoid.ellipsoid[23].EquatorialRadius;
        double eccSquared =
                JEllipsoid.ellipsoid[23].eccentricitySquared ;
        double k0 = 0.9996;
        // e1 drives the series that recovers the footpoint latitude from the rectifying latitude
        // mu.
        double e1 = (1 - Math.sqrt(1 - eccSquared)) / (1 + Math.sqrt(1 - eccSquared));
        double x;
        double y;
        long ZoneNum;
        double LongOrigin;
        double eccPrimeSquared;
        double M;
        double mu;
        double phi1;
        double phi1Rad;
        double N1;
        double T1;
        double C1;
        double R1;
        double D;
        double dec_lat;
        double dec_long;
        x = Easting - 500000.0;
        y = Northing;

        if (UTMZone<=0) {
            ZoneNum = -UTMZone;
            y -= 10000000.0;
        }
        else {
            ZoneNum = UTMZone;
        }
        LongOrigin = (ZoneNum - 1) * 6 - 180 + 3;
        eccPrimeSquared = (eccSquared) / (1 - eccSquared);
        M = y / k0;
        ;
        // mu is the rectifying latitude: the arc length divided by the ellipsoid's mean meridian
        // factor.
        mu = M / (a * (1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5 * eccSquared * eccSquared
                * eccSquared / 256));
        ;
        phi1Rad = mu + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * mu) + (21 * e1 * e1 / 16 - 55 * e1
                * e1 * e1
                * e1 / 32) * Math.sin(4 * mu) + (151 * e1 * e1 * e1 / 96) * Math.sin(6 * mu);
        phi1 = phi1Rad;
        N1 = a / Math.sqrt(1 - eccSquared * Math.sin(phi1) * Math.sin(phi1));
        T1 = Math.tan(phi1) * Math.tan(phi1);
        C1 = eccPrimeSquared * Math.cos(phi1) * Math.cos(phi1);
        R1 = a * (1 - eccSquared) / Math.pow(1 - eccSquared * Math.sin(phi1) * Math.sin(phi1), 1.5);
        // D is the easting offset in units of the scaled radius N1*k0. The latitude and longitude
        // series below are in powers of D.
        D = x / (N1 * k0);
        dec_lat = (phi1 - (N1 * Math.tan(phi1) / R1) * (D * D / 2 - (5 + 3 * T1 + 10 * C1 - 4 * C1 * C1 - 9
                * eccPrimeSquared)
                * D * D * D * D / 24 + (61 + 90 * T1 + 298 * C1 + 45 * T1 * T1 - 252 * eccPrimeSquared - 3 * C1
                * C1)
                * D * D * D * D * D * D / 720));
        dec_lat = dec_lat * rad2deg;
        dec_long = (D - (1 + 2 * T1 + C1) * D * D * D / 6 + (5 - 2 * C1 + 28 * T1 - 3 * C1 * C1 + 8
                * eccPrimeSquared + 24
                * T1 * T1) * D * D * D * D * D / 120) / Math.cos(phi1);
        // Adds the central meridian without rewrapping, so the result may fall outside -180 to 180
        // near the zone edges.
        dec_long = LongOrigin + dec_long * rad2deg;
        Lat.SetValue(dec_lat);
        Long .SetValue( dec_long);
        return ;
    }
}
