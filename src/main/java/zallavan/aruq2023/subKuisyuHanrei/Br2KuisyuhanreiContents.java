/*
 * Builds a legend panel by inflating kuisyu_hanrei into itself and filling its GridViewRakuKui
 * from the shared AppData2.m_pKuiControllerl.m_pKuiArray, two entries per grid row.
 * OnLayoutInitialAfter and contentUpdate run the same rebuild: clear the rows, add one eight-field
 * comma-joined record per pair, then create the adapter with LayoutAfterToGoGrid and notify it.
 */
package zallavan.aruq2023.subKuisyuHanrei;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

//----------------------------------------------------------------
// 杭種凡例コンテンツビュークラス

public class Br2KuisyuhanreiContents extends AxViewBase2 implements View.OnClickListener,View.OnTouchListener {

	private Activity m_pappPointa = null;

	//----------------------------------------------------------------
    // Br2KuisyuhanreiContents()： コンストラクタ
	// context                   ： コンテキスト

	 public Br2KuisyuhanreiContents(Context context) {
		 super(context);

		 // The cast is outside the try block, so a context that is not an Activity makes the
		 // constructor throw.
		 m_pappPointa = (Activity)context;
		 try {
		      //-----------------------------------------------
		      // レイアウトを拡張
		      inflate(context, R.layout.kuisyu_hanrei,Br2KuisyuhanreiContents.this);
		      //-----------------------------------------------
		      // グリッドビューの初期化

		      final GridViewRakuKui gridv = (GridViewRakuKui)findViewById(R.id.gridView1);
			  // The row layout must be set before the grid's adapter inflates any row.
			  gridv.SetOneRecodLayout(R.layout.gridrec_veclist_kuisyu_hanrei_contents);

		      // Goes through setOnItemClickListener2 because the grid stays its own item listener
		      // and forwards each click after refreshing its adapter.
		      gridv.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
		    	  final GridViewRakuKui m_listview = gridv;
		    	  @Override
		          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    	  try {
			    		  m_listview.getCheckedItemPosition();
			    	  }
			    	  catch (Throwable e) {AppData.SCH2(e.toString());}
		          }
			  });

		      // No adapter exists yet, so this call leaves the grid's row list untouched.
		      gridv.allClearData();
		  }
	      catch (Throwable e) {AppData.SCH2(e.toString());}

	}
    //----------------------------------------------------------------
	// performClick()： クリック動作

	@Override public boolean performClick() {
		// Runs the base click handling but always reports the click as handled.
		super.performClick();
		return true;
	}

	//----------------------------------------------------------------
	// onLayout()： レイアウトイベント

	 @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		 super.onLayout(changed, left, top, right, bottom);

		 //-----------------------------------------------
		 // コントロールリサイジング
		 LayoutAutoResizeing();

	 }

	 //----------------------------------------------------------------
	 // OnLayoutInitialAfter()： リフレッシュ後の動作

	 @Override
	 protected void OnLayoutInitialAfter() {


		 GridViewRakuKui gridv = (GridViewRakuKui)findViewById(R.id.gridView1);

		 gridv.allClearData();

		 String strdata = "";
		 // cols is the entry count; pairing advances two entries per row, e.g. 5 entries give rows
		 // (0,1), (2,3) and (4, blank).
		 int cols = AppData2.m_pKuiControllerl.m_pKuiArray.size();
		 // 1行に2件ずつ並べる
		 for(int ii = 0;ii < cols;ii++) {


			 int kuiid_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_kuiID;
			 int color_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_color;
			 int apex_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_apexMarkId;
			 String kuiname_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_kuiname;

			 int kuiid_r;
			 int color_r;
			 int apex_r;
			 String kuiname_r;
			 if((ii + 1) < cols) {
				 kuiid_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_kuiID;
				 color_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_color;
				apex_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_apexMarkId;
				kuiname_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_kuiname;
				ii+=1;
			 }
			 else {
				 kuiid_r = 0;
				 color_r = 0;
				 // An apex id of -1 makes KuiView.onDraw draw nothing, so an odd last entry leaves
				 // the right mark blank.
				 apex_r = -1;
				 kuiname_r = "";
			 }
			 // Fields are id, color, apex id and name for the left entry, then the same four for
			 // the right, e.g. "3,255,2,A,0,0,-1," for a lone entry; a comma inside a name would
			 // shift every later field.
			 strdata = String.format("%d,",kuiid_l) + String.format("%d,",color_l) + String.format("%d,",apex_l) + kuiname_l;
			 strdata += String.format("," + "%d,",kuiid_r) + String.format("%d,",color_r) + String.format("%d,",apex_r) + kuiname_r;

			 // The same string is both field and sort data; 8 matches the eight indexes getView
			 // reads.
			 gridv.AddStringData(new GridViewRakuKui.GridOnelineField(strdata,strdata,8));
		 }
		 // notifyDataSetChanged needs the adapter this call creates, so the order matters.
		 gridv.LayoutAfterToGoGrid(null);
		 gridv.notifyDataSetChanged();
	}

	//================================================================
	// onClick()： クリック通知
	@Override
	public void onClick(View v) {
		 int id = v.getId();

		 switch(id) {
		 	default:
		 		break;
		 }

	}

	//================================================================
	// contentUpdate()： 表示内容の更新
	public void contentUpdate() {


		 GridViewRakuKui gridv = (GridViewRakuKui)findViewById(R.id.gridView1);

		 gridv.allClearData();

		 String strdata = "";
		 // Same rebuild as OnLayoutInitialAfter, reading the shared array as it is now.
		 int cols = AppData2.m_pKuiControllerl.m_pKuiArray.size();
		 // 1行に2件ずつ並べる
		 for(int ii = 0;ii < cols;ii++) {


			 int kuiid_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_kuiID;
			 int color_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_color;
			 int apex_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_apexMarkId;
			 String kuiname_l = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii).m_kuiname;

			 int kuiid_r;
			 int color_r;
			 int apex_r;
			 String kuiname_r;
			 // The extra ii+=1 plus the loop increment consumes both entries of the pair.
			 if((ii + 1) < cols) {
				 kuiid_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_kuiID;
				 color_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_color;
				apex_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_apexMarkId;
				kuiname_r = AppData2.m_pKuiControllerl.m_pKuiArray.get(ii + 1).m_kuiname;
				ii+=1;
			 }
			 else {
				 kuiid_r = 0;
				 color_r = 0;
				 apex_r = -1;
				 kuiname_r = "";
			 }
			 strdata = String.format("%d,",kuiid_l) + String.format("%d,",color_l) + String.format("%d,",apex_l) + kuiname_l;
			 strdata += String.format("," + "%d,",kuiid_r) + String.format("%d,",color_r) + String.format("%d,",apex_r) + kuiname_r;

			 gridv.AddStringData(new GridViewRakuKui.GridOnelineField(strdata,strdata,8));
		 }
		 gridv.LayoutAfterToGoGrid(null);
		 gridv.notifyDataSetChanged();
	}
	//================================================================
	// onTouch()： タッチパネル通知
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	 // Returning false leaves the touch unconsumed for other handlers.
	 return(false);
	}

}
