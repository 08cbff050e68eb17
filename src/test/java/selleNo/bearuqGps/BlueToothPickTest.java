/*
 * Drives the GPS settings screen's device button end to end: a bonded device is faked on the
 * shadow adapter, and the button's request for BlueToothListActivity is caught. That list is built
 * from the same intent and its first row is tapped. Its result is handed back, so the settings
 * screen must show the device's address and its name in full-width brackets.
 */
package selleNo.bearuqGps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.broadsupport2.Br2PropGpsBaseSet;

/** The GPS settings' device button lists the bonded devices; the one picked comes back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothPickTest {

    @Test
    public void pickedBondedDeviceReturnsToGpsSettings() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice dev = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(dev).setName("GNSS-R");
        // The list offers bonded devices only, so the device must be bonded before the screen
        // opens; as the single bonded device, it is row 0.
        shadowOf(adapter).setBondedDevices(Collections.singleton(dev));

        BearAruqPlaceActivity act = StartBehindGate.start();
        act.m_axBroad2.PushView(Br2PropGpsBaseSet.class.toString(), true);
        StartBehindGate.idle(300);
        // The click starts the list for a result, and Robolectric records that intent instead of
        // launching anything.
        act.findViewById(R.id.prop_gps_bt_select).performClick();
        StartBehindGate.idle(300);

        ShadowActivity shadow = shadowOf(act);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(BlueToothListActivity.class.getName(), asked.intent.getComponent().getClassName());
        BlueToothListActivity list = Robolectric.buildActivity(BlueToothListActivity.class, asked.intent).setup().get();
        // Builds the rows from the list's adapter so that row 0 exists to be clicked.
        shadowOf(list.getListView()).populateItems();
        shadowOf(list.getListView()).performItemClick(0);
        ShadowActivity listShadow = shadowOf(list);
        // Robolectric does not pass results between activities, so the list's result code and
        // intent are delivered to the settings activity by hand, as onActivityResult would get
        // them.
        shadow.receiveResult(asked.intent, listShadow.getResultCode(), listShadow.getResultIntent());
        StartBehindGate.idle(300);

        assertEquals("00:11:22:AA:BB:CC", ((TextView) act.findViewById(R.id.prop_gps_macadd)).getText().toString());
        assertEquals("［GNSS-R］", ((TextView) act.findViewById(R.id.prop_gps_name)).getText().toString());
    }
}
