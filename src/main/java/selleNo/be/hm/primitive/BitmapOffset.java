/*
 * Keeps one optional ARGB_4444 bitmap that starts fully transparent. It can be wiped, dropped, or
 * drawn onto a caller's canvas, either at a plain offset or scaled about a pivot. A static variant
 * applies the same zoom placement to any bitmap passed in. Every draw and clear method returns
 * early when there is no bitmap.
 */
package selleNo.be.hm.primitive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapOffset {
    private Bitmap m_bitmap=null;

    public void clear() { m_bitmap = null; }
    public boolean IsBitmap() { return m_bitmap != null; }
    public void newBitmap(int width, int height) {
        m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Bitmap.Config hogeConf = m_bitmap.getConfig();  //getConfig()がvalueを持っているがifのテストがない
        Canvas canvas = new Canvas(m_bitmap);
        // CLEAR mode sets every pixel to fully transparent, so the new bitmap starts empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void BufferMap4Clear(){

        if (m_bitmap == null) return;

        new Canvas(m_bitmap).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public Bitmap GetBitmap(){return m_bitmap;}

    public void drawBitmapOffset(Canvas canvas, Paint paint, float offsetX, float offsetY) {
        if (m_bitmap==null)return;

        canvas.drawBitmap(m_bitmap, offsetX, offsetY, paint);
    }
    public void drawBitmapOffsetZoomtest2(Canvas canvas, Paint paint
            , float zoom, float offsetX, float offsetY, float pivotX, float pivotY) {
        if (m_bitmap==null)return;

        float dw = m_bitmap.getWidth() * zoom;
        float dh = m_bitmap.getHeight() * zoom;

        // The destination is the bitmap scaled by zoom and then shifted so the pivot stays put
        // while the offset is scaled too. For example, zoom 2, pivot (100,50) and offset (10,0)
        // give a shift of (-80,-50), so bitmap pixel x=100 lands at 120.
        float doffx = zoom - 1;

        Rect rect_src=new Rect(0,0,m_bitmap.getWidth(),m_bitmap.getHeight());
        RectF  rec_dest = new RectF (0,0, dw,dh);//RectF(float left, float top, float right, float bottom)
        // ピボット基準の拡大分とオフセットの拡大分を合わせてずらす
        rec_dest.offset(-(pivotX)*doffx + ( offsetX* zoom ),-(pivotY)*doffx + ( offsetY* zoom) );

        canvas.drawBitmap(m_bitmap,rect_src,rec_dest,paint);
    }
    /**
     * Uses the same placement as drawBitmapOffsetZoomtest2 for a bitmap the caller supplies, so it
     * needs no instance. With zoom 1, doffx is 0 and the call reduces to a plain draw at the
     * offset.
     */
    public static void drawBitmapOffsetZoomIndividual(Canvas canvas, Bitmap bitmap, Paint paint
            , float zoom, float offsetX, float offsetY, float pivotX, float pivotY) {

        if(bitmap==null)return;

        float dw = bitmap.getWidth() * zoom;
        float dh = bitmap.getHeight() * zoom;

        float doffx = zoom - 1;

        Rect rect_src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        RectF  rec_dest = new RectF (0,0, dw,dh);//RectF(float left, float top, float right, float bottom)
        // ピボット基準の拡大分とオフセットの拡大分を合わせてずらす
        rec_dest.offset(-(pivotX)*doffx + ( offsetX* zoom ),-(pivotY)*doffx + ( offsetY* zoom) );

        canvas.drawBitmap(bitmap,rect_src,rec_dest,paint);

    }


}
