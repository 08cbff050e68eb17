/*
 * Shows and edits the settings for a Bluetooth measuring device and its compass, all kept in the
 * shared AppData.m_Configsys property map. The constructor inflates the layout, wires every button
 * to onClick and fills the widgets from stored values through initialSet. OnLayoutInitialAfter
 * then locks fields that must not change while a compass input view or a GNSS link is active, and
 * it builds the zone spinner. Both OK buttons and the pairing button write every widget back
 * through InDtata2SaveConfig. OnOK closes the view and refreshes, and OneTouchPairring pairs with
 * the saved MAC, polling its bond state on the shared handler.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.bearuqGps.BlueToothListActivity;

import java.io.File;
import java.util.Locale;

public class Br2PropCpsSettei extends AxViewBase2 implements View.OnClickListener {

	/**
	 * Device name chosen in this view, not yet saved. It is loaded in initialSet, replaced by the
	 * list-activity callback, cleared by the release button, and written to config only when
	 * InDtata2SaveConfig runs.
	 */
	private  String m_bt_kiki_name = null;
	private  String m_bt_kiki_mac = null;
	/**
	 * Zone index the spinner was opened with. OnOK compares it with the stored value after saving,
	 * so if the view opened on 8 and the user picked 2, the 2D view is recalculated and redrawn.
	 */
	private int m_front_keisan_19kei = 0;

	/**
	 * Two-choice radio group. Index 0 keeps the true-north edit box usable, and index 1 stores
	 * CPS_start自動偏角検索 as true and greys that box out.
	 */
	RaddioButtonGroup2 m_cps_makitaKensaku = new RaddioButtonGroup2();

	/**
	 * The context is cast to BearAruqPlaceActivity, so this view only works inside that activity.
	 * Any Throwable during setup is swallowed, which can leave the view only partly wired.
	 */
	public  Br2PropCpsSettei(Context context) {
		super(context);
        pappPointa = (BearAruqPlaceActivity)context;
		try {
			pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_cps_settei_view, this);
			findViewById(R.id.prop_gps_bt_select).setOnClickListener(this);
			findViewById(R.id.prop_gps_btKaijo).setOnClickListener(this);
			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.idok_after).setOnClickListener(this);
			findViewById(R.id.prop_cps_pairring).setOnClickListener(this);

			//	初期化記載********************************
			String key = AppData.m_Configsys.GetPropString("CPS_BTOneToucPairingKey");
			// An empty stored pairing key is shown as "0000", and it is written back like that on
			// the next save.
			if (key.compareTo("")==0) key="0000";
			EditText et = (EditText)findViewById(R.id.prop_gps_pairring_key);
			et.setText(key);

			// The radio ids must be registered before initialSet runs, because initialSet selects
			// an index in this group.
			m_cps_makitaKensaku.setInitialParent2(this, true);
			m_cps_makitaKensaku.addIdIdexa(R.id.cpssettei_chiriin_henkakuautorad1, 0);
			m_cps_makitaKensaku.addIdIdexa(R.id.cpssettei_chiriin_henkakuautorad2, 1);

			initialSet();
		}catch (Throwable e){

		}
	}

	BearAruqPlaceActivity pappPointa = null;
	
	/**
	 * Copies stored values into the widgets. Flag checkboxes are only ever set to checked here, so
	 * a flag that is off leaves the box as the layout inflated it.
	 */
	protected void initialSet(){
		
		double d1 = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
		int g = AppData.m_Configsys.GetPropInt("COMPASS_誤差配布モード");
		int k = AppData.m_Configsys.GetPropInt("COMPASS_高さ配布");
		m_bt_kiki_name = AppData.m_Configsys.GetPropString("COMPASS_機器NAME");
		m_bt_kiki_mac = AppData.m_Configsys.GetPropString("COMPASS_機器MAC");
		int ieak = AppData.m_Configsys.GetPropInt("COMPASS_オフセット確認");

		double syakyori = AppData.m_Configsys.GetPropDouble("compass_syakyori_offset");
		
		((EditText)findViewById(R.id.cpssettei_edei_makita)).setText(String.format(Locale.US, "%.2f", d1));
		
		// A stored value of 0 selects the first radio, and any other value selects the second. The
		// save step only ever writes 0 or 1.
		if (g == 0){
			((RadioButton)findViewById(R.id.cpssettei_radio_cps)).setChecked(true);
		}else{
			((RadioButton)findViewById(R.id.cpssettei_radio_tran)).setChecked(true);
		}
		
		if (k == 1){
			((CheckBox)findViewById(R.id.cpssettei_takasahaihu)).setChecked(true);
		}
		
		TextView tv = (TextView)findViewById(R.id.prop_gps_name);
		// The "not selected" text is written first, then replaced only when a non-empty device
		// name is stored; the MAC line appears only with a name.
		tv.setText("［選んでいません］");
		tv = (TextView)findViewById(R.id.prop_gps_macadd);
		tv.setText("");
		
		if (m_bt_kiki_name!=null && m_bt_kiki_name.compareTo("")!=0){
			tv = (TextView)findViewById(R.id.prop_gps_name);
			tv.setText("［"+m_bt_kiki_name+"］");
			tv = (TextView)findViewById(R.id.prop_gps_macadd);
			tv.setText(m_bt_kiki_mac);
		}
			
		if (ieak == 1){
			((CheckBox)findViewById(R.id.cpssettei_offsetkakunin)).setChecked(true);
		}
		
		boolean truPuls1cmError =  AppData.m_Configsys.GetPropBoolean("TruPuls_1cmError");
		if (truPuls1cmError)
			((CheckBox)findViewById(R.id.cpssettei_laser_tp_1cm_error)).setChecked(true);
		
		boolean csvOutOld =  AppData.m_Configsys.GetPropBoolean("cpssettei_csvout_old_aruq");
		if (csvOutOld)
			((CheckBox)findViewById(R.id.cpssettei_csvout_old_aruq)).setChecked(true);

		((EditText)findViewById(R.id.cpssettei_edt_syakyorioffset)).setText(String.format(Locale.US, "%.3f", syakyori));
		
		boolean pCompassTenRenbanIncMode =  AppData.m_Configsys.GetPropBoolean("pCompassTenRenbanIncMode");
		if (pCompassTenRenbanIncMode)
			((CheckBox)findViewById(R.id.cpssettei_decrimenttenname)).setChecked(true);
				
		boolean pWinds_kuisyurenzoku =  AppData.m_Configsys.GetPropBoolean("cpssettei_kuisyurenzoku");
		boolean pWinds_bikorenzoku =  AppData.m_Configsys.GetPropBoolean("cpssettei_bikorenzoku");
		((CheckBox)findViewById(R.id.cpssettei_kuisyurenzoku)).setChecked(pWinds_kuisyurenzoku);
		((CheckBox)findViewById(R.id.cpssettei_bikorenzoku)).setChecked(pWinds_bikorenzoku);

		boolean jikoukaitennmode = AppData.m_Configsys.GetPropBoolean("CPS_start自動偏角検索");
		// Calls onClick directly with the chosen radio button, so the edit box gets the same
		// enabled or greyed state a tap would give it.
		if (jikoukaitennmode){
			m_cps_makitaKensaku.setCheckIndexa(1);
			onClick(findViewById(R.id.cpssettei_chiriin_henkakuautorad2));
		}else{
			m_cps_makitaKensaku.setCheckIndexa(0);
			onClick(findViewById(R.id.cpssettei_chiriin_henkakuautorad1));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Re-runs the auto-resize on every layout pass, after the base class has placed its
		// children.
		LayoutAutoResizeing();
	}

	/**
	 * Fills the spinner with 19 entries at indexes 0 to 18. The stored p１９座標ナンバー is used directly
	 * as the selection index, so that value is zero-based. The listeners do nothing, and the
	 * choice is read only when settings are saved.
	 */
	private void  SpinnerSet(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		// カテゴリーの追加
		adapter.add("Ⅰ　 (長崎県)");
		adapter.add("Ⅱ　 (熊本県)");
		adapter.add("Ⅲ　 (島根県)");
		adapter.add("Ⅳ　 (高知県)");
		adapter.add("Ⅴ　 (兵庫県)");
		adapter.add("Ⅵ　 (福井県)");
		adapter.add("Ⅶ　 (岐阜県)");
		adapter.add("Ⅷ　 (長野県)");
		adapter.add("Ⅸ　 (東京都)");
		adapter.add("Ⅹ　 (秋田県)");

		adapter.add("ⅩⅠ(北海道・積丹）");
		adapter.add("ⅩⅡ(北海道・士別）");
		adapter.add("ⅩⅢ(北海道・網走）");
		adapter.add("ⅩⅣ(東京都・小笠原村）");
		adapter.add("ⅩⅤ(沖縄県)");
		adapter.add("ⅩⅥ(沖縄県・石垣島）");
		adapter.add("ⅩⅦ(沖縄県・北大東島）");
		adapter.add("ⅩⅧ(東京都・沖ノ鳥島）");
		adapter.add("ⅩⅨ(東京都・東部）");

		// スピナーにアダプターの設定
		Spinner sp = (Spinner)findViewById(R.id.gps_spinner1);
		sp.setAdapter(adapter);
		// Records the stored zone before the user changes anything; OnOK compares against it.
		m_front_keisan_19kei = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
		sp.setSelection(m_front_keisan_19kei);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	
	@Override
	protected void OnLayoutInitialAfter(){

		// While a compass main input view is registered, the true-north box is hidden and the
		// caption turns red. The hidden box keeps its text, and saving still reads it.
		View tmpView = pappPointa.m_axBroad2.GetInterManageView(Br2CompassMaininput.class.getName());
		if (tmpView != null) {
			String mes = ((TextView)findViewById(R.id.cpssettei_edei_makitacaption)).getText().toString() +" コンパス使用中のため変更できません";
			((TextView)findViewById(R.id.cpssettei_edei_makitacaption)).setText(mes);
			((TextView)findViewById(R.id.cpssettei_edei_makitacaption)).setTextColor(Color.RED);
			findViewById(R.id.cpssettei_edei_makita).setVisibility(View.INVISIBLE);
		}

		// The 1 cm error row stays visible only when a file named trupulsecm exists at the path
		// returned by CheckSDCard.
		File filea = new File(jbase.CheckSDCard()+"trupulsecm");
		if (!filea.exists()){
			findViewById(R.id.cpssettei_trupulsecmmode).setVisibility(View.GONE);
		}
		// The spinner is built here, after layout, so m_front_keisan_19kei is set only once this
		// method has run.
		SpinnerSet();

		// While GNSS is linked, the zone spinner is hidden. Its current selection is still saved
		// on OK.
		if (JGpsDataStaticGroundS.isLinkBySearchAll()){
			TextView tv = (TextView)findViewById(R.id.gps_19keichane_message1);
			tv.setText("19系選択はGNSS接続中のため変更不可");
			tv.setTextColor(Color.RED);
			findViewById(R.id.gps_spinner1_parent).setVisibility(View.GONE);
		}
	}

	@Override
	public void OnCancel() {
		// Closes the view without saving. Config changes only through InDtata2SaveConfig, which
		// this path never calls.
		m_parentKanriClass2.popView();
	}

	@Override
	public void OnOK() {
		// Expects the caller to have saved already. It closes the view, refreshes the mini display
		// angle, redraws if the zone changed and then updates the document.
		m_parentKanriClass2.popView();
		Br2MainCadScreen cadScreen = pappPointa.GetCadScreenFromBroad2();
		if (cadScreen !=null){
			cadScreen.SetMiniDispWindow_MakitaHoseikaku();
		}
		int ban = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
		if (m_front_keisan_19kei != ban){
			pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);
		}
		pappPointa.DocumentSaveUpdate(false);
	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			// The first radio enables the box with a transparent background, and the second greys
			// it and disables it.
			if (id == R.id.cpssettei_chiriin_henkakuautorad1) {
				findViewById(R.id.cpssettei_edei_makita).setEnabled(true);
				findViewById(R.id.cpssettei_edei_makita).setBackgroundColor(Color.argb(0, 0, 0, 0));
			} else if (id == R.id.cpssettei_chiriin_henkakuautorad2) {
				findViewById(R.id.cpssettei_edei_makita).setBackgroundColor(Color.rgb(200, 200, 200));
				findViewById(R.id.cpssettei_edei_makita).setEnabled(false);
			} else if (id == R.id.prop_cps_pairring) {
				// Saves every setting first, because pairing reads the MAC from config rather than
				// from the field. A failed save or an empty MAC ends the action with nothing more
				// done.
				if (InDtata2SaveConfig()) {
					String mac = AppData.m_Configsys.GetPropString("COMPASS_機器MAC");
					if (mac.compareTo("") == 0) return;

					// If the device is already bonded, a toast is shown and no pairing is started.
					boolean hasPairS = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).getBondState() == BluetoothDevice.BOND_BONDED;
					if (hasPairS) {
						Toast.makeText(pappPointa, "現在の選択機器ではペアリングに問題はありません", Toast.LENGTH_SHORT).show();
						return;
					}
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "BT確認", "既存のペアリング機器の異常時の再ペアリングです。\n"
							+ "レーザー機器の電源を確認してください。\n"
							+ "ペア設定要求の入力画面が出ても入力しないでください。\n"
							+ "(失敗する場合、OSのBluetooth設定でペアリングしてください)", "はい", "キャンセル",
							new Dismiss2() {
								public void DissmasFunction(Bundle bundle, boolean OKSelect) {
									if(JAlertDialog2.isOk(bundle,OKSelect)) {
										OneTouchPairring(pappPointa);
									}
								}
							});
				}
			}		else if (id == R.id.idok
					|| id == R.id.idok_after) {
				// A positive angle asks for confirmation, and the save runs only inside that
				// dialog callback. The return stops a second save from happening at once. For
				// example, 1.5 opens the dialog, while -7.25 or 0 is saved directly. Text that
				// does not parse goes to InDtata2SaveConfig, which rejects it.
				EditText edi = (EditText) findViewById(R.id.cpssettei_edei_makita);
				if (jbaseMoji.DoubleCheck(edi.getText().toString())) {
					double d = Double.parseDouble(edi.getText().toString());
					if (d > 0) {
						JAlertDialog2.showMessageType2Dismiss(pappPointa, "符号確認", "コンパス真北直接入力で、マイナス符号ではありません。\nこのまま進めますか？", "はい", "キャンセル", (bundle, OKsentaku) -> {
									if(JAlertDialog2.isOk(bundle,OKsentaku)) {
										if (InDtata2SaveConfig()) {
											OnOK();
										}
									}
								}
						);
						return;
					}
				}
				if (InDtata2SaveConfig()) {
					OnOK();
				}
			} else if (id == R.id.prop_gps_bt_select) {
				// Registers a result callback, receives its request code and starts the device
				// list. If the result intent is null, the fields stay as they were. A chosen
				// device is only shown and held in fields until the next save.
				int requestCode = pappPointa.CallBackActivityResultRegist(new ActAndAruqActivity.JActivityResultCallback() {
					public void CallbackJump(int idx, int redcode, Intent intent, Object syoriclass) {
						// 機器名・macアドレスの選択
						if (intent != null) {
							Bundle bundle = intent.getExtras();
							m_bt_kiki_mac = bundle.getString("SUB_MACADDRESS_INPUT_STRING");
							m_bt_kiki_name = bundle.getString("SUB_MACADDRESS_INPUT_STRING2");
							TextView tv = (TextView) findViewById(R.id.prop_gps_name);
							tv.setText("BlueTooth選択名［" + m_bt_kiki_name + "］");
							tv = (TextView) findViewById(R.id.prop_gps_macadd);
							tv.setText(m_bt_kiki_mac);
						}
					}
				});
				Intent intent = new Intent(pappPointa, BlueToothListActivity.class);
				pappPointa.startActivityForResult(intent, requestCode);
			} else if (id == R.id.prop_gps_btKaijo) {
				// Clears the selection to empty strings. If these are saved, a later pairing
				// attempt returns early because the MAC is empty.
				m_bt_kiki_name = "";
				m_bt_kiki_mac = "";
				TextView tv = (TextView) findViewById(R.id.prop_gps_name);
				tv.setText("［選んでいません］");
				tv = (TextView) findViewById(R.id.prop_gps_macadd);
				tv.setText("");
			}
		}catch (Throwable e){
			// Every error in the click handling is logged through SCH2 rather than thrown.
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * Checks both numeric fields before any property is written, so a rejected input shows a toast
	 * and leaves the config untouched.
	 */
	protected boolean InDtata2SaveConfig(){
		try {
			// 真北角度の保存
			EditText edi = (EditText) findViewById(R.id.cpssettei_edei_makita);
			String value1 = edi.getText().toString();
			if (jbase.DoubleCheck(value1) == false) {
				Toast.makeText(pappPointa, "真北角度に正しい数字が入力されていません", Toast.LENGTH_SHORT).show();
				return false;
			}
			double ddamom = Double.parseDouble(value1);
			// The angle goes through jkeisan.suti_cut with arguments 2 and 1, then is formatted to
			// two decimals for storage.
			ddamom = jkeisan.suti_cut(ddamom, 2, 1);
			String value = String.format(Locale.US, "%.2f", ddamom);
			EditText edshake = ((EditText) findViewById(R.id.cpssettei_edt_syakyorioffset));
			// An empty result from DoubleCheckB2 is treated as invalid input.
			String offsettmpa = jbaseMoji.DoubleCheckB2(edshake.getText().toString(), true);
			if (offsettmpa.compareTo("") == 0) {
				Toast.makeText(pappPointa, "斜距離オフセットに正しい数字が入力されていません", Toast.LENGTH_SHORT).show();
				return false;
			}
			ddamom = Double.parseDouble(offsettmpa);
			ddamom = jkeisan.suti_cut(ddamom, 3, 1);
			String offset = String.format(Locale.US, "%.3f", ddamom);
			// The bounds are checked after trimming to three decimals and must be strictly inside
			// ±1, so 0.999 passes while 1.000 and -1.000 are rejected.
			if (ddamom >= 1.0 || ddamom <= -1.0) {
				Toast.makeText(pappPointa, "斜距離オフセットは±1ｍ未満にしてください", Toast.LENGTH_SHORT).show();
				return false;
			}
			Spinner sp = (Spinner) findViewById(R.id.gps_spinner1);
			int pos = sp.getSelectedItemPosition();
			// Stores the zero-based spinner position, the same form SpinnerSet reads back.
			AppData.m_Configsys.SetPropVal("p１９座標ナンバー", String.valueOf(pos));
			if (m_cps_makitaKensaku.getCheckIndexa()==0){
				AppData.m_Configsys.SetPropBoolean("CPS_start自動偏角検索", false);
			}else{
				AppData.m_Configsys.SetPropBoolean("CPS_start自動偏角検索", true);
			}
			RadioButton rb = (RadioButton) findViewById(R.id.cpssettei_radio_cps);
			int cps;
			// The first radio maps to 0 and the other to 1, matching how initialSet reads the
			// value.
			if (rb.isChecked()) {
				cps = 0;
			} else {
				cps = 1;
			}
			int taka = 0;
			CheckBox takaCb = (CheckBox) findViewById(R.id.cpssettei_takasahaihu);
			if (takaCb.isChecked()) {
				taka = 1;
			}
			// Device name and MAC come from the fields, so they are empty strings after a release.
			AppData.m_Configsys.SetPropVal("COMPASS_機器NAME", m_bt_kiki_name);
			AppData.m_Configsys.SetPropVal("COMPASS_機器MAC", m_bt_kiki_mac);
			AppData.m_Configsys.SetPropVal("COMPASS_真北角度", value);
			AppData.m_Configsys.SetPropVal("COMPASS_誤差配布モード", String.valueOf(cps));
			AppData.m_Configsys.SetPropVal("COMPASS_高さ配布", String.valueOf(taka));
			AppData.m_Configsys.SetPropVal("compass_syakyori_offset", offset);

			CheckBox bt = (CheckBox)findViewById(R.id.cpssettei_offsetkakunin);
			if (bt.isChecked()){
				AppData.m_Configsys.SetPropVal("COMPASS_オフセット確認","1");
			}else{
				AppData.m_Configsys.SetPropVal("COMPASS_オフセット確認","0");
			}

			EditText et = (EditText)findViewById(R.id.prop_gps_pairring_key);
			AppData.m_Configsys.SetPropVal("CPS_BTOneToucPairingKey", et.getText().toString());

			CheckBox cb = (CheckBox)findViewById(R.id.cpssettei_laser_tp_1cm_error);
			if (cb.isChecked()){
				AppData.m_Configsys.SetPropBoolean("TruPuls_1cmError", true);
			}else{
				AppData.m_Configsys.SetPropBoolean("TruPuls_1cmError", false);
			}

			cb = (CheckBox)findViewById(R.id.cpssettei_csvout_old_aruq);
			if (cb.isChecked()){
				AppData.m_Configsys.SetPropBoolean("cpssettei_csvout_old_aruq", true);
			}else{
				AppData.m_Configsys.SetPropBoolean("cpssettei_csvout_old_aruq", false);
			}

			cb = (CheckBox)findViewById(R.id.cpssettei_decrimenttenname);
			if (cb.isChecked()){
				AppData.m_Configsys.SetPropBoolean("pCompassTenRenbanIncMode", true);
			}else{
				AppData.m_Configsys.SetPropBoolean("pCompassTenRenbanIncMode", false);
			}

			boolean pbw1 = ((CheckBox)findViewById(R.id.cpssettei_kuisyurenzoku)).isChecked();
			boolean pbw2 = ((CheckBox)findViewById(R.id.cpssettei_bikorenzoku)).isChecked();
			AppData.m_Configsys.SetPropBoolean("cpssettei_kuisyurenzoku", pbw1);
			AppData.m_Configsys.SetPropBoolean("cpssettei_bikorenzoku", pbw2);

			// Persists the map only after all setters have run. If an exception is thrown partway
			// through, it is logged and false is returned, so some values may be set in memory but
			// not saved.
			AppData.m_Configsys.SaveMap();
			return true;
		}catch (Throwable e){
			AppData.SCH2(e.toString());
			return false;
		}
	}

	//OKボタン押しでの動作Dismiss
	final public static void OneTouchPairring(final Activity act){
		// Static so any Activity can start pairing; it takes the MAC from saved config only.
		String mac = AppData.m_Configsys.GetPropString("COMPASS_機器MAC");
		try {
			// If execPairing0 returns false or throws, no dialog is opened; false produces the
			// message about Bluetooth being off or unsupported.
			if (Br2PropGpsBaseSet.execPairing0(mac)) {
				// The progress dialog cannot be cancelled, and it stays until the delayed check
				// below dismisses it, 6500 ms later.
				final ProgressDialog pdig = new ProgressDialog(act);
				pdig.setTitle("レーザー機器ペアリング");
				pdig.setMessage("数秒間お待ちください");
				pdig.setCancelable(false);
				pdig.show();
				// Runnable2Kahen carries the activity and the dialog as param[0] and param[1], so
				// the runnable can repost itself without any other state.
				ActAndAruqActivity.m_handler.postDelayed(new Runnable2.Runnable2Kahen(act,pdig) {
					public void run(Object[] param) {
						Activity pappPointa = (android.app.Activity)param[0];
						ProgressDialog pdigl = (ProgressDialog)param[1];
						String mac = AppData.m_Configsys.GetPropString("COMPASS_機器MAC");
						String ketttei = AppData.m_Configsys.GetPropString("CPS_BTOneToucPairingKey");
						try {
							// A pairing exception is only printed, and the bond state is checked
							// anyway.
							Br2PropGpsBaseSet.execPairing(mac, ketttei);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// BONDED and NONE dismiss the dialog with a result message. BONDING
						// reposts this runnable every 1000 ms until the state settles.
						int state = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).getBondState();
						if (state == BluetoothDevice.BOND_BONDED){
							pdigl.dismiss();
							JAlertDialog2.showHai(pappPointa, "BT確認", "ペアリング成功しました");

						}else if(state == BluetoothDevice.BOND_NONE){
							pdigl.dismiss();
							JAlertDialog2.showHai(pappPointa, "BT確認", "ペアリングエラー");

						}else if(state == BluetoothDevice.BOND_BONDING){
							ActAndAruqActivity.m_handler.postDelayed(this, 1000);
						}
					};
				}, 6500);
			} else{
				JAlertDialog2.showHai(act, "BT確認", "BlueToothがONでないか、この機器選択ではワンタッチペアリングはできません。");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
