/*
 * Shows the area of an automatically formed polygon and, when OK is pressed with the checkbox
 * ticked, deletes the polygon's edges from shape data 0 and redraws. SetPolygonData must come
 * before the first layout, because OnLayoutInitialAfter reads the polygon's vertices to compute
 * the area. Three callbacks from SetCallback report OK, cancel and the details button; the OK and
 * cancel callbacks are cleared after one call, so each fires at most once.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jbase;

public class Br2AutopolygonkakuteMsg extends AxViewBase2 implements View.OnClickListener {

	BearAruqPlaceActivity pappPointa = null;

	/**
	 * Both the cancel button and OnCancel check this and clear it after calling it, so a cancel
	 * press fires it only once.
	 */
	JSimpleCallback m_CallBack_cancel = null;
	JSimpleCallback m_CallBack_syousai = null;
	JSimpleCallback m_CallBack_okbuttin = null;
	/**
	 * Polygon whose vertex list is measured for the area and whose vertex pairs are deleted as
	 * edges.
	 */
	JZukeiContent m_PolygonData = null;

	/**
	 * コンストラクタ
	 */
	public Br2AutopolygonkakuteMsg(Context context) {
		super(context);
		pappPointa = (BearAruqPlaceActivity) context;
		try {
			LayoutInflater inflater = pappPointa.getLayoutInflater();

			inflater.inflate(R.layout.br2_breaketime_autopolygonkakutei, this);

			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.idcancel).setOnClickListener(this);
			findViewById(R.id.syousai).setOnClickListener(this);


		}catch(Throwable e){
			AppData.SCH2(e.toString() );
		}
	}

	public void SetCallback(JSimpleCallback cancel, JSimpleCallback syousai, JSimpleCallback okbuttin) {
		this.m_CallBack_cancel = cancel;
		this.m_CallBack_syousai = syousai;
		this.m_CallBack_okbuttin = okbuttin;
	}

	public void SetPolygonData(JZukeiContent data){
		m_PolygonData = data;
	}


	/**
	 * レイアウト時に呼ばれ、自動リサイズを行います。
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

	/**
	 * 初期化レイアウト調整完了後に一度だけ呼ばれます。
	 *
	 */
	@Override
	protected void OnLayoutInitialAfter(){
		//面積を計算して表示
		TextView calkekka = (TextView)findViewById(R.id.br_brk_edit2_calkekka);
		dcLine_InfoItemsSSBB sumdata = new dcLine_InfoItemsSSBB();
		// CalLists fills sumdata from the polygon's vertices with arguments 1 and 0.0;
		// sumdata.m_menseki is then formatted by GetMensekiType for display.
		JKyoriKeisan.CalLists(
                m_PolygonData.m_apexfarray,
                sumdata,
                1,
                0.0
		);
		String menseki = JKyoriKeisan.GetMensekiType(sumdata.m_menseki).m_DirectmensekiValue;
		calkekka.setText(menseki + "です");

		// Ticked by default, so OK deletes the edges unless the user unticks it.
		CheckBox cb = (CheckBox)findViewById(R.id.checkBox1);
		cb.setChecked(true);
	}

	/**
	 * クリックされたときに呼ばれます<br>
	 *
	 */
	@Override
	public void onClick(View v) {

		try {
			int id = v.getId();
			if (id == R.id.idok) {
				//チェックが入っている場合は指定通り消す。
				CheckBox cb = (CheckBox)findViewById(R.id.checkBox1);
				if(cb.isChecked()){
					IOJZukeiContent gdta = AppData2.GetZukeidata(0);
					// Edge ids are read from a deep copy of m_PolygonData, not from the stored
					// object.
					JZukeiContent destdt = (JZukeiContent)cmCopyUtil.deepCopy(m_PolygonData);//コピー利用
					int apexKazu = destdt.m_apexfarray.size();
					//ポリゴンの各辺を削除
					for(int j=0;j<apexKazu;j++){
						String org_ID = destdt.m_apexfarray.get(j).m_id;
						String org_name = destdt.m_apexfarray.get(j).m_tenname;
						// Each vertex j is paired with the vertex AutoLoop gives for j+1, and the
						// edge between their ids is deleted.
						String end_ID = destdt.m_apexfarray.get(jbase.AutoLoop(j+1, apexKazu)).m_id;
						String end_name = destdt.m_apexfarray.get(jbase.AutoLoop(j+1, apexKazu)).m_tenname;
						gdta.DeleteHenV2_XVRAST(org_ID, end_ID);
					}

					AppData2.m_undoSystemControl.clearM(true);
					pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
					pappPointa.m_Aruq2DContenaView.m2DView.invalidate();


				}else{
					pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
				}
				//消す処理を行うことができたというコール
				if (m_CallBack_okbuttin != null) {
					m_CallBack_okbuttin.CallbackJump(0);
					m_CallBack_okbuttin = null;
				}
				OnOK();
			}else if (id == R.id.idcancel) {
				if (m_CallBack_cancel != null) {
					m_CallBack_cancel.CallbackJump(0);
					m_CallBack_cancel = null;
				}
				OnCancel();
			}else if (id == R.id.syousai) {
				// The details callback is not cleared and the view stays open, so it can fire on
				// each press.
				if (m_CallBack_syousai != null) {
					m_CallBack_syousai.CallbackJump(0);
				}
			}

		}catch(Throwable e){
			AppData.SCH2(e.toString() );
		}
	}



	@Override
	public void OnCancel() {
		// Handles a cancel from outside the button too; after a button press the callback is
		// already null here.
		if (m_CallBack_cancel != null) {
			m_CallBack_cancel.CallbackJump(0);
			m_CallBack_cancel = null;
		}


		m_parentKanriClass2.popView();

	}



	@Override
	public void OnOK() {


		m_parentKanriClass2.popView();
	 }



}
