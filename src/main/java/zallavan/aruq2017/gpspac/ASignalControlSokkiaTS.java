/*
 * Connects to a Bluetooth serial device and runs a background loop that reads its text replies and
 * hands each reply's last line onward. The constructor starts the receive loop at once, and the
 * loop idles until a connection exists. Open runs Open2 off the calling thread and reports the
 * result through the callback. In the loop, lines starting with "*ST2" go to the registered
 * ST2Interface listener, and other non-empty lines are posted through m_handler. Close releases
 * the streams and socket. GetSetSokuiResult2 guards a shared XYZ result with this object's
 * monitor.
 */
package zallavan.aruq2017.gpspac;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import selleNo.be.hm.base2.AsyncTask2;
import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.jbase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class ASignalControlSokkiaTS extends ASignalControlBase
{
	static final int  CH1_CAHCESIZE = 2000;
	/**
	 * Static, so one lock object is shared by every instance; each read passes it to
	 * jbase.BufferReaderRealSokkyoRen so reads and other code that locks it can be coordinated.
	 */
	public static Integer m_TsCommandWR_SyncronizedObject = new Integer(1);
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothDevice     mBtDevice = null;
	private BluetoothSocket	mBtSocket = null;
	private InputStream mInput = null;
	private OutputStream	mOutput = null;

	RunnableBTLocationNewSys m_RunnableLocation = null;

	private byte [] 	m_1ziCache = new byte[CH1_CAHCESIZE];
	protected Thread 	m_nmeaReceiveThread = null;
	public  BufferedReader m_bufferedReader = null;
	/**
	 * Read and written only inside GetSetSokuiResult2's synchronized block.
	 */
	private XYZPoint.XYZTimePoint m_MainHolderXYZ = null;

	interface ST2Interface{ void ST2OutputEvent(long timeF, String data1);}

	ST2Interface  m_st2outEventInterface = null;

	/**
	 * The receive loop must already be running before Open is called, because Open2 only creates
	 * the socket that the loop waits for.
	 */
	public ASignalControlSokkiaTS() {
		m_RunnableLocation = new RunnableBTLocationNewSys();
		Thread thread = new Thread( m_RunnableLocation );
		thread.start();
		// busy-wait until the receive thread has started
		while(true)
		{
			if ( thread.isAlive() == true ) break;
		}
	}

	public void SetST2Interface( ASignalControlSokkiaTS.ST2Interface  st2outEventInterface )
	{
		m_st2outEventInterface = st2outEventInterface;
	}

	/**
	 * Command 0 stores Holder2 and returns null, command 1 returns a new copy of the stored point
	 * or null if none is stored, and any other command clears it; e.g. GetSetSokuiResult2(1, null)
	 * after storing P gives a separate object with P's x, y, z, time and ST2 text.
	 */
	public XYZPoint.XYZTimePoint GetSetSokuiResult2(int command, XYZPoint.XYZTimePoint Holder2)
	{
	XYZPoint.XYZTimePoint Holder1 = null;
	synchronized (ASignalControlSokkiaTS.this)
	{
		switch (command) {
		case 0:
			m_MainHolderXYZ = Holder2;
			break;
		case 1: {

			if (m_MainHolderXYZ != null) {
				Holder1 = new XYZPoint.XYZTimePoint(m_MainHolderXYZ.x, m_MainHolderXYZ.y, m_MainHolderXYZ.z,
						m_MainHolderXYZ.m_filetime, m_MainHolderXYZ.m_st2_String);
			}
			break;
		}
		default: {
			m_MainHolderXYZ = null;
		}
		break;
		}
	}
		return Holder1;
	}

	protected void CacheClear()
	{
		for(int ii = 0; ii< CH1_CAHCESIZE; ii++) m_1ziCache[ii] = 0;
	}

	/**
	 * Returning true only means the background task started; the connect result arrives later as a
	 * Boolean through m_CallByOK.
	 */
	public  boolean Open( String bddress, Context serviceContext, JCallBackTrueOrFalse m_CallByOK )
	{
		super.Open(bddress, serviceContext, m_CallByOK);
		if ( m_CallByOK == null ) return false;
		try
{
		AsyncTask2<Object,Object,Object> task = new AsyncTask2<Object,Object,Object>( m_CallByOK )
		{
			protected Object doInBackground(Object... paramArgs)
			{
				String bddress = (String)paramArgs[0];
				Boolean tts = Open2( bddress );
				return tts;
			}
			protected void onPostExecute(Object result2)
			{
				Boolean ksb = (Boolean)result2;
				((JCallBackTrueOrFalse)m_HolderObject).callbackEvent( ksb );
			};
		};
		task.execute( bddress );
		return true;
}
catch( Throwable e32 ) { }
		return false;
		}

	/**
	 * Runs on a worker thread and blocks in connect(); false means the adapter, device lookup or
	 * socket step failed, and the fields are left null.
	 */
	public boolean Open2( String bddress )
	{
		CacheClear();
		try {
			// 自分のandroid端末のBluetoothAdapterを取得
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				mBtDevice = mBluetoothAdapter.getRemoteDevice(bddress);
			}else
			{
				return false;
			}
		}
		catch( Exception e15 )
		{
			mBluetoothAdapter = null;
			mBtDevice = null;
			return false;
		}

		try
		{
			BluetoothSocket 	t1Socket = null;
			// The well-known Serial Port Profile UUID, used for an RFCOMM serial link.
			t1Socket = mBtDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			t1Socket.connect();
			mInput = t1Socket.getInputStream();
			// Replies are decoded as ISO-2022-JP text, and the receive loop reads lines through
			// this reader.
			m_bufferedReader = new BufferedReader( new InputStreamReader( mInput, "ISO2022JP" ) ); 
			mOutput = t1Socket.getOutputStream();
			// The socket field is set last, so GetConnection turns true only after both streams
			// exist.
			mBtSocket = t1Socket;
		} catch (IOException e2) {
			e2.printStackTrace();
			try {
				if (mOutput != null) mOutput.close();
				if (m_bufferedReader != null) m_bufferedReader.close();
				if (mInput != null) mInput.close();
				if (mBtSocket != null) {
					mBtSocket.close();
				}
			} catch (IOException e3) {
				e3.printStackTrace();
			}

			mInput = null;
			m_bufferedReader = null;
			mBtSocket = null;
			mOutput = null;
			return false;
		}
		catch( Throwable e0 )
		{
			mBtSocket = null;
			e0.printStackTrace();
			return false;
		}
		return true;
	}


	public void Runnablefinish()
	{
		super.Runnablefinish();
}

	public boolean GetConnection()
{
		if ( mBtSocket != null ) return true;
		return false;
}

	/**
	 * Clearing the thread handle first and then waiting for the old thread to end comes before
	 * closing the streams; the fields are nulled even if closing throws.
	 */
	public void Close()
{
try{
		Thread ld1 = m_nmeaReceiveThread;
		m_nmeaReceiveThread = null;
		while( ld1 != null && ld1.isAlive() )
		{
			try
			{
				Thread.sleep(10);
			}catch (InterruptedException e3)
			{
				e3.printStackTrace();
			}
		}
		try
		{
			if ( mOutput != null )
			{
				mOutput.close();
			}
			if ( m_bufferedReader != null )
			{
				m_bufferedReader.close();
			}
			if ( mInput != null )
			{
				mInput.close();
			}
			if ( mBtSocket != null )
			{
				mBtSocket.close();
			}
		}catch (IOException e1)
		{
			e1.printStackTrace();
		}
}catch( Throwable e25 ){}
		mInput = null;
		mBtSocket = null;
		m_bufferedReader = null;
		mOutput = null;
}

	public OutputStream GetOutputStream()
	{
    	return mOutput; 
	}

	class RunnableBTLocationNewSys extends ASignalControlBase.SignalRunnable
    {
    	public void run()
        {
        	try
        	{
	            // Lives across passes so a partial reply can build up over several reads.
	            StringBuilder BuilderSokkiBuf = new StringBuilder();
				while( true )
				{
					if ( m_LifeLookingThisPoint.GetConnection() == false )
					{
				        Thread.sleep( 500 );
						continue;
					}
					GpsSokuiResult2 lastSeiten = new GpsSokuiResult2();

					String readStr;
					try
					{
						readStr = jbase.BufferReaderRealSokkyoRen( m_bufferedReader, BuilderSokkiBuf, m_TsCommandWR_SyncronizedObject );
					}
					catch( Throwable e26 )
					{
						// A failed or closed reader ends only this pass; polling continues.
						BuilderSokkiBuf.setLength( 0 );
						Thread.sleep( 500 );
						continue;
					}
					// With no full line read, the buffered text is still taken as a reply if it
					// holds an ACK (0x06) or NAK (0x15) byte after Shift-JIS conversion.
					if ( readStr.compareTo("") == 0 )
					{
						String buf1HanStandoubun = BuilderSokkiBuf.toString();
						byte [] SjisAray = jbase.UnicodeToShiftJisMemory(buf1HanStandoubun);
						if (SjisAray.length > 0 )
						{
							// ACK (0x06) or NAK (0x15) ends the pending response
							for ( byte d1 : SjisAray )
							{
								if ( d1 == 0x06 || d1==0x15 )
								{
									readStr = BuilderSokkiBuf.toString();
									BuilderSokkiBuf.setLength( 0 );
									break;
								}
							}
						}
					}
					String lastStr = "";
					ArrayList<String> headerTbl = jbase.splitJ2( readStr, "\r\n");
					if ( headerTbl.size() > 0 )
					{
						// Only the last piece after splitting on CRLF is used, e.g.
						// "OK\r\n*ST2,..." gives "*ST2,...".
						lastStr = headerTbl.get(headerTbl.size()-1);//最後から．一行読み出し
					}
					// A reply counts as ST2 data only if it begins with "*ST2" and is longer than
					// 26 characters; shorter "*ST2" lines fall to the else branch.
					if ( lastStr.indexOf("*ST2") == 0 &&
							lastStr.length() > 26)
					{
						lastSeiten.m_Time = SYSTEMTIME.GetLocalTime();
						lastSeiten.m_ST2_Data = lastStr;//ST2読み取り
						if ( m_st2outEventInterface != null )
						{
							long tickCount = SYSTEMTIME.GetLocalTimeF();

							m_st2outEventInterface.ST2OutputEvent(tickCount, lastStr );
						}
					}
					else //受信データー
					{
						// Other non-empty lines are wrapped with their receive time in a Runnable3
						// and posted to m_handler with tag 1.
						if ( lastStr.length() > 0 )
						{
							lastSeiten.m_Time = SYSTEMTIME.GetLocalTime();
							lastSeiten.m_ST2_Data = lastStr;//ST2読み取り

							m_handler.post( new Runnable3( lastSeiten,1 ){ public void run()
							{
							}});
						}
					}
					try
					{
						Thread.sleep(100);
					} catch (InterruptedException e4)
					{
						e4.printStackTrace();
					}
				}
			}catch( Throwable e25 )
        	{
        	}
        }
    }
}
