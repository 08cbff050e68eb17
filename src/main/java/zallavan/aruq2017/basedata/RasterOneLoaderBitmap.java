/*
 * Loads one raster image file into an Android Bitmap and retries on failure. InterLoadRasterEX_
 * builds the path, checks that the file exists, then calls InterLoadRasterEX_retrybase up to four
 * times with a one-second pause after each failure. Each attempt decodes ".tif" through
 * TiffBitmapFactory and other files through BitmapFactory asking for RGB_565. It then copies PNGs
 * to ARGB_4444 and other non-RGB_565 results to RGB_565. The bitmap is handed back through the
 * instance field m_ResponeBimap, not the return value, so one instance must not serve overlapping
 * loads.
 */
package zallavan.aruq2017.basedata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.io.File;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public class RasterOneLoaderBitmap {
    static int m_Debug;
    public RasterOneLoaderBitmap() {

    }

    /**
     * Holds the result of the current attempt; it is reset to null at the start of each one.
     */
    private Bitmap m_ResponeBimap = null;
    /**
     * Returns -1 on failure with the reason in outrastererror, 2 when the result had to be copied
     * to RGB_565, otherwise 1; outrastererror is emptied first, so it holds only this attempt's
     * messages.
     */
    private int InterLoadRasterEX_retrybase(String inpfilefol ,String inpfilnaem, StringBuilder outrastererror) {
        m_ResponeBimap = null;
        m_Debug++;

        // This only bumps the debug counter; loading goes ahead on any thread.
        if (AppBearuqApplication.isCurrentThread() == false) {
            m_Debug++;
        }
        outrastererror.setLength(0);
        try {
            // Only an extension equal to ".tif" after lowercasing takes the TIFF path; any other,
            // ".tiff" included, goes to BitmapFactory.
            String FileExten= jbase.FileCutter3(inpfilnaem,jbase.FCCUT3_EXTONLY).toLowerCase();
            String FileFullname = "";
            {
                String FilFolName1 = "";
                {
                    // Adds a slash only when missing: "maps" + "a.png" gives "maps/a.png". An
                    // empty folder string makes substring throw, which the outer catch turns into
                    // -1.
                    if (0 == inpfilefol.substring(inpfilefol.length() - 1).compareTo("/")) {
                        FilFolName1 = inpfilefol;
                    } else {
                        FilFolName1 = inpfilefol + "/";
                    }
                }
                FileFullname = FilFolName1 + inpfilnaem;
            }
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.RGB_565;

            if(0 == FileExten.compareTo(".tif")){

                {
                    boolean errooccur = false;
                    long asec = SYSTEMTIME.GetLocalTimeF();
                    try {
                        TiffBitmapFactory.Options options = new TiffBitmapFactory.Options ();
                        if(AppData.GetDebugMode()) {
                            options.inAvailableMemory = 400000000L;
                        }
                        else{
                            options.inAvailableMemory = 400000000L;
                        }
                        // Makes decode failures throw, so a memory shortage can be recognised by
                        // name in the catch below.
                        options.inThrowException = true;
                        options.inPreferredConfig = TiffBitmapFactory.ImageConfig.RGB_565;
                        m_ResponeBimap = TiffBitmapFactory.decodePath(FileFullname, options);

                        int[] HyouHan = new int[1];
                        TiffBitmapFactory.getGeoTiffZahyoHanni3(HyouHan ,FileFullname);
                        int[] pixel = new int[3];
                        TiffBitmapFactory.getGeoTiffWidthHeight(pixel,FileFullname);
                        m_Debug++;

                    } catch (Throwable e) {
                        // Only the memory error shows a toast, posted to the UI handler; other
                        // exceptions just leave the bitmap null, which the caption below records
                        // as NULL.
                        if (-1 != e.toString().indexOf("NotEnoughtMemoryException")) {
                            ActAndAruqActivity.m_handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "TiffLoad Memory不足Error",
                                        Toast.LENGTH_SHORT).show();
                                }
                            });
                            errooccur = true;
                        }
                        else{

                        }

                    }
                    long esec = SYSTEMTIME.GetLocalTimeF();

                    // Log line: "TiffLoadExec#name#" plus an error suffix, with the start and end
                    // times.
                    String InputCaption = "TiffLoadExec" +"#" + inpfilnaem + "#";
                    {
                        if(errooccur != false)
                        {
                            InputCaption = InputCaption +"NotEnoughtMemoryException";
                        }
                        else if(m_ResponeBimap == null)
                        {
                            InputCaption = InputCaption + "NULL" + "#";
                        }
                    }
                    AppData.SCH2TimeSaEasyNoToast(InputCaption,asec,esec);
                }

            }
            else{
                m_ResponeBimap = BitmapFactory.decodeFile(FileFullname, option);
            }

            if (m_ResponeBimap == null) {
                outrastererror.append("ラスタ読込エラー");
                return -1;
            } else {
                Bitmap.Config config = m_ResponeBimap.getConfig();
                // A file named allmapcahce.png (any case) is kept exactly as decoded.
                if(0 == inpfilnaem.toLowerCase().compareTo("allmapcahce.png"))
                {
                    m_Debug++;
                }
                //PNG特殊読み込み処理
                else if(inpfilnaem.toLowerCase().lastIndexOf(".png") == inpfilnaem.length() - 4) {
                    m_Debug++;
                    {
                        Bitmap b2 = null;
                        b2 = m_ResponeBimap.copy(Bitmap.Config.ARGB_4444, false);
                        if (null != b2) {
                            m_ResponeBimap.recycle();
                            m_ResponeBimap = b2;
                            if (m_ResponeBimap.getConfig() == Bitmap.Config.ARGB_4444) {
                                outrastererror.append("PNG減色読込できないので減色copy実施でARGB_4444成功");
                            } else {
                                outrastererror.append("PNG減色読込できないので減色copy実施でARGB_4444失敗");
                            }
                        } else {
                            outrastererror.append("PNG減色読込できないので減色copy実施でnull");
                        }
                    }
                }
                else if (config == Bitmap.Config.RGB_565){

                    //既にRGB_565なので何もしない
                } else {
                    //RGB_565以外はRGB_565にコピーして減色
                    outrastererror.append("減色読込失敗");
                    // The message is appended even when the copy succeeds; this branch always
                    // returns 2, which the caller treats as success.
                    if (m_ResponeBimap != null) {
                        Bitmap b2 = null;
                        b2 = m_ResponeBimap.copy(Bitmap.Config.RGB_565, false);
                        if (null != b2) {
                            m_ResponeBimap.recycle();
                            m_ResponeBimap = b2;
                            if (m_ResponeBimap.getConfig() == Bitmap.Config.RGB_565) {
                                outrastererror.append("減色読込できないので減色copy実施で成功");
                            } else {
                                outrastererror.append("減色読込できないので減色copy実施で失敗");
                            }
                        } else {
                            outrastererror.append("減色読込できないので減色copy実施でnull");
                        }
                    }
                    AppData.SCH2NoToast(AppData.GetMemory(ActAndAruqActivity.m_stcpappPointa));
                    return 2;
                }
            }
            AppData.SCH2NoToast(AppData.GetMemory(ActAndAruqActivity.m_stcpappPointa));
            return 1;
        }catch(Throwable e){
            AppData.SCH2(e.toString());
            outrastererror.append(e.toString());
            return -1;
        }
    }

    public Bitmap InterLoadRasterEX_(String inpfilefol ,
                                String inpfilnaem, StringBuilder outrastererror) {
        String Filefulpath = "";
        {
            String FilFolName1 = "";
            {
                // Same slash rule as in the attempt, but here an empty folder throws straight to
                // the caller.
                if (0 == inpfilefol.substring(inpfilefol.length() - 1).compareTo("/")) {
                    FilFolName1 = inpfilefol;
                } else {
                    FilFolName1 = inpfilefol + "/";
                }
            }
            Filefulpath = FilFolName1 + inpfilnaem;
        }
        {
            File Ceckfiles = new File(Filefulpath);
            // A missing file returns at once, with no retries.
            if (Ceckfiles.exists() == false) {
                outrastererror.append(inpfilnaem + "ファイルがありません。");
                return null;
            }

        }
        StringBuilder interA = new StringBuilder();
        // Up to four attempts with a one-second sleep after every failure, the last one included,
        // so a file that never loads blocks for about four seconds.
        for (int jcount = 0; jcount < 4; jcount++) {

            int FailStatus = InterLoadRasterEX_retrybase(inpfilefol, inpfilnaem, interA);
            if (FailStatus == (-1)) {

            } else {
                // Any result other than -1 counts as success and returns the shared field.
                return m_ResponeBimap;
            }
            try {
                AppData.SCH2NoToast("raster_load_retry" + "#" + String.valueOf(jcount));
                Thread.sleep(1000);
            } catch (Throwable e) {

            }
        }
        // interA holds only the last attempt's messages, because each attempt clears it.
        outrastererror.append(interA.toString() + "#（リトライ実施済み）");
        return null;
    }



}
