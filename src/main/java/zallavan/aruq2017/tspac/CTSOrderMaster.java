/*
 * Base set of device command methods that a concrete sender can override. Every boolean Send
 * method here returns false without doing anything, and every void one has an empty body. Calling
 * through this class alone therefore never sends a command and reports failure wherever a result
 * is returned.
 */
package zallavan.aruq2017.tspac;

import android.content.Context;

import selleNo.be.hm.base2.JSimpleCallback;

public class CTSOrderMaster {

	/**
	 * The Context passed to the constructor, kept for subclasses.
	 */
	protected Context pappPointa = null;
	
	public CTSOrderMaster(Context appPointa){
		this.pappPointa	= appPointa;
	}

	public boolean SendAutoCollimation(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}

	public boolean SendAutoTracking(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}
	public boolean SendLEDON(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}

	public boolean SendLEDOFF(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}
	public boolean SendDisAutoCollimation(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}
	public boolean SendStopAutoTracking(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}
	public boolean SendStopSokkyo(JSimpleCallback.JSimpleCallback2 cb,boolean usequeue){
		return false;
	}
	/**
	 * Overload taking only the usequeue flag and no callback; like the others, it returns false
	 * here.
	 */
	public boolean SendStopAutoTracking(boolean usequeue){
		return false;
	}
	public boolean SendBatteryON(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}

	public boolean SendBatteryOFF(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}

	public boolean SendSokkyo(){
		return false;
	}
	public boolean SendTurnOff(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}
	public boolean SendGuideLineON(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}

	public boolean SendGuideLineOFF(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}
	public boolean SendFirmWare(JSimpleCallback.JSimpleCallback2 cb){
		return false;
	}

	/**
	 * The string-argument commands return nothing, so callers get no success or failure result
	 * from them.
	 */
	public void SendHorizontalAngle(JSimpleCallback.JSimpleCallback2 cb,String anglestring){
	}

	public void SendPrizmConf(JSimpleCallback.JSimpleCallback2 cb,String prizmstring){}

	public void SendTurn(JSimpleCallback.JSimpleCallback2 cb,String turnstring){
	}

	public void SendTurnPosAngle(JSimpleCallback.JSimpleCallback2 cb,String turnstring){
	}
}
