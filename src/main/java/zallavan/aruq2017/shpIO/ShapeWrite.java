/*
 * Exports the figure data held in AppData2.GetZukeidata(0) as a shapefile set that shares one base
 * name: a .shp file of geometry, a .shx index of record offsets and a .dbf attribute table.
 * DataMakeShapeFile drives the run. It computes bounds into m_allZukeMinMax, counts the records
 * for the chosen shape type, then writes the .shp, .shx and .dbf files in that order and stops at
 * the first failure. Point exports read m_ApexFAllData, which SetJTanetnApexUnionContent must fill
 * beforehand, while line and polygon exports walk their controls by index. The header, the records
 * and the index entries each derive their byte sizes separately, so the three must agree.
 */
package zallavan.aruq2017.shpIO;

import android.content.Context;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.smallpac.jbaseHashMapOneString;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDMinMax;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;
import zallavan.aruq2017.basedata.subfunc.AllZukeiMinmaxSH;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.broadsupport2.Br2ExportSubGpsoptionView;

import selleNo.ChildDialog.dgProgressDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JPrimitiveConv2003;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

//-----------------------------------------------------------------------------------------
	public class ShapeWrite
{
	/**
	 * Shape type codes are written into the file header and into every record. The numbers are the
	 * ones the shapefile format assigns to Point, PointZ, PolyLine, PolyLineZ, Polygon and
	 * PolygonZ, and every branch in this class selects on them.
	 */
	public static  final int ID_OF_SHAPE_POINT		= 1;  
	public static  final int ID_OF_SHAPE_POINTZ		= 11;  
	public static  final int ID_OF_SHAPE_POLYLINE		= 3;  
	public static  final int ID_OF_SHAPE_POLYLINEZ	= 13;  
	public static  final int ID_OF_SHAPE_POLYGON		= 5;  
	public static  final int ID_OF_SHAPE_POLYGONZ		= 15;  

  	/**
  	 * Flat point list taken from the union content. Point exports write one record per element in
  	 * list order, so record n in the .shp, .shx and .dbf files describes element n-1. It stays
  	 * null until SetJTanetnApexUnionContent runs, and every point path dereferences it.
  	 */
  	private ArrayList<ApexFOne> m_ApexFAllData	= null;
	
	
	
	/**
	 * Must be called before DataMakeShapeFile for point exports; it replaces m_ApexFAllData with
	 * the array returned by GetUnionArray(true).
	 */
	public void SetJTanetnApexUnionContent(JTanetnApexUnionContent ia )
	{
		m_ApexFAllData	= ia.GetUnionArray( true );
	}

	/**
	 * Bounds of all figures, built and searched in DataMakeShapeFile and read by
	 * CreateShapeHeader_subroot for the header box, so the header code cannot run before
	 * DataMakeShapeFile has set it.
	 */
	AllZukeiMinmaxSH		m_allZukeMinMax				= null;
	public boolean		m_all_PointOutput			= false;

	/**
	 * Writes the main header shared by the .shp and .shx files: a fixed byte prefix from the hex
	 * string, then the shape type, then eight bounds as doubles in parameter order, y before x.
	 * Returns false if any write throws IOException, and leaves the stream open for the caller to
	 * close.
	 */
	protected boolean CreateShapeFile_MainHead(DataOutputStream  dos, long filesize , int shapetype,
		double miny ,double minx , double maxy ,double maxx , double minz , double maxz , double mmin , double mmax   	)
	{
		boolean			breg	= true;
		

		String		    mozi			= "0000270A000000000000000000000000000000000000000000000000E8030000";
		byte[]			masterheadder	= jbase._MoziToMemory(mozi);
		byte[]			temp			= null;

		// file length is stored in 16-bit words
		int  t10		= (int)( filesize /2 ) ;
		// Example: a 184-byte point file gives t10 = 92. Its four bytes overwrite the prefix at
		// offset 24 (6*4) before the prefix is written.
		temp			= JPrimitiveConv2003.IntToByte(t10);
		System.arraycopy(temp,0,masterheadder,((6*4)),4);
		
 
		try
		{
			dos.write(masterheadder);

			// The type and the bounds use WriteOfReverseIO mode 1, the same mode as the record
			// contents, whereas record header fields use mode 2. The m bounds are written as
			// passed, and every caller passes 0.0.
			JInteger.WriteOfReverseIO( dos ,shapetype ,1 );
			JDouble.WriteOfReverseIO( dos ,miny ,1 );
			JDouble.WriteOfReverseIO( dos ,minx ,1 );
			JDouble.WriteOfReverseIO( dos ,maxy ,1 );
			JDouble.WriteOfReverseIO( dos ,maxx ,1 );
			JDouble.WriteOfReverseIO( dos ,minz ,1 );
			JDouble.WriteOfReverseIO( dos ,maxz ,1 );
			JDouble.WriteOfReverseIO( dos ,mmin ,1 );
			JDouble.WriteOfReverseIO( dos ,mmax ,1 );
		}
		catch ( IOException e0 )
		{
			breg	= false;
		}

		return breg;
	}
	
	// toroku == 0 : sizes for the .shp file, otherwise sizes for the .shx index file
	protected boolean CreateShapeHeader_subroot( DataOutputStream  dos   ,int shapetype ,Object rootobject , int datacount ,final int toroku , JInteger  ftotal )
	{
	    // Computes the total file length in bytes for the shape type and file kind, writes the
	    // main header through CreateShapeFile_MainHead and hands the length back in ftotal. 100 is
	    // the main header size. Each .shx entry adds 8 bytes, and each .shp record adds an 8-byte
	    // record header plus its content. Returns false when the needed bounds are null or the
	    // header write fails, and ftotal is then left unset. A shape type matching no branch
	    // writes nothing and returns true with ftotal set to 0.
	    int     polylineHeaderSize      = 100;
		
		// The per-record sizes read the n-th line or polygon, as the record writers do, so
		// entries 0 to datacount-1 must exist.
		IOJZukeiContent md 		= AppData2.GetZukeidata(  0 );
        int         fileTotalLength   = 0;

		if (shapetype == ID_OF_SHAPE_POLYLINE)
		{
			int             polylineTotal = 0;
            if (toroku == 0)
			{
				IOJZukeiContent.JPolyLineContentsControl lineControl = new IOJZukeiContent.JPolyLineContentsControl( md );
				for (int ln = 0; ln < datacount; ln++)
				{
					int count                     = lineControl.GetLineIndexa( ln, null ).m_apexfarray.size();
					// Content is type (4), box (32), part count (4), point count (4) and one part
					// start index (4), which totals 12*4 = 48, plus 16 bytes per x/y pair. Example
					// with 3 points: 48 + 48 = 96, so the record with its 8-byte header adds 104.
					int polylineRecordContentSize = 12 * 4 + (count * 16);
					int polylineRecordSize        = 8 + polylineRecordContentSize;

					polylineTotal += polylineRecordSize;
				}
			}
			else
			{
				// Each .shx entry is an offset plus a content length of 4 bytes each, so the index
				// size depends only on the record count.
				polylineTotal = datacount * 8;
			}

			fileTotalLength = polylineHeaderSize + polylineTotal;

			// For the 2D polyline type the header still carries the z range from the polyline
			// bounds, whereas the 2D polygon branch passes zeros.
			JDMinMaxXY.JDMinMaxXYZ minMax = this.m_allZukeMinMax.GetPolylineMinmax();

			if (minMax == null) 				return false;
			else  if (CreateShapeFile_MainHead(dos, fileTotalLength, shapetype, minMax.m_miny, minMax.m_minx, minMax.m_maxy, minMax.m_maxx, minMax.m_minz, minMax.m_maxz, 0.0, 0.0) == false)
			{

				return false;
			}
		}
		else      if (shapetype == ID_OF_SHAPE_POLYLINEZ)
				{
					int           polylinezTotal = 0;
					if (toroku == 0)
					{
						IOJZukeiContent.JPolyLineContentsControl lineControl = new IOJZukeiContent.JPolyLineContentsControl( md );
						for (int ln = 0; ln < datacount; ln++)
						{
							int count                     = lineControl.GetLineIndexa( ln, null ).m_apexfarray.size();
							int totalsize                 = count * 8;
							// Adds to the 2D layout a z range (16) plus one double per point, then
							// an m range (16) plus one double per point. Example with 3 points: 48
							// + 48 + 16 + 24 + 16 + 24 = 176, so the record is 184. This must
							// match the reclen built in CraeteShapeFile and CraeteIndexFile.
							int polylineRecordContentSize = (12 * 4) + (count * 16) + 16 + totalsize + 16 + totalsize;
							int polylineRecordSize        = 8 + polylineRecordContentSize;

							polylinezTotal += polylineRecordSize;
						}
					}
					else
					{
						polylinezTotal = datacount * 8;
					}

					fileTotalLength = polylineHeaderSize + polylinezTotal;

					JDMinMaxXY.JDMinMaxXYZ minMax = this.m_allZukeMinMax.GetPolylineMinmax();

					if (minMax == null) 					return false;
					else  if (CreateShapeFile_MainHead(dos, fileTotalLength, shapetype, minMax.m_miny, minMax.m_minx, minMax.m_maxy, minMax.m_maxx, minMax.m_minz, minMax.m_maxz, 0.0, 0.0) == false)
					{

						return false;
					}
				}
		else      if( shapetype == ID_OF_SHAPE_POLYGON )
				{
					JDMinMaxXY.JDMinMaxXYZ 	minmax		= m_allZukeMinMax.GetPolygonMinmax();

					if( minmax == null )					return false;
					else		{
							int     polygonTotal    = 0;

							if (toroku == 0)
							{
								IOJZukeiContent.JPolygonContentsControl polygonControl = new IOJZukeiContent.JPolygonContentsControl( md );
								for (int ln = 0; ln < datacount; ln++)
								{
									// the closing point repeats the first
									int count = polygonControl.GetPolygonIndexa( ln, null ).m_apexfarray.size() + 1;
									// Example with 4 stored vertices: count is 5, so the content
									// is 48 + 80 = 128 bytes and the record is 136.
									int polygonRecordContentSize = (12 * 4) + (count * 16);
									int polygonRecordSize        = 8 + polygonRecordContentSize;

									polygonTotal += polygonRecordSize;
								}
							}
							else
							{
								polygonTotal = datacount * 8;
							}

							fileTotalLength = polylineHeaderSize + polygonTotal;

							long fs = (long) (fileTotalLength);

							// The 2D polygon header writes 0.0 for both z bounds.
							if( CreateShapeFile_MainHead(dos, fs,shapetype, minmax.m_miny,minmax.m_minx,minmax.m_maxy,minmax.m_maxx,0.0,0.0,0.0,0.0 ) == false )	return false;
						}
				}
		else      if( shapetype == ID_OF_SHAPE_POLYGONZ )
				{
					JDMinMaxXY.JDMinMaxXYZ 	minmax		= m_allZukeMinMax.GetPolygonMinmax();

					if( minmax == null )					return false;
					else		{
							int     polygonzTotal    = 0;

							if (toroku == 0)
							{
								IOJZukeiContent.JPolygonContentsControl polygonControl = new IOJZukeiContent.JPolygonContentsControl( md );
								for (int ln = 0; ln < datacount; ln++)
								{
									int count = polygonControl.GetPolygonIndexa( ln, null ).m_apexfarray.size() + 1;
									int totalsize                 = count * 8;
									// Same z and m layout as the PolyLineZ case, but sized from
									// count, which already includes the closing point.
									int polygonzRecordContentsSize = (12 * 4) + (count * 16) + 16 + totalsize + 16 + totalsize;
									int polygonzRecordSize        = 8 + polygonzRecordContentsSize;

									polygonzTotal += polygonzRecordSize;
								}
							}
							else
							{
								polygonzTotal = datacount * 8;
							}

							fileTotalLength = polylineHeaderSize + polygonzTotal;

							long fs = (long) (fileTotalLength);

							if( CreateShapeFile_MainHead(dos, fs,shapetype, minmax.m_miny,minmax.m_minx,minmax.m_maxy,minmax.m_maxx,minmax.m_minz,minmax.m_maxz,0.0,0.0 ) == false )	return false;
						}
				}
		else      if( shapetype == ID_OF_SHAPE_POINT )
				{
					// Both point types take their header box from GetAllPointMinmax.
					JDMinMaxXY.JDMinMaxXYZ 	minmax		= m_allZukeMinMax.GetAllPointMinmax();

					if( minmax == null )					return false;
					else		{
							if( toroku == 0 )
							{
								// A point record is an 8-byte header plus 20 bytes of content
								// (type and one x/y pair), 28 bytes in all. Example: 3 points give
								// 100 + 84 = 184 bytes.
								fileTotalLength = polylineHeaderSize + (28 * datacount) ;
							}
							else
							{
								fileTotalLength = polylineHeaderSize + (datacount * 8) ;
							}

							long fs =  fileTotalLength ;

							if( CreateShapeFile_MainHead(dos, fs,shapetype, minmax.m_miny,minmax.m_minx,minmax.m_maxy,minmax.m_maxx,minmax.m_minz,minmax.m_maxz,0.0,0.0 ) == false )	return false;
						}
				}
		else      if( shapetype == ID_OF_SHAPE_POINTZ )
				{
					JDMinMaxXY.JDMinMaxXYZ 	minmax		= m_allZukeMinMax.GetAllPointMinmax();

					if( minmax == null )					return false;
					else		{
							if( toroku == 0 )
							{
								// A PointZ record adds z and m doubles to its content, making 36
								// bytes, or 44 with its header.
								fileTotalLength = polylineHeaderSize + (44 * datacount);
							}
							else
							{
								fileTotalLength = polylineHeaderSize + (datacount * 8);
							}

							long fs = (long) (fileTotalLength);

							if (CreateShapeFile_MainHead(dos, fs, shapetype, minmax.m_miny, minmax.m_minx, minmax.m_maxy, minmax.m_maxx, minmax.m_minz, minmax.m_maxz, 0.0, 0.0) == false) return false;
						}
				}

		// ftotal is set only on the paths where the header was written.
		ftotal.SetValue( fileTotalLength );

		return true;
	}
	
	protected boolean CreateShapeFile_RecHead( DataOutputStream  dos   ,int recindex ,int reclen )
	{
		boolean 	b			= false;

		// The record length is stored in 16-bit words and excludes the 8-byte record header
		// itself. Example: a 96-byte polyline content is written as 48.
		int			rl			= reclen / 2;
		try
		{

			// Record numbers and lengths use mode 2, unlike the content fields. A write failure
			// prints the stack trace and returns false.
			JInteger.WriteOfReverseIO( dos ,recindex 			,2 );
			JInteger.WriteOfReverseIO( dos ,rl			,2 );

			b	= true;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * Writes the .shp file. The main header is sized with toroku 0, then each figure of the shape
	 * type gets one record: a header from CreateShapeFile_RecHead followed by its content. Record
	 * numbers start at 1. A write failure closes both streams and returns false, and so does a
	 * path that cannot be opened. The content sizes here must equal the ones
	 * CreateShapeHeader_subroot and CraeteIndexFile compute.
	 */
	protected boolean CraeteShapeFile(String filename ,int shapetype,int datacount)
	{
		boolean 	breg		= false;
		try
		{
			IOJZukeiContent 	md				= AppData2.GetZukeidata( 0 );
			
			FileOutputStream fos			= null;

			fos		= new FileOutputStream( filename );

			DataOutputStream  dos	= new DataOutputStream(fos);

 			// --------------------------------------------------------------------------------
			JInteger 			ftotal		= new JInteger();
			// The header comes first because its length field depends on the sizes of all records.
			// If it fails, the file is closed and left on disk.
			if( this.CreateShapeHeader_subroot( dos ,shapetype ,null ,datacount ,0  , ftotal ) == false )
			{
				try
				{
					dos.close();
					fos.close();
				}
				catch( IOException e0 )
				{
				}
				return false;
			}

		
			if( shapetype == ID_OF_SHAPE_POINT  )
			{
				int cou	= this.m_ApexFAllData.size();



				// Reads m_ApexFAllData by index, so datacount must not exceed its size.
				// DataMakeShapeFile passes exactly that size for point types.
				for( int ln = 0; ln < datacount; ln++ )
				{
					try
					{
						int		reclen		= 20;			//20byte	fix
						int 	recindex = ln+1;
 						this.CreateShapeFile_RecHead( dos   ,recindex,reclen  );
						// Content is the shape type, then the point written m_y first and m_x
						// second, the same order the bounding boxes use.
						JInteger.WriteOfReverseIO( dos ,ShapeWrite.ID_OF_SHAPE_POINT ,1 );
						JDouble.WriteOfReverseIO( dos, this.m_ApexFAllData.get(ln).m_y , 1 );
						JDouble.WriteOfReverseIO( dos, this.m_ApexFAllData.get(ln).m_x , 1 );
					}
					catch( Throwable 	e0 )
					{
						// Any throwable, including a runtime exception from the list, is passed as
						// text to AppData.SCH2, and the export ends with false.
						AppData.SCH2( e0.toString() );

						try
						{
							dos.close();
							fos.close();
						}
						catch( IOException e0x )
						{
						}

						return false;
					}
				}
			}
			else  if( shapetype == ID_OF_SHAPE_POINTZ  )
				{
 					int cou	= this.m_ApexFAllData.size();



 					for( int ln = 0; ln < cou; ln++ )
					{
						try
						{
							int		reclen		= 36;			//36byte	fix
							int 	recindex = ln+1;
 							this.CreateShapeFile_RecHead( dos ,recindex ,reclen  );
							JInteger.WriteOfReverseIO( dos ,ShapeWrite.ID_OF_SHAPE_POINTZ ,1 );
							JDouble.WriteOfReverseIO( dos , this.m_ApexFAllData.get(ln).m_y , 1 );
							JDouble.WriteOfReverseIO( dos , this.m_ApexFAllData.get(ln).m_x , 1 );
							JDouble.WriteOfReverseIO( dos , this.m_ApexFAllData.get(ln).m_z , 1 );
							// Content is type, y, x, z and an m value fixed at 0.0, giving 4 + 4*8
							// = 36 bytes, which matches reclen.
							JDouble.WriteOfReverseIO( dos , 0.0 , 1 );

						}
						catch( Throwable 	e0 )
						{
 
							AppData.SCH2( e0.toString() );

							try
							{
								dos.close();
					  			fos.close();
							}
							catch( IOException e0x )
							{
							}

							return false;
						}
					}
				}
			else  if( shapetype == ID_OF_SHAPE_POLYLINE  )
				{
					// Walks lines by index until GetLineIndexa returns null, so the control
					// decides how many records are written. The header was sized from datacount
					// entries, so the two counts need to agree.
					IOJZukeiContent.JPolyLineContentsControl polyLineContentsControl = new IOJZukeiContent.JPolyLineContentsControl( md );
					int ln = 0;
					do
					{
 						JZukeiContent curvenode   = polyLineContentsControl.GetLineIndexa( ln, new JInteger() );

						if( curvenode == null )   break;


						try
						{
							// Each polyline is written as a single part starting at point 0, so
							// its content is 48 bytes plus 16 per point.
							int		reclen		= (12*4) + curvenode.m_apexfarray.size() * 16;
							int 	recindex = ln+1;
 							this.CreateShapeFile_RecHead( dos  ,recindex ,reclen  );
							JInteger.WriteOfReverseIO( dos ,ShapeWrite.ID_OF_SHAPE_POLYLINE ,1 );
							// The box comes from the figure's own min/max fields, written y before
							// x like the coordinates.
							JDouble.WriteOfReverseIO( dos , curvenode.m_miny , 1 );
							JDouble.WriteOfReverseIO( dos , curvenode.m_minx , 1 );
							JDouble.WriteOfReverseIO( dos , curvenode.m_maxy , 1 );
							JDouble.WriteOfReverseIO( dos , curvenode.m_maxx , 1 );

							JInteger.WriteOfReverseIO( dos ,1 ,1 );															//number of parts
							JInteger.WriteOfReverseIO( dos ,curvenode.m_apexfarray.size()  ,1 );							//number of points

							JInteger.WriteOfReverseIO( dos ,0  ,1 );																//start index of the part

							for( int ln1 = 0; ln1 < curvenode.m_apexfarray.size(); ln1++ )
							{
								JDouble.WriteOfReverseIO( dos , curvenode.m_apexfarray.get( ln1 ).m_y , 1 );
								JDouble.WriteOfReverseIO( dos , curvenode.m_apexfarray.get( ln1 ).m_x , 1 );
							}
						}
						catch( IOException e )
						{
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}
							return false;
						}
						++ln;
					}while( true );
				}
			else  if( shapetype == ID_OF_SHAPE_POLYLINEZ  )
			{
				IOJZukeiContent.JPolyLineContentsControl polyLineContentsControl = new IOJZukeiContent.JPolyLineContentsControl( md );
 				int ln = 0;
				do
				{
 					JZukeiContent curvenode   = polyLineContentsControl.GetLineIndexa( ln ,new JInteger() );

					if( curvenode == null )   break;


					try
					{
						// datorsize is the byte count of one double per point. It is used once for
						// the z values and once for the m values.
						int	datorsize	= (curvenode.m_apexfarray.size() * 8);
						int		reclen		=  (12*4)  +(curvenode.m_apexfarray.size() * 16)
								+ 16+datorsize																		//Z range and Z values
								+16+datorsize;																				//M range and M values

						int 	recindex = ln+1;
 						this.CreateShapeFile_RecHead( dos  ,recindex ,reclen  );
						JInteger.WriteOfReverseIO( dos ,ShapeWrite.ID_OF_SHAPE_POLYLINEZ ,1 );
						JDouble.WriteOfReverseIO( dos , curvenode.m_miny , 1 );
						JDouble.WriteOfReverseIO( dos , curvenode.m_minx , 1 );
						JDouble.WriteOfReverseIO( dos , curvenode.m_maxy , 1 );
						JDouble.WriteOfReverseIO( dos , curvenode.m_maxx , 1 );

 						JInteger.WriteOfReverseIO( dos ,1 ,1 );															//number of parts
						JInteger.WriteOfReverseIO( dos ,curvenode.m_apexfarray.size()  ,1 );							//number of points

						JInteger.WriteOfReverseIO( dos ,0  ,1 );																//start index of the part

						for( int ln1 = 0; ln1 < curvenode.m_apexfarray.size(); ln1++ )
						{
							JDouble.WriteOfReverseIO( dos  ,curvenode.m_apexfarray.get( ln1 ).m_y  ,1 );
							JDouble.WriteOfReverseIO( dos  ,curvenode.m_apexfarray.get( ln1 ).m_x  ,1 );
						}

						// The z range comes from GetZ_Minmax on the figure. One z per point
						// follows, in the same order as the x/y pairs.
						JDMinMax minmax   = curvenode.GetZ_Minmax();
						JDouble.WriteOfReverseIO( dos  , minmax.m_min 	 ,1 );
						JDouble.WriteOfReverseIO( dos  , minmax.m_max 	 ,1 );


						for( int ln0 = 0; ln0 < curvenode.m_apexfarray.size(); ln0++ )
						{
							JDouble.WriteOfReverseIO( dos  , curvenode.m_apexfarray.get(ln0).m_z  ,1 );
						}

						// The m range and every m value are written as 0.0, which keeps the record
						// at the size reclen announced.
						JDouble.WriteOfReverseIO( dos  , 0.0  ,1 );
						JDouble.WriteOfReverseIO( dos  , 0.0  ,1 );

 						for( int ln0 = 0; ln0 < curvenode.m_apexfarray.size(); ln0++ )
						{
							JDouble.WriteOfReverseIO( dos  , 0.0 ,1 );
						}
					}
					catch( IOException e )
					{
						try
						{
							dos.close();
							fos.close();
						}
						catch( IOException e0x )
						{
						}
						return false;
					}
					++ln;
				}while( true );
			}
			else  if( shapetype == ID_OF_SHAPE_POLYGON  )
				{
					IOJZukeiContent.JPolygonContentsControl polygonLineContentsControl = new IOJZukeiContent.JPolygonContentsControl(md);
					int ln = 0;

					do
					{
 						JZukeiContent curvenode = polygonLineContentsControl.GetPolygonIndexa( ln  ,new JInteger() );
						if( curvenode == null )   break;

						try
						{
							// the first point is repeated at the end to close the ring
							int		oforgonsiz = curvenode.m_apexfarray.size() + 1;
							// Example: 4 vertices give 5 points, so reclen is 48 + 80 = 128 bytes.
							int		reclen		=  (12*4)  +(oforgonsiz * 16);
							int 	recindex = ln+1;
							this.CreateShapeFile_RecHead( dos   ,recindex,reclen  );
							JInteger.WriteOfReverseIO( dos ,ShapeWrite.ID_OF_SHAPE_POLYGON ,1);
							JDouble.WriteOfReverseIO( dos , curvenode.m_miny , 1 );
							JDouble.WriteOfReverseIO( dos , curvenode.m_minx , 1 );
							JDouble.WriteOfReverseIO( dos , curvenode.m_maxy , 1 );
							JDouble.WriteOfReverseIO( dos , curvenode.m_maxx , 1 );

							JInteger.WriteOfReverseIO( dos   ,1,1  );															//number of parts
							JInteger.WriteOfReverseIO( dos   ,oforgonsiz  ,1 );							//number of points
							JInteger.WriteOfReverseIO( dos   ,0  ,1 );																//start index of the part

							// The last iteration writes vertex 0 again, which closes the ring
							// without the figure storing a duplicate point. The point count
							// written above already includes it.
							for( int ln11 = 0; ln11 < oforgonsiz; ln11++ )
							{
								if( ln11 ==  (oforgonsiz-1) )
								{
									JDouble.WriteOfReverseIO( dos  , curvenode.m_apexfarray.get( 0 ).m_y  ,1 );
									JDouble.WriteOfReverseIO( dos  , curvenode.m_apexfarray.get( 0 ).m_x  ,1 );
								}
								else
								{
									JDouble.WriteOfReverseIO( dos  , curvenode.m_apexfarray.get( ln11 ).m_y  ,1 );
									JDouble.WriteOfReverseIO( dos  , curvenode.m_apexfarray.get( ln11 ).m_x  ,1 );
								}
							}
						}
						catch( IOException e )
						{
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}
							return false;
						}
						++ln;
					}while( true );
				}
			else  if( shapetype == ID_OF_SHAPE_POLYGONZ  )
				{
					IOJZukeiContent.JPolygonContentsControl polygonLineContentsControl = new IOJZukeiContent.JPolygonContentsControl(md);
					int ln = 0;

					do
					{
 						JZukeiContent curvenode = polygonLineContentsControl.GetPolygonIndexa( ln  ,new JInteger() );
						if( curvenode == null )   break;

 						try
						{
							// the first point is repeated at the end to close the ring
							int		oforgonsiz = curvenode.m_apexfarray.size() + 1;
							// The z and m blocks are sized for the closed ring, with one extra
							// value each.
							int	datorsize	= (oforgonsiz * 8);
							int		reclen		= (12*4)  + (oforgonsiz * 16)
									+16+datorsize																		//Z range and Z values
									+16+datorsize;																				//M range and M values

							int 	recindex = ln+1;
 							this.CreateShapeFile_RecHead( dos ,recindex,reclen   );
							JInteger.WriteOfReverseIO( dos ,ShapeWrite.ID_OF_SHAPE_POLYGONZ ,1 );
							JDouble.WriteOfReverseIO( dos  , curvenode.m_miny , 1 );
							JDouble.WriteOfReverseIO( dos  , curvenode.m_minx , 1 );
							JDouble.WriteOfReverseIO( dos  , curvenode.m_maxy , 1 );
							JDouble.WriteOfReverseIO( dos  , curvenode.m_maxx , 1 );

 							JInteger.WriteOfReverseIO( dos ,1 ,1 );																//number of parts
							JInteger.WriteOfReverseIO( dos ,oforgonsiz  ,1 );																//number of points
							JInteger.WriteOfReverseIO( dos ,0  ,1 );																	//start index of the part

							for( int ln12 = 0; ln12 < oforgonsiz; ln12++ )
							{
								if( ln12 ==  (oforgonsiz-1) )
								{
									JDouble.WriteOfReverseIO( dos   ,curvenode.m_apexfarray.get( 0 ).m_y  ,1 );
									JDouble.WriteOfReverseIO( dos   ,curvenode.m_apexfarray.get( 0 ).m_x  ,1 );
								}
								else
								{
									JDouble.WriteOfReverseIO( dos   ,curvenode.m_apexfarray.get( ln12 ).m_y  ,1 );
									JDouble.WriteOfReverseIO( dos   ,curvenode.m_apexfarray.get( ln12 ).m_x  ,1 );
								}
							}

							JDMinMax minmax    = curvenode.GetZ_Minmax();
							JDouble.WriteOfReverseIO( dos  , minmax.m_min ,1 );
							JDouble.WriteOfReverseIO( dos  , minmax.m_max ,1 );

							// Z values follow the same closing rule as the coordinates, repeating
							// the z of vertex 0 last.
							for( int ln0 = 0; ln0 < oforgonsiz; ln0++ )
							{
								if( ln0 ==  (oforgonsiz-1) )
								{
									JDouble.WriteOfReverseIO( dos   ,curvenode.m_apexfarray.get(0).m_z  ,1 );
								}
								else
								{
									JDouble.WriteOfReverseIO( dos   ,curvenode.m_apexfarray.get( ln0 ).m_z  ,1 );
								}
							}

							JDouble.WriteOfReverseIO( dos  , 0.0  ,1 );
							JDouble.WriteOfReverseIO( dos  , 0.0  ,1 );


							// The m values are all 0.0, one per point of the closed ring.
							for( int ln0 = 0; ln0 < oforgonsiz; ln0++ )
							{
								JDouble.WriteOfReverseIO( dos  , 0.0 ,1 );
							}

						}
						catch( IOException e )
						{
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}
							return false;
						}
						++ln;
					}while( true );
				}
			// --------------------------------------------------------------------------------

			try
			{
				// Closing dos also closes fos underneath. breg becomes true only after closing
				// succeeds, so a failure while flushing at close is reported as failure.
				dos.close();
	  			fos.close();

				breg	= true;
			}
			catch( IOException e0x )
			{
				e0x.printStackTrace();
			}
		}
		catch( FileNotFoundException e0x )
		{
			// Reached when the path cannot be opened for writing.
			e0x.printStackTrace();
			
			return false;
		}

		return breg;
	}
	
	/**
	 * Writes the .shx index. The main header is sized with toroku 1, then each record gets an
	 * 8-byte entry: its offset in the .shp and its content length, both in 16-bit words and both
	 * written with mode 2. The running offset starts at 100, just after the main header, and
	 * advances by each record's content plus its 8-byte header, so it must use the same size
	 * formulas as CraeteShapeFile.
	 */
	protected boolean CraeteIndexFile(String filename ,int shapetype,int datacount)
	{
		boolean 	breg		= false;
		try
		{
			FileOutputStream fos			= null;

			fos		= new FileOutputStream( filename );

			DataOutputStream  dos	= new DataOutputStream(fos);

			 // --------------------------------------------------------------------------------
			JInteger 			ftotal		= new JInteger();
			if( this.CreateShapeHeader_subroot( dos ,shapetype, null ,datacount ,1  , ftotal ) == false )
			{
				try
				{
					dos.close();
					fos.close();
				}
				catch( IOException e0 )
				{
				}
				return false;
			}

			 // --------------------------------------------------------------------------------

			 if( shapetype == ID_OF_SHAPE_POINT  )
				{
					// Example for points: records sit at bytes 100, 128 and 156, which are written
					// as offsets 50, 64 and 78, each with content length 10.
					int ofsat	= 100;
 					for( int ln = 0; ln < datacount; ln++ )
					{
						try
						{
 							JInteger.WriteOfReverseIO( dos ,ofsat/2  ,2 );							//offset
							JInteger.WriteOfReverseIO( dos ,20/2   ,2 );							//content length
		  					ofsat	+= 28;
						}
						catch( Throwable 	e0 )
						{
 							AppData.SCH2( e0.toString() );
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}

							return false;
						}
					}
				}
			else if( shapetype == ID_OF_SHAPE_POINTZ  )
				{
					// PointZ records are 44 bytes with header, so offsets run 50, 72, 94 in words,
					// each with content length 18.
					int ofsat	= 100;
 					for( int ln = 0; ln < datacount; ln++ )
					{
						try
						{
 							JInteger.WriteOfReverseIO( dos ,ofsat/2  ,2 );							//offset
							JInteger.WriteOfReverseIO( dos ,36/2   ,2 );							//content length
							ofsat	+= 44;
						}
						catch( Throwable 	e0 )
						{
 							AppData.SCH2( e0.toString() );
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}

							return false;
						}
					}
				}
			else  if( shapetype == ID_OF_SHAPE_POLYLINE  )
				{
					// reclen here is the running byte offset into the .shp, not a record length.
					int reclen	= 100;
					int curvecou;

					IOJZukeiContent md   			= AppData2.GetZukeidata(0);
					IOJZukeiContent.JPolyLineContentsControl polyLineContentsControl = new IOJZukeiContent.JPolyLineContentsControl(md);

    				for( int ln = 0; ln < datacount; ln++ )
					{
						try
						{
							 // The result is used without a null check, so indices 0 to
							 // datacount-1 must all resolve.
							 JZukeiContent curvenode  = polyLineContentsControl.GetLineIndexa( ln ,null );

							curvecou	=  curvenode.m_apexfarray.size();

 							JInteger.WriteOfReverseIO( dos ,reclen/2  ,2 );							//offset
							int temp101 = ((16*curvecou)+(12*4));
							JInteger.WriteOfReverseIO( dos ,temp101/2   ,2 );							//content length

	      					// Example: a 3-point line has 96 bytes of content, so its entry is 50
	      					// and 48, and the next record starts at 100 + 104 = 204, written as
	      					// 102.
	      					reclen	+= temp101 + 8;
						}
						catch( IOException e )
						{
							e.printStackTrace();
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}
							return false;
						}
  					}
				}
			else  if( shapetype == ID_OF_SHAPE_POLYLINEZ  )
				{
					int reclen	= 100;
					int curvecou;

					IOJZukeiContent md   			= AppData2.GetZukeidata(0);
					IOJZukeiContent.JPolyLineContentsControl polyLineContentsControl = new IOJZukeiContent.JPolyLineContentsControl(md);

    				for( int ln = 0; ln < datacount; ln++ )
					{
						try
						{
							JZukeiContent curvenode = polyLineContentsControl.GetLineIndexa( ln ,null );

 							curvecou	=  curvenode.m_apexfarray.size();

 							JInteger.WriteOfReverseIO( dos   ,reclen/2  ,2 );							//offset

							int datorsize = (curvecou * 8);

							 // Same Z layout as the .shp record: 48, then 16 per point, 16 plus 8
							 // per point for z, and 16 plus 8 per point for m.
							 int temp101  =((16*curvecou)+(12*4)+16+datorsize+16 +datorsize);
							JInteger.WriteOfReverseIO( dos  ,temp101/2  ,2 );							//content length

      						reclen	+= 8 + temp101;
						}
						catch( IOException e )
						{
							e.printStackTrace();
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}
							return false;
						}
  					}
				}
				else  if( shapetype == ID_OF_SHAPE_POLYGON  )
				{
					int reclen	= 100;
					int curvecou;

					IOJZukeiContent md   			= AppData2.GetZukeidata(0);
					IOJZukeiContent.JPolygonContentsControl polygonLineContentsControl = new IOJZukeiContent.JPolygonContentsControl(md);

    				for( int ln = 0; ln < datacount; ln++ )
					{
						try
						{
							JZukeiContent curvenode = polygonLineContentsControl.GetPolygonIndexa( ln ,null );

							// Plus one for the closing point that CraeteShapeFile appends to every
							// ring.
							curvecou	=  (curvenode.m_apexfarray.size() + 1);
 
 							JInteger.WriteOfReverseIO( dos ,reclen/2  ,2 );							//offset
 							int temp101 = ((16*curvecou)+(12*4));
 							JInteger.WriteOfReverseIO( dos  ,temp101/2 ,2 );							//content length

	      					reclen	+= 8 + temp101;
						}
						catch( IOException e )
						{
							e.printStackTrace();
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}
							return false;
						}
  					}
				}

				else  if( shapetype == ID_OF_SHAPE_POLYGONZ  )
				{
					int reclen	= 100;
					int curvecou;

					IOJZukeiContent md   			= AppData2.GetZukeidata(0);
					IOJZukeiContent.JPolygonContentsControl polygonLineContentsControl = new IOJZukeiContent.JPolygonContentsControl(md);

    				for( int ln = 0; ln < datacount; ln++ )
					{
						try
						{
							JZukeiContent curvenode = polygonLineContentsControl.GetPolygonIndexa( ln ,null );

							curvecou	=  (curvenode.m_apexfarray.size() + 1);

 							JInteger.WriteOfReverseIO( dos ,reclen/2  ,2 );							//offset
							int datorsize = (curvecou * 8);
 							// Example: 4 vertices give curvecou 5, so the content is 48 + 80 + 16
 							// + 40 + 16 + 40 = 240 bytes and the entry length is 120.
 							int temp101 = ((16 * curvecou)+(12*4)+16+datorsize+16 +datorsize);
 							JInteger.WriteOfReverseIO( dos ,temp101/2   ,2 );							//content length

      						reclen	+= (8 + temp101);
						}
						catch( IOException e )
						{
							e.printStackTrace();
							try
							{
								dos.close();
								fos.close();
							}
							catch( IOException e0x )
							{
							}
							return false;
						}
  					}
				}


			// As in CraeteShapeFile, success is reported only after both streams close.
			try
			{
				dos.close();
				fos.close();

				breg	= true;
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}
		catch ( FileNotFoundException e0 )
		{
			// A path that cannot be opened leaves breg false.
			e0.printStackTrace();
		}

		return breg;
	}
	
	/**
	 * Resets the header list and registers the DBF column names for the shape type. Points get two
	 * named columns, eight numbered attribute columns, then any extra keys in addsrc; lines and
	 * polygons get one named column and the eight numbered ones. The total must equal fieldCount
	 * in CreateDBFfile2007, which sizes the header and every record from it. Any other shape type
	 * leaves the list empty.
	 */
	protected void SetFieldOfDataKind(ccDbfWriterDataParent2018 			hedderparent ,int shapetype
		,jbaseHashMapOneString.jbaseHashMapOnStringResult[] addsrc )
	{
		hedderparent.Free();

		if( (shapetype == ShapeWrite.ID_OF_SHAPE_POINTZ) || (shapetype == ShapeWrite.ID_OF_SHAPE_POINT ) )
		{
			String	mozi0	= "\u70b9\u540d";
			hedderparent.SetFieldName( mozi0 );

 			hedderparent.SetFieldName( "\u676d\u7a2e" );

 			// Numbered columns are built by formatting ln+1 into the prefix string, so they run
 			// from 1 to 8. The two record-filling methods rebuild the same strings to address
 			// them.
 			for(int ln = 0; ln < 8; ln++ )
			{
				String mozi2	=	String.format( "\u5c5e\u6027%d",(ln+1) );

 				hedderparent.SetFieldName( mozi2 );
			}

			 // In CreateDBFfile2007 these are the GPS option keys when gpslogdata is true, and
			 // their order sets the column order after the eight attributes.
			 if( addsrc != null )
			{
				for( jbaseHashMapOneString.jbaseHashMapOnStringResult sr : addsrc )
				{
					hedderparent.SetFieldName( sr.m_key );
				}
			}
		}
		else if( (shapetype == ShapeWrite.ID_OF_SHAPE_POLYLINEZ) || (shapetype == ShapeWrite.ID_OF_SHAPE_POLYLINE ) )
		{
			// Line and polygon tables differ only in the key of their first column, which
			// SetFieldOfDataReadPolyEPS chooses by m_polygonflag.
			String	mozi0	= "\u8def\u7dda\u540d";
			hedderparent.SetFieldName( mozi0 );

 			for( int ln = 0; ln < 8; ln++ )
			{
				String mozi2	= String.format( "\u5c5e\u6027%d",( ln+1) );

 				hedderparent.SetFieldName( mozi2 );
			}
		}
	 	else if( (shapetype == ShapeWrite.ID_OF_SHAPE_POLYGONZ) || (shapetype == ShapeWrite.ID_OF_SHAPE_POLYGON ) )
		{
			String	mozi0	= "\u5730\u756a";
			hedderparent.SetFieldName( mozi0 );
 			for( int ln = 0; ln < 8; ln++ )
			{
				String mozi2	= String.format( "\u5c5e\u6027%d",( ln+1) );

 				hedderparent.SetFieldName( mozi2 );
			}
		}
	}
	
	/**
	 * Fills the reusable record at index ofs for one line or polygon. The field list is cleared
	 * and refilled with one empty string per header so that every column has a value. The name and
	 * up to eight attribute values are then passed by column name to GetFieldNameIndex2.
	 * Attributes beyond the eighth are dropped, and with fewer than eight the remaining columns
	 * stay blank.
	 */
	protected void SetFieldOfDataReadPolyEPS( final int ofs , JZukeiContent  curve ,ArrayList<String> polyfileds  ,ccDbfWriterDataParent2018 	hedderparent )
	{
		String		mozi2	= null;
		int			cou		= hedderparent.m_headders.size();

		hedderparent.m_records.get(ofs).m_dataFields.clear();

		for( int 	ln80 = 0; ln80 < cou; ln80++ )
		{
			hedderparent.m_records.get(ofs).m_dataFields.add("");
		}

		// The key string for the name column must be the same one SetFieldOfDataKind registered
		// for this shape type.
		if( curve.m_polygonflag == true )
		{
			hedderparent.GetFieldNameIndex2( ofs ,"\u5730\u756a" , curve.GetName() );
			for( int ln = 0; ln < 8; ln++ )
			{
				mozi2	= String.format( "\u5c5e\u6027%d",( ln+1) );

				if( polyfileds.size() > ln )
				{
					hedderparent.GetFieldNameIndex2(ofs, mozi2, polyfileds.get(ln));
				}
			}
		}
		else {
			hedderparent.GetFieldNameIndex2( ofs ,"\u8def\u7dda\u540d" , curve.GetName() );
			for( int ln = 0; ln < 8; ln++ )
			{
				mozi2	= String.format( "\u5c5e\u6027%d",( ln+1) );

				  if( polyfileds.size() > ln )
				 {
					 hedderparent.GetFieldNameIndex2( ofs ,mozi2 , polyfileds.get(ln) );
				 }
			}
		}
	}
	
	/**
	 * Fills the reusable record at index ofs for one point in the same way: blanks first, then the
	 * name, the kind value and up to eight attributes, plus the GPS columns when gpslogdata is
	 * true.
	 */
	protected void SetFieldOfDataReadPointEPS( final int ofs ,ApexFOne container
		,ArrayList<String> poiltfileds,HashMap< String ,String>  addgpsfilds ,boolean gpslogdata , ccDbfWriterDataParent2018 	hedderparent )
	{
		String		k				= null;
		String    	mozi			= "";
		int			cou				= hedderparent.m_headders.size();

		hedderparent.m_records.get(ofs).m_dataFields.clear();

		for( int 	ln80 = 0; ln80 < cou; ln80++ )
		{
			hedderparent.m_records.get(ofs).m_dataFields.add("");
		}

		hedderparent.GetFieldNameIndex2(ofs, "\u70b9\u540d", container.m_tenname);

		// Without m_apexZokusei the kind column gets an empty string; otherwise m_kuiID is written
		// in decimal.
		if( container.m_zokusei.m_apexZokusei != null )
		{
			mozi	= String.format( "%d",container.m_zokusei.m_apexZokusei.m_kuiID );
		}

		hedderparent.GetFieldNameIndex2(ofs, "\u676d\u7a2e",mozi);

		for( int ln = 0; ln < 8; ln++ )
		{
			k	= String.format( "\u5c5e\u6027%d",( ln+1) );

			if( poiltfileds.size() > ln )
			{
				hedderparent.GetFieldNameIndex2(ofs, k, poiltfileds.get(ln));
			}
		}

		 //--------- GPS ->

		 if( gpslogdata == true )
		{
			// GPS columns are filled only when the document has a sentence object with a map of
			// GPS infos, which is looked up by the point's m_id.
			if(	( AppData2.m_MainDocument.GetIOGpsSentence() != null ) &&
				( AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos != null )
			)
			{
				IOGpsSentenceAndroid.JGGAhojo fans 		= AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(container.m_id);
				jbaseHashMapOneString.jbaseHashMapOnStringResult[]  gpsdatas  	= Br2ExportSubGpsoptionView.GetGpsOutputOption(fans, addgpsfilds  );
				for( jbaseHashMapOneString.jbaseHashMapOnStringResult lng : gpsdatas )
				{
					// When no GPS info exists for this point, each key still receives an empty
					// value, so every row carries the same columns.
					if( fans != null )
					{
 						hedderparent.GetFieldNameIndex2(ofs, lng.m_key, lng.m_value);
 					}
					else
					{
 						hedderparent.GetFieldNameIndex2( ofs ,lng.m_key , "" );
					}
				}
			}
		}
		 //--------- GPS <-
	}
 	/**
 	 * Writes the .dbf table. A 32-byte file header is patched with the date, record count, header
 	 * size and record length. One descriptor per column from SetFieldOfDataKind follows, then a
 	 * 0x0d terminator. Each figure then gets a record of a space flag byte and fieldCount 64-byte
 	 * Shift_JIS fields padded with spaces, and the file ends with a 0x1a marker. Any throwable is
 	 * passed to AppData.SCH2 and gives false.
 	 */
 	protected boolean CreateDBFfile2007(String filename ,int shapetype,final int dataCount ,boolean gpslogdata ) throws IOException
	{
 		int     fieldCount          	= 0;
		HashMap< String ,String>  	addgpsfilds   = new HashMap<String ,String>();

		FileOutputStream fos    = null;
		try
		{
 			fos = new FileOutputStream( filename );
		}
		catch ( FileNotFoundException e0 )
		{
			e0.printStackTrace();
			AppData.SCH2( e0.toString() );
			return false;
		}

		DataOutputStream dos			= new DataOutputStream(fos);

		try {

			if (shapetype == ShapeWrite.ID_OF_SHAPE_POINTZ || shapetype == ShapeWrite.ID_OF_SHAPE_POINT) {
				// fieldCount mirrors what SetFieldOfDataKind registers: 10 columns for points,
				// plus one per GPS option key when gpslogdata is true, and 9 for lines and
				// polygons.
				if( gpslogdata != true )
				{
 					fieldCount             = (1+1+8);
				}
				else {
					addgpsfilds = Br2ExportSubGpsoptionView.GetGpsOutputOptionInitial("SHPEXPORT_GPSOP");
 					fieldCount = addgpsfilds.size() + (1+1+8);
				}
			}
			else {
				fieldCount = (1 + 8);
			}

			SYSTEMTIME now = SYSTEMTIME.FileTimeToSystemTime(SYSTEMTIME.GetLocalTimeF());

			// The DBF date byte holds the year minus 1900.
			int year = now.wYear - 1900;

			// Only the low 8 bits of each value are kept, which is all one header byte holds.
			byte y      = (byte) (year & 0xff);
			byte m      = (byte) (now.wMonth & 0xff);
			byte d      = (byte) (now.wDay & 0xff);

			byte[] masterheadder = jbase._MoziToMemory("03630C1B00000000410021000000000000000000000000000000000000000000");

 			int fieldLength = ccDbfWriterDataParent2018.GetFieldsDataSize(fieldCount, 64);

			// Bytes 1 to 3 of the header receive the year offset, month and day.
			masterheadder[1] = y;
			masterheadder[2] = m;
			masterheadder[3] = d;

 			// The record count goes at offset 4 and must equal the number of rows written below.
 			// The int is byte-reversed before conversion, so the order IntToByte produces is
 			// flipped.
 			byte[] temp = JPrimitiveConv2003.IntToByte(Integer.reverseBytes(dataCount));
			System.arraycopy(temp,0,masterheadder,4,4);

			// header size: field descriptors + file header + terminator
			int sfd =  ( (fieldCount ) * 32 )+ 32 + 1;
 			// Example: 10 point columns give 10*32 + 32 + 1 = 353, stored as two bytes at offset 8
 			// after the same reversal.
 			temp           = JPrimitiveConv2003.ShortToByte(Short.reverseBytes((short) sfd ));
			System.arraycopy(temp,0,masterheadder,8,2);

 			// The record length at offset 10 has to equal what each row below occupies: one flag
 			// byte plus fieldCount blocks of 64 bytes.
 			temp           = JPrimitiveConv2003.ShortToByte(Short.reverseBytes((short) fieldLength ));
			System.arraycopy(temp,0,masterheadder,10,2);

			dos.write( masterheadder );
			//----------------------------------------------------------------------------------
			//  hedder sheet write ->																		//
			ccDbfWriterDataParent2018 hedderData  = new ccDbfWriterDataParent2018();

			// SetFieldOfDataKind reads only m_key from each entry, so GetGpsOutputOption is called
			// here without GPS info just to obtain the column names.
			this.SetFieldOfDataKind( hedderData  ,shapetype ,gpslogdata  ? Br2ExportSubGpsoptionView.GetGpsOutputOption(null,addgpsfilds) : null );

			// sfd above counts 32 bytes per descriptor, so the bytes written here must keep that
			// size per column.
			int cou = hedderData.m_headders.size();
			for (int l = 0; l < cou; l++) {
				byte[] b = hedderData.m_headders.get(l).GetByteData();
				dos.write(b);
			}
			dos.writeByte(0x0d);

			//  hedder sheet write <-																		//
			//----------------------------------------------------------------------------------

			//----------------------------------------------------------------------------------
			//  field sheet write ->																		//

			hedderData.m_records.add(hedderData.new CDbfDataRecoed2007h());

			String			FieldName="";

			IOJZukeiContent			md   						= AppData2.GetZukeidata( 0 );
			IOJZukeiContent.JPolyLineContentsControl	polyLineContentsControl  	= new IOJZukeiContent.JPolyLineContentsControl(md);
			IOJZukeiContent.JPolygonContentsControl	polygonLineContentsControl 	= new IOJZukeiContent.JPolygonContentsControl(md);

			// Every row reuses the single record at index 0 added above; it is refilled and
			// written out before the next row overwrites it. Point rows follow m_ApexFAllData,
			// whose size DataMakeShapeFile also passes as dataCount.
			if ((shapetype == ShapeWrite.ID_OF_SHAPE_POINTZ)||(shapetype == ShapeWrite.ID_OF_SHAPE_POINT)) {
				int cou0 = this.m_ApexFAllData.size();
				for (int ln0 = 0; ln0 < cou0; ln0++) {
					// The leading space byte is the DBF flag for a record that is not deleted.
					dos.writeByte( 32 );

					this.SetFieldOfDataReadPointEPS( 0 , this.m_ApexFAllData.get(ln0) ,this.m_ApexFAllData.get(ln0).m_zokusei.m_ZokuInputArray   ,addgpsfilds  ,gpslogdata ,hedderData );
					for (int ln = 0; ln < fieldCount; ln++) {
						FieldName = hedderData.m_records.get(0).m_dataFields.get( ln );

						byte[] uniename = new byte[64];

						Arrays.fill( uniename ,(byte )0x20 );

						{
							// Converts the value to Shift_JIS capped at 64 bytes. A null result
							// leaves the field all spaces, and a shorter result keeps the space
							// padding on the right.
							byte[] filldata = jbase.UnicodeToShiftJisMemoryMaxSize(FieldName, 64 );
							if (filldata != null) {
								System.arraycopy(filldata, 0, uniename, 0, filldata.length);
							}
 						}

						dos.write(uniename);
					}
				}
			}
			else
				{
				if( (shapetype == ShapeWrite.ID_OF_SHAPE_POLYLINEZ)||( shapetype == ShapeWrite.ID_OF_SHAPE_POLYLINE ) ) {
					int ln = 0;
					do
					{
 						JZukeiContent  curveNode   = polyLineContentsControl.GetLineIndexa( ln ,new JInteger() );
						if( curveNode == null )
						{
							// Rows stop when the control runs out of lines. Stopping at any count
							// other than dataCount returns false, because the header already
							// announced dataCount records.
							if( ln != dataCount )	return false;
							break;
						}


 						dos.writeByte( 32 );

						this.SetFieldOfDataReadPolyEPS( 0 , curveNode  ,curveNode.m_zokusei.m_ZokuInputArray  , hedderData );

						for( int ln0 = 0; ln0 < fieldCount; ln0++ )
						{
							FieldName 	= hedderData.m_records.get(0).m_dataFields.get( ln0 );
							byte[] uniename  = new byte[64] ;
							Arrays.fill( uniename ,(byte )0x20 );

							{
								byte[] filldata = jbase.UnicodeToShiftJisMemoryMaxSize(FieldName, 64 );
								if (filldata != null) {
									System.arraycopy(filldata, 0, uniename, 0, filldata.length);
								}
							}

 							dos.write( uniename );
						}
 						++ln;
					}while( true );
				}
				else
					if( (shapetype == ShapeWrite.ID_OF_SHAPE_POLYGONZ) || (shapetype == ShapeWrite.ID_OF_SHAPE_POLYGON ) )
				{
					int ln = 0;
					do
					{
						JZukeiContent  curveNode   = polygonLineContentsControl.GetPolygonIndexa( ln ,new JInteger() );
						if( curveNode == null )
						{
							// Same count check as the line branch, against the polygon control.
							if( ln != dataCount )	return false;
							break;
						}

 						dos.writeByte( 32 );

						SetFieldOfDataReadPolyEPS( 0 , curveNode  ,curveNode.m_zokusei.m_ZokuInputArray  ,hedderData );

 						for( int ln0 = 0; ln0 < fieldCount; ln0++ )
						{
							FieldName 		= hedderData.m_records.get(0).m_dataFields.get( ln0 );
							byte[] uniename  = new byte[64] ;
							Arrays.fill( uniename ,(byte )0x20 );
 							{
								byte[] filldata = jbase.UnicodeToShiftJisMemoryMaxSize(FieldName, 64 );
								if (filldata != null) {
									System.arraycopy(filldata, 0, uniename, 0, filldata.length);
								}
 							}

 							dos.write( uniename );
						}
 						++ln;
					}while( true );
				}
			}

			//  field sheet write <-																		//
			//----------------------------------------------------------------------------------
			// end of file marker
			dos.writeByte(0x1a);

			// The streams are closed only on this success path.
			dos.close();
			fos.close();
			return true;
		}catch ( Throwable e0x ){
			AppData.SCH2(e0x.toString() );

			return false;
		}
	}

	/**
	 * Entry point for the export. It strips the extension from filename, finds the bounds of all
	 * figures, counts the records for shapetype, and writes the .shp, .shx and .dbf files in that
	 * order. A media scan runs on each file once it is written, and the progress text is updated
	 * between steps. Returns false as soon as any step fails, leaving files from earlier steps on
	 * disk, and true only when all three files were written.
	 */
	public boolean DataMakeShapeFile(final String filename,int shapetype,dgProgressDialog2 progressDialog, Context cx , boolean gpslogdata )
	{
 		boolean 	breg				= false;
		int			curveUnionCount		= 0;

 		Thread.currentThread().toString();

		String	trimfilename = jbase.FileCutter3( filename ,jbase.FCCUT3_CUTEXT );   // strip the extension

		IOJZukeiContent md = AppData2.GetZukeidata(0);

		// --------------------------------------------------------------------------------
		this.m_allZukeMinMax	= new AllZukeiMinmaxSH( md );

		StringBuilder 	errorSt = new StringBuilder();
		// The bounds search must succeed before any file is opened, since
		// CreateShapeHeader_subroot reads m_allZukeMinMax for every header. On failure nothing is
		// written and the method returns false.
		if( this.m_allZukeMinMax.SearchEngine( errorSt ) == false )
		{
			errorSt.toString().compareTo("\u30c7\u30fc\u30bf\u65700");
			return breg;
		}

		String dbaddress  		= trimfilename+".dbf";
		String Shpaddress  		= trimfilename+".shp";
		String Shxaddress  		= trimfilename+".shx";

		// Point types count the flat list from SetJTanetnApexUnionContent, while lines and
		// polygons count through their controls. A shape type matching none of the constants
		// leaves the count at 0.
		if( shapetype == ShapeWrite.ID_OF_SHAPE_POINTZ ) 				curveUnionCount = this.m_ApexFAllData.size();
		else  if( shapetype == ShapeWrite.ID_OF_SHAPE_POINT ) 		curveUnionCount = this.m_ApexFAllData.size();
		else  if( shapetype == ShapeWrite.ID_OF_SHAPE_POLYGONZ ) 		curveUnionCount = IOJZukeiContent.JPolygonContentsControl.GetPolygonCount( md );
 		else  if( shapetype == ShapeWrite.ID_OF_SHAPE_POLYLINE ) 		curveUnionCount = IOJZukeiContent.JPolyLineContentsControl.GetLineCount( md );
 		else  if( shapetype == ShapeWrite.ID_OF_SHAPE_POLYLINEZ ) 		curveUnionCount = IOJZukeiContent.JPolyLineContentsControl.GetLineCount( md );
 		else  if( shapetype == ShapeWrite.ID_OF_SHAPE_POLYGON ) 		curveUnionCount = IOJZukeiContent.JPolygonContentsControl.GetPolygonCount( md );
  
		// An empty export stops here, before any file is created.
		if( curveUnionCount == 0 )
		{
 			return breg;
		}

		 // --------------------------------------------------------------------------------

		if( this.CraeteShapeFile(Shpaddress ,shapetype,curveUnionCount) == false )
		{
 			return breg;
		}

		// The media scan runs only after the file was written successfully.
		jbase.MediaScan2 ( cx , Shpaddress );

		progressDialog.setHandlerMessage("shx\u30d5\u30a1\u30a4\u30eb\u4fdd\u5b58\u4e2d");

		// --------------------------------------------------------------------------------

		if( this.CraeteIndexFile(Shxaddress ,shapetype ,curveUnionCount ) == false )
		{
 			return breg;
		}

		jbase.MediaScan2 ( cx , Shxaddress );

		progressDialog.setHandlerMessage("dbf\u30d5\u30a1\u30a4\u30eb\u4fdd\u5b58\u4e2d");
		// --------------------------------------------------------------------------------


		try
		{
			// CreateDBFfile2007 declares IOException but catches every throwable itself and
			// returns false, so a failure normally arrives through the result check below.
			boolean dbfResult = this.CreateDBFfile2007(dbaddress , shapetype , curveUnionCount ,gpslogdata  );

			if (dbfResult == false) {
 				return breg;
			}
		}
		catch ( IOException e0 )
		{
			e0.printStackTrace();
 			return breg;
		}

		jbase.MediaScan2 ( cx , dbaddress );

		// breg is set only after all three files and their scans have completed.
		breg	= true;

		return breg;
	}

}
//-----------------------------------------------------------------------------------------
