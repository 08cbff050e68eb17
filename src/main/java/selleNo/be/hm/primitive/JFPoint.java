/*
 * Mutable float point; Offset and SetPoint change it in place, and an offset from a CPoint is
 * narrowed to float.
 */
package selleNo.be.hm.primitive;

public class JFPoint {
	public float x;
	public float y;

	public JFPoint () {x=0;y=0;}
	public JFPoint (float ax,float ay) {x=ax;y=ay;}
	public JFPoint (JFPoint Src) {x=Src.x;y=Src.y;}

	public void Offset(float ax,float ay){
		x+=ax; y+=ay;
	}
	public void Offset(CPoint p){
		x+=(float)p.x; y+=(float)p.y;
	}
	public void SetPoint(float ax,float ay){
		x=ax; y=ay;
	}

}
