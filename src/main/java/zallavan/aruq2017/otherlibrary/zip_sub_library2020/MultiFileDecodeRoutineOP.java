/*
 * Unpacks a list of archives from one source folder into one destination folder, one after
 * another, and reports one result through a callback. UnZiptoMakeFolder walks the name list by
 * index. Each step goes through kobetsuProcessUnzipBunki, which passes over null and non-.zip
 * names, and then kobetsuProcessUnzipBunkiExec, which probes the archive with OpenFrontZipCheck
 * before running ZipDecord2019 under a progress dialog. Results are codes: 1 for success, 0 for
 * cancel and -1 for error. The next archive starts only from the callback of the previous one, so
 * archives never overlap, and all steps share the paths and decoder choice kept in fields.
 */
package zallavan.aruq2017.otherlibrary.zip_sub_library2020;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.JCallbackResultError;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.otherlibrary.ZipDecoder;
import zallavan.aruq2017.otherlibrary.ZipDecoder2023;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;
import selleNo.bearuqdb.JFileSearch;

import java.io.File;
import java.util.ArrayList;

public class MultiFileDecodeRoutineOP {
    /**
     * Created when the class is first loaded, so it is bound to that thread's Looper; dialog text
     * and final callbacks of the unpack are posted through it.
     */
    static Handler m_handelr = new Handler();

    ActAndAruqActivity pappPointa = null;
    public String m_srcPath = "";
    public String m_destPath = "";
    /**
     * ZipDecord2019 sets this to true on API level 29 and above and never resets it, so once it is
     * set every later archive in this object is unpacked with unzip2023.
     */
    public boolean   m_2023_decordec_version =false;
    private ArrayList<String> m_rasArNames=null;
    /**
     * Holds the output path for each archive at the same index as m_rasArNames; entries stay ""
     * for names that were passed over.
     */
    private ArrayList<String> m_rasArNamesOutpathKakutei =null;

    /**
     * Returns 0 at once, and the real outcome arrives later through modori: 1 with the output path
     * list, 0 on cancel, or -1 with the failing archive's name in brackets put first in the
     * message list. The list must hold at least one name, since index 0 is read without a check.
     */
    public int UnZiptoMakeFolder(ActAndAruqActivity pointa, String a_srcfullpath
        , String a_destfullpathB, ArrayList<String> rasArNames,  ArrayList<String> eMsgLst
    , JCallbackResultError.JCallbackResultErrorByOb modori)
    {
        m_srcPath=a_srcfullpath;
        m_destPath=a_destfullpathB;
        pappPointa=pointa;
        m_rasArNames=rasArNames;
        // Pre-filled with one "" per name, so set() works at any index as results come in.
        m_rasArNamesOutpathKakutei=new ArrayList<>();
        final int c =m_rasArNames.size();
        for(int ix=0;ix<c;ix++)
        {
            m_rasArNamesOutpathKakutei.add("");
        }

        // Step counter shared by every step: the same callback object is reused for each archive,
        // so this counter tells it which name and slot the current result belongs to.
        final JInteger zokkou_cnt=new JInteger();
        final ArrayList<String> rasArNames2=rasArNames;
        kobetsuProcessUnzipBunki(0, eMsgLst
                , new JCallbackResultError.JCallbackResultErrorByOb() {
            @Override
            public void CallbackJump(int kekka, Object ob, ArrayList<String> eMsgLstsub) {
                if(kekka==0)
                {
                    //キャンセル
                    modori.CallbackJump(0,"", eMsgLstsub);
                    return;
                }
                else if(kekka==-1)
                {
                    //error
                    eMsgLstsub.add(0, "["+rasArNames2.get(zokkou_cnt.GetValue())+"]");

                    modori.CallbackJump(-1,"", eMsgLstsub);
                    return;
                }
                int t =kekka;
                if(t==1)
                {
                    String outpath=(String)ob;
                    m_rasArNamesOutpathKakutei.set(zokkou_cnt.GetValue(),outpath);
                    // Example with three names: after the third success the counter reaches 3,
                    // which equals c, and the collected paths are returned; before that the next
                    // index is started.
                    zokkou_cnt.SetValue(zokkou_cnt.GetValue()+1);
                    if(zokkou_cnt.GetValue()==c)
                    {
                        modori.CallbackJump(1, m_rasArNamesOutpathKakutei, eMsgLstsub);
                        return;
                    }
                    else
                    {

                        // Passing this keeps the counter and the final modori shared across the
                        // whole chain.
                        kobetsuProcessUnzipBunki(zokkou_cnt.GetValue(), eMsgLstsub , this);
                        return;
                    }
                }
            }
        });

        return 0;
}
    //=======================================================================
    //個別
    //=======================================================================

    private void kobetsuProcessUnzipBunki(final int ix ,final ArrayList<String> eMsgLst
       , final JCallbackResultError.JCallbackResultErrorByOb modori )
    {
        // ix is always below the list size here, because the caller stops when the counter reaches
        // the size.
        String A_arname =m_rasArNames.get(ix);
        if(A_arname==null)
        {
            //ファイル名がnull
            modori.CallbackJump(1,"",eMsgLst);
            return;
        }

        //拡張子
        String si2= jbase.FileCutter3(A_arname,jbase.FCCUT3_EXTONLY);
        // Only names with a .zip extension (any case) are processed. Other names are passed over
        // like a null name, so the sequence goes on.
        if(si2.compareToIgnoreCase(".zip")==0)
        {
            //zip
            kobetsuProcessUnzipBunkiExec(A_arname,eMsgLst,modori);
        }
        else
        {
            modori.CallbackJump(1,"",eMsgLst);
        }
    }

    //zip解凍　個別
    private void kobetsuProcessUnzipBunkiExec( final String A_arname,ArrayList<String> eMsgLst
       , final JCallbackResultError.JCallbackResultErrorByOb modori )
    {

        // OpenFrontZipCheck fills these: string_ref with an error message, and outpath_ref with
        // the output location reported by the probe, which is what the caller receives on success.
        StringBuilder string_ref = new StringBuilder();
        StringBuilder outpath_ref = new StringBuilder();
        int checkResult=OpenFrontZipCheck(pappPointa, A_arname,string_ref ,outpath_ref);
        if(checkResult==-1)
        {
            eMsgLst.add(string_ref.toString());
            modori.CallbackJump(-1,"",eMsgLst);
            return;
        }

        // The eMsgLstSub handed back here is the same list as eMsgLst, because ZipDecord2019
        // passes back the list it was given.
        ZipDecord2019(pappPointa, A_arname , eMsgLst,(kekka2,eMsgLstSub)->
            {
            if(kekka2==-1)
            {
                //error
                eMsgLst.add(A_arname+"のzip解凍失敗");
                // Joins the collected messages into one line, which is then added to the same list
                // it was built from.
                String z=jbase3.ArrayKetugou(eMsgLstSub,1);
                eMsgLst.add(z);

                modori.CallbackJump(-1,"",eMsgLst);
                return;
            }
            if(kekka2==0)
            {
                eMsgLst.add(A_arname+"キャンセルしました");
                modori.CallbackJump(0,"",eMsgLst);
                return;
            }

            // On success this reports the path found by the pre-check, not one from the decoder.
            modori.CallbackJump(1,outpath_ref.toString(),eMsgLst);
            }
        );
    }
    /**
     * Probes the archive before unpacking. It returns 1 when the archive can be read and holds
     * entries, and otherwise -1 with a message naming the file. Any exception is logged and gives
     * -1 with string_ref left empty. The path is built by plain concatenation, so m_srcPath must
     * end with a separator.
     */
    private int OpenFrontZipCheck(Activity pointa, String a_zipfname,StringBuilder string_ref ,StringBuilder outpath_ref)
    {
        try {
            StringBuilder errorstringcomment=new StringBuilder();
            int _su =ZipDecoder.unzipMainSThreadfSupport2(
                m_srcPath +a_zipfname ,errorstringcomment,outpath_ref);

            String so3= jbase.FileCutter3(a_zipfname,jbase.FCCUT3_FILEEXT);


            // A non-empty error text from the probe is checked before the count.
            if(errorstringcomment.toString().compareTo("")!=0)
            {
                string_ref.append(String.format("[%s]構造の把握に失敗しました",so3));
                return -1;
            }
            // A count of zero means there is nothing to unpack, and this is reported as an error
            // too.
            if(_su==0)
            {
                string_ref.append(String.format("[%s]にファイルはありません",so3));
                return -1;
            }
            return 1;
        }catch (Throwable e){
            AppData.SCH2(e.toString());
            return  -1;
        }
    }

    public void ZipDecord2019(
         final Activity  pointa
    , final  String  a_zipname
    ,final  ArrayList<String>  ayGaibuCopyerrMessage
    , final JCallbackResultError  modori
    )
    {
        // The dialog carries the cancel flag that is handed to the decoder, which is how the user
        // can stop the unpack.
        final JProgressDialog3 progress=new JProgressDialog3(pointa);

        progress.initialStart("zipファイル解凍", "お待ちください", true,new Runnable(){
            @Override
            public void run()
            {

                try {
                    ZipDecoder2023 decor=new ZipDecoder2023();
                    // Chooses the decoder: API level 29 and above switches to unzip2023, and
                    // otherwise the field keeps its current value.
                    if(Build.VERSION.SDK_INT>=29)
                    {
                           m_2023_decordec_version =true;
                    }
                    decor.m_srcfullpath=m_srcPath;
                    decor.m_destfullpathB=m_destPath;
                    decor.m_zipfname=a_zipname;

                    // Mode 1 messages carry a zero-based item index; for example, index 0 of 5 is
                    // shown as "(1 / 5)".
                    JProgressDialog3.ProgressIOstructCallback callbackCounter=new JProgressDialog3.ProgressIOstructCallback()
                    {
                        public void ProgressIOstructCallbackMessage(JProgressDialog3.ProgressIOstruct msg)
                        {
                            if(msg.m_mode==1) {
                                try {
                                    final String sss = String.format("お待ちください(%d / %d)", msg.m_nowProcessingCnt + 1 , msg.m_count);
                                    m_handelr.post(() ->progress.setMessage(sss)  );
                                }catch (Throwable e){
                                    AppData.SCH2(e.toString());
                                }
                            }
                       }
                    };
                    // The newer decoder reports ready-made text, which is shown as it is.
                    JSimpleCallback.JSimpleCallbackString callback2023=new JSimpleCallback.JSimpleCallbackString()
                    {
                        public void CallbackJump(final String str)
                        {
                            m_handelr.post(() -> progress.setMessage(str));
                        }
                    };

                    decor.SetCallback2019( callbackCounter);
                    decor.SetCallback2023( callback2023 );


                    // The result code is passed to modori unchanged; 0 means cancelled and also
                    // triggers the folder removal below.
                    StringBuilder errorString=new StringBuilder();
                    final  int result=( m_2023_decordec_version==false
                                    ? decor.unzip2019(errorString,progress.m_cancel_flag)
                                    : decor.unzip2023(errorString,progress.m_cancel_flag)
                                                                    );

                    // The dialog is dismissed before the result is handled through the handler.
                    progress.dismiss();
                    m_handelr.post(() ->{
                        try {
                            // The decoder's error text is added even when it is empty.
                            ayGaibuCopyerrMessage.add(errorString.toString());
                            if (result == 0) {
                                //キャンセル時は展開先フォルダを削除
                                String Ora_fn = jbase.FileCutter3(m_destPath + a_zipname ,jbase.FCCUT3_CUTEXT);
                                // On cancel, the partly filled output folder named after the
                                // archive inside m_destPath is deleted, so no half-unpacked tree
                                // is left behind.
                                File Old_f=new File(Ora_fn);
                                JFileSearch.DrectryDelete(Old_f,false);
                            }
                            modori.CallbackJump(result,ayGaibuCopyerrMessage);

                        }
                        catch (Throwable e){
                            AppData.SCH2(e.toString());
                            // A failure while cleaning up or reporting is turned into -1 for the
                            // caller.
                            modori.CallbackJump(-1,ayGaibuCopyerrMessage);
                        }
                    });

                }
                catch (Throwable e){
                    AppData.SCH2(e.toString());
                }
            }
        });

    }
}
