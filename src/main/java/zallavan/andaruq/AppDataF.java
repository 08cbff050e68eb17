/*
 * Reads PC-format document files whose layout is one version byte, two strings, then a header that
 * JOffsetModuleMem parses into named, tagged sections. ReadDataPCByHead is the shared entry point:
 * it returns a JOffsetModuleMem that has read only the header, and callers then open a
 * RandomAccessFile and ask it for tags such as "MainData", "GPS", "BGData" or "BackLayer". On top
 * of this sit a version check, a compass-data test, per-section entry counts, and a move of old
 * background data into matrix layer 0. Separately, the code launches the installer for an APK on
 * external storage and then closes the activity.
 */
package zallavan.andaruq;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import zallavan.aruq2017.base3.JResultSupply;
import zallavan.aruq2017.basedata.IOBackGroundVecControl;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JOffsetModuleMem;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JByte;
import selleNo.environment.JTerminalEnviron;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

/**
 * ファイル関連の処理を行う。
 */
public class AppDataF {
	
	/** メインデータ・背景データ・GPSデータの件数を格納する構造体*/
	public static class FileInterDartaCountStruct{
		/**
		 * Each count stays 0 when its tag is absent or reading fails.
		 */
		public int m_mainVector = 0;
		public int m_backVector = 0;
		public int m_gpsDataGetCount = 0;
	}
	

	
	/** バージョンチェックをする。ドキュメントのバージョンより大きい場合は開けない旨のメッセージを返す。
	@return 成功した場合は「success」というStringを返す*/
	public static String IsVersionCheck(String filename){
		if(new File(filename).exists() == false){
			return "ファイルがありません。";
		}
		StringBuilder saburo = new StringBuilder();
		// 0 doubles as the failure marker, so the text returned is whatever
		// GetReadDataPCFileVersion appended.
		byte filever = GetReadDataPCFileVersion(filename, saburo);	//ファイルバージョンの取得
		if(filever == 0){
			return saburo.toString();
		}
		// For example, file version 5 against document version 4 returns a message naming both
		// numbers.
		if(filever > AppData2.m_MainDocument.m_docVersionPC){			//ファイルバージョンのほうが新しい時
			return String.format("File Ver.%dまでのファイルを開けます。\nFile Ver.%dは開けません",AppData2.m_MainDocument.m_docVersionPC, filever);
		}
		return "success";
	}

	/** PC版のファイルのバージョンを読んで返す。0の場合は失敗*/
	private static byte GetReadDataPCFileVersion(String sourcefilename, StringBuilder messageoutrrror){
		DataInputStream dis0 =null;
		FileInputStream fos1=null;
		try{
			fos1 = new FileInputStream(sourcefilename);
			dis0 = new DataInputStream(fos1);
			try{
				// readByte is signed, so the version lies in the range -128 to 127.
				byte filever = dis0.readByte();
				return filever;
			}catch (Throwable e) {
				AppData.SCH2(e.toString() + "#ファイルサイズ0エラーもしくはRead禁止エラー");
				messageoutrrror.append("ファイルサイズ0エラーもしくはRead禁止エラー");
			}
		}catch (Throwable e) {
			AppData.SCH2(e.toString());
			messageoutrrror.append(e.toString());
		}finally{
			// Each close is wrapped on its own so that one failure cannot skip the other; closing
			// the DataInputStream also closes the FileInputStream beneath it.
			try{
				 if( dis0 != null ){
					 dis0.close();
					 dis0 = null;
				 }
			}catch(Throwable e){
			}	
			try{
				 if( fos1 != null ){
					 fos1.close();
					 fos1 = null;
				 }
			}catch(Throwable e){
			}	
		}
		return 0;
	}
	

	
	
	/**コンパス編集データ(EditingCompass)を含むかどうかの判断*/
	public static boolean GetCompassEditing(String sourcefilename){
		IOJZukeiContent zukei = new IOJZukeiContent(); 
		try{
			StringBuilder saburo = new StringBuilder();
			JByte filever = new JByte();
			// The current document version is the limit, so a file newer than the app yields null
			// here and false is returned.
			JOffsetModuleMem josm = ReadDataPCByHead(sourcefilename, saburo, AppData2.m_MainDocument.m_docVersionPC,filever, new StringBuilder());
			if(filever.GetValue() <=0 ){ return false; }		//ファイルバージョンがありえない数値
			if(josm == null) { 	return false;	}
			File zktfile = new File(sourcefilename);
			long len = zktfile.length();
			try(RandomAccessFile zktfiler = new RandomAccessFile(zktfile,"r"))
			{	JOffsetModuleMem.SeriaOptionEX obj = josm.ReadExecTagcontent(zktfiler, "EditingCompass");
			if(obj == null) {return false;}
			return true;
		}}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}
		return false;
	}
	
	
	//各データの条数を返す
	public static FileInterDartaCountStruct GetMainDataReadCount(String sourcefilename, byte filever){
		FileInterDartaCountStruct ialth = new FileInterDartaCountStruct();
		try{
			StringBuilder saburo = new StringBuilder();
			JByte filever2 = new JByte();
			// The caller's filever is the limit, and 0 removes it; filever2 receives the version
			// actually read.
			JOffsetModuleMem josm = ReadDataPCByHead(sourcefilename, saburo, filever, filever2, new StringBuilder());
			if(filever2.GetValue() <=0 ){ return ialth; }		//ファイルバージョンがありえない数値
			if(josm == null) { 	return ialth;	}
			File zktfile = new File(sourcefilename);
			long len = zktfile.length();
			try(RandomAccessFile zktfiler = new RandomAccessFile(zktfile,"r")){
			{		//MainData取得--------------
				JOffsetModuleMem.SeriaOptionEX obj = josm.ReadExecTagcontent(zktfiler, "MainData");
				if(obj != null) 			//含んでいる場合
				{
					byte[] gpsbin =obj.m_DataMemory;
					int len2 = gpsbin.length;
					ByteArrayInputStream gpsbais = new ByteArrayInputStream(gpsbin);
					DataInputStream gpddis = new DataInputStream(  gpsbais );
					// Reads only the entry count at the start of the section.
					int v = IOJZukeiContent.ReadSVThDataCount(gpddis,saburo);	//DataCount(条数）取得。MTXの読み込みは行わない
					gpddis.close();
					gpsbais.close();
					ialth.m_mainVector = v;
				}}
			{		//BackLayer　16ファイルのバージョン用
				// The count of background matrix layer entries comes from the "MtxLayer16" tag.
				JOffsetModuleMem.SeriaOptionEX obj = josm.ReadExecTagcontent(zktfiler, "MtxLayer16");
				if(obj != null) 			//含んでいる場合
				{
					byte[] gpsbin =obj.m_DataMemory;
					int len2 = gpsbin.length;
					ByteArrayInputStream gpsbais = new ByteArrayInputStream(gpsbin);
					DataInputStream gpddis = new DataInputStream(  gpsbais );
					int v =IOJZukeiContentMtx.IOJZukeiContentMtxGroup.ReadSVThDataCount(gpddis,saburo);	//DataCount(条数）取得。MTXの読み込みは行わない
					gpddis.close();
					gpsbais.close();
					ialth.m_backVector = v; 
				}}
			
			{		//GPSFile読み込み
				// The count of GPS entries comes from the "GPS" tag.
				JOffsetModuleMem.SeriaOptionEX obj = josm.ReadExecTagcontent(zktfiler, "GPS");
				if(obj != null) 			//含んでいる場合
				{
					byte[] gpsbin =obj.m_DataMemory;
					int len2 = gpsbin.length;
					ByteArrayInputStream gpsbais = new ByteArrayInputStream(gpsbin);
					DataInputStream gpddis = new DataInputStream(  gpsbais );
					int v =IOGpsSentenceAndroid.ReadSVThDataCount(gpddis,saburo);	//DataCount(条数）取得。MTXの読み込みは行わない
					gpddis.close();
					gpsbais.close();
					ialth.m_gpsDataGetCount = v;
				}}
			}
			
		}
		catch(Throwable e)
		{
			AppData.SCH2(e.toString());
		}
		
		return ialth;
	}
	


//HeadDataまで読んでJOffsetModuleMemを返す。ファイルバージョンはnowfileverに入れる
//jpドキュメントバージョンはAppData2のものを渡す。未指定（0）の時はすべて読める。ファイルが開けない場合やバージョンが新しすぎる場合はnullを返す
protected static JOffsetModuleMem ReadDataPCByHead(String sourcefilename, StringBuilder messageoutrrror, byte jpDocumentVersion, JByte nowfilever, StringBuilder reShubetu){
	// A null reShubetu is allowed; the product type is then written to a local builder and lost.
	if(reShubetu == null){reShubetu = new StringBuilder();}
	// Cleared first, so callers see only this call's messages.
	messageoutrrror.setLength(0);
		DataInputStream dis0 =null;
		FileInputStream fos1=null;
	try{
			fos1 = new FileInputStream(sourcefilename);
			dis0 = new DataInputStream(fos1);
			try{
				byte filever = dis0.readByte();
				// Stored before the comparison, so the caller learns the version even when the
				// file is rejected.
				nowfilever.SetValue(filever);
				if(jpDocumentVersion !=0){			//ドキュメントバージョンが指定されている場合
					if(filever > jpDocumentVersion ){			//ファイルバージョンのほうが新しい時
						messageoutrrror.append(String.format("File Ver.%dまでのファイルを開けます。\nFile Ver.%dは開けません",jpDocumentVersion, filever));
						return null;
					}
				}
			}catch(Throwable e){
				messageoutrrror.append("ファイルサイズ0エラーもしくはRead禁止エラー");
				return null;
			}
			// Matching is by substring, and "Assist8" must be tested before "Assist", because
			// "Assist" also matches "Assist8".
			String tagsig = StringSV.ReadSVDirectTh(dis0);	//ソフト種別を含む文字列
			if(tagsig.indexOf("Assist8")!=-1){
				reShubetu.append("Assist8")	;
			}else if(tagsig.indexOf("Assist") !=-1){
				reShubetu.append("Assist");
			}else if(tagsig.indexOf("ScanSurvey")!= -1){
				reShubetu.append("ScanSurvey");
			}else if(tagsig.indexOf("countree") != -1){
				reShubetu.append("Countree");
			}
			// Read so the stream sits at the header before ReadHeaderTh.
			String softver2 = StringSV.ReadSVDirectTh(dis0);
			JOffsetModuleMem josm = new JOffsetModuleMem();
			// The stream is closed in finally after this, so section data must come later from a
			// separately opened file, as the callers do with RandomAccessFile.
			josm.ReadHeaderTh(dis0,messageoutrrror);
			return josm;
	}
	catch(Throwable e)
	{
		// On an I/O or parse error, null is returned and nothing is appended to the message.
		AppData.SCH2(e.toString());
	}
	finally{
		try{
			 if( dis0 != null ){dis0.close(); dis0 = null;}
		}catch(Throwable e){
		}	
		try{
			 if( fos1 != null ){ fos1.close(); fos1 = null; }
		}catch(Throwable e){
		}	
	}
	
	return null;
}


/**バックデータのレイヤーを取り出して、背景レイヤのほうへ移す
 * */
public static JResultSupply OladDataRead_BackLayerInnovation(RandomAccessFile raf, JOffsetModuleMem josm, JByte claTeigi
		, int nowBackColor, IOJZukeiContentMtx.IOJZukeiContentMtxGroup mymtxg){
	/**背景レイヤへ移した場合はm_answerModeが１、それ以外は0*/
	JResultSupply answer = new JResultSupply();
	answer.m_success = true;
	answer.m_answerMode = 0;
	try{
		IOJZukeiContent zukei = new IOJZukeiContent();
		IOBackGroundVecControl backzukei = new IOBackGroundVecControl();
		// There are three cases: BGData with a BackLayer that has paths, BGData without a
		// BackLayer, and no BGData but a BackLayer that names an external file.
		JOffsetModuleMem.SeriaOptionEX obj_OldBGData = josm.ReadExecTagcontent(raf, "BGData");
		if(obj_OldBGData != null){
			int maxslopeAngle = 0;
			// For example, 23,800 bytes gives 23800/238 + 4096 = 4196, which is passed as the
			// second argument of ReadSVTh.
			maxslopeAngle = obj_OldBGData.m_DataMemory.length/238 +4096;
			byte[] tm = obj_OldBGData.m_DataMemory;
			int len2 = tm.length;
			ByteArrayInputStream  dais =  new ByteArrayInputStream(tm);
			DataInputStream dis = new DataInputStream( dais  );
			zukei.ReadSVTh(dis,maxslopeAngle,nowBackColor,claTeigi.GetValue());
			dis.close();
			dais.close();

			// If a BackLayer exists but holds no paths, layer 0 is untouched and the mode stays 0.
			JOffsetModuleMem.SeriaOptionEX obj_OldBackLayer = josm.ReadExecTagcontent(raf, "BackLayer");
			if(obj_OldBackLayer != null ){
				byte[] tm2 = obj_OldBackLayer.m_DataMemory;
				ByteArrayInputStream  dais2 =  new ByteArrayInputStream(tm2);
				DataInputStream dis2 = new DataInputStream( dais2  );
				backzukei.ReadSVTh(dis2);
				dis2.close();
				dais2.close();
				//バックデータの取り出し--------------------------------------------------------
				if(backzukei.m_BackVecPathsArray.size() >0){
					//バッククラスのところに入れる
					IOJZukeiContentMtx.IOJZukeiContent2IOJZukeiContentMtx(zukei, mymtxg.GetMtxLayer(0));
					// Layer 0 receives the BGData shapes, is renamed, loses its held memory and
					// has its external file name cleared.
					mymtxg.GetMtxLayer(0).SetName("背景レイヤ");
					mymtxg.GetMtxLayer(0).m_VecInternalHoldMemoryMtx = null;
					mymtxg.GetMtxLayer(0).SetFileBBRName(null);
					// Index 0 of the config flags marks the layer as enabled and shown but not
					// editable.
					AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEnable",true);		//可視
					AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxShow",true);
					AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEditenable",false);
					answer.m_answerMode = 1;
				}
			}else{
				// With no BackLayer tag, the BGData shapes alone are moved into layer 0.
				IOJZukeiContentMtx.IOJZukeiContent2IOJZukeiContentMtx(zukei, mymtxg.GetMtxLayer(0));
				mymtxg.GetMtxLayer(0).SetName("背景レイヤ");
				mymtxg.GetMtxLayer(0).m_VecInternalHoldMemoryMtx = null;
				mymtxg.GetMtxLayer(0).SetFileBBRName(null);
				AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEnable",true);		//可視
				AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxShow",true);
				AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEditenable",false);
				answer.m_answerMode = 1;
			}
		}else{
			JOffsetModuleMem.SeriaOptionEX obj_OldBackLayer = josm.ReadExecTagcontent(raf, "BackLayer");
			if(obj_OldBackLayer != null ){
				byte[] tm2 = obj_OldBackLayer.m_DataMemory;
				ByteArrayInputStream  dais2 =  new ByteArrayInputStream(tm2);
				DataInputStream dis2 = new DataInputStream( dais2  );
				backzukei.ReadSVTh(dis2);
				dis2.close();
				dais2.close();
				//バックデータが取り出し--------------------------------------------------------
				if(backzukei.m_BackVecPathsArray.size() >0){
					// Only the first path's file name is used, resolved as CheckSDCard() +
					// VECTOR_IMPORT + "/" + name.
					String bbrfile = backzukei.m_BackVecPathsArray.get(0).m_BBrFilename;
					byte[] saveData =  jbase.LoadBinarydata(jbase.CheckSDCard()+AppData.VECTOR_IMPORT+ "/" +bbrfile);
					if(saveData != null){		//セーブデータがnullじゃないときだけ進む
						ByteArrayInputStream  dais2hz3mtx =  new ByteArrayInputStream(saveData);
						DataInputStream dis2hz3mtx = new DataInputStream( dais2hz3mtx  );
						IOJZukeiContent zukeihz2mtx = new IOJZukeiContent();
						// This read uses fixed arguments and the current document version rather
						// than nowBackColor and claTeigi.
						zukeihz2mtx.ReadSVTh(dis2hz3mtx,65535, 0,AppData2.m_MainDocument.m_docVersionPC );
						IOJZukeiContentMtx.IOJZukeiContent2IOJZukeiContentMtx(zukeihz2mtx, mymtxg.GetMtxLayer(0));
						mymtxg.GetMtxLayer(0).SetName("背景レイヤ");
						mymtxg.GetMtxLayer(0).m_VecInternalHoldMemoryMtx = null;
						AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEnable",true);		//can View
						AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxShow",true);
						AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEditenable",false);
						mymtxg.GetMtxLayer(0).SetFileBBRName(null);
						answer.m_HosokuMessage = "背景レイヤ外部ファイルの設定が解除されました\n";
						answer.m_answerMode = 1;
					}else{
						// The mode stays 0, so the caller can tell that nothing was moved.
						answer.m_HosokuMessage = "背景の別ファイル保存（bbr）がありません\n";
					}
				}
				
			}
		}
	
	
	}catch(Throwable e){
		// Layer 0 and the config flags may already have been changed before the exception.
		answer.m_success =false;
		answer.m_ErrMessage = e.toString();
		AppData.SCH2(e.toString());
	}
	return answer;
}

/** AndAruq.apkをインストールする*/
public static void menu_strageinstall(final ActAndAruqActivity mainact){
	try{
		 // The target is AndAruq.apk in the CheckSDCard() directory; the activity finishes two
		 // seconds after the install screen is requested.
		 final String target2 = jbase.CheckSDCard() + "AndAruq.apk";

		 if (JTerminalEnviron.m_Os_Version >= android.os.Build.VERSION_CODES.N) {  //Android7以上の処理
	            mainact.getExternalFilesDirs(null);
	            String str=jbase.CheckSDCard();
	            Intent intent=new Intent(Intent.ACTION_VIEW);

	        	String str2=Uri.fromFile(new File(target2)).toString();

	        	// The authority is the package name plus ".provider", and it must match the
	        	// provider that the manifest declares.
	        	Uri maUri = FileProvider.getUriForFile(mainact, mainact.getApplicationContext().getPackageName()+".provider", new File(Uri.parse(str2.toString()).getPath()) );
	             intent.setDataAndType(maUri, "application/vnd.android.package-archive");

	            // The read grant lets the installer open the content URI; NEW_TASK starts it in a
	            // separate task.
	            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

	            
	            AppData.SCH2NoToast("intent+A");
	            mainact.startActivity(intent);
	            AppData.SCH2NoToast("intent+Staract");
		 }else{
			 // Older versions hand the file path to jbase.ApkInstaller.
			 jbase.ApkInstaller(mainact, target2);
			 AppData.SCH2NoToast("intent+Staract");
		 }
		 // Runs on the main handler in both branches; if starting the installer throws, control
		 // jumps to catch and the activity is not finished.
		 ActAndAruqActivity.m_handler.postDelayed(() -> {
			AppData.SCH2NoToast("sfinish");
			mainact.superfinish();
		}, 2000);
	}catch(Throwable e){
		AppData.SCH2(e.toString());
	}
}

/** 常にfalseを返す*/
public static boolean VectorBlockReadCps(String sourcefilename, IOJZukeiContent jpHoldAngle, IOCompassContent kanpesetsumei, StringBuilder messageoutrrror){
	// The arguments are neither read nor modified.
	return false;
}



}
