/*
 * Draws a circle sector centred on the base-class point between the angles in m_startAngle and
 * m_sweepAngle, using whatever fill or stroke style the paint has. Constructors without angles
 * default to a 90-degree sector starting at 0, and the setters change the angles between draws.
 * The radius follows m_size, the mark scale and the resolution call.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;
import android.graphics.RectF;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

public class BasicMarkDrawOugi extends BasicMarkDraw
{

	public static final int SMALL_SIZE_OUGI = 4;
	public static final int NORMAL_SIZE_OUGI = 10;
	public static final int BIG_SIZE_OUGI = 16;

	int m_size = SMALL_SIZE_OUGI;

	/**
	 * Angles are in degrees as Canvas.drawArc reads them: 0 points along the positive x axis, and
	 * positive sweeps turn clockwise on screen.
	 */
	int m_startAngle;
	int m_sweepAngle;
	
	//==========================================================================
	public BasicMarkDrawOugi()
	{
		// The default of 0 through 90 covers the quarter between the rightward and downward
		// directions from the centre.
		m_startAngle = 0;
		m_sweepAngle = 90;
	}

	//--------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * 
	 * @param startAngle		開始角度
	 * @param sweepAngle		弧の角度
	 */
	public BasicMarkDrawOugi(int startAngle, int sweepAngle)
	{
		m_startAngle = startAngle;
		m_sweepAngle = sweepAngle;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * 
	 * @param point			ポイント位置
	 * @param color			点の色
	 * @param markScale		マークの規模
	 */
	public BasicMarkDrawOugi(CPoint point, int color, double markScale)
	{
		super(point, color, markScale);
		m_startAngle = 0;
		m_sweepAngle = 90;
	}
		
	//--------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * 
	 * @param point			ポイント位置
	 * @param color			点の色
	 * @param markScale		マークの規模
	 * @param startAngle		開始角度
	 * @param sweepAngle		弧の角度
	 */
	public BasicMarkDrawOugi(CPoint point, int color, double markScale, int startAngle, int sweepAngle)
	{
		super(point, color, markScale);
			
		m_startAngle = startAngle;
		m_sweepAngle = sweepAngle;
	}

		
	//--------------------------------------------------------------------------
	/**
	 * 開始角度の設定
	 *
	 * @param startAngle		開始角度
	 */
	public void setStartAngle(int startAngle)
	{
		m_startAngle = startAngle;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * 弧の角度の設定
	 *
	 * @param sweepAngle		弧の角度
	 */
	public void setSweepAngle(int sweepAngle)
	{
		m_sweepAngle = sweepAngle;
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
		// Unlike the cross and rectangle marks, the scaled value is used whole as the radius
		// rather than halved. NORMAL_SIZE_OUGI 10 at scale 1.0 sends (int)8.0 = 8 to the
		// resolution call.
		int radius = (int)JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));

		// Bounding square of side twice the radius centred on m_point, so the arc lies on a circle
		// around the point.
		RectF	drawRect = new RectF(m_point.x-radius, m_point.y-radius, m_point.x+radius, m_point.y+radius);
		
		// With useCenter true both arc ends are joined to the centre, so the shape is a closed
		// sector rather than a bare arc.
		canvas.drawArc(drawRect, m_startAngle, m_sweepAngle, true, m_paint);
	}
}
