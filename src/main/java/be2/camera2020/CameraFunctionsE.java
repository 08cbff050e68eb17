/*
 * Overrides ExifExport to write Exif data into the captured file instead of only scanning it. It
 * reads a focal value from the file with CExifGradeDiSord and fills a CExifDataSetupper with the
 * current local time and that value. It then hands both to JCameraDrive.DataSetupperC, which
 * rewrites the file. Problems that leave the photo usable are appended to m_warningMessage while
 * m_err_message stays "success", so CameraFunctionJump still fires its callback.
 */
package be2.camera2020;

import android.content.Context;

import be2.camera2020.camerabase.SYSTEMTIME;
import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.exif.CExifDataSetupper;
import be2.camera2020.exif.CExifGradeDiSord;

import java.io.File;

public class CameraFunctionsE extends CameraFunctions1 {

    @Override
    protected CameraFunctions1.String2B ExifExport(Context mthis, CameraFunctions1.String2B rval, String filetrue_filename)
    {
        try
        {

            File actu_file = new File(filetrue_filename);
            if (!actu_file.exists())
            {
                rval.m_err_message = "生成ファイルが見つかりません";
                return rval;
            }
            else
            {
                // ===============================================
                // Exif追加
                // ===============================================
                double dpf = 0;
                CExifGradeDiSord sord = new CExifGradeDiSord();

                JDouble dpfad = new JDouble();

                // 焦点距離を取得
                try
                {

                    // A failure here is dropped, and dpfad is checked below as it stands.
                    sord.GetSyoutenKyori(filetrue_filename, dpfad);
                }
                catch (Throwable e)
                {

                }



                // A zero reading becomes Double.MAX_VALUE, the same value given below to the
                // fields this class does not fill, and it adds a warning.
                if (dpfad.getValue() == 0)
                {
                    dpf = Double.MAX_VALUE;
                    rval.m_warningMessage += "Exifに焦点距離がありません。";
                }
                else
                {
                    dpf = dpfad.getValue();
                }

                CExifDataSetupper exif = new CExifDataSetupper();
                // The timestamp is the time of this call, not a time read from the file.
                SYSTEMTIME systemtime = CExifGradeDiSord.GetLocalTime();
                exif.m_DateTime.wYear = systemtime.wYear;
                exif.m_DateTime.wMonth = systemtime.wMonth;
                exif.m_DateTime.wDay = systemtime.wDay;
                exif.m_DateTime.wHour = systemtime.wHour;
                exif.m_DateTime.wMinute = systemtime.wMinute;
                exif.m_DateTime.wSecond = systemtime.wSecond;
                exif.m_SubjectDistance = Double.MAX_VALUE;
                exif.m_RenzSyoutenKyori = dpf;
                exif.m_GpsIfd.m_HouiMakita = Double.MAX_VALUE;
                exif.m_GpsIfd.m_HouiZihoku = Double.MAX_VALUE;
                exif.m_GpsIfd.m_DestDistance = Double.MAX_VALUE;

                exif.m_GpsIfd.m_AruqHoui = Double.MAX_VALUE;
                // No GPS point is written by this class.
                exif.m_GpsIfd.m_GpsPoint.m_UsedFlag = false;


                // This is set before writing, so a failed Exif write still leaves the result at
                // "success" with the writer's message as a warning; the original file is not
                // deleted in that case.
                rval.m_err_message = "success";

                String res = JCameraDrive.DataSetupperC(mthis, sord, exif, filetrue_filename);
                if (res.compareTo("success") != 0)
                {
                    rval.m_warningMessage += res;
                };



            }
        }
        catch
        (Throwable e)
        {
            // Only an exception reaches here, and the warnings gathered so far are cleared so the
            // caller sees just the error text.
            rval.m_err_message = e.toString();
            rval.m_warningMessage = "";
        }

        return rval;

    }

}
