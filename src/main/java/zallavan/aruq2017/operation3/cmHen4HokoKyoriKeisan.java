/*
 * Collects tapped or snapped points into m_ZahyoLists, draws them as a connected path, and on
 * confirmation hands the list to a vector data view pushed onto the board. A tap goes through
 * onSingleTapUp to onSingleTapUpSnap and then ApexAdderProcess, which appends a point unless it
 * repeats the last one, and VirualDraw reads the same list on each redraw. The confirm button
 * passes the list with a true or false flag, depending on whether the path returns to its first
 * point or on the dialog choice. Cancel either drops the last point through a context menu or ends
 * the operation.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZString;
import zallavan.aruq2017.broadsupport2.Br2VecdataView;
import zallavan.aruq2017.broadsupport2.Br2VecdataView_subsupport;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

/**
 *《方向距離計算のオペレーション》
 */
public class cmHen4HokoKyoriKeisan extends cmHenS2DirectScInterCaller{

	/**
	 * Path points in tap order, each with x, y, z and a name; shared by tap handling, the confirm
	 * button, the cancel menu and drawing.
	 */
	ArrayList<JDPointZString> m_ZahyoLists = new ArrayList<>();

	public cmHen4HokoKyoriKeisan(ActAndAruqActivity pthis, A2DView pholdview) {
		super(pthis, pholdview);
	}

	@Override
	public void InitialingStart() {
		m_mainmapv_opeend_buttonenable = true;
		m_mainmapv_apexsnap_switchenable = true;
		m_mainmapv_opePanelAllbuttonHide = true;
		// Cleared so that a restarted operation does not keep points from an earlier run.
		m_ZahyoLists.clear();
		super.InitialingStart();
		// The button starts in the (true,false) state; ApexAdderProcess switches it to (true,true)
		// once the list holds two points.
		this.FreeButtonCtrl(true,false,"確定");
		SetOpeFreeButtonEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closure is only tested with three or more points, for example A,B,A where the
				// last point matches the first.
				if(m_ZahyoLists.size() > 2){
					//始点と終点が一致しているか確認
					JDPointZString jap1 = m_ZahyoLists.get(m_ZahyoLists.size()-1);
					JDPointZString jap2 = m_ZahyoLists.get(0);
					if(jkeisan.EQ(jap1.x,jap2.x) && jkeisan.EQ(jap1.y,jap2.y)){
						// The repeated closing point is dropped, so A,B,C,A is passed as A,B,C
						// with the flag true.
						m_ZahyoLists.remove(m_ZahyoLists.size()-1);
						Br2VecdataView_subsupport vecview = new Br2VecdataView_subsupport(pappPointa);
						vecview.SetProcessingContentDP(m_ZahyoLists,true);
						Br2VecdataView pbrview = (Br2VecdataView)pappPointa.m_axBroad2.PushView(Br2VecdataView.class.getName(),true);
						pbrview.SetSupportVector(vecview,3);
					}else{
						// An open path of three or more points lets the user choose between the
						// two types; a result that isOk rejects passes true, otherwise false.
						JAlertDialog2.showMessageType2Dismiss(pappPointa, "確定確認", "確定種別選択", "ライン", "ポリゴン", new Dismiss2() {
							@Override
							public void DissmasFunction(Bundle m_bundle, boolean iscause) {
								if(!JAlertDialog2.isOk(m_bundle,iscause)){
									Br2VecdataView_subsupport vecview = new Br2VecdataView_subsupport(pappPointa);
									vecview.SetProcessingContentDP(m_ZahyoLists,true);
									Br2VecdataView pbrview = (Br2VecdataView)pappPointa.m_axBroad2.PushView(Br2VecdataView.class.getName(),true);
									pbrview.SetSupportVector(vecview,3);
								}else{
									Br2VecdataView_subsupport vecview = new Br2VecdataView_subsupport(pappPointa);
									vecview.SetProcessingContentDP(m_ZahyoLists,false);
									Br2VecdataView pbrview = (Br2VecdataView)pappPointa.m_axBroad2.PushView(Br2VecdataView.class.getName(),true);
									pbrview.SetSupportVector(vecview,3);
								}
							}
						});
					}
				}else{
					// Two or fewer points are always passed with false and no dialog.
					Br2VecdataView_subsupport vecview = new Br2VecdataView_subsupport(pappPointa);
					vecview.SetProcessingContentDP(m_ZahyoLists,false);
					Br2VecdataView pbrview = (Br2VecdataView)pappPointa.m_axBroad2.PushView(Br2VecdataView.class.getName(),true);
					pbrview.SetSupportVector(vecview,3);
				}
			}
		});
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		onSingleTapUpSnap(e);
		return true;
	}
	@Override
	/**  シングルタップ 座標指定  */
	public boolean onSingleTapUpSnap(ApexFOne snapApex, JDPoint pointa){
		// With snapping on and no apex already snapped, the apex near the tap is searched; if none
		// is found, nothing is added but the tap still counts as handled.
		if(GetApexSnap() && snapApex == null){
			snapApex = SearchNaviApexSelecterLFWhite(pointa.x,pointa.y);
			if(snapApex != null) {
				ApexAdderProcess(snapApex, pointa);
			}
			return true;
		}else{
			return ApexAdderProcess(snapApex,pointa);
		}
	}

	/**
	 * 頂点節点の追加
	 */
	protected boolean ApexAdderProcess(ApexFOne asp,JDPoint pointa){
		JDPointZString setjk = new JDPointZString();
		// A snapped apex supplies its own coordinates, height and point name; a free tap gets z 0
		// and its 1-based position as the name, so a third point is named "3".
		if(asp != null){
			setjk.x = asp.m_x;
			setjk.y = asp.m_y;
			setjk.z = asp.m_z;
			setjk.m_name = asp.m_tenname;
		}else{
			setjk.x = pointa.x;
			setjk.y = pointa.y;
			setjk.z = 0;
			setjk.m_name = String.valueOf(m_ZahyoLists.size()+1);
		}
		if(m_ZahyoLists.size() > 0){
			JDPointZString jpt = m_ZahyoLists.get(m_ZahyoLists.size()-1);
			//同じ点の場合は無視
			if(jkeisan.EQ(jpt.x,setjk.x) && jkeisan.EQ(jpt.y,setjk.y)){
				// A repeated point returns false without adding or redrawing.
				return false;
			}
		}
		m_ZahyoLists.add(setjk);
		if(m_ZahyoLists.size() >= 2){
			this.FreeButtonCtrl(true,true,"確定");
		}
		m_proc_HoldView.invalidate();
		return true;
	}

	/** OnCancel時に頂点を戻すか終了するかを選択する */
	@Override
	public void onCancel(){
		// With no points in progress, cancel ends the operation straight away.
		if(m_ZahyoLists.size() == 0){
			//進行中の処理が無ければ、作業を終了する
			onFinish();
		}else{
			//コンテクストメニューを表示する
			View vtest = pappPointa.GetCadScreenFromBroad2().findViewById(R.id.br2_maincad_tst);
			// The listener is attached only long enough for performLongClick to open the menu and
			// is removed right after, so later long clicks on this view show no menu.
			vtest.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					{
						String istr = String.format("頂点をひとつ戻す");
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu,istr,2400,0,null,
								new ActzContextMenuSupport.JActivityContextMenuCallback() {
									@Override
									public void CallbackJump(Object UserObject) {
										// The list is non-empty when this menu is built, since an
										// empty list ends the operation instead.
										m_ZahyoLists.remove(m_ZahyoLists.size()-1);
										m_proc_HoldView.invalidate();
									}
								});
					}
					{
						String istr = String.format("方向距離計算終了");
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu,istr,2400,0,null,
								new ActzContextMenuSupport.JActivityContextMenuCallback() {
									@Override
									public void CallbackJump(Object UserObject) {
										onFinish();
									}
								});
					}
				}
			});
			vtest.performLongClick();
			vtest.setOnCreateContextMenuListener(null);
		}
	}
	/** 操作を終了する */
	@Override
	public void onFinish() {
		// Any Throwable while ending is logged instead of being thrown to the caller.
		try {
			m_proc_HoldView.m_pOperationSystem.OperationEND();
			m_proc_HoldView.invalidate();
		}catch (Throwable th){
			AppData.SCH2(th.toString());
		}
	}
	/**
	 *ベクターデータの書き込み
	 */
	@Override
	public void VirualDraw(Canvas cv){
		super.VirualDraw(cv);
		// The scroll offset is applied only while scrolling; otherwise points are drawn at their
		// converted positions.
		boolean isscroll = GetScrollingFlag();
		JFPoint scrldt = GetScrollSabun();
		JFPoint cpt_offset = new JFPoint(scrldt.x,scrldt.y);
		if(!isscroll){
			cpt_offset.y = 0;
			cpt_offset.x = 0;
		}
		int ctn = m_ZahyoLists.size();
		JDPoint Start = new JDPoint();
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(Color.rgb(128,16,0));
		pt.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(4));
		Paint ppoint = new Paint();
		ppoint.setStyle(Paint.Style.STROKE);
		ppoint.setAntiAlias(true);
		ppoint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(3));
		ppoint.setColor(Color.rgb(30,63,19));
		float okradius = (float)JTerminalEnviron.GetResolutionRatioKantan(6);
		boolean isfirst = true;
		// The first point is drawn as a red circle. Each later point converts the previous and
		// current map coordinates to screen space and draws a green circle at the current point
		// and a line from the previous one, so three points give two segments.
		for(int icou = 0; icou < ctn ; icou++){
			if(isfirst){
				JDrawSp.CircleDraw1(cv, m_ZahyoLists.get(0).x, m_ZahyoLists.get(0).y, m_proc_HoldView, Color.RED,cpt_offset.x,cpt_offset.y);
				Start.x = m_ZahyoLists.get(0).x;
				Start.y = m_ZahyoLists.get(0).y;
				isfirst = false;
			}else{
				CPoint cp_start = new CPoint();
				CPoint cp_end = new CPoint();
				m_proc_HoldView.GetCalZahyoKtoC(Start.x, Start.y, cp_start);
				m_proc_HoldView.GetCalZahyoKtoC(m_ZahyoLists.get(icou).x, m_ZahyoLists.get(icou).y, cp_end);
				float cpt_sx = cp_start.x + cpt_offset.x;
				float cpt_sy = cp_start.y + cpt_offset.y;
				float cpt_ex = cp_end.x + cpt_offset.x;
				float cpt_ey = cp_end.y + cpt_offset.y;
				//中心を表示
				cv.drawCircle(cpt_ex,cpt_ey,okradius,ppoint);
				cv.drawLine(cpt_sx,cpt_sy,cpt_ex,cpt_ey,pt);
				Start.x = m_ZahyoLists.get(icou).x;
				Start.y = m_ZahyoLists.get(icou).y;
			}
		}

	}

	@Override
	public String GetModeName(){
		return "方向距離計算";
	}

}
