/*
 * Lists one directory's files, and optionally its folders, in a sortable multi-select grid, lets
 * the user delete checked entries, and reports OK (1) or Cancel (0) through a callback before
 * closing. The constructor wires the headers, sort toggle, multi-select checkbox and delete
 * button, and sets default path and extensions. It then runs the ConstractBreak_Setup hook, shows
 * the path, and scans through ConstractBreak_Setup2FS. FileRetrySearch fills m_FilesData from
 * m_InitPath and m_ExtArray, and GridDispStart turns that data into grid rows.
 * OnLayoutInitialAfter starts the blinking information icon, collapses still-hidden frames and
 * replays the saved sort column and direction. OnClose stops the blinking.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;
import selleNo.bearuqdb.JFileSearch;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Br2FileOpenCommonRaku extends AxViewBase2
{

    ActAndAruqActivity pappPointa = null;
    JSimpleCallback m_onOK_Callback=null;
    /**
     * Phase of the blinking information icon: 0 means the next run shows osirase2, 1 means it
     * shows osirase.
     */
    JInteger loopingX = new JInteger();

    /**
     * Swaps the icon image on each run and reposts itself on the activity handler: 1400 ms after
     * showing osirase2, 1000 ms after showing osirase. It keeps repeating until OnClose removes it
     * from the handler.
     */
    Runnable m_informationButton_disp_light = new Runnable()
    {
        @Override
        public void run()
        {
            ImageButton generanta = (ImageButton) findViewById(R.id.icon_information);
            if(loopingX.GetValue()==0){
                generanta.setImageResource(R.drawable.osirase2);
                ActAndAruqActivity.m_handler.postDelayed(this, 1400);
                loopingX.SetValue(1);
            }else{
                generanta.setImageResource(R.drawable.osirase);
                loopingX.SetValue(0);
                ActAndAruqActivity.m_handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Prefix of the title line; GridDispStart appends "...(count)".
     */
    public String m_CaptionTitleBase = "";
    int m_DirectrySearchMode = 0;
    /**
     * Stays null until FileRetrySearch runs; GridDispStart and SetDataListGridraku read it.
     */
    public ArrayList<FileDataInfo> m_FilesData = null;


    public Br2FileOpenCommonRaku(Context context)
    {
        super(context);
        pappPointa = (ActAndAruqActivity) context;
        try {
            {
                inflate(context, R.layout.br2_fileopenlist_gridraku, this);
                GridViewRaku ple = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
                ple.m_MultiModeSetteiCheckBox = (CheckBox) findViewById(R.id.gridraku_multicheck);

                // One header setting per grid column: 0 for the first column, 1 for the other two.
                Integer [] ivw = new Integer[3];
                int iut = 0;
                ivw[iut++] = 0;
                ivw[iut++] = 1;
                ivw[iut++] = 1;
                ple.SetHeaderInfo(ivw);
                ArrayList<View> headers = new ArrayList<View>();
                headers.add( findViewById(R.id.grid_head_sortcolm1) );
                headers.add( findViewById(R.id.grid_head_sortcolm2) );
                headers.add( findViewById(R.id.grid_head_sortcolm3) );
                // The three header views become the sort triggers, and the red colour marks the
                // active one.
                ple.SetHeaderInfoSortColm(headers, Color.rgb(200, 32, 32));

                // These frames start INVISIBLE so that a subclass may show them during setup;
                // OnLayoutInitialAfter turns any still INVISIBLE frame GONE.
                View waku = findViewById(R.id.br2fileopen_folderchange_waku);
                waku.setVisibility(View.INVISIBLE);
                waku = findViewById(R.id.br2fileopen_zipkaitou_waku);
                waku.setVisibility(View.INVISIBLE);
                View infomat = findViewById(R.id.icon_information_weaku);
                infomat.setVisibility(View.INVISIBLE);
                ToggleButton toggle = (ToggleButton) findViewById(R.id.grid_head_sortcheck);
                toggle.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> ple.SetSortJun(isChecked)
                );

            // Back goes through OnCancel, so the callback receives 0.
            findViewById(R.id.br2fileopen_modoru).setOnClickListener((v)->
            {
                OnCancel();
            });

                // Runs when the checked count changes. A count of 0 leaves checkbox mode and hides
                // all multi-select controls. A count of 1 shows "1 file", and 3 shows "3 files".
                ple.m_SimpleCallBack_SelectCountCallback = (RecNumberCount)->
                {
                    String dispwkTxt;
                    TextView tvww = (TextView) findViewById(R.id.gridraku_multicheckfilecnt);
                    dispwkTxt = String.valueOf(RecNumberCount);
                    if (RecNumberCount == 0) {
                        ple.SetCheckBoxMode(false);
                        findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
                        findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.INVISIBLE);
                        findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.INVISIBLE);
                    } else if (RecNumberCount == 1) {
                        dispwkTxt += " file";
                    } else {
                        dispwkTxt += " files";
                    }
                    tvww.setText(dispwkTxt);
                };
                // Persists the tapped sort column and direction ("1" for ascending, "0" otherwise)
                // and saves the config at once; OnLayoutInitialAfter reads both keys back on the
                // next open.
                ple.m_SimpleCallBack_SortTapFieldnumber = (fieldnumber, IsUp)->
                {
                    if(IsUp==true){
                        AppData.m_Configsys.SetPropVal("ファイルを開くソートモード_順","1");
                    }else{
                        AppData.m_Configsys.SetPropVal("ファイルを開くソートモード_順","0");
                    }
                    AppData.m_Configsys.SetPropVal("ファイルを開くソートモード_列",String.valueOf(fieldnumber));
                    AppData.m_Configsys.SaveMap();
                };
                // Checking enters checkbox mode and shows the delete button with an empty counter.
                // Unchecking leaves the mode, hides the checkbox itself and both controls, and
                // clears any selection.
                findViewById(R.id.gridraku_multicheck).setOnClickListener((v)->{
                    if(( (CheckBox)v ).isChecked() == true){
                        ple.SetCheckBoxMode(true);
                        findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.VISIBLE);
                        findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.VISIBLE);
                        TextView tvww = (TextView) findViewById(R.id.gridraku_multicheckfilecnt);
                        tvww.setText("");
                    }else{
                        ple.SetCheckBoxMode(false);
                        v.setVisibility(View.INVISIBLE);
                        findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
                        findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.INVISIBLE);
                        findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.INVISIBLE);
                        ple.selectionClear();
                    }

                });


                View submenu = findViewById(R.id.grid_head_submenu);
                submenu.setVisibility(View.INVISIBLE);
                // Plain row taps do nothing in this view.
                ple.setOnItemClickListener2(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                    }
                });
                // Defaults: a single empty extension and an empty path. A subclass sets real
                // values in ConstractBreak_Setup, which runs before the path display and the first
                // scan.
                m_FolderSelectMode = false;
                m_DirectrySearchMode = 0;
                m_ExtArray = new String[1];
                m_ExtArray[0] = "";
                m_InitPath = "";

                // Deletes the checked entries after confirmation; with none checked it returns
                // silently. One entry names that file in the message. More entries name the first
                // two and give the total, for example 5 checked gives "[a]\n[b]等\n5ファイル…".
                findViewById(R.id.gridraku_multicheckdelete).setOnClickListener((vimd) ->
                {
                    ArrayList<String> selectNames = new ArrayList<String>();
                    int iSelectCount = GetGridRakuFromGetSelectItems(selectNames);
                    if (iSelectCount == 0) return;
                    String Mess1;
                    if (iSelectCount == 1) {
                        String filenara = selectNames.get(0);
                        Mess1 = String.format("[%s]を削除してもよろしいですか？", filenara);
                    } else {
                        String filenara0 = selectNames.get(0);
                        String filenara1 = selectNames.get(1);
                        Mess1 = String.format("[%s]\n[%s]等\n%dファイルを削除してもよろしいですか？", filenara0, filenara1, selectNames.size());
                    }
                    pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE01.wav", R.raw.b_se01);
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認", Mess1, "はい", "キャンセル",
                            (bundle, iResult) -> {
                                // After deletion the view leaves checkbox mode and rescans before
                                // the DeletedKekkaEvent hook and the redraw, so both see the
                                // post-delete listing.
                                if (JAlertDialog2.isOk(bundle, iResult)) {
                                    DeleteEngine(selectNames);
                                    ple.SetCheckBoxMode(false);
                                    findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
                                    findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.INVISIBLE);
                                    findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.INVISIBLE);
                                    FileRetrySearch(0);
                                    DeletedKekkaEvent();
                                    GridDispStart();
                                }
                            });
                    return;
                });
                // The order matters: the setup hook must set m_InitPath and m_ExtArray before
                // SetPathDisp and the scan read them.
                ConstractBreak_Setup();
                SetPathDisp();
                ConstractBreak_Setup2FS();
            }
        }catch(Throwable e){
            // A failure anywhere in construction is only reported; later wiring steps are skipped.
            AppData.SCH2(e.toString());
        }
        // ViewGroups skip onDraw by default; this re-enables drawing.
        setWillNotDraw(false);
    }
    public void SetCallback(JSimpleCallback onok){
        m_onOK_Callback = onok;
    }
    public void ConstractBreak_Setup(){

    }
    /**
     * Default scan at construction; subclasses can override it to change or defer the scan.
     */
    public void ConstractBreak_Setup2FS(){
        FileRetrySearch(0);
    }

    /**
     * Fills arrSels with the checked rows' names and returns how many there are.
     */
    public int GetGridRakuFromGetSelectItems(ArrayList<String> arrSels){
        GridViewRaku ptg = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
        int iSelectCount = ptg.GetSelectItems(arrSels,0);
        return(iSelectCount);
    }

    /**
     * Shows m_InitPath with the SD-card prefix cut off by length. With a prefix of length 10, for
     * example, the text starts at character 10. If m_InitPath is shorter than the prefix,
     * substring throws.
     */
    public void SetPathDisp(){
        TextView tw = (TextView) findViewById(R.id.br2fileopen_pathname);
        String strwk = jbase.CheckSDCard();
        m_InitPath.indexOf(strwk);
        tw.setText(m_InitPath.substring(strwk.length()));
    }
    /**
     * Names are joined to m_InitPath by plain concatenation, so m_InitPath must end with a
     * separator. A folder is removed through JFileSearch.DrectryDelete, and its error is printed
     * while the loop goes on to the next name; a file goes through jbase.deleteFile.
     */
    public void DeleteEngine(ArrayList<String> listDeleteRec){
        int iDeletecount = listDeleteRec.size();
        for(int ii=0; ii<iDeletecount; ii++){
            String strFullPath = m_InitPath + listDeleteRec.get(ii);
            File llw = new File(strFullPath);
            if(llw.isDirectory() == true){
                try {
                    JFileSearch.DrectryDelete(llw,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                jbase.deleteFile(strFullPath);
            }
        }
    }
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
        // Re-applies the automatic resizing after every layout pass.
        LayoutAutoResizeing();
    }
    @Override
    protected void OnLayoutInitialAfter() {
        // The first run shows osirase2 and schedules the blinking loop.
        m_informationButton_disp_light.run();
        View waku = findViewById(R.id.br2fileopen_folderchange_waku);
        // A frame left INVISIBLE still takes space; GONE releases it, while a frame a subclass
        // made VISIBLE is left alone.
        if(waku.getVisibility() == View.INVISIBLE){
            waku.setVisibility(View.GONE);
        }
        waku = findViewById(R.id.br2fileopen_zipkaitou_waku);
        if(waku.getVisibility() == View.INVISIBLE){
            waku.setVisibility(View.GONE);
        }
        waku = findViewById(R.id.icon_information_weaku);
        if(waku.getVisibility() == View.INVISIBLE){
            waku.setVisibility(View.GONE);
        }
        // Rows are loaded first so the replayed header click below has data to sort.
        GridDispStart();
        String iJun =   AppData.m_Configsys.GetPropString("ファイルを開くソートモード_順");
        String iColm =  AppData.m_Configsys.GetPropString("ファイルを開くソートモード_列");
        ToggleButton toggle = (ToggleButton) findViewById(R.id.grid_head_sortcheck);
        GridViewRaku ptg = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
        // A missing, empty or "0" column selects the first header, "1" the second, and any other
        // value the third. When the stored direction is "0", the header's direction is preset
        // before performClick applies the sort.
        if(iColm == null || iColm.compareTo("") == 0 || iColm.compareTo("0") == 0){
            if(iJun.compareTo("0")==0){
                View vww = findViewById(R.id.grid_head_sortcolm1);
                ptg.InitialDirectDrawable(vww,1);
            }
            findViewById(R.id.grid_head_sortcolm1).performClick();
        }else if(iColm.compareTo("1")==0){
            if(iJun.compareTo("0")==0){
                View vww = findViewById(R.id.grid_head_sortcolm2);
                ptg.InitialDirectDrawable(vww,1);
            }
            findViewById(R.id.grid_head_sortcolm2).performClick();
        }else{
            if(iJun.compareTo("0")==0){
                View vww = findViewById(R.id.grid_head_sortcolm3);
                ptg.InitialDirectDrawable(vww,1);
            }
            findViewById(R.id.grid_head_sortcolm3).performClick();
        }
    }

    /**
     * Sets the title, for example base "Open" with 12 entries shows "Open...(12)", then rebuilds
     * the rows. If m_FilesData is null, the exception is only reported.
     */
    protected void GridDispStart(){
        try {
            String strDisp = String.format("%s...(%d)", m_CaptionTitleBase, m_FilesData.size());
            TextView tww2 = (TextView) findViewById(R.id.sqlitedlgtextView1);
            tww2.setText(strDisp);

            AppData.m_Configsys.GetPropInt("ファイルを開くソートモード");
            AppData.m_Configsys.GetPropString("ファイルを開くソートモード_順");
            AppData.m_Configsys.GetPropString("ファイルを開くソートモード_列");

            SetDataListGridraku();
            // Before the first layout has finished, the rows are loaded but not sorted; the header
            // click in OnLayoutInitialAfter sorts them later.
            if (this.GetCreateive_onLayPostFinish() == false) {
                m_Debug++;
                return;
            }
            GridViewRaku ptg = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
            ptg.SortEngin();
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Each row gets a display caption "name,size,date" and a raw key "name,size,millis". A fourth
     * column is added to every row when at least one folder is listed.
     */
    protected  void SetDataListGridraku(){
        int ilistTytle=R.layout.gridrec_filelist_contents;
        GridViewRaku ptg = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
        ptg.SetOneRecodLayout(ilistTytle);
        ptg.allClearData();

        // Dates are shown as "yyyy/MM/dd HH:mm" in Japan time, whatever the device zone.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        sdfDate.setTimeZone(TimeZone.getTimeZone("Japan"));
        int FileCount = m_FilesData.size();
        int bFolderAri = 0;
        for(int ix=0; ix<FileCount; ix++){
            if(m_FilesData.get(ix).m_Folder == true){
                bFolderAri = 1;
                break;
            }
        }

        for (int ix = 0; ix < FileCount; ix++) {
            String strSIZE;
            if( m_FilesData.get(ix).m_Folder == true){
                long fszLo = m_FilesData.get(ix).m_fileSize;
                // A folder's size holds its entry count: 7 gives "FilesCount:7", and -1 gives
                // "---".
                if( fszLo == -1 )  strSIZE = "---";
            	else strSIZE = "FilesCount:" + String.valueOf(fszLo);
            }else{
                double fsz = m_FilesData.get(ix).m_fileSize;
                // Units step at 1000, not 1024, and %.0f rounds. 2,400,000 bytes gives "2 MB" and
                // 1,200 gives "1 KB", while exactly 1000 gives "1000 B" because the test is
                // strictly greater.
                if (fsz > 1000 * 1000) {
                    fsz = fsz / (1000.0 * 1000.0);
                    strSIZE = String.format("%.0f MB", fsz);
                } else if (fsz > 1000) {
                    fsz = fsz / (1000.0);
                    strSIZE = String.format("%.0f KB", fsz);
                } else {
                    long fszLo = m_FilesData.get(ix).m_fileSize;
                    strSIZE = String.format("%d B", fszLo);
                }
            }
            // Any per-entry note, such as one set by a subclass hook, follows the size after two
            // spaces.
            if(m_FilesData.get(ix).m_OtherComment.compareTo("")!=0){
                strSIZE += "  " + m_FilesData.get(ix).m_OtherComment;
            }

            String strDate = sdfDate.format(new Date(m_FilesData.get(ix).m_lLastDate));
            String fileinfoCaption = String.format("%s,%s,%s", m_FilesData.get(ix).m_strFileName, strSIZE, strDate);

            String strKihon = String.format("%s,%d,%d", m_FilesData.get(ix).m_strFileName, m_FilesData.get(ix).m_fileSize, m_FilesData.get(ix).m_lLastDate);
            GridViewRaku.GridOnelineField onerowGrid;
            if (bFolderAri == 0) {
                onerowGrid = new GridViewRaku.GridOnelineField(fileinfoCaption, strKihon, 3);
            } else {
                // a fourth column marks folders with "F"
                if (m_FilesData.get(ix).m_Folder == true) {
                    fileinfoCaption += ",F";
                    strKihon += ",F";
                } else {
                    fileinfoCaption += ",";
                    strKihon += ",";
                }
                onerowGrid = new GridViewRaku.GridOnelineField(fileinfoCaption, strKihon, 4);
            }
            ptg.AddStringData(onerowGrid);
        }
        // Lays out the new rows and tells the adapter that the data changed.
        ptg.LayoutAfterToGoGrid(null);
        ptg.notifyDataSetChanged();
    }

    @Override
    public void OnClose() {
        // Stops the blinking icon's self-reposting loop.
        ActAndAruqActivity.m_handler.removeCallbacks(m_informationButton_disp_light);
    }
    @Override
    public void OnCancel(){
        // Cancel reports 0 and OK reports 1, and both then close this view.
        if(m_onOK_Callback!=null){
            m_onOK_Callback.CallbackJump(0);
        }
        m_parentKanriClass2.popView();
    }
    @Override
    public void OnOK(){
        if(m_onOK_Callback!=null){
            m_onOK_Callback.CallbackJump(1);
        }
        m_parentKanriClass2.popView();
    }

    /**
     * Directory prefix that every listed name is appended to.
     */
    String m_InitPath;
    /**
     * Extensions to list; an entry "Folder" adds the folders.
     */
    String[] m_ExtArray;
    boolean m_FolderSelectMode;

    /**
     * One listing entry. m_fileSize is a byte count for a file, and for a folder the entry count
     * or -1 when it cannot be listed. m_lLastDate is in epoch milliseconds.
     */
    protected class FileDataInfo {
        public long m_fileSize;
        public String m_strFileName;
        public String m_strJissisya;
        public long m_lLastDate;
        public boolean m_Folder;
        public  String m_OtherComment;

        public FileDataInfo(){
            m_fileSize = 0;
            m_Folder = false;
            m_OtherComment ="";
        }
    };

    /**
     * Queries each extension in mode 0 and appends the results in order, then appends folders
     * (mode 2) if "Folder" was given. For example {"txt","Folder"} queries "txt" and then the
     * folders. Only the first "Folder" entry is taken out of the extension list.
     */
    public void FileRetrySearch(int iCallKaisu) {

        JFileSearch fileSearch = new JFileSearch();
        // "Folder" in the extension list means folders are listed too
        String[] strExtfixArray = m_ExtArray;
        int count = m_ExtArray.length;
        String[] strExtFolderArray = null;
        for (int cx = 0; cx < count; cx++) {
            if (m_ExtArray[cx].compareTo("Folder") == 0) {
                strExtFolderArray = new String[1];
                strExtFolderArray[0] = m_ExtArray[cx];
                int sicnt = m_ExtArray.length - 1;
                strExtfixArray = new String[sicnt];
                int icnt = 0;
                for (int ii = 0; ii < count; ii++) {
                    if (m_ExtArray[ii].compareTo("Folder") != 0) {
                        strExtfixArray[icnt++] = m_ExtArray[ii];
                    }
                }
                break;
            }
        }
        final String m_strRootDir = m_InitPath;
        String[] strExtArray = strExtfixArray;
        int lengEx = strExtArray.length;
        ArrayList<String> alFileList = new ArrayList<String>();
        String[] strFiles;
        for (int ix = 0; ix < lengEx; ix++) {
            strFiles = fileSearch.GetFileList(m_strRootDir, strExtArray[ix], 0);
            for (String str : strFiles) {
                alFileList.add(str);
            }
        }
        if (strExtFolderArray != null) {
            strFiles = fileSearch.GetFileList(m_strRootDir, null, 2);
            for (String str : strFiles) {
                alFileList.add(str);
            }
        }
        strFiles = alFileList.toArray(new String[0]);
        // Replaces m_FilesData outright; the grid still shows the old rows until GridDispStart
        // runs.
        m_FilesData = GetUseModeFileList(strFiles);
    }

    /**
     * Builds one entry per name from the file system, using the path m_InitPath + name. The
     * finished list then passes through the override hook, which may edit it in place before it is
     * returned.
     */
    protected ArrayList<FileDataInfo> GetUseModeFileList(String[] strFiles){
        ArrayList<FileDataInfo>fileswk = new ArrayList<FileDataInfo>();
        int icount = strFiles.length;
        for(int ii=0; ii<icount; ii++){
            FileDataInfo fileInfo = new FileDataInfo();
            File llw;
            String strFullPath = m_InitPath + strFiles[ii];
            llw = new File(strFullPath);
            if(llw.isDirectory() == true){
                fileInfo.m_Folder = true;
                String [] aslw = llw.list();
                // an unreadable folder shows "---"
                fileInfo.m_fileSize = (aslw != null) ? aslw.length : -1;
            }else{
                fileInfo.m_Folder = false;
                fileInfo.m_fileSize = llw.length();
            }

            fileInfo.m_strFileName = jbase.FileCutter3(strFiles[ii], 3);
            // For a path that does not exist, File returns 0 for both length and lastModified.
            fileInfo.m_lLastDate=llw.lastModified();
            fileInfo.m_strJissisya = "";
            fileswk.add(fileInfo);
        }
        GetUseModeFileListOverlide(fileswk);
        return(fileswk);
    }
    /**
     * Hook for subclasses to adjust the scanned entries, for example by setting m_OtherComment.
     */
    public void GetUseModeFileListOverlide(ArrayList<FileDataInfo>fileswk){ }
    /**
     * Called after a confirmed deletion and rescan, just before the grid is redrawn.
     */
    protected void DeletedKekkaEvent(){ }
}
