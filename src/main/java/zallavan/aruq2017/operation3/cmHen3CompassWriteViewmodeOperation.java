/*
 * Runs a compass-route view mode that lets the user redo ("再測") the last compass record from a
 * modeless dialog or from the lock-mode window. InitialingStart hides the operation panel buttons,
 * makes the free button call onFinish, and creates m_BarsList with its re-measure button disabled.
 * OnTheLaserCompassEvent then enables or disables that button, and the lock-mode one, from
 * bDataOK. ClickOfSaisoku deletes the record through Br2CompassMaininput and disables the buttons
 * again. Until InitialingStart has run, m_BarsList is null and compass events are ignored.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2CompassMaininput;
import zallavan.aruq2017.broadsupport2.Br2LockmodeWindow;
import zallavan.aruq2017.modelessdlg.ModelessOfCpsToMapSaisoku;

import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

public class cmHen3CompassWriteViewmodeOperation
        extends cmHenS2DirectScInterCaller {
    /**
     * Created anew in each InitialingStart; onFinish removes its view but leaves the reference
     * set.
     */
    public ModelessOfCpsToMapSaisoku m_BarsList = null;
    /**
     * When true, the lock-mode re-measure button is hidden instead of being armed for a long
     * press.
     */
    public boolean m_LockModeThen_ButtonDisable = false;
    /**
     * One timer shared by every touch on the lock-mode button; the code only uses timer id 11.
     */
    private OntimerInterface m_testTImer = new OntimerInterface();

    public cmHen3CompassWriteViewmodeOperation(BearAruqPlaceActivity act, A2DView proc_hold) {
        super(act, proc_hold);
    }

    public void OnTheLaserCompassEvent(boolean bDataOK) {
        if (m_BarsList == null) {
            return;
        }
        // A false flag shows a long Toast, and both re-measure controls are disabled below.
        if (bDataOK == false) {
            Toast.makeText(pappPointa, "コンパスレコードが最終ページではないので「再測」はできません。", Toast.LENGTH_LONG).show();
        }
        View viewsaisoku = m_BarsList.findViewById(R.id.modeless_cpssaisoku);
        viewsaisoku.setEnabled(bDataOK);
        if (bDataOK == true) {
            m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.VISIBLE);
            // Only the OK case calls ClearTimer on the dialog; the not-OK case leaves its timer
            // untouched.
            m_BarsList.ClearTimer();
        } else {
            m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
        }
        // The lock-mode window may not exist; it is looked up by class name, and any Throwable is
        // only logged through AppData.SCH2.
        try {
            Br2LockmodeWindow lockview = (Br2LockmodeWindow)pappPointa.m_axBroad2.GetInterManageViewHasei(Br2LockmodeWindow.class.getName());
            if (lockview != null) {
                lockview.findViewById(R.id.br2_lockmode_cpssaisoku_layout).setVisibility(View.VISIBLE);
                lockview.findViewById(R.id.br2_lockmode_cpssaisoku).setEnabled(bDataOK);
                Button btn = (Button)lockview.findViewById(R.id.br2_lockmode_cpssaisoku);
                // In disable mode the dialog's text is also hidden, even when bDataOK is true.
                if (m_LockModeThen_ButtonDisable == true) {
                    btn.setVisibility(View.GONE);
                    m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
                } else {
                    // Otherwise a touch listener is attached, so re-measuring from lock mode needs
                    // a one-second hold.
                    LockModingSaisokuSeigyo(btn);
                }
            }
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }

    }

    @Override
    public void InitialingStart()
    {
        // These flags are set before super.InitialingStart() so they are already in place while it
        // runs.
        this.m_mainmapv_opeend_buttonenable= false;
        this.m_mainmapv_apexsnap_switchenable= false;
        this.m_mainmapv_opePanelAllbuttonHide = true;

        super.InitialingStart();

        FreeButtonCtrl(true, true, "野帳\n" + "に戻る");
        SetOpeFreeButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onFinish();
            }
        });
        // A new dialog is built on the CAD screen each time the mode starts.
        m_BarsList = new ModelessOfCpsToMapSaisoku(pappPointa,pappPointa.GetCadScreenFromBroad2());
        m_BarsList.SetCaption("TEST");
        View btn2 = m_BarsList.findViewById(R.id.modeless_cpssaisoku);
        // Starts disabled; only a later OnTheLaserCompassEvent(true) enables it.
        btn2.setEnabled(false);

        m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
        // The callback ignores its argument and always routes to ClickOfSaisoku.
        m_BarsList.m_callBAck = i -> {
            ClickOfSaisoku();
        };
    }

    /**
     * Shared by the dialog button and the lock-mode long press; both controls end up disabled
     * until the next compass event.
     */
    protected void ClickOfSaisoku() {
        try {
            Br2CompassMaininput contpasview = (Br2CompassMaininput)pappPointa.m_axBroad2.GetInterManageViewHasei(Br2CompassMaininput.class.getName());
            if (contpasview != null) {
                // The dialog controls are reset only inside this branch, so without a compass
                // input view they stay enabled.
                contpasview.warpOfDeleteRectord();

                View btn2 = m_BarsList.findViewById(R.id.modeless_cpssaisoku);
                btn2.setEnabled(false);
                m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
            }
            Br2LockmodeWindow lockview = (Br2LockmodeWindow)pappPointa.m_axBroad2.GetInterManageViewHasei(Br2LockmodeWindow.class.getName());
            if (lockview != null) {
                lockview.findViewById(R.id.br2_lockmode_cpssaisoku_layout).setVisibility(View.VISIBLE);
                // The layout is kept visible but its button is disabled, in step with the dialog
                // button.
                lockview.findViewById(R.id.br2_lockmode_cpssaisoku).setEnabled(false);
            }

        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }


    @Override
    public void onCancel() {
        try {
            onFinish();
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }

    /**
     *　OperationStart-OperationENDペアです
     * 操作の終わりを示すF終了を押された時処理します．
     */
    @Override
    public void onFinish() {
        {
            // Ends the operation first, then brings Br2CompassMaininput back and clears the screen
            // output, then drops the dialog.
            m_proc_HoldView.m_pOperationSystem.OperationEND();
            Br2CompassMaininput contpasview = (Br2CompassMaininput)pappPointa.m_axBroad2.PushView(Br2CompassMaininput.class.getName(),true);
            pappPointa.GetCadScreenFromBroad2().ScreenOutDisplay(-1,"");
            if (m_BarsList != null) {
                m_BarsList.removeView();
            }
        }
    }

    @Override
    public void VirualDraw(Canvas g) {
        super.VirualDraw(g);

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps do nothing in this mode; the method always returns true.
        boolean rc = true;
        return rc;
    }

    //1秒間の長押しで再測します
    private void LockModingSaisokuSeigyo(Button saisobtn) {
        // Clears any timer left from an earlier arming before the listener is replaced.
        m_testTImer.clear();
        saisobtn.setOnTouchListener(new View.OnTouchListener() {
            long m_tapingTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int btn = event.getAction();
                // Press: restart the one-second timer. Release or cancel before it fires kills
                // timer 11, so a short tap never re-measures.
                if (btn == MotionEvent.ACTION_DOWN) {
                    m_tapingTime = SYSTEMTIME.GetLocalTimeF();
                    m_testTImer.clear();                //念のため最初にクリアーします誤動作対策
                    m_testTImer.SetTimer(11,1000);
                    m_testTImer.SetTimerEvent(new OntimerInterface.OntimerInterfaceOnTimer() {
                        @Override
                        public boolean OnTimer(int wParam) {
                            switch (wParam) {
                                case 11:
                                {
                                    // Enablement is checked when the timer fires, because the
                                    // button may have been disabled during the hold.
                                    if (saisobtn.isEnabled() == true) {
                                        pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE02.wav", R.raw.b_se02);
                                        ClickOfSaisoku();
                                    }
                                }
                            }
                            return false;
                        }
                    });
                }
                else if (btn == MotionEvent.ACTION_UP || btn == MotionEvent.ACTION_CANCEL){
                    m_testTImer.KillTimer(11);
                }
                // Returns false so the button still gets its normal touch handling.
                return false;
            }
        });

    }

    @Override
    public String GetModeName() {
        return "コンパス路線確認";
    }

}
