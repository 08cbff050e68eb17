/*
 * Moves doubles to and from Data streams in big- or little-endian byte order, and also serves as a
 * mutable double holder. DataOutputStream and DataInputStream are big-endian, so the little-endian
 * paths reverse the eight bytes of the IEEE bit pattern around writeLong and readLong.
 */
package be.solvifen.time.support;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JDouble
{
	private double m_value = 0.0;
	public static  final int S_LITTLE = 1;
	public static  final int S_BIG = 2;

	public JDouble() { super(); }
	public JDouble(double argvalue) { super(); this.m_value = argvalue; }

	public static void WriteOfReverseIO(DataOutputStream argWPoint,
										   double argValue, int argLITTLE) throws IOException
	{
		// Any flag other than S_BIG, including S_LITTLE, takes the little-endian path. Example:
		// 1.0 has the bits 0x3FF0000000000000 and is written as 00 00 00 00 00 00 F0 3F.
		if (argLITTLE == JDouble.S_BIG) { argWPoint.writeDouble(argValue); }
		else {
			//ここからリトルエンディアン
			final long lv = Double.doubleToLongBits(argValue);
			final long lvR = Long.reverseBytes(lv);
			argWPoint.writeLong(lvR);

			final long lvT = Long.reverseBytes(lvR);
			final double target0 = Double.longBitsToDouble(lvT);
		}
	}

	public static double ReadOfReverseIO(DataInputStream argRPoint, int argLITTLE) throws IOException
	{
		if (argLITTLE == JDouble.S_BIG) { return argRPoint.readDouble(); }

		//ここからリトルエンディアン読み込み
		final double br = Double.longBitsToDouble(Long.reverseBytes(argRPoint.readLong()));
		return br;
	}

	/**
	 * Always reads little-endian, the same as ReadOfReverseIO with S_LITTLE.
	 */
	public static double ReadDoubleOfReverse(DataInputStream argR) throws IOException
	{
		return Double.longBitsToDouble(Long.reverseBytes(argR.readLong()) );
	}

	public void SetValue(double argvalue) { this.m_value = argvalue; }
	public double getValue() { return this.m_value; }
}
