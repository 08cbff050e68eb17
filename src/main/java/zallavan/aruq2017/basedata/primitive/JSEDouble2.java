/*
 * An axis-aligned rectangle given by start and end corners. It is streamed as four doubles in
 * start X, start Y, end X, end Y order, and it has an overlap test against another rectangle.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

public class JSEDouble2 implements Serializable{
	private static final long serialVersionUID = 1L;
	/**	始点X座標
	 * */
	public double m_StartPointX=0;
	/**	始点Y座標
	 * */
	public double m_StartPointY=0;
	/**	終点X座標
	 * */
	public double m_EndPointX=0;
	/**	終点Y座標
	 * */
	public double m_EndPointY=0;
	
	/** データの書き込みを行います
	*/
	public void WriteSVTh(DataOutputStream outDat) throws Exception{
		try{
			outDat.writeDouble(m_StartPointX);
			outDat.writeDouble(m_StartPointY);
			outDat.writeDouble(m_EndPointX);
			outDat.writeDouble(m_EndPointY);
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JSEDouble2 write error ");
		}
	}
	/** データの読み込みを行います
	*/
	public void ReadSVTh(DataInputStream inDat) throws Exception{
		try{
			m_StartPointX = inDat.readDouble();
			m_StartPointY = inDat.readDouble();
			m_EndPointX = inDat.readDouble();
			m_EndPointY = inDat.readDouble();
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("JSEDouble2 read error");
		}
	}
	
	/**
	 * this内に範囲(1/2) 範囲外(0) と確認する
	 */
	public int InJSECheck(JSEDouble2 a){
		// The tests assume start is not greater than end on each axis, and all bounds are
		// inclusive.
		int ret = 0;
		//1
		if(m_StartPointX <= a.m_StartPointX	 && a.m_StartPointX <= m_EndPointX){
			if(m_StartPointY <= a.m_StartPointY	 && a.m_StartPointY <= m_EndPointY){
				return 1;
			}
		}
		//2
		if(m_StartPointX <= a.m_EndPointX		 && a.m_EndPointX <= m_EndPointX		){
			if(m_StartPointY <= a.m_StartPointY	 && a.m_StartPointY <= m_EndPointY){
				return 1;
			}
		}
		//3
		if(m_StartPointX <= a.m_EndPointX		 && a.m_EndPointX <= m_EndPointX		){
			if(m_StartPointY <= a.m_EndPointY		 && a.m_EndPointY <= m_EndPointY){
				return 1;
			}
		}
		//4
		if(m_StartPointX <= a.m_StartPointX	 && a.m_StartPointX <= m_EndPointX		){
			if(m_StartPointY <= a.m_EndPointY		 && a.m_EndPointY <= m_EndPointY){
				return 1;
			}
		}
		//5
		if(m_StartPointY <= a.m_StartPointY	 && a.m_StartPointY <= m_EndPointY		){
			if(m_StartPointY <= a.m_EndPointY		 && a.m_EndPointY <= m_EndPointY){
				if(a.m_StartPointX <= m_StartPointX && m_StartPointX <= a.m_EndPointX){
					if(a.m_StartPointX <= m_EndPointX && m_EndPointX <= a.m_EndPointX){
						return 2;
					}
				}
			}
		}
		return ret;
	}
}
