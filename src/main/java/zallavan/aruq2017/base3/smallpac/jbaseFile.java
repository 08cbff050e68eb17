/*
 * Static helpers for path splitting, text and binary file input and output, Java serialization of
 * objects, and storage queries. splitPath breaks a path into drive, directory, name and extension,
 * and FileCutter3 and RenameFile build on it. Text saves encode through
 * jbaseMoji.UnicodeToShiftJisMemory or UTF-8 and append "\r\n" to lines lacking it; text loads
 * read the whole file into one byte array sized from File.length and decode it as SJIS or UTF-8.
 * BundleSave and BundleLoad share a block layout (key, header byte, int length, serialized body)
 * built by SaveOnObjectBlock and read by LoadOnObjectBlock, so files written by one must be read
 * by the other. Most methods report failure as false or null rather than throwing, and m_Debug is
 * the only shared state.
 */
package zallavan.aruq2017.base3.smallpac;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.StatFs;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JPrimitiveConv2003;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members; no instance is ever needed, and no method here depends on call order
 * apart from the BundleSave/BundleLoad file format.
 */
public class jbaseFile {
	
	// LoadTextFileAllsStream の読み込み失敗回数
	static int m_Debug;

	/**
	 * Mode values for FileCutter3; each one selects and joins entries of the four-element array
	 * from splitPath, which holds drive, directory, name and extension in that order.
	 */
	public static final int FCCUT3_PATHONLY = 0;
	public static final int FCCUT3_FILEONLY = 1;
	public static final int FCCUT3_EXTONLY = 2;
	public static final int FCCUT3_FILEEXT = 3;
	/**
	 * Returns the path with only the extension removed, keeping drive and directory.
	 */
	public static final int FCCUT3_CUTEXT = 4;
	public static final int FCCUT3_DRIVEONLY = 5;
	public static final int FCCUT3_DRIVEPATHONLY = 6;
	
	
	/**
	 * Example: "C:/a/b.txt" splits into "C:", "/a/", "b" and ".txt", so PATHONLY gives "/a/",
	 * FILEEXT gives "b.txt", CUTEXT gives "C:/a/b" and DRIVEPATHONLY gives "C:/a/". Any mode value
	 * outside 0 to 6 falls through every test and returns null.
	 */
	public static String FileCutter3( String path , int mode )
	{
		String[] strs = splitPath( path );
		
		if ( mode == FCCUT3_DRIVEONLY )
			return strs[0];
		
		if ( mode == FCCUT3_EXTONLY )
			return strs[3];
		
		if ( mode == FCCUT3_DRIVEPATHONLY )
			return strs[0] + strs[1];
		
		if ( mode == FCCUT3_PATHONLY )
			return strs[1];
		
		if ( mode == FCCUT3_FILEONLY )
			return strs[2];

		if ( mode == FCCUT3_FILEEXT )
			return strs[2] + strs[3];

		if ( mode == FCCUT3_CUTEXT )
			return strs[0] + strs[1] + strs[2];

		return null;
	}


	
	/**
	 * Removes one trailing slash from the directory part, so "/a/b.txt" gives "/a"; when the path
	 * has no directory, FileCutter3 yields "" and "" is returned unchanged.
	 */
	public static String FileCutter3_FCCUT3_PATHONLY_NonSla( String fname )
	{
		
		String sc = FileCutter3( fname ,FCCUT3_PATHONLY );
		
		if ( sc.endsWith("/") ) {
			return sc.substring( 0 , sc.length()-1 );
		}
		
		return sc;
	}


	
	
	/**
	 * src must be non-empty, since substring(length-1) on "" throws; only one slash is removed, so
	 * "a//" becomes "a/", and a trailing backslash is left alone.
	 */
	public static String DelOfLastSlash( String src)
	{
		
		
		if ( src.substring(src.length()-1).compareTo("/") == 0 ) {
			return src.substring( 0 , src.length()-1 );
		}
		
		return src;
		
	}

	



	
	/**
	 * The drive ends at the first colon anywhere in the string, so "a/b:c.txt" takes "a/b:" as its
	 * drive. A name starting with a dot such as ".cfg" yields name "" and extension ".cfg".
	 */
	public static String[] splitPath( String path ) 
    {
        String drive = "";
        String dir = "";
        String file = "";
        String ext = "";

        // Find drive
        int driveIndex = path.indexOf(':');
        if (driveIndex != -1) {
            drive = path.substring(0, driveIndex + 1);
            path = path.substring(driveIndex + 1);
        }

        // Find directory
        int dirIndex =  java.lang.Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        // Whichever separator appears last wins, so mixed separators split correctly: "x\\y/z"
        // gives directory "x\\y/" and name "z".
        if (dirIndex != -1) {
            dir = path.substring(0, dirIndex + 1);
            path = path.substring(dirIndex + 1);
        }

        // Extract extension
        int extIndex = path.lastIndexOf('.');
        // The dot is searched only after the directory is cut off, so a dot in a folder name such
        // as "d.v/f" does not count and the extension stays "".
        if (extIndex != -1) {
            ext = path.substring(extIndex);
            path = path.substring(0, extIndex);
        }

        // Remaining part is the file name
        file = path;

        // Always four non-null strings; a missing part is "", which lets callers concatenate
        // entries without null checks.
        return( new String[]{ drive,dir , file , ext } );
    }
	
	
	
	/**
	 * 処理結果：文字列を改行で分割してリストに追加する。
	 * @param str 対象文字列
	 * @param Arr リスト
	 * @param SearchDestination この行までをリストから除く。null なら除かない
	 * @return 常に true
	 */
	public static boolean ToArray( String str  
		,ArrayList<String> Arr
		, String SearchDestination
	)
	{
		
		String ConffileStrLine;
		// ファイル全行取得
		int start = 0;
		int i1, i2, i3;
		// Each pass finds the next break from start; "\r\n" counts as two characters, and when
		// none remains ahead a lone "\r" is chosen over a lone "\n" and counts as one.
		for (;;) {
		
			int chsize = 2;
			i1 = str.indexOf("\r\n", start);
			i2 = -1;
			i3 = -1;
			if (i1 == -1) {
				i3 = str.indexOf("\r", start);
				i2 = str.indexOf("\n", start);
				if (i3 != -1)
					i1 = i3;
				else
					i1 = i2;
				chsize = 1;
			}

			// After the last break the remaining text is trimmed and added only if non-empty,
			// while earlier entries are kept as found, untrimmed and possibly empty.
			if (i1 == -1 && i3 == -1 && i2 == -1) {
				if (str.length() > start) {
					ConffileStrLine = str.substring(start).trim();
					if (ConffileStrLine.compareTo("") != 0) {
						Arr.add(ConffileStrLine);
					}
				}

				break; //文字列の終端　
			}

			ConffileStrLine = str.substring(start , i1);

			// An entry is skipped only when nothing but its own break remains after start; for
			// "a\n\n" the second, empty entry is dropped and the result is ["a"], while "a\n\nb"
			// keeps the empty middle entry.
			if (str.length() > start + chsize) {
				Arr.add(ConffileStrLine);
			}

			
			start = i1 + chsize;

		}
		
		
		
		
		
		// Entries found here are appended to whatever Arr already held, so the search also matches
		// entries present before the call.
		if ( SearchDestination != null ) {
			
			int addChangeNo = -1;
			int i = 0;
			int lsize = Arr.size();
			for ( ; i < lsize ; i++ ) {
				if ( Arr.get(i).compareTo( SearchDestination ) == 0 ) {
					
					addChangeNo = i;
					
					break;
				}
			}
			
			if ( addChangeNo != -1 ) {
				
				if ( Arr.size() > addChangeNo ) {
					// Removing index 0 addChangeNo+1 times drops the match and every entry before
					// it; a match at index 2 removes three entries, and no match leaves the list
					// unchanged.
					for ( i = 0 ; i <= addChangeNo ; i++ )
						Arr.remove(0);
				}
				
			}
			
		}
		
		
		return true;
	}
	
	
	
	
	
	
	
	
	/**
	 * 処理結果：テキストファイルセーブ
	 * @param path ファイル名
	 * @param data テキストの行リスト
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAll ( String path , ArrayList<String> data ){
		
				
				boolean rb = false;
				FileOutputStream ofs = null;
				
				// The loop below appends this break to every line of fewer than two characters,
				// and to a longer line unless it already ends with it; "a\r\n" is written as is,
				// while "a\n" becomes "a\n\r\n".
				String rowStr = "\r\n";
				int rowStrCnt = rowStr.length();
				// 全行セーブ
				int i = 0;
				int size = data.size();

				try {

					// FileOutputStream without an append flag truncates an existing file, so the
					// previous content is gone as soon as this succeeds.
					ofs = new FileOutputStream( path );
					for (  i = 0 ; i < size ; i++ ) {

						// A null element throws NullPointerException, which none of the handlers
						// here catch; the finally block still closes the file, leaving the lines
						// already written.
						ofs.write( jbaseMoji.UnicodeToShiftJisMemory( (( data.get(i).length() - rowStrCnt < 0  ) ? data.get(i) + rowStr 
										: ( (data.get(i).substring(data.get(i).length() - rowStrCnt)).compareTo(rowStr) == 0 ) ? data.get(i) : data.get(i) + rowStr) ) );

					}
					rb = true;

					ofs.close();
				}
				catch( FileNotFoundException eeeeee)
				{
					eeeeee.printStackTrace();
					/*
					出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
					たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
					ど。
					 */



				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
				finally
				{
					// The stream may already be closed by the try block; closing a
					// FileOutputStream a second time has no effect.
					if ( ofs != null ) {
						try {
							ofs.close();
						} catch (IOException eeeeee) {
							eeeeee.printStackTrace();
						}
					}
				}


				return rb;
			 }
	
	
	
	/**
	 * 処理結果：テキストファイルセーブ
	 * @param path ファイル名
	 * @param data テキストの行リスト
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAllUTF8 ( String path , ArrayList<String> data ){
		
				
				boolean rb = false;
				FileOutputStream ofs = null;
				
				String rowStr = "\r\n";
				int rowStrCnt = rowStr.length();
				// 全行セーブ
				int i = 0;
				int size = data.size();

				try {

					ofs = new FileOutputStream( path );
					for (  i = 0 ; i < size ; i++ ) {

					 	// Same break rule as the Shift-JIS variant, applied before encoding, so
					 	// the appended "\r\n" is encoded with the line.
					 	String saveStr = 	( ( ( data.get(i).length() - rowStrCnt) < 0  ) ? data.get(i) + rowStr 
							 				: ( (data.get(i).substring( (data.get(i).length()) - rowStrCnt) ).compareTo( rowStr ) == 0 ) ? data.get(i) : data.get(i) + rowStr ) ;
					 	//Biteへ
					 	byte[] bs = null;
					 try {
						 // "UTF8" is a Java alias of UTF-8, which every Java platform must
						 // support.
						 bs = saveStr.getBytes("UTF8");
					 } catch (UnsupportedEncodingException e) {
						 e.printStackTrace();
						 // Closes here because the return skips the rest of the loop; the finally
						 // block then closes again with no effect.
						 ofs.close();
						 return false;
					 }
						 ofs.write(bs);

					}
					rb = true;

					ofs.close();
				}
				catch( FileNotFoundException eeeeee)
				{
					eeeeee.printStackTrace();
					/*
					出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
					たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
					ど。
					 */



				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
				finally
				{
					if ( ofs != null ) {
						try {
							ofs.close();
						} catch (IOException eeeeee) {
							eeeeee.printStackTrace();
						}
					}
				}


				return rb;
			 }
	
	
	
	/**
	 * 処理結果：テキストファイルセーブ
	 * path ファイル名
	 * data テキストの行配列
	 * return 失敗 False
	 */
	public static boolean SaveTextFileAll ( String path , String [] data ){
		
				
				boolean rb = false;
				FileOutputStream ofs = null;
				
				String rowStr = "\r\n";
				
				int size = data.length;

				try {

					ofs = new FileOutputStream( path );
					for ( int i = 0 ; i < size ; i++ ) {
						// The literal 2 is the length of "\r\n"; lines shorter than that always
						// receive a break.
						ofs.write( jbaseMoji.UnicodeToShiftJisMemory( ( ( data[i].length() < 2 ) ? data[i] + rowStr 
								: 
									( ( data[i].substring( data[i].length() - 2) ).compareTo( rowStr ) == 0 ) ? data[i] : data[i] + rowStr ) ) );
					}


					rb = true;

					ofs.close();
				}
				catch( FileNotFoundException eeeeee)
				{

					//出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
				//	たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
				//	ど。
					eeeeee.printStackTrace();



				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
				finally
				{
					if ( ofs != null ) {
						try {
							ofs.close();
						} catch (IOException eeeeee) {
							eeeeee.printStackTrace();
						}
					}
				}


				return rb;
			 }

	/**
	 * テキストファイルセーブ
	 * 改行なし
	 * @param path ファイル名
	 * @param data テキストの文字列
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAll_NR ( String path , String data ){
		
		
		boolean rb = false;
		FileOutputStream ofs = null;
		
		try {
			
			// Writes data exactly as given, adding no line break, and truncates any existing file.
			ofs = new FileOutputStream( path );
			ofs.write( jbaseMoji.UnicodeToShiftJisMemory( data ) );
			rb = true;
			
			ofs.close();
		}
		catch( FileNotFoundException eeeeee)
		{
			
			//出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
		//	たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
		//	ど。
			eeeeee.printStackTrace();
			
			
			
		} catch (IOException eeeeee) {
			eeeeee.printStackTrace();
		}
		finally
		{
			if ( ofs != null ) {
				try {
					ofs.close();
				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
			}
		}
		
		
		
		
		return rb;
	}
	
	
	
	
	
	/**
	 * 処理結果：テキストファイルセーブ
	 * @param path ファイル名
	 * @param data テキストの文字列
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAll ( String path , String data ){
		
		
		boolean rb = false;
		FileOutputStream ofs = null;
		
		try {
			
			ofs = new FileOutputStream( path );
			
			// Ensures one trailing "\r\n": "" becomes "\r\n", "x" becomes "x\r\n", and "ab\r\n" is
			// written unchanged.
			int size = data.length() ;
			
			if ( size < 2 )
				data += "\r\n";
			else {
				if ( (data.substring(data.length()-2)).compareTo("\r\n") != 0 )
					data += "\r\n";
	
			}
			
			ofs.write( jbaseMoji.UnicodeToShiftJisMemory( data ) );
				
				
			rb = true;
			
			ofs.close();
		}
		catch( FileNotFoundException eeeeee)
		{
			
			//出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
		//	たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
		//	ど。
			eeeeee.printStackTrace();
			
			
			
		} catch (IOException eeeeee) {
			eeeeee.printStackTrace();
		}
		finally
		{
			if ( ofs != null ) {
				try {
					ofs.close();
				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
			}
		}
		
		
		
		
		return rb;
	}
	
	
	
	/**
	 * 処理結果：テキストファイル追記モードでセーブ
	 * @param path ファイル名
	 * @param data テキストの行リスト
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAllAppend_UTF8 ( String path , ArrayList<String> data ){
		
				
				boolean rb = false;
				FileOutputStream ofs = null;
				
				// 全行セーブ
				int i = 0;
				int size = data.size();

				try {

					// Append mode writes after existing content and creates the file when it does
					// not exist.
					ofs = new FileOutputStream( path , true );
					for (  i = 0 ; i < size ; i++ ) {
						
						// Same rule as the other list savers: each line ends with exactly one
						// added "\r\n" unless it already ends with one.
						String saveStr = (
								( data.get(i).length() -2 < 0  ) ? data.get(i) + "\r\n"
										: 
											( (data.get(i).substring(data.get(i).length() -2)).compareTo("\r\n") == 0 ) ? data.get(i) : data.get(i) + "\r\n" );

						byte[] bs = null;
						try {
							bs = saveStr.getBytes("UTF8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							ofs.close();
							return false;
						}

						ofs.write( bs );

					}
					rb = true;

					ofs.close();
				}
				catch( FileNotFoundException eeeeee)
				{
					eeeeee.printStackTrace();
					/*
					出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
					たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
					ど。
					 */



				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
				finally
				{
					if ( ofs != null ) {
						try {
							ofs.close();
						} catch (IOException eeeeee) {
							eeeeee.printStackTrace();
						}
					}
				}


				return rb;
			 }
	
	
	/**
	 * 処理結果：テキストファイル追記モードでセーブ
	 * @param path ファイル名
	 * @param data テキストの行リスト
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAllAppend ( String path , ArrayList<String> data ){
		
				
				boolean rb = false;
				FileOutputStream ofs = null;
				
				// 全行セーブ
				int i = 0;
				int size = data.size();

				try {

					ofs = new FileOutputStream( path , true );
					for (  i = 0 ; i < size ; i++ ) {
						
						String saveStr = (
								( data.get(i).length() -2 < 0  ) ? data.get(i) + "\r\n"
										: 
											( (data.get(i).substring(data.get(i).length() -2)).compareTo("\r\n") == 0 ) ? data.get(i) : data.get(i) + "\r\n" );
						
						byte[] bs;
						try {
							// Throwable is caught around the encoder so any runtime failure ends
							// with false; lines written earlier in this call stay appended.
							bs = jbaseMoji.UnicodeToShiftJisMemory( saveStr );
						} catch (Throwable e) {
							e.printStackTrace();
							ofs.close();
							return false;
						}
						
						ofs.write( bs );

					}
					rb = true;

					ofs.close();
				}
				catch( FileNotFoundException eeeeee)
				{
					eeeeee.printStackTrace();
					/*
					出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
					たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
					ど。
					 */



				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
				finally
				{
					if ( ofs != null ) {
						try {
							ofs.close();
						} catch (IOException eeeeee) {
							eeeeee.printStackTrace();
						}
					}
				}


				return rb;
			 }
	
	
	
	/**
	 * テキストファイルを追記モードで
	 * セーブする。
	 * 改行なし
	 * @param path ファイル名
	 * @param data テキストの文字列
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAllAppendNR ( String path , String data ){
		
		
		boolean rb = false;
		FileOutputStream ofs = null;
		
		
		try {
			
			
			// Writes data as given after the existing content, with no break added between calls.
			ofs = new FileOutputStream( path , true );
			ofs.write( jbaseMoji.UnicodeToShiftJisMemory( data ) );
			rb = true;
			
			ofs.close();
		}
		catch( FileNotFoundException eeeeee)
		{
			
			//出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
		//	たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
		//	ど。
			eeeeee.printStackTrace();
			
			
			
		} catch (IOException eeeeee) {
			eeeeee.printStackTrace();
		}
		finally
		{
			if ( ofs != null ) {
				try {
					ofs.close();
				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
			}
		}
		
		
		
		
		return rb;
	}
	
	
	
	
	/**
	 * テキストファイルを追記モードで
	 * 開いたストリームを返す。
	 * 
	 * 注意：追加する文字列に改行が必要な場合は最後に"\r\n"を添えること。
	 * 
	 * @param path ファイル名
	 * @return ストリーム。失敗時は null
	 */
	public static FileOutputStream SaveTextFileAllAppendFilestream ( String path ){
		
		
		FileOutputStream ofs = null;
		
		try {
			
			// The caller owns the returned stream and must close it; any failure, not only a
			// missing directory, gives null.
			ofs = new FileOutputStream( path , true );
			
		}
		catch( Throwable eeeeee)
		{
			
			eeeeee.printStackTrace();
			return null;
			
		} 
		
		return ofs;
	}
	
	
	
	
	
	/**
	 * 処理結果：テキストファイル追記モードでセーブ
	 * @param data テキストの文字列
	 * @param path ファイル名
	 * @return 失敗 False
	 */
	public static boolean SaveTextFileAllAppend ( String path , String data ){
		
		
		boolean rb = false;
		FileOutputStream ofs = null;
		
		
		
		try {
			
			// The file is opened before data is checked, so a null data still creates the file if
			// it was missing.
			ofs = new FileOutputStream( path , true );

			
			// Same trailing-break rule as the overwrite version, so repeated calls keep one entry
			// per line in the file.
			if ( data.length() < 2 )
				data += "\r\n";
			else {
				if ( (data.substring(data.length()-2)).compareTo("\r\n") != 0 )
					data += "\r\n";
	
			}

			
			ofs.write( jbaseMoji.UnicodeToShiftJisMemory( data ) );
			rb = true;
			
			ofs.close();
		}
		catch( FileNotFoundException eeeeee)
		{
			
			//出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
		//	たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
		//	ど。
			eeeeee.printStackTrace();
			
			
			
		} catch (IOException eeeeee) {
			eeeeee.printStackTrace();
		}
		finally
		{
			if ( ofs != null ) {
				try {
					ofs.close();
				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
			}
		}
		
		
		
		return rb;
	}
	
	
	
	
	/**
	 * Object型をセーブ
	 * 
	 * @param path ファイルパス
	 * @param saveObj セーブObjectデータ
	 * @return 成否
	 */
	public static boolean SaveOnObject( String path , Object saveObj )
    {


        // saveObj and everything it references must be Serializable, otherwise writeObject throws
        // and false is returned.
        FileOutputStream fos = null;



     
      
	try {
		
		fos = new FileOutputStream(path);
		
		ObjectOutputStream oos = new ObjectOutputStream( fos );
		oos.writeObject( saveObj );

		} catch (Throwable eeeeee) {
			
			// The finally block still runs after this return, so the stream is closed twice; the
			// second close has no effect.
			if ( fos != null ) {
				try {
					fos.close();
				} catch (IOException eeeeee2) {
					eeeeee2.printStackTrace();
				}
			}
			
			return false;
	
		}
		
		finally
		{
		if ( fos != null ) {
			try {
				fos.close();
			} catch (IOException eeeeee) {
				eeeeee.printStackTrace();
			}
		}
		}
		
		return true;

    }
	
	
	
	/**
	 * Writes one block as a header byte, a 4-byte big-endian int length and the serialized bytes,
	 * the layout LoadOnObjectBlock reads. The object is serialized into memory first so its length
	 * is known before anything is written. The stream is not closed; on success _error holds
	 * "success", otherwise the failure text.
	 */
	public static boolean SaveOnObjectBlock(
			Object 				saveObj
			, DataOutputStream 	_ofs
			, byte 			_head
			, StringBuilder _error
	)
	{
		
		
	        _error.setLength(0);
	
	        byte[] block = SaveOnObjectMemory( saveObj , _error );
	        if ( block == null )
	        	return false;
	        
	        
	        // Clears the "success" left by SaveOnObjectMemory, so a write failure leaves only its
	        // own exception text.
	        _error.setLength(0);
	     
	        		//ファイルへ書き込み
	        try {
	        	
		     		
		     		
		     		// The header byte is _head routed through JPrimitiveConv2003.int2byte and cast
		     		// back to byte.
		     		byte head = (byte)( JPrimitiveConv2003.int2byte(_head) );
		     		int dataSiz = block.length;
		     			//ヘッダ、サイズ、ボディの順にセーブ
		     		_ofs.writeByte( head );
		     		_ofs.writeInt( dataSiz );
		     		_ofs.write( block );

	        	
	         
	         } catch (Throwable eeeeee) {
	        	 
	        	//システム的エラー
	        	//続行不可能
	        	_error.append( eeeeee.toString() );
		        return false;
	        
	         }

	        _error.append( "success" );
  		     
  		     
  		     
  		    
	             
	         
	         return true;
		
	}
	
	
	
	
	/**
	 * Object型をセーブ
	 * バイト配列で返ってくる。
	 * @param saveObj
	 * @param error エラー内容。成功時は "success"
	 * @return 失敗時は null
	 */
	public static byte[] SaveOnObjectMemory( Object saveObj , StringBuilder error )
	{
		
		// Any earlier contents of error are discarded so callers can compare it with "success".
		error.setLength(0);
		
		
		    boolean rb = false;
		
		    ByteArrayOutputStream mss = null;
		    ObjectOutputStream 	  oos = null;
		    byte[] READ_DATA = null;
		
	        try {
	        	
	        		// Reserves 8,000,000 bytes up front on every call; the buffer still grows when
	        		// the serialized form is larger.
	        		mss = new ByteArrayOutputStream( 8000000 );
	        		oos = new ObjectOutputStream( mss );
	        		oos.writeObject( saveObj );
	        
				
			// rb is set only after writeObject returns, so the bytes below are taken only for a
			// complete object.
			rb = true;
        	error.append( "success" );
  		     
  		    } catch (Throwable eeeeee) {
		    	error.append( eeeeee.toString() );
	        	
	        } finally {
      		   
  	    	   try {
	   		 		// oos is closed before mss is read because closing flushes the bytes
	   		 		// ObjectOutputStream still buffers; reading mss first could return a truncated
	   		 		// object.
	   		 		if ( oos != null )
	   		 			oos.close();
	   		 	} catch ( IOException e ) {
	   		 		
	   		 		error.append( e.toString() );
	   		 	}
  	    	  
  	    	   try {
   		 		if ( mss != null ) {
   		 			// Closing a ByteArrayOutputStream has no effect, so toByteArray still works
   		 			// after it.
   		 			mss.close();
   		 			
   		 			
   		 			if ( rb == true )
   		 				READ_DATA = mss.toByteArray();
   		 			
   		 		}
   		 		
   		 	} catch ( IOException e ) {
   		 		
   		 		error.append( e.toString() );
		    	
   		 		e.printStackTrace();
		    	
   		 	}
  	    
  	    	   
        }
    
  	     
		
	         
	         return READ_DATA;
		
	}
	
	
	
	
	/**
	 * Object型をロード
	 * 
	 * @param path ファイルパス
	 * @return ロードしたObjectを返す。失敗時は null。
	 */
	public static Object LoadOnObject( String path  )
    {
        

        // A missing file returns null without printing anything; every other failure also returns
        // null after printing its stack trace.
        Object loadObj = null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
     
        try {
        	

	        // ローカルファイルがないとき
		    if ( new File( path ).exists() == false )
		    	return null;
		    
		    fis = new FileInputStream( path );
		    ois = new ObjectInputStream( fis );
		    // A stored null also comes back as null, so callers cannot tell it apart from a failed
		    // load.
		    loadObj = ois.readObject();
		    
        } catch (FileNotFoundException eeeeee) {
        	eeeeee.printStackTrace();
	    } catch (InvalidClassException eeeeee) {
	    	eeeeee.printStackTrace();
	    } catch (IOException eeeeee) {
	    	eeeeee.printStackTrace();
	    } catch (ClassNotFoundException eeeeee) {
	    	eeeeee.printStackTrace();
	    }

	    finally
		{

		// Closing the ObjectInputStream also closes fis beneath it.
		if ( ois != null ) {
			try {
				ois.close();
			} catch (IOException eeeeee) {
				eeeeee.printStackTrace();
			}
		}
		
		}


	            
	         
	         return loadObj;
		
	}
	
	
	
	
	/**
	 * Object型をストリームからロード
	 * 
	 * @param inputsteam 入力ストリーム
	 * @param error エラー内容。成功時は "success"
	 * @return ロードしたObjectを返す。失敗時は null。
	 */
	public static Object LoadOnObjectFromFileStream( InputStream inputsteam ,StringBuilder error )
    {
      
		
		// Reads exactly one object and leaves inputsteam open, so a caller can keep reading
		// further data from it.
		error.setLength( 0 );
		
        Object loadObj = null;
        ObjectInputStream ois = null;
        
        try {
        	
		    ois = new ObjectInputStream( inputsteam );
		    loadObj = ois.readObject();
	        // "success" is appended only after readObject returns; runtime exceptions other than
	        // the four caught types propagate to the caller with error still empty.
	        error.append( "success" );
  		     
  		    
		    
        } catch (FileNotFoundException eeeeee) {
	    	eeeeee.printStackTrace();
	    	error.append( eeeeee.toString() );
	    } catch (InvalidClassException eeeeee) {
	    	eeeeee.printStackTrace();
	    	error.append( eeeeee.toString() );
	    } catch (IOException eeeeee) {
	    	eeeeee.printStackTrace();
	    	error.append( eeeeee.toString() );
	    } catch (ClassNotFoundException eeeeee) {
	    	eeeeee.printStackTrace();
	    	error.append( eeeeee.toString() );
	    }

	         return loadObj;
		
	}
	
	
	
	/**
	 * Reads one block in the layout SaveOnObjectBlock writes. The header byte goes into _head, the
	 * length is skipped, and the body is parsed straight from the stream. Any failure, including
	 * EOFException when the stream ends before a header, returns null with the reason in _error.
	 */
	public static Object LoadOnObjectBlock(
			DataInputStream ofs
			, JByte _head
			, StringBuilder _error
	)
	{


		_error.setLength( 0 );

		boolean rb = false;
		Object loadObj = null;

		try {

			byte head = ofs.readByte();
			_head.SetValue( head );

			//保存サイズ(読み飛ばし)
			ofs.readInt();

			//ボディ取得
			loadObj = jbaseFile.LoadOnObjectFromFileStream( ofs , _error );

			// Success is judged by _error being exactly "success", the text
			// LoadOnObjectFromFileStream leaves only after a clean read.
			rb = (_error.toString().compareTo( "success" ) == 0);

		}
		catch (Throwable eeeeee) {

			_error.append( eeeeee.toString() );
			return null;

		}

		if ( rb )
			return loadObj;

		return null;

	}
	
	
	
	
	
	
	
	/**
	 * BundleSaveで保存しているbundleをロードする。
	 * 
	 * @param resultData
	 * @param filepath
	 * @return
	 */
	public static boolean BundleLoad( HashMap<String,Object> resultData , String filepath ) {

		// The map is cleared first, so on a failure partway it holds only the entries read before
		// the error.
		resultData.clear();
		
		try
		{
			FileInputStream fi = new FileInputStream( filepath );
			DataInputStream ofs = new DataInputStream( fi );
			
			JByte _head = new JByte();
			StringBuilder error = new StringBuilder();
			
			
			
			for ( ; ; ) {
				
				//キー取得
				StringSV sv = new StringSV("",false);
				// The loop's only normal exit is StringSV.ReadSVNOE reporting false when no
				// further key can be read.
				if ( sv.ReadSVNOE( ofs ) == false )
					break;
				
				// A block that fails to load does not stop the loop; its key is stored with a null
				// value.
				Object added = jbaseFile.LoadOnObjectBlock(
						ofs
						, _head
						, error
						);
				//キーとデータを追加
				resultData.put( sv.m_Value , added );
				
			}
			
		}
		catch ( Throwable eee )
		{
			eee.toString();
			return false;
		}
		
		return true;
	}
	
	/**
	 * bundleをObj型でセーブする。
	 * 注意：読み込むときにはLoadOnObjectの利用は禁止
	 * 
	 * @param saveBundle
	 * @param filepath
	 * @return
	 */
	public static boolean BundleSave( Bundle saveBundle , String filepath ) {

		boolean rb = false;
		
		FileOutputStream fst = null;
		DataOutputStream ofs = null;
		try {
			
		fst = new FileOutputStream( filepath );
		ofs = new DataOutputStream( fst );
		
	  	   //ファイル保存の順番をキーで持つ。読み込むときに利用
	  	   String[] saveBUKeys = saveBundle.keySet().toArray( new String[0] );

	  	   	int size = saveBUKeys.length;

	  	   	//データ保存
	  	   	for ( int i = 0 ; i < size ; i++ ) {
	  	   		Object obj = saveBundle.get(saveBUKeys[i]);

	  	   		// Null values are skipped entirely, so their keys never appear in the file or in a
	  	   		// later BundleLoad result.
	  	   		if ( obj == null )
	  	   			continue;
	  	   		// key
	  	   		StringSV.WriteSVDirectTh( saveBUKeys[i] , ofs );

	  	   	// object
				StringBuilder sbUN = new StringBuilder();
				// Every value must be serializable; one failing value aborts the whole save.
				// Header byte 0 is used for all entries.
				if ( !jbaseFile.SaveOnObjectBlock(
						obj
							, ofs
							, (byte) 0
							, sbUN ) )
					throw new IOException( sbUN.toString() );

	  	   	}

	  	   	rb = true;
	
		} catch (Throwable eeeeee) {
			
			rb = false;
			
		}
		
		if ( fst != null ) {
			try {
				// Closing ofs already closes fst; the second close has no effect.
				ofs.close();
				fst.close();
			} catch (IOException eeeeee) {
				eeeeee.printStackTrace();
			}
		}
		
		// FileOutputStream truncated any earlier file at filepath, so a failed save deletes the
		// partial file and leaves nothing there, not the previous version.
		if ( rb == false ) {
			
			jbaseFile.deleteFile( filepath );
			return false;
			
		}

		
		
		
		
		
		return true;
	}
	
	
	
	/**
	 * バイナリデータをファイルに保存する
	 * path ファイル名
	 * data データ
	 * return 失敗 False
	 */
	public static boolean SaveBinarydata( String path , ArrayList<Byte> data )
    {
         
         // Each Byte is unboxed in list order; a null element throws NullPointerException, which
         // is not caught here.
         byte[] binArr = new byte[data.size()] ;
         
         int size = data.size();
         
         int i = 0;
         for ( Byte bt : data )
         {
        	 binArr[i] = bt.byteValue();
        	 i++;
         }

         
         
         // append false makes this an overwrite of any existing file.
         return DataWriteAppendEX( path , binArr , size , false );

        


    }
	
	
	/**
	 * バイナリデータをファイルに保存する
	 * path ファイル名
	 * data データ
	 * return 失敗 False
	 */
	public static boolean SaveBinarydata( String path , byte[] data )
    {
         
         
         
         
        // Overwrites the whole file with all of data; a null array throws at data.length.
        return DataWriteAppendEX( path , data , data.length , false );

        


    }
	
	
	
	/**
	 * バイナリデータをファイルに追記する
	 * path ファイル名
	 * data データ
	 * return 失敗 False
	 */
	public static boolean DataWriteAppend( String path , byte[] data , int length )
    {
         
         
         
         
        // Writes only the first length bytes of data after the file's existing content.
        return DataWriteAppendEX( path , data , length , true );

        


    }
	
	
	/**
	 * あるInputStreamデータをOutputStreamにコピーする。
	 * @param from 入力元
	 * @param to 出力先
	 * @return 1 成功 , -1 読み込み失敗 , -2 書き込み失敗
	 */
	public static int CopyOfTheStream( InputStream from , OutputStream to )
    {
         
         
         
         
        // The whole input is buffered in memory before anything is written. from is left open,
        // while DataWriteAppendEX_stream closes to, so the caller cannot write more to it
        // afterwards. Returns 1 on success, -1 when reading fails and -2 when writing fails.
        byte[] binary = jbaseFile.LoadBinarydata( from , null );
        
        if ( binary == null )
        	return -1;
        
        if ( jbaseFile.DataWriteAppendEX_stream( binary ,  binary.length , to ) == false )
        	return -2;
        
        return 1;
        


    }
	
	
	
	
	/**
     * バイナリデータをファイルに保存する_by byt[]
     * path ファイル名
     * data データ
     * return 失敗 False
     */
    public static boolean DataWriteAppendEX( String path , byte[] data , int length ,boolean append )
    {
    	 
    	 
    	// length must lie within data; an out-of-range value throws IndexOutOfBoundsException,
    	// which the Throwable handler turns into false.
    	boolean rb = false;
		FileOutputStream ofs = null;
		
		
		
		try {
			
			// append false truncates and append true adds after the existing content; both create
			// a missing file.
			ofs = new FileOutputStream( path , append );
			ofs.write( data , 0 , length );
			rb = true;
			
			ofs.close();
		}
		catch( FileNotFoundException eeeeee)
		{
			
			//出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
		//	たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
		//	ど。
			eeeeee.printStackTrace();
			
			
			
		} catch (IOException eeeeee) {
			eeeeee.printStackTrace();
		} catch (Throwable eeeeee) {
		}
		finally
		{
			if ( ofs != null ) {
				try {
					ofs.close();
				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
			}
		}

    		 

		return rb;

    }




    /**
     *
     * @param data byte[]型
     * @param length データ長
     * @param ofs 出力先
     * @return
     */
	public static boolean DataWriteAppendEX_stream( byte[] data , int length , OutputStream ofs )
    {



		// ofs is closed on every path, success or failure, so it cannot be reused after this call.
		boolean rb = false;


		try {


			ofs.write( data , 0 , length );
			rb = true;

			ofs.close();
		}
		catch( FileNotFoundException eeeeee)
		{

			//出力ファイルを開くとき、いずれかの理由で開くことができなかった場合。
		//	たとえば、既存の読み取り専用ファイルの書き込みを開く試みや、指定した名前のファイルから新しいファイルを作成する試みが失敗した場合な
		//	ど。
			eeeeee.printStackTrace();



		} catch (IOException eeeeee) {
			eeeeee.printStackTrace();
		} catch (Throwable eeeeee) {
		}
		finally
		{
			if ( ofs != null ) {
				try {
					ofs.close();
				} catch (IOException eeeeee) {
					eeeeee.printStackTrace();
				}
			}
		}


		return rb;

    }
	
	
	
	
	/**
	 * 指定テキストファイル群を読み込み、
	 * 指定ファイルへ追記していく
	 * 追記先が存在しない場合は最初のファイルデータが作られる。
	 * @param filehandles 読み込むファイル一覧
	 * @param apesave 追記先
	 * @return 常に true
	 */
	public static boolean LoadsOfAppendSave( List<String> filehandles , String apesave  )
    {
         
        // LoadTextFileAlls clears data before checking the file, so a missing file contributes an
        // empty string, which SaveTextFileAllAppend writes as a bare "\r\n". Individual results
        // are ignored and true is always returned.
        StringBuilder data = null;
		data = new StringBuilder( 16000 );
        
        	int size = filehandles.size();
        	
        	for ( int i = 0 ; i < size ; i++ ) {
        		
        		LoadTextFileAlls( filehandles.get(i) ,data );
        		SaveTextFileAllAppend( apesave , data.toString() );
        		
        	}
        

        
        return true;


    }
	
	
	
	/**
     *
     * @param path
     * @param data
     * @return 失敗 = FALSE
     */
    public static boolean LoadTextFileAlls( String path ,StringBuilder data )
    {
    	 
    	 
    	boolean rb = false;
		
        FileInputStream ifs = null;
        byte[] READ_DATA;
        int i ;
        // Cleared first, so data is empty on every failure path.
        data.setLength( 0 );
        
        try {
		 	
        		File fobj = new File( path );
        	
        		if ( fobj.exists() == false )
        			return false;
        	
	    		int filelengs = (int)fobj.length();
	    		READ_DATA = new byte[ filelengs ];
	    		
	    		
	        	
	    		ifs = new FileInputStream( path );
        	
        		// A single read call must fill the whole array; if it returns fewer bytes the
        		// method gives up with false. An empty file reads 0 of 0 bytes and yields empty
        		// text with true.
        		i = ifs.read( READ_DATA );
        	
                
                
        	rb = true;
        	
        	if ( i != filelengs ) {
        		
        		

        		ifs.close();
        		//不具合
        		return false;
        	}
        		
        	
        	
        	String dataa;
			try {
				// Decoding happens only after the full byte count is confirmed, so a partial file
				// is never decoded.
				dataa = new String(READ_DATA , "SJIS");
			} catch (UnsupportedEncodingException e) {

				
				e.printStackTrace();
				return false;
			
			}
			
        	
        	data.append( dataa );

        } catch (FileNotFoundException eeeeee) {
        	eeeeee.printStackTrace();
        	
        } catch (IOException eeeeee) {
        	eeeeee.printStackTrace();
	       
	    	
    	} finally {
				if ( ifs != null ) {
					try {
						
						ifs.close();
						
					} catch (IOException eeeeee) {
						eeeeee.printStackTrace();
					}
				}
				
    	}
         
        	 
         
         
         
		return rb;

    }





	/**
	 * SJIS
	 * @param path
	 * @param data
	 * @return
	 */
	public static boolean LoadTextFileAlls2( String path ,ArrayList<String> data )
	{


		// data is cleared first, so a failed load leaves it empty; the text is split by
		// jbaseMoji.toSplitArray with false as its second argument.
		StringBuilder stb = new StringBuilder();
		data.clear();

		if ( LoadTextFileAlls( path , stb ) == false )
			return false;

		data.addAll( jbaseMoji.toSplitArray(stb.toString(),false) );

		return true;

	}

	/**
	 * Joins the loaded lines with "\r\n" between them and none after the last, so ["a","b"] gives
	 * "a\r\nb". Any load failure leaves the list empty and returns "".
	 */
	public static String LoadTextFileAlls2Single( String path  )
	{

		StringBuilder sb = new StringBuilder();

		try {
			sb.setLength( 0 );

			ArrayList<String> ary = new ArrayList<>();
			LoadTextFileAlls2( path , ary );
			int size = ary.size();
			for ( int i = 0 ; i < size ; i++ ) {
				sb.append( ary.get(i) );
				if ( ( i+1 ) != size )
					sb.append( "\r\n" );
			}


		} catch ( Throwable eee ) {
		}

		return sb.toString();


	}



	
	/**
     *
     * @param path
     * @param data
     * @return 失敗 = FALSE
     */
    public static boolean LoadTextFileAlls( String path ,ArrayList<String> data )
    {
    	 
    	 
    	// Unlike the StringBuilder overload, data is not cleared; lines are appended after any
    	// existing entries.
    	boolean rb = false;
		
        FileInputStream ifs = null;
        byte[] READ_DATA;
        int i ;

        try {
		 	
        		File fobj = new File( path );
        	
        		if ( fobj.exists() == false )
        			return false;
        	
	    		int filelengs = (int)fobj.length();
	    		READ_DATA = new byte[ filelengs ];
	    		
	    		
	        	
	    		ifs = new FileInputStream( path );
        	
        		i = ifs.read( READ_DATA );
        	
        	if ( i != filelengs ) {
        		//不具合
        		
        		
        		
        		ifs.close();
        		return false;
        	}
        		
        	
        	
        	String dataa;
			// Only "\r\n" splits lines here, so a lone "\n" or "\r" stays inside an entry; an
			// unknown charset would raise UnsupportedEncodingException, an IOException caught
			// below.
			dataa = new String(READ_DATA , "SJIS");
			
			int ip = 0;
			String chstr1 = "\r\n";
			int i1;
			for ( ; ; ) {


				i1 = dataa.indexOf(chstr1, ip);
				if ( i1 == -1 )
					break;
				
				data.add(dataa.substring(ip, i1));
				ip = i1 + chstr1.length();

			}

			// The text after the last break is always added, so "a\r\n" gives ["a",""] and an
			// empty file gives [""].
			data.add(dataa.substring(ip));

			rb = true;

        } catch (FileNotFoundException eeeeee) {
        	eeeeee.printStackTrace();
        	
        } catch (IOException eeeeee) {
        	eeeeee.printStackTrace();
	       
	    	
    	} finally {
				if ( ifs != null ) {
					try {
						
						ifs.close();
						
					} catch (IOException eeeeee) {
						eeeeee.printStackTrace();
					}
				}
				
    	}
         
        	 
         
         
         
		return rb;

    }

    
    
    
    /**
     *
     * @param path
     * @param data
     * @return 失敗 = FALSE
     */
    public static boolean LoadTextFileAllsUTF8( String path ,ArrayList<String> data )
    {
    	 
    	 
    	boolean rb = false;
		
        FileInputStream ifs = null;
        byte[] READ_DATA;
        int i ;

        try {
		 	
        		File fobj = new File( path );
        	
        		if ( fobj.exists() == false )
        			return false;
        	
	    		int filelengs = (int)fobj.length();
	    		READ_DATA = new byte[ filelengs ];
	    		
	    		
	        	
	    		ifs = new FileInputStream( path );
        	
        		i = ifs.read( READ_DATA );
        	
        	if ( i != filelengs ) {
        		
        		

        		
        		ifs.close();
        		//不具合
        		return false;
        	}
        		
        	
        	
        	
        	
			String dataa;
			// Java's UTF-8 decoder keeps a leading byte-order mark as U+FEFF, so it stays at the
			// start of the first entry.
			dataa = new String(READ_DATA , "UTF8");
			

			// 改行コードを "\r\n" にそろえる
			dataa = dataa.replace("\r\n", "\n");
			dataa = dataa.replace("\n", "\r");
			dataa = dataa.replace("\r", "\r\n");
			
			
			
			int ip = 0;
			String chstr1 = "\r\n";
			int i1;
			for ( ; ; ) {


				i1 = dataa.indexOf(chstr1, ip);
				if ( i1 == -1 )
					break;
				
				data.add(dataa.substring(ip, i1));
				ip = i1 + chstr1.length();

			}

			// As in the SJIS list loader, the tail after the last break is always added, giving an
			// empty last entry when the file ends with a break.
			data.add(dataa.substring(ip));

			rb = true;

        } catch (FileNotFoundException eeeeee) {
        	eeeeee.printStackTrace();
        	
        } catch (IOException eeeeee) {
        	eeeeee.printStackTrace();
	       
	    	
    	} finally {
				if ( ifs != null ) {
					try {
						
						ifs.close();
						
					} catch (IOException eeeeee) {
						eeeeee.printStackTrace();
					}
				}
				
    	}
         
        	 
         
         
         
		return rb;

    }

    
    
    
    
    /**
     *
     * @param path
     * @param data
     * @return 失敗 = FALSE
     */
    public static boolean LoadTextFileAllsUTF8( String path ,StringBuilder data )
    {
    	 
    	 
    	boolean rb = false;
		
        FileInputStream ifs = null;
        byte[] READ_DATA;
        int i ;
        data.setLength( 0 );
        
        try {
		 	
        		File fobj = new File( path );
        	
        		if ( fobj.exists() == false )
        			return false;
        	
	    		int filelengs = (int)fobj.length();
	    		READ_DATA = new byte[ filelengs ];
	    		
	    		
	        	
	    		ifs = new FileInputStream( path );
        	
        		i = ifs.read( READ_DATA );
        	
        	if ( i != filelengs ) {
        		
        		

        		
        		ifs.close();
        		//不具合
        		return false;
        	}
        		
        	
        	
        	
        	String dataa;
			// Unlike the list overload, line endings are kept exactly as stored in the file.
			dataa = new String(READ_DATA , "UTF-8");
			
        	data.append( dataa );

        	rb = true;

        } catch (FileNotFoundException eeeeee) {
        	eeeeee.printStackTrace();
        	
        } catch (IOException eeeeee) {
        	eeeeee.printStackTrace();
	       
	    	
    	} finally {
    			
    			
    			
				if ( ifs != null ) {
					try {
						
						ifs.close();
						
					} catch (IOException eeeeee) {
						eeeeee.printStackTrace();
					}
				}
				
    	}
         
        	 
         
         
         
		return rb;

    }
    
    
    
    
    /**
     *
     * @param ims 入力ストリーム
     * @param data
     * @return 失敗 = FALSE
     */
    public static boolean LoadTextFileAllsStream( InputStream ims ,StringBuilder data )
    {
    	 
    	 
    	boolean rb = false;
		
        ByteArrayOutputStream dfs = null;
        DataOutputStream ofs = null;
        
        
        byte[] READ_DATA;
        data.setLength( 0 );
 
        // A null stream returns false with data already cleared.
        if ( ims == null ) {
        		if ( ims != null ) { try { ims.close(); } catch (IOException eeeeee1) { eeeeee1.printStackTrace(); } }
            	return false;
        }
        
       
        try {
		 	
        		// Reserves 8,000,000 bytes plus a 1,000,000-byte read buffer on every call,
        		// whatever the stream's size.
        		dfs = new ByteArrayOutputStream( 8000000 );
        		ofs = new DataOutputStream( dfs );

        		byte[] buffer = new byte[1000000];

        		// The loop reads until the stream reports its end with -1, so short reads before
        		// the end are kept. An empty stream gives empty text.
        		for ( ; ; ) {

            		int size = ims.read( buffer );

            		if ( size == -1 )
            		{
            			break;
            		}

        			ofs.write( buffer , 0 , size );

        		}

        		// Closed before toByteArray so every byte written through ofs is in dfs.
        		ofs.close();

        		READ_DATA = dfs.toByteArray();
	        	
        	
			String dataa;
			dataa = new String(READ_DATA , "SJIS");
			
        	data.append( dataa );

        	rb = true;

        } catch (Throwable eeeeee) {
        	// Any Throwable, including OutOfMemoryError, ends here; data stays empty because text
        	// is appended only after a successful decode.
        	m_Debug++;
	    	
    	} finally {
    			
    			// The caller's stream is closed on every path after the null check, so it cannot
    			// be read again.
    			if ( ims != null ) { try { ims.close(); } catch (IOException eeeeee1) { eeeeee1.printStackTrace(); } }
    			if ( ofs != null ) { try { ofs.close(); } catch (IOException eeeeee1) {  } }
    			if ( dfs != null ) { try { dfs.close(); } catch (IOException eeeeee1) {  } }
				
    	}
         
        	 
         
         
         
		return rb;

    }
    
    
    
    
	

	/**
	 * ストリームのテキストデータを行リストで取得
	 * SJIS
	 * @param path
	 * @param data
	 * @return
	 */
	public static boolean LoadTextFileAlls2Stream( InputStream path ,ArrayList<String> data )
	{


		// data is cleared first, and the stream is closed by LoadTextFileAllsStream whether or not
		// the load succeeds.
		StringBuilder stb = new StringBuilder();
		data.clear();

		if ( LoadTextFileAllsStream( path , stb ) == false )
			return false;

		data.addAll( jbaseMoji.toSplitArray(stb.toString(),false) );

		return true;

	}

    
	
	
	public static byte[] LoadBinarydata(  String path )
	{
		// -1 means no size limit, so the whole file is read.
		return LoadBinarydata( path , -1 );
	}
    
    
    /**
     * バイナリファイルを読み取る
     * @param path ファイル名
     * @param limitMemory 読み込み上限。-1 で無制限
     * @return Byte配列
     */
    public static byte[] LoadBinarydata(  String path , int limitMemory )
    { 
         
         byte[] READ_DATA = null;

         FileInputStream ifs = null;
         
         try {

        	 
        		File fobj = new File( path );
        	 	
     		
     			if ( fobj.exists() == false )
     				return null;
        	 	
        	 

        	 	long filelengs = fobj.length();
        	 	

         		// With a limit below the file size only the first limit bytes are read; a 10-byte
         		// file with limit 4 gives 4 bytes, and limit 0 gives an empty array. A limit at or
         		// above the size reads the whole file.
         		if ( limitMemory != -1 && limitMemory < (int)filelengs ) {
         			filelengs = limitMemory;
         			READ_DATA = new byte[ limitMemory ];
         		}
         		else
         			READ_DATA = new byte[ (int)filelengs ];
         		
         		
             	
             	ifs = new FileInputStream( path );
             
             		ifs.read( READ_DATA , 0 , (int)filelengs );
             		
             		ifs.close();
 
        	 
         } catch (FileNotFoundException eeeeee) {
	        	eeeeee.printStackTrace();
	        	READ_DATA = null;
	        	// データがなくただ返す。
	        	
	        } catch (IOException eeeeee) {
		        	eeeeee.printStackTrace();
		            READ_DATA = null;
		            // データがなくただ返す。
	    } catch (Throwable eeeeee) {
		            // Any other failure, such as running out of memory for a large array, also
		            // yields null, the same as a missing file.
		            READ_DATA = null;
	    } finally {
				if ( ifs != null ) {
					try {
						ifs.close();
					} catch (IOException eeeeee) {
						eeeeee.printStackTrace();
					}
				}
    	}
        
    	 
     	
 		return READ_DATA;
 
         
    }
    
    
    
    
    
    public static byte[] LoadBinarydata(  InputStream ims ,JBoolean abort)
    {

		try {
		

			ByteArrayOutputStream bae;

		    // Reads in 1024-byte chunks until the stream reports -1; an empty stream gives an
		    // empty array, not null.
		    byte[] buff = new byte[1024];
		    int i;

			bae = new ByteArrayOutputStream();

		    while (true)
		    {
		        i = ims.read(buff);

		        if (i == -1)
		            break;

		        // abort is checked after each chunk arrives and before it is kept, so setting it
		        // from another thread ends the copy with null after at most one more read.
		        if ( ( abort != null ) && ( abort.GetValue() == true ) )
		        	return null;
		        
		        bae.write(buff, 0, i);
		    }

		    buff = bae.toByteArray();

		    // ims is not closed here on any path; the caller keeps ownership.
		    return buff;
		    
		} catch (FileNotFoundException eeeeee) {
			eeeeee.printStackTrace();
			
		} catch (IOException eeeeee) {
			eeeeee.printStackTrace();
		
		} catch ( Throwable t ) {
			
		}
		
		

    	return null;
    }
    
    
    
    
    
    
    /**
     * ファイルのパス名に相応しくない文字が含まれているかチェックする。
     * @param fle パス無し、ドライブ無し
     * @param error 含まれている文字の説明を格納する
     * @return 失敗FALSE
     */
    public static boolean FileNameUseablenameCharactor( String fle , StringBuilder error )
    {
         
         /*
          * 「使用できない文字」
           （半角の場合）
           ¥ /: * ? “ <> | ,

*/
         
         boolean rb = true;



            // With no builder supplied a local one is used, so the description is lost to the
            // caller.
            if ( error == null )
                error = new StringBuilder();

            // Each forbidden character found appends its own bracketed marker in this fixed order,
            // and all checks run even after one fails, so every offending character is reported.
            if ( fle.indexOf("\\") != -1 ) {
                error.append( "[\\]" );
                rb = false;
            }

            // The yen sign is checked separately from the backslash, since the two are different
            // characters in a Java string.
            if ( fle.indexOf("¥") != -1 ) {
                error.append( "[エン記号]" );
                rb = false;
            }

            if ( fle.indexOf("/") != -1 ) {
                error.append( "[/]" );
                rb = false;
            }

            if ( fle.indexOf(":") != -1 ) {
                error.append( "[:]" );
                rb = false;
            }

            if ( fle.indexOf("*") != -1 ) {
                error.append( "[*]" );
                rb = false;
            }

            if ( fle.indexOf("?") != -1 ) {
                error.append( "[?]" );
                rb = false;
            }

            if ( fle.indexOf("\"") != -1 ) {
                error.append( "[\"]" );
                rb = false;
            }

            if ( fle.indexOf("<") != -1 ) {
                error.append( "[<]" );
                rb = false;
            }

            if ( fle.indexOf(">") != -1 ) {
                error.append( "[>]" );
                rb = false;
            }

            if ( fle.indexOf("|") != -1 ) {
                error.append( "[|]" );
                rb = false;
            }

            if ( fle.indexOf(",") != -1 ) {
                error.append( "[,]" );
                rb = false;
            }

            // The suffix is appended even when nothing was found, and then everything, including
            // text error held before the call, is wrapped in parentheses; "a:b*c" gives
            // "([:][*]が使用されています)".
            error.append( "が使用されています" );

        String msg = String.format( "(%s)" , error.toString() );
        error.setLength( 0 );
        error.append( msg );

         return rb;


         
    }


    /**
     * -1 ... 問題なし
     * それ以外の数値・・問題がある個所の文字のインデックスである。
     * @param name
     * @return
     */
    public static int FileNameUseablenameCharactorC2( String name )
    {


        String sj;
        try {

            // Encodes the name with jbaseMoji and decodes it back; an unchanged result returns -1,
            // and any exception during the conversion is passed to AppData.SCH2 and also returns
            // -1.
            sj = jbaseMoji.ShiftJisMemoryToUnicode( jbaseMoji.UnicodeToShiftJisMemory( name ) );

            //SJIS変換しても同じ
            if ( sj.compareTo( name ) == 0 ) {

                // 問題ない
                return -1;

            }

        } catch ( Throwable eee2 ) {

            AppData.SCH2( eee2.toString() );
            return -1;

        }


        try {

            //元文字
            char[] firstchars = name.toCharArray();
            char[] secondchars = sj.toCharArray();

            int size = firstchars.length;


            // Returns the first index where the round-tripped text differs from the name, or where
            // it runs out; if only the second character fails to survive, 1 is returned.
            for (int i = 0; i < size; i++) {

                if ( i >= secondchars.length )
                    return i;

                if ( firstchars[i] != secondchars[i] )
                    return i;

            }


            //文字長が違う
            if ( secondchars.length <= firstchars.length ) {

                // 問題ない
                return -1;

            }

        } catch ( Throwable eeeeee3 ) {




        }

        return 0;



    }


    /**
     * チェックして、問題があればそれを文字列にして返す。
     * 問題なしは、length 0の文字列を返す、
     * @param dirPath Dir
     * @param fileName ファイル名;
     * @return
     */
    public static String FileNameCheckSaveTest( String dirPath , String fileName )
    {
        // Returns "" when the name passes both checks; otherwise the returned text says which
        // check failed.
        String rb = "";
        StringBuilder error = new StringBuilder();

            if ( FileNameUseablenameCharactor( fileName , error ) == false ) {
                rb = "使用できない文字が含まれています。" + error.toString() ;
            } else {

                // dirPath is joined without a separator, so it must already end with one; a probe
                // file named fileName plus "123" is written and then deleted, replacing any file
                // that already had that name.
                String PathFNameAll = dirPath + fileName + "123";
                deleteFile( PathFNameAll );

                String _MTS = "1222";
                if ( SaveTextFileAll ( PathFNameAll , _MTS  ) == false ) {

                    rb = "ファイル保存ができないファイル名です。";

                } else
                    deleteFile( PathFNameAll );

            }

        return rb;
    }
    
    
    /**
     * ファイル名の変更のみ。
     * フルパスを指定すること
     * @param src
     * @param dst
     * @return
     */
    public static boolean RenameFile( String src , String dst )
    {
         
         
         // Rejects a destination whose name part is empty, such as "/a/b/" or "/a/.txt", before
         // touching any file.
         if ( FileCutter3( dst ,FCCUT3_FILEONLY ).compareTo("") == 0 )
        	 return false;
         
         File fobj3 = new File( src );
         boolean rb = false;
         
         
         
         // The existing destination is deleted before renaming, so if renameTo then fails the old
         // destination is gone as well.
         if ( new File( dst ).exists() == true ) {
        	 
        	 // 同じ名前のファイルが存在する場合は削除しておく。
        	 deleteFile( dst );
        	 
         }
         
        
         
         File newFObj = new File( dst );
         
         // ここでリネーム
         
         try{
          // File.renameTo reports failure by returning false; a thrown exception is also mapped to
          // false.
          rb = fobj3.renameTo( newFObj );
         }catch ( Throwable eee ) {
        	 
        	 rb = false;
        	 
         }
         
         
         
         return rb;
         
         
    }
    

    
    /**
     * ファイル削除機能
     * path フルネーム
     * return 失敗 False
     */
    public static boolean deleteFile( String path )
    {
    	 
         
         
         
         File fobj;
    	 boolean ko = false;
         try {
        	 
        		 fobj = new File( path );
        		 
    			 // A missing file returns false here, unlike deleteFile2, which treats it as
    			 // success.
    			 if ( fobj.exists() == true )
    				 ko = fobj.delete();
        		 
         			
         }
         catch ( Throwable eee ) { ko = false; }
         
         
         
         
     	 return ko;
     	 
     	 
    }

    /**
     * ファイル削除機能
     * filename フルネーム
     */
    public static boolean deleteFile2( String filename ) {

        boolean rb = false;
        File fobj = new File(filename);
        try {

            // A missing file counts as success, since the goal is that the file no longer exists.
            if (fobj.exists())//ファイルが存在しているか否か確認
                rb = fobj.delete();//ファイル削除
            else
                rb = true;

        } catch (Throwable eee) {
            rb = false;
        }

        return rb;

    }

    /**
     * 指定ファイル一覧を削除する。
     * @param files 指定リスト。
     * @return なし
     */
    public static void deleteFiles( ArrayList<String> files ) {

        try {

            int Size = files.size();

            for (int i = 0; i < Size; i++) {

                // Each result is ignored, so one failed delete does not stop the rest; a null list
                // is absorbed by the catch.
                deleteFile2(files.get(i));

            }

        } catch ( Throwable eee ) {



        }

    }
    
    /**
     * ファイルコピー
     * @param iname 元ファイル名
     * @param oname コピー出力
     * @return 失敗 FALSE
     */
    public static boolean copyFile( String iname , String oname )
    {

	        
	        boolean rb = false;
	        
	        try {
		        File inputFile = new File( iname );
		        File outputFile = new File( oname );
		        // Any existing output is removed before copying, so a failure leaves no output
		        // file at all.
		        if ( outputFile.exists() )
		        	outputFile.delete();
		        
		        
		        
		        
		        try {
			         InputStream in = new FileInputStream( inputFile );
			         OutputStream out = new FileOutputStream( outputFile );
			       
			         byte[] buf = new byte[4096];
			         int len;
			         // Copies in 4096-byte chunks until read returns -1, so files of any size need
			         // only this buffer.
			         while ( ( len = in.read(buf) ) != -1 ){
			             out.write(buf, 0, len);
			         }
			        
			         in.close();
			         out.close();
			         
			         
			         rb = true;
			         
			    } catch (Throwable eeeeee) {

		    	}
			    
			    // On failure the partial output is removed so a half-copied file is never left at
			    // oname.
			    if ( rb == false ) {
			    	
			    	if ( outputFile.exists() )
			    		outputFile.delete();
			    	
			    	
			    	
			    }
			    
	        } catch (Throwable t) {
	        	AppData.SCH2( t.toString() );
	        	rb = false;
	        }
	        
	        

	        return rb;      
        
    }
    
    
    /**
     * 内部SDカードのフルパスを取得する。
     * @return フルパス
     */
    public static String CheckInternalSDCard( )
    {

        // Returns the stored jbaseTerminal value as is, without checking that the path exists.
        return jbaseTerminal.m_internalSDCard;


    }
    
    /**
     * 外部SDカードのフルパスを取得する。
     * @return フルパス
     */
    public static String CheckOutsideSDCard( )
    {
    	// Returns the stored jbaseTerminal value as is, without checking that the card is present.
    	return jbaseTerminal.m_outsideSDCard;
    	
    }


    /**
     * 外部SDカードのアプリ保存パスを取得する。
     * @return フルパス
     * @return 失敗 ""
     */
    public static String GetSDCardAPPSavePath( )
    {
        try {
            // Any exception from jbaseTerminal becomes "", so callers must test for the empty
            // string.
            return jbaseTerminal.getOutsideSDApplyFiles();
        } catch ( Throwable t ) {
            return "";
        }
    }


    /**
     * パスの各階層のフォルダを順に作成する。
     * @param path フォルダパス
     * @return 失敗 false
     */
    public static boolean makedirs( String path )
    {
        // Collects every prefix ending before a "/", then the full path; "/a/b" gives "", "/a" and
        // "/a/b", and the empty prefix from a leading slash is skipped.
        ArrayList<String> dirs = new ArrayList<>();
        int ip = 0;

        for ( ; ; ) {
            ip = path.indexOf( "/" , ip );
            if ( ip == -1 )
                break;

            dirs.add( path.substring( 0 , ip ) );
            ip++;
        }
        dirs.add( path );

        int size = dirs.size();
        for ( int i = 0 ; i < size ; i++ ) {
            if ( dirs.get(i).compareTo( "" ) == 0 )
                continue;

            File fobj = new File( dirs.get(i) );
            // Existing directories are accepted and missing ones are created one level at a time;
            // a prefix that exists as a plain file makes mkdir fail and returns false.
            if ( !fobj.isDirectory() && !fobj.mkdir() )
                return false;
        }

        return true;
    }
    
    
    public static void MediaScan2( Context con , String pathfname )
    {

        try {

            File fobj = new File( pathfname );

            boolean rb = fobj.exists();

            // Requests a scan of this one file with a generic binary MIME type and no completion
            // listener; the call returns without waiting for the scan.
            MediaScannerConnection.scanFile( con
                    , new String[]{ pathfname }//チェックするファイル
                    , new String[]{ "application/octet-stream" }//MIME
                    , (MediaScannerConnection.OnScanCompletedListener)null//コールバック
            );

        } catch ( Throwable t ) {

            // Failures, such as a null Context, go to AppData.SCH2 instead of the caller.
            AppData.SCH2( t.toString() );
            t.toString();

        }

    }
    
    
    public static boolean StrageAreaCheck( String path , int filesize )
    {

    if ( path == null )
        path = CheckInternalSDCard();
    
    // Free space is measured on the volume holding AppData.GetDataFolder(), whatever path is
    // passed in.
    File fobj = new File( AppData.GetDataFolder() );
    
    
    
    
        
        // Dividing by 1048576 (1024 times 1024) gives whole MiB, rounded down; 3,145,728 free
        // bytes give 3, which passes for filesize 3 but not 4. If the folder does not exist
        // getFreeSpace returns 0.
        long free_mb = (fobj.getFreeSpace()/1048576);
        fobj.getUsableSpace();
        fobj.getTotalSpace();
    
    

    // filesize is therefore compared in megabytes, not bytes.
    if ( free_mb >= filesize )
        return true;
    
    

    return false;


    
    }
    
    
    
    public static long getAvailableSize( String internalpath )
    {
    long ull = 0;
    
    try
    {

            // A null path returns -1 and any StatFs failure returns 0, so callers can tell the two
            // cases apart.
            if ( internalpath != null )
            {
                StatFs stat = new StatFs( internalpath );
                // Both counts are stored in long variables before multiplying, so the product
                // cannot overflow int; 4096-byte blocks times 1000 available blocks gives
                // 4,096,000 bytes.
                long blockSize = stat.getBlockSize();
                stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocks();
                stat.getAvailableBlocksLong();
                
                ull = blockSize * availableBlocks;
                stat.getAvailableBytes();
                
            }
            else
    	ull = -1;
    }
    catch ( Throwable e )
    {

    return 0;
    }
    return ull;
    }
    
    
    
    
    
    /**
     * ファイルの情報を格納するクラス
     */
    public static class FileDataInfoF
    {
    	
        /**
         * Byte length for a file, or the number of entries for a folder, as filled in by
         * GetUseModeFileListF.
         */
        public long m_fileSize;
        public String m_strFullFileName;

        /**
         * Milliseconds since the epoch from File.lastModified, 0 when the path cannot be read.
         */
        public long m_lLastDate;
        public boolean m_Folder;
        
        /**
         * m_strFullFileName stays null until GetUseModeFileListF fills it.
         */
        public FileDataInfoF()
        {
        	m_fileSize = 0;
        	m_Folder = false;
        }
    }
    
    
    
    /**
     * ファイルリストからファイル情報リストを作成する。
     * ファイルのサイズはフォルダにおいては中身の数を扱う。
     * @param FileList 対象リスト
     * @return ファイル情報リスト
     */
    public static ArrayList<FileDataInfoF>
    	GetUseModeFileListF( ArrayList<String> FileList )
        {
    	
    	ArrayList<FileDataInfoF> data = new ArrayList<>();
    	
    	AppData.m_Configsys.GetPropBoolean( "ファイルを開くフォルダ時ファイル数" );

        int size = FileList.size();


           
            // Output keeps the input order, one entry per path, even for paths that do not exist.
            for ( int i = 0 ; i < size ;i++ )
            {
                
                FileDataInfoF fli = new FileDataInfoF();
                
                File fobj = new File( FileList.get(i) );
                
                if ( fobj.isDirectory() )
                {

                    fli.m_Folder = true;
                    String[] names = fobj.list();
                    // File.list returns null when the folder cannot be read, which is counted as 0
                    // entries.
                    fli.m_fileSize = ( names != null ) ? names.length : 0;

                }
                else
                {
                	//ファイル
                    fli.m_Folder = false;
                    // File.length returns 0 for a missing path, so nonexistent entries appear as
                    // empty files.
                    fli.m_fileSize = fobj.length();

                }

                fli.m_strFullFileName = FileList.get(i);

                fli.m_lLastDate = fobj.lastModified();

                //リストに追加。
                data.add( fli );


            }

            
        return data;


        }
    
    
    /**
     * 指定名のあるフォルダ以下の中身を再帰的に削除する。
     *
     * @param file
     * @return
     */
    public static boolean deleteFolder( File file ) {
        // Children are deleted depth first because File.delete cannot remove a non-empty folder;
        // the first failure stops the walk and leaves the remaining files in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if ( files != null ) {
                for (File child : files) {
                    if (!deleteFolder(child))
                        return (false);
                }
            }
        }
        // Deletes the file or the now-empty folder itself; false when the path does not exist or
        // cannot be removed.
        return file.delete();
    }
    

}
