/*
 * Carries the data for one inspection: a total-station point whose body height is set to 0.176 on
 * construction, a BSP ID string, and a list of back-point prism entries. The getters return the
 * held point and list themselves, so callers read or fill them in place, and clear() resets only
 * the ID.
 */
package zallavan.aruq2017.basedata.fict;

import zallavan.aruq2017.basedata.primitive.JDPointH;

import java.util.ArrayList;

/**
 * 多用途のための受け渡し用クラス
 */
public class CInspectionData {
    /**
     * Index positions of the first three back-point entries in the list returned by
     * GetBackZahyouArray.
     */
    public static final int BACK1ZAHYOU = 0;
    public static final int BACK2ZAHYOU = 1;
    public static final int BACK3ZAHYOU = 2;

    ArrayList<CPrizmZahyou> m_paBackZahyou = new ArrayList<CPrizmZahyou>();

    private JDPointH m_dbTSZahyou = new JDPointH();// TS座標

    private String		m_strBSPID = "";

    public CInspectionData(){
        m_dbTSZahyou.SetTSBodyHeight(0.176);
    }
    // GetProperty
    public JDPointH GetTSZahyou(){
        return m_dbTSZahyou;
    }
    public String GetPntBspID(){
        return m_strBSPID;
    }
    // SetProperty
    public void SetTSZahyou(JDPointH src){
        m_dbTSZahyou.SetPoint(src);
    }
    public void SetPntBspID(String src){
        m_strBSPID = src;
    }
    public void clear(){
        m_strBSPID = "";
    }
    public ArrayList<CPrizmZahyou> GetBackZahyouArray(){
        return m_paBackZahyou;
    }
}
