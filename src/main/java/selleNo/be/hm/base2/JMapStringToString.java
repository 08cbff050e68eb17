/*
 * Keeps application settings in a string-to-string HashMap and persists it with Java object
 * serialization. LoadMap reads a serialized map from a file, first creating the file when none
 * exists. SaveMap writes the map back and can also copy it into a backup folder. Typed getters and
 * setters convert between stored strings and numbers or booleans, and KeyAppendIndexName builds
 * the per-layer keys. ReadConfigFileHandleCastmize swaps in a map read from a stream, and
 * setUpdateDefaultConfig fills in defaults for missing keys. All accessors share the one map
 * field, so any swap changes what later calls see.
 */
package selleNo.be.hm.base2;

import android.content.Context;
import android.graphics.Color;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.JTimesaKeisoku2019;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.be.hm.primitive.JByte;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public class JMapStringToString {

		public static final String DEF_MainPropertyName="kensyuuconfig.pcr";

		/**
		 * Android context handed to jbase.MediaScan2 after each save; when it is null, SaveMap
		 * only logs a message and skips the scan.
		 */
		public Context m_context=null;
		/**
		 * Backing store for every accessor. It is replaced rather than refilled by LoadMap and
		 * SetChangeUpdate, so references obtained earlier through GetHashMapStringString may point
		 * at a map this object no longer uses.
		 */
		HashMap<String, String> m_neko=null;
		
		/**
		 * Default capacity of 300000 preallocates the hash table so that a large settings set
		 * never needs rehashing.
		 */
		public JMapStringToString(){
				m_neko=new HashMap(300000);
		}
		public JMapStringToString(int initialCapacity){
				m_neko=new HashMap(initialCapacity);
		}
		/**
		 * Returns true only when a map was read. On any failure err receives "LMP:" plus the
		 * exception text, and the map stays empty because it is cleared before the read. A null
		 * err is allowed and simply receives no message.
		 */
		public boolean LoadMap(String fname,StringBuilder err){
				if(err!=null) err.setLength(0);
				// Clearing first means a failed load leaves no stale entries behind, but also
				// leaves the object empty.
				m_neko.clear();
				try {
						File fi=new File(fname);
						// A missing file is replaced by one holding only "serverselect"="0". It is
						// written with i_base false, so this bootstrap file gets no backup copy,
						// and it is then read back by the normal path below.
						if( !fi.exists() ){
								SetPropVal("serverselect", "0");
								SaveMap(fname,false );
						}
				} catch (Throwable ee) {
						if(err!=null)err.append("LMP:" + ee.toString() ) ;
						return false;
				}
				
				FileInputStream fis;
				try {
				    fis = new FileInputStream(fname);
				    // Stream subclass that rejects any serialized class other than HashMap or
				    // String. A stream containing another class fails with InvalidClassException,
				    // which the IOException handler turns into a false return.
				    ObjectInputStream ois=new ObjectInputStream(fis){
				    	@Override
				    	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				    		String cname=desc.getName();
				    		if(!cname.equals(HashMap.class.getName()) && !cname.equals(String.class.getName())){
				    			throw new InvalidClassException(cname, "unexpected class in config map");
				    		}
				    		return super.resolveClass(desc);
				    	}
				    };
				    // The generic cast is unchecked: only the HashMap type is verified at runtime.
				    // A top-level object of another type raises ClassCastException, which ends in
				    // the Throwable handler.
				    m_neko = (HashMap<String,String>)ois.readObject();
				    
				    // Drop screen and layer range entries that must not survive a restart
				    m_neko.remove("LASTSCREENCENTER-XY");
				    m_neko.remove("LASTSCREEN_WIDTH_SCALE");
					m_neko.remove("BACKLAY_1_MINMAX範囲");
					m_neko.remove("BACKLAY_2_MINMAX範囲");
					m_neko.remove("BACKLAY_3_MINMAX範囲");
					m_neko.remove("BACKLAY_4_MINMAX範囲");
				    
	                ois.close();
	                GetPropDouble("COMPASS_真北角度");
	    		} catch (FileNotFoundException e) {
					if(err!=null)err.append("LMP:" + e.toString() ) ;
					return false;
	    		} catch (IOException e) {
					if(err!=null)err.append("LMP:" + e.toString() ) ;
					return false;
	    		} catch (ClassNotFoundException e) {
	    		    e.printStackTrace();
					if(err!=null)err.append("LMP:" + e.toString() ) ;
					return false;
	    		}catch(Throwable e){
					if(err!=null)err.append("LMP:" + e.toString() ) ;
					return false;
				}
				m_Debug++;
				return true;
		}
		static int m_Debug=0;
		public void DeleteMap(String fname){
			try{
				File f2=new File(fname);
				if(f2.exists()==true){
					f2.delete();
				}
			}catch(Throwable ee){}
		}
		/**
		 * Saves to the data-folder configuration file and also writes the backup copy.
		 */
		public boolean SaveMap(){
				return SaveMap(AppData.GetDataFolder()+ AppData.SD_CONFIGFILEName,true );
		};
		/**
		 * Same as SaveMap() but targets the file named by AppData.SD_CONFIGFILENameKiteiName, also
		 * with a backup copy.
		 */
		public boolean SaveMapKitei(){
			return SaveMap(AppData.GetDataFolder()+ AppData.SD_CONFIGFILENameKiteiName,true );
		};
		/**
		 * Returns false when opening or writing the file fails. The old file is deleted first, so
		 * a failed write leaves nothing at fname. Failures during the optional backup copy are
		 * ignored and do not change the true result.
		 */
		public boolean SaveMap(String fname,boolean i_base){
				
			try {
				    DeleteMap(fname);
					
				    FileOutputStream fos = new FileOutputStream(fname);
				    ObjectOutputStream oos=new ObjectOutputStream(fos);
				    oos.writeObject(m_neko);
				    oos.close();
					
					if(m_context!=null){
						jbase.MediaScan2(m_context,fname);
					}else{
						AppData.SCH2("m_context= null");
					}
					
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
					return false;
				} catch (IOException e3) {
					return false;
				}
				// Also keep a copy in the backup folder
				if(i_base==true){
					try{
						// The backup path is jbase.CheckSDCard() plus
						// AppData.DocumenBackupDataFolder plus "/" plus the name returned by
						// jbase.FileCutter3. Any existing file there is deleted before the copy.
						String CutFname=jbase.FileCutter3(fname, 3);
						String fT=jbase.CheckSDCard()+AppData.DocumenBackupDataFolder;
						String ssT=fT+"/"+CutFname;
						jbase.deleteFile(ssT);
						jbase.copyFile(fname, ssT);
					}catch(Throwable e){}
				}
				return true;
		}
	 /**
	  * Returns the previous value for the key. A null ivalue makes new String throw; the exception
	  * is swallowed and nothing is stored, so this method never puts null values into the map.
	  */
	 public String put(final String ikey ,String ivalue){
			try{
				String ivalue2=new String(ivalue);
				return m_neko.put(ikey,ivalue2);
			}catch(Throwable eee){}
			return null;
	 }
	 /**
	  * Returns idefval both when the key is absent and when it maps to null, so callers cannot
	  * tell those cases apart.
	  */
	 public String get(final String ikey,  String idefval ) {
			try{
					String s= m_neko.get(ikey);
					if(s!=null){
						return s;
					}
				}catch(Throwable eee){
				}
				return idefval;
	 }
	 /**
	  * A missing key reads as "0" and an unparsable value also yields 0. For example, "2.5" gives
	  * 2.5 and "abc" gives 0.
	  */
	 public double GetPropDouble(String indexname){
			String sret= get(indexname,"0");
			try {
		      double v = Double.parseDouble(sret);
		      return v;
		    }catch (Throwable e) {
		      return 0;
		    }
	 }
	 /**
	  * Same fallback as GetPropDouble. For example, "2.5" is not a valid long and yields 0.
	  */
	 public long GetPropLong(String indexname){
		 String sret= get(indexname,"0");
		 try {
			 	long v = Long.parseLong(sret);
		    return v;
		 }catch (Throwable e) {
		    return 0;
		 }
	 }
	 public void SetPropLong(String indexname,long ival){
		 	String ivalue=String.format("%d", ival);
		 	put(indexname,ivalue);
	 }
	 
	 /**
	  * Reads the per-layer key, for example "[3]name" for index 3, with the same 0 fallback for
	  * missing or unparsable values.
	  */
	 public double GetPropIndexDouble(int index,String indexname){
		 String sret= get(KeyAppendIndexName(index,indexname),"0");
		 try {
		      double v = Double.parseDouble(sret);
		      return v;
		 }catch (Throwable e) {
		      return 0;
		 }
	 }
	 /**
	  * Integer.parseInt rejects decimals, so a stored "2.5" returns 0, the same as a missing key.
	  */
	 public int GetPropInt(String indexname){
			String sret= get(indexname,"0");
			try {
		      int v = Integer.parseInt(sret);
		      return v;
		    }catch (Throwable e) {
		      return 0;
		    }
	 }
	 public int GetPropIndexInt(int index,String indexname){
		String sret= get(KeyAppendIndexName(index,indexname),"0");
		try {
	      int v = Integer.parseInt(sret);
	      return v;
	    }catch (Throwable e) {
	      return 0;
	    }
	 } 
	 /**
	  * True only when the key maps to a non-null value. A key stored with "" still counts as
	  * present, unlike the emptiness checks in setUpdateDefaultConfig.
	  */
	 public boolean isPresent(final String indexname){
		 Object ineko=m_neko.get(indexname);
		 if(ineko!=null){
			 return true;
		 }
		 return false;
	 }
	 boolean isPresentIndex(int index,final String indexname){
		 Object ineko=m_neko.get(KeyAppendIndexName(index,indexname));
		 if(ineko!=null){
			 return true;
		 }
		 return false;
	}
	 /**
	  * Parses a value of the form "a,b" into two ints, for example "12,34" gives {12,34}. Any
	  * other part count, a part failing jbaseMoji.IntCheck, an empty value or an exception leaves
	  * the result at {0,0}; "12,34,5" therefore also gives {0,0}.
	  */
	 public int[] GetPropStringToInt2(final String indexname){
		 int ret[]=new int[2];
		 try{
		String sTagS=GetPropString(indexname);			 
		if(sTagS==null)return ret;
		if((sTagS.compareTo("")==0))return ret;
			 String[] kara = sTagS.split("\\,");
			 if(kara!=null){
				if(kara.length==2){
					if(jbaseMoji.IntCheck(kara[0])){
						if(jbaseMoji.IntCheck(kara[1])){
							ret[0]=Integer.parseInt(kara[0]);
							ret[1]=Integer.parseInt(kara[1]);
						}
					}
				}
			}
		}catch(Throwable e){
		}
		return ret;
	 }
		/**
		 * A missing key returns "", which is why callers test compareTo("")==0 to detect an unset
		 * value.
		 */
		public String GetPropString(String indexname){
			if(indexname.compareTo("BACKLAY_2_MINMAX範囲")==0){
				m_Debug++;
			}
			return get(indexname,"");
		}
		public String GetPropIndexString(int index,String indexname){
			return get(KeyAppendIndexName(index,indexname),"");
		}
		/**
		 * Stores through put, so a null ival is dropped silently.
		 */
		public void SetPropVal(final String IKEY,String ival){
			if(IKEY.compareTo("BACKLAY_1_MINMAX範囲")==0){
				m_Debug++;
			}
			
			if(IKEY.compareTo("背景レイヤ同時表示")==0){
				m_Debug++;
			}
			
			
			put(IKEY,ival);
		}
		public void SetPropIndexVal(int index,final String IKEY,String ival){
			put(KeyAppendIndexName(index,IKEY),ival);
		}
		/**
		 * Decides truth by string. Null, "" and "0" are false; "true" and "false" in any letter
		 * case map as written; any other text is true. For example, "TRUE" gives true, "no" gives
		 * true and "0" gives false.
		 */
		private static boolean GetPropBooleanStc(String ss){
			if(ss==null)return false;
			if((ss.compareTo("")==0))return false;
			if((ss.compareTo("true")==0))return true;
			if((ss.compareTo("false")==0))return false;
			if((ss.compareToIgnoreCase("true"))==0)return true;
			if((ss.compareToIgnoreCase("false"))==0)return false;
			if((ss.compareTo("0")!=0))return true;
			return false;				
		}
	 /**
	  * Prefixes the key with the bracketed index, for example (3,"LayMtxShow") gives
	  * "[3]LayMtxShow". Every GetPropIndex*, SetPropIndex* and isPresentIndex call relies on this
	  * exact format.
	  */
	 protected String KeyAppendIndexName(int ix,String IKEY){
		 String irtw=String.format("[%d]%s",ix,IKEY);
		 return irtw;
	 }
	 public boolean GetPropBoolean(String ikey){
		if (ikey.compareTo("COMPASS_真北角度") == 0) {
			m_Debug++;
		}
		 return GetPropBooleanStc(get(ikey,""));
	 }
	 public boolean GetPropIndexBoolean(int index,String ikey){
		 String xx=KeyAppendIndexName(index,ikey);
		 return GetPropBooleanStc(get(xx,""));
	 }		
	 
	 /**
	  * Booleans are stored as the literal strings "true" and "false", which GetPropBooleanStc
	  * reads back exactly.
	  */
	 public void SetPropBoolean(final String IKEY,boolean ival){
		 if(ival==true){
			 put(IKEY,"true");
		 }else{
			 put(IKEY,"false");
		 }

	 }
	 public void SetPropIndexBoolean(int index,final String IKEY,boolean ival){
		
		 String kkey=KeyAppendIndexName(index,IKEY);
		 if(ival==true){
			 put(kkey,"true");
		 }else{
			 put(kkey,"false");
		 }
	 }
	 /**
	  * Scans all entries for one whose value equals ival exactly, then repeats the scan with ival
	  * trimmed. The first match in the order produced by jbase.HashMapToStringsOfAll wins. No
	  * match, or any exception (for example a null ival), returns null.
	  */
	 public String GetKeyFromValue(String ival){
		try{
			ArrayList<jbase.HshmapResult> arg=jbase.HashMapToStringsOfAll(m_neko);
			int arrcnt=arg.size();
			for(int a=0;a<arrcnt;a++){
				String iss=arg.get(a).m_value;
				if(iss.compareTo(ival)==0){
					return arg.get(a).m_key;
				}
			}
			// Retry with surrounding whitespace removed
			ival=ival.trim();
			for(int a=0;a<arrcnt;a++){
				String iss=arg.get(a).m_value;
				if(iss.compareTo(ival)==0){
					return arg.get(a).m_key;
				}
			}
			
		}catch(Throwable ee){
		}
		return null;
	 }
	 
	 
	 /**
	  * Returns the live map itself, so changes made through the result affect this object
	  * directly.
	  */
	 public Object GetObject(){
		 return m_neko;
	 }
	 public  HashMap<String, String> GetHashMapStringString(){
		 return m_neko;
	 }
	 /**
	  * Adopts the given map by reference without copying it. Only the HashMap type is checked at
	  * runtime; any other object type returns false and keeps the current map.
	  */
	 public boolean SetChangeUpdate(Object i_object){
		 try{
			 m_neko=(HashMap<String,String>)i_object;
			 return true;
		 }
		 catch(Throwable e){}
		 return false;
	}
	 public void Clear(){
		 m_neko.clear();
	 }
	  /**
	   * Writes the map as an object block with tag byte 0 through jbase.SaveOnObjectBlock, the
	   * counterpart of the read in ReadConfigFileHandleCastmize.
	   */
	  public boolean WriteConfigFileHandle(DataOutputStream ifHandle,StringBuilder errr){
		  return jbase.SaveOnObjectBlock(m_neko, ifHandle, (byte)0,errr);
	 }
  /**
   * errr must be non-null, since it is cleared at once. The block read must leave errr exactly
   * "success", otherwise the method returns false with the current map untouched. On success errr
   * is reset to "success" and the timing message is logged.
   */
  public boolean ReadConfigFileHandleCastmize(DataInputStream ifHandle,StringBuilder errr){
		  JTimesaKeisoku2019 keisoku=new JTimesaKeisoku2019(true);
			String bfVecdisLay01_M=null;
			String afVecdisLay01_M=null;
				
			errr.setLength(0);
			try{	

				// temp wraps the loaded map by reference once SetChangeUpdate runs, so every
				// change made through temp below is made to wkSwap itself.
				JMapStringToString temp =new JMapStringToString();
				
				HashMap<String,String> wkSwap=(HashMap<String,String>)jbase.LoadOnObjectBlock(ifHandle, new JByte(),errr);				
				if(errr.toString().compareTo("success")!=0){
					return false;
				}
				 bfVecdisLay01_M=wkSwap.get("LayHensyuuVecDispChibanM");
				 afVecdisLay01_M=wkSwap.get("LayHensyuuVecDisplineM");
				
				errr.setLength(0);		
				temp.SetChangeUpdate(wkSwap);  
				if(temp.GetPropString("背景レイヤ同時表示").compareTo("")==0){
					AppData.m_Configsys.SetPropVal("背景レイヤ同時表示", "[背景レイヤ1]$&$1$,$[背景レイヤ2]$&$0$,$[背景レイヤ3]$&$0$,$[背景レイヤ4]$&$0");
					m_Debug++;
				}
				if(temp.GetPropString("表示DISP_GPS補助案内計算").compareTo("")==0){
					temp.SetPropVal("表示DISP_GPS補助案内計算", "0");
				}
				m_Debug++;
				
				// Convert old scale indexes to scale values
				int I_MAX=15;
				// Walks layers 0 to 14. Any scale field not holding one of the six scale values is
				// treated as an old index and rewritten. For example, "1" becomes "500", "3"
				// becomes "100", and a missing field (read as "") becomes "10".
				for(int I=0;I<I_MAX;I++){
					String maru=temp.GetPropIndexString(I,"LayMtxVecDiapMaruM");
					if(isOldConvertDisonOnHyojiOfScaleIndex(maru)){
						temp.SetPropIndexVal(I,"LayMtxVecDiapMaruM", String.valueOf(ConvertDisonOnHyojiOfScaleIndex(maru)));
					}
					String    titan=temp.GetPropIndexString(I,"LayMtxVecDiapChibanM");
					if(isOldConvertDisonOnHyojiOfScaleIndex(titan)){
						temp.SetPropIndexVal(I,"LayMtxVecDiapChibanM", String.valueOf(ConvertDisonOnHyojiOfScaleIndex(titan)));
					}
					String    line=temp.GetPropIndexString(I,"LayMtxVecDiaplineM");
					if(isOldConvertDisonOnHyojiOfScaleIndex(line)){
						temp.SetPropIndexVal(I,"LayMtxVecDiaplineM", String.valueOf(ConvertDisonOnHyojiOfScaleIndex(line)));
					}
				}	
				// Runs the minus-sign conversion on the loaded map, then copies in every current
				// entry whose key the loaded map lacks, so keys known only to the running
				// configuration survive the swap.
				JMapStringToString.ErrStrongConvert(temp);
				SynchronizePresent(m_neko,temp.m_neko);
				// Keys whose current values are kept over the loaded configuration
				String kRDTxt[]={
						"pBT機器NAME",
						"pBT機器MAC",
						"pm_propaTargetPDA", 
						"COMPASS_機器NAME",
						"COMPASS_機器MAC",							
						"pOSM表示",
						"ファイルを開くソートモード",
						"p接続DEMOMODE",
						"BTOneToucPairingKey",
						"CPS_BTOneToucPairingKey",
						"GPS_ROW_SAVE",
						"アスペクト比調整モード２",
						"GPS補正状況＋接続先",
						"起動後ファイル自動OPEN",
						"起動時ファイル作成",
						"起動後ファイル自動OPENFZLOOK",
						"ファイルを開くソートモード_順",
						"ファイルを開くソートモード_列",
						"ファイルを開くソートモード_順",
						"PolyShowZokusei",
						"PntShowZokusei",
						"prop_dispset_gpscursol_small",
						"prop_dispset_gpscursol_small",
						"pm_propa2ScrollModeOfGPS",
						"GPS_DISP_Z_XOR_DOP",
						"GPS_LINK確認MSG",
						"GPS表示裏ステータス表示",
						"コンパス路線確認描画", 
						"アプリ起動時スクリーン",
						"prop_vecdisp_show",
						"prop_vecdisp_waku",
						"prop_vecdisp_tenmaru",
						"prop_vecdisp_tenname",
						"prop_vecdisp_chiban",
						"通常線幅",
						"地番属性表示",
						"点名サイズ大",
						"画地透過ON",
						"点丸色#通常",
						"点丸色#GPS",
						"点丸色#CPS",
						"ライン色#通常",
						"画地色#通常",
						"画地属性表示NUM",
						"画地色透過率",
						"TCPIP補正新:00",
						"TCPIP補正新:01",
						"TCPIP補正新:02",
						"TCPIP補正新:03",
						"TCPIP補正新:04",
						"TCPIP補正新:05",
						"TCPIP補正新:06",
						"TCPIP補正新:07",		
						"TCPIP補正新:08",
						"TCPIP補正新:09",
						"TCPIP補正新:10",
						"TCPIP補正新:11",
						"TCPIP補正新:12",
						"TCPIP補正新:13",
						"TCPIP補正新:14",		
						"TCPIP補正新:15",
						"TCPIP補正新:16",
						"TCPIP補正新:17",
						"TCPIP補正新:18",
						"TCPIP補正新:19",
						"TCPIP補正新:20",
						"TCPIP補正新:21",
						"TCPIP補正新:22",
						"TCPIP補正新:23",
						"TCPIP補正新:24",
						"TCPIP補正新:25",
						"TCPIP補正新:26",
						"TCPIP補正新:27",
						"TCPIP補正新:28",
						"TCPIP補正新:29",
						"Ntrip選択カレント",
						"図形属性定義にsmz使用",
						"PDA管理番号ファイル名使用",
						"省エネモード停止1",
						"省エネモード停止2",	
						"端末方位センサ",	
						"端末方位センサモード",	
						"zip解凍先にSDカードを優先的に使用",
						"tanname_renban_start0",
						"prop_dispset_bottomicon_big",
						"独自EXIF書込停止",
						"cpssettei_csvout_old_aruq",
						"画地タップ選択モード",
						"gpsgga_mode",
						"autoBackup_14D_Delete",
						"timeBackupEnable",
						"timeBackupEnableInterval",						
						"ShowHentyouDialog",	
						"tcpip_lingkgps_port",
						"tcpip_lingkgps_ipaddress",	
						"GPS_TCPIP_USED",	
						"cpssettei_kuisyurenzoku",	
						"cpssettei_bikorenzoku",	
						
						"ML_SOUSIN_SETTING",
						"p送信先MAIL_0",
						"pSMTP_PORT_0",
						"pSMTP_SERVER_0",
						"pSMTP_FROMMAIL_0",	
						"pSMTP_ACCOUNT_0",	
						"pSMTP_PASSWORD_0",	
						"pPop_PORT_0",	

						"pPop_SERVER_0",
						"pML_ZIP_0",	
						"p送信先MAIL_1",
						"pSMTP_PORT_1",
						"pSMTP_SERVER_1",
						"pSMTP_FROMMAIL_1",	
						"pSMTP_ACCOUNT_1",	
						"pSMTP_PASSWORD_1",

						"pPop_PORT_1",	
						"pPop_SERVER_1",
						"pML_ZIP_1",
						"GNGNS_SVS_USE",
						"prop_kigen_70yuuyo_auto",
						"未補正警告FLG",
						"GPS_内蔵使用＿SPECTRA専用",
						"GPS_INNER_TMM",						
						"点連番持続モード",
						
						"prop_vecdisp_linename",
						"prop_vecdisp_linezoku",	
						"ライン属性表示NUM",


						"自動ML送信Mode",
						"自動ML送信現在地Timing",
						"自動ML送信現在地Title",
		
						"自動ML送信現在地Time分間隔",
						"自動ML送信現在地切断時送信",
						"自動ML送信現在地内容GGA",
						"自動ML送信現在地内容RMC",						
						
						"自動撮影送信Mode",
						"自動撮影送信現在地Timing",
						"自動撮影送信現在地Title",
						"自動撮影送信現在地Time分間隔",
						"自動撮影送信現在地切断時送信",
						"自動撮影送信現在地内容GGA",
						"自動撮影送信現在地内容RMC",

						"自動撮影画像EXIF追記",
						"自動撮影画像AF",
						"情報通知転送モード2023",
						"緊急通報送信MENUON"						,
						"prop_haikei_vecdisp_chiban_zoku",
						"prop_haikei_vecdisp_line_name",
						"prop_haikei_vecdisp_line_zoku",
						"prop_haikei_vecdisp_poli_zokusei_num",
						"prop_haikei_vecdisp_line_zokusei_num",
						"prop_vecdisp_kuisyu",
						"prop_dispset_kuisyu_hanrei",
						"kuisyu_hanrei_init_disp_x",
						"kuisyu_hanrei_init_disp_y",
						"modeless_dialog_touka",	
						
						"CAMERAS指定KB",
						"CAMERAS撮影解像度",
						"CAMERAS固定焦点モード",
						"CAMERAS_ZOOM率",
						

						"PROP_SMB_FILE_NAME",
						"PROP_SMB_HOST_NAME" ,
						"PROP_SMB_USER_NAME" ,
						"PROP_SMB_PASSWORD" ,
						"PROP_SMB_AUTH" ,
						
						"ONLINE_MAP_USE_1",
						"ONLINE_MAP_USE_2",
						"ONLINE_MAP_TOUKA1",
						"ONLINE_MAP_TOUKA2",
	
						"prop_dispset_mini_info_wind_big",
						"gpssettei_kuisyurenzoku",
						"gpssettei_bikorenzoku",

						"gpssettei_kakuti_kakunin_hidden",
						"pGPS測点名称空白",
						"DBF読取UTF8強制",
						"header_menu_quick_kirikae_val",
						"header_menu_rireki_kirikae_val",
						"NMEA_1HZONLYU",
						
						"LayHensyuuVecDispChibanM",
						"LayHensyuuVecDisplineM"
				};
				
					String aa="PolyShowZokusei";
					temp.GetPropString(aa);
					GetPropString(aa);
	
				// For each listed key present in the current map, the current value overwrites the
				// loaded one, so these device, display and account settings are kept across a
				// configuration read.
				int iFmax=kRDTxt.length;
				
				for(int K=0;K<iFmax;K++){
					String iKey=kRDTxt[K];
					if(isPresent(iKey)==true){
						String sGS=GetPropString( iKey);
						temp.SetPropVal(iKey, sGS);
					}
				}
						
				// Per-layer colors, transparency and line width are likewise kept from the current
				// map for layers 0 to 3 and for layer 14.
				int IaRgMax=4;
				for(int I=0;I< IaRgMax;I++){
					if(isPresentIndex(I,	"LayMtx点丸色#通常")){
						temp.SetPropIndexVal(I,"LayMtx点丸色#通常",GetPropIndexString(I,"LayMtx点丸色#通常"));
					}
					if(isPresentIndex(I,"LayMtxライン色#通常")){
						temp.SetPropIndexVal(I,"LayMtxライン色#通常",GetPropIndexString(I,"LayMtxライン色#通常"));
					}
					if(isPresentIndex( I,"LayMtx画地色#通常")){
						temp.SetPropIndexVal(I,"LayMtx画地色#通常",GetPropIndexString(I,"LayMtx画地色#通常"));
					}
					if(isPresentIndex(I,"LayMtx画地色透過")){	
						temp.SetPropIndexVal(I,"LayMtx画地色透過",GetPropIndexString(I,"LayMtx画地色透過"));
					}
					if(isPresentIndex( I,"LayMtx通常線幅")){
						temp.SetPropIndexVal(I,"LayMtx通常線幅",GetPropIndexString(I,"LayMtx通常線幅"));
					}
				}
		
				if(isPresentIndex(14,"LayMtxライン色#通常")){
					temp.SetPropIndexVal(14,"LayMtxライン色#通常",GetPropIndexString(14,"LayMtxライン色#通常"));
				}
				if(isPresentIndex( 14,"LayMtx通常線幅" )){
					temp.SetPropIndexVal(14,"LayMtx通常線幅",GetPropIndexString(14,"LayMtx通常線幅"));
				}							
	
				// Clearing first empties the old map object, then the merged loaded map becomes
				// the backing store. Holders of the old reference are left with an empty map.
				Clear();
				SetChangeUpdate(wkSwap);
				GetPropString("ファイルを開くソートモード");
				errr.append("success");
				keisoku.breakTime("end");
				AppData.SCH2NoToast("ReadConfigFileHandleCastmizeタイム："+keisoku.ReturnMessageMaker2(null));
				
				return true;
				}catch(Throwable eee){
					errr.append(eee.toString());
					return false;
				}
	}
		/**
		 * Returns true for any string other than "10000", "2000", "1000", "500", "100" or "10",
		 * including "". Such a value is then treated as an old-style index needing conversion.
		 */
		protected boolean isOldConvertDisonOnHyojiOfScaleIndex(String ssMF ){
			if((ssMF.compareTo("10000"))!=0){
			if((ssMF.compareTo("2000"))!=0){
			if((ssMF.compareTo("1000"))!=0){
			if((ssMF.compareTo("500"))!=0){
			if((ssMF.compareTo("100"))!=0){
			if((ssMF.compareTo("10"))!=0){
				return true;
			}
			}
			}
			}
			}
			}
			return false;
			
		}	
		
		
/**
 * Maps a scale value string to its index 0 to 5, for example "500" gives 3. Unrecognized strings
 * fall back to 5, the index of "10".
 */
public static int ScaleValueToIndex(String ss  ){
	 	if(ss.compareTo("10000")==0)return 0;
		if(ss.compareTo("2000")==0)return 1;
		if(ss.compareTo("1000")==0)return 2;
		if(ss.compareTo("500")==0)return 3;
		if(ss.compareTo("100")==0)return 4;
		if(ss.compareTo("10")==0)return 5;
			m_Debug++;
				return 5;
	}
/**
 * Inverse of ScaleValueToIndex, for example 3 gives 500. Index 5 and any index outside 0 to 4 give
 * 10.
 */
public static int IndexToScaleValue(int idx ){
	switch(idx){
		case 0:
			return 10000;
		case 1:
			return 2000;
		case 2:
			return 1000;
		case 3:
			return 500;
		case 4:
			return 100;
	}
	return 10;
}	
/**
 * Converts an old index string to a scale value: 0 gives 10000, 1 gives 500, and 2 and 3 both give
 * 100. An empty or unparsable string, or any other number, gives 10.
 */
protected int ConvertDisonOnHyojiOfScaleIndex(String ssMF ){
	if(ssMF.compareTo("")==0)return 10;
	try{
		int val=Integer.parseInt(ssMF);
		if(val==0)return 10000;
		if(val==1)return 500;
		if(val==2)return 100;
		if(val==3)return 100;
	}catch(Throwable e){}
	return 10;
}
/**
 * For the three name-prefix keys, replaces each "−" character with an ASCII "-" and writes the
 * value back. Returns true if at least one key was rewritten.
 */
public static boolean ErrStrongConvert(final JMapStringToString config){
		boolean is_change=false;
	if(config.isPresent("p頂点名頭文字")){
		String ss=config.GetPropString("p頂点名頭文字");
		if(ss.indexOf("−")!=-1 ){
			ss=ss.replaceAll("\\−", "-");
			config.SetPropVal("p頂点名頭文字", ss);
			is_change=true;
		}
		if(ss.indexOf("−")==-1){
		}
	}
	if(config.isPresent("p路線名頭文字")){
		String ss=config.GetPropString("p路線名頭文字");
		if(ss.indexOf("−")!=-1 ){
			ss=ss.replaceAll("\\−", "-");
			config.SetPropVal("p路線名頭文字", ss);
			is_change=true;
		}
		if(ss.indexOf("−")==-1){
		}
	}
	if(config.isPresent("p地番名頭文字")){
		String ss=config.GetPropString("p地番名頭文字");
		if(ss.indexOf("−")!=-1 ){
			ss=ss.replaceAll("\\−", "-");
			config.SetPropVal("p地番名頭文字", ss);
			is_change=true;
		}
		if(ss.indexOf("−")==-1){
		}
	}
	return is_change;
}
		
		/**
		 * Fills in defaults for keys that are missing or empty and saves once at the end, only
		 * when at least one default was written. Keys checked with isPresent get a default only
		 * when absent entirely, not when stored as "".
		 */
		public void setUpdateDefaultConfig(){ 
			boolean is_change=false;
			
			is_change=ErrStrongConvert(this);
			if(GetPropString("pmpropa_limit").compareTo("")==0){
				SetPropVal("pmpropa_limit", "5");
				is_change=true;
			}
			if(GetPropString("pm_propa_hdop_keikoku").compareTo("")==0){
				SetPropVal("pm_propa_hdop_keikoku", "4");
				is_change=true;
			}
			if(GetPropString("pm_propa_pdop_keikoku").compareTo("")==0){
				SetPropVal("pm_propa_pdop_keikoku", "4");
				is_change=true;
			}
			if(GetPropString("p測地系球タイプ").compareTo("")==0){
				SetPropVal("p測地系球タイプ", "1");
				is_change=true;
			}
			// GetPropInt yields 0 for missing, "0" or unparsable values, so any of those resets
			// this entry to "2".
			if(GetPropInt("ラスタ全体図有効倍率")==0){
				SetPropVal("ラスタ全体図有効倍率", "2");
				is_change=true;
			}
			if(GetPropString("軌跡単点観測間隔").compareTo("")==0){
				SetPropVal("軌跡単点観測間隔", "1");
				is_change=true;
			}

			if(GetPropString("prop_vecdisp_show").compareTo("")==0){
				SetPropBoolean("prop_vecdisp_show", true);
				is_change=true;
			}

			if(GetPropString("prop_vecdisp_tenmaru").compareTo("")==0){
				SetPropBoolean("prop_vecdisp_tenmaru", true);
				is_change=true;
			}


			if(GetPropString("m_propa_navi_HaniZoomm").compareTo("")==0){
				SetPropVal("m_propa_navi_HaniZoomm", "15");
				is_change=true;
			}
			if(GetPropString("m_AutoNameHeadOfNAVI").compareTo("")==0){
				SetPropVal("m_AutoNameHeadOfNAVI", "目標点");
				is_change=true;
			}

			if(GetPropString("通常線幅").compareTo("")==0){
				SetPropVal("通常線幅", "2");
				is_change=true;
			}
			if(GetPropString("画地透過ON").compareTo("")==0){
				SetPropBoolean("画地透過ON", false);
				is_change=true;
			}

			if(GetPropString("点丸色#通常").compareTo("")==0){
				SetPropVal("点丸色#通常", String.valueOf(Color.rgb(37, 82, 0)));
				is_change=true;
			}
			if(GetPropString("点丸色#GPS").compareTo("")==0){
				SetPropVal("点丸色#GPS", String.valueOf(Color.rgb(68, 24, 180)));
				is_change=true;
			}
			if(GetPropString("点丸色#CPS").compareTo("")==0){
				SetPropVal("点丸色#CPS", String.valueOf(Color.rgb(200, 133, 32)));
				is_change=true;
			}

			if(GetPropString("ライン色#通常").compareTo("")==0){
				SetPropVal("ライン色#通常", String.valueOf(Color.rgb(0,128,255)));
				is_change=true;
			}
			if(GetPropString("画地色#通常").compareTo("")==0){
				SetPropVal("画地色#通常", String.valueOf(Color.rgb(255, 200,232)));
				is_change=true;
			}

			if(GetPropString("図形属性定義にsmz使用").compareTo("")==0){
				SetPropBoolean("図形属性定義にsmz使用", false);
				is_change=true;
			}
			if(GetPropString("zip解凍先にSDカードを優先的に使用").compareTo("")==0){
				SetPropBoolean("zip解凍先にSDカードを優先的に使用", true);
				is_change=true;
			}
			if(GetPropString("画地色透過率").compareTo("")==0){
				SetPropVal("画地色透過率", "50");
				is_change=true;
			}
			if(GetPropString("手書きライン色").compareTo("")==0){
				SetPropVal("手書きライン色", String.valueOf(0xff000000));
				is_change=true;
			}
			if(GetPropString("手書きラインShow").compareTo("")==0){
				SetPropBoolean("手書きラインShow", true);
				is_change=true;
			}
			if(GetPropString("timeBackupEnable").compareTo("")==0){
					SetPropBoolean("timeBackupEnable", true);
					is_change=true;
			}
			if(GetPropString("timeBackupEnableInterval").compareTo("")==0){
				SetPropVal("timeBackupEnableInterval", "10");
				is_change=true;
			}
			if(GetPropString("cpssettei_kuisyurenzoku").compareTo("")==0){
				SetPropBoolean("cpssettei_kuisyurenzoku", true);
				is_change=true;
			}
			if(GetPropString("cpssettei_bikorenzoku").compareTo("")==0){
				SetPropBoolean("cpssettei_bikorenzoku", true);
				is_change=true;
			}
			if(GetPropString("自動ML送信現在地Title").compareTo("")==0){
				SetPropVal("自動ML送信現在地Title", "1");
				is_change=true;
			}

		// Per-layer defaults
		for(int I=0;I< 16;I++){
			// Enable, show and edit flags get defaults only on layer 0. Colors follow below:
			// separate defaults for layers 0 to 3 and 14, while every other layer shares the same
			// colors as layer 14.
			if(I==0){
			if(GetPropIndexString(I, "LayMtxEnable").compareTo("")==0){
				SetPropIndexBoolean(I, "LayMtxEnable", true);
				is_change=true;
			}
			if(GetPropIndexString(I, "LayMtxShow").compareTo("")==0){
				SetPropIndexBoolean(I, "LayMtxShow", true);
				is_change=true;
			}
			if(GetPropIndexString(I, "LayMtxEditenable").compareTo("")==0){
				SetPropIndexBoolean(I, "LayMtxEditenable", false);
				is_change=true;
			}
			}

			if(I==0){
				
				if(GetPropIndexString(I, "LayMtx点丸色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx点丸色#通常", String.valueOf(Color.rgb(100,100,100)));
					is_change=true;
				}
				if(GetPropIndexString(I, "LayMtxライン色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtxライン色#通常", String.valueOf(Color.rgb(100,100,100)));
					is_change=true;
				}				
				if(GetPropIndexString(I, "LayMtx画地色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx画地色#通常", String.valueOf(Color.rgb(170,170,170)));
					is_change=true;
				}
			}else if(I==1){
				if(GetPropIndexString(I, "LayMtx点丸色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx点丸色#通常",String.valueOf(Color.rgb(255, 147, 147)));
					is_change=true;
				}
				if(GetPropIndexString(I, "LayMtxライン色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtxライン色#通常", String.valueOf(Color.rgb(255, 147, 147)));
					is_change=true;
				}
				
				
				if(GetPropIndexString(I, "LayMtx画地色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx画地色#通常", String.valueOf(Color.rgb(254, 227, 218)));
					is_change=true;
				}
			}else if(I==2){
				if(GetPropIndexString(I, "LayMtx点丸色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx点丸色#通常", String.valueOf(Color.rgb(126, 52,119)));
					is_change=true;
				}
				if(GetPropIndexString(I, "LayMtxライン色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtxライン色#通常", String.valueOf(Color.rgb(126, 52,119)));
					is_change=true;
				}				
				if(GetPropIndexString(I, "LayMtx画地色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx画地色#通常", String.valueOf(Color.rgb(229, 158,221)));
					is_change=true;
				}
			}else if(I==3){
				
				if(GetPropIndexString(I, "LayMtx点丸色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx点丸色#通常", String.valueOf(Color.rgb(22, 62, 100)));
					is_change=true;
				}
				if(GetPropIndexString(I, "LayMtxライン色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtxライン色#通常", String.valueOf(Color.rgb(22, 62, 100)));					
					is_change=true;
				}				
				if(GetPropIndexString(I, "LayMtx画地色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx画地色#通常", String.valueOf(Color.rgb(180, 229, 162)));
					is_change=true;
				}				
			}else if(I==14){
				if(GetPropIndexString(I, "LayMtx点丸色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx点丸色#通常", String.valueOf(Color.rgb(68, 24, 180)));
					is_change=true;
				}
				if(GetPropIndexString(I, "LayMtxライン色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtxライン色#通常", String.valueOf(Color.rgb(20,121, 101)));
					is_change=true;
				}				
				if(GetPropIndexString(I, "LayMtx画地色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx画地色#通常", String.valueOf(Color.rgb(88, 144, 60)));
					is_change=true;
				}				
			}else{

				if(GetPropIndexString(I, "LayMtx点丸色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx点丸色#通常", String.valueOf(Color.rgb(68, 24,180)));
					is_change=true;
				}
				if(GetPropIndexString(I, "LayMtxライン色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtxライン色#通常", String.valueOf(Color.rgb(20,121, 101)));
					is_change=true;
				}				
				if(GetPropIndexString(I, "LayMtx画地色#通常").compareTo("")==0){
					SetPropIndexVal(I, "LayMtx画地色#通常", String.valueOf(Color.rgb(88, 144, 60)));
					is_change=true;
				}				
			}
			// Line width, transparency and the three scale fields get defaults on all 16 layers (0
			// to 15). The scale default "10" is one of the values ReadConfigFileHandleCastmize
			// leaves unconverted.
			if(GetPropIndexString(I, "LayMtx通常線幅").compareTo("")==0){
				SetPropIndexVal(I, "LayMtx通常線幅", "2");
				is_change=true;
			}
			if(GetPropIndexString(I, "LayMtx画地色透過").compareTo("")==0){
				SetPropIndexBoolean(I, "LayMtx画地色透過", true);
				is_change=true;
			}
		if(GetPropIndexString(I, "LayMtxVecDiapMaruM").compareTo("")==0){
			SetPropIndexVal(I, "LayMtxVecDiapMaruM", "10");
			is_change=true;
			}
		if(GetPropIndexString(I, "LayMtxVecDiapChibanM").compareTo("")==0){
			SetPropIndexVal(I, "LayMtxVecDiapChibanM", "10");
			is_change=true;
			}
			if(GetPropIndexString(I, "LayMtxVecDiaplineM").compareTo("")==0){
			SetPropIndexVal(I, "LayMtxVecDiaplineM", "10");
			is_change=true;
			}
	}
			
			
		if(GetPropString("pmpropa_gettriggercount").compareTo("")==0){
			SetPropVal("pmpropa_gettriggercount", "2");
			is_change=true;
		}
		// From here on, most defaults are written through AppData.m_Configsys, while the emptiness
		// test reads this instance.
		if(GetPropString("表示DISP_GPS補助案内計算").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算", "0");
			is_change=true;
		}
		if(GetPropString("CSVEXPORT_GPSOP").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("CSVEXPORT_GPSOP", "[GPSHDOP]$&$1$,$[GPSSVS]$&$1");
			is_change=true;
		}
		if(GetPropString("日本のジオイド2011").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("日本のジオイド2011", "2");
			is_change=true;
		}
		if(isPresent("prop_kigen_70yuuyo_auto")==false){
			AppData.m_Configsys.SetPropBoolean("prop_kigen_70yuuyo_auto", true);
			is_change=true;
			
		}
		
		if(GetPropString("prop_vecdisp_kuisyu").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("prop_vecdisp_kuisyu", "0");
			is_change=true;
		}
		if(GetPropString("kuisyu_hanrei_init_disp_x").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("kuisyu_hanrei_init_disp_x", "-1");
			is_change=true;
		}
		if(GetPropString("kuisyu_hanrei_init_disp_y").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("kuisyu_hanrei_init_disp_y", "-1");
			is_change=true;
		}
		if(GetPropString("ONLINE_MAP_USE_1").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("ONLINE_MAP_USE_1", "0");
			is_change=true;
		}
		if(GetPropString("ONLINE_MAP_USE_2").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("ONLINE_MAP_USE_2", "1");
			is_change=true;
		}
		if(GetPropString("ONLINE_MAP_TOUKA1").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("ONLINE_MAP_TOUKA1", "10");
			is_change=true;
		}
		if(GetPropString("ONLINE_MAP_TOUKA2").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("ONLINE_MAP_TOUKA2", "10");
			is_change=true;
		}
		if(GetPropString("LayHensyuuVecDispChibanM").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("LayHensyuuVecDispChibanM", "10");
			is_change=true;
		}
		if(GetPropString("LayHensyuuVecDisplineM").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("LayHensyuuVecDisplineM", "10");
			is_change=true;
		}
		if(GetPropString("背景レイヤ同時表示").compareTo("")==0){
			AppData.m_Configsys.SetPropVal("背景レイヤ同時表示", "[背景レイヤ1]$&$1$,$[背景レイヤ2]$&$0$,$[背景レイヤ3]$&$0$,$[背景レイヤ4]$&$0");
			is_change=true;
		}
		if(isPresent("prop_dispset_mini_info_wind_big")==false){
			AppData.m_Configsys.SetPropBoolean("prop_dispset_mini_info_wind_big", true);
			is_change=true;
		}
		if(isPresent("prop_dispset_bottomicon_big")==false){
			AppData.m_Configsys.SetPropBoolean("prop_dispset_bottomicon_big", true);
			is_change=true;
		}

		if(isPresent("COMPASS_真北角度")==false){
			AppData.m_Configsys.SetPropVal("COMPASS_真北角度","-7.00");
			is_change=true;
		}
		if(isPresent("online_map_hani_dl_waku")==false){
			AppData.m_Configsys.SetPropBoolean("online_map_hani_dl_waku",true);
			is_change=true;
		}
		if(isPresent("GPS補正状況＋接続先")==false){
			AppData.m_Configsys.SetPropBoolean("GPS補正状況＋接続先",true);
			is_change=true;
		}
		
		if(is_change){
			  SaveMap();
			}
	}
		



// Copies entries of src whose keys are missing in dist; returns the number copied
private static int SynchronizePresent(HashMap<String,String> src,HashMap<String,String> dist){
	// A source key is skipped when it is null or empty. It counts as missing in dist when dist.get
	// returns null. Any exception is logged through AppData.SCH2 and the method returns 0, even if
	// some entries were already copied.
	try{
		ArrayList<jbase.HshmapResult> nekuoMFOMATN=jbase.HashMapToStringsOfAll(src);
		int nCNS=nekuoMFOMATN.size();
		int Count=0;
		for(int I=0;I< nCNS;I++){
			String gK=nekuoMFOMATN.get(I).m_key;
			if(gK!=null){
				if(gK.compareTo("")!=0){
					if(dist.get(gK)==null){
						Count++;
						dist.put(gK,nekuoMFOMATN.get(I).m_value);
					}
				}
			}
		}
		return Count;
	}catch(Throwable e){
	    AppData.SCH2(e.toString());
	}
	return 0;
}
	
	
}
