/*
 * Mutable short holder, plus a reader for 16-bit values in either byte order.
 */
package be.solvifen.time.support;

import java.io.DataInputStream;
import java.io.IOException;

public class JShort
{
	private short m_value = 0;

	public JShort() { super(); }
	public JShort(short argvalue) { this.m_value = argvalue; }

	public short GetValue() { return this.m_value; }
	public void SetValue(short argvalue) { this.m_value = argvalue; }

	//--------------------------- リトルエンディアン対応
	public static final int S_LITTLE = 1;
	public static final int S_BIG = 2;

	public static short ReadOfReverseIO(DataInputStream argRPoint, //ファイルストリーム
											   int argLITTLE)
			throws IOException
	{
		// Any flag other than S_BIG reads little-endian: the bytes 34 12 come from readShort as
		// 0x3412 and are swapped to 0x1234, which is 4660.
		if (argLITTLE == JShort.S_BIG) { return argRPoint.readShort(); }
		//ここからリトルエンディアン読み込み
		return Short.reverseBytes(argRPoint.readShort());
	}
}
