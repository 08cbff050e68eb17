/*
 * Opens and closes one relay that receives correction data either over a plain TCP/IP link or from
 * an NTRIP caster, and attaches it to the Bluetooth GPS socket. LinkExec uses the link mode given
 * to the constructor to create the right ASignalControlBase subclass. It builds an address string
 * from the selected NTRIP account and calls Open with a callback. When that callback reports
 * success, it takes the Bluetooth socket from the part registered through SetBT_Service and passes
 * it to the relay. m_gpsTCPIP2BTService serves as the "linked" flag: LinkExec returns early while
 * it is set, and UnlinkExec clears it.
 */
package zallavan.aruq2017.gpsNotificationService;

import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.widget.Toast;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.broadsupport2.Br2PropNtripUserset;
import zallavan.aruq2017.gpspac.ASignalControlBase;
import zallavan.aruq2017.gpspac.ASignalControlBtGps;
import zallavan.aruq2017.gpspac.ASignalControlNtrip2BT;
import zallavan.aruq2017.gpspac.ASignalControlTCPIP2BT;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.gpspac.NmeaListenera;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;

//*******************************
// 　Ntrip及びTCP/IPの端末からの受信
//********************************
//↓
public class ServiceCContentsRTCM
{

    /**
     * These are the link modes the constructor accepts. LinkExec's switch has no default, so with
     * any other mode it creates nothing and the field stays null.
     */
    public static final int LL_LinkTenso_NTRIP2BT = 21;
    public static final int LL_LinkTenso_TCPIP2BT = 20;

    /**
     * This field is static, so one SetBT_Service call on any instance is seen by every instance.
     * The Open callbacks read it without a null check, so it must be set before a callback
     * arrives.
     */
    private static ServiceCContentsPart m_ServiceBT_GPS; //(BTGPS)
    Service m_service;
	int m_Linkmode;
    /**
     * Non-null while a link is open or still opening. Open failures, the catch block and
     * UnlinkExec set it back to null so that LinkExec can try again.
     */
    ASignalControlBase m_gpsTCPIP2BTService = null;

    public ServiceCContentsRTCM(Service service,  int linkmode)
    {
        m_service = service;
        m_Linkmode = linkmode;
    }

        //BT読み込みサービスをセットアップ
    public void SetBT_Service(ServiceCContentsPart ServiceBT_GPS)
    {
        m_ServiceBT_GPS = ServiceBT_GPS;
    }

    //Note:サービス開始
	       //通信アダプタを開く
	public void LinkExec()
    {
        Br2PropNtripUserset.UserContent test;
        String tensoAddress;

        // Stops a second connection from being opened over the first. To switch modes or accounts,
        // call UnlinkExec first.
        if (m_gpsTCPIP2BTService!=null)
        {
            return;
        }

        try {
            //Note:通信オブジェクトクラス準備
            switch (m_Linkmode)
            {
                // The address is "address:port". For example, account address A with port 2101
                // gives "A:2101".
                case LL_LinkTenso_TCPIP2BT:
                    //TCP/IP接続
                    m_gpsTCPIP2BTService = new ASignalControlTCPIP2BT();
                    test = Br2PropNtripUserset.GetNtripSelectAccount();
                    tensoAddress = test.address + ":" + test.port;
                    // A false return from Open means immediate failure. A true return only means
                    // the attempt has started, and the callback later reports the real outcome.
                    // The base class Open always returns false, so the subclass's Open decides.
                    if (!m_gpsTCPIP2BTService.Open ( tensoAddress, m_service,  new JCallBackTrueOrFalse()
                    {
                        @Override
                        public void callbackEvent(boolean result)
                        {
                            if(result)
                            {
                                //↓ BTポート取得
                                ASignalControlBtGps syncr;
                                // This runs inside the callback, possibly well after LinkExec has
                                // returned. A null here means the Bluetooth GPS part has no active
                                // connection to relay into.
                                syncr = m_ServiceBT_GPS.GetBtService();
                                if(syncr!=null)
                                {
                                    BluetoothSocket btsoc;
                                    btsoc = syncr.getBTSocket();
                                    ASignalControlTCPIP2BT st;
                                    // The cast holds because this branch created the object as
                                    // ASignalControlTCPIP2BT.
                                    st = (ASignalControlTCPIP2BT) m_gpsTCPIP2BTService;
                                    st.SetBTHandle(btsoc);
                                    //↑BT接続

                                    Toast.makeText(m_service, "TCP/IP 取得接続成功", Toast.LENGTH_SHORT ).show();

                                }else
                                {
                                    AppData.SCH2NoToast("BT接続がありません");
                                    Toast.makeText(m_service, "BT接続がありません", Toast.LENGTH_SHORT ).show();
                                    //ここで切断シーケンス
                                    JGPSLogerService.m_handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            UnlinkExec();
                                        }
                                    }

                                            , 400);//遅延(ms)

                                }
                            }else
                            {
                                Toast.makeText(m_service, "TCP/IP 取得接続失敗(2)", Toast.LENGTH_SHORT ).show();
                                // Clearing the field on a late failure lets the next LinkExec
                                // start over instead of returning early.
                                m_gpsTCPIP2BTService = null;
                            }
                        }
                    }

                    )
                    ) {
                        Toast.makeText(m_service, "TCP/IP 取得接続失敗", Toast.LENGTH_SHORT ).show();
                        m_gpsTCPIP2BTService = null;
                    }
                    break;

                case LL_LinkTenso_NTRIP2BT:
                    //NTriP送端
                    m_gpsTCPIP2BTService = new ASignalControlNtrip2BT();
                    // In VRS mode the relay is flagged to send GGA sentences upstream, and it is
                    // given a first GGA built from stored ground GPS data.
                    test = Br2PropNtripUserset.GetNtripSelectAccount();
                    //もし仮想基準点モードであるなら、アップロード用ＧＧＡ文を入れ替える
                    if (test.vrs) {
                        //仮想電子基準点
                        ((ASignalControlNtrip2BT)m_gpsTCPIP2BTService).m_Vrs_tensogga = true;

                        AppBearuqApplication.isCurrentThread();

                        //アップロード用の最初のＧＧＡ
                        String initialGGA;
                        GpsSokuiResult2 oper = new GpsSokuiResult2();
                        JGpsDataStaticGroundS.GetSetGroungGpsData(1, oper, 1);
                        initialGGA = GpsSokuiResult2.makeGNGGA2023(oper);
                        // CRLF is appended only when makeGNGGA2023 produced a sentence. An empty
                        // result stays empty, so a bare line ending is never sent as the initial
                        // GGA.
                        if (initialGGA.compareTo("") != 0) {
                            initialGGA += "\r\n";
                        }
                        ((ASignalControlNtrip2BT)m_gpsTCPIP2BTService).m_initrial_GGa = initialGGA;
                    } else {
                        ((ASignalControlNtrip2BT)m_gpsTCPIP2BTService).m_Vrs_tensogga = false;
                    }
                    // The NTRIP address packs five colon-separated fields,
                    // address:port:usr:pass:montpos. For example, A, 2101, u, p and M give
                    // "A:2101:u:p:M".
                    tensoAddress = test.address + ":" + test.port + ":" + test.usr + ":" + test.pass + ":" + test.montpos;
                    if (!m_gpsTCPIP2BTService.Open(tensoAddress, m_service, new JCallBackTrueOrFalse() {
                        @Override
                        public void callbackEvent(boolean result) {
                            if (result) {
                                //↓ BTポート取得
                                ASignalControlBtGps syncr;
                                syncr = m_ServiceBT_GPS.GetBtService();
                                if (syncr != null) {
                                    BluetoothSocket btsoc;
                                    btsoc = syncr.getBTSocket();
                                    ASignalControlTCPIP2BT st;
                                    st =   (ASignalControlTCPIP2BT)m_gpsTCPIP2BTService;
                                    st.SetBTHandle(btsoc);

                                    // test is captured from LinkExec. In VRS mode the relay also
                                    // receives the Bluetooth GPS's NMEA engine, which it uses for
                                    // its outgoing GGA.
                                    if(test.vrs)
                                    {
                                        //仮想電子基準点ＧＧＡ編集用のオブジェクトを通知する
                                        NmeaListenera oa;
                                        oa = syncr.m_nmeaEngine;
                                        ( (ASignalControlNtrip2BT) m_gpsTCPIP2BTService).m_PoitaOfASignalControlBtGpsNmea = oa;
                                    }
                                    //↑BT接続
                                    Toast.makeText(m_service, "NTRIP 取得接続成功", Toast.LENGTH_SHORT ).show();
                                } else {
                                    // Unlike the TCP/IP branch, nothing is disconnected here. The
                                    // field stays set, so LinkExec keeps returning early until
                                    // UnlinkExec is called.
                                    AppData.SCH2NoToast("BT接続がありません");
                                    Toast.makeText(m_service, "BT接続がありません", Toast.LENGTH_SHORT ).show();
                                }
                            } else {
                                Toast.makeText(m_service, "NTRIP 取得接続失敗(2)", Toast.LENGTH_SHORT ).show();
                                m_gpsTCPIP2BTService = null;
                            }
                        }
                    }
                    )
                    ) {
                        Toast.makeText(m_service, "TCP/IP RTCM取得接続失敗", Toast.LENGTH_SHORT ).show();
                        m_gpsTCPIP2BTService = null;
                    }


                    break;
            }

        } catch (Throwable r) {
            // Any throwable raised while setting up, including a failed cast, is logged and the
            // link is treated as absent.
            AppData.SCH2((r.toString()));
            m_gpsTCPIP2BTService = null;
        }





    }
    /**
     * Does nothing when no link exists. It chooses the toast by checking the runtime class name
     * for a substring, then stops the relay's runnable before closing it. If Runnablefinish or
     * Close throws, the catch logs it and the field is not cleared.
     */
    public void UnlinkExec()
    {
        //Noteサービス終了
        try
        {
            if(m_gpsTCPIP2BTService!=null)
            {
                String classname = m_gpsTCPIP2BTService.getClass().toString();
                if(classname.indexOf("ASignalControlTCPIP2BT")!=-1)
                {
                    Toast.makeText(m_service, "TCP/IP RTCM取得の切断", Toast.LENGTH_SHORT ).show();
                }

                if(classname.indexOf("ASignalControlNtrip2BT")!=-1)
                {
                    Toast.makeText(m_service, "Ntrip RTCM取得の切断",Toast.LENGTH_SHORT ).show();
                }


                m_gpsTCPIP2BTService.Runnablefinish();
                m_gpsTCPIP2BTService.Close();
                m_gpsTCPIP2BTService = null;

            }
        }catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }

}
