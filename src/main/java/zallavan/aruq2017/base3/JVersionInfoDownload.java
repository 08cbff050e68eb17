/*
 * Downloads a text file of app version entries, saves it, and looks up the entry for one app name.
 * CheckApplyVersion deletes the target file and calls DownLoad. When DownLoad reports success with
 * code 1, it reads the saved lines, decodes them with DecodeOfVersiontext into JApplyVerMode
 * entries, and picks one with GetIsApply. LoadCheck runs the same read, decode and lookup on a
 * file already on disk, without downloading. The download's result reaches the caller only through
 * callbacks.
 */
package zallavan.aruq2017.base3;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

/**
 * バージョンDOWNLOD InfoCheck
 */

public class JVersionInfoDownload {
    // ///////////////////////////////////////////////////////////////////////////
    // 変数
    // ///////////////////////////////////////////////////////////////////////////
    Handler m_handler;

    /**
     * The handler is kept and handed to each JHttpRequest that CheckApplyVersion starts through
     * DownLoad.
     */
    public  JVersionInfoDownload(Handler h) {
        m_handler =h;
    }

    public void CheckApplyVersion(final Activity activity,
                                  String    uri,    // URI
                                  final  String    FileName,    // ファイル名
                                  final  String    AppName,
                                  final JSimpleCallback.JSimpleCallbackObjectKahenInterfaceWx   jsc   // Finsh後の処理
    ){
        try {
            // Any earlier copy of FileName is removed before downloading, so after a failed
            // attempt no older list remains under that name for LoadCheck to read.
            jbase.deleteFile(FileName);
            // The callback's second argument is null when the download did not succeed, when
            // AppName is empty, when the saved file cannot be read or parsed, or when no entry
            // matches AppName.
            DownLoad(activity, m_handler, uri, FileName,
                    Return -> {
                                // Only code 1 from DownLoad means the text was fetched and saved;
                                // cancel (0), access error (-1) and save failure (-2) all end with
                                // a null result. The first argument to CallbackJumpSend is true on
                                // every path.
                                if(Return==1) {
                                    if(AppName.compareTo("")==0){
                                        jsc.CallbackJumpSend(true,null);
                                        return;
                                    }
                                    ArrayList<JApplyVerMode> aa = new ArrayList<>();
                                    ArrayList<String> s1 = new ArrayList<>();
                                    if( jbase.LoadTextFileAlls(FileName,s1) ) {
                                        if (DecodeOfVersiontext(s1, aa) ) {
                                            jsc.CallbackJumpSend(true,
                                                    GetIsApply(aa,AppName));
                                        }else{
                                            Toast    toast =
                                                    Toast.makeText(activity, "version情報解析エラー", Toast.LENGTH_SHORT);
                                            toast.show();
                                            jsc.CallbackJumpSend(true,null);
                                        }
                                    }else{
                                        jsc.CallbackJumpSend(true,null);
                                    }

                                }else{
                                    jsc.CallbackJumpSend(true,null);
                                }
                    });
        }
        catch (Throwable e) {
            // A throw here is logged and jsc is not called. When DownLoad fails to start the
            // request it catches its own error and returns false, and jsc is not called then
            // either.
            AppData.SCH2( e.toString() );
        }
    }
    /**
     * Reads and decodes FileName as it already exists and returns the entry whose name equals
     * AppName. It returns null if the file cannot be read, fails to decode or has no such entry.
     * Unlike CheckApplyVersion, an empty AppName is still looked up.
     */
    public static JApplyVerMode LoadCheck(final  String    FileName,    // ファイル名
                                         final  String    AppName
                                        )
    {
        ArrayList<JApplyVerMode> aa = new ArrayList<>();
        ArrayList<String> s1 = new ArrayList<>();
        if( jbase.LoadTextFileAlls(FileName,s1) ) {
            if (DecodeOfVersiontext(s1, aa) ) {
                return    GetIsApply(aa,AppName);
            }
        }
        return null;
    }
    // ///////////////////////////////////////////////////////////////////////////
    // Download
    // ///////////////////////////////////////////////////////////////////////////
    public boolean DownLoad(final   Activity activity,
                            Handler h,
                            String uri,
                            final String fileName,
                            final JSimpleCallback jc) {
        try {
            // ////////////////////////////////////////////////////////////////////////////////
            // 	TEXT
            // ////////////////////////////////////////////////////////////////////////////////
            JHttpRequest new1 = new JHttpRequest(h);
            // The builder is handed to the request and read inside the completion lambda once the
            // callback reports code 1.
            final StringBuilder s1 = new StringBuilder();
            new1.easyAccess(activity,
                    uri,
                    s1,
                    Return -> {
                            // Codes passed on to jc are 1 after the text is saved, -2 when saving
                            // fails, 0 on cancel, and -1 for any other request result.
                            if (Return == 1) {
                                ArrayList<String> aa = new ArrayList<String>();
                                jbase.ToArray(s1.toString(), aa, null);
                                if (jbase.SaveTextFileAll(fileName, aa)) {
                                    jbase.MediaScan2(activity,fileName);
                                    jc.CallbackJump(1);

                                } else {
                                    jc.CallbackJump(-2);
                                }
                            } else if (Return == 0) {
                                jc.CallbackJump(0);
                                Toast toast = Toast.makeText(activity, "キャンセルしました", Toast.LENGTH_SHORT);
                                toast.show();

                            } else {
                                Toast toast = Toast.makeText(activity, "アクセスエラー", Toast.LENGTH_SHORT);
                                toast.show();
                                jc.CallbackJump(-1);
                            }
                    });
            // True only means the request was started without throwing; the outcome arrives later
            // through jc. False follows a throw during setup, after which jc is never called.
            return true;
        } catch (Throwable e) {
            AppData.SCH2( e.toString());
            Toast    toast = Toast.makeText(activity, e.toString(),    Toast.LENGTH_SHORT);
            toast.show();
        }
        return false;
    }
    /**
     * One decoded entry holding an app name, date text, optional version code and download URL.
     * The constructor sets the first three to empty strings; m_DownloadURL stays null until
     * DecodeOfVersiontext assigns it.
     */
    static public class JApplyVerMode {
        public String m_appName ;
        public String m_DownloadURL ;
        public JApplyVerMode(){
            m_appName ="";
            m_Date ="";
            m_VersionCode ="";
        }
        public String m_Date ;
        public String m_VersionCode ;
    }
    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    // バージョン情報取得
    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    static boolean DecodeOfVersiontext(ArrayList<String> a, ArrayList<JApplyVerMode> appli)  {
        try{
            // Clearing first means appli holds only this call's entries.
            appli.clear();
            // Each line starting with "http" is taken as a download URL, with the app name two
            // lines above it and a date line just above it. For lines "Foo", "D#7" and one
            // starting "http", the entry gets name "Foo", date "D" and version code "7". A date
            // line without "#" leaves the version code empty, and a URL on the first or second
            // line is skipped.
            for(int i=0,j=a.size();i<j;i++){
                if(a.get(i).indexOf("http")==0){
                    int t1=i-2;
                    if( t1>=0 ){
                        JApplyVerMode   new2 = new    JApplyVerMode();
                        new2.m_appName =a.get(t1++);
                        // A date line ending in "#", such as "D#", splits into one element, so
                        // reading index 1 throws. The catch then returns false, with earlier
                        // entries still left in appli.
                        if(a.get(t1).indexOf("#")!=-1){
                            String    sa1[] = a.get(t1).split("#");
                            new2.m_Date =sa1[0];
                            new2.m_VersionCode =sa1[1];
                        }
                        else{
                            new2.m_Date =a.get(t1);
                        }
                        t1++;
                        new2.m_DownloadURL =a.get(t1);
                        appli.add( new2 );
                    }
                }
            }
            return true;
        }	catch(Throwable e){
            AppData.SCH2( e.toString());
        }
        return false;
    }
    // ///////////////////////////////////////////////////////////////////////
    // KeyApplyCheck
    // ///////////////////////////////////////////////////////////////////////
    static public JApplyVerMode GetIsApply(ArrayList<JApplyVerMode> a, String appName){
        // Returns the first entry whose name exactly equals appName (case-sensitive), or null for
        // an empty list or no match.
        for(int i=0,j=a.size();i<j;i++){
            if(a.get(i).m_appName.compareTo(appName)==0){
                return a.get(i);
            }
        }
        return null;
    }

}
