/*
 * Converts between Java strings and Shift_JIS byte buffers, validates and normalises numeric text,
 * splits and joins lines, strips spaces, folds full-width letters and digits to ASCII, and
 * rewrites 平成/令和 years as Western years. The buffer writers encode through
 * UnicodeToShiftJisMemory, then copy byte by byte, using iskanji1 to stop before a two-byte
 * character that would not fit. IntCheckB2 is the integer validator that IntCheck,
 * ParseIntB2NULLST and YearJapaneseNengouConvert build on. The class holds no state, and its byte
 * converters print the stack trace and return null when a charset is unsupported.
 */
package zallavan.aruq2017.base3.smallpac;

import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class jbaseMoji {
	/**
	 * Decodes the first iBIndexCharMojiSu bytes as SJIS; a count beyond the array length throws
	 * from the String constructor instead of returning null.
	 */
	public static String ShiftJisMemoryToUnicode(byte[] buff_sjisb,int iBIndexCharMojiSu){
		try{
			return new String(buff_sjisb, 0, iBIndexCharMojiSu,"SJIS");
			
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 最初のNULLバイトまでを文字列に変換します
	 */
	public static String ShiftJisMemoryToUnicode(byte[] buff_sjisb){
		try {
			int iMidasiChar_NowB;
			// Both bounds start at the full length, so a buffer with no zero byte is decoded whole
			// and an empty array gives "".
			int iBIndexCharMojiSu = iMidasiChar_NowB = buff_sjisb.length;
			for(int i = 0 ; i < iMidasiChar_NowB ; i++){
				if(buff_sjisb[i] == 0){
					// Lowering the loop bound also ends the loop; for {0x41,0x42,0x00,0x43} the
					// length becomes 2 and "AB" is returned.
					iMidasiChar_NowB = iBIndexCharMojiSu = i;
					break;
				}
			}
					
			return new String(buff_sjisb, 0, iBIndexCharMojiSu,"SJIS");
			
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static String ShiftJisMemoryToUnicode2(byte[] buff_sjisb,int iMonjiRetu){
		try{
			// Decodes from offset iMonjiRetu to the end; an offset equal to the length yields "".
			return new String(buff_sjisb, iMonjiRetu,buff_sjisb.length - iMonjiRetu,"SJIS");
			
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] UnicodeToShiftJisMemory(String str){
		try {
			// A null str throws NullPointerException here rather than returning null.
			return str.getBytes("MS932");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * NULLが取ってつけてあるメモリデータ
	 */
	public static byte[] UnicodeToShiftJisMemory_EOFPLAN(String str){
		// strlenB measures the same MS932 encoding, so the buffer has exactly one spare byte,
		// which stays zero: "AB" gives {0x41,0x42,0}.
		return UnicodeToShiftJisMemoryMaxSizeB(str,jbaseMoji.strlenB(str) + 1); 
	}
	
	/**
	 * 常にmax_buffersizeのバッファへ、2バイト文字を分断しない範囲でコピーします
	 */
	public static byte[] UnicodeToShiftJisMemoryMaxSizeB(String str,int max_buffersize){
		byte[] a = UnicodeToShiftJisMemory(str);
		
		
		if (a == null){
			return null; 
		}

		// New Java arrays start zeroed, so every byte not copied stays zero and the result always
		// has max_buffersize bytes.
		byte[] b = new byte[max_buffersize]; 
		int i = 0; 
		Arrays.fill(b,(byte)0); 


		
		
		while (a.length > i){ 
			// A lead byte copies its trail byte too; if both would not fit, b is returned without
			// that character, e.g. max 2 with "Aあ" yields {A,0}.
			if (jbaseMoji.iskanji1(a[i]) == true){
				if (i + 2 > max_buffersize){
					return b;
				}
				b[i] = a[i]; 
				i++; 
				b[i] = a[i]; 
				i++; 
			}else{
				b[i] = a[i]; 
				i++; 
			}
			// Stopping when full keeps a longer input from writing past b.
			if (i == max_buffersize){
				break; 
			}
		}
		return b; 
	}
	
	/**
	 * max_buffersizeに収まる場合はそのまま、超える場合は2バイト文字を分断しない範囲で切り詰めます
	 */
	public static byte[] UnicodeToShiftJisMemoryMaxSize(String str,int max_buffersize){
		byte[] a = UnicodeToShiftJisMemory(str);
		
		
		if (a == null){
			return null; 
		}

		byte[] b = new byte[max_buffersize]; 
		int i = 0; 
		Arrays.fill(b,(byte)0); 


		
		
		// Input that fits comes back as the encoded array itself, shorter than max_buffersize and
		// without zero padding; only longer input gets a full-size buffer.
		if (a.length > max_buffersize){
			// No end check on a is needed because a is longer than b, so i reaches max_buffersize
			// or the lead-byte test returns first.
			while (true){ 
				if (jbaseMoji.iskanji1(a[i]) == true){
					if (i + 2 > max_buffersize){
						return b;
					}
					b[i] = a[i]; 
					i++; 
					b[i] = a[i]; 
					i++; 
				}else{
					b[i] = a[i]; 
					i++; 
				}
				if (i == max_buffersize){
					break; 
				}
			}
		}else{
			return a; 
		}
		return b; 
	}
	
	/**
	 * 文字列のバイト数を取得します
	 */
	public static int strlenB(String str){
		// Returns -1 when encoding fails, otherwise the MS932 byte count, e.g. 2 for "AB".
		byte[] a = UnicodeToShiftJisMemory(str);
		if (a == null){
			return -1; 
		}else{
			return a.length;
			
		}
	}
	
	/**
	 * 日本語入力判定
	 */
	public static boolean isJapanWord(String a) {
		// One char with code 12353 or higher anywhere makes the result true; an empty string gives
		// false.
		char[] c = a.toCharArray();
		for (char xc : c) {
			if(xc >= 12353){
				return true;	
			}
		}
		return false; 
	}
	
	/**
	 * 無ければ0で修正します。
	 */
	public static String IntCheckB2(String arg,boolean isRepairOK){
		// Every rejection returns retErr, "" for a pure check or "0" when repair is allowed, so
		// IntCheck, which passes false, reads "" as invalid.
		String retErr = ""; 
		if(isRepairOK == true){
			retErr = "0"; 
		}
		try{
			if(arg == null || arg.compareTo("") == 0){
				return retErr;
			}
			
			boolean bMinusFlg = false;
			
			//-1マイナスがあった場合は、-を削除します。調査結果は-フラグをセットし、変数を返してやります。
			if(arg.indexOf("-") == 0){
				arg=arg.substring(1);
				bMinusFlg = true; 
				if(arg.length() == 0){
					return retErr;
				}
			}
			
			//小数点以下は除外
			if(arg.indexOf(".") != -1){
				if(isRepairOK == false){
					return "";
				}else{
					arg=arg.substring(0 , arg.indexOf(".")); 
				}
			}
			
			
			
			// Only ASCII 0–9 pass and no range check is made, so a long digit string can still
			// overflow a later Integer.parseInt.
			for(char n : arg.toCharArray()){
				if (n != '0' && n != '1' && n != '2' && n != '3' && n != '4' && n != '5' && n != '6' && n != '7' && n != '8' && n != '9'){
					
					return retErr;
				}
			}
			
			
			//-1マイナスがあった場合は、-を付け加えます
			if(bMinusFlg == true){
				arg = "-" + arg; 
			}
			return arg;
			
		}catch (Throwable e) {
			return retErr;
		}
	}	
	/**
	 * 16進数の文字のみで構成されているか判定します
	 */
	public static boolean is16SinHexCheck(String arg){
		for(char n : arg.toCharArray()){
			if (n == '0' || n == '1' || n == '2' || n == '3' || n == '4' || n == '5' || n == '6' || n == '7' || n == '8' || n == '9'){
				//OK
			}else if(n == 'a' ||  n == 'b' || n == 'c' || n == 'd' || n == 'e' || n == 'f'){
				//OK
			}else if(n == 'A' ||  n == 'B' || n == 'C' || n == 'D' || n == 'E' || n == 'F'){
				//OK
			}else{
				return false;
			}
		}
		return true;
	}
	
	public static boolean IntCheck(String arg){
		// "12" and "-3" pass; "1.0", "" and null fail.
		if("".compareTo(IntCheckB2(arg,false)) != 0){
			return true;
		}else{
			return false; 
		}
	}
	
	public static int ParseIntB2NULLST(String arg){
		// Repair mode turns null, empty or non-digit input into "0" and drops any fraction, so
		// "7.9" gives 7; values beyond int range fail parseInt and also give 0.
		String ret = IntCheckB2(arg,true);
		try{
			return Integer.parseInt(ret);
		}catch (Throwable e) {

		}
		return 0; 
	}
	
	public static boolean DoubleCheck(String arg){
		try{
			// Double.parseDouble also accepts forms such as "1e3" and throws on null, which reads
			// as false.
			Double.parseDouble(arg);
		}catch (Throwable e) {
			return false;
		}
		return true;
	}
	
	/**
	 * ".100"は"0.100"に補正します。
	 */
	public static String DoubleCheckB2(String arg,boolean isRepairOK){
		// Unlike IntCheckB2, only null or empty input returns retErr; every other rejection
		// returns "" even in repair mode.
		String retErr = ""; 
		if(isRepairOK == true){
			retErr = "0"; 
		}
		
		try{
			if(arg == null || arg.compareTo("") == 0){
				return retErr;
			}
			
			boolean bMinusFlg = false;
			
			//-1マイナスがあった場合は、-を削除します。調査結果は-フラグをセットし、変数を返してやります。
			if(arg.indexOf("-") == 0){
				arg=arg.substring(1);
				bMinusFlg = true; 
				if(arg.length() == 0){
					return "";
				}
			}
			
			int ackcount =0;
			//先頭の小数点には0を補う
			if(arg.indexOf(".") == 0){
				arg = "0" + arg; 
			}
			
			for(char n : arg.toCharArray()){
				if (n != '0' && n != '1' && n != '2' && n != '3' && n != '4' && n != '5' && n != '6' && n != '7' && n != '8' && n != '9'){
					
					// A second decimal point rejects, so "1.2.3" returns "", while "3." passes
					// unchanged.
					if(n == '.'){
						ackcount++; 
						if(ackcount > 1){
							return "";
						}
					}else{
						
						//数字と小数点以外はアウト
						return "";
					}
				}
			}
			
			//-1マイナスがあった場合は、-を付け加えます
			if(bMinusFlg == true){
				arg = "-" + arg; 
			}
			return arg;
			
		}catch (Throwable e) {
			return "";
		}
	}	
	
	public static boolean LongCheck(String arg){
		try{
			// Null throws on length() and is caught as false.
			if(arg.length() == 0){
				return false; 
			}
			Long.parseLong(arg);
		}catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public static Double DoubleCheckControl(TextView tt ){
		String str = tt.getText().toString();
		if(DoubleCheck(str) == false){
			return null; 
		}
		return new Double(Double.parseDouble(str));
	}
	
	public static Integer IntCheckControl(TextView tt){
		String str = tt.getText().toString();
		// IntCheck accepts digit strings of any length, so the parse below can still overflow;
		// that is caught and returned as null.
		if(IntCheck(str) == false){
			return null; 
		}
		try{
			return new Integer(Integer.parseInt(str));
		}catch (NumberFormatException e) {
			return null; 
		}
	}
	
	/**
	 * 改行コードで分割します
	 * @param _s 該当文字列
	 * @param iremovetail true==末尾が改行で終わっていたら最後の要素をはずす。
	 */
	public static ArrayList<String> toSplitArray(String _s,boolean iremovetail){
		ArrayList<String> ret = new ArrayList<String>();
		int iNowIndex = 0; 
		try{
			while (true) {
				// Each pass looks for CRLF first and, only when none remains from iNowIndex, falls
				// back to the first CR or else the first LF, each one character wide.
				int i_00a=_s.indexOf("\r\n" , iNowIndex);
				int i_00=-1; 
				int i_01=-1;
				int i_00jisuu = 2;
				if(i_00a == -1){
					i_00 = _s.indexOf("\r" , iNowIndex);
					i_01 = _s.indexOf("\n" , iNowIndex);
					i_00jisuu = 1 ; 
					if (i_00 != -1){
						i_00a = i_00; 
					}else{
						i_00a = i_01; 
					}
				}
				
				// When no break remains, the rest is trimmed and added even if empty; earlier
				// segments are added untrimmed.
				if (i_00a == -1 && i_00 == -01  && i_01 == -1  ){
					ret.add(_s.substring(iNowIndex).trim());//最終処理
					
					// An input ending in CR or LF leaves an empty last element, which this drops:
					// "a\nb\n" gives ["a","b"].
					if(iremovetail == true){
						char xarr[] = _s.toCharArray();
						boolean rt = false;
						if(xarr.length > 0){
							if(xarr[xarr.length - 1] == '\r' || xarr[xarr.length - 1] == '\n'){
								rt = true;
							}
						}
						if(rt == true && ret.size() > 0){
							ret.remove(ret.size() - 1);
						}
					}
					
					return ret;
					
				}
				//最後をリターンコードで終わる場合、その分は追加しない
				//サーチ位置を進める
				if(_s.length() > iNowIndex + i_00jisuu){
					ret.add(_s.substring(iNowIndex, i_00a));
				}
				iNowIndex = i_00a + i_00jisuu; 
			}
		}catch (Throwable e1) {
			
		}
		return ret;
	}
	/**
	 * 「???」という文字列で分離させます。
	 */
	public static String[] splitReal(String _s,String _split){
		ArrayList<String> ret = new ArrayList<String>();
		int iNowIndex = 0; 
		
		while (true) {
			// _split is matched literally, not as a regex; adjacent separators give empty elements
			// and the tail is always added, so "a,,b," on "," gives ["a","","b",""].
			int i_00=_s.indexOf(_split , iNowIndex);
			if (i_00 == -1){
				ret.add(_s.substring(iNowIndex, _s.length()));
				String[] r = (String[])ret.toArray(new String[0]);
				return r; 
			}
			ret.add(_s.substring(iNowIndex, i_00));
			// Math.max makes the search advance by at least one character even for an empty
			// separator.
			iNowIndex = i_00 + Math.max(1, _split.length()); 
		}
	}
	
	
	/**
	 * 全角英数字を半角英数字に変換します。
	 */
	public static String MojiConvert_ZenkakuAlfabet2Hankaku(String _S){
		
		
		int len = _S.length();

		String sRetuANS = "";
		for(int i = 0 ; i < len ; i++){
			// Each map changes only its own full-width range, so the order does not matter: "Ａｂ１"
			// becomes "Ab1"; other chars, full-width symbols included, pass through.
			sRetuANS +=  MojiConvert_ZenHan_num(MojiConvert_ZenHan_O(MojiConvert_ZenHan_K(_S.charAt(i))));
		}
		return sRetuANS;
	}
	
	/**
	 * isT=前後をtrim、isZFlg=全角スペースも削除
	 */
	public static String AllISpaceDeleter(String s,boolean isT,boolean isZFlg){
		// A null s throws and is caught, so the result is "" rather than null.
		String sRetu = ""; 
		try{
			if (isT == true){
				s = s.trim(); 
			}
			// The pattern matches the ASCII space only and removes inner spaces too; tabs survive
			// unless trim removed them at the ends.
			s = s.replaceAll("\\ ","");
			if(isZFlg == true){
				s = s.replace("　", ""); 
			}
			sRetu = s; 
		}catch (Throwable e1) {
			
		}
		return sRetu; 
	}
	
	/**
	 * 配列の各要素からスペースを削除します
	 */
	public static void AllISpaceDeleter(String[] pS,boolean isT,boolean isZFlg){
		
		// Edits the array in place; a null element throws and stops the loop, leaving later
		// elements unchanged.
		try{
			int iLen = pS.length;
			for(int i = 0 ; i < iLen ; i++){
				String s = pS[i]; 
				if (isT == true){
					s = s.trim(); 
				}
				s = s.replaceAll("\\ ","");
				if(isZFlg == true){
					s = s.replace("　", ""); 
				}
				pS[i] = s; 
			}
		}catch (Throwable e1) {
		}
	}
	
	
	/**
	 * リストの各要素からスペースを削除します
	 */
	public static void AllISpaceDeleter(ArrayList<String> pS,boolean isT,boolean isZFlg){
		
		// Updates the list in place through set; a null entry stops processing at that index.
		try{
			int iLen = pS.size();
			for(int i = 0 ; i < iLen ; i++){
				String s = pS.get(i); 
				if (isT == true){
					s = s.trim(); 
				}
				s = s.replaceAll("\\ ","");
				if(isZFlg == true){
					s = s.replace("　", ""); 
				}
				pS.set(i,s);
			}
		}catch (Throwable e1) {
		}
	}
	
	/**
	 * 平成・令和の年を西暦に変換します。
	 */
	public static String YearJapaneseNengouConvert(String _s){
		try{
			int ix_nen = -1; 
			
			// Spaces of both widths are stripped first, so "平成 30 年" is read as "平成30年"; blank
			// input gives null.
			String s = AllISpaceDeleter(_s,true,true);
			if (s.compareTo("") == 0){
				return null; 
			}
			
			int iOinfNen = s.indexOf("年"); 
			
			
			if(iOinfNen != -1 && s.indexOf("平成") == 0){
				// Both era names are two chars, so the digits lie between index 2 and the first 年:
				// "平成30年4月" gives 30 + 1988 = 2018 and the result "2018年4月".
				String sNenSu = s.substring(2 ,iOinfNen ); 
				
				if(IntCheck(sNenSu) == false){
					return null; 
				}else{
					ix_nen = Integer.parseInt(sNenSu) + 1988; 
				}
			}else if(iOinfNen != -1 && s.indexOf("令和元年") == 0){
				ix_nen = 2019; 
			}else if(iOinfNen != -1 && s.indexOf("令和") == 0){
				// For example 令和5年 gives 5 + 2018 = 2023; non-integer digits return null.
				String sNenSu = s.substring(2 ,iOinfNen); 
				
				if(IntCheck(sNenSu) == false){
					return null; 
				}else{
					ix_nen = Integer.parseInt(sNenSu) + 2018; 
				}
			}
			// Text without 年 or without a known era prefix is returned with spaces removed but
			// otherwise unchanged.
			if(iOinfNen == -1 || ix_nen == -1){
				return s; 
			}

			return String.format("%d", ix_nen) + s.substring(iOinfNen); 
			
			
		}catch (Throwable e1) {
			
		}
		
		return null; 
	}
	
	/**
	 * 各要素の後に区切り文字（null時は改行）を付けて連結します
	 */
	public static String StringArray2StringOneline(ArrayList<String> rSS,String _SPLtext ) {
		StringBuilder sReturn_StringBuilder = new StringBuilder(); 
		String _SPL = _SPLtext; 
		if (_SPL == null){
			_SPL = "\n"; 
		}
		int iMax= rSS.size(); 
		for(int i = 0 ; i < iMax ; i++){
			// The separator follows every element, including the last, so ["a","b"] with "," gives
			// "a,b,"; an empty list gives "".
			sReturn_StringBuilder.append(rSS.get(i) + _SPL); 
		}
		return sReturn_StringBuilder.toString();
	}
	
	


	/**
	 * Maps full-width a–z to ASCII one char at a time; every other char is returned unchanged.
	 */
	public static char MojiConvert_ZenHan_K(char cTM) {
		
		if		(cTM == 'ａ'){
			cTM = 'a';
		}else if(cTM == 'ｂ'){
			cTM = 'b';
		}else if(cTM == 'ｃ'){
			cTM = 'c';
		}else if(cTM == 'ｄ'){
			cTM = 'd';
		}else if(cTM == 'ｅ'){
			cTM = 'e';
		}else if(cTM == 'ｆ'){
			cTM = 'f';
		}else if(cTM == 'ｇ'){
			cTM = 'g';
		}else if(cTM == 'ｈ'){
			cTM = 'h';
		}else if(cTM == 'ｉ'){
			cTM = 'i';
		}else if(cTM == 'ｊ'){
			cTM = 'j';
		}else if(cTM == 'ｋ'){
			cTM = 'k';
		}else if(cTM == 'ｌ'){
			cTM = 'l';
		}else if(cTM == 'ｍ'){
			cTM = 'm';
		}else if(cTM == 'ｎ'){
			cTM = 'n';
		}else if(cTM == 'ｏ'){
			cTM = 'o';
		}else if(cTM == 'ｐ'){
			cTM = 'p';
		}else if(cTM == 'ｑ'){
			cTM = 'q';
		}else if(cTM == 'ｒ'){
			cTM = 'r';
		}else if(cTM == 'ｓ'){
			cTM = 's';
		}else if(cTM == 'ｔ'){
			cTM = 't';
		}else if(cTM == 'ｕ'){
			cTM = 'u';
		}else if(cTM == 'ｖ'){
			cTM = 'v';
		}else if(cTM == 'ｗ'){
			cTM = 'w';
		}else if(cTM == 'ｘ'){
			cTM = 'x';
		}else if(cTM == 'ｙ'){
			cTM = 'y';
		}else if(cTM == 'ｚ'){
			cTM = 'z';
		}
		return cTM;
	}
	
	/**
	 * Same mapping for full-width A–Z.
	 */
	public static char MojiConvert_ZenHan_O(char cTM) {
		
		if		(cTM == 'Ａ'){
			cTM = 'A';
		}else if(cTM == 'Ｂ'){
			cTM = 'B';
		}else if(cTM == 'Ｃ'){
			cTM = 'C';
		}else if(cTM == 'Ｄ'){
			cTM = 'D';
		}else if(cTM == 'Ｅ'){
			cTM = 'E';
		}else if(cTM == 'Ｆ'){
			cTM = 'F';
		}else if(cTM == 'Ｇ'){
			cTM = 'G';
		}else if(cTM == 'Ｈ'){
			cTM = 'H';
		}else if(cTM == 'Ｉ'){
			cTM = 'I';
		}else if(cTM == 'Ｊ'){
			cTM = 'J';
		}else if(cTM == 'Ｋ'){
			cTM = 'K';
		}else if(cTM == 'Ｌ'){
			cTM = 'L';
		}else if(cTM == 'Ｍ'){
			cTM = 'M';
		}else if(cTM == 'Ｎ'){
			cTM = 'N';
		}else if(cTM == 'Ｏ'){
			cTM = 'O';
		}else if(cTM == 'Ｐ'){
			cTM = 'P';
		}else if(cTM == 'Ｑ'){
			cTM = 'Q';
		}else if(cTM == 'Ｒ'){
			cTM = 'R';
		}else if(cTM == 'Ｓ'){
			cTM = 'S';
		}else if(cTM == 'Ｔ'){
			cTM = 'T';
		}else if(cTM == 'Ｕ'){
			cTM = 'U';
		}else if(cTM == 'Ｖ'){
			cTM = 'V';
		}else if(cTM == 'Ｗ'){
			cTM = 'W';
		}else if(cTM == 'Ｘ'){
			cTM = 'X';
		}else if(cTM == 'Ｙ'){
			cTM = 'Y';
		}else if(cTM == 'Ｚ'){
			cTM = 'Z';
		}
		return cTM;
	}
	/**
	 * Same mapping for full-width digits 0–9.
	 */
	public static char MojiConvert_ZenHan_num(char cTM) {
		
		if		(cTM == '１'){
			cTM = '1';
		}else if(cTM == '２'){
			cTM = '2';
		}else if(cTM == '３'){
			cTM = '3';
		}else if(cTM == '４'){
			cTM = '4';
		}else if(cTM == '５'){
			cTM = '5';
		}else if(cTM == '６'){
			cTM = '6';
		}else if(cTM == '７'){
			cTM = '7';
		}else if(cTM == '８'){
			cTM = '8';
		}else if(cTM == '９'){
			cTM = '9';
		}else if(cTM == '０'){
			cTM = '0';
		}
		return cTM;
	}
	
	
	/**
	 * Shift_JISの2バイト文字の1バイト目か判定します
	 */
	public static boolean iskanji1(byte b) {
		// Masking with 0xff turns the signed byte into 0–255; 0xA1–0xDF are single-byte, 0x81–0x9F
		// and 0xE0–0xFC are lead bytes, and anything else, 0xA0 included, gives false.
		int val = b & 0xff;
	    if (0xa0 < val && val <= 0xdf) {
	      return false;
	    } else if (0x81 <= val && val <= 0x9f || 0xe0 <= val && val <= 0xfc) {
	      return true;
	    }
	    return false;
	}
}
