/*
 * Holds the one figure currently being displayed and builds its vertex grid.
 * SetProcessingContentLGTest must run first to store the figure and set its polygon flag.
 * InitialGridDispLinePgn then computes per-vertex survey values with JKyoriKeisan.CalLists into a
 * dcLine_InfoItemsSSBB, adds one row per vertex to the given grid, lays the grid out and returns
 * the computed object. With no figure stored, it only lays out the grid and returns an empty
 * result.
 */
package zallavan.aruq2017.broadsupport2;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.control3.GridViewRakuHAtouka;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;

import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

import java.util.Locale;

//・測線リスト管理ホルダー  　　　
// GridBaseのアダプタに依存しない所にあるべし・Viewの外はもの。GridViewや直接のRecordHolderに対して強いこと

public class Br2VecdatalgView_subsupport {
	ActAndAruqActivity pappPointa;	
	JZukeiContent m_DispingDataOneContent = null;
	static int m_Debug = 0;
	
	//コンストラクタ   
	public Br2VecdatalgView_subsupport(ActAndAruqActivity parentJcSysView2){
		pappPointa = parentJcSysView2;
	}
	
	//面デーワリ・common
	public JZukeiContent GetDispingDataOneContent(){
		return m_DispingDataOneContent;
	}


	//地番名をゲット
	public String GetChibanName(){
		// Returns an empty string when no figure has been set.
		if(m_DispingDataOneContent == null)return "";
		return m_DispingDataOneContent.GetName();
	}
	
	//・processing = mead.TestFor...
	public void SetProcessingContentLGTest(JZukeiContent dispJZukeiContent ,boolean iscrosec){
		m_DispingDataOneContent = dispJZukeiContent;
		if(iscrosec){
			// The polygon flag on the passed figure is overwritten with iscrosec on every call.
			dispJZukeiContent.m_polygonflag = true;
		}else{
			dispJZukeiContent.m_polygonflag = false;
		}
	}
	
	//・GridのlayoutもViewsupを介して行う。
	public dcLine_InfoItemsSSBB InitialGridDispLinePgn(GridViewRakuHAtouka dispgrid,int disptye ){
		dcLine_InfoItemsSSBB ret = null;
		JZukeiContent dispJZukeiContent = m_DispingDataOneContent;
		m_DispingDataOneContent = dispJZukeiContent;
		try{
			JInteger ddo = new JInteger();
			JInteger hun = new JInteger();
			JDouble byou = new JDouble();
			// The declination read from the configuration is passed to CalLists with the vertices.
			double declination = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
			   	
		    ret = new dcLine_InfoItemsSSBB();
			// With no stored figure, the grid is still laid out so it shows empty, and an empty
			// result is returned.
			if(m_DispingDataOneContent == null){
				dispgrid.LayoutAfterToGoGrid(null);
				return ret;
			}
			
			//・values構築
			int closeFlag = (disptye == 1 ? 1:0);
		    JKyoriKeisan.CalLists(dispJZukeiContent.m_apexfarray ,ret ,closeFlag , declination);	//線のみの場合は線分閉合しない.
			//・頂点.values構築>>ListViewに直接配置コントロールを行う
			int apexcounter = dispJZukeiContent.m_apexfarray.size();
			for(int cr1 = 0;cr1 < apexcounter;cr1++){
				String lnewdat2 = String.format(Locale.US, "%s,%12.3f,%12.3f,%9.3f",	dispJZukeiContent.m_apexfarray.get(cr1).m_tenname, dispJZukeiContent.m_apexfarray.get(cr1).m_x,	dispJZukeiContent.m_apexfarray.get(cr1).m_y,	dispJZukeiContent.m_apexfarray.get(cr1).m_z);
				// Appends the first attribute value, or nothing when the vertex has no attributes.
				lnewdat2 += "," + ((dispJZukeiContent.m_apexfarray.get(cr1).m_zokusei == null || dispJZukeiContent.m_apexfarray.get(cr1).m_zokusei.m_ZokuInputArray == null || dispJZukeiContent.m_apexfarray.get(cr1).m_zokusei.m_ZokuInputArray.size() == 0) ? "":dispJZukeiContent.m_apexfarray.get(cr1).m_zokusei.m_ZokuInputArray.get(0)); //Dat001 Code-Burst
				//ここで２重線の場合ストリンバースト切替。
				if(cr1 == apexcounter -1 && disptye != 1){
					lnewdat2 += ",,,,,,,"; //最終頂点の値は無いので,で区切りのみ
				}else{
					//String tb_LINECOLM01			方位
					jkeisan.AngleToDoFunByo(ret.m_Apex.get(cr1 ).m_houi,ddo,hun,byou, 2);
					lnewdat2 += "," + String.format(Locale.US, "%03d-%02d-%02d", ddo.GetValue() ,hun.GetValue() ,((int)byou.getValue()));
					//String tb_LINECOLM02			磁北差
					jkeisan.AngleToDoFunByo(ret.m_Apex.get(cr1 ).m_zihoku,ddo,hun,byou, 2);
					lnewdat2 += "," + String.format(Locale.US, "%03d-%02d-%02d", ddo.GetValue() ,hun.GetValue() ,((int)byou.getValue()));
					//String tb_LINECOLM03			2点間距離
					lnewdat2 += String.format(Locale.US, ",%10.3f", ret.m_Apex.get(cr1).m_h_kyori);
					//String tb_LINECOLM04			頂点内角
					//String tb_LINECOLM05			水平距離
					lnewdat2 += "," + String.format(Locale.US, "%10.3f,%10.3f,%8.3f",	ret.m_Apex.get(cr1 ).m_syakyori,ret.m_Apex.get(cr1 ).m_h_kyori,ret.m_Apex.get(cr1 ).m_hitaka);
					//String tb_LINECOLM06			円知角
					lnewdat2 += "," + String.format(Locale.US, "%6.2f", jkeisan.suti_cut(ret.m_Apex.get(cr1 ).m_EntyokuKaku,2,1));
					//String tb_LINECOLM07			円知距離
					lnewdat2 += "," + String.format(Locale.US, "%10.3f",		ret.m_Apex.get(cr1 ).m_syakyori );
				}
				//gridに表示する
				GridViewRakuHAtouka.GridOnelineField gof2 = new GridViewRakuHAtouka.GridOnelineField(lnewdat2,lnewdat2,13);
				// Each row keeps the vertex id as its free pointer so the row can be mapped back
				// to the vertex.
				gof2.m_FreePointa = dispJZukeiContent.m_apexfarray.get(cr1).m_id;
				dispgrid.AddStringData(gof2);
			}
			dispgrid.LayoutAfterToGoGrid(null);		//再広告？onActive()
		}catch(Throwable e){ AppData.SCH2(e.toString()); return null; }
		return ret;
	}
}
