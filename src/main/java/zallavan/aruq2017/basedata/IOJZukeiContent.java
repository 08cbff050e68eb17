/*
 * Holds an ordered list of figures (JZukeiContent), each with an id, a list of ApexFOne vertices,
 * a bounding box and a polygon flag, and provides lookup, hit testing, editing, de-duplication and
 * binary read/write over that list. The three nested control classes sort figures into kinds by
 * vertex count and polygon flag. They walk m_ZData by ordinal and remember the last hit, so calls
 * with rising indices continue the scan instead of restarting it. Most edit methods take
 * ZukeiModoriIndex lists in ascending order, as KusizasiKensaku builds them, and walk them from
 * the end so a removal never shifts an entry still to be handled. The container-wide bounding box
 * is cached lazily, and only clear and VecMinMaxCacheClear reset it.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.cpscalculation.JCompasAddlink;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IOJZukeiContent
{
	/**
	 * Figure list; every index-based method and ZukeiModoriIndex refers to positions in this list,
	 * so any add or remove makes positions obtained earlier refer to different figures.
	 */
	public ArrayList<JZukeiContent>	m_ZData;	
	
	/**
	 * Written as the first byte of every stream; ReadSVTh and ReadSVThBG_InforCount reject streams
	 * whose first byte is larger than this.
	 */
	public static final transient	byte		m_version = 2;
 	/**
 	 * Union of all figure boxes, filled by GetMinMaxCache; null means not yet computed. Marked
 	 * transient, so default Java serialization leaves it out.
 	 */
 	transient	JDMinMaxXY m_VectMinmax_Cache;
	static int m_Debug = 0;

	public IOJZukeiContent()
	{
		m_ZData = new ArrayList<JZukeiContent>();

		m_VectMinmax_Cache = null;
	}

	/**
	 * Removes every single-vertex figure whose vertex id appears in tanten; figures with two or
	 * more vertices are kept even if they contain one of those ids.
	 */
	public void	deleteTantenAlldataFromArrayApexDataS(ArrayList<ApexFOne> tanten)
	{
		// Only key presence is tested later, so when tanten holds duplicate ids, which entry the
		// map keeps makes no difference.
		HashMap<String,ApexFOne>	hashmap = new HashMap<String, ApexFOne>(65536);

		int al_size = tanten.size();
		for(int m=0; m<al_size; m++)
			hashmap.put(tanten.get(m).m_id, tanten.get(m));

		// Walks from the end so remove(z) never shifts a figure that has not been checked yet.
		for(int z=m_ZData.size()-1; z!=-1; z--)
		{
			ArrayList<ApexFOne>  apexarray = m_ZData.get(z).m_apexfarray;
			if( apexarray.size() == 1 )
			{
				ApexFOne zukeapexa = apexarray.get(0);
				ApexFOne tam = hashmap.get(zukeapexa.m_id);

				if( tam != null )
					m_ZData.remove(z);
			}
		}

		m_Debug++;

	}

	public void	SetApexDataAllKushizashi_C2(ApexFOne tam,int m_nLastCommandID)
	{
		SetApexDataAllKushizashi(tam,m_nLastCommandID);
	}

	/**
	 * Removes by position; every later figure moves down one index.
	 */
	public void DEL_Zukei_Index_OfTanLineDel(int z)
	{
		m_ZData.remove(z);
	}

	public void ADD_Zukei_Index_OfTanLineDel(JZukeiContent zuke)
	{
		m_ZData.add(zuke);
	}

	public void ZukeDelAndTentenADDMake2(ArrayList<ApexFOne> apexfarray)
	{
		 ZukeDelAndTentenMake(apexfarray);
	}

	public void DEL_Zukei_Indexs(ArrayList<Integer> kusiarray)
	{
		 deleteZukeiEngine(kusiarray);
	}

	/**
	 * Appends the caller's object itself, not a copy, and always returns true; the cached
	 * container box is not reset.
	 */
	public boolean	Add_ZData(JZukeiContent zuke)
	{
		JZukeiContent zuke2 = zuke;
		m_ZData.add(zuke2);

		for(int a=0; a<zuke2.m_apexfarray.size(); a++)
		{
			m_Debug++;
		}

		m_Debug++;

		return true;
	}
	public boolean	MoveTenFreezaMV2(ArrayList<ZukeiModoriIndex> kusiarray,
								double m_x,double m_y,double m_z, 
								long m_updateDate,int m_nLastCommandID)
	{
		boolean bReturn = MoveTenFreeza( kusiarray, m_x, m_y, m_z, m_updateDate,m_nLastCommandID );
		return bReturn;
	}


	/**
	 * Returns false without touching data when sarray is empty; otherwise it delegates to
	 * deleteApexEngine2A and returns true whatever that call returns.
	 */
	public boolean	deleteApexEngine3A(ArrayList<ZukeiModoriIndex> sarray,long updateDate)
	{
		boolean bdelete = false;
		if( sarray.size() > 0 )
		{
			int z = sarray.get(0).m_zukeIndex;
			int a = sarray.get(0).m_apexIndex;
			// The lookup uses only the first pair and throws IndexOutOfBoundsException before any
			// deletion if that pair is out of range; the exception is not caught here.
			String apexId = m_ZData.get(z).m_apexfarray.get(a).m_id;
			m_Debug++;
			deleteApexEngine2A(sarray,updateDate);
			bdelete = true;
		}

		return bdelete;
	}
	public boolean MoveTenToApexPointer2A( ArrayList<ZukeiModoriIndex> kusiarray,ApexFOne e,long m_updateDate )
	{
		boolean	bReturn = MoveTenToApexPointer2(kusiarray,e,m_updateDate);
		return bReturn;
	}



	/**
	 * Removes figures by position. The indices must be ascending: for [1,3] the loop removes 3 and
	 * then 1, both correct. For [3,1] it removes 1 first, so 3 then hits the figure that was at 4.
	 * If a removal throws, the earlier ones stay done and false is returned.
	 */
	public boolean 		Remove_ZData(ArrayList<Integer> m)
	{
		try{
			for(int k1=m.size()-1;k1!=-1;k1--)
			{
				// Unboxing to int makes remove pick the by-index overload, not remove(Object).
				int a = m.get(k1);
				m_ZData.remove(a);
			}
			return true;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}
	}
	public void	clear()
	{
		m_ZData.clear();
		VecMinMaxCacheClear();
	}
	/**
	 * Replaces all figures with a deep copy of attach, so later changes to the argument do not
	 * reach this container; clear also resets the cached box.
	 */
	public void	Attach(JZukeiContent attach)
	{
		this.clear();
		JZukeiContent attach2 = (JZukeiContent)cmCopyUtil.deepCopy(attach);
		m_ZData.add(attach2);

	}

	/**
	 * Stream layout is one version byte, an int count, then each figure in list order. All figures
	 * share one id-to-vertex map for the whole call, sized from BLOCKDIV. Any failure is passed to
	 * AppData.SCH2 and rethrown as a plain Exception without the original cause, and bytes already
	 * written stay in the stream.
	 */
	public void	WriteSVTh(DataOutputStream ds,int BLOCKDIV) throws Exception
	{
		HashMap<String,ApexFOne> ldtable 
				= new HashMap<String,ApexFOne>((int)BLOCKDIV*16);

		try
		{
			ds.writeByte(m_version);
			int size = m_ZData.size();
			ds.writeInt(size);
			for(int z=0; z<size; z++)
				m_ZData.get(z).WriteSVTh(ds,ldtable);
		}
		catch (Throwable e)
		{
			AppData.SCH2(e.toString());
			String mesS ="IOJZukeiContent write error";
			throw new Exception(mesS);
		}
	}

	/**
	 * Reads only the 5-byte header: the version byte is discarded and the int count is returned. A
	 * read failure returns 0 with the message in errout, so a caller tells an empty stream from an
	 * error only by checking errout. It also resets JZukeiContent.pgn to 0, as the full reader
	 * does.
	 */
	public static int	ReadSVThDataCount(DataInput dss,StringBuilder	errout)
	{
		errout.setLength(0);

		int PPdatano = 0;
		try
		{
			JZukeiContent.pgn = 0;
			dss.readByte();
			PPdatano  = dss.readInt();
			return PPdatano;
		}		
		catch (Throwable e)
		{
			errout.append(e.toString());
			AppData.SCH2(e.toString());
			return 0;
		}
	}
	/**
	 * Rebuilds the list from a stream written by WriteSVTh. reserve_but_dont_use only sizes the
	 * shared vertex map, and kariinfo is passed to each figure reader and also selects the id pass
	 * below. StreamVersion is unboxed, so a null value throws, and that ends up as the generic
	 * read error.
	 */
	public void 	ReadSVTh(DataInputStream dss,int reserve_but_dont_use,int kariinfo,Byte StreamVersion) throws Exception
	{

		int PPdatano;
		byte ver;
		HashMap<String,ApexFOne> ldtable 
				= new HashMap<String,ApexFOne>(reserve_but_dont_use*16);

		try
		{
			JZukeiContent.pgn = 0;
			ver = dss.readByte();
			// Only versions up to m_version are accepted; a stream starting with 3 fails here,
			// while 1 or 2 continues.
			if( ver > m_version )
			{
				String messa 
					= String.format("IOJZukeiContent VersionError(%d)",ver);
				throw new Exception(messa);
			}

			PPdatano = dss.readInt();
			// A negative count is rejected before any figure is read; zero yields an empty list.
			if( PPdatano < 0 )
			{
				String messa 
					= String.format("IOJZukeiContent CountError(%d)",PPdatano);
				throw new Exception(messa);
			}

			// The old list is replaced only after both header checks pass, so a bad header leaves
			// the previous figures in place.
			m_ZData = new ArrayList<JZukeiContent>();

			// Tracks the largest incrementing number parsed from figure ids and, when kariinfo is
			// 1, from vertex ids. It later seeds the document counter.
			int saiteki_incriment_No = 0;

			for(int r = 0; r<PPdatano; r++)
			{
				JZukeiContent myele = new JZukeiContent();
				myele.ReadSVTh(dss,ldtable,kariinfo);

				m_ZData.add(myele);

				// Figures without an id take no part in the maximum; when kariinfo is 1 they
				// receive a fresh id below.
				if( myele.m_id.compareTo("") != 0 )
				{
					int s = JBspID.StringIDtoBspID(myele.m_id).m_incrimentNumber;
					if( saiteki_incriment_No < s )
						saiteki_incriment_No = s;
				}

				// older streams stored no name position; mark it as unset
				if( StreamVersion <= 6 )
				{
					// Both coordinates at zero count as unset, so a name really placed at the
					// origin in such a stream is also set to Double.MAX_VALUE.
					if( myele.m_nameDispx == 0.0 && myele.m_nameDispy == 0.0 )
					{
						myele.m_nameDispx = Double.MAX_VALUE;	
						myele.m_nameDispy = Double.MAX_VALUE;	
					}
				}
			}

			// Runs over every vertex the figure readers left in the shared map, so vertex ids take
			// part in the maximum as well.
			if( kariinfo == 1  )
			{
				Set<String> LDMapSev = ldtable.keySet();
				for(String hd : LDMapSev)
				{
					ApexFOne d1 = ldtable.get(hd);
					int s = JBspID.StringIDtoBspID(d1.m_id).m_incrimentNumber;
					if( saiteki_incriment_No < s )
						saiteki_incriment_No = s;

					// Resets a nonzero m_CpsUseCnt to 0 on each loaded vertex that has the
					// attribute objects; vertices lacking them are skipped.
					if( d1.m_zokusei != null && d1.m_zokusei.m_apexZokusei != null
						&& d1.m_zokusei.m_apexZokusei.m_CpsUseCnt != 0 )
							d1.m_zokusei.m_apexZokusei.m_CpsUseCnt = 0;
				}

				// The document counter is set one past the highest number found: if the largest is
				// 41 it becomes 42.
				AppData2.m_MainDocument.m_IncrimentalCount2.SetValue(saiteki_incriment_No + 1);
				JInteger incn = AppData2.m_MainDocument.m_IncrimentalCount2;
				JInteger sinkoincn = JBspID.m_stcIncrimentalCount2;

				// Count reused as the current list size for the id pass.
				PPdatano  = m_ZData.size();
				// One timestamp is taken and passed to JBspID.GenerateID for every figure that
				// lacks an id.
				long hidukeInTime = SYSTEMTIME.GetLocalTimeF();
				JBspID idp;
				for(int a=0; a<PPdatano; a++)
				{
					if( m_ZData.get(a).m_id.compareTo("") == 0 )
					{
						idp = JBspID.GenerateID(hidukeInTime);
						m_ZData.get(a).m_id = idp.toString();
					}
				}
			}

			// Runs whatever kariinfo is: figures with a null or empty vertex list are dropped,
			// walking backward so removals do not skip entries.
			for(int a=m_ZData.size()-1; a != -1; a--)
			{				
				if( m_ZData.get(a).m_apexfarray == null 
							|| m_ZData.get(a).m_apexfarray.size() == 0 )
				m_ZData.remove(a);
			}
		}		
		catch (Throwable e)
		{
			// The specific version or count message reaches only AppData.SCH2; callers see a
			// generic read error, and m_ZData may hold the figures read before the failure.
			AppData.SCH2(e.toString());
			String mesS = "IOJZukeiContent read error";
			throw new Exception(mesS);
		}
	}

	/**
	 * Reads the same 5-byte header as ReadSVThDataCount but throws on a version above m_version or
	 * on a read failure. A negative count is returned as is.
	 */
	public int ReadSVThBG_InforCount(DataInput dss) throws Exception	
	{
	  int PPdatano;
		byte ver;

		try
		{
			JZukeiContent.pgn = 0;
			ver = dss.readByte();
			if( ver > m_version )
			{
				String mesS 
					=String.format("ReadSVThBG_InforCount VersionError(%d)",ver);
				throw new Exception(mesS);
			}

			PPdatano = dss.readInt();
			return PPdatano;
		}		
		catch (Throwable e)
		{
			AppData.SCH2(e.toString());
			String mesS = "ReadSVThBG_InforCount read error";
			throw new Exception(mesS);
		}		
	}


	public void	VecMinMaxCacheClear()
	{
		m_VectMinmax_Cache = null;
	}


	/**
	 * Returns the cached box if one exists; otherwise it folds all figure boxes into a new
	 * JDMinMaxXY and caches it. The returned object is the cached instance, so changing it changes
	 * what later calls return. Figure edits elsewhere leave a stale cache until
	 * VecMinMaxCacheClear is called.
	 */
	public JDMinMaxXY	GetMinMaxCache()
	{
		if( m_VectMinmax_Cache != null )
			return m_VectMinmax_Cache;

		JDMinMaxXY mm = new JDMinMaxXY();

		int size = m_ZData.size();
		// With no figures the method returns null and caches nothing, so each call on an empty
		// list scans again.
		if( size != 0 )
		{
    		double minx = 0;
    		double miny = 0;
    		double maxx = 0;
    		double maxy = 0;
    		for(int a=0; a<size; a++)
   			{
        // The first figure seeds all four values so the starting zeros never leak in; for x ranges
        // [1,3] and [-2,0] the result is -2 to 3.
        if( a==0 )
       				 {
        			minx = m_ZData.get(a).m_minx;
        			maxx = m_ZData.get(a).m_maxx;
        			miny = m_ZData.get(a).m_miny;
        			maxy = m_ZData.get(a).m_maxy;
       				 }
        		if( minx > m_ZData.get(a).m_minx )
        			minx = m_ZData.get(a).m_minx;
        		if( maxx < m_ZData.get(a).m_maxx )
        			maxx = m_ZData.get(a).m_maxx;
        		if( miny > m_ZData.get(a).m_miny )
        			miny = m_ZData.get(a).m_miny;
        		if( maxy < m_ZData.get(a).m_maxy )
        			maxy = m_ZData.get(a).m_maxy;
    		}
    		mm.m_minx = minx;
    		mm.m_maxx = maxx;
    		mm.m_miny = miny;
    		mm.m_maxy = maxy;
    	
     		m_VectMinmax_Cache = mm;
		}
		else
			return null;

		return	mm;
	}
	/**
	 * Reports three maxima. allmax comes from vertex names that jbase.isStringToBackSuuzModorii
	 * accepts, converted with jbase.StringToBackSuuzi. linemax and polymax come the same way from
	 * the names of figures with more than one vertex, split by polygon flag. Outputs are written
	 * only when non-null and only if no exception occurs, so after a failure the caller's values
	 * stay as they were.
	 */
	public void		GetMaxBangoFromAllVector(JInteger big,JInteger line,JInteger polygon,boolean MaxDocument)
	{
		int allmax=0,linemax=0,polymax=0;

		// Starting at -1 lets a caller see -1 rather than 0 when no vertex name yields a number;
		// linemax and polymax always start at 0.
		if( MaxDocument == true )
			allmax=-1;

		try{
			int ZSize   = m_ZData.size();

			for(int z=0; z<ZSize; z++)
			{
				int aSize = m_ZData.get(z).m_apexfarray.size();

				for(int a=0; a<aSize; a++)
				{
					if( m_ZData.get(z).m_apexfarray.get(a).m_tenname != null ) 
					{
						if( jbase.isStringToBackSuuzModorii(
							m_ZData.get(z).m_apexfarray.get(a).m_tenname) )
						{
							int suus = jbase.StringToBackSuuzi( 
								m_ZData.get(z).m_apexfarray.get(a).m_tenname);
							if( allmax < suus )
								allmax = suus;
						}
					}
				}

				if( aSize > 1 )
				{
					// A figure without a name adds nothing to the line or polygon maximum, but its
					// vertex names were already counted above.
					if( m_ZData.get(z).GetName() == null  )
						continue;
					if( jbase.isStringToBackSuuzModorii(
							m_ZData.get(z).GetName()) )
						{
							int suus = jbase.StringToBackSuuzi( 
									 m_ZData.get(z).GetName());
						if( m_ZData.get(z).m_polygonflag == false )
						{	
							if( linemax < suus )
								linemax = suus;
						}
						else
						{	
							if( polymax < suus )
								polymax = suus;
						}
					}
				}	
			}
 
			if( big != null )
				big.SetValue(allmax);
			if( line != null )
				line.SetValue(linemax);
			if( polygon != null )
				polygon.SetValue(polymax);
		}
		catch(Throwable e){AppData.SCH2(e.toString()); }
	}

	/**
	 * Returns every figure position whose id equals bsp, in ascending order, which is the order
	 * Remove_ZData and deleteZukeiEngine need. A null figure id or a null bsp throws
	 * NullPointerException from compareTo, and nothing here catches it.
	 */
	public ArrayList<Integer> KusizasiZukeiKensaku(String bsp)
	{
		ArrayList<Integer> kusiarray = new ArrayList<Integer>();

		int size = m_ZData.size();

		for(int a=0; a<size; a++)
		{
			if( m_ZData.get(a).m_id.compareTo(bsp) == 0 )
				{
					kusiarray.add(a);
				}
		}
		return kusiarray;
	}
	
	/**
	 * Same match as KusizasiZukeiKensaku, but returns only the last position, or -1 when none
	 * matches.
	 */
	public int	GetZukeiIndexFromBspIDBack(String bsp)
	{
		for(int a=m_ZData.size()-1; a!=-1; a--)
		{
			if( m_ZData.get(a).m_id.compareTo(bsp) == 0 )
				return a;
		}
		return -1;
	}
	
	/**
	 * Returns the first figure with the id, or null.
	 */
	public JZukeiContent GetZukeiFromBspID(String bsp)
	{
		int size = m_ZData.size();

		for(int a=0; a<size; a++)
		{
			if( m_ZData.get(a).m_id.compareTo(bsp) == 0 )
				{
					return m_ZData.get(a);
				}
		}

		return null;
	}
	/**
	 * Returns the first vertex with the id, scanning figures and then vertices in list order; when
	 * the id occurs in several figures, GetApexFromBspstringRev returns the last occurrence
	 * instead.
	 */
	public ApexFOne GetApexFromBspstring(String bsp)
	{
		int size = m_ZData.size();

		for(int z=0; z<size; z++)
		{
			int aSize = m_ZData.get(z).m_apexfarray.size();
			for(int a=0; a<aSize; a++){
				if( m_ZData.get(z).m_apexfarray.get(a).m_id.compareTo(bsp) == 0 )
					return m_ZData.get(z).m_apexfarray.get(a);
			}

		}
		return null;
	}
	public ApexFOne GetApexFromBspstringRev(String bsp)
	{
		for(int z=m_ZData.size()-1; z!=-1; z--)
		{
			for(int a=m_ZData.get(z).m_apexfarray.size()-1; a!=-1; a--){
				if( m_ZData.get(z).m_apexfarray.get(a).m_id.compareTo(bsp) == 0 )
					return m_ZData.get(z).m_apexfarray.get(a);
			}
		}
		return null;
	}

	/**
	 * Matches on vertex name, not id; vertices with a null name are skipped.
	 */
	public ApexFOne GetApexFromTenName(String kui)
	{
		int size = m_ZData.size();

		for(int z=0; z<size; z++)
		{
			int aSize = m_ZData.get(z).m_apexfarray.size();
			for(int a=0; a<aSize; a++){
				if( m_ZData.get(z).m_apexfarray.get(a).m_tenname != null
					&& m_ZData.get(z).m_apexfarray.get(a).m_tenname.compareTo(kui) == 0 )
					return m_ZData.get(z).m_apexfarray.get(a);
			}
		}
		return null;
	}

	/**
	 * Stamps tam with the command id and the current time, then stores that one object in every
	 * slot whose vertex id matches, so all matching figures share the instance afterwards. Figure
	 * boxes and dates are not updated, and any exception is passed to AppData.SCH2 and then
	 * ignored.
	 */
	public void	SetApexDataAllKushizashi(ApexFOne tam,int m_nLastCommandID)
	{
		try{
			tam.m_LastCommandID = m_nLastCommandID;
			tam.m_updateDate = SYSTEMTIME.GetLocalTimeF();
			String bspid = tam.m_id;

			int size = m_ZData.size();
			for(int z=0; z<size; z++)
			{
				int aSize = m_ZData.get(z).m_apexfarray.size();
				for(int a=0; a<aSize; a++)
					if( m_ZData.get(z).m_apexfarray.get(a).m_id.compareTo(bspid) == 0 )
						m_ZData.get(z).m_apexfarray.set(a,tam);
			}
		}
		catch(Throwable e){AppData.SCH2(e.toString()); }

	}
	/**
	 * Each figure's vertices go to ApexFOne.SearchApexSelecter, which adds hits to one shared
	 * list. An exception ends the search silently, and the hits gathered so far are returned.
	 */
	public ArrayList<ApexFOne> SearchApexSelecterLL( double xx,double yy,double toleranceLL)
	{
		ArrayList<ApexFOne> myTenS = new ArrayList<ApexFOne>();
		try{

			int size = m_ZData.size();
			for(int a=0; a<size; a++)	
			{
				ArrayList<ApexFOne> tama = m_ZData.get(a).m_apexfarray;
				ApexFOne.SearchApexSelecter( tama,xx,yy,toleranceLL,myTenS);
			}
		}
		catch (Throwable e){;}
		return myTenS;
	}
	/**
	 * The hit test is point-in-polygon containment through SearchPolygonSelecter; the first
	 * polygon in list order that contains the point is returned.
	 */
	public JZukeiContent SearchPolygonSelecterLL( double xx,double yy,double toleranceLL)
	{
		try{
			return SearchPolygonSelecter(xx,yy);
		}
		catch(Throwable e){AppData.SCH2(e.toString()); }
		return null;
	}


	public JZukeiContent SearchLineSelecterLL( double xx,double yy
							,double toleranceLL	,JInteger index)
	{
		try{
			return	SearchLineSelecter( xx,yy	,toleranceLL,	index);
		}
		catch(Throwable e){AppData.SCH2(e.toString()); }
		return null;
	}

	/**
	 * True as soon as any vertex equals x and y under jkeisan.EQ; z is not compared, and an
	 * exception yields false.
	 */
	public boolean GetOnaziPoint(double x,double y)
	{
		try{
			int zsize =m_ZData.size();
			for(int a=0; a<zsize; a++)
			{
				int aSize = m_ZData.get(a).m_apexfarray.size();
				for(int b=0; b<aSize; b++)
						if( jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_x,x) 
							&& jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_y,y))
							return true;
			}
		}
		catch(Throwable e){}

		return false;
	}

	/**
	 * Returns the first vertex matching all three coordinates under jkeisan.EQ, or null.
	 */
	public ApexFOne GetOnaziPointxyzData( double xx,double yy,double zz)
	{
		try{
			int zsize =m_ZData.size();
			for(int a=0; a<zsize; a++)
			{
				int aSize = m_ZData.get(a).m_apexfarray.size();
				for(int b=0; b<aSize; b++)
						if( jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_x,xx) 
							&& jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_y,yy)
							&& jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_z,zz) )
					return m_ZData.get(a).m_apexfarray.get(b);
			}
		}
		catch(Throwable e){}
		return null;
	}

	public ApexFOne GetOnaziPointdata( double xx,double yy)
	{
		try{
			int zsize =m_ZData.size();
			for(int a=0; a<zsize; a++)
			{
				int aSize = m_ZData.get(a).m_apexfarray.size();
				for(int b=0; b<aSize; b++)
						if( jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_x,xx) 
							&& jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_y,yy))
					return m_ZData.get(a).m_apexfarray.get(b);
			}
		}
		catch(Throwable e){}
		return null;
	}

	/**
	 * Finds another vertex at the same x and y: the first coincident vertex whose id differs from
	 * kuiidSa_String.
	 */
	public ApexFOne GetOnaziPointdataRupan( double xx,double yy,String kuiidSa_String)
	{
		try{
			int zsize =m_ZData.size();
			for(int a=0; a<zsize; a++)
			{
				int aSize = m_ZData.get(a).m_apexfarray.size();
				for(int b=0; b<aSize; b++)
				if( jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_x,xx) 
					&& jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_y,yy)
					&& m_ZData.get(a).m_apexfarray.get(b).m_id.compareTo(kuiidSa_String) != 0 )
					return m_ZData.get(a).m_apexfarray.get(b);
			}
		}
		catch(Throwable e){}
		return null;
	}

	/**
	 * True when a vertex at x,y exists whose id is absent from the addlink0 entries with
	 * m_KizonLife set. The inner loop breaks on a match, so d reaching dsize means no match: with
	 * 2 entries and no match, d ends at 2 and the method returns true. An empty link list makes
	 * any coincident vertex count.
	 */
	public boolean GetOnaziPointNonBspRupan( double xx,double yy,JCompasAddlink addlink0)
	{
		try{
			int zsize =m_ZData.size();
			for(int a=0; a<zsize; a++)
			{
				int aSize = m_ZData.get(a).m_apexfarray.size();
				for(int b=0; b<aSize; b++)
					if( jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_x,xx) 
						&& jkeisan.EQ(m_ZData.get(a).m_apexfarray.get(b).m_y,yy))
					{
						int dsize = addlink0.m_LinkData.size();
						int d;
						for(d=0; d<dsize; d++)
							if( addlink0.m_LinkData.get(d).m_KizonLife == true
								&& m_ZData.get(a).m_apexfarray.get(b).m_id.compareTo
								(addlink0.m_LinkData.get(d).m_id) == 0 )
								break;
						if( d == dsize )
							return true;
					}
			}
		}
		catch(Throwable e){}

		return false;
	}


	/**
	 * Collects a figure and vertex position pair for every slot whose vertex id equals bspid, in
	 * ascending order; a vertex that appears in several figures yields one pair per occurrence.
	 */
	public ArrayList<ZukeiModoriIndex>		KusizasiKensaku( String bspid)
	{

		ArrayList<ZukeiModoriIndex> kusiarray = new ArrayList<ZukeiModoriIndex>();
		
		int size = m_ZData.size();
		for(int a=0; a<size; a++)
		{
			int aSize = m_ZData.get(a).m_apexfarray.size();
			for(int b=0; b<aSize; b++)
				if( m_ZData.get(a).m_apexfarray.get(b).m_id.compareTo(bspid) == 0 )
				{
					ZukeiModoriIndex sindex = new ZukeiModoriIndex();
					sindex.m_zukeIndex = a;
					sindex.m_apexIndex = b;
					kusiarray.add(sindex);
				}
		}
		return kusiarray;
	}


	/**
	 * Sets position, command id and date on each referenced vertex, stamps the owning figure's
	 * date and recomputes that figure's box. On an exception the entries already processed stay
	 * moved and false is returned. The container's cached box is left as it was.
	 */
	public boolean	MoveTenFreeza(
				ArrayList<ZukeiModoriIndex> kusiarray,
				double m_x,double m_y,double m_z
				,long m_updateDate,int m_nLastCommandID)
	{
		try{

			for(int b=kusiarray.size()-1; b!=-1; b--)
			{

				int z = kusiarray.get(b).m_zukeIndex;
				int a = kusiarray.get(b).m_apexIndex;

				ApexFOne  apex = m_ZData.get(z).m_apexfarray.get(a);
				apex.m_x = m_x;
				apex.m_y = m_y;
				apex.m_z = m_z;
				apex.m_LastCommandID = m_nLastCommandID;
				apex.m_updateDate = m_updateDate;

				m_ZData.get(z).m_updateDate = m_updateDate;
				m_ZData.get(z).minmaxAutoSearchMix();
			}
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Like MoveTenFreeza, but it takes its own timestamp once for all entries, does not stamp the
	 * figure date, and also replaces each vertex's attribute strings and m_kuiID; errli is only
	 * emptied.
	 */
	public boolean	MoveTenFreezaXYZZNU2(
				ArrayList<ZukeiModoriIndex> kusiarray,
				double m_x,double m_y,double m_z
				 ,int b,ArrayList<String> zokusei,int lastCommandID,StringBuilder errli)
	{
			errli.setLength(0);
		try{
			long updateTimeIn = SYSTEMTIME.GetLocalTimeF();

			for(int a=kusiarray.size()-1;a!=-1;a--)
			{
				int	z = kusiarray.get(a).m_zukeIndex;
				int j = kusiarray.get(a).m_apexIndex;

				ApexFOne  nla = m_ZData.get(z).m_apexfarray.get(j);
				nla.m_x = m_x;
				nla.m_y = m_y;
				nla.m_z = m_z;
				nla.m_updateDate = updateTimeIn;
				nla.m_LastCommandID = lastCommandID;
				// Missing attribute holders are created first, so the assignments below never meet
				// a null holder.
				if( nla.m_zokusei == null )
					nla.m_zokusei = new ZokuseiCollect();
				if(  nla.m_zokusei.m_apexZokusei  == null )
					nla.m_zokusei.m_apexZokusei = new ZokuseiCollectA();

				// The old strings are discarded, and each new one is a fresh copy, so the vertices
				// do not hold the caller's String objects.
				nla.m_zokusei.m_ZokuInputArray.clear();
				for(int c=0,size=zokusei.size();
						c<size;c++)
					nla.m_zokusei.m_ZokuInputArray.add(new String(zokusei.get(c)));

				nla.m_zokusei.m_apexZokusei.m_kuiID = b;
				nla.m_zokusei.m_updateDate = updateTimeIn;

				m_ZData.get(z).minmaxAutoSearchMix();
			}
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}
		return true;
	}


	/**
	 * Same attribute replacement as MoveTenFreezaXYZZNU2 without touching coordinates, dates or
	 * boxes.
	 */
	public boolean	TenZokuseiChange2(
				ArrayList<ZukeiModoriIndex> kusiarray
				 ,int b,ArrayList<String> zokusei,StringBuilder errli)
	{
		errli.setLength(0);
		try{
			for(int a=kusiarray.size()-1;a!=-1;a--)
			{
				int	z = kusiarray.get(a).m_zukeIndex;
				int j = kusiarray.get(a).m_apexIndex;

				ApexFOne  nla = m_ZData.get(z).m_apexfarray.get(j);
				if( nla.m_zokusei == null )
					nla.m_zokusei = new ZokuseiCollect();
				if(  nla.m_zokusei.m_apexZokusei  == null )
					nla.m_zokusei.m_apexZokusei = new ZokuseiCollectA();

				nla.m_zokusei.m_ZokuInputArray.clear();
				for(int c=0,size=zokusei.size();
						c<size;c++)
					nla.m_zokusei.m_ZokuInputArray.add(new String(zokusei.get(c)));

				nla.m_zokusei.m_apexZokusei.m_kuiID = b;
			}
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Puts apex into each referenced slot. A figure that has only one vertex is removed outright
	 * instead. Otherwise the slot is replaced, consecutive duplicate ids are collapsed, the
	 * polygon flag is dropped at two or fewer vertices, the date is stamped and the box is
	 * recomputed. Walking backward keeps earlier figure positions valid after a removal.
	 */
	public boolean	MoveTenToApexPointer2(
				ArrayList<ZukeiModoriIndex> arivec
				,ApexFOne apex,long m_minutesUpdatetime)
	{
		try{
			for(int b=arivec.size()-1; b!=-1; b--)
			{
				if( m_ZData.get(arivec.get(b).m_zukeIndex)
							.m_apexfarray.size() == 1 )
				{				
					m_ZData.remove(arivec.get(b).m_zukeIndex);
					continue;
				}
				m_ZData.get(arivec.get(b).m_zukeIndex)
						.m_apexfarray.set(arivec.get(b).m_apexIndex,apex);

				deleteDuplicatePoint(m_ZData.get(arivec.get(b).m_zukeIndex)
										.m_apexfarray);

				int size 
				= m_ZData.get(arivec.get(b).m_zukeIndex).m_apexfarray.size();

				if( m_ZData.get(arivec.get(b).m_zukeIndex).m_polygonflag == true
											&& size <= 2 )
					m_ZData.get(arivec.get(b).m_zukeIndex).m_polygonflag = false;

				m_ZData.get(arivec.get(b).m_zukeIndex).m_updateDate 
						= m_minutesUpdatetime;

				m_ZData.get(arivec.get(b).m_zukeIndex).minmaxAutoSearchMix();
			}

		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}
		return true;
	}
	/**
	 * Removes each vertex whose id equals the next one's, walking from the end: [A,B,B,C] becomes
	 * [A,B,C]. If exactly three remain and the first and third match while the first two differ,
	 * the third goes too: [A,B,A] becomes [A,B].
	 */
	private	void	deleteDuplicatePoint(ArrayList<ApexFOne> array)
	{
		String hidarisinkoukui = "";


		for(int j=array.size()-1; j!=-1; j--)
		{
			String migikuiidSa_String = array.get(j).m_id;

			if( migikuiidSa_String.equals(hidarisinkoukui ))
				array.remove(j);
			hidarisinkoukui = migikuiidSa_String;
		}

		if( array.size() != 3 )
			return;

		String id1 = array.get(0).m_id;
		String id2 = array.get(1).m_id;
		String id3 = array.get(2).m_id;

		if( id1.equals(id2) == true )
			return;

		if( id1.equals(id3) == true )
			array.remove(2);
	}



	/**
	 * Wraps one figure in a list for AddTantenEngine.
	 */
	public boolean	AddTantenEngineOne(JZukeiContent arzu
			,boolean bMasterExt,StringBuilder errli)
	{
		ArrayList<JZukeiContent> arzud = new ArrayList<JZukeiContent>();
		arzud.add(arzu);
		return AddTantenEngine(arzud,bMasterExt,errli);
	}
	
	/**
	 * Appends each given figure object as is, without copying or checking, and returns true.
	 */
	public boolean	AddTantenEngine(ArrayList<JZukeiContent> zukA2
								,boolean bMasterExt,StringBuilder errli)
	{
		
		errli.setLength(0);

		for(int lz=0,sizeType = zukA2.size();lz<sizeType;lz++ )
		{
			m_ZData.add(zukA2.get(lz) );

		}
	return true;
	}


	/**
	 * Removes the vertex at each pair, working backward. A polygon left with two or fewer vertices
	 * loses its flag, and an emptied figure is removed. Unlike deleteApexEngine2A, figure boxes
	 * are not recomputed.
	 */
	public boolean	deleteApexEngine2(ArrayList<ZukeiModoriIndex> sarray,long m_updateDate)
	{
		try{
			for(int b=sarray.size()-1; b!=-1; b--)
			{

				int z = sarray.get(b).m_zukeIndex;
				int a = sarray.get(b).m_apexIndex;

				m_ZData.get(z).m_apexfarray.remove(a);

				m_ZData.get(z).m_updateDate 
					= m_updateDate;

				int size = m_ZData.get(z).m_apexfarray.size();

				if( size <= 2 && m_ZData.get(z).m_polygonflag == true )
					m_ZData.get(z).m_polygonflag = false;

				if( m_ZData.get(z).m_apexfarray.size() == 0 )
					m_ZData.remove(z);
			}
			return true;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}	

	}

	/**
	 * Same as deleteApexEngine2 plus a box recompute for each touched figure, done before the
	 * empty-figure removal.
	 */
	public boolean	deleteApexEngine2A(ArrayList<ZukeiModoriIndex> sarray,long m_updateDate)
	{
		try{
			for(int b=sarray.size()-1; b!=-1; b--)
			{

				int z = sarray.get(b).m_zukeIndex;
				int a = sarray.get(b).m_apexIndex;

					m_ZData.get(z).m_apexfarray.remove(a);

					m_ZData.get(z).m_updateDate 
							= m_updateDate;

					int size = m_ZData.get(z).m_apexfarray.size();

					if( size <= 2 && m_ZData.get(z).m_polygonflag == true )
						m_ZData.get(z).m_polygonflag = false;
					
					m_ZData.get(z).minmaxAutoSearchMix();

				if( m_ZData.get(z).m_apexfarray.size() == 0 )
					m_ZData.remove(z);
			}
			return true;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}	

	}


	/**
	 * Removes only single-vertex figures referenced by the pairs; the vertex index is not read and
	 * larger figures are left unchanged.
	 */
	public boolean	deleteApexEngineEasyTanten( ArrayList<ZukeiModoriIndex> sarray)
	{
		try{
			for(int b=sarray.size()-1; b!=-1; b--)
			{
				int z = sarray.get(b).m_zukeIndex;				
				if( m_ZData.get(z).m_apexfarray.size() == 1 ) 
				{
					m_ZData.remove(z);
					continue;
				}
			}
			return true;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}	
 
	}

	
	/**
	 * Same backward removal as Remove_ZData, with the same ascending-order requirement, but
	 * nothing is returned.
	 */
	public void 		deleteZukeiEngine(ArrayList<Integer> m)
	{
		try{
			for(int k1=m.size()-1;k1!=-1;k1--)
			{
				int a = m.get(k1);
				m_ZData.remove(a);
			}
		}
		catch(Throwable e){AppData.SCH2(e.toString());}
	}


	/**
	 * For each vertex, last first, builds a new single-vertex figure with
	 * Make1Zukei_1TantenFromApexFOne and appends it; nothing is removed.
	 */
	public void	ZukeDelAndTentenMake(ArrayList<ApexFOne> malarray)
	{
		try{
			for(int b=malarray.size()-1; b!=-1; b--)
			{
				JZukeiContent tam = JZukeiContent.Make1Zukei_1TantenFromApexFOne(malarray.get(b),-1);
				m_ZData.add(tam);
			}
		}
		catch(Throwable e){AppData.SCH2(e.toString());}
	}


	/**
	 * Looks up both endpoint vertices by id, taking the first occurrence. If either is missing it
	 * returns true with no change. Every figure is then given DeleteHen with the endpoints' x and
	 * y. A returned figure with two vertices loses its polygon flag, and any second returned
	 * figure is gathered.
	 */
	public boolean	DeleteHenCPS(String bspidUnderArraySendTenn,String bspidUnderArrayToubusasi)
	{
		ApexFOne startApex = GetApexFromBspstring(bspidUnderArraySendTenn);
		ApexFOne endApex = GetApexFromBspstring(bspidUnderArrayToubusasi);

		if( startApex == null || endApex == null )
		{
			return true;
		}

		double AXD = startApex.m_x;
		double AYD = startApex.m_y;
		double AZD = startApex.m_z;

		double BXD = endApex.m_x;
		double BYD = endApex.m_y;
		double BZD = endApex.m_z;

		int size = m_ZData.size();

		ArrayList<JZukeiContent> zukA2 = new ArrayList<JZukeiContent>();

		for(int z=0; z<size; z++)
		{
			
			JZukeiContent bu2[] = m_ZData.get(z)
												.DeleteHen(AXD,AYD	,BXD,BYD);

			if( bu2 != null && bu2.length >= 1 )
				if( bu2[0].m_apexfarray.size() == 2 )
					bu2[0].m_polygonflag = false;

			if( bu2 != null && bu2.length == 2 )
			{
				zukA2.add(bu2[1]);
				if( bu2[1].m_apexfarray.size() == 2 )
					bu2[1].m_polygonflag = false;



			}
		}

		// Gathered figures are appended only after the loop, so the loop never visits them.
		for(int a=0,sizeAsma = zukA2.size();a<sizeAsma;a++)
		{
			m_ZData.add(zukA2.get(a));
		}


		return true;
	}
	/**
	 * Non-polygon figures from the end: when DeleteHenV2 returns a list, the figure is removed and
	 * the returned figures are appended. The appended ones sit past the current index, so this
	 * loop never revisits them; null means the figure stays.
	 */
	public boolean	DeleteHenV2_XVRAST(String KOTRAID,String LINE)
	{
		try{


			for(int lineno=m_ZData.size()-1; lineno!=-1; lineno--)
			{
				if( m_ZData.get(lineno).m_polygonflag == false )
				{
					ArrayList<JZukeiContent> dastad = m_ZData.get(lineno).DeleteHenV2(KOTRAID,LINE);
					if( dastad == null  )
						continue;

					m_ZData.remove(lineno);
					for(int a1=0,size1=dastad.size();a1<size1;a1++)
						m_ZData.add(dastad.get(a1));
				}
			}

			return true;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}

	}



	/**
	 * Removes duplicate lines. Lines with more than one vertex are bucketed by the sum of their
	 * four box values, only figures in the same bucket are compared pairwise, and every later
	 * duplicate is marked and then removed. Two lines with x 0..2 and y 1..3 both land under key
	 * 6; lines that share a key but differ are separated by CompareOfMakeCheckLine. Timing is
	 * logged only in debug mode.
	 */
	public	void	saitekika_PolyLineSynchroDelHS()
 	{
		try
		{
			String msgStr = "";

			long        hi     = SYSTEMTIME.getTimeInMillis();

			int i,j;

			int size = m_ZData.size();

			// lines grouped by the sum of their bounding values; duplicates can only share a key
			HashMap<Double,ArrayList<JZukeiContent>>	hsSort = new HashMap<Double,ArrayList<JZukeiContent>>(65536); 

			for(i=0; i<size;i++)
			{
				// The flag doubles as the removal mark, so it is cleared on every figure, polygons
				// and single-vertex figures too, before marking.
				m_ZData.get(i).m_DrawLookingFlag = false;

				if( m_ZData.get(i).m_polygonflag == true  )
					continue;

				if( m_ZData.get(i).m_apexfarray.size() <= 1 )
					continue;

				// Keys are Double values compared with Double.equals, so boxes must sum to exactly
				// the same double to be compared at all.
				double key = m_ZData.get(i).m_maxx + m_ZData.get(i).m_minx +
					m_ZData.get(i).m_maxy + m_ZData.get(i).m_miny;
				
				ArrayList<JZukeiContent> valuearray = hsSort.get(key);
				if( valuearray == null )
				{
					valuearray = new ArrayList<JZukeiContent>();
					valuearray.add(m_ZData.get(i));
					hsSort.put(key,valuearray);
				}
				else
				{
					valuearray.add(m_ZData.get(i));
				}
			}

			for(Map.Entry<Double,ArrayList<JZukeiContent>> entry : hsSort.entrySet())
			{
				ArrayList<JZukeiContent> valuearray = entry.getValue();

				int size005 = valuearray.size() - 1;
				StringBuilder returnBld = new StringBuilder();

 				// An entry already marked as a duplicate is not used as a reference, though it may
 				// still be marked again by an earlier entry.
 				for(i=0;i<size005; i++)
				{
					if( valuearray.get(i).m_DrawLookingFlag  == true )
						continue;

					for(j=i+1;j<size005+1  ; j++  )
					{
						JZukeiContent id53 = valuearray.get(i);
						if( id53.CompareOfMakeCheckLine(valuearray.get(j),returnBld) == true )
							valuearray.get(j).m_DrawLookingFlag = true;
					}
				}
			}
			int countOfDel = 0;

			// Backward removal of every figure whose flag is set, counted for the timing message.
			for(i=m_ZData.size()-1; i!=-1;i--)
			{
				if(m_ZData.get(i).m_DrawLookingFlag)
				{
					m_ZData.remove(i);
					countOfDel++;
				}
			}

			double toridasiSec = (SYSTEMTIME.getTimeInMillis()-hi) / 1000.0;
			msgStr
				= "saitekika_PolyLineSynchroDelHS(TST)タイム:"
					+String.format("%.3f秒(個数 %d)\n",toridasiSec,countOfDel);

			if( AppData.GetDebugMode() ) 
				AppData.SCH2(msgStr);

		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}
	}



	/**
	 * Quadratic version of the line de-duplication. It compares every line with every later one
	 * and sets m_zokusei.m_deleteFlag on the later duplicate, then removes the flagged lines from
	 * the end using their list positions. zukA holds the same objects as m_ZData, so both flag
	 * writes hit one object. Flags are not reset first, so a line already flagged is skipped as a
	 * reference and removed.
	 */
	public	void	saitekika_PolyLineSynchroDel()
 	{
		try
		{
			String msgStr = "";

			long        hi     = SYSTEMTIME.getTimeInMillis();

			JPolyLineContentsControl polyContents = new JPolyLineContentsControl(this);
			ArrayList<JZukeiContent> zukA = new ArrayList<JZukeiContent>();
			ArrayList<JInteger> zukB = new ArrayList<JInteger>();	
			// zukB receives the m_ZData positions of the lines in ascending order, which the
			// backward removal relies on.
			polyContents.GetAllLineData(zukA,zukB);
			int zukASize = zukA.size();

			StringBuilder ldel = new StringBuilder();

			JZukeiContent migyo,gogyo;
			int i,j;
			for(i=0;i<zukASize-1; i++)
			{
				migyo = zukA.get(i);
				if( migyo.m_zokusei.m_deleteFlag == true )
					continue;

				for(j=i+1;j<zukASize  ; j++  )
				{
					gogyo 
							= zukA.get(j);
					if( migyo.CompareOfMakeCheckLine(gogyo,ldel) == true )
					{
						gogyo.m_zokusei.m_deleteFlag = true;
						m_ZData.get(zukB.get(j).GetValue()).m_zokusei.m_deleteFlag = true;
					}
				}
			}
			int countOfDel = 0;

			// Only line positions are checked, so a flagged polygon or single-vertex figure stays.
			for(i=zukB.size()-1; i>=0; i--)
			{
				if(m_ZData.get(zukB.get(i).GetValue()).m_zokusei.m_deleteFlag)
				{
					m_ZData.remove(zukB.get(i).GetValue());
					countOfDel++;
				}
			}

			double toridasiSec = (SYSTEMTIME.getTimeInMillis()-hi) / 1000.0;
			msgStr
				= "saitekika_PolyLineSynchroDelタイム:"
					+String.format("%.3f秒(個数 %d)\n",toridasiSec,countOfDel);

			if( AppData.GetDebugMode() ) 
			{
				AppData.SCH2(msgStr);
			}

		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}


	}


	/**
	 * Same pass as saitekika_PolyLineSynchroDel over polygons, compared with
	 * CompareOfMakeCheckPolygon.
	 */
	public	void	saitekika_PolygonSynchroDel()
 	{
		try
		{
			String msgStr = "";

			long        hi     = SYSTEMTIME.getTimeInMillis();

			JPolygonContentsControl polyContents = new JPolygonContentsControl(this);
			ArrayList<JZukeiContent> zukA = new ArrayList<JZukeiContent>();
			ArrayList<JInteger> zukB = new ArrayList<JInteger>();	
			polyContents.GetAllPolygonData(zukA,zukB);
			int zukASize = zukA.size();

			JZukeiContent migyo,gogyo;

			StringBuilder ldel = new StringBuilder();
			int i,j;
			for(i=0;i<zukASize-1; i++)
			{
				migyo = zukA.get(i);
				if( migyo.m_zokusei.m_deleteFlag == true )
					continue;

				for(j=i+1;j<zukASize  ; j++  )
				{
					gogyo = zukA.get(j);
					if( migyo.CompareOfMakeCheckPolygon(gogyo,ldel) == true )
					{
						gogyo.m_zokusei.m_deleteFlag = true;
						m_ZData.get(zukB.get(j).GetValue()).m_zokusei.m_deleteFlag = true;
					}
				}
			}
			int countOfDel = 0;

			for(i=zukB.size()-1; i>=0; i--)
			{
				if(m_ZData.get(zukB.get(i).GetValue()).m_zokusei.m_deleteFlag)
				{
					m_ZData.remove(zukB.get(i).GetValue());
					countOfDel++;
				}
			}

			double toridasiSec = (SYSTEMTIME.getTimeInMillis()-hi) / 1000.0;
			msgStr
				= "saitekika_PolygonSynchroDelタイム:"
					+String.format("%.3f秒(個数 %d)\n",toridasiSec,countOfDel);
			if( AppData.GetDebugMode() ) 
				AppData.SCH2(msgStr);
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}

	}



	/**
	 * Polygon indices are requested in rising order, so the control object resumes each scan where
	 * the last ended and the whole loop is one pass over m_ZData.
	 */
	public	JZukeiContent	SearchPolygonSelecter(double mouseDisX
															,double mouseDisY)
	{
		try
		{
			JZukeiContent zuke = null;
			int z;

			JPolygonContentsControl polyContents = new JPolygonContentsControl(this);

			for(z=0;;z++)
			{
				zuke = polyContents.GetPolygonIndexa(z,null);
				if( null == zuke )
					break;
				if( TapPntInPolygon( zuke,mouseDisX,mouseDisY) )
					return zuke;
			}

			return null;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}
		return null;
	}


	/**
	 * Returns every polygon that contains the point, and fills retkusi with their m_ZData
	 * positions when it is given. On an exception it returns null, and retkusi may hold a partial
	 * list.
	 */
	public	ArrayList<JZukeiContent>	SearchPolygonSelecterMulti(double mouseDisX
									,double mouseDisY,
									ArrayList<Integer> retkusi	)
	{
		try
		{
			ArrayList<JZukeiContent> myDatas = new ArrayList<JZukeiContent>();

			if( retkusi!= null )
				retkusi.clear();

			JZukeiContent zuke = null;
			int z;

			JPolygonContentsControl polyContents = new JPolygonContentsControl(this);
			JInteger kusitemp = new JInteger();
			for(z=0;;z++)
			{
				zuke = polyContents.GetPolygonIndexa(z,kusitemp);
				if( null == zuke )
					break;
				if( TapPntInPolygon( zuke,mouseDisX,mouseDisY) )
				{
					myDatas.add(zuke);
					if( retkusi!= null )
						retkusi.add(kusitemp.GetValue());
				}
			}
			return myDatas;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}
		return null;
	}


	/**
	 * For each line, takes the smallest jkeisan.suisen_asi value over its segments, ignoring
	 * values not above zero, and keeps the line with the overall smallest value; ties keep the
	 * earlier line. kui is updated whenever a nearer line is found, even if the final value
	 * exceeds toleranceLL and null is returned.
	 */
	public	JZukeiContent	SearchLineSelecter(double tapx,double tapy
		,double toleranceLL,JInteger kui)
	{
		try
		{
			JZukeiContent zuke = null;
			int z;
			double bestKyori;

			JPolyLineContentsControl polyContents = new JPolyLineContentsControl(this);

 			bestKyori = Double.MAX_VALUE;
			JZukeiContent kairu = null;
			z=0;
			JInteger kui0 = new JInteger();

			while(true)
			{

				zuke = polyContents.GetLineIndexa(z++,kui0);
				if( null == zuke )
					break;

					double bestv                       = Double.MAX_VALUE;
					int as,asize;

					asize =  (int)zuke.m_apexfarray.size();

					for(as=0; as<asize-1;as++)
					{
						double suisenKyori    = jkeisan.suisen_asi(zuke.m_apexfarray.get(as).m_x,zuke.m_apexfarray.get(as).m_y
														  ,zuke.m_apexfarray.get(as+1).m_x,zuke.m_apexfarray.get(as+1).m_y,tapx,tapy);
						// A line whose segments give no positive value keeps Double.MAX_VALUE and
						// can never be chosen.
						if( suisenKyori > 0 && bestv > suisenKyori )
							bestv = suisenKyori;
					}

					if( bestKyori > bestv )
					{
						if( kui != null )
							kui.SetValue(kui0.GetValue());

						bestKyori = bestv;
						kairu = zuke;
						continue;
					}
					else
						continue;
			}				


			if( bestKyori <= toleranceLL )
				return kairu;
			else
				return null;

		}
		catch( Throwable e )
		{
			AppData.SCH2(e.toString());
		}
		return null;
	}
	/**
	 * Finds the nearest line segment through each figure's SearchLineSelecterOne and returns the
	 * two strings it reports; null means no figure reported a hit. With KuiAyID given, it collects
	 * the ids of every figure that reported the same pair as the current best, in either order.
	 */
	public	String[] SearchLineSelecterOne(double tapx,double tapy
						,double toleranceLL,ArrayList<String> KuiAyID)
	{
		int v;

		String[] rets=null;
		int sizeAsz = m_ZData.size();
		double bestKyori = Double.MAX_VALUE;
		JZukeiContent zuke;

		for(v=0; v<sizeAsz; v++)
		{
			zuke = m_ZData.get(v);
			if( zuke.m_apexfarray.size() <= 1  )
				continue;

			JDouble bestv    = new JDouble();

			String ret[] = zuke.SearchLineSelecterOne(tapx,tapy
																							,toleranceLL,bestv);
			if( ret != null )
			{
				// The distance goes through jkeisan.suti_cut before comparison, so the comparisons
				// below use the cut value.
				bestv
				.SetValue(
					jkeisan.suti_cut(bestv.getValue(),8,1 ));

				// A strictly smaller distance replaces the result and restarts the id list with
				// this figure.
				if( bestv.getValue() < bestKyori )
				{
					bestKyori = bestv.getValue();
					rets = ret;
					if( KuiAyID != null )
					{
						KuiAyID.clear();
						KuiAyID.add(zuke.m_id);
					}
				}	
				// same segment in either direction: another line sharing it
				else if( KuiAyID  != null && rets != null && ret != null 
							&& 
							(rets[0].equals(ret[0]) && rets[1].equals(ret[1])|| 
							rets[0].equals(ret[1]) && rets[1].equals(ret[0])) )
				{
					KuiAyID.add(zuke.m_id);
				}
			}
		}			

		return rets;
	}
	/**
	 * Recomputes every figure's box; the container's cached box is not reset.
	 */
	public void	minmaxAutoSearchReCal()
	{
		ArrayList<JZukeiContent> al = m_ZData;
		int size = al.size();
		for(int z=0; z<size; z++)
			al.get(z).minmaxAutoSearchMix();
	}

	// intersection of the horizontal line y=nowy with the edge tp-tp0, stored in mp
	public static boolean isCross(double nowy,JDPoint tp,JDPoint tp0,JDPoint  mp)
	{
		// Endpoints are swapped so tp has the lower y. mp gets the x where y=nowy meets the edge's
		// line: for tp (0,0), tp0 (4,2) and nowy 1, x = (0*1+4*1)/2 = 2. The half-open test counts
		// the lower endpoint and not the upper, so a vertex lying on the ray is counted once
		// between two adjacent edges. A horizontal edge always fails the test.
		boolean retBOL;

		if(tp.y>tp0.y)
		{
			JDPoint tpk = tp;
			tp = tp0;
			tp0 = tpk;
		}

		mp.x = (tp.x*(tp0.y-nowy)+tp0.x*(nowy-tp.y))/(tp0.y-tp.y);
		mp.y = nowy;

		retBOL =  (tp.y<=nowy && nowy<tp0.y);

		return retBOL;
	}

	// ray casting: an odd number of crossings to the right means inside
	public static boolean	TapPntInPolygon(JZukeiContent zuke,double tapx,double tapy)
	{

		// Edges run from vertex i to i+1, and the last closes back to vertex 0. For the square
		// (0,0),(4,0),(4,4),(0,4) and tap (1,1), only the right edge crosses with x=4 > 1, giving
		// one crossing, so the tap is inside; the left edge crosses at x=0, which is not to the
		// right.
		int i,in = 0;
		JDPoint mp = new JDPoint();
		JDPoint tp0,tp;

		for(i=0; i<zuke.m_apexfarray.size(); i++)
		{
			if(i<zuke.m_apexfarray.size() - 1)
				{
				tp0 = new JDPoint(zuke.m_apexfarray.get(i).m_x,zuke.m_apexfarray.get(i).m_y);
				tp = new JDPoint(zuke.m_apexfarray.get(i+1).m_x,zuke.m_apexfarray.get(i+1).m_y);
				}
			else
			{
				tp0 = new JDPoint(zuke.m_apexfarray.get(i).m_x,zuke.m_apexfarray.get(i).m_y);
				tp  = new JDPoint(zuke.m_apexfarray.get(0).m_x,zuke.m_apexfarray.get(0).m_y);
			}

			if( isCross(tapy, tp0,  tp,  mp))
      {
				if(mp.x > tapx)
					in++;
      }

		}

		if(in%2 != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Finds the nearest segment of any non-polygon figure with at least two vertices and writes
	 * its endpoints into kairu, which must hold two existing JDPoint objects. Values from
	 * jkeisan.suisen_asi below zero are skipped, and the best starts at 999, so only values under
	 * 999 count. ToutiDis receives the best value, 999 if none; the return says whether a segment
	 * was found.
	 */
	public boolean SearchHoldOfKo_ji_OneLine(double x,double y,JDPoint kairu[],JDouble ToutiDis)
	{
		try
		{
			// Endpoints are preset to Double.MAX_VALUE so a caller sees that value when no segment
			// qualifies.
			kairu[0].x = Double.MAX_VALUE;
			kairu[0].y = Double.MAX_VALUE;
			kairu[1].x = Double.MAX_VALUE;
			kairu[1].y = Double.MAX_VALUE;

			int n;

			int zsize =m_ZData.size();
			int bl;
			boolean bBack = false;
			double ToutiDisT;
			double ToutiDisBest = 999;

			for(n=0; n<zsize; n++)
			{
				JZukeiContent zuke = m_ZData.get(n);
				
				int size = zuke.m_apexfarray.size();
				if( zuke.m_polygonflag )
					continue;

				if( size < 2 )
					continue;

				for(bl=0; bl<size-1; bl++)
				{ 
					double XO29 = zuke.m_apexfarray.get(bl).m_x;
					double YO29 = zuke.m_apexfarray.get(bl).m_y;

					int b1 = jbase.AutoLoop(bl+1,size);
					double XO30 = zuke.m_apexfarray.get(b1).m_x;
					double YO30 = zuke.m_apexfarray.get(b1).m_y;

					ToutiDisT = jkeisan.suisen_asi(XO29,YO29,XO30,YO30
												,x,y);

					if( ToutiDisT < 0 )
						continue;

					if( ToutiDisBest > ToutiDisT )
					{
						bBack = true;
						ToutiDisBest = ToutiDisT;
						kairu[0].x = XO29;
						kairu[0].y = YO29;
						kairu[1].x = XO30;
						kairu[1].y = YO30;
					}
				}
			}
		ToutiDis.SetValue(ToutiDisBest);
		return bBack;
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			return false;
		}
	}

	/**
	 * A figure position and vertex position in m_ZData; valid only until the list or that figure's
	 * vertex list changes.
	 */
	public static class ZukeiModoriIndex
	{
		public int m_apexIndex;
		public int m_zukeIndex;
	}

	/**
	 * Ordinal view of figures with more than one vertex and the polygon flag off.
	 */
	public static class JPolyLineContentsControl extends JContentsControl
	{
		/**
		 * Counts by asking for ordinals 0,1,2… until null; because each step resumes from the last
		 * hit, the count costs one pass.
		 */
		public static int GetLineCount(IOJZukeiContent holder)
		{
			JPolyLineContentsControl control = new JPolyLineContentsControl(holder);
			int count;
			for(count=0; control.GetLineIndexa(count,null) != null; count++)
				;
			return count;
		}

		public JPolyLineContentsControl(IOJZukeiContent holder)
		{
			super(holder);
		}

		/**
		 * Returns the figure with the given ordinal among lines, reporting its m_ZData position
		 * through zukeiIndex. If index is one past the last returned ordinal, the scan resumes
		 * after the saved position; any other index restarts from 0. With lines at positions 2, 5
		 * and 9, index 0 saves position 2, and index 1 then starts at 3 with count 1 and returns
		 * position 5. Changing m_ZData between sequential calls invalidates the saved position.
		 */
		public JZukeiContent GetLineIndexa(int index,JInteger zukeiIndex)
		{
			int size = m_holder.m_ZData.size();
			int z;
			int count;
			// the next index continues the scan from the previous hit
			if( m_nFrontOutputIndex != -1 && index - 1 == m_nFrontOutputIndex )
			{
				z = m_nSirabeStart + 1;
				count = m_nFrontOutputIndex + 1;
			}
			else
			{
				z = 0;
				count = 0;
			}
			for(; z<size; z++)
			{
				if( m_holder.m_ZData.get(z).m_apexfarray.size() > 1 && !m_holder.m_ZData.get(z).m_polygonflag )
				{
					if( count == index )
					{
						m_nSirabeStart = z;
						m_nFrontOutputIndex = index;
						if( zukeiIndex != null )
							zukeiIndex.SetValue(z);
						return m_holder.m_ZData.get(z);
					}
					count++;
				}
			}
			return null;
		}

		/**
		 * Fills two parallel lists: the lines, and boxed m_ZData positions in ascending order.
		 */
		public void GetAllLineData(ArrayList<JZukeiContent> zukA,ArrayList<JInteger> zukB)
		{
			int index = 0;
			while(true)
			{
				JInteger zukeiIndex = new JInteger();
				JZukeiContent zuke = GetLineIndexa(index++,zukeiIndex);
				if( zuke == null )
					return;
				zukA.add(zuke);
				zukB.add(zukeiIndex);
			}
		}
	}

	/**
	 * Ordinal view of figures with more than one vertex and the polygon flag on; same resume rules
	 * as the line view.
	 */
	public static class JPolygonContentsControl extends JContentsControl
	{
		public static int GetPolygonCount(IOJZukeiContent holder)
		{
			JPolygonContentsControl control = new JPolygonContentsControl(holder);
			int count;
			for(count=0; control.GetPolygonIndexa(count,null) != null; count++)
				;
			return count;
		}

		public JPolygonContentsControl(IOJZukeiContent holder)
		{
			super(holder);
		}

		/**
		 * Same resume logic as GetLineIndexa, selecting polygon figures.
		 */
		public JZukeiContent GetPolygonIndexa(int index,JInteger zukeiIndex)
		{
			int size = m_holder.m_ZData.size();
			int z;
			int count;
			// the next index continues the scan from the previous hit
			if( m_nFrontOutputIndex != -1 && index - 1 == m_nFrontOutputIndex )
			{
				z = m_nSirabeStart + 1;
				count = m_nFrontOutputIndex + 1;
			}
			else
			{
				z = 0;
				count = 0;
			}
			for(; z<size; z++)
			{
				if( m_holder.m_ZData.get(z).m_apexfarray.size() > 1 && m_holder.m_ZData.get(z).m_polygonflag )
				{
					if( count == index )
					{
						m_nSirabeStart = z;
						m_nFrontOutputIndex = index;
						if( zukeiIndex != null )
							zukeiIndex.SetValue(z);
						return m_holder.m_ZData.get(z);
					}
					count++;
				}
			}
			return null;
		}

		/**
		 * Parallel lists of polygons and their ascending m_ZData positions.
		 */
		public void GetAllPolygonData(ArrayList<JZukeiContent> zukA,ArrayList<JInteger> zukB)
		{
			int index = 0;
			while(true)
			{
				JInteger zukeiIndex = new JInteger();
				JZukeiContent zuke = GetPolygonIndexa(index++,zukeiIndex);
				if( zuke == null )
					return;
				zukA.add(zuke);
				zukB.add(zukeiIndex);
			}
		}
	}

	/**
	 * Ordinal view of figures with exactly one vertex, whatever their polygon flag.
	 */
	public static class JTanetnContentsControl extends JContentsControl
	{
		public static int GetTantenCount(IOJZukeiContent holder)
		{
			JTanetnContentsControl control = new JTanetnContentsControl(holder);
			int count;
			for(count=0; control.GetPointIndexa(count,null) != null; count++)
				;
			return count;
		}

		public JTanetnContentsControl(IOJZukeiContent holder)
		{
			super(holder);
		}

		/**
		 * Same resume logic as GetLineIndexa, selecting single-vertex figures.
		 */
		public JZukeiContent GetPointIndexa(int index,JInteger zukeiIndex)
		{
			int size = m_holder.m_ZData.size();
			int z;
			int count;
			// the next index continues the scan from the previous hit
			if( m_nFrontOutputIndex != -1 && index - 1 == m_nFrontOutputIndex )
			{
				z = m_nSirabeStart + 1;
				count = m_nFrontOutputIndex + 1;
			}
			else
			{
				z = 0;
				count = 0;
			}
			for(; z<size; z++)
			{
				if( m_holder.m_ZData.get(z).m_apexfarray.size() == 1 )
				{
					if( count == index )
					{
						m_nSirabeStart = z;
						m_nFrontOutputIndex = index;
						if( zukeiIndex != null )
							zukeiIndex.SetValue(z);
						return m_holder.m_ZData.get(z);
					}
					count++;
				}
			}
			return null;
		}
	}

	/**
	 * Shared scan state for the views: m_nSirabeStart is the m_ZData position of the last hit and
	 * m_nFrontOutputIndex its ordinal. Both start at -1, meaning no previous hit, so the first
	 * call scans from 0.
	 */
	public static class JContentsControl
	{
		protected int m_nSirabeStart = -1;
		protected int m_nFrontOutputIndex = -1;
		protected IOJZukeiContent m_holder;

		JContentsControl(IOJZukeiContent m_holder)
		{
			this.m_holder = m_holder;
		}
	}

	public static class JReadCenceller2E
	{
		boolean m_cancelOn = false;
		int m_sinko_wariai = 0;
	}

}
