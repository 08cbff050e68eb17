/*
 * Runs storage experiments from a button layout, one per click. Some use the legacy File API to
 * write, read and delete a text file and to make a folder under the path from
 * jbaseFile.CheckInternalSDCard. Others use Storage Access Framework pickers to create a folder or
 * to open a tree and keep its permissions. The rest pass fixed externalstorage content URIs to
 * saf_baseLibrary. The host context must be a safActivity: it supplies the resolver and the
 * inflater, and it registers the result callbacks whose codes are passed to
 * startActivityForResult. OnOK and OnCancel both pop this view from its parent manager.
 */
package zallavan.aruq2023.saf_active;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import android.support.v4.provider.DocumentFile;

import selleNo.be.hm.base2.SYSTEMTIME;

import java.io.File;

/*
    外部ストレージへのアクセス(データの読み取り＆書き込み)をテストするviewです。
 */
public class Br2SafMainwindow extends AxViewBase2 implements View.OnClickListener{
    /**
     * Static, so one counter is shared by every instance; several click branches increment it and
     * nothing in this class reads it.
     */
    static int m_Debug = 0;
    Handler m_handler = new Handler();

    /**
     * Set from the constructor's context by a cast; if the cast fails, this field and m_safLib
     * stay null and the layout is never inflated.
     */
    safActivity pappPointa = null;
    saf_baseLibrary m_safLib = null;

    /**
     * Inflates the layout into this view so that the findViewById calls below find the buttons,
     * then routes every button click to onClick.
     */
    public Br2SafMainwindow(Context context) {
        super(context);
        try {
            pappPointa = (safActivity) context;
            m_safLib = new saf_baseLibrary(pappPointa);

            LayoutInflater layoutInflater = pappPointa.getLayoutInflater();
            layoutInflater.inflate(R.layout.br2_saf_mainwindow, this);

            findViewById(R.id.br_saf_btn1).setOnClickListener(this);
            findViewById(R.id.br_saf_btn2).setOnClickListener(this);
            findViewById(R.id.br_saf_btn3).setOnClickListener(this);
            findViewById(R.id.br_safmain_btn1).setOnClickListener(this);
            findViewById(R.id.br_saf_btn_deppdirct).setOnClickListener(this);

            findViewById(R.id.br_saf_btn2line_4).setOnClickListener(this);
            findViewById(R.id.br_saf_btn3line_1).setOnClickListener(this);
            findViewById(R.id.br_saf_btn3line_2).setOnClickListener(this);


            findViewById(R.id.br_saf_btn3line_3).setOnClickListener(this);
            findViewById(R.id.br_saf_btn3line_4).setOnClickListener(this);

            findViewById(R.id.br_saf_btn2line_3).setOnClickListener(this);

            findViewById(R.id.br_saf_oldapi1).setOnClickListener(this);
            findViewById(R.id.br_saf_oldapi2).setOnClickListener(this);
            findViewById(R.id.br_saf_oldapi3).setOnClickListener(this);
            findViewById(R.id.br_saf_oldapi4).setOnClickListener(this);

            findViewById(R.id.br_saf_tifloadtst).setOnClickListener(this);
            findViewById(R.id.br_saf_tifloadtst2).setOnClickListener(this);

            // br_safmain_btn1 is given the same listener again, which just replaces the first one;
            // setAllCaps(false) keeps its label in the case it was written.
            Button btn2 = (Button)findViewById(R.id.br_safmain_btn1);
            btn2.setAllCaps(false);
            btn2.setOnClickListener(this);
        }catch (Throwable e){
            // Any failure is only reported through AppData.SCH2 and construction goes on, so
            // buttons after the failing step get no listener.
            AppData.SCH2(e.toString());
        }
    }

    //サイズが決定した事を確認してからサイズを変更したい
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass, including passes where changed is false.
        super.onLayout(changed, l, t, r, b);
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter(){
        // Expects the inflated layout to contain R.id.title; without it the setText call throws.
        TextView xTitle = (TextView)findViewById(R.id.title);
        xTitle.setText("アプリ権限の追加(内部Strage)");
    }

    /**
     * Splits the document id at ':' and uses the second part as a MediaStore image _ID, e.g.
     * "image:42" gives "42", then reads the DATA column of the first matching row; an id with no
     * colon, an empty result or a null cursor all end in the silent catch.
     */
    void test222(Uri uri){
        try {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String id = wholeID.split(":")[1];
        ContentResolver cone = pappPointa.getContentResolver();

            String[] column = {MediaStore.Images.Media.DATA};

            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = cone.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{id}, null);

        String filePath2 = "";
            cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(column[0]);
            filePath2 = cursor.getString(columnIndex);

                cursor.close();
        }catch (Throwable e){
        }
    }


    /**
     * Builds a DocumentFile and tries a rename to "111"; any exception is swallowed and the method
     * returns false on every path.
     */
    boolean renaemTest(Uri uri){
        Uri pif21 = uri;

        DocumentFile dpf2 = DocumentFile.fromSingleUri(pappPointa, pif21);

        try {
            DocumentsContract.renameDocument(null, pif21, "111");
        }catch (Throwable e){

        }

            return false;
    }




    @Override
    public void onClick(View view) {
        // Each branch below returns once its view id matches, so one click runs at most one
        // experiment.
        int nViewID = view.getId();

        //############### 内部ストレージに対する古いB処理系テスト
        if( nViewID == R.id.br_saf_oldapi1){
            try {
                // The file name is appended straight to the returned path with no separator added,
                // so the three old-API buttons all work on the same file.
                String sdPath = jbaseFile.CheckInternalSDCard();

                String filename = "test20230727.txt";
                String strWrite = "komekomeクラブ";

                // The toast reports the boolean from SaveTextFileAll; only an exception reaches
                // エラー１.
                if( jbaseFile.SaveTextFileAll(sdPath + filename , strWrite) ) {
                    Toast.makeText(pappPointa, "かきやした", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(pappPointa, "書いたけどエラ", Toast.LENGTH_SHORT).show();

                }
            }catch (Throwable e2){
                Toast.makeText(pappPointa, "エラー１", Toast.LENGTH_SHORT).show();
            }
            return;
        }


        if( nViewID == R.id.br_saf_oldapi2){
            try {
                String sdPath = jbaseFile.CheckInternalSDCard();

                String filename = "test20230727.txt";
                StringBuilder sbOut = new StringBuilder();

                // Reads the whole file written by the first button into sbOut and shows its text,
                // so an empty file gives an empty toast.
                if( jbaseFile.LoadTextFileAlls(sdPath + filename , sbOut) ) {
                    Toast.makeText(pappPointa, sbOut.toString(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(pappPointa, "LoadErr", Toast.LENGTH_SHORT).show();
                }
            }catch (Throwable e2){
                Toast.makeText(pappPointa, "エラー２", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if( nViewID == R.id.br_saf_oldapi3){
            try {

                String sdPath = jbaseFile.CheckInternalSDCard();
                String filename = "test20230727.txt";
                // Deletes that same file; the toast separates a false return from an exception.
                if( jbaseFile.deleteFile(sdPath + filename ) ) {
                    Toast.makeText(pappPointa, "けしやした", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(pappPointa, "けしてない", Toast.LENGTH_SHORT).show();
                }
            }catch(Throwable eddel){
                Toast.makeText(pappPointa, "エラー３", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if( nViewID == R.id.br_saf_oldapi4){

            try {

                SYSTEMTIME st = SYSTEMTIME.GetLocalTimeF();

                // make a new directory
                String sdPath = jbaseFile.CheckInternalSDCard();
                String filename = "newdirect";
                String target = sdPath + filename ;


                File folder = new File(target);

                // Three cases: the folder already exists, the path exists but is not a folder
                // (nothing is shown), or the path is missing and mkdir is tried.
                if (folder.exists() && folder.isDirectory() ) {
                    // すでにフォルダが存在している場合の処理
                    Toast.makeText(pappPointa, "すでにフォルダあり" , Toast.LENGTH_SHORT).show();
                } else if( folder.exists() ){
                    // 存在しているがフォルダじゃない場合の処理

                }else {
                    // フォルダを作成する
                    if( folder.mkdir() ) {
                        // A new File is made on the same path so the check reads the disk again
                        // instead of trusting mkdir's return alone.
                        File datcheck = new File(target);
                        if( datcheck.exists() ){
                            if( datcheck.isDirectory() ){
                                Toast.makeText(pappPointa, "success" , Toast.LENGTH_SHORT).show();
                            }

                        }

                    } else {
                        Toast.makeText(pappPointa, "mkdir err", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Throwable e0){
                Toast.makeText(pappPointa, "エラー４", Toast.LENGTH_SHORT).show();
            }
            return;
        }




        if( nViewID == R.id.br_saf_btn1){
            m_Debug++;
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);


            // The directory MIME type makes the create-document picker create a folder rather than
            // a file; EXTRA_TITLE only suggests the name, which the user or provider may change.
            intent.setType("vnd.android.document/directory");    // フォルダを作成する

            // 最初のフォルダを指定
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3A"));
            String tmpFOLDERname = "aruq_dataxx";
            intent.putExtra(Intent.EXTRA_TITLE, tmpFOLDERname) ;// 初期のファイル名
            // Registers the result handler with the activity; the code it returns is passed to
            // startActivityForResult below.
            int taiouCallcode = pappPointa.CallBackActivityResultRegist((c1,
                                                                         c2,
                                                                         presultIntent,
                                                                         tmpi1) -> {
                try{
                    if (presultIntent.getData() != null) {
                        Uri uri = presultIntent.getData();

                        // フォルダ名にターゲットフォルダがあるかチェック
                        String targetFolder = "aruq_dataxx";
                        String path = uri.toString();

                        // Keeps the folder only if the returned URI ends exactly with aruq_dataxx;
                        // for example a URI ending "aruq_dataxx%20(1)" fails the compare and the
                        // new document is deleted again.
                        int a = path.lastIndexOf(tmpFOLDERname);
                        if( a == -1 || path.substring( a ).compareTo(targetFolder) != 0 ) {// ターゲットフォルダが無い場合
                            DocumentFile dpf3 = DocumentFile.fromSingleUri(pappPointa, uri);
                            dpf3.delete();
                            Toast.makeText(pappPointa, "すでに存在します：" + uri.toString(), Toast.LENGTH_SHORT).show();
                            m_Debug++;
                            return;
                        }
                        Toast.makeText(pappPointa, "生成しました：" + uri.toString(), Toast.LENGTH_SHORT).show();

                    }

                }catch (Throwable e){
                }});

            pappPointa.startActivityForResult(intent, taiouCallcode );
            return;
        }

        if( nViewID == R.id.br_saf_btn3){
            String tmps = "";
            tmps = "content://com.android.externalstorage.documents/document/primary%3A";
            tmps = "content://com.android.externalstorage.documents/document/primary%3Aaruq_dataxx";
            // Only the last value given to tmps before each parse is used; %2F encodes '/', so the
            // final document id is primary:aruq_dataxx/direc_4/direc_3/direc_2/direc_1 inside the
            // aruq_dataxx tree.
            tmps = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx/document/primary%3Aaruq_dataxx";
            Uri uri2 = Uri.parse(tmps);
            tmps = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx/document/primary%3Aaruq_dataxx%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";
            uri2 = Uri.parse(tmps);


            // The result is kept only in a local variable.
            boolean tmptest = m_safLib.isDirectryAndKengen(uri2);
            m_Debug++;
            return;
        }

        if( nViewID == R.id.br_saf_btn2){
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Opens the tree picker, starting at the aruq_dataxx folder on primary storage.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3Aaruq_dataxx"));

                    int taiouCallcode = pappPointa.CallBackActivityResultRegist((c1,
                                                                                 c2,
                                                                                 presultIntent,
                                                                                 tmpi1) -> {
                        if (presultIntent != null && presultIntent.getData() != null) {
                            Uri uri = presultIntent.getData();
                            // フォルダ名にターゲットフォルダがあるかチェック
                            String targetFolder = "aruq_dataxx";
                            String path = uri.toString();

                            int a = path.lastIndexOf(targetFolder);
                            // The toast appears only when the chosen tree URI ends with
                            // aruq_dataxx; permissions below are taken for any URI the picker
                            // returns.
                            if (a != -1 && path.substring(a).compareTo(targetFolder) == 0) {// フォルダがある場合
                                Toast.makeText(pappPointa, "選択しました：" + uri.toString(), Toast.LENGTH_SHORT).show();
                            }
                            try {
                                int ffff = intent.getFlags();
                                String stt = DocumentsContract.getTreeDocumentId(uri);

                                ContentResolver resolver = pappPointa.getContentResolver();

                                // Taking a persistable read+write grant keeps access to the chosen
                                // tree after the app restarts.
                                resolver.takePersistableUriPermission(
                                                uri,
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                String ttree = "com.android.externalstorage.documents";
                                //파일 디렉토리 경로
                                String mDirPath = "primary" + ':' +"aruq_dataxx/test_0909";

                                // Builds a tree URI for primary:aruq_dataxx/test_0909 and asks to
                                // persist a grant for it; if the resolver holds no such grant, the
                                // exception it throws is swallowed by the empty catch.
                                Uri saverDirURI2 =
                                        DocumentsContract.buildTreeDocumentUri(ttree,mDirPath);
                                resolver.takePersistableUriPermission(saverDirURI2, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                            }catch (Throwable e){
                            }
                        }
                    });
                pappPointa.startActivityForResult(intent, taiouCallcode );
            }catch (Throwable e){

            }

            return;
        }



        if( nViewID == R.id.br_safmain_btn1){
            try {
                String tmps = "";
                String tmps2 = "";
                // Two forms of the same folder: a bare tree URI and a tree URI with a document
                // part; saveTest is tried with each.
                tmps = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx";
                Uri uritmp = Uri.parse(tmps);
                tmps2 = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx/document/primary%3Aaruq_dataxx";
                Uri uritmp2 = Uri.parse(tmps2);
                m_safLib.saveTest(uritmp,  "byteretu.smx");
                m_safLib.saveTest(uritmp2, "byteretu.smx");

                // The folder-creation steps run only when WritePermissionCheck approves the bare
                // tree URI.
                boolean pit = m_safLib.WritePermissionCheck(uritmp);
                if (pit) {
                    Toast.makeText(pappPointa, "makeはできた", Toast.LENGTH_SHORT).show();
                    DocumentFile stmp = DocumentFile.fromTreeUri(pappPointa, uritmp);
                    // createDirectory replaces stmp with the new child, and a null return makes
                    // the next use throw into the silent catch.
                    stmp = stmp.createDirectory("test_0909");
                    DocumentFile stmp2 = DocumentFile.fromTreeUri(pappPointa, uritmp2);
                    stmp2 = stmp2.createDirectory("test_0909B");

                    m_safLib.saveTest2(stmp, "byteretu.smx");
                    

                    // The URI of the new test_0909 folder is passed to saveTest, so the file goes
                    // into that subfolder.
                    Uri imaduri = stmp.getUri();
                    tmps = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx%2Ftest_0909";
                    Uri.parse(tmps);
                    m_safLib.saveTest(imaduri, "byteretu.smx");
                }
            }catch(Throwable e){
            }
            return;
        }


        if( nViewID == R.id.br_saf_btn_deppdirct){
            String tmps = "";
            tmps = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx";
            Uri uritmp = Uri.parse(tmps);
            // Passes the bare aruq_dataxx tree URI to the library with a count of 4.
            m_safLib.LooperMakeDurectryAndSaveTest( uritmp,4);

            return;
        }



        if( nViewID == R.id.br_saf_btn3line_1){
            String tmps = "";
            tmps = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx/document/primary%3Aaruq_dataxx%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";
            Uri uri2 = Uri.parse(tmps);
            // Opens the nested direc_1 URI as a tree and shows the name of its first child, if it
            // has one.
            boolean tmptest = m_safLib.isDirectryAndKengen(uri2);
            DocumentFile stmp = DocumentFile.fromTreeUri(pappPointa, uri2);
            DocumentFile[] filess = stmp.listFiles();
            if( filess.length > 0 ){
                Toast.makeText(pappPointa, filess[0].getName(), Toast.LENGTH_SHORT).show();
                m_Debug++;
            }
            m_Debug++;
            return;
        }

        if (nViewID == R.id.br_saf_btn3line_2) {
            String tmps = "";
            tmps = "content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx/document/primary%3Aaruq_dataxx%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";
            Uri uri2 = Uri.parse(tmps);
            boolean tmptest = m_safLib.isDirectryAndKengen(uri2);
            DocumentFile stmp = DocumentFile.fromTreeUri(pappPointa, uri2);
            DocumentFile[] filess = stmp.listFiles();


            // Deletes each child whose length is over 600 bytes (60*10), e.g. 601 bytes is deleted
            // and 600 is kept.
            for(DocumentFile it : filess){
                int vvv = (int)it.length();
                String mmch = it.getName();
                if( vvv > (60*10)){
                    it.delete();
                    m_Debug++;
                }

            }

           return;
        }
        if( nViewID == R.id.br_saf_btn3line_4) {
            // Pushes the Br2SafMainwindow_sd view onto the activity's view stack by class name.
            pappPointa.m_axBroad2.PushView(Br2SafMainwindow_sd.class.getName());
            return;
        }
        if( nViewID == R.id.br_seu_end) {
            // OnOK pops this view, so this button closes the screen.
            this.OnOK();
        }
    }

    @Override
    public void OnCancel() {
        // Cancel and OK both just pop this view from the parent manager; neither saves anything.
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }

    /**
     * Empty; calling it has no effect.
     */
    public void SetView(){
    }
}
