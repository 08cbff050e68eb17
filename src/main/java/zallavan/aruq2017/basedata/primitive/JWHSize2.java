/*
 * Holds an integer width and height and is Java-serializable; the bodies of its WriteSVTh and
 * ReadSVTh are empty.
 */
package zallavan.aruq2017.basedata.primitive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

public class JWHSize2 implements Serializable{
	private static final long serialVersionUID = 1L;
	/**	幅
	 * */
	public int m_width = 0;
	/**	高さ
	 * */
	public int m_height = 0;
	
	public void WriteSVTh(DataOutputStream outDat) throws Exception{

	}
	
	public void ReadSVTh(DataInputStream inDat) throws Exception{		
	}
	
}
