/*
 * Latitude/longitude pair; the two-argument constructor takes latitude first.
 */
package selleNo.be.hm.primitive;

public class JLLPoint {
	public JLLPoint() {
		Lon=0;
		Lat=0;
	}
	public JLLPoint(double lat,double lon) {
		Lat=lat;
		Lon=lon;
	}

	public double Lon;
	public double Lat;


}
