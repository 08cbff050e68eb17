/*
 * A dialog that either creates a new reference point or rewrites an existing one, using four rows
 * (name, X, Y, Z) kept in dscreensetup_datas and passed to the base class through SetTitle2019.
 * Edit mode is chosen by calling SetInitialDipsData before the layout is initialised: it fills the
 * rows and stores the target BspID. Otherwise OnLayoutInitialAfter fills default rows. On OK,
 * callBackOnOKEvent validates the text, writes the point through KanseiVectorReEdit or
 * KanseiVector, redraws the 2D view and reports 1 to m_windowcloseCallBack. OnCancel pops the view
 * and reports 0.
 */
package zallavan.aruq2017.fict;

import android.content.Context;
import android.os.Handler;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.broadsupport2.Br2ZPopBreakSetEdit3;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;
import java.util.Locale;

public class Br2ZPopBreakSetEdit3TenKijun extends Br2ZPopBreakSetEdit3 {
	//メッセージ用ハンドラ
	Handler m_handler = new Handler();
	//画面を閉じた後のコールバック
	public JSimpleCallback m_windowcloseCallBack = null;

	
	//画面に表示すべき情報を保持するデータ
	private ArrayList<Br2ZPopBreakSetEdit3Set> dscreensetup_datas = new ArrayList<Br2ZPopBreakSetEdit3Set>();
	//既存の点を編集する場合のそのBSPID
	private String m_ReEditApexID = null;
	
	public Br2ZPopBreakSetEdit3TenKijun(Context context) {
		super(context);
		SetTitle2019("\u25a0\u65b0\u898f\u57fa\u6e96\u70b9\u4f5c\u6210\u25a0",dscreensetup_datas);
	}
	
	//既存の選択点を設定する場合の初期化。
	public void SetInitialDipsData(String look,double x,double y,double z,String BspID){
		// Locale.US keeps '.' as the decimal separator, so DoubleCheck and Double.parseDouble
		// later read, for example, 12.3456 shown as 12.346, never a comma form.
		m_ReEditApexID = BspID;
		dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("\u70b9\u540d",look));
		dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("X",String.format(Locale.US, "%.3f", x)));
		dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("Y",String.format(Locale.US, "%.3f", y)));
		dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("Z",String.format(Locale.US, "%.3f", z)));
		SetTitle2019("\u25a0\u57fa\u6e96\u70b9\u66f4\u65b0\u25a0",dscreensetup_datas);
	}
	
	@Override
	protected void OnLayoutInitialAfter() {
		// Defaults are filled only when SetInitialDipsData has added no rows. The proposed name is
		// the string read from m_Configsys followed by the current counter; for example, a counter
		// of 7 gives that string plus 7.
		if(dscreensetup_datas.size() == 0){
			String pntHead = AppData.m_Configsys.GetPropString("p\u9802\u70b9\u540d\u982d\u6587\u5b57");
			//データを離散トランザクション単位で初期込めの整合性チェックを行う。
			AppData2.m_undoSystemControl.SetFrontIncleRenban(
					AppData2.m_MainDocument.m_TenmeiIncriRenban,
					AppData2.m_MainDocument.m_LineIncriRenban,
					AppData2.m_MainDocument.m_PoygonIncriRenban);
			
			String tenmei = pntHead + AppData2.m_MainDocument.m_TenmeiIncriRenban;
			dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("\u70b9\u540d",tenmei));
			dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("X",""));
			dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("Y",""));
			dscreensetup_datas.add(new Br2ZPopBreakSetEdit3Set("Z",""));
		}
		
		super.OnLayoutInitialAfter();
	}
	
	//OKボタンのクリックを編集クラスへ。
	@Override
	public boolean callBackOnOKEvent(Object... param) {
		try{
			// Parameters arrive in row order (name, X, Y, Z) as strings. Each rejection shows an
			// alert and returns false.
			String tenmei = (String)param[0];
			String x = (String)param[1];
			String y = (String)param[2];
			String z = (String)param[3];
			// An empty name or a name containing a comma is rejected before any coordinate is
			// checked.
			if(tenmei.compareTo("") == 0){
				JAlertDialog2.showHai(pappPointa, "\u78ba\u8a8d", "\u70b9\u540d\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
				return false;
			}
			if(tenmei.indexOf(',') != -1){
				JAlertDialog2.showHai(pappPointa, "\u78ba\u8a8d", "\u70b9\u540d\u306b\u306f\u30ab\u30f3\u30de\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002");
				return false;
			}
			
			// All three coordinates are checked before the alert is shown, so one dialog lists
			// every bad field together.
			String Errorstr = "";		//エラーが発生した場合のエラー内容。
			if(jbase.DoubleCheck(x) == false){
				Errorstr += "X\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002\n";
			}
			if(jbase.DoubleCheck(y) == false){
				Errorstr += "Y\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002\n";
			}
			if(jbase.DoubleCheck(z) == false){
				Errorstr += "Z\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002\n";
			}
			if(Errorstr.compareTo("") != 0){
				//エラーが発生しているので、アラート表示。
				JAlertDialog2.showHai(pappPointa, "\u78ba\u8a8d", Errorstr);
				return false;
			}
			// Each coordinate passes through jkeisan.suti_cut with 3 and 1, and the result of that
			// call is what gets stored, not the raw text.
			double m_x = jkeisan.suti_cut(Double.parseDouble(x), 3, 1);
			double m_y = jkeisan.suti_cut(Double.parseDouble(y), 3, 1);
			double m_z = jkeisan.suti_cut(Double.parseDouble(z), 3, 1);
			
			//図形データを実データに追加。
			if(m_ReEditApexID != null){
				int iret = KanseiVectorReEdit(m_x,m_y,m_z,tenmei);
				String dispstr = "";
				// A return of 1 matches no case and leaves dispstr empty, so the flow goes on to
				// the redraw.
				switch(iret){
					case -1:
						dispstr = "\u540c\u3058\u5ea7\u6a19\u4e0a\u306b\u3059\u3067\u306b\u70b9\u304c\u3042\u308a\u307e\u3059\u3002";
						break;
						
					case -2:
						dispstr = "\u65e2\u5b58\u70b9\u63a2\u7d22\u306b\u5931\u6557";
						break;
						
					case 0:
						dispstr = "\u305d\u306e\u4ed6\u306e\u30a8\u30e9\u30fc";
						break;
				}
				if(dispstr.compareTo("") != 0){
					JAlertDialog2.showHai(pappPointa, "\u78ba\u8a8d", dispstr);
					return false;
				}
			}else{
				// The point counter moves inside KanseiVector only on success, so a rejected
				// duplicate does not use up a name number.
				if(KanseiVector(m_x,m_y,m_z,tenmei) == false){
					//既に頂点がある場合はここでエラーとする。
					JAlertDialog2.showHai(pappPointa, "\u78ba\u8a8d", "\u540c\u3058\u5ea7\u6a19\u4e0a\u306b\u3059\u3067\u306b\u70b9\u304c\u3042\u308a\u307e\u3059\u3002");
					return false;
				}
			}
			
			//図形データの外接長方形を見直す
			pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
			pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
			
			//強制的に閉じる場合のコールバック。
			if(m_windowcloseCallBack != null){
				// Reports 1 for a successful OK; posting it delays the callback until after this
				// method has returned true.
				m_handler.post(()->{
					m_windowcloseCallBack.CallbackJump(1);
				});
			}
			return true;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return false;
	}
	
	//既存点の座標と点名を修正する場合。
	//返り値…０・・エラー、１・・編集OK,-1・・該当座標上にすでに点がある,-2・・既存点が見つからない。
	public int KanseiVectorReEdit(double m_x,double m_y,double m_z,String tenmei){
		try{
			IOJZukeiContent Zukei = AppData2.GetZukeidata(0);

			//既存点のRawデータを取り出して、修正が可能かどうかの確認を行う。
			ApexFOne InPut = Zukei.GetApexFromBspstring(m_ReEditApexID);
			if(InPut == null){
				return -2;
			}
			
			//同じ座標上にすでに頂点が有るか調べる。
			if((!jkeisan.EQ(InPut.m_x, m_x) || !jkeisan.EQ(InPut.m_y, m_y)) && pappPointa.GetFICTMaster().IsChoufukuPnt(new JDPoint(m_x,m_y), null) == true){
				//当該座標上にすでに点が有った場合はインターセプトエラーとする。
				return -1;
			}
			//新しい値に変更。
			InPut.m_x = m_x;
			InPut.m_y = m_y;
			InPut.m_z = m_z;
			InPut.m_tenname = tenmei.trim();
			//変更処理
			Zukei.SetApexDataAllKushizashi(InPut,dcOpeCodeOneTec.OPECODE.H3TSMAKEPNT.getInt());
			return 1;
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return 0;
	}
	
	//基準点を新規作成する。
	//点名の指定もある。
	public boolean KanseiVector(double m_x,double m_y,double m_z,String tenmei){
		try{
			//まずは計測点を取り込む。
			if(pappPointa.GetFICTMaster().MakeSokkyoPnt(new JDPointZ(m_x,m_y,m_z), tenmei.trim(), true,20,"\u57fa\u6e96\u70b9\u3092\u751f\u6210\u51fa\u6765\u307e\u305b\u3093\n" )){
				//インクリメント処理を行う。
				++AppData2.m_MainDocument.m_TenmeiIncriRenban;
				return true;
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return false;
	}
	
	//閉じるボタンのクリック
	@Override
	public void OnCancel() {
		//画面を閉じる。
		m_parentKanriClass2.popView();
	
		//強制的に閉じる場合のコールバック。
		if(m_windowcloseCallBack != null){
			// The view is popped before 0 is posted, so the callback runs after the dialog has
			// left the stack.
			m_handler.post(()->{
				m_windowcloseCallBack.CallbackJump(0);
			});
		}
	}
}
