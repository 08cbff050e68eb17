/*
 * A 2D double point with offset, set and copy operations and a stream form of two doubles, x then
 * y. toString joins them with "_", as in "1.0_2.0". JDPointZ and JDPointH build on it.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import selleNo.be.hm.primitive.CPoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

/**
 * XY座標を表します。
 */
public class JDPoint  implements Serializable
{
	private static final long serialVersionUID = 1;

    public	double	x;
    public  double	y;
    

    public JDPoint()
    {
        x = 0.0;
        y = 0.0;
    }
    public JDPoint(double x_, double y_)
    {
        x = x_; y = y_;
    }

	public JDPoint( JDPoint srcJDPoint )
	{
		x = srcJDPoint.x;
		y = srcJDPoint.y;
	}

	public	String		toString()
	{
		return x + "_"+ y;
	}
	
	
	// x,yにオフセットを加える
	public void Offset(double v1,double v2)
	{
		x += v1 ;
		y += v2 ;
	}
	
	public void Offset(CPoint srcCPoint)
	{
		// The CPoint coordinates are cast to double before they are added.
		x += (double)srcCPoint.x ;
		y += (double)srcCPoint.y ;
	}

	public void SetPoint(double v1,double v2)
	{
		x = v1 ;
		y = v2 ;
	}
    /**
     * Writes 16 bytes, x then y, and ReadSVTh reads them back in the same order.
     */
    public void WriteSVTh(DataOutputStream oD)throws Exception
    {
        try
        {
			oD.writeDouble(x);
			oD.writeDouble(y);
        }catch(Throwable e){
        	AppData.SCH2(e.toString());
            throw new Exception("JDPoint write error ");
        }
    }
    public void ReadSVTh(DataInputStream iD)throws Exception
    {
    	try {
			x = iD.readDouble();
			y = iD.readDouble();
    	}catch(Throwable e){
    		AppData.SCH2(e.toString());
			throw new Exception("JDPoint read error");
		}
    }
	public double getDouble1()		{	return x;	}
	public double getDouble2()		{	return y;	}

}
