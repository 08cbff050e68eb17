/*
 * Mutable boolean holder that lets a callee return a value through a parameter.
 */
package selleNo.be.hm.primitive;

public class JBoolean {
	private boolean m_value;

	public JBoolean() {
	}
	public JBoolean(boolean v){
		m_value = v;
	}

	public	void SetValue(boolean v){
		m_value = v;
	}

	public	boolean GetValue(){
		return m_value;
	}
}
