/*
 * Keeps one record per integer channel in a static map: the channel's link state, its last stored
 * GPS result with the time it was stored, and an optional NMEA source. Every static method locks
 * that map, so status changes, stored fixes and NMEA reads never interleave. A channel must first
 * be added through InitialJGpsDataStaticGroundS, because SetStatus, GetStatus and the lookups only
 * act on existing entries. The NMEA getters and isLinkBySearchAll use the first entry whose link
 * state is 1. GetNowService and GetGpsDataPhot instead probe fixed channel lists in a fixed order.
 */
package zallavan.aruq2017.gpspac;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JLong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;


public class JGpsDataStaticGroundS {
	/**
	 * Key is the channel number. Entries are added only by InitialJGpsDataStaticGroundS and are
	 * never removed here. The map is also the lock for all access.
	 */
	static HashMap<Integer,JGpsDataStaticGroundS> m_GpsDataStaticGround = new HashMap<Integer,JGpsDataStaticGroundS>();
	static int m_Debug = 0;

	/**
	 * Drives the one-time clock check: 0 means no dated fix has been stored yet, a positive value
	 * is the local time of the first dated fix, and -1 means the difference has already been
	 * reported.
	 */
	private static long m_startModifiedGpsTime = 0;



	/**
	 * Returns null when the channel was never initialized.
	 */
	public static JGpsDataStaticGroundS GetJGpsDataStaticGroundSInstance(int _ch)
	{

		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			JGpsDataStaticGroundS work = m_GpsDataStaticGround.get(_ch);

			if(work!=null)
				return work;
		}

		return null;
	}



		/**
		 * Holds the NMEA strings copied from one linked channel, plus the time value returned with
		 * the GGA sentence.
		 */
		public static class GetGSVAndGGA_Result
		{

			public StringBuilder gga = new StringBuilder();
			public long m_ggaTime = 0;
			public StringBuilder gsv2018 = new StringBuilder();
			public StringBuilder battInfo = new StringBuilder();
			public StringBuilder gns = new StringBuilder();

		}
		/**
		 * Returns an empty result when no entry is linked with an NMEA source. Otherwise it fills
		 * the result from the first matching entry, in the list order given by
		 * HashMapToIntOfAll_ObjectS.
		 */
		public static GetGSVAndGGA_Result GetGSVAndGGA2025()
		{
			GetGSVAndGGA_Result result = new GetGSVAndGGA_Result();

			synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
			{
				 ArrayList< jbase.HshmapResult_int >
						alc = jbase.HashMapToIntOfAll_ObjectS(m_GpsDataStaticGround);

				 if(alc!=null)
				 {
					int csize = alc.size();
					for(int ii=0;ii<csize; ++ii)
					{
						 JGpsDataStaticGroundS work = (JGpsDataStaticGroundS)alc.get(ii).m_value;

						if(work.m_LinkingStateChannel==1 && work.m_directNmeaAccesser!=null)
						{
							result.gga.setLength(0);
							result.gsv2018.setLength(0);
							result.battInfo.setLength(0);

							JLong time = new JLong();
							String tmpGGA = work.m_directNmeaAccesser.GetStringGGA(time);
							result.gga.append(tmpGGA);
							result.m_ggaTime = time.GetValue();

							result.gns.append(work.m_directNmeaAccesser.GetString(4));
							result.gsv2018.append(work.m_directNmeaAccesser.GetString(299));
							result.battInfo.append(work.m_directNmeaAccesser.GetString(313));



							return result;
						}
					}
				 }
			}

			return result;
		}

	/**
	 * Fills the caller's four buffers from the first linked entry that has an NMEA source. When
	 * there is none, the buffers keep their previous contents.
	 */
	public static void GetGSVAndGGA(StringBuilder _ggabuffer,StringBuilder _gsvbuffer,
									StringBuilder _battbuffer,StringBuilder _gns)
	{
		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			 ArrayList< jbase.HshmapResult_int >
					alc = jbase.HashMapToIntOfAll_ObjectS(m_GpsDataStaticGround);

			 if(alc!=null)
			 {
				int csize = alc.size();
				for(int ii=0;ii<csize; ++ii)
				{
					 JGpsDataStaticGroundS work = (JGpsDataStaticGroundS)alc.get(ii).m_value;

					if(work.m_LinkingStateChannel==1 && work.m_directNmeaAccesser!=null)
					{
						_ggabuffer.setLength(0);
						_gsvbuffer.setLength(0);
						_battbuffer.setLength(0);
						_gns.setLength(0);

						_ggabuffer.append(work.m_directNmeaAccesser.GetString(1));
						_gns.append(work.m_directNmeaAccesser.GetString(4));
						_gsvbuffer.append(work.m_directNmeaAccesser.GetString(299));
						_battbuffer.append(work.m_directNmeaAccesser.GetString(313));

						return;
					}
				}
			 }
		}
	}

	/**
	 * Any exception, including one from the scan itself, is reported via AppData.SCH2 instead of
	 * propagating. The buffers are left as they were at that point.
	 */
	public static void GetGGAAndRMC(StringBuilder _ggabuffer,StringBuilder _rmcbuffer)
	{
		try {

			synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
			{
				 ArrayList< jbase.HshmapResult_int >
						alc = jbase.HashMapToIntOfAll_ObjectS(m_GpsDataStaticGround);

				 int csize = alc.size();
				 for(int ii=0;ii<csize; ++ii)
				 {
					 JGpsDataStaticGroundS work = (JGpsDataStaticGroundS)alc.get(ii).m_value;

					if(work.m_LinkingStateChannel==1 && work.m_directNmeaAccesser!=null)
					{
						_rmcbuffer.setLength(0);
						_ggabuffer.setLength(0);

						_rmcbuffer.append(work.m_directNmeaAccesser.GetString(3));
						_ggabuffer.append(work.m_directNmeaAccesser.GetString(1));

						return;
					}
				 }
			}
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * Probes channels in the order 0, 1, 2, 13, 17, 16, 14, 15 and returns the first whose state
	 * is 1, or -1 if none is. Uninitialized channels read as -2 from GetStatus and are skipped.
	 */
	public static int GetNowService()
	{

		if(GetStatus(0)==1)
			return 0;

		if(GetStatus(1)==1)
			return 1;

		if(GetStatus(2)==1)
			return 2;

		if(GetStatus(13)==1)
			return 13;

		if(GetStatus(17)==1)
			return 17;

		if(GetStatus(16)==1)
			return 16;

		if(GetStatus(14)==1)
			return 14;

		if(GetStatus(15)==1)
			return 15;


		return -1;
	}
	public static boolean isLinkBySearchAll()
	{
		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			 ArrayList< jbase.HshmapResult_int >
					arc = jbase.HashMapToIntOfAll_ObjectS(m_GpsDataStaticGround);

			int csize = arc.size();
			for(int ii=0;ii<csize; ++ii)
			{
				JGpsDataStaticGroundS work = (JGpsDataStaticGroundS)arc.get(ii).m_value;

				if(work.m_LinkingStateChannel==1)	return true;
			}
		}

		return false;
	}

	/**
	 * Creates the entry on the first call and sets its state on every call, so repeated calls only
	 * overwrite the state.
	 */
	public static void InitialJGpsDataStaticGroundS(int _ch, int _status)
	{
		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			JGpsDataStaticGroundS work = JGpsDataStaticGroundS.m_GpsDataStaticGround.get(_ch);
			if(work==null)
			{
				work = new JGpsDataStaticGroundS();
				JGpsDataStaticGroundS.m_GpsDataStaticGround.put(_ch, work);
			}

			work.m_LinkingStateChannel = _status;
		}
	}

	/**
	 * Unlike InitialJGpsDataStaticGroundS, this ignores channels that have no entry yet.
	 */
	public static void SetStatus(int _ch, int _status)
	{
		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			JGpsDataStaticGroundS work = JGpsDataStaticGroundS.m_GpsDataStaticGround.get(_ch);
			if(work!=null)
			{
				work.m_LinkingStateChannel = _status;
			}
		}
	}

	/**
	 * Builds "ch,state#" pairs after a fixed prefix. If formatting any entry throws, the whole
	 * buffer is cleared and returned empty.
	 */
	public static StringBuilder GetStatusAlls()
	{
		StringBuilder ret = new StringBuilder();
		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			ret.append("unlink frontstate:");
			for(Map.Entry<Integer,JGpsDataStaticGroundS> entry : JGpsDataStaticGroundS.m_GpsDataStaticGround.entrySet())
			{
				int ch = entry.getKey();
				JGpsDataStaticGroundS work = entry.getValue();
				try {
					ret.append(String.format("%d,%d#", ch, work.m_LinkingStateChannel));
				} catch (Throwable e) {
					ret.setLength(0);
					return ret;
				}
			}
		}

		return ret;
	}

	public static int GetStatus(int _ch)
	{
		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			JGpsDataStaticGroundS work = JGpsDataStaticGroundS.m_GpsDataStaticGround.get(_ch);
			if(work!=null)
			{
				return work.m_LinkingStateChannel;
			}
		}

		// -2 is returned for a channel with no entry.
		return -2;
	}


	/**
	 * Reads each listed channel in read mode and returns the first non-empty stored fix. The same
	 * res object is reused because a failed read clears it. Returns null when every channel is
	 * missing, empty or stale.
	 */
	public static GpsSokuiResult2 GetGpsDataPhot()
	{
		final int [] list = {0,
										 1,
										 2,
			 							 13,
			 							 14,
			 							 15,
			 							 16,
			 							 17
									};
		int size = list.length;

		GpsSokuiResult2 res = new GpsSokuiResult2();
		for(int ii=0;ii<size;++ii)
		{
			GetSetGroungGpsData(list[ii], res, 1);
			if(!res.isNonData())
				return res;
		}

		return null;
	}

	/**
	 * Mode 99 resets the channel's stored fix. Mode 0 stores _data, after an optional offset, and
	 * stamps the store time. Any other mode copies the stored fix into _data. A missing channel
	 * clears _data in every mode.
	 */
	public static void GetSetGroungGpsData(int _ch, GpsSokuiResult2 _data, int _isDebugtick)
	{

		synchronized (JGpsDataStaticGroundS.m_GpsDataStaticGround)
		{
			JGpsDataStaticGroundS work = JGpsDataStaticGroundS.m_GpsDataStaticGround.get(_ch);
			if(work==null)	{
				_data.clear();
				return;
			}

			if(_isDebugtick==99) {
				work.m_GroundViewGps.clear();
				work.m_settime = 0;
				return;
			}


			if(_isDebugtick==0 )
			{
							// The offset is applied only when the config flag is set, both
							// coordinates pass DoubleCheck, and the quality, base and RTCM
							// conditions below all hold.
							if(AppData.m_Configsys.GetPropBoolean("GNGNS_T_CHIKAKUHOSE_USE")) {
									if(	_data!=null	&&
										_data.m_Lat!=null &&
										jbaseMoji.DoubleCheck(_data.m_Lat) &&
										_data.m_Lon!=null &&
										jbaseMoji.DoubleCheck(_data.m_Lon))
									{
											// shift fixed/float solutions from base "0000" by the configured local offset
											if((_data.m_Quality==4 || _data.m_Quality==5) &&
												_data.m_BaseID2.compareTo("0000")==0 &&
												JGPSLogerService.GetRtcmTensoLinking()==false)
											{
												int _dansu = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
												double _offsetX = AppData.m_Configsys.GetPropDouble("GNGNS_T_CHIKAKUHOSE_OFFSETX");
												double _offsetY = AppData.m_Configsys.GetPropDouble("GNGNS_T_CHIKAKUHOSE_OFFSETY");
												double _Lat = Double.parseDouble( _data.m_Lat);
												double _Lon = Double.parseDouble( _data.m_Lon);

												JDouble tmpLat	=	new	JDouble();
												JDouble tmpLon	=	new	JDouble();
												jkeisan.IdoKeido_OffsetZahyoToIdokeido(_Lat,_Lon,tmpLat,tmpLon,	_dansu,_offsetX,_offsetY);
												_Lat = tmpLat.getValue();
												_Lon = tmpLon.getValue();

												// Locale.US keeps '.' as the decimal separator, so
												// the string parses back with Double.parseDouble;
												// ten decimals keep the converted precision.
												_data.m_Lat = String.format(Locale.US, "%.10f", _Lat);
												_data.m_Lon = String.format(Locale.US, "%.10f", _Lon);
											}
											m_Debug++;
									}
							}


					// The fix is stored whether or not an offset was applied. When one was
					// applied, the caller's _data has also been changed in place.
					work.m_GroundViewGps.Copy(_data);
					work.m_settime = SYSTEMTIME.GetLocalTimeF();

					// The first stored fix with a non-zero year starts the wait. Fixes without a
					// year never start it.
					if(m_startModifiedGpsTime==0 && _data.m_Time.wYear!=0)
						m_startModifiedGpsTime = work.m_settime;

					// after 60 seconds (100ns units), report the OS/GPS clock difference once
					else if(	m_startModifiedGpsTime>0 &&
								(m_startModifiedGpsTime+600000000L)
								<work.m_settime)
					{
						// Store time minus GPS time, divided by 10000000, gives seconds. For
						// example, a difference of 15000000 gives 1.5 and reports the OS clock as
						// ahead.
						long value = SYSTEMTIME.SystemTimeToFiletime(_data.m_Time);
						double dif =
								  (work.m_settime-value)
								 /(double)10000000L;

						AppData.SCH2NoToast(
							dif>0 ?
								String.format("[時計誤差]OS時刻が進んでいます。[%.3f]秒", dif) :
								String.format("[時計誤差]GPS時刻が進んでいます。[%.3f]秒", -dif) );


						// -1 makes both branches false from now on, so the report is made only
						// once.
						m_startModifiedGpsTime = -1;
					}
			}
			else
			{
				// A channel never stored, or reset with mode 99, reads as empty.
				if(work.m_settime==0){
					_data.clear();
					return;
				}


				// Fixes older than 30000000 units, which is 3 seconds on the 100 ns scale used
				// above, read as empty.
				if(SYSTEMTIME.GetLocalTimeF()-work.m_settime>30000000){
					_data.clear();
					return;
				}

				_data.Copy(work.m_GroundViewGps);
			}
		}
	}




	/**
	 * Every search in this class treats 1 as linked and any other value as not linked.
	 */
	protected int m_LinkingStateChannel = 0;
	protected GpsSokuiResult2 m_GroundViewGps = new GpsSokuiResult2();

	/**
	 * NMEA source read by the GGA/GSV/RMC getters. Entries without one are skipped even when
	 * linked.
	 */
	public NmeaListenera m_directNmeaAccesser = null;


	/**
	 * Local time of the last mode-0 store; 0 means nothing has been stored.
	 */
	long m_settime	 =0;
};
