/*
 * Calls NotificationDismissReceiver's onReceive directly with the deletion action. It checks that
 * JGPSLogerService is stopped, then restarted with the usemodeOption extra.
 */
package zallavan.aruq2017.gpsNotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zallavan.andaruq.StartBehindGate;

/** Swiping the GPS notification away stops the service and starts it again a second later. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDismissTest {

    @Test
    public void dismissRestartsService() {
        StartBehindGate.start();
        Application app = RuntimeEnvironment.getApplication();
        // Drains the starts made during app launch, so the next start seen is the restart.
        while (shadowOf(app).getNextStartedService() != null) { }
        new NotificationDismissReceiver().onReceive(app, new Intent(NotificationDismissReceiver.ACTION_NOTIFICATION_DELETED));
        // The stop must be recorded at once, before any looper time passes.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(JGPSLogerService.class.getName(), stopped.getComponent().getClassName());
        // 1100 ms covers the one-second delay before the restart, with a small margin.
        StartBehindGate.idle(1100);
        Intent again = shadowOf(app).getNextStartedService();
        assertNotNull(again);
        assertEquals("ActAndAruqActivity_kido_2", again.getStringExtra("usemodeOption"));
    }
}
