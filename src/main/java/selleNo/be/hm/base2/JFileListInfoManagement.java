/*
 * Keeps an in-memory table of records (modification time, size, comment, delete flag) for files in
 * one directory and stores it as comma-separated lines in fileinfo.txt inside that directory.
 * SetBasePath must be called first: it sets the directory and empties the table. LoadInfo replaces
 * the table from the text file. AddInfo, InterUpdate and DeleteInfo change entries and can save at
 * once through WriteInfo, which rewrites the file and then registers it with the media scanner
 * when a context is set.
 */
package selleNo.be.hm.base2;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class JFileListInfoManagement {

    public static class FileKozoX {
        String m_filename = null;
        long m_datetime = 0;
        int m_size = 0;
        String m_comment = null;

        boolean m_DeleteFlag = false;
    }

    String m_basePath = "";

    /**
     * Keyed by the bare file name, without the base path, which is also the first field of each
     * saved line.
     */
    HashMap<String, FileKozoX> m_filesInfo = new HashMap<>();

    static final String m_infoName = "fileinfo.txt";



    public Context context = null;   // メディアアクセス用

    // 初期設定
    public void SetBasePath(String fname)
    {
        // SDカードパスを決める。
        m_basePath = jbase.CheckSDCard();

        // リスト設定
        m_basePath += fname;
        // Records from an earlier directory are dropped, so LoadInfo or AddInfo is needed to fill
        // the table again.
        m_filesInfo.clear();
    }

    // 削除フラグを全部立てる
    public void SetDeleteFlagAll()
    {
        for(FileKozoX f : m_filesInfo.values()){
            // Flags only mark records; WriteInfo leaves marked records out of the file but they
            // stay in the table.
            f.m_DeleteFlag = true;
        }
    }

    // 削除フラグを部分的に立てる
    // 該当する名前がなくてもエラーとはしない。
    public void SetDeleteFlag(String filename,boolean flag)
    {
        FileKozoX info = m_filesInfo.get(filename);
        if (info != null){
            info.m_DeleteFlag = flag;
        }

    }

    public void LoadInfo()
    {
        String fname1 = m_basePath + "/" + m_infoName;
        ArrayList<String> infotexts = new ArrayList<String>();
        jbase.LoadTextFileAlls(fname1,infotexts);

        // 見つからなかった場合は全部消えたことになる。

        // 内部構造に読み込み
        m_filesInfo.clear();
        int sz = infotexts.size();
        for (int i=0;i<sz;i++){
            String ss = infotexts.get(i);
            // コメント中のカンマはコメントの一部として扱う
            String [] ss2 = ss.split("\\,", 4);
            int szz = ss2.length;

            if (szz<1)continue;

            FileKozoX info = new FileKozoX();

            if (szz>=1)
                info.m_filename = ss2[0];
            // A line whose time or size is not a number is skipped whole; missing trailing fields
            // keep their defaults, such as a null comment.
            try {
                if (szz>=2)
                    info.m_datetime = Long.parseLong(ss2[1]);
                if (szz>=3) {
                    info.m_size = Integer.parseInt(ss2[2]);
                }
            } catch (NumberFormatException e) {
                continue;
            }
            if (szz>=4) {
                info.m_comment = ss2[3];
            }

            // If a name appears twice, the later line replaces the earlier record.
            m_filesInfo.put(ss2[0],info);

        }
    }

    public boolean IsInfo(String filename)
    {
        FileKozoX info = m_filesInfo.get(filename);
        if (info == null) {
            return false;
        }
        return true;
    }


    public String InterSearchComment(String fname)
    {
        FileKozoX info = m_filesInfo.get(fname);
        if (info == null){
            return null;      // 非存在。null
        }
        return info.m_comment;
    }

    public void InterUpdate(String filename,String comment,boolean write)
    {
        FileKozoX info = m_filesInfo.get(filename);
        if (info == null){
            // Only existing records are changed; use AddInfo to create one.
            return;      // 非存在。null
        }

        //　登録
        info.m_comment = comment;

        if (write) {
            WriteInfo();
        }

    }

    public boolean WriteInfo()
    {
        String fnames = m_basePath + "/" + m_infoName;
        ArrayList<String> list = new ArrayList<String>();

        // 該当の行を抽出する
        for (FileKozoX info : m_filesInfo.values()){

            if (info.m_comment == null){
                // An empty string is written instead of the word null, and the record keeps the
                // empty comment afterwards.
                info.m_comment = "";
            }

            if (info.m_DeleteFlag)continue;      // 削除フラグ

            String ss = String.format("%s,%d,%d,%s",
                    info.m_filename,
                    info.m_datetime,
                    info.m_size,
                    info.m_comment
            );

            list.add(ss);
        }

        // 既存は削除する。
        jbase.deleteFile(fnames);

        // 全部消えて1行もない場合は、ここで解散なのだが、エラーとはしない
        if (list.size() == 0){
            return true;
        }

        // いまから保存する。
        boolean rc = jbase.SaveTextFileAll(fnames,list);

        // メディア登録。
        if (rc){
            MediaScan2(fnames);
        }

        return rc;      // 成否を返す
    }



    public void DeleteInfo(String filename,boolean write) {

        FileKozoX info = m_filesInfo.get(filename);
        if (info == null) {
            return ;
        }

        // Unlike SetDeleteFlag, this removes the record from the table itself.
        m_filesInfo.remove(filename);

        if (write) {
            WriteInfo();
        }

    }


    // 作成のみ。ファイルがない場合は0になるあ。
    // 実際はインサートとアップデートが混在している。
    public void AddInfo(String filename,String comment,boolean write)
    {
        String fname = m_basePath + "/" + filename;
        File fl = new File(fname);
        int sz = 0;
        long date = 0;
        // A file that does not exist is recorded with size 0 and time 0.
        if (fl.exists()){
            sz = (int)fl.length();
            date = fl.lastModified();
        }

        // 作り上げる。
        FileKozoX info = new FileKozoX();

        info.m_filename = filename;
        info.m_datetime = date;
        info.m_size = sz;
        info.m_comment = comment;

        // 更新
        m_filesInfo.put(filename,info);

        if (write) {
            WriteInfo();
        }
    }


    public void MediaScan2(String newFiles)
    {
        // Without a context the media scan is skipped silently.
        if (context == null){
            return ;
        }
        jbase.MediaScan2(context,newFiles);
    }

}
