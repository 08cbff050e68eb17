/*
 * Draws the string held in m_text at the base-class point, with its text size derived like the
 * other marks from m_size, 0.8 and the mark scale. m_text starts empty, so settingText must run
 * before MarkDirectDraw for any text to appear.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

public class BasicMarkDrawText extends BasicMarkDraw
{

	public static final int SMALL_SIZE_TEXT = 10;
	public static final int NORMAL_SIZE_TEXT = 20;
	public static final int BIG_SIZE_TEXT = 30;

	String m_text = "";
	int m_size = SMALL_SIZE_TEXT;

	//==========================================================================
	public BasicMarkDrawText()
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
	public BasicMarkDrawText(CPoint point, int color, double markScale)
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
	@Override
	public void settingText(String text)
	{
		m_text = text;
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
		m_text.compareTo("");

		// Fixed amounts of 5 and 7, passed through the resolution call, shift the text origin left
		// and down from m_point. drawText treats the y value as the baseline.
		float hosei = (float)JTerminalEnviron.GetResolutionRatioKantan(5);
		float hoseiTate = (float)JTerminalEnviron.GetResolutionRatioKantan(7);

		int size = (int)JTerminalEnviron.GetResolutionRatioKantan((int)(m_size * 0.8 *m_markScale));

		// Text size is set on the shared paint and stays there after this call.
		m_paint.setTextSize(size);

		canvas.drawText(m_text, m_point.x - hosei, m_point.y + hoseiTate, m_paint);
	}
}
