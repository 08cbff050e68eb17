/*
 * Mutable point with long coordinates that can be built or offset from int, long or another
 * CPoint, changing x and y in place.
 */
package selleNo.be.hm.primitive;

public class CPoint {
	public CPoint() {
		y=0;
		x=0;
	}
	public CPoint(int ax,int ay) {
		x=ax;
		y=ay;
	}
	public CPoint(long ax,long ay) {
		x=ax;
		y=ay;
	}
	public CPoint(CPoint src) {
		x=src.x;
		y=src.y;
	}

	public long x;
	public long y;
	
	public void Offset(int ax,int ay){
		x+=ax; y+=ay;
	}
	public void Offset(CPoint p){
		x+=p.x; y+=p.y;
	}
	public void SetPoint(int ax,int ay){
		x=ax; y=ay;
	}

}
