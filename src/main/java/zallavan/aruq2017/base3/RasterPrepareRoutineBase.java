/*
 * Checks that raster layer folders and single raster files exist, and lists which images in a
 * folder have georeferencing, either from a world file with a matching name or from GeoTIFF
 * coordinates. The existence checks walk the global layer list returned by AppData2.GetRaster()
 * and append readable messages to a caller's StringBuilder. ReatersAllSet2019 runs the
 * georeference check first and reports any failure through the callback straight away. Otherwise
 * it opens a progress dialog whose task reads all listed rasters into one RasterAreaController and
 * posts the result back through the shared static Handler.
 */
package zallavan.aruq2017.base3;

import android.app.Activity;
import android.os.Handler;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.RasterAreaController;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public class RasterPrepareRoutineBase {
    /**
     * Created when the class loads, so it is bound to the looper of the thread that first touches
     * the class; progress text and the final callback are posted through it.
     */
    static Handler m_handelr = new Handler();
    /**
     * Only incremented, when a layer path lacks the single-file folder marker; nothing here reads
     * it.
     */
    static int m_Debug = 0;

    //---------------------------------------------------------------
    //ラスターデータオープン（マルチフォルダーチェック）
    //---------------------------------------------------------------
    public static boolean smrOpen_DataInterRaster_Multi_FolderCheckP3(StringBuilder msg_out) {
        int k;
        boolean int_flag = false;
        int mapsize = AppData2.GetRaster().m_RasterLayerAll.size();
        // No early exit: every layer is checked so msg_out collects one line per missing folder,
        // and the result is true if any layer reported one.
        for (k = 0; k != mapsize; k++) {
            if(smrOpen_DataInterRaster_Multi_FolderCheckKobetsuP3(k,msg_out)==true){
                int_flag = true;
            }
        }
        return int_flag;
    }

    //---------------------------------------------------------------
    //ラスターデータオープン（マルチフォルダーチェック個別処理）
    //---------------------------------------------------------------
    public static boolean smrOpen_DataInterRaster_Multi_FolderCheckKobetsuP3(int kbt,StringBuilder output_msg) {
        try {
            // An out-of-range kbt throws here; the outer catch logs it and the method returns
            // false.
            String foldername = AppData2.GetRaster().m_RasterLayerAll.get(kbt).GetRasterFolderFullPath2020();
            String folderSimpleName = AppData2.GetRaster().m_RasterLayerAll.get(kbt).GetRasterFolderNameSimple();

            //複数フォルダエリアだけチェック
            if (foldername.indexOf(AppData.RASTER_MULTI_FOLDER) == -1) {
                //エリアフォルダがなければ何もしない
            } else {
                try {
                    if (!new File(foldername).isDirectory()) {
                        output_msg.append(String.format("ラスタフォルダ[%s]がありません。\n",folderSimpleName));
                        // true means a problem was found, not success.
                        return true;
                    }
                } catch (Throwable e) {
                    // If the directory test itself throws, it is logged and the layer counts as
                    // not missing.
                    AppData.SCH2(e.toString());
                }
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return false;
    }

    //---------------------------------------------------------------
    //ラスターデータオープン（1ファイルだけチェック）
    //@return true:対象のラスターファイルがすべて存在する
    //---------------------------------------------------------------
    public static boolean smrOpen_DataInterRaster_1_FileCheck(StringBuilder applis_err_out) {
        int position;
        try {
            // posNakami counts files that were checked, existCount those found; the result
            // compares the two.
            int posNakami = 0;
            int existCount = 0;
            int mapsize = AppData2.GetRaster().m_RasterLayerAll.size();
            for (position = 0; position != mapsize; position++) {
                String layername = AppData2.GetRaster().m_RasterLayerAll.get(position).GetRasterFolderFullPath2020();
                {
                    // The slash makes the marker match only as a whole folder name followed by
                    // "/", and also serves as the separator before the raster name on the filename
                    // line.
                    layername += "/";
                    int find_pos = layername.indexOf(AppData.RASTER_ONE_FOLDER + "/");
                    if (find_pos == -1) {
                        //フォルダ名が一致しない
                        m_Debug++;
                    } else {
                        // Only layers with exactly one area holding exactly one raster are
                        // checked; all others are skipped and count on neither side.
                        if (AppData2.GetRaster().m_RasterLayerAll.get(position).m_RasterArea.size() == 1) {
                            if (AppData2.GetRaster().m_RasterLayerAll.get(position).m_RasterArea.get(0).m_RasterArrays.size() == 1) {
                                String filename = layername + AppData2.GetRaster().m_RasterLayerAll.get(position).m_RasterArea.get(0).m_RasterArrays.get(0).m_Rastername;
                                File rasterfile = new File(filename);
                                posNakami++;//チェック対象のラスターファイルの数を数える
                                if (rasterfile.exists()) {
                                    existCount++;
                                } else {
                                    applis_err_out.append("[" + filename + "]がありません。\n");
                                }
                            }
                        }
                    }
                }
            }
            // With no checkable layer both counts are 0, so the result is true; one missing file
            // out of three gives 2 != 3 and false.
            if (posNakami == existCount) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            // Any exception yields false.
            AppData.SCH2(e.toString());
        }
        return false;
    }

    //@return ワールド情報を持つラスターファイル名の一覧
    public static ArrayList<String> rasOpen_RasterFileAndWldFileCheckers(String folderPath, ArrayList<String> applis_error, JDouble timesa_out) {
        // Holds lower-cased raster names; entries without georeferencing are removed further down,
        // and this list is returned.
        ArrayList<String> rasNamesAllReady = new ArrayList<>(10000);
        try {
            if (timesa_out != null) {
                timesa_out.SetValue(0.0);
            }

            // Cleared so the list holds only this folder's messages.
            applis_error.clear();
            JTimesaKeisoku2019 tm1 = new JTimesaKeisoku2019(true);

            //---------------- Stringテーブルを作成----------------
            String[] files = new File(folderPath).list();
            HashMap<String, String> worldNames = new HashMap<>(10000);// ワールドファイル名（小文字のキーからファイル名を引く）
            HashMap<String, String> rasOriginalNames = new HashMap<>(10000);// ラスターファイル名（小文字の名前から元のファイル名を引く）

            int mapsize = files.length;
            for (int kbt = 0; kbt != mapsize; kbt++) {
                {//全体図キャッシュを除外
                    // The overview-map cache image is never treated as a raster.
                    if (files[kbt].toLowerCase().compareToIgnoreCase("allmapcahce.png") != 0) {
                        //拡張子の取得
                        String rexa = jbase.FileCutter3(files[kbt], 2);
                        // Extensions are lower-cased before comparing, so ".JPG" and ".jpg" both
                        // count.
                        if (rexa.toLowerCase().compareTo(".jpg") == 0 ||//画像ファイルをテーブルに記録する
                                rexa.toLowerCase().compareTo(".bmp") == 0 ||
                                rexa.toLowerCase().compareTo(".tif") == 0 ||
                                rexa.toLowerCase().compareTo(".png") == 0) {
                            String rasName = jbase.FileCutter3(files[kbt], 3);
                            rasNamesAllReady.add(rasName.toLowerCase());
                            // Maps the lower-cased name back to the on-disk spelling, needed to
                            // build the real TIFF path later.
                            rasOriginalNames.put(rasName.toLowerCase(), rasName);
                        }
                        if (rexa.toLowerCase().compareTo(".bpw") == 0 ||//ワールドファイルをテーブルに記録する
                                rexa.toLowerCase().compareTo(".jgw") == 0 ||
                                rexa.toLowerCase().compareTo(".wld") == 0 ||
                                rexa.toLowerCase().compareTo(".tfw") == 0 ||
                                rexa.toLowerCase().compareTo(".bma") == 0 ||
                                rexa.toLowerCase().compareTo(".pgw") == 0
                                ) {
                            // Keyed by the lower-cased mode-1 part of the name, the same key used
                            // for rasters below; a second world file with the same key replaces
                            // the first.
                            worldNames.put(jbase.FileCutter3(files[kbt], 1).toLowerCase(), files[kbt]);
                        }
                    }
                }
            }

            //ワールド情報のないラスターをテーブルから除去
            {
                // Walks backwards so remove(kbt) only shifts entries already visited; an empty
                // list starts at -1 and stops at once.
                for (int kbt = rasNamesAllReady.size() - 1; ; kbt--) {
                    if (kbt == -1) {
                        break;
                    }

                    String key_bady = jbase.FileCutter3(rasNamesAllReady.get(kbt), 1);

                    String trans = worldNames.get(key_bady);
                    if (trans == null) {
                        //ラスターファイルと同名のworldファイルが存在しない場合
                        String tifFileName = folderPath + "/" + rasOriginalNames.get(rasNamesAllReady.get(kbt));
                        // True only when the on-disk name ends in ".tif" in any case, since the
                        // scan above only accepts that four-letter extension.
                        if (tifFileName.toLowerCase().lastIndexOf(".tif") == tifFileName.length() - 4) {
                            //---------------- tifファイルから座標範囲を読み込む ----------------
                            int[] dummy = new int[1];
                            // The array argument is not read afterwards; only the returned string
                            // is inspected.
                            String tiffHd = TiffBitmapFactory.getGeoTiffZahyoHanni3(dummy,tifFileName);

                            // A reply starting with "Error" drops the raster: a lat/lon read error
                            // gets its own message, any other error is reported as a missing world
                            // file.
                            if (tiffHd.indexOf("Error") == 0) {
                                if (tiffHd.indexOf("Error:LatLon_NoReadError") != -1) {
                                    applis_error.add(String.format("[%s]のGeoTiffがXY内包型ではありません。", key_bady));
                                } else {
                                    applis_error.add(String.format("[%s]のwldファイルがありません。",key_bady));
                                }
                                rasNamesAllReady.remove(kbt);
                            } else {
                                //OK。
                            }
                        } else {
                            //Tifではない場合
                            applis_error.add(String.format("[%s]のwldファイルがありません。",key_bady));
                            rasNamesAllReady.remove(kbt);
                        }

                    }else{
                        //ラスターファイルと同名のworldファイルが存在する場合
                    }
                }
            }

            if (timesa_out != null) {
                // The elapsed time is written only when no exception occurred; otherwise it stays
                // 0.0.
                timesa_out.SetValue(tm1.breakTime(""));

            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        // On an exception the list is returned as far as it was filtered.
        return rasNamesAllReady;
    }

    //---------------------------------------------------------------
    //ラスターデータオープン（ラスターチェック）
    //---------------------------------------------------------------
    public static void ReatersAllSet2019(Activity papp, String foldername, String newsu_folder_name, JCallbackResultError.JCallbackResultErrorByOb callback, ArrayList<String> errorMsgOut) {
        try {
            JProgressDialog3 progData = new JProgressDialog3(papp);
            AppData.SCH2NoToast("◆◇画像領域確認開始◆◇");
            // errorMsgOut is cleared inside the check and then filled with one line per raster
            // lacking georeferencing.
            ArrayList<String> rasNamesAllReady = rasOpen_RasterFileAndWldFileCheckers(foldername + newsu_folder_name, errorMsgOut, null);
            // No usable raster and at least one error: fail at once without opening the dialog.
            if (rasNamesAllReady.size() == 0 && errorMsgOut.size() != 0) {
                callback.CallbackJump(-1, null, errorMsgOut);
                return;

            } else {
                // Even if some rasters are usable, any error fails the whole folder with -1;
                // reading only starts when the error list is empty, including when no raster was
                // found at all.
                if (errorMsgOut.size() != 0) {
                    jbase3.ArrayKetugou(errorMsgOut, 1);
                    callback.CallbackJump(-1, null, errorMsgOut);
                } else {
                    // The task passes the dialog's cancel flag to the reader so the user can stop
                    // it.
                    progData.initialStart("画像領域確認中","お待ちください", true, () -> {
                        try {
                            RasterDataReadAllAtOnce rdaao = new RasterDataReadAllAtOnce();
                            rdaao.m_folderPath = foldername + newsu_folder_name;
                            rdaao.m_rasFileNames = rasNamesAllReady;
                            StringBuilder errb = new StringBuilder();
                            RasterAreaController rasAREACON = new RasterAreaController();

                            rdaao.SetCallback2019((que) -> {
                                // Mode -2 shows a fixed world-file message; mode 1 shows a 1-based
                                // counter, e.g. m_nowProcessingCnt 0 and m_count 5 give "(1 / 5)";
                                // other modes change nothing.
                                if(que.m_mode == -2){
                                    try {
                                        final String dotN3 = String.format("worldファイルチェック中",  que.m_nowProcessingCnt + 1, que.m_count);
                                        m_handelr.post(() -> progData.setMessage(dotN3));
                                    } catch (Throwable e) {
                                        AppData.SCH2(e.toString());
                                    }
                                }else if (que.m_mode == 1) {
                                    try {
                                        final String dotN = String.format("お待ちください(%d / %d)", que.m_nowProcessingCnt + 1, que.m_count);
                                        m_handelr.post(() -> progData.setMessage(dotN));
                                    } catch (Throwable e) {
                                        AppData.SCH2(e.toString());
                                    }
                                }
                            });

                            // -1 means a file failed, 0 means cancelled; any other value is passed
                            // through as success.
                            int result = rdaao.Start(errb, rasAREACON,progData.m_cancel_flag);//ここで処理する

                            // The dialog is closed before the result is posted, so the callback
                            // never runs under an open dialog.
                            progData.dismiss();
                            AppData.SCH2NoToast("◆◇画像領域確認終了◆◇");
                            if(result==-1){
                                //１ファイルだけエラーすべて失敗とする
                                errorMsgOut.add(errb.toString());
                            }else if(result==0){
                                //キャンセル
                                errorMsgOut.add(errb.toString());
                            }
                            // rasAREACON is passed even for -1 or 0; callers must check result
                            // before using it.
                            m_handelr.post(() -> callback.CallbackJump(result, rasAREACON, errorMsgOut));


                        } catch (Throwable e) {
                            AppData.SCH2(e.toString());
                            progData.dismiss();
                            // On an exception inside the task the callback gets -1 and a null
                            // controller.
                            m_handelr.post(() -> callback.CallbackJump(-1, null, errorMsgOut));
                        }
                    });
                }
            }

        } catch (Throwable e) {
            // An exception here is only logged and the callback is not called.
            AppData.SCH2(e.toString());
        }
    }



}
