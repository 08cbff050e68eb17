/*
 * Writes, copies and inspects files through DocumentFile objects reached from tree URIs.
 * SaveBinarydataSAF turns a plain path into tree URIs and resolves them with
 * GetDocumentFileOfTreeUri. It renames any existing target to a "bak" copy, writes the new file
 * through SaveBinarydataSAFBaser and checks its size. It then either deletes the backup or
 * restores it. CopyOldHousikiFileToSAF loads a plain file and feeds it into that save path. The
 * directory helpers test a URI and list its children. Failures come back as null or false, with
 * text appended to the caller's StringBuilder.
 */
package zallavan.aruq2023.saf_active;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import zallavan.aruq2017.base3.smallpac.jbaseFile;
import android.support.v4.provider.DocumentFile;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class saf_baseLibrary {
    static int m_Debug;


    //Document上のファイルを削除する
    //ツリーUriのフォルダに中身がある場合はa_bNoSafeがtrueでなければ削除しない
    public static boolean delete2(DocumentFile a_in,boolean a_bNoSafe) {
        try {
            if (a_in.isDirectory()) {
                //SAFモードの場合
                if (!DocumentsContract.isTreeUri(a_in.getUri())) {
                    return a_in.delete();
                }


                DocumentFile[] pList = a_in.listFiles();
                if ( pList.length > 0 ) {
                    if (!a_bNoSafe) {
                        return false;
                    }
                }
                return a_in.delete();
            } else {
                return a_in.delete();
            }
        } catch (Throwable e) {
            return(false);
        }
    }



    //Tree形式Uri(tree+document)のdocument部分のファイル/フォルダを、ツリーのルートからたどって得る(無い場合はnull)
    //DocumentFile.fromTreeUriはdocument部分を見ず、常にツリーのルートを返すため
    public static DocumentFile GetDocumentFileOfTreeUri(Context ctxCredential, Uri a_uri){
        DocumentFile pDoc = DocumentFile.fromTreeUri(ctxCredential, a_uri);
        String sTreeId = DocumentsContract.getTreeDocumentId(a_uri);
        // A tree URI without a document part names the tree's root.
        String sDocId = (a_uri.getPathSegments().size() < 4) ? sTreeId : DocumentsContract.getDocumentId(a_uri);
        if(sDocId.compareTo(sTreeId) == 0){
            return(pDoc);
        }
        // A document outside the tree cannot be walked and gives null. An example is tree id
        // primary:DCIM with document id primary:Music.
        if(sDocId.indexOf(sTreeId + "/") != 0){
            return(null);
        }
        // Looks up each remaining component with findFile, stopping at null when one is missing.
        // For document id primary:DCIM/A/b.jpg under tree id primary:DCIM, it searches for A, then
        // b.jpg inside it.
        String[] sp = sDocId.substring(sTreeId.length() + 1).split("/");
        for(int ic = 0; ic < sp.length && pDoc != null; ic++){
            pDoc = pDoc.findFile(sp[ic]);
        }
        return(pDoc);
    }


    //既存のファイルをSAFのパスへコピーする
    public static DocumentFile CopyOldHousikiFileToSAF(Context ctxCredential, String sOldFileName, int a_iSaf_mode, String a_sSafNomalPath, StringBuilder a_sbErr){
        DocumentFile pRet = null;
        try {
            byte[] byData = jbaseFile.LoadBinarydata(sOldFileName);
            if(byData == null || byData.length == 0){
                a_sbErr.append("コピー元ファイルの異常確認");
                return(null);
            }
            pRet = SaveBinarydataSAF(ctxCredential, a_sSafNomalPath, byData, a_sbErr);
            if(pRet == null || pRet.exists() == false){
                return(null);
            }

            return(pRet);
        }catch(Throwable e){
            a_sbErr.append(e.toString());
        }
        return((DocumentFile)null);
    }


    //Document上のファイル(内部+外部)にバイナリファイルを新規上書きする
    public static DocumentFile SaveBinarydataSAF(Context ctxCredential, String a_sSafNomalPath, byte[] a_data, StringBuilder a_sbErr){
        try{
            String sTailFile,sBaseDir;
            new saf_fileSystemconvUriOfTree();
            sBaseDir = jbaseFile.FileCutter3(a_sSafNomalPath,0);
            sTailFile= jbaseFile.FileCutter3(a_sSafNomalPath,3);

            // All three URIs take the path's first folder as their tree part, so each document is
            // found by walking down from that folder.
            Uri pUri_sBaseDir = saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrage2(ctxCredential,sBaseDir,a_sbErr);
            Uri pUri_a_sSafNomalPath = saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrage2(ctxCredential,a_sSafNomalPath,a_sbErr);
            // The backup path is sBaseDir, then sTailFile, then "bak". The rename below uses
            // sTailFile plus "bak" inside the same folder.
            Uri pUri_a__bakFile =saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrage2(ctxCredential,sBaseDir+(sTailFile+"bak"),a_sbErr);


            DocumentFile pBaseDir = GetDocumentFileOfTreeUri(ctxCredential,pUri_sBaseDir);
            // Nothing is deleted or renamed until the parent folder is known to exist.
            if( pBaseDir == null || pBaseDir.exists() == false ){
                a_sbErr.append("ひとつ上のフォルダがありません");
                return(null);
            }

            boolean bHaveSafeRnameb = false;
            boolean bResult =false;
            DocumentFile pLnk_a__bakFnameFile = GetDocumentFileOfTreeUri(ctxCredential,pUri_a__bakFile);

            //上書きのため前のバックアップファイルを消去
            if( pLnk_a__bakFnameFile != null && pLnk_a__bakFnameFile.exists() ){
                bResult = pLnk_a__bakFnameFile.delete();
                if( !bResult ) {
                    a_sbErr.append("上書きのための前ファイル保管用bakの削除の失敗");
                    return(null);
                }
            }

            //置き換え前のファイルをbakにリネームしてバックアップ
            DocumentFile pLnkFiled = GetDocumentFileOfTreeUri(ctxCredential,pUri_a_sSafNomalPath);
            if( pLnkFiled != null && pLnkFiled.exists() ){
                // The current file becomes the rollback copy. bHaveSafeRnameb records this, so the
                // backup is deleted only after a verified write.
                bHaveSafeRnameb = pLnkFiled.renameTo(sTailFile+"bak");
                if( !bHaveSafeRnameb ) {
                    a_sbErr.append("保管用bakへのrenameバックアップの失敗");
                    return(null);
                }
            }

            //本処理１(SAFをEXTRAに保存)
            //pBaseDirに対するCreateFile機能　そのファイルオブジェクトを帰す
            //中身のバイナリ保存はこのファイルを新規に開いてwriteする
            DocumentFile pLnkFileRet = SaveBinarydataSAFBaser(ctxCredential,pBaseDir,sTailFile,a_data,a_sbErr);
            //本処理２(SAFの書き込み完了内容検証)
            if(pLnkFileRet != null){
                long pLnkFileLength = pLnkFileRet.length();
                // A written length that differs from the array length counts as a failed save. For
                // example, 1024 bytes requested and 1000 found fails.
                if(a_data.length != pLnkFileLength){
                    a_sbErr.append("ファイル保存エラー（ファイルサイズERR）");
                    pLnkFileRet = null;
                }
            }else{
                a_sbErr.append("ファイル保存エラー（Writeエラー）");
            }


            //本処理２(存在/内容確認以上問題ない場合)
            //置き換えバックアップ用pFのバックアップリネームバックアップを削除
            //本処理３(存在/内容確認に引っ掛った場合)
            //pFのリネーム復帰
            //a_sbErr上記のerrに既にセットされている
            if(pLnkFileRet == null){
                // Rollback: whatever now sits at the target path is deleted, and the backup is
                // renamed back to the original name.
                DocumentFile pLnk2 = GetDocumentFileOfTreeUri(ctxCredential,pUri_a_sSafNomalPath);
                if(pLnk2 != null) pLnk2.delete();
                DocumentFile pLab = GetDocumentFileOfTreeUri(ctxCredential,pUri_a__bakFile);
                if(pLab != null) pLab.renameTo(sTailFile); //元の名前にもどす
                return((DocumentFile) null);
            }


            if(bHaveSafeRnameb) {
                DocumentFile pLnk2 = GetDocumentFileOfTreeUri(ctxCredential,pUri_a__bakFile);
                if(pLnk2 != null) pLnk2.delete();
            }


            return(pLnkFileRet);



        }catch(Throwable e){
            a_sbErr.append("その他のエラー");
        }
        return((DocumentFile)null);
    }


    //指定フォルダにファイルを作成しバイナリを書き込む
    public static DocumentFile SaveBinarydataSAFBaser(Context ctxCredential, DocumentFile a_LnkDocumentFile_hodo, String a_sFnameFile, byte[] a_data, StringBuilder a_sbErr){
        // Creates the file in the given folder as application/octet-stream and writes the whole
        // array in one call. If no output stream opens, the empty file is still returned. For
        // non-empty data, the caller's length check then rejects it.
        try{
            String a_sMimeType = "application/octet-stream";


            DocumentFile pLnkFile = a_LnkDocumentFile_hodo.createFile(a_sMimeType, a_sFnameFile);
            if(pLnkFile != null){
                Uri pUri_a_sSafNomalPath_File = pLnkFile.getUri();
                OutputStream stOutMe = ctxCredential.getContentResolver().openOutputStream(pUri_a_sSafNomalPath_File);
                if (stOutMe != null) {

                    stOutMe.write(a_data);
                    stOutMe.close();
                }


                return(pLnkFile);
            }else{
                a_sbErr.append("ファイル生成失敗\r\n");

            }
        }catch(Throwable e){
            a_sbErr.append(e.toString());
        }
        return((DocumentFile)null);
    }




    //Uriがディレクトリとしてアクセスできるか確認する
    public static boolean isDirectryAndKengen(Context ctxCredential,Uri a_uri) {
        boolean bRet = false;
        try {
            DocumentFile pDocFile = null;
            boolean  bisd = DocumentsContract.isTreeUri(a_uri);

            if(bisd){
                pDocFile = GetDocumentFileOfTreeUri(ctxCredential,a_uri);
                bRet = pDocFile.isDirectory();
            }else{
                pDocFile = DocumentFile.fromSingleUri(ctxCredential,a_uri);
                boolean bb1 = pDocFile.isDirectory();
                bRet = bb1;
            }

        }catch(Throwable e){
            bRet = false;
        }

        return bRet;
    }


    /**
     * Parses the string as a URI and delegates to isDirectryList.
     */
    public static boolean  isDirectryListS(Context ctxCredential,String asTargetToRoot,ArrayList<String> astTarget) {
        Uri pUri = Uri.parse(asTargetToRoot);
        return isDirectryList(ctxCredential,pUri,astTarget);
    }

        public static boolean  isDirectryList(Context ctxCredential,Uri a_uri,ArrayList<String> astTarget){
        // The list is emptied first, so it stays empty whenever the result is false.
        astTarget.clear();
        try {
            DocumentFile pDocFile = null;
            boolean bRet = isDirectryAndKengen(ctxCredential,a_uri);
            if(bRet == false){
                return bRet;
            }
            pDocFile = GetDocumentFileOfTreeUri(ctxCredential,a_uri);
            DocumentFile[] pTempList = pDocFile.listFiles();
            int SIZELEN = pTempList.length;
            StringBuilder sbWork = new StringBuilder();



            // Adds each child's display name in listing order.
            for(int ic =0;ic< SIZELEN;ic++) {
                String sLastTail = pTempList[ic].getName();
                try{
                    // Each name is round-tripped through UTF-8 URL encoding. A name whose
                    // conversion throws is left out of astTarget, and the loop moves on to the
                    // next child.
                    String sTestworkIn = URLEncoder.encode(sLastTail, "UTF-8");
                    String sTestworkOut = URLDecoder.decode(sTestworkIn, "UTF-8");

                    sTestworkOut.compareTo(sLastTail);
                    astTarget.add(sLastTail);
                    m_Debug++;
                }catch(Throwable e){
                }
                sbWork.append(sLastTail+ "\n");

            }
            m_Debug++;

            return true;


        }catch(Throwable e){
            return false;
        }
    }



}
