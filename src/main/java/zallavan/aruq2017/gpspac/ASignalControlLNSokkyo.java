/*
 * Starts and stops a measurement mode on a device by sending commands through the app's TS sender,
 * rather than opening a connection of its own. Open sends an auto-tracking command synchronously
 * and passes the result straight to the callback and back to the caller. Close sends the matching
 * stop command.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;

public class ASignalControlLNSokkyo extends ASignalControlBase {

    @Override
    public boolean OpenAuto() {
        return super.OpenAuto();
    }

    @Override
    public boolean Open(String address, Context context, JCallBackTrueOrFalse onopencallback) {
        super.Open(address, context, onopencallback);
		// With a null callback nothing is sent, although the base class Open has already run.
		if(onopencallback==null){
		    return false;
        }
        try {
            // Success and failure both go to the callback, and an exception reports false to it.
            boolean ok = ActAndAruqActivity.m_stcpappPointa.GetFICTMaster().GetTSSend().SendAutoTracking(null);
            onopencallback.callbackEvent(ok);
            return ok;
        }catch(Throwable e){
            AppData.SCH2(StringGetClassName() + ":Open()" + e.toString());
            onopencallback.callbackEvent(false);
            return false;
        }

    }

    @Override
    public void SetEvent(GpsSokuiResult2.locationClassSetInterface event) {
        super.SetEvent(event);
    }

    @Override
    public void Runnablefinish() {
        super.Runnablefinish();
    }

    /**
     * 閉じる
     */
    @Override
    public void Close() {
        try {
            // The stop is sent with no callback and with usequeue set to true; failures are only
            // logged.
            ActAndAruqActivity.m_stcpappPointa.GetFICTMaster().GetTSSend().SendStopSokkyo(null, true);
            AppData.SCH2NoToast(StringGetClassName() + ".Close()（開始）通過");
        } catch (Throwable e){
            AppData.SCH2(StringGetClassName() + ".Close()#3"+e.toString());
        }

    }

	/**
     * @return つねに false
     */
    @Override
    public boolean GetConnection() {
        return false;
    }

}
