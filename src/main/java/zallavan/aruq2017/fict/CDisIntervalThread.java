/*
 * A polling thread that reads the current position as an "x,y,z" string from
 * m_nmeaEngine.GetString(141) every 250 ms. It reports the point through one JSimpleCallback2,
 * placing it in m_HolderObject before calling CallbackJump with a code. Code 2 marks the first
 * reading, which becomes the base. Code 1 means the horizontal distance from the base exceeded
 * m_dbIntervalDis and the base moved to the new point; code 3 means it did not. DoCallBack gives
 * an on-demand code 1 without touching the base.
 */
package zallavan.aruq2017.fict;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.aruq2017.basedata.fict.CFICTDataMaster;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.JSimpleCallback;

public class CDisIntervalThread extends Thread{
	/**
	 * Cleared by StopThread; the loop exits the next time it checks this flag.
	 */
	private boolean m_bThread = true;
	private Context pappPointa = null;

	//前回間隔距離を超えた位置
	private JDPoint m_pBeforePnt = null;
	private JSimpleCallback.JSimpleCallback2 m_pCallBack = null;
	//間隔距離(この距離を超えた場合にコールバック1を返す)
	private double m_dbIntervalDis = 1.0;
	
	//コンストラクタ
	public CDisIntervalThread(Context appPointa,
				JSimpleCallback.JSimpleCallback2 pCallBack,
				double dbIntervalDis){
		
		pappPointa = appPointa;
		m_pCallBack = pCallBack;
		m_dbIntervalDis = dbIntervalDis;
	}

	//計測点の設定(初期値の設定)
	public void SetBeforePnt(JDPoint pBeforePnt){
		m_pBeforePnt = pBeforePnt;
	}
	
	//スレッドの終了指示
	public void StopThread(){
		m_bThread = false;
	}

	//即時コールバック
	public boolean DoCallBack() {
		// Returns true only when a three-field reading was parsed and a callback is set. An empty
		// string or any other field count returns false.
		String str = ((ActAndAruqActivity)pappPointa).GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(141);
		if(str.equals("")){
			return false;
		}else{
			String wkStr[] = str.split(",");
			if(wkStr.length == 3){
				double x = Double.parseDouble(wkStr[0]);
				double y = Double.parseDouble(wkStr[1]);
				double z = Double.parseDouble(wkStr[2]);
				
				JDPointZ CurrentPos = new JDPointZ(x,y,z);
				CFICTDataMaster.DoNormalizeDecimal(CurrentPos,3);					//指定小数点切り捨て

				//コールバックへ計測点を渡す
				if(m_pCallBack != null){
					m_pCallBack.m_HolderObject = CurrentPos;
					m_pCallBack.CallbackJump(1);
					return true;
				}
			}
		}
		return false;
	}
	
	//実行スレッド
	public void run() {
		// Any exception, such as a non-numeric field or an interrupt during sleep, ends the loop
		// silently.
		try {
			while(m_bThread){
				String str = ((ActAndAruqActivity)pappPointa).GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(141);
				if(!str.equals("")){
					String wkStr[] = str.split(",");
					if(wkStr.length == 3){
						double x = Double.parseDouble(wkStr[0]);
						double y = Double.parseDouble(wkStr[1]);
						double z = Double.parseDouble(wkStr[2]);
						
						JDPointZ CurrentPos = new JDPointZ(x,y,z);
						CFICTDataMaster.DoNormalizeDecimal(CurrentPos,3);					//指定小数点切り捨て
						
						if(m_pBeforePnt != null){
							//計測点のインターバル距離のチェック
							double dis = Math.sqrt(Math.pow(CurrentPos.x-m_pBeforePnt.x, 2) + Math.pow(CurrentPos.y-m_pBeforePnt.y, 2));
							if(dis > m_dbIntervalDis){
								m_pBeforePnt = CurrentPos; 				//一つ前の点へ計測した点を追加する。
								if(m_pCallBack != null){
									m_pCallBack.m_HolderObject = CurrentPos;
									m_pCallBack.CallbackJump(1);
								}
							}else{
								//　インターバル距離以上に動いていない場合
								if(m_pCallBack != null){
									m_pCallBack.m_HolderObject = CurrentPos;
									m_pCallBack.CallbackJump(3);
								}
							}
						}else{
							//初期化中
							SetBeforePnt(CurrentPos); 				//一つ前の点へ計測した点を追加する。
							if(m_pCallBack != null){
								m_pCallBack.m_HolderObject = CurrentPos;
								m_pCallBack.CallbackJump(2);
							}
						}
					}
				}

				sleep(250);
			}
		} catch (Throwable e) {
		}
	}
}
