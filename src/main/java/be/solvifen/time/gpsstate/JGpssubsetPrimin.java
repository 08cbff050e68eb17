/*
 * Neither nested type adds a member, so each behaves exactly like the main-app type it extends.
 */
package be.solvifen.time.gpsstate;

/**
 * The GPS job's callback and position types, joined to the main app's.
 */
public class JGpssubsetPrimin
{
	public interface JObjectCallback2 extends selleNo.be.hm.base2.JObjectCallback.JObjectCallback2
	{
	}

	public static class JLatLonDb extends zallavan.aruq2017.basedata.primitive.JLatLonDb
	{
	}
}
