/*
 * Keeps a list of PointExtraP records matched by their m_knid field and streams them to and from
 * binary data. The stream layout is one version byte, an int count, then each record written by
 * its own WriteSVTh, and ReadSVTh expects that exact order. Lookup, delete and add-if-missing all
 * scan the list linearly on m_knid, so several records may share a knid and single lookups return
 * the first.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;

import selleNo.be.hm.primitive.JInteger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class IOPointExtraP
{
    /**
     * Format version written on save; ReadSVTh accepts this value or any lower one and rejects a
     * higher one.
     */
    public final static transient byte m_version=2;

    public byte m_ExPointVesion=1;

    public ArrayList<PointExtraP> m_ExPointArrays=new ArrayList<PointExtraP>();

    public void clear()
    {
        m_ExPointArrays.clear();
    }

    public void WriteSVTh(DataOutputStream writer) throws Exception
    {
        try
        {
            writer.writeByte(m_version);	//バージョン情報
            int ArraySize = m_ExPointArrays.size();
            writer.writeInt(ArraySize);			// Arrayの数

            for (int i = 0; i < ArraySize; ++i )
                m_ExPointArrays.get(i).WriteSVTh(writer);

        }catch(final Throwable e)
        {
            AppData.SCH2 (e.toString());
            // Any failure, including one inside a record, is logged through AppData.SCH2 and
            // rethrown as a plain Exception carrying only this message.
            throw new Exception ("IOPointExtraP write error");
        }
    }

    public void ReadSVTh(DataInputStream reader) throws Exception
    {
        try
        {
            int ArraySize = 0;

            byte Version = reader.readByte();	//バージョン情報
            if (Version > m_version)
            {
                throw new Exception( String.format("IOPointExtraP VersionError(%d)", Version));
            }

            ArraySize = reader.readInt();		// EntryのArray数

            // Replaces the list instead of appending, so records held before the read are dropped;
            // a negative count makes the ArrayList constructor throw, which surfaces as the read
            // error below.
            m_ExPointArrays = new ArrayList<PointExtraP>(ArraySize);

            for (int i = 0; i < ArraySize; ++i)
            {
                PointExtraP apexNext = new PointExtraP();

                apexNext.ReadSVTh(reader);

                m_ExPointArrays.add(apexNext);
            }

        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
            throw new Exception("IOPointExtraP read error");
        }
    }

    public ArrayList<PointExtraP> GetPointExtraPointAllArray(final int knid)
    {
        final int len = m_ExPointArrays.size();
        ArrayList<PointExtraP> retary = new ArrayList<PointExtraP>();
        // The returned list is new but holds the same record objects, so changing them changes the
        // stored ones.
        for (int i = 0; i < len; ++i)
        {
            final PointExtraP pp = m_ExPointArrays.get(i);
            if (pp.m_knid == knid)
                retary.add(m_ExPointArrays.get(i));
        }

        return retary;

    }

    // knidが一致する拡張点を全て削除する.
    public void DeletePointExtraAll(final int knid)
    {
        // Walks from the end so removing index i does not shift elements still to be visited; with
        // matches at 1 and 2, removing 2 first leaves 1 where it was.
        for (int i = m_ExPointArrays.size()-1; i != -1; --i)
        {
            final PointExtraP pp = m_ExPointArrays.get(i);
            if (pp.m_knid == knid)
                m_ExPointArrays.remove(i);
        }
    }


    // idから自分の所有する拡張点を取り出す。
    //ipp:OUT 見つかったindex (null可)
    public PointExtraP GetPointExtraPointOne(final int knid,JInteger ipp)
    {
        final int len = m_ExPointArrays.size();
        for (int i = 0; i < len; ++i)
        {
            final PointExtraP pp = m_ExPointArrays.get(i);
            if (pp.m_knid == knid)
            {
                if (ipp != null)
                    ipp.SetValue(i);
                return m_ExPointArrays.get(i);
            }
        }
        return null;

    }

    // 未登録なら拡張点を追加する
    public void InitSetExtraPointExchange(PointExtraP item,final int knid)
    {
        final JInteger ipp = new JInteger ();
        PointExtraP PointE = GetPointExtraPointOne(knid,ipp);
        // The item is appended only when no stored record has the given knid; otherwise the list
        // is left unchanged.
        if (PointE==null)
        {
            m_ExPointArrays.add(item);
        }
    }
}
