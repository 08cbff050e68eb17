/*
 * Extracts a ZIP in one forward pass with java.util.zip.ZipInputStream, reusing the inherited
 * input fields and TryFileOutputStream. unzip2023 reads entries in order and fixes the destination
 * folder from the first entry. It writes each file entry by copying the stream's current entry. It
 * also sends a percentage based on compressed bytes to the string callback. It returns 1 when the
 * entries run out, 0 on cancel and -1 on a missing zip, a folder failure or any exception. Notes
 * are collected in a_error_string and logged at the end.
 */
package zallavan.aruq2017.otherlibrary;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.primitive.JBoolean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDecoder2023 extends ZipDecoder
{
	public ZipDecoder2023()
	{
		// The implicit super() call has already incremented m_Debug once, so each instance adds
		// two.
		m_Debug++;
	}

	/**
	 * Receives a finished progress message; nothing is sent while it is null.
	 */
	JSimpleCallback.JSimpleCallbackString m_prolessCallback2023 = null;
	public void SetCallback2023( JSimpleCallback.JSimpleCallbackString a_callback )
	{
		m_prolessCallback2023 = a_callback;
	}

	/** ZipInputStreamでzipを解凍し、圧縮サイズを基にした進捗を m_prolessCallback2023 に送る。
	 * 戻り値 1:完了 0:キャンセル -1:失敗 */
	public int unzip2023( StringBuilder a_error_string, JBoolean a_cancel_flg)
	{
		AppData.SCH2NoToast("unzip2023#start");

		// The zip is read as one forward stream, so the destination folder is decided from the
		// first entry alone. Later directory entries create nothing; file folders are made as needed.
		String uf_srcfullpath = this.m_srcfullpath;
		String uf_zipfname = this.m_zipfname;
		a_error_string.setLength(0);

		int rtn = 0;
		// One large copy buffer is reused for every entry.
		byte[] buf = new byte[512000];

		try
		{
			String zipFileName = uf_srcfullpath + uf_zipfname;
			/* 対象zipファイルが消えていた場合 */
			File fileOBJ = new File(zipFileName );
			if( fileOBJ.exists() == false)
			{
				a_error_string.append("src(zip) no file");

				return -1;
			}

			// The archive's size on disk is the denominator of the percentage.
			long zSiZe = fileOBJ.length();

			FileInputStream fis = new FileInputStream(zipFileName);

			java.nio.charset.Charset cs23I = Charset.forName("MS932");

			ZipInputStream zin0 = new ZipInputStream(fis, cs23I);

			FileInputStream fis2 = new FileInputStream(zipFileName);
			ZipInputStream zin = new ZipInputStream(fis2, cs23I );

			long wItimecompsize = 0;
			boolean noFolderReported = false;
			// Starting at -1 makes the first entry number 0. wimax also starts at -1, so the first
			// percentage, 0, is always sent.
			int wentryCnt = -1;
			int wimax = -1;
			String destDirec0 = "";
			while(true)
			{
				// 次のエントリを取得
				ZipEntry ze = zin.getNextEntry();
				if(ze == null)
				{
					rtn = 1;
					break;
				}

				wentryCnt++;

				/* コールバックがある場合 */
				if(this.m_prolessCallback2023 != null)
				{
					// This is the share of compressed bytes from earlier file entries; for
					// example, 500000 of 2000000 gives 25. A message goes out only when the whole
					// number changes.
					int n50_old = (int)((wItimecompsize / (double)zSiZe) * 100 );
					if(n50_old != wimax)
					{
						wimax = n50_old;
						String mpsg = String.format("お待ちください。\n（処理ファイル：%d)\n処理割合 %d％"
								,wentryCnt+1,wimax);
						m_prolessCallback2023.CallbackJump(mpsg);
					}
				}

				/* キャンセルフラグが有効になっている場合 */
				if( a_cancel_flg != null && a_cancel_flg.GetValue() == true )
				{
					// Cancel is checked after the progress message and before anything of this
					// entry is written.
					rtn = 0;
					break;
				}

				int slen = 0;

				String fullpath = ze.getName();

				long csizleTmp = 0;
				if(wentryCnt == 0)
				{
					boolean re;
					if(ze.isDirectory() == true) // zipフォルダが一番はじめにある場合
					{
						destDirec0 = this.m_destfullpathB;
						String folderPath = destDirec0 + fullpath;
						checkInsideFolder(destDirec0, folderPath, fullpath);

						File directoryObj = new File(folderPath);
						if(directoryObj.exists() == false || directoryObj.isDirectory() == false)
						{
							re = new File(folderPath).mkdirs();
						}
						else
						{
							// An existing folder is only noted. The run continues and can still
							// return 1, but the note makes the final log line fire.
							a_error_string.append("既存フォルダあり(未生成)");
							re = true;
						}
					}
					else
					{
						String parentDir = jbaseFile.FileCutter3( fullpath, jbaseFile.FCCUT3_PATHONLY);
						// A top-level file such as readme.txt in Data.zip sends everything to
						// m_destfullpathB + "data/".
						if( parentDir.compareTo("") == 0) // 先頭エントリがフォルダに入っていないファイルの場合は、zipファイル名のフォルダに解凍する
						{
							String xyz1 = uf_zipfname;
							{
								xyz1 = xyz1.toLowerCase();
								destDirec0 = this.m_destfullpathB + xyz1.replace(".zip","") + "/";
							}

							File directoryObj = new File(destDirec0);
							if(directoryObj.exists() == true && directoryObj.isDirectory() == true)
							{
								a_error_string.append("既存フォルダあり(未生成)");
								re = true;
							}
							else{re = new File(destDirec0).mkdirs();}
						}
						else // xyz/yyt/mun.ppm 的な場合
						{
							// For a first entry like xyz/yyt/mun.ppm, the base stays
							// m_destfullpathB and xyz/yyt is created beneath it.
							destDirec0 = this.m_destfullpathB;
							String folderPath = destDirec0 + parentDir;
							checkInsideFolder(destDirec0, folderPath, fullpath);

							File directoryObj = new File(folderPath);
							if(directoryObj.exists() == false || directoryObj.isDirectory() == false)
							{
								re = new File(folderPath).mkdirs();
							}
							else // 既にxyz/yyt/のフォルダが存在
							{
								a_error_string.append("既存フォルダあり(未生成)");
								re = true;
							}
						}
					}

					if( re == false )
					{
						a_error_string.append("解凍用フォルダ生成失敗(2023)");
						return -1;
					}
				}

				if(ze.isDirectory() == false) {

					{
						// Only file entries add to the compressed total, so the percentage moves
						// once per file.
						csizleTmp = ze.getCompressedSize(); // 指定された ZIP エントリー項目が圧縮された後のサイズが返される。
						slen = (int) ze.getSize();
						wItimecompsize +=csizleTmp;
					}


					{
						JBoolean isTry = new JBoolean();
						String destPath = destDirec0 + ze.getName();
						checkInsideFolder(destDirec0, destPath, ze.getName());
						File testf = new File(jbaseFile.FileCutter3(destPath,jbaseFile.FCCUT3_PATHONLY));
						// A file's missing folder is created here. If that fails, the file is skipped,
						// not written. The note is added once, however many files are skipped.
						if( testf.exists() == false && testf.mkdirs() == false )
						{
							// このメッセージは1回だけ追加する
							if( noFolderReported == false )
							{
								a_error_string.append("フォルダ未生成によるファイルライト失敗");
								noFolderReported = true;
							}
						}
						else
						{
							// After failed retries this is null, and the write or close throws;
							// the outer catch then returns -1.
							FileOutputStream fos = TryFileOutputStream(destPath, isTry);

							if (isTry.GetValue()) {
								a_error_string.append(ze.getName() + ":FileOutputStreamリトライ発生");
							}

							int len = 0;
							try {

								// zinからfosへコピーする
								while ((len = zin.read(buf)) != -1) {
									fos.write(buf, 0, len);
								}
							} catch (Throwable vv) {
								throw new Exception(vv.toString());
							}


							fos.close();
						}
					}
				}
			}

			// Reached both on completion and on cancel.
			zin.close();
			fis2.close();
		}
		catch(Throwable t)
		{
			rtn = -1;
			a_error_string.append(t.toString() );

			AppData.SCH2NoToast(t.toString() );
		}

		// Any note, including the existing-folder one, is logged even when rtn is 1.
		if(a_error_string.toString().length() !=0)
		{
			AppData.SCH2NoToast(a_error_string.toString() );
		}

		AppData.SCH2NoToast("unzip2023#end" );
		return rtn;
	}

	/** a_targetpath が a_basepath のフォルダ内を指しているか確かめる */
	private static void checkInsideFolder( String a_basepath, String a_targetpath, String a_entryname ) throws IOException
	{
		String basePath = new File(a_basepath.length() == 0 ? "." : a_basepath).getCanonicalPath();
		String targetPath = new File(a_targetpath).getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if( targetPath.compareTo(basePath) != 0 && targetPath.startsWith(basePrefix) == false )
		{
			throw new IOException("解凍先フォルダ外のエントリ:" + a_entryname);
		}
	}


}
