/*
 * Measures how long a pair of angle readings stays within a small tolerance of a reference pair,
 * and reports how much of a fixed margin is left. Each SetSensorTimeAndVal call either moves the
 * reference and restarts the clock, or subtracts the elapsed time from the margin.
 * SetTimerFlg(false) resets the reference and start time, so the next reading always restarts.
 * SendCallBack fires the stored callback with 1 the first time only, so SetCallback has to be
 * called before it.
 */
package zallavan.aruq2023.pushcamerapackage.sensor;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

public class CTimerFinishCamera {
    private long m_lgStartTime = 0;
    private long m_lgMarginTime = 180;  //回転の余裕時間です。
    private AngleXY m_pAngleXY = null;
    private boolean m_bInitCallBackFlg = true; //初回だけ処理しますフラグ
    private boolean m_bTimerFlg = true; //タイマー有効フラグ

    private JSimpleCallback.JSimpleCallback2 m_pCallback = null;

    public CTimerFinishCamera() {
        ClearTimerValiable();
    }

    public boolean GetTimerFlg() {return m_bTimerFlg;}
    public void SetTimerFlg(boolean a_in) {
        m_bTimerFlg=a_in;
        if( m_bTimerFlg == false){
            ClearTimerValiable();
        }
    }



    //==============ここからコールバック関係の機能です。
    public boolean IsNullCallback(){
        if (m_pCallback==null){return true;}
        return false;
    }

    public void SetCallback(JSimpleCallback.JSimpleCallback2 a_in){
        m_pCallback = a_in;
    }
    public void SendCallBack() {
        if (m_bInitCallBackFlg) {
            m_bInitCallBackFlg = false;
            m_pCallback.CallbackJump(1);
        }
    }
    //==============ここまでコールバック関係の機能です。

    //=============ここからタイマー機能です。
    private final int ANGLE_GOSA = 3;


    private void ClearTimerValiable() {
        m_pAngleXY = new AngleXY();
        m_pAngleXY.y = 0;
        m_pAngleXY.x = 0;
        m_lgStartTime =0;
    }

    public long SetSensorTimeAndVal(AngleXY a_in){
        long lgRet=m_lgMarginTime;


        // A reading counts as movement when x or y lies outside the reference ±3 (ANGLE_GOSA).
        // With a reference x of 10, only 7 to 13 counts as still. A start time of 0, as after a
        // reset, also forces a restart.
        boolean bMove = (m_pAngleXY.x - ANGLE_GOSA > a_in.x || m_pAngleXY.x + ANGLE_GOSA < a_in.x ||
                m_pAngleXY.y - ANGLE_GOSA > a_in.y || m_pAngleXY.y + ANGLE_GOSA < a_in.y ||
                m_lgStartTime == 0) ?  true : false;

        if( bMove ){
            m_pAngleXY.x = a_in.x;
            m_pAngleXY.y = a_in.y;
            m_lgStartTime = SYSTEMTIME.GetLocalTimeF();
        }else{
            // The clock difference is divided by 10,000,000 and floored. With the margin of 180,
            // the result reaches 0 after 180 such units and goes negative after that.
            long lgTimer = (long)Math.floor((SYSTEMTIME.GetLocalTimeF() - m_lgStartTime) / 10000000L);
            lgRet -= lgTimer;
        }

        return lgRet;

    }

    //=============ここまでタイマー機能です。
}
