/*
 * Provides static angle and coordinate helpers: conversions among radians, decimal degrees and
 * degree/minute/second parts, parsing of delimited DMS strings, decimal rounding, and an engine
 * that turns plane or UTM coordinates into a latitude/longitude point. GPSGgyakusanEngineNew sends
 * plane rectangular coordinates to JSokutiSeika and UTM coordinates to a new JUtmSource. Results
 * come back through mutable holders that callers allocate, and angles here use Math.PI.
 */
package be2.camera2020.camerakeisan;

import be2.camera2020.camerabase.jbase;
import be2.camera2020.camerakeisan.sokuchiseika.JSokutiSeika;
import be2.camera2020.cameraprimitve.JByte;
import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.cameraprimitve.JInteger;
import be2.camera2020.cameraprimitve.JLLPoint;
import be2.camera2020.cameraprimitve.JShort;

public class jkeisan {
    /**
     * The CALC_TYPE_* values select the mode in __BeComm_CutValue2015. The SUTI_* values below
     * share the codes 1..3, so either set can be passed to suti_cut.
     */
    public static final int CALC_TYPE_ROUND=1;  //四捨五入
    public static final int CALC_TYPE_CEIL = 2; //切り上げ
    public static final int CALC_TYPE_FLOOR = 3;    //切り捨て
    public static final int CALC_TYPE_NOT = 4;      //処理無し

    public static final int SUTI_45=1;  //四捨五入
    public static final int SUTI_UP=2; //切り上げ
    public static final int SUTI_DOWN=3;    //切り捨て

    /**
     * With System 0, the JLLPoint is returned as newly constructed, with no fields set. dRecv_Alt1
     * is not read.
     */
    public static JLLPoint GPSGgyakusanEngineNew(double dXin, double dYin,
                                                 double dRecv_Alt1, int BE_Zone, int System){
        //機能：平面直角座標系⇔経緯度座標系変換プログラム（逆算エンジン）
        //引数: dXin：現在点のｘ座標
        //      dYin：現在点のｙ値
        //      dRecv_Alt1：GPS高度
        //      BE_Zone：測地系の系番号
        //      System = 0：変換しない
        //               1：平面直角座標系→経緯度（GRS80）
        //               その他：UTM座標→経緯度
        JLLPoint Return_GPS_Point=new JLLPoint();
        double  dLon;
        double  dLat;
        double 	dX;
        double 	dY;

        dX=dXin;
        dY=dYin;

        switch(System){

            case 0:   //変換しない
                break;

            case 1:            //平面直角座標系→経緯度
                // dX goes into dLa and dY into dLo. After doCalcXy2blGRS80 updates them in place,
                // their values are treated as radians, with Lat read from dLo and Lon from dLa.
                JDouble dLa = new JDouble(dX);
                JDouble dLo = new JDouble(dY);

                JSokutiSeika.doCalcXy2blGRS80(dLa, dLo, BE_Zone);

                Return_GPS_Point.Lat = rad_to_d(dLo.getValue());
                Return_GPS_Point.Lon = rad_to_d(dLa.getValue());

                break;
            default:           //UTM座標→経緯度
                JUtmSource   Ds=new JUtmSource();

                JDouble LatKey = new JDouble();
                JDouble LongKey =new JDouble();
                // dX is passed as northing and dY as easting, and BE_Zone's sign chooses the
                // hemisphere. The outputs are already in degrees.
                Ds.UTMtoLL(dX, dY , BE_Zone ,  LatKey, LongKey );

                dLat = LatKey.getValue();
                dLon= LongKey.getValue();

                Return_GPS_Point.Lat=dLat;
                Return_GPS_Point.Lon=dLon;
                break;
        }

        return Return_GPS_Point ;
   }
    /**
     * split treats StrToken as a regular expression. Parts that are missing or fail
     * jbase.DoubleCheck count as 0. For "35:30:36" with ":", the result is (36/60+30)/60+35 =
     * 35.51.
     */
    public static  double StringDohunbyo2DDddddd(String sNamaDouhun, String StrToken){
        double dDouhun=0,dHun=0,dByo=0;

        String[] sTemStrings=sNamaDouhun.split(StrToken);

        //1は[のような言葉の分置子
        //２は　[]のような言葉の分置子
        String StrTemp="";
        StrTemp=(sTemStrings.length>=1 && jbase.DoubleCheck(sTemStrings[0]))?sTemStrings[0]:"";
        dDouhun=(StrTemp.equals(""))?0:Double.parseDouble(StrTemp);

        StrTemp=(sTemStrings.length>=2  &&  jbase.DoubleCheck(sTemStrings[1]))?sTemStrings[1]:"";
        dHun=(StrTemp.equals(""))?0:Double.parseDouble(StrTemp);

        StrTemp=(sTemStrings.length>=3  &&  jbase.DoubleCheck(sTemStrings[2]))?sTemStrings[2]:"";
        dByo=(StrTemp.equals(""))?0:Double.parseDouble(StrTemp);

        double ddddddd=dByo/60.0;
        ddddddd+=dHun;

        ddddddd/=60.0;

        ddddddd+=Math.abs(dDouhun);
        // The sign comes only from the degree part, and "-0" parses to -0.0, which is not below 0,
        // so "-0:30:0" gives +0.5.
        ddddddd*= ( (dDouhun<0)? -1 : 1);
        return ddddddd;

    }
    /**
     * d1 is the floor of the total minutes, d2 the leftover seconds and i2 the whole degrees;
     * 35.51 degrees gives 2130 minutes, 36 seconds, 35 degrees and 30 minutes. The minute count
     * passes through a short cast, so it holds only up to 32767 minutes. All outputs are
     * magnitudes, with the sign in Mark.
     */
    public static void rad_to_dms(double dRad,
                                  JShort	 	Degree,
                                  JShort		Minute,
                                  JDouble		Second,
                                  JByte		Mark)
    {



        //機能：緯度又は経度のモード変換を行う
        //     引数 dRad	  ： ラジアン
        //		 Degree    ： 度   (＋：東経、北緯、−：西経、南緯)
        //		 Minute    ： 分
        //		 Second    ： 秒
        //		 Mark      ： 度記号（+1 | -1）
        //	関数値：なし

        double	d1, d2;
        short  i1, i2;

            d1 = (short)(Math.floor((Math.abs(dRad)*3600*180/Math.PI)/60.0));
            d2 = Math.abs(dRad)*3600*180/Math.PI-d1*60.0;
            i1 = (short)(d1);
            d1 /= 60.0;
            i2 = (short)(Math.floor(d1));

            if(dRad<0){
                Mark.SetValue((byte) -1);
            }
            else if(dRad==0.0){
                Mark.SetValue((byte) +1);
            }
            else{
                Mark.SetValue((byte) +1);
            }

            Degree.SetValue( i2);
            Minute.SetValue( (short)(i1-i2*60.0));
            Second.SetValue( d2);
        }

    /**
     * Here the sign goes on Degree alone, as -1, 0 or +1 times the whole degrees. Minute and
     * Second stay magnitudes.
     */
    public static void rad_to_dms(double dRad,
                                  JInteger	 	Degree,
                                  JInteger		Minute,
                                  JDouble		Second)
    {

        //機能：緯度又は経度のモード変換を行う
        //     引数 dRad	  ： ラジアン
        //		 Degree    ： 度   (＋：東経、北緯、−：西経、南緯)
        //		 Minute    ： 分
        //		 Second    ： 秒
        //	関数値：なし

        double	d1, d2;
        int  i1, i2;
        int direction=0;

        d1 = (int)(Math.floor((Math.abs(dRad)*3600*180/Math.PI)/60.0));
        d2 = Math.abs(dRad)*3600*180/Math.PI-d1*60.0;
        i1 = (int)(d1);
        d1 /= 60.0;
        i2 = (int)(Math.floor(d1));

        if(dRad<0){
            direction=-1;
        }
        else if(dRad==0.0){
            direction=0;
        }
        else{
             direction=+1;
        }

        Degree.SetValue( i2*direction);
        Minute.SetValue( (int)(i1-i2*60.0));
        Second.SetValue( d2);
    }





    public static double make_radian(double dDEG)
    {

//機能：度をラジアンに変換する
//引数    dDEG   ： 度
//	関数値：ラジアン
        double pow,rad;
        pow=dDEG;

        rad=pow*Math.PI/180.0;

        return (rad);
    }


    public static double make_radian(int Degree, int Minute, double Second)
    {
//		 Degree ： DEG
//		 Minute ： MINUTES
//		 Second ： SECONDS
//戻り值：ラジアン
        double	pow =0.0;

        pow=Second/60.0+(double)(Minute);
        pow/=60;
        pow+=(double)Degree;
        pow=pow*Math.PI/180.0;
        return (pow);
    }


    /**
     * Degree is taken as a magnitude, and Mark alone gives the sign, with 0 treated as +1. Degree
     * -35, 30, 36.0 with Mark -1 gives -35.51 degrees in radians.
     */
    public static double make_radian(short Degree, int Minute, double Second,short Mark)
    {
//機能：緯度又は経度のモード変換を行う
//引数		 Degree	 ： 度   (＋：東経、北緯、−：西経、南緯)
//		 Minute    ： 分
//		 Second    ： 秒
//		 Mark      ： 度記号（0 の場合は +1 とする）
//	関数値：ラジアン

        double		pow, pi, rad, alpha;
        short j;

        pi = Math.PI;

        pow = Second/60.0 + Minute;
        pow = pow/60.0;
        pow = pow + Math.abs(Degree);

        j = (Mark == 0)?1:Mark;
        alpha = pow;
        alpha = alpha*pi/180.0;
        rad = alpha * j;

        return (rad);
    }


    public static double rad_to_d(double rad)
    {
        return  rad*180/Math.PI;
    }


    /**
     * Rounds v to cnt decimal places by the mode kind. The work is done on the absolute value, and
     * the sign is restored at the end, so negative values behave like positive ones.
     */
    public static  double __BeComm_CutValue2015(double v, int cnt, int kind)
    {
        if (CALC_TYPE_NOT == kind ) return v;

        // Any kind other than the four known codes falls back to rounding.
        if (kind < CALC_TYPE_ROUND || kind > CALC_TYPE_FLOOR ) kind = CALC_TYPE_ROUND;

        int sgn = (v < 0) ? -1: 1;
        // A cnt of 0 or less rounds to whole units.
        double cutter = (cnt > 0 ) ? Math.pow(10.0,cnt) : 1.0;
        // A relative nudge of 2^-53 of v, added when rounding or truncating and subtracted when
        // raising, keeps binary representation error from crossing a boundary.
        double e = Math.pow(2.0, -53.0) * v; // 誤差対策（精度不足対策）

        // For v = 1.234 and cnt = 2, rounding gives floor(123.4+0.5) = 123, or 1.23. Raising gives
        // floor(123.4+0.9) = 124, or 1.24, but 1.2305 stays 1.23 because fractions under 0.1 are
        // dropped. Truncating gives 1.23.
        if (kind == CALC_TYPE_ROUND)
        {
            //四捨五入
            v = Math.floor(Math.abs((v + e) * cutter) + 0.5);
        }
        else if (kind == CALC_TYPE_CEIL)
        {
            //切り上げ（0.1 以上で切り上げ）
            v = Math.floor(Math.abs((v - e) * cutter) + 0.9);
        }
        else
        {
            //切り捨て
            v = Math.floor(Math.abs((v + e) * cutter));
        }

        v = v / cutter * sgn;  //桁と符号を元に戻す

        return v;
    }

    public static  double suti_cut(double v, int cnt, int kind)
    {
      return  __BeComm_CutValue2015(v, cnt,kind);
        }
}
