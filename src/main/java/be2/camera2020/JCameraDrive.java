/*
 * Prepares camera captures and rewrites captured files with Exif data. getPhotoUri2020 registers a
 * target file in MediaStore and returns its Uri. CameraDrivePrepare puts that Uri into an
 * ACTION_IMAGE_CAPTURE intent, using the activity stored by SetActivity. The caller starts the
 * intent and later passes the outcome to CameraFunctions1.CameraFunctionJump. DataSetupperC is the
 * static step that the ExifExport overrides call: it writes an Exif copy beside the file and swaps
 * it in.
 */
package be2.camera2020;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import be2.camera2020.camerabase.jbase;
import be2.camera2020.exif.CExifDataSetupper;
import be2.camera2020.exif.CExifGradeDiSord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JCameraDrive
{
    /**
     * Null until SetActivity is called; CameraDrivePrepare uses it as the Context for the
     * MediaStore insert, so SetActivity must come first.
     */
    protected Activity pappPointa = null;




    public void SetActivity(Activity p_act)
    {
        this.pappPointa = p_act;
    }

    //--------------------------------------------------------------------------------------------
    // 撮影モードでIntent準備
    // 撮影操作Intentを生成する／処理しやすい所で受け取ってやればいい
    //--------------------------------------------------------------------------------------------

    public static Uri getPhotoUri2020(Context app, String file_name)
    {
        Uri uri = null;
        // One clock reading serves both the title and DATE_TAKEN, so the two match.
        long currentTimeMills = System.currentTimeMillis();
        Date today = new Date(currentTimeMills);
        // The title follows the pattern yyyyMMdd_HHmmss in the default locale and time zone.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String title = dataFormat.format(today);
        File resolver_file = new File(file_name);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        jbase.FileCutter3(file_name, 3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, jbase.FileCutter3(file_name,3) );
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATA holds the full path exactly as the caller gave it.
        values.put(MediaStore.Images.Media.DATA, file_name); // パス
        values.put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMills);

        // SIZE is set only when the file already exists, so a fresh capture target gets no size.
        if (resolver_file.exists())
        {
            values.put(MediaStore.Images.Media.SIZE, resolver_file.length());
        }

        uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        return uri;
    }


    public Intent CameraDrivePrepare(String file_name)
    {
        Uri uo;

        uo = getPhotoUri2020(pappPointa, file_name);

        // Intentの生成
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera app writes its image to this Uri, tying the capture to the MediaStore entry
        // made above.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uo);

        return intent;

    }

    public void CameraDrive(String dir_path)
    {
        String real_file_name = "p" + jbase.GetDateTimeOfName() + ".jpg";
        // The path is dir_path, a slash and the generated name, so a dir_path ending in a slash
        // yields a doubled slash.
        String full_name = dir_path + "/" + real_file_name;
        CameraDrivePrepare(full_name);

    };

    //-----------------------------------------------------------------------------------
    // 静的Exif補助系
    //-----------------------------------------------------------------------------------

    public static String DataSetupperC(Context mthis,
                                CExifGradeDiSord sord, CExifDataSetupper exif, String orig_file_name)
    {

        // The copy sits beside the original; for example, a/p1.jpg gets a/p1.jpgout.
        String exif_file_name = orig_file_name + "out";

        int resx = sord.DataSetupper(exif ,orig_file_name, exif_file_name);

        // Only a result of 1 replaces the original, and any other code is reported while the
        // original stays in place.
        if (resx == 1)
        {

            // Exif付加後のファイルで元ファイルを置き換える
            File exif_file = new File(exif_file_name);
            if(exif_file.exists())
            {
                // The original is deleted before the rename so that the Exif copy can take its
                // name.
                jbase.deleteFile(orig_file_name);
                jbase.RenameFile(exif_file_name, orig_file_name);
                jbase.MediaScan2(mthis, orig_file_name);
                return "success";
            }
            else
            {
                return "Exif保存　異常発生";
            }




        }
        else
        {
            // For example, a code of -3 produces a message containing [-3], followed by the note
            // that the file before Exif processing remains.
            String message = String.format("Exif追加エラー[%d]\n(Exif加工前のファイルは残ります)",
                    resx);

            File exif_file = new File(exif_file_name);
            // Any partial output is removed so that it does not linger beside the photo.
            if (exif_file.exists())
                jbase.deleteFile(exif_file_name);

            return message;
        }



    }
}
