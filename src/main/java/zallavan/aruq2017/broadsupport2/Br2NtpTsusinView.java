/*
 * Shows a screen that fetches the time from an NTP server with SntpClient.ExecNtp, shows the
 * outcome in two text views and hands it back through m_callback. The fetch runs as the work step
 * of a JProgressDialog3 and sends every UI change back through m_handle. It starts on its own once
 * the first layout is done, unless m_NotAutoNtpaccess is set; then the retry button starts it. OK
 * and Cancel remove the view and then post the shown time, or "error" or "cancel" when the dash
 * placeholder is still shown.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import be2.ntp_secuchk.SntpClient;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JProgressDialog3;

import selleNo.be.hm.base2.JSimpleCallback;

public class Br2NtpTsusinView extends AxViewBase2 implements View.OnClickListener
{

    /**
     * Holds the constructing context as an Activity; it is used for inflation and as the owner of
     * the progress dialog.
     */
    Activity pappPointa = null;


    /**
     * Receives the fetched time text, or "error" from OK and "cancel" from Cancel when no time is
     * shown; when null, nothing is reported.
     */
    public JSimpleCallback.JSimpleCallbackString m_callback = null;

    /**
     * Must be set before the first layout finishes to have any effect; when true, the screen waits
     * for a tap on the retry button, which is relabelled as the fetch button.
     */
    public boolean m_NotAutoNtpaccess = false;

    /**
     * Created on the constructing thread; the fetch step posts its results through it, and OK and
     * Cancel use it to run the callback after the view has been removed.
     */
    Handler m_handle = new Handler();

    public Br2NtpTsusinView(Context context)
    {
        super(context);
        // The cast sits outside the try block, so a context that is not an Activity makes
        // construction throw ClassCastException.
        this.pappPointa = (Activity)context;

        try
        {
            //レイアウトを設置
            this.pappPointa.getLayoutInflater().inflate(R.layout.br2_ntp_tsusinlayout, this);

            (findViewById(R.id.button1)).setOnClickListener(this);//OK
            (findViewById(R.id.ntp_retry)).setOnClickListener(this);//リトライ
            (findViewById(R.id.button2)).setOnClickListener(this);//キャンセル


            ((TextView)findViewById(R.id.textView1)).setText("");
            ((TextView)findViewById(R.id.textView2)).setText("----/--/-- --:--:--");

        } catch (Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        this.LayoutAutoResizeingGridCustom();
    }


    @Override
    protected void OnLayoutInitialAfter()
    {
        (findViewById(R.id.button1)).setVisibility(View.INVISIBLE);

        // OK was hidden just above, so it appears only after a successful fetch.
        if(m_NotAutoNtpaccess == false) {
            this.runNtp();
        } else{
            ((TextView)findViewById(R.id.ntp_retry)).setText("Ntp取得");
            ((TextView)findViewById(R.id.textView1)).setText("取得前(NTP取得を\nタップ)");
        }
    }

    /**************************************************
     * Ntp通信
     **************************************************/
    protected void runNtp()
    {
        final JProgressDialog3 dialog=new JProgressDialog3(this.pappPointa);
        //time取得中ダイアログ

        (findViewById(R.id.button1)).setVisibility(View.INVISIBLE);//OK
        (findViewById(R.id.button2)).setVisibility(View.INVISIBLE);//キャンセル
        (findViewById(R.id.ntp_retry)).setVisibility(View.INVISIBLE);//Retry

        // Work step for the dialog; it sleeps 300 ms, queries the server, dismisses the dialog and
        // posts the display update.
        final JSimpleCallback.JSimpleCallbackVoid actMain = () ->
        {
            try {
                    //ここはスレッド
                    //UIの制御はm_handle経由で行う
                    Thread.sleep(300);
                    StringBuilder ret_value=new StringBuilder();
                    StringBuilder ntpLastret = new StringBuilder();
                    StringBuilder tokeinstring=new StringBuilder();


                    // ExecNtp fills three builders: ret_value is the error text shown on failure,
                    // ntpLastret is logged when not empty, and tokeinstring is the time shown on
                    // success; a result of 1 means success.
                    int result=SntpClient.ExecNtp(ret_value,ntpLastret,tokeinstring);//ExecNTP

                    dialog.dismiss();




                    this.m_handle.post(() ->
                    {

                        if(ntpLastret.toString().compareTo("")!=0){
                            AppData.SCH2("" + ntpLastret.toString());
                        }

                        // If the user cancelled, actCancel has already reset the screen, so the
                        // late server result is dropped here.
                        if(dialog.getCancel()==true)return;

                        //ここでUIの制御をする・・・
                        //（TextView表示等）

                        TextView textView=(TextView)findViewById(R.id.textView1);
                        TextView textview2=(TextView)findViewById(R.id.textView2);

                        // On success only OK is revealed; Cancel and retry stay hidden from the
                        // start of runNtp, so the fetched time can only be accepted.
                        if(result==1)
                        {
                            //時間取得成功
                            textView.setText("時刻取得　成功");
                            textview2.setText(tokeinstring.toString());

                            (findViewById(R.id.button1)).setVisibility(View.VISIBLE);//OK
                        }
                        else
                        {
                            //時間取得失敗
                            textView.setText(ret_value.toString());
                            // Putting the placeholder back makes OK report "error" and Cancel
                            // report "cancel".
                            textview2.setText("----/--/-- --:--:--");

                            (findViewById(R.id.button2)).setVisibility(View.VISIBLE);//キャンセル
                            (findViewById(R.id.ntp_retry)).setVisibility(View.VISIBLE);//Retry
                        }
                    });
            } catch(Throwable ex) {
                AppData.SCH2(ex.toString());
            }
        };


        // The return code is not read; cancelling always shows the placeholder and makes Cancel
        // and retry available again.
        JSimpleCallback.JSimpleCallbackInteger actCancel = retcode ->
        {
            //Cancel処理

            TextView textView=(TextView)findViewById(R.id.textView1);
            TextView textview2=(TextView)findViewById(R.id.textView2);

            textView.setText("キャンセル");
            textview2.setText("----/--/-- --:--:--");

            (findViewById(R.id.button2)).setVisibility(View.VISIBLE);//キャンセル
            (findViewById(R.id.ntp_retry)).setVisibility(View.VISIBLE);//Retry
        };

        dialog.initialStartBas2("NTPサーバ通信中","お待ちください...",true,actMain,actCancel);

    }


    /**************************************************
     *
     * EventHandler
     *
     **************************************************/

    @Override
    public void onClick(View view2)
    {
        int code2=view2.getId();

        if(code2 == R.id.button1)
        {
            this.OnOK();
            return;
        }

        if(code2 == R.id.button2)
        {
            this.OnCancel();
            return;
        }

        if(code2 == R.id.ntp_retry)
        {
            ((TextView)findViewById(R.id.ntp_retry)).setText("リトライ");
            // After the first tap the button reads as retry, because it may have shown the manual
            // fetch label.
            this.runNtp();
            return;
        }

    }

    @Override
    public void OnClose()
    {

    }

    @Override
    public void OnCancel()
    {

        // The view is removed first, and the callback runs later from the posted task.
        m_parentKanriClass2.popView();

        //非同期でcallbackに値を渡す。
        TextView textView= (TextView) findViewById(R.id.textView2);
        m_handle.post(new Runnable()
        {
            public void run()
            {
                String ntpTime = textView.getText().toString();

                if(m_callback != null)
                {
                    // A text beginning with "-" is the placeholder, so "cancel" is sent; any other
                    // text is sent unchanged as the time.
                    if(ntpTime.indexOf("-")==0){
                        //「----/--/-- --:--:--」なので無効
                        m_callback.CallbackJump("cancel");
                    }
                    else{
                        m_callback.CallbackJump(ntpTime);
                    }
                }
            }
        });


    }


    @Override
    public void OnOK()
    {

        m_parentKanriClass2.popView();

        //非同期でcallbackに値を渡す。
        m_handle.post(() ->
        {
            if(m_callback != null)
            {
                String ntpTime= ((TextView) findViewById(R.id.textView2)).getText().toString();

                // Same test as Cancel, but OK with no fetched time reports "error".
                if(ntpTime.indexOf("-")==0){
                    //「----/--/-- --:--:--」なので無効
                    m_callback.CallbackJump("error");
                }
                else{
                    m_callback.CallbackJump(ntpTime);
                }
            }
        });
    }
}
