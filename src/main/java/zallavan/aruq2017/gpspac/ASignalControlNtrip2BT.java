/*
 * Relays an NTRIP correction stream from a TCP caster to a Bluetooth output stream. The loop
 * runnable sends an HTTP/1.0 GET with an auth header built from the colon-separated mode string
 * and checks the first reply line for "ICY 200 OK". If VRS mode is on, it then sends a starting
 * GGA sentence. It next reads the socket while m_nmeaReceiveThread is non-null, forwards each
 * chunk to GetOutputStream(), and in VRS mode sends a fresh GGA every wait_time period. Timeouts
 * and end-of-stream reads are counted and logged while the loop goes on; any other I/O error ends
 * the loop and runs a TcpElectricRun connectivity test.
 */
package zallavan.aruq2017.gpspac;

import android.widget.Toast;

import zallavan.DataCoomunication.rgnetprotcol.TcpElectricRun;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Uses the inherited socket, input stream, read buffer and thread reference; only the loop body
 * and the GGA helpers are defined here.
 */
public class ASignalControlNtrip2BT extends ASignalControlTCPIP2BT {
    /**
     * When true, a GGA is sent once right after login and then periodically from GetGGA.
     */
    public boolean m_Vrs_tensogga=false;
    /**
     * Set from the mode string only after a successful login, and passed to the connectivity test
     * on read failures.
     */
    String m_ntripAddress="";
    String m_ntripPort="";
    /**
     * Written to the caster as is, with no line ending added; empty means the fixed sentence below
     * is sent instead.
     */
    public String m_initrial_GGa="";
    /**
     * Source of the periodic GGA via GetString(1); while null, GetGGA returns "" and nothing is
     * sent.
     */
    public zallavan.aruq2017.gpspac.NmeaListenera m_PoitaOfASignalControlBtGpsNmea=null;
    /**
     * The base class runs whatever runnable this returns, so the NTRIP loop below replaces the
     * plain TCP relay loop.
     */
    @Override
    protected Runnable GetMugenLoop() {return MugenLoopRun2; }

    /**
     * Position index for GetGGATst's cycle; run() resets it to 1.
     */
    int cmt=0;
    /**
     * Compared with the GetLocalTimeF difference divided by 10,000,000; run() resets it to 30 and
     * GetGGATst sets 45.
     */
    int wait_time=60;
    /**
     * Counts logged read-failure episodes per run; it stops growing at 10, after which no more
     * connectivity tests are made.
     */
    int m_exceptionCount=0;
    /**
     * Makes sure the "Ntrip Loop error" toast is shown at most once per run.
     */
    boolean m_ToastMessageExec=false;
    ArrayList<String> m_outGGaDataTest = new ArrayList<>();
    Runnable MugenLoopRun2=new Runnable() {

        @Override
        public void run() {
            // All per-run state is reset here, because the same runnable object is reused for each
            // connection.
            cmt=1;
            m_exceptionCount=0;
            m_ToastMessageExec=false;
            wait_time=30;
            OutputStream tensofuyo=null;
            BufferedWriter ouStat=null;
            //1,認証処理 --------------------------------------------------------------------
            // The mode string is split on ':'. Index 0 is the address, 1 the port, 2 the user, 3
            // the password and 4 the mount point name. Fewer than five fields throws here, before
            // the try block.
            String[] tmp = m_Bakup_dousa_mode.split("\\:");
            String user = tmp[2];
            String pass = tmp[3];
            String GntrupKyokuName=tmp[4];

            // The result is placed between User-Agent and Accept with no separator added, so its
            // text must supply its own line ending.
            String len = ASignalControlNtripGps.makeAuth(user, pass);
            String userAgent = "NTRIP Client Android";
            // The empty line at the end closes the request headers; the caster answers only after
            // it.
            final String info = "GET /" + GntrupKyokuName + " HTTP/1.0\r\n" +
                    "User-Agent: " + userAgent + "\r\n" +
                    len +
                    "Accept: */*\r\n" +
                    "Connection: close\r\n"
                    +"\r\n";
            try {
                tensofuyo = m_socket.getOutputStream();
                ouStat=new BufferedWriter(new OutputStreamWriter(tensofuyo, "UTF-8"));
                ouStat.write(info);
                ouStat.flush();
                int iTestStop=0;
                // Only the first reply line is checked; any line without "ICY 200 OK", such as an
                // HTTP 401 status, counts as a failed login.
                String l = ASignalControlNtripGps.readLineRaw(mInput);
                StringBuilder Tst=new StringBuilder();
                if(l.indexOf("ICY 200 OK")!=-1){
                    //認証OK
                    Tst.append("認証が通りました");
                    iTestStop=0;
                    m_ntripAddress=tmp[0];
                    m_ntripPort=tmp[1];
                } else{
                    Tst.append("認証が通りませんでした");
                    iTestStop=1;
                    //認証NG
                }
                final StringBuilder TstOut=Tst;
                // The result toast is posted to the service handler with a 6 s delay, and it
                // appears for both outcomes.
                JGPSLogerService.m_handler.postDelayed(()->{ //6秒後
                    Toast.makeText(m_ServiceContext,TstOut.toString(),Toast.LENGTH_SHORT).show();
                },6000);
                if(iTestStop==1){
                    String sX=StringGetClassName()+":MugenLoopRun2.run()LOGINエラー終了";
                    AppData.SCH2(sX);
                    return;
                }
                // In VRS mode the caster gets a position right after login, before any corrections
                // are read.
                if(m_Vrs_tensogga) {
                    if(m_initrial_GGa.compareTo("")==0) {
                        //初期GGAが無いときは固定のGGAを送る
                        String JimItkajobou = "$GNGGA,094336.00,4302.5899916,N,14122.0322779,E,2,12,0.52,34.575,M,31.050,M,,0000*71\r\n";
                        ouStat.write(JimItkajobou);//$GPGGA
                        ouStat.flush();
                    }else{
                        ouStat.write(m_initrial_GGa);//$GPGGA
                        ouStat.flush();
                        // The starting GGA is sent a second time one second later.
                        Thread.sleep(1000);
                        ouStat.write(m_initrial_GGa);//$GPGGA
                        ouStat.flush();
                    }
                }
            } catch (IOException e) {
                // Any failure during login ends run() before the read loop, without clearing
                // m_nmeaReceiveThread.
                AppData.SCH2(StringGetClassName()+":MugenLoopRun2.run()認証#1"+e.toString());
                return;
            } catch (Throwable e) {
                AppData.SCH2(StringGetClassName()+":MugenLoopRun2.run()認証#2"+e.toString());
                return;
            }
            long GPlocaluMnow=0;
            // Loop diagnostics: m_raeadTimeSpane2 holds milliseconds since the loop began and
            // m_raeadTimeSpaneCnt counts iterations.
            m_raeadTimeSpane2 =  0;
            m_raeadTimeSpaneCnt =  0;
            //2,基地局読み出し１回目処理------------------------------------------------------------------------------
            long start = SYSTEMTIME.getTimeInMillis();

            int nLength = 0;
            //0:受信あり -1:read()==-1 -2:読み出しタイムアウト -999:通知済み
            int iLineBIgOver=0;

            long GPlocaluMrec1 = SYSTEMTIME.GetLocalTimeF();
            try {
                // A fresh writer wraps the same stream; the login writer was flushed, so no bytes
                // are left in it.
                ouStat=new BufferedWriter(new OutputStreamWriter(tensofuyo, "UTF-8"));
                String BBbb="";
                boolean iErrorEnd2=false;
                // The loop ends only when another thread clears m_nmeaReceiveThread or an
                // exception escapes the inner handling.
                while (m_nmeaReceiveThread != null) {//１回目処理------------------------------------------------------------------------------
                    m_raeadTimeSpane2 = SYSTEMTIME.getTimeInMillis() - start;
                    m_raeadTimeSpaneCnt++;
                    try {
                        // A read that waits past the socket timeout throws instead of returning,
                        // which is handled in the catch below.
                        nLength = mInput.read(m_1ziCache);
                        if (nLength == -1) {
                            Thread.sleep(100);
                            // End of stream is not fatal: the 100 ms sleep keeps the loop from
                            // spinning, and an already reported state stays -999.
                            if (iLineBIgOver!=-999) iLineBIgOver=-1;
                        }
                        if (nLength > 0) iLineBIgOver=0;
                    }catch(IOException e) {
                        String asssx=e.toString();
                        // A timeout is recognised by its exception text; any other IOException is
                        // rethrown, which leaves the loop through the outer catch.
                        int wpMM=asssx.toLowerCase().indexOf("sockettimeoutexception");
                        if(wpMM==-1){
                            throw new IOException();
                        }else{
                            // Consecutive timeouts after the first one in an episode stay silent.
                            if (iLineBIgOver==-999) {
                                iLineBIgOver=-999;
                            } else{
                                iLineBIgOver=-2;
                            }
                        }
                    }
                    // Example: the first timeout with the count at 0 raises it to 1, logs the
                    // message, runs the connectivity test and sets -999, so later timeouts in the
                    // same episode are skipped by the continue.
                    if(iLineBIgOver!=0){
                        //-999は通知済みなので何もしない
                        if (iLineBIgOver!=-999) {
                            if (iLineBIgOver==-1&&m_exceptionCount<10) {
                                m_exceptionCount++;
                                BBbb="ASignalControlNtrip2BT#MugenLoopRun2#mInput.read()==-1[LOOPは継続]";
                            } else if (iLineBIgOver==-2&&m_exceptionCount<10) {
                                m_exceptionCount++;
                                BBbb="ASignalControlNtrip2BT#MugenLoopRun2#java.net.SocketTimeoutException: Read timed out[LOOPは継続]";
                            } else {
                                BBbb="";
                            }
                            // The toast fires only on the episode that brings the count to exactly
                            // 10.
                            if(m_exceptionCount==10&&!m_ToastMessageExec){
                                m_ToastMessageExec=true;
                                JGPSLogerService.m_handler.post(()->{
                                    try{
                                        Toast.makeText(m_ServiceContext,"Ntrip　Loopエラー",Toast.LENGTH_SHORT).show();
                                    }catch (Throwable ex){
                                    }
                                });
                            }
                            iLineBIgOver=-999;
                            // From the tenth episode on, the count stays at 10, so BBbb is empty
                            // and only the suffix is logged, with no connectivity test.
                            if(m_exceptionCount>=10){
                                AppData.SCH2(BBbb+"#例外カウント10超え。以後[TcpIp_ElectrinTest]なし");
                            }else{
                                AppData.SCH2(BBbb);
                                try{
                                    TcpIp_ElectrinTest(m_ntripAddress,m_ntripPort);
                                }catch (Throwable ex){
                                }
                            }
                        }
                        // continue skips forwarding, because the buffer holds no new data in this
                        // pass.
                        continue;
                    }
                    //受信データを転送する
                    OutputStream btOut = GetOutputStream();
                    if (btOut != null){
                        try{
                            btOut.write(m_1ziCache, 0, nLength);
                        }catch (Throwable ex){
                            if(iErrorEnd2==false){
                                AppData.SCH2(ex.toString());
                                iErrorEnd2=true;
                            }
                        }
                    }

                    //自己送信※１
                    if (m_Vrs_tensogga) {
                        GPlocaluMnow = SYSTEMTIME.GetLocalTimeF();
                        // With wait_time 30, a GGA is due once the difference reaches 300,000,000
                        // (integer division truncates).
                        if ((GPlocaluMnow - GPlocaluMrec1) / 10000000 >= wait_time)
                        {
                            //wait_time毎にGGAを送信する
                            StringBuilder tmMes=new StringBuilder();
                            // The timer restarts before the GGA is fetched, so an empty GGA waits
                            // a full interval before the next try.
                            GPlocaluMrec1 = GPlocaluMnow;
                            String a = GetGGA(tmMes);
                            if(a.compareTo("") != 0){
                                ouStat.write(a);//$GPGGA
                                ouStat.flush();
                                if(AppData.GetDebugMode()){
                                    if(tmMes.toString().compareTo("") != 0) {
                                        JGPSLogerService.m_handler.post(()->{
                                            try{
                                                String tsttttt="Ntrip GGA送信:" + tmMes.toString();
                                                Toast.makeText(m_ServiceContext, tsttttt, Toast.LENGTH_LONG).show();
                                            }catch (Throwable ex){
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                    // A zero-length read gets a short pause so the loop does not spin at full
                    // speed.
                    if(nLength==0){
                        Thread.sleep(5);
                    }
                }
            } catch (IOException e2) {
                // Clearing m_nmeaReceiveThread marks the receiver as stopped; the log records the
                // socket's closed and connected flags.
                e2.printStackTrace();
                m_nmeaReceiveThread = null;
                boolean b1 = m_socket.isClosed();
                boolean b2 = m_socket.isConnected();
                AppData.SCH2(StringGetClassName()+":MugenLoopRun2.run()[LOOPはBreak]" + String.valueOf(b1)   + String.valueOf(b2) + e2.toString());
                try{
                    TcpIp_ElectrinTest(m_ntripAddress,m_ntripPort);
                }catch (Throwable ex){
                }
            } catch (Throwable ex) {
                m_nmeaReceiveThread = null;
                boolean b1 = m_socket.isClosed();
                boolean b2 = m_socket.isConnected();
                AppData.SCH2(StringGetClassName()+":MugenLoopRun2.run()#2[LOOPはBreak]" + String.valueOf(b1)   + String.valueOf(b2) + ex.toString());
                // Diagnostic probe: it tries one unflushed write and one read after the failure
                // and logs whether each throws.
                if(tensofuyo!=null) {
                    try {
                        BufferedWriter bw2 = new BufferedWriter(new OutputStreamWriter(tensofuyo, "UTF-8"));
                        bw2.write("TEST");
                        AppData.SCH2("R2A#例外出ず");
                    }catch (Throwable dd){
                        AppData.SCH2("R2A#" + dd.toString());
                    }
                    try {
                        int Ss=mInput.read(m_1ziCache);
                        AppData.SCH2("R2B#例外出ず#" + String.valueOf(Ss));
                    }catch (Throwable dd){
                        AppData.SCH2("R2B#" + dd.toString());
                    }
                }
                try{
                    TcpIp_ElectrinTest(m_ntripAddress,m_ntripPort);
                }catch (Throwable dd){
                }
            }
            AppData.SCH2(StringGetClassName()+":MugenLoopRun2.run()終了");
        }
    };

    //送信用データ---------------------------------------------------------------------
    protected String GetGGATst(StringBuilder outDisplay){
        // Clears outDisplay and then writes a label for the fixed positions; for other cmt values
        // the label stays empty.
        outDisplay.setLength(0);
        GpsSokuiResult2 curGps = new GpsSokuiResult2();
        // For cmt 0, 1 or 2 the fetched coordinates are overwritten by fixed ones.
        JGpsDataStaticGroundS.GetSetGroungGpsData(1,curGps,1);//受信座標を取り出す
        // 43.043159376 N 141.367228 E
        if(cmt==0){
            curGps.m_Lat = "43.043159376";
            curGps.m_Lon = "141.367228";
            outDisplay.append("基点(札幌)");
            wait_time=45;
        }
        else if(cmt==1){
            curGps.m_Lat = "37.748305";
            curGps.m_Lon = "140.4593063";
            outDisplay.append("福島県");
            wait_time=45;
        }
        else if(cmt==2){
            curGps.m_Lat = "35.1495783";
            curGps.m_Lon = "136.9075269";
            outDisplay.append("名古屋");
            // Setting -1 here, followed by the increment below, brings the cycle back to 0, giving
            // the order 0, 1, 2, 0 and so on.
            cmt=-1;
            wait_time=45;
        }
        String wrtGGaS2= GpsSokuiResult2.makeGNGGA2023(curGps);
        // CRLF is added only to a non-empty sentence, so "" still means there is nothing to send.
        if (wrtGGaS2.compareTo("") != 0) {
            wrtGGaS2 = wrtGGaS2 + "\r\n";
        }
        cmt++;
        return wrtGGaS2;
    }

    //送信用データ---------------------------------------------------------------------
    protected String GetGGA(StringBuilder outDisplay){
        // Sentences longer than 10 characters get a CRLF unless they already end with one; shorter
        // strings, including "", are returned as they are.
        try {
            if (m_PoitaOfASignalControlBtGpsNmea != null) {
                String wrtGGaS1=m_PoitaOfASignalControlBtGpsNmea.GetString(1);
                if(wrtGGaS1.length()>10){
                    String subVal=wrtGGaS1.substring(wrtGGaS1.length()-2);
                    if(subVal.compareTo("\r\n") != 0){
                        wrtGGaS1 = wrtGGaS1 + "\r\n";
                    }
                }
                return  wrtGGaS1;
            }
        }
        catch (Throwable e){
            // Any failure is logged, and "" is returned so the caller skips this send.
            AppData.SCH2(e.toString());
        }
        return "";
    }

    protected String GetGGASp(StringBuilder outDisplay){
        return "";
    }

    //---------------------------------------------------------------------
    protected static void TcpIp_ElectrinTest(final String m_rgnet_address,final  String m_rgnet_port){
        // Builds a TcpElectricRun for the caster's address and port using the activity pointer,
        // then runs its test; errors are logged here and never reach the caller.
        try{
            TcpElectricRun f=new TcpElectricRun();
            f.m_pappPointa = ActAndAruqActivity.m_stcpappPointa;
            f.m_rgnet_address=m_rgnet_address;
            f.m_rgnet_port=m_rgnet_port;
            f.m_runningExecRersponse="";
            f.Runningtest();
        }
        catch (Throwable e) {
            AppData.SCH2("TcpElectricTest error #" + e.toString());
        }
    }

}
