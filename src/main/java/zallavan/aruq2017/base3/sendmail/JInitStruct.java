/*
 * Holds the settings of one mail as plain data with no behaviour. The message texts and the
 * account are public fields, while the recipients, host and port are kept behind setters and
 * getters. Every value starts as an empty string rather than null.
 */
package zallavan.aruq2017.base3.sendmail;

/**
 * The settings of one mail: subject, body, sender, account, attachments (comma-separated paths,
 * "" for none), the To/CC/BCC addresses (comma-separated) and the SMTP host and port.
 */
public class JInitStruct {
    public String m_mlSubject = "";
    public String m_mlBodytext = "";
    public String m_mlSousinsyaG = "";
    public String m_mlID = "";
    public String m_mlPass = "";
    public String m_mlTempFile = "";

    /**
     * The setters store their argument exactly as given, null included, and the getters return it
     * unchanged.
     */
    private String m_ToAtesaki = "";
    private String m_CCAtesaki = "";
    private String m_BCCAtesaki = "";
    private String m_Host = "";
    private String m_Port = "";

    public void SetToAtesaki(String s) { m_ToAtesaki = s; }
    public void SetCCAtesaki(String s) { m_CCAtesaki = s; }
    public void SetBCCAtesaki(String s) { m_BCCAtesaki = s; }
    public void SetHost(String s) { m_Host = s; }
    public void SetPort(String s) { m_Port = s; }

    public String GetToAtesaki() { return m_ToAtesaki; }
    public String GetCCAtesaki() { return m_CCAtesaki; }
    public String GetBCCAtesaki() { return m_BCCAtesaki; }
    public String GetHost() { return m_Host; }
    public String GetPort() { return m_Port; }
}
