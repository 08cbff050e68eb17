/*
 * Carries the context of a reference-point choice between callers. It holds which slot the chosen
 * point is for, as one of the CHOOSE_TYPE constants (back piles 1 to 3, the total-station
 * position, a new point or a lost selection), plus the point's ID and an earlier SokuHoho value.
 */
package zallavan.aruq2017.basedata.fict;

/**
 <p><b>[ 関数名 ]</b></p>
 <p>基準点選択時の情報の授受用クラス</p>

 基準点を選択した時の情報の授受先の種類（背面杭１、背面杭２、背面杭３、トータルステーション点 など）と
 点のIDを保持する。
 */
public class CKijunChooseOpe {
    /**
     * Default type, so a fresh object reports -1 until SetChooseType is called.
     */
    public static final int CHOOSE_TYPE_OTHER = -1;
    public static final int CHOOSE_TYPE_BACK1 = 1;
    public static final int CHOOSE_TYPE_BACK2 = 2;
    public static final int CHOOSE_TYPE_BACK3 = 3;
    public static final int CHOOSE_TYPE_TSPOS = 4;
    public static final int CHOOSE_TYPE_SOKKYONEWPNT = 5;
    public static final int CHOOSE_TYPE_TSLOSTSELECT = 6;

    private int m_nChooseType = CHOOSE_TYPE_OTHER;// 基準点位置選択操作の種類

    private String m_strBspID = "";
    /**
     * Stays -1 until SetOldSokuHoho is called; this class only stores and returns it.
     */
    private int m_nOldSokuHoho = -1;

    public CKijunChooseOpe() {
    }

    // GetProperty
    public int GetChooseType() {
        return m_nChooseType;
    }

    public String GetBspID(){
        return m_strBspID;
    }

    public int GetOldSokuHoho(){
        return m_nOldSokuHoho;
    }


    // PutProperty
    public void SetChooseType(int src){
        m_nChooseType = src;
    }

    public void SetBspID(String src){
        m_strBspID = src;
    }

    public void SetOldSokuHoho(int src){
        m_nOldSokuHoho = src;
    }
}
