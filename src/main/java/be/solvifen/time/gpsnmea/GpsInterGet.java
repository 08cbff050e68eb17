/*
 * Starts GPS location updates on an Android activity and captures the raw NMEA sentences the
 * platform reports, keeping the latest GSA, RMC and GGA sentence and the latest complete group of
 * GSV sentences as text. onCreate wires everything: it requests GPS updates, attaches an
 * NmeaListenera, and registers a lifecycle callback that detaches both when that same activity is
 * destroyed. Each incoming sentence is trimmed, checked with GGA_CheckSumCheck, and only then
 * stored by SetString. Readers fetch copies with GetString, and the listener instance serves as
 * the lock shared by both sides.
 */
package be.solvifen.time.gpsnmea;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import be.solvifen.time.support.JInteger;
import be.solvifen.time.support.smallbase;

import java.util.ArrayList;

public class GpsInterGet 
{
	
	ArrayList<String> LogListdatas = new ArrayList<String>();
	
	public NmeaListenera	m_nmeaEngine;
	
	LocationManager locationManager;
	LocationHandler m_listener = null;
	
	/**
	 * Activity passed to onCreate; the destroy callback compares against it so that only this
	 * activity's teardown removes the listeners.
	 */
	Activity pappPointa = null; 
	
	
	public void onCreate(Activity papp)
	{
		pappPointa = papp;
			
        locationManager = (LocationManager)pappPointa.getSystemService(Context.LOCATION_SERVICE);
        
        m_listener = new LocationHandler();
        
        // The callback unregisters itself and removes the location and NMEA listeners when
        // pappPointa is destroyed; m_nmeaEngine is null-checked because it is assigned only after
        // requestLocationUpdates returns without throwing.
        pappPointa.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
        	public void onActivityDestroyed(Activity activity)
        	{
        		if(activity != pappPointa)
        		{
        			return;
        		}
        		activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        		locationManager.removeUpdates(m_listener);
        		if(m_nmeaEngine != null)
        		{
        			locationManager.removeNmeaListener(m_nmeaEngine);
        		}
        	}
        	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        	public void onActivityStarted(Activity activity) {}
        	public void onActivityResumed(Activity activity) {}
        	public void onActivityPaused(Activity activity) {}
        	public void onActivityStopped(Activity activity) {}
        	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
        
        // Requests GPS fixes at most every 1000 ms with no minimum distance, then adds the NMEA
        // listener; any exception is swallowed, so onCreate returns normally even when nothing was
        // started.
        try
        {
	        // GPSイベントを要求
	        locationManager.requestLocationUpdates(
	        		LocationManager.GPS_PROVIDER,
	                1000,
	                0,
	                m_listener
	           );
	        
	        m_nmeaEngine = new NmeaListenera();
	        locationManager.addNmeaListener(m_nmeaEngine);
        	
        }
        catch(Exception msg)
        {
        	
        }
	}
    
    /**
	 * NMEAの受信イベント
	 */
    public static class NmeaListenera implements GpsStatus.NmeaListener
    {
    	/**
    	 * Holds the last published complete GSV group; m_NmeaOfGSVsInter accumulates the group
    	 * being received and is touched only from SetString, outside the lock.
    	 */
    	protected StringBuilder m_NmeaOfGSVs 		 = new StringBuilder();
    	protected StringBuilder m_NmeaGGA			 = new StringBuilder();
    	protected StringBuilder m_NmeaOfGSVsInter 	 = new StringBuilder();
    	
    	protected StringBuilder m_NmeaOfGSA			 = new StringBuilder();
    	protected StringBuilder m_NmeaOfRMC			 = new StringBuilder();
    	
    	
    	
    	/**
    	 * 指定したNMEAを返す
    	 * @param iTarget 番号 0GSV,1GGA,2GSA,3RMC
    	 * @return 指定したNMEAセンテンス（該当なしは空文字）
    	 */
    	public String GetString(int iTarget)
    	{
    		// Any iTarget outside 0 to 3 falls through and returns this empty string. The copy is
    		// taken under the same lock SetString uses, so a caller never sees a half-replaced
    		// sentence.
    		String stringValue = "";
    		
    		synchronized(this)
    		{
    			if(iTarget == 0)
    			{
    				stringValue = m_NmeaOfGSVs.toString();
    			}
    			else if(iTarget == 1)
    			{
    				stringValue = m_NmeaGGA.toString();
    			}
    			else if(iTarget == 2)
    			{
    				stringValue = m_NmeaOfGSA.toString();
    			}
    			else if(iTarget == 3)
    			{
    				stringValue = m_NmeaOfRMC.toString();
    			}
    		}
    		
    		return stringValue;
    	}
    	
    	/**
    	 * NMEAの中身を解析する
    	 * @param strNmeaData
    	 */
    	public void SetString(String strNmeaData)
    	{
    		// Sentences are routed by a prefix at position 0; sentences with any other prefix
    		// match no branch and are dropped.
    		if(strNmeaData.indexOf("$GPGSA") == 0)
    		{
	    		synchronized (this) 
				{
	    			m_NmeaOfGSA.setLength(0);
	    			m_NmeaOfGSA.append(strNmeaData);	    			
				}
    		}
    		else if(strNmeaData.indexOf("$GPRMC") == 0)
    		{
    			synchronized (this) 
				{
    				m_NmeaOfRMC.setLength(0);
	    			m_NmeaOfRMC.append(strNmeaData);   			
				}
    		}
    		else if(strNmeaData.indexOf("$GPGGA") == 0)
    		{
    			synchronized (this) 
				{
    				m_NmeaGGA.setLength(0);
    				m_NmeaGGA.append(strNmeaData);   			
				}
    		}
	    	else if(strNmeaData.indexOf("$GPGSV") == 0)
	    	{
	    		// Flag holders filled by FindSearchEX_ER; a value of 1 is treated below as a
	    		// failed field lookup.
	    		JInteger valueIndex1 =  new JInteger();
	    		JInteger valueIndex2 =  new JInteger();
	    		
	    		
	    		int alltotalNMEA = 0;	    		
	    		int thisNow = 0;
	    		
	    		try
	    		{
	    			// Field 1 is the number of sentences in the group and field 2 this sentence's
	    			// number. If either parse throws or either flag is 1, both numbers end up 0.
	    			alltotalNMEA = Integer.parseInt(smallbase.FindSearchEX_ER(strNmeaData,',', 1, valueIndex1));
	    			thisNow      = Integer.parseInt(smallbase.FindSearchEX_ER(strNmeaData,',', 2, valueIndex2));
	    		}
	    		catch (NumberFormatException e) 
	    		{
					alltotalNMEA = 0;
				}
	    		
	    		if( valueIndex1.GetValue() == 1 || valueIndex2.GetValue() == 1 )
	    		{
	    			alltotalNMEA = 0;
	    			thisNow   = 0;
	    		}
	    		
	    		
	    		//1文目ならバッファを初期化
	    		if( thisNow == 1 )
    			{
    				// The first sentence of a group clears the accumulator, so an earlier group
    				// left incomplete is discarded rather than merged.
    				m_NmeaOfGSVsInter.setLength(0);    						    					
    			}
	    			
	    		// Sentences are concatenated as received, including any line end they carry, which
	    		// Format_Decorder_GSV later splits on.
	    		m_NmeaOfGSVsInter.append(strNmeaData);
	    		    					
	    		// For a three-sentence group, sentences 1, 2 and 3 accumulate and the third copies
	    		// all of them into m_NmeaOfGSVs. When both numbers are 0 after a failure, 0 equals
	    		// 0 and the accumulator is published with this sentence appended.
	    		if(thisNow == alltotalNMEA)
    			{
	        		synchronized (this) 
    				{
		    			m_NmeaOfGSVs.setLength(0);
		    			m_NmeaOfGSVs.append(m_NmeaOfGSVsInter.toString());    			
    				}
    			}
	    	}
    	}
    	
    	/**
    	 * NMEAデータ受信イベント
    	 */
    	@Override
    	public void onNmeaReceived(long timestamp, String nmeaSentence) 
    	{    		
    		try
    		{
	    		// A trailing NUL is cut off and a sentence ending in a lone \r gets \n added, so
	    		// it is stored ending in \r\n. A null or empty sentence throws here and is caught,
	    		// leaving the text unchanged.
	    		if(nmeaSentence.substring(nmeaSentence.length() - 1).compareTo("\0") == 0)
    			{
	    			nmeaSentence = nmeaSentence.substring(0,nmeaSentence.length() - 1);
    			}
    			else if(nmeaSentence.substring(nmeaSentence.length() - 1).compareTo("\r") == 0)
    			{
    				nmeaSentence += "\n";
    			}	    			
    		}
    		catch (Throwable e) 
    		{
				//※Nullの場合にここを実行注意
			}
    		
    		// Only sentences whose checksum matches reach SetString.
    		if( GGA_CheckSumCheck(nmeaSentence) )
    		{
    			SetString(nmeaSentence);
    		}
    	}
    }
    
    /**
     * GGAのセンテンスのチェックサムをチェックしてほかのセンテンスにも流用してます
     * @param strGgaNmeaData NMEAセンテンス
     * @return チェックサムが一致すればtrue
     */
	public static boolean GGA_CheckSumCheck(String strGgaNmeaData)
	{
		// The '*' search and the XOR run over these bytes, while the final comparison indexes the
		// original String by the position of its first '*'.
		byte[] pGGANmea = smallbase.UnicodeToShiftJisMemory(strGgaNmeaData);
		
		int GGAlength = -1;
		
		int indexOfsosei = -1;
		
		byte[] pGGAgoseiName = null;
		
	    GGAlength = pGGANmea.length;
	    
	    //----------------------------------------------------------
	    //【nmeaチェックサムの取得】
	    //----------------------------------------------------------
	   
	    {	
	        
	        for(int iCou=0; iCou<GGAlength; iCou++)
	        {
	        	if( pGGANmea[iCou] == '*' )
	        	{
	        		indexOfsosei = iCou;
	        		break;
	        	}
	        }
	        
	    	// Rejected when there is no '*', when it is the first byte, or when fewer than two
	    	// bytes follow it. Example: "$AB*03" has '*' at 3 and length 6, and 3 + 2 < 6 passes.
	    	if(	indexOfsosei == -1 ||
	    		indexOfsosei == 0  ||
	    		indexOfsosei + 2 >= GGAlength )
	    	{
	    		return false;
	    	}
	        
	        // Copies the bytes between the leading character and '*'; for "$AB*03" that is "AB". A
	        // '*' at index 1 gives an empty array, whose BCC is 0.
	        pGGAgoseiName = new byte[indexOfsosei - 1];
	    	
	    	System.arraycopy(pGGANmea, 1, pGGAgoseiName, 0, indexOfsosei - 1);
	    }
	    
	    if(pGGAgoseiName == null)
	    {
			return false;
		}    
	    //----------------------------------------------------------
	    //【センテンスから計算したチェックサムの取得】
	    //----------------------------------------------------------
	    byte cal_bcc = 0;
	    	    
	    cal_bcc = _GetCalBCC(pGGAgoseiName);
	    //----------------------------------------------------------
	    //【一致比較】
	    //----------------------------------------------------------
	    String strbccX	= smallbase._HexToMozi(cal_bcc);
	    
	    int indexOfAsterisk = strGgaNmeaData.indexOf("*");
	    
	    // The two characters after '*' must equal the text _HexToMozi makes from the BCC, so
	    // "$AB*03" ('A' 0x41 XOR 'B' 0x42 = 0x03) passes only if it yields "03"; compareTo is
	    // case-sensitive.
	    if( strGgaNmeaData.substring(indexOfAsterisk + 1,indexOfAsterisk + 3).compareTo(strbccX) != 0 )
	    {
	    	return false;
	    }
	    
	    return true;
	}
	
	/**
	 * 計算されたBCCを取得する
	 */	
	protected static byte _GetCalBCC(byte[] in)
	{	
	    int i = 0;
	    byte cal_bcc;
	    byte andByte;
	    int length = 0;
	    
	    
	    length = in.length;
	    
	    cal_bcc = 0;

	    // XOR-folds every byte starting from 0; an empty array returns 0. The & 0xff masks do not
	    // change the byte result.
	    for(i=0; i<length; i++){
	    	andByte = (byte) (( in[i] & 0xff ) );
	    	
	    	byte value = (byte) (( andByte ^ cal_bcc ) & 0xff);
	        cal_bcc = value;
	    }
	    return cal_bcc;
	}
	
	/**
	 * 位置情報のリスナー
	 */
	protected class LocationHandler implements LocationListener
	{

		/**
		 * Every callback is empty: the listener gives requestLocationUpdates a target, and the
		 * fixes themselves are not used here.
		 */
		@Override
		public void onLocationChanged(Location location) 
		{
			
			
		}

		@Override
		public void onProviderDisabled(String location) 
		{
			
			
		}

		@Override
		public void onProviderEnabled(String location) 
		{
		        // Provider有効時にコールされる
		}

		@Override
		public void onStatusChanged(String location, int status, Bundle extras)
		{
		}		
	}

}
