/*
 * Reads a binary shape main file and hands each record to a point, line or polygon handler chosen
 * by the file header's type code. ReadDataFile2 opens the file through the buffered CReadText
 * reader and reads the 100-byte file header with ReadMainHead. It then loops, reading an 8-byte
 * record header with ReadMainRecordHead and then that many content bytes. The header's two
 * bounding corners, with X and Y swapped when SetDefault2 chose COORDINATES_TYPE_REVERSE, widen a
 * DRECT that the caller passes in. An optional CShpReadDbfControl supplies a name, a type code and
 * eight attribute strings for each record index, and its record count is checked against the
 * number of records processed.
 */
package zallavan.aruq2017.shpIO;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JShepeReadEngine {

    //座標データの種類
    int COORDINATES_KOUKYOU = 0;		//公共座標
    int COORDINATES_PAPER = 1;			//平面直角座標

    //属性の取り込み方法
    int  DBIMPORT_TYPE_ATTRIBUTE =0;	//行政区情報＋属性*8＋読み仮名
    int  DBIMPORT_TYPE_NOTHING =1;		//なし

    //データタイプ
    int TYPE_POINT = 0;
    int TYPE_POLYLINE = 1;
    int TYPE_POLYGON  =2;
    int TYPE_ERROR  =99;

    //座標値の変換タイプ
    int CHANGE_TYPE_NORMAL =0;	//なし
    int CHANGE_TYPE_UP =1; 		//XYの小さい方を左下に
    int CHANGE_TYPE_DOWN =2;		//XYの大きい方を左下に


    /**
     * Bounding rectangle in which CheckMinMaxRect maps X values to bottom/top and Y values to
     * left/right.
     */
    public static  class DRECT {
        public double left;
        public double top;
        public double right;
        public double bottom;
    };

    //ＳＨＥＰ座標変換タイプ
    public static int COORDINATES_TYPE_NORMAL=0;	//そのまま
    public static int COORDINATES_TYPE_REVERSE=1;	//XYを逆に

    /**
     * Type codes compared against the file header's nType in ReadDataFile2. Each family of plain,
     * Z and M variants goes to the same handler.
     */
    public static final int SHAPE_TYPE_POINT	=1;
    public static final int SHAPE_TYPE_POLYLINE =3;
    public static final int SHAPE_TYPE_POLYGON	=5;

    public static final int SHAPE_TYPE_POINTZ	=11;
    public static final int SHAPE_TYPE_POLYLINEZ=13;
    public static final int SHAPE_TYPE_POLYGONZ	=15;

    public static final int SHAPE_TYPE_POINTM	=21;
    public static final int SHAPE_TYPE_POLYLINEM=23;
    public static final int SHAPE_TYPE_POLYGONM	=25;


    int [] m_nCodeIndex =new int[5];
    String [] m_strFormat = new String[5];

    int m_nCoordKind=0;
    /**
     * Stays COORDINATES_TYPE_NORMAL unless SetDefault2 is called before ReadDataFile2, so the
     * header corners are not swapped by default.
     */
    int m_nSwapCoordinates =COORDINATES_TYPE_NORMAL;
    int m_nDBImportType =0;
    boolean m_bInsertFlag =false;
    boolean m_bCutPolygon =false;
    boolean m_TantenToText =false;

    long m_scaleX;
    long m_scaleY;

    int m_propaShpDataCountNonCheck = 0;        //メインデータのチェックをしない
    static int m_Debug =0;

    /**
     * Sets the swap mode that ConvertCoordinates reads, turns the attribute import kind to none,
     * and sets both scales to 1000.
     */
    public void SetDefault2(int  nSwapCoordinates,int propaShpDataCountNonCheck) {
        m_nCoordKind = COORDINATES_KOUKYOU;
        m_nSwapCoordinates = nSwapCoordinates;
        m_nDBImportType = DBIMPORT_TYPE_NOTHING;
        m_scaleX = 1000;
        m_scaleY = 1000;

        m_propaShpDataCountNonCheck = propaShpDataCountNonCheck;
    }
    /**
     * CHANGE_TYPE_NORMAL matches neither early-return condition in ChangeDoubleValue, so in
     * reverse mode the pair is always swapped: x=10, y=20 becomes x=20, y=10.
     */
    void ConvertCoordinates(JDouble x, JDouble y) {
        if (m_nSwapCoordinates == COORDINATES_TYPE_REVERSE) {
            ChangeDoubleValue(x, y, CHANGE_TYPE_NORMAL);
        }
    }
    /**
     * UP leaves the smaller value in x and DOWN leaves the larger one. For example, UP with x=5,
     * y=3 swaps them to x=3, y=5, while UP with x=3, y=5 returns unchanged. Any other type always
     * swaps.
     */
    void ChangeDoubleValue(JDouble x, JDouble y, int nCharngeType) {
        if (nCharngeType == CHANGE_TYPE_UP && x.getValue() <= y.getValue() ||
                nCharngeType == CHANGE_TYPE_DOWN && x.getValue() >= y.getValue())
        {
            return;
        }
        double dbTemp;
        dbTemp = x.getValue();
        x.SetValue(y.getValue());
        y.SetValue(dbTemp);
    }
    //座標値で最小最大の矩形を広げる（Xは上下、Yは左右）
    void  CheckMinMaxRect(double dbX,double dbY,DRECT pMinMaxRect) {
        // The rectangle's starting values take part in the comparisons. With a freshly built DRECT
        // (all fields 0.0), a file lying wholly at positive coordinates keeps bottom and left at
        // 0.
        if (dbX < pMinMaxRect.bottom) pMinMaxRect.bottom = dbX;
        if (dbX > pMinMaxRect.top) pMinMaxRect.top = dbX;
        if (dbY < pMinMaxRect.left) pMinMaxRect.left = dbY;
        if (dbY > pMinMaxRect.right) pMinMaxRect.right = dbY;
    }


    //ファイルヘッダーを読み込む
    boolean ReadMainHead(CReadText mFile, MAINFILEHEADER pFileHead ,DRECT pMinMaxRect ) {
        byte[] szDum = null;
        int nLenByte = 0;
        //まず、バッファ作成



        int nSize = pFileHead.nDmy.length;
        // The size is summed in bits from the MAINFILEHEADER layout: 32 for nCode, 5×32 for nDmy,
        // three 32-bit ints and eight 64-bit doubles, which gives 800 bits. It follows the length
        // of nDmy, so resizing that array changes how much is read.
        nLenByte = 32;
        //とりあえず最終位置までの長さを算出
        for (int i=0; i<nSize; i++) {
            nLenByte += 32;
        }
        nLenByte +=32;		//int nLength2;
        nLenByte +=32;		//	int nVersion;
        nLenByte +=32;		//int nType;
        nLenByte +=64;		//double dbMinX;
        nLenByte +=64;		//	double dbMinY;
        nLenByte +=64;		// double dbMaxX;
        nLenByte +=64;		//double dbMaxY;
        nLenByte +=64;		//double dbMinZ;
        nLenByte +=64;		//double dbMaxZ;
        nLenByte +=64;		//double dbMinM;
        nLenByte +=64;		//double dbMaxM;



        // 800 bits / 8 = 100 bytes are read in one call. A short read returns false before any
        // field is parsed.
        nLenByte /= 8;

        szDum = new byte[nLenByte];
        if (!mFile.ReadData(szDum, nLenByte)) return false;



        ByteArrayInputStream bis = new ByteArrayInputStream(szDum);
        DataInputStream dis = new DataInputStream(bis);

        try {
            // DataInputStream reads big-endian, so Integer.reverseBytes gives the little-endian
            // value of each field read this way.
            pFileHead.nCode = Integer.reverseBytes(dis.readInt());



            for (int i = 0, nSize2 = pFileHead.nDmy.length; i < nSize2; ++i) {
                pFileHead.nDmy[i] = Integer.reverseBytes(dis.readInt());
            }
            // nLength2 is kept as the big-endian value, unlike its neighbours.
            pFileHead.nLength2 = dis.readInt();
            pFileHead.nVersion = Integer.reverseBytes(dis.readInt());
            pFileHead.nType = Integer.reverseBytes(dis.readInt());
            pFileHead.dbMinX = JDouble.ReadDoubleOfReverse(dis);
            pFileHead.dbMinY = JDouble.ReadDoubleOfReverse(dis);
            pFileHead.dbMaxX = JDouble.ReadDoubleOfReverse(dis);
            pFileHead.dbMaxY = JDouble.ReadDoubleOfReverse(dis);
            pFileHead.dbMinZ = JDouble.ReadDoubleOfReverse(dis);
            pFileHead.dbMaxZ = JDouble.ReadDoubleOfReverse(dis);
            pFileHead.dbMinM = JDouble.ReadDoubleOfReverse(dis);
            pFileHead.dbMaxM = JDouble.ReadDoubleOfReverse(dis);
            dis.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The max corner and then the min corner each go through the optional X/Y swap before
        // widening pMinMaxRect. The swapped values are also written back into the header.
        JDouble x = new JDouble();
        JDouble y = new JDouble();

        x.SetValue(pFileHead.dbMaxX);
        y.SetValue(pFileHead.dbMaxY);
        ConvertCoordinates(x, y);
        pFileHead.dbMaxX = x.getValue();
        pFileHead.dbMaxY = y.getValue();
        CheckMinMaxRect(pFileHead.dbMaxX, pFileHead.dbMaxY, pMinMaxRect);
        x.SetValue(pFileHead.dbMinX);
        y.SetValue(pFileHead.dbMinY);
        ConvertCoordinates(x, y);
        pFileHead.dbMinX = x.getValue();
        pFileHead.dbMinY = y.getValue();
        CheckMinMaxRect(pFileHead.dbMinX, pFileHead.dbMinY, pMinMaxRect);

        return true;
    }

    //ヘッダー読み込み
    boolean ReadMainRecordHead(CReadText mFile, MAINRECORDHEADER pRecordHead ) {
        // Each record header is two 4-byte ints, a number and a content length.
        byte[] szDum = new byte[8];
        if (!mFile.ReadData(szDum, 8)) return false;

        ByteArrayInputStream bis = new ByteArrayInputStream(szDum);
        DataInputStream dis = new DataInputStream(bis);

        try {
            pRecordHead.nNo = Integer.reverseBytes(dis.readInt());
            pRecordHead.nLength = Integer.reverseBytes(dis.readInt());
            dis.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The second reverseBytes undoes the first, so nLength ends as the big-endian value while
        // nNo stays reversed.
        pRecordHead.nLength = Integer.reverseBytes(pRecordHead.nLength);
        pRecordHead.nLength = ConvertWordLengthToByteLength(pRecordHead.nLength);

        return true;
    }

    /**
     * ワード長(2byte単位)をバイト長に変換
     */
    int ConvertWordLengthToByteLength(int nWordLength) {
        // Doubles a count of 2-byte words, e.g. 10 words gives 20 bytes. Values of 0x40000000 and
        // above wrap to negative, which ReadDataFile2's nLength < 0 check then stops on.
        return nWordLength << 1;
    }


    public int ReadDataFile2(String szFileName, DRECT pMinMaxRect ,CShpReadDbfControl pDBF, StringBuilder strLog ) {
        MAINFILEHEADER MainFileHead = new MAINFILEHEADER();
        int ret = 0;
        byte[] szDum = null;
        int loop;

        CShpReadDbfControl  pDBF2 = pDBF;
        // The log is cleared on entry, so it holds only messages from this read.
        strLog.setLength(0);
        // ダンプファイルを開く
        CReadText File = new CReadText();
        CReadText File2= new CReadText();
        MAINRECORDHEADER	RecordHead;

        RecordHead = new MAINRECORDHEADER();


        // Returns -1 when the file can't be opened or its header can't be read. Otherwise it
        // returns the count of polygon records read, or -1 after a handler fails or the record
        // count doesn't match.
        if (!File.InitFile(szFileName)) {
            return -1;
        }


        if (!ReadMainHead(File, MainFileHead, pMinMaxRect)) {
            File.EndFile();
            File2.EndFile();
            return -1;
        }

        // Reusable content buffer. It starts at 512 bytes, grows to fit the largest record, and
        // never shrinks.
        int nDataSize = 512;
        szDum = new byte[nDataSize];

        int im = 0;

        // Stays null without a DBF control, which skips the record-count check after the loop.
        Integer RecordCount =null;
        if(pDBF2!=null) {
            //.shpの個数をチェック
            RecordCount = pDBF2.GetRecordCnt();
        }

        try {
            boolean nEnd = false;
            while (!nEnd) {
                String strName = "";
                int nKuiSyu = -1;
                String[] ptrBanti=null;
                // Attributes for index im are fetched before the record header is read. When the
                // loop ends on a failed header read, the getters are therefore also called with
                // the index just past the last record.
                if (pDBF2 != null) {
                    strName = pDBF2.GetNameEX(im);
                    if(pDBF2.isKuisyuEXUsed()) {
                        nKuiSyu =jbase.ParseIntB( pDBF2.GetKuisyuEX(im));
                    }
                    if(   pDBF2.isZokuseiEXUsed() ) {
                        int maxP =8;
                        ptrBanti =new String[maxP];
                        for (int i = 0; i < maxP; i++) {
                            String strBanti = pDBF2.GetZokuseiEX(im, i);
                            ptrBanti[i] = strBanti;
                        }//個別情報はセットされなくても問題ない
                    }
                }

                // レコードデータ行読み込み
                if (!ReadMainRecordHead(File, RecordHead)) {
                    nEnd = true; //終了
                    break;
                }

                // Stops when the content would run past the end of the file. For example, a
                // 1000-byte file at logical position 900 with nLength 120 stops, because 120 >
                // 100.
                if (RecordHead.nLength < 0 ||
                        RecordHead.nLength > File.GetTextMaxSize() - File.GetTextNowPoint()) {
                    //ファイルの残りに収まらないのでおしまい
                    break;
                }

                // A reused buffer is cleared in full so that bytes from a longer earlier record
                // don't follow a shorter one. A newly made array is already zero.
                if (nDataSize < RecordHead.nLength) {
                    nDataSize = RecordHead.nLength;
                    szDum = new byte[nDataSize];
                }
                else {
                    loop = szDum.length;
                    for (int i=0; i<loop; i++) szDum[i] =0;
                }

                if (!File.ReadData(szDum, RecordHead.nLength)) {
                    //読み込めないのでおしまい
                    break;
                }

                // Only the first byte of the content is compared, against the full header int. A
                // record whose type differs is skipped, but im still advances so DBF indexes stay
                // aligned with record order.
                int iDataType =szDum[0];
                if (iDataType == MainFileHead.nType) {


                    // A header type outside these nine codes matches no case, so every record is
                    // skipped without error.
                    switch (MainFileHead.nType) {
                        case SHAPE_TYPE_POINT:
                        case SHAPE_TYPE_POINTM:
                        case SHAPE_TYPE_POINTZ:
                            if (!AddShepePointData(iDataType,szDum, strName, nKuiSyu, ptrBanti, strLog)) {
                                nEnd = true; //終了
                                ret = -1;
                            }

                            break;
                        case SHAPE_TYPE_POLYLINE:
                        case SHAPE_TYPE_POLYLINEM:
                        case SHAPE_TYPE_POLYLINEZ:
                            if (!AddShapeLineData(iDataType,szDum, strName, ptrBanti, strLog)) {
                                nEnd = true; //終了
                                ret = -1;
                            }
                            break;
                        case SHAPE_TYPE_POLYGON:
                        case SHAPE_TYPE_POLYGONM:
                        case SHAPE_TYPE_POLYGONZ:
                            if (im == 75) {
                                m_Debug++;
                            }
                            if (!AddShepePolygonData(iDataType,szDum, strName, ptrBanti, strLog)) {
                                nEnd = true; //終了
                                ret = -1;
                            }
                            else {
                                // Only polygon records add to the returned count. Point and line
                                // successes leave ret unchanged.
                                ret++;		//読み込み数
                            }
                            break;
                    }
                }


                // Counts only records that got past the length and read checks, because those
                // checks break out before this line.
                im++;
            }


            // The count check runs even after a handler failure, and a mismatch adds "・個数異常" to
            // the log.
            if(RecordCount!=null){
                //個数合わない
                if (im != RecordCount.intValue()) {
                    strLog.append("・個数異常");
                    ret = -1;
                }
            }
        } catch (Throwable t) {
            // Any throwable ends the loop and is passed to AppData.SCH2 as text. ret keeps the
            // value it had, and the file is still closed below.
            AppData.SCH2(t.toString());
        };
        // ダンプファイルを閉じる
        File.EndFile();

        return ret;
    }




    /**
     * Field order mirrors the 100-byte header read by ReadMainHead.
     */
    class MAINFILEHEADER {
        int nCode;
        int[] nDmy = new int[5];
        int nLength2;
        int nVersion;
        int nType;
        double dbMinX;
        double dbMinY;
        double dbMaxX;
        double dbMaxY;
        double dbMinZ;
        double dbMaxZ;
        double dbMinM;
        double dbMaxM;
    }

    /**
     * After ReadMainRecordHead, nLength holds the content length in bytes, not words.
     */
    class MAINRECORDHEADER {
        int nNo;
        int nLength;
    };
    class MAINPOINTSHEPE {
        int nType;
        //Point X Double	X座標
        double dbX;
        //Point Y Double	Y座標
        double dbY;
    };
    class MAINPOLYSHEPE {
        int nType;

        double[] dbMox = new double[4];
        //パートの配列の要素数
        int nNumParts;
        int nNumPoints;
    };




    /**
     * Tolerance of 0.0001, strict: 1.00005 vs 1.0 is equal, while a difference of exactly 0.0001
     * is not.
     */
    boolean EQ_SHP(double a,double b) {
        double num =Math.abs( b-a);
        if (num < 0.0001)return true;
        return false;
    }

    /**
     * Buffered forward-only reader. m_dwTextOffset is the logical position in the file, compared
     * against the file length m_dwTextSize. m_dwReadOffset and m_dwReadSize track the position and
     * fill level in the current chunk.
     */
    protected class CReadText {

        /**
         * Each refill reads at most 262144 bytes. The buffer holds 1024 more, which refills never
         * fill.
         */
        int SIZE_ALLOC	=4096*64;
        int m_dwTextSize =0;					// テキストサイズ
        int m_dwTextOffset	=0;					// テキストポインター
        InputStream m_hFile	; 					// ファイルハンドル
        int m_dwReadSize	=0;						// バッファーに読み込んだサイズ
        int m_dwReadOffset	=0;						// バッファーに読み込んだポイント
        byte [] m_lpszText =null;				//読み込み用のバッファー

        public CReadText( ) {
            m_hFile = null;
            m_dwTextSize = 0;
            m_dwTextOffset = 0;

            m_dwReadSize = 0;
            m_dwReadOffset = 0;

            m_lpszText = null;
        }
        public void Close(){
            EndFile();
        }
        //バイナリファイルのみ
        public boolean InitFile( String lpszPathName ) {

            m_hFile = null;

            m_lpszText = null;

            try {
                m_hFile = new FileInputStream(lpszPathName);

            }
            catch(Exception e) {
                return false;
            }

            m_dwTextOffset = 0;

            // The file length is cast to int, so a length above Integer.MAX_VALUE wraps.
            File file = new File(lpszPathName);
            long f_s = file.length();
            int sz = (int) f_s;
            m_dwTextSize = sz;


            // Returns false only when the stream can't be opened. The first chunk's refill result
            // is not checked.
            m_lpszText = new byte[SIZE_ALLOC+1024];
            ReadProc();

            return true;
        }

        /**
         * The non-null buffer marks a successfully opened file. The stream is closed only then,
         * and clearing the buffer makes a second call do nothing, which is why File2, never
         * opened, can be ended without effect.
         */
        public void EndFile() {
            //初期化されてるなら、破棄
            if( m_lpszText != null ) {
                try {
                    m_hFile.close();
                }
                catch(	IOException e) {
                    e.printStackTrace();
                }
                m_lpszText = null;
            }
        }

        /**
         * @return 再読み込みできなかった場合false
         */
        public boolean ReadData(byte[] buf, int iSz) {
            // The logical position moves forward as bytes are copied. When a refill below fails,
            // it has advanced only by the bytes already copied.
            //バッファーに読み込んだサイズを超えて場合は↓
            if (m_dwReadOffset + iSz <= m_dwReadSize) {
                // Fast path for a request that lies wholly in the current chunk.
                System.arraycopy(m_lpszText, m_dwReadOffset, buf, 0,iSz );
                m_dwReadOffset += iSz;
                m_dwTextOffset += iSz;
            }
            else {
                // Copies what is left of the chunk, then refills and copies the rest. For example,
                // with read offset 262000 in a full chunk of 262144 and a request of 300, 144
                // bytes come from the old chunk and 156 from the new one.
                int nDest = 0;
                int iWriteSize = m_dwReadSize - m_dwReadOffset;
                System.arraycopy(m_lpszText, m_dwReadOffset, buf, nDest,iWriteSize);
                nDest+=iWriteSize;
                m_dwTextOffset += iWriteSize;


                boolean bFlag;

                int iVAlue = iSz - iWriteSize;
                do {
                    // Requests longer than one chunk are copied SIZE_ALLOC bytes per refill, with
                    // the loop repeating until the remainder fits.
                    if ( iVAlue > SIZE_ALLOC) {
                        bFlag = true;
                    } else bFlag = false;
                    if (bFlag) iWriteSize = SIZE_ALLOC;
                    else iWriteSize =iVAlue;


                    //再度読み込み
                    if (!ReadProc()) return false;
                    System.arraycopy(m_lpszText, m_dwReadOffset, buf, nDest, iWriteSize);
                    nDest+=iWriteSize;

                    m_dwReadOffset += iWriteSize;
                    m_dwTextOffset += iWriteSize;

                    iVAlue -= iWriteSize;

                } while (bFlag);
            };

            return true;
        }
        /**
         * Reads one text line into lpszText, skipping at most one leading CR and then one LF, and
         * writes a 0 after the copied bytes, so the array needs dwBufferSize+1 bytes. A
         * dwBufferSize of 0 means no limit.
         */
        public boolean ReadOneLine(byte[] lpszText , int dwBufferSize ) {
            if( m_lpszText == null ) return false;

            //読み込みがLIMITにかかるなら読み込み
            if( m_dwReadOffset >= m_dwReadSize ) {
                if( !ReadProc() ) return false;
            }
            if( m_lpszText[m_dwReadOffset] == '\r' ) {
                m_dwReadOffset++;
                m_dwTextOffset++;
                if( m_dwReadOffset >= m_dwReadSize ) {
                    if( !ReadProc() ) return false;
                }
            }
            if( m_lpszText[m_dwReadOffset] == '\n' ) {
                m_dwReadOffset++;
                m_dwTextOffset++;
                if( m_dwReadOffset >= m_dwReadSize ) {
                    if( !ReadProc() ) return false;
                }
            }

            long c=0;
            int  i = 0;
            while (true) {
                lpszText[i] = m_lpszText[m_dwReadOffset];
                m_dwReadOffset++;
                m_dwTextOffset++;
                c++;
                i++;
                // At the limit, any run of CR/LF is skipped, but other bytes stay. For example,
                // "ABC\r\n" with a limit of 2 returns "AB" and leaves 'C' for the next call.
                if ( dwBufferSize != 0 && c >= dwBufferSize ) { //オーバーの場合
                    //次のレコード位置へ
                    while( (m_lpszText[m_dwReadOffset]=='\r') || (m_lpszText[m_dwReadOffset]=='\n') ) {
                        m_dwReadOffset++;
                        m_dwTextOffset++;
                        if( m_dwReadOffset >= m_dwReadSize ) {
                            if( ReadProc() == false ) break;
                        }
                    }
                    break;
                }
                if( m_dwReadOffset >= m_dwReadSize ) {
                    if( ReadProc() == false ) break;
                }
                if( (m_lpszText[m_dwReadOffset] == '\r') || (m_lpszText[m_dwReadOffset] == '\n') ) break;

            }
            // The end of the file also ends the line, without error.
            lpszText[i] = 0;

            return true;
        }
        public int GetTextMaxSize() {
            return m_dwTextSize;
        }
        public void SetTextNowPoint(int iVal) {
        }
        public int GetTextNowPoint() {
            return m_dwTextOffset;
        }

        /**
         * Refills the chunk from the stream, starting the read offset at 0.
         */
        boolean ReadProc() {
            int i;
            // Refuses once the logical position reaches the file length, leaving the old chunk in
            // place.
            if( m_dwTextOffset >= m_dwTextSize ) return false;

            //読み込み位置をリセット
            m_dwReadOffset = 0;
            int sz = SIZE_ALLOC+1024;
            // The whole buffer is zeroed first, so bytes beyond what read returns are 0.
            for(i=0 ; i < sz ; i++ ) {
                m_lpszText[i] = 0;
            }
            m_dwReadSize = 0;
            try {
                m_dwReadSize= m_hFile.read(m_lpszText, 0,SIZE_ALLOC);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    boolean AddShapeLineData(int iDataType,byte[] szDum, String strName, String[] pszBanchi, StringBuilder strLog) {
        return false;
    }

    boolean AddShepePolygonData(int iDataType,byte[] szDum, String strName, String ptrBanti[], StringBuilder strLog  ) {

        return false;
    }



    boolean AddShepePointData(int iDataType,byte[] MainRecordPoint ,String strName ,int nKuisyu,String ptrBanti[], StringBuilder strLog ) {

        return false;
    }

}
