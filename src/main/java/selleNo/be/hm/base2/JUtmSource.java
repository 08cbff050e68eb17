/*
 * Converts between decimal degrees and degree/minute/second parts, and between latitude/longitude
 * and UTM easting/northing on the ellipsoid at index 23. SearchZone returns a signed zone:
 * positive for northern bands, negative for southern bands, and 0 outside the bands. LLtoUTM and
 * UTMtoLL read that same sign to add or remove the 10,000,000 m false northing. SearchIdokeido
 * builds a zone's longitude and latitude bounds from the zone number and band letter, including
 * the 32V and band X exceptions that SearchZone also applies. Results come back through mutable
 * holders such as JDouble, or as DLLPOINT_MINMAX objects.
 */
package selleNo.be.hm.base2;

import selleNo.be.hm.primitive.JChar;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JShort;

public class JUtmSource {

    protected final double PI = 3.14159265; /* Pi */
    protected final double FOURTHPI = PI / 4; /* Pi over 4 */
    /**
     * deg2rad and rad2deg are built from the same PI and are reciprocals, so
     * degrees→radians→degrees returns the input up to rounding.
     */
    protected final double deg2rad = PI / 180; /* Conversion factor from degrees to radians */
    protected final double rad2deg = 180.0 / PI; /* Conversion factor from radians to degrees */

    public JUtmSource() {

    }

    /**
     * Splits the absolute value into whole degrees, whole minutes and remaining seconds, and puts
     * the sign into nsign (zero counts as +1). Example: -12.5125 gives 45045 s, then 750 min with
     * 45 s left, then 12 degrees with 30 min left, and sign -1.
     */
    public static void DecimaldddddddToD_F_B(double primdegrees, JInteger idegrees, JInteger iminutes,
                                             JDouble fseconds, JShort nsign) {
        double sseconds;
        double sminutes;
        int degrees;
        int minutes;

        // Using the absolute value keeps every part non-negative, so the sign lives only in nsign.
        sseconds = (double) (Math.abs(primdegrees) * 3600.0);
        sminutes = (int) ((Math.floor(sseconds / 60.00)));
        sseconds = sseconds - sminutes * 60;
        degrees = (int) (Math.floor(sminutes / 60.00));
        sminutes = (int) (sminutes - degrees * 60);
        minutes = (int) (sminutes);

        if (primdegrees < 0) {
            nsign.SetValue((short) -1);
        } else if (primdegrees == 0) {
            nsign.SetValue((short) 1);
        } else {
            nsign.SetValue((short) 1);
        }

        idegrees.SetValue(degrees);
        iminutes.SetValue(minutes);
        fseconds.SetValue(sseconds);
    }

    /**
     * The zone's sign is dropped, so a southern (negative) zone gives the same longitudes as its
     * northern one. For zone 54: min = 54*6-186 = 138, max = 144. An unknown band letter leaves
     * the latitudes at 0.
     */
    DLLPOINT_MINMAX SearchIdokeido(int pint0086Zone, char pExt7Zone) {
        int iZone = Math.abs(pint0086Zone);

        DLLPOINT_MINMAX minmax = new DLLPOINT_MINMAX();

        // longitude range of the zone
        minmax.m_LongitudeMin = iZone * 6.0 - 186;
        minmax.m_LongitudeMax = minmax.m_LongitudeMin + 6;

        // latitude range of the band
        DLLPOINT_MINMAX zminmax = new DLLPOINT_MINMAX();
        zminmax = ReUTMLetterDesignator(pExt7Zone);

        minmax.m_LatitudeMax = zminmax.m_LatitudeMax;
        minmax.m_LatitudeMin = zminmax.m_LatitudeMin;

        // In band V, zone 32 is widened west to start at 3°E (range 3..12), and zone 31 ends at
        // 3°E (range 0..3). This matches SearchZone's override for 56–64°N, 3–12°E.
        if ((iZone == 32) && (pExt7Zone == 'V')) {
            minmax.m_LongitudeMin = 3;
        } else if ((iZone == 31) && (pExt7Zone == 'V')) {
            minmax.m_LongitudeMax = 3;
        }

        // In band X only odd zones 31–37 are set: 31 covers 0..9, 33 covers 9..21, 35 covers
        // 21..33, and 37 covers 33..42. These are the same ranges SearchZone uses for 72–84°N.
        if (pExt7Zone == 'X') {
            if (iZone == 31) {
                minmax.m_LongitudeMax = 9;
            } else if (iZone == 33) {
                minmax.m_LongitudeMin = 9;
                minmax.m_LongitudeMax = 21;
            } else if (iZone == 35) {
                minmax.m_LongitudeMin = 21;
                minmax.m_LongitudeMax = 33;
            } else if (iZone == 37) {
                minmax.m_LongitudeMin = 33;
            }
        }

        return minmax;
    }

    /**
     * For callers that need only the signed zone number; the band letter is discarded.
     */
    int SearchZone(double fLatitude, double fStandLongitude) {
        JChar pExt7Zone = new JChar();
        return SearchZone(fLatitude, fStandLongitude, pExt7Zone);
    }

    /**
     * Also writes the band letter from UTMLetterDesignator into pExt7Zone, including 'Z' when the
     * latitude is out of range.
     */
    int SearchZone(double fLatitude, double fStandLongitude, JChar pExt7Zone) {
        int useRC = -1;

        // get zone number
        int utmZone = 0;
        double fLongitude = fStandLongitude;
        fLongitude = fLongitude + 180;
        // Shifts by 180, removes whole turns of 360 (the int cast truncates toward zero), then
        // shifts back. Example: 190 → 370 - 360 - 180 = -170.
        fLongitude = fLongitude - (int) (fLongitude / 360) * 360 - 180;

        // Each zone is 6° wide, counted from -180. Example: 139.7 → (180+139.7)/6 = 53.28,
        // truncated to 53, plus 1 gives zone 54.
        utmZone = (int) ((180.0 + fLongitude) / 6) + 1;

        // Rules for 56–64°N, 3–12°E and for 72–84°N override the plain 6° zone computed above.
        if ((fLatitude >= (double) 56.0) && (fLatitude < (double) 64.0) && (fLongitude >= (double) 3.0)
                && (fLongitude < (double) 12.0)) {
            utmZone = 32;
        }

        if ((fLatitude >= (double) 72) && (fLatitude < (double) 84)) {
            if (fLongitude >= (double) 0.0 && fLongitude < (double) 9.0) {
                utmZone = 31;
            } else if (fLongitude >= (double) 9.0 && fLongitude < (double) 21.0) {
                utmZone = 33;
            } else if (fLongitude >= (double) 21.0 && fLongitude < (double) 33.0) {
                utmZone = 35;
            } else if (fLongitude >= (double) 33.0 && fLongitude < (double) 42.0) {
                utmZone = 37;
            }
        }

        // get latitude band letter
        char zLetter = UTMLetterDesignator(fLatitude);
        pExt7Zone.SetValue(zLetter);

        // return zone, negative for the southern hemisphere
        if (zLetter == 'Z') {
            useRC = 0;
            return useRC;
        }

        // Letters N through X give 0 or more (north), and C through M give a negative value
        // (south).
        int zlatiZone = zLetter - 'N';

        if (zlatiZone >= 0) {
            useRC = utmZone;
        } else {
            useRC = -utmZone;
        }

        return useRC;
    }

    /**
     * Projects a point with scale factor 0.9996 using series terms in T, C and A around the zone's
     * central meridian. The zone and hemisphere come from pUseZoneNo, for example the signed value
     * returned by SearchZone.
     */
    void LLtoUTM(double Rlat, double Rlon, JDouble Rnorthing, JDouble Reasting, int pUseZoneNo) {
        final double a = JEllipsoid.ellipsoid[23].EquatorialRadius;
        final double eccSquared = JEllipsoid.ellipsoid[23].eccentricitySquared;
        final double k0 = 0.9996;

        double LongOrigin;
        double eccPrimeSquared;
        double N, T, C, A, M;

//Make sure the longitude is between -180.00 .. 179.9
        double LongTemp = (Rlon + 180) - (int) ((Rlon + 180) / 360) * 360 - 180; // -180.00 .. 179.9;

        double LatRad = Rlat * deg2rad;
        double LongRad = LongTemp * deg2rad;
        double LongOriginRad;

        int ZoneNumber;

        if ((Rlat >= 56.0) && (Rlat < 64.0) && (LongTemp >= 3.0) && (LongTemp < 12.0)) {
            ZoneNumber = 32;
        }

        ZoneNumber = 0;

        if ((Rlat >= 72.0) && Rlat < 84.0) {
            if ((LongTemp >= 0.0) && (LongTemp < 9.0)) {
                ZoneNumber = 31;
            } else if ((LongTemp >= 9.0) && (LongTemp < 21.0)) {
                ZoneNumber = 33;
            } else if ((LongTemp >= 21.0) && (LongTemp < 33.0)) {
                ZoneNumber = 35;
            } else if ((LongTemp >= 33.0) && (LongTemp < 42.0)) {
                ZoneNumber = 37;
            }
        }


        // The absolute value of pUseZoneNo sets the central meridian, and its sign is used again
        // at the end for the false northing.
        if (pUseZoneNo < 0) {
            ZoneNumber = -pUseZoneNo;
        } else {
            ZoneNumber = pUseZoneNo;
        }

        // Example: zone 54 gives 53*6 - 180 + 3 = 141°E.
        LongOrigin = (ZoneNumber - 1) * 6 - 180 + 3; //+3 puts origin in middle of zone
        LongOriginRad = LongOrigin * deg2rad;
//compute the N parameter

        eccPrimeSquared = eccSquared / (1 - eccSquared);

        // N is the radius of curvature across the meridian. A is the longitude offset from the
        // central meridian in radians, scaled by cos(latitude).
        N = a / Math.sqrt(1 - eccSquared * Math.sin(LatRad) * Math.sin(LatRad));
        T = Math.tan(LatRad) * Math.tan(LatRad);
        C = eccPrimeSquared * Math.cos(LatRad) * Math.cos(LatRad);
        A = Math.cos(LatRad) * (LongRad - LongOriginRad);

//compute the M parameter
        double M1, M2, M3, M4;
        // M is the meridian arc length from the equator to the latitude, built as a series in
        // eccSquared of sin(2φ), sin(4φ) and sin(6φ).
        M1 = (1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5 * eccSquared * eccSquared * eccSquared / 256);
        M1 = M1 * LatRad;

        M2 = (3 * eccSquared / 8 + 3 * eccSquared * eccSquared / 32 + 45 * eccSquared * eccSquared * eccSquared / 1024);
        M2 = M2 * Math.sin(2 * LatRad);
        M3 = (15 * eccSquared * eccSquared / 256 + 45 * eccSquared * eccSquared * eccSquared / 1024);
        M3 = M3 * Math.sin(4 * LatRad);
        M4 = (35 * eccSquared * eccSquared * eccSquared / 3072);
        M4 = M4 * Math.sin(6 * LatRad);

        M = a * (M1 - M2 + M3 - M4);
//now we are ready to calculate the UTM values... first the easting
        Reasting.SetValue((k0 * N * (A + (1 - T + C) * A * A * A / 6
                + ((5 - 18 * T + T * T + 72 * C - 58 * eccPrimeSquared)) * A * A * A * A * A / 120
        ) + 500000.0));
//now the northing
        Rnorthing.SetValue((k0 * (M + N * Math.tan(LatRad)
                * (A * A / 2 + (5 - T + (9 * C) + (4 * C * C)) * A * A * A * A / 24
                + ((61 - (58 * T) + (T * T) + (600 * C) - (330 * eccPrimeSquared)) * A * A * A * A * A * A / 720)
        ))));

        // Southern zones add a 10,000,000 m false northing so that southern northings are
        // positive; UTMtoLL subtracts it again for the same sign.
        if (pUseZoneNo < 0) {
            Rnorthing.SetValue(Rnorthing.getValue() + 10000000.0);
        }
    }

    /**
     * Reverses LLtoUTM. It finds the footpoint latitude phi1 from the meridian arc, then applies
     * series corrections in D to get latitude and longitude in degrees. A zero or negative
     * pUseZoneNo takes the southern branch.
     */
    void UTMtoLL(double northing, double easting, int pUseZoneNo, JDouble Rlat, JDouble Rlon) {
        final double a = JEllipsoid.ellipsoid[23].EquatorialRadius;
        final double eccSquared = JEllipsoid.ellipsoid[23].eccentricitySquared;

        double k0 = 0.9996;
        double eccPrimeSquared;
        double e1 = (1 - Math.sqrt(1 - eccSquared)) / (1 + Math.sqrt(1 - eccSquared));
        double N1, T1, C1, R1, D, M;
        double LongOrigin;
        double mu, phi1Rad;

        double x = easting - 500000.0; // remove 500,000 meter offset for longitude
        double y = northing;

        int ZoneNumber;

        if (pUseZoneNo > 0) {
            ZoneNumber = pUseZoneNo;
        } else {
            ZoneNumber = -pUseZoneNo;
            y = y - 10000000.0;
        }

        // Makes the zone zero-based, so zone 1 gets origin 0*6 - 180 + 3 = -177.
        ZoneNumber--;
        LongOrigin = (ZoneNumber * 6) - 180 + 3; //+3 puts origin in middle of zone

        eccPrimeSquared = (eccSquared) / (1 - eccSquared);

        // Dividing by k0 undoes the scale factor and recovers the true meridian arc. mu is that
        // arc expressed as an angle.
        M = y / k0;
        mu = M / (a * (1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5 * eccSquared * eccSquared * eccSquared / 256));
        // phi1Rad is the latitude whose meridian arc equals M, computed by a series in e1 from mu.
        phi1Rad = mu + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * Math.sin(4 * mu)
                + (151 * e1 * e1 * e1 / 96) * Math.sin(6 * mu);

        N1 = a / Math.sqrt(1 - eccSquared * Math.sin(phi1Rad) * Math.sin(phi1Rad));
        T1 = Math.tan(phi1Rad) * Math.tan(phi1Rad);
        C1 = eccPrimeSquared * Math.cos(phi1Rad) * Math.cos(phi1Rad);
        R1 = a * (1 - eccSquared) / Math.pow(1 - eccSquared * Math.sin(phi1Rad) * Math.sin(phi1Rad), 1.5);

        // D is the easting offset as a fraction of the scaled radius N1*k0. It drives the latitude
        // and longitude correction series.
        D = x / (N1 * k0);

        // Latitude is computed in radians here and converted to degrees on the next step.
        Rlat.SetValue(phi1Rad - (N1 * Math.tan(phi1Rad) / R1) * (D * D / 2 - (5 + 3 * T1 + 10 * C1 - 4 * C1 * C1 - 9 * eccPrimeSquared) * D * D * D * D / 24
                + (61 + 90 * T1 + 298 * C1 + 45 * T1 * T1 - 252 * eccPrimeSquared - 3 * C1 * C1) * D * D * D * D * D * D / 720));
        Rlat.SetValue(Rlat.getValue() * rad2deg);

        // The longitude offset is computed in radians, converted with rad2deg, and added to
        // LongOrigin, which is already in degrees.
        Rlon.SetValue(LongOrigin + (D - (1 + 2 * T1 + C1) * D * D * D / 6 + (5 - 2 * C1 + 28 * T1 - 3 * C1 * C1 + 8 * eccPrimeSquared + 24 * T1 * T1) * D * D * D * D * D / 120) / Math.cos(phi1Rad) * rad2deg);
    }

    /**
     * Bands are 8° tall, from C (-80..-72) to X (72..83.9999). Longitudes always stay 0 here;
     * SearchIdokeido fills them in.
     */
    DLLPOINT_MINMAX ReUTMLetterDesignator(char LetterDesignator) {
        DLLPOINT_MINMAX minmax = new DLLPOINT_MINMAX();

        // latitude range of the given UTM letter designator; all zero if the letter is unknown
        minmax.m_LongitudeMin = 0;
        minmax.m_LongitudeMax = 0;
        minmax.m_LatitudeMin = 0;
        minmax.m_LatitudeMax = 0;

        if ((LetterDesignator == 'X'))
        {
            // The X upper bound matches the inclusive 83.9999 limit in UTMLetterDesignator.
            minmax.m_LatitudeMax = 83.9999;
            minmax.m_LatitudeMin = 72;
        } else if ((LetterDesignator == 'W'))
        {
            minmax.m_LatitudeMax = 72.0;
            minmax.m_LatitudeMin = 64;
        } else if ((LetterDesignator == 'V'))
        {
            minmax.m_LatitudeMax = 64.0;
            minmax.m_LatitudeMin = 56;
        } else if ((LetterDesignator == 'U'))
        {
            minmax.m_LatitudeMax = 56.0;
            minmax.m_LatitudeMin = 48;
        } else if ((LetterDesignator == 'T'))
        {
            minmax.m_LatitudeMax = 48.0;
            minmax.m_LatitudeMin = 40;
        } else if ((LetterDesignator == 'S'))
        {
            minmax.m_LatitudeMax = 40.0;
            minmax.m_LatitudeMin = 32;
        } else if ((LetterDesignator == 'R'))
        {
            minmax.m_LatitudeMax = 32.0;
            minmax.m_LatitudeMin = 24;
        } else if ((LetterDesignator == 'Q'))
        {
            minmax.m_LatitudeMax = 24.0;
            minmax.m_LatitudeMin = 16;
        } else if ((LetterDesignator == 'P'))
        {
            minmax.m_LatitudeMax = 16.0;
            minmax.m_LatitudeMin = 8;
        } else if ((LetterDesignator == 'N'))
        {
            minmax.m_LatitudeMax = 8.0;
            minmax.m_LatitudeMin = 0;
        }
        else if ((LetterDesignator == 'M'))
        {
            minmax.m_LatitudeMax = 0.0;
            minmax.m_LatitudeMin = -8;
        } else if ((LetterDesignator == 'L'))
        {
            minmax.m_LatitudeMax = -8.0;
            minmax.m_LatitudeMin = -16;
        } else if ((LetterDesignator == 'K'))
        {
            minmax.m_LatitudeMax = -16.0;
            minmax.m_LatitudeMin = -24;
        } else if ((LetterDesignator == 'J'))
        {
            minmax.m_LatitudeMax = -24.0;
            minmax.m_LatitudeMin = -32;
        } else if ((LetterDesignator == 'H'))
        {
            minmax.m_LatitudeMax = -32.0;
            minmax.m_LatitudeMin = -40;
        } else if ((LetterDesignator == 'G'))
        {
            minmax.m_LatitudeMax = -40.0;
            minmax.m_LatitudeMin = -48;
        } else if ((LetterDesignator == 'F'))
        {
            minmax.m_LatitudeMax = -48.0;
            minmax.m_LatitudeMin = -56;
        } else if ((LetterDesignator == 'E'))
        {
            minmax.m_LatitudeMax = -56.0;
            minmax.m_LatitudeMin = -64;
        } else if ((LetterDesignator == 'D'))
        {
            minmax.m_LatitudeMax = -64.0;
            minmax.m_LatitudeMin = -72;
        } else if ((LetterDesignator == 'C'))
        {
            minmax.m_LatitudeMax = -72.0;
            minmax.m_LatitudeMin = -80;
        }

        return minmax;
    }

    /**
     * Bands are half-open [lower, upper). For example, 40 falls in T and -8 falls in M. X is
     * closed at 83.9999 and C at -79.9999, so 84 or -80 gives 'Z', as does NaN. Example: 35.6 →
     * 'S'.
     */
    char UTMLetterDesignator(double Lat) {
        // returns 'Z' if latitude is outside the UTM limits of 84N to 80S
        char LetterDesignator;

        if ((83.9999 >= Lat) && (Lat >= 72)) {
            LetterDesignator = 'X';
        } else if ((72 > Lat) && (Lat >= 64)) {
            LetterDesignator = 'W';
        } else if ((64 > Lat) && (Lat >= 56)) {
            LetterDesignator = 'V';
        } else if ((56 > Lat) && (Lat >= 48)) {
            LetterDesignator = 'U';
        } else if ((48 > Lat) && (Lat >= 40)) {
            LetterDesignator = 'T';
        } else if ((40 > Lat) && (Lat >= 32)) {
            LetterDesignator = 'S';
        } else if ((32 > Lat) && (Lat >= 24)) {
            LetterDesignator = 'R';
        } else if ((24 > Lat) && (Lat >= 16)) {
            LetterDesignator = 'Q';
        } else if ((16 > Lat) && (Lat >= 8)) {
            LetterDesignator = 'P';
        } else if ((8 > Lat) && (Lat >= 0)) {
            LetterDesignator = 'N';
        }
        else if ((0 > Lat) && (Lat >= -8)) {
            LetterDesignator = 'M';
        } else if ((-8 > Lat) && (Lat >= -16)) {
            LetterDesignator = 'L';
        } else if ((-16 > Lat) && (Lat >= -24)) {
            LetterDesignator = 'K';
        } else if ((-24 > Lat) && (Lat >= -32)) {
            LetterDesignator = 'J';
        } else if ((-32 > Lat) && (Lat >= -40)) {
            LetterDesignator = 'H';
        } else if ((-40 > Lat) && (Lat >= -48)) {
            LetterDesignator = 'G';
        } else if ((-48 > Lat) && (Lat >= -56)) {
            LetterDesignator = 'F';
        } else if ((-56 > Lat) && (Lat >= -64)) {
            LetterDesignator = 'E';
        } else if ((-64 > Lat) && (Lat >= -72)) {
            LetterDesignator = 'D';
        } else if ((-72 > Lat) && (Lat >= -79.9999)) {
            LetterDesignator = 'C';
        } else {
            //This is here as an error flag to show that the Latitude is outside the UTM limits
            LetterDesignator = 'Z';
        }

        return LetterDesignator;
    }

    /**
     * Adds minutes/60 and seconds/3600 to the degrees, then negates only when nsign is exactly -1.
     * Example: (12, 30, 45, -1) → -(12 + (30 + 45/60)/60) = -12.5125.
     */
    public static double D_F_BToDecimalddddddd(int idegrees,
                                               int iminutes, double fseconds, short nsign) {
        double primdegrees;

        primdegrees = ((double) iminutes + (double) fseconds / 60.0) / 60.0 + (double) idegrees;

        if (nsign == -1) {
            primdegrees = -primdegrees;
        }

        return primdegrees;
    }

    /**
     * A non-static inner class, so each instance belongs to a JUtmSource. Fields not assigned stay
     * 0.
     */
    public class DLLPOINT_MINMAX {
        double m_LongitudeMin;

        double m_LongitudeMax;

        double m_LatitudeMin;

        double m_LatitudeMax;
    }
}
