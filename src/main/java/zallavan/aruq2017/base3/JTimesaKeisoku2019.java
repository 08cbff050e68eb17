/*
 * Records labelled timestamps from SYSTEMTIME.GetLocalTimeF and reports each one's elapsed time
 * since the first "start" entry. When it is constructed disabled, nothing is recorded: breakTime
 * returns 0, EndSession returns null and ReturnMessageMaker2 returns "".
 */
package zallavan.aruq2017.base3;

import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.ArrayList;

public class JTimesaKeisoku2019 {
	
	public static class JTimesaKeisoku2019Content{
		double m_keikaTime = 0;
		String m_name = "";
	}
	
	/**
	 * Kept in step with m_namesList, with index 0 always holding the "start" mark while enabled.
	 */
	ArrayList<Long> m_keisokuList = new ArrayList<>();
	ArrayList<String> m_namesList = new ArrayList<>();
	boolean m_keisokuEnable;
	
	public JTimesaKeisoku2019(boolean keisokuEnable) {
 		m_keisokuEnable = keisokuEnable;
 		if(m_keisokuEnable == false)return;
 		long nowtime = SYSTEMTIME.GetLocalTimeF();
		m_keisokuList.add(nowtime);
		m_namesList.add("start");
	}
	//------------
	public void startReset() {
		// Both lists are cleared even when disabled, so a disabled instance stays empty.
		m_keisokuList.clear();
		m_namesList.clear();
 		if(m_keisokuEnable == false)return;
 		long nowtime = SYSTEMTIME.GetLocalTimeF();
		m_keisokuList.add(nowtime);
		m_namesList.add("start");
 	}
 	
 	
	//返り値は経過時間
	public double breakTime(String name) {
 		if(m_keisokuEnable == false)return 0;
		long nowtime = SYSTEMTIME.GetLocalTimeF();
		m_keisokuList.add(nowtime);
		m_namesList.add(name);
		// The raw difference is divided by 10,000,000. For example, start 1,000,000,000 and now
		// 1,025,000,000 give 2.5.
		double keikaTime = ((double)nowtime - (double)m_keisokuList.get(0))/(10000.0 * 1000.0);
		return keikaTime;
 	}
	public ArrayList<JTimesaKeisoku2019Content> EndSession(String breakMessage) {
 		if(m_keisokuEnable == false)return null;
		// Passing a message adds a final mark first. EndSession does not clear the lists, so
		// repeated calls include earlier marks.
		if(breakMessage != null) breakTime(breakMessage);
		ArrayList<JTimesaKeisoku2019Content> reture = new ArrayList<>();
		try {
			long starttime = m_keisokuList.get(0);
			int isize = m_keisokuList.size();
			// The loop starts at 1 so that the "start" mark itself is not reported.
			for(int i = 1; i < isize; i++ ) {
				JTimesaKeisoku2019Content jk = new JTimesaKeisoku2019Content();
				jk.m_keikaTime = (m_keisokuList.get(i) - starttime)/(10000.0 * 1000.0);
				jk.m_name = m_namesList.get(i);
				reture.add(jk);
			}
		}
		catch(Throwable e) {
			
		}
		return reture;
 	}
	public String ReturnMessageMaker2(String breakMessage) {
 		if(m_keisokuEnable == false)return "";
		ArrayList<JTimesaKeisoku2019Content> times = EndSession(breakMessage);
		return ReturnMessageMaker(times);
 	}
	private static String ReturnMessageMaker(ArrayList<JTimesaKeisoku2019Content> apidx) {
		// Each line reads like "load:2.5sec", and lines are joined by "\r\n" with no trailing
		// break.
		if(apidx == null || apidx.size() == 0)return "non_keisoku";
		int timeCount = apidx.size();
		StringBuilder ss = new StringBuilder();
		for(int i = 0; i < timeCount; i++) {
			String ncs = apidx.get(i).m_name + ":" + (apidx.get(i).m_keikaTime) +"sec";
			if(i + 1 != timeCount)ncs += "\r\n";
			ss.append(ncs);
		}
		return ss.toString();
	}
}
