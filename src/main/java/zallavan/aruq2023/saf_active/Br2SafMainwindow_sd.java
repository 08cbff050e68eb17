/*
 * Screen for testing SD-card and storage-framework access. Each button click in onClick runs one
 * independent experiment. Some use the plain file API on the path from getOutsideSD: write, read,
 * delete and create a folder. Others use DocumentFile and content URIs built from m_BaseUri:
 * create, list, delete and rename files, and decode TIFF images to PNG. One unpacks a zip through
 * extract. m_BaseUri is fetched in the constructor, checked after the layout is set up and saved
 * in OnClose, so every branch that uses it relies on that object existing. m_Debug serves as a
 * running counter that also numbers output file names.
 */
package zallavan.aruq2023.saf_active;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseBitmap;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import android.support.v4.provider.DocumentFile;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

/**
 * Implements View.OnClickListener itself; a clicked id that matches no branch in onClick falls
 * through and does nothing.
 */
public class Br2SafMainwindow_sd extends Br2SafMainwindow implements View.OnClickListener {

    /**
     * Shared by the layout setup, OnClose and most storage-framework branches, which call it
     * without a null check.
     */
    safBaseDataSave m_BaseUri = null;
    /**
     * Refreshed at the start of every click; file names are appended to it with no separator
     * added, so it is used exactly as getOutsideSD returns it.
     */
    String m_Sd_PathAbs = "";


    public Br2SafMainwindow_sd(Context p_context)
    {
        super(p_context);
        // Uses pappPointa right after the superclass constructor returns, so that field must
        // already be usable at this point.
        m_BaseUri = pappPointa.GetBaseUri(1);
    }

    @Override
    protected void OnLayoutInitialAfter()
    {
        super.OnLayoutInitialAfter();

        ((TextView) findViewById(R.id.title)).setText("アプリ権限の追加(SD)");

        //ボタンを隠す
        findViewById(R.id.br_saf_btn3line_4).setVisibility(View.INVISIBLE);

        // InitialKind reports problems as a message string; an empty string means no problem, and
        // any other text is shown in a dialog.
        String l_Err = m_BaseUri.InitialKind();
        if(l_Err.compareTo("") !=0)
        {
            JAlertDialog2.showHai(pappPointa, "確認",l_Err);
        }
        ;
        m_Debug++;
    }

    @Override
    public void OnClose()
    {
        // Persists the base-URI status when the screen closes, so choices made through the
        // selection button outlive this window.
        m_BaseUri.SaveStatusPath();
    }


    @Override
    public void onClick(View v)
    {
        InputStream l_Stream = null;

        int l_btid = v.getId();
        // Re-read on every click, so each branch works with the current value rather than one
        // captured at construction.
        m_Sd_PathAbs = jbaseTerminal.getOutsideSD();


        // The first three legacy branches share one fixed file name, so write, read and delete act
        // on the same file; reading or deleting before a write takes the failure paths.
        if (l_btid == R.id.br_saf_oldapi1)
        {

            //旧来のＳＤカードアクセス手段のテスト
            try {
                // A false result and a thrown exception are reported with different toasts, so a
                // failed write can be told apart from a crash inside the helper.
                boolean l_rc = jbaseFile.SaveTextFileAll(m_Sd_PathAbs+"test20230727.txt" ,"komekome"+ "クラブ");

                if( l_rc == true)
                {
                    Toast.makeText(pappPointa, "かきやした", Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(pappPointa, "書いたけどエラ", Toast.LENGTH_SHORT).show();
                }
            }catch(Throwable l_e3)
            {
                Toast.makeText(pappPointa, "エラー１", Toast.LENGTH_SHORT).show();
            }

            ;
        }else   if (l_btid == R.id.br_saf_oldapi2)
        {

            //旧来のＳＤカードアクセス手段のテスト
            try {
                StringBuilder l_StringBuilder = new StringBuilder();
                boolean l_rc = jbaseFile.LoadTextFileAlls(m_Sd_PathAbs+"test20230727.txt" , l_StringBuilder);

                if( l_rc == true)
                {
                    String l_Str = l_StringBuilder.toString();
                    Toast.makeText(pappPointa,l_Str, Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(pappPointa, "LoadErr", Toast.LENGTH_SHORT).show();
                }
            }catch(Throwable l_e3)
            {
                Toast.makeText(pappPointa, "エラー２", Toast.LENGTH_SHORT).show();
            }

            ;
        }else   if (l_btid == R.id.br_saf_oldapi3)
        {

            //旧来のＳＤカードアクセス手段のテスト
            try {
                // Returns false when nothing is removed, for example on a second delete after the
                // file is already gone.
                boolean l_rc = jbaseFile.deleteFile(m_Sd_PathAbs+"test20230727.txt");

                if( l_rc == true)
                {
                    Toast.makeText(pappPointa, "けしやした", Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(pappPointa, "けしてない", Toast.LENGTH_SHORT).show();
                }
            }catch(Throwable l_e3)
            {
                Toast.makeText(pappPointa, "エラー３", Toast.LENGTH_SHORT).show();
            }

        }else   if (l_btid == R.id.br_saf_oldapi4)
        {

            //旧来のＳＤカードアクセス手段のテスト
            try {
                SYSTEMTIME.GetLocalTimeF();
                String l_newdirectyPath = m_Sd_PathAbs+"newdirect";

                String l_IoFormatLogOutPath =l_newdirectyPath;

                File l_directry = new File(l_IoFormatLogOutPath);
                // Three outcomes: an existing folder gives a message; a missing one is created; a
                // path that exists but is not a folder gives no toast at all.
                if (l_directry.exists() == true && l_directry.isDirectory() == true) {
                    //ディレクトリがすでにある
                    Toast.makeText(pappPointa, "すでにフォルダあり", Toast.LENGTH_SHORT).show();
                } else
                {
                    if (l_directry.exists() == false)
                    {
                        //まだフォルダがない
                        boolean l_rc = l_directry.mkdir();
                        // File.mkdir creates only the last level, so it returns false when the
                        // parent directory is absent.
                        if(l_rc ==true)
                        {
                            // A fresh File is checked again, and success is only reported once the
                            // folder is confirmed as a directory.
                            l_directry = new File(l_IoFormatLogOutPath);
                            if (l_directry.exists() == true && l_directry.isDirectory() == true) {
                                Toast.makeText(pappPointa, "success", Toast.LENGTH_SHORT).show();
                            }
                        }else
                        {
                            Toast.makeText(pappPointa, "mkdir err", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }catch(Throwable l_e3)
            {
                Toast.makeText(pappPointa, "エラー４", Toast.LENGTH_SHORT).show();
            }

        }else if (l_btid == R.id.br_saf_btn2line_4)
        {

            try {
                boolean boo = jbaseFile.SaveTextFileAll(jbase.CheckSDCard()+"123.txt", "123");

                // "%2F" is an encoded slash, so this appends the nested path
                // direc_4/direc_3/direc_2/direc_1 to the document part of the base tree URI.
                String l_uri =m_BaseUri.GetUriSDDocumentInitFolderBase()+"%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";

                Uri uri2 = Uri.parse(l_uri+"%2F少ない31.zip");

                DocumentFile l_efp = null;
                l_efp = DocumentFile.fromTreeUri(pappPointa, uri2);

                // The zip content is read through the content resolver from the built document URI
                // and handed to extract as a stream.
                l_Stream = pappPointa.getContentResolver().openInputStream(uri2);

                JInteger l_OutPut = new JInteger();

                // extract returns an empty string on success or the exception text on failure, and
                // leaves the number of files written in l_OutPut.
                String l_path = extract(l_Stream, l_OutPut); //requires Android API 24+

                // Any failure in this branch ends in the empty catch below with no message.
                m_Debug++;
            }
            catch(Throwable eox)
            {
            }

        }else if (l_btid == R.id.br_saf_btn1)//スエーデン上のファイル選択
        {
        }else if (l_btid == R.id.br_saf_btn2)//アプリ権限追加
        {
            // Opens the folder selection flow for m_BaseUri; each status string it reports is
            // shown as a toast.
            safSelectGUIPath.SelectInitialDirectry(pappPointa, m_BaseUri, new safSelectGUIPath.IO_Status()
            {
                @Override
                public void onStatus(String bi) {
                    Toast.makeText(pappPointa, bi, Toast.LENGTH_SHORT).show();
                }
            });


        }else if(l_btid == R.id.br_saf_btn3)//ファイル権限確認
        {

            //アプリの持っている権限を確認。確認方法がわからないため、試すしかない
            boolean l_rc = false;
            String l_Uri = m_BaseUri.GetUriSDDocumentInitFolderBase();

            // Access can only be checked by trying an operation on the base URI; the result only
            // advances the debug counter.
            l_rc = m_safLib.isDirectryAndKengenS(l_Uri);

            if (l_rc == true) {
                m_Debug++;
            }

        }else if (l_btid == R.id.br_safmain_btn1)
    {



        try
        {
            Uri uri = Uri.parse(m_BaseUri.GetUriSDDocumentInitFolderBase());

            Uri uri2 = null;


            // Saves a test file on the base tree before the write check, so this attempt happens
            // even when that check later fails.
            m_safLib.saveTest(uri, "byteretu.smx");

            DocumentFile l_efp = null;
            // When the check passes, a toast is shown and the code goes on to create a subfolder
            // and write into it.
            boolean OK = m_safLib.WritePermissionCheck(uri);
            if(OK ==true)
            {
                Toast.makeText(pappPointa, "makeはできた", Toast.LENGTH_SHORT).show();
            }



            if(OK ==true)
            {
                l_efp = DocumentFile.fromTreeUri(pappPointa, uri);
                // createDirectory returns null when creation fails; the next call then throws and
                // ends in the empty catch.
                l_efp = l_efp.createDirectory("test_0909");
                m_safLib.saveTest2(l_efp, "byteretu.smx");
                uri2 =l_efp.getUri();
                Uri uri3 = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx%2Ftest_0909");
                m_safLib.saveTest(uri2, "byteretu.smx");
            }

        }catch (Throwable eF)
        {


        }
    }else if (l_btid == R.id.br_saf_btn_deppdirct) {

        String l_uri =m_BaseUri.GetUriSDDocumentInitFolderBase();

        // Builds four nested folders under the base URI and saves a test file; a null result means
        // failure, and the branch returns early.
        Uri l_TestUri = m_safLib.LooperMakeDurectryAndSaveTestS(l_uri, 4);


        if(l_TestUri != null)
        {
            String l_ppsaik1 = l_TestUri.toString();
            Toast.makeText(pappPointa, l_TestUri.toString(), Toast.LENGTH_SHORT).show();
        }
        if(l_TestUri == null)
        {
            return;
        }

        l_TestUri.getEncodedPath();
        l_TestUri.getPath();
        // The last path segment of a document URI is its document id; FileCutter3 with 6 derives a
        // string from it that MakeUriAbsPath turns into a URI for the folder.
        String l_posu2 = jbaseFile.FileCutter3(l_TestUri.getLastPathSegment(),6);
        String l_uri2 =m_BaseUri.MakeUriAbsPath(l_posu2);

        Uri uri99a = Uri.parse(l_uri2);
        {
            DocumentFile l_efp = DocumentFile.fromTreeUri(pappPointa, uri99a);
            // The two test files are written only if the derived URI resolves to a directory.
            if(l_efp.isDirectory())
            {
                Uri uriA = l_efp.getUri();
                m_safLib.saveTest(uriA, "どらくえん.pae");
                m_safLib.saveTest(uriA,"ファイナルF ベンチマークソフト.sga");
                m_Debug++;
            }
        }


}else if (l_btid == R.id.br_saf_btn3line_1) {

        String l_uri =m_BaseUri.GetUriSDDocumentInitFolderBase()+"%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";
        ArrayList<String> l_FileList = new ArrayList<>();
        // Fills l_FileList with entry names of the nested folder; an empty folder leads to an
        // empty toast.
        m_safLib.isDirectryListS(l_uri, l_FileList);

        int l_tadusyo = l_FileList.size();
        StringBuilder l_sbtret = new StringBuilder();
        // Joins the names one per line, for example "a.txt\nb.txt\n", for a single long toast.
        for (int ik = 0; ik < l_tadusyo; ik++) {
            l_sbtret.append(l_FileList.get(ik) + "\n");
        }
        Toast.makeText(pappPointa, l_sbtret.toString(), Toast.LENGTH_LONG).show();
    }else if (l_btid == R.id.br_saf_btn3line_2) {
        //600バイトより大きいファイルを消す

        Uri uri2 = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3Aaruq_dataxx/document/primary%3Aaruq_dataxx%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1");

        m_safLib.isDirectryAndKengen(uri2);

        DocumentFile l_efp = DocumentFile.fromTreeUri(pappPointa, uri2);

        // Lists every entry of the folder at the fixed URI and deletes those whose length exceeds
        // 600 bytes.
        DocumentFile[] ab = l_efp.listFiles();
        int j = ab.length;
        for (int i = 0; i < j; i++)
        {
            int sizehyouji = (int) ab[i].length();
            String l_filename = ab[i].getName();

            // Strictly greater: a 601-byte file is deleted, a 600-byte file is kept.
            if (sizehyouji > 600) {
                boolean boo = ab[i].delete();
                m_Debug++;
            }
        }
    }else if (l_btid == R.id.br_saf_btn3line_3) {
    //フォルダ直下のファイルを消す

    String l_uri =m_BaseUri.GetUriSDDocumentInitFolderBase()+"%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";

        Uri uri2 = Uri.parse(l_uri+"%2FファイナルF ベンチマークソフト.sga");
        DocumentFile l_efp = DocumentFile.fromTreeUri(pappPointa, uri2);
        // The directory check only advances the counter; delete runs whether or not the URI
        // resolves to a directory.
        if(l_efp.isDirectory())
        {
            m_Debug++;
        }
        boolean oo = l_efp.delete();
        m_Debug++;
        ;
    } else   if (l_btid == R.id.br_saf_btn2line_3) {
    //フォルダ直下のファイルをリネーム

    String l_uri =m_BaseUri.GetUriSDDocumentInitFolderBase()+"%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";

        Uri uri2 = Uri.parse(l_uri+"%2Fどらくえん.pae");
        DocumentFile l_efp = DocumentFile.fromTreeUri(pappPointa, uri2);
        // The result of the rename is kept in a local only; failure is not reported.
        boolean oo = l_efp.renameTo("もちもち.ale");
        m_Debug++;

        ;
    } else   if (l_btid == R.id.br_saf_tifloadtst) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // The callback is registered first to obtain a request code, which is then passed to
            // startActivityForResult so the picker's result is routed back to this lambda.
            int l_up = pappPointa.CallBackActivityResultRegist((requestCode, resultCode, data, param4) -> {
                // A cancelled picker delivers no data, so nothing is decoded in that case.
                if (data != null && data.getData() != null) {
                    Uri trendsUri = data.getData();

                    try {

                        Uri l_uri = data.getData();
                        String l_ModuleName = l_uri.toString();


                        ParcelFileDescriptor pfd1 = pappPointa.getContentResolver().openFileDescriptor(data.getData(), "r");
                        int fd = pfd1.getFd();
                        // Only this first decode result is saved; the bitmap is created from the
                        // raw descriptor of the picked document.
                        Bitmap l_bMap = TiffBitmapFactory.decodeFileDescriptor(pfd1.getFd());


                        TiffBitmapFactory.decodeFileDescriptor(pfd1.getFd());


                        pfd1.close();
                        ParcelFileDescriptor pd2 = pappPointa.getContentResolver().openFileDescriptor(data.getData(), "r");
                        TiffBitmapFactory.decodeFileDescriptor(pd2.getFd());


                        jbaseBitmap.RasterSaver l_Saver = new jbaseBitmap.RasterSaver();
                        // The counter suffix gives each run its own name, for example
                        // aruqdata_xxx3.png when m_Debug is 3; it is incremented after the save.
                        String l_path = jbaseFile.CheckInternalSDCard() + "aruqdata_xxx" + String.valueOf(m_Debug) + ".png";
                        l_Saver.PictureSaveButton(l_bMap, l_path);
                        m_Debug++;

                    } catch (Throwable e) {
                        // Errors inside the callback are printed and otherwise ignored.
                        e.printStackTrace();

                    }
                }
            });

            pappPointa.startActivityForResult(intent, l_up);

        } catch (Throwable e1) {


        }
        ;
    } else   if (l_btid == R.id.br_saf_tifloadtst2) {
        String l_uri =m_BaseUri.GetUriSDDocumentInitFolderBase()+"%2Fdirec_4%2Fdirec_3%2Fdirec_2%2Fdirec_1";
        // Decodes a fixed TIFF inside the nested folder, encodes it as PNG bytes and saves them in
        // that same folder.
        Uri uri23 = Uri.parse(l_uri+"%2FasusTest_002.tif");
        DocumentFile l_efp = DocumentFile.fromTreeUri(pappPointa, uri23);
        Uri uri = l_efp.getUri();
        try {
            ParcelFileDescriptor pfd1 = pappPointa.getContentResolver().openFileDescriptor(uri23, "r");
            int fd = pfd1.getFd();
            Bitmap l_bMap = null;

            try {
                l_bMap = TiffBitmapFactory.decodeFileDescriptor(pfd1.getFd());   //ネイティブでエラーが発生することあり

                byte[] saveByte = null;
                {
                    jbaseBitmap.RasterSaver l_rasterSave = new jbaseBitmap.RasterSaver();
                    // Encodes as PNG with quality 100, keeping the result in memory instead of a
                    // file.
                    saveByte = l_rasterSave.PictureSaveButtonToBytes(l_bMap, ".png", 100);
                    pfd1.close();
                }


                //拡張子決定
                String l_tuusyou = ".png";

                // Names the output after the counter, for example "5.png" when m_Debug is 5.
                String l_name = String.valueOf(m_Debug) + l_tuusyou;

                String l_KousinPath = jbaseFile.FileCutter3(uri23.getLastPathSegment(),6);
                // Same derivation as in the deep-folder branch: the document id is trimmed and
                // turned back into a folder URI.
                l_KousinPath = m_BaseUri.MakeUriAbsPath(l_KousinPath);

                Uri l_uri2 = Uri.parse(l_KousinPath);
                l_efp = DocumentFile.fromTreeUri(pappPointa, l_uri2);
                if (l_efp.isDirectory()) {

                    l_efp.getUri();
                    m_safLib.saveTestBinary(l_uri2, saveByte, l_name);
                    m_Debug++;
                }
                // Returns whether or not the save ran; any failure in decoding or saving is
                // swallowed by the inner catch.
                return;
            } catch (Throwable e) {
                m_Debug++;
                m_Debug++;
                return;
            }

        } catch (Throwable e) {
            e.printStackTrace();

        }




    } else   if (l_btid == R.id.br_seu_end) {
        //弾き飛ばし
        OnOK();
    }
}

    // Extract a Zip file to a dir.
    public String extract(InputStream zipFile, JInteger p_out)
    {
        // Unpacks every file entry of the stream into a super_zeez folder under CheckSDCard. p_out
        // is set to 0 first and updated only after the last entry, so any failure leaves it at 0.
        p_out.SetValue(0);
        try {

            // Writes a small text file into the same base folder before unpacking; its result does
            // not affect extraction.
            boolean boo = jbaseFile.SaveTextFileAll(jbase.CheckSDCard()+"123.txt", "123");


            // The folder is created here if it is missing.
            String dirName = jbase.CheckSDCard()+"super_zeez/";
            // mkdirs creates every missing level and simply returns false if the folder already
            // exists.
            new File(dirName).mkdirs();

            // Open Zip file for reading
            Charset sjis = Charset.forName("MS932");

            // Entry names are decoded with MS932 instead of the UTF-8 default of ZipInputStream.
            ZipInputStream zip = new ZipInputStream(zipFile, sjis);

            int lc = 0;

            // For each entry in the Zip file
            for (ZipEntry entry = zip.getNextEntry();
                 entry != null;
                 entry = zip.getNextEntry())
            {

                // Open the output file
                String fileName = entry.getName();
                File newfileName = new File(fileName);

                // Only the last name component is kept, so "a/b/c.txt" becomes super_zeez/c.txt,
                // and entries with the same name in different folders overwrite each other.
                String filePath = dirName+newfileName.getName();

                //フォルダのエントリは飛ばす
                if(!entry.isDirectory()) {
                    // Directory entries are skipped, so only file entries are written and counted.
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));

                    // Transfer bytes from the Zip file to the output file
                    byte[] buf = new byte[1024];
                    int len;

                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // copies exactly one entry in 1024-byte chunks.
                    while ((len = zip.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }

                    zip.closeEntry();

                    // Close the stream
                    out.close();

                    jbaseFile.MediaScan2(pappPointa ,filePath);
                    // Counts written files: an archive with two folders and three files yields 3.
                    lc++;
                }


            }

            p_out.SetValue(lc);
            return "";
        }  catch(Throwable e)
        {

            String str = e.toString();
            e.printStackTrace();
            // A non-empty return value is the exception's text, which tells the caller that
            // extraction stopped.
            return str;

        }
    }
}
