/*
 * Plain mutable 3D point with public x, y and z. Its nested subclasses add either a double
 * m_kikaitaka, or a long m_filetime plus a string copied from a constructor argument that must not
 * be null.
 */
package zallavan.aruq2017.gpspac;

public class XYZPoint {

	public static class XYZHPoint extends XYZPoint {
		public XYZHPoint(double x, double y, double z, double kikatk) {
			super(x, y, z);
			m_kikaitaka = kikatk;
		}

		public double m_kikaitaka;
	}

	public static class XYZTimePoint extends XYZPoint {
		public XYZTimePoint(double x, double y, double z, long time,
			String orgbap) {
			super(x, y, z);
			m_filetime = time;
			m_st2_String=new String(orgbap);
		}

		public String m_st2_String = "";
		public long m_filetime;
	}

	public double x;
	public double y;
	public double z;

	public XYZPoint(double a, double b, double c) {
		x = a;
		y = b;
		z = c;
	}
}
