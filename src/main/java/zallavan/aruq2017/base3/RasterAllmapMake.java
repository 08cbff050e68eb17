/*
 * Builds one overview ("all map") image of a raster layer, saves it beside the layer's rasters,
 * then registers it back on the layer. AllMapMake2 is the entry point: it checks that the layer
 * has a non-zero extent, sets m_LayExplo and pappPointa on a new instance and calls AllCacheMaker.
 * AllCacheMaker shows a cancellable progress dialog and, after a short delay, runs
 * m_AllMapCacheTestNable on a new thread. That runnable sizes a bitmap against a memory budget and
 * has DrawRastersAllmapCahce paint the tiles of the layer's first area into it, then writes
 * allmapcahce.png and a corner-coordinate allmapcahce.bma. The cancel flag is shared between the
 * dialog listeners and the worker, and the completion handler calls AllMapReSet to load the saved
 * PNG as the layer's overview.
 */
package zallavan.aruq2017.base3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.CZuLookSupportcal;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.RasterAreaController;
import zallavan.aruq2017.basedata.RasterOneLoaderGetDotSize;
import zallavan.aruq2017.basedata.RasterOneTest;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.OnCancelListener2;
import selleNo.ChildDialog.OnClickListener2;
import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

//全体図作成クラスです
public class RasterAllmapMake 
{
	/**
	 * Incremented by AllMapReSet when the PNG exists but loading it returns null; no code in this
	 * class reads it.
	 */
	static int m_Debug = 0;
	/*親*/
	public RasterAllAreaExplosion m_LayExplo = null;/*親*/

	//派生/*上位*/	
	public ActAndAruqActivity pappPointa = null;//アクティビティハンドル
	/**
	 * Byte budget for the overview bitmap; the worker turns it into a zoom factor by taking the
	 * square root of budget over estimated bytes.
	 */
	private double m_MaxMemoryUsed = 15000000;//作成する全体図のメモり上境界

	private ProgressDialog m_wait = null;
	/**
	 * Set true by either dialog listener and polled by the worker between tiles; nothing resets
	 * it, so an instance serves one run.
	 */
	private JBoolean m_cancel_flag = new JBoolean(false);

	/**
	 * Receives -1 or 1, together with the layer name, the elapsed-time holder and the error text.
	 */
	private JObjectCallback.JObjectCallbackHRun m_callback = null;

	//処理時間を計るーーーーーーーーーーー
	public JDouble m_usedTime;//処理時間（秒）
	/**
	 * Cleared when drawing starts and left empty on a plain cancel, which lets the completion
	 * handler tell a cancel from a failure.
	 */
	public StringBuilder m_err_msg;//処理をミスしたときに表示する文字列

	/**
	 * pappPointa and m_LayExplo must be set before this call. The 500 ms delay lets the dialog
	 * appear first, and a separate Thread keeps the drawing off the UI thread.
	 */
	public void AllCacheMaker(JObjectCallback.JObjectCallbackHRun callback) {
		m_usedTime = new JDouble();
		m_err_msg = new StringBuilder();
		m_callback = callback;
		m_wait = new ProgressDialog(pappPointa);
		//プログレスダイアログーーーーーーーーー
		m_wait.setTitle("全体図キャッシュ作成中");
		m_wait.setMessage("お待ちください");
		m_wait.setCancelable(true);
		// Both the button and the cancel listener only raise the shared flag; the worker stops at
		// its next check.
		m_wait.setButton(ProgressDialog.BUTTON_NEGATIVE, "キャンセル", new OnClickListener2(m_cancel_flag) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				JBoolean m_HoldJb = (JBoolean) m_HoldObject;
				m_HoldJb.SetValue(true);
			}
		});
		m_wait.setCanceledOnTouchOutside(false); // ダイアログ以外をﾀｯチしても消さない場合falseとする

		// キャンセルをしたときに動作する内容を書く
		m_wait.setOnCancelListener(new OnCancelListener2(m_cancel_flag) {
			@Override
			public void onCancel(DialogInterface dialog) {
				JBoolean m_HoldJb = (JBoolean) m_HoldObject;
				m_HoldJb.SetValue(true);
			}
		});
		m_wait.show();
		pappPointa.m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(m_AllMapCacheTestNable).start();
			}
		}, 500);

	}

	/**
	 * Runs off the UI thread. Reports -1 on cancel or when drawing throws, and 1 in every other
	 * case, including when InitScreenRastersOnly fails.
	 */
	private Runnable m_AllMapCacheTestNable = new Runnable(){@Override public void run(){//run
		long startTime = SYSTEMTIME.GetLocalTimeF();

		// The handler in AllMapMake2 reads these by index: 0 is the layer name, 1 the time, 2 the
		// error text.
		Object[] callbackhold = new Object[]{m_LayExplo.m_RasterLayerName, m_usedTime, m_err_msg};
		//処理を実行します
		do{
			CZuLookSupportcal sup = new CZuLookSupportcal();
			sup.m_DrawClipRect.SetRect(0, 0, pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Width(), pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Height());

			boolean ret = sup.InitScreenRastersOnly(m_LayExplo);
			CPoint pDelete = new CPoint();
			CPoint klt = new CPoint();

			// A failed screen init leaves the do/while(false) and falls through to the normal
			// report with code 1.
			if (ret == false){
				break;
			}


			//キャッシュ枠を作成しますーーーーーーーーーーーーーーーーーーーーーーーーーーー
			{
				JSEDouble2 m_AreaRectMax = m_LayExplo.GetAreaSearchMinmax();

				JDPoint p1 = new JDPoint();
				JDPoint p2 = new JDPoint();
				p1.x = m_AreaRectMax.m_StartPointX;//StartがLeftTopだったみたいなーーーーーーーーーーーーーー
				p1.y = m_AreaRectMax.m_StartPointY;//StartがLeftTopだったみたいなーーーーーーーーーーーーーー
				p2.x = m_AreaRectMax.m_EndPointX;
				p2.y = m_AreaRectMax.m_EndPointY;

				sup.GetCalZahyoKtoC(p1.x, p1.y, pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, pDelete);
				sup.GetCalZahyoKtoC(p2.x, p2.y, pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, klt);

				// Screen y grows downward while map y grows upward, so the height is the start
				// point's y minus the end point's y.
				int pw = (int) (klt.x - pDelete.x);
				int ph = (int) (pDelete.y - klt.y);

				//全体図の大きさを切りつめーーーーーーーーーーーーー
				double pixels = pw * 4.0 * ph;
				// Estimated at 4 bytes per pixel. Example: a 1000 by 1000 pixel extent gives
				// 4,000,000 bytes, so bv = sqrt(15,000,000 / 4,000,000) ≈ 1.94 and m_Bigsz becomes
				// 1.94. A 3000 by 2000 extent gives bv ≈ 0.79, which leaves m_Bigsz unchanged.
				double bv = Math.sqrt(m_MaxMemoryUsed / pixels);
				if (bv < 1) {

				}
				else
				{
					sup.m_Hyouzidat.m_Bigsz = bv;
				}

				// The corners are converted again because m_Bigsz may have changed the scale, and
				// the bitmap size comes from these new values.
				sup.GetCalZahyoKtoC(p1.x, p1.y, pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, pDelete);
				sup.GetCalZahyoKtoC(p2.x, p2.y, pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(), 0, 0, klt);

				int nw = (int) (klt.x - pDelete.x);
				int nh = (int) (pDelete.y - klt.y);

				Bitmap alBitMap = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_4444);//2バイト

				Paint paint = new Paint();
				paint.setAlpha(255);
				StringBuilder ss = m_err_msg;
				// pDelete.x and klt.y are the scroll offsets, so the extent's left and top edges
				// land at pixel 0 of the bitmap.
				int rstc = DrawRastersAllmapCahce(sup, paint, alBitMap, (int) pDelete.x, (int) klt.y, ss);
				// A cancel is reported as -1 even when drawing has already finished; the error
				// text is empty then, so the handler treats it as a cancellation.
				if (rstc == -3 || m_cancel_flag.GetValue() == true) {
					m_callback.CallbackJumpRunnable(-1, callbackhold);
					return;
				}
				if (rstc == -1) {
					m_wait.dismiss();
					m_callback.CallbackJumpRunnable(-1, callbackhold);
					return;
				}

				// Result 2, which means the layer has no areas, still saves the blank bitmap.
				if (rstc == 1 || rstc == 2) {
					String fnames = m_LayExplo.GetRasterFolderFullPath2020() + "/allmapcahce.png";
					PictureSaveButton(alBitMap, fnames);

					jbase.MediaScan2(pappPointa, fnames);


					//bmaファイルをセーブします
					String s = m_LayExplo.GetRasterFolderFullPath2020() + "/allmapcahce.bma";

					ArrayList<String> Textfiles = new ArrayList<String>();
					// The .bma file lists the extent corners in map units in the order (endX,
					// startY), (endX, endY), (startX, endY), (startX, startY), with three
					// decimals. Locale.US keeps the decimal separator a dot, and an empty last
					// line follows.
					String a1 = String.format(Locale.US, "%.3f,%.3f", p2.x, p1.y);
					Textfiles.add(a1);
					a1 = String.format(Locale.US, "%.3f,%.3f", p2.x, p2.y);
					Textfiles.add(a1);
					a1 = String.format(Locale.US, "%.3f,%.3f", p1.x, p2.y);
					Textfiles.add(a1);
					a1 = String.format(Locale.US, "%.3f,%.3f", p1.x, p1.y);
					Textfiles.add(a1);
					Textfiles.add("");
					jbase.SaveTextFileAll(s, Textfiles);

					jbase.MediaScan2(pappPointa, s);
				}

			}

		}while(false);



		//ダイアログを閉じます
		m_wait.dismiss();

		// m_usedTime is documented in seconds, so the SYSTEMTIME difference is divided by
		// 10,000,000.
		double usedTime = (SYSTEMTIME.GetLocalTimeF() - startTime) / 10000000.0;
		m_usedTime.SetValue(usedTime);

		// This is also reached when InitScreenRastersOnly failed, so code 1 does not mean a new
		// file was written.
		m_callback.CallbackJumpRunnable(1, callbackhold);
	}
	};

	private static byte[] bmp2data(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless and Android ignores the quality value for it.
		bmp.compress(format, quality, stream);
		return stream.toByteArray();
	}
	/**
	 * On a failed write the stream is closed quietly and the original exception is rethrown to
	 * PictureSaveButton.
	 */
	private  void writeDataFile(String path, byte[] data) throws Exception {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data, 0, data.length);
			out.close();
		} catch (Exception e) {
			if(out != null) {
				try {
					out.close();
				} catch (Exception e2) {
				}
			}
			throw e;
		}
	}
	/**
	 * The target path is jbase.FileCutter3(filename, 4) with ".png" appended. Compression and
	 * write errors are only logged, and nothing is returned.
	 */
	public void PictureSaveButton(Bitmap bmp, String filename) {

		try {
			byte[] data = bmp2data(bmp, Bitmap.CompressFormat.PNG, 100);

			String ss = jbase.FileCutter3(filename,4) + ".png";

			writeDataFile(ss,data);

		} catch(Exception e) {
			Log.e("",e.toString());
			return;
		}
	}

	// キャッシュから全体図を書き込みます
	private int DrawRastersAllmapCahce(CZuLookSupportcal zlook, Paint pn, Bitmap alBitMap2, int scrollx, int scrolly, StringBuilder err)
	{
		// Returns 1 after all tiles are processed, 2 when the layer has no areas, -3 on cancel and
		// -1 when anything throws. Only the tiles of the first RasterAreaController are drawn, and
		// tiles that fail to load are skipped.
		err.setLength(0);//ｸﾘｱｰ
		Bitmap alBitMap = null;
		try
		{
			do
			{
				if(m_LayExplo.m_RasterArea.size() == 0)
				{
					err.append("ファイルがありません");
					return 2;
				}
				RasterAreaController drawrac = m_LayExplo.m_RasterArea.get(0);
				ArrayList<RasterOneTest> drawrasterarrays = drawrac.m_RasterArrays;

				//キャンバスハンドルを取得しますーーーーーーーーーーーーーーーーー
				Canvas cns = new Canvas(alBitMap2);
				Rect recto = new Rect();
				CPoint pPaf = new CPoint();
				CPoint mKpt = new CPoint();
				// Progress interval: above 10,000 tiles the dialog is updated every 25th tile,
				// above 1,000 every 10th, otherwise on every tile. For example, 5,000 tiles give
				// 500 updates.
				int Counter = 0;//進捗表示の間隔
				int rCCount = drawrasterarrays.size();
				if(rCCount > 10000){
					Counter = 25;
				}else if(rCCount > 1000){
					Counter = 10;
				}else{
					Counter = 1;
				}
				String st = "";

				for (int i = 0; i < rCCount; i++)
				{
					if (m_cancel_flag.GetValue() == true) {
						return -3;
					}


					if (i % Counter == 0){
						st = String.format("お待ちください(%d / %d)", i + 1, rCCount);
						// The text is carried in the Runnable2 because the dialog is changed on
						// the UI thread through the handler, not from this worker.
						pappPointa.m_handler.post(new Runnable2(st) {
							@Override
							public void run() {
								m_wait.setMessage((String) m_HolderObject);
							}
						});

					}


					// Each tile's extent goes through the same conversion and scroll offsets as
					// the overall corners. The first point sets recto's left and top, the second
					// its right and bottom.
					zlook.GetCalZahyoKtoC(drawrasterarrays.get(i).m_sizeRect.m_EndPointX, drawrasterarrays.get(i).m_sizeRect.m_StartPointY, zlook.m_DrawClipRect, scrollx, scrolly, pPaf);
					zlook.GetCalZahyoKtoC(drawrasterarrays.get(i).m_sizeRect.m_StartPointX, drawrasterarrays.get(i).m_sizeRect.m_EndPointY, zlook.m_DrawClipRect, scrollx, scrolly, mKpt);


					recto.left = (int) pPaf.x;
					recto.top = (int) pPaf.y;
					recto.right = (int) mKpt.x;
					recto.bottom = (int) mKpt.y;

					String foloda = m_LayExplo.GetRasterFolderFullPath2020();
					String rastnm = drawrasterarrays.get(i).m_Rastername;
					Bitmap m_LoaderBitMap = drawrasterarrays.get(i).InterLoadRasterEX(foloda , rastnm,err);// 指定フォルダよりラスタを読み込みます

					if (m_LoaderBitMap != null) {
						drawrasterarrays.get(i).m_Raster = m_LoaderBitMap;

						int tw = drawrasterarrays.get(i).m_Raster.getWidth();
						int th = drawrasterarrays.get(i).m_Raster.getHeight();
						Rect sourcedes = new Rect();
						sourcedes.top = 0;
						sourcedes.left = 0;
						sourcedes.right = tw;
						sourcedes.bottom = th;

						android.graphics.Matrix matrix = new android.graphics.Matrix();
						float wx = (float) recto.width() / (float) sourcedes.width();
						float wy = (float) recto.height() / (float) sourcedes.height();

						// If either axis would enlarge, drawBitmap stretches the whole source into
						// recto. Otherwise a filtered, matrix-scaled copy is drawn at recto's
						// top-left, and if that copy throws the tile is skipped.
						if (wx > 1 || wy > 1) {
							cns.drawBitmap(drawrasterarrays.get(i).m_Raster, sourcedes, recto, pn);
						} else {
							matrix.postScale(wx, wy); // 長さ2倍にするときは「2」

							try {// 指定したFloatでのビットマップ変換
								Bitmap bitmap = drawrasterarrays.get(i).m_Raster;
								alBitMap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

								cns.drawBitmap(alBitMap, recto.left, recto.top, pn);

							} catch (Throwable ec1) {
							}
						}
						//↑ラスタを描画します

						//この瞬間に開放しません
						drawrasterarrays.get(i).m_Raster = null;
					}
				}

			}while(false);

		}catch(Throwable ee){AppData.SCH2(ee.toString()); err.append(ee.toString()); return -1;}
		return 1;
	}



	// キャッシュを破棄します。
	// 全体図再作成時に利用します。多分
	public static boolean AllMapReSet(Activity cnt,int layerno,StringBuilder msg){
		// If layerno is in range, the layer's overview list is cleared first. allmapcahce.png is
		// then loaded as a single-tile area and appended. It returns false, with a reason in msg
		// when msg is non-null, if the file is missing or the load returns null, and the list then
		// stays empty. It also returns false when layerno is out of range, leaving the list
		// untouched, or when anything throws.
		do
		{
			try
			{
				//レイヤリストーーーーーーーーー
				IORasterContent rastercon = AppData2.GetRaster();
				if(rastercon.m_RasterLayerAll.size() > layerno)
				{
					RasterAllAreaExplosion selececontrols =  rastercon.m_RasterLayerAll.get(layerno);
					String fname = selececontrols.GetRasterFolderFullPath2020() + "/allmapcahce.png";

					rastercon.m_RasterLayerAll.get(layerno).m_RasterAllmap.clear();
					
					//ロードだけする場合は、コントローラーを作成してロードすればいいみたい

					File f = new File(fname);
					if(f.exists() == false){if(msg != null){msg.append("allmapcahce.pngがありません。");} return false;}
					RasterAreaController m_NewPeac = new RasterAreaController();
					m_NewPeac.m_Areaname = "初期版-全体図";

					StringBuilder msg2 = new StringBuilder();
					//全体図フォルダより取得します
					RasterOneTest onetest = RasterOneLoaderGetDotSize.NonLoadRaster2023(rastercon.m_RasterLayerAll.get(layerno).GetRasterFolderFullPath2020(), "allmapcahce.png", msg2);

					if(onetest == null)// ファイルがないときーー
					{
						if(msg != null){
							msg.append(msg2.toString());
						}
						m_Debug++;
						return false;
					}
					else// ロードがうまくいってるときｰー
					{
						m_NewPeac.m_RasterArrays.add(onetest);
					}
					m_NewPeac.AreaSearchMinmax();
					rastercon.m_RasterLayerAll.get(layerno).m_RasterAllmap.add(m_NewPeac);
					rastercon.m_RasterLayerAll.get(layerno).GetAreaSearchMinmax();

					if(msg != null){
						msg.append("全体図のセットが終わりました。");
					}
					return true;
				}else{break;}

			}catch(Throwable ex2){AppData.SCH2(ex2.toString());}
		}while(false);
		return false;
	}

	//disptoastがfalseのときはトースト・ダイアログを出しません
	public static void AllMapMake2(final ActAndAruqActivity pappPointa,final int layerno,final JSimpleCallback callback,final boolean disptoast){

		try {
			AppData.SCH2NoToast("◆◇全体図作成開始◆◇");
			RasterAllmapMake allAmp = new RasterAllmapMake();
			JSEDouble2 arearect = AppData2.GetRaster().m_RasterLayerAll.get(layerno).GetAreaSearchMinmax();
			do {

				// An all-zero extent is taken to mean the layer has no rasters, so no drawing
				// starts.
				if (arearect.m_StartPointX == 0 && arearect.m_StartPointY == 0 && arearect.m_EndPointX == 0 && arearect.m_EndPointY == 0) {
					if(disptoast) {
						JAlertDialog2.showHai(pappPointa, "確認", "ラスタがありませんので全体図は作れません。");
					}
					return;

				}

				allAmp.m_LayExplo = AppData2.GetRaster().m_RasterLayerAll.get(layerno);
				allAmp.pappPointa = pappPointa;
				// The four values given to the callback constructor come back in the same order as
				// m_HoldObjects.
				allAmp.AllCacheMaker(

						new JObjectCallback.JObjectCallbackHRun(pappPointa,layerno,callback,disptoast) {

							@Override
							public void CallbackJump(int commandmode, Object[] callbackItem) {
								try {
									do {
										AppData.SCH2NoToast("◆◇全体図作成終了◆◇");
										if(m_HoldObjects.length < 4){break;}
										// The held activity is cast to BearAruqPlaceActivity; any
										// other type throws, and the catch below only logs it.
										final BearAruqPlaceActivity pappPointa = (BearAruqPlaceActivity) m_HoldObjects[0];
										final int layerno = (int)m_HoldObjects[1];
										final JSimpleCallback callback = (JSimpleCallback) m_HoldObjects[2];
										final boolean disptoast = (boolean)m_HoldObjects[3];

										final String nnm = (String) callbackItem[0];
										JDouble tmsd = (JDouble) callbackItem[1];
										StringBuilder kzz = (StringBuilder) callbackItem[2];

										// For -1, empty error text means a cancel: a "cancelled"
										// toast, and the callback receives 0. Non-empty text means
										// a failure: the text is toasted, and the callback
										// receives -1.
										if (commandmode == -1) {
											IORasterContent ieora = AppData2.GetRaster();
											ieora.GetLayer(nnm);

											if (kzz.length() == 0) {
												if (disptoast) {
													Toast.makeText(pappPointa, "キャンセルしました", Toast.LENGTH_SHORT).show();
												}
												if (callback != null) {
													callback.CallbackJump(0);
												}
											} else {
												if (disptoast) {
													Toast.makeText(pappPointa, kzz.toString(), Toast.LENGTH_SHORT).show();
												}
												if (callback != null) {
													callback.CallbackJump(-1);
												}
											}

											break;
										}
										if (layerno == -1) {
											break;
										}
										else
										{
											StringBuilder errmsg = new StringBuilder();
											// On success the saved PNG is loaded as the overview.
											// Its message appears in a dialog if that worked or in
											// a long toast if not, and the callback receives 1
											// either way.
											boolean reset = RasterAllmapMake.AllMapReSet(pappPointa, layerno, errmsg);
											if (disptoast) {
												if (reset == true) {

													JAlertDialog2.showHai(pappPointa, "確認", errmsg.toString());

												} else {
													Toast.makeText(pappPointa, errmsg.toString(), Toast.LENGTH_LONG).show();
												}
											}
											if (callback != null) {
												callback.CallbackJump(1);
											}
										}
									} while(false);
								} catch (Throwable ee) {
									AppData.SCH2(ee.toString());
								}
							}
						}

						);
			} while (false);
		}catch(Throwable ee2){AppData.SCH2(ee2.toString());}
	}
}
