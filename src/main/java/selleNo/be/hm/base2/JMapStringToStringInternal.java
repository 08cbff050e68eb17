/*
 * Keeps map files in the app's private files directory. SetDeviceOnMemoryStrage stores that
 * directory plus a slash in a static prefix shared by all instances, and load, save and delete
 * prepend it to the given name.
 */
package selleNo.be.hm.base2;

import android.content.Context;

public class JMapStringToStringInternal extends JMapStringToString {
    private static String m_DeviceStrage="";
    public void SetDeviceOnMemoryStrage(Context mcontext){
        mcontext.getFilesDir();
        m_DeviceStrage = mcontext.getFilesDir().toString()+"/";
        this.m_context = mcontext;
    };
    public boolean LoadMap(String strFileName)
    {return super.LoadMap(m_DeviceStrage+strFileName,null);}

    @Override
    public void DeleteMap(String strFileName) {
        // A name that already begins with the prefix is used unchanged so it is not doubled;
        // LoadMap prepends without this check.
        String sPileName  = m_DeviceStrage+strFileName;
        if(strFileName.indexOf(m_DeviceStrage)==0){
            sPileName = strFileName;
        }
        super.DeleteMap(sPileName);
    }

    /**
     * File names meant for these methods.
     */
    static public final String DEF_backup_DeleterMessagename = "backup_deleteinfo";
    static public final String DEF_GpsTime_KigenKanriname = "gpsinfo";
    static public final String DEF_GpsLog_DeleterMessagename = "gpslogdeleteinfo";
    public  boolean SaveMap(String strFileName)
    {
        String sPileName  = m_DeviceStrage+strFileName;
        if(strFileName.indexOf(m_DeviceStrage)==0){
            sPileName = strFileName;
        }
        return super.SaveMap(sPileName,false);
    }

}
