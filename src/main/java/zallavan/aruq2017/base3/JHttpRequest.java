/*
 * Fetches a URL over HttpURLConnection on a background thread while a cancellable progress dialog
 * is shown, then reports back through a JSimpleCallback posted on the given Handler. The callback
 * gets 1 on success, -1 on failure (after the error text is passed to AppData.SCH2) or 0 when the
 * user cancels. A JBoolean shared between the dialog's cancel callback and the worker thread makes
 * sure a cancelled request never reports a second result. WebrequestDownloadInitial reads the
 * response as text into a StringBuilder. The nested JHttpRequestBinarySave reads raw bytes and
 * writes them to a file. ApkFileDowlLoadHanyo builds on the binary path to download, check and
 * media-scan a file.
 */
package zallavan.aruq2017.base3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import zallavan.andaruq.AppData;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.ProgressDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class JHttpRequest {

    /**
     * Worker threads post their result callbacks through this handler, so axCallback runs on the
     * thread that owns the handler's looper.
     */
    Handler m_handler = null;
    public JHttpRequest(Handler handler){
        m_handler = handler;
    }



    //ProgressDialog2をかます
    public void easyAccess(Context papp, String url, StringBuilder builder_str, JSimpleCallback axCallback){
        // builder_str receives the downloaded text. axCallback is called exactly once: 0 from the
        // cancel callback, or -1/1 posted from the worker.
        ProgressDialog2 m_waitconst = new ProgressDialog2(papp);
        //----------------------
        //モーダルダイアログ（解除処理込みの作成）
        String httpsFlag = "https";
        // The label is "https" only when the URL starts with it (index 0); any other URL, even one
        // containing "https" later, is labelled "http". It is used only in the dialog message.
        if(url.indexOf(httpsFlag) != 0){
            httpsFlag = "http";
        }
        // Set on cancel and read by the worker after the blocking download, so a late result is
        // dropped instead of being reported after the 0.
        JBoolean cance_haiki = new JBoolean();cance_haiki.SetValue(false);
        JSimpleCallback cancelCallback = new JSimpleCallback() {
            @Override public void CallbackJump(int m_return_code) {
                Thread t = Thread.currentThread();t.toString();

                // The dialog is dismissed and the flag set before the caller is told 0, so the
                // worker sees the flag when it finishes.
                m_waitconst.dismiss(); cance_haiki.SetValue(true);
                axCallback.CallbackJump(0);
            }
        };
        // Any failure while building or showing the dialog is swallowed, so the download still
        // runs without a dialog.
        try{
            String message_merrt = httpsFlag + "問い合わせしています";
            m_waitconst.initialStart_CancelCallback("アクセス中", message_merrt, true, cancelCallback);
            m_waitconst.show();
        }
        catch(Throwable e){

        }
        //------------
        Thread downloadThread = new Thread(new Runnable(){
            public void run(){
                try{
                    StringBuilder builder = new StringBuilder();
                    // builder_str collects the body, while the local builder collects only the
                    // error text used on failure.
                    int m_return_code = WebrequestDownloadInitial(url, builder_str,null ,builder);
                    //--------------------
                    if(cance_haiki.GetValue() == true)return;
                    m_handler.post(() -> {
                        if(m_return_code == -1){
                            // On -1 the error text, for example "404:Not Found", is handed to
                            // AppData.SCH2 before the caller is notified.
                            AppData.SCH2(builder.toString() );
                            axCallback.CallbackJump(-1);
                            return;
                        }
                        else{

                        }
                        axCallback.CallbackJump(1);
                    }
                    );
                    m_waitconst.dismiss();
                }
                catch (Throwable e){
                    // A thrown error is reported as -1 only if the user has not already cancelled.
                    if(cance_haiki.GetValue() == false) {
                        m_handler.post(() -> {
                            AppData.SCH2(e.toString());
                            axCallback.CallbackJump(-1);
                        }
                        );
                    }
                    m_waitconst.dismiss();
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Blocking call that returns 1 once the whole body has been appended to downloadBuilder, or -1
     * with errorBuilder describing the failure. It is run from the worker thread in easyAccess.
     */
    public int WebrequestDownloadInitial(String AskURIstr, StringBuilder downloadBuilder, HashMap<String, String> outcookieMap, StringBuilder errorBuilder) {
        // With a null map no request headers are sent, and the response headers are collected into
        // a map that the caller never sees.
        if(outcookieMap == null)outcookieMap = new HashMap<>();
        // The error text is reset so that on return it describes only this call.
        errorBuilder.setLength(0);
        HttpURLConnection urlConnection = null;
        int m_kekkafucntion = 0;
        try {
            // Every request first waits 300 ms before the connection is opened.
            Thread.sleep(300);

            URL url = null;
            url = new URL(AskURIstr);
            char[] buffer = new char[65536];

            urlConnection = (HttpURLConnection)url.openConnection();
            Class cl = urlConnection.getClass();
            String body = cl.toString();
            // Each map entry becomes a request header, so the same map can carry cookies captured
            // from a previous response.
            ArrayList<jbase.HshmapResult> AL = jbase.HashMapToStringsOfAll(outcookieMap);
            for(int i = 0; i < AL.size(); i++){
                String keyo = AL.get(i).m_key;
                String valuo = AL.get(i).m_value;
                urlConnection.setRequestProperty(AL.get(i).m_key, AL.get(i).m_value);
            }

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();
            if(responseCode == HttpURLConnection.HTTP_OK) {

            }
            else {
                // Any status other than 200 fails as "code:message", for example "404:Not Found".
                // The finally block still disconnects on this early return.
                errorBuilder.append(String.valueOf(responseCode) + ":" + responseMessage);
                return -1;
            }
            // The map is emptied and refilled with this response's headers.
            outcookieMap.clear();
            int fsisin = urlConnection.getHeaderFields().size();
            // Headers are walked by index up to the header-map size. Entries with a null key or
            // value, such as a status line, are skipped.
            for(int i =0; i < fsisin; i++) {
                String headerKey = urlConnection.getHeaderFieldKey(i);
                String headerValue = urlConnection.getHeaderField(i);
                String re = headerKey + "::" + headerValue + "\r\n";
                if(headerKey == null)continue;
                if(headerValue == null)continue;
                // The case-sensitive match joins repeated Set-Cookie headers: "a=1" then "b=2" are
                // stored as "a=1; b=2". Other repeated headers keep only their last value.
                if (headerKey.compareTo("Set-Cookie") == 0) {
                    String moCookie = outcookieMap.get("Set-Cookie");
                    if (moCookie != null && moCookie.compareTo("") != 0) {
                        headerValue = moCookie + "; " + headerValue;
                    }
                }
                outcookieMap.put(headerKey, headerValue);
            }
            InputStream in = urlConnection.getInputStream();
            // The body is decoded as MS932 whatever charset the server declares, and read in
            // chunks of up to 65536 chars.
            BufferedReader bufreader = new BufferedReader(new InputStreamReader(in, "MS932"));
            while (true) {
                jbase.ClearChars(buffer);
                //rLen はchar単位で数値が変える
                int rLen = bufreader.read(buffer);
                String sssds = "";
                // A read of 0 chars appends nothing. Only -1 (end of stream) ends the loop.
                if(rLen > 0) {
                    sssds = new String(buffer, 0, rLen);
                }
                if(rLen < 0) break;
                downloadBuilder.append(sssds);
            }
            // Success is marked only after the stream is fully read, so any exception before this
            // point yields -1.
            m_kekkafucntion = 1;
        } catch (MalformedURLException e) {
            e.printStackTrace();errorBuilder.append(e.toString());

        } catch (IOException e) {
            e.printStackTrace();errorBuilder.append(e.toString());

        } catch (Throwable e) {
            errorBuilder.append(e.toString());

        }
        finally {
            if(urlConnection != null)urlConnection.disconnect();
        }
        // When an exception leaves no message, the generic "web access error" is reported instead.
        if(m_kekkafucntion != 0)return 1;
        if(errorBuilder.toString().compareTo("") == 0)errorBuilder.append("web access error");
        return -1;
    }

    //-------
    public static void ApkFileDowlLoadHanyo(Activity papp, String downloadPath, String DlURL, JSimpleCallback sikimi){
        // Deletes downloadPath, downloads DlURL into it, and calls sikimi with 1 only when the
        // result is 1 and the file exists. Cancellation shows a toast, other failures show an
        // alert, and in neither case is sikimi called. The Handler is created on the calling
        // thread, so results are delivered back there.
        JHttpRequestBinarySave jh = new JHttpRequestBinarySave( new Handler());
        // The old file is removed first so that the later exists() check proves this download
        // wrote it.
        jbase.deleteFile(downloadPath);
        jh.easyAccessBinary(papp, DlURL, downloadPath, (kekka)-> {
            //------------------------------
            if(kekka != 1 || new File(downloadPath).exists() == false){
                // This branch is reached for any result other than 1, or when the file is missing
                // after a reported 1; only 0 is treated as a user cancel.
                if(kekka ==  0){
                    Toast.makeText(papp, "キャンセルしました", Toast.LENGTH_SHORT).show();
                }
                else{
                    JAlertDialog2.showHai(papp, "確認", "ダウンロードエラー");
                }
                return;
            }
            // The saved file is media-scanned before success is reported.
            jbase.MediaScan2(papp, downloadPath);
            sikimi.CallbackJump(1);
        });

    }
    //サーバからバイナリファイルを持ってきて保存するもの
    public static class JHttpRequestBinarySave {
        Handler m_handler = null;
        public JHttpRequestBinarySave(Handler handler){
            m_handler = handler;
        }
        /**
         * Written by the cancel callback and checked after the read loop, so a cancelled download
         * is not saved to disk.
         */
        boolean m_cance_flag = false;
        //ProgressDialog2をかます
        public void easyAccessBinary(Activity papp, String url, String filename_str, JSimpleCallback axCallback) {
            // Uses the same 0/1/-1 callback protocol as easyAccess, but saves the response bytes
            // to filename_str instead of returning text.
            ProgressDialog2 m_waitconst = new ProgressDialog2(papp);
            //----------------------
            //モーダルダイアログ（解除処理込みの作成）
            m_cance_flag = false;
            JBoolean cance_haiki = new JBoolean();
            cance_haiki.SetValue(false);
            JSimpleCallback cancelCallback = new JSimpleCallback() {
                @Override
                public void CallbackJump(int m_return_code) {
                    Thread t = Thread.currentThread();
                    t.toString();
                    m_waitconst.dismiss();
                    // Both flags are needed: cance_haiki suppresses the posted result, while
                    // m_cance_flag stops the save inside WebrequestDownloadInitialBinary.
                    cance_haiki.SetValue(true);m_cance_flag = true;
                    axCallback.CallbackJump(0);
                }
            };
            String merrt = "ダウンロード中";

            // Unlike easyAccess, dialog setup is not guarded here, so an exception propagates to
            // the caller and no download thread is started.
            m_waitconst.initialStart_CancelCallback("アクセス中", merrt, true, cancelCallback);
            m_waitconst.show();
            //------------
            Thread downloadThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        StringBuilder builder = new StringBuilder();
                        int m_return_code = WebrequestDownloadInitialBinary(url, filename_str, null, builder);
                        //--------------------
                        if (cance_haiki.GetValue() == true) return;
                        m_handler.post(() -> {
                            if (m_return_code == -1) {
                                AppData.SCH2(builder.toString());
                                axCallback.CallbackJump(-1);
                                return;
                            } else {
                            }
                            axCallback.CallbackJump(1);
                        }
                        );
                        m_waitconst.dismiss();
                    } catch (Throwable e) {
                        if (cance_haiki.GetValue() == false) {
                            m_handler.post(() -> {
                                AppData.SCH2(e.toString());
                                axCallback.CallbackJump(-1);
                            }
                            );
                        }
                        m_waitconst.dismiss();
                    }
                }
            });
            downloadThread.start();
        }
        //---------------
        //---------------
        public int WebrequestDownloadInitialBinary(String AskURIstr, String filename_str, HashMap<String, String> outcookieMap, StringBuilder errorBuilder) {
            // Same request, status and header handling as WebrequestDownloadInitial, but the body
            // is collected as bytes and written with jbase.SaveBinarydata. Returns 1 or -1.
            if (outcookieMap == null) outcookieMap = new HashMap<>();
            errorBuilder.setLength(0);
            HttpURLConnection urlConnection = null;
            int m_kekkafucntion = 0;
            try {
                Thread.sleep(300);
                URL url = null;
                url = new URL(AskURIstr);
                // A 15,000,000-byte read buffer is allocated on every call.
                byte[] buffer = new byte[15000000];
                urlConnection = (HttpURLConnection) url.openConnection();
                Class cl = urlConnection.getClass();
                String body = cl.toString();
                ArrayList<jbase.HshmapResult> AL = jbase.HashMapToStringsOfAll(outcookieMap);
                for (int i = 0; i < AL.size(); i++) {
                    String keyo = AL.get(i).m_key;
                    String valuo = AL.get(i).m_value;
                    urlConnection.setRequestProperty(AL.get(i).m_key, AL.get(i).m_value);
                }

                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                String responseMessage = urlConnection.getResponseMessage();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                } else {
                    errorBuilder.append(String.valueOf(responseCode) + ":" + responseMessage);
                    return -1;
                }
                outcookieMap.clear();
                int fsisin = urlConnection.getHeaderFields().size();
                for (int i = 0; i < fsisin; i++) {
                    String headerKey = urlConnection.getHeaderFieldKey(i);
                    String headerValue = urlConnection.getHeaderField(i);
                    String re = headerKey + "::" + headerValue + "\r\n";
                    if (headerKey == null) continue;
                    if (headerValue == null) continue;
                    if (headerKey.compareTo("Set-Cookie") == 0) {
                        String moCookie = outcookieMap.get("Set-Cookie");
                        if (moCookie != null && moCookie.compareTo("") != 0) {
                            headerValue = moCookie + "; " + headerValue;
                        }
                    }
                    outcookieMap.put(headerKey, headerValue);
                }
                InputStream in = urlConnection.getInputStream();
                // The whole body is held in memory, with an initial capacity of 20,000,000 bytes,
                // before anything is written to the file.
                ByteArrayOutputStream outputStr = new ByteArrayOutputStream(20000000);


                while (true) {
                    int rLen = in.read(buffer);
                    if (rLen > 0) {
                        for(int i = 0; i < rLen; i++){

                        }
                        outputStr.write(buffer, 0, rLen);
                    }
                    if (rLen < 0) break;

                }
                // If the user cancelled during the read, this returns 1 without saving.
                // easyAccessBinary then drops the result because cance_haiki is already set.
                m_kekkafucntion = 1;if(m_cance_flag)return (m_kekkafucntion);
                byte binary[] = outputStr.toByteArray();
                if(m_cance_flag)return (m_kekkafucntion);
                if(m_cance_flag)return (m_kekkafucntion);
                // The file is written only after the full body has been read, so a failed read
                // leaves downloadPath absent.
                jbase.SaveBinarydata(filename_str, binary);

                return (m_kekkafucntion);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                errorBuilder.append(e.toString());

            } catch (IOException e) {
                e.printStackTrace();
                errorBuilder.append(e.toString());

            } catch (Throwable e) {
                errorBuilder.append(e.toString());

            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            if (m_kekkafucntion != 0) return 1;
            if (errorBuilder.toString().compareTo("") == 0) errorBuilder.append("web access error");
            return - 1;
        }
    }




}
