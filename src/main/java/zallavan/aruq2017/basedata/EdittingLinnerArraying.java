/*
 * Holds three string lists that back up an edited line: line operations, GPS line operations and
 * GPS track management. WriteSVTh writes a version byte and then the lists as three object blocks
 * through jbaseFile. ReadSVTh must read them back in that same order.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.be.hm.primitive.JByte;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

//編集中ラインのバックアップ（ArrayList<String>）入出力クラス
public class EdittingLinnerArraying {

	// 編集ラインバックアップ
	public ArrayList<String>   m_Editing_LineOperationBackup        = new ArrayList<String>();
	// GPS 編集ラインバックアップ
	public ArrayList<String>   m_Editing_GPSLineOperationBackup     = new ArrayList<String>();
	// GPS 編集軌跡管理バックアップ
	public ArrayList<String>   m_Editing_GPSKisekikansokuBackup     = new ArrayList<String>();
	
	/**
	 * Written as the header byte; on read, any stored version above this instance's value is
	 * refused.
	 */
	byte           m_version = 0;
	
	public void clear(){
		m_Editing_LineOperationBackup.clear();
		m_Editing_GPSLineOperationBackup.clear();
		m_Editing_GPSKisekikansokuBackup.clear();
	}
	/**
	 * True when at least one of the three lists holds an entry.
	 */
	public boolean isDataCount(){
		int count = 
			m_Editing_LineOperationBackup.size()
			+ m_Editing_GPSLineOperationBackup.size()
			+ m_Editing_GPSKisekikansokuBackup.size();
		return  count > 0; 	
	}
	
	public void  WriteSVTh(DataOutputStream sd) throws Exception
	{
		// Combining with &= still runs all three saves even after one fails; any failure then
		// raises the write error.
		boolean ret = true;
		try
		{
			sd.writeByte(m_version);
			StringBuilder outmessage = new StringBuilder();
			ret &= jbaseFile.SaveOnObjectBlock(m_Editing_LineOperationBackup, sd,m_version, outmessage);
			ret &= jbaseFile.SaveOnObjectBlock(m_Editing_GPSLineOperationBackup, sd,m_version, outmessage);
			ret &= jbaseFile.SaveOnObjectBlock(m_Editing_GPSKisekikansokuBackup, sd,m_version, outmessage);
					
			
			if(ret == false){
				throw new  Exception( "EdittingLinnerArraying write error" );
			}
		}
		catch ( Throwable e)
		{
			AppData.SCH2(e.toString() );
			throw new  Exception( "EdittingLinnerArraying write error" );
    	}
	}

	@SuppressWarnings("unchecked")
	public void  ReadSVTh(DataInputStream sd) throws Exception
	{
		
		try
		{
			// The lists are cleared first and replaced only after all three blocks have loaded, so
			// a failed read leaves all three empty.
			m_Editing_LineOperationBackup.clear();
			m_Editing_GPSLineOperationBackup.clear();
			m_Editing_GPSKisekikansokuBackup.clear();
			
			byte   version = sd.readByte(); 
			if( version > m_version  ){
				throw new  Exception( String.format("EdittingLinnerArraying VersionError(%d)",version) );
			}
			JByte   verVecVer = new JByte();
			StringBuilder outmessage = new StringBuilder();

			Object ldLine    = jbaseFile.LoadOnObjectBlock(sd,verVecVer, outmessage);
			Object ldGpsLine = jbaseFile.LoadOnObjectBlock(sd,verVecVer, outmessage);
			Object ldKiseki  = jbaseFile.LoadOnObjectBlock(sd,verVecVer, outmessage);
			// A null block from LoadOnObjectBlock is treated as a read failure.
			if(ldLine == null || ldGpsLine == null || ldKiseki == null)
				throw new  Exception( "EdittingLinnerArraying read error(B)" );
			
			// The casts check only that each object is an ArrayList, not its element type. A block
			// of another class throws ClassCastException, which is logged and rethrown as a read
			// error.
			m_Editing_LineOperationBackup    = (ArrayList<String>)ldLine;
			m_Editing_GPSLineOperationBackup = (ArrayList<String>)ldGpsLine;
			m_Editing_GPSKisekikansokuBackup = (ArrayList<String>)ldKiseki;
			
			return; 
		}
		catch (Throwable e)
		{
			AppData.SCH2(e.toString() );
			throw new  Exception( "EdittingLinnerArraying read error" );
    	}
	}
}
