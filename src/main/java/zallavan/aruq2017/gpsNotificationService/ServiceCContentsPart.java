/*
 * Holds one GPS signal source for a service or activity, and connects or disconnects it according
 * to a link-mode number fixed at construction. LinkExec builds the matching ASignalControlBase
 * subclass and initialises that mode's shared JGpsDataStaticGroundS record, then opens the source.
 * On success it sets the record's status to 1 and gives the record the source's NMEA engine; on
 * failure it sets -1, finishes the source and clears the field. UnlinkExec later finds the held
 * source by its class name, sets that mode's status back to 0, then finishes and closes it. The
 * field m_gpsInnerService is the shared state: while it is non-null, LinkExec does nothing.
 */
package zallavan.aruq2017.gpsNotificationService;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.widget.Toast;

import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.GpsNoLookKigenDecrimentTimer;
import zallavan.aruq2017.broadsupport2.Br2PropNtripUserset;
import zallavan.aruq2017.gpspac.ASignalControlBase;
import zallavan.aruq2017.gpspac.ASignalControlBtGps;
import zallavan.aruq2017.gpspac.ASignalControlDemoGPS;
import zallavan.aruq2017.gpspac.ASignalControlInnerProvider;
import zallavan.aruq2017.gpspac.ASignalControlInnerSpectraProvider;
import zallavan.aruq2017.gpspac.ASignalControlInnerTMMProvider;
import zallavan.aruq2017.gpspac.ASignalControlInnerUT32ReadAAR;
import zallavan.aruq2017.gpspac.ASignalControlNtripGps;
import zallavan.aruq2017.gpspac.ASignalControlTCPIPGps;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.SYSTEMTIME;

public class ServiceCContentsPart {


	/**
	 * Assigned from outside after construction. The inner, UT32, Spectra and TMM paths and
	 * UnlinkExec check it for null. The BT, demo, TCP/IP and NTRIP paths call it directly, so in
	 * those modes it needs a value before LinkExec.
	 */
	public NotificationManagerSetText m_notifyDispController = null;
	/**
	 * The source currently held. LinkExec assigns it before Open is called so the connection
	 * callbacks can reach it. Every failure path and a completed UnlinkExec set it back to null.
	 */
	ASignalControlBase m_gpsInnerService = null;

	/**
	 * Null when the Activity constructor was used. The BT, demo, TCP/IP and NTRIP branches pass it
	 * to Open and Toast.
	 */
	Service m_service = null;
	Activity m_Activity = null;
	/**
	 * Whichever of the service or activity was given. The inner, UT32, Spectra and TMM branches
	 * open and toast with it.
	 */
	Context m_Context = null;
	/**
	 * Chooses the LinkExec branch. A value matching no LL_Linkmode case creates no source at all.
	 */
	int m_Linkmode = 0;

	/**
	 * True whenever any source object is held, whatever the link mode, even if its connection has
	 * since dropped.
	 */
	public boolean isInnerService(){
		if (m_gpsInnerService == null) return false;
		else return true;
	}


	/**
	 * Mode numbers, also used as the key for each mode's JGpsDataStaticGroundS record when setting
	 * status or fetching the instance.
	 */
	public static final int LL_Linkmode_INNER_GPS = 0;				//	内蔵GPS
	public static final int LL_Linkmode_BT_GPS = 1;					//	外部BT-GPS
	public static final int LL_Linkmode_DEMO_GPS = 2;				//	DemoGPS

	public static final int LL_Linkmode_INNER_SPECTRAGPS = 13;
	public static final int LL_Linkmode_TCPIPGPS = 14;
	public static final int LL_Linkmode_NTRIPGPS = 15;
	public static final int LL_Linkmode_INNER_UT32ReadAAR = 16;
	public static final int LL_Linkmode_INNER_TMM = 17;

	/**
	 * Gives the held source typed as BT only in BT mode. In any other mode, or when nothing is
	 * held, it returns null.
	 */
	public ASignalControlBtGps GetBtService(){
		if (m_Linkmode == ServiceCContentsPart.LL_Linkmode_BT_GPS) return (ASignalControlBtGps) m_gpsInnerService;
		return null;
	}

	public ServiceCContentsPart(Service sv ,int linkmode2055) {
		m_service = sv;
		m_Context = m_service;
		m_Activity = null;
		m_Linkmode = linkmode2055;
	}

	/**
	 * Leaves m_service null, so the branches that use m_service depend on the Service constructor.
	 */
	public ServiceCContentsPart(Activity activity ,int linkmodem) {
		m_Activity = activity;
		m_Context = m_Activity;
		m_Linkmode = linkmodem;
	}

	/**
	 * Opens the source for m_Linkmode. Inner, UT32, Spectra, TMM and demo report success or
	 * failure when Open returns. BT, TCP/IP and NTRIP also pass a callback that reports the
	 * connection result later. Status in the shared record ends as 1 on success and -1 on failure.
	 */
	public void LinkExec() {
		try {
			//	すでに接続中は何もしない
			if (m_gpsInnerService != null) {
				if (m_gpsInnerService.GetConnection()) {
					AppData.SCH2NoToast("LinkExec()#多重接続");
				}
				return;
			}
			switch (m_Linkmode) {
				case LL_Linkmode_INNER_GPS:
					m_gpsInnerService =
							new ASignalControlInnerProvider();
					((ASignalControlInnerProvider) m_gpsInnerService).m_GngnsSVSUse = AppData.m_Configsys.GetPropBoolean("GNGNS_SVS_USE");
					// Initialises this mode's shared record with 0 before Open, the same value
					// UnlinkExec writes when disconnecting.
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_INNER_GPS, 0);

					SYSTEMTIME sTime = new SYSTEMTIME();
					// GetUseLimit fills sTime and returns a flag. The Set70ZikanSeigenUpdate
					// hookup below happens only when this flag is true and
					// "prop_kigen_70yuuyo_auto" is set, and only while m_WorkingOfLimitNoCheckmode
					// is false.
					boolean MikakunBreakingUsed = ActSelecterActivity.m_jsecu.GetUseLimit(sTime);
					if ((AppData.m_Configsys.GetPropBoolean("prop_kigen_70yuuyo_auto")==true)&&(MikakunBreakingUsed==true)){
						if (ActSelecterActivity.m_WorkingOfLimitNoCheckmode==false){
							m_gpsInnerService.Set70ZikanSeigenUpdate(GpsNoLookKigenDecrimentTimer.UpdateRunningGps);
						}
					}

					// No callback is passed here, so Open's return value alone decides the
					// outcome.
					if (m_gpsInnerService.Open("GPS_PROVIDER", m_Context, null) == false) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_GPS, -1);
						Toast.makeText(m_Context, "内部GPSへの接続失敗", Toast.LENGTH_SHORT).show();
						// Runnablefinish runs before the field is cleared, so the failed source is
						// stopped while it is still reachable.
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("起動中");
					}else{
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_GPS, 1);
						Toast.makeText(m_Context, "内部GPSへの接続成功", Toast.LENGTH_SHORT).show();
						// Gives the shared record direct access to this source's NMEA engine, so
						// readers of the record need not go through this class.
						JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_INNER_GPS).m_directNmeaAccesser =
								( (ASignalControlInnerProvider)m_gpsInnerService).m_nmeaEngine;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("内部GPS接続中");
						m_gpsInnerService.SetEvent(new GpsSokuiResult2.locationClassSetInterface() {
							@Override
							public void OnGpsResult(int is_RMCstatus, GpsSokuiResult2 sokuiResultC) {
							}
						});
					}
					break;

				case LL_Linkmode_INNER_UT32ReadAAR:
					// Same sequence as the inner GPS case, but without the GNGNS_SVS_USE flag or
					// the limit check, and with its own mode key.
					m_gpsInnerService = new ASignalControlInnerUT32ReadAAR();
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_INNER_UT32ReadAAR, 0);
					if (m_gpsInnerService.Open("GPS_PROVIDER", m_Context, null) == false) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_UT32ReadAAR, -1);
						Toast.makeText(m_Context, "内部GPSへの接続失敗", Toast.LENGTH_SHORT).show();
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("起動中");
					}else{
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_UT32ReadAAR, 1);
						Toast.makeText(m_Context, "内部GPSへの接続成功", Toast.LENGTH_SHORT).show();
						JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_INNER_UT32ReadAAR).m_directNmeaAccesser =
								( (ASignalControlInnerUT32ReadAAR)m_gpsInnerService).m_nmeaEngine;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("内部GPS(UT32)接続中");
						m_gpsInnerService.SetEvent(new GpsSokuiResult2.locationClassSetInterface() {
							@Override
							public void OnGpsResult(int is_RMCstatus, GpsSokuiResult2 sokuiResultC) {
							}
						});
					}
					break;


				case LL_Linkmode_INNER_SPECTRAGPS:
					// Same open sequence under its own mode key. Its success path registers no
					// result listener.
					m_gpsInnerService =
							new ASignalControlInnerSpectraProvider();
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_INNER_SPECTRAGPS, 0);
					if (m_gpsInnerService.Open("GPS_PROVIDER", m_Context, null) == false) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_SPECTRAGPS, -1);
						Toast.makeText(m_Context, "内部GPSへの接続失敗", Toast.LENGTH_SHORT).show();
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("起動中");
					}else{
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_SPECTRAGPS, 1);
						Toast.makeText(m_Context, "Spaceへの接続成功", Toast.LENGTH_SHORT).show();
						JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_INNER_SPECTRAGPS).m_directNmeaAccesser =
								( (ASignalControlInnerSpectraProvider)m_gpsInnerService).m_nmeaEngine;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("Space接続中");
					}
					break;
				case LL_Linkmode_INNER_TMM:
					// Follows the Spectra pattern under the TMM mode key, again without a result
					// listener.
					m_gpsInnerService =
							new ASignalControlInnerTMMProvider();
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_INNER_TMM, 0);
					if (m_gpsInnerService.Open("GPS_PROVIDER", m_Context, null) == false) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_TMM, -1);
						Toast.makeText(m_Context, "TMMへの接続失敗", Toast.LENGTH_SHORT).show();
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("起動中");
					}else{
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_TMM, 1);
						Toast.makeText(m_Context, "TMMへの接続成功", Toast.LENGTH_SHORT).show();
						JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_INNER_TMM).m_directNmeaAccesser =
								( (ASignalControlInnerTMMProvider)m_gpsInnerService).m_nmeaEngine;
						if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("TMM接続中");
					}
					break;

				case LL_Linkmode_BT_GPS:
					m_gpsInnerService = new ASignalControlBtGps();
					((ASignalControlBtGps) m_gpsInnerService).m_GngnsSVSUse = AppData.m_Configsys.GetPropBoolean("GNGNS_SVS_USE");
					// The device address is read from configuration and passed as Open's first
					// argument.
					String BtMac =  AppData.m_Configsys.GetPropString("pBT機器MAC");
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_BT_GPS, 0);
					// A false return from Open is an immediate failure, handled in the block after
					// the callback. A true return means the callback later reports the actual
					// connection result.
					if( !m_gpsInnerService.Open(BtMac, m_service,new JCallBackTrueOrFalse() {
						@Override
						public void callbackEvent(boolean aBoolean) {
							// The callback refers to m_gpsInnerService at the time it fires, so
							// this depends on the field still holding the BT source.
							if (aBoolean) {
								JGpsDataStaticGroundS.SetStatus(LL_Linkmode_BT_GPS, 1);
								JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_BT_GPS).m_directNmeaAccesser =
										( (ASignalControlBtGps)m_gpsInnerService).m_nmeaEngine;
								m_notifyDispController.SetNotifyText("BT-GPS接続中");
								Toast.makeText(m_service, "BT-GPSへの接続成功", Toast.LENGTH_SHORT).show();
								m_gpsInnerService.SetEvent(new GpsSokuiResult2.locationClassSetInterface() {
									@Override
									public void OnGpsResult(int is_RMCstatus, GpsSokuiResult2 sokuiResultC) {
									}
								});
							} else {
								// A late failure is cleaned up the same way as an immediate one,
								// which lets LinkExec be called again.
								JGpsDataStaticGroundS.SetStatus(LL_Linkmode_BT_GPS, -1);
								Toast.makeText(m_service, "BT-GPSへの接続失敗(2)", Toast.LENGTH_SHORT).show();
								m_notifyDispController.SetNotifyText("起動中");
								m_gpsInnerService.Runnablefinish();
								m_gpsInnerService = null;
							}
						}
					})) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_BT_GPS, -1);
						m_notifyDispController.SetNotifyText("起動中");
						Toast.makeText(m_service, "BT-GPSへの接続失敗", Toast.LENGTH_SHORT).show();
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
					}
					break;

				case LL_Linkmode_DEMO_GPS:
					m_gpsInnerService = new ASignalControlDemoGPS();
					((ASignalControlDemoGPS) m_gpsInnerService).m_GngnsSVSUse = AppData.m_Configsys.GetPropBoolean("GNGNS_SVS_USE");
					//	デモモードのタイプ設定
					int demode = 0;
					// Only 0 and 1 are accepted as demo data types; any other stored value, for
					// example 5, falls back to 0.
					int demodeB = AppData.m_Configsys.GetPropInt("DEMO_Data_type");
					if ((demodeB==0)||(demodeB==1))  demode = demodeB;
					((ASignalControlDemoGPS) m_gpsInnerService).m_demomode_nuimber = demode;
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_DEMO_GPS, 0);
					// The empty string is passed as the address argument, and the demo result is
					// decided synchronously.
					if (m_gpsInnerService.Open("", m_service,null) == false) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_DEMO_GPS, -1);
						m_notifyDispController.SetNotifyText("起動中");
						Toast.makeText(m_service, "DEMO-GPSへの接続失敗", Toast.LENGTH_SHORT).show();
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
					}else{
						Toast.makeText(m_service, "DEMO GPSへの接続成功", Toast.LENGTH_SHORT).show();
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_DEMO_GPS, 1);
						JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_DEMO_GPS).m_directNmeaAccesser =
								( (ASignalControlDemoGPS)m_gpsInnerService).m_nmeaEngine;
						m_notifyDispController.SetNotifyText("DEMO GPS接続中");
						m_gpsInnerService.SetEvent(new GpsSokuiResult2.locationClassSetInterface() {
							@Override
							public void OnGpsResult(int is_RMCstatus, GpsSokuiResult2 sokuiResultC) {
							}
						});
					}
					break;

				case LL_Linkmode_TCPIPGPS:
					m_gpsInnerService = new ASignalControlTCPIPGps();
					((ASignalControlTCPIPGps) m_gpsInnerService).m_GngnsSVSUse = AppData.m_Configsys.GetPropBoolean("GNGNS_SVS_USE");
					// Joins the configured address and port with a colon; for example, address "a"
					// and port "b" give "a:b".
					String tcpipAddress = String.format("%s:%s",
							AppData.m_Configsys.GetPropString("tcpip_lingkgps_ipaddress"),
							AppData.m_Configsys.GetPropString("tcpip_lingkgps_port")
					);
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_TCPIPGPS, 0);
					// Same asynchronous pattern as BT: an immediate false is handled after the
					// callback, and otherwise the callback decides.
					if (m_gpsInnerService.Open(tcpipAddress, m_service, new JCallBackTrueOrFalse() {
						@Override
						public void callbackEvent(boolean aBoolean) {
							if (aBoolean) {
								JGpsDataStaticGroundS.SetStatus(LL_Linkmode_TCPIPGPS, 1);
								JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_TCPIPGPS).m_directNmeaAccesser =
										( (ASignalControlTCPIPGps)m_gpsInnerService).m_nmeaEngine;
								m_notifyDispController.SetNotifyText("TCP/IP GPS接続中");
								Toast.makeText(m_service, "TCP/IP GPSへの接続成功", Toast.LENGTH_SHORT).show();
								m_gpsInnerService.SetEvent(new GpsSokuiResult2.locationClassSetInterface() {
									@Override
									public void OnGpsResult(int is_RMCstatus, GpsSokuiResult2 sokuiResultC) {
									}
								});
							} else {
								JGpsDataStaticGroundS.SetStatus(LL_Linkmode_TCPIPGPS, -1);
								m_notifyDispController.SetNotifyText("起動中");
								Toast.makeText(m_service, "TCP/IP GPSへの接続失敗(2)", Toast.LENGTH_SHORT).show();
								m_gpsInnerService.Runnablefinish();
								m_gpsInnerService = null;
							}
						}
					}) == false) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_TCPIPGPS, -1);
						m_notifyDispController.SetNotifyText("起動中");
						Toast.makeText(m_service, "TCP/IP GPSへの接続失敗", Toast.LENGTH_SHORT).show();
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
					}
					break;

				case LL_Linkmode_NTRIPGPS:
					m_gpsInnerService = new ASignalControlNtripGps();
					// The NTRIP account currently selected supplies every connection field.
					Br2PropNtripUserset.UserContent useAccount = Br2PropNtripUserset.GetNtripSelectAccount();
					// Five fields joined by colons in this order: address, port, usr, pass,
					// montpos. A colon inside any field would shift the positions that follow it.
					String connectId = useAccount.address+":"+useAccount.port+":"+useAccount.usr+":"+useAccount.pass+":"+useAccount.montpos;
					JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(LL_Linkmode_NTRIPGPS, 0);
					if (m_gpsInnerService.Open(connectId, m_service,new JCallBackTrueOrFalse() {
						@Override
						public void callbackEvent(boolean aBoolean) {
							if (aBoolean){
								JGpsDataStaticGroundS.SetStatus(LL_Linkmode_NTRIPGPS, 1);
								JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(LL_Linkmode_NTRIPGPS).m_directNmeaAccesser =
										( (ASignalControlTCPIPGps)m_gpsInnerService).m_nmeaEngine;
								// Unlike the other modes, the notification shows the connect
								// result text rather than a connected label.
								m_notifyDispController.SetNotifyText("NTRIP GPSへの接続成功");
								Toast.makeText(m_service, "NTRIP GPSへの接続成功", Toast.LENGTH_SHORT).show();
								m_gpsInnerService.SetEvent(new GpsSokuiResult2.locationClassSetInterface() {
									@Override
									public void OnGpsResult(int is_RMCstatus, GpsSokuiResult2 sokuiResultC) {
										// On each result, the notification is replaced by the
										// second element of the time string array plus ":SVS" and
										// the result's m_svs. For example, an element "t" with
										// m_svs 9 shows "t:SVS9".
										String sDateTimeNow[] = SYSTEMTIME.GetLocalTimeStringAStc(true, SYSTEMTIME.GetLocalTimeF());
										m_notifyDispController.SetNotifyText(sDateTimeNow[1] + ":SVS" + String.valueOf(sokuiResultC.m_svs));
									}
								});
							}else{
								JGpsDataStaticGroundS.SetStatus(LL_Linkmode_NTRIPGPS, -1);
								// The failure text stays in the notification instead of resetting
								// it to "起動中" as the other modes do.
								m_notifyDispController.SetNotifyText("NTRIP GPSへの接続失敗(2)");
								Toast.makeText(m_service, "NTRIP GPSへの接続失敗(2)", Toast.LENGTH_SHORT).show();
								m_gpsInnerService.Runnablefinish();
								m_gpsInnerService = null;
							}
						}
					}) == false) {
						JGpsDataStaticGroundS.SetStatus(LL_Linkmode_NTRIPGPS, -1);
						m_notifyDispController.SetNotifyText("NTRIP GPSへの接続失敗");
						Toast.makeText(m_service, "NTRIP GPSへの接続失敗", Toast.LENGTH_SHORT).show();
						m_gpsInnerService.Runnablefinish();
						m_gpsInnerService = null;
					}
					break;
			}
		}catch (Throwable e)
		{
			{
				// Any Throwable is logged and swallowed. Fields keep whatever was assigned before
				// the throw, including a source object that was created but never cleaned up.
				AppData.SCH2(e.toString());
			}
		}
	}


	/**
	 * Releases the held source. Its mode is taken from the object's class rather than from
	 * m_Linkmode, so the status reset matches what was actually opened.
	 */
	public void UnlinkExec() {
		// Records the last step reached, so a logged failure shows where cleanup stopped: 0 before
		// cleanup, 2 before Runnablefinish, 3 before Close, 6 after Close.
		int procId = 0;
		try {
			if (m_gpsInnerService != null) {
				// getClass().toString() yields the text "class " followed by the full name. Each
				// branch tests for one class name as a substring; no tested name is contained in
				// another.
				String sLongName = m_gpsInnerService.getClass().toString();
				if (sLongName.indexOf("ASignalControlInnerProvider") != -1) {
					AppData.SCH2NoToast("内部GPSの切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_GPS, 0);
					Toast.makeText(m_Context, "内部GPSの切断", Toast.LENGTH_SHORT).show();
				} else	if (sLongName.indexOf("ASignalControlBtGps") != -1) {
					AppData.SCH2NoToast("BT-GPSの切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_BT_GPS, 0);
					Toast.makeText(m_service, "BT-GPSの切断", Toast.LENGTH_SHORT).show();
				} else	if (sLongName.indexOf("ASignalControlDemoGPS") != -1) {
					AppData.SCH2NoToast("DEMO GPSの切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_DEMO_GPS, 0);
					Toast.makeText(m_service, "DEMO GPSの切断", Toast.LENGTH_SHORT).show();
				}else	if (sLongName.indexOf("ASignalControlInnerSpectraProvider") != -1) {
					AppData.SCH2NoToast("内部GPS(S)の切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_SPECTRAGPS, 0);
					Toast.makeText(m_Context, "内部GPS(S)の切断", Toast.LENGTH_SHORT).show();
				}
				else	if (sLongName.indexOf("ASignalControlInnerUT32ReadAAR") != -1) {
					AppData.SCH2NoToast("内部GPS(UT)の切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_UT32ReadAAR, 0);
					Toast.makeText(m_Context, "内部GPS(UT)の切断", Toast.LENGTH_SHORT).show();
				}

				else	if (sLongName.indexOf("ASignalControlTCPIPGps") != -1) {
					AppData.SCH2NoToast("TCP/IP GPSの切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_TCPIPGPS, 0);
					Toast.makeText(m_service	, "TCP/IP GPSの切断", Toast.LENGTH_SHORT).show();
				}else	if (sLongName.indexOf("ASignalControlNtripGps") != -1) {
					AppData.SCH2NoToast("NTRIP GPSの切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_NTRIPGPS, 0);
					Toast.makeText(m_service	, "NTRIP GPSの切断", Toast.LENGTH_SHORT).show();
				}
				else	if (sLongName.indexOf("ASignalControlInnerTMMProvider") != -1) {
					AppData.SCH2NoToast("TMMの切断");
					JGpsDataStaticGroundS.SetStatus(LL_Linkmode_INNER_TMM, 0);
					Toast.makeText(m_Context	, "TMMの切断", Toast.LENGTH_SHORT).show();
				}
				else{
					// An unrecognised class resets no status record; the source is still finished
					// and closed below.
					AppData.SCH2NoToast("不明の切断");
					Toast.makeText(m_service, "不明の切断", Toast.LENGTH_SHORT).show();
				}

				// Logs a summary of every mode's status after the reset. An empty result is logged
				// as an error instead.
				StringBuilder jGpsDataStaticGroundSs = 	JGpsDataStaticGroundS.GetStatusAlls();
				if (jGpsDataStaticGroundSs.length()==0){
					AppData.SCH2NoToast("JGpsDataStaticGroundS. GetStatusAlls() Error");
				}else{
					AppData.SCH2NoToast(jGpsDataStaticGroundSs.toString());
				}

				try {
					procId = 2;
					// Runnablefinish runs before Close, and the field is cleared only after both
					// succeed. If either throws, the source stays held and LinkExec will keep
					// returning early.
					m_gpsInnerService.Runnablefinish();
					procId = 3;
					m_gpsInnerService.Close();
					procId = 6;
					m_gpsInnerService = null;
					if (m_notifyDispController!=null) m_notifyDispController.SetNotifyText("起動中");
				}catch (Throwable ee)
				{
					AppData.SCH2(ee.toString() + "#UnlinkExec:" + String.valueOf(procId));
				}
				} else {
					// Nothing to release. The status summary is still logged, which helps trace an
					// unlink without a preceding link.
					AppData.SCH2NoToast("UnlinkExec Error#m_gpsInnerService == null");
					StringBuilder jGpsDataStaticGroundSs = 	JGpsDataStaticGroundS.GetStatusAlls();
					if (jGpsDataStaticGroundSs.length()==0){
						AppData.SCH2NoToast("JGpsDataStaticGroundS. GetStatusAlls() Error");
					}else{
						AppData.SCH2NoToast(jGpsDataStaticGroundSs.toString());
					}
				}
		}catch (Throwable e)
		{
			{
				// Outer failures carry the same procId step marker as the inner handler.
				AppData.SCH2(e.toString()+ "#UnlinkExec:" + String.valueOf(procId));
			}
		}
	}



}
