/*
 * Holds the attributes attached to one record: layer numbers, creation and update times, the
 * measurer's name, a list of entered attribute values, a list of photo paths, a delete flag, a
 * height, and two optional sub-records of type ZokuseiCollectA and ZokuseiCollectZ. WriteSVTh and
 * ReadSVTh stream these in one fixed order behind a version byte, and each present sub-record is
 * handled by its own WriteSVTh and ReadSVTh. Compare walks the same fields and appends a tag for
 * each difference to a caller-supplied StringBuilder, passing that builder down to the
 * sub-records. ZokuseiZoutyou grows the value list to a required length.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.cmCopyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ZokuseiCollect  implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final transient byte m_version	= 1;
	
	public int 	m_Player = 0;						// フロアレイヤー
	public int 	m_Clayer = 0;
	long m_makeDate 		= 0;
	public long m_updateDate	= 0;
	
	public String m_MakeHuman = "";		// 計測者

	// 属性入力値
	public ArrayList <String> m_ZokuInputArray = new ArrayList<String>();
	// 残念、これだとIDに対する画像数が明確にわからない
	public ArrayList <String> m_PhotPathArray	= new ArrayList<String>();

	public boolean 	m_deleteFlag = false;		// true ・・削除データ

	public double 	m_Heigh = 0.0;						// 高さ実数メートル単位

	// 不変的な属性情報
	public ZokuseiCollectA m_apexZokusei = null;
	public ZokuseiCollectZ m_zukeiZokusei = null;

	// 属性入力値の件数を指定数まで空文字で増やす
	public static void ZokuseiZoutyou( int TargetCnt, ZokuseiCollect target ) {
		// Pads with empty strings up to TargetCnt and never shrinks the list. With 2 entries and a
		// TargetCnt of 5, three "" are appended; a TargetCnt at or below the current size changes
		// nothing.
		int moto = target.m_ZokuInputArray.size();
		if( TargetCnt > moto ) {
			int TashiCnt = TargetCnt - moto;
			for( int i = 0; i < TashiCnt; i++) {
				target.m_ZokuInputArray.add("");
			}
		}
	}

	/**
	 * The ex argument is unused. Fresh lists replace the old ones, so any list reference obtained
	 * earlier is not emptied.
	 */
	public void clear( boolean ex ) {
		m_Player = 0;						// フロアレイヤー
		m_Clayer = 0;
		m_makeDate 		= 0;
		m_updateDate	= 0;

		m_ZokuInputArray = new ArrayList<String>();
		m_PhotPathArray	= new ArrayList<String>();

		m_deleteFlag = false;		// true ・・削除データ

		m_Heigh = 0.0;						// 高さ実数メートル単位
	
		m_MakeHuman = "";

		// 不変的な属性情報
		m_apexZokusei = null;
		m_zukeiZokusei = null;
	
	}
	
	/**
	 * Field order here must match ReadSVTh exactly: version byte, two layer ints, two longs, name,
	 * both string lists, delete byte, height, and then each sub-record behind a 0/1 presence byte.
	 */
	public void WriteSVTh( DataOutputStream o ) throws Exception {
		try {
			o.writeByte( m_version );

			o.writeInt( m_Player );						// フロアレイヤー
			o.writeInt( m_Clayer );
			o.writeLong( m_makeDate 	);
			o.writeLong( m_updateDate	);

			StringSV.WriteSVDirectTh(m_MakeHuman, o);
			StringSV.WriteArraySVDirect( m_ZokuInputArray, o );
			StringSV.WriteArraySVDirect( m_PhotPathArray, o);

			if ( m_deleteFlag == true ) {
				o.writeByte( 1 );
			} else {
				o.writeByte( 0 );
			}

			o.writeDouble( m_Heigh );		// 高さ実数メートル単位

			if ( m_apexZokusei == null ) {
				o.writeByte( 0 );
			} else {
				o.writeByte( 1 );
				m_apexZokusei.WriteSVTh(o);
			}

			if ( m_zukeiZokusei == null ) {
				o.writeByte( 0 );
			} else {
				o.writeByte( 1 );
				m_zukeiZokusei.WriteSVTh(o);
			}
			
		} catch( OutOfMemoryError ex ){
			// Out-of-memory errors pass through unchanged instead of being wrapped like other
			// failures.
			throw ex ;
			
		} catch( Throwable ex ){
			AppData.SCH2(ex.toString());
			Exception e2 = new Exception("ZokuseiCollect write error");
			throw e2 ;
		}
	}
	
	public void ReadSVTh( DataInputStream o ) throws Exception {
		try {
			int i;
			byte b = o.readByte();
			if ( b > m_version ) {
				String s = String.format("ZokuseiCollect VersionError(%d)", b );
				Exception e = new Exception( s );
				throw e;
			}

			m_Player = o.readInt();						// フロアレイヤー
			m_Clayer = o.readInt();
			m_makeDate = o.readLong() ;
			m_updateDate = o.readLong() ;

			m_MakeHuman = StringSV.ReadSVDirectTh(o);
			m_ZokuInputArray = StringSV.ReadArraySVDirect(o);
			m_PhotPathArray = StringSV.ReadArraySVDirect(o);

			// Any nonzero byte counts as deleted, although WriteSVTh only writes 1.
			i = o.readByte();
			if ( i == 0 ) {
				m_deleteFlag = false;
			} else {
				m_deleteFlag = true;
			}
			
			m_Heigh = o.readDouble();

			// Sub-records are built fresh, so nothing from the previous state survives the read.
			i = o.readByte();
			if ( i == 0 ) {
				m_apexZokusei = null;
			} else {
				m_apexZokusei= new ZokuseiCollectA();
				m_apexZokusei.ReadSVTh(o);
			}
			
			i = o.readByte();
			if ( i == 0 ) {
				m_zukeiZokusei = null;
			} else {
				m_zukeiZokusei= new ZokuseiCollectZ();
				m_zukeiZokusei.ReadSVTh(o);
			}

		} catch( OutOfMemoryError ex ){
			throw ex ;
			
		} catch( Throwable ex ){
			AppData.SCH2(ex.toString());
			Exception e2 = new Exception("ZokuseiCollect read error");
			throw e2 ;
		}
	}


	public static ZokuseiCollect DeepCopyCollect( ZokuseiCollect moto ) {
		return (ZokuseiCollect)( cmCopyUtil.deepCopy(moto) );
	}
	
	
	// 差異のある項目名を dbgparam に追記し、差異がなければ true
	public boolean Compare( ZokuseiCollect target, StringBuilder dbgparam) {
		try { 

			// Equality is decided by whether dbgparam grew. The length is taken before and after,
			// so earlier contents are kept and only newly appended tags count.
			int level1 = dbgparam.length();
			
			if ( m_Player != target.m_Player ) {								// フロアレイヤー
				dbgparam.append( "#Player" );
			}
			if ( m_Clayer != target.m_Clayer ) {
				dbgparam.append( "#Clayer" );
			}
			if ( m_makeDate != target.m_makeDate ) {
				dbgparam.append( "#zoku_makeDate" );
			}
			if ( m_updateDate != target.m_updateDate ) {
				dbgparam.append( "#zoku_updateDate" );
			}
			
			// A null name on either side throws, and the catch turns that into false with the
			// exception text appended.
			if ( m_MakeHuman.compareTo( target.m_MakeHuman ) != 0 ) {		// 計測者
				dbgparam.append( "#MakeHuman" );
			}
			
			// 属性入力値
			if ( m_ZokuInputArray != null || target.m_ZokuInputArray != null ) {
				if( m_ZokuInputArray == null || target.m_ZokuInputArray == null) {
					dbgparam.append( "#m_ZokuInputArray_1" );
				} else {
					
					int cnt1 = m_ZokuInputArray.size();
					int cnt2 = target.m_ZokuInputArray.size();
					if( cnt1 != cnt2 ) {
						dbgparam.append( "#m_ZokuInputArray_2" );
					} else {
						// A tag is appended for every differing index, so three mismatches add the
						// same tag three times.
						for( int i =0 ; i < cnt1 ; i++ ) {
							String	A1 = m_ZokuInputArray.get(i);
							String 	B1 = target.m_ZokuInputArray.get(i);
							
							if( A1.compareTo(B1) != 0 ) {
								dbgparam.append( "#m_ZokuInputArray_3" );
							}
						}
					}
				}
			}
			
			// 写真パス
			if( m_PhotPathArray != null || target.m_PhotPathArray != null) {
				if( m_PhotPathArray == null || target.m_PhotPathArray == null) {
					dbgparam.append( "#m_PhotPathArray_1" );
				} else {
					int cnt1 = m_PhotPathArray.size();
					int cnt2 = target.m_PhotPathArray.size();
					if( cnt1 != cnt2 ) {
						dbgparam.append( "#m_PhotPathArray_2" );
					} else {
						for( int i =0 ; i < cnt1 ; i++ ) {
							String A1 = m_PhotPathArray.get(i);
							String B1 = target.m_PhotPathArray.get(i);

							if( A1.compareTo(B1) != 0 ) {
								dbgparam.append( "#m_PhotPathArray_3" );
							}
						}
					}
				}
			}

			if ( m_deleteFlag != target.m_deleteFlag ) {	// true ・・削除データ
				dbgparam.append( "#deleteFlag" );
			}

			if ( m_Heigh !=  target.m_Heigh	) { 						// 高さ実数メートル単位
				dbgparam.append( "#Heigh" );
			}

			if ( m_apexZokusei != null || target.m_apexZokusei != null  ) {
				if ( m_apexZokusei == null || target.m_apexZokusei == null  ) {
					dbgparam.append( "#apexZokusei" );
				} else {
					// The nested Compare result is ignored, but the tags it appends still make
					// this method return false through the length check.
					m_apexZokusei.Compare( target.m_apexZokusei,	dbgparam);
				}
			}
			
			if ( m_zukeiZokusei != null || target.m_zukeiZokusei != null  ) {
				if ( m_zukeiZokusei == null || target.m_zukeiZokusei == null  ) {
					dbgparam.append( "#zukeiZokusei" );
				} else {
					m_zukeiZokusei.Compare( target.m_zukeiZokusei,	dbgparam);
				}
			}
			
			int level2 = dbgparam.length();

			int leveldd = level2 - level1;
			// Example: with a starting length of 10, one differing height adds "#Heigh" (6
			// characters), giving 16. leveldd is then 6 and the result is false.
			return (leveldd <= 0);
			
		} catch( Throwable ex ){
			AppData.SCH2(ex.toString());
			dbgparam.append( ex.toString() );
			return false;
		}
	}
}
