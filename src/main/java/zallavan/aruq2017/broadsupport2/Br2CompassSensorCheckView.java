/*
 * Shows a live readout of four sensor strings with OK and Cancel buttons. The constructor inflates
 * a reused edit layout and relabels its four rows. After the first layout, the view passes itself,
 * as the OnTimer callback, to AppData.m_Hoi_Sensor2. Each OnTimer call with key 0 copies
 * m_str1..m_str4 into the four edit fields. Both buttons stop the sensor object and pop the view.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.OntimerInterface;

public class Br2CompassSensorCheckView extends AxViewBase2  
implements View.OnClickListener,OntimerInterface.OntimerInterfaceOnTimer
{
	ActAndAruqActivity pappPointa = null;

	public Br2CompassSensorCheckView(Context context) {
		super(context);
		// The context must be an ActAndAruqActivity; this cast sits outside the try, so any other
		// context throws from the constructor.
		pappPointa = (ActAndAruqActivity)context;

		try {
			//inflate
			{
				LayoutInflater objInfla =			pappPointa.getLayoutInflater();
				// Inflating with this view as parent is what lets the findViewById calls below and
				// in OnTimer find the row widgets.
				objInfla.inflate(R.layout.br2_breaketime_set_edit3,this);

				{
					View buf;
					buf = findViewById(R.id.idok);			buf.setOnClickListener(this);
					buf = findViewById(R.id.idcancel);		buf.setOnClickListener(this);
				}
				{
					TextView buf;
					buf = (TextView)findViewById(R.id.br_brk_edit1_title);			buf.setText("磁・加速度１");
					buf = (TextView)findViewById(R.id.br_brk_edit2_title);			buf.setText("磁・加速度２");
					buf = (TextView)findViewById(R.id.br_brk_edit3_title);			buf.setText("");
					buf = (TextView)findViewById(R.id.br_brk_edit4_title);			buf.setText("TYPE_ORIENTATION");
				}
			}
		} catch (Exception e) {
			// A missing id makes a lookup return null and throw here, so the view is left partly
			// wired and only the message is logged.
			AppData.SCH2(e.toString());
		}
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
		LayoutAutoResizeing();
	}
	@Override
	public boolean OnTimer(int jkey){
		// Only key 0 refreshes the texts; every key, handled or not, returns true.
		if(jkey==0){
			TextView buf1,buf2,buf3,buf4;
			buf1	=	(TextView)findViewById(R.id.br_brk_edit1_edit);		buf1.setText(AppData.m_Hoi_Sensor2.m_str1);
			buf2	=	(TextView)findViewById(R.id.br_brk_edit2_edit);		buf2.setText(AppData.m_Hoi_Sensor2.m_str2);
			buf3	=	(TextView)findViewById(R.id.br_brk_edit3_edit);		buf3.setText(AppData.m_Hoi_Sensor2.m_str3);
			buf4	=	(TextView)findViewById(R.id.br_brk_edit4_edit);		buf4.setText(AppData.m_Hoi_Sensor2.m_str4);
		}
		return true;
	}

	@Override
	protected void OnLayoutInitialAfter(){
		// Handing the view over only after initial layout means the first OnTimer call already
		// finds inflated widgets.
		AppData.m_Hoi_Sensor2.SetTime2(this);
	}

	//ボタン
	public void onClick(View v) {
		int jj = v.getId();
		if(jj==R.id.idok){
			OnOK();
		}
		if(jj==R.id.idcancel){
			OnCancel();
		}
	}

	//キャンセル
	public void OnCancel(){
		// OK and Cancel do the same thing: stop the sensor, then remove this view from its parent
		// manager.
		AppData.m_Hoi_Sensor2.Stop();
		m_parentKanriClass2.popView();
	}
	//OK
	public void OnOK(){
 		AppData.m_Hoi_Sensor2.Stop();
		m_parentKanriClass2.popView();
	}

}
