/*
 * Extracts ZIP archives whose entry names are read as MS932, using Apache Ant's ZipFile. Callers
 * fill m_srcfullpath, m_zipfname and m_destfullpathB, then call unzip or unzip2019. These fields
 * are joined by plain string concatenation, so the folder paths must end with a separator. The
 * static helpers take their paths as arguments instead. Both instance extractors make two passes
 * over the entries: the first creates directory entries and counts files, and the second writes
 * the files and reports progress through the callback fields. Each write target is first passed to
 * checkInsideFolder, whose exception ends the extraction.
 */
package zallavan.aruq2017.otherlibrary;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/* ZIPアーカイブを解凍するモジュール */
public class ZipDecoder
{
	/**
	 * Counts constructions across all instances, shared by every subclass. A ZipDecoder2023 adds
	 * two: one through the implicit super call and one in its own constructor.
	 */
	static int m_Debug = 0;

	public ZipDecoder()
	{
		m_Debug++;
	}


	/** IOの過程を伝えるコールバック。ただこれを設定しなくてもいい。 */
	protected JSimpleCallback.JSimpleCallbackObjectKahen m_callback = null;
	public void SetCallback( JSimpleCallback.JSimpleCallbackObjectKahen a_callback )
	{
		m_callback = a_callback;
	}

	/**
	 * Receives only the per-entry progress of unzip2019. The start message of that method still
	 * goes to m_callback.
	 */
	protected JProgressDialog3.ProgressIOstructCallback m_callBack2019 = null;
	public void SetCallback2019( JProgressDialog3.ProgressIOstructCallback a_callback )
	{
		m_callBack2019 = a_callback;
	}


	/** (入力パラメータ)zipファイルがあるフォルダのフルパス文字列 */
	public String m_srcfullpath = "";
	/** (入力パラメータ)zipファイルを展開する先のフォルダのフルパス文字列 */
	public String m_destfullpathB = "";
	/** (入力パラメータ)zipファイルのファイル名文字列 */
	public String m_zipfname ="";

	/**
	 * Counts failed open attempts made by TryFileOutputStream over the life of the instance. It is
	 * never reset.
	 */
	protected int m_try_counter = 0;


	// zip ファイル内のファイル数を返す(解凍はしない)。
	// 解凍先のフォルダ名を a_ubndir に返す。zip内にフォルダエントリがあれば最後のフォルダ名、
	// なければzipファイル名を小文字にして.zipを除いたもの。
	// 文字コードは MS932
	public static int unzipMainSThreadfSupport2( String a_zipfpath, StringBuilder a_error_string, StringBuilder a_ubndir)
	{
		// Both builders are cleared first, so on failure a_ubndir stays empty and a_error_string
		// holds only the exception text.
		a_ubndir.setLength(0);//ubndir

		String lastfname = "";
		{
			String fname = jbase.FileCutter3(a_zipfpath, jbase.FCCUT3_FILEEXT );
			lastfname = fname;
		}

		a_error_string.setLength(0);

		int l_rtn = 0; // 解凍対象ファイル数
		try
		{
			String l_parenPath = a_zipfpath;
			ZipFile l_zip = new ZipFile(l_parenPath, "MS932");
			Enumeration l_enu = l_zip.getEntries();

			int l_filec = 0;

			/* 全エントリを数え、フォルダエントリの名前を覚える */
			String folderPathStr = "";
			ZipEntry l_zitem = null;
			boolean l_bdirectory = false;
			while (l_enu.hasMoreElements()) {
				l_zitem = (ZipEntry) l_enu.nextElement();

				l_bdirectory = l_zitem.isDirectory();
				if (l_bdirectory) {
					folderPathStr = l_zitem.getName();
					// Only one trailing slash is removed, and the last directory entry in order
					// wins. For example, entries a/, a/b/ and a/b/c.txt give a/b and a return of
					// 1.
					if (folderPathStr.substring(folderPathStr.length() - 1).compareTo("/") == 0) {
						folderPathStr = folderPathStr.substring(0, folderPathStr.length() - 1);
					}
				} else {
					l_filec++;
				}
			}

			if( folderPathStr.compareTo("") == 0 )
			{
				// Lowercasing before the replace also strips an upper-case extension, so Foo.ZIP
				// gives foo. Every ".zip" in the name is removed, not only the last one.
				a_ubndir.append(lastfname.toLowerCase().replace(".zip", ""));
			}
			else { a_ubndir.append(folderPathStr); }

			l_zip.close();

			l_rtn += l_filec; // 該当解凍ファイル数
			return l_rtn;
		}
		catch (Throwable te)
		{
			// A failure also returns 0; a non-empty a_error_string is what tells it apart from an
			// archive with no files.
			a_error_string.append(te.toString());

			AppData.SCH2NoToast(te.toString());

			return 0;
		}
	}


	/** zipファイルを解凍する。進捗は m_callback に送る。 */
	public boolean unzip(StringBuilder a_error_string)
	{
		String l_parentPath = this.m_srcfullpath;
		String uf_zipfname = this.m_zipfname;
		a_error_string.setLength(0);

		boolean re = false;
		try
		{
			// Folder and name are joined without a separator, so m_srcfullpath must end with one.
			String l_parenPath = l_parentPath + uf_zipfname;

			ZipFile l_zip = new ZipFile(l_parenPath, "MS932");

			Enumeration l_enu = l_zip.getEntries();

			// A second enumeration lets the first pass run to the end while l_enu still starts at
			// the first entry for the write pass.
			Enumeration l_enu2 = l_zip.getEntries();

			int l_count = 0;
			String l_destDirec0 = "";
			ZipEntry l_e = null;
			while (l_enu2.hasMoreElements())
			{
				l_e = (ZipEntry) l_enu2.nextElement();

				if (l_e.isDirectory() == true)
				{
					String folderPathStr = null;
					{
						folderPathStr = m_destfullpathB + l_e.getName();

						if (folderPathStr.substring(folderPathStr.length() - 1).compareTo("/") == 0)
						{
							folderPathStr = folderPathStr.substring(0, folderPathStr.length() - 1);
						}
					}
					// Any directory entry makes m_destfullpathB itself the target, so archives
					// with folders keep their layout. Without one, the second pass makes a folder
					// named after the zip.
					l_destDirec0 = this.m_destfullpathB;
					checkInsideFolder(this.m_destfullpathB, folderPathStr, l_e.getName());

					File directoryObj = new File(folderPathStr);
					// mkdirs returns false when the folder already exists, so failure is reported
					// only if the path is still not a directory afterwards.
					re = directoryObj.mkdirs();


					/* 解凍用フォルダ生成に失敗した場合 */
					if (re == false &&
							new File(folderPathStr).isDirectory() == false)
					{
						a_error_string.append("解凍用フォルダ生成失敗(1)");
						return false;
					}

				} else {
					l_count++;
				}
			} // end_while フォルダ生成とファイル数の計算

			/* 初期値を送る */
			if (this.m_callback != null)
			{
				// Mode 0 carries the file total, mode 1 carries progress and mode 2 marks
				// completion.
				JProgressDialog3.ProgressIOstruct aa = new JProgressDialog3.ProgressIOstruct();
				aa.m_mode = 0;
				aa.m_count = l_count;
				m_callback.CallbackJumpSend(true, aa);
			}


			int nextUppdateBorderPoint = 1;

			// Updates are sent for each file up to 300 files. Above that they come every count/50
			// files, so 1000 files gives every 20th, about 50 updates in all. Above 10000 they
			// come every count/200 files, so 20000 files gives every 100th, about 200 updates.
			if (l_count > 300)
				nextUppdateBorderPoint = l_count / 50;

			if (l_count > 10000)
				nextUppdateBorderPoint = l_count / 200;

			int nowProcessingCnt = 0;
			while (l_enu.hasMoreElements())
			{
				// nowProcessingCnt advances only on files, so directory entries can repeat a
				// message with the same count.
				if (nowProcessingCnt == 0 ||
						(nowProcessingCnt % nextUppdateBorderPoint) == 0)
				{
					if (this.m_callback != null)
					{
						JProgressDialog3.ProgressIOstruct aa = new JProgressDialog3.ProgressIOstruct();
						aa.m_mode = 1;
						aa.m_count = l_count;
						aa.m_nowProcessingCnt = nowProcessingCnt;
						m_callback.CallbackJumpSend(true, aa);
					}
				}


				l_e = (ZipEntry) l_enu.nextElement();
				String fpath = l_e.getName();


				/* このzipentryがファイルの時 */
				if (l_e.isDirectory() == false)
				{
					// Reached only when the first pass found no directory entry. The folder is
					// made on the first file and then reused; for example, Data.zip gives
					// m_destfullpathB + "data/".
					if (l_destDirec0.compareTo("") == 0)
					{
						String folderPathStr = null;
						{
							folderPathStr = m_zipfname;
							folderPathStr = folderPathStr.toLowerCase();
							folderPathStr = m_destfullpathB + folderPathStr.replace(".zip", "");
						}

						File directoryObj = new File(folderPathStr);
						re = directoryObj.mkdirs();


						/* 解凍用フォルダ生成に失敗した場合 */
						if (re == false &&
								new File(folderPathStr).isDirectory() == false)
						{
							a_error_string.append("解凍用フォルダ生成失敗(2)");
							return false;
						}


						l_destDirec0 = folderPathStr + "/";
					}

					// A file in a subfolder with no directory entry of its own gets its folder here.
					String deststra = l_destDirec0 + l_e.getName();
					checkInsideFolder(l_destDirec0, deststra, l_e.getName());
					new File(deststra).getParentFile().mkdirs();

					// Opening the stream replaces any existing file of the same name.
					FileOutputStream l_fos = new FileOutputStream(deststra);
					InputStream l_is = l_zip.getInputStream(l_e);

					byte[] buf = new byte[4096];
					int len = 0;

					while ((len = l_is.read(buf)) != -1)
					{
						l_fos.write(buf, 0, len);
					}

					l_fos.close();
					l_is.close();

					nowProcessingCnt++;
				}
			}

			l_zip.close();


			/* 完了状態を送る */
			if (this.m_callback != null)
			{
				JProgressDialog3.ProgressIOstruct aa = new JProgressDialog3.ProgressIOstruct();
				aa.m_mode = 2;
				aa.m_count = l_count;
				aa.m_nowProcessingCnt = l_count;
				m_callback.CallbackJumpSend(true, aa);
			}

			re = true;
		}
		catch (Throwable te)
		{
			// Files already written stay on disk, and no completion message is sent. This includes
			// a path rejected by checkInsideFolder.
			re = false;
			a_error_string.append(te.toString());

			return re;
		}

		return re;
	}


	/** 追加書き込みOFF(4回だけリトライ)のfileOutputStreamを取得 */
	protected FileOutputStream TryFileOutputStream( String a_filepath, JBoolean a_istry )
	{
			// Makes up to four attempts one second apart. a_istry becomes false when the first
			// attempt succeeds and true when a retry was needed. When every attempt fails or the
			// sleep is interrupted, null is returned and a_istry is left unchanged.
			for( int try_countertmp = 0; try_countertmp < 4; ++try_countertmp )
			{
				try
				{
					FileOutputStream l_fos0 = new FileOutputStream(a_filepath);
					if(try_countertmp == 0){a_istry.SetValue(false);}
					else{a_istry.SetValue(true);}
					return l_fos0;
				}
				catch(Throwable wwww)
				{
					AppData.SCH2(wwww.toString() + "リトライ予定");
					try
					{
						Thread.sleep(1000);
						this.m_try_counter++;

					}catch(Throwable ww2){break;}
				}
			}


			AppData.SCH2("TryFileOutputStream:ファイル生成Error発生");

			return null;
	}

	/** zipファイルを解凍する。戻り値 1:完了 0:キャンセル -1:失敗 */
	public int unzip2019(StringBuilder a_error_string, JBoolean a_cancel_flg)
	{
		AppData.SCH2NoToast("unzip2019#start");

		String l_parentPath = this.m_srcfullpath;
		String uf_zipfname = this.m_zipfname;
		a_error_string.setLength(0);

		// Stays 0 when the loop leaves through the cancel check, which is the documented cancel
		// result.
		int rtn = 0;
		try
		{
			String l_parenPath = l_parentPath + uf_zipfname;

			ZipFile l_zip = new ZipFile(l_parenPath, "MS932");

			Enumeration l_enu = l_zip.getEntries();

			Enumeration l_enu2 = l_zip.getEntries();

			int l_count = 0;
			String l_destDirec0 = "";
			ZipEntry l_e = null;
			while (l_enu2.hasMoreElements())
			{
				l_e = (ZipEntry) l_enu2.nextElement();

				if (l_e.isDirectory() == true)
				{
					String folderPathStr = null;
					{
						folderPathStr = m_destfullpathB + l_e.getName();

						if (folderPathStr.substring(folderPathStr.length() - 1).compareTo("/") == 0)
						{
							folderPathStr = folderPathStr.substring(0, folderPathStr.length() - 1);
						}
					}
					l_destDirec0 = this.m_destfullpathB;
					checkInsideFolder(this.m_destfullpathB, folderPathStr, l_e.getName());

					File directoryObj = new File(folderPathStr);
					boolean re = directoryObj.mkdirs();


					/* 解凍用フォルダ生成に失敗した場合 */
					if (re == false &&
							new File(folderPathStr).isDirectory() == false)
					{
						a_error_string.append("解凍用フォルダ生成失敗(1)");
						return -1;
					}

				} else {
					l_count++;
				}
			} // end_while フォルダ生成とファイル数の計算

			/* 初期値を送る */
			if (this.m_callback != null)
			{
				// Only this start message goes to m_callback. Per-entry progress goes to
				// m_callBack2019, and no completion message is sent.
				JProgressDialog3.ProgressIOstruct aa = new JProgressDialog3.ProgressIOstruct();
				aa.m_mode = 0;
				aa.m_count = l_count;
				m_callback.CallbackJumpSend(true, aa);
			}


			int nextUppdateBorderPoint = 1;

			if (l_count > 300)
				nextUppdateBorderPoint = l_count / 50;

			if (l_count > 10000)
				nextUppdateBorderPoint = l_count / 200;

			int nowProcessingCnt = 0;
			while (true)
			{
				/* 全エントリを処理し終えた場合 */
				if (l_enu.hasMoreElements() == false)
				{
					rtn = 1;
					break;
				}

				if (nowProcessingCnt == 0 ||
						(nowProcessingCnt % nextUppdateBorderPoint) == 0)
				{
					if (this.m_callBack2019 != null)
					{
						JProgressDialog3.ProgressIOstruct messageobj = new JProgressDialog3.ProgressIOstruct();
						messageobj.m_mode = 1;
						messageobj.m_count = l_count;
						messageobj.m_nowProcessingCnt = nowProcessingCnt;
						m_callBack2019.ProgressIOstructCallbackMessage(messageobj);
					}
				}

				/* キャンセルフラグが有効になっている場合 */
				if( a_cancel_flg != null && a_cancel_flg.GetValue() == true )
				{break;}

				// Cancel is checked after each progress message and before the next entry is
				// taken. A cancelled run keeps the files already written and still closes the
				// archive.
				l_e = (ZipEntry) l_enu.nextElement();
				String fpath = l_e.getName();


				/* このzipentryがファイルの時 */
				if (l_e.isDirectory() == false)
				{
					if (l_destDirec0.compareTo("") == 0)
					{
						String folderPathStr = null;
						{
							String xyz1 = uf_zipfname;
							xyz1 = xyz1.toLowerCase();
							folderPathStr = m_destfullpathB + xyz1.replace(".zip", "");
						}

						File directoryObj = new File(folderPathStr);
						boolean re = directoryObj.mkdirs();


						/* 解凍用フォルダ生成に失敗した場合 */
						if (re == false &&
								new File(folderPathStr).isDirectory() == false)
						{
							a_error_string.append("解凍用フォルダ生成失敗(2)");
							return -1;
						}


						l_destDirec0 = folderPathStr + "/";
					}

					String deststra = l_destDirec0 + l_e.getName();
					checkInsideFolder(l_destDirec0, deststra, l_e.getName());
					new File(deststra).getParentFile().mkdirs();

					JBoolean istry = new JBoolean();
					// If every attempt fails this is null, and the write or close below throws,
					// ending the run with -1.
					FileOutputStream l_fos = TryFileOutputStream( deststra, istry );

					if(istry.GetValue())
					{// FileOutputStream取得でリトライが発生した場合
						a_error_string.append(l_e.getName() + ":FileOutputStreamリトライ発生");
					}

					long csizleTmp = l_e.getCompressedSize();

					InputStream l_is;
					try {
						l_is = l_zip.getInputStream(l_e);
					} catch (Throwable yyyyyy) {
						// Wrapping keeps only the message text; the outer catch turns it into -1.
						throw new Exception(yyyyyy.toString() );
					}

					int len = 0;
					try {
						byte[] buf = new byte[4096];
						while ((len = l_is.read(buf)) != -1) {
							l_fos.write(buf, 0, len);
						}
					} catch (Throwable yyyyyy) {
						throw new Exception(yyyyyy.toString());
					}

					l_fos.close();
					l_is.close();

					nowProcessingCnt++;
				}
			}

			// Reached both on completion and on cancel.
			l_zip.close();

			AppData.SCH2NoToast("unzip2019#end");
		}
		catch (Throwable te)
		{
			a_error_string.append(te.toString());

			AppData.SCH2(te.toString() );
			rtn = -1;
		}

		return rtn;
	}


	/** zip内のファイルをフォルダ構成なしで a_destfullpath 直下に解凍する。
	 * a_unzip_overwritePermitBoolean が true の場合はエントリ名の"/"を"_"に置き換えたファイル名にする。 */
	public static boolean unzip2021easy( String a_zipfpath, String a_destfullpath, ArrayList<String> a_depenitem,

	                                     StringBuilder a_rembuf, boolean a_unzip_overwritePermitBoolean ) {
		try {

			{
				File directoryObj = new File(a_destfullpath );
				// An existing folder is accepted. a_rembuf is not cleared until after this check,
				// so a false return here leaves it as the caller passed it.
				if( directoryObj.exists() == false && directoryObj.mkdirs() == false )
				{
					return false;
				}
			}

			a_rembuf.setLength(0);
			ZipFile l_zip = new ZipFile(a_zipfpath, "MS932");

			Enumeration l_enu = l_zip.getEntries();

			Enumeration l_enu2 = l_zip.getEntries();

			// Entry names are appended without a separator, so a_destfullpath must end with one.
			String l_destDirec0 = a_destfullpath;


			/* zip内の1エントリー */
			ZipEntry zipentry = null;


			while (l_enu.hasMoreElements())
			{
				zipentry = (ZipEntry) l_enu.nextElement();
				String fpath = zipentry.getName();


				/* このzipentryがファイルの時 */
				if (zipentry.isDirectory() == false)
				{
					// Without the flag the name comes from FileCutter3, so two entries that reduce
					// to the same name write one file and the later one overwrites. With the flag,
					// a/b/x.txt becomes a_b_x.txt.
					String entryFileName = jbaseFile.FileCutter3( zipentry.getName(), jbaseFile.FCCUT3_FILEEXT );
					if(a_unzip_overwritePermitBoolean == true )
					{
						entryFileName = zipentry.getName();
						entryFileName = entryFileName.replace("/","_");
					}

					checkInsideFolder(l_destDirec0, l_destDirec0 + entryFileName, zipentry.getName());

					// The name is added before the file is written, so after a failure the list
					// also holds the failed entry. A name appears once for each entry that
					// produced it, so duplicates are possible.
					a_depenitem.add( entryFileName );

					FileOutputStream l_fos = new FileOutputStream( l_destDirec0 + entryFileName );

					InputStream l_is;
					l_is = l_zip.getInputStream(zipentry);

					int len = 0;
					byte[] buf = new byte[4096];
					while ((len = l_is.read(buf)) != -1) {
						l_fos.write(buf, 0, len);
					}

					l_fos.close();
					l_is.close();
				}
			}

			l_zip.close();
		}
		catch (Throwable te)
		{
			a_rembuf.append(te.toString());

			AppData.SCH2(te.toString() );

			return false;
		}

		return true;
	}

	/** a_targetpath が a_basepath のフォルダ内を指しているか確かめる */
	private static void checkInsideFolder( String a_basepath, String a_targetpath, String a_entryname ) throws IOException
	{
		// Canonical paths resolve "..", so base /data/out with entry ../x.txt becomes /data/x.txt
		// and throws. An empty base stands for the working directory.
		String basePath = new File(a_basepath.length() == 0 ? "." : a_basepath).getCanonicalPath();
		String targetPath = new File(a_targetpath).getCanonicalPath();
		// The separator suffix stops a sibling such as /data/out2 from passing as inside
		// /data/out. A target equal to the base itself is allowed.
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if( targetPath.compareTo(basePath) != 0 && targetPath.startsWith(basePrefix) == false )
		{
			throw new IOException("解凍先フォルダ外のエントリ:" + a_entryname);
		}
	}
}
