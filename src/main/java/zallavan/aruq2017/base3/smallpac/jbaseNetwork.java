/*
 * Reports the device's connectivity through Android's ConnectivityManager and WifiManager and
 * formats its IP addresses as text. getNetworkSystem combines the other queries: it returns 0 when
 * the active network is not connected, then picks code 1, 2 or 3 from the metered flag, the
 * transport types listed by isNetworkX and the Wi-Fi address, logging each branch through
 * AppData.SCH2NoToast. netWorkCheck, isKakinNetrork, isNetworkX and getWifiIPAddress catch their
 * own failures and fall back to false, empty flags or "". The class keeps no state.
 */
package zallavan.aruq2017.base3.smallpac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import zallavan.andaruq.AppData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class jbaseNetwork {
	/**
	 * アクティブなネットワークに接続済みか判定します
	 */
	public static boolean netWorkCheck(Context context){
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network, which is
			// reported as offline.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
			
				
				
				return networkInfo.isConnected();
			} else {
			    return false;
			}
		}catch (Throwable e) {
		}
		return false;
	}
	
	
	
	
	
	
	
	
	public static boolean isOnline(Context context) {
		return netWorkCheck(context);
	    
	}
	
	
	public static int getNetworkSystem(Context context){
		//無通信
		if(isOnline(context) == false){
			return 0; 
		}
		
		NetWorkResult nr = isNetworkX(context);
		
		//公衆回線
		if(isKakinNetrork(context) == true && nr.m_sim ==1){
			
			AppData.SCH2NoToast("getNetworkSystem#(1)m_sim Only");
			
			getWifiIPAddress(context);
			return 1; 
		}
		//やっぱりSIM
		if(nr.m_sim ==1){
			AppData.SCH2NoToast("getNetworkSystem#(2)どっちも");
			//公衆モードじゃないので副作用が無い場合wifiデフォルトにしておく
			if(getWifiIPAddress(context).compareTo("0.0.0.0") == 0){
				AppData.SCH2NoToast("getNetworkSystem#(2)どっちも->やっぱSIM");
				return 1; 
			}
			AppData.SCH2NoToast("getNetworkSystem#(2)どっちも->やっぱWIFI");
			return 2;
		}
		//wifiのみ
		if(nr.m_wifi ==1){
			AppData.SCH2NoToast("getNetworkSystem#(3)wifi Only");
			return 3; 
		}
		
		// No Wi-Fi or mobile network listed: a non-zero Wi-Fi address still gives 1, otherwise 0.
		String t= getWifiIPAddress(context);
		if(t.compareTo("") != 0 && t.compareTo("0.0.0.0") != 0){
			AppData.SCH2NoToast("getNetworkSystem#(コボレ)やっぱWIFI");
			return 1; 
		}
		
		AppData.SCH2NoToast("getNetworkSystem#(わかんない)たぶん無通信");
		return 0; 
	}
	
	public static boolean isKakinNetrork(Context context){
		boolean ret = false; 
		try{
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			ret = manager.isActiveNetworkMetered();
			
		}catch(Throwable s){
			AppData.SCH2(s.toString());
		}
		return ret; 
	}
	/**
	 * Each flag becomes 1 when at least one network of that type is listed, whether or not it is
	 * connected, since the isConnected results are ignored.
	 */
	public static class NetWorkResult{
		public int m_wifi = 0; 
		public int m_sim = 0; 
		
	}
	
	public static NetWorkResult isNetworkX(Context context){
		NetWorkResult ret = new NetWorkResult(); 
		try{
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network[] netarr = manager.getAllNetworks();

			// A null NetworkInfo throws here, and the catch returns the flags set so far.
			for (Network net1 : netarr) {
				NetworkInfo i = manager.getNetworkInfo(net1);
				
				//wifi
				if (i.getType() == ConnectivityManager.TYPE_WIFI) { 
					i.isConnected();
					ret.m_wifi =1; 
				}
				
				//4g
				if (i.getType() == ConnectivityManager.TYPE_MOBILE) { 
					i.isConnected();
					ret.m_sim =1; 
				}
			}
			return ret; 
			
		}catch(Throwable s){
			AppData.SCH2(s.toString());
		}
		return ret; 
	}
	
	
	
		/**
		 * ループバック等を除いたIPv4アドレスを"/"区切りで返します
		 */
		public static String getIPAddress2() throws IOException{
	    			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
	    				

		    		NetworkInterface.getByName("hso0");
		   
		    		
	    				String ret = "";
	    				
	    				
	    				
	    				
	    				// Addresses are first gathered newline-separated; only entries containing
	    				// a dot are then kept and joined with "/", so IPv6 forms without a dot
	    				// drop out.
	    				while(e.hasMoreElements()){
	    					
	    					NetworkInterface network = e.nextElement();
		    				Enumeration<InetAddress> addresses = network.getInetAddresses();
		    				while(addresses.hasMoreElements()){
		    					String ipAddr  = addresses.nextElement().getHostAddress(); 
		    					if("127.0.0.1".equals(ipAddr) ||  "0.0.0.0".equals(ipAddr)){
		    						continue;
		    					}
		    					ret += ipAddr + "\n"; 
		    				}
	    				}
		    			String[] arr = ret.split("\n");
		    			
		    			ret = "";
		    			
		    			for(String s1: arr){
		    				
		    				if(s1.indexOf(".") != -1){
		    					if(ret.compareTo("") != 0){
		    						ret += "/";
		    					}
		    					ret +=  s1; 
		    				}
		    				
		    			}
		    			
	    			return ret; 
		}
		
		
		
		
		
		
		public static String getWifiIPAddress(Context c) {
			String rt = ""; 
			try{
			
				WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE); 
				wifiManager.toString();
		        WifiInfo info = wifiManager.getConnectionInfo();
		        info.toString();
		        int raw_address =  info.getIpAddress();

		        rt = String.format(
		            "%d.%d.%d.%d",
		            (raw_address >> 0) & 0xff,
		            (raw_address >> 8) & 0xff ,
		            (raw_address >>16) & 0xff ,
		            (raw_address >>24) & 0xff);
			
			}catch (Throwable e) {
				e.toString();
			}
			
			return rt; 
		}
		
		
		
		
		
		
	
	
}
