/*
 * Renders the rasters of the first raster area in m_LayExplo into one bitmap sized to a memory
 * budget. It saves that bitmap as a PNG next to a text file listing the corner coordinates, then
 * reports through a callback. AllCacheMaker shows a cancellable progress dialog and, 500 ms later,
 * starts a worker thread that runs m_AllMapCacheTestNable. The worker scales the view with
 * CZuLookSupportcal and draws through DrawRastersAllmapCahce. It then calls the callback with 1,
 * or with -1 on cancel or error. m_LayExplo and pappPointa must be set before AllCacheMaker, and
 * the dialog listeners and the worker share m_cancel_flag.
 */
package zallavan.andaruq;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.RasterOneTest;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import selleNo.ChildDialog.OnCancelListener2;
import selleNo.ChildDialog.OnClickListener2;
import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JDouble;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class RasterAllmapMake {

	/**
	 * Must be assigned before AllCacheMaker; the worker reads its raster areas, layer name and
	 * folder name.
	 */
	public RasterAllAreaExplosion m_LayExplo = null;
	/**
	 * Must be assigned before AllCacheMaker; it owns the dialog and supplies the view's basis
	 * rectangle.
	 */
	public BearAruqPlaceActivity	pappPointa = null;
	
	public JDouble m_usedTime;	//処理時間
	public StringBuilder m_err_msg;

	/**
	 * Budget used to derive the scale factor; see the worked example in the worker.
	 */
	private double m_MaxMemoryUsed = 15000000;
	private ProgressDialog m_wait = null;  
	/**
	 * Set true by the dialog's cancel button or its cancel event, and polled by the worker before
	 * each raster and after drawing.
	 */
	private JBoolean m_cancel_flag = new JBoolean(false);
	private JObjectCallback.JObjectCallbackHRun m_callback = null;
	
	public RasterAllmapMake() {

	}
	
	public void AllCacheMaker(JObjectCallback.JObjectCallbackHRun callback){

		// Fresh holders on each call; the callback array references these objects, so values set
		// later are visible to the receiver.
		m_usedTime = new JDouble();
		m_err_msg = new StringBuilder();
		
		m_callback = callback;
		
		//ラスター画像に描き込む
		m_wait = new ProgressDialog(pappPointa);
		m_wait.setTitle("全体図キャッシュ作成中");
		m_wait.setMessage("お待ちください");
		m_wait.setCancelable(true);

		// OnClickListener2 keeps m_cancel_flag as m_HoldObject, so the click sets the shared flag
		// rather than a copy.
		m_wait.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new OnClickListener2(m_cancel_flag) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	((JBoolean)m_HoldObject).SetValue(true);
            }

        });

		m_wait.setCanceledOnTouchOutside(false);

		m_wait.setOnCancelListener(new OnCancelListener2(m_cancel_flag) {

            @Override
            public void onCancel(DialogInterface dialog) {
            	((JBoolean)m_HoldObject).SetValue(true);
            }
            
        });

		m_wait.show();
		
		// The drawing runs on a new thread started from this delayed post, so the handler's thread
		// stays free to update the dialog.
		BearAruqPlaceActivity.m_handler.postDelayed(new Runnable() {
	    	
	    	@Override
	    	public void run() {

	    		//ワーカースレッドで作成
	    		Thread tThread = new Thread(m_AllMapCacheTestNable);
	    		tThread.start();
	    		
	    	}
	    	
	    }, 500);

		
	}

	
	private Runnable m_AllMapCacheTestNable = new Runnable(){
	    public void run(){

			long starttime = SYSTEMTIME.GetLocalTimeF();
			// One array is used for every outcome: the layer name, the elapsed-time holder and the
			// message builder.
			Object[] callback_modorivalue = new Object[3];
			callback_modorivalue[0] = m_LayExplo.m_RasterLayerName;	//ラスターレイヤー名
			callback_modorivalue[1] = m_usedTime;	//処理時間
			callback_modorivalue[2] = m_err_msg;	//エラー(警告)get
	    			    		
    		CZuLookSupportcal workKeisan = new CZuLookSupportcal();
    		// The clip rectangle takes the size of the view's basis rectangle with its origin at
    		// 0,0.
    		workKeisan.m_DrawClipRect.SetRect(0, 0,
					pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Width(), 
					pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Height());
    		
			//座標系の初期化
    		JDMinMaxXY aa = workKeisan.InitScreenRastersOnly(m_LayExplo);
			
			CPoint ret = new CPoint();
			CPoint ret2 = new CPoint();
	    		
			// A null result skips all drawing and falls through to the success report with code 1.
			if(aa!=null){
				//画面変更の基準となるラスターボックスが取れた

	        	JSEDouble2 minmax = m_LayExplo.GetAreaSearchMinmax();
	        	JDPoint minxy = new JDPoint();
	        	JDPoint maxxy = new JDPoint();

	        	minxy.x = minmax.m_StartPointX;
	        	minxy.y = minmax.m_StartPointY;
	        	
	        	maxxy.x = minmax.m_EndPointX;
	        	maxxy.y = minmax.m_EndPointY;
	        	
				//縦横倍率の取得
	        	workKeisan.GetCalZahyoKtoC(minxy.x, 
	        			minxy.y, 
	        			pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, ret);	
	        	workKeisan.GetCalZahyoKtoC(maxxy.x, 
	        			maxxy.y, 
	        			pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, ret2);	
	        		
	        	// The height is ret.y minus ret2.y, so the max corner must map to a smaller screen
	        	// y for the sizes to be positive.
	        	double karix = (int)(ret2.x - ret.x);
	        	double kariy = (int)(ret.y - ret2.y);

	        	karix = karix * kariy;
	        	karix = 4 * karix;
	        	
	        	//とりあえずサイズの算出
	        	double bairitu = m_MaxMemoryUsed / karix;
	        	bairitu = java.lang.Math.sqrt(bairitu);
	        		
	        	if(bairitu < 1){

	        	}else{
	        		workKeisan.m_Hyouzidat.m_Bigsz = bairitu;
				}
	    		
				//縦横倍率の取得
	        	workKeisan.GetCalZahyoKtoC(minxy.x, 
	        			minxy.y, 
	        			pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, ret);	
	        	// The corners are converted again because m_Bigsz may have changed, and the bitmap
	        	// size must use the new scale.
	        	workKeisan.GetCalZahyoKtoC(maxxy.x, 
	        			maxxy.y, 
	        			pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, ret2);	

	        	//バッファビットマップイメージと描画先のイメージ作登録
	        	Bitmap newmakeMap = Bitmap.createBitmap((int)(ret2.x - ret.x),
	        			(int)(ret.y - ret2.y),
	        			Bitmap.Config.ARGB_4444);

	    		// The screen position of the extent's top-left corner, passed as scroll offsets to
	    		// every per-raster conversion.
	    		int scx = (int)ret.x;
	    		int scy = (int)ret2.y;

	    		Paint paint = new Paint();
	    		paint.setAlpha(255);
	    	
	    		StringBuilder err_msg = m_err_msg;

	    		int modori = DrawRastersAllmapCahce(workKeisan, paint, newmakeMap, scx, scy, err_msg);
	    		
	    		// The flag is checked again after drawing, because cancel can arrive after the
	    		// last raster has been drawn.
	    		if(modori == -3 || m_cancel_flag.GetValue()){	//キャンセルされた
					m_callback.CallbackJumpRunnable(-1, callback_modorivalue);
					return;
	    		}else if(modori == 1 || modori == 2){

	    			//保存するファイルの作成
	    			String filepath2 = jbase.CheckSDCard() + m_LayExplo.m_RasterFolderName + "/" + "allmapcahce.png";
	    			// Failures are only logged, so the .bma file is still written if the PNG
	    			// fails.
	    			PictureSaveButton(newmakeMap, filepath2);
					
    				newmakeMap.getWidth();
    				newmakeMap.getHeight();
	    			
	    			jbase.MediaScan2(pappPointa , filepath2);

	    			//別途bmaファイルの作成
	    			String bma_filepath2 = jbase.CheckSDCard() + m_LayExplo.m_RasterFolderName + "/" + "allmapcahce.bma";

	    			// Corner lines in the order (maxX,minY), (maxX,maxY), (minX,maxY),
	    			// (minX,minY), each with three decimals, followed by an empty line.
	    			ArrayList<String> hozon_bma = new ArrayList<String>();

	    			hozon_bma.add(String.format("%.3f,%.3f", maxxy.x, minxy.y));

	    			hozon_bma.add(String.format("%.3f,%.3f", maxxy.x, maxxy.y));

	    			hozon_bma.add(String.format("%.3f,%.3f", minxy.x, maxxy.y));

	    			hozon_bma.add(String.format("%.3f,%.3f", minxy.x, minxy.y));
	    			
    				hozon_bma.add("");

    	    		jbase.SaveTextFileAll(bma_filepath2, hozon_bma);    	    		
	    			jbase.MediaScan2(pappPointa , bma_filepath2);
	    		}else if(modori == -1){	//エラー
	    			// The error path reports -1 without setting the elapsed time.
	    			m_wait.dismiss();
					m_callback.CallbackJumpRunnable(-1, callback_modorivalue);
					return;
	    		}

	    	}

    		m_wait.dismiss();

			long endtime = SYSTEMTIME.GetLocalTimeF();
			endtime = endtime - starttime;
			
			double dbendtime = endtime;
			
			// Example: a difference of 25,000,000 is stored as 2.5.
			dbendtime /= 1e7;

			m_usedTime.SetValue(dbendtime);
    		m_callback.CallbackJumpRunnable(1, callback_modorivalue);

	    }
	};

	/**
	 * Compresses the bitmap into an in-memory stream and returns its bytes.
	 */
	private static byte[] bmp2data(Bitmap src, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        src.compress(format, quality, os);
        return os.toByteArray();
    }

    /**
     * On any failure the stream is closed quietly and the original exception is rethrown.
     */
    private void writeDataFile(String name, byte[] w) throws Exception {
        FileOutputStream f_out = null;
        try {
            f_out = new FileOutputStream(name);
            f_out.write(w, 0, w.length);
            f_out.close();
        } catch (Exception e) {
            if (f_out != null) {
                try {
                    f_out.close();
                } catch (Exception e2) {}
            }
            throw e;
        }
    }

    //画像をPNGファイルに保存する
    private void PictureSaveButton(Bitmap bitmap,String filename) {

        try {
            byte [] w;
            String s;

            w = bmp2data(bitmap, Bitmap.CompressFormat.PNG, 100);
        	// jbase.FileCutter3 with 4 is applied to the path, and ".png" is appended to its
        	// result before writing.
        	s = jbase.FileCutter3(filename, 4);
        	s = s + ".png";
            
        	writeDataFile(s, w);
        } catch (Exception e) {
            Log.e("" , e.toString());
        }
    }
    
    //全体キャッシュ用ラスター描画
	
	/**
	 * 1=全て書き込めた
	 * 2=一部書き込めなかった、またはファイルがない
	 * -3=キャンセルされた
	 * -1=エラー
	 */
	private int DrawRastersAllmapCahce(CZuLookSupportcal workKeisan, Paint paint, 
			Bitmap bufferaMap, int scrollx, int scrolly, StringBuilder err_msg){
		
    	//先頭のラスター登録のみ使用する
		int argb_hatena = 0;
		int i;
		// err_msg is m_err_msg, so clearing it drops any earlier message from this run.
		err_msg.setLength(0);
		
		try{
		
	    	// An empty area list returns 2 with a message, and the caller treats that as success
	    	// and writes both files.
	    	if(m_LayExplo.m_RasterArea.size() != 0){
	        	ArrayList<RasterOneTest> m_DispingAward = m_LayExplo.m_RasterArea.get(0).m_RasterArrays;
	            Canvas canvas = new Canvas(bufferaMap);
	        	int c = m_DispingAward.size();
	    	
	    		Rect destRect = new Rect();
	    		CPoint zahyo1 = new CPoint();
	    		CPoint zahyo2 = new CPoint();

	    		
				String fmm;
				// Progress updates come every raster up to 1000 rasters, every 10th above 1000,
				// and every 25th above 10000; with 5000 rasters they appear at i = 0, 10, 20 and
				// so on.
				int step = 1;

				if(c > 1000){
					step = 10;
				}
				
				if(c > 10000){
					step = 25;
				}
				
	    		for(i = 0;i < c;i = i + 1){
		    		
					if(m_cancel_flag.GetValue() == true){
						return -3;
					}

	    			if((i % step) == 0){
						fmm = String.format("お待ちください(%d / %d)", i+1, c);
		
						// Runnable2 holds its own copy of the message string, and the dialog
						// update is posted to ActAndAruqActivity's handler rather than made from
						// the worker.
						ActAndAruqActivity.m_handler.post(new Runnable2(fmm) {
				    	    public void run() {
				    	        m_wait.setMessage((String)m_HolderObject);	//進捗メッセージの更新
				    	    }
				    	});
					}
					
					//ラスターの描画先を画面座標に変換
					workKeisan.GetCalZahyoKtoC(m_DispingAward.get(i).m_sizeRect.m_EndPointX, 
							m_DispingAward.get(i).m_sizeRect.m_StartPointY, 
							workKeisan.m_DrawClipRect, scrollx, scrolly, zahyo1);	
	
					workKeisan.GetCalZahyoKtoC(m_DispingAward.get(i).m_sizeRect.m_StartPointX, 
							m_DispingAward.get(i).m_sizeRect.m_EndPointY, 
							workKeisan.m_DrawClipRect, scrollx, scrolly, zahyo2);

					destRect.left = (int)zahyo1.x;
					destRect.top = (int)zahyo1.y;

					destRect.right = (int)zahyo2.x;
					destRect.bottom = (int)zahyo2.y;

					int a, b;
					// Loads the raster into m_Raster; a return of 2 with a loaded bitmap is
					// counted and leads to a final return of 2.
					int ras_mode = m_DispingAward.get(i).InterLoadRasterEX(
							new StringBuilder().append(jbase.CheckSDCard()).append(m_LayExplo.m_RasterFolderName).toString(), 
							m_DispingAward.get(i).m_Rastername, err_msg);	
					
					if(m_DispingAward.get(i).m_Raster != null){

						if(ras_mode == 2){
							argb_hatena++;
						}

						a = m_DispingAward.get(i).m_Raster.getWidth();
						b = m_DispingAward.get(i).m_Raster.getHeight();		//描画されるラスター

						Rect srcRect = new Rect();
						srcRect.top = 0;
						srcRect.left = 0;
						srcRect.right = a;
						srcRect.bottom = b;		//描画元はラスター全体
					
						Matrix matrix = new Matrix();

							//ソースとデストの大きさ比から縮小率を計算
							float w3 = ((float)destRect.width() / (float)srcRect.width());
							float h3 = ((float)destRect.height() / (float)srcRect.height());


							// If either ratio is above 1, the canvas stretches the raster itself.
							// Otherwise the raster is pre-scaled with filtering; for example,
							// 1000×800 into 250×200 gives 0.25 and 0.25, a 250×200 bitmap drawn at
							// left and top.
							if(w3 > 1.0 || h3 > 1.0){
								//拡大される時はそのまま描画
	                            canvas.drawBitmap(m_DispingAward.get(i).m_Raster, srcRect, destRect, paint);
							}else{
								// Any Throwable from scaling, including an out-of-memory error,
								// skips only this raster.
								try{
				                  matrix.postScale(w3 , h3);
				                  	
				                  Bitmap bmp = m_DispingAward.get(i).m_Raster;
				                  Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, 
				                          bmp.getWidth(),
				                          bmp.getHeight(),
				                          matrix,true);
		                        
		                        srcRect = new Rect(0,0,scaledBitmap.getWidth(),scaledBitmap.getHeight());		
		                        canvas.drawBitmap(scaledBitmap, destRect.left , destRect.top , paint);

		        			}catch(Exception e){
			                    //縮小に失敗した場合は描画しない
		        			}catch(Throwable e){
			                    //縮小に失敗した場合は描画しない
							}
						}

						// Dropping the reference lets each raster's bitmap be collected before the
						// next one loads.
						m_DispingAward.get(i).m_Raster = null;	//解放を試みる
					}
					
	    		}
	    		if(argb_hatena > 0){
	    			fmm = String.format("減色読込できないファイルが\n[%d]ありました。", argb_hatena);
	    			return 2;	//一部読み込めなかったラスター有り
	    		}else{
		    		return 1;
	    		}
	    	}else{
				//ファイルが存在しません
		        err_msg.append("ファイルがありません");
		        return 2;
			}
		}catch(Throwable ca_info){
			AppData.SCH2(ca_info.toString());
			err_msg.append(ca_info.toString());
		}

		return -1;

	}
	

}
