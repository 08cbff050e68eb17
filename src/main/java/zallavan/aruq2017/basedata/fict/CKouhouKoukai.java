/*
 * Computes a total-station position by resection from two known piles and the station's
 * observations of them. It writes two estimates, one reached from each pile, into points the
 * caller supplies. The planar solution uses the included horizontal angle and the horizontal
 * distances, finding the angle at pile 1 by the law of cosines and falling back to the law of
 * sines. Elevation comes from CalcMachinePosZ, and a StringBuffer returns an error or narrow-angle
 * warning text. CheckKouhouKoukaiAccuracy then flags estimates that lie more than 0.05 from over
 * half of the others.
 */
package zallavan.aruq2017.basedata.fict;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDPointH;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

/**
 * <p><b>[ 関数名 ]</b></p>
 * 後方交会法の計算を行う
 * <p><b>[ 覚書き ]</b></p>
 * 余弦定理（失敗時は正弦定理）を用いて角度を求める
 */
public class CKouhouKoukai
{
    /**
     * 各種データを入力して結果の座標を出力します<br>
     * @param zaBs1			背面杭座標<br>
     * @param zaBs2			背面杭座標<br>
     * @param tsBs1			TSでの背面杭観測値<br>
     * @param tsBs2			TSでの背面杭観測値<br>
     * @param prismConstant	プリズム定数<br>
     * @param dzResult1		背面杭１から求めた機械点座標<br>
     * @param dzResult2		背面杭２から求めた機械点座標<br>
     * @param strErrMessage	メッセージ<br>
     * @return				計算成功失敗<br>
     */
    public static boolean CalcKouhouKoukai(JDPointH zaBs1, JDPointH zaBs2, CTSSokkyoData tsBs1, CTSSokkyoData tsBs2, double prismConstant, JDPointZ dzResult1, JDPointZ dzResult2, StringBuffer strErrMessage){
        // Both result points must exist, because they are written field by field; otherwise the
        // method returns false with an argument-error message.
        if(dzResult1 == null || dzResult2 == null){
            strErrMessage.setLength(0);
            strErrMessage.append("引数エラー");

            return false;
        }

        // 一時データ保存
        JDPointH z1 = new JDPointH();
        // Works on fresh local objects, so the swaps and the X/Y exchange below change these
        // objects rather than the caller's arguments.
        JDPointH z2 = new JDPointH();
        CTSSokkyoData t1 = new CTSSokkyoData();
        CTSSokkyoData t2 = new CTSSokkyoData();

        z1.SetPoint(zaBs1);
        z2.SetPoint(zaBs2);

        t1.Copy(tsBs1);
        t2.Copy(tsBs2);

        // Any Throwable from here on is logged and turns into false. dzResult1 is filled before
        // dzResult2 is computed, so a late failure can leave it written.
        try {
            //--- 背面杭１−背面杭２間の夾角
            double dblHoukouKaku = Math.toRadians(jkeisan.AutoKakudo(t2.GetHA() - t1.GetHA()));

            //--- 夾角が180度以上の場合
            if (dblHoukouKaku > Math.PI)
            {
                //--- 360 - 算定された角度
                dblHoukouKaku = 2 * Math.PI - dblHoukouKaku;

                //--- 角度が逆になった関係で座標も交換する
                CTSSokkyoData OkTmp = new CTSSokkyoData();
                // Swapping both the observations and the coordinates keeps each observation paired
                // with its own pile after the angle is folded back to 360 minus the angle.
                JDPointH zTmp = new JDPointH();

                //--- TS測定値の相互の入れ替え
                OkTmp.Copy(t1);
                t1.Copy(t2);
                t2.Copy(OkTmp);

                //--- 座標の相互の入れ替え
                zTmp.SetPoint(z1);
                z1.SetPoint(z2);
                z2.SetPoint(zTmp);
            }


            //--- 夾角が30度未満または150度を超える場合は警告を設定する
            if (Math.abs(dblHoukouKaku) < 0.523599 ){
                // 0.523599 and 2.61799 are 30 and 150 degrees in radians. These set a warning text
                // only, and the calculation still returns true. When neither applies, the buffer
                // keeps whatever the caller left in it.
                strErrMessage.setLength(0);
                strErrMessage.append("\u8a08\u7b97\u6210\u529f\u203b\u72ed\u89d230\u5ea6\u672a\u6e80");

            }else if (Math.abs(dblHoukouKaku) > 2.61799 ){
                strErrMessage.setLength(0);
                strErrMessage.append("\u8a08\u7b97\u6210\u529f\u203b\u72ed\u89d2150\u5ea6\u4ee5\u4e0a");
            };

            // X と Y を一時的に入れ替えて計算する
            double tmp;
            // X and Y are exchanged for both piles so the rotation below works in swapped axes.
            // Each machine point is swapped back right after it is computed, while z is never
            // touched.
            tmp = z1.x;
            z1.x = z1.y;
            z1.y = tmp;

            tmp = z2.x;
            z2.x = z2.y;
            z2.y = tmp;

            //--- 背面杭１から見た機械点の角度
            double dblAlpha = 0;

            //--- 背面杭１−背面杭２間平面距離
            double dblDai1KaimenDist = 0;

            // If the two piles share X and Y this is zero, and the divisions below give NaN or
            // infinity instead of throwing.
            dblDai1KaimenDist = Math.sqrt(Math.pow(z1.x - z2.x, 2) + Math.pow(z1.y - z2.y, 2));

            // alpha is acos((D² + d1² − d2²) / (2·d1·D)), the angle at pile 1 between the baseline
            // and the station. For example, D = d1 = d2 = 10 gives acos(100/200) = 60 degrees.
            try {
                // 余弦定理で角度を求める
                dblAlpha = Math.acos((Math.pow(dblDai1KaimenDist, 2) + Math.pow(t1.CalcHorizontalDistance(), 2) - Math.pow(t2.CalcHorizontalDistance(), 2))
                        / (2 * t1.CalcHorizontalDistance() * dblDai1KaimenDist));
                // acos は範囲外で例外ではなく NaN を返すため、正弦定理に切り替える
                if (Double.isNaN(dblAlpha)) {
                    // Math.acos returns NaN when its argument is outside [-1, 1], so the throw
                    // sends that case to the law-of-sines fallback in the catch.
                    throw new ArithmeticException();
                }

            }catch(Throwable e) {
                // 正弦定理を使う
                dblAlpha = Math.asin(t2.CalcHorizontalDistance() * Math.sin(dblHoukouKaku) / dblDai1KaimenDist);
            }

            //--- 背面杭１→背面杭２の単位ベクトル
            double dblA = (z2.x - z1.x) / dblDai1KaimenDist;          // Ｘ軸 比率
            // (A, B) is the unit vector from pile 1 toward pile 2. The station is reached by
            // rotating it by −alpha and stepping the pile-1 horizontal distance from pile 1.
            double dblB = (z2.y - z1.y) / dblDai1KaimenDist;          // Ｙ軸 比率

            // A1 = A*cos(rho) - B*sin(rho)
            // B1 = A*sin(rho) + B*cos(rho)
            double beta = dblAlpha;
            double dblA1 = (dblA * Math.cos(-beta)) - (dblB * Math.sin(-beta));
            double dblB1 = (dblA * Math.sin(-beta)) + (dblB * Math.cos(-beta));

            //--- 機械点算定
            z1.x = dblA1 * t1.CalcHorizontalDistance() + z1.x;
            z1.y = dblB1 * t1.CalcHorizontalDistance() + z1.y;

            //--- X と Y を元に戻す
            tmp = z1.x;
            z1.x = z1.y;
            z1.y = tmp;


            dzResult1.x = z1.x;
            dzResult1.y = z1.y;
            // Elevation uses pile 1's z and height with observation 1's distance and vertical
            // angle.
            dzResult1.z = CalcMachinePosZ(z1.z, z1.GetHeight(), t1.CalcHorizontalDistance(), t1.GetVA(), prismConstant);

            //--- 背面杭２から見た機械点の角度
            dblAlpha = Math.PI - (dblHoukouKaku + dblAlpha);


            //--- 背面杭２→背面杭１の単位ベクトル
            dblA = -dblA;
            // The triangle's angles sum to π, so the angle at pile 2 is π minus the included angle
            // and alpha. Reversing the vector and rotating the other way (+beta) aims at the same
            // station from the far end.
            dblB = -dblB;

            // A1 = A*cos(rho) - B*sin(rho)
            // B1 = A*sin(rho) + B*cos(rho)
            beta = dblAlpha;
            dblA1 = (dblA * Math.cos(beta)) - (dblB * Math.sin(beta));
            dblB1 = (dblA * Math.sin(beta)) + (dblB * Math.cos(beta));


            //--- 機械点算定
            z2.x = dblA1 * t2.CalcHorizontalDistance() + z2.x;
            z2.y = dblB1 * t2.CalcHorizontalDistance() + z2.y;

            //--- X と Y を元に戻す
            tmp = z2.x;
            z2.x = z2.y;
            z2.y = tmp;

            dzResult2.x = z2.x;
            dzResult2.y = z2.y;
            dzResult2.z = CalcMachinePosZ(z2.z, z2.GetHeight(), t2.CalcHorizontalDistance(), t2.GetVA(), prismConstant);

        }
        catch(Throwable e){
            // Logs the exception text, then replaces any warning with the calculation-error text.
            AppData.SCH2(e.toString()) ;
            strErrMessage.setLength(0);
            strErrMessage.append("\u8a08\u7b97\u30a8\u30e9\u30fc");

            return false;
        }

        return  true;
    }

    /**
     * Computes elevation + height − horizontal distance·tan(VA in degrees) − prism constant, then
     * passes it through jkeisan.suti_cut with 3 and 1. For example, 10 + 1.5 − 2·tan(45°) − 0 =
     * 9.5.
     */
    private static double CalcMachinePosZ(double dblTs, double tsH, double dblTsHorizontalDistance, double dblTsVa, double prismConstant){
        double dbl = 0;

        //--- 標高 + 高さ - 水平距離・tan(鉛直角) - プリズム定数
        dbl = dblTs + tsH - dblTsHorizontalDistance * Math.tan(Math.toRadians(dblTsVa)) - prismConstant;

        dbl = jkeisan.suti_cut(dbl, 3, 1);

        return dbl;
    }

    // 計算結果のうち、他の点と 0.05 を超えて離れているものが半数を超える点の番号を返す
    public static ArrayList<Integer> CheckKouhouKoukaiAccuracy(ArrayList<JDPointZ> machines){
        // 戻り値
        ArrayList<Integer> gosaOverIndexes = new ArrayList<Integer>();	// 誤差範囲外と判断した点の番号

        // With fewer than three estimates no majority can be judged, so an empty list is returned.
        if(machines.size() > 2){
            final double allowAbleDecimeters = 0.05;

            int nMeasureCount = machines.size();

            // すべての観測点をとおす
            for(int i = 0 ; i < nMeasureCount; i++){	// 確認中の観測点
                // それ以外の観測点との距離が 0.05 を超えるかを確認する
                int t = 0;	// その項目個数を数えます。
                // Counts the other estimates whose horizontal distance from estimate i exceeds
                // 0.05. Estimate i is flagged when the count exceeds n/2 with integer division.
                // With n = 3 both others must be far, and with n = 4 all three others must be.
                for(int j = 0 ; j < nMeasureCount; j++){
                    if(i!=j){	// 自分以外の点であれば
                        // Only X and Y enter the distance; z differences are ignored.
                        double dbl = Math.sqrt(Math.pow(machines.get(i).x - machines.get(j).x, 2) + Math.pow(machines.get(i).y - machines.get(j).y, 2));	// 点間距離を算出

                        // 誤差範囲外の場合
                        if(dbl > allowAbleDecimeters){
                            t = t + 1;
                        }
                    }
                }

                // その範囲外が半数を超えていたらエラーのデータと判断します。
                if(t > (nMeasureCount/2)){
                    gosaOverIndexes.add(i);
                }
            }
        }

        return gosaOverIndexes;
    }
}
