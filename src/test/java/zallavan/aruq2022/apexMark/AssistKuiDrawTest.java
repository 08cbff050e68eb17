/*
 * Places a two-vertex line across the middle of the map, with both vertices carrying stake kind 5.
 * It renders the view into a bitmap with native graphics and checks the pixels around the first
 * vertex. The stake kind list is replaced by a single red kind with mark id 3, and two display
 * settings are set first, so this is the only mark that can appear.
 */
package zallavan.aruq2022.apexMark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import selleNo.be.hm.primitive.CPoint;
import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JKuiTextController;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.operation3.MapTouch;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

/** With stake marks switched on, a vertex of stake kind 5 is drawn on the map with its kind's mark and colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistKuiDrawTest {

    @Test
    public void vertexOfAStakeKindShowsItsMark() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);

        JKuiTextController.JKuiOneData kind = new JKuiTextController.JKuiOneData();
        kind.m_kuiID = 5;
        kind.m_kuiname = "境界杭";
        kind.m_color = Color.RED;
        kind.m_apexMarkId = 3;      // filled square
        kind.m_dispMode = 0;
        AppData2.m_pKuiControllerl.m_pKuiArray.clear();
        AppData2.m_pKuiControllerl.m_pKuiArray.add(kind);
        AppData.m_Configsys.SetPropVal("prop_vecdisp_kuisyu", "1");
        AppData.m_Configsys.SetPropBoolean("prop_vecdisp_tenmaru", true);

        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        ArrayList<ApexFOne> ap = new ArrayList<>();
        // Vertices are chosen in screen pixels, 80 px left and right of the centre, and converted
        // to map coordinates. This makes them known to be on screen and on the centre row.
        for (float x : new float[]{cx - 80, cx + 80}) {
            JDPoint k = new JDPoint();
            v.GetCalZahyoCtoK(x, cy, k);
            ApexFOne a = ApexFOne.Make1Point(k.x, k.y, 0, dcOpeCodeOneTec.OPECODE.H3LINEMAKE.getInt());
            a.m_zokusei.m_apexZokusei.m_kuiID = 5;
            ap.add(a);
        }
        JZukeiContent z = JZukeiContent.Make1Zukei_1LineMoveAp("K", ap);
        AppData2.GetZukeidata(0).Add_ZData(z);
        v.LoadShapeOfScreenOut2Thread(true);
        // Up to 20 rounds of idling and real 50 ms sleeps give the load started above time to
        // finish before drawing. An interrupt ends the wait early.
        for (int i = 0; i < 20; i++) {
            StartBehindGate.idle(100);
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }

        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        CPoint c = new CPoint();
        v.GetCalZahyoKtoC(ap.get(0).m_x, ap.get(0).m_y, c);
        // The line runs horizontally along the vertex's row, so a pixel 4 px above the vertex can
        // only be red from the mark. The pixel 60 px above lies outside the mark.
        assertEquals(Color.RED, b.getPixel((int) c.x, (int) c.y - 4));        // in the square, off the line
        assertNotEquals(Color.RED, b.getPixel((int) c.x, (int) c.y - 60));    // away from it
    }
}
