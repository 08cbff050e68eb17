/*
 * Converts angles between degrees-minutes-seconds, decimal degrees and radians.
 */
package zallavan.aruq2017.gpspac;

public class smallkeisan {

	
	
	/**
	 * Sign comes from ns, with 0 treated as positive, and sido's own sign is dropped; 35°30'0"
	 * with ns -1 gives -35.5 degrees in radians.
	 */
	public static double make_radian(short sido, final int hun, final double byou, final short ns)
	{
		short s = ns;
		if(ns==0)
		{
			s = 1;
		}
		return ((byou / 60.0 + hun) / 60.0 + Math.abs(sido)) * Math.PI / 180.0 * s;
	}


	public static void rad_to_dms(double r, JShort ss1, JShort ss2, JDouble ss3, JByte ss4)
	{
		// t is total arcseconds; rc holds the whole minutes and ss the leftover seconds, then rc
		// is split by 60 into degrees and minutes.
		double t = Math.abs(r) * 3600.0 * 180.0 / Math.PI;

		double rc = (short)(Math.floor(t / 60));
		
		
		double ss = t - (rc * 60);

		short ss_1 = (short)(Math.floor(rc / 60.0));
		short ss_2 = (short)(rc - 60 * (ss_1));
		double ss_3 = ss;
		byte ss_sign;
		

		if (r < 0)
			ss_sign = (byte)-1;
		else if (r == 0)
			ss_sign = (byte)1;
		else
			ss_sign = (byte)1;

		ss1.SetValue(ss_1);
		ss2.SetValue(ss_2);
		ss3.SetValue(ss_3);
		ss4.SetValue(ss_sign);
	}
	
	
	
	public static double make_radian(double p)
	{
		return (p * Math.PI / 180.0);
		
	}
	
    public static double rad_to_d(double r)
    {
    	return r * 180.0 / Math.PI;
    }
	
	
}
