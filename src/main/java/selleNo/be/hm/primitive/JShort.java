/*
 * Mutable short holder, starting at 0, for passing a value out through a parameter.
 */
package selleNo.be.hm.primitive;

public class JShort {

	private short m_value;

	public JShort() {
		m_value=0;
	}
	public JShort(short v){
		m_value = v;
	}

	public	short GetValue(){
		return m_value;
	}
	public	void SetValue(short v){
		m_value = v;
	}


}
