/*
 * Draws a mark centred on the base-class point, either as two diagonal strokes or as one
 * horizontal and one vertical stroke, using the base-class paint. The choice comes from m_isJuuzi,
 * which DrawControl sets from its per-index flag list before each draw. Stroke length comes from
 * m_size, the mark scale and JTerminalEnviron.GetResolutionRatioKantan.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;
import android.graphics.Path;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

public class BasicMarkDrawCross extends BasicMarkDraw
{
	public static final int SMALL_SIZE_CROSS = 12;
	public static final int NORMAL_SIZE_CROSS = 20;
	public static final int BIG_SIZE_CROSS = 40;
	
	/**
	 * Nominal size before scaling. settingSize replaces it, and DrawControl calls that only when
	 * its size list has an entry for this object's index.
	 */
	int m_size = SMALL_SIZE_CROSS;
	boolean m_isJuuzi = false;

	//==========================================================================
	public BasicMarkDrawCross()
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
	public BasicMarkDrawCross(CPoint point, int color, double markScale)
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
	public void settingIsJuuzi(boolean isJuuzi)
	{
		m_isJuuzi = isJuuzi;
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
		if (m_isJuuzi) {
			drawJuuzi(canvas);
		}
		else{
			drawCross(canvas);
		}
	}

	//--------------------------------------------------------------------------
	private void drawCross(Canvas canvas)
	{
		// Scaled size is m_size times 0.8 times the mark scale, truncated to int before and after
		// the resolution call. For SMALL_SIZE_CROSS 12 at scale 1.0, (int)9.6 = 9 goes in, and
		// half of the returned value is how far each arm reaches from the centre.
		int size = (int)JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));
		float addPlus = (float)size / 2;

		// Points 1-2 give the stroke from lower-left to upper-right, and points 3-4 the stroke
		// from upper-left to lower-right, since screen y grows downward; the two strokes meet at
		// m_point.
		float x1 = m_point.x - addPlus;
		float y1 = m_point.y + addPlus;
		float x2 = m_point.x + addPlus;
		float y2 = m_point.y - addPlus;
		float x3 = m_point.x - addPlus;
		float y3 = m_point.y - addPlus;
		float x4 = m_point.x + addPlus;
		float y4 = m_point.y + addPlus;

		// Each stroke starts with its own moveTo, so both sit in one Path as separate contours and
		// a single drawPath renders them with the same paint.
		Path myPath = new Path();
		myPath.moveTo(x1, y1);
		myPath.lineTo(x2, y2);
		myPath.moveTo(x3, y3);
		myPath.lineTo(x4, y4);
		myPath.close();

		canvas.drawPath(myPath, m_paint);
	}

	//--------------------------------------------------------------------------
	private void drawJuuzi(Canvas canvas)
	{
		int size = (int)JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));
		float addPlus = (float)size/2;

		// Same half-size as drawCross, but the two strokes run along the horizontal and vertical
		// axes through m_point instead of the diagonals.
		float x1 = m_point.x - addPlus;
		float y1 = m_point.y;

		float x2 = m_point.x + addPlus;
		float y2 = m_point.y;
		
		float x3 = m_point.x;
		float y3 = m_point.y - addPlus;

		float x4 = m_point.x;
		float y4 = m_point.y + addPlus;

		Path myPath = new Path();
		myPath.moveTo(x1, y1);
		myPath.lineTo(x2, y2);
		
		myPath.moveTo(x3, y3);
		myPath.lineTo(x4, y4);
		myPath.close();

		canvas.drawPath(myPath, m_paint);
	}

}
