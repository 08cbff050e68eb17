/*
 * Writes the same Exif data as CameraFunctionsE, plus a title and a GPS position. The title comes
 * from m_SatueiGazouTitle and the position from m_Latlondata, both set on the base class before
 * CameraFunctionJump runs. A null position adds a warning and leaves the point unused. The values
 * go through CExifDataSetupper to JCameraDrive.DataSetupperC. As in CameraFunctionsE, warnings
 * accumulate in m_warningMessage while m_err_message reports "success" or an exception text.
 */
package be2.camera2020;

import android.content.Context;

import be2.camera2020.camerabase.SYSTEMTIME;
import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.exif.CExifDataSetupper;
import be2.camera2020.exif.CExifGradeDiSord;

import java.io.File;

public class CameraFunctionsEGPS extends CameraFunctions1
{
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

                // The title is read once per call, so a title set afterwards applies only to the
                // next capture.
                String phus = m_SatueiGazouTitle;
                sord.m_Gazou_Title = phus;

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



                // A zero reading becomes Double.MAX_VALUE, matching the fields left unfilled
                // below, and it adds a warning.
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
                // The point starts unused, so a missing position leaves it off; it is switched on
                // only inside the null check below.
                exif.m_GpsIfd.m_GpsPoint.m_UsedFlag = false;

                if (m_Latlondata != null)
                {
                    // The hemisphere values are narrowed to short by the cast, and the other parts
                    // are copied as they are.
                    exif.m_GpsIfd.m_GpsPoint.m_LatHugo = (short) m_Latlondata.m_LatHugo;
                    exif.m_GpsIfd.m_GpsPoint.m_LatDo = m_Latlondata.m_LatDo;
                    exif.m_GpsIfd.m_GpsPoint.m_LatFun = m_Latlondata.m_LatFun;
                    exif.m_GpsIfd.m_GpsPoint.m_LatByo = m_Latlondata.m_LatByo;

                    exif.m_GpsIfd.m_GpsPoint.m_LonHugo = (short) m_Latlondata.m_LonHugo;
                    exif.m_GpsIfd.m_GpsPoint.m_LonDo = m_Latlondata.m_LonDo;
                    exif.m_GpsIfd.m_GpsPoint.m_LonFun = m_Latlondata.m_LonFun;
                    exif.m_GpsIfd.m_GpsPoint.m_LonByo = m_Latlondata.m_LonByo;

                    exif.m_GpsIfd.m_GpsPoint.m_UsedFlag = true;
                    exif.m_GpsIfd.m_dop = 0; // 範囲外のDOPは0とする
                    // Only a pdop strictly between 0 and 20 is kept: 3.5 is written as 3.5, while
                    // 0, 20 or 25 are written as 0.
                    if ((m_Latlondata.m_pdop > 0) && (m_Latlondata.m_pdop < 20))
                        exif.m_GpsIfd.m_dop = m_Latlondata.m_pdop;

                    // The height is copied without any range check, unlike the DOP.
                    exif.m_GpsIfd.m_HyokoHeight = m_Latlondata.m_Hyoko;



                    exif.m_GpsIfd.m_GpsPoint.m_UsedFlag = true;
                }
                else
                {
                    // The photo is still written, with the time and focal value but without a
                    // position.
                    rval.m_warningMessage += "GPS未受信か、緯度/経度が出ておりません。";
                }


                // This is set before writing, so a failed Exif write only adds the writer's
                // message as a warning.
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
            // Only an exception reaches here, and earlier warnings are cleared so the caller sees
            // just the error text.
            rval.m_err_message = e.toString();
            rval.m_warningMessage = "";
        }

        return rval;

    }

}
