/*
 * Wraps an AlertDialog so that a button press is first recorded as a numeric code and then
 * reported to a Dismiss2 callback when the dialog closes. onClick and onCancel write m_ReturnCode
 * on the outer instance, and the inner dismiss listeners read that code to choose the Bundle they
 * pass on. Each static helper builds one fresh instance per dialog, stores the created dialog with
 * SetBuilderNew, attaches a listener with SetOnDismissListener and then calls show. That order is
 * required because the listener is attached to the stored dialog.
 */
package be.solvifen.time.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class JAlertDialog2 implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
	protected AlertDialog m_alertDialogEX = null;
	protected Context m_pappPointa = null;
	/**
	 * Starts at -1, so a dialog that closes without any button or cancel event is reported by the
	 * listeners the same way as a cancel.
	 */
	protected int     m_ReturnCode = -1;//-1未押下
	public View m_ChildDialog = null;

	public JAlertDialog2(Context argSS) { this.m_pappPointa = argSS; }

	/**
	 * Returns false instead of throwing when showing fails, for example with a
	 * NullPointerException when SetBuilderNew was never called.
	 */
	public boolean show()
	{
		boolean br = false;
		try {
			m_alertDialogEX.show();
			br =  true;
		}
		catch (Exception e) {
			br = false;
		}
		return br;
	}
	/**
	 * Same as show, except that a tap outside the dialog cannot close it and so cannot produce a
	 * cancel result.
	 */
	public boolean showOutSideNoCancel()
	{
		boolean br = false;
		try {
			m_alertDialogEX.setCanceledOnTouchOutside(false);
			m_alertDialogEX.show();
			br =  true;
		}
		catch (Exception e) {
			br = false;
		}
		return br;
	}
	public static boolean  showHai(Context argSS, String argTitle, String argMessage)
	{
		JAlertDialog2 local = new JAlertDialog2(argSS);
		// The listener gets a null Dismiss2, and its null check means dismissal just closes the
		// dialog without any callback.
		HaiMessageBox argDis2 = local.new HaiMessageBox(null);
		local.SetBuilderNew(new AlertDialog.Builder(argSS).setTitle(argTitle).setMessage(argMessage).setPositiveButton("OK", local).create());
		local.SetOnDismissListener(argDis2);
		return local.show();
	}

	public static boolean  showHaiDismiss(Context argSS, String argTitle, String argMessage, Dismiss2 argDismiss2)
	{
		JAlertDialog2 local = new JAlertDialog2(argSS);
		HaiMessageBox argDis2 = local.new HaiMessageBox(argDismiss2);
		local.SetBuilderNew(new AlertDialog.Builder(argSS).setTitle(argTitle).setMessage(argMessage).setPositiveButton("OK", local).create());
		local.SetOnDismissListener(argDis2);
		return local.show();
	}

	public static boolean showMessageType2Dismiss(Context argSS, String argTitle, String argMessage, String argOK, String argNo, Dismiss2 argDismiss2)
	{
		JAlertDialog2 local = new JAlertDialog2(argSS);
		TwoModeMessageBox local2 = local.new TwoModeMessageBox(argDismiss2);
		// OK is the positive button and argNo is the neutral one. With onClick this gives code 1
		// for OK, 2 for argNo and -1 for a back or outside cancel, which TwoModeMessageBox turns
		// into true, false or a null Bundle.
		local.SetBuilderNew(new AlertDialog.Builder(argSS).setTitle(argTitle).setMessage(argMessage).setPositiveButton(argOK, local).setNeutralButton(argNo, local).setOnCancelListener(local).create());
		local.SetOnDismissListener(local2);
		return local.show();
	}

	public void SetBuilderNew(AlertDialog arg)
	{
		this.m_alertDialogEX = arg;
	}

	/**
	 * Must follow SetBuilderNew, since with no stored dialog this throws a NullPointerException
	 * that, unlike the one in show, is not caught.
	 */
	public void SetOnDismissListener(DialogInterface.OnDismissListener argListener)
	{
		this.m_alertDialogEX.setOnDismissListener(argListener);
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Maps the Android button constants: -1 is BUTTON_POSITIVE, -2 is BUTTON_NEGATIVE, and
		// anything else, such as -3 BUTTON_NEUTRAL, becomes 2.
		if (arg1 == -1) { this.m_ReturnCode =  1; }//OK
		else if(arg1 == -2) { this.m_ReturnCode = -1; }//CANCEL
		else { this.m_ReturnCode = 2; }//OTHER
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.m_ReturnCode = -1;/*CANCEL*/
	}

	public class HaiIIeMessageBox implements DialogInterface.OnDismissListener
	{
		private Dismiss2 m_resulter = null;
		public HaiIIeMessageBox(Dismiss2 argResulter)
		{
			this.m_resulter = argResulter;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Only code 1 yields a non-null, empty Bundle; cancel, neutral or unset codes pass
			// null, and the resulter must be non-null here.
			if (JAlertDialog2.this.m_ReturnCode == 1) {
				this.m_resulter.DissmasFunction(new Bundle(), false);
			}
			else {
				this.m_resulter.DissmasFunction(null, false);
			}
		}
	}

	public class TwoModeMessageBox implements DialogInterface.OnDismissListener
	{
		private Dismiss2 m_resulter = null;
		public TwoModeMessageBox(Dismiss2 argResulter)
		{
			this.m_resulter = argResulter;
		}
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Example: pressing argNo calls onClick with -3, which sets code 2, so control reaches
			// the last branch and sends result=false.
			if (JAlertDialog2.this.m_ReturnCode == -1) {
				this.m_resulter.DissmasFunction(null, false);
			}
			else if (JAlertDialog2.this.m_ReturnCode == 1) {
				Bundle local = new Bundle();
				local.putBoolean("result", true);
				this.m_resulter.DissmasFunction(local, false);
			}
			else {
				Bundle local = new Bundle();
				local.putBoolean("result", false);
				this.m_resulter.DissmasFunction(local, false);
			}
		}
	}
	public class HaiMessageBox implements DialogInterface.OnDismissListener
	{
		private Dismiss2 m_resulter = null;
		public HaiMessageBox(Dismiss2 argResulter)
		{
			this.m_resulter = argResulter;
		}
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (this.m_resulter != null) {
				this.m_resulter.DissmasFunction(null, false);
			}
		}
	}

	public class EditDialog implements DialogInterface.OnDismissListener
	{
		private Dismiss2 m_resulter = null;

		/**
		 * Puts an EditText in the dialog and replaces both the outer instance's stored dialog and
		 * m_ChildDialog; the caller still has to call show on the outer JAlertDialog2.
		 */
		public EditDialog(String argTitle, Dismiss2 argBacker, String argInitializer)
		{
			this.m_resulter = argBacker;
			JAlertDialog2.this.m_ChildDialog = new EditText(JAlertDialog2.this.m_pappPointa);
			JAlertDialog2.this.SetBuilderNew(new AlertDialog.Builder(JAlertDialog2.this.m_pappPointa).setTitle(argTitle).setView(JAlertDialog2.this.m_ChildDialog).setPositiveButton("OK", JAlertDialog2.this).setNegativeButton("CANCEL", JAlertDialog2.this).create());
			if (argInitializer != null) {
				((EditText) JAlertDialog2.this.m_ChildDialog).setText(argInitializer);
			}

			JAlertDialog2.this.SetOnDismissListener(this);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			Bundle local = null;

			// On OK the typed text, possibly empty, goes under the key editOfString; CANCEL, back
			// or an unset code passes a null Bundle.
			if (JAlertDialog2.this.m_ReturnCode == 1)
			{
				String br = "";
				br = ((EditText) JAlertDialog2.this.m_ChildDialog).getText().toString();
				local = new Bundle();
				local.putString("editOfString", br);
				this.m_resulter.DissmasFunction(local, false);
			}
			else {
				this.m_resulter.DissmasFunction(local, false);
			}
		}
	}


}
