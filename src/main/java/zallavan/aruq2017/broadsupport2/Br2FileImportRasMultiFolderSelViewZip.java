/*
 * A picker limited to zip archives that extracts each chosen archive into its own folder under
 * m_InitPathout. A single tap goes through ItemSelect, and the multi-open button allows one to
 * four checked items. In both cases, if an extraction folder already exists, the user is only
 * offered its deletion. Otherwise a confirmation leads to ZipAfterKakuninAndUnZip, which picks a
 * follow-up mode and runs OpenMultiFileExec2. That method extracts through
 * MultiFileDecodeRoutineOP and then reports to m_onCallBack2 or resets the grid's selection mode.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.otherlibrary.zip_sub_library2020.MultiFileDecodeRoutineOP;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

/**
 * Zip解凍専用
 */
public class Br2FileImportRasMultiFolderSelViewZip extends Br2FileOpenCommonRaku2_raster implements AdapterView.OnItemClickListener {


    public Br2FileImportRasMultiFolderSelViewZip( Context context){
        super(context);
        try {
            GridViewRaku gvieiw = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
            gvieiw.setOnItemClickListener2(this);

            // Both this button and the back button end in OnCancel, so a finished single
            // extraction is still reported when the user leaves.
            findViewById(R.id.filebtn2).setOnClickListener(v -> OnCancel());
            //キャンセル？
            findViewById(R.id.br2fileopen_modoru).setOnClickListener(v -> OnCancel());

            m_CaptionTitleBase = "Zip解凍";


            findViewById(R.id.gridraku_multiopen).setVisibility(View.VISIBLE);
            findViewById(R.id.gridraku_multiopen).setOnClickListener(v -> {
                //選択モードデータ
                GridViewRaku gridrakuView = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
                ArrayList<String> selectArray = new ArrayList<>();
                // The returned count is only used to validate the selection; the loop below uses
                // selectArray.size().
                int selectCount = gridrakuView.GetSelectItems(selectArray, 0);
                // Only 1 to 4 selections pass: 0 shows a no-selection toast, and 5 or more shows
                // the limit toast.
                if (selectCount == 0) {
                    Toast.makeText(pappPointa, "選択がありません", Toast.LENGTH_SHORT).show();
                } else if (selectCount >= 5) {
                    Toast.makeText(pappPointa, "４つまでしか選択できません", Toast.LENGTH_SHORT).show();
                } else {
                    //ここで開く
                    int count = selectArray.size();
                    ArrayList<String> kizonFolderArray = new ArrayList<>(); //既存フォルダ
                    String kakuninItem = "";
                    String kizonItemItem = "";
                    // For each item, this builds a bracketed list of names for the dialogs, for
                    // example "[a][b]", and collects any extraction folder that already exists on
                    // disk.
                    for(int ii = 0; ii < count; ++ii){
                        String tn = jbase.FileCutter3(selectArray.get(ii),1);
                        kakuninItem = kakuninItem  +"[" + tn + "]";
                        File folder   = new File( jbase.FileCutter3(m_InitPathout + selectArray.get(ii),4));
                        if(folder.exists() && folder.isDirectory()) {
                            kizonItemItem = kizonItemItem  +"[" + tn + "]";
                            kizonFolderArray.add(folder.toString());
                        }
                    }
                    // If even one folder already exists, the whole batch goes to the delete prompt
                    // and nothing is extracted; the user has to press again after deleting.
                    if(kizonFolderArray.size() >0){
                        DeleteKizonFolder(kizonItemItem+"\n", kizonFolderArray);
                    }else{
                        String kakuninString = String.format("%s\nのファイルをそれぞれ解凍します。\n(時間がかかる場合があります)", kakuninItem);
                        // A single file gets the shorter message without the note about taking
                        // time.
                        if(count == 1){
                            kakuninString = String.format("%s\nのファイルを解凍します。", kakuninItem);
                        }

                        JAlertDialog2.showMessageType2Dismiss(pappPointa,"解凍確認",kakuninString,"はい","キャンセル",(a2,c2)->{
                            if(JAlertDialog2.isOk(a2,c2) == false) return;
                            //解凍ルーチン
                            ZipAfterKakuninAndUnZip(selectArray);
                        });
                    }
                }
            });
        }catch(Throwable e){
            // Any failure while wiring the view is passed as text to AppData.SCH2 instead of
            // propagating out of the constructor.
            AppData.SCH2(e.toString());
        }
    }


    //キャンセル？
    @Override
    public void OnCancel(){
        // The flag is set only by the single-item path in ItemSelect. When it is set, the callback
        // gets an empty path, an empty list and code 2 before the view is popped.
        if(m_zipKaiotou_Flag){
            m_onCallBack2.ResultSousin("",new ArrayList<>(),2);
        }
        m_parentKanriClass2.popView();
    }

            /**
             * Becomes true after a tap-started extraction, so that a later cancel still notifies
             * the caller.
             */
            boolean m_zipKaiotou_Flag = false;




    @Override
    public void ConstractBreak_Setup(){
        // Narrows the extension list to zip for this view.
        m_ExtArray = new String[]{"zip"};
    }

    //削除処理
    private void DeleteKizonFolder(String strX,ArrayList<String> modoroLists){
        // With an empty list no dialog appears, so callers must pass at least one folder.
        if(modoroLists.size() > 0){
            JAlertDialog2.showMessageType2Dismiss(pappPointa,"解凍確認","解凍したフォルダが存在します。\n"+strX+"フォルダを削除しますか？","はい","キャンセル",new Dismiss2.Dismiss2B(modoroLists) {
                @Override
                public void DissmasFunction(Bundle bundle, boolean bDialogParamOkFlag) {
                    if(JAlertDialog2.isOk(bundle,bDialogParamOkFlag)) {
                        DeleteKizonFolderSub:try{
                            if (JAlertDialog2.isOk(bundle, bDialogParamOkFlag) == false) break DeleteKizonFolderSub;
                            //削除ルーチン
                            int cc = DeleteEngine(modoroLists);
                            if (cc == modoroLists.size()) {
                                JAlertDialog2.showHai(pappPointa, "削除結果", "削除成功しました");
                            } else {
                                JAlertDialog2.showHai(pappPointa, "削除結果", "一部、削除できませんでした");
                            }
                        }catch(Throwable ee){
                            AppData.SCH2(ee.toString());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Each grid row is a GridOnelineField whose first field holds the file name used for
            // selection.
            GridViewRaku.GridOnelineField item = (GridViewRaku.GridOnelineField) ((GridView) parent).getAdapter().getItem(position);
            String fileName = item.m_FiledDatas.get(0);
            ItemSelect(fileName);
        }catch(Throwable e ){
            AppData.SCH2(e.toString());
        }
    }

    /**
     * アイテムをクリック
     * @param pictSel
     */
    public void ItemSelect(String pictSel){
        try {
            String mess = "";
            String ext = jbase.FileCutter3(pictSel, 2);
            // A name that does not end in .zip leaves mess empty, but the confirmation dialog is
            // still shown with that empty text.
            if (ext.compareToIgnoreCase(".zip") == 0) {
                //解凍済みフォルダーが存在するかチェック
                File folder = new File(jbase.FileCutter3(m_InitPathout + pictSel, 4));
                // An existing extraction folder short-circuits the tap into the delete prompt; the
                // archive is not extracted on this tap.
                if( folder.exists() && folder.isDirectory() ){
                    ArrayList<String> fileHozon = new ArrayList<>();
                    fileHozon.add(folder.toString());
                    DeleteKizonFolder("",fileHozon);
                    return;
                }
                mess = String.format("[%s]を解凍します。\nよろしいですか？",pictSel);
            }
            String finalMess = mess;
            // The dialog is posted through the activity handler rather than shown directly from
            // the click.
            ActAndAruqActivity.m_handler.post(() -> JAlertDialog2.showMessageType2Dismiss(pappPointa,"解凍確認",finalMess,"はい","キャンセル",new Dismiss2.Dismiss2B(pictSel) {
                @Override
                public void DissmasFunction(Bundle bundle, boolean bDialogParamOkFlag) {
                    if(JAlertDialog2.isOk(bundle,bDialogParamOkFlag)) {
                        try {
                            // The name given to the Dismiss2B constructor comes back here as
                            // m_HolderObject.
                            String itemName = (String) m_HolderObject;
                            ArrayList<String> selectArray = new ArrayList<>();
                            selectArray.add(itemName);
                            ZipAfterKakuninAndUnZip(selectArray);
                            // Set after the call is made, so the flag stays unset if
                            // ZipAfterKakuninAndUnZip throws.
                            m_zipKaiotou_Flag = true;
                        }catch(Throwable e){
                            AppData.SCH2(e.toString());
                        }
                    }
                }
            }));
        }catch(Throwable e ){
            AppData.SCH2(e.toString());
        }
    }

    /**
     * When true, extraction runs at once with mode -1 and the three-way open dialog is skipped.
     */
    boolean        m_NotOpenAfterSelecter = false;   //zip解凍後、開いて選択させるか？




    /**
     * iKakuninResult selects what happens after extraction. -1 reports only the output folder, 2
     * stays on this view and leaves selection mode, and any other value reports the extracted
     * names and closes.
     */
    public  void OpenMultiFileExec2(ArrayList<String> selectArray,int iKakuninResult){
        AppData.SCH2NoToast("◆◇zip解凍開始◆◇");
        //選択された内容を確定する。
        ArrayList<String> fileNameArrayTuika = new ArrayList<>();
        new MultiFileDecodeRoutineOP().UnZiptoMakeFolder(pappPointa
                , m_InitPathZipsrc
                , m_InitPathout
                , selectArray
                , fileNameArrayTuika
                , (result, fileNameList, errorMeassage)-> {


                    AppData.SCH2NoToast("◆◇zip解凍終了◆◇");
                    // A result of -1 means failure: the names gathered in fileNameArrayTuika are
                    // joined into the message. A result of 0 means the user cancelled. Both stop
                    // before any callback.
                    if(result == -1 ){
                        //失敗した
                        String bbb = jbase3.ArrayKetugou(fileNameArrayTuika,1);
                        JAlertDialog2.showHaiDismiss(pappPointa,"開く","失敗しました\n"+bbb,(aaa,bbb2)->{

                        });
                        return;
                    }else
                    if(result == 0 ){
                        //キャンセルした
                        JAlertDialog2.showHaiDismiss(pappPointa,"開く","キャンセルしました",(aaa,bbb)->{

                        });
                        return;
                    }

                    //エラーメッセージがある場合
                    if(errorMeassage.size() > 0 && errorMeassage.get(0).compareTo("") != 0){
                        Toast.makeText(pappPointa, errorMeassage.get(0) , Toast.LENGTH_LONG).show();
                    }

                    //選択モードなので復帰し、さらに元に戻す。
                    if ( iKakuninResult == 2) {
                        GridViewRaku gridrakuView = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
                        gridrakuView.SetCheckBoxMode(false);
                        findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);  //選択モード
                        findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.INVISIBLE);  //選択モード
                        findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.INVISIBLE);  //選択モード
                        gridrakuView.selectionClear();
                        return;
                    }

                    // Without a callback the view stays open, because OnOK is reached only inside
                    // this block.
                    if(m_onCallBack2 != null){
                        int count = selectArray.size();
                        ArrayList<String> retArray2 = (ArrayList<String>)fileNameList;
                        // Mode -1 sends an empty list, so the receiver gets just the output
                        // folder; other modes pass on the names returned by the extractor.
                        if(iKakuninResult == -1){
                            m_onCallBack2.ResultSousin(
                                    m_InitPathout
                                    , new ArrayList<String>()
                                    , 2);

                        }else {
                            m_onCallBack2.ResultSousin(
                                    m_InitPathout
                                    , retArray2
                                    , 2);
                        }
                        this.OnOK();
                    }
                });

    }

    //zip解凍する場合
    private void ZipAfterKakuninAndUnZip(ArrayList<String> selectArray){
        if(m_NotOpenAfterSelecter == true){  //ラスタを開かない場合
            OpenMultiFileExec2(selectArray,-1);
        }else {
            // The index from the three-button dialog, read from retval[0], becomes iKakuninResult
            // for OpenMultiFileExec2.
            JAlertDialog2.showMessageType3B2_3(pappPointa, "確認", "ただちにラスタを開きますか？", "はい", "ラスタ選択に戻る", "Zip解凍を続ける", new JSimpleCallback.JSimpleCallbackObjectKahen() {
                @Override
                public void CallbackJump(Object[] obj, Object[] retval) {
                    try {
                        Integer cc = (Integer) retval[0];
                        OpenMultiFileExec2(selectArray,cc);
                    }catch(Throwable e){
                        AppData.SCH2(e.toString());
                    }
                }
            });
        }
    }




}
