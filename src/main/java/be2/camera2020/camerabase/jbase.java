/*
 * Static helpers for the package: numeric-string checks used by ParseDate, and wrappers for
 * deleting, renaming, loading and media-scanning files. It also splits paths into drive,
 * directory, name and extension, and converts between Java strings and Shift_JIS (MS932) byte
 * buffers. The buffer converters use iskanji1 to avoid cutting a two-byte character and pad with
 * zero bytes. ShiftJisMemoryToUnicode stops at the first zero, so it reads those buffers back.
 * Many helpers catch failures and return false, null or -1 rather than throwing.
 */
package be2.camera2020.camerabase;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class jbase {

    /**
     * Parses only to test. Empty text, null (its exception is caught), non-digit text or values
     * outside int range give false, while a leading sign as in "-5" or "+5" passes.
     */
    public static boolean IntCheck(String aSrc) {
        try {
            if (aSrc.length()==0) return false;
            Integer.parseInt(aSrc);

            return true;
        } catch (Exception exp) {

        }
        return false;
    }
    /**
     * Same test over long range, needed for the 14-digit date-time strings.
     */
    public static boolean LongCheck(String aSrc) {
        try {
            if (aSrc.length()==0) return false;
            Long.parseLong(aSrc);

            return true;
        } catch (Exception exp) {

        }
        return false;
    }

    /**
     * Double.parseDouble also accepts forms like "1e3" and "NaN" and trims surrounding whitespace,
     * so this check is looser than the integer ones.
     */
    public static boolean DoubleCheck(String aSrc) {
        try {
            if (aSrc.length()==0) return false;
            Double.parseDouble(aSrc);

            return true;
        } catch (Exception exp) {

        }
        return false;
    }



    /**
     * Current local time as yyyyMMdd_HHmmss in the default zone, 15 characters.
     */
    public static String GetDateTimeOfName() {
        long iTime = System.currentTimeMillis();
        Date date = new Date(iTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateString = sdf.format(date);
        return dateString;
    }
    /**
     * Asks the Android media scanner to index one path with a generic binary MIME type. The scan
     * runs asynchronously and the completion callback ignores its result, so returning does not
     * mean the file is indexed. Errors are caught and discarded.
     */
    public static void MediaScan2(Context context,String fpath){

        try {
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{fpath},
                    new String[]{"application/octet-stream"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Throwable thr) {
            thr.toString();
        }

    }
    /**
     * Returns false when the file is absent, whereas deleteFile2 treats an absent file as success.
     */
    public static boolean deleteFile(String pathp){
        boolean ret = false;
        File file = new File(pathp);
        try{
            if (file.exists()){
                ret = file.delete();
            }
        }catch(Throwable thr){

        }
        return ret;
    }
    /**
     * True when the file is already absent or was deleted; false when deletion fails or throws.
     */
    public static boolean deleteFile2(String pathp){

        File file = new File(pathp);
        try{
            if (file.exists()){
                return file.delete();

            }
        }catch(Throwable thr){
            return false;

        }
        return true;
    }
    /**
     * Returns {drive, dir, name, ext}, any of which may be empty, and joining them restores the
     * input. Drive runs through the first colon, dir ends at the last slash or backslash, and ext
     * starts at the last dot of the rest. Example: "C:/a/b.c/x.tar.gz" gives "C:", "/a/b.c/",
     * "x.tar", ".gz". ".nomedia" gives an empty name and ext ".nomedia".
     */
    public static String[] splitPath(String file) {
        String drive, dir, fname, ext;
        int p0, p;

        //ドライブに分離
        if ((p = file.indexOf(':')) != -1){
            drive = file.substring(0, p + 1);
            file = file.substring(p + 1);
        }else{
            drive = "";
        }

        //パスに分離
        p0 = Math.max(file.lastIndexOf('\\'), file.lastIndexOf('/'));

        if (p0 != -1){
            dir = file.substring(0, p0 + 1);
            file = file.substring(p0 + 1);
        }else{
            dir = "";
        }

        //拡張子と本体に分離
        if ((p=file.lastIndexOf('.')) == -1){
            ext="";
        }else{
            ext=file.substring(p);
            file=file.substring(0,p);
        }
        fname=file;

        String []ptbl = new String[4];
        ptbl[0] = drive;
        ptbl[1] = dir;
        ptbl[2] = fname;
        ptbl[3] = ext;
        return ptbl;
    }
    /**
     * Selectors for FileCutter3; any other Mode value makes it return null.
     */
    public static final int FCCUT3_PATHONLY = 0;
    public static final int FCCUT3_FILEONLY = 1;
    public static final int FCCUT3_EXTONLY = 2;
    public static final int FCCUT3_FILEEXT = 3;
    public static final int FCCUT3_CUTEXT = 4;
    public static final int FCCUT3_DRIVEONLY = 5;
    /**
     * Picks or rejoins splitPath parts. FCCUT3_CUTEXT keeps drive, directory and name, so
     * "dir/x.txt" becomes "dir/x".
     */
    public static String FileCutter3(String fname,int Mode){
        String rp = null;
        String[] tabl = splitPath(fname);//まず、ファイル名を分解する
        if (Mode == FCCUT3_DRIVEONLY) rp = tabl[0];
        else if (Mode == FCCUT3_EXTONLY) rp = tabl[3];
        else if (Mode == FCCUT3_PATHONLY) rp = tabl[1];
        else if (Mode == FCCUT3_FILEONLY) rp = tabl[2];
        else if (Mode == FCCUT3_FILEEXT) rp = tabl[2] + tabl[3];
        else if (Mode == FCCUT3_CUTEXT) rp = tabl[0] + tabl[1] + tabl[2];

        return rp;

    }
    /**
     * In MS932, ASCII takes one byte and full-width characters take two. Returns null if the
     * charset is unavailable; a null string throws.
     */
    public static byte[] UnicodeToShiftJisMemory(String strUni) {
        byte[] byte_tmp = null;
        try {
            byte[] bStr = strUni.getBytes("MS932");
            byte_tmp = bStr;


        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return byte_tmp;


    }

    /**
     * Sizes the buffer one byte past the encoded length, so the last byte stays zero as a
     * terminator: "abc" gives a, b, c, 0.
     */
    public static byte[] UnicodeToShiftJisMemory_EOFPLAN(String strUni)
    {
        return UnicodeToShiftJisMemoryMaxSizeB(strUni, strlenB(strUni) + 1);
    }
    //MAXSIZE SJISでのBの長さを書いてください。ファイルやバッファーなどの文字化けしないはずです。
    public static byte[] UnicodeToShiftJisMemoryMaxSizeB(String strUni,int MAXSIZE)
    {
        // Always returns exactly MAXSIZE bytes: encoded bytes copied in order, then zero-filled. A
        // two-byte character that would not fit whole is dropped, along with everything after it.
        // Example with MAXSIZE 2, one ASCII letter, then a full-width character: the letter fills
        // index 0, and the lead byte at CNT 1 fails CNT + 1 < 2, giving letter, 0.
        byte []ENC = UnicodeToShiftJisMemory(strUni);

        if (ENC == null) return null;
        byte[] RTC = new byte[MAXSIZE];
        Arrays.fill(RTC, (byte) 0);
        int CNT = 0;
        while (true)
        {
            if (ENC.length<=CNT) break;


            if (jbase.iskanji1(ENC[CNT]) == true )
            {
                // Stops before a lead byte whose trail byte would land past the buffer, so no
                // character is split.
                if (CNT + 1 >= MAXSIZE) break;
                RTC[CNT + 0] = ENC[CNT + 0];
                RTC[CNT + 1] = ENC[CNT + 1];
                CNT+=2;
            }else{
                RTC[CNT + 0] = ENC[CNT + 0];
                CNT+=1;
            }

            if (CNT == MAXSIZE) break;

        }

        return RTC;
    }
    public static byte[] UnicodeToShiftJisMemoryMaxSize(String strUni, int MAXSIZE )
    {
        byte []ENC = UnicodeToShiftJisMemory(strUni);

        if (ENC == null) return null;
        byte[] RTC = new byte[MAXSIZE];
        Arrays.fill(RTC, (byte) 0);
        int CNT = 0;
        // Unlike the B version, returns the encoded array itself whenever it fits, unpadded and
        // possibly shorter than MAXSIZE. Only longer text is truncated into a zero-padded MAXSIZE
        // buffer by the same rule.
        if (ENC.length<=MAXSIZE) return ENC;
        while (true)
        {


            if (jbase.iskanji1(ENC[CNT]) == true)
            {
                if (CNT + 1 >= MAXSIZE) break;
                RTC[CNT + 0] = ENC[CNT + 0];
                RTC[CNT + 1] = ENC[CNT + 1];
                CNT += 2;
            }else{
                RTC[CNT + 0] = ENC[CNT + 0];
                CNT+=1;
            }

            if (CNT == MAXSIZE) break;

        }

        return RTC;
    }
    public static int strlenB(String strUni)
    {
        // Byte length in MS932, not character count: one ASCII letter plus one full-width
        // character measures 3. Returns -1 if the charset is unavailable.
        byte[] byte_str = UnicodeToShiftJisMemory(strUni);
        if (byte_str == null) return -1;
        return byte_str.length ;
    }
    /**
     * Decodes up to the first zero byte, or the whole array if there is none, so padded buffers
     * from the MaxSize converters read back cleanly. A null array throws; an unavailable charset
     * gives null.
     */
    public static String ShiftJisMemoryToUnicode(byte[] byte_tmp) 	{
        String aRTC = null;
        try {
            int Slen = byte_tmp.length;
            for (int i = 0;i < byte_tmp.length;i++){
                if (byte_tmp[i] == 0) { Slen = i;break;}
            }
            String strSjis = new String(byte_tmp,0,Slen, "SJIS");
            aRTC = strSjis;


        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return aRTC;

    }
    /**
     * -1 means no length limit.
     */
    public static byte[] LoadBinarydata(String pathx) {
        return LoadBinarydata(pathx,-1);
    }

    /**
     * Reads at most iMAXleen bytes, or the whole file when it is -1, with one read call into a
     * buffer of that size. Returns null if the file is missing or any error occurs.
     */
    public static byte[] LoadBinarydata(String pathx,int iMAXleen) 	{
        byte []data;
        byte []data2 = null;

        FileInputStream fis = null;
        try {
            String path = pathx;
            File file = new File(path);
            if (!file.exists()) {
                return null;

            }
            long ftlen = file.length();
            if (iMAXleen != -1){
                if (iMAXleen < (int)ftlen){
                    ftlen = iMAXleen;
                    data = new byte[iMAXleen];
                }else{
                    data = new byte[(int)ftlen];
                }
            }else {
                data = new byte[(int) ftlen];
            }
            fis = new FileInputStream(path);

            fis.read(data, 0, (int)ftlen);
            fis.close();
            // Cleared after the normal close so the finally block does not close the stream a
            // second time.
            fis = null;
            data2 = data;


        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Throwable e) {
            // その他の例外は null を返す
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data2;
    }
    /**
     * Masks to 0–255 because Java bytes are signed, then returns true for 0x81–0x9F and 0xE0–0xFC,
     * the Shift_JIS lead-byte ranges. Byte -126 is 0x82 and gives true, while 0xA0–0xDF and
     * 0xFD–0xFF give false.
     */
    public static boolean iskanji1 (byte chp) 		{
        int chpp = (chp & 0xFF);
        if (0xE0 > chpp) {
            return (0x81 <= chpp && chpp <= 0x9F)?(true):(false);
        } else if (chpp > 0xFC) {
            return (0x81 <= chpp && chpp <= 0x9F)?(true):(false);
        }
        return true;
    }
    /**
     * Returns File.renameTo's result, or false on an exception; renameTo reports failure without a
     * reason.
     */
    public static boolean RenameFile(String path1, String path2){
        File file1=new File(path1);
        File file2=new File(path2);

        try{
            return file1.renameTo(file2);

        }catch(Throwable thr){
            return false;

        }
    }


}
