/*
 * Holds the vector records of one drawing layer (m_ZData) with its name and optional bbr file
 * name, and reads and writes them in a versioned binary layout: a version byte, the name, the bbr
 * name, the kind, the outside flag, a record count, then the records. The nested
 * IOJZukeiContentMtxGroup keeps 16 such layers and saves them as a layer count followed by
 * length-prefixed blocks. Layers 0 to 3 exchange their raw block through jniclass, while higher
 * layers keep it in m_VecInternalHoldMemoryMtx. Static readers skim the same layout to count
 * records or collect layer metadata without building records. Bounding ranges are cached per layer
 * and, for layers 0 to 3, also stored as text in the screen info, so outside-file layers can still
 * report a range.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.AppDataF2;
import zallavan.andaruq.ScreenHaniWaku;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;
import zallavan.aruq2017.basedata.primitive.StringSV;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2022.jniclass;
import zallavan.aruq2023.FileIOCustomize.ByteArrayOutputStream2;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JInteger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 可視化用のベクトルマトリックスデータを数値変数として保持する。
 *
 */
public class IOJZukeiContentMtx {

    /**
     * List of this layer's records. ReadSVTh replaces it unless appending, and
     * IOJZukeiContent2IOJZukeiContentMtx hands over another object's list instead of copying it.
     */
    public ArrayList<JZukeiContent> m_ZData = new ArrayList<JZukeiContent>();
    protected String m_Name = "";
    /**
     * Written and read as an int in the stream header; nothing else in this class reads it.
     */
    private int m_Kind = 0;

    /**
     * In the group, layers 4 to 15 keep their last loaded block here. While it is non-null, the
     * group's WriteSVTh writes it verbatim instead of serializing m_ZData again.
     */
    public transient byte[] m_VecInternalHoldMemoryMtx = null;      //内部保持型バイナリ配列変数
    /**
     * For layers 0 to 3, the byte size of the block passed to jniclass at load. The group's
     * WriteSVTh asks jniclass for a dump only when this is above 0, and SetBinalyBlock resets it
     * to 0.
     */
    public transient int m_VecInternalHoldMemoryMtxSizeNDK = 0;     //NDK側に保持しているバイナリのサイズ

    /**
     * True whenever SetFileBBRName got a non-null name or the stream said so; when true, WriteSVTh
     * writes no records.
     */
    private boolean m_OutSideDataFlag = false;
    private String m_bbrFilename = "";                              //bbr拡張子のファイル名

    //メモリー上のみ保持する連番
    public transient int m_TenmeiIncriRenbanMtx = 1;
    /**
     * Together with m_TenmeiIncriRenbanMtx, these hold the next free number (the highest found
     * plus one) for polygons and lines, as set by GetMaxBangoFromAllVectorMtx.
     */
    public transient int m_PoygonIncriRenban = 1;
    public transient int m_LineIncriRenban =  1;

    /**
     * First byte of every layer stream. ReadSVTh accepts versions 1 up to this value and rejects
     * anything above it or at or below zero.
     */
    public static final transient byte m_version = 2;               //save version
    static int m_Debug =0;

    //最小最大範囲のキャッシュ
    transient JDMinMaxXY m_VectMinmax_Cache = null;

    //読み込みエラーメッセージ
    transient String m_ReadError = "";

    /**
     * Read by GetThreadingLoadingIndex and GetMinMaxCacheMtx. The group's ReadSVTh can also set
     * -1, which GetThreadingLoadingIndex does not count as loading but GetMinMaxCacheMtx treats
     * like loading by returning null.
     */
    public transient int m_OtherThreadLoading = 0;
    //0=ファイル読み込み完了
    //1,2=読み込み中

    public IOJZukeiContentMtx() {
    }

    /**
     * Returns the layer to its empty state, name included, so a layer cleared through the group
     * loses the default name the group constructor gave it.
     */
    public void clear()
    {
        m_ZData.clear();
        m_bbrFilename = "";
        m_OutSideDataFlag = false;

        m_Kind = 0;
        m_Name = "";
        this.m_VecInternalHoldMemoryMtx = null;
        m_VecInternalHoldMemoryMtxSizeNDK = 0;
        VecMinMaxCacheClear();//キャッシュもクリア
        m_ReadError = "";
        m_OtherThreadLoading = 0;
    }


    /**
     * Installing a block always zeroes the native size, so a layer 0 to 3 given a block here is
     * not dumped through jniclass by the group's WriteSVTh.
     */
    public void SetBinalyBlock( byte[] wbin )
    {
        this.m_VecInternalHoldMemoryMtx = wbin;

        m_VecInternalHoldMemoryMtxSizeNDK = 0;
    }

    public byte[] GetBinalyBlock()
    {
        return this.m_VecInternalHoldMemoryMtx;

    }

    /**
     * Moves rather than copies. dst takes src's list object and src gets a fresh empty list, while
     * dst's name, kind and file settings are left as they were.
     */
    public static void IOJZukeiContent2IOJZukeiContentMtx(IOJZukeiContent src, IOJZukeiContentMtx dst)
    {
        dst.m_ZData = src.m_ZData;

        src.m_ZData = new ArrayList<JZukeiContent>();
    }


    public String GetName(){ return m_Name;}
    public void SetName(String n){
         m_Name=n;
    }
    public String GetFileBBRName(){ return m_bbrFilename;}
    /**
     * A null name turns the outside-file flag off. Any non-null name, even "", turns it on and
     * makes WriteSVTh skip the records.
     */
    public void SetFileBBRName(String n){
         if( n == null ) {
             m_bbrFilename = "";
             m_OutSideDataFlag = false;
         } else {
             m_bbrFilename=n;
             m_OutSideDataFlag = true;
         }
    }

    public void SetFileBBRNameAndName(String FileName){
        SetFileBBRName(FileName);

        String n = jbaseFile.FileCutter3(FileName, jbaseFile.FCCUT3_CUTEXT);

        // Cuts the extension-stripped name at the first "$", so "road$2" becomes "road"; with no
        // "$" the name is used whole.
        int pos = n.indexOf("$");
        if( pos != -1 ) {
            n = n.substring(0, pos );
        }
        SetName(n);
    }

    public boolean isOutsideFile()
    {
        return m_OutSideDataFlag; //つまりファイルが分割されているかどうかチェック
    }



    /**
     * 可視化用のベクトルマトリックスデータをストリームデータに書き込む。
     * @param os
     * @throws Exception
     */
    public void WriteSVTh(DataOutputStream os) throws  Exception {

        // The field order written here must match ReadSVTh, ReadSVThDataCount and
        // ReadSVThDataInformation2024MtxOne, which all read the same header by position.
        try {

            os.writeByte((byte) m_version);
            StringSV.WriteSVDirectTh(m_Name, os);
            StringSV.WriteSVDirectTh(m_bbrFilename, os);

            os.writeInt(m_Kind);
            os.writeBoolean(m_OutSideDataFlag);

            // An outside-file layer writes a count of 0 and no records, so reading it back without
            // appending yields an empty m_ZData.
            if( m_OutSideDataFlag == true ) {
                os.writeInt(0);
                return ;
            }

            int i, s;
            // The count goes first so the reader can presize its list and knows when to stop; each
            // record is written by WriteSVThNoH without a header of its own.
            s = m_ZData.size();        //あらかじめレコード数をセーブ
            os.writeInt(s);

            for( i = 0; i < s; i ++ )
            {
                JZukeiContent JT = m_ZData.get(i);
                JT.WriteSVThNoH(os);

            }
            m_Debug++;
            return ;
        } catch( OutOfMemoryError err ) {
            throw err;

        } catch( Throwable e ) {
            AppData.SCH2(e.toString());
        }

        //データ保存に失敗
        throw new Exception("IOJZukeiContentMtx write error");
    }


        /**
         * 可視化用のベクトルマトリックスデータを読み込む。
         * @param os
         * @throws Exception
         */
        public void ReadSVTh(DataInputStream os,boolean AddenableFlag,JBoolean BahCancel) throws Exception {

            // Exceptions thrown inside this block, including the version checks, are caught by the
            // Throwable handler, logged and turned into the generic read error, so the version
            // number only reaches the log.
            try {

                JZukeiContent.pgn = 0;

                byte inver;
                inver = os.readByte();

                // With m_version 2, a stream starting with byte 3 fails here. Byte 0 or a negative
                // byte fails the next check, and bytes 1 and 2 are read with the same field
                // layout.
                if( inver > m_version)
                {
                    String msg = String.format("IOJZukeiContentMtx VersionError(%d)" ,inver);
                    throw new Exception(msg);
                }

                if( inver <= 0 ) {

                    m_Debug++;
                    AppData.SCH2("ReadSVTh inver <= 0 error(破損)");
                    throw new Exception("IOJZukeiContentMtx read error");

                }

                JZukeiContent.pgn = 0;
                m_Name= StringSV.ReadSVDirectTh(os);
                m_bbrFilename = StringSV.ReadSVDirectTh(os);

                m_Kind = os.readInt();
                m_OutSideDataFlag = os.readBoolean();

                int i, s;                   //あらかじめセーブレコード数にてロード
                s = os.readInt();

                int RenbanGreatNeasu = 0;

                // With AddenableFlag true the records are appended to the existing list, but the
                // name, bbr name, kind and outside flag are still overwritten from the stream.
                if( AddenableFlag == false )
                    m_ZData = new ArrayList<JZukeiContent>(s);

                for( i = 0; i < s; i ++ )
                {
                    // A set cancel flag stops the loop and returns normally. m_ZData then holds
                    // only the records read so far and the stream is left mid-data, and the caller
                    // gets no signal that the read stopped early.
                    if( BahCancel != null)
                    {
                        if( BahCancel.GetValue() == true )
                        {
                            m_Debug++;
                            return;
                        }
                    }
                    JZukeiContent JT = new JZukeiContent();

                    //ヘッダーなしで読み込む
                    JT.ReadSVThNoH(os);

                    m_ZData.add( JT );

                    if(JT.m_id.compareTo("") != 0) {
                        JBspID id = JBspID.StringIDtoBspID(JT.m_id);
                        int number = id.m_incrimentNumber;

                        if (RenbanGreatNeasu < number) {
                            RenbanGreatNeasu = number;
                        }
                    }

                }
                m_Debug++;
                return ;

            } catch( OutOfMemoryError err ) {
                throw err;

            } catch( Throwable e ) {

                m_Debug++;
                AppData.SCH2(e.toString());

            }

            //データ読み込みに失敗
            throw new Exception("IOJZukeiContentMtx read error");
    }


    //ヘッダーを読み飛ばし、レコード数だけを返す
    public static int ReadSVThDataCount(DataInputStream os,StringBuilder msg) {

        // Reads the header fields in the same order as ReadSVTh but discards them, leaving the
        // stream just after the count. On failure it returns 0 with the error text in msg, so 0
        // alone does not tell an empty layer from an unreadable one.
        msg.setLength(0);
        try {

            JZukeiContent.pgn = 0;

            os.readByte();

            StringSV.ReadSVDirectTh(os);
            StringSV.ReadSVDirectTh(os);

            os.readInt();
            os.readBoolean();

            return os.readInt();      //セーブレコード数

        } catch( Throwable e ) {

            msg.append(e.toString() );
            AppData.SCH2(e.toString());

        }

        //データ読み込みに失敗
        return 0;
    }

    //背景レイヤーの、メタデータを読み込む
    public static boolean ReadSVThDataInformation2024MtxOne(DataInput os, AppDataF2.SmrFileInformation.SmrBackLayerInfo info, StringBuilder sb) {

        // On success info gets the layer name, bbr file name and record count. The stream stops
        // right after the count, and the records are not read.
        sb.setLength(0);
        try {

            JZukeiContent.pgn = 0;

            os.readByte();

            String name = StringSV.ReadSVDirectTh(os);
            String bbrName = StringSV.ReadSVDirectTh(os);

            os.readInt();           //読み飛ばす
            os.readBoolean();       //読み飛ばす

            info.m_bbr_filename =  new String(bbrName);
            info.m_Name =  new String(name);
            info.m_backLayerDataCount = os.readInt();

            return true;

        } catch (Throwable e) {

            sb.append(e.toString());
            AppData.SCH2(e.toString());

        }
        //データ読み込みに失敗
        return false;
    }

    public static class IOJZukeiContentMtxGroup
    {
        static int m_Debug = 0;
        /**
         * The index is the layer number passed to jniclass and to the per-layer settings; the
         * constructor fills all 16 slots, so entries are not null afterwards.
         */
        IOJZukeiContentMtx m_Main2LayerData[] = new IOJZukeiContentMtx[16];

        //レイヤー1つ分のバイト列を、実際に読めた分だけ確保しながら読み込む
        private static byte[] readLayerBlock(DataInput in, int len) throws IOException
        {
            // A negative length read from the stream is rejected here, before anything is
            // allocated.
            if( len < 0 ) {
                throw new IOException("invalid layer length " + len);
            }
            // Buffers at most 64 KiB at a time, so a large bogus length fails with an
            // end-of-stream error from readFully instead of allocating len bytes first. For
            // example, len 150000 reads 65536, 65536, then 18928 bytes. A length of 0 returns an
            // empty array.
            int chunkSize = Math.min(len, 65536);
            ByteArrayOutputStream bout = new ByteArrayOutputStream(chunkSize);
            byte[] chunk = new byte[chunkSize];
            int remain = len;
            while( remain > 0 ) {
                int n = Math.min(remain, chunk.length);
                in.readFully(chunk, 0, n);
                bout.write(chunk, 0, n);
                remain -= n;
            }
            return bout.toByteArray();
        }

        public int GetThreadingLoadingIndex()
        {
            // Only layers 0 to 3 are checked. When several are in state 1 or 2 the highest index
            // wins, and -1 means none is.
            int Index = -1;

            try {

                //ロード中のレイヤーの番号を返す
                if( m_Main2LayerData[0].m_OtherThreadLoading == 1 ||
                    m_Main2LayerData[0].m_OtherThreadLoading == 2) Index = 0;

                if( m_Main2LayerData[1].m_OtherThreadLoading == 1 ||
                    m_Main2LayerData[1].m_OtherThreadLoading == 2) Index = 1;

                if( m_Main2LayerData[2].m_OtherThreadLoading == 1 ||
                    m_Main2LayerData[2].m_OtherThreadLoading == 2) Index = 2;

                if( m_Main2LayerData[3].m_OtherThreadLoading == 1 ||
                    m_Main2LayerData[3].m_OtherThreadLoading == 2) Index = 3;

            } catch ( Throwable err ) {
                AppData.SCH2(err.toString());
            }

            return Index;
        }

        public String getReadErrMsgs()
        {
            // Joins each layer's non-empty error as "[index]message" on its own line; the result
            // is "" when no layer has one.
            StringBuilder sb=new StringBuilder();

            int MaxDataLay = m_Main2LayerData.length;
            for( int i = 0; i < MaxDataLay; i ++ )
            {
                if( m_Main2LayerData[i].m_ReadError.compareTo("") != 0 ) {

                    String n= String.format("[%d]%s",i, m_Main2LayerData[i].m_ReadError+"\n");
                    sb.append(n);
                }
            }
            return sb.toString();
        }

        public IOJZukeiContentMtx GetMtxLayer(int idx)
        {
            // Returns null for an index outside 0 to 15.
            if( idx >= 0 && idx < m_Main2LayerData.length ) {
                return m_Main2LayerData[idx];
            }
            return null;
        }

        //全レイヤーのデータ数の合計
        public int GetAllCount()
        {

            int cnt = 0;
            int MaxDataLay = m_Main2LayerData.length;
            for( int i = 0; i < MaxDataLay; i ++ )
            {
                cnt += m_Main2LayerData[i].m_ZData.size();
            }
            return cnt;
        }
        public void GetMaxBangoFromAllVectorMtx()
        {
            // Each layer gets its own next point, line and polygon numbers; numbers are not shared
            // across layers.
            int MaxDataLay = m_Main2LayerData.length;
            for( int layer = 0; layer < MaxDataLay; layer ++ ) {
                m_Main2LayerData[layer].GetMaxBangoFromAllVectorMtx();
            }
        }


        public IOJZukeiContentMtxGroup()
        {
            // Default names run from "レイヤ 01" to "レイヤ 16", using the index plus one as two digits.
            for( int i = 0; i < 16; i ++ )
            {
                m_Main2LayerData[i] = new IOJZukeiContentMtx();
                m_Main2LayerData[i].m_Kind = 0;
                String s =String.format("レイヤ %02d",i+1);
                m_Main2LayerData[i].m_Name = s;
                m_Main2LayerData[i].m_VecInternalHoldMemoryMtx = null;
                m_Main2LayerData[i].m_OutSideDataFlag = false;
            }
        }

        public void clear()
        {
            for( int i = 0; i < 16; i ++ )
            {
                m_Main2LayerData[i].clear();
            }
        }

        //バイナリーバッファのセーブ
        public void WriteSVTh(DataOutputStream os) throws Exception
        {
            // Output layout: one byte with the layer count, then for each layer an int byte length
            // and that many bytes, each block being one layer's own stream. msg names the current
            // stage, so a thrown message tells which layer and step failed.
            String msg = "";
            try {
                //レイヤー単位でバッファリングして書き込む
                ByteArrayOutputStream2 onebuffer2 = new ByteArrayOutputStream2(10000000);
                DataOutputStream osone = new DataOutputStream(onebuffer2);

                int MaxDataLay = m_Main2LayerData.length;
                // The count is a single byte, and ReadSVTh reads it back signed, so the layer
                // array must stay at or below 127 entries.
                os.writeByte(MaxDataLay);

                for( int i = 0; i < MaxDataLay; i ++ )
                {
                    msg = "onebuffer(i) = " + String.valueOf(i);
                    // One buffer is reused for every layer, so it is reset before each one.
                    onebuffer2.reset();

                    int err =0;
                    byte[] wNDKBuffer = null;
                    int wWriteLength = 0;

                    //レイヤー0～3はNDK側のバイナリーを取得
                    if( i == 0 || i == 1 || i == 2 || i == 3 ) {
                        try {
                            // Layers 0 to 3 try a dump only when a size was recorded at load.
                            // Otherwise wNDKBuffer stays null and the layer is serialized from
                            // m_ZData below.
                            wWriteLength = m_Main2LayerData[i].m_VecInternalHoldMemoryMtxSizeNDK;
                            if( wWriteLength > 0 ) {
                                wNDKBuffer = new byte[wWriteLength];
                                //マトリックスバッファのダンプ用ヘルパーNDK呼び出し
                                err = jniclass.NdkMemToJavaMemBackVecLay(i, wNDKBuffer, wWriteLength);
                                if( err != 0 ) {
                                    AppData.SCH2NoToast("GetBinalyBlock存在のためシリアライズcancel");
                                } else {
                                    wNDKBuffer = null;
                                    wWriteLength = 0;
                                }
                            } else {
                                wWriteLength = 0;
                                wNDKBuffer = null;
                            }
                            m_Debug++;
                        } catch( Throwable et) {
                            // Any failure in the jniclass call falls back to serializing m_ZData.
                            wNDKBuffer = null;
                            wWriteLength = 0;
                        }
                    } else {
                        try {
                            //内部保持用バイナリーを使う
                            if (m_Main2LayerData[i].GetBinalyBlock() != null) {
                                // Layers 4 to 15 write the block kept from their last load as it
                                // is.
                                wNDKBuffer = m_Main2LayerData[i].GetBinalyBlock();
                                wWriteLength = wNDKBuffer.length;
                            }
                        } catch( Throwable et) {
                            m_Debug++;
                        }
                    }

                    // A layer with no raw block is serialized record by record. A failure in any
                    // layer aborts the whole save. For other layers the failure is logged first.
                    if( wNDKBuffer == null ) {
                        if( i == 0 )
                        {
                            AppData.SCH2NoToast("GetBinalyBlock = null シリアライズ開始");
                            m_Main2LayerData[i].WriteSVTh(osone);

                            AppData.SCH2NoToast("GetBinalyBlock = null シリアライズ終了");

                        } else {
                            try {
                                //シリアライズ
                                m_Main2LayerData[i].WriteSVTh(osone);
                            } catch (Throwable errw) {
                                m_Debug++;
                                AppData.SCH2(errw.toString());
                                throw errw;
                            }
                        }

                        osone.close();

                        JInteger osonesize = new JInteger();
                        // GetBufferXXX returns the buffer and puts the number of valid bytes in
                        // osonesize. Only that many bytes are written below, so the array may be
                        // longer than the data.
                        wNDKBuffer = onebuffer2.GetBufferXXX(osonesize);
                        wWriteLength = osonesize.GetValue();
                    }

                    //このバイト配列が、ひとつのレイヤのすべて
                    msg = "mainbuffer grp(i) = " + String.valueOf(i);
                    // The length prefix lets readers isolate or skip a layer without parsing it.
                    os.writeInt(wWriteLength);

                    os.write(wNDKBuffer, 0, wWriteLength);
                    m_Debug++;
                }

                return;

            } catch( OutOfMemoryError e2) {

                // Out of memory becomes an Exception whose text joins msg (layer and stage) and
                // the error with "$".
                throw new Exception("IOJZukeiContentMtxGroup$" + msg + "$" + e2.toString());

            } catch( Throwable e ) {

                // Other failures are sorted by their text. One that mentions OutOfMemoryError gets
                // its own message; everything else becomes the generic write error; both carry the
                // stage from msg.
                if( e.toString().indexOf("OutOfMemoryError") != -1 ) {
                    AppData.SCH2NoToast(e.toString() + ":" + msg);
                    throw new Exception("IOJZukeiContentMtxGroup write OutOfMemoryError" + ":" + msg);
                }
                throw new Exception("IOJZukeiContentMtxGroup write error"+ ":" + msg);
            }

        }

        //バイナリーバッファのロード
        public void ReadSVTh(DataInputStream os) throws Exception
        {

            // i and errcode survive into the handler, so the log records layer and stage; for
            // example "##i==2,LV3" means layer 2 failed while its block was being passed to
            // jniclass.
            int i = 0;
            int errcode = 0;

            try {
                // A count above 16 is rejected, and a negative count reads no layers. Layers
                // beyond the count keep their current data.
                int MaxDataLay = os.readByte();
                if( MaxDataLay > m_Main2LayerData.length ) {
                    throw new IOException("invalid layer count " + MaxDataLay);
                }

                for (i = 0; i < MaxDataLay; i ++) {

                    int wLen = os.readInt();

                    byte[] NDKbuffer = readLayerBlock(os, wLen);

                    ByteArrayInputStream bais = new ByteArrayInputStream(NDKbuffer);
                    DataInputStream dis = new DataInputStream(bais);

                    // Each block is first parsed into the layer, replacing its records, whatever
                    // then happens to its raw bytes.
                    m_Main2LayerData[i].ReadSVTh(dis, false,null);

                    errcode = 1;
                    dis.close();
                    bais.close();

                    errcode = 2;
                    // A layer that is an outside file, or whose LayMtxEditenable setting is on for
                    // this index, keeps only its parsed records. Its in-Java block is dropped and
                    // jniclass.NdkMemFreeBackVecLay is called for it.
                    boolean outside2 = AppData.m_Configsys.GetPropIndexBoolean(i,"LayMtxEditenable");

                    if( m_Main2LayerData[i].isOutsideFile() || outside2 == true ) {

                        m_Main2LayerData[i].SetBinalyBlock(null);
                        jniclass.NdkMemFreeBackVecLay(i);

                    } else {

                        if( i == 0 || i == 1 || i == 2 || i == 3 )
                        {
                            errcode = 3;
                            // For layers 0 to 3 the previous native block is freed and the new
                            // size recorded, so the next WriteSVTh can dump it. The raw bytes go
                            // to jniclass.JavaMemToNdkMemBackVecLay, then the stored range text is
                            // rebuilt from the fresh records with refreshFlag true.
                            m_Main2LayerData[i].SetBinalyBlock(null);
                            jniclass.NdkMemFreeBackVecLay(i);
                            m_Main2LayerData[i].m_VecInternalHoldMemoryMtxSizeNDK = wLen;
                            jniclass.MallocAllSizeMainSide();

                            {
                                //マトリックスバッファのリストア用ヘルパーNDK呼び出し
                                jniclass.JavaMemToNdkMemBackVecLay(i, NDKbuffer, wLen);
                            }
                            errcode = 4;

                            jniclass.MallocAllSizeMainSide();
                            VectorBlockReadBT2After_MinmaxTourokuSet(i,m_Main2LayerData[i],true);
                            m_Debug++;

                        } else {
                            // Layers 4 to 15 keep the raw bytes so the next save writes them back
                            // unchanged.
                            m_Main2LayerData[i].SetBinalyBlock(NDKbuffer);
                        }

                    }

                    errcode = 5;

                    // When Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer(i) is true for an
                    // outside-file layer 0 to 3, the state -1 makes GetMinMaxCacheMtx return null
                    // for it, while GetMinMaxCacheFromProp still serves the stored range.
                    if (m_Main2LayerData[i].isOutsideFile() == true) {
                        if( i == 0 || i == 1 || i == 2 || i == 3 ) {
                            boolean f = Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer(i);
                            if (f == true) {
                                m_Main2LayerData[i].m_OtherThreadLoading = -1;
                            }
                        }
                    }
                }
                m_Debug++;
            } catch( Throwable e ) {

                String emsg = String.format("##i==%d,LV%d",i,errcode);
                AppData.SCH2(e.toString() + emsg);
                // The cause is only logged; callers get a generic message.
                throw new Exception("IOJZukeiContentMtxGroup read error");
            }
        }


        //全レイヤーのデータ数を読み出す
        public static int ReadSVThDataCount(DataInputStream os, StringBuilder sb) {

            // Sums the record counts of all layers by reading each length-prefixed block into
            // memory and skimming its header. A layer whose header fails adds 0, and its message
            // in sb is cleared by the next layer's call.
            sb.setLength(0);
            try {

                // A negative count skips the loop and returns 0.
                byte MaxDataLay = os.readByte();
                int cnt = 0;
                for( int i = 0; i < MaxDataLay; i ++ )
                {
                    int wLen = os.readInt();

                    byte[] NDKbuffer = readLayerBlock(os, wLen);

                    ByteArrayInputStream bais = new ByteArrayInputStream(NDKbuffer);
                    DataInputStream dis = new DataInputStream(bais);

                    {
                        cnt += IOJZukeiContentMtx.ReadSVThDataCount(dis,sb);
                    }

                    dis.close();
                    bais.close();
                }
                return cnt;

            } catch( Throwable e ) {

                sb.append(e.toString() );
                AppData.SCH2(e.toString());

            }

            //データ読み込みに失敗
            return 0;
        }


        //背景レイヤーの、メタデータを読み込む
        public static AppDataF2.SmrFileInformation.SmrBackLayerInfo[] ReadSVThDataInformation2024Mtx(RandomAccessFile os, StringBuilder sb) {

            // Needs a RandomAccessFile positioned at the group's count byte. Each layer's header
            // is read in place, then seek jumps past the rest of its block, so record data is
            // never loaded. It returns null if any layer fails, dropping those already read.
            sb.setLength(0);
            try {

                int MaxDataLay = os.readByte();
                AppDataF2.SmrFileInformation.SmrBackLayerInfo[] readData = new AppDataF2.SmrFileInformation.SmrBackLayerInfo[MaxDataLay];

                for( int i = 0; i < MaxDataLay; i ++ )
                {
                    readData[i] = new AppDataF2.SmrFileInformation.SmrBackLayerInfo();
                    int wLen = os.readInt();

                    // ファイルポイントを保持し、読み込み後に次のレイヤーの先頭へ移動する
                    long p1 = os.getFilePointer();

                    // The block length is kept as the layer's data size. p1 is the block start, so
                    // p1 + wLen is where the next layer's length begins, however much the header
                    // read consumed.
                    readData[i].m_backLayerDataSize = wLen;
                    if( IOJZukeiContentMtx.ReadSVThDataInformation2024MtxOne(os,readData[i],sb) == false ) {
                        return null;
                    } else {
                        os.seek(p1 + wLen);
                    }
                }
                return readData;

            } catch( Throwable e ) {

                sb.append(e.toString() );
                AppData.SCH2(e.toString());

            }

            //データ読み込みに失敗
            return null;
        }


        /**
         * With mNewMinMaxFlag true a fresh range is built; with false, retminmax itself is widened
         * and returned. On any error, retminmax is returned as passed in.
         */
        public JDMinMaxXY GetminmaxAutoSearchMixAllMtxV1(JDMinMaxXY retminmax,boolean mNewMinMaxFlag)
        {

            try {

                JDMinMaxXY mNewMinmax;
                mNewMinmax = new JDMinMaxXY();
                if( mNewMinMaxFlag == false ) {
                    mNewMinmax = retminmax;
                }

                int MaxDataLay = m_Main2LayerData.length;

                for (int i = 0; i < MaxDataLay; i++) {
                    if( i== 0 || i==1 || i==2 || i== 3) {

                        // Outside-file layers 0 to 3 add the range stored as text in the screen
                        // info instead of their records, and add nothing when no range is stored.
                        if (m_Main2LayerData[i].isOutsideFile() == true ) {

                            JDMinMaxXY cach = m_Main2LayerData[i].GetMinMaxCacheFromProp(i);
                            if (cach != null) {

                                //合算処理
                                if (mNewMinmax.m_minx > cach.m_minx) {
                                    mNewMinmax.m_minx = cach.m_minx;
                                }
                                if (mNewMinmax.m_maxx < cach.m_maxx) {
                                    mNewMinmax.m_maxx = cach.m_maxx;
                                }
                                if (mNewMinmax.m_miny > cach.m_miny) {
                                    mNewMinmax.m_miny = cach.m_miny;
                                }
                                if (mNewMinmax.m_maxy < cach.m_maxy) {
                                    mNewMinmax.m_maxy = cach.m_maxy;
                                }
                            }
                            continue;
                        }
                        m_Debug++;
                    }
                    // Record-based layers go through JZukeiContent.GetminmaxAutoSearchMixAllV1.
                    // After the first such layer the flag is false, so later layers widen the same
                    // range.
                    JZukeiContent.GetminmaxAutoSearchMixAllV1(m_Main2LayerData[i].m_ZData, mNewMinmax, mNewMinMaxFlag);

                    mNewMinMaxFlag = false;
                }
                return mNewMinmax;

            } catch( Throwable e ) {

                AppData.SCH2(e.toString() );

            }
            return retminmax;

        }

    }


    public void VecMinMaxCacheClear()
    {
        // Must be called whenever m_ZData changes, because GetMinMaxCacheMtx returns the cached
        // range without looking at the records.
        m_VectMinmax_Cache = null;
    }

    public JDMinMaxXY GetMinMaxCacheFromProp(int wLayer)
    {

        if( m_OtherThreadLoading != 0 ) m_Debug++;

        try {

            ScreenHaniWaku.DataIn_TobiiriSanka202507 mScreenSubInfo = AppData2.GetScreenSubInfo();
            // Parses the range stored for wLayer as "minx,maxx,miny,maxy";
            // "1.000,5.500,-2.000,3.250" gives minx 1.0, maxx 5.5, miny -2.0, maxy 3.25. It
            // returns null for an empty string, a part count other than 4, a parse error or an
            // index the array lacks, and logs the last two.
            String wminxy = mScreenSubInfo.m_BackLayMinMaxHanni[wLayer];

            if( wminxy.compareTo("") == 0) return null;

            JDMinMaxXY n= new JDMinMaxXY();
            String[] fin = wminxy.split("\\,");
            if( fin.length != 4) return null;
            n.m_minx = Double.parseDouble(fin[0]);
            n.m_maxx = Double.parseDouble(fin[1]);
            n.m_miny = Double.parseDouble(fin[2]);
            n.m_maxy = Double.parseDouble(fin[3]);

            return n;

        } catch( Throwable e) {
            AppData.SCH2(e.toString());
        }
        return null;
    }

    public JDMinMaxXY GetMinMaxCacheMtx()
    {
        // Any nonzero loading state, including -1, gives null, and so does an empty layer. The
        // cache is filled only by a full computation.
        if( m_OtherThreadLoading != 0 ) return null;

        if( m_VectMinmax_Cache != null ) return m_VectMinmax_Cache;
        JDMinMaxXY minmax = new JDMinMaxXY();

        int mac = m_ZData.size();
        if( mac == 0 ) return null;

        // The first record seeds all four values, so no sentinel is needed. Records with x ranges
        // [0,2] and [1,5] give minx 0 and maxx 5.
        double minx =0.0,maxx=0.0,miny=0.0,maxy=0.0;
        for( int i = 0; i < mac; i++ ) {
            if( i == 0 ) {
                minx = m_ZData.get(i).m_minx;
                maxx = m_ZData.get(i).m_maxx;
                miny = m_ZData.get(i).m_miny;
                maxy = m_ZData.get(i).m_maxy;
            }
            if( minx > m_ZData.get(i).m_minx) minx = m_ZData.get(i).m_minx;
            if( maxx < m_ZData.get(i).m_maxx) maxx = m_ZData.get(i).m_maxx;
            if( miny > m_ZData.get(i).m_miny) miny = m_ZData.get(i).m_miny;
            if( maxy < m_ZData.get(i).m_maxy) maxy = m_ZData.get(i).m_maxy;
        }
        minmax.m_minx = minx;
        minmax.m_maxx = maxx;
        minmax.m_miny = miny;
        minmax.m_maxy = maxy;

        m_VectMinmax_Cache = minmax;
        return minmax;
    }



    //バイト配列から１レイヤー分を読み込み、bbrファイル名を設定する
    public static boolean VectorBlockReadBT2(String ThreadName, byte[] buf,IOJZukeiContentMtx laymtx,StringBuilder restr, JBoolean bahcansel)
    {

        Thread t = Thread.currentThread();
        String taskname = t.toString();

        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        DataInputStream dis = new DataInputStream(bais);

        try {

            laymtx.m_ZData.size();
            // Replaces laymtx's records rather than appending. A cancel through bahcansel still
            // returns true with a partial layer.
            laymtx.ReadSVTh(dis,false,bahcansel);
            // ThreadName is stored as the bbr file name, which also sets the outside-file flag
            // because it is non-null. When the read throws, this line is not reached.
            laymtx.SetFileBBRName(ThreadName);

            dis.close();
            bais.close();
            return true;

        }
        catch(Throwable btt){

            AppData.SCH2(btt.toString());
            restr.append("Err[VectorBlockReadBT]");
            return false;
        }
    }


    public static void VectorBlockReadBT2After_MinmaxTourokuSet(int wLayer,IOJZukeiContentMtx laymtx,boolean refreshFlag)
    {
        // Stores the layer's range as text with three decimals, using Locale.US so the decimal
        // point is "." as Double.parseDouble in GetMinMaxCacheFromProp expects. With refreshFlag
        // false a non-empty string is kept; an empty layer leaves it empty, so its range reads
        // back as null.
        ScreenHaniWaku.DataIn_TobiiriSanka202507 mScreenSubInfo = AppData2.GetScreenSubInfo();

        if( laymtx.m_ZData.size() == 0 || refreshFlag == true ) {
            mScreenSubInfo.m_BackLayMinMaxHanni[wLayer] = "";
        }

        if( mScreenSubInfo.m_BackLayMinMaxHanni[wLayer].compareTo("") == 0 ) {
            if( laymtx.m_ZData.size() > 0 ) {

                JDMinMaxXY wMinmax = laymtx.GetMinMaxCacheMtx();

                String mScreenSub = String.format(Locale.US, "%.3f,%.3f,%.3f,%.3f",
                                wMinmax.m_minx, wMinmax.m_maxx, wMinmax.m_miny, wMinmax.m_maxy);

                mScreenSubInfo.m_BackLayMinMaxHanni[wLayer] = mScreenSub;
            }
        }

    }


    //ただのバイナリファイルの書き込み
    public static boolean VectorBlockWritedMtx2BBR(String ThreadName, IOJZukeiContentMtx laymtx, StringBuilder restr)
    {

        try {

            // The whole layer is serialized in memory first, then written to the file named by
            // ThreadName, which FileOutputStream creates or truncates. If laymtx is an outside
            // file, WriteSVTh writes a count of 0, so the file holds only the header.
            ByteArrayOutputStream2 onebuffer2 = new ByteArrayOutputStream2(8000000,180000000);
            DataOutputStream osone = new DataOutputStream(onebuffer2);

            onebuffer2.reset();
            laymtx.WriteSVTh(osone);
            osone.close();

            JInteger osonesize = new JInteger();
            byte[] wBuffer = onebuffer2.GetBufferXXX(osonesize);
            onebuffer2.close();

            FileOutputStream filechannel = new FileOutputStream(ThreadName);

            DataOutputStream os = new DataOutputStream(filechannel);

            {
                // Only the valid bytes reported in osonesize are written.
                os.write(wBuffer,0,osonesize.GetValue());

                os.close();
                filechannel.close();
            }
            return true;

        } catch( OutOfMemoryError err ) {
            // Failures return false with the error appended to restr; nothing is thrown to the
            // caller.
            AppData.SCH2(err.toString());
            restr.append(err);

        } catch( Throwable e) {
            AppData.SCH2(e.toString());
            restr.append(e);
        }

        //失敗
        return false;
    }


    //レイヤー内の点名・図形名から最大番号を探し、次の連番を設定する
    public void GetMaxBangoFromAllVectorMtx() {

        // Scans all point names and, for records with more than one vertex, the record names.
        // Where jbase.isStringToBackSuuzModorii accepts a name, the number from
        // jbase.StringToBackSuuzi is compared with the running maximum, kept separately for
        // polygons (m_polygonflag) and lines.
        int incRenbanTen = 0;
        int incRenbanLine = 0;
        int incRenbanPoly = 0;

        int c = m_ZData.size();
        for (int i = 0; i < c; i++) {
            int apexc = m_ZData.get(i).m_apexfarray.size();
            for (int j = 0; j < apexc; j++) {

                // Vertices with a null point name are skipped.
                if( m_ZData.get(i).m_apexfarray.get(j).m_tenname!=null ) {

                    if (jbase.isStringToBackSuuzModorii(m_ZData.get(i).m_apexfarray.get(j).m_tenname)) {
                        int renban = jbase.StringToBackSuuzi(m_ZData.get(i).m_apexfarray.get(j).m_tenname);
                        if (incRenbanTen < renban) {
                            incRenbanTen = renban;
                        }
                    }
                }
            }

            // Names of records with a single vertex are not counted.
            if( apexc > 1 ) {
                String name = m_ZData.get(i).GetName();
                if ( name!=null) {
                    if (jbase.isStringToBackSuuzModorii(m_ZData.get(i).GetName())) {
                        int renban = jbase.StringToBackSuuzi(m_ZData.get(i).GetName());
                        if (m_ZData.get(i).m_polygonflag== true ) {
                            if (incRenbanPoly < renban) {
                                incRenbanPoly = renban;
                            }
                        } else {
                            if (incRenbanLine < renban) {
                                incRenbanLine = renban;
                            }
                        }
                    }
                }
            }

        }


        // Each counter becomes its maximum plus one. With point numbers 3 and 7 the next point
        // number is 8, and a layer with no matching names starts every counter at 1.
        m_TenmeiIncriRenbanMtx = incRenbanTen + 1;
        m_LineIncriRenban = incRenbanLine + 1;
        m_PoygonIncriRenban = incRenbanPoly + 1;

    }
}
