/*
 * A TextView that normalises itself in every constructor. It rewrites its pixel text size in dp,
 * scales fonts by the first ratio from GetResolutionRatio, and applies padding derived from 13
 * through the SetPadding hook, which subclasses may override.
 */
package selleNo.be.hm.base.Control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

public class TextViewCustum extends TextView {
	Context m_context;

	public TextViewCustum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Initter(context);
	}
	public TextViewCustum(Context context, AttributeSet attrs) {
		super(context, attrs);
		Initter(context);
	}
	public TextViewCustum(Context context) {
		super(context);

		Initter(context);
	}
	protected void Initter(Context context){
		m_context=context;
		JDouble sinx=new JDouble();
		JDouble cosx=new JDouble();
		JTerminalEnviron.GetResolutionRatio(sinx, cosx);
		// getTextSize returns pixels, so it is converted to dp and re-applied in dip units before
		// the ratio scaling below.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP,JTerminalEnviron.PixcelToDpF(getTextSize()));
		jbase.GetAllViewsOfResizeingFontsize(this,(float)sinx.getValue());
		int ipadding=(int)JTerminalEnviron.GetResolutionRatioKantan(13);
		// Runs inside the constructor, so an override executes before the subclass's own fields
		// are initialised.
		SetPadding(ipadding);
	}
	// このクラスを派生して再実装する場合ここが重要になります
	// TextViewCustumNoPaddingで実装していますのでご参考まで...
	protected void SetPadding(int ipadding){
		setPadding(ipadding,ipadding,ipadding,ipadding);
	}
}
