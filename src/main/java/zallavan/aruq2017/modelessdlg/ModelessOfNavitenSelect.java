/*
 * Lets the user pick a target point from a spinner whose first entry cancels the target. After
 * layout, onLayoutAfterCall hides the frame's view 99, aligns the frame's top with the middle
 * header, attaches the adapter and calls SpinnerSetMoku. SpinnerSetMoku lists all points and
 * preselects the currently chosen one. onItemSelected writes the choice into the configuration as
 * "name,x,y" or clears it, then redraws the 2D view. m_HoldSousaNaviTens links the two, since
 * spinner position minus one indexes it.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JNameXY;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;

import java.util.ArrayList;
import java.util.Locale;

public class ModelessOfNavitenSelect extends JModelessLinkLayout  implements AdapterView.OnItemSelectedListener {
	/**
	 * This initializer runs after the base constructor and is replaced by the adapter built in the
	 * constructor.
	 */
	protected ArrayAdapter<String> m_Adapter = new ArrayAdapter<>(pappPointa, android.R.layout.simple_spinner_item);
	/**
	 * Filled by SpinnerSetMoku; index i matches spinner position i+1 because of the cancel entry.
	 */
	ArrayList<JNameXY> m_HoldSousaNaviTens = null;  //スピナー項目に対応する目標点の一覧


	//コンストラクタ
	public ModelessOfNavitenSelect(Context context, RelativeLayout transirayout)
    {
        super(context,transirayout);
		try {
			LayoutInflater lytf = pappPointa.getLayoutInflater();
			lytf.inflate(R.layout.modeless_of_naviten_select, this);

			View listview1 =   findViewById( R.id.listView1);
			ViewGroup.LayoutParams viewp1 = listview1.getLayoutParams();
			viewp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			listview1.setLayoutParams(viewp1);

			//リスト項目の設定
			m_Adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
			m_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner spnr = (Spinner)findViewById(R.id.spinner1);
			// The listener is registered before the adapter is attached.
			spnr.setOnItemSelectedListener(this);


		}catch (Throwable ex) {  }

    }

    //アダプタ配列のホールド配列を返す
    public ArrayList<JNameXY> GetHoldAdapterArray(){
        return m_HoldSousaNaviTens;
    }


    //目標ナビテン配列から、Spinnerアイテムをセットする
	private void  SpinnerSetMoku() {
		//アダプタークリア
		m_Adapter.clear();

		//目標点の全部のリスト
		m_HoldSousaNaviTens = JNameXY.SetAdapticArrays();

		//選択されている項目
		JNameXY stocknv_ = cmHen3MokuhyouSelectOperation.GetPropertyNextMoku();
		// MAX_VALUE and the empty name mean nothing matches when no target is set.
		double ox = Double.MAX_VALUE;
		double oy = Double.MAX_VALUE;
		String tenname = "";
		if (stocknv_ != null) {
			ox = stocknv_.m_x;
			oy = stocknv_.m_y;
			tenname = stocknv_.m_tenname;
		}

		int selectfiex = -1;

		//アダプター書き込みループ
		int sz = m_HoldSousaNaviTens.size();
		for (int na = 0; na < sz; na++) {
			String nn = m_HoldSousaNaviTens.get(na).m_tenname;
			m_Adapter.add(nn);
			// Matching is skipped when there is no selected name.
			if(tenname.compareTo("")!=0) {
				// Each point is rounded to three decimals in Locale.US and parsed back, to match
				// the precision onItemSelected writes. For example, 12.34567 becomes 12.346.
				String nx = String.format(Locale.US, "%.3f", m_HoldSousaNaviTens.get(na).m_x);
				String ny = String.format(Locale.US, "%.3f", m_HoldSousaNaviTens.get(na).m_y);
				// Name and both rounded coordinates must be equal; if several points match, the
				// last one wins.
				if ((m_HoldSousaNaviTens.get(na).m_tenname.compareTo(tenname) == 0)
						&& (Double.parseDouble(nx) == ox) && (Double.parseDouble(ny) == oy))
					selectfiex = na;
			}
		}
		//取消項目
		m_Adapter.insert("目標点取消", 0);

		Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
		// Shifted by one for the cancel entry; when no point matches, the cancel entry is
		// selected.
		if (selectfiex != -1)
			spinner1.setSelection(selectfiex + 1);    //取消項目により、＋１
		else
			spinner1.setSelection(0);

		m_Adapter.notifyDataSetChanged();
	}



	//スピナーの中を選択時のコールバック
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			Spinner spinner = (Spinner) findViewById(R.id.spinner1);
			// Ignores callbacks from any other spinner.
			if (parent != spinner) return;

			//目標点名称一覧
			if (position == 0) {
				//目標点取消が選択された場合
				AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", false);
				// Cancelling clears the direction display, the arrival flag and the stored
				// selection.
				AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
				AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
			}
			else {
				// Undoes the one-position shift caused by the cancel entry.
				int curmid = position -1;

				//名称＋ｘ＋ｙを表す文字列
				String nav2 = m_HoldSousaNaviTens.get(curmid).m_tenname;
				double ox = m_HoldSousaNaviTens.get(curmid).m_x;
				double oy = m_HoldSousaNaviTens.get(curmid).m_y;
				// Example: a point "P1" at (12.3456, -3) is stored as "P1,12.346,-3.000".
				String nav3 = String.format(Locale.US,"%s,%.3f,%.3f", nav2, ox,oy);
				AppData.m_Configsys.SetPropVal("目標点最新SEL", nav3);
				AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);


				// The configuration is saved only in this selection branch.
				AppData.ConfigsysSave();
			}

			//作図部分を再描画
			pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();

		}catch (Throwable ex) {
			// Errors are only logged; the redraw is skipped if anything above throws.
			AppData.SCH2(ex.toString());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


	//このクラスでは何もしない
	public void SetListStrings(ArrayList<String> strsin,int selectedpos){
	}


	//OKボタンにイベントを設定
	public void SetOnItemClickOKButton(OnClickListener onclick){
		Button tex4 =   (Button)findViewById( R.id.okbutton);
		tex4.setOnClickListener(onclick);
	}

    //ＬＹＡＯＵＴ作成後にコールされる
    @Override
    public void onLayoutAfterCall(JModelessBase filterdlg) {

        // Hides the frame's child with id 99.
        TextView tv1 = filterdlg.findViewById(99);
        tv1.setVisibility(View.GONE);

        LinearLayout linearhaba = ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().findViewById(R.id.middleheadder_layout);

        //中型ヘッダーと同じ位置に移動しておく。
        RelativeLayout.LayoutParams llp2 = (RelativeLayout.LayoutParams) filterdlg.getLayoutParams();
        // Puts the frame's top edge at the middle header's top.
        llp2.topMargin = linearhaba.getTop();
        filterdlg.setLayoutParams(llp2);

        //m_Adapterの変更をセット
        Spinner spnr = (Spinner) findViewById(R.id.spinner1);
        // The spinner stays empty until this first layout callback attaches the adapter.
        spnr.setAdapter(m_Adapter);

        //アダプタ情報を設定
        SpinnerSetMoku();
    }




}
