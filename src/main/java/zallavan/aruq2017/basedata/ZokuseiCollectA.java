/*
 * Holds five integer attributes and writes them as a version byte followed by five ints, 21 bytes
 * in all. It reads them back in the same order and rejects a version byte greater than its own.
 * GetSokuHohoString turns the measurement-method code into a display label. Compare reports
 * differing fields by appending tags to a shared StringBuilder, the same pattern ZokuseiCollect
 * follows when it compares this sub-record.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.cmCopyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

// 属性の一部で、APEXジャンルの属性情報を集めたもの
public class ZokuseiCollectA implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final transient byte m_version	= 1;
	
	public int 		m_kuiID = 0;		// 頂点セットした時のID

	public int 		m_status = 0;		// ステータス

	int		m_sokuteHoho = 0;			// 計測方法（値の意味は GetSokuHohoString を参照）
	 
	public int 		m_CpsUseCnt = 0;	// CPSにより作成されたラインに使用されたcnt
	
	public int		m_dispLank = 0;		// 表示ランク
	
	public void SetSokuHoho( int val) {
		m_sokuteHoho = val;
	}

	public int GetSokuHoho( ) {
		return  m_sokuteHoho;
	}
	
	// 計測方法	
	public String GetSokuHohoString( ) {
		// Only the listed codes have labels; any other code returns an empty string. The
		// parenthesized fallback is returned only if an exception is caught.
		try {
			String retStr ="";

			int val = m_sokuteHoho;
			switch(val) {
				case 0:
					retStr = "通常作成";
					break;
				case 1:
					retStr = "GPS作成";
					break;
				case 8:
					retStr = "TS";
					break;

				case 9:
					retStr = "コンパス作成";
					break;

				case 11:
					retStr = "CSV LOAD";
					break;
					
				case 12:
					retStr = "FILE LOAD";
					break;
				case 20:
					retStr = "基準点";
					break;
				case 39:
					retStr = "平均点";
					break;

				default:
					retStr = "";
					break;
			}
			
			return retStr;

		} catch( Throwable ex ){
			AppData.SCH2(ex.toString());
			return "（不明)";
		}
	}


	
	/**
	 * The ex argument is unused. All five fields return to 0, and GetSokuHohoString maps that code
	 * to the first label.
	 */
	public void clear( boolean ex ) {
		m_kuiID = 0;
		m_status = 0;

		m_sokuteHoho = 0;				
		
		m_CpsUseCnt = 0;
		
		m_dispLank = 0;	
	}
	
	public void WriteSVTh( DataOutputStream o ) throws Exception {
		try {
			o.writeByte( m_version );

			o.writeInt( m_kuiID );
			o.writeInt( m_status );
			o.writeInt( m_sokuteHoho );
			o.writeInt( m_CpsUseCnt );
			o.writeInt( m_dispLank );
			
		} catch( Throwable ex ){
			AppData.SCH2(ex.toString());
			Exception e2 = new Exception("ZokuseiCollectA write error");
			throw e2 ;
		}
	}
	
	/**
	 * The byte order must match WriteSVTh; reading fewer or more ints would shift every field read
	 * after this record in the enclosing stream.
	 */
	public void ReadSVTh( DataInputStream o ) throws Exception {
		try {
			byte b = o.readByte();
			if ( b > m_version ) {
				String s = String.format("ZokuseiCollectA VersionError(%d)", b );
				Exception e = new Exception( s );
				throw e;
			}

			m_kuiID = o.readInt() ;
			m_status = o.readInt() ;
			m_sokuteHoho = o.readInt() ;
			m_CpsUseCnt = o.readInt() ;
			m_dispLank = o.readInt() ;

		} catch( Throwable ex ){
			AppData.SCH2(ex.toString());
			Exception e2 = new Exception("ZokuseiCollectA read error");
			throw e2 ;
		}
	}


	/**
	 * Copies the argument rather than this instance, so the receiver's own fields play no part.
	 */
	ZokuseiCollectA DeepCopy( ZokuseiCollectA moto ) {
		return (ZokuseiCollectA)( cmCopyUtil.deepCopy(moto) );
	}

	// 差異のある項目名を dbgparam に追記し、差異がなければ true
	public boolean Compare( ZokuseiCollectA target, StringBuilder dbgparam) {
		try { 

			// Follows the same length rule as ZokuseiCollect.Compare: the result is true only when
			// no tag was appended during this call.
			int level1 = dbgparam.length();
			
			if ( m_kuiID != target.m_kuiID ) {
				dbgparam.append( "#kuiID" );
			}
			
			if ( m_status != target.m_status ) {	
				dbgparam.append( "#status" );
			}
			
			if ( m_sokuteHoho != target.m_sokuteHoho ) {	
				dbgparam.append( "#sokuteHoho" );
			}
	
			if ( m_CpsUseCnt != target.m_CpsUseCnt ) {	
				dbgparam.append( "#CpsUseCnt" );
			}
			
			if ( m_dispLank != target.m_dispLank ) {	
				dbgparam.append( "#dispLank" );
			}
			
			
			int level2 = dbgparam.length();

			int leveldd = level2 - level1;
			return (leveldd <= 0);
			
		} catch( Throwable ex ){
			AppData.SCH2(ex.toString());
			dbgparam.append( ex.toString() );
			return false;
		}
	}
}
