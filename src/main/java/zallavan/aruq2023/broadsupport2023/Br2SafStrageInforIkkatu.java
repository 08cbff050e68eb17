/*
 * Builds a screen for granting, listing and testing Storage Access Framework folder permissions on
 * three storage classes: 0 for internal storage, 1 for SD and 2 for USB. The constructor inflates
 * the layout and sends every button tap to onClick. InitialCheckDisp re-reads the persisted
 * permission state held in jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable and refreshes the
 * labels; it runs after the first layout, from the refresh button, and after a grant or a clear. A
 * grant button chains Initial_FolderMaker2, which creates the folder through a picker, into
 * safSelectGUIPath2.SelectInitialDirectry, which grants access to it. The write, read/delete and
 * mkdir buttons build a path from the class's drive root, the folder name typed for that class and
 * a fixed relative path, and they check permission before touching any DocumentFile.
 */
package zallavan.aruq2023.broadsupport2023;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import android.support.v4.provider.DocumentFile;
import zallavan.aruq2023.saf_active.safSelectGUIPath2;
import zallavan.aruq2023.saf_active.saf_baseLibrary;
import zallavan.aruq2023.saf_active.saf_fileSystemconvUriOfTree;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 画面本体
 */
public class Br2SafStrageInforIkkatu extends AxViewBase2 implements View.OnClickListener {
    /**
     * Counter that is only incremented inside click handlers; nothing in this class reads it.
     */
    static int m_Debug=0;
    public Br2SafStrageInforIkkatu(Context context){
        super(context);
        // The cast sits outside the try, so a Context that is not an ActAndAruqActivity makes the
        // constructor throw a ClassCastException.
        pappPointa=(ActAndAruqActivity)context;

        try {
            // Inflating into this view attaches the layout's children to it, which is why the
            // findViewById calls below can find the buttons.
            pappPointa.getLayoutInflater().inflate(R.layout.br2_saf_strageinfor, this);

            findViewById(R.id.saf2_prime_req_kengen).setOnClickListener(this);
            findViewById(R.id.saf2_accessken_clear).setOnClickListener(this);
            findViewById(R.id.saf2_sd_req_kengen).setOnClickListener(this);
            findViewById(R.id.saf2_usb_req_kengen).setOnClickListener(this);

            findViewById(R.id.saf2_prime_req_wr).setOnClickListener(this);
            findViewById(R.id.saf2_prime_req_rd).setOnClickListener(this);
            findViewById(R.id.saf2_prime_req_subdirmk).setOnClickListener(this);

            findViewById(R.id.saf2_sd_req_wr).setOnClickListener(this);
            findViewById(R.id.saf2_sd_req_rd).setOnClickListener(this);
            findViewById(R.id.saf2_sd_req_subdirmk).setOnClickListener(this);

            findViewById(R.id.saf2_usb_req_wr).setOnClickListener(this);
            findViewById(R.id.saf2_usb_req_rd).setOnClickListener(this);
            findViewById(R.id.saf2_usb_req_subdirmk).setOnClickListener(this);

            // The refresh button bypasses onClick and calls InitialCheckDisp directly.
            findViewById(R.id.saf2_prime_screenupdate).setOnClickListener(v-> InitialCheckDisp());

        }catch (Throwable e){
            // If inflating or wiring fails partway, the exception text goes to AppData.SCH2, and
            // every listener after the failing line stays unset.
            AppData.SCH2(e.toString());
        }
    }
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, after the base class has positioned the children.
        LayoutAutoResizeing();
    }

    @Override protected void OnLayoutInitialAfter() {
        // Fills the permission labels for the first time once the initial layout is done.
        InitialCheckDisp();
    }


    /**
     * Refreshes the permission list, the per-class folder counts and the SD and USB root labels.
     * Any exception, such as a missing class key in the map, stops the refresh at that point and
     * is passed to AppData.SCH2.
     */
    protected void InitialCheckDisp(){
        try{
            TextView ar_infor =findViewById(R.id.saf2_accessken_list);
            //SAFからアクセス可能なPathのリスト取得
            jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.CheckOf_SAF_StragePrmissin();
            // CheckOf_SAF_StragePrmissin runs first so that m_StrageClassToPaths reflects the
            // current grants; the map is then read with the keys 0, 1 and 2, one for each storage
            // class.
            int N_prime   = jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.m_StrageClassToPaths.get(0).size() ;
            int N_sd      = jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.m_StrageClassToPaths.get(1).size() ;
            int N_usb     = jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.m_StrageClassToPaths.get(2).size() ;

            // appendOfUri returns every accessible path as a single newline-joined string.
            String accessALL  = jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.appendOfUri();
            String[] sp = accessALL.split("\n");
            // An empty string means no folder is granted at all, so a fixed message is shown
            // instead of an empty list.
            if (accessALL.compareTo("")==0){
                ar_infor.setText("SAF(strageアクセス権利)無し");
            }else{
                ar_infor.setText(accessALL);
            }
            //-->N等の表示
            if (N_prime>0){
                TextView ar_basepath =findViewById(R.id.saf2_accessken_prime);
                // For example, N_prime of 3 shows "許可フォルダ 3個".
                ar_basepath.setText("許可フォルダ " + String.valueOf(N_prime) + "個");
            }
            if (N_sd>0){
                TextView ar_basepath =findViewById(R.id.saf2_accessken_sd);
                ar_basepath.setText("許可フォルダ " + String.valueOf(N_sd) + "個");
            }
            if (N_usb>0){
                TextView ar_basepath =findViewById(R.id.saf2_accessken_usb);
                ar_basepath.setText("許可フォルダ " + String.valueOf(N_usb) + "個");
            }

            //basepath(D等のルートPath)表示
            String sd_basepath  = saf_fileSystemconvUriOfTree.GetEmurateDriveID(pappPointa, 1);
            // Root IDs are looked up only for SD and USB; internal storage has no base-path label.
            String usb_basepath = saf_fileSystemconvUriOfTree.GetEmurateDriveID(pappPointa, 2);

            TextView ar_ply_sd_basepath =findViewById(R.id.saf2_accessken_sd_basepath);
            ar_ply_sd_basepath.setText(sd_basepath);
            TextView ar_ply_usb_basepath =findViewById(R.id.saf2_accessken_usb_basepath);
            ar_ply_usb_basepath.setText(usb_basepath);

        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }


    /**
     * Dispatches on the tapped view's id; each branch returns when it is done, and anything it
     * throws is caught by the outer handler.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.saf2_accessken_clear) {//Clear
                // Clearing needs a confirmation; only the OK result runs clearTest.
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "パーミッションをクリアします。\nよろしいですか？", "はい", "キャンセル", (bundle, code) ->{
                    if ( JAlertDialog2.isOk(bundle, code)){
                        jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.clearTest(pappPointa);
                        // The refresh is posted to m_handler, so it runs as a later message
                        // instead of inside the dialog callback.
                        ActAndAruqActivity.m_handler.post(()-> InitialCheckDisp());
                    }
                });

            } else  if (id == R.id.saf2_prime_req_kengen) {//許可ボタン(内蔵strage)
                // The folder name is read once here and captured by the lambdas below, so editing
                // the field during the dialogs does not change this flow.
                EditText edit1 = (EditText) findViewById(R.id.saf2_accessken_prime_newfdedt);
                String folname = edit1.getText().toString();
                // The callback runs only when Initial_FolderMaker2 succeeds. strret "2" means the
                // folder already exists; the toast reports that, and the grant step still follows.
                Initial_FolderMaker2(0 , folname, (errmes, strret) -> {
                    //次の画面で選択してもらう
                    if (strret.compareTo("2")==0){
                        Toast.makeText(pappPointa, "すでに存在します", Toast.LENGTH_SHORT).show();
                    }

                m_Debug++;
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "次画面の確認", "画面遷移後に、\n画面下部の「選択」か「このフォルダを使用」のボタンをタップし、その後「許可」してください。", "はい", "キャンセル", (bundle, code) ->{
                    if ( JAlertDialog2.isOk(bundle, code)){
                        // Opens the picker for class 0 on folname. A non-empty err is shown as it
                        // is; on success a confirmation dialog appears and the labels refresh once
                        // it is dismissed.
                        safSelectGUIPath2.SelectInitialDirectry(pappPointa, 0, folname, (err, rota) -> {
                            if (err.compareTo("") != 0) {
                                JAlertDialog2.showHai(pappPointa, "確認", err);
                            }else{
                                String msg = String.format("内蔵strageの直下フォルダ\n[%s]に権限が付きました", folname);
                                JAlertDialog2.showHaiDismiss(pappPointa, "確認", msg, (bundle2, code2) ->{ InitialCheckDisp(); });
                            }
                        });
                    }
                });

            });

            return;
            } else if (id == R.id.saf2_sd_req_kengen) {//許可ボタン(SD)
                EditText edit1=(EditText)findViewById(R.id.saf2_accessken_sd_newfdedt);
                String folname=edit1.getText().toString();
                // Same create-then-grant chain as the internal branch, using class 1 and the SD
                // field.
                Initial_FolderMaker2(1 , folname, (errmes, strret) -> {
                    //次の画面で選択してもらう
                    if (strret.compareTo("2")==0){
                        Toast.makeText(pappPointa, "すでに存在します", Toast.LENGTH_SHORT).show();
                    }
                    m_Debug++;
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "次画面の確認", "画面遷移後に、\n画面下部の「選択」か「このフォルダを使用」のボタンをタップし、その後「許可」してください。", "はい", "キャンセル", (bundle, code) ->{
                        if ( JAlertDialog2.isOk(bundle, code)){
                            safSelectGUIPath2.SelectInitialDirectry(pappPointa, 1, folname, (err , rota) -> {//SD
                                if (err.compareTo("") != 0) {
                                    JAlertDialog2.showHai(pappPointa, "確認[error]", err);
                                }else{
                                    String msg = String.format("内蔵SDの直下フォルダ\n[%s]に権限が付きました", folname);
                                    JAlertDialog2.showHaiDismiss(pappPointa, "確認", msg, (bundle2, code2) ->{ InitialCheckDisp(); });
                                }
                            });
                        }
                    });
                });
                return;
            } else if (id == R.id.saf2_usb_req_kengen) {//許可ボタン(USB)
                EditText edit1=(EditText)findViewById(R.id.saf2_accessken_usb_newfdedt);
                String folname=edit1.getText().toString();
                // Same create-then-grant chain again, using class 2 and the USB field.
                Initial_FolderMaker2(2 , folname, (errmes, strret) -> {
                    //次の画面で選択してもらう
                    if (strret.compareTo("2")==0){
                        Toast.makeText(pappPointa, "すでに存在します", Toast.LENGTH_SHORT).show();
                    }
                    m_Debug++;
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "次画面の確認", "画面遷移後に、\n画面下部の「選択」か「このフォルダを使用」のボタンをタップし、その後「許可」してください。", "はい", "キャンセル", (bundle, code) ->{
                        if ( JAlertDialog2.isOk(bundle, code)){
                            safSelectGUIPath2.SelectInitialDirectry(pappPointa, 2, folname, (err, rota) -> {//USB
                                if (err.compareTo("") != 0) {
                                    JAlertDialog2.showHai(pappPointa, "確認", err);
                                } else {
                                    String msg = String.format("USBメモリの直下フォルダ\n[%s]に権限が付きました", folname);
                                    JAlertDialog2.showHaiDismiss(pappPointa, "確認", msg, (bundle2, code2) -> {
                                        InitialCheckDisp();
                                    });
                                }
                            });
                        }
                    });
                });
                return;

            } else if (id == R.id.saf2_prime_req_wr){//内蔵strage-Wr
                try{
                    StringBuilder errorbuff=new StringBuilder();
                    EditText edit1=(EditText)findViewById(R.id.saf2_accessken_prime_newfdedt);
                    String folname=edit1.getText().toString();
                    // Writes the file directly inside the granted folder; true means the file was
                    // saved and still exists afterwards.
                    boolean hasdelete=WriteTextFileTest(0 , folname, "まずⅡ.txt", errorbuff);
                    String msgz= "まずⅡ.txtの保存に成功";
                    // On failure the toast shows the collected error text in place of the success
                    // message.
                    if (!hasdelete) msgz=errorbuff.toString();
                    Toast.makeText(pappPointa, msgz, Toast.LENGTH_SHORT).show();
                }catch (Throwable e){
                    AppData.SCH2(e.toString());
                }
                return;

            } else if (id == R.id.saf2_prime_req_rd){//内蔵strage-Rd
                try{
                    StringBuilder errorbuff=new StringBuilder();
                    EditText edit1=(EditText)findViewById(R.id.saf2_accessken_prime_newfdedt);
                    String folname=edit1.getText().toString();
                    // Returns null on any failure, with the reason appended to errorbuff.
                    String moji=ReadTextFileTest(0 , folname, "まずⅡ.txt", errorbuff);
                    if (moji!=null){
                        // Shows the content and offers to delete the file. Delete errors go to a
                        // throwaway StringBuilder, so the user only sees whether deletion
                        // succeeded.
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "まずⅡ.txtの内容", moji + "\n※このファイルを削除しますか？", "はい", "キャンセル", (bundle, code) ->{
                            if ( JAlertDialog2.isOk(bundle, code)){
                                boolean hasdelete=DleteFile(0 , folname, "まずⅡ.txt", new StringBuilder());
                                if (hasdelete)
                                    Toast.makeText(pappPointa, "削除しました", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(pappPointa, "削除できません", Toast.LENGTH_SHORT).show();
                                m_Debug++;
                            }
                        });
                    }else{
                        String errorText = errorbuff.toString();
                        JAlertDialog2.showHai(pappPointa, "まずⅡ.txtの内容", errorText);
                    }

                }catch (Throwable e){
                    AppData.SCH2(e.toString());
                } return;

            } else if (id == R.id.saf2_prime_req_subdirmk){//内蔵strage-mkdir
                try {
                    StringBuilder errorbuff = new StringBuilder();
                    EditText edit1 = (EditText) findViewById(R.id.saf2_accessken_prime_newfdedt);
                    String folname = edit1.getText().toString();

                    // Creates one folder directly inside the granted folder; the outcome is kept
                    // only in hascreate1 and errorbuff.
                    boolean hascreate1 = Saf_MKDirTest(0, folname, "まちねこ～Ⅳ", errorbuff);
                } catch (Throwable e) {
                    AppData.SCH2(e.toString());
                }
                return;
            } else if (id == R.id.saf2_sd_req_wr){//SD-Wr
                try{
                    StringBuilder errorbuff=new StringBuilder();
                    EditText edit1=(EditText)findViewById(R.id.saf2_accessken_sd_newfdedt);
                    String folname=edit1.getText().toString();
                    // The target sits two folder levels below the granted folder, and the SD mkdir
                    // button creates both levels.
                    String targetpath="SDまちねこ～Ⅳ/SD漫画喫茶③/SDまずⅡ.txt";
                    boolean hasdelete=WriteTextFileTest(1 , folname, targetpath, errorbuff);
                    String msgz= targetpath + "の保存に成功";
                        // Reports either the success message or the error text from
                        // WriteTextFileTest.
                        if (!hasdelete) msgz=errorbuff.toString();
                    Toast.makeText(pappPointa, msgz, Toast.LENGTH_SHORT).show();
                }catch (Throwable e){
                    AppData.SCH2(e.toString());
                }
                return;

            } else if (id == R.id.saf2_sd_req_rd){//SD-Rd
                try{
                    StringBuilder errorbuff=new StringBuilder();
                    EditText edit1=(EditText)findViewById(R.id.saf2_accessken_sd_newfdedt);
                    String folname=edit1.getText().toString();
                    String targetpath="SDまちねこ～Ⅳ/SD漫画喫茶③/SDまずⅡ.txt";
                    // Same read-then-offer-delete flow as the internal branch, on the nested SD
                    // path.
                    String moji=ReadTextFileTest(1 , folname, targetpath, errorbuff);
                    if (moji!=null){
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, targetpath + "の内容", moji + "\n※このファイルを削除しますか？", "はい", "キャンセル", (bundle, code) ->{
                            if ( JAlertDialog2.isOk(bundle, code)){
                                boolean hasdelete=DleteFile(1 , folname, targetpath, new StringBuilder());
                                if (hasdelete)
                                    Toast.makeText(pappPointa, "削除しました", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(pappPointa, "削除できません", Toast.LENGTH_SHORT).show();
                                m_Debug++;
                            }
                        });
                    }else{
                        String errorText = errorbuff.toString();
                        JAlertDialog2.showHai(pappPointa, targetpath + "の内容", errorText);
                    }

                }catch (Throwable e){
                    AppData.SCH2(e.toString());
                } return;

            } else if (id == R.id.saf2_sd_req_subdirmk){//SD-mkdir
                try {
                    StringBuilder errorbuff = new StringBuilder();
                    EditText edit1 = (EditText) findViewById(R.id.saf2_accessken_sd_newfdedt);
                    String folname = edit1.getText().toString();
                    // Saf_MKDirTest creates only the last path segment inside an existing parent,
                    // so on a fresh folder the first call fails, the second creates SDまちねこ～Ⅳ and
                    // the third then creates SD漫画喫茶③. All three calls append to one errorbuff.
                    boolean hascreate1 = Saf_MKDirTest(1, folname, "SDまちねこ～Ⅳ/SD漫画喫茶③", errorbuff);
                    boolean hascreate2 = Saf_MKDirTest(1, folname, "SDまちねこ～Ⅳ", errorbuff);
                    boolean hascreate3 = Saf_MKDirTest(1, folname, "SDまちねこ～Ⅳ/SD漫画喫茶③", errorbuff);
                    m_Debug++;
                } catch (Throwable e) {
                    AppData.SCH2(e.toString());
                }
                return;

            } else if (id == R.id.saf2_usb_req_wr){//usb-WR
                try{
                    StringBuilder errorbuff=new StringBuilder();
                    EditText edit1=(EditText)findViewById(R.id.saf2_accessken_usb_newfdedt);
                    String folname=edit1.getText().toString();
                    // Same two-level layout as SD, except that the top folder carries a USB_
                    // prefix.
                    String targetpath="USB_まちねこ～Ⅳ/SD漫画喫茶③/SDまずⅡ.txt";
                    boolean hasdelete=WriteTextFileTest(2 , folname, targetpath, errorbuff);
                    String msgz= targetpath + "の保存に成功";
                    if (!hasdelete) msgz=errorbuff.toString();
                    Toast.makeText(pappPointa, msgz, Toast.LENGTH_SHORT).show();
                }catch (Throwable e){
                    AppData.SCH2(e.toString());
                }
                return;

            } else if (id == R.id.saf2_usb_req_rd){//USB-Rd
                try{
                    StringBuilder errorbuff=new StringBuilder();
                    EditText edit1=(EditText)findViewById(R.id.saf2_accessken_usb_newfdedt);
                    String folname=edit1.getText().toString();
                    String targetpath="USB_まちねこ～Ⅳ/SD漫画喫茶③/SDまずⅡ.txt";
                    // Same read-then-offer-delete flow on the nested USB path.
                    String moji=ReadTextFileTest(2 , folname, targetpath, errorbuff);
                    if (moji!=null){
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, targetpath + "の内容", moji + "\n※このファイルを削除しますか？", "はい", "キャンセル", (bundle, code) ->{
                            if ( JAlertDialog2.isOk(bundle, code)){
                                boolean hasdelete=DleteFile(2 , folname, targetpath, new StringBuilder());
                                if (hasdelete)
                                    Toast.makeText(pappPointa, "削除しました", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(pappPointa, "削除できません", Toast.LENGTH_SHORT).show();
                                m_Debug++;
                            }
                        });

                    }else{
                        String errorText = errorbuff.toString();
                        JAlertDialog2.showHai(pappPointa, targetpath + "の内容", errorText);
                    }

                }catch (Throwable e){
                    AppData.SCH2(e.toString());
                } return;

            } else if (id == R.id.saf2_usb_req_subdirmk){//USB-mkdir
                try {
                    StringBuilder errorbuff = new StringBuilder();
                    EditText edit1 = (EditText) findViewById(R.id.saf2_accessken_usb_newfdedt);
                    String folname = edit1.getText().toString();
                    // Same three-call order as the SD mkdir branch, which lets the nested folder
                    // be created in one tap.
                    boolean hascreate1 = Saf_MKDirTest(2, folname, "USB_まちねこ～Ⅳ/SD漫画喫茶③", errorbuff);
                    boolean hascreate2 = Saf_MKDirTest(2, folname, "USB_まちねこ～Ⅳ", errorbuff);
                    boolean hascreate3 = Saf_MKDirTest(2, folname, "USB_まちねこ～Ⅳ/SD漫画喫茶③", errorbuff);
                    m_Debug++;
                } catch (Throwable e) {
                    AppData.SCH2(e.toString());
                }
                return;
            }

        }catch (Throwable e){
            // Catches anything that escapes a branch's own try, including failures from the grant
            // chains, and passes the text to AppData.SCH2.
            AppData.SCH2(e.toString());
        }
    }


    //SAFのパーミッションを使い、任意の場所にディレクトリ作成
    public boolean  Saf_MKDirTest(int strgeclass, String selectedO, String targetpath, StringBuilder erromes){
        boolean hasCreate=false;
        try{
            // Without a persisted grant for this class and folder, the method stops here and never
            // touches storage.
            if (!jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.isRequestEnbaleCheck(strgeclass, selectedO)){
                erromes.append("指定されたフォルダにアクセス権限がありません。");
                return  false;
            }


            {
                //パーミッションTreeURIの切り出し
                String allpath=saf_fileSystemconvUriOfTree.GetEmulateDrive(pappPointa, strgeclass) + selectedO + "/" + targetpath;
                // With drive root R, selectedO "abc" and targetpath "SDまちねこ～Ⅳ/SD漫画喫茶③", allpath is
                // R + "abc/SDまちねこ～Ⅳ/SD漫画喫茶③". The parent part ends at SDまちねこ～Ⅳ, and the base name
                // is SD漫画喫茶③.
                String parentPath=jbaseFile.FileCutter3(allpath, 0);//親フォルダの切り出し
                String basename=jbaseFile.FileCutter3(allpath, 3);//ベース名の切り出し

                // Resolves the tree URI of the parent folder, since the new folder is created
                // inside it; any resolution error is appended to erromes.
                Uri uri_ptahtop= saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrage2(pappPointa, parentPath, erromes);
                //フォルダの作成
                DocumentFile doc_ptahtop = saf_baseLibrary.GetDocumentFileOfTreeUri(pappPointa, uri_ptahtop);
                // A parent that cannot be opened as a DocumentFile leaves ret null, which falls
                // through to the failure message.
                DocumentFile ret = (doc_ptahtop == null) ? null : doc_ptahtop.createDirectory( basename);
                // Success requires the returned document to actually be a directory.
                if (ret!=null && ret.isDirectory())
                    return  true;
                else
                    erromes.append(basename + "フォルダ作成失敗");
            }
        }catch (Throwable e){
            // Exception text goes both to the caller's buffer and to AppData.SCH2, and the method
            // returns false.
            erromes.append(e.toString());
            AppData.SCH2(e.toString());
        }
        return  hasCreate;
    }



    //SAFで任意の場所にテキストファイルを保存
    public boolean  WriteTextFileTest(int strgeclass, String selectedO, String targetpath, StringBuilder erromes) {
        // Permission is checked before any path is built or data is written.
        if (!jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.isRequestEnbaleCheck(strgeclass, selectedO)){
            erromes.append("指定されたフォルダにアクセス権限がありません。");
            return  false;
        }

        //書き込むテキストデータの作成
        byte[] sjispara=jbaseMoji.UnicodeToShiftJisMemory("現在の時刻\r\n" + SYSTEMTIME.GetLocalTime().toString());
        String sdSavePath = "";


        //保存先のフルパス
        sdSavePath=saf_fileSystemconvUriOfTree.GetEmulateDrive(pappPointa, strgeclass) + selectedO + "/" + targetpath;

        StringBuilder errormesbuf=new StringBuilder();
        // Save errors are collected in a separate buffer and reach the caller only with an
        // "Error#" prefix.
        DocumentFile saveedfile=saf_baseLibrary.SaveBinarydataSAF(pappPointa, sdSavePath, sjispara, errormesbuf);
        // The write counts as successful only if the returned document exists.
        if (saveedfile!=null && saveedfile.exists()){
            return  true;
        }else{
            erromes.append("Error#" + errormesbuf.toString());
            return false;
        }
    }


    //SAFで任意の場所のテキストファイルを読み込み
    public String  ReadTextFileTest(int strgeclass, String selectedO, String targetpath, StringBuilder erromes) {
        // Without a grant the method returns null with a message and never resolves a URI.
        if (!jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.isRequestEnbaleCheck(strgeclass, selectedO)){
            erromes.append("指定されたフォルダにアクセス権限がありません。");
            return  null;
        }

        //パーミッションanduriの取得
        String allpath=saf_fileSystemconvUriOfTree.GetEmulateDrive(pappPointa, strgeclass) + selectedO + "/" + targetpath;
        // Unlike the mkdir path, this resolves the URI of the file itself, not of its parent.
        Uri uri= saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrage2(pappPointa, allpath , erromes);
        DocumentFile doc_exist = saf_baseLibrary.GetDocumentFileOfTreeUri(pappPointa, uri);
        // A URI that cannot be opened and a missing file both produce the same "ファイルがありません"
        // message.
        boolean existO= doc_exist != null && doc_exist.exists();
        if (!existO){
            erromes.append("ファイルがありません。" );
            return null;
        }

        {
            ArrayList<String> sp = new ArrayList<String>();
            InputStream input = null;
            try {
                // The stream is opened on the same URI that the existence check used.
                input = pappPointa.getContentResolver().openInputStream(uri);
                if (input == null) {
                    erromes.append("ファイルOpenError。");
                    return null;
                }
                // LoadTextFileAlls2Stream fills sp with the file's lines; a false result ends the
                // read with the "(2)" message.
                if (!jbaseFile.LoadTextFileAlls2Stream(input, sp)) {
                    erromes.append("ファイルがありません(2)。" );
                    return null;
                }
            }catch (Throwable e){};
            //例外時もそれまでに読めた行を返す
            String moji=jbaseMoji.StringArray2StringOneline(sp, null);
            return  moji;
        }
    }


    //SAFで任意の場所のファイル削除
    public boolean  DleteFile(int strgeclass, String selectedO, String targetpath, StringBuilder errormeso) {
        boolean hasdelete=false;
        try{
            // Builds the path with the same formula as the write and read methods, so the same
            // arguments point at the same file.
            String sdSavePath=saf_fileSystemconvUriOfTree.GetEmulateDrive(pappPointa, strgeclass) + selectedO + "/" + targetpath;
            Uri uri = saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrage2(pappPointa, sdSavePath, errormeso);
            DocumentFile doc_delete = saf_baseLibrary.GetDocumentFileOfTreeUri(pappPointa, uri);
            // true only when the document resolves and delete reports success; a null document
            // yields false.
            hasdelete = doc_delete != null && doc_delete.delete();
        }catch (Throwable e){
            // Exceptions are passed to AppData.SCH2 and the method returns false.
            AppData.SCH2(e.toString());
        }
        return  hasdelete;
    }

    @Override public void OnOK (){
        // OK and Cancel both leave this screen the same way, by popping it from
        // m_parentKanriClass2.
        m_parentKanriClass2.popView();
    }

    @Override public void OnCancel(){
        m_parentKanriClass2.popView();
    }

    /**
     * Set in the constructor; used as the Context for dialogs, toasts, path lookups and the
     * content resolver.
     */
    ActAndAruqActivity pappPointa=null;

    /**
     * InitialCheckDisp reads the map of the same name on
     * jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable, not this field.
     */
    HashMap<Integer, ArrayList<String>> m_StrageClassToPaths =new HashMap<>();
    /**
     * Callback for Initial_FolderMaker2: errmes carries the picker's error text, and strret its
     * result, which onClick compares with "2".
     */
    public interface JSimpleCallbackStringSAF2S {void CallbackJump(String errmes, String strret);}
    /**
     * Creates the folder through the save picker, then reports success to the callback.
     */
    private void Initial_FolderMaker2(int strageclass, String targetpath, JSimpleCallbackStringSAF2S callback){

        // An empty drive root means this storage class is not present; the user is told so and the
        // callback is never invoked, which ends the grant chain.
        String idpath=saf_fileSystemconvUriOfTree.GetEmulateDrive(pappPointa, strageclass);
        if (idpath.compareTo("")==0){
            JAlertDialog2.showHai(pappPointa, "確認", "該当のstrageは見つかりません");
            return;
        }

        // Cancelling this dialog ends the flow silently, without a callback.
        JAlertDialog2.showMessageType2Dismiss(pappPointa, "次画面の確認", "画面遷移後に、\n画面下部の「保存」ボタンをタップしてください。", "はい", "キャンセル", (bundle, code) ->{
            if ( JAlertDialog2.isOk(bundle, code)){

                // The activity flag is raised before the picker takes over the screen.
                pappPointa.m_onPause_StrongOfNoSave=true;

                // A non-empty err is shown and the callback is skipped; otherwise the callback
                // receives the empty err together with rota.
                safSelectGUIPath2.MakeInitialDirectry_OfRootKai2(pappPointa, strageclass, targetpath, (err, rota) -> {
                    if (err.length() > 0) {
                        JAlertDialog2.showHai(pappPointa, "確認", err.toString());
                    } else {
                        if (callback != null) {
                            callback.CallbackJump(err, rota);        //正常ケース
                        }
                    }
                });
            }
        });
    }
}
