/*
 * Reads and writes 32-bit ints on Data streams in big- or little-endian order, and also acts as a
 * mutable int holder. Any flag other than S_BIG selects little-endian, which reverses the four
 * bytes around the big-endian readInt and writeInt.
 */
package be.solvifen.time.support;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JInteger
{
	public static final int S_LITTLE = 1;
	public static final int S_BIG = 2;

	private int m_value = 0;

	public JInteger() { super(); }
	public JInteger(int argvalue) { this.m_value = argvalue; }

	public void SetValue(int argvalue) { this.m_value = argvalue; }
	public int GetValue() { return this.m_value; }

	public static void WriteOfReverseIO(DataOutputStream argWPoint,
											   int argValue, int argLITTLE) throws IOException
	{
		// Example: 1 is written as 00 00 00 01 with S_BIG and as 01 00 00 00 otherwise.
		if (argLITTLE == JInteger.S_BIG) { argWPoint.writeInt(argValue); }
		else {
			//ここからリトルエンディアン
			argWPoint.writeInt(Integer.reverseBytes(argValue));
		}
	}

	public static int ReadOfReverseIO(DataInputStream argRPoint, int argLITTLE) throws IOException
	{
		if (argLITTLE == JInteger.S_BIG) {
			return argRPoint.readInt();
		}
		//ここからリトルエンディアン読み込み
		final double br = Integer.reverseBytes(argRPoint.readInt());
		return (int) br;
	}
}
