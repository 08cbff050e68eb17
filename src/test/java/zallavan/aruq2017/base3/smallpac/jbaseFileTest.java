package zallavan.aruq2017.base3.smallpac;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class jbaseFileTest {
    /** A last line of one character with no line feed is still a line. */
    @Test
    public void toArrayKeepsOneCharacterLastLine() {
        ArrayList<String> lines = new ArrayList<>();
        jbaseFile.ToArray("AndroidARUQ\r\nver2026/05/01\nB", lines, null);
        assertEquals(Arrays.asList("AndroidARUQ", "ver2026/05/01", "B"), lines);
    }
}
