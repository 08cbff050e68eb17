/*
 * Looks up correction shifts for a latitude and longitude in a table keyed by third-level mesh
 * codes and blends them bilinearly, and it projects latitude and longitude onto plane rectangular
 * X and Y with a transverse Mercator series. Bilinear1 range-checks the point and gets its mesh
 * code and in-mesh fraction from LatLon2MeshCode. It takes the east, north and north-east
 * neighbours from TonariMeshCode2, finds all four in the parallel lists m_MC, m_B1 and m_L1, and
 * mixes their values with interpol1. doCalcBl2xy hands its inputs and the origin fields to
 * calcBl2xy, which takes the meridian arc length from MeridS and the curvature terms from the
 * _BlXy fields. The constructor fills the static ellipsoid tables once for all instances but
 * leaves the lists empty and every parameter at zero, so both paths need the table and parameters
 * loaded first.
 */
package be2.camera2020.camerakeisan.sokuchiseika;

import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.cameraprimitve.JInteger;

import java.util.ArrayList;

/**
 * 標準系⇔平面直角座標系 座標変換ライブラリクラス
 *
 */
public class JFindCoordinates {

    /**
     * Multiplied into X, Y and the scale factor, so on the origin meridian calcBl2xy reports a
     * scale of exactly 0.9999.
     */
    static final double M0 = 0.9999;// 座標系原点の縮尺係数
    /**
     * Origin latitudes per zone in the packed degrees-minutes-seconds form that dms2deg reads, so
     * 330000.0 is 33° 00' 00"; index 0 is zone I.
     */
    static double[] BOrigin = new double[]{ /* B 基準原点緯度 */
            330000.0/* I */, 330000.0/* II */, 360000.0/* III */, 330000.0/* IV */, 360000.0/* V */, 360000.0/* VI */,
            360000.0/* VII */, 360000.0/* VIII */, 360000.0/* IX */, 400000.0/* X */, 440000.0/* XI */, 440000.0/* XII */,
            440000.0/* XIII */, 260000.0/* XIV */, 260000.0/* XV */, 260000.0/* XVI */, 260000.0/* XVII */,
            200000.0/* XVIII */, 260000.0/* XIX */};
    /**
     * Same packed form as BOrigin; dms2deg turns 1293000.0 into 129° 30' 00", which is 129.5
     * degrees.
     */
    static double[] LOrigin = new double[]{/* Ｌ 基準原点経度 */
            1293000.0/* I */, 1310000.0/* II */, 1321000.0/* III */, 1333000.0/* IV */, 1342000.0/* V */,
            1360000.0/* VI */, 1371000.0/* VII */, 1383000.0/* VIII */, 1395000.0/* IX */, 1405000.0/* X */,
            1401500.0/* XI */, 1421500.0/* XII */, 1441500.0/* XIII */, 1420000.0/* XIV */, 1273000.0/* XV */,
            1240000.0/* XVI */, 1310000.0/* XVII */, 1360000.0/* XVIII */, 1540000.0/* XIX */};

    /** 楕円体パラメータ（[0]:日本測地系、[1]:世界測地系） **/
    static JEllipPar m_EP[] = null;

    /** 楕円体の長半径、扁平率、扁平率の逆数、離心率の２乗を格納 **/
    static JEllipPar STC_EP[] = null;


    int m_nParameter; // 変換パラメータ選択
    /**
     * Parallel to m_B1 and m_L1: the code at index i owns the shifts stored at the same index, and
     * Bilinear1 depends on that pairing.
     */
    ArrayList<Integer> m_MC; // ３次メッシュ コード
    ArrayList<Float> m_B1; // 緯度差Φ（秒）
    ArrayList<Float> m_L1; // 経度差λ（秒）
    /**
     * Bilinear1 searches only indices below this count, so it must not exceed the list sizes;
     * while it is 0 every lookup fails and the -9999 sentinel is returned.
     */
    int m_nNcoef; // 係数数
    /**
     * doCalcBl2xy passes this pair to calcBl2xy as the origin, where the longitude is subtracted
     * from the input longitude, so it must be in radians.
     */
    double m_dB1; // 原点緯度
    double m_dL1; // 原点経度
    double m_dAEE_XyBl; // 標準系→平直パラメータ(算出パラメータＡ＆Ｂ)
    double m_dCEE_XyBl; // 標準系→平直パラメータ（算出パラメータＣ）
    double m_dEp2_XyBl; // 標準系→平直パラメータ（算出パラメータＢの２乗） ー１
    double m_dAJ_XyBl; // 標準系→平直パラメータ（算出パラメータＡJ)
    double m_dBJ_XyBl; // 標準系→平直パラメータ（算出パラメータＢJ)
    double m_dCJ_XyBl; // 標準系→平直パラメータ（算出パラメータＣJ)
    double m_dDJ_XyBl; // 標準系→平直パラメータ（算出パラメータＤJ)
    double m_dEJ_XyBl; // 標準系→平直パラメータ（算出パラメータＥJ)
    double m_dFJ_XyBl; // 標準系→平直パラメータ（算出パラメータＦJ)
    double m_dGJ_XyBl; // 標準系→平直パラメータ（算出パラメータＧJ)
    double m_dHJ_XyBl; // 標準系→平直パラメータ（算出パラメータＨJ)
    double m_dIJ_XyBl; // 標準系→平直パラメータ（算出パラメータＩJ)
    double m_dS0_XyBl; // 標準系→平直パラメータ（Ｓ０）
    /**
     * calcBl2xy reads this _BlXy group: AEE and AJ..IJ feed MeridS, CEE and Ep2 give the radii of
     * curvature, and S0 is subtracted from the arc length so X counts from the origin parallel.
     */
    double m_dAEE_BlXy; // 平直→標準系パラメータ(算出パラメータＡ＆Ｂ)
    double m_dCEE_BlXy; // 平直→標準系パラメータ（算出パラメータＣ）
    double m_dEp2_BlXy; // 平直→標準系パラメータ（算出パラメータＢの２乗） ー１
    double m_dAJ_BlXy; // 平直→標準系パラメータ（算出パラメータＡJ)
    double m_dBJ_BlXy; // 平直→標準系パラメータ（算出パラメータＢJ)
    double m_dCJ_BlXy; // 平直→標準系パラメータ（算出パラメータＣJ)
    double m_dDJ_BlXy; // 平直→標準系パラメータ（算出パラメータＤJ)
    double m_dEJ_BlXy; // 平直→標準系パラメータ（算出パラメータＥJ)
    double m_dFJ_BlXy; // 平直→標準系パラメータ（算出パラメータＦJ)
    double m_dGJ_BlXy; // 平直→標準系パラメータ（算出パラメータＧJ)
    double m_dHJ_BlXy; // 平直→標準系パラメータ（算出パラメータＨJ)
    double m_dIJ_BlXy; // 平直→標準系パラメータ（算出パラメータＩJ)
    double m_dS0_BlXy; // 平直→標準系パラメータ（Ｓ０）
    int m_nDatumPoint; // 基準点枠地域


    /**
     * コンストラクタ
     */
    public JFindCoordinates() {
        m_MC = new ArrayList<Integer>();
        m_MC.clear();

        m_B1 = new ArrayList<Float>();
        m_B1.clear();

        m_L1 = new ArrayList<Float>();
        m_L1.clear();

        m_nNcoef = 0;

        // These static tables are shared by every instance and are built only while STC_EP is
        // null, so only the first construction fills them; both arrays get the same values, with
        // index 0 the Japanese and index 1 the world geodetic system.
        if (STC_EP == null) {
            STC_EP = new JEllipPar[2];
            STC_EP[0] = new JEllipPar();
            STC_EP[1] = new JEllipPar();


            STC_EP[0].a = 6377397.155;// 日本測地系の長半径
            STC_EP[0].f1 = 299.152813;// 日本測地系の扁平率の逆数
            STC_EP[0].f = 1.0 / STC_EP[0].f1;// 日本測地系の扁平率
            // (2·f1 − 1)/f1² equals 2f − f², the squared first eccentricity; for f1 =
            // 298.257222101 it comes to about 0.00669438.
            STC_EP[0].e = (2 * STC_EP[0].f1 - 1) / STC_EP[0].f1 /
                    STC_EP[0].f1; // 日本測地系の離心率の２乗


            STC_EP[1].a = 6378137.0;// 世界測地系の長半径
            STC_EP[1].f1 = 298.257222101;// 世界測地系の扁平率の逆数
            STC_EP[1].f = 1.0 / STC_EP[1].f1;// 世界測地系の扁平率
            STC_EP[1].e = (2 * STC_EP[1].f1 - 1) / STC_EP[1].f1 /
                    STC_EP[1].f1; // 世界測地系の離心率の２乗


            m_EP = new JEllipPar[2];
            m_EP[0] = new JEllipPar();
            m_EP[1] = new JEllipPar();

            m_EP[0].a = 6377397.155;// 日本測地系
            m_EP[0].f1 = 299.152813;
            m_EP[0].f = 1.0 / m_EP[0].f1;
            m_EP[0].e = (2 * m_EP[0].f1 - 1) / m_EP[0].f1 /
                    m_EP[0].f1;


            m_EP[1].a = 6378137.0;// 世界測地系
            m_EP[1].f1 = 298.257222101;
            m_EP[1].f = 1.0 / m_EP[1].f1;
            m_EP[1].e = (2 * m_EP[1].f1 - 1) / m_EP[1].f1 /
                    m_EP[1].f1;

        }

        m_dB1 = 0.0; // 原点緯度
        m_dL1 = 0.0; // 原点経度

        // 標準系→国土準拠変換パラメータ
        m_dAEE_XyBl = 0.0;
        m_dCEE_XyBl = 0.0;
        m_dEp2_XyBl = 0.0;
        m_dAJ_XyBl = 0.0;
        m_dBJ_XyBl = 0.0;
        m_dCJ_XyBl = 0.0;
        m_dDJ_XyBl = 0.0;
        m_dEJ_XyBl = 0.0;
        m_dFJ_XyBl = 0.0;
        m_dGJ_XyBl = 0.0;
        m_dHJ_XyBl = 0.0;
        m_dIJ_XyBl = 0.0;
        m_dS0_XyBl = 0.0;

        // 国土準拠→標準系変換パラメータ
        m_dAEE_BlXy = 0.0;
        m_dCEE_BlXy = 0.0;
        m_dEp2_BlXy = 0.0;
        m_dAJ_BlXy = 0.0;
        m_dBJ_BlXy = 0.0;
        m_dCJ_BlXy = 0.0;
        m_dDJ_BlXy = 0.0;
        m_dEJ_BlXy = 0.0;
        m_dFJ_BlXy = 0.0;
        m_dGJ_BlXy = 0.0;
        m_dHJ_BlXy = 0.0;
        m_dIJ_BlXy = 0.0;
        m_dS0_BlXy = 0.0;
        m_nDatumPoint = 0; // 基準点枠地域


    }


    /**
     * 標準座標系 の Lat Lon から 3次メッシュ コード の Lat Lon を算出
     *
     * @param meshCode : ３次メッシュコード
     * @param lat  : 標準座標の緯度（Degrees）
     * @param lon  : 標準座標の経度（Degrees）
     * @return void
     */
    void LatLon2MeshCode(JMeshCode meshCode, double lat, double lon) {
        // ３次メッシュの緯度差：30[秒],経度差：45[秒]
        // ３次メッシュ コード lat,lonはメッシュ コードの南西の緯度,経度で与えられる。

        // 緯度から１次メッシュ コードを算出
        int nLat1 = (int) (lat * 3.0 / 2.0);

        // 経度から１次メッシュ コードを算出

        int nLon1 = (int) lon - 100; // 143.87-100=43.87; (int)43.87=43

        // ２次メッシュ コードを算出
        double c = (lat * 3.0 / 2.0);
        // For lat 36.21 and lon 140.11, nLat1 = int(54.315) = 54 and nLon1 = 40; the steps below
        // give nLat2 = int(0.315·8) = 2, nLon2 = int(0.88) = 0, nLat3 = 5 and nLon3 = 8, so nMC123
        // = 54402058 with dModLat 0.2 and dModLon about 0.8.
        double d = (double) nLat1;
        int nLat2 = (int) ((c - d) * 8); // 緯度方向の２次メッシュ コード
        double dLon = lon - (double) (nLon1 + 100); // １次メッシュ内の経度差
        int nLon2 = (int) (dLon * 8.0); // 経度方向の２次メッシュ コード

        // lat·12 − 8·d equals 8·(lat·1.5 − d), the position inside the first mesh counted in
        // second-mesh rows (2.52 in the example); dropping nLat2 and scaling by 10 gives the
        // third-mesh row.
        c = lat * 12.0 - 8.0 * d;

        // The 1E-11 stops a value that should be a whole digit but lands just below it, such as
        // 3.9999999, from truncating one row too low.
        int nLat3 = (int) ((c - (double) (nLat2)) * 10.0 + 1E-11);
// 緯度方向の３次メッシュ コード
        int nLon3 = (int) ((dLon * 8.0 - (double) (nLon2)) * 10.0 + 1E-11);
// 経度方向の３次メッシュ コード


        nLat2 *= 10; // 緯度方向の２次メッシュ コードを10の位へ
        // nLat2 now holds its tens place, so n2 reads latitude digit then longitude digit; the
        // dModLat line subtracts it at that scale, since 120·lat − 80·d counts third-mesh rows
        // from the first mesh's south edge, 10 per second-mesh row.
        int n1 = nLat1 * 100 + nLon1; // １次メッシュ コード
        int n2 = nLat2 + nLon2; // ２次メッシュ コード
        int n3 = nLat3 * 10 + nLon3; // ３次メッシュ コード
        meshCode.nMC1 = n1;
        meshCode.nMC2 = n2;
        meshCode.nMC3 = n3;
        meshCode.nMC123 = n1 * 10000 + n2 * 100 + n3; // 543*10000+0*100+75=5430075 //３次メッシュコード
        // ３次メッシュ内での位置（0〜1）
        meshCode.dModLat = 120.0 * lat - d * 80.0 - (double) (nLat2) - (double) (nLat3);
        // Same idea in longitude: dLon·80 counts third-mesh columns, 10 per second-mesh column,
        // and what is left after nLon2·10 and nLon3 is the east-west fraction.
        meshCode.dModLon = dLon * 80.0 - (double) (nLon2 * 10) -
                (double) (nLon3);

    }

    /**
     * 南西の３次メッシュとの関係から、東、北、北東の３次メッシュコードを算出
     *
     * @param meshCode  : 南西の３次メッシュ コード
     * @param meshCode1 : 東の３次メッシュ コード
     * @param meshCode2 : 北の３次メッシュ コード
     * @param meshCode3 : 北東の３次メッシュ コード
     * @return void
     */
    void TonariMeshCode2(JMeshCode meshCode, JMeshCode meshCode1, JMeshCode meshCode2, JMeshCode meshCode3) {

        // 南西の３次メッシュコードを上位（緯度側）、下位（経度側）に分ける
        int nMC1Up = meshCode.nMC1 / 100;
        // Each level splits into a latitude digit (Up) and a longitude digit (Lo); for nMC1 these
        // are two-digit parts, so 5440 gives 54 and 40.
        int nMC1Lo = meshCode.nMC1 % 100;
        int nMC2Up = meshCode.nMC2 / 10;
        int nMC2Lo = meshCode.nMC2 % 10;
        int nMC3Up = meshCode.nMC3 / 10;
        int nMC3Lo = meshCode.nMC3 % 10;

        // 北のメッシュでは南西の下位をそのまま使う
        int nSwMC1Lo = nMC1Lo;
        int nSwMC2Lo = nMC2Lo;
        int nSwMC3Lo = nMC3Lo;

        // 東


        if (nMC3Lo != 9) {
            // The east step carries like an odometer, with the third digit running 0–9 and the
            // second 0–7; east of 54402059 the second digit rises and the third resets, giving
            // 54402150.
            nMC3Lo++;
        } else {
// ３次メッシュ コードの経度側が９の場合
            if (nMC2Lo != 7) {
// ２次メッシュ コードの経度側が７でない場合
                nMC2Lo++;
                nMC3Lo = 0;
            } else {
// ２次メッシュ コードの経度側が７の場合
                nMC1Lo++;
                nMC2Lo = 0;
                nMC3Lo = 0;
            }
        }

        // The Lo variables keep their stepped values after this point and the north-east block
        // reuses them, so the east step has to run before it.
        int n1 = nMC1Up * 100 + nMC1Lo; // 下位をくっつける
        int n2 = nMC2Up * 10 + nMC2Lo;
        int n3 = nMC3Up * 10 + nMC3Lo;

        meshCode1.nMC1 = n1;
        meshCode1.nMC2 = n2;
        meshCode1.nMC3 = n3;
        meshCode1.nMC123 = n1 * 10000 + n2 * 100 + n3;


        // 北
        if (nMC3Up != 9) {
            // North carries the same way on the Up digits: north of 54402058 is 54402068, and past
            // row 9 of second-mesh row 7 the first-mesh latitude part rises by one while both
            // lower rows go back to 0.
            nMC3Up = nMC3Up + 1; //１つあげる
        } else {
// ３次メッシュ コードの緯度側が９の場合
            if (nMC2Up != 7) {
                nMC2Up = nMC2Up + 1;
                nMC3Up = 0;
            } else {
// ２次メッシュ コードの緯度側が７の場合
                nMC1Up = nMC1Up + 1;
                nMC2Up = -1 + 1;
                nMC3Up = -1 + 1;
            }
        }

        // The saved south-west longitude digits keep the north mesh in the same column.
        n1 = nMC1Up * 100 + nSwMC1Lo;// 上位をくっつける
        n2 = nMC2Up * 10 + nSwMC2Lo;
        n3 = nMC3Up * 10 + nSwMC3Lo;

        meshCode2.nMC1 = n1;
        meshCode2.nMC2 = n2;
        meshCode2.nMC3 = n3;
        meshCode2.nMC123 = n1 * 10000 + n2 * 100 + n3;


        // 北東：北の上位と東の下位を組み合わせる
        n1 = nMC1Up * 100 + nMC1Lo;
        // North of 54402058 plus east gives a north-east code of 54402069.
        n2 = nMC2Up * 10 + nMC2Lo;
        n3 = nMC3Up * 10 + nMC3Lo;

        meshCode3.nMC1 = n1;
        meshCode3.nMC2 = n2;
        meshCode3.nMC3 = n3;
        meshCode3.nMC123 = n1 * 10000 + n2 * 100 + n3;


        return;
    }


    /**
     * バイリニア法で変換(緯度経度系⇒パラメータ系)
     *
     * @param lat : 緯度（Degrees）
     * @param lon : 経度（Degrees）
     * @return JTranPara : 変換パラメータ
     */
    protected JTranPara Bilinear1(double lat, double lon) {
        // Every failure path returns tp with both shifts still at -9999, so callers must test for
        // that value rather than for null.
        JTranPara tp;
        JMeshCode pMCode, pMCode1, pMCode2, pMCode3;
// メッシュコードの取得（入力 LatLon：南西の座標）

        tp = new JTranPara();
        tp.dB = -9999.0;
        tp.dL = -9999.0;

        pMCode = new JMeshCode();
        pMCode1 = new JMeshCode();
        pMCode2 = new JMeshCode();
        pMCode3 = new JMeshCode();

        // The latitude must lie between 20 and 46 degrees and the longitude between 120 and 154,
        // each with 0.0001 of slack, so a latitude of 19.99995 still passes.
        if (LE(lat, 20.0) || GR(lat, 46.0) || LE(lon, 120.0) || GR(lon, 154.0))
            return tp;
        LatLon2MeshCode(pMCode, lat, lon); // 3次メッシュ コード LatLon ( 1...南西点 )

        TonariMeshCode2(pMCode, pMCode1, pMCode2, pMCode3);// 東・北・北東のメッシュコード

        int i = 0, j;

        // k1..k4 hold the list indices of the south-west, east, north and north-east corners; any
        // -1 left after its searches ends the method with the sentinel.
        int k1 = -1;//南西
        for (i = 0; i < m_nNcoef; i++) {
            // The Integer from the list is unboxed here, so values are compared, not references.
            if (m_MC.get(i) == pMCode.nMC123) {
                k1 = i;
                break;
            }
        }
        if (k1 == -1)// 見つからない場合
            return tp;

        int k2 = -1;//東

        // Each neighbour search starts at the index just found and runs to m_nNcoef, then wraps to
        // scan the indices before it, so the two loops together cover the range once; a list kept
        // in code order usually hits in the first loop.
        for (j = i; j < m_nNcoef; j++) {
            if (m_MC.get(j) == pMCode1.nMC123) {
                k2 = j;
                break;
            }
        }

        if (k2 == -1) {
            for (j = 0; j < k1; j++) {
                if (m_MC.get(j) == pMCode1.nMC123) {
                    k2 = j;
                    break;
                }
            }

            if (k2 == -1)
                return tp;
        }

        int k3 = -1;//北

        // j still equals k2 here, because both east loops break with j == k2, so the north search
        // starts from the east corner.
        for (; j < m_nNcoef; j++) {
            if (m_MC.get(j) == pMCode2.nMC123) {
                k3 = j;
                break;
            }
        }

        if (k3 == -1) {
            for (j = 0; j < k2; j++) {
                if (m_MC.get(j) == pMCode2.nMC123) {
                    k3 = j;
                    break;
                }


            }
            if (k3 == -1)
                return tp;
        }

        int k4 = -1;//北東

        // Likewise j equals k3 here.
        for (; j < m_nNcoef; j++) {
            if (m_MC.get(j) == pMCode3.nMC123) {
                k4 = j;
                break;
            }
        }

        if (k4 == -1) {
            for (j = 0; j < k3; j++) {
                if (m_MC.get(j) == pMCode3.nMC123) {
                    k4 = j;
                    break;
                }
            }
            if (k4 == -1)
                return tp;
        }

        // バイリニア法による内挿
        // タイル図形における任意の点Ｐのx値、y値は次のように表す。 x = dModLon; y = dModLat;
        // 四隅における座標値をそれぞれ、(0,0)、(1,0)、(0,1)、(1,1)とし、 この時のＢ(緯度)の値をそれぞれ、Ｚ１、Ｚ２、Ｚ３、Ｚ４とする。
        // ＰにおけるＢの値baは、 ba=Ｚ１＋(Ｚ２－Ｚ１)・x＋(Ｚ３－Ｚ１)・y＋(Ｚ４－Ｚ２－Ｚ３＋Ｚ１)・x・y
        // のように表される。
        double B1 = (double) m_B1.get(k1);
        double B2 = (double) m_B1.get(k2);
        double B3 = (double) m_B1.get(k3);
        double B4 = (double) m_B1.get(k4);

        double L1 = (double) m_L1.get(k1);
        double L2 = (double) m_L1.get(k2);
        double L3 = (double) m_L1.get(k3);
        double L4 = (double) m_L1.get(k4);

        // The corners map as south-west (0,0), east (1,0), north (0,1) and north-east (1,1),
        // matching xr = dModLon and yr = dModLat; dB is built from m_B1 and dL from m_L1.
        tp.dB = interpol1(B1, B2, B3, B4, pMCode.dModLon, pMCode.dModLat);
        tp.dL = interpol1(L1, L2, L3, L4, pMCode.dModLon, pMCode.dModLat);
        return tp;
    }


    /**
     * Equal within a fixed 0.0001; the ...2 variants use 10^−c instead, so c = 6 gives 0.000001.
     */
    public static final boolean EQ(double a, double b) {
        return Math.abs(a - b) < 0.0001;
    }

    public static final boolean EQ2(double a, double b, int c) {
        return Math.abs(a - b) < Math.pow(10.0, (double) -c);
    }

    public static final boolean NEQ(double a, double b) {
        return !EQ(a, b);
    }

    public static final boolean NEQ2(double a, double b, int c) {
        return !EQ2(a, b, c);
    }

    /**
     * Strictly greater by at least the tolerance, so GR(20.00005, 20.0) is false; LE is the
     * matching strict less-than.
     */
    public static final boolean GR(double a, double b) {
        return a > b && (Math.abs(a - b) >= 0.0001);
    }

    public static final boolean GR2(double a, double b, int c) {
        return a > b && (Math.abs(a - b) >= Math.pow(10.0, (double) -c));
    }

    public static final boolean LE(double a, double b) {
        return a < b && Math.abs(a - b) >= 0.0001;
    }

    public static final boolean LE2(double a, double b, int c) {
        return a < b && (Math.abs(a - b) >= Math.pow(10.0, (double) -c));
    }

    /**
     * Greater or within the tolerance, so GREQ(19.99995, 20.0) is true.
     */
    public static final boolean GREQ(double a, double b) {
        return a >= b || Math.abs(a - b) < 0.0001;
    }

    public static final boolean GREQ2(double a, double b, int c) {
        return a >= b || Math.abs(a - b) < Math.pow(10.0, (double) -c);
    }

    public static final boolean LEEQ(double a, double b) {
        return a <= b || Math.abs(a - b) < 0.0001;
    }

    public static final boolean LEEQ2(double a, double b, int c) {
        return a <= b || Math.abs(a - b) < Math.pow(10.0, (double) -c);
    }

    /**
     * True when a ≤ b ≤ c, with each bound relaxed by 0.0001.
     */
    public static final boolean SCOPE(double a, double b, double c) {
        return LEEQ(a, b) && LEEQ(b, c);
    }

    public static final boolean SCOPE2(double a, double b, double c, int d) {
        return LEEQ2(a, b, d) && LEEQ2(b, c, d);
    }


    /**
     * Reads packed ±DDDMMSS.s as degrees and writes the sign, whole degrees, minutes and seconds
     * through the holder arguments; an input within 0.0001 of zero gets sign 0, so deg comes out
     * 0.
     */
    static void dms2deg(double dms, /*外部*/JDouble deg, /*外部*/JInteger sign, JInteger deg1, JInteger min, JDouble sec) {

        if (GR(dms, 0.0))
            sign.SetValue(1);
        else if (LE(dms, 0.0))
            sign.SetValue(-1);
        else sign.SetValue(0);
// 入力データが負の場合、正にしてから計算を行う。
        dms = Math.abs(dms / 10000.0) + 1.e-13;
        // After the division by 10000 the degrees sit in the integer part, and the added 1e-13
        // stops a value like 40.3010 from truncating to 40.30099… and losing a minute; 403010.0
        // gives deg1 40, min 30, sec about 10 and deg about 40.502778.
        deg1.SetValue((int) dms);
        dms -= (double) (deg1.GetValue());
        dms *= 100.0;
        min.SetValue((int) dms);
        dms -= min.GetValue();
        dms *= 100.0;
        sec.SetValue(dms);
// 例えば 403010.0 は ４０度（dd=40）＋３０分（mm=30）＋１０秒（ss=10.0）を意味する。
        deg.SetValue((deg1.GetValue() + (min.GetValue() + sec.getValue() / 60.0) / 60.0) *
                (double) sign.GetValue());// 度への入力値の変換

    }

    /********************* 子午線弧長の計算 *********************************/
    static double MeridS(double B, double a, double B1, double B2, double B3,
                         double B4, double B5, double B6, double B7, double B8, double B9) {

        // Series for the meridian arc length from the equator to latitude B in radians, a·(B1·B −
        // B2/2·sin2B + B3/4·sin4B − …), with the coefficients supplied by the caller; B = 0
        // returns 0.
        double s = a * (B9 / 16.0 * Math.sin(16.0 * B) - B8 / 14.0 * Math.sin(14.0 * B) +
                B7 / 12.0 * Math.sin(12.0 * B) - B6 / 10.0 * Math.sin(10.0 * B) +
                B5 / 8.0 * Math.sin(8.0 * B) - B4 / 6.0 * Math.sin(6.0 * B) +
                B3 / 4.0 * Math.sin(4.0 * B) - B2 / 2.0 * Math.sin(2.0 * B) + B1 *
                B
        );
        return s;
    }


    /**
     * 標準系 経度緯度 から 平面位置座標系 x,yを算出する
     *
     * @param pdYX  : 入力 経度（ラジアン）、出力 Ｘ座標
     * @param pdLB  : 入力 緯度（ラジアン）、出力 Ｙ座標
     * @param nZone : 座標系番号（未使用）
     * @return 常にtrue
     */
    public boolean doCalcBl2xy(JDouble pdYX,/*外部*/ JDouble pdLB, int nZone) {
        JDouble pxyDatum = new JDouble(0.0); // Ｘ座標
        JDouble pxyDatum1 = new JDouble(0.0); // Ｙ座標
        JDouble pxy00 = new JDouble(0.0); // 子午線収差角
        JDouble pdD = new JDouble(0.0); // 縮尺係数

        double dB;
        double dYX;

        // pdLB carries the latitude and pdYX the longitude on entry.
        dB = pdLB.getValue();
        dYX = pdYX.getValue();

        calcBl2xy(dB, dYX, m_dB1, m_dL1, pxyDatum, pxyDatum1, pxy00, pdD);

        // pdYX receives X (the dX of calcBl2xy) and pdLB receives Y; only these two values are
        // written back.
        pdYX.SetValue(pxyDatum.getValue());
        pdLB.SetValue(pxyDatum1.getValue());


        return true;
    }

    /**
     * 緯度経度 から 平面直角座標系 x,yを求める
     *
     * @param Bval  : 緯度（ラジアン）
     * @param Lval  : 経度（ラジアン）
     * @param BOrgn : 原点 緯度（未使用）
     * @param LOrgn : 原点 経度（ラジアン）
     * @param xyDatum : Ｘ
     * @param xyDatum1 : Ｙ
     * @param ConvVal     : 子午線収差角（ラジアン）
     * @param SclVal   : 縮尺係数
     */
    void calcBl2xy(double Bval, double Lval, double BOrgn, double LOrgn,
                   /*外部*/JDouble xyDatum, JDouble xyDatum1, JDouble ConvVal, JDouble SclVal) {

        double dX, dY;
        // Longitude offset from the origin meridian; when Lval == LOrgn it is 0, so Y and the
        // convergence are 0, the scale factor is M0 and X reduces to (dS − S0)·M0.
        double dL = Lval - LOrgn;
        double dB = Bval;

        double dTB = Math.tan(dB);
        double dTB2 = dTB * dTB;
        double dTB4 = dTB2 * dTB2;
        double dTB6 = dTB4 * dTB2;
        double dCB2 = Math.cos(dB) * Math.cos(dB); // cos^2
        // η² = e'²·cos²B, with e'² taken from m_dEp2_BlXy; the next lines divide m_dCEE_BlXy by
        // (1+η²)^{3/2} and (1+η²)^{1/2} to get the meridian and prime-vertical radii, so the _BlXy
        // fields must be set beforehand, not left at the constructor's zeros.
        double dEta = m_dEp2_BlXy * dCB2;     // ２乗
        double dEEE = m_dCEE_BlXy / Math.sqrt(Math.pow((1.0 + dEta), 3.0)); // 子午線曲率半径
        double dN = m_dCEE_BlXy / Math.sqrt(1.0 + dEta); // 卯酉線曲率半径
        double dL2 = dL * dL;
        double dL4 = dL2 * dL2;
        double dL6 = dL4 * dL2;

        // 子午線弧長
        double dS = MeridS(dB, m_dAEE_BlXy, m_dAJ_BlXy, m_dBJ_BlXy, m_dCJ_BlXy, m_dDJ_BlXy, m_dEJ_BlXy,
                m_dFJ_BlXy, m_dGJ_BlXy, m_dHJ_BlXy, m_dIJ_BlXy);

        // X is the arc length from the origin parallel (dS − S0) plus a series in even powers of
        // ΔL reaching ΔL^8, all scaled by M0.
        dX = ((-(3111.0 * dTB2 + -1385.0 - 543.0 * dTB4 + dTB6) * dL6 * Math.pow(dCB2, 3.0) / 40320.0
                - (58.0 * dTB2 + -61.0 - dTB4 - 270.0 * dEta + 330.0 * dTB2 * dEta) * dL4 * Math.pow(dCB2, 2.0) / 720.0
                + (5.0 - dTB2 + 9.0 * dEta + dEta * 4.0 * dEta) * dL2 * dCB2 / 24.0 + 0.5) * dN * dCB2 * dTB * dL2
                + dS - m_dS0_BlXy) * M0;

        // Y is N·cosB·ΔL times a series in even powers of ΔL, so it is odd in ΔL and changes sign
        // across the origin meridian.
        dY = (-(479.0 * dTB2 + -61.0 - 179.0 * dTB4 + dTB6) * dL6 * Math.pow(dCB2, 3.0) / 5040.0
                - (18.0 * dTB2 + -5.0 - dTB4 - 14.0 * dEta + 58.0 * dTB2 * dEta) * dL4 * Math.pow(dCB2, 2.0) / 120.0
                - (dTB2 + -1.0 - dEta) * dL2 * dCB2 / 6.0 + 1.0) * dN * Math.cos(dB) * dL * M0;

        // 子午線収差角
        ConvVal.SetValue((dCB2 * dCB2 * (2.0 - dTB2) * Math.pow(dL, 4.0) / 15.0
                + dCB2 * (dEta * 3.0 + 1.0 + Math.pow(dEta, 2.0) * 2.0) * Math.pow(dL, 2.0) / 3.0 + 1.0)
                * Math.cos(dB) * dTB * dL);
        // Computes M0·(1 + Y²/(2MN·M0²) + Y⁴/(24M²N²·M0⁴)); the M0 powers are needed because Y has
        // already been scaled by M0, and the value grows with distance from the origin meridian.
        SclVal.SetValue((Math.pow(dY, 4.0) / (24.0 * dEEE * dEEE * dN * dN * Math.pow(M0, 4.0))
                + dY * dY / (dEEE * 2.0 * dN * Math.pow(M0, 2.0)) + 1.0) * M0);  // 縮尺係数

        xyDatum.SetValue(dX);
        xyDatum1.SetValue(dY);
    }

    /**
     * 四隅の値を基に二次元の線形補間演算
     *
     * @param v00 : (0,0)の値
     * @param v10 : (1,0)の値
     * @param v01 : (0,1)の値
     * @param v11 : (1,1)の値
     * @param xr : x方向の位置（dModLon）
     * @param yr : y方向の位置（dModLat）
     * @return double : 補間データ
     */
    /* バイリニア法を使用するところ*/
    protected double interpol1(double v00, double v10, double v01, double v11, double xr, double yr) {
        // Gives the corner value exactly at each corner; corners 1, 2, 3, 4 with xr = yr = 0.5
        // give 1 + 0.5 + 1 + 0 = 2.5.
        double v = v00 + (v10 - v00) * xr + (v01 - v00) * yr + (v11 - v10 - v01 + v00) * xr * yr;
        return v;
    }

}
