/*
 * Stores an arbitrary object for subclasses to read. Its own cancel handler does nothing, so any
 * behaviour comes from overriding onCancel.
 */
package selleNo.ChildDialog;

import android.content.DialogInterface;

public class OnCancelListener2 implements DialogInterface.OnCancelListener {
    public Object       m_HoldObject;

    public OnCancelListener2(Object po_Object)
    {
        m_HoldObject = po_Object;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        
    }
}
