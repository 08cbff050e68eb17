/*
 * Sorts the app's persisted Storage Access Framework tree permissions into three storage classes,
 * 0 for primary storage and 1 and 2 for the drive IDs that
 * saf_fileSystemconvUriOfTree.GetEmurateDriveID returns, and answers whether a path's tree URI is
 * among them. m_Context must be set before use; CheckOf_SAF_StragePrmissin refills the lists,
 * which isRequestEnbaleCheck and appendOfUri then read.
 */
package zallavan.aruq2017.base3.smallpac;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;

import zallavan.aruq2023.saf_active.saf_fileSystemconvUriOfTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SAF_StargeUri_PersistedUseEnable {

    /**
     * Must be assigned by the caller; isRequestEnbaleCheck returns false while it is null, and
     * CheckOf_SAF_StragePrmissin needs it as well.
     */
    public Context m_Context = null;

    // 配列のインデックスは本体ストレージ外部SDカード、OTGの順に
    public HashMap<Integer /* ストレージクラスID */, ArrayList<String>> m_StrageClassToPaths = new HashMap<Integer,ArrayList<String>>();
    /**
     * Resets keys 0, 1 and 2 to empty lists; appendOfUri expects all three keys, so this or
     * CheckOf_SAF_StragePrmissin must run first.
     */
    public void Initial() {
        m_StrageClassToPaths.clear();
        m_StrageClassToPaths.put(0,new ArrayList<String>() );
        m_StrageClassToPaths.put(1,new ArrayList<String>() );
        m_StrageClassToPaths.put(2,new ArrayList<String>() );
    }

    /**
     * Reads the persisted grants through m_Context but releases each through pContext, dropping
     * read and write together; a throw at any URI ends the loop there and is swallowed.
     */
    public void clearTest(Context pContext) {
        try {
            List<UriPermission> uriPermission2 = m_Context.getContentResolver().getPersistedUriPermissions();
            int iSu = uriPermission2.size();

            for( int in = 0 ;in < iSu  ; in ++) {
                Uri uri = uriPermission2.get(in).getUri();
                pContext.getContentResolver().releasePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        catch(Throwable th2) {

        }
    }
    /**
     * Joins every stored URI, class 0 first, then 1, then 2, each followed by a newline; with no
     * URIs the result is empty.
     */
    public String appendOfUri() {
        StringBuilder sb1 = new StringBuilder();
        int iSuA = m_StrageClassToPaths.get(0).size();
        for( int in2 = 0 ;in2 < iSuA;in2++) {
            sb1.append(m_StrageClassToPaths.get(0).get(in2) + "\n");
        }
        int iSuB = m_StrageClassToPaths.get(1).size();
        for( int in2 = 0 ;in2 < iSuB;in2++) {
            sb1.append(m_StrageClassToPaths.get(1).get(in2) + "\n");
        }
        int iSuC = m_StrageClassToPaths.get(2).size();
        for( int in2 = 0 ;in2 < iSuC;in2++) {
            sb1.append(m_StrageClassToPaths.get(2).get(in2) + "\n");
        }
        return sb1.toString();
    }

    // 　要求ＵＲＩがＯＫなタイプの場合は、true
    public boolean isRequestEnbaleCheck(int pStrageClass ,String targetPath) {

        if( m_Context == null) {
            return false;
        }
        try {
            // The path is URI-encoded before the helper builds the tree URI string for this class,
            // and a hit needs that string to equal a stored URI exactly. A class other than 0, 1
            // or 2 has no list, and the resulting exception, like any other here, yields false.
            targetPath = Uri.encode(targetPath);
            // 設定ファイルの内容から、サーチ対象の永続使用権限を取得する
            ArrayList<String> spEnableRequestPaths = m_StrageClassToPaths.get( pStrageClass);
            StringBuilder sb12 = new StringBuilder();
            String uriTaikouPath = saf_fileSystemconvUriOfTree.GetTreeUriOfNomalstrageInitialEasy(m_Context, pStrageClass, targetPath, sb12);

            int inrsu = spEnableRequestPaths.size();
            for( int in2 = 0; in2 < inrsu; in2++) {
                if (spEnableRequestPaths.get(in2).compareTo(uriTaikouPath) == 0) {
                    // hit
                    return true;
                }
            }
        }
        catch (Throwable bvn ) {

        }
        return false;
    }


    // 保持している永続権限のURIをストレージ種別ごとに振り分ける
    public void CheckOf_SAF_StragePrmissin() {
        // The lists are reset first, so repeated calls do not add duplicates.
        Initial();
        List<UriPermission> uriPermission2 = m_Context.getContentResolver().getPersistedUriPermissions();
        //
        String sdDrive = saf_fileSystemconvUriOfTree.GetEmurateDriveID(m_Context,1);
        String sdDrive2 = saf_fileSystemconvUriOfTree.GetEmurateDriveID(m_Context,2);
        int iSu = uriPermission2.size();
        StringBuilder sb3 = new StringBuilder();
        for( int in = 0 ;in < iSu  ; in ++) {
            Uri uri = uriPermission2.get(in).getUri();

            String urisr = uri.toString();

            sb3.append( urisr + "\n");

            int iEiti2 = urisr.indexOf("tree/");
            // Only tree URIs are sorted, by what follows "tree/": text starting with "primary"
            // goes to class 0, text starting with a drive ID to that drive's class.
            if( iEiti2 != -1) {
                if( (urisr.substring(iEiti2 + 5 )).indexOf("primary") == 0 ) {
                    m_StrageClassToPaths.get(0).add(urisr) ;
                }
                // An empty drive ID is skipped because indexOf("") returns 0 and would put every
                // tree URI into that class.
                if ( sdDrive.compareTo("") != 0 ) {
                    if ((urisr.substring(iEiti2 + 5)).indexOf( sdDrive ) == 0) {
                        m_StrageClassToPaths.get(1).add(urisr);
                    }
                }
                if ( sdDrive2.compareTo("") != 0 ) {
                    if ((urisr.substring(iEiti2 + 5)).indexOf(sdDrive2) == 0) {
                        m_StrageClassToPaths.get(2).add(urisr);
                    }
                }
            }
        }
    }
}
