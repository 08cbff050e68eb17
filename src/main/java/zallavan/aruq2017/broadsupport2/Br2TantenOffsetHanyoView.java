/*
 * Computes a point offset from a fixed base coordinate, using an azimuth plus either a horizontal
 * distance with a height difference or a slope distance with a vertical angle. Every text change
 * in the five input fields, and every click on the mode radios, reruns KeisanEngine. It clears the
 * previous result, validates the texts and, on success, shows the signed X/Y/Z shifts and stores
 * base plus shift in m_OutX/Y/Z. OK hands the result to the callback only when m_OutX is no longer
 * the Double.MAX_VALUE sentinel, so SetCallback must be called before the user can press OK.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.JSimpleCallback2;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jkeisan;

//タンテンデータの求点オフセット量（座標値）を求める汎用プログラム

public class Br2TantenOffsetHanyoView extends AxViewBase2 implements View.OnClickListener {
	/**
	 * Static, so the mode chosen in one instance is preselected in the next; it is written back
	 * only in OnOK, never on cancel.
	 */
	public static int m_starter_Of_Raddio;					//0:水平距離　1:斜距離

	public double	m_initX = -108118.938;			// 定点座標 X
	public double	m_initY = -71937.768;			// 定点座標 Y
	public double	m_initZ =   62.41;				// 定点座標 Z

	/**
	 * Double.MAX_VALUE marks "no valid result"; KeisanEngine resets to it on entry and onClick
	 * refuses OK while it holds.
	 */
	public double	m_OutX = Double.MAX_VALUE;		// オフセット座標結果 X　　Double.MAX_VALUE は未計算
	public double	m_OutY = 0.0d;					// オフセット座標結果 Y
	public double	m_OutZ = 0.0d;					// オフセット座標結果 Z

	/**
	 * Read from the config in the constructor, reduced to two decimals after layout, and added to
	 * the typed azimuth before AutoKakudo in both modes.
	 */
	public double	m_d_offset_kizyunkaku = 0.0d;	// 方位角に加算する真北角度

	JSimpleCallback2.JSimpleCallback2ObjectKahen m_callback = null;

	public void SetCallback(JSimpleCallback2.JSimpleCallback2ObjectKahen aCallback){
		m_callback = aCallback;
	}

	ActAndAruqActivity pappPointa = null;

	//コンストラクタ
	public Br2TantenOffsetHanyoView(Context context){
		super(context);
		// The host context must be an ActAndAruqActivity; this cast sits outside the try, so any
		// other context throws here.
		pappPointa = (ActAndAruqActivity)context;

		try{
			inflate(context, R.layout.br2_tanten_offfset_hanyo_view, this);

			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.idcancel).setOnClickListener(this);

			m_raddio = new RaddioButtonGroup2();
			// Index 0 selects the horizontal-distance inputs and index 1 the slope-distance inputs
			// in KeisanEngine.
			m_raddio.setInitialParent2(this,true);
			m_raddio.addIdIdexa(R.id.br2tanoff_change_rad1,0);
			m_raddio.addIdIdexa(R.id.br2tanoff_change_rad2,1);
			m_raddio.setCheckIndexa(m_starter_Of_Raddio);

			//真北角度を読み込む
			m_d_offset_kizyunkaku = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");

		}catch(Throwable e){
			// Inflation or config failures are only logged, and the view is still returned,
			// possibly without its children.
			AppData.SCH2(e.toString());
		}
		this.setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		this.LayoutAutoResizeing();
	}

	@Override
	protected void OnLayoutInitialAfter(){
		// The base coordinates are shown read-only; only the offset inputs can be edited.
		findViewById(R.id.br2tanoff_motox).setFocusable(false);
		findViewById(R.id.br2tanoff_motoy).setFocusable(false);
		findViewById(R.id.br2tanoff_motoz).setFocusable(false);

		//対象の座標値の桁をミリにする
		m_initX = jkeisan.suti_cut(m_initX,3, 1);
		// Reduced to three decimals (millimetres) so the stored base matches the %.3f text shown.
		m_initY = jkeisan.suti_cut(m_initY,3, 1);
		m_initZ = jkeisan.suti_cut(m_initZ,3, 1);

		//偏角も桁をまるめる
		m_d_offset_kizyunkaku = jkeisan.suti_cut(m_d_offset_kizyunkaku,2, 1);

		((TextView)findViewById(R.id.br2tanoff_motox)).setText(String.format("%.3f", m_initX));
		((TextView)findViewById(R.id.br2tanoff_motoy)).setText(String.format("%.3f", m_initY));
		((TextView)findViewById(R.id.br2tanoff_motoz)).setText(String.format("%.3f", m_initZ));
		((TextView)findViewById(R.id.br2tanoff_change_kaku_moto)).setText(String.format("(上記に真北角度 %.2f度を加算します)",m_d_offset_kizyunkaku));


		((EditText)findViewById(R.id.br2tanoff_change_kaku)).addTextChangedListener(watcher2);

		((EditText)findViewById(R.id.br2tanoff_change_suiheikyori)).addTextChangedListener(watcher2);
		((EditText)findViewById(R.id.br2tanoff_change_hikousa)).addTextChangedListener(watcher2);

		((EditText)findViewById(R.id.br2tanoff_change_syakyori)).addTextChangedListener(watcher2);
		((EditText)findViewById(R.id.br2tanoff_change_koudokaku)).addTextChangedListener(watcher2);

		((TextView)findViewById(R.id.br2tanoff_motox_bake)).setText("");
		((TextView)findViewById(R.id.br2tanoff_motoy_bake)).setText("");
		((TextView)findViewById(R.id.br2tanoff_motoz_bake)).setText("");

	}
	/**
	 * One watcher serves all five fields, so editing a field of the inactive mode still triggers a
	 * full recomputation.
	 */
	TextWatcher watcher2 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			KeisanEngine();
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};
	RaddioButtonGroup2   m_raddio;

	protected void KeisanEngine(){

		// Resetting first means every early return or exception below leaves the "not computed"
		// state, which blocks OK.
		m_OutX = Double.MAX_VALUE;
		m_OutY = 0.0d;
		m_OutZ = 0.0d;

		((TextView)findViewById(R.id.br2tanoff_motox_bake)).setText("");
		((TextView)findViewById(R.id.br2tanoff_motoy_bake)).setText("");
		((TextView)findViewById(R.id.br2tanoff_motoz_bake)).setText("");

		try {
			String kakutxt = ((EditText)findViewById(R.id.br2tanoff_change_kaku)).getText().toString();
			// An empty field or a lone minus sign is treated as input still being typed, so it
			// returns quietly without a toast.
			if(kakutxt.compareTo("")==0)return;
			if(kakutxt.compareTo("-")==0)return;

			//double 化チェック
			if(!jbaseMoji.DoubleCheck(kakutxt)) {
				Toast.makeText( ((ActAndAruqActivity)pappPointa), "方位角入力が正しくありません", Toast.LENGTH_SHORT).show();
				return;
			}

			//小数点以下が3桁以上なら2桁に切り詰めて入力し直す
			int kai = kakutxt.indexOf(".");
			// Example: "12.345" becomes "12.34". The setText below fires the watcher again, which
			// recomputes with the shortened text, so this pass returns at once.
			if( kai != -1 ) {
				String sirituokusu = kakutxt.substring(kai + 1);
				if( sirituokusu.length() >= 3) {
					String keta2 = sirituokusu.substring(0,2);
					kakutxt = kakutxt.substring(0,kai) + "." + keta2;
					((EditText)findViewById(R.id.br2tanoff_change_kaku)).setText(kakutxt);
					((EditText)findViewById(R.id.br2tanoff_change_kaku)).setSelection(((EditText)findViewById(R.id.br2tanoff_change_kaku)).getText().length());		// カーソルを最後尾に合わせる
					return;
				}
			}
			double dou_kakutxt = Double.parseDouble(kakutxt);

			if(m_raddio.getCheckIndexa()==0) {								//水平距離
				String sui_txt = ((EditText) findViewById(R.id.br2tanoff_change_suiheikyori)).getText().toString();
				if (sui_txt.compareTo("") == 0) return;
				String hikousa_txt = ((EditText) findViewById(R.id.br2tanoff_change_hikousa)).getText().toString();
				if (hikousa_txt.compareTo("") == 0) return;
				if (hikousa_txt.compareTo("-") == 0) return;

				if (!jbaseMoji.DoubleCheck(sui_txt)) {
					Toast.makeText(( (ActAndAruqActivity)pappPointa), "水平距離入力が正しくありません", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!jbaseMoji.DoubleCheck(hikousa_txt)) {
					Toast.makeText(( (ActAndAruqActivity)pappPointa), "比高差入力が正しくありません", Toast.LENGTH_SHORT).show();
					return;
				}
				double sui = Double.parseDouble(sui_txt);
				sui = jkeisan.suti_cut(sui,3, 1);

				double hikousa = Double.parseDouble(hikousa_txt);
				hikousa = jkeisan.suti_cut(hikousa,3, 1);

				// The shift is found from origin (0,0) with the distance and the azimuth plus the
				// true-north angle, so wp holds the X/Y offset, not an absolute point.
				JDPoint wp = jkeisan.gyakusan_zahyo_cal(0.0, 0.0,
							sui,
							jkeisan.AutoKakudo(dou_kakutxt + m_d_offset_kizyunkaku));

				wp.x = jkeisan.suti_cut(wp.x,3, 1);
				wp.y = jkeisan.suti_cut(wp.y,3, 1);

				String sign_sei_x = "+";
				String sign_sei_y = "+";
				String sign_sei_z = "+";
				// Negative numbers already print their own "-", so "+" is prefixed only for zero
				// or positive values: 1.5 shows "(+1.500)" and -1.5 shows "(-1.500)".
				if(wp.x<0.0d)sign_sei_x = "";	
				if(wp.y<0.0d)sign_sei_y = "";	
				if(hikousa<0.0d)sign_sei_z = "";

				((TextView)findViewById(R.id.br2tanoff_motox_bake)).setText("("+sign_sei_x+String.format("%.3f)", wp.x));
				((TextView)findViewById(R.id.br2tanoff_motoy_bake)).setText("("+sign_sei_y+String.format("%.3f)", wp.y));
				((TextView)findViewById(R.id.br2tanoff_motoz_bake)).setText("("+sign_sei_z+String.format("%.3f)", hikousa));

				//定点座標に移動量を足す
				m_OutX = m_initX + wp.x;
				m_OutY = m_initY + wp.y;
				m_OutZ = m_initZ + hikousa;
				return;
			}

			//斜距離・角度
			String syaky_txt = ((EditText) findViewById(R.id.br2tanoff_change_syakyori)).getText().toString();
			if (syaky_txt.compareTo("") == 0) return;
			String koudokaku_txt = ((EditText) findViewById(R.id.br2tanoff_change_koudokaku)).getText().toString();
			if (koudokaku_txt.compareTo("") == 0) return;
			if (koudokaku_txt.compareTo("-") == 0) return;

			if (!jbaseMoji.DoubleCheck(syaky_txt)) {
				Toast.makeText(( (ActAndAruqActivity)pappPointa), "斜距離入力が正しくありません", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!jbaseMoji.DoubleCheck(koudokaku_txt)) {
				Toast.makeText(( (ActAndAruqActivity)pappPointa), "高度角入力が正しくありません", Toast.LENGTH_SHORT).show();
				return;
			}

			double syarikyori = Double.parseDouble(syaky_txt);
			syarikyori = jkeisan.suti_cut(syarikyori,3, 1);

			double k辺__度數 = Double.parseDouble(koudokaku_txt);
			k辺__度數 = jkeisan.suti_cut(k辺__度數,3, 1);

			double dounaiAutoKakudo = jkeisan.AutoKakudo(dou_kakutxt + m_d_offset_kizyunkaku);

			// The bounds are inclusive: 89.0 and -89.0 are accepted, while 89.1 is rejected with a
			// toast and leaves the sentinel in place.
			if (k辺__度數 > 89.0d || k辺__度數 < -89.0d) {		//89.0エラー
				Toast.makeText(((ActAndAruqActivity)pappPointa), "高度角は89 ～ -89の間で\n"+"入力してください", Toast.LENGTH_SHORT).show();
				return;
			}

			//高度角・斜距離から水平距離・高低差（比高差）を求める（度→ラジアン）
			double d辺_ライン = Math.cos(k辺__度數 * 0.017453292519943295) * syarikyori;	//水平距離
			double dD_ライン = Math.sin(k辺__度數 * 0.017453292519943295) * syarikyori;	//比高差

			// The derived horizontal distance goes through the same origin-based calculation as
			// mode 0.
			JDPoint wp = jkeisan.gyakusan_zahyo_cal(0.0, 0.0,
					d辺_ライン,
					dounaiAutoKakudo);

			wp.x = jkeisan.suti_cut(wp.x,3, 1);
			wp.y = jkeisan.suti_cut(wp.y,3, 1);

			dD_ライン = jkeisan.suti_cut(dD_ライン,3, 1);

			String sign_sei_x = "+";
			String sign_sei_y = "+";
			String sign_sei_z = "+";
			if(wp.x<0.0d)sign_sei_x = "";
			if(wp.y<0.0d)sign_sei_y = "";
			if(dD_ライン<0.0d)sign_sei_z = "";

			((TextView)findViewById(R.id.br2tanoff_motox_bake)).setText("("+sign_sei_x+String.format("%.3f)", wp.x));
			((TextView)findViewById(R.id.br2tanoff_motoy_bake)).setText("("+sign_sei_y+String.format("%.3f)", wp.y));
			((TextView)findViewById(R.id.br2tanoff_motoz_bake)).setText("("+sign_sei_z+String.format("%.3f)", dD_ライン));

			// The stored result is not rounded again; only the shift parts were cut to three
			// decimals.
			m_OutX = m_initX + wp.x;
			m_OutY = m_initY + wp.y;
			m_OutZ = m_initZ + dD_ライン;

		}catch(Throwable e) {
			// Parse or layout failures are logged, and m_OutX stays at the sentinel.
			AppData.SCH2(e.toString());
		}
	}

	@Override
	public void onClick(View aView)
	{
		int id = aView.getId();

		// Switching mode recomputes at once from the other field pair, which may clear the result
		// if those fields are empty.
		if (id == R.id.br2tanoff_change_rad1 || id == R.id.br2tanoff_change_rad2) {
			KeisanEngine();
		}
		else if (id == R.id.idok) {		//ＯＫ

			// Still the sentinel means the last computation did not finish, so a dialog is shown
			// and nothing is returned.
			if(m_OutX == Double.MAX_VALUE){			//未計算
				//計算できていない場合は警告
				JAlertDialog2.showHai(pappPointa, "確認", "計算できません");
			}
			else{
				//ここまで来ると確認ダイアログなし
				OnOK();
			}
		}
		else if (id == R.id.idcancel) {		//キャンセル

			OnCancel();
		}
	}

	@Override
	public void OnOK(){

		//結果をコールバックで返す
		m_callback.CallbackJump(m_OutX, m_OutY, m_OutZ);


		// The mode is saved only after a successful OK, so the next instance opens in the mode
		// that produced the last result.
		m_starter_Of_Raddio = m_raddio.getCheckIndexa();

		// Removes this view through the parent manager once the callback has run.
		m_parentKanriClass2.popView();
	}

	@Override
	public void OnCancel(){

		// Cancel closes the view without calling the callback and without saving the mode.
		m_parentKanriClass2.popView();
	}
}
