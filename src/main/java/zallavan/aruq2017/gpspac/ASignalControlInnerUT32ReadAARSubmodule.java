/*
 * Supplies the GNSS library wrapper used by the UT32 signal control. Here every hardware-facing
 * call does nothing. Initialize only shows a toast, GetBaudrate returns 0 and ReadingThreadStart
 * returns false, so the caller's Open always takes its failure path.
 */
package zallavan.aruq2017.gpspac;

import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;

import selleNo.be.hm.base2.JSimpleCallback;

public class ASignalControlInnerUT32ReadAARSubmodule
{
    //Dummy
    public static class GnssLibrary
    {

    }

    public static class GnssLibrary2
    {
        //コンストラクタ
        public GnssLibrary2()
        {
            // Wraps an empty GnssLibrary object, which InnerLib_Clear later drops.
            m_gnssLibrary = new GnssLibrary();
        }

        public void InnerLib_Clear()
        {
            m_gnssLibrary = null;
        }

        public GnssLibrary m_gnssLibrary =null;

        JSimpleCallback.JSimpleCallbackString m_receiveNmea = null;

        //NMEA受信のdelegateクラスをセットします。
        public void SetNmeaReceive(JSimpleCallback.JSimpleCallbackString pc)
        {
            m_receiveNmea = pc;
        }

        //初期化（このビルドではUT32非対応の通知のみ）
        public static void Initialize(int baudRate)
        {
            // Only shows a short toast saying this apk is not specialised for UT32. It throws
            // nothing itself, so the caller moves on to ReadingThreadStart.
            Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "UT32に特化したapkではありません", Toast.LENGTH_SHORT).show();
        }

        public void RegisterListener()
        {
        }

        public void UnregisterListener()
        {
        }

        public int GetBaudrate()
        {
            return 0;
        }

        public boolean ReadingThreadStart(StringBuilder m)
        {
            // Always returns false and leaves m empty. The caller therefore tears the library down
            // and logs an empty message.
            return false;
        }

        public void Terminate()
        {
        }
    }
}
