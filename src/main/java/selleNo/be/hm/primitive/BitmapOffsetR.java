/*
 * Holds a working raster plus an optional cached raster tagged with the grid rectangle it was
 * built for, so a redraw can reuse the cache when the requested area matches. CacherasMakeRasBuff
 * and CacherasMakeRasBuff_Pinchi build the cache from the working raster, shifted or zoomed, and
 * record the area. GetCacheBaseRasterBuff_Exchange checks the area through isExproRasterCompare
 * and, on a match, makes the cache the working raster. Clearing the working raster also drops the
 * cache. RasSaver and RasSaverCache write either raster to a JPEG named from the local time.
 */
package selleNo.be.hm.primitive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseBitmap;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import selleNo.be.hm.base2.SYSTEMTIME;

public class BitmapOffsetR {
    protected Bitmap m_bitmap = null;
    private Bitmap m_CacheBaseRaster = null;//キャッシュ送りラスタ用データ
    /**
     * Stored by reference from the caller's argument, not copied.
     */
    private JSEDouble2 m_CacheBaseRasterArea=new JSEDouble2();//ラスタのエクスポートモードの場所を矩形の座標として置く

    public void	clearRasBuff_ApplyClose(){
        m_bitmap = null;
        m_CacheBaseRaster=null;
    }
    public Bitmap GetBitmapRasBuff() {
        if (m_bitmap == null) return null;
        return m_bitmap;
    }
    /**
     * Returns true only when both rasters exist, the stored area has nonzero X extent, and all
     * four corners equal the argument's exactly under double ==. Any throwable, such as one from a
     * null argument, yields false.
     */
    public boolean isExproRasterCompare(JSEDouble2 jsedPM4Area){//ラスタイメージテータがあり、矩形が一致したらエクスポート可能とする。
        try {
            if (m_bitmap == null || m_CacheBaseRaster == null) return false;
            // A zero-width stored area counts as no cache; for example, start X 5 and end X 5
            // returns false before the corners are compared.
            if (m_CacheBaseRasterArea.m_StartPointX - m_CacheBaseRasterArea.m_EndPointX == 0d) return false;
            if (m_CacheBaseRasterArea.m_StartPointX == jsedPM4Area.m_StartPointX && m_CacheBaseRasterArea.m_StartPointY==jsedPM4Area.m_StartPointY &&
           	    m_CacheBaseRasterArea.m_EndPointX == jsedPM4Area.m_EndPointX && m_CacheBaseRasterArea.m_EndPointY==jsedPM4Area.m_EndPointY ) {
	            return true;
            }
            return false;
        }catch(Throwable e){}
        return false;
    }


    /**
     * Each construction bumps the class-wide static m_Debug counter, which every instance shares.
     */
    public	BitmapOffsetR(){
        m_Debug++;
    }//個数をカウントする
    static int m_Debug;

    /**
     * Wipes the working raster in place and also drops the cache, so a later exchange fails
     * isExproRasterCompare instead of bringing back old pixels.
     */
    public void	BufferMap4ClearRasBuff(){
        if (m_bitmap == null) return;
        new Canvas(m_bitmap).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //それ用にキャッシュがある場合、それも消す。
        m_CacheBaseRaster=null;
    }
    /**
     * Drops only the cache and reports whether there was one; the working raster and stored area
     * stay as they are.
     */
    public boolean	clearCacheBaseRaster_LoadingRaster2024PostCall(){
        boolean blex=false;
        if(m_CacheBaseRaster!=null){
            blex=true;
            m_CacheBaseRaster=null;//キャッシュ送りのラスタ消す。
        }
        return blex;
    }
    public boolean	IsBitmapRasBuff() { return m_bitmap != null; }
    /**
     * Builds a transparent ARGB_4444 bitmap, copies it into a mutable ARGB_8888 working raster,
     * then recycles the temporary. The copy must come before recycle, and the cache is left
     * untouched.
     */
    public void	newBitmapRasBuff(int width, int height) {
        Bitmap hokan = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        hokan.getConfig();
        new Canvas(hokan).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


        m_bitmap = hokan.copy(Bitmap.Config.ARGB_8888,true);
        m_bitmap.getConfig();
        hokan.recycle();
    }
    /**
     * On a match, the working raster becomes the cached bitmap by reference. The cache field still
     * points at it, so both fields share one bitmap until one of them is reset.
     */
    public boolean GetCacheBaseRasterBuff_Exchange(JSEDouble2 araQueryGridMinMax){
        if(isExproRasterCompare(araQueryGridMinMax)==false)return false ;//キャッシュがあり、かつエリアが一致したら
        if(m_CacheBaseRaster==m_bitmap){m_Debug++;} //同一ラスターが入った確認でコンペアするが同一であることはまずなく・・・
        m_bitmap=m_CacheBaseRaster;
        return true;
    }
    /**
     * Builds the cache as a same-size ARGB_8888 raster holding the working raster moved by (sx,
     * sy). The copy is cleared first so only the shifted image remains; for example, sx=20 leaves
     * a 20-pixel transparent strip on the left and drops the right 20 columns. On failure, the
     * error goes to AppData.SCH2 and the previous cache and area stay.
     */
    public void CacherasMakeRasBuff(float sx,float sy,JSEDouble2 araQueryGridMinMax){
        try{
        if (m_bitmap==null) return;
        int width  = m_bitmap.getWidth();
        int height = m_bitmap.getHeight();
        Bitmap ras = m_bitmap.copy(Bitmap.Config.ARGB_8888,true);
        ras.getConfig();
        m_bitmap.getConfig();
        Canvas canvas = new Canvas(ras);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(m_bitmap, sx, sy,new Paint());
        m_CacheBaseRaster=ras;
        m_CacheBaseRasterArea=araQueryGridMinMax;
        }catch (Throwable e){
            AppData.SCH2( e.toString() );
        }
    }
    /**
     * Zoom counterpart of CacherasMakeRasBuff. The cache is filled by
     * drawBitmapOffsetZoomtest2RasBuff, which reads m_bitmap, so the working raster must still be
     * intact here. The cache field is assigned before drawing, and the area is recorded
     * afterwards.
     */
    public void CacherasMakeRasBuff_Pinchi(double zoom, double offsetX, double offsetY, double pivotX, double pivotY,JSEDouble2 araQueryGridMinMax){
        if(m_bitmap==null)return;
	    int width  = m_bitmap.getWidth();
	    int height = m_bitmap.getHeight();
        Bitmap ras = m_bitmap.copy(Bitmap.Config.ARGB_8888,true);
        ras.getConfig();
        m_bitmap.getConfig();
        m_CacheBaseRaster=ras;
        Canvas canvas_good = new Canvas(m_CacheBaseRaster);
        canvas_good.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBitmapOffsetZoomtest2RasBuff(canvas_good, new Paint(), zoom, offsetX, offsetY, pivotX, pivotY);
        m_CacheBaseRasterArea=araQueryGridMinMax;
    }

//生バージョン------------------------------------------------------------------------------------
    public void	drawBitmapOffsetRasBuff(Canvas canvas, Paint paint, float offsetX, float offsetY) {
        if (m_bitmap==null)return;
        if(m_bitmap.isRecycled()){m_Debug++;}
        canvas.drawBitmap(m_bitmap, offsetX, offsetY, paint);
    }
    /**
     * Uses the same pivot placement as BitmapOffset, but computed in double and cast to float at
     * the end. With zoom 1, the raster is drawn at (offsetX, offsetY) whatever the pivot.
     */
    public void	drawBitmapOffsetZoomtest2RasBuff(Canvas canvas, Paint paint,double zoom, double offsetX, double offsetY, double pivotX, double pivotY) {
	    if (m_bitmap==null)return;
	    double dw = m_bitmap.getWidth() * zoom;
	    double dh = m_bitmap.getHeight() * zoom;

	    double doffx = zoom - 1;
	    Rect rect_src=new Rect(0,0,m_bitmap.getWidth(),m_bitmap.getHeight());
	    RectF rec_dest = new RectF (0,0, (float)dw,(float)dh);//RectF(float left, float top, float right, float bottom)
	    // ピボット基準の拡大分とオフセットの拡大分を合わせてずらす
	    rec_dest.offset((float)(-(pivotX)*doffx + ( offsetX* zoom )),(float)(-(pivotY)*doffx + ( offsetY* zoom) ) );
        canvas.drawBitmap(m_bitmap,rect_src,rec_dest,paint);
    }
    /**
     * Builds the path from jbaseFile.CheckInternalSDCard plus the local time, saves the working
     * raster there as JPEG, then passes the path to jbaseFile.MediaScan2.
     */
    public void RasSaver(){//普通に保存
        jbaseBitmap.RasterSaver aru_rassai = new jbaseBitmap.RasterSaver();
        String columnPathName =jbaseFile.CheckInternalSDCard()+SYSTEMTIME.GetLocalTime().toString2()+".jpg";
        aru_rassai.PictureSaveButton(m_bitmap,columnPathName);

        jbaseFile.MediaScan2( ActAndAruqActivity.m_stcpappPointa, columnPathName );
    }
    /**
     * Works like RasSaver but writes the cache. The _che suffix keeps the two files saved at the
     * same moment from sharing a name.
     */
    public void RasSaverCache(){//キャッシュを保存
        jbaseBitmap.RasterSaver aru_rassai = new jbaseBitmap.RasterSaver();
        String columnPathName =jbaseFile.CheckInternalSDCard()+SYSTEMTIME.GetLocalTime().toString2()+"_che.jpg";
        aru_rassai.PictureSaveButton(m_CacheBaseRaster,columnPathName);

        jbaseFile.MediaScan2( ActAndAruqActivity.m_stcpappPointa, columnPathName );
    }




}
