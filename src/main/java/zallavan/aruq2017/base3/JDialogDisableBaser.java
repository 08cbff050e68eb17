/*
 * Covers an activity with a transparent, full-screen, non-cancelable dialog and keeps the
 * activity's window untouchable until that dialog has finished its first layout. BaseOfDisaableB
 * builds and shows the dialog with the parent's ToastViewLayout, hides the toast view inside it
 * and registers a layout callback that clears FLAG_NOT_TOUCHABLE again. BaseOfDisable and
 * BaseOfDisableRunMode show that dialog and then set the flag on the activity window.
 * BaseOfDisableRunMode also posts a consumer to the main-thread handler, and in AUTO_dismiss mode
 * a try-with-resources object dismisses the shared dialog field after the consumer returns.
 */
package zallavan.aruq2017.base3;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import java.util.function.Consumer;

/**
 *  JDialogDisableBaser
 */
public class JDialogDisableBaser extends JDialogToastWaiter {

    //1. 通常結果を返して、使用側がdismissする
    //2. 通常結果を返すだけでdisableBaser側でdismissしてやる
    public static final int Normal          = 0;
    /**
     * With this mode the consumer given to BaseOfDisableRunMode runs inside a
     * JDialogDisableBaserAutoDissmiss block, whose close() dismisses the dialog.
     */
    public static final int   AUTO_dismiss  = 1;

    /**
     * コンストラクチャ
     * @param AUTO_dismissMode
     */
    public JDialogDisableBaser(int AUTO_dismissMode) {
        // The mode is read twice: once when the posted task starts and again in close(), so it can
        // still be changed later through AutoDismissCancel.
        m_AUTO_dismissMode = AUTO_dismissMode;
    }

    /**
     *  解除
     */
    public void dismiss()
    {
    	// dialog stays null until BaseOfDisable or BaseOfDisableRunMode has run, so calling this
    	// earlier throws NullPointerException.
    	dialog.dismiss();
    }


    /**
     * <pre>
     * モーダルレス対応
     * こいつ入れるとダイアログの向こうの画面はロックされる
     * </pre>
     * @param papp			実行元のアクティビティ
     */
    public void BaseOfDisable(Activity papp)
    {
    	dialog = BaseOfDisaableB(papp);
	    // The flag is set after BaseOfDisaableB returns, and its layout callback reaches the
	    // activity only through handler posts, so the later clearFlags undoes this setting.
	    papp.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
	                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        m_disable_useded = true;
    }

    public void AutoDismissCancel()
    {
        // This still prevents the automatic dismiss when called from inside the Killrun consumer,
        // because close() checks the mode only after the consumer has returned.
        m_AUTO_dismissMode = Normal;
    }

    /**
     * モーダルレス対応　その2
     * こいつ入れるとダイアログの向こうの画面はロックされる
     * 延長でハンドラを使って自動クローズ処理まで作る
     * @param papp			実行元のアクティビティ
     * @param Killrun		ハンドラ経由で実行する処理
     */
    public void BaseOfDisableRunMode(Activity papp,Consumer<JDialogDisableBaser> Killrun) {
        // The task is posted before the dialog is created; when called on the main thread it runs
        // after this method returns, so dialog is already set when Killrun sees it.
        m_handler.post(()-> {
            if( m_AUTO_dismissMode == Normal )  {
                Killrun.accept(this);
            }else{
                // In auto mode any Throwable from the consumer or from close() is caught and
                // dropped; in Normal mode it propagates out of the handler task.
                try( JDialogDisableBaserAutoDissmiss autocloseControlClass = new JDialogDisableBaserAutoDissmiss() ) {
                    Killrun.accept(this);
                }catch(Throwable e){
                }
            }
        });
        dialog = BaseOfDisaableB(papp);
        papp.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    /**
     * トースト風の透明ダイアログを生成して表示する　トーストアニメは生成しない
     * レイアウト完了時に実行元アクティビティのタッチ不可を解除する
     */
    public Dialog BaseOfDisaableB(Activity papp)
    {

        // ローカルクラス...
        JDialogToastWaiter.ToastViewLayout llLayout = new JDialogToastWaiter.ToastViewLayout(papp);


        final Dialog dialog = new Dialog(papp,R.style.NoAnimLightDialogTheme);
        dialog.requestWindowFeature(1);

        dialog.setContentView(llLayout);

        Window dlWindow = dialog.getWindow();

        if( dlWindow != null )
        {
            dlWindow.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            dlWindow.setLayout( ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT );
            dlWindow.setWindowAnimations(0);
            dlWindow.clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
            // A config property chosen by GetPropInt; a value of 0 hides the status bar over the
            // dialog.
            int hidevar = AppData.m_Configsys.GetPropInt("\u30a2\u30d7\u30ea\u8d77\u52d5\u6642\u30b9\u30af\u30ea\u30fc\u30f3");
            if( (hidevar) == 0 )
                dlWindow.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_FULLSCREEN );
        }

        // Non-cancelable, so the back key cannot remove the cover while the activity underneath is
        // locked.
        dialog.setCancelable(false);

        dialog.show();
        AppData.SCH2NoToastmm("dialog.show();");

        View toastView      = llLayout.findViewById(R.id.toast_view_layout0001);



        // レイアウト完了後にタッチ不可を解除する
        toastView.setVisibility(View.INVISIBLE);
        // Assigning the callback after show() still works, because ToastViewLayout delivers it
        // through two main-handler posts after the first layout.
        llLayout.m_ObLayoutEventCallback = new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {

                papp.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        };

        return dialog;
    }

    /**
     * 自動CLOSE型
     */
    class JDialogDisableBaserAutoDissmiss implements AutoCloseable
    {
        JDialogDisableBaserAutoDissmiss m_autocloseControlClass = null;
        public JDialogDisableBaserAutoDissmiss()
        {
        }

        @Override
        public void close() throws Exception {
            JDialogToastWaiter.m_Debug++;
            // Compared at close time rather than at creation, which is what lets AutoDismissCancel
            // take effect mid-run.
            if( m_AUTO_dismissMode == AUTO_dismiss ) {
                dialog.dismiss();
            }

            JDialogToastWaiter.m_Debug++;
        }
    }

    /**
     *   こいつがあるダイアログは下のレイヤーにたいしてタッチできなくなる
     */
    boolean m_disable_useded  = false;
    Dialog dialog = null;
    int m_AUTO_dismissMode;
}
