/*
 * Appends text or raw bytes to a log file whose name joins an output path, a head, a date string
 * from SYSTEMTIME and a footer. setPathBX2020 must be called first: it resets state, decides
 * whether to open a file, and opens it in append mode. Before every write, AppendCheckDay compares
 * the current day of month with the opened one and, when they differ, makeFileBX2020 closes the
 * file and reopens one under the new date. close() always asks for a media scan of the current
 * file name, so each finished file is scanned once it is closed.
 */
package zallavan.aruq2017.base3;

import android.app.Activity;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.io.FileOutputStream;

/**
 *  JFileOutputAppendText
 *
 *  日付ごとのファイルへテキスト・バイナリを追記するクラス
 *  日付が変わったときだけファイルをクローズし新しくオープンし直す
 *  クローズ時にメディアスキャンを行う
 */
public class JFileOutputAppendText {

    FileOutputStream	m_out = null;
    String				m_fullpathname 		= "";
    /**
     * When this is true and the app is not in debug mode, no stream is opened and every append
     * returns without writing.
     */
    boolean				m_debug_only_mode 	= false;

    String				m_outpath       	= "";
    String				m_out_f_head		= "";
    String				m_out_f_lastfotter  = "";
    /**
     * Only the day of month of the open file is kept, so rollover is detected purely by a change
     * in wDay.
     */
    int					m_out_f_day    		= 0;
    private Activity    m_app                = null;   // mediaScan用


    /**
     *  クリア
     *  ファイルをクローズして状態を初期化する
     */
    void clear()
    {
    	// close() runs before the fields are reset, so the media scan still sees the previous file
    	// name.
    	close();

        m_fullpathname 			= "";
    	m_debug_only_mode 		= false;

        m_outpath              = "";
        m_out_f_head			= "";
        m_out_f_lastfotter   	= "";
        m_out_f_day				= 0;
    }
    
    public JFileOutputAppendText()
    {
    }


    /**
     * ファイルをクローズしてメディアスキャンする
     */
    public void close() {
    	try {
			if(m_out != null)
				m_out.close();
		} catch (Throwable e) {
		}
    	// Cleared even if close() threw, so a later write never reuses a failed stream.
    	m_out = null;
    	mediaScan2();
    }
    
    /**
     *  ロガー初期化
     * @param app	アクティビティ
     * @param outpath	出力パス
     * @param out_f_head 頭字
     * @param out_f_lastfotter	末尾
     * @param debug_only_mode	デバッグモード時のみ出力する
     * @return 成功ならtrue
     */
    public boolean setPathBX2020(Activity app,String outpath,String out_f_head,String out_f_lastfotter,boolean debug_only_mode) {
    	try
    	{
            // m_app is set before clear() so the scan of any previously open file can use it.
            m_app = app;

    		clear();
        	
        	m_debug_only_mode = debug_only_mode;
        	
    		// デバッグロギングのみ有効の条件
    		if( m_debug_only_mode == true && !(debug_only_mode == true && AppData.GetDebugMode() == true) )
    		{
    	        m_out = null;
    			return true;
    		}

            m_outpath              = outpath;
            m_out_f_head			= out_f_head;
            m_out_f_lastfotter   	= out_f_lastfotter;

    		SYSTEMTIME systemtime = SYSTEMTIME.GetLocalTime();
    		String strSystemTime = systemtime.toString2();

            m_out_f_day			= systemtime.wDay;
            int len = m_outpath.length();
            // An empty outpath makes substring(-1) throw, which the catch turns into a false
            // return.
            int anserLen = m_outpath.substring( len - 1).compareTo("/");
            if( anserLen == 0 ) {
                // Avoids a doubled separator: "/logs/" and "/logs" both give "/logs/" + head +
                // date + footer.
                m_fullpathname = m_outpath + m_out_f_head + strSystemTime + m_out_f_lastfotter;
            }
            else {
                m_fullpathname = m_outpath + "/" + m_out_f_head + strSystemTime + m_out_f_lastfotter;
            }
    		// Append mode (true) keeps earlier lines when the same day's file is reopened.
    		m_out = new FileOutputStream(m_fullpathname, true);
		} catch (Throwable e) {
			return false;
		} 
    	return true;
    }

    /***
     * 日付が変わっていればファイルを作り直す
     */
    public void AppendCheckDay() {

        SYSTEMTIME systemtime = SYSTEMTIME.GetLocalTime();
        if( systemtime.wDay != m_out_f_day )
        {
            makeFileBX2020(systemtime);
        }
    }

    /**
     * 出力中なら指定日付のファイルを開き直す
     * @param systemtime
     * @return
     */
    public boolean makeFileBX2020(SYSTEMTIME systemtime)
    {
        if(m_out != null) {
            // Closing before m_fullpathname changes makes the media scan run on the file of the
            // finished day.
            close();
            m_fullpathname = m_outpath + "/" + m_out_f_head + systemtime.toString2() + m_out_f_lastfotter;
            m_out_f_day			= systemtime.wDay;
            try {
                m_out = new FileOutputStream(m_fullpathname, true);
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
    /**
     *　テキスト追加書き込み
     *
     * @param cMessage ユニコード文字列
     */
    public void appendText(String cMessage)
    {
    	try
    	{
            AppendCheckDay();

    		byte[] bytes;
    		// Checked after AppendCheckDay because, with no open stream, makeFileBX2020 does
    		// nothing and this return skips the write.
    		if( m_out == null )
    			return;
            // Guarantees a trailing CRLF: "" becomes "\r\n", "ab" becomes "ab\r\n", and "x\r\n" is
            // left unchanged.
            if((cMessage.length()-2) < 0) {
                cMessage += "\r\n";
            }
            else {
                if (cMessage.substring(cMessage.length() - 2).compareTo("\r\n") != 0)
                    cMessage += "\r\n";
            }

			bytes = jbase.UnicodeToShiftJisMemory(cMessage );
    		m_out.write( bytes );
			m_out.flush();
			// Flush and sync after every write force the bytes to storage each time; a null
			// message or any I/O error is silently ignored.
			m_out.getFD().sync();
		} catch (Throwable e) {
		}
    }

    /**
     *　バイナリー書き込み
     *
     * @param bytes
     * @param nZise
     */
    public void appendBinary(byte[] bytes,int nZise)
    {
    	try
    	{
            AppendCheckDay();
    		if( m_out == null )
    			return;

    		// Writes the first nZise bytes; a size larger than the array throws, and the exception
    		// is swallowed by the catch.
    		m_out.write( bytes, 0, nZise);
			m_out.flush();
			m_out.getFD().sync();

		} catch (Throwable e) {
		}
    }

    /**
     * Media Scan
     */
    private void mediaScan2()
    {
    	if( m_app == null )
    		return;
    	try
    	{
    		// No scan happens unless an activity was supplied and the file exists on disk.
    		if( new File(this.m_fullpathname ).exists() == true )
    		{
    			
				if( m_fullpathname != null 
						&& m_fullpathname.compareTo("") != 0 )
				{
					jbase.MediaScan2(m_app,m_fullpathname );
				}
    		}
		} catch (Throwable e) {
			return;
		}

    }
}
