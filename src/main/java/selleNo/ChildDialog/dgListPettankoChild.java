/*
 * Holds one full-width ListView. The adapter reads m_SelectableDatas when the view is attached, so
 * the array must be set before the dialog shows. m_ReturnCode stays -1 if the dialog closes any
 * other way, which is how a caller tells a pick from a dismissal.
 */
package selleNo.ChildDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * List picker shown through AlertDialog.setView. The caller fills m_SelectableDatas and
 * m_ProcessOfDaialog and sets m_ReturnCode to -1 before showing; a tap stores the row index in
 * m_modoriValue, sets m_ReturnCode to 1 and dismisses the dialog.
 */
public class dgListPettankoChild extends LinearLayout
{
	public String[]			m_SelectableDatas = new String[0];
	public int				m_ReturnCode = -1;
	/**
	 * Row index into m_SelectableDatas; -1 until a tap.
	 */
	public int				m_modoriValue = -1;
	public AlertDialog		m_ProcessOfDaialog = null;
	protected ListView		m_listView;

	public dgListPettankoChild(Context context)
	{
		super(context);
		m_listView = new ListView(context);
		addView(m_listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result is stored even when m_ProcessOfDaialog is null, but then the dialog
				// stays open.
				m_modoriValue = position;
				m_ReturnCode = 1;
				if(m_ProcessOfDaialog != null)
				{
					m_ProcessOfDaialog.dismiss();
				}
			}
		});
	}
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The list is shown each time the view is set into a new dialog.
		m_listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, m_SelectableDatas));
	}
}
