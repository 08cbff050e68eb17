/*
 * Draws a circle part at m_point whose radius is size × BASE_MARK_SIZE × scale, converted through
 * JTerminalEnviron.GetResolutionRatioKantan.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;
import android.graphics.Paint;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

/**
 * 丸の描画
 */
public class BasicMarkDrawCircle extends BasicMarkDraw {

    int m_size = 5;

    public static final int TENMARU_SIZE_CIRCLE = 2;
    public static final int SMALL_SIZE_CIRCLE = 5;
    public static final int NORMAL_SIZE_CIRCLE = 10;
    public static final int BIG_SIZE_CIRCLE = 16;

    public BasicMarkDrawCircle(){
        super();
    }

    public BasicMarkDrawCircle( CPoint mp, int myColor,double MScale ){
       super(mp, myColor,MScale );
    }

    @Override
    public void settingSize(int anInt) {
        m_size = anInt;
    }

    @Override
    public void MarkDirectDraw(Canvas canvas) {
        // Size 10 at scale 1 gives 8; the value is truncated to int before conversion, so 8.8 is
        // passed as 8.
        double kuikuizi = (m_size * BASE_MARK_SIZE) * m_markScale;

        // Works on a copy, so forcing anti-aliasing for tiny circles leaves m_paint unchanged for
        // later draws.
        Paint psshort = new Paint(m_paint);
        if(kuikuizi <= 2.0){
            psshort.setAntiAlias(true);
        }

        float smallSize = (float) JTerminalEnviron.GetResolutionRatioKantan((int) kuikuizi);
        if (smallSize < 1) smallSize = 1; //半径は最小1
        canvas.drawCircle(m_point.x, m_point.y, smallSize, psshort);
    }
}
