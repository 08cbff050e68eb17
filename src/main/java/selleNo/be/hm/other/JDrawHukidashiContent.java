/*
 * Groups a text string, a bitmap and an integer width and height as plain public fields.
 */
package selleNo.be.hm.other;

import android.graphics.Bitmap;

public class JDrawHukidashiContent {
    public String m_text;
    public Bitmap m_bitmap;
    public int m_width;
    public int m_height;
}
