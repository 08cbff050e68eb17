/*
 * Checks jbaseFile's two line splitters: ToArray on a string that mixes CRLF and LF endings, and
 * LoadTextFileAlls2Stream on a stream that returns its text over two reads.
 */
package zallavan.aruq2017.base3.smallpac;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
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

    /** A stream that hands its text in short pieces is read to its end. */
    @Test
    public void streamTextIsReadPastAShortRead() {
        ArrayList<String> lines = new ArrayList<>();
        // SequenceInputStream's array read returns bytes from the current part only, so the first
        // read stops after the first part's CRLF. A reader that trusted a single read would lose
        // A2,2.0.
        jbaseFile.LoadTextFileAlls2Stream(new SequenceInputStream(
                new ByteArrayInputStream("A1,1.0\r\n".getBytes()), new ByteArrayInputStream("A2,2.0".getBytes())), lines);
        assertEquals(Arrays.asList("A1,1.0", "A2,2.0"), lines);
    }
}
