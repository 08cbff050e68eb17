/*
 * Holds a selected value and its position, such as one from a spinner list. The value starts null
 * and the position starts at 0 until they are set.
 */
package zallavan.aruq2017.basedata.fict;

public class CSpinData {
    private String m_strSelVal;
    private int    m_nSelPos = 0;

    public CSpinData() {
    }

    // GetProperty
    public int GetSelPos(){
        return m_nSelPos;
    }

    public String GetSelVal(){
        return m_strSelVal;
    }

    // PutProperty
    public void SetSelPos(int src){
        m_nSelPos = src;
    }

    public void SetSelVal(String src){
        m_strSelVal = src;
    }
}
