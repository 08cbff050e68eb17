/*
 * Mutable long holder for passing a value out through a parameter.
 */
package selleNo.be.hm.primitive;

public class JLong {

	private long m_value;

	public JLong() {m_value=0;}
	public JLong(long v){
		m_value = v;
	}

	public long GetValue(){
		return m_value;
	}
	public void SetValue(long v){
		m_value = v;
	}

}
