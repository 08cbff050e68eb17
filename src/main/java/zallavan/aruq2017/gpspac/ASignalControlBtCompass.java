/*
 * Connects to a Bluetooth device by address over an RFCOMM socket and turns its byte stream into
 * NMEA-style sentences for a NmeaListenera engine. Open runs Open2 on an AsyncTask2 background
 * thread and reports the result through the given callback. Open2 connects, creates the engine and
 * then starts the MugenLoopRun receive thread, which reads chunks, converts them from Shift-JIS
 * and passes each sentence ending in a checksum to the engine. A polling thread, started in the
 * constructor, reads strings through m_LifeLookingThisPoint, wraps $PLTIT or GGA text in a
 * GpsSokuiResult2 and posts it to m_handler for m_tensoEventTurPulse. Close stops the receive
 * thread by closing the stream, clearing its thread field and waiting for it to end.
 */
package zallavan.aruq2017.gpspac;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.AsyncTask2;
import selleNo.be.hm.base2.JCallBackTrueOrFalse;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class ASignalControlBtCompass extends ASignalControlBase {
	/**
	 * Largest number of bytes one read can return, because m_1ziCache is passed whole to
	 * InputStream.read.
	 */
	static final int CH1_CAHCESIZE=2000;

	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothDevice mBtDevice = null;
	private BluetoothSocket mBtSocket = null;
	private  InputStream mInput = null;
	RunnableBTLocationNewSys m_RunnableLocation=null;
	private byte[] m_1ziCache =new byte[CH1_CAHCESIZE];//文字列キャッシュ
	protected Thread m_nmeaReceiveThread = null;
	public NmeaListenera m_nmeaEngine = null;



	class  RunnableBTLocationNewSys extends SignalRunnable{
		public RunnableBTLocationNewSys(){
		}
		@Override
		public void  run() {
			SYSTEMTIME LastTime = null;
			try {
				LastTime = new SYSTEMTIME();
				LastTime.Free1970LC();
				while (true) {
					// While the checked object reports no connection, the loop idles in 500 ms
					// steps and builds no result.
					if(!m_LifeLookingThisPoint.GetConnection()){
						Thread.sleep(500);
						continue;
					}
					GpsSokuiResult2 sr = new GpsSokuiResult2();



					boolean is_nmea = false;
					JGgaStruct ggs;
					ggs = new JGgaStruct();
					String str2 = "";


					// ggs is never parsed from the received text, so the copied satellite count is
					// 0 and the other copied fields keep JGgaStruct's initial values.
					ggs.m_SVs = 0;

					str2 = m_LifeLookingThisPoint.GetString(0x90);

					// In debug mode, when ID 0x90 returns nothing, the ID 1 text is searched
					// instead; the last $GPGGA is taken if any exists, even if a $GNGGA comes
					// later.
					if (AppData.GetDebugMode() && str2.compareTo("") == 0 ) {//受け取る($GPGGA $GNGGA)が無かった場合 現在温存しているNMEAから採取
						str2= m_LifeLookingThisPoint.GetString(1);
						if(str2.compareTo("")!=0) {
							int l_pos1 = str2.lastIndexOf("$GPGGA");
							int l_pos2 = str2.lastIndexOf("$GNGGA");
							if (l_pos1 != -1) {
								is_nmea = true;
								String str3 = str2.substring(l_pos1);
								sr.m_ST2_Data = new String(str3);
							} else if (l_pos2 != -1) {
								is_nmea = true;
								String str3 = str2.substring(l_pos2);
								sr.m_ST2_Data = new String(str3);
							}
						}
					}

					// Matches only when the text begins with $PLTIT; lastIndexOf then keeps the
					// final $PLTIT sentence, and it replaces any GGA text picked above.
					if (str2.indexOf("$PLTIT") == 0) {
						int l_pos3 = str2.lastIndexOf("$PLTIT");
						if (l_pos3 != -1) {
							is_nmea = true;
							String str3 = str2.substring(l_pos3);
							sr.m_ST2_Data = new String(str3);
						}
					}

					if (is_nmea) {
						sr.m_Time = SYSTEMTIME.GetLocalTime();
						sr.m_svs = ggs.m_SVs;
						sr.m_AntHeight = ggs.m_AntHeight;
						sr.m_BaseID2 = ggs.m_BaseID2;
						sr.m_PDOP = 0;
						sr.m_VDOP = 0;
						sr.m_HDOP = ggs.m_HDOP;
						sr.m_Quality = ggs.m_Quality;
						sr.m_provider = "gps";
						// A result is posted only when compare returns false against the last
						// posted time, and LastTime then moves to this result's time.
						if (LastTime.compare(sr.m_Time, false) == false) {
							SYSTEMTIME.SystemTimeToFiletime(LastTime);
							SYSTEMTIME.SystemTimeToFiletime(sr.m_Time);
							LastTime = sr.m_Time;
							// The run body casts the holder objects back, to the provider code 2
							// and to sr, and runs on the thread behind m_handler.
							Runnable3 rr = new Runnable3(sr, 2) { public void run() {
								try {
									int proverCode=(Integer)m_HolderObject2;
									if (m_tensoEventTurPulse != null) {
										m_tensoEventTurPulse.OnGpsResult(proverCode, (GpsSokuiResult2) m_HolderObject);
									}
								} catch (Throwable te) {
									AppData.SCH2("ASignalControlBtCompass:run()" + te.toString());
								}
							} };
							m_handler.post(rr);
						}
					}


					try {
						// 60 ms pause between polls sets the upper rate of posted results.
						Thread.sleep(60);
					} catch (InterruptedException e) {
						e.printStackTrace();
						AppData.SCH2("ASignalControlBtCompass:特例認定の真上:" + e.toString() );
					}

				}

			} catch (Throwable e) {
				AppData.SCH2NoToast("ASignalControlBtCompass:特例認定:" + e.toString());


			}

		}
	}



	protected void CacheClear(){
		int aa;
		for(aa=0;aa<CH1_CAHCESIZE;aa++){
			m_1ziCache[aa]=0;
		}

	}

	/**
	 * Starts the polling thread at construction, then busy-waits until isAlive reports true.
	 */
	public ASignalControlBtCompass() {
		m_RunnableLocation=new RunnableBTLocationNewSys();
		Thread m_Thread1=new Thread(m_RunnableLocation);
		m_Thread1.start();
		// スレッドが起動するまで待つ
		while(true){
			if(m_Thread1.isAlive()){
				break;
			}
		}
	}


	@Override
	public boolean Open(String p1,Context applicationContexta, JCallBackTrueOrFalse jcbtofa) {
		super.Open(p1,applicationContexta, jcbtofa);
		// super.Open has already run; without a callback no connection attempt is started.
		if(jcbtofa==null){
			return false;
		}
		try {


			AsyncTask2<Object,Object,Object> async=new AsyncTask2<Object,Object,Object>(jcbtofa) {
				@Override
				protected void onPreExecute() {
				}
				@Override
				protected Object doInBackground(Object... paramArgs) {
					String p1=(String)paramArgs[0];
					Boolean retboolean=Open2(p1);
					return retboolean;
				}
				@Override
				protected void onPostExecute(Object result) {




					Boolean retboolean=(Boolean) result;
					JCallBackTrueOrFalse jcbt=(JCallBackTrueOrFalse)  m_HolderObject   ;
					// Delivers Open2's result on the AsyncTask2 post-execute step.
					jcbt.callbackEvent(retboolean);

					return ;


				}
			};
			async.execute(p1);

		}catch (Throwable e){
			AppData.SCH2("ASignalControlBtCompass:Open()"+e.toString() );
			return false;
		}
		// True here means only that the background attempt was started; success or failure arrives
		// through the callback.
		return true;

	}

	public boolean Open2(String p1){

		String str = p1;
		BluetoothSocket tmp=null;
		BluetoothDevice device;

		try {
			AppData.SCH2NoToast("ASignalControlBtCompass:Open2()通過");
			// Zeros the shared read buffer before a new connection.
			CacheClear();
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				return false;
			}
			// getRemoteDevice throws on a malformed address, which the catch turns into false with
			// the adapter and device fields cleared.
			device=mBtDevice=mBluetoothAdapter.getRemoteDevice(str);
		}catch (Exception e){
			mBluetoothAdapter=null;
			mBtDevice=null;
			AppData.SCH2("ASignalControlBtCompass.Open2()#1"+e.toString());
			return false;
		}

		/// Socket作成
		try{
			 tmp = device.createRfcommSocketToServiceRecord(UUID
					.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			// connect blocks until the link is made or fails, which is why Open runs this method
			// off the calling thread.
			tmp.connect();
			mInput = tmp.getInputStream();

		} catch (IOException e) {
			e.printStackTrace();
			try {
				if(tmp!=null){
					tmp.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				AppData.SCH2("ASignalControlBtCompass.Open2()#4"+e2.toString());

			}
			mInput=null;
			mBtSocket=null;
			// Errors whose text contains "timeout" are not logged through SCH2.
			if(e.toString().indexOf("timeout")!=-1)
			{

			}else {
				AppData.SCH2("ASignalControlBtCompass.Open2()#2"+e.toString());
			}
			return false;
		}catch (Throwable   te){
			mBtSocket=null;
			te.printStackTrace();
			AppData.SCH2("ASignalControlBtCompass.Open2()#3"+te.toString());
			return false;
		}
		// The engine must exist before the receive thread starts, because the loop calls it for
		// every complete sentence.
		m_nmeaEngine = new NmeaListenera();

		m_nmeaReceiveThread = new Thread(MugenLoopRun);
		m_nmeaReceiveThread.start();


		// mBtSocket is set last, so GetConnection reports true only after the receive thread is
		// running.
		mBtSocket = tmp;
		return true;
	}


	/**
	 * Receives posted results; while it is null, results are built but dropped.
	 */
	GpsSokuiResult2.locationClassSetInterface m_tensoEventTurPulse=null;
	public void SetEventCps(GpsSokuiResult2.locationClassSetInterface tenso) {

		m_tensoEventTurPulse=tenso;
	}
	@Override
	public void Runnablefinish(){
		super.Runnablefinish();
	}

	@Override
	public boolean GetConnection(){
		if (mBtSocket == null) {
			return false;
		}
		return true;

	}

	@Override
	public void Close(){

		try {
			AppData.SCH2NoToast("ASignalControlBtCompass:Close()（開始）通過");

			try {
				if(mBtSocket!=null ){
					// Closing the input first lets a blocked read in the receive thread fail, so
					// the loop can exit.
					mInput.close();mInput=null;
					mBtSocket.close();mBtSocket=null;
				}
			}catch (Throwable te){
				AppData.SCH2("ASignalControlBtCompass:Close()"+te.toString() );

			}

			Thread dd1=m_nmeaReceiveThread;
			// Clearing the field also makes the receive loop stop at its next check; the copy is
			// then polled every 10 ms until that thread ends.
			m_nmeaReceiveThread=null;
			while (true){
				if(dd1!=null && dd1.isAlive()==true){

					try {
						Thread.sleep(10);
					}catch (InterruptedException eeee){
						AppData.SCH2("ASignalControlBtCompass:Close()#2"+eeee.toString() );
						eeee.printStackTrace();
					}
				}else{
					break;
				}

			}


			// Second close pass, reached with fields still set only if the first pass threw
			// partway through.
			try {
				if (mInput != null) {
					mInput.close();
				}
				if (mBtSocket != null) {
					mBtSocket.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				AppData.SCH2("ASignalControlBtCompass:Close()#3"+e.toString() );

			}
		}catch (Throwable te){
			AppData.SCH2("ASignalControlBtCompass:Close()#4"+te.toString() );

		}
		mInput = null;
		mBtSocket=null;

		m_nmeaEngine = null;
	}

	Runnable MugenLoopRun=new Runnable(){
		public void run(){
			int ret;
			String pendingText = "";
			try {
				while(true){
				if (m_nmeaReceiveThread==null){
					break;
				}



				int length = 0;

					try {

						ret = mInput.read(m_1ziCache);

					} catch (IOException e1) {
						e1.printStackTrace();
						m_nmeaReceiveThread = null;
						AppData.SCH2("ASignalControlBtCompass:MugenLoopRun.run() "+e1.toString() );
						break;
					} catch (Throwable e2) {
						AppData.SCH2("ASignalControlBtCompass:MugenLoopRun.run()#2 "+e2.toString() );
						m_nmeaReceiveThread = null;
						break;
					}
					length = ret;
					// A zero-byte read adds nothing and goes straight to the next read.
					if (length == 0) {
						continue;
					}
					byte[] readBytes = new byte[length];

					System.arraycopy(m_1ziCache, 0, readBytes, 0, length);

					pendingText += smallbase.ShiftJisMemoryToUnicode(readBytes);


					// Line ends are normalised to single \r: "A*1F\r\nB" becomes "A*1F\r\rB", then
					// "A*1F\rB", which splits into "A*1F" and "B".
					pendingText = pendingText.replace("\n", "\r");
					pendingText = pendingText.replace("\r\r", "\r");

					String[] ar = pendingText.split("\\\r");
					int aa;
					int dar=ar.length;
					pendingText="";
					for(aa=0;aa<ar.length;aa++) {
						int dd = ar[aa].length();
						// チェックサム区切りの'*'がある行を完全な1文として扱う
						if (dd >= 3 && ar[aa].substring(dd - 3, dd - 3 + 1).compareTo("*")==0) {
							// Strips a leading '*' that can stay at the start of a piece before it
							// is passed on.
							if(ar[aa].substring(0, 1).compareTo("*")==0){
								ar[aa]=ar[aa].substring(1);
							}
							// Each complete sentence gets "\r\n" added back before it reaches the
							// engine.
							m_nmeaEngine.onNmeaReceivedDirectPrice(9999L,ar[aa] + "\r\n");
							if(ar[aa].indexOf("$")!=-1){

							}

						}else{
							// 最後の未完了行は次回受信分と連結する
							if(aa+1==dar){
								// Only the last piece is carried over to the next read:
								// "$GPGGA,1*4A\r$GPRM" sends the first sentence and keeps "$GPRM";
								// an incomplete piece that is not last is dropped.
								pendingText=ar[aa];
							}
						}

					}

				}
			}catch (Throwable te){
					m_nmeaReceiveThread = null;
					AppData.SCH2("ASignalControlBtCompass:MugenLoopRun.run()#3 "+te.toString() );



			}


		}


	};



	@Override
	public String GetString(int ID){
		String ret = "";
		try {
			ret = m_nmeaEngine.GetString(ID);
		}catch (Throwable eee){
			AppData.SCH2("ASignalControlBtCompass:GetString()"+eee.toString() );
		}
		// ClearString(1) runs after each ID 1 read, and the polling thread's debug fallback reads
		// that ID.
		if(ID==1) {
			m_nmeaEngine.ClearString(1);
		}
		return ret;

	}

}
