/*
 * Measures elapsed wall-clock milliseconds from construction, or from the last SetRestart call.
 * GetTimeSA also appends each reading to a one-line, comma-separated buffer. SaveAppend passes
 * that buffer text to jbase.SaveTextFileAllAppend along with m_savePath.
 */
package selleNo.be.hm.base2;

import java.util.Calendar;

public class JTimespanCheck {
    StringBuilder m_OneLineBuffer = new StringBuilder();

    long m_StartGetNowmiri;

    String m_savePath;

    public JTimespanCheck() {
        m_StartGetNowmiri = Calendar.getInstance().getTimeInMillis();
    }

    public JTimespanCheck(String pSavePath) {
        m_savePath = pSavePath;
        m_StartGetNowmiri = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Appends the elapsed value plus a comma, so 1500 ms adds "1500,". Readings accumulate across
     * calls.
     */
    public long GetTimeSA() {
        long zNow = Calendar.getInstance().getTimeInMillis();
        String zStr = String.valueOf(zNow - m_StartGetNowmiri) + ",";
        m_OneLineBuffer.append(zStr);
        return zNow - m_StartGetNowmiri;
    }

    /**
     * Returns the same elapsed value as GetTimeSA but adds nothing to the buffer.
     */
    public long GetTimeSAN() {
        long zNow = Calendar.getInstance().getTimeInMillis();
        String zStr = String.valueOf(zNow - m_StartGetNowmiri) + ",";
        return zNow - m_StartGetNowmiri;
    }

    /**
     * The buffer is not cleared here, so a second call writes the earlier readings again.
     */
    public void SaveAppend() {
        jbase.SaveTextFileAllAppend(m_savePath, m_OneLineBuffer.toString());
    }

    public void SetRestart()
    {	m_StartGetNowmiri = Calendar.getInstance().getTimeInMillis();
    }

}
