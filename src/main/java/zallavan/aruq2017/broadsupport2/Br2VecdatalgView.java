/*
 * A panel that shows one polyline or polygon record at a time as a grid of its vertices. The user
 * can step between records, switch the grid's column layout, and turn on a see-through mode that
 * keeps the main map view visible behind it. InitStarter or InitStarter0Start picks the starting
 * record and hands it to m_vectorSupport. OnLayoutInitialAfter then fills the grid and the summary
 * fields, and onClick routes every button. Navigation, grid refresh and map redraw all depend on
 * two shared values: the position among lines or polygons, and the overall record number, which
 * the controllers' lookups fill as an out parameter.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.control3.GridViewRakuHAtouka;
import zallavan.aruq2017.cpscalculation.JHeigousaCal2018;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;
import zallavan.aruq2017.cpscalculation.JSearchHokoKyori;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmOperationNowCode;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JInteger;

public class Br2VecdatalgView extends AxViewBase2 implements
		View.OnClickListener
{
	/**
	 * Hosting activity; the constructor casts the Context to it, so this view must be created from
	 * an ActAndAruqActivity.
	 */
	ActAndAruqActivity  pappPointa=null;

	static final int DEF_ZAHYO_LIST	 = 0;
	static final int DEF_HOKO_LIST	 = 1;
	static final int DEF_KYORI_LIST	 = 2;

	/**
	 * Grid mode last applied by GridDispModeChange: 0, 1 or 2, with the fourth layout also
	 * recorded as 1.
	 */
	private int m_used_raddio_mode=0;
	public Br2VecdatalgView_subsupport m_vectorSupport=null;

	/**
	 * Zero-based position among lines only or polygons only, not among all records; RecordDisp
	 * shows it plus one.
	 */
	int m_dispOfRecordIndex=0;
	/**
	 * Overall record number, written by GetLineIndexa/GetPolygonIndexa on every lookup, including
	 * failed ones, and passed to the attribute dialogs from the miniinfo button.
	 */
	JInteger m_dispOfRecordAllIndex =new JInteger();

	/**
	 * Only the controller matching m_PolygonMode is created by the init methods; the other stays
	 * null, so the navigation code branches on m_PolygonMode before touching either.
	 */
	IOJZukeiContent.JPolyLineContentsControl m_linectrl=null;
	IOJZukeiContent.JPolygonContentsControl  m_polygonctrl=null;
	public boolean		m_PolygonMode=false;
	IOJZukeiContent m_alldatas=null;




	/**
	 * Inflates the layout, wires every button to onClick, sets up the grid's multi-select and
	 * row-click behaviour, and restores the see-through check; any exception during setup is
	 * swallowed.
	 */
	public Br2VecdatalgView(Context context){
		super(context);
		pappPointa=(ActAndAruqActivity)context;
		try {
			inflate(context, R.layout.br2_vecdata_viewlg, this);

			m_vectorSupport=new Br2VecdatalgView_subsupport(pappPointa);

			findViewById(R.id.vecdata_vw_rad_zahyo).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_rad_hoko).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_rad_kyori).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_rad_entyoku).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_rightkaiten).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_test_datard).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_data_move_left).setOnClickListener(this);

			findViewById(R.id.vecdata_vw_data_move_right).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_data_info).setOnClickListener(this);

			findViewById(R.id.miniinfo).setOnClickListener(this);
			// Keeps the Mini info label in its written case instead of the button default.
			Button btn2=(Button)findViewById(R.id.miniinfo);
			btn2.setAllCaps(false);

			findViewById(R.id.vecdata_vw_lastscroll).setOnClickListener(this);
			// Copies the check state into the static m_holder_touka_check before applying it, so
			// later instances of this view in the same process start with the same choice.
			OnClickListener clk=(vis)->{
				m_holder_touka_check=((CheckBox)findViewById(R.id.vecdata_vw_data_toukaCheck)).isChecked();
				isChekOfExecer();
			};
			findViewById(R.id.vecdata_vw_data_toukaCheck).setOnClickListener(clk);
			// Restores the remembered state and applies the matching background at once, because
			// setChecked does not fire the click listener above.
			boolean holeder_check=m_holder_touka_check;
			((CheckBox)findViewById(R.id.vecdata_vw_data_toukaCheck)).setChecked(holeder_check);
			this.isChekOfExecer();


			findViewById(R.id.vecdata_vw_data_zahyo_1del).setOnClickListener(this);
			findViewById(R.id.vecdata_vw_data_zahyo_edit).setOnClickListener(this);

			findViewById(R.id.idok).setOnClickListener(this);

			final GridViewRakuHAtouka gvw1=(GridViewRakuHAtouka)findViewById(R.id.gridView1);
			gvw1.SetIntelligentGridResourceChande(true);

			// When the grid reports zero selected rows, multi-select ends: checkbox mode is turned
			// off, the delete button gets its single-delete label back, and the multi checkbox is
			// hidden.
			gvw1.m_SimpleCallBack_SelectCountCallback=(in)->{
				if(in==0){
					gvw1.SetCheckBoxMode(false);
					((Button)findViewById(R.id.vecdata_vw_data_zahyo_1del)).setText("一削除");
					findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
				}
			};
			gvw1.m_MultiModeSetteiCheckBox=(CheckBox)findViewById(R.id.gridraku_multicheck);

			// Checking the box switches the grid to checkbox selection and hides the edit button.
			// Unchecking reverses this, hides the box itself and clears any selection.
			OnClickListener onclk=(vies)->{
				if(  ((CheckBox)vies).isChecked() ) {
					gvw1.SetCheckBoxMode(true);
					((Button)findViewById(R.id.vecdata_vw_data_zahyo_1del)).setText("複数削除");
					findViewById(R.id.vecdata_vw_data_zahyo_edit).setVisibility(View.INVISIBLE);
				}else{
					gvw1.SetCheckBoxMode(false);
					vies.setVisibility(View.INVISIBLE);
					((Button)findViewById(R.id.vecdata_vw_data_zahyo_1del)).setText("一削除");
					findViewById(R.id.vecdata_vw_data_zahyo_edit).setVisibility(View.VISIBLE);
					gvw1.selectionClear();
				}
			};
			findViewById(R.id.gridraku_multicheck).setOnClickListener(onclk);

			// Only acts in see-through mode. Row fields 1 and 2 are parsed as X and Y, and the
			// main map is scrolled to that point.
			gvw1.setOnItemClickListener2((parent, vid, li,  xx)->{
				try{
					int ipos=gvw1.getCheckedItemPosition();
					if( ipos==AdapterView.INVALID_POSITION ) return;

					CheckBox box2=((CheckBox)findViewById(R.id.vecdata_vw_data_toukaCheck));
					boolean in=box2.isChecked();
					if( !in ) return;

					GridViewRakuHAtouka.GridOnelineField  v=(GridViewRakuHAtouka.GridOnelineField)gvw1.getItemAtPosition(ipos);

					try{
						String vaSt=v.m_FiledDatas.get(1);
						String vbSt=v.m_FiledDatas.get(2);
						double dxs=Double.parseDouble(vaSt);
						double dys=Double.parseDouble(vbSt);


						// A row whose fields are not numeric throws here and is ignored, so the
						// click does nothing.
						pappPointa.m_Aruq2DContenaView. m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(dxs,dys,0.5);

					}catch (Throwable ee){

					}

				}catch(Throwable xax){
					AppData.SCH2(xax.toString());
				}
			});



		}catch(Throwable e){
		}
	}





	/**
	 * Always opens the first line or polygon; in_recvid is not used. Returns false when there is
	 * no record of the chosen kind, leaving the grid unfilled.
	 */
	public boolean InitStarter0Start(boolean polygonMode,IOJZukeiContent allDatas,int in_recvid){
		m_PolygonMode=polygonMode;
		m_alldatas=allDatas;

		if(m_PolygonMode==false){
			m_linectrl=new IOJZukeiContent.JPolyLineContentsControl(m_alldatas);
			JZukeiContent ipcontent= m_linectrl.GetLineIndexa(0, m_dispOfRecordAllIndex);
			if(ipcontent==null) return false;
			m_vectorSupport.SetProcessingContentLGTest(ipcontent,false);
			m_dispOfRecordIndex=0;
			RecordDisp();
			return true;
		}
		else
		{
			m_polygonctrl = new IOJZukeiContent.JPolygonContentsControl(m_alldatas);
			JZukeiContent ipcontent = m_polygonctrl.GetPolygonIndexa(0,m_dispOfRecordAllIndex);
			if(ipcontent==null) return false;
			m_vectorSupport.SetProcessingContentLGTest(ipcontent,true);
			m_dispOfRecordIndex=0;
			RecordDisp();
			return true;
		}
	}


	/**
	 * recno is an overall record number, not a position. A value of -1 means "start at the first
	 * record".
	 */
	public boolean InitStarter(boolean polygonMode,IOJZukeiContent allDatas,int recno){
		if( recno==-1 ) {
			return InitStarter0Start(polygonMode,allDatas,recno);
		}
		m_PolygonMode=polygonMode;
		m_alldatas=allDatas;

		JInteger allstartRecno=new JInteger();
		if(m_PolygonMode==false)
		{
			m_linectrl=new IOJZukeiContent.JPolyLineContentsControl(m_alldatas);
			// Linear scan by position until the overall number written by the lookup equals recno.
			// For example, if line records have overall numbers 3, 7 and 9 and recno is 7, the
			// match is at iu=1 and the label shows 2. The loop ends with false once a lookup
			// returns null past the last record.
			for(int iu=0;;iu++)
			{
				JZukeiContent ipcontent=
						m_linectrl.GetLineIndexa(iu, allstartRecno);
				if(ipcontent==null) return false;
				if( allstartRecno.GetValue() == recno ) {
					m_vectorSupport.SetProcessingContentLGTest(ipcontent, false);
					m_dispOfRecordIndex=iu;
					RecordDisp();
					m_dispOfRecordAllIndex.SetValue(recno);
					return true;
				}
			}
		}
		else
		{
			m_polygonctrl = new IOJZukeiContent.JPolygonContentsControl(m_alldatas);
			for (int iu = 0; ; iu++)
			{

				JZukeiContent ipcontent = m_polygonctrl.GetPolygonIndexa(iu,allstartRecno);
				if(ipcontent==null) return false;

				if (allstartRecno.GetValue() == recno ) {
					m_vectorSupport.SetProcessingContentLGTest(ipcontent, true);
					m_dispOfRecordIndex=iu;
					RecordDisp();
					m_dispOfRecordAllIndex.SetValue(recno);
					return true;
				}
			}
		}
	}



	protected void RecordDisp(){
		((TextView) findViewById(R.id.vecdata_vw_data_record_bango)).setText(
				String.format("%d",m_dispOfRecordIndex+1) );
	}

	static private boolean m_holder_touka_check=false;

	/**
	 * Applies the see-through check to the panel background and to the grid's m_FUCHIMODE flag.
	 */
	public void isChekOfExecer(){
		CheckBox box=((CheckBox)findViewById(R.id.vecdata_vw_data_toukaCheck));
		final GridViewRakuHAtouka gvw=(GridViewRakuHAtouka)findViewById(R.id.gridView1);
		if( box.isChecked() ) {
			// Alpha 51 of 255 is 20% opaque white, so the map stays visible behind the panel; the
			// unchecked branch uses fully opaque white.
			findViewById(R.id.br2_vecdata_viewlg).setBackgroundColor(Color.argb(51, 255, 255, 255));
			gvw.m_FUCHIMODE=true;
			gvw.notifyDataSetChanged();

		}else{
			findViewById(R.id.br2_vecdata_viewlg).setBackgroundColor(Color.argb(255, 255, 255, 255));
			gvw.m_FUCHIMODE=false;
		}
	}


	/**
	 * The resize runs on every layout pass, after the base class has laid out its children.
	 */
	@Override
	protected  void onLayout(
							 boolean changed, int l, int t, int r, int b){
		super.onLayout(changed, l, t, r, b);
		LayoutAutoResizeing();
	}


	/**
	 * Order matters: the grid is filled first, then the record count is shown, then the zahyo
	 * layout and header are selected. TryRaddioOfGridMode(0) applies GridDispModeChange(0) a
	 * second time while setting the header.
	 */
	@Override protected void OnLayoutInitialAfter(){
		InitialGridDispStart();
		DispOfMaxCount();
		GridDispModeChange(0);
		TryRaddioOfGridMode(0);
		if( this.m_PolygonMode ) {
			((TextView) findViewById(R.id.vecdata_vw_data_chibanname)).setText("ポリゴン名");
			((TextView) findViewById(R.id.vecdata_vw_title)).setText("ポリゴンリスト");
		}else{
			((TextView) findViewById(R.id.vecdata_vw_data_chibanname)).setText("ライン名");
			((TextView) findViewById(R.id.vecdata_vw_title)).setText("ラインリスト");
		}
	}

	/**
	 * Values 0 to 2 select the zahyo, hoko and kyori row layouts. Any other value selects the
	 * entyoku layout.
	 */
	protected void GridDispModeChange(int btnId)
	{
		try{
				GridViewRakuHAtouka gvw= (GridViewRakuHAtouka) findViewById(R.id.gridView1);
				if( btnId==0){
					gvw.SetOneRecodLayout(R.layout.gridrec_veclist_zahyo_contentsf);
					m_used_raddio_mode=0;
				}else if( btnId==1) {
					gvw.SetOneRecodLayout(R.layout.gridrec_veclist_hoko_contentsf);
					m_used_raddio_mode=1;
				}else if( btnId==2) {
					gvw.SetOneRecodLayout(R.layout.gridrec_veclist_kyori_contentsf);
					m_used_raddio_mode=2;
				}
				else {
					gvw.SetOneRecodLayout(R.layout.gridrec_veclist_entyoku_contentsf);
					m_used_raddio_mode=1;
				}

				gvw.notifyDataSetChanged();

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}

	}

	/**
	 * The count is right-aligned in five digits after a slash, so 12 records display as "/   12".
	 */
	protected void DispOfMaxCount(){
		int count=0;
		if(this.m_PolygonMode==false){
			count= IOJZukeiContent.JPolyLineContentsControl.GetLineCount(m_alldatas);
		}else{
			count= IOJZukeiContent.JPolygonContentsControl.GetPolygonCount(m_alldatas);
		}

		((TextView)findViewById(R.id.vecdata_vw_data_count)).setText(String.format("/%5d",count) );

	}



	/**
	 * Resets the grid and every summary field, then asks m_vectorSupport to refill the grid for
	 * the current record. The iz argument is 1 for polygons and 2 for lines. A null result leaves
	 * the summary fields blank.
	 */
	protected void InitialGridDispStart(){
		try{
				GridViewRakuHAtouka gvw= (GridViewRakuHAtouka) findViewById(R.id.gridView1);
				gvw.SetCheckBoxMode(false);
				gvw.allClearData();
				((Button)(findViewById(R.id.vecdata_vw_data_zahyo_1del))).setText("一削除");
				findViewById(R.id.vecdata_vw_data_zahyo_edit).setVisibility(View.VISIBLE);

				((TextView)findViewById(R.id.vecdata_vw_data_ptncnttitle)).setText("頂点数　");
				findViewById(R.id.vecdata_vw_data_men_area_layout).setVisibility(View.GONE);
				((TextView)findViewById(R.id.vecdata_vw_data_menseki)).setText("");
				((TextView)findViewById(R.id.vecdata_vw_data_hegohi)).setText("");
			((TextView)findViewById(R.id.vecdata_vw_data_suihekyori)).setText("");
				((TextView)findViewById(R.id.vecdata_vw_data_syakyori)).setText("");
			gvw.m_MultiSelectEnable=true;

			int iz=0;
			if( this.m_PolygonMode )
				iz=1;
			else
				iz=2;
			dcLine_InfoItemsSSBB			 liib=	   m_vectorSupport.InitialGridDispLinePgn(gvw, iz);
			if(liib!=null) {
				String asu; String hasz;

				double suihe=liib.m_totak_kyori ;
				double sya=liib.m_total_syakyori;
				// Both distances are shown with three decimals, so 12.3456 becomes "12.346ｍ".
				hasz=String.format("%.3fｍ",suihe);
				asu=String.format("%.3fｍ",sya);
				// The area and ratio are only computed for polygons that have at least one vertex;
				// lines keep the area row hidden.
				if( this.m_PolygonMode && liib.m_Apex.size()>0 ) {
					JKyoriKeisan.MensekiTypeResult mendtgtmns=JKyoriKeisan.GetMensekiType(liib.m_menseki);
					((TextView)findViewById(R.id.vecdata_vw_data_menseki)).setText(mendtgtmns.m_DirectmensekiValue);
					findViewById(R.id.vecdata_vw_data_men_area_layout).setVisibility(View.VISIBLE);
					IOCompassContent icnp=AppData2.GetCompassData();
					JZukeiContent cont= this.m_vectorSupport.GetDispingDataOneContent();

					// Uses the compass data to get a direction/distance search for the displayed
					// content's vertex array, then builds the printer data from which the heigouhi
					// ratio is taken.
					JSearchHokoKyori   mainpro=icnp.CalingSearchHKKCache(cont.m_apexfarray);
					JHeigousaCal2018.JYPRINTER_DataControlDLL2013 uu=JHeigousaCal2018.MakePrinterDataArray2(cont.m_apexfarray,true,mainpro);
					String tugsw="0";
					// A positive ratio is shown as 1 over its reciprocal. The reciprocal passes
					// through jkeisan.suti_cut and is then truncated to int, so 0.0004 gives a
					// reciprocal of 2500 and the label "1/2500". A zero or negative ratio shows
					// "0".
					if(	uu.heigouhi > 0 ) {
						double heigoui=uu.heigouhi;
						String asz9=String.format("1/%d", (int) jkeisan.suti_cut(1.0 / heigoui, 0, 3));
						tugsw = String.format("%s", asz9);
					}
					((TextView)findViewById(R.id.vecdata_vw_data_hegohi)).setText(tugsw);
				}

				((TextView)findViewById(R.id.vecdata_vw_data_suihekyori)).setText( hasz);
				((TextView)findViewById(R.id.vecdata_vw_data_syakyori)).setText( asu);
			}
			// The vertex count is read from the adapter after the refresh, so it matches the rows
			// actually filled.
			gvw.notifyDataSetChanged();
			((TextView)findViewById(R.id.vecdata_vw_data_ptncnt)).setText(
					String.format("%d",gvw.getAdapter().getCount())
					);
			String chibnanma=	m_vectorSupport.GetChibanName();
			((TextView)findViewById(R.id.vecdata_vw_data_chibanname2)).setText( chibnanma );

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}


	/**
	 * Hides all four headers and blackens all four mode buttons, then shows the header and reddens
	 * the button for btnId. A value outside 0 to 3 leaves every header hidden and the grid layout
	 * unchanged.
	 */
	protected void TryRaddioOfGridMode(int btnId)
	{

			findViewById(R.id.include_header_1).setVisibility(View.GONE);
			findViewById(R.id.include_header_2).setVisibility(View.GONE);
			findViewById(R.id.include_header_3).setVisibility(View.GONE);
			findViewById(R.id.include_header_4).setVisibility(View.GONE);

			((Button)(findViewById(R.id.vecdata_vw_rad_zahyo))).setTextColor(Color.BLACK);
			((Button)(findViewById(R.id.vecdata_vw_rad_hoko))).setTextColor(Color.BLACK);
			((Button)(findViewById(R.id.vecdata_vw_rad_kyori))).setTextColor(Color.BLACK);
			((Button)(findViewById(R.id.vecdata_vw_rad_entyoku))).setTextColor(Color.BLACK);

			if( btnId==0 ){
				findViewById(R.id.include_header_1).setVisibility(View.VISIBLE);

				this.GridDispModeChange(0);
				((Button)(findViewById(R.id.vecdata_vw_rad_zahyo))).setTextColor(Color.RED);
			}

			if( btnId==1 ){
				findViewById(R.id.include_header_2).setVisibility(View.VISIBLE);

				this.GridDispModeChange(1);
				((Button)(findViewById(R.id.vecdata_vw_rad_hoko))).setTextColor(Color.RED);
			}
			if( btnId==2 ){
				findViewById(R.id.include_header_3).setVisibility(View.VISIBLE);

				this.GridDispModeChange(2);
				((Button)(findViewById(R.id.vecdata_vw_rad_kyori))).setTextColor(Color.RED);
			}
			if( btnId==3 ){
				findViewById(R.id.include_header_4).setVisibility(View.VISIBLE);

				this.GridDispModeChange(3);
				((Button)(findViewById(R.id.vecdata_vw_rad_entyoku))).setTextColor(Color.RED);
			}

	}


	/**
	 * Jumps to position 0. If there is no record, a toast is shown and the current display is
	 * kept.
	 */
	protected void DataRecordMoveOfStartrecord(){
		JZukeiContent ipcontent =null;
		if(this.m_PolygonMode==false){
			ipcontent=m_linectrl.GetLineIndexa(0,this.m_dispOfRecordAllIndex);
			if(ipcontent!=null) m_dispOfRecordIndex=0;
		}else{
			ipcontent= this.m_polygonctrl.GetPolygonIndexa(0,this.m_dispOfRecordAllIndex);
			if(ipcontent!=null) m_dispOfRecordIndex=0;
		}
		if( ipcontent==null )
		{
			Toast.makeText(pappPointa,"データがありません",Toast.LENGTH_SHORT).show();
			return;
		}
		m_vectorSupport.SetProcessingContentLGTest(ipcontent,m_PolygonMode);

		RecordDisp();
		InitialGridDispStart();
		MainZumenInvalidate();
	}

	/**
	 * Redraws the main map only while the see-through check is on.
	 */
	protected void MainZumenInvalidate() {
		CheckBox box2=((CheckBox)findViewById(R.id.vecdata_vw_data_toukaCheck));
		if( box2.isChecked() ) {
			this.pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
		}
	}

	/**
	 * Jumps to the last position, which is count minus one. A count of zero leaves ipcontent null
	 * and shows the "no data" toast.
	 */
	protected void DataRecordMoveOfEndrecord() {
		JZukeiContent ipcontent = null;
		if (this.m_PolygonMode == false) {
			int firlno = IOJZukeiContent.JPolyLineContentsControl.GetLineCount(m_alldatas);
			if (firlno > 0) {
				m_dispOfRecordIndex = firlno - 1;
				ipcontent = m_linectrl.GetLineIndexa(firlno-1,
						this.m_dispOfRecordAllIndex);
			}
		} else {
			int plgno = IOJZukeiContent.JPolygonContentsControl.GetPolygonCount(m_alldatas);
			if (plgno > 0) {
				m_dispOfRecordIndex = plgno - 1;
				ipcontent = m_polygonctrl.GetPolygonIndexa(plgno-1,
						this.m_dispOfRecordAllIndex);
			}
		}
		if (ipcontent == null) {
			Toast.makeText(pappPointa, "データがありません", Toast.LENGTH_SHORT).show();
			return;
		}
		m_vectorSupport.SetProcessingContentLGTest(ipcontent, m_PolygonMode);

		RecordDisp();
		InitialGridDispStart();
		MainZumenInvalidate();
	}



	/**
	 * Single dispatcher for every registered button, keyed by view id. Any exception is logged
	 * through AppData.SCH2 instead of propagating.
	 */
	@Override
	public void onClick(View view) {
		int btnId = view.getId();
		try{
			if( btnId==R.id.vecdata_vw_lastscroll ){
				final GridViewRakuHAtouka gvw1=(GridViewRakuHAtouka)findViewById(R.id.gridView1);
				// Scrolls the grid to its final row.
				gvw1.setSelection(gvw1.getCount()-1);
			}
			else if( btnId==R.id.miniinfo )
			{
				// Closes this panel first, then finds the stocked H2NORMAL_APEXSEL operation and
				// opens its line or polygon attribute dialog. The dialog receives the content
				// still held by m_vectorSupport and the overall record number.
				OnOK();
				final cmOperationNowCode ope = this.pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem;
				int ix=ope.isStocedOperationCodeIndex(dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL);
				final cmHen3ClickVectorScroll h2scr=(cmHen3ClickVectorScroll)ope.GetOperationH2(ix);

				final JZukeiContent layerout100zokusei=
						m_vectorSupport.GetDispingDataOneContent();
				if( !m_PolygonMode )
					h2scr.ShowLineZokuseiDlg(layerout100zokusei,this.m_dispOfRecordAllIndex.GetValue());
				else
					h2scr.ShowPolygonZokuseiDlg(layerout100zokusei,this.m_dispOfRecordAllIndex.GetValue());
			}
			else if( btnId==R.id.vecdata_vw_data_info )
			{
				// Shows the help message. Pressing OK opens a one-off context menu on the tapped
				// button.
				JAlertDialog2.showMessageType2Dismiss	(pappPointa,"情報",
						"・透過中、図面のスクロールはできません。\n"+
						"・毎回ARUQの起動時は不透過から始まります。\n"+
						"・モードレスウィンドウのミニ情報は、Mini情報ボタンをタップします。",
						"その他M", "OK",

						(bundle,ok)->{
							if( JAlertDialog2.isOk(bundle, ok) ){
								// The menu listener is attached only for this call:
								// performLongClick opens the menu, and the listener is removed
								// right after, so later long presses on the button show nothing.
								view.setOnCreateContextMenuListener(
										new ActzContextMenuSupport.OnCreateContextMenuListener2(null){
											@Override
											public void onCreateContextMenu(
													ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
												pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu,
														"自己で共有頂点を踏むカウント調査",
														2400,0,null,
														new ActzContextMenuSupport.JActivityContextMenuCallback(){
															// Runs the shared-vertex check on the displayed
															// figure. A result of 0 reports that none were
															// found. Otherwise the result is printed followed by
															// one line per entry with its name, id and count.
															@Override public void CallbackJump(Object idstr_ObjStub) {
																JZukeiContent contji=m_vectorSupport.GetDispingDataOneContent();
																JZukeiContent.CheckTyohukuFumiStruct outdata=new JZukeiContent.CheckTyohukuFumiStruct();
																int res=contji.CheckTyohukuFumiPointData(outdata);
																String dlgtex=String.format("図形名称[%s]",contji.GetName());
																if( res==0 ){
																	dlgtex+=":自己踏みの共有頂点はありません。";
																}else{
																	dlgtex+=String.format("%d\n",res);
																	for(int ix=0,imax= outdata.m_FumiDatas.size();   ix<imax ; ix++ ) {
																		dlgtex+=String.format("名[%s]/bps[%s]/Cnt[%3d]\n",
																				outdata.m_FumiDatas.get(ix).m_TenName,
																				outdata.m_FumiDatas.get(ix).m_Bsp_id,
																				outdata.m_FumiDatas.get(ix).m_FumiCount
																				);
																	}
																}
																JAlertDialog2.showHai(pappPointa,"確認",dlgtex);
															}
														});
											}
										});
								view.performLongClick();
								view.setOnCreateContextMenuListener(null);
							}
						}   );

			}
			else if (btnId == R.id.vecdata_vw_data_move_left)
			{
				// Stepping left from the first position wraps to the last record.
				if(m_dispOfRecordIndex==0){
					this.DataRecordMoveOfEndrecord();
					return;
				}

				JZukeiContent ipcontent;
				if(this.m_PolygonMode==false){
					ipcontent=m_linectrl.GetLineIndexa(m_dispOfRecordIndex-1,this.m_dispOfRecordAllIndex);
				}else{
					ipcontent= this.m_polygonctrl.GetPolygonIndexa(m_dispOfRecordIndex-1,this.m_dispOfRecordAllIndex);
				}
				// A failed lookup also wraps to the last record; the index is only decremented
				// after a successful lookup.
				if( ipcontent==null )
				{
					this.DataRecordMoveOfEndrecord();
					return;
				}

				m_dispOfRecordIndex--;
				m_vectorSupport.SetProcessingContentLGTest(ipcontent,m_PolygonMode);


				RecordDisp();
				InitialGridDispStart();
				MainZumenInvalidate();
			}
			else if( btnId == R.id.vecdata_vw_data_move_right)
			{
				JZukeiContent ipcontent;
				if (this.m_PolygonMode == false) {
					ipcontent = m_linectrl.GetLineIndexa(m_dispOfRecordIndex + 1,
							this.m_dispOfRecordAllIndex);
				} else {
					ipcontent = this.m_polygonctrl.GetPolygonIndexa(m_dispOfRecordIndex + 1,
							this.m_dispOfRecordAllIndex);
				}

				// Stepping right past the last record wraps to the first.
				if( ipcontent==null )
				{
					this.DataRecordMoveOfStartrecord();
					return;
				}

				m_dispOfRecordIndex++;
				m_vectorSupport.SetProcessingContentLGTest(ipcontent,m_PolygonMode);


				RecordDisp();
				InitialGridDispStart();
				MainZumenInvalidate();
			}
			else if( btnId==R.id.vecdata_vw_rad_zahyo )
			{
				TryRaddioOfGridMode(0);
			}
			else if( btnId==R.id.vecdata_vw_rad_hoko )
			{
				TryRaddioOfGridMode(1);
			}
			else if( btnId==R.id.vecdata_vw_rad_kyori )
			{
				TryRaddioOfGridMode(2);
			}
			else if( btnId==R.id.vecdata_vw_rad_entyoku )
			{
				TryRaddioOfGridMode(3);
			}
			else if( btnId==R.id.vecdata_vw_rightkaiten)
			{
			}

			else if( btnId==R.id.idok )
			{
				this.OnOK();
			}

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}




	@Override
	public void OnActive() {
	}
	/**
	 * Pops this panel from its parent manager and redraws the main map. The cancel path does the
	 * same.
	 */
	@Override
	public void OnOK() {

		m_parentKanriClass2.popView();

		pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();



	}
	@Override
	public void OnCancel() {
		this.OnOK();


	}

}
