/*
 * Holds a prism's type, diameter and constant, which start at 1, 1 and 0. It formats them as a
 * comma-separated @ITRGT command text; clear() leaves all three values unchanged.
 */
package zallavan.aruq2017.basedata.fict;

/**
 * <p><b>[ 関数名 ]</b></p>
 * プリズム本体・プリズムとセットになるデータのクラス
 */
public class CPrizmHontaiConfData {
    private int			m_nPrizmType = 1;			// プリズムの種類
    private int			m_nPrizmDiameter = 1;		// プリズム口径
    private double		m_dbPrizmConstant = 0d;		// プリズム定数

    public CPrizmHontaiConfData(){
    }
    // GetProperty
    public int GetPrizmType(){
        return m_nPrizmType;
    }
    public int GetPrizmDiameter(){
        return m_nPrizmDiameter;
    }
    public double GetPrizmConstant(){
        return m_dbPrizmConstant;
    }

    public String GetSendText() {
        // The defaults produce "@ITRGT,1,1,0.0,". The constant gets one decimal place, formatted
        // with String.format's default locale, and the text always ends with a comma.
        String strRet = "@ITRGT," + String.valueOf(m_nPrizmType) + "," + String.valueOf(m_nPrizmDiameter) + "," + String.format("%.1f", m_dbPrizmConstant) + ",";
        return strRet;
    }
    // PutProperty
    public void SetPrizmType(int src){
        m_nPrizmType = src;
    }
    public void SetPrizmDiameter(int src){
        m_nPrizmDiameter = src;
    }
    public void SetPrizmConstant(double src){
        m_dbPrizmConstant = src;
    }
    public void clear(){
    }

}
