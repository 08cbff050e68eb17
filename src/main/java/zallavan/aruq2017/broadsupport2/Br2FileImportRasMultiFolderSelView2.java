/*
 * Lists raster sources to open, either multi-raster folders (internal storage or the SD card
 * rasters path) or single image files, and tags each folder with whether it holds overview or
 * region cache files. ConstractBreak_Setup fills the three path fields and picks the starting
 * folder. FileRetrySearch compares m_InitPath against those fields, so they must be set before any
 * search runs. Two buttons build a context menu only for the duration of one forced long click:
 * one switches folders and reloads, the other opens a Zip extraction view whose callback reloads
 * the grid and pre-checks the extracted entries. Item clicks ask for confirmation before opening.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.util.ArrayList;

public class Br2FileImportRasMultiFolderSelView2 extends Br2FileOpenCommonRaku
                                               implements AdapterView.OnItemClickListener
{

    /**
     * Internal multi-raster folder, ending in "/". While m_InitPath equals it, only folders are
     * listed. Set in ConstractBreak_Setup.
     */
    String m_path_NaibuMulti;
    String m_path_NaibuOne;
    String m_path_SDMulti2;
    /**
     * When true, each listed folder gets its entry count as its size and a cache comment. When
     * false, folders get size 0.
     */
    boolean m_FileSearchCacheCheckMode;
    /**
     * Copied into the Zip view by ZipSelecter so that view sees the same setting.
     */
    boolean m_NotOpenAfterSelecter = false;//zip解凍専用


    /**
     * Cache mode is switched on before the first search so folder entries already carry counts and
     * cache marks.
     */
    public Br2FileImportRasMultiFolderSelView2(Context context) {
        super(context);

        try {
            m_FileSearchCacheCheckMode = true;
            this.FileRetrySearch(0);


            // Grid clicks are routed to this class's onItemClick rather than the base listener.
            GridViewRaku grid = (GridViewRaku)findViewById(R.id.grid_rakuview_2019);

            grid.setOnItemClickListener2(this);
            m_CaptionTitleBase = "ラスタを開く";
            ((Button)findViewById(R.id.filebtn2)).setText("[開く]");
            // The open button is given a fixed width of 70dp, converted to pixels.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)findViewById(R.id.filebtn2).getLayoutParams();
            lp.width = JTerminalEnviron.DpToPixcel(70);
            findViewById(R.id.filebtn2).setLayoutParams(lp);

            findViewById(R.id.br2fileopen_folderchange_waku).setVisibility(View.VISIBLE);
            findViewById(R.id.br2fileopen_zipkaitou_waku).setVisibility(View.VISIBLE);

            //ZipBtn
            findViewById(R.id.Btn_Zip).setOnClickListener(v -> {


                //チェックモードを解除し選択をクリア
                grid.SetCheckBoxMode(false);
                // Clears checkbox mode, hides the multi-check controls and clears the selection
                // before the Zip menu opens, so an earlier selection does not mix with the
                // extracted entries that the Zip callback will check.
                findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
                findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
                findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.INVISIBLE);
                findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.INVISIBLE);
                grid.selectionClear();

                String path1_Zip = jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER + "/";//Zip はマルチラスタフォルダ
                String sdcard = jbase.CheckSDCard();
                View.OnCreateContextMenuListener listener = new ActzContextMenuSupport.OnCreateContextMenuListener2(null){
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        // Caption is the source path with the storage-root prefix removed. A root
                        // of P and a path of P + "m/" gives "m/(Zip)".
                        String subCaption = path1_Zip.substring(sdcard.length()) + "(Zip)";
                        String sdcard2 = jbaseTerminal.getOutsideSD();
                        // ZipSelecter treats kind 10 as the internal multi-raster source and any
                        // other value as the SD import source. The ids 10 and 20 registered here
                        // line up with those two branches.
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, subCaption, 3000, 0, 10, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object o) {
                                int kind = (Integer)o;
                                ZipSelecter(kind);
                            }
                        });

                        // The SD root source is offered only when an external SD path is reported
                        // as non-empty.
                        if(sdcard2.equals("") == false) {
                            subCaption = "SDカードroot(Zip)";
                            pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, subCaption, 3000, 0, 20, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                @Override
                                public void CallbackJump(Object o) {
                                    int kind = (Integer)o;
                                    ZipSelecter(kind);
                                }
                            });
                        }

                    }
                };

                // The listener exists only for this click. performLongClick makes Android build
                // and show the context menu from it, and the listener is then cleared so a real
                // long-press on the button shows nothing.
                v.setOnCreateContextMenuListener(listener);
                v.performLongClick();
                v.setOnCreateContextMenuListener(null);
            });

            //フォルダ変更ダイアログ
            findViewById(R.id.filebtn2).setOnClickListener(v -> {
                String sdcard = jbase.CheckSDCard();

                View.OnCreateContextMenuListener listener = new ActzContextMenuSupport.OnCreateContextMenuListener2(null){
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        String subCaption1,subCaption2,subCaption3;
                        // Both captions strip the root prefix. The SD entry uses a fixed caption
                        // because its path does not start with that root.
                        subCaption1 = m_path_NaibuMulti.substring(sdcard.length()) + "(マルチ)";
                        subCaption2 = m_path_NaibuOne.substring(sdcard.length()) + "(1ラスタ)";
                        int r1,r2,r3;
                        // An id stays -1 when its item is not added. r3 is -1 whenever no SD path
                        // exists.
                        r1=r2=r3=-1;


                        // Each folder choice sets m_InitPath first, because SetPathDisp and
                        // FileRetrySearch both read it, and then redraws the grid from the new
                        // search result.
                        r1 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, subCaption1,2400,0,0, new ActzContextMenuSupport.JActivityContextMenuCallback(){
                            @Override
                            public void CallbackJump(Object o) {
                                m_InitPath = m_path_NaibuMulti;
                                SetPathDisp();
                                FileRetrySearch(0);
                                GridDispStart();
                            }
                        });
                        r2 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, subCaption2,2400,0,0, new ActzContextMenuSupport.JActivityContextMenuCallback(){
                            @Override
                            public void CallbackJump(Object o) {
                                m_InitPath = m_path_NaibuOne;
                                SetPathDisp();
                                FileRetrySearch(0);
                                GridDispStart();

                            }
                        });

                        if(jbaseTerminal.getOutsideSD().equals("") == false) {
                            subCaption3 = "SDカード(マルチ)";
                            r3 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, subCaption3, 2400, 0, 0, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                @Override
                                public void CallbackJump(Object o) {
                                    m_InitPath = m_path_SDMulti2;
                                    SetPathDisp();
                                    FileRetrySearch(0);
                                    GridDispStart();
                                }
                            });
                        }

                        // Makes group 2400 single-choice and checks the item for the current
                        // folder. If m_InitPath matches none of the three paths, nothing is
                        // checked.
                        menu.setGroupCheckable(2400,true,true);
                        if (m_InitPath.compareTo(m_path_NaibuMulti) == 0) {
                            menu.findItem(r1).setChecked(true);
                        } else if (m_InitPath.compareTo(m_path_NaibuOne) == 0) {
                            menu.findItem(r2).setChecked(true);
                        }else if (m_InitPath.compareTo(m_path_SDMulti2) == 0) {
                            menu.findItem(r3).setChecked(true);
                        }
                    }
                };

                v.setOnCreateContextMenuListener(listener);
                v.performLongClick();
                v.setOnCreateContextMenuListener(null);

            });

        }
        catch (Throwable e)
        {
            AppData.SCH2(e.toString());
        }



    }

    /**
     * Chooses the starting folder in priority order: SD multi-raster if it has entries, else
     * internal multi-raster if it has entries, else the single-raster folder with a message placed
     * in SB. Example: no SD path and 3 folders internally gives chk1=0, chk2=3, so internal multi
     * is chosen. The searches replace m_FilesData, and the final choice is not searched again
     * here.
     */
    private void FileRetrySearchInitPathCountCheck(StringBuilder SB) {

        String sdcard = jbaseTerminal.getOutsideSD();
        int chk1,chk2;
        // SB is emptied first, so an empty result means no message is needed.
        SB.setLength(0);

        //SD Card Check
        chk1 = 0;
        // Without an SD path chk1 stays 0, so the SD folder can never be chosen.
        if(sdcard.compareTo("") != 0){
            m_InitPath = m_path_SDMulti2;
            FileRetrySearch(0);
            chk1 = m_FilesData.size();
        }


        m_InitPath = m_path_NaibuMulti;
        FileRetrySearch(0);
        chk2 = m_FilesData.size();


        if(chk1 > 0){
            m_InitPath = m_path_SDMulti2;
        }
        else if(chk2 > 0){
            m_InitPath = m_path_NaibuMulti;
        }else{
            m_InitPath = m_path_NaibuOne;
            SB.append("マルチラスタがありません。\n１ラスタフォルダを開きます");
        }
        return;
    }




    /**
     * Sets the extension filter before the base search. Multi-raster folders list only "Folder"
     * entries, and the single-raster folder lists jpg, tif, png and bmp files. If m_InitPath
     * matches none of the three paths, m_ExtArray keeps whatever it held before.
     */
    @Override
    public void FileRetrySearch(int mode) {
        //Folder Search
        //Multilaster Folder
        if (m_InitPath.compareTo(m_path_NaibuMulti) == 0) {
            m_ExtArray = new String[1];
            m_ExtArray[0] = "Folder";
        }

        //1ラスタフォルダ
        else if (m_InitPath.compareTo(m_path_NaibuOne) == 0) {
            m_ExtArray = new String[4];
            m_ExtArray[0] = "jpg";
            m_ExtArray[1] = "tif";
            m_ExtArray[2] = "png";
            m_ExtArray[3] = "bmp";
        }

        //SDマルチフォルダ
        else if (m_InitPath.compareTo(m_path_SDMulti2) == 0) {
            m_ExtArray = new String[1];
            m_ExtArray[0] = "Folder";
        }

        super.FileRetrySearch(mode);
    }




    /**
     * Turns raw names into FileDataInfo entries resolved against m_InitPath, which relies on the
     * trailing "/" the paths are built with. Files get their byte length as size. Folders in cache
     * mode get their entry count as size, with 0 when the folder cannot be listed, plus a comment
     * from the cache check of that same listing.
     */
    @Override
    protected ArrayList<FileDataInfo> GetUseModeFileList(String[] list) {

        ArrayList<FileDataInfo> list2 = new ArrayList<>();
        AppData.m_Configsys.GetPropBoolean("ファイルを開くフォルダ時ファイル数");

        for(int i=0;i < list.length;i++) {
            FileDataInfo fdi = new FileDataInfo();

            // Name and path are concatenated directly, so m_InitPath must end with a separator.
            File f = new File(m_InitPath+list[i]);
            if (f.isDirectory() == false) {
                fdi.m_Folder = false;
                fdi.m_fileSize = f.length();
            } else {
                fdi.m_Folder = true;
                if(this.m_FileSearchCacheCheckMode == true) {
                    String listWk[] = f.list();
                    fdi.m_fileSize = (listWk == null) ? 0 : listWk.length;
                    JBoolean r2 = new JBoolean();
                    boolean r1 = isFolderinter_AllmapCache3Base(listWk, r2);
                    if(r1 == true && r2.GetValue() == true){
                        fdi.m_OtherComment = "全体・領域キャッシュ有";
                    }else if(r1 == true){
                        fdi.m_OtherComment = "全体図キャッシュ有";
                    }else if(r2.GetValue() == true){
                        fdi.m_OtherComment = "領域キャッシュ有";
                    }else{
                        fdi.m_OtherComment = "";
                    }
                } else {
                    fdi.m_fileSize = 0;
                }
            }
            fdi.m_strFileName = jbase.FileCutter3(list[i],3);
            fdi.m_lLastDate = f.lastModified();
            fdi.m_strJissisya = "";
            list2.add(fdi);
        }
        return list2;
    }






    /**
     * Re-runs the cache check for each folder entry of an existing list, reading the folder from
     * disk by name. Unlike GetUseModeFileList, an entry with no cache keeps its previous comment
     * instead of getting an empty one.
     */
    @Override
    public void GetUseModeFileListOverlide(ArrayList<FileDataInfo> list) {
        AppData.m_Configsys.GetPropBoolean("ファイルを開くフォルダ時ファイル数");
        if(this.m_FileSearchCacheCheckMode == true) {
            int listSize = list.size();
            for(int i=0;i < listSize;i++) {
                FileDataInfo finfo = list.get(i);
                if(finfo.m_Folder == true) {
                    JBoolean r2 =  new JBoolean();
                    String fname = m_InitPath + list.get(i).m_strFileName;
                    boolean r1 = isFolderinter_AllmapCache3(fname,r2);
                    if(r1 == true && r2.GetValue() == true){
                        list.get(i).m_OtherComment = "全体・領域キャッシュ有";
                    }else if(r1 == true){
                        list.get(i).m_OtherComment = "全体図キャッシュ有";
                    }else if(r2.GetValue() == true){
                        list.get(i).m_OtherComment = "領域キャッシュ有";
                    }
                }
            }
        }
    }


    /**
     * Builds the three folder paths, each ending in "/", before choosing the start folder, because
     * FileRetrySearchInitPathCountCheck compares and searches with them. The message is shown as a
     * short toast only when the single-raster fallback was taken.
     */
    @Override
    public void ConstractBreak_Setup() {


        m_path_NaibuMulti = jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER + "/";//マルチラスタ内部
        m_path_NaibuOne = jbase.CheckSDCard() + AppData.RASTER_ONE_FOLDER + "/";//１ラスタ内部
        m_path_SDMulti2 = AppData.APP_SDCARD_RASTERS_PATH + "/";//マルチラスタSD新パターン

        StringBuilder SB = new StringBuilder();
        FileRetrySearchInitPathCountCheck(SB);
        if(SB.toString().length() > 0) {
            Toast.makeText(this.pappPointa, SB.toString(), Toast.LENGTH_SHORT).show();
        }
        return;

    }

    /**
     * Runs on the activity's handler and pushes the Zip view onto the view stack. It then passes
     * that view the source and output folders and a callback that brings the result back into this
     * view.
     */
    protected void ZipSelecter(int kind) {

        ActAndAruqActivity.m_handler.post(()->{

            Br2FileImportRasMultiFolderSelViewZip branchView = (Br2FileImportRasMultiFolderSelViewZip)this.pappPointa.m_axBroad2.PushView(Br2FileImportRasMultiFolderSelViewZip.class.getName());
            branchView.m_NotOpenAfterSelecter = this.m_NotOpenAfterSelecter;
            String initPath1 = jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER + "/";
            String initPath2 = jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER + "/";
            String sdcard;

            // Kind 10 reads zips from the internal multi-raster folder. Output goes to the SD
            // rasters path only when an SD path exists and the "prefer SD for zip output" setting
            // is true, otherwise to the internal multi-raster folder. Any other kind reads from
            // the SD import path and always writes to the SD rasters path.
            if(kind == 10) {
                branchView.m_InitPathZipsrc = initPath1;
                sdcard = jbaseTerminal.getOutsideSD();
                if(sdcard.compareTo("") != 0 && AppData.m_Configsys.GetPropBoolean("zip解凍先にSDカードを優先的に使用") == true){
                    branchView.m_InitPathout = AppData.APP_SDCARD_RASTERS_PATH + "/";
                }else{
                    branchView.m_InitPathout = initPath2;
                }
            }else{
                branchView.m_InitPathZipsrc = AppData.ZIP_ON_SD_IMPORT_PATH + "/";
                branchView.m_InitPathout = AppData.APP_SDCARD_RASTERS_PATH + "/";
            }

            // The lambda parameter m_InitPath hides the field, so this.m_InitPath is the field. An
            // empty returned path keeps the current folder, and the grid is reloaded either way so
            // new folders appear.
            branchView.SetCallBack2((m_InitPath,list,kind1)->{
                //Viewを採用する
                if(m_InitPath.compareTo("") != 0) {
                    this.m_InitPath = m_InitPath;
                }
                SetPathDisp();
                FileRetrySearch(0);
                GridDispStart();

                //新しく解凍されたZipファイルは最初から選択状態にする
                int listSize = list.size();
                // When entries were extracted, the checkbox is set false and then clicked, which
                // turns it on through its click handler and enters check mode. Each extracted name
                // is then checked by its grid index, skipping names not found (-1), and the
                // multi-open step runs.
                if (listSize > 0) {
                    CheckBox gridraku_multicheck = (CheckBox)findViewById(R.id.gridraku_multicheck);
                    if(gridraku_multicheck != null) {
                        gridraku_multicheck.setChecked(false);
                        gridraku_multicheck.performClick();

                        gridraku_multicheck.setVisibility(View.VISIBLE);

                        GridViewRaku grid = (GridViewRaku)findViewById(R.id.grid_rakuview_2019);
                        for(int i=0;i < listSize;i++) {
                            int index = grid.GetSelectInternalSearchIndex(list.get(i));
                            if(index != -1) {
                                grid.OutsideSetCheckSupporter(index);//指定位置選択
                            }
                        }
                        MultiOpenSyori(false);
                    }
                }
            });
        });

    }

    /**
     * Shows the path relative to a known root. With root P and path P + "x/", the label is "x/".
     * Paths under the app's SD save path are prefixed "[SD(ARUQ)]", and any other path is shown in
     * full. A root only counts when it matches at index 0.
     */
    @Override
    public void SetPathDisp()
    {
        String d = m_InitPath;
        String sdcard = jbase.CheckSDCard();
        int f = d.indexOf(sdcard);
        if(f == 0){
            d = d.substring(sdcard.length());
            ((TextView)this.findViewById(R.id.br2fileopen_pathname)).setText(d);
        }else{
            //APP SDカード領域
            sdcard = jbaseFile.GetSDCardAPPSavePath();
            if(sdcard.compareTo("") != 0 && (f = m_InitPath.indexOf(sdcard)) == 0) {
                d = m_InitPath.substring(sdcard.length());
                ((TextView) this.findViewById(R.id.br2fileopen_pathname)).setText("[SD(ARUQ)]" + d);
            }else{
                ((TextView) this.findViewById(R.id.br2fileopen_pathname)).setText(m_InitPath);
            }
        }
    }


    //１ラスタ用ListenerをMultiに乗っ取り(ファイルタイプ判別は必要)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Each grid row is a GridOnelineField whose first field is the displayed file name,
            // which is then resolved against m_InitPath.
            GridView grid = (GridView)parent;
            GridViewRaku.GridOnelineField fld = (GridViewRaku.GridOnelineField)grid.getAdapter().getItem(position);
            ItemSelect(fld.m_FiledDatas.get(0));
        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Folders are announced as multi-raster and files as single-raster. The dialog is posted to
     * the handler, and the name travels to the callback through the Dismiss2B holder object.
     */
    public void ItemSelect(String SelectFileName) {
        try {
            String Full = m_InitPath+SelectFileName;
            File f = new File(Full);
            String disp = "";
            if(f.isDirectory() == true) {
                disp = String.format("マルチラスタ\n[%s]を開きます。\nよろしいですか？",SelectFileName);
            }else{
                disp = String.format("1ラスタ\n[%s]を開きます。\nよろしいですか？",SelectFileName);
            }

            String message2 = disp;

            ActAndAruqActivity.m_handler.post(()->{
                JAlertDialog2.showMessageType2Dismiss(pappPointa,"開く確認", message2,"はい","キャンセル",new Dismiss2.Dismiss2B(SelectFileName){

                    @Override
                    public void DissmasFunction(Bundle bl, boolean busy) {
                        if(JAlertDialog2.isOk(bl, busy)) {
                            try {
                                String fileName = (String) this.m_HolderObject;
                                // selectKind is always 0, so an OK always reaches the shared case
                                // block.
                                int selectKind = 0;
                                switch (selectKind) {
                                    case 0:
                                    case 1:
                                    case 2: {
                                        // Only the single-raster message starts with "1ラスタ" (the
                                        // folder text starts with "マルチラスタ"), so only file opens
                                        // run inside a progress dialog, which is dismissed after
                                        // OpenMultiFileExec returns.
                                        if(message2.indexOf("1ラスタ") == 0){
                                            JProgressDialog3 progress = new JProgressDialog3(pappPointa);
                                            progress.initialStart("1ラスタLoading","お待ちください", false,()->{
                                                OpenMultiFileExec(m_InitPath,fileName);
                                                progress.dismiss();
                                            });
                                        }
                                        else {
                                            OpenMultiFileExec(m_InitPath,fileName);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            catch(Throwable e)
                            {
                                AppData.SCH2(e.toString());
                            }
                        }
                    }
                });
            });
        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    public void OpenMultiFileExec(String SelectFiles,String SelectFileName){

    }

    protected void MultiOpenSyori(boolean is1laster){

    }

    public void OpenMultiFileExec2(ArrayList<String> OriginalImageFileList) {

    }


    @Override
    public void ConstractBreak_Setup2FS() {

    }


    /**
     * フォルダ内の全体図キャッシュ・領域キャッシュの有無を調べる
     * @param folderFullName　チェックするフォルダ名
     * @param result 領域キャッシュ有の場合 true が設定される
     * @return  true=全体図キャッシュ有、false=全体図キャッシュ無し
     */
    public static boolean isFolderinter_AllmapCache3(String folderFullName, JBoolean result){

        // Any exception is logged and reported as no overview cache.
        try {

            File f = new File(folderFullName);
            String[] list = f.list();
            if(list == null) return false;//フォルダ階層が揃っていない？可能性
            return isFolderinter_AllmapCache3Base(list, result);

        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
        return false;

    }

    /**
     * Scans names without regard to case. Returns true only when the two overview-cache names give
     * exactly two matches in total, for example "allmapcahce.bma" and "allmapcahce.png". result is
     * set true only for exactly one "ryouiki_cache.bin" and is never reset here, so callers pass a
     * fresh JBoolean.
     */
    public static boolean isFolderinter_AllmapCache3Base(String fileList[], JBoolean result){
        try {

            if(fileList == null) return false;

            int bmaCacheCounter = 0;
            int ryoiRCacheCounter = 0;
            for (int i = 0, loopMax = fileList.length; i < loopMax; i++) {
                //弊社キャッシュを検索
                if (fileList[i].compareToIgnoreCase("allmapcahce.bma") == 0) bmaCacheCounter++;
                if (fileList[i].compareToIgnoreCase("allmapcahce.png") == 0) bmaCacheCounter++;
                //ryouiki_cache.bin
                if (fileList[i].compareToIgnoreCase("ryouiki_cache.bin") == 0) ryoiRCacheCounter++;

            }

            // A count of 2, possible through case-insensitive duplicates, does not set result.
            if(ryoiRCacheCounter == 1){//とりあえず最小での最大１つ
                result.SetValue(true);
            }

            if(bmaCacheCounter == 2){//キャッシュが２つある場合
                return true;
            }

        }catch(Throwable ex){
            // Errors here are logged without a toast, and the method falls through to false.
            AppData.SCH2NoToast(ex.toString());
        }




        return false;
    }



}
