/*
 * Draws a single straight stroke centred on the base-class point: vertical by default, horizontal
 * when m_isYoko is set. Before either stroke it raises the paint's stroke width to at least 3. The
 * stroke length follows the same m_size times 0.8 times mark scale rule as the other marks.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;
import android.graphics.Path;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

public class BasicMarkDrawLine extends BasicMarkDraw
{
	public static final int SMALL_SIZE_CROSS = 12;
	public static final int NORMAL_SIZE_CROSS = 20;
	public static final int BIG_SIZE_CROSS = 40;

	public static final int NORMAL_CIRCLE_IN_SIZE_TATE = 20;
	public static final int BIG_CIRCLE_IN_SIZE_TATE = 32;
	
	/**
	 * Starts at SMALL_SIZE_CROSS; the NORMAL and BIG values take effect only through settingSize.
	 */
	int m_size = SMALL_SIZE_CROSS;
	boolean m_isYoko = false;

	//==========================================================================
	public BasicMarkDrawLine()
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
	public BasicMarkDrawLine(CPoint point, int color, double markScale)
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
	public void settingIsYoko(boolean isYoko)
	{
		m_isYoko = isYoko;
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
		float habaLine = m_paint.getStrokeWidth();
		
		// 線幅は最低3
		if (habaLine < 3) {
			habaLine = 3;
		}
		
		// Writing the width back changes m_paint itself, so the raised value stays on the paint
		// after this call. For example, a width of 1 becomes 3 while 5 is kept.
		m_paint.setStrokeWidth(habaLine);
		
		if (m_isYoko) {
			drawYoko(canvas);
		}
		else{
			drawTate(canvas);
		}
	}

	//--------------------------------------------------------------------------
	private void drawTate(Canvas canvas)
	{
		// Vertical stroke whose ends lie half the scaled size above and below m_point; if the
		// resolution call returns 16, the stroke runs from y+8 to y-8.
		int size = (int)JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));
		float addPlus = (float)size/2;

		float x1 = m_point.x;
		float y1 = m_point.y + addPlus;
		float x2 = m_point.x;
		float y2 = m_point.y - addPlus;

		Path myPath = new Path();
		myPath.moveTo(x1, y1);
		myPath.lineTo(x2, y2);
		myPath.close();

		canvas.drawPath(myPath, m_paint);
	}

	//--------------------------------------------------------------------------
	private void drawYoko(Canvas canvas)
	{
		// Horizontal counterpart of drawTate, drawn from right to left along m_point.y with the
		// same half-size.
		int size = (int)JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));
		float addPlus = (float)size/2;

		float x1 = m_point.x + addPlus;
		float y1 = m_point.y;
		float x2 = m_point.x - addPlus;
		float y2 = m_point.y;

		Path myPath = new Path();
		myPath.moveTo(x1, y1);
		myPath.lineTo(x2, y2);
		myPath.close();

		canvas.drawPath(myPath, m_paint);
	}

}
