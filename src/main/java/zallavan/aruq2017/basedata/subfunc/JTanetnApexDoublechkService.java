/*
 * Finds vertex-instance clashes in the pages of the held content in three separate ways and turns
 * each result into report lines. Each test has a build method and a GetInformationArrayTest
 * method. The build first empties all three maps, then walks every page's m_apexfarray and groups
 * instances: by id then coordinate, by x,y then id, or by id then distinct instance. The report
 * method reads the matching map, so it must follow its own build with no other build in between.
 * Groups marked "□Error" are also appended to the caller's buffer, and a JTResult, when given,
 * receives the verdict and group count.
 */
package zallavan.aruq2017.basedata.subfunc;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JTanetnApexDoublechkService {

    //テスト内容１

    public static class JTADSTest1 {
    	/**
    	 * Per id: the coordinate string (x,y,z to three decimals) mapped to the instances found
    	 * there. More than one key here is what the Test1 report flags as an error.
    	 */
    	public HashMap< String, JTADSTest1Sub > m_ApexXYZmap = new HashMap< String, JTADSTest1Sub >( 32 );
    	/**
    	 * Report lines for this id, filled by GetInformationArrayTest1; its first line later gets
    	 * the □ or □Error mark.
    	 */
    	ArrayList< String > m_errinfo = new ArrayList<>();
    }
    public static class JTADSTest1Sub {
    	/**
    	 * Set to 0 by each build in this class and printed as the AC number in the report.
    	 */
    	int m_actioncommandID = 0;
    	/**
    	 * Instance mapped to how often an instance equal to it, by the map's key equality, was met
    	 * at this coordinate.
    	 */
    	public HashMap< ApexFOne, Integer > m_SyncInstance = new HashMap< ApexFOne, Integer >( 32 );
    }
    
    /**
     * id mapped to its Test1 group; created in the constructor and refilled by UnionSearchTotal.
     */
    HashMap< String, JTADSTest1 > m_ApexTest1 = null;
    
    /**
     * Filled by the Test1 and Test2 reports; m_rec_kind_count ends up as the number of report
     * lines starting with □, one per group.
     */
    public static class JTResult {
    	public String m_kekkaStr = "";//”OK”または”Error”
    	public int m_rec_kind_count = 0;//その結果のレコード種類数
    }
    
    public static class JTADSTest2 {
    	/**
    	 * More than one id at the same x,y is the clash the Test2 report flags.
    	 */
    	public HashMap< String, JTADSTest2Sub > m_ApexBspmap= new HashMap< String, JTADSTest2Sub >(  );//key=BSPID
    	ArrayList< String > m_errinfo = new ArrayList<>();
    }
    public static class JTADSTest2Sub {
    	/**
    	 * Taken from m_updateDate of the first instance of this id at this x,y; later instances
    	 * only raise m_counter.
    	 */
    	long m_updateRevison = 0;//最新ID日判定用
    	int m_counter = 0;//その座標に於けるカウント
    	int m_actioncommandID = 0;
    }

    /**
     * x,y string mapped to its Test2 group; refilled by UnionSearchTotalZahyo.
     */
    HashMap< String, JTADSTest2 > m_ApexTest2 = null;
    
    public static class JTADSTest3 {
    	/**
    	 * Distinct instances sharing one id, used as a set; only empty strings are stored as
    	 * values.
    	 */
    	public HashMap< ApexFOne, String > m_PointerString = new HashMap< ApexFOne, String >( );
    	/**
    	 * Compares every pair of stored instances with ApexFOne.Compare, so n instances give
    	 * n(n-1)/2 calls; for example, 4 give 6. Each failing pair appends one line built from the
    	 * first instance of the pair plus the text Compare wrote into b. Returns true only if
    	 * errinfo is empty afterwards, so with one list shared across groups, an earlier group's
    	 * errors also make it false.
    	 */
    	public boolean CheckData( ArrayList< String > errinfo ){
    		ArrayList< ApexFOne > tmplist = new ArrayList< ApexFOne >(  );
    		try{
    			// Keys are copied into a list so pairs can be indexed; their order follows the
    			// HashMap and is unspecified.
    			for( Map.Entry< ApexFOne, String > en : m_PointerString.entrySet() ){
    				tmplist.add( en.getKey() );
    			}
	    		int cnt = tmplist.size();
	    		//データ数
	    		for( int i=0;i<cnt-1;i++ ){	
	    			for( int j=i+1;j<cnt;j++ ){
	    				StringBuilder b = new StringBuilder();
	    				if( tmplist.get( i ).Compare( tmplist.get( j ), b ) == false ){
	    					errinfo.add( String.format( "%s,%.3f,%.3f,[%s],%s", 
	    							tmplist.get( i ).m_tenname, 
                            				tmplist.get( i ).m_x, tmplist.get( i ).m_y, 
                            				tmplist.get( i ).m_id, 
                            				b.toString()));
	    				}
	    			}
	    		}
    		}catch( Throwable tt ){
    			// An exception stops the pair scan, and lines already added stay in errinfo.
    			AppData.SCH2( tt.toString() );
    		}
    		return( errinfo.size() == 0 ? true : false );
    	}
    }
    
    /**
     * id mapped to its Test3 group; refilled by UnionSearchBSPIDMap.
     */
    HashMap< String, JTADSTest3 > m_ApexTest3 = null;
    
    /**
     * Source of the pages (m_ZData) that every build walks.
     */
    protected IOJZukeiContent m_holder = null;
    
    public JTanetnApexDoublechkService( IOJZukeiContent zuk ){
    	m_holder = zuk;
    	m_ApexTest1 = new HashMap< String, JTADSTest1 >( 65536 );
    	m_ApexTest2 = new HashMap< String, JTADSTest2 >( 65536 );
    	m_ApexTest3 = new HashMap< String, JTADSTest3 >( 65536 );
    }
    
    /**
     * Empties all three maps, so running any build discards what another build produced.
     */
    void clear(){
    	m_ApexTest1.clear();
    	m_ApexTest2.clear();
    	m_ApexTest3.clear();
	}
    //BSPID,HLine(UNION線),AC
    //Union用
    //重ね塗り座標の重複、同一BSPID内に於ける重複をチェックする。

    
	public boolean UnionSearchTotal(  ){
    	// Test1 build: groups every instance by id, then by x,y,z to three decimals, and counts
    	// equal instances. Returns false if an exception is thrown partway, leaving the maps
    	// partly filled.
    	clear();
    	try{
  		   AppData.GetDebugMode();
    		int pageCount2 = m_holder.m_ZData.size(  );
    		for( int ii=0;ii<pageCount2;ii++ ){
    			int pageCount = m_holder.m_ZData.get( ii ).m_apexfarray.size(  );
    			for( int i=0;i<pageCount;i++ ){
    				ApexFOne one = m_holder.m_ZData.get( ii ).m_apexfarray.get( i );
                    // Rounding to three decimals makes x=1.0004 and x=1.0001 share "1.000", while
                    // 1.001 and 1.002 stay apart.
                    String xyz = String.format("%.3f,%.3f,%.3f", one.m_x, one.m_y, one.m_z);

                    // Three cases: an unknown id creates the group and its coordinate entry. A
                    // known id at a new coordinate adds an entry. A known id and coordinate raises
                    // the instance count, or starts it at 1 for an instance not yet seen there.
                    JTADSTest1 test1 = m_ApexTest1.get( one.m_id );
                    if( test1 != null ){
                    	JTADSTest1Sub test2 = test1.m_ApexXYZmap.get( xyz );
                        if( test2 != null ){
                        	Integer c = test2.m_SyncInstance.get( one );
                        	if( c != null ){
                        		int cc = c.intValue() + 1;
                        		test2.m_SyncInstance.put( one, cc );
                        	}else{
                        		test2.m_SyncInstance.put( one, 1 );
                        	}
                        }else{
                           	JTADSTest1Sub ntemp =  new JTADSTest1Sub();
                           	ntemp.m_actioncommandID = 0;
                           	ntemp.m_SyncInstance.put( one, 1 );
                           	test1.m_ApexXYZmap.put( xyz, ntemp );
                        }
                    }else{
                    	JTADSTest1 ntemp1 = new JTADSTest1();
                    	
                       	JTADSTest1Sub ntemp2 =  new JTADSTest1Sub();
                       	ntemp2.m_actioncommandID = 0;
                       	ntemp2.m_SyncInstance.put( one, 1 );
                       	ntemp1.m_ApexXYZmap.put( xyz, ntemp2 );
                    	
                    	m_ApexTest1.put( one.m_id, ntemp1 );
                    }
    			}
    		}
    		return( true );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( false );
    }
    //BSPID,HLine(UNION線),AC
    public ArrayList< String > GetInformationArrayTest1( StringBuilder inbuf, JTResult rResult){
    	// Test1 report: the first pass builds each id's lines in m_errinfo and decides the
    	// verdict. The second pass marks and flattens them into one list, and a header with the
    	// group count and verdict is put in front.
    	ArrayList< String > reslist = new ArrayList< String >();
    	String judge = "OK";
    	try{
	    	{
				Set< Map.Entry<String, JTADSTest1 > > ets = m_ApexTest1.entrySet();
				Set<String> resultkeys = m_ApexTest1.keySet();
				int keyCount = resultkeys.size();
				for( String key : resultkeys ){
					String bspfmt = String.format( "[%s],", key );
					JTADSTest1 x_pos = m_ApexTest1.get( key );
					// An id seen at two or more coordinate strings is the error case, e.g.
					// [1.000,2.000,0.000] and [1.000,2.500,0.000].
					boolean errbspid = (x_pos.m_ApexXYZmap.size() > 1);
					Set<String> worksub = x_pos.m_ApexXYZmap.keySet();
					int work_posCount = worksub.size();
					Iterator< String > ite1 = worksub.iterator();
					// Tracks the line whose instance has the largest m_updateDate; the strict >
					// keeps the first of equal times.
					int lastRecordFlgIndex = -1;
					long lastRecordFlgTime = 0L;
					while( ite1.hasNext() ){
						//座標
						String key1 = ite1.next();
						JTADSTest1Sub work4 = x_pos.m_ApexXYZmap.get( key1 );
						//座標,ＡＣ
						String fmt2 = String.format( "[%s],AC%d,", key1, work4.m_actioncommandID );
						//HLine情報
						for( Map.Entry< ApexFOne, Integer> v : work4.m_SyncInstance.entrySet()  ) {
							// One line per distinct instance at the coordinate: id, coordinate, AC
							// number, the instance's text form and its count.
							String keybspfmt = String.format( "[%s],%d", v.getKey().toString(), v.getValue() );
							if( v.getKey().m_updateDate > lastRecordFlgTime ){
								// The index is read before the add below, so it points at the line
								// about to be appended.
								int tt = x_pos.m_errinfo.size();
								lastRecordFlgIndex = tt;
								lastRecordFlgTime = v.getKey().m_updateDate;
							}
							x_pos.m_errinfo.add( bspfmt + fmt2 + keybspfmt );
						}
					}
					// Only an instance with updateDate above 0 sets the index; otherwise no line
					// gets the mark.
					if( lastRecordFlgIndex >= 0 ){
						String strm_Add = x_pos.m_errinfo.get( lastRecordFlgIndex );
						strm_Add += ",最新";
						x_pos.m_errinfo.set( lastRecordFlgIndex, strm_Add );
					}
					// The □Error mark goes in front of the group's first line, which may also
					// carry the 最新 suffix.
					if( errbspid ){
						String cc = x_pos.m_errinfo.get( 0 );
						cc = String.format( "□Error%s", cc );
						x_pos.m_errinfo.set( 0, cc );
						judge = "Error";
					}
				}
			}
        }catch( Throwable tt ){
        	// A failure here is only logged; the second pass still runs over whatever lines were
        	// made.
        	AppData.SCH2( tt.toString() );
        }
        try{
	    	{
	    		Set< Map.Entry< String, JTADSTest1 > > eset = m_ApexTest1.entrySet();
	    		for( Map.Entry< String, JTADSTest1 > ux : eset ){
	    			int cnt = ux.getValue().m_errinfo.size();
	    			for( int i=0;i<cnt;i++ ){
	    				String ss = ux.getValue().m_errinfo.get( i );
	    				//１行目
	    				if( i == 0 ){
	    					// Each group's first line either already starts with □Error, and is
	    					// then also copied to inbuf with CRLF, or gets □ in front. Later lines
	    					// get a full-width space, so each group has exactly one line starting
	    					// with □.
	    					int ttt = ss.indexOf( "□Error" );
		    				if( ttt == 0 ){
		    					inbuf.append( ss + "\r\n" );
		    					reslist.add( ss );
		    				}else{
		    					reslist.add( String.format( "□%s", ss ) );
		    				}
		    			}else{
		    				reslist.add( String.format( "　%s", ss ) );
		    			}
					}
	    		}
	    	}
    		int ncnt = reslist.size();
    		int rec_kind_count = 0;
    		// Counts lines starting with □, which equals the number of ids with lines; for
    		// example, 3 ids give 3.
    		for( int k=0;k<ncnt;k++ ){
    			String tt = reslist.get( k );
    			if(tt.indexOf( "□" ) == 0 ){
    				rec_kind_count++;
    			}
    		}
    		if( rResult != null ){
    			rResult.m_kekkaStr = new String( judge );
    			rResult.m_rec_kind_count = rec_kind_count;
    		}
        	String ret2 = String.format( "BSPID個数[%d],状態[%s](BSPID,座標,最終コマンド,インスタンス詳細,インスタンス同一重なり数,複数レコード時最新flg)", rec_kind_count, judge );
    		// The header is inserted after counting, at index 0, above all group lines.
    		reslist.add( 0, ret2 );
    		return( reslist );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	// null is returned only when the second pass throws.
    	return( null );
    }

    //テスト内容２
    public boolean UnionSearchTotalZahyo( ){
    	// Test2 build: groups instances by x,y to three decimals, ignoring z, then by id, counting
    	// each id's occurrences. Two instances with equal x,y but different z land in the same
    	// group.
    	clear();
    	try{
    		int pageCount2 = m_holder.m_ZData.size(  );
    		for( int ii=0;ii<pageCount2;ii++ ){
    			int pageCount = m_holder.m_ZData.get( ii ).m_apexfarray.size(  );
    			for( int i=0;i<pageCount;i++ ){
    				ApexFOne one = m_holder.m_ZData.get( ii ).m_apexfarray.get( i );
                    String xyz = String.format("%.3f,%.3f", one.m_x, one.m_y );

                    JTADSTest2 test2 = m_ApexTest2.get( xyz );
                    if( test2 != null ){
                    	JTADSTest2Sub tmp = test2.m_ApexBspmap.get( one.m_id );
                    	if( tmp != null ){
                    		JTADSTest2Sub re = test2.m_ApexBspmap.get( one.m_id );
                    		re.m_counter++;
                    	}else{
                    		JTADSTest2Sub re = new JTADSTest2Sub();
                    		re.m_counter = 1;
                    		re.m_updateRevison = one.m_updateDate;
                    		re.m_actioncommandID = 0;
                    		test2.m_ApexBspmap.put( one.m_id, re );
                    	}
                    }else{
                       	JTADSTest2Sub ntemp2 =  new JTADSTest2Sub();
                       	ntemp2.m_counter = 1;
                       	ntemp2.m_updateRevison = one.m_updateDate;
                       	ntemp2.m_actioncommandID = 0;
                        JTADSTest2 ntemp1 = new JTADSTest2();
                    	ntemp1.m_ApexBspmap.put( one.m_id, ntemp2 );
                       	m_ApexTest2.put( xyz, ntemp1 );
                    }
    			}
    		}
    		return( true );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( false );
    }
    
    /**
     * Test2 report: same layout as Test1 but grouped by x,y. A group is an error when two or more
     * ids share its x,y, and 最新 marks the id whose first-seen m_updateDate is largest.
     */
    public ArrayList< String > GetInformationArrayTest2( StringBuilder inbuf, JTResult rResult){
    	ArrayList< String > reslist = new ArrayList< String >();
    	try{
    		// Unlike Test1, an exception anywhere in this method returns null instead of a partial
    		// list.
    		String judge = "OK";
    		{
		    	
		    	Set< Map.Entry<String, JTADSTest2 > > ets = m_ApexTest2.entrySet();
		    	
		    	Iterator< Map.Entry<String, JTADSTest2 > > ite = ets.iterator();
		    	while( ite.hasNext() ){
		    		Map.Entry< String, JTADSTest2 > e = ite.next();
		    		String bspfmt = String.format( "[%s],", e.getKey() );
		    		JTADSTest2 x_pos = e.getValue();
		    		boolean errbspid = (x_pos.m_ApexBspmap.size() > 1);
		    		Set< Map.Entry< String, JTADSTest2Sub > > ets2 = x_pos.m_ApexBspmap.entrySet();
 		    		Iterator< Map.Entry< String, JTADSTest2Sub > > ite2 = ets2.iterator();
 		    		int lastRecordFlgIndex = -1;
 		    		long lastRecordFlgTime = 0;
 		    		while( ite2.hasNext() ){
 		    			Map.Entry< String, JTADSTest2Sub > kk = ite2.next();
 		    			//HLine情報
 		    			String keybspfmt = String.format( "[%s],%d,AC%d", kk.getKey(), kk.getValue().m_counter, kk.getValue().m_actioncommandID );
						if( kk.getValue().m_updateRevison > lastRecordFlgTime ){
							int tt = e.getValue().m_errinfo.size();
							lastRecordFlgIndex = tt;
							lastRecordFlgTime = kk.getValue().m_updateRevison;
						}
		    			e.getValue().m_errinfo.add( bspfmt + keybspfmt );
 		    		}
					if( lastRecordFlgIndex >= 0 ){
						String strm_Add = e.getValue().m_errinfo.get( lastRecordFlgIndex );
						strm_Add += ",最新";
						e.getValue().m_errinfo.set( lastRecordFlgIndex, strm_Add );
					}
					if( errbspid ){
						String cc = e.getValue().m_errinfo.get( 0 );
						cc = String.format( "□Error%s", cc );
						e.getValue().m_errinfo.set( 0, cc );
						judge = "Error";
					}
		    	}
    		}
    		
			for( Map.Entry< String, JTADSTest2 > ux : m_ApexTest2.entrySet() ){
				int cnt = ux.getValue().m_errinfo.size();
				for( int i=0;i<cnt;i++ ){
					String ss = ux.getValue().m_errinfo.get( i );
					//１行目
					if( i == 0 ){
						int ttt = ss.indexOf( "□Error" );
	    				if( ttt == 0 ){
	    					inbuf.append( ss + "\r\n" );
	    					reslist.add( ss );
	    				}else{
	    					reslist.add( String.format( "□%s", ss ) );
	    				}
	    			}else{
	    				reslist.add( String.format( "　%s", ss ) );
	    			}
				}
			}

    		int ncnt = reslist.size();
    		int rec_kind_count = 0;
    		for( int k=0;k<ncnt;k++ ){
    			String tt = reslist.get( k );
    			if(tt.indexOf( "□" ) == 0 ){
    				rec_kind_count++;
    			}
    		}
    		if( rResult != null ){
    			rResult.m_kekkaStr = new String( judge );
    			rResult.m_rec_kind_count = rec_kind_count;
    		}
        	String ret2 = String.format( "座標個数[%d],状態[%s](座標,BSPID,BSPID同一重なり数,最終コマンド,複数レコード時最新flg)", rec_kind_count, judge );
    		reslist.add( 0, ret2 );
    		return( reslist );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( null );
    }
    
    //テスト内容３
    public boolean UnionSearchBSPIDMap( ){
    	// Test3 build: collects the distinct instances of each id; an instance equal to one
    	// already stored is skipped.
    	clear();
    	try{
    		int pageCount2 = m_holder.m_ZData.size(  );
    		for( int ii=0;ii<pageCount2;ii++ ){
    			int pageCount = m_holder.m_ZData.get( ii ).m_apexfarray.size(  );
    			for( int i=0;i<pageCount;i++ ){
    				ApexFOne one = m_holder.m_ZData.get( ii ).m_apexfarray.get( i );

                    JTADSTest3 test3 = m_ApexTest3.get( one.m_id );
                    if( test3 != null ){
                    	String tmp = test3.m_PointerString.get( one );
                    	if( tmp == null ){
                    		test3.m_PointerString.put( one, "" );
                    	}
                    }else{
                       	JTADSTest3 ntemp2 =  new JTADSTest3();
                       	ntemp2.m_PointerString.put( one, "" );
                       	m_ApexTest3.put( one.m_id, ntemp2 );
                    }
    			}
    		}
    		return( true );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( false );
    }
    
    /**
     * Test3 report: runs CheckData on every id group into one shared list and ignores its return
     * values. The verdict is OK only if no line was added. On error, the caller's buffer gets one
     * summary line ending in \n rather than \r\n.
     */
    public ArrayList< String > GetInformationArrayTest3( StringBuilder inbuf ){
    	try{
    		ArrayList< String > result = new ArrayList< String >( );
    		ArrayList< JTADSTest3 > test3arr = new ArrayList< JTADSTest3 >( );
		{
			Set< Map.Entry< String, JTADSTest3 > > ets = m_ApexTest3.entrySet();
			Iterator< Map.Entry< String, JTADSTest3 > > iter = ets.iterator();
			while( iter.hasNext() ) { 
				Map.Entry< String, JTADSTest3 > entry = iter.next();
				test3arr.add( entry.getValue() );
			}
		}
			int pageCount = test3arr.size(  );
			for( int i=0;i<pageCount;i++ ){
				JTADSTest3 three = test3arr.get( i );
				three.CheckData( result );
			}
			if( result.size() == 0 ){
				result.add( 0, "BSPID(別インスタンス重複）コンペアチェック状態[OK]" );
			}else{
				result.add( 0, "BSPID(別インスタンス重複）コンペアチェック状態[Error]" );
				inbuf.append( "□Error　BSPID(別インスタンス重複）コンペアチェック\n" );
			}
    		return( result );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( null );
    }

    /**
     * Drops every line before the first one starting with a full-width space followed by "座標個数[",
     * so that line becomes index 0. If it is found at index 3, index 0 is removed three times.
     * With no match, recindex stays -1 and the list is unchanged.
     */
    public static void UndoSys_Check_ShadowAccKill1( ArrayList< String > rec ){
		//レコード除去
		int cnt = rec.size();
		int recindex = -1;
		for( int i=0;i<cnt;i++ ){
			if( rec.get( i ).indexOf( "　座標個数[" ) == 0 ){
				recindex = i;
				break;
			}
		}
		for( int i=0;i<recindex;i++ ){
			rec.remove( 0 );
		}
    }
}
