/*
 * Gathers the vertex instances from every page of the holder's m_ZData into one map, keeping the
 * first instance per key and recording later clashing ones in m_errData. The key is the id for
 * UnionSearchTotal and UnionSearchTotalNC, and the x,y string for UnionSearchTotalZahyo. Each
 * search clears both collections first, so the getters reflect only the last search. The held list
 * is the holder's own and is read at search time.
 */
package zallavan.aruq2017.basedata.subfunc;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JZukeiContent;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JTanetnApexUnionContent {

	/**
	 * Key mapped to the first instance found; the key kind depends on the last search method.
	 */
	HashMap<String, ApexFOne> m_ApexFOneHasmap = null;
	/**
	 * Instances that clashed with the stored one for their key; they are not in the map.
	 */
	ArrayList< ApexFOne >m_errData = null;
	protected ArrayList< JZukeiContent > m_holder2 = null;

    public JTanetnApexUnionContent( IOJZukeiContent holder ){
    	//hmの作成
    	m_ApexFOneHasmap = new HashMap<String, ApexFOne>( 65536 );
    	m_errData = new ArrayList<>();
    	// Keeps a reference to the holder's list, not a copy.
    	m_holder2 = holder.m_ZData;
    }


    public JTanetnApexUnionContent( IOJZukeiContentMtx holder ){
    	//hmの作成
    	m_ApexFOneHasmap = new HashMap<String, ApexFOne>( 65536 );
    	m_errData = new ArrayList<>();
    	m_holder2 = holder.m_ZData;
    }
    
    public HashMap<String, ApexFOne> GetApexFOneHasmap(  ){
    	return( m_ApexFOneHasmap );
    }
    
    public int GetCount(  ){
    	int ret = 0;
    	if( m_ApexFOneHasmap != null ){
    		ret = m_ApexFOneHasmap.size( );
    	}
    	return( ret );
    }
    void clear(){
    	m_ApexFOneHasmap.clear();
    	m_errData.clear();
	}
    //重ね塗りチェックをして、同じ頂点IDで座標が異なるケースをエラー項目として記録する。
    public boolean UnionSearchTotal( StringBuilder inbuf ){
    	// Keeps the first instance per id. A later one whose x, y or z is not equal per jkeisan.EQ
    	// goes to m_errData and, if inbuf is given, adds a message with no separator. Returns
    	// false if any clash or exception occurred.
    	clear();
    	try{
    		int pageCount2 = m_holder2.size(  );
    		boolean normalstatus = true;
    		for( int ii=0;ii<pageCount2;ii++ ){
    			int pageCount = m_holder2.get( ii ).m_apexfarray.size(  );
    			for( int i=0;i<pageCount;i++ ){
    				ApexFOne one = m_holder2.get( ii ).m_apexfarray.get( i );
    				ApexFOne one2 = m_ApexFOneHasmap.get( one.m_id );
    				if( one2 == null ){
    					m_ApexFOneHasmap.put( one.m_id, one );
    				}else{
    					if( jkeisan.EQ( one2.m_x, one.m_x ) == false ||
    						jkeisan.EQ( one2.m_y, one.m_y ) == false ||
    						jkeisan.EQ( one2.m_z, one.m_z ) == false 
    						){
    						if( inbuf != null ){
    							inbuf.append( String.format( "頂点ID[%s]が違う座標で発生(%.3f,%.3f,%.3f)", one.m_id, one.m_x,one.m_y, one.m_z));
    						}
    						m_errData.add( one );
    						normalstatus = false;
    					}
    				}
    			}
    		}
    		return( normalstatus );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( false );
    }
    
    public ApexFOne[] GetUnionSearchTotalArray( ){
    	ApexFOne [] uu = null; 
     	// Turns the map into an array of its values through jbase; each m_value is cast to
     	// ApexFOne, which every search here stores.
     	ArrayList< jbase.HshmapResultS > usearray2 = jbase.HashMapToStringsOfAll_ObjectS( m_ApexFOneHasmap );
    	int pageCount3 = usearray2.size(  );
    	uu = new ApexFOne[ pageCount3 ];
    	for( int i=0;i<pageCount3;i++ ){
    		jbase.HshmapResultS v = usearray2.get( i );
    		uu[ i ] = (ApexFOne)v.m_value;
    	}
    	return( uu );
    }
    //ノーチェックバージョン。比較検討用
    public boolean UnionSearchTotalNC( ){
    	// Same id grouping as UnionSearchTotal without the coordinate check, so m_errData stays
    	// empty and the result is true unless an exception is thrown.
    	clear();
    	try{
    		int pageCount2 = m_holder2.size(  );
    		for( int ii=0;ii<pageCount2;ii++ ){
    			int pageCount = m_holder2.get( ii ).m_apexfarray.size(  );
    			for( int i=0;i<pageCount;i++ ){
    				ApexFOne one = m_holder2.get( ii ).m_apexfarray.get( i );
    				ApexFOne one2 = m_ApexFOneHasmap.get( one.m_id );
    				if( one2 == null ){
    					m_ApexFOneHasmap.put( one.m_id, one );
    				}
    			}
    		}
    		return( true );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( false );
    }
    
    //対応のＡｐｅｘＦＯｎｅを取得
    public ApexFOne UnionS_GetApexFromBspstring( String bspstring ){
    	// Matches by id only after an id-keyed search; after UnionSearchTotalZahyo the keys are
    	// x,y strings.
    	return( m_ApexFOneHasmap.get( bspstring ));
    }
    
    //重ね塗りチェックをして、同じ座標で頂点IDが異なるケースをエラー項目として記録する。
    public boolean UnionSearchTotalZahyo( StringBuilder inbuf ){
    	clear();
    	try{
    		int pageCount2 = m_holder2.size(  );
    		boolean normalstatus = true;
    		for( int ii=0;ii<pageCount2;ii++ ){
    			int pageCount = m_holder2.get( ii ).m_apexfarray.size(  );
    			for( int i=0;i<pageCount;i++ ){
    				ApexFOne one = m_holder2.get( ii ).m_apexfarray.get( i );
    				// Only x and y to three decimals form the key, so instances differing only in
    				// z, or past the third decimal, share it.
    				String xstr = String.format( "%.3f,%.3f", one.m_x, one.m_y );
    				ApexFOne one2 = m_ApexFOneHasmap.get( xstr );
    				if( one2 == null ){
    					m_ApexFOneHasmap.put( xstr, one );
    				}else{
    					if( one.m_id.compareTo( one2.m_id ) != 0 ){
    						// inbuf is used without a null check here, so a null buffer throws at
    						// the first clash and the method returns false.
    						inbuf.append( 
    							String.format(
	    							"同じ座標(%.3f,%.3f,%.3f)に違う頂点ID[%s][%s]が発生", 
	    							one.m_x,one.m_y, one.m_z, one.m_id, one2.m_id ));
    						m_errData.add( one );
    						normalstatus = false;
    					}
    				}
    			}
    		}
    		return( normalstatus );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( false );
    }
    
    public ArrayList< ApexFOne > GetUnionArray( boolean skipFlg ){
    	try{
    		// Capacity is the total count but at least 1024; for example, 300 + 5 gives 1024.
    		int length = m_ApexFOneHasmap.size() + m_errData.size(); 
    		if( length < 1024 ){
    			length = 1024;
    		}
    		ArrayList< ApexFOne > reslistvection = new ArrayList< ApexFOne >( length );
    		for( Map.Entry<String, ApexFOne> e : m_ApexFOneHasmap.entrySet() ){
    			reslistvection.add( e.getValue() );
    		}
    		// When skipFlg is true the clashing instances follow the map values, so the list can
    		// hold several instances for one key.
    		if( skipFlg ){
    			int ncnt = m_errData.size();
    			for( int vi=0;vi<ncnt;vi++ ){
	    			reslistvection.add( m_errData.get(vi) );
	    		}
    		}
    		return( reslistvection );
    	}catch( Throwable tt ){
    		AppData.SCH2( tt.toString() );
    	}
    	return( null );
    }

}
