/*
 * Draws an equilateral triangle whose centroid is the base-class point, pointing up by default or
 * down when m_isGyaku is set. Both variants compute the side from m_size, 0.8 and the mark scale.
 * The height is the square root of side squared minus half-side squared, and the apex lies two
 * thirds of that height from the centre.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;
import android.graphics.Path;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

/**
 *	基本的な^
 *
 */
public class BasicMarkDrawTriangle extends BasicMarkDraw
{
	public static final int SMALL_SIZE_TRIANGLE = 5;
	public static final int NORMAL_SIZE_TRIANGLE = 20;
	public static final int BIG_SIZE_TRIANGLE = 32;

	int m_size = SMALL_SIZE_TRIANGLE;
	/**
	 * Set by DrawControl from its per-index flag list; false keeps the upward-pointing shape.
	 */
	boolean m_isGyaku = false;

	//==========================================================================
	public BasicMarkDrawTriangle()
	{
	}

	//==========================================================================
	/**
	 * コンストラクタ
	 * 
	 * @param point			ポイント位置
	 * @param color			点の色
	 * @param markScale		マークの規模
	 */
	public BasicMarkDrawTriangle(CPoint point, int color, double markScale)
	{
		super(point, color, markScale);
	}

	//--------------------------------------------------------------------------
	@Override
	public void settingSize(int size)
	{
		m_size = size;
	}

	//--------------------------------------------------------------------------
	public void settingIsGyaku(boolean isGyaku)
	{
		m_isGyaku = isGyaku;
	}

	//--------------------------------------------------------------------------
	/**
	 * 直接描画
	 * 
	 * @param canvas		キャンバスオブジェクト
	 */
	@Override
	public void MarkDirectDraw(Canvas canvas)
	{
		if (m_isGyaku) {
			drawGyakuTriangle(canvas);
		}
		else{
			drawSeiTriangle(canvas);
		}
	}

	private void drawSeiTriangle(Canvas canvas)
	{
		// Kept as double, unlike the other marks, so the half-side and height keep their fractions
		// until the final float casts.
		double size = JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));
		double addPlus = size/2;

		// 正三角形の高さ
		double yPlus = Math.sqrt(size * size - addPlus * addPlus);
		
		// The apex sits 2/3 of the height above m_point and the base 1/3 below, which puts the
		// centroid on m_point. A side of 16 gives a half-side of 8 and a height of about 13.86, so
		// the apex is about 9.24 above and the base about 4.62 below.
		float x1 =  m_point.x                            ;	float y1 = (float)(m_point.y -  (2.0*yPlus)/3.0 );
		float x2 = (float)(m_point.x - addPlus)			;	float y2 = (float)(m_point.y + yPlus * 1.0/3.0 );
		float x3 = (float)(m_point.x + addPlus)			;	float y3 = (float)(m_point.y + yPlus * 1.0/3.0 );

		Path myPath = new Path();
		myPath.moveTo(x1, y1);
		myPath.lineTo(x2, y2);
		myPath.lineTo(x3, y3);
		myPath.close();

		canvas.drawPath(myPath, m_paint);
	}

	//--------------------------------------------------------------------------
	private void drawGyakuTriangle(Canvas canvas)
	{
		double size = JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));
		double addPlus = size/2;
		
		// 正三角形の高さ
		double yPlus = Math.sqrt(size * size - addPlus * addPlus);
		
		// Mirror of drawSeiTriangle about the horizontal line through m_point: the apex lies 2/3
		// of the height below and the base 1/3 above.
		float x1 =  m_point.x                            ;	float y1 = (float)(m_point.y +  (2.0*yPlus)/3.0 );
		float x2 = (float)(m_point.x + addPlus)			;	float y2 = (float)(m_point.y - yPlus * 1.0/3.0 );
		float x3 = (float)(m_point.x - addPlus)			;	float y3 = (float)(m_point.y - yPlus * 1.0/3.0 );

		Path myPath = new Path();
		myPath.moveTo(x1, y1);
		myPath.lineTo(x2, y2);
		myPath.lineTo(x3, y3);
		myPath.close();

		canvas.drawPath(myPath, m_paint);
	}
}
