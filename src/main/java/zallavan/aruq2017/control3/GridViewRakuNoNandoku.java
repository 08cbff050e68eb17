/*
 * A GridViewRaku subclass with no added behavior; each of its three constructors only passes its
 * arguments to the matching superclass constructor.
 */
package zallavan.aruq2017.control3;

import android.content.Context;
import android.util.AttributeSet;

public class GridViewRakuNoNandoku extends GridViewRaku 
{

	public GridViewRakuNoNandoku(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public GridViewRakuNoNandoku(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public GridViewRakuNoNandoku(Context context) {
		super( context );
		
	}
	
}
