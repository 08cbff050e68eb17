/*
 * Shows the details of one line figure in a modeless panel. SetZokuseiData stores the figure and
 * fills its name, ID, vertex count, the two distance totals, the loop closure ratio and up to
 * eight attribute captions and values. The constructor inflates the layout and routes the
 * return-style and TYPE2 buttons to onClick. onClick either fires the stored callback with 1 or
 * opens a Br2LineinfochangeView on the activity's board for the stored line. After layout,
 * onLayoutAfterCall shows or hides the attribute block according to the PolyShowZokusei setting.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.broadsupport2.Br2LineinfochangeView;
import zallavan.aruq2017.cpscalculation.JHeigousaCal2018;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;
import zallavan.aruq2017.cpscalculation.JSearchHokoKyori;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jkeisan;

public class ModelessOfLine extends JModelessLinkLayout implements OnClickListener {
	/**
	 * This private field hides the base class's field of the same name inside this class. It is
	 * set from the constructor's context, so that context must be a BearAruqPlaceActivity.
	 */
	private BearAruqPlaceActivity pappPointa = null;                       //アクティビティーのポインター
	/**
	 * Set by SetZokuseiData and read by GetProcessingZukeiContent and the TYPE2 button. It stays
	 * null until SetZokuseiData is first called.
	 */
	private JZukeiContent m_stockLine = null;						//表示している線
	/**
	 * May stay null; onClick checks it before calling.
	 */
	protected JSimpleCallback m_HentyoDispModeClickCallback =null;			//返却様式ボタンクリック時イベントコールバック

	//コンストラクタ
	public ModelessOfLine(Context context, RelativeLayout transirayout) {
		super(context,transirayout);

		try {
			// If the context is not a BearAruqPlaceActivity, the cast throws and the catch below
			// only logs it, leaving the panel without its layout.
			pappPointa = (BearAruqPlaceActivity)context;

			//レイアウトを作成
			LayoutInflater lytf = pappPointa.getLayoutInflater();
			// The two-argument inflate with a non-null root attaches the layout to this panel, so
			// later findViewById calls search it.
			lytf.inflate(R.layout.modeless_of_line, this);

			findViewById(R.id.modelesschange).setOnClickListener(this);                                    //返却様式ボタン
			findViewById(R.id.modelesstext_gr2).setOnClickListener(this);                                  //ＴＹＰＥ2情報のフロントボタン


			//デバックON時以外は表示しない項目------------------------------
			if(AppData.GetDebugMode() == false){
				// The area holding the ID is kept only in debug mode.
				findViewById(R.id.modelesstext_bsparea).setVisibility(View.GONE);
			}

		}catch(Throwable ex)
		{
			// Failures are logged through AppData.SCH2 and construction still completes, so later
			// view lookups can find nothing.
			AppData.SCH2(ex.toString());
		}

	}

	//返却様式ボタンのイベントコールバックを設定
	public void SetHentyoDispBtnCallback(JSimpleCallback callbackin)
	{
		m_HentyoDispModeClickCallback = callbackin;
	}


	//実行中の図形情報
	public JZukeiContent GetProcessingZukeiContent(){ return m_stockLine; }


	//OKボタンにイベントを設定
	public void SetOnItemClickOKButton(OnClickListener onclick){
		Button tex4 =   (Button)findViewById( R.id.okbutton);
		tex4.setOnClickListener(onclick);
	}

	//削除ボタンにイベントを設定
	public void SetOnItemClickDeleteButton(OnClickListener onclick){
		Button tex4 =   (Button)findViewById( R.id.modelessdel);
		tex4.setOnClickListener(onclick);
	}


	//線情報を設定
	public void SetZokuseiData(JZukeiContent zukeiitem){
		try {
			// The figure is stored before any view work, so GetProcessingZukeiContent returns it
			// even if a later step throws.
			m_stockLine = zukeiitem;

			//名前を表示
			TextView tex1 =   (TextView)findViewById( R.id.modelesstext_01);
			// A null name leaves the previous text, so the name of the figure shown before stays
			// visible.
			if(m_stockLine.GetName()!=null) {
				tex1.setText(m_stockLine.GetName());
			}

			//座標情報を表示
			TextView tex4 =   (TextView)findViewById( R.id.modelesstext_alllen);
			TextView tex5 =   (TextView)findViewById( R.id.modelesstext_bspidb);
			TextView tex6 =   (TextView)findViewById( R.id.modelesstext_allsyalen);

			TextView texvc =   (TextView)findViewById( R.id.modelesstext_vertexcountb);

			dcLine_InfoItemsSSBB kyoriows =new  dcLine_InfoItemsSSBB();
			// The polygon panel passes 1 here and then reads an area; this panel passes 0 and
			// reads only the two totals from kyoriows.
			JKyoriKeisan.CalLists(   m_stockLine.m_apexfarray  , kyoriows  , 0 ,0);
			// Formatted with the default locale to three decimals.
			tex4.setText( String.format( "%.3f",kyoriows.m_totak_kyori));
			tex6.setText(String.format("%.3f",kyoriows.m_total_syakyori));

			//ループ全体の縮尺≪ｓｔａｒｔ≫
			JSearchHokoKyori hkkinfo = AppData2.GetCompassData(). CalingSearchHKKCache(m_stockLine.m_apexfarray);
			// false is passed here, whereas the polygon panel passes true.
			JHeigousaCal2018.JYPRINTER_DataControlDLL2013 hinfo2 = JHeigousaCal2018.MakePrinterDataArray2(m_stockLine.m_apexfarray, false, hkkinfo);
			String hnstr = "0";
			// A ratio of zero or less shows "0". Otherwise the ratio is inverted (0.0004 gives
			// 2500), passed through jkeisan.suti_cut and cast to int to make a "1/N" text.
			if(0<hinfo2.heigouhi) {
				double hnn = 1.0 / hinfo2.heigouhi;
				hnn = jkeisan.suti_cut(hnn, 0, 3);
				String hnstr1 = String.format("1/%d", (int) hnn);

				hnn = jkeisan.suti_cut(hinfo2.heigousa, 3, 1);
				String hnstr2 = String.format("%.3fm", hnn);

				hnstr = String.format("%s", hnstr1);
				// In debug mode the closure error in metres is appended after "・".
				if(AppData.GetDebugMode()){
					hnstr = String.format("%s・%s", hnstr1,hnstr2);
				}
			}
			// tex4 is reused for the ratio field; the total distance was already written to its
			// own view.
			tex4  =   (TextView)findViewById( R.id.modelesstext_heigouhi);
			tex4.setText(hnstr);
			//ループ全体の縮尺≪ｅｎｄ≫


			//ID、頂点数を表示
			tex5.setText(  zukeiitem.m_id);

			// The vertex count is the size of the same apex list that the distances were computed
			// from.
			texvc.setText(String.valueOf(zukeiitem.m_apexfarray.size()));




			//ブロック座標の付属情報・項目名を設定
			SetZokuseiCaption(zukeiitem);



		}catch (Throwable e) {
			// Any failure only logs, so fields filled before the failure keep the new values and
			// the rest keep the old ones.
			AppData.SCH2(e.toString());
		}
	}

	//ＬＹＡＯＵＴ作成後にコールされる
	@Override
	public void onLayoutAfterCall(JModelessBase filterdlg) {
		ChangeVisivirity(R.id.Linear_Zokusei);
	}

	public void ChangeVisivirity(int child)
	{
		View  lnk1 = findViewById(child);
		// The setting is read at each call, so a change takes effect the next time this runs.
		boolean showfg = AppData.m_Configsys.GetPropBoolean("PolyShowZokusei");
		if( showfg == true ) lnk1.setVisibility(View.VISIBLE);
		else lnk1.setVisibility(View.GONE);
	}

	//クリック時
	@Override
	public void onClick(View arg0) {
		int rid =arg0.getId();
		if(rid==R.id.modelesschange){

			//返却様式ボタンクリックイベントでは、モデルレスの1000年１００年モードを指示する
			if(m_HentyoDispModeClickCallback!=null) {
				// 1 is the only value this panel sends to the callback.
				m_HentyoDispModeClickCallback.CallbackJump(1);
			}
		}
		else if(rid==R.id.modelesstext_gr2){

			//ＴＹＰＥ2フロントボタンクリック


			//ラインＴＹＰＥ２右フロント
			Br2LineinfochangeView resarch = (Br2LineinfochangeView) pappPointa.m_axBroad2.PushView(Br2LineinfochangeView.class.getName(), true);
			// PushView's result is cast to the view class named in the call. It receives whatever
			// figure is stored, which is null before SetZokuseiData.
			resarch.SetLineData(m_stockLine);
		}


	}

	//ブロック座標の付属情報・項目名を設定
	private void  SetZokuseiCaption(JZukeiContent zukeiitem){
		//付属データの情報をセット
		if(zukeiitem.m_zokusei!=null)
		{
			// When m_zokusei is null, only the values are cleared and the old captions remain.
			// There are only eight slots, so items past the eighth are not shown.
			int[] scapid = {R.id.modelesstext_capkzoku1,R.id.modelesstext_capkzoku2,R.id.modelesstext_capkzoku3,
					R.id.modelesstext_capkzoku4,R.id.modelesstext_capkzoku5,R.id.modelesstext_capkzoku6,
					R.id.modelesstext_capkzoku7,R.id.modelesstext_capkzoku8 };
			int[] tvalid = {R.id.modelesstext_kzoku1,R.id.modelesstext_kzoku2,R.id.modelesstext_kzoku3,
					R.id.modelesstext_kzoku4,R.id.modelesstext_kzoku5,R.id.modelesstext_kzoku6,
					R.id.modelesstext_kzoku7,R.id.modelesstext_kzoku8 };
			TextView apstx;

			//自分の付加情報を出力
			int cont4 =AppData2.m_zokuDtaController.m_pProcessOfsmzLine.size();
			// Always walks all eight slots. Example: with 3 caption definitions and 5 values,
			// captions 1–3 are set, captions 4–8 keep their old text, values 1–5 are set and
			// values 6–8 are cleared.
			for(int na=0; na<8; na++) {
				if(na<cont4) {
					// Captions come from the shared line attribute definitions, not from the
					// figure itself.
					String tk = AppData2.m_zokuDtaController.m_pProcessOfsmzLine.get(na).m_Title;
					apstx =   (TextView)findViewById( scapid[na]);
					apstx.setText(tk);
				}

				if(na<zukeiitem.m_zokusei.m_ZokuInputArray.size()) {
					apstx =   (TextView)findViewById( tvalid[na]);
					apstx.setText(zukeiitem.m_zokusei.m_ZokuInputArray.get(na));
				}
				else{
					apstx =   (TextView)findViewById( tvalid[na]);
					apstx.setText("");
				}
			}
		}
		else
		{
			// Clears all eight value fields.
			for(int tvalid : new int[]{R.id.modelesstext_kzoku1,R.id.modelesstext_kzoku2,R.id.modelesstext_kzoku3,
					R.id.modelesstext_kzoku4,R.id.modelesstext_kzoku5,R.id.modelesstext_kzoku6,
					R.id.modelesstext_kzoku7,R.id.modelesstext_kzoku8 })
				((TextView)findViewById( tvalid)).setText("");
		}
	}

}
