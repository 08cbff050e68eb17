/*
 * Receives NMEA text over a TCP socket and turns it into position fixes. Open runs Open2 on a
 * background task and passes its Boolean to the callback. Open2 connects, creates an NmeaListenera
 * and starts the read thread from GetMugenLoop, which cuts the byte stream into sentences and
 * feeds checksum-bearing ones to m_nmeaEngine. A second thread, started in the constructor, polls
 * GetConnection and GetString to build GpsSokuiResult2 fixes stored under LL_Linkmode. Setting
 * m_nmeaReceiveThread to null is the read loop's stop signal, and a null m_socket means
 * disconnected.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.AsyncTask2;
import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.jbase;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/***************************************************************************************************
親クラス
ASignalControlBase

WIFIラインを使ってTCPIPソケット通信をするさい
NMEA文字列を受信して持ちまわすクラス
****************************************************************************************************/
public class ASignalControlTCPIPGps extends ASignalControlBase
{
	/**
	 * Each read returns at most 2000 bytes; a sentence cut at the buffer end is carried over in
	 * saveZan and joined to the next read.
	 */
	static final int CH1_CAHCESIZE = 2000;	//一度に読み取るバイト数
	protected InputStream mInput = null;
	/**
	 * Channel number (14) under which GGA log lines and fixes are stored.
	 */
	int LL_Linkmode = 14;

	protected Socket m_socket = null;

	int m_row_save = 0;//1:生データを保存　2:NMEAセンテンスを各一行で保存　3:両方
	String m_row_saveFilename = "";//生データの保存先（日時 + TCPall）
	String m_row_saveFilenamen = "";//NMEAセンテンスの保存先（日時 + TCPnmea）
	RunnableBTLocationNewSys m_RunnableLocation = null;
	protected byte[] m_1ziCache = new byte[CH1_CAHCESIZE];
	protected Thread m_nmeaReceiveThread = null;
	public NmeaListenera m_nmeaEngine = null;
	//GNGNSの衛星数を使うかどうか。デフォルトはfalse
	public boolean m_GngnsSVSUse = false;

	///////////////////////////////////////////////////////////////////////////////////////////////
	long m_raeadTimeSpane2 = 0L;
	/**
	 * Elapsed milliseconds since the read loop began and the number of read attempts; the location
	 * thread uses both on exit in debug mode to log the average read interval.
	 */
	int m_raeadTimeSpaneCnt = 0;
	Runnable MugenLoopRun = new Runnable(){
		@Override
		public void run()
		{
			long timeL1 = SYSTEMTIME.getTimeInMillis();
			m_raeadTimeSpane2 = 0L;
			m_raeadTimeSpaneCnt = 0;


			byte[] saveZan = new byte[0];					//前回の残りバイト
			// A read that gets no data for 8 s throws SocketTimeoutException (set in Open2), which
			// lands in the IOException branch and ends this loop.
			while (m_nmeaReceiveThread != null)
			{
				try
				{
					long timeSe2 = SYSTEMTIME.getTimeInMillis() - timeL1;
					m_raeadTimeSpane2 = timeSe2;
					m_raeadTimeSpaneCnt++;
					int readSuu = mInput.read(m_1ziCache);//ここはブロックする
					// End of stream ends the loop and closes the socket, so GetConnection reports false.
					if(readSuu == -1)
					{
						//接続が切れた
						m_nmeaReceiveThread = null;
						try{m_socket.close();}catch( Throwable e29 ){}
						mInput = null;
						m_socket = null;
						AppData.SCH2(StringGetClassName() + ":MugenLoopRun.run()EOF");
						break;
					}
					// Raw bytes are saved before parsing, so the raw file keeps partial sentences
					// exactly as received.
					if((m_row_save == 1)||(m_row_save == 3)) jbase.DataWriteAppend(m_row_saveFilename, m_1ziCache, readSuu);
					if(readSuu != 0)
					{
						//1つ前の残り部分と結合
						byte[] newByteTE = new byte[saveZan.length + readSuu];
						System.arraycopy(saveZan, 0, newByteTE, 0, saveZan.length);
						System.arraycopy(m_1ziCache, 0, newByteTE, saveZan.length, readSuu);
						//NMEAセンテンスを切り取り,残り文字列を取得（バイナリ）
						ArrayList<String> mCHStringList = new ArrayList<String>();
						// GetNmeaSentenceX fills the list with whole sentences and returns the
						// unfinished tail; a null tail is treated as nothing left over.
						saveZan = JNmeaLoader.GetNmeaSentenceX(newByteTE, mCHStringList);
						if (saveZan == null)
						{
							saveZan = new byte[]{};
						}
						int Snemsu2 = mCHStringList.size();
						for(int i = 0;i < Snemsu2;i++)
						{
							if(mCHStringList.get(i).length() >= 3)
							{
								// Passes only strings whose third-from-last character is '*', i.e.
								// ending in "*" plus two checksum characters; CRLF is added back
								// before handing them on.
								if (mCHStringList.get(i).substring(mCHStringList.get(i).length() - 3, mCHStringList.get(i).length() - 2).compareTo("*") == 0) {
									m_nmeaEngine.onNmeaReceivedDirectPrice(9999L,mCHStringList.get(i) + "\r\n");
								}
							}
						}
						// The text file gets every cut sentence, including those rejected by the
						// '*' check.
						if((m_row_save == 2)||(m_row_save == 3)) jbase.SaveTextFileAllAppend(m_row_saveFilenamen, mCHStringList);
					}
				}	catch (IOException e)	{
					e.printStackTrace();
					// This branch does not close the socket, so m_socket stays non-null and
					// GetConnection keeps returning true until Close.
					m_nmeaReceiveThread = null;//まず読み取りループのを殺す
					boolean isClosed = m_socket.isClosed();
					boolean isConnected = m_socket.isConnected();
					AppData.SCH2(StringGetClassName() + ":MugenLoopRun.run()" +String.valueOf(isClosed)+String.valueOf(isConnected)+ e.toString());
					break;
				}	catch (Throwable e)	{
					m_nmeaReceiveThread = null;//まず読み取りループのを殺す
					boolean isClosed = m_socket.isClosed();
					boolean isConnected = m_socket.isConnected();
					AppData.SCH2(StringGetClassName() + ":MugenLoopRun.run()#2" +String.valueOf(isClosed)+String.valueOf(isConnected)+ e.toString());
					break;
				}
			}
			AppData.SCH2(StringGetClassName() + ":MugenLoopRun.run()終了");
		}
	};
	/**
	 * Open2 starts whatever runnable this returns, so a subclass can supply its own read loop.
	 */
	protected Runnable GetMugenLoop(){ return  MugenLoopRun; }

	///////////////////////////////////////////////////////////////////////////////////////////////

	public ASignalControlTCPIPGps()
	{

		//GPSだけのスレット起動
		m_RunnableLocation = new RunnableBTLocationNewSys();
		// The location thread runs for the life of the object, polling even before any connection;
		// the spin below keeps the constructor from returning until it has started.
		Thread threadLocation = new Thread(m_RunnableLocation);
		threadLocation.start();

		while (threadLocation.isAlive() == false){}

	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected void CacheClear()
	{
		// Zeroes the read buffer before each new connection.
		for(int i = 0;i < CH1_CAHCESIZE;i++)	m_1ziCache[i] = 0;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	public boolean Open(String m_Bakup_dousa_mode_in, Context ct,JCallBackTrueOrFalse jcbtof)
	{
		super.Open(m_Bakup_dousa_mode_in , ct, jcbtof);

		// Without a callback the connection is never attempted.
		if(jcbtof == null)	return false;
		try	{
			new AsyncTask2<Object, Object, Object>(jcbtof)	{
				@Override
				protected Object doInBackground(Object... objects)	{
					String m_Bakup_dousa_mode_in = (String) objects[0];
					// Open2 blocks on connect, so it runs in the background; Open's own true only
					// means the task was launched.
					Boolean x = ASignalControlTCPIPGps.this.Open2(m_Bakup_dousa_mode_in);
					return x;
				}
				@Override
				protected void onPostExecute(Object object)	{
					Boolean result = (Boolean) object;
					((JCallBackTrueOrFalse) m_HolderObject).callbackEvent(result);
				}
			}.execute(m_Bakup_dousa_mode_in);
		}
		catch (Throwable e)	{
			AppData.SCH2(StringGetClassName() + ":Open()" + e.toString());
			return false;
		}
		return true;
	}

	public boolean Open2(String m_Bakup_dousa_mode_in)
	{
		//接続ループを作る
		try	{
			// Parses the field m_Bakup_dousa_mode, not the argument, split on ':'. E.g.
			// "host:2000" gives two fields and port 2000; when the runtime class is
			// ASignalControlNtripGps exactly five fields are required instead.
			String[] sp = m_Bakup_dousa_mode.split("\\:");
			if (this.getClass().toString().indexOf("zallavan.aruq2017.gpspac.ASignalControlNtripGps")!= -1) {
				if (sp.length != 5) return false;
			}
			else if (sp.length != 2) return false;

			AppData.SCH2NoToast(StringGetClassName() + ":Open2()通過");

			CacheClear();
			String address = sp[0].trim();
			// A non-numeric port throws and is caught below, returning false.
			int port =  Integer.parseInt(sp[1].trim());

			//ネットワーク先のＩＰ情報を指定するからなので　URlとか近いのがでるからＤｎｓタイムもある
			m_socket = new Socket();
			// Both the read timeout and the connect timeout are 8 s.
			m_socket.setSoTimeout(8 * 1000);
			//ＩＰアドレスを指定して接続を行うソケットを拵える
			m_socket.connect(new InetSocketAddress(address, port), 8 * 1000);
		} catch (Exception e)	{
			m_socket = null;
			AppData.SCH2(StringGetClassName() + ".Open()#1");
			return false;
		}
		if (m_socket == null)	return false;

		//通信用のストリームを開く。
		try	{
			mInput = m_socket.getInputStream();
		} catch (IOException e)	{
			e.printStackTrace();
			mInput = null;
			try	{
				m_socket.close();
			}	catch (Throwable e2){}
			AppData.SCH2(StringGetClassName() + ".Open()#3");
			return false;
		}
		catch (Throwable e)	{
			mInput = null;
			try	{
				m_socket.close();
			}	catch (Throwable e2){}
			AppData.SCH2(StringGetClassName() + ".Open()#4");
			return false;
		}


		//NMEAセンテンスを取扱する型を拵える
		m_nmeaEngine = new NmeaListenera();
		// Paired with LinkUnlinkMM(false) in Close.
		m_nmeaEngine.m_GsvControl.LinkUnlinkMM(true);
		//受信ループを回すスレッドを拵えて作動する

		Runnable rub = GetMugenLoop();
		m_nmeaReceiveThread = new Thread(rub);
		m_nmeaReceiveThread.start();

		// Both save files share a folder and a local-time prefix taken at connect time.
		m_row_save = AppData.m_Configsys.GetPropInt("GPS_ROW_SAVE");
		m_row_saveFilename = AppData.GPSROWSAVEFOLDER + "/" +  SYSTEMTIME.GetLocalTime().toString2() + "TCPall";
		m_row_saveFilenamen = AppData.GPSROWSAVEFOLDER + "/" +  SYSTEMTIME.GetLocalTime().toString2() + "TCPnmea";

		return true;
	}

	@Override
	public void Runnablefinish()
	{
		super.Runnablefinish();
	}

	public boolean GetConnection()
	{
		// Connection state is only whether m_socket is set; the EOF path and Close clear it.
		if(m_socket == null) return false;
		return true;
	}

	public void Close()
	{

		try {
			AppData.SCH2NoToast(StringGetClassName() + ".Close()（開始）通過");
			// The thread is kept in a local so it can be waited on after the field is nulled to
			// stop the loop.
			Thread t = m_nmeaReceiveThread;
			m_nmeaReceiveThread = null;
			int m_SuiSokuThreadRunCntMax = 0;
			while (	(t != null) && (t.isAlive() == true)) {
				// The counter grows by 10 per 10 ms sleep, so the wait gives up after about 15 s.
				m_SuiSokuThreadRunCntMax = m_SuiSokuThreadRunCntMax + 10;
				try 	{
					if (m_SuiSokuThreadRunCntMax > 15000)	{
						AppData.SCH2(StringGetClassName() + ".Close()#Timeout");
						break;
					}
					else Thread.sleep(10);
				} 	catch (InterruptedException e) 	{
					AppData.SCH2(StringGetClassName() + ".Close()" + e.toString());
					e.printStackTrace();
				}
			}


			try {
				// Closing the socket also makes a read still blocked in the loop throw, letting
				// that thread end.
				if(mInput != null) mInput.close();
				if(m_socket != null) m_socket.close();
			} catch (IOException e) {
				e.printStackTrace();
				AppData.SCH2(StringGetClassName() + ".Close()#2" + e.toString());
			}

		}catch (Throwable e)	{
			AppData.SCH2(StringGetClassName() + ".Close()#3"+ e.toString());
		}

		// Reset even if closing failed, so GetConnection returns false afterward.
		mInput = null;
		m_socket = null;
		if (m_nmeaEngine != null) m_nmeaEngine.m_GsvControl.LinkUnlinkMM(false);
		m_nmeaEngine = null;
	}


	class RunnableBTLocationNewSys extends SignalRunnable
	{

		public RunnableBTLocationNewSys() { }
		@Override
		public void run()
		{
			try
			{
				SYSTEMTIME ParentRMCTime = new SYSTEMTIME();
				ParentRMCTime.Free1970LC();//取得直後にワープ

				while(true)
				{
					// Sleeps 500 ms per check while disconnected; once connected it cycles about
					// every 60 ms.
					if (m_LifeLookingThisPoint.GetConnection() == false)	{
						Thread.sleep(500);
					} else {
						GpsSokuiResult2 mGSR2 = new GpsSokuiResult2();
						Thread.currentThread().toString();

						JNmeaLoader jnl = new JNmeaLoader();
						JGgaStruct mGGAinfo2 = new JGgaStruct();
						mGGAinfo2.m_SVs = 0;
						// Indices follow the inline comments: 1 GGA, 2 GSA, 3 RMC, 4 GNGNS; only
						// GGA text starting with $GPGGA or $GNGGA is decoded.
						String ggastr = m_LifeLookingThisPoint.GetString(1);//GGA
						boolean GgaValied = false;
						if ((ggastr.indexOf("$GPGGA") == 0) || (ggastr.indexOf("$GNGGA") == 0)) {
							GgaValied = jnl.GGA_Decord_1999(null, mGGAinfo2, ggastr, 1, 0d, new SYSTEMTIME());
						}

						if (m_GngnsSVSUse == true) {
							String gingnsStr = m_LifeLookingThisPoint.GetString(4);//GNGNS
							if (gingnsStr.compareTo("") != 0) {
								byte gngnbyte = 0;
								if ((gingnsStr.indexOf("$GNGNS") == 0) || (gingnsStr.indexOf("$GPGNS") == 0)) {
									gngnbyte = jnl.GnsGetSVs(gingnsStr);
								}
								// The GNS satellite count replaces the GGA count only when GGA
								// decoded and the GNS count is non-zero.
								if ((GgaValied == true) && (gngnbyte != 0)) mGGAinfo2.m_SVs = gngnbyte;
							}
						}
						byte xsvs2 = mGGAinfo2.m_SVs;
						//GPS衛星数補正
						if (AppData.m_Configsys.GetPropInt("シミュレートＮＭＥＡ") == 1)	{
							xsvs2 = 4;
						}

						// A fix is built only from a valid GGA with at least 3 satellites.
						if ((GgaValied == true) && (xsvs2 >= 3)) {
							String rmcstr = m_LifeLookingThisPoint.GetString(3);//RMC
							String gsastr = m_LifeLookingThisPoint.GetString(2);//GSA

							JDouble mPDOP = new JDouble();
							JDouble mHDOP = new JDouble();
							JDouble mVDOP = new JDouble();
							if ((gsastr != null) && (gsastr.compareTo("") != 0)) {
								jnl.Format_Decorder_GSA(gsastr, mPDOP, mHDOP, mVDOP);//PDOP HDOP VDOP
							}
							boolean b = false;
							// With no RMC text, the position and time are taken from the GGA
							// sentence instead.
							if (rmcstr.compareTo("") == 0) b = jnl.Tadasii_GGA_RMCLike(ggastr, mGSR2);//RMCセンテンス無い場合簡易実施
							else b = jnl.Tadasii_RMC(rmcstr, mGSR2);
							if (b == true) {
								//システム時間をローカル時間に変換
								mGSR2.m_Time = SYSTEMTIME.SystemTimeToLocalTime(mGSR2.m_Time);
								mGSR2.m_svs = mGGAinfo2.m_SVs;
								mGSR2.m_AntHeight = mGGAinfo2.m_AntHeight;
								mGSR2.m_BaseID2 = mGGAinfo2.m_BaseID2;
								//***************************************************************
								mGSR2.m_PDOP = mPDOP.getValue();
								mGSR2.m_VDOP = mVDOP.getValue();
								//***************************************************************
								mGSR2.m_HDOP = mGGAinfo2.m_HDOP;
								mGSR2.m_Quality = mGGAinfo2.m_Quality;
								mGSR2.m_GeoidHeight = mGGAinfo2.m_GeoidHeight;
								mGSR2.m_provider = "gps";
								mGSR2.m_hoseiAge = mGGAinfo2.m_hoseiAge;
								// Stores only when the fix time differs from the last stored one,
								// so re-reading the same sentences every 60 ms adds no duplicates.
								if (ParentRMCTime.compare(mGSR2.m_Time, false) == false) {
									//前回と時刻が異なる場合
									SYSTEMTIME.SystemTimeToFiletime(ParentRMCTime);
									SYSTEMTIME.SystemTimeToFiletime(mGSR2.m_Time);

									AppBearuqApplication.m_wLLChannellGGALog.AddString(LL_Linkmode,ggastr);

									//領域に測位結果を格納
									JGpsDataStaticGroundS.GetSetGroungGpsData(LL_Linkmode, mGSR2, 0);
									ParentRMCTime = mGSR2.m_Time;
								}
							}

						}
						try {
							Thread.sleep(60);//念のため
						} catch (InterruptedException e) {
							e.printStackTrace();
							AppData.SCH2(StringGetClassName() + ":特例認定の真上:" + e.toString());
						}
					}
				}

			} catch (Throwable e) {
				// Any Throwable ends this thread for good. The debug figure is total ms / 1000 /
				// reads, e.g. 10000 ms over 10 reads gives 1.000 s.
				AppData.SCH2NoToast(StringGetClassName() + ":特例認定:" + e.toString());
				if(AppData.GetDebugMode() == true) {
					double a = (double) m_raeadTimeSpane2 / 1000 / m_raeadTimeSpaneCnt;
					AppData.SCH2NoToast(String.format(StringGetClassName() +":readLoop(TCPIPソケットRead）平均間隔　%.3f秒", a));
				}
				return;
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String GetString(int mSentenceKanouTypeFlg)
	{
		// Returns "" when m_nmeaEngine is null (before Open2 or after Close) or throws.
		String mGNmeaSentence = "";
		try
		{
			//ーーー最重要ここの修正次第で　イロンナが発動・検出できなかったりする可能性があるので要注意ーーーーーーーーーー
			mGNmeaSentence = m_nmeaEngine.GetString(mSentenceKanouTypeFlg);
		} catch (Throwable e) {
			AppData.SCH2(StringGetClassName() + ":GetString()" + e.toString());
		}
		return mGNmeaSentence;
	}


}
