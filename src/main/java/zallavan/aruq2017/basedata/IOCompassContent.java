/*
 * Keeps the list of compass tables, stores it in two formats, and keeps per-point use counts on
 * the shape data in step with that list. WriteSVTh and ReadSVTh share one layout: a version byte,
 * an int count, then each table's own record. The object-block methods hand the whole list to
 * jbase instead. AddCompassTable adds, replaces or deletes a table by ID and adjusts the counts of
 * its start and end points. The lookups and the search-cache merge scan the list in order.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.cpscalculation.JSearchHokoKyori;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JByte;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class IOCompassContent
{

	/**
	 * Highest format version the readers accept; a stream whose version byte is greater is
	 * rejected, while equal or lower versions pass.
	 */
	public final static transient byte m_version = 1;


	public byte m_JCompassVersion = m_version;

	public ArrayList<CpsTableAndroid> m_cpsData = new ArrayList<CpsTableAndroid>();

	public void clear()
	{

		m_cpsData.clear();
	}

	/**
	 * Writes the layout that ReadSVTh and ReadSVThDataCompassCount expect. Any failure is logged
	 * and rethrown as a generic Exception, so the original cause survives only in the log.
	 */
	public void WriteSVTh(DataOutputStream out)throws Exception
	{
		try
		{
			int tblcnt = m_cpsData.size();

			out.writeByte(m_version);
			out.writeInt(tblcnt);

			for(int lp=0; lp<tblcnt; lp++)
			{
				m_cpsData.get(lp).WriteSVTh(out);
			}
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			throw new Exception("IOCompassContent write error");
		}
	}

	/**
	 * Reads only the header (version byte and table count) and leaves the stream at the first
	 * table. The version error thrown inside is caught below and replaced by the generic read
	 * error.
	 */
	public static int ReadSVThDataCompassCount(DataInput in)throws Exception
	{
		try
		{
			byte ver = in.readByte();
			if(ver > m_version)
			{
				String err;
				err = String.format("IOCompassContent VersionError(%d)",ver);
				throw new Exception(err);
			}
			return in.readInt();
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			throw new Exception("IOCompassContent read error");
		}
	}

	/**
	 * The ver argument is passed unchanged to each table and is separate from the version byte
	 * read from the stream here.
	 */
	public void ReadSVTh(DataInputStream in, double ver)throws Exception
	{
		try
		{
			byte ver2 = in.readByte();
			if(ver2 > m_version)
			{
				String err;
				err = String.format("IOCompassContent VersionError(%d)",ver2);
				throw new Exception(err);
			}
			int cpscnt = in.readInt();

			// Replaces the list instead of appending to it. If a table fails partway through,
			// m_cpsData keeps only the tables read before the failure.
			m_cpsData = new ArrayList<CpsTableAndroid>(cpscnt);
			CpsTableAndroid add;
			for(int lp=0; lp<cpscnt; lp++)
			{
				add = new CpsTableAndroid();
				add.ReadSVTh(in, ver);

				m_cpsData.add(add);
			}
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
			throw new Exception("IOCompassContent read error");
		}
	}

	public boolean SaveOnObjectBlock(DataOutputStream out, StringBuilder res)
	{
		boolean bres;
		bres = jbase.SaveOnObjectBlock(m_cpsData, out, this.m_JCompassVersion, res);
		if(bres == false)
		{
			return false;
		}

		return true;
	}

	public boolean LoadOnObjectBlock(
					DataInputStream in
					,StringBuilder outres
					,JByte loadCompassBSP)
	{
		// Success is judged only by outres reading exactly "success"; the returned list is not
		// checked.
		ArrayList<CpsTableAndroid> ladd = (ArrayList<CpsTableAndroid>)jbase.LoadOnObjectBlock(in, loadCompassBSP, outres);
		if(outres.toString().compareTo("success") != 0)
		{
			outres.insert(0, "LOADエラー(LoadOnObjectBlock),");
			return false;
		}

		// Only a flag value of 1 keeps the loaded tables. Any other value leaves an empty list but
		// still returns true.
		if(loadCompassBSP.GetValue() == 1)
		{
			m_cpsData = ladd;
		}
		else
		{
			m_cpsData = new ArrayList<CpsTableAndroid>();
		}
		return true;
	}

	public void AddCompassTable(
						 CpsTableAndroid addtbl
						,boolean deltbl)
	{
		try
		{
			IOJZukeiContent zld = AppData2.GetZukeidata(0);

			ApexFOne sapex;

			// Only the first table with a matching ID is handled, because both branches return.
			for(int lp=0; lp<m_cpsData.size(); lp++)
			{
				// A table with the same ID exists: release the use counts of its points, then delete or replace it
				if(m_cpsData.get(lp).m_TableID.compareTo(addtbl.m_TableID) == 0)
				{
					sapex = zld.GetApexFromBspstring(m_cpsData.get(lp).m_StartPoint.m_id);
					if(sapex != null)
					{
						if(sapex.m_zokusei != null && sapex.m_zokusei.m_apexZokusei != null)
						{
							 sapex.m_zokusei.m_apexZokusei.m_CpsUseCnt--;
							 if(sapex.m_zokusei.m_apexZokusei.m_CpsUseCnt < 0)
							 {
								 sapex.m_zokusei.m_apexZokusei.m_CpsUseCnt = 0;
							 }
						}
						 // The point is refreshed even when its attribute is missing and the count
						 // was not changed.
						 zld.SetApexDataAllKushizashi(sapex, dcOpeCodeOneTec.OPECODE.NH3_CPSCOUNTPPMM.getInt());
					}

					 if(m_cpsData.get(lp).m_EndPoint != null)
					 {
						ApexFOne eapex = zld.GetApexFromBspstring(m_cpsData.get(lp).m_EndPoint.m_id);
						if(eapex != null)
						{
							if(eapex.m_zokusei != null && eapex.m_zokusei.m_apexZokusei != null)
							{
								eapex.m_zokusei.m_apexZokusei.m_CpsUseCnt--;
								 if(eapex.m_zokusei.m_apexZokusei.m_CpsUseCnt < 0)
								 {
									 eapex.m_zokusei.m_apexZokusei.m_CpsUseCnt = 0;
								 }
							 }
							 zld.SetApexDataAllKushizashi(eapex, dcOpeCodeOneTec.OPECODE.NH3_CPSCOUNTPPMM.getInt());
						}
					 }
					 // On delete, the old table's point counts have already been released, so
					 // nothing is incremented.
					 if(deltbl == true)
					 {
						m_cpsData.remove(lp);

						return;
					 }

					sapex = zld.GetApexFromBspstring(addtbl.m_StartPoint.m_id);
					if(sapex != null && sapex.m_zokusei != null && sapex.m_zokusei.m_apexZokusei != null)
					{
						sapex.m_zokusei.m_apexZokusei.m_CpsUseCnt++;
						zld.SetApexDataAllKushizashi(sapex, dcOpeCodeOneTec.OPECODE.NH3_CPSCOUNTPPMM.getInt());
					}

					if(addtbl.m_EndPoint != null)
					{
						ApexFOne eapex = zld.GetApexFromBspstring(addtbl.m_EndPoint.m_id);
						if(eapex != null && eapex.m_zokusei != null && eapex.m_zokusei.m_apexZokusei != null)
						{
							eapex.m_zokusei.m_apexZokusei.m_CpsUseCnt++;
							zld.SetApexDataAllKushizashi(eapex, dcOpeCodeOneTec.OPECODE.NH3_CPSCOUNTPPMM.getInt());
						}
					}

					// The replacement table takes the old slot, so list order is kept.
					addtbl.clearCache();
					 m_cpsData.set(lp, addtbl);


					 return;
				 }
			 }

			// Deleting an ID that is not in the list is a no-op.
			if(deltbl == true)
			{
				return;
			}

			ApexFOne addsta = zld.GetApexFromBspstring(addtbl.m_StartPoint.m_id);

			if(addsta != null && addsta.m_zokusei != null && addsta.m_zokusei.m_apexZokusei != null)
			{
				addsta.m_zokusei.m_apexZokusei.m_CpsUseCnt++;
				zld.SetApexDataAllKushizashi(addsta, dcOpeCodeOneTec.OPECODE.NH3_CPSCOUNTPPMM.getInt());
			}

			if(addtbl.m_EndPoint != null)
			{
				ApexFOne addend = zld.GetApexFromBspstring(addtbl.m_EndPoint.m_id);
				if(addend != null && addend.m_zokusei != null && addend.m_zokusei.m_apexZokusei != null)
				{
					addend.m_zokusei.m_apexZokusei.m_CpsUseCnt++;
					zld.SetApexDataAllKushizashi(addend, dcOpeCodeOneTec.OPECODE.NH3_CPSCOUNTPPMM.getInt());
				}
			}

			// A new table only has its name cache nulled; CalingSearchHKKCache rebuilds it on
			// demand.
			addtbl.m_cache_UseNames = null;
			m_cpsData.add(addtbl);

		 }
		catch(Throwable e)
		{
			String errsmg = e.toString();
			AppData.SCH2(errsmg);
		 }
	}

	/**
	 * Returns every table that reports a relation to bspid, or an empty list when none does.
	 */
	public ArrayList<CpsTableAndroid> IsBspidRelation(String bspid)
	{

		ArrayList<CpsTableAndroid> out = new ArrayList<CpsTableAndroid>();

		int scmax = m_cpsData.size();
		for(int lp1=0; lp1<scmax; lp1++)
		{
			if(m_cpsData.get(lp1).IsBspidRelation(bspid) == true)
			{
				out.add(m_cpsData.get(lp1));
			}
		}
		return out;
	}
	/**
	 * Returns the first table with this ID, or null.
	 */
	public CpsTableAndroid GetCpsTableAndroidFromTableID(String tableid)
	{
		 for(int lp1=0; lp1<m_cpsData.size(); lp1++)
		 {
			 if(m_cpsData.get(lp1).m_TableID.compareTo(tableid) ==0)
			 {
			 	return m_cpsData.get(lp1);
			 }
		 }
		return null;
	}

	/**
	 * Removes only the first match and, unlike AddCompassTable with deltbl true, leaves point use
	 * counts untouched.
	 */
	public void DeleteTable(String tableid)
	{
		 for(int lp1=0; lp1<m_cpsData.size(); lp1++)
		 {
			 if(m_cpsData.get(lp1).m_TableID.compareTo(tableid) ==0)
			 {
			 	m_cpsData.remove(lp1);
			 	return;
			 }
		 }
	}


	/**
	 * Stops at the first table reporting true. An exception is logged and reported as false.
	 */
	public boolean DrawSearchHKKCacheAllTablde(
									 String topid
									,String bunkansenid)
	{
		try
		{
			for(int lp1=0; lp1<m_cpsData.size(); lp1++)
			{
				if(m_cpsData.get(lp1).DrawSearchHKKCache(topid, bunkansenid) == true)
				{
					return true;
				}
			}
		 }
		catch(Throwable e)
		{
			String errsmg = e.toString();
			AppData.SCH2(errsmg);
		 }

		 return false;
	}




	/**
	 * For each node, every table whose use names contain the node's id contributes its whole
	 * cached map. With putAll, later tables overwrite earlier ones on equal keys. Returns null if
	 * anything throws.
	 */
	public JSearchHokoKyori CalingSearchHKKCache(ArrayList<ApexFOne> ndelist)
	{

		try
		{
			String ndeid;

			JSearchHokoKyori out = new JSearchHokoKyori(65536);

			for(int lp=0; lp<ndelist.size(); lp++)
			{
				ndeid = ndelist.get(lp).m_id;
				// Skips a node whose id already came in as a key from an earlier table's map.
				if(out.GetHasMap_test().get(ndeid) != null)
				{
					continue;
				}

				for(int lp1=0; lp1<m_cpsData.size(); lp1++)
				{
					// Called before reading m_cache_UseNames because AddCompassTable may have left
					// it null.
					m_cpsData.get(lp1).prepareCacheUseNames();

					if(m_cpsData.get(lp1).m_cache_UseNames.get(ndeid) != null)
					{

						JSearchHokoKyori curcps = m_cpsData.get(lp1).GetCache_HKKBase();
						if(curcps != null)
						{
							out.GetHasMap_test().putAll(curcps.GetHasMap_test());


						}
					}
				}
			}
			return out;

		}
		catch(Throwable e)
		{
			String errsmg = e.toString();
			AppData.SCH2(errsmg);
		 }


		return null;

	}

}
