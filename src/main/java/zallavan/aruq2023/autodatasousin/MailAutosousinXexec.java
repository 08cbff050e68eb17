/*
 * Collects position, emergency and photo reports as AutosousinZOneData records, keeps them in a
 * per-day CSV log, and sends the unsent ones either as SMTP mail or as files copied to shared
 * folders. Two timing objects, position at index 0 and photo at index 1, decide when a GPS fix
 * becomes a record; a photo record is only queued once the camera callback supplies its image
 * path. Each record's m_sousinFlag moves from 0 (unsent) to 1 (in flight) to 2 (done), and falls
 * back to 0 on failure, timeout or reload. Every send path runs on a worker thread behind a shared
 * ProgressDialog, and a showing dialog makes new send requests retry later. Link loads and trims
 * the log before the timers start; queue changes are saved and then trigger a send.
 */
package zallavan.aruq2023.autodatasousin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.sendmail.MailSousinEngineSZ;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.base3.smallpac.jbaseNetwork;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2023.samba.SambaAccessCopy;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JMapStringToString;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JInteger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailAutosousinXexec {

    /**
     * Activity used for the progress dialog, the files directory, the camera call, the network
     * check and the send engine; SousinExecThreadControl builds its dialog from it, so it must be
     * set before the first send.
     */
    public ActAndAruqActivity m_pappPointa = null;

    /**
     * Index 0 holds the position timing object and index 1 the photo timing object; the code casts
     * index 1 to AutosousinSatueiInfo for CameraCall and m_LastGpsInfo, so the order must not
     * change.
     */
    AutosousininfoBase[] m_AutoSousinSystem = new AutosousininfoBase[2];
    // Shared with the send thread: each call locks the list, and walks, reloads and saves hold its lock.
    List<AutosousinZOneData> m_AutosousinXexecModule = Collections.synchronizedList(new ArrayList<AutosousinZOneData>());

    /**
     * Counts calls to GmailSousinIntentStart2020; nothing shown here reads it.
     */
    int sousinnsuu_Test = 0;

    public MailAutosousinXexec(){

        m_AutoSousinSystem[0] = new AutosousinPositionInfo();
        m_AutoSousinSystem[1] = new AutosousinSatueiInfo();

    }

    /**
     * Reloads today's log, drops records not made today, then links both timing objects and
     * refreshes the manual-send button. The reload must come first, because it clears the list
     * before filling it.
     */
    public void Link(){

        this.loadLog();

        SYSTEMTIME w_time = SYSTEMTIME.GetLocalTime();

        // The walk runs from the last index down to 0, so removing an entry only shifts entries
        // that have already been checked. The year, month and day are compared separately, so a
        // record made at 23:59 on the previous day is dropped even though it is one minute old.
        synchronized (m_AutosousinXexecModule) {
            for(int w_lp = (this.m_AutosousinXexecModule.size()-1); w_lp != -1; w_lp--){

                SYSTEMTIME w_time2 = SYSTEMTIME.FileTimeToSystemTime(this.m_AutosousinXexecModule.get(w_lp).m_dataMakeDatetime);

                if(   w_time2.wYear != w_time.wYear
                    || w_time2.wMonth != w_time.wMonth
                    || w_time2.wDay != w_time.wDay
                ){

                    this.m_AutosousinXexecModule.remove(w_lp);

                }

            }
        }

        // Each timing object is linked only after the queue is settled; SetButtonText then shows
        // the count of records still at flag 0.
        this.m_AutoSousinSystem[0].Link();

        this.m_AutoSousinSystem[1].Link();

        this.SetButtonText();
    }

    /**
     * Takes the final record from each timing object when it unlinks. A position record is queued,
     * saved and sent at once. A photo record waits for CameraCall and is only queued if its
     * callback fires with the image path.
     */
    public void UnLink(){

        try {

            final AutosousinZOneData w_server = m_AutoSousinSystem[0].UnLinkToData();

            final AutosousinZOneData w_gazou = m_AutoSousinSystem[1].UnLinkToData();

            // A null result means that timing object had nothing to hand over, and that kind is
            // skipped.
            if(w_server != null){

                this.m_AutosousinXexecModule.add(w_server);

                this.saveLog();

                SousinExecThreadControl("位置");

            }

            if(w_gazou != null){

                // CAMERA_CALL起動
                ((AutosousinSatueiInfo)(this.m_AutoSousinSystem[1])).CameraCall(this.m_pappPointa
                        , new JSimpleCallback.JSimpleCallbackString() {

                        @Override
                        public void CallbackJump(String w_str) {

                            // The image path from the camera is stored in m_TempFile; a non-empty
                            // m_TempFile is what later routes the record through the attachment or
                            // photo-copy branch instead of the text branch.
                            final AutosousinZOneData w_gazou2 = w_gazou;

                            w_gazou2.m_TempFile = w_str;

                            MailAutosousinXexec.this.m_AutosousinXexecModule.add(w_gazou2);

                            MailAutosousinXexec.this.saveLog();

                            SousinExecThreadControl("写真");

                        }
                    }
                );

            }

        } catch (final Throwable e) {

            // Any failure, including in CameraCall, is only reported through AppData.SCH2. Records
            // queued before the failure stay in the list.
            AppData.SCH2(e.toString());

        }

        // A shared static counter of UnLink calls; nothing in this class reads it.
        m_Debug++;
    }

    /**
     * Queues an emergency report, or its cancellation when p_TorikeshiFlag is true, then saves and
     * starts a send labelled with the record's contents text. Both send paths check that text for
     * a leading "緊急取り消し" or "緊急".
     */
    public void sousinAddDataOfKinkyuu(boolean p_TorikeshiFlag){

        AutosousinZOneData w_addObj = null;

        if(p_TorikeshiFlag){

            w_addObj = new AutosousinZOneData();

            // The cancellation record has no GPS data or file name; its PDA number comes from the
            // pm_propaTargetPDA setting. Its XY text is therefore expected to split into fewer
            // than two fields, which the shared-folder path writes as 0,0.
            w_addObj = AutosousinZOneData.SetSousinStruct(
                      null                                                            // p_GpsSokuiResult2 p_GpsResults
                    , null
                    , ""                                                              // p_Filename
                    , ""
                    , AppData.m_Configsys.GetPropInt("pm_propaTargetPDA")             // p_pdaNum
                    , "緊急取り消し"                                                    // p_ContentsString
            );

        }else{

            // This is the static copy made by the last sousinAddData call. If no fix has arrived
            // since the class was loaded it is null, and nothing is queued or sent.
            w_addObj = GetKinkyuuData();
            if(w_addObj == null){
                return;
            }

            // The held instance itself is labelled and queued, not a copy of it.
            w_addObj.m_ContentsString = "緊急";

        }

        this.m_AutosousinXexecModule.add(w_addObj);

        this.saveLog();

        // Set before the send starts and never cleared here; GetFlagOf_ExecuteRuned_Kinkyuu_
        // reports it.
        m_ExecuteRuned_Kinkyuu_ = true;
        SousinExecThreadControl(w_addObj.m_ContentsString);

    }

    /**
     * Static, so the latest fix is shared by every instance and survives a new
     * MailAutosousinXexec. It is replaced by a deep copy on each sousinAddData call.
     */
    static AutosousinZOneData m_HoldOfKinkyuTuhoLastData;
    public AutosousinZOneData GetKinkyuuData(){ return m_HoldOfKinkyuTuhoLastData; }

    static boolean m_ExecuteRuned_Kinkyuu_;
    public boolean GetFlagOf_ExecuteRuned_Kinkyuu_(){ return m_ExecuteRuned_Kinkyuu_; }

    /**
     * Called for each GPS fix. It stores the fix as the "last" record in both timing objects and
     * in the emergency holder. It then asks each timing object whether a record is due now:
     * position records are queued directly, and photo records go through the camera first.
     */
    public void sousinAddData(
            final GpsSokuiResult2 p_GpsResults
            , final JDPointZ      p_Tl_xy
            , final String        p_Filename
            , final String        p_TimeStamp
            , final int           p_pdaNum
    ){

        boolean                  w_Flag1;
        AutosousinZOneData       w_data;

        try {

            w_data = AutosousinZOneData.SetSousinStruct(
                    p_GpsResults
                    , p_Tl_xy
                    , p_Filename
                    , p_TimeStamp
                    , p_pdaNum
                    , ""
            );

            // Both timing objects get the same instance as their last record; the later deep
            // copies keep the emergency holder and photo GPS apart from it.
            this.m_AutoSousinSystem[0].SetLastUnlinkStruct(w_data);
            this.m_AutoSousinSystem[1].SetLastUnlinkStruct(w_data);

            // ＃緊急の通報（最後のデータ）
            m_HoldOfKinkyuTuhoLastData = (AutosousinZOneData) cmCopyUtil.deepCopy(w_data);

            // 写真ＧＰＳのデータ
            ((AutosousinSatueiInfo)(this.m_AutoSousinSystem[1])).
                    m_LastGpsInfo =
                    (p_GpsResults != null) ?
                            (GpsSokuiResult2)cmCopyUtil.deepCopy(p_GpsResults)
                            : null;

            w_Flag1 = false;

            // Before a timing object is initialised, isInitSousinTmingToData decides whether a
            // record is due; after that, isTimingToData does. Either returns null when nothing is
            // due.
            if(this.m_AutoSousinSystem[0].isInit()){

                AutosousinZOneData w_data2 = this.m_AutoSousinSystem[0].isInitSousinTmingToData(w_data);
                if(w_data2 !=null){

                    w_Flag1 = true;
                    this.m_AutosousinXexecModule.add(w_data2);

                }

            }else{

                AutosousinZOneData w_data2 = this.m_AutoSousinSystem[0].isTimingToData(w_data);
                if(w_data2 !=null){

                    w_Flag1 = true;
                    this.m_AutosousinXexecModule.add(w_data2);
                }

            }

            // The log is saved and a send is started only when a position record was actually
            // queued, so fixes that produce no record cause no file write.
            if(w_Flag1){

                this.saveLog();

                SousinExecThreadControl("位置");

            }

            AutosousinZOneData w_data3 = null;

            if(this.m_AutoSousinSystem[1].isInit()){

                AutosousinZOneData w_data2 = this.m_AutoSousinSystem[1].isInitSousinTmingToData(w_data);
                if(w_data2 !=null){

                    w_data3 = w_data2;

                }


            }else{

                AutosousinZOneData w_data2 = this.m_AutoSousinSystem[1].isTimingToData(w_data);
                if(w_data2 !=null){

                    w_data3 = w_data2;

                }

            }

            // At most one photo record per fix; it is queued in the camera callback, so it stays
            // out of the list if the camera never returns a path.
            if(w_data3 != null){

                // CAMERA_CALL起動

                final AutosousinZOneData w_data4 = w_data3;

                ((AutosousinSatueiInfo)(this.m_AutoSousinSystem[1])).CameraCall(this.m_pappPointa,

                        new JSimpleCallback.JSimpleCallbackString() {

                            @Override
                            public void CallbackJump(String w_str) {

                                w_data4.m_TempFile = w_str;

                                MailAutosousinXexec.this.m_AutosousinXexecModule.add(w_data4);

                                MailAutosousinXexec.this.saveLog();

                                SousinExecThreadControl("写真");
                            }
                        }
                );



            }

        } catch (final Throwable e) {  AppData.SCH2(e.toString());  }

    }

    /**
     * The single pending retry. Each new call removes the previous one, so at most one delayed
     * retry is outstanding at a time, carrying the most recent mode text.
     */
    Runnable m_Hold_retryRunnable = null;
    /**
     * Created once and reused. While it is showing, a send is in progress and
     * SousinExecThreadControl defers instead of starting a second worker.
     */
    ProgressDialog m_wait = null;

    /**
     * Entry point for every send. While a send is running it reschedules itself 3000 ms later;
     * otherwise it builds a label and picks the transport from "情報通知転送モード2023": 0 means mail, and
     * any other value means shared-folder copy.
     */
    public void SousinExecThreadControl(final String p_mode){


        if(m_wait == null){
            m_wait = new ProgressDialog(m_pappPointa);
        }

        // Removing the earlier retry first means that repeated requests during one long send
        // collapse into one retry instead of stacking up.
        if(m_Hold_retryRunnable != null){
            ActAndAruqActivity.m_handler.removeCallbacks(m_Hold_retryRunnable);
        }


        if(m_wait.isShowing() == true){

            // 送信中なので3秒後に再試行
            Runnable w_retry = new Runnable2(new String(p_mode)) {
                @Override
                public void run() {

                    // The mode text rides in Runnable2's m_HolderObject and is passed back into
                    // this same method, so the busy check runs again on each retry.
                    String w_mode = (String)this.m_HolderObject;

                    MailAutosousinXexec.this.SousinExecThreadControl(w_mode);

                }
            };

            ActAndAruqActivity.m_handler.postDelayed(w_retry, 3000);

            m_Hold_retryRunnable = w_retry;

            return;
        }

        SYSTEMTIME sys = SYSTEMTIME.GetLocalTime();
        // For example, mode "位置" at 09:05:07 gives "[位置]09:05 '07"; this label only appears in the
        // dialog title.
        String w_str =  String.format("[%s]%02d:%02d '%02d", p_mode, sys.wHour, sys.wMinute, sys.wSecond);

        if(AppData.m_Configsys.GetPropInt("情報通知転送モード2023") == 0){

            SousinExec2b(w_str);

        }else{

            SousinExec2sambaXXX(w_str);

        }

    }

    /**
     * Number of records the mail path confirmed as sent in the current run; it is reset at the
     * start of each run and shown in the summary.
     */
    int m_sousinMessageMlCount__ = 0;

    /**
     * Mail transport. It shows the busy dialog, and 1100 ms later starts a worker thread. The
     * worker sends each record at flag 0 in order and waits for each one to resolve before moving
     * on. It stops at the first error or timeout, posts a summary to the handler thread and
     * dismisses the dialog.
     */
    private
    void SousinExec2b(final String p_str){

        // Set only when a wait times out. Any callback that arrives after that point is then
        // ignored, so a late result cannot change flags or the log once the worker has given up on
        // that record.
        final JBoolean ThreadSafe_err_flag = new JBoolean();

        try {

                final StringBuilder err_strbar = new StringBuilder();

                // With nothing queued it returns before showing the dialog, so the busy state is
                // never entered and later requests are not deferred.
                if(m_AutosousinXexecModule.size() == 0){
                    return;
                }

                m_sousinMessageMlCount__ = 0;

                m_wait.setTitle("ML送信中 " + p_str);
                m_wait.setMessage("お待ちください\n(送信に1分以上かかる場合は自動で送信キャンセルになります)");
                m_wait.setCancelable(false);
                m_wait.show();

                final Runnable run = new Runnable(){

                    @Override
                    public void run(){
                        try {

                            boolean w_ErrFlag = false;
                            // The size is taken once. Records added while the worker runs are not
                            // visited in this pass; they stay at flag 0 for a later send.
                            int w_size = m_AutosousinXexecModule.size();
                            for(int w_lp = 0; (w_lp < w_size) && (w_ErrFlag == false); w_lp++){

                                // Records at 1 are in flight and records at 2 are done, so only
                                // flag 0 is sent. Setting 1 before dispatch is what the wait loop
                                // below polls on.
                                if(m_AutosousinXexecModule.get(w_lp).m_sousinFlag != 0){
                                    continue;
                                }
                                m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 1;

                                // An empty m_TempFile means a text-only report; otherwise the
                                // photo sender is used, which adds the file as an attachment.
                                if(m_AutosousinXexecModule.get(w_lp).m_TempFile.compareTo("") == 0){

                                    final int w_lp2 = w_lp;

                                    SousinExecOtherThread(m_AutosousinXexecModule.get(w_lp)
                                            , new JSimpleCallback.JSimpleCallbackString() {
                                                @Override
                                                public void CallbackJump(String w_Str) {

                                                    if(ThreadSafe_err_flag.GetValue() == false) {

                                                        // "送信終了" from the engine is taken as success (flag
                                                        // 2). Any other string, such as "NetWork Error",
                                                        // returns the record to flag 0 and becomes the error
                                                        // text that stops the loop.
                                                        if (w_Str.compareTo("送信終了") == 0) {

                                                            m_AutosousinXexecModule.get(w_lp2).m_sousinFlag = 2;

                                                            m_sousinMessageMlCount__++;

                                                        }else{

                                                            m_AutosousinXexecModule.get(w_lp2).m_sousinFlag = 0;

                                                            err_strbar.append(w_Str);
                                                        }

                                                        // The log is saved after each result, so a restart
                                                        // reloads each finished record as sent.
                                                        saveLog();

                                                    }
                                                }
                                            }
                                    );
                                }else{

                                    final int w_lp2 = w_lp;

                                    SousinExecOtherGazouThread(m_AutosousinXexecModule.get(w_lp)
                                            , new JSimpleCallback.JSimpleCallbackString() {
                                                @Override
                                                public void CallbackJump(String w_Str) {

                                                    if(ThreadSafe_err_flag.GetValue() == false) {

                                                        if (w_Str.compareTo("送信終了") == 0) {

                                                            m_AutosousinXexecModule.get(w_lp2).m_sousinFlag = 2;

                                                            m_sousinMessageMlCount__++;

                                                        }else{

                                                            m_AutosousinXexecModule.get(w_lp2).m_sousinFlag = 0;

                                                            err_strbar.append(w_Str);

                                                        }

                                                        saveLog();

                                                    }
                                                }
                                            }
                                    );

                                }

                                // 待ちルーチン
                                long w_locaTIme = SYSTEMTIME.GetLocalTimeF();
                                boolean w_FinFlag = false;
                                // Polls every 300 ms until a callback moves the flag away from 1.
                                // When the network check fails, the callback has already run
                                // inside the dispatch call, so this loop does not wait at all.
                                while(m_AutosousinXexecModule.get(w_lp).m_sousinFlag == 1) {

                                    Thread.sleep(300);

                                    // The timeout is measured with GetLocalTimeF from just before
                                    // the loop, against the constant (60*10)*1000*1000 in that
                                    // function's units.
                                    if (SYSTEMTIME.GetLocalTimeF() - w_locaTIme < (60*10) *1000 * 1000){
                                        continue;
                                    }


                                    // On timeout, the record is put back to unsent and the
                                    // callback gate is closed before the error text is recorded.
                                    m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 0;

                                    ThreadSafe_err_flag.SetValue(true);

                                    AppData.SCH2NoToast("現在地メール送信エラー（タスク割り当て失敗）");

                                    err_strbar.append("現在地メール送信エラー（1分経過）");

                                    w_FinFlag = true;

                                    break;

                                }

                                // Any timeout or error text ends the run after this record; later
                                // records keep flag 0 for the next send.
                                if((w_FinFlag) || (err_strbar.toString().compareTo("") != 0)){
                                    w_ErrFlag = true;
                                }

                            }


                            AppData.SCH2NoToast("現在地メール送信終了");


                            // For example, if two records are sent and the third fails with
                            // "NetWork Error", the summary is "送信完了[数：2]" followed by a new line
                            // and "NetWork Error".
                            String w_str2 = String.format("送信完了[数：%d]", m_sousinMessageMlCount__);

                            String err_str = (w_ErrFlag)? w_str2 + "\n" + err_strbar.toString() : w_str2;

                            final String findErr_str = err_str;
                            // The toast and the button refresh go through the handler, because
                            // this code runs on the worker thread.
                            ActAndAruqActivity.m_handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    AppData.SCH2(findErr_str);

                                    MailAutosousinXexec.this.SetButtonText();

                                }
                            });

                            m_wait.dismiss();

                        } catch (final Throwable e) {

                            m_wait.dismiss();

                            // After an unexpected failure, records left at 1 are put back to 0 so
                            // that a later send picks them up again.
                            ResetSendingToUnsent();

                            AppData.SCH2(e.toString());

                        }
                    }
                };

                // The worker only starts after a 1100 ms delay on the handler, once the dialog has
                // been shown.
                ActAndAruqActivity.m_handler.postDelayed(new Runnable(){

                    @Override
                    public void run(){

                        try{

                            Thread thread = new Thread(run);
                            thread.start();

                        } catch (final Throwable e) {

                            AppData.SCH2(e.toString());
                        }

                    }

                }, 1100);


        } catch (final Throwable e) {  AppData.SCH2(e.toString());  }

    }

    /**
     * Shared-folder transport. It has the same dialog, delay and worker shape as the mail path,
     * but each copy is synchronous and there is no wait loop. Plain position records, emergency
     * records and photos each go to the folder named by their own setting. The first failure stops
     * the loop and becomes the summary's error text.
     */
    private
    void SousinExec2sambaXXX(final String p_str){

        try {

            final StringBuilder err_strbar = new StringBuilder();

            if(m_AutosousinXexecModule.size() == 0){
                return;
            }

            // A holder object is used because the count is updated inside the Runnable and read
            // there for the summary.
            final JInteger success_cnt = new JInteger();

            m_wait.setTitle("共有フォルダ書き込み中 " + p_str);
            m_wait.setMessage("お待ちください");
            m_wait.setCancelable(false);
            m_wait.show();

            final Runnable run = new Runnable(){

                @Override
                public void run(){
                    try {

                        boolean w_ErrFlag = false;
                        // Holds the label most recently assigned. An emergency entry assigns it
                        // whether or not its copy fails, and the other kinds assign it only on the
                        // first failure. It is appended to the summary either way.
                        String w_errLabel = "";
                        int w_size = m_AutosousinXexecModule.size();

                        for(int w_lp = 0; (w_lp < w_size) && (w_ErrFlag == false); w_lp++){

                            if(m_AutosousinXexecModule.get(w_lp).m_sousinFlag != 0){
                                continue;
                            }
                            m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 1;

                            // 共有フォルダ書き込み
                            if(m_AutosousinXexecModule.get(w_lp).m_TempFile.compareTo("") == 0){

                                String w_content = m_AutosousinXexecModule.get(w_lp).m_ContentsString;

                                // Records whose contents start with neither "緊急取り消し" nor "緊急" are
                                // plain position reports; the rest take the emergency branch
                                // below.
                                if(   (w_content.indexOf("緊急取り消し") != 0)
                                    &&(w_content.indexOf("緊急") != 0)
                                ){

                                    String w_filloder = AppData.m_Configsys.GetPropString("重機共有フォルダ＃位置");

                                    // One CRLF-terminated line of creation time, XY text and PDA
                                    // number, written to a local ".txt" file named after the
                                    // creation time.
                                    String w_str = SYSTEMTIME.FileTimeToSystemTime(m_AutosousinXexecModule.get(w_lp).m_dataMakeDatetime).toString2()
                                            + "," + m_AutosousinXexecModule.get(w_lp).m_TL_XYString
                                            + String.format(",%d", m_AutosousinXexecModule.get(w_lp).m_pdaNum);

                                    w_str += "\r\n";

                                    String w_localFile = FileWriteOfLocalUserStrage_Kenwood(m_AutosousinXexecModule.get(w_lp).m_dataMakeDatetime, w_str, ".txt");

                                    // The shared-folder name is the local path cut by
                                    // jbaseFile.FileCutter3 with argument 3; the same call is used
                                    // for emergency files and photo names.
                                    String w_SambaName = jbaseFile.FileCutter3(w_localFile
                                            , 3
                                    );

                                    final StringBuilder w_errStr = new StringBuilder();

                                    boolean w_FinErr = SambaAccessCopy.copyJavaFile2Samba(w_filloder, w_localFile
                                            , w_SambaName
                                            , w_errStr
                                    );

                                    // copyJavaFile2Samba returns true on success; on failure it
                                    // fills w_errStr, which only becomes the summary text if no
                                    // earlier error was recorded.
                                    if(w_FinErr){

                                        m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 2;

                                        success_cnt.SetValue(success_cnt.GetValue() + 1);

                                    }else{

                                        m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 0;

                                        if(err_strbar.toString().compareTo("") == 0){
                                            err_strbar.append(w_errStr.toString());
                                            w_errLabel = "[位置]";
                                            w_ErrFlag = true;
                                        }

                                        AppData.SCH2NoToast(w_errStr.toString());

                                    }

                                    // The local text file is deleted after the copy attempt,
                                    // whether the copy succeeded or not.
                                    jbaseFile.deleteFile(w_localFile);

                                }else{

                                    // C1 marks a cancellation and K1 any other emergency; the
                                    // cancellation test is the same one repeated just below.
                                    String w_contentLabel = w_content.indexOf("緊急取り消し") == 0 ? "C1" : "K1";
                                    w_errLabel = "[緊急]";

                                    if(w_content.indexOf("緊急取り消し") == 0){
                                        w_contentLabel = "C1";
                                        w_errLabel = "[緊急取消]";
                                    }

                                    final StringBuilder w_errStr = new StringBuilder();
                                    String w_filloder = AppData.m_Configsys.GetPropString("重機共有フォルダ＃緊急");
                                    String[] w_s_array = m_AutosousinXexecModule.get(w_lp).m_TL_XYString.split("\\,");
                                    double w_X;
                                    double w_Y;
                                    // A cancellation with no coordinates is written as 0,0. Any
                                    // other emergency entry without two fields is skipped by
                                    // `continue`, as is an entry whose fields fail to parse. Such
                                    // an entry goes back to state 0 (unsent), as loadLog would.
                                    if(w_s_array.length < 2){

                                        // 通知のみの場合の処置
                                        if(w_content.indexOf("緊急取り消し") != 0){
                                            m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 0;
                                            continue;
                                        }

                                        w_X = w_Y = 0.0;

                                    }else{

                                        try {

                                            w_X = Double.parseDouble(w_s_array[0]);
                                            w_Y = Double.parseDouble(w_s_array[1]);

                                        } catch (final Throwable e) {
                                            m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 0;
                                            continue;
                                        }

                                    }

                                    // For example, label K1, X 12345.6, Y -678.9 and PDA 3 give
                                    // "K1,   12346,    -679,03": each coordinate is rounded and
                                    // padded to 8 characters, and the PDA number to 2 digits. The
                                    // file has no extension and no line ending.
                                    String w_str = String.format("%s,%8.0f,%8.0f,%02d", w_contentLabel, w_X, w_Y, m_AutosousinXexecModule.get(w_lp).m_pdaNum);
                                    String w_localFile = FileWriteOfLocalUserStrage_Kenwood(m_AutosousinXexecModule.get(w_lp).m_dataMakeDatetime, w_str, "");
                                    String w_SambaName = jbaseFile.FileCutter3(w_localFile
                                            , 3
                                    );

                                    boolean w_FinErr = SambaAccessCopy.copyJavaFile2Samba(w_filloder, w_localFile
                                            , w_SambaName
                                            , w_errStr
                                    );

                                    // Success and failure are handled as in the position branch,
                                    // except that the label was already set before the copy.
                                    if(w_FinErr){

                                        m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 2;

                                        success_cnt.SetValue(success_cnt.GetValue() + 1);

                                    }else{

                                        m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 0;

                                        if(err_strbar.toString().compareTo("") == 0){
                                            err_strbar.append(w_errStr.toString());
                                            w_ErrFlag = true;
                                        }

                                        AppData.SCH2NoToast(w_errStr.toString());

                                    }

                                }

                                // Saved once per text record, whichever branch handled it, so the
                                // flag change persists before the next record is tried.
                                saveLog();

                            }else{

                                // 写真添付

                                final StringBuilder w_errStr = new StringBuilder();

                                String w_filloder = AppData.m_Configsys.GetPropString("重機共有フォルダ＃写真");

                                // With a null write string, nothing is written; this only produces
                                // the ".jpg" name derived from the creation time, which becomes
                                // the destination name.
                                String w_localFile2 = FileWriteOfLocalUserStrage_Kenwood(m_AutosousinXexecModule.get(w_lp).m_dataMakeDatetime, null, ".jpg");

                                // The source is the camera file's path under the internal storage
                                // root, the same root the mail path adds to attachments.
                                boolean w_FinErr = SambaAccessCopy.copyJavaFile2Samba(w_filloder
                                        , jbaseFile.CheckInternalSDCard() + m_AutosousinXexecModule.get(w_lp).m_TempFile
                                        , w_localFile2
                                        , w_errStr
                                );

                                if(w_FinErr){

                                    m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 2;

                                    success_cnt.SetValue(success_cnt.GetValue() + 1);

                                }else{

                                    m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 0;

                                    if(err_strbar.toString().compareTo("") == 0){
                                        err_strbar.append(w_errStr.toString());
                                        w_errLabel = "[写真添付]";
                                        w_ErrFlag = true;
                                    }

                                    AppData.SCH2NoToast(w_errStr.toString());

                                }

                                saveLog();


                            }

                        }


                        AppData.SCH2NoToast("SousinExec2sambaXXX　終了");

                        String w_str = String.format("共有フォルダ転送完了[数：%d]", success_cnt.GetValue());
                        // For example, one success and then a failed photo copy with message "E"
                        // gives "共有フォルダ転送完了[数：1]", a new line, "E", then "[写真添付]".
                        String err_str = (err_strbar.toString().compareTo("") != 0)? w_str + "\n" + err_strbar.toString() : w_str;

                        err_str += w_errLabel;

                        final String findErr_str = err_str;
                        ActAndAruqActivity.m_handler.post(new Runnable() {
                            @Override
                            public void run() {

                                AppData.SCH2(findErr_str);

                                MailAutosousinXexec.this.SetButtonText();

                            }
                        });

                        m_wait.dismiss();

                    } catch (final Throwable e) {

                        m_wait.dismiss();

                        // As in the mail path, entries left at 1 by the failure are put back to 0.
                        ResetSendingToUnsent();

                        AppData.SCH2(e.toString());

                    }

                }
            };

            ActAndAruqActivity.m_handler.postDelayed(new Runnable(){

                @Override
                public void run(){

                    try{

                        Thread thread = new Thread(run);
                        thread.start();

                    } catch (final Throwable e) {

                        AppData.SCH2(e.toString());

                    }

                }

            }, 1100);



        } catch (final Throwable e) {  AppData.SCH2(e.toString());  }

    }

    /**
     * Builds a path in the app's files directory named by the timestamp's toString2b text plus the
     * given extension. With text, it writes that text as the whole file, triggers a media scan and
     * returns the full path. With null, it only returns the name cut by FileCutter3. Any exception
     * gives "".
     */
    protected String FileWriteOfLocalUserStrage_Kenwood(
             long              p_timeStamp
            , String            p_WriteStr
            , String            p_ContentsTypeStr
    ){

        try {

            SYSTEMTIME SystemTemp = SYSTEMTIME.FileTimeToSystemTime(p_timeStamp);

            String w_localFileTempPath = this.m_pappPointa.getFilesDir().toString() + "/";
            String w_localFile = w_localFileTempPath + SystemTemp.toString2b()
                    + p_ContentsTypeStr;

            if(p_WriteStr == null) {
                String w_SambaName = jbaseFile.FileCutter3(w_localFile
                        , 3
                );

                return w_SambaName;
            }

            SaveTextFileAllKenwoodNcrlf(w_localFile, p_WriteStr);

            jbaseFile.MediaScan2(this.m_pappPointa, w_localFile);

            return w_localFile;

        } catch (final Throwable e) {

            AppData.SCH2(e.toString());

            return "";

        }

    }

    /**
     * Writes the whole content as the bytes returned by jbaseMoji.UnicodeToShiftJisMemory,
     * replacing any existing file and adding no line ending. It returns true only when the write
     * finishes, and the stream is closed in all cases.
     */
    public static boolean SaveTextFileAllKenwoodNcrlf(String p_Filename, String p_content){

        boolean w_ret = false;

        FileOutputStream outStream = null;
        try{

            outStream = new FileOutputStream(p_Filename);

            outStream.write(jbaseMoji.UnicodeToShiftJisMemory(p_content) );

            w_ret = true;

        } catch(FileNotFoundException e){

            e.printStackTrace();

        } catch(IOException e){

            e.printStackTrace();

        } finally {

            if(outStream!=null){
                try {
                    outStream.close();
                } catch (IOException e) {

                    e.printStackTrace();

                }
            }

        }

        return w_ret;
    }

    /**
     * Builds the mail subject and body for a text record and hands them to the mail engine. The
     * callback receives the engine's result string, or "NetWork Error" synchronously when
     * getNetworkSystem reports 0.
     */
    public void SousinExecOtherThread(
             final AutosousinZOneData    p_data
            , final JSimpleCallback.JSimpleCallbackString p_Callback
    ){

        SYSTEMTIME systems = SYSTEMTIME.FileTimeToSystemTime(p_data.m_dataMakeDatetime);

        String w_titleStr;

        // Setting 0 puts the latitude/longitude text in the subject; any other value puts the XY
        // text there.
        if(AppData.m_Configsys.GetPropInt("自動ML送信現在地Title") == 0){
            w_titleStr = systems.toString2() + "," + p_data.m_TL_LatLonString + String.format(",%d", p_data.m_pdaNum);
        }else{
            w_titleStr = systems.toString2() + "," + p_data.m_TL_XYString + String.format(",%d", p_data.m_pdaNum);
        }

        // The cancellation prefix is checked first because "緊急取り消し" also starts with "緊急"; with
        // the order reversed, cancellations would be labelled as emergencies.
        if(p_data.m_ContentsString.indexOf("緊急取り消し") == 0){
            w_titleStr = "緊急取り消し," + w_titleStr;
        }else if(p_data.m_ContentsString.indexOf("緊急") == 0){
            w_titleStr = "緊急," + w_titleStr;
        }

        boolean w_GPGGA = AppData.m_Configsys.GetPropBoolean("自動ML送信現在地内容GGA");
        boolean w_GPRMC = AppData.m_Configsys.GetPropBoolean("自動ML送信現在地内容RMC");

        // The body is the contents line, optionally followed by the stored GGA and RMC sentences,
        // each ending in CRLF; the two settings switch them on separately.
        String w_content = p_data.m_ContentsString + "\r\n";

        if(w_GPGGA){
            w_content += p_data.m_ContentsStringGGA + "\r\n";
        }

        if(w_GPRMC){
            w_content += p_data.m_ContentsStringRMC + "\r\n";
        }

        if(jbaseNetwork.getNetworkSystem(this.m_pappPointa) == 0){

            p_Callback.CallbackJump("NetWork Error");

            return;
        }

        // An empty m_TempFile becomes null, which the mail starter turns into an empty attachment
        // extra.
        String w_Filename = null;
        if(p_data.m_TempFile.compareTo("") != 0){
            w_Filename = p_data.m_TempFile;
        }

        GmailSousinIntentStart2020(this.m_pappPointa, w_titleStr, w_content, p_Callback, w_Filename);

        return;

    }

    /**
     * The same subject and body rules as for text records, but driven by the photo settings and
     * without the emergency prefix; the attachment comes from m_TempFile.
     */
    public void SousinExecOtherGazouThread(
            final AutosousinZOneData    p_data
            , final JSimpleCallback.JSimpleCallbackString p_Callback
    ){

        SYSTEMTIME systems = SYSTEMTIME.FileTimeToSystemTime(p_data.m_dataMakeDatetime);

        String w_titleStr;

        if(AppData.m_Configsys.GetPropInt("自動撮影送信現在地Title") == 0){
            w_titleStr = systems.toString2() + ","
                    + p_data.m_TL_LatLonString
                    + String.format(",%d", p_data.m_pdaNum);
        }else{
            w_titleStr = systems.toString2() + ","
                    + p_data.m_TL_XYString
                    + String.format(",%d", p_data.m_pdaNum);
        }

        boolean w_GPGGA = AppData.m_Configsys.GetPropBoolean("自動撮影送信現在地内容GGA");
        boolean w_GPRMC = AppData.m_Configsys.GetPropBoolean("自動撮影送信現在地内容RMC");

        String w_content = p_data.m_ContentsString + "\r\n";

        if(w_GPGGA){
            w_content += p_data.m_ContentsStringGGA + "\r\n";
        }

        if(w_GPRMC){
            w_content += p_data.m_ContentsStringRMC + "\r\n";
        }

        if(jbaseNetwork.getNetworkSystem(this.m_pappPointa) == 0){

            p_Callback.CallbackJump("NetWork Error");

            return;
        }

        String w_Filename = null;
        if(p_data.m_TempFile.compareTo("") != 0){
            w_Filename = p_data.m_TempFile;
        }

        GmailSousinIntentStart2020(this.m_pappPointa, w_titleStr, w_content, p_Callback, w_Filename);

        return;

    }

    /**
     * Rewrites today's log file with one toStringSerial line per queued record. It runs under the
     * list lock, so a concurrent add or reload cannot interleave with the walk. It returns true
     * even when writing fails, and only the report through SCH2 shows the failure.
     */
    private boolean saveLog() {

        try {

            String w_filename;

            Thread.currentThread().toString();

            // The file name comes from today's date, not the records' dates, so saving after
            // midnight starts a new file holding the whole current list.
            w_filename = SYSTEMTIME.GetLocalTime().toStringYMD(null) + "現在地送信v2.csv";
            String w_AbsolutePath = jbase.CheckSDCard() + AppData.LOGFOLDER + "/" + w_filename;

            synchronized (m_AutosousinXexecModule) {
                int w_size = m_AutosousinXexecModule.size();
                ArrayList<String> savingStringList = new ArrayList<>();

                for(int w_lp = 0; w_lp < w_size; w_lp++) {

                    savingStringList.add(m_AutosousinXexecModule.get(w_lp).toStringSerial());

                }

                jbaseFile.SaveTextFileAll(w_AbsolutePath, savingStringList);
            }

        } catch (final Throwable e) { AppData.SCH2(e.toString()); }

        return true;

    }

    static int m_Debug =0;

    /**
     * Reloads today's log and refreshes the button; it returns true when at least one record is
     * still unsent.
     */
    public boolean PublicLoadLog(){

        loadLog();

        this.SetButtonText();

        return (this.getMisousinMaileCount() != 0);
    }

    //送信中のまま残ったものを未送信に戻す
    void ResetSendingToUnsent(){
        // Holds the list lock so this walk does not interleave with a save, reload or trim on
        // another thread.
        synchronized (m_AutosousinXexecModule) {
            for(int w_lp = 0; w_lp < m_AutosousinXexecModule.size(); w_lp++){
                if(m_AutosousinXexecModule.get(w_lp).m_sousinFlag == 1){
                    m_AutosousinXexecModule.get(w_lp).m_sousinFlag = 0;
                }
            }
        }
    }

    /**
     * Relabels the manual-send button with the current unsent count for the active transport, and
     * replaces its click handler to match. It does nothing until m_KyouseiSousin is assigned. Mode
     * and count are captured now, so the button only reflects queue changes after another call,
     * which the send summaries make.
     */
    protected void SetButtonText(){

        if(this.m_KyouseiSousin != null) {

            final int w_SousinType = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
            final int w_SousinCount = getMisousinMaileCount();

            if(w_SousinType == 0) {
                this.m_KyouseiSousin.setText(String.format("手動メール\n送信(%d通)", w_SousinCount));
            }else {
                this.m_KyouseiSousin.setText(String.format("手動共有ﾌｫﾙﾀﾞ\n送信(%d通)", w_SousinCount));
            }

            // With nothing unsent, a click only shows a toast. Otherwise the click checks the
            // network at that moment, then asks for confirmation before sending everything with
            // mode "ALL".
            if(w_SousinCount == 0) {
                this.m_KyouseiSousin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(MailAutosousinXexec.this.m_pappPointa
                                , "送るメール（or ファイル）はありません。", Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                this.m_KyouseiSousin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (jbaseNetwork.getNetworkSystem(MailAutosousinXexec.this.m_pappPointa) == 0) {
                            Toast.makeText(MailAutosousinXexec.this.m_pappPointa
                                    , "NetWorkError\nWIFI（機内モード等）を確認しください"
                                    , Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The message tests for mode 1, while the label above tests for mode 0.
                        String w_string = (w_SousinType == 1) ? "現在の未送信ファイルを共有フォルダに全転送します。"
                                :                   "現在の未送信現在地メールを一斉送信します。";

                        JAlertDialog2.showMessageType2Dismiss(
                                MailAutosousinXexec.this.m_pappPointa,
                                "送信確認",
                                w_string,
                                "はい",
                                "キャンセル",
                                (Bundle data, boolean p_hukidasiFlag) -> {

                                    if (JAlertDialog2.isOk(data, p_hukidasiFlag)) {

                                        MailAutosousinXexec.this.SousinExecThreadControl("ALL");

                                    }
                                });

                    }
                });
            }

        }
    }

    /**
     * Counts records at flag 0. Records in flight (1) or sent (2) are not counted.
     */
    protected int getMisousinMaileCount(){

        int w_ret = 0;

        int w_size = m_AutosousinXexecModule.size();

        for(int w_lp = 0; w_lp < w_size; w_lp++) {
            if(m_AutosousinXexecModule.get(w_lp).m_sousinFlag == 0){ w_ret++;}
        }

        return w_ret;
    }

    /**
     * Replaces the whole queue with the records parsed from today's log. Lines that toSerialLoad
     * cannot parse (null) are skipped. It returns true whenever the file had any lines, even if
     * none of them parsed.
     */
    private boolean loadLog(){

        boolean w_ret = false;

        try {

            String w_filename;

            final ArrayList<String> w_list = new ArrayList<>();

            synchronized (m_AutosousinXexecModule) {
                // The list is cleared before the load, so a missing or empty file leaves an empty
                // queue rather than the old contents.
                m_AutosousinXexecModule.clear();

                w_filename = SYSTEMTIME.GetLocalTime().toStringYMD(null) + "現在地送信v2.csv";
                String w_AbsolutePath = jbase.CheckSDCard() + AppData.LOGFOLDER + "/" + w_filename;

                jbaseFile.LoadTextFileAlls2(w_AbsolutePath, w_list);

                int w_size = w_list.size();

                if(w_size == 0){
                    w_ret = false;
                }else{

                    for(int w_lp = 0; w_lp < w_size; w_lp++){

                        AutosousinZOneData w_data = AutosousinZOneData.toSerialLoad(w_list.get(w_lp));
                        if(w_data != null){

                            // 送信中のまま残ったものは未送信に戻す
                            if(w_data.m_sousinFlag == 1){
                                w_data.m_sousinFlag = 0;
                            }

                            this.m_AutosousinXexecModule.add(w_data);

                        }
                    }

                    w_ret = true;
                }
            }


        } catch (final Throwable e) {  AppData.SCH2(e.toString());  }

        return w_ret;
    }

    /**
     * Layouts exposed for the screen; this class does not read them.
     */
    public LinearLayout m_KyouseiSousinLayout = null;
    public LinearLayout m_KinkyuuTuhoLayout = null;
    /**
     * Manual-send button managed by SetButtonText. While it is null, the label and click handlers
     * are not set.
     */
    public Button m_KyouseiSousin = null;

    // GmailSousinIntentStart2020
    // ↓
    // MailSousinEngineSZ.MailSousinEngine(activity);

    protected void GmailSousinIntentStart2020(
             ActAndAruqActivity       activity
            , String             p_MailSubject
            , String             p_MailContent
            , JSimpleCallback.JSimpleCallbackString p_Callback

            , String p_Suenokijyun_str

    ){

        try{

            Intent w_sousinIntent = new Intent();
            MailSousinEngineSZ  MailSousinEngineSZ;

            w_sousinIntent = new Intent();

            JMapStringToString configData = AppData.m_Configsys;

            // The chosen setting number becomes a key suffix; for example, an ML_SOUSIN_SETTING of
            // 2 reads pSMTP_SERVER_2, pSMTP_PORT_2 and the other keys with suffix 2.
            String mlSetting = String.format("%d", AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING"));
            String Mail_SMTP_PORT   = configData.GetPropString("pSMTP_PORT_" +mlSetting);
            String Mail_SMTP_SERVER = configData.GetPropString("pSMTP_SERVER_" +mlSetting);
            String Mail_FROMMAIL    = configData.GetPropString("pSMTP_FROMMAIL_" +mlSetting);
            String Mail_ACCOUNT     = configData.GetPropString("pSMTP_ACCOUNT_" +mlSetting);
            String Mail_PASSWORD    = configData.GetPropString("pSMTP_PASSWORD_" +mlSetting);
            String Mail_Sousinsaki  = configData.GetPropString("p送信先MAIL_" +mlSetting);

            w_sousinIntent.putExtra("m_mlSubject", p_MailSubject);
            w_sousinIntent.putExtra("m_mlBodytext", p_MailContent.toString());

            // A null attachment name becomes an empty extra; otherwise the name is prefixed with
            // the internal storage root, like the source path used in the photo copy.
            if(p_Suenokijyun_str == null){
                w_sousinIntent.putExtra("m_mlTempFile", "");
            }else{
                w_sousinIntent.putExtra("m_mlTempFile",jbaseFile.CheckInternalSDCard() + p_Suenokijyun_str);
            }

            w_sousinIntent.putExtra("m_mlPort", Mail_SMTP_PORT);
            w_sousinIntent.putExtra("m_mlHost", Mail_SMTP_SERVER);
            w_sousinIntent.putExtra("m_mlSousinsyaG", Mail_FROMMAIL);
            w_sousinIntent.putExtra("m_mlID", Mail_ACCOUNT);
            w_sousinIntent.putExtra("m_mlPass", Mail_PASSWORD);
            w_sousinIntent.putExtra("m_mlSousinsaki", Mail_Sousinsaki);

            // A new engine is built for each message, with the activity's shared handler, and
            // configured from the intent extras above.
            MailSousinEngineSZ = new MailSousinEngineSZ(ActAndAruqActivity.m_handler);

            this.sousinnsuu_Test++;

            MailSousinEngineSZ.SetFromIntent(w_sousinIntent);

            String name = Thread.currentThread().toString();

            // The wrapper only forwards the engine's result string to the caller's callback, which
            // applies the "送信終了" check.
            MailSousinEngineSZ.SetCallBack(
                    new JSimpleCallback.JSimpleCallbackString() {
                        @Override
                        public void CallbackJump(String Value) {

                            String name = Thread.currentThread().toString();

                            p_Callback.CallbackJump(Value);
                        }
                    }
            );
            MailSousinEngineSZ.MailSousinEngine(activity);

        } catch (final Throwable e) {

            AppData.SCH2(e.toString());

        }

    }




}
