/*
 * Shows the .smr files of a folder in a grid, lets the user pick one, and loads it into the main
 * document after confirmation and version checks. The constructor and OnLayoutInitialAfter wire a
 * "-bak" checkbox and a pop-up menu. Both set m_searchModexxx_Search, then call FileRetrySearch
 * and GridDispStart. During the search GetUseModeFileListOverlide filters the list by that mode,
 * and SetDataListGridraku turns m_FilesData, or the cached detail rows in mode 10, into grid rows.
 * A click goes through onItemClick, OnLoadstartBrizak, OpenFileExecDocumentN and
 * OpenFileExecDocumentZeroN, and on success reaches OnOK, which hands the pseudo read-only flag to
 * the document and pops the view.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.AppDataF;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 *
 * メイン用のファイルオープンユーザコントロール
 */
public class Br2FileSmrOpenListView2 extends Br2FileOpenCommonRaku implements AdapterView.OnItemClickListener {


    /**
     * Decides what OnCancel does after popping the view: 0 does nothing more, 1 posts
     * m_onOK_Callback with argument 0, as if OK had been chosen.
     */
    protected int        m_cancelEndTo_Br2NewFileViewGO2 = 0 ;

    /**
     * Toggled by the third menu entry, whose label shows the current state, and copied into the
     * main document only in OnOK, so it affects only a file opened from this view.
     */
    public boolean m_giziteki_ReadOnly = false   ;


    public Br2FileSmrOpenListView2(Context context) {
        super(context);

        //イベント処理

        GridViewRaku grid1 = ((GridViewRaku) findViewById(R.id.grid_rakuview_2019)) ;
        // Row clicks go through setOnItemClickListener2 on the custom grid, with this class as the
        // listener, so onItemClick below receives them.
        grid1.setOnItemClickListener2(this);

        m_CaptionTitleBase = "ARUQファイルの選択" ;



        // The checkinsertmode checkbox is reused as the "include -bak" switch; it is made visible
        // and bound to m_BakFile_CallbackFunction.
        CheckBox cbox = (CheckBox)findViewById(R.id.checkinsertmode);
        cbox.setVisibility(View.VISIBLE);
        cbox.setOnClickListener(m_BakFile_CallbackFunction);
        cbox.setText("-bakを含む");

        // The filebtn2 text becomes the menu button; OnLayoutInitialAfter attaches the pop-up menu
        // to its click.
        TextView titleDisp = (TextView)findViewById(R.id.filebtn2) ;

        titleDisp.setText("≡ menu") ;

        findViewById(R.id.br2fileopen_folderchange_waku).setVisibility(View.VISIBLE);

    }

    //拡張子と初期フォルダの設定
    @Override
    public void ConstractBreak_Setup() {
        // Only slot 0 of the extension array is set here, to "smr", and the start folder is the
        // app data folder; the backup menu entry later replaces m_InitPath.
        m_ExtArray[0] = "smr";
        m_InitPath = AppData.GetDataFolder();
    }



    //-bakファイルの表示切替

    View.OnClickListener m_BakFile_CallbackFunction = new View.OnClickListener() {
        // Checking the box asks how -bak files should be listed; unchecking it returns to mode 0
        // (no -bak files) and searches again at once.
        @Override
        public void onClick(View view) {
            CheckBox cbox = (CheckBox)findViewById(R.id.checkinsertmode);
            if ( cbox.isChecked() ) {
                JAlertDialog2.showMessageType3B2_3(pappPointa, "確認", "-bakファイルもリストに表示します。",
                        "通常smrと混在", "-bakのみ","キャンセル", new JSimpleCallback.JSimpleCallbackObjectKahen() {
                            @Override
                            public void CallbackJump(Object[] kekka, Object[] vdata) {
                                // The mode is set to 2 or 3 only for the length of FileRetrySearch
                                // and GridDispStart and then set back to 0, so later searches hide
                                // -bak files again. Result 2 instead searches in mode 0 and
                                // unchecks the box, so the list and the checkbox agree.
                                switch( (int)vdata[0] ) {
                                    case 1 :
                                        //通常smrと混在
                                        m_searchModexxx_Search = 2 ;
                                        FileRetrySearch(0);
                                        GridDispStart();
                                        m_searchModexxx_Search =0 ;
                                        break ;

                                    case 2 :
                                        //繁栄を基に戻す
                                        m_searchModexxx_Search = 0 ;
                                        FileRetrySearch(0);
                                        GridDispStart();
                                        cbox.setChecked(false);
                                        break ;
                                    case -1 :
                                        m_searchModexxx_Search = 3 ;
                                        FileRetrySearch(0);
                                        GridDispStart();
                                        m_searchModexxx_Search =0 ;
                                        break ;

                                }
                            }
                        });
            } else {
                m_searchModexxx_Search = 0 ;
                FileRetrySearch(0) ;
                GridDispStart();
            }

        }
    };

    /**
     * Search mode read by GetUseModeFileListOverlide, SetDataListGridraku and DeletedKekkaEvent.
     * Modes 1, 2 and 3 are reset to 0 right after use, but mode 10 stays set after the detail
     * entry, so later grid rebuilds keep showing the cached m_syousaiFileDisp rows.
     */
    int m_searchModexxx_Search = 0 ;
    //0:通常(-bakを除く) 1:抜粋 2:混在 3:-bakのみ 10:詳細情報

    //初期化後イベントセット
    ArrayList<GridViewRaku.GridOnelineField> m_syousaiFileDisp = new ArrayList<GridViewRaku.GridOnelineField>() ;
    /**
     * Attaches the pop-up menu to filebtn2 after the base layout has been set up.
     */
    @Override
    protected void OnLayoutInitialAfter() {
        super.OnLayoutInitialAfter();

            //サブメニュー追加
        findViewById(R.id.filebtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The context-menu listener lives only for this click: it is installed,
                // performLongClick opens the menu, and then it is removed, so a real long press on
                // the button shows no menu. All four entries are registered with group 2400 and
                // ids 0 to 3.
                view.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
                    @Override
                    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                        //イベント登録
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(contextMenu, "各ファイル詳細情報", 2400, 0, new Integer(0), new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object Id) {
                                AppData.SCH2NoToast("ContextMenu;各ファイル詳細情報");
                                //見詳細情報
                                m_searchModexxx_Search = 10;
                                FileRetrySearch(0);
                                if (m_FilesData.size() <= 20) {
                                    SetDataListGridraku_BetuThreadDatamake(m_FilesData);
                                    GridDispStart();
                                } else {
                                    final JProgressDialog3 pdialog = new JProgressDialog3(pappPointa);
                                    pdialog.initialStartBas2("詳細取得中", "お待ちください", false, new Runnable() {
                                        @Override
                                        public void run() {
                                            SetDataListGridraku_BetuThreadDatamake(m_FilesData);

                                            //このスレッドでDispStartはノーなので
                                            ActAndAruqActivity.m_handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pdialog.dismiss();
                                                    GridDispStart();
                                                }
                                            });
                                        }
                                    }, null);

                                }

                            }   //イベントポインタセット
                        });     //Contextメニューアイテムセレクトセット

                        //イベント登録
                        ActzContextMenuSupport.JActivityContextMenuCallback ctmenuNo2 = new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object Id) {
                                AppData.SCH2NoToast("ContextMenu;ベクタ数が4以下・GPS20以下のデータのみ抜粋");
                                // Mode 1 makes the search keep only files with at most 4 vectors
                                // and at most 20 GPS records and show a summary dialog. The grid's
                                // long-click handler is then called for position 0, followed by
                                // MulchiCheckAutoAll, and the mode goes back to 0 afterwards.
                                m_searchModexxx_Search = 1;
                                FileRetrySearch(0);

                                GridDispStart();

                                GridViewRaku grid1 = ((GridViewRaku) findViewById(R.id.grid_rakuview_2019));
                                grid1.onItemLongClick(grid1, null, 0, 0);
                                grid1.MulchiCheckAutoAll();


                                m_searchModexxx_Search = 0;
                            }
                        };
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(contextMenu, "ベクタ数が4以下・GPS20以下のデータのみ抜粋", 2400, 1, new Integer(0), ctmenuNo2);

                        // The label is chosen when the menu is built, so it shows the action the
                        // next tap performs: "open without" when the flag is already on, "open
                        // with" when it is off.
                        String tmpReadOnlyComment = "" ;
                        if ( m_giziteki_ReadOnly )
                            tmpReadOnlyComment = "疑似的ReadOnlyで開かない" ;
                        else
                            tmpReadOnlyComment = "疑似的ReadOnlyで開く" ;
                        //イベント登録
                        ActzContextMenuSupport.JActivityContextMenuCallback ctmenuNo3 = new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object Id) {
                                // XOR with true flips the flag, so every tap alternates between on
                                // and off.
                                m_giziteki_ReadOnly ^= true;
                                AppData.SCH2NoToast("ContextMenu;疑似的ReadOnly");
                            }
                        };
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(contextMenu, tmpReadOnlyComment, 2400, 2, new Integer(0), ctmenuNo3);

                        final ActzContextMenuSupport.JActivityContextMenuCallback ctmenuNo4 = new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object Id) {
                                // Moves the browsing folder to the aruq_backup subfolder of the
                                // data folder. Files opened from there get a path that contains
                                // "/", which triggers the subfolder notice in onItemClick.
                                m_InitPath = AppData.GetDataFolder()+ "aruq_backup/";
                                AppData.SCH2NoToast("ContextMenu;バックアップフォルダを開く");
                                SetPathDisp();
                                m_searchModexxx_Search = 0;
                                FileRetrySearch(0);
                                GridDispStart();

                            }
                        };
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(contextMenu, "バックアップフォルダを開く", 2400, 3, new Integer(0), ctmenuNo4);

                    }   //OncreateContextMenu
                });
                view.performLongClick();

                view.setOnCreateContextMenuListener(null);

                return;
            }
        });

    }



    /**
     * Rebuilds the grid rows from m_FilesData, or, in mode 10, copies in the prebuilt
     * m_syousaiFileDisp rows without reformatting them.
     */
    @Override
    protected void SetDataListGridraku(){
        GridViewRaku grid1 = ((GridViewRaku)findViewById(R.id.grid_rakuview_2019)) ;
        grid1.SetOneRecodLayout(R.layout.gridrec_filelist_contents);
        grid1.allClearData();

        if ( m_searchModexxx_Search == 10 ) {
            //詳細情報作成済みの表示

            for (int ii = 0; ii < m_syousaiFileDisp.size(); ii++) {
                grid1.AddStringData(m_syousaiFileDisp.get(ii));
            }


            //まとめ
            grid1.LayoutAfterToGoGrid(null);
            grid1.notifyDataSetChanged();

            return ;
        }


        // Times are shown as yyyy/MM/dd HH:mm in Japan time, whatever the device zone; m_lLastDate
        // is read as epoch milliseconds.
        DateFormat date_format_from = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        //タイムゾーンセット
        date_format_from.setTimeZone(TimeZone.getTimeZone("Japan"));

        //ディレクトリ用にDecml%3をきかす
        boolean decmal3 = false ;
        // If any entry is a folder, every row gets a fourth column: ",F" for folders and "," for
        // files. This keeps all rows at the same field count of 4 instead of 3.
        for( int ii = 0 ; ii < m_FilesData.size() ; ii++ ){
            if (m_FilesData.get(ii).m_Folder) {
                decmal3 = true ;
                break ;

            }
        }


        for (int ii = 0; ii < m_FilesData.size(); ii++) {
            String strLen = "";
            //byteサイズからMB／KB/などの単位を解析

            if (m_FilesData.get(ii).m_Folder) {
                // For folders m_fileSize holds a file count, with -1 shown as "---"; for files it
                // is bytes with decimal units. For example, 1,234,567 bytes gives "1 MB", 45,600
                // gives "46 KB", and exactly 1000 is not over 1000, so it gives "1000 B".
                if ( m_FilesData.get(ii).m_fileSize == -1 )
                    strLen= "---";
                else
                    strLen= "FilesCount:" + String.valueOf(m_FilesData.get(ii).m_fileSize);
            } else {
                if (m_FilesData.get(ii).m_fileSize > 1000000) {
                    strLen = String.format("%.0f MB", (double) m_FilesData.get(ii).m_fileSize / 1000000);
                } else if (m_FilesData.get(ii).m_fileSize > 1000) {
                    strLen = String.format("%.0f KB", (double) m_FilesData.get(ii).m_fileSize / 1000);
                } else {
                    strLen = String.format("%d B", (int) (m_FilesData.get(ii).m_fileSize));
                }
            }

            // m_OtherComment holds text added during filtering, such as the DataCnt note from mode
            // 1; a non-empty value is appended after the size.
            if ( m_FilesData.get(ii).m_OtherComment.compareTo("")!= 0 ) {
                strLen += "  " + m_FilesData.get(ii).m_OtherComment;
            }

            //update日の変換
            Date date = new Date(m_FilesData.get(ii).m_lLastDate);
            String strDate = date_format_from.format(date);


            // The display string has three comma-separated fields: name, size text and date.
            // valueData holds the name with the raw size and raw millisecond time instead.
            String strDisp = String.format("%s,%s,%s", m_FilesData.get(ii).m_strFileName, strLen, strDate);
            String valueData = String.format("%s,%d,%d", m_FilesData.get(ii).m_strFileName, m_FilesData.get(ii).m_fileSize, m_FilesData.get(ii).m_lLastDate );

            if( decmal3 == false ) {
                //ディレクトリがないとき
                GridViewRaku.GridOnelineField addRec = new GridViewRaku.GridOnelineField(strDisp, valueData , 3);
                // m_Title is set to the bare file name, and onItemClick prefers it over the first
                // display field when opening.
                addRec.m_Title = m_FilesData.get(ii).m_strFileName;
                grid1.AddStringData(addRec);
            } else {
                String tmpdef = "" ;
                if (m_FilesData.get(ii).m_Folder) {
                    tmpdef = ",F" ;
                }else {
                    tmpdef = ",";
                }
                GridViewRaku.GridOnelineField addRec = new GridViewRaku.GridOnelineField(strDisp+tmpdef, valueData+tmpdef, 4);
                addRec.m_Title = m_FilesData.get(ii).m_strFileName;
                grid1.AddStringData(addRec);
            }


        }

        //まとめ
        grid1.LayoutAfterToGoGrid(null);
        grid1.notifyDataSetChanged();

    }

    /**
     * Builds the same rows as SetDataListGridraku, without m_OtherComment, into m_syousaiFileDisp
     * instead of the grid. No grid call is made here, so it can run inside the progress dialog's
     * runnable. The cache is cleared first, so repeated calls never pile up rows.
     */
    private void SetDataListGridraku_BetuThreadDatamake(ArrayList<Br2FileOpenCommonRaku.FileDataInfo> allFiles){

        //既に配列あり
        m_syousaiFileDisp.clear();

        DateFormat date_format_from = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        //タイムゾーンセット
        date_format_from.setTimeZone(TimeZone.getTimeZone("Japan"));

        //ディレクトリ用にDecml%3をきかす
        boolean decmal3 = false ;
        for( int ii = 0 ; ii < allFiles.size() ; ii++ ){
            if (allFiles.get(ii).m_Folder) {
                decmal3 = true ;
                break ;

            }
        }


        for (int ii = 0; ii < allFiles.size(); ii++) {
            String strLen = "";
            //byteサイズからMB／KB/などの単位を解析

            if (allFiles.get(ii).m_Folder) {
                if ( allFiles.get(ii).m_fileSize == -1 )
                    strLen= "---";
                else
                    strLen= "FilesCount:" + String.valueOf(allFiles.get(ii).m_fileSize);
            } else {
                if (allFiles.get(ii).m_fileSize > 1000000) {
                    strLen = String.format("%.0f MB", (double) allFiles.get(ii).m_fileSize / 1000000);
                } else if (allFiles.get(ii).m_fileSize > 1000) {
                    strLen = String.format("%.0f KB", (double) allFiles.get(ii).m_fileSize / 1000);
                } else {
                    strLen = String.format("%d B", (int) (allFiles.get(ii).m_fileSize));
                }
            }

            //update日の変換
            Date date = new Date(allFiles.get(ii).m_lLastDate);
            String strDate = date_format_from.format(date);


            String strDisp = String.format("%s,%s,%s", allFiles.get(ii).m_strFileName, strLen, strDate);
            String valueData = String.format("%s,%d,%d", allFiles.get(ii).m_strFileName, allFiles.get(ii).m_fileSize, allFiles.get(ii).m_lLastDate );


            // In mode 10 each file is read through GetFileSyosai. A non-null result adds tmpD[0]
            // after the name and tmpD[1] after the size: for name "a.smr", size "12 KB" and tmpD
            // {"X","Y"}, the row becomes "a.smrX,12 KBY,<date>". A null result keeps the plain
            // row.
            if ( m_searchModexxx_Search == 10 ){
                m_Debug++ ;
                String fpath = allFiles.get(ii).m_strFileName ;
                if ( fpath.indexOf("OLD最新") != -1 ) {
                    m_Debug++ ;
                }

                String[] tmpD = Br2FileSmrOpenListViewConvBBR.GetFileSyosai(m_InitPath + fpath ) ;

                if ( tmpD != null ) {
                    strDisp = String.format("%s%s,%s%s,%s", allFiles.get(ii).m_strFileName, tmpD[0], strLen, tmpD[1], strDate);
                }

            }


            if( decmal3 == false ) {
                //ディレクトリがないとき
                GridViewRaku.GridOnelineField addRec = new GridViewRaku.GridOnelineField(strDisp, valueData , 3);
                addRec.m_Title = allFiles.get(ii).m_strFileName;

                // Rows gain the same fourth column as in SetDataListGridraku when any entry is a
                // folder.
                m_syousaiFileDisp.add(addRec) ;

            } else {
                String tmpdef = "" ;
                if (allFiles.get(ii).m_Folder) {
                    tmpdef = ",F" ;
                }else {
                    tmpdef = ",";
                }
                GridViewRaku.GridOnelineField addRec = new GridViewRaku.GridOnelineField(strDisp+tmpdef, valueData+tmpdef, 4);
                addRec.m_Title = allFiles.get(ii).m_strFileName;
                m_syousaiFileDisp.add(addRec) ;
            }


        }

        //まとめ
        m_Debug++ ;


    }




    /**
     * The grid is disabled at once and re-enabled 200 ms later through the main handler, so a
     * quick second tap cannot open two confirmation dialogs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //２度押し防止にEnableFalseにし
        //0.2秒後にenableTrue 200
        parent.setEnabled(false);

        ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.setEnabled(true); }},200);


        try {
            //ファイルのクリック
            GridView grid1 = ((GridView) parent);
            GridViewRaku.GridOnelineField gridField = (GridViewRaku.GridOnelineField) grid1.getAdapter().getItem(position);

            String strFileName = "";
            // The file name comes from m_Title and falls back to the first display field when the
            // title is null or empty.
            if (gridField.m_Title == null || gridField.m_Title.compareTo("") == 0) {
                strFileName = gridField.m_FiledDatas.get(0);
            } else {
                strFileName = gridField.m_Title;

            }

            //カレントファイルにする。
            String FileNameFromAaruqdata = "";
            String strOkCaption = String.format("[%s]を開きます。\nよろしいですか？", strFileName);

            // The name is made relative to the data folder, which requires m_InitPath to start
            // with that folder. For example, with data folder D and m_InitPath D + "aruq_backup/",
            // clicking "a.smr" gives "aruq_backup/a.smr"; at the data folder itself the bare name
            // is used.
            if (m_InitPath.length() - AppData.GetDataFolder().length() > 0) {
                FileNameFromAaruqdata = m_InitPath.substring(AppData.GetDataFolder().length()) + strFileName;
            } else {
                //aruqdata直下
                FileNameFromAaruqdata = strFileName;

            }
            final String dfilename = FileNameFromAaruqdata;


            JAlertDialog2.showMessageType2Dismiss(pappPointa, "smrの開く確認", strOkCaption,
                    "はい", "キャンセル", (kekka, flag) -> {
                            // After "yes", a -bak file gets a warning that it stays hidden in
                            // later listings, and a path with "/" gets a subfolder notice. Both
                            // dialogs still go on to OnLoadstartBrizak, and the -bak check comes
                            // first.
                            if ( JAlertDialog2.isOk(kekka, flag)) {
                                //ロード開始
                                if ( isBackFile(dfilename) ) {
                                    JAlertDialog2.showHaiDismiss(pappPointa,
                                            "【bakを開く】確認",
                                            "bakの使用を続け、上書き保存した場合でも「ファイルを開く」実施時は-bakはデフォルトで表示されませんのでご注意ください。\n(開いた後は『名前を付けて保存』を推奨します。)",
                                            (kekka1, flag1) -> OnLoadstartBrizak(dfilename));
                                } else if( dfilename.indexOf("/") != -1 ) {
                                        JAlertDialog2.showHaiDismiss(pappPointa,
                                                "サブフォルダデータ確認",
                                                "サブフォルダデータは保存できませんが、『名前を付けて保存』で改名することで、[aruqdata/]下へ保存可能です。",
                                                (kekka1, flag1) -> OnLoadstartBrizak(dfilename));
                                } else {
                                    OnLoadstartBrizak(dfilename);
                                }
                            }
                    });

        } catch( Throwable eape ) {
            eape.toString();
        }

    }

    //サブ関数
    protected void OnLoadstartBrizak(String dfilename){
        // Checks the file's version through IsVersionCheck before loading. Any result other than
        // "success" is shown as a toast and stops the load. The load's callback calls OnOK only
        // when its first vdata value is true.
        try {

            //バージョンチェック
            String versionRet = AppDataF.IsVersionCheck(AppData.GetDataFolder() + dfilename);

            if ( versionRet.compareTo("success") != 0 ) {
                Toast.makeText(pappPointa, versionRet, Toast.LENGTH_SHORT).show();
                return;
            }

            OpenFileExecDocumentN(pappPointa, dfilename, new JSimpleCallback.JSimpleCallbackObjectKahen() {
                @Override
                public void CallbackJump(Object[] kekka, Object[] vdata) {
                    if(  (boolean)vdata[0] )
                        OnOK() ;

                }
            });



        } catch( Throwable eape ) { AppData.SCH2(eape.toString()); }
    }


    /**
     * A name character that cannot be used on a PC only produces a toast after 1 second; loading
     * still goes on.
     */
    public static void  OpenFileExecDocumentN(ActAndAruqActivity papp, String dfilename, JSimpleCallback.JSimpleCallbackObjectKahen jkahen){
        try {
            int istrname = jbaseFile.FileNameUseablenameCharactorC2(dfilename) ;
            if ( istrname != -1 ) {
                final String  tostTmpdemo = String.format("ファイル名の%d文字目はPCでは使用できません",istrname+1) ;
                Runnable tmprun = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(papp, tostTmpdemo, Toast.LENGTH_SHORT).show();
                    }
                };
                ActAndAruqActivity.m_handler.postDelayed(tmprun, 1000);
            }

            long fsize = (new File(AppData.GetDataFolder() + dfilename)).length();
            final boolean fLinkReadFileao = AppData.m_Configsys.GetPropBoolean( "起動後ファイル自動OPENFZLOOK");


            // Files over 10,000,000 bytes ask for confirmation only when the config flag is true.
            // The size is shown in units of 1024*1024, so 15,000,000 bytes is shown as 14MB.
            if( (new File(AppData.GetDataFolder() + dfilename)).length() > 10000000  && fLinkReadFileao ) {


                // The dismiss handler reads the activity, file name and callback back from tvdatao
                // at indexes 0, 1 and 2, in the order given to the constructor. Cancelling shows a
                // toast and reports failure through CallbackJumpSend(false, false).
                JAlertDialog2.showMessageType2Dismiss(papp, "Load確認", String.format("ファイルサイズが大きいです。\n[%dMB]\n時間がかかることがありますがよろしいですか？", (int)(fsize / (1024 * 1024))), "はい", "ロードしない", new Dismiss2.Dismiss2Kahen(papp, dfilename, jkahen) {
                    @Override
                    public void DissmasFunctionObject(Bundle kekka, boolean bFlag, Object[] tvdatao) {
                        if (JAlertDialog2.isOk(kekka, bFlag)) {
                            OpenFileExecDocumentZeroN(papp, (String)tvdatao[1], (JSimpleCallback.JSimpleCallbackObjectKahen) tvdatao[2]);
                        }else{
                            JSimpleCallback.JSimpleCallbackObjectKahen tmpobj = (JSimpleCallback.JSimpleCallbackObjectKahen) tvdatao[2];

                            Toast.makeText((Activity) tvdatao[0], "キャンセルしました", Toast.LENGTH_SHORT).show();

                            tmpobj.CallbackJumpSend(false, false);
                        }
                    }
                });
            } else {
                OpenFileExecDocumentZeroN(papp, dfilename, jkahen);
            }

        } catch( Throwable eape ) {
            AppData.SCH2(eape.toString()); }
    }
    //ファイルからの読み込み
    //ドキュメント変更
    protected static void OpenFileExecDocumentZeroN(final ActAndAruqActivity papp,final  String dfilename, final JSimpleCallback.JSimpleCallbackObjectKahen jkahen ){

        final StringBuilder retMess = new StringBuilder();
        final StringBuilder retMessR = new StringBuilder();
        final StringBuilder retTimer = new StringBuilder();

        papp.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);

        AppData.m_Configsys.SetPropVal("最終使用ファイル名", "");
        //直落す
        AppData.ConfigsysSave();

        /////////////////////
        JSimpleCallback jbac = kekka -> {

                //このスレッドで（メインＵＩ）
                AppData.isMainThread();

                // retMessR holds "success" on success and an error text otherwise. A text that
                // jbase.isJapanWord rejects is wrapped in a "could not open, damaged" message with
                // the file name. The toast is skipped for an empty file name.
                if ( retMessR.toString().compareTo("success") != 0  ){
                    String tmpDemoDialogMes =retMessR.toString() ;

                    if( jbase.isJapanWord(retMessR.toString())==false) {
                        tmpDemoDialogMes = String.format("[%s]を開けませんでした。\n破損しています。\n%s", dfilename, retMessR.toString());
                    }

                    if( dfilename.compareTo("") != 0 )
                        Toast.makeText(papp, tmpDemoDialogMes, Toast.LENGTH_SHORT).show();

                    jkahen.CallbackJumpSend(false, false);

                    AppData.m_Configsys.SetPropVal("最終使用ファイル名", "");
                    AppData.ConfigsysSave();

                }else{
                    if( AppData.GetDebugMode() )
                    AppData.SCH2NoToast("File Open 速度：" + retTimer.toString());

                    // Only a successful read stores the file name as last used. Any notice in
                    // retMess is shown first, and success is reported when that dialog closes; if
                    // retMess is empty, success is reported at once.
                    AppData.m_Configsys.SetPropVal("最終使用ファイル名", dfilename);
                    AppData.ConfigsysSave();

                    if (retMess.length() == 0) {
                        jkahen.CallbackJumpSend(false, true);
                    } else {
                        //ダイアログOKで閉じる
                        JAlertDialog2.showHaiDismiss(papp, "確認", retMess.toString(),
                                (bundle, flaoK) -> jkahen.CallbackJumpSend(false, true));
                    }
                }
        };

        //ここで変更
        AppData2.m_MainDocument.ReadDataSSS(AppData.GetDataFolder() + dfilename, retMess, retMessR, retTimer,jbac) ;

    }

    //-bakファイルかどうか
    private static boolean  isBackFile(String fpath ) {
        // Lower-cases the part of the path returned by FileCutter3 mode 1. It returns false if
        // that part is shorter than 4 characters, otherwise true if "-bak" occurs anywhere in it,
        // so "A-BAK" counts as a -bak name.
        String tmpNewName = jbaseFile.FileCutter3(fpath, 1).toLowerCase();
        if ( tmpNewName.length() < 4 ) return false ;

        return (tmpNewName.lastIndexOf("-bak") != -1 ) ;

    }

    @Override
    public void GetUseModeFileListOverlide(ArrayList<Br2FileOpenCommonRaku.FileDataInfo> allLinkFiles){
        AppData.m_Configsys.GetPropBoolean("ファイルを開くフォルダ時ファイル数");

        // Filters the list in place according to the search mode. Every loop runs from the end, so
        // remove(ii) never shifts an element that has not been checked yet. Mode 0 removes -bak
        // files, mode 3 keeps only -bak files, and mode 2 keeps everything.
        if ( m_searchModexxx_Search ==  0 ) {
            for (int ii = allLinkFiles.size() - 1; ii != -1; ii--) {
                //-bakを抜く
                if ( isBackFile(allLinkFiles.get(ii).m_strFileName) == true) {
                    allLinkFiles.remove(ii);
                }
            }
        }else if ( m_searchModexxx_Search ==  2 ) {
            //何もしない
        }else if ( m_searchModexxx_Search ==  3 ) {
            //-bak以外を抜く
            for (int ii = allLinkFiles.size() - 1; ii != -1; ii--) {
                if ( isBackFile(allLinkFiles.get(ii).m_strFileName) == false ) {
                    allLinkFiles.remove(ii);
                }
            }


        }else if ( m_searchModexxx_Search ==  1 ) {
            //ベクタ数4以下・GPS20以下のみ
            int startsu =  allLinkFiles.size() ;
            int nosentakusu = 0 ;
            // Each file is read to count its data. For example, 3 main and 2 back vectors make 5 >
            // 4, so the file is removed; 2 and 1 with 10 GPS records stay, with the note
            // "DataCnt(2，1)". The dialog then reports the starting count and the number removed.
            for (int ii = allLinkFiles.size() - 1; ii != -1; ii--) {

                String strFile = m_InitPath +  allLinkFiles.get(ii).m_strFileName ;


                AppDataF.FileInterDartaCountStruct fcountSt = AppDataF.GetMainDataReadCount(strFile, AppData2.SagyoSaveIchiranAruq.m_docVersionPC );

                if ( (fcountSt.m_backVector+fcountSt.m_mainVector >  4 ) ||
                        ( fcountSt.m_gpsDataGetCount >  20 )  )  {
                    allLinkFiles.remove(ii);
                    nosentakusu++ ;
                }else{
                    allLinkFiles.get(ii).m_OtherComment = String.format("DataCnt(%d，%d)",fcountSt.m_mainVector,fcountSt.m_backVector) ;
                }
            }

            String tmpDmes = String.format("データ数%d個のうち、適用外が%d個でした。",startsu,nosentakusu) ;
            JAlertDialog2.showHai(pappPointa, "確認", tmpDmes) ;


        }else if ( m_searchModexxx_Search ==  10 ) {
            //詳細情報　けどここは処理ない
            for (int ii = allLinkFiles.size() - 1; ii != -1; ii--) {
                String strFile = AppData.GetDataFolder() +  allLinkFiles.get(ii).m_strFileName ;
            }

        }
        m_Debug++;
    }





    //グリッドトークン取得
    @Override
    public int GetGridRakuFromGetSelectItems(ArrayList<String> selectFiles) {
        // Collects the titles of the selected grid rows into selectFiles and returns the grid's
        // result.
        GridViewRaku grid1 = ((GridViewRaku)findViewById(R.id.grid_rakuview_2019)) ;
        return grid1.GetSelectItemTitiles(selectFiles) ;

    }

    @Override
    public void DeleteEngine(ArrayList<String> strArrayDeleteFiles) {
        //削除エンジン（バークラスから）
        //ＳＭＺ，ＳＭＲ
        for (int ii = 0; ii < strArrayDeleteFiles.size(); ii++){
            // Each selected name is deleted together with its .smz companion of the same base
            // name: "a.smr" in m_InitPath removes both "a.smr" and "a.smz".
            String delfname = m_InitPath +  strArrayDeleteFiles.get(ii) ;
            //拡張子を外す
            String  smznamebase = jbase.FileCutter3(delfname, 4) ;
            jbase.deleteFile(delfname);
            jbase.deleteFile(smznamebase+".smz");
        }

    }

    //削除後の再ＧＵＩコール用　再開内メタグリッドの場合は必須
    @Override
    protected void DeletedKekkaEvent() {
        // In mode 10 the grid shows the cache, so the cache is rebuilt from m_FilesData after a
        // delete. Other modes need no work here.
        if ( m_searchModexxx_Search == 10 ) {
            //再スキャン
            SetDataListGridraku_BetuThreadDatamake(m_FilesData);

        }




    }



    @Override
    public void OnCancel() {

        // The view is popped before any callback, so with m_cancelEndTo_Br2NewFileViewGO2 at 1 the
        // posted callback runs after this view is gone.
        m_parentKanriClass2.popView();

        if( m_cancelEndTo_Br2NewFileViewGO2 == 0 ) {
        }else if( m_cancelEndTo_Br2NewFileViewGO2 == 1 ) {
            //OKと同じ動作
            ActAndAruqActivity.m_handler.post(new Runnable(){
                @Override
                public void run() {
                if( Br2FileSmrOpenListView2.this.m_onOK_Callback != null )
                    Br2FileSmrOpenListView2.this.m_onOK_Callback.CallbackJump(0);
                }} );


        }
    }


    @Override
    public void OnOK() {
        try{

            // Runs after a successful load: InitFileLoadAfter is called, the pseudo read-only flag
            // is copied into the document, the view is popped, and m_onOK_Callback gets 1. A
            // failure is logged through SCH2.
            pappPointa.InitFileLoadAfter();

            AppData2.m_MainDocument.m_giziteki_ReadOnly = m_giziteki_ReadOnly ;

            m_parentKanriClass2.popView();

            if( m_onOK_Callback != null )
                m_onOK_Callback.CallbackJump(1);

        } catch( Throwable eape ) {
            AppData.SCH2(eape.toString());
        }
    }


}
