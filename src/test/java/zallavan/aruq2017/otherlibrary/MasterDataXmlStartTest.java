/*
 * Builds a small SpreadsheetML workbook in memory and writes it where AppData.ZOKSEI_PATHFILENAME
 * points. It turns off the smz switch, starts the app, and then reads the attribute definitions
 * that cmLoadOfSmz built from the three sheets. row and sheet only concatenate strings. The
 * assertions cover each sheet's version, attribute names and choices, the padding to eight
 * attributes, and the refusal of a sheet with another xml version.
 */
package zallavan.aruq2017.otherlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.cmLoadOfSmz;

/** At start, with no .smz in use, the attribute master XML (SpreadsheetML) fills the attribute definitions. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataXmlStartTest {

    /**
     * Cell text is appended without escaping, so it must not contain markup characters such as <
     * or &.
     */
    static String row(String... cells) {
        StringBuilder sb = new StringBuilder("<Row>");
        for (String c : cells) sb.append("<Cell><Data ss:Type=\"String\">").append(c).append("</Data></Cell>");
        return sb.append("</Row>\n").toString();
    }

    static String sheet(String name, String body) {
        return "<Worksheet ss:Name=\"" + name + "\"><Table>\n" + body + "</Table></Worksheet>\n";
    }

    @Test
    public void masterXmlIsReadAtStart() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n"
                + sheet("単点", row("xmlver1", "x") + row("更新日", "2024/05/01") + row("表開始")
                        + row("杭種", "所有者", "備考") + row("金属標", "国", "") + row("プラ杭", "", "") + row("", "", ""))
                + sheet("line", row("xmlver1", "x") + row("更新日", "L1") + row("表開始") + row("路線種別") + row("道路"))
                + sheet("画地", row("xmlver2", "x") + row("表開始") + row("地目") + row("宅地"))
                + "</Workbook>\n";
        File f = new File(AppData.ZOKSEI_PATHFILENAME);
        // The parent folder may not exist on a fresh run, so mkdirs creates it before the write.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        AppData.m_Configsys.SetPropBoolean("図形属性定義にsmz使用", false);

        StartBehindGate.start();

        cmLoadOfSmz z = AppData2.m_zokuDtaController;
        assertEquals("2024/05/01", z.m_pProcessOfsmzTantenVesrsion);
        // names from the first table row, filled up to 8 with 属性n
        assertEquals(8, z.m_pProcessOfsmzTanten.size());
        // Each column's title comes first, followed by the non-empty cells below it, joined by |.
        // The 所有者 column holds 国 and an empty cell, so it reads 所有者|国. The 備考 column has only
        // empty cells and gets no selecters.
        assertEquals("杭種|金属標|プラ杭", z.m_pProcessOfsmzTanten.get(0).GetSelectOneString());
        assertEquals("所有者|国", z.m_pProcessOfsmzTanten.get(1).GetSelectOneString());
        assertNull(z.m_pProcessOfsmzTanten.get(2).m_zokuSelecters);
        assertEquals("属性4", z.m_pProcessOfsmzTanten.get(3).m_Title);
        assertEquals("L1", z.m_pProcessOfsmzLineVesrsion);
        assertEquals("路線種別|道路", z.m_pProcessOfsmzLine.get(0).GetSelectOneString());
        // a sheet of another xml version is refused
        assertEquals(0, z.m_pProcessOfsmzPolygon.size());
    }
}
