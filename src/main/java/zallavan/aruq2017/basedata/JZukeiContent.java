/*
 * Holds one shape as an ordered list of ApexFOne apexes, with an id, name, polygon flag, cached
 * bounding box, name position and an attribute collection, and provides the operations on it. The
 * binary write methods emit the fields in a fixed order that the matching read methods consume.
 * The hashed pair lets apex objects be shared between contents through a caller-owned id map,
 * writing a 255 marker and the id for repeats. Factory methods build point or line contents with a
 * generated JBspID, and edit methods split or open a content at an edge. Comparisons first
 * normalise apex order, two duplicate checks work on apex ids or rounded coordinates, and the
 * cached bounds must be recomputed with minmaxAutoSearchMix whenever m_apexfarray changes.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDMinMax;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JDouble;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


public class JZukeiContent implements Serializable {
	private static final long serialVersionUID = 1L;


	/**
	 * Format version, written first by both write methods; readers accept any stream byte up to
	 * this value and reject a larger one.
	 */
	static public final transient byte m_version = 2;

	static int m_Debug = 0;

	/**
	 * Shared across all instances: both read methods add one for every polygon read, and nothing
	 * here resets it.
	 */
	public static int pgn = 0;


	/**
	 * clear(true) assigns the same empty values that the field initialisers below already give.
	 */
	public JZukeiContent(){
		clear(true);
	}

	public String 						m_id					="";
	private String 						m_zukeiname		= "";
	public boolean						m_polygonflag	= false;
	public long							m_updateDate	= 0;
	/**
	 * The bounding box starts inverted, with min at MAX_VALUE and max at -MAX_VALUE, so the first
	 * apex scanned by minmaxAutoSearchMix replaces both ends. ReadSVTh treats an m_minx still at
	 * MAX_VALUE as bounds that were never computed.
	 */
	public double						m_minx			= Double.MAX_VALUE;
	public double						m_miny			= Double.MAX_VALUE;
	public double						m_maxx			= -Double.MAX_VALUE;
	public double						m_maxy			= -Double.MAX_VALUE;
	public double						m_nameDispx		= Double.MAX_VALUE;
	public double						m_nameDispy		= Double.MAX_VALUE;
	public ZokuseiCollect				m_zokusei		= new ZokuseiCollect();
	public ArrayList<ApexFOne> 			m_apexfarray	= new ArrayList<ApexFOne>();
	/**
	 * Transient and not part of the binary stream; clear sets it back to null.
	 */
	public transient ArrayList<Boolean>	m_LinemakeTransientKizontenUsedFlags = null;

	public transient boolean			m_DrawLookingFlag = false;
	public transient boolean			m_DrawSimpleDrawingFlag = false;



	/**
	 * Scans the apex m_z values and seeds both ends from apex 0 on the first pass, so z values 5,
	 * 2, 9 give min 2 and max 9. Returns null rather than an empty range when there are no apexes.
	 */
	public JDMinMax GetZ_Minmax(){
		JDMinMax minmax = new JDMinMax();
		int 	index1 = 0;
		int		size = this.m_apexfarray.size();
		if(  size == 0 ){
			return null;
		}
		for( index1 = 0 ; index1 < size ; index1++){
			if(index1 == 0){
				minmax.m_min	= m_apexfarray.get(0).m_z;
				minmax.m_max	= m_apexfarray.get(0).m_z;
			}
			if( minmax.m_min > m_apexfarray.get(index1).m_z){
				minmax.m_min = m_apexfarray.get(index1).m_z;
			}
			if( minmax.m_max < m_apexfarray.get(index1).m_z){
				minmax.m_max = m_apexfarray.get(index1).m_z;
			}
		}
		return minmax;
	}

	// Widens the given range by every figure's extent; with a_newFlag a fresh range is used instead
	static public JDMinMaxXY GetminmaxAutoSearchMixAllV1(ArrayList<JZukeiContent> a_zukeis, JDMinMaxXY a_minmax, boolean a_newFlag){
		// Allocated on every call but used only when a_newFlag is set; otherwise the caller's
		// object is widened in place and returned, so it must be non-null whenever the list is not
		// empty.
		JDMinMaxXY newMinmax = new JDMinMaxXY();
		if(a_newFlag){
			m_Debug++;
			a_minmax = newMinmax;
		}
		int size = a_zukeis.size();
		// Each content's cached bounds are used as stored. A content whose bounds were never
		// computed still holds the inverted sentinel, and that sentinel widens nothing.
		for(int dex = 0; dex < size; dex++){
			if(a_minmax.m_minx > a_zukeis.get(dex).m_minx){
				a_minmax.m_minx = a_zukeis.get(dex).m_minx;
			}
			if(a_minmax.m_miny > a_zukeis.get(dex).m_miny){
				a_minmax.m_miny = a_zukeis.get(dex).m_miny;
			}
			if(a_minmax.m_maxx < a_zukeis.get(dex).m_maxx){
				a_minmax.m_maxx = a_zukeis.get(dex).m_maxx;
			}
			if(a_minmax.m_maxy < a_zukeis.get(dex).m_maxy){
				a_minmax.m_maxy = a_zukeis.get(dex).m_maxy;
			}
		}
		return a_minmax;
	}



	/**
	 * With a_IdClearFlag false only the id survives. The attributes and apex list are replaced by
	 * new empty objects rather than emptied, so anything still holding the old list keeps its
	 * apexes.
	 */
	void clear( boolean a_IdClearFlag){
		if(a_IdClearFlag){
			m_id					="";
		}
		m_zukeiname				="";
		m_polygonflag			=false	;
		m_updateDate			=0;
		m_minx					=Double.MAX_VALUE	;
		m_miny					=Double.MAX_VALUE	;
		m_maxx					=-Double.MAX_VALUE	;
		m_maxy					=-Double.MAX_VALUE	;
		m_nameDispx				= Double.MAX_VALUE;
		m_nameDispy				= Double.MAX_VALUE;
		m_zokusei				= new ZokuseiCollect();
		m_apexfarray			= new ArrayList<ApexFOne>();
		m_LinemakeTransientKizontenUsedFlags = null;
	}



	/**
	 * Writes the version, id, name, a 0/1 polygon byte, the update date, the six doubles (minx,
	 * miny, maxx, maxy, nameDispx, nameDispy), the attributes, the apex count and then the apexes;
	 * ReadSVTh reads exactly this order. a_hensvRead should be shared by all contents written into
	 * one stream, so that an apex met again in any content is written only as a reference.
	 */
	public void WriteSVTh(DataOutputStream svResult, HashMap<String, ApexFOne> a_hensvRead) throws Exception{
		try{
			svResult.writeByte(m_version);
			StringSV.WriteSVDirectTh(m_id, svResult);
			StringSV.WriteSVDirectTh(m_zukeiname, svResult);
			if(m_polygonflag == false){
				svResult.writeByte((int)0);
			}else{
				svResult.writeByte((int)1);
			}
			svResult.writeLong(m_updateDate);
			svResult.writeDouble(m_minx);
			svResult.writeDouble(m_miny);
			svResult.writeDouble(m_maxx);
			svResult.writeDouble(m_maxy);
			svResult.writeDouble(m_nameDispx);
			svResult.writeDouble(m_nameDispy);

			m_zokusei.WriteSVTh(svResult);
			{
				int index=0;
				int siz = this.m_apexfarray.size();
				svResult.writeInt(siz);

				for(index=0;index<siz;index++){
					if(a_hensvRead.get(this.m_apexfarray.get(index).m_id) != null){
						// apex already written: marker byte followed by its id only
						svResult.writeByte(255);
						StringSV.WriteSVDirectTh(m_apexfarray.get(index).m_id, svResult);
					}else{
						// The apex is registered on its first full write. The reader registers on
						// the same first occurrence, so references later in the stream resolve in
						// the same order.
						a_hensvRead.put(this.m_apexfarray.get(index).m_id, this.m_apexfarray.get(index) );
						this.m_apexfarray.get(index).WriteSVTh(svResult);
					}
				}
			}
		}catch(Throwable t){
			// Every failure, errors included, is logged and replaced by a generic Exception, so
			// callers lose the original cause's type.
			AppData.SCH2(t.toString());
			throw new Exception("JZukeiContent write error");
		}
	}

	/**
	 * Same layout as WriteSVTh, but every apex is written in full with no reference markers; read
	 * it back with ReadSVThNoH, which resolves no references.
	 */
	public void WriteSVThNoH(DataOutputStream svResult) throws Exception{
		try{
			svResult.writeByte(m_version);
			StringSV.WriteSVDirectTh(m_id, svResult);
			StringSV.WriteSVDirectTh(m_zukeiname, svResult);
			if(m_polygonflag == false){
				svResult.writeByte((int)0);
			}else{
				svResult.writeByte((int)1);
			}
			svResult.writeLong(m_updateDate);
			svResult.writeDouble(m_minx);
			svResult.writeDouble(m_miny);
			svResult.writeDouble(m_maxx);
			svResult.writeDouble(m_maxy);
			svResult.writeDouble(m_nameDispx);
			svResult.writeDouble(m_nameDispy);

			m_zokusei.WriteSVTh(svResult);
			{
				int index=0;
				int siz = this.m_apexfarray.size();
				svResult.writeInt(siz);

				for(index=0;index<siz;index++){
					this.m_apexfarray.get(index).WriteSVTh(svResult);
				}
			}
		}catch(OutOfMemoryError oom){
			// OutOfMemoryError is rethrown unchanged instead of being wrapped like the other
			// failures.
			throw oom;
		}catch(Throwable t){
			AppData.SCH2(t.toString());
			throw new Exception("JZukeiContent write error");
		}
		m_Debug++;
	}


	/**
	 * Inverse of WriteSVTh. The same a_hensvRead must be passed for every content of one stream,
	 * in write order, because a reference can only resolve to an apex read earlier. cutMode is
	 * passed straight to ApexFOne.ReadSVTh.
	 */
	public void ReadSVTh(DataInputStream svResult, HashMap<String, ApexFOne> a_hensvRead,int cutMode) throws Exception{
		try{

			byte vsys = svResult.readByte();
			// A stream version equal to or below m_version is read with the current layout. A byte
			// such as 3 raises a version error, which the catch below rewraps as a generic read
			// error.
			if( vsys > m_version){
				String s = String.format("JZukeiContent VersionError(%d)",(int)vsys);
				throw new Exception(s);
			}

			this.m_id = StringSV.ReadSVDirectTh(svResult);
			this.m_zukeiname = StringSV.ReadSVDirectTh(svResult);
			if(svResult.readByte() == (int)0){
				this.m_polygonflag = false;
			}else{
				this.m_polygonflag = true;
				pgn++;
			}
			this.m_updateDate = svResult.readLong();
			this.m_minx = svResult.readDouble();
			this.m_miny = svResult.readDouble();
			this.m_maxx = svResult.readDouble();
			this.m_maxy = svResult.readDouble();
			this.m_nameDispx = svResult.readDouble();
			this.m_nameDispy = svResult.readDouble();

			m_zokusei.ReadSVTh(svResult);

			int index=0;
			int siz = svResult.readInt();
			// Set by ApexFOne.ReadSVTh on each apex; a value of 1 marks a reference record whose
			// id follows.
			JByte hitRet = new JByte();

			m_apexfarray = new ArrayList<ApexFOne>( siz );

			for(index=0;index<siz;index++){
				ApexFOne apf = new ApexFOne();
				apf.ReadSVTh(svResult, hitRet, cutMode);
				if(hitRet.GetValue() == 1){
					// shared apex: only its id follows, resolve it from the already read ones
					String dups = StringSV.ReadSVDirectTh(svResult);

					// The resolved apex is the very object already held by an earlier content, so
					// an edit through either list is seen by both.
					if( (apf = a_hensvRead.get(dups)) == null){
						AppData.SCH2("ZukeiContent_juuhku_apex_readError");
						throw new Exception("JZukeiContent(ApexHash) read error");
					}
					m_apexfarray.add(apf);
				}else{
					a_hensvRead.put( apf.m_id, apf);
					m_apexfarray.add(apf);
				}
			}

			// Bounds written while still at the MAX_VALUE sentinel are recomputed from the apexes
			// just read.
			if(m_minx == Double.MAX_VALUE){
				minmaxAutoSearchMix();
			}
		}catch(Throwable t){
			AppData.SCH2(t.toString());
			throw new Exception("JZukeiContent read error");
		}
	}

	/**
	 * Reads the WriteSVThNoH layout. Apexes are read with no id map and cutMode 1, and unlike
	 * ReadSVTh the stored bounds are kept even when they are still at the sentinel.
	 */
	public void ReadSVThNoH(DataInputStream svResult) throws Exception{
		try{

			byte vsys = svResult.readByte();
			if( vsys > m_version){
				String s = String.format("JZukeiContent VersionError(%d)",(int)vsys);
				throw new Exception(s);
			}

			this.m_id = StringSV.ReadSVDirectTh(svResult);
			this.m_zukeiname = StringSV.ReadSVDirectTh(svResult);
			if(this.m_zukeiname.compareTo("")!=0){
				m_Debug++;
			}
			if(svResult.readByte() == (int)0){
				this.m_polygonflag = false;
			}else{
				this.m_polygonflag = true;
				pgn++;
			}
			this.m_updateDate = svResult.readLong();
			this.m_minx = svResult.readDouble();
			this.m_miny = svResult.readDouble();
			this.m_maxx = svResult.readDouble();
			this.m_maxy = svResult.readDouble();
			this.m_nameDispx = svResult.readDouble();
			this.m_nameDispy = svResult.readDouble();

			m_zokusei.ReadSVTh(svResult);

			int index=0;
			int	siz = svResult.readInt();

			m_apexfarray = new ArrayList<ApexFOne>( siz );

			for(index=0;index<siz;index++){
				ApexFOne apf = new ApexFOne();
				apf.ReadSVTh(svResult, null, 1);
				m_apexfarray.add(apf);
			}
		}catch(Throwable t){
			AppData.SCH2(t.toString());
			throw new Exception("JZukeiContent read error");
		}
		m_Debug++;
	}

	/**
	 * With a_DbKopiFlag false the copy's id is emptied; with true the copy and the original carry
	 * the same id.
	 */
	static public JZukeiContent DeepCopy(final JZukeiContent a_Zukei, boolean a_DbKopiFlag ){
		final JZukeiContent Zukei2	= (JZukeiContent)cmCopyUtil.deepCopy(a_Zukei);
		if ( a_DbKopiFlag == false ) {
			Zukei2.m_id = "";
		}
		return Zukei2;
	}
	/**
	 * Everything is deep-copied first, then the copy's own list is refilled. Adding or removing
	 * apexes in the copy's list leaves the original's list alone, but changing an apex changes
	 * both.
	 */
	static public JZukeiContent ShallowCopy(final JZukeiContent a_shZukei, boolean a_DbKopiFlag ){
		final JZukeiContent Zukei2	= (JZukeiContent)cmCopyUtil.deepCopy(a_shZukei);
		if ( a_DbKopiFlag == false ) {
			Zukei2.m_id = "";
		}
		// the copy shares the original apex objects
		Zukei2.m_apexfarray.clear();
		int dex=0;
		int end = a_shZukei.m_apexfarray.size();
		for(dex=0;dex<end;dex++){
			Zukei2.m_apexfarray.add(a_shZukei.m_apexfarray.get(dex));
		}
		return Zukei2;
	}

	/**
	 * The copy always receives a freshly generated id from JBspID.GenerateID(0).
	 */
	static public JZukeiContent DeepCopyFNID(final JZukeiContent a_Zukei){

			final JZukeiContent Zukei2	= (JZukeiContent)cmCopyUtil.deepCopy(a_Zukei);
				Zukei2.m_id = JBspID.GenerateID(0).toString();
		return Zukei2;
	}
	/**
	 * A one-apex content takes its name from that apex's m_tenname; any other non-empty content
	 * uses m_zukeiname. An empty list yields the fixed text error_apex0.
	 */
	public String GetName(){
		if(m_apexfarray.size()==0){
			return "error_apex0";
		}else if(m_apexfarray.size()==1){
			return m_apexfarray.get(0).m_tenname;
		}
		return this.m_zukeiname;
	}
	/**
	 * Mirrors GetName. With exactly one apex the name is stored on that apex and m_zukeiname is
	 * emptied; with zero or several apexes it goes to m_zukeiname.
	 */
	public void SetName(String a_name){
		if(m_apexfarray.size()==1){
			this.m_apexfarray.get(0).m_tenname = new String(a_name) ;
			this.m_zukeiname = "";
		}else{
			this.m_zukeiname = a_name;
		}
	}


	/**
	 * Resets the bounds to the inverted sentinel and widens them by each apex's x and y. Apexes
	 * (1,5) and (3,2) give minx 1, miny 2, maxx 3, maxy 5; with no apexes the sentinel stays.
	 */
	public void minmaxAutoSearchMix(){
		int cindex=0;
		int size = this.m_apexfarray.size();

		m_minx					=Double.MAX_VALUE	;
		m_miny					=Double.MAX_VALUE	;
		m_maxx					=-Double.MAX_VALUE	;
		m_maxy					=-Double.MAX_VALUE	;
		for(cindex=0;cindex < size;cindex++){
			if(m_minx > this.m_apexfarray.get(cindex).m_x){
				m_minx = this.m_apexfarray.get(cindex).m_x;
			}
			if(m_miny > this.m_apexfarray.get(cindex).m_y){
				m_miny = this.m_apexfarray.get(cindex).m_y;
			}
			if(m_maxx < this.m_apexfarray.get(cindex).m_x){
				m_maxx = this.m_apexfarray.get(cindex).m_x;
			}
			if(m_maxy < this.m_apexfarray.get(cindex).m_y){
				m_maxy = this.m_apexfarray.get(cindex).m_y;
			}
	}
	}

	public void setPolygonFlag2(boolean a_polygonflag) {
		this.m_polygonflag  = a_polygonflag;
	}

	/**
	 * Adopts the given list object itself rather than a copy, then recomputes the bounds from it.
	 */
	public void ApexDatasChange_OfAllKizonten(ArrayList<ApexFOne> apexs) {
		this.m_apexfarray = apexs;
		minmaxAutoSearchMix();
	}



	/**
	 * Wraps the given apex object itself in a new one-apex content. The id is generated from the
	 * apex's update date, and its make date becomes the content date and both attribute dates. No
	 * name is set, but GetName still returns the apex's own name. Any failure is logged and null
	 * is returned.
	 */
	static public JZukeiContent Make1Zukei_1DirectApexFOneTanten(ApexFOne apexf){
		try{
			JZukeiContent cc = new JZukeiContent();
			cc.clear(true);
			JBspID bspid = JBspID.GenerateID(apexf.m_updateDate);
			cc.m_id							= bspid.toString();
			cc.m_apexfarray.add(apexf);
			cc.minmaxAutoSearchMix();

			cc.m_updateDate					= bspid.m_makeDate;
			cc.m_zokusei.m_makeDate			= bspid.m_makeDate;
			cc.m_zokusei.m_updateDate		= bspid.m_makeDate;
			cc.m_zokusei.m_zukeiZokusei		= new ZokuseiCollectZ();
			cc.m_zokusei.m_zukeiZokusei.m_chimokuID	= 0;
			return cc;
		}catch(Throwable t){
			AppData.SCH2(t.toString());
		}
		return null;
	}

	/**
	 * Builds the apex with ApexFOne.Make1Point. SetName then stores a_tanmei on that apex, because
	 * the list holds exactly one apex when it is called.
	 */
	static public JZukeiContent Make1Zukei_1Tanten(String a_tanmei, double dtouseMercatoX, double dtouseMercatoY,double a_z, int a_touHook){
		try{
			JZukeiContent layer = new JZukeiContent();
			layer.clear(true);
				ApexFOne aone=ApexFOne.Make1Point(dtouseMercatoX,dtouseMercatoY, a_z, a_touHook) ;

				JBspID bspid = JBspID.GenerateID(aone.m_updateDate);
				layer.m_id						= bspid.toString();
				 layer.m_apexfarray.add(aone);
				layer.minmaxAutoSearchMix();
				layer.SetName(a_tanmei);
				layer.m_updateDate					=bspid.m_makeDate;
				layer.m_zokusei.m_makeDate				= bspid.m_makeDate;
				layer.m_zokusei.m_updateDate			= bspid.m_makeDate;
				layer.m_zokusei.m_zukeiZokusei		= new ZokuseiCollectZ();
				layer.m_zokusei.m_zukeiZokusei.m_chimokuID	= 0;
			return layer;
		}catch(Throwable t){
			AppData.SCH2(t.toString());
		}
		return null;
	}

	/**
	 * Removes consecutive apexes whose x and y are both equal per jkeisan.EQ. Scanning runs from
	 * the end so that a removal never shifts an index still to be visited. For a polygon, a last
	 * apex equal to the first is also dropped, since other methods add the closing edge
	 * themselves. The same list is edited and returned, and an empty list passes through. For
	 * example, the polygon A,B,B,C,A becomes A,B,C.
	 */
	static public ArrayList<ApexFOne> RenzokuDataDouitsuCheck(ArrayList<ApexFOne> a_ApexArray, boolean a_Polygon){
		int size = a_ApexArray.size() - 1;
		for(;(size > 0);size--){
			if(		( jkeisan.EQ(a_ApexArray.get(size).m_x,a_ApexArray.get((size - 1)).m_x) )
				&&	( jkeisan.EQ(a_ApexArray.get(size).m_y,a_ApexArray.get((size - 1)).m_y) ) ){
				a_ApexArray.remove(size);
			}
		}
		size = a_ApexArray.size();
		if(a_Polygon){
			if(size > 1){
				if(		( jkeisan.EQ(a_ApexArray.get((size - 1)).m_x,a_ApexArray.get(0).m_x) )
					&&	( jkeisan.EQ(a_ApexArray.get((size - 1)).m_y,a_ApexArray.get(0).m_y) ) ){
					a_ApexArray.remove(size - 1);
				}
			}
		}
		return a_ApexArray;
	}

	/**
	 * Like Make1Zukei_1DirectApexFOneTanten, but it calls SetName with the apex's own name, which
	 * writes that name back onto the same apex.
	 */
	static public JZukeiContent Make1Zukei_1TantenFromApexFOne( ApexFOne a_ApexTmp, int a_touHook){
		try{
			JZukeiContent cc = new JZukeiContent();
			cc.clear(true);
			JBspID bspid = JBspID.GenerateID(a_ApexTmp.m_updateDate);
			cc.m_id							= bspid.toString();
			 cc.m_apexfarray.add(a_ApexTmp);
			 cc.minmaxAutoSearchMix();
			 cc.SetName(a_ApexTmp.m_tenname);
			 cc.m_updateDate					= bspid.m_makeDate;
			 cc.m_zokusei.m_makeDate			= bspid.m_makeDate;
			 cc.m_zokusei.m_updateDate		= bspid.m_makeDate;
			 cc.m_zokusei.m_zukeiZokusei		= new ZokuseiCollectZ();
			 cc.m_zokusei.m_zukeiZokusei.m_chimokuID	= 0;
			return cc;
		}catch(Throwable t){
			AppData.SCH2(t.toString());
		}
		return null;
	}

	/**
	 * Adopts the given list object itself. The polygon flag keeps its constructor value of false,
	 * so the result is always an open line. Unlike the point factories there is no catch, so
	 * failures propagate.
	 */
	static public JZukeiContent Make1Zukei_1LineMoveAp(String a_tanmei, ArrayList<ApexFOne> a_apexf){

		JZukeiContent layer = new JZukeiContent();
			layer.m_apexfarray = a_apexf;
			final JBspID bspid = JBspID.GenerateID(0);
			layer.m_id						= bspid.toString();
			layer.minmaxAutoSearchMix();
			layer.SetName(a_tanmei);
			layer.m_updateDate				= bspid.m_makeDate;
			layer.m_zokusei.m_makeDate			= bspid.m_makeDate;
			layer.m_zokusei.m_updateDate		= bspid.m_makeDate;
			layer.m_zokusei.m_zukeiZokusei		= new ZokuseiCollectZ();
			layer.m_zokusei.m_zukeiZokusei.m_chimokuID	= 0;
		return layer;
	}

	/**
	 * Linear search comparing apex ids for exact string equality.
	 */
	public boolean isApexId( String apexId) {
		int l = m_apexfarray.size();
		int dex;
		for(dex = 0; dex<l; dex++) {
			if(m_apexfarray.get(dex).m_id.compareTo(apexId) == 0) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Splits at every edge whose two end apexes carry the given ids, in either order, and returns
	 * the pieces as new contents that share this content's apex objects; this content itself is
	 * not changed. Returns null when there are fewer than two apexes or either id is absent. Open
	 * A,B,C,D split at B-C gives lines A,B and C,D. Polygon A,B,C,D gives A,B and C,D,A. Splitting
	 * open A,B,C at A-B gives point A and line B,C.
	 */
	public ArrayList<JZukeiContent> DeleteHenV2(String apexFirstId, String apexLastId) {

		ArrayList<JZukeiContent> z = null;

		if(m_apexfarray.size() > 1) {

			if(		isApexId(apexFirstId)	&&	isApexId(apexLastId) ){

				ArrayList<ApexFOne> aa = new ArrayList<ApexFOne>();

				int l = m_apexfarray.size();
				for(int dex = 0; dex<l; dex++){ aa.add(m_apexfarray.get(dex)); }

				// a polygon is closed by repeating its first apex
				if(m_polygonflag) {
					aa.add(m_apexfarray.get(0));
				}

				// Read before any split, so every multi-apex piece gets this content's name.
				String name = GetName();

				z = new ArrayList<JZukeiContent> ();

				int pl = aa.size();
				int lim = pl - 1;

				int truth = 0;

				int i = 0;
				int c = 0;
				ArrayList<ApexFOne> arrayOne = null;

				// truth is the first index of the current piece. On a matching edge the piece up
				// to i is closed, and the next piece starts at i+1.
				for(i = 0; i<lim; i++) {

					if(		(aa.get(i).m_id.compareTo(apexFirstId) == 0) && (aa.get(i+1).m_id.compareTo(apexLastId) == 0) ||
							(aa.get(i).m_id.compareTo(apexLastId) == 0) && (aa.get(i+1).m_id.compareTo(apexFirstId) == 0) ){

						arrayOne = new ArrayList<ApexFOne>(); for(c = truth; c<=i; c++) {arrayOne.add(aa.get(c));}
						truth = i + 1;
						if(arrayOne.size() == 1) {
							z.add(Make1Zukei_1DirectApexFOneTanten(arrayOne.get(0)));
						}else {
							z.add(Make1Zukei_1LineMoveAp(name, arrayOne));
						}
					}
				}

				// After the loop i equals lim, the last index of aa, so the final piece runs from
				// truth to the end.
				arrayOne = new ArrayList<ApexFOne>(); for(c = truth; c<=i; c++) { arrayOne.add(aa.get(c)); }
				if(arrayOne.size() == 1) {
					z.add(Make1Zukei_1DirectApexFOneTanten(arrayOne.get(0)));
				}else {
					z.add(Make1Zukei_1LineMoveAp(name, arrayOne));
				}

				if(z.size() == 0){z=null;}
			}
		}


		return z;
	}

	/**
	 * Removes the edge whose end points match the start and end coordinates per jkeisan.EQ. For a
	 * polygon whose closing edge matches in either direction, the polygon is only opened and
	 * returned alone. Otherwise this content keeps the apexes up to the edge, a shallow copy with
	 * a new id keeps the rest, and both are returned with bounds recomputed. Returns null for
	 * fewer than two apexes or when no edge matches.
	 */
	public JZukeiContent[] DeleteHen(double st_x, double st_y, double ed_x, double ed_y) {
		JZukeiContent ZtmSub = null;
		JZukeiContent[] Zret = null;
		final int asize1 = this.m_apexfarray.size();

		if(		( asize1 == 0 ) ||
				( asize1 == 1 ) )
		{
			return null;
		}else if(	( asize1 > 2	)
				&&	( this.m_polygonflag==true ) )
		{
			// the closing edge of a polygon: just open the polygon
			for(;;){
			if(    jkeisan.EQ(this.m_apexfarray.get((asize1 - 1)).m_x,  st_x)&&
					jkeisan.EQ(this.m_apexfarray.get((asize1 - 1)).m_y,  st_y)&&
					jkeisan.EQ(this.m_apexfarray.get(0).m_x,  ed_x )&&
					jkeisan.EQ(this.m_apexfarray.get(0).m_y,  ed_y ) )
			{
				this.m_polygonflag = false;
				return new JZukeiContent[]{this};
			}
			else if(	jkeisan.EQ(this.m_apexfarray.get((asize1 - 1)).m_x,  ed_x )&&
						jkeisan.EQ(this.m_apexfarray.get((asize1 - 1)).m_y,  ed_y )&&
						jkeisan.EQ(this.m_apexfarray.get(0).m_x,  st_x )&&
						jkeisan.EQ(this.m_apexfarray.get(0).m_y,  st_y ) )
			{
				this.m_polygonflag = false;
				return new JZukeiContent[]{this};
			}else{
				break;
			}}
		}

		Zret = new JZukeiContent[2];
		Zret[0] = this;
		// Copied before any removal, so it still holds every apex and shares the apex objects with
		// this content.
		ZtmSub = JZukeiContent.ShallowCopy(this, false);

		int ts;
		int cutindex;
		int	delCnt;

		// Forward match, with the start point at ts. For A,B,C,D with start B and end C, cutindex
		// is 1 and delCnt is 2, so this keeps A,B and the copy drops two apexes, keeping C,D.
		for(ts = 0; ts < asize1 - 1; ts++ ){
			if(		jkeisan.EQ(this.m_apexfarray.get(ts).m_x,  st_x ) &&
					jkeisan.EQ(this.m_apexfarray.get(ts).m_y,  st_y ) &&
					jkeisan.EQ(this.m_apexfarray.get((ts+1)).m_x, ed_x ) &&
					jkeisan.EQ(this.m_apexfarray.get((ts+1)).m_y, ed_y ) )
			{
				cutindex = ts;
				delCnt = this.m_apexfarray.size() - ts-1;
				for(ts = 0 ; ts < delCnt ; ts++){
					this.m_apexfarray.remove(cutindex+1);
				}
				minmaxAutoSearchMix();

				ZtmSub.m_id = JBspID.GenerateID(0).toString();
				for(ts = 0; ts < cutindex + 1; ts++ ){
					ZtmSub.m_apexfarray.remove(0);
				}

				ZtmSub.minmaxAutoSearchMix();
				Zret[1] = ZtmSub;
				return Zret;

			}
		}
		// Match for an edge given in the opposite direction, with the start point at ts and the
		// end point at ts-1. For A,B,C,D with start C and end B, cutindex is 2: this keeps A,B and
		// the copy keeps C,D.
		for(ts = asize1 - 1; ts != 0 ; ts-- ){
			if(		jkeisan.EQ(this.m_apexfarray.get(ts).m_x,  st_x ) &&
					jkeisan.EQ(this.m_apexfarray.get(ts).m_y,  st_y ) &&
					jkeisan.EQ(this.m_apexfarray.get((ts-1)).m_x, ed_x ) &&
					jkeisan.EQ(this.m_apexfarray.get((ts-1)).m_y, ed_y ) )
			{
				cutindex = ts;
				delCnt = this.m_apexfarray.size() - ts;
				for(ts = 0 ; ts < delCnt ; ts++){
					this.m_apexfarray.remove(cutindex);
				}
				minmaxAutoSearchMix();

				ZtmSub.m_id = JBspID.GenerateID(0).toString();
				for(ts = 0; ts < cutindex ; ts++ ){
					ZtmSub.m_apexfarray.remove(0);
				}

				ZtmSub.minmaxAutoSearchMix();
				Zret[1] = ZtmSub;
				return Zret;

			}
		}
		return null;
	}




	/**
	 * Normalises apex order for comparison. The list is reversed when PolygonRollCheak returns -1,
	 * then rotated so that the apex chosen by InternalKaitenStartCheck comes first. With
	 * a_ShallowCopyMove true a deep copy is reordered and this content is untouched; with false
	 * this content is reordered in place. Failures are logged and return null.
	 */
	public JZukeiContent InternalKaiten(boolean a_ShallowCopyMove){
		try{
			JZukeiContent kmk									= (a_ShallowCopyMove)? (JZukeiContent)cmCopyUtil.deepCopy(this) : this;
			if( kmk.PolygonRollCheak() == -1 ){
				int dex = 0;
				int siz = kmk.m_apexfarray.size();
				// A snapshot is needed because set() overwrites entries that are still to be read
				// from the list.
				ApexFOne[] swaparray = new ApexFOne[siz];
				for(dex = 0; dex<siz; dex++ ){
					swaparray[dex] = kmk.m_apexfarray.get(dex);
				}
				for(dex=0;dex<siz;dex++ ){
					kmk.m_apexfarray.set(dex, swaparray[(siz - dex) - 1]);
				}
			}
			// rotate so that the start apex comes first
			int 	start			= InternalKaitenStartCheck(kmk);
			int 	dex				= 0;
			int 	siz				= kmk.m_apexfarray.size();
			ApexFOne	m_SvoidDouble[] = new ApexFOne[siz];

			for(dex=0; dex<siz; dex++ ){
				m_SvoidDouble[dex] = kmk.m_apexfarray.get(dex);
			}
			for(dex = 0; dex<siz; dex++ ){
				kmk.m_apexfarray.set(dex, m_SvoidDouble[jbase.AutoLoop(start  + dex, siz)]);
			}
			return kmk;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;
	}

	/**
	 * Reverses the apex order when PolygonRollCheak gives 1 with a_counterClock false, or -1 with
	 * a_counterClock true; any other result leaves the order alone. Unlike InternalKaiten, no
	 * rotation is done.
	 */
	public JZukeiContent InternalKaiten2(boolean a_ShallowCopyMove,boolean a_counterClock){
		try{
			JZukeiContent kmk									= (a_ShallowCopyMove)? (JZukeiContent)cmCopyUtil.deepCopy(this) : this;

			int b = kmk.PolygonRollCheak();
			if( (a_counterClock == false && b == 1) || (a_counterClock == true && b == -1) ){
				int dex = 0;
				int siz = kmk.m_apexfarray.size();
				ApexFOne[] swaparray = new ApexFOne[siz];
				for(dex = 0; dex<siz; dex++ ){
					swaparray[dex] = kmk.m_apexfarray.get(dex);
				}
				for(dex=0;dex<siz;dex++ ){
					kmk.m_apexfarray.set(dex, swaparray[(siz - dex) - 1]);
				}
			}
			return kmk;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;
	}


	// index of the apex with the smallest x, on ties the smallest y
	public int InternalKaitenStartCheck( JZukeiContent obj){

		// Works on the parameter, not on this. For apexes (1,5), (0,3), (0,1) the scan picks index
		// 1 for its smaller x, then index 2 for its equal x and smaller y, and returns 2. An empty
		// list returns -1.
		JZukeiContent kmk = obj;

		int dex = 0;
		int bet = -1;

		int siz = obj.m_apexfarray.size();

		double leftes = Double.MAX_VALUE;
		double lTop = Double.MAX_VALUE;

		for(dex = 0; dex < siz; dex++){
			if(leftes > kmk.m_apexfarray.get(dex).m_x){
				leftes = kmk.m_apexfarray.get(dex).m_x;
				lTop = kmk.m_apexfarray.get(dex).m_y;
				bet = dex;
				continue;
			}
			if(leftes != kmk.m_apexfarray.get(dex).m_x){
				continue;
			}
			if(lTop > kmk.m_apexfarray.get(dex).m_y){
				lTop = kmk.m_apexfarray.get(dex).m_y;
				bet = dex;
				continue;
			}
		}

		return bet;
	}

	/**
	 * Copies the apex x and y into JDPoint values and returns jkeisan.PolygonRollCheak's result;
	 * both InternalKaiten methods act on its 1 and -1 results.
	 */
	public int PolygonRollCheak(){
		ArrayList<JDPoint> dp = new ArrayList<JDPoint>();
		int dex = 0;
		final int size = this.m_apexfarray.size();

		for(dex=0; dex<size; dex++ ){
			dp.add(new JDPoint( this.m_apexfarray.get(dex).m_x, this.m_apexfarray.get(dex).m_y));
		}
		return jkeisan.PolygonRollCheak(dp);
	}

	/**
	 * Only this content's polygon flag is checked. Bounds must match exactly, with no tolerance,
	 * and apex counts must be equal. Both sides are then normalised by InternalKaiten on deep
	 * copies, so the same ring stored with another start apex or direction still matches, and
	 * apexes are compared pairwise. a_builder is emptied first and filled only by
	 * ApexFOne.Compare.
	 */
	public boolean CompareOfMakeCheckPolygon(JZukeiContent a_Zukei, StringBuilder a_builder) {
		a_builder.setLength(0);
		if ( this.m_polygonflag == false ){
			return false;
		}
		if ( this.m_minx != a_Zukei.m_minx 				){  return  false; }
		if ( this.m_miny != a_Zukei.m_miny 				){  return  false; }
		if ( this.m_maxx != a_Zukei.m_maxx 				){  return  false; }
		if ( this.m_maxy != a_Zukei.m_maxy 				){  return  false; }

		if(this.m_apexfarray == null && a_Zukei.m_apexfarray == null){
			return true;
		}
		if(this.m_apexfarray == null || a_Zukei.m_apexfarray == null){
			return false;
		}
		final int size=this.m_apexfarray.size();
		if(size != a_Zukei.m_apexfarray.size()){
			return false;
		}
		final JZukeiContent this_kaiten    = this.InternalKaiten(true);
		final JZukeiContent target_kaiten  = a_Zukei.InternalKaiten(true);

		if(this_kaiten == null){
			return false;
		}
		if(target_kaiten == null){
			return false;
		}

		int dex;
		for(dex=0;dex<size;dex++){
			if(this_kaiten.m_apexfarray.get(dex).Compare(target_kaiten.m_apexfarray.get(dex), a_builder)){

			}else{
				return false;
			}
		}
		return true;
	}

	/**
	 * For open lines only, again with exact bounds and equal counts. The other line is aligned to
	 * this line's first apex, reversed when that apex matches its last apex, and the result is
	 * false when neither end matches.
	 */
	public boolean CompareOfMakeCheckLine(JZukeiContent a_Zukei, StringBuilder a_builder) {
		a_builder.setLength(0);
		if ( this.m_polygonflag == true ){
			return false;
		}
		if ( this.m_minx != a_Zukei.m_minx || this.m_miny != a_Zukei.m_miny || this.m_maxx != a_Zukei.m_maxx || this.m_maxy != a_Zukei.m_maxy ){
			return false;
		}
		if(this.m_apexfarray == null && a_Zukei.m_apexfarray == null){
			return true;
		}
		if(this.m_apexfarray == null || a_Zukei.m_apexfarray == null){
			return false;
		}
		final int size=this.m_apexfarray.size();
		if(size != a_Zukei.m_apexfarray.size()){
			return false;
		}
		final JZukeiContent target_kaiten  = CheckPolyLineMakeReverce( this.m_apexfarray.get(0) ,a_Zukei);

		if(target_kaiten == null){
			return false;
		}

		for(int dex=0; dex < size; dex++){
			if( this.m_apexfarray.get(dex).Compare(target_kaiten.m_apexfarray.get(dex), a_builder) ){

			}else{
				return false;
			}
		}
		return true;
	}

	// copy of a_Zukei starting at a_one, reversed if a_one is its last apex; null if a_one is at neither end
	private JZukeiContent CheckPolyLineMakeReverce(ApexFOne a_one, JZukeiContent a_Zukei) {
		final StringBuilder sb = new StringBuilder();
		// Deep copy, so the caller's content is never reordered.
		JZukeiContent ap = (JZukeiContent)cmCopyUtil.deepCopy(a_Zukei);
		if(a_one.Compare(ap.m_apexfarray.get(0), sb)){
			return ap;}
		if(a_one.Compare(ap.m_apexfarray.get( ap.m_apexfarray.size() - 1 ), sb)){
			// A second copy keeps every other field, and its list is then refilled from ap in
			// reverse order.
			final JZukeiContent apxx = (JZukeiContent)cmCopyUtil.deepCopy(ap);
			apxx.m_apexfarray.clear();
			for(int ix=ap.m_apexfarray.size()-1;ix >= 0;ix--){
				apxx.m_apexfarray.add(ap.m_apexfarray.get(ix));
			}
			return apxx;
		}

		return null;
	}

	/**
	 * Finds the edge nearest to (ltx, lty) by jkeisan.suisen_asi, the closing edge of a polygon
	 * included. When that distance is within lensenNearMetre, inclusive, it returns the ids of the
	 * edge's two end apexes and puts the distance into a_JDlengthRef. Otherwise a_JDlengthRef gets
	 * Double.MAX_VALUE and null is returned, as it also is on any failure.
	 */
	public String[] SearchLineSelecterOne( double ltx, double lty, double lensenNearMetre, JDouble a_JDlengthRef) {

		String[] polygonHuhenFldKeyS = new String[2];

		try{
			int pcnt = this.m_apexfarray.size();
			if(this.m_polygonflag){
				pcnt += 1;
			}

			double SearchTyokusenAlreadyNear_calc = Double.MAX_VALUE;
			double SearchTyokusenNearMetre   = 0;
			ApexFOne alrPt0, alrPt1;

			int dex;
			for(dex = 0; dex < pcnt - 1; dex++ ){

				alrPt0 = this.m_apexfarray.get(dex);

				// pcnt is one larger for a polygon, so on the last pass the edge closes back to
				// apex 0. Four apexes give edges 0-1, 1-2, 2-3 and 3-0 as a polygon, or 0-1, 1-2,
				// 2-3 when open.
				if(dex + 2 == pcnt && this.m_polygonflag == true) {
					alrPt1 = this.m_apexfarray.get(0);
				}else {
					alrPt1 = this.m_apexfarray.get(dex + 1);
				}

				SearchTyokusenNearMetre = jkeisan.suisen_asi( 		alrPt0.m_x                      		,
																	alrPt0.m_y                      		,
																	alrPt1.m_x                      		,
																	alrPt1.m_y                      		,
																	ltx                     				,
																	lty                     				);
				// Only positive distances compete, so a zero or negative value from suisen_asi
				// never selects an edge; on a tie the earlier edge is kept.
				if(SearchTyokusenNearMetre > 0){
					if( SearchTyokusenAlreadyNear_calc > SearchTyokusenNearMetre){

						polygonHuhenFldKeyS[0]		= alrPt0.m_id;
						polygonHuhenFldKeyS[1]		= alrPt1.m_id;

						SearchTyokusenAlreadyNear_calc	= SearchTyokusenNearMetre;
					}
				}
			}

			if(SearchTyokusenAlreadyNear_calc <= lensenNearMetre){
				a_JDlengthRef.SetValue(SearchTyokusenAlreadyNear_calc);
				return polygonHuhenFldKeyS;
			}
			a_JDlengthRef.SetValue(Double.MAX_VALUE);
			return null;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			return null;
		}
	}

	/**
	 * Counts how often each apex id occurs in this list. After clearing a_An it adds one record
	 * for each id seen more than once, and returns how many there are. Ids A,B,A,C,A give one
	 * record, A with count 3, and return 1. Records follow HashMap iteration order, not list
	 * order.
	 */
	public int CheckTyohukuFumiPointData(CheckTyohukuFumiStruct a_An){
		a_An.m_FumiDatas.clear();
		CheckTyohukuFumiStruct an = new CheckTyohukuFumiStruct();

		int size = this.m_apexfarray.size();
		HashMap<String, CheckTyohukuFumiStructOne> hs = new HashMap<String, CheckTyohukuFumiStructOne>(size * 2);

		for(int dex = 0; dex < size; dex++) {

			String lookingId = this.m_apexfarray.get(dex).m_id;

			CheckTyohukuFumiStructOne aone = hs.get(lookingId);

			if(aone == null) {

				aone = new CheckTyohukuFumiStructOne();

				aone.m_Bsp_id = lookingId;
				aone.m_FumiCount = 1;
				aone.m_TenName = this.m_apexfarray.get(dex).m_tenname;

				hs.put(lookingId, aone);

			}else {

				aone.m_FumiCount++;

				hs.put(lookingId, aone);
			}
		}
		for(Map.Entry<String, CheckTyohukuFumiStructOne> entry: hs.entrySet()){

			// Fresh records are built so that a_An holds none of the map's own objects.
			CheckTyohukuFumiStructOne fumiOne = new CheckTyohukuFumiStructOne();
			if(entry.getValue().m_FumiCount > 1) {
				fumiOne.m_Bsp_id = entry.getValue().m_Bsp_id;
				fumiOne.m_FumiCount = entry.getValue().m_FumiCount;
				fumiOne.m_TenName = entry.getValue().m_TenName;

				an.m_FumiDatas.add(fumiOne);
			}
		}

		a_An.m_FumiDatas.addAll(an.m_FumiDatas);

		return a_An.m_FumiDatas.size();
	}







	/**
	 * Across all given contents, groups apexes whose x and y, cut by jkeisan.suti_cut and
	 * formatted to three places, give the same key, keeping each apex id once per group. For each
	 * group with more than one distinct id, the apex with the smallest m_updateDate is copied onto
	 * every member with ApexFOne.ApexNormalCopy. a_ds receives the copy count and one line per
	 * such group, and the return value is the number of such groups.
	 */
	public static int CheckTyohukuFumi2PointData(ArrayList<JZukeiContent> a_Zk1,
							StringBuilder a_ds) {
		HashMap<String, CheckTyohukuFumi2StructOne> hs = new HashMap<String, CheckTyohukuFumi2StructOne>(0xFFFF);
		int suXYWi = 3;
		int alcPow = 1;
		int aCnt = a_Zk1.size();
		// group apexes by their coordinates cut to 3 decimals
		for(int zk = 0; zk < aCnt; zk++) {
			int apC = a_Zk1.get(zk).m_apexfarray.size();
			for(int dex = 0; dex < apC; dex++) {
				double XVal_raw = a_Zk1.get(zk).m_apexfarray.get(dex).m_x;
				double YVal_raw = a_Zk1.get(zk).m_apexfarray.get(dex).m_y;
				double X = jkeisan.suti_cut(XVal_raw, suXYWi, alcPow);
				double Y = jkeisan.suti_cut(YVal_raw, suXYWi, alcPow);
				String key = String.format("%.3f-%.3f", X, Y);
				CheckTyohukuFumi2StructOne azz = hs.get(key);
				if(azz==null) {
					azz = new CheckTyohukuFumi2StructOne();
					azz.m_x = X; azz.m_y = Y;
					azz.m_Bsp_idarrays.put(a_Zk1.get(zk).m_apexfarray.get(dex).m_id, a_Zk1.get(zk).m_apexfarray.get(dex));
					hs.put(key, azz);
				}else {
					// An apex id met again, in the same content or another, is stored only once,
					// so an apex object shared by several contents does not count as a duplicate.
					ApexFOne registered = azz.m_Bsp_idarrays.get(a_Zk1.get(zk).m_apexfarray.get(dex).m_id);
					if(registered==null) {
						azz.m_Bsp_idarrays.put(a_Zk1.get(zk).m_apexfarray.get(dex).m_id, a_Zk1.get(zk).m_apexfarray.get(dex));
					}
				}
			}
		}
		ArrayList<String> ents = new ArrayList<String>();
		int igs = 0;
		int cnt = 0;
		for (Map.Entry<String, CheckTyohukuFumi2StructOne> entry: hs.entrySet()) {
			CheckTyohukuFumi2StructOne valueOne = entry.getValue();
			if( 1 < (cnt = valueOne.m_Bsp_idarrays.size())) {

								String s = entry.getKey()+String.format("#%d個重複あり", cnt);
				// the oldest apex of the group is copied onto all the others
				long ds = Long.MAX_VALUE;
				ApexFOne oldAone = null;
				long tmp = 0;
				for(Map.Entry<String, ApexFOne> ee: valueOne.m_Bsp_idarrays.entrySet()) {
					// The strict comparison means that on equal dates the first apex met in map
					// iteration stays the source.
					if(ds > ((tmp = ee.getValue().m_updateDate))) {
						oldAone = ee.getValue();
						ds = tmp;
					}
				}
					for(Map.Entry<String, ApexFOne> ee: valueOne.m_Bsp_idarrays.entrySet()) {
						// Reached only if every member's date is Long.MAX_VALUE; the first member
						// is then copied into a new apex, which becomes the source for the rest.
						if( oldAone == null ) {
							oldAone = new ApexFOne(); ApexFOne.ApexNormalCopy(ee.getValue(), oldAone);
						}else {
							// Counts every copy, including the one onto the oldest apex itself.
							igs++;
							ApexFOne.ApexNormalCopy(oldAone, ee.getValue());
						}
					}
				ents.add(s);
			}
		}
		cnt = ents.size();
		a_ds.append(String.format("update count:%d\n", igs));
		for(int dex = 0; dex < cnt; dex++) { a_ds.append(ents.get(dex)+"\n");}
		return ents.size();
	}

	/**
	 * Compares every field and appends a #tag to a_target_str for each difference. Returns false
	 * if anything was appended during this call or if an exception occurred. Apexes are compared
	 * only for polygons: with a_Kaiten false pairwise in stored order, with true after both sides
	 * are normalised by InternalKaiten. The apexes of open lines are not compared here.
	 */
	public boolean Compare(JZukeiContent a_Zk, StringBuilder a_target_str, boolean a_Kaiten) {
		boolean ret = true;
		// The starting length is recorded, so text already in the builder does not count as a
		// difference.
		int pB = a_target_str.length();
		try{
			if( this.m_id.compareTo(a_Zk.m_id) !=0){
				a_target_str.append("#zukeiid");
			}
			if( this.m_zukeiname.compareTo(a_Zk.m_zukeiname) !=0){
				a_target_str.append("#zukeiname");
			}
			if( this.m_polygonflag!=a_Zk.m_polygonflag){
				a_target_str.append("#polygonflag");
			}
			if( this.m_updateDate!=a_Zk.m_updateDate){
				a_target_str.append("#updateDate");
			}
			if( this.m_minx!=a_Zk.m_minx){
				a_target_str.append("#minx");
			}
			if( this.m_miny!=a_Zk.m_miny){
				a_target_str.append("#miny");
			}
			if( this.m_maxx!=a_Zk.m_maxx){
				a_target_str.append("#maxx");
			}
			if( this.m_maxy!=a_Zk.m_maxy){
				a_target_str.append("#maxy");
			}
			if( this.m_nameDispx!=a_Zk.m_nameDispx){
				a_target_str.append("#nameDispx");
			}
			if( this.m_nameDispy!=a_Zk.m_nameDispy){
				a_target_str.append("#nameDispy");
			}
			if( this.m_zokusei!=null || a_Zk.m_zokusei!=null){

				if(this.m_zokusei!=null && a_Zk.m_zokusei!=null) {
					// The boolean result of ZokuseiCollect.Compare is ignored; only the text it
					// appends affects the outcome.
					this.m_zokusei.Compare(a_Zk.m_zokusei, a_target_str);
				}else {
					a_target_str.append("#zokusei");
				}

			}
			if(this.m_polygonflag){
				if(a_Kaiten == false){
					if(this.m_apexfarray!=null || a_Zk.m_apexfarray!=null){
						if(this.m_apexfarray!=null && a_Zk.m_apexfarray!=null){
							int size = this.m_apexfarray.size();
							if(size == a_Zk.m_apexfarray.size() ){
								for(int dex = 0; dex < size; dex++){

									if(this.m_apexfarray.get(dex).Compare(a_Zk.m_apexfarray.get(dex), a_target_str)){
										;
									}else{
										a_target_str.append("#apexfarray_3");
									}
								}
							}else{
								a_target_str.append("#apexfarray_2");
							}
						}else{
							a_target_str.append("#apexfarray_1");
						}
					}
				}else{
					JZukeiContent alcB = InternalKaiten(true);
					JZukeiContent alcT = a_Zk.InternalKaiten(true);
					if(alcB == null){
						a_target_str.append("#kaiten_Err1");
					}else
					if(alcT == null){
						a_target_str.append("#kaiten_Err1");
					}else
					{
						// The recursive result is ignored as well; the tags it appends decide the
						// outcome through the length check below.
						alcB.Compare(alcT, a_target_str, false);
					}
				}

			}
			// any text appended means a difference was found
			int pA = a_target_str.length();
			int pDist = (pA - pB);
			if(pDist >0){
				ret = false;
			}
		}catch(Throwable t){
			AppData.SCH2(t.toString());
			ret = false;
			a_target_str.append(t.toString());
		}
		return ret;
	}

	/**
	 * One repeated apex id with its name and occurrence count, as built by
	 * CheckTyohukuFumiPointData.
	 */
	public static class CheckTyohukuFumiStructOne{
		public String 	m_Bsp_id = "";
		public String 	m_TenName = "";
		public int 		m_FumiCount = 0;
	}
	/**
	 * Result holder that CheckTyohukuFumiPointData clears and refills.
	 */
	public static class CheckTyohukuFumiStruct{
		public ArrayList<CheckTyohukuFumiStructOne> m_FumiDatas = new ArrayList<CheckTyohukuFumiStructOne>();
	}
	public static class CheckTyohukuFumi2Struct{
		public ArrayList<CheckTyohukuFumi2StructOne> m_FumiDatas = new ArrayList<CheckTyohukuFumi2StructOne>();
	}
	/**
	 * One coordinate group for CheckTyohukuFumi2PointData: the cut x and y, and the group's apexes
	 * keyed by id.
	 */
	public static class CheckTyohukuFumi2StructOne {
		public double m_x = 0;
		public double m_y = 0;
		public HashMap<String, ApexFOne> m_Bsp_idarrays	= new HashMap<String, ApexFOne>();
	}

}
