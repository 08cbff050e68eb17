/*
 * Reloads a compass route for re-editing when the dialog's layout is set up. It shows the
 * declination and picks the record to display. It then checks the stored start and end points
 * against the current figure data, takes over moved coordinates, drops a missing end point, and
 * reports all changes in one dialog. Next it rebuilds the point array with FullArrayRemaker,
 * redraws, and attaches the compass event handler. Cancel is routed to a context-menu entry, and
 * that menu also offers deleting all records.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.cpscalculation.FullArrayRemaker;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.io.File;
import java.util.Locale;

//******************************************************************************
//
//　コンパスダイアログ
//
//******************************************************************************
public class Br2CompassMaininputReEdit extends Br2CompassMaininput {

	/**
	 * Class-wide counter that goes up once for each constructed dialog.
	 */
	static int m_Debug;
	public Br2CompassMaininputReEdit(Context context) {
		super(context);
		m_Debug++;
	}

	// 再編集開始時の初期化
	@Override
	protected void OnLayoutInitialAfter() {
		try{
			m_Tenmei_CountDown	= AppData.m_Configsys.GetPropBoolean("pCompassTenRenbanIncMode");

			// 点名末尾の数値の最大値を求める
			CpsTableAndroid cpsData = AppData2.GetEdittingCompassData();
			int apexMax = cpsData.m_pointArray.size();
			if( apexMax > 0 )
			{
				int s2,smax=-1;
				for(int no1=0;no1<apexMax;no1++){
					s2 = jbase.StringToBackSuuzi(cpsData.m_pointArray.get(no1).m_MokuName);
					if( s2 > smax )	smax = s2;
				}
			}

			//スピナー初期化
			spinnerSet();
			ApexFOne startp = GetCpsEditingData().m_StartPoint;
			String makita = GetCpsEditingData().m_makitaKobetsu;
			// 個別に真北角度の取得
			if( jbaseMoji.DoubleCheck(GetCpsEditingData().m_makitaKobetsu) == false	)
			{
				// Used when the route's own declination string is not a valid double. The config
				// value is written with Locale.US and two decimals, so the Double.parseDouble
				// further down can read it back (e.g. 6.5 becomes "6.50").
				double apexx = AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
				GetCpsEditingData().m_makitaKobetsu = String.format(Locale.US,"%.2f",apexx);
			}

			// 表示開始インデックスの決定
			int data3 = GetCpsEditingData().m_pointArray.size();
			// Defaults to the size, one past the last record. When the end point's name matches
			// the last record's name, the last record is shown instead. For example, with 5
			// records the index is 4 if the names match and 5 otherwise.
			int selectIndex = data3;
			if( data3 > 0 ){
				if( GetCpsEditingData().m_EndPoint != null )	{
					if( GetCpsEditingData().m_EndPoint.m_tenname.compareTo(GetCpsEditingData().m_pointArray.get(data3-1).m_MokuName)==0) {
						selectIndex = data3 - 1;
					}
				}
			}

			TextView tmx2 = (TextView)findViewById(R.id.pagecurrentdispall);
			tmx2.setText("/" + String.valueOf(GetCpsEditingData().m_pointArray.size()));
			StringBuilder sb = new StringBuilder();
			SetDisplay(selectIndex,sb);

			String sb1 = String.format(" 真北角: %.2f ", Double.parseDouble(GetCpsEditingData().m_makitaKobetsu ) );
			TextView tx	 = (TextView)this.findViewById(R.id.endten_henkakutext);
			tx.setText(sb1);

			//全リスト読込
			IOJZukeiContent zd	= AppData2.GetZukeidata(0);
			// Looks up the live vertex in figure data 0 by the stored start point's id. A null
			// result means the start vertex no longer exists.
			ApexFOne zdx1 = zd.GetApexFromBspstring(GetCpsEditingData().m_StartPoint.m_id);
			if( zdx1 == null ){
				String sx1 = String.format("始点[%s]が見つかりません。\n編集開始できません。", GetCpsEditingData().m_StartPoint.m_tenname );
				// Dismissing this dialog exits compass mode and runs the re-edit command again.
				JAlertDialog2.showHaiDismiss(pappPointa, "確認",sx1,new Dismiss2(){
					public void DissmasFunction(Bundle data, boolean success) {
						CompassExit();
						pappPointa.GetCadScreenFromBroad2().CommandProcess_compassReEdit();
					}
				});
			}

			// Apex位置情報の変化をトレース
			StringBuilder sb5 = new StringBuilder();
			ApexFOne nowApex = zdx1;
			// Each coordinate is compared with jkeisan.EQ, and a difference in any one counts as
			// moved. The start point is replaced by a deep copy, so the route keeps its own object
			// rather than sharing the figure's vertex.
			if( (jkeisan.EQ(nowApex.m_x,GetCpsEditingData().m_StartPoint.m_x)==false) || (jkeisan.EQ(nowApex.m_y,GetCpsEditingData().m_StartPoint.m_y)==false) || (jkeisan.EQ(nowApex.m_z,GetCpsEditingData().m_StartPoint.m_z)==false)	) {
				sb5.append(String.format("始点[%s]の座標が変わっています。コンパス路線全体の位置が変わります。\n", GetCpsEditingData().m_StartPoint.m_tenname));
				// Clone取得
				GetCpsEditingData().m_StartPoint = (ApexFOne) cmCopyUtil.deepCopy(nowApex);
			}
			// The end point is optional. If its vertex is gone, the point is cleared to null,
			// which disables the closure calculation. If it moved, a deep copy replaces it, as
			// with the start point.
			if( GetCpsEditingData().m_EndPoint != null ) {
				nowApex = zd.GetApexFromBspstring(GetCpsEditingData().m_EndPoint.m_id);
				if (nowApex == null) {
					sb5.append(String.format("終点[%s]が見つかりません。閉合計算は行いません。", GetCpsEditingData().m_EndPoint.m_tenname));
					GetCpsEditingData().m_EndPoint = null;
				} else {
					if ((jkeisan.EQ(nowApex.m_x, GetCpsEditingData().m_EndPoint.m_x) == false) || (jkeisan.EQ(nowApex.m_y, GetCpsEditingData().m_EndPoint.m_y) == false) || (jkeisan.EQ(nowApex.m_z, GetCpsEditingData().m_EndPoint.m_z) == false)) {
						sb5.append(String.format("終点[%s]の座標が変わっています。誤差配布量に影響します。", GetCpsEditingData().m_EndPoint.m_tenname));
						ApexFOne appex3 = (ApexFOne) cmCopyUtil.deepCopy(nowApex);
						GetCpsEditingData().m_EndPoint = appex3;
					}
				}
			}
			// Messages from both checks are collected in sb5 and shown together, only when at
			// least one change was found.
			if( sb5.length() > 0 )
			{
				JAlertDialog2.showHai(pappPointa,"確認", sb5.toString() );
			}

			// Runs after the start and end point updates, so the rebuilt array uses the corrected
			// points.
			FullArrayRemaker hkcpsd = new FullArrayRemaker(GetCpsEditingData());

			StringBuilder errmask = new StringBuilder();
			// On failure the error text is toasted and the method returns. The redraw, the compass
			// hookup, the button handling, the end-point call and the flag-file check are all
			// skipped.
			if( hkcpsd.RecalTigerSup(errmask) == false ){
				Toast.makeText(pappPointa,errmask.toString(),Toast.LENGTH_SHORT).show();
				// 次進まない
				return ;
			}

			// 描画
			pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

			// CompassConnect
			if( pappPointa.GetASignalControlBtCompass() != null )
			{
				// The handler is registered only when the control exists and reports a connection.
				if( pappPointa.GetASignalControlBtCompass().GetConnection() ) {
					pappPointa.GetASignalControlBtCompass().SetEventCps(m_LaerCompassEcnet);
				}
			}

			// 保存ボタン非描画
			if( this.findViewById(R.id.endten_free).getVisibility() == View.INVISIBLE )	{
				// A hidden button is collapsed to GONE so it no longer takes up layout space.
				this.findViewById(R.id.endten_free).setVisibility(View.GONE);
			}

			// Receives the end point as updated above, which may now be null.
			EndPointOperateEnd(GetCpsEditingData().m_EndPoint, true);

			//トゥルーパルスコンパス用
			m_trupulse_cm_mode = false;
			// The flag file name is appended directly to the path returned by CheckSDCard. The
			// mode is on only while that file exists.
			File Flg	= new File(jbase.CheckSDCard() + "trupulsecm");
			if( Flg.exists() ){
				m_trupulse_cm_mode = true;
			}
		}catch( Throwable e ){
			// Any Throwable is logged through SCH2, and the rest of the initialisation is skipped.
			AppData.SCH2( e.toString() );
		}

		return;
	}

	@Override
	public void OnCancel(){
		// Shows a notice only. The dialog stays open until the menu entry is used.
		JAlertDialog2.showHai(pappPointa,"確認", "コンパス機能の終了はメニューから「再編集キャンセル」を選択してください。" );
		return;
	}

	@Override
	void SetrecordAllDeleteMenu(ContextMenu menu, int firstIsNextIndex ){
		//全レコード編集メニュー----------------------

		int contextNextIndex = firstIsNextIndex;
		ActzContextMenuSupport cmsp = pappPointa.m_ContextSupporter;
		// Takes the first index with an empty title and a callback that does nothing. Each later
		// entry uses the next index.
		cmsp.CallBackActivityResultRegistO2(menu, "", contextNextIndex++,null,new ActzContextMenuSupport.JActivityContextMenuCallback() {
			public void CallbackJump(Object obj) {
			}
		});
		//削除
		pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"全レコード一括削除",contextNextIndex++,null,new ActzContextMenuSupport.JActivityContextMenuCallback(){
			public void CallbackJump(Object obj) {
				JAlertDialog2.showMessageType2Dismiss(pappPointa,"削除確認",
						"レコードと共にコンパス生成点も削除されます。よろしいですか？",
						"はい","キャンセル",new Dismiss2(){
							public void DissmasFunction(Bundle data,boolean success) {
							boolean ok = JAlertDialog2.isOk(data,success);
								if (ok) {
									// Runs only after confirmation. It empties the records,
									// commits through KakuteiCompass, exits, then reloads the
									// screen shapes and redraws.
									GetCpsEditingData().m_pointArray.clear();
									StringBuilder sb5 = new StringBuilder();
									KakuteiCompass(null,sb5,null);
									CompassExit();
									pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
									pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
								}
							}
						});
					}
				}
		);
		//編集キャンセル
		pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"再編集キャンセル",contextNextIndex++,null,new ActzContextMenuSupport.JActivityContextMenuCallback(){
			public void CallbackJump(Object obj) {
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "機能終了確認",
						"変更をキャンセルして戻ります。よろしいですか？",
						"はい", "キャンセル", new Dismiss2() {
							@Override
							public void DissmasFunction(Bundle data, boolean success) {
								boolean ok = JAlertDialog2.isOk(data, success);
								if (ok) {
									// Only CompassExit is called here, without the KakuteiCompass
									// call that the delete-all path makes.
									CompassExit();
								}
							}
						});
			}
		}
		);	}

}
