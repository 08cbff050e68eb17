/*
 * Bridges Java to the native library "C_lib" to build device-bound identifiers and to check a
 * license line. CreateSecuNdk resets the shared static state and passes ANDROID_ID and
 * Build.SERIAL to native code. It then computes the running hardware ID, loads hardinfo2_aruq.txt
 * into left and right parts, and decodes androidaruq.sc5 through decodeCheck into m_optionFlagNdk.
 * CreateSecuHardinfo2 and CreateSecuHardinfo2HandRestoration write "runningID-right" text files,
 * and they read m_ndkSecu_HardInfo, so CreateSecuNdk has to run before them. GetUseLimit reads the
 * expiry date that CreateSecuNdk stored.
 */
package zallavan.aruq2022;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.kidoSecu.JSecuCheck;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

public class jniclass {

        /**
         * CreateSecuNdk replaces this with a fresh instance; m_year staying 0 means GetUseLimit
         * reports no limit.
         */
        public static JSecuCheck.SECU2_OUTKOZOO m_optionFlagNdk = new JSecuCheck.SECU2_OUTKOZOO();//ndkゾーン

        public static String m_ndkSecu_HardInfo = ""; //runningID返し sccardかruntimeジェネレータから作られる
        public static String m_ndkSecu_HardInfo16Hex = "";//ビットレベル HD角度1算出用code  m_ndkSecu_HardInfoの元データ
        public static String m_ndkHardInfo2Right = ""; //sccard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算右側（直接端末から読み取ったのではない）16文字
        public static String m_ndkHardInfo2Left = ""; //sdcard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算左側（端末より読み取ったID、m_ndkSecu_HardInfoとの比較値として保持）
        public static int m_ndkHardInfo2DateHour = 0; //Right値を解析年月日を保持 C++で表現年月日時分秒になる 0はエラー
        /**
         * The shown code sets only 0 (reset or failed decode), 1 (license decoded) and 3 (license
         * decoded with an eighth field equal to "debug").
         */
        public static int m_ndkSecu_SecuSyougou = 0;//0:未チェック　1:NDK側でチェック やり方として→。NDKインターフェースがが質問に答えて判断 2:hardinfo2との突き合わせ結果 NGか否か（3:は毎回k0001ZCCで送信ベース）

        /**
         * Returns the written "left-right" text, or "" if anything throws, in which case the
         * fields may be only partly set. The left part is m_ndkSecu_HardInfo, which is still ""
         * unless CreateSecuNdk ran first. A null second file name skips the backup.
         */
        public static String CreateSecuHardinfo2(Context context, String a_writeFullFileName, String a_writeFullFileName2)//hardinfo2 ファイル生成 実ファイル名 a_writeFullFileNameとバックアップ a_writeFullFileName2 引数が無いならバックアップファイルへの書き込みは無し
        {
            String oReturn = "";
            try{
                m_ndkHardInfo2Right = ""; //sccard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算右側（直接端末から読み取ったのではない）16文字
                m_ndkHardInfo2Left = ""; //sdcard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算左側（端末より読み取ったID、m_ndkSecu_HardInfoとの比較値として保持）
                m_ndkHardInfo2DateHour = 0; //Right値を解析年月日を保持 C++で表現年月日時分秒になる 0はエラー
                String rightt = jniclass.makeHardInfo2Right();//C++よりhardinfo2(Right)の内容を作ってもらう
                int a_ymd = HardInfo2GetDateDecode(rightt);
                m_ndkHardInfo2Right = rightt; //sccard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算右側（直接端末から読み取ったのではない）16文字
                m_ndkHardInfo2DateHour = a_ymd; //Right値を解析年月日を保持 C++で表現年月日時分秒になる 0はエラー
                // The file stores the right part rebuilt from its decoded date value, not the raw
                // native string rightt, while m_ndkHardInfo2Right keeps rightt.
                String tempx = jniclass.GetHardInfo2RemakeFromDate(a_ymd);
                String lefttempx = jniclass.m_ndkSecu_HardInfo;
                String a_text = lefttempx + "-" + tempx;
                m_ndkHardInfo2Left = jniclass.m_ndkSecu_HardInfo;
                // The primary file is written and scanned before the backup, so an exception here
                // skips the backup and leaves oReturn as "".
                jbaseFile.SaveTextFileAll(a_writeFullFileName,a_text);
                jbaseFile.MediaScan2(context,a_writeFullFileName);

                if(a_writeFullFileName2 != null)//バックアップ作る場合
                {
                    jbaseFile.SaveTextFileAll(a_writeFullFileName2,a_text);
                    jbaseFile.MediaScan2(context,a_writeFullFileName2);
                }

                oReturn = a_text;
            }
            catch(Throwable th)
            {
                AppData.SCH2(th.toString());
            }
            return oReturn;
        }

        /**
         * Catching Throwable also covers UnsatisfiedLinkError when the static block failed to load
         * the library, in which case the result is "".
         */
        public static String makeHardInfoOf55StringNativeCaller()//エラー無い版
        {
            String oReturn = "";
            try{
                oReturn = makeHardInfoOf55String();
            }
            catch(Throwable th)
            {
                oReturn = "";
            }
            return oReturn;
        }

        private static native String makeHardInfo2Right();

        /**
         * Success and the consistency mismatch both return non-empty text; only err tells them
         * apart. On a mismatch the regenerated string is returned instead of the saved text. On
         * success m_ndkHardInfo2Left stays "", unlike in CreateSecuHardinfo2. Null inptext or err
         * throws inside the try and yields "".
         */
        public static String CreateSecuHardinfo2HandRestoration(Context context, String inptext,String a_savefile, String a_savefile2, StringBuilder err)//hardindo2のリストア処理
        {
            String oReturn = "";
            try{
                m_ndkHardInfo2Left = "";
                m_ndkHardInfo2Right = "";
                m_ndkHardInfo2DateHour = 0;

                // Upper-casing lets lowercase input such as "0a1b" pass the hex check as "0A1B".
                // The later compareTo against the native result is case-sensitive.
                String textup = inptext.toUpperCase();
                if(jbaseMoji.is16SinHexCheck(textup) == false)
                {
                    err.append("文字が半角数字およびA-Fではないエラー");
                    return "";
                }

                int a_ymd = HardInfo2GetDateDecode(textup);
                if(a_ymd == 0)
                {
                    err.append("文字内容整合性エラーF");
                    return "";
                }
                String tempx = GetHardInfo2RemakeFromDate(a_ymd);

                // The input is accepted only if decoding its date and rebuilding from that date
                // reproduces exactly the same text.
                if(textup.compareTo(tempx) == 0)//まず間違いなく正常
                {
                    String a_text1 = m_ndkSecu_HardInfo + "-" + tempx;
                    jbaseFile.SaveTextFileAll(a_savefile,a_text1);
                    jbaseFile.MediaScan2(context,a_savefile);
                    if(a_savefile2 != null)
                    {
                        jbaseFile.SaveTextFileAll(a_savefile2,a_text1);
                        jbaseFile.MediaScan2(context,a_savefile2);
                    }
                    m_ndkHardInfo2Right = textup; //sccard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算右側（直接端末から読み取ったのではない）16文字
                    m_ndkHardInfo2DateHour = a_ymd; //Right値を解析年月日を保持 C++で表現年月日時分秒になる 0はエラー
                    oReturn = a_text1;
                }
                else
                {
                    err.append("文字内容整合性エラー");//ここまでほぼ起きない
                    oReturn = tempx;
                }
            }
            catch(Throwable th)
            {
                AppData.SCH2(th.toString());
            }
            return oReturn;
        }

        private static native String GetHardInfo2RemakeFromDate(int a_ymd);

        private static native int HardInfo2GetDateDecode(String textup);

        private static native String makeHardInfoOf55String();

        /**
         * Returns false when no expiry is set (m_year 0), including after a reset or a failed
         * decode. Otherwise it fills the optional out-parameter with the limit day at
         * 23:59:59.000, the last second of that day, and returns true.
         */
        public static boolean GetUseLimit(SYSTEMTIME a_SYSTEMTIME)
        {
            if(m_optionFlagNdk.m_year == 0)
            {
                return false;//エラー無し制限なし
            }
            if(a_SYSTEMTIME != null)
            {
                a_SYSTEMTIME.wYear = (short) m_optionFlagNdk.m_year;
                a_SYSTEMTIME.wMonth = (short) m_optionFlagNdk.m_month;
                a_SYSTEMTIME.wDay = (short) m_optionFlagNdk.m_day;
                a_SYSTEMTIME.wHour = (short) 23;
                a_SYSTEMTIME.wMinute = (short) 59;
                a_SYSTEMTIME.wSecond = (short) 59;
                a_SYSTEMTIME.wMilliseconds = (short) 0;
            }
            return true;
        }

        /**
         * Load failures are swallowed so the class still initialises. Each native call then
         * throws, and the callers' catch blocks absorb that.
         */
        static
        {
            try {
                System.loadLibrary("C_lib");
            } catch (Throwable e) {
            }
        }

        //jnitest
        static int m_Debug = 0;//デバッグしたいときなどbenativemethod以外のjniを含めたdebug
        public native int addVals2(int x, int y);

        public static native int addVals(int x, int y,String aru1);

        public static native long JavaMemToNdkMemBackVecLay(int a_array_num_vector_kb,byte[] inarray,int a_sizechk);//bit版はnizero先にArray
        public static native int NdkMemToJavaMemBackVecLay(int a_array_num_vector_kb,byte[] outarray,int a_sizechk); //仮bit版（jbaseFileなどへ）

        public static native long NdkMemFreeBackVecLay(int a_array_num_vector_kb);//NdkMemFreeBackVecLay or AllFree

        public static native void GetXYFromIdokeidTest(double a_x, double a_y,byte[] outarray); //地球世界測地系(JGD2000)より　第1、第2象限（南北200kmに一つ線を引く事が出来るような感じで切り取った世界）のXだけYだけの座標 outarayの0,1番目にx,yが0-999で入る

        public static native long MallocTest(int a_size);//メモリ使わない時malloc&MallocFreeまたはfree関数メモリ残っているとこわれる まとめプール返しなどに

        public static native long MallocFree();
        public static native long MallocAllSizeMainSide();

        /**
         * The result is whatever the native addVals returns for these fixed arguments; nothing
         * here interprets it.
         */
        public static int GetCpuBit()
        {
            return addVals(0, 2, "123");
        }

        /**
         * Any Throwable is only logged, leaving the fields at whatever stage they reached. The
         * order of steps is: reset the state, read the license line, hand the IDs to native,
         * compute the hardware info, parse hardinfo2, then decode the license.
         */
        public static void CreateSecuNdk(Context a_context,StringBuilder err)//暗号ID系作成
        {
            try {
                //クリア*********************
                jniclass.m_optionFlagNdk = new JSecuCheck.SECU2_OUTKOZOO();
                jniclass.m_ndkSecu_HardInfo = "";
                jniclass.m_ndkSecu_SecuSyougou = 0;

                //暗号System sc5ファイル・・・****************************************
                String secu = "";

                ArrayList<String> list = new ArrayList<String>();
                jbaseFile.LoadTextFileAlls2(jbase.CheckSDCard() + "androidaruq.sc5", list);//sc5
                if(list.size() > 0){
                    // Keeps only the text before the first "//". A line starting with "//" yields
                    // "" and is treated as having no license file.
                    secu = list.get(0).split("//")[0];
                }

                jniclass.SetAndroidID_CPP(Settings.Secure.getString(a_context.getContentResolver(), Settings.Secure.ANDROID_ID),Build.SERIAL);
                long ndkHex16Adoro = jniclass.makeHardInfoOf55StringPase1();//64bit
                // %08X pads to at least eight uppercase hex digits and can grow to sixteen for a
                // long; for example 255 becomes "000000FF".
                jniclass.m_ndkSecu_HardInfo16Hex = String.format("%08X",ndkHex16Adoro);

                jniclass.m_ndkSecu_HardInfo = jniclass.makeHardInfoOf55String();

                int a_ymd = 0;
                String tempx = jbaseFile.LoadTextFileAlls2Single(jbase.CheckSDCard() + "hardinfo2_aruq.txt").trim();
                jniclass.m_ndkHardInfo2DateHour = 0; //Right値を解析年月日を保持 C++で表現年月日時分秒になる 0はエラー
                jniclass.m_ndkHardInfo2Right = ""; //sccard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算右側（直接端末から読み取ったのではない）16文字
                jniclass.m_ndkHardInfo2Left = ""; //sdcard (or その辺のバックアップ)から読み込んだhardinfo2_aruqの引き算左側（端末より読み取ったID、m_ndkSecu_HardInfoとの比較値として保持）

                if(tempx.compareTo("") == 0) {
                    m_Debug ++;//無しの場合とエラーの場合違和感を作らせたい
                }
                else //読み込みヨシ
                {
                    // Splits at the first dash, so "AB-CD-EF" gives left "AB" and right "CD-EF".
                    int sepPos = tempx.indexOf("-");
                    if(sepPos != -1){
                        jniclass.m_ndkHardInfo2Right = tempx.substring(sepPos + 1);//とりあえずそのまま入れようか

                            a_ymd = jniclass.HardInfo2GetDateDecode(jniclass.m_ndkHardInfo2Right);
                            jniclass.m_ndkHardInfo2DateHour = a_ymd; //Right値を解析年月日を保持 C++で表現年月日時分秒になる 0はエラー
                            if (jniclass.m_ndkHardInfo2DateHour == 0) {
                                err.append("[hardinfo2_aruq.txt]right" + "チェックエラー");
                                // Only the right part is cleared on a decode failure; the left
                                // part below is still stored and compared.
                                jniclass.m_ndkHardInfo2Right = "";//エラーのものは突っ込まない Rightのルールはこのクラス内のルール),つまりutil(javaクラス）からのだと非破壊性チェックのみで正当生不明なので
                                AppData.SCH2DT("[hardinfo2_aruq.txt]right" + "チェックエラー");
                            }

                            jniclass.m_ndkHardInfo2Left = tempx.substring(0, sepPos);
                            // A mismatch between the stored and running ID is only logged; it does
                            // not change m_ndkSecu_SecuSyougou.
                            if (jniclass.m_ndkHardInfo2Left.compareTo(jniclass.m_ndkSecu_HardInfo) != 0) {
                                AppData.SCH2NoToast("[hardinfo2_aruq.txt]と稼働中IDの相違検出 *" + String.format("hdinf2[%s],runing[%s]", jniclass.m_ndkHardInfo2Left, jniclass.m_ndkSecu_HardInfo));
                            }
                    }
                    else{
                        err.append("[hardinfo2_aruq.txt]文字数エラー");
                        AppData.SCH2DT("[hardinfo2_aruq.txt]文字数エラー");
                    }
                }

                if(secu.compareTo("") == 0){
                    AppData.SCH2DT("ndk_secucheck:not secu5 file("+m_ndkSecu_HardInfo+")");
                }else{
                    String secukaiki = jniclass.decodeCheck(secu);
                    // The decoded text must begin with "success". The comma-separated fields are:
                    // index 1 the ID, indexes 2 to 4 year, month and day, indexes 5 and 6 options,
                    // and an optional index 7.
                    if(secukaiki.indexOf("success") !=0){
                        AppData.SCH2DT("ndk_secucheck:error("+m_ndkSecu_HardInfo+")#"+secukaiki);
                    }else{
                        String [] aSecuStr = secukaiki.split("\\,");
                        // A missing field or a non-numeric field throws into the outer catch after
                        // earlier fields were already stored. m_ndkSecu_SecuSyougou then stays 0,
                        // because it is set only after every parse succeeds.
                        m_optionFlagNdk.m_secu_ID = Long.parseLong(aSecuStr[1]);
                        m_optionFlagNdk.m_year = Integer.parseInt(aSecuStr[2]);
                        m_optionFlagNdk.m_month = Integer.parseInt(aSecuStr[3]);
                        m_optionFlagNdk.m_day = Integer.parseInt(aSecuStr[4]);
                        m_optionFlagNdk.m_op1 = Integer.parseInt(aSecuStr[5]);
                        m_optionFlagNdk.m_op2 = Integer.parseInt(aSecuStr[6]);//どうしよか決まってないけど利用支社ID
                        AppData.SCH2DT("ndk_secucheck:success("+m_ndkSecu_HardInfo+")");
                        m_ndkSecu_SecuSyougou = 1;
                        if(aSecuStr.length >= 8){
                            if(aSecuStr[7].compareTo("debug") == 0){
                                m_ndkSecu_SecuSyougou = 3;//MyLog使用可
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
            }
        }
        
        public static void CreateSecuNdk000(Context a_context)//000仕様
        {
        }
        
        private static native int SetAndroidIDnative (String androidid,String stroids);

        /**
         * Left-pads the Android ID with zeros to 16 characters, so "1a2b" becomes
         * "0000000000001a2b". An ID longer than 16 characters is kept as is, because the loop
         * count goes negative. The serial becomes "fe" when empty and "ff" when
         * jbase.ChechHexString rejects it; otherwise it is padded the same way. A null argument
         * throws before the try and reaches the caller's catch.
         */
        private static void SetAndroidID_CPP(String a_androidid,String a_stroids)//仮版 androididを0落ちなし16文字両端詰込 stroidsを仕様によって無印(Build.SERIAL) or 16文字未満or16文字hex
        {
            String a = a_androidid.length() + "";
            int muds = 16 - a_androidid.length();
            int ai = 0;
            a = "";
            for(ai=0;ai<muds;ai++){
                a = a + "0";
            }
            a_androidid = a + a_androidid;

            String stros = "";
            if(a_stroids.compareTo("") == 0){
                stros = "fe";
            }else {
                if(jbase.ChechHexString(a_stroids) == false){
                    stros = "ff";
                }else{
                    a = a_stroids.length() + "";
                    muds = 16 - a_stroids.length();
                    ai = 0;
                    a = "";
                    for(ai=0;ai<muds;ai++){
                        a = a + "0";
                    }
                    stros = a + a_stroids;
                }
            }


            try {
                // The native return code is ignored, and any Throwable from the call is discarded.
                int a_ret = SetAndroidIDnative(a_androidid, stros);
            } catch (Throwable e) {
                e.toString();
            }
        }


        /**
         * Its output is parsed by CreateSecuNdk as comma-separated fields that begin with
         * "success".
         */
        public static native String decodeCheck(String a_secuOpitonString);

        private static native String getCodeString(String a_androidID,String a_stroids);//androidID:通常依存しないhashMapに,stroids:シリアノNoとか

        private static native long makeHardInfoOf55StringPase1();
}
