/*
 * Collects doubles, each stamped with the local time at insertion, averages all held values, and
 * removes those stamped at or before a given time. Both lists stay index-aligned.
 */
package zallavan.aruq2017.basedata.primitive;

import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.ArrayList;

public class JDoubleAverage {
	
	ArrayList<Double> m_DoubleValue = new ArrayList<Double>();
	ArrayList<Long> m_TimeValue = new ArrayList<Long>();
	
	public JDoubleAverage(){
		
	}
	
	public void clear(){
		m_DoubleValue.clear();
		m_TimeValue.clear();
	}
	
	public void SetData(double d){
		long time = SYSTEMTIME.GetLocalTimeF();
		m_DoubleValue.add(d);
		m_TimeValue.add(time);
	}
	
	public int GetCount(){
		return m_DoubleValue.size();
	}
	
	public double GetAvarage(){
		int cou = GetCount();
		double r = 0;
		int i=0;
		if(cou == 0){
			return 0;
		}
		for(i=0;i<cou;i++){
			r = r + m_DoubleValue.get(i);
		}
		return r/cou;
	}
	
	/** time以前の物をすべて削除 */
	public int TimeDeleter(long time){
		int cou = GetCount();
		int tmp = 0;
		int delcou=0;
		if(cou == 0){
			return 0;
		}
		
		// Walks backward so that removing index tmp never shifts an entry not yet visited; the int
		// index selects remove(int). With times 5, 10 and 15 and time 10, two entries are removed
		// and 2 is returned.
		for(tmp=cou-1;tmp!=-1;tmp--){
			if(m_TimeValue.get(tmp) <= time){
				m_TimeValue.remove(tmp);
				m_DoubleValue.remove(tmp);
				delcou++;
			}
		}
		return delcou;
	}
}
