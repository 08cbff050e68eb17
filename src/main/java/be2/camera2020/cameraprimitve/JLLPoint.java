/*
 * Plain latitude/longitude pair that defaults to 0,0; the two-argument constructor takes latitude
 * first.
 */
package be2.camera2020.cameraprimitve;

public class JLLPoint {

	public double Lon;
	public double Lat;

	public JLLPoint() {
		Lon = Lat = 0.0;
	}

	public JLLPoint(double lat, double lon) {
		Lat = lat;
		Lon = lon;
	}
}
