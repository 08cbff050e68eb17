/*
 * Mutable box for one byte, starting at 0, read and replaced through GetValue and SetValue.
 */
package be.solvifen.time.support;

public class JByte
{
	private byte m_value = 0;

	public JByte() { super(); }
	public JByte(byte argValue) { this.m_value = argValue; }

	public void SetValue(byte argValue) { this.m_value = argValue; }
	public byte GetValue() { return m_value; }
}
