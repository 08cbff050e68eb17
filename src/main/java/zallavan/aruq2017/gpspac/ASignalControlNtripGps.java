/*
 * Works as an NTRIP client over the inherited TCP socket. It sends a GET request with optional
 * Basic authentication and reads the first reply line without checking it. It then reads chunks,
 * joins them with leftover bytes, splits out NMEA sentences and passes those ending in a checksum
 * to m_nmeaEngine. readLineRaw and makeAuth are static helpers that the multi-stream Bluetooth
 * class also uses.
 */
package zallavan.aruq2017.gpspac;

import android.util.Base64;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ASignalControlNtripGps extends ASignalControlTCPIPGps
{

	public ASignalControlNtripGps()
	{
		super();
		LL_Linkmode=15;
	}

	Runnable MugenLoopRun2= new Runnable()
	{
		@Override
		public void run()
		{
			String str555 = m_Bakup_dousa_mode;

			String[]kekka1=str555.split("\\:");
			//kekka1[2] = "NtripID"
			//kekka1[3] = "NtripPassword"

			String SSS = makeAuth(kekka1[2], kekka1[3]);//ユーザーネームとパスワードを埋め込み
			
			String sendData2 = "GET /" + kekka1[4] + " HTTP/1.0\r\n" +
					"User-Agent: NTRIP Client Android\r\n" +
					SSS + "Accept: */*\r\n" +
					"Connection: close\r\n" + "\r\n";
			OutputStream mOutput=null;
			try
			{
				mOutput = m_socket.getOutputStream();
				BufferedWriter mOutputWriter = new BufferedWriter(
						new OutputStreamWriter(mOutput, "UTF-8"));
				mOutputWriter.write(sendData2);
				mOutputWriter.flush();

				//認証
				readLineRaw(mInput);
			}
			catch (IOException e)
			{
				AppData.SCH2(StringGetClassName() + ":MugenLoopRun.run()認証#1" + e.toString());
				return;
			}
			catch(Throwable e)
			{
				AppData.SCH2(StringGetClassName() +":MugenLoopRun.run()認証#2"+e.toString());
				return;
			}

			long readTime1 = SYSTEMTIME.getTimeInMillis();
			m_raeadTimeSpane2=0;
			m_raeadTimeSpaneCnt=0;
			// Bytes of an incomplete sentence, carried into the next pass.
			byte[] buff1ml = new byte[0];
			try{
				// 0:正常 -1:read()==-1 -2:タイムアウト -999:通知済み
				int read_state=0;
				StringBuilder sb=new StringBuilder();
				while (m_nmeaReceiveThread != null)
				{
					m_raeadTimeSpane2 = SYSTEMTIME.getTimeInMillis() - readTime1;
					m_raeadTimeSpaneCnt++;

					int leng=0;
					try
					{
						leng= mInput.read(m_1ziCache);
						if (leng == -1){
							Thread.sleep(100);
							// -999 means the problem has already been reported, and only a read
							// that returns data resets the state to 0. A silent or closed stream
							// is therefore logged once per outage, not on every pass.
							if (read_state != -999) read_state = -1;
						}
						if (leng > 0) read_state = 0;
					}
					catch(Throwable e)
					{
						String ee=e.toString().toLowerCase();
						// A timeout is recognised by the exception's class name in its text. Any
						// other failure becomes an IOException, which ends the loop.
						if (ee.indexOf("sockettimeoutexception") != -1)
						{
							if (read_state != -999) read_state = -2;
						}
						else
						{
							//ソケットエラー
							throw new IOException();
						}
					}

					if (read_state != 0)
					{
						if (read_state != -999)
						{
							String strMsg="";
							if (read_state == -1)
							{
								strMsg="ASignalControlNtripGps#MugenLoopRun2#mInput.read()==-1[LOOPは続行]";
							}
							else if (read_state == -2)
							{
								strMsg="ASignalControlNtripGps#MugenLoopRun2#java.net.SocketTimeoutException: Read timed out[LOOPは続行]";
							}
							AppData.SCH2(strMsg);
							try {
								ASignalControlNtrip2BT.TcpIp_ElectrinTest("192.168.0.100","1000");
							} catch (Throwable e2) {

							}
							read_state = -999;
						}
						continue;
					}

					// m_row_save 1 or 3 saves raw bytes; 2 or 3 saves the extracted sentences.
					if (m_row_save == 1 || m_row_save == 3)
					{
						jbase.DataWriteAppend(m_row_saveFilename, m_1ziCache, leng);
					}

					if (leng == 0)
					{

					}
					else
					{
						// For example, 10 leftover bytes plus a 50-byte read give a 60-byte
						// buffer; GetNmeaSentenceX fills res2 and returns the unfinished tail.
						byte[] buff2 = new byte[buff1ml.length + leng];
						System.arraycopy(buff1ml, 0, buff2, 0, buff1ml.length);
						System.arraycopy(m_1ziCache, 0, buff2, buff1ml.length, leng);
						ArrayList<String> res2 = new ArrayList<String>(); // 取り出されたnmeaの配列
						byte[] nokori = null;
						nokori = JNmeaLoader.GetNmeaSentenceX(buff2, res2);
						if (nokori == null) nokori = new byte[0];
						int size = res2.size();
						for (int i = 0; i < size; i++)
						{
							//チェックサム区切り(*)の位置を確認
							int l2=res2.get(i).length();
							if(l2>=3)
							{
								// Accepts a sentence only when '*' is third from the end, as in
								// "...*hh", meaning two checksum characters follow it.
								if(res2.get(i).substring(l2 - 3, l2-2).compareTo("*")==0)
								{
									sb.setLength(0);
									sb.append(res2.get(i));
									sb.append("\r\n");
									m_nmeaEngine.onNmeaReceivedDirectPrice(9999,sb.toString());
								}
							}
						}
						buff1ml = nokori;
						if (m_row_save == 2 || m_row_save == 3)
						{
							jbase.SaveTextFileAllAppend(m_row_saveFilenamen, res2);
						}
					}
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				m_nmeaReceiveThread = null;
				AppData.SCH2(StringGetClassName()+":MugenLoopRun.run()" + e.toString());
				try {
					ASignalControlNtrip2BT.TcpIp_ElectrinTest("192.168.0.100","1000");
				} catch (Throwable e2) {

				}

			}
			catch(Throwable e)
			{
				m_nmeaReceiveThread = null;
				AppData.SCH2(StringGetClassName()+":MugenLoopRun.run()#2"+e.toString());
				try {
					ASignalControlNtrip2BT.TcpIp_ElectrinTest("192.168.0.100","1000");
				} catch (Throwable e2) {

				}
			}
			AppData.SCH2(StringGetClassName()+":MugenLoopRun.run()終了");

		}
	};
	
	// 応答の1行目をバイト単位で読む（後続のデータを読み込み過ぎないように）。終端ならnull
	static protected String readLineRaw(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		// Stops at LF or end of stream and drops CR, so CRLF and LF endings give the same string.
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') line.write(c);
		}
		// Returns null only when the stream ended before any byte arrived; a blank line gives "".
		if (c == -1 && line.size() == 0) return null;
		return line.toString("UTF-8");
	}

	static protected  String makeAuth(String user, String password)
	{
		String pass2 ="";
		// An empty user or password gives an empty string, so no header line is added to the
		// request.
		if ("".equals(user) || "".equals(password))return  pass2;
		byte[] encoded = Base64.encode((user + ":" + password).getBytes(), Base64.DEFAULT);
		byte[] ncode4 = null;
		if(encoded!=null && encoded.length>0) {
			// Drops the last byte, which is the newline that Base64.DEFAULT appends, so the header
			// ends with just the explicit CRLF.
			ncode4 = new byte[encoded.length - 1];
			System.arraycopy(encoded, 0, ncode4, 0, encoded.length - 1);
		}
		else ncode4=new byte[0];
		String ne1=new String(ncode4);
		pass2="Authorization: Basic " + ne1 + "\r\n";
		return pass2;
	}

	@Override
	protected Runnable GetMugenLoop() {return MugenLoopRun2;}
}
