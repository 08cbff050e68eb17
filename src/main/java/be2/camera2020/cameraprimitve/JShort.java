/*
 * Mutable short holder that starts at zero, used to pass a short by reference.
 */
package be2.camera2020.cameraprimitve;

public class JShort {

	private short m_value;

	public JShort() {
		m_value = 0;
	}

	public JShort(short value1) {
		m_value = value1;
	}

	public short GetValue() {
		return m_value;
	}

	public void SetValue(short value) {
		m_value = value;
	}
}
