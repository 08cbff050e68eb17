/*
 * A 3D point with a long timestamp, built on JDPointZ. It is filled by copying, by explicit values
 * or by clearMax. WriteSVTh and ReadSVTh carry it through data streams as three doubles followed
 * by one long, so reader and writer must keep that order.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class JDPointZTime extends JDPointZ{

	private static final long serialVersionUID = 1L;
	/**
	 * Timestamp paired with the point; it is zero after the no-argument constructor and after
	 * clearMax.
	 */
	public long m_time = 0;
	

	public JDPointZTime(JDPointZTime a){
		super();
		super.x = a.x;
		super.y = a.y;
		super.z = a.z;
		m_time = a.m_time;
	}
	
	/**
	 * Builds new JDPointZ objects from x, y and z only, so the timestamps are dropped; an empty
	 * list gives an empty list.
	 */
	static public ArrayList<JDPointZ> ArrayOfCast(ArrayList<JDPointZTime> a){
		ArrayList<JDPointZ> ret = new ArrayList<JDPointZ>();
		int cou = a.size();
		for(int i=0;i<cou;i++){
			ret.add(new JDPointZ(a.get(i).x,a.get(i).y,a.get(i).z));
		}
		return ret;
	}
	
	public void clearMax(){
		super.x = Double.MAX_VALUE;
		super.y = Double.MAX_VALUE;
		super.z = Double.MAX_VALUE;
		m_time = 0;
	}
	
	public JDPointZTime(){
		
	}
	public JDPointZTime(double x, double y, double z,long time){
		super(x,y,z);
		this.m_time = time;
	}
	
	public void SetPoint(double x, double y, double z,long time){
		super.x = x;
		super.y = y;
		super.z = z;
		m_time = time;
	}
	public void SetPoint(JDPointZTime a){
		super.x = a.x;
		super.y = a.y;
		super.z = a.z;
		m_time = a.m_time;
	}
	
	/**
	 * Writes 32 bytes: 8 for each coordinate, then 8 for the time. Any failure is logged and
	 * rethrown as a plain Exception.
	 */
	@Override
	public void WriteSVTh(DataOutputStream outDat) throws Exception {
		try{
			outDat.writeDouble(super.x);
			outDat.writeDouble(super.y);
			outDat.writeDouble(super.z);
			outDat.writeLong(m_time);
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JDPointZTime write error ");
		}
	}

	@Override
	public void ReadSVTh(DataInputStream inDat) throws Exception {
		try{
			super.x = inDat.readDouble();
			super.y = inDat.readDouble();
			super.z = inDat.readDouble();
			m_time = inDat.readLong();
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JDPointZTime read error");
		}
	}

}
