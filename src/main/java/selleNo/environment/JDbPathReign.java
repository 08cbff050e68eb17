/*
 * Builds file paths for the app's stored data by adding fixed file and folder names to the storage
 * root returned by jbase.CheckSDCard(). The version-1 config path is the default and is picked by
 * version number. The photo management path also creates its folder when it is missing, so callers
 * can write into it at once.
 */
package selleNo.environment;

import selleNo.be.hm.base2.jbase;

import java.io.File;

public class JDbPathReign {

	static final private String KVSConfigName_1 = "bearuqPlconfig.ccc";

	final static private String MYDOC = "MyDocuments/";

	final static private int m_NowVersion = 1;

	static private int m_savestore2 = 0;
	static private String m_store2Directry = "";

	JDbPathReign() {

	}

	static public String GetBearuqConfigPath() {
		return GetBearuqConfigPath(m_NowVersion);
	}

	static public String GetBearuqConfigPath(int version) {
		String romchk = jbase.CheckSDCard();
		// Only version 1 maps to a file name; any other version number falls through to an empty
		// result.
		if (version == 1)
			return romchk + KVSConfigName_1;
		return "";
	}

	static public String GetMailhaisinLogInfoPath() {
		return jbase.CheckSDCard() + "mailinfo.txt";
	}

	/** 写真管理のパス */
	static public String GetPhotKanriPath() {
		String ret;
		ret = jbase.CheckSDCard() + "BearuqPhots/";
		// Creating the folder here means every caller of this path gets a directory that already
		// exists, unless creation failed.
		check_Folder(ret);
		return ret;
	}

	/**
	 * mkdir creates only the last path element, so the parent must already exist; its boolean
	 * result is ignored and exceptions are swallowed, so the caller is never told whether creation
	 * failed.
	 */
	static public void check_Folder(String id_path) {
		File yfile = new File(id_path);
		if (!yfile.exists()) {
			try {
				yfile.mkdir();
			} catch (Exception e) {

			}
		}
	}

	/** 写真素材のパス */
	static public String GetPhotSozaiPath() {
		return "";
	}

	/** 写真プラグインデータのパス */
	static public String GetPhotGenchiPath() {
		return "";
	}
	
	/** 写真ラスターデータのパス */
	static public String GetRastersPath() {
		return "";
	}

	/** 写真ベクターデータののパス */
	static public String GetVectorsPath() {
		return "";
	}

}
