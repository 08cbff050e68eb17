/*
 * Relays a TCP stream to a Bluetooth socket. Open runs Open2 in the background, and Open2 reads
 * "host:port" from m_Bakup_dousa_mode, connects, and starts a thread running GetMugenLoop(). That
 * loop copies each chunk read from the TCP socket to the Bluetooth output stream set by
 * SetBTHandle. The thread handle m_nmeaReceiveThread is shared state: the loop runs while it is
 * non-null, and Close clears it and waits. GetConnection reports whether the TCP socket is still
 * held.
 */
package zallavan.aruq2017.gpspac;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.AsyncTask2;
import selleNo.be.hm.base2.JCallBackTrueOrFalse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ASignalControlTCPIP2BT extends ASignalControlBase
{
	static final int  CH1_CAHCESIZE = 2000;
	protected InputStream mInput = null;
	/**
	 * Set from outside through SetBTHandle; the relay writes nothing until it is set.
	 */
	protected BluetoothSocket m_sousinSocket = null;
	protected OutputStream		m_BToutput = null;

	protected Socket m_socket = null;
	protected byte [] 	m_1ziCache = new byte[CH1_CAHCESIZE];
	protected Thread 	m_nmeaReceiveThread = null;
	Context	m_ServiceContext = null;


	/**
	 * Milliseconds from loop start to the latest read, and the number of reads so far; both are
	 * reset when the loop starts.
	 */
	long	m_raeadTimeSpane2 = 0;
	int		m_raeadTimeSpaneCnt = 0;

	public void SetBTHandle( BluetoothSocket BTHAM )
	{
		m_sousinSocket = BTHAM;
	}
	/**
	 * Fetches the Bluetooth output stream once and caches it; returns null while no Bluetooth
	 * socket is set or if getOutputStream throws.
	 */
	public OutputStream GetOutputStream()
	{
		if ( m_BToutput == null )
		{
			try
			{
				if ( m_sousinSocket != null )
				{
					m_BToutput = m_sousinSocket.getOutputStream();
				}
			}catch( Throwable e17 )
			{
				AppData.SCH2( e17.toString() );
			}
		}

		return m_BToutput;
	}

	protected void CacheClear()
	{
		for(int ii = 0; ii< CH1_CAHCESIZE; ii++) m_1ziCache[ii] = 0;
	}

	/**
	 * Returns true once the background task starts; the connect result is delivered later through
	 * m_CallByOK.
	 */
	public  boolean Open(String adress, Context serviceContext, JCallBackTrueOrFalse m_CallByOK )
	{
		super.Open(adress, serviceContext, m_CallByOK);
		m_ServiceContext = serviceContext;
		if ( m_CallByOK == null ) return false;
		try
		{
			AsyncTask2<Object,Object,Object> task = new AsyncTask2<Object,Object,Object>( m_CallByOK )
			{
				protected Object doInBackground(Object... paramArgs)
				{
					String adress = (String)paramArgs[0];
					Boolean tts = Open2( adress );
					return tts;
				}
				protected void onPostExecute(Object result2)
				{
					Boolean ksb = (Boolean)result2;
					((JCallBackTrueOrFalse)m_HolderObject).callbackEvent( ksb );
				};
			};
			task.execute( adress );
			return true;
		}
		catch( Throwable eX )
		{
			AppData.SCH2( StringGetClassName() + ":Open()" + eX.toString() );
		}
		return false;
	}

	public boolean Open2( String adress )
	{

		String gHolstlog = Thread.currentThread().toString();

		try
		{
			// Expects "host:port", e.g. "host:5000" splits into 2 fields; ASignalControlNtrip2BT
			// needs exactly 5 fields, and any other count fails before connecting.
			String [] ada1_tbl = m_Bakup_dousa_mode.split("\\:");
			if ( this.getClass().toString().indexOf("zallavan.aruq2017.gpspac.ASignalControlNtrip2BT") != -1 )
			{
				if ( ada1_tbl.length != 5 ) return false;
			}
			else
			{
				if ( ada1_tbl.length != 2 ) return false;
			}

			AppData.SCH2NoToast(StringGetClassName() + ":Open2()通過");

			CacheClear();
			{
				m_socket = new Socket();

				// 8-second limit on each read as well as on the connect below.
				m_socket.setSoTimeout( 8000 );
				AppData.SCH2( StringGetClassName() + ":m_socket.connect 開始#"+gHolstlog );
				String ipAdress = ada1_tbl[0].trim();
				String ports = ada1_tbl[1].trim();
				int portNo = Integer.parseInt( ports );
				m_socket.connect( new InetSocketAddress( ipAdress,portNo ), 8000 );
				AppData.SCH2( StringGetClassName() + ":m_socket.connect 終了#"+gHolstlog );
			}
		}catch (Exception e15)
		{
			m_socket = null;
			AppData.SCH2( StringGetClassName() + ".Open()#1" );
			return false;
		}
		if ( m_socket == null ) return false;
		try {
			mInput = m_socket.getInputStream();
			AppData.SCH2( StringGetClassName() + ":m_socket.getInputStream()Get終了#"+gHolstlog );
		} catch ( IOException e2 )
		{
			e2.printStackTrace();
			mInput = null;
			try{m_socket.close();}catch( Throwable e7 ){}
			AppData.SCH2( StringGetClassName() + ".Open()#3" );
			return false;
		}
		catch( Throwable e0 )
		{
			mInput = null;
			try{m_socket.close();}catch( Throwable e7 ){}
			AppData.SCH2( StringGetClassName() + ".Open()#4" );
			return false;
		}
		// Taken from GetMugenLoop so a subclass can supply its own loop.
		m_nmeaReceiveThread = new Thread( GetMugenLoop() );
		m_nmeaReceiveThread.start();

		return true;
	}
	// relays everything read from the TCP socket to the Bluetooth output until the thread handle is cleared
	Runnable MugenLoopRun = new Runnable()
	{
		public void run()
	{
		long readt1 = SYSTEMTIME.getTimeInMillis();
		m_raeadTimeSpane2 = 0;
		m_raeadTimeSpaneCnt = 0;
		try
		{
			// Close sets the handle to null to stop the loop after the current read returns.
			while (m_nmeaReceiveThread != null)
			{
				m_raeadTimeSpane2 = SYSTEMTIME.getTimeInMillis() - readt1;
				m_raeadTimeSpaneCnt++;
				int readsize = mInput.read(m_1ziCache);
				// End of stream ends the loop and closes the socket, so GetConnection reports false.
				if (readsize == -1)
				{
					m_nmeaReceiveThread = null;
					try{m_socket.close();}catch( Throwable e29 ){}
					mInput = null;
					m_socket = null;
					break;
				}
				OutputStream so = GetOutputStream();
				if ( so != null )
				{
					try
					{
						so.write( m_1ziCache, 0, readsize );
					}catch( Throwable e28_1 )
					{
						AppData.SCH2( e28_1.toString() );
					}
				}
				// A zero-byte read sleeps 5 ms so the loop does not spin.
				if ( readsize == 0 )
				{
					Thread.sleep( 5 );
				}
			}
		} catch ( IOException e27 )
		{
			// With the 8-second read timeout, 8 seconds without data throws SocketTimeoutException
			// here, which also ends the relay.
			e27.printStackTrace();
			m_nmeaReceiveThread = null;
			boolean SocketClosed = false;
			boolean SocketConneced = false;
			SocketClosed = m_socket.isClosed();
			SocketConneced = m_socket.isConnected();
			AppData.SCH2( StringGetClassName() + ":MugenLoopRun.run()" + String.valueOf(SocketClosed) + String.valueOf(SocketConneced) + e27.toString() );
		}
		catch( Throwable e28 )
		{
			m_nmeaReceiveThread = null;
			boolean SocketClosed = false;
			boolean SocketConneced = false;
			SocketClosed = m_socket.isClosed();
			SocketConneced = m_socket.isConnected();
			AppData.SCH2( StringGetClassName() + ":MugenLoopRun.run()#2" + String.valueOf(SocketClosed) + String.valueOf(SocketConneced) + e28.toString() );
		};
		AppData.SCH2( StringGetClassName() + ":MugenLoopRun.run()終了" );
	}};
	protected Runnable GetMugenLoop()
	{
		return MugenLoopRun;
	}

	public void Runnablefinish()
	{
		super.Runnablefinish();
	}

	public boolean GetConnection()
	{
		if ( m_socket != null ) return true;
		return false;
	}

	/**
	 * Waits in 10 ms steps for the relay thread to end, giving up after more than 15000 ms (about
	 * 1500 sleeps), then closes the input and socket.
	 */
	public void Close()
	{
		try{
			AppData.SCH2NoToast(StringGetClassName() + ".Close()（開始）通過");
			Thread ld1 = m_nmeaReceiveThread;
			m_nmeaReceiveThread = null;

			int thtimeR = 0;
			while( ld1 != null && ld1.isAlive() )
			{
				thtimeR += 10;
				try
				{
					if ( thtimeR <= 15000 )
					{
						Thread.sleep(10);
					}
					else
					{
						AppData.SCH2( StringGetClassName() + ".Close()#Timeout" );
						break;
					}
				}
				catch (InterruptedException e3)
				{
					AppData.SCH2( StringGetClassName() + ".Close()" + e3.toString() );
					e3.printStackTrace();
				}
			}
			try
			{
				if ( mInput != null )
				{
					mInput.close();
				}
				if ( m_socket != null )
				{
					m_socket.close();
				}
			}catch (IOException e1)
			{
				e1.printStackTrace();
				AppData.SCH2( StringGetClassName() + ".Close()#2" + e1.toString() );
			}
		}catch( Throwable e1_3 )
		{
			AppData.SCH2( StringGetClassName() + ".Close()#3" + e1_3.toString() );
		}
		AppData.SCH2( StringGetClassName() + ".Close()#4" );
		mInput = null;
		m_socket = null;
	}

	/**
	 * Returns an empty string whatever prTag is.
	 */
	public String GetString( int prTag )
	{
		return "";
	}
}
