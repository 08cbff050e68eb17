/*
 * Handles the result of a camera capture whose file path travels as the first element of an Object
 * array. CameraFunctionJump checks the result code. On a cancel it cleans up through
 * CameraCancelFile. Otherwise it runs ExifExport and, on "success", hands the path to the callback
 * stored by SetSimpleCallBack. ExifExport here only checks the file and calls jbase.MediaScan2.
 * Subclasses replace it and read the title and position stored by SetSatueiGazouTitle and
 * SetLatLon, so those setters must run before CameraFunctionJump.
 */
package be2.camera2020;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import be2.camera2020.camerabase.JSimpleCallback;
import be2.camera2020.camerabase.jbase;
import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;

import java.io.File;

public class CameraFunctions1
{
    
    /**
     * Result holder: m_err_message carries "success", "cancel" or an error text, and
     * m_warningMessage collects non-fatal notes appended by subclasses; both start empty, so
     * appending never meets null.
     */
    public static class String2B
    {
        public String m_err_message = "";
        public String m_warningMessage = "";
    };

    /**
     * Optional; while it is null, a successful capture is reported only through the returned
     * String2B.
     */
    protected JSimpleCallback.JSimpleCallbackObject m_photafterCallback = null;

    public void SetSimpleCallBack(JSimpleCallback.JSimpleCallbackObject pCallback)
    {
        m_photafterCallback = pCallback;
    }

    String m_SatueiGazouTitle = "";
    /**
     * Stays null until SetLatLon is called, and subclasses treat null as having no position.
     */
    JLatLonBunkaiCamera  m_Latlondata = null;

    public void SetLatLon(JLatLonBunkaiCamera pLatLondat)
    {
        m_Latlondata = pLatLondat;
    }
    public void SetSatueiGazouTitle(String p_SatueiGazouTitle)
    {
        m_SatueiGazouTitle = p_SatueiGazouTitle;
    }

    /**
     * Every exception is swallowed, so a cancel never fails because of this cleanup.
     */
    protected void CameraCancelFile(Context mthis, String filetrue_filename)
    {
        try
        {

            // 生成ファイルが空なら消す
            File actu_file = new File(filetrue_filename);

            if (!actu_file.exists())
            {
                // ファイルが無ければ何もしない MediaScan2だけは行う
            }
            else
            {
                // Only a zero-length file is deleted; a file that already has content is kept even
                // though the capture was cancelled.
                if (actu_file.length() == 0)
                    jbase.deleteFile(filetrue_filename);
            }

            // Runs whether the file was missing, deleted or kept.
            jbase.MediaScan2(mthis, filetrue_filename);
        }
        catch (Throwable e)
        {

        }
    }

    //--------------------------------------------------------------------
    // EXIF付加(継承して作ってくれ)
    //--------------------------------------------------------------------
    protected String2B ExifExport(Context mthis, String2B rval, String filetrue_filename)
    {
        try
        {
            File actu_file = new File(filetrue_filename);
            if (!actu_file.exists())
            {
                rval.m_err_message = "撮影したファイルがありません";
                return rval;
            }
            else
            {
                // Exifは付加せず、メディアスキャンのみ行う
                jbase.MediaScan2(mthis, filetrue_filename);
                // This exact text is what CameraFunctionJump compares against, so overrides must
                // return "success" unchanged to trigger the callback.
                rval.m_err_message = "success";
            }
        }
        catch (Throwable e)
        {
            rval.m_err_message = e.toString();
        }

        return rval;
    }

    //--------------------------------------------------------------------------------------------
    // 補助 撮影結果の受け取り
    //--------------------------------------------------------------------------------------------
    public String2B CameraFunctionJump(Context mthis,
                                       int requestCode, int resultCode, Intent resultIntent,  Object _thisCall_nazo_param)
    {

        String2B rval = new String2B();


        // 撮影自体のみ続行できる
        if (resultCode != Activity.RESULT_OK)
        {
            // Without the parameter there is no path to clean up, and only "cancel" is returned.
            if (_thisCall_nazo_param != null)
            {
                // 生成ファイルがあれば消す
                try
                {
                    // If the parameter is not an Object[] or its first element is not a String,
                    // the cast throws, the exception is caught below and the cleanup is skipped.
                    String filetrue_filename = (String) ((Object[]) _thisCall_nazo_param)[0];
                    CameraCancelFile(mthis, filetrue_filename);
                }
                catch (Throwable e)
                {

                }

            }
            rval.m_err_message = ("cancel");
            return rval;
        }


        try
        {
            // If the parameter is null or not an Object[] holding a String, the exception is
            // swallowed and rval comes back with its empty m_err_message, which is neither
            // "success" nor "cancel".
            String filetrue_filename = (String) ((Object[]) _thisCall_nazo_param)[0];

            // 各クラス依存のExif出力.. EXIF付加以外で メディアスキャンする


            rval = ExifExport(mthis, rval, filetrue_filename);

            // Any other text, such as an exception string from ExifExport, skips the callback and
            // is returned to the caller as it is.
            if (rval.m_err_message.compareTo("success") == 0)
            {

                rval.m_err_message = "success";

                if (m_photafterCallback != null)
                {
                    // An exception thrown by the callback is swallowed as well, and rval still
                    // reports "success".
                    m_photafterCallback.CallbackJump(filetrue_filename); // 成功ならファイル名を返す
                }
            }

        }
        catch (Throwable e)
        {

        }

        return rval;

    }
}
