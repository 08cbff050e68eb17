/*
 * Holds up to 32 named byte blocks and reads or writes them as one tagged section of a file. When
 * writing, SetOffsetKeyMemory or SetOffsetKeyMemoryBT fills the next free slot, WriteStructByCount
 * gives the section's end position, and WriteStruct writes a version byte, 32 fixed-size header
 * entries and then every data block in slot order. When reading, ReadHeaderTh loads the header
 * entries from a stream, and afterwards ReadExecTagcontent or ReadExecTagJumpSeek looks a tag up
 * by name and seeks a RandomAccessFile to that block's absolute offset. All methods share
 * m_DataArray, so the header must be read before any tag lookup.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

//タグ名付きのデータ群をメモリ上に保持し、直列化するクラス
public class JOffsetModuleMem {
    /**
     * ReadHeaderTh rejects any file version byte greater than this value.
     */
    byte m_version=1;                            //バージョン

    /**
     * Serves both as the number of slots and as the fixed number of UTF-16 chars per tag name.
     */
    static final int TAG_BUFFER_COUNT=32;         //      (UTF-16文字列 数)
    /**
     * Static, so shared by all instances; incremented on each successful ReadExecTagJumpSeek.
     */
    static int m_Debug=0;
    //タグ名・位置・データを保持する構造体
    public class SeriaOptionEX {
        public char [] m_Keyword =new char[TAG_BUFFER_COUNT]; //ファイルタグのUTF-16文字列
        int m_HeadOffset=0;//データの開始位置
        int m_DataSize=0;//データのサイズ
        public byte[] m_DataMemory=null;                  //データの保存領域
    }
    /**
     * Always exactly 32 slots; clear replaces each with a fresh entry whose tag chars are all 0
     * and whose data is null.
     */
    private SeriaOptionEX[] m_DataArray =new SeriaOptionEX[TAG_BUFFER_COUNT];
    /**
     * Index of the next slot for the Set methods; there is no bounds check here, so a 33rd call
     * fails with an index exception that the Set method catches, logs and returns false for.
     */
    private int m_SetAdd_IdCount=0;



    public void clear()
    {
        m_SetAdd_IdCount=0;
        for(int ii=0;ii<TAG_BUFFER_COUNT;ii++)
            m_DataArray[ii]=new SeriaOptionEX();
    }

    public JOffsetModuleMem() {
        clear();
    }
    //ReadHeaderThで読み込んだタグ情報から、該当データの位置へシークする
    public int ReadExecTagJumpSeek(RandomAccessFile infile , String tagTop) throws IOException
    {
        // Same tag scan as ReadExecTagcontent, but it only positions the file at the block start
        // and returns its size, leaving the reading to the caller; returns -1 if no tag matches.
        int seekCount=0;
        int ii,rff;
        try {
            long flen = infile.length();
            for (ii = 0; ii < TAG_BUFFER_COUNT; ii++) {
                rff = m_DataArray[ii].m_Keyword.length;
                for (seekCount = 0; seekCount < rff; seekCount++) {
                    if (m_DataArray[ii].m_Keyword[seekCount] == 0) break;
                }
                //終端文字が無い場合は空文字列として扱う
                if (seekCount >= rff) seekCount = 0;
                String ttx= new String(m_DataArray[ii].m_Keyword,0,seekCount);
                // An empty tagTop matches the first slot whose name is empty, since all-zero tags
                // compare as "".
                if(ttx.compareTo(tagTop)==0) {
                    rff = m_DataArray[ii].m_DataSize;
                    infile.seek(m_DataArray[ii].m_HeadOffset);
                    infile.getFilePointer();

                    // The check runs after the seek because RandomAccessFile allows seeking past
                    // the end; an offset beyond the file length is treated as a corrupt header.
                    if (flen < m_DataArray[ii].m_HeadOffset) {
                        throw (new IOException("ReadExecTagcontent Read1 error:" + tagTop));
                    }
                    m_Debug++;
                    return rff;             //データサイズ
                }
            }
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            throw ex;
        }
        return -1;
    }

    //ReadHeaderThで読み込んだタグ情報から、該当データを読み込む
    public SeriaOptionEX ReadExecTagcontent(RandomAccessFile infile , String tagTop) throws IOException
    {
        int seekCount=0;
        int ii,rff;
        try {
            long flen = infile.length();

            for (ii = 0; ii < TAG_BUFFER_COUNT; ii++) {
                rff = m_DataArray[ii].m_Keyword.length;
                for (seekCount = 0; seekCount < rff; seekCount++) {
                    if (m_DataArray[ii].m_Keyword[seekCount] == 0) break;
                }
                //終端文字が無い場合は空文字列として扱う
                if (seekCount >= rff) seekCount = 0;
                String ttx= new String(m_DataArray[ii].m_Keyword,0,seekCount);
                if(ttx.compareTo(tagTop)==0) {
                    rff = m_DataArray[ii].m_DataSize;
                    infile.seek(m_DataArray[ii].m_HeadOffset);
                    infile.getFilePointer();

                    if (flen < m_DataArray[ii].m_HeadOffset) {
                        throw (new IOException("ReadExecTagcontent Read1 error:" + tagTop));
                    }
                    // Requires the whole block to lie inside the file before reading, for example
                    // an offset of 2305 with a size of 10 needs a file of at least 2315 bytes.
                    if (flen - m_DataArray[ii].m_HeadOffset < rff) {
                        throw (new IOException("ReadExecTagcontent Read2 error:" + tagTop));
                    }
                    // The slot's buffer is reused when its length already matches, so the returned
                    // object's m_DataMemory is overwritten by the next read of the same tag.
                    if (m_DataArray[ii].m_DataMemory == null || m_DataArray[ii].m_DataMemory.length != rff) {
                        m_DataArray[ii].m_DataMemory = new byte[rff];
                    }
                     //読み込みサイズ相違
                    if (infile.read(m_DataArray[ii].m_DataMemory, 0, m_DataArray[ii].m_DataMemory.length) != rff)
                    {
                        throw (new IOException("ReadExecTagcontent Read2 error:" + tagTop));
                    }
                    // Returns the slot object itself, not a copy.
                    return m_DataArray[ii];
                }
            }
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            throw ex;
        }
        return null;    //このリターンはエラーじゃないっぽ
    }

    //-----------------------------------------------------------------------------------------------
    public void ReadHeaderTh(DataInputStream infile,StringBuilder errortext) throws Exception{
        int ttt=0;
        int ii,ff,jj;

        try{
            // readByte is signed, so any stored byte of 0x80 or above reads as negative and passes
            // the version test.
            ff=infile.readByte();           //バージョン識別
            if(ff>m_version) {
                String ttx= String.format("SeriaOptionEX VersionError(%d)",ff);
                throw(new Exception(ttx));
            }
            // All 32 entries are read unconditionally, because the writer always emits 32 entries.
            for (ii=0 ; ii<TAG_BUFFER_COUNT ; ii++){    //ファイルタグ・位置・サイズの読み取り
                ff=m_DataArray[ii].m_Keyword.length;
                for (jj=0 ; jj<ff ; jj++){
                    m_DataArray[ii].m_Keyword[jj]=infile.readChar();
                }
                // 開始位置
                m_DataArray[ii].m_HeadOffset =infile.readInt();
                // サイズ
                ttt= infile.readInt();
                // Negative offsets or sizes mean a damaged header and abort the read.
                if (m_DataArray[ii].m_HeadOffset < 0 || ttt < 0) {
                    throw (new IOException("SeriaOptionEX header error"));
                }
                m_DataArray[ii].m_DataSize=ttt;
                // Data buffers are reset to empty; ReadExecTagcontent allocates the right size
                // when a tag is actually read.
                m_DataArray[ii].m_DataMemory=new byte[0];
            }
        }
        catch(Throwable ex){
            AppData.SCH2(ex.toString());
            errortext.append(ex.toString());
            // The detailed cause goes to errortext and the log, while the caller receives only a
            // generic exception.
            throw(new Exception("SeriaOptionEX read error"));
        }
    }

    //====================================================================================================
    //構造体の直列化サイズを返す
    public int WriteStructByCount(int BaseHead)
    {
        // The value 2304 is 32 entries of 72 bytes each (32 chars of 2 bytes, plus two 4-byte
        // ints). With BaseHead 0 and blocks of 10 and 5 bytes, the result is 0 + 1 + 2304 + 15 =
        // 2320, the absolute end of the section.
        int ttx= BaseHead+1+2304;   //バージョン BYTE+ (ファイルタグ(UTF-16 32文字)+ 位置(INTEGER) + データサイズ(INTEGER)) x 32
        int zzzz=m_DataArray.length;
        for(int ii=0;ii<zzzz;ii++)
        {
            if(m_DataArray[ii].m_DataMemory !=null)
                ttx+=m_DataArray[ii].m_DataMemory.length;  //自分のデータメモリサイズ
        }
        return ttx;
    }

    //構造体を直列化
    public boolean WriteStruct(
            DataOutputStream of,        //セーブファイルのチャネル
            int BaseHead ,              //ファイルのヘッダーの位置
            StringBuilder errout)       //出力エラーメッセージ
    {
        int ii,jj;
        errout.setLength(0);
        int ttx;
        // Offsets are absolute, so BaseHead must be the file position where this section's version
        // byte starts. With BaseHead 0, a 10-byte first block sits at 2305 and a following 5-byte
        // block at 2315.
        int basepos= BaseHead +1+2304;   //バージョン BYTE+ (ファイルタグ(UTF-16 32文字)+ 位置(INTEGER) + データサイズ(INTEGER)) x 32
        try {
            of.writeByte(m_version);
            for(ii=0;ii<TAG_BUFFER_COUNT;ii++){

                //名前書き込み
                if(m_DataArray[ii].m_Keyword[0]!='\0') {
                    ttx = m_DataArray[ii].m_Keyword.length;
                    for (jj = 0; jj < ttx; jj++) {
                        of.writeChar(m_DataArray[ii].m_Keyword[jj]);
                    }
                    jj = m_DataArray[ii].m_DataMemory.length;                  //データのサイズ
                    of.writeInt(basepos);
                    of.writeInt(jj);
                    basepos += jj;
                }else{
                    // A slot without a name still advances basepos by its data length, and its
                    // data is still written below, so the offsets of later named blocks stay
                    // correct.
                    for (jj = 0; jj < TAG_BUFFER_COUNT; jj++) {
                        of.writeChar( 0);
                    }
                    of.writeInt(0);
                    of.writeInt(0);
                    if (m_DataArray[ii].m_DataMemory != null)
                        basepos += m_DataArray[ii].m_DataMemory.length;
                }
            }
            //書き込み
            for(ii=0;ii<TAG_BUFFER_COUNT;ii++) {
                // Blocks are written in the same slot order used to compute basepos, which is what
                // makes the header offsets line up.
                if (m_DataArray[ii].m_DataMemory != null)
                    of.write( m_DataArray[ii].m_DataMemory);    //データメモリーから書き込み
            }
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            errout.append(ex.toString());
            // Part of the section may already be in the stream when false is returned; errout was
            // cleared at entry and now holds the cause.
            return(false); }
        return (true);
    }

    //==================================================================================
    public boolean SetOffsetKeyMemory(String  infile,ByteArrayOutputStream fofbA)
    {
        try {
            byte[] infilem = fofbA.toByteArray();
            fofbA.close();
            // The block is stored before the name is checked; if the name is rejected the counter
            // does not advance, so the next call reuses and overwrites this slot.
            m_DataArray[m_SetAdd_IdCount].m_DataMemory = infilem;

            // Names are limited to 31 chars so at least one 0 char remains as the terminator the
            // readers scan for.
            if( infile.length() >= TAG_BUFFER_COUNT)
                return(false);
            char [] cp=infile.toCharArray();
            // The old name is zeroed first so that a shorter new name leaves no trailing
            // characters behind.
            for(int ii=0;ii<m_DataArray[m_SetAdd_IdCount].m_Keyword.length;ii++)
                m_DataArray[m_SetAdd_IdCount].m_Keyword[ii]=0;

            int cc= cp.length;
            for(int ii=0;ii<cc;ii++){
                m_DataArray[m_SetAdd_IdCount].m_Keyword[ii]=cp[ii];
            }
            m_SetAdd_IdCount++;
            return(true);

        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            return(false);}
    }

    //==================================================================================
    public boolean SetOffsetKeyMemoryBT(String  infile,byte [] inSource)
    {
        try {

            // Stores the caller's array reference itself, so any change to inSource before
            // WriteStruct is what gets written.
            m_DataArray[m_SetAdd_IdCount].m_DataMemory = inSource;

            if( infile.length() >= TAG_BUFFER_COUNT)
                return(false);
            char [] cp=infile.toCharArray();
            for(int ii=0;ii<m_DataArray[m_SetAdd_IdCount].m_Keyword.length;ii++)
                m_DataArray[m_SetAdd_IdCount].m_Keyword[ii]=0;

            int cc= cp.length;
            for(int ii=0;ii<cc;ii++){
                m_DataArray[m_SetAdd_IdCount].m_Keyword[ii]=cp[ii];
            }
            m_SetAdd_IdCount++;
            return(true);

        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            return(false);}
    }

}
