/*
 * Splits point names into a leading text part and a trailing run of ASCII digits, and uses that
 * split to find the highest number in use. The search can run over a plain list, per prefix over
 * every apex of a set of figures, or for one prefix over the merged point list of figure data 0.
 * Per-prefix maxima can be turned into an array sorted by Japanese collation, optionally raised by
 * one. CompasStartSeacrhing reports the next free number as a string through a callback posted to
 * a Handler, so SetCallback must be called before startFunf.
 */
package zallavan.aruq2017.base3.smallpac;

import android.app.Activity;
import android.os.Handler;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;

import selleNo.be.hm.base2.JSimpleCallback;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class jbaseTenName {

	/**
	 * Result of a split: m_strHead is everything before the trailing digits, m_strSuuzi those
	 * digits and m_Bango their parsed value; clear() restores the empty, zero state.
	 */
	public static class MeisyouBunkatsu {
		public String m_strHead = "";
		public String m_strSuuzi = "";
		public int m_Bango = 0;
		public void clear() {
			m_strHead = "";
			m_strSuuzi = "";
			m_Bango = 0;
		}
	}

	/**
	 * For "P12" the suffix is "12", the head "P" and the number comes from
	 * jbaseMoji.ParseIntB2NULLST. Any exception, such as length() on a null name, is swallowed and
	 * leaves unset fields at their defaults.
	 */
	public static MeisyouBunkatsu ProcessMeisyouBunkatsu(String strMeisyou) {
		MeisyouBunkatsu ans = new MeisyouBunkatsu();
		try {
			String strSuuzi = IntKohoSuujiBunri( strMeisyou );
			ans.m_strHead = strMeisyou.substring(0, strMeisyou.length() - strSuuzi.length());
			ans.m_strSuuzi = strSuuzi;
			ans.m_Bango = jbaseMoji.ParseIntB2NULLST(ans.m_strSuuzi);
		} catch ( Throwable e) {
		}
		return ans;
	}


	/**
	 * 末尾に連続する数字を分離して返す
	 */
	public static String IntKohoSuujiBunri( String przName ) {
		try {
			if( przName == null ) {
				return "";
			}
			if( przName.compareTo( "" ) == 0 ) {
				return "";
			}
			int i;
			// Walks back from the last character, counting only '0' to '9' as digits. For "A1B23"
			// it skips '3' and '2', stops at 'B' (index 2), steps to 3 and returns "23". A
			// non-digit last character gives "", and an all-digit name is returned whole.
			int iRet = przName.length()-1;
			char [] cr = przName.toCharArray();
			for( i = przName.length() - 1;i != -1;i-- ) {
				char c = cr[i];
				if( c == '0' || c == '1' || c=='2' || c=='3' || c=='4' || 
					c == '5' || c == '6' || c == '7' || c=='8' || c=='9'  ) {
					continue;
				}
				if( i == iRet ) {
					return "";
				}
				i++;
				return przName.substring(i);
			}
			// 全て数字
			return przName;
		} catch( Throwable e ) {
		}
		return "";
	}


	/**
	 * Largest m_Bango among the names, or -1 for an empty list; a null list is caught and also
	 * yields -1.
	 */
	public static int getMaxTenname( ArrayList<String> ardstr ) {
		int i,iMax = -1;
		try {
			int stmp = ardstr.size();
			for( i = 0;i < stmp;i++ ) {
				MeisyouBunkatsu mb = ProcessMeisyouBunkatsu( ardstr.get( i ) );
				if( iMax < mb.m_Bango ) {
					iMax = mb.m_Bango;
				}
			}
		} catch (Throwable e) {
		}
		return iMax;
	}


	/**
	 * Maps each prefix to the highest trailing number among all non-empty apex names. A name with
	 * no trailing digits, or digits too large for int, fails Integer.parseInt and counts as 0, so
	 * "T3", "T10" and "K" give {T=10, K=0}. An exception partway returns the map filled so far.
	 */
	public static HashMap<String,Integer> getMaxTennameBySI( ArrayList<JZukeiContent> ardstr) {
		int i,j;
		HashMap<String,Integer> hmp = new HashMap<String,Integer>(128);
		try {
			int stmp = ardstr.size();
			for( i = 0;i < stmp;i++ ) {
				int stmpls = ardstr.get( i ).m_apexfarray.size();
				for( j = 0;j < stmpls;j++ ) {
					if( ardstr.get( i ).m_apexfarray.get( j ).m_tenname != null ) {
						if( ardstr.get( i ).m_apexfarray.get( j ).m_tenname.compareTo("") != 0 ) {
							String tennameold = ardstr.get( i ).m_apexfarray.get( j ).m_tenname;
							String suuji = IntKohoSuujiBunri( tennameold );
							String tknan = tennameold.substring(0, tennameold.length() - suuji.length());
							Integer number = 0;
							try {
								number = Integer.parseInt( suuji );  
							} catch( Throwable e ) {
							}
							Integer m_number = hmp.get( tknan );
							if( m_number == null ) {
								hmp.put( tknan , number );
							} else {
								if( number > m_number ) {
									hmp.put(tknan ,number);
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return hmp;
	}



	public static class HshmapResult_StringInteger {
		public String m_key;
		public Integer m_value;
	}

    /**
     * HashMapのエントリをkeyでソートした配列に変換する
     * bApplyIncrがtrueならvalue(Integer)に1を加算した数に変更する
     */
    public static HshmapResult_StringInteger [] HashSortByStringInteger( HashMap<String,Integer> hmp, boolean bApplyIncr ) {
    	// A null map makes the conversion return null and toArray throw, so null is returned. With
    	// bApplyIncr each value becomes the number just after the stored maximum.
    	try {
            final Collator m_collator = Collator.getInstance( Locale.JAPANESE );
            ArrayList<HshmapResult_StringInteger> ar_result = HashMapConvert_StringInteger( hmp );
            // ソート
            HshmapResult_StringInteger [] tmpar = (HshmapResult_StringInteger [])ar_result.toArray( new HshmapResult_StringInteger[0]);
            Arrays.sort( tmpar , new Comparator<HshmapResult_StringInteger>() {
                @Override
                public int compare(HshmapResult_StringInteger lhs, HshmapResult_StringInteger rhs) {
                    // compareToをcollatorを使用してcompareToの値を返す。
                    return m_collator.compare(lhs.m_key, rhs.m_key);
                }
            });
            
            if( bApplyIncr ) {
            	for( HshmapResult_StringInteger hsr : tmpar ) {
	                hsr.m_value += 1;
            	}
            }
            return tmpar;
    	} catch( Throwable e ) {
    		e.toString();
    	}
    	return null;
    }


    /**
     *  型変換処理
     */
    protected static ArrayList<HshmapResult_StringInteger> HashMapConvert_StringInteger(
    		HashMap<String,Integer> hmp ) {
    	if( hmp == null ) {
    		return null;
    	}
		try {
        	ArrayList<HshmapResult_StringInteger> ar_result = new ArrayList<HshmapResult_StringInteger>();
            Set<String> st = hmp.keySet();
            if( st == null ) {
            	return null;
            }
            // Keys are snapshotted first; the list follows the key set's iteration order, which
            // the caller sorts afterwards.
            String [] tmpar = st.toArray( new String[0] );
            for( String key : tmpar ) {
            	HshmapResult_StringInteger hsr = new HshmapResult_StringInteger();
            	hsr.m_key = key;
            	hsr.m_value = hmp.get(key);
            	ar_result.add( hsr );
            }
            return ar_result;
		} catch( Throwable e ) {
			AppData.SCH2( e.toString() );
			return null;
		}
    }


    /**
     * Holds the split base name, the callback and Handler from SetCallback, and the dialog made in
     * startFunf. ThrFubc posts through m_mainhandle and m_callback, so they must be set first.
     */
    public static class CompasStartSeacrhing {
    	protected MeisyouBunkatsu m_baseNameData = null;
    	JSimpleCallback.JSimpleCallbackString m_callback = null;
    	Handler m_mainhandle = null;
		JProgressDialog3 m_progress = null;

    	public void SetCallback( JSimpleCallback.JSimpleCallbackString callback,Handler mainhandle ) {
			m_mainhandle = mainhandle;
    		m_callback = callback;
    	}

		/**
		 * Splits przTenName once so the search compares only its head, then hands ThrFubc to a new
		 * progress dialog to run.
		 */
		public void startFunf(Activity context, String przTenName) {
			m_baseNameData = ProcessMeisyouBunkatsu(przTenName);
			m_progress = new JProgressDialog3( context );
			m_progress.initialStart("点名最大点番サーチ中",
					"お待ちください",true,ThrFubc);
		}

		Runnable ThrFubc = new Runnable() {
			public void run() {
				int iSiteiNo = -1;
				try {
					Thread.sleep(150);
					// 連番運用モード
					boolean bBackCompas_juni = AppData.m_Configsys.GetPropBoolean("tanname_renban_start0");
					// 名寄せ
					JTanetnApexUnionContent jna = new JTanetnApexUnionContent( AppData2.GetZukeidata(0) );
					StringBuilder sb = new StringBuilder();
					jna.UnionSearchTotal( sb );
					if( m_progress.getCancel() == true ) {
						m_mainhandle.post(new Runnable() { public void run() {
							m_callback.CallbackJump(null);
						}});
						return;
					}
					ArrayList<ApexFOne> tenUnion = jna.GetUnionArray( true );
					int stmp = tenUnion.size();
					int i;
					int iMaxNo;
					// With the tanname_renban_start0 setting the maximum starts at -1, so a prefix
					// with no numbered point yields 0; otherwise it starts at 0 and yields at
					// least 1.
					if( bBackCompas_juni == true ) {
						iMaxNo = -1;
					} else {
						iMaxNo = 0;
					}
					for( i = 0;i < stmp;i++ ) {
						if( m_progress.getCancel() == true ) {
							m_mainhandle.post(new Runnable() { public void run() {
								m_callback.CallbackJump(null);
							}});
							return;
						}
						// Only exact head matches count: for base "P5" and merged names "P3",
						// "P7", "Q9" the maximum is 7 and the callback receives "8".
						MeisyouBunkatsu mse = ProcessMeisyouBunkatsu( tenUnion.get( i ).m_tenname );
						if( mse.m_strHead.compareTo( m_baseNameData.m_strHead ) != 0 ) {
							continue;
						}
						// 一致
						if( iMaxNo < mse.m_Bango ) {
							// 点番採用
							iMaxNo = mse.m_Bango;
						}
					}
					iSiteiNo = iMaxNo + 1;
				} catch( Throwable e ) {
				}
				// After a caught exception iSiteiNo is still -1 and "-1" is reported. Cancel is
				// checked again on the Handler's thread so a late cancel still gives null.
				if (m_mainhandle != null && m_callback != null) {
					final int finalISiteiNo = iSiteiNo;
					m_mainhandle.post(new Runnable() {
						public void run() {if (m_progress.getCancel() == true) {
							m_callback.CallbackJump(null);
						} else {
							m_callback.CallbackJump(String.format("%d", finalISiteiNo));
						}
					}});
				}
				m_progress.dismiss();
			}
		};
    }


}
