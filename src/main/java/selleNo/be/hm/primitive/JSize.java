/*
 * Width and height pair in int, defaulting to zero.
 */
package selleNo.be.hm.primitive;

public class JSize {
	public int m_width;
	public int m_height;

	public JSize() {
		m_width=0;	m_height=0;	
	}
	public JSize(int w,int h) {
		m_width=w;	m_height=h;	
	}
}
