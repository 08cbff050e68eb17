/*
 * Button that declines every gesture at touch-down and keeps any click listener given to it in a
 * field instead of registering it with the view.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ButtonFlk extends android.widget.Button {
    View.OnClickListener m_onclickPointa = null;
    Context m_activity;

    public ButtonFlk(Context context) {
        super(context);
        this.m_activity = context;

    }

    public ButtonFlk(Context context , AttributeSet attrs)
    {
        super(context,attrs);
        m_activity = context;
    }



    public ButtonFlk(Context context , AttributeSet attrs,int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        m_activity = context;
    }
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Super is not called, so the view never invokes this listener; only code that reads
        // m_onclickPointa can use it.
        m_onclickPointa = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN makes Android send the rest of that gesture elsewhere.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
        {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
