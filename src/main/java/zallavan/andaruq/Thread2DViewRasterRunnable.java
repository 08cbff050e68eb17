/*
 * Renders the currently selected raster layer into an off-screen bitmap and hands it to the 2D
 * view. It uses postInvalidate and a handler post, so it can run off the UI thread. Initial must
 * be called first, because it stores the view in a static holder that every instance shares and
 * that run reads from. Each pass allocates a bitmap the size of the view's basis rectangle and
 * clears it to transparent. It then draws only the layer whose index comes from the configuration,
 * passes the bitmap to the view and requests a redraw.
 */
package zallavan.andaruq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.widget.Toast;

import zallavan.aruq2017.basedata.IORasterContent;

import java.util.ArrayList;

public class Thread2DViewRasterRunnable implements Runnable{

    static jHensu m_hensu = new jHensu();

    //================================================================================================
    /**
     * 外部変数の初期化。
     */
    //================================================================================================
    public void Initial(A2DView a2dview){
        m_hensu.m_a2dview = a2dview;
    }
    //================================================================================================
    /**
     * 実際のラスタ表示処理
     */
    //================================================================================================
    @Override
    public void run(){

        // Each run gets a fresh log buffer and timing list; runX fills them while drawing, and
        // they are dropped when run returns.
        StringBuilder pLogSchB = new StringBuilder();
        ArrayList<Double> ptimeMem = new ArrayList<Double>();//リスト作成
        runX(pLogSchB,ptimeMem);

    }
    //================================================================================================
    /**
     * 実際のラスタ表示処理
     */
    //================================================================================================
    public void runX(StringBuilder pLogSchB,ArrayList<Double> ptimeMem){

        pLogSchB.setLength(0);
        //描画用データ

        try {
            Bitmap bm1 = Bitmap.createBitmap(m_hensu.m_a2dview.GetBasisProRect().Width(), m_hensu.m_a2dview.GetBasisProRect().Height(), Bitmap.Config.ARGB_4444);
            if(null == bm1){
                // A Toast has to be shown on the UI thread, so it is posted through the view's
                // handler.
                m_hensu.m_a2dview.m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_hensu.m_a2dview.pappPointa,"Bitmap1メモリ不足発生",Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }

            Canvas cvs1 = new Canvas(bm1);
            cvs1.drawColor(0, PorterDuff.Mode.CLEAR);

            //有限世界ラスタ
            IORasterContent pRaster = AppData2.GetRaster();
            // With no raster layers the method returns early: the view is given no bitmap and is
            // not invalidated.
            if(0 == pRaster.m_RasterLayerAll.size()){
                return;
            }
            Paint paint =  new Paint();
            paint.setAlpha(255);

            int nMode = AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
            // An index at or past the layer count draws nothing, but the cleared bitmap is still
            // handed to the view, which blanks the raster.
            if (pRaster.m_RasterLayerAll.size() > nMode) {
                pRaster.m_RasterLayerAll.get(nMode).DrawRasterOneModeLay(m_hensu.m_a2dview, paint, bm1, pLogSchB, ptimeMem);
            }
            m_hensu.m_a2dview.BufferMapRasSetAfter(bm1);
            m_hensu.m_a2dview.postInvalidate();

        } catch (Throwable e) {

            // Any failure, including a bitmap allocation error, is only logged, and the view is
            // then not updated.
            AppData.SCH2(e.toString());
        }
    }

    static class jHensu{
        A2DView m_a2dview = null;

        void Free(){
            synchronized (this) {
                m_a2dview = null;
            }
        }
    }
}
