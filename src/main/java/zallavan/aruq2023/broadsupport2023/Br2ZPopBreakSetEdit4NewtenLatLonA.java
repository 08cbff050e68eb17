/*
 * Creates a new single-point figure in layer 0 from the entered latitude and longitude. On layout
 * it offers a default name built from a configured prefix and the document's running point
 * counter. On OK, KanseiVector records the counters for undo, rejects a point that already sits at
 * the same x/y, advances the counter when the default number was kept, and adds the figure. After
 * success the 2D view reloads and repaints, and the close callback receives 1; cancel sends 0.
 */
package zallavan.aruq2023.broadsupport2023;

import android.content.Context;
import android.os.Handler;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.broadsupport2.Br2PropChibantenmei;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;

public class Br2ZPopBreakSetEdit4NewtenLatLonA extends Br2ZPopBreakSetEdit4LatLon{
	Handler m_handler=new Handler();
	/**
	 * Optional; it is posted through m_handler, so it runs after the current click handling has
	 * finished.
	 */
	public JSimpleCallback m_windowcloseCallBack = null;
	/**
	 * When this is set through SetInitialDipsData, the default name is not preloaded and OK adds
	 * no figure; only the redraw and the close callback run.
	 */
	private String m_ReEditApexID=null;
	private String m_startingName_holdder="";

	public Br2ZPopBreakSetEdit4NewtenLatLonA(Context context) {
		super(context);
		SetTitle2019("■新規単点作成");
		m_startingName_holdder = String.valueOf(AppData2.m_MainDocument.m_TenmeiIncriRenban);
		return;
	}
	public void SetInitialDipsData(String tenname,String s2,String s3,double dz,String rid) {
		super.SetInitialDipsData(tenname,s2,s3,String.format("%.3f",dz));
		m_ReEditApexID=rid;
	}
	@Override
	protected void OnLayoutInitialAfter() {
		String hd = AppData.m_Configsys.GetPropString("p頂点名頭文字");
		String zukeiIncribango = String.format(Br2PropChibantenmei.GetformatTenketa(), hd, AppData2.m_MainDocument.m_TenmeiIncriRenban);
		// The counter text is read again here, because it may have changed between construction
		// and layout.
		m_startingName_holdder=String.valueOf(AppData2.m_MainDocument.m_TenmeiIncriRenban);
		if(m_ReEditApexID==null) {
			super.SetInitialDipsData(zukeiIncribango, "", "","0.000");
		}
		super.OnLayoutInitialAfter();
		setDispMsg("※区切り文字は半角ハイフンまたは、半角スペースになります。");

	}
	@Override
	public boolean callBackOnOKEvent(Object... objs){
		try {
			String Tenmei = (String) objs[0];
			double vpx = (Double) objs[1];
			double vpy = (Double) objs[2];
			double zvp = (Double) objs[3];

			if(m_ReEditApexID==null) {
				if (KanseiVector(vpx, vpy,zvp, Tenmei) == false) {
					JAlertDialog2.showHai(pappPointa, "確認", "同じ座標上にすでに点があります。");
					return false;
				}
				// A size of 1 means the figure just added is the first one in the layer.
				if (AppData2.GetZukeidata(0).m_ZData.size() == 1) {
					pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
				}
			}
			pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
			pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
			if(m_windowcloseCallBack!=null){
				m_handler.post(() -> m_windowcloseCallBack.CallbackJump(1));//okover
			}
			return true;
		}catch( Throwable e ) {
			AppData.SCH2(e.toString());
		}
		return false;
	}
	public boolean KanseiVector(double m_x, double m_y,double m_z, String incriname) {
		try {
			// The counters are saved before any check, so they are recorded even when the point is
			// then rejected as a duplicate.
			AppData2.m_undoSystemControl.SetFrontIncleRenban(
					AppData2.m_MainDocument.m_TenmeiIncriRenban,
					AppData2.m_MainDocument.m_LineIncriRenban,
					AppData2.m_MainDocument.m_PoygonIncriRenban);
			int createcode = dcOpeCodeOneTec.OPECODE.NH3_NEW_TANTEEN_LATLON_A.getInt();
			if (AppData2.GetZukeidata(0).GetOnaziPoint(m_x, m_y)==true){
				return false;
			}
			// This is a substring test. With the counter at 12, a name like "P12" contains "12"
			// and moves the counter to 13; a name without "12" leaves it unchanged.
			if (incriname.indexOf(m_startingName_holdder)!=-1) {
				AppData2.m_MainDocument.m_TenmeiIncriRenban++;//次の値
			}
			JZukeiContent pNewZukei = JZukeiContent.Make1Zukei_1Tanten(incriname, m_x, m_y,m_z, createcode);
			// The new figure's update date serves as its log ID in the undo entry.
			long log_vectorID = pNewZukei.m_updateDate;
			AppData2.m_undoSystemControl.addBlast2018_1(pNewZukei, log_vectorID, 16, createcode);
			AppData2.GetZukeidata(0).m_ZData.add(pNewZukei);
			return true;
		}catch( Throwable e ) {
			AppData.SCH2(e.toString());
		}
		return false;
	}

	@Override
	public void OnCancel() {
		m_parentKanriClass2.popView();
		if(m_windowcloseCallBack!=null){
			m_handler.post(() -> m_windowcloseCallBack.CallbackJump(0));//cancelover
		}	}

}
