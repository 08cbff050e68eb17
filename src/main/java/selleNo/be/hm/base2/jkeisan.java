/*
 * Static numeric helpers for surveying and drawing: angle comparison and normalisation,
 * degree/minute/second and radian conversion, geodetic latitude/longitude to and from
 * Earth-centred XYZ on three ellipsoid choices, plane coordinate conversion, rounding, bearings,
 * segment intersection, point-in-polygon tests, centroids, polygon orientation and polygon area.
 * Coordinate conversion is chosen by a calc type: type 1 goes through JSokutiSeika, any other
 * nonzero type through JUtmSource, and type 0 returns an empty point. LatLontoXY, XYtoLatLon and
 * the offset helper all route through these two engines. The forward engine keeps one JSokutiSeika
 * instance and the zone last set on it in static fields, so a zone change persists into later
 * calls. Methods with several outputs return them through mutable JDouble, JInteger, JShort or
 * JByte holders, and rounding goes through suti_cut into __BeComm_CutValue2015 with a CALC_TYPE_*
 * mode.
 */
package selleNo.be.hm.base2;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.primitive.CDRect;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JLLPoint;
import selleNo.be.hm.primitive.JLatLonBunkai;
import selleNo.be.hm.primitive.JShort;

import java.util.ArrayList;

public class jkeisan {

	
	/**
	 * Absolute tolerance of 1e-4, independent of magnitude: 1.00005 and 1.0 compare equal, 1.0002
	 * and 1.0 do not.
	 */
	public static boolean EQ(double tAv1, double tAv2) {
		return (Math.abs(tAv1 - tAv2) < 0.0001);
	}
	public static boolean EQ00001(double tAv1, double tAv2) {
		return (Math.abs(tAv1 - tAv2) < 0.00001);
	}

	/**
	 * Offsets (x, y) by size along a direction given in degrees, measured counterclockwise from
	 * the +x axis, because x takes the cosine. Example: (0, 0, 10, 90) gives about (0, 10).
	 */
	static public JDPoint gyakusan_zahyo_cal(double x, double y, double size,
			double angle_hosei_shine) {
		JDPoint aPoint = new JDPoint();
		double radian = angle_hosei_shine * pi / 180.0;
		aPoint.x = x + (Math.cos(radian) * size);
		aPoint.y = y + (size * Math.sin(radian));
		return aPoint;
	}

	/**
	 * Same polar offset, written into the two holders; the angle is still multiplied by pi/180, so
	 * it is taken in degrees like the overload above.
	 */
	static public void gyakusan_zahyo_cal(double x, double y, double size, double anglerad, JDouble outX, JDouble outY) {

		double radian = anglerad * pi / 180.0;
		outX.SetValue(x + (Math.cos(radian) * size));
		outY.SetValue(y + (size * Math.sin(radian)));

	}


	/**
	 * Semi-major axis used only when reference_z is 2, paired with f_tokyo; the other two
	 * reference choices use a84.
	 */
	static final double a = 6.377397155E06;
	static final double a84 = 6.378137E06;
	static final double aGRS80 = 6.378137E06;
	static final double f84 = 0.0033528106647478;
	static final double fGRS80 = 0.0033528106811823;
	static final double f_tokyo = 0.00334277318;
	/**
	 * Same value as Math.PI; every degree/radian conversion in this class uses it.
	 */
	public static final double pi = 3.141592653589793;

	/**
	 * Geodetic to Earth-centred XYZ. latitude and longitude go straight into sin/cos, so they must
	 * be radians; z is ellipsoidal height. reference_z 1 uses a84/f84, 2 uses a/f_tokyo, 3 uses
	 * a84 with fGRS80; any other value returns at once and leaves the three holders unchanged.
	 */
	static public void dms_to_XYZ(double latitude, double longitude, double z,
			JDouble XG, JDouble YG, JDouble ZG, int reference_z) {

		double a = a84;
		double N;
		double f = 0.0;
		switch (reference_z) {
		case 1:
			f = f84;
			break;
		case 2:
			a = jkeisan.a;
			f = f_tokyo;
			break;
		case 3:
			f = fGRS80;
			break;
		default:
			return;
		}

		double tmp = 0.0;
		// First eccentricity squared, e^2 = f(2 - f).
		double eps = f * (2 - f);

		// Prime vertical radius of curvature at this latitude; it grows from a at the equator
		// toward the poles.
		N = a / Math.sqrt(1 - eps * Math.sin(latitude) * Math.sin(latitude));



		tmp = N + z;
		double x = tmp * Math.cos(latitude) * Math.cos(longitude);
		double y = tmp * Math.cos(latitude) * Math.sin(longitude);
		// The Z axis uses N(1 - e^2) rather than N, because the ellipsoid is flattened along the
		// polar axis.
		double h = (N * (1 - eps) + z) * Math.sin(latitude);

		XG.SetValue(x);
		YG.SetValue(y);
		ZG.SetValue(h);

	}

	/**
	 * Inverse of dms_to_XYZ with the same reference_z choices, again returning immediately and
	 * leaving the outputs unset for an unknown value. Latitude comes from one closed-form step on
	 * the parametric angle t, with no iteration, and all three outputs are radians or metres.
	 */
	static public void XYZ_to_dms(double x, double y, double h,
			JDouble latitude, JDouble longitude, JDouble height, int reference_z) {
		double a = a84;
		double f = 0.0;
		switch (reference_z) {
		case 1:
			f = f84;
			break;
		case 2:
			a = jkeisan.a;
			f = f_tokyo;
			break;
		case 3:
			f = fGRS80;
			break;
		default:
			return;

		}

		double e2;
		double p, t;
		double b;

		b = a * (1 - f);
		double d;
		d = Math.sqrt(x * x + y * y);
		// First estimate of the parametric latitude from the ratio of the axial coordinate to the
		// equatorial distance d, scaled by a/b.
		t = Math.atan(a * h / (d * b));
		// Same eccentricity squared as f(2 - f), here derived from a and the semi-minor axis b.
		e2 = (a * a - b * b) / (a * a);

		p = d;
		// The factor (a^2 - b^2)/b^2 is the second eccentricity squared; the sin^3 and cos^3 terms
		// refine t into the geodetic latitude in a single step.
		t = Math.atan((h + ((a * a - b * b) / (b * b)) * b * Math.sin(t) * Math.sin(t)
				* Math.sin(t)) / (p - e2 * a * Math.cos(t) * Math.cos(t)
				* Math.cos(t)));


		double n = a / Math.sqrt(1.0 - e2 * Math.sin(t) * Math.sin(t));
		latitude.SetValue(t);
		// atan(y/x) lies in (-pi/2, pi/2), so adding pi puts the stored longitude in (pi/2,
		// 3pi/2).
		longitude.SetValue(Math.atan(y / x) + pi);
		// Height above the ellipsoid is the distance along the normal, p/cos(lat), minus the
		// radius of curvature N.
		height.SetValue((p / Math.cos(t) - n));

	}


	/**
	 * Parses "deg<sep>min<sep>sec" into decimal degrees. aSepa goes to String.split and is
	 * therefore a regular expression. A missing part, or one rejected by jbase.DoubleCheck, counts
	 * as 0. Example: "-35:30:36" with ":" gives 30 + 36/60 = 30.6 minutes, which is 0.51 degrees,
	 * so the result is -35.51.
	 */
	public static double StringDohunbyo2DDddddd(String afun, String aSepa) {
		double tdb;
		double tRetResult;
		double dtdb1, dtdb2;
		String[] arrFunByo = afun.split(aSepa);
		tdb = 0.0;
		if (arrFunByo.length >= 1) {
			if (jbase.DoubleCheck(arrFunByo[0]))
				tdb = Double.parseDouble(arrFunByo[0]);
			else
				tdb = 0.0;
		}

		if (arrFunByo.length >= 2) {
			if (jbase.DoubleCheck(arrFunByo[1]))
				dtdb1 = Double.parseDouble(arrFunByo[1]);
			else
				dtdb1 = 0.0;
		} else {
			dtdb1 = 0.0;
		}

		if (arrFunByo.length >= 3) {
			if (jbase.DoubleCheck(arrFunByo[2]))
				dtdb2 = Double.parseDouble(arrFunByo[2]);
			else
				dtdb2 = 0.0;
		} else {
			dtdb2 = 0.0;
		}

		dtdb1 = dtdb1 + (dtdb2 / 60);
		dtdb1 = dtdb1 / 60;
		// Minutes and seconds are added to the magnitude of the degrees so that the sign applied
		// afterwards covers the whole value. A degree part of "-0" parses to -0.0, which is not
		// below zero, so that value comes back positive.
		tRetResult = Math.abs(tdb) + dtdb1;
		// the sign of the degree part applies to the whole value
		if (tdb < 0) {
			tRetResult = -tRetResult;
		}
		return tRetResult;
	}

	/**
	 * aFugou is used as a multiplier; 0 is treated as +1, and any other value multiplies the
	 * result directly. Example: 35, 30, 36.0 with aFugou -1 gives 35.51 degrees, which is about
	 * -0.6198 rad.
	 */
	public static double make_radian(short aDo, int afun, double abyo, short aFugou) {

		double tRad;
		double A;
		short fugouChenge;
		if (aFugou == 0) {
			fugouChenge = 1;
		}
		else{
			fugouChenge = aFugou;
		}
		
		A = afun + abyo / 60;
		tRad = A / 60;
		A = Math.abs((double) aDo) + tRad;
		tRad = A * pi / 180;
		tRad = tRad * (double) fugouChenge;
		return tRad;
	}

	/**
	 * Splits |AnDegree| (radians) into degrees, minutes and seconds and reports the sign
	 * separately in fugou (-1 for negative, 1 otherwise, including zero). Example: 0.619766 rad is
	 * 127836 arc seconds, so B = 2130 minutes, C = 36 s, D = 35 and E = 30.
	 */
	public static void rad_to_dms(double AnDegree, JShort aDo, JShort afun,
			JDouble abyo, JByte fugou) {

		double A;
		double B;
		double C;
		short D;
		short E;

		A = Math.abs(AnDegree) * 3600.0 * 180.0 / pi;
		// B passes through a short cast, so the magnitude must stay under 32767 minutes (about 546
		// degrees).
		B = (short) Math.floor(A / 60.0);
		C = A - B * 60.0;
		D = (short) Math.floor(B / 60.0);
		E = (short) (B - (double) D * 60.0);
		if (AnDegree < 0) {
			fugou.SetValue((byte) -1);
		}
		else if (AnDegree == 0.0) {
			fugou.SetValue((byte) 1);
		}
		else {
			fugou.SetValue((byte) 1);
		}
		aDo.SetValue((short) D);
		afun.SetValue((short) E);
		abyo.SetValue((double) C);
	}

	/**
	 * Same split, but the sign is folded into the degree output (0 for exactly zero). When the
	 * whole-degree part is 0 the product D * tFugou is 0, so for example -30 minutes comes back as
	 * 0, 30, 0.
	 */
	public static void rad_to_dms(double AnDegree, JInteger aDo, JInteger afun,
			JDouble abyo) {
		double A;
		double B;
		double C;
		int D;
		int E;
		int tFugou;

		A = Math.abs(AnDegree) * 3600.0 * 180.0 / pi;
		B = (int) Math.floor(A / 60.0);
		C = A - B * 60.0;
		D = (int) Math.floor(B / 60.0);
		E = (int) (B - (double) D * 60.0);
		if (AnDegree < 0) {
			tFugou = -1;
		} else if (AnDegree == 0.0) {
			tFugou = 0;
		} else {
			tFugou = 1;
		}
		aDo.SetValue((int) (D * tFugou));
		afun.SetValue((int) E);
		abyo.SetValue((double) C);
	}


	/**
	 * Zone last passed to cSoku.Set19Zahyo; -1 means none has been set yet, so the first type-1
	 * call always sets it.
	 */
	static private int stc_19_zahyo = -1;
	/**
	 * One instance shared by every type-1 call of GPSZahyouKeisanEngineNew; its zone setting
	 * carries over between calls.
	 */
	static private JSokutiSeika cSoku = new JSokutiSeika();

	/**
	 * lat and lon are decimal degrees. Type 0 returns a default point, type 1 converts both to
	 * radians and runs cSoku.doCalcBl2xy, and any other type calls JUtmSource.LLtoUTM with
	 * a_zahyou as the zone.
	 */
	static public JDPoint GPSZahyouKeisanEngineNew(double lat, double lon,
			int a_zahyou, int a_calc_type) {

		JDPoint rPoint = new JDPoint();
		switch (a_calc_type) {
		case 0:
			break;
		case 1:
			// Set19Zahyo runs only when the zone differs from the cached one, and the cache is
			// updated right after it.
			if (stc_19_zahyo != a_zahyou) {
				cSoku.Set19Zahyo(a_zahyou);
				stc_19_zahyo = a_zahyou;
			}

			double lat_radian = jkeisan.make_radian(lat);
			double lon_radian = jkeisan.make_radian(lon);

			// Longitude goes into BLX and latitude into BLY; the same holders are read back as x
			// and y, so doCalcBl2xy writes its result into them.
			JDouble BLX = new JDouble(lon_radian);
			JDouble BLY = new JDouble(lat_radian);

			cSoku.doCalcBl2xy(BLX, BLY, 2);
			rPoint.x = BLX.getValue();
			rPoint.y = BLY.getValue();

			break;
		default:


			JUtmSource cUtm = new JUtmSource();
			JDouble x = new JDouble();
			JDouble y = new JDouble();

			cUtm.LLtoUTM(lat, lon, x, y, a_zahyou);
			rPoint.x = x.getValue();
			rPoint.y = y.getValue();

			break;
		}
		return rPoint;

	}

	/**
	 * Converts with calc type 1 in the zone read from configuration, stamps time l and rounds x, y
	 * and the given unyou_height to 3 decimals. The second configuration read has its result
	 * discarded. Any Throwable is swallowed, so the returned buffer may hold only the time or
	 * default fields.
	 */
	static public JDPointZTime GPSZahyouKeisanEngineNew_AutoSokuryo(double lon, double lat, long l,
			double unyou_height, double ant_height) {
		int zahyou = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
		AppData.m_Configsys.GetPropDouble("pユーザーアンテナ高");
		JDPointZTime cBuffer = new JDPointZTime();
		try {

			JDPoint cCal_Xy = null;
			cBuffer.m_time = l;

			cCal_Xy = GPSZahyouKeisanEngineNew(lon, lat, zahyou, 1);

			// suti_cut mode 1 is CALC_TYPE_ROUND, so this is round-half-away-from-zero to
			// millimetres.
			cBuffer.x = suti_cut(cCal_Xy.x, 3, 1);
			cBuffer.y = suti_cut(cCal_Xy.y, 3, 1);
			cBuffer.z = suti_cut(unyou_height, 3, 1);

		} catch (Throwable e) {
		}
		return cBuffer;
	}

	static public JDPoint LatLontoXY(double lat, double lon, int zahyou, int type) {
		return GPSZahyouKeisanEngineNew(
				lat, lon, zahyou, type);
	}

	/**
	 * Inverse of LatLontoXY with height fixed at 0; the JLLPoint created first is replaced by the
	 * engine's result.
	 */
	static public JLLPoint XYtoLatLon(double x, double y, int zahyou, int type) {
		JLLPoint cReturnPoint = new JLLPoint();
		cReturnPoint = GPSGgyakusanEngineNew(
				x, y, 0, zahyou, type);
		return cReturnPoint;
	}

	/**
	 * Returns degrees. Type 0 gives a default JLLPoint, type 1 calls the static
	 * JSokutiSeika.doCalcXy2blGRS80 and converts the radians it leaves in the holders, and any
	 * other type uses JUtmSource.UTMtoLL with zahyo as the zone.
	 */
	static public JLLPoint GPSGgyakusanEngineNew(double x, double y, double h,
			int zahyo, int calc_type) {
		JLLPoint LP = new JLLPoint();
		switch (calc_type) {
		case 0:
			break;
		case 1:
			JDouble xx = new JDouble(x);
			JDouble yy = new JDouble(y);
			JSokutiSeika.doCalcXy2blGRS80(xx, yy, zahyo);
			// yy carries latitude and xx longitude after the call, mirroring the BLX/BLY order of
			// the forward conversion.
			LP.Lat = jkeisan.rad_to_d(yy.getValue());
			LP.Lon = jkeisan.rad_to_d(xx.getValue());
			break;
		default:
			JUtmSource cUtm = new JUtmSource();
			JDouble lon = new JDouble();
			JDouble lat = new JDouble();
			cUtm.UTMtoLL(x, y, zahyo, lat, lon);
			LP.Lat = lat.getValue();
			LP.Lon = lon.getValue();
			break;
		}
		return LP;
	}

	/**
	 * Moves a latitude/longitude (x and y are passed as latitude and longitude in degrees) by
	 * offsetX/offsetY in plane-coordinate units: forward with type 1, add the offset, then back
	 * with type 1. The outputs are zeroed first, so a failure leaves 0, 0 and returns false.
	 */
	static public boolean IdoKeido_OffsetZahyoToIdokeido(double x, double y,
			JDouble lat, JDouble lon, int zahyo, double offsetX, double offsetY) {

		JDPoint cZahyou = new JDPoint();
		boolean tRetResult = false;

		lat.SetValue((double) 0);
		lon.SetValue((double) 0);
		try {

			// The loop body ends in an unconditional break, so it runs exactly once.
			while (true) {
				cZahyou = GPSZahyouKeisanEngineNew(x, y, zahyo, 1);

				cZahyou.x = cZahyou.x + offsetX;
				cZahyou.y = cZahyou.y + offsetY;

				JLLPoint tPoint = GPSGgyakusanEngineNew(cZahyou.x,
						cZahyou.y, (double) 0, zahyo, 1);
				lat.SetValue(tPoint.Lat);
				lon.SetValue(tPoint.Lon);
				tRetResult = true;
				break;
			}

		} catch (Throwable e) {
			tRetResult = false;
		}
		return tRetResult;
	}

	/**
	 * Direction from point 1 to point 2 in degrees counterclockwise from +x, in [0, 360). Example:
	 * (0,0) to (0,-1) gives atan2 = -90, so 270. Coincident points give 0.
	 */
	public static double kakudo_calFull(double x1, double y1, double x2,
			double y2) {
		double deg = (Math.atan2((y2 - y1), (x2 - x1))) * 180.0 / pi;
		if (deg < 0.0) {
			deg = deg + 360;
		}
		return deg;
	}

	/**
	 * Like kakudo_calFull, but components within 1e-4 are snapped to 0 so near-axis directions
	 * return exactly 0, 90, 180 or 270. Example: dx = 1, dy = 0.00005 gives 0 instead of about
	 * 0.003. Coincident points give 0.
	 */
	public static double kakudo_cal(double x1, double y1, double x2, double y2) {
		double deg = 0.0;
		double cX, cY;

		cX = x2 - x1;
		cY = y2 - y1;

		if (Math.abs(cX) <= 0.0001) {
			cX = 0;
		}
		if (Math.abs(cY) <= 0.0001) {
			cY = 0;
		}

		if (cX >= 0 && cY == 0) {
			deg = 0.0;
		} else if (cX < 0 && cY == 0) {
			deg = 180.0;
		} else if (cY >= 0 && cX == 0) {
			deg = 90.0;
		} else if (cY < 0 && cX == 0) {
			deg = 270.0;
		} else {
			deg = (Math.atan2(cY, cX)) * 180.0 / pi;
			if (deg < 0.0) {
				deg = deg + 360;
			}
		}
		return deg;
	}

	/**
	 * Rounds to a_rount_keta decimals; zero or negative digit counts round to whole numbers. The
	 * mode is applied to the magnitude and the sign is restored after, so ROUND is half away from
	 * zero and FLOOR truncates toward zero. Example: 12.34567 with 3 and ROUND gives
	 * floor(12345.67 + 0.5) = 12346, so 12.346.
	 */
	public static double __BeComm_CutValue2015(double targrt,
			int a_rount_keta, int a_fract_digit) {
		double eps;
		double res;
		double targ2;
		double _round_keta;
		int zugou;

		if (a_fract_digit == CALC_TYPE_NOT) {
			return targrt;
		}

		// Any mode outside 1..3 (other than CALC_TYPE_NOT, handled above) falls back to rounding.
		if ((a_fract_digit < CALC_TYPE_ROUND)
				|| (a_fract_digit > CALC_TYPE_FLOOR)) {
			a_fract_digit = CALC_TYPE_ROUND;
		}
		if (targrt < 0)
		{
			zugou = -1;
		}
		else {
			zugou = 1;
		}

		if (a_rount_keta > 0) {
			_round_keta = Math.pow((double) 10,
					(double) a_rount_keta);
		} else {
			_round_keta = 1;
		}
		// tiny correction against binary representation error
		eps = Math.pow((double) 2, -53);
		targ2 = eps * targrt;
		switch (a_fract_digit) {
		case CALC_TYPE_ROUND:
			targrt = Math.abs((targrt + targ2) * _round_keta);
			targrt = Math.floor((double) targrt + (double) 0.5);
			break;
		// The value is nudged down and 0.9 is added before flooring, so a scaled fraction above
		// 0.1 goes up: 1.21 to 1 digit becomes 12.1 + 0.9, so 1.3, while 1.205 becomes 12.05 + 0.9
		// = 12.95, so 1.2.
		case CALC_TYPE_CEIL:
			targrt = Math.abs((targrt - targ2) * _round_keta);
			targrt = Math.floor((double) targrt + (double) 0.9);
			break;
		case CALC_TYPE_FLOOR:
		default:
			targrt = Math.abs((targrt + targ2) * _round_keta);
			targrt = (Math.floor(targrt));
			break;
		}
		res = targrt / _round_keta * (double) zugou;
		return res;
	}

	/**
	 * Angle of the vector (p_a1, p_b1) in radians in [0, 2pi), with p_a1 as the horizontal part.
	 * When p_a1 is 0 the result is fixed: pi/2 for positive p_b1, 3pi/2 for negative, 0 for the
	 * origin. Example: (-1, 1): atan gives -pi/4, plus 2pi is 7pi/4, plus pi and reduced mod 2pi
	 * gives 3pi/4.
	 */
	public static double ac_tan(double p_a1, double p_b1) {
		double ans;

		if (p_a1 == 0 && p_b1 > 0) {
			ans = pi / 2.0;
			return (ans);
		} else if (p_a1 == 0 && p_b1 < 0) {
			ans = pi * (3.0 / 2.0);
			return (ans);
		} else if (p_a1 == 0 && p_b1 == 0) {
			ans = 0.0;
			return (ans);
		} else if (p_a1 == 0) {
			ans = (pi / 2.0);
			return (ans);
		}

		ans = Math.atan((double) p_b1 / (double) p_a1);

		if (ans < 0.0) {
			ans += pi * 2.0;
		}

		if (p_a1 < 0.0) {
			ans = ans + pi;
			ans = ans - Math.floor(ans / 2.0 / pi) * 2.0 * pi;

		} else if (p_a1 == 0 && p_b1 < 0) {
			ans = ans + pi;
			ans = ans - Math.floor(ans / 2.0 / pi) * 2.0 * pi;
		} else if (p_b1 == 0 && p_a1 < 0) {
			ans = ans - Math.floor(ans / 2.0 / pi) * 2.0 * pi;
			ans = ans + pi;
		}


		return (ans);
	}

	/**
	 * Distance from P to line AB via the foot of the perpendicular (rx, ry). It is 0 when the foot
	 * lands within 1e-4 of an end point and negative when the foot lies beyond the segment.
	 * Example: A(0,0), B(2,2), P(2,0): slope 1 gives a foot at (1,1), so the result is 1.414.
	 */
	public static double suisen_asi(double a1, double a2, double b1, double b2, double p1, double p2) {
		double snax = 0;
		double rx = 0;
		double ry = 0;
		double ra;
		double result = 0;

		// A near-vertical line puts the foot at (a1, p2), and a near-horizontal one at (p1, a2);
		// this avoids dividing by b1 - a1 close to zero.
		if (Math.abs(a1 - b1) < 0.0001)
		{
			rx = a1;
			ry = p2;
		} else if (Math.abs(a2 - b2) < 0.0001)
		{
			rx = p1;
			ry = a2;
		} else {
			ra = (b2 - a2) / (b1 - a1);


			rx = (Math.pow(ra, 2) * a1 - ra * a2 + ra * p2 + p1)
					/ (Math.pow(ra, 2) + 1);
			ry = ((Math.pow(ra, 2) * a1 - ra * a2 + ra * p2 + p1) * ra)
					/ (Math.pow(ra, 2) + 1) - ra * a1 + a2;
		}

		snax = Math.sqrt(Math.pow((p1 - rx), 2) + Math.pow((p2 - ry), 2));


		if (Math.abs(rx - a1) < 0.0001 && Math.abs(ry - a2) < 0.0001) {
			snax = 0.0;
			result = snax;
		} else if (Math.abs(rx - b1) < 0.0001 && Math.abs(ry - b2) < 0.0001) {
			snax = 0.0;
			result = snax;
		} else if ((rx - a1) * (rx - b1) > 0.0 || (ry - a2) * (ry - b2) > 0) {
			// foot of the perpendicular lies outside the segment: negative distance
			if (snax == 0) {
				// A point on the line beyond the segment has distance 0, so a tiny negative value
				// still marks it as outside.
				result = (double) -0.0000001;
			} else {
				snax = snax * -1;
				result = snax;
			}
		} else {
			result = snax;
		}

		return result;
	}
	
	/**
	 * Returns the pair ordered, with the smaller value in x and the larger in y.
	 */
	public static JDPoint suti_change(double x, double y) {
		JDPoint res = new JDPoint(x, y);
		if (x > y) {
			res.y = x;
			res.x = y;
		}
		return (res);
	}
	
	// 0: crossing on both segments, -1: no crossing or parallel,
	// -2: outside both segments, -3: outside segment CD only, -4: outside segment AB only
	public static int dxf_cross_chk(double ax, double ay, double bx, double by,
			double cx, double cy, double dx, double dy, JDouble jwx, JDouble jwy) {
		// Intersects segments AB and CD, writing the crossing point into jwx/jwy whenever the
		// lines are not rejected as disjoint or parallel.
		JDPoint res;
		double xminA, xmaxA, xminB, xmaxB, yminA, ymaxA, yminB, ymaxB;
		double aa, ab, ac, bb, s1, s2, s3;
		double wx, wy;
		double xx;

		res = suti_change(ax, bx);
		xminA = res.getDouble1();
		xmaxA = res.getDouble2();
		res = suti_change(ay, by);
		yminA = res.getDouble1();
		ymaxA = res.getDouble2();
		res = suti_change(cx, dx);
		xminB = res.getDouble1();
		xmaxB = res.getDouble2();
		res = suti_change(cy, dy);
		yminB = res.getDouble1();
		ymaxB = res.getDouble2();

		// Bounding boxes that do not overlap cannot cross, so -1 is returned before any division.
		if ((xminA > xmaxB) || (xminB > xmaxA) || (yminA > ymaxB)
				|| (yminB > ymaxA)) {
			return -1;
		}

		aa = by - ay;
		ab = dx - cx;
		ac = dy - cy;
		bb = bx - ax;
		s1 = aa * ab;
		s2 = ac * bb;
		// s3 is the cross product of the two direction vectors. The 0.001 cut-off is absolute, so
		// whether segments count as parallel depends on their lengths as well as their angle.
		s3 = s2 - s1;
		if (Math.abs(s3) < 0.001) {
			return -1;
		}
		wx = -(s1 * ax - s2 * cx + (cy - ay) * bb * ab) / s3;
		wy = (s2 * ay - s1 * cy + (cx - ax) * aa * ac) / s3;

		// snap to an end point lying within 0.0001
		xx = Math.sqrt(Math.pow((wx - ax), 2) + Math.pow((wy - ay), 2));
		if (jkeisan.suti_cut(xx, 4, CALC_TYPE_ROUND) <= 0.0001) {
			wx = ax;
			wy = ay;
		}
		xx = Math.sqrt(Math.pow((wx - bx), 2) + Math.pow((wy - by), 2));
		if (jkeisan.suti_cut(xx, 4, CALC_TYPE_ROUND) <= 0.0001) {
			wx = bx;
			wy = by;
		}

		xx = Math.sqrt(Math.pow((wx - cx), 2) + Math.pow((wy - cy), 2));
		if (jkeisan.suti_cut(xx, 4, CALC_TYPE_ROUND) <= 0.0001) {
			wx = cx;
			wy = cy;
		}


		xx = Math.sqrt(Math.pow((wx - dx), 2) + Math.pow((wy - dy), 2));
		if (jkeisan.suti_cut(xx, 4, CALC_TYPE_ROUND) <= 0.0001) {
			wx = dx;
			wy = dy;
		}

		jwx.SetValue(wx);
		jwy.SetValue(wy);

		boolean fl1;
		boolean fl2;
		// A positive product means the point is on the same side of both ends on that axis, that
		// is, outside the segment; the 1e-4 margin lets points just past an end count as on it.
		if (((wx - ax) * (wx - bx) > 0.0001)
				|| ((wy - ay) * (wy - by) > 0.0001)) {
			fl1 = true;
		} else {
			fl1 = false;
		}

		if (((wx - cx) * (wx - dx) > 0.0001)
				|| ((wy - cy) * (wy - dy) > 0.0001)) {
			fl2 = true;
		} else {
			fl2 = false;
		}

		if (fl1 == false && fl2 == false) {
			return 0;
		}
		else if (fl1 == true && fl2 == true) {
			return -2;
		}
		else if (fl1 == false) {
			return -3;
		}
		return -4;
	}
	/**
	 * Ray-crossing test: the point is joined to the fixed end (-1, -1), crossings with every edge
	 * are counted, including the closing edge from last to first, and an odd count means inside.
	 * The list needs at least one point, and the result is only meaningful when (-1, -1) lies
	 * outside the polygon, which PtInPolygonMC arranges.
	 */
	public static boolean PtInPolygon(ArrayList<JDPoint> pt, double p_x, double p_y) {
		int n = pt.size() - 1;
		int count = 0;
		int a;
		int b;
		double px, py;
		// -100000 is a sentinel meaning the previous edge had no crossing.
		double ppx = -100000;
		double ppy = -100000;
		JDouble jx = new JDouble();
		JDouble jy = new JDouble();
		int retpcn;

		px = p_x;
		py = p_y;

		a = n;
		b = 0;
		retpcn = dxf_cross_chk(px, py, (double) -1,
				(double) -1, pt.get(a).x, pt.get(a).y, pt.get(b).x, pt.get(b).y,
				jx, jy);
		if (retpcn == 0) {
			count++;
			ppx = jx.getValue();
			ppy = jy.getValue();
		} else {
			ppx = -100000;
			ppy = -100000;
		}

		while (b < n) {
			retpcn = dxf_cross_chk(px, py, (double) -1,
					(double) -1, pt.get(b).x, pt.get(b).y, pt.get(b + 1).x,
					pt.get(b + 1).y, jx, jy);

			if (retpcn == 0) {
				count++;
				// a crossing at the same point as the previous edge (shared vertex) counts once
				if ((ppx != -100000) && (ppy != -100000)) {
					if ((ppx == jx.getValue()) && (ppy == jy.getValue()))
					{
						count--;
					}

				}

				ppx = jx.getValue();
				ppy = jy.getValue();
			} else {
				ppx = -100000;
				ppy = -100000;
			}
			b++;
		}


		return ((count % 2) == 0) ? false : true;

	}

	/**
	 * Copies the points so the caller's list is untouched, then shifts the copy and the test point
	 * by the most negative x and y (0 if none is negative). After the shift all coordinates are at
	 * least 0, so (-1, -1) is outside. Example: a minimum x of -50 shifts everything by +50.
	 */
	public static boolean PtInPolygonMC(ArrayList<JDPoint> pt, double p_x,
			double p_y) {
		double px = 0.0, py = 0.0;
		double mx = 0.0, my = 0.0;
		ArrayList<JDPoint> test = new ArrayList<>(pt.size());

		int n = 0;

		n = pt.size();

		for (int k = 0; k < n; k++) {
			test.add(new JDPoint(pt.get(k).x, pt.get(k).y));
		}

		for (int k = 0; k < n; k++) {
			if (test.get(k).x < mx) {
				mx = test.get(k).x;
			}
			if (test.get(k).y < my) {
				my = test.get(k).y;
			}
		}
		if (p_x < mx) {
			mx = p_x;
		}
		if (p_y < my) {
			my = p_y;
		}
		
		mx = Math.abs(mx);
		my = Math.abs(my);

		for (int  k = 0; k < n; k++) {
			test.get(k).x += mx;
			test.get(k).y += my;
		}

		py = p_y + my;

		px = p_x + mx;

		return PtInPolygon(test, px, py);

	}

	/**
	 * Shifts the points so the minimum x and y become 0, computes the centroid with
	 * _sqr_clc_subset and adds the shift back. The subtraction changes the caller's JDPoint
	 * objects in place and they are not restored. nc receives 1 when the centroid could not be
	 * computed.
	 */
	static public JDPoint getJusin(JDPoint[] aPoint, int mc, JInteger nc) {

		JDPoint cBuffer = null;

		int tGirei_sz = aPoint.length;
		double m_minx = 0;
		double m_miny = 0;

		for (int k = 0; k < tGirei_sz; k++) {
			if (k == 0) {
				m_minx = aPoint[k].x;
				m_miny = aPoint[k].y;
			} else {
				if (m_minx > aPoint[k].x) {
					m_minx = aPoint[k].x;
				}
				if (m_miny > aPoint[k].y) {
					m_miny = aPoint[k].y;
				}
			}
		}

		for (int k = 0; k < tGirei_sz; k++) {
			aPoint[k].x -= m_minx;
			aPoint[k].y -= m_miny;
		}


		cBuffer = _sqr_clc_subset(aPoint, tGirei_sz, nc);

		if (cBuffer != null) {
			cBuffer.x += m_minx;
			cBuffer.y += m_miny;
		}

		return cBuffer;
		}
	
	/**
	 * Returns GetJusin3's centroid, or a fresh default JDPoint when GetJusin3 returns null; nc is
	 * not written.
	 */
	static public JDPoint  Getjusin2(JDPoint[] aPoint, JInteger nc) {
		
		JDPoint m_envelopopoint;
		m_envelopopoint = new JDPoint();
		JDPoint tJusin = GetJusin3(aPoint);
		if (tJusin != null) {
			m_envelopopoint = tJusin;
		}
		return m_envelopopoint;
	}
	
	/**
	 * Polygon centroid by fan triangulation from vertex 0: each triangle's centroid is weighted by
	 * its signed area and the sum is divided by the total area, so either winding order works.
	 * Example: square (0,0),(2,0),(2,2),(0,2) gives triangles of area 2 with centroids (4/3,2/3)
	 * and (2/3,4/3), so (1,1). Fewer than 3 points gives (0,0); near-zero total area or an
	 * exception gives null.
	 */
	public static JDPoint GetJusin3(JDPoint[] aPoint) {
		JDPoint vertex;
		JDPoint verPrev;
		JDPoint ver;
		JDPoint m_envelopoint;
		try {

			double cmsarea = 0;
			m_envelopoint = new JDPoint();
			vertex = new JDPoint();
			verPrev = new JDPoint();
			ver = new JDPoint();
			m_envelopoint.x = 0;
			m_envelopoint.y = 0;
			if(aPoint.length > 2)
			{
				vertex.x = aPoint[0].x;
				vertex.y = aPoint[0].y;

				verPrev.x = aPoint[1].x;
				verPrev.y = aPoint[1].y;
				double area = 0.0;
				int szvert = aPoint.length;
				
				int ctTmp = 2;
				
				for(int k=2;k < szvert; k++)
				{
					ver.x = aPoint[k].x;
					ver.y = aPoint[k].y;

					area = GetJusin3_area(vertex, verPrev, ver);

					m_envelopoint.x += (((vertex.x + verPrev.x + ver.x) * area) / 3);
					m_envelopoint.y += (((vertex.y + verPrev.y + ver.y) * area) / 3);

					cmsarea += area;

					verPrev.x = ver.x;
					verPrev.y = ver.y;
					ctTmp ++;
				}
				
				if(ctTmp <= 2) return null;
			
			if(EQ(cmsarea, 0.0)) return null;
			else {
				m_envelopoint.x = m_envelopoint.x / cmsarea;
				m_envelopoint.y = m_envelopoint.y / cmsarea;
			}
			}

		} catch (Throwable e) {
			m_envelopoint = null;
		}
		return m_envelopoint;
	}
	protected static double GetJusin3_area(JDPoint apt1, JDPoint apt2, JDPoint apt3)
	{
		double area;

		// Half the cross product of the two edge vectors from apt1; positive when the three points
		// turn counterclockwise.
		area = ((apt2.x - apt1.x) * (apt3.y - apt1.y) - (apt2.y - apt1.y) * (apt3.x - apt1.x)) / 2;

		return area;
	}
	public final static int SUTI_45 = 1;
	public final static int SUTI_UP = 2;
	public final static int SUTI_DOWN = 3;
	/**
	 * Centroid from moments accumulated over each consecutive pair i-1, i. There is no wrap from
	 * the last point to the first, so the ring must repeat its first point at the end. aNc is 0 on
	 * success; 1 marks fewer than 4 points or a near-zero area sum, and then (0,0) is returned.
	 */
	static public JDPoint _sqr_clc_subset(JDPoint[] aPcontexts,
			int size, JInteger aNc) {

		int i = 0;
		JDPoint area_cent;
		aNc.SetValue(0);
		double dTemp1, dTemp2, dConditionX, dConditionY, dcy, dcx, s, dxk, dyk;
		double dS1, dS2, dS3, dx, dy;

		area_cent = new JDPoint();
		dS1 = dS2 = dS3 = dx = dy = dConditionX = dConditionY = dcy = dcx = s = 0;

		if (size == 0) {
			area_cent.x = 0;
			area_cent.y = 0;
		} else {
			area_cent.x = aPcontexts[0].x;
			area_cent.y = aPcontexts[0].y;
		}

		if (size < 4) {
			aNc.SetValue(1);
			area_cent.y = 0;
			area_cent.x = 0;
			return area_cent;
		}

		for (i = 1; i < size; i++) {
			dTemp1 = (aPcontexts[i].x - aPcontexts[i - 1].x);
			dTemp2 = (aPcontexts[i].y - aPcontexts[i - 1].y);

			// dS1 and dS3 gather the trapezoid areas seen along the x and y axes, and dS2 adds
			// each edge's triangular part, so dS1 + dS2 and dS3 + dS2 become the two area terms
			// used as divisors.
			dS1 = dS1 + (dTemp1 * aPcontexts[i - 1].y);
			dS3 = dS3 + (dTemp2 * aPcontexts[i - 1].x);

			dxk = dTemp1 / 2 + aPcontexts[i - 1].x;
			dyk = dTemp2 / 2 + aPcontexts[i - 1].y;

			dcx = (aPcontexts[i - 1].x) + (dTemp1 * 2.0 / 3.0);
			dcy = (aPcontexts[i - 1].y) + (dTemp2 * 2.0 / 3.0);

			s = (dTemp1 * dTemp2) / 2;

			dx = dx + (dxk * (dTemp1 * aPcontexts[i - 1].y));
			dy = dy + (dyk * (dTemp2 * aPcontexts[i - 1].x));

			dS2 = dS2 + s;

			dConditionX = dConditionX + (dcx * s);
			dConditionY = dConditionY + (dcy * s);
		}

		dS1 = dS1 + dS2;

		if (Math.abs(dS1) < 0.0000000001) {
			aNc.SetValue(1);
			area_cent.y = 0;
			area_cent.x = 0;

			return area_cent;
		}

		area_cent.x = (dx + dConditionX) / dS1;

		dS3 = dS3 + dS2;
		if (Math.abs(dS3) < 0.0000000001) {
			aNc.SetValue(1);
			area_cent.y = 0;
			area_cent.x = 0;

			return area_cent;
		}
		area_cent.y = (dy + dConditionY) / dS3;

		s = Math.abs(dS1);

		return area_cent;
	}
	
	/**
	 * Normalises to [0, 360) and splits by precision aKeta: 0 gives rounded whole degrees, 1 gives
	 * degrees and rounded minutes, 2 or more gives degrees, minutes and seconds rounded to aKeta -
	 * 2 decimals. Example: 359.99999 with aKeta 2 gives 359, 59 and 59.964 seconds; the seconds
	 * round to 60 and carry up to 360, which wraps to 0.
	 */
	static public void AngleToDoFunByo(double AngleDeg, JInteger aDo,JInteger afun, JDouble abyo, int aKeta)
	{
		double dtAngle = 0;
		double atantmp = 0;

		dtAngle = AutoKakudo(AngleDeg);

		aDo.SetValue(0);
		afun.SetValue(0);
		abyo.SetValue(0);

		if(aKeta == 0)
		{
			aDo.SetValue((int)jkeisan.suti_cut(dtAngle, 0, CALC_TYPE_ROUND));
		}else
		{
			aDo.SetValue((int)Math.floor(dtAngle));
			atantmp = ((dtAngle - aDo.GetValue()) * 60.0);
			if(aKeta == 1)
			{
				afun.SetValue((int)jkeisan.suti_cut(atantmp, 0, CALC_TYPE_ROUND));
			}else{
			afun.SetValue( (int) Math.floor(atantmp) );
			abyo.SetValue( (atantmp - afun.GetValue()) * 60.0 );
			abyo.SetValue( (double) jkeisan.suti_cut(abyo.getValue(), (aKeta-2),CALC_TYPE_ROUND) );
			}
		}

		// Carries run from seconds to minutes to degrees because rounding at one level can reach
		// 60 and overflow into the next.
		if(abyo.getValue() >= 60.0)
		{
			abyo.SetValue( abyo.getValue() - 60.0);
			afun.SetValue( afun.GetValue() + 1 );
		}

		if(afun.GetValue() >= 60.0)
		{
			afun.SetValue( afun.GetValue() - 60 );
			aDo.SetValue( aDo.GetValue() + 1 );
		}

		if(aDo.GetValue() >= 360)
		{
			aDo.SetValue( aDo.GetValue() - 360 );
		}
	} 
	/**
	 * Always uses precision 2 (whole seconds), whatever aKeta is, and formats as DDD-MM-SS.
	 * Example: 35.51 gives "035-30-36".
	 */
	static public String AngleToDoFunByoToString(double AngleDeg, int aKeta)
	{
		String retStr = "";

		JInteger tDo = new JInteger();
		JInteger tFun = new JInteger();
		JDouble tByo = new JDouble();
		
		AngleToDoFunByo( AngleDeg, tDo, tFun, tByo, 2);
		retStr = String.format("%03d-%02d-%02d", tDo.GetValue(), tFun.GetValue(), (int) tByo.getValue());

		return retStr;
	}

	
	
	/**
	 * Decides winding by summing turns: each edge direction is compared with the previous one
	 * (starting from the closing edge), turns under 180 degrees add to angle[0] (left) and others
	 * add 360 minus the turn to angle[1] (right). It returns 1 when left turns dominate
	 * (counterclockwise with y up) and -1 otherwise. Example: a counterclockwise square gives four
	 * 90-degree left turns. The list must not be empty.
	 */
	public static int PolygonRollCheak(ArrayList<JDPoint> aPoint)
	{
		int sz = aPoint.size();
		
		double[] angle = new double[2];
		angle[0]=0;
		angle[1]=0;
		
		double curx,cury,nextx,nexty,dAngle1,dAngle2;
	
		curx = aPoint.get(sz - 1).x;
		cury = aPoint.get(sz - 1).y;
		nextx = aPoint.get(0).x;
		nexty = aPoint.get(0).y;
		
		if( (curx == nextx) && (cury == nexty) )
		{
			dAngle1 = 0;
		}else{
			dAngle1 = Math.atan2( (nexty-cury), (nextx-curx) ) * 180 / pi;
			if(dAngle1 < 0 )
			{
				dAngle1 = dAngle1 +360;
			}
		}
		
		for(int k=0;k < sz;k++)
		{
			if(k+1 == sz)
			{
				curx = nextx;
				cury = nexty;
				nextx = aPoint.get(0).x;
				nexty = aPoint.get(0).y;
			}else{
				curx = nextx;
				cury = nexty;
				nextx = aPoint.get(k+1).x;
				nexty = aPoint.get(k+1).y;
			}
			// A repeated point gives a zero-length edge, whose direction is taken as 0.
			if( (curx == nextx) && (cury == nexty) )
			{
				dAngle2 = 0;
			}else{
				dAngle2 = Math.atan2( (nexty-cury), (nextx-curx) ) * 180 / pi;
				if(dAngle2 < 0 )
				{
					dAngle2 = dAngle2 +360;
				}
			}
		
			double dtmpAngle = dAngle2-dAngle1;
		
			if( dtmpAngle < 0.0 )
			{
				dtmpAngle = dtmpAngle +360.0;
			} 
			if( dtmpAngle < 180 )
			{
				angle[0] += dtmpAngle;
			}else{
				angle[1] += (360.0-dtmpAngle);
			}
			dAngle1 = dAngle2;
		}
		if(!(angle[0] >= angle[1])) return -1;
		return 1;
		
	}

	/**
	 * Converts plane coordinates to latitude/longitude parts with JLatLonBunkai, recombines them
	 * into decimal degrees with 9 decimals, and builds a GGA sentence with
	 * GpsSokuiResult2.makeGGA. Quality fields are fixed (HDOP 1.4, quality 1, 5 satellites), the
	 * hemispheres are always N and E, z becomes the antenna height and the time is the current
	 * local time. When aResult is null a local object is filled, so only the returned string
	 * carries the data.
	 */
	public static String MakeGGABySokkyo(JDPointZ aSokkyo,int zahyo,int calc_type,GpsSokuiResult2 aResult)
	{
		String tRetStr = "";

		JLatLonBunkai cKAKAKUB = JLatLonBunkai.XYtoLatLonBunkai(aSokkyo.x,
				aSokkyo.y, zahyo, calc_type);

		if (aResult == null)
			aResult = new GpsSokuiResult2();

		aResult.m_AntHeight = aSokkyo.z;
		aResult.m_GeoidHeight = 0;
		aResult.m_HDOP = 1.4;
		aResult.m_Quality = 1;
		aResult.m_svs = 5;
		aResult.m_EW = "E";
		aResult.m_HoseInfo = "A";
		double tLatTmp = (cKAKAKUB.m_LatFun / 60.0)
				+ (cKAKAKUB.m_LatByo / 3600.0);
		double tLonTmp = (cKAKAKUB.m_LonFun / 60.0)
				+ (cKAKAKUB.m_LonByo / 3600.0);

		aResult.m_Lat = String.format("%.9f",
				(double) (cKAKAKUB.m_LatDo + tLatTmp));
		aResult.m_Lon = String.format("%.9f",
				(double) (cKAKAKUB.m_LonDo + tLonTmp));
		aResult.m_NS = "N";
		aResult.m_SokuiState = "A";

		new SYSTEMTIME();
		aResult.m_Time = SYSTEMTIME.GetLocalTime();
		aResult.m_provider = "gps";

		tRetStr = GpsSokuiResult2.makeGGA(aResult);

		return tRetStr;
	}
	
	/**
	 * The third argument is a CALC_TYPE_* mode; every call in this class passes 1, which is
	 * rounding.
	 */
	public static double suti_cut(double val2, int rount_keta, int chek_keta)
	{
		return __BeComm_CutValue2015(val2,rount_keta,chek_keta);
	}
	
	/**
	 * Point-in-rectangle test expecting left < right and top < bottom. With bInside false the
	 * edges are excluded, with true they count as inside. Example: left 0, right 10 and x = 10
	 * fails the first mode and passes the second.
	 */
	public static boolean DpInDRet(CDRect prect,JDPoint psrt,boolean bInside)
	{

		if(bInside == false)
		{
			if(prect.left >= psrt.x)	    return false;
			if(prect.right <= psrt.x)	return false;
			if(prect.top >= psrt.y)		return false;
			if(prect.bottom <= psrt.y)	return false;
		}else{
			if(prect.left > psrt.x)	    return false;
			if(prect.right < psrt.x)	    return false;
			if(prect.top > psrt.y)		return false;
			if(prect.bottom < psrt.y)	    return false;
		}
		return true;
		
	}
	
		/**
		 * From the two 3D points in a_dc, fills the horizontal distance, the bearing from +x
		 * counterclockwise in [0, 360), the slope distance and the vertical angle.
		 */
		public static void yatyou_calEXCE2007(dcGyakuCompassData a_dc)
		{
			double x1,y1,z1,x2,y2,z2;
			double suihei,suihei_kakudo,houi,syakyori;
			z1 = a_dc.z1;
			x1 = a_dc.x1;
			y1 = a_dc.y1;
			z2 = a_dc.z2;
			x2 = a_dc.x2;
			y2 = a_dc.y2;
			suihei=Math.sqrt( Math.pow(x2-x1,2) + Math.pow(y2-y1,2) );
			// The horizontal distance is never negative, so kakudo_cal returns 0..90 or 270..360;
			// values from 270 are shifted down by 360, giving -90..90. Example: horizontal 1 and
			// rise -1 gives 315, so -45.
			suihei_kakudo=jkeisan.kakudo_cal( 0, 0, suihei , z2-z1 );

			if(suihei_kakudo >= 270 ){
			suihei_kakudo=suihei_kakudo-360; 
			}

			houi=jkeisan.kakudo_cal( x1, y1, x2 , y2 );

			syakyori=Math.sqrt( Math.pow(suihei,2) + Math.pow(z2-z1,2) );

			a_dc.houi=houi;
			a_dc.koutei = suihei_kakudo;
			a_dc.syakyori = syakyori;
			a_dc.suihei = suihei;

		}

	/**
	 * Shoelace area: the sum over vertices of (x_prev - x_next) * y is twice the signed area, and
	 * the absolute half of it is returned. Example: unit square (0,0),(1,0),(1,1),(0,1) sums to 2,
	 * so the area is 1. The list needs at least one point.
	 */
	public static double get_mensekitubo(ArrayList<JDPoint> aPoint) {
		int sz = aPoint.size();
		ArrayList<JDPoint> work = new ArrayList<>(sz);
		for (int k = 0; k < sz + 2; k++) {
			work.add(new JDPoint());
		}
		// each coordinate is split into a high part (multiples of 1000) and a low part
		double[] xHigh = new double[3];
		double[] xLow = new double[3];
		double[] yHigh = new double[3];
		double[] yLow = new double[3];
		double[] xs = new double[3];
		double[] ys = new double[3];

		// work[0] = last point, work[1..sz] = points, work[sz+1] = first point
		for (int k = 0; k < sz; k++) {
			work.get(k + 1).x = aPoint.get(k).x;
			work.get(k + 1).y = aPoint.get(k).y;
		}
		work.get(0).x = aPoint.get(sz - 1).x;
		work.get(0).y = aPoint.get(sz - 1).y;
		work.get(sz + 1).x = aPoint.get(0).x;
		work.get(sz + 1).y = aPoint.get(0).y;

		double keta = Math.pow(10.0, 3);
		Math.pow(10.0, 6);
		Math.pow(10.0, 7);
		double byoKeta = Math.pow(10.0, 0);
		int k = 0;
		double sumLowX = 0.0;
		double sumLowY = 0.0;
		double sumHighX = 0.0;
		double sumHighY = 0.0;
		while (k < sz) {
			xs[0] = work.get(k).x;
			// Each coordinate is split at multiples of 1000 with the sign kept: -12345.6 gives a
			// high part of -12000 and a low part of -345.6.
			xHigh[0] = sgn(xs[0]) * Math.floor(Math.abs(xs[0]) / keta) * keta;
			xLow[0] = xs[0] - xHigh[0];
			ys[0] = work.get(k).y;
			yHigh[0] = sgn(ys[0]) * Math.floor(Math.abs(ys[0]) / keta) * keta;
			yLow[0] = ys[0] - yHigh[0];

			xs[2] = work.get(k + 2).x;
			xHigh[2] = sgn(xs[2]) * Math.floor(Math.abs(xs[2]) / keta) * keta;
			xLow[2] = xs[2] - xHigh[2];
			ys[2] = work.get(k + 2).y;
			yHigh[2] = sgn(ys[2]) * Math.floor(Math.abs(ys[2]) / keta) * keta;
			yLow[2] = ys[2] - yHigh[2];

			double dxHigh = xHigh[0] - xHigh[2];
			double dxLow = xLow[0] - xLow[2];
			double dyHigh = yHigh[0] - yHigh[2];
			double dyLow = yLow[0] - yLow[2];

			k++;
			xs[1] = work.get(k).x;
			xHigh[1] = sgn(xs[1]) * Math.floor(Math.abs(xs[1]) / keta) * keta;
			xLow[1] = xs[1] - xHigh[1];
			ys[1] = work.get(k).y;
			yHigh[1] = sgn(ys[1]) * Math.floor(Math.abs(ys[1]) / keta) * keta;
			yLow[1] = ys[1] - yHigh[1];

			double lowX = dxLow * yLow[1];
			double lowY = dyLow * xLow[1];
			double lowXInt = sgn(lowX) * Math.floor(Math.abs(lowX));
			double lowYInt = sgn(lowY) * Math.floor(Math.abs(lowY));
			// (dxHigh + dxLow)(yHigh + yLow) expands into these three terms plus lowX, so highX +
			// lowX equals the full product, with the small low-by-low term kept separately.
			double highX = dxHigh * yHigh[1] + dxHigh * yLow[1] + yHigh[1] * dxLow;
			double highY = dyHigh * xHigh[1] + dyHigh * xLow[1] + xHigh[1] * dyLow;
			if (sgn(lowX) * sgn(highX) >= 0.0) {
				Math.abs(lowX - lowXInt);
			} else {
				sgn(highX + lowXInt);
				Math.abs(Math.abs(lowXInt) + 1.0 - Math.abs(lowX));
			}
			if (sgn(lowY) * sgn(highY) >= 0.0) {
				Math.abs(lowY - lowYInt);
			} else {
				sgn(highY + lowYInt);
				Math.abs(Math.abs(lowYInt) + 1.0 - Math.abs(lowY));
			}
			sumLowX += lowX;
			sumLowY += lowY;
			sumHighX += highX;
			sumHighY += highY;

			double sideX = xs[2] - xs[1];
			double sideY = ys[2] - ys[1];
			double sideDeg = ac_tan(sideX, sideY) * 180.0 / pi;
			double sideAngle = sideDeg - Math.floor(sideDeg / 360.0) * 360.0;
			double sideFun = (sideAngle - Math.floor(sideAngle)) * 60.0;
			Math.floor((sideFun - Math.floor(sideFun)) * 60.0 * byoKeta + 0.5000001);
			Math.sqrt(Math.pow(sideX, 2.0) + Math.pow(sideY, 2.0));
		}
		// The integer part of the low sum moves into the total and only the fraction stays in
		// restX, so large and small magnitudes are not added together in one step.
		double floorX = Math.floor(sumLowX);
		double floorY = Math.floor(sumLowY);
		double totalX = sumHighX + floorX;
		double totalY = sumHighY + floorY;
		double restX = sumLowX - floorX;
		double restY = sumLowY - floorY;
		// When the total and the fraction differ in sign, one unit is borrowed so they share a
		// sign. The sum stays the same: total -100 with rest 0.25 becomes -99 and -0.75.
		double sign = sgn(totalX);
		if (sign != sgn(restX)) {
			restX += sign;
			totalX = sign * (Math.abs(totalX) - 1.0);
		}
		if (sgn(totalY) != sgn(restY)) {
			Math.abs(totalY);
		}
		return Math.abs((totalX + restX) / 2.0);
	}

	/**
	 * Adds or subtracts 360 one step at a time until the angle is in [0, 360); -30 gives 330 and
	 * 720 gives 0. NaN passes through unchanged because every comparison is false.
	 */
	public static double AutoKakudo(double AngleDeg) {
		if (AngleDeg > 0.0) {
			while (AngleDeg >= 360.0) {
				AngleDeg -= 360.0;
			}
		} else if (AngleDeg < 0.0) {
			while (AngleDeg < 0.0) {
				AngleDeg += 360.0;
			}
		}
		return AngleDeg;
	}

	public static double make_radian(double aDeg) {
		return aDeg * pi / 180.0;
	}

	/**
	 * Only the degree part carries a sign, so (-35, 30, 0) gives -34.5 degrees in radians rather
	 * than -35.5.
	 */
	public static double make_radian(int aDo, int afun, double abyo) {
		return ((abyo / 60.0 + afun) / 60.0 + aDo) * pi / 180.0;
	}

	public static double rad_to_d(double aRad) {
		return aRad * 180.0 / pi;
	}

	/**
	 * Returns 0.0 both for zero and for NaN, since neither comparison holds.
	 */
	public static double sgn(double value) {
		double result = 0.0;
		if (value > 0.0) {
			result = 1.0;
		} else if (value < 0.0) {
			result = -1.0;
		}
		return result;
	}

	/**
	 * Modes for __BeComm_CutValue2015: NOT returns the value unchanged, and any value outside 1..4
	 * falls back to ROUND.
	 */
	public static final int CALC_TYPE_ROUND = 1;
	public static final int CALC_TYPE_CEIL = 2;
	public static final int CALC_TYPE_FLOOR = 3;
	public static final int CALC_TYPE_NOT = 4;

}
