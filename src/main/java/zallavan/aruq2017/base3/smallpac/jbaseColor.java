/*
 * Converts between RGB and HSV. RGBtoHSV takes 0–255 channels and writes integer H, S and V into
 * the caller's array, in degrees and percent or in byte scale. ColorChange_HSVtoRGB takes floats
 * from 0 to 1 and writes 0–255 integers. Both truncate rather than round. The three static stock
 * fields are only reset to zero by RGBtoHSV and are read by neither method.
 */
package zallavan.aruq2017.base3.smallpac;

/**
 * 色の-Class。
 */
public class jbaseColor {

    public static int m_stocRed = 0;
    public static int m_stocGreen = 0;
    public static int m_stocBlue = 0;
    /**
     * RGBをHSVに変換する。
     * @param iArg_R    R(0～255)
     * @param iArg_G    G(0～255)
     * @param iArg_B    B(0～255)
     * @param out_HSV   out_HSVの配列をIntで確保しておくこと。　0=H(0～360)  1=S(0～100)[バイナリ指示の時は255)   2=V(0～100)[バイナリ指示時は255]
     * @param bByteMode  falseの場合、H=度。S,V=単純なパーセント。  ByteModeは" H=0~180" , "S,V=0~255"となる。
     */
    public static void RGBtoHSV(int iArg_R, int iArg_G, int iArg_B, int[] out_HSV, boolean bByteMode) {
        double dR = (double)iArg_R;
        double dG = (double)iArg_G;
        double dB = (double)iArg_B;

        double dMax = 0.0;
        double dMin = 0.0;

        if (dR < dG) {
            dMax = dG;
        } else {
            dMax = dR;
        }

        if (dMax < dB) {
            dMax = dB;
        }

        if (dR > dG) {
            dMin = dG;
        } else {
            dMin = dR;
        }

        if (dMin > dB) {
            dMin = dB;
        }

        ///////////////////////////////////////
		// Value算出。ここは普遍の公式で算出可。

        double dValue = 0.0;
        // Example: a channel maximum of 128 gives 50.2 percent, stored as 50.
        dValue = (dMax / 255.0) * 100.0;


        ///////////////////////////////////////







        double dSub = dMax - dMin;
        double dSubAbs = Math.abs(dSub);
        double dHue = 0.0;
        double dSaturation = 0.0;
        //0除算ガード。
        if (dSubAbs < 1E-10) {

            //最大値と最小値の差が０＝＞黒or白(R=G=B)
            dHue = 0.0;
            dSaturation = 0.0;

        } else {
            ///////////////////////////////
			//色相H


            if (Math.abs(dMax - dR) < 1E-10) {
                // The sector is chosen by which channel is the maximum. Example RGB (255,128,0):
                // the difference is 255, so hue = 128×60/255 ≈ 30.1, saturation 100 and value 100.
                // In byte mode these become 15, 255 and 255.
                dHue = 0 + ((dG - dB) * 60.0 / dSub);

            }else if (Math.abs(dMax - dG) < 1E-10) {
                dHue = 120 + ((dB - dR) * 60.0 / dSub);
            } else if (Math.abs(dMax - dB) < 1E-10) {
                dHue = 240 + ((dR - dG) * 60.0 / dSub);
            } else {
                // ゼロ
                dHue = 0.0;
            }

            //色相なので0~360に収める。
            if (360.0 < dHue) {
                // A red maximum with blue above green gives a negative hue. Example: (255,0,128)
                // gives −30.1, which becomes 329.9.
                dHue = dHue - 360.0;
            } else if (dHue < 0.0) {
                dHue = dHue + 360.0;
            }




            //////////////////////////////
			//彩度。

            dSaturation = dSub / dMax * 100.0;



            ////////////////////////////////
        }


        if( bByteMode ){
            // Byteモードの場合。
            dHue = dHue / 2.0;  // ０〜１８０
            dSaturation = dSaturation / 100.0 * 255.0;
            dValue = dValue / 100.0 * 255.0;
        }



        // 戻り値を設定。
        out_HSV[0] =(int)dHue;
        out_HSV[1] =(int)dSaturation;
        out_HSV[2] =(int)dValue;
        m_stocRed = 0;
        m_stocGreen = 0;
        m_stocBlue =0;








    }

    /**
     * HSVをRGBに変換する。
     */
    public static void ColorChange_HSVtoRGB(
            float h,
            float s,
            float v,
            int[] out_RGB) {
        // H: 0.0～1.0 →
        // S: 0.0～1.0 →　すでにRGB値っぽくなっている。
        // B: 0.0～1.0

        float _h = 0.0f;
        float r2, g2, b2;
        if (0 < s) {
            float f;
            int i;
            float p1, p2, p3;

            // Hを0.0～5.9の範囲に変換
            _h = h * 6;


            // 整数部（iは0～5に、_hの値によってなる）
            i = (int) _h;

            // 実数部
            f = _h - (float) i;

            // 内部演算用。
            p1 = (1 - s) * v;
            p2 = (1 - s * f) * v;
            p3 = (1 - s * (1 - f)) * v;

            // iで切り替え
            switch (i) {
                case 0:
                default:
                    r2 = v;
                    g2 = p3;
                    b2 = p1;
                    break;
                case 1:
                    r2 = p2;
                    g2 = v;
                    b2 = p1;
                    break;
                case 2:
                    r2 = p1;
                    g2 = v;
                    b2 = p3;
                    break;
                case 3:
                    r2 = p1;
                    g2 = p2;
                    b2 = v;
                    break;
                case 4:
                    r2 = p3;
                    g2 = p1;
                    b2 = v;
                    break;
                case 5:
                    r2 = v;
                    g2 = p1;
                    b2 = p2;
                    break;
            }
        } else {
            // 無彩色(S==0)の場合
            r2 = g2 = b2 = v;
        }

        // Truncation means v=0.5 gives 127, not 128.
        double dR = r2 * 255.0;
        double dG = g2 * 255.0;
        double dB = b2 * 255.0;

        // 戻し
        out_RGB[0] = (int)dR;
        out_RGB[1] = (int)dG;
        out_RGB[2] = (int)dB;
    }











}
