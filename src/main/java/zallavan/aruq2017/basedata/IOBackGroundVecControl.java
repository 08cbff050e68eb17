/*
 * Holds the list of background drawing entries. Each entry has a file name, an optional
 * four-corner extent, a type code, a color and a line width. ReadSVTh reads a version byte and an
 * entry count, then reads each entry, and each entry starts with its own version byte.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;
import zallavan.aruq2017.basedata.primitive.StringSV;

import java.io.DataInputStream;
import java.io.Serializable;
import java.util.ArrayList;

//-----------------------------------
//  背景図関連リスト
//-----------------------------------
public class IOBackGroundVecControl  implements Serializable
{
	public static final transient byte m_version = 1;
	private static final long serialVersionUID = 1;
	
	public static class   BackVecContent implements Serializable {

		public static final transient byte m_version = 1;
		private static final long serialVersionUID = 1;
		
		public           String      m_BBrFilename     ="";             // ファイル名
		public           JSEDouble2  m_sizeRect = null;  // ファイルの四隅
		public           int         m_maruType       = 0;
		public           int         m_color          ;
		public           float       m_LineWidth      = 1.0f;

		/**
		 * Runtime-only flag, neither serialized nor read from the stream.
		 */
		public transient boolean     m_ThreadLoding   = false; //スレッドロード中を示す値
		
		
		/**
		 * m_color is left unchanged by clear.
		 */
		public void clear(){
			m_BBrFilename    = "";
			m_sizeRect       = null;
			m_maruType       = 0;
			m_LineWidth      = 1.0f;
			m_ThreadLoding   = false;
		}
		
		
		private void  ReadSVTh(DataInputStream sd) throws Exception {
			
			try
			{
				byte   version = sd.readByte(); 
				if( version > m_version ){
					throw new  Exception( String.format("BackVecContent VersionError(%d)",version) );
				}
				
				m_BBrFilename          = StringSV.ReadSVDirectTh( sd);
				
				// A presence byte of 1 means a JSEDouble2 follows; any other value leaves the
				// extent null and reads nothing more for it.
				byte f_sizeRect        = sd.readByte();   // 0:null 1:data
				m_sizeRect             = null;
				if(f_sizeRect == 1){
					m_sizeRect  = new JSEDouble2();
					m_sizeRect.ReadSVTh(sd);
				}
				
				// In the stream, color comes before the type code and the line width, which
				// differs from the order of the declarations.
				m_color             = sd.readInt();
				
				m_maruType           = sd.readInt();
				m_LineWidth          = sd.readFloat();

			}
			catch (Throwable e)
			{
				AppData.SCH2(e.toString() );
				throw new  Exception( "BackVecContent read error" );
	    	}
		}
	}
	
	public                 ArrayList<BackVecContent> m_BackVecPathsArray = new  ArrayList<BackVecContent>();
	
	public void clear(){
		 m_BackVecPathsArray.clear();
	}
	
	//-------------------------------------------
	public void  ReadSVTh(DataInputStream sd) throws Exception
	{
		try
		{
			int ii, sz;
			
			byte   version = sd.readByte(); 
			if( version > m_version ){
				throw new  Exception( String.format("IOBackGroundVecControl VersionError(%d)",version) );
			}
			
			// The count comes straight from the stream. A negative value makes the ArrayList
			// constructor throw, and that surfaces as the read error.
			sz = sd.readInt();
			// The old list is replaced before the loop, so a failure part-way through leaves the
			// entries read so far in the field.
			m_BackVecPathsArray = new ArrayList<BackVecContent>(sz);
			for(ii = 0; ii < sz; ++ii)
			{
				BackVecContent Childgdi = new  BackVecContent();
				Childgdi.ReadSVTh(sd);
				m_BackVecPathsArray.add(Childgdi);
			}
					
		}
		catch (Throwable e)
		{
			AppData.SCH2(e.toString() );
			throw new  Exception( "IOBackGroundVecControl read error" );
    	}
	}
}
