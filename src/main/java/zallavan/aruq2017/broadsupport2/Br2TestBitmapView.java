/*
 * A bitmap test view. On each draw it loads a photo from internal storage, skews it with
 * EffectSkew, zooms it with EffectZoom, saves the result as a PNG and passes the path to
 * MediaScan2, without drawing anything on the canvas. drTest instead draws the source image,
 * builds a skew matrix from a pixel shift through Skew_DotMoveCal and Skew_BaiitsuCal, saves the
 * skewed copy, and draws it scaled to fit the canvas. OK and Cancel both pop the view.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseBitmap;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

public class Br2TestBitmapView extends AxViewBase2 implements View.OnClickListener{
	ActAndAruqActivity pappPointa = null;
	
	public Br2TestBitmapView(Context context) {
		super(context);
		pappPointa = (ActAndAruqActivity)context;
		try{
			pappPointa.getLayoutInflater().inflate(R.layout.br2_testbitmapview,this);
			// Clearing the will-not-draw flag makes the framework call onDraw for this view.
			setWillNotDraw(false);
		}catch(Throwable e){ AppData.SCH2(e.toString()); }
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LayoutAutoResizeing();
	}
	
	//テスト・コード
	@Override
	protected void onDraw(Canvas canvas){
		try{
			// Because this runs inside onDraw, every redraw loads, transforms and saves the file
			// again.
			String filename = zallavan.aruq2017.base3.smallpac.jbaseFile.CheckInternalSDCard()+"BearuqPhots/A20180625_1_72" +"71見本JHF.jpg";	//1
			StringBuilder bunma = new StringBuilder();
			Bitmap sbitmap = zallavan.aruq2017.base3.smallpac.jbaseBitmap.LoadRaster(filename, bunma);
			// If the file cannot be loaded, nothing is saved.
			if( sbitmap == null)return;
			//変形テスト
			int orig_width = sbitmap.getWidth();
			int orig_heigh = sbitmap.getHeight();
			
			Bitmap sewbit = jbaseBitmap.EffectSkew(sbitmap,-55,0);
			
			int cha_width = sewbit.getWidth();
			int cha_heigh = sewbit.getHeight();
			Bitmap newbitmap = jbaseBitmap.EffectZoom(sewbit,1.2);
			
			String path = jbaseFile.CheckInternalSDCard()+"nanameWXa.png";
			new jbaseBitmap.RasterSaver().PictureSaveButton(newbitmap, path, 45);
			jbaseFile.MediaScan2(pappPointa,path);
		}catch(Throwable e){ AppData.SCH2(e.toString()); }
	}

	protected void drTest(Canvas canvas){
		int orig_width = canvas.getWidth();	//キャンバス幅
		int orig_height = getWidth();	//ビュー幅

		try{
			String filename = zallavan.aruq2017.base3.smallpac.jbaseFile.CheckInternalSDCard()+"BearuqPhots/Y20180608_2_72" +"71見本.jpg";
			StringBuilder bunma = new StringBuilder();
			Bitmap sbitmap = zallavan.aruq2017.base3.smallpac.jbaseBitmap.LoadRaster(filename, bunma);
			
			if( sbitmap == null)return;
			//変形テスト
			canvas.drawBitmap(sbitmap, 0, 0, new Paint());
			
			//Skewは平行四辺形だから傾斜を算出する。
			Matrix ow = new Matrix();
			// The skew factor comes from a 4-pixel shift. For a 400x300 image, Skew_DotMoveCal
			// gives a ratio of 1 - 4/400 = 0.99, and Skew_BaiitsuCal gives (0.99*400 - 400)/300 =
			// -4/300 ≈ -0.0133.
			ow.setSkew((float)Skew_DotMoveCal(sbitmap.getWidth(), sbitmap.getHeight(),-4,0), (float)0.0);
			Bitmap bi2 = Bitmap.createBitmap(sbitmap, 0, 0, sbitmap.getWidth(), sbitmap.getHeight(), ow, true);

			//・作業canvasにmatrixを適用して描画し保存する。
			jbaseBitmap.RasterSaver kyoraRecrsv = new jbaseBitmap.RasterSaver();
			
			// 作業canvasを用意
			Bitmap sewbit = Bitmap.createBitmap( bi2.getWidth(), bi2.getHeight(), Bitmap.Config.ARGB_8888 );
			Canvas workcan = new Canvas(sewbit);
			// The work canvas is cleared, then given the same skew matrix followed by a 4-pixel
			// translate, so the source is drawn shifted inside the skewed space.
			workcan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			workcan.concat(ow);  //ｔest matrix適用
			workcan.translate(4,0);
			workcan.drawBitmap( sbitmap, 0,0,new Paint());
			String path = jbaseFile.CheckInternalSDCard()+"nanameW1.png";
			kyoraRecrsv.PictureSaveButton(sewbit, path, 45);
			jbaseFile.MediaScan2(pappPointa,path);

			//・canvasに収まるsizeに縮尺
			Matrix matric = new Matrix();
			float scalX = (float)canvas.getWidth() / (float)sewbit.getWidth();
			float scalY = (float)canvas.getHeight() / (float)sewbit.getHeight();
			// The smaller of the two scales keeps the aspect ratio. For example, a 1080x1920
			// canvas and a 2160x1000 image give 0.5 and 1.92, so 0.5 is used.
			float scaleSAMA = scalX > scalY? scalY:scalX ;
			matric.postScale(scaleSAMA, scaleSAMA);
			
			//一枚の画像を貼るtestコード
			bi2 = Bitmap.createBitmap(sewbit, 0, 0, sewbit.getWidth(), sewbit.getHeight(), matric, true);
			int zen1 = bi2.getWidth();
			int zen2 = bi2.getHeight();
			canvas.drawBitmap(bi2, 0, 0, new Paint());

		}catch(Throwable e){ AppData.SCH2(e.toString()); }
	}


	@Override
	public void onClick(View paramView) {
	}
	@Override
	public void OnOK() {
		m_parentKanriClass2.popView();
	}

	@Override
	public void OnCancel() {
		m_parentKanriClass2.popView();
	}
	@Override
	protected void OnLayoutInitialAfter() {
		
	}
	
	//ドット移動量から倍率を求め、傾斜を算出します。
	double Skew_DotMoveCal(int imgwidth, int imgheigh, int dotmove,int CodDir){
		// The shift is measured against the width when CodDir is 0, else against the height. The
		// ratio is 1 + dotmove/size, for example 1 + (-4)/400 = 0.99.
		int vertDir = (CodDir == 0) ? imgwidth:imgheigh;
		double skewEki = 1.0 / (double)vertDir * (double)dotmove + 1; //*1.1(11)
		return Skew_BaiitsuCal(imgwidth, imgheigh, skewEki, CodDir);
	}
	//・倍率＊1.1(11)を引き渡して傾斜を算出します。
	double Skew_BaiitsuCal(int imgwidth, int imgheigh, double baiitsu,int codDir){
		int korige = 1;
		// A negative ratio is made positive here, and its sign is put back on the result at the
		// end.
		if(baiitsu < 0){ baiitsu = -baiitsu; korige = -1;}
		double ans;
		if( codDir != 0){	//w:垂直上下
			// For the vertical direction the extra height is divided by the width. The horizontal
			// branch divides the extra width by the height.
			ans = (baiitsu * imgheigh) - imgheigh 	;
			ans = ans / (double)imgwidth;
		}else{				//n:水平:左右
			ans = (baiitsu * imgwidth) - imgwidth 	;
			ans = ans / (double)imgheigh;
		}
		ans = korige * ans;
		return ans;
	}
}
