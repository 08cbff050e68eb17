/*
 * Shows a grid of GPS points from the main document inside a panel and lets the user jump the 2D
 * view to a row, delete a point, or rebuild a point from GPS data. The extraction mode (4 all
 * points, 5 by survey count, 10 GPS data only) is set after construction and read when the panel
 * first lays out. OnLayoutInitialAfter fills the grid through InitialGridDispStart and finishes
 * the header, title and button states in its callback. Switching extraction mode closes this panel
 * and pushes a fresh instance with the new mode.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPointZString;
import zallavan.aruq2017.control3.GridViewRakuHA;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.ArrayList;

public class Br2Vecdata_tangpsView extends AxViewBase2 implements View.OnClickListener {

	//グリッドの表示モード
	static final int DEF_GPS_LATLON = 11;
	/**
	 * Each display mode is compared only against m_used_raddio_mode in TryRaddioOfGridMode, where
	 * it picks one header include, one highlighted button and one row layout.
	 */
	static final int DEF_GPS_LIST = 3;
	static final int DEF_ZAHYO_LIST = 0;
	//************************************************************************************************
	ActAndAruqActivity pappPointa=null;
	//抽出モード（4:全点、5:測点数別、10:GPSデータ域のみ）
	int m_usedModeBr2VecdataView = 4;
	//************************************************************************************************
	public Br2Vecdata_tangpsView(Context context) {
		super(context);
		// The cast runs outside the try, so a context that is not an ActAndAruqActivity throws out
		// of the constructor.
		pappPointa=(ActAndAruqActivity)context;
		try {
			// Any Throwable from here to the end of the constructor is caught and dropped without
			// being passed to AppData.SCH2, unlike the other methods.
			m_vectorSupport = new Br2VecdataView_subsupport(pappPointa);
			//vector共通をサポートするので、データ保持用つくり
			m_vectorSupport.SetProcessingContent(null);

			//一旦作る位置は関係ない
			View.inflate(context,R.layout.br2_vecdata_tangps,this);

			View vw;
			vw=findViewById(R.id.vecdata_vw_test_datard);
			// This button is wired, but onClick returns at once for its id.
			vw.setOnClickListener(this);

			vw=findViewById(R.id.vecdata_vw_rad_zahyo2);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_rad_gpslist);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_rad_latlonlist);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_rad_soku2);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_rad_sokuall);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_scrollu100);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_scrolld100);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_scrolldlast);vw.setOnClickListener(this);
			vw=findViewById(R.id.vecdata_vw_rad_hukkatu);vw.setOnClickListener(this);

			vw=findViewById(R.id.vecdata_vw_data_zahyo_1del);vw.setOnClickListener(this);

			vw=findViewById(R.id.idok);vw.setOnClickListener(this);

			GridViewRakuHA grv = (GridViewRakuHA) findViewById(R.id.gridView1);
			//自動で抽出すると、アンドゥ回数も抽出されるので、それを避けるための指定
			grv.SetIntelligentGridResourceChande(true);

			//グリッドのセル選択の変化
			grv.m_SimpleCallBack_SelectCountCallback=(selectcnt)->{
				// When the selection count falls to zero, the grid leaves checkbox mode, the
				// delete button label goes back to "一削除" and the multi-check control is hidden.
				if(selectcnt==0) {
					GridViewRakuHA grfd2 = (GridViewRakuHA) findViewById(R.id.gridView1);
					grfd2.SetCheckBoxMode(false);

					Button btnd = (Button) findViewById(R.id.vecdata_vw_data_zahyo_1del);
					btnd.setText("一削除");

					findViewById(R.id.gridraku_multicheck).setVisibility(View.INVISIBLE);
				}
			};

			//多重選択をサポートするかどうかの設定がそれである。
			grv.m_MultiModeSetteiCheckBox=null;
			//シングルタップの処理を捕捉する
			grv.setOnItemClickListener2((parent, view, position, id) -> {
				// A single tap moves the 2D view to the tapped row's point.
				tyoten_scroll(position);
			});

			findViewById(R.id.gr_layout2019).setVisibility(View.GONE);

		} catch (Throwable e) {
		}
	}
	/**
	 * Takes 4, 5 or 10; other values skip both fill branches in InitialGridDispStart. PushView
	 * callers set it before layout, because OnLayoutInitialAfter and InitialGridDispStart read it.
	 */
	public void SetSupportVector(int mode){ m_usedModeBr2VecdataView=mode; }
	//************************************************************************************************
	protected void tyoten_scroll(int position){
		try {
			GridViewRakuHA grfd2 = (GridViewRakuHA) findViewById(R.id.gridView1);
			//選択状態を取得
			int index = grfd2.getCheckedItemPosition();
			// With no checked row nothing scrolls, even though a position was passed in.
			if(index==ListView.INVALID_POSITION){ return; }
			//position,の選択は効かないようだ
			Object ot=grfd2.GetAdapterFreePoint(position);
			if(JDPointZString.class.isInstance(ot)) {
				JDPointZString pg = (JDPointZString)ot;
				if(pg!=null) {
					//ここも共通で置きたい
					//初期移動
					pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(pg.x, pg.y, 0.80);
				}
			}else{
				IOJZukeiContent zukei = AppData2.GetZukeidata(0);
				ApexFOne apx = null;
				// Any row object that is neither type fails this cast, and the catch below logs
				// it.
				String cd = (String)ot;
				if(cd!=null){ apx = zukei.GetApexFromBspstring(cd); }
				if(apx!=null) {
					//ここも共通で置きたい
					//初期移動
					pappPointa.m_Aruq2DContenaView.m2DView.Tyoten_Scroll_Y_Offet_InvaliReDraw(apx.m_x, apx.m_y, 0.80);
				}
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}

	//************************************************************************************************
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b); //必ずコール
		// Runs on every layout pass, not only the first.
		LayoutAutoResizeing();
	}
	@Override
	protected void OnLayoutInitialAfter(){
		try {
			findViewById(R.id.include_header_1).setVisibility(View.GONE);
			findViewById(R.id.include_header_gpslatlon).setVisibility(View.GONE);
			// The GPS-list header starts visible, and TryRaddioOfGridMode(DEF_GPS_LIST) later
			// shows it again.
			findViewById(R.id.include_header_5).setVisibility(View.VISIBLE);

			//単独モードは、一素行抽出をコントロールさせない

			if(m_usedModeBr2VecdataView == 10){
				// Mode 10 hides the by-survey-count extraction controls.
				findViewById(R.id.vecdatagps_sokutensuu_betu_lay).setVisibility(View.GONE);

				// The full-clear test button is wired and shown only in debug mode within mode 10.
				if(AppData.GetDebugMode()){
					View vweeee=findViewById(R.id.vecdata_vw_cleartest);
					vweeee.setOnClickListener(this);
					vweeee.setVisibility(View.VISIBLE);
				}
			}

			//グリッドを展開する
			InitialGridDispStart((param)->{
				//最初は抽出じゃなくてラジオボタンのトリガー
				TryRaddioOfSokuCntMode();

				//開始転送
				TryRaddioOfGridMode(DEF_GPS_LIST);

				//ここの戻り時のテーマをサブテーマからメインテーマに戻るようにする
				if (m_usedModeBr2VecdataView == 10) {
					// The title reflects the extraction mode: mode 10 gets the GPS-data-only
					// title, modes 4 and 5 share the point-list title.
					TextView tmt = (TextView) findViewById(R.id.vecdata_vw_title);
					tmt.setText("GPSデータ域のみの点");
				}else{
					TextView tmt = (TextView) findViewById(R.id.vecdata_vw_title);
					tmt.setText("GPS点リスト");
				}

				//偏差モードのテキスト
				{
					View vw0 = findViewById(R.id.include_header_5);
					// Column 7's header follows the config property: 0 gives the within-set
					// difference label, any other value the standard deviation label.
					TextView tm0 = (TextView) vw0.findViewById(R.id.rowtext7);
					//
					int hensamode = AppData.m_Configsys.GetPropInt("偏差モード");
					if(hensamode==0){ tm0.setText("ｾｯﾄ内較差XY"); }
					else{ tm0.setText("標準偏差XY");}
				}

				//スクロールボタン
				if(m_vectorSupport.m_SearchEndGpsAllDatas.size()<100){
					//非表示にする
					findViewById(R.id.vecdata_vw_scrollu100).setVisibility(View.INVISIBLE);
					// Both 100-row jump buttons are hidden when the support map holds fewer than
					// 100 entries, for example 99.
					findViewById(R.id.vecdata_vw_scrolld100).setVisibility(View.INVISIBLE);
				}

				//復活ボタンの表示ない用
				GridViewRakuHA ha = (GridViewRakuHA) findViewById(R.id.gridView1);
				// If every GPS info record already appears as a grid row, nothing is left to
				// restore, so the restore button is disabled.
				if(AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.size() == ha.getAdapter().getCount()){
					View vew=findViewById(R.id.vecdata_vw_rad_hukkatu);
					vew.setEnabled(false);
				}
				// Only counts how many times these steps are reached.
				m_Debug++;
			});
			m_Debug++;

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}

	}
	//************************************************************************************************
	protected void InitialGridDispStart(JSimpleCallback callback){
		// Clears the grid, sets the delete button label and count texts, then fills rows by mode
		// and calls the callback with 1 once the row count is shown.
		GridViewRakuHA grv = (GridViewRakuHA) findViewById(R.id.gridView1);
		//チェックマークはつけない
		grv.SetCheckBoxMode(false);

		grv.allClearData();

		Button btnd = (Button)findViewById(R.id.vecdata_vw_data_zahyo_1del);
		btnd.setText("一削除");
		// In mode 10 the same button creates a point instead of deleting one, and onClick checks
		// the mode instead of this label.
		if(m_usedModeBr2VecdataView == 10){
			btnd.setText("単点に復活");
		}
		grv.m_MultiSelectEnable=false;

		//情報を表示
		TextView tvpt1 = (TextView)findViewById(R.id.vecdata_vw_data_ptncnttitle);
		tvpt1.setText("GPS点　　");

		// The total GPS record count is shown separately from the row count filled in later.
		int gpscnt = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.size();
		TextView tvpt2 = (TextView)findViewById(R.id.vecdata_vw_data_gpscnt);
		tvpt2.setText(String.format("%d", gpscnt));

		// Mode 5 fills synchronously and invokes the callback before this method returns.
		if(m_usedModeBr2VecdataView == 5){
			m_vectorSupport.InitialGridDispStartARUQGPSTenAllN(grv,2);
			grv.LayoutAfterToGoGrid(null);
			grv.notifyDataSetChanged();
			//カウントの設定
			String sztensuu = String.format("%d", grv.getAdapter().getCount() );
			TextView tvpt_point = (TextView)findViewById(R.id.vecdata_vw_data_ptncnt);
			tvpt_point.setText(sztensuu);
			// Modes 4 and 10 instead reach the callback from the posted block below, after this
			// method has returned.
			callback.CallbackJump(1);
		}else{
			// Modes 4 and 10 fill under a progress dialog; the runnable is handed to initialStart
			// below.
			JProgressDialog3 pd=new JProgressDialog3(pappPointa);
			JSimpleRunnable2 rn3=new JSimpleRunnable2(){
				@Override
				public void run() {
					try {
						// Start time for the minimum 0.4 s display of the dialog.
						long startms = SYSTEMTIME.GetLocalTimeF();
						//準備する
						GridViewRakuHA g2rd = (GridViewRakuHA) findViewById(R.id.gridView1);
                        if(m_usedModeBr2VecdataView == 4) {
                            // Mode 4 passes 1 where mode 5 passes 2 to the same fill method.
                            m_vectorSupport.InitialGridDispStartARUQGPSTenAllN(g2rd,1);
                        }
                        if(m_usedModeBr2VecdataView == 10) {
							m_vectorSupport.InitialGridDispStartARUQGPS_IOGpsSentenceOnlyData(g2rd);
                        }

                        //処理が短い場合は0.4秒まで待つ
						long endms = SYSTEMTIME.GetLocalTimeF();
                        // The tick difference divided by 10,000,000 gives seconds; e.g. 1,000,000
                        // ticks is 0.1 s, so the thread sleeps 400 − 100 = 300 ms.
                        double dbsec=(double)(endms - startms)/10000000.0;
                        if(dbsec<0.4){
                            Thread.sleep ((long)(400.0-dbsec*1000.0));
                        }

						//ダイアログは削除
						pd.dismiss();

						//ここで再度メインすれっどで
						ActAndAruqActivity.m_handler.post(()->{
							//カウントの設定
							g2rd.LayoutAfterToGoGrid(null);
							// Layout and notification happen on the main thread through the
							// handler, after the dialog is dismissed.
							g2rd.notifyDataSetChanged();

							String sztensuu = String.format("%d", g2rd.getAdapter().getCount() );
							TextView tvpt_point = (TextView)findViewById(R.id.vecdata_vw_data_ptncnt);
							tvpt_point.setText(sztensuu);

							// m_back is the callback stored by SetCallback; it must be set before
							// initialStart or this call has nothing to invoke.
							m_back.CallbackJump(1);
						});

					} catch (Throwable e) {
						// A failure here skips the posted block, so the callback is never called.
						AppData.SCH2(e.toString());
					}
				}
			};

			//復帰時の動作をセットする
			rn3.SetCallback(callback);

			//ロードを開始する
			pd.initialStart("データ展開中", "お待ちください", false,rn3);
		}
	}
	//************************************************************************************************
	class JSimpleRunnable2 implements Runnable{
		//呼び出し前に設定してもらう
		JSimpleCallback m_back=null;
		/**
		 * run is empty; subclasses override it and use m_back to continue once their work is done.
		 */
		public JSimpleRunnable2(){
		}
		//呼び出し前に設定してもらう
		public void SetCallback(JSimpleCallback bk){ m_back=bk; }
		@Override
		public void run() {
		}
	}
	//************************************************************************************************
	protected void TryRaddioOfSokuCntMode(){
		//抽出ラジオボタン
		{
			// Both extraction buttons are reset to black, then the one for mode 4 or 5 turns red;
			// mode 10 leaves both black.
			View vw = findViewById(R.id.vecdata_vw_rad_soku2);
			Button btnr = (Button) vw;
			btnr.setTextColor(Color.BLACK);
		}
		{
			View vw = findViewById(R.id.vecdata_vw_rad_sokuall);
			Button btnr = (Button) vw;
			btnr.setTextColor(Color.BLACK);
		}
		//
		if(m_usedModeBr2VecdataView == 4){
			View vw = findViewById(R.id.vecdata_vw_rad_sokuall);
			Button btnr = (Button) vw;
			btnr.setTextColor(Color.RED);
		}
		if(m_usedModeBr2VecdataView == 5){
			View vw = findViewById(R.id.vecdata_vw_rad_soku2);
			Button btnr = (Button) vw;
			btnr.setTextColor(Color.RED);
		}

	}
	//************************************************************************************************
	protected void TryRaddioOfGridMode(int grmode){
		try {
			// The field starts at 0, the same as DEF_ZAHYO_LIST, so a first call with that mode
			// would return here; the initial load uses DEF_GPS_LIST.
			if(m_used_raddio_mode==grmode) {
				return;
			}

			// All three headers are hidden first so exactly one is shown below for a known mode.
			findViewById(R.id.include_header_1).setVisibility(View.GONE);
			findViewById(R.id.include_header_5).setVisibility(View.GONE);
			findViewById(R.id.include_header_gpslatlon).setVisibility(View.GONE);

			//ラジオボタン状態のリセット
			{
				Button btnr = (Button) findViewById(R.id.vecdata_vw_rad_zahyo2);
				btnr.setTextColor(Color.BLACK);
			}
			{
				Button btnr = (Button) findViewById(R.id.vecdata_vw_rad_gpslist);
				btnr.setTextColor(Color.BLACK);
			}
			{
				Button btnr = (Button) findViewById(R.id.vecdata_vw_rad_latlonlist);
				btnr.setTextColor(Color.BLACK);
			}

			GridViewRakuHA grv = (GridViewRakuHA) findViewById(R.id.gridView1);
			// Stored before the branch, so an unknown mode is remembered with every header hidden
			// and the row layout unchanged.
			m_used_raddio_mode=grmode;

			if(grmode == DEF_ZAHYO_LIST){
				findViewById(R.id.include_header_1).setVisibility(View.VISIBLE);

				//座標選択に設定
				Button btnr = (Button) findViewById(R.id.vecdata_vw_rad_zahyo2);
				btnr.setTextColor(Color.RED);
				// Swapping the row layout re-renders the same data in another column set on
				// notifyDataSetChanged.
				grv.SetOneRecodLayout(R.layout.gridrec_veclist_zahyo_contents);
			}else if(grmode == DEF_GPS_LIST){
				findViewById(R.id.include_header_5).setVisibility(View.VISIBLE);

				//GPSリスト選択に設定
				Button btnr = (Button) findViewById(R.id.vecdata_vw_rad_gpslist);
				btnr.setTextColor(Color.RED);
				grv.SetOneRecodLayout(R.layout.gridrec_veclist_gpsinfo_contents);
			}else if(grmode == DEF_GPS_LATLON){
				findViewById(R.id.include_header_gpslatlon).setVisibility(View.VISIBLE);

				//緯度経度選択に設定
				Button btnr = (Button) findViewById(R.id.vecdata_vw_rad_latlonlist);
				btnr.setTextColor(Color.RED);
				grv.SetOneRecodLayout(R.layout.gridrec_veclist_gpslatlon_contents);
			}
			//
			grv.notifyDataSetChanged();

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	//************************************************************************************
	private int m_used_raddio_mode = 0;
	/**
	 * Built in the constructor with no content and holds the extracted GPS entries keyed by the
	 * row strings.
	 */
	Br2VecdataView_subsupport m_vectorSupport=null;
	//************************************************************************************************
	//クリックの中継
	@Override
	public void onClick(View v) {
		// Each branch returns after handling its id; ids that match nothing fall through to the
		// end.
		int id = v.getId();
		try {
			if(id== R.id.vecdata_vw_cleartest){
				//仮に消す
				//一旦クリアする
				if(AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.size()>0){

					// After a full clear the panel closes, since the grid would list records that
					// are gone.
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "GPSデータ域を全クリアします", "はい", "キャンセル", (dlg, res) -> {
						if (JAlertDialog2.isOk(dlg, res)) {
							//全クリア
							AppData2.m_MainDocument.GetIOGpsSentence().clear();
							//終了
							OnCancel();
						}
					});
				}
				return;
			}
			//***************************************************************************************
			if(id== R.id.vecdata_vw_scrollu100){
				GridViewRakuHA grvtt = (GridViewRakuHA) findViewById(R.id.gridView1);
				// First visible row minus 100, clamped at 0; e.g. 150 goes to 50 and 60 goes to 0.
				int pos = grvtt.getFirstVisiblePosition();
				grvtt.getTopIndex();
				//
				pos-=100;
				if(pos<=0){ grvtt.setSelection(0); }
				else{ grvtt.setSelection(pos); }
				return;
			}
			//*****************************************************************************************
			if(id== R.id.vecdata_vw_scrolld100){
				GridViewRakuHA grvtt = (GridViewRakuHA) findViewById(R.id.gridView1);
				int pos = grvtt.getFirstVisiblePosition();
				grvtt.getTopIndex();
				// First visible plus 100, clamped at the last row; with 180 rows, 90 + 100 = 190
				// becomes 179.
				int maxpos=grvtt.getCount()-1;
				pos+=100;
				if(pos>=maxpos){ grvtt.setSelection(maxpos); }
				else{ grvtt.setSelection(pos); }

				return;
			}
			//*****************************************************************************************
			if(id== R.id.vecdata_vw_scrolldlast){
				GridViewRakuHA grvtt = (GridViewRakuHA) findViewById(R.id.gridView1);
				// Jumps to the last row; with no rows this is −1.
				int maxpos=grvtt.getCount()-1;
				grvtt.setSelection(maxpos);
				return;
			}
			//*****************************************************************************************
			if(id== R.id.vecdata_vw_rad_hukkatu){
				// Restoring is refused while GPS line acquisition is running.
				if(AppData2.m_MainDocument.isGpsFlyingSokuteiCheck(null)==true){
					JAlertDialog2.showHai(pappPointa,"確認","GPSのライン取得中は「GPSデータモード」に移行できません。");
					return;
				}

				JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "削除済みのＧＰＳ点をＧＰＳデータ経由で復活させます。\n移行すると、GPS点リスト機能を終了します。\nよろしいですか？", "はい", "キャンセル", (dlg, res) -> {
					if (JAlertDialog2.isOk(dlg, res)) {
						OnCancel();

						// The new panel is pushed after this one closes, through the handler, and
						// then switched to mode 10.
						ActAndAruqActivity.m_handler.post(()->{
							//
							Br2Vecdata_tangpsView ax = (Br2Vecdata_tangpsView)pappPointa.m_axBroad2.PushView(Br2Vecdata_tangpsView.class.getName(), true);
							//
							ax.SetSupportVector(10);
						});

					}
				});
				return;
			}

			//*****************************************************************************************
			if(id== R.id.vecdata_vw_rad_soku2){

				// Choosing the mode already active does nothing; otherwise the panel is rebuilt in
				// mode 5 the same way as for restore.
				if(m_usedModeBr2VecdataView==5){ return; }

				//終了する
				OnCancel();

				//親側に通知する
				ActAndAruqActivity.m_handler.post(()->{
                    //
                    Br2Vecdata_tangpsView ax = (Br2Vecdata_tangpsView)pappPointa.m_axBroad2.PushView(Br2Vecdata_tangpsView.class.getName(), true);
                    //
                    ax.SetSupportVector(5);
				});

				return;
			}
			if(id== R.id.vecdata_vw_rad_sokuall){
				if(m_usedModeBr2VecdataView==4){ return; }

				//終了する
				OnCancel();

				//親側に通知する
				ActAndAruqActivity.m_handler.post(()->{
					//
					Br2Vecdata_tangpsView ax = (Br2Vecdata_tangpsView)pappPointa.m_axBroad2.PushView(Br2Vecdata_tangpsView.class.getName(), true);
					//
                    ax.SetSupportVector(4);
				});

				return;
			}
			//***************************************************************************
			if(id== R.id.vecdata_vw_rad_zahyo2){
				// Only the row layout and header change; the data and the extraction mode stay as
				// they are.
				TryRaddioOfGridMode(DEF_ZAHYO_LIST);
				return;
			}
			if(id== R.id.vecdata_vw_rad_gpslist){
				TryRaddioOfGridMode(DEF_GPS_LIST);
				return;
			}
			if(id== R.id.vecdata_vw_rad_latlonlist){
				TryRaddioOfGridMode(DEF_GPS_LATLON);
				return;
			}

			if(id== R.id.vecdata_vw_test_datard){
				return;
			}
			//グリッドの1点削除
			if(id== R.id.vecdata_vw_data_zahyo_1del){

				// Mode 10 creates a point from the checked GPS row and never deletes.
				if(m_usedModeBr2VecdataView==10){
					GridViewRakuHA grvtt = (GridViewRakuHA) findViewById(R.id.gridView1);
					final int pos=grvtt.getCheckedItemPosition();
					if(pos==ListView.INVALID_POSITION){
						// INVALID_POSITION is returned for no checked row and must not be taken as
						// row 0.
						return; // 0だと勘違いするから
					}

					// Undo history is cleared before the confirmation, so it is gone even if the
					// user cancels.
					AppData2.m_undoSystemControl.clearM(true);

					JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "GPS情報から点を生成します。\n（同座標に点がある場合は作成しません）\n実行しますか？", "はい", "キャンセル", (dlg, res) -> {
						if (JAlertDialog2.isOk(dlg, res)) {

							//ここで、１点を作る
							if(MakeTanten(pos)){
								//最大座標のクリア これ必須
								AppData2.GetZukeidata(0).VecMinMaxCacheClear();
								//画面をクリア
								pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
								// The min/max cache is cleared before the redraw so the view
								// bounds include the new point.
								pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
							}
						}
					});
					//コマンドはOK
					return;
				}

				// Deleting is refused while GPS line acquisition is running.
				if(AppData2.m_MainDocument.isGpsFlyingSokuteiCheck(null)==true){
					JAlertDialog2.showHai(pappPointa,"確認","GPSのライン取得中は点の削除はできません。");
					return;
				}

				AppData2.m_undoSystemControl.clearM(true);

				Button btnd = (Button) findViewById(R.id.vecdata_vw_data_zahyo_1del);
				String s = btnd.getText().toString();
				// Deletion runs only while the label reads "一削除", and only in modes 4 and 5.
				if(s.compareTo("一削除")==0){
					if(m_usedModeBr2VecdataView==4 ||
					   m_usedModeBr2VecdataView==5){
						GridViewRakuHA grvtt = (GridViewRakuHA) findViewById(R.id.gridView1);
						final int pos=grvtt.getCheckedItemPosition();
						if(pos==ListView.INVALID_POSITION){
							return; // 0だと勘違いするから
						}
						Object objd = grvtt.GetAdapterFreePoint(pos);
						String key = (String)objd;
						// The row's String key picks the support entry that gives the point name
						// and how many figures use it.
						Br2VecdataView_subsupport.OneSearchAllApexSeacherG etc = m_vectorSupport.m_SearchEndGpsAllDatas.get(key);
						String scd=etc.m_ApexFone.m_tenname;
						String addtext="GPS点["+scd+"]を";
						// A vertex used by two or more figures gets a warning in place of the
						// plain prompt.
						if(etc.m_UsedCount>=2) {
							addtext = "選択GPS点[" + scd + "]は、複数図形の共有頂点です。\n";
						}
						JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", addtext + "\n削除してよろしいですか？", "はい", "キャンセル", (dlg, res) -> {
							if (JAlertDialog2.isOk(dlg, res)) {

								try {
									//一削除
									IOJZukeiContent zd = AppData2.GetZukeidata(0);
									// Finds every figure and vertex index that share the key; all
									// of them are passed to the delete call.
									ArrayList<IOJZukeiContent.ZukeiModoriIndex> arrks = zd.KusizasiKensaku(key);
									//頂点インデックスを取得
									int cpscnt=0;
									if(arrks.size()>0){
										JZukeiContent jz = zd.m_ZData.get(arrks.get(0).m_zukeIndex);
										ApexFOne apx = jz.m_apexfarray.get(arrks.get(0).m_apexIndex);
										if(apx.m_zokusei!=null) {
											if(apx.m_zokusei.m_apexZokusei!=null) {
												// Only the first hit is checked for compass use, and
												// a positive count blocks the deletion.
												cpscnt = apx.m_zokusei.m_apexZokusei.m_CpsUseCnt;
											}
										}
									}

									if(cpscnt>0){
										JAlertDialog2.showHai(pappPointa,"消去確認","コンパスの始点、終点になっている点は削除できません。");
									}else {
										//リロードなどはしなくて良いので、直接呼び出す
										zd.deleteApexEngine2(arrks, SYSTEMTIME.GetLocalTimeF());
										//最大座標のクリア これ必須
										zd.VecMinMaxCacheClear();

										//画面をクリア
										pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
										pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
										//リロードする
										InitialGridDispStart((param) -> {
											//
											int indpos = pos;
											// Keeps the old row index, clamped to the new count,
											// and scrolls one row above it; e.g. deleting row 5 of
											// 6 leaves 5 rows, so row 4 is checked with row 3 at
											// the top.
											int cnt = grvtt.getCount();
											if (indpos >= cnt) {
												indpos = cnt - 1;
											}
											int selpos = indpos - 1;
											if (selpos < 0) {
												selpos = 0;
											}
											grvtt.setSelection(selpos);
											grvtt.setItemChecked(indpos, true);
											// Moves the 2D view to the newly checked row's point.
											tyoten_scroll(indpos);
										});
									}
								}catch(Throwable e2){
									AppData.SCH2(e2.toString());
								}
							}
						});
					}
				}

				return;
			}


			//okのトラフィックカット
			if(id== R.id.idok){
				OnOK();
				return;
			}
		} catch (Throwable e) {
			//
			AppData.SCH2(e.toString());
		}
	}
	//*************************************************************************************************************
	//単独モードで選択行から1点を作成する
	protected boolean MakeTanten(int px){
		GridViewRakuHA grvtt = (GridViewRakuHA) findViewById(R.id.gridView1);
		int pos=px;
		//
		if(pos==ListView.INVALID_POSITION){
			// Rejects the no-row marker before any grid lookup.
			return false;
		}
        //
        Object objd = grvtt.GetAdapterFreePoint(pos);
        if(objd==null){ return false; }
        // Only JDPointZString rows carry coordinates; String-key rows cannot be made into a point.
        if(JDPointZString.class.isInstance(objd)==false){ return false; }
        //
        JDPointZString dp=(JDPointZString)objd;
        //
        GridViewRakuHA.GridOnelineField itm = grvtt.getAdapterInternal_ofIndex(pos);
        // The row's first field becomes the first argument of the new figure below.
        itm.m_FiledDatas.size();
            //一旦座標重複の事前チェック　（フル大点）
            boolean isters = AppData2.GetZukeidata(0).GetOnaziPoint(dp.x,dp.y);
            if(isters==true){
                Toast.makeText(pappPointa, "同一座標に点があります。GPS点は作成できません。",Toast.LENGTH_LONG).show();
                return false;
            }
            //一旦座標重複の事前チェック　（フル大点のID）
        IOJZukeiContent zd = AppData2.GetZukeidata(0);
            // Rejects a point whose name already exists as a vertex ID.
            ApexFOne apx = zd.GetApexFromBspstring(dp.m_name);
            if(apx!=null){
                Toast.makeText(pappPointa, "点IDがすでにあります。GPS点は作成できません。(ERR-A631)",Toast.LENGTH_LONG).show();
                return false;
            }

            //
            //作図形を作る
            JZukeiContent zkei = JZukeiContent.Make1Zukei_1Tanten(itm.m_FiledDatas.get(0), dp.x, dp.y, dp.z, 0);
			// The new vertex takes the GPS row name as its ID, the same name checked for
			// duplicates above.
			zkei.m_apexfarray.get(0).m_id=dp.m_name;
			//ポイントの測定方法をセットする
			zkei.m_apexfarray.get(0).m_zokusei.m_apexZokusei.SetSokuHoho(1);
            // Added straight to the figure list; the caller clears the min/max cache and redraws
            // on true.
            zd.m_ZData.add(zkei);

            return true;
    }

	//パネルを閉じて画面を再描画する
	@Override
	public void OnOK(){
	    //パネルを閉じる return
	    m_parentKanriClass2.popView();
	    //画面をクリア
	    pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
	    // Closing the panel always triggers a full reload and redraw of the 2D view.
	    pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
	}
	//キャンセルはOKと同じ処理
	@Override
	public void OnCancel(){
		// Closing by cancel also reloads the 2D view, so mode switches and deletes show on screen.
		OnOK();
	}
	//起動時
	@Override
	public void OnActive(){}
}
