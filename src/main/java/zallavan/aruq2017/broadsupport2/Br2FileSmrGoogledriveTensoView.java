/*
 * Shows a picker for .smr files in the data folder and sends the chosen files to another app
 * through Android's share mechanism, for example to Google Drive. A single tap shares one file
 * after confirmation. The base's multi-select delete button is relabelled so the checked files are
 * shared in one intent instead. Files are exposed as FileProvider content URIs, and a delayed
 * dialog only tells the user to verify the result. The class also overrides list filtering,
 * deletion (each .smr together with its .smz), cancel and OK handling, all resolving names against
 * m_InitPath set in ConstractBreak_Setup.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.AppDataF;
import zallavan.andaruq.R;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

/**
 * スマートフォン用　googledrive転送のファイル選択画面
 */
public class Br2FileSmrGoogledriveTensoView extends Br2FileOpenCommonRaku implements AdapterView.OnItemClickListener  {




    /**
     * Only the value 1 makes OnCancel post the callback with 0. Any other value closes the view
     * silently.
     */
    protected int m_cancelEndTo_Br2NewFileViewGO2 = 0;



    /**
     * 編集不可状態のARUQモードとしてファイルを開く
     */
    public boolean m_giziteki_ReadOnly = false;




    /**
     * Gate for GetUseModeFileListOverlide. While it is false, the file list is returned
     * unfiltered.
     */
    boolean m_lowdata_vectcntSearch=false;
    /**
     * @param pappPointa
     */
    public Br2FileSmrGoogledriveTensoView(Context pappPointa) {
        super(pappPointa);
        // The grid comes from the base layout, and its row taps go to onItemClick.
        GridViewRaku dGridVw =(GridViewRaku)this.findViewById(R.id.grid_rakuview_2019);
        dGridVw.setOnItemClickListener2(this);
        m_CaptionTitleBase = "ARUQファイルの選択(→GoogleDrive)";
    }



    /**
     * 拡張子と初期フォルダの設定
     */
    @Override
    public void ConstractBreak_Setup(){
        m_ExtArray[0] = "smr";



        //----------------------------------
        m_InitPath = AppData.GetDataFolder();
    }

    /**
     * 複数選択ファイル転送処理の設定
     */
    @Override
    protected void OnLayoutInitialAfter(){
        // The base builds the multi-select controls first, and they are then relabelled and
        // rewired.
        super.OnLayoutInitialAfter();


            ((TextView)findViewById(R.id.gridraku_multicheckdelete)).setText("複数転送");
            findViewById(R.id.gridraku_multicheckdelete).setOnClickListener((view) -> {

                    //最初に取得
                    GridViewRaku dGrid =(GridViewRaku)this.findViewById(R.id.grid_rakuview_2019);
                    ArrayList<String> outdatas = new ArrayList<>();
                    // Fills outdatas with the checked file names. A returned count of zero means
                    // nothing was selected, so no dialog appears.
                    int tores = dGrid.GetSelectItems(outdatas,0);
                    if(tores==0){
                        //そもそも無い場合
                        return;
                    }

                    String kakuninMsg;
                    // The message names one file, or the first two names plus the total. For five
                    // selected files it shows two names and "5ファイル".
                    if(tores==1){
                        //一個しかない
                        kakuninMsg = String.format("[%s]を転送してもよろしいですか？",outdatas.get(0));
                    }
                    else{
                        //二つ以上
                        kakuninMsg = String.format("[%s]\n[%s]等\n%dファイルを転送してもよろしいですか？",outdatas.get(0),outdatas.get(1),outdatas.size());
                    }

                    // Plays a confirmation sound, passing both an SD card file path and a bundled
                    // raw resource.
                    pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE01.wav", R.raw.b_se01);

                    JAlertDialog2.showMessageType2Dismiss(pappPointa,"転送確認",kakuninMsg,"はい","キャンセル", (bundle, EndStatus)-> {
                        if(JAlertDialog2.isOk(bundle,EndStatus)) {
                           // After the share intent is started, checkbox mode is turned off, the
                           // three multi-select controls are hidden and the grid is reloaded.
                           GoggleDribeTenso(outdatas);
                            //ファイル転送終わったようだ
                            dGrid.SetCheckBoxMode(false);
                            findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
                            findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.INVISIBLE);
                            findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.INVISIBLE);
                            //色々再読み込み
                            GridDispStart();
                        }
                    });
            });

        // Setup is re-applied after layout initialisation, so m_InitPath and the extension hold
        // this class's values.
        ConstractBreak_Setup();
    }




    /**
     * ファイル転送コールイベント
     */
    private void GoggleDribeTenso(ArrayList<String> filenames){


            int tencount = filenames.size();
            ArrayList<Uri> uris = new ArrayList<>();

                for (int i = 0; i < tencount; i++) {

                    String oname = m_InitPath + filenames.get(i);
                    // Converts the path to a file URI and back to a path. FileProvider then wraps
                    // it with authority "<package>.provider", which must match a provider declared
                    // in the app manifest.
                    Uri uri2 = Uri.fromFile(new File(oname));

                    String path = uri2.toString();
                    //FileProviderのクラスを利用して安全にシェアする
                    String packegename = pappPointa.getApplicationContext().getPackageName();
                    uris.add(FileProvider.getUriForFile(pappPointa, packegename+".provider", new File(Uri.parse(path.toString()).getPath())));
                    }


                //共有送信
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
                    intent.setType("*/*");
                    pappPointa.startActivity(intent);


                    //本当にコピった直前の表示で無いので、offsetを仕込む
                    ActAndAruqActivity.m_handler.postDelayed(()-> {

                        String kakuninMsg = String.format("転送しました。\n正しく転送されたかはPCで確認してください。");
                        JAlertDialog2.showHai(pappPointa, "転送確認", kakuninMsg);
                        return;
                    },1000);


                } catch (Throwable e) {
                    // Errors while building or starting the intent are logged, for example when no
                    // app handles it, and a failure dialog is shown.
                    AppData.SCH2(e.toString());
                    String kakuninMsg = String.format("転送できませんでした。");
                    JAlertDialog2.showHai(pappPointa, "転送確認", kakuninMsg);
                }

    }



    /**
     * GridViewのアイテムクリックイベント
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try{

                        GridView  dGrid = (GridView )parent;
                        GridViewRaku.GridOnelineField dOneL = (GridViewRaku.GridOnelineField)dGrid.getAdapter().getItem(position);

                        // The first column of the tapped row is the file name relative to the data
                        // folder.
                        final String dfileName =dOneL.m_FiledDatas.get(0);


                        String kakuninMsg = String.format("[%s]を転送します。\nよろしいですか？",dfileName);
                        String postpath = AppData.GetDataFolder() + dfileName;
                        JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認",kakuninMsg,"はい","キャンセル", (bundle, EndStatus)-> {
                            if (JAlertDialog2.isOk(bundle, EndStatus)) {

                                ArrayList<String> files = new ArrayList<>();
                               files.add(dfileName);
                                // A single file goes through the same share path as multi-select
                                // by being wrapped in a one-item list.
                                GoggleDribeTenso(files);
                            }
                        });


        }catch (Throwable e){
            e.toString();
        }


    }




    /**
     * バージョンチェック後にファイルを開く
     */
    protected  void OnLoadstartBrizak(String fname){
        try{


            // The check returns the string "success" or an error text, which is shown as a toast,
            // and the open is abandoned.
            final String dverError = AppDataF.IsVersionCheck(AppData.GetDataFolder()+fname);
            if(dverError.compareTo("success")!=0){
                //ファイル形式が該当外の場合
                Toast.makeText(pappPointa,dverError,Toast.LENGTH_SHORT).show();
                return;
            }

            //バージョンチェック終了
            OpenFileExecDocumentG(pappPointa,fname,new JSimpleCallback.JSimpleCallbackObjectKahen(){
                @Override
                public void CallbackJump(Object[] datas, Object[] outDatas) {

                    // Only a true value in outDatas[0] leads to OnOK.
                    boolean isok = (Boolean)(outDatas[0]);
                    if(isok){
                        //完全に終了の場合のみ、戻り値がある
                        Br2FileSmrGoogledriveTensoView.this.OnOK();
                    }

                }
            });
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }

    }






        /**
         * データ数の少ないファイルだけを残す絞り込み
         * @param aftercsv
         */
        @Override
        public void GetUseModeFileListOverlide( ArrayList<FileDataInfo> aftercsv){

      AppData.m_Configsys.GetPropBoolean("ファイルを開くフォルダ時ファイル数");
               // Filtering runs only when the flag is true. Otherwise the list is left unchanged.
               if(m_lowdata_vectcntSearch==false) {
                    return;
               }

             int tencount = aftercsv.size();
            int gaitoucount = 0;

            // Walks backwards so that remove(i) never shifts entries that have not been visited
            // yet.
            for (int i = tencount - 1; i != -1; i--) {
                AppDataF.FileInterDartaCountStruct intens =  AppDataF.GetMainDataReadCount(AppData.GetDataFolder() + aftercsv.get(i).m_strFileName,   AppData2.SagyoSaveIchiranAruq.m_docVersionPC);
                //一応スキャン数のスタイルはこの時点で在るものとする
                if(intens.m_backVector+intens.m_mainVector<=4&&intens.m_gpsDataGetCount<=20){
                    //ベクトルモードかもしれない
                    aftercsv.get(i).m_OtherComment = String.format("DataCnt(%d，%d)",intens.m_mainVector,intens.m_backVector);
                }else{
                    //適用外
                    gaitoucount++;
                    aftercsv.remove(i);
                }
            }
            // Reports the count before filtering and how many files were removed.
            String kakuninMsg = String.format("データ数%d個のうち、適用外が%d個でした。",tencount,gaitoucount);
            JAlertDialog2.showHai(pappPointa,"確認",kakuninMsg);
        }




        @Override
        public void DeleteEngine(ArrayList<String> filename){
            int delCount = filename.size();
            for(int i=0;i<delCount;i++){
                //ベースファイル名を取得（拡張子を除く）
                String dfname  = m_InitPath+filename.get(i);
                // The base name is joined with ".smz" below, so the paired backup file of each
                // selected file is deleted as well.
                String dfnamebase = jbase.FileCutter3(dfname,4);
                //2つ削除
                jbase.deleteFile(dfname);
                //バックデータの削除
                jbase.deleteFile(dfnamebase+".smz");
            }
        }


    //-----------------------------------------------------------------------------


    /**
     * キャンセルの場合はこっちの処理
     */
    @Override
    public void OnCancel(){
        // Pops first, then posts the callback to the main handler so it runs after the current
        // event finishes.
        m_parentKanriClass2.popView();
        if((m_cancelEndTo_Br2NewFileViewGO2!=0)&&(m_cancelEndTo_Br2NewFileViewGO2==1)){
            ActAndAruqActivity.m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if(m_onOK_Callback!=null){
                        m_onOK_Callback.CallbackJump(0);
                    }
                }
            });
        }
    }




  /**
     * ファイルを開いた後の処理を行い、画面を閉じる
     */
    @Override
    public void OnOK(){


        try{

            // Post-load setup runs first, and the read-only flag is copied to the main document
            // before the view is popped and 1 is reported.
            pappPointa.InitFileLoadAfter();
            //編集不可モードのARUQモードなら、編集禁止
            AppData2.m_MainDocument.m_giziteki_ReadOnly=m_giziteki_ReadOnly;

        //終わるが
        m_parentKanriClass2.popView();


            if (m_onOK_Callback != null) {
                m_onOK_Callback.CallbackJump(1);
            }


        }catch (Throwable e){
            // Any exception in this sequence is logged, and the steps that had not yet run are
            // skipped.
            AppData.SCH2(e.toString());
        }


    }


    /**
     * ファイルを開く（処理なし）
     * @param parent
     * @param doc_name
     */
   public  static void OpenFileExecDocumentZeroG(ActAndAruqActivity parent, String doc_name, JSimpleCallback.JSimpleCallbackObjectKahen onCallBack) {


       }




    /**
     * ファイルを開く（処理なし）
     * @param parent
     * @param doc_name
     */
    public  static void OpenFileExecDocumentG(ActAndAruqActivity parent, String doc_name, JSimpleCallback.JSimpleCallbackObjectKahen onCallBack) {


    }

}
