/*
 * Loads each raster file named in m_rasFileNames from m_folderPath into a RasterAreaController. It
 * reports progress through the optional callback from SetCallback2019 and stops after the current
 * file once the shared cancel flag is true. After the loop it computes the area's search extent
 * and builds an error summary from the files that failed to load.
 */
package zallavan.aruq2017.base3;

import zallavan.aruq2017.basedata.RasterAreaController;
import zallavan.aruq2017.basedata.RasterOneLoaderGetDotSize;
import zallavan.aruq2017.basedata.RasterOneTest;

import selleNo.be.hm.primitive.JBoolean;

import java.util.ArrayList;

//ラスタの全読み込みです
public class RasterDataReadAllAtOnce {

    JProgressDialog3.ProgressIOstructCallback m_callBack2019 = null;
    public String m_folderPath = "";
    public ArrayList<String> m_rasFileNames = null;


    public void SetCallback2019(JProgressDialog3.ProgressIOstructCallback callback2019){
        m_callBack2019 = callback2019;
    }



    //読み込み開始ーーーーーーーーーーーーーーーーーーーーーーーー
    public int Start(StringBuilder errmsg, RasterAreaController rastLoadArea,JBoolean cancel) {

        int count = m_rasFileNames.size();
        ArrayList<String> NoRastErr = new ArrayList<String>();

        // m_rasFileNames must be set before Start. The interval is 1 for up to 300 files, count/50
        // above 300 and count/200 above 10,000, so 500 files report every 10th file and 20,000
        // every 100th.
        int callBackIntavalCount = 1;
        if (count > 300) {
            callBackIntavalCount = count / 50;
        }
        if (count > 10000) {
            callBackIntavalCount = count / 200;
        }
        StringBuilder ec = new StringBuilder();

        int rtR = 0;
        int result = 1;
        for (int i = 0; i < count; i++) {



            if(m_callBack2019 != null) {
                //「処理中です」を表示させーーーーーーーーーーーーーーーーー
                if (i == 0 || i % callBackIntavalCount == 0) {
                    JProgressDialog3.ProgressIOstruct pios = new JProgressDialog3.ProgressIOstruct();
                    pios.m_mode = 1;
                    pios.m_count = count;
                    pios.m_nowProcessingCnt = i;
                    m_callBack2019.ProgressIOstructCallbackMessage(pios);
                }
            }

            //ロードしますーーーーーーーーーーーーーーー
            RasterOneTest rs = RasterOneLoaderGetDotSize.NonLoadRaster2023(m_folderPath, m_rasFileNames.get(i), ec);

            //ロードしきれないランタイムエラーはどうしよう・・・・・・・
            if(rs != null){
                rastLoadArea.m_RasterArrays.add(rs);
            }else{
                NoRastErr.add(ec.toString());
                rtR++;
            }

            //コールバックからのキャンセルを受け付けますーーーーーーーーー
            if(cancel.GetValue() == true){
                // Cancel is checked after each file, so the file just loaded is kept.
                result = 0;
                break;
            }

        }


        // Returns -1 when nothing loaded, including a cancel before the first success.
        if( rastLoadArea.m_RasterArrays.size() == 0){
            errmsg.append("ラスタがありません");
            return -1;
        }

        //サーチエリアを作成しますーーーーーーーーーーーーー
        rastLoadArea.AreaSearchMinmax();


        // Any failure returns -1, even though the loaded rasters stay in rastLoadArea with its
        // extent computed. With six or more failures only the first five messages are listed and
        // the suffix gives the total, e.g. seven failures give five lines then ",他7個".
        if (rtR > 0) {
            String nom = "";
            int nop = NoRastErr.size();
            if (nop >= 6) {
                nop = 5;
                nom = String.format(",他%d個", rtR);

            }
            StringBuilder sbc = new StringBuilder();
            for (int i = 0; i < nop; i++) {
                sbc.append(NoRastErr.get(i) + "\n");
            }
            errmsg.append(sbc.append(nom).toString());
            return -1;//エラーで終了です
        }

        // 1 when every file loaded, 0 on a cancel with no failed file.
        return result;
    }

}
