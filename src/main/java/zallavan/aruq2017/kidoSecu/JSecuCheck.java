/*
 * Validates a licence file stored under the path returned by jbase.CheckSDCard() and ties it to
 * the device. SetInitial must run first so that the padded Android ID is stored.
 * makeHardInfoOf55StringPase1 folds that ID and a serial key into a number. Outside debug mode, a
 * decoded file's ID must match that number. PasswordInpInitial picks the file name, SecuCheck
 * reads the first 24 characters, and ScuVer2Decode unpacks and verifies them into the
 * SECU2_OUTKOZOO held in m_optionFlag, which GetSecuID, GetUseLimit and GetOpFlag1B_ChkBy then
 * read; JTimeCheck compares the resulting expiry with a given date.
 */
package zallavan.aruq2017.kidoSecu;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import zallavan.andaruq.AppData;
import zallavan.aruq2022.jniclass;

import selleNo.be.hm.base2.JCCordecString55Vert;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JLong;
import selleNo.be.hm.primitive.JPrimitiveConv2003;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.util.ArrayList;

public class JSecuCheck 
{
	/**
	 * Null until PasswordInpInitial or SetDummySECU2_OUTKOZOO assigns it, so the getters below
	 * need one of those calls first.
	 */
	public SECU2_OUTKOZOO m_optionFlag =null;
	
	//JSecuCheckでのみ使用
	static String m_AndroidID="";
	/**
	 * Shared by all instances; SetAndroidSerial fills it with "fe", "ff" or a value of at least 16
	 * digits.
	 */
	static String m_SERIAL="";
	
	/**
	 * Left-pads with '0' to 16 characters, e.g. "abc" becomes "0000000000000abc"; input of 16 or
	 * more characters is stored unchanged because the loop count is then zero or negative.
	 */
	public static void SetAndroidID(String inkey)
	{
		 int lengthd =	inkey.length();
		 int lengthdqq =	16 - inkey.length();

		 String alltuika_="";
		 for (int ii = 0; ii < lengthdqq; ii++)
		 	alltuika_+="0";

		 m_AndroidID=alltuika_ + inkey;
	}
	
	//空なら"fe"、16進でなければ"ff"、それ以外は16桁に0埋め
	public static void SetAndroidSerial(String inkey)
	{
		 // Valid input gets the same padding as in SetAndroidID, so it is at least 16 characters
		 // long and never equals the two-letter markers "fe" or "ff".
		 String alltuika_="";
		 if (inkey.compareTo("") == 0)
		 {
			 m_SERIAL="fe";
		 }
		 else if (jbase.ChechHexString(inkey) == false)
		 {
			 m_SERIAL="ff";
		 }
		 else
		 {
			 int lengthd =	inkey.length();
			 int lengthdqq =	16 - inkey.length();
			 for (int ii = 0; ii < lengthdqq; ii++)
			 	alltuika_+="0";

			 m_SERIAL=alltuika_ + inkey;
		 }
	}
	
	/**
	 * Must run before makeHardInfoOf55StringPase1, which reads the Android ID stored here.
	 */
	public void SetInitial(Context ac)
	{
		String android_id1 = Settings.Secure.getString(ac.getContentResolver(), Settings.Secure.ANDROID_ID);
				SetAndroidID(android_id1);
				String sss=Build.SERIAL;
				SetAndroidSerial(Build.SERIAL);
	}
	
	public long GetSecuID()
	{
		return m_optionFlag.m_secu_ID;
	}

	/**
	 * A year of 0 means no expiry and returns false; otherwise outlimittime, if given, is set to
	 * the last second of the stored day, 23:59:59.000.
	 */
	public boolean GetUseLimit(SYSTEMTIME outlimittime)
	{
		
		if (this.m_optionFlag.m_year == 0)
		{
			return false;
		}

		if (outlimittime!=null)
		{
			outlimittime.wYear=(short)this.m_optionFlag.m_year;
			outlimittime.wMonth = (short)this.m_optionFlag.m_month;
			outlimittime.wDay = (short)this.m_optionFlag.m_day;
			outlimittime.wHour = 23;
			outlimittime.wMinute = 59;
			outlimittime.wSecond = 59;
			outlimittime.wMilliseconds = 0;
		}
		return true;
	}
	
	//inBit 0が最上位ビット、7が最下位ビット
	public boolean GetOpFlag1B_ChkBy(int inBit)
	{
		// inBit 0 tests 0x80 and inBit 7 tests 0x01; e.g. m_op1 = 0x41 gives true for 1 and 7
		// only, and any inBit outside 0 to 7 returns false.
		if (inBit == 0)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (7))) != 0)
			{
				return true;
			}
		}

		if (inBit == 1)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (6))) != 0)
			{
				return true;
			}
		}

		if (inBit == 2)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (5))) != 0)
			{
				return true;
			}
		}

		if (inBit == 3)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (4))) != 0)
			{
				return true;
			}
		}


		if (inBit == 4)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (3))) != 0)
			{
				return true;
			}
		}

		if (inBit == 5)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (2))) != 0)
			{
				return true;
			}
		}

		if (inBit == 6)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (1))) != 0)
			{
				return true;
			}
		}

		if (inBit == 7)
		{
			if ((this.m_optionFlag.m_op1 & (1 << (0))) != 0)
			{
				return true;
			}
		}

		return false;
	}

	//情報格納
	public static class SECU2_OUTKOZOO {
		/**
		 * After ScuVer2Decode succeeds, the date fields hold a calendar year, month and day, with
		 * year 0 meaning no limit.
		 */
		public long m_secu_ID;
		public int m_year;
		public int m_month;
		public int m_day;
		public int m_op1;
		public int m_op2;
	}

	//ver2の暗号文復号
	public boolean ScuVer2Decode(byte[] header, SECU2_OUTKOZOO ret,StringBuilder inottt)
	{
		// header needs at least 12 bytes: byte 0 must be 1, bytes 1 to 4 give the ID, 5 to 9 the
		// date and option bytes, 10 and 11 the check bytes. ret is filled before the checks, so on
		// failure it holds raw, unadjusted values.
		inottt.setLength(0);
		if (header[0] != 1)
		{
			inottt.append("ヘッダ不良です。");
			return false;
		}

		// Bytes 4, 3, 2, 1 go into the last four positions with the first four zero, so the ID
		// comes from four header bytes only.
		byte[] byteNumber8 = new byte[8];
		byteNumber8[0] = 0;
		byteNumber8[1] = 0;
		byteNumber8[2] = 0;
		byteNumber8[3] = 0;
		byteNumber8[4] = header[4];
		byteNumber8[5] = header[3];
		byteNumber8[6] = header[2];
		byteNumber8[7] = header[1];
		long Table4931 = JPrimitiveConv2003.ByteToLong(byteNumber8);
		int cxx1 = header[1] & 0xff;
		int cxx2 = header[2] & 0xff;
		int cxx3 = header[3] & 0xff;
		int cxx4 = header[4] & 0xff;
		ret.m_year= header[5] & 0xff;
		ret.m_month = header[6] & 0xff;
		ret.m_day = header[7] & 0xff;
		ret.m_op1 = header[8] & 0xff;
		ret.m_op2 = header[9] & 0xff;

		int Table89ab_1 = header[10] & 0xff;
		int Table89ab_2 = header[11] & 0xff;

		// Worked example: cxx1 to cxx4 = 1, 2, 3, 4, year 73, month 163, day 60, option bytes 0.
		// op1_ = (1+1+4+2+73+32-163) % 254 = -50, since Java's % keeps the sign; op2_ =
		// (3+163+60-(-50/6 = -8)) % 254 = 234.
		int op1_ = (cxx1 + cxx1 + cxx4 + cxx2+ret.m_year+ 32- ret.m_month) % 254;
		int op2_ = (cxx3 + ret.m_month + ret.m_day + ret.m_op1 + ret.m_op2 + ret.m_op2 - op1_ / 6) % 254;


		// Masking turns -50 into 206, and op2__ is the complement of op2_'s low byte, 255 - 234 =
		// 21, so header bytes 10 and 11 must be 206 and 21.
		int op1__ = op1_ & 0xff; 
		int op2__ = ((byte)~ (byte)op2_) & 0xff;

		 //////////////////////////////////////////////////////////////////////////
		 //キー合成
		
		if (Table89ab_1 != op1__ || Table89ab_2 != op2__)
		 {
			 inottt.append("IDｽﾃｰﾀｽが破壊されています。");
			 return false;
		 }

		 long GetIdKey_ = makeHardInfoOf55StringPase1();
	
		ret.m_secu_ID = Table4931;
		// In debug mode the device ID comparison is skipped, so the header's ID is accepted as it
		// is.
		if (AppData.GetDebugMode() == false)
		{
			 if (ret.m_secu_ID != GetIdKey_)
			 {
				 // The error text carries the native check value and this device's hardware string
				 // so the mismatch can be reported.
				 String StatusMaker_KeyAndroid=makeHardInfoOf55String();
			 	inottt.append("IDの相違です。起動できません(2)#");
			 	inottt.append("ndk_"+String.valueOf(jniclass.m_ndkSecu_SecuSyougou));
			 	inottt.append("\nHardInfo:"+StatusMaker_KeyAndroid);
			 	return false;
			 }
		}

		 // Continuing the example: year 73 - 71 = 2 becomes 2002, month 163 - 161 = 2, day 60 - 59
		 // = 1; a year byte of 71 yields 0, which stays 0 and GetUseLimit reads as no limit.
		 ret.m_year -= 71;
		 ret.m_month -= 161;
		 ret.m_day -= 59;
		 if (ret.m_year != 0)
		 {
			ret.m_year += 2000;
		 }

		 return true;
	}
	
	/**
	 * Only the date is set; ID and option bytes stay 0, so GetOpFlag1B_ChkBy returns false for
	 * every bit.
	 */
	public void SetDummySECU2_OUTKOZOO(SYSTEMTIME ifyear)
	{
		m_optionFlag = new SECU2_OUTKOZOO();
		m_optionFlag.m_year =ifyear.wYear;
		m_optionFlag.m_month =ifyear.wMonth;
		m_optionFlag.m_day =ifyear.wDay;
	}
	
	public 	int SecuCheck(SECU2_OUTKOZOO ret,StringBuilder inottt)
	{	
		// Zeroing first means a failure before decoding leaves ret all zero and the message holds
		// only the new error.
		inottt.setLength(0);
		ret.m_secu_ID=0;
		ret.m_year=0;
		ret.m_month=0;
		ret.m_day=0;
		ret.m_op1=0;
		ret.m_op2=0;
		
		String strf1 = "";

		 //初期化
		 String strf = JSecuCheck.m_filename;

		 //////////////////////////////////////////////////////////////////////////
		 //文字列取得
		 strf1 = jbase.CheckSDCard() + strf;

		 ArrayList<String> alldata = new ArrayList<String>();
		 jbase.LoadTextFileAlls(strf1, alldata);
		 // A missing, empty or short file gives -1 with "error W-098"; only the first 24
		 // characters of the first line are used.
		 if (alldata.size() <= 0 || alldata.get(0).length() < 24)
		 {
			 inottt.append("error W-098");
			 return -1;
		 }

		 ///////////////////////////////////////////////////////////
		 //暗号文復号


		String smozi=alldata.get(0).substring(0,24);
		byte mojyvector_mojyvector[] = jbase._MoziToMemory(smozi);

		if (ScuVer2Decode(mojyvector_mojyvector, ret,inottt) ==false)
		{
			 return -1;
		}	
		
		return 0;
	}
	
	public String GetSecuFileName()
	{
		return JSecuCheck.m_filename;		
	}
	
	/**
	 * Static and shared: PasswordInpInitial sets it and may replace it with the device-suffixed
	 * name, and SecuCheck and GetSecuFileName read whatever was stored last.
	 */
	static String m_filename="";
	public  int PasswordInpInitial(Context ifcontext,String inGps,StringBuilder inerrror)
	{
		//保存
		JSecuCheck.m_filename=inGps;
		
		//////////////////////////////////////////////////////////////////////////////////
		//ファイル確認
		inerrror.setLength(0);
		boolean is30kai=false;
		// If the given name is absent, the name plus "_" plus the hardware key as 8 upper-case hex
		// digits is tried (key 0x1A2B gives "_00001A2B"); if that is absent too, the result is -1.
		String fileloc = jbase.CheckSDCard() + JSecuCheck.m_filename;
		
		File file2 = new File(fileloc);
		if (file2.exists() ==false)
		{
			 JSecuCheck fgghgj = new JSecuCheck();
			 String key=fgghgj.makeHardInfoOf55String();
			 String hokan2=String.format("%08X", fgghgj.makeHardInfoOf55StringPase1());
			 String ffx = JSecuCheck.m_filename + "_" + hokan2;
			 String fff2x = jbase.CheckSDCard() + ffx;
			 file2 = new File(fff2x);
			 if (file2.exists() == false)
			 {
				 return -1;
			 }
			 else
			 {
				 JSecuCheck.m_filename= ffx;
				 is30kai=true;
			 }
		 }
	
		 // Returns 1 on success, or -2 when decoding fails and no usable suffixed file remains;
		 // m_optionFlag is replaced even when decoding fails.
		 m_optionFlag = new SECU2_OUTKOZOO();
		 int flaffg=SecuCheck(m_optionFlag,inerrror);

		 if(flaffg==-1)
		 {
			if(is30kai==true)
			{
			 inerrror.append("\n" + "[" + JSecuCheck.m_filename + "]");
			 return -2;				
			}
				
			// When the plain file exists but fails to decode, the suffixed file is tried once, and
			// m_filename keeps the suffixed name whatever the outcome.
			JSecuCheck fgghgj = new JSecuCheck();
			String key=fgghgj.makeHardInfoOf55String();
			String hokan2=String.format("%08X", fgghgj.makeHardInfoOf55StringPase1());
			String ffx = JSecuCheck.m_filename + "_" + hokan2;
			String fff2x = jbase.CheckSDCard() + ffx;
			file2 = new File(fff2x);
			if  (file2.exists() == false)
			{
				return -2;
			}
			else
			{
				JSecuCheck.m_filename=ffx;
				 flaffg=SecuCheck(m_optionFlag,inerrror);
				 if(flaffg==-1)
				 {
					 inerrror.append("\n" + "[" + JSecuCheck.m_filename + "]");
					 return -2;				
				 }
			}
		 }
		
		 return 1; //成功
	}	
	
	
	/**
	 * The serial key is 255 for "ff", 254 for "fe", otherwise the hex value mod 255; the Android
	 * ID part is the absolute hex value mod 4294967295.
	 */
	public long makeHardInfoOf55StringPase1()
	{
		long keyAndroid = 0;
		String androidkeyGeno = JSecuCheck.m_AndroidID;
		  String SERIAL = JTerminalEnviron.m_SERIAL;
		  
			///////////////////////////////////////////////////////////////////////////////
			//SERIALからのキー
			long sdad=0;
			if (SERIAL.compareTo("ff") == 0)
			{
				sdad = 255;
			}
			else
			{
				if (SERIAL.compareTo("fe") == 0)
				{
					sdad= 254;
				}
				else
				{
					sdad=JPrimitiveConv2003.StringHexToLong(SERIAL) %255;
				}
			}

			//ANDROID IDから
			long kk1 = JPrimitiveConv2003.StringHexToLong(androidkeyGeno);
			if (kk1 < 0)
			{
				kk1 = -kk1;
			}
			kk1 = kk1 % 4294967295L;
			keyAndroid=kk1;
			long mada = keyAndroid;
			mada += sdad;
			// The serial key is added only if the sum stays below 4294967295, e.g. an ID part of
			// 4294967290 plus 10 would reach 4294967300, so 4294967290 is returned alone.
			if (mada < 4294967295L)
			{
				mada= (keyAndroid + sdad);
			}
			else
			{
				mada= keyAndroid;
			}
			return mada;
	}
	
	//ハード情報を55進文字列化(チェックディジット付き)
	public String makeHardInfoOf55String()
	{
		// Each stage has its own failure text: "error:89" when computing the key, "error:90" when
		// encoding to base 55, "error:91" when the string fails to decode back;
		// JTimeCheck.CheckSuccess treats all of them as errors.
		long hardkey = 0;
		try
		{
			hardkey = makeHardInfoOf55StringPase1();
			String.format("%08X", hardkey);
		}
		catch(Throwable e)
		{
			return "error:89";
		}

		JCCordecString55Vert cordec = new JCCordecString55Vert();
		StringBuilder str55 = new StringBuilder();
		try
		{
			cordec.Code10to55StringChkDijit(str55, hardkey);
		}
		catch(Throwable e)
		{
			return "error:90";
		}

		//逆変換確認
		try
		{
			JLong back10 = new JLong();
			cordec.Code55StringTo10ChkDijit(str55.toString(), back10);
			back10.GetValue();
		}
		catch(Throwable e)
		{
			return "error:91";
		}
		return str55.toString();
	}
	
	/**
	 * Both dates are turned into numbers by SYSTEMTIME.SystemTimeToFiletime before they are
	 * compared or subtracted.
	 */
	public static class JTimeCheck 
	{
		public static final int STATUS_CANCEL = 0;
		public static final int STATUS_ERROR = -1;
		public static final int STATUS_SUCCESS = 1;
		public SYSTEMTIME m_LimitTime;

		/**
		 * m_LimitTime ends up as the caller's object itself, so changes the caller makes to it
		 * later are seen here.
		 */
		public JTimeCheck(SYSTEMTIME inkigen_Data)
		{
			m_LimitTime =new SYSTEMTIME();
			m_LimitTime =inkigen_Data;
		}

		/**
		 * Positive while innow lies before the limit, and negative once innow has passed it.
		 */
		public long GetTimeSa(SYSTEMTIME innow)
		{
			long tt= SYSTEMTIME.SystemTimeToFiletime(innow);
			return SYSTEMTIME.SystemTimeToFiletime(m_LimitTime) - tt;
		}

		/**
		 * Returns true only when the stored limit is strictly later than inlimittime; a negative
		 * converted comparison date is shown as an error, and a null date appends a generic error.
		 */
		public boolean TimeCheckMes(Activity ifcontext, SYSTEMTIME inlimittime, StringBuilder inottt)
		{
			boolean bRet = false;
			if (inlimittime != null)
			{
				String namae_= String.format("比較日[%4d/%02d/%02d]\n",inlimittime.wYear, inlimittime.wMonth, inlimittime.wDay);
				long tt= SYSTEMTIME.SystemTimeToFiletime(inlimittime);
				if(tt<0)
				{
					namae_ ="比較日[error]";
					bRet=false;
				}
				else if (SYSTEMTIME.SystemTimeToFiletime(m_LimitTime) > tt)
				{
					bRet = true;
				}
				else
				{
					bRet = false;
				}

				if (bRet == false)
				{
					inottt.append("有効期限を過ぎています。\n当アプリは起動できません。\n"
							+String.format("期限[%4d/%02d/%02d]\n",this.m_LimitTime.wYear,this.m_LimitTime.wMonth, this.m_LimitTime.wDay)+namae_);
					// A fresh instance is initialised from ifcontext so the hardware string
					// describes this device; any failure there is ignored and the message goes out
					// without it.
					JSecuCheck jse =new JSecuCheck();
					jse.SetInitial(ifcontext);
					try
					{
						inottt.append("\nHardInfo:"+jse.makeHardInfoOf55String());
					}
					catch(Throwable e)
					{
					}
				}
			}
			else
			{
				inottt.append("エラーが発生しました。\n当アプリは起動できません。");
			}
			return bRet;
		}

		/**
		 * "error" is checked first, so a text containing both words counts as an error.
		 */
		public static int CheckSuccess(String inresult)
		{
			if (inresult.indexOf("error") != -1)
			{
				return STATUS_ERROR;
			}
			if (inresult.indexOf("cancel") != -1)
			{
				return STATUS_CANCEL;
			}
			return STATUS_SUCCESS;
		}
	}
}
