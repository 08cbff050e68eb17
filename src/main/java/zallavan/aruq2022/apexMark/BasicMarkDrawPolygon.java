/*
 * Draws a closed outline whose vertices are offsets from the base-class point, and supplies three
 * static generators of such offset lists. MarkDirectDraw walks m_jdPointList in order, passes each
 * offset through jkeisan.suti_cut and the resolution call, and joins the results into one closed
 * Path. The generators build 16-point outlines with four diagonal arms, or a 12-point outline with
 * four axis-aligned arms, scaled by their second argument. DrawControl hands each polygon object
 * its list by index through settingPolygonPoint before drawing.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;
import android.graphics.Path;

import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

public class BasicMarkDrawPolygon extends BasicMarkDraw
{
	public static final int NO_SIZE_POLYGON = -1;
	/**
	 * Vertex offsets relative to m_point. Java assignment stores the caller's array reference, so
	 * the caller's points are the ones adjusted in MarkDirectDraw.
	 */
	JDPoint[] m_jdPointList;

	//==========================================================================
	public BasicMarkDrawPolygon()
	{
		// An empty list makes MarkDirectDraw build an empty path, so nothing visible is drawn
		// until settingPolygonPoint supplies points.
		m_jdPointList = new JDPoint[0];
	}

	//==========================================================================
	/**
	 * コンストラクタ
	 * 
	 * @param point			ポイント位置
	 * @param color			点の色
	 * @param markScale		マークの規模
	 * @param jdPointList	描画点のリスト
	 */
	public BasicMarkDrawPolygon(CPoint point, int color, double markScale, JDPoint[] jdPointList)
	{
		super(point, color, markScale);
		m_jdPointList = jdPointList;
	}

	//--------------------------------------------------------------------------
	public void settingPolygonPoint(JDPoint[] jdPointList)
	{
		m_jdPointList = jdPointList;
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
		int drawMaxCnt = m_jdPointList.length;
		Path myPath = new Path();

		for (int dCnt = 0;dCnt < drawMaxCnt; dCnt++){
			JDPoint school = m_jdPointList[dCnt];
			// Each coordinate goes through jkeisan.suti_cut with bounds 0 and 1, and the result is
			// stored back into the list's own JDPoint, so drawing changes the caller's data.
			school.x = jkeisan.suti_cut( school.x ,0,1);
			school.y = jkeisan.suti_cut( school.y ,0,1);

			// Offsets are truncated to int before the resolution call, so any fractional part is
			// dropped; 0.9, for example, becomes 0.
			float addX = (float)JTerminalEnviron.GetResolutionRatioKantan((int)school.x);
			float addY = (float)JTerminalEnviron.GetResolutionRatioKantan((int)school.y);

			float dPointX = addX + m_point.x;
			float dPointY = addY + m_point.y;

			// The first vertex starts the contour and each later one adds an edge, so the order of
			// the list defines the outline.
			if (dCnt == 0){
				myPath.moveTo(dPointX, dPointY);
			}
			else{
				myPath.lineTo(dPointX, dPointY);
			}
		}

		// close adds the edge from the last vertex back to the first.
		myPath.close();

		canvas.drawPath(myPath, m_paint);
	}

	//--------------------------------------------------------------------------
	public static JDPoint[] getCrossZahyou(double startPointX, double startPointY)
	{
		// Builds a 16-vertex outline with four diagonal arms, listed clockwise on screen from the
		// left side of the upper-left arm. startPointY scales every coordinate. With plusRatio it
		// places the notch points at indices 3, 7, 11 and 15 on the axes at distance 2 *
		// startPointY * 0.8. startPointX is added to the magnitude of every other coordinate,
		// pushing the arm tips outward.
		JDPoint[] ret = new JDPoint[16];
		int rCnt; 
		double plusRatio = 0.8;
		

		for (rCnt = 0;rCnt < ret.length;rCnt++){
			ret[rCnt] = new JDPoint();
		}

		// With startPointX 0 and startPointY 1: ret[0] is (-2.4, -0.8), ret[1] is the arm tip
		// (-2.24, -2.24), ret[2] is (-0.8, -2.4) and ret[3] is the notch (0, -1.6).
		ret[0].x = (-3 - startPointX) * startPointY * plusRatio;	ret[0].y = (-1 - startPointX) * startPointY * plusRatio;
		ret[1].x = (-2.8 - startPointX) * startPointY * plusRatio;	ret[1].y = (-2.8 - startPointX) * startPointY * plusRatio;
		ret[2].x = (-1 - startPointX) * startPointY * plusRatio;	ret[2].y = (-3 - startPointX) * startPointY * plusRatio;
		ret[3].x = 0;												ret[3].y = -2 * startPointY * plusRatio;
		ret[4].x = (startPointX + 1) * startPointY * plusRatio;		ret[4].y = (-3 - startPointX) * startPointY * plusRatio;
		ret[5].x = (startPointX + 2.8) * startPointY * plusRatio;	ret[5].y = (-2.8 - startPointX) * startPointY * plusRatio;
		ret[6].x = (startPointX + 3) * startPointY * plusRatio;		ret[6].y = (-1 - startPointX) * startPointY * plusRatio;
		ret[7].x = 2 * startPointY * plusRatio;						ret[7].y = 0;

		ret[8].x = (startPointX + 3) * startPointY * plusRatio;		ret[8].y = (startPointX + 1) * startPointY * plusRatio;
		ret[9].x = (startPointX + 2.8) * startPointY * plusRatio;	ret[9].y = (startPointX + 2.8) * startPointY * plusRatio;
		ret[10].x = (startPointX + 1) * startPointY * plusRatio;	ret[10].y = (startPointX + 3) * startPointY * plusRatio;
		ret[11].x = 0;												ret[11].y = 2 * startPointY * plusRatio;
		ret[12].x = (-1 - startPointX) * startPointY * plusRatio;	ret[12].y = (startPointX + 3) * startPointY * plusRatio;
		ret[13].x = (-2.8 - startPointX) * startPointY * plusRatio;	ret[13].y = (startPointX + 2.8) * startPointY * plusRatio;
		ret[14].x = (-3 - startPointX) * startPointY * plusRatio;	ret[14].y = (startPointX + 1) * startPointY * plusRatio;
		ret[15].x = -2 * startPointY * plusRatio;					ret[15].y = 0;

		return ret;
	}
	
	//--------------------------------------------------------------------------
	public static JDPoint[] getCircleCrossZahyou(double startPointX, double startPointY)
	{
		// Same 16-vertex layout as getCrossZahyou, except the arm-tip points at indices 1, 5, 9
		// and 13 use 2.2 instead of 2.8. Each tip therefore sits nearer the centre; with
		// startPointX 0 and startPointY 1, ret[1] is (-1.76, -1.76).
		JDPoint[]	ret = new JDPoint[16];
		int		rCnt; 
		double	plusRatio = 0.8;
		
		for (rCnt = 0;rCnt < ret.length;rCnt++){
			ret[rCnt] = new JDPoint();
		}
		
		ret[0].x = (-3 - startPointX) * startPointY * plusRatio;	ret[0].y = (-1 - startPointX) * startPointY * plusRatio;
		ret[1].x = (-2.2 - startPointX) * startPointY * plusRatio;	ret[1].y = (-2.2 - startPointX) * startPointY * plusRatio;
		ret[2].x = (-1 - startPointX) * startPointY * plusRatio;	ret[2].y = (-3 - startPointX) * startPointY * plusRatio;
		ret[3].x = 0;												ret[3].y = -2 * startPointY * plusRatio;
		ret[4].x = (startPointX + 1) * startPointY * plusRatio;		ret[4].y = (-3 - startPointX) * startPointY * plusRatio;
		ret[5].x = (startPointX + 2.2) * startPointY * plusRatio;	ret[5].y = (-2.2 - startPointX) * startPointY * plusRatio;
		ret[6].x = (startPointX + 3) * startPointY * plusRatio;		ret[6].y = (-1 - startPointX) * startPointY * plusRatio;
		ret[7].x = 2 * startPointY * plusRatio;						ret[7].y = 0;

		ret[8].x = (startPointX + 3) * startPointY * plusRatio;		ret[8].y = (startPointX + 1) * startPointY * plusRatio;
		ret[9].x = (startPointX + 2.2) * startPointY * plusRatio;	ret[9].y = (startPointX + 2.2) * startPointY * plusRatio;
		ret[10].x = (startPointX + 1) * startPointY * plusRatio;	ret[10].y = (startPointX + 3) * startPointY * plusRatio;
		ret[11].x = 0;												ret[11].y = 2 * startPointY * plusRatio;
		ret[12].x = (-1 - startPointX) * startPointY * plusRatio;	ret[12].y = (startPointX + 3) * startPointY * plusRatio;
		ret[13].x = (-2.2 - startPointX) * startPointY * plusRatio;	ret[13].y = (startPointX + 2.2) * startPointY * plusRatio;
		ret[14].x = (-3 - startPointX) * startPointY * plusRatio;	ret[14].y = (startPointX + 1) * startPointY * plusRatio;
		ret[15].x = -2 * startPointY * plusRatio;					ret[15].y = 0;

		return ret;
	}
	
	//--------------------------------------------------------------------------
	public static JDPoint[] getJuuziZahyou(double startPointX, double startPointY)
	{
		// Builds a 12-vertex outline of four arms along the axes, listed arm by arm starting from
		// the outer end of the downward arm's right edge.
		JDPoint[]	ret = new JDPoint[12];
		int		rCnt; 
		double	plusRatio = 0.8;
		
		for (rCnt = 0;rCnt < ret.length;rCnt++){
			ret[rCnt] = new JDPoint();
		}

		// 腕の先端までの追加分
		double extend = 1 + startPointX;
		// Arm half-width is 1.9 * startPointY * 0.8 and does not depend on startPointX.
		double inner = 1.9 * startPointY * plusRatio;
		double innerMinus = -1.9 * startPointY * plusRatio;
		// Arm tips reach (4 + extend) = (5 + startPointX) units times startPointY * 0.8. With
		// startPointX 0 and startPointY 1, the half-width is 1.52 and the tip distance is 4.0.
		double outer = (4 + extend) * startPointY * plusRatio;
		double outerMinus = (-4 - extend) * startPointY * plusRatio;
		
		ret[0].x = inner;			ret[0].y = outer;
		ret[1].x = inner;			ret[1].y = inner;
		ret[2].x = outer;			ret[2].y = inner;
		ret[3].x = outer;			ret[3].y = innerMinus;
		ret[4].x = inner;			ret[4].y = innerMinus;
		ret[5].x = inner;			ret[5].y = outerMinus;

		ret[6].x = innerMinus;		ret[6].y = outerMinus;
		ret[7].x = innerMinus;		ret[7].y = innerMinus;
		ret[8].x = outerMinus;		ret[8].y = innerMinus;
		ret[9].x = outerMinus;		ret[9].y = inner;
		ret[10].x = innerMinus;		ret[10].y = inner;
		ret[11].x = innerMinus;		ret[11].y = outer;
		

		return ret;
	}
}
