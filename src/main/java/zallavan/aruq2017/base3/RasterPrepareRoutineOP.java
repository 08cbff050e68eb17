/*
 * Registers a list of raster layers into the global layer list one index at a time, driven by
 * callbacks: the next entry starts only after the previous one reports success (1), while -1 or 0
 * stops the chain. A folder entry is loaded from its ryouiki_cache.bin when present; otherwise it
 * is built through ReatersAllSet2019 and then written to that cache. A non-folder, non-zip entry
 * is loaded as a single raster file. Each layer is stored at the index equal to its position in
 * the name list, padding the global list with empty layers if needed, and for folders an overview
 * map is reset or built before success is reported. The instance fields hold the activity, names
 * and base path used by every step, so rasOpen_RasterFolderCheck must be called first.
 */
package zallavan.aruq2017.base3;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.RasterAreaController;
import zallavan.aruq2017.basedata.RasterOneLoaderGetDotSize;
import zallavan.aruq2017.basedata.RasterOneTest;
import zallavan.aruq2017.broadsupport2.Br2FileImportRasMultiFolderSelView2;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JInteger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;

public class RasterPrepareRoutineOP extends RasterPrepareRoutineBase {
    /**
     * Hides the base class counter; only incremented when a step runs off the thread that
     * isCurrentThread checks.
     */
    static int m_Debug = 0;
    /**
     * Passed to ReatersAllSet2019 and to the overview-map routines.
     */
    ActAndAruqActivity pappPointa = null;
    /**
     * Names relative to m_path; a null entry is treated as done and skipped.
     */
    private ArrayList<String> m_rasArNames;//すべての名前
    private String m_path = "";

    //---------------------------------------------------------------
    //ラスターデータオープン（マルチフォルダーチェック）
    //---------------------------------------------------------------
    public int rasOpen_RasterFolderCheck(ActAndAruqActivity papp,
                                         String folderName, ArrayList<String> rasFolderName,
                                         ArrayList<String> errMsgOut,
                                         JCallbackResultError callback) {
        this.pappPointa = papp;
        m_rasArNames = rasFolderName;
        m_path = folderName;
        final int c = rasFolderName.size();
        // Mutable index shared by the callback across the asynchronous steps.
        JInteger zokkou_cnt = new JInteger();

        // The anonymous callback passes itself (this) to each next step, so every layer's result
        // comes back here.
        rasOpen_RasterFolderCheckKobetsuBunki(0, errMsgOut, new JCallbackResultError() {
            @Override
            public void CallbackJump(int result, ArrayList<String> errStr) {
                if (result == -1) {
                    //失敗したレイヤー名を先頭に付けて返す
                    errStr.add(0, "[" + rasFolderName.get(zokkou_cnt.GetValue()) + "]");
                    callback.CallbackJump(-1, errStr);
                } else if (result == 1) {
                    zokkou_cnt.SetValue(zokkou_cnt.GetValue() + 1);
                    // With three names the counter reaches 3 after the third success, and the
                    // final callback reports 1.
                    if (zokkou_cnt.GetValue() == c) {
                        //終了
                        callback.CallbackJump(1, errStr);
                    } else {
                        rasOpen_RasterFolderCheckKobetsuBunki(zokkou_cnt.GetValue(), errStr, this);
                    }
                } else if (result == 0) {
                    callback.CallbackJump(0, errStr);
                }
            }
        });
        // Returns 0 at once; the real outcome arrives through callback.
        return 0;
    }

    //---------------------------------------------------------------
    //ラスターデータオープン（マルチフォルダーチェック個別処理）
    //---------------------------------------------------------------
    public void rasOpen_RasterFolderCheckKobetsuBunki(final int m_ch_progress, ArrayList<String> errorOut, JCallbackResultError callback) {
        // The check only counts; processing continues either way.
        if (!AppBearuqApplication.isCurrentThread()) {
            m_Debug++;
        }
        String kobetsuLayer = m_rasArNames.get(m_ch_progress);
        if (kobetsuLayer == null) {
            callback.CallbackJump(1, errorOut);
        } else {
            String extract = jbase.FileCutter3(kobetsuLayer, 2);
            // m_path and the name are joined with no separator, so folderName must already end
            // with one.
            if (new File(m_path + kobetsuLayer).isDirectory()) {
                rasOpen_RasterFolderCheckKobetsu(m_path, kobetsuLayer, m_ch_progress, errorOut, callback);
            } else {
                // A zip entry reports success without storing any layer at its index.
                if (extract.compareToIgnoreCase(".zip") == 0) {
                    //zipファイルは処理しない（空きと同じく次へ進める）
                    callback.CallbackJump(1, errorOut);
                } else {
                    //----------------------------------
                    // Layerファイルが選択された場合
                    //----------------------------------
                    Open1FileExecCALLBACK(m_path, kobetsuLayer, m_ch_progress, errorOut, callback);
                }
            }
        }
    }

    //1ファイルのラスターをレイヤーとして登録する
    public static void Open1FileExecCALLBACK(String folderpath, String kobetsuLayer, int ch_progress, ArrayList<String> errStr, JCallbackResultError callback) {
        try {
            {
                IORasterContent rasterContents = AppData2.GetRaster();
                String layerName = jbase.FileCutter3(kobetsuLayer, 4);
                StringBuilder applis_error = new StringBuilder();
                // null means the file could not be loaded; the reason is left in applis_error.
                RasterOneTest rasOneTest = RasterOneLoaderGetDotSize.NonLoadRaster2023(
                        folderpath, kobetsuLayer, applis_error);
                if (rasOneTest != null) {
                    RasterAllAreaExplosion rasFolder = new RasterAllAreaExplosion();
                    rasFolder.SetRasterFolderFullPath2020(folderpath);
                    rasFolder.m_RasterLayerName = layerName;

                    RasterAreaController mRasterA = new RasterAreaController();
                    mRasterA.m_RasterArrays.add(rasOneTest);
                    // Called after the raster is added so the area includes it.
                    mRasterA.AreaSearchMinmax();
                    rasFolder.m_RasterArea.add(mRasterA);

                    int cnt = 0;
                    {
                        // Example: with 1 layer stored and ch_progress 3, cnt is 3, the list grows
                        // to 4 and index 3 is replaced; if the list is already long enough, cnt is
                        // 0 or less and the existing entry is overwritten.
                        cnt = ch_progress - rasterContents.m_RasterLayerAll.size() + 1;

                        for (int kbt = 0; kbt < cnt; kbt++) {
                            RasterAllAreaExplosion dummy = new RasterAllAreaExplosion();
                            rasterContents.m_RasterLayerAll.add(dummy);
                        }
                        rasterContents.m_RasterLayerAll.set(ch_progress, rasFolder);
                        // A single-file layer reports success without any overview-map step.
                        callback.CallbackJump(1, errStr);
                    }
                } else {
                    errStr.add(applis_error.toString());
                    AppData.SCH2NoToast(applis_error.toString());
                    callback.CallbackJump(-1, errStr);
                }
            }
        } catch (Throwable e) {
            // Any exception reports -1 with the exception text added to errStr.
            errStr.add(e.toString());
            AppData.SCH2(e.toString());
            callback.CallbackJump(-1, errStr);
        }
    }

    //---------------------------------------------------------------
    //領域キャッシュファイルからラスターレイヤーを展開する
    //@return false:展開できなかった（呼び出し元で領域を作り直す）
    //---------------------------------------------------------------
    public boolean RyoikiTenkai(String cachePath, int m_ch_progress, ArrayList<String> errStr, JCallbackResultError callback){
        try {
            //----------------- 領域展開
            byte[] kinouData = jbaseFile.LoadBinarydata(cachePath);
            ByteArrayInputStream bInputStream2Afal = new ByteArrayInputStream(kinouData);
            DataInputStream mInputStream2Afal = new DataInputStream(bInputStream2Afal);
            RasterAllAreaExplosion rasFolder = IORasterContent.ReadSVThOne(mInputStream2Afal);
            mInputStream2Afal.close();
            bInputStream2Afal.close();
            //----------------- 領域展開

            //----------------- ラスターレイヤー登録
            AppData.SCH2NoToast("RyoikiTenkai#1");
            IORasterContent rasterContents = AppData2.GetRaster();
            // Same padding rule as in Open1FileExecCALLBACK, so the layer lands at m_ch_progress.
            int cnt = m_ch_progress - rasterContents.m_RasterLayerAll.size() + 1;
            AppData.SCH2NoToast("RyoikiTenkai#1_1");
            for (int kbt = 0; kbt < cnt; kbt++) {
                RasterAllAreaExplosion dummy = new RasterAllAreaExplosion();
                rasterContents.m_RasterLayerAll.add(dummy);
            }
            AppData.SCH2NoToast("RyoikiTenkai#1_2");
            rasterContents.m_RasterLayerAll.set(m_ch_progress, rasFolder);

            //全体図が存在しない場合作成する
            String newsu_dir = jbaseFile.FileCutter3_FCCUT3_PATHONLY_NonSla(cachePath);
            String overbose = jbaseFile.FileCutter3(newsu_dir, jbaseFile.FCCUT3_FILEEXT);
            String WW = jbaseFile.FileCutter3_FCCUT3_PATHONLY_NonSla(newsu_dir) + "/";
            final String folderinter_cash2 = jbaseFile.FileCutter3(overbose, jbaseFile.FCCUT3_CUTEXT);

            JBoolean allmapCacheFileE = new JBoolean();

            // On this branch the map is reset synchronously; if that fails, false is returned
            // without calling the callback, and the caller rebuilds the layer, overwriting the
            // entry just stored.
            if (Br2FileImportRasMultiFolderSelView2.isFolderinter_AllmapCache3(WW + folderinter_cash2, allmapCacheFileE)) {
                AppData.SCH2NoToast("RyoikiTenkai#2");
                StringBuilder tatol3 = new StringBuilder();
                if(!RasterAllmapMake.AllMapReSet(pappPointa,m_ch_progress,tatol3)) {
                    errStr.add(tatol3.toString());
                    return false;
                }
                callback.CallbackJump(1, errStr);
                return true;
            }
            AppData.SCH2NoToast("RyoikiTenkai#3");
            // Otherwise the map is built asynchronously and true is returned at once; its callback
            // maps -1 to failure with the folder name added, 0 to cancel and anything else to
            // success.
            RasterAllmapMake.AllMapMake2(pappPointa,
                    m_ch_progress,
                    new JSimpleCallback() {
                        @Override
                        public void CallbackJump(int result) {
                            AppData.SCH2NoToast("RyoikiTenkai#4");
                            if (result == -1) {
                                AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#8");
                                errStr.add(overbose + "全体図作成失敗");
                                callback.CallbackJump(-1, errStr);
                            } else if (result == 0) {
                                AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#9");
                                callback.CallbackJump(0, errStr);
                            } else {
                                AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#a");
                                callback.CallbackJump(1, errStr);
                            }
                        }
                    }
                    , false);
            return true;
        }catch (Throwable e){
            // false sends the caller on to rebuilding the layer from the raster files.
            AppData.SCH2(e.toString());
        }
        return false;
    }



    //---------------------------------------------------------------
    //ラスターデータオープン（ラスターフォルダーチェック個別処理）
    //---------------------------------------------------------------
    public void rasOpen_RasterFolderCheckKobetsu(String newsu_dir, String newsu_folder_name, final int m_ch_progress, ArrayList<String> errStr, JCallbackResultError callback) {
        //----------------- 存在する場合読み込む
        {
            // The cache is stored inside the layer folder itself.
            String cachePath = newsu_dir + newsu_folder_name + "/ryouiki_cache.bin";
            if(new File(cachePath).exists()){
                // true means RyoikiTenkai has taken over reporting through callback, so nothing
                // more is done here.
                if(RyoikiTenkai(cachePath,m_ch_progress,errStr,callback)){return;}
            }
        }

        //----------------- 存在しない場合はラスターファイル確認をしながら作る
        {
            // The mode-4 part of the name is used both for the folder path and as the layer name.
            String strFrameShow = jbase.FileCutter3(newsu_folder_name, 4);
            // errStr is the error list filled by ReatersAllSet2019 and comes back as err.
            ReatersAllSet2019(pappPointa, newsu_dir, strFrameShow, (result, rasterForAll, err) -> {
                AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#1");

                try {
                    // Failure and cancel are forwarded unchanged and nothing is stored.
                    if (result == -1) {
                        AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#2");
                        callback.CallbackJump(result, err);
                        return;
                    }
                    if (result == 0) {
                        AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#3");
                        callback.CallbackJump(result, err);
                        return;
                    }

                    // On success the second argument is the RasterAreaController built from the
                    // folder's rasters.
                    RasterAreaController rasAreaCon = (RasterAreaController) rasterForAll;
                    IORasterContent rasterContents = AppData2.GetRaster();
                    RasterAllAreaExplosion rasFolder = new RasterAllAreaExplosion();
                    rasFolder.SetRasterFolderFullPath2020(newsu_dir + strFrameShow);
                    rasFolder.m_RasterLayerName = jbase.FileCutter3(newsu_folder_name, 4);
                    rasFolder.m_RasterArea.add(rasAreaCon);

                    //------ここからキャッシュファイルを書き込む
                    {
                        // The cache is saved before the layer is registered, so the next open of
                        // this folder takes the RyoikiTenkai path.
                        AppData2.RasterRyouikiCacheSaver(newsu_dir + strFrameShow + "/ryouiki_cache.bin",rasFolder);
                    }
                    //------ここまでキャッシュファイルを書き込む

                    int cnt = 0;
                    {
                        // Same padding rule as above, so the layer lands at m_ch_progress.
                        cnt = m_ch_progress - rasterContents.m_RasterLayerAll.size() + 1;

                        AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#4");
                        for (int kbt = 0; kbt < cnt; kbt++) {
                            RasterAllAreaExplosion dummy = new RasterAllAreaExplosion();
                            rasterContents.m_RasterLayerAll.add(dummy);
                        }
                        AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#5");
                        rasterContents.m_RasterLayerAll.set(m_ch_progress, rasFolder);

                        //全体図が存在しない場合作成する
                        JBoolean allmapCacheFileE = new JBoolean();

                        if(Br2FileImportRasMultiFolderSelView2.isFolderinter_AllmapCache3(newsu_dir + strFrameShow, allmapCacheFileE)){
                            AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#6");
                            StringBuilder tatol3 = new StringBuilder();
                            // Success is reported whatever AllMapReSet returns, and tatol3 is not
                            // passed on.
                            RasterAllmapMake.AllMapReSet(pappPointa,m_ch_progress,tatol3);

                            callback.CallbackJump(1, err);
                        }
                        else {
                            AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#7");
                            RasterAllmapMake.AllMapMake2(pappPointa,
                                    m_ch_progress,
                                    new JSimpleCallback() {
                                        @Override
                                        public void CallbackJump(int result2) {
                                            if (result2 == -1) {
                                                AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#8");
                                                err.add(newsu_folder_name + "全体図作成失敗");
                                                callback.CallbackJump(-1, err);
                                            } else if (result2 == 0) {
                                                AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#9");
                                                callback.CallbackJump(0, err);
                                            } else {
                                                AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#a");
                                                callback.CallbackJump(1, err);
                                            }
                                        }
                                    }
                                    , false);
                            // Logged right after the build starts; its callback may arrive later.
                            AppData.SCH2NoToast("rasOpen_RasterFolderCheckKobetsu#b");
                        }
                    }
                } catch (Throwable e) {
                    // An exception here reports -1 with its text appended to err.
                    AppData.SCH2(e.toString());
                    err.add(e.toString());
                    callback.CallbackJump(-1, err);
                }
            }, errStr);
        }

    }
}
