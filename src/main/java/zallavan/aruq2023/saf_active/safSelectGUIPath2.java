/*
 * Opens Storage Access Framework pickers that start at a path on internal or secondary storage,
 * and reports the outcome through JSimpleCallbackStringSAF2. SelectInitialDirectry builds a
 * document URI for the path and launches the folder-tree picker. Its result handler accepts only
 * the tree URI of the requested folder, then takes persistent read and write permission.
 * MakeInitialDirectry_OfRootKai2 launches a create-document picker for a directory at the volume
 * root, and MakeInitialDirectry_makedCheck deletes any created entry that is not the expected one.
 * Each handler is registered with the activity, and the key it returns serves as the request code.
 */
package zallavan.aruq2023.saf_active;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import android.support.v4.provider.DocumentFile;

public class safSelectGUIPath2 {
    //通常ディレクトリ(Fileクラス向け)をGUI選択できるようにする
    static int m_Debug;


    //インターフェース１
    //==========================================================================
    public static void SelectInitialDirectry(ActAndAruqActivity a_in,int a_iSdCardMode,String a_sNomalPath,JSimpleCallbackStringSAF2 a_cb){
        try{
            // The path is encoded as in document URIs, so "/" becomes %2F and a space %20. The
            // callback reuses the same encoded string for its comparison.
            String sWorkPath0 = Uri.encode(a_sNomalPath);

            StringBuilder sbErr = new StringBuilder();
            // Null means the secondary volume id could not be found or building the URI threw. The
            // callback then receives "inital error" and no picker opens.
            Uri pUri = GetSingleUriOfNomalstrageInitial2(a_in,a_iSdCardMode,sWorkPath0,sbErr);
            if( pUri == null ) {
                a_cb.CallbackJump("inital error","");
                return;
            }

            //ここからFileのフォルダ選択画面起動＝ツリーDUriの生成機能
            Intent int_TreeSelectActivity = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            new saf_fileSystemconvUriOfTree();
            // The initial URI only sets where the picker opens; the user can still navigate
            // anywhere, which the handler below checks.
            int_TreeSelectActivity.putExtra(DocumentsContract.EXTRA_INITIAL_URI,pUri);

            // The registration returns the key that is passed as the request code to
            // startActivityForResult below, so registration has to happen first.
            int nCallbackRegstKey = a_in.CallBackActivityResultRegist( (requestcode,resultcode,intent,pActSuperObj)->{
                // A cancelled picker gives no intent or no data, and in that case the callback is
                // not invoked at all.
                if( intent != null  ){
                    if(intent.getData() != null) {

                        //指示したフォルダ以外の選択されたTreeUriは排除する。
                        Uri pNewUri = intent.getData();

                        String sCurrntUri = pNewUri.toString();
                        // The expected tree URI is rebuilt from the same encoded path. Any other
                        // folder, including a parent or a child, fails this exact string
                        // comparison.
                        String sTargetUri = saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrageInitialEasy(a_in,a_iSdCardMode,sWorkPath0,new StringBuilder()).toString();

                        if( sTargetUri.compareTo(sCurrntUri) != 0 ) {
                            a_cb.CallbackJump("指示されたフォルダ以外が指定されました","");
                            return;
                        }
                        //選択された場合の処理
                        try {
                            int_TreeSelectActivity.getFlags();
                            ContentResolver pResolver = a_in.getContentResolver();
                            // Persisting both grants keeps access to the chosen tree across app
                            // restarts. An exception here is swallowed, and the success callback
                            // is then not called.
                            pResolver.takePersistableUriPermission(pNewUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            if(a_cb != null) {a_cb.CallbackJump("","");}
                        } catch (Throwable e) {
                        }
                    }
                }

            });


            a_in.startActivityForResult(int_TreeSelectActivity,nCallbackRegstKey);


        }catch(Throwable e){
            m_Debug++;
        }
    }

    //------------------------------------ファイル書き込み/読み込みコールバック用
    public interface JSimpleCallbackStringSAF2 {
        public void CallbackJump(String sErrResult,String sErrDetail);
    }

    //==========================================================================
    //インターフェース2　SingleUri(ファイルを指定/フォルダ書き込み用)
    public static void MakeInitialDirectry_OfRootKai2(ActAndAruqActivity a_in,int a_iSDMode,String a_sNomalPathValue,JSimpleCallbackStringSAF2 a_cb) {
        try {
            // An empty path gives the volume root document. It both sets where the picker opens
            // and serves as the prefix for checking the created name.
            Uri pRoot =GetSingleUriOfNomalstrageInitial2(a_in,a_iSDMode,"",new StringBuilder());
            if( pRoot == null ) {
                a_cb.CallbackJump("inital error","");
                return;
            }

            Intent guiintent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            // MIME_TYPE_DIR asks the provider to create a directory rather than a file.
            guiintent.setType(DocumentsContract.Document.MIME_TYPE_DIR);
            guiintent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pRoot);
            // The requested name is offered only as the default title. The user may change it, and
            // the check below catches that.
            guiintent.putExtra(Intent.EXTRA_TITLE, a_sNomalPathValue);


            int nCallbackRegstKey = a_in.CallBackActivityResultRegist( (requestcode,resultcode,intent,pActSuperObj)->{
                try {
                    Intent dataIntent = intent;
                    Uri pResult = null;
                    if( dataIntent != null ){
                        if( dataIntent.getData() != null){
                            pResult = dataIntent.getData();
                            StringBuilder sbErr = new StringBuilder();
                            String sBase = pRoot.toString();
                            // The result string is empty on success. The detail text carries "2"
                            // when a near-match was deleted.
                            String sGUIResult = MakeInitialDirectry_makedCheck(a_in,pResult,sBase,a_sNomalPathValue,sbErr);
                            if(a_cb != null) {
                                a_cb.CallbackJump(sGUIResult,sbErr.toString());
                            }

                        }
                    }
                }catch(Throwable e){
                    m_Debug++;
                }
            });
            a_in.startActivityForResult(guiintent,nCallbackRegstKey);
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }

    }


    public static Uri GetSingleUriOfNomalstrageInitial2(Context ctxCredent, int a_iBaseDir,String a_sNomalPath, StringBuilder a_sbErr){
        try {
            Uri pRet;
            String sInitial;
            if(a_iBaseDir == 0){
                //内部SDカードの場合
                sInitial = "content://com.android.externalstorage.documents/document/primary%3A"+a_sNomalPath;
                pRet = Uri.parse(sInitial);
            }else{
                //外部SDカードの場合
                String sEmulateDrive = saf_fileSystemconvUriOfTree.GetEmurateDriveID(ctxCredent,a_iBaseDir);
                if(sEmulateDrive.compareTo("") == 0){
                    return null;
                }
                sInitial = "content://com.android.externalstorage.documents/document/"+sEmulateDrive+"%3A"+a_sNomalPath;
                pRet = Uri.parse(sInitial);
            }
            return pRet;
        }catch(Throwable e){
            a_sbErr.append(e.toString());
        }
        return null;
    }


    /**
     * Compares the created document with a_sHoudo plus the encoded expected name. Only an exact
     * match is kept with an empty result; everything else is deleted. A URI containing "%2F" lies
     * below a subfolder and gets the not-directly-under-root message. A URI that merely starts
     * with the expected one, such as a longer name, returns empty but sets "2" in a_sbErr. Any
     * other name gets a message asking for a_sNomalPathValue.
     */
    protected static String MakeInitialDirectry_makedCheck(Activity a_in,Uri a_result,String a_sHoudo,String a_sNomalPathValue,StringBuilder a_sbErr){
        String sRet = "";
        String sErr = "";

        try {
            String sCheck = a_sHoudo + Uri.encode(a_sNomalPathValue);

            //とりあえずフォルダ直下のエラー以下があればエラーとしておく
            boolean bDel = true;
            String sTargetUri = a_result.toString();
            // The exact match is tested first, so an expected name that itself encodes a slash is
            // still accepted.
            if(sTargetUri.compareTo(sCheck) == 0){
                bDel=false;
            }else if(sTargetUri.indexOf("%2F") != -1){

                sRet = "ルートフォルダ直下を指示していません。";


            }else if( sTargetUri.indexOf(sCheck) == 0){
                sErr = "2";
            }else {
                sRet = "["+a_sNomalPathValue+"]名称を指示してください";

            }

            if( bDel == true ){
                DocumentFile pLnk = DocumentFile.fromSingleUri(a_in, a_result);
                pLnk.delete();
            }

            a_sbErr.append(sErr);
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }

        return(sRet);

    }

}
