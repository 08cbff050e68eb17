/*
 * Keeps one table of CpsInpDataEdit records, each linking an m_kikaiName/m_kikaiID pair to an
 * m_MokuName/m_MokuID pair, plus optional ApexFOne start and end points, and writes it to and
 * reads it from a binary stream in a fixed field order. The name and number helpers scan the
 * records for the highest or next free numeric suffix under a head returned by
 * jbaseTenName.ProcessMeisyouBunkatsu. The calculations never touch the live records: they
 * deep-copy the table, keep only m_RecordMode 0 records, rechain each record's m_kikai fields from
 * the previous record, then pass the copy to CpsTableAndroidSubFunction and JHeigousaCal2018. Two
 * transient caches, a set of used IDs and a JSearchHokoKyori, are built lazily. Only clear100,
 * clearCache and makeHKKCache reset them, so methods that edit records leave them stale.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.smallpac.jbaseTenName;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.StringSV;
import zallavan.aruq2017.cpscalculation.CpsTableAndroidSubFunction;
import zallavan.aruq2017.cpscalculation.JCompasAddlink;
import zallavan.aruq2017.cpscalculation.JGosaHaihuKeisan2013;
import zallavan.aruq2017.cpscalculation.JHeigousaCal2018;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;
import zallavan.aruq2017.cpscalculation.JSearchHokoKyori;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JHokoKyori;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serializable, so cmCopyUtil.deepCopy and jbase object blocks can copy it; the transient caches
 * are left out of Java serialization.
 */
public class CpsTableAndroid implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Written as the first byte by WriteSVTh; the readers accept any stored version up to this
	 * value.
	 */
	public static final transient byte m_version = 1;
	public String m_TableID;
	public String m_Name;
	/**
	 * Order matters: the chaining methods take each record's m_kikai fields from the record before
	 * it.
	 */
	public ArrayList<CpsInpDataEdit> m_pointArray;
	/**
	 * Stored as text formatted with two decimals, not as a number.
	 */
	public String m_makitaKobetsu;
	public long m_UpdateRevision = 0;
	public ApexFOne m_StartPoint;
	public ApexFOne m_EndPoint;
	/**
	 * Keys are the non-empty m_MokuID and m_kikaiID values; null means not built yet.
	 */
	public transient HashMap<String, Boolean> m_cache_UseNames = null;
	/**
	 * Null means not built or the last build failed; each lookup then retries the build.
	 */
	public transient JSearchHokoKyori m_cache_HKKBase = null;
	/**
	 * The version passed to jbase.SaveOnObjectBlock, separate from the m_version byte used by
	 * WriteSVTh.
	 */
	public byte m_CpsTableAndroidVersion = 1;

	public CpsTableAndroid(){
		// Every field starts from clear100, so construction reads AppData.m_Configsys.
		clear100();
	}

	/**
	 * 器械点・目標点の名称の後続数字から、最大の番号を返す
	 * @return MaxMokuhyoKikaiten
	 */
	public int MaxMokuhyoKikaiten(){
		// Parses both m_MokuName and m_kikaiName of every record; returns 0 for an empty table,
		// for names without a trailing number, or after an exception is logged.
		try{
			int Mokuhyo, Kikai, MaxSaveKikai = 0;
			String strMokuhyo, strKikai;
			int point_count = m_pointArray.size();
			for(int i = 0; i < point_count; i++){
				strMokuhyo = m_pointArray.get(i).m_MokuName;
				strKikai   = m_pointArray.get(i).m_kikaiName;
				// Only names that jbase reports as having a trailing number are parsed; the others
				// are skipped.
				if (jbase.isStringToBackSuuzModorii(strMokuhyo)){
					Mokuhyo = jbase.StringToBackSuuzi(strMokuhyo);
					if(MaxSaveKikai < Mokuhyo)	{
						MaxSaveKikai = Mokuhyo;
					}
				}
				if (jbase.isStringToBackSuuzModorii(strKikai)){
					Kikai   = jbase.StringToBackSuuzi(strKikai);
					if(MaxSaveKikai < Kikai)	{
						MaxSaveKikai = Kikai;
					}
				}
			}
			return MaxSaveKikai;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return 0;
	}


	/**
	 * MaxMokuhyoKikaiten
	 * @return 同じnameToKaisiなら一番高いやつ
	 */
	public int MaxMokuhyoKikaiten2020Kai(String nameToKaisi){
		// Unlike MaxMokuhyoKikaiten, only names whose split head equals nameToKaisi exactly are
		// counted. If no head matches it returns 0, and a null nameToKaisi throws, is logged and
		// also yields 0.
		try{
			int Mokuhyo, Kikai, MaxSaveKikai = 0;
			jbaseTenName.MeisyouBunkatsu boxBK, boxMK;
			String strMokuhyo;
			int point_count = m_pointArray.size();

			for(int i = 0; i < point_count; i++){
				strMokuhyo = m_pointArray.get(i).m_MokuName;
				boxBK = jbaseTenName.ProcessMeisyouBunkatsu(m_pointArray.get(i).m_kikaiName);
				boxMK = jbaseTenName.ProcessMeisyouBunkatsu(strMokuhyo);

				if (0 == nameToKaisi.compareTo(boxBK.m_strHead)){//頭部一致
					Kikai = boxBK.m_Bango;
					if(MaxSaveKikai < Kikai){
						MaxSaveKikai = Kikai;
					}
				}
				if (0 == nameToKaisi.compareTo(boxMK.m_strHead)){//頭部一致
					Mokuhyo = boxMK.m_Bango;
					if(MaxSaveKikai < Mokuhyo){
						MaxSaveKikai = Mokuhyo;
					}
				}
			}
			return MaxSaveKikai;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return 0;
	}


	/**
	 * 頭部がnmと一致する点名を後ろから探して返す
	 * 見つからなければnmをそのまま返す
	 * @param nm
	 * @return
	 */
	public String NonBaeSearchTenName(String nm){
		int point_count = m_pointArray.size();
		// Scans from the last record back, so the most recent use of the head wins; within one
		// record m_kikaiName is checked before m_MokuName, and the full stored name is returned.
		for(int i = point_count - 1; (i != -1); i--){//後ろからだ
			jbaseTenName.MeisyouBunkatsu boxBK = jbaseTenName.ProcessMeisyouBunkatsu(m_pointArray.get(i).m_kikaiName);
			jbaseTenName.MeisyouBunkatsu boxMK = jbaseTenName.ProcessMeisyouBunkatsu(m_pointArray.get(i).m_MokuName);
			if (boxBK.m_strHead.compareTo(nm) == 0) {
				return m_pointArray.get(i).m_kikaiName;
			}
			if (boxMK.m_strHead.compareTo(nm) == 0) {
				return m_pointArray.get(i).m_MokuName;
			}
		}
		return nm;
	}


	/**
	 * 該当名称の番号から増やしながら、その番号が存在しない場所を求めて行く
	 * @param bcount
	 * @return
	 */
	public int NextyIncriBango3(String bcount){
		try{
			// Only the head and m_Bango of bcount are used; the search starts one above that
			// number.
			jbaseTenName.MeisyouBunkatsu boxMH = jbaseTenName.ProcessMeisyouBunkatsu(bcount);
			int next = boxMH.m_Bango+1;
			int point_count = m_pointArray.size();
			jbaseTenName.MeisyouBunkatsu boxBK, boxMK;
			int Kikai, Mokuhyo;
			int i;
			// Each time a record uses the candidate under the same head, the candidate goes up by
			// one and the scan starts over, until a full pass finds no match. Example: m_strHead H
			// with m_Bango 3, and records using H4 and H5: 4 is taken, 5 is taken, 6 passes, so 6
			// is returned. An empty table returns m_Bango+1 at once.
			do{
				//使用中の番号が見つかれば先頭から検索し直す
				for(i = 0; i < point_count; i++){
					String st1 = m_pointArray.get(i).m_kikaiName;
					String st2 = m_pointArray.get(i).m_MokuName;
					boxBK = jbaseTenName.ProcessMeisyouBunkatsu(st1);
					boxMK = jbaseTenName.ProcessMeisyouBunkatsu(st2);

					// Records with a different head get -1, and the -1 guards below keep them from
					// matching.
					if (boxMH.m_strHead.compareTo(boxBK.m_strHead) == 0) { Kikai = boxBK.m_Bango;} else {Kikai = -1;}
					if (boxMH.m_strHead.compareTo(boxMK.m_strHead) == 0) {Mokuhyo = boxMK.m_Bango;} else {Mokuhyo = -1;}

					if (((next == Mokuhyo) && (Mokuhyo != -1)) || ((next == Kikai) && (Kikai != -1))){
						next++;
						break;
					}
				}
			}while(i != point_count);
			return next;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		// 10000 is returned only after an exception has been logged.
		return 10000;
	}


	/**
	 * NextyIncriBango3の逆
	 * @param bcount
	 * @return
	 */
	public int NextyDecriBango3(String bcount){
		try{
			jbaseTenName.MeisyouBunkatsu boxMH = jbaseTenName.ProcessMeisyouBunkatsu(bcount);
			// Counts downward instead; below 0 the candidate wraps to 9999. Example: m_Bango 0
			// gives -1, so the search starts at 9999.
			int next = boxMH.m_Bango-1;
			if (next == -1){
				next = 9999;
			}
			int point_count = m_pointArray.size();
			String st1,st2;
			jbaseTenName.MeisyouBunkatsu boxBK, boxMK;
			int Kikai, Mokuhyo;
			int i;
			do{
				//使用中の番号が見つかれば先頭から検索し直す
				for(i = 0; i < point_count; i++){
					st1 = m_pointArray.get(i).m_kikaiName;
					st2 = m_pointArray.get(i).m_MokuName;
					boxBK = jbaseTenName.ProcessMeisyouBunkatsu(st1);
					boxMK = jbaseTenName.ProcessMeisyouBunkatsu(st2);

					if (boxMH.m_strHead.compareTo(boxBK.m_strHead) == 0) { Kikai = boxBK.m_Bango;} else {Kikai = -1;}
					if (boxMH.m_strHead.compareTo(boxMK.m_strHead) == 0) {Mokuhyo = boxMK.m_Bango;} else {Mokuhyo = -1;}

					if (((next == Mokuhyo) && (Mokuhyo != -1)) || ((next == Kikai) && (Kikai != -1))) {
						next--;
						// The wrap also applies inside the loop, so a taken 0 continues the search
						// at 9999.
						if (next == -1) {
							next = 9999;
						}
						break;
					}
				}
			}while(i != point_count);
			return next;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return 10000;
	}



	/**
	 * 勘定簿一冊クリアへ
	 */
	public void clear100(){
		m_TableID = "";
		m_Name = "";
		m_pointArray = new ArrayList<CpsInpDataEdit>();
		// Locale.US keeps a dot as the decimal separator, so a configured 5.5 becomes "5.50"
		// whatever the device locale.
		m_makitaKobetsu = String.format(Locale.US, "%.2f", AppData.m_Configsys.GetPropDouble("COMPASS_真北角度"));
		m_UpdateRevision = 0;
		m_StartPoint = null;
		m_EndPoint = null;
		// A cleared table drops both caches so they cannot describe the old records.
		m_cache_UseNames = null;
		m_cache_HKKBase = null;
	}


	/**
	 * 保存
	 * @param os
	 * @throws Exception
	 */
	public void WriteSVTh(DataOutputStream os) throws Exception {
		try{
			// Field order here must match ReadSVTh and ReadSVThDataCount: version byte, ID, name,
			// m_makitaKobetsu, revision, start flag and data, end flag and data, record count,
			// records.
			os.writeByte(m_version);
			StringSV.WriteSVDirectTh(m_TableID, os);
			StringSV.WriteSVDirectTh(m_Name, os);//名称保存

			// For documents with m_docVersionPC 7 or lower an empty string is written, which the
			// readers then replace with their shinhoku argument.
			if (AppData2.SagyoSaveIchiranAruq.m_docVersionPC <= 7){
				String st7 = "";//旧版文書では空で保存
				StringSV.WriteSVDirectTh(st7, os);
			}else{
				StringSV.WriteSVDirectTh(m_makitaKobetsu, os);
			}
			os.writeLong(m_UpdateRevision);
			// A byte of 0x00 or 0x01 marks whether the optional point follows, so the reader knows
			// whether to parse an ApexFOne.
			if (m_StartPoint == null){
				os.writeByte(0x00);
			}else{
				os.writeByte(0x01);
				m_StartPoint.WriteSVTh(os);
			}
			if (m_EndPoint == null){
				os.writeByte(0x00);
			}else{
				os.writeByte(0x01);
				m_EndPoint.WriteSVTh(os);
			}

			int ptcount = m_pointArray.size();
			os.writeInt(ptcount);
			for (int i = 0; i < ptcount; i++) {
				m_pointArray.get(i).WriteSVTh(os);
				String tmpzz = m_pointArray.get(i).m_MokuID;
				if (tmpzz.compareTo("") != 0){
					//目標IDリンクである。
				}else{
					//暫定リンク名なし
				}
			}
		}catch(Throwable e){
			// Any failure is logged through AppData.SCH2 and turned into one generic Exception;
			// the cause is not chained.
			AppData.SCH2(e.toString());
			throw new Exception("CpsTableAndroid write error");
		}
	}

	/**
	 * ヘッダ部のみ読込み（点データ数は読み捨て）
	 * @param is
	 * @param shinhoku
	 * @throws Exception
	 */
	public void ReadSVThDataCount(DataInputStream is, double shinhoku)throws Exception {
		try{
			// readByte is signed, and the version must not exceed m_version or a VersionError is
			// thrown, then logged and replaced by the generic read error.
			int tmpVer = is.readByte();
			if (tmpVer <= m_version){//1
				m_TableID = StringSV.ReadSVDirectTh(is);
				m_Name = StringSV.ReadSVDirectTh(is);//名称読込
				m_makitaKobetsu = StringSV.ReadSVDirectTh(is);
				// An empty stored value, as written for old documents, is replaced by shinhoku
				// with two decimals.
				if (m_makitaKobetsu.compareTo("") == 0){
					m_makitaKobetsu = String.format(Locale.US, "%.2f", shinhoku);
				}
				m_UpdateRevision = is.readLong();
				byte tmpbyteStart = is.readByte();
				if (tmpbyteStart == 0x00){
					m_StartPoint = null;
				}else{
					m_StartPoint = new ApexFOne();
					m_StartPoint.ReadSVTh(is, null, 0);
				}
				byte tmpbyteEnd = is.readByte();
				if (tmpbyteEnd == 0x00){
					m_EndPoint = null;
				}else{
					m_EndPoint = new ApexFOne();
					m_EndPoint.ReadSVTh(is, null, 0);
				}

				// The count is read and discarded, so m_pointArray is left unchanged and the
				// stream stops just before the record data.
				is.readInt();
			}else{
				String debugStrVersion = String.format("CpsTableAndroid VersionError(%d)" , tmpVer);
				throw new Exception(debugStrVersion);
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("CpsTableAndroid read error");
		}
	}

	/**
	 * 読み込み(フル)
	 * @param is
	 * @param shinhoku
	 * @throws Exception
	 */
	public void ReadSVTh(DataInputStream is, double shinhoku)throws Exception {
		try{
			int tmpVer = is.readByte();
			// Same header steps as ReadSVThDataCount; the two must change together when the format
			// changes.
			if (tmpVer <= m_version){//1
				m_TableID = StringSV.ReadSVDirectTh(is);
				m_Name = StringSV.ReadSVDirectTh(is);//名称読込
				m_makitaKobetsu = StringSV.ReadSVDirectTh(is);
				if (m_makitaKobetsu.compareTo("") == 0){
					m_makitaKobetsu = String.format(Locale.US, "%.2f", shinhoku);
				}
				m_UpdateRevision = is.readLong();
				byte tmpbyteStart = is.readByte();
				if (tmpbyteStart == 0x00){
					m_StartPoint = null;
				}else{
					m_StartPoint = new ApexFOne();
					m_StartPoint.ReadSVTh(is, null, 0);
				}
				byte tmpbyteEnd = is.readByte();
				if (tmpbyteEnd == 0x00){
					m_EndPoint = null;
				}else{
					m_EndPoint = new ApexFOne();
					m_EndPoint.ReadSVTh(is, null, 0);
				}

				// The count gives the list's initial capacity and the number of records to read;
				// m_pointArray is replaced, not appended to.
				int ptcount = is.readInt();
				m_pointArray = new ArrayList<CpsInpDataEdit>(ptcount);
				for (int i = 0; i < ptcount; i++){
					CpsInpDataEdit Cdataitem = new CpsInpDataEdit();
					Cdataitem.ReadSVTh(is);
					String tmpzz = Cdataitem.m_MokuID;
					if (tmpzz.compareTo("") != 0){
						//目標IDリンクである。
					}else{
						//暫定リンク名なし
					}
					m_pointArray.add(Cdataitem);
				}
			}else{
				String debugStrVersion = String.format("CpsTableAndroid VersionError(%d)" , tmpVer);
				throw new Exception(debugStrVersion);
			}
		}catch(Throwable e){
			// The caches are not cleared here, so a table read over an old one keeps any cache
			// built before.
			AppData.SCH2(e.toString());
			throw new Exception("CpsTableAndroid read error");
		}
	}


	/**
	 * 通常レコードのみを持つ複製を返す
	 * @return
	 */
	public CpsTableAndroid GetJunkaLineNewInstance(){
		// Returns null when the filter fails; callers that chain on the result then throw inside
		// their own try blocks.
		ArrayList<CpsInpDataEdit> je = CheckLinePointOnlyApexesKyoukai();
		if (je == null) {
			return null;
		}

		// The whole table is copied first so ID, name, start and end points carry over, then the
		// record list is swapped for a copy of the filtered list, leaving this table untouched.
		CpsTableAndroid ct = (CpsTableAndroid) cmCopyUtil.deepCopy(this);
		ct.m_pointArray = (ArrayList<CpsInpDataEdit>) cmCopyUtil.deepCopy(je);
		return ct;
	}


	/**
	 * データのみの保存ブロック
	 * @param os
	 * @param Error
	 * @return
	 */
	public boolean SaveOnObjectBlock(DataOutputStream os, StringBuilder Error){
		// Serialization is delegated to jbase with m_CpsTableAndroidVersion; the Error builder
		// carries the reason on failure.
		if (jbase.SaveOnObjectBlock(this, os, m_CpsTableAndroidVersion, Error) == false){
			return false;
		}
		return true;
	}


	/**
	 * データのみの読込みブロック
	 * @param in
	 * @param Error
	 * @param binLen
	 * @return
	 */
	public static CpsTableAndroid LoadOnObjectBlock(DataInputStream in, StringBuilder Error, JByte binLen){
		CpsTableAndroid obj = (CpsTableAndroid) jbase.LoadOnObjectBlock(in, binLen, Error);
		// Success is signalled by Error holding exactly "success"; anything else gets a prefix and
		// returns null.
		if (Error.toString().compareTo("success") != 0){
			Error.insert(0, "LOADエラー(LoadOnObjectBlock),");
			return null;
		}
		// Returns null, without an error message, whenever binLen is not 1 after loading.
		if (binLen.GetValue() != 1){
			return null;
		}
		return obj;
	}

	/**
	 * 全レコードに付いて　三点短距離補正を噛ませる　（当然座標が付いているのを前提とする）
	 */
	public void LineOfTen3Marume(){
		// Works in place on the live records.
		CpsInpDataEdit.LineOfTen3MarumeE(this.m_pointArray);
	}


	/**
	 * 測点基準一括修正
	 * 終点がある場合、最終レコードの目標IDは変更しない
	 * @param KaisiName 測点名
	 * @param newID　測点ID
	 */
	public void TenIDSetter(String KaisiName, String newID){
		// Each record whose m_kikaiName equals KaisiName gets newID as m_kikaiID; m_MokuID is
		// updated the same way by m_MokuName.
		int point_count = m_pointArray.size();
		for(int i = 0; i < point_count; i++){
			if (m_pointArray.get(i).m_kikaiName.compareTo(KaisiName) == 0){
				m_pointArray.get(i).m_kikaiID = newID;
			}
			// When an end point exists the last record's m_MokuID is skipped. Example: 3 records
			// with an end point, so i = 2 keeps its ID.
			if ((m_EndPoint == null) || (!((i + 1) == point_count))){
				if (m_pointArray.get(i).m_MokuName.compareTo(KaisiName) == 0){
					m_pointArray.get(i).m_MokuID = newID;
				}
			}
		}
	}


	/**
	 * キャッシュをクリア
	 */
	public void clearCache(){
		m_cache_UseNames = null;
		m_cache_HKKBase = null;
	}



	/**
	 * A null ID always gives false; other IDs are looked up in the used-ID cache.
	 */
	public boolean IsBspidRelation(String bspid){
		if (bspid == null){
			return false;
		}
		if (IsBspidRelationOne(bspid) == true){
			return true;
		}
		return false;
	}


	/**
	 * Builds the map once and then returns at once until clearCache or clear100 resets it, so
	 * later record edits are not reflected.
	 */
	public void prepareCacheUseNames(){
		try{
			if (m_cache_UseNames == null){
				m_cache_UseNames = new HashMap<String, Boolean>(1024);
				int ptcount = m_pointArray.size();
				for(int i = 0; i < ptcount; i++){
					// Empty IDs are never added, so an empty bspid is never reported as used.
					if (m_pointArray.get(i).m_MokuID.compareTo("") != 0){
						m_cache_UseNames.put(m_pointArray.get(i).m_MokuID, true);
					}
					if (m_pointArray.get(i).m_kikaiID.compareTo("") != 0){
						m_cache_UseNames.put(m_pointArray.get(i).m_kikaiID, true);
					}
				}
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}


	protected boolean IsBspidRelationOne(String bspid){
		this.prepareCacheUseNames();
		// The map is still null only if building it threw before the map was assigned.
		if (m_cache_UseNames == null){
			return false;//ありえんが
		}
		Boolean it = m_cache_UseNames.get(bspid);
		if ((it != null) && (it == true)){
			return true;//このテーブルで使用中
		}
		return false;
	}

	/**
	 * Lists every record with a non-empty m_MokuID, flagging whether AppData2.GetZukeidata(0)
	 * resolves that ID, and puts the start point first. On an exception the list built so far is
	 * returned, and a null m_StartPoint therefore leaves out the start entry.
	 */
	public ArrayList<JCompasAddlink.OneLinkData> GetLinkPointFromIDs(){
		ArrayList<JCompasAddlink.OneLinkData> result = new ArrayList<JCompasAddlink.OneLinkData>();
		try{
			IOJZukeiContent zk = AppData2.GetZukeidata(0);
			int point_count = m_pointArray.size();
			boolean bJoken;
			for(int i = 0; i < point_count; i++){
				if (m_pointArray.get(i).m_MokuID.compareTo("") != 0){
					bJoken = true;
					String stzz = m_pointArray.get(i).m_MokuID;
					if (zk.GetApexFromBspstring(m_pointArray.get(i).m_MokuID) == null){
						bJoken = false;
					}
					JCompasAddlink.OneLinkData olt = new JCompasAddlink.OneLinkData(m_pointArray.get(i).m_MokuName, m_pointArray.get(i).m_MokuID, bJoken);
					if (m_EndPoint != null){
						// The last record keeps m_EraseingOneFlag false when its name equals the
						// end point name.
						if ((i + 1) == point_count){//最後の要素だ
							if (olt.m_name.compareTo(m_EndPoint.m_tenname) == 0){
								olt.m_EraseingOneFlag = false;
							}
						}
					}
					result.add(olt);
				}
			}
			//始点は先頭に加える
			boolean b = true;
			// The start point is checked against the same source, and its entry is always marked
			// with m_EraseingOneFlag false.
			if (zk.GetApexFromBspstring(m_StartPoint.m_id) == null){
				b = false;
			}
			JCompasAddlink.OneLinkData olt2 = new JCompasAddlink.OneLinkData(m_StartPoint.m_tenname, m_StartPoint.m_id, b);
			olt2.m_EraseingOneFlag = false;
			result.add(0, olt2);
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return result;
	}

	/**
	 * RecordModeが2のレコードを除外した複製を返す
	 * @return
	 */
	public ArrayList<CpsInpDataEdit> GetLinePointOnlyApexesK(){
		// Works on a deep copy, so removals never touch m_pointArray.
		ArrayList<CpsInpDataEdit> result = (ArrayList<CpsInpDataEdit>) cmCopyUtil.deepCopy(m_pointArray);
		// Iterates from the end so that removing an element does not shift the indices still to
		// visit.
		for(int i = result.size()-1;i != -1; i--){
			if (result.get(i).m_RecordMode == 2){
				result.remove(i);
			}
		}
		return result;
	}

	/**
	 * RecordModeが0のレコードのみの複製を返す
	 * @return エラー時null
	 */
	public ArrayList<CpsInpDataEdit> CheckLinePointOnlyApexesKyoukai(){
		try{
			ArrayList<CpsInpDataEdit> result = GetLinePointOnlyApexesK();
			if (result == null){
				return null;
			}
			// This second pass keeps only m_RecordMode 0, so the result holds exactly the mode 0
			// records.
			for(int i = result.size()-1;i != -1; i--){
				if (result.get(i).m_RecordMode != 0){
					result.remove(i);
				}
			}
			return result;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;//エラー
	}




	/**
	 * MokuNameの存在したindexを返す
	 * @param mokuName
	 * @param dousei　＜０で見逃さない
	 * @return
	 */
	public int CheckMokuNameKaburi(String mokuName, int dousei){
		// Returns the index of the first record other than dousei whose m_MokuName matches; a
		// negative dousei never equals an index, so every record is checked. Returns -1 when
		// nothing matches.
		int point_count = m_pointArray.size();
		for(int i = 0; i < point_count; i++){
			if (i != dousei){//同じindex
				if (mokuName.compareTo(m_pointArray.get(i).m_MokuName) == 0){
					return i;
				}
			}
		}
		return -1;
	}


	/**
	 * 器械点がそれ以前に登録されていないレコードがあればFalseを返す
	 * @return 問題なければtrue
	 */
	public boolean CheckKikaitenTimingErrorAllCheck(StringBuilder strErrResult){
		// The builder is emptied first, so after a true result it stays empty.
		strErrResult.setLength(0);
		try{
			String st;
			int point_count2 = m_pointArray.size();
			for (int i = 0; i < point_count2; i++){
				// Stops at the first failing record; the message uses a 1-based number. Example:
				// records A→B, B→C, D→E fail at index 2, reported as rec[3].
				if (CheckKikaitenTimingError(m_pointArray.get(i).m_kikaiName, i) == false){
					//該当器械点がそれ以前に登録されていない
					st = String.format("rec[%d]の器械点は、それ以前に登録されていません", i+1);
					strErrResult.append(st);
					AppData.SCH2NoToast(st);
					return false;
				}
			}
			return true;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return false;//エラー出口
	}




	/**
	 * nowpos より前のレコードに器械点名が現れているか
	 * @param KyoriBox 器械点名
	 * @param nowpos 開始位置から何番目か
	 * @return 正しい場合-> true
	 */
	private boolean CheckKikaitenTimingError(String KyoriBox, int nowpos){
		// A name counts as known if it is the m_kikaiName of record 0 or the m_MokuName of any
		// record before nowpos; record 0 always passes.
		if (nowpos == 0){
			return true;//一番最初の要素をチェックしている
		}else{
			for(int x = 0; x < nowpos; x++){
				if (x == 0){
					if (m_pointArray.get(0).m_kikaiName.compareTo(KyoriBox) == 0){
						return true;
					}
				}
				if (m_pointArray.get(x).m_MokuName.compareTo(KyoriBox) == 0){
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 目標点名の後続数字の最大値を返す
	 * @return
	 */
	public int GetMaxTenban(){
		// Reads only m_MokuName, unlike MaxMokuhyoKikaiten, and returns 0 when no name has a
		// trailing number.
		int point_count = m_pointArray.size();
		String str;
		int jisuuji;
		int MaxKatima = 0;
		for(int i = 0; i < point_count; i++){
			str = m_pointArray.get(i).m_MokuName;
			if (jbase.isStringToBackSuuzModorii(str)){
				jisuuji = jbase.StringToBackSuuzi(str);
				if(MaxKatima < jisuuji)	{
					MaxKatima = jisuuji;
				}
			}
		}
		return MaxKatima;
	}


	/**
	 * Double.MAX_VALUEで埋めるだけ
	 */
	public void FullZahyoClear(){
		// Double.MAX_VALUE is the marker GetKikaiZahyo treats as a coordinate that is not yet set.
		int pcount = m_pointArray.size();
		for(int i = 0; i < pcount;i++){
			m_pointArray.get(i).m_FullZahyo.SetPoint(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		}
	}


	/**
	 * 該当座標を返す
	 * 見つからなければDoubleMax
	 * @param byName trueなら名称、falseならIDで検索
	 * @param mokuTenName
	 * @return
	 */
	public JDPointZ GetKikaiZahyo(boolean byName, String mokuTenName){
		// The point starts as all Double.MAX_VALUE, so any miss, unset coordinate or logged
		// exception, including a null m_StartPoint, returns that marker.
		JDPointZ p = new JDPointZ(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		try {
			// The start point is checked before any record, by name or by ID depending on byName.
			if ((byName == true) && (m_StartPoint.m_tenname.compareTo(mokuTenName) == 0)){
				p.SetPoint(m_StartPoint.m_x, m_StartPoint.m_y, m_StartPoint.m_z);
				return p;
			}
			if ((byName == false) && (m_StartPoint.m_id.compareTo(mokuTenName) == 0)){
				p.SetPoint(m_StartPoint.m_x, m_StartPoint.m_y, m_StartPoint.m_z);
				return p;
			}
			// Only the target side of each record is searched, and the first match decides even if
			// its coordinate is unset.
			int point_count = m_pointArray.size();
			for(int i = 0; i < point_count; i++){
				boolean Mm = ((byName == true) && (m_pointArray.get(i).m_MokuName.compareTo(mokuTenName) == 0));
				boolean Mid = ((byName == false) && (m_pointArray.get(i).m_MokuID.compareTo(mokuTenName) == 0));
				if ((Mm == true) || (Mid == true)){
					// Only x is tested for the unset marker.
					if (m_pointArray.get(i).m_FullZahyo.x == Double.MAX_VALUE){
						return p;
					}
					p.SetPoint(m_pointArray.get(i).m_FullZahyo.x, m_pointArray.get(i).m_FullZahyo.y, m_pointArray.get(i).m_FullZahyo.z);
					return p;
				}
			}
		} catch ( Throwable e ) {
			AppData.SCH2(e.toString());
		}
		return p;
	}
	/**
	 * 該当行のレコードを探し出す。
	 * モードに応じて、nameまたはidのサーチを行う
	 * 見当たらない場合null
	 * スタートポイントは検索対象外
	 * @param byName
	 * @param mokuTenNameOrID
	 * @return
	 */
	public CpsInpDataEdit GetMokuhyoRecord(boolean byName, String mokuTenNameOrID){
		// Returns the live record, not a copy, so changes through it alter this table; the start
		// point is never matched.
		int point_count = m_pointArray.size();
		for(int i = 0; i < point_count; i++){
			if ((byName == true) && (m_pointArray.get(i).m_MokuName.compareTo(mokuTenNameOrID) == 0)){
				return m_pointArray.get(i);
			}
			if ((byName == false) && (m_pointArray.get(i).m_MokuID.compareTo(mokuTenNameOrID) == 0)){
				return m_pointArray.get(i);
			}
		}
		return null;
	}


	/**
	 * 器械点名称を基にしてレコードを引っ張りだす
	 * @param kikaiteiTenName
	 * @return
	 */
	public CpsInpDataEdit GetKikaiRecordHO(String kikaiteiTenName){
		// First match in list order; returns the live record or null.
		int point_count = m_pointArray.size();
		for(int i = 0; i < point_count; i++){
			if (m_pointArray.get(i).m_kikaiName.compareTo(kikaiteiTenName) == 0){
				return m_pointArray.get(i);
			}
		}
		return null;
	}


	/**
	 * Rechains the live records: record 0 takes its instrument name and ID from the start point,
	 * every later record from the previous record's target.
	 */
	public void KikaiteiSyuuseiFromJunkaLineZeus_ID(){
		int ptcount = m_pointArray.size();
		for(int i = 0; i < ptcount; i++){
			// Ascending order matters: record i reads record i-1's target before any later step
			// could change it.
			if (i == 0){
				//始点が元に戻ってきてしまうことの対策
				m_pointArray.get(i).m_kikaiName = m_StartPoint.m_tenname;
				m_pointArray.get(i).m_kikaiID = m_StartPoint.m_id;
			}else{
				m_pointArray.get(i).m_kikaiName = m_pointArray.get(i-1).m_MokuName;
				m_pointArray.get(i).m_kikaiID = m_pointArray.get(i-1).m_MokuID;
				//終点同士の合流箇所対応
				if (m_EndPoint != null){//終点がある
					if ((i+1) == ptcount){
						// Only an end point whose ID differs from the start point's overwrites the
						// last target. Example: start S, end E, 3 records, so record 2's target
						// becomes E; when E's ID equals S's, record 2 keeps its own target.
						if (m_StartPoint.m_id.compareTo(m_EndPoint.m_id) != 0){
							m_pointArray.get(i).m_MokuName = m_EndPoint.m_tenname;
							m_pointArray.get(i).m_MokuID = m_EndPoint.m_id;
						}
					}
				}
			}
		}
	}





	/**
	 * Returns null when mokuhyouName has no set coordinate, or after a logged exception.
	 */
	public JDPoint HousyaKansokuTanten_KizontenCheck(String mokuhyouName, JHokoKyori sokutei){
		try{
			// The offset comes from the measurement and is added to the existing point's
			// coordinate, found by name.
			JDPointZ offsetPt = CpsInpData.OnOffsetOKSubset(sokutei);
			JDPointZ existPt = GetKikaiZahyo(true, mokuhyouName);
			if (existPt.x == Double.MAX_VALUE){
				return null;
			}
			double resX = offsetPt.x + existPt.x;
			double resY = offsetPt.y + existPt.y;
			double resZ = offsetPt.z + existPt.z;

			// Each sum goes through jkeisan.suti_cut with the same arguments, and only x and y are
			// returned.
			double xx = jkeisan.suti_cut(resX, 3, 1);
			double yy = jkeisan.suti_cut(resY, 3, 1);
			double zz = jkeisan.suti_cut(resZ, 3, 1);
			JDPoint jdp = new JDPoint(xx, yy);
			return jdp;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;
	}

	/**
	 * Strings stay empty and m_kyori stays 0 unless the matching step sets them.
	 */
	public static class EdittingCompassResult{
		public String m_heigousa = "";
		public String m_heigouhi = "";
		public double m_kyori = 0;
	}


	/**
	 * 複製した通常レコードから閉合差・閉合比・距離を求める
	 * @return
	 */
	public EdittingCompassResult EdittingCompassTableToHeigoukeisan(){
		// Works on a filtered copy whose names also serve as IDs, built with
		// OnetableInterDataUpdateKakuteiMae. It needs an end point, and returns null on any
		// missing input or exception.
		try{
			EdittingCompassResult result = new EdittingCompassResult();
			CpsTableAndroid cps = this.GetJunkaLineNewInstance();
			cps.KikaitenSyuuseiFromJunkaLine();
			CpsTableAndroidSubFunction cpssub = new CpsTableAndroidSubFunction(cps);
			cpssub.OnetableInterDataUpdateKakuteiMae(new StringBuilder());
			JSearchHokoKyori hkk = cpssub.GetJSearchHokoKyori();
			if (hkk == null){
				return null;
			}
			if (cps.m_EndPoint == null){
				return null;
			}
			// Equal start and end IDs select the closed mode for the printer data.
			boolean bCloseMode = (cps.m_StartPoint.m_id.compareTo(cps.m_EndPoint.m_id) == 0);
			JDPointZ startup = new JDPointZ(cps.m_StartPoint.m_x, cps.m_StartPoint.m_y, cps.m_StartPoint.m_z);
			JDPointZ endup = new JDPointZ(cps.m_EndPoint.m_x, cps.m_EndPoint.m_y, cps.m_EndPoint.m_z);
			JGosaHaihuKeisan2013 j = new JGosaHaihuKeisan2013(startup, endup);
			StringBuilder Err2 = new StringBuilder();

			ArrayList<ApexFOne> haihuToenaoshi = JHeigousaCal2018.ConvertApexPointStruct(cps, j.AutoHaihuCalOKtoSet(1, cps.m_pointArray, Err2));
			// The first converted point's ID is replaced by its name, matching the copy where
			// KikaitenSyuuseiFromJunkaLine used names as IDs.
			haihuToenaoshi.get(0).m_id = haihuToenaoshi.get(0).m_tenname;
			JHeigousaCal2018.JYPRINTER_DataControlDLL2013 res = JHeigousaCal2018.MakePrinterDataArray2(haihuToenaoshi, bCloseMode, hkk);
			// A non-positive ratio leaves both strings empty. Example: heigouhi 0.0002 gives
			// 1/0.0002 = 5000, shown as "1/5000".
			if (res.heigouhi > 0){
				double tohi = 1 / res.heigouhi;
				tohi = jkeisan.suti_cut(tohi, 0, 3);
				result.m_heigouhi = String.format("1/%d", (int)tohi);
				double heigousa = jkeisan.suti_cut(res.heigousa, 3, 1);
				result.m_heigousa = String.format("%.3fm", heigousa);
			}
			ApexFOne.LineOfTen3Marume(haihuToenaoshi);
			dcLine_InfoItemsSSBB tempZuhyoKyoriData = new dcLine_InfoItemsSSBB();
			boolean bv = false;
			if (m_EndPoint != null){
				if (m_StartPoint.m_id.compareTo(m_EndPoint.m_id) == 0){
					bv = true;
				}
			}
			// This closed-mode flag is read from this table, not from the copy; the distance comes
			// from the adjusted points after LineOfTen3Marume.
			JKyoriKeisan.CalLists(haihuToenaoshi, tempZuhyoKyoriData, (bv ? 1 : 0), 0);
			result.m_kyori = tempZuhyoKyoriData.m_totak_kyori;
			return result;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;
	}









	/**
	 * st1からst2への方向距離がキャッシュ中にあるか
	 * @param st1
	 * @param st2
	 * @return
	 */
	public boolean DrawSearchHKKCache(String st1, String st2){
		// True only if the cache can be built and holds an entry for st1 to st2.
		try{
			if (m_cache_HKKBase == null){
				makeHKKCache();
			}
			if (m_cache_HKKBase == null){
				return false;
			}
			JHokoKyori resz = m_cache_HKKBase.SearchHokoKyori(st1, st2);
			if (resz == null){
				return false;
			}
			return true;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return false;
	}


	/**
	 * ＨＫＫキャッシュを作成し、それを返す
	 * @return
	 */
	public JSearchHokoKyori GetCache_HKKBase(){
		// Builds the cache on first use and returns the shared instance, not a copy; null if
		// building fails.
		try{
			if (m_cache_HKKBase == null){
				makeHKKCache();
			}
			if (m_cache_HKKBase == null){
				return null;
			}
			return m_cache_HKKBase;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;
	}






	/**
	 * ＨＫＫキャッシュを作り直す
	 * @return
	 */
	public boolean makeHKKCache(){
		// Any old cache is cleared and dropped first, so a failed rebuild leaves the cache null.
		try{
			if (m_cache_HKKBase != null){
				m_cache_HKKBase.clear();
				m_cache_HKKBase = null;
			}
			// Built from an ID-chained copy, so the live records are not changed.
			CpsTableAndroid cps2 = this.GetJunkaLineNewInstance();
			cps2.KikaitenSyuuseiFromJunkaLineIDBase();
			CpsTableAndroidSubFunction cpssub = new CpsTableAndroidSubFunction(
					cps2);
			boolean bNextY = cpssub.OnetableInterDataUpdateKakuteiAfter(new StringBuilder());
			// When OnetableInterDataUpdateKakuteiAfter reports failure no cache is stored.
			if (!bNextY) {
				return false;
			}
			m_cache_HKKBase = cpssub.GetJSearchHokoKyori();
			return true;
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		return false;
	}







	/**
	 * ID基準で閉合差・閉合比を求める
	 * @return
	 */
	public EdittingCompassResult TableInternalToHeigoukeisan(){
		// ID-based counterpart of EdittingCompassTableToHeigoukeisan: the copy keeps its IDs and
		// the points come from AppData2.GetZukeidata(0). Only the ratio and difference strings are
		// set, never m_kyori.
		try{
			EdittingCompassResult result = new EdittingCompassResult();
			CpsTableAndroid cps = this.GetJunkaLineNewInstance();
			cps.KikaitenSyuuseiFromJunkaLineIDBase();
			CpsTableAndroidSubFunction cpssub = new CpsTableAndroidSubFunction(cps);
			// Unlike makeHKKCache, a false result here does not stop the calculation; only a null
			// search object does.
			cpssub.OnetableInterDataUpdateKakuteiAfter(new StringBuilder());
			JSearchHokoKyori hkk = cpssub.GetJSearchHokoKyori();
			if (hkk == null){
				return null;
			}
			if (cps.m_EndPoint == null){
				return null;
			}
			boolean bCloseMode = (cps.m_StartPoint.m_id.compareTo(cps.m_EndPoint.m_id) == 0);
			JHeigousaCal2018.JYPRINTER_DataControlDLL2013 res = JHeigousaCal2018.MakePrinterDataArray2(JHeigousaCal2018.ConvertApexPointStructInterTable(cps, AppData2.GetZukeidata(0)), bCloseMode, hkk);
			if (res.heigouhi > 0){
				double tohi = 1 / res.heigouhi;
				tohi = jkeisan.suti_cut(tohi, 0, 3);
				result.m_heigouhi = String.format("1/%d", (int)tohi);
				double heigousa = jkeisan.suti_cut(res.heigousa, 3, 1);
				result.m_heigousa = String.format("%.3fm", heigousa);
			}
			return result;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;
	}

	/**
	 * Mutates the records in place; in this class it runs only on copies from
	 * GetJunkaLineNewInstance. Names stand in for IDs throughout, so each m_kikaiID and m_MokuID
	 * becomes a name.
	 */
	private void KikaitenSyuuseiFromJunkaLine(){
		int ptcount = m_pointArray.size();
		for(int i = 0; i < ptcount; i++){
			if (i == 0){
				//始点が元に戻ってきてしまうことの対策
				m_pointArray.get(i).m_kikaiName = this.m_StartPoint.m_tenname;
				// Record 0's instrument ID is set to the start point's name, not its ID.
				m_pointArray.get(i).m_kikaiID = this.m_StartPoint.m_tenname;//名称で上書きだ
				m_pointArray.get(i).m_MokuID = m_pointArray.get(i).m_MokuName;
			}else{
				m_pointArray.get(i).m_kikaiName = this.m_pointArray.get(i-1).m_MokuName;
				m_pointArray.get(i).m_kikaiID = this.m_pointArray.get(i-1).m_MokuName;
				//終点同士の合流箇所対応
				if (m_EndPoint != null){//終点がある
					if ((i+1) == ptcount){
						// With an end point whose ID differs from the start point's, the last
						// record's target name and ID both become the end point's ID. Example: end
						// ID E7 gives name E7 and ID E7.
						if (this.m_StartPoint.m_id.compareTo(m_EndPoint.m_id) != 0){
							m_pointArray.get(i).m_MokuName = this.m_EndPoint.m_id;
							m_pointArray.get(i).m_MokuID = this.m_EndPoint.m_id;
						}else{
							m_pointArray.get(i).m_MokuID = m_pointArray.get(i).m_MokuName;
						}
					}else{
						m_pointArray.get(i).m_MokuID = m_pointArray.get(i).m_MokuName;
					}
				}else{
					m_pointArray.get(i).m_MokuID = m_pointArray.get(i).m_MokuName;
				}
			}
		}
	}



	private void KikaitenSyuuseiFromJunkaLineIDBase(){
		//名称をクリアし、器械点IDを前レコードの目標IDで繋ぐ
		int ptcount = this.m_pointArray.size();
		// Blanks every name before chaining, so later steps can match only by ID.
		for(int i = 0; i < ptcount; i++){
			m_pointArray.get(i).m_kikaiName = "";
			m_pointArray.get(i).m_MokuName = "";
		}
		// Each m_kikaiID takes the previous record's m_MokuID, the first takes the start point's
		// ID, and the m_MokuID values are kept as they are.
		for(int i = 0; i < ptcount; i++){
			if (i == 0){
				m_pointArray.get(i).m_kikaiID = this.m_StartPoint.m_id;
			}else{
				m_pointArray.get(i).m_kikaiID = this.m_pointArray.get(i-1).m_MokuID;
			}
		}
	}


}
