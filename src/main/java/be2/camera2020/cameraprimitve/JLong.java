/*
 * Mutable long holder that starts at zero, used to pass a long by reference.
 */
package be2.camera2020.cameraprimitve;

public class JLong {

	private long m_value;

	public JLong() {
		m_value = 0;
	}

	public JLong(long value1) {
		m_value = value1;
	}

	public long GetValue() {
		return m_value;
	}

	public void SetValue(long value) {
		m_value = value;
	}

}
