/*
 * Lets the user view and replace one angle value for a point given as plane X/Y coordinates,
 * optionally taking the value from a declination table. SetData supplies X, Y and the current
 * value. OnLayoutInitialAfter fills the fields and converts X/Y to latitude/longitude. The search
 * button passes those displayed strings to HenkakuKensaku, which picks the nearest table row; the
 * result is then shown and the apply button flashes. Apply copies the result into the edit field
 * and clicks OK 800 ms later. OK and cancel report through m_resultDoubleVal and pop the view, and
 * a debug-only button rewrites a degree-minute table into decimal degrees.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JLLPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Br2CpsMakitaChangeseettei  extends AxViewBase2 implements View.OnClickListener {

	/**
	 * The constructor casts its context to this activity, so the view can only be created from
	 * ActAndAruqActivity; the reference supplies the inflater, toasts, system services and asset
	 * copying.
	 */
	ActAndAruqActivity pappPointa = null;

	public Br2CpsMakitaChangeseettei(Context context) {
		super(context);
		pappPointa = (ActAndAruqActivity) context;
		
		// Failures while inflating or wiring listeners are passed to AppData.SCH2 instead of being
		// thrown.
		try{
			/*レイアウトファイルの読み込み*/
			LayoutInflater inflater = pappPointa.getLayoutInflater();
			inflater.inflate(R.layout.br2_cps_makita_changeseettei, this);
			
			this.findViewById(R.id.idok).setOnClickListener(this);
			this.findViewById(R.id.idcancel).setOnClickListener(this);
			this.findViewById(R.id.idcancel2).setOnClickListener(this);

			//-----------------------------------------------------------------------
			//		イベント有り
			//-----------------------------------------------------------------------
			//変換ボタン処理（デバッグ用）-----------
			this.findViewById(R.id.cps_makitya_conv).setOnClickListener(this);

			//反映ボタン処理-----------
			this.findViewById(R.id.cps_makitya_hannei).setOnClickListener(this);

			//検索ボタン処理-----------
			this.findViewById(R.id.cps_makitya_kensaku).setOnClickListener(this);

		}catch(Exception ex2){
			AppData.SCH2(ex2.toString());
		}

	}

	//表示する値を渡す
	double m_x =0.0;
	double m_y=0.0;
	double m_now_makita = 0.0;
	/**
	 * OnLayoutInitialAfter reads these values, so SetData has to be called before it runs;
	 * m_now_makita is also the fallback value handed to HenkakuKensaku when the search button is
	 * pressed.
	 */
	public void SetData(double x, double y, double now_makita){
		m_x = x;
		m_y = y;
		m_now_makita = now_makita;
	}


	//結果を返す機能
	public JSimpleCallback.JSimpleCallbackObject  m_resultDoubleVal = null;

	//反映ボタン点滅用（色を付ける）
	Runnable TenmetsuButton1 = new Runnable() {
		@Override
		public void run() {
			// Paints the apply button in the highlight colour; TenmetsuButton2 undoes this by
			// restoring the Drawable kept in the button's tag.
			findViewById(R.id.cps_makitya_hannei).setBackgroundColor(Color.rgb(0xFF, 0xB1, 0x86));
		}
	};

	//反映ボタン点滅用（保存していた背景に戻す）
	Runnable TenmetsuButton2 = new Runnable() {
		@Override
		public void run() {
			// The tag holds the background saved by the search dialog callback, so this only
			// restores the original look after that save has happened.
			Drawable dr = (Drawable) findViewById(R.id.cps_makitya_hannei).getTag();
			findViewById(R.id.cps_makitya_hannei).setBackground(dr);
		}
	};


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		LayoutAutoResizeing();

	}

	@Override
	protected void OnLayoutInitialAfter() {

		//値の設定-------------
		TextView tx=null;
		tx = (TextView)this.findViewById(R.id.cps_makita_makitaval_x);
		tx.setText(String.format("%.3f", this.m_x));

		tx = (TextView)this.findViewById(R.id.cps_makita_makitaval_y);
		tx.setText(String.format("%.3f", this.m_y));

		tx = (TextView)this.findViewById(R.id.cps_makita_makitaval_edit);
		// X and Y are only displayed, but the edit value is written with Locale.US so that OnOK
		// can parse it with Double.parseDouble.
		tx.setText(String.format(Locale.US, "%.2f", this.m_now_makita));

		//検索結果----
		tx = (TextView)this.findViewById(R.id.cps_makita_makitaval_kensaku_kekka);
		// The apply button refuses to proceed while the result field holds this text or is empty.
		tx.setText("未検索");

		// INVISIBLE hides the converter button but keeps its space in the layout.
		if( AppData.GetDebugMode() == false ){
			//デバッグモードでないなら、コンバータはみえない
			this.findViewById(R.id.cps_makitya_conv).setVisibility(View.INVISIBLE);
		}

		//19系ナンバー--------------------------
		String s9 = String.format("%d", AppData.m_Configsys.GetPropInt("p１９座標ナンバー")+1);
		TextView tx2 = (TextView)this.findViewById(R.id.cps_makitya_19kei_disp);
		tx2.setText(s9);

		//緯度経度--------------
		SetLatLonText(this.m_x, this.m_y);

		m_Debug++;
	}

	/**
	 * Converts X/Y under the configured zone number, applies suti_cut with 4 digits and writes
	 * both values with Locale.US; the search button parses exactly these strings, so their format
	 * decides the coordinates used for the table lookup.
	 */
	protected void SetLatLonText(double x, double y)
	{
		//座標を緯度経度に変換
		JLLPoint llpt = jkeisan.GPSGgyakusanEngineNew(x, y, 0.0, AppData.m_Configsys.GetPropInt("p１９座標ナンバー"), 1);
		llpt.Lat = jkeisan.suti_cut(llpt.Lat, 4, 1);
		llpt.Lon = jkeisan.suti_cut(llpt.Lon, 4, 1);

		String s = String.format(Locale.US, "%.4f", llpt.Lat);
		String s2 = String.format(Locale.US, "%.4f", llpt.Lon);

		TextView tx_ido = (TextView) findViewById(R.id.cps_makita_makitaval_ido);
		TextView tx_keido = (TextView) findViewById(R.id.cps_makita_makitaval_keido);

		tx_ido.setText(s);
		tx_keido.setText(s2);


	}



	//-----------------------------------------------------------------------
	//		イベント有り
	//-----------------------------------------------------------------------
	//
	
	//イベントの処理
	@Override
	public void onClick(View v) {
		
		// Every click first hides the soft keyboard, then dispatches on the view id; each branch
		// returns.
		int id = v.getId();
		
		//ソフトキーボード隠す--------------------------------------------------
		InputMethodManager imm = (InputMethodManager)pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		//反映ボタン処理-----------
		if( id == R.id.cps_makitya_hannei )
		{
			TextView tx = (TextView)this.findViewById(R.id.cps_makita_makitaval_kensaku_kekka);
			String hannei_t = tx.getText().toString();
			if( hannei_t.compareTo("") == 0 || hannei_t.compareTo("未検索") == 0 ){
				Toast.makeText(this.pappPointa, "検索ボタンをクリックしてください。", Toast.LENGTH_SHORT).show();
				return;
			}

			// The searched text, e.g. "-7.50", replaces whatever the user typed.
			EditText ed2 = (EditText)this.findViewById(R.id.cps_makita_makitaval_edit);

			ed2.setText(hannei_t);


			//設定完了の動作を流すのみ--------------------
			ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.idok).performClick();
				}
			}, 800);

			return;
		}

		//検索ボタン処理-----------
		if( id == R.id.cps_makitya_kensaku )
		{
			StringBuilder logsb = new StringBuilder();
			StringBuilder resultMsgSb = new StringBuilder();

			TextView tx_ido = (TextView) findViewById(R.id.cps_makita_makitaval_ido);
			TextView tx_keido = (TextView) findViewById(R.id.cps_makita_makitaval_keido);

			String s = tx_ido.getText().toString();
			String s2 = tx_keido.getText().toString();

			double lat = Double.parseDouble(s);
			double lon = Double.parseDouble(s2);
			double res = 0.0;

			//-----------------------------------------------------------------------
			//		偏角検索
			//-----------------------------------------------------------------------
			res = HenkakuKensaku(pappPointa ,lat, lon, logsb, resultMsgSb, m_now_makita );
			// Double.MAX_VALUE is HenkakuKensaku's failure marker; resultMsgSb then holds the
			// error text, and the result field keeps its previous text.
			if( res == Double.MAX_VALUE ){
				Toast.makeText(pappPointa, resultMsgSb.toString(), Toast.LENGTH_LONG).show();
				return;
			}

			//アラート-----------
			{

				final String msg = logsb.toString();

				//下にくるメッセージ出力--------------------
				JAlertDialog2.showHaiViewPositionDownY(pappPointa, "確認", msg, 1, 100, (bundleReceive, bJump) -> {
					//反映ボタンを押すよう点滅させる
					Drawable dr = findViewById(R.id.cps_makitya_hannei).getBackground();
					// The original background is saved in the tag before recolouring; with these
					// posts the button is highlighted from 0 to 800 ms, plain until 1200,
					// highlighted until 1600, plain until 2000, highlighted until 2400, and
					// restored at 2400 ms.
					findViewById(R.id.cps_makitya_hannei).setTag(dr);

					findViewById(R.id.cps_makitya_hannei).setBackgroundColor(Color.rgb(0xFF, 0xB1, 0x86));
					ActAndAruqActivity.m_handler.postDelayed(TenmetsuButton1, 400);
					ActAndAruqActivity.m_handler.postDelayed(TenmetsuButton2, 800);
					ActAndAruqActivity.m_handler.postDelayed(TenmetsuButton1, 1200);
					ActAndAruqActivity.m_handler.postDelayed(TenmetsuButton2, 1600);
					ActAndAruqActivity.m_handler.postDelayed(TenmetsuButton1, 2000);
					ActAndAruqActivity.m_handler.postDelayed(TenmetsuButton2, 2400);
				});

			}


			//テキストビューに表示--------------------
			TextView tx = (TextView)this.findViewById(R.id.cps_makita_makitaval_kensaku_kekka);
			// The result gets a leading minus, e.g. res 7.5 shows "-7.50", which apply copies and
			// OnOK parses as -7.5.
			tx.setText(String.format(Locale.US, "-%.2f", res));

			m_Debug++;

			return;
		}

		//OKボタン処理-----------
		if( id == R.id.idok )
		{
			this.OnOK();

			return;
		}

		if( id == R.id.idcancel  || id == R.id.idcancel2 ){

			this.OnCancel();
			return;
		}

		//変換ボタン処理（デバッグ用）--------------
		if( id == R.id.cps_makitya_conv )
		{		
			//-----------------------------------------------------------------------
			//		テーブルの変換（番号,番号,度分を度に変換した値,最後の項目 の形式で書き出す）
			//-----------------------------------------------------------------------
			String filename =jbase.CheckSDCard() + "aruqdata/000237031.txt";
			// Copies the asset table to storage, skips its first line, and writes
			// "number,number,decimal degrees,last field" rows to the same path with "2" appended,
			// then media-scans that file.
			try{
				File fl2;
				fl2 = new File(filename);


				//アセットからファイルをコピーする
				jbase.copyAsetToStrage(pappPointa, "000237031.txt", filename);
				//テーブルを一行ずつ読み出す
				ArrayList<String> lines = new ArrayList<String>();
				ArrayList<String> linesTable = new ArrayList<String>();
				jbaseFile.LoadTextFileAlls2(filename, lines);

				int i9 = 0;
				int cntmax = lines.size();

				//加工作業（１行ずつ書き出す、先頭行は飛ばす）
				for( i9=1; i9<cntmax; i9++){
					// Any exception within a row, such as a missing comma, degree sign or minute
					// mark, drops only that row.
					try{
						if( i9 == 79 ){
							m_Debug++;
						}
						//分離
						String buf_old = lines.get(i9);
						// Lines shorter than two characters and lines starting with "//" are not
						// converted.
						if( buf_old.length() < 2 ){
							continue;
						}
						if( buf_old.indexOf("//") == 0 ){
							//コメント行はスキップする
							continue;
						}

						String buf  = buf_old;
						// After "° " is joined, a run of one to three spaces collapses to one
						// comma, e.g. "   " → "  " → " " → ","; longer runs yield more than one
						// comma.
						buf = buf.replace("° ", "°" );
						buf = buf.replace("   ", "  " );
						buf = buf.replace("  ", " " );
						buf = buf.replace(" ", "," );

						// The first two fields are kept as text; the third must hold degrees
						// before "°" and minutes before "′".
						int futag = buf.indexOf(",");
						String number = buf.substring(0, futag);

						futag++;
						int narutab = buf.indexOf(",", futag);
						String narutyou = buf.substring(futag, narutab);

						futag = narutab +1;
						narutab = buf.indexOf(",", futag);
						String siteuzure = buf.substring(futag, narutab);

						//siteuzureを度と分に分ける
						int katagomatuduke = siteuzure.indexOf("°");
						String go_do = siteuzure.substring(0, katagomatuduke);

						katagomatuduke = katagomatuduke+1;
						int out_mintotukeruka = siteuzure.indexOf("′", katagomatuduke);
						String go_mun = siteuzure.substring(katagomatuduke, out_mintotukeruka);

						//分を度に変換
						double t1= 0.0;
						int temp = 60;
						// For "36°30′" this gives 30/60 + 36 = 36.5, cut to two decimals by
						// suti_cut and written as 36.50.
						t1 = Double.parseDouble(go_mun)/temp;

						t1 = t1+Double.parseDouble(go_do);

						t1 = jkeisan.suti_cut(t1, 2, 1);


						//最後の項目
						int iLen = buf.lastIndexOf(',');
						String buf2 = buf.substring(iLen + 1);

						// The check only increments m_Debug; the row is written either way.
						if( jbaseMoji.DoubleCheck(number) == false || jbaseMoji.DoubleCheck(narutyou) == false ){
							m_Debug++;
						}

						//文字列の出力
						String strLine = String.format("%s,%s,%.2f,%s", number, narutyou, t1, buf2);
						linesTable.add(strLine);
						continue;


					}catch( Throwable ex2){
						//無視します。
					}
					m_Debug++;

				}
				jbaseFile.SaveTextFileAll(filename + "2", linesTable);

				//メディアスキャン
				jbaseFile.MediaScan2(pappPointa, filename + "2");

			}
			catch(Throwable ex1) {
				AppData.SCH2( ex1.toString() );
			}//try end

			return;
		}



	}

	//-----------------------------------------------------------------------
	//		共通処理
	//-----------------------------------------------------------------------
	
	//キャンセルボタン
	@Override
	public void OnCancel()
	{
		//アクティビティーを戻す
		this.m_parentKanriClass2.popView();

		// The view is popped first, then the callback receives null, meaning no value.
		if( this.m_resultDoubleVal != null ){
			this.m_resultDoubleVal.CallbackJump(null);
		}

	}

	//OKボタン
	@Override
	public void OnOK()
	{
		// Without a callback, OK only closes the view; otherwise numeric text is passed as its
		// double and other text as null, before the view is popped.
		if( this.m_resultDoubleVal != null ){

			//数値でなければ、不正とみなしてnullを返す
			EditText ed2 = (EditText)this.findViewById(R.id.cps_makita_makitaval_edit);
			String strDouble = ed2.getText().toString();

			//半角数値のチェック関数
			if( jbaseMoji.DoubleCheck(strDouble) == true ){
				double res = Double.parseDouble(strDouble);
				this.m_resultDoubleVal.CallbackJump(res);
			}else{
				this.m_resultDoubleVal.CallbackJump(null);
			}

		}

		//アクティビティーを戻す
		this.m_parentKanriClass2.popView();

	}


	//-----------------------------------------------------------------------
	//		偏角検索
	//-----------------------------------------------------------------------
	//

	//ＸＹを入れて偏角検索
	public static double HenkakuKensakuXY(ActAndAruqActivity context, double g_in_sx, double g_in_sy, StringBuilder logsb, StringBuilder resultMsgSb, int now_makita )
	{
		double res = Double.MAX_VALUE;
		JLLPoint llzahyou;

		//ido+keidoを保証する
		{
			// now_makita sits where SetLatLonText passes the configured zone number, so here it
			// selects the zone for the X/Y conversion.
			llzahyou = jkeisan.GPSGgyakusanEngineNew(g_in_sx, g_in_sy, 0.0, now_makita, 1);

			//小数点以下は桁数を圧縮して切る
			llzahyou.Lat = jkeisan.suti_cut(llzahyou.Lat, 4, 1);
			llzahyou.Lon = jkeisan.suti_cut(llzahyou.Lon, 4, 1);

			g_in_sx = llzahyou.Lat;
			g_in_sy = llzahyou.Lon;
		}
		//設定の真北角度--------------
		double shinhoku_kakudo = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
		// The configured true-north angle is the fallback, so an out-of-range point returns its
		// negation.
		res = HenkakuKensaku(context,g_in_sx, g_in_sy, logsb,  resultMsgSb, shinhoku_kakudo);
		if( res == Double.MAX_VALUE ){

			// On failure, logsb is replaced by a notice quoting the configured angle, yet
			// Double.MAX_VALUE is still returned, so the caller has to substitute that angle
			// itself.
			logsb.setLength(0);
			logsb.append(String.format("偏角データ検索に失敗しました。\n直値（デフォルト）設定の[%.2f]を代替で使用します", shinhoku_kakudo));
			return res;

		}
		return res;

	}

	//緯度と経度を入れて偏角を求める
	//範囲外の場合は now_makita の符号を反転した値を返す
	public static double HenkakuKensaku(ActAndAruqActivity context, double g_in_sx, double g_in_sy, StringBuilder logsb, StringBuilder resultMsgSb, double now_makita)
	{

		String filename =jbase.CheckSDCard() + "aruqdata/000237031_androidseisei.txt";
		try{
			File fl2;
			fl2 = new File(filename);

			//既にファイルがあるなら作成しない-----
			if( !fl2.exists() ){
				//アセットからファイルをコピーする
				jbase.copyAsetToStrage(context, "000237031_androidseisei.txt", filename);
			}

			//テーブルを一行ずつ読み出す
			ArrayList<String> lines = new ArrayList<String>();
			ArrayList<String> linesDel = new ArrayList<String>();
			jbaseFile.LoadTextFileAlls2(filename, lines);

			int i9 = 0;
			int cntmax = lines.size();

			//緯度,経度,偏角,コード

			double min_kyori = 9999999999.0;
			int kyori_go_nyu_num = -1;

			String getKyori="";
			double getIdo=0;
			double getKeido=0;
			double getKakudo=0;
			int getDir=-1;

			//最も近い点を検索（１行ずつ、計算を実行していく）
			for( i9=0; i9<cntmax; i9++){
				String buf_old = lines.get(i9);

				String[] setto = buf_old.split("\\,");

				// Only rows with exactly four comma fields are used; a non-numeric value in such a
				// row throws and ends the whole search with Double.MAX_VALUE.
				if( setto.length != 4 ){
					continue;
				}
				double idow = Double.parseDouble(setto[0]);
				double keidow = Double.parseDouble(setto[1]);

				//現地からの距離を求める---
				double kyori = Math.sqrt(Math.pow(idow - g_in_sx ,2) +  Math.pow(keidow - g_in_sy,2) );

				// Rows equally near, within jkeisan.EQ, are ranked by the direction from target to
				// row: 0–90 ranks 1, 90–180 ranks 3, 180–270 ranks 2, otherwise 0; a strictly
				// closer row resets the rank to -1, so it always replaces the previous choice.
				if( kyori <= min_kyori || jkeisan.EQ(kyori, min_kyori) == true )
				{
					if( kyori < min_kyori ){
						//より近い点なので方向の優先度をリセット
						getDir = -1;
					}

					//点の方向で優先度を決める
					double kakudo = jkeisan.kakudo_cal(g_in_sx, g_in_sy, idow, keidow);
					int dir;
					if( kakudo >= 0.0 && kakudo < 90.0 ){
						dir = 1;
					}else if( kakudo >= 90.0 && kakudo < 180.0 ){
						dir = 3;
					}else if( kakudo >= 180.0 && kakudo < 270.0 ){
						dir = 2;
					}else{
						m_Debug++;
						dir = 0;
					}

					if( getDir < dir ){
						getKakudo = Double.parseDouble(setto[2]);
						getKyori = setto[3];
						getDir = dir;
						min_kyori = kyori;
						kyori_go_nyu_num = i9;
						getIdo = idow;
						getKeido = keidow;
					}
				}

			}

			// No usable row was found, so the error code goes to resultMsgSb.
			if( kyori_go_nyu_num == -1 ){
				resultMsgSb.append("エラー　CPS-212");
				return Double.MAX_VALUE;
			}

			// Each axis is judged separately against the chosen row: latitude over 0.043 or
			// longitude over 0.0655 gives level 1, and over 0.083333 or 0.125 gives level 2; e.g.
			// differences 0.05 and 0.01 give level 1.
			double ido_keta = Math.abs(getIdo - g_in_sx );
			double keido_keta = Math.abs(getKeido - g_in_sy );

			//範囲外の判定値
			double outtyui1 = 0.043;
			double outtyui2 = 0.0655;
			double outtyui3 = 0.083333;
			double outtyui4 = 0.125;
			int err_lv = 0;

			if( ido_keta > outtyui1  ){
				err_lv = 1;
			}

			if( keido_keta > outtyui2 ){
				err_lv = 1;
			}

			//大きい
			if( ido_keta > outtyui3 ){
				err_lv = 2;
			}

			if( keido_keta > outtyui4 ){
				err_lv = 2;
			}

			//msg---
			String strTyui = "";

			if( err_lv != 0 ){
				strTyui = "範囲外となりました。\n";

				if( err_lv == 2 ){
					strTyui = "大きく範囲外となりました。\n";

				}
			}

			//これが最終的なメッセージ
			String sOut = String.format("偏角データ[%.4f,%.4f]\n(二次メッシュコード：%s)の\n偏角［%.2f］を採用しました。",
					getIdo, getKeido, getKyori, getKakudo);

			// When out of range, the table angle is discarded and logsb receives the out-of-range
			// text instead of the adoption message.
			if( strTyui.compareTo("") != 0 ){
				sOut = String.format("偏角データ[%.4f,%.4f]\n(二次メッシュコード：%s)の\n中心と比較し、%s",
						getIdo, getKeido, getKyori, strTyui)
						+ "\n真北角度（設定画面での入力値）を使用します。";
				getKakudo = -now_makita;
			}

			AppData.SCH2NoToast(sOut);

			logsb.append(sOut);

			m_Debug++;

			return getKakudo;

		}
		catch(Throwable ex1) {

			// Errors from file access or parsing are reported, copied into resultMsgSb and turned
			// into Double.MAX_VALUE.
			AppData.SCH2( ex1.toString() );

			resultMsgSb.append( ex1.toString() );
			m_Debug++;
			return Double.MAX_VALUE;

		}//try end

	}

}
