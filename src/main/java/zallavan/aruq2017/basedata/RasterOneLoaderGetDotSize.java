/*
 * Works out the map extent and centre of a raster image file without keeping its pixels.
 * NonLoadRaster2023 looks next to the image for a world file, trying the extensions bpw, jgw, wld,
 * tfw, pgw and bma in turn. When none exists and the image is a .tif, it reads the extent from
 * GeoTIFF tags instead. For the six-line world files it first gets the pixel size through
 * InterLoadRaster2023Size, whose attempts run through InterLoadRasterEX_retrybaseSZ, then passes
 * that size to CWld2Zahyo to turn it into corner coordinates. Errors come back through the
 * caller's StringBuilder, and a null or -1 result signals failure.
 */
package zallavan.aruq2017.basedata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JSize;

import java.io.File;
import java.util.ArrayList;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public class RasterOneLoaderGetDotSize {

    /**
     * Returns a RasterOneTest whose m_Raster is null and whose m_sizeRect and m_BmpZahyo_Center
     * are filled, or null with stbError holding the reason. It never returns null with stbError
     * left empty, except when a later step throws a Throwable whose toString is empty.
     */
    public static RasterOneTest NonLoadRaster2023(String rasterfolder, String filename, final StringBuilder stbError) {
        // Clears the caller's builder, so text from an earlier call never leaks into this result.
        stbError.setLength(0);

        try {
            RasterOneTest rastern = new RasterOneTest();

            String rasterpath = rasterfolder;
            // Adds the separator only when the folder doesn't already end in "/". An empty folder
            // string makes substring throw, which the outer catch turns into a null result.
            if (rasterpath.substring(rasterfolder.length() - 1).compareTo("/") != 0) {
                rasterpath += "/";
            }

            rasterpath += filename;

            //ヒープの開放
            rastern.m_Raster = null;

            //ファイル名を抜き出し　拡張子なし

            rastern.m_Rastername = jbase.FileCutter3(rasterpath, jbase.FCCUT3_FILEEXT);

            //ワールドファイルの拡張子はbpw、jgw、wld、tfw、pgw、bmaの順に探す
            String strWorldfile = rasterpath.substring(0, rasterpath.length() - 3);

            boolean bgeotiff = false;
            boolean bextend = false;
            // strWorldfile is the image path minus its last three characters, so "a.jpg" gives the
            // base "a." and the probe becomes "a.bpw". The first file found wins, and later
            // extensions are not checked.
            String teststr = strWorldfile + "bpw";
            if (new File(teststr).exists()) {
                strWorldfile = teststr;
            } else {
                teststr = strWorldfile + "jgw";
                if (new File(teststr).exists()) {
                    strWorldfile = teststr;
                } else {

                    teststr = strWorldfile + "wld";
                    if (new File(teststr).exists()) {
                        strWorldfile = teststr;
                    } else {


                        teststr = strWorldfile + "tfw";
                        if (new File(teststr).exists()) {
                            strWorldfile = teststr;
                        } else {


                            teststr = strWorldfile + "pgw";
                            if (new File(teststr).exists()) {
                                strWorldfile = teststr;
                            } else {

                                //BMA
                                teststr = strWorldfile + "bma";
                                bextend = new File(teststr).exists();
                                if (bextend) {
                                    strWorldfile = teststr;
                                }

                                // bgeotiff is true only when none of the six candidate world files
                                // exists.
                                bgeotiff = !bextend;
                            }
                        }
                    }
                }
            }

            //ワールドファイルが無ければgeoTiffから座標範囲を取得する

            String strSaveTIFFGeoTiffHanni = "";
            if (bgeotiff) {
                //.tif以外のワールドファイルなし　終了
                if (rasterpath.toLowerCase().lastIndexOf(".tif") != rasterpath.length() - 4) {
                    stbError.append("wldやbmaファイルがありません");
                    return null;
                }

                int[] intarray1 = new int[1];

                long timeores = SYSTEMTIME.GetLocalTimeF();
                strSaveTIFFGeoTiffHanni = TiffBitmapFactory.getGeoTiffZahyoHanni3(intarray1, rasterpath);

                AppData.SCH2TimeSaEasyNoToast("getGeoTiffZahyoHanni3()", timeores, SYSTEMTIME.GetLocalTimeF());

                // A result that begins with "Error" means the GeoTIFF tags could not give an
                // extent. The LatLon_NoReadError text picks the more specific message.
                if (strSaveTIFFGeoTiffHanni.indexOf("Error") == 0) {
                    if (strSaveTIFFGeoTiffHanni.indexOf("Error:LatLon_NoReadError") != -1)
                        stbError.append("wldが無いため、geoTiffか調査しましたが、XY内包のgeoTiffではありません");
                    else
                        stbError.append("wldが無いため、geoTiffか調査しましたが、geoTiffではありません");
                    return null;
                }

                ++m_Debug;
            }

            // A non-empty GeoTIFF result takes priority. Otherwise the branch depends on whether
            // the world file found was a bma file.
            if (strSaveTIFFGeoTiffHanni.compareTo("") != 0) {

                String[] spl = strSaveTIFFGeoTiffHanni.split("\\,");

                //GeoTiffの四角枠を保存

                rastern.m_sizeRect = null;

                try {
                    // The result is comma-separated. Fields 6 and 7 become the start corner and
                    // fields 2 and 3 the end corner. A short field list or a bad number is
                    // swallowed by the catch, which leaves m_sizeRect null and reports the decode
                    // error below.
                    if(spl.length>=4
                            && jbaseMoji.DoubleCheck(spl[6]) && jbaseMoji.DoubleCheck(spl[7])
                            && jbaseMoji.DoubleCheck(spl[2]) && jbaseMoji.DoubleCheck(spl[3])) {

                        rastern.m_sizeRect = new JSEDouble2();

                        int ddPer = 3;
                        // Each of the four values goes through jkeisan.suti_cut with the same
                        // arguments, 3 and 1, before it is stored.
                        double startX = jkeisan.suti_cut(Double.parseDouble(spl[6]), ddPer, 1);
                        double startY = jkeisan.suti_cut(Double.parseDouble(spl[7]), ddPer, 1);
                        double endX = jkeisan.suti_cut(Double.parseDouble(spl[2]), ddPer, 1);
                        double endY = jkeisan.suti_cut(Double.parseDouble(spl[3]), ddPer, 1);

                        rastern.m_sizeRect.m_StartPointX = startX;
                        rastern.m_sizeRect.m_StartPointY = startY;
                        rastern.m_sizeRect.m_EndPointX = endX;
                        rastern.m_sizeRect.m_EndPointY = endY;
                    }
                }catch(Throwable ee){
                }

                if(rastern.m_sizeRect==null){
                    stbError.append("GeoTiffデコードエラー");
                    return null;
                }
            } else if (!bextend) {
                //ワールドファイル(bma以外)から座標を取得

                JSize szoutBMP = new JSize();
                // Gets the pixel width and height first, because the world-file maths needs them
                // to reach the far edges. This call retries for up to about four seconds.
                int intloadr = InterLoadRaster2023Size(rasterfolder, filename, szoutBMP, stbError);
                if (intloadr == -1) {
                    return null;
                }

                int usebmpw = szoutBMP.m_width;
                int usebmph = szoutBMP.m_height;

                CWld2Zahyo cwld = new CWld2Zahyo();
                // ConvertEngine returns 1 on success and -1, -2 or -3 on failure. On failure the
                // extent is unknown, so the raster is dropped.
                if (cwld.ConvertEngine(strWorldfile, usebmpw, usebmph) != 1) {
                    String errMsg = String.format("[%s]wld(bma)読込失敗", filename);
                    if (intloadr == -1) {
                        errMsg += "#no file";
                    } else if (intloadr == -2) {
                        errMsg += "#decode err";
                    } else {
                        errMsg += "tryafter err";
                    }
                    stbError.append(errMsg);

                    AppData.SCH2NoToast("CWld2Zahyo wldConv#" + errMsg);

                    rastern.m_Raster = null;
                    return null;
                }

                rastern.m_Raster = null;
                rastern.m_sizeRect = new JSEDouble2();
                // CWld2Zahyo stores each point as (Y-derived value, X-derived value). So
                // StartPointX gets the bottom edge from the world file's Y terms, StartPointY the
                // left edge, EndPointX the top edge and EndPointY the right edge. In the
                // CWld2Zahyo example this gives a start of (199.5, 100.0) and an end of (200.5,
                // 102.0).
                rastern.m_sizeRect.m_StartPointX = cwld.m_BmpZahyo_LBottom.x;
                rastern.m_sizeRect.m_StartPointY = cwld.m_BmpZahyo_LBottom.y;
                rastern.m_sizeRect.m_EndPointX = cwld.m_BmpZahyo_RTop.x;
                rastern.m_sizeRect.m_EndPointY = cwld.m_BmpZahyo_RTop.y;
            } else {
                //bmaファイルから座標を取得

                ArrayList<String> strf = new ArrayList<String>();
                jbase.LoadTextFileAlls(strWorldfile, strf);

                if (strf.size() > 3) {

                    String[] sppoint1 = strf.get(0).split(",");
                    String[] sppoint2 = strf.get(2).split(",");

                    rastern.m_sizeRect = new JSEDouble2();
                    rastern.m_sizeRect.m_EndPointX = Double.parseDouble(sppoint1[0]);
                    rastern.m_sizeRect.m_StartPointY = Double.parseDouble(sppoint1[1]);
                    rastern.m_sizeRect.m_StartPointX = Double.parseDouble(sppoint2[0]);
                    rastern.m_sizeRect.m_EndPointY = Double.parseDouble(sppoint2[1]);
                }else
                {
                    stbError.append("wld(bma)行数不足。読込失敗");
                    return null;
                }
            }

            // The centre is the midpoint of each axis, start + (end - start) / 2. With the example
            // rectangle it is (200.0, 101.0).
            rastern.m_BmpZahyo_Center  = new JDPoint(
                    (((rastern.m_sizeRect.m_EndPointX - rastern.m_sizeRect.m_StartPointX) / 2) + rastern.m_sizeRect.m_StartPointX)
                    ,
                    ((rastern.m_sizeRect.m_EndPointY - rastern.m_sizeRect.m_StartPointY) / 2) + rastern.m_sizeRect.m_StartPointY );

            return rastern;



        } catch (Throwable e) {
            // Any Throwable on the way, such as a bad number in a bma line, is logged, copied into
            // stbError and reported as null.
            AppData.SCH2(e.toString());
            stbError.append(e.toString());
            return null;
        }

    }
    static int m_Debug=0;


    /**
     * Fills mesize with the pixel size and returns 1, or returns -1 with a message. It returns -1
     * at once when the file is missing, and otherwise after four failed attempts.
     */
    public static int InterLoadRaster2023Size(String rasterfolder, String filename,final JSize mesize , final StringBuilder stbError) {

        String rasterpath = rasterfolder;
        if (rasterpath.substring(rasterfolder.length() - 1).compareTo("/") != 0) {
            rasterpath += "/";
        }
        rasterpath += filename;

        //ファイル存在チェック
        if (!new File(rasterpath).exists()) {
            //ファイルが無い
            stbError.append( filename + "ファイルがありません。");
            return -1;
        }

        StringBuilder stb = new StringBuilder();
        int nretr=0;

        // Each failed attempt is followed by a one-second sleep, even the fourth. A file that
        // never decodes therefore blocks the calling thread for about four seconds.
        for(int n = 0; n < 4; ++n) {
            nretr= InterLoadRasterEX_retrybaseSZ(rasterfolder, filename, mesize,stb);
            if(nretr!=-1)
                return 1;
            try {
                AppData.SCH2NoToast("InterLoadRaster2023Size#retry#" + String.valueOf(n));
                Thread.sleep(1000);
            }catch(Throwable e){
            }
        }
        // The helper clears its builder on each attempt, so stb holds only the last attempt's
        // message.
        stbError.append(stb.toString() + "#（リトライ実施済み）");

        // Here nretr is always -1, because any other result has already returned 1 inside the
        // loop.
        return nretr;
    }

    /**
     * Same contract as InterLoadRaster2023Size, but with a single attempt and no sleep, so it
     * returns without delay.
     */
    public static int InterLoadRaster2023SizeNoRetry(String rasterfolder, String filename,final JSize mesize , final StringBuilder stbError) {

        String rasterpath = rasterfolder;
        if (rasterpath.substring(rasterfolder.length() - 1).compareTo("/") != 0) {
            rasterpath += "/";
        }
        rasterpath += filename;

        //ファイル存在チェック
        if (!new File(rasterpath).exists()) {
            //ファイルが無い
            stbError.append( filename + "ファイルがありません。");
            return -1;
        }

        StringBuilder stb = new StringBuilder();
        int nretr=0;

        for(int n = 0; n < 1; ++n) {
            nretr= InterLoadRasterEX_retrybaseSZ(rasterfolder, filename, mesize,stb);
            if(nretr!=-1)
                return 1;
            try {
                AppData.SCH2NoToast("InterLoadRaster2023Size#retry#" + String.valueOf(n));
            }catch(Throwable e){
            }
        }
        stbError.append(stb.toString() + "#（リトライなし）");

        return nretr;
    }


    /**
     * One attempt at reading only the pixel size. It returns 1 with mesize set, or -1 with
     * stbError replaced by the reason.
     */
    private static int InterLoadRasterEX_retrybaseSZ(String rasterfolder, String filename,final JSize mesize, final StringBuilder stbError){
        if(!AppBearuqApplication.isCurrentThread()){
            ++m_Debug;
        }

        stbError.setLength(0);
        try {

            // The extension is compared with its leading dot and in lower case. ".TIF" takes the
            // TIFF path, while ".tiff" goes to BitmapFactory.
            String raster_extend= jbase.FileCutter3( filename , jbase.FCCUT3_EXTONLY);
            raster_extend = raster_extend.toLowerCase();

            String rasterpath = rasterfolder;
            if(rasterpath.substring(rasterfolder.length() - 1).compareTo("/") != 0){
                rasterpath += "/";
            }
            rasterpath += filename;



            if (raster_extend.compareTo(".tif") == 0) {

                long timeXY  = SYSTEMTIME.GetLocalTimeF();
                try {


                    TiffBitmapFactory.Options opt = new TiffBitmapFactory.Options();
                    opt.inAvailableMemory = 400000000;//4億
                    opt.inThrowException = true;//メモリーエラー
                    opt.inPreferredConfig = TiffBitmapFactory.ImageConfig.RGB_565;

                    //幅と高さのみ取得
                    int[] intarray3 = new int[3];
                    // Reads the size without decoding pixels. Index 0 is taken as the width and
                    // index 1 as the height.
                    TiffBitmapFactory.getGeoTiffWidthHeight(intarray3, rasterpath);

                    int nwidth = intarray3[0];
                    // A width of 0 means the size could not be read. The height is not checked.
                    if (nwidth == 0) {
                        stbError.append(String.format("ラスタ読込エラー(sz1)\n[%s]", filename));
                        return -1;
                    }

                    mesize.m_width = nwidth;
                    mesize.m_height = intarray3[1];

                    return 1;

                } catch (Throwable ee) {
                    // The Toast is posted to the activity's handler, since Android widgets must be
                    // touched from the main thread. Memory failures are recognised only by the
                    // exception's text.
                    if (ee.toString().indexOf("NotEnoughtMemoryException") != -1) {
                        ActAndAruqActivity.m_handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "TiffLoad Memory不足Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    return -1;
                }
            }
            else
            {
                //通常のBitmapData
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // outWidth and outHeight are set to 0 first, so a null bitmap with a positive size
                // can only mean a bounds-only decode that succeeded.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;

                    opt.outHeight= 0;
                    opt.outWidth = 0;
                if(raster_extend.compareTo(".png") == 0) {
                    // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth
                    // and outHeight, so PNG files are never loaded into memory. Other formats are
                    // decoded in full.
                    opt.inJustDecodeBounds=true;
                }

                Bitmap bmpLoad = BitmapFactory.decodeFile(rasterpath, opt);
                // The first branch is the PNG bounds-only success. A null result with no size is a
                // real decode failure.
                if(bmpLoad==null  && opt.outWidth>0  && opt.outHeight>0){
                    mesize.m_width = opt.outWidth;
                    mesize.m_height = opt.outHeight;
                }
                else if(bmpLoad==null)
                {
                    stbError.append("ラスタ読込エラー(sz2)\n"  + String.format("[%s]",filename));
                    return -1;
                }
                else {
                    Bitmap.Config bmpconfig = bmpLoad.getConfig();
                    mesize.m_width = bmpLoad.getWidth();
                    mesize.m_height = bmpLoad.getHeight();
                    // The fully decoded bitmap is needed only for its size, so it is recycled at
                    // once to free its pixel memory.
                    bmpLoad.recycle();
                }


                return 1;
            }

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            stbError.append(e.toString());
            return -1;
        }


    }

    /**
     * Turns a six-line world file and an image's pixel size into the outer corners of the image's
     * coverage. The results are kept in four public points, each holding the value from the world
     * file's Y terms in x and the value from its X terms in y.
     */
    public static class CWld2Zahyo {
        public JDPoint m_BmpZahyo_LTop = new JDPoint();
        public JDPoint m_BmpZahyo_RTop = new JDPoint();
        public JDPoint m_BmpZahyo_LBottom = new JDPoint();
        public JDPoint m_BmpZahyo_RBottom = new JDPoint();
        /**
         * Returns 1 on success. It returns -1 for a missing file or a non-numeric line, -3 when
         * every read fails, and -2 when the corner maths throws.
         */
        public int ConvertEngine(String wldpath, int nwidth, int nheight)
        {
            return InstallMinmax(wldpath, nwidth, nheight, m_BmpZahyo_LTop, m_BmpZahyo_RTop, m_BmpZahyo_LBottom, m_BmpZahyo_RBottom);
        }
        private int InstallMinmax(String wldpath, int nwidth, int nheight, JDPoint LTop, JDPoint RTop, JDPoint LBottom, JDPoint RBottom)
        {
            ArrayList<String> strfwld = new ArrayList<String>();
            if(!new File(wldpath).exists())
            {
                //ERROR
                return -1;

            }
            // Makes up to four read attempts, sleeping one second after each failed one. The loop
            // leaves early only on a successful read.
            int oopcntt =4;
            int ooo;
            for(ooo = 0 ; ooo < oopcntt; ++ooo) {
                if (!jbase.LoadTextFileAlls2(wldpath, strfwld)) {
                    //タイムアウトだった

                    try {

                        Thread.sleep(1000);
                        AppData.SCH2NoToast("CWld2Zahyo#Load#retry" + String.valueOf(ooo));

                    } catch (Throwable e) {
                    }
                }else {
                    //成功
                    break;
                }
            }
            // ooo reaches 4 only when no attempt broke out of the loop, meaning every read failed.
            if(ooo==oopcntt) {
               return -3;
            }
            double[] paramd = new double[6];

            //Transformation parameters
            String str_world_tfw = wldpath.toLowerCase();

            try {
                // World-file lines are in the order A, D, B, E, C, F: x pixel size, two rotation
                // terms, y pixel size, then the x and y of the top-left pixel's centre. Storing
                // them in this order lets the call pass them as A, B, C, D, E, F. Fewer than six
                // lines throws here and returns -1.
                paramd[0] = Double.parseDouble(strfwld.get(0));//x
                paramd[3] = Double.parseDouble(strfwld.get(1));//x
                paramd[1] = Double.parseDouble(strfwld.get(2));//n
                paramd[4] = Double.parseDouble(strfwld.get(3));//n
                paramd[2] = Double.parseDouble(strfwld.get(4));//x
                paramd[5] = Double.parseDouble(strfwld.get(5));//y
            }catch(Exception e){
                //numeric型でないなど
                return -1;
            }

            if( SetWorldFileParameter(paramd[0], paramd[1], paramd[2], paramd[3], paramd[4], paramd[5] , nwidth, nheight) ){
                return 1;
            }


            return -2;
        }

        /**
         * Only the scale terms wdAltX and wdAltY and the translations wdCX and wdCY enter the
         * corner maths. It writes the four corner fields directly and returns false only if
         * something throws.
         */
        boolean SetWorldFileParameter(double  wdAltX,  //!< X-axis rotation parameter
                                      double  wdRotX,  //!< X-axis rotation parameter
                                      double  wdCX,    //!< X-axis translation parameter
                                      double  wdRotY,  //!< Y-axis rotation parameter;
                                      double  wdAltY,  //!< Y-axis rotation parameter;
                                      double  wdCY,     //!< Y-axis translation parameter;
                                      int nwidth, int nheight

        ) {
                    try {

                        double dpixwid = wdAltX * 0.5; //ワールドファイルでマイナス数値なら横軸は反転数値
                        double dpixheight = wdAltY * 0.5;

                        double pd[] = new double[4];
                        double pd2[] = new double[4];

                        double startY,leftX;
                        // wdCX and wdCY give the centre of the top-left pixel, so subtracting half
                        // a pixel reaches its outer edge. Example: A=0.5, E=-0.5, C=100.25,
                        // F=200.25 gives leftX=100.0 and startY=200.5.
                        leftX = pd[0] = (wdCX - dpixwid);
                        startY = pd2[0] = (wdCY - dpixheight);//Y

                        // Since (w - 0.5) * A + C equals C + (w - 1) * A + A / 2, this is the far
                        // edge of the last column. With w=4 it is 3.5 * 0.5 + 100.25 = 102.0, a
                        // span of 2.0 = 4 * 0.5.
                        pd[1] = (nwidth-0.5) * wdAltX + wdCX;  //x
                        pd2[1] = startY;  //y

                        pd[2] = pd[1];  //x
                        // The same step on the y axis. With h=2 and E=-0.5 it is 1.5 * -0.5 +
                        // 200.25 = 199.5, one unit below the top, since the negative E runs
                        // downwards.
                        double dbottomY = pd2[2] = (nheight-0.5) * wdAltY + wdCY;  //y  rightbottom

                        pd[3] = leftX;
                        pd2[3] = dbottomY;  //y

                        // Each point stores the Y-axis value in x and the X-axis value in y.
                        // NonLoadRaster2023 reads LBottom and RTop with this order in mind.
                        m_BmpZahyo_LTop.x = startY;
                        m_BmpZahyo_LTop.y = pd[0];
                        m_BmpZahyo_RTop.x = pd2[1];
                        m_BmpZahyo_RTop.y = pd[1];
                        m_BmpZahyo_RBottom.x = pd2[2];
                        m_BmpZahyo_RBottom.y = pd[2];
                        m_BmpZahyo_LBottom.x = pd2[3];
                        m_BmpZahyo_LBottom.y = pd[3];

                    } catch (Throwable ee) {
                        AppData.SCH2(ee.toString());
                        return false;
                    }

                    // true means all four corner fields now hold values for the given width and
                    // height.
                    return true;
        }
    }

}
