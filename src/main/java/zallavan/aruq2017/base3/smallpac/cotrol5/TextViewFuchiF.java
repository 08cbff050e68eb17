/*
 * A TextView that can draw its text with an outline. When the view carries a Boolean true tag
 * under R.id.TEXT＿FONT縁表示, onDraw first draws the text in white with a bold typeface. It then
 * restores a regular typeface and the saved colours and draws again on top, so only the margin of
 * the wider bold white glyphs stays visible around the normal text. onDraw1 builds a similar
 * effect by hand with a Paint, drawing a white 8 px stroke and then a fill. BoringLayout2 only
 * forwards its constructor arguments to BoringLayout.
 */
package zallavan.aruq2017.base3.smallpac.cotrol5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import zallavan.andaruq.R;

public class TextViewFuchiF  extends TextView
{


	/**
	 * Picks the typeface family for both the outline pass and the restored normal pass: monospace
	 * when true, the default family otherwise.
	 */
	public boolean m_MONOSPACE = true;


	// コンストラクタ
	// コントロールタグ指定コンストラクタ
	public TextViewFuchiF( Context context, AttributeSet attrs )
	{
		 super( context, attrs );
		 try
		 {
			 pappPointa = context;
		 }
		 catch(Throwable e)
		 {
		 }

		 Initter();
	}

	public TextViewFuchiF(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs ,defStyle);
		try
		{
			pappPointa = context;
		}
		catch(Throwable e)
		{
		}

		Initter();
	}

	public TextViewFuchiF(Context context)
	{
		super(context);
		try
		{
			pappPointa = context;
		}
		catch(Throwable e)
		{
		}

		Initter();
	}



	protected void Initter()
	{

		this.getTextSize();

		// Created once here and reused by every outlined draw while m_MONOSPACE is true.
		m_newTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
	}

	Context pappPointa;
	Typeface m_newTypeface = null;


	@Override
	protected void onDraw(Canvas canvas)
	{


	    // With no tag the cast yields null and the view draws plainly. A tag of any other type
	    // would throw ClassCastException here.
	    Boolean rrt1 = (Boolean)this.getTag( R.id.TEXT＿FONT縁表示 );
		if ( rrt1 != null && rrt1 )
		{
		    // キャッシュ取得
		   ColorStateList org = this.getTextColors();

		   this.setTextColor(Color.WHITE);

			// 縁取り用のフォントを設定
			if( m_MONOSPACE )
			{
				this.setTypeface(this.m_newTypeface);
			}
			else
			{
				this.setTypeface(Typeface.DEFAULT_BOLD);
			}

			// The first pass paints the bold white glyphs. The super.onDraw after this block
			// paints the regular glyphs over them.
			super.onDraw(canvas);

			if( m_MONOSPACE )
			{
				// The typeface is reset to plain MONOSPACE or DEFAULT rather than to whatever
				// typeface the view had before onDraw.
				this.setTypeface(Typeface.MONOSPACE);
			}
			else
			{
				this.setTypeface(Typeface.DEFAULT);
			}

			this.setTextColor(org);
		}

		super.onDraw(canvas);

	}





	/**
	 * Draws the text twice with one Paint: first as a white stroke 8 px wide, then filled in the
	 * current text colour over the same baseline.
	 */
	protected void onDraw1(Canvas canvas)
	{

		// 描画内容の大きさ設定。
		// XML定義の、textSizeを取得する。
		String text = this.getText().toString();
		int textColor = getCurrentTextColor();
		int textSize = (int)this.getTextSize();
		int align = this.getGravity();
		int alignType;
		// Right alignment is chosen only when every bit of Gravity.RIGHT is set; any other gravity
		// draws left-aligned.
		alignType = ((align & Gravity.RIGHT) == Gravity.RIGHT) ? 1 : 0;

		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.MONOSPACE);

		if (alignType == 0)
		{
			paint.setTextAlign(Paint.Align.LEFT);
		}
		else
		{
			paint.setTextAlign(Paint.Align.RIGHT);
		}


		paint.setStrokeWidth(8.0f);           // 線の幅
		paint.setStrokeJoin(Paint.Join.ROUND); // 角を丸くする
		paint.setStrokeCap(Paint.Cap.ROUND);   // 線の両端を丸くする

		// 枠線を描画するためにStyle.STROKEを指定する
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		android.graphics.Rect rect1 = new Rect();
		paint.getTextBounds(text, 0, text.length() , rect1);

		// The baseline centres the measured text bounds vertically. For example, a height of 100
		// with bounds top -30 and bottom 6 gives 50 + 18 - 6 = 62, so the glyphs span 32..68
		// around the centre at 50.
		int first
				= (getHeight() / 2) + (rect1.height() / 2) - (rect1.bottom);


		int xmake = 0;

		// この1行。キモ。
		canvas.drawText(text, xmake, first, paint);

		// Zero width with FILL style makes the second pass fill the glyph interiors, covering the
		// inner half of the white stroke.
		paint.setStrokeWidth(0.0f);           // 線の幅
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);

		// この1行。キモ。
		canvas.drawText(text, xmake, first, paint);


		getTextSize();
	}



	public static class BoringLayout2 extends BoringLayout
	{

		public BoringLayout2(CharSequence source, TextPaint paint,
				int outerwidth, Layout.Alignment align, float spacingmult,
				float spacingadd, BoringLayout.Metrics metrics, boolean includepad) {
			super(source, paint, outerwidth, align, spacingmult, spacingadd, metrics,
					includepad);
		}

		public BoringLayout2(CharSequence source, TextPaint paint,
				int outerwidth, Layout.Alignment align, float spacingmult,
				float spacingadd, BoringLayout.Metrics metrics, boolean includepad,
				TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
			super(source, paint, outerwidth, align, spacingmult, spacingadd, metrics,
					includepad, ellipsize, ellipsizedWidth);
		}

	}
}
