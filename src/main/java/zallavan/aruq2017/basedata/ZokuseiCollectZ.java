/*
 * Holds two int attributes, an ID value and a line kind, and moves them to and from a binary
 * stream behind a one-byte version header, so streams from older layouts can still be read.
 * WriteSVTh always writes the current version byte and then both ints, and ReadSVTh must consume
 * them in that order. Compare reports each differing field by appending a tag to a StringBuilder.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.cmCopyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

public class ZokuseiCollectZ  implements Serializable
{
	public	ZokuseiCollectZ(){	}
	private	static final long serialVersionUID = 1;

	//-----------
	//version
	//クラスの定義を変更したときにインクリメントする。
	public	transient static final byte m_version = 2	;
//----------------------------------

	//データ部分
	int	m_chimokuID = 0;
	public	int	m_lineKind = 0	;	//線の種類


	//ーーー---------------------------------------
	/// 初期化
	/// @param bAll				使用しない
	public void clear(boolean bAll)
	{
		// bAll is ignored and both fields go back to 0, the same line kind that a version-1 read
		// leaves.
		m_chimokuID = 0;
		m_lineKind = 0	;	//線の種類
	}

	public void WriteSVTh(DataOutputStream oD)throws Exception
	{
		try
		{
			oD.writeByte(m_version);
			//--------------
			oD.writeInt(m_chimokuID);
			oD.writeInt(m_lineKind)	;	//線の種類
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			// Any failure, end of stream included, is passed to AppData.SCH2 and rethrown as a
			// plain Exception without the cause attached.
			throw new Exception("ZokuseiCollectZ write error");
		}
	}

	public void ReadSVTh(DataInputStream iD)throws Exception
	{
		try {
			byte readVersion = iD.readByte();
			// A version newer than m_version is rejected because its layout is unknown, while
			// older versions are accepted.
			if(readVersion > m_version )
			{	//早期リターン
				String version_error = String.format("ZokuseiCollectZ VersionError(%d)",(int)readVersion	);
				throw new Exception(version_error);
			}

			m_chimokuID = iD.readInt();
			
			// Version-1 streams end after the ID, so the line kind falls back to 0; for example,
			// byte 1 followed by one int leaves m_lineKind at 0.
			if( 2 <= readVersion )
			{	m_lineKind = iD.readInt()	;	//線の種類
			}else
			{	m_lineKind = 0	;
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("ZokuseiCollectZ read error");
		}
	}

	ZokuseiCollectA DeepCopy(ZokuseiCollectA forcopy)
	{
		return  (ZokuseiCollectA)cmCopyUtil.deepCopy(forcopy);
	}

	//相違項目名をoutputに追加し、相違がなければtrue
	public boolean Compare( ZokuseiCollectZ compTo,StringBuilder output)
	{
		try
		{
			int outputBeforeCount = output.length();
				if( m_chimokuID != compTo.m_chimokuID ) output.append("#chimokuID");
				if( m_lineKind != compTo.m_lineKind ) output.append("#lineKind");
			int outputAfterCount = output.length();
			// Equality is judged by whether output grew, so text already in the builder does not
			// matter; differing only in line kind appends "#lineKind" and returns false.
			return outputAfterCount-outputBeforeCount<=0;

		}catch(Throwable e){
			AppData.SCH2(e.toString());
			output.append(e.toString()	);
			return false;
		}
	}
}
