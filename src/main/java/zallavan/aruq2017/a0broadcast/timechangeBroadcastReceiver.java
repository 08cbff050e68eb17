/*
 * A broadcast receiver whose constructor and onReceive are both empty, so a delivered intent has
 * no effect.
 */
package zallavan.aruq2017.a0broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class timechangeBroadcastReceiver extends android.content.BroadcastReceiver {
    public timechangeBroadcastReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
