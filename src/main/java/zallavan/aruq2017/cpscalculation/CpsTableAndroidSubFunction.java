/*
 * Recomputes direction, elevation angle and slope distance for every row of a CpsTableAndroid. For
 * each row, Mainfunction finds the base point's coordinate among the start point, end point and
 * row targets. It calls CpsInpData.yatyou_cal from there to the row's own full coordinate, rounds
 * the results, and stores them in the shared JSearchHokoKyori keyed by "target,base". The two
 * update methods then read each row's result back from that map into the row, keyed either by
 * names or by IDs.
 */
package zallavan.aruq2017.cpscalculation;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.CpsInpData;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JHokoKyori;

import java.util.HashMap;

public class CpsTableAndroidSubFunction {

	/**
	 * The table supplied at construction; every computation reads its start point, end point and
	 * point array.
	 */
	CpsTableAndroid m_processTable=null;	// 親データ

	/**
	 * Keyed results shared between Mainfunction, the update methods and callers of the two
	 * getters; each Mainfunction run starts by clearing it.
	 */
	private JSearchHokoKyori m_HasDataCalss = new JSearchHokoKyori(); //　計算 カウント用Hash

	public CpsTableAndroidSubFunction(CpsTableAndroid pro){
		m_processTable = pro;
		clear();
	}
	//　データ初期化
	public void clear(){
		m_HasDataCalss.clear();
	}


	public HashMap<String, JHokoKyori> GetHasMap_test(){
		return m_HasDataCalss.GetHasMap_test();
	}

	public JSearchHokoKyori GetJSearchHokoKyori(){
		return m_HasDataCalss;
	}
	
	//　計算テーブルの内点の[方向][俯角]を再度生成
	public boolean OnetableInterDataUpdateKakuteiMae(StringBuilder ansError){
		try {
			ansError.setLength(0);

			//　メイン処理　Keyは名称
			Mainfunction(true, true, ansError);

			//　結果テーブルに登録
			int i, count = m_processTable.m_pointArray.size();
			// Mainfunction's result is not checked here. A row it skipped has no map entry, so the
			// lookup returns null and the update stops with KE-803, leaving earlier rows already
			// overwritten.
			for (i = 0; i < count; i++) {
				JHokoKyori kyori = m_HasDataCalss.SearchHokoKyori(m_processTable.m_pointArray.get(i).m_kikaiName,
						m_processTable.m_pointArray.get(i).m_MokuName);
				if (kyori == null) {
					ansError.append("点IDサーチエラー(KE-803)");
					return false;
				}
				m_processTable.m_pointArray.get(i).m_hoko = kyori.m_hoko;
				m_processTable.m_pointArray.get(i).m_kodo = kyori.m_kodo;
				m_processTable.m_pointArray.get(i).m_syakyori = kyori.m_sya_kyori;
			}
			return true;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return false;
	}
	
	
	//　計算テーブルの内点の[方向][俯角]を再度生成
	public boolean OnetableInterDataUpdateKakuteiAfter(StringBuilder ansError){
		try {
			ansError.setLength(0);

			//　メイン処理　KeyはID
			Mainfunction(false, true, ansError);

			//　結果テーブルに登録
			int i, count = m_processTable.m_pointArray.size();
			// Same write-back as the name-based update, but matched on IDs, with KE-807 as the
			// failure code.
			for (i = 0; i < count; i++) {
				JHokoKyori kyori = m_HasDataCalss.SearchHokoKyori(m_processTable.m_pointArray.get(i).m_kikaiID,
						m_processTable.m_pointArray.get(i).m_MokuID);
				if (kyori == null) {
					ansError.append("点IDサーチエラー(KE-807)");
					return false;
				}
				m_processTable.m_pointArray.get(i).m_hoko = kyori.m_hoko;
				m_processTable.m_pointArray.get(i).m_kodo = kyori.m_kodo;
				m_processTable.m_pointArray.get(i).m_syakyori = kyori.m_sya_kyori;
			}
			return true;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return false;
	}

	//======================================================================================
	// [方向][俯角][斜距離] 計算 本体
	//	byName ：　true=NAMEでキーを作る
	//	round  :	桁数を丸める
	protected boolean Mainfunction(boolean byName, boolean round, StringBuilder ansError) {
		try {
			boolean result = true;

			// 項目クリア
			m_HasDataCalss.clear();
			ansError.setLength(0);

			int i, count = m_processTable.m_pointArray.size();
			for (i = 0; i < count; i++) {

				// データ取得
				String skey = m_processTable.m_pointArray.get(i).m_kikaiID;	// 基準機械ID
				if (byName == true) {
					skey = m_processTable.m_pointArray.get(i).m_kikaiName;	// 基準機械NAME
				}
				// An empty base key records "rec[i]error(1)" and marks the run failed. The loop
				// keeps going, so the remaining rows are still computed.
				if (skey.compareTo("") == 0) {
					ansError.append("#" + String.format("rec[%d]error(1)", i));
					result = false;
					continue;
				}

				// 基準機械のレコードを検索
				JDPointZ dspKizyun = SearchPointForFullzahyo(byName, skey);
				if (dspKizyun == null) {
					ansError.append("#" + String.format("rec[%d]error(2)", i));
					result = false;
					continue;
				}

				// 計算
				double slopx;
				double slopy;
				double slopz;
				slopx = m_processTable.m_pointArray.get(i).m_FullZahyo.x;
				slopy = m_processTable.m_pointArray.get(i).m_FullZahyo.y;
				slopz = m_processTable.m_pointArray.get(i).m_FullZahyo.z;

				JHokoKyori kyori = CpsInpData.yatyou_cal(dspKizyun.x, dspKizyun.y, dspKizyun.z,
						slopx, slopy, slopz);

				// 計算結果セット
				String sMokuName = m_processTable.m_pointArray.get(i).m_MokuID;
				if (byName == true) {
					sMokuName = m_processTable.m_pointArray.get(i).m_MokuName;
				}

				// Key order is target then base: target "P2" with base "K1" gives "P2,K1". Two
				// rows with the same pair leave only the later result.
				String sKey = String.format("%s,%s", sMokuName, skey);

				// 数値丸め
				if (round == true) {
					// Each of the four values is passed through jkeisan.suti_cut with arguments 3
					// and 1.
					kyori.m_hoko = jkeisan.suti_cut(kyori.m_hoko, 3, 1);
					kyori.m_kodo = jkeisan.suti_cut(kyori.m_kodo, 3, 1);
					kyori.m_sya_kyori = jkeisan.suti_cut(kyori.m_sya_kyori, 3, 1);
					kyori.m_s_kyori = jkeisan.suti_cut(kyori.m_s_kyori, 3, 1);
				}

				m_HasDataCalss.GetHasMap_test().put(sKey, kyori);
			}
			return result;
		}
		catch(Throwable e){
			// Any exception is both logged and appended to ansError, and the method returns false.
			// Rows stored before the failure stay in the map.
			AppData.SCH2(e.toString());
			ansError.append(e.toString());
		}
		return false;
	}


	//====================================================================================================
	// レコードID(または名称)をキーにして 　設定レコード（定点/閉合/基準／面データ）を検索する
	// byName ：　true=名称で検索
	// id ：　検索キー
	// 戻り値 ：　見つかった座標 / 見つからない場合 null
	protected JDPointZ SearchPointForFullzahyo(boolean byName, String id) {
		try {
			JDPointZ dsp = new JDPointZ();

			// 定点を検索
			if ((byName == false && m_processTable.m_StartPoint.m_id.compareTo(id) == 0)
					|| (byName == true && m_processTable.m_StartPoint.m_tenname.compareTo(id) == 0)) {
				// 見つかった
				dsp.x = m_processTable.m_StartPoint.m_x;
				dsp.y = m_processTable.m_StartPoint.m_y;
				dsp.z = m_processTable.m_StartPoint.m_z;
				return dsp;
			}

			// 閉合点を検索
			if (m_processTable.m_EndPoint != null
					&& ((byName == false && m_processTable.m_EndPoint.m_id.compareTo(id) == 0)
					|| (byName == true && m_processTable.m_EndPoint.m_tenname.compareTo(id) == 0))) {
				// 見つかった
				dsp.x = m_processTable.m_EndPoint.m_x;
				dsp.y = m_processTable.m_EndPoint.m_y;
				dsp.z = m_processTable.m_EndPoint.m_z;
				return dsp;
			}

			// 基準点を検索
			int i, icount = m_processTable.m_pointArray.size();
			// A row's own target can serve as another row's base. The first matching row wins, so
			// duplicate IDs or names resolve to the earliest row.
			for (i = 0; i < icount; i++) {
				if ((byName == false && m_processTable.m_pointArray.get(i).m_MokuID.compareTo(id) == 0)
						|| (byName == true && m_processTable.m_pointArray.get(i).m_MokuName.compareTo(id) == 0)) {
					// 見つかった
					dsp.x = m_processTable.m_pointArray.get(i).m_FullZahyo.x;
					dsp.y = m_processTable.m_pointArray.get(i).m_FullZahyo.y;
					dsp.z = m_processTable.m_pointArray.get(i).m_FullZahyo.z;

					return dsp;
				}
			}
			// Null here becomes "rec[i]error(2)" in Mainfunction.
			return null;
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return null;
	}


}
