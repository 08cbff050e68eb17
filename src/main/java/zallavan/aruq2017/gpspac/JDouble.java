/*
 * Wraps one double and provides static helpers that read or write a double in either big-endian
 * order or byte-reversed little-endian order. DataInputStream and DataOutputStream themselves
 * always use big-endian order, so the little-endian path reverses the 8 bytes of the raw bit
 * pattern.
 */
package zallavan.aruq2017.gpspac;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JDouble {
	private double m_value;
	public final static int S_LITTLE = 1;
	public final static int S_BIG = 2;
	
	public JDouble(double v) {
		m_value = v;
	}
	
	public JDouble() {
	}


	/**
	 * Only S_BIG writes in big-endian order; S_LITTLE or any other value writes little-endian. For
	 * example, 1.0 (bits 3FF0000000000000) is written as bytes 00 00 00 00 00 00 F0 3F.
	 */
	public static  void WriteOfReverseIO(DataOutputStream w,double dsc,int syutok) throws IOException
	{
		if( syutok == S_BIG )
		{
            w.writeDouble(dsc);
		}
		else
		{
            long s1 = Double.doubleToLongBits(dsc);
            long s2 = Long.reverseBytes(s1);
            w.writeLong( s2);

            s1 = s2;
            s2 = Long.reverseBytes(s1);
            dsc = Double.longBitsToDouble( s2);
		}
	}

	/**
	 * Mirrors WriteOfReverseIO: any syutok other than S_BIG reads 8 bytes as little-endian.
	 */
	public static double ReadOfReverseIO(DataInputStream w,int syutok) throws IOException
	{
		double s2 = 0;
		if( syutok == S_BIG )
		{
            s2 = w.readDouble();
        }
		else
		{
            long s1 = w.readLong();       //バイト順を反転して読む
            s1 = Long.reverseBytes(s1);
            s2 = Double.longBitsToDouble( s1);

		}
        return s2;
	}

	/**
	 * Always reads little-endian, the same as ReadOfReverseIO with S_LITTLE.
	 */
	public static double ReadDoubleOfReverse(DataInputStream w) throws IOException
	{
		double s2 = 0;
		long s1 = w.readLong();       //バイト順を反転して読む
		s1 = Long.reverseBytes(s1);
		s2 = Double.longBitsToDouble( s1);
		return s2;
	}


	public void SetValue( double Value)
	{
		m_value = Value;
	}
	public double getValue()
	{
		return m_value;
	}

}
