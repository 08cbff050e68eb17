/*
 * Wraps a mutable short and reads a short in either byte order. S_BIG keeps DataInputStream's
 * big-endian order, and any other flag swaps the two bytes, so bytes 01 00 read little-endian give
 * 1.
 */
package zallavan.aruq2017.gpspac;

import java.io.DataInputStream;
import java.io.IOException;

public class JShort
{
	private short m_value;

	public static final int S_LITTLE = 1;
	public static final int S_BIG = 2;
	
	public JShort()
	{
		m_value = 0;
	}

	public JShort(short _value)
	{
		m_value = _value;
	}
	
	public short GetValue()
	{
		return m_value;
	}
	
	public void SetValue(short _value)
	{
		m_value=_value;
	}
	


	public static short ReadOfReverseIO(DataInputStream _stream,int _bigOrLittle)throws IOException
	{
		if(_bigOrLittle==S_BIG)
			return _stream.readShort();
		else
			return Short.reverseBytes(_stream.readShort());
	}

}
