/*
 * Static helpers that convert a view's position into the coordinate space of an ancestor's parent
 * by summing offsets up the parent chain.
 */
package bear.Place.TraceFlicker;

import android.view.View;

public class ControlBase {


    /**
     * Includes p1's own top. Example: button top 10, row top 30 and p1 top 5 give 45. A null
     * parent or any throw returns the sum so far.
     */
    public static int GetControlYpixcel(View p1,View pHere)
    {
        int   retPoint=0;

        try
        {
            while(true)
            {
                retPoint+= pHere.getTop();
                if (pHere == p1)
                {
                    break;
                }
                pHere = (View)pHere.getParent();
                if ( pHere ==null)
                {
                    break;

                }
            }
        } catch (Throwable e)
        {

        }
        return retPoint;
    }
    /**
     * Same walk using getX, which includes translation and is truncated to int at each step.
     */
    public static  int GetControlXpixcel(View p1,View pHere)
    {
        int   retPoint=0;

        try
        {
            while(true)
            {
                retPoint+= (int)pHere.getX();
                if (pHere == p1)
                {
                    break;
                }
                pHere = (View)pHere.getParent();
                if ( pHere ==null)
                {
                    break;

                }
            }
        }catch (Throwable e)
        {

        }
        return retPoint;
    }

}
