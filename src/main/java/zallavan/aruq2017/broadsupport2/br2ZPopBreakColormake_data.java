/*
 * Holds one palette entry (colour, name and m_Bikou text) and, in the nested
 * br2ZPopBreakColormake_dataAll, the list of entries together with its binary file format.
 * FileSave serializes the list into memory through GetBytes and WriteSVTh before writing the file,
 * and FileLoad reads it back through ReadSVTh. The stream starts with the list's version byte and
 * entry count. Each entry then follows as a version byte, the colour int and two strings written
 * by StringSV.
 */
package zallavan.aruq2017.broadsupport2;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.primitive.StringSV;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 編集用
 */
public class br2ZPopBreakColormake_data {
    public String m_Colorname = "";
    public String m_Bikou     = "";
    /**
     * Packed ARGB colour as produced by android.graphics.Color.
     */
    public int    m_Colorref  = 0;

    /**
     * Written as each entry's first byte; readers reject any larger version.
     */
    byte m_version   = 1;

    public static class br2ZPopBreakColormake_dataAll {
        /**
         * Entry order is the slot order used by the colour popup.
         */
        ArrayList<br2ZPopBreakColormake_data> m_Colorpalette = new ArrayList<>();

        byte m_version   = 1;


        public byte[] GetBytes() {
            try {
                // The 8,000,000-byte figure is only an initial capacity, and toByteArray returns
                // just the bytes written. When serialization fails, the error is logged and null
                // is returned.
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream(8000000);
                DataOutputStream bw = new DataOutputStream(byteOut);
                WriteSVTh(bw);
                bw.close();

                byte ret[] = byteOut.toByteArray();
                byteOut.close();
                return ret;
            } catch(Throwable e) {
                AppData.SCH2(e.toString());
            }
            return null;
        }

        public boolean FileSave(String Fullpath){
            try {
                // The old file is deleted first because RandomAccessFile in rw mode does not
                // truncate, so a shorter write would otherwise leave stale trailing bytes.
                jbaseFile.deleteFile(Fullpath);

                byte[] datas = GetBytes();
                if(datas == null) {
                    AppData.SCH2("br2ZPopBreakColormake_dataAll:FileSave:datas == NULL");
                    return false;
                }
                File file = new File(Fullpath);

                file.length();

                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                raf.write(datas);
                raf.close();
            } catch(Throwable e) {
                AppData.SCH2(e.toString());
                return false;
            }
            return true;
        }

        /**
         * Returns false after logging when the file is missing or any read fails. The list may
         * then hold only the entries read before the failure, since ReadSVTh clears it after
         * reading the count.
         */
        public boolean FileLoad(String Fullpath){
            try {
                FileInputStream inS = new FileInputStream(Fullpath);
                DataInputStream in = new DataInputStream(inS);
                ReadSVTh(in);
                in.close();
                inS.close();
            } catch(Throwable e) {
                AppData.SCH2(e.toString());
                return false;
            }
            return true;
        }

        public void WriteSVTh(DataOutputStream bw) throws Exception {
            try {
                // DataOutputStream writes the count and colours big-endian, which matches
                // DataInputStream in ReadSVTh.
                bw.writeByte(m_version);
                int maxx = m_Colorpalette.size();
                bw.writeInt(maxx);
                for(int ii=0;ii<maxx;ii++) {
                    br2ZPopBreakColormake_data aa = m_Colorpalette.get(ii);
                    aa.WriteSVTh(bw);
                }
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                throw new Exception("br2ZPopBreakColormake_dataAll write error");
            }
        }

        public void ReadSVTh(DataInputStream bw) throws Exception {
            try {
                byte versionR = bw.readByte();
                // Versions up to and including m_version are accepted; only newer data is refused.
                if(versionR > m_version) {
                    String fmz = String.format("br2ZPopBreakColormake_dataAll VersionError(%d)",versionR);
                    throw new Exception(fmz);
                }
                int maxx = bw.readInt();
                // Clearing after the header means a load replaces the existing list rather than
                // appending to it.
                m_Colorpalette.clear();
                for(int ii=0;ii<maxx;ii++) {
                    br2ZPopBreakColormake_data aa = new br2ZPopBreakColormake_data();
                    aa.ReadSVTh(bw);
                    m_Colorpalette.add(aa);
                }
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                throw new Exception("IOKasenSokuryouDataAll read error");
            }
        }
    }

    /**
     * Field order here must match ReadSVTh: version, colour, name, then m_Bikou.
     */
    public void WriteSVTh(DataOutputStream bw) throws Exception {
        try {
            bw.writeByte(m_version);
            bw.writeInt(m_Colorref);
            StringSV.WriteSVDirectTh(m_Colorname,bw);
            StringSV.WriteSVDirectTh(m_Bikou    ,bw);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            throw new Exception("br2ZPopBreakColormake_data write error");
        }
    }

    public void ReadSVTh(DataInputStream bw) throws Exception {
        try {
            byte versionR = bw.readByte();
            if(versionR > m_version) {
                String fmz = String.format("br2ZPopBreakColormake_dataAll VersionError(%d)",versionR);
                throw new Exception(fmz);
            }
            this.m_Colorref = bw.readInt();

            this.m_Colorname = StringSV.ReadSVDirectTh(bw);
            this.m_Bikou     = StringSV.ReadSVDirectTh(bw);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            throw new Exception("br2ZPopBreakColormake_data read error");
        }
    }

}
