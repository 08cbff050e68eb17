/*
 * Stores an arbitrary object for subclasses to read. Its own click handler does nothing, so any
 * behaviour comes from overriding onClick.
 */
package selleNo.ChildDialog;

import android.content.DialogInterface;

public class OnClickListener2 implements DialogInterface.OnClickListener {
    public Object       m_HoldObject;

    public OnClickListener2(Object po_Object)
    {
        m_HoldObject = po_Object;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
