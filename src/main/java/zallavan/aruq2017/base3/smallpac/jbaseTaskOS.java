/*
 * Looks up an installed package's declared activities through PackageManager and adds six lines
 * for each one (its index counted from 1, package name, class name, permission, process name and
 * target activity) to a local list.
 */
package zallavan.aruq2017.base3.smallpac;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class jbaseTaskOS {
	/**
	 * 指定パッケージのActivity情報を一覧に収集します
	 */
	public static void PackageOnActivityList(Context context,String packageName) {
		try{


			ArrayList<String> aliResult = new ArrayList<String>(); 
			PackageManager packageManager = context.getPackageManager();
		
			PackageInfo packageInfo = null;
			try {
			packageInfo =
			packageManager.getPackageInfo(packageName , PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			}
		
			// If the package is not found, packageInfo stays null and the resulting
			// NullPointerException is caught by the outer handler, as is a null activities array.
			ActivityInfo[] activityInfos = packageInfo.activities;
			
			for(int i = 0 ; i < activityInfos.length ; i++){
					aliResult.add("NO," + String.valueOf(i + 1)); 
					aliResult.add("packageName:" + activityInfos[i].packageName); 
					aliResult.add("name:" + activityInfos[i].name);
					aliResult.add("permission:" + activityInfos[i].permission);
					aliResult.add("processName:" + activityInfos[i].processName);
					aliResult.add("targetActivity:" + activityInfos[i].targetActivity);
			}
			

		}catch(Throwable e){
			
		}
	}

	
}
