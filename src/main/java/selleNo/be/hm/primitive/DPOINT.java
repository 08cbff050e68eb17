/*
 * Plain mutable pair of double coordinates, defaulting to zero.
 */
package selleNo.be.hm.primitive;

public class DPOINT {
	public double y;
	public double x;

	public DPOINT() {
		x=0; y=0;
	}
	public DPOINT(double fx,double fy) {
		x=fx; y=fy;
	}
}
