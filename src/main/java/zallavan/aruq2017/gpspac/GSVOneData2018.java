/*
 * Keeps the latest satellite-in-view record for each satellite in a map keyed "id,kind", drops
 * records once they pass a validity span, and turns the remaining set into a sorted text string.
 * Records come in through either AddGSV overload. LinkUnlinkMM(true) starts a runnable that sweeps
 * out stale entries every two seconds, and it runs until LinkUnlinkMM(false). GetStringGsv reads a
 * snapshot of the map. Every access to the map in this class synchronizes on the map itself, and
 * the static CheckKind methods turn a satellite number or receiver type code into one of the kind
 * constants.
 */
package zallavan.aruq2017.gpspac;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class GSVOneData2018 {
	/**
	 * Kind codes stored in GSV2018.m_kind and used as the second part of the map key; MIKAKUNIN is
	 * what CheckKindNormal returns for numbers outside its ranges.
	 */
	public static final int MIKAKUNIN = 0;
	public static final int GPSKIND = 1; 
	public static final int SBASKIND = 2; 
	public static final int GLONASSKIND = 3; 
	public static final int QZSSKIND = 4; 
	public static final int GALILEOKIND = 5; 
	public static final int BEIDOUKIND = 6; 
	public static final int IRNSSKIND = 7; 
	public static final int OTHER_KIND = 8; 
	/**
	 * One satellite record; m_Datetime holds raw values from SYSTEMTIME.GetLocalTimeF(), which the
	 * sweeper and the list AddGSV divide down before comparing.
	 */
	public static class GSV2018 {
		public int id = 0;
		public int SNR = 0;
		public int H_KAKU = 0;
		public int K_KAKU = 0;
		public int m_kind = 0;
		public long m_Datetime = 0;
		public boolean m_used = false; 
	}
	/**
	 * end_flag is polled by the sweeper loop; m_nhc holds the running sweeper thread.
	 */
	boolean end_flag = false;
	Thread m_nhc = null;
	/**
	 * true clears end_flag and starts a new sweeper thread; false sets end_flag and interrupts the
	 * thread, so a sleep in progress ends with InterruptedException, which the runnable's catch
	 * logs before the thread exits.
	 */
	public void LinkUnlinkMM(boolean flag){
		if (flag == true) {
			end_flag = false;
		    m_nhc= new Thread(atuo_delete);
		    m_nhc.start();
		}else {
			end_flag = true;
			m_nhc.interrupt();
			m_nhc = null;
		}
	}

	/**
	 * An entry is removed once now/10000 minus m_Datetime/10000 reaches 6000, which is about
	 * 60,000,000 raw time units.
	 */
	static final int YukoKikan = 6000; 
	public HashMap<String, GSV2018> m_Gsv2018Array2 = new HashMap<String, GSV2018>();
	// 有効期間を過ぎたGSVデータを2秒ごとに削除する
	Runnable atuo_delete = new Runnable() {
		@Override
		public void run() {
			try
			{
				while(end_flag != true) {
					synchronized (m_Gsv2018Array2) {
						// Both times are truncated by integer division before subtracting, so the
						// cutoff is only accurate to one 10000-unit step.
						long dt = SYSTEMTIME.GetLocalTimeF()/10000; 
						// Keys are copied to an array first so entries can be removed from the map
						// during the loop without a ConcurrentModificationException.
						String[] dt_keys = m_Gsv2018Array2.keySet().toArray(new String[0]);
						for(int i=0,iEnd=dt_keys.length;i<iEnd;i++){
							GSV2018 dt_value = m_Gsv2018Array2.get(dt_keys[i]);
							if (dt_value != null) {
								if ((dt - dt_value.m_Datetime/10000) >= YukoKikan) {
									m_Gsv2018Array2.remove(dt_keys[i]);
								}
							}
						} 
					}
					// The sleep is outside the synchronized block, so adders are not held up for
					// the two seconds.
					Thread.sleep(2000);
				}
				AppData.SCH2NoToast("LinkUnlinkMM:atuo_delete#end_flag通常で終了");
			}catch(Throwable th){
				AppData.SCH2NoToast("LinkUnlinkMM:atuo_delete#"+th.toString());
			}
		}
	};
	/**
	 * Builds a fresh list under the lock from the m_value of each entry returned by the jbase
	 * helper.
	 */
	protected ArrayList<GSV2018> AllGsvGet2018() {
		synchronized (m_Gsv2018Array2) {
			ArrayList<GSV2018> hm = new ArrayList<GSV2018>();
			ArrayList<jbase.HshmapResultS> dt = jbase.HashMapToStringsOfAll_ObjectS(m_Gsv2018Array2);
			for(int i=0,iEnd=dt.size();i<iEnd;i++){
				hm.add((GSV2018)(dt.get(i).m_value)); 
			} 
			return hm;
		} 
	}
	public String GetStringGsv() {
		GSV2018[] ar_gsv2018 = AllGsvGet2018().toArray(new GSV2018[0]); 
		// Sorts by m_kind first and then by id, both ascending: for example, (kind 1, id 5) comes
		// before (kind 1, id 12), which comes before (kind 3, id 2).
		Arrays.sort(ar_gsv2018, new Comparator<GSV2018>() {
			@Override
			public int compare(GSV2018 o1, GSV2018 o2) {
				 if (o1.m_kind == o2.m_kind) {
					 if (o1.id == o2.id) {
						 return 0;
					 }else {
						 if (o1.id < o2.id) {
							return -1; 
						 }else {
							 return 1;
						 }
					 }
				 }else {
					if (o1.m_kind < o2.m_kind) {
						return -1; 
					}else {
						return 1;
					}
				}
			}
		});
		int cnt = ar_gsv2018.length;
		StringBuilder sbs = new StringBuilder();
		for(int i=0;i<cnt;i++) {
			// Each record becomes "id,kind,H_KAKU,K_KAKU,SNR,used#", e.g. "5,1,45,120,38,false#";
			// an empty map yields an empty string.
			sbs.append(String.format("%d,%d,%d,%d,%d,%b#",ar_gsv2018[i].id,ar_gsv2018[i].m_kind
					,ar_gsv2018[i].H_KAKU,ar_gsv2018[i].K_KAKU,ar_gsv2018[i].SNR,ar_gsv2018[i].m_used));
		}
		String st = sbs.toString(); 
		sbs = null;
		return st;
	} 
	/**
	 * Counts list-overload updates that were dropped because the stored record in the same time
	 * window had an SNR at least as high.
	 */
	static int m_Debug;


	public void clear(){
		synchronized (m_Gsv2018Array2) {
			m_Gsv2018Array2.clear(); 
		} 
	}
	
	/**
	 * A datetime of -1 means the current time. The kind comes from the id through CheckKindNormal,
	 * and the new record replaces any stored record with the same key without conditions.
	 */
	public void AddGSV(int id,int hkaku,int kkaku,int snr,long datetime){
		synchronized (m_Gsv2018Array2) {
			GSV2018 gsv2018 = new GSV2018();
		    if (datetime == -1) {
		    	datetime = SYSTEMTIME.GetLocalTimeF();
			}
			gsv2018.id = id;
			gsv2018.H_KAKU  =  hkaku;
			gsv2018.K_KAKU  =  kkaku;
			gsv2018.SNR  =  snr;
		    gsv2018.m_Datetime = datetime;
		    gsv2018.m_kind = CheckKindNormal(id);
    	    String key = String.format("%d,%d", gsv2018.id,gsv2018.m_kind);
    	    m_Gsv2018Array2.put(key,gsv2018);
		} 
	}
	/**
	 * Unlike the single-record overload, this keeps each record's own m_kind for the key and
	 * stores the incoming object itself.
	 */
	public void AddGSV(ArrayList<GSV2018> gsv2018s) {
		synchronized (m_Gsv2018Array2) {
			for(int i=0,iEnd=gsv2018s.size();i<iEnd;i++){
	    	    String key = String.format("%d,%d", gsv2018s.get(i).id,gsv2018s.get(i).m_kind);
				Object obbs = m_Gsv2018Array2.get(key);
				if (obbs != null) {
					GSV2018 dt_OldGsv2018 = (GSV2018)obbs;
					// Times are divided by 10000000, so the window is 2,000,000 raw units; inside
					// it, only a strictly higher SNR replaces the stored record, while outside it
					// the newer record always replaces it.
					if (Math.abs((double)(dt_OldGsv2018.m_Datetime)/10000000- (double)(gsv2018s.get(i).m_Datetime)/10000000) < 0.200) {
						if (dt_OldGsv2018.SNR < gsv2018s.get(i).SNR) {
	    					m_Gsv2018Array2.put(key,gsv2018s.get(i));
						}else {
							m_Debug++;
						}
					}else {
	    				m_Gsv2018Array2.put(key,gsv2018s.get(i));
					}
				}else {
					m_Gsv2018Array2.put(key,gsv2018s.get(i));
				} 
			} 
		}
	}

	/*==================================================  
	 *  RNSS_PRNの変換
	 *==================================================	
	 */
	public static int CheckKindNormal(int idxdata){
		// Ranges: 1-32 GPS, 33-64 SBAS, 65-96 GLONASS, 193-200 QZSS; anything else, including 0
		// and 97-192, gives MIKAKUNIN.
		if((idxdata>=1) && (idxdata<=32)) {  	//GPS
			return GPSKIND; //1
		}else if((idxdata>=33) && (idxdata<=64)) { 	//SBAS
			return SBASKIND; //2
		}else if((idxdata>=65) && (idxdata<=96)) { 	//GLONASS
			return GLONASSKIND; //3
		}else if((idxdata>=193) && (idxdata<=200)) {  	//QZSS
			return QZSSKIND; //4
		}else {
			return MIKAKUNIN; //0
		}
	}
	/**
	 * Same ranges as CheckKindNormal plus 97-128 Galileo and 129-160 BeiDou; unmatched numbers
	 * give OTHER_KIND instead of MIKAKUNIN, e.g. 150 gives BEIDOUKIND and 201 gives OTHER_KIND.
	 */
	public static int CheckKindSP20V2(int idxdata){
		if((idxdata>=1) && (idxdata<=32)) {  	//GPS
			return GPSKIND; //1
		}else if((idxdata>=33) && (idxdata<=64)) { 	//SBAS
			return SBASKIND; //2
		}else if((idxdata>=65) && (idxdata<=96)) { 	//GLONASS
			return GLONASSKIND; //3
		}else if((idxdata>=193) && (idxdata<=200)) {  	//QZSS
			return QZSSKIND; //4
		} else if((idxdata>=97) && (idxdata<=128)) { 	//GALILEO
			return GALILEOKIND; //5
		} else if((idxdata>=129) && (idxdata<=160)) { 	//BeiDou - Compass
			return BEIDOUKIND; //6
		}else {
			return OTHER_KIND; //8 その他
		}
	}
	/**
	 * Maps receiver type codes 0-7 onto the kind constants, returned as literals; the order
	 * differs from the constants, since 3 gives 8 (OTHER_KIND) and 6 gives 4 (QZSSKIND), and codes
	 * outside 0-7 also give 8.
	 */
	public static int CheckKindTrimble(int trimble_type){
		if(trimble_type == 0) {  
			return 1; //GPS
		 }else if(trimble_type == 1) { 	 
			return 2; //SBAS
		}else if(trimble_type == 2) { 	 
			return 3; //GLONASS
		}else if(trimble_type == 3) { 	 
			return 8; //Others /Not used
		}else if(trimble_type == 4) { 	 
			return 5; //GALILEO
		}else if(trimble_type == 5) { 
			return 6; //BeiDou - Compass
		}else if(trimble_type == 6) { 
			return 4; //QZSS
		}else if(trimble_type == 7) { 
			return 7; //IRNSS
		}else { 
			return 8; //8 その他
		}
	} 
}
