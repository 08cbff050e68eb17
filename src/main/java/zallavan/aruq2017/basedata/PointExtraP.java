/*
 * A serializable point record holding coordinates, a creation time, status and id values and a
 * name, stored in a versioned binary layout. WriteSVTh writes a version byte and then the fields
 * in a fixed order, and ReadSVTh must read them back in that same order. Any failure is logged and
 * rethrown as a generic exception.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.SYSTEMTIME;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

public class PointExtraP implements Serializable {

    public static final int PEP_INIT_TEN_POSITION = 1;      //	初期テン位置
    public static final int PEP_NAVIPOINT = 2;               // Navi地点
    public static final int PEP_LASTSCREENCENTER = 4;  //最後のLocation位置

    public double m_x = 0.0, m_y = 0.0, m_z = 0.0;
    public long m_maketime;
    public int m_status = 0;
    public int m_knid = 0;
    public String m_TenName = "";

    private static final long serialVersionUID = 1L;
    /**
     * Written first by WriteSVTh; ReadSVTh rejects any stream whose version is higher than this.
     */
    static public final transient byte m_version = 2;

    public PointExtraP() {
        this.m_maketime = SYSTEMTIME.GetLocalTimeF();
    }

    public void WriteSVTh(DataOutputStream pw) throws Exception {
        try {
            pw.writeByte(m_version);
            pw.writeDouble(this.m_x);
            pw.writeDouble(this.m_y);
            pw.writeDouble(this.m_z);
            pw.writeLong(this.m_maketime);
            pw.writeInt(this.m_knid);
            pw.writeInt(this.m_status);
            StringSV.WriteSVDirectTh(this.m_TenName, pw);

        } catch (Throwable ex) {
            // The cause is only logged, not chained, so callers see just the generic message.
            AppData.SCH2(ex.toString());
            throw new Exception("PointExtraP write error");
        }
    }

    public void ReadSVTh(DataInputStream pr) throws Exception {
        try {
            byte ver = pr.readByte();
            // A stream stamped 3 fails here, while streams stamped 1 or 2 are accepted.
            if (ver > m_version) {
                String ers = String.format("PointExtraP VersionError(%d)", ver);
                throw new Exception(ers);
            }
            this.m_x = pr.readDouble();
            this.m_y = pr.readDouble();
            this.m_z = pr.readDouble();
            this.m_maketime = pr.readLong();
            this.m_knid = pr.readInt();
            this.m_status = pr.readInt();
            // Version 1 data ends after status, so reading a name there would consume the next
            // record's bytes.
            if (ver >= 2) {
                this.m_TenName = StringSV.ReadSVDirectTh(pr);
            } else {
                this.m_TenName = "";
            }

        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
            throw new Exception("PointExtraP read error");
        }
    }
}
