/*
 * Pairs a public-coordinate point with the total-station observation of it for reference-point
 * selection. Each instance owns its own point and observation objects, and the setters write into
 * those objects rather than replacing them.
 */
package zallavan.aruq2017.basedata.fict;

import zallavan.aruq2017.basedata.primitive.JDPointZ;

/**
 * <p><b>[ 関数名 ]</b></p>
 * CPrizmZahyou<br/>
 * <p><b>[ 覚書き ]</b></p>
 * 基準点選択時のデータ格納用<br/>
 */
public class CPrizmZahyou {
    private JDPointZ m_dzKoukyou;		// 公共座標
    private CLN100TSSokkyoData m_pTSKeisoku;			// 水平 垂直 斜距離　のデータ格納用

    /** コンストラクタ */
    public CPrizmZahyou(){
        m_dzKoukyou = new JDPointZ();
        m_pTSKeisoku = new CLN100TSSokkyoData();
    }

    /**
     * Builds its own objects first, then fills them through the setters. Because SetTSKeisoku uses
     * Copy, the observation shares no object with srcData.
     */
    public CPrizmZahyou(JDPointZ srcPt, CLN100TSSokkyoData srcData){
        m_dzKoukyou = new JDPointZ();
        m_pTSKeisoku = new CLN100TSSokkyoData();
        SetKoukyou(srcPt);
        SetTSKeisoku(srcData);
    }

    // GetProperty
    public JDPointZ GetKoukyou(){
        return m_dzKoukyou;
    }

    public CLN100TSSokkyoData GetTSKeisoku(){
        return m_pTSKeisoku;
    }

    // PutProperty
    public void SetKoukyou(JDPointZ src){
        m_dzKoukyou.SetPoint(src);
    }

    public void SetTSKeisoku(CLN100TSSokkyoData src){
        m_pTSKeisoku.Copy(src);
    }

}
