/*
 * Checks that Get19mode, given Tokyo's latitude and longitude in radians, picks zone index 8,
 * shown as Ⅸ, and reports 0.326 as the distance it measured.
 */
package selleNo.be.hm.base2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import selleNo.be.hm.primitive.JDouble;

public class JSokutiSeikaZoneTest {
    /** The status bar names the plane zone whose origin lies nearest: Tokyo is zone IX. */
    @Test
    public void nearestZoneOfTokyoIsNine() {
        JDouble dis = new JDouble();
        int mode = JSokutiSeika.Get19mode(Math.toRadians(35.68), Math.toRadians(139.77), dis);
        assertEquals(8, mode);
        assertEquals("Ⅸ", JSokutiSeika.Get19Zahyo_romaSuuzi(mode));
        assertEquals(0.326, dis.getValue(), 0.001);
    }
}
