/*
 * Holds one satellite position fix: UTC time, latitude and longitude as degrees, minutes and
 * seconds with hemisphere flags, fix quality, satellite count, HDOP and PDOP, antenna and geoid
 * heights, a base station ID, the measurement mode and count, and two per-axis statistics. clear
 * returns every field to the same value as its initializer. DeepCopy duplicates a fix through
 * serialization.
 */
package zallavan.aruq2017.basedata;

import zallavan.aruq2017.basedata.primitive.FPointXYZ;

import selleNo.be.hm.base2.cmCopyUtil;

import java.io.Serializable;

public class GGA_ANDROID  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String formHeadder   = "";    // フォームヘッダー
    long Time            = 0L;    // UTC日時値
    short LatDo          = 0;     // 緯度：度
    /**
     * Hemisphere flag: 0 means north and 1 means south.
     */
    short LatHugo        = 0;     // 緯度：半球 0 北 1 南
    int LatFun           = 0;     // 緯度：分
    double LatByo        = 0.0;   // 緯度：秒
    short LonDo          = 0;     // 経度：度
    /**
     * Hemisphere flag: 0 means east and 1 means west.
     */
    short LonHugo        = 0;     // 経度：半球  0 東　1 西
    int LonFun           = 0;     // 経度：分
    double LonByo        = 0.0;   // 経度：秒
    byte Quality         = 0;     // GPSの評価
    short SVs            = 0;     // 捕捉した衛星数
    double HDOP          = 0.0;   // 水平精度低下率(HDOP)
    double PDOP          = 0.0;   // 位置精度低下率(PDOP)
    double AntHeight     = 0.0;   // アンテナ高
    double GeoidHeight   = 0.0;   // ジオイド高
    String BaseID        = "";    // ステーションIDを入れる
    boolean sinsenmode   = false; // 真線モードの有無
    int sokuchiMode      = 0;     // 測定モード・・・各種にあった番号値を渡す
    String m_ExtArea     = "";    // 面積等でおよそ精度に合致しない場合に"!"つける
    int m_Count          = 0;     // 測定回数
    /**
     * Both statistics stay null until something sets them, so readers must check for null.
     */
    FPointXYZ m_HyojunHensa  = null;  // 標準偏差値mm
    FPointXYZ m_SetnaiKakusa = null;  // 設内較差mm
    
    //-------------------------------
	public void clear()
	{
    	formHeadder     = "";
        Time            = 0 ;
        LatDo           = 0 ;
        LatHugo         = 0 ; // 緯度：度半球  0 北　1 南
        LatFun          = 0 ;
        LatByo          = 0.0 ; // 緯度：秒
        LonDo           = 0 ; // 経度：度
        LonHugo         = 0 ; // 経度：半球  0 東　1 西
        LonFun          = 0 ;
        LonByo          = 0.0 ; // 経度：秒
        Quality         = 0 ; 
        SVs             = 0 ;
        HDOP            = 0.0 ;
        PDOP            = 0.0 ;
        AntHeight       = 0.0 ;
        GeoidHeight     = 0.0 ;
        BaseID          = "" ; 
        sinsenmode      = false ;
        sokuchiMode     = 0 ; 
        m_ExtArea       = "" ;
        m_Count         = 0 ;
        m_HyojunHensa   = null ; // 標準偏差値mm
        m_SetnaiKakusa  = null; 

	}
	
	
	//---------------------------------
	//     シリアライズを利用したディープコピーを返す
	//---------------------------------
	GGA_ANDROID DeepCopy(GGA_ANDROID aa){
		// Copies the argument aa, not this, so the receiving instance takes no part in the copy. A
		// non-null FPointXYZ field must itself be serializable for the copy to succeed.
		GGA_ANDROID bb =  (GGA_ANDROID)cmCopyUtil.deepCopy(aa);

        return bb;
	}
    
}
