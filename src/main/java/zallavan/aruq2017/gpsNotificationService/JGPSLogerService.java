/*
 * Runs a foreground service that owns a set of process-wide static connection parts, each built
 * with its own kind number, and two RTCM forwarding parts that relay into the shared BT part.
 * onCreate puts the service in the foreground and builds the parts once per process. It then hands
 * them the notification helper. onStartCommand reads the "usemodeOption" extra and calls LinkExec
 * or UnlinkExec on the matching part, with an optional "@+finishOver" suffix that stops the
 * service after an unlink. GetRtcmTensoLinking and its helpers let other code ask whether any RTCM
 * relay currently reports a connection, and onDestroy uses it to close the Ntrip relay.
 */
package zallavan.aruq2017.gpsNotificationService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseTsusin;
import zallavan.aruq2017.broadsupport2.Br2PropNtripUserset;
import zallavan.aruq2017.gpspac.ASignalControlNtrip2BTMultiTest;

import selleNo.be.hm.base2.SYSTEMTIME;

/** @noinspection unused*/
@SuppressLint("NewApi")
public class JGPSLogerService extends Service {
    /**
     * Diagnostic counter; it is only incremented, when the foreground setup in onCreate throws.
     */
    static int m_Debug =0;
    private static ASignalControlNtrip2BTMultiTest.ScheduleOhWriteBTControl m_ScheduleOhWriteBT = new ASignalControlNtrip2BTMultiTest.ScheduleOhWriteBTControl();


    /**
     * The part fields are static, so they outlive any single service instance and are built only
     * by the first onCreate in the process; onDestroy does not clear them.
     */
    public static ServiceCContentsPart m_ServiceInnerGPS=null;
    public static ServiceCContentsPart m_ServiceBT_GPS=null;
    private static ServiceCContentsPart m_ServiceDemoGPS=null;
    private static ServiceCContentsPart m_ServiceInnerSpetraGPS=null;
    private static ServiceCContentsPart m_ServiceInnerTmmGPS=null;
    private static ServiceCContentsPart m_ServiceInnerUT32ReadAAR=null;
    private static ServiceCContentsPart m_ServiceTCPIPGPS =null;
    public static ServiceCContentsPart m_ServiceNtripGPS=null;

    /**
     * RTCM relay parts; the tcpip and ntrip ones forward into m_ServiceBT_GPS once SetBT_Service
     * has been called on them in onStartCommand.
     */
    private static ServiceCContentsRTCM m_rtcmTenso_tcpip2bt =null;
    private static ServiceCContentsRTCM m_rtcmTenso_ntrip2bt =null;
    private static ServiceCContentsRTCMMT[] m_rtcmTenso_ntrip2btMT =null;
    public static Handler m_handler=new Handler() ;
    /**
     * True if any relay reports a connection, checked in order: the TCP/IP relay, then the Ntrip
     * relay, then the multi-test array; the first true answer ends the search.
     */
    static public boolean GetRtcmTensoLinking(){
        {
            if(GetRtcmTensoLinking0(ServiceCContentsRTCM.LL_LinkTenso_TCPIP2BT))return true;
            if(GetRtcmTensoLinking0(ServiceCContentsRTCM.LL_LinkTenso_NTRIP2BT))return true;
            if(GetRtcmTensoLinkingMT0())return true;
        }
        return false;
    }
    /**
     * Asks one relay, picked by kind, for its connection state. A missing part, a missing inner
     * service, an unknown kind or a thrown error all give false, and errors are logged.
     */
    static public boolean GetRtcmTensoLinking0(int kind){
        if(kind == ServiceCContentsRTCM.LL_LinkTenso_TCPIP2BT) {
            try {
                if(m_rtcmTenso_tcpip2bt==null)return false;
                if(m_rtcmTenso_tcpip2bt.m_gpsTCPIP2BTService==null)return false;
                return m_rtcmTenso_tcpip2bt.m_gpsTCPIP2BTService.GetConnection();
            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
            return false;
        }else if(kind == ServiceCContentsRTCM.LL_LinkTenso_NTRIP2BT) {
            try{
                if(m_rtcmTenso_ntrip2bt==null)return false;
                if(m_rtcmTenso_ntrip2bt.m_gpsTCPIP2BTService==null)return false;
                return m_rtcmTenso_ntrip2bt.m_gpsTCPIP2BTService.GetConnection();
            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
            return false;
        }
        return false;
    }
    /**
     * Walks the multi-test array and returns true as soon as one entry's inner service reports a
     * connection; a null array gives false.
     */
    static public boolean GetRtcmTensoLinkingMT0(){
        try{
            if(m_rtcmTenso_ntrip2btMT==null)return false;
            for(int ii=0;ii<m_rtcmTenso_ntrip2btMT.length;ii++) {
                if(m_rtcmTenso_ntrip2btMT[ii]==null)return false;
                if(m_rtcmTenso_ntrip2btMT[ii].m_Ntrip2BTMultiTestService==null)return false;
                if (m_rtcmTenso_ntrip2btMT[ii].m_Ntrip2BTMultiTestService.GetConnection()) return true;
            }

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
        return false;
    }

    /**
     * Points to the live service instance from onCreate until onDestroy clears it.
     */
    static public Service stc_ServicePointa = null;
    static  long m_stc_createOnTheTime=0;

    /** @noinspection unused*/
    NotificationManagerSetText m_notiyEX =null;
    /**
     * Creation time of this instance; the first instance's value is also kept in the static field
     * so later instances can be compared with it.
     */
    long m_createOnTheTime = SYSTEMTIME.GetLocalTimeF();
    String serviceStartMessage="";
    boolean m_demomode_Link =false;

    //重複実行回避(サービス開始時の)
    @Override
    public void onCreate() {
        String title = "";
        try {
            // Only the first instance in the process sets the static time, so later restarts pass
            // both the first and the current creation time.
            if(m_stc_createOnTheTime ==0)m_stc_createOnTheTime= m_createOnTheTime;
            AppBearuqApplication.m_kido_tejun_kakunin_ofID.getIidentityHashCode2("JGPSLogerService",m_stc_createOnTheTime, m_createOnTheTime);
            title ="[ARUQ]";
            // Notification ID 1 is used both for startForeground and for later text updates, so
            // SetNotifyText replaces the foreground notification instead of adding a second one.
            m_notiyEX =new NotificationManagerSetText(this,1,title);

            Notification builder= m_notiyEX.MakeNotificationMessage("123#");
            // If this setup throws, the catch only bumps m_Debug and falls through, so the parts
            // below are still built; it returns early only if the increment itself throws.
            startForeground(m_notiyEX.m_notifyID, builder);

        }catch(Throwable e){
            try{
                m_Debug++;
            }catch(Throwable e2){
                AppData.SCH2( e2.toString() );
                return;
            }
        }
        try {

            stc_ServicePointa = this;

            // Guarded by m_ServiceInnerGPS alone, because all ten parts are created together here;
            // a later instance skips creation and only logs, leaving the parts tied to the first
            // instance's context.
            if(m_ServiceInnerGPS==null){
                m_ServiceInnerGPS = new ServiceCContentsPart(this,0);
                m_ServiceBT_GPS =  new ServiceCContentsPart(this,1);
                m_ServiceDemoGPS =  new ServiceCContentsPart(this,2);
                m_ServiceInnerSpetraGPS =  new ServiceCContentsPart(this,13);
                m_ServiceInnerTmmGPS =  new ServiceCContentsPart(this,17);
                m_ServiceInnerUT32ReadAAR =  new ServiceCContentsPart(this,16);
                m_ServiceTCPIPGPS =  new ServiceCContentsPart(this,14);
                m_ServiceNtripGPS = new ServiceCContentsPart(this,15);
                m_rtcmTenso_tcpip2bt = new ServiceCContentsRTCM(this,ServiceCContentsRTCM.LL_LinkTenso_TCPIP2BT);
                m_rtcmTenso_ntrip2bt = new ServiceCContentsRTCM(this,ServiceCContentsRTCM.LL_LinkTenso_NTRIP2BT);
                {
                    // Binding happens only on first creation, so after a restart the parts keep
                    // the old helper until an "ActAndAruqActivity_kido_2" command rebinds them.
                    setServisInternalNotify();
                }
            }else{
                AppData.SCH2DT("Gps取得サービス#onCreate#開始(2)...");
            }

            serviceStartMessage="Aruq起動中";

        } catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
    }

    /**
     * Copies this instance's notification helper into all eight connection parts so their status
     * text goes to the current foreground notification; it does nothing before the parts exist.
     */
    protected void setServisInternalNotify() {
        if(m_ServiceInnerGPS!=null){
            m_ServiceInnerGPS.m_notifyDispController =m_notiyEX;
            m_ServiceBT_GPS.m_notifyDispController =m_notiyEX;
            m_ServiceDemoGPS.m_notifyDispController =m_notiyEX;
            m_ServiceInnerSpetraGPS.m_notifyDispController =m_notiyEX;
            m_ServiceInnerTmmGPS.m_notifyDispController =m_notiyEX;
            m_ServiceInnerUT32ReadAAR.m_notifyDispController =m_notiyEX;
            m_ServiceTCPIPGPS.m_notifyDispController =m_notiyEX;
            m_ServiceNtripGPS.m_notifyDispController =m_notiyEX;
        }
    }

    @Override
    public int onStartCommand(Intent intent2, int flags, int startId) {
        try {

            String useOpyyion = intent2.getStringExtra("usemodeOption");
            boolean isfinishOver =false;

            // The suffix is stripped before matching, so "unlink@+finishOver" runs the plain
            // "unlink" branch and then reaches stopSelf at the end.
            if( useOpyyion.indexOf("@+finishOver")!= -1){
                useOpyyion=useOpyyion.replace( "@+finishOver","");
                isfinishOver =true;
            }
            // Startup ping: it only refreshes the notification text and touches no part.
            if( useOpyyion.toString().compareTo("ActAndAruqActivity_kido") == 0 ) {
                if( m_notiyEX != null )m_notiyEX.SetNotifyText("起動中");
                return START_NOT_STICKY;
            }
            // Like the plain startup ping, but it first rebinds the notification helper, which a
            // restarted service instance needs because onCreate does not rebind existing parts.
            if( useOpyyion.toString().compareTo("ActAndAruqActivity_kido_2") == 0 ) {
                setServisInternalNotify() ;
                if( m_notiyEX != null )m_notiyEX.SetNotifyText("起動中");

                return START_NOT_STICKY;
            }
            if(  serviceStartMessage.compareTo("") != 0 && useOpyyion.compareTo("unlink") != 0
                    && useOpyyion.compareTo("unlink2") != 0 && useOpyyion.compareTo("servicestop") != 0 ){
            }
            serviceStartMessage ="";
            if( useOpyyion.compareTo("initonly") == 0 ){
                //最初にサービスを開始する場合は、初期化のみで何もしない。
            }

            // Every link branch returns at once, so a "@+finishOver" suffix never stops the
            // service after a link; only the unlink branches and unmatched options fall through to
            // the stop check.
            if( useOpyyion.compareTo("LINKDEMO") ==0 ){
                m_ServiceDemoGPS.LinkExec();
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("link") ==0 ){
                m_ServiceInnerGPS.LinkExec();
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("linkSpectra") ==0 ){
                m_ServiceInnerSpetraGPS.LinkExec();
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("linkTMM") ==0 ){
                m_ServiceInnerTmmGPS.LinkExec();
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("linkUT32") ==0 ){
                m_ServiceInnerUT32ReadAAR.LinkExec();
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("linktcpipgps") ==0 ){
                // The global IP address lookup only feeds a log line; LinkExec is called right
                // after, in the same branch.
                jbaseTsusin.GetGlocbalIpAddrString(JGPSLogerService.this,
                        ipaddr0 -> AppData.SCH2NoToast("CM'linktcpipgps'#GlobaIP Address#"+ipaddr0));
                m_ServiceTCPIPGPS.LinkExec();
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("tenso_rtcm_tcpip2bt") ==0 ){
                {
                    // The selected Ntrip account decides which relay is used; either way the BT
                    // part is handed in before LinkExec so the relay has somewhere to forward
                    // data.
                    Br2PropNtripUserset.UserContent accayc =  Br2PropNtripUserset.GetNtripSelectAccount();
                    if( !accayc.ntripmode ){
                        jbaseTsusin.GetGlocbalIpAddrString(JGPSLogerService.this,
                                ipaddr0 -> AppData.SCH2NoToast("CM'tenso_rtcm_tcpip2bt'#GlobaIP Address#"+ipaddr0));
                        m_rtcmTenso_tcpip2bt.SetBT_Service(m_ServiceBT_GPS);
                        m_rtcmTenso_tcpip2bt.LinkExec();
                    }else{
                        jbaseTsusin.GetGlocbalIpAddrString(JGPSLogerService.this,
                                ipaddr0 -> AppData.SCH2NoToast("CM'tenso_rtcm_ntrip2bt'#GlobaIP Address#"+ipaddr0));
                        m_rtcmTenso_ntrip2bt.SetBT_Service(m_ServiceBT_GPS);
                        m_rtcmTenso_ntrip2bt.LinkExec();

                    }
                }
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("link2") ==0 ){

                m_ServiceBT_GPS.LinkExec();
                return START_NOT_STICKY;
            }
            else if( useOpyyion.compareTo("DEMOunlink") ==0 ){
                m_ServiceDemoGPS.UnlinkExec();
            }
            else if( useOpyyion.compareTo("unlinkUT32") ==0 ){
                m_ServiceInnerUT32ReadAAR.UnlinkExec();
            }
            else if( useOpyyion.compareTo("unlinkSpectra") ==0 ){
                m_ServiceInnerSpetraGPS.UnlinkExec();
            }
            else if( useOpyyion.compareTo("unlinkTMM") ==0 ){
                m_ServiceInnerTmmGPS.UnlinkExec();
            }
            else if( useOpyyion.compareTo("unlinktcpipgps") ==0 ){
                Br2PropNtripUserset.UserContent accayc =  Br2PropNtripUserset.GetNtripSelectAccount();
                m_ServiceTCPIPGPS.UnlinkExec();
            }
            else if( useOpyyion.compareTo("unlink") ==0 ){
                m_ServiceInnerGPS.UnlinkExec();
            }
            else if( useOpyyion.compareTo("unlinktenso_rtcm_tcpip2bt") ==0 ){
                Br2PropNtripUserset.UserContent accayc =  Br2PropNtripUserset.GetNtripSelectAccount();
                if( !accayc.ntripmode ){
                    m_rtcmTenso_tcpip2bt.UnlinkExec();
                }else{
                    m_rtcmTenso_ntrip2bt.UnlinkExec();
                }
            }
            else if( useOpyyion.compareTo("unlink2PlusRtcm_tcpip2bt") ==0 ){
                //テンソのMCIPか、Ntripかを読み取る。
                AppData.SCH2("unlink2PlusRtcm_tcpip2bt");
                // The BT part is unlinked before the relay selected by the account.
                m_ServiceBT_GPS.UnlinkExec();
                Br2PropNtripUserset.UserContent accayc =  Br2PropNtripUserset.GetNtripSelectAccount();

                if( !accayc.ntripmode ){
                    m_rtcmTenso_tcpip2bt.UnlinkExec();
                }else{
                    m_rtcmTenso_ntrip2bt.UnlinkExec();
                }
            }
            else if( useOpyyion.compareTo("unlink2") ==0 ){
                AppData.SCH2("m_ServiceBT_GPS.UnlinkExec()");
                m_ServiceBT_GPS.UnlinkExec();
            }
            // Reached only by unlink branches and unmatched options, since every link branch
            // returned above.
            if( isfinishOver ){
                AppData.SCH2("auto_finish_to_destroyによるstopSelf();の実施");
                stopSelf();
            }
            // Every path, including a thrown error, returns START_NOT_STICKY.
            return START_NOT_STICKY;
        } catch (Throwable e) {
            AppData.SCH2( e.toString() );
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so code reading the static pointer stops treating this instance as live.
        stc_ServicePointa =null;
        AppData.SCH2NoToastmm("Gps取得サービス(JGPSLogerService)#onDestroy#終了");

        try{
            // Removes the foreground notification along with the foreground state.
            stopForeground(true);
        }catch(Throwable e){
            AppData.SCH2("");
        }




        // Any connected relay triggers the check, but only the Ntrip relay is unlinked, and only
        // when the selected account is in ntripmode.
        if( GetRtcmTensoLinking() ){
            //テンソによる接続か
            Br2PropNtripUserset.UserContent accayc =  Br2PropNtripUserset.GetNtripSelectAccount();
            if( accayc.ntripmode ){
                m_rtcmTenso_ntrip2bt.UnlinkExec();
                AppData.SCH2NoToastmm("m_rtcmTenso_ntrip2bt.UnlinkExec(Ntrip単独試験のときの終了)実施（saerviceのonDest内）");
            }

        }


    }



    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
