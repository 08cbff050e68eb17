/*
 * Builds ids from a creation time, a running counter and a device number, and converts them to and
 * from a string form. toString packs the fields into 16 bytes for jbase._MemoryToMozi;
 * StringIDtoBspID passes the string through jbase._MoziToMemory and reads the same fields back.
 * GenerateID needs m_stcIncrimentalCount2 set first, or it returns null.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JPrimitiveConv2003;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JBspID
{
    // ユニークID情報
    public long m_makeDate;
    public int m_incrimentNumber;
    public byte m_pda_number;

    //クラスカウント

    public static transient JInteger m_stcIncrimentalCount2;

    @Override
    public  String toString()
    {
        byte[] buffer;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(stream);


            // The long and int are byte-reversed before DataOutputStream writes them big-endian,
            // so they land little-endian: 8 bytes time, 4 counter, 1 device, then 3 zero pad
            // bytes.
            writer.writeLong(Long.reverseBytes( m_makeDate));
            writer.writeInt(Integer.reverseBytes(m_incrimentNumber));

            writer.writeByte(m_pda_number);

            writer.writeByte(0);
            writer.writeByte(0);
            writer.writeByte(0);

            writer.close();
            buffer = stream.toByteArray();

            stream.close();

            return jbase._MemoryToMozi(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


    public  static JBspID StringIDtoBspID(String id) {

        JBspID ret = new JBspID();

        // A null or empty id is replaced by the string of a fresh JBspID, so the result has the
        // default field values.
        if (id==null || id.compareTo("")==0  )
        {
            JBspID id2 = new JBspID();
            id = id2.toString();
        }

        byte[] buffer =jbase._MoziToMemory(id);

        ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
        DataInputStream reader = new DataInputStream(stream);
        try {
            // Undoes the same swaps as toString; the three pad bytes are left unread.
            ret.m_makeDate = Long.reverseBytes( reader.readLong());
            ret.m_incrimentNumber = Integer.reverseBytes( reader.readInt())  ;

            ret.m_pda_number = reader.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            // A string too short to hold the 13 field bytes yields a default JBspID instead of an
            // exception.
            ret = new JBspID();
            return ret;
        }

        {
            try {
                reader.close();
                stream.close();
            } catch (IOException e) {
            }
        }

        return ret;
    }

    static public JBspID GenerateID(long initialTime)
    {

        if ( m_stcIncrimentalCount2 == null ) //(m_stcIncrimentalCount2がnullの場合)
        {
            return null;
        }

        // An initialTime of 0 means the current local time: GenerateID(0) stamps now,
        // GenerateID(t) stamps t.
        long unowTime = initialTime == 0 ? SYSTEMTIME.GetLocalTimeF() : initialTime;

        JBspID id = new JBspID();
        // Takes the current counter value, then increments the shared counter, so successive calls
        // get n, n+1 and so on.
        id.m_incrimentNumber = m_stcIncrimentalCount2.GetValue(); m_stcIncrimentalCount2.SetValue(m_stcIncrimentalCount2.GetValue() + 1);
        id.m_makeDate = unowTime;
        // The device number comes from the "pm_propaTargetPDA" config property, narrowed to a
        // byte.
        id.m_pda_number = JPrimitiveConv2003.int2byte(AppData.m_Configsys.GetPropInt("pm_propaTargetPDA"));


        return id;

    }
}
