/*
 * Keeps one raster image's file name and world placement, saves them in a versioned binary form,
 * decodes the image on demand and paints it scaled onto a display bitmap. Drawing follows a fixed
 * order. Make2024Load fills m_Raster through InterLoadRasterEX. MakeRasterSC renders that raster
 * into a view-sized cache and records the view area it was made for. DrawRasterOneMode2SC copies
 * the cache only while isExproRasterCompare finds that area unchanged, whereas
 * DrawRasterAllMapDisp paints m_Raster directly each time. The instance monitor guards the bitmap
 * and cache fields, and decoding is serialized across all instances by one shared static lock.
 */
package zallavan.aruq2017.basedata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

///////////////////////////////
// Base_Raster_ONE
//
public class RasterOneTest implements Serializable {
	/**
	 * Static and shared by every instance, so InterLoadRasterEX lets only one raster load run at a
	 * time across the whole class.
	 */
	static String m_sync_rasLoadAPILock = "m_Sync_RasLoadAPILock";
	static int m_Debug = 0;
	private static final long serialVersionUID = 1L;
	/**
	 * Written first by WriteSVTh; ReadSVTh rejects any stream whose leading byte is greater than
	 * this value.
	 */
	public static final transient byte m_version = 1;
	
	/**
	 * Decoded raster filled by Make2024Load; it is not part of the WriteSVTh output and must be
	 * loaded again after a read.
	 */
	public transient Bitmap m_Raster = null;
	/**
	 * Raster pre-rendered at view size by MakeRasterSC; it is usable only for the area held in
	 * m_SC_cacheSizeArea.
	 */
	public transient Bitmap m_CacheRasterSC = null;

	public transient boolean m_deleteflag2 = false;
	
	// ラスター専用のキャッシュ
	// 表示枠の表示範囲
	JSEDouble2 m_SC_cacheSizeArea = new JSEDouble2();

	// .rasファイルより変倍せずにそのまま画面描画する時の左上、画像幅
	public JDPoint m_BmpZahyo_Center = null;		// .rasファイルのLeftTopの座標を拡張ラスCの座標で保持する
	/**
	 * World extent of the raster. When drawing, its (EndX, StartY) corner maps to the on-screen
	 * top-left and its (StartX, EndY) corner to the bottom-right.
	 */
	public JSEDouble2 m_sizeRect = null; // .rasファイルの大きさを座標の距離割合にセットして保持
	public String m_Rastername = "";

	
	/**
	 * Drops the references without recycling the bitmaps. m_SC_cacheSizeArea is left as it is, but
	 * with m_CacheRasterSC null, isExproRasterCompare still reports no usable cache.
	 */
	public void clear() {
		synchronized (this) {
			m_Raster = null;
			m_CacheRasterSC = null;

			// .rasファイルより変倍せずにそのまま画面描画する時の左上、画像幅
			m_BmpZahyo_Center = null;		// .rasファイルのLeftTopの座標を拡張ラスCの座標で保持する
			m_sizeRect = null; 			// .rasファイルの大きさを座標の距離割合にセットして保持
			m_Rastername	= "";
	
			// 削除フラグを一時的に持つメモリデータ　削除するものを確定して実削除するときに使う
			m_deleteflag2 = false;

			// This only asks the runtime to collect, so the dropped bitmaps may not be freed right
			// away.
			System.gc();
		}
	}
	
	/**
	 * Layout is a version byte and the raster name, then for the point and for the extent a 0/1
	 * presence byte, with the object following only when the byte is 1. ReadSVTh reads the same
	 * order. Any failure is logged and replaced by a generic exception, so callers do not see the
	 * original type.
	 */
	public void WriteSVTh(DataOutputStream o) throws Exception {
		synchronized (this) {
			try {
				o.writeByte(m_version);

				StringSV.WriteSVDirectTh(m_Rastername, o);
	
				if (m_BmpZahyo_Center == null) {
					o.writeByte(0);
				} else {
					o.writeByte(1);
					m_BmpZahyo_Center.WriteSVTh(o);
				}

				if (m_sizeRect == null) {
					o.writeByte(0);
				} else {
					o.writeByte(1);
					m_sizeRect.WriteSVTh(o);
				}
	
			} catch (Throwable ex) {
				AppData.SCH2(ex.toString());
				Exception e2 = new Exception("RasterOneTest write error");
				throw e2;
			}
		}
	}

	/**
	 * Mirrors WriteSVTh. The two optional fields are reset to null first, so a presence byte other
	 * than 1 leaves them absent. The bitmaps and m_SC_cacheSizeArea are not touched by the read.
	 */
	public void ReadSVTh(DataInputStream o) throws Exception {
		synchronized (this) {
			try {
				int i;
				byte b = o.readByte();
				if (b > m_version) {
					String s = String.format("RasterOneTest VersionError(%d)", b);
					Exception e = new Exception(s);
					throw e;
				}
				
				m_Rastername =  StringSV.ReadSVDirectTh(o);
				m_BmpZahyo_Center = null;
				i = o.readByte();
				if ( i == 1 ) {
					m_BmpZahyo_Center = new JDPoint();
					m_BmpZahyo_Center.ReadSVTh(o);
				}

				m_sizeRect = null;
				i = o.readByte();
				if ( i == 1 ) {
					m_sizeRect = new JSEDouble2();
					m_sizeRect.ReadSVTh(o);
				}

			} catch (Throwable ex) {
				AppData.SCH2(ex.toString());
				Exception e2 = new Exception("RasterOneTest read error");
				throw e2;
			}
		}
	}
	
	/**
	 * Recycles both the full raster and the screen cache. Each field is set to null only in the
	 * branch that recycles it; once m_Raster is null, a later Make2024Load decodes the file again.
	 */
	public void RecycleBitmap() {
		synchronized (this) {
			if (m_Raster != null) {
				if (m_Raster.isRecycled() == false) {
					m_Raster.recycle();
					m_Raster = null;
				}
			}
			if (m_CacheRasterSC != null) {
				if (m_CacheRasterSC.isRecycled() == false) {
					m_CacheRasterSC.recycle();
					m_CacheRasterSC = null;
				}
			}
		}
		m_Debug++;
	}

	/**
	 * Drops only the screen cache and keeps m_Raster. The next MakeRasterSC then rebuilds the
	 * cache, because isExproRasterCompare fails on the null bitmap.
	 */
	public void RasterOneTest_CacheRasterSC_RecycleBitmap() {
		synchronized (this) {
			if (m_CacheRasterSC != null) {
				if (m_CacheRasterSC.isRecycled() == false) {
					m_CacheRasterSC.recycle();
					m_CacheRasterSC = null;
				}
			}
		}
		m_Debug++;
	}
	
	////////////////////////////////////////
	//  下位のラスターを呼び出す
	///////////////////////////////////////
	// フルパス、中間にファイルをつける
	public Bitmap InterLoadRasterEX( String datakanripath, String fillname, StringBuilder dbgparam) {
		// Each call builds a fresh loader and decodes under the class-wide lock. Any failure is
		// logged and yields null rather than an exception.
		m_Debug++;
		synchronized (m_sync_rasLoadAPILock) {
			try {

				RasterOneLoaderBitmap insLoad = new RasterOneLoaderBitmap();

				// .rasファイルをLoad
				Bitmap bmp1 = insLoad.InterLoadRasterEX_(datakanripath, fillname, dbgparam);

				return bmp1;

			} catch (Throwable ex) {
				AppData.SCH2(ex.toString());
				return null;
			}
		}
	}

	// 変倍上映できるように.rasファイルを上映用にDecode（RAMに展開）する
	public boolean Make2024Load(String datakanripath, StringBuilder dbgparam) {
		// dbgparam is emptied first so that it holds only messages from this attempt. A raster
		// already in memory returns true at once, so reloading needs RecycleBitmap or clear first.
		dbgparam.setLength(0);
		try {

			Bitmap bmp1 = null;

			// 既に展開済みならそのまま使う
			if (m_Raster != null) {
				return true;
			}
			// .rasファイルをLoad
			bmp1 = InterLoadRasterEX( datakanripath, m_Rastername, dbgparam);
			if (bmp1 == null) {
				return false;
			}

			// 初期値は.rasファイルより変倍せずにそのまま描画
			synchronized (this) {
				// A newly installed raster invalidates any cache drawn from an earlier bitmap.
				m_Raster = bmp1;
				m_CacheRasterSC = null;
			}

			return true;
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
			return false;
		}
	}


	//================================
	// 拡張型の.rasファイルをそのまま変倍せずに描画
	public boolean DrawRasterAllMapDisp(A2DView.IntefaceGetCalZahyoCCKK calksc,
										Paint paint, Bitmap dispBmp) {
		// Draws the whole raster stretched into the rectangle its world extent maps to, over a
		// white fill. Example: a 1000x500 bitmap whose corners map to (100,50) and (600,300) is
		// drawn at half size into a 500x250 area. A missing raster returns false, and a null
		// m_sizeRect or any other failure lands in the catch and also returns false.
		try {
			Bitmap rasterBmp = m_Raster;
			if (rasterBmp == null) {
				return false;
			}
			
			Canvas cv2 = new Canvas(dispBmp);
			Rect rectSrc = new Rect();
			Rect rectDist = new Rect();

			CPoint topLeft = new CPoint();
			CPoint bottomRight = new CPoint();

			JSEDouble2 locationEx = m_sizeRect;
			calksc.InterfcaeGetCalZahyoKtoC(locationEx.m_EndPointX, locationEx.m_StartPointY, topLeft);
			calksc.InterfcaeGetCalZahyoKtoC(locationEx.m_StartPointX, locationEx.m_EndPointY, bottomRight);

			int rasw = rasterBmp.getWidth();
			int rash = rasterBmp.getHeight();

			rectSrc.top = 0;
			rectSrc.left = 0;
			rectSrc.right = rasw;
			rectSrc.bottom = rash;

			rectDist.left = (int) topLeft.x;
			rectDist.top = (int) topLeft.y;
			rectDist.right = (int) bottomRight.x;
			rectDist.bottom = (int) bottomRight.y;

			// 変倍の表示倍率
			Matrix matrix = new Matrix();
			float lowF = (float) ((double) rectDist.width() / (double) rectSrc.width());
			lowF = (float) ((double) rectDist.height() / (double) rectSrc.height());

			Paint paint2 = new Paint();
			paint2.setColor(Color.WHITE);
			paint2.setStyle(Paint.Style.FILL);
			RectF rectF1 = new RectF(rectDist.left, rectDist.top, rectDist.right, rectDist.bottom );

			double b1 = SYSTEMTIME.GetLocalTimeF();
			cv2.drawRect(rectF1, paint2);
			cv2.drawBitmap(rasterBmp, rectSrc, rectDist, paint);
			double b2 = SYSTEMTIME.GetLocalTimeF() - b1;
			return true;

		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
			return false;
		}
	}


	//================================
	// 標準作図用2用　画面サイズでキャッシュされたラスターデータを呼び出す
	//  全図表示時のラスター呼び出し
	//   キャッシュを作製するとき、セットするとき
	public boolean DrawRasterOneMode2SC(A2DView.IntefaceGetCalZahyoCCKK calksc, Paint paint, Bitmap dispBmp) {
		// Copies the cache at the origin only when isExproRasterCompare confirms it was built for
		// the current view area. Otherwise the method returns false and the caller must run
		// MakeRasterSC first.
		Canvas canvas2 = new Canvas(dispBmp);
		boolean kekka = false;

		try {
			synchronized (this) {
		
				// 表示領域
				JSEDouble2 moto2KR = calksc.InterfcaeGetBasisProRectKokyozahyo();
				if (moto2KR == null) {
					return false;
				}

				boolean rto = isExproRasterCompare(moto2KR); 
				if ( rto == false) {
					return false;
				} 
				
				if ( m_CacheRasterSC != null) {
					canvas2.drawBitmap(m_CacheRasterSC, 0, 0, paint);
					kekka = true;
				} 
			}
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		return kekka;
	}

	// キャッシュ拡張ラスが表示範囲にあってるか？
	public boolean isExproRasterCompare( JSEDouble2 moto2KR  ) {
		// キャッシュラスターの生成範囲と同じかどうか調べる
		synchronized (this) {
			try {
				if (m_SC_cacheSizeArea == null) {
					return false;
				}

				// 表示領域　横幅がゼロ
				if ((m_SC_cacheSizeArea.m_StartPointX - m_SC_cacheSizeArea.m_EndPointX) == 0) {
					// Equal start and end X mark an area for which no cache has been built.
					return false;
				}

				// 現行の表示領域が変化しているか否か
				if (m_SC_cacheSizeArea.m_StartPointX != moto2KR.m_StartPointX ||         // 表示領域が変化している
						m_SC_cacheSizeArea.m_StartPointY != moto2KR.m_StartPointY ||
						m_SC_cacheSizeArea.m_EndPointX != moto2KR.m_EndPointX ||
						m_SC_cacheSizeArea.m_EndPointY != moto2KR.m_EndPointY ) { // 表示領域が変化している
					// Exact double equality on all four corners is required, so any change to the
					// view area makes the cache stale.
					return false;
				}
				
				// キャッシュビットマップが存在するか否か
				if (m_CacheRasterSC == null) {
					return false;
				}

				return true;

			} catch (Throwable e) {
				return false;
			}
		}
	}

	// .ras拡張ラスター -> 画面サイズラスター
	public boolean MakeRasterSC( A2DView.IntefaceGetCalZahyoCCKK calksc, StringBuilder dbgparam) {
		
		// The rebuild is skipped when the current cache already matches the view. Otherwise a new
		// bitmap the size of the view, for example 800x600 for an 800x600 view, is cleared to
		// transparent and the raster is drawn into it.
		dbgparam.setLength(0);
		try {

			// 拡張型 .rasラスターキャッシュ
			if (m_Raster == null) {
				return false;
			}

			// ここで作ろうとするラスターキャッシュ領域
			JSEDouble2 moto2KR = calksc.InterfcaeGetBasisProRectKokyozahyo();
			if (moto2KR == null) {
				return false;
			}
	
			// 現行のラスターキャッシュ領域と同じか調べる
			boolean rto = isExproRasterCompare(moto2KR ); 
			if ( rto == true) {
				return true;
			}

			// 画面サイズのラスターキャッシュを作る
			CRect wn0 = calksc.InterfcaeGetBasisProRect();

			Bitmap newBmp = Bitmap.createBitmap(
					(int) (wn0.Width()),
					(int) (wn0.Height()),
					Bitmap.Config.ARGB_4444);

			Canvas cv2 = new Canvas(newBmp);	// 透明でクリアしてから描画
			cv2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			rto = MakeRasterSC_Subr(calksc, m_Raster, cv2);
			if ( rto == false) {
				return false;
				
			} else {
				// Area and bitmap are set together under the lock, and only after drawing
				// succeeded. A failed build therefore leaves the previous cache and area as they
				// were.
				synchronized (this) {
					m_SC_cacheSizeArea = moto2KR;	// キャッシュを作った矩形（拡張）
					m_CacheRasterSC = newBmp;
				}
	
				return true;
			}

		} catch (Throwable ex) {
			AppData.SCH2NoToast(ex.toString());
			dbgparam.append(ex.toString());
			return false;
		}
	}

	// Rasterのコンバートキャッシュを作る
	public boolean MakeRasterSC_Subr(A2DView.IntefaceGetCalZahyoCCKK calksc, Bitmap rasterBmp, Canvas dispCanvus) {
		// Uses the same corner mapping as DrawRasterAllMapDisp but without the white fill, so
		// pixels outside the raster stay transparent in the cache. Returns false if either corner
		// conversion fails or an exception occurs.
		boolean rtn = false;

		try {
			Paint paint2 = new Paint();
			paint2.setAlpha(255);

			if (rasterBmp == null) {
				return false;
			}

			Rect rectSrc = new Rect();
			Rect rectDist = new Rect();
	
			CPoint topLeft = new CPoint();
			CPoint bottomRight = new CPoint();
	
			JSEDouble2 locationEx = m_sizeRect;
			boolean rto = calksc.InterfcaeGetCalZahyoKtoC(locationEx.m_EndPointX, locationEx.m_StartPointY, topLeft);
			boolean rto2 = calksc.InterfcaeGetCalZahyoKtoC(locationEx.m_StartPointX, locationEx.m_EndPointY, bottomRight);
			if (rto == false || rto2 == false) {
				return false;
			}
	
			int rasw = rasterBmp.getWidth();
			int rash = rasterBmp.getHeight();
	
			rectSrc.top = 0;
			rectSrc.left = 0;
			rectSrc.right = rasw;
			rectSrc.bottom = rash;
	
			rectDist.left = (int) topLeft.x;
			rectDist.top = (int) topLeft.y;
			rectDist.right = (int) bottomRight.x;
			rectDist.bottom = (int) bottomRight.y;
	
			Matrix matrix = new Matrix();
			float lowF = (float) ((double) rectDist.width() / (double) rectSrc.width());
			lowF = (float) ((double) rectDist.height() / (double) rectSrc.height());
	
	
			dispCanvus.drawBitmap(rasterBmp, rectSrc, rectDist, paint2);
			rtn = true;

			m_Debug++;
			
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}

		return rtn;
	}
}
