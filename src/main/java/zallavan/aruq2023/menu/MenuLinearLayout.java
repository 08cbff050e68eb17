/*
 * Menu panel that inflates a given layout resource into itself and, in debug mode, turns one image
 * into a test trigger. The first onLayout call finds that image and attaches a click handler. The
 * handler closes the navigation drawer and, 1300 ms later, feeds a fixed sentence string to the
 * main activity's compass input as a GPS result. The context must be an ActAndAruqActivity.
 */
package zallavan.aruq2023.menu;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2CompassMaininput;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

//メニューのレイアウト
public class MenuLinearLayout extends LinearLayout {

    int m_Debug = 0;
    ActAndAruqActivity m_pappPointa = null;

    boolean m_initial_lay_one = true;

    public MenuLinearLayout(Context son, int layi) {
        super(son);
        // The cast throws ClassCastException for any other Context, before inflation starts.
        m_pappPointa = (ActAndAruqActivity)son;

        // Inflation errors are swallowed, leaving the panel without children.
        try{
            LayoutInflater inflater = m_pappPointa.getLayoutInflater();
            if(inflater != null)
                inflater.inflate(layi, this);
        }
        catch(Exception e)
        {

        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The flag makes the lookup and listener setup run once, on the first layout pass after
        // the inflated children exist; if debug mode is off then, the listener is never added
        // later.
        if(m_initial_lay_one)
        {
            m_initial_lay_one = false;
            View w = findViewById(R.id.imageVie100);
            //これはデバックモードのみ
            if(AppData.GetDebugMode())
            {
                if(w != null) {
                    w.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            m_Debug++;

                            //メニューを閉じるね・・・
                            DrawerLayout tt = (DrawerLayout) m_pappPointa.m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                            // The drawer is closed first, and the test result is injected only
                            // after the 1300 ms delay.
                            if(tt.isDrawerOpen(GravityCompat.START))
                                tt.closeDrawer(GravityCompat.START);

                            ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //テスト
                                    Br2CompassMaininput bc = m_pappPointa.GetCompassInputFromBroad2();
                                    GpsSokuiResult2 rr = new GpsSokuiResult2();
                                    // Only the m_ST2_Data field of the result is filled before it
                                    // is passed with 0 as the first argument.
                                    rr.m_ST2_Data = "$PLTIT,HV,2.50,M,314.10,D,27.60,D,2.90,M*5F";
                                    bc.m_LaerCompassEcnet.OnGpsResult(0, rr);
                                }
                            }, 1300);

                        }
                    });
                }
            }

        }
    }
}
