package zallavan.aruq2017.base3.smallpac;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.JHttpRequest;

import selleNo.be.hm.base2.JSimpleCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

public class jbaseTsusin {


	// ランアダプターIPアドレス取得処理
	public  static  String  getIPAddress2() throws IOException
	{
		String  rrt = "";

		String ipaddr = "";

		for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
		{
			NetworkInterface nif = en.nextElement();
			for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements();)
			{
				InetAddress ip = inet.nextElement();
				String sss = ip.getHostAddress();

				if ("127.0.0.1".equals(sss) ||
					"0.0.0.0".equals(sss))
				{
					ipaddr = ipaddr + sss + "\n";
				}
				else
				{
					ipaddr = ipaddr + sss + "\n";
				}
			}
		}

		String[] dd = ipaddr.split("\n");
		int max1 = dd.length;
		for( int i1 = 0;i1 < max1;i1++ )
		{
			// Only non-empty strings containing a dot are kept, which selects dotted IPv4 text and
			// drops colon-form IPv6.
			if ("".compareTo(dd[i1]) != 0 &&
				dd[i1].indexOf(".") != -1 )
			{
				// ipv4
				if ("".compareTo(rrt) != 0)
				{
					// The separator goes only between entries, so the result is an empty string
					// when no address qualifies.
					rrt = rrt + "/";
				}

				rrt = rrt + dd[i1];
			}
		}

		return  rrt;
	}


	// グローバルIPアドレスの取得処理
	public static void GetGlocbalIpAddrString(Context ppp, JSimpleCallback.JSimpleCallbackString cb1)
	{
		try
		{
			JHttpRequest httpr = new JHttpRequest(ActAndAruqActivity.m_handler);

			StringBuilder hukkeSbb = new StringBuilder();

			httpr.easyAccess(ppp,
						  "http://httpbin.org/get",
						  hukkeSbb,
						  status ->
						  {
							  try
							  {
								  ArrayList<String> list = new ArrayList<String>();
								  // An empty body is reported to the callback as the string
								  // "error".
								  if ("".compareTo(hukkeSbb.toString()) == 0)
								  {
									  cb1.CallbackJump("error");
									  return;
								  }

								  jbaseFile.ToArray( hukkeSbb.toString() , list , null );
								  int max1 = list.size();
								  for( int i1 = 0;i1 < max1;i1++ )
								  {
									  int rrt1 = -1;
									  if ((rrt1 = list.get(i1).indexOf("origin")) != -1 )
									  {
										  int crrt = rrt1 + 6;
										  String sss = list.get(i1);
										  String ipaddr = sss.substring(crrt + 1).replace("\"","").replace(":","").replace(",","").trim();

										  cb1.CallbackJump(ipaddr);
										  return;
									  }
								  }
							  }
							  catch( Throwable e )
							  {
									AppData.SCH2(e.toString());
							  }
						  } );

		}
		catch( Throwable e )
		{
			AppData.SCH2(e.toString());
		}


	}



}
