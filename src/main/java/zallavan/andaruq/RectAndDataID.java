/*
 * Holds an Android Rect paired with a string ID; the no-argument constructor leaves both null.
 */
package zallavan.andaruq;

import android.graphics.Rect;

public class RectAndDataID{
	
	public Rect m_Rect;
	public String m_ID;
	
	public RectAndDataID(){
	}
	
	public RectAndDataID(int x1 , int y1 , int x2 , int y2 , String id){
		m_Rect = new Rect(x1,y1,x2,y2);
		m_ID = id;
	}
	
}
