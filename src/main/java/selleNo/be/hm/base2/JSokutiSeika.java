/*
 * Sets the origin of one of 19 plane rectangular coordinate zones and converts plane coordinates
 * to latitude and longitude in radians. Set19Zahyo stores the zone index in m_nDatumPoint and goes
 * through FindCoordinates to ParameterPreparation. ParameterPreparation converts the zone origin
 * to radians and fills two parallel sets of instance coefficients, the XyBl set from m_EP[0] and
 * the BlXy set from m_EP[1], each ending with MeridS at the origin latitude. doCalcXy2blGRS80 is
 * static and reads none of that instance state; it recomputes the same coefficients from STC_EP[1]
 * on every call. Get19mode picks the zone whose origin is nearest a point, and
 * Get19Zahyo_romaSuuzi names a zone in Roman numerals.
 */
package selleNo.be.hm.base2;

import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

/**********************************************************************
・処理概要　：平面直角座標系（19系）の原点の設定と、
			平面直角座標から緯度経度への変換
 **********************************************************************/
public class JSokutiSeika extends JFindCoordinates {

    /**
     * Get19mode divides by this value when turning its radian inputs into degrees.
     */
    static public double pi = 3.141592653589793;
	final static double RAD2DEG = 57.2957795130823;	// ラジアン　-->　度の変換係数
    /**
     * Applied to the dms2deg output in both ParameterPreparation and doCalcXy2blGRS80 to get
     * radians.
     */
    final static double DEG2RAD = 0.0174532925199433;	// 度　-->　ラジアンの変換係数

	
    //	各系の原点の緯度（度）
    static private double[] B_origin = 
    		{       33.0,        33.0,       36.0,       33.0,       36.0,       36.0,
    				       36.0,       36.0,       36.0,       40.0,       44.0,       44.0,
    				       44.0,       26.0,       26.0,       26.0,       26.0,       20.0,
    				       26.0};
    //	各系の原点の経度（度）
    static private double[] L_origin = 
    		{     129.5,      131.0,      132.166666666667, 133.5,      134.333333333333, 136.0,        137.166666666667, 138.5,      139.833333333333, 140.833333333333,
    			  140.25,     142.25,     144.25,     142.0,      127.5,       124.0,     131.0,       136.0,      154.0};

    
    /**********************************************************************
    ・処理概要　：平面直角座標系の原点を設定する

    	入力　　：系番号 0～18（I～XIX）

     	戻り値　：なし
     **********************************************************************/
     public void Set19Zahyo(int nmode)
    {	m_nDatumPoint = nmode;
    	                   
	    // m_nDatumPoint must be assigned first, because ParameterPreparation uses it as the index
	    // into BOrigin and LOrigin; the index is not checked here.
	    FindCoordinates();					    	// 座標計算	         
    }
    
 
    /**********************************************************************
    ・処理概要　：変換のパラメータを準備する
    	入力　　：なし
    	戻り値　：なし
     **********************************************************************/
	void  FindCoordinates(){
		// m_nParameter is set to 2 before the setup runs; ParameterPreparation itself does not
		// read it.
		m_nParameter = 2;		
		ParameterPreparation();		// パラメータ　セットアップ 
	}
	

    /**********************************************************************
    ・処理概要　：パラメータセットアップ
    			原点の緯度経度をラジアンにし、m_EP[0]（XyBl）とm_EP[1]（BlXy）について
    			子午線弧長の係数と原点までの子午線弧長を求める
    	入力　　：なし
    	戻り値　：true
     **********************************************************************/
    protected boolean ParameterPreparation ()
    {double 
	 				dB0,		
    				dL0;		

    // Origin of the zone chosen by Set19Zahyo, read from the inherited BOrigin and LOrigin tables,
    // not from the private B_origin and L_origin tables that Get19mode uses.
    dB0 = BOrigin[m_nDatumPoint];
   	dL0 = LOrigin[m_nDatumPoint];

    // 度分秒の分解先
    JDouble mObjB = new JDouble(m_dB1);
    JDouble mObjL = new JDouble(m_dL1);
    // Holders for dms2deg; prmmObj4 and the three integer holders are shared by both calls, so
    // only mObjB and mObjL carry results forward.
    JDouble prmmObj4 = new JDouble(0.);
    JInteger flgObj5 = new JInteger(0);
    JInteger flgObj6 = new JInteger(0);
    JInteger flgObj7 = new JInteger(0);
    
	{	// 原点をラジアン単位にする
		// The converted values are read back from mObjB and mObjL after these calls, so the
		// holders are passed rather than m_dB1 and m_dL1 themselves.
		dms2deg(dB0, mObjB, flgObj5, flgObj6, flgObj7, prmmObj4);
		dms2deg(dL0, mObjL, flgObj5, flgObj6, flgObj7, prmmObj4);
		m_dB1 = mObjB.getValue();
		m_dL1 = mObjL.getValue();

		// m_dB1 has to be in radians before the MeridS calls that close each parameter block,
		// because they take it as the origin latitude.
		m_dB1 *= DEG2RAD;
		m_dL1 *= DEG2RAD;
	}

    {	double  eccentricity,           // m_EP[].e
	    		eccentricitypow2,       // 以下 e のべき乗
	    		eccentricitypow3,
    			eccentricitypow4,
    			eccentricitypow5,
    			eccentricitypow6,
    			eccentricitypow7,
    			eccentricitypow8;
  
   	//=============================================
	// パラメータ (1)　m_EP[0]
	//=============================================						
	
		eccentricity = m_EP[0].e;
		// Powers of e up to the eighth reuse lower powers, e.g. e^7 = e^4 * e^3, so each costs one
		// multiplication.
		eccentricitypow2 = eccentricity * eccentricity;
		eccentricitypow3 = eccentricitypow2 * eccentricity;
		eccentricitypow4 = eccentricitypow2 * eccentricitypow2;
		eccentricitypow5 = eccentricitypow4 * eccentricity;
		eccentricitypow6 = eccentricitypow4 * eccentricitypow2;
		eccentricitypow7 = eccentricitypow4 * eccentricitypow3;
		eccentricitypow8 = eccentricitypow4 * eccentricitypow4;

	       // These three depend only on a and e: a(1-e), a/sqrt(1-e) and e/(1-e); with e = 0 they
	       // reduce to a, a and 0.
	       m_dAEE_XyBl =   m_EP[0].a *(1-m_EP[0].e);
	       m_dCEE_XyBl = 	m_EP[0].a /Math.sqrt(1-m_EP[0].e);
	       m_dEp2_XyBl = m_EP[0].e /(1-m_EP[0].e);

	       // Each coefficient is a fixed polynomial in e. At e = 0 this one is exactly 1.0 and all
	       // the later ones are 0.
	       m_dAJ_XyBl =    eccentricitypow8* 0.6556108826771379
	    		   				+ eccentricitypow7* 0.65818190574646
	    		   				+ eccentricitypow6* 0.6615571975708008
	    		   				+ eccentricitypow5* 0.6661834716796875
	    		   				+ eccentricitypow4* 0.67291259765625
	    		   				+ eccentricitypow3* 0.68359375
	    		   				+ eccentricitypow2* 0.703125
	    		   				+ eccentricity* 0.75 + 1.0;
	   	       m_dBJ_XyBl = 	eccentricitypow8* 1.1655304580926895
	    		  				+ eccentricitypow7* 1.151818335056305
	    		  				+ eccentricitypow6* 1.1340980529785156
	    		  				+ eccentricitypow5* 1.1103057861328125
	    		  				+ eccentricitypow4* 1.07666015625
	    		  				+ eccentricitypow3* 1.025390625
	    		  				+ eccentricitypow2* 0.9375
	    		  				+ eccentricity* 0.75;
	   	       m_dCJ_XyBl =    eccentricitypow8* 0.8158713206648827
	    				+ eccentricitypow7* 0.7678788900375366
	    				+ eccentricitypow6* 0.7088112831115723
	    				+ eccentricitypow5* 0.63446044921875
	    				+ eccentricitypow4* 0.538330078125
	    				+ eccentricitypow3* 0.41015625
	    				+ eccentricitypow2* 0.234375;
	   	       m_dDJ_XyBl = 	eccentricitypow8* 0.44502072036266327
	    				+ eccentricitypow7* 0.3839394450187683
	    				+ eccentricitypow6* 0.31502723693847656
	    				+ eccentricitypow5* 0.23792266845703125
	    				+ eccentricitypow4* 0.15380859375
	    				+ eccentricitypow3* 0.068359375;
	   	       m_dEJ_XyBl = 	eccentricitypow8* 0.1854253001511097
	    				+ eccentricitypow7* 0.13961434364318848
	    				+ eccentricitypow6* 0.09450817108154297
	    				+ eccentricitypow5* 0.0528717041015625
	    				+ eccentricitypow4* 0.01922607421875;
	   	       m_dFJ_XyBl = 	eccentricitypow8* 0.05705393850803375
	    				+ eccentricitypow7* 0.03490358591079712
	    				+ eccentricitypow6* 0.017183303833007812
	    				+ eccentricitypow5* 0.00528717041015625;
	   	       m_dGJ_XyBl = 	eccentricitypow8* 0.012225843966007233
	    				+ eccentricitypow7* 0.005369782447814941
	    				+ eccentricitypow6* 0.0014319419860839844;
	   	       m_dHJ_XyBl = 	eccentricitypow8* 0.0016301125288009644
	    				+ eccentricitypow7* 0.00038355588912963867;
	   	       m_dIJ_XyBl = eccentricitypow8* 0.00010188203305006027;
	   	       // MeridS at the origin latitude with this set's coefficients; doCalcXy2blGRS80
	   	       // computes the same value locally as the start of its arc sum.
	   	       m_dS0_XyBl = MeridS(m_dB1,m_dAEE_XyBl,m_dAJ_XyBl,m_dBJ_XyBl,m_dCJ_XyBl,m_dDJ_XyBl,m_dEJ_XyBl,m_dFJ_XyBl,m_dGJ_XyBl,m_dHJ_XyBl,m_dIJ_XyBl);

   	//=============================================
	// パラメータ (2)　m_EP[1]
	//=============================================						

		eccentricity = m_EP[1].e;
		// The same steps are repeated for m_EP[1]. The eccentricity variables are overwritten
		// here, so the XyBl fields must already be filled by this point.
		eccentricitypow2 = eccentricity * eccentricity;
		eccentricitypow3 = eccentricitypow2 * eccentricity;
		eccentricitypow4 = eccentricitypow2 * eccentricitypow2;
		eccentricitypow5 = eccentricitypow4 * eccentricity;
		eccentricitypow6 = eccentricitypow4 * eccentricitypow2;
		eccentricitypow7 = eccentricitypow4 * eccentricitypow3;
		eccentricitypow8 = eccentricitypow4 * eccentricitypow4;

	       m_dAEE_BlXy =   m_EP[1].a *(1-m_EP[1].e);
	       m_dCEE_BlXy = 	m_EP[1].a /Math.sqrt(1-m_EP[1].e);
	       m_dEp2_BlXy = m_EP[1].e /(1-m_EP[1].e);

	       m_dAJ_BlXy =    eccentricitypow8* 0.6556108826771379
	    		   				+ eccentricitypow7* 0.65818190574646
	    		   				+ eccentricitypow6* 0.6615571975708008
	    		   				+ eccentricitypow5* 0.6661834716796875
	    		   				+ eccentricitypow4* 0.67291259765625
	    		   				+ eccentricitypow3* 0.68359375
	    		   				+ eccentricitypow2* 0.703125
	    		   				+ eccentricity* 0.75 + 1.0;
	   	       m_dBJ_BlXy = 	eccentricitypow8* 1.1655304580926895
	    		  				+ eccentricitypow7* 1.151818335056305
	    		  				+ eccentricitypow6* 1.1340980529785156
	    		  				+ eccentricitypow5* 1.1103057861328125
	    		  				+ eccentricitypow4* 1.07666015625
	    		  				+ eccentricitypow3* 1.025390625
	    		  				+ eccentricitypow2* 0.9375
	    		  				+ eccentricity* 0.75;
	   	       m_dCJ_BlXy =    eccentricitypow8* 0.8158713206648827
	    				+ eccentricitypow7* 0.7678788900375366
	    				+ eccentricitypow6* 0.7088112831115723
	    				+ eccentricitypow5* 0.63446044921875
	    				+ eccentricitypow4* 0.538330078125
	    				+ eccentricitypow3* 0.41015625
	    				+ eccentricitypow2* 0.234375;
	   	       m_dDJ_BlXy = 	eccentricitypow8* 0.44502072036266327
	    				+ eccentricitypow7* 0.3839394450187683
	    				+ eccentricitypow6* 0.31502723693847656
	    				+ eccentricitypow5* 0.23792266845703125
	    				+ eccentricitypow4* 0.15380859375
	    				+ eccentricitypow3* 0.068359375;
	   	       m_dEJ_BlXy = 	eccentricitypow8* 0.1854253001511097
	    				+ eccentricitypow7* 0.13961434364318848
	    				+ eccentricitypow6* 0.09450817108154297
	    				+ eccentricitypow5* 0.0528717041015625
	    				+ eccentricitypow4* 0.01922607421875;
	   	       m_dFJ_BlXy = 	eccentricitypow8* 0.05705393850803375
	    				+ eccentricitypow7* 0.03490358591079712
	    				+ eccentricitypow6* 0.017183303833007812
	    				+ eccentricitypow5* 0.00528717041015625;
	   	       m_dGJ_BlXy = 	eccentricitypow8* 0.012225843966007233
	    				+ eccentricitypow7* 0.005369782447814941
	    				+ eccentricitypow6* 0.0014319419860839844;
	   	       m_dHJ_BlXy = 	eccentricitypow8* 0.0016301125288009644
	    				+ eccentricitypow7* 0.00038355588912963867;
	   	       m_dIJ_BlXy = eccentricitypow8* 0.00010188203305006027;
	   	       // Both arc lengths use the same m_dB1, so the two sets differ only through their
	   	       // ellipsoid's a and e.
	   	       m_dS0_BlXy = MeridS(m_dB1,m_dAEE_BlXy,m_dAJ_BlXy,m_dBJ_BlXy,m_dCJ_BlXy,m_dDJ_BlXy,m_dEJ_BlXy,m_dFJ_BlXy,m_dGJ_BlXy,m_dHJ_BlXy,m_dIJ_BlXy);
    }	
    
 			// No path returns false, so a caller can't detect a failure through this value.
 			return true;
    }

	
	/**********************************************************************
	・処理概要　：平面直角座標(x,y)から緯度経度（ラジアン）へ変換する（STC_EP[1]の楕円体）
		入力　　：dpptrixx	x座標（出力は経度）
				  dpptriyy	y座標（出力は緯度）
				  nbuIWall_Venue	系番号
		戻り値　：true
	 **********************************************************************/
	public static boolean doCalcXy2blGRS80(JDouble dpptrixx,JDouble dpptriyy,int nbuIWall_Venue) {
		// A fresh JEllipPar copied field by field from STC_EP[1], so the shared parameters are
		// read but never written.
		JEllipPar ep = new JEllipPar();
		double dX = dpptrixx.getValue();
		double dY = dpptriyy.getValue();
		// dA and dE are used only in the latitude iteration; the later steps use the copies in ep.
		double dA = STC_EP[1].a;
		double dE = STC_EP[1].e;
		ep.a = STC_EP[1].a;
		ep.f1 = STC_EP[1].f1;
		ep.f = STC_EP[1].f;
		ep.e = STC_EP[1].e;

		double eccentricity = ep.e;
		double eccentricitypow2 = eccentricity * eccentricity;
		double eccentricitypow3 = eccentricitypow2 * eccentricity;
		double eccentricitypow4 = eccentricitypow2 * eccentricitypow2;
		double eccentricitypow5 = eccentricitypow4 * eccentricity;
		double eccentricitypow6 = eccentricitypow4 * eccentricitypow2;
		double eccentricitypow7 = eccentricitypow4 * eccentricitypow3;
		double eccentricitypow8 = eccentricitypow4 * eccentricitypow4;

		// The same a(1-e), a/sqrt(1-e) and e/(1-e) as ParameterPreparation, recomputed on each
		// call.
		double dAEE = ep.a * (1.0 - ep.e);
		double dCEE = ep.a / Math.sqrt(1.0 - ep.e);
		double dEp2 = ep.e / (1.0 - ep.e);
		// The shared e*0.75 term, used as the linear term of both dAJ and dBJ.
		double dE075 = eccentricity * 0.75;

		// 子午線弧長の係数
		double dAJ = 0.6556108826771379 * eccentricitypow8 + 0.65818190574646 * eccentricitypow7
				+ 0.6615571975708008 * eccentricitypow6 + 0.6661834716796875 * eccentricitypow5
				+ 0.67291259765625 * eccentricitypow4 + 0.68359375 * eccentricitypow3
				+ 0.703125 * eccentricitypow2 + dE075 + 1.0;
		double dBJ = 1.1655304580926895 * eccentricitypow8 + 1.151818335056305 * eccentricitypow7
				+ 1.1340980529785156 * eccentricitypow6 + 1.1103057861328125 * eccentricitypow5
				+ 1.07666015625 * eccentricitypow4 + 1.025390625 * eccentricitypow3
				+ 0.9375 * eccentricitypow2 + dE075;
		double dCJ = 0.8158713206648827 * eccentricitypow8 + 0.7678788900375366 * eccentricitypow7
				+ 0.7088112831115723 * eccentricitypow6 + 0.63446044921875 * eccentricitypow5
				+ 0.538330078125 * eccentricitypow4 + 0.41015625 * eccentricitypow3
				+ eccentricitypow2 * 0.234375;
		double dDJ = 0.44502072036266327 * eccentricitypow8 + 0.3839394450187683 * eccentricitypow7
				+ 0.31502723693847656 * eccentricitypow6 + 0.23792266845703125 * eccentricitypow5
				+ 0.15380859375 * eccentricitypow4 + eccentricitypow3 * 0.068359375;
		double dEJ = 0.1854253001511097 * eccentricitypow8 + 0.13961434364318848 * eccentricitypow7
				+ 0.09450817108154297 * eccentricitypow6 + 0.0528717041015625 * eccentricitypow5
				+ eccentricitypow4 * 0.01922607421875;
		double dFJ = 0.05705393850803375 * eccentricitypow8 + 0.03490358591079712 * eccentricitypow7
				+ 0.017183303833007812 * eccentricitypow6 + eccentricitypow5 * 0.00528717041015625;
		double dGJ = 0.012225843966007233 * eccentricitypow8 + 0.005369782447814941 * eccentricitypow7
				+ eccentricitypow6 * 0.0014319419860839844;
		double dHJ = 0.0016301125288009644 * eccentricitypow8 + eccentricitypow7 * 0.00038355588912963867;
		double dIJ = eccentricitypow8 * 0.00010188203305006027;

		// 原点をラジアン単位にする
		double dB0 = BOrigin[nbuIWall_Venue];
		// The zone index is used without a range check.
		double dL0 = LOrigin[nbuIWall_Venue];
		JDouble mObjB = new JDouble(0.0);
		JDouble mObjL = new JDouble(0.0);
		JDouble prmmObj4 = new JDouble(0.0);
		JInteger flgObj5 = new JInteger(0);
		JInteger flgObj6 = new JInteger(0);
		JInteger flgObj7 = new JInteger(0);
		// As in ParameterPreparation, the converted values come back through mObjB and mObjL and
		// are then scaled by DEG2RAD.
		dms2deg(dB0, mObjB, flgObj5, flgObj6, flgObj7, prmmObj4);
		dms2deg(dL0, mObjL, flgObj5, flgObj6, flgObj7, prmmObj4);
		double dB0rad = mObjB.getValue() * DEG2RAD;
		double dL0rad = mObjL.getValue() * DEG2RAD;

		// 垂足緯度を反復で求める
		double dS = MeridS(dB0rad, dAEE, dAJ, dBJ, dCJ, dDJ, dEJ, dFJ, dGJ, dHJ, dIJ) + dX / 0.9999;
		// dS on the line above is the origin's arc plus dX/0.9999. For example, dX = 0 makes dS
		// equal the origin arc, so dDiff is 0 on the first pass and dPhi does not move.
		int nLoop = 0;
		double dPhi = dB0rad;
		double dPhiNext;
		while (true) {
			nLoop++;
			double dDiff = MeridS(dPhi, dAEE, dAJ, dBJ, dCJ, dDJ, dEJ, dFJ, dGJ, dHJ, dIJ) - dS;
			// The correction is dDiff times a factor built from sin and cos of dPhi, dA and dE;
			// when dDiff is 0 the numerator is 0 and dPhiNext equals dPhi.
			dPhiNext = dPhi + dDiff * 2.0 * Math.pow(1.0 - Math.sin(dPhi) * dE * Math.sin(dPhi), 1.5) / (dE * 3.0 * dDiff
					* Math.sin(dPhi) * Math.cos(dPhi) * Math.sqrt(1.0 - Math.sin(dPhi) * dE * Math.sin(dPhi))
					- dA * 2.0 * (1.0 - dE));
			// The loop ends when GREQ2 returns false for the step size against 1e-14, or on the
			// 101st pass, when nLoop first exceeds 100. The last dPhiNext is used either way.
			if (!GREQ2(Math.abs(dPhiNext - dPhi), 1e-14, 14) || nLoop > 100) {
				break;
			}
			dPhi = dPhiNext;
		}

		// dY is divided by the same 0.9999 as dX before it enters the series.
		double dYs = dY / 0.9999;
		double tan = Math.tan(dPhiNext);
		double t2 = tan * tan;
		double t4 = t2 * t2;
		double t6 = t4 * t2;
		// eta2 is dEp2 times cos squared of the foot latitude; dV2 = 1 + eta2 and dN = dCEE /
		// sqrt(dV2) feed every series term below.
		double eta2 = Math.cos(dPhiNext) * dEp2 * Math.cos(dPhiNext);
		double dV2 = eta2 + 1.0;
		Math.sqrt(Math.pow(dV2, 3.0));
		double dN = dCEE / Math.sqrt(dV2);
		// Every longitude term divides by dNcos, so a foot latitude whose cosine is 0 makes those
		// divisions infinite or NaN.
		double dNcos = Math.cos(dPhiNext) * dN;
		// The latitude series is built from the highest power down: dTerm8 in dYs^8, then dTerm6
		// subtracts the dYs^6 term, and dLat adds the 4th-power term and subtracts the 2nd-power
		// term before multiplying by tan and adding dPhiNext. With dY = 0 every term vanishes and
		// dLat equals dPhiNext.
		double dTerm8 = (3633.0 * t2 + 1385.0 + 4095.0 * t4 + 1575.0 * t6) / (Math.pow(dN, 8.0) * 40320.0)
				* Math.pow(dYs, 8.0);
		double t4x45 = 45.0 * t4;
		double dTerm6 = dTerm8 - (90.0 * t2 + 61.0 + t4x45 + 107.0 * eta2 - 162.0 * t2 * eta2 - t4x45 * eta2)
				/ (Math.pow(dN, 6.0) * 720.0) * Math.pow(dYs, 6.0);
		double eta2x6 = eta2 * 6.0;
		double dLat = (dTerm6 + (t2 * 3.0 + 5.0 + eta2x6 - t2 * 6.0 * eta2 - Math.pow(eta2, 2.0) * 3.0
				- 9.0 * t2 * Math.pow(eta2, 2.0)) / (Math.pow(dN, 4.0) * 24.0) * Math.pow(dYs, 4.0)
				- dV2 / (Math.pow(dN, 2.0) * 2.0) * Math.pow(dYs, 2.0)) * tan + dPhiNext;
		// Odd powers of dYs from 7 down to 1, each divided by dNcos, added to the origin
		// longitude; with dY = 0, dLon is exactly dL0rad.
		double dLon = -((662.0 * t2 + 61.0 + 1320.0 * t4 + t6 * 720.0) / (Math.pow(dN, 6.0) * 5040.0 * dNcos))
				* Math.pow(dYs, 7.0) + (28.0 * t2 + 5.0 + t4 * 24.0 + eta2x6 + 8.0 * t2 * eta2)
				/ (Math.pow(dN, 4.0) * 120.0 * dNcos) * Math.pow(dYs, 5.0)
				- (t2 * 2.0 + 1.0 + eta2) / (Math.pow(dN, 2.0) * 6.0 * dNcos) * Math.pow(dYs, 3.0) + 1.0 / dNcos * dYs
				+ dL0rad;
		Math.pow(dN, 5.0);
		Math.pow(dYs, 5.0);
		Math.pow(dN, 3.0);
		Math.pow(dYs, 3.0);
		double dV2Lat = dEp2 * Math.cos(dLat) * Math.cos(dLat) + 1.0;
		Math.sqrt(Math.pow(dV2Lat, 3.0));
		Math.sqrt(dV2Lat);
		Math.pow(dY, 4.0);
		Math.pow(0.9999, 4.0);
		Math.pow(0.9999, 2.0);
		// The results overwrite the inputs: the y holder receives latitude and the x holder
		// longitude, both in radians.
		dpptriyy.SetValue(dLat);
		dpptrixx.SetValue(dLon);
		// Always true; the inputs are not validated.
		return true;
	}
	
	/**********************************************************************
	・処理概要　：原点が最も近い系の番号を求める
	    	
	入力　　：x	緯度（ラジアン）
			  y	経度（ラジアン）
			  mindis	原点までの距離（度、出力）
	戻り値　：系番号 0～18
	 **********************************************************************/
	public static int Get19mode(double x, double y, JDouble mindis) {
		double dis2;
		double Bbase, Lbase; // 度に変換
		Bbase = x * 180 / pi;
		Lbase = y * 180 / pi;

		double dis = Double.MAX_VALUE;
		int mo = 0;
		

		// Plain Euclidean distance in degrees over all 19 origins. Example: 35.0 and 139.8 degrees
		// is about 1.0006 from index 8 (36.0, 139.833...), and that index wins.
		for (int i = 0; i < 19; i++) { 
			dis2 = Math.sqrt(
					Math.pow(B_origin[i] - Bbase, 2.0)
							+ Math.pow(L_origin[i] - Lbase, 2.0));
			// Strict < keeps the lower index on a tie. A NaN distance never wins, so NaN input
			// returns 0 with mindis set to Double.MAX_VALUE.
			if (dis2 < dis) {
				dis = dis2;
				mo = i;
			}
		}
		// The distance is in degrees, matching the units used inside the loop.
		mindis.SetValue(dis);
		return mo;
	}
	
	/**********************************************************************
	 ・処理概要　：系番号をローマ数字の文字列にする
		
		入力　　：imode	0-18
		戻り値　：ローマ数字（範囲外は空文字列）
	 **********************************************************************/
	public static String Get19Zahyo_romaSuuzi(int imode){
		// Any value outside 0-18, including negatives, matches no case and returns this initial
		// string.
		String ra_data = ""; 
	 	switch(imode){
				case 0: ra_data = "Ⅰ" ;  break;
		 		case 1: ra_data = "Ⅱ" ;  break;	
		 		case 2: ra_data = "Ⅲ" ;  break;	
			 	case 3: ra_data = "Ⅳ" ;  break;	
			 	case 4: ra_data = "Ⅴ" ;  break;	
			 	case 5: ra_data = "Ⅵ" ;  break;	
			 	case 6: ra_data = "Ⅶ" ;  break;	
			 	case 7: ra_data = "Ⅷ" ;  break;	
			 	case 8: ra_data = "Ⅸ" ;  break;	
			 	case 9: ra_data = "Ⅹ" ;  break;	
			 	case 10: ra_data = "ⅩⅠ" ;  break;	
			 	case 11: ra_data = "ⅩⅡ" ;  break;	
			 	case 12: ra_data = "ⅩⅢ" ;  break;	
			 	case 13: ra_data = "ⅩⅣ" ;  break;	
			 	case 14: ra_data = "ⅩⅤ" ;  break;	
			 	case 15: ra_data = "ⅩⅥ" ;  break;	
			 	case 16: ra_data = "ⅩⅦ" ;  break;	
			 	case 17: ra_data = "ⅩⅧ" ;  break;	
			 	case 18: ra_data = "ⅩⅨ" ;  break;	
			 	}
	 		return ra_data;
	 	} 
	}
