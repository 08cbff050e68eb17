/*
 * Each test links a Bluetooth receiver through the CAD screen's GPS button. It then starts the
 * relay from the drawer item against a local GnssTcpStandIn, confirms the dialog and delivers the
 * service's start commands. receiverGetsWholeFrames reads what the relay wrote into the shadow
 * socket and checks that it is the repeating 100-byte FRAME. The NTRIP and plain TCP/IP paths are
 * told apart by what the server got from the client and by which id, 21 or 20,
 * GetRtcmTensoLinking0 reports as linked.
 */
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
import org.robolectric.shadows.ShadowToast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.gpspac.GnssTcpStandIn;

/** The drawer's RTCM relay item moves the NTRIP caster's or the TCP/IP server's bytes to the linked Bluetooth receiver. */
@RunWith(RobolectricTestRunner.class)
public class RtcmRelayDrawerTest {
    private BearAruqPlaceActivity act;
    private ServiceController<JGPSLogerService> svc;
    private BluetoothSocket sock;
    private GnssTcpStandIn server;
    /** The corrections a server sends over and over: bytes 1 to 100. */
    private static final byte[] FRAME = new byte[100];
    static {
        // No byte is 0, so a zero first byte means nothing was read.
        for (int i = 0; i < FRAME.length; i++) FRAME[i] = (byte) (i + 1);
    }

    /** The receiver and the caster hang up; the CAD screen's Bluetooth unlink also unlinks the relay. */
    @After
    public void unlink() throws Exception {
        GpsServiceJobTest.stopLinks(act, svc, sock, server);
    }

    /** The caster's corrections reach the receiver; in VRS mode the relay also sends the caster a position after login. */
    @Test
    public void drawerRelayMovesCasterBytesToBluetooth() throws Exception {
        linkRelay(true, "pass");
        receiverGetsWholeFrames();
        // The client text is passed as the message, so a failure shows what the caster actually
        // received.
        assertTrue(server.clientText(), server.clientText().startsWith("$GNGGA,"));
        assertTrue(JGPSLogerService.GetRtcmTensoLinking0(21));
    }

    /** The account's ntripmode=false picks the plain TCP/IP relay: no request, no ICY answer, only bytes. */
    @Test
    public void drawerRelayMovesTcpServerBytesToBluetooth() throws Exception {
        linkRelay(false, "pass");
        receiverGetsWholeFrames();
        // An empty client text shows the relay sent nothing to the plain server.
        assertEquals("", server.clientText());
        assertTrue(JGPSLogerService.GetRtcmTensoLinking0(20));
    }

    /** A wrong password: the caster refuses the login, and the relay says so. */
    @Test
    public void drawerRelayReportsARefusedLogin() throws Exception {
        linkRelay(true, "wrong");
        long end = System.currentTimeMillis() + 10000;
        // Looks for the refusal toast every 500 ms of looper time, for up to 10 s of wall time.
        while (!ShadowToast.showedToast("認証が通りませんでした") && System.currentTimeMillis() < end) {
            InnerGnssCadTest.step(500);   // the relay shows its login result 6 s later
            Thread.sleep(50);
        }
        assertTrue(ShadowToast.showedToast("認証が通りませんでした"));
    }

    /**
     * A caster of mount point MNT01 for user:pass (ntrip false: a plain TCP/IP server) streams its
     * corrections on and on; the Bluetooth receiver is linked, and the drawer's item starts the relay
     * with the account's password.
     */
    private void linkRelay(boolean ntrip, String pass) throws Exception {
        server = GnssTcpStandIn.caster(FRAME, ntrip ? "MNT01" : null, "user", "pass");
        act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        // the CAD screen checks for a fix once a second, so "no gps" comes after 6 s, not 0.6 s
        AppData.m_Configsys.SetPropBoolean("NMEA_1HZONLYU", true);
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "00:11:22:AA:BB:CC");
        AppData.m_Configsys.SetPropVal("Ntrip選択カレント", "0");
        // The stored account holds host, port, mount point, user, password and the ntrip flag
        // twice; only the password differs between the login tests.
        AppData.m_Configsys.SetPropVal("TCPIP補正新:00", "127.0.0.1," + server.port() + ",MNT01,user," + pass + "," + ntrip + "," + ntrip);
        // The Bluetooth receiver is linked first.
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = GpsServiceJobTest.runStartedServices(null);
        sock = GpsServiceJobTest.linkedBtSocket();
        StartBehindGate.idle(200);

        NavigationView nav = act.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.menu_system_gpsrtcmout));
        // Runs the drawer item without opening the drawer; its confirm dialog appears after the
        // idle.
        nav.getMenu().performIdentifierAction(R.id.menu_system_gpsrtcmout, 0);
        StartBehindGate.idle(300);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InnerGnssCadTest.step(300);
        // The relay starts through the service, so its start command is delivered here.
        GpsServiceJobTest.runStartedServices(svc);
    }

    /** The receiver gets a run of whole repeated frames (bytes sent before the relay has the socket are not kept). */
    private void receiverGetsWholeFrames() throws Exception {
        InputStream toReceiver = shadowOf(sock).getOutputStreamSink();
        byte[] got = new byte[3 * FRAME.length];
        int n = 0;
        long end = System.currentTimeMillis() + 10000;
        // Reads until 300 bytes, three frames' worth, have arrived or 10 s pass; while nothing has
        // come yet, the main looper is stepped as well.
        while (n < got.length && System.currentTimeMillis() < end) {
            if (toReceiver.available() > 0) n += toReceiver.read(got, n, got.length - n);
            else if (n == 0) { InnerGnssCadTest.step(100); Thread.sleep(50); }   // the link's result comes on the main thread
            else Thread.sleep(50);
        }
        assertTrue("nothing reached the receiver", got[0] != 0);
        // The bytes can start anywhere in a frame: with got[0] = 37, index 0 expects FRAME[36] =
        // 37, and index 64 wraps to FRAME[0] = 1.
        for (int k = 0; k < got.length; k++) assertEquals(FRAME[(k + got[0] - 1) % FRAME.length], got[k]);
    }
}
