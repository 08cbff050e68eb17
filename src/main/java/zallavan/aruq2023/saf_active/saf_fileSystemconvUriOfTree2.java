/*
 * Converts tree or document URIs back into plain /storage paths, inheriting GetModeS from the
 * parent class. The drive before the colon becomes /storage/emulated/0/ for primary, or
 * /storage/<drive>/ otherwise. Encoded slashes in the rest become "/". A URI without the expected
 * markers, or any exception, gives an empty string.
 */
package zallavan.aruq2023.saf_active;

import android.content.Context;
import android.net.Uri;

import android.support.v4.provider.DocumentFile;

import java.net.URLDecoder;

public class saf_fileSystemconvUriOfTree2 extends saf_fileSystemconvUriOfTree{

    //TreeUriのtree部分から通常パスを作る
    static public String GetNomalstrageOfTreeUriLeft(Context ctxCredent, Uri a_sTreeUri_orig, boolean a_bPass, StringBuilder a_sbErr) {
        try {
            String sTreeUri = a_sTreeUri_orig.toString();
            if(a_bPass){
                sTreeUri = URLDecoder.decode(a_sTreeUri_orig.toString(),"UTF-8");
            }

            int iFindast1 = sTreeUri.indexOf("documents/tree");
            if( iFindast1 == -1){
                return("");
            }

            String sTest = sTreeUri.substring(iFindast1 + "documents/tree/".length());

            int iFindast2 = sTest.indexOf(":");
            if( iFindast2 == -1 ){
                return("");
            }

            String sDrive = sTest.substring(0,iFindast2);
            // Everything after the colon is kept as the path, with any remaining encoded slashes
            // turned into "/".
            String sNomalPath = sTest.substring(iFindast2 + 1).replace("%2F","/");
            String sBeta;
            if(sDrive.compareTo("primary") == 0 ){
                sBeta = "/storage/emulated/0/";
            }else{
                sBeta = "/storage/" + sDrive + "/";
            }
            String sRet = sBeta + sNomalPath;

            GetModeS(sRet,new StringBuilder());
            return sRet;
        }catch(Throwable e){
            return "";
        }
    }

    /**
     * Converts the DocumentFile's URI with decoding turned on, so the colon is searched as ":".
     */
    static public String GetNomalstrageOfDocumentFile2(Context ctxCredent,DocumentFile a_uri,StringBuilder a_sbErr){
        try {
            Uri ppUri= a_uri.getUri();
            return(GetNomalstrageOfTreeUri2( ctxCredent, ppUri,true,a_sbErr));
        }catch(Throwable e){
            return "";
        }
    }


    /**
     * Reads the document part after the first "tree/" and looks for "%3A". With a_bPass the whole
     * string is URL-decoded first and ":" is searched instead. Undecoded "document/primary%3ADCIM%2FA" gives
     * "/storage/emulated/0/DCIM/A".
     */
    static public String GetNomalstrageOfTreeUri2(Context ctxCredent, Uri a_sTreeUri_orig, boolean a_bPass,StringBuilder a_sbErr) {
        String sRet = "";
        try {
            String sTreeUri = a_sTreeUri_orig.toString();
            if(a_bPass){
                sTreeUri = URLDecoder.decode(a_sTreeUri_orig.toString(),"UTF-8");
            }

            //最初に見つかるtreeから数える
            int iFindast1 = sTreeUri.indexOf("tree/");

            if( iFindast1 == -1){
                return("");
            }

            // "document/" is searched only from the tree marker onward, so a single document URI
            // without "tree/" returns "".
            int iFindast2 = sTreeUri.substring(iFindast1).indexOf("document/");
            if( iFindast2 == -1 ){
                return("");
            }

            String sTest = sTreeUri.substring(iFindast1 + iFindast2+ "document/".length());

            String sColon = a_bPass ? ":" : "%3A";
            int iFindast3 = sTest.indexOf(sColon);
            if( iFindast3 == -1 ){
                return("");
            }


            String sDrive = sTest.substring(0,iFindast3);

            String sNomalPath = sTest.substring(iFindast3+sColon.length());
            sNomalPath = sNomalPath.replace("%2F","/");
            String sBeta = "";
            if(sDrive.compareTo("primary") == 0 ){
                sBeta = "/storage/emulated/0/";
            }else{
                sBeta = String.format("/storage/%s/",sDrive);
            }
            sRet = sBeta + sNomalPath;

            GetModeS(sRet,new StringBuilder());


        }catch(Throwable e){
            return "";
        }
        return sRet;
    }



}
