/*
 * Shows a toast-like message as a transparent, full-screen, non-cancelable dialog, animates it in,
 * and removes it once a caller-owned flag turns false. ToastOfDialog inflates a ToastViewLayout,
 * fills in the caption and message, hides the toast view and registers a layout callback. On its
 * first layout, ToastViewLayout scales fonts and sizes by the terminal resolution ratio and then
 * posts that callback. The callback shifts the toast by the instance counter m_toast_cmt so that
 * overlapping toasts are staggered, shrinks an empty caption and starts execOfMovingAnimation.
 * That method expands the view and polls running_thread; when the flag is false it fades the view
 * out, dismisses the dialog, decrements the counter and calls the caller's consumer with 1.
 */
package zallavan.aruq2017.base3;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseControlSupport;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

import java.util.function.Consumer;

/**
 *  JDialogToastWait
 */
public class JDialogToastWaiter {

    /**
     * Shared across all instances and only ever incremented; nothing reads it in this code.
     */
    static int m_Debug = 0;
    /**
     * Counts the toasts of this instance that are positioned but not yet closed; it is incremented
     * in the layout callback and decremented after fade-out.
     */
    int m_toast_cmt = 0;

    /**
     * <pre>
     * ***リソースからToast風ClassModule****
     * dialogが作られる
     * トーストモドキを作る、これがローカルクラスの所作。
     * レイアウト完了後に位置をずらし、キャプションが空なら高さを縮めてからアニメーションを開始する。
     * </pre>
     *
     * @param  papp                 実行元のアクティビティ
     * @param  message_caption      キャプション
     * @param  over_cMessage_LF_spc メッセージ
     * @param  running_thread       falseになったらトーストを閉じる判断フラグ
     * @param  RunableFunc          トーストを閉じた後に実行する処理
     */
    public Dialog ToastOfDialog(Activity papp, String message_caption, String over_cMessage_LF_spc,
                                               JBoolean running_thread, Consumer<Integer> RunableFunc)
    {

        // ローカルクラス...
        ToastViewLayout llLayout = new ToastViewLayout(papp);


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

            // Same config property as in JDialogDisableBaser: when it is 0 the dialog window hides
            // the status bar.
            int hidevar = AppData.m_Configsys.GetPropInt("\u30a2\u30d7\u30ea\u8d77\u52d5\u6642\u30b9\u30af\u30ea\u30fc\u30f3");
            if( (hidevar) == 0 )
                dlWindow.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_FULLSCREEN );
        }

        dialog.setCancelable(false);

        dialog.show();

        View toastView      = llLayout.findViewById(R.id.toast_view_layout0001);
        TextView mTextView01= (TextView)llLayout.findViewById(R.id.toast_caption);
        TextView mTextView02= (TextView)llLayout.findViewById(R.id.toast_message);

        // Text is set while the toast view is still invisible, so the first layout measures the
        // real caption and message before anything is shown.
        mTextView01.setText( message_caption );

        mTextView02.setText( over_cMessage_LF_spc	);


        // ビューがアクティビティに登録されたあとの位置合わせのトリックを入れている。
        toastView.setVisibility(View.INVISIBLE);
        llLayout.m_ObLayoutEventCallback = new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                int nX = (int)toastView.getX();
                int nY = (int)toastView.getY();
                // Staggers each new toast: with m_toast_cmt = 2 the view moves 200 px right and 40
                // px up from its laid-out position.
                toastView.setX(nX + m_toast_cmt * 100);
                toastView.setY(nY - m_toast_cmt * 20);
                // An empty caption is detected only with compareTo(""); a null caption would throw
                // NullPointerException inside this callback.
                if( message_caption.compareTo("") == 0 )
                {
                    //GONEするのじゃなくてすでに計算しているのをちぢめる
                    TextView view = toastView.findViewById( R.id.toast_caption );
                    LinearLayout.LayoutParams params =
                                                    (LinearLayout.LayoutParams) view.getLayoutParams();
                    // Uses params.height as a pixel count. For example, with a caption height of
                    // 40 and a toast height of 200, shirisize = 39, the caption becomes 1 and the
                    // toast becomes 200 - 39 = 161.
                    int shirisize = params.height - 1;
                    params.height = 1;
                    toastView.findViewById( R.id.toast_caption ).setLayoutParams( params );
                    int heightSize = toastView.getHeight();
                    params = (LinearLayout.LayoutParams)toastView.getLayoutParams();
                    params.height = heightSize - shirisize;
                    toastView.setLayoutParams( params );
                }
                m_toast_cmt++;
                // Posting with a zero delay lets the layout changes requested above be queued
                // before the expand animation starts.
                m_handler.postDelayed(()->{ execOfMovingAnimation(dialog,running_thread,RunableFunc);},0);
            }
        };

        return dialog;
    }


    /**
     * <pre>
     * トースト（風）ダイアログの出現アニメーションを実行する
     * こいつが呼ばれてトーストモドキには目に見える変化が現れる
     * オープンアニメーション
     * クローズアニメーション、running_thread=falseになったことを監視し終了してやる、その後に自身ダイアログcloseと親のランナブル実行
     * 消えるアニメとダイアログの破棄は直列でやる
     * </pre>
     */
    protected void execOfMovingAnimation(Dialog dialog,JBoolean running_thread,Consumer<Integer> RunableFunc)
    {
        // 展開アニメーションを開始し、完了後に終了フラグの監視を始める
        View toastView = dialog.findViewById(R.id.toast_view_layout0001 );
        // Polling starts only from the expand animation's completion callback, so a toast whose
        // flag is already false still plays its full open animation first.
        jbaseControlSupport.expandView3(toastView, arg -> {
            m_Debug++;
            //0.25秒後から0.1秒間隔で終了フラグを確認する
            m_handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    //生存ではなくクローズになったら
                    if( running_thread.GetValue() == false )
                    {
                        // Dismissal, the counter decrement and the caller's consumer all run only
                        // after the fade-out completes, so they happen in that order.
                        jbaseControlSupport.fadeOutAndHide( toastView,(integer)->{
                            dialog.dismiss();
                            m_toast_cmt--;
                            RunableFunc.accept(1);
                        });
                    }else {
                        // Re-posts the same Runnable every 100 ms for as long as the flag stays
                        // true; nothing else stops the polling.
                        m_handler.postDelayed(this, 100);
                    }
                }
            },250);
        });
    }


    //--------------------------------------------------------------------------------------------------------------


    /***
     * toast_view_mini2 を展開するトースト用レイアウト。
     * 初回レイアウト時に解像度比でサイズを調整し、m_ObLayoutEventCallbackを呼ぶ。
     */
    protected static class ToastViewLayout extends LinearLayout {

        /**
         * Constructing with a Context that is not an ActAndAruqActivity throws ClassCastException
         * here, outside the try block.
         */
        ActAndAruqActivity pappPointa = null;
        public Consumer<Integer> m_ObLayoutEventCallback = null;
        /**
         * Makes the resize and the callback run once, on the first onLayout only; later layouts
         * skip both.
         */
        boolean m_init_Layout = true;


        @SuppressLint("ResourceType")
        public ToastViewLayout(Context context) {
            super(context);

            pappPointa =  (ActAndAruqActivity) context;
            try {
                LayoutInflater layoutInflater = pappPointa.getLayoutInflater();
                layoutInflater.inflate(R.layout.toast_view_mini2, this);
            } catch(Throwable e){
                // Inflation errors are logged rather than thrown, which leaves an empty layout
                // whose findViewById lookups later return null.
                AppData.SCH2( e.toString() );
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if( m_init_Layout )
            {
                m_init_Layout = false;
                // Resizing is deferred to the main handler so that it does not change sizes in the
                // middle of the current layout pass.
                ActAndAruqActivity.m_handler.post(()-> {
                    JDouble Ratio_font = new JDouble();
                    JDouble Ratio_Size = new JDouble();
                    JTerminalEnviron.GetResolutionRatio(Ratio_font, Ratio_Size);
                    jbase.GetAllViewsOfResizeingFontsize(this, (float) Ratio_font.getValue());
                    jbase.GetAllViewsOfResizeingWH(this, (float) Ratio_Size.getValue());

                    m_Debug++;

                    ActAndAruqActivity.m_handler.postDelayed(()->{
                        // Null-checked because the callback may be unset; the extra post gives the
                        // resize above a chance to be laid out first.
                        if( m_ObLayoutEventCallback != null )
                        {
                            m_ObLayoutEventCallback.accept(0);
                        }},0);

                });
            }
        }
    }

    /**
     * Bound to the main looper, so all posted animation and polling work runs on the UI thread
     * whichever thread built this object.
     */
    Handler m_handler = new Handler(Looper.getMainLooper());

}
