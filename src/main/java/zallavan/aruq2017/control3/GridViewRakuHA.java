/*
 * Shows rows of string fields from one list, m_adapterInternalStrings, in a GridView through an
 * inner ArrayAdapter bound to that same list object. Column sorting comes from header views or
 * sortExec, and a checkbox mode lets row taps record a tap order per row. The caller sets the row
 * layout with SetOneRecodLayout, then calls LayoutAfterToGoGrid to build the adapter, adds rows,
 * and calls notifyDataSetChanged to redraw. getView fills each row's TextViews in order and shows
 * the check image. Each row view resizes its contents once, after its first layout, through two
 * posted handler messages. Row taps either toggle the tap order or go to the listener given to
 * setOnItemClickListener2.
 */
package zallavan.aruq2017.control3;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.primitive.JBoolean;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GridViewRakuHA extends GridView  implements AdapterView.OnItemLongClickListener , AdapterView.OnItemClickListener{
	/**
	 * Takes one int; it is used both for the selected-row count after a tap and for the column
	 * number of a tapped sort header.
	 */
	static public interface SimpleCallBack_SelectCount {
		void action(int selectcount);
	}

	/**
	 * Counts TextViews that getView skipped because they were GONE; it is static, so every grid
	 * instance adds to the same counter.
	 */
	static int m_Debug;
	/**
	 * One grid row: m_FiledDatas holds the display strings and m_SortDatas the sort keys, both
	 * indexed by column; m_checkMulitiJunban is 0 when unselected, otherwise the row's tap order
	 * starting at 1; m_FreePointa holds any caller object, returned by GetAdapterFreePoint.
	 */
	public static class GridOnelineField implements Serializable {		/////////表示させるレコードデータ
		private static final long serialVersionUID = 1L;
		public ArrayList<String> m_FiledDatas = new ArrayList<String>();
		public int m_checkMulitiJunban = 0;
		public ArrayList<String> m_SortDatas = new ArrayList<String>();
		//freepoint管理
		public Object m_FreePointa = null;
		
		public GridOnelineField() {
		}

		/**
		 * Both lists are first padded with max empty strings, so every column below max exists.
		 * For example, "a,b,c" with sort "1" and max 2 gives fields [a,b] and sort keys [1,""].
		 * String.split drops trailing empty parts, so "a,," yields one field.
		 */
		public GridOnelineField(String filefield,String sortfield,int max) {
			String[] ffs = filefield.split(",");
			String[] sfs = sortfield.split(",");
			for(int i= 0;i< max;i++){
				m_FiledDatas.add("");
				m_SortDatas.add("");
			}
			// Clamps to max, so fields beyond max are dropped rather than overflowing the padded
			// lists.
			int minL = ffs.length;
			if(minL >max){
				minL = max;
			}
			for (int i=0; i < minL ; i++) {
				m_FiledDatas.set(i,ffs[i]);
				// A sort key is copied only where a display field at the same index exists; extra
				// sort keys are ignored.
				if (i < sfs.length) {
					m_SortDatas.set(i,sfs[i]);
				}
			}
		}
	}

	/**
	 * An inner class that holds the sort mode for each column and the sort direction, and sorts
	 * the enclosing grid's row list in place.
	 */
	public class GridHeaderSortHojo {	/////////並び種類指定
		/**
		 * The position in this list is the column number. A mode other than 0 or 1 makes compare
		 * return 0 for every pair, and Arrays.sort on objects is stable, so the order stays as it
		 * was. A null entry fails unboxing in GridArraySort, and the list is left unchanged.
		 */
		public ArrayList<Integer> m_SortDatasFlag = new ArrayList<Integer>();  //sortしないならnullかー1にしておく0:文字順sort 1:数値としてみてsortする。
		private boolean		  	  m_SortJun = false;  //true:大きい順 false:小さい順
		Collator      			  m_collator = Collator.getInstance(Locale.JAPANESE);

		public void SetSortJun(boolean sortjun){
			m_SortJun = sortjun;
		}
		/////////どのフィールドをどのようにsortするか
		public void SetHeaderInfo(Integer flags[]){
			// Replaces every earlier setting; flags[i] becomes the mode of column i.
			m_SortDatasFlag.clear();
			for (Integer index : flags){
				m_SortDatasFlag.add(index);
			}
		}

		class DataComparator implements Comparator<GridOnelineField>{
			boolean   m_sortJun = false;
			int	  m_sortmode = 0;
			int	  m_fieldnum = 0;

			public DataComparator(){
			}

			public void SetPrepare(boolean sortjun,int mode,int fieldnum){
				m_sortJun = sortjun;
				m_sortmode = mode;
				m_fieldnum = fieldnum;
			}

			/**
			 * Mode 0 compares with the Japanese Collator. Mode 1 parses both keys as doubles, and
			 * a key that fails to parse counts as 0 only if it is the second key; if the first
			 * fails, both stay 0. For example, "3" against "x" compares 3 with 0, while "abc"
			 * against "5" returns 0. The direction is read from the enclosing m_SortJun when
			 * compare runs. Any exception, such as a column index past the list, is logged and
			 * gives 0.
			 */
			public int compare(GridOnelineField pA,GridOnelineField pB) {
				try {
					String a = pA.m_SortDatas.get(m_fieldnum);
					String b = pB.m_SortDatas.get(m_fieldnum);
					if (m_sortmode == 0) {
						if (m_SortJun == false) {
							return m_collator.compare(a, b);  //昇順
						} else {
							return m_collator.compare(b, a);  //降順
						}
					} else if (m_sortmode == 1) {
						double aD = 0;
						double bD = 0;
						try {
							aD = Double.parseDouble(a);
							bD = Double.parseDouble(b);
						} catch (Throwable e){
						}
						// Equality is tested first so that equal values return 0 and not 1 or -1.
						if ( bD == aD ) {
							return 0;
						} else if (m_SortJun) {
							if (aD < bD) {
								return 1;  //降順
							} else {
								return -1;
							}
						} else {
							if (aD < bD) {
								return -1;  //昇順
							} else {
								return 1;
							}
						}
					}
				} catch (Throwable e){
					String astrMessage = e.toString();
					AppData.SCH2(astrMessage);
				}
				return 0;
			}
		}

		/**
		 * Sorts an array copy first, so an exception before the clear, such as an index past
		 * m_SortDatasFlag, leaves the list untouched. The exception is swallowed.
		 */
		public void GridArraySort(int index){	//tap順がかわる
			try {
				GridOnelineField[] data = m_adapterInternalStrings.toArray(new GridOnelineField[0]);
				//配列をソート
				DataComparator 	   sort = new	DataComparator();
				sort.SetPrepare(m_SortJun,m_SortDatasFlag.get(index),index);
				Arrays.sort(data, sort);
				// The same list object is cleared and refilled rather than replaced, because the
				// adapter was built on this instance and must see the new order.
				m_adapterInternalStrings.clear();
				for (GridOnelineField as : data) {
					m_adapterInternalStrings.add(as);
				}
			} catch (Throwable e){
				String str_Message = e.toString();
			}
		}
	}
	//
	public SimpleCallBack_SelectCount m_SimpleCallBack_SelectCountCallback = null;
	/**
	 * Called with the column number before that column is sorted in the header click handler.
	 */
	public SimpleCallBack_SelectCount m_SimpleCallBack_SortTapFieldnumber = null;

	/**
	 * When true, a long press on a row turns on checkbox mode.
	 */
	public boolean				  m_MultiSelectEnable = false;
	/**
	 * If set, a long press unchecks it, then performClick toggles it back to checked and runs its
	 * click listener, and it is made visible.
	 */
	public CheckBox				  m_MultiModeSetteiCheckBox = null;

	Context 			pappPointa       = null;
	/**
	 * When true, row taps toggle m_checkMulitiJunban instead of going to the outer listener;
	 * getView and MultipleStateDisp also read it.
	 */
	public JBoolean			m_pMultCheckMode = new JBoolean();            ///チェックボックスモード　マルチタップ用
	GridInterLayoutAdapterHA m_adapter     = null;            ///アダプター
	/**
	 * The adapter is built on this exact list; LayoutAfterToGoGrid may replace it with the
	 * caller's list.
	 */
	ArrayList<GridOnelineField> m_adapterInternalStrings
			= new ArrayList<GridOnelineField>();    ///文字列格納庫

	/**
	 * The row layout resource that getView inflates; it must be set before rows are first drawn.
	 */
	private int    m_gridrec_xmlcontents = 0;                        //描画するためのレイアウトxml
	/**
	 * When true, getView throws away a recycled row whose stored layout id differs from
	 * m_gridrec_xmlcontents.
	 */
	private boolean m_IntelligentGridResourceChande = false;            //行レイアウトが変わった時、既存のリソースをつかいまわそうとするかどうか
	/**
	 * Static, so all grids share it: the height of the last row that finished resizing, and -1
	 * until one does.
	 */
	public static int m_OneListRec_ofHeight = -1;
	//外部リスナは本クラスのリスナから呼ぶため、ここに確保しておく
	private AdapterView.OnItemClickListener m_ParentClassTuuchi = null;        // 行クリックイベントリスナー
	protected GridHeaderSortHojo m_sort_kunrensei = new GridHeaderSortHojo();   ///列ソート補助
	/**
	 * Bound to the thread that built the grid; rows post their two-step resize through it.
	 */
	Handler m_handler = new Handler();

	public GridViewRakuHA(Context context) {
		super(context);
		Initter(context);
	}

	public GridViewRakuHA(Context context, AttributeSet attrs) {
		super(context, attrs);
		Initter(context);
	}

	public GridViewRakuHA(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
		Initter(context);
	}

	/**
	 * Returns null past the end; a negative index still throws from ArrayList.get.
	 */
	public GridOnelineField getAdapterInternal_ofIndex(int index){
		if(index >= m_adapterInternalStrings.size()){
			return null;
		}
		return m_adapterInternalStrings.get(index);
	}

	public void SetIntelligentGridResourceChande(boolean flag){
		m_IntelligentGridResourceChande = flag;
	}
	public void SetHeaderInfo(Integer [] flags){
		m_sort_kunrensei.SetHeaderInfo(flags);
	}

	public void SetSortJun(boolean flag){
		m_sort_kunrensei.SetSortJun(flag);
	}

	/**
	 * Sorts the rows by the column, in the order set by SetSortJun.
	 */
	public void sortExec(int colm){
		// Unlike a header tap, this neither calls m_SimpleCallBack_SortTapFieldnumber nor changes
		// header colours.
		m_sort_kunrensei.GridArraySort(colm);
		if (m_adapter!=null) {
			m_adapter.notifyDataSetChanged();
		}
	}

	//--------------------
	protected HashMap<View,Integer>   m_sortButtonControls             = new HashMap<View,Integer>();
	int 							  m_GriClomnSortCheck_TextColor    = -1;           ///リスト列タイトルのTextColor 選択色
	int 							  m_GriClomnSortNonCheck_TextColor = -1;           ///リスト列タイトルのTextColor 非選択

	/**
	 * Each view's position in Controls becomes the column it sorts. The unselected colour is taken
	 * from the default text colour of the last TextView in Controls.
	 */
	public void SetHeaderInfoSortColm(ArrayList<View> Controls,    int textcolor) {       ///並び替えtextboxボタン,選択色
		try {
			m_GriClomnSortCheck_TextColor = textcolor;
			m_sortButtonControls.clear();
			int cnt = Controls.size();
			for (int i=0; i<cnt; i++) {
				m_sortButtonControls.put ( Controls.get(i),i);
				// Same test as instanceof TextView.
				if (Class.forName( TextView.class.getName() ).isInstance(Controls.get(i))) {
					m_GriClomnSortNonCheck_TextColor = ((TextView)Controls.get(i)).getTextColors().getDefaultColor();
				}
				// A click runs the column callback, sorts, redraws, then recolours the headers, in
				// that order. Before LayoutAfterToGoGrid, m_adapter is null, so the redraw throws
				// after the sort has already happened; the exception is caught.
				Controls.get(i).setOnClickListener((View v) -> {

					try {
						//1.クリックされた部品が何列目を表しているかを調べる
						int flag = m_sortButtonControls.get(v);  ///列番

						//2.リストの配列をソートする
						int num = m_adapterInternalStrings.size();

						//ほかのクラスにも影響を与えることになるようにコールバックを追加するならばここで設定する
						if (m_SimpleCallBack_SortTapFieldnumber!=null) {
							m_SimpleCallBack_SortTapFieldnumber.action(flag);
						}

						m_sort_kunrensei.GridArraySort(flag);

						m_adapter.notifyDataSetChanged();

						//3.colorを塗替える
						if (Class.forName( TextView.class.getName() ).isInstance(v)) {

							// First resets every registered header to the unselected colour, so
							// only the tapped one stays red.
							for(View textv : m_sortButtonControls.keySet()) {
								((TextView)textv).setTextColor(m_GriClomnSortNonCheck_TextColor);
							}
							TextView tv = (TextView)v;
							tv.setTextColor(Color.RED);

							ColorStateList stL = tv.getTextColors();
							int   color = stL.getDefaultColor();
							String strsum = tv.getTextColors().toString();   ////////色データ取得のテスト
						}

					} catch (Throwable e) {
						String str_errmessage = e.toString();
					}
				});
				////////書き残し：TextView以外もあったら、TextColor変化しない
			}
		} catch(Throwable e) {
			String str = e.toString();
			AppData.SCH2(str);
		}
	}

	//--------------------
	public void SetOneRecodLayout(int xmlfileid){		///１行の中身のレイアウト（レコード毎にviewが実体化する。）
		//LayoutAfterToGoGrid()しなければいけない
		m_gridrec_xmlcontents = xmlfileid;
	}
	/**
	 * Called by every constructor. The grid registers itself as its own click and long-click
	 * listener, so outside listeners must go through setOnItemClickListener2.
	 */
	protected void Initter(Context context) {		///////生成時のみ
		pappPointa = context;
		try {
			this.setOnItemLongClickListener(this);
			this.setOnItemClickListener(this);
		} catch(Throwable e) {
			String str = e.toString();
			AppData.SCH2(str);
		}
	}

	/**
	 * Call after SetOneRecodLayout. A non-null list is shared, not copied, so later edits to it
	 * show after notifyDataSetChanged; null keeps the current list. The built-in layout id is only
	 * handed to ArrayAdapter, because getView here builds every row itself.
	 */
	public void LayoutAfterToGoGrid(ArrayList<GridOnelineField> ArrayRecords) {	///////////	最初にすべき一度を表す
		try {
			if(ArrayRecords != null) {
				m_adapterInternalStrings         = ArrayRecords;
				m_adapter = new GridInterLayoutAdapterHA(pappPointa, android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings);
			} else {
				m_adapter = new GridInterLayoutAdapterHA(pappPointa, android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings);
			}
			this.setAdapter(m_adapter);
		} catch(Throwable e) {
		}
	}

	/**
	 * Redraws so that each row's check image appears or disappears.
	 */
	public void SetCheckBoxMode(boolean flag) {			////////相手側はチェックボックスモードを意識しない
		if (flag) {
			m_pMultCheckMode.SetValue(true);
		} else {
			m_pMultCheckMode.SetValue(false);
		}
		if (m_adapter!=null) {
			m_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the highest tap order in the list, or 0 when nothing is selected or an exception
	 * occurs.
	 */
	protected int GetSelectionCountMax() {
		int maxsum = 0;
		try {
			int num = m_adapterInternalStrings.size();
			for (int i=0;i<num;i++) {
				if (maxsum<m_adapterInternalStrings.get(i).m_checkMulitiJunban) {
					maxsum = m_adapterInternalStrings.get(i).m_checkMulitiJunban;
				}
			}
		} catch(Throwable e) {
			String str = e.toString();
			AppData.SCH2(str);
			return 0;
		}
		return maxsum;
	}
	//////////////////////////////////////////////////
	////////////////////////////////////////////////////マルチモードの管理
	//////////////////////////////////////////////////

	public int  AddStringData(GridOnelineField onefield) {		/////////一行分のデータをリストに追加する
		// Does not redraw; the caller must call notifyDataSetChanged. Returns the new row count.
		m_adapterInternalStrings.add(onefield);
		/////////このメモリーはまとめてクリアすることになる
		return m_adapterInternalStrings.size();
	}

	public void allClearData() {								///////////データ面のみでグリッドをクリア
		try {
			if(m_adapter != null) {
			    m_adapterInternalStrings.clear();


				m_adapter.notifyDataSetChanged();
			}
		} catch(Throwable e) {
			String str = e.toString();
			AppData.SCH2(str);
		}
	}

	public void  selectionClear() {				//////////////////////選択状態をクリアする
		try {
			int num = (int) m_adapterInternalStrings.size();
			for (int i=0;i<num;i++) {
				m_adapterInternalStrings.get(i).m_checkMulitiJunban = 0;	////////////////マルチ選択の順番を０に戻す
			}

			if (m_adapter!=null) {
				m_adapter.notifyDataSetChanged();
				///////////////タップ後の画面表示の復旧
			}
		} catch(Throwable e) {
			String str = e.toString();
			AppData.SCH2(str);
		}
	}

	/**
	 * Selects every row with tap orders 1..n in display order; for example, three rows get 1, 2,
	 * 3.
	 */
	public void MulchiCheckAutoAll() {			/////////////前提：データセットがすべて前のままであること
		int num = m_adapterInternalStrings.size();
		for (int i=0;i<num;i++) {
			m_adapterInternalStrings.get(i).m_checkMulitiJunban = (i+1);
		}
		this.notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		m_adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent,
								View v,
								int position,
								long id) {
		// A new tap gets the highest order plus one, and an untap sets 0 without renumbering, so
		// gaps can appear but relative order holds. Taps on A, B, C give 1, 2, 3; untapping B
		// gives 1, 0, 3; tapping D then gives 4.
		if(m_pMultCheckMode.GetValue() == true) {
			int maxjunban = GetSelectionCountMax();  ////////////////最後尾のじゅんばん＋１を獲得する
			maxjunban += 1;
			GridOnelineField data_F = m_adapterInternalStrings.get(position);
			if (data_F.m_checkMulitiJunban != 0) {  ///以前は選択されていたので外す
				data_F.m_checkMulitiJunban = 0; ////////////////
			} else {    ///以前は未登録
				data_F.m_checkMulitiJunban = maxjunban; ////////////////追番セットする
			}
			m_adapter.notifyDataSetChanged();
			// The count is rebuilt over the whole list after each tap rather than kept as a
			// running total.
			int num = m_adapterInternalStrings.size();
			int countSel = 0;
			for (int i=0;i<num;i++) {
				if (m_adapterInternalStrings.get(i).m_checkMulitiJunban != 0) {   ///数を数える
					countSel += 1;
				}
			}
			if (m_SimpleCallBack_SelectCountCallback!=null) {
				m_SimpleCallBack_SelectCountCallback.action(countSel);
			}
		} else {
			// In normal mode the tap is only passed on after a redraw.
			m_adapter.notifyDataSetChanged();

			////////////
			if (m_ParentClassTuuchi!=null) {
				m_ParentClassTuuchi.onItemClick(parent, v, position, id);  ///////////////////親クラスにお知らせ
			}
		}
	}

	//////////////////////////////////////////////////
	////////////////////////////////////////////////////マルチモードの管理
	//////////////////////////////////////////////////

	public void setOnItemClickListener2(AdapterView.OnItemClickListener userInstance) {
		// The GridView keeps this class as its real listener; onItemClick forwards to the one
		// stored here only outside checkbox mode.
		m_ParentClassTuuchi = userInstance;
		//スーパークラスに最後に渡すのはこのクラスのリスナ
	}


	public boolean onItemLongClick(
			AdapterView<?> parent,
			View v,
			int position,
			long id) {
		// Returns false, so the long press is not reported as consumed.
		if (m_MultiSelectEnable) {
			GridViewRakuHA gridll = ((GridViewRakuHA)parent);
			gridll.SetCheckBoxMode(true);
			if (m_MultiModeSetteiCheckBox!=null) {
				m_MultiModeSetteiCheckBox.setChecked(false);
				m_MultiModeSetteiCheckBox.performClick();
				m_MultiModeSetteiCheckBox.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}

	/**
	 * An invalid position is logged and gives null.
	 */
	public Object   GetAdapterFreePoint(int position) {
		try {
			if (m_adapterInternalStrings == null) return null;
			Object objdata = m_adapterInternalStrings.get(position).m_FreePointa;
			return objdata;
		} catch(Throwable e) {
			String strMessage = e.toString();
			AppData.SCH2(strMessage);
			return null;
		}

	}

	/**
	 * Rows come from getView as GridInterLayoutMulti, so the first child's m_position is the first
	 * visible record; -1 when no rows are laid out.
	 */
	public int getTopIndex() {
		if (getChildCount()>0) {
			GridInterLayoutMulti layone = (GridInterLayoutMulti) getChildAt(0);
			return (int) layone.m_position;
		} else {
			return (int) -1;
		}
	}

	/**
	 * Returns the chosen column's strings in tap order. It sorts the array made from the copy, so
	 * the grid's own row order never changes. Unselected rows (0) sort first but are skipped. On
	 * an exception the output is cleared and 0 is returned.
	 */
	public int GetSelectItems(ArrayList<String> arrS,int fieldnumber) {//////マルチモード時の指定項目を文字列にして選択順にならべて取得する
		int fieldSelected = 0;
		try {
			arrS.clear();

			ArrayList<GridOnelineField> tmpArray = (ArrayList<GridOnelineField>) cmCopyUtil.deepCopy(m_adapterInternalStrings);
			
			GridOnelineField[] arrt = tmpArray.toArray(new GridOnelineField[0]);

			MultiTapJunjoSortComparator askk = new	MultiTapJunjoSortComparator();
			Arrays.sort(arrt, askk);
			
			for(GridOnelineField ale : arrt) {
				if (ale.m_checkMulitiJunban != 0) {
					String str = ale.m_FiledDatas.get(fieldnumber);
					arrS.add(str);
				}
			}

			fieldSelected = arrS.size();
		} catch(Throwable e) {
			String str = e.toString();
			AppData.SCH2(str);
			arrS.clear();
		}
		return fieldSelected;
	}

	/**
	 * Unlike GetSelectItems, keeps display order and adds the grid's own row objects, so changes
	 * made through arrInternal also change the grid rows.
	 */
	public int GetSelectItems2(ArrayList<GridOnelineField> arrInternal){ //////マルチモード時の選択行を取得する
		int fieldSelected = 0;
		try {
			arrInternal.clear();
			int num = (int) m_adapterInternalStrings.size();
			for(int i=0;i<num;i++){
				if(m_adapterInternalStrings.get(i).m_checkMulitiJunban != 0){
					arrInternal.add(m_adapterInternalStrings.get(i));
				}
			}
			fieldSelected = arrInternal.size();
		} catch(Throwable e) {
			String str = e.toString();
			AppData.SCH2(str);
			arrInternal.clear();
		}
		return fieldSelected;
	}

	/**
	 * Orders rows by ascending tap order, with unselected rows (0) first.
	 */
	class MultiTapJunjoSortComparator implements Comparator<GridOnelineField>{
		public int compare(GridOnelineField  pEIm1,GridOnelineField pEIm2) {
			int a = pEIm1.m_checkMulitiJunban;
			int b = pEIm2.m_checkMulitiJunban;
			if(a < b) return -1;
			if(a > b) return 1;
			return 0;
		}
	}

	////////////////////////

	class GridInterLayoutAdapterHA extends ArrayAdapter<GridOnelineField> {
		public GridInterLayoutAdapterHA(Context context,int textViewResourceId,List<GridOnelineField> objects) {
			super(context, textViewResourceId, objects);
		}
		/**
		 * Builds or reuses a row view, writes the fields into it, sets the background, then
		 * updates the check image.
		 */
		public View getView(int position,View convertView,ViewGroup parent) {
			View view = null;

			////////////////////////////////////////////////////////////
			////行レイアウトが変化しているか判断する
			try {
				if (m_IntelligentGridResourceChande == true) {
					if (convertView!=null) {
						ViewGroup viewGroup = (ViewGroup) convertView;
						// Reads the layout id stored on the row's first child at inflation; a
						// child without an int tag throws, is logged, and the recycled view is
						// kept.
						Object  objBack1 = viewGroup.getChildAt(0).getTag(); //生成時の描画リソースIDが格納されている
						int   nowkisonLayID = (int)objBack1;

						if (m_gridrec_xmlcontents != nowkisonLayID) {
							convertView = null;		///描きたいxmlが違うので既存viewは使わない
						}
					}
				}
			} catch (Throwable e) {
				AppData.SCH2(e.toString());
			}

			////////////////////////////////////////////////////////


			try	{
				if (convertView == null) {
					// Needs an Activity context for its inflater. The row layout must contain
					// linear_row_layaut, and MultipleStateDisp also needs check_image.
					GridInterLayoutMulti ll = new GridInterLayoutMulti(pappPointa);
					ll.m_position = position;
					ll.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					
					Activity aAc = (Activity)pappPointa;
					aAc.getLayoutInflater().inflate(m_gridrec_xmlcontents,ll);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.findViewById(R.id.linear_row_layaut).getLayoutParams();
					// Stores the layout id on the row so that a later recycle can compare it with
					// the current layout.
					ll.findViewById(R.id.linear_row_layaut).setTag(m_gridrec_xmlcontents);
					ll.findViewById(R.id.linear_row_layaut).setLayoutParams(layoutParams);

					ll.setBackgroundResource(R.drawable.gridrec_listselect_item);
					view = ll;
				} else {
					view = convertView;
					GridInterLayoutMulti ll = (GridInterLayoutMulti) view;
					// A reused row must take the new position, because MultipleStateDisp reads its
					// record through m_position.
					ll.m_position = position;
				}
			} catch(Throwable err) {
			}

			//----------------------------------------------------
			try	{
				// Fields go to the TextViews in the order jbase3.getLayoutInnerTextViews returns
				// them, up to the smaller count. A GONE view still uses up its index: fields
				// f0..f2 over [t0, t1 GONE, t2] set t0=f0 and t2=f2, and f1 is not shown.
				int iilayout_sunar = getItem(position).m_FiledDatas.size();
				ArrayList<TextView> olda_tv = jbase3.getLayoutInnerTextViews((ViewGroup) view);

				int olda_tv_num = olda_tv.size();
				if(olda_tv_num<iilayout_sunar) iilayout_sunar = olda_tv_num;
				for(int direct = 0;direct < iilayout_sunar;direct++) {
					if (direct < olda_tv_num) {
						GridOnelineField onefield = (GridOnelineField)getItem(position);
						TextView tv = (TextView) olda_tv.get(direct);
						int kkr = tv.getVisibility();
						if(kkr == View.GONE) {
							m_Debug++;
							continue;
						}
						tv.setText(((GridOnelineField)getItem(position)).m_FiledDatas.get(direct));                  //////////textviewに入れる
					}
				}

				// This is the GridView's own checked state, not m_checkMulitiJunban; it only
				// colours the row green outside checkbox mode.
				boolean flag = isItemChecked(position);
				
				if (m_pMultCheckMode.GetValue()==true) {

					view.setBackgroundResource(R.drawable.gridrec_listselect_item);

				} else {
				if (flag) {
					view.setBackgroundColor(Color.rgb(148, 203, 8));
				} else {
					view.setBackgroundResource(R.drawable.gridrec_listselect_item);
				}
				}
			} catch (Throwable e) {
				String strError = e.toString();
				AppData.SCH2(strError);
			}
			GridInterLayoutMulti ll = (GridInterLayoutMulti) view;
			ll.MultipleStateDisp();
			return view;
		}
	}


	/**
	 * Row container that resizes its contents once after its first layout and shows or hides the
	 * check image.
	 */
	class GridInterLayoutMulti extends RelativeLayout {
		public int m_position=0;
		/**
		 * Limits the resize to this view's first layout, including when the view is later
		 * recycled.
		 */
		boolean		 m_initial_layout = true;
		public boolean		 m_createive_onLayPostFinish = false;

		//初回レイアウト後に内部の部品をリサイズし、終了後にm_createive_onLayPostFinishをtrueにする

		public GridInterLayoutMulti(Context context) {	
			super(context);
		}

		@Override 
		protected void onLayout (boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);

			if(m_initial_layout == true) {
				m_initial_layout = false;
			}else {
				return;
			}

			// The row stays hidden from its first layout until the second posted message shows it
			// again after the resize.
			setVisibility(View.INVISIBLE);
			m_handler.post(new Runnable2(this) {
				public void run(){

					ViewGroup vg = (ViewGroup)m_HolderObject;
					AxViewBase2.EnJDouble	 widthDibit	 = new AxViewBase2.EnJDouble();
					AxViewBase2.EnJDouble	 heightDibit = new AxViewBase2.EnJDouble();
					// The width ratio is passed to the font-size pass and the height ratio to the
					// size pass.
					AxViewBase2.GetResolutionRatio(widthDibit,heightDibit);
					AxViewBase2.GetAllViewsOfResizeingFontsize(vg,(float)widthDibit.getValue());
					AxViewBase2.GetAllViewsOfResizeingWH(vg,(float)heightDibit.getValue());

					m_handler.post(()->{

						setVisibility(View.VISIBLE);
						m_createive_onLayPostFinish = true;

						// Only now does m_createive_onLayPostFinish allow MultipleStateDisp to
						// show the check image.
						MultipleStateDisp();

						m_OneListRec_ofHeight = getHeight();
					});
				}
			});
		}

		/**
		 * Until the resize finishes the check image is INVISIBLE. After that it is GONE outside
		 * checkbox mode; in checkbox mode it is visible, with the checked or unchecked image
		 * chosen by the row's tap order.
		 */
		public void MultipleStateDisp() {
			if(!m_createive_onLayPostFinish) {

				View Imagev = findViewById(R.id.check_image);
				Imagev.setVisibility(View.INVISIBLE);

			}else{

				if(m_pMultCheckMode.GetValue() == true) {

					View Imagev = findViewById(R.id.check_image);
					Imagev.setVisibility(View.VISIBLE);

					// Indexes the list with m_position, so the record for this position must still
					// exist.
					if(m_adapterInternalStrings.get(m_position).m_checkMulitiJunban == 0) {
						ImageView Imagev2 = findViewById(R.id.check_image);
						Imagev2.setImageResource(R.drawable.gridrec_nonchk_256);
					}else {
						ImageView Imagev2 = findViewById(R.id.check_image);
						Imagev2.setImageResource(R.drawable.gridrec_check_256);
					}

				} else {

					View Imagev = findViewById(R.id.check_image);
					Imagev.setVisibility(View.GONE);
				}
			}
		}
	}
}
