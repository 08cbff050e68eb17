package zallavan.aruq2017.gpsNotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;

import android.support.design.widget.NavigationView;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/** The drawer's RTCM relay item moves the NTRIP caster's or the TCP/IP server's bytes to the linked Bluetooth receiver. */
@RunWith(RobolectricTestRunner.class)
public class RtcmRelayDrawerTest {
    private BearAruqPlaceActivity act;
    private ServiceController<JGPSLogerService> svc;
    private BluetoothSocket sock;
    private AutoCloseable casterStop;

    /** The receiver and the caster hang up; the CAD screen's Bluetooth unlink also unlinks the relay. */
    @After
    public void unlink() throws Exception {
        GpsServiceJobTest.stopLinks(act, svc, sock, casterStop);
    }

    @Test
    public void drawerRelayMovesCasterBytesToBluetooth() throws Exception {
        StringBuilder request = new StringBuilder();
        relayServerBytesToBluetooth(true, request);
        assertTrue(request.toString().startsWith("GET /MNT01 HTTP/1.0\r\n"));
    }

    /** The account's ntripmode=false picks the plain TCP/IP relay: no request, no ICY answer, only bytes. */
    @Test
    public void drawerRelayMovesTcpServerBytesToBluetooth() throws Exception {
        StringBuilder request = new StringBuilder();
        relayServerBytesToBluetooth(false, request);
        assertEquals("", request.toString());
    }

    /**
     * A server streams its corrections on and on (an NTRIP caster answers the request with ICY 200 OK
     * first); the Bluetooth receiver is linked, the drawer's item starts the relay, and the receiver
     * gets a run of whole repeated frames (bytes sent before the relay has the socket are not kept).
     */
    private void relayServerBytesToBluetooth(final boolean ntrip, final StringBuilder request) throws Exception {
        final byte[] frame = new byte[100];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i + 1);
        final java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        final boolean[] streaming = {true};
        Thread t = new Thread(() -> {
            try (java.net.Socket c = server.accept()) {
                java.io.OutputStream out = c.getOutputStream();
                if (ntrip) {
                    InputStream in = c.getInputStream();
                    for (int ch; !request.toString().endsWith("\r\n\r\n") && (ch = in.read()) >= 0; ) request.append((char) ch);
                    out.write("ICY 200 OK\r\n".getBytes("US-ASCII"));
                }
                while (streaming[0]) { out.write(frame); out.flush(); Thread.sleep(100); }
            } catch (Exception e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
        casterStop = () -> {
            streaming[0] = false;
            t.join(2000);
            server.close();
        };
        act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        // the CAD screen checks for a fix once a second, so "no gps" comes after 6 s, not 0.6 s
        AppData.m_Configsys.SetPropBoolean("NMEA_1HZONLYU", true);
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "00:11:22:AA:BB:CC");
        AppData.m_Configsys.SetPropVal("Ntrip選択カレント", "0");
        AppData.m_Configsys.SetPropVal("TCPIP補正新:00", "127.0.0.1," + server.getLocalPort() + ",MNT01,user,pass,false," + ntrip);
        // The Bluetooth receiver is linked first.
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = GpsServiceJobTest.runStartedServices(null);
        sock = GpsServiceJobTest.linkedBtSocket();
        StartBehindGate.idle(200);

        NavigationView nav = act.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.menu_system_gpsrtcmout));
        nav.getMenu().performIdentifierAction(R.id.menu_system_gpsrtcmout, 0);
        StartBehindGate.idle(300);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InnerGnssCadTest.step(300);
        GpsServiceJobTest.runStartedServices(svc);

        InputStream toReceiver = shadowOf(sock).getOutputStreamSink();
        byte[] got = new byte[3 * frame.length];
        int n = 0;
        long end = System.currentTimeMillis() + 10000;
        while (n < got.length && System.currentTimeMillis() < end) {
            if (toReceiver.available() > 0) n += toReceiver.read(got, n, got.length - n);
            else if (n == 0) { InnerGnssCadTest.step(100); Thread.sleep(50); }   // the link's result comes on the main thread
            else Thread.sleep(50);
        }
        assertTrue("nothing reached the receiver", got[0] != 0);
        for (int k = 0; k < got.length; k++) assertEquals(frame[(k + got[0] - 1) % frame.length], got[k]);
        assertTrue(JGPSLogerService.GetRtcmTensoLinking0(ntrip ? 21 : 20));
    }
}
