/*
 * Holds a String-to-String HashMap that is saved and loaded with Java object serialization, either
 * as a plain file or through AESencrypt. The encrypted path always works on an absolute file and
 * stages the plain serialized map in a timestamped temporary file in the directory from
 * jbasesubset.CheckSDCard(). Loading replaces m_neko wholesale. The typed getters fall back to 0
 * or "" when a key is missing or a value does not parse.
 */
package be.solvifen.time;

import android.content.Context;

import zallavan.aruq2017.gpspac.SYSTEMTIME;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class JMapStringToString
{
    public static final String DEF_PropertyName = "kensyuuconfig.pcr";
    public static String DEF_MainPropertyName2 = "";
    public static final String DEF_GpsTime_KigenKanriname ="gpsinfo";


    HashMap<String, String> m_neko = null;
    public JMapStringToString()
    {
        // The default map starts with capacity 4096.
        m_neko = new HashMap<>(4096);
    }
    public JMapStringToString(int mynum)
    {
        m_neko = new HashMap<>(mynum);
    }

    /**
     * With a Context the file is read via openFileInput from the app's private files directory;
     * without one, filename is used as a path. Any read failure returns an empty map, never null.
     */
    static public JMapStringToString LoadMap( String filename, Context mychild)
    {
        File ff;
        JMapStringToString funcinfo = new JMapStringToString();
        try
        {
            String tmp;
            if (mychild == null)
                ff = new File(filename);
            else
            {
                tmp = mychild.getFilesDir().toString() + "/";
                String basname = tmp + filename;
                ff = new File(basname);
            }
            ff.exists();
        } catch (Throwable e){}

        try
        {
            FileInputStream ain = null;
            if (mychild==null)
                ain = new FileInputStream(filename);
            else
                ain = mychild.openFileInput(filename);
            ObjectInputStream oin = new ObjectInputStream(ain);
            funcinfo.m_neko = (HashMap<String, String>) oin.readObject();
            oin.close();
        }catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }catch (IOException ee)
        {
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        return funcinfo;
    }
    /**
     * A non-null Context is turned into an absolute path under getFilesDir and then cleared, so
     * every later branch takes the null-Context path.
     */
    static public JMapStringToString LoadMapAES( String filename, Context mychild)
    {
        if (mychild!=null)
        {
            String tmp = mychild.getFilesDir().toString() + "/";
            String basname = tmp + filename;
            filename=basname;
            mychild = null;
        }
        boolean rr;
        JMapStringToString funcinfo = new JMapStringToString();
        File ff;
        try
        {
            String tmp;
            if (mychild == null)
                ff = new File(filename);
            else
            {
                tmp = mychild.getFilesDir().toString() + "/";
                String basname = tmp + filename;
                ff = new File(basname);
            }
            rr = ff.exists();
            //初期ファイルの用意ができていない場合は　この条件下で作成する
            if (rr == false)
            {
                // A missing file is first created by saving the current empty map, so the decrypt
                // below has a file to read.
                rr = funcinfo.SaveMapAES(filename, mychild);
            }

        } catch (Throwable e)
        {
        }

        try
        {
            AESencrypt aes = new AESencrypt();
            String nowtime = String.valueOf(SYSTEMTIME.GetLocalTimeF());
            String DecPath= jbasesubset.CheckSDCard()+"decode_"+nowtime+".bin";//デコード先の一時ファイル
            String tmp = aes.decrypt(filename, DecPath);
            // Returns null when decryption reports "error", when the file is missing or on any
            // Throwable. An IOException also ends in null through the final return.
            if (tmp.compareTo("error") == 0)
                return null;
            else
            {
                FileInputStream ain = null;
                ain = new FileInputStream(DecPath);
                ObjectInputStream oin = new ObjectInputStream(ain);
                funcinfo.m_neko = (HashMap<String, String>) oin.readObject();
                oin.close();
                File file1 = new File(DecPath);
                // The decrypted temporary file is removed once it has been read.
                file1.delete();
                return funcinfo;
            }
        }catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            return null;
        }catch (IOException ee)
        {
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }catch (Throwable e1)
        {
            return null;
        }

        return null;
    }
    /**
     * Relative names are resolved against the app files directory when a Context is given;
     * otherwise the name is used as the path.
     */
    public void DeleteMap(String filename, Context mychild)
    {
        boolean rr;
        File ff;

        try
        {
            String tmp;
            if (mychild == null)
                ff = new File(filename);
            else
            {
                tmp = mychild.getFilesDir().toString() + "/";
                String basname = tmp + filename;
                ff = new File(basname);
            }
            rr = ff.exists();
            if (rr)
            {
                ff.delete();
            }
        } catch (Throwable e) {}
    }
    public boolean SaveMapAES(String filename, Context mychild)
    {
        boolean rr=false;
        String tmp;
        if (mychild != null)
        {
            tmp = mychild.getFilesDir().toString() + "/";
            String basname = tmp + filename;
            filename=basname;
            mychild = null;
        }
        try
        {
            // Any existing target is removed before the new encrypted file is written.
            DeleteMap(filename,mychild);
            //AES暗号化する場合のセーブ
            FileOutputStream aout = null;
            String nowtime = String.valueOf(SYSTEMTIME.GetLocalTimeF());
            String SRCoutname = jbasesubset.CheckSDCard()+"encodesrc_"+nowtime+".bin";//暗号化される以前

            if (mychild == null)
                aout = new FileOutputStream(SRCoutname);

            //エンコード
            ObjectOutputStream oout = new ObjectOutputStream(aout);
            oout.writeObject(m_neko);
            oout.close();
            AESencrypt aes = new AESencrypt();
            // The plain serialized map is encrypted into the target path, and the staging file is
            // deleted whether or not encryption succeeded.
            String tmp1 = aes.encryptF(SRCoutname, filename);
            File file1 = new File(SRCoutname);
            file1.delete();
            // Returns true only when encryptF does not return "error".
            if (tmp1.compareTo("error") == 0)
                rr = false;
            else
                rr = true;
        }catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            rr = false;
        }catch (IOException ee)
        {
            rr = false;
        }
        return rr;
    }
    /**
     * Returns the value previously stored under the key, or null.
     */
    public  String put(String key,String val)
    {
        String rr=null;
        try
        {
            rr = m_neko.put(key, val);
        }catch (Throwable e)
        {
        }
        return rr;
    }
    /**
     * Returns val both when the key is absent and when it maps to null.
     */
    public String get(String key,String val)
    {
        String rr=null;
        try
        {
            rr= m_neko.get(key);
            if (rr==null)
                rr = val;
        }catch (Throwable e)
        {
            rr = val;
        }
        return rr;
    }
    /**
     * A missing key reads as "0" and gives 0.0. An unparsable value such as "abc" throws inside
     * and also returns 0.
     */
    public double GetPropDouble(String name)
    {
        String rako;
        double rr = 0;
        try
        {
            rako = get(name, "0");
            rr = Double.parseDouble(rako);
        }catch (Throwable e){}
        return rr;
    }
    public int GetPropInt(String name)
    {
        String rako;
        int rr = 0;
        try
        {
            rako = get(name, "0");
            rr = Integer.parseInt(rako);
        }catch (Throwable e){}
        return rr;
    }
    /**
     * Missing keys give the empty string.
     */
    public String GetPropString(String name)
    {
        return get(name, "");
    }
    public void SetPropVal(String name,String val)
    {
        put(name,val);
    }
    public String GetVoiceJunjoDef(int junnjo)
    {
       return "";
    }
}
