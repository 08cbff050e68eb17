/*
 * A panel that searches points by name in figure data set 0 and lists the matches in a grid.
 * Tapping a row scrolls the 2D map view to that point. After the first layout,
 * OnLayoutInitialAfter hides the line and polygon controls, sets the row layout and clears the
 * grid. The search button clears the grid and calls search(), which fills it from either
 * searchTenmeiAll or searchTanten and then sorts and refreshes it. Both fill routines rebuild
 * m_ARUQTantenHash alongside the grid rows, and OnOK pops the panel and reloads the map shapes.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.JFileSearch;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.control3.GridViewRakuHA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class Br2TenmeiKensaku extends AxViewBase2 implements View.OnClickListener{
	static final int DEF_LINE_LIST = 1;
	static final int DEF_POLYGON_LIST = 2;
	static final int DEF_TENMEI_LIST = 0;
	ActAndAruqActivity pappPointa = null;

	/**
	 * List mode chosen by TryRaddioOfGridMode: 0 point names, 1 lines, 2 polygons. search() only
	 * fills the grid in mode 0.
	 */
	private int m_used_raddio_mode = 0;

	/**
	 * Points matched by the latest search, keyed by point id. Each fill routine clears it first,
	 * so it holds the same points as the grid rows.
	 */
	HashMap<String,ApexFOne>  m_ARUQTantenHash = new HashMap<String,ApexFOne>();
	/**
	 * A value of 1 makes search() use searchTenmeiAll, and any other value uses searchTanten. No
	 * code in this class assigns it.
	 */
	int tanten_kensaku_mode = 1;							//点名検索モード
	Br2VecdataView_subsupport m_vectorSupport = null;


	public Br2TenmeiKensaku(Context context) {
		super(context);
		// The context must be an ActAndAruqActivity. This cast sits outside the try, so a
		// ClassCastException reaches the caller.
		pappPointa = (ActAndAruqActivity)context;
		try{
			inflate(context, R.layout.br2_tenmei_kensaku_view,this);
			m_vectorSupport = new Br2VecdataView_subsupport(pappPointa);
			findViewById(R.id.tenmei_kensaku_btn).setOnClickListener(this);
			findViewById(R.id.tenmei_kensaku_komebtn).setOnClickListener(this);
			findViewById(R.id.idok).setOnClickListener(this);
			
			findViewById(R.id.btn_tenmei_kensaku).setOnClickListener(this);
			findViewById(R.id.btn_line_kensaku).setOnClickListener(this);
			findViewById(R.id.btn_polygon_kensaku).setOnClickListener(this);
			
			GridViewRakuHA dispgrid = (GridViewRakuHA)findViewById(R.id.gridView1);
			dispgrid.SetHeaderInfo(new Integer[]{0});
			
			//初期化ソート指定
			ArrayList<View> toglist = new ArrayList<View>();
			toglist.add(findViewById(R.id.tgl_tenmei));
			dispgrid.SetHeaderInfoSortColm(toglist,Color.rgb(0,0,0));

			((ToggleButton)findViewById(R.id.tgl_tenmei)).setOnCheckedChangeListener((paramCompoundButton,paramBoolean)->{
			          // The toggle's checked state is passed straight to the grid as the sort
			          // direction.
			          dispgrid.SetSortJun(paramBoolean);
			});

			//。選択lisener
			dispgrid.setOnItemClickListener2((parent, paramView, position, id)->{
				try{
					// Clicks are ignored while the grid reports no checked row (-1).
					if(dispgrid.getCheckedItemPosition() == -1)	return;
					// The row's free pointer is the point id set from m_FreePointa by the fill
					// routines. It is resolved again in figure data set 0, not in
					// m_ARUQTantenHash.
					Object dda = dispgrid.GetAdapterFreePoint(position);
					IOJZukeiContent zk = AppData2.GetZukeidata(0);
					ApexFOne aone = null;
					if(dda != null)
						aone = zk.GetApexFromBspstring((String)dda);
					// If the id does not resolve, the view is left where it is.
					if(aone != null) pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(aone.m_x, aone.m_y,0.8);
				}catch(Throwable e){AppData.SCH2(e.toString());}
			});
		}catch(Throwable e){ AppData.SCH2(e.toString()); }
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LayoutAutoResizeing();
	}
	
	@Override
	protected void OnLayoutInitialAfter() {
		//初期レイアウト・イベント後
		findViewById(R.id.include_header_2).setVisibility(View.GONE);			//1:ライン
		findViewById(R.id.include_header_3).setVisibility(View.GONE);			//1:ポリゴン
		findViewById(R.id.btn_line_kensaku).setVisibility(View.GONE);			//1:ライン
		findViewById(R.id.btn_polygon_kensaku).setVisibility(View.GONE);			//1:ポリゴン
		((Button)findViewById(R.id.btn_tenmei_kensaku)).setTextColor(Color.RED);					//1:検索
		
		GridViewRakuHA dispgrid = (GridViewRakuHA)findViewById(R.id.gridView1);
		// The row layout is set before InitialGridDispStart clears the grid, so later rows use it.
		dispgrid.SetOneRecodLayout(R.layout.gridrec_veclist_zahyo_contents);
		
		InitialGridDispStart();
	}
	//・初期グリッド作成・全クリア
	protected void InitialGridDispStart(){
		try {
			GridViewRakuHA dispgrid = (GridViewRakuHA)findViewById(R.id.gridView1);
			dispgrid.SetCheckBoxMode(false);
			// The fill routines only append rows, so the grid must be cleared before each new
			// search.
			dispgrid.allClearData();
		}catch(Throwable e){AppData.SCH2(e.toString());}
	}

	//・クリックlisener
	@Override
	public void onClick(View paramView) {
		int tuserLayID = paramView.getId();
		try{
			if( tuserLayID == R.id.btn_tenmei_kensaku ){
				// The three mode buttons only switch the header and highlight; they do not run a
				// search.
				TryRaddioOfGridMode(0);
			}else if( tuserLayID == R.id.btn_line_kensaku ){
				TryRaddioOfGridMode(1);
			}else if( tuserLayID == R.id.btn_polygon_kensaku ){
				TryRaddioOfGridMode(2);
			}
			//・点名検索
			else if( tuserLayID == R.id.tenmei_kensaku_btn){
					InputMethodManager imm = (InputMethodManager)pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
			    // The soft keyboard is hidden before the grid is rebuilt.
			    imm.hideSoftInputFromWindow( getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
				InitialGridDispStart();
				search();
			}
			//・キーワード選択 >>_フォームに*をセット,もあれば連打**
			else if( tuserLayID == R.id.tenmei_kensaku_komebtn){
				EditText etext = (EditText)findViewById(R.id.edit_meisyou);
				String currTxt = etext.getText().toString();
				if(currTxt.length() > 0){
					// A '*' is appended only when the text does not already end in one. For
					// example, "" becomes "*" and "AB" becomes "AB*", while "AB*" stays "AB*" and
					// only m_Debug is incremented.
					int krocer = currTxt.lastIndexOf('*');
					if( krocer == currTxt.length() - 1) m_Debug++;
					else currTxt += "*";
				}else{
					currTxt += "*";
				}
				etext.setText(currTxt);
			}
			//・戻る
			else if( tuserLayID == R.id.idok){
				OnOK();
			}
		}catch(Throwable e){ AppData.SCH2(e.toString()); }
	}
	
	//・グリッド mode change
	protected void TryRaddioOfGridMode(int selM){
		// All three headers are hidden and all buttons reset to black before one is shown in red.
		// A selM outside 0 to 2 leaves every header hidden and m_used_raddio_mode unchanged.
		findViewById(R.id.include_header_1).setVisibility(View.GONE);			//1:点名
		findViewById(R.id.include_header_2).setVisibility(View.GONE);			//1:ライン
		findViewById(R.id.include_header_3).setVisibility(View.GONE);			//1:ポリゴン
		((Button)findViewById(R.id.btn_tenmei_kensaku)).setTextColor(Color.BLACK); 		//点名検索
		((Button)findViewById(R.id.btn_line_kensaku)).setTextColor(Color.BLACK);			//ライン検索
		((Button)findViewById(R.id.btn_polygon_kensaku)).setTextColor(Color.BLACK);		//ポリゴン検索
		
		if( selM == 0){
			findViewById(R.id.include_header_1).setVisibility(View.VISIBLE);
			m_used_raddio_mode = 0;
			((Button)findViewById(R.id.btn_tenmei_kensaku)).setTextColor(Color.RED);
		}
		
		if( selM == 1){
			findViewById(R.id.include_header_2).setVisibility(View.VISIBLE);
			m_used_raddio_mode = 1;
			((Button)findViewById(R.id.btn_line_kensaku)).setTextColor(Color.RED);
		}
		
		if( selM == 2){
			findViewById(R.id.include_header_3).setVisibility(View.VISIBLE);
			m_used_raddio_mode = 2;
			((Button)findViewById(R.id.btn_polygon_kensaku)).setTextColor(Color.RED);
		}
	}
	
	//・search 選定の指定したgridに対してsearch
	private void search(){
		GridViewRakuHA dispgrid = (GridViewRakuHA)findViewById(R.id.gridView1);

		// In modes 1 and 2 nothing is added, so the just-cleared grid is only sorted and
		// refreshed.
		if( m_used_raddio_mode == 0 ){
			if(tanten_kensaku_mode == 1){
					searchTenmeiAll();
			}else{
					searchTanten();
			}
		}
		//・layoutはadapterでnotifydatachangeの中で。
		dispgrid.sortExec(0);														//ソート実行
		dispgrid.notifyDataSetChanged();								//再広告
	}

	//・public:全件の点名grid換装・search
	public void searchTenmeiAll(){
		
		try{
			String meisyou = ((EditText)findViewById(R.id.edit_meisyou)).getText().toString();
			GridViewRakuHA dispgrid = (GridViewRakuHA)findViewById(R.id.gridView1);
			int counter = 0;
			//・点名マップはフリーポイントのみの値を保持。
				m_ARUQTantenHash.clear();
			//・図形点map>>to>>tenmeimap
				JTanetnApexUnionContent apexkeiki = new JTanetnApexUnionContent(AppData2.GetZukeidata(0));
				// The union search must run before GetApexFOneHasmap returns the combined apex
				// map.
				apexkeiki.UnionSearchTotalNC();
				HashMap<String,ApexFOne> tanetnmap = apexkeiki.GetApexFOneHasmap();
				//・点名マップを回す
				String names[] = null;
				Set<String> keys =tanetnmap.keySet();
				for(int cox = 0;cox < keys.size();cox++){
					// The key array is rebuilt on every pass, so index cox walks the key set in
					// array order.
					names = keys.toArray(new String[0]);
					ApexFOne apefo = (ApexFOne)tanetnmap.get(names[cox]);
					String prop1 = "",prop2 = "",prop3 = "";
					// An empty query matches nothing, so searching with a blank field shows no
					// rows and the label reads "全0個". Otherwise the name test is done by
					// StringComp1998.
					if( (meisyou).compareTo("")!= 0
					&&  JFileSearch.StinrgComp1998.StringComp1998(apefo.m_tenname,meisyou) ){
						// prop1 is the first attribute value when one exists, else an empty
						// string.
						if(apefo.m_zokusei != null && apefo.m_zokusei.m_ZokuInputArray != null && apefo.m_zokusei.m_ZokuInputArray.size() > 0){
							//・属性フィールド・第一引数から。
							prop1 = apefo.m_zokusei.m_ZokuInputArray.get(0);
						}
						//経緯度は固定値を表示
						prop2 = "100-43-33.1"; prop3 = "107-43-31.1";
						// Each row joins 11 comma-separated fields: name, x (%12.3f), y, z
						// (%9.3f), first attribute, the two fixed strings, and four fixed numbers.
						// This matches the field count of 11 passed to GridOnelineField.
						String bsp = String.format(Locale.US, "%s,%12.3f,%12.3f,%9.3f", apefo.m_tenname, apefo.m_x,apefo.m_y,apefo.m_z)
						+ "," + prop1 + "," + prop2 + "," + prop3  + String.format(Locale.US, ",%8.3f", 8001.232) +
						String.format(Locale.US, ",%8.3f", 8001.232) + String.format(Locale.US, ",%8.3f", 8001.232) + String.format(Locale.US, ",%8.3f", 8001.232);
						GridViewRakuHA.GridOnelineField gof = new GridViewRakuHA.GridOnelineField(bsp,bsp,11);
						// The point id stored here is what the row-click handler looks up.
						gof.m_FreePointa = apefo.m_id;
						dispgrid.AddStringData(gof);
						//・点名マップは図形点のマッパ。
						m_ARUQTantenHash.put(apefo.m_id, apefo);
						counter++;
					}
				}//for(;;)
				// The label shows the number of rows added, for example "全3個" for three matches.
				String discont = String.format("全%d個", counter);
				((TextView)findViewById(R.id.prop_navisousa_counter)).setText(discont);
				dispgrid.LayoutAfterToGoGrid(null);		//再広告？onActive()
			}catch(Throwable e){ AppData.SCH2(e.toString()); }
	}

	//・単点の点名検索
	public void searchTanten(){
		try{
			String meisyou = ((EditText)findViewById(R.id.edit_meisyou)).getText().toString();
			int counter = 0;
			//・点Countへ
			IOJZukeiContent zukeicot = AppData2.GetZukeidata(0);
			// Figures are read by increasing index until GetPointIndexa returns null.
			IOJZukeiContent.JTanetnContentsControl tanetnzukei = new IOJZukeiContent.JTanetnContentsControl(zukeicot);
			GridViewRakuHA dispgrid = (GridViewRakuHA)findViewById(R.id.gridView1);
			int pointIndex = 0;
			//・点名マップは常にfree＋引き物の集合をもつ。
			m_ARUQTantenHash.clear();
			//・実体点ransakuループ
			for(;;){
				JZukeiContent addpoin = tanetnzukei.GetPointIndexa(pointIndex++,null);
				if(addpoin == null) break;
				
				//・単点のみ対象
				if(addpoin.m_apexfarray.size() == 1){
					if( (meisyou).compareTo("")!= 0
					&&  JFileSearch.StinrgComp1998.StringComp1998(addpoin.m_apexfarray.get(0).m_tenname,meisyou) ){
						String prop1 = "",prop2 = "",prop3 = "";
						if(addpoin.m_apexfarray.get(0).m_zokusei != null && addpoin.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray != null && addpoin.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.size() > 0){
							//・属性フィールド・第一引数から。
							prop1 = addpoin.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.get(0);
						}
						//経緯度は固定値を表示
						prop2 = "100-43-33.1";
						prop3 = "107-43-31.1";
						// The row format is the same as in searchTenmeiAll, built from the
						// figure's only apex.
						String bsp = String.format(Locale.US, "%s,%12.3f,%12.3f,%9.3f", addpoin.m_apexfarray.get(0).m_tenname, addpoin.m_apexfarray.get(0).m_x,addpoin.m_apexfarray.get(0).m_y,addpoin.m_apexfarray.get(0).m_z)
						+ "," + prop1 + "," + prop2 + "," + prop3 + String.format(Locale.US, ",%8.3f", 8001.232) +
						String.format(Locale.US, ",%8.3f", 8001.232) + String.format(Locale.US, ",%8.3f", 8001.232) + String.format(Locale.US, ",%8.3f", 8001.232);
						GridViewRakuHA.GridOnelineField gof = new GridViewRakuHA.GridOnelineField(bsp,bsp,11);
						gof.m_FreePointa = addpoin.m_apexfarray.get(0).m_id;

						dispgrid.AddStringData(gof);
						counter++;
						m_ARUQTantenHash.put(addpoin.m_apexfarray.get(0).m_id, addpoin.m_apexfarray.get(0));
					}
				}
			}//for(;;)
			//・count
			String discont = String.format("全%d個", counter);
			((TextView)findViewById(R.id.prop_navisousa_counter)).setText(discont);
			dispgrid.LayoutAfterToGoGrid(null);
		}catch(Throwable e){ AppData.SCH2(e.toString()); }
	}

	@Override
	public void OnOK(){
		// The panel is popped first, then the map shapes are reloaded and the view invalidated so
		// it redraws.
		m_parentKanriClass2.popView();
		pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);		//再広告
		pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
	}

	@Override
	public void OnCancel() {
		// Cancel behaves exactly like OK.
		OnOK();
	}

	@Override
	public void OnActive(){
	}
}
