/*
 * Looks up stored direction-and-distance results for a pair of point names in a map keyed
 * "target,instrument", and when only the opposite pair is stored derives the answer by reversing
 * it. Use the int constructor or call clear() before searching, since the no-argument constructor
 * leaves the map null. GetHasMap_test returns the live map, so entries put there are what later
 * searches find.
 */
package zallavan.aruq2017.cpscalculation;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JHokoKyori;

import java.util.HashMap;

/**
 * 方向、距離の計算結果をMAPに保持して検索する
 */

public class JSearchHokoKyori {

    /**
     * 計算済みのデータ方向、距離計算結果の補完MAPです
     */
    private HashMap<String, JHokoKyori>     m_HasData = null;

    /**
     * Initial capacity for the map that clear() creates; 4096 by default.
     */
    private     int m_capcity;

    public JSearchHokoKyori(){
        m_capcity = 4096;
    }

    public void clear(){
        // Replaces the map, dropping all stored results.
        m_HasData = new HashMap<String, JHokoKyori>(m_capcity);
    }

    public HashMap<String, JHokoKyori> GetHasMap_test(){
        return  m_HasData;
    }

    /**
     * コンストラクタ
     * @param intcap:補完するMAP数
     */
    public JSearchHokoKyori(int intcap){
        m_capcity = intcap;

        //検索時の数を指定する
        m_HasData = new HashMap<String, JHokoKyori>(m_capcity);
    }

    /**
     * 方向と距離を検索
     * @param MokutenName 目的点
     * @param KikaitenName 機械点
     * @return
     */
    public JHokoKyori SearchHokoKyori(String MokutenName, String KikaitenName)
    {
        JHokoKyori rfval = null;

        // Keys join the two names with a comma, target first; ColName2 is the same pair reversed.
        String ColName = String.format("%s,%s",MokutenName , KikaitenName);
        String ColName2 = String.format("%s,%s",KikaitenName , MokutenName);

        rfval=  m_HasData.get(ColName);

        if(rfval != null){
            // A direct hit returns the stored object itself, so changes by the caller alter the
            // stored entry.
            return  rfval;
        }
        JHokoKyori hk1 = new JHokoKyori();
        JHokoKyori tmpback1;
        //見つからない場合には逆方向を探す
        tmpback1=  m_HasData.get(ColName2);

        if(tmpback1 != null){

            // Looking back along a leg turns the bearing by 180 degrees and negates the vertical
            // angle; distances are unchanged. A stored bearing of 30 gives -150 before
            // jkeisan.AutoKakudo.
            hk1.m_hoko = jkeisan.AutoKakudo( tmpback1.m_hoko - 180.0 );

            double fretn = tmpback1.m_kodo;
            fretn = -fretn;
            hk1.m_kodo = fretn;

            hk1.m_sya_kyori = tmpback1.m_sya_kyori;
            hk1.m_s_kyori = tmpback1.m_s_kyori;

            tmpback1 = hk1;
        }else{
            // Neither direction is stored; null tells the caller to compute the values itself.
            return null;
        }

        return  tmpback1;
    }

}
