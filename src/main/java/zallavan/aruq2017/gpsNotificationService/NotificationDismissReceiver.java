/*
 * Reacts to the foreground notification being swiped away by stopping the service and, one second
 * later on the main thread, requesting it again with the "ActAndAruqActivity_kido_2" option that
 * JGPSLogerService handles by rebinding its notification helper. The action string must match the
 * one NotificationManagerSetText puts on the delete intent.
 */
package zallavan.aruq2017.gpsNotificationService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

/** @noinspection unused*/
public class NotificationDismissReceiver extends BroadcastReceiver {
    /**
     * Must equal the action set on the delete intent in
     * NotificationManagerSetText.MakeNotificationMessage, or onReceive ignores the broadcast.
     */
    public static final String ACTION_NOTIFICATION_DELETED = "TU_CHI_FLIC_DEL_YAMETEHOSII2025";
    static int m_Debug =0;
    public NotificationDismissReceiver() {

    }
    @Override
    public void onReceive(Context context, Intent intent) {


        AppData.SCH2NoToastmm("NotificationDismissReceiver#通知のフリックDEL確認");

        if (intent != null && ACTION_NOTIFICATION_DELETED.equals(intent.getAction())) {
            // 通知がユーザーによってフリックされた場合の処理
            m_Debug ++;

            try {
                AppBearuqApplication.stopServeice();
                AppData.SCH2NoToastmm("AppBearuqApplication.stopServeice();実施");

                // The restart is posted to the main looper with a 1000 ms delay, so it runs after
                // onReceive has returned and after the stop request.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        AppData.SCH2NoToastmm("AppBearuqApplication.SetGpsLoggerService;実施");
                        AppBearuqApplication.SetGpsLoggerService("ActAndAruqActivity_kido_2");
                        m_Debug ++;
                    }catch(Throwable e0){
                        AppData.SCH2(e0.toString());
                    }
                }, 1000); // 1000ミリ秒（1秒）後にタスクを実行

            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
        }
    }
}
