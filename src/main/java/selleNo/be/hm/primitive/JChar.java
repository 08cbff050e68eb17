/*
 * Mutable char holder for passing a value out through a parameter.
 */
package selleNo.be.hm.primitive;

public class JChar {
	private char m_value;

	public JChar() {
	}
	public JChar(char v){
		m_value = v;
	}

	public	void SetValue(char v){
		m_value = v;
	}

	public char GetValue(){
		return m_value;
	}
}
