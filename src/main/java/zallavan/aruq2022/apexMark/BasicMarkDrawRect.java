/*
 * Draws a square centred on the base-class point. Its side is m_size times 0.8 times the mark
 * scale, passed through the resolution call. DrawControl sets size, paint style and colour before
 * each MarkDirectDraw call.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

public class BasicMarkDrawRect extends BasicMarkDraw
{
	public static final int SMALL_SIZE_RECT = 8;
	public static final int NORMAL_SIZE_RECT = 20;
	public static final int BIG_SIZE_RECT = 32;

	int m_size = SMALL_SIZE_RECT;

	//==========================================================================
	public BasicMarkDrawRect()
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
	public BasicMarkDrawRect(CPoint point, int color, double markScale)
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
	/**
	 * 直接描画
	 * 
	 * @param canvas		キャンバスオブジェクト
	 */
	@Override
	public void MarkDirectDraw(Canvas canvas)
	{
		// With SMALL_SIZE_RECT 8 at scale 1.0, (int)6.4 = 6 goes to the resolution call, and half
		// the result is the distance from m_point to each side.
		int size = (int)JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));
		float addPlus = (float)size/2;

		float x1 = m_point.x - addPlus;
		float y1 = m_point.y + addPlus;
		float x2 = m_point.x + addPlus;
		float y2 = m_point.y - addPlus;

		canvas.drawRect(x1, y1, x2, y2, m_paint);
	}

}
