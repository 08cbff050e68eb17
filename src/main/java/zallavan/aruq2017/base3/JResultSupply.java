/*
 * Carries an operation's success flag, error and supplementary messages and a mode to a
 * JResultSupplyCallback.
 */
package zallavan.aruq2017.base3;

public class JResultSupply{
    public boolean m_success = false;
    public String m_ErrMessage = "";
    public String m_HosokuMessage = "";
    public int m_answerMode = 0;

    public static interface JResultSupplyCallback{
        void CallbackJump(JResultSupply ResultSupply);
    }



}
