/*
 * Keeps an ordered list of string key/value pairs and turns it to and from one string. Each pair
 * is written as key, "$&$", value, and pairs are joined by "$,$". GetHashMap copies the list into
 * a HashMap.
 */
package zallavan.aruq2017.base3.smallpac;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 固定のString型Hash保存＆出力。
 */
public class jbaseHashMapOneString {
    public ArrayList<jbaseHashMapOnStringResult> m_datas = new ArrayList<jbaseHashMapOnStringResult>();

    public void  SetStringConfigdata(String sIN_FullStringData){


        m_datas.clear();
        try {
            // Pieces without exactly one pair separator are dropped. Example: "a$&$1$,$b$,$c$&$3"
            // keeps a=1 and c=3. An empty value such as "a$&$" splits to one piece and is also
            // dropped. Null input is caught and leaves the list empty.
            String[] sSps = sIN_FullStringData.split("\\$\\,\\$");
            for( String s :  sSps){
                String[] sSps2 = s.split("\\$\\&\\$");
                if(sSps2.length==2){
                    jbaseHashMapOnStringResult t = new jbaseHashMapOnStringResult();
                    t.m_key = sSps2[0];
                    t.m_value = sSps2[1];
                    m_datas.add(t);
                }
            }
        }catch (Throwable e){
            // 無視。
        }
    }

    /**
     * 文字列に連結する。
     * @return
     */
    public String GetStringConfigdata(){
        StringBuilder sb = new StringBuilder();
        int iSu = m_datas.size();
        for(int i =0 ; i < iSu ; i++){
            if(i>0){
                // 初っ端以外。
                sb.append("$,$");
            }
            sb.append(m_datas.get(i).toString());
        }
        return sb.toString();
    }

    /**
     * MAPにする。
     * @return
     */
    public HashMap<String , String> GetHashMap(){
        HashMap<String , String> t= new HashMap<String , String>(256);
        int iSu = m_datas.size();
        for(int i = 0 ; i < iSu  ; i++){
            // For a duplicate key, the later pair's value wins.
            t.put(m_datas.get(i).m_key , m_datas.get(i).m_value);
        }
        return t;
    }


    public static class jbaseHashMapOnStringResult{
        public String m_key;
        public String m_value;

        public String toString(){
            return String.format("%s$&$%s" , m_key , m_value);
        }
    }
}
