/*
 * Holds one survey point record: instrument and target names and IDs, a corrected 3D coordinate, a
 * spare string, a stake ID and attribute strings. WriteSVTh and ReadSVTh store it as a version
 * byte followed by the fields in a fixed order with no tags, so both methods must change together.
 * Copy makes an independent duplicate, and the rounding helper trims coordinates in place. The
 * static helpers turn direction, elevation and slope distance into a coordinate relative to the
 * origin, and the reverse. GetTakasaHaibunl spreads a height difference along a chain of points in
 * proportion to each leg's slope distance.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JHokoKyori;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class CpsInpData implements Serializable
{
	/**
	 * Written as the first byte of every record; ReadSVTh rejects any stored value above 1.
	 */
	public static final transient byte m_version = 1;
	private static final long serialVersionUID = 1L;
	
	public       int                     m_RecordMode ; 
				
	public       String                  m_kikaiName  ;
	public       String                  m_kikaiID    ;
	public       String                  m_MokuName   ;
	public       String                  m_MokuID     ;
	public       JDPointZ                m_FullZahyo  ;  //補正後の座標値
	public       String                  m_yobi       ;
	public       int                     m_kuiID      ;
	public       ArrayList<String>       m_zokusei    ;

	/**
	 * Calling clear here means every reference field starts non-null, so WriteSVTh and
	 * m_FullZahyo.ReadSVTh can run on a fresh object.
	 */
	public CpsInpData()
	{
		clear();	
	}
	//-------------------------------
	public void clear()
	{
		m_RecordMode  = 0                 ;
		m_kikaiName   =  ""              ;
		m_kikaiID     =  ""              ;
		m_MokuName    =  ""              ;
		m_MokuID      =  ""              ;
		m_FullZahyo   =  new JDPointZ()  ;
		m_yobi        = ""               ;
		m_kuiID       = 0                ;
		m_zokusei     =  new ArrayList<String>()   ;
	}	
	
	//-------------------------------
	public void WriteSVTh(DataOutputStream sd)throws Exception
	{
		
		try
		{			
			// The field order below is the whole file format; reordering or inserting a write
			// breaks reading of records already saved.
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
				
		}
		catch (Throwable e)  
		{
			AppData.SCH2(e.toString() );
			// The original exception is only logged through AppData.SCH2; the new exception
			// carries just a fixed message and no cause.
			throw new  Exception( "CpsInpData write error" );
    	}
		
	}
	
	//-------------------------------
	public void ReadSVTh(DataInputStream sd)throws Exception
	{
		
		try
		{			
			byte   version = sd.readByte(); 
			// Only versions above 1 are refused; 0 or a negative byte is accepted and read with
			// the same layout.
			if( version > 1 ){
				throw new  Exception( String.format("CpsInpData VersionError(%d)",version) );
			}
			
			m_RecordMode     = sd.readInt();
			
			m_kikaiName             = StringSV.ReadSVDirectTh( sd);
			m_kikaiID               = StringSV.ReadSVDirectTh( sd);
			m_MokuName              = StringSV.ReadSVDirectTh( sd);
			m_MokuID                = StringSV.ReadSVDirectTh( sd);
			// Reads into the existing coordinate object instead of creating a new one.
			m_FullZahyo  .ReadSVTh (sd            );
						
			m_yobi                  = StringSV.ReadSVDirectTh( sd);
			m_kuiID                 = sd.readInt();
			// The attribute list is replaced by the list that ReadArraySVDirect returns, not
			// filled in place.
			m_zokusei               = StringSV.ReadArraySVDirect(sd);
		}
		catch (Throwable e)  
		{
			AppData.SCH2(e.toString() );
			throw new  Exception( "CpsInpData read error" );
    	}
		
	}
	
	//-------------------------------------------
	public void Copy(CpsInpData dst)
	{
		// m_FullZahyo and m_zokusei are copied into new objects, so each record keeps its own
		// coordinate and attribute list.
		dst.m_RecordMode     = m_RecordMode     ; 
		
		dst.m_kikaiName      = this.m_kikaiName  ;
		dst.m_kikaiID        = this.m_kikaiID    ;
		dst.m_MokuName       = this.m_MokuName   ;
		dst.m_MokuID         = this.m_MokuID     ;
		dst.m_FullZahyo      = new JDPointZ(this.m_FullZahyo.x, this.m_FullZahyo.y, this.m_FullZahyo.z);
		dst.m_yobi           = this.m_yobi       ;
		dst.m_kuiID          = this.m_kuiID      ;
		// A null attribute list stays null in the destination instead of becoming an empty list.
		dst.m_zokusei        = (this.m_zokusei == null) ? null : new ArrayList<String>(this.m_zokusei);
		
	}
	
	//--------------------------------------------------------
	// 各点の座標値を小数点以下3桁で丸める
	public static void LineOfTen3Marume(ArrayList<CpsInpData> inpData_al)
	{
		// Rounds the records inside the list in place, so every caller holding these objects sees
		// the change; an empty list does nothing.
		int sz = inpData_al.size();
		for(int ii = 0; ii < sz; ++ii){
			inpData_al.get(ii).m_FullZahyo.x = jkeisan.suti_cut(inpData_al.get(ii).m_FullZahyo.x,3,1);
			inpData_al.get(ii).m_FullZahyo.y = jkeisan.suti_cut(inpData_al.get(ii).m_FullZahyo.y,3,1);
			inpData_al.get(ii).m_FullZahyo.z = jkeisan.suti_cut(inpData_al.get(ii).m_FullZahyo.z,3,1);
		}
	}
	//--------------------------------------------------------
	// 方向角・仰角・斜距離から原点(0,0,0)基準の相対座標を求める
	// 斜距離が0の場合は(0,0,0)を返す
		        public static JDPointZ OnOffsetOKSubset(JHokoKyori jkyori_isStandup)
		        {
					// Starts at (0,0,0), which is also the value returned when the slope distance
					// is zero.
					JDPointZ zahyoRikoKansoku = new JDPointZ(0.0,0.0,(double)0.0);
					
					double kijun_hoko = jkyori_isStandup.m_hoko;
					double kyori      = jkyori_isStandup.m_sya_kyori ;
					double kijun_kodo = jkyori_isStandup.m_kodo;
					
					// Returning here skips AutoKakudo and the trigonometry whenever the slope
					// distance is exactly 0.0.
					if(kyori == 0.0){
						return zahyoRikoKansoku ;
					}
			        					
					kijun_hoko = jkeisan.AutoKakudo(kijun_hoko);		//方向角を補正

		                //rad仰角の度数をラジアンに変換
		                double kodouPa = kijun_kodo * 0.017453292519943295;
		                
		                //水平距離と高さを求める
		                double kuriT1Pa = kyori * Math.cos(kodouPa);
		                // Example: an elevation of 30° and a slope distance of 10 give a
		                // horizontal distance of 8.660 and a height of 5.0.
		                double kuriT2Pa = kyori * Math.sin(kodouPa);
		                
		                // gyakusan_zahyo_cal is given the origin, the horizontal distance and the
		                // corrected direction, and its x,y become the plan position; z comes only
		                // from the vertical component.
		                JDPoint ret2 = 
		                	jkeisan.gyakusan_zahyo_cal(0.0,0.0,kuriT1Pa,kijun_hoko);

			              zahyoRikoKansoku.x = ret2.x;
			              zahyoRikoKansoku.y = ret2.y;
			              
			              zahyoRikoKansoku.z = kuriT2Pa;        
		                
		                return zahyoRikoKansoku ;
		        }

	// 2点間の方向角・仰角・斜距離・水平距離を求める
	// 仰角が90°～270°の範囲（後ろ向き）の場合はnullを返す
	public static JHokoKyori yatyou_cal(double x1,double y1,double z1,double x2,double y2,double z2){
		JHokoKyori hkyori = new JHokoKyori();
		
		// Horizontal distance in the XY plane, e.g. from (0,0) to (3,4) it is 5.
		double s_kyori =  Math.sqrt(Math.pow(x2-x1,2.0) + Math.pow(y2-y1,2.0));
		double h_kyori = z2 - z1;

		// 仰角計算
		double kodo = jkeisan.kakudo_calFull(0,0,s_kyori,h_kyori);
		// Elevations strictly between 90 and 270 give null, so callers must check for it. Values
		// of 270 or more are moved into the negative range, so 350 becomes -10.
		if( (kodo > 90) && (kodo < 270)) return null;
		else{
			if(kodo >= 270) kodo -= 360;
		}
		
		// 方向角計算
		double hoko = jkeisan.kakudo_calFull(x1,y1,x2,y2);
		
		// Slope distance combines the horizontal and vertical parts, e.g. a horizontal distance of
		// 3 and a height of 4 give 5.
		double syakyori = Math.sqrt(Math.pow(s_kyori,2.0) + Math.pow(h_kyori,2.0));
		hkyori.m_hoko = hoko;
		hkyori.m_kodo = kodo;
		hkyori.m_sya_kyori = syakyori;
		hkyori.m_s_kyori = s_kyori;

		return hkyori;
	}
        
   
   // 基準点から各点までの斜距離の比で高低差を配分し、その累積値を返す
        public static double[]  GetTakasaHaibunl(double x0,double y0,double z0,
    		   double height_ji,ArrayList<CpsInpDataEdit>  inputData) {
			// Read before the try block, so an empty list throws IndexOutOfBoundsException to the
			// caller instead of returning null.
			double lastZ = inputData.get(inputData.size()-1).m_FullZahyo.z;
			try{
			   // Total height to distribute is the target height minus the z of the last point in
			   // the chain.
			   double  istne_height = height_ji - lastZ;

			   int kosuu = inputData.size();  //点数
	           // Index 0 stands for the reference point (x0,y0,z0); the leg that ends at point k
	           // is stored at index k+1.
	           double[] enkyoriArray = new double[inputData.size() + 1];
			   double[]hokoryArray = new double[inputData.size() + 1];
			   			   
			   
				   double kyori = 0.0;
				   int ii = 0; 
				   enkyoriArray[0] = 0.0;
				   while(ii < kosuu){
					   JHokoKyori hok; 
					   if(ii == 0){
						   // The first leg runs from the reference point to point 0; each later
						   // leg runs from the previous point to the current one.
						   hok = yatyou_cal(
								   x0,
								   y0,
								   z0,
								   inputData.get(0).m_FullZahyo.x,
								   inputData.get(0).m_FullZahyo.y,
								   inputData.get(0).m_FullZahyo.z
							   );
					   }
					   else{
						   hok = yatyou_cal(
								   inputData.get(ii-1).m_FullZahyo.x,
								   inputData.get(ii-1).m_FullZahyo.y,
								   inputData.get(ii-1).m_FullZahyo.z,
								   inputData.get(ii).m_FullZahyo.x,
								   inputData.get(ii).m_FullZahyo.y,
								   inputData.get(ii).m_FullZahyo.z
							   );
					   }
					   // Each leg's slope distance is rounded before it is summed, so the ratios
					   // use the same rounded lengths. If yatyou_cal returned null, the
					   // NullPointerException ends up in the catch below and the method returns
					   // null.
					   double cutKyori = jkeisan.suti_cut(hok.m_sya_kyori, 3, 1);
					   kyori += cutKyori; 
					   ++ii;
					   enkyoriArray[ii] =  cutKyori;
				   }
				   
				   //各点までの高低差配分を累積する
				   hokoryArray[0] = 0.0;
				     // Example: leg lengths 3 and 1 (total 4) with a height difference of 2 give
				     // 0, 1.5 and 2.0. If the total length is zero, the division yields NaN
				     // instead of throwing.
				     for(int iii = 1; iii < kosuu + 1; ++iii) {
				     //高低差を延長割合配分をする
				         double rito_heikinKyori = enkyoriArray[iii]/kyori;

				    	 hokoryArray[iii] = rito_heikinKyori * istne_height;
				    	 //距離の比で分ける
				    	 hokoryArray[iii] += hokoryArray[iii-1]; //１回前の戻り値を加える
				     }
				 
				 return hokoryArray;
			}
			catch(Throwable e){
				// Any failure inside the try block is logged, and the method then returns null.
				AppData.SCH2(e.toString() );
			}
			return null;
   }    
	
}
