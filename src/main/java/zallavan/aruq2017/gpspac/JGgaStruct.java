/*
 * Holds the result of parsing one GGA sentence. Latitude and longitude are split into a sign byte,
 * whole degrees, whole minutes and fractional seconds, next to the quality, satellite count, DOP,
 * height, correction-age and base-ID fields. Free resets every field to its default, and Copy
 * duplicates another instance field by field. GetSerializentionSCF flattens the fields into one
 * comma-separated line.
 */
package zallavan.aruq2017.gpspac;

//GGAセンテンスの解析結果を格納します。

public class JGgaStruct
{
	public long         m_DateTime;
	public byte         m_LatHugo;
	public short        m_LatDo;
	public short        m_LatFun;
	public double        m_LatByo;
	public byte        m_LonHugo;
	public short        m_LonDo;
	public short        m_LonFun;
	public double        m_LonByo;
	public byte         m_Quality;
	public byte         m_SVs;
	public double        m_HDOP;
	public double        m_PDOP;
	public double        m_AntHeight;
	public double        m_GeoidHeight;
        public boolean         m_sinsenmode;
	public double        m_HZ;
	public int      m_hoseiAge;//補正データの経過秒数
      public String       m_BaseID2;


	/**
	 * Package-private fields; they are not part of the public layout but still take part in Free,
	 * Copy and serialization.
	 */
	int     m_sokuchiMode;
       int         m_FormatMode;



	public JGgaStruct()
	{
		Free();
	}

	public void Free() {
		m_DateTime = 0l;
		m_LatHugo = 0;
		m_LatDo = 0;
		m_LatFun = 0;
		m_LatByo = 0;
		m_LonHugo = 0;
		m_LonDo = 0;
		m_LonFun = 0;
		m_LonByo = 0;

		m_Quality = 0;
		m_SVs = 0;
		m_HDOP = 0;
		m_PDOP = 0;
		m_AntHeight = 0;
		m_GeoidHeight = 0;
		m_sinsenmode = false;
		m_HZ = 0;
		m_BaseID2 = "";
		m_FormatMode = 0;
		// Unlike every other field, this mode resets to 1, not 0.
		m_sokuchiMode = 1;
		m_hoseiAge = 0;
	}

	public String 	GetSerializentionSCF()
	{

		String sv;

		// Field order is FormatMode, DateTime, latitude sign/deg/min/sec, longitude
		// sign/deg/min/sec, Quality, SVs, HDOP, PDOP, AntHeight, GeoidHeight, sinsenmode, HZ,
		// BaseID2, sokuchiMode. Numbers use Java's default text form, and the boolean is written
		// as true or false.
		sv = m_FormatMode+","+
				+ m_DateTime + ","
				+ m_LatHugo + ","
				+ m_LatDo + ","
				+ m_LatFun + ","
				+ m_LatByo + ","            		//LAT
				+ m_LonHugo + ","
				+ m_LonDo + "," + m_LonFun +
				   "," + m_LonByo + ","
				+ m_Quality + ","
				+ m_SVs + ","
				+ m_HDOP + ","
				+ m_PDOP + "," + m_AntHeight +    //PDOP
				"," + m_GeoidHeight + ","
				+ m_sinsenmode + ","
				+ m_HZ + ","
				+ m_BaseID2 + ","
				+ m_sokuchiMode;
		return sv;
	}



	public void Copy( JGgaStruct srcc) {
		m_DateTime = srcc.m_DateTime;
		m_LatHugo = srcc.m_LatHugo;		// 緯度符号
		m_LatDo = srcc.m_LatDo;		// 緯度度数
		m_LatFun = srcc.m_LatFun;		// 緯度分
		m_LatByo = srcc.m_LatByo;		// 緯度秒
		m_LonHugo = srcc.m_LonHugo;		// 経度符号
		m_LonDo = srcc.m_LonDo;		// 経度度数
		m_LonFun = srcc.m_LonFun;		// 経度分
		m_LonByo = srcc.m_LonByo;     		// 経度秒
		m_Quality = srcc.m_Quality;			// 測位品質
		m_SVs = srcc.m_SVs;				// ＧＰＳ測位に使われた衛星数
		m_HDOP = srcc.m_HDOP;				// 水平測位精度
		m_PDOP = srcc.m_PDOP;
		m_AntHeight = srcc.m_AntHeight;			// アンテナ高
		m_GeoidHeight = srcc.m_GeoidHeight;		// ジオイド高
		m_sinsenmode = srcc.m_sinsenmode;
		m_HZ = srcc.m_HZ;
		// BaseID2 is given its own String instance.
		m_BaseID2 = new String( srcc.m_BaseID2);

		m_FormatMode = srcc.m_FormatMode;
		m_sokuchiMode = srcc.m_sokuchiMode;
		m_hoseiAge = srcc.m_hoseiAge;
	}

}
