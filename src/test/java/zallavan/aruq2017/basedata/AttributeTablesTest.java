/*
 * Round-trips attribute definitions through cmLoadOfSmz.SaveOfSmz and execOfLoad, and the
 * stake-type table through JKuiTextController.DefaultSaveStat and KuiRead. Each case writes into a
 * TemporaryFolder and reads with a fresh object. The smz cases pin that a null choice list stays
 * null, that an empty list gives a trailing separator, and that unset version strings read back as
 * empty. They also pin that a cut file leaves the receiving object untouched. The stake cases pin
 * the default table's lookups, that a row with a non-numeric ID is dropped alone, and that a
 * missing file empties the table.
 */
package zallavan.aruq2017.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The attribute-definition file (.smz) and the stake-type table that the attribute screens read. */
@RunWith(RobolectricTestRunner.class)
public class AttributeTablesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** What SaveOfSmz writes, execOfLoad reads back: titles, choices (none vs. a list), modes and versions. */
    @Test
    public void smzRoundTrip() throws Exception {
        cmLoadOfSmz smz = new cmLoadOfSmz();
        // Three items spread over the Tanten and Line lists; the Polygon list is left empty on
        // purpose.
        smz.m_pProcessOfsmzTanten.add(dfSmzInterData.newOfOneItem(dfSmzInterData.DBF_TPG_SELECT, "杭種", new ArrayList<>(Arrays.asList("金属標", "プラ杭"))));
        smz.m_pProcessOfsmzTanten.add(dfSmzInterData.newOfOneItem(dfSmzInterData.DBF_TPG_STRING, "備考", null));
        smz.m_pProcessOfsmzLine.add(dfSmzInterData.newOfOneItem(dfSmzInterData.DBF_TPG_INT, "路線番号", new ArrayList<String>()));
        smz.m_pProcessOfsmzTantenVesrsion = "xmlver1";
        smz.m_pProcessOfsmzPolygonVesrsion = "p2";
        String path = new File(tmp.getRoot(), "a.smz").getPath();
        assertTrue(smz.SaveOfSmz(path));

        cmLoadOfSmz back = new cmLoadOfSmz();
        assertTrue(back.execOfLoad(path));
        assertEquals(2, back.m_pProcessOfsmzTanten.size());
        // GetSelectOneString joins the title and each choice with '|', so a title with two choices
        // gives three fields.
        assertEquals("杭種|金属標|プラ杭", back.m_pProcessOfsmzTanten.get(0).GetSelectOneString());
        assertEquals(dfSmzInterData.DBF_TPG_SELECT, back.m_pProcessOfsmzTanten.get(0).m_InputMode);
        // A null choice list reads back as null, while the empty list below reads back as the
        // title plus one '|'; the format keeps the two apart.
        assertNull(back.m_pProcessOfsmzTanten.get(1).m_zokuSelecters);
        assertEquals("路線番号|", back.m_pProcessOfsmzLine.get(0).GetSelectOneString());
        assertEquals(0, back.m_pProcessOfsmzPolygon.size());
        assertEquals("xmlver1", back.m_pProcessOfsmzTantenVesrsion);
        // The Line version was never set and reads back as an empty string.
        assertEquals("", back.m_pProcessOfsmzLineVesrsion);
        assertEquals("p2", back.m_pProcessOfsmzPolygonVesrsion);
    }

    /** A file that is cut short is refused and the definitions held stay as they were. */
    @Test
    public void smzTruncatedFileKeepsCurrentDefinitions() throws Exception {
        cmLoadOfSmz smz = new cmLoadOfSmz();
        smz.m_pProcessOfsmzTanten.add(dfSmzInterData.newOfOneItem(dfSmzInterData.DBF_TPG_STRING, "点名", null));
        File f = new File(tmp.getRoot(), "b.smz");
        assertTrue(smz.SaveOfSmz(f.getPath()));
        byte[] all = java.nio.file.Files.readAllBytes(f.toPath());
        // Drops the last 3 bytes, so the file ends partway through its data.
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(all, 0, all.length - 3); }

        cmLoadOfSmz held = new cmLoadOfSmz();
        // Filled beforehand so the check can show that a failed load changes nothing already held.
        held.m_pProcessOfsmzLine.add(dfSmzInterData.newOfOneItem(dfSmzInterData.DBF_TPG_STRING, "既存", null));
        assertFalse(held.execOfLoad(f.getPath()));
        assertEquals("既存", held.m_pProcessOfsmzLine.get(0).m_Title);
        // Nothing from the partial file is merged in either.
        assertEquals(0, held.m_pProcessOfsmzTanten.size());
    }

    /** The default stake table written at first start reads back with its IDs, names, marks and colours. */
    @Test
    public void stakeTableDefaultSaveThenRead() {
        String path = new File(tmp.getRoot(), "kui.txt").getPath();
        JKuiTextController kui = new JKuiTextController();
        kui.DefaultSaveStat(path);
        assertTrue(kui.KuiRead(path));
        // The default table has ten rows; the lookups below go from ID to name, name to ID, and ID
        // to colour and mark.
        assertEquals(10, kui.m_pKuiArray.size());
        assertEquals("過年度点", kui.GetNameFromID(19));
        assertEquals(2, kui.GetIdFromName("鋲"));
        assertEquals(Color.rgb(0x1e, 0xa0, 0x03), kui.getKuisyuColor(2));
        assertEquals(JKuiTextController.AS_MARK_ID_CIRCLEBIG, kui.getKuisyuMarkId(4));
    }

    /** A row with a bad number is dropped alone; a missing file gives no table. */
    @Test
    public void stakeTableBadRowsAndMissingMarker() throws Exception {
        File f = new File(tmp.getRoot(), "kui2.txt");
        // Written in MS932. The header line and the #2 line do not count as rows. The row with ID
        // X is dropped because X is not a number, leaving IDs 1 and 5. The spaces inside RGB(
        // 30,160,3) must still parse.
        java.nio.file.Files.write(f.toPath(), ("ID,名前\r\n#2\r\n1,プラ杭,1,RGB(255,0,0),0,0\r\nX,鋲,2,RGB(0,0,0),0,0\r\n5,標,4,RGB( 30,160,3),1,0\r\n").getBytes("MS932"));
        JKuiTextController kui = new JKuiTextController();
        assertTrue(kui.KuiRead(f.getPath()));
        assertEquals(2, kui.m_pKuiArray.size());
        assertEquals(Color.rgb(30, 160, 3), kui.getKuisyuColor(5));
        assertEquals(1, kui.getKuisyuDispMode(5));

        // A missing file leaves an empty table.
        assertFalse(kui.KuiRead(new File(tmp.getRoot(), "none.txt").getPath()));
        assertEquals(0, kui.m_pKuiArray.size());
    }
}
