/*
 * Builds a GPS side menu panel and routes all of its buttons and its closing text view through one
 * click handler. For the four screen choices, the handler calls RemoveViewingClearBX(true), then
 * posts a Runnable on ActAndAruqActivity.m_handler that pushes a screen onto pappPointa.m_axBroad2
 * by class name. The disconnect choice first shows a confirmation dialog, and only after OK does
 * it close the panel and post a call that unlinks the current GPS service on the main CAD screen.
 * Errors in setup and in clicks are caught as Throwable and reported as text through AppData.SCH2.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2SvsPosview2022;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;

//GPSメニュー
public class vxSidePopPanelGpsPopwin  extends vxSidePopPanelVision implements View.OnClickListener {

    //コンストラクタ
    public vxSidePopPanelGpsPopwin(Context context, int resid, vxSidePopMenuCallBack ppoinrsv) {
        super(context,resid,ppoinrsv);
        try {
            // If resid lacks one of these ids, findViewById returns null and the next
            // setOnClickListener throws, which skips wiring any later views.
            Button btnSb2 = (Button) findViewById(R.id.traceflic_svsposwin);
            Button btnSb1 = (Button) findViewById(R.id.traceflic_getgpssettei);
            Button btnSb3 = (Button) findViewById(R.id.traceflic_navisettei);
            Button btnSb4 = (Button) findViewById(R.id.traceflic_gps_keisan);
            Button btnSb5 = (Button) findViewById(R.id.traceflic_gps_unlink);

            // All views share this one listener, and onClick tells them apart by view id.
            btnSb2.setOnClickListener(this);
            btnSb1.setOnClickListener(this);
            btnSb3.setOnClickListener(this);
            btnSb4.setOnClickListener(this);
            btnSb5.setOnClickListener(this);

            // The end text view also goes through onClick, where it only closes the panel.
            TextView txvSx = (TextView)findViewById(R.id.traceflic_rassel_end) ;
            txvSx.setOnClickListener(this);
        } catch(Throwable tx) {
            // The panel is still constructed after a failure; only the error's toString text is
            // reported.
            AppData.SCH2(tx.toString()) ;
        }

    }//コンストラクタ


    @Override
    public void onClick(View v) {

        try {
            // An id that matches no branch falls through and does nothing.
            int vid = v.getId();

            if(vid== R.id.traceflic_rassel_end) {
                RemoveViewingClearBX(true);
            } else if(vid==R.id.traceflic_svsposwin) {
                //衛星配置図
                RemoveViewingClearBX(true);
                // The push is deferred, so it runs after the close call returns and this handler
                // has finished.
                Runnable anr = new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other branches, this one names the view by class literal and
                        // passes a second argument, true.
                        pappPointa.m_axBroad2.PushView(Br2SvsPosview2022.class.getName(),true);
                    }
                };
                // The delay passed to Handler.postDelayed is 100 milliseconds.
                ActAndAruqActivity.m_handler.postDelayed(anr,100);

            } else if(vid==R.id.traceflic_getgpssettei) {
                //GPS一般設定
                RemoveViewingClearBX(true);
                Runnable anr = new Runnable() {
                    @Override
                    public void run() {
                        // The screen is named by a class-name string, so a renamed class is not
                        // caught at compile time.
                        pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropGpsIppanSet");
                    }
                };
                ActAndAruqActivity.m_handler.postDelayed(anr,100);
            } else if(vid==R.id.traceflic_navisettei) {
                //ナビ測定設定
                RemoveViewingClearBX(true);
                Runnable anr = new Runnable() {
                    @Override
                    public void run() {
                        pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropNaviSettei");
                    }
                };
                ActAndAruqActivity.m_handler.postDelayed(anr,100);
            } else if(vid==R.id.traceflic_gps_keisan) {
                //基準局GPS設定
                RemoveViewingClearBX(true);
                Runnable anr = new Runnable() {
                    @Override
                    public void run() {
                        pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropGpsBaseSet");
                    }
                };
                ActAndAruqActivity.m_handler.postDelayed(anr,100);

            } else if(vid == R.id.traceflic_gps_unlink) {
                //切断
                final Dismiss2 ways = new Dismiss2() {
                    @Override
                    public  void DissmasFunction(Bundle btn,boolean isOK) {
                        // DissmasFunction runs when the dialog closes, and any result other than
                        // OK leaves everything unchanged.
                        if(!JAlertDialog2.isOk(btn, isOK)) {
                            return;//OKボタンでない。
                        }
                        RemoveViewingClearBX(true);
                        Runnable anr = new Runnable() {
                            @Override
                            public void run() {
                                Br2MainCadScreen pviw = pappPointa.GetCadScreenFromBroad2();
                                // The service number is read when the Runnable runs, 100 ms after
                                // OK, not when the button was tapped.
                                int ti = JGpsDataStaticGroundS.GetNowService();
                                AppData.SCH2NoToast("切断確認　通過");
                                pviw.GpsUnlinkOnlyfunc(ti);
                            }
                        };
                        ActAndAruqActivity.m_handler.postDelayed(anr,100);


                    }
                } ;

                // The title and message ask to confirm disconnecting GPS, with "はい" as OK and
                // "キャンセル" as cancel, and ways receives the result.
                JAlertDialog2.showMessageType2Dismiss(pappPointa,
                        "切断確認",
                        "GPSを切断します。\nよろしいですか？",
                        "はい",
                        "キャンセル", ways);

            }




        }catch(Throwable tx) {
            // Runnables that were already posted run later, outside this try block.
            AppData.SCH2(tx.toString()) ;
        }
    }
}
