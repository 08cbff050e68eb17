/*
 * Reads the attribute table (.dbf) that goes with a shapefile into a CShpReadDbfControl, with one
 * CShpReadDbfContent per field holding its name, type, length and one string per record. Both
 * readers clear the target and read the record count at offset 4 and the header length at offset
 * 8. They then walk the 32-byte field descriptors from offset 32 until a 0x0D byte, cut each
 * record into fields by the stored lengths, decode and trim the values, and store them.
 * GetDBFfileS2 seeks in the file and always decodes Shift_JIS. GetDBFfileS loads the whole file
 * and picks Shift_JIS or UTF-8 from byte 29 and a setting.
 */
package zallavan.aruq2017.shpIO;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JPrimitiveConv2003;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

//===================================================================================================
//シェイプファイル
//===================================================================================================

public class CShpDbfRead {
    public CShpDbfRead(){
    }
	//===================================================================================================
	//DBFファイルを読む (RandomAccessFile版)
	//===================================================================================================
        public static int GetDBFfileS2(String szFileName, CShpReadDbfControl pShpDbfData)
    {
        //	フィールドごとの文字列は両脇の空白を削除して格納する

        //強制
        pShpDbfData.Free();

        // GetDBFfileS2 returns 1 on success, -1 when the file cannot be opened, -2 when a record
        // runs up to or past the end of the file, and -3 on a bad count, a missing 0x1A end mark
        // or an I/O error. Fields added before a failure stay in pShpDbfData.
        RandomAccessFile pfile;
        try
        {
            //読込モードで呼び出し
            pfile= new RandomAccessFile(szFileName, "r");
        }
        catch (Exception e)
        {
            //ファイルがないのは例外にしない
            return -1;
        }

        //ヘッダーの取得
        //4-7:			データレコード数(リトルエンディアン)
        //8-9:			ヘッダ部のバイト数(先頭レコードの位置)
        //32-(?)		n個のフィールドディスクリプタ(32バイト毎、0x0Dで終端)
        //				+0 フィールド名(11バイト)  +11 フィールドの種類  +16 データ長

        try {
            //ファイル容量を確認
            long FileSize = pfile.length();
            // readInt reads big-endian, so the value is byte-swapped afterwards to get the
            // little-endian count; for example, bytes 05 00 00 00 give 5.
            pfile.seek(4);
            //データレコードの数
            int pShpDbfKosuu = pfile.readInt();
            pShpDbfKosuu=Integer.reverseBytes(pShpDbfKosuu);
            //1レコードは最低1バイトなのでファイル容量を超える件数はありえない
            if (pShpDbfKosuu > FileSize)
            {
                return -3;
            }
            // Initial row buffer; it is enlarged below when the field lengths plus one separator
            // per field need more.
            byte[] pbuf=new byte[1024];

            //名前にできる最大文字数
            byte  []pfieldNames=new byte[11];
            // The first descriptor is at offset 32, and each following one is 32 bytes further on.
            int  pfieldDataOffsetS=32;
            //						↓フィールド
            while (true)
            {
                CShpReadDbfContent fieldData_unit =new CShpReadDbfContent();

                long offset = pfieldDataOffsetS;
                pfile.seek(offset);
                // 13 (0x0D) ends the descriptor list, and only then are records read, so every
                // field length is known first.
                int bt=pfile.readByte();

                if (  bt == 13)
                {
                    // データの取得
                    pfile.seek(4+4);
                    //ヘッダ部のバイト数＝先頭レコードの位置
                    int RecadoSize = pfile.readShort();
                    // The same byte swap is applied to the 16-bit header length, which is the file
                    // offset of the first record.
                    RecadoSize=Short.reverseBytes((short)RecadoSize);

                    //フィールド数は 前項でわかっている
                    int endfieldnum = pShpDbfData.m_pShpDbfData.size();
                    int need = 0;
                    // Adds one extra byte per field for the separator; for example, fields of
                    // length 10 and 5 need 11 + 6 = 17 bytes.
                    for (int fi = 0; fi < endfieldnum; fi++) need += pShpDbfData.m_pShpDbfData.get(fi).m_fieldLeng + 1;
                    if (need > pbuf.length) pbuf = new byte[need];

                    for (int line_no = 0; line_no < pShpDbfKosuu; line_no++)
                    {
                        //ファイルレコードに合わせてデータ拾う
                        pfile.seek(RecadoSize);
                        // Steps over the one-byte flag at the start of each record; RecadoSize
                        // tracks the file position, so each record ends where the next one starts.
                        RecadoSize++;
                        //先頭1バイトは読み飛ばす
                        pfile.readByte();

                        int recnest_pos = 0;
                        //fnd　			    フィールド番目
                        int fnd = 0;
                        int tc = endfieldnum;
                        while (fnd < tc)
                        {
                            int c = pShpDbfData.m_pShpDbfData.get(fnd).m_fieldLeng;//1フィールドのデータ長
                            // No seek is needed between fields, because each read advances the
                            // file pointer.
                            pfile.read(pbuf, recnest_pos, c);

                            // Byte 13 is '\r', which split uses below to cut the row back into
                            // fields.
                            pbuf[recnest_pos + c] = 13;//区切り
                            recnest_pos += c + 1;
                            RecadoSize += c;
                            // A position at or past the file end means the record is truncated or
                            // the end mark that should follow is missing.
                            if (RecadoSize >= (int)FileSize)
                            {
                                return -2;
                            }
                            fnd++;
                        }//次フィールドループ

                        //	shiftJISからunicodeに変換
                        String as = new String(pbuf,0, recnest_pos, "SJIS");
                        // split drops trailing empty pieces, so when the last fields have zero
                        // length the row gives fewer pieces and those fields keep null for this
                        // record.
                        String [] sp=as.split("\r");
                        //文字列の両脇の空白を削除
                        for(int zz=0;zz<sp.length;zz++)
                        {
                            String str=sp[zz];
                            String el=str.trim();

                            sp[zz]=el;
                        }


                        //配列のデータ格納
                        for (int ix=0;ix<sp.length;ix++)
                        {
                           // Piece ix belongs to field ix because the fields were written into the
                           // buffer in descriptor order.
                           pShpDbfData.m_pShpDbfData.get(ix).m_strings[line_no]=sp[ix];
                        }//行拾いループ
                    }

                    //終端マーク
                    pfile.seek(RecadoSize);
                    bt = pfile.readByte();
                    // 0x1A is the end-of-file mark expected right after the last record.
                    if (bt != 0x1A)
                    {
                        return -3;
                    }
                    return 1;
                }//if2

                //フィールド名前を合成
                fieldData_unit.Free();
                //					11
                for (int cz = 0; cz < 11; cz++)
                {
                    // Cleared so that bytes from a previous descriptor cannot carry into this
                    // name.
                    pfieldNames[ cz]=0;
                }

                pfile.seek(offset);
                // The 11 name bytes are decoded as they are, including any padding bytes.
                pfile.read(pfieldNames,0,11);

                //	shiftJISからunicodeに変換
                fieldData_unit.m_fieldName=new String(pfieldNames,"SJIS");
                offset+=11;
                pfile.seek(offset);
                //フィールドの種類
                fieldData_unit.m_fieldType=pfile.readByte();
                // Moves from +11 to +16, where the one-byte length is; the values array below uses
                // Math.max so a negative count from a corrupt header does not throw.
                offset += 16 - 11;
                pfile.seek(offset);
                //データ長;
                fieldData_unit.m_fieldLeng= pfile.readUnsignedByte();
                //データ配列
                fieldData_unit.m_strings= new String[Math.max(pShpDbfKosuu, 0)];

                //データの格納場所
                pShpDbfData.m_pShpDbfData.add(fieldData_unit);

                //					32
                pfieldDataOffsetS += 32;

            }//フィールドループ
        }
        catch (IOException ed)
        {
            // A read past the end, such as an EOFException, ends up here and returns -3.
            ed.printStackTrace();
        return -3;
        }
        finally
        {
            try { pfile.close(); } catch (IOException ec) { }
        }
    }


//===================================================================================================
//DBFファイルを読む (メモリ一括読込版)
//===================================================================================================
        public static int GetDBFfileS(String szFileName, CShpReadDbfControl pShpDbfData){

        //	フィールドごとの文字列は両脇の空白を削除して格納する

        //ファイル容量を確認
        FileInputStream MainFileStream;
            // GetDBFfileS returns 1 on success, -4 when the file does not exist, -1 on other open
            // errors, and -2 on a read error or when a record reaches the file end. It returns -3
            // on a bad count, a missing 0x1A end mark or any other exception. The size is taken
            // before opening, so a missing file gives 0 here, and the -4 path follows.
            int FileSize =(int)(new File(szFileName)).length();
        //強制
        pShpDbfData.Free();

        try
        {
            //読込モードで呼び出し
            MainFileStream = new FileInputStream(szFileName);
        }
        catch (FileNotFoundException e)
        {
            // JShapeVectorConverter.ReadShepeFileDBF treats -4 as success, so a missing .dbf is
            // not an error there.
            return -4;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }


        //ヘッダーの取得
        //4-7:			データレコード数(リトルエンディアン)
        //8-9:			ヘッダ部のバイト数(先頭レコードの位置)
        //32-(?)		n個のフィールドディスクリプタ(32バイト毎、0x0Dで終端)
        //				+0 フィールド名(11バイト)  +11 フィールドの種類  +16 データ長
        byte  []pbuf=new byte[FileSize];



        try
        {
            MainFileStream.read(pbuf);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -2;
        }
        finally
        {
            try { MainFileStream.close(); } catch (IOException ec) { }
        }

        // 漢字コードの判定
        // 漢字コードはDBFファイルの29バイト目にあり
        // 0 = 設定に従う, 0x13 = Shift_JIS, その他 = UTF-8
        boolean utf8mode = true;

        {
            byte  code=0;
            // Files of 29 bytes or fewer keep code 0 and follow the setting.
            if(FileSize>29) code=(byte)pbuf[29];
            if(code==0){
                // With code 0 the setting decides: true forces UTF-8, and false means Shift_JIS.
                if(AppData.m_Configsys.GetPropBoolean("DBF読取UTF8強制")){
                    utf8mode = true;
                }
                else{
                    utf8mode = false;
                }
            }
            else if(code==0x13){utf8mode = false;}
            else {utf8mode = true;}
        }

        try
        {
            //バイトデータストリーム↓ 0からスタート
            JPrimitiveConv2003 pfile = new JPrimitiveConv2003();
            pfile.SetByteBuffer(pbuf);

            //データレコードの数
            int pShpDbfKosuu = pfile.BReadInt32(4,true);
            //1レコードは最低1バイトなのでファイル容量を超える件数はありえない
            if (pShpDbfKosuu > FileSize)
            {
                return -3;
            }

            //名前にできる最大文字数
            byte  []pfieldNames=new byte[11];
            int pfieldDataOffsetS=32;

            int fileptr=0;
            // Accumulates the row buffer length over the descriptor loop, one field length plus
            // one separator per field; lengths 10 and 5 give 17.
            int recnest_pos=0;
            while (true)//フィールド
            {
                CShpReadDbfContent pfieldData_unit =new CShpReadDbfContent();

                fileptr = pfieldDataOffsetS;
                int bt=pfile.BReadByteB(fileptr);

                // Unlike GetDBFfileS2, this reader reads the records after the descriptor loop
                // ends.
                if (  bt == 13)	break;

                //フィールド名前を合成
                pfieldData_unit.Free();
                for(int cz=0;cz<11;cz++)
                {
                    pfieldNames[ cz]=0;
                }
                pfile.BReadByteArray( fileptr, pfieldNames ,11);

                //	unicodeに変換
                String as;

                if(utf8mode==false) {
                    as=jbase.ShiftJisMemoryToUnicode(pfieldNames);
                }
                else{
                    as=jbase.URF8MemoryToUnicode(pfieldNames);
                }
                pfieldData_unit.m_fieldName=as;
                fileptr+=11;

                //フィールドの種類
                pfieldData_unit.m_fieldType=pfile.BReadByteB( fileptr);
                fileptr+=16 - 11;
	             //データ長;
                pfieldData_unit.m_fieldLeng= pfile.BReadByteI(fileptr);

                //データの格納場所
                pShpDbfData.m_pShpDbfData.add(pfieldData_unit);

                // The unit fetched back here is the one that was just added.
                int cnt=pShpDbfData.m_pShpDbfData.size();
                pfieldData_unit=pShpDbfData.m_pShpDbfData.get(cnt-1);
                // A negative count from a corrupt header makes this allocation throw, which ends
                // as -3 through the Throwable handler.
                pfieldData_unit.m_strings= new String[pShpDbfKosuu];
                //1行分のバッファ長(区切り込み)
                recnest_pos+=pfieldData_unit.m_fieldLeng+1;

                //					32
                fileptr = pfieldDataOffsetS + 32;
                pfieldDataOffsetS = fileptr;
            }

            //データの取得
            //ヘッダ部のバイト数＝先頭レコードの位置
            int  RecadoSize=  pfile.BReadShort16(8,true);

            //フィールド数は 前項でわかっている
            int endfieldnum = pShpDbfData.m_pShpDbfData.size();

            //１行のデータ
            byte[] pbuf2=new byte[recnest_pos];
            {
                // The first record starts at the header length; fileptr then advances by 1 plus
                // the sum of the field lengths per record.
                fileptr = RecadoSize;

                for (int line_no = 0; line_no < pShpDbfKosuu; line_no++)//行数
                {
                    //先頭1バイトは読み飛ばす
                    pfile.BReadByteB( fileptr);
                    fileptr++;

                    // The row buffer is refilled from the start for each record.
                    recnest_pos = 0;

                    int fnd = 0;//				フィールド番目
                    int tc = endfieldnum;
                    //次フィールドループ
                    while (fnd < tc)
                    {
                        CShpReadDbfContent frieldData_unit = pShpDbfData.m_pShpDbfData.get(fnd);
                        int c = frieldData_unit.m_fieldLeng;//のデータ長
                        pfile.BReadByteArray(fileptr,pbuf2, recnest_pos, c);
                        pbuf2[recnest_pos + c] = 13;//区切り
                        recnest_pos += c + 1;

                        fileptr += c;
                        fnd++;
                        // At or past the end, no room is left for the end mark.
                        if (fileptr >= FileSize)
                        {
                            return -2;
                        }

                    }
                    String as;
                    if(utf8mode==false) {
                        as = new String(pbuf2,0, recnest_pos, "SJIS");
                    }
                    else{
                        as = new String(pbuf2,0, recnest_pos, "UTF8");
                    }

                    // As in GetDBFfileS2, split drops trailing zero-length fields, and those
                    // fields stay null for this record.
                    String [] sp=as.split("\r");
                    //文字列の両脇の空白を削除
                    for(int zz=0;zz<sp.length;zz++)
                    {
                        String str=sp[zz];
                        String el=str.trim();

                        sp[zz]=el;
                    }

                    //配列のデータ格納
                    for (int ix=0;ix<sp.length;ix++)
                    {
                          pShpDbfData.m_pShpDbfData.get(ix).m_strings[line_no]=sp[ix];
                    }//行拾いループ


                }//pShpDbfKosuu

                //終端マーク
                int bt=pfile.BReadByteB( fileptr);
                // This is also checked when the count is 0, at the header-length offset.
                if(bt!=0x1A)
                {
                    return -3;
                }
                }
        }
        catch (IOException ed)
        {
            ed.printStackTrace();
        return -3;
        }
        catch (Throwable r)
        {
            // Any other failure, such as a read outside the buffer, also ends as -3.
            return -3;
        }

		return 1;
	}
}
