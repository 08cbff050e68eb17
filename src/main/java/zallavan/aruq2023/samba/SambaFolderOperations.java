/*
 * Connects to an SMB share with smbj, using the host, user, password and share name read from
 * AppData.m_Configsys, and runs each file operation on its own new thread. Every operation takes
 * the same path: initConnection, then initDiskShare on that connection, then work on the share,
 * and it ends with closeConnectionAndShare, either in a finally block or, in allTestRun, on each
 * exit path. Results go back through JSimpleCallback callbacks, which are called on the worker
 * thread. Failures are shown as Toasts posted through m_handler. multiCopyRunNoCancel copies share
 * files to the device, the ReadList methods list the share root, and the remaining methods create,
 * read and remove a fixed TEST.txt at the share root.
 */
package zallavan.aruq2023.samba;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.protocol.commons.EnumWithValue;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ファイル操作、ファイル一覧取得
 */
public class SambaFolderOperations {

    /** 端末側のコピー先フォルダ名 */
    public static final String COPY_FOLDER_NAME = "BearuqPhots";

    /**
     * Activity used as the Context for every Toast and ProgressDialog, and passed to MediaScan2
     * after each copied file is saved.
     */
    protected Activity m_pappPointa = null;
    /**
     * Handler bound to the Looper of the thread that ran the constructor. Worker threads use it to
     * show Toasts and to delay thread starts, since a Toast cannot be shown from a thread without
     * a Looper.
     */
    protected Handler m_handler = null;



//=================================================
//ネットワークスレッド用の処理 上書きしなければ何もしない
    Runnable netThread = new Runnable() {
        @Override
        public void run() {
        }
    };



    /**
     * Must run on a thread with a Looper, normally the UI thread, because new Handler() binds to
     * the current thread's Looper and throws if that thread has none.
     */
    public SambaFolderOperations(Activity app) {
        m_pappPointa = app;
        m_handler = new Handler();
    }



    /**
     * 接続処理(Connection)
     */
    public Connection initConnection() {
        // Builds a new SMBClient on each call, so each operation gets its own connection. Returns
        // null on any Throwable. Callers must check for null and must later hand a non-null result
        // to closeConnectionAndShare.
        Connection con = null;
        try {
            SMBClient client = new SMBClient();
            con = client.connect( AppData.m_Configsys.GetPropString("PROP_SMB_HOST_NAME"));
            return con;
        }
        catch (Throwable x) {
            // Only the short message reaches the user. The full exception text goes to
            // AppData.SCH2NoToast. The Toast is posted to m_handler because this method runs on
            // worker threads.
            AppData.SCH2NoToast("エラー: 接続処理の失敗(ホスト名[IPアドレス]エラー)" + "\n" + x.toString());
            m_handler.post(() -> {
                Toast.makeText(m_pappPointa, "接続失敗:ホスト名(IPアドレス)エラー", Toast.LENGTH_SHORT).show();
            });
            return null;
        }
    }



    /**
     * DiskShare獲得処理
     */
    public DiskShare initDiskShare(Connection con) {
        // Works in two stages, each with its own catch, so the message tells which setting failed:
        // first the user name and password, then the share name. Returns null on failure. The
        // connection passed in is left open either way, so the caller still has to close it.
        Session sh = null;
        try {
            String name = AppData.m_Configsys.GetPropString("PROP_SMB_USER_NAME");
            String pass = AppData.m_Configsys.GetPropString("PROP_SMB_PASSWORD");
            // If GetPropString returns null for the password, toCharArray throws here, and the
            // failure is reported as a user name or password error.
            sh = con.authenticate(new AuthenticationContext(name, pass.toCharArray(), ""));
        }
        catch (Throwable x) {
            AppData.SCH2NoToast("エラー: 接続処理の失敗(ユーザ名、パスワードエラー)" + "\n" + x.toString());
            m_handler.post(() -> {
                Toast.makeText(m_pappPointa, "接続失敗:ユーザ名、パスワードエラー", Toast.LENGTH_SHORT).show();
            });
            return null;
        }

        try {
            // The cast assumes the named share is a disk share. A ClassCastException for any other
            // share type lands in the catch below and is reported as a share-name error.
            DiskShare s = (DiskShare) sh.connectShare(AppData.m_Configsys.GetPropString("PROP_SMB_FILE_NAME"));        //共有フォルダ名
            return s;
        }
        catch (Throwable x) {
            AppData.SCH2NoToast("エラー: 接続処理の失敗(共有フォルダ名)" + "\n" + x.toString());
            m_handler.post(() -> {
                Toast.makeText(m_pappPointa, "接続失敗:共有フォルダ名エラー", Toast.LENGTH_SHORT).show();
            });
            return null;
        }
    }



    /**
     * Closes the share before the connection. Each close has its own try, so a failing share close
     * still lets the connection close. Either argument may be null, which covers callers whose
     * setup stopped partway.
     */
    public void closeConnectionAndShare(Connection con, DiskShare share) {
        //close漏れ絶対許さない
        if ( share != null ) {
            try {
                share.close();
            }
            catch(Throwable e) {
                AppData.SCH2NoToast("エラー: share close失敗" + "\n" + e.toString());
            }
        }

        if ( con != null ) {
            try {
                con.close();
            }
            catch(Throwable e) {
                AppData.SCH2NoToast("エラー: Connection close失敗" + "\n" + e.toString());
            }
        }

    }



    /**
     * Canonicalizes both paths, which resolves "..", and accepts path only if it lies strictly
     * below folder. Example: folder /d/F with path /d/F/../a.jpg gives /d/F and /d/a.jpg, which
     * fails the prefix test, so the result is false. Appending the separator rejects a sibling
     * such as /d/F2/a.jpg, and also path equal to folder itself. An IOException gives false, so
     * the entry is skipped.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new java.io.File(folder).getCanonicalPath();
            String target = new java.io.File(path).getCanonicalPath();
            return target.startsWith(base + java.io.File.separator);
        }
        catch (java.io.IOException e) {
            return false;
        }
    }



    /**
     * Returns a new set on each call. With PROP_SMB_AUTH true it requests MAXIMUM_ALLOWED, so the
     * server grants whatever rights the account has. Otherwise it requests GENERIC_ALL, which
     * demands full access, so openFile fails when any right is denied.
     */
    private java.util.Set<AccessMask> getAccessMask() {
        boolean bauth = AppData.m_Configsys.GetPropBoolean("PROP_SMB_AUTH");
        java.util.Set<AccessMask> sama = new HashSet<AccessMask>();

        if ( bauth ) {
            sama.add(AccessMask.MAXIMUM_ALLOWED);
        }
        else {
            sama.add(AccessMask.GENERIC_ALL);
        }
        return sama;
    }





    /**
     * 共有フォルダの複数のファイルを端末へコピーする
     * @param list  ファイル名、フルパスではないこと
     * @param calback コピーしたファイル名リストを受け取るコールバック
     */
    public void multiCopyRunNoCancel(ArrayList<String> list,final JSimpleCallback.JSimpleCallbackObject calback) {

        // The dialog is created and shown on the calling thread, so this method must be called on
        // the UI thread. The copy itself happens later, on syori.
        final ProgressDialog pro = new ProgressDialog(m_pappPointa);
        pro.setTitle("ファイル転送中");
        pro.setMessage("お待ちください。");
        pro.setCancelable(false);   /*　この画面で戻って中断させない*/
        pro.show();

        final Thread syori = new Thread(() -> {

            Connection con = null;
            DiskShare share = null;

            try {
                ArrayList<String> rets = new ArrayList<>();

                // On a setup failure the dialog is dismissed and the thread returns. The user has
                // already seen a Toast from the init method, and the finally block below still
                // closes whatever was opened.
                con = initConnection();
                if ( con == null ) {
                    pro.dismiss();
                    return;
                }

                share = initDiskShare(con);
                if ( share == null ) {
                    pro.dismiss();
                    return;
                }

                java.util.Set<EnumWithValue<AccessMask>> accessMasks2 = new HashSet<>();
                java.util.Set<FileAttributes> fileAttributes = new HashSet<>();
                java.util.Set<SMB2CreateOptions> createOptions = new HashSet<>();
                // The same open parameters serve every file in the list: normal attributes, full
                // sharing with other openers, open only if the file exists, and random access.
                java.util.Set<AccessMask> samask = getAccessMask();

                // ファイル属性（標準）
                fileAttributes.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);

                // 他プロセスからの読み取り・書き込み・消去を許可
                java.util.Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;

                // 既存ファイルを開く
                SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OPEN;

                // ランダムアクセス指定
                createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);

                int i1;
                // A null list throws here, inside the outer try, so it ends in the "transfer
                // failed" Toast rather than crashing the thread.
                int ic =  list.size();

                ArrayList<String> rets2 = new ArrayList<>();
                // ファイル読み込み(InputStream)版

                for( i1 = 0 ; i1 < ic; i1++) {
                    try {
                        String copyFolder = jbase.CheckSDCard() + COPY_FOLDER_NAME;
                        // Each name is used both as a path on the share and, joined to the copy
                        // folder, as the local path. Names that would resolve outside that folder
                        // are skipped. For example, "../x.jpg" or "a/../../x.jpg" is skipped,
                        // while "a.jpg" passes.
                        if ( !isInsideFolder(copyFolder, copyFolder + "/" + list.get(i1)) ) continue;

                        // With FILE_OPEN a missing file throws instead of being created. The inner
                        // catch then drops that name and the loop goes on to the next one.
                        final File file = share.openFile(list.get(i1),samask,fileAttributes,shareAccesses,createDisposition,createOptions);
                        if (file == null ) continue;

                        try {
                            // The whole remote file is held in one byte array before anything is
                            // written locally, so a file's size is bounded by the available heap.
                            byte[] load = jbaseFile.LoadBinarydata(file.getInputStream(),null);
                            file.close();

                            String sp = jbase.CheckSDCard() + COPY_FOLDER_NAME + "/" + list.get(i1);
                            // A name is reported, and the media scan runs, only when
                            // SaveBinarydata returns true. A file that fails to save is left out
                            // silently.
                            if ( jbaseFile.SaveBinarydata(sp,load) ){
                                rets2.add(list.get(i1));
                                jbaseFile.MediaScan2(m_pappPointa,sp);
                            }

                        } finally {
                            if ( file != null ) {
                                file.close();
                            }
                        }
                    } catch (Throwable x) {
                        // 個別ファイルの失敗は無視して次へ
                    }
                }

                // ********************
                //スマホへコピーしたファイル名リストを返す
                // ********************

                pro.dismiss();

                // The callback is called only if at least one file was copied. When nothing is
                // copied, the caller receives no call at all. The callback runs on the worker
                // thread, not the UI thread.
                if ( rets2.size() != 0 ) {
                    if ( calback != null ) {
                        calback.CallbackJump(rets2);
                    }
                }

            } catch (Throwable x) {
                // Reached only for failures outside the per-file try, such as a null list.
                AppData.SCH2NoToast("エラー: ファイル転送失敗" + "\n" + x.toString());
                // Runnableの中からメインスレッドのhandlerを使う
                m_handler.post(() -> {
                    Toast.makeText(m_pappPointa, "ファイル転送失敗", Toast.LENGTH_SHORT).show();
                });
                pro.dismiss();
            } finally {
                // Runs on every path out of the worker, including the early returns after a failed
                // setup.
                closeConnectionAndShare(con,share);
            }

        });

        // ダイアログ表示後にスレッド開始
        m_handler.postDelayed(() -> syori.start(), 300);
    }



    /**
     * テストファイル作成のみ
     * @param callback 作成成功時に呼ばれるコールバック
     */
    public void fileCreate(final JSimpleCallback.JSimpleCallbackString callback) {

        // Unlike multiCopyRunNoCancel, this shows no dialog and starts the thread at once.
        final Thread syori = new Thread(() -> {

            Connection con = null;
            DiskShare share = null;
            try {

                ArrayList<String> rets = new ArrayList<>();

                con = initConnection();
                if ( con == null ) {
                    return;
                }

                share = initDiskShare(con);
                if ( share == null ) {
                    return;
                }


                // 確認
                List<FileIdBothDirectoryInformation> fileInfoList = share.list("","*.txt");
                // The names of .txt files at the share root are only printed to standard output.
                // They do not affect the rest of the method.
                for (FileIdBothDirectoryInformation info : fileInfoList) {
                    String i2 = "File : " + info.getFileName();
                    System.out.println(i2);
                }


                java.util.Set<EnumWithValue<AccessMask>> accessMasks2 = new HashSet<>();
                java.util.Set<FileAttributes> fileAttributes = new HashSet<>();
                java.util.Set<SMB2CreateOptions> createOptions = new HashSet<>();
                java.util.Set<AccessMask> samask = getAccessMask();

                // ファイル属性（標準）
                fileAttributes.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);

                // 他プロセスからの読み取り・書き込み・消去を許可
                java.util.Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;

                // 同名ファイルが存在すれば上書き(ファイルを作成)
                SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OVERWRITE_IF;

                // ランダムアクセス指定
                createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);

                // FILE_OVERWRITE_IF creates TEST.txt if it is absent and truncates it if it
                // exists, so repeated runs always start from an empty file.
                final File file = share.openFile("TEST.txt",samask,fileAttributes,shareAccesses,createDisposition,createOptions);
                if ( file == null ) return;

                try {
                    // ファイル書き込み(OutputStream)版
                    OutputStream writeStr = file.getOutputStream();
                    try {
                        String i3 = writeStr.getClass().toString();
                        // getBytes uses the platform default charset. The first line ends in "\n"
                        // only, and the second in "\r\n".
                        String i4 = "テストデータ。\n2行目の改行確認TEST。\r\n";
                        writeStr.write(i4.getBytes());
                        //50KB分のゼロデータを書き込む
                        byte[] boas = new byte[ 1024*50 ];
                        // Appends 1024*50 = 51200 zero bytes, so the file is the encoded text plus
                        // 51200 bytes.
                        writeStr.write(boas);
                        writeStr.close();
                        file.close();

                        if ( callback != null ) {
                            // Called only after both writes and the close succeed. An exception
                            // before this point skips the callback and shows a Toast instead.
                            callback.CallbackJump("success!");
                        }
                    }
                    finally {
                        writeStr.close();
                    }

                } finally {
                    if ( file != null ) {
                        file.close();
                    }
                }

            } catch ( Throwable x ) {
                AppData.SCH2NoToast("エラー: テスト用ファイル作成失敗" + "\n" +  x.toString());
                m_handler.post(() -> {
                    Toast.makeText(m_pappPointa, "テスト用ファイル作成失敗", Toast.LENGTH_SHORT).show();
                });
            } finally {

                closeConnectionAndShare(con,share);
            }

        });

        syori.start();
    }





    /**
     * ファイル一覧のみ取得
     * @param callback ファイル名リストを受け取るコールバック
     */
    public void ReadList(final JSimpleCallback.JSimpleCallbackObject callback) {

        // Lists only the top level of the share root. The call returns at once, and the names
        // arrive later through the callback.
        final Thread syori = new Thread(() -> {

            Connection con = null;
            DiskShare share = null;
            try {
                ArrayList<String> rets = new ArrayList<>();

                con = initConnection();
                if ( con == null ) {
                    return;
                }

                share = initDiskShare(con);
                if ( share == null ) {
                    return;
                }

                // 確認
                ArrayList<String> recs = new ArrayList<>();
                List<FileIdBothDirectoryInformation> fileInfoList = share.list("","*");
                for (FileIdBothDirectoryInformation info : fileInfoList) {
                    // The directory listing includes the "." and ".." entries, which are not real
                    // names to show or open.
                    if ( info.getFileName().equals(".") ) continue;
                    if ( info.getFileName().equals("..") ) continue;
                    // There is no attribute check, so subdirectory names are returned alongside
                    // file names.
                    recs.add(info.getFileName());

                    String i2 = "File : " + info.getFileName();
                    System.out.println(i2);
                }

                if ( callback != null ) {
                    // Called even when the list is empty, unlike multiCopyRunNoCancel. A listing
                    // failure skips the callback and shows a Toast.
                    callback.CallbackJump(recs);
                }

            } catch ( Throwable x ) {
                AppData.SCH2NoToast("エラー: ファイル一覧取得失敗" + "\n" +  x.toString());
                m_handler.post(() -> {
                    Toast.makeText(m_pappPointa, "ファイル一覧取得失敗", Toast.LENGTH_SHORT).show();
                });
            } finally {

                closeConnectionAndShare(con,share);
            }

        });

        syori.start();
    }



    /**
     * ファイル一覧取得(開けるファイルのみ)
     * @param callback ファイル名リストを受け取るコールバック
     */
    public void ReadList2(final JSimpleCallback.JSimpleCallbackObject callback) {

        final Thread syori = new Thread(() -> {

            Connection con = null;
            DiskShare share = null;
            try {
                ArrayList<String> rets = new ArrayList<>();

                con = initConnection();
                if ( con == null ) {
                    return;
                }

                share = initDiskShare(con);
                if ( share == null ) {
                    return;
                }

                // 確認
                ArrayList<FileIdBothDirectoryInformation> recs = new ArrayList<>();
                List<FileIdBothDirectoryInformation> fileInfoList = share.list("","*");
                for (FileIdBothDirectoryInformation info : fileInfoList) {
                    if ( info.getFileName().equals(".") ) continue;
                    if ( info.getFileName().equals("..") ) continue;
                    // Keeps the directory entries themselves. Only those that pass the open probe
                    // below are returned as names.
                    recs.add(info);

                    String i2 = "File : " + info.getFileName();
                    System.out.println(i2);
                }

                java.util.Set<EnumWithValue<AccessMask>> accessMasks2 = new HashSet<>();
                java.util.Set<FileAttributes> fileAttributes = new HashSet<>();
                java.util.Set<SMB2CreateOptions> createOptions = new HashSet<>();
                java.util.Set<AccessMask> samask = getAccessMask();

                // ファイル属性（標準）
                fileAttributes.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);

                // 他プロセスからの読み取り・書き込み・消去を許可
                java.util.Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;

                // 既存ファイルを開く
                SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OPEN;

                // ランダムアクセス指定
                createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);

                int i3 = 0;
                int i4 =  recs.size();
                // Opens each entry with the mask from getAccessMask and FILE_OPEN, and keeps a
                // name only if the open succeeds. Names that throw are dropped by the catch. The
                // result therefore depends on PROP_SMB_AUTH: with GENERIC_ALL, an entry the
                // account cannot fully control is left out.
                for( i3 = 0 ; i3 < i4; i3++) {
                    try {
                        final File file = share.openFile(recs.get(i3).getFileName(),samask,fileAttributes,shareAccesses,createDisposition,createOptions);
                        try {
                            if ( file != null ) {
                                rets.add(recs.get(i3).getFileName());
                                file.close();
                            }
                        } finally {
                            if ( file != null ) {
                                file.close();
                            }
                        }
                    } catch (Throwable x) {
                        // 開けないファイルは一覧に含めない
                    }
                }

                if ( callback != null ) {
                    // rets may be empty. The callback still runs unless an exception escaped the
                    // outer try.
                    callback.CallbackJump(rets);
                }

            } catch ( Throwable x ) {
                AppData.SCH2NoToast("エラー: ファイル一覧取得失敗" + "\n" + x.toString());
                m_handler.post(() -> {
                    Toast.makeText(m_pappPointa, "ファイル一覧取得失敗", Toast.LENGTH_SHORT).show();
                });
            } finally {
                closeConnectionAndShare(con,share);
            }

        });

        syori.start();
    }



    /**
     * テストファイル削除
     * @param callback 削除結果を受け取るコールバック
     * @return 常にtrue
     */
    public boolean testRun_rm(final JSimpleCallback.JSimpleCallbackString callback) {

        final Thread syori = new Thread(() -> {

            Connection con = null;
            DiskShare share = null;

            try {
                ArrayList<String> rets = new ArrayList<>();
                con = initConnection();
                if ( con == null ) {
                    return;
                }

                share = initDiskShare(con);
                if ( share == null ) {
                    return;
                }


                // 確認
                try {
                    // Any Throwable from rm, whatever its cause, is reported to the callback as
                    // "remove not file", and no Toast is shown.
                    share.rm("TEST.txt");

                    if ( callback != null ) {
                        callback.CallbackJump("remove success!");
                    }

                } catch (Throwable x) {
                    if ( callback != null ) {
                        callback.CallbackJump("remove not file");
                    }
                }

            } catch ( Throwable x) {
                AppData.SCH2NoToast("エラー: ファイル削除失敗" + "\n" +  x.toString());
                m_handler.post(() -> {
                   Toast.makeText(m_pappPointa, "ファイル削除失敗", Toast.LENGTH_SHORT).show();
                });
            } finally {
                closeConnectionAndShare(con,share);
            }

        });

        syori.start();

        // Returns true at once, before the thread has done anything. The real outcome is known
        // only through the callback.
        return true;
        }


    /**
     * テストファイル中身テスト
     * @param callback 先頭64バイトの内容を受け取るコールバック
     */
    public void openFileSamba(final JSimpleCallback.JSimpleCallbackString callback) {

        final Thread syori = new Thread(() -> {

            Connection con = null;
            DiskShare share = null;

            try {

                ArrayList<String> rets = new ArrayList<>();

                con = initConnection();
                if (con == null) {
                    return;
                }

                share = initDiskShare(con);
                if (share == null) {
                    return;
                }

                // ファイルを開く
                final File file;
                java.util.Set<EnumWithValue<AccessMask>> accessMasks2 = new HashSet<EnumWithValue<AccessMask>>();
                java.util.Set<FileAttributes> fileAttributes = new HashSet<>();
                java.util.Set<SMB2CreateOptions> createOptions = new HashSet<>();
                java.util.Set<AccessMask> samask = getAccessMask();

                // ファイル属性（標準）
                fileAttributes.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);

                // 他プロセスからの読み取り・書き込み・消去を許可
                java.util.Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;

                // 既存ファイルを開く
                SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OPEN;

                // ランダムアクセス指定
                createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
                try {
                    // With FILE_OPEN, a missing TEST.txt throws here. The catch below handles that
                    // case.
                    file = share.openFile("TEST.txt", samask, fileAttributes, shareAccesses, createDisposition, createOptions);

                    try {

                        byte[] data = jbaseFile.LoadBinarydata(file.getInputStream(), null);
                        file.close();

                        //最大64バイト表示
                        byte[] by2 = new byte[64];
                        int i3 = 0;

                        // Copies at most 64 bytes. For 51264 bytes of data it stops at 64. For 20
                        // bytes of data it copies 20, and the remaining 44 stay zero and decode as
                        // NUL characters. A multibyte character cut at byte 64 decodes to a
                        // replacement character.
                        for (i3 = 0; i3 < data.length && i3 != 64; i3++) {
                            by2[i3] = data[i3];
                        }

                        String i2 = new String(by2);

                        if (callback != null) {
                            callback.CallbackJump(i2);
                        }

                    } finally {
                        if (file != null) {
                            file.close();
                        }
                    }

                } catch (Throwable x) {
                    // A missing file is recognized by searching the exception text for the SMB
                    // status name. That case goes to the callback as "File Not Found." with no
                    // Toast. The return still passes through the outer finally, which closes the
                    // share.
                    if (x.toString().indexOf("STATUS_OBJECT_NAME_NOT_FOUND") != -1) {
                        if (callback != null) {
                            callback.CallbackJump("File Not Found.");
                        }
                        return;
                    }

                    // Any other open or read failure shows a Toast only. The callback is not
                    // called.
                    AppData.SCH2NoToast("エラー: 内容表示失敗(共有フォルダアクセス失敗: 指定ファイル名へのアクセス)" + "\n" +  x.toString());
                    m_handler.post(() -> {
                        Toast.makeText(m_pappPointa, "内容表示失敗", Toast.LENGTH_SHORT).show();
                    });
                }

            } catch (Throwable x) {
                AppData.SCH2NoToast("エラー: 内容表示失敗" + "\n" +  x.toString());
                m_handler.post(() -> {
                    Toast.makeText(m_pappPointa, "内容表示失敗", Toast.LENGTH_SHORT).show();
                });
            } finally {
                closeConnectionAndShare(con,share);
            }

        });

        syori.start();
    }



    /**
     * 一連動作確認
     * @param callback 達成状況を受け取るコールバック
     * @return 常にtrue
     */
    public boolean allTestRun(final JSimpleCallback.JSimpleCallbackString callback) {

        // Must be called on the UI thread, because the dialog is created and shown here before the
        // delayed thread start.
        final ProgressDialog pro = new ProgressDialog(m_pappPointa);
        pro.setTitle("一連動作確認中");
        pro.setMessage("お待ちください。");
        pro.setCancelable(false);   /*　この画面で戻って中断させない*/
        pro.show();

        // Runs create, list, read and delete in order on one share. Each stage catches its own
        // failures and adds a line to mes, so later stages still run and the callback gets one
        // combined report.
        final Thread syori = new Thread(() -> {

            String mes = "以下の達成状況になります。";
            Connection con = null;
            DiskShare share = null;
            try {

                // This outer try has no finally, so each early return dismisses the dialog and
                // closes the connection itself.
                con = initConnection();
                if ( con == null ) {

                    pro.dismiss();
                    closeConnectionAndShare(con,null);
                    return;
                }

                share = initDiskShare(con);
                if ( share == null ) {

                    pro.dismiss();
                    closeConnectionAndShare(con,share);
                    return;
                }


                //ファイル作成
                try {
                    java.util.Set<EnumWithValue<AccessMask>> accessMasks2 = new HashSet<>();
                    java.util.Set<FileAttributes> fileAttributes = new HashSet<>();
                    java.util.Set<SMB2CreateOptions> createOptions = new HashSet<>();
                    java.util.Set<AccessMask> samask = getAccessMask();

                    // ファイル属性（標準）
                    fileAttributes.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);

                    // 他プロセスからの読み取り・書き込み・消去を許可
                    java.util.Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;

                    // 同名ファイルが存在すれば上書き(ファイルを作成)
                    SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OVERWRITE_IF;

                    // ランダムアクセス指定
                    createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);

                    // The same create-or-truncate open as in fileCreate, so this stage writes the
                    // same text-plus-51200-zero-bytes layout.
                    final File file = share.openFile("TEST.txt", samask, fileAttributes, shareAccesses, createDisposition, createOptions);

                    try {
                        if (file != null) {
                            // ファイル書き込み(OutputStream)版
                            OutputStream writeStr = file.getOutputStream();
                            try {
                                String i3 = writeStr.getClass().toString();
                                String i4 = "テストデータ。\r\n2行目の改行確認TEST。\r\n";
                                writeStr.write(i4.getBytes());
                                //50KB分のゼロデータを書き込む
                                byte[] boas = new byte[ 1024*50 ];
                                writeStr.write(boas);
                                writeStr.close();
                                file.close();

                                // Assigns instead of appending, because this is the first stage
                                // and mes still holds only the header line.
                                mes = "以下の達成状況になります。\n■(〇)ファイル作成成功[TEST.txt]";
                            }
                            finally {
                                writeStr.close();
                            }
                        }
                    } finally {
                        if ( file != null ) {
                            file.close();
                        }
                    }

                } catch ( Throwable x ) {
                    mes += "\n■(×)ファイル作成失敗";
                }



                //ファイル一覧取得

                try {
                    ArrayList<String> recs = new ArrayList<>();
                    // Tells a listing that threw apart from a listing that came back empty, so
                    // each gets its own message.
                    boolean listFailed = false;
                    try {
                        List<FileIdBothDirectoryInformation> fileInfoList = share.list("", "*");
                        for (FileIdBothDirectoryInformation info : fileInfoList) {
                            if (info.getFileName().equals(".")) continue;
                            if (info.getFileName().equals("..")) continue;
                            recs.add(info.getFileName());
                        }
                    } catch (Throwable x) {
                        mes += "\n■(×)ファイル一覧取得失敗";
                        listFailed = true;
                    }

                    if (!listFailed) {
                        // An empty listing is reported as TEST.txt missing. Any non-empty listing
                        // counts as success, even if TEST.txt itself is not in it.
                        if (recs.size() == 0) {
                            mes += "\n■(×)ファイル一覧取得失敗[TEST.txtがない]";
                        } else {
                            mes += "\n■(〇)ファイル一覧取得成功";
                        }
                    }

                    java.util.Set<EnumWithValue<AccessMask>> accessMasks2 = new HashSet<>();
                    java.util.Set<FileAttributes> fileAttributes = new HashSet<>();
                    java.util.Set<SMB2CreateOptions> createOptions = new HashSet<>();
                    java.util.Set<AccessMask> samask = getAccessMask();

                    // ファイル属性（標準）
                    fileAttributes.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);

                    // 他プロセスからの読み取り・書き込み・消去を許可
                    java.util.Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;

                    // 既存ファイルを開く
                    SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OPEN;

                    // ランダムアクセス指定
                    createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);

                    try {
                        // 既存ファイルを開く
                        final File file = share.openFile("TEST.txt", samask, fileAttributes, shareAccesses, createDisposition, createOptions);
                        try {
                            // Reads back the file written in the create stage, if that stage
                            // succeeded. If it did not, the open usually fails with a not-found
                            // status.
                            byte[] data = jbaseFile.LoadBinarydata(file.getInputStream(), null);
                            file.close();

                            //最大64バイト表示
                            byte[] by2 = new byte[64];
                            int i30 = 0;

                            // The same 64-byte cap as openFileSamba. After a successful create
                            // stage the data is 51264 bytes, so exactly the first 64 bytes are
                            // shown.
                            for (i30 = 0; i30 < data.length && i30 != 64; i30++) {
                                by2[i30] = data[i30];
                            }

                            String i20 = new String(by2);
                            mes += "\n■(〇)ファイル内容表示成功\n" + i20;
                        } finally {
                            if (file != null) {
                                file.close();
                            }
                        }
                    } catch (Throwable x) {
                        // A missing file is told apart from other open or read failures by the
                        // status name in the exception text.
                        if (x.toString().indexOf("STATUS_OBJECT_NAME_NOT_FOUND") != -1) {
                            mes += "\n■(×)ファイル内容表示失敗[File Not Found.]";
                        } else {
                            mes += "\n■(×)ファイル内容表示失敗[open failure]";
                        }
                    }

                } catch ( Throwable x ) {
                    // Catches anything thrown while building the open parameters for the read
                    // stage, so the delete stage still runs.
                    mes += "\n■(×)ファイル内容表示失敗";
                }


                //テストファイル削除
                try {
                    // Removes the test file so a complete run leaves nothing behind on the share.
                    // This stage is attempted even if the earlier stages failed.
                    share.rm("TEST.txt");
                    mes += "\n■(〇)ファイル削除成功";

                } catch (Throwable x) {
                    mes += "\n■(×)ファイル削除失敗";
                }

                // Called on the worker thread with the full report. A receiver that updates views
                // must move the work to the UI thread itself.
                if ( callback != null ) {
                    callback.CallbackJump(mes);
                }

            } catch ( Throwable x ) {
                // The finally block makes sure the dialog is dismissed and the connection closed
                // even if the error reporting itself throws.
                try {
                    AppData.SCH2NoToast("エラー: 一連動作確認失敗" + "\n" +  x.toString());
                    m_handler.post(() -> {
                        Toast.makeText(m_pappPointa, "一連動作確認失敗", Toast.LENGTH_SHORT).show();
                    });
                } finally {
                    pro.dismiss();
                    closeConnectionAndShare(con, share);
                }
                return;
            }

            // Normal exit path, reached after the callback. It dismisses and closes just like the
            // error path.
            pro.dismiss();
            closeConnectionAndShare(con, share);

        });

        // ダイアログ表示後にスレッド開始
        m_handler.postDelayed(() -> syori.start(), 300);

        // Returns true before the delayed thread has started. The results arrive only through the
        // callback.
        return true;
        }




}
