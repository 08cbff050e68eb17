/*
 * Extends the survey point record with a direction angle, a gradient and a slope distance. Its
 * stream layout is the base layout followed by these three doubles, and it keeps its own version
 * byte. Static helpers round coordinates in a list of these records, or turn the list into
 * ApexFOne entries that carry only x, y and z.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.jkeisan;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class CpsInpDataEdit extends CpsInpData  implements Serializable {

	/**
	 * Hides the base constant and is written first by this class's WriteSVTh; ReadSVTh refuses
	 * stored values above 1.
	 */
	public static final transient byte m_version = 1;
	private static final long serialVersionUID = 1L;
	
	public double m_hoko;      //方向角[°]
	public double m_kodo;      //勾配[°]
	public double m_syakyori;   //斜距離[m]
	
	@Override
	public void clear(){
		super.clear();
		
		m_hoko     = 0.0;
		m_kodo     = 0.0 ;
		m_syakyori = 0.0;
	}
	//---------------------
	@Override
	public void WriteSVTh(DataOutputStream sd) throws Exception{
		
		try
		{			
			// The layout matches CpsInpData up to the attribute list and then adds three doubles.
			// A stream written here therefore needs this class's ReadSVTh, because the base reader
			// would leave the last 24 bytes unread.
			sd.writeByte(m_version);
			
			sd.writeInt(m_RecordMode     );
			
				StringSV.WriteSVDirectTh(m_kikaiName  , sd);
				StringSV.WriteSVDirectTh(m_kikaiID    , sd);
				StringSV.WriteSVDirectTh(m_MokuName   , sd);
				StringSV.WriteSVDirectTh(m_MokuID     , sd);
		 		m_FullZahyo  .WriteSVTh(sd);
								
				StringSV.WriteSVDirectTh(m_yobi       , sd);
			sd.writeInt(m_kuiID                         )  ;
			
				StringSV.WriteArraySVDirect(m_zokusei , sd);
				
			sd.writeDouble( m_hoko      );
			sd.writeDouble( m_kodo      );
			sd.writeDouble( m_syakyori  );
				
		}
		catch (Throwable e)  
		{
			AppData.SCH2(e.toString() );
			throw new  Exception( "CpsInpDataEdit write error" );
    	}
	}
	//---------------------
	@Override
	public void ReadSVTh(DataInputStream sd) throws Exception{
		
		try
		{			
			byte   version = sd.readByte(); 
			if( version > 1 ){
				throw new  Exception( String.format("CpsInpDataEdit VersionError(%d)",version) );
			}
			
			m_RecordMode     = sd.readInt();
			
			m_kikaiName             = StringSV.ReadSVDirectTh( sd);
			m_kikaiID               = StringSV.ReadSVDirectTh( sd);
			m_MokuName              = StringSV.ReadSVDirectTh( sd);
			m_MokuID                = StringSV.ReadSVDirectTh( sd);
			m_FullZahyo  .ReadSVTh (sd            );
						
			m_yobi                  = StringSV.ReadSVDirectTh( sd);
			m_kuiID                 = sd.readInt();
			m_zokusei               = StringSV.ReadArraySVDirect(sd);
			
			// The three doubles must be read in the order they were written: direction, gradient,
			// slope distance.
			m_hoko       = sd.readDouble();
			m_kodo       = sd.readDouble();
			m_syakyori   = sd.readDouble();
			
		}
		catch (Throwable e)  
		{
			AppData.SCH2(e.toString() );
			throw new  Exception( "CpsInpDataEdit read error" );
    	}
	}
	//
	public void Copy(CpsInpDataEdit dst){
		// The coordinate and the attribute list are copied into new objects, as in the base Copy.
		super.Copy(dst);
		
		dst.m_hoko       = m_hoko;
		dst.m_kodo       = m_kodo;
		dst.m_syakyori   = m_syakyori;
	}
	
	//--------------------------------------------------------
	public static void LineOfTen3MarumeE(ArrayList<CpsInpDataEdit> inpData_al)
	{
		int sz = inpData_al.size();
		for(int ii = 0; ii < sz; ++ii){
			inpData_al.get(ii).m_FullZahyo.x = jkeisan.suti_cut(inpData_al.get(ii).m_FullZahyo.x,3,1);
			inpData_al.get(ii).m_FullZahyo.y = jkeisan.suti_cut(inpData_al.get(ii).m_FullZahyo.y,3,1);
			inpData_al.get(ii).m_FullZahyo.z = jkeisan.suti_cut(inpData_al.get(ii).m_FullZahyo.z,3,1);
		}
	}
	//-------------------------------------	
	public static ArrayList<ApexFOne> 
		 CopyOfApexFOne(ArrayList<CpsInpDataEdit> inpDataE){
		
		// CpsInpDataEdit を　ApexFOne に変換
		ArrayList<ApexFOne> resApexF = new ArrayList<ApexFOne>();
		
		// Only the coordinate is carried over; names, IDs, attributes and angles are dropped. An
		// empty input gives an empty list.
		int inpsz=inpDataE.size();

		for(int ii = 0; ii < inpsz; ++ii){
			ApexFOne appe = new ApexFOne();
			
			appe.m_x  = inpDataE.get(ii).m_FullZahyo.x;
			appe.m_y  = inpDataE.get(ii).m_FullZahyo.y;
			appe.m_z  = inpDataE.get(ii).m_FullZahyo.z;
			
			resApexF.add(appe);
		}
		return resApexF;
	}
	

}
