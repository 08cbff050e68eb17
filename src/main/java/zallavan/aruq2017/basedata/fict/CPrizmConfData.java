/*
 * Holds a prism's name and its constant. The constant starts at -7.0 and the name starts empty,
 * and clear() changes neither field.
 */
package zallavan.aruq2017.basedata.fict;

/**
 * <p><b>[ 関数名 ]</b></p>
 * プリズムの設定値を記憶しておくクラス
 */
public class CPrizmConfData {
    private String m_strPrizmName = "";
    private double m_dbPrizmConstant = -7.0d;

    public CPrizmConfData(){
    }
    // GetProperty
    public String GetPrizmName(){
        return m_strPrizmName;
    }
    public double GetPrizmConstant(){
        return m_dbPrizmConstant;
    }

    // PutProperty
    public void SetPrizmName(String src){
        m_strPrizmName = src;
    }
    public void SetPrizmConstant(double src){
        m_dbPrizmConstant = src;
    }
    public void clear(){
    }
}
