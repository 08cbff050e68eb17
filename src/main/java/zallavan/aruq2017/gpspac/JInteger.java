/*
 * Wraps a mutable int and moves ints through streams in either byte order. DataOutputStream and
 * DataInputStream are big-endian, so S_BIG passes values straight through and any other flag
 * reverses the bytes. Writing 1 little-endian therefore emits bytes 01 00 00 00.
 */
package zallavan.aruq2017.gpspac;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JInteger
{
	private int m_value=0;
	
	public static final int S_LITTLE = 1;
	public static final int S_BIG = 2;

	public JInteger()
	{
		m_value = 0;
	}

	public JInteger(int _value)
	{
		m_value = _value;
	}

	public void SetValue(int _value){
		m_value = _value;
	}

	public int GetValue()
	{
		return m_value;
	}


	public static void WriteOfReverseIO(DataOutputStream _stream,int _value,int bigOrLittle)throws IOException
	{
		if(bigOrLittle==S_BIG)
			_stream.writeInt(_value);
		else
			_stream.writeInt(Integer.reverseBytes(_value));
	}

	public static int ReadOfReverseIO(DataInputStream _stream,int bigOrLittle)throws IOException
	{
		if(bigOrLittle==S_BIG)
			return _stream.readInt();
		else
			return Integer.reverseBytes(_stream.readInt());
	}
}
