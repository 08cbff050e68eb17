/*
 * Loads map raster images on a background thread, one image per run, then asks the map view to
 * redraw through the activity's main handler. RasLoadThreadExec starts a new worker only when no
 * earlier worker is still alive. The worker reads the current raster group and first tries its
 * whole-map raster. It then walks at most the top four entries of the first area's
 * display-priority list. Paths that fail to load go into a concurrent map and are skipped until
 * Clear_OfThreadLoadingRaster2024 empties it. Initial_ThreadLoadingRaster2024 must run before the
 * first start, because the worker dereferences both the view and the loading-icon callback.
 */
package zallavan.andaruq;

import android.graphics.Bitmap;

import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import selleNo.be.hm.base2.JSimpleCallback;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ラスタの読み込みを別スレッドで行う。
 * 読み込む順番は
 * １：全体マップラスター
 * ２：表示優先順の上位４枚までのラスター
 *
 * 読み込めないラスターは、フルパスをリストに登録して以後の読み込み対象から外す
 */
public class ThreadLoadingRaster2024 {
    static int m_Debug = 0;
    CRasOneLoaderThreadclass m_RasThread=new CRasOneLoaderThreadclass();

    A2DView m_a2dview=null;
    JSimpleCallback m_LodinIconDispFlag=null;

    //データ読み込みに失敗したラスターのフルパス
    ConcurrentHashMap<String, Integer>  m_StopTheRasterFullpathes				= new ConcurrentHashMap<String, Integer>();

    public ThreadLoadingRaster2024(){
        m_Debug++;//ブレイク用
    }

    public void Initial_ThreadLoadingRaster2024(A2DView pa,JSimpleCallback LodinIconDispFlag){
        m_a2dview=pa;
        m_LodinIconDispFlag=LodinIconDispFlag;
    }

    /**
     * The concurrent map lets this run on the caller's thread while the worker adds entries; once
     * it is emptied, every raster that failed before is tried again on later runs.
     */
    public void Clear_OfThreadLoadingRaster2024(){
        //読み込めなかったラスターのフルパス一覧のクリアー
        m_StopTheRasterFullpathes.clear();
    }

    /**
     * 読み込みのスレッドを起動する。
     */
    public void RasLoadThreadExec() {
        // A request that arrives while a worker is alive is dropped, not queued, so new work is
        // picked up only if this is called again after that worker ends.
        if(m_RasThread.RunThreadStart()==-1){
            m_Debug++;//ブレイク用
        }
    }

    /**
     * ラスター読み込み中かどうかの判断
     */
    public boolean isLoadingNow(){
        try {
            // This is false before the first start, because m_RThread is null, and also false once
            // the last worker has returned from run.
            if(m_RasThread.m_RThread!=null && m_RasThread.m_RThread.isAlive()){
                return true;
            }
        }catch (Throwable t){
        }
        return false;
    }



    /**
     * 1スレッド分のラスター読み込みクラス
     */
    class CRasOneLoaderThreadclass{
        /**
         * ラスターの読み込みをするスレッド
         */
        public Thread m_RThread = null;
        //メインからの指示でスレッド終了フラグ
        public boolean  m_ThreadEndFlag=false;
        /**
         * スレッドを起動する（スレッドが起動中の場合は何もしない）
         * @return 起動中の場合は-1、それ以外は1
         */
        public int RunThreadStart(){
            if(m_RThread!=null && m_RThread.isAlive()==true){
                //すでに動作中の場合は呼び出し元に戻る
                return -1;
            }
            // A Java thread cannot be restarted after it ends, so each start builds a new Thread
            // around the same Runnable.
            try {
                m_RThread = new Thread(m_RasLoadRunnable);//スレッドの生成
                m_RThread.start();//スレッドの開始
            }
            catch (Throwable t) {
                m_Debug++;
                AppData.SCH2(t.toString());
            }
            // This returns 1 even when creating or starting the thread threw; that failure is only
            // logged.
            return 1;
        }

        /**
         * ラスターの読み込み、非同期スレッドの処理
         * 　1：全体マップラスターの読み込みを行う
         * 　　　成功して画面に展開されている場合は画面を更新して終了
         * 　2：表示優先順の上位４枚までのラスターを読み込む（読み込み済みの場合は作り直す）
         * 　　　１枚読み込んだら画面を更新して終了
         * 　　　失敗時　m_StopTheRasterFullpathesにフルパスを登録し、読み込み対象から外す
         * 　　　読み込むものが無い場合はキャッシュをクリアして画面を更新する
         */
        Runnable m_RasLoadRunnable = new Runnable() {
            public void run() {
                try{
                    //Rasterデータがない場合は何もしないで終了
                    IORasterContent wRasterContent=AppData2.GetRaster();
                    // With no raster layers the worker ends without posting a redraw or clearing
                    // any cache.
                    if(wRasterContent.m_RasterLayerAll.size()==0){
                        return;
                    }

                    // The configured group index selects the layer; if it is not below the layer
                    // count, the run does nothing at all.
                    int RasterTyeNoSt=AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
                    if(wRasterContent.m_RasterLayerAll.size() > RasterTyeNoSt) {
                        // This flag decides whether loading the whole-map raster ends the run or
                        // whether the worker goes on to the area rasters.
                        boolean DisplayOfAllmap=wRasterContent.m_RasterLayerAll.get(RasterTyeNoSt).isRasterOfAllMapDisp(m_a2dview.m_IntefaceGetCalZahyoCCKK);
                        RasterAllAreaExplosion rasterBuffer=wRasterContent.m_RasterLayerAll.get(RasterTyeNoSt);

                        String foldername=rasterBuffer.GetRasterFolderFullPath2020();//ラスターファイルのフォルダ名
                        boolean kakusyuLoaded=false;

                        //１：全体マップラスターの読み込み
                        if(rasterBuffer.m_RasterAllmap.size() > 0 && rasterBuffer.m_RasterAllmap.get(0).GetHyoujiPosYuusenLanking().size()==1) {
                            StringBuilder strbuf = new StringBuilder();
                            // This step is reached only when the first whole-map entry's priority
                            // list has exactly one element. Its first raster is loaded only if it
                            // is not in memory, and the load is wrapped in the icon start (1) and
                            // stop (0) callbacks.
                            if (rasterBuffer.m_RasterAllmap.get(0).m_RasterArrays.get(0).m_Raster == null) {
                                m_LodinIconDispFlag.CallbackJump(1);//アニメ開始のお願い
                                boolean IconLoaded = rasterBuffer.m_RasterAllmap.get(0).m_RasterArrays.get(0).Make2024Load(foldername, strbuf);
                                m_LodinIconDispFlag.CallbackJump(0);//アニメ終了よろしく

                                //読み込みに成功したラスターが画面に展開されている場合は、画面を更新して終了する
                                if(IconLoaded && DisplayOfAllmap){
                                    // Only a successful load that is also displayed ends the run
                                    // here. A failed load, or one that is not displayed, falls
                                    // through to the area rasters.
                                    if (m_ThreadEndFlag == false) {
                                        // The posted task checks the activity and the screen
                                        // bitmap when it runs, 100 ms later, because either may be
                                        // gone by then.
                                        ActAndAruqActivity.m_handler.postDelayed(() -> {
                                            Bitmap RasCGBuffer = m_a2dview.m_ScreenBufferRasMapEX.GetBitmapRasBuff();
                                            if (m_a2dview.pappPointa.isDestroyed() == false&&RasCGBuffer!=null) {
                                                m_a2dview.LoadShapeOfScreenOut2Thread(true);
                                                m_a2dview.invalidate();
                                            } else {
                                                m_Debug++;//ブレイク用
                                            }
                                        }, 100);
                                    }
                                    return;
                                }
                            }
                            else if(DisplayOfAllmap){
                                //すでに読み込みされていて画面に展開されている
                                return;
                            }
                        }

                        //２：表示優先順の上位４枚までのラスター読み込み
                        if(rasterBuffer.m_RasterArea.size() > 0) {
                            // Only the first area's ranking is used. Each value is an index into
                            // m_RasterArrays, not a position.
                            ArrayList<Integer> wDispPosLankingNo=rasterBuffer.m_RasterArea.get(0).GetHyoujiPosYuusenLanking();//表示優先の配列
                            int raterLankingMax=wDispPosLankingNo.size();
                            // For example, a ranking of 7 entries visits positions 0 to 3 only.
                            if(raterLankingMax > 4){
                                raterLankingMax=4;
                            }
                            for(int DispPosLankingNo=0;DispPosLankingNo<raterLankingMax;DispPosLankingNo++) {
                                StringBuilder strbuf2=new StringBuilder();
                                int rNo=wDispPosLankingNo.get(DispPosLankingNo);
                                String rasterOnlyName=rasterBuffer.m_RasterArea.get(0).m_RasterArrays.get(rNo).m_Rastername;
                                // This folder/name string is the key used in the failure map, so
                                // the same raster always maps to the same key.
                                String rasterfullPathName=foldername+"/"+rasterOnlyName;

                                // A path already in the failure map is skipped, and the loop moves
                                // on to the next ranked raster.
                                if(m_StopTheRasterFullpathes.get(rasterfullPathName)==null){
                                    if(rasterBuffer.m_RasterArea.get(0).m_RasterArrays.get(rNo).m_Raster==null) {
                                        m_LodinIconDispFlag.CallbackJump(1);//アニメ開始のお願い
                                        boolean rasterLoaded=rasterBuffer.m_RasterArea.get(0).m_RasterArrays.get(rNo).Make2024Load(foldername,strbuf2);
                                        m_LodinIconDispFlag.CallbackJump(0);//アニメ終了よろしく
                                        // This runs after every fresh load attempt, whether it
                                        // succeeded or not.
                                        rasterBuffer.m_RasterArea.get(0).HyoujiPosYuusenLanking_LastClear1(4);
                                        if(!rasterLoaded){
                                            //読み込み失敗ラスターとして失敗リストへ登録
                                            m_StopTheRasterFullpathes.put(rasterfullPathName, 1);
                                            if(AppData.GetDebugMode()==true){
                                                AppData.SCH2("m_StopTheRasterFullpathes.Put実施#"+rasterfullPathName+"#"+strbuf2);
                                            }
                                            // After a failure the worker stops trying lower-ranked
                                            // rasters for this run. The next run skips this path
                                            // and can reach them.
                                            break;
                                        }
                                    }else{
                                        //読み込み済みのラスターは基準範囲との比較結果により作り直す
                                        JSEDouble2 basisRect=m_a2dview.m_IntefaceGetCalZahyoCCKK.InterfcaeGetBasisProRectKokyozahyo();
                                        // An already loaded raster is rebuilt only when a basis
                                        // rectangle exists and the comparison returns false;
                                        // otherwise the worker moves to the next ranked raster.
                                        if(basisRect==null || rasterBuffer.m_RasterArea.get(0).m_RasterArrays.get(rNo).isExproRasterCompare(basisRect)){
                                            continue;
                                        }
                                        m_LodinIconDispFlag.CallbackJump(1);//アニメ開始のお願い
                                        boolean rasterRemade=rasterBuffer.m_RasterArea.get(0).m_RasterArrays.get(rNo).MakeRasterSC(m_a2dview.m_IntefaceGetCalZahyoCCKK,strbuf2);
                                        m_LodinIconDispFlag.CallbackJump(0);//アニメ終了よろしく
                                        // A failed rebuild is not added to the failure map, so the
                                        // same raster is compared and rebuilt again on later runs.
                                        if(!rasterRemade){
                                            continue;
                                        }
                                    }
                                    // A single load or rebuild ends the loop, so each run changes
                                    // at most one area raster.
                                    kakusyuLoaded=true;
                                    break;//１枚読み込んだらここでバイバイ
                                }
                                //読み込み失敗ラスターに登録されているので処理はしない
                                m_Debug++;//ブレイク用
                            }
                        }

                        if(kakusyuLoaded){
                            if (m_ThreadEndFlag == false) {
                                // Unlike the whole-map branch, the bitmap is read on the worker
                                // thread before posting, and only that captured value is checked
                                // when the task runs 50 ms later.
                                Bitmap RasCGBuffer = m_a2dview.m_ScreenBufferRasMapEX.GetBitmapRasBuff();
                                ActAndAruqActivity.m_handler.postDelayed(() -> {
                                    if (m_a2dview.pappPointa.isDestroyed() == false&&RasCGBuffer!=null) {
                                        m_a2dview.LoadShapeOfScreenOut2Thread(true);
                                        m_a2dview.invalidate();
                                    } else {
                                        m_Debug++;//ブレイク用
                                    }
                                }, 50);
                            }
                            return;
                        }
                        //読み込んだラスターが無い場合は、キャッシュのクリア結果により画面を更新する
                        ActAndAruqActivity.m_handler.postDelayed(() -> {
                            // This is reached when nothing was loaded or rebuilt, including after
                            // a failure break. The view is redrawn only when the cache clear
                            // reports true.
                            if (m_a2dview.m_ScreenBufferRasMapEX.clearCacheBaseRaster_LoadingRaster2024PostCall()) {
                                m_a2dview.LoadShapeOfScreenOut2Thread(true);
                                m_a2dview.invalidate();
                            }
                        }, 50);
                    }
                }
                catch (Throwable e) {
                    // Any throwable, including one from a callback, is only logged, and the worker
                    // still ends normally.
                    AppData.SCH2(e.toString());
                }
                m_Debug++;//ブレイク用
            }

        };

    }



}
