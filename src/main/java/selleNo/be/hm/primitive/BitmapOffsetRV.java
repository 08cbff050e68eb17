/*
 * Double-buffers a display raster. m_bitmapSS is what gets drawn, m_ThreadOfWriteRas is handed out
 * cleared by GetThreadWork_ClsBitmap, and TensoSwapExchangeBitmap swaps the two under the instance
 * lock. Four level-indexed maps of ApexFOne points are searched in index order by GetApexF_Parent
 * to find the item nearest a position. The shift and pinch builders replace the display raster
 * with a moved or zoomed copy and record the grid area that compareMinmax checks. ThreadEndWaiter
 * flags and joins the background thread, and clearRasBuff_ApplyClose calls it before dropping the
 * rasters.
 */
package selleNo.be.hm.primitive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseBitmap;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class BitmapOffsetRV {
    static int m_Debug;
    /**
     * A plain Thread plus a JBoolean cancel flag, which ThreadEndWaiter sets to true before
     * joining.
     */
    public static class Thread2 extends java.lang.Thread{
	    public		Thread2(Runnable target){super(target);}
	    public JBoolean    m_cancelFlag = new JBoolean();
    }

    protected Bitmap m_bitmapSS = null;
    private Bitmap   m_ThreadOfWriteRas = null;//キャッシュ送りラスタ用データ
    public Thread2   m_HaikeivecThread = null;
    /**
     * Set to true whenever a shift or pinch build replaces the display raster; nothing in this
     * class resets it.
     */
    public boolean  m_vtBitmap_usedAndThreadRequest = false;
    /**
     * Records the grid area behind the current display raster. It is replaced by reference in
     * SetMinMax and the builders, and reset to a fresh JSEDouble2 on clear.
     */
    private JSEDouble2  m_CacheBaseRasterArea=new JSEDouble2();//ラスタのエクスポートモードの場所を矩形の座標として置く
    public static class	HaikeivecScreenApexCache
    {
        /**
         * Keyed by string. At the default 0.75 load factor, a capacity of 6000 holds up to 4500
         * entries before rehashing. The Tenso methods can replace this map wholesale.
         */
        HashMap<String,ApexFOne> m_mtxScreenInterHaikeiVector = new HashMap<String,ApexFOne>(6000);
	    public void	        clear(){
		    m_mtxScreenInterHaikeiVector.clear();
	    }
	    /**
	     * Maps (-d,-d) and (+d,+d) through _abox to calculation coordinates, where d is
	     * GetResolutionRatioKantanF(10f), and uses their distance as the search span, so the span
	     * follows the current view. Candidates come from ApexFOne.SearchApexSelecter2024 and are
	     * sorted by distance to (x, y). The nearest one is returned, or null when there are none
	     * or on any throwable. The lock is this cache object, not the owning BitmapOffsetRV.
	     */
	    public ApexFOne	    GetApexF(double x, double y, A2DView.IntefaceGetCalZahyoCCKK _abox) {
		    synchronized (this) {
			    try {
				    //画面上の探索幅を計算座標系の距離に変える
				    double dPix = JTerminalEnviron.GetResolutionRatioKantanF(10f);
				    JDPoint _pbef = new JDPoint();
				    JDPoint _paft = new JDPoint();
				    _abox.InterfcaeGetCalZahyoCtoK(0 - dPix, 0 - dPix, _pbef);
				    _abox.InterfcaeGetCalZahyoCtoK(0 + dPix, 0 + dPix, _paft);
				    double _dk = Math.sqrt(Math.pow((_pbef.x - _paft.x), 2) + Math.pow((_pbef.y - _paft.y), 2));
				    JDPoint ps = new JDPoint(x, y);
				    ArrayList<ApexFOne> al = new ArrayList<ApexFOne>();
				    ApexFOne.SearchApexSelecter2024(m_mtxScreenInterHaikeiVector.values(), x, y, _dk, al);
				    ApexFOne val[] = al.toArray(new ApexFOne[0]);
				    java.util.Arrays.sort(val, new cmOperationBASEforZulook.SearchKyoriComparator(ps));
				    ArrayList<ApexFOne> alsel = new ArrayList<ApexFOne>();
				    Collections.addAll(alsel, val);
				    if (alsel.size() == 0) return null;

				    ApexFOne rest = alsel.get(0);
				    return rest;
			    } catch (Throwable tt) {
			    }
		    }
		    return null;    
	    }
    }

    /**
     * Four levels, all created in the constructor; the Tenso methods index them 0 to 3.
     */
    protected	HaikeivecScreenApexCache []	m_HaikeivecScreenApexCache; //レベルが存在する

    public BitmapOffsetRV    (){
	    m_HaikeivecScreenApexCache=new HaikeivecScreenApexCache[4];
	    m_HaikeivecScreenApexCache[0]=new HaikeivecScreenApexCache();
	    m_HaikeivecScreenApexCache[1]=new HaikeivecScreenApexCache();
	    m_HaikeivecScreenApexCache[2]=new HaikeivecScreenApexCache();
	    m_HaikeivecScreenApexCache[3]=new HaikeivecScreenApexCache();
	    m_Debug++;
    }//個数をカウントする

	/**
	 * Searches levels in index order and returns the first hit, so a match on level 0 wins even
	 * when level 3 has a closer item. Null and empty levels are skipped.
	 */
	public ApexFOne	    GetApexF_Parent(double x, double y,A2DView.IntefaceGetCalZahyoCCKK _abox) {
		int ileng=m_HaikeivecScreenApexCache.length;
		for(int iLeb=0;iLeb<ileng;iLeb++){
			if(m_HaikeivecScreenApexCache[iLeb]==null)continue;//生成されてないこともありうる。
			if(m_HaikeivecScreenApexCache[iLeb].m_mtxScreenInterHaikeiVector.size()==0)continue;

			ApexFOne	fone=m_HaikeivecScreenApexCache[iLeb].GetApexF(x, y,_abox);
			if(fone!=null)return fone;
		}
		return null;//無い場合もちろんある
	}

    /**
     * Clears the map objects in place. Maps installed through the Tenso methods are held by
     * reference, so the caller's own map is emptied too.
     */
    public void	clearScreenInterHaikeiVecMap(){
	    synchronized (this){
		    int ileng=m_HaikeivecScreenApexCache.length;
		    for(int iLeb=0;iLeb<ileng;iLeb++) {
			    m_HaikeivecScreenApexCache[iLeb].clear();
		    }
	    }
    }
    /**
     * ileve must be 0 to 3, or the array access throws. The map is installed by reference.
     */
    public void	TensoScreenInterHaikeiMap(int ileve,HashMap<String,ApexFOne> hasmap)	{
	    synchronized (this){
		    m_HaikeivecScreenApexCache[ileve].m_mtxScreenInterHaikeiVector=hasmap;
	    }
    }
    /**
     * The array must hold at least four maps; index i goes to level i.
     */
    public void	TensoScreenInterHaikeiMapL4(HashMap<String,ApexFOne> hasmap[])	{
	    synchronized (this){
		    m_HaikeivecScreenApexCache[0].m_mtxScreenInterHaikeiVector=hasmap[0];
		    m_HaikeivecScreenApexCache[1].m_mtxScreenInterHaikeiVector=hasmap[1];
		    m_HaikeivecScreenApexCache[2].m_mtxScreenInterHaikeiVector=hasmap[2];
		    m_HaikeivecScreenApexCache[3].m_mtxScreenInterHaikeiVector=hasmap[3];
	    }
    }

	public void         SetMinMax(JSEDouble2 _araarecta){
		m_CacheBaseRasterArea=_araarecta;
	}
	/**
	 * Returns true only when a live thread was found, flagged, joined and nulled. A non-null
	 * thread that has already ended stays in the field and gives false. Any throwable, including
	 * interruption during join, is logged and gives false.
	 */
	public boolean      ThreadEndWaiter(){//進行中のスレッドに終了を要求し、終了するまで待つ
        boolean retbo=false;
        try {
            if(m_HaikeivecThread!=null && m_HaikeivecThread.isAlive()){
                m_HaikeivecThread.m_cancelFlag.SetValue (true);
                m_HaikeivecThread.join();
                m_Debug++;
                m_HaikeivecThread=null;
                return true;
            }
        }catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
        return retbo;
    }

    /**
     * Waits for the thread to end before dropping both rasters. The display raster is nulled under
     * the same lock the draw methods take.
     */
    public void         clearRasBuff_ApplyClose(){
	    boolean blest=ThreadEndWaiter();
	    synchronized(this){m_bitmapSS=null;}
	    m_ThreadOfWriteRas=null;
    }

    public void			TestInterRupt(){   try{if(m_HaikeivecThread!=null) m_HaikeivecThread.interrupt();}catch(Throwable ee){}
    }
    /**
     * Expects newBitmapRasBuff to have run, since it wipes m_ThreadOfWriteRas under the lock
     * before returning it.
     */
    public Bitmap		GetThreadWork_ClsBitmap(){
        synchronized(this){
            new Canvas(m_ThreadOfWriteRas).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        return m_ThreadOfWriteRas;
    }
    /**
     * After the first swap, the ARGB_8888 buffer is displayed and the ARGB_4444 one becomes the
     * buffer handed out.
     */
    public void	        TensoSwapExchangeBitmap(){
        try{
            synchronized(this){
                Bitmap hokan=m_bitmapSS;
                m_bitmapSS =m_ThreadOfWriteRas;
                m_ThreadOfWriteRas=hokan;
            }
        }catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
    }
    /**
     * Compares all four corners with exact double equality and, unlike BitmapOffsetR, has no
     * zero-width check.
     */
    public boolean      compareMinmax(JSEDouble2 araQueryGridMinMax_InnerSpace){
	    return m_CacheBaseRasterArea.m_StartPointX==araQueryGridMinMax_InnerSpace.m_StartPointX
			    && m_CacheBaseRasterArea.m_StartPointY==araQueryGridMinMax_InnerSpace.m_StartPointY
			    && m_CacheBaseRasterArea.m_EndPointX==araQueryGridMinMax_InnerSpace.m_EndPointX
			    && m_CacheBaseRasterArea.m_EndPointY==araQueryGridMinMax_InnerSpace.m_EndPointY;
    }//一致するか比較

    /**
     * When blSkiaflag is true, it first waits for the thread, inside the lock. The fresh area
     * means compareMinmax afterwards matches only a query equal to a newly constructed JSEDouble2.
     */
    public void	BufferMap4ClearRasBuffTH(boolean blSkiaflag){
        if(m_bitmapSS==null)return;
        try{
            synchronized(this){
	            if(blSkiaflag){boolean blest = ThreadEndWaiter();}
	            new Canvas(m_bitmapSS).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	            m_CacheBaseRasterArea=new JSEDouble2();
            }
        }catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
    }
    public boolean	IsBitmapRasBuff() {
        if(m_bitmapSS==null)m_Debug++;
        return m_bitmapSS != null;
    }
    /**
     * The display raster starts as ARGB_4444 and the back buffer as ARGB_8888; both are the same
     * size and fully transparent.
     */
    public void	newBitmapRasBuff(int width, int height) {
        m_bitmapSS = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        new Canvas(m_bitmapSS).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        m_ThreadOfWriteRas= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(m_ThreadOfWriteRas).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Unlike BitmapOffsetR, the shifted copy replaces the display raster itself rather than
     * sitting in a separate cache. For example, sx=-30 leaves a 30-pixel transparent strip on the
     * right.
     */
    public void CacherasMakeRasBuffZVS(float sx,float sy,JSEDouble2 araQueryGridMinMax){
        try{
            if (m_bitmapSS==null) return;
            synchronized(this){
                int width  = m_bitmapSS.getWidth();
                int height = m_bitmapSS.getHeight();
                Bitmap ras = m_bitmapSS.copy(Bitmap.Config.ARGB_8888,true);
                ras.getConfig();
                m_bitmapSS.getConfig();
                Canvas canvas = new Canvas(ras);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(m_bitmapSS, sx, sy,new Paint());
                m_bitmapSS =ras;
                m_CacheBaseRasterArea=araQueryGridMinMax;
                m_vtBitmap_usedAndThreadRequest=true;
            }
        }catch (Throwable e){
            AppData.SCH2( e.toString() );
        }
    }
    /**
     * The old display raster is drawn into the cleared copy through
     * drawBitmapOffsetZoomtest2RasBuffHVP before the field is reassigned. That method takes the
     * same lock again, which Java monitors allow.
     */
    public void CacherasMakeRasBuff_PinchiZVP(double zoom, double offsetX, double offsetY, double pivotX, double pivotY,JSEDouble2 araQueryGridMinMax){
        if(m_bitmapSS==null)return;
        try{
            synchronized(this){
                int width  = m_bitmapSS.getWidth();
                int height = m_bitmapSS.getHeight();
                Bitmap ras = m_bitmapSS.copy(Bitmap.Config.ARGB_8888,true);
                ras.getConfig();
                m_bitmapSS.getConfig();
                Canvas canvas_good = new Canvas(ras);
                canvas_good.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawBitmapOffsetZoomtest2RasBuffHVP(canvas_good, new Paint(), zoom, offsetX, offsetY, pivotX, pivotY);
                m_bitmapSS=ras;
                m_CacheBaseRasterArea=araQueryGridMinMax;
                m_vtBitmap_usedAndThreadRequest=true;
            }
        }catch(Throwable ee){
            AppData.SCH2( ee.toString() );
        }
    }
    public void	drawBitmapOffsetRasBuffHVS(Canvas canvas, Paint paint, float offsetX, float offsetY) {
        if (m_bitmapSS==null)return;
        try{
            synchronized(this){
                canvas.drawBitmap(m_bitmapSS, offsetX, offsetY, paint);
            }
        }catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
    }
    /**
     * With zoom 0.5, pivot (200,100) and offset 0, the shift is (100,50), so pixel x=200 maps to
     * 200*0.5+100=200 and the pivot stays fixed.
     */
    public void	drawBitmapOffsetZoomtest2RasBuffHVP(Canvas canvas, Paint paint, double zoom, double offsetX, double offsetY, double pivotX, double pivotY) {
        if (m_bitmapSS==null)return;
        try{
            synchronized(this){
                double dw = m_bitmapSS.getWidth() * zoom;
                double dh = m_bitmapSS.getHeight() * zoom;
                double doffx = zoom - 1;
                Rect rect_src=new Rect(0,0,m_bitmapSS.getWidth(),m_bitmapSS.getHeight());
                RectF rec_dest = new RectF (0,0, (float)dw,(float)dh);//RectF(float left, float top, float right, float bottom)
                // ピボット基準の拡大分とオフセットの拡大分を合わせてずらす
                rec_dest.offset((float)(-(pivotX)*doffx + ( offsetX* zoom )),(float)(-(pivotY)*doffx + ( offsetY* zoom) ) );
                canvas.drawBitmap(m_bitmapSS,rect_src,rec_dest,paint);
            }
        }catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
    }
    public void RasSaver(){//普通に保存
        jbaseBitmap.RasterSaver aru_rassai = new jbaseBitmap.RasterSaver();
        String columnPathName =jbaseFile.CheckInternalSDCard()+SYSTEMTIME.GetLocalTime().toString2()+".jpg";
        aru_rassai.PictureSaveButton(m_bitmapSS,columnPathName);
        jbaseFile.MediaScan2( ActAndAruqActivity.m_stcpappPointa, columnPathName );
    }
    /**
     * Despite the name, this writes m_ThreadOfWriteRas, the swap buffer, using the _che suffix.
     */
    public void RasSaverCache(){//キャッシュを保存
        jbaseBitmap.RasterSaver aru_rassai = new jbaseBitmap.RasterSaver();
        String columnPathName =jbaseFile.CheckInternalSDCard()+SYSTEMTIME.GetLocalTime().toString2()+"_che.jpg";
        aru_rassai.PictureSaveButton(m_ThreadOfWriteRas,columnPathName);
        jbaseFile.MediaScan2( ActAndAruqActivity.m_stcpappPointa, columnPathName );
    }

}
