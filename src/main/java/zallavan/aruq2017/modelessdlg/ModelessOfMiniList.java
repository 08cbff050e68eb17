/*
 * A modeless panel holding a string list and an OK button. The constructor inflates the layout,
 * makes the list wrap its content and gives OK a placeholder toast until SetOnItemClickOKButton
 * replaces it. Callers fill the list with SetListStrings and listen with SetOnItemClickListener.
 * The base layout flow asks isChildOnLayAfters, and onLayoutAfterCall makes the list recompute its
 * height.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zallavan.andaruq.R;

import java.util.ArrayList;

public class ModelessOfMiniList extends JModelessLinkLayout {

	//コンストラクタ
	public ModelessOfMiniList(Context context, RelativeLayout transirayout) {
		super(context,transirayout);

		try {
			// Uses the base class's pappPointa, so the base constructor must have set it.
			LayoutInflater lytf = pappPointa.getLayoutInflater();
			lytf.inflate(R.layout.modeless_of_minilist, this);

			View listview1 =   findViewById( R.id.listView1);
			ViewGroup.LayoutParams viewp1 = listview1.getLayoutParams();
			// Wrap-content height lets the list size to its rows instead of the layout's fixed
			// value.
			viewp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			listview1.setLayoutParams(viewp1);

			//OKボタンクリック時のイベント
			Button btn =   (Button)findViewById( R.id.okbutton);
			btn.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Placeholder reply until a caller installs its own OK handler.
					Toast.makeText(pappPointa, "OKボタンが未処理です。", Toast.LENGTH_SHORT).show();
				}
			});

		}catch (Throwable ex) {}

	}

	//リストの項目クリック時のイベントを設定
	public void SetOnItemClickListener(AdapterView.OnItemClickListener onitemclinc){
		// The cast requires listView1 in this layout to be an ExpandableHeightListView.
		ExpandableHeightListView listview1 =   (ExpandableHeightListView)findViewById(R.id.listView1);
		listview1.setOnItemClickListener(onitemclinc);
	}

	//OKボタンにイベントを設定
	public void SetOnItemClickOKButton(OnClickListener onclick){
		Button tex4 =   (Button)findViewById( R.id.okbutton);
		tex4.setOnClickListener(onclick);
	}


	//文字列をセットする
	public void SetListStrings(ArrayList<String> strsin,int selectedpos){
		ExpandableHeightListView listview1 =   (ExpandableHeightListView)findViewById(R.id.listView1);
		listview1.SetListStrings(  strsin, selectedpos);
	}

	//子のレイアウト通過後に高さ計算するため
	@Override
	public boolean isChildOnLayAfters() {
		ExpandableHeightListView listview1 =   (ExpandableHeightListView)findViewById(R.id.listView1);

		//自分&リストの高さが既に決まっている場合のみ子のコールバックを実施
		if(listview1.m_createive_initial==false){
			if((m_createive_initial==false)){
				return true;
			}
		}

		return false;
	}

	//ＬＹＡＯＵＴ作成後にコールされる
	@Override
	public void onLayoutAfterCall(JModelessBase filterdlg) {
		ExpandableHeightListView listview1 =   (ExpandableHeightListView)findViewById(R.id.listView1);
		listview1.HeightChange1000nen100nen();
	}

}
