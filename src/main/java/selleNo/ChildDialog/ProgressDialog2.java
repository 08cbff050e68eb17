/*
 * Shows a progress dialog that can optionally be cancelled. Any cancellation is recorded in a
 * flag, which callers poll with getCancel, and an optional callback is notified.
 */
package selleNo.ChildDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.primitive.JBoolean;

public class ProgressDialog2 extends ProgressDialog
{
	JBoolean m_cancel_flag = new JBoolean(false);
	public ProgressDialog2(Context context, int theme)
	{
		super(context,theme);
	}
	public ProgressDialog2(Context context)
	{
		super(context);
	}

	public void initialStart_CancelCallback(String title,String message,boolean p_withCancel
	,final JSimpleCallback altena)
	{
		setTitle(title);
		setMessage(message);
		// Without p_withCancel, no cancel button or cancel listener is installed, so the flag is
		// never set.
		if(p_withCancel) {
			setCancelable(true);
			// The cancel button and a back-key cancel take the same path: they set the flag, then
			// call altena with 0 if one was given.
			DialogInterface.OnClickListener lsnr = (DialogInterface di,int i)-> {

				        				m_cancel_flag.SetValue(true);
				        				if(altena!=null)
					        			{
					        				altena.CallbackJump(0);
					        			}
						            };
			setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", lsnr);
			setCanceledOnTouchOutside(false);
			setOnCancelListener((DialogInterface di)->
			{
				                    m_cancel_flag.SetValue(true);
				            		if(altena!=null)
					        		{
					        			altena.CallbackJump(0);
					        		}

		                });
		}
		// The dialog is shown here, so callers only need to call initialStart.
		show();	
	}
	public void initialStart(String title,String message,boolean p_withCancel)
	{
		initialStart_CancelCallback( title, message, p_withCancel, null);
	}
	public boolean getCancel()
	{
		return m_cancel_flag.GetValue();
	}
}
