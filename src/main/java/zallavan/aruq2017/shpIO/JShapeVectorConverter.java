/*
 * Loads a shapefile in three calls that must come in order. VectorPreRead sets the path and the
 * figure target, ReadShepeFileDBF reads the matching .dbf into m_dbfctrl, and ReadShepeFileSHP
 * passes that table to the shape reader and then drops it.
 */
package zallavan.aruq2017.shpIO;

import android.content.Context;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.IOJZukeiContent;

import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

public class JShapeVectorConverter
	{

	public JShapeVectorConverter()  {	}

	SHZahyoSynchronize m_pReadBuffer2019 =new SHZahyoSynchronize();

	String m_readPath =null;

	public int m_chiban_FieldNumber=-1;
	public int m_kuisyu_FieldNumber=-1;
	public ArrayList<Integer> m_zokuseiImportIndexarray2  = new  ArrayList<Integer>();
	public CShpReadDbfControl m_dbfctrl = null;

	public String m_Errmessage=null;

	public boolean VectorPreRead(String a_filename, final boolean rotatemode,boolean addupmode)
	{
		m_chiban_FieldNumber=-1;
		m_kuisyu_FieldNumber=-1;
		m_zokuseiImportIndexarray2.clear();

		m_readPath = a_filename;
		m_pReadBuffer2019.SetDefault2( JShepeReadEngine.COORDINATES_TYPE_NORMAL, 0);

		// Only rotate mode together with addupmode reuses figure data 0 from AppData2; every other
		// case starts from a new IOJZukeiContent.
		if(rotatemode)
		{
			if(addupmode==false) {
				IOJZukeiContent t = new IOJZukeiContent();
				m_pReadBuffer2019.SetZumenVectaApex(t, rotatemode);
			}
			else {
				IOJZukeiContent z = AppData2.GetZukeidata(0);
				m_pReadBuffer2019.SetZumenVectaApex(z, rotatemode);
			}
			}		
		else
		{
			IOJZukeiContent t=new IOJZukeiContent(); 
			m_pReadBuffer2019.SetZumenVectaApex( t, rotatemode);
		}
		boolean re=true;
		File A_FILE = new File(m_readPath);
		// The only failure here is a missing file, which also sets m_Errmessage.
		if (!A_FILE.exists())
		{	
			m_Errmessage="該当するシェープファイルがありません";
			return false;}

		return (boolean)re;
	}

	public boolean ReadShepeFileDBF()
	{
		try{
		// The .dbf path is the .shp path with its extension replaced, and each call assigns a new
		// control.
		int result=	CShpDbfRead.GetDBFfileS( jbase.FileCutter3(m_readPath,jbase.FCCUT3_CUTEXT)
				+".dbf",m_dbfctrl = new CShpReadDbfControl());
		// -4 means there is no .dbf file, which counts as success so shapes without attributes
		// still load.
		if(result==-4)return true;
		return (result==1);
		}
		catch (Throwable e){
			AppData.SCH2(e.toString());
			return false;}
	}




	public boolean ReadShepeFileSHP(Context context,StringBuilder errMsg)
	{
		errMsg.setLength(0);
		String readPath = m_readPath;
		
		JShepeReadEngine.DRECT  oringin= new JShepeReadEngine.DRECT();
		// The extent starts inverted, with left and bottom at the largest double and right and top
		// at the most negative.
		oringin.left=Double.MAX_VALUE;oringin.bottom=Double.MAX_VALUE;
		oringin.right=-Double.MAX_VALUE;oringin.top=-Double.MAX_VALUE;
		
		int err = m_pReadBuffer2019.ReadDataFile2(readPath, 
				oringin  , m_dbfctrl,  errMsg  );
		// Only -1 counts as failure; other codes go on.
		if(err == -1 ){
			return false;
		}

		//DBF制御は不要になったので解放
		m_dbfctrl=null;
		System.gc();
		return true;
	}

	};
