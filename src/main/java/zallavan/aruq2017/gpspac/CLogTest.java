/*
 * Buffers log text per numbered channel and appends each buffer to a file in the log folder,
 * renaming the file with the current time after each save. AddChannel creates a channel with a
 * time-stamped name, AddString appends text, and the thread from SaveThreadStart flushes every
 * channel every sec seconds. EndSaveThread stops that thread, does a final flush and empties the
 * map. All channel access is synchronized on the static m_LogMaps, which every instance shares.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.be.hm.base2.jbase;

import java.util.HashMap;

public class CLogTest	{
	class LogContentChannel	{
		String m_filename = "";
		StringBuilder n_logBuffer = new StringBuilder();

		public LogContentChannel()	{
			m_filename = "";
			n_logBuffer = new StringBuilder();
		}

		public void clear()	{
			n_logBuffer.setLength(0);
		}

		/**
		 * Appends the buffer to the current file, then renames it: the text before the last '-' is
		 * kept, the six characters after it are replaced by the current time string, and the rest
		 * (e.g. a status such as "bt") is kept.
		 */
		public void appendSave(Context context, String logFolder)	{
			try	{
				synchronized (m_LogMaps)	{
					// An empty buffer skips both save and rename, so the name stays unchanged.
					if(n_logBuffer.toString().length() > 0)	{
						String filePath =logFolder +"/"+ m_filename;
						jbase.SaveTextFileAllAppend(filePath,n_logBuffer.toString());

						String dd = selleNo.be.hm.base2.SYSTEMTIME.GetLocalTime().GetLocalTimeStringSimple();
						{
							String dateStr = jbaseFile.FileCutter3(m_filename,1);
							String dateStr2 = "";
							String filename ="";
							boolean dateStrNew = false;
							if (m_filename.indexOf("-") != -1) {
								try {
									dateStr2 = dateStr.substring(0, dateStr.lastIndexOf("-"));
									filename = dateStr.substring(dateStr.lastIndexOf("-") + 1 + 6); //可変
								} catch (Throwable e2) {
									// A name that cannot be split this way gets a fresh start name
									// instead.
									dateStrNew = true;
								}
							}else{
								dateStrNew = true;
							}

							// If the name has no '-' or cannot be split, a fresh name is made. filePath
							// is then a bare name without the directory.
							if(dateStrNew == true){
								m_filename = getStartFilename("");
								filePath = m_filename;
							}else {
								m_filename  =dateStr2 +"-"+dd + filename + ".log";
								String newFilePath =logFolder +"/"+ m_filename;
								jbaseFile.RenameFile(filePath, newFilePath);
								// The old path is scanned with the stored context, the new one
								// below with the context passed in.
								jbaseFile.MediaScan2(m_Context, filePath);
								filePath = newFilePath;
							}
							jbase.MediaScan2(context, filePath);
						}
						n_logBuffer.setLength(0);
					}

				}
			}catch (Throwable e)	{
				AppData.SCH2(e.toString());
			}
		}
	}

	/**
	 * Static, so the constructor's allClear also drops channels added through other instances.
	 */
	static HashMap<Integer, LogContentChannel> m_LogMaps = new HashMap<Integer, LogContentChannel>();

	Context m_Context = null;
	String m_path = "";
	//保存スレッドの終了フラグ
	boolean m_saveThread_Endflag = false;
	private Thread m_savethread = null;
	/**
	 * Default of 30 s, replaced by sec * 1000 in the constructor.
	 */
	private int sec_interval = 30 * 1000;
	/**
	 * Last accepted message across all channels; an identical next message is rejected even for
	 * another channel.
	 */
	String test ="";
	public CLogTest(Context m_Context, String logFolder, int sec)	{
		this.m_Context = m_Context;
		this.m_path = logFolder;
		this.sec_interval = sec * 1000;
		allClear();
	}

	Runnable hozon_run = new Runnable()	{
		@Override
		public void run()	{
			// The flag is read once per cycle; EndSaveThread also interrupts, ending the sleep
			// early.
			while (m_saveThread_Endflag == false)	{//止めてよフラッグが立っていない場合無限ループ
				try	{
					synchronized (m_LogMaps)	{
						Integer[] xx = m_LogMaps.keySet().toArray(new Integer[0]);
						int ii = xx.length;
						for (int i = 0; i < ii; i++)	{
							m_LogMaps.get(xx[i]).appendSave(m_Context, m_path);
						}
					}
				}catch (Throwable e)	{
					AppData.SCH2(e.toString());
				}
				try	{
					Thread.sleep(sec_interval);
				}catch (InterruptedException e)	{
					AppData.SCH2NoToast("CLogTest:hozon_run終了#" + e.toString());
					break;
				}
			}
			AppData.SCH2NoToast("CLogTest:hozon_run終了#通常終了通過");
		}
    };

	public boolean isAlive()	{
		if(m_savethread == null) return false;
		return m_savethread.isAlive();
	}

	protected String getStartFilename(String status)	{

		SYSTEMTIME mhensui3 = SYSTEMTIME.GetLocalTime();
		String dd = mhensui3.GetLocalTimeStringSimple();
		String mPropString6 =  "gga" + mhensui3.toString2() + "-"+dd + status + ".log";
		return  mPropString6;
	}

	public void AddChannel(int channel)	{
		String tt = "";
		try	{
			synchronized (m_LogMaps)	{
				if(m_LogMaps.get(channel) == null) {
					LogContentChannel cc = new LogContentChannel();

					// Codes not listed get an empty suffix; calling again for an existing channel
					// changes nothing.
					if (channel == 0)	tt = "in";
					else if (channel == 13)	tt = "space";
					else if (channel == 16)	tt = "ut32";
					else if (channel == 1)	tt = "bt";
					else if (channel == 2)	tt = "demo";
					else if (channel == 17)	tt = "tmm";

					cc.m_filename = getStartFilename(tt);
					m_LogMaps.put(channel, cc);
				}
			}
		}catch (Throwable e)	{
			AppData.SCH2(e.toString());
		}
	}

	public boolean AddString(int channel, String msg)	{
		try	{
			synchronized (m_LogMaps)	{
				// Returns false for a repeated message or an unknown channel, true otherwise,
				// including after a caught exception.
				if(test.compareTo(msg)==0)return false;
				test = msg;
				LogContentChannel logC = m_LogMaps.get(channel);
				if (logC == null) return false;
				logC.n_logBuffer.append(msg);
			}
		}catch (Throwable e)	{
			AppData.SCH2(e.toString());
		}
		return true;
	}

	/**
	 * @param channel 対象のチェンネール
	 * @param close falseならチャンネルを削除する
	 */
	public boolean unLinkLastSave(int channel, boolean close)	{
		try	{
			synchronized (m_LogMaps)	{
				LogContentChannel mT = m_LogMaps.get(channel);
				if (mT == null) return false;
				mT.appendSave(m_Context, m_path);
				// The last buffer is saved before the channel is removed.
				if (close == false) m_LogMaps.remove(channel);
			}
		}catch (Throwable e)	{
			AppData.SCH2(e.toString());
		}
		return true;
	}

	public void clearInternal()	{
		try	{
			synchronized (m_LogMaps)	{
				Integer[] xx = m_LogMaps.keySet().toArray(new Integer[0]);
				int ii = xx.length;
				for (int i = 0; i < ii; i++)	{
					// Empties buffers but keeps the channels and their file names.
					m_LogMaps.get(xx[i]).clear();
				}
			}
		}catch (Throwable e)	{
			AppData.SCH2(e.toString());
		}
	}

	public void allClear()	{
		synchronized (m_LogMaps)	{
			m_LogMaps.clear();
		}
	}

	public void SaveThreadStart()	{
		m_saveThread_Endflag = false;
		m_savethread = new Thread(hozon_run);
		m_savethread.start();
	}

	public void EndSaveThread()	{
		if(m_savethread == null) return;
		m_saveThread_Endflag = true;

		// The interrupt wakes the sleep, whose InterruptedException breaks the loop; join then
		// waits for the thread to finish.
		m_savethread.interrupt();
		try	{
			m_savethread.join();
		}catch (InterruptedException e)	{
			e.printStackTrace();
		}

		m_savethread = null;

		//指定ディレクトリに保存
		m_saveThread_Endflag = false;
		try	{
			synchronized (m_LogMaps)	{
				Integer[] xx = m_LogMaps.keySet().toArray(new Integer[0]);
				int ii = xx.length;
				for (int i = 0; i < ii; i++)	{
					m_LogMaps.get(xx[i]).appendSave(m_Context, m_path);
				}
				// After this, channels must be added again before AddString accepts text.
				allClear();//セーブし終わったのでクリア
			}
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}

	}
}
