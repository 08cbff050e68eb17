/*
 * A watchdog thread that polls the TS position string GetString(141), keeps a short history of
 * positions, and shuts down the measuring UI when readings stop. Until the first reading it polls
 * every 50 ms, and after that once a second. Five empty reads in a row stop the thread; if
 * GetStatus(31) is above zero, it also posts UI work that logs, resets the measure button, unlinks
 * and can show the lost screen. The three points are static, so all instances share them and each
 * new instance resets them.
 */
package zallavan.aruq2017.fict;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

public class CLostFindThread extends Thread{
	private boolean m_bThread = true;
	private boolean m_bShowLostOpeFlg = true;
	private ActAndAruqActivity pappPointa = null;

	//連続で計測Lostが続いている回数
	private int m_nLostLoopCnt = 0;
	
	//前の座標を更新するまでの計測回数
	private int m_nSokkyoLoopCnt = 0;
	
	//最近計測したもの２つ
	private static JDPointZ m_p1BeforePnt;
	private static JDPointZ m_p2BeforePnt;
	//今の位置
	private static JDPointZ m_pNowPnt;
	
	private boolean m_bDoInitFlg = false;
	
	//コンストラクタ
	public CLostFindThread(Context appPointa){
		pappPointa = (ActAndAruqActivity)appPointa;
		// Double.MAX_VALUE marks a point with no reading yet; Get1AgoPnt tests X against it.
		m_p2BeforePnt = new JDPointZ(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
		m_p1BeforePnt = new JDPointZ(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
		m_pNowPnt = new JDPointZ(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
	}
	
	//パラメータフラグを変更する。
	//このスレッドが仕事するウィンドウ画面時に
	//レーザーレンジファインダーLostの画面を出さない場合がある。
	public void SetShowLostOpeFlg(boolean bFlg){
		m_bShowLostOpeFlg = bFlg;
	}
	
	//2点前の計測ポイントを渡す
	public JDPointZ Get2BeforePnt(){
		return m_p2BeforePnt;
	}
	
	//一つ前の計測ポイントを渡す
	public JDPointZ Get1BeforePnt(){
		return m_p1BeforePnt;
	}
	
	//今の計測点を渡す
	public JDPointZ GetNowPnt(){
		return m_pNowPnt;
	}
	
	//次の推定計測点を渡す。
	public JDPointZ Get1AgoPnt(){
		// Extrapolates one step: the now point plus its change since m_p1BeforePnt, so now x 10
		// and before x 8 give 12. The result is null until the fifth valid reading first fills
		// m_p1BeforePnt.
		if(m_pNowPnt.x != Double.MAX_VALUE && m_p1BeforePnt.x != Double.MAX_VALUE){
			double difx = m_pNowPnt.x - m_p1BeforePnt.x;
			double dify = m_pNowPnt.y - m_p1BeforePnt.y;
			double difz = m_pNowPnt.z - m_p1BeforePnt.z;

			JDPointZ agoPnt = new JDPointZ(m_pNowPnt.x+difx
											,m_pNowPnt.y+dify,
											m_pNowPnt.z+difz);
			return agoPnt;
		}
		return null;
	}
	
	public void StopThread(){
		m_bThread = false;
	}
	
	public boolean GetThreadFlg(){
		return m_bThread;
	}
	
	//実行スレッド
	public void run() {
		// Any exception, such as a non-numeric field, ends the thread silently, skipping the lost
		// handling.
		try {
			while(m_bThread){
				String str = pappPointa.GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(141);
				// Before the first reading, empty reads are not counted as lost and wait only 50
				// ms.
				if(str.equals("") && m_bDoInitFlg == false){
					sleep(50);
					continue;
				}else{
					if(!str.equals("")){
						m_bDoInitFlg = true;
						String wkStr[] = str.split(",");
						if(wkStr.length == 3){
							//前の座標データを連続三点保存する。(5回の計測ごとに前の座標をずらす)
							if(m_nSokkyoLoopCnt < 4){
								++m_nSokkyoLoopCnt;
							}else{
								m_p2BeforePnt.SetPoint(m_p1BeforePnt);
								m_p1BeforePnt.SetPoint(m_pNowPnt);
								m_nSokkyoLoopCnt = 0;
							}
							
							double x = Double.parseDouble(wkStr[0]);
							double y = Double.parseDouble(wkStr[1]);
							double z = Double.parseDouble(wkStr[2]);
							//現在の座標へ保持
							m_pNowPnt.SetPoint(x,y,z);
							
							m_nLostLoopCnt = 0;		//ロスト解除
						}
					}else{
						++m_nLostLoopCnt;
						// After five consecutive empty reads, about five seconds at one read per
						// second, the flag is cleared. When GetStatus(31) is not above zero,
						// continue skips the sleep and the thread ends at once without notifying.
						if(m_nLostLoopCnt >= 5){
							m_bThread = false;
							if(JGpsDataStaticGroundS.GetStatus(31) <= 0){
								continue;
							}
							// The UI work is posted to the activity's static handler because this
							// loop runs on its own thread; m_bShowLostOpeFlg is read when the
							// posted code runs.
							ActAndAruqActivity.m_handler.post(()->{
								AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");				//ログ出力用
								Br2MainCadScreen scrCad = pappPointa.GetCadScreenFromBroad2();
								if(scrCad != null){
									scrCad.ChangeSokkyoBtnStatus(false);
									scrCad.GpsUnlinkOnlyfunc(31);
								}
								if(m_bShowLostOpeFlg == true && scrCad != null){
									//計測機器が計測不能となった場合のメッセージを表示。
									scrCad.CommandProcess_TSLostOpe();
								}
							});
						}
					}
				}
				sleep(1000);
			}
		} catch (Throwable e) {
		} 
	}
}
