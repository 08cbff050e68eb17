package zallavan.aruq2017.operation3;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

public class cmHen3GpsKisekiLineMakeOperation
        extends  cmHen3LineMakeOperation
{
    /**
     * Retry delay in milliseconds for m_autoKiseki00 while it waits for a new position.
     */
    static final int LOOPER_WAITER_000 = 10;
    protected Handler m_handler = new Handler();
    String m_mode_named = "GPS連続観測";
    /**
     * m_time of the last position consumed by m_autoKiseki00; reset to 0 in InitialingStart.
     */
    long m_UsedGGA_Time = 0;
    /**
     * Time of the last accepted vertex, in the units of SystemTimeToFiletime; it is not reset on
     * start, and 0 lets the first fix pass.
     */
    long m_LastGPSDateTime = 0;

    public cmHen3GpsKisekiLineMakeOperation(ActAndAruqActivity act, A2DView proc_hold) {
        super(act, proc_hold);
        // Selects which editing line of the main document this operation fills.
        m_GetMode = 2;
    }

    public int GetGetMode() {
        return m_GetMode;
    }

    @Override
    public String GetModeName() {
        return  SetModenameChange();
    }
    /**
     * Builds the title from the interval, e.g. interval 5 gives "GPS連続観測(5秒間隔)", and interval 1
     * gives "GPS連続観測(毎秒)".
     */
    public String SetModenameChange() {
        int sec = AppData.m_Configsys.GetPropInt("軌跡単点観測間隔");
        String sec_str;
        if (sec == 1) {
            sec_str = "毎秒";
        } else {
            sec_str = String.format("%d秒間隔",sec );
        }
        return  String.format("%s(%s)", m_mode_named,sec_str);
    }

    public void DirectSetOpestring() {
        View titleview = BearAruqPlaceActivity.m_stcpappPointa.GetCadScreenFromBroad2().findViewById(R.id.br_main_editmodedisp);
        ((TextView)titleview).setText(this.GetModeName());
    }
    public void LockPanelCutmize() {
        //メインスクリーンに直接アクセスする
        pappPointa.GetCadScreenFromBroad2().LockIconPanelGPSLine_GPS_RENZOKUKANSOKU();
    }


    @Override
    public void InitialingStart() {
        m_UsedGGA_Time = 0;
        super.InitialingStart();

        this.m_mainmapv_opeend_buttonenable = false;
        this.m_mainmapv_apexsnap_switchenable = false;
        this.m_mainmapv_opePanelAllbuttonHide = true;
        this.InitialingGUIStart();
        LockPanelCutmize();
        FreeButtonCtrl(true, true, GetKakuteiBtuttoncaption());
        SetOpeFreeButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
    }

    /**
     * Returns the new vertex, or null when the fix was skipped, there is no position, the add
     * failed, or no GGA data could be built.
     */
    public ApexFOne ActivituCall_OneGPS(int nArg) {
        ApexFOne rc = null;
        try {
            int sec = AppData.m_Configsys.GetPropInt("軌跡単点観測間隔");
            // Interval check, only when nArg is 0: the gap is divided by 10,000,000 to get
            // seconds. E.g. a gap of 15,000,000 is 1.5 s, so with an interval of 2 the fix is
            // skipped.
            if (nArg == 0) {
                long gpstime = SYSTEMTIME.SystemTimeToFiletime(this.pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR.m_Time);
                long gapGpsTime = gpstime - m_LastGPSDateTime;
                double gapgps_sec = gapGpsTime / 10000000.0;
                if ((gapgps_sec < sec)) {
                    return rc;
                }
            }

            JDPoint pt = new JDPoint();


            pt.x = pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x;
            pt.y = pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y;

            // An x of Double.MAX_VALUE means there is no usable position yet.
            if (pt.x == Double.MAX_VALUE) {
                return rc;
            }
            // The count is taken on the same list object before adding. Growth afterwards shows a
            // vertex was appended, and the last entry is that vertex.
            ArrayList<String> editingLinedata = AppData2.m_MainDocument.GetEditingLine(m_GetMode);
            int nOldCount = editingLinedata.size();

            if (ApexAdderProcess(null, pt, true) == false) {
                return rc;
            }
            int nNewCount = editingLinedata.size();
            if (nOldCount < nNewCount) {
                if (pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR == null) {
                    //nop
                } else {
                    String buffertmp = editingLinedata.get(nNewCount - 1);
                    ApexFOne JNEPINapex = AppData2.GetZukeidata(0).GetApexFromBspstring(buffertmp);
                    if (JNEPINapex != null) {

                        // Height = antenna height minus the user antenna height setting, e.g.
                        // 1.800 − 0.300 = 1.5, then passed through suti_cut(…, 3, 1).
                        double UserberdHighT = AppData.m_Configsys.GetPropDouble("pユーザーアンテナ高");

                        JNEPINapex.m_z =
                                jkeisan.suti_cut(pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR.m_AntHeight - UserberdHighT, 3, 1);
                        JNEPINapex.m_zokusei.m_apexZokusei.SetSokuHoho(1);

                        // Set only once a vertex was actually made, so skipped or failed fixes do
                        // not restart the interval.
                        m_LastGPSDateTime = SYSTEMTIME.SystemTimeToFiletime(this.pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR.m_Time);
                        IOGpsSentenceAndroid.JGGAhojo g = GpsSokuiResult2.GetGpsSokuiResult2JGGAhojo(pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR, JNEPINapex, 1, null, null, 0);
                        if (g != null) {
                            AppData2.m_MainDocument.GetIOGpsSentence().GpsDataPut(JNEPINapex.m_id, g);
                            AppData.GetDebugMode();
                            rc = JNEPINapex;

                        } else {

                            AppData.SCH2NoToast("cmHen3GpsKisekiLine#Runnable m_autoKiseki-error");
                        }
                    }
                }
            }

        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
        return rc;
    }
    /**
     * Unlike ActivituCall_OneGPS, it applies no interval and leaves m_LastGPSDateTime unchanged.
     * It writes straight into m_gpsInfos, and it reposts itself only when it could not add a
     * vertex.
     */
    public Runnable m_autoKiseki00 = new Runnable() {
        @Override
        public void run() {
            AppData.m_Configsys.GetPropInt("軌跡単点観測間隔");


            JDPoint pt = new JDPoint();
            //ActivitySerive リストの中身が再利用されるため変質する
            AppData2.m_MainDocument.GetEditingLine(m_GetMode);

            //この後位置を位置指示するが
            //GGAとの同期をとります... 位置更新を待ちます
            if(pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.m_time == m_UsedGGA_Time ){

                //更新なし。10msec-Wait 1secなら最大100回繰り返すはず
                m_handler.postDelayed(this,LOOPER_WAITER_000);//延期します
                return;
            }
            // Recorded before the add, so after a failed add the retry waits for the next position
            // instead of reusing this one.
            m_UsedGGA_Time =  pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.m_time;
            //寸法補正は不要です=高さで処理します
            pt.x = pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x;
            pt.y = pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y;
            if (pt.x == Double.MAX_VALUE) {
                m_handler.postDelayed(this,LOOPER_WAITER_000);//延期します
                return;
            }
            ArrayList<String> editingLinedata = AppData2.m_MainDocument.GetEditingLine(m_GetMode);
            int nOldCount = editingLinedata.size();

            if(ApexAdderProcess(null, pt,true) == false) {
                m_handler.postDelayed(this,LOOPER_WAITER_000);//延期します
                return;
            }



            int nNewCount = editingLinedata.size();
            if (nOldCount < nNewCount) {
                if(pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR == null) {
                    //nop
                } else {
                    //arrayLISTの最後だけおかえる
                    String buffertmp = editingLinedata.get(nNewCount - 1);
                    ApexFOne JNEPINapex = AppData2.GetZukeidata(0).GetApexFromBspstring(buffertmp);
                    if (JNEPINapex != null) {

                        double UserberdHighT = AppData.m_Configsys.GetPropDouble("pユーザーアンテナ高");
                        JNEPINapex.m_z = jkeisan.suti_cut(pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR.m_AntHeight - UserberdHighT, 3, 1);
                        JNEPINapex.m_zokusei.m_apexZokusei.SetSokuHoho(1);

                        IOGpsSentenceAndroid.JGGAhojo g = GpsSokuiResult2.GetGpsSokuiResult2JGGAhojo(pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsR, JNEPINapex, 1, null, null, 0);
                        if (g != null) {
                            AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.put(JNEPINapex.m_id, g);
                            AppData.SCH2NoToast("(未使用のはず)JGGAhojo#" + g.toString());
                        } else {
                            AppData.SCH2NoToast("cmHen3GpsKisekiLine#Runnable m_autoKiseki-error");
                        }
                    }

                }

            }
        }
    };

    //----------------------------------------------------------------------------------------------
    //アンドゥです
    @Override
    public boolean onUndo() {
        try {
            // Undo first, then ask whether another undo remains; that answer is the return value.
            AppData2.m_undoSystemControl.undoAttackDec2018D(AppData2.GetZukeidata(0),null);

            //取り消し可能判定
            boolean canDo =  AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
            int nCount = AppData2.m_MainDocument.GetEditingLine(m_GetMode).size();
            if (nCount > 0) {
                // The last editing-line entry is dropped to match the undone vertex; an empty list
                // is left alone.
                AppData2.m_MainDocument.GetEditingLine(m_GetMode).remove(nCount - 1);
            }

            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);	//高速描写に置き換えます
            m_proc_HoldView.invalidate();
            return canDo;
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
        return false;
    }

    //---------------------------------------------------------------------------------------
    //アンドゥです
    @Override
    public void onCancel() {
        try {
            boolean canDo = AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
            // With undo history, cancel opens the undo dialog instead of ending; with none, it
            // finishes the operation.
            if (canDo) {
                pappPointa.UndoMessagebox(0);
            } else {
                this.onFinish();
            }
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }

    //---------------------------------------------------------------------------------------
    //アンドゥです
    @Override
    public void onCancelOld() {
        try {
            int nRc = AppData2.m_undoSystemControl.undoAttackDec2018D(AppData2.GetZukeidata(0),null);
            // A result of 2 from the undo ends the operation without touching the editing line.
            if (nRc == 2) {
                //操作を終了します
                this.onFinish();
                return;
            }

            int nCount = AppData2.m_MainDocument.GetEditingLine(m_GetMode).size();
            if (nCount > 0) {
                AppData2.m_MainDocument.GetEditingLine(m_GetMode).remove(nCount - 1);
            }

            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);	//高速描写に置き換えます
            m_proc_HoldView.invalidate();

        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }

    @Override
    public void onFinish() {
        {
            // The line is confirmed before the base class finishes the operation.
            this.kakuteiLine(true);
            super.onFinish();
        }
    }

    @Override
    public String GetKakuteiBtuttoncaption() {
        return "連続\n観測\n終了";
    }

    @Override
    public boolean onSingleTapUpSnap(ApexFOne appex,JDPoint tepmSelectpoint) {
        // Snapping taps add nothing here; vertices come only from GPS.
        boolean rc = false;

        return rc;
    }

}
