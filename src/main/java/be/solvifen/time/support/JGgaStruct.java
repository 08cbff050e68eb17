/*
 * Holds one positioning record whose latitude and longitude are each split into a hemisphere flag,
 * degrees, minutes and seconds, plus quality, satellite count, dilution values and heights. The
 * constructor calls Free, which sets every field to zero, false or empty, except m_sokuchiMode,
 * which starts at 1. Copy overwrites all fields from another record, and GetSerializention
 * flattens them into one comma-separated line.
 */
package be.solvifen.time.support;

public class JGgaStruct
{
	public long		m_DateTime; // 取得時間
	public byte     m_LatHugo;  // 0-北緯　1-南緯
	public short     m_LatDo;   // 緯度
	public short     m_LatFun;  // 緯度
	public double    m_LatByo;  // 緯度
	public byte     m_LonHugo;  // 0-東経　1-西経
	public short     m_LonDo;   // 経度
	public short     m_LonFun;  // 経度
	public double    m_LonByo;  // 経度

	public byte     m_Quality;  // 測位品質（1-SPS 2-DGPS,SBAS 4-RTK-FIX 5-RTK-FLOAT）
	public byte     m_SVs;      // SV数

	public double            m_HDOP;  // HDOP
	public double            m_PDOP;  // PDOP

	public double    m_AntHeight; // （アンテナ高）+（ジオイド高）
	public double    m_GeoidHeight;
	public boolean          m_sinsenmode;
	public  double           m_HZ;             // ジオイドのZ値
	public  String          m_BaseID2 = "";
	/**
	 * Package-private, unlike most fields, so only code in this package sets it directly; it is
	 * written first in the serialized line.
	 */
	int                     m_FormatMode;                  // 表記フォーマット
	int                     m_sokuchiMode = 1;             // 測位モード

	//constructor
	public JGgaStruct()
	{
		//総てを初期化
		this.Free();
	}

	/*----------------------------------
	FUNCTION: Free() public
	PURPOSE:  全部初期化
	RETURN:   N/A
	----------------------------------*/
	public void     Free()
	{
		this.m_DateTime   = 0;
		this.m_LatHugo    = 0;
		this.m_LatDo      = 0;
		this.m_LatFun     = 0;
		this.m_LatByo     = 0.0;
		this.m_LonHugo    = 0;
		this.m_LonDo      = 0;
		this.m_LonFun     = 0;
		this.m_LonByo     = 0.0;
		this.m_Quality    = 0;
		this.m_SVs        = 0;
		this.m_HDOP       = 0.0;
		this.m_PDOP       = 0.0;
		this.m_AntHeight  = 0.0;
		this.m_GeoidHeight= 0.0;
		this.m_sinsenmode = false;
		this.m_HZ         = 0.0;
		this.m_BaseID2    = "";
		this.m_FormatMode    = 0; // 表記フォーマット
		this.m_sokuchiMode   = 1; // 測位モード
	}

	/**
	 * Both argCopyTarget and its m_BaseID2 must be non-null, since new String(null) throws; the
	 * copied string is a distinct object with equal contents.
	 */
	public void Copy(JGgaStruct argCopyTarget)
	{
		this.m_DateTime     = argCopyTarget.m_DateTime;
		this.m_LatHugo      = argCopyTarget.m_LatHugo;
		this.m_LatDo        = argCopyTarget.m_LatDo;
		this.m_LatFun       = argCopyTarget.m_LatFun;
		this.m_LatByo       = argCopyTarget.m_LatByo;
		this.m_LonHugo      = argCopyTarget.m_LonHugo;
		this.m_LonDo        = argCopyTarget.m_LonDo;
		this.m_LonFun       = argCopyTarget.m_LonFun;
		this.m_LonByo       = argCopyTarget.m_LonByo;
		this.m_Quality      = argCopyTarget.m_Quality;
		this.m_SVs          = argCopyTarget.m_SVs;
		this.m_HDOP         = argCopyTarget.m_HDOP;
		this.m_PDOP         = argCopyTarget.m_PDOP;
		this.m_AntHeight      = argCopyTarget.m_AntHeight;
		this.m_GeoidHeight  = argCopyTarget.m_GeoidHeight;
		this.m_sinsenmode   = argCopyTarget.m_sinsenmode;
		this.m_HZ           = argCopyTarget.m_HZ;
		this.m_BaseID2      = new String( argCopyTarget.m_BaseID2);
		this.m_FormatMode    = argCopyTarget.m_FormatMode; // 表記フォーマット
		this.m_sokuchiMode  = argCopyTarget.m_sokuchiMode; // 測位モード
	}

	/**
	 * Example: a freshly freed record gives
	 * 0,0,0,0,0,0.0,0,0,0,0.0,0,0,0.0,0.0,0.0,0.0,false,0.0,,1, where bytes print as numbers,
	 * doubles print with a decimal point and the empty m_BaseID2 leaves two adjacent commas.
	 */
	public String  GetSerializention()
	{
		String br = "";
		// Field order differs from declaration order: m_FormatMode leads and m_sokuchiMode ends
		// the 20 values, and a comma inside m_BaseID2 would add an extra field for any reader that
		// splits on commas.
		br = this.m_FormatMode + "," +
		this.m_DateTime + "," +
		this.m_LatHugo + "," + this.m_LatDo + "," + this.m_LatFun + "," + this.m_LatByo + "," +
		this.m_LonHugo + "," + this.m_LonDo + "," + this.m_LonFun + "," + this.m_LonByo + "," +
		this.m_Quality + "," + this.m_SVs + "," +

		this.m_HDOP + "," + this.m_PDOP + "," +
		this.m_AntHeight + ","+ this.m_GeoidHeight + "," +
		this.m_sinsenmode + "," + this.m_HZ + "," +
		this.m_BaseID2 + "," + this.m_sokuchiMode;

		return br;
	}
}
