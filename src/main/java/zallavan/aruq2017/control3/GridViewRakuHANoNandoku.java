/*
 * A GridViewRakuHA subclass that adds nothing: each of its three constructors only forwards to the
 * parent constructor with the same parameters.
 */
package zallavan.aruq2017.control3;

import android.content.Context;
import android.util.AttributeSet;

public class GridViewRakuHANoNandoku extends GridViewRakuHA {
	public GridViewRakuHANoNandoku(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewRakuHANoNandoku(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewRakuHANoNandoku(Context context) {
		super(context);
	}
}
