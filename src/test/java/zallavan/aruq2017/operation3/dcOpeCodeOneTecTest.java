/*
 * Checks that every OPECODE survives the trip through getInt and dcOpeCodeOneTec.GetCode, and that
 * no two codes share an int.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;

public class dcOpeCodeOneTecTest {
    /** Undo reads the code back from its int: every code, CSV import included, comes back as itself. */
    @Test
    public void everyCodeReadsBackAsItself() {
        HashSet<Integer> ints = new HashSet<>();
        for (dcOpeCodeOneTec.OPECODE c : dcOpeCodeOneTec.OPECODE.values()) {
            assertEquals(c, dcOpeCodeOneTec.GetCode(c.getInt()));
            ints.add(c.getInt());
        }
        // The set only reaches the enum's size when all ints differ. One shared int would shrink
        // it, and GetCode could then return only one of the two codes.
        assertEquals(dcOpeCodeOneTec.OPECODE.values().length, ints.size());
    }
}
