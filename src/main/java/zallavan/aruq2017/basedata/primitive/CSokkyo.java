/*
 * Holds one total-station observation (slope distance, horizontal angle, and vertical angle from
 * the zenith) and the coordinate derived from it. SplitSokkyoByLN100WifiData fills the three
 * measurements from a comma-separated record. ConverseXYZBySokkyo then converts them against an
 * origin point into m_pSokkyoXYZ, and GetGGA builds a GGA sentence from that coordinate.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

public class CSokkyo
	{
	private double m_dbShakyori;		//斜距離
	private double m_dbHorizontalAngle;	//水平角
	private double m_dbVerticalAngle;	//鉛直角 (天頂からの度角）
	private JDPointZ m_pSokkyoXYZ;		//換算済み座標

	public CSokkyo()
		{
		m_pSokkyoXYZ=new JDPointZ();
		}
	
	public JDPointZ GetSokkyoXYZ(){ return m_pSokkyoXYZ; }

	/**
	 * A negative _keta prints each component as Java's default double text; otherwise each uses
	 * that many fixed decimals, so _keta 2 turns x 1.5 into "1.50".
	 */
	public String GetXYZtoString(int _keta)
		{
		if(_keta<0)//桁数指定なし
			{
			return m_pSokkyoXYZ.x+","+m_pSokkyoXYZ.y+","+m_pSokkyoXYZ.z;
			}
		else
			{
			String strString =String.format("%."+_keta+"f",m_pSokkyoXYZ.x)+","+String.format("%."+_keta+"f",m_pSokkyoXYZ.y);
			strString +=","+String.format("%."+_keta+"f",m_pSokkyoXYZ.z);
			return strString;
			}
		}

	public void SetVal(CSokkyo _ptr)
		{
		m_dbShakyori=_ptr.m_dbShakyori;//斜距離
		m_dbHorizontalAngle=_ptr.m_dbHorizontalAngle;	//水平角
		m_dbVerticalAngle=_ptr.m_dbVerticalAngle;	//鉛直角 (天頂からの度角）
		// Only the point reference is assigned, so both objects share one JDPointZ and a change to
		// its fields shows in both.
		m_pSokkyoXYZ=_ptr.m_pSokkyoXYZ;		//換算
		}

	public String toStringBySokkyo()
        {
        String strDis=m_dbShakyori+", "+m_dbHorizontalAngle+", "+m_dbVerticalAngle;

        return strDis;
        }

    public String toStringByXYZ()
        {
        String strDis="";
        if( m_pSokkyoXYZ!=null)
            strDis=m_pSokkyoXYZ.x+", "+m_pSokkyoXYZ.y+", "+m_pSokkyoXYZ.z;
        return strDis;
        }


	public boolean SplitSokkyoByLN100WifiData(String publicData)//LN100
		{

		String[] sepString = publicData.split(",");
		try
			{
			// Accepts only records of exactly 12 fields whose first field contains MFILD and whose
			// distance field is non-empty without an E. The angle fields are fractions of a full
			// turn, so 0.25 becomes 90.0 degrees, rounded to 8 decimals through String.format and
			// parsed back.
			if (sepString.length == 12 && sepString[0].indexOf("MFILD") != -1 &&
				sepString[1].indexOf("E") == -1 && !sepString[1].equals(""))
				{
				m_dbShakyori = Double.parseDouble(sepString[1]);
				double zdo = Double.parseDouble(String.format("%.8f", Double.parseDouble(sepString[2]) * 360.0));
				m_dbVerticalAngle = zdo;
				double hdo = Double.parseDouble(String.format("%.8f", Double.parseDouble(sepString[3]) * 360.0));
				m_dbHorizontalAngle = hdo;//原点からの水平角

				return true;
				}
			}
		catch(Throwable ex)
			{
			AppData.SCH2(ex.toString());
			}
			// Reached both for a record that fails the checks and after a parse exception, leaving
			// any earlier values in place.
			return false;
		}


	public boolean ConverseXYZBySokkyo(JDPointH OriginPoint)
		{
		m_pSokkyoXYZ= jbase.ST2toXYZByString(m_dbShakyori, m_dbVerticalAngle,m_dbHorizontalAngle,OriginPoint);

		// The converter may return null, which replaces the point made in the constructor;
		// toStringByXYZ and GetGGA check for that case.
		return (m_pSokkyoXYZ!=null);
		}

	public String GetGGA(int millisec,int PLTime,GpsSokuiResult2 pGpsLog)
		{
		String strGGA="";
		if(m_pSokkyoXYZ!=null)
			{
			strGGA=jkeisan.MakeGGABySokkyo(m_pSokkyoXYZ,millisec,PLTime,pGpsLog);
			}
		return strGGA;
		}


	}
