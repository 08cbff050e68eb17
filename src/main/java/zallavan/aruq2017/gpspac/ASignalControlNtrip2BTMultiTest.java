/*
 * Runs several NTRIP client loops side by side and lets only one of them at a time forward the
 * correction data it reads to a shared output stream. Each loop logs in to the caster, reads the
 * socket, saves the raw bytes and a timing trace to its own files, then hands the bytes to a
 * shared ScheduleOhWriteBTControl. The scheduler keeps a list of registered reader thread names
 * and rotates which one may write, holding each turn for an interval. Readers register before
 * login and deregister on every exit path; bytes from a reader whose turn it isn't are dropped.
 */
package zallavan.aruq2017.gpspac;

import android.os.Handler;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.JFileOutputAppendText;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;

import selleNo.be.hm.base2.jbase;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Subclass whose receive loop is MugenLoopRun3; several instances can share one
 * ScheduleOhWriteBTControl passed in through SetScheduleClass.
 */
public class ASignalControlNtrip2BTMultiTest  extends ASignalControlNtrip2BT
{
    public int m_number=0;

    /**
     * Per-reader text trace of loop starts, read sizes and the times before and after each
     * scheduler write, in a .rowt2 file.
     */
    JFileOutputAppendText m_DirectrtcmNamaDataTimingLog = new JFileOutputAppendText();
    /**
     * Per-reader binary copy of the bytes read from the caster, in a .rowr file with the same name
     * stem as the timing log.
     */
    JFileOutputAppendText m_DirectrtrtcmNamaDataLog = new JFileOutputAppendText();
    /**
     * Shared write gate; MugenLoopRun3 calls AddThreadString on it without a null check, so it has
     * to be set before that loop starts.
     */
    ScheduleOhWriteBTControl m_ScheduleController=null;


    /**
     * リアルタイムログの出口を作ります
     * @return 保存フォルダ
     */
    public static String GetLogPath_NtripBT()
    {
        String p_path = jbase.CheckSDCard()+ "aruqdata/ntripmaltitest";
        boolean b=jbase.makeDirectry(p_path, AppData.m_appContext);
        // If the folder can't be made, the SD card root is returned instead, so callers still get
        // a usable path ending in a separator.
        if(b == false){
            AppData.SCH2("フォルダが生成できません。#aruqdata/ntripmaltitest");
            return jbase.CheckSDCard();
        }
        return p_path+"/";
    }


    /**
     * Several instances can be handed the same controller so that their loops take turns writing.
     */
    public void SetScheduleClass(ScheduleOhWriteBTControl controlp){m_ScheduleController=controlp;}

    /**
     * Round-robin gate: run() picks the current thread name from the registered list and holds it
     * for m_interval ms, and write() passes bytes through only for the caller whose name matches.
     */
    public static class ScheduleOhWriteBTControl implements Runnable
    {
        JFileOutputAppendText m_DirectHighSpeedLog = new JFileOutputAppendText();
        ArrayList<String> m_ThreadListName = new ArrayList<String>();
        public  ScheduleOhWriteBTControl(){ }

        Thread m_Thread=null;
        /**
         * Length in milliseconds of each reader's turn, used in Thread.sleep; the default 60000
         * gives each registered thread one minute.
         */
        int m_interval=60000;
        public void SetInterval(int i){m_interval=i;}


        /**
         * Serialises the actual stream writes and their log lines across reader threads; the list
         * lock is held only for the name check.
         */
        Integer writeLock=new Integer(0);
        /**
         * Empty until run() makes its first pick, so every write() before then is dropped.
         */
        String m_currentThreadName="";
        public void write(OutputStream ost,String ThreadName,byte[] b1, int off, int len ) throws IOException
        {
            synchronized (m_ThreadListName)
            {
                // A caller whose turn it isn't gets a normal return with nothing written and
                // nothing logged.
                if(m_currentThreadName.compareTo(ThreadName)!=0) return;
            }

            synchronized (writeLock)
            {
                long startTime=SYSTEMTIME.GetLocalTimeF();
                String current=SYSTEMTIME.GetLocalTime().toString2m();
                m_DirectHighSpeedLog.appendText(current+"BT-Write前#"+ThreadName);
                ost.write(b1, off, len);

                long nowTime=SYSTEMTIME.GetLocalTimeF();
                // The difference between the two GetLocalTimeF readings is divided by 10000000 and
                // logged with five decimals next to the byte count.
                double spendtime = (double)((nowTime-startTime))/(10000000);
                String current2=SYSTEMTIME.GetLocalTime().toString2m()+"BT-Write後#";
                m_DirectHighSpeedLog.appendText(
                        String.format("%s[%8.5f]ByteCnt:%8d %s",
                        current2,spendtime,len,ThreadName));
            }
        }

        public void clear()
        {
            synchronized (m_ThreadListName)
            {
                m_ThreadListName.clear();
            }
        }

        public void AddThreadString(String strp)
        {
            synchronized (m_ThreadListName)
            {
                m_ThreadListName.add(new String(strp));
            }
        }

        public void RemoveThreadString(String strp)
        {
            synchronized (m_ThreadListName)
            {
                m_ThreadListName.remove(strp);
            }
        }

        public void startScheduleX()
        {
            // m_Thread is assigned before start(), so run() sees it non-null on its first loop
            // test; Stop() ends the loop by clearing it.
            m_Thread= new Thread(this);
            m_Thread.start();
        }

        public void Stop()
        {
            try {
                synchronized (m_ThreadListName) {
                    Thread thr2 = m_Thread;
                    // Clearing the field first makes run() leave its while loop at its next check,
                    // even if the interrupt is missed.
                    m_Thread = null;

                    if (thr2 != null) {
                        while (thr2.isAlive() == true) {
                            try {
                                thr2.interrupt();
                                // wait, not sleep: it lets go of the list lock, which the thread may be blocked on
                                m_ThreadListName.wait(10);
                            } catch (InterruptedException e2) {
                            }
                        }
                        AppData.SCH2("NtripScheduleOhWriteBTControl　Stop終了");
                        m_DirectHighSpeedLog.close();
                        // clear() takes the same list lock again, which works because Java
                        // monitors are reentrant.
                        clear();
                    }
                }
            }catch(Throwable e){AppData.SCH2(e.toString());}
        }

        @Override
        public void run()
        {

            try
            {
                //リアルタイムログ保存先作成
                GetLogPath_NtripBT();

                // The high-speed log goes to AppData.GPSGGALOGFOLDER, not to the folder just
                // created.
                m_DirectHighSpeedLog.setPathBX2020(ActAndAruqActivity.m_stcpappPointa,
                        AppData.GPSGGALOGFOLDER,
                        "maltintrip_hp",".txt",true);

                // スレッドが一度登録されるまでは短い間隔で待つ
                boolean null_filepathf=true;
                // Position of the next thread to pick; it survives across turns so the rotation
                // continues in list order.
                int index=0;
                while(m_Thread != null)
                {
                    synchronized (m_ThreadListName)
                    {
                        if (m_ThreadListName.size() > 0)
                        {
                            // Needed because removals can shrink the list between turns. With
                            // [A,B,C] the turns go A (index becomes 1), B (2), C (3, wrapped to
                            // 0), then A again.
                            if (index >= m_ThreadListName.size()) index = 0;
                            m_currentThreadName = new String(m_ThreadListName.get(index));
                            index++;
                            if (index >= m_ThreadListName.size()) index = 0;
                            // Once any thread has been picked, the flag stays false, so an emptied
                            // list still waits m_interval instead of polling every 100 ms.
                            null_filepathf = false;
                        }
                    }
                    if(null_filepathf==true)
                    {
                        Thread.sleep(100);
                        continue;
                    }

                    // An interrupt from Stop() breaks this sleep, goes to the catch below, and
                    // ends the thread.
                    Thread.sleep(m_interval);
                }
            }catch(Throwable e){AppData.SCH2(e.toString()+ "#ScheduleOhWriteBTControl");}
            AppData.SCH2("通常スレッド終了#ScheduleOhWriteBTControl");

        }
    }//public static class ScheduleOhWriteBTControl


    Runnable MugenLoopRun3= new Runnable()
    {
        @Override
        public void run()
        {
            AppData.SCH2(StringGetClassName()+":MugenLoopRun3 Run到達");
            int OK = 1;

            // Thread.toString() gives the form "Thread[name,priority,group]"; for
            // "Thread[Thread-5,5,main]" the first comma field is "Thread[Thread-5", so nn1 becomes
            // "5" and the files are named "maltintrip_rw_5_". Other names keep the whole string
            // without commas.
            String threadName3m = Thread.currentThread().toString();
            String nn1= threadName3m.replace(",", "");
            String []bb2=threadName3m.split("\\,");
            if(bb2[0].indexOf("Thread[Thread-") ==0) nn1 = bb2[0].replace("Thread[Thread-", "");


            String logPath=GetLogPath_NtripBT();

            //一つのスレッド用のログを用意ｓます
            if(m_DirectrtcmNamaDataTimingLog.setPathBX2020(ActAndAruqActivity.m_stcpappPointa,
                    logPath,
                    "maltintrip_rw_"+ nn1 +"_",".rowt2",true)==false)
            {
                AppData.SCH2("rtcm_namadata_log_pathname_t2生成で失敗");
            }
            if(m_DirectrtrtcmNamaDataLog.setPathBX2020(ActAndAruqActivity.m_stcpappPointa,
                    logPath,
                    "maltintrip_rw_"+ nn1 +"_",".rowr",true)==false)
            {
                AppData.SCH2("rtcm_namadata_log_pathname_r生成で失敗");
            }

            //ノンブロキングﾃﾞｨｽパッチャ
            m_ScheduleController.AddThreadString(threadName3m);


            String str555 = m_Bakup_dousa_mode;
            // The mode string is colon-separated: fields 2 and 3 go into the auth header, field 4
            // is the mount point in the GET line. Fewer than five fields throws, and the Throwable
            // catch below handles it.
            String[] kekka1 = str555.split("\\:");
            String SSS = ASignalControlNtripGps.makeAuth(kekka1[2], kekka1[3]);//ユーザーネームとパスワードを埋め込み

            String sendData2 = "GET /" + kekka1[4] + " HTTP/1.0\r\n" +
                    "User-Agent: NTRIP Client Android\r\n" +
                    SSS + "Accept: */*\r\n" +
                    "Connection: close\r\n" + "\r\n";
            String st = "";
            OutputStream mOutput = null;
            try
            {
                mOutput = m_socket.getOutputStream();
                BufferedWriter mOutputWriter = new BufferedWriter(new OutputStreamWriter(mOutput, "UTF-8"));
                mOutputWriter.write(sendData2);
                mOutputWriter.flush();


                //認証
                st = ASignalControlNtripGps.readLineRaw(mInput);
                // Only the first response line is checked; any line without "ICY 200 OK" counts as
                // a failed login.
                if (st.indexOf("ICY 200 OK") == -1) {
                    OK = 1;
                    Handler handler = JGPSLogerService.m_handler;
                    // The result toast is posted on the service's handler and shown 6000 ms later,
                    // on either outcome.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // the following will be run after the specified delay
                            String strdd = "認証が通りませんでした";
                            Toast.makeText(m_ServiceContext, strdd, Toast.LENGTH_SHORT).show();
                        }
                    }, 6000);
                } else {
                    OK = 0;
                    Handler handler = JGPSLogerService.m_handler;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // the following will be run after the specified delay
                            String strdd = "認証が通りました";
                            Toast.makeText(m_ServiceContext, strdd, Toast.LENGTH_SHORT).show();
                        }
                    }, 6000);
                }
                if (OK == 1)
                {
                    AppData.SCH2(StringGetClassName() + ":MugenLoopRun2.run()LOGINエラー終了");
                    m_ScheduleController.RemoveThreadString(threadName3m);
                    return;
                }
            }
            catch (IOException e)
            {
                AppData.SCH2(StringGetClassName() + ":MugenLoopRun3.run()認証#1" + e.toString());
                m_ScheduleController.RemoveThreadString(threadName3m);
                return;
            }
            catch(Throwable e)
            {
                AppData.SCH2(StringGetClassName() +":MugenLoopRun3.run()認証#2"+e.toString());
                m_ScheduleController.RemoveThreadString(threadName3m);
                return;
            }

            // Start time for m_raeadTimeSpane2, the milliseconds since login counted at the top of
            // each pass.
            long readTime1 = SYSTEMTIME.getTimeInMillis();
            m_raeadTimeSpane2 = 0;
            m_raeadTimeSpaneCnt = 0;
            try{
                boolean savetype_1_f = false;
                while (m_nmeaReceiveThread != null)
                {
                    String strLoopStart=
                            SYSTEMTIME.GetLocalTime().toString2m()+"#LoopStart";
                    m_DirectrtcmNamaDataTimingLog.appendText(strLoopStart);
                    m_raeadTimeSpane2 = SYSTEMTIME.getTimeInMillis() - readTime1;
                    m_raeadTimeSpaneCnt++;

                    // Blocks on the caster socket; the bytes land in the shared m_1ziCache buffer,
                    // and only the first leng of them are used.
                    int leng= mInput.read(m_1ziCache);
                    // End of stream ends the loop and closes the socket, so GetConnection reports false.
                    if (leng == -1){
                        m_nmeaReceiveThread = null;
                        try{m_socket.close();}catch( Throwable e29 ){}
                        mInput = null;
                        m_socket = null;
                        break;
                    }

                    // Reads longer than 2000 bytes still get their size logged and are still
                    // forwarded, but they are not saved to the .rowr file.
                    if( leng>= 0 && leng<=2000)
                    m_DirectrtrtcmNamaDataLog.appendBinary(m_1ziCache,leng);


                    String strRD=
                            SYSTEMTIME.GetLocalTime().toString2m()+"#Rd"+String.valueOf(leng);
                    m_DirectrtcmNamaDataTimingLog.appendText(strRD);


                    OutputStream ost=GetOutputStream();
                    if(ost!=null)
                    {
                        try {
                            if (m_ScheduleController != null) {
                                String strBTWrite0=
                                        SYSTEMTIME.GetLocalTime().toString2m()+"m_ScheduleController.write前";
                                m_DirectrtcmNamaDataTimingLog.appendText(strBTWrite0);
                                // Outside this thread's turn the call returns without writing, so
                                // the bytes read here are discarded, not queued.
                                m_ScheduleController.write(ost, threadName3m, m_1ziCache, 0, leng);
                                String strBTWrite9=
                                        SYSTEMTIME.GetLocalTime().toString2m()+"m_ScheduleController.write後";
                                m_DirectrtcmNamaDataTimingLog.appendText(strBTWrite9);
                            }
                        }catch (Throwable e){
                            // Only the first write failure is logged, so a broken stream does not
                            // flood the log on every pass.
                            if(savetype_1_f==false) AppData.SCH2(e.toString()+ "あやしい");
                            savetype_1_f = true;
                        }
                    }
                    // A zero-length read gets a 5 ms pause so the loop does not spin.
                    if (leng == 0) Thread.sleep(5);
                }
            }
            catch(IOException e)
            {

                e.printStackTrace();
                // Clearing the flag makes the loop stop for this instance; the socket state is
                // logged to show whether it closed or dropped.
                m_nmeaReceiveThread = null;
                String strRegi3 = "";
                boolean cl1=m_socket.isClosed();
                boolean cn1=m_socket.isConnected();
                strRegi3 = String.valueOf(cl1)+","+String.valueOf(cn1);
                AppData.SCH2(StringGetClassName()+":MugenLoopRun3.run()," +
                        strRegi3+e.toString());

            }
            catch(Throwable e)
            {
                m_nmeaReceiveThread = null;
                String strRegi3 = "";
                boolean cl1=m_socket.isClosed();
                boolean cn1=m_socket.isConnected();
                strRegi3 = String.valueOf(cl1)+String.valueOf(cn1)+e.toString();
                AppData.SCH2(StringGetClassName()+":MugenLoopRun3.run()#2"+strRegi3);
            }
            // Deregistering here covers every way the read loop ends, so the scheduler stops
            // giving turns to this thread.
            m_ScheduleController.RemoveThreadString(threadName3m);
            try
            {
                String strEnd=
                        SYSTEMTIME.GetLocalTime().toString2m()+
                                StringGetClassName()+":MugenLoopRun3.run()終了(LOG-WRITE-START)"+threadName3m;
                m_DirectrtcmNamaDataTimingLog.appendText(strEnd);
                m_DirectrtcmNamaDataTimingLog.close();
                m_DirectrtrtcmNamaDataLog.close();
                AppData.SCH2(StringGetClassName() + ":MugenLoopRun3.run()終了(LOG-WRITE-START)");
                AppData.SCH2(StringGetClassName() + ":MugenLoopRun3.run()終了(LOG-WRITE-END)");
            }catch(Throwable e){AppData.SCH2(e.toString());}


        }
    };

    /**
     * Returns MugenLoopRun3 in place of the inherited receive loop, so each instance runs the
     * scheduled, logging version.
     */
    @Override
    protected Runnable GetMugenLoop() {return MugenLoopRun3;}

}
