/*
 * Lists directory entries filtered by extension and by file or directory kind, reads size and
 * modification time for listed names, and deletes directory trees. GetFileList stores its filter
 * settings in fields that the anonymous FilenameFilter reads. The names it returns can go, with
 * the same path, to GetFileDatas.
 */
package selleNo.bearuqdb;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

public class JFileSearch {
	private String m_GetFileList_Ext = "";
	private int m_directry_mode = 0;

	public class JFileStruct2 {
		public String m_filename;
		public long m_filesize;
		public long m_lastDate;
	}

	/**
	 * GetFileList
	 * @param ext	拡張子は「.」なしでかく。
	 * 
	 */
	public String[] GetFileList(String path ,		//のぞきたいディレクトリ名称
								String ext,			//候補拡張子、指定しないならNULL
								int opt) {			//0はファイルのみ 1はファイルとディレクトリ 2はディレクトリのみ
		String[] files;

		m_GetFileList_Ext = null;
		m_directry_mode = opt;
		if (ext != null) {
			m_GetFileList_Ext = ext.toLowerCase();
		}

		File dir = new File(path);
		files = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File file, String filename) {
				// The extension is compared case-insensitively with "." plus ext; with ext null
				// every name goes on to the kind check.
				String ee = jbase.FileCutter3(filename, 2);
				boolean binclude = false;
				if (m_GetFileList_Ext == null) {
					binclude = true;
				} else if (ee.compareToIgnoreCase("." + m_GetFileList_Ext) == 0) {
					binclude = true;
				}
				if (binclude) {
					//※このファイルは含まれる条件です。
					String name = file.toString() + "/" + filename;
					boolean flag = true;
					// opt 0 rejects directories, opt 2 keeps only directories, and any other value
					// keeps both.
					if (m_directry_mode == 0) {
						File df = new File(name);
						if (df.isDirectory()) {
							flag = false;
						}
					} else if (m_directry_mode == 2) {
						File df = new File(name);
						if (df.isDirectory()) {
							flag = true;
						} else {
							flag =false;
						}
					}
					return flag;
				} else {
					//※このファイルは含まれない。
					return false;
				}
			}
		});

		// File.list returns null when the path is not a readable directory, so callers get an
		// empty array instead.
		if (files == null) {
			files = new String[0];
		}
		return files;
	}

	public JFileStruct2 GetFileData(String path , String filename) {
		File r = new File(path + "/" + filename);
		JFileStruct2 one2 = new JFileStruct2();
		one2.m_filename = jbase.FileCutter3(filename, 3);
		// For a missing file, File.length and lastModified both give 0 rather than failing.
		one2.m_filesize = r.length();
		one2.m_lastDate = r.lastModified();
		return one2;
	}

	public JFileStruct2[] GetFileDatas(String path , String[] filenames) {
		JFileStruct2[] retrunValue;
		// filenames must not be null, as its length is read outside the try; any failure inside
		// gives an empty array, not a partial one.
		int count = filenames.length;
		try {
			retrunValue = new JFileStruct2[count];
			for (int ii=0; ii<count; ii++) {
				retrunValue[ii] = GetFileData(path, filenames[ii]);
			}
		} catch (Exception e) {
			return new JFileStruct2[0];
		} catch (Throwable e) {
			return new JFileStruct2[0];
		}
		return retrunValue;
	}

	public Date GetDate(long lastDate) {
		return null;
	}

	public static void DrectryDelete(File dir , boolean baseno) throws Exception {
		try {
			String dirrrr = "";
			// With baseno true the top directory matches dirrrr, so only its contents are removed;
			// recursive calls pass false. A plain file is still deleted.
			if (baseno == true) {
				dirrrr = dir.toString();
			}
			//ディレクトリが存在した場合
			if(dir.exists()){
				//ファイルの場合は削除
				if(dir.isFile()){
					if(!dir.delete()){
						throw new Exception("JFileSearch DeleteDirectryError(F)");
					}
				}
				//ディレクトリの場合中身を全て削除
				else if(dir.isDirectory()){
					//ディレクトリから子供のリストを取得
					File[] files = dir.listFiles();

					//子供の数分
					for(int i = 0; i < files.length; i++){
						//再帰的に削除
						DrectryDelete(files[i],false);
					}
					//自身を削除
					if (dirrrr.compareTo(dir.toString()) != 0) {
						if(!dir.delete()){
							throw new Exception("JFileSearch DeleteDirectryError(D)");
						}
					}
				}
			}
		} catch (Throwable e) {
			// Each failure, including one from a nested call, is logged and rethrown as a new
			// generic Exception at every level.
			AppData.SCH2(e.toString());
			throw new Exception("JFileSearch DeleteDirectryError");
		}
	}
}
