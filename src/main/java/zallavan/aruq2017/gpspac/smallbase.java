/*
 * Collects static helpers for an activity: tone beeps through one shared ToneGenerator,
 * orientation locking from the display rotation, delimiter-based field extraction, Shift_JIS text
 * files with CRLF lines on external storage, media scanning, and recursive rescaling of a view
 * tree's text sizes, dimensions, margins and padding. The beep methods share m_toneGenerator4,
 * which is created on first use and lives until Beep3Release. The file writers encode every string
 * through UnicodeToShiftJisMemory.
 */
package zallavan.aruq2017.gpspac;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.ToneGenerator;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class smallbase {

	
	/**
	 * Shared by Beep3 and Beep4; whichever runs first fixes the volume, since the generator is
	 * built only when this is null.
	 */
	static ToneGenerator m_toneGenerator4 = null;
	/**
	 * Plays one of seven tones selected by _beep 0 to 6; any other value creates the generator if
	 * needed but plays nothing.
	 */
	public static void Beep3(final int _beep)
	{
		if(m_toneGenerator4==null)
		{
			m_toneGenerator4 = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
		}
        if(_beep==0)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        if(_beep==1)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_NACK);
        }
        if(_beep==2)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_BEEP2);
        }
        if(_beep==3)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_PROMPT);
        }
        if(_beep==4)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_ACK);
        }
        if(_beep==5)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_SUP_RADIO_ACK);
        }
        if(_beep==6)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_SUP_RADIO_NOTAVAIL);
        }
	}
	/**
	 * Same tone table as Beep3, but _vol is only applied when the shared generator is created
	 * here; if it already exists, its earlier volume stays until Beep3Release.
	 */
	public static void Beep4(final int _beep,int _vol)
	{
		if(m_toneGenerator4==null)
		{
			m_toneGenerator4 = new ToneGenerator(AudioManager.STREAM_SYSTEM, _vol);
		}
        if(_beep==0)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        if(_beep==1)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_NACK);
        }
        if(_beep==2)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_BEEP2);
        }
        if(_beep==3)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_PROMPT);
        }
        if(_beep==4)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_PROP_ACK);
        }
        if(_beep==5)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_SUP_RADIO_ACK);
        }
        if(_beep==6)
        {
			m_toneGenerator4.startTone(ToneGenerator.TONE_SUP_RADIO_NOTAVAIL);
        }
	}
	
	/**
	 * Clearing the field after release lets the next Beep3 or Beep4 call build a fresh generator
	 * instead of using a released one.
	 */
	public static void Beep3Release()
	{
		if(m_toneGenerator4!=null)
		{
			m_toneGenerator4.release();
			m_toneGenerator4 = null;
		}
	}

	
	

	/**
	 * Maps the display's rotation constant to degrees; -1 is left if the rotation is none of the
	 * four known values.
	 */
	public static int getRotationValue(final Activity context) {
        final Display display = context.getWindowManager().getDefaultDisplay();
        int result = -1;
        switch (display.getRotation()) {
                case Surface.ROTATION_0:
                        result = 0;
                        break;
                case Surface.ROTATION_90:
                        result = 90;
                        break;
                case Surface.ROTATION_180:
                        result = 180;
                        break;
                case Surface.ROTATION_270:
                        result = 270;
                        break;
        }
        return result;
	}

	// Locks the requested orientation to the current screen angle
	public static void FixScreenAngle(Activity activity)
	{
	    Configuration config = activity.getResources().getConfiguration();
	    int rotationValue = smallbase.getRotationValue(activity);
	    // Rotations 0 and 90 select the normal orientation for the current configuration, and
	    // anything else (180, 270 or -1) selects the reverse one.
	    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        if (rotationValue == 0 || rotationValue == 90) {
	            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else {
	            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        }
	    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        if (rotationValue == 0 || rotationValue == 90) {
	            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        } else {
	            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        }
	    }
	}

	// Returns the vNo-th field of text split by kugiri; vStatus is set to 1 when there is no such field
	public static String FindSearchEX_ER(final String text,final char kugiri,final int vNo,JInteger vStatus)
	{
		
		// Status starts at 0 and only becomes 1 on the path that finds no field. Example: text
		// "a,b,c", kugiri ',', vNo 1 skips "a" (ptr moves to 2) and returns "b".
		vStatus.SetValue(0);
		

		int kugiriNo = 0;
		int ptr =0;
		

		int dataLen = text.length();
		do{
			
			int k1 = text.indexOf(kugiri, ptr);
			if(k1==-1)
			{
				k1 = dataLen;
			}
			
			
			
			if(kugiriNo==vNo)
			{
				
				return text.substring(ptr,k1);
				
			}
			kugiriNo++;
			ptr = k1 + 1;
			
			
			// Stops once the pointer passes the last character, so a trailing delimiter leaves one
			// empty field that the loop never visits.
			if(ptr>=dataLen)
			{
				break;
			}
		}
		while(true);
		
		// Handles that trailing empty field: "a,b," with vNo 2 ends with ptr 4 equal to the length
		// and kugiriNo 2, so "" is returned with status 0; vNo 3 gets status 1.
		if(ptr==dataLen)
		{
			if(kugiriNo == vNo)
			{
				return "";
			}
		}
		
		vStatus.SetValue(1);
		return "";
	}
	
	
	/**
	 * Like FindSearchEX_ER but parses the field as a double, so a non-numeric field throws
	 * NumberFormatException; a trailing empty field is not special-cased and yields 0 with status
	 * 1.
	 */
	public static double FindSearchEX_ER2(String text,char kugiri,int vNo,JInteger vStatus)
	{
		vStatus.SetValue(0);
		

		int kugiriNo = 0;
		int ptr =0;
		

		int dataLen = text.length();
		do{
			
			int k1 = text.indexOf(kugiri, ptr);
			if(k1==-1)
			{
				k1 = dataLen;
			}
			
			
			
			if(kugiriNo==vNo)
			{
				
				return Double.parseDouble(new StringBuffer(text).substring(ptr,k1).toString());
				
			}
			kugiriNo++;
			ptr = k1 + 1;
			
			
			if(ptr>=dataLen)
			{
				break;
			}
		}
		while(true);
		
		vStatus.SetValue(1);
		return 0;
	}
	
	
	

	
	/**
	 * Encodes with the MS932 code page; returns null if the platform lacks it.
	 */
	public static byte[] UnicodeToShiftJisMemory(String s)
	{
		byte[] data = null;
		

		try {
			data = s.getBytes("MS932");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		return data;
	}

	// Converts a byte to two uppercase hex digits
	public static String _HexToMozi(byte value)
	{
		char rc[] = {(char) 0x00,(char) 0x00};

	    // Masking makes negative bytes 128 to 255, e.g. (byte)-1 gives 255, so ad1 and ad2 are
	    // both 15 and the result is "FF".
	    int v = value & 0xff;
	    int ad1 = v / 16;
	    int ad2 = v - ad1 * 16;

	    // Adding 48 yields '0' to '9'; adding 65-10 shifts 10 to 15 onto 'A' to 'F'.
	    if(ad1<10)
	    {
	        rc[0] = (char)(ad1+48);
	    }
	    else
	    {
	        rc[0] = (char)(ad1+65-10);
	    }
	    if(ad2<10)
	    {
	        rc[1] = (char)(ad2+48);
	    }
	    else
	    {
	        rc[1] = (char)(ad2+65-10);
	    }
	    
		return new String(rc);
	}
	
	
	
	/**
	 * Returns a directory path ending in a slash, preferring an sdcard-disk0 subfolder of external
	 * storage when it exists.
	 */
	public static String CheckSDCard()
	{
		String ret="";
		
		    String sdcard_disko = Environment.getExternalStorageDirectory().toString() + "/sdcard-disk0";
		    File f3 = new File(sdcard_disko);
		    if(f3.exists())
		    {
                ret = Environment.getExternalStorageDirectory() + "/sdcard-disk0/";
		    }
		    else
		    {
		    	ret = Environment.getExternalStorageDirectory().toString() + "/";
		    	
		    }
		
		return ret;
	}
	
	/**
	 * Overwrites path with every line in Shift_JIS, ensuring each ends in CRLF; returns true only
	 * if all writes succeed, and an empty list gives an empty file and true.
	 */
	public static boolean SaveTextFileAll(String path,ArrayList<String> mozi)
	{
		boolean b=false;
		FileOutputStream fos =null;
		try {
			fos = new FileOutputStream(path);
				

				int n = mozi.size();
				for(int i=0;i<n;i++)
				{
					
					// Strings shorter than two characters cannot already end in CRLF, so they
					// always get one appended; the substring below would fail on them.
					if((mozi.get(i).length()-2)<0)
					{
						fos.write(smallbase.UnicodeToShiftJisMemory(new String(mozi.get(i)+"\r\n")));
					}
					else
					{
						String cr = mozi.get(i).substring(mozi.get(i).length()-2);
						if(cr.compareTo("\r\n")==0)
						{
							
							fos.write(smallbase.UnicodeToShiftJisMemory(mozi.get(i)));
						}
						else
						{
							fos.write(smallbase.UnicodeToShiftJisMemory(new String(mozi.get(i)+"\r\n")));
						}
					}
				}
				
				b = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
		
            if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		return b;
	}
	
	/**
	 * Appends addLine as given, with no line ending added, creating the file if absent; returns
	 * false if opening or writing fails.
	 */
	public static boolean SaveTextFileAllAppendNR(String path,String addLine)
	{
		boolean b=false;
		FileOutputStream fos =null;
		try {
			fos = new FileOutputStream(path,true);
				fos.write(smallbase.UnicodeToShiftJisMemory(addLine));
				
				b = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
		
            if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		return b;
	}
	
	/**
	 * Asks the media scanner to index newpath without a completion callback; any failure is shown
	 * as a short toast instead of being thrown.
	 */
	public static void MediaScan2(Context context,String newpath)
	{
	    try {
        MediaScannerConnection.scanFile(context,
                new String[] {newpath},
                new String[] {"application/octet-stream"},
                null);

	    } catch (Throwable e) {
	        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
	    }
	}
	/**
	 * Walks the tree depth-first, children before the view itself, multiplying each TextView's
	 * pixel size by scaleFactor; calling it twice compounds the scaling.
	 */
	public static void GetAllViewsOfResizeingFontsize(final View v,final float scaleFactor)
	{
		try {
			if (Class.forName("android.view.ViewGroup").isInstance(v)) {
				ViewGroup gv = (ViewGroup) v;
				int ch_cnt = gv.getChildCount();
				
				
				for (int i_1 = 0; i_1 < ch_cnt; i_1++) {
					View v2 = gv.getChildAt(i_1);
					GetAllViewsOfResizeingFontsize(v2,scaleFactor);
				}
			}
		} catch (ClassNotFoundException e) {
		}
		
		try {
			if (Class.forName("android.widget.TextView").isInstance(v)) {
				
				
				TextView tv=(TextView)v;
				

				
				
				float r = tv.getTextSize();
				
				if(r>0)
				{
					// Sets the size in pixels because getTextSize reports pixels; e.g. 30px with
					// factor 1.5 becomes 45px.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,r*scaleFactor);
				}
				
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Scales fixed sizes, margins, absolute positions and padding for each view in the tree; it
	 * needs a laid-out tree, as sizes come from getWidth and getHeight.
	 */
	public static void GetAllViewsOfResizeingWH(final View v,final float scaleFactor)
	{
		try {
			if (Class.forName("android.widget.TextView").isInstance(v)) {
				
				
				TextView tv=(TextView)v;
				
				tv.getText().toString().compareTo("空中線部");
				
			}
		} catch (ClassNotFoundException e) {
			
		}
		
		// Measured size is captured before the children are changed, and the new width is computed
		// from it rather than from lp.width, e.g. a 200-pixel view at factor 0.5 becomes 100.
		final float width = v.getWidth();
		final float height = v.getHeight();

		ViewGroup.LayoutParams lp = v.getLayoutParams();

		int layoutWidth = 0;
		int layoutHeight = 0;
		if (lp != null) {
			layoutWidth = lp.width;
			layoutHeight = lp.height;
		}
		
		try {
			if (Class.forName("android.view.ViewGroup").isInstance(v)) {
				ViewGroup gv = (ViewGroup) v;
				int ch_cnt = gv.getChildCount();
				
				
				for (int i = 0; i < ch_cnt; i++) {
					View v2 = gv.getChildAt(i);
					GetAllViewsOfResizeingWH(v2,scaleFactor);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		if (lp == null) {
			return;
		}
		

		// Only positive layout sizes are rescaled, so MATCH_PARENT and WRAP_CONTENT, which are
		// negative, stay as they are; a zero measured size is also skipped.
		if (layoutWidth > 0) {
			if (width != 0) {
				lp.width = (int) (width * scaleFactor);
				
			}
		}

		if (layoutHeight > 0) {
			if (height != 0) {
				lp.height = (int) (height * scaleFactor);
				
			}
		}
		
		v.setLayoutParams(lp);
		
		// Radio buttons and check boxes keep their padding
		boolean rb = false;

		// Errors in this block are swallowed, leaving rb false so that padding is still scaled.
		try {
			if (Class.forName("android.view.ViewGroup$MarginLayoutParams").isInstance(lp)) {
				
				MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();

				if (p != null) {
					
					p.leftMargin = (int) (p.leftMargin * scaleFactor);
					p.topMargin = (int) (p.topMargin * scaleFactor);
					p.rightMargin = (int) (p.rightMargin * scaleFactor);
					p.bottomMargin = (int) (p.bottomMargin * scaleFactor);
					
					v.setLayoutParams(p);
					}
			}
			
			if (Class.forName("android.widget.AbsoluteLayout$LayoutParams").isInstance(lp)) {
				AbsoluteLayout.LayoutParams p2 = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
				p2.x = (int) (p2.x * scaleFactor);
				p2.y = (int) (p2.y * scaleFactor);
				v.setLayoutParams(p2);
			}
			
			if (Class.forName("android.widget.RadioButton").isInstance(v)) {
				rb = true;
			}
			if (Class.forName("android.widget.CheckBox").isInstance(v)) {
				rb = true;
			}
		} catch (Throwable e) {
			
			
		}

		if(rb==false)
		{
				float paddingTop = v.getPaddingTop();
				v.setPadding(
						(int) (v.getPaddingLeft() * scaleFactor),
						(int) (paddingTop * scaleFactor),
						(int) (v.getPaddingRight() * scaleFactor),
						(int) (v.getPaddingBottom() * scaleFactor));
		}
		
	}

	
	/**
	 * Decodes with the SJIS charset; returns null if it is unsupported.
	 */
	public static String ShiftJisMemoryToUnicode(byte[] s)
	{
		String temp = null;
		try {
			temp = new String(s,"SJIS");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}
}
