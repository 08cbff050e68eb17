/*
 * Converts between geographic and grid coordinates and interpolates per-cell values from lookup
 * tables. Latitude and longitude in degrees become a three-level grid cell code plus the
 * fractional position inside that cell. Bilinear1 finds that cell and three neighbours in the
 * parallel tables m_MC, m_B1 and m_L1, then blends their values. A separate series projection maps
 * latitude and longitude in radians to X and Y using coefficients held in instance fields. Two
 * ellipsoid parameter sets are built once and shared statically by all instances, and the
 * tolerance comparisons serve the sign test in dms2deg and the range test in Bilinear1.
 */
package selleNo.be.hm.base2;

import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

import java.util.ArrayList;

public class JFindCoordinates {


    /**
     * Plain forms treat values within 0.0001 as equal, while the ...2 forms use 10 to the power
     * -iKeta, so iKeta 3 gives 0.001. Example: EQ(1.00005, 1.0) is true and GREQ(0.99995, 1.0) is
     * true.
     */
    public static final boolean EQ(double p1,double p2)
    {return (Math.abs(p1-p2)<0.0001);}
    public static final boolean EQ2(double p1,double p2,int iKeta)
    {return (Math.abs(p1-p2)<Math.pow(10,-iKeta));}
    public static final boolean NEQ(double p1,double p2)
    {return !(EQ(p1,p2));}
    public static final boolean NEQ2(double p1,double p2,int iKeta)
    {return !(EQ2(p1,p2,iKeta));}
    /**
     * GR is strict and needs a gap of at least the tolerance, so GR(1.00005, 1.0) is false.
     */
    public static final boolean GR(double p1,double p2)
    {return (p1 > p2)&&(Math.abs(p1-p2)>=0.0001);}
    public static final boolean GR2(double p1,double p2,int iKeta)
    {return (p1 > p2)&&(Math.abs(p1-p2)>=Math.pow(10,-iKeta));}
    /**
     * LE means less by at least the tolerance, not less-or-equal; LEEQ is the inclusive form.
     */
    public static final boolean LE(double p1,double p2)
    {return (p1 < p2)&&(Math.abs(p1-p2)>=0.0001);}
    public static final boolean LE2(double p1,double p2,int iKeta)
    {return (p1 < p2)&&(Math.abs(p1-p2)>=Math.pow(10,-iKeta));}
    public static final boolean GREQ(double p1,double p2)
    {return (p1 >= p2)||(Math.abs(p1-p2)<0.0001);}
    public static final boolean GREQ2(double p1,double p2,int iKeta)
    {return (p1 >= p2)||(Math.abs(p1-p2)<Math.pow(10,-iKeta));}
    public static final boolean LEEQ(double p1,double p2)
    {return (p1 <= p2)||(Math.abs(p1-p2)<0.0001);}
    public static final boolean LEEQ2(double p1,double p2,int iKeta)
    {return (p1 <= p2)||(Math.abs(p1-p2)<Math.pow(10,-iKeta));}
    /**
     * True when p2 lies between p1 and p3, with each bound widened by the tolerance.
     */
    public static final boolean SCOPE(double p1,double p2,double p3)
    {return LEEQ(p1,p2)&&LEEQ(p2,p3);}
    public static final boolean SCOPE2(double p1,double p2,double p3,int iKeta)
    {return LEEQ2(p1,p2,iKeta)&&LEEQ2(p2,p3,iKeta);}

    /**
     * Scale factor multiplied into both X and Y and into the last factor in calcBl2xy.
     */
    static final double M0 = 0.9999;
    /**
     * BOrigin and LOrigin are parallel tables of 19 entries each.
     */
    static double BOrigin[]= new double[]{
            330000,330000,360000,330000,360000,360000,360000
            ,360000,360000,400000,440000,440000,440000,260000,
            260000,260000,260000,200000,260000};
    static double LOrigin[]= new double[]{
            1293000,1310000,1321000,1333000,1342000,1360000,1371000
            ,1383000,1395000,1405000,1401500,1421500,1441500,1420000,
            1273000,1240000,1310000,1360000,1540000};
    /**
     * Filled once by the first constructor call with identical contents: index 0 and 1 each hold a
     * semi-major axis a, inverse flattening f1, flattening f and e.
     */
    static JEllipPar m_EP[] = null;
    static JEllipPar STC_EP[] = null;

    /**
     * Splits a packed value (degrees times 10000 plus minutes times 100 plus seconds) into parts
     * and decimal degrees. Sign is 1, -1, or 0 within 0.0001 of zero, and 0 makes degrees 0.
     * Example: 1353045.5 gives deg 135, min 30, sec 45.5 and degrees 135 + (30 + 45.5/60)/60 =
     * 135.51264.
     */
    static void dms2deg(double dms,
                        JDouble degrees, JInteger sign, JInteger deg,
                        JInteger min, JDouble sec) {
        if ( GR(dms, 0) )
            sign.SetValue(1);
        else
        if (LE(dms, 0))
            sign.SetValue(-1);
        else
            sign.SetValue(0);
        // The 1e-13 nudge keeps a value such as 30 minutes from truncating to 29 when the division
        // leaves 29.9999....
        dms = Math.abs(dms / 10000) + 1e-13;
        deg.SetValue((int)dms); dms = (dms - deg.GetValue()) * 100;
        min.SetValue((int)dms); dms = (dms - min.GetValue()) * 100;
        sec.SetValue(dms);
        double nSecl = sec.getValue();
        degrees.SetValue((deg.GetValue() + (min.GetValue() + (nSecl / 60)) / 60) * sign.GetValue());
    }
    /**
     * Converts in place, reading dLat and dLon as radians because calcBl2xy feeds them to Math.tan
     * and Math.cos. dLon is overwritten with X and dLat with Y, the origin comes from m_dB1 and
     * m_dL1, the other two outputs are dropped, and the result is always true.
     */
    public boolean doCalcBl2xy(JDouble dLon,JDouble dLat,int nKei) {
        double dLatR = dLat.getValue();
        double dLonR = dLon.getValue();
        JDouble dGaussX = new JDouble(0.0);
        JDouble dGaussY = new JDouble(0.0);
        JDouble dDoudo = new JDouble(0.0);
        JDouble dHenjitu = new JDouble(0.0);
        calcBl2xy(dLatR, dLonR,m_dB1,m_dL1, dGaussX, dGaussY,dDoudo,dHenjitu);
        dLon.SetValue(dGaussX.getValue());
        dLat.SetValue(dGaussY.getValue());
        return true;
    }
    /**
     * Series in powers of the longitude difference up to the sixth: X adds even-power terms to the
     * MeridS result less m_dS0_BlXy, Y uses odd powers, and both are scaled by M0. All BlXy
     * coefficients are zero after construction and must be set first. At lonOrigin 0, X = (m -
     * S0)·M0, Y = 0, dDoudop gets 0 and dHenjitup gets M0.
     */
    void calcBl2xy(double latPoint, double lonPoint, double latOri, double lonOri
            , JDouble dGaussXp, JDouble dGaussYp, JDouble dDoudop, JDouble dHenjitup) {


        double lonOrigin = lonPoint - lonOri;
        double tanLat = Math.tan(latPoint);
        double tan2 = tanLat * tanLat;
        double tan4 = tan2 * tan2;
        double tan6 = tan4 * tan2;
        double cosLat = Math.cos(latPoint);
        double cosLat2 = cosLat * cosLat;
        // eta2 and nu depend only on latitude; nu3 equals nu divided by (1 + eta2).
        double eta2 = m_dEp2_BlXy * cosLat2;
        double nu3 = m_dCEE_BlXy / Math.sqrt( Math.pow(1 + eta2,3) );
        double nu = m_dCEE_BlXy / Math.sqrt(1 + eta2);

        double lon2 = lonOrigin * lonOrigin;
        double lon4 = lon2 * lon2;
        double lon6 = lon4 * lon2;

        double m = MeridS(latPoint, m_dAEE_BlXy, m_dAJ_BlXy, m_dBJ_BlXy, m_dCJ_BlXy, m_dDJ_BlXy, m_dEJ_BlXy, m_dFJ_BlXy,
                m_dGJ_BlXy, m_dHJ_BlXy, m_dIJ_BlXy);
        double b1 = 5 - tan2 + 9 * eta2 + 4 * eta2 * eta2;
        double b2 = 479 * tan2 - 61 - 179 * tan4 + tan6;
        double b3 = 18 * tan2 - 5 - tan4 - 14 * eta2 + 58 * tan2 * eta2;
        double b4 = 58 * tan2 - 61 - tan4 - 270 * eta2 + 330 * tan2 * eta2;
        double b5 = 3111 * tan2 - 1385 - 543 * tan4 + tan6;
        double b6 = tan2 - 1 - eta2;
        double dXp = ((-b5 * lon6 * Math.pow(cosLat2, 3) / 40320
                - b4 * lon4 * Math.pow(cosLat2, 2) / 720
                + b1 * lon2 * cosLat2 / 24 + 0.5) * nu * cosLat2 * tanLat * lon2 + m - m_dS0_BlXy) * M0;
        dGaussXp.SetValue(dXp );
        double dYp = (-b2 * lon6 * Math.pow(cosLat2, 3) / 5040
                - b3 * lon4 * Math.pow(cosLat2, 2) / 120
                - b6 * lon2 * cosLat2 / 6 + 1.0) * nu * cosLat * lonOrigin * M0;
        dGaussYp.SetValue(dYp);
        double Dehguri4 = cosLat2 * cosLat2 * (2.0-tan2) * Math.pow(lonOrigin,4) / 15;
        double Dehguri2 = cosLat2 * (3.0*eta2 + 1.0 + 2.0*Math.pow(eta2,2)) * Math.pow(lonOrigin,2) / 3.0;
        double dDoudo = Dehguri4 + Dehguri2 + 1.0;
        // The cos·tan·lonOrigin factor makes this 0 on the origin longitude and flips its sign
        // with lonOrigin.
        dDoudop.SetValue( dDoudo* cosLat* tanLat* lonOrigin);

        // Depends only on the projected Y, so it grows with distance from the origin longitude and
        // is the same for Y and -Y.
        double p2      = dYp * dYp;
        double p4      = Math.pow(dYp  ,4);
        double Hehmoto = 24.0 * nu3*nu3*nu*nu * Math.pow(M0,4);
        double Hemoto  = 2.0 * nu3 * nu * Math.pow(M0,2);
        double dHenjitu=(p4 / Hehmoto +p2 / Hemoto +1.0)  *  M0;
        dHenjitup.SetValue(dHenjitu);
    }
    /**
     * Sums AJ·lat - BJ/2·sin 2lat + CJ/4·sin 4lat and so on with alternating signs up to IJ/16·sin
     * 16lat, all times AEE, with lat in radians. At lat 0 every term vanishes and the result is 0.
     */
    static double MeridS(double latPoint, double m_dAEE_BlXy,
                                       double m_dAJ_BlXy, double m_dBJ_BlXy,
                                       double m_dCJ_BlXy, double m_dDJ_BlXy,
                                       double m_dEJ_BlXy, double m_dFJ_BlXy,
                                       double m_dGJ_BlXy, double m_dHJ_BlXy, double m_dIJ_BlXy) {
        double merid =     m_dAEE_BlXy * (   m_dIJ_BlXy / 16 * Math.sin(16*latPoint)  -  m_dHJ_BlXy / 14 * Math.sin(14*latPoint)  +  m_dGJ_BlXy / 12 * Math.sin(12*latPoint)
                - m_dFJ_BlXy / 10 * Math.sin(10*latPoint)  +  m_dEJ_BlXy / 8 * Math.sin(8*latPoint)  -  m_dDJ_BlXy / 6 * Math.sin(6*latPoint)
                + m_dCJ_BlXy / 4 * Math.sin(4*latPoint)  -  m_dBJ_BlXy / 2 * Math.sin(2*latPoint)  +  m_dAJ_BlXy * latPoint);
        return merid;
    }
    int m_nParameter;
    /**
     * Parallel lists: entry i of m_MC is a packed cell code (nMC123) whose two values sit at index
     * i of m_B1 and m_L1. m_nNcoef is how many entries Bilinear1 searches, so it must not exceed
     * the list sizes.
     */
    ArrayList<Integer> m_MC = new ArrayList<Integer>();
    ArrayList<Float> m_B1 = new ArrayList<Float>();
    ArrayList<Float> m_L1 = new ArrayList<Float>();
    int m_nNcoef;

    /**
     * Empties the tables and zeroes the count and coefficients. The static ellipsoid tables are
     * built only while STC_EP is null, so later instances reuse them.
     */
    public JFindCoordinates()
    {
        m_MC.clear();
        m_B1.clear();
        m_L1.clear();
        m_nNcoef = 0;
        if(STC_EP==null){
            STC_EP = new JEllipPar[2];
            STC_EP[0]=new JEllipPar();
            STC_EP[1]=new JEllipPar();
            STC_EP[0].a = 6377397.155;
            STC_EP[0].f1 = 299.152813;
            STC_EP[0].f = 1 / STC_EP[0].f1;
            // e = (2·f1 - 1)/f1², which equals 2f - f²; for example, f1 = 2 gives 3/4.
            STC_EP[0].e = (2 *STC_EP[0].f1-1)/STC_EP[0].f1/STC_EP[0].f1;
            STC_EP[1].a = 6378137;
            STC_EP[1].f1 = 298.257222101;
            STC_EP[1].f = 1 / STC_EP[1].f1;
            STC_EP[1].e = (2 *STC_EP[1].f1-1)/STC_EP[1].f1/STC_EP[1].f1;

            m_EP = new JEllipPar[2];
            m_EP[0]=new JEllipPar();
            m_EP[1]=new JEllipPar();
            m_EP[0].a = 6377397.155;
            m_EP[0].f1 = 299.152813;
            m_EP[0].f = 1 / m_EP[0].f1;
            m_EP[0].e = (2 *m_EP[0].f1-1)/m_EP[0].f1/m_EP[0].f1;
            m_EP[1].a = 6378137;
            m_EP[1].f1 = 298.257222101;
            m_EP[1].f = 1 / m_EP[1].f1;
            m_EP[1].e = (2 *m_EP[1].f1-1)/m_EP[1].f1/m_EP[1].f1;
        }

        m_dB1 = 0;
        m_dL1 = 0;
        m_dAEE_XyBl = 0;
        m_dCEE_XyBl = 0;
        m_dEp2_XyBl = 0;
        m_dAJ_XyBl = 0;
        m_dBJ_XyBl = 0;
        m_dCJ_XyBl = 0;
        m_dDJ_XyBl = 0;
        m_dEJ_XyBl = 0;
        m_dFJ_XyBl = 0;
        m_dGJ_XyBl = 0;
        m_dHJ_XyBl = 0;
        m_dIJ_XyBl = 0;
        m_dS0_XyBl = 0;

        m_dAEE_BlXy = 0;
        m_dCEE_BlXy = 0;
        m_dEp2_BlXy = 0;
        m_dAJ_BlXy = 0;
        m_dBJ_BlXy = 0;
        m_dCJ_BlXy = 0;
        m_dDJ_BlXy = 0;
        m_dEJ_BlXy = 0;
        m_dFJ_BlXy = 0;
        m_dGJ_BlXy = 0;
        m_dHJ_BlXy = 0;
        m_dIJ_BlXy = 0;
        m_dS0_BlXy = 0;

        m_nDatumPoint = 0;
    }

    /**
     * Level 1 is 2/3 degree of latitude by 1 degree of longitude counted from 100, level 2 splits
     * it 8 by 8 and level 3 splits that 10 by 10. dModLat and dModLon give the position inside the
     * level-3 cell, from 0 up to 1. Example: 35.71, 139.76 gives nMC1 5339, nMC2 46, nMC3 50,
     * nMC123 53394650, dModLat 0.2 and dModLon 0.8.
     */
    void LatLon2MeshCode(JMeshCode code, double latDeg, double lonDeg) {
        double dLat = latDeg;
        double dLon = lonDeg;
        int lat1 = (int) (dLat * 1.5);
        int lon1 = (int) dLon - 100;
        int lat2 = (int) ((dLat * 1.5 - lat1) * 8);
        int lon2 = (int) ((dLon - (lon1 + 100)) * 8);
        // 12·lat - 8·lat1 - lat2 is the fraction of a level-2 cell. The 1e-11 keeps a value like
        // 4.9999999 from truncating one step low.
        int lat3 = (int) ((12 * dLat - 8 * lat1 - lat2) * 10 + 1e-11);
        int lon3 = (int) (((dLon - (lon1 + 100)) * 8 - lon2) * 10 + 1e-11);
        code.nMC1 = (lat1 * 100) + (lon1);
        code.nMC2 = (lat2*10) + (lon2);
        code.nMC3 = (lat3*10) + (lon3);
        code.nMC123 = (code.nMC1 * 100 + code.nMC2 )*100 + (code.nMC3);
        code.dModLat = dLat * 120 - lat1 * 80 - lat2 * 10 - lat3 * 1;
        code.dModLon = (dLon - (lon1 + 100)) * 80 - lon2 * 10 - lon3;
    }

    /**
     * code1 gets the next cell in longitude, code2 the next in latitude and code3 the next in
     * both. Indices carry like digits: level 3 wraps 9 to 0 and bumps level 2, and level 2 wraps 7
     * to 0 and bumps level 1. Example: 5339, 47, 59 gives code1 parts 5340, 40, 50. Only the nMC
     * fields of the outputs are set.
     */
    void TonariMeshCode2(JMeshCode code, JMeshCode code1, JMeshCode code2, JMeshCode code3) {
        int lat1 = code.nMC1 /100;
        int lon1 = code.nMC1 %100;
        int lat2 = code.nMC2 /10;
        int lon2 = code.nMC2 %10;
        int lat3 = code.nMC3 /10;
        int lon3 = code.nMC3 %10;
        int tonariLon1 = lon1, tonariLon2 = lon2, tonariLon3 = lon3 + 1;
        if (lon3 == 9) {
            tonariLon3 = 0;
            tonariLon2 = lon2 + 1;
            if (lon2 == 7) {
                tonariLon2 = 0;
                tonariLon1 = lon1 + 1;
            }
        }
        code1.nMC1 = lat1 *100 + tonariLon1;
        code1.nMC2 = lat2 *10 + tonariLon2;
        code1.nMC3 = lat3 *10 + tonariLon3;
        // Same packing as LatLon2MeshCode: nMC1·10000 + nMC2·100 + nMC3.
        code1.nMC123 = code1.nMC1*10000+(code1.nMC2 *100 ) +(code1.nMC3) ;
        int tonariLat1 = lat1, tonariLat2 = lat2, tonariLat3 = lat3 + 1;
        if (lat3 == 9) {
            tonariLat3 = 0;
            tonariLat2 = lat2 + 1;
            if (lat2 == 7) {
                tonariLat2 = 0;
                tonariLat1 = lat1 + 1;
            }
        }
        code2.nMC1 = tonariLat1 *100 + lon1;
        code2.nMC2 = tonariLat2 *10 + lon2;
        code2.nMC3 = tonariLat3 *10 + lon3;
        code2.nMC123 = code2.nMC1*10000+(code2.nMC2 *100 ) +(code2.nMC3);
        tonariLon3 = lon3 + 1;
        tonariLon2 = lon2;
        tonariLon1 = lon1;
        if (lon3 == 9) {
            tonariLon3 = 0;
            tonariLon2 = lon2 + 1;
            if (lon2 == 7) {
                tonariLon2 = 0;
                tonariLon1 = lon1 + 1;
            }
        }
        tonariLat3 = lat3 + 1;
        tonariLat2 = lat2;
        tonariLat1 = lat1;
        if (lat3 == 9) {
            tonariLat3 = 0;
            tonariLat2 = lat2 + 1;
            if (lat2 == 7) {
                tonariLat2 = 0;
                tonariLat1 = lat1 + 1;
            }
        }
        code3.nMC1 = tonariLat1 *100 + tonariLon1;
        code3.nMC2 = tonariLat2 *10 + tonariLon2;
        code3.nMC3 = tonariLat3 *10 + tonariLon3;
        code3.nMC123 = code3.nMC1 *10000 + (code3.nMC2 *100) +(code3.nMC3);
    }


    /**
     * Returns -9999 in both dB and dL when the point lies outside latitude 20 to 46 or longitude
     * 120 to 154 (edges allowed within 0.0001). It also returns -9999 when any of the four cell
     * codes is absent from m_MC.
     */
    protected JTranPara Bilinear1(double latDeg, double lonDeg) {
        JTranPara trPara = new JTranPara();
        trPara.dB = -9999;
        trPara.dL = -9999;
        JMeshCode code = new JMeshCode();
        JMeshCode code1 = new JMeshCode();
        JMeshCode code2 = new JMeshCode();
        JMeshCode code3 = new JMeshCode();
        if (LE(latDeg, 20) || GR(latDeg, 46) || LE(lonDeg, 120) || GR(lonDeg, 154)) {
            return trPara;
        }
        LatLon2MeshCode(code, latDeg, lonDeg);
        TonariMeshCode2(code, code1, code2, code3);
        int k = -1, l = -1, m = -1, n = -1, i = 0;
        // Each later search starts at the previous hit and, failing that, scans the entries before
        // it. Together the two scans cover the whole table, and i equals the last hit when the
        // next scan begins.
        for (i=0; i<m_nNcoef; i++) {
            if(m_MC.get(i) ==code.nMC123) {
                k = i;
                break;
            }
        }
        if (k == -1) return trPara;
        for (; i<m_nNcoef; i++) {
            if(m_MC.get(i)==code1.nMC123) {
                l = i;
                break;
            }
        }
        if (l == -1) {
            for (i=0; i<k; i++) {
                if(m_MC.get(i)==code1.nMC123) {
                    l = i;
                    break;
                }
            }
            if (l == -1) return trPara;
        }
        for (; i<m_nNcoef; i++) {
            if(m_MC.get(i)==code2.nMC123) {
                m = i;
                break;
            }
        }
        if (m == -1) {
            for (i=0; i<l; i++) {
                if(m_MC.get(i)==code2.nMC123) {
                    m = i;
                    break;
                }
            }
            if (m == -1) return trPara;
        }
        for (; i<m_nNcoef; i++) {
            if(m_MC.get(i)==code3.nMC123) {
                n = i;
                break;
            }
        }
        if (n == -1) {
            for (i = 0; i<m; i++) {
                if(m_MC.get(i)==code3.nMC123) {
                    n = i;
                    break;
                }
            }
            if (n == -1) return trPara;
        }
        // The cell, its longitude neighbour, its latitude neighbour and the diagonal, in the
        // corner order interpol1 expects.
        double a = m_B1.get(k);
        double b = m_B1.get(l);
        double c = m_B1.get(m);
        double d = m_B1.get(n);
        double e = m_L1.get(k);
        double f = m_L1.get(l);
        double g = m_L1.get(m);
        double h = m_L1.get(n);
        trPara.dB = interpol1(a, b, c, d, code.dModLon, code.dModLat);
        trPara.dL = interpol1(e, f, g, h, code.dModLon, code.dModLat);
        return trPara;
    }
    /**
     * Bilinear blend over the unit square with ix at (0,0), ix1 at ox = 1, iy at oy = 1 and iy1 at
     * (1,1). Example: corners 1, 2, 3, 4 at ox = oy = 0.5 give 1 + 0.5 + 1 + 0 = 2.5.
     */
    protected double interpol1(double ix, double ix1, double iy,
                               double iy1, double ox, double oy) {
        return ix + (ix1 - ix) * ox + (iy - ix) * oy
                + (iy1 - ix1 - iy + ix) * ox * oy;
    }


    /**
     * Origin latitude and longitude that doCalcBl2xy passes to calcBl2xy.
     */
    double m_dB1;
    double m_dL1;
    double m_dAEE_XyBl;
    double m_dCEE_XyBl;
    double m_dEp2_XyBl ;
    double m_dAJ_XyBl ;
    double m_dBJ_XyBl ;
    double m_dCJ_XyBl ;
    double m_dDJ_XyBl ;
    double m_dEJ_XyBl;
    double m_dFJ_XyBl;
    double m_dGJ_XyBl;
    double m_dHJ_XyBl;
    double m_dIJ_XyBl;
    double m_dS0_XyBl;


    /**
     * Read by calcBl2xy and MeridS: AEE scales the arc series, AJ to IJ are its terms, CEE and Ep2
     * give nu and eta2, and S0 is subtracted from the arc.
     */
    double m_dAEE_BlXy;
    double m_dCEE_BlXy;
    double m_dEp2_BlXy;
    double m_dAJ_BlXy ;
    double m_dBJ_BlXy ;
    double m_dCJ_BlXy ;
    double m_dDJ_BlXy ;
    double m_dEJ_BlXy;
    double m_dFJ_BlXy;
    double m_dGJ_BlXy;
    double m_dHJ_BlXy;
    double m_dIJ_BlXy;
    double m_dS0_BlXy;

    int m_nDatumPoint;
}
