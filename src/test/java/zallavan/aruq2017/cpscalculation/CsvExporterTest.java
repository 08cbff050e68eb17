/*
 * Builds a one-record compass table T1 and asks CsvExporter for its CSV lines, once in decimal
 * degrees (V2) and once in DDD.MMSS (V60). The tests check the exact field text, the minus sign on
 * small negative elevations, and the error for an unknown table id.
 */
package zallavan.aruq2017.cpscalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.aruq2017.basedata.CpsInpDataEdit;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOCompassContent;

/** The compass table's CSV export, in decimal degrees and in DDD.MMSS. */
@RunWith(RobolectricTestRunner.class)
public class CsvExporterTest {

    /**
     * One record from K1 to M2 with mode 2, kui id 3 and three zokusei values; T1 is the table id
     * the exports look up.
     */
    static CsvExporter exporterOf(double hoko, double kodo, double dist) {
        CpsTableAndroid t = new CpsTableAndroid();
        t.m_TableID = "T1";
        t.m_Name = "路線1";
        CpsInpDataEdit r = new CpsInpDataEdit();
        r.m_kikaiName = "K1";
        r.m_MokuName = "M2";
        r.m_RecordMode = 2;
        r.m_kuiID = 3;
        r.m_hoko = hoko;
        r.m_kodo = kodo;
        r.m_syakyori = dist;
        r.m_zokusei = new ArrayList<>(Arrays.asList("a1", "a2", "a3"));
        t.m_pointArray.add(r);
        IOCompassContent c = new IOCompassContent();
        c.m_cpsData.add(t);
        return new CsvExporter(c);
    }

    @Test
    public void bothAngleFormsWithDeclination() {
        CsvExporter ex = exporterOf(12.5, 5.25, 25.1234);
        ArrayList<String> dec = new ArrayList<>();
        assertTrue(ex.MakeFormat1andID_V2("T1", dec, 2.0, new StringBuilder()));
        // With 2.0 passed, azimuth 12.5 becomes 10.5, mode 2 prints as K, 5.25 rounds to 5.3 and
        // 25.1234 to 25.123, and kui id 3 sits between a2 and a3.
        assertEquals("K1,M2,K,10.5,5.3,25.123,a1,a2,3,a3,,,,,", dec.get(0));
        ArrayList<String> dms = new ArrayList<>();
        assertTrue(ex.MakeFormat1andID_V60("T1", dms, 2.0, new StringBuilder()));
        // 10.5 degrees is 10°30'00" and 5.25 degrees is 5°15'00", written padded as 10.3000 and
        // 5.1500.
        assertEquals("K1,M2,K, 10.3000, 5.1500,25.123,a1,a2,3,a3,,,,,", dms.get(0));
    }

    /** An elevation between -1 and 0 degrees keeps its minus sign in DDD.MMSS. */
    @Test
    public void smallNegativeElevationKeepsSign() {
        ArrayList<String> dms = new ArrayList<>();
        assertTrue(exporterOf(0, -0.5, 10).MakeFormat1andID_V60("T1", dms, 0, new StringBuilder()));
        // -0.5 degrees has a degree part of zero, so the sign has to come from the value itself
        // for the field to print -0.3000.
        assertEquals("-0.3000", dms.get(0).split(",")[4]);
        dms.clear();
        assertTrue(exporterOf(0, -5.25, 10).MakeFormat1andID_V60("T1", dms, 0, new StringBuilder()));
        assertEquals("-5.1500", dms.get(0).split(",")[4]);
    }

    @Test
    public void unknownTableIsRefused() {
        StringBuilder err = new StringBuilder();
        assertFalse(exporterOf(0, 0, 1).MakeFormat1andID_V60("nope", new ArrayList<String>(), 0, err));
        assertEquals("[wm_cps60]non data table", err.toString());
    }
}
