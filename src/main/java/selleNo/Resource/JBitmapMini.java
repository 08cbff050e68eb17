/*
 * Decodes three resource bitmaps and draws two more in memory when constructed; the 2D view then
 * reads the public fields. The walking figure has two frames: SetWalkingCharactor advances a
 * private index, and GetGpsPossitionCharactor returns the frame at that index or the cross.
 */
package selleNo.Resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import zallavan.andaruq.R;

/**
 * Small bitmaps of the 2D view: the GPS position mark (cross or walking figure),
 * the yellow direction arrow and the small round balloon.
 */
public class JBitmapMini {

    //人型（歩行中の２コマ）
    public Bitmap[] m_NowPosChara = new Bitmap[2];
    //十字
    public Bitmap m_NowPosCross = null;
    //ナビの黄色い矢印
    public Bitmap m_yaz_yellow = null;
    //小さい丸の吹き出し
    public Bitmap m_hukidahiSmallMARU = null;

    //いま表示する人型のコマ
    private int m_walkingIndex = 0;

    public JBitmapMini(Context context) {
        try {
            m_NowPosChara[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.chara1);
            m_NowPosChara[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.chara2);
            m_yaz_yellow = BitmapFactory.decodeResource(context.getResources(), R.drawable.yaz_0213_2);
        } catch (OutOfMemoryError e) {
            // Returns at once, so the cross and the balloon also stay null, as does any frame not
            // yet decoded; GetGpsPossitionCharactor can then return null.
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);

        // On a 31×31 canvas, a red 3-pixel vertical line and horizontal line cross at pixel 15,
        // each spanning the full size.
        m_NowPosCross = Bitmap.createBitmap(31, 31, Bitmap.Config.ARGB_8888);
        Canvas cross = new Canvas(m_NowPosCross);
        paint.setColor(Color.RED);
        cross.drawLine(15, 0, 15, 31, paint);
        cross.drawLine(0, 15, 31, 15, paint);

        // On a 12×12 canvas, a white disc of radius 5 at (6,6) is outlined by the same circle in
        // black at 1 px; style and width change only after the cross is drawn, so this order must
        // stay.
        m_hukidahiSmallMARU = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        Canvas maru = new Canvas(m_hukidahiSmallMARU);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        maru.drawCircle(6, 6, 5, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        maru.drawCircle(6, 6, 5, paint);
    }

    //GPSの位置が更新されるたびに人型のコマを進める
    public void SetWalkingCharactor() {
        // Wraps at the array length: 0, 1, 0, 1…
        m_walkingIndex = (m_walkingIndex + 1) % m_NowPosChara.length;
    }

    /**
     * The position mark for the setting pm_propa_MoveTriangleEX: 0 cross, 2 walking figure.
     */
    public Bitmap GetGpsPossitionCharactor(int mode) {
        // Any other mode, 1 for example, also gets the cross.
        if (mode == 2) {
            return m_NowPosChara[m_walkingIndex];
        }
        return m_NowPosCross;
    }
}
