/*
 * Shows rows of paired legend entries in a GridView. Callers set the row layout with
 * SetOneRecodLayout, add GridOnelineField records with AddStringData, then call
 * LayoutAfterToGoGrid to wrap the row list in a new adapter and notifyDataSetChanged to redraw.
 * Each record splits a comma-joined string into fixed fields that getView reads by index into text
 * views and two KuiView marks sharing one AssistKuiDraw. Row containers stay hidden on their first
 * layout until fonts and sizes are rescaled through the handler. Rows also carry a selection order
 * number that OutsideSetCheckSupporter toggles, reporting the selected count to a callback.
 */
package zallavan.aruq2023.subKuisyuHanrei;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2022.apexMark.AssistKuiDraw;

import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

//---------------------------------------------------------------------
// 杭種凡例グリッドビュー

public class GridViewRakuKui extends GridView implements AdapterView.OnItemClickListener {
	/**
	 * One drawing helper is shared by every KuiView in the grid; each view loads its own point and
	 * color into it before drawing.
	 */
	AssistKuiDraw m_kuiDraw = null;

	//----------------------------------------------------------------
	// GridViewRakuKui()： コンストラクタ
	// context            ： アクティービティ以下

	public GridViewRakuKui(Context context)                                        { super(context); Initter(context);}
	public GridViewRakuKui(Context context, AttributeSet attrs)                    { super(context, attrs); Initter(context); }
	public GridViewRakuKui(Context context, AttributeSet attrs, int defStyleAttr)  { super(context, attrs, defStyleAttr);Initter(context); }

    //----------------------------------------------------------------
    // 選択数通知コールバック
    public interface SimpleCallBack_SelectCount { void action(int count);};
	/**
	 * Optional; when set, OutsideSetCheckSupporter passes it the number of rows whose order number
	 * is non-zero after each toggle.
	 */
	public SimpleCallBack_SelectCount m_SimpleCallBack_SelectCountCallback = null;


	//================================================================
	// GridInterLayoutAdapter()： アダプタークラス
	class GridInterLayoutAdapter extends ArrayAdapter<GridViewRakuKui.GridOnelineField> {
	    public GridInterLayoutAdapter(Context context,
		                                    int resource,
		                                    java.util.List<GridViewRakuKui.GridOnelineField> objects) {
		        super(context, resource, objects);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent){

            TextView title;
            TextView p1;
            TextView p2;
            TextView p3;
            TextView p4;
            TextView p5;
            KuiView kv1;
            KuiView kv2;

			 try {
		    	 // A new row container is built only when the grid has no view to recycle; a
		    	 // recycled one just gets its new position, and either way the fields are
		    	 // rewritten below.
		    	 if(convertView == null){
		    		 //---------------------------------
		    		 // インターレイアウトの作成
		    		 final GridInterLayoutMulti gidInterObj = new GridInterLayoutMulti(pappPointa);
		    		 //---------------------------------
		    		 // 自身のポジションをインターに渡す
		    		 gidInterObj.m_position = position;
		             LayoutParams paramw = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		             // The row layout id set by SetOneRecodLayout is then inflated straight into
		             // this container.
		             gidInterObj.setLayoutParams(paramw);

		             //---------------------------------
		             // １行のレイアウト生成


		     	      ((Activity)pappPointa).getLayoutInflater().inflate(m_gridrec_xmlcontents, gidInterObj);

		     	     RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)gidInterObj.findViewById(R.id.linear_row_layaut).getLayoutParams();
		     	    gidInterObj.findViewById(R.id.linear_row_layaut).setTag(m_gridrec_xmlcontents);
		     	    gidInterObj.findViewById(R.id.linear_row_layaut).setLayoutParams(param);

		             //---------------------------------
		             // バックグランドをセット
		     	     gidInterObj.setBackgroundResource(R.drawable.gridrec_listselect_item);

		    		 convertView = gidInterObj;
		    	 }
		    	 else {
		     		((GridInterLayoutMulti)convertView).m_position = position;
		     	 }
		     }
		     catch(Throwable e) {}

			 try {
				title = (TextView)convertView.findViewById(R.id.rowtext1);
				p1 = (TextView)convertView.findViewById(R.id.rowtext2);
				p2 = (TextView)convertView.findViewById(R.id.rowtext4);
				p3 = (TextView)convertView.findViewById(R.id.rowtext5);
				p4 = (TextView)convertView.findViewById(R.id.rowtext6);
				p5 = (TextView)convertView.findViewById(R.id.rowtext8);
	    	 	kv1 = (KuiView)convertView.findViewById(R.id.kuiView1);
				kv2 = (KuiView)convertView.findViewById(R.id.kuiView2);

				// Field indexes follow the eight-field record: 0 to 3 are id, color, apex id and
				// name of the left entry, 4 to 7 the same for the right.
				title.setText(getItem(position).m_FiledDatas.get(0));
	    	 	// Color fields must be decimal ints; Integer.parseInt accepts negative values such
	    	 	// as -16777216.
	    	 	p1.setBackgroundColor(Integer.parseInt(getItem(position).m_FiledDatas.get(1)));
				p3.setText(getItem(position).m_FiledDatas.get(4));
				p4.setBackgroundColor(Integer.parseInt(getItem(position).m_FiledDatas.get(5)));

				// Only the two names and the two marks stay visible; the id and color views are
				// filled but hidden.
				title.setVisibility(View.GONE);
				p1.setVisibility(View.GONE);
				p3.setVisibility(View.GONE);
				p4.setVisibility(View.GONE);

				int apexid1 = Integer.parseInt(getItem(position).m_FiledDatas.get(2));
				int apexid2 = Integer.parseInt(getItem(position).m_FiledDatas.get(6));
				// One CPoint built from two resolution-scaled values is passed to both marks of
				// this row.
				CPoint cp = new CPoint();cp.x = (long)JTerminalEnviron.GetResolutionRatioKantan(33);cp.y=(long)JTerminalEnviron.GetResolutionRatioKantan(20);
				p2.setText(getItem(position).m_FiledDatas.get(3));
				// An apex id of -1, the padding of an empty right slot, makes the KuiView skip
				// drawing; showCanvas invalidates so the new data gets painted.
				kv1.setKuisyu(m_kuiDraw,apexid1,cp,Integer.parseInt(getItem(position).m_FiledDatas.get(1)));
				kv1.showCanvas();
				p5.setText(getItem(position).m_FiledDatas.get(7));
				kv2.setKuisyu(m_kuiDraw,apexid2,cp,Integer.parseInt(getItem(position).m_FiledDatas.get(5)));
				kv2.showCanvas();
	    	 }
	    	  catch(Throwable e) {AppData.SCH2(e.toString());};

			 return(convertView);
		}
	}

	/**
	 * One grid row: display fields and sort fields kept as parallel string lists, plus a selection
	 * order number where 0 means unselected.
	 */
	public static class GridOnelineField implements Serializable {
		private static final long serialVersionUID = 1L;

		//=================================================================
		// １行の中のデータ
		public ArrayList<String> m_FiledDatas = new ArrayList<String>();
		// マルチ選択の後発情報
		public int m_checkMulitiJunban = 0;
		//---------------------------------------------------
		// ソート用の情報
		public ArrayList<String> m_SortDatas = new ArrayList<String>();
		//---------------------------------------------------
		// フリーポインター
		public Object m_FreePointa = null;
		//=================================================================
		public GridOnelineField() {
		}
		//=================================================================
		public GridOnelineField(String filedDatas, String sortDatas, int rows) {

			// String.split drops trailing empty strings, so "3,255,2,A,0,0,-1," yields 7 pieces
			// and field 7 keeps its padded empty value.
			String[] datas = filedDatas.split(",");
			String[] sortdatas = sortDatas.split(",");
			// Pre-filling rows entries makes every index up to rows-1 readable even when the
			// string has fewer fields.
			for(int ii = 0;ii < rows;ii++) {
				m_FiledDatas.add("");
				m_SortDatas.add("");
			}
			// Pieces beyond rows are dropped; sortDatas must split into at least as many pieces as
			// are copied, since both arrays are read with the same index.
			int max = datas.length;
			if(max > rows) max = rows;

			for(int ii =  0;ii < max ;ii++) {
				m_FiledDatas.set(ii, datas[ii]);
				m_SortDatas.set(ii, sortdatas[ii]);
			}
		}
	}

    //================================================================
    // MultiTapJunjoSortComparator(): ソート用コンパレータ
	class MultiTapJunjoSortComparator implements Comparator<GridOnelineField> {
		@Override
		public int compare(GridOnelineField o1, GridOnelineField o2) {
			// Ascending by selection order, so unselected rows (0) come before selected ones,
			// which follow in the order they were picked.
			if (o1.m_checkMulitiJunban < o2.m_checkMulitiJunban) return -1;
			if (o1.m_checkMulitiJunban > o2.m_checkMulitiJunban) return 1;

			return 0;
		}
	};

    //================================================================
	// GridInterLayoutMulti(): インターレイアウト
	class GridInterLayoutMulti extends RelativeLayout {


	    //--------------------------------------------------------------
		// 自身のポジション
		public int m_position;

		 /**
		  * True until the first layout pass, so the rescale below runs once per container.
		  */
		 boolean m_initial_layout = true;

    	 //================================================================
         // GridInterLayoutMulti()： コンストラクタ
		 // context                ： コンテキスト
		 public GridInterLayoutMulti(Context context) {
             super(context);
		 }

         //================================================================
    	 // onLayout()： レイアウトイベント
		 public boolean m_createive_onLayPostFinish = false;
    	 @Override
		 protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        	 super.onLayout(changed, left, top, right, bottom);
        	 // The container is hidden and the rescale is posted rather than run inside onLayout;
        	 // a second post shows it and sets m_createive_onLayPostFinish once sizes have been
        	 // applied.
        	 if(m_initial_layout) {
        		 m_initial_layout = false;
        		 setVisibility(View.INVISIBLE);
        		 final ViewGroup viewgroup = this;
        		 // Runnable2 carries the container into the task, where it is read back as
        		 // m_HolderObject.
        		 m_handler.post(new Runnable2(viewgroup) {
        			 @Override
        			 public void run() {
        				 ViewGroup viewgroup = (ViewGroup)m_HolderObject;
        				 AxViewBase2.EnJDouble kakudai_ratio_font = new AxViewBase2.EnJDouble();
        				 AxViewBase2.EnJDouble kakudai_ratio_view = new AxViewBase2.EnJDouble();

        				 // Fills the font and view ratios, which are then passed with the
        				 // container to the two resizing helpers.
        				 AxViewBase2.GetResolutionRatio(kakudai_ratio_font,kakudai_ratio_view);
        				 AxViewBase2.GetAllViewsOfResizeingFontsize(viewgroup, (float)kakudai_ratio_font.getValue());
        				 AxViewBase2.GetAllViewsOfResizeingWH(viewgroup, (float)kakudai_ratio_view.getValue());

        				 m_handler.post(()-> {
        					 setVisibility(View.VISIBLE);
        					 m_createive_onLayPostFinish = true;
        				 });
        			 }
        		 });

        	 }
     	 }
	}



	//================================================================
	// m_adapter： アダプター
	GridInterLayoutAdapter m_adapter = null;

	//================================================================
	// m_adapterInternalStrings： 行データ（配列）
	ArrayList<GridViewRakuKui.GridOnelineField> m_adapterInternalStrings = new ArrayList<GridViewRakuKui.GridOnelineField>();

	//================================================================
	// pappPointa： コンテキスト
	Context pappPointa = null;

	// レイアウトのID
	private int m_gridrec_xmlcontents = 0;
	//================================================================
	// ParentClassTuuchi()： Parentクラスへの通知
	private AdapterView.OnItemClickListener m_ParentClassTuuchi = null;

	/**
	 * Created with no looper argument, so posts run on the looper of the thread that constructed
	 * the grid.
	 */
	Handler m_handler = new Handler();

	/**
	 * Called by every constructor; the grid registers itself as item listener, so outside
	 * listeners go through setOnItemClickListener2.
	 */
	protected void Initter(Context context) {

		pappPointa = context;
		m_kuiDraw = new AssistKuiDraw(1.0);

		try {
			setOnItemClickListener(this);

		}
	    catch (Throwable e) {AppData.SCH2(e.toString());}
	}

	//----------------------------------------------------------------
	// SetOneRecodLayout(): １行レイアウトを変更する
	public void SetOneRecodLayout(int recLayoutResource) {

		this.m_gridrec_xmlcontents = recLayoutResource;
	 }

	//================================================================
	// LayoutAfterToGoGrid()： グリッドレイアウトの後のアクションをおこなう
	public void LayoutAfterToGoGrid(ArrayList<GridOnelineField> stringarray) {
		try {

			if (stringarray != null) {
				m_adapterInternalStrings = stringarray;
				// Each call builds a new adapter; a non-null list replaces the backing rows, null
				// keeps those already added with AddStringData.
				m_adapter = new GridInterLayoutAdapter(pappPointa, android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings);
			} else {
				m_adapter = new GridInterLayoutAdapter(pappPointa, android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings);
			}

			setAdapter(m_adapter);
		}
		catch (Throwable e) {};
	}

	//================================================================
	// AddStringData()： 行データを追加
	public int AddStringData(GridViewRakuKui.GridOnelineField data) {
		// Does not notify the adapter; the caller refreshes with notifyDataSetChanged or
		// LayoutAfterToGoGrid.
		m_adapterInternalStrings.add(data);

		return(m_adapterInternalStrings.size());
	}

	 //----------------------------------------------------------------
	// allClearData() ： 全データを消去する
	 public void allClearData() {
		try {
			// Before the first LayoutAfterToGoGrid there is no adapter and the rows are left in
			// place.
			if(m_adapter != null) {
				m_adapterInternalStrings.clear();
				m_adapter.notifyDataSetChanged();
			}
		}
		catch (Throwable e) {AppData.SCH2(e.toString());}
	}

    //----------------------------------------------------------------
	// selectionClear()： すべてのセレクトのクリア
	public void selectionClear() {
		try {
			int max = m_adapterInternalStrings.size();
			for(int ii = 0;ii < max;ii++) {
				m_adapterInternalStrings.get(ii).m_checkMulitiJunban = 0;
			}
			if(m_adapter != null) m_adapter.notifyDataSetChanged();
		}
		catch (Throwable e) {AppData.SCH2(e.toString());}
	}

	//----------------------------------------------------------------
	// GetSelectionCountMax()： セレクト用のカウントマックスを得る
	protected int GetSelectionCountMax() {
		try {
			int max = m_adapterInternalStrings.size();
			// Yields the highest order number, 0 when nothing is selected or on failure.
			int maxcount = 0;
			for(int ii = 0;ii < max;ii++) {
				if(maxcount < m_adapterInternalStrings.get(ii).m_checkMulitiJunban) maxcount = m_adapterInternalStrings.get(ii).m_checkMulitiJunban;
			}

			return(maxcount);
		}
		catch (Throwable e) {AppData.SCH2(e.toString());return 0;}
	}

	 //================================================================
	 // notifyDataSetChanged()： データセットの変更を通知
     public void notifyDataSetChanged() {
          // Needs an adapter, so LayoutAfterToGoGrid must have run first; otherwise m_adapter is
          // null.
          m_adapter.notifyDataSetChanged();
     }

     //================================================================
     // OutsideSetCheckSupporter()： ボタンによるアドアダプターの列選択のセットアップ
     public void OutsideSetCheckSupporter(int position) {

        	 // The new mark is one past the highest in use; numbers are not compacted, e.g. with
        	 // marks 1 and 3 left after deselecting 2, the next selection gets 4.
        	 int mark = GetSelectionCountMax() + 1;
        	 int max = 0;

 			// position must index an existing row; this method has no try block.
 			GridViewRakuKui.GridOnelineField datarec = m_adapterInternalStrings.get(position);
 			// Tapping a selected row clears it, an unselected one gets the next mark.
 			if(datarec.m_checkMulitiJunban != 0) {
 				datarec.m_checkMulitiJunban = 0;
 			}
 			else {
 				datarec.m_checkMulitiJunban = mark;
 			}

 			m_adapter.notifyDataSetChanged();
 			max = m_adapterInternalStrings.size();
 	    	int maxcount = 0;
 	    	// The callback gets the count of non-zero rows, not the highest mark.
 	    	for(int ii = 0;ii < max;ii++) {
 	    		if(m_adapterInternalStrings.get(ii).m_checkMulitiJunban != 0) maxcount++;
 	    	}

 	    	SimpleCallBack_SelectCount cbs = m_SimpleCallBack_SelectCountCallback;
 	    	if(cbs != null) {
 	    		cbs.action(maxcount);
 	    	}
 	}

	//================================================================
	 // onItemClick():  リストのアイテムを選択した
	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		 // The adapter is refreshed before the listener set with setOnItemClickListener2 is told
		 // of the click.
		 m_adapter.notifyDataSetChanged();
		 if(m_ParentClassTuuchi != null) {
			 m_ParentClassTuuchi.onItemClick(parent, view, position, id);
		 }

	}

	//================================================================
	// setOnItemClickListener2()
	 public void setOnItemClickListener2(AdapterView.OnItemClickListener listener) {
		m_ParentClassTuuchi = listener;
	 }
}
