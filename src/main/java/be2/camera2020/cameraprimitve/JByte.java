/*
 * Mutable holder for one byte, so a method can set a byte that its caller reads back.
 */
package be2.camera2020.cameraprimitve;

public class JByte {

	private byte m_value;

	public JByte() {

	}

	public JByte(byte value1) {
		m_value = value1;
	}

	public void SetValue(byte value) {
		m_value = value;
	}

	public byte GetValue() {
		return m_value;
	}

}
