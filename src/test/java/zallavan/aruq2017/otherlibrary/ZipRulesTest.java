/*
 * Round-trips archives between createZip and ZipDecoder2023.unzip2023, which reports 1 on success
 * and −1 on refusal. Each test sets the decoder's source folder, archive name and destination
 * folder as fields before calling unzip2023. Both folders end in a slash because file names are
 * appended to them directly. The cases cover Japanese names in MS932, an entry path that leaves
 * the destination, and entries spread over separate folders.
 */
package zallavan.aruq2017.otherlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selleNo.be.hm.primitive.JBoolean;

/** Archives written by createZip and read back by the raster import's unzip (MS932 names). */
@RunWith(RobolectricTestRunner.class)
public class ZipRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createThenExtractKeepsJapaneseNames() throws Exception {
        File src = tmp.newFolder("航空写真");
        // The folder name and the file name are both non-ASCII, so the extracted path only matches
        // if the names keep their encoding through both steps.
        Files.write(new File(src, "地図1.jgw").toPath(), "0.5\r\n".getBytes("MS932"));
        File out = tmp.newFolder("out");
        createZip.createZip(new File(tmp.getRoot(), "ras.zip").getPath(), new String[]{src.getPath()});

        ZipDecoder2023 z = new ZipDecoder2023();
        z.m_srcfullpath = tmp.getRoot().getPath() + "/";
        z.m_zipfname = "ras.zip";
        z.m_destfullpathB = out.getPath() + "/";
        StringBuilder err = new StringBuilder();
        assertEquals(1, z.unzip2023(err, new JBoolean()));
        File back = new File(out, "航空写真/地図1.jgw");
        assertTrue(back.exists());
        assertEquals("0.5\r\n", new String(Files.readAllBytes(back.toPath()), "MS932"));
    }

    /** An entry that climbs out of the target folder is refused and nothing is written outside. */
    @Test
    public void zipSlipEntryIsRefused() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream o = new ZipOutputStream(new FileOutputStream(zip))) {
            // Names are stored in MS932, the encoding the decoder reads them with.
            o.setEncoding("MS932");
            // Resolved against out2, a/.. returns to out2 and the second .. climbs to the
            // temporary root, which is why the check for escaped.txt looks there.
            o.putNextEntry(new ZipEntry("a/../../escaped.txt"));
            o.write("x".getBytes());
            o.closeEntry();
        }
        File out = tmp.newFolder("out2");
        ZipDecoder2023 z = new ZipDecoder2023();
        z.m_srcfullpath = tmp.getRoot().getPath() + "/";
        z.m_zipfname = "evil.zip";
        z.m_destfullpathB = out.getPath() + "/";
        StringBuilder err = new StringBuilder();
        assertEquals(-1, z.unzip2023(err, new JBoolean()));
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        assertTrue(err.toString().contains("解凍先フォルダ外"));
    }

    /** Files in several folders are all extracted, not only those in the first entry's folder. */
    @Test
    public void filesInSeveralFoldersAreExtracted() throws Exception {
        ZipDecoder2023 z = new ZipDecoder2023();
        z.m_srcfullpath = tmp.getRoot().getPath() + "/";
        z.m_zipfname = "two.zip";
        try (ZipOutputStream o = new ZipOutputStream(new FileOutputStream(z.m_srcfullpath + z.m_zipfname))) {
            for (String name : new String[]{"a/1.jgw", "b/c/2.jgw"}) {
                // Each entry is closed with no data, so it is extracted as an empty file.
                // b/c/2.jgw needs two nested folders created.
                o.putNextEntry(new ZipEntry(name));
                o.closeEntry();
            }
        }
        z.m_destfullpathB = tmp.newFolder("out3").getPath() + "/";
        assertEquals(1, z.unzip2023(new StringBuilder(), new JBoolean()));
        assertTrue(new File(z.m_destfullpathB + "a/1.jgw").exists());
        assertTrue(new File(z.m_destfullpathB + "b/c/2.jgw").exists());
    }
}
