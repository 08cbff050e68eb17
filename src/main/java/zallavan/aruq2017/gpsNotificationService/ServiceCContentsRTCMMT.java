/*
 * Links and unlinks a single NTRIP-to-Bluetooth test relay, ASignalControlNtrip2BTMultiTest,
 * following the same pattern as the single-link RTCM class. Before calling Open, LinkExec copies
 * m_number and the caller's schedule object into the new relay. Open's callback then attaches the
 * Bluetooth socket from the part registered with SetBT_Service. m_Ntrip2BTMultiTestService being
 * non-null marks an active or pending link, and UnlinkExec resets it.
 */
package zallavan.aruq2017.gpsNotificationService;

import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.broadsupport2.Br2PropNtripUserset;
import zallavan.aruq2017.gpspac.ASignalControlBtGps;
import zallavan.aruq2017.gpspac.ASignalControlNtrip2BTMultiTest;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;

//*******************************
// 　Ntrip及びTCP/IPの端末からの受信
//********************************
//↓
public class ServiceCContentsRTCMMT
{


    /**
     * Static, so every instance shares the Bluetooth part registered by the latest SetBT_Service
     * call. It must be set before an Open callback reports success.
     */
    private static ServiceCContentsPart m_ServiceBT_GPS; //(BTGPS)
    Service m_service;

    /**
     * Set by the caller before LinkExec. It is copied into the relay and shown in the success
     * toast, so that concurrent test links can be told apart.
     */
    public int m_number ;



    /**
     * Public so callers can reach the relay directly. While it is non-null, LinkExec does nothing.
     */
    public ASignalControlNtrip2BTMultiTest m_Ntrip2BTMultiTestService;


    public ServiceCContentsRTCMMT(Service service )
    {

        m_Ntrip2BTMultiTestService=null;
        m_number = 0;
        m_service = service;
    }

        //BT読み込みサービスをセットアップ
    public void SetBT_Service(ServiceCContentsPart ServiceBT_GPS)
    {
        m_ServiceBT_GPS = ServiceBT_GPS;
    }

    //Note:サービス開始
	       //通信アダプタを開く
	public void LinkExec(ASignalControlNtrip2BTMultiTest.ScheduleOhWriteBTControl r )
    {
        Br2PropNtripUserset.UserContent test;
        String tensoAddress;

        // Guards against opening a second relay. UnlinkExec must run before a new link can be
        // made.
        if (m_Ntrip2BTMultiTestService!=null)
        {
            return;
        }

        try {
            //Note:通信オブジェクトクラス準備
            //送端
                    m_Ntrip2BTMultiTestService = new ASignalControlNtrip2BTMultiTest();
                    // m_number and the schedule object are handed over before Open, so the relay
                    // has them when the connection starts.
                    m_Ntrip2BTMultiTestService.m_number = m_number;
                    m_Ntrip2BTMultiTestService.SetScheduleClass(r);

                    test = Br2PropNtripUserset.GetNtripSelectAccount();
                    // Five colon-separated fields from the selected account. For example, A, 2101,
                    // u, p and M give "A:2101:u:p:M".
                    tensoAddress = test.address + ":" + test.port + ":" + test.usr + ":" + test.pass + ":" + test.montpos;
                    if (!m_Ntrip2BTMultiTestService.Open(tensoAddress, m_service, new JCallBackTrueOrFalse() {
                        @Override
                        public void callbackEvent(boolean result) {
                            if (result) {
                                //↓ BTポート取得
                                ASignalControlBtGps syncr;
                                syncr = m_ServiceBT_GPS.GetBtService();
                                if (syncr != null) {
                                    BluetoothSocket btsoc;
                                    btsoc = syncr.getBTSocket();

                                    // The Bluetooth socket is attached only after the caster
                                    // connection succeeds.
                                    m_Ntrip2BTMultiTestService.SetBTHandle(btsoc);
                                    //↑BT接続
                                    Toast.makeText(m_service, "NTRIP 取得接続成功 " + String.valueOf(m_number), Toast.LENGTH_SHORT ).show();
                                } else {
                                    // The relay stays set when Bluetooth is missing, so LinkExec
                                    // keeps returning early until UnlinkExec.
                                    Toast.makeText(m_service, "BT接続がありません", Toast.LENGTH_SHORT ).show();
                                }
                            } else {
                                Toast.makeText(m_service, "NTRIP 取得接続失敗(2)", Toast.LENGTH_SHORT ).show();
                                // A late failure clears the relay, so a later LinkExec can retry.
                                m_Ntrip2BTMultiTestService = null;
                            }
                        }
                    }
                    )
                    ) {
                        Toast.makeText(m_service, "TCP/IP RTCM取得接続失敗", Toast.LENGTH_SHORT ).show();
                        m_Ntrip2BTMultiTestService = null;
                    }

        } catch (Throwable r2) {
            // Any throwable during setup is logged and the relay reference is dropped.
            AppData.SCH2((r2.toString()));
            m_Ntrip2BTMultiTestService = null;
        }





    }
    /**
     * Does nothing when no relay exists. Otherwise it stops the runnable, closes, and clears the
     * reference; a throw from either call skips the clear.
     */
    public void UnlinkExec()
    {
        //Noteサービス終了
        try
        {
            if(m_Ntrip2BTMultiTestService !=null)
            {
                Toast.makeText(m_service, "Ntripマルチの切断",Toast.LENGTH_SHORT ).show();

                m_Ntrip2BTMultiTestService.Runnablefinish();
                m_Ntrip2BTMultiTestService.Close();
                m_Ntrip2BTMultiTestService = null;

            }
        }catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }

}
