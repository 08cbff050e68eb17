/*
 * Holds ApexFOne records in a HashMap keyed by string id, presized for about 600000 entries, and
 * dumps them to a file. WriteDataTest serializes each record into a large in-memory buffer, then
 * writes the used bytes of that buffer to the path in one call.
 */
package zallavan.aruq2017.basedata;

import zallavan.aruq2023.FileIOCustomize.ByteArrayOutputStream2;

import selleNo.be.hm.primitive.JInteger;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class J2ioApexDataArea {

    HashMap<String,ApexFOne> m_ApexAllData=null;


    public J2ioApexDataArea()
    {
        m_ApexAllData=new HashMap<String,ApexFOne>(600000);
    }


    public void clear()
    {
        m_ApexAllData.clear();
    }


    public boolean  WriteDataTest(String path)
    {
        try{
        ByteArrayOutputStream2 bout = new ByteArrayOutputStream2(100000000);
        DataOutputStream writer = new DataOutputStream(bout);

            // Records go out in the map's key iteration order with no count or key in front, so
            // the file is just the records back to back.
            String[] keystr = m_ApexAllData.keySet().toArray(new String[0]);

            int keyleng = keystr.length;

        for(int i=0;i<keyleng;i++)
        {
           m_ApexAllData.get(keystr[i]).WriteSVTh(writer);
        }




            writer.close();


            JInteger retwriter =new JInteger();
            byte[] bArray=  bout.GetBufferXXX(retwriter);
            bout.close();


            FileOutputStream fsw = new FileOutputStream(path);
            DataOutputStream dsw = new DataOutputStream(fsw);
            fsw.write(bArray, 0, retwriter.GetValue());
            dsw.close();
            fsw.close();
        }
        catch (final Throwable e)
        {
            // Any failure, including opening the file, returns false without logging.
            return false;
        }
        return true;

    }
}
