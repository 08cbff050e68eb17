/*
 * A TextViewCustum whose empty SetPadding hook leaves padding unchanged during construction; it
 * has no Context-only constructor.
 */
package selleNo.be.hm.base.Control;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewCustumNoPadding extends TextViewCustum
{
	public TextViewCustumNoPadding(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TextViewCustumNoPadding(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	protected void SetPadding(int ipadding)
	{
	}
}
