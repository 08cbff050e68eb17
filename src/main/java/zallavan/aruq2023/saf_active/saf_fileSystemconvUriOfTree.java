/*
 * Converts plain storage paths into URI strings for the external storage documents provider, and
 * finds storage volume ids. GetModeS classifies a path as internal, outside SD card or other by
 * its prefix, and strips that prefix. GetTreeUriOfNomalstrage2 then builds a URI whose tree part
 * is the first folder and whose document part is the whole relative path. Volume ids come from
 * jbaseTerminal's recorded paths or from StorageManager volumes, through GetEmulateDrive_Base and
 * GetEmurateDriveID.
 */
package zallavan.aruq2023.saf_active;

import android.content.Context;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import zallavan.aruq2017.base3.smallpac.jbaseTerminal;

import java.util.ArrayList;
import java.util.List;

public class saf_fileSystemconvUriOfTree {
    static int m_Debug;



    //----------------Tree=フォルダ間移動のためのモジュールです--------

    //末尾のスラッシュを取り除く
    static public String DelOfLastSlash(String a_sPath){
        if(a_sPath.compareTo("") == 0){
            return("");
        }
        if(a_sPath.substring(a_sPath.length() - 1).compareTo("/") == 0){
            return(a_sPath.substring(0, a_sPath.length() - 1));
        }
        return(a_sPath);
    }

    //外部追加SDカードのEmulateDriveを取得する。
    static public String GetEmulateDrive(Context ctxCredent, int a_iBaseDir){
        return GetEmulateDrive_Base(ctxCredent,a_iBaseDir,0);
    }

    /**
     * Mode 0 returns jbaseTerminal's internal root, and mode 1 its recorded outside SD card path.
     * Other modes return "/storage/<uuid>/" for a UUID volume not contained in the outside SD
     * path. If no outside path is recorded and exactly one UUID volume exists, that volume is
     * used. An unmounted choice returns "" when a_iMenntemode is 0 and "unmounted" otherwise. ""
     * also means nothing matched or an exception occurred.
     */
    static public String GetEmulateDrive_Base(Context ctxCredent, int a_iBaseDir,int a_iMenntemode){
        try {
            String sRoot = jbaseTerminal.TerminalCheckSDCard();
            if(a_iBaseDir == 0){
                return(sRoot);
            }else if(a_iBaseDir == 1){

                String m_outsideSDCard = jbaseTerminal.m_outsideSDCard;
                return(m_outsideSDCard);
            }else{
                //GetSingleUriOfNomalstrageInitial用です
                //すべてのドライブが列挙される
                String m_outsideSDCard = jbaseTerminal.m_outsideSDCard;

                ArrayList<GetEmurateDriveRet> astDrivelist = GetEmurateDriveIDList2(ctxCredent);

                int iListCnt = astDrivelist.size();
                if(m_outsideSDCard.compareTo("") == 0){
                    if( iListCnt == 1){
                        String sBand0 = String.format("/storage/%s/",astDrivelist.get(0).m_id);
                        if(astDrivelist.get(0).m_state.compareTo("unmounted") == 0){
                            if(a_iMenntemode == 0){
                                return("");
                            }
                            return("unmounted");
                        }else{
                            return(sBand0);
                        }
                    }
                }

                for(int ic=0;ic< iListCnt;ic++){
                    //外部SDカード以外のドライブを対象とする
                    int iCheck1 = m_outsideSDCard.indexOf(astDrivelist.get(ic).m_id);
                    if(iCheck1 == -1){
                        String sBand0 = String.format("/storage/%s/",astDrivelist.get(ic).m_id);
                        if(astDrivelist.get(ic).m_state.compareTo("unmounted") == 0){
                            if(a_iMenntemode == 0){
                                return("");
                            }
                            return("unmounted");
                        }else{
                            return(sBand0);
                        }
                    }
                }

            }
        }catch(Throwable e){}
        m_Debug++;
        return("");
    }



    //内部-外部　EmulateStrategyの#xxxxx-####     XXXXの部分を返す
    //==============================

    static public String GetEmurateDriveID(Context ctxCredent,int a_iBaseDir){
        if(a_iBaseDir==0){
            return("");
        }
        String sWork001 = GetEmulateDrive(ctxCredent,a_iBaseDir);
        sWork001 = DelOfLastSlash(sWork001);

        String sRet = "";
        int  iret = sWork001.indexOf("/storage/");
        if(iret==0){
            sRet = sWork001.substring(9);
        }

        return(sRet);
    }

    /**
     * Holds one volume's UUID in m_id. m_state is "unmounted" for an unmounted volume and stays
     * empty for every other state.
     */
    static public class GetEmurateDriveRet{
        public GetEmurateDriveRet(){
            m_id="";
            m_state="";
        }
        String m_id;
        String m_state;    //状態をstring(今の所そのまま返す)
    }



    /**
     * Lists storage volumes that have a UUID, in StorageManager order. The primary volume has no
     * UUID and is left out. An exception returns the entries gathered so far.
     */
    public static ArrayList<GetEmurateDriveRet> GetEmurateDriveIDList2(Context ctxCredent){
        ArrayList<GetEmurateDriveRet> castDriveRet = new ArrayList<GetEmurateDriveRet>();
        try{

            //ここからすべてのUUIDを取得するコード
            StorageManager storageManager = (StorageManager)ctxCredent.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> listDrives = storageManager.getStorageVolumes();   //List<StorageVolume>
            int driveCount = listDrives.size();
            for(int ic=0;ic < driveCount;ic++){
                GetEmurateDriveRet stWork= new GetEmurateDriveRet();
                StorageVolume storageVolume = listDrives.get(ic);
                String sWorkStatus=storageVolume.getState();
                if(sWorkStatus.compareTo("unmounted")==0){
                    stWork.m_state = "unmounted";
                }

                String uuid = storageVolume.getUuid();
                if(uuid != null){
                    stWork.m_id=uuid;
                    castDriveRet.add(stWork);
                }
            }

            //内部ストレージはuuid==null
        }catch(Throwable e){
        }
        return(castDriveRet);
    }







    //=======================================

    static public String GetTreeUriOfNomalstrageInitialEasy(Context ctxCredent, int a_iBaseDir, String a_sNomalPath, StringBuilder a_sbErr){
        try {
            String sRet;
            if(a_iBaseDir == 0){
                //内部SDカードの場合
                sRet = "content://com.android.externalstorage.documents/tree/primary%3A"+a_sNomalPath;
            }else{
                //外部SDカードの場合
                String sEmulateDrive = GetEmurateDriveID(ctxCredent,a_iBaseDir);
                if(sEmulateDrive.compareTo("") == 0){
                    return null;
                }
                sRet = "content://com.android.externalstorage.documents/tree/"+sEmulateDrive+"%3A"+a_sNomalPath;
            }
            return sRet;
        }catch(Throwable e){
            a_sbErr.append(e.toString());
        }
        return null;
    }


    //通常パスからTree形式のUriを作る
    static public Uri GetTreeUriOfNomalstrage2(Context ctxCredent, String a_sNomalPath, StringBuilder a_sbErr){
        try {
            String sPath = DelOfLastSlash(a_sNomalPath);
            StringBuilder sbTail = new StringBuilder();
            int iMode = GetModeS(sPath, sbTail);
            if(sbTail.toString().compareTo("") == 0){
                return null;
            }
            return Uri.parse(GetTreeUriOfNomalstrage(ctxCredent, iMode, sbTail.toString(), a_sbErr));
        }catch(Throwable e){
            return null;
        }
    }


    //先頭フォルダをtree部分、パス全体をdocument部分とした文字列を作る
    private static String GetTreeUriOfNomalstrage(Context ctxCredent, int a_iBaseDir, String a_sNomalPath, StringBuilder a_sbErr){
        try {
            int iFind = a_sNomalPath.indexOf("/");
            String sTopDir = new String(a_sNomalPath);
            if(iFind != -1){
                sTopDir = a_sNomalPath.substring(0, iFind);
            }
            // Only slashes are escaped. On internal storage, "DCIM/A/b.jpg" gives tree
            // primary%3ADCIM and document primary%3ADCIM%2FA%2Fb.jpg, which
            // GetDocumentFileOfTreeUri walks as A, then b.jpg.
            String sDocPath = a_sNomalPath.replace("/", "%2F");
            String sRet;
            if(a_iBaseDir == 0){
                //内部SDカードの場合
                String sTree = "content://com.android.externalstorage.documents/tree/primary%3A"+sTopDir;
                sRet = sTree + "/document/primary%3A" + sDocPath;
            }else{
                //外部SDカードの場合
                String sEmulateDrive = GetEmurateDriveID(ctxCredent,a_iBaseDir);
                if(sEmulateDrive.compareTo("") == 0){
                    return null;
                }
                String sTree = "content://com.android.externalstorage.documents/tree/"+sEmulateDrive+"%3A"+sTopDir;
                sRet = sTree + "/document/" + sEmulateDrive + "%3A" + sDocPath;
            }
            return sRet;
        }catch(Throwable e){
            a_sbErr.append(e.toString());
            return null;
        }
    }


    //パスのドライブ種別を返し、ドライブ以下のパスをa_sbTailに入れる
    //0:内部 1:外部SDカード 2:その他
    static public int GetModeS(String a_sPath, StringBuilder a_sbTail){
        // The tail is cleared first, so a caller that reuses the builder never sees a previous
        // result.
        a_sbTail.setLength(0);
        String sRoot = jbaseTerminal.TerminalCheckSDCard();
        // The internal root is checked first. If the root were "/storage/emulated/0/", the path
        // "/storage/emulated/0/DCIM/A" would give mode 0 and the tail "DCIM/A".
        if(a_sPath.indexOf(sRoot) == 0){
            if(a_sbTail != null){
                a_sbTail.append(a_sPath.substring(sRoot.length()));
            }
            return 0;
        }
        String m_outsideSDCard = jbaseTerminal.m_outsideSDCard;
        // An empty outside SD path is skipped, since every string starts with "".
        if(m_outsideSDCard.compareTo("") != 0 && a_sPath.indexOf(m_outsideSDCard) == 0){
            if(a_sbTail != null){
                a_sbTail.append(a_sPath.substring(m_outsideSDCard.length()));
            }
            return 1;
        }
        if(a_sbTail != null){
            a_sbTail.append(a_sPath.substring(19));
        }
        return 2;
    }
}
