/*
 * Subclass of LinearLayoutSlider that adds no behaviour. Each constructor passes its arguments
 * straight to the matching parent constructor, so touch handling is identical.
 */
package zallavan.aruq2017.control3;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutSliderNonNandoku extends LinearLayoutSlider  {

	public LinearLayoutSliderNonNandoku(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutSliderNonNandoku(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LinearLayoutSliderNonNandoku(Context context) {
		super(context);
	}

}
