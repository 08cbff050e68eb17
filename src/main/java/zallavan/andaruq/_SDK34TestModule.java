/*
 * Opens system settings screens for notification permission and all-files access, then decides
 * whether the app may continue once the user returns. Each method builds a settings Intent and
 * starts it with a request code from CallBackActivityResultRegist. The registered callback
 * rechecks the permission directly rather than reading the result code. If the permission is
 * missing, a dialog finishes the activity when dismissed. If it is granted, finish is scheduled on
 * ActSelecterActivity.m_handler, and the older notification variant also relaunches the same
 * activity class.
 */
package zallavan.andaruq;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;

public class _SDK34TestModule {
    /**
     * Static counter incremented each time one of the methods below swallows an exception.
     */
    static int m_Debug = 0;

    //################################
    public static void OsSette_Tuuti_Settte(final ActSelecterActivity act) {
        // Any failure while building or launching the intent, such as no activity handling the
        // action, only increments m_Debug.
        try {
                //　手動で依頼
                Intent intent =  new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                // This extra names the app's own package, so the settings screen opens on this
                // app's notification page.
                intent.putExtra("android.provider.extra.APP_PACKAGE", act.getPackageName());
                // CallBackActivityResultRegist registers the callback and supplies the request
                // code. The callback ignores resno and data.
                act.startActivityForResult(intent,act.CallBackActivityResultRegist(new ActAndAruqActivity.JActivityResultCallback() {
                    @Override
                    public void CallbackJump(int reqno,int resno,Intent data,Object holder) {
                        boolean lok = true;
                        // The live permission check decides the outcome, however the user left the
                        // settings screen.
                        if( act.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                            lok = false;
                        }

                        if (lok == false) {
                            //パーミッション無し
                            //警告終わったら終了
                            JAlertDialog2.showHaiDismiss(act, "権限確認②", "アプリ起動の権限\n(permission)が足りません。\n起動できません。", new Dismiss2() {
                                @Override
                                public void DissmasFunction(Bundle body, boolean busyaまたは通常終了) {
                                    act.finish();
                                }
                            });

                        } else {
                            //パーミッションある。
                            //１秒後に終了
                            Toast.makeText(act,"再起動してください（POST_NOTIFICATIONS　テスト起動",Toast.LENGTH_SHORT).show();
                            // Finishing is delayed by 1000 ms, so the toast is shown while the
                            // activity is still open.
                            ActSelecterActivity.m_handler.postDelayed(() -> {
                                act.finish();
                            }, 1000L);

                        }
                    }}));
        } catch (Throwable e) {
            _SDK34TestModule.m_Debug++;
        }
    }
    //################################
    public static void OsSette_Tuuti_SettteOld(final ActSelecterActivity act) {
        try {
            //// 手動で依頼
            Intent intent =  new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", act.getPackageName());

            act.startActivityForResult(intent,act.CallBackActivityResultRegist(new ActAndAruqActivity.JActivityResultCallback() {
                @Override
                public void CallbackJump(int reqno,int resno,Intent data, Object holder) {
                    boolean lok = true;
                    if( act.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                        lok = false;
                    }

                    if (lok == false) {
                        //パーミッション無し
                        //警告終わったら終了
                        JAlertDialog2.showHaiDismiss(act, "権限確認", "アプリ起動の権限\n通知権限が足りません。\n起動できません。", new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle body, boolean busyaまたは通常終了) {
                                act.finish();
                            }
                        });
                    } else {
                        //パーミッションある。
                        //１秒後に再起動
                        ActSelecterActivity.m_handler.postDelayed(() -> {
                            try {
                                act.finish();

                                // After finish, a new explicit Intent for the same class
                                // relaunches the activity. Any failure is logged through
                                // AppData.SCH2 rather than counted.
                                Intent intent = new Intent();
                                intent.setClass(act, act.getClass());
                                act.startActivity(intent);
                            } catch (Throwable ee) {

                                AppData.SCH2(ee.toString());
                            }

                        }, 1000L);
                    }
                }}));
        } catch (Throwable e) {
            _SDK34TestModule.m_Debug++;
        }
    }
    //################################
    public static boolean FullaccessPermissionChange(final ActSelecterActivity con, String permissiona) {
        // Returns true once the settings screen has been launched and false if that throws. The
        // permission result is handled later, in the callback.
        try {
            Intent intent = new Intent(permissiona);
            // Only the all-files-access action gets a package: URI, which points it at this app's
            // own entry. Other actions are started with no data.
            if (permissiona.compareTo("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION") == 0) {
                intent.setData(Uri.parse("package:" + con.getPackageName()));
            }

            con.startActivityForResult(intent,con.CallBackActivityResultRegist(new ActAndAruqActivity.JActivityResultCallback() {
                @Override
                public void CallbackJump(int reqno,int resno,Intent data,Object holder) {
                    //結果が帰ってくる
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The SDK guard exists because Environment.isExternalStorageManager is
                        // available only from Android 11 (R). Below R the callback does nothing.
                        if (_SDK34TestModule.isExternalStorageManager() == false) {
                            JAlertDialog2.showHaiDismiss(con, "確認", "アプリ起動の権限\n(permission)が足りません。\n起動できません。", new Dismiss2() {
                                @Override
                                public void DissmasFunction(Bundle body, boolean busyaまたは通常終了) {
                                    con.finish();
                                }
                            });
                        } else {
                            Toast.makeText(con,"再起動してください（FullPermissoin　テスト起動",Toast.LENGTH_SHORT).show();
                            // The delay here is 2000 ms, compared with 1000 ms in the notification
                            // flows.
                            ActSelecterActivity.m_handler.postDelayed(() -> {
                                con.finish();
                            }, 2000L);
                        }

                    }

                }}));
            return true;
        } catch (Throwable e) {
            _SDK34TestModule.m_Debug++;
            return false;
        }
    }


    /**
     * Thin wrapper around Environment.isExternalStorageManager, which needs API level 30, so
     * callers must guard the call as the result callback above does.
     */
    public static boolean isExternalStorageManager() {
        return Environment.isExternalStorageManager();
    }
}
