/*
 * A LinearLayout holding an inflated text-input layout. Each time its window gains focus outside
 * retry mode, it refills the edit field from a string stored in m_InputData. The context must be
 * an Activity, because the inflater and display metrics come from it.
 */
package selleNo.ChildDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import zallavan.andaruq.R;

public class JTextInputChild extends LinearLayout
{
	public boolean			m_retryMode = false;
	/**
	 * データ
	 */
	public String[]			m_SelectableDatas = new String[0];
	int						m_initistart=1;
	/**
	 * アダプター
	 */
	ArrayAdapter<String>	m_adapter = null;
	public Bundle			m_InputData = new Bundle();

	public JTextInputChild(Context context)
	{
		super(context);

		// The cast sits outside the try, so a non-Activity context throws here instead of being
		// swallowed.
		Activity thisA = (Activity)context;
		try
		{
			//xmlでレイアウトを定義したファイルを読み込み、
			//このクラスにメンバーとして追加する
			LayoutInflater inflater = thisA.getLayoutInflater();
			DisplayMetrics dm = new DisplayMetrics();
			Display dispPy = thisA.getWindowManager().getDefaultDisplay();
			dispPy.getMetrics(dm);
			// Both branches inflate the same layout, so the display height does not change the
			// result.
			if( dm.heightPixels < 552 )
			{
				inflater.inflate(R.layout.textinput_mini, this);
			}
			else
			{
				inflater.inflate(R.layout.textinput_mini, this);
			}
		}
		catch(Exception ee)
		{

		}
		setWillNotDraw(false);	//onDrawを呼び出す
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(changed ==true && m_initistart==1 )
		{
			m_initistart = 0;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, so a stored value overwrites anything typed before focus was
		// lost. With no stored string, the field is left alone.
		if( hasFocus && (!m_retryMode) )
		{
			EditText po_new_edit = (EditText)findViewById(R.id.textinputedit);
			String a1 = m_InputData.getString("#DB#mainproject_filenameinput");
			if(a1!=null)
			{
				po_new_edit.setText(a1);
			}
		}
	}

}
