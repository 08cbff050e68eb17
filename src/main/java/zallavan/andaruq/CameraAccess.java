/*
 * Starts the camera to save a JPEG to a timestamped file in the photo folder, and opens a stored
 * photo in an outside image viewer. Each launch first registers a result callback with the owning
 * activity through CallBackActivityResultRegistB. The request code that call returns is the one
 * passed to startActivityForResult, so registering must come before the launch. CameraKidoLINKLINK
 * passes the camera result straight to a caller's callback. CameraKido handles the result itself,
 * giving it and the coordinates to a CameraFunctions1 object and showing a toast.
 * SetCameraFileClickAction2 makes a text view holding a file path open that file after a yes/no
 * dialog.
 */
package zallavan.andaruq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import be2.camera2020.CameraFunctions1;
import be2.camera2020.CameraFunctionsEGPS;
import be2.camera2020.JCameraDrive;
import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;

import java.io.File;

public class CameraAccess {
    /**
     * Owning activity, set by the constructor; every callback registration, activity launch and
     * toast in the instance methods goes through it.
     */
    public ActAndAruqActivity pappPointa = null;

    public CameraAccess(ActAndAruqActivity papp)
    {
        pappPointa = papp;
    }

    /**
     * The result is not handled here: brosEndBack gets it, with user_data holding the target file
     * path in slot 0.
     */
    public void CameraKidoLINKLINK(final JLatLonBunkaiCamera gpsdata,
                                   final ActAndAruqActivity.JActivityResultCallback brosEndBack)
    {
        final JCameraDrive camera_d = new JCameraDrive();
        camera_d.SetActivity(pappPointa);
        //保存ファイルの名前は"p + 日時 + .jpg" みたいにする
        String name_yyyymmdd = jbase.GetDateTimeOfName();
        // The full path is the folder from CheckSDCard plus PHOTFOLDER, then "/", then "p" +
        // date-time name + ".jpg".
        String folder = jbase.CheckSDCard() + AppData.PHOTFOLDER;
        String name = "p" + name_yyyymmdd + ".jpg";
        String fileall = folder + "/" + name;

        // Handed back to the result callback as its user data, so the handler knows where the
        // camera was told to write; slot 1 stays null.
        Object[] user_data = new Object[2];
        user_data[0] = fileall;
        user_data[1] = null;

        final Intent IMI = camera_d.CameraDrivePrepare(fileall);
        // Must come before the launch below, because the returned code is how the activity routes
        // the camera result back to the registered callback.
        final int code_reqestCamera = pappPointa.CallBackActivityResultRegistB(user_data, brosEndBack);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the UI thread; the launch happens 60 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set on every launch attempt just before handing off to the camera, even if
                    // the start below then throws.
                    pappPointa.m_DocumentSaveUpdateNonDispNoToasOneFlag = true;
                    pappPointa.startActivityForResult(IMI, code_reqestCamera);
                } catch (Throwable e6) {
                    Toast.makeText(pappPointa, "カメラ機能呼び出しができません", Toast.LENGTH_SHORT).show();
                }
            }
        }, 60); //60ms

    }



    //カメラ呼び出しKIDO
    public void CameraKido(final JLatLonBunkaiCamera gpsdata)
    {
        // Same file naming and launch sequence as CameraKidoLINKLINK, but the result is processed
        // in the inline callback below.
        final JCameraDrive camera_d = new JCameraDrive();
        camera_d.SetActivity(pappPointa);
        //保存ファイルの名前は"p + 日時 + .jpg" みたいにする
        String name_yyyymmdd = jbase.GetDateTimeOfName();
        String folder = jbase.CheckSDCard() + AppData.PHOTFOLDER;
        String name = "p" + name_yyyymmdd + ".jpg";
        String fileall = folder + "/" + name;
        Object[] user_data = new Object[2];
        user_data[0] = fileall;
        user_data[1] = null;

        final Intent IMI = camera_d.CameraDrivePrepare(fileall);
        final int code_reqestCamera = pappPointa.CallBackActivityResultRegistB(user_data, new ActAndAruqActivity.JActivityResultCallback() {
            @Override
            public void CallbackJump(int reqCode, int resultCode, Intent returnIntent, Object user_data_) {
                //カメラ->EXIF保存
                StringBuilder messageTmp = new StringBuilder();
                CameraFunctions1 ca1 = null;
                // When the "独自EXIF書込停止" setting is true the plain CameraFunctions1 is used;
                // otherwise the CameraFunctionsEGPS variant handles the save.
                if(AppData.m_Configsys.GetPropBoolean("独自EXIF書込停止") == true) {
                    ca1 = new CameraFunctions1();
                }else {
                    ca1 = new CameraFunctionsEGPS();
                }
                // The processor calls this with the saved file path, which becomes "[path]に保存しました"
                // in messageTmp for the toast below.
                ca1.SetSimpleCallBack(run_buf -> {
                    String emtempp = (String)run_buf; //file
                    String msg = String.format("[%s]に保存しました", emtempp);
                    messageTmp.append(msg);
                });
                ca1.SetLatLon(gpsdata);   //保存する座標
                ca1.SetSatueiGazouTitle("撮影画像（今すぐ撮影）");
                //保存処理
                CameraFunctions1.String2B backcam1 = ca1.CameraFunctionJump(pappPointa, reqCode, resultCode, returnIntent, user_data_);

                // Toast precedence: a non-empty warning is shown with any saved-file text;
                // otherwise an m_err_message other than "success" is shown alone; otherwise only
                // the saved-file text.
                if(backcam1.m_warningMessage.compareTo("") != 0){
                    Toast.makeText(pappPointa,  backcam1.m_warningMessage + "\n" + messageTmp.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    if (backcam1.m_err_message.compareTo("success") != 0) {
                        Toast.makeText(pappPointa,  backcam1.m_err_message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(pappPointa,  messageTmp.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pappPointa.m_DocumentSaveUpdateNonDispNoToasOneFlag = true;
                    pappPointa.startActivityForResult(IMI, code_reqestCamera);
                } catch (Throwable e6) {
                    Toast.makeText(pappPointa, "カメラ機能呼び出しができません", Toast.LENGTH_SHORT).show();
                }
            }
        }, 60); //60ms

    }





    //写真ファイルをクリック時、画像表示の処理追加
    public static void SetCameraFileClickAction2(final TextView m_edit1, final ActAndAruqActivity papp, ActAndAruqActivity.JActivityResultCallback brosEndBack)
    {

        // Local holder the click listener captures: the text view, the activity, and the path read
        // at the latest click.
        class L1_ps {
            TextView m_edit = null;
            ActAndAruqActivity m_papp = null;
            String m_PathFileall;
        }

        final L1_ps l1_ps = new L1_ps();
        final L1_ps clickState = l1_ps;
        clickState.m_edit = m_edit1;
        clickState.m_papp = papp;
        clickState.m_PathFileall = "";

        m_edit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The path is re-read from the text view on every click, so later edits to the
                // text are picked up.
                clickState.m_PathFileall = clickState.m_edit.getText().toString();
                // Empty text does nothing: no dialog and no viewer.
                if(clickState.m_edit.getText().toString().compareTo("") != 0) {

                    Dismiss2 ok_callback = new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle _boolresult__, boolean isSaved_) {
                            // A null bundle, or a "result" value of false, ends without opening
                            // anything.
                            if (_boolresult__ == null) {
                                return;
                            }
                            boolean _boolresult2_ = _boolresult__.getBoolean("result");

                            if (_boolresult2_ == true) {
                                try {
                                    String PathFileall = clickState.m_PathFileall;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    File file = new File(PathFileall);
                                    // Authority is the package name plus ".provider"; if no
                                    // provider matching it and this file's location is declared,
                                    // getUriForFile throws and the catch below shows a toast.
                                    Uri uri = FileProvider.getUriForFile(clickState.m_papp, clickState.m_papp.getPackageName() + ".provider", file);
                                    intent.setDataAndType(uri, "image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Lets the receiving viewer read the content URI without
                                    // holding storage permission itself.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The holder object itself is registered as user data, so
                                    // brosEndBack gets the L1_ps with the clicked path when the
                                    // viewer returns.
                                    int codeemp = clickState.m_papp.CallBackActivityResultRegistB(clickState, brosEndBack);
                                    clickState.m_papp.startActivityForResult(intent, codeemp);



                                } catch (Throwable e6) {
                                    Toast.makeText(papp, "Intent起動例外", Toast.LENGTH_SHORT).show();

                                }

                            }
                        }
                    };

                    // The yes/no confirmation; ok_callback runs when it is dismissed and reads the
                    // outcome from the bundle.
                    JAlertDialog2.showMessageType2Dismiss(clickState.m_papp, "写真確認", "画像を確認しますか？", "はい", "いいえ", ok_callback);

                }
            }
        });

    }

}
