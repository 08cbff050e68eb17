/*
 * Float point that carries a text label; the copy constructor shares the source's String
 * reference.
 */
package selleNo.be.hm.primitive;

public class JFPointText extends JFPoint {
	public String m_Text=null;
	
	public JFPointText () {super();}
	public JFPointText (float ax,float ay,String moji) {
		super();
		x=ax;
		y=ay;
		m_Text=moji;
	}
	public JFPointText (JFPointText Src) {super(Src); m_Text=Src.m_Text;}
	
	public void SetText(String moji){
		m_Text=moji;
	}

}
