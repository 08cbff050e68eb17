/*
 * A countdown confirmation view that opens the camera panel. Timer 0 ticks every 1100 ms and
 * counts m_exec_Time down from 6. At zero, or when the exec button is pressed, the timer is
 * killed, this view pops itself, and 100 ms later a Br2CameraPanelBase is pushed onto m_axBroad2.
 * At push time the panel receives this view's auto-shutter flag, string callback and EXIF GPS
 * result, so callers must set those public fields before the countdown ends. Cancel only kills the
 * timer and pops.
 */
package zallavan.aruq2023.pushcamerapackage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.OntimerInterface;

public class Br2CameraKakuniwnd extends AxViewBase2 implements View.OnClickListener, OntimerInterface.OntimerInterfaceOnTimer {
    ActAndAruqActivity pappPointa = null;
    OntimerInterface m_timer = new OntimerInterface();
    public JSimpleCallback.JSimpleCallbackString m_pCallBackStr = null;
    public GpsSokuiResult2 m_ExifToGpsResult = null;
    /**
     * Seconds left on the countdown. It drops once per 1100 ms tick, so the automatic path fires
     * after about 6.6 s of real time.
     */
    int m_exec_Time = 6;
    public boolean m_AutoCameraShatter = false;

    public Br2CameraKakuniwnd(@android.support.annotation.NonNull Context context) {
        super(context);
        // This cast sits outside the try, so a context that is not an ActAndAruqActivity throws
        // from the constructor.
        pappPointa = (ActAndAruqActivity) context;
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_camera_kakuniwnd, this);
            findViewById(R.id.br_cam_kakunin_cancel).setOnClickListener(this);
            findViewById(R.id.br_cam_kakunin_exec).setOnClickListener(this);
            m_timer.SetTimerEvent(this);
            // Timer id 0 is the only timer used here; each exit path kills this id.
            m_timer.SetTimer(0, 1100);
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        ((TextView) findViewById(R.id.br_cam_kakunin_exec)).setText(String.format("移行(自動%d秒)", m_exec_Time));
        ((TextView) findViewById(R.id.br_cam_kakunin_execstatic)).setText(String.format("あと%d秒", m_exec_Time));
    }

    @Override
    public boolean OnTimer(int id) {
        m_exec_Time--;
        ((TextView) findViewById(R.id.br_cam_kakunin_exec)).setText(String.format("移行(自動%d秒)", m_exec_Time));
        ((TextView) findViewById(R.id.br_cam_kakunin_execstatic)).setText(String.format("あと%d秒", m_exec_Time));
        // At zero the exec button's click is simulated, so expiry runs the same code as a manual
        // press.
        if (m_exec_Time == 0) {
            this.findViewById(R.id.br_cam_kakunin_exec).performClick();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.br_cam_kakunin_cancel) {
            OnCancel();
        } else if (v.getId() == R.id.br_cam_kakunin_exec) {
            m_timer.KillTimer(0);
            // The push is delayed so that the popView in OnOK below runs first. The check inside
            // the runnable expects this view to be gone from the manager by then.
            ActAndAruqActivity.m_handler.postDelayed(() -> {
                AxViewBase2 vContent = pappPointa. m_axBroad2.GetInterManageView(Br2CameraKakuniwnd.class.getName());
                AxViewBase2 vPapakameraBase = pappPointa. m_axBroad2.GetInterManageView(Br2CameraPanelBase.class.getName());
                // The panel is pushed only if neither this view nor a camera panel is still
                // registered. Otherwise a toast reports that the camera is already running.
                if ((vContent == null) && (vPapakameraBase == null)) {
                    Br2CameraPanelBase vCamDialog = (Br2CameraPanelBase) pappPointa.m_axBroad2.PushView(Br2CameraPanelBase.class.getName());
                    vCamDialog.m_AutoCameraShatter = m_AutoCameraShatter;
                    vCamDialog.m_pCallBackStr = m_pCallBackStr;
                    vCamDialog.m_ExifToGpsResult = m_ExifToGpsResult;
                } else {
                    Toast.makeText(this.pappPointa, "カメラ機能動作中のため多重稼働キャンセル", Toast.LENGTH_LONG).show();
                }
            }, 100);

            OnOK();
        }
    }

    @Override
    public void OnCancel() {
        m_timer.KillTimer(0);
        this.m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        m_timer.KillTimer(0);
        this.m_parentKanriClass2.popView();
    }
}
