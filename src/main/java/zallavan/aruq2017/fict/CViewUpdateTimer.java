/*
 * Starts itself from the constructor and refreshes the status bar about every 250 ms. The base
 * task fires the callback once 250 ms have passed since the reference time. The callback updates
 * the text and moves the reference to now, which restarts the countdown. Any error in the callback
 * is logged and stops the loop; OnFinish stops it from outside.
 */
package zallavan.aruq2017.fict;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.gpspac.NmeaListenera;

import selleNo.be.hm.base2.SYSTEMTIME;

public class CViewUpdateTimer extends CTimerMaster{
    final NmeaListenera m_nmeaEngine;
    final private long TIME_INTERVAL = 250;
    public CViewUpdateTimer(NmeaListenera nmeaEngine){
        m_nmeaEngine = nmeaEngine;
        final CViewUpdateTimer app = this;
        // Resetting the reference after each update is what limits firing to once per interval;
        // without it, every run of the base task would fire.
        SetEvent(nCallbackType -> {try{
            app.ViewUpdate();
            app.SetTimer(SYSTEMTIME.GetLocalTime(),TIME_INTERVAL);
        }catch (Throwable e){
            AppData.SCH2(e.toString());
            app.StopTimer();
        }
        });
        SetTimer(SYSTEMTIME.GetLocalTime(),TIME_INTERVAL);
        StartTimer();
    }
    //ステータスバーのテキストを書き換え
    private void ViewUpdate(){
        try {
            // Reads the engine's reply for 141, which carries at least three comma-separated
            // numbers.
            String strTemp = m_nmeaEngine.GetString(141);
            String strStatus = "";
            String strDivTemp[];
            // An empty reply shows the lost marker instead of numbers.
            if (strTemp.equals("")) {
                strStatus = "$LOST_TS\r\n";
            } else {
                strDivTemp = strTemp.split(",");
                // Cuts each of the first three fields to three digits after the decimal point, for
                // example "12.34567" becomes "12.345". A field that is too short throws, which is
                // caught below, and the status text is left unchanged.
                strStatus = strDivTemp[0].substring(0, strDivTemp[0].indexOf(".")+4) + "," + strDivTemp[1].substring(0, strDivTemp[1].indexOf(".")+4);
                strStatus += "," + strDivTemp[2].substring(0, strDivTemp[2].indexOf(".")+4);
            }
            ActAndAruqActivity.SetLN100StatusTxt(strStatus, ActAndAruqActivity.m_stcpappPointa.GetFICTMaster().GetFICTStatus());
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }
    public void OnFinish(){
        StopTimer();
    }
}
