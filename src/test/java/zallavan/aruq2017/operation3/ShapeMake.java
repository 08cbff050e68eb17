/*
 * Adds a line or polygon to edit layer 0 from screen positions. Each x,y pair is turned into map
 * coordinates through MapTouch.toMap and then into a vertex tagged with the line-making operation
 * code. The shape gets its polygon flag, is added to the layer, and the view reloads its shapes.
 * The positions depend on the view's current origin, so MapTouch.setCoordinates must run first.
 */
package zallavan.aruq2017.operation3;

import java.util.ArrayList;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** Test helper: lines and polygons in the edit layer at screen positions, as the line tool stores them. */
final class ShapeMake {
    private ShapeMake() {
    }

    /** xy: screen x,y pairs. */
    static JZukeiContent add(A2DView v, String name, boolean polygon, float... xy) {
        ArrayList<ApexFOne> ap = new ArrayList<>();
        // xy must hold complete pairs; an odd count reads past the end on its last y.
        for (int i = 0; i < xy.length; i += 2) {
            JDPoint k = MapTouch.toMap(v, xy[i], xy[i + 1]);
            ap.add(ApexFOne.Make1Point(k.x, k.y, 0, dcOpeCodeOneTec.OPECODE.H3LINEMAKE.getInt()));
        }
        JZukeiContent z = JZukeiContent.Make1Zukei_1LineMoveAp(name, ap);
        z.setPolygonFlag2(polygon);
        AppData2.GetZukeidata(0).Add_ZData(z);
        // This is called after the shape is in the layer so that the reload includes it.
        v.LoadShapeOfScreenOut2Thread(true);
        return z;
    }
}
