/*
 * Drives the version screen from StartBehindGate.start: the online update click, a short idle for
 * its failure messages, the switch to the manual security screen, then that screen's server
 * button. Because HardInfo2 is missing, every step should refuse. The closing checks confirm that
 * neither the sc5 licence nor hardinfo2_aruq.txt was created.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.drawer;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.yes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import selleNo.be.hm.base2.jbase;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/**
 * The security update from the version screen. The hardware natives (HardInfo2) are absent on
 * purpose, so the device has no HardInfo2 and the update refuses before any server is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2VersionSecuupTest {

    @Test
    public void onlineUpdateRefusesWithoutHardInfo2AndWritesNoLicence() {
        File sc5 = new File(jbase.CheckSDCard() + "androidaruq.sc5");
        // Removed first so that the closing assertFalse on this file proves this run wrote
        // nothing, not merely that an earlier run left nothing behind.
        sc5.delete();
        BearAruqPlaceActivity act = StartBehindGate.start();
        AxViewBase2 version = drawer(act, R.id.menu_file_version);
        assertTrue(version instanceof Br2VersionView);

        // [online update]: it tries at once, fails, and offers the manual security screen
        version.findViewById(R.id.secu_up_online).performClick();
        StartBehindGate.idle(1500);
        assertTrue(yes().contains("secuファイル更新に失敗しました"));
        String offer = yes();
        assertTrue(offer, offer.contains("secu更新はできませんでした"));
        // After the failure, the broad's current view must be the manual screen, because the next
        // click is sent there.
        AxViewBase2 manual = act.m_axBroad2.GetCurrentView();
        assertTrue(manual instanceof Br2VersionSecuup);
        StartBehindGate.idle(1000);

        // its server button refuses too: there is no HardInfo2 to send
        manual.findViewById(R.id.secuup_serveracces).performClick();
        StartBehindGate.idle(500);
        String refused = yes();
        assertTrue(refused, refused.contains("HardInfo2がありません"));
        assertFalse(sc5.exists());
        assertFalse(new File(jbase.CheckSDCard() + "hardinfo2_aruq.txt").exists());
    }
}
