/*
 * LinearLayout that inflates the given layout into itself; the context must be an Activity, else
 * it stays empty.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class JLinearLayout2 extends LinearLayout
{
    public JLinearLayout2(Context contex, int layoutid)
    {
        super(contex);
        try{
            Activity act = (Activity)contex;

            act.getLayoutInflater().inflate(layoutid, this);

        }catch(Exception e){
        }
    }

}
