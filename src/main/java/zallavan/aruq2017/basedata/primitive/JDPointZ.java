/*
 * A 3D double point that adds z to JDPoint; its offset, set and copy operations update all three
 * axes. Its stream form is three doubles, x, y and z, and JDPointH and JDPointZString extend it.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import java.io.DataInputStream;
import java.io.DataOutputStream;

//	xyz座標

public class JDPointZ extends JDPoint
{
	private static final long serialVersionUID = 1;

	public	double	z;


	public JDPointZ()
	{
		// The implicit super() sets x and y to 0.
		z = 0.0;
	}
	public JDPointZ(double x_, double y_,double z_)
	{
		super(x_,y_);
		z = z_;
	}


	public JDPointZ( JDPointZ srcJDPoint )
	{
		// The fields are copied directly after the implicit super() has zeroed x and y.
		x = srcJDPoint.x;
		y = srcJDPoint.y;
		z = srcJDPoint.z;
	}


	public	String		toString()
	{
		// For example, (1,2,3) gives "1.0_2.0_3.0".
		return  super.toString() + "_"+ z;
	}


	// x,y,zにオフセットを加える
	public void Offset(double v1,double v2,double v3)
	{
		x += v1 ;
		y += v2 ;
		z += v3 ;
	}
	public void SetPoint(double v1,double v2,double v3)
	{
		x = v1 ;
		y = v2 ;
		z = v3 ;
	}
	public void WriteSVTh(DataOutputStream oD)throws Exception
	{
		try
		{
			// All three axes are written here rather than through JDPoint's writer, giving 24
			// bytes.
			oD.writeDouble(x);
			oD.writeDouble(y);
			oD.writeDouble(z);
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
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JDPointZ read error");
		}
	}

	public void SetPoint(JDPointZ cPointZ)
	{
		x = cPointZ.x;
		y = cPointZ.y;
		z = cPointZ.z;
	}

}
