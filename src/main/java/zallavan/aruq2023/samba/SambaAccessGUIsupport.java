/*
 * Runs the SMB copy and delete operations of SambaAccessCopy behind a progress dialog and hands
 * the collected error text to a callback. The Handler captures the caller's thread, so the
 * callback is posted back to it after the operation finishes and the dialog is dismissed.
 */
package zallavan.aruq2023.samba;

import android.content.Context;
import android.os.Handler;

import zallavan.aruq2017.base3.JProgressDialog3;

import selleNo.be.hm.base2.JSimpleCallback;

public class SambaAccessGUIsupport {
    public static void copyJavaFile2Samba_ProgressAndCallback(final Context context
            ,final String samba_share_name, final String inoccopyFile
            ,final String sambacopy_path
            ,final JSimpleCallback.JSimpleCallbackString callback){
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one, usually the main thread.
        final Handler sHand=new Handler();    // コールバックにさせる
        final JProgressDialog3 sProg=new JProgressDialog3(context);
        sProg.initialStart("共有フォルダ:" + samba_share_name, "書き込み中:" + sambacopy_path, false, () -> {

                // 実行部ここから
                StringBuilder sb=new StringBuilder();
                // The boolean result is ignored, so the callback sees only the text, which is
                // empty after a successful copy.
                SambaAccessCopy.copyJavaFile2Samba(samba_share_name
                        ,inoccopyFile,sambacopy_path,sb);
                // コピー終了後のRun内後処理
                sProg.dismiss();
                // The dialog is dismissed before the callback is posted, so it is gone when the
                // callback runs.
                sHand.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.CallbackJump(sb.toString());
                    }
                });
                // 実行部ここまで
        });
    };
    public static void deleteSamba_ProgressAndCallback(final Context context
            ,final String samba_share_name, final String sambaDelname
            ,final JSimpleCallback.JSimpleCallbackString callback){
        final Handler sHand=new Handler();    // コールバックにさせる
        final JProgressDialog3 sProg=new JProgressDialog3(context);
        sProg.initialStart("共有フォルダ:" + samba_share_name, "削除中:" + sambaDelname, false, () -> {

                // 実行部ここから
                StringBuilder sb=new StringBuilder();
                // As with copying, success leaves the text empty, and any rm failure leaves a
                // message there.
                SambaAccessCopy.deleteSamba(samba_share_name
                        ,sambaDelname,sb);
                // 削除終了後のRun内後処理
                sProg.dismiss();
                sHand.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.CallbackJump(sb.toString());
                    }
                });
                // 実行部ここまで
        });
    };
};
