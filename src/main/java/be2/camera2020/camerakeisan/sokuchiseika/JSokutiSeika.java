/*
 * Converts between plane rectangular coordinates of 19 numbered zones and geographic latitude and
 * longitude. Set19Zahyo stores a zone index and, through FindCoordinates, runs
 * ParameterPreparation. That step fills inherited fields for two ellipsoids: m_EP[0] feeds the
 * _XyBl set and m_EP[1] the _BlXy set, each with radius terms, meridian-arc coefficients and the
 * arc length at the zone origin. doCalcXy2blGRS80 repeats the same coefficient work locally from
 * STC_EP[1] and performs the inverse projection as a static method, without touching instance
 * state. Get19mode finds the zone whose origin is nearest a point, and Get19Zahyo_romaSuuzi turns
 * a zone index into a label.
 */
package be2.camera2020.camerakeisan.sokuchiseika;

import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.cameraprimitve.JInteger;

public class JSokutiSeika extends JFindCoordinates {

    /**
     * These are π/180 and 180/π; origin angles are converted to radians with DEG2RAD before they
     * reach MeridS or any trigonometry.
     */
    final static double DEG2RAD = 0.0174532925199433;
    final static double RAD2DEG = 57.2957795130823;
    /**
     * Zone origin latitudes in decimal degrees, index-aligned with L_origin, so entry i of both
     * arrays is the origin of zone index i (0 to 18). In the code shown only Get19mode reads these
     * two arrays; the conversions read the inherited BOrigin and LOrigin instead.
     */
    private static double[] B_origin = new double[]{
            33., 33., 36., 33., 36., 36., 36., 36., 36., 40., 44., 44., 44.,
            26., 26., 26., 26., 20., 26.
    };
    /**
     * Also in decimal degrees, so a fraction such as 139.833333333333 is 139 degrees 50 minutes.
     */
    private static double[] L_origin = new double[]{
            129.5, 131., 132.166666666667, 133.5, 134.333333333333, 136.,
            137.166666666667, 138.5, 139.833333333333, 140.833333333333, 140.25, 142.25,
            144.25, 142., 127.5, 124., 131., 136., 154.
    };


    /**
     * datumPoint is a 0-based zone index; all projection parameters are rebuilt for it at once.
     */
    public void Set19Zahyo(int datumPoint) {
        m_nDatumPoint = datumPoint;
        FindCoordinates();
    }

    /**
     * Sets m_nParameter to 2 on every rebuild; takes no zone argument and uses the stored
     * m_nDatumPoint.
     */
    void FindCoordinates() {
        m_nParameter = 2;
        ParameterPreparation();
    }


    /**
     * The origin latitude and longitude go through dms2deg, are scaled to radians and replace
     * m_dB1 and m_dL1. Two identical coefficient blocks follow, one per ellipsoid, each ending
     * with the MeridS arc length at the origin latitude. Always returns true.
     */
    protected boolean ParameterPreparation() {

        double dm, ds;

        dm = BOrigin[m_nDatumPoint];
        ds = LOrigin[m_nDatumPoint];

        JDouble b = new JDouble(m_dB1);
        JDouble l = new JDouble(m_dL1);

        // nn, nm, ns and dd are scratch outputs shared by both dms2deg calls and are not read
        // afterwards; only b and l are carried back into the fields.
        JDouble dd = new JDouble(0.0);
        JInteger nn = new JInteger(0);
        JInteger nm = new JInteger(0);
        JInteger ns = new JInteger(0);
        dms2deg(dm, b, nn, nm, ns, dd);
        dms2deg(ds, l, nn, nm, ns, dd);

        m_dB1 = b.getValue();
        m_dL1 = l.getValue();

        m_dB1 = (m_dB1 * DEG2RAD);
        m_dL1 = (m_dL1 * DEG2RAD);


        // The field e is used as the squared eccentricity: it seeds dE2 directly and the radius
        // terms use 1-e, so dE2 through dE16 are the even powers of eccentricity up to the
        // sixteenth.
        double dE2 = m_EP[0].e;
        double  dE4 = dE2 * dE2;
        double  dE6 = dE4 * dE2;
        double  dE8 = dE4 * dE4;
        double  dE10= dE8 * dE2;
        double  dE12= dE8 * dE4;
        double  dE14= dE8 * dE6;
        double  dE16= dE8 * dE8;

        // AEE = a(1-e²) is the leading factor MeridS receives. CEE = a/√(1-e²) is the same
        // quantity that doCalcXy2blGRS80 divides by √(1+η²) to get the prime-vertical radius. Ep2
        // = e²/(1-e²) is the second eccentricity squared.
        m_dAEE_XyBl = m_EP[0].a *(1.-m_EP[0].e);
        m_dCEE_XyBl = m_EP[0].a / Math.sqrt(1. - m_EP[0].e);
        m_dEp2_XyBl = ( m_EP[0].e ) / (1. - m_EP[0].e);

        // meridian arc series coefficients, summed from the highest order down
        m_dAJ_XyBl = 4927697775./7516192768.*dE16 + 19324305./29360128.*dE14
                + 693693./1048576.*dE12 + 43659./65536.*dE10
                + 11025./16384.*dE8 + 175./256.*dE6 + 45./64.*dE4 + 3./4.*dE2 + 1.;

        m_dBJ_XyBl = 547521975./469762048.*dE16 + 135270135./117440512.*dE14
                + 297297./262144.*dE12 + 72765./65536.*dE10 + 2205./2048*dE8
                + 525./512.*dE6 + 15./16.*dE4 + 3./4.*dE2;
        m_dCJ_XyBl = 0.8158713206648827*dE16 + 0.7678788900375366*dE14
                + 0.7088112831115723*dE12 + 10395./16384.*dE10 + 2205./4096.*dE8
                + 105./256.*dE6 + 15./64.*dE4;
        m_dDJ_XyBl = 0.44502072036266327*dE16 + 0.3839394450187683*dE14
                + 165165./524288.*dE12 + 31185./131072.*dE10 + 315./2048.*dE8 + 35./512.*dE6;
        m_dEJ_XyBl = 0.1854253001511097*dE16 + 0.13961434364318848*dE14
                + 0.09450817108154297*dE12 + 0.0528717041015625*dE10 + 0.01922607421875*dE8;
        m_dFJ_XyBl = 0.05705393850803375*dE16 + 0.03490358591079712*dE14
                + 0.017183303833007812*dE12 + 0.00528717041015625*dE10;
        m_dGJ_XyBl = 0.012225843966007233*dE16 + 0.005369782447814941*dE14 + 0.0014319419860839844*dE12;
        m_dHJ_XyBl = 0.0016301125288009644*dE16 + 0.00038355588912963867*dE14;
        m_dIJ_XyBl = 0.00010188203305006027*dE16;

        // Arc length from the equator to the zone origin latitude on ellipsoid 0; the static
        // conversion likewise adds the scaled northing to an arc of this kind.
        m_dS0_XyBl = MeridS(m_dB1, m_dAEE_XyBl, m_dAJ_XyBl, m_dBJ_XyBl, m_dCJ_XyBl, m_dDJ_XyBl, m_dEJ_XyBl, m_dFJ_XyBl, m_dGJ_XyBl, m_dHJ_XyBl, m_dIJ_XyBl);



        // The series is repeated for the second ellipsoid instead of shared, so a change to one
        // coefficient must be made in both blocks and in doCalcXy2blGRS80.
        dE2 = m_EP[1].e;
        dE4 = dE2 * dE2;
        dE6 = dE4 * dE2;
        dE8 = dE4 * dE4;
        dE10 = dE8 * dE2;
        dE12 = dE8 * dE4;
        dE14 = dE8 * dE6;
        dE16 = dE8 * dE8;

        m_dAEE_BlXy = m_EP[1].a *(1.-m_EP[1].e);
        m_dCEE_BlXy = m_EP[1].a / Math.sqrt(1. - m_EP[1].e);
        m_dEp2_BlXy = ( m_EP[1].e ) / (1. - m_EP[1].e);

        m_dAJ_BlXy = 4927697775./7516192768.*dE16 + 19324305./29360128.*dE14
                + 693693./1048576.*dE12 + 43659./65536.*dE10
                + 11025./16384.*dE8 + 175./256.*dE6 + 45./64.*dE4 + 3./4.*dE2 + 1.;

        m_dBJ_BlXy = 547521975./469762048.*dE16 + 135270135./117440512.*dE14
                + 297297./262144.*dE12 + 72765./65536.*dE10 + 2205./2048*dE8
                + 525./512.*dE6 + 15./16.*dE4 + 3./4.*dE2;
        m_dCJ_BlXy = 0.8158713206648827*dE16 + 0.7678788900375366*dE14
                + 0.7088112831115723*dE12 + 10395./16384.*dE10 + 2205./4096.*dE8
                + 105./256.*dE6 + 15./64.*dE4;
        m_dDJ_BlXy = 0.44502072036266327*dE16 + 0.3839394450187683*dE14
                + 165165./524288.*dE12 + 31185./131072.*dE10 + 315./2048.*dE8 + 35./512.*dE6;
        m_dEJ_BlXy = 0.1854253001511097*dE16 + 0.13961434364318848*dE14
                + 0.09450817108154297*dE12 + 0.0528717041015625*dE10 + 0.01922607421875*dE8;
        m_dFJ_BlXy = 0.05705393850803375*dE16 + 0.03490358591079712*dE14
                + 0.017183303833007812*dE12 + 0.00528717041015625*dE10;
        m_dGJ_BlXy = 0.012225843966007233*dE16 + 0.005369782447814941*dE14 + 0.0014319419860839844*dE12;
        m_dHJ_BlXy = 0.0016301125288009644*dE16 + 0.00038355588912963867*dE14;
        m_dIJ_BlXy = 0.00010188203305006027*dE16;

        m_dS0_BlXy = MeridS(m_dB1, m_dAEE_BlXy, m_dAJ_BlXy, m_dBJ_BlXy, m_dCJ_BlXy, m_dDJ_BlXy, m_dEJ_BlXy, m_dFJ_BlXy, m_dGJ_BlXy, m_dHJ_BlXy, m_dIJ_BlXy);

        return true;
    }


    /**
     * Inverse transverse Mercator projection on ellipsoid STC_EP[1]. X is the northing and Y the
     * easting from the origin of zone Datumpoint. The method always returns true, even when the
     * iteration stops at its pass limit without meeting DIFF0.
     */
    public static boolean doCalcXy2blGRS80(JDouble X, JDouble Y, int Datumpoint) {

        JEllipPar ellip = new JEllipPar();

        double X0 = X.getValue();
        double Y0 = Y.getValue();
        double dB0, dL0;
        double dE;
        double dEp2;
        double dAEE;
        double dCEE;
        double dAJ, dBJ, dCJ, dDJ, dEJ, dFJ, dGJ, dHJ, dIJ;
        double dB, dL;

        int nLoopCount;

        double m0r;
        // Central-meridian scale factor; both plane distances are divided by it before the
        // ellipsoid formulas are applied.
        final double KS0 = 0.9999;



        dE = STC_EP[1].e;
        ellip.a = STC_EP[1].a;
        ellip.f1 = STC_EP[1].f1;
        ellip.f = STC_EP[1].f;
        ellip.e = STC_EP[1].e;
        dE = ellip.e;
        double dE2 = dE;
        double dE4 = dE2 * dE2;
        double dE6 = dE4 * dE2;
        double dE8 = dE4 * dE4;
        double dE10 = dE8 * dE2;
        double dE12 = dE8 * dE4;
        double dE14 = dE8 * dE6;
        double dE16 = dE8 * dE8;

        dAEE = (ellip.a * (1. - ellip.e));
        dCEE = (ellip.a / Math.sqrt(1. - ellip.e));
        dEp2 = (ellip.e / (1. - ellip.e));

        // meridian arc series coefficients, summed from the highest order down
        dAJ = (4927697775. / 7516192768. * dE16 + 19324305. / 29360128. * dE14
                + 693693. / 1048576. * dE12 + 43659. / 65536. * dE10
                + 11025. / 16384. * dE8 + 175. / 256. * dE6 + 45. / 64. * dE4
                + 3. / 4. * dE2 + 1.);
        dBJ = (547521975. / 469762048. * dE16 + 135270135. / 117440512. * dE14
                + 297297. / 262144. * dE12 + 72765. / 65536. * dE10
                + 2205. / 2048. * dE8 + 525. / 512. * dE6 + 15. / 16. * dE4
                + 3. / 4. * dE2);
        dCJ = (0.8158713206648827 * dE16 + 0.7678788900375366 * dE14
                + 0.7088112831115723 * dE12 + 10395. / 16384. * dE10
                + 2205. / 4096. * dE8 + 105. / 256. * dE6 + 15. / 64. * dE4);
        dDJ = (0.44502072036266327 * dE16 + 0.3839394450187683 * dE14
                + 165165. / 524288. * dE12 + 31185. / 131072. * dE10
                + 315. / 2048. * dE8 + 35. / 512. * dE6);
        dEJ = (0.1854253001511097 * dE16 + 0.13961434364318848 * dE14
                + 0.09450817108154297 * dE12 + 0.0528717041015625 * dE10
                + 0.01922607421875 * dE8);
        dFJ = (0.05705393850803375 * dE16 + 0.03490358591079712 * dE14
                + 0.017183303833007812 * dE12 + 0.00528717041015625 * dE10);
        dGJ = (0.012225843966007233 * dE16 + 0.005369782447814941 * dE14
                + 0.0014319419860839844 * dE12);
        dHJ = (0.0016301125288009644 * dE16 + 0.00038355588912963867 * dE14);
        dIJ = (0.00010188203305006027 * dE16);
        // Origins here come from the inherited BOrigin and LOrigin and pass through dms2deg,
        // unlike the decimal tables that Get19mode uses.
        dB0 = BOrigin[Datumpoint];

        dL0 = LOrigin[Datumpoint];

        JDouble ddB0 = new JDouble(0.0);
        JDouble ddL0 = new JDouble(0.0);
        JDouble dframe = new JDouble(0.0);
        JInteger nd = new JInteger(0);
        JInteger nm = new JInteger(0);
        JInteger ns = new JInteger(0);
        dms2deg(dB0, ddB0, nd, nm, ns, dframe);
        dms2deg(dL0, ddL0, nd, nm, ns, dframe);
        dB0 = ddB0.getValue();
        dL0 = ddL0.getValue();
        dB0 = dB0 * DEG2RAD;
        dL0 = dL0 * DEG2RAD;


        m0r = MeridS(dB0, dAEE, dAJ, dBJ, dCJ, dDJ, dEJ, dFJ, dGJ, dHJ,
                dIJ);

        // Target arc length is the origin's arc plus the unscaled northing; for example, X0 = 9999
        // m gives 10000 m beyond m0r.
        double Meridirn2 = m0r + X0 / KS0;

        double dMeridirn1;
        double dDelta_Meridirn;
        double dApv0, dApv1;
        double dLatitude;

        // Convergence threshold, in radians, for one latitude step.
        final double DIFF0 = 1.0e-14;
        // footpoint latitude by Newton iteration on the meridian arc length
        dLatitude = dB0;
        // The pass counter is incremented before the test, so the loop runs at most 101 times; it
        // also ends once GREQ2 on the step size against DIFF0 is false.
        nLoopCount = 0;
        do {
            ++nLoopCount;
            dMeridirn1 = MeridS(dLatitude, dAEE, dAJ, dBJ, dCJ, dDJ, dEJ, dFJ, dGJ, dHJ, dIJ);

            dDelta_Meridirn = dMeridirn1 - Meridirn2;

            dApv0 = dLatitude;
            dApv1 = dDelta_Meridirn;
            // For small ΔS the denominator is about -2a(1-e), so the step is about -ΔS·(1-e
            // sin²φ)^1.5/(a(1-e)), which is ΔS divided by the meridian radius of curvature. The ΔS
            // term in the denominator adds a second-order correction.
            dLatitude = dApv0 + dApv1
                    * 2.0
                    * Math.pow((1.0 - Math.sin(dApv0) * dE
                            * Math.sin(dApv0)), 1.5)
                    / (3.0 * dE * dApv1 * Math.sin(dApv0)
                    * Math.cos(dApv0) * Math.sqrt(1.0 - Math.sin(dApv0) * dE * Math.sin(dApv0))
                    - ellip.a * 2.0 * (1.0 - dE));

        } while (GREQ2(Math.abs(dLatitude - dApv0), DIFF0, 14) && nLoopCount <= 100);

        // Easting with the scale factor removed; the latitude and longitude series are powers of
        // this value.
        double dY = Y0 / KS0;
        double dTani, dTan2i, dTan4i, dTan6i;
        double dEta2, dV2;
        double dNu, dNuCos;

        dTani = Math.tan(dLatitude);
        dTan2i = dTani * dTani;
        dTan4i = dTan2i * dTan2i;
        dTan6i = dTan4i * dTan2i;

        // η² = e'²cos²φ1 and V² = 1+η² are taken at the footpoint latitude. N = c/V is the
        // prime-vertical radius, and N·cosφ1 divides every longitude term.
        dEta2 = Math.cos(dLatitude) * dEp2 * Math.cos(dLatitude);
        dV2 = dEta2 + 1.0;
        Math.sqrt(Math.pow(dV2, 3.0));
        dNu = dCEE / Math.sqrt(dV2);
        dNuCos = Math.cos(dLatitude) * dNu;

        // latitude and longitude from the footpoint latitude by series expansion
        dB = ((1385.0 + 3633.0 * dTan2i + 4095.0 * dTan4i + 1575.0 * dTan6i)
                / (Math.pow(dNu, 8.0) * 40320.0) * Math.pow(dY, 8.0)
                - (61.0 + 90.0 * dTan2i + 45.0 * dTan4i + 107.0 * dEta2 - 162.0 * dTan2i * dEta2 - 45.0 * dTan4i * dEta2)
                / (Math.pow(dNu, 6.0) * 720.0) * Math.pow(dY, 6.0)
                + (5.0 + 3.0 * dTan2i + 6.0 * dEta2 - 6.0 * dTan2i * dEta2 - 3.0 * Math.pow(dEta2, 2.0)
                - 9.0 * dTan2i * Math.pow(dEta2, 2.0))
                / (Math.pow(dNu, 4.0) * 24.0) * Math.pow(dY, 4.0)
                - dV2 / (Math.pow(dNu, 2.0) * 2.0) * Math.pow(dY, 2.0)) * dTani + dLatitude;

        // Longitude offset in odd powers of dY up to 7, added to dL0; the latitude above uses even
        // powers up to 8. At dY = 0 the results are exactly dL0 and the footpoint latitude.
        dL = -((61.0 + 662.0 * dTan2i + 1320.0 * dTan4i + 720.0 * dTan6i)
                / (Math.pow(dNu, 6.0) * 5040.0 * dNuCos)) * Math.pow(dY, 7.0)
                + (5.0 + 28.0 * dTan2i + 24.0 * dTan4i + 6.0 * dEta2 + 8.0 * dTan2i * dEta2)
                / (Math.pow(dNu, 4.0) * 120.0 * dNuCos) * Math.pow(dY, 5.0)
                - (1.0 + 2.0 * dTan2i + dEta2) / (Math.pow(dNu, 2.0) * 6.0 * dNuCos) * Math.pow(dY, 3.0)
                + 1.0 / dNuCos * dY + dL0;

        Math.pow(dNu, 5.0);
        Math.pow(dY, 5.0);
        Math.pow(dNu, 3.0);
        Math.pow(dY, 3.0);
        double dV2B = dEp2 * Math.cos(dB) * Math.cos(dB) + 1.0;
        Math.sqrt(Math.pow(dV2B, 3.0));
        Math.sqrt(dV2B);
        Math.pow(Y0, 4.0);
        Math.pow(KS0, 4.0);
        Math.pow(KS0, 2.0);

        // Latitude goes into Y and longitude into X, both in radians and both overwriting the
        // inputs, so the two holders swap roles on return.
        Y.SetValue(dB);
        X.SetValue(dL);
        return true;
    }


    /**
     * Within this class only Get19mode uses this value, to turn radian inputs into degrees.
     */
    public static double pi = 3.1415926535897932384626433832795;


    /**
     * Returns the zone index 0 to 18 whose tabulated origin is nearest the point, with dY0 as
     * latitude and dX0 as longitude, both in radians. The distance is plain Euclidean in degrees
     * and is written to min. Ties keep the lower index because the comparison is strict. For
     * example, 36° and 139.8333° give index 8 with distance 0.
     */
    public static int Get19mode(double dY0, double dX0, JDouble min) {

        double min1 = Double.MAX_VALUE;
        double dDistance;
        int mode = 0;
        dY0 = dY0 * 180 / pi;

        dX0 = dX0 * 180 / pi;
        for (int i = 0; i < 19; i++) {
            dDistance = Math.sqrt(Math.pow(B_origin[i] - dY0, 2.0)
                    + Math.pow(L_origin[i] - dX0, 2.0));


            if (dDistance < min1) {
                min1 = dDistance;
                mode = i;
            }
        }
        min.SetValue(min1);
        return (mode);
    }

    public static String Get19Zahyo_romaSuuzi(int nn) {
        String s = "";
        switch (nn) {
            case 0:
                s = "\u2160";
                break;
            case 1:
                s = "\u2161";
                break;
            case 2:
                s = "\u2162";
                break;
            case 3:
                s = "\u2163";
                break;
            case 4:
                s = "\u2164";
                break;
            case 5:
                s = "\u2165";
                break;
            case 6:
                s = "\u2166";
                break;
            case 7:
                s = "\u2167";
                break;
            case 8:
                s = "\u2168";
                break;
            case 9:
                s = "\u2169";
                break;
            case 10:
                s = "\u2169\u2160";
                break;
            case 11:
                s = "\u2169\u2161";
                break;
            case 12:
                s = "\u2169\u2162";
                break;
            case 13:
                s = "\u2169\u2163";
                break;
            case 14:
                s = "\u2169\u2164";
                break;
            case 15:
                s = "\u2169\u2165";
                break;
            case 16:
                s = "\u2169\u2166";
                break;
            case 17:
                s = "\u2169\u2167";
                break;
            case 18:
                s = "\u2169\u2168";
                break;
        }
        return (s);
    }

}
