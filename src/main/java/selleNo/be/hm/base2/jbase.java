/*
 * Static helpers for an Android app covering path splitting, Shift-JIS and UTF-8 text files,
 * Java-serialized object records, tone playback, canvas drawing, delimited-field parsing, hex and
 * XOR checks, view-tree walks for scaling and lookup, reader polling, and assorted conversions.
 * Most methods stand alone, but several chain through shared helpers: splitPath feeds FileCutter3,
 * UnicodeToShiftJisMemory underlies every Shift-JIS writer and byte-length check, and
 * SaveOnObjectMemory, SaveOnObjectBlock and LoadOnObjectBlock define the flag/length/payload
 * record that BundleSave and BundleLoad write and read as key and value pairs. Shared mutable
 * state is limited to the reusable tone generator m_toneGenerator4, which Beep3 creates lazily and
 * Beep3Release frees, and the char buffer m_ch1 that _HexToMozi reuses on every call. Failures are
 * mostly caught and turned into false, null, an empty string or zero rather than thrown, so
 * callers must check return values.
 */
package selleNo.be.hm.base2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.basedata.primitive.JDPointH;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JPrimitiveConv2003;
import selleNo.environment.JTerminalEnviron;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Nearly everything is static; the RGB inner class and the private lockout helpers need an
 * enclosing instance, so the static wrappers create a throwaway jbase for them.
 */
public class jbase {
	/**
	 * Mode selectors for FileCutter3. Each picks one part, or a join of parts, from the four-part
	 * array that splitPath returns (drive, directory, name, extension).
	 */
	public static final int FCCUT3_CUTEXT=4;
	public static final int FCCUT3_DRIVEONLY=5;
	public static final int FCCUT3_EXTONLY=2;
	public static final int FCCUT3_FILEEXT=3;
	public static final int FCCUT3_FILEONLY=1;
	public static final int FCCUT3_PATHONLY=0;

	public static Object m_ThreadLockObj2=new Object();

	/**
	 * Returns one slice of splitPath's result, chosen by mode. For "C:\dir\a.b.txt": DRIVEONLY
	 * gives "C:", PATHONLY "\dir\", FILEONLY "a.b", EXTONLY ".txt", FILEEXT "a.b.txt" and CUTEXT
	 * "C:\dir\a.b". Any other mode returns null.
	 */
	static public String FileCutter3(String pov,int mode) {
		// ファイル分割切り出し専用 複数の切断はできない
		String [] out=splitPath(pov);
		if (mode==FCCUT3_DRIVEONLY){
			return out[0];
		} else if (mode==FCCUT3_EXTONLY){
			return out[3];
		} else if (mode==FCCUT3_PATHONLY){
			return out[1];
		} else if (mode==FCCUT3_FILEONLY){
			return out[2];
		} else if (mode==FCCUT3_FILEEXT) {
			return out[2]+out[3];
		} else if (mode==FCCUT3_CUTEXT){
			return   out[0]+out[1]+out[2];
		}
		return null;
	}

	// Windowsのディレクトリ区切りも考量して分割
	public static String[] splitPath(String _path) {
		// Peels parts off in a fixed order: the drive runs up to and including the first ':', the
		// directory up to the last '\' or '/', and the extension from the last '.' of what
		// remains; the leftover is the name. Parts that are not found stay empty, so
		// drive+dir+name+ext always rebuilds the input exactly.
		String path = _path;

		String drive = "";
		String dir = "";
		String name = "";
		String ext = "";

		// ドライブ文字を分離
		int posDrive = path.indexOf(':');
		if (posDrive != -1) {
			drive = path.substring(0, posDrive + 1);
			path = path.substring(posDrive + 1);
		}

		// ディレクトリ名を分離
		int posLastSlash = Math.max(
				path.lastIndexOf('\\'), path.lastIndexOf('/'));
		if (posLastSlash != -1) {
			dir = path.substring(0, posLastSlash + 1);
			path = path.substring(posLastSlash + 1);
		}

		// 拡張子を分離
		int posExt = path.lastIndexOf('.');
		// The '.' is searched for only after the directory is cut off, so "/a.d/file" gets an
		// empty extension rather than ".d/file". A name such as ".profile" yields an empty name
		// and the extension ".profile".
		if (posExt != -1) {
			ext = path.substring(posExt);
			path = path.substring(0, posExt);
		}

		// ファイル名（拡張子無し）を分離
		name = path;

		String[] splits = {drive, dir, name, ext};
		return splits;
	}	
	/**
	 * Returns the external storage root with a trailing '/', or its "sdcard-disk0" subfolder with
	 * a trailing '/' when that folder exists.
	 */
	static public String CheckSDCard(){
		String path=Environment.getExternalStorageDirectory ().toString()+"/sdcard-disk0";
		boolean check=new File(path).exists();
		String ret;
		if (check==true){
			ret=Environment.getExternalStorageDirectory ()+"/sdcard-disk0/";
		} else {
			ret=Environment.getExternalStorageDirectory ().toString()+"/";
		}
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
		return ret;
	}
	
	
	
	/**
	 * Collects the absolute paths of the app-specific external files directories that sit on
	 * removable storage, without duplicates, in the order getExternalFilesDirs reports them. It
	 * returns null when jbaseTerminal.m_Os_Version is below 21, which is the level both platform
	 * calls need, or when anything throws; the error text then goes to AppData.SCH2. An empty list
	 * means no removable volume was found.
	 */
	@SuppressLint("NewApi")
	static public List<String>  getSdCardFilesDirPathListForLollipop  (Context context) {
		try {
			
			int runningOsVersion = jbaseTerminal.m_Os_Version;

			if (runningOsVersion<21) {
				return null;
			}
			List<String> dirList = new ArrayList<String>();
			File[] list = context.getExternalFilesDirs(null);
			for (File file : list) {
				// getExternalFilesDirs can hold null entries for volumes that are not currently
				// available, so those entries are skipped.
				if (file != null) {
					String path = file.getAbsolutePath ();
					if (Environment.isExternalStorageRemovable(file)) {
						if (!dirList.contains(path)) {
							dirList.add(path);
						}
					}
				}
			}
			return dirList;
		} catch  (Throwable e1){
			AppData.SCH2(e1.toString ());
		}
		return null;
	}	
	

	

	/**
	 * Scans /proc/mounts line by line and returns true at the first line that contains path as a
	 * substring, so a partial path also matches. It returns false when the file is absent or
	 * unreadable; the reader is closed in finally.
	 */
	private static boolean isMountedBasePath (final String path) {
		File procFile = new File("/proc/mounts");
		boolean ret = false;
		if (procFile.exists() == true) {
			BufferedReader procReader = null;
			try {
				procReader = new BufferedReader(new FileReader(procFile));
				String readLine;
				while ((readLine = procReader.readLine()) != null) {
					// 一致したらすぐに終了
					if (readLine.contains(path)) {
						ret = true;
						break;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (procReader != null) {
					try {
						procReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Decodes the first length bytes as Shift-JIS using the "SJIS" charset name; returns null only
	 * if the runtime lacks that charset.
	 */
	static public String ShiftJisMemoryToUnicode(byte [] HeadData, int length){
		try {
			return new String(HeadData,0,length,"SJIS");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}static public String ShiftJisMemoryToUnicode(byte [] HeadData){
		// Treats the buffer as a C-style string: decoding stops at the first zero byte, or covers
		// the whole array when there is none. For the bytes {0x41,0x42,0x00,0x43} the result is
		// "AB".
		try {
			int length=HeadData.length;
			length=HeadData.length;
			int i;
			for (i=0;i<length;i++){
				if (HeadData[i]==0){length=i;break;}
			}
			return new String(HeadData,0,length,"SJIS");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
		
	}
	 /**
	  * Uses the same zero-terminated scan as the Shift-JIS overload but decodes as UTF-8. A 0 byte
	  * cannot occur inside a multi-byte UTF-8 sequence, so stopping there never splits a
	  * character.
	  */
	 static public String URF8MemoryToUnicode(byte [] HeadData){
		  try {
		   int length=HeadData.length;
		   length=HeadData.length;
		   int i;
		   for (i=0;i<length;i++){
		    if (HeadData[i]==0){length=i;break;}
		   }
		   return new String(HeadData,0,length,"UTF8");
		  } catch (UnsupportedEncodingException e) {
		   e.printStackTrace();
		   return null;
		  }
		 
		  
		 }	
	/**
	 * Decodes everything from offset to the end of the array as Shift-JIS. The String constructor
	 * throws if offset lies outside 0..length.
	 */
	static public String ShiftJisMemoryToUnicode2(byte [] HeadData ,int offset){
		try {
			return new String(HeadData,offset,HeadData.length-offset,"SJIS");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
		
	}
	/**
	 * Encodes with MS932, the Windows code page form of Shift-JIS, so full-width characters become
	 * two bytes. Returns null if the charset is unavailable; callers further down either check for
	 * null or pass the result straight on.
	 */
	static public byte [] UnicodeToShiftJisMemory(String x){
		try {
			return x.getBytes("MS932");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	// +1は終端
	
	static public byte [] UnicodeToShiftJisMemory_EOFPLAN(String x){
		 
		// Sizes the buffer as the encoded byte length plus one, so the zero-filled copy always
		// ends with a terminator byte: "abc" gives the 4 bytes {'a','b','c',0}. If encoding fails,
		// strlenB gives -1, and the inner call re-encodes, gets null and returns null.
		byte [] ra=UnicodeToShiftJisMemoryMaxSizeB(x,strlenB(x)+1);
		 
		return ra;
		
	}	
	
	// +1は終端
	static public byte [] UnicodeToShiftJisMemoryMaxSizeB(String x,int MaxSize){
		// Copies the encoded bytes into a zero-filled array of exactly MaxSize bytes and treats a
		// two-byte character as one unit. When a lead byte (as judged by iskanji1) would leave its
		// second byte past MaxSize, copying stops there, so no half character is kept. With
		// MaxSize 2 and the bytes {0x41,0x82,0xA0}, 'A' is copied, and the lead byte at index 1
		// would need index 2, so the result is {0x41,0}.
		byte [] ra=UnicodeToShiftJisMemory(x);
		if (ra==null) return null;
		byte [] re=new byte[MaxSize];
		Arrays.fill(re, (byte)0);
		
		int i,l;
		l=ra.length;
		for (i=0;i<l;){
			boolean c=iskanji1(ra[i]);
			if (c==true){
				if ((i+2)>MaxSize){
					return re;
				}
				re[i]=ra[i];i++;
				re[i]=ra[i];i++;
				
			} else {
				re[i]=ra[i];i++;
			}
			
			// Stops once the buffer is full. Shorter input leaves the remaining bytes at zero, and
			// those act as padding or as a terminator.
			if (i==MaxSize) break;
		}
		
		return re;
	}	
	/**
	 * Behaves like UnicodeToShiftJisMemoryMaxSizeB, except that encoded bytes which already fit
	 * are returned unpadded. The result length therefore varies: it is exactly MaxSize
	 * (zero-padded after the cut) only when the text was longer than MaxSize.
	 */
	static public byte [] UnicodeToShiftJisMemoryMaxSize(String x,int MaxSize){

		byte [] ra=UnicodeToShiftJisMemory(x);
		if (ra==null) return null;
		byte [] re=new byte[MaxSize];
		Arrays.fill(re, (byte)0);
		
		if(ra.length<=MaxSize) return ra;

		int i,l;
		l=ra.length;
		for (i=0;i<l;){
			boolean c=iskanji1(ra[i]);
			if (c==true){
				if ((i+2)>MaxSize){
					return re;
				}
				re[i]=ra[i];i++;
				re[i]=ra[i];i++;
				
			} else {
				re[i]=ra[i];i++;
			}
			
			if (i==MaxSize) break;
		}
		
		return re;
	}
	static public boolean iskanji1(byte x) {
		/*
		SJISの場合
		漢字の1バイト目のバイト値の範囲は0_81から0_9f,0_e0から0_fc
		*/

		int i=x;
		// Java bytes are signed, so 0x81 arrives as -127; the mask restores 129 before the two
		// lead-byte range tests.
		i&=0x00ff;
		if (0xdf<i && i<=0xfc) return true;
		if (0x80<i && i<=0x9f) return true;

		return false;
	}	
	/**
	 * Returns the length in bytes of the MS932 encoding, so ASCII counts 1 and full-width
	 * characters count 2: "aあ" gives 3. Returns -1 when encoding fails.
	 */
	static public int strlenB(String x){
 
		byte [] ra=UnicodeToShiftJisMemory(x);
		
		if (ra==null) return -1;
		 
		return ra.length ;
		
	}	
	/**
	 * Returns true if any char is at or above U+3041, the first hiragana code point. Kanji,
	 * katakana, full-width forms and every other character from there upward also count, so this
	 * is a coarse test.
	 */
	static public boolean isJapanWord(String qq){
		
		char []  qa=qq.toCharArray();
		final int czenkaku=0x3041;
		for(char q:qa){			
			if (q>=czenkaku){
				return true;
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * Overwrites the file with each entry encoded as MS932 and appends CRLF unless the entry
	 * already ends with one. An entry of length 0 or 1 cannot end in CRLF, hence the length check
	 * before the last two chars are taken. Returns true only when every write succeeded; the
	 * stream is closed in finally.
	 */
	static public boolean SaveTextFileAll(final String filename,final ArrayList <String> lists){
		FileOutputStream fout=null;
		boolean rets=false;

		try {
			fout=new FileOutputStream(filename);
			int sizex=lists.size();
			for (int nn=0;nn<sizex;nn++){
				
				String tmp;
				int length=lists.get(nn).length();
				
				if ((length-2)<0){
					tmp=lists.get(nn)+"\r\n";
				} else {
					String last2=lists.get(nn).substring(lists.get(nn).length()-2);
					
					if (last2.compareTo("\r\n")==0){
						tmp=lists.get(nn);
					} else {
						tmp=lists.get(nn)+"\r\n";
					}
					
				}
				
				fout.write(jbase.UnicodeToShiftJisMemory(tmp));
			}

			rets=true;

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		

		return rets;

	}	
	
	/**
	 * Uses the same CRLF handling as the MS932 overload, but encodes each line as UTF-8 with no
	 * byte-order mark.
	 */
	static public boolean SaveTextFileAllUTF8(final String filename,final ArrayList <String> lists){
		FileOutputStream fout=null;
		boolean rets=false;
		
		try {
			fout=new FileOutputStream(filename);
			int sizex=lists.size();
			for (int nn=0;nn<sizex;nn++){
				
				String tmp;
				int length=lists.get(nn).length();
				
				if ((length-2)<0){
					tmp=lists.get(nn)+"\r\n";
				} else {
					String last2=lists.get(nn).substring(lists.get(nn).length()-2);
					
					if (last2.compareTo("\r\n")==0){
						tmp=lists.get(nn);
					} else {
						tmp=lists.get(nn)+"\r\n";
					}
					
				}
				
				try {
					fout.write(tmp.getBytes("UTF8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					fout.close();
					return false;
				}
			}
			
			rets=true;
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		} finally {
			
			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		
		
		return rets;
		
	}		
	

	
	
	/**
	 * Array overload with the same overwrite, CRLF normalization and MS932 encoding as the list
	 * version.
	 */
	static public boolean SaveTextFileAll(final String filename,final String [] lists){
		FileOutputStream fout=null;
		boolean rets=false;
	 
		try {
			fout=new FileOutputStream(filename);
			int sizex=lists.length;
			for (int nn=0;nn<sizex;nn++){
				
				String tmp;
				if ((lists[nn].length()-2)<0){
					tmp=lists[nn]+"\r\n";
				} else {
					String last2=lists[nn].substring(lists[nn].length()-2);
					
					if (last2.compareTo("\r\n")==0){
						tmp=lists[nn];
					} else {
						tmp=lists[nn]+"\r\n";
					}
				}
				fout.write(jbase.UnicodeToShiftJisMemory(tmp));
			}
			
			rets=true;
		 
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			 
		} catch (IOException e) {

			e.printStackTrace();
		
		} finally {
		 
			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		
		return rets;
		
	}	
	
	/**
	 * Writes a single string as one line. Only its end is checked, so any CR or LF inside it
	 * passes through unchanged.
	 */
	static public boolean SaveTextFileAll(final String filename,final String uzi){
		FileOutputStream fout=null;
		boolean rets=false;

		try {
			fout=new FileOutputStream(filename);

				String tmp;
				if ((uzi.length()-2)<0){
					tmp=uzi+"\r\n";
				} else {
					String last2=uzi.substring(uzi.length()-2);

					if (last2.compareTo("\r\n")==0){
						tmp=uzi;
					} else {
						tmp=uzi+"\r\n";
					}
				}
				fout.write(jbase.UnicodeToShiftJisMemory(tmp));
 

			rets=true;

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}


		return rets;

	}
	
	/**
	 * Opens in append mode, so existing content is kept and the new UTF-8 lines follow it;
	 * FileOutputStream creates the file if it does not exist.
	 */
	static public boolean SaveTextFileAllAppend_UTF8(String filename,ArrayList <String> lists){
		FileOutputStream fout=null;
		boolean rets=false;

		try {
			fout=new FileOutputStream(filename,true);
			
			int sizex=lists.size();
			for (int nn=0;nn<sizex;nn++){
				String tmp;
				int length=lists.get(nn).length();
				
				if ((length-2)<0){
					tmp=lists.get(nn)+"\r\n";
				} else {
				    String last2=lists.get(nn).substring(lists.get(nn).length()-2);
					
				    if (last2.compareTo("\r\n")==0){
				        tmp=lists.get(nn);
				    } else {
				        tmp=lists.get(nn)+"\r\n";
				    }
					
				}
				
				
				try {
				    fout.write(tmp.getBytes("UTF8"));
				} catch (UnsupportedEncodingException e) {
				    e.printStackTrace();
				    fout.close();
				    return false;
				}
			}

			rets=true;
 
		} catch (FileNotFoundException e) {
 
			e.printStackTrace();
 
		} catch (IOException e) {
  
			e.printStackTrace();

		} finally {

			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}



		return rets;

	}	
	
	/**
	 * MS932 counterpart of SaveTextFileAllAppend_UTF8, with the same per-line CRLF rule and
	 * append-mode open.
	 */
	static public boolean SaveTextFileAllAppend(String filename,ArrayList <String> lists){
		FileOutputStream fout=null;
		boolean rets=false;

		try {
			fout=new FileOutputStream(filename,true);

			int sizex=lists.size();
			for (int nn=0;nn<sizex;nn++){
				String tmp;
				int length=lists.get(nn).length();
				
				if ((length-2)<0){
					tmp=lists.get(nn)+"\r\n";
				} else {
					String last2=lists.get(nn).substring(lists.get(nn).length()-2);
					
					if (last2.compareTo("\r\n")==0){
						tmp=lists.get(nn);
					} else {
						tmp=lists.get(nn)+"\r\n";
					}
					
				}
				
				byte [] re;
				
				try {
				    re=jbase.UnicodeToShiftJisMemory(tmp);
				} catch (Throwable e) {
				    e.printStackTrace();
				    fout.close();
				    return false;
				} 				
				
				fout.write(re);

			}

			rets=true;
 

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}



		return rets;

	}
	
	/**
	 * Appends the text as-is, with no line terminator added, for callers that build their own line
	 * endings.
	 */
	static public boolean SaveTextFileAllAppendNR(String filename,String uzi){
		FileOutputStream fout=null;
		boolean rets=false;

		try {
			fout=new FileOutputStream(filename,true);

			fout.write(UnicodeToShiftJisMemory(uzi));

			rets=true;

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}



		return rets;

	}	
	
	/**
	 * Returns an append-mode stream that the caller owns and must close, or null if opening
	 * failed.
	 */
	static public FileOutputStream SaveTextFileAllAppendFilestream(String filename){
		FileOutputStream fout=null;
	 
		try {
			fout=new FileOutputStream(filename,true);
			
		} catch (Throwable e) {

			e.printStackTrace();

		}

		return fout;

	}	
	/**
	 * Appends one string as a line, adding CRLF unless it already ends with one.
	 */
	static public boolean SaveTextFileAllAppend(String filename,String uzi){
		FileOutputStream fout=null;
		boolean rets=false;

		try {
			fout=new FileOutputStream(filename,true);

			 
				String tmp;
				if ((uzi.length()-2)<0){
					tmp=uzi+"\r\n";
				} else {
					String last2=uzi.substring(uzi.length()-2);

					if (last2.compareTo("\r\n")==0){
						tmp=uzi;
					} else {
						tmp=uzi+"\r\n";
					}
				}
				fout.write(jbase.UnicodeToShiftJisMemory(tmp));

			rets=true;

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			if(fout !=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}



		return rets;

	}
	
				// java.io.Serializableのインスタンスのみが対象
				static public boolean SaveOnObject(String filename,Object instance){

			// Serializes instance with Java object serialization and overwrites the file. Any
			// failure, including an object graph that is not Serializable, returns false instead
			// of throwing.
			FileOutputStream fileStream = null;
			boolean b=true;


			try {

				fileStream = new FileOutputStream(filename);

				ObjectOutputStream out = new ObjectOutputStream(fileStream);

				out.writeObject(instance);

			} catch (Throwable ex) {

				b=false;

			} finally {

				if(fileStream!=null) {

					try {
						fileStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}//close

				}//if

			}//try

			


			return b;

		}
				// 種別フラグ・サイズ・シリアライズデータの順でブロックを書き出す
				static public boolean SaveOnObjectBlock(Object Data,DataOutputStream dos, byte flag ,StringBuilder e){
					// The record layout written here is one flag byte, a 4-byte big-endian length
					// from DataOutputStream.writeInt, then the serialized bytes from
					// SaveOnObjectMemory; LoadOnObjectBlock reads the same order. e is cleared and
					// then holds either "success" or the error text.
					e.setLength(0);
					
					byte []  Memory=SaveOnObjectMemory(Data,e);
					if (Memory==null) return false; 	

					e.setLength(0);
					try {
						byte r0=JPrimitiveConv2003.int2byte(flag);
						int memorysize=Memory.length;

						dos.writeByte(r0);
						dos.writeInt(memorysize);
						dos.write(Memory);

						e.append("success");
						return true;
					} catch (Throwable x){
						e.append(x.toString());
						return false;
					}

				}				
				
	    				/**
	    				 * Serializes Data into an in-memory stream preallocated at 8,000,000
	    				 * bytes. The array is taken only after objectOutputStream.close() has
	    				 * flushed its buffered data into the byte stream. On a serialization
	    				 * failure flag stays false, so null is returned and e holds the exception
	    				 * text.
	    				 */
	    				static public byte[] SaveOnObjectMemory(Object Data,StringBuilder e){
	    					e.setLength(0);
	    					
	    					ByteArrayOutputStream byteArrayOutputStream=null;
	    					ObjectOutputStream objectOutputStream=null;
	    					byte [] b=null;
	    					boolean flag=false;
	    					try {
	    					
	    						   byteArrayOutputStream= new ByteArrayOutputStream(8000000);
	    						   objectOutputStream= new ObjectOutputStream(byteArrayOutputStream);
	    						   objectOutputStream.writeObject(Data);
	    						   flag=true;
	    						   e.append("success");

	    					} catch (Throwable x){
	    						e.append(x.toString());

	    					} finally {
	    						if(objectOutputStream !=null){
	    							try {
	    								objectOutputStream.close();
	    							} catch (IOException x2) {
	    								e.append(x2.toString());
	    								

	    							}
	    						}

	    						if(byteArrayOutputStream !=null){
	    							try {
	    								byteArrayOutputStream.close();
	    								
	    								
	    								if (flag==true){
	    									b=byteArrayOutputStream.toByteArray();
	    									

	    								}
	    								
	    							} catch (IOException x2) {
	    								e.append(x2.toString());
	    								x2.printStackTrace();
	    							}
	    						}
	    					}	

	    					return b;

	    				}				

				/**
				 * Reads one serialized object from the file. Returns null if the file is missing
				 * or on any I/O, class-version or missing-class failure; callers must cast the
				 * result and check it for null.
				 */
				static public Object LoadOnObject(String filename){
			Object instance=null;
			ObjectInputStream objectStream=null;
			try {
				if (!new File(filename).exists()) return null;

				FileInputStream fileStream = new FileInputStream(filename);

				objectStream = new ObjectInputStream(fileStream);

				instance = objectStream.readObject();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (InvalidClassException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (objectStream!=null){
					try {
						objectStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return instance;
		}

				/**
				 * Deserializes one object from the given stream without closing it; BundleLoad
				 * relies on this to keep reading further key/record pairs from the same stream.
				 * errorDetail ends up as "success" or as the exception text, and the object is
				 * null on failure.
				 */
				static public Object LoadOnObjectFromFileStream(InputStream fileStream,StringBuilder errorDetail){

			Object instance=null;
			 errorDetail.setLength(0);
			try {


				ObjectInputStream objectStream = new ObjectInputStream(fileStream);

				instance = objectStream.readObject();

				errorDetail.append("success");

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				instance=null;
				errorDetail.append(e.toString());
			} catch (InvalidClassException e) {
				e.printStackTrace();
				instance=null;
				errorDetail.append(e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				instance=null;
				errorDetail.append(e.toString());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				instance=null;
				errorDetail.append(e.toString());
			}

			return instance;

		}
		
				/**
				 * Reads one record in the SaveOnObjectBlock layout. The flag byte goes into
				 * typefrag, the length is read only to move past it because deserialization finds
				 * the object's end on its own, and the object is then decoded straight from the
				 * stream. Returns null when reading throws or when e does not say "success".
				 */
				static public Object LoadOnObjectBlock(DataInputStream DataFileStream,JByte typefrag,StringBuilder e){
					e.setLength(0);

		Object instance=null;
		String rets;
					try {

						byte i=DataFileStream.readByte();
						typefrag.SetValue(i);
						DataFileStream.readInt();

						instance = LoadOnObjectFromFileStream(DataFileStream,e);

						rets=e.toString();

					} catch (Throwable x){
						e.append(x.toString());
						return null;
					}

				if (rets.compareTo("success")==0){
					 
				} else {
					return null;
				}

		return instance;

	}
		/**
		 * Fills fouts, after clearing it, from a file written by BundleSave: repeated pairs of a
		 * key read by StringSV.ReadSVNOE and a record read by LoadOnObjectBlock. The loop ends
		 * when ReadSVNOE returns false; a record that fails to load is stored as a null value.
		 * Returns false only when an exception escapes the loop.
		 */
		static public boolean  BundleLoad(HashMap <String, Object> fouts,final String filename){
		fouts.clear();
		 
		try {
			 
			FileInputStream fd = new FileInputStream (filename);
			
			DataInputStream DataFileStream = new DataInputStream (fd);
			JByte obj=new JByte();
			StringBuilder st=new StringBuilder();
			while (true){
				StringSV keys=new StringSV("",false);				
				if (keys.ReadSVNOE(DataFileStream)==false) break;
				fouts.put(keys.m_Value, LoadOnObjectBlock(DataFileStream,obj,st));
			}

			
			
			
		} catch (Throwable e) {
 		  return false;
		}
    	
		return true;
		
	}
			/**
			 * Writes each non-null Bundle entry as a key written by StringSV.WriteSVDirectTh,
			 * followed by a SaveOnObjectBlock record with flag 0; null values are skipped. A value
			 * that cannot be serialized throws out of the loop, which leaves b false.
			 */
			static public boolean BundleSave(Bundle fouts,final String filename){
				boolean b=false;

				FileOutputStream fd=null;
				DataOutputStream DataFileStream = null;
				try {
					fd = new FileOutputStream (filename);

					
					DataFileStream = new DataOutputStream (fd);

					String[] keys=fouts.keySet().toArray(new String[0]);

					for (String e:keys){
						Object c=fouts.get(e);
						if (c!=null){
							StringBuilder stw=new StringBuilder();							
							StringSV.WriteSVDirectTh(e,DataFileStream);							
							if (jbase.SaveOnObjectBlock(c, DataFileStream,(byte)0,stw)==false) throw new IOException(stw.toString());
						}

					}

					b=true;
					

				} catch (Throwable e) {


				}
				if (fd!=null){
					try {
						DataFileStream.close();
						fd.close();
						
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				// After a failed save the partly written file is deleted, so BundleLoad is not
				// handed a file that ends midway through a record.
				if (b==false){
					deleteFile(filename);
				}
				return b;
			}

				/**
				 * Unboxes the list into a byte array and overwrites the file with it. A null
				 * element throws during unboxing before the file is opened, and that exception
				 * reaches the caller.
				 */
				static public boolean SaveBinarydata(String Filename,ArrayList <Byte> rl){

		byte [] p2=new byte[rl.size()];

		int i=0;

		for (Byte a:rl){
			p2[i]=a;i++;
		}

		return DataWriteAppendEX(Filename,p2,p2.length,false);

	}
	 
				/**
				 * Overwrites the file with the whole array.
				 */
				static public boolean SaveBinarydata(String HeadPath,byte[] data){
	return DataWriteAppendEX(HeadPath,data,data.length,false);
	 
	}		 
		
				
				
				/**
				 * Appends the first size bytes of data, creating the file if needed.
				 */
				static public boolean DataWriteAppend(String Filename,byte[] data,int size){

	return DataWriteAppendEX(Filename,data,size,true);

	}	
				/**
				 * Shared writer for the binary save helpers; append chooses between appending and
				 * truncating. A size larger than data.length makes write throw
				 * IndexOutOfBoundsException, which the Throwable clause absorbs, so the result is
				 * false.
				 */
				static public boolean DataWriteAppendEX(String filename,byte[] data,int size,boolean append){
					FileOutputStream fout=null;
					boolean rets=false;

					try {
						fout=new FileOutputStream(filename,append);

						fout.write(data, 0,size);

						rets=true;

					} catch (FileNotFoundException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();

					} catch (Throwable e) {

					} finally {

						if(fout !=null){
							try {
								fout.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}

				return rets;

	}
				
					
				
				
					// 各ファイルを読み込んで出力ファイルに追記する
					static public boolean LoadsOfAppendSave(List <String> Files1,String output){
						// Reads each input as Shift-JIS text and appends it to output with a CRLF
						// ensured at its end. LoadTextFileAlls clears data first, so a missing or
						// unreadable input appends just an empty line. Always returns true,
						// whatever the individual reads and writes did.
						int rt=Files1.size();
						StringBuilder data=new StringBuilder(16000);


						for (int i=0;i<rt;i++){
							LoadTextFileAlls(Files1.get(i),data);

							SaveTextFileAllAppend(output, data.toString());

						}

						return true;
					}
					
					
				static public boolean LoadTextFileAlls(final String filename,StringBuilder zenbun){
					// Reads the whole file into a buffer sized from File.length and decodes it as
					// Shift-JIS into zenbun, which is cleared first. Missing files and read
					// failures give false and leave zenbun empty.
					zenbun.setLength(0);
					FileInputStream fout=null;
					boolean rets=false;

					try {

						File file = new File(filename);
						if (!file.exists()) return false;
						int filesize=(int) file.length();

						byte[] bs =new byte[filesize];

						fout=new FileInputStream(filename);

						
						// A single read call is made; if it returns fewer bytes than the file
						// length, the method gives up with false instead of reading again.
						int inputsize=fout.read(bs);
						
						fout.close();
						if (inputsize!=filesize) return false;
						String injp=new String(bs,"SJIS");

						zenbun.append(injp);
						rets=true;

					} catch (FileNotFoundException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();

					} finally {

						if(fout !=null){
							try {
								fout.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}



					return rets;

				}				
				
				
				/**
				 * Loads the file as Shift-JIS, then splits it with toSplitArray(..., false), which
				 * accepts CRLF, CR or LF and trims the final line.
				 */
				static public boolean LoadTextFileAlls2(final String filename,ArrayList <String> zenbun){
					StringBuilder rets=new StringBuilder();
					zenbun.clear();

					boolean b=LoadTextFileAlls(filename,rets);
					if (b==false) return false;
					zenbun.addAll(toSplitArray(rets.toString(),false));
					return true;
				}
				
				/**
				 * Unlike LoadTextFileAlls2, this splits only on CRLF and does not clear zenbun, so
				 * the lines are added after any existing entries. A file ending in CRLF yields a
				 * final empty entry: "a\r\nb" gives ["a","b"], while "a\r\n" gives ["a",""].
				 */
				static public boolean LoadTextFileAlls(final String filename,ArrayList <String> zenbun){
					FileInputStream fout=null;
					boolean rets=false;

					try {

						File file = new File(filename);
						if (!file.exists()) return false;
						int filesize=(int) file.length();

						byte[] bs =new byte[filesize];

						fout=new FileInputStream(filename);

						
						int inputsize=fout.read(bs);
						
						fout.close();
						if (inputsize!=filesize) return false;
						String injp=new String(bs,"SJIS");
						
                        int q=0;
                        while (true){
                        	int w=injp.indexOf("\r\n",q);
                        	
                        	if (w==-1){
                        		zenbun.add(injp.substring(q));
                        		break;
                        	}
                        	zenbun.add(injp.substring(q,w));                     
                        	
                        	q=w+2;
                        }
						
						rets=true;

					} catch (FileNotFoundException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();

					} finally {

						if(fout !=null){
							try {
								fout.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}



					return rets;

				}	
				
				// それぞれのLFは1つ1つに対応する
				static public boolean LoadTextFileAllsUTF8(final String filename,ArrayList <String> zenbun){
					// Decodes as UTF-8 without removing a byte-order mark, so a BOM at the start
					// of the file stays as U+FEFF at the start of the first line. Lines are added
					// to zenbun without clearing it.
					FileInputStream fout=null;
					boolean rets=false;

					try {

						File file = new File(filename);
						if (!file.exists()) return false;
						int filesize=(int) file.length();

						byte[] bs =new byte[filesize];

						fout=new FileInputStream(filename);

						
						int inputsize=fout.read(bs);
						
						fout.close();
						if (inputsize!=filesize) return false;
						String injp=new String(bs,"UTF8");

						// windows改行に統一
						String injp2=injp.replace("\r\n", "\n");
						
						injp2.length();
						// Together with the CRLF-to-LF step above, this turns every line end into
						// CR and then into CRLF, and the first step keeps a CRLF from being
						// counted twice. "a\r\nb\nc\rd" becomes "a\r\nb\r\nc\r\nd" and splits into
						// four lines.
						String injp3=injp2.replace("\n", "\r");
						injp3.length();
						String injp4=injp3.replace("\r", "\r\n");
						injp4.length();
                        
                        int q=0;
                        while (true){
                        	int w=injp4.indexOf("\r\n",q);
                        	
                        	if (w==-1){
                        		zenbun.add(injp4.substring(q));
                        		break;
                        	}
                        	zenbun.add(injp4.substring(q,w));                     
                        	
                        	q=w+2;
                        }
						
						rets=true;

					} catch (FileNotFoundException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();

					} finally {

						if(fout !=null){
							try {
								fout.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}



					return rets;

				}				
				/**
				 * Reads the whole file as UTF-8 into zenbun with the same single-read size check;
				 * line endings are left exactly as stored.
				 */
				static public boolean LoadTextFileAllsUTF8(final String filename,StringBuilder zenbun){
					zenbun.setLength(0);
					FileInputStream fout=null;
					boolean rets=false;

					try {

						File file = new File(filename);
						if (!file.exists()) return false;
						int filesize=(int) file.length();

						byte[] bs =new byte[filesize];

						fout=new FileInputStream(filename);

						
						int inputsize=fout.read(bs);
						
						fout.close();
						if (inputsize!=filesize) return false;
						String injp=new String(bs,"UTF-8");

						zenbun.append(injp);
						rets=true;

					} catch (FileNotFoundException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();

					} finally {

						if(fout !=null){
							try {
								fout.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}



					return rets;

				}	

				// 空白の処理
				
				static public void StringArrayListOfSpaceNothing(ArrayList <String> st,boolean comment){
					// Removes, in place, entries that are empty, "\n" or "\r\n", and, when comment
					// is true, entries that start with ';'. Walking from the last index down keeps
					// the indexes still to be visited valid while items are removed.
					int col=st.size()-1;
					for (int i=col;i!=-1;i--){
						if (st.get(i).compareTo("")==0){
							st.remove(i);continue;
						}
						if (st.get(i).compareTo("\n")==0){
							st.remove(i);continue;
						}
						if (st.get(i).compareTo("\r\n")==0){
							st.remove(i);continue;
						}
						
						
						if (comment==true){
							if (st.get(i).indexOf(";")==0){
								st.remove(i);continue;
							}
						}
						
					}
				}

				// \r\n, \r, \n のいずれでも行を分割する
				static public ArrayList <String> toSplitArray(String buffer,boolean nodozero){

					// Each pass prefers the next CRLF; only when no CRLF remains is a lone CR
					// taken (or, failing that, LF), and typeR records whether the terminator is 2
					// or 1 chars wide. Once no terminator is left, the rest is added trimmed. With
					// nodozero true, that last entry is removed again when the buffer ended in CR
					// or LF: "a\n" gives ["a",""] normally and ["a"] with nodozero.
					ArrayList <String> nt=new ArrayList <String>();
					try {
						int x=0;
						int typeR;
						while (true){
							int w=buffer.indexOf("\r\n",x);

							int index_n=-1;
							int index_r=-1;
							int pos;
							if (w==-1){
								index_r=buffer.indexOf("\r",x);
								index_n=buffer.indexOf("\n",x);

								if (index_r!=-1) pos=index_r;else pos=index_n;
								typeR=1;
							} else {
								pos=w;
								typeR=2;
							}
	
							if (w==-1 && index_r==-1 && index_n==-1){
								nt.add(buffer.substring(x).trim());
								
								
								if (nodozero==true){
									char[] sd=buffer.toCharArray();
									int r=sd.length;
									boolean not0=false;
									if (r>0){
										char x2=sd[r-1];
										if (x2=='\r' || x2=='\n'){
											not0=true;
										}
									}
									
									if (not0==true){
										if (nt.size()>0){
											nt.remove(nt.size()-1);
										}
									}
								}
								
								
								return nt;
							}

							
							// A line is added only while text remains past its terminator. In
							// "x\r\n\r\n" the empty line before the final CRLF is skipped, and
							// then the trimmed empty tail is added.
							if (buffer.length()>x+typeR){
								nt.add(buffer.substring(x,pos));
							}
							x=pos+typeR;
						}
					} catch (Throwable e) {
					}
					return nt;
				}

				/**
				 * Splits with the same terminator rules as toSplitArray and appends the lines to
				 * nt, but leaves out an empty trailing piece. Exceptions are swallowed, and the
				 * method always returns true.
				 */
				static public boolean ToArray(String buffer,ArrayList <String> nt,String endmark){

					try {
						int x=0;
						int typeR;
						
						while (true){
							int w=buffer.indexOf("\r\n",x);

							int index_n=-1;
							int index_r=-1;
							int pos;
							if (w==-1){
								index_r=buffer.indexOf("\r",x);
								index_n=buffer.indexOf("\n",x);									
								if (index_r!=-1) pos=index_r;else pos=index_n;
								typeR=1;
							} else {
								pos=w;
								typeR=2;
							}
	
								if (w==-1 && index_r==-1 && index_n==-1){
									if (buffer.length()>x){
										String st=buffer.substring(x).trim();
										if (st.compareTo("")!=0){
											nt.add(st);
										}
										
										
										
									}
									break;
								}

							
							if (buffer.length()>x+typeR){
								nt.add(buffer.substring(x,pos));
							}
							x=pos+typeR;
						}
						
						
						// When endmark matches a whole line, that line and everything before it
						// are removed: ["hdr","---","a"] with endmark "---" becomes ["a"]. If no
						// line matches, nt is left as split.
						if (endmark!=null){
							int length=nt.size();
							int pos=-1;
							for(int i2=0;i2<length;i2++){
								String t=nt.get(i2);
								if (t.compareTo(endmark)==0){
									pos=i2;
									break;
								}
								
							}
							
							if (pos!=-1 && nt.size()>pos){
								for (int i2=0;i2<=pos;i2++){
									nt.remove(0);
								}
							}
						}						
						
						
					} catch (Throwable e) {
					}
					return true;
				}				
				
				static public byte [] LoadBinarydata(String filename){
					return LoadBinarydata(filename,-1);
				}
				
				/**
				 * Reads up to datasize bytes from the start of the file; -1, or any value at least
				 * as large as the file, reads the whole file. For a 100-byte file, datasize 40
				 * gives a 40-byte array and datasize 200 gives all 100 bytes. Returns null for a
				 * missing file or on failure.
				 */
				static public byte [] LoadBinarydata(String filename,int datasize){
					byte [] rets=null;
					FileInputStream fd=null;

					try {

						File file = new File(filename);
						
						if (!file.exists()) {

							return rets;
						}
						
						byte[] bs ;
						long filelength=file.length();
						int   filesize=(int) filelength;
						
						if (datasize==-1 || datasize>=filesize){
							filesize=(int) file.length();
							bs =new byte[filesize];
							datasize=filesize;
							
						}else {
							filesize=datasize;
							bs =new byte[filesize];
						}
						
						
						
						fd=new FileInputStream(filename);
					 

						 fd.read(bs,0,datasize);
						 
						 fd.close();

						rets=bs;

						bs=null;


					} catch (FileNotFoundException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();

					} catch (Throwable e) {

					} finally {

						if(fd !=null){
							try {
								fd.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}



					return rets;

				}				
				
				//Android トーン出力
				static public void Beep2(int code){

				// Creates a fresh ToneGenerator on the system stream for codes 0 to 6 (volume 70
				// or 100) and starts one predefined tone. Its release is posted 4 seconds later
				// through new Handler(), which binds to the calling thread's Looper, so the method
				// must be called from a thread that has one.
				ToneGenerator _toneGenerator = null ;
				if (code==0)
				{
				 
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,70);
					_toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);

				}
				if (code==1)
				{
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,100);
					_toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
				}

				if (code==2)
				{
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,70);
					_toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
				}

				if (code==3)
				{
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,70);
					_toneGenerator.startTone(ToneGenerator.TONE_PROP_PROMPT);
				}

				if (code==4)
				{
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,70);
					_toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
				}


				if (code==5)
				{
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,100);
					_toneGenerator.startTone(ToneGenerator.TONE_SUP_RADIO_ACK);
				}

				if (code==6)
				{
					_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,100);
					_toneGenerator.startTone(ToneGenerator.TONE_SUP_RADIO_NOTAVAIL);
				}

				Handler h=new Handler();

				final ToneGenerator Tg=_toneGenerator;

				// 4秒後に解放する
				Runnable r=new Runnable2(Tg) {
				 
					@Override
					public void run() 
					{
						ToneGenerator Tg=(ToneGenerator) m_HolderObject;
					 
						Tg.release();
					}
				};

				h.postDelayed(r, 4000);

				}
				
				/**
				 * Single generator shared by every Beep3 call. It is created lazily and kept until
				 * Beep3Release; unlike in Beep2, nothing frees it automatically.
				 */
				static ToneGenerator m_toneGenerator4=null;
				// Beepを鳴らす単一のクラスが使い回す用の表記を追加
				static public void Beep3(int code){

					
					// Reuses one generator at volume 100 for every code. stopTone first cuts off
					// any tone still playing, so a new beep replaces the old one instead of
					// overlapping it, and a code outside 0..6 just stops the current tone.
					if (m_toneGenerator4==null){
						m_toneGenerator4 = new ToneGenerator(AudioManager.STREAM_SYSTEM,100);
					}
					m_toneGenerator4.stopTone();

					if (code==0)
					{
						
						m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_BEEP);

					}
					else	if (code==1)
					{
						
						m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_NACK);
					}

					else	if (code==2)
					{
						
						m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_BEEP2);
					}

					else	if (code==3)
					{
						
						m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_PROMPT);
					}

					else	if (code==4)
					{
						
						m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_ACK);
					}


					else	if (code==5)
					{
						
						m_toneGenerator4.startTone(ToneGenerator.TONE_SUP_RADIO_ACK);
					}

					else if (code==6)
					{
						
						m_toneGenerator4.startTone(ToneGenerator.TONE_SUP_RADIO_NOTAVAIL);
					}

				  

				}		
				
				
				/**
				 * Frees the shared generator and clears the field, so the next Beep3 call builds a
				 * fresh one.
				 */
				static public void Beep3Release(){
					 
					if (jbase.m_toneGenerator4 !=null){
						jbase.m_toneGenerator4.release();
						jbase.m_toneGenerator4 =null;
					}
					
				}				
				
				/**
				 * Strokes the rectangle outline as a closed path with a 4-pixel anti-aliased line;
				 * the stroke is centred on the edges, so half of it falls outside the rectangle.
				 */
				static public void RectPolyLineH(Canvas Cns,CRect rect,int Color){
 
		Path p=new Path();
		 

		p.moveTo(rect.left, rect.top);
		p.lineTo(rect.right, rect.top);
		p.lineTo(rect.right, rect.bottom);
		p.lineTo(rect.left, rect.bottom);
		p.lineTo(rect.left, rect.top);
		 
		Paint paint = new Paint();
		 paint.setStyle(Paint.Style.STROKE);
		 paint.setColor(Color);
		 paint.setStrokeWidth(4);
		 paint.setAntiAlias(true);
		 Cns.drawPath(p,paint);

	}			
				
				
				/**
				 * Draws an anti-aliased circle outline whose stroke width is whatever
				 * JTerminalEnviron.GetResolutionRatioKantan returns for 5.
				 */
				static public void CircleLineH(Canvas Cns,float x,float y,float r,int Color){
					float weight_dr= (float) JTerminalEnviron.GetResolutionRatioKantan(5);
					Paint paint = new Paint();
					 paint.setStyle(Paint.Style.STROKE);
					 paint.setColor(Color);
					 paint.setStrokeWidth(weight_dr);
					 paint.setAntiAlias(true);

					 Cns.drawCircle(x, y, r, paint);
 
				}
				/**
				 * The radius grows by half of the width GetResolutionRatioKantan gives for 5,
				 * which is the stroke width CircleLineH uses. For the same r this places the white
				 * ring on the outer edge of a CircleLineH circle; the ring's own width comes from
				 * the value for 2.
				 */
				static public void CircleLineWhite(Canvas Cns,float x,float y,float r){
					float weight_dr= (float) JTerminalEnviron.GetResolutionRatioKantan(5);
					float kantan=(float) JTerminalEnviron.GetResolutionRatioKantan(2);
					
					weight_dr=(float) ((float) weight_dr/ 2.0f);
					Paint paint = new Paint();
					 paint.setStyle(Paint.Style.STROKE);
					 paint.setColor(Color.WHITE);
					 paint.setStrokeWidth(kantan);
					 paint.setAntiAlias(true);
					 
					 

					 Cns.drawCircle(x,y, r+weight_dr, paint);
 
					}				
				/**
				 * Fills the rectangle and also strokes it with a 1-pixel anti-aliased edge, so the
				 * painted area reaches slightly past the rectangle's bounds.
				 */
				static public void RectDrawRectH(Canvas Cns,CRect rect , int Color){
					
					 //　塗りつぶし
					Path p=new Path();
					 

					p.moveTo(rect.left, rect.top);
					p.lineTo(rect.right, rect.top);
					p.lineTo(rect.right, rect.bottom);
					p.lineTo(rect.left, rect.bottom);
					p.lineTo(rect.left, rect.top);
					Paint paint = new Paint();
					 paint.setStyle(Paint.Style.FILL_AND_STROKE);
					 paint.setColor(Color);
					 paint.setStrokeWidth(1);
					 paint.setAntiAlias(true);
					Cns.drawPath(p,paint);
					
						}							


				/**
				 * Draws a filled circle whose 1-unit stroke, scaled by GetResolutionRatioKantan,
				 * widens it slightly beyond r.
				 */
				static public void CircleDrawCircleH(Canvas Cns,float x,float y,float r,int Color){
					float weight_dr= (float) JTerminalEnviron.GetResolutionRatioKantan(1);
					Paint paint = new Paint();
					
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					
					paint.setColor(Color);
					 paint.setStrokeWidth(weight_dr);
					 paint.setAntiAlias(true);

					 Cns.drawCircle(x, y, r, paint);

					}					

	// sentinelで区切ったorder番目の項目を取り出す
	static public String FindSearchEX(String buff,final char sentinel,final int order){
	
		// Walks the fields by finding each sentinel from q onward; ptr falls back to the string
		// end for the last field. For "a,b,,c" with ',', order 0 gives "a", order 2 gives "" and
		// order 3 gives "c", and order 4 or more gives "". An empty field after a final sentinel
		// cannot be told apart from a missing one, because the loop stops once q reaches the end.
		try {
			
			int q=0;
			int no=0;
			int ptr=0;
			int attention=buff.length();
			 
			while (true){
				ptr=buff.indexOf(sentinel, q);
				if (ptr==-1) ptr=attention;
				if (no==order){
					return new String(buff.substring(q,ptr));
					
				}					
				 
				no++;
				
				q=ptr+1;
				if (q>=attention) break; 
				 
			}
		} catch (Throwable e){
			return "";
		}
		return "";
	}	
	/**
	 * Uses the same walk, but info says whether the field exists: 0 when it was found, 1 when
	 * order lies past the last field. The check after the loop counts the empty field after a
	 * trailing sentinel as found, so "a," gives "" with info 0 for order 1, and "" with info 1 for
	 * order 2.
	 */
	static public String FindSearchEX_ER(String buff,final char sentinel,final int order,JInteger info ){
		info.SetValue(0);
		 
			
			int q=0;
			int no=0;
			int ptr=0;
			int attention=buff.length();
			 
			while (true){
				ptr=buff.indexOf(sentinel, q);
				if (ptr==-1) ptr=attention;
				if (no==order){
					return new String(buff.substring(q,ptr));
					
				}					
				 
				no++;
				
				q=ptr+1;
				if (q>=attention) break; 
				 
			}
			
			// 最終項目処理
			if (q==attention && no==order){
				return "";	
			}
			 
			info.SetValue(1);
			return "";
		
		 
	}		
	/**
	 * Parses the selected field as a double. A non-numeric field makes Double.parseDouble throw
	 * NumberFormatException to the caller instead of setting info1; info1 becomes 1, with 0.0
	 * returned, only when order lies past the fields.
	 */
	static public double FindSearchEX_ER2(String buff,final char sentinel,final int order,JInteger info1){
		info1.SetValue(0);		
			
			int q=0;
			int no=0;
			int ptr=0;
			int attention=buff.length();
			 
			while (true){
				ptr=buff.indexOf(sentinel, q);
				if (ptr==-1) ptr=attention;
				if (no==order){
					StringBuffer bf=new StringBuffer(buff);
					String bf2=bf.substring(q,ptr);
					String bf3=bf2.toString();
					return Double.parseDouble(bf3);
				}
				 
				no++;	
				q=ptr+1;		
				if (q>=attention) break;	 
			}

		info1.SetValue(1);
		return 0;
	}
	/**
	 * Integer form of the field lookup. A non-numeric field throws NumberFormatException, and an
	 * order past the end returns 0, which cannot be told apart from a field that holds "0".
	 */
	static public int FindSearchEX_ER2B(String buff,final char sentinel,final int order){		
		
		int q=0;
		int no=0;
		int ptr=0;
		int attention=buff.length();
		 
		while (true){
			ptr=buff.indexOf(sentinel, q);
			if (ptr==-1) ptr=attention;
			if (no==order){
				return Integer.parseInt(new String(buff.substring(q,ptr).toString()));
			}
			 
			no++;
			q=ptr+1;
			if (q>=attention) break;
			 
		}

		return 0;
	}		
	// システム時間の取得
	static public String GetLocalTimeString(){
		// Formats the current local time as yyyyMMdd-HHmmss, always 15 characters.
		Calendar calendar = Calendar.getInstance();
 
		 
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month number.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		
		String date=String.format("%04d%02d%02d-%02d%02d%02d", year,month,day,hour,min,sec);

		 
		return date;
	}
	
	/**
	 * Formats the current local date as yyyyMMdd, always 8 characters.
	 */
	static public String GetLocalDateString(){
		Calendar calendar = Calendar.getInstance();
 
		 
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		
		String date=String.format("%04d%02d%02d", year,month,day);

		 
		return date;
	}
	
	/**
	 * Scratch buffer that every _HexToMozi call reuses; new String(char[]) copies it, so the next
	 * call may overwrite the buffer without affecting strings already returned.
	 */
	static char [] m_ch1=new char[2];
	/**
	 * Renders a byte as two upper-case hex digits, high nibble first: 0xAF gives "AF" and -1 gives
	 * "FF". Digit values below 10 are offset from '0' (48); the others are offset from 'A' (65)
	 * after subtracting 10.
	 */
	static public String _HexToMozi(byte hex1 ){		 
 
		char [] cd=null;
		 
		 
		{
			
			cd=m_ch1;
			
			cd[1]=0;
			cd[0]=0;
			
			int a=(hex1 & 0x00ff);
			
			int d = (int)( a / 16 );
			int e =a-d*16;
			if (d<10){
				d+=48;
				cd[0]=(char) d;
			} else {
				d+=65;d-=10;
				cd[0]=(char) d;
			}
 
		
			if (e<10){
				e+=48;
				cd[1]=(char)e;
			} else {
				e+=65;e-=10;
				cd[1]=(char)e;
			}
		 
			
			
		}
		 
		String data=new String(cd);
		return data;
	}	
	/**
	 * Parses the first two chars as hex digits in either case; any other char counts as 0, so "G5"
	 * gives 0x05 and "1z" gives 0x10. A string shorter than two chars throws
	 * ArrayIndexOutOfBoundsException, and chars after the second are ignored.
	 */
	static public byte _MoziToHex(final String hex ){ 
		
		char [] cd=new char[hex.length()];
		hex.getChars(0, hex.length(), cd, 0);
		 
		
		for(int i=0;i<2;i++){				
		
			int znum=cd[i];
			int hansuuji=0;
			
			if (znum>=0x30 && znum<=0x39){ //0~9
				hansuuji=znum-0x30;
			} else if (znum>=0x41 && znum<=0x46){ //A~F
				hansuuji=znum-0x41+10;
			} else if (znum>=0x61 && znum<=0x66){ //a~f
				hansuuji=znum-0x61+10;
			} else {
				cd[i]=0;
				continue;
			}
			 
			
			cd[i]=(char) hansuuji;
	 
		}
		
		int hex1=(int) cd[0];
		int hex2=(int) cd[1];
		
		hex1=hex1*16+hex2;
		
		return (byte) (hex1 & 0xff);
	}	
	
	/**
	 * Builds a hex dump of the whole array with no separators, two upper-case chars per byte.
	 */
	static public String _MemoryToMozi(byte [] hex1 ){	 
 
		StringBuilder dm=new StringBuilder(64);

		for (int i=0;i<hex1.length;i++){			
			
			String data=_HexToMozi(hex1[i]);
			
			dm.append(data);
			 
		}
		return dm.toString();
	}
	
	/**
	 * Inverse of _MemoryToMozi, turning each pair of chars into one byte. The string needs an even
	 * length; with an odd length, the last substring call runs past the end and throws.
	 */
	static public byte [] _MoziToMemory(String hex ){
		
		byte [] Memory;
		
		int mozisize= hex.length();
		Memory=new byte[mozisize/2];
		
		int p=0,de;
		
		for (p=0,de=0;p<mozisize;p+=2){
			int xp=p+2;
			String tmp=hex.substring(p,xp);
			byte e=_MoziToHex(tmp);
			Memory[de]=e;
			de++;
			
		}

		return Memory;
	}
	

	/**
	 * Returns true when every char passes ChechHexMoji, so an empty string also gives true.
	 */
	static public boolean ChechHexString(final String head){
	
		char [] ar=new char[head.length()];
		head.getChars(0, head.length(), ar, 0);
		int i=0,len=ar.length;
		for (i=0;i<len;i++){
			char d=ar[i];	
			boolean cck=ChechHexMoji(d);
			
			if (cck==false) return false;
		}
		
		
		return true;
	}
	
	// '*'の後ろ2桁とBCCを比較する
	static public boolean GGA_CheckSumCheck(String str1){
	 
		// XORs, through _GetCalBCC, the bytes after the first character up to but not including
		// the first '*', and compares the result, as upper-case hex, with the two characters after
		// '*'. For "$AB*03" the bytes 0x41 and 0x42 XOR to 0x03, which matches "03". A '*' at
		// index 0, fewer than two characters after it, no '*' at all, or lower-case digits all
		// give false.
		byte [] ar=UnicodeToShiftJisMemory(str1);
		byte [] ge=null;
		int length=ar.length;
		int i;
		for (i=0;i<length;i++){
			if (ar[i]=='*'){
								
				if (i==0 || i+2>=length) return false;
				
				ge=new byte[i-1];
				
				System.arraycopy(ar, 1, ge, 0, ge.length);
				break;
			}
		}
		if (ge==null) return false;
		
		
		int ksp=str1.indexOf("*");
		
		String kc=str1.substring(ksp+1,ksp+3);
		
		byte bcc=_GetCalBCC(ge);
		
		
		
		 
		if (kc.compareTo(_HexToMozi(bcc))==0) return true;
					 
			return false;
	}
	
	// BCC計算用

	static public byte _GetCalBCC(byte [] ar){

		// XOR of all bytes, masked back to 0..255 after each step; an empty array gives 0.
		int rt=ar.length;
		byte re=0;
		
		int i;
		for (i=0;i<rt;i++){

			int cd=ar[i] & 0x00ff;
			
			
			re=(byte) ((re&0x00ff)^cd);
			
			re=(byte) (re & 0x00ff);
			 
		}
		 

		 
		return re;
	}	
	
	/**
	 * Compresses bm as a PNG and writes it beside rPath, with rPath's extension replaced by
	 * ".png": "/x/photo.jpg" is written as "/x/photo.png". Failures are logged or swallowed, and
	 * nothing is returned.
	 */
	static public void PictureSaveButton(Bitmap bm,String rPath){
		try{
			//PNGフォーマットでデータを取得する。
			byte[] data = bmp2data(bm, Bitmap.CompressFormat.PNG, 100);
			//写真からパス取り出し
			String path=FileCutter3(rPath,FCCUT3_CUTEXT);
			//ファイルを書き込む。
			writeDataFile(path + ".png", data);			
		}catch(Exception e){
			Log.e("",e.toString());
		}catch(Throwable e){
		}
					
		
	}
	
		
	// Bitmap情報をデータに変換する関数です。
	static private  byte[] bmp2data(Bitmap bmp, Bitmap.CompressFormat format, int quality){
		 //Bitmapをバイトにするバッファ
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//指定フォーマット・Quality1〜100でOutputStreamへ書き出す
		bmp.compress(format, quality, baos);
		//データをバイト型で書き出す。
		byte[] data = baos.toByteArray();
		return data;
	}
	
	//データ書き込み
	static private  void writeDataFile(String filename, byte[] data) throws Exception{
		// Rethrows any write failure after a best-effort close, so the caller's catch decides what
		// happens next.
		FileOutputStream out = null;
		try{
			out = new FileOutputStream(filename);
			out.write(data,0,data.length);
			out.close();
		}catch(Exception e){
			if (out !=null){
				try {
				out.close();
				} catch (Exception e3) {
				}
			}
			throw e;
		}
	}
	
	/**
	 * Returns false when the path does not exist; otherwise it returns File.delete's result, which
	 * is false for a non-empty directory.
	 */
	static public boolean deleteFile (String path) {

		File f = new File(path);    // ファイルインスタンスを生成

		boolean b=false;
		
		try {
			// ファイルまたはディレクトリが存在しているか
			if(f.exists()){
				b = f.delete();
			} else {
				return false;
			}
		}catch (Throwable e) {
			return false;    // 失敗
		}


		return b;
	}
	/**
	 * Counts a path that is already missing as success, unlike deleteFile.
	 */
	static public boolean deleteFile2 (String path) {

		try {
			
			File f = new File(path);    // ファイルインスタンスを生成

			// ファイルまたはディレクトリが存在しているか
			if(f.exists()){
				return f.delete();
			}
			return true;

		}catch (Throwable e) {
			return false;    // 失敗
		}

		 
	}	
	
	/**
	 * Creates one directory level with mkdir, so a missing parent makes it return false. It
	 * returns true when the directory already exists and false when the path exists as a regular
	 * file. When it creates the directory and ad is not null, it writes a makeday.txt holding the
	 * yyyyMMdd_HHmmss creation time and passes that file to MediaScan2.
	 */
	static public boolean makeDirectry(String path,Context ad){
		try {
		    File nf = new File(path);
		    
		    if(nf.exists() && nf.isDirectory()){
		        return true;
		    }
		    
		    if(!nf.exists()){
		        boolean ret = nf.mkdir();
		        
		        if(ret){
		          if (ad !=null){
		        	if(path.substring(path.length()-1).compareTo("/")!=0){
		        		path +="/";
		        	}
		        	   ArrayList <String> data=new ArrayList<String>(); 
		        	   long time=System.currentTimeMillis();
		        	   final Date date = new Date(time);     
		        	   final SimpleDateFormat fmD = new SimpleDateFormat("yyyyMMdd_HHmmss");
		        	   String changeDate = fmD.format(date);
		        	   data.add(changeDate);
					   boolean rets1=SaveTextFileAll(path+"makeday.txt", data);
					   if (rets1==true){
						   jbase.MediaScan2(ad, path+"makeday.txt");
						   
					   }
		          }
		        }
		        
		        return ret;
		    }
		    
		} catch(Exception e){
		}
		
		return false;		
	}	
	
	// shared_prefs内のファイルを削除する
	static public boolean deleteFileUserArea(Context c,String inputText){

		// Deletes a file by name inside the app's shared_prefs directory under
		// ApplicationInfo.dataDir. Returns false if the package lookup fails or the file is
		// missing.
		String FILES_DIR="";

		ApplicationInfo app = null;
		try {
			app = c.getPackageManager().getApplicationInfo(c.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		FILES_DIR=app.dataDir + File.separator + "shared_prefs" + File.separator;

		inputText=FILES_DIR +  inputText;
		File file=new File(inputText);
		file.exists();
		file.length();

		return deleteFile(inputText);
	}

	/**
	 * Deletes any existing destination first, then copies in 4 KB chunks. On any failure during
	 * the copy, the partial destination is deleted and false is returned.
	 */
	static public boolean copyFile(String inputText,String outputText){
		try {

			File h = new File(inputText);
			File h2= new File(outputText);

			if (h2.exists()){
				h2.delete();		
			}

			boolean ret=false;


			try {
				InputStream in  = new FileInputStream(h);
				OutputStream out = new FileOutputStream(h2);

				byte[] buf = new byte[4096];
				while(true){
					int size = in.read(buf);
					if (-1 == size){
						break;
					}
					out.write(buf,0,size);
				}
				in.close();
				out.close();

				ret=true;
			} catch (Throwable e2){

			} 

			if (ret==false){
				if (h2.exists()){
					h2.delete();		
				}
			}
			return ret;


		} catch (Throwable e) {
	 
			AppData.SCH2(e.toString());

			return false;

		}

	}
	

	/**
	 * Builds a backup name in the same directory: the GetLocalTimeString timestamp goes before the
	 * name, the extension is kept, and "-bak" is appended after it. The drive part is not
	 * included, so "/d/a.txt" becomes "/d/<yyyyMMdd-HHmmss>a.txt-bak".
	 */
	static public String 	FileNameRenamer(String data){
		String data2="";
		{
			String part1=FileCutter3(data,FCCUT3_PATHONLY);
			String part2=FileCutter3(data,FCCUT3_FILEONLY);
			String part3=FileCutter3(data,FCCUT3_EXTONLY);

			data2=String.format("%s%s%s%s-bak", part1,GetLocalTimeString(),part2,part3);					
		}
		return data2;	
	}
	
	/**
	 * Returns File.renameTo's result, and also false if it throws.
	 */
	static public boolean RenameFile(String path1,String path2){
		boolean b=false;
		
		File mem=new File(path1);
		File renamed =new File(path2);
		try {
			b=mem.renameTo(renamed);
		} catch (Throwable e){

		}
		return b;
	}
	
	//　変換できた数字しか出さない それ以外は０
	static public int ParseIntB(String dpf){
	// null, "", "-" and anything Integer.parseInt rejects, including values past the int range
	// such as "3000000000", all give 0, so a real "0" cannot be told apart from a failure.
	if (dpf==null) return 0;

	try {
		if (dpf.indexOf("-")==0 ){
					if (dpf.length()==1) return 0;
				} else if (dpf.length()==0){
					return 0;
				}
		return Integer.parseInt(dpf);
				
			} catch (Throwable vg){

				return 0;
			}
	 

			}				
	/**
	 * Character test without parsing: an optional leading '-' followed only by ASCII digits. err0
	 * is returned for null or empty input, but a lone "-" gives false. There is no range check, so
	 * "99999999999" passes here while Integer.parseInt would reject it, and "+5" fails here while
	 * parseInt accepts it.
	 */
	static  public boolean IntCheckB(String dpf,boolean err0){
		if (dpf==null) return err0;
		
		if (dpf.indexOf("-")==0 ){
			if (dpf.length()==1) return false;
			dpf=dpf.substring(1);
		}
		
		 if (dpf.length()==0) return err0;
		 
		if (dpf.indexOf(".")!=-1) return false;	 
		
		for (char r5:dpf.toCharArray()){
			if (
					r5!='0'&&
					r5!='1'&&
					r5!='2'&&
					r5!='3'&&
					r5!='4'&&
					r5!='5'&&
					r5!='6'&&
					r5!='7'&&
					r5!='8'&&
					r5!='9'
					)  return false;		 
		}
		return true;

	}	
	/**
	 * Accepts exactly what Integer.parseInt accepts, including a leading '+' or '-', and rejects
	 * values outside the int range. A null argument throws NullPointerException inside the try,
	 * which is caught, so the result is false.
	 */
	static public boolean IntCheck(String doen){

		try {
			if (doen.length()==0) return false;

			Integer.parseInt(doen);
		} catch (Exception e) {

			return false;

		}

		return true;

	}

	static public boolean LongCheck(String doen){

		try {
			if (doen.length()==0) return false;

			Long.parseLong(doen);
		} catch (Exception e) {

			return false;

		}

		return true;

	}
	/**
	 * Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity" and ignores
	 * surrounding whitespace, so all of these pass; an empty string is rejected first.
	 */
	static public boolean DoubleCheck(String doen){

		try {
			if (doen.length()==0)  return false;

			Double.parseDouble(doen);
		} catch (Exception e) {

			return false;

		}

		return true;
	}
	
	/**
	 * Returns the TextView's text as a Double, or null when it does not parse, so callers test for
	 * null instead of catching.
	 */
	static public Double DoubleCheckControl(TextView mg01){
		String sc01=mg01.getText().toString();		

		if (jbase.DoubleCheck(sc01)==false) return null;
		Double md01=Double.parseDouble(sc01);
		return new Double(md01);
	}	

	static public Integer IntCheckControl(TextView mg01){
		String sc01=mg01.getText().toString();		

		if (jbase.IntCheck(sc01)==false) return null;
		Integer md01=Integer.parseInt(sc01);
		return new Integer(md01);
	}
	
	/**
	 * Splits the string by position into groups of 3, 2 and 2 chars, with any remainder after a
	 * '.': "1234567" gives "123-45-67", "123456789" gives "123-45-67.89" and "1234" gives "123-4".
	 * Input of up to 3 chars comes back unchanged, and "" becomes "0".
	 */
	static public String DohunbyoStringToSeikika(String data){
		if (data.length()==0) return "0";
		if (data.length()>3){
			 
			String a=data.substring(0,3);
			String b=data.substring(3);
			
			
			if (b.length()>2){
				String c=b.substring(0, 2);
				String d=b.substring(2);
				
				
				if (d.length()>2){
					String e=d.substring(0, 2);
					String f=d.substring(2);
					
					return String.format("%s-%s-%s.%s",a,c,e,f);
					
				} else {
					return String.format("%s-%s-%s",a,c,d);
				}
				
			} else {
				return String.format("%s-%s",a,b);
				
			}
			
			
		} else {
			return data;
		}
	}	
	
	/**
	 * Returns the leading run of ASCII digits: "12ab3" gives "12" and "ab" gives "".
	 */
	static public String StringFrontSuuzitoString(String data){
		
		char[] sj=data.toCharArray();
		
		StringBuilder	builders=new StringBuilder();
		for (char q:sj){
			if (q>='0'&& q<='9'){
				builders.append(q);
			} else {
				return builders.toString();
			}
			
		}
		return builders.toString();
	}
	/**
	 * Returns true when the view's tag is null, meaning no StopOfMultPushing21 lockout is active;
	 * any non-null Boolean tag reads as locked.
	 */
	public static boolean isStopOfMultPushing21(View ct){
		Boolean cx=(Boolean) ct.getTag();
		if (cx==null) return true;
		return false;
	}	
	
	public static Runnable StopOfMultPushing21(Handler h,View ct) {
		jbase j=new jbase();
		return j.__StopOfMultPushing21(h,ct);
	}
	/**
	 * Marks the view busy by setting its tag to Boolean true and clears the tag 500 ms later;
	 * callers that check isStopOfMultPushing21 ignore taps in that window. This replaces any tag
	 * the view already had, and a null h means a new Handler on the calling thread's Looper.
	 */
	private Runnable __StopOfMultPushing21(Handler h,final View ct) {
		if (h==null) h=new Handler();
		ct.setTag(new Boolean(true));
		Runnable r=new Runnable2(ct) {			 
			public void run() {
				ct.setTag(null);
			}
		};		
		h.postDelayed(r,500);
		return r;
		
	}
	public static Runnable StopOfMultPushing(Handler h,View ct) {
		jbase j=new jbase();
		return j.__StopOfMultPushing(h,ct);
	}

	/**
	 * Same disable-and-re-enable lockout as StopOfMultPushing, but with a delay in milliseconds
	 * chosen by the caller.
	 */
	public static Runnable StopOfMultPushing2(Handler h,final View ct,int time) {
		 
		if (h==null) h=new Handler();
		if (ct.isEnabled()==false) return null;
		ct.setEnabled(false);
		Runnable r=new Runnable2(ct) {
			 
			public void run() {
				ct.setEnabled(true);
			}
		};		
		h.postDelayed(r,time);
		return r;
		
	}	
	/**
	 * Disables the view and posts its re-enable 500 ms later. If the view is already disabled it
	 * returns null and schedules nothing, so a second tap neither extends the window nor
	 * re-enables early. The returned Runnable can be passed to Handler.removeCallbacks to cancel
	 * the re-enable.
	 */
	private Runnable __StopOfMultPushing(Handler h,final View ct) {
		if (h==null) h=new Handler();
		if (ct.isEnabled()==false) return null;
		ct.setEnabled(false);
		Runnable r=new Runnable2(ct) { 		 
			public void run() {
				ct.setEnabled(true);
			}
		};		
		h.postDelayed(r,500);
		return r;
		
	}	
	/**
	 * Inner, non-static class, so each instance needs an enclosing jbase.
	 */
	public class RGB {
		public int r;
		public int g;
		public int b;
	}		
	/**
	 * Drops alpha and splits 0xRRGGBB by division: 0xFF336699 gives r=0x33, g=0x66, b=0x99.
	 */
	public static RGB JavaColortoRGB(int javacolor){
		int color=javacolor & 0xffffff;
	    int r = (int) ((color )/65536);
	    int g = (int) ((color - (r*65536))/256);
	    int b = (int) (color - ((r * 65536)+(g * 256)));
	    jbase j=new jbase();
	    RGB rgb=j.new RGB();
	    rgb.r=r;
	    rgb.g=g;
	    rgb.b=b;
	    return rgb;
	}
	/**
	 * Reads the opposite byte order, with red in the lowest byte: 0x00996633 gives r=0x33, g=0x66,
	 * b=0x99.
	 */
	public static RGB ColorrefToRGB(int colorref){
		jbase j=new jbase();
	    RGB rgb=j.new RGB();
		int r = colorref & 0xff;     
		int g = (colorref >> 8) & 0xff;
	    int b = (colorref >> 16) & 0xff;
	    rgb.r=r;
	    rgb.g=g;
	    rgb.b=b;	    
	    return rgb;
	}	
	/**
	 * Swaps the red and blue byte positions and sets alpha to 0xFF: 0x00996633 becomes 0xFF336699.
	 */
	public static int ColorrefToJavaColor(int colorref){
		RGB rgb=ColorrefToRGB( colorref);
		int ret=RGBtoJavaColor(rgb.r,rgb.g,rgb.b);
		return ret;
	}	
	
	/**
	 * Drops alpha and moves red to the low byte: 0xFF336699 becomes 0x00996633.
	 */
	public static int JavaColorToColorref(int javacolor){
		RGB rgb=JavaColortoRGB( javacolor);
		int ret=RGBtoColorref(rgb.r,rgb.g,rgb.b);
		return ret;
	}		
	public static int RGBtoColorref(int r,int g,int b){
		return r + g * 256 + b * 65536;
	}	
	public static int RGBtoJavaColor(int r,int g,int b){
		// '+' binds tighter than '|', so the whole sum r*65536+g*256+b is computed first and alpha
		// 0xFF is then OR-ed in, giving an opaque ARGB int. Components above 255 spill into the
		// neighbouring byte.
		return r * 65536 + g * 256 + b|0xff000000;
	} 
	/**
	 * Multiplies every TextView's pixel text size by swh, depth-first with the children of any
	 * ViewGroup handled before the view itself. GridView and ListView return once their children
	 * are visited. Buttons and other TextView subclasses are scaled as well. Scaling is relative
	 * to the current size, so applying 1.5 twice gives 2.25 times the original.
	 */
	public static void GetAllViewsOfResizeingFontsize(View v,float swh){
		final String s="android.view.ViewGroup";
		boolean bret;
		try {
			bret = (Class.forName(s).isInstance(v));
			if (bret==true){
				ViewGroup vg=(ViewGroup)v;
				int range=vg.getChildCount(); 
				for (int i2=0;i2<range;i2++){
					View vp=vg.getChildAt(i2);
					GetAllViewsOfResizeingFontsize( vp,swh);
				}
			}
			
			bret = (Class.forName("android.widget.GridView").isInstance(v));
			if (bret==true){
				return;
			}
			
			bret = (Class.forName("android.widget.ListView").isInstance(v));
			if (bret==true){
				return;
			}			
		} catch (ClassNotFoundException e1) {
		 
		}
		
		 
		
		try {
			bret = (Class.forName("android.widget.CheckedTextView").isInstance(v));
			if (bret==true){
				
			}
			bret = (Class.forName("android.widget.RadioButton").isInstance(v));
			if (bret==true){
				String Message=((TextView)v).getText().toString();

			}
			bret = (Class.forName("android.widget.TextView").isInstance(v));
			if (bret==true){
				TextView tv=(TextView)v;
				float fontsize= tv.getTextSize();
				if (fontsize>0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize*swh);
				}
				
			}
		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	// グリッドと　リストの展開処理と　項目のチェックは　特別処理を行う
	
	public static void GetAllViewsOfResizeingFontsize_NCheckList(View v,float swh){
		// Same walk as GetAllViewsOfResizeingFontsize, except that CheckedTextView also returns
		// before the size step, so checked list items keep their text size.
		boolean bret;
		try {
			bret = (Class.forName("android.view.ViewGroup").isInstance(v));
			if (bret==true){
				ViewGroup vg=(ViewGroup)v;
				int range=vg.getChildCount(); 
				for (int i2=0;i2<range;i2++){
					View vp=vg.getChildAt(i2);
					GetAllViewsOfResizeingFontsize_NCheckList( vp,swh);
				}
			}
			
			bret = (Class.forName("android.widget.GridView").isInstance(v));
			if (bret==true){
				return;
			}
			
			bret = (Class.forName("android.widget.ListView").isInstance(v));
			if (bret==true){
				return;
			}			
			bret = (Class.forName("android.widget.CheckedTextView").isInstance(v));
			if (bret==true){
				return;
			}
		} catch (ClassNotFoundException e1) {
		 
		}
		
		 
		
		try {
			 
			bret = (Class.forName("android.widget.RadioButton").isInstance(v));
			if (bret==true){
				String Message=((TextView)v).getText().toString();
			}
			bret = (Class.forName("android.widget.TextView").isInstance(v));
			if (bret==true){
				TextView tv=(TextView)v;
				String Message=tv.getText().toString();
				float fontsize= tv.getTextSize();
				if (fontsize>0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize*swh);
				}
				
			}
		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}	
	
/**
 * Pre-order depth-first search that returns the first view that is an instance of the named class
 * (subclasses count), checking the view itself before its children. An unknown class name matches
 * nothing, so the result is null.
 */
public static  View  GetViewSerchOfClassName(View v,String s){
	
	View retv=null;
	boolean bret;
	try {					  
		bret = (Class.forName(s).isInstance(v));
		if (bret==true){
			return v;
		}
 
	} catch (ClassNotFoundException e) {
	} 	
	
	try {
		bret = (Class.forName("android.view.ViewGroup").isInstance(v));
		if (bret==true){
			ViewGroup vg=(ViewGroup)v;
			int range=vg.getChildCount(); 
			for (int i2=0;i2<range;i2++){
				View vp=vg.getChildAt(i2);
			
				retv=GetViewSerchOfClassName(vp,s);
				if (retv!=null) return retv;
			}
		}

	} catch (ClassNotFoundException e) {
		
	}

	return null;
	
}	
	
	
	/**
	 * Scales a view tree's layout sizes, margins, absolute x/y positions and padding by swh, with
	 * children first; GridView returns after its children. Only positive LayoutParams sizes
	 * change, so MATCH_PARENT and WRAP_CONTENT, which are negative constants, and an explicit 0
	 * are kept. Factors compound, so a tree should be scaled once.
	 */
	@SuppressLint("NewApi")
	public static void GetAllViewsOfResizeingWH(View v,float swh){
		boolean bret;
		try {
			bret = (Class.forName("android.widget.Button").isInstance(v));
			if (bret==true){
				Button b1=(Button)v;
				String str=b1.getText().toString();
				if (str.compareTo("OK2")==0){
				}
				if (str.compareTo("材長")==0){
				}
				
			}
			 
		} catch (ClassNotFoundException e1) {
			
		}
		
		
		
		try {
			bret = (Class.forName("android.view.ViewGroup").isInstance(v));
			if (bret==true){
				ViewGroup vg=(ViewGroup)v;
				int range=vg.getChildCount(); 
				for (int i2=0;i2<range;i2++){
					View vp=vg.getChildAt(i2);
					GetAllViewsOfResizeingWH( vp,swh);
				}
			}
			bret = (Class.forName("android.widget.GridView").isInstance(v));
			if (bret==true){
				return;
			}

		 
			bret = (Class.forName("android.widget.CheckedTextView").isInstance(v));
			if (bret==true){
				
			}
		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
			
		} 
		
		
		float width =v.getWidth();
		float height=v.getHeight();
		
		ViewGroup.LayoutParams lparams=null;
		lparams=v.getLayoutParams();
		if (lparams!=null){
			
			// The measured size is used when the view has been laid out, otherwise the declared
			// size: with swh 1.5, a view laid out 200 px wide whose params say 180 gets 300, and
			// one not yet laid out gets 270.
			if (lparams.width>0){
				if (width==0){
					lparams.width=(int)((float)lparams.width*swh);
				} else 	{
					lparams.width=(int)(width*swh);
				}
			}
			if (lparams.height>0){
				if (height==0){
					lparams.height=(int)((float)lparams.height*swh);
				} else 	{
					lparams.height=(int)(((float) height)*swh);
				}
			}
			v.setLayoutParams(lparams);
			
			boolean paddingflag=true;
			
			try {
				bret = (Class.forName("android.widget.AbsListView$LayoutParams").isInstance(lparams));
				if (bret==true){
					AbsListView.LayoutParams param=(AbsListView.LayoutParams ) v.getLayoutParams();
				}						 
				
				// Margins are scaled from their current values and written back, so each call
				// multiplies them again.
				bret = (Class.forName("android.view.ViewGroup$MarginLayoutParams").isInstance(lparams));
				if (bret==true){
					ViewGroup.MarginLayoutParams param=(ViewGroup.MarginLayoutParams ) v.getLayoutParams();
					if (param!=null){
						param.leftMargin =(int)((float) param.leftMargin*swh);
						param.topMargin =(int)((float) param.topMargin*swh);
						param.rightMargin =(int)((float) param.rightMargin*swh);
						param.bottomMargin =(int)((float) param.bottomMargin*swh);
						
						v.setLayoutParams(param);
					}
				}
				
				bret = (Class.forName("android.widget.AbsoluteLayout$LayoutParams").isInstance(lparams));
				if (bret==true){
					AbsoluteLayout.LayoutParams param=(AbsoluteLayout.LayoutParams ) v.getLayoutParams();
					int xx=param.x,yy=param.y;
					param.x=(int)(swh * (float) xx);
					param.y=(int)(swh * (float) yy);
					v.setLayoutParams(param);
				}						 
				
				// Padding is kept for a RadioButton unless its background's toString begins with
				// the StateListDrawable class name (a null background also keeps it), and it is
				// always kept for a CheckBox.
				bret = (Class.forName("android.widget.RadioButton").isInstance(v));
				if (bret==true){
					String Message=((RadioButton)v).getText().toString();
					
					// 背景がStateListDrawableのときだけパディングを拡縮する
					try {
						Drawable drr=v.getBackground();
						String qry="android.graphics.drawable.StateListDrawable";
						if (drr==null || drr.toString().indexOf(qry)!=0){
							paddingflag=false;
						}
					} catch (Throwable e1) {
						paddingflag=false;
					}
				}
				
				try {
					bret = (Class.forName("android.widget.CheckBox").isInstance(v));
					if (bret==true){
						paddingflag=false;
					}
				} catch (Throwable e1) {
				}
				 
			} catch (Throwable e1) {
			 
				 
			}
			
			
			// Padding is scaled from the current values and truncated to int, so with swh 1.5 a
			// padding of 5 becomes 7.
			if (paddingflag==true){
					
				{
					float left=v.getPaddingLeft();
					float top=v.getPaddingTop();
					float right=v.getPaddingRight();
					float bottom=v.getPaddingBottom();
					v.setPadding(	(int)((float) left*swh),(int)((float) top*swh),
							(int)((float) right*swh),(int)((float) bottom*swh));			
				}
				
			}
			
		 
		}			
		 
	 
	}
	
	
	/**
	 * Identical sizing, except that CheckedTextView returns before the sizing step, so checked
	 * list items keep their size, margins and padding.
	 */
	@SuppressLint("NewApi")
	public static void GetAllViewsOfResizeingWH_NCheckList(View v,float swh){
		boolean bret;
		try {
			bret = (Class.forName("android.widget.Button").isInstance(v));
			if (bret==true){
				Button b1=(Button)v;
				String str=b1.getText().toString();
				if (str.compareTo("OK2")==0){
				}
				if (str.compareTo("材長")==0){
				}
				
			}
			 
		} catch (ClassNotFoundException e1) { 
			 
		}
		
		
		
		try {
			bret = (Class.forName("android.view.ViewGroup").isInstance(v));
			if (bret==true){
				ViewGroup vg=(ViewGroup)v;
				int range=vg.getChildCount(); 
				for (int i2=0;i2<range;i2++){
					View vp=vg.getChildAt(i2);
					GetAllViewsOfResizeingWH_NCheckList( vp,swh);
				}
			}
			bret = (Class.forName("android.widget.GridView").isInstance(v));
			if (bret==true){
				return;
			}

			 
			bret = (Class.forName("android.widget.CheckedTextView").isInstance(v));
			if (bret==true){
				return;
			}
		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;			
		} 
		
		
		float width =v.getWidth();
		float height=v.getHeight();

 
		
		ViewGroup.LayoutParams lparams=null;
		lparams=v.getLayoutParams();
		if (lparams!=null){
			
			if (lparams.width>0){
				if (width==0){
					lparams.width=(int)((float)lparams.width*swh);
				} else 	{
					lparams.width=(int)(width*swh);
				}
			}
			if (lparams.height>0){
				if (height==0){
					lparams.height=(int)((float)lparams.height*swh);
				} else 	{
					lparams.height=(int)(((float) height)*swh);
				}
			}
			v.setLayoutParams(lparams);
			
			boolean paddingflag=true;
			 
			try {
				bret = (Class.forName("android.widget.AbsListView$LayoutParams").isInstance(lparams));
				if (bret==true){
					AbsListView.LayoutParams param=(AbsListView.LayoutParams ) v.getLayoutParams();
				}						 
				
				bret = (Class.forName("android.view.ViewGroup$MarginLayoutParams").isInstance(lparams));
				if (bret==true){
					ViewGroup.MarginLayoutParams param=(ViewGroup.MarginLayoutParams ) v.getLayoutParams();
					if (param!=null){
					
						param.leftMargin =(int)((float) param.leftMargin*swh);
						param.topMargin =(int)((float) param.topMargin*swh);
						param.rightMargin =(int)((float) param.rightMargin*swh);
						param.bottomMargin =(int)((float) param.bottomMargin*swh);
						
						v.setLayoutParams(param);
					}
				}
				
				bret = (Class.forName("android.widget.AbsoluteLayout$LayoutParams").isInstance(lparams));
				if (bret==true){
					AbsoluteLayout.LayoutParams param=(AbsoluteLayout.LayoutParams ) v.getLayoutParams();
					int xx=param.x,yy=param.y;
					param.x=(int)(swh * (float) xx);
					param.y=(int)(swh * (float) yy);
					v.setLayoutParams(param);
				}						 
				
				bret = (Class.forName("android.widget.RadioButton").isInstance(v));
				if (bret==true){
					String Message=((RadioButton)v).getText().toString();
					
					// 背景がStateListDrawableのときだけパディングを拡縮する
					try {
						Drawable drr=v.getBackground();
						String qry="android.graphics.drawable.StateListDrawable";
						if (drr==null || drr.toString().indexOf(qry)!=0){
							paddingflag=false;
						}
					} catch (Throwable e1) {
						paddingflag=false;
					}
				}
				
				try {
					bret = (Class.forName("android.widget.CheckBox").isInstance(v));
					if (bret==true){
						paddingflag=false;
					}
				} catch (Throwable e1) {
				}
				 
			} catch (Throwable e1) {
			 
				 
			}
			
			
			if (paddingflag==true){
					
				{
					float left=v.getPaddingLeft();
					float top=v.getPaddingTop();
					float right=v.getPaddingRight();
					float bottom=v.getPaddingBottom();
					v.setPadding(	(int)((float) left*swh),(int)((float) top*swh),
							(int)((float) right*swh),(int)((float) bottom*swh));			
				}
				
			}
			
		 
		}			
		 
	 
	}	
	
	/**
	 * Returns <external storage>/<package name>, creating the folder if needed, or "" when the
	 * storage or the folder is not writable.
	 */
	static private String getDirPath(Context ad)  {
		File path = Environment.getExternalStorageDirectory();
		File file = null;
		if (path.canWrite()) {
			file = new File(path.getPath() + "/" + ad.getPackageName());
		}
		if (file != null) {
			if (!file.exists()) {
				file.mkdirs();
			}
			if (file.canWrite()) {
				return file.getPath();
			}
		}
		return "";
	}
	//カメラ起動-ここから--
	// ファイルのパスを指定して、Uriを生成
	static public Uri getPhotoUri(final Context ad,StringBuilder builder){
		
		// Registers an image entry in MediaStore for a camera capture and returns its content Uri.
		// When builder is empty, it is filled with a timestamped .jpg path under getDirPath, so
		// the caller reads the chosen path back from builder; if getDirPath gives "", the path
		// starts at "/". The title uses the same timestamp, and SIZE is set only when the file
		// already exists.
		long time=System.currentTimeMillis();
				final Date date = new Date(time);

		        final SimpleDateFormat fmD = new SimpleDateFormat("yyyyMMdd_HHmmss");

		        String changeDate = fmD.format(date);
		        if (builder.toString().compareTo("")==0){
			        String path = getDirPath(ad);
			        String name = "samplecameraintent_" + changeDate + ".jpg";
			        builder.append(path + "/" + name);
		        }
				
				File file = new File(builder.toString());  
				  
				ContentValues values = new ContentValues();  
				values.put(MediaStore.Images.Media.TITLE, changeDate);  
				
				FileCutter3(builder.toString(),FCCUT3_FILEEXT);
				
				
				values.put( MediaStore.Images.Media.DISPLAY_NAME, FileCutter3(builder.toString(),FCCUT3_FILEEXT) );
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.DATA, builder.toString()); 
				values.put(MediaStore.Images.Media.DATE_TAKEN, time);
				if (file.exists() ){values.put(MediaStore.Images.Media.SIZE, file.length());}
				return ad.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  		 
	}
	
	/**
	 * Requests a media scan of one path with MIME type application/octet-stream. The scan runs
	 * asynchronously, the completion callback does nothing, and errors are swallowed.
	 */
	static public void MediaScan2(Context ad, String path){
		try {
			
			File q=new File(path);
			 
			if (q.exists()==false){
				 
			}
			
			
			MediaScannerConnection.scanFile(ad, new String[] { path },  
					new String[] { "application/octet-stream" }, new MediaScannerConnection.OnScanCompletedListener() {
					    // スキャン完了後に実行される処理
					    public void onScanCompleted(String scannedPath, Uri uri) {
					    }
					});	
			
			
		} catch (Throwable e) {

		}
	}	
	
	/**
	 * Parses "yyyy:MM:dd HH:mm:ss" by turning the space into ':' and requiring exactly six numeric
	 * fields. Input under 19 chars, a different field count or a non-numeric field leaves the
	 * Free1970 fallback that PhotOfUpdatedate tests through wYear.
	 */
	static public SYSTEMTIME ExifTimeToSystemTime(String exifTime){
		/*
Tag名     					説明
TAG_DATETIME            	画像変更日時("yyyy:MM:dd HH:mm:ss"形式)※時・分は24時間
TAG_DATETIME_DIGITIZED  	画像生成日時("yyyy:MM:dd HH:mm:ss"形式)※時・分は24時間
TAG_DATETIME_ORIGINAL		画像オリジナルの生成日時("yyyy:MM:dd HH:mm:ss"形式)※時・分は24時間
*/
		// ExifからSystemTime形式へ
		// エラーの時は1970年を出す
		SYSTEMTIME sys=new SYSTEMTIME();
		sys.Free1970();
		
		// -1 in the split below keeps trailing empty fields, so a string ending in ':' yields
		// seven fields and falls back.
		if (exifTime==null || exifTime.length()<19) return  sys;
		
		
		String [] q=exifTime.replace(" ",":").split("\\:",-1);
		
		int w=q.length;
		
		if (w!=6) return sys;
		
		try {
			sys.wYear=(short) Integer.parseInt(	q[0], 10);

			sys.wMonth=(short) Integer.parseInt(	q[1], 10);

			sys.wDay=(short) Integer.parseInt(	q[2], 10);

			sys.wHour=(short) Integer.parseInt(	q[3], 10);

			sys.wMinute=(short) Integer.parseInt(	q[4], 10);

			sys.wSecond=(short) Integer.parseInt(	q[5], 10);
		} catch (Throwable e) {
			sys.Free1970();
		}				
		
		return sys ;
	}
	
 
	// なるだけEXIFの情報を読む 無ければファイルの更新日時
	static public long PhotOfUpdatedate(File f){
		// Prefers the EXIF TAG_DATETIME. When it is missing or cannot be parsed, it falls back to
		// the file's lastModified. Both branches convert through SYSTEMTIME's converters, so the
		// result is in the same unit as SystemTimeToFiletime.
		SYSTEMTIME sys;
		try {
			ExifInterface exifInterface = new ExifInterface(f.getPath());
			
			String Datetimedata= exifInterface.getAttribute(ExifInterface.TAG_DATETIME); 
			
			sys=jbase.ExifTimeToSystemTime(Datetimedata);
		}
		catch (Throwable e ){
			sys=new SYSTEMTIME();
			sys.Free1970();
		}
		
		long extime=0;
		// The year is the only failure marker, so a real EXIF year of 1970 also takes the
		// lastModified branch.
		if (sys.wYear==1970){
			extime=SYSTEMTIME.ConvertOfJavaMiriTime2Filetime(f.lastModified());
		} else {
			extime=SYSTEMTIME.SystemTimeToFiletime(sys);
		}
		
		return extime;
	}	
	
	
	
	/**
	 * Sums getTop() from the view found by id up through its parents until CT is reached, and CT's
	 * own top is included. A child at top 10 inside a layout at top 40 inside CT at top 5 gives
	 * 55. If id is not found, the NullPointerException is caught and 0 is returned; if CT is not
	 * an ancestor, the walk reaches the root, whose parent is not a View, and the catch returns
	 * the running sum.
	 */
	static public int GetControlYpixcel(final View CT,int id){

		int yxss=0;
		View tt=CT.findViewById(id);
		 		
		try {
		while (true){

			int mh=tt.getTop();
		
			yxss+=mh;
			
			View pat=tt;	
			
			if (pat==CT){
				return yxss;
			}
			
			pat=(View) pat.getParent();
			
			if (pat==null){
				return yxss;
			}
			
			tt=pat;
		}
		} catch (Throwable e){
			return yxss;
		}		
		
	}		
	/**
	 * Same upward getTop() sum as the id version, starting from t2 itself.
	 */
	static public int GetControlYpixcel(final View CT,final View t2){

		int yxss=0;
		t2.getTop();
 		View tt=t2;
		try {
			while (true){
	

				int mh=tt.getTop();

				yxss+=mh;

				View pat=tt;	

				if (pat==CT){
					return yxss;
				}

				pat=(View) pat.getParent();

				if (pat==null){
					return yxss;
				}

				tt=pat;
			}
		} catch (Throwable e){
			return yxss;
		}		
				
				
	}	
	
	
	/**
	 * Horizontal counterpart: sums getLeft() from t2 up to and including CT, with the same stop
	 * rules.
	 */
	static public int GetControlXpixcel(final View CT,final View t2){
		int yxss=0;
 		View tt=t2;
		try {
			while (true){

				yxss+=tt.getLeft();

				View pat=tt;	

				if (pat==CT){
					return yxss;
				}

				pat=(View) pat.getParent();

				if (pat==null){
					return yxss;
				}

				tt=pat;
			}
		} catch (Throwable e){
			return yxss;
		}							
				
				
	}	

	/**
	 * Adds p to the summed left and top offsets of CT's ancestors, from its parent up to and
	 * including t2; CT's own position is not counted. Returns null when CT has no parent or the
	 * chain ends in null before t2. If the chain instead runs into a parent that is not a View,
	 * the catch leaves the partial sum and a point is still returned.
	 */
	static public Point ClientToScreen(final View CT,final View t2,final Point p){

		int Ypixcel=0;
		int Xpixcel=0;
		View parent=(View) CT.getParent();
		 
		if (parent==null) return null;
		
		try {
			while (true){
				Ypixcel+=parent.getTop();
				Xpixcel+=parent.getLeft();
				if (parent==t2) break;

				parent=(View)(parent.getParent());
				if (parent==null) return null;
			}
			
		} catch (Throwable e){
		}
		
		return new Point(Xpixcel+p.x,Ypixcel+p.y);	
				
	}	
	
	static public void ApkInstaller(Context ad,String path){
		
		Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
		intent.setData(Uri.fromFile(new File(path)));			 
		
		ad.startActivity(intent);
	}
		
	/**
	 * Opens uri in one explicitly named browser activity, with type text/html and
	 * FLAG_ACTIVITY_SINGLE_TOP. Returns false if that activity is not installed or launching
	 * fails.
	 */
	static public boolean KidoBrowser_Chrome(final Context ad,final String uri){
		Intent its;
		try {
			its= new Intent();
			its.setDataAndType(Uri.parse(uri), "text/html");//ブラウザが受け入れるMIMEタイプを設定
			its.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);		
								its.setClassName(
									      "com.android.chrome",//Google Chrome 
									      "com.google.android.apps.chrome.Main");
								
								
								ad.startActivity(its);
		} catch (Throwable e){
			return false;			 
		}
		 return true;
	}
	
	static public boolean KidoBrowser_DfoBrowser(final Context ad,final String uri){
		Intent its;
		try {
			
			its= new Intent(Intent.ACTION_VIEW);
			
			
			its.setDataAndType(Uri.parse(uri),"html/*"); 
			
			  its.setClassName(
				      "com.android.browser",
				      "com.android.browser.BrowserActivity");
								
								
								ad.startActivity(its);
		} catch (Throwable e){
			return false;			 
		}
		 return true;
	}	

	
	/**
	 * Current time as yyyyMMdd_HHmmss in the default time zone, 15 chars, the same pattern that
	 * makeDirectry and getPhotoUri use.
	 */
	static public String GetDateTimeOfName(){

		long time=System.currentTimeMillis();
		 

				final Date date = new Date(time);


		        final SimpleDateFormat fmD = new SimpleDateFormat("yyyyMMdd_HHmmss");

		        String changeDate = fmD.format(date);
		        
		        return changeDate;
	}
	
	/**
	 * Puts s on the primary clipboard as a single item labelled "text_data" with MIME type
	 * text/uri-list, whatever the content is; failures are ignored.
	 */
	static public void ClipBordCopy(final Context ad,final String s){
		try {
			ClipData.Item item = new ClipData.Item(s);
	
			String[] mimeType = new String[1];
			mimeType[0] = "text/uri-list";
			ClipDescription cdp=new ClipDescription("text_data",mimeType);
			
			
			ClipData cd = new ClipData(cdp,item);
			ClipboardManager cm = (ClipboardManager) ad.getSystemService(Context.CLIPBOARD_SERVICE);
			
			cm.setPrimaryClip(cd);
		} catch (Throwable e) {
			
		}
	}	
	
	// view Bitmap保存
	// 処理失敗時は無視する
	static public void saveToFileOfView(final String filename,final View v){

		// Captures the view's drawing cache into a copied bitmap and writes it as a PNG under
		// CheckSDCard()'s directory, so filename is relative to that root. The bitmap is copied
		// before the cache is turned off, and every failure is silently ignored.
		FileOutputStream fos=null;
		try {
			 
			v.setDrawingCacheEnabled(true);
	    
			Bitmap mSrcImage=null;
			try {
				mSrcImage= Bitmap.createBitmap(v.getDrawingCache());
			} catch (Throwable ec){
			}
			 
			
			if(mSrcImage!=null){
				fos = new FileOutputStream(CheckSDCard()+ filename);

				v.setDrawingCacheEnabled(false);
				
				mSrcImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				
				fos.close();
			}
			
		} catch (Throwable e) {
			
		}
		
	}
	
	// view Bitmap取得
	static public Bitmap GetViiewDrawCacheBitmap(final View v){
		// Returns a copy of the view's drawing cache, or null when the copy cannot be made.
		Bitmap mSrcImage=null;
		try {
			v.setDrawingCacheEnabled(true);
	    
			try {
				mSrcImage= Bitmap.createBitmap(v.getDrawingCache());
			} catch (Throwable ec){
			}				 			 			
			
			v.setDrawingCacheEnabled(false);
		} catch (Throwable ec){
		}
		 
		return mSrcImage;
	}	
	
	/**
	 * Returns the text between the first two double quotes. With only one quote it runs to the
	 * end, and with none it gives "": "say \"hi\" now" gives "hi", "a\"bc" gives "bc" and "\"\""
	 * gives "".
	 */
	static public String DoubleQutationCut(String code){
  		int x=code.indexOf("\"", 0);
  		int t=code.indexOf("\"",x+1);


  		if (x==-1 && t==-1  ){
  			
  			return "";
  		} else if (t==-1){
  			t=code.length();
  		}

  		if ((t-x)<=0) return "";
  		return new String(code.substring(x+1,t));		 
	}
	
	static public void ClearChars(char [] rum){
		int length=rum.length;
		for (int i=0;i<length;i++){
			rum[i]=0;
		}		
	}
	static public void ClearBytes(byte [] rum){
		int length=rum.length;
		for (int i=0;i<length;i++){
			rum[i]=0;
		}		
	}	
	/**
	 * Accumulates everything the reader delivers, with delaytime counting 334 ms waits. After each
	 * read it polls ready() up to delaytime times: more data within that window triggers another
	 * read, otherwise it returns, so delaytime 6 allows about 2 s of silence. With delaytime 3,
	 * once at least 4 chars have arrived, it skips the wait and keeps blocking in read until the
	 * text ends with CRLF.
	 */
	static public String BufferReaderToString(BufferedReader in,int delaytime){
		int rets=0;
		StringBuilder Data=new StringBuilder();

		try {
			
			char [] str=new char[65536];

			while (true){
				jbase.ClearChars(str);
				rets=in.read(str);
				
				String data2="";
				if (rets>0){

					data2= new String(str,0,rets);

				}
				Data.append(data2);
				
				// delaytimeが3のときは CRLF で終わるまで読み続ける
				if (delaytime==3 && Data.length()>=4){
					String dsd=Data.substring(Data.length()-2, Data.length());
					if (dsd.compareTo("\r\n")==0) break;
					continue;
				}
				
				// The wait loop ends early as soon as ready() is true, and i < delaytime then
				// means data came within the window.
				int waittime=334;
				int i=0;
				for (; i < delaytime && in.ready()==false; i++){
					try {
						Thread.sleep(waittime);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (i<delaytime) continue;

				break;
			}
		} catch (Throwable t){

		}

	return Data.toString();
}

/**
 * Sleeps a fixed 4 s, then makes at most one read of up to 65,536 chars if data is ready. Returns
 * that text, or "" when nothing arrived.
 */
static public String BufferReaderToStringC(BufferedReader in){
	int rets=0;
	StringBuilder Data=new StringBuilder();

	try {
		char [] str=new char[65536];
		jbase.ClearChars(str);

		int waittime=4000;

				try {
					Thread.sleep(waittime);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}


			if (in.ready()==true){

				rets=in.read(str);

				String data2="";
				if (rets>0){

					data2= new String(str,0,rets);

				}
				
				Data.toString().length();
				 
				
				Data.append(data2);
			} else {
				Data.toString().length();
			}

	} catch (Throwable t){

	}

return Data.toString();
}

/**
 * Works in two phases. First it polls ready() every 500 ms, up to 18 times (9 s) when _ct is true
 * or 12 times (6 s) otherwise, and returns "" if nothing arrives. Then it makes up to 22 or 16
 * passes; the first sleeps 3.4 s or 3 s, later ones 200 ms, and each reads whatever is ready. From
 * the seventh pass (i2>=6) on it stops as soon as the collected text ends in LF, so a full _ct run
 * without an LF lasts about 3.4 s + 21×200 ms = 7.6 s after data first appears.
 */
static public String BufferReaderToStringC2(BufferedReader in,boolean _ct){

	int rets=0;
	StringBuilder Data=new StringBuilder();
	char [] str;
	try {
		final int ct=(_ct==true)?18:12;
		str=new char[65536];
		jbase.ClearChars(str);

		int waittime=500;

				for (int i=0 ; i<ct; i++){
					try {
						Thread.sleep(waittime);
						if (in.ready()==true) break;
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}


			if (in.ready()==false) return "";

			final int no=(_ct==true)?22:16;
			
			for (int i2=0 ; i2<no; i2++){

				if (i2==0){
					waittime=(_ct==true)?3400:3000;
				} else {
					waittime=200;
				}
				try {
					Thread.sleep(waittime);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}

			
			if (in.ready()==false){
				// LFになるまで待つ
				if (i2>=6){
					String dsd2=Data.substring(Data.length()-1, Data.length());
					if (dsd2.compareTo("\n")==0) break;
				}
				continue;
			}
			
			rets=in.read(str);

			String data2="";
			if (rets>0){
				data2= new String(str,0,rets);
			}
			
			Data.toString().length();
			
			
			Data.append(data2);
			
			if (i2>=6){
				String dsd=data2.substring(data2.length()-1, data2.length());
				if (dsd.compareTo("\n")==0) break;
			}
			
			}			

	} catch (Throwable t2){

	}

return Data.toString();
}

/**
 * Polls in 500 ms steps, up to 22 times (11 s) or 14 times (7 s), then returns a single read of up
 * to 4,096 chars, or "" when nothing was ready or the read returned nothing.
 */
static public String BufferReaderToStringCCheak2(BufferedReader in,boolean modei2){
	int rets=0;

	try {
		char [] str=new char[4096];
		jbase.ClearChars(str);
		
		final int no=(modei2==true)?22:14;
		
		int waittime=500;

				for (int i=0 ; i<no; i++){					
					try {
						Thread.sleep(waittime);
						if (in.ready()==true) break;
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}


			if (in.ready()==false) return "";
			
			rets=in.read(str);

			String data2="";
			if (rets>0){
				data2= new String(str,0,rets);
				return data2;
			}
	 
	} catch (Throwable t){

	}

return "";
}	
/**
 * Drains pending input by reading 16,384-char chunks for as long as each read fills the buffer,
 * then sleeps 4 s and drains once more. Returns true as soon as a check finds nothing pending, and
 * false if input was still arriving after the second drain or something threw.
 */
static public boolean BufferReaderToStringDataClear(BufferedReader in){

	int rets=0;

	try {
		final int ct=2;
		char [] str=new char[16384];
		jbase.ClearChars(str);
		for (int i=0;i<ct;i++){

			if (i!=0){
				int waittime=4000;

				try {
					Thread.sleep(waittime);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			if (in.ready()==false) return true;

			while (true){

				rets=in.read(str);

				if (rets==16384) continue;
			
				break;
			}			


		}				

	} catch (Throwable t){

	}

	return false;
}	
//権限は利用者の責任で
	static public boolean WebrequestDownloadInitial(String requestDownfile,StringBuilder recive){

		// Performs an HTTP GET of requestDownfile and appends the whole body, decoded as UTF-8, to
		// recive without clearing it first. A status of 400 or more makes getInputStream throw an
		// IOException, and a call on the main thread throws NetworkOnMainThreadException, which
		// the Throwable catch absorbs; either way the result is false. Text appended before a
		// failure stays in recive.
		HttpURLConnection conn=null;
		InputStream is=null;

		BufferedReader mbr=null;
		try {
			URL url = new URL(requestDownfile);
			int readSize=0;
			char [] c=new char[65536];
			conn = (HttpURLConnection) url.openConnection();



			conn.setDoOutput(false);

			conn.connect();

			int status = conn.getResponseCode();

			String mm=conn.getResponseMessage();
			int contentlenght=conn.getContentLength();
			int HEADERSIZE=conn.getHeaderFields().size();

			for (int ql=0;ql<HEADERSIZE;ql++){
				String HeaderField=conn.getHeaderFieldKey(ql)+"::"+conn.getHeaderField(ql)+"\r\n";
			}


			is = conn.getInputStream();
			


			mbr = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			

			// read blocks until data arrives or the stream ends, and -1 ends the loop.
			while (true){
				jbase.ClearChars(c);
				readSize=mbr.read(c);
				
				String q="";
				if (readSize>0) q=new String(c,0,readSize);
				
				
				
				if (readSize<0) break;
				recive.append(q);
				 
			}

			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// エラー時はfalseを返す
		return false;

	}
	 
	
	//　変数が数値であることを確認し、double型に変換する。
	static public double DoubleOfCast(Object obj){

		// Widens an Integer or a Double to double. Every other type, including Long, Float and
		// null, gives 0.
		double ret=0;
		try {
			if (Class.forName("java.lang.Integer").isInstance(obj)){
				Integer r=(Integer) obj;
				return r;
			}  

			if (Class.forName("java.lang.Double").isInstance(obj)){
				Double r=(Double) obj;
				return r.doubleValue();
			}			


		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return 0;
	}	
	/**
	 * Key and value pair used to hand a String map out as a list.
	 */
	public static class HshmapResult {
		public String m_key;
		public String m_value;
	}
	
	/**
	 * Snapshots a String map as key/value pairs in the map's iteration order, which HashMap leaves
	 * unspecified. Null values become "", and a null map returns null.
	 */
	static public ArrayList <HshmapResult> HashMapToStringsOfAll(HashMap <String, String> data){
		if (data==null) return null;
		ArrayList <HshmapResult> dt2=new ArrayList <HshmapResult>();
		
		String [] m_components=data.keySet().toArray(new String[0]);

		for (String j:m_components){
			try {	
				String urlZen=data.get(j);
				if (urlZen==null) urlZen="";
				
				HshmapResult dt2This=new HshmapResult();
				dt2This.m_key=new String(j);
				dt2This.m_value=new String(urlZen);
								
				dt2.add(dt2This);
				
			} catch (Throwable ed){
				 
			}
		}
		return dt2;
	}
	
		static public class HshmapResultInteger{
			public String m_key;
			public Integer m_value;
		}
		
		/**
		 * Integer-valued counterpart; null values become 0.
		 */
		static public ArrayList <HshmapResultInteger> HashMapToStringsOfAllInteger(HashMap <String, Integer> data){
			if (data==null) return null;
			ArrayList <HshmapResultInteger> dt2=new ArrayList <HshmapResultInteger>();
			
			String [] m_components=data.keySet().toArray(new String[0]);

			for (String j:m_components){
				try {	
					Integer urlZen=data.get(j);
					if (urlZen==null) urlZen=0;

					HshmapResultInteger dt2This=new HshmapResultInteger();
					dt2This.m_key=new String(j);
					dt2This.m_value=urlZen;

					dt2.add(dt2This);

				} catch (Throwable ed){

				}
			}
			return dt2;
		}		
		
		
	static public class HshmapResultS {
		public String m_key;
		public Object m_value;
	}
	
	/**
	 * Takes a raw HashMap whose keys must be Strings. A key of another type makes toArray(new
	 * String[0]) throw ArrayStoreException, which is logged through AppData.SCH2, and the method
	 * returns null.
	 */
	static public ArrayList <HshmapResultS> HashMapToStringsOfAll_ObjectS(HashMap data){
		if (data==null) return null;
		
		try {
			ArrayList <HshmapResultS> dt2=new ArrayList <HshmapResultS>();
			String [] m_components=null;
			Set<String>  dp=data.keySet();
			if (dp==null) return null;
			m_components=dp.toArray(new String[0]);
	
			for (String j:m_components){
					
					HshmapResultS dt2This=new HshmapResultS();
					dt2This.m_key=new String(j);
					dt2This.m_value=data.get(j);
									
					dt2.add(dt2This);
					
				 
			}
			return dt2;
		} catch (Throwable r){
			AppData.SCH2(r.toString());
		}
		return null;
		
	}		
	
	public static class HshmapResult_int {
		public int m_key;
		public Object m_value;
	}
	
	/**
	 * Integer-keyed counterpart. A non-Integer key throws ArrayStoreException and a null key fails
	 * unboxing in the loop; both are logged through AppData.SCH2 and give null.
	 */
	static public ArrayList <HshmapResult_int> HashMapToIntOfAll_ObjectS(HashMap data){
		if (data==null) return null;
		
		try {
			ArrayList <HshmapResult_int> dt2=new ArrayList <HshmapResult_int>();
			Integer [] m_components=null;
			Set<Integer>  dp=data.keySet();
			if (dp==null) return null;
			m_components=dp.toArray(new Integer[0]);
	
			for (int j:m_components){
					
					HshmapResult_int dt2This=new HshmapResult_int();
					dt2This.m_key = j;
					dt2This.m_value=data.get(j);
									
					dt2.add(dt2This);
					
				 
			}
			return dt2;
		} catch (Throwable r){
			AppData.SCH2(r.toString());
		}
		return null;
		
	}		
	
	
	// キーの長さ順、同じ長さなら辞書順で並べた値を返す
	public static String [] StringSortHR(ArrayList <HshmapResult> st){
		
		// Sorts a copied array, so st is unchanged, then returns only the values in key order.
		// Ordering by length first makes unpadded numeric keys "10","9","2" come out as
		// "2","9","10".
		HshmapResult [] MenuData=st.toArray(new HshmapResult[0]);

		Arrays.sort(MenuData,new Comparator<HshmapResult>(){
			public int compare(HshmapResult arg0, HshmapResult arg1) {

				if (arg0.m_key.length()<arg1.m_key.length()){
					return -1;

				}
				if (arg0.m_key.length()>arg1.m_key.length()){
					return 1;

				}
				return arg0.m_key.compareTo(arg1.m_key);
			}

		});	  
		
		int  MenuTableSize=MenuData.length;
		ArrayList<String> m_HashMap=new ArrayList<String>();      
	
		
		
		for (int i=0;i<MenuTableSize;i++){
			m_HashMap.add((MenuData[i].m_value));

		}
		
     		String m_MenuArray[]=m_HashMap.toArray(new String[0]);
		return m_MenuArray;
	}
	/**
	 * Key paired with the element's original index, so after DoubleSortDIS each sorted key still
	 * points back to its source position.
	 */
	static public class SortResultDoubleIndexstruct {	
		public double m_key=0;
		public int m_index=0;		
	}
	
	/**
	 * Sorts ascending by m_key into a new list. Arrays.sort on objects is stable, so equal keys
	 * keep their input order.
	 */
	static public ArrayList <SortResultDoubleIndexstruct> DoubleSortDIS(ArrayList <SortResultDoubleIndexstruct> elements){
				
		SortResultDoubleIndexstruct [] MenuData=elements.toArray(new SortResultDoubleIndexstruct[0]);

		Arrays.sort(MenuData,new Comparator<SortResultDoubleIndexstruct>(){
			public int compare(SortResultDoubleIndexstruct arg00, SortResultDoubleIndexstruct arg01) {
				
				if (arg00.m_key<arg01.m_key){
					return -1;
				}
				if (arg00.m_key>arg01.m_key){
					return 1;
				}
				return 0;
			}
			
		});	  
			
		ArrayList<SortResultDoubleIndexstruct> e2=new ArrayList<SortResultDoubleIndexstruct>(Arrays.asList(MenuData));
		
		return e2;
		
	}
	
	/**
	 * sentinel is a regular expression, so "." or "|" must be escaped. Each piece is trimmed,
	 * split drops trailing empty pieces ("a,b,," with "," gives ["a","b"]), and a null parent is
	 * caught and gives null.
	 */
	static public String [] splitAndTrims(String parent,String sentinel){
		String [] re;
		try {
				re=parent.split(sentinel);
				int leng=re.length;
				int i;
				for (i=0;i<leng;i++){
					re[i]=re[i].trim();
				}
				return re;
				
		} catch (Throwable e){
			
		}
		return null;
	}
	
	
	/**
	 * Returns the map's values only, sorted by length and then lexicographically; duplicate values
	 * are kept.
	 */
	public static String [] StringSortVaule(HashMap <String,String> data){
		
		ArrayList<String> m_HashMap=new ArrayList<String>();
		
		m_HashMap.addAll(data.values());
		
		String qary [] =m_HashMap.toArray(new String [0]);

		Arrays.sort(qary,new Comparator<String>(){
			public int compare(String arg0, String arg1) {

				if (arg0.length()<arg1.length()){
					return -1;

				}
				if (arg0.length()>arg1.length()){
					return 1;

				}
				return arg0.compareTo(arg1);
			}

		});				 
		
		return qary;
	}
	
	
	// SIMが使用可能、またはSIMが入っていないときにtrue
	 static public boolean GetTelephneMode(final Context rimbaa){			 
		 // Maps SIM states to local codes and accepts only codes 1 (ABSENT) and 5 (READY). PIN,
		 // PUK or network locks, an unknown state and any other state give false.
		 TelephonyManager mTelephonyManager = (TelephonyManager) rimbaa.getSystemService(Context.TELEPHONY_SERVICE);
         int simState =   mTelephonyManager.getSimState();
         int result=-1;
         switch (simState) {
         	case TelephonyManager.SIM_STATE_ABSENT:
         		result=1;
         	break;
         	
 
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				result=2;
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				result=3;
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				result=4;
				break;
			case TelephonyManager.SIM_STATE_READY:
				result=5;
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result=0;
				break;
			default:
				result=-1;
				break;
         } 
         
         if (result==5 || result==1){ 
         	
     		return true;
         	
         } else {
         	return false;
         }
	}	  
	
	/**
	 * Copies an asset to outfile in 64 KB chunks, overwriting the file. outfile is opened before
	 * the asset, so when the asset is missing the method returns false and leaves an empty outfile
	 * behind.
	 */
	static public boolean copyAsetToStrage(final Activity ad,final String asetname,final String outfile){
	 
		InputStream is = null;
		FileOutputStream fos=null;
		try {
			AssetManager as = ad.getAssets ();
			fos = new FileOutputStream(outfile);
			new File(asetname);
			is = as.open(asetname);
			byte[] buffer = new byte[65536];		
			while(true){
				int li = is.read(buffer);
				if(li<=0){break;}	
				fos.write(buffer,0,li);  		
			}				
			return true;

		} catch (Exception e1) {
 
			return false;
		} finally {
			if (is !=null){
				try {
					is.close();
				} catch (Throwable e) {
				}
			}
			if (fos !=null){
				try {
					fos.close();
				} catch (Throwable e) {
				}
			}
		}

		
	}
	/**
	 * Pre-order search for the first ScrollView, checking the view itself first; returns null if
	 * there is none. HorizontalScrollView is not a ScrollView subclass, so it is not found.
	 */
	static public ScrollView GetScrollViewFromInnnerResource(View v){
		final String s="android.view.ViewGroup";		
		boolean bret;
		try {
			
			bret = (Class.forName("android.widget.ScrollView").isInstance(v));
			if (bret==true){
				return (ScrollView)v;
			}
			
			bret = (Class.forName(s).isInstance(v));
			if (bret==true){
				ViewGroup vg=(ViewGroup)v;
				int range=vg.getChildCount(); 
				for (int i2=0;i2<range;i2++){
					View vp=vg.getChildAt(i2);
					ScrollView ef=GetScrollViewFromInnnerResource( vp);
					if (ef!=null) return ef;
				}
			}
	
		} catch (ClassNotFoundException e) {

		}					

		return null;
	}
	
	/**
	 * Collects the outermost ScrollViews in tree order. The walk does not descend into a
	 * ScrollView once it is added, so nested ones are left out.
	 */
	static public void GetScrollViewFromInnnerResources(View v, ArrayList<ScrollView> outs){
		final String s="android.view.ViewGroup";		
		boolean bret;
		
		try {
			
			bret = (Class.forName("android.widget.ScrollView").isInstance(v));
			if (bret==true){
				ScrollView ero=(ScrollView)v;
				outs.add(ero);

				return;
			}
			
			bret = (Class.forName(s).isInstance(v));
			if (bret==true){
				ViewGroup vg=(ViewGroup)v;
				int range=vg.getChildCount(); 
				for (int i2=0;i2<range;i2++){
					View vp=vg.getChildAt(i2);
					GetScrollViewFromInnnerResources( vp,outs);
				}
			}

		} catch (ClassNotFoundException e) {

		}									
		
	}		
	
	/**
	 * Collects Buttons and GridViews in tree order without descending into either, so the contents
	 * of a GridView are represented by the GridView itself. Button subclasses such as CheckBox and
	 * RadioButton are collected too.
	 */
	static public void GetButtonFromInnnerResources(View v, ArrayList<View> outs){
		final String s="android.view.ViewGroup";
		
		boolean bret;
		try {
			
			bret = (Class.forName("android.widget.Button").isInstance(v));
			if (bret==true){
				Button ero=(Button)v;
				ero.getText().toString();
				outs.add(ero);
					
				return;
			}	
			
			bret = (Class.forName("android.widget.GridView").isInstance(v));
			if (bret==true){
				View ero=v;
				outs.add(ero);
					
				return;
			}
			
			bret = (Class.forName(s).isInstance(v));
			if (bret==true){
				ViewGroup vg=(ViewGroup)v;
				int range=vg.getChildCount(); 
				for (int i2=0;i2<range;i2++){
					View vp=vg.getChildAt(i2);
					GetButtonFromInnnerResources( vp,outs);
				}
			}

		} catch (ClassNotFoundException e) {

		}									
		
	}		
	
	// 改行までのデータを返し、残りはbufferentryに保持する
	static public String  BufferReaderRealSokkyoRen(BufferedReader bufferedreader,StringBuilder bufferentry,Integer isCancel){
		// Makes one read of whatever is ready and returns only complete lines. Text up to and
		// including the last LF is returned after the carried-over bufferentry, and the tail after
		// it is kept in bufferentry for the next call. With bufferentry "ab" and a read of
		// "c\nde", the result is "abc\n" and "de" is kept; a read without any LF is only stored,
		// and "" is returned.
		try {
		char [] str=new char[65536];		
		int rets=0;
		String display="";

		// The ready check and the read hold the isCancel monitor, so they cannot interleave with
		// other code that synchronizes on the same Integer object.
		synchronized (isCancel){
			
			if (bufferedreader.ready()==false){
				return display;
			}
			jbase.ClearChars(str);
			rets=bufferedreader.read(str);
		}
		
		if (rets==0) return "";
		String data2 = "";
		if (rets>0){
			data2= new String(str,0,rets);			
		}
		
		// When the last LF ends the chunk, the whole carry plus the chunk is returned and
		// bufferentry is emptied.
		int x=data2.lastIndexOf("\n");
		if (x==(data2.length()-1)){			
			display= bufferentry.toString(); bufferentry.setLength(0);
			display+=data2;
		} else if (x!=-1){
			display=bufferentry.toString();
			int xe=x+1;
			
			display+=data2.substring(0,xe);
			data2=data2.substring(xe);
			bufferentry.setLength(0);
			
			bufferentry.append(data2);
		} else {			 
			bufferentry.append(data2);
			
		}	
				
return display;
		} catch (Throwable e) {
			return "";
		}
}

/**
 * Splits on the delimiter and advances one char past each match. Empty pieces between delimiters
 * are kept, but an empty final piece is dropped: "a,,b," gives ["a","","b"], and "" gives an empty
 * list.
 */
static public ArrayList <String> splitJ2(final String data,final String delimiter){
	ArrayList <String> dimension2=new ArrayList <String>();

	for (int i=0;i!=-1;){
		int a=data.indexOf(delimiter,i);
		
		String p1;
		
		if (a==-1 ){
			 p1=data.substring(i);
			
			 
	 		if (p1.length()>0){
	 			dimension2.add(p1);
	 		}
	 		break;
			 
		} 			
		
			p1=data.substring(i,a);
			dimension2.add(p1);
			i=a+1;
			if (data.length()<=i) break;
	}
	
	return dimension2;	
}

/**
 * Linear search for an element equal to rn under compareTo.
 */
static public boolean ArrayListFrom1StringCompare(ArrayList <String> Hair1,final String rn){
	for (String p:Hair1){
		if (p.compareTo(rn)==0){
			return true;
		}
	}
	return false;
}

// 全角数字を半角数字に変換する
static public String changeNumFullToHalf(String data){
	// Subtracting 0xFEE0 maps the full-width digits U+FF10–U+FF19 onto ASCII '0'..'9'. Other
	// characters, including full-width letters, are left unchanged, and null input returns null.
	String ret;
	if (data!=null){
		StringBuilder sb=new StringBuilder(data);
		for (int i=0;i<sb.length();i++){
			char c=sb.charAt(i);
			if (c>='\uff10' && c<='\uff19'){
				sb.setCharAt(i, (char) (c-0xfee0));
			}
		}
		ret=sb.toString();
	} else {
		ret=null;
	}
	return ret;
}

/**
 * Returns String.format("%x") of the hashCode of the first signature entry's toString(), or ""
 * when there are no signatures or the package lookup fails.
 */
static public String ReleseModeCheckString(final Context c){
	
	 String val = null;
		PackageInfo pInfo;
		try {
			pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = pInfo.signatures;
			if (signatures.length > 0) {
				signatures[0].toCharsString();
				val = String.format("%x", signatures[0].toString().hashCode());
				return val;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";	
			
}

/**
 * Ordered, element-by-element comparison: the lists must have the same size and equal strings at
 * every index.
 */
static public boolean ArrayListStringCompare(ArrayList <String> data1,ArrayList <String> data2){
 
	int s1 =data1.size();
	int s2 =data2.size();
	
	if (s2!=s1) return false;
	
	for (int i=0;i<s1;i++){
		String o1=data1.get(i);
		String o2=data2.get(i);
		if (o1.compareTo(o2)!=0) return false;
	}
	
	return true;
}
	
/**
 * Sorts in place in natural String order, which compares UTF-16 code units, so "B" sorts before
 * "a". It sorts a copy and then refills the list.
 */
static public void ArrayListSort(ArrayList <String> doumou){
		String [] MenuData=doumou.toArray(new String[0]);
 		Arrays.sort(MenuData,new Comparator<String>(){

 			@Override
 			public int compare(String paramT1, String paramT2) {
 				String data1=paramT1;
 				String data2=paramT2;
 				
 				return data1.compareTo(data2);
 			}
 		}		);
 		
 		int size=MenuData.length;
 		
 		doumou.clear();
 		for (int i=0;i<size;i++){
 			doumou.add( MenuData[i]);
 		}
	}	
	/**
	 * Splits on LF, sorts, and drops adjacent duplicates, giving the unique lines in sorted order.
	 * The pattern "\\\n" is an escaped newline, which matches a plain LF. CR characters stay on
	 * the lines, so "x\r" and "x" count as different, and split drops trailing empty lines.
	 */
	static public ArrayList <String> StringsSplitarrayDeduplication (StringBuilder getddd ){
                 
                 ArrayList <String> ret_ar=new  ArrayList <String>();
     			String [] liness=getddd.toString().split("\\\n");
     			for (String hh:liness){
     				ret_ar.add(hh);
     			}
     			
     			jbase.ArrayListSort(ret_ar);
     			
     			
     			int size=ret_ar.size();
    	 		
     			ArrayList <String> ret_ar2=new  ArrayList <String>();
     			
    	 		for (int i=0;i<size;i++){ 
    	 			if (i==0){
    	 				ret_ar2.add(ret_ar.get(i));
    	 			} else {
    	 				String last=ret_ar2.get(ret_ar2.size()-1);
    	 				if (last.compareTo(ret_ar.get(i))!=0){
    	 					ret_ar2.add(ret_ar.get(i));
    	 				}
    	 			}
    	 		}
    	 		
    	 		return ret_ar2;
                 
	 }	

	// 存在しない連番付きファイル名を作る
	static public String FilenameMake_Renban(String filename,boolean kansuu100limit){
		
		// Tries name1.ext, name2.ext and so on in the same folder and returns the first path that
		// does not exist: for "/d/log.txt", "/d/log1.txt" if that is free. With kansuu100limit
		// true it stops at 499 and returns that last candidate without its extension; with false
		// it keeps counting until a free name appears.
		String exts=FileCutter3(filename,FCCUT3_EXTONLY);						
		String snf=FileCutter3(filename,FCCUT3_CUTEXT);
 		int startnum=1;
		
 		String mkf;
 		while (true){
 			
 			mkf=snf+String.valueOf(startnum);

			boolean bes=new File(mkf+exts).exists();
			 
			if (bes==false) return mkf+exts;
 			 
			startnum++;
			
			if (kansuu100limit==true){
				if(startnum==500) break;
			}
			
				
 		}
 		
 		return mkf;
	}		
	
	
	
	
	/**
	 * Returns the permissions declared in the manifest (requestedPermissions), which is null when
	 * none are declared; null is also returned when the package lookup fails.
	 */
	static public String [] getPermissionList(final Context obj){

		PackageManager packageManager = obj.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					obj.getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
 

		return packageInfo.requestedPermissions;
	}	
	
	/**
	 * Accepts s in [0,500), theta in [0,180) and fai in [0,360), and returns null otherwise.
	 * jkeisan.gyakusan_zahyo_cal is called twice: first with s and theta, whose distance output
	 * plus from.GetHeight() becomes the z offset, then with |degree| and fai, whose outputs become
	 * x and y. The point is then shifted by from's x, y and z, so z includes both the height and
	 * from.z.
	 */
	static public JDPointZ ST2toXYZByString(double s,double theta,double fai,JDPointH from) {

		if (0<=s && s<500 &&
				0<=theta && theta <180 &&
				0<=fai && fai<360){
			//

		} else {return null;}

		//　高度からのオフセットを作る

		JDouble y=new JDouble();
		JDouble x=new JDouble();
		JDouble distance=new JDouble();
		JDouble degree=new JDouble();
		jkeisan.gyakusan_zahyo_cal(0,0,s,theta,distance,degree);
		double offset=distance.getValue()+from.GetHeight();

		jkeisan.gyakusan_zahyo_cal(0,0,Math.abs(degree.getValue()),fai,x,y);

		JDPointZ xyz=new JDPointZ(x.getValue(),y.getValue(),offset);

		xyz.x+=from.x;
		xyz.y+=from.y;
		xyz.z+=from.z;
		return xyz;
	}	

/**
 * Checks suffixes from the longest down and parses the first one that IntCheck accepts, returning
 * its absolute value. "ab-12" tries "ab-12", then "b-12", then "-12", and returns 12; a string
 * with no numeric suffix gives 0.
 */
static public int  StringToBackSuuzi(final String ds){
 
	int form0=0;
	
	int x=ds.length();
	
	for (int th=0;th<x;th++){
		String allis=ds.substring(th);
		if (IntCheck(allis)==true){
			
			form0=Integer.parseInt(allis);
			
			if (form0<0) form0=0-form0;
			
			return	form0;
				 
		}
		
	}
	
	return	form0=0;  
}	
/**
 * Returns true when any suffix parses as an int, using the same scan as StringToBackSuuzi.
 */
static public boolean  isStringToBackSuuzModorii(final String ds){
	
	int x=ds.length();
	
	for (int th=0;th<x;th++){
		String allis=ds.substring(th);
		if (IntCheck(allis)==true){
			return	true;
		}
		
	}
	
	return	false;  
}	

/**
 * Returns the prefix before the longest numeric suffix, sign included in the suffix: "ab-12" gives
 * "ab", "12" gives "", and text with no numeric suffix gives "".
 */
static public String StringToBackSuuzModorii(final String ds){
 

	int x=ds.length();

	for (int th=0;th<x;th++){
		String allis=ds.substring(th);
		if (IntCheck(allis)==true){


			return	ds.substring(0,th);

		}

	}

	return	"";  
}	

/**
 * Wraps hen into [0, kai) by repeated subtraction or addition: hen 725 with kai 360 gives 5, and
 * hen -30 gives 330. kai must be positive, and the number of loop passes grows with |hen|/kai.
 */
static public int AutoLoop(int hen,final int kai){
		if (hen>=kai) {

			for (;;){
				hen-=kai;
				if (hen<kai) break;

			}
		}

		if (hen<0) {

			for (;;){
				hen+=kai;
				if (hen>=0) break;

			}
		}			
 
		return hen;
	}	

/**
 * Accepts only the ASCII hex characters 0-9, A-F and a-f; full-width digits are rejected.
 */
static public boolean ChechHexMoji(char x){
	
	if (x>=0x30 && x<=0x39) return true;//0~9
	if (x>=0x41 && x<=0x46) return true;//A~F
	if (x>=0x61 && x<=0x66) return true;//a~f
	
	return false;
}	
	
}
