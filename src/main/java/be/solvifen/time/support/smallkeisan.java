/*
 * Wraps gpspac's rad_to_dms by passing it temporary gpspac holders and then copying the four
 * results into the caller's holders, in order.
 */
package be.solvifen.time.support;

/**
 * The time app's smallkeisan is gpspac.smallkeisan; this overload only takes the time app's
 * holders.
 */
public class smallkeisan extends zallavan.aruq2017.gpspac.smallkeisan
{
	public static void rad_to_dms(double r, JShort ss1, JShort ss2, JDouble ss3, JByte ss4)
	{
		zallavan.aruq2017.gpspac.JShort d = new zallavan.aruq2017.gpspac.JShort();
		zallavan.aruq2017.gpspac.JShort m = new zallavan.aruq2017.gpspac.JShort();
		zallavan.aruq2017.gpspac.JDouble s = new zallavan.aruq2017.gpspac.JDouble();
		zallavan.aruq2017.gpspac.JByte g = new zallavan.aruq2017.gpspac.JByte();
		zallavan.aruq2017.gpspac.smallkeisan.rad_to_dms(r, d, m, s, g);
		// The values are copied only after the call returns, so on an exception the caller's
		// holders are left unchanged.
		ss1.SetValue(d.GetValue());
		ss2.SetValue(m.GetValue());
		ss3.SetValue(s.getValue());
		ss4.SetValue(g.GetValue());
	}
}
