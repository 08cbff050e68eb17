/*
 * A serializable vertex record: an id, a name, x/y/z coordinates, a ZokuseiCollect of attributes,
 * an update time and the last command id. WriteSVTh writes a version byte and then the fields in a
 * fixed order, and ReadSVTh must read them back in that same order. A version-1 record lacks the
 * trailing command id. Static helpers create vertices with generated ids and collect the vertices
 * within a radius in the x/y plane. Compare reports field differences as tags appended to a
 * StringBuilder.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JByte;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class ApexFOne implements  Serializable
{
	static int m_Debug = 0;
	private static final long serialVersionUID = 1L;

	/**
	 * The first byte of every record. ReadSVTh rejects any higher value, and value 2 added the
	 * trailing m_LastCommandID.
	 */
	public static final transient byte   m_version = 0x02;

	public String              m_id = "";
	public String              m_tenname = "";

	public double   	       m_x = 0.0;
	public double   	       m_y = 0.0;
	public double   	       m_z = 0.0;


	public ZokuseiCollect      m_zokusei = null;

	public long 	m_updateDate = 0;

	public int 	m_LastCommandID = 0;


	public ApexFOne()
	{
		m_zokusei = new ZokuseiCollect();

		clear(false);
	}

	public void clear( boolean clrID )
	{
		if ( clrID == true )
		{
			m_id = "";
		}

		m_tenname = "";
		m_x = 0.0;
		m_y = 0.0;
		m_z = 0.0;
		// A new collection is assigned rather than the old one being emptied, so other holders of
		// the old attributes are not affected.
		m_zokusei = new ZokuseiCollect();
		m_updateDate = 0;
		m_LastCommandID = 0;

	}

	public void WriteSVTh(DataOutputStream stream) throws Exception
	{
		try
		{
			// version
			stream.writeByte(m_version);

			// m_id
			StringSV.WriteSVDirectTh(m_id, stream);

			// m_tenname
			StringSV.WriteSVDirectTh(m_tenname, stream);

			// m_x
			stream.writeDouble(m_x);

			// m_y
			stream.writeDouble(m_y);

			// m_z
			stream.writeDouble(m_z);

			// m_updateDate
			stream.writeLong(m_updateDate);

			// m_zokusei
			m_zokusei.WriteSVTh(stream);

			// Written last, after the attributes, to match the version ≥ 2 branch in ReadSVTh.
			stream.writeInt(this.m_LastCommandID);
		}
		catch( java.lang.OutOfMemoryError   e1 )
		{
			// Out-of-memory errors propagate unchanged. Any other failure is logged and replaced
			// by a generic Exception.
			throw e1;
		}
		catch( Throwable e )
		{
			AppData.SCH2(e.toString());
			throw new Exception("ApexFOne write error");
		}

	}

	// 読み出し（cutMode == 1 なら座標を小数点3桁で丸める）
	public void ReadSVTh(DataInputStream stream , JByte errFlag , int cutMode ) throws Exception
	{
		try
		{
			// version
			byte vsion = stream.readByte();
			// With errFlag given, a version byte of -1 sets the flag to 1 and returns with the
			// fields unchanged. Without errFlag, -1 is not special, because it is below m_version
			// and reading continues.
			if ( errFlag != null &&
				 vsion == -1 )
			{
				errFlag.SetValue((byte) 1);
				return;
			}
			else if (errFlag != null)
			{
				errFlag.SetValue((byte) 0);
			}

			// Records from a newer format are refused, while versions 1 and 2 are read.
			if ( m_version < vsion )
			{
				throw new Exception( String.format("ApexFOne VersionError(%d)",vsion) );
			}

			// m_id
			m_id = StringSV.ReadSVDirectTh(stream);

			// m_tenname
			m_tenname = StringSV.ReadSVDirectTh(stream);

			// m_x
			m_x = stream.readDouble();

			// m_y
			m_y = stream.readDouble();

			// m_z
			m_z = stream.readDouble();

			if( 1 == cutMode )
			{
				m_x = jkeisan.suti_cut(m_x	, 3, 1);
				m_y = jkeisan.suti_cut(m_y	, 3, 1);
				m_z = jkeisan.suti_cut(m_z	, 3, 1);
			}

			// m_updateDate
			m_updateDate = stream.readLong();

			// m_zokusei
			m_zokusei.ReadSVTh(stream);

			if ( 2 <= vsion )
			{
				// Version-1 records have no command id, so the else branch sets it to 0.
				m_LastCommandID = stream.readInt();
			}
			else
			{
				m_LastCommandID = 0;
			}
		}
		catch( Throwable e )
		{
			AppData.SCH2(e.toString());

			throw  new Exception("ApexFOne read error");
		}
	}

	// 頂点データ専用ディプコピー
	public static ApexFOne DeepCopy(ApexFOne src, boolean  keepId)
	{
		ApexFOne rrt = (ApexFOne) cmCopyUtil.deepCopy(src);
		if ( keepId == false )
		{
			// With keepId false the copy's id is blank.
			rrt.m_id = "";
		}

		return  rrt;
	}

	public static void ApexNormalCopy(ApexFOne src, ApexFOne dst)
	{
		// A shallow copy: dst ends up sharing src's m_zokusei object, so a later change to one's
		// attributes shows in the other.
		dst.m_id = src.m_id;
		dst.m_tenname = src.m_tenname;
		dst.m_x = src.m_x;
		dst.m_y = src.m_y;
		dst.m_z = src.m_z;
		dst.m_zokusei = src.m_zokusei;
		dst.m_updateDate   = src.m_updateDate;
		dst.m_LastCommandID  = src.m_LastCommandID;
	}

	// 頂点生成処理
	public static ApexFOne  Make1Point(double x , double y , double z , int lastCommandID)
	{
		try
		{
			ApexFOne rrt = new ApexFOne();

			rrt.clear(true);
			// The id and all three dates come from this one JBspID, so creation and update times
			// match.
			JBspID rrtid = JBspID.GenerateID(0);

			rrt.m_id = rrtid.toString();
			rrt.m_x = x;
			rrt.m_y = y;
			rrt.m_z = z;

			rrt.m_updateDate = rrtid.m_makeDate;
			rrt.m_zokusei.m_makeDate = rrtid.m_makeDate;
			rrt.m_zokusei.m_updateDate = rrtid.m_makeDate;


			rrt.m_LastCommandID = lastCommandID;


			// apexzokuseiもくっつける
			rrt.m_zokusei.m_apexZokusei = new ZokuseiCollectA();

			return rrt;
		}
		catch( Throwable e )
		{
		}

		// Any failure yields null, so callers need to check the result.
		return null;
	}


	// 日付と頂点属性を初期化しない頂点生成処理
	public static ApexFOne  Make1PointNZK(double x , double y , double z, int lastCommandID)
	{
		try
		{
			ApexFOne rrt = new ApexFOne();
			rrt.clear(true);
			JBspID rrtid = JBspID.GenerateID(0);
			rrt.m_id = rrtid.toString();
			rrt.m_x = x;
			rrt.m_y = y;
			rrt.m_z = z;

			rrt.m_updateDate = 0;
			rrt.m_zokusei.m_makeDate = 0;
			rrt.m_zokusei.m_updateDate = 0;

			rrt.m_LastCommandID = lastCommandID;


			// apexzokuseiは付けない
			rrt.m_zokusei.m_apexZokusei = null;

			return rrt;
		}
		catch( Throwable e )
		{
		}

		return null;
	}


	// apexひろいあつめ処理
	public static     ArrayList<ApexFOne>  SearchApexSelecter(ArrayList<ApexFOne>  pxyzdata, double xpointa , double ypointa, double radi1 , ArrayList<ApexFOne>  sd1)
	{

		try
		{
			int max1 = pxyzdata.size();
			for ( int ii1 = 0;ii1 < max1;ii1++ )
			{
				ApexFOne ch1 = pxyzdata.get(ii1);

				// Distance is measured in the x/y plane only, ignoring z, and the < test is
				// strict. For example, a vertex at (3,4) with centre (0,0) is at distance 5: it is
				// excluded when the radius is 5 and included when it is 5.1.
				double kyori = Math.sqrt(Math.pow((ch1.m_x - xpointa),2) + Math.pow((ch1.m_y - ypointa),2));

				if ( kyori < radi1 )
				{
					// A linear scan by m_id keeps sd1 free of duplicates, so repeated calls add
					// only vertices not already collected.
					int max2 = sd1.size();
					int ii2 = 0;
					for ( ii2 = 0;ii2 < max2;ii2++ )
					{
						ApexFOne ch2 = sd1.get(ii2);
						if ( ch2.m_id.compareTo(ch1.m_id) == 0 )
						{
							break;
						}
					}

					// ii2 equals max2 only when the scan finished without finding a matching id.
					if ( ii2 == max2 )
					{
						sd1.add( ch1 );
					}

				}
			}

		}
			catch( Throwable e )
			{
			}


		// The result is the caller's own sd1, filled in place. An exception part-way leaves
		// whatever was added before it.
		return sd1;
	}

	// apexひろいあつめ処理
	public static     ArrayList<ApexFOne>  SearchApexSelecter2024(Collection<ApexFOne>  pxyzdata2024, double xpointa , double ypointa, double radi1 , ArrayList<ApexFOne>  sd1)
	{

		try
		{
			// Same selection and de-duplication as SearchApexSelecter, but over any Collection.
			for ( ApexFOne ch1 : pxyzdata2024 )
			{
				double kyori = Math.sqrt(Math.pow((ch1.m_x - xpointa),2) + Math.pow((ch1.m_y - ypointa),2));

				if ( kyori < radi1 )
				{
					int max2 = sd1.size();
					int ii2 = 0;
					for ( ii2 = 0;ii2 < max2;ii2++ )
					{
						ApexFOne ch2 = sd1.get(ii2);
						if ( ch2.m_id.compareTo(ch1.m_id) == 0 )
						{
							break;
						}
					}

					if ( ii2 == max2 )
					{
						sd1.add( ch1 );
					}

				}
			}

		}
	       catch( Throwable e )
	       {
	       }


		m_Debug++;


			return sd1;
	}




	// 座標を小数点3桁で丸める処理
	static public void LineOfTen3Marume(ArrayList<ApexFOne> p1)
	{
		// Changes the vertices in place; nothing is copied.
		int max = p1.size();
		for ( int i1 = 0;i1 < max;i1++ )
		{
			p1.get(i1).m_x = jkeisan.suti_cut( p1.get(i1).m_x  ,3,1 );
			p1.get(i1).m_y = jkeisan.suti_cut( p1.get(i1).m_y  ,3,1 );
			p1.get(i1).m_z = jkeisan.suti_cut( p1.get(i1).m_z  ,3,1 );

		}
	}



	//
	//  比較
	// 戻り値：差分なし：true 差分あり・エラー：false
	public boolean      Compare(ApexFOne inTuh,StringBuilder trd1)
	{
		boolean rrt = true;

		try
		{
			int cnt1 = 0;

			// The starting length is recorded so that text already in trd1 does not count; only
			// tags appended by this call make the result false.
			cnt1 = trd1.length();


			if( this.m_id.compareTo(inTuh.m_id) != 0 )
			{
				trd1.append("#apexid");
			}

			if( this.m_tenname.compareTo(inTuh.m_tenname) != 0 )
			{
				trd1.append("#tenname");
			}

			// Coordinates are compared exactly, so any difference in the doubles, however small,
			// is reported.
			if( this.m_x != inTuh.m_x )
			{
				trd1.append("#x");
			}

			if( this.m_y != inTuh.m_y )
			{
				trd1.append("#y");
			}

			if( this.m_z != inTuh.m_z )
			{
				trd1.append("#z");
			}

			// Both null counts as equal. Exactly one null appends #apexzokusei.
			if ( (this.m_zokusei != null ||  inTuh.m_zokusei != null ) )
			{
				if( this.m_zokusei != null && inTuh.m_zokusei != null )
				{
					// Differences found inside the attributes count through the text they append,
					// since the return value here is ignored. m_LastCommandID is not compared.
					this.m_zokusei.Compare( inTuh.m_zokusei ,trd1);
				}
				else
				{
					trd1.append("#apexzokusei");
				}

			}


			if( this.m_updateDate != inTuh.m_updateDate )
			{
				trd1.append("#apex_updateDate");
			}

			cnt1 = trd1.length() - cnt1;

			if ( 0 < cnt1 )
			{
				rrt = false;
			}


		}
		catch( Throwable e )
		{
			AppData.SCH2(e.toString());
			// 比較関数にエラーが出た
			rrt = false;
			// On an exception the error text is appended as well and false is returned.
			trd1.append(e.toString());

		}

		return  rrt;
	}


}
