/*
 * Holds settings attached to one distance measurement: a height offset plus two spinner selections
 * for temporary-point distance and point count. Each spinner's selected position and its selected
 * value are read and written separately through CSpinData, so keeping the two in step is up to the
 * caller.
 */
package zallavan.aruq2017.fict;

import zallavan.aruq2017.basedata.fict.CSpinData;

/*
＊測距ごとの付属設定クラス
 */
public class CSokkyoAddConfig {
    private double m_dbOffsetHeight;        //高さ補正値
    private CSpinData m_pSpinKaritenDis;    //仮点距離
    private CSpinData m_pSpinKaritenCnt;    //仮点点数
    /**
     * Starts with a zero offset and fresh spinner data, so the getters are usable before any
     * setter runs.
     */
    public CSokkyoAddConfig(){
        m_dbOffsetHeight = 0;
        m_pSpinKaritenDis = new CSpinData();
        m_pSpinKaritenCnt = new CSpinData();
    }
    public double GetOffsetHeight(){
        return m_dbOffsetHeight;
    }
    public int GetDistanceIndex(){
        return m_pSpinKaritenDis.GetSelPos();
    }
    public String GetDistanceVal(){
        return m_pSpinKaritenDis.GetSelVal();
    }
    public int GetCntIndex(){
        return m_pSpinKaritenCnt.GetSelPos();
    }
    public String GetCntVal(){
        return m_pSpinKaritenCnt.GetSelVal();
    }
    public void SetOffsetHeight(double dbOffsetHeight){
        m_dbOffsetHeight = dbOffsetHeight;
    }
    public void SetDistanceIndex(int nIndex){
        m_pSpinKaritenDis.SetSelPos(nIndex);
    }
    public void SetDistanceVal(String strVal){
        m_pSpinKaritenDis.SetSelVal(strVal);
    }
    public void SetCntIndex(int nIndex){
        m_pSpinKaritenCnt.SetSelPos(nIndex);
    }
    public void SetCntVal(String strVal){
        m_pSpinKaritenCnt.SetSelVal(strVal);
    }
}
