/*
 * Mutable holder for one char, so a method can set a char that its caller reads back.
 */
package be2.camera2020.cameraprimitve;

public class JChar {

	private char m_value;

	public JChar() {

	}

	public JChar(char value1) {
		m_value = value1;
	}

	public void SetValue(char value) {
		m_value = value;
	}

	public char GetValue() {
		return m_value;
	}
}
