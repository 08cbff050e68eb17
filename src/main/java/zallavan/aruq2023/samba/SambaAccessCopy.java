/*
 * Writes and deletes files on an SMB share through the smbj library, using host, user and password
 * read from AppData configuration when an instance is built. initConnectionAndShare opens a
 * connection, authenticates a session and opens the named disk share, storing the three handles in
 * fields that closeSSC releases. InitialSambaWrite opens a remote file for overwrite on that
 * share. copyJavaFile2Samba removes the remote target, opens it for writing and streams a local
 * file into it. Errors are reported by appending text to the caller's StringBuilder and returning
 * false or null.
 */
package zallavan.aruq2023.samba;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class SambaAccessCopy{

    public String m_Samba_IpAddress ="";   // Samba IP address
    public String m_Samba_UserName ="";   //  ACCESS USER
    public String m_Samba_PassWord ="";   // ACCESS PASSWARD
    static int m_Debug =0; // ダミー
    /**
     * The three handles are filled in order by initConnectionAndShare and are null again after
     * closeSSC.
     */
    Connection m_connectHandle =null;
    Session m_sessionHandle =null;
    DiskShare m_diskShareHandle =null;

    /**
     * The flag is read on every call: true asks for MAXIMUM_ALLOWED, otherwise GENERIC_ALL.
     */
    public static Set<AccessMask> getAccessMask(){
        boolean isADMINUSER =AppData.m_Configsys.GetPropBoolean("PROP_SMB_AUTH");
        Set<AccessMask> Write =new HashSet<AccessMask>();
        if((isADMINUSER ==true)){
            Write.add(AccessMask.MAXIMUM_ALLOWED);
        } else{
            Write.add(AccessMask.GENERIC_ALL);
        };
        return Write;
    }
    public SambaAccessCopy(){
        // 接続設定は生成時に読みこむ
        m_Samba_IpAddress = AppData.m_Configsys.GetPropString("PROP_SMB_HOST_NAME");
        m_Samba_UserName = AppData.m_Configsys.GetPropString("PROP_SMB_USER_NAME");
        m_Samba_PassWord = AppData.m_Configsys.GetPropString("PROP_SMB_PASSWORD");
    }
    /**
     * Each step needs the handle from the one before, so the order connect, authenticate,
     * connectShare is fixed. On any failure closeSSC releases whatever was already opened, one
     * message is appended to errorSb without clearing it, and false is returned.
     */
    public boolean initConnectionAndShare(String samba_share_name,final StringBuilder errorSb){
        try{
            SMBClient sSC= new SMBClient();
            m_connectHandle = sSC.connect(m_Samba_IpAddress);
        }catch(Throwable e){
            closeSSC();
            String eStr=e.toString();
            // The cause is picked from the exception text. NetworkOnMainThreadException is what
            // Android throws when network I/O runs on the main thread, so this call must run on a
            // worker thread.
            if(eStr.indexOf("NetworkOnMainThreadException") !=-1){
                errorSb.append("エラーConnect: NetworkOnMainThreadException");
            } else {
                errorSb.append("エラーConnect: 接続処理の失敗(ホスト名[IPアドレス]エラー)");
            };
            return false;
        };
        try {
            AuthenticationContext sAC = new AuthenticationContext(m_Samba_UserName, m_Samba_PassWord.toCharArray(), "");
            m_sessionHandle = m_connectHandle.authenticate(sAC);
        }catch(Throwable e){
            closeSSC();
            errorSb.append("エラー: 接続処理の失敗(ユーザ名、パスワードエラー)");
            return false;
        };
        try {
            m_diskShareHandle  = (DiskShare)m_sessionHandle.connectShare(samba_share_name);
        } catch (Throwable e) {
            closeSSC();
            errorSb.append("エラー: 接続処理の失敗(共有フォルダ名)");
            return false;
        };
        return true;
    }
    /**
     * Handles are closed innermost first (share, session, connection), each in its own try so one
     * failure does not stop the rest. Nulling them makes a second call do nothing.
     */
    void closeSSC(){
        try{ if(m_diskShareHandle !=null) m_diskShareHandle.close(); }catch(Throwable e){};
        m_diskShareHandle=null;
        try{ if(m_sessionHandle !=null) m_sessionHandle.close(); }catch(Throwable e){};
        m_sessionHandle =null;
        try{ if(m_connectHandle !=null) m_connectHandle.close(); }catch(Throwable e){};
        m_connectHandle =null;
    }
    /**
     * On success the returned file and the connection stay open, and the caller must close the
     * stream and call closeSSC. Null means failure, with the reason in errorSb.
     */
    public File InitialSambaWrite(String samba_share_name,String inWriteFile,final StringBuilder errorSb){
        if(initConnectionAndShare(samba_share_name, errorSb) !=true) return(null);
        if(m_diskShareHandle==null) return (null);
        try{
            Set<AccessMask> Write = getAccessMask();
            Set<FileAttributes> Att = new HashSet<FileAttributes>();
            Set<SMB2ShareAccess> Share=SMB2ShareAccess.ALL;
            // FILE_OVERWRITE_IF creates the file if it is missing and truncates it if it exists.
            SMB2CreateDisposition OpenType =SMB2CreateDisposition.FILE_OVERWRITE_IF;
            Set<SMB2CreateOptions> optionDir = new HashSet<SMB2CreateOptions>();
            Att.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);
            optionDir.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
            File outS= m_diskShareHandle.openFile(inWriteFile,Write,Att,Share,OpenType ,optionDir);
            return(outS);
        } catch(Throwable e){
            String eStr=e.toString();
            // The NTSTATUS name in the exception text selects the message.
            if(eStr.indexOf("STATUS_FILE_IS_A_DIRECTORY") !=-1){
                errorSb.append("共有フォルダ出力先に同名ディレクトリありのエラー");
            } else if(eStr.indexOf("STATUS_OBJECT_PATH_NOT_FOUND") !=-1){
                errorSb.append("共有フォルダ出力先のパスミスエラー");
            } else{
                errorSb.append("共有フォルダ書き込みエラー（Create)");
            };
            AppData.SCH2(e.toString());
            return(null);
        }
    };
    /**
     * Uses a fresh instance with its own connection, closed before returning. A missing file or
     * any other rm failure appends a message and returns false.
     */
    public static boolean deleteSamba(String samba_share_name,String in_Samba,final StringBuilder errorSb){
        // 毎回接続して、接続解除しながらやる。
        SambaAccessCopy ssc=null;
        try {
            ssc= new SambaAccessCopy();
            if(ssc.initConnectionAndShare(samba_share_name,errorSb) !=true) return(false);
            ssc.m_diskShareHandle.rm(in_Samba);
            ssc.closeSSC();
            return(true);
        }catch (Throwable e){
            errorSb.append("ファイル削除エラー");
            if(ssc !=null) ssc.closeSSC();
            return(false);
        }
    };

    /**
     * The local file is checked and opened first, so no connection is made when it is missing.
     * Every exit path closes the input stream, the output stream if opened, and the connection.
     */
    public static boolean copyJavaFile2Samba(String samba_share_name,String inoccopyFile,String sambacopy_path,final StringBuilder errorSb){
        FileInputStream is=null;
        File writeSsmb=null;
        OutputStream os=null;
        try {
            java.io.File inFile=new java.io.File(inoccopyFile);
            if (inFile.exists() !=true){
                errorSb.append("コピー元ファイルがありません");
                return(false);};
            is= new FileInputStream(inoccopyFile);
        } catch(Throwable e){
            errorSb.append("コピー元ファイルOpenErr");
            return(false);
        };
        SambaAccessCopy ssc=null;
        try {
            ssc = new SambaAccessCopy();
            // Deletion errors go to a throwaway builder, so a target that does not exist yet is
            // not reported.
            deleteSamba(samba_share_name,sambacopy_path,new StringBuilder());
            m_Debug++;
            writeSsmb = ssc.InitialSambaWrite(samba_share_name,sambacopy_path,errorSb);
            if(writeSsmb==null){
                is.close();
                ssc.closeSSC();
                return (false);
            };
            os=writeSsmb.getOutputStream();
            if(os==null){
                is.close();
                ssc.closeSSC();
                return (false);
            };
            // Only a result of 1 counts as a successful copy.
            int errBool= jbaseFile.CopyOfTheStream(is,os);
            if(errBool !=1){
                errorSb.append("コピー実施部でError");
                is.close();
                os.close();
                ssc.closeSSC();
                return false;
            };
            os.close();
            is.close();
            ssc.closeSSC();
            return (true);
        } catch (Throwable e){
            errorSb.append(e.toString());
            // os can still be null here, and the surrounding try absorbs the resulting exception.
            try{ os.close(); }catch(Throwable e1){};
            try{ is.close(); }catch(Throwable e1){};
            if(ssc !=null) ssc.closeSSC();
            return false;
        }
    };
    static boolean copySamba2JabaFile() { return (false); };
};
