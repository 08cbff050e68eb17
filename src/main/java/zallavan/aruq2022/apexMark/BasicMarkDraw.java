/*
 * Base for one drawable part of a mark, holding the paint, color, position and scale that
 * subclasses such as BasicMarkDrawCircle draw with. setInitSetting resets the paint to a 1-unit
 * stroke without anti-aliasing in the given color, so paint changes made with setPaintFill,
 * setPaintKuiFill, setAntiAlia or setPaintStrokeHaba last only if they come after it. settingSize,
 * settingText and both MarkDirectDraw methods do nothing here; a subclass overrides the ones it
 * needs.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

public class BasicMarkDraw {
    /**
     * Factor applied to a part's size before scaling; BasicMarkDrawCircle multiplies it in, so
     * size 10 becomes 8 at scale 1.
     */
    public static final double BASE_MARK_SIZE = 0.8;
    Paint m_paint = new Paint();
    int m_color = 0;
    CPoint m_point = new CPoint();
    double m_markScale = 1.0;

    public BasicMarkDraw(){

    }

    public BasicMarkDraw(CPoint point,int color,  double Markscale){
       setInitSetting(point,  color,Markscale);
    }

    public void setInitSetting(CPoint point, int color, double Markscale){
        m_color = color;

        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setAntiAlias(false);
        m_paint.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(1));


        m_paint.setColor(color);

        m_point = point;
        m_markScale = Markscale;

    }

    public void setPaintStroke(){
        m_paint.setStyle(Paint.Style.STROKE);
    }

    public void setPaintFill(){
        m_paint.setStyle(Paint.Style.FILL);
    }
    /**
     * 最小の色成分を基準に色を寄せた塗りつぶし
     * @param downRate 暗くするときの倍率
     * @param areaThresh 最小の色成分を寄せる値
     * @param alphaRate アルファ値
     */
    public void setPaintKuiFill(double downRate, int areaThresh, int alphaRate){
        // Example with color (200, 100, 50): areaThresh 80 finds blue smallest, kuiLack = 30,
        // giving (230, 130, 80). With areaThresh 40, kuiLack = -10, so each channel is multiplied
        // by downRate instead, and 0.5 gives (100, 50, 25). Ties go to red, then green.
        int red = Color.red(m_color);
        int green = Color.green(m_color);
        int blue = Color.blue(m_color);
        int kuiLack = 0;
        //三色のうち一番小さい色に関して、areaThreshとの差を求める
        if((red <= green) && (red <= blue)) {
            //赤が一番小さい
            kuiLack = areaThresh - red;
        }else if(green <= blue){
            //緑が一番小さい
            kuiLack = areaThresh - green;
        }else{
            //青が一番小さい
            kuiLack = areaThresh - blue;
        }

        int redAfter = 0;
        int greenAfter = 0;
        int blueAfter = 0;

        if(kuiLack < 0){
            //最小の色が閾値を超えるときは暗色への変換
            redAfter = (int)(red * downRate);
            greenAfter = (int)(green * downRate);
            blueAfter = (int)(blue * downRate);
        }else{
            //差の分だけ寄せた色
            redAfter = red + kuiLack;
            greenAfter = green + kuiLack;
            blueAfter = blue + kuiLack;
        }

        // Only the upper bound is clamped; lifting by kuiLack can pass 255, for example 240 + 30.
        if(redAfter > 255)redAfter = 255;
        if(greenAfter > 255)greenAfter = 255;
        if(blueAfter > 255)blueAfter = 255;

        // Alpha comes straight from alphaRate, and the style is switched to fill.
        m_paint.setColor(Color.argb(alphaRate, redAfter, greenAfter, blueAfter));
        m_paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes the RGB of initColor rather than m_color and leaves m_color unchanged, so a later
     * setPaintKuiFill still starts from m_color.
     */
    public void setColor(int initColor, int newAlpha){
        int red = Color.red(initColor);
        int green = Color.green(initColor);
        int blue = Color.blue(initColor);
        this.m_paint.setColor(Color.argb(newAlpha, red, green, blue));
    }

    public void setAntiAlia(boolean bl){
        m_paint.setAntiAlias(bl);
    }

    public void setPaintStrokeHaba(int haba){
        m_paint.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(haba));
    }

    public void settingSize(int size){

    }

    public void settingText(String word){

    }

    public void MarkDirectDraw(Canvas canvas){

    }

    public void MarkDirectDraw(Canvas canvas, int anInt){

    }
}
