/*
 * A 3D point tagged with a name string. Its stream form is x, y and z as doubles, followed by the
 * name in the StringSV encoding. toString appends the name after the coordinates.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import java.io.DataInputStream;
import java.io.DataOutputStream;

//	xyz座標と文字列（どこの測点の座標か）

public class JDPointZString extends JDPointZ
{
	/**
	 * Defaults to the empty string, so the no-argument constructor leaves no null name.
	 */
	public	String	m_name = "";

	public JDPointZString(double x_,double y_,double z_,String name)
	{
		super( x_,y_,z_ );
		// Copying through new String(name) throws NullPointerException when name is null.
		m_name = new String(name);
	}


	public JDPointZString( JDPointZString srcJDPoint )
	{
		x = srcJDPoint.x;
		y = srcJDPoint.y;
		z = srcJDPoint.z;
		m_name = new String(srcJDPoint.m_name);
	}

	public JDPointZString()
	{
	}


	public void SetPoint(double v1,double v2,double v3,String name)
	{
		x = v1 ;
		y = v2 ;
		z = v3 ;
		m_name = new String(name);
	}
	public void WriteSVTh(DataOutputStream oD)throws Exception
	{
		try
		{
			oD.writeDouble(x);
			oD.writeDouble(y);
			oD.writeDouble(z);
			// The name is written with StringSV, so ReadSVTh must call the matching StringSV
			// reader at the same position.
			StringSV.WriteSVDirectTh(m_name,oD);
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JDPointZ write error ");
		}
	}


	public void ReadSVTh(DataInputStream iD)throws Exception
	{
		try {
			x = iD.readDouble();
			y = iD.readDouble();
			z = iD.readDouble();
			// m_name is replaced by whatever StringSV returns.
			m_name = StringSV.ReadSVDirectTh(iD);
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JDPointZ read error");
		}
	}

	public	String		toString()
	{
		return super.toString()+ "_" +m_name ;
	}
}
