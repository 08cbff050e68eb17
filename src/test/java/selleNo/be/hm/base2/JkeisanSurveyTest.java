/*
 * Runs the survey formulas on fixed figures. Zone IX's origin must map to (0, 0), a point must
 * survive the trip to the plane and back, and an L-shaped polygon from lShape checks both area and
 * point-in-polygon.
 */
package selleNo.be.hm.base2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

import selleNo.be.hm.primitive.JLLPoint;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** The survey maths the jobs rest on: plane rectangular coordinates, areas, point in polygon. */
public class JkeisanSurveyTest {
    private static final int ZONE_IX = 8;   // zones count from 0, as Get19mode gives them

    /** Zone IX's origin (36°N, 139°50'E) is (0, 0) on its plane, and a point goes there and back. */
    @Test
    public void planeAndLatLonBothWays() {
        JDPoint origin = jkeisan.LatLontoXY(36.0, 139.0 + 50.0 / 60.0, ZONE_IX, 1);
        assertEquals(0.0, origin.x, 0.001);
        assertEquals(0.0, origin.y, 0.001);

        // Tokyo Station lies south-west of the origin: negative on both axes, some 36 km away
        JDPoint tokyo = jkeisan.LatLontoXY(35.681236, 139.767125, ZONE_IX, 1);
        assertTrue(tokyo.x < 0 && tokyo.y < 0);
        // About 35.87 km from the origin, within 100 m.
        assertEquals(35870, Math.hypot(tokyo.x, tokyo.y), 100);

        JLLPoint back = jkeisan.XYtoLatLon(tokyo.x, tokyo.y, ZONE_IX, 1);
        // 1e-7 degrees of latitude is about a centimetre.
        assertEquals(35.681236, back.Lat, 1e-7);
        assertEquals(139.767125, back.Lon, 1e-7);
    }

    /**
     * Six corners: a 20 by 10 bar from (10,10) to (30,20) and a 10 by 20 upright from (10,20) to
     * (20,40). That leaves a notch from x 20 to 30 above y 20, and an area of 200 + 200 = 400.
     */
    private static ArrayList<JDPoint> lShape(double dx, double dy) {
        ArrayList<JDPoint> pts = new ArrayList<>();
        double[][] xy = {{10, 10}, {30, 10}, {30, 20}, {20, 20}, {20, 40}, {10, 40}};
        for (double[] p : xy) pts.add(new JDPoint(p[0] + dx, p[1] + dy));
        return pts;
    }

    /** The area of a concave polygon far from the plane's origin, where the sums are split into high and low parts. */
    @Test
    public void polygonArea() {
        // Shifting every corner by tens of kilometres must leave the area at 400.
        assertEquals(400.0, jkeisan.get_mensekitubo(lShape(-35123.456, 120987.654)), 1e-6);
    }

    /** The notch of an L-shaped polygon is outside it. */
    @Test
    public void pointInPolygon() {
        ArrayList<JDPoint> l = lShape(0, 0);
        assertTrue(jkeisan.PtInPolygon(l, 15, 30));
        assertTrue(jkeisan.PtInPolygon(l, 25, 15));
        // (25, 30) lies in the notch, and (35, 15) lies right of the bar.
        assertFalse(jkeisan.PtInPolygon(l, 25, 30));
        assertFalse(jkeisan.PtInPolygon(l, 35, 15));
    }
}
