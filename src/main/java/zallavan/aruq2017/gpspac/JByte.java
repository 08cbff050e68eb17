/*
 * Mutable holder for a single byte, read and written through GetValue and SetValue.
 */
package zallavan.aruq2017.gpspac;

public class JByte {
	private byte m_value;

	public JByte() {
	}
	public JByte( byte Value)
	{
		m_value = Value;
	}
	
	public void SetValue( byte Value)
	{
		m_value = Value;
	}
	public byte GetValue()
	{
		return m_value;
	}

}
