/*
 * Builds a file-open panel that lists the contents of a source folder in a sortable GridViewRaku,
 * lets the user mark and delete entries, and keeps the sort settings in AppData.m_Configsys. The
 * constructor inflates the layout and wires the grid callbacks. It then runs the
 * ConstractBreak_Setup hook so a subclass can set m_InitPathZipsrc, m_InitPathout and m_ExtArray,
 * and posts PostPathDisp, which shows both paths and calls FileRetrySearch to fill m_FilesData.
 * GridDispStart turns m_FilesData into grid rows through SetDataListGridraku and replays the saved
 * sort; it runs after the first layout and again after each deletion. Deletion goes through
 * DeleteEngine, and then the folder is searched and drawn again.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.bearuqdb.JFileSearch;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ファイルを開く系ダイアログの共通構造。
 * このクラスでは、検索したディレクトリ又はファイル個々の要素を FileDataInfo でArrayListとして配列させ、
 * GridViewRaku へのセットを行う。展開時と削除した後のリスト再表示の2箇所で使う。
 */

public class Br2FileOpenCommonRaku2_raster extends AxViewBase2  {
    /**
     * Host activity taken from the constructor's context; used here for the sound effect, the
     * confirmation dialog and toasts.
     */
    ActAndAruqActivity pappPointa = null;
    /**
     * Receiver set through SetCallBack2; this class only stores it.
     */
    SimpleCallbackSelecters m_onCallBack2 = null;

    /**
     * Caption prefix; GridDispStart shows it followed by the entry count, e.g. a base of Rasters
     * with 12 entries gives "Rasters...(12)".
     */
    public String m_CaptionTitleBase = "";

    int m_DirectrySearchMode = 0;

    //通常のファイル名、サイズ、日時だけでなく、GPS座標とかもっといろんな情報のせたい時ある
    public ArrayList<FileDataInfo> m_FilesData = null;

    //**********************************************************************
    String m_InitPathZipsrc,m_InitPathout;
    boolean m_FolderSelectMode;
    /**
     * Extensions to search; the entry "Folder" is not an extension but makes FileRetrySearch also
     * list subfolders.
     */
    String[] m_ExtArray;
    //**********************************************************************


    //======================================================================
    public void SetCallBack2(SimpleCallbackSelecters cb){
            m_onCallBack2=cb;
    }
    //----------------------------------------------------------------------
    public Br2FileOpenCommonRaku2_raster(Context context) {
        super(context);


        // The context must be an ActAndAruqActivity; the cast sits before the try, so any other
        // context makes construction throw.
        pappPointa=(ActAndAruqActivity)context;

        try {
            //リソースのＸＭＬデータをもとに、内部的に画面データをつくる
            inflate(context, R.layout.br2_fileopenlist_gridraku_ras, this);

            //物体ソート用Header
            GridViewRaku m_jbGrid2 = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
            m_jbGrid2.m_MultiModeSetteiCheckBox=(CheckBox)findViewById(R.id.gridraku_multicheck);
            //Header2種類
            m_jbGrid2.SetHeaderInfo(new Integer[]{0,1,1});
            //Header分離
            ArrayList<View> vw=new ArrayList<View>();
            vw.add(findViewById(R.id.grid_head_sortcolm1));
            vw.add(findViewById(R.id.grid_head_sortcolm2));
            vw.add(findViewById(R.id.grid_head_sortcolm3));
            // The three header views line up with the three fields that SetDataListGridraku writes
            // for each row: name, size and date.
            m_jbGrid2.SetHeaderInfoSortColm(vw, Color.rgb(200,32,32));
            //Header順序の変換
            ToggleButton m_SortStyle=(ToggleButton)findViewById(R.id.grid_head_sortcheck);
            // The toggle sets the sort direction; GridDispStart also checks it from the saved
            // setting, which fires this listener when the state changes.
            m_SortStyle.setOnCheckedChangeListener((buttonView, isChk)->{
                m_jbGrid2.SetSortJun(isChk);
            });
            //----------------------------------------------------------------------
            //複数選択してる系の残選択ファイル数表
            m_jbGrid2.m_SimpleCallBack_SelectCountCallback=(mcount)->{
                TextView tvtext=(TextView)findViewById(R.id.gridraku_multicheckfilecnt);
                String sfilecnt=String.valueOf(mcount);
                // A count of zero ends multi-select: checkbox mode is turned off and the checkbox,
                // delete button and counter are hidden, while the counter text is still set to
                // "0".
                if(mcount==0){
                    //-- check mode を一つのファイル選択やり直しにした
                    m_jbGrid2.SetCheckBoxMode(false);
                    View cbtn=findViewById(R.id.gridraku_multicheck);
                    cbtn.setVisibility(View.INVISIBLE);
                    findViewById(R.id.gridraku_multicheckdelete).setVisibility(View.INVISIBLE);
                    findViewById(R.id.gridraku_multicheckfilecnt).setVisibility(View.INVISIBLE);
                }else{
                    // Example: 1 gives "1 file", 3 gives "3 files".
                    if(mcount==1) {
                        sfilecnt+=" file";
                    }else{
                        sfilecnt+=" files";
                    }
                }
                tvtext.setText(sfilecnt);
            };
            //自動ｿｰﾄがあった時のｿｰﾄ順序の保存時の呼び出し
            m_jbGrid2.m_SimpleCallBack_SortTapFieldnumber=(fieldno,beforefieldno)->{
                // Stores the direction as "1" for a checked toggle, else "0", together with the
                // tapped column number, then saves, so GridDispStart can restore both next time.
                String sflag="0";
                if (((ToggleButton) findViewById(R.id.grid_head_sortcheck)).isChecked()) {
                    sflag="1";
                }
                AppData.m_Configsys.SetPropVal("ファイルを開くソートモード_順",sflag);
                AppData.m_Configsys.SetPropVal("ファイルを開くソートモード_列",String.valueOf(fieldno));
                AppData.m_Configsys.SaveMap();
            };

            //複数選択モード
            findViewById(R.id.gridraku_multicheck).setOnClickListener((view)->{
                // Checking enters multi-select and shows the delete button and an emptied counter;
                // unchecking leaves it, hides all three controls including the checkbox itself,
                // and clears the selection.
                boolean chk=((CheckBox)view).isChecked();
                if(chk){
                    m_jbGrid2.SetCheckBoxMode(true);
                    View caption=findViewById(R.id.gridraku_multicheckdelete);
                    caption.setVisibility(View.VISIBLE);
                    caption=findViewById(R.id.gridraku_multicheckfilecnt);
                    caption.setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.gridraku_multicheckfilecnt)).setText("");
                }else{
                    m_jbGrid2.SetCheckBoxMode(false);
                    view.setVisibility(View.INVISIBLE);
                    view=findViewById(R.id.gridraku_multicheck);
                    view.setVisibility(View.INVISIBLE);
                    view=findViewById(R.id.gridraku_multicheckdelete);
                    view.setVisibility(View.INVISIBLE);
                    view=findViewById(R.id.gridraku_multicheckfilecnt);
                    view.setVisibility(View.INVISIBLE);
                    m_jbGrid2.selectionClear();
                }
            });

            // Placeholder that ignores taps; a subclass sets its own handler the same way.
            m_jbGrid2.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });

            // Defaults that ConstractBreak_Setup may overwrite.
            m_InitPathZipsrc ="";m_InitPathout="";
            m_FolderSelectMode =false;
            m_DirectrySearchMode =0;

            m_ExtArray=new String[1];
            m_ExtArray[0]="";

            // The back button takes the cancel path.
            findViewById(R.id.br2fileopen_modoru).setOnClickListener((view)->{
                OnCancel();
            });

            //選択されたファイルを削除する
            findViewById(R.id.gridraku_multicheckdelete).setOnClickListener((view)->{
                    //GridListViewはそれぞれマークされたものがどれかなんて知らないから探す
                    GridViewRaku selectGrid=(GridViewRaku)findViewById(R.id.grid_rakuview_2019);
                    // Collects the names of the marked entries, relative to m_InitPathZipsrc, into
                    // fn; the returned count decides whether there is anything to delete.
                    ArrayList<String> fn=new ArrayList<String>();
                    int fncmax=selectGrid.GetSelectItems(fn,0);
                    if(fncmax==0){
                        return;
                    }
                    String smes;
                    // One name is quoted alone; for more, the first two are shown with the total,
                    // e.g. three marked files show both names followed by 3.
                    if(fncmax==1){
                        smes=String.format("[%s]を削除してもよろしいですか？",fn.get(0));
                    }else{
                        smes=String.format("[%s]\n[%s]等\n%d"+"ファイルを削除してもよろしいですか？",fn.get(0),fn.get(1),fn.size());
                    }

                    // The sound plays just before the confirmation dialog opens.
                    pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard()+"SE01.wav",R.raw.b_se01);
                    JAlertDialog2.showMessageType2Dismiss(pappPointa,"削除確認",smes,"はい","キャンセル", new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle TextData,boolean OK) {
                            // Cancel returns here and leaves the files and the selection
                            // untouched.
                            if(JAlertDialog2.isOk(TextData,OK)==false){
                                return;
                            }
                            //フルパスに変換
                            for(int ii=0;ii<fn.size();ii++){
                                // fn is converted in place to full paths only after confirmation,
                                // since DeleteEngine works on full paths.
                                fn.set(ii,m_InitPathZipsrc+fn.get(ii));
                            }
                            int delok=DeleteEngine(fn);
                            // Only a total failure is reported; a partial deletion shows no
                            // message.
                            if(delok==0){
                                Toast.makeText(pappPointa,"消去できませんでした",Toast.LENGTH_SHORT).show();
                            }
                            //選択しているものを消去したから、選択が出来てない
                            m_jbGrid2.SetCheckBoxMode(false);
                            View vw=findViewById(R.id.gridraku_multicheck);
                            vw.setVisibility(View.INVISIBLE);
                            vw=findViewById(R.id.gridraku_multicheckdelete);
                            vw.setVisibility(View.INVISIBLE);
                            vw=findViewById(R.id.gridraku_multicheckfilecnt);
                            vw.setVisibility(View.INVISIBLE);

                            //**************************************************************************************
                            FileRetrySearch(0);
                            DeletedKekkaEvent();
                            GridDispStart();
                        }
                    });
                });

            // Runs before the path labels and before the posted PostPathDisp, so a subclass's
            // paths and extensions are in place for the first search.
            ConstractBreak_Setup();//各クラス独自の初期化

            // Posted to the handler so it runs after the constructor finishes; it redraws both
            // path labels and performs the first search.
            ActAndAruqActivity.m_handler.post(()-> PostPathDisp());
            String sd0=jbase.CheckSDCard();
            //インテントデータ表示
            String spathdisp=m_InitPathZipsrc.substring(sd0.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname)).setText(spathdisp);
            spathdisp=m_InitPathout.substring(sd0.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname2)).setText(spathdisp);

            }catch(Throwable e){
            }

            // Lets this view group draw itself; it sits outside the try, so it runs even when
            // setup fails.
            setWillNotDraw(false);
    }
    //----------------------------------------------------------------------
    public void PostPathDisp(){
        String sd0=jbase.CheckSDCard();
        String sdAruq= AppData.APP_SDCARD_RASTERS_PATH;

        String sOutSD=jbaseTerminal.getOutsideSD();
        //インテントデータ表示
        String spathdisp;
        // Prefixes are tried in order: the card root is stripped without a tag, the raster folder
        // gets [SD(ARUQ)], the outside card gets [SD(root))], and otherwise the full path is
        // shown; e.g. with root /r/ the path /r/maps/ displays as maps/.
        if(m_InitPathZipsrc.indexOf(sd0)==0){
            spathdisp=m_InitPathZipsrc.substring(sd0.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname)).setText(spathdisp);
        }else if(sdAruq.compareTo("")!=0 && m_InitPathZipsrc.indexOf(sdAruq)==0) {
            spathdisp=m_InitPathZipsrc.substring(sdAruq.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname)).setText("[SD(ARUQ)]"+spathdisp);
        }else if(sOutSD.compareTo("")!=0 && m_InitPathZipsrc.indexOf(sOutSD)==0) {
            spathdisp=m_InitPathZipsrc.substring(sOutSD.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname)).setText("[SD(root))]"+spathdisp);
        }else{
            ((TextView)findViewById(R.id.br2fileopen_pathname)).setText(m_InitPathZipsrc);
        }
        //出力側
        if(m_InitPathout.indexOf(sd0)==0){
            spathdisp=m_InitPathout.substring(sd0.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname2)).setText(spathdisp);
        }else if(sdAruq.compareTo("")!=0 &&m_InitPathout.indexOf(sdAruq)==0) {
            spathdisp=m_InitPathout.substring(sdAruq.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname2)).setText("[SD(ARUQ)]"+spathdisp);
        }else if(sOutSD.compareTo("")!=0 && m_InitPathout.indexOf(sOutSD)==0) {
            spathdisp=m_InitPathout.substring(sOutSD.length());
            ((TextView)findViewById(R.id.br2fileopen_pathname2)).setText("[SD(root))]"+spathdisp);
        }else{
            ((TextView)findViewById(R.id.br2fileopen_pathname2)).setText(m_InitPathout);
        }
        // Fills m_FilesData only; the grid is drawn by GridDispStart after layout.
        FileRetrySearch(0);
    }
    //-------------------------------------------------------------------------------------------------
    public int DeleteEngine(ArrayList<String> fn){
        //消せた数を返す。途中で例外が出たらそこまでの数
        int delok = 0;
        try {
            // Entries are full paths; each one is counted only when it is confirmed gone, so the
            // result can be anywhere from 0 to fn.size().
            for(int ii=0;ii<fn.size();ii++){
                String fn1=fn.get(ii);
                File smf=new File(fn1);
                // Directories are removed with their contents and counted only if they no longer
                // exist afterward; an exception here is printed and the loop moves on to the next
                // entry.
                if(smf.isDirectory()){
                    //フォルダは中身も何もかも消す
                    try {
                        JFileSearch.DrectryDelete(smf, false);
                        File f2 = new File(fn1);
                        if(f2.exists()==false){
                            delok++;//ちゃんと消してる
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // A plain file counts when jbase.deleteFile reports success.
                    boolean delbls = jbase.deleteFile(fn1);
                    if (delbls == false) {
                    } else {
                        delok++;
                    }
                }
            }
            return delok;
        }catch(Throwable e){
            // An error outside the directory branch is logged through AppData.SCH2 before the
            // partial count is returned.
            AppData.SCH2(e.toString());
            return delok;
        }
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Auto-resizing runs after the base layout so it sees the final bounds.
        this.LayoutAutoResizeing();
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    protected void OnLayoutInitialAfter(){
        // m_FilesData must be filled by then; a null list makes the size() call in GridDispStart
        // throw, and its catch only logs that.
        GridDispStart();
    }
    //------------------------------------------------------------------------------------------
    protected void GridDispStart(){
        try {
            TextView ttile = (TextView) findViewById(R.id.sqlitedlgtextView1);
            String sCaption = String.format("%s...(%d)", m_CaptionTitleBase, m_FilesData.size());
            ttile.setText(sCaption);
            String orderjun=AppData.m_Configsys.GetPropString("ファイルを開くソートモード_順");
            String fldno=AppData.m_Configsys.GetPropString("ファイルを開くソートモード_列");
            // Rows are rebuilt before the saved sort is applied, so the header click sorts the new
            // data.
            SetDataListGridraku();

            ToggleButton tgcheck=(ToggleButton)findViewById(R.id.grid_head_sortcheck);
            // Only "1" checks the toggle; any other value leaves its current state unchanged.
            if(orderjun!=null && orderjun.compareTo("1")==0){
                tgcheck.setChecked(true);

            }
            //保存されたソート列のヘッダをクリックしてソートさせる
            if(fldno==null || fldno.compareTo("")==0  || fldno.compareTo("0")==0){
                View vscore=findViewById(R.id.grid_head_sortcolm1);
                vscore.performClick();
            }else if(fldno.compareTo("1")==0){
                View vscore=findViewById(R.id.grid_head_sortcolm2);
                vscore.performClick();
            }else{
                View vscore=findViewById(R.id.grid_head_sortcolm3);
                vscore.performClick();
            }
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }
    //-------------------------------------------------------------------------------------------------
    protected void SetDataListGridraku(){
        GridViewRaku m_jbGrid2 = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
        m_jbGrid2.SetOneRecodLayout(R.layout.gridrec_filelist_contents);
        m_jbGrid2.allClearData();
        // Dates are shown as yyyy/MM/dd HH:mm in Japan time, whatever the device's zone.
        DateFormat df =new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        TimeZone tz=TimeZone.getTimeZone("Japan");
        df.setTimeZone(tz);
        int isize=m_FilesData.size();
        boolean bFolder=false;
        // If any entry is a folder, every row gets a fourth field that marks folders.
        for(int ii=0;ii<isize;ii++){
            if(m_FilesData.get(ii).m_Folder==true){
                bFolder=true;
                break;
            }
        }

        for(int ii=0;ii<isize;ii++){
            String sFileName,sSize,sUpDate;
            if(m_FilesData.get(ii).m_Folder){
                double dfolfer=m_FilesData.get(ii).m_fileSize;
                //フォルダはサイズでなくファイル数を表示
                if(dfolfer==-1) {
                    sSize="---";
                }else{
                    sSize="FilesCount:"+String.valueOf((long)dfolfer);
                }
            }else{
                //サイズを加工してＭＢとする
                double dfilesize=m_FilesData.get(ii).m_fileSize;
                // Decimal units rounded to whole numbers: 1,234,567 shows 1 MB, 45,000 shows 45 KB
                // and 800 shows 800 B; exactly 1000 stays 1000 B.
                if(dfilesize>(1000.0*1000)) {
                    sSize = String.format("%.0f MB",dfilesize/(1000.0*1000));
                }else if(dfilesize>1000.0) {
                    sSize = String.format("%.0f KB",dfilesize/(1000.0));
                }else{
                    int dlsz=(int)dfilesize;
                    sSize = String.format("%d B",dlsz);
                }
            }
            // m_OtherComment defaults to empty, so a comment appears only when one is set, e.g. in
            // GetUseModeFileListOverlide.
            if(m_FilesData.get(ii).m_OtherComment.compareTo("")!=0){
                sSize += "  " + m_FilesData.get(ii).m_OtherComment;
            }

            java.util.Date date1= new Date( m_FilesData.get(ii).m_lLastDate);
            sUpDate=df.format(date1);

            //表示用のデータと、ソート用の生データを格納
            sFileName=String.format("%s,%s,%s",m_FilesData.get(ii).m_strFileName,sSize,sUpDate);
            // The sort copy keeps the raw byte count and millisecond date, so size and date sort
            // by value rather than by the formatted text.
            String sondata=String.format("%s,%d,%d",m_FilesData.get(ii).m_strFileName, m_FilesData.get(ii).m_fileSize, m_FilesData.get(ii).m_lLastDate);
            //Folderとかの判定だけはこのフィールドのStringListでやっとく
            if(bFolder==false){
                GridViewRaku.GridOnelineField g=new GridViewRaku.GridOnelineField(sFileName,sondata,3);
                m_jbGrid2.AddStringData(g);
            }else{
                if(m_FilesData.get(ii).m_Folder){
                    sFileName+=",F";
                    sondata+=",F";
                }else {
                    sFileName+=",";
                    sondata+=",";
                }
                GridViewRaku.GridOnelineField g=new GridViewRaku.GridOnelineField(sFileName,sondata,4);
                m_jbGrid2.AddStringData(g);
            }
        }
        // The grid is laid out and refreshed once, after all rows are added.
        m_jbGrid2.LayoutAfterToGoGrid(null);
        m_jbGrid2.notifyDataSetChanged();
    }

    //-------------------------------------------------------------------------------------------------
    @Override
    public void OnClose(){
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    public void OnCancel(){
        // Closes this panel through the managing parent; OnOK does the same here.
        m_parentKanriClass2.popView();
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    public void OnOK(){
        m_parentKanriClass2.popView();
    }
    //-------------------------------------------------------------------------------------------------
    public void FileRetrySearch(int note){
        //画面の表示更新　Routine基本部分
        JFileSearch fobj=new JFileSearch();
        String[] filesname1;

        //拡張子リストに"Folder"があればフォルダも検索する
        String[] ffolder=null;
        // "Folder" in m_ExtArray switches on the folder listing; e.g. {"tif","Folder"} searches
        // files for tif and also lists subfolders.
        for(int ii=0;ii<m_ExtArray.length;ii++){
            if(m_ExtArray[ii].compareTo("Folder")==0){
                ffolder=new String[1];
                ffolder[0]="Folder";
                break;
            }
        }
        //ファイルの代入
        String[] fcfile;
        if(ffolder!=null){
            // Drops the Folder entry so only real extensions reach the file search.
            fcfile=new String[m_ExtArray.length-1];
            int icount=0;
            for(int ii=0;ii<m_ExtArray.length;ii++){
                if(m_ExtArray[ii].compareTo("Folder")!=0){
                    fcfile[icount]=m_ExtArray[ii];
                    icount++;
                }
            }
        }else{
            fcfile=m_ExtArray;
        }
        ArrayList<String> filesname2=new ArrayList<String>();

        for(int ii=0;ii<fcfile.length;ii++){
            // One search per extension in mode 0, with the results appended in extension order.
            filesname1=fobj.GetFileList(m_InitPathZipsrc,fcfile[ii],0);
            for(String s:filesname1){
                filesname2.add(s);
            }

        }
        if(ffolder!=null){
            // The folder listing uses mode 2 with no extension.
            filesname1=fobj.GetFileList(m_InitPathZipsrc,null,2);
            for(String s:filesname1){
                filesname2.add(s);
            }
        }
        String[] fnx=new String[filesname2.size()];
        filesname2.<String>toArray(fnx);

        // Replaces m_FilesData entirely; callers redraw with GridDispStart afterward.
        m_FilesData =GetUseModeFileList(fnx);
    }//FileRetrySearch
    //-------------------------------------------------------------------------------------------------
    protected ArrayList<FileDataInfo> GetUseModeFileList(String[] files){
        ArrayList<FileDataInfo> ret=new ArrayList<FileDataInfo>();
        AppData.m_Configsys.GetPropBoolean("ファイルを開くフォルダ時ファイル数");
        for(int ii=0;ii<files.length;ii++){
            FileDataInfo fh=new FileDataInfo();
            // Names are relative, so each is joined to m_InitPathZipsrc to read its type, size and
            // date.
            File fclass=new File(m_InitPathZipsrc+files[ii]);
            if(fclass.isDirectory()){
                fh.m_Folder=true;
                //フォルダ直下の項目数。読めない時は不明扱い
                String[] mn=fclass.list();
                // -1 is the value that SetDataListGridraku displays as ---.
                if(mn!=null) {
                    fh.m_fileSize=mn.length;
                }else{
                    fh.m_fileSize=-1;
                }
            }else{
                fh.m_Folder=false;
                fh.m_fileSize=fclass.length();
            }
            fh.m_strFileName= jbase.FileCutter3(files[ii],3);
            // lastModified is in epoch milliseconds and is 0 for an entry that no longer exists.
            fh.m_lLastDate=fclass.lastModified();
            fh.m_strJissisya="";
            ret.add(fh);
        }//ファイル一つ一つをまわす
        // Runs after the list is complete, so a subclass can edit or annotate every entry, e.g.
        // set m_OtherComment.
        GetUseModeFileListOverlide(ret);
        return ret;
    }
    //-------------------------------------------------------------------------------------------------
    public void GetUseModeFileListOverlide(ArrayList<FileDataInfo> ret){
        //派生クラスでリストを加工する時に使う
    }
    //-------------------------------------------------------------------------------------------------
    protected void DeletedKekkaEvent(){
    }
    //-------------------------------------------------------------------------------------------------
    public void ConstractBreak_Setup(){
    }
    //-------------------------------------------------------------------------------------------------
    public interface SimpleCallbackSelecters{
        /**
         * Result interface for m_OkCallbackEvent's counterpart in this class, m_onCallBack2, set
         * through SetCallBack2.
         */
        public void ResultSousin(String resultpath,ArrayList<String> rastfiles,int selid);
    }
    //-------------------------------------------------------------------------------------------------
    protected class FileDataInfo{
        /**
         * Bytes for a file; for a folder, its direct entry count, or -1 when it cannot be listed.
         */
        public long m_fileSize;//容量
        public String m_strFileName;//ファイルタイトル
        public long m_lLastDate;//更新日時
        public String m_strJissisya;//実施者
        public boolean m_Folder;//ファイルか否か
        /**
         * Appended after the size column when not empty.
         */
        public String m_OtherComment;//その他でコメントしたい物　

        public FileDataInfo(){
            // An empty comment by default keeps the compareTo in SetDataListGridraku from meeting
            // null.
            m_fileSize=0;
            m_Folder=false;
            m_OtherComment="";
        }
    }
}
