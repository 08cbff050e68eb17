/*
 * A three-float point whose stream form is x, y and z as three floats, 12 bytes in that order,
 * which ReadSVTh must consume in the same layout.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

public class FPointXYZ  implements Serializable
{
	private static final long serialVersionUID = 1;

	public	float	x;
	public  float	y;
	public  float	z;

	public FPointXYZ()
	{
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
	}
	public FPointXYZ(float x_, float y_,float z_)
	{
		x = x_; y = y_; z = z_	;
	}


	public void WriteSVTh(DataOutputStream oD)throws Exception
	{
		try
		{
			oD.writeFloat(x);
			oD.writeFloat(y);
			oD.writeFloat(z);
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			// Failures are passed to AppData.SCH2 and rethrown without the cause.
			throw new Exception("FPointXYZ write error ");
		}
	}

	public void ReadSVTh(DataInputStream iD)throws Exception
	{
		try {
			x = iD.readFloat();
			y = iD.readFloat();
			z = iD.readFloat()	;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("FPointXYZ read error");
		}
	}
}
