/*
 * Builds and shows AlertDialogs with a gray, scrollable message body and one, two or three
 * buttons, then turns the button pressed into a result for a caller callback. Each static helper
 * creates a fresh instance, which serves as the click and cancel listener for its own dialog and
 * records a code in m_ReturnCode. An inner OnDismissListener reads that shared code when the
 * dialog closes and reports it through Dismiss2 or JSimpleCallback. The dialog must be stored with
 * SetBuilderNew before SetOnDismissListener or show are called. Positive maps to 1, negative or
 * cancel to -1, and neutral to 2.
 */
package selleNo.ChildDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import zallavan.aruq2017.base3.smallpac.jbaseTerminal;

import selleNo.be.hm.base2.JSimpleCallback;

public class JAlertDialog2  implements
		DialogInterface.OnClickListener,DialogInterface.OnCancelListener
{
	protected AlertDialog		m_alertDialogEX = null;
	protected Context			m_pappPointa;
	/**
	 * Starts at -1, so a dialog closed without any click reports the same as a cancel.
	 */
	protected int				m_ReturnCode=-1;
	/**
	 * Holds the edit field created by EditDialog; the static helpers leave it null.
	 */
	public	View				m_ChildDialog = null;
	public JAlertDialog2(Context pThisAP)
	{
		m_pappPointa = pThisAP;
	}

	/**
	 * 押されたボタンの結果コードを返す
	 * @return
	 */
	public int GetReturnCode()
	{
		return m_ReturnCode;
	}

	public void DispClose() {
		if(m_alertDialogEX == null) {
			return;
		}
		// Any exception from dismissing is swallowed before the code is changed, so the code keeps
		// its old value.
		try {
			if (m_alertDialogEX.isShowing()) {
				m_alertDialogEX.dismiss();
				// -100 differs from every code set by onClick and onCancel. Nothing changes if the
				// dialog was not showing.
				m_ReturnCode = -100;
			}
		}catch(Exception ee){}
	}
	public boolean show()
	{
		try
		{
			// Returns false instead of throwing when showing fails, including when SetBuilderNew
			// was never called and the dialog is null.
			m_alertDialogEX.show();
			return true;
		}catch(Exception ee)
		{
			return false;
		}
	}
	public boolean showOutSideNoCancel()
	{
		try
		{
			// Outside touches no longer cancel, but the back key still can, and onCancel records
			// that as -1.
			m_alertDialogEX.setCanceledOnTouchOutside(false);
			m_alertDialogEX.show();
			return true;
		}catch(Exception ee)
		{
			return false;
		}
	}
	static ScrollView MakeBackColorAnteiseiClientSc(Context pThisAP ,String pmessage)
	{
		ScrollView cdlgdggggbj = new ScrollView(pThisAP);
		// Wraps the text view so that a long message scrolls inside the dialog instead of growing
		// it.
		cdlgdggggbj.addView(MakeBackColorAnteiseiClient(pThisAP,pmessage));
		cdlgdggggbj.getLayoutParams();
		return cdlgdggggbj;
	}

	static TextView MakeBackColorAnteiseiClient(Context pThisAP ,String pmessage)
	{
		TextView cdlgdggggbj = new TextView(pThisAP);
		cdlgdggggbj.setText(pmessage);
		//テキストサイズの設定
		float fd = 1.0f;
		cdlgdggggbj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19 );
		//背景のカラー
		cdlgdggggbj.setBackgroundColor(Color.rgb(220,220,220));
		//テキストのカラー
		cdlgdggggbj.setTextColor(Color.BLACK);
		//余白の指定（左、上、右、下）
		double dd = jbaseTerminal.GetResolutionRatioKantanF(fd);
		cdlgdggggbj.setPadding(
				(int)(33.0*dd),
				(int)(14.0*dd),
				(int)(33.0*dd),
				(int)(14.0*dd));
		return cdlgdggggbj;
	}

	public static boolean showHai(
	                              final Context pThisAP,
	                              final String ptitle,final String pmessage)
	{
		ScrollView 			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);
		JAlertDialog2 		pppA =  	new JAlertDialog2(pThisAP);
		// A null listener is accepted here because HaiMessageBox checks for it before calling
		// back.
		HaiMessageBox 	olistnr = pppA.new HaiMessageBox(null);
		AlertDialog.Builder		mBuilder = new AlertDialog.Builder(pThisAP)
				.setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton("OK", pppA );

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);

		pppA.SetOnDismissListener(olistnr);
		return pppA.show();
	}
	public static boolean showHaiViewPosition(
			final Context pThisAP,
			final String ptitle,final String pmessage,int y_pos)
	{
		// Passes no extra offset and no listener, so only the gravity can change.
		return showHaiViewPositionDownY( pThisAP,ptitle, pmessage, y_pos,0,null);
	}

public static boolean showHaiViewPositionDownY(
			final Context pThisAP,
			final String ptitle,final String pmessage,int y_pos,int add_y
			,Dismiss2 resultListner)
	{
		ScrollView 			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);
		JAlertDialog2 		pppA =  	new JAlertDialog2(pThisAP);
		HaiMessageBox 	olistnr = pppA.new HaiMessageBox(resultListner);
		AlertDialog.Builder		mBuilder = new AlertDialog.Builder(pThisAP)
				.setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton("OK", pppA );

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);
		Window 				window = alert.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The offset is scaled like the padding and applied only when nonzero, so an add_y of 0
		// leaves the window's default y.
		double ku = jbaseTerminal.GetResolutionRatioKantanF(add_y);
		if(ku!=0)
		{
			layoutParams.y = (int)ku;
		}

		// A y_pos of 1 pins the dialog to the top and 2 pins it to the bottom; any other value
		// keeps the window's current gravity.
		if(y_pos ==1 ) layoutParams.gravity = Gravity.TOP;
		else if(y_pos==2 )
		{
			layoutParams.gravity = Gravity.BOTTOM;
		}
		alert.getWindow().setAttributes(layoutParams);
		pppA.SetOnDismissListener(olistnr);
		return pppA.show();
	}
	public static boolean showHaiDismiss(
	                                     final Context pThisAP,
	                                      String ptitle, String pmessage,Dismiss2 resultListner )
	{
		ScrollView 			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);
		JAlertDialog2 		pppA =  	new JAlertDialog2(pThisAP);
		// Same as showHai, except the given listener is called back with a null bundle when the
		// dialog closes.
		HaiMessageBox 	olistnr = pppA.new HaiMessageBox(resultListner);
		AlertDialog.Builder		mBuilder = new AlertDialog.Builder(pThisAP)
				.setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton("OK", pppA );

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);

		pppA.SetOnDismissListener(olistnr);
		return pppA.show();
	}

	public static boolean showMessageType2Dismiss(
	                                              final Context pThisAP,
	                                              String ptitle, String pmessage,
	                                              String okButton,String NoButton,Dismiss2 resultListner)
	{
		ScrollView 			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);
		JAlertDialog2 		pppA =  	new JAlertDialog2(pThisAP);
		// TwoModeMessageBox reports null for a cancel, result true for okButton and result false
		// for NoButton, which isOk decodes.
		TwoModeMessageBox 	olistnr = pppA.new TwoModeMessageBox(resultListner);
		AlertDialog.Builder		mBuilder = new AlertDialog.Builder(pThisAP)
				.setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton(okButton, pppA )
				.setNeutralButton(NoButton, pppA )
				.setOnCancelListener(pppA);

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);
		pppA.SetOnDismissListener(olistnr);
		// With outside touches disabled, only the back key reaches the -1 cancel path.
		return pppA.showOutSideNoCancel();
	}
	public interface OnClickListener2
	{
		void onClick(AlertDialog dialog, View view);
	}
	public static AlertDialog showMessageType2Dismiss_NextClick(
			final Context pThisAP,
			String ptitle, String pmessage,
			String okButton, String NoButton, OnClickListener2 resultListner)
	{
		ScrollView			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);
		JAlertDialog2 		pppA =  	new JAlertDialog2(pThisAP);
		AlertDialog.Builder		mBuilder = new AlertDialog.Builder(pThisAP)
				.setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton(okButton, pppA )
				.setNeutralButton(NoButton, pppA )
				.setOnCancelListener(pppA);

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);
		// The buttons exist only once the dialog is shown, so getButton must come after this call.
		pppA.showOutSideNoCancel();
		Button button_Ok = pppA.m_alertDialogEX.getButton(DialogInterface.BUTTON_POSITIVE);
		// A View listener replaces the dialog's own handler, so OK no longer closes the dialog or
		// sets m_ReturnCode; the callback receives the dialog and must dismiss it itself. The
		// neutral button and cancel still close it, but no dismiss listener is attached.
		button_Ok.setOnClickListener((View ppView)->resultListner.onClick(pppA.m_alertDialogEX,ppView)  );

		// Returned so the caller can close the dialog from its OK handler or later.
		return	pppA.m_alertDialogEX;
	}

	public static boolean showMessageType2DismissViewPosition(
			final Context pThisAP,
			String ptitle, String pmessage,
			String okButton,String NoButton ,int ipos,Dismiss2 resultListner)
	{
		ScrollView 			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);
		JAlertDialog2 		pppA =  	new JAlertDialog2(pThisAP);
		TwoModeMessageBox 	olistnr = pppA.new TwoModeMessageBox(resultListner);
		AlertDialog.Builder	mBuilder = new AlertDialog.Builder(pThisAP)
				.setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton(okButton, pppA )
				.setNeutralButton(NoButton, pppA )
				.setOnCancelListener(pppA);

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);

		Window 				window = alert.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Uses the same position codes as showHaiViewPositionDownY, but with no y offset.
		if(ipos ==1 ) layoutParams.gravity = Gravity.TOP;
		else if(ipos==2 ) layoutParams.gravity = Gravity.BOTTOM;
		alert.getWindow().setAttributes(layoutParams);

		pppA.SetOnDismissListener(olistnr);
		return pppA.showOutSideNoCancel();
	}
	public static boolean showMessageType3YCOther(
			final Context pThisAP,
			String ptitle, String pmessage,
			  String NoButton, JSimpleCallback.JSimpleCallbackObjectKahen pyrslt )
	{
		// Fixed labels fill the OK and negative buttons; the caller names only the neutral one.
		return showMessageType3(pThisAP, ptitle, pmessage,
				"はい","キャンセル",  NoButton,pyrslt );
	}

	public static boolean showMessageType3(
	                                              final Context pThisAP,
	                                              String ptitle, String pmessage,
	                                              String okButton,String chButton ,String NoButton, JSimpleCallback.JSimpleCallbackObjectKahen pyrslt )
	{
		ScrollView 			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);
		JAlertDialog2 		pppA =  	new JAlertDialog2(pThisAP);
		// ThreeModeMessageBox hands the raw code to the callback: 1 for okButton, -1 for chButton
		// or a cancel, and 2 for NoButton.
		ThreeModeMessageBox 	olistnr = pppA.new ThreeModeMessageBox(pyrslt);
		AlertDialog.Builder		mBuilder = new AlertDialog.Builder(pThisAP)
				.setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton(okButton, pppA )
				.setNeutralButton(NoButton, pppA )
				.setNegativeButton(chButton, pppA )
				.setOnCancelListener(pppA);

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);

		pppA.SetOnDismissListener(olistnr);
		return pppA.show();
	}
	public static boolean showMessageType3B2_3(
		final Context pThisAP,
		String ptitle, String pmessage,
		String okButton, String chButton , String NoButton, JSimpleCallback.JSimpleCallbackObjectKahen pyrslt )
	{
		// This anonymous subclass changes only the cancel case, so the back key reports 2, the
		// same as NoButton, instead of -1.
		JAlertDialog2 pppA = new JAlertDialog2(pThisAP){ public void onCancel(DialogInterface dialog){m_ReturnCode = 2;}};
		ScrollView 			cdlgdggggbj = MakeBackColorAnteiseiClientSc(pThisAP ,pmessage);

		ThreeModeMessageBox 	olistnr = pppA.new ThreeModeMessageBox(pyrslt);
		AlertDialog.Builder		mBuilder = new AlertDialog.Builder(pThisAP)
			    .setTitle(ptitle)
				.setView(cdlgdggggbj)
				.setPositiveButton(okButton, pppA )
				.setNeutralButton(NoButton, pppA )
				.setNegativeButton(chButton, pppA )
			    .setOnCancelListener(pppA);

		AlertDialog 		alert =mBuilder.create();
		pppA.SetBuilderNew(alert);

		pppA.SetOnDismissListener(olistnr);
		return pppA.show();
	}
	public void SetBuilderNew(AlertDialog pAlert)
	{
		m_alertDialogEX = pAlert;
	}
	public void SetOnDismissListener(OnDismissListener plistnr)
	{
		// Requires SetBuilderNew first; on a null dialog this throws.
		m_alertDialogEX.setOnDismissListener(plistnr);
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// -1, -2 and -3 are DialogInterface's positive, negative and neutral constants, so the
		// neutral case falls to the else branch.
		if(which == -1) m_ReturnCode=1;
		else if(which == -2) m_ReturnCode=-1;
		else m_ReturnCode=2;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// A cancel is reported the same way as the negative button.
		m_ReturnCode = -1;
	}

	/**
	 * Must be created on an outer instance, because it stores its EditText in m_ChildDialog and
	 * its dialog through SetBuilderNew; the caller then shows it with show. No cancel listener is
	 * registered, so a back-key cancel leaves the code at its last value, which is -1 at first.
	 */
	public class EditDialog implements OnDismissListener
	{
		private Dismiss2   m_resulter;
		public EditDialog(String p_title,Dismiss2 p_resulter,String p_editOfstrig)
		{
			m_resulter = p_resulter;
			m_ChildDialog = new EditText(m_pappPointa);
			AlertDialog.Builder		mBuilder = new AlertDialog.Builder(m_pappPointa)
					.setTitle(p_title)
					.setView(m_ChildDialog)
					.setPositiveButton("OK", JAlertDialog2.this )
					.setNegativeButton("CANCEL", JAlertDialog2.this );

			AlertDialog 		alert =mBuilder.create();
			SetBuilderNew(alert);
			// A null initial string leaves the field empty.
			if(p_editOfstrig!=null)
			{
				((EditText) m_ChildDialog).setText(p_editOfstrig);
			}

			SetOnDismissListener(this);
		}
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// Only OK returns the typed text, under the key editOfString. CANCEL and any other
			// close return a null bundle.
			if(m_ReturnCode == 1)
			{
				//編集のストリング
				String strig0 = ((EditText)m_ChildDialog).getText().toString();
				Bundle pbundle = new Bundle();
				pbundle.putString("editOfString", strig0 );
				m_resulter.DissmasFunction(pbundle,false);
			}
			else
			{
				m_resulter.DissmasFunction(null,false);
			}
		}
	}
	public class HaiIIeMessageBox implements OnDismissListener
	{
		private Dismiss2 m_resulter;
		public HaiIIeMessageBox(Dismiss2 p_resulter)
		{
			m_resulter = p_resulter;
		}
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// OK yields an empty bundle and anything else yields null, so callers test the bundle
			// for null. Unlike HaiMessageBox, this needs a non-null listener.
			if(m_ReturnCode == 1)
			{
				m_resulter.DissmasFunction(new Bundle(),false);
			}
			else
			{
				m_resulter.DissmasFunction(null,false);
			}
		}

	}

	public class HaiMessageBox implements OnDismissListener
	{
		private Dismiss2 m_resulter;
		public HaiMessageBox(Dismiss2 p_resulter)
		{
			m_resulter = p_resulter;
		}
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			if(m_resulter!=null) {
				m_resulter.DissmasFunction(null,false);
			}
		}
	}

	public class TwoModeMessageBox implements OnDismissListener
	{
		private Dismiss2   m_resulter;
		public TwoModeMessageBox(Dismiss2 p_resulter)
		{
			m_resulter = p_resulter;
		}
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// Checked first, so a negative click, a cancel or a close with no click all give a
			// null bundle. A code of 1 gives true, and any other code, such as 2 from the neutral
			// button, gives false.
			if(m_ReturnCode == -1) {
				m_resulter.DissmasFunction(null,false);
			}
			else if(m_ReturnCode == 1)
			{
				Bundle pbundle = new Bundle();
				pbundle.putBoolean("result",true);
				m_resulter.DissmasFunction(pbundle,false);
			}
			else
			{
				Bundle pbundle = new Bundle();
				pbundle.putBoolean("result",false);
				m_resulter.DissmasFunction(pbundle,false);
			}
		}
	}

	public class ThreeModeMessageBox implements OnDismissListener
	{
		private JSimpleCallback.JSimpleCallbackObjectKahen   m_resulter;
		public ThreeModeMessageBox(JSimpleCallback.JSimpleCallbackObjectKahen p_resulter)
		{
			m_resulter = p_resulter;
		}
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// Passes the code unchanged, boxed as an Integer, with false as the first argument.
			m_resulter.CallbackJumpSend(false,new Integer(m_ReturnCode));
		}
	}
	/**
	 * Decodes TwoModeMessageBox results. A null bundle, as from a cancel, gives false, and so does
	 * a missing key, since getBoolean defaults to false. po_cancel is not read.
	 */
	public static boolean isOk(Bundle bundle,boolean po_cancel)
	{
		if(bundle!=null) {
			boolean p_ok = bundle.getBoolean("result");
			return p_ok;
		}
		return false;
	}
	/** Dismiss2 under the name put. */
	public static abstract class CallBack implements Dismiss2
	{
		public abstract void put(Bundle bundle,boolean po_cancel);
		@Override
		public void DissmasFunction(Bundle bundle,boolean po_cancel){ put(bundle,po_cancel); }
	}
	/** Dismiss2 under the name tuuti. */
	public static abstract class DialogBtoWeyer implements Dismiss2
	{
		public abstract void tuuti(Bundle bundle,boolean po_cancel);
		@Override
		public void DissmasFunction(Bundle bundle,boolean po_cancel){ tuuti(bundle,po_cancel); }
	}

}
