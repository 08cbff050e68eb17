/*
 * Holds raster layers, each a RasterAllAreaExplosion, and moves them between memory and binary
 * streams in three forms: version byte plus count plus records, a single record with its own
 * version byte through the static One methods, or a jbase object block. Layers are found by name
 * with GetLayer and created or reused with AddLayer. The recycle methods release layer bitmaps,
 * using the config property "ラスタGroup選択カレント" as an index into the layer list to choose the layer
 * to keep.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JByte;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class IORasterContent
{
    public final static transient byte m_version = 1;

    public IORasterContent()
    {
        // Counts constructed instances across the process; the shown code only increments it.
        ++m_Debug;
    }
    static int  m_Debug;

    //******* DATA
    public ArrayList<RasterAllAreaExplosion> m_RasterLayerAll =new  ArrayList<RasterAllAreaExplosion>();


    // OnObjectByteBlock :保存データのバージョン
    public byte m_JRasterSystemVersion = 1;

    public void WriteSVTh(DataOutputStream writer) throws Exception
    {
        try{

            writer.writeByte( m_version);
            int ArraySize = m_RasterLayerAll.size();
            writer.writeInt( ArraySize);			// Entryの数

            for (int iIndex = 0; iIndex < ArraySize; iIndex++)
            {
                m_RasterLayerAll.get(iIndex).WriteSVTh(writer);
            }

        }catch(final Throwable e)
        {
            AppData.SCH2 (e.toString());
            throw new Exception ("IORasterContent write error");
        }
    }

    /// one 用
    public static void WriteSVThOne(DataOutputStream writer,RasterAllAreaExplosion item ) throws Exception {
        try {

            // Each single-record block carries its own version byte and no count, so ReadSVThOne
            // must be called once per block written here.
            writer.writeByte(m_version);

            item.WriteSVTh(writer);

        } catch (final Throwable e) {
            AppData.SCH2 (e.toString());
            throw new Exception("IORasterContent WriteSVThIndex write error");
        }
    }

    public static RasterAllAreaExplosion ReadSVThOne(DataInputStream reader) throws Exception
    {
        try
        {
            byte Version = reader.readByte();
            // Equal or older versions are accepted; a newer one is rejected and surfaces as the
            // generic read error below.
            if (Version > m_version)
            {
                throw new Exception( String.format("IORasterContent ReadSVThIndex VersionError(%d)", Version));
            }

            {
                RasterAllAreaExplosion item = new RasterAllAreaExplosion();

                item.ReadSVTh(reader);

                return item;
            }

        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
            throw new Exception ("IORasterContent ReadSVThIndex read error");
        }
    }


    public void ReadSVTh(DataInputStream reader) throws Exception
    {
        try
        {
            int ArraySize = 0;

            byte Version = reader.readByte();
            if (Version > m_version)
            {
                throw new Exception( String.format("IORasterContent VersionError(%d)", Version));
            }

            ArraySize = reader.readInt();		// EntryのArray数
            // Replaces the current list rather than appending to it; bitmaps of the old layers are
            // recycled only through clear().
            m_RasterLayerAll = new ArrayList<RasterAllAreaExplosion>(ArraySize);

            for (int iIndex = 0; iIndex < ArraySize; iIndex++)
            {
                RasterAllAreaExplosion  item = new RasterAllAreaExplosion();

                item.ReadSVTh( reader);
                m_RasterLayerAll.add(item);
            }

        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
            throw new Exception ("IORasterContent read error");
        }
    }

    // 保存
    public boolean SaveOnObjectBlockMisiyou(DataOutputStream writer, StringBuilder iwret)
    {
        // Serializes the whole list through jbase with m_JRasterSystemVersion as the block
        // version; iwret is passed through for jbase to fill.
        if (!jbase.SaveOnObjectBlock(m_RasterLayerAll,writer, m_JRasterSystemVersion,iwret))
            return false; //Save失敗
        return true;
    }

    // 読み込み
    public boolean LoadOnObjectBlockMisiyou(DataInputStream reader,StringBuilder iwret,JByte out_ver)
    {
        Object ret= jbase.LoadOnObjectBlock(reader,out_ver,iwret);
        // Success is judged only by iwret reading exactly "success" after the call; on failure a
        // prefix is inserted and the list is left as it was.
        if (iwret.toString().compareTo("success")!=0)
        {
            iwret.insert(0, "LOADエラー(LoadOnObjectBlock),");
            return false;
        }

        // Only block version 1 is taken as the layer list; any other version loads as an empty
        // list and still returns true.
        if (out_ver.GetValue() == 1)
        {
            m_RasterLayerAll = (ArrayList<RasterAllAreaExplosion>)ret;
        }
        else
        {
            m_RasterLayerAll = new ArrayList<RasterAllAreaExplosion>();
        }
        return true;
    }




    //***ADD

    /**
     * @param name　種類名　※デフォルトにする場合は ""
     * @return 既存または追加したレイヤ
     */
    public RasterAllAreaExplosion AddLayer(final String name)
    {
        // With a non-empty name the call reuses by name: adding "A" twice returns the same layer.
        // An empty name always appends a new layer, so several layers can be named "" and
        // GetLayer("") returns only the first.
        if (name.compareTo("") != 0)
        {
            RasterAllAreaExplosion item = GetLayer(name);
            if (item != null)
            {
                return item;
            }
            else
            {
                RasterAllAreaExplosion item2 = new RasterAllAreaExplosion();
                item2.m_RasterLayerName = new String(name);
                m_RasterLayerAll.add(item2);
                return item2;
            }
        }
        else
        {  //name ==""
            RasterAllAreaExplosion item2 = new RasterAllAreaExplosion();
            item2.m_RasterLayerName = "";
            m_RasterLayerAll.add(item2);
            return item2;
        }
    }

    public RasterAllAreaExplosion GetLayer(final String name)
    {
        int len=m_RasterLayerAll.size();
        for (int i=0;i<len;i++)
        {
            // Exact, case-sensitive name match; the first match in list order wins, null if none.
            if ( m_RasterLayerAll.get(i).m_RasterLayerName.compareTo(name)==0 )
            {
                return m_RasterLayerAll.get(i);
            }
        }
        return null;
    }



    public RasterOneTest getRasOneTest()
    {
        int len=m_RasterLayerAll.size();
        for (int i=0;i<len;i++)
        {
            // Returns the first raster of the first area of the first layer that has one; layers
            // whose area list, or whose first area's raster list, is null or empty are skipped.
            if ( m_RasterLayerAll.get(i).m_RasterArea!=null &&  m_RasterLayerAll.get(i).m_RasterArea.size()>0 ) {
                if ( m_RasterLayerAll.get(i).m_RasterArea.get(0).m_RasterArrays!=null && m_RasterLayerAll.get(i).m_RasterArea.get(0).m_RasterArrays.size()>0)
                    return m_RasterLayerAll.get(i).m_RasterArea.get(0).m_RasterArrays.get(0);
            }
        }

        return null;
    }


    public void clear()
    {
        try {

            //ラスターを全てリサイクル

            int len = m_RasterLayerAll.size();

            // Each layer releases its bitmaps before the list is emptied; an exception partway is
            // logged and swallowed, which leaves the list uncleared.
            for (int r = 0; r < len; r++) {
                m_RasterLayerAll.get(r).clearRecycleBitmap();
            }
            m_RasterLayerAll.clear();
        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * 今のカレントグループに属するラスターのみにして、他は全部リサイクル
     */
    public void  RecycleToCurrentOther()
    {
        try {
            // The property value is used directly as a layer index; if it is outside 0..len-1, no
            // index matches and every layer is recycled.
            int nowCurrentGroupNumber = AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
            int len=m_RasterLayerAll.size();
            for(int r=0;r<len;r++) {
                if (r != nowCurrentGroupNumber) {//他はリサイクル
                    m_RasterLayerAll.get(r).clearRecycleBitmap();
                }
            }
        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }


    /**
     * 今のカレントグループに属するラスターのキャッシュ(SC)をリサイクル
     */
    public void  RecycleToCurrentInternalCacheSC()
    {
        try {
            int nowCurrentGroupNumber = AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
            int len=m_RasterLayerAll.size();
            // Only the current layer's SC cache is recycled, and nothing happens when the index is
            // len or larger; a negative index makes get throw, which is logged.
            if (len>nowCurrentGroupNumber) {
                m_RasterLayerAll.get(nowCurrentGroupNumber).RasterAllAreaExplosion_CacheRasterSC_RecycleBitmap();
            }
        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

}
