/*
 * Extends the 3D point with a base height and a body height, and GetHeight returns their sum. Its
 * stream form is the JDPointZ form (x, y, z) followed by the two heights, and reads must consume
 * them in that order. toString appends both heights with "_".
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/*
 * 下辺の標高と体高の座標を表します。
*/
public class JDPointH extends JDPointZ
{
	private static final long serialVersionUID = 1;

	private	double	m_dbBaseHeight;
	private	double	m_dbBodyHeight;


	public JDPointH( JDPointH srcJDPointH )
	{
		// The coordinates are copied through the JDPointZ copy constructor, then both heights.
		super(srcJDPointH);
		m_dbBaseHeight = srcJDPointH.m_dbBaseHeight;
		m_dbBodyHeight = srcJDPointH.m_dbBodyHeight;
	}

	public void SetTSBaseHeight(double dbBaseHeight)	{	m_dbBaseHeight = dbBaseHeight;	}
	public void SetTSBodyHeight(double dbBodyHeight)	{	m_dbBodyHeight = dbBodyHeight;	}
	public double GetBaseHeight()						{	return m_dbBaseHeight;	}
	public double GetBodyHeight()						{	return m_dbBodyHeight;	}

	public double GetHeight()
	{
		// For example, base 2.5 and body 1.0 give 3.5.
		return m_dbBaseHeight + m_dbBodyHeight;
	}


	public JDPointH()
	{
		// The implicit super() leaves x, y and z at 0.
		m_dbBaseHeight = 0.0;
		m_dbBodyHeight = 0.0;
	}
	public JDPointH(double x_, double y_,double z_,double dbBaseHeight,double dbBodyHeight)
	{
		super(x_,y_,z_);
		m_dbBaseHeight = dbBaseHeight;
		m_dbBodyHeight = dbBodyHeight;
	}
	public JDPointH(double x_, double y_,double z_,double dbBaseHeight)
	{
		super(x_,y_,z_);
		m_dbBaseHeight = dbBaseHeight;
		// Body height defaults to 0, so GetHeight equals the base height.
		m_dbBodyHeight = 0.0;
	}


	// x,y,zにオフセットを加え、高さを設定する
	public void Offset(double offsX,double offsY,double offsZ,double dbBaseHeight, double dbBodyHeight	)
	{
		// Coordinates are shifted but the heights are replaced: base 2 followed by a call with
		// heights 5 and 1 leaves base 5 and body 1.
		Offset(offsX,offsY,offsZ);
		m_dbBaseHeight = dbBaseHeight;
		m_dbBodyHeight = dbBodyHeight;
	}

	public void SetPoint(double v1,double v2,double v3,double dbBaseHeight,double dbBodyHeight)
	{
		SetPoint (v1,v2,v3);
		m_dbBaseHeight = dbBaseHeight;
		m_dbBodyHeight = dbBodyHeight;
	}
	public void WriteSVTh(DataOutputStream oD)throws Exception
	{
		// The super class writes x, y and z first, 24 bytes, and the heights follow.
		super.WriteSVTh(oD);
		try
		{
			oD.writeDouble(m_dbBaseHeight);
			oD.writeDouble(m_dbBodyHeight);
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			
			throw new Exception("JDPointH write error ");
		}
	}

	public void ReadSVTh(DataInputStream iD)throws Exception
	{
		try {
			super.ReadSVTh(iD);
			m_dbBaseHeight = iD.readDouble();
			m_dbBodyHeight = iD.readDouble();
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JDPointH read error");
		}
	}

	public void SetPoint(JDPointH cPointH)
	{
		// Copies x, y and z through the base class, then both heights.
		super.SetPoint( (JDPointZ)cPointH);
		m_dbBaseHeight = cPointH.m_dbBaseHeight;
		m_dbBodyHeight = cPointH.m_dbBodyHeight;
	}
	public	String		toString()
	{
		return  super.toString() + "_"+ m_dbBaseHeight + "_"+ m_dbBodyHeight;
	}
}
