/*
 * Splits path strings into drive, directory, name and extension parts, lists a directory's entries
 * filtered by extension, entry type or a '*' wildcard pattern, and reads size and modification
 * time for given names. splitPath does the splitting and FileCutter3 picks or joins its parts; the
 * extension filter in GetFileList reuses FileCutter3. GetFileList and GetFileList2 store their
 * filter settings in instance fields that the anonymous FilenameFilter reads during File.list, so
 * one instance should serve one listing at a time. GetFileList2 delegates matching to
 * StinrgComp1998, and GetFileDatas turns a name list into JFileStruct2 records.
 */
package zallavan.aruq2017.base3.smallpac;

import java.io.File;
import java.io.FilenameFilter;

public class JFileSearch {

    /**
     * Mode values for FileCutter3; each selects one part, or a join of parts, of the four-element
     * splitPath result.
     */
    public static final int FCCUT3_PATHONLY = 0;
    public static final int FCCUT3_FILEONLY = 1;
    public static final int FCCUT3_EXTONLY  = 2;
    public static final int FCCUT3_FILEEXT = 3;
    public static final int FCCUT3_CUTEXT   = 4;
    public static final int FCCUT3_DRIVEONLY  = 5;

    /**
     * 　ファイル情報を抜き出す
     *
     * @param   pTarget　パスつきファイル名
     * @param   pMode　FCCUT3_xxx のいずれか
     */
    public static String FileCutter3(String pTarget,int pMode ) {

        // Parts are {drive, dir, fname, ext}; e.g. "C:\docs\a.txt" gives "C:", "\docs\", "a",
        // ".txt", so FCCUT3_FILEEXT returns "a.txt" and FCCUT3_CUTEXT returns "C:\docs\a".
        String[] diskv1 = splitPath(pTarget);

        if( pMode == FCCUT3_DRIVEONLY) {
            return diskv1[0];
        }
        else if( pMode == FCCUT3_EXTONLY ) {
            return diskv1[3];
        }
        else if( pMode == FCCUT3_PATHONLY ) {
            return diskv1[1];
        }
        else if( pMode == FCCUT3_FILEONLY ) {
            return diskv1[2];
        }
        else if( pMode == FCCUT3_FILEEXT ) {
            return diskv1[2] + diskv1[3];
        }
        else if( pMode == FCCUT3_CUTEXT ) {
            return diskv1[0] + diskv1[1] + diskv1[2];
        }
        // Any mode outside 0 to 5 returns null.
        return null;
    }

    /**
     * Always returns four non-null strings in the order drive, directory, name, extension, with
     * absent parts empty; a null path throws.
     */
    public static  String[] splitPath(String path) {
        String drive = "";
        String dir = "";
        String fname = "";
        String ext = "";

        // ドライブとパスを分ける
        int p = path.indexOf(':');
        // The drive is everything up to and including the first colon, so "C:" keeps its colon; a
        // path without a colon has an empty drive.
        if ( p != -1 ) {
            // ドライブ部分
            drive = path.substring(0, p + 1);
            // ドライブを抜いたパス
            path = path.substring(p+1 );
        }

        // / または \が最後に出てくる場所。後の部分がファイル名
        int q = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        // Either separator counts, so a mixed path splits at whichever comes last; the directory
        // keeps its trailing separator.
        if ( q != -1 ) {
            // ディレクトリ
            dir = path.substring(0, q + 1);
            // ファイル名＋拡張子
            path = path.substring(q+1);
        }

        // 拡張子を除くファイル名
        q = path.lastIndexOf('.');
        // The extension starts at the last dot and keeps it, so "a.tar.gz" splits into "a.tar" and
        // ".gz", and ".nomedia" gives an empty name with the whole text as extension.
        if( q != -1 ) {
            // 拡張子
            ext = path.substring(q );
            fname = path.substring(0, q );
        }
        else {
            fname = path.substring(0 );
        }

        return new String[] {drive, dir, fname, ext};
    }

    /**
     * 　ファイル一覧の取得
     *
     * @param   pinPath リストを取得する対象のディレクトリ
     * @param   pGetFileList_Ext 拡張子の配列（nullなら拡張子を確認しない）
     * @param   pdirectry_mode 取得するものの指定
     * 			0:ファイルのみを取得
     *           2:directoryのみを取得
     *           それ以外:すべて
     * @return  ファイル名の一覧
     */
    // Instance Valuable
    private String[] m_GetFileList_Ext2 = null;
    /**
     * Filter settings for the current GetFileList call, read by its FilenameFilter while File.list
     * runs.
     */
    private int m_directry_mode = 0;
    /**
     * Extensions must be given without the dot, since each is compared with "." + ext; the
     * comparison ignores case, so "txt" matches "A.TXT". A path that is not a readable directory
     * yields an empty array rather than null, and names come back in File.list order, unsorted.
     */
    public String[] GetFileList(String pinPath, String[] pGetFileList_Ext ,int pdirectry_mode ) {
        m_GetFileList_Ext2 = null;
        m_directry_mode = pdirectry_mode;
        if (pGetFileList_Ext != null) {
            // 　配列をコピーする
            m_GetFileList_Ext2 = new String[pGetFileList_Ext.length];
            for (int in = 0; in < pGetFileList_Ext.length; in++) {
                m_GetFileList_Ext2[ in ] = pGetFileList_Ext[in].toLowerCase();
            }
        }

        // 指定されたディレクトリをインスタンス化する。
        File m_File = new File( pinPath );

        // 指定されたディレクトリ内のファイル、ディレクトリをリストアップする。
        // mFileNameListにファイル名の配列が返ってくる。
            String[] mFileNameList_ret = m_File.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {

                    boolean rtStr = false;

                    // Only the text from the last dot of the entry name counts; a name with no dot
                    // has an empty extension and never matches a given extension list.
                    String tgfile = FileCutter3(name,FCCUT3_EXTONLY );
                    // 拡張子配列が指定されている場合
                    if( m_GetFileList_Ext2 != null ) {

                        for (String ext2 : m_GetFileList_Ext2) {

                            if ( tgfile.compareToIgnoreCase(  "." +  ext2 )== 0){
                                rtStr = true;
                                break;
                            }
                        }
                    }
                    else {
                        //拡張の確認をしない場合
                        rtStr = true;
                    }

                    // The type test runs only for entries that passed the extension test, so with
                    // a list set a directory is kept only if its own name ends in a listed
                    // extension. Mode 0 drops directories, mode 2 keeps only directories, other
                    // values keep both.
                    if( rtStr == true ) {
                        if( m_directry_mode == 0) {
                            // The full path is rebuilt from dir and name to ask the file system
                            // whether the entry is a directory.
                            String aTgfile = dir.toString() + "/" + name;
                            boolean bdir = new File(aTgfile).isDirectory();
                            rtStr = !bdir;
                            //ディレクトリのみを除外する
                        }
                        else if( m_directry_mode == 2){
                            //ディレクトリのみ
                            String aTgfile = dir.toString() + "/" + name;
                            boolean bdir = new File(aTgfile).isDirectory();
                            if( bdir ){
                                rtStr = true;
                            }
                            else {
                                rtStr = false;
                            }
                        }
                    }
                    return rtStr;
                }
            });

           if( mFileNameList_ret == null) {
           	 return new String[0];
           }
            return mFileNameList_ret;

    }


    /**
     * Lower-cased wildcard pattern for the current GetFileList2 call, read by its filter.
     */
    protected String m_wildCardFilename = "";
    /**
     * Pattern and entry names are both lower-cased before matching, so matching ignores case;
     * directories are always excluded, and a null pattern throws before listing.
     */
    public String[] GetFileList2( String pinPath3 ,String pwildCardFilename) {
        m_GetFileList_Ext2 = null;
        m_wildCardFilename = pwildCardFilename.toLowerCase();

        // 指定されたディレクトリをインスタンス化する。
        File m_File = new File( pinPath3 );

        // 指定されたディレクトリ内のファイル、ディレクトリをリストアップする。
        // mFileNameListにファイル名の配列が返ってくる。
        String[] mFileNameList_ret = m_File.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {

                boolean rtStr = false;

                // Any exception from the matcher, such as substring on an empty pattern, counts as
                // no match.
                try {
                    rtStr = StinrgComp1998.StringComp1998(name.toLowerCase(), m_wildCardFilename);
                }
                catch (Throwable th2){
                    rtStr = false;
                }
                if( rtStr != false ) {
                    String aTgfile = dir.toString() + "/" + name;
                    boolean bdir = new File(aTgfile).isDirectory();
                    if( bdir != false ) {
                        rtStr = false;
                    }
                }
                return rtStr;
            }
        });
        if( mFileNameList_ret == null) {
            return new String[0];
        }
        return mFileNameList_ret;

    }

    //
    // ワイルドカード(*)によるファイル名比較
    //
    public static class StinrgComp1998
    {
        /*
            ワイルドカードファイル比較
                ファイル名はパスを除いたもの　名前のみ
         */
        public static int strcmpZENPO_YURAGI(String pHonnbun,String pnamePattern,int pphidLen )
        {
            // Finds the first position in pHonnbun that starts with the pattern's first character
            // and is followed by the first pphidLen pattern characters; with -1 the whole rest of
            // pHonnbun must equal the whole pattern, which makes it a suffix test. Returns that
            // index or -1, and a length of 0 matches at once at 0. Example: "xxabyy" with "ab*"
            // and length 2 returns 2.
            if( pphidLen == 0)
                return 0;
            int inbs1s = pHonnbun.length();

            for( int inbhonn1 = 0 ; inbhonn1 < inbs1s; inbhonn1++) {
                String ifK11 = pHonnbun.substring(  inbhonn1 ,  inbhonn1+1 );
                if (ifK11.compareTo(pnamePattern.substring(0, 1 )) == 0) {
                    // hit
                    if( pphidLen != -1) {
                        String honbunPart = pHonnbun.substring(inbhonn1, inbhonn1 + pphidLen);
                        if (honbunPart.compareTo(pnamePattern.substring(0,pphidLen )) == 0) {
                            // hit
                            return inbhonn1; // idx
                        }
                    }
                    else {
                        String honbunPart = pHonnbun.substring(inbhonn1);
                        if (honbunPart.compareTo(pnamePattern) == 0) {
                            // hit
                            return inbhonn1; // idx
                        }
                    }
                }
            }
            //
            return -1;
        }

        /**
         * Matches a name against a pattern where '*' stands for any run of characters, including
         * none, and other characters must match exactly with case. A leading fixed part is checked
         * and stripped first, then each '*'-separated piece is found in order, and a piece after
         * the last '*' must end the name. Example: "a*.txt" against "abc.txt" checks "a", leaves
         * "*.txt" and "bc.txt", and the suffix test finds ".txt" at index 2, so it matches.
         */
        public static boolean StringComp1998(String pfileName,String pnamePattern ) {
            if ((pnamePattern.substring(0, 1)).compareTo("*") != 0) {
                // 　先頭が*でないときの処理
                int ippos = pnamePattern.indexOf("*");
                // Without any '*' the whole pattern must equal the name.
                if (ippos == -1) {
                    // *がなかったときの処理
                    if (pnamePattern.compareTo(pfileName) == 0)
                        return true; // ok
                    else
                        return false; // no
                }

                // 一番先頭の　*の手前までのパターン を取得
                String iWORD = pnamePattern.substring(0 /*開始位置*/, ippos);
                int ifileNamePatter2001 = pfileName.length();
                if (ifileNamePatter2001  < ippos || ifileNamePatter2001 < ippos )
                    return false; // パターン文字の長さ含めて、ファイル名が短かいのでno
                // 先頭からパターン文字列の長さの範囲で取得してみる
                String iWORD2001 = pfileName.substring(0 /*開始位置*/, ippos);
                if (iWORD2001.compareTo(iWORD) != 0) {
                    // 先頭から問題の範囲が違ったときの処理
                    return false;
                }
                // Both strings are cut at the same index, so the pattern now starts with '*' as
                // the loop below assumes.
                pnamePattern = pnamePattern.substring(ippos);
                pfileName = pfileName.substring(ippos);
            }
            // 　先頭が*だったときの処理 (先頭 * を削って処理)
            while (pnamePattern.compareTo("*") != 0) {
                // Each pass drops the leading '*'; the loop ends with a match once only a lone '*'
                // is left, which accepts whatever name text remains.
                String ifK0 = pnamePattern.substring(1);
                int ippos = ifK0.indexOf("*");
                if (ippos == -1) {
                    // *がなくなったとき
                    int matchPos = strcmpZENPO_YURAGI(pfileName, ifK0, -1);
                    if (matchPos != -1) {
                        // 末尾がパターン文字列と一致した
                        return true;
                    } else {
                        // パターン文字列だけど、存在しなかった
                        return false;
                    }
                }
                // パターン文字列にまだ*がある場合
                // このパターン文字列が出てくる先頭位置を検索

                int ippos2 = strcmpZENPO_YURAGI(pfileName, ifK0, ippos);
                if (ippos2 == -1) {
                    // 問題パターン文字列が出てこなかったとき終了
                    return false;
                }
                // 次検索用の文字列作成
                pnamePattern = ifK0.substring(ippos);  //出てくる*から後の文字
                // The name advances past the matched piece, which starts at ippos2 and is ippos
                // long: piece "ab" found at 2 in "xxabyy" leaves "yy" while the pattern becomes
                // "*".
                pfileName = pfileName.substring(ippos + ippos2);  //出てくる*の直前までファイル文字

            }
            return true;
        }
    }

    /**
     * Inner class, so each instance needs an enclosing JFileSearch, which GetFileData supplies;
     * m_lastDate holds the File.lastModified value in milliseconds.
     */
    public class JFileStruct2 {
        public long m_filesize = 0;
        public long m_lastDate = 0;
        public String m_filename = null;
    }
    /**
     * The stored name keeps only the name and extension of pFileName; for a missing entry
     * File.length and lastModified return 0, so no error is raised.
     */
    public JFileStruct2 GetFileData( String pinPath, String  pFileName ){
        File aTgfile = new File( pinPath +  "/"  + pFileName);

        JFileStruct2 ret1 = new JFileStruct2();
        ret1.m_filename = FileCutter3( pFileName, JFileSearch.FCCUT3_FILEEXT );

        ret1.m_filesize = aTgfile.length();
        ret1.m_lastDate = aTgfile.lastModified();
        return  ret1;
    }


    /**
     * Returns one record per name in the same order; if anything throws inside the loop, the
     * partial results are dropped and an empty array is returned.
     */
    public JFileStruct2[] GetFileDatas( String pinPath, String[]  pFileNames  ){
        int isu = pFileNames.length;
        try {
            JFileStruct2[] ret2 = new JFileStruct2[isu];
            for (int in2 = 0; in2 < isu; in2++) {
                ret2[in2] = GetFileData(pinPath , pFileNames[in2] );
            }
            return ret2;
        }
        catch(Exception ee) {

        }
        catch(Throwable th1){

        }
        JFileStruct2[] ret2v = new JFileStruct2[0];
        return ret2v;
    }


}
