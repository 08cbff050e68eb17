/*
 * Modeless panel whose content is the modeless_of_zukeiname layout inflated into itself; any
 * failure while inflating is caught and ignored.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.widget.RelativeLayout;

import zallavan.andaruq.R;

public class ModelessOfZukeiname extends JModelessLinkLayout {

    public ModelessOfZukeiname(Context context, RelativeLayout relative) {
        super(context, relative);

        try {
            pappPointa.getLayoutInflater().inflate(R.layout.modeless_of_zukeiname, this);

        } catch (Throwable e) {

        }
    }
}
