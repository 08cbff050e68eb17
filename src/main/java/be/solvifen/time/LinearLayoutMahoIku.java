/*
 * Linear layout that keeps one static main-window reference, registered through SetMainWindow and
 * returned by GetEnableMainWindow (null until set). isEnableMainWindow reports whether one has
 * been registered.
 */
package be.solvifen.time;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutMahoIku  extends LinearLayout
{
    public LinearLayoutMahoIku(Context context)
    {
        super(context);
    }

    private static LinearLayoutMahoIku m_ThisMainWindow;

    public void exec(Activity mainact)
    {

    }

    public static void SetMainWindow(LinearLayoutMahoIku mainwindow)
    {
        m_ThisMainWindow =mainwindow;
    }
    public static boolean isEnableMainWindow()
    {
        if (m_ThisMainWindow==null)
            return false;
        return true;
    }
    public static LinearLayoutMahoIku GetEnableMainWindow()
    {
        return m_ThisMainWindow;
    }
}
