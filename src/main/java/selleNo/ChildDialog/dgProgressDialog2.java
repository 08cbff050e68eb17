/*
 * Keeps the handler and sends every message change through it; setHandlerMessage returns before
 * the text is shown.
 */
package selleNo.ChildDialog;

import android.app.Activity;
import android.os.Handler;

/**
 * A ProgressDialog2 whose message can be changed from a worker thread: setHandlerMessage posts the
 * change to the handler given at construction (made on the UI thread).
 */
public class dgProgressDialog2 extends ProgressDialog2
{
	protected Handler m_handler;
	public dgProgressDialog2(Activity context, Handler handler)
	{
		super(context);
		m_handler = handler;
	}
	public void setHandlerMessage(final String message)
	{
		// Posted runnables run in order, so the last call's text is the one left showing.
		m_handler.post(() -> setMessage(message));
	}
}
