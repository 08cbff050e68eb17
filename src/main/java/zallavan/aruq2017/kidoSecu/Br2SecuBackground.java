/*
 * Startup security gate shown as a view: once laid out, it asks the activity's shared checker to
 * validate the license file and acts on the returned class. A value of 1 closes the view at once
 * with m_result -1. A value of -1 pushes the code-entry view and hands it the file name. Any other
 * value shows the error background and a dialog chain offering to rename the security file. Both
 * close paths pop this view and report m_result to the activity, so m_result must be set before
 * OnOK or OnCancel runs.
 */
package zallavan.aruq2017.kidoSecu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;

public class Br2SecuBackground extends AxViewBase2 implements View.OnClickListener
{
    /**
     * Bound to the thread that builds the view; used to defer the security check to a later
     * message-loop turn instead of running it inside the layout callback.
     */
    Handler  m_handler = new Handler();
    ActSelecterActivity pappPointa = null;

    public Br2SecuBackground(Context context)
    {
        super(context);

        try {
            // The context must be an ActSelecterActivity; a failed cast or inflate is only logged,
            // not rethrown.
            pappPointa = (ActSelecterActivity)context;
            LayoutInflater inflater = pappPointa.getLayoutInflater();
            inflater.inflate(R.layout.br2_secu_background, this);

            View viewa = findViewById(R.id.br_seu_end);
            viewa.setOnClickListener(this);

        } catch (Throwable ee) {
            AppData.SCH2(ee.toString());
        }
    }

    protected void onLayout(boolean charged, int left, int top, int right, int bottom) {
        super.onLayout(charged, left, top, right, bottom);
        // Re-applies the automatic resizing after every layout pass.
        this.LayoutAutoResizeing();
    }

    public void SetView(){
        // Called only on the failure paths of securityCheckOfReturnEdge, so a passing check never
        // shows the error background.
        findViewById(R.id.br2_secu_backgroundlayout).setVisibility(View.VISIBLE);
    }

    protected void OnLayoutInitialAfter()
    {
            // Posting means the check, and any view push or pop it causes, happens after
            // OnLayoutInitialAfter has returned.
            m_handler.post(new Runnable() {
                @Override
                public void run() {

                    JSecuCheck jsecu  = new JSecuCheck();
                    jsecu.SetInitial(pappPointa);

                    try{
                        String showdata = "\nHardInfo:"+jsecu.makeHardInfoOf55String();
                    }catch (Throwable ee){
                    }
                    securityCheckOfReturnEdge();
                }
            });
    }


    public void onClick(View v) {
        if (v.getId() == R.id.br_seu_end) {
            OnOK();
        }
    }

    /**
     * Result code handed to the activity on close: 0 unless the check passed, in which case it is
     * -1.
     */
    public int m_result = 0;

    /**
     * 起動時にセキュリティーチェックを行う
     * 未認証などの状態の場合は、
     * セキュリティーエラー画面へ遷移する
     */

    public boolean securityCheckOfReturnEdge()
    {
        // Reset first so that a repeated call never reports an earlier pass.
        m_result = 0;
        StringBuilder resulterr = new StringBuilder();
        //認証ファイルチェック
        String sc5filename="androidaruq.sc5";
        // secu_class 1 means valid, -1 means no usable code so the user must enter one, and
        // anything else is an error whose text is collected in resulterr.
        int secu_class = ActSelecterActivity.m_jsecu.PasswordInpInitial(pappPointa, sc5filename, resulterr);

        //正常
        if (secu_class == 1) {
            m_result = -1;
            OnOK();
            return true;
        } else {
            //セキュリティーエラーの場合、セキュリティーエラー画面を表示する。
            SetView();

            //セキュリティコード入力画面へ
            if (secu_class == -1) {
                // PushView followed by GetCurrentView yields the new instance; the file name must
                // be set now because the code-entry view substitutes it into its text in
                // OnLayoutInitialAfter.
                pappPointa.m_axBroad2.PushView(Br2SecuCodeInput.class.getName(), true);
                Br2SecuCodeInput bb7a = (Br2SecuCodeInput)pappPointa.m_axBroad2.GetCurrentView();
                bb7a.m_sc5filename = sc5filename;
               // Returns without popping, so this error background stays underneath the code-entry
               // view.
               return false;
            }else {
                resulterr.append("\nHardInfo2が必要な場合、次のメッセージボックスで、削除を指示してください。");
            }
        }

        // Two-step dialog: dismissing the error notice opens a yes/no confirmation, and the first
        // dialog's own result is ignored.
        JAlertDialog2.showHaiDismiss(pappPointa, "セキュリティエラー", resulterr.toString(),
                new Dismiss2() {
                    @Override
                    public void DissmasFunction(Bundle bundle, boolean result) {
                        final String secu_filename = ActSelecterActivity.m_jsecu.GetSecuFileName();
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "消去確認", secu_filename + "を削除しますか？", "はい", "いいえ",
                                new Dismiss2() {
                                    @Override
                                    public void DissmasFunction(Bundle bundle, boolean result) {
                                        // A null bundle carries no answer and is treated as "no".
                                        if (bundle == null) {
                                            return;
                                        }
                                        boolean oka = bundle.getBoolean("result");
                                        if (oka) {
                                            // Renames instead of deleting: for a file name "x.sc5"
                                            // the file becomes "x.sc5bak" under the same storage
                                            // path, so the next startup check no longer finds it.
                                            jbaseFile.RenameFile(jbase.CheckSDCard() + secu_filename, jbase.CheckSDCard() + secu_filename + "bak");
                                            Toast.makeText(pappPointa, "アプリを再起動してください", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    }
                }
        );


        // False covers both the error dialog path and, above, the code-entry path; only a passing
        // check returns true.
        return false;
    }


    /**
     * Identical to OnOK; both pop the view and report the same m_result.
     */
    public void OnCancel() {
        m_parentKanriClass2.popView();
        pappPointa.CallbackJump_FromBr2SecuBack(m_result);
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
        pappPointa.CallbackJump_FromBr2SecuBack(m_result);
    }


}
