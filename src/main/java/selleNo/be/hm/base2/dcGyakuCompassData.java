/*
 * Holds two x, y, z triples and four further doubles as plain public fields, with no behavior.
 */
package selleNo.be.hm.base2;

public class dcGyakuCompassData {
	public double x1;
	public double y1;
	public double z1;
	public double x2;
	public double y2;
	public double z2;
	public double syakyori;
	public double suihei;
	public double koutei;
	public double houi;
}
