/*
 * Holds the values of one compass entry, which FullArrayRemaker copies field by field into a
 * CpsInpDataEdit record.
 */
package zallavan.aruq2017.cpscalculation;

import zallavan.aruq2017.basedata.ApexFOne;

import java.util.ArrayList;

public class JCompassPageStruct {

	//キカイ点
	public String m_kikaiten = "";
	//目標点
	public String m_mokuhyouten = "";
	//方位
	public double m_houi = 0.0;
	//仰角
	public double m_kodo = 0.0;
	//斜距
	public double m_syakyori = 0;
	//基準種別モード
	public int m_spinnerMode = 0;
	//属性入力
	public ArrayList<String> m_zokuseiArrays = new ArrayList<String>();
	//終了点
	public ApexFOne m_EndPoint = null;
	//杭種別id
	public int m_kuisyuID = 0;
	
	public JCompassPageStruct() {
		clear();
	}
	//クリアー
	 public void clear(){
		 m_kikaiten = "";
		 m_mokuhyouten = "";
		 m_houi = 0.0;
		 m_kodo = 0.0;
		 m_syakyori = 0;
		 m_spinnerMode = 0;
		 // A new list is made instead of emptying the old one, so a record holding the old list by
		 // reference keeps its entries.
		 m_zokuseiArrays = new ArrayList<String>();
		 m_EndPoint = null;
		 m_kuisyuID = 0;
	 }
}
