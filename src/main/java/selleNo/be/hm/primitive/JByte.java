/*
 * Mutable byte holder for passing a value out through a parameter; it defaults to 0.
 */
package selleNo.be.hm.primitive;

public class JByte {
	private byte m_value;

	public JByte() {
	}
	public JByte(byte v){
		m_value = v;
	}

	public	void SetValue(byte v){
		m_value = v;
	}

	public	byte GetValue(){
		return m_value;
	}
}
