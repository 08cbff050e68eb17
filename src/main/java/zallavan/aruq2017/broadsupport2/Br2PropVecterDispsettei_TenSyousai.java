/*
 * Shows a settings panel whose radio buttons choose how large point marks are drawn. It loads the
 * current choice from the config property prop_vecdisp_kuisyu and writes it back when either OK
 * button is pressed. The four scale codes are stored as integers, and MARK_SIZE_MAP turns each
 * code into a drawing multiplier. In debug mode two more controls appear: a debug scale option,
 * and a button that writes a built-in table to the kui file, reloads it and lays out one test
 * point per entry. A further button asks for confirmation, saves the default kui state, pops three
 * views and writes the main document, ending the app if the write succeeds.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.ZokuseiCollectA;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Br2PropVecterDispsettei_TenSyousai extends AxViewBase2 implements View.OnClickListener {

	/**
	 * Scale codes as stored in prop_vecdisp_kuisyu; each code has one radio button and one entry
	 * in MARK_SIZE_MAP.
	 */
	public static final int MARK_SCALE_NOT_DISP  = 0;
	public static final int MARK_SCALE_NORMAL    = 1;
	public static final int MARK_SCALE_BIG       = 2;
	public static final int MARK_SCALE_BIG_DEBUG = 3;
	/**
	 * Read-only map from scale code to multiplier, e.g. MARK_SCALE_BIG gives 2.0 and
	 * MARK_SCALE_NOT_DISP gives 0.0; any attempt to change it throws.
	 */
	public static final Map<Integer, Double> MARK_SIZE_MAP; //表示種別ごとの記号の倍率

	static {
		HashMap<Integer, Double> map = new HashMap<>();
		map.put(MARK_SCALE_NOT_DISP, 0.0);
		map.put(MARK_SCALE_NORMAL, 1.0);
		map.put(MARK_SCALE_BIG, 2.0);
		map.put(MARK_SCALE_BIG_DEBUG, 5.0);
		MARK_SIZE_MAP = Collections.unmodifiableMap(map);
	}

	RaddioButtonGroup2 		m_raddioGrp = new RaddioButtonGroup2(); //ラジオボタングループ
	/**
	 * Optional; when it is set, OnOK posts CallbackJump(1) to it after the panel closes.
	 */
	public JSimpleCallback          m_callback  = null;
	ActAndAruqActivity              m_pappPointa = null;

	public Br2PropVecterDispsettei_TenSyousai(Context context) {
		super(context);
		// The context must be an ActAndAruqActivity; this cast sits outside the try block, so a
		// wrong context throws out of the constructor before anything is inflated.
		m_pappPointa = (ActAndAruqActivity)context;

		try {
			m_pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_vecter_dispsettei_ten_syousai, this);

			{ //OK、falseでとじるボタンの設定 と テストデータ作成のボタン
				findViewById(R.id.idok).setOnClickListener(this);
				findViewById(R.id.idok2).setOnClickListener(this);
				findViewById(R.id.prop_vecdisp_kuisyu_test_tenkai).setOnClickListener(this);
			}

			m_raddioGrp.setInitialParent(this);
			m_raddioGrp.addId(R.id.prop_vecdisp_kuisyu_none);
			m_raddioGrp.addId(R.id.prop_vecdisp_kuisyu_normal);
			m_raddioGrp.addId(R.id.prop_vecdisp_kuisyu_big);
			m_raddioGrp.addId(R.id.prop_vecdisp_kuisyu_big_debug);

			// The stored value selects the initial radio button; a value outside 0..3 leaves none
			// checked, which InputDataSave then saves as MARK_SCALE_NOT_DISP.
			int iniVal = AppData.m_Configsys.GetPropInt("prop_vecdisp_kuisyu");

			if (iniVal == MARK_SCALE_NOT_DISP) {
				m_raddioGrp.setCheck(R.id.prop_vecdisp_kuisyu_none);
			} else if (iniVal == MARK_SCALE_NORMAL) {
				m_raddioGrp.setCheck(R.id.prop_vecdisp_kuisyu_normal);
			} else if (iniVal == MARK_SCALE_BIG) {
				m_raddioGrp.setCheck(R.id.prop_vecdisp_kuisyu_big);
			} else if (iniVal == MARK_SCALE_BIG_DEBUG) {
				m_raddioGrp.setCheck(R.id.prop_vecdisp_kuisyu_big_debug);
			}
			// The debug scale option and the test-data button are made visible here only, and only
			// when debug mode is on.
			if(AppData.GetDebugMode()) {
				findViewById(R.id.prop_vecdisp_kuisyu_big_debug).setVisibility(VISIBLE); //デバッグモードでのみみえる
				findViewById(R.id.prop_vecdisp_kuisyu_test_tenkai).setVisibility(VISIBLE); //デバッグモードでのみみえる
			}

			{//杭種を既定で更新するボタン
				findViewById(R.id.prop_vecdisp_kuisyu_defaultnew).setOnClickListener(this);

			}

		} catch (Throwable eb) {
			// A failure anywhere in setup is reported through SCH2, and the panel is left partly
			// wired instead of throwing.
			AppData.SCH2(eb.toString());
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Re-runs the base class auto resize after every layout pass.
		LayoutAutoResizeing();
	}
	//override or overload------------------------------
	@Override
	protected void OnLayoutInitialAfter() {
	}

	/**
	 * Maps the checked radio id back to its scale code and stores it as a string; no selection
	 * (-1) and the none button both save MARK_SCALE_NOT_DISP. It returns false only when an
	 * exception occurs, which keeps the panel open.
	 */
	protected boolean InputDataSave() {
		try{
			int iSel = m_raddioGrp.getCheck();
			int scalemod = MARK_SCALE_NOT_DISP;
			if (iSel != -1 && iSel != R.id.prop_vecdisp_kuisyu_none) {
				if(iSel==R.id.prop_vecdisp_kuisyu_normal){ 		scalemod = MARK_SCALE_NORMAL;}
				else if(iSel==R.id.prop_vecdisp_kuisyu_big){ 		scalemod = MARK_SCALE_BIG;}
				else if(iSel==R.id.prop_vecdisp_kuisyu_big_debug){ 	scalemod = MARK_SCALE_BIG_DEBUG;}

			}
			AppData.m_Configsys.SetPropVal("prop_vecdisp_kuisyu", String.valueOf(scalemod));
			return true;
		}catch (Throwable eb) {AppData.SCH2(eb.toString());}
		return false;
	}

	@Override
	public void onClick(View v) {//Button押下時の処理
		int nVID = v.getId();

		// There is no return after this, but the id cannot match any later branch, so handling
		// ends once the test data is built.
		if(nVID ==R.id.prop_vecdisp_kuisyu_test_tenkai) {//staticの杭種テキストにより、表示テストを行う。
			createTestData();
		}


		if (nVID == R.id.prop_vecdisp_kuisyu_defaultnew) {
			String msg ="杭種を更新して、smrを保存し、アプリを終了します。\nよろしいですか？";
			// On yes: save the default kui state, pop three views, then write the document; a
			// false result shows the text gathered in sbOK, otherwise the app is ended.
			JAlertDialog2.showMessageType2Dismiss(m_pappPointa, "確認",msg ,"はい","キャンセル", (bundle, ret)->{
				if(JAlertDialog2.isOk(bundle, ret)) {
					AppData2.m_pKuiControllerl.DefaultSaveStat(AppData.PATH_OF_KUI);
					m_parentKanriClass2.popView();
					m_parentKanriClass2.popView();
					m_parentKanriClass2.popView();
					StringBuilder sbOK = new StringBuilder();
					StringBuilder sbNG = new StringBuilder();
					if (AppData2.m_MainDocument.WriteDataUpdateX(sbOK, sbNG) == false) {
						JAlertDialog2.showHai(m_pappPointa, "確認", sbOK.toString());

					} else {
						m_pappPointa.appEnd();
					}

				}
			});
			return;
		}

		{//OK,falsの設定
			if (nVID == R.id.idok || nVID == R.id.idok2) {

				// A failed save leaves the panel open and skips OnOK and its callback.
				if(!InputDataSave()){
					return;
				}
				{
					OnOK();

					return;
				}
			}
		}
	}


	@Override	public void OnOK ()     {
		m_parentKanriClass2.popView();
		if (m_callback != null) {
			// The callback is queued on the handler instead of being called directly, so it runs
			// after popView and this click handling have returned.
			ActAndAruqActivity.m_handler.post(() -> {
				m_callback.CallbackJump(1);
			});
		}

	}
	@Override	public void OnCancel () {
		m_parentKanriClass2.popView();
	}
	//アクション-------------------------------------------------------
	private void createTestData(){

		JZukeiContent 		pZukei  = null;
		{
			IOJZukeiContent 	ao = AppData2.GetZukeidata(0);
			// If a point already sits at the base point in figure set 0, the run stops with a
			// toast, so repeated presses do not stack figures at the same coordinates.
			if(/*重複チェック*/	ao.GetOnaziPoint( -101417.256, -71568.785)){
				Toast.makeText(m_pappPointa, "同一座標があるためテストデータ作成中止", Toast.LENGTH_SHORT).show();
			} else {
				// Runs before the entry count is read, so the loop below works on the kui
				// controller as it stands after the test text is saved and read back.
				testKuisyuTextSave();

				int nkui = AppData2.m_pKuiControllerl.m_pKuiArray.size();
				double LLX = -101417.256, LLY = -71568.785;
				for (int i = 0; i < nkui; ++i) {
					int m_kuiID = AppData2.m_pKuiControllerl.m_pKuiArray.get(i).m_kuiID;
					int kouatu = 46;

					//15個ずつ行を変えて並べる
					if (i < 15) {
						// Points step 10 units toward smaller X within a row, and each row of 15
						// sits 20 units higher in Y; e.g. i = 17 gives X = base - 20, Y = base +
						// 20. Every index from 45 up lands in the fourth row.
						LLY = -71568.785;
						LLX = -101417.256 - i * 10;
					} else if (i < 15 * 2) {
						LLX = -101417.256 - (i-15) * 10;
						LLY = -71568.785 + 20;
					}else if (i < 15*3) {
						LLX = -101417.256 - (i-30) * 10;
						LLY = -71568.785 + 40;
					} else {
						LLX = -101417.256 - (i-45) * 10;
						LLY = -71568.785 + 60;
					}
					// Each figure is a single point named after its index, carrying the kui ID of
					// the matching controller entry; kouatu is the same for every point.
					pZukei =JZukeiContent.Make1Zukei_1Tanten("杭テスト_"+String.valueOf(i),
							LLX, LLY, 0, kouatu);

					ZokuseiCollectA zol = new ZokuseiCollectA();
					zol.m_kuiID = m_kuiID;
					pZukei.m_apexfarray.get(0).m_zokusei.m_apexZokusei = zol;

					// Figures are appended directly to figure set 0's list.
					ao.m_ZData.add(pZukei);
				}
				return;
			}
		}
	}
	private void testKuisyuTextSave() {



		// Lines of the built-in table, written to PATH_OF_KUI and then read back through KuiRead.
		ArrayList<String> aol = new ArrayList<>();
		// A header row, a #2 line, then one row per entry with the fields ID, name, mark type, RGB
		// colour, display state and extension.
		final String inText ="""
ID(数),杭種名前(TEXT),記号種別(数),カラー(RGB(,,)),表示状況(数),拡張部(数)
#2
0,定義無し(赤),0,RGB(255,0,0),0,0
59,定義無し(黒),0,RGB(0,0,0),1,0
1,通常円(赤),1,RGB(255,0,0),0,0
2,通常円(紫),1,RGB(255,0,255),0,0
3,通常三角(深緑),2,RGB(30,160,3),0,0
4,通常三角(黄),2,RGB(255,255,0),0,0
5,通常四角(水色),3,RGB(20,180,200),0,0
6,通常四角(茶),3,RGB(128,0,0),0,0
7,円大(山吹),4,RGB(225,220,0),0,0
8,円大(緑),4,RGB(0,128,0),0,0
9,四角大(赤),5,RGB(255,0,0),0,0
10,四角大(銀),5,RGB(192,192,192),0,0
11,円2重(黒),6,RGB(0,0,0),0,0
12,円2重(灰),6,RGB(128,128,128),0,0
13,バツ(黒),7,RGB(0,0,0),0,0
14,バツ(ライム),7,RGB(0,255,0),0,0
15,円バツ(黒),8,RGB(0,0,0),0,0
16,円バツ(ホットピンク),8,RGB(255,105,180),0,0
17,三角大(黒),9,RGB(0,0,0),0,0
18,三角大(青),9,RGB(0,0,255),0,0
19,円十字(黒),10,RGB(0,0,0),0,0
20,円十字(ピンク),10,RGB(255,192,203),0,0
21,四角砂(黒),11,RGB(0,0,0),0,0
22,四角砂(緑黄),11,RGB(173,255,47),0,0
23,四角2重(黒),12,RGB(0,0,0),0,0
24,四角2重(チョコ),12,RGB(210,105,30),0,0
25,四角バツ(黒),13,RGB(0,0,0),0,0
26,四角バツ(深紫),13,RGB(148,0,211),0,0
27,円円弧(黒),14,RGB(0,0,0),0,0
28,円円弧(深灰),14,RGB(47,79,79),0,0
29,円縦ライン(黒),15,RGB(0,0,0),0,0
30,円縦ライン(シアン),15,RGB(0,255,255),0,0
31,円大縦ライン(黒),16,RGB(0,0,0),0,0
32,円大縦ライン(オレンジ),16,RGB(255,165,0),0,0
33,円大2重(黒),17,RGB(0,0,0),0,0
34,円大2重(クリムゾン),17,RGB(220,20,60),0,0
35,三角逆(黒),18,RGB(0,0,0),0,0
36,三角逆(オリーブ),18,RGB(128,128,0),0,0
37,三角2重(黒),19,RGB(0,0,0),0,0
38,三角2重(深赤),19,RGB(139,0,0),0,0
39,三角逆2重(黒),20,RGB(0,0,0),0,0
40,三角逆2重(トマト),20,RGB(255,99,71),0,0
41,円地籍(黒),21,RGB(0,0,0),0,0
42,円地籍(薄黄),21,RGB(255,255,224),0,0
43,三角地籍(黒),22,RGB(0,0,0),0,0
44,三角地籍(肌色),22,RGB(255,239,213),0,0
45,円+点地籍(黒),23,RGB(0,0,0),0,0
46,円+点地籍(深オレンジ),23,RGB(255,140,0),0,0
47,三角+点地籍(黒),24,RGB(0,0,0),0,0
48,三角+点地籍(サーモン),24,RGB(250,128,114),0,0
49,円縦ライン地籍(黒),25,RGB(0,0,0),0,0
50,円縦ライン地籍(深青),25,RGB(72,61,139),0,0
51,円縦横ライン地籍(黒),26,RGB(0,0,0),0,0
52,円縦横ライン地籍(薄青),26,RGB(135,206,250),0,0
53,三角逆大(黒),27,RGB(0,0,0),0,0
54,三角逆大(木),27,RGB(222,184,135),0,0
55,点丸(黒),28,RGB(0,0,0),0,0
56,点丸(コーラル),28,RGB(255,127,80),0,0
57,点丸小(黒),29,RGB(0,0,0),0,0
58,点丸小(薄緑),29,RGB(144,238,144),0,0""";

		// Matches CRLF, LF or a lone CR, so each table row becomes one list element.
		final String sep = "\r?\n|\r";
		String [] splitLines = inText.split(sep); //改行をsep:"\r?\n|\r"で
		for(int i = 0; i < splitLines.length; ++i){
			aol.add(splitLines[i]);
		}

		jbase.SaveTextFileAll(AppData.PATH_OF_KUI, aol);
		AppData2.m_pKuiControllerl.KuiRead(AppData.PATH_OF_KUI);
	}

}
