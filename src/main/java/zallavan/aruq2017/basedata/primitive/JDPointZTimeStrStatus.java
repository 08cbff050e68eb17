/*
 * A 3D point with a timestamp, a name and two screen status ints. A nested controller keeps a
 * bounded list of such points and either refuses new ones when full or discards the oldest.
 */
package zallavan.aruq2017.basedata.primitive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class JDPointZTimeStrStatus extends JDPointZ {
	public long m_time = 0;
	
	public String m_name = "";
	
	/** 画面用（ボタンが押されているかステータス） */
	public int m_status2;
	
	/** 画面用（どこのボタンが押されているかステータス） */
	public int m_status1;	

	@Override
	public void WriteSVTh(DataOutputStream outDat) throws Exception {
		
	}

	@Override
	public void ReadSVTh(DataInputStream inDat) throws Exception {
		
	}

	public JDPointZTimeStrStatus(){
		
	}

	/**
	 * Holds at most m_maxCount entries in insertion order, with index 0 the oldest.
	 */
	public static class JDPointZTimeStrStatusController{
		public ArrayList<JDPointZTimeStrStatus> m_datas = new ArrayList<>();
		int m_maxCount = 10;
		public JDPointZTimeStrStatusController(){
			
		}
		public void clear(){
			m_datas.clear();
		}
		
		/**
		 * Rejects the point and returns false once the list already holds m_maxCount items.
		 */
		public boolean AddDataMIsiyou(JDPointZTimeStrStatus a){
			boolean ret = false;
			try{
				if(m_datas.size()+1 > m_maxCount){
					return ret;
				}
				m_datas.add(a);
				ret = true;
			}
			catch(Throwable r){

			}
			return ret;
		}
		
		/**
		 * When full, drops the entry at index 0 before appending, so with the default limit of 10
		 * a full list stays at 10 entries.
		 */
		public boolean AddDataAutoMoving(JDPointZTimeStrStatus a){
			boolean ret = false;
			try{
				if(m_datas.size()+1 > m_maxCount){
					m_datas.remove(0);
				}
				m_datas.add(a);
				ret = true;
			}
			catch(Throwable r){

			}
			return ret;
		}
		
		/**
		 * Trims from the front: 15 entries with sz 10 give delcou 5, which removes the five
		 * oldest.
		 */
		public void SetArrayCount(int sz){
			try{
				m_maxCount = sz;
				int delcou = m_datas.size()-m_maxCount;
				if(delcou>0){
					for(int i=0;i<delcou;i++){
						m_datas.remove(0);
					}
				}
		}
		catch(Throwable e){

		}
		}
	}
	
	/**
	 * Copies the name into a new String, so a null name throws NullPointerException.
	 */
	public void SetPoint(double x,double y,double z,long time,String name){
		super.SetPoint(x, y, z);
		m_time = time;
		m_name = new String(name);
	}
	
	/**
	 * Resets coordinates, time and both statuses but leaves m_name as it is.
	 */
	public void clearMax(){
		super.x = Double.MAX_VALUE;
		super.y = Double.MAX_VALUE;
		super.z = Double.MAX_VALUE;
		m_time = 0;
		m_status1 = 0;
		m_status2 = 0;
	}
	
	public JDPointZTimeStrStatus(double x,double y,double z,long time,String name){
		super(x, y, z);
		m_name = new String(name);
		m_time = time;
	}
}
