/*
 * Encodes Android bitmaps to PNG or JPEG bytes, chosen by the path's extension, and can write them
 * to that path. It decodes raster files at RGB_565 and reports problems through a StringBuilder.
 * It also skews, zooms and copies bitmaps, and counts the Bitmap.Config values seen. EffectSkew
 * gets its shear factor from Skew_DotMoveCal, which turns a pixel shift into a ratio and passes it
 * to Skew_BaiitsuCal. The save, load, effect and copy methods catch failures and log them, return
 * null or append text instead of throwing.
 */
package zallavan.aruq2017.base3.smallpac;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class jbaseBitmap {


    /**
     * ラスタ保存用static　class。
     */
    public static class RasterSaver{

        /**
         * ビットマップ→データ変換。
         * @param src
         * @param format
         * @param quarity
         * @return
         */
        private static byte[] bmp2data(Bitmap src, Bitmap.CompressFormat format, int quarity){
            // Compresses into memory only. Android ignores the quality argument for PNG, so it
            // matters only for JPEG.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            src.compress(format, quarity, stream);
            return stream.toByteArray();
        }

        /**
         * ファイルに保存するボタン処理。
         * @param src
         * @param sFileFullPath
         */
        public void PictureSaveButton(Bitmap src , String sFileFullPath ,int quarity){

            try {
                byte[] data;
                // The string FileCutter3 returns for FCCUT3_EXTONLY is compared with ".png",
                // ignoring case. A match gives PNG at quality 100, and any other result gives JPEG
                // at the caller's quality.
                int i = jbaseFile.FileCutter3(sFileFullPath , jbaseFile.FCCUT3_EXTONLY).compareToIgnoreCase(".png");
                if( i == 0){
                    data = bmp2data(src, Bitmap.CompressFormat.PNG , 100);
                }else{
                    data = bmp2data(src, Bitmap.CompressFormat.JPEG , quarity);
                }

                // 保存する。
                writeDataFile(sFileFullPath, data);

            } catch (Exception e) {
                // Every failure lands here, including a null bitmap or a write error rethrown by
                // writeDataFile. It is only logged under an empty tag, and the caller gets no
                // signal.
                Log.e("", e.toString());
            }

            return;
        }




        public byte[] PictureSaveButtonToBytes(Bitmap src , String sFileFullPath ,int quarity){

            byte[] data = null;
            try {


                // PNG is chosen only when the path's extension equals ".png" (ignoring case). Every
                // other extension gives JPEG. Nothing is written to disk here.
                int i = jbaseFile.FileCutter3(sFileFullPath , jbaseFile.FCCUT3_EXTONLY).compareToIgnoreCase(".png");
                if( i == 0){
                    data = bmp2data(src, Bitmap.CompressFormat.PNG , 100);
                }else{
                    data = bmp2data(src, Bitmap.CompressFormat.JPEG , quarity);
                }



            } catch (Exception e) {
                // Unlike PictureSaveButton, a failure is reported by returning null, so callers
                // must check the result.
                Log.e("", e.toString());
                return null;
            }
            return data;
        }





        /**
         * ファイルに保存するボタン処理。品質１００％
         * @param src
         * @param sFileFullPath
         */
        public void PictureSaveButton(Bitmap src , String sFileFullPath ){
            // Quality 100 changes only JPEG output, since PNG is always encoded at 100.
            PictureSaveButton( src , sFileFullPath , 100);
        }





        /**
         * データ処理
         * @param FileFullPathName
         * @param Data
         */
        private void writeDataFile(String FileFullPathName, byte[] Data) throws Exception {


            FileOutputStream fos = null;
            try {
                // Opening creates the file or truncates an existing one. If opening or writing
                // throws, the stream is closed quietly and the original exception is rethrown to
                // the caller.
                fos = new FileOutputStream(FileFullPathName);

                // 配列をそのまま保存
                fos.write(Data, 0, Data.length);

                fos.close();
                return;
            }catch (Exception e){
                if(fos!=null){
                    try {
                        fos.close();
                    }catch (Exception e2){

                    }

                }
                throw e;
            }

        }




    }




    /**
     * 読み込み。
     * @param FilePath 対象ラスタファイル
     * @return
     */
    public static Bitmap LoadRaster(String FilePath , StringBuilder outLogString){

        // 初期化。
        Bitmap bitmap = null;
        // Runs outside the try block, so a null builder throws here. After a return, an empty
        // builder means no message was recorded.
        outLogString.setLength(0);

        try {

            // 一旦。
            String sExt = jbaseFile.FileCutter3(FilePath, jbaseFile.FCCUT3_EXTONLY).toLowerCase();


            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.RGB_565; // 16ビットモードで取得する（標準の半分）。


            // Only the exact extension ".tif" is refused, and the builder is left empty, so null
            // with no message means this case. ".tiff" still goes to decodeFile.
            if( sExt.compareTo(".tif") == 0 ){
                // 及び上げ解析できません。
                return null;
            }else{
                bitmap = BitmapFactory.decodeFile(FilePath ,option);
            }

            // A failed decode returns null with a message.
            if( bitmap == null ){
                outLogString.append("ラスタ読込エラー");
                return bitmap;
            }else{

                // The decoder may not honour the preferred config. The bitmap is still returned,
                // so a non-empty message does not by itself mean failure.
                if( bitmap.getConfig() != Bitmap.Config.RGB_565){
                    //途中判定。


                    outLogString.append( "減色読込失敗");
                }
            }
        }catch (Throwable e){
            // Catching Throwable also covers OutOfMemoryError. The method then returns whatever
            // bitmap had been assigned, which is null when the decode itself failed.
            outLogString.append( e.toString());
        }

        // 正常に読み込めた場合。
        return bitmap;
    }









    /**
     * スキュー用の移動量算出。
     * @param DotMove_Thet
     * @param TargetColumn
     * @param TargetRow
     * @param Width_0_Height_1
     * @return
     */
    protected static double Skew_DotMoveCal(int TargetColumn , int TargetRow , int DotMove_Thet , int Width_0_Height_1){

        // The shift is divided by the width in mode 0 or the height otherwise, and 1 is added.
        // Example with width 200, height 100, shift 50, mode 0: ratio 1.25, then Skew_BaiitsuCal
        // gives (200×1.25−200)/100 = 0.5. That is a shear factor that moves the bottom row 50 px.
        // A zero width or height gives a non-finite factor.
        double hitsuyou_dot= TargetColumn * 1.0;
        if( Width_0_Height_1 != 0 ){
            hitsuyou_dot = TargetRow * 1.0;
        }

        return Skew_BaiitsuCal(
                TargetColumn,
                TargetRow,
                (double)DotMove_Thet * ((1.0)/hitsuyou_dot) + 1.0,
                Width_0_Height_1
        );
    }


    public static Bitmap EffectSkew(Bitmap bmp , int ThetaWidth_DotValue , int ThetaHeight_DotValue){
        try{

            Matrix mSkew = new Matrix();


            // Only a horizontal shear is built. ThetaHeight_DotValue is used only in the later
            // translate.
            double dSkewWidth = Skew_DotMoveCal(bmp.getWidth(),  bmp.getHeight() , ThetaWidth_DotValue , 0);

            mSkew.setSkew( (float)dSkewWidth , 0);

            // createBitmap sizes its result to the bounding box of the skewed image. Only that
            // box's dimensions are used below.
            Bitmap bmpSkew = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight() , mSkew, true);

            RasterSaver rs = new RasterSaver();

            Bitmap canvasBitmap = Bitmap.createBitmap(bmpSkew.getWidth(), bmpSkew.getHeight(), Bitmap.Config.ARGB_8888);

            // 傾斜
            Canvas canvas = new Canvas(canvasBitmap);
            // The ARGB_8888 canvas is cleared so the corners the sheared image does not cover stay
            // transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.concat(mSkew);

            // The translate is applied before the skew, so a negative shift moves the image right
            // by the same amount. Example: 100×100 with shift −30 has factor −0.3 and corners from
            // x −30 to 100, and translating by 30 fits them into the 130-px width.
            canvas.translate(  (ThetaWidth_DotValue < 0) ? ThetaWidth_DotValue * -1 : 0 , (ThetaHeight_DotValue < 0) ? ThetaHeight_DotValue * -1: 0   );

            // 貼り付け
            canvas.drawBitmap(bmp, 0, 0, new Paint());







            return canvasBitmap;

        }catch (Exception e ){
            // Any exception, such as a null bitmap, gives null.
            return null;
        }
    }


    /**
     * Scales width and height by the same factor with filtering. Any exception from createBitmap
     * gives null, and the input bitmap is not recycled.
     */
    public static Bitmap EffectZoom(Bitmap bmp , double dblPar){
        try {
            Matrix mZoom = new Matrix();
            mZoom.postScale((float) dblPar, (float) dblPar);


            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mZoom, true);


            return bmp;
        }catch (Exception e){
            return  null;
        }

    }



    /**
     * コピー。
     * @param src
     * @return
     */
    public static Bitmap CopyBitmap(Bitmap src){
        try{
            // The copy is always ARGB_8888, so an RGB_565 bitmap from LoadRaster comes back at
            // twice the memory. Catching Throwable turns out-of-memory into null.
            Bitmap dest = Bitmap.createBitmap(src.getWidth() , src.getHeight() , Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(src, 0, 0, new Paint());
            return dest;
        }catch (Throwable e){
            return null;
        }


    }














    /**
     * 倍率算出。
     * @param TargetColumn
     * @param TargetRow
     * @param ThetaRad_1
     * @return
     */
    protected static double Skew_BaiitsuCal(int TargetColumn , int TargetRow , double ThetaRad_1 , int Width_0_Height_1){
        double dblRet = 0;


        int iMode = 0;
        // A negative ratio is made positive and the result negated afterward. Example: width 200,
        // shift −300 gives ratio −0.5, so (100−200)/100 = −1 becomes 1.
        if( ThetaRad_1 < 0 ){
            ThetaRad_1 = ThetaRad_1 * -1.0;
            iMode = 1;
        }

        // In mode 0 this reduces to shift/rows. In mode 1, with height 100, width 200 and shift
        // 40, the ratio is 1.4 and the result is (140−100)/200 = 0.2, that is shift/columns.
        if( 0 == Width_0_Height_1){
            //幅向け
            dblRet = ((TargetColumn*1.0 * ThetaRad_1) - (TargetColumn * 1.0)) / (TargetRow*1.0);  //行数
        }else{
            //高さ向け
            dblRet = ((TargetRow*1.0 * ThetaRad_1) - (TargetRow * 1.0)) / (TargetColumn*1.0);  //列数
        }

        if( iMode == 1){
            //reで戻す。
            dblRet = dblRet * -1.0;
        }
        return dblRet;
    }


    /**
     * ビットマップのカラーセットを検査する用。
     */
    public static class BitmapConfigListLooker{
        /**
         * Maps each Config to how many bitmaps with it were passed to LookSetConfigBitmap since
         * the last clear. A null config is also a valid key.
         */
        HashMap<Bitmap.Config ,Integer> m_rasterConfigs = new HashMap<>();

        public void clear(){
            m_rasterConfigs.clear();
        }

        /**
         * 受領bitmapから、そのビットマップのConfigを取得する。
         */
        public void LookSetConfigBitmap(Bitmap inp){

            // 対象のConfigを取得。
            Bitmap.Config config = inp.getConfig();

            // 既存のConfigカウント情報を取得。
            Integer getCount =  m_rasterConfigs.get(config);
            // A new config starts at 1, and a known one adds 1 to its stored count.
            int iCount = 1;
            if( getCount != null ){
                // ある場合。
                iCount += getCount;
            }

            // 登録。
            m_rasterConfigs.put(config , iCount);
        }


        @Override
        public String toString() {
            Integer getCount;
            String sRet = "";
            String sSingle;
            // HashMap order is unspecified, so the order of entries in the string can vary.
            for( Bitmap.Config k : m_rasterConfigs.keySet()){
                getCount =  m_rasterConfigs.get(k);

                // Any config other than the three named ones, including null, is labelled "Other",
                // so "Other" can appear more than once.
                if(k == Bitmap.Config.ARGB_4444 ){
                    sSingle = String.format("ARGB_4444:[%d個]", getCount );
                }else if(k == Bitmap.Config.ARGB_8888 ){
                    sSingle = String.format("ARGB_8888:[%d個]", getCount );
                }else if(k == Bitmap.Config.RGB_565 ){
                    sSingle = String.format("RGB_565:[%d個]", getCount );
                }else{
                    sSingle = String.format("Other:[%d個]", getCount );
                }

                // A comma goes only between entries, and an empty map yields "".
                if( sRet.compareTo("") != 0){
                    sRet += ",";
                }
                sRet += sSingle;

            }



            return sRet;
        }
    }







}
