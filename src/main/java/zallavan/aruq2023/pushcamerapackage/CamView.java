/*
 * Shows the back camera's preview on a surface and takes a photo on request, saving it from a
 * worker thread. The surface callbacks drive the camera's lifetime: surfaceCreated opens and
 * configures it, surfaceChanged sets the orientation and starts the preview, and surfaceDestroyed
 * releases it and nulls mCamera, which the capture entry point checks first. shutterCance2023
 * hides the given buttons, sets the focus mode and captures. The saved JPEG is either reported as
 * is or, for 640x480 shots, rotated and re-encoded at a quality searched to land near a target
 * size in KB. Result strings reach the caller on ActAndAruqActivity.m_handler after the preview is
 * restarted.
 */
package zallavan.aruq2023.pushcamerapackage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseBitmap;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2023.saisyozizyouho.CSaisyoZizyouhou;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CamView extends SurfaceView implements SurfaceHolder.Callback {
    Br2CameraPanelBase m_parent;
    public Camera mCamera = null;
    /**
     * Cast from the activity given to the constructor; used for the shutter sound, media scans and
     * the focus toast.
     */
    ActAndAruqActivity pappPointa = null;

 static int m_Debug =0;

 /**
  * Run with 1 at the end of each surfaceChanged that finds an open camera.
  */
 JSimpleCallback m_SurfaceChangedCallback = null;
 public void SetSurfaceChangedCallback(JSimpleCallback Callback){
     m_SurfaceChangedCallback = Callback;
 }


    // フォーカスモードを設定し、ボタンを隠して撮影する
    public void shutterCance2023(String strFocusMode,Button[] mButtonary, final JSimpleCallback.JSimpleCallbackString  EndingBack, final int targetKb) {
        if (mCamera == null) {
            return;
        }

        try {
            Camera.Parameters cp = mCamera.getParameters();
            //先読みボタンを隠す
            for (Button mButton : mButtonary) {
                mButton.setVisibility(View.INVISIBLE);
            }

            cp.setFocusMode(strFocusMode);
            mCamera.setParameters(cp);

            //******************************************
            //natureOneShot の動作区間
            //******************************************
            Take_A_Picture2023(  path ->{
               //先読みボタンを表示
                for (Button mButton : mButtonary) {
                    mButton.setVisibility(View.VISIBLE);
                }
                EndingBack.CallbackJump(path);

            },targetKb);

        }catch (Throwable e){

        }



    }

    //calBackはストリングに返すが、マルチスレッド画像保存の返辞を受け取る
    private void Take_A_Picture2023(final JSimpleCallback.JSimpleCallbackString  EndingBack, final int targetKb){
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, final Camera camera) {
                try {

                    {



                        //効果音をならす
                        pappPointa.m_PlaySoundPeek.MediaPlay(
                                jbase.CheckSDCard() + "shut2.wav",
                                R.raw.shut2
                        );

                        final Camera.Size s;
                        // Kept as a final local so the worker can test the size without going back
                        // to mCamera.
                        s = mCamera.getParameters().getPictureSize();//サイズは別スレッドに送る前に取得

                        //別スレッド保存
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                String Uriwrited_str;
                                StringBuilder  returnsb = new StringBuilder();


                                String photoCode = "";
                                String dateNotuse;

                                Uriwrited_str = "";
                                try {
                                    dateNotuse = jbase.GetDateTimeOfName();
                                    // The name is "e" plus the date-time text plus ".jpg", placed
                                    // in AppData.PHOTFOLDER under the CheckSDCard root.
                                    Uriwrited_str = jbase.CheckSDCard() + AppData.PHOTFOLDER;
                                    photoCode = "e" + dateNotuse + ".jpg";

                                    Uriwrited_str += "/" + photoCode;

                                    // saveSD empties returnsb first, so on failure it holds only
                                    // saveSD's own error text.
                                    if (saveSD(Uriwrited_str, data,returnsb) == false) {
                                        ActAndAruqActivity.m_handler.post(() ->{
                                        camera.startPreview();
                                        EndingBack.CallbackJump(returnsb.toString());
                                        });

                                        return;
                                    }

                                    //強制的に組み込み
                                    jbaseFile.MediaScan2(pappPointa, Uriwrited_str);

                                    // Only 640x480 shots go on to rotation and size targeting. Any
                                    // other size is reported as saved, e.g. a 4032x3024 shot
                                    // returns "FileName," plus the raw path.
                                    if (s.width == 640 && s.height == 480) {
                                    } else {
                                        final String nngStr = "FileName," + Uriwrited_str;
                                        ActAndAruqActivity.m_handler.post(() ->{
                                            camera.startPreview();
                                            returnsb.append(nngStr);
                                            EndingBack.CallbackJump(returnsb.toString());
                                        });


                                        return;
                                    }
                                } catch (Throwable e) {
                                    returnsb.append("画像保存エラー");
                                    ActAndAruqActivity.m_handler.post(() ->{
                                        camera.startPreview();
                                        EndingBack.CallbackJump(returnsb.toString());
                                    });
                                    return;
                                }


                                if (s.width == 640 && s.height == 480) {
                                    //640*480画像を90度回転をする
                                    try {
                                        // Reloads the file just written. A null bitmap ends the
                                        // run with whatever LoadRaster left in returnsb.
                                        Bitmap bmp2 = jbaseBitmap.LoadRaster(Uriwrited_str ,returnsb);
                                        if (bmp2 == null) {
                                            ActAndAruqActivity.m_handler.post(() ->{
                                                camera.startPreview();
                                                EndingBack.CallbackJump(returnsb.toString());
                                            });
                                            return;
                                        }



                                        Matrix matrix = new Matrix();
                                        // A 90-degree turn makes the 640x480 shot 480x640 for the
                                        // re-encode.
                                        matrix.postRotate(90f);

                                        // 画像の回転
                                        Bitmap rotatedImg = Bitmap.createBitmap(
                                                bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(),
                                                matrix, true);


                                        jbaseBitmap.RasterSaver mBmpv = new jbaseBitmap.RasterSaver();

                                        // str1 is the base for the temporary min/max probe files
                                        // and for the result, e.g. targetKb 30 gives str1 +
                                        // "_30kb.jpg".
                                        String str1 = jbaseFile.FileCutter3(Uriwrited_str, 4);
                                        String str2 = str1 + "min.jpg";
                                        String str3 = str1 + "max.jpg";
                                        String str4 = str1 + "_" + String.valueOf(targetKb) + "kb.jpg";


                                        ArrayList<CSaisyoZizyouhou.CSuisokuOneDat> m_suiSokuPlot = new ArrayList<>();
                                        CSaisyoZizyouhou.CSuisokuOneDat stSuposen1 = new CSaisyoZizyouhou.CSuisokuOneDat();
                                        CSaisyoZizyouhou.CSuisokuOneDat stSuposen2 = new CSaisyoZizyouhou.CSuisokuOneDat();

                                        // 目標サイズに応じて品質の探索範囲を切り替える
                                        int nQulity;
                                        // The quality search moves up through three bands.
                                        // targetKb 20 tries 10..35 first, then 35..80 if that
                                        // reports -1, then 86..99. targetKb 40 starts at 35..80,
                                        // and 60 or more uses only 86..99. When the last band also
                                        // reports -1, the quality becomes 99. A -2 from any band
                                        // stops the search, because only -1 moves on to the next
                                        // band.
                                        if (targetKb <= 25) {
                                            nQulity = getTyuukannHosuuOfminmaxcalToQuality(rotatedImg, str1, 10, 35, targetKb);
                                        } else {
                                            nQulity = -1;
                                        }
                                        if (targetKb > 25 && targetKb < 50 || nQulity == -1) {
                                            nQulity = getTyuukannHosuuOfminmaxcalToQuality(rotatedImg, str1, 35, 80, targetKb);
                                        }
                                        if (targetKb >= 50 || nQulity == -1) {
                                            nQulity = getTyuukannHosuuOfminmaxcalToQuality(rotatedImg, str1, 86, 99, targetKb);
                                            if (nQulity == -1) {
                                                nQulity = 99;
                                            }
                                        }

                                        if(nQulity == -1) {

                                            final String nngStr = "FileName," + Uriwrited_str;
                                            ActAndAruqActivity.m_handler.post(() ->{
                                                camera.startPreview();
                                                returnsb.append(nngStr);
                                                EndingBack.CallbackJump(returnsb.toString());
                                            });

                                            return;
                                        }

                                        // -2 means the probe threw. Nothing new is written, and
                                        // the error text is reported with no file name.
                                        if (nQulity == -2) {
                                            returnsb.append("jpeg品質計算エラー");
                                        } else {

                                            // Writes the rotated image under the _<targetKb>kb
                                            // name at the chosen quality, removes any probe files,
                                            // scans the new file and reports its path.
                                            mBmpv.PictureSaveButton(rotatedImg, str4,nQulity);

                                            jbaseFile.deleteFile(str2);
                                            jbaseFile.deleteFile(str3);

                                            Uriwrited_str = str4;

                                            jbaseFile.MediaScan2(pappPointa, Uriwrited_str);



                                            returnsb.append("FileName," + Uriwrited_str);
                                            m_Debug++;
                                        }

                                    } catch (Throwable e) {
                                        returnsb.append("圧縮率調査中エラー");
                                        m_Debug++;
                                    }
                                    m_Debug++;
                                }

                                // Final post, shared by the 640x480 success, the -2 case and the
                                // caught exception.
                                ActAndAruqActivity.m_handler.post(() ->{
                                    camera.startPreview();
                                    EndingBack.CallbackJump(returnsb.toString());
                                });


                            }
                        };

                        // スレッドに実行命令
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }

                }catch (Exception e){

                    AppData.SCH2(e.toString());
                    ActAndAruqActivity.m_handler.post(() ->{
                     camera.startPreview();
                     EndingBack.CallbackJump("photo taking error");
                    });
                }


            }



        });
    }

    /**
     * Measures how JPEG size grows with quality for this bitmap. It encodes the bitmap at nVMin
     * and nVMax into temporary min/max files, reads their sizes in KB (bytes/1000) and deletes the
     * files. The two points (quality as m_x, size as m_time) go to CSaisyoZizyouhou, and the value
     * NextCaling(targetKb) returns becomes the quality. Returns -1 when the band can't be used and
     * -2 on any exception. Example: band 10..35 with target 25; if the quality-35 file is 22.4 KB,
     * then 22.4 < 25 gives -1 and the caller moves up a band.
     */
    protected int getTyuukannHosuuOfminmaxcalToQuality(Bitmap rotatedImg,
                                                       String strTuuzyou,
                                                       int nVMin,
                                                       int nVMax,
                                                       int targetKb){

        try {

            int calint = -1;
            double cal = 0;

            String str2 = strTuuzyou + "min.jpg";
            String str3 = strTuuzyou + "max.jpg";
            String str4 = strTuuzyou + "_" + String.valueOf(targetKb) + "kb.jpg";


            ArrayList<CSaisyoZizyouhou.CSuisokuOneDat> m_suiSokuPlot = new ArrayList<>();
            CSaisyoZizyouhou.CSuisokuOneDat stSuposen1 = new CSaisyoZizyouhou.CSuisokuOneDat();
            CSaisyoZizyouhou.CSuisokuOneDat stSuposen2 = new CSaisyoZizyouhou.CSuisokuOneDat();

            jbaseBitmap.RasterSaver mBmpv = new jbaseBitmap.RasterSaver();

            mBmpv.PictureSaveButton(rotatedImg, str2, nVMin);
            mBmpv.PictureSaveButton(rotatedImg, str3, nVMax);


            File file;
            file = new File(str2);

            stSuposen1.m_time = file.length() / 1000.0;
            stSuposen1.m_x = nVMin;
            m_suiSokuPlot.add(stSuposen1);

            file = new File(str3);

            stSuposen2.m_time = file.length() / 1000.0;
            stSuposen2.m_x = nVMax;
            m_suiSokuPlot.add(stSuposen2);

            jbaseFile.deleteFile(str2);
            jbaseFile.deleteFile(str3);

            //ちょっとここはマジック　測定結果を読み取り、画質量を計算して決定する

            //上流のもじると公式を復元する
            if (stSuposen2.m_time < targetKb) {
                calint = -1;
            } else {
                // A size that doesn't grow between the two qualities gives no usable slope, so the
                // band is rejected.
                if (stSuposen2.m_time <= stSuposen1.m_time) {
                    calint = -1;

                } else {
                    //公式復元と画素量値の計算
                    cal = CSaisyoZizyouhou.SetSaisyoZizyouhou(m_suiSokuPlot).NextCaling(targetKb);
                    // Values above 100 are capped to 99. Others are truncated by the int cast,
                    // e.g. 57.8 becomes 57.
                    if (cal > 100) {
                        calint = 99;
                    } else {
                        calint = (int) cal;
                    }
                }
            }

            return calint;

        }catch (Throwable e){
            AppData.SCH2(e.toString());
            return -2;
        }

    }

    public String m_strPicSaveFullPath2022 = "";
    //ここから、カメラプレビュー画像表示
    private SurfaceHolder mHolder;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        android.os.Handler handler;
        handler = new android.os.Handler();
        handler.postDelayed(() ->{
            int nHeight = getHeight();
            int nWidtht = getWidth();

        }, 1000);


    }


    /**
     * The activity must be an ActAndAruqActivity, or the cast throws. Registering this view as the
     * holder callback is what drives the camera lifetime below.
     */
    CamView(Activity activity) {
        super(activity);

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        pappPointa = (ActAndAruqActivity) activity;
    }

    // カメラ設定チェックへ
    public JSimpleCallback m_surfaceCreatedCallback = null;

    /**
     * Opens the back camera and sets it up: flash off, picture size, auto focus when offered, then
     * preview size. A failure while opening or reading parameters returns before the callback. A
     * failure attaching the preview releases the camera and nulls mCamera; the setup block below
     * then throws on the null camera, the error is logged and the callback still runs.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where
        // to draw.
        try {
            //まず性能を知る
            try {
                Camera.Parameters parms;

                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

                parms = mCamera.getParameters();
                List<String> flashModes = parms.getSupportedFlashModes();
                // Check if camera flash exists
                if (flashModes != null && flashModes.size() == 1) {
                    flashModes.get(0).compareTo("off");
                }


                // Flash is forced off before the first setParameters.
                parms.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                int nQuality = parms.getJpegQuality();//benchRead用

                Camera.Size cs_9 = parms.getPictureSize();


                mCamera.setParameters(parms);


            } catch (Exception e) {
                return;
            }

            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Throwable exception) {
                if (mCamera != null) mCamera.release();
                mCamera = null;
            }
        } finally {

        }

        try {
            Camera.Parameters parameters = mCamera.getParameters();

            // calculate the ratio and set to picture size.
            Camera.Size size1 = CCameraUtil.getSupportedShutter4Tai3SizeMax(parameters);
            int nHabaL = 0;
            int nTakasaL = 0;

            if (size1 == null) {
                List<Camera.Size> src = CCameraUtil.getSupportedPictureSizesSort(parameters);
                if (src != null && src.size() > 0) {
                    nHabaL = src.get(0).width;
                    nTakasaL = src.get(0).height;
                } else {
                    nHabaL = 0;
                    nTakasaL = 0;
                }
            } else {
                nHabaL = size1.width;
                nTakasaL = size1.height;
            }
            if (nHabaL != 0) parameters.setPictureSize(nHabaL, nTakasaL);


            //可能なら自動状態にＢＹ
            List<String> FocusModes = parameters.getSupportedFocusModes();
            int focusModelen = FocusModes.size();
            int i;
            // Looks for the "auto" focus mode. When the loop ends without finding it, i equals the
            // list length and a toast says the device has no auto focus.
            for (i = 0; i < focusModelen; i++) {
                if ("auto".compareTo(FocusModes.get(i)) == 0) {
                    parameters.setFocusMode("auto");
                    break;
                }
            }
            if (i == focusModelen) {
                Toast.makeText(pappPointa, "オートフォーカスの端末ではありません。", Toast.LENGTH_LONG).show();

            }


            mCamera.setParameters(parameters);


            //プレビューサイズ変更　最初
            {

                // The preview size comes from a second helper and is applied with its own
                // setParameters, after the picture size and focus are already set.
                Camera.Size cs_10 = CCameraUtil.getSupportedPreviewSizes4Tai3Max(parameters);

                if (cs_10 != null) parameters.setPreviewSize(cs_10.width, cs_10.height);

                mCamera.setParameters(parameters);

            }


        } catch (Throwable tr) {
            String str1 = tr.toString();
            AppData.SCH2(tr.toString());
        }

        // Signals that setup is done. It runs even when the setup block failed.
        if (m_surfaceCreatedCallback != null) m_surfaceCreatedCallback.CallbackJump(1);

    }

    /**
     * Reorients the preview each time the surface changes, and returns with no callback when no
     * camera is open. The preview is stopped while the orientation changes. The fixed 90-degree
     * setDisplayOrientation runs after the CCameraUtil helper, so it is the one applied last.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {


        if (mCamera == null) return;

        //プレビューサイズ変更　２回目（画面向きを変更・もう一度）
        mCamera.stopPreview();


        CCameraUtil.setCameraDisplayOrientation(pappPointa, Camera.CameraInfo.CAMERA_FACING_BACK, mCamera);
        mCamera.setDisplayOrientation(90);

        mCamera.startPreview();

        {

            Camera.Parameters cppX = mCamera.getParameters();
            int nQuality = cppX.getJpegQuality();//benchRead用
            Camera.Size cs_10N = cppX.getPictureSize();

        }

        if (m_SurfaceChangedCallback != null) m_SurfaceChangedCallback.CallbackJump(1);
        m_Debug++;
    }

    /**
     * Releases the camera. Errors are ignored and mCamera is nulled regardless, so later shutter
     * calls return at once.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            }
        } catch (Throwable e1) {

        }
        mCamera = null;
    }





    //********************* 保存系関数 *******************


    private boolean saveSD(String Uriwrited,byte[] data,StringBuilder returnsb){
        returnsb.setLength(0);

        try {
            try (FileOutputStream outStream = new FileOutputStream(Uriwrited)) {
                outStream.write(data );
                outStream.close();
            }
            return true;
        } catch (Throwable e) {
            returnsb.append("ファイルが書き込めません。");
            return false;
        }

    }





}
