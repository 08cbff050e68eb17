/*
 * Adjusts a chain of surveyed points so that its computed end meets a given end position,
 * spreading the closing error over the legs. The constructor fixes the start and end positions,
 * and GetGosaMode classifies the run as closed, open or unconstrained. AutoHaihuCalOKtoSet is the
 * entry point and picks one of two routes. The first route (OnOKHaihun) spreads only the XY error
 * by planar leg length through GetGosaArrayEX_select, rebuilds each point from its leg through
 * MakeHaihuZukei, and then adds height corrections. The second route (OnOKHaihun2) spreads X, Y
 * and Z separately through GetGosaArrayEX_selectXYZ and shifts copies of the input points
 * directly. Failures come back as null, with text in the caller's StringBuilder.
 */
package zallavan.aruq2017.cpscalculation;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.CpsInpData;
import zallavan.aruq2017.basedata.CpsInpDataEdit;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JHokoKyori;

import java.util.ArrayList;

public class JGosaHaihuKeisan2013 {
    public static final int GSS_POLYLINE = 1; //ポリライン
    public static final int GSS_POLYGON = 2;  //ポリゴン
    public static final int GSS_NONE = 3;     //閉合指定なし
    /**
     * Set only on the vertex-count failures and when OnOKHaihun returns null in the height route;
     * other failures leave it unchanged and report only through the StringBuilder argument.
     */
    public String m_ErrMessage = "";

    JDPointZ m_StartPos2;       //開始位置
    JDPointZ m_LineEndPos2;    //終了位置

    /**
     * Both positions are kept by reference, so a caller that later changes these JDPointZ objects
     * changes what GetGosaMode and the calculations see.
     */
    public JGosaHaihuKeisan2013(JDPointZ spos, JDPointZ lineEndPos){
        m_StartPos2 = spos;
        m_LineEndPos2 = lineEndPos;
    }

    /**
     * 閉合モードの取得
     * @return GSS_NONE / GSS_POLYGON / GSS_POLYLINE
     */
    public short GetGosaMode(){
        // A null end means there is no closing constraint, so AutoHaihuCalOKtoSet copies the
        // points unadjusted in that case.
        if(m_LineEndPos2 == null) return GSS_NONE;
        // Only X and Y decide closure, so a run that returns to the start in plan at a different
        // height still counts as a polygon.
        if (jkeisan.EQ(m_StartPos2.x, m_LineEndPos2.x)
                && jkeisan.EQ(m_StartPos2.y, m_LineEndPos2.y)) {
            return GSS_POLYGON;
        } else {
            return GSS_POLYLINE;
        }
    }

    /**
     * 計算を実行して終点座標を設定
     * @param koutei 1 の場合は高差配分を加えた誤差計算、それ以外は XYZ の誤差計算
     * @return 各点の位置
     */
    public ArrayList<JDPointZ> AutoHaihuCalOKtoSet(int koutei, ArrayList<CpsInpDataEdit> hozukuike_list, StringBuilder errmessage){
        // The helpers clear it again as they start, so on failure it holds the failing step's own
        // text followed by the generic line appended here.
        errmessage.setLength(0);

        ArrayList<JDPointZ>	xyz_list = new ArrayList<JDPointZ>();

        if(GetGosaMode() != GSS_NONE){
            // koutei 1 takes the XY route and applies heights separately. Any other value takes
            // the XYZ route, where the Z closure is spread the same way as X and Y.
            if (koutei == 1) {
                //　高差閉合計算
                double[] hsa = CpsInpData.GetTakasaHaibunl(
                        m_StartPos2.x,m_StartPos2.y,m_StartPos2.z,
                        m_LineEndPos2.z,hozukuike_list);

                //　誤差計算
                xyz_list = OnOKHaihun(hozukuike_list, errmessage);
                if(xyz_list == null){
                    m_ErrMessage = "誤差配布計算でｴﾗｰが発生";
                    errmessage.append("誤差配布計算でエラーが発生");
                    return null;
                }
                
                // Each hsa value is added to the Z of the point with the same index, including the
                // start at index 0, for the first hsa.length-1 points. The loop needs xyz_list to
                // hold at least that many entries.
                int count = hsa.length;
                for(int cnt=0;cnt<count-1;cnt++){
                    JDPointZ jd = xyz_list.get(cnt);
                    jd.z += hsa[cnt];
                }
            }
            else {
                //　誤差計算
                xyz_list = OnOKHaihun2(hozukuike_list, errmessage);
                if (xyz_list == null){
                    errmessage.append("誤差配布計算2でエラーが発生");
                    return null;
                }
            }
        }
        else {
            // Without an end position no error can be measured, so the result is the start
            // followed by a copy of each input's m_FullZahyo, which is one more point than there
            // are inputs.
            xyz_list = new ArrayList<JDPointZ>();
            xyz_list.add(new JDPointZ(m_StartPos2.x,m_StartPos2.y,m_StartPos2.z));

            //　計算値設定
            int count = hozukuike_list.size();
            for (int i = 0; i < count; i++) {
                double bx = hozukuike_list.get(i).m_FullZahyo.x;
                double by = hozukuike_list.get(i).m_FullZahyo.y;
                double bz = hozukuike_list.get(i).m_FullZahyo.z;
                xyz_list.add(new JDPointZ(bx,by,bz));
            }
        }
        return xyz_list;
    }

    /**
     * 誤差計算　逆算無し
     * @param hozukuike_list
     * @param errmessage
     * @return
     */
    private ArrayList<JDPointZ> OnOKHaihun(
                        ArrayList<CpsInpDataEdit> hozukuike_list,
                        StringBuilder errmessage)
    {
        errmessage.setLength(0);
        
        // This count includes the start. The polygon minimum of 4 means at least three inputs, and
        // the polyline minimum of 3 means at least two inputs.
        int TensuuMaisuu = hozukuike_list.size() + 1;

        short gosamode = GetGosaMode();

        //__/ ワークエリア初期化 /______________________________________________
        if(gosamode == GSS_POLYGON){
            if (TensuuMaisuu < 4) { //ポリゴン
                m_ErrMessage = "頂点数が少ないため計算できません";
                errmessage.append("頂点数が少ないため計算できません");
                return null;
            }
        }
        else {
            if (TensuuMaisuu < 3) { //ポリライン
                m_ErrMessage = "頂点数が少ないため計算できません";
                errmessage.append("頂点数が少ないため計算できません");
                return null;
            }
        }

        //(多角形)座標設定
        ArrayList<JDPointZ> nos_px = new ArrayList<JDPointZ>();
        // nos_px is the unadjusted chain of start, input 1, input 2 and so on. Its last entry is
        // compared with the end position to get the closing error.
        nos_px.add(new JDPointZ(m_StartPos2.x,m_StartPos2.y,m_StartPos2.z));
        int count = hozukuike_list.size();
        for(int cnt=0;cnt<count;cnt++){
            nos_px.add(new JDPointZ(
                    hozukuike_list.get(cnt).m_FullZahyo.x,
                    hozukuike_list.get(cnt).m_FullZahyo.y,
                    hozukuike_list.get(cnt).m_FullZahyo.z ));
        }

        //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
        //　各点の誤差（ｘｙ）を求め、これで配布され各点の誤差が算出される
        ArrayList<JDPoint> gosa = GetGosaArrayEX_select(nos_px,
                m_LineEndPos2.x, m_LineEndPos2.y, errmessage);

        // GetGosaArrayEX_select has already written the error text, so nothing is added here.
        if(gosa == null){
            return null;
        }

        //　全点の座標計算（配布結果の座標）
        ArrayList<JDPointZ> xyz_list = MakeHaihuZukei(
                            m_StartPos2.x, m_StartPos2.y,m_StartPos2.z,
                            hozukuike_list, gosa, gosamode, errmessage);

        if(xyz_list == null)
            return null;

        // A polyline's last point is set exactly to the end position, Z included, so it agrees
        // with the end even though it was rebuilt from rounded legs. A polygon has already lost
        // its closing point in MakeHaihuZukei.
        if(gosamode == GSS_POLYLINE){
            //　最終点を終了位置に合わせる
            int index = xyz_list.size() - 1;
            xyz_list.get(index).x = m_LineEndPos2.x;
            xyz_list.get(index).y = m_LineEndPos2.y;
            xyz_list.get(index).z = m_LineEndPos2.z;
        }
        return xyz_list;
    }

    /**
     * 配布結果の座標を作成
     * @param hozukuike_list
     * @param gosa
     * @param gosamode
     * @param errmessage
     * @return
     */
    static ArrayList<JDPointZ> MakeHaihuZukei(double mStartPosX, double mStartPosY, double mStartPosZ,
                                              ArrayList<CpsInpDataEdit> hozukuike_list,
                                              ArrayList<JDPoint> gosa, int gosamode,
                                              StringBuilder errmessage) {
        // The chain is rebuilt leg by leg. Each input's direction, height value and distance from
        // its predecessor are measured on the raw inputs and then laid off from the previous
        // adjusted point, so every XY share in gosa carries into all later points.
        errmessage.setLength(0);

        try {
            ArrayList<JDPointZ> xyz_list = new ArrayList<JDPointZ>();
            int hozukuike_count = hozukuike_list.size();
            xyz_list.add(new JDPointZ(mStartPosX,mStartPosY,mStartPosZ));

            // There is one JHokoKyori per input. Entry i describes the leg ending at input i,
            // which starts at the start point when i is 0 and at input i-1 otherwise.
            JHokoKyori nos_hk2[] = new JHokoKyori[hozukuike_count];
            double mNekutareX, mNekutareY, mNekutareZ;

            //__/ 各点(bx,by)配布結果作成始まり /________________________
            //　各点の配布前の（ｘ、ｙ）を求める（各点ごとに ｘｙｚの入力があるため）
            for (int cnt = -1; cnt < hozukuike_count - 1; cnt++) {
                //　計算値設定
                if (cnt == -1) {
                    // cnt starts at -1 only so that the first leg can begin at the start position;
                    // cnt+1 always indexes the input that ends the leg.
                    nos_hk2[cnt + 1] = CpsInpData.yatyou_cal(          //　方向角　水平距離算出
                            mStartPosX,mStartPosY,mStartPosZ,
                            hozukuike_list.get(cnt + 1).m_FullZahyo.x,
                            hozukuike_list.get(cnt + 1).m_FullZahyo.y,
                            hozukuike_list.get(cnt + 1).m_FullZahyo.z);

                } else {
                    nos_hk2[cnt + 1] = CpsInpData.yatyou_cal(          //　方向角　水平距離算出
                            hozukuike_list.get(cnt).m_FullZahyo.x,
                            hozukuike_list.get(cnt).m_FullZahyo.y,
                            hozukuike_list.get(cnt).m_FullZahyo.z,
                            hozukuike_list.get(cnt + 1).m_FullZahyo.x,
                            hozukuike_list.get(cnt + 1).m_FullZahyo.y,
                            hozukuike_list.get(cnt + 1).m_FullZahyo.z);
                }
            }

            // Iteration cnt builds output point cnt+1 from output point cnt, which already holds
            // its own correction.
            for(int cnt=0;cnt<hozukuike_count;cnt++){
                mNekutareX = xyz_list.get(cnt).x;
                mNekutareY = xyz_list.get(cnt).y;
                mNekutareZ = xyz_list.get(cnt).z;

                //少数点以下を１ｍｍまで丸め
                JHokoKyori hd = nos_hk2[cnt];

                hd.m_hoko = jkeisan.suti_cut(hd.m_hoko, 3, 1);
                hd.m_kodo = jkeisan.suti_cut(hd.m_kodo, 3, 1);
                hd.m_sya_kyori = jkeisan.suti_cut(hd.m_sya_kyori, 3, 1);

                //__/ ＸＹＺ座標算定 /______________________________
                JDPointZ xp = CpsInpData.OnOffsetOKSubset( hd );
                // The result of OnOffsetOKSubset is treated as an offset from the previous
                // adjusted point, not as an absolute position.
                xp.x += mNekutareX;
                xp.y += mNekutareY;
                xp.z += mNekutareZ;

                //配布された誤差を加える
                xp.x += gosa.get(cnt+1).x;
                xp.y += gosa.get(cnt+1).y;

                // gosa index cnt+1 is the share for the leg ending at input cnt; index 0 belongs
                // to the start and is zero. Only X and Y are corrected here, and Z is left as
                // measured.
                xyz_list.add(new JDPointZ(xp.x,xp.y,xp.z));
            }

            // In a polygon the last rebuilt point is the closing point that repeats the start in
            // plan, so it is dropped and the result has as many points as inputs. A polyline keeps
            // inputs+1 points.
            if (gosamode == GSS_POLYGON) xyz_list.remove(xyz_list.size() - 1);
            return xyz_list;
        }
        catch (Throwable e) {
            errmessage.append(e.toString());
            return null;
        }
    }

    /**
     * 終点の誤差（ＸＹ）を各点までの距離の比で配布
     * @param nos_px
     * @param objend_x
     * @param objend_y
     * @param errmessage
     * @return
     */
    protected static ArrayList<JDPoint> GetGosaArrayEX_select(ArrayList<JDPointZ> nos_px,
                double objend_x,double objend_y,
                StringBuilder errmessage){
        ArrayList<JDPoint> gosa;

        errmessage.setLength(0);
        try {
            gosa = new ArrayList<JDPoint>();
            // heisen is the planar length of the whole chain, summed over consecutive points with
            // Z ignored.
            double heisen = GetAllKyori_JDPointZ(nos_px); //ｍ単位

            gosa.clear();
            if (jkeisan.EQ(heisen,0)) {
                errmessage.append("距離０エラー(AESEL-ER0)");
                return null;
            }

            // The closure is the end position minus the last raw point, so adding the shares moves
            // the chain toward the end. gosa gets one entry per point of nos_px.
            double gosax = objend_x - nos_px.get(nos_px.size()-1).x;
            double gosay = objend_y - nos_px.get(nos_px.size()-1).y;
            int TensuuMaisuu = nos_px.size();

            JDPoint xy;
            double x1, y1, p1x, p1y, fpr;

            int count = nos_px.size();
            // Point 0 gets no share. Point cnt gets the fraction fpr/heisen of the closure, where
            // fpr is the planar distance to its preceding point. Example: fpr 30, heisen 100 and
            // gosax 0.05 give xy.x 0.015.
            for (int cnt = 0; cnt < count; cnt++) {
                xy = new JDPoint();
                if (cnt == 0) {
                    xy.x = 0;
                    xy.y = 0;
                    gosa.add(xy);
                    continue;
                }
                p1x = nos_px.get(jbase.AutoLoop(cnt - 1, TensuuMaisuu)).x; //　前点X
                p1y = nos_px.get(jbase.AutoLoop(cnt - 1, TensuuMaisuu)).y; //　前点Y
                x1 = nos_px.get(cnt).x;
                y1 = nos_px.get(cnt).y;
                fpr = Math.sqrt(Math.pow(x1 - p1x, 2) + Math.pow(y1 - p1y, 2));
                // The sign is flipped twice, so each net share keeps the sign of gosax and gosay.
                xy.x = (-gosax * (fpr / heisen));
                xy.y = (-gosay * (fpr / heisen));
                xy.x = -xy.x;
                xy.y = -xy.y;
                gosa.add(xy);
            }
            return gosa;
        }
        catch (Throwable e) {
            AppData.SCH2(e.toString());
            errmessage.append(e.toString());
            return null;
        }
    }

    /**
     * 全距離算出
     * @param nos_px
     * @return
     */
    protected static double GetAllKyori_JDPointZ(ArrayList<JDPointZ> nos_px) {
        double totalk = 0;
        double fx1, fy1, fx2, fy2;
        int count = nos_px.size();
        // Fewer than two points give 0, which GetGosaArrayEX_select treats as its zero-distance
        // error.
        for (int cnt = 0; cnt < count - 1; cnt++) {
            fx1 = nos_px.get(cnt).x;
            fy1 = nos_px.get(cnt).y;
            fx2 = nos_px.get(cnt + 1).x;
            fy2 = nos_px.get(cnt + 1).y;
            //　点と点の間の距離
            totalk += Math.sqrt(Math.pow(fx2 - fx1, 2) + Math.pow(fy2 - fy1, 2));
        }
        return totalk;
    }

    /**
     * 誤差計算（ＸＹＺ配布）
     */
    private ArrayList<JDPointZ> OnOKHaihun2(ArrayList<CpsInpDataEdit> hozukuike_list,
                                             StringBuilder errmessage)
    {
        try {
            ArrayList<JDPointZ> nos_px;
            // The vertex-count rules match OnOKHaihun: at least 4 points for a polygon and at
            // least 3 otherwise, counting the start.
            int TensuuMaisuu = hozukuike_list.size() + 1;

            short gosamode = GetGosaMode();

            //__/ ワークエリア初期化 /______________________________________________
            if(gosamode == GSS_POLYGON){
                if (TensuuMaisuu < 4) {
                    m_ErrMessage = "頂点数が少ないため計算できません";
                    errmessage.append("頂点数が少ないため計算できません");
                    return null;
                }
            }
            else {
                if (TensuuMaisuu < 3) {
                    m_ErrMessage = "頂点数が少ないため計算できません";
                    errmessage.append("頂点数が少ないため計算できません");
                    return null;
                }
            }

            //(多角形)座標設定
            nos_px = new ArrayList<JDPointZ>();

            // nos_px holds new JDPointZ copies, so the in-place shifts below never touch the
            // points in hozukuike_list.
            nos_px.add(new JDPointZ(m_StartPos2.x,m_StartPos2.y,m_StartPos2.z));
            int count = hozukuike_list.size();
            for(int cnt=0;cnt<count;cnt++){
                nos_px.add(new JDPointZ(
                        hozukuike_list.get(cnt).m_FullZahyo.x,
                        hozukuike_list.get(cnt).m_FullZahyo.y,
                        hozukuike_list.get(cnt).m_FullZahyo.z));
            }

            //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
            //各点の誤差（ＸＹＺ）を求め、これで配布され各点の誤差が算出される
            ArrayList<JDPointZ> gosa =
                GetGosaArrayEX_selectXYZ(nos_px,
                                        m_LineEndPos2.x,
                                        m_LineEndPos2.y,
                                        m_LineEndPos2.z,
                                        errmessage);
            // GetGosaArrayEX_selectXYZ returns null only from its zero-length check, which has
            // already written its message; this code is appended after that message.
            if(gosa == null){
                errmessage.append("誤差配布エラー（２）");
                return null;
            }

            double gosax = 0;
            double gosay = 0;
            double gosaz = 0;

            // Running sums turn the per-leg shares into per-point shifts. Point cnt moves by the
            // total of shares 1..cnt, and the last point moves by the full closure, because each
            // axis's fractions add up to 1. Example: X legs with |Δx| of 10 and 30 and gosax 0.08
            // give shares of 0.02 and 0.06, so point 1 shifts by 0.02 and point 2 by 0.08.
            count = nos_px.size();
            for(int cnt=0;cnt<count;cnt++){
                gosax += gosa.get(cnt).x;
                gosay += gosa.get(cnt).y;
                gosaz += gosa.get(cnt).z;

                double x1 = nos_px.get(cnt).x;
                double y1 = nos_px.get(cnt).y;
                double z1 = nos_px.get(cnt).z;

                nos_px.get(cnt).x = x1 - gosax;
                nos_px.get(cnt).y = y1 - gosay;
                nos_px.get(cnt).z = z1 - gosaz;
            }

            // This checks that the shifted last point has reached the end in plan. Only then is it
            // snapped exactly to the end, Z included; otherwise the run fails with code 3A.
            if(gosamode == GSS_POLYLINE){
                int lastpos = nos_px.size() - 1;
                double x1a = nos_px.get(lastpos).x;
                double y1a = nos_px.get(lastpos).y;
                double x1b = m_LineEndPos2.x;
                double y1b = m_LineEndPos2.y;
                if (jkeisan.EQ(x1a, x1b) && jkeisan.EQ(y1a, y1b) ) {
                    nos_px.get(lastpos).x = x1b;
                    nos_px.get(lastpos).y = y1b;
                    nos_px.get(lastpos).z = m_LineEndPos2.z;
                }
                else {
                    errmessage.append("誤差配布エラー（3A）");
                    return null;
                }
            }

            // For a polygon the last point is the closing repeat of the start in plan and is
            // dropped, as in MakeHaihuZukei.
            if (gosamode == GSS_POLYGON) nos_px.remove(nos_px.size() - 1);

            return nos_px;
        }
        catch (Throwable e) {
            // The exception text goes only to AppData.SCH2; the caller gets the generic code (4).
            AppData.SCH2(e.toString());
            errmessage.append("誤差配布エラー（4）");
            return null;
        }
    }

    /**
     * Sums the absolute coordinate change along the chain for each axis, writing the totals into
     * the three JDouble holders after resetting them to 0. These totals are the denominators for
     * the per-axis shares.
     */
    private static void GetAllKyoriEX_select3Ptn(
                                ArrayList<JDPointZ> nos_px,
                                JDouble gwXTotal,
                                JDouble gwYTotal,
                                JDouble gwZTotal)
    {
        double fx1, fy1, fz1, fx2, fy2, fz2;
        int count = nos_px.size();
        gwXTotal.SetValue(0);
        gwYTotal.SetValue(0);
        gwZTotal.SetValue(0);
        for(int cnt=0;cnt<count-1;cnt++){
            fx1 = nos_px.get(cnt).x;
            fy1 = nos_px.get(cnt).y;
            fz1 = nos_px.get(cnt).z;
            fx2 = nos_px.get(cnt+1).x;
            fy2 = nos_px.get(cnt+1).y;
            fz2 = nos_px.get(cnt+1).z;
            gwXTotal.SetValue(gwXTotal.getValue() + Math.abs(fx2 - fx1));
            gwYTotal.SetValue(gwYTotal.getValue() + Math.abs(fy2 - fy1));
            gwZTotal.SetValue(gwZTotal.getValue() + Math.abs(fz2 - fz1));
        }
    }

    private static ArrayList<JDPointZ> GetGosaArrayEX_selectXYZ(
            ArrayList<JDPointZ> nos_px,
            double objend_x, double objend_y, double obj_z,
            StringBuilder errmessage){

        JDouble tmpTotalX = new JDouble();
        JDouble tmpTotalY = new JDouble();
        JDouble tmpTotalZ = new JDouble();
        errmessage.setLength(0);

        ArrayList<JDPointZ>	gosa = new ArrayList<JDPointZ>();
        GetAllKyoriEX_select3Ptn(nos_px, tmpTotalX, tmpTotalY, tmpTotalZ);

        gosa.clear();
        // This fails only when the chain has no extent in plan; a zero Z total on its own is
        // handled by the fallback further down.
        if (jkeisan.EQ(tmpTotalX.getValue(), 0) &&
                jkeisan.EQ(tmpTotalY.getValue(), 0)) {
            errmessage.append("距離０エラー(AESEL-ER1)");
            return null;
        }

        // Here the closure is the last raw point minus the end, the opposite sign to
        // GetGosaArrayEX_select, because OnOKHaihun2 subtracts the shares.
        double gosax = nos_px.get(nos_px.size() - 1).x - objend_x;
        double gosay = nos_px.get(nos_px.size() - 1).y - objend_y;
        double gosaz = nos_px.get(nos_px.size() - 1).z - obj_z;

        double x1, y1, x0, y0, fpr;

        //　各点の閉損ＸＹＺを計算(nos_px)
        double heisen;

        // Planar leg lengths are normalized to fractions of heisen below and serve as fallback
        // weights for any axis with no change. heisen is above zero here because the X or Y total
        // is nonzero.
        ArrayList<Double> sumLineXY = new ArrayList<Double>();

        heisen = 0;
        int count = nos_px.size();
        for(int cnt=0;cnt<count-1;cnt++){
            x0 = nos_px.get(cnt).x; //　前点X
            y0 = nos_px.get(cnt).y; //　前点Y
            x1 = nos_px.get(cnt+1).x; //　後点X
            y1 = nos_px.get(cnt+1).y; //　後点Y

            fpr = Math.sqrt(Math.pow(x1 - x0, 2) + Math.pow(y1 - y0, 2));
            sumLineXY.add(fpr);
            heisen += fpr;
        }

        for(int cnt=0; cnt<sumLineXY.size(); cnt++){
            sumLineXY.set(cnt, sumLineXY.get(cnt) / heisen);
        }

        // Entry 0 stays zero so the start point never moves; entry cnt is the share for the leg
        // ending at point cnt.
        count = nos_px.size();
        for(int cnt=0;cnt<count;cnt++){
            gosa.add(new JDPointZ(0.0,0.0,0.0));
         }

        // Each axis is weighted by its own absolute change per leg. When an axis never changes,
        // for example in a chain with constant X, its closure is spread by the planar-length
        // fractions instead.
        if(!jkeisan.EQ(tmpTotalX.getValue(),0)){
            for(int cnt=1; cnt<count; cnt++){
                x0 = nos_px.get(cnt-1).x;
                fpr = Math.abs(nos_px.get(cnt).x - x0) / tmpTotalX.getValue();
                gosa.get(cnt).x = fpr * gosax;
            }
        }
        else {
            for(int cnt=1; cnt<count; cnt++){
                fpr = sumLineXY.get(cnt-1);
                gosa.get(cnt).x = fpr * gosax;
            }
        }

        if(!jkeisan.EQ(tmpTotalY.getValue(),0)){
            for(int cnt=1; cnt<count; cnt++){
                y0 = nos_px.get(cnt-1).y;
                fpr = Math.abs(nos_px.get(cnt).y - y0) / tmpTotalY.getValue();
                gosa.get(cnt).y = fpr * gosay;
            }
        }
        else {
            for(int cnt=1; cnt<count; cnt++){
                fpr = sumLineXY.get(cnt-1);
                gosa.get(cnt).y = fpr * gosay;
            }
        }

        // Z follows the same rule, so a flat chain spreads its height closure by plan length.
        if(!jkeisan.EQ(tmpTotalZ.getValue(),0)){
            for(int cnt=1; cnt<count; cnt++){
                double z0 = nos_px.get(cnt-1).z;
                fpr = Math.abs(nos_px.get(cnt).z - z0) / tmpTotalZ.getValue();
                gosa.get(cnt).z = fpr * gosaz;
            }
        }
        else {
            for(int cnt=1; cnt<count; cnt++){
                fpr = sumLineXY.get(cnt-1);
                gosa.get(cnt).z = fpr * gosaz;
            }
        }

        return gosa;

    }
}
