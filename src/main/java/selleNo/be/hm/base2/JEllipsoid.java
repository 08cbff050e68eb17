/*
 * Holds a fixed table of named reference ellipsoids, each with its equatorial radius and first
 * eccentricity squared; code picks an entry by its index in ellipsoid. Entry 0 is a zero-valued
 * placeholder, so the real entries are numbered from 1.
 */
package selleNo.be.hm.base2;

/**
 * Reference ellipsoids for JUtmSource: equatorial radius (m) and first eccentricity squared.
 * JUtmSource reads entry 23, WGS-84.
 */
public class JEllipsoid {
    public String ellipsoidName;
    public double EquatorialRadius;
    /**
     * e² = f(2 − f) for flattening f; WGS-84's f ≈ 1/298.257 gives ≈ 0.00669438, and the polar
     * radius a·√(1 − e²) comes to about 6,356,752 m.
     */
    public double eccentricitySquared;

    public JEllipsoid(String name, double radius, double ecc) {
        ellipsoidName = name;
        EquatorialRadius = radius;
        eccentricitySquared = ecc;
    }

    /**
     * An entry's position is the index callers use, so inserting or reordering entries changes
     * which ellipsoid an index selects; GRS 1980 and WGS-84 carry the same values here.
     */
    public static final JEllipsoid[] ellipsoid = {
        new JEllipsoid("Placeholder", 0, 0),
        new JEllipsoid("Airy", 6377563, 0.00667054),
        new JEllipsoid("Australian National", 6378160, 0.006694542),
        new JEllipsoid("Bessel 1841", 6377397, 0.006674372),
        new JEllipsoid("Bessel 1841 (Nambia)", 6377484, 0.006674372),
        new JEllipsoid("Clarke 1866", 6378206, 0.006768658),
        new JEllipsoid("Clarke 1880", 6378249, 0.006803511),
        new JEllipsoid("Everest", 6377276, 0.006637847),
        new JEllipsoid("Fischer 1960 (Mercury)", 6378166, 0.006693422),
        new JEllipsoid("Fischer 1968", 6378150, 0.006693422),
        new JEllipsoid("GRS 1967", 6378160, 0.006694605),
        new JEllipsoid("GRS 1980", 6378137, 0.00669438),
        new JEllipsoid("Helmert 1906", 6378200, 0.006693422),
        new JEllipsoid("Hough", 6378270, 0.00672267),
        new JEllipsoid("International", 6378388, 0.00672267),
        new JEllipsoid("Krassovsky", 6378245, 0.006693422),
        new JEllipsoid("Modified Airy", 6377340, 0.00667054),
        new JEllipsoid("Modified Everest", 6377304, 0.006637847),
        new JEllipsoid("Modified Fischer 1960", 6378155, 0.006693422),
        new JEllipsoid("South American 1969", 6378160, 0.006694542),
        new JEllipsoid("WGS 60", 6378165, 0.006693422),
        new JEllipsoid("WGS 66", 6378145, 0.006694542),
        new JEllipsoid("WGS-72", 6378135, 0.006694318),
        new JEllipsoid("WGS-84", 6378137, 0.00669438),
    };
}
