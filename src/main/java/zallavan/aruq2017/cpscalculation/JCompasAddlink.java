/*
 * Holds a list of named points with coordinates and flags, found by exact name through a linear
 * search. KeisakuAddDataB updates the first entry with a matching name or appends a new one.
 * Entries built with the ID constructor start with the erase flag set, and an update by name
 * clears it.
 */
package zallavan.aruq2017.cpscalculation;

import java.util.ArrayList;

//コンパス用リンクデータ


public class JCompasAddlink {

	//------------------------------------------------------------------------------
	public static class OneLinkData {

		public String m_name = "";

		public String   m_id = "";

		//基準点として存在する
		public boolean m_KizonLife = false;

		void clear(){
			m_name = "";
			m_id = "";
			m_KizonLife = m_EraseingOneFlag = false;
			// Double.MAX_VALUE marks a coordinate not yet given; the ID constructor leaves all
			// three at that value.
			m_x = m_y = m_z = Double.MAX_VALUE;
		}

		public double m_x = Double.MAX_VALUE;
		public double m_y = Double.MAX_VALUE;
		public double m_z = Double.MAX_VALUE;

		//追加編集での削除フラグ
		public boolean m_EraseingOneFlag = false;

		public OneLinkData(String i_name, double i_x, double i_y, double i_z) {

			clear();
			m_name = i_name;
			m_x = i_x;
			m_y = i_y;
			m_z = i_z;
			return;
		}

		//既存のフラグを取る
		public OneLinkData(String i_name, String basepointID, boolean ikizonFlag) {
			clear();
			m_name = i_name;
			m_id = basepointID;
			m_KizonLife = ikizonFlag;
			m_EraseingOneFlag = true;
			return;
		}

	}

	//mainデータ
	public ArrayList<OneLinkData> m_LinkData = new ArrayList<OneLinkData>();


	//データを削除する
	public void clear(){
		m_LinkData.clear();
	}

	//既存なら座標を更新し、無ければ追加する
	public void KeisakuAddDataB(String i_name, double i_x, double i_y, double i_z) {

		//クラスが存在しないか
		OneLinkData existData =  GetKensakuTenname(i_name);

		//存在しない
		if (existData == null) {
			//新規クラス参加
			OneLinkData Anewin = new OneLinkData(i_name , i_x , i_y , i_z);
			m_LinkData.add(Anewin);
		} else {

			//既に存在する
			existData.m_x = i_x;
			existData.m_y = i_y;
			existData.m_z = i_z;
			existData.m_EraseingOneFlag = false;
		}
	}

	//名前からデータクラスを検索する
	public OneLinkData GetKensakuTenname(String i_name){

		int i = 0;
		int wCount = m_LinkData.size();
		for ( ; i < wCount ; i++ ) {
			// compareTo matches names exactly, case included, and the first match wins.
			int stri = m_LinkData.get(i).m_name.compareTo(i_name);
			if (stri == 0) {
				//該当データが存在
				return m_LinkData.get(i);
			}
		}
		return null;
	}
}
