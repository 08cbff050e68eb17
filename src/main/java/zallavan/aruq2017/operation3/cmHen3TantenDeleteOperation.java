/*
 * Deletes a single point picked with a snap tap. Raw taps are passed to the base's
 * onSingleTapUpSnapB, and the picked apex arrives in onSingleTapUpSnap. That method refuses points
 * of the editing line, of the GPS lines and of compass endpoints. Otherwise it collects the shapes
 * that reference the point's id, records them in undo, and deletes the point through
 * deleteApexEngine3A. Cancel closes an open snap list, else offers undo when history remains, else
 * ends the operation.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.ChildDialog.JAlertDialog2;

import java.util.ArrayList;

/**
 * 単点削除処理コントローラ
 */
public class cmHen3TantenDeleteOperation extends cmHenS2DirectScInterCaller  {

	/**
	 * constructor
	 * @param app
	 * @param v
	 */
	public cmHen3TantenDeleteOperation(
			BearAruqPlaceActivity app,
			A2DView v) {
		super(app, v);
	}

	/**操作開始時の初期化処理<BR>
	 * 
	 */
	@Override
	public void InitialingStart(){

		m_mainmapv_opeend_buttonenable=true;
		m_mainmapv_apexsnap_switchenable=false;
		m_mainmapv_opePanelAllbuttonHide=true;
		super.InitialingStart();
		AppData2.GetZukeidata(0);

	}
	
	/**選択した点を削除する<BR>
	 * <UL><LI>編集中ライン・GPSラインの構成点、コンパスの端点は削除しない<BR>
	 */
	@Override
	public boolean onSingleTapUpSnap(ApexFOne ret1,JDPoint pt){

		// With no point picked, the tap is consumed with no change.
		if(ret1==null) return true;

		try{


	        // The snap choice list is closed before any check, so it does not stay open after a
	        // rejection.
	        if( m_snapList.m_miniSnapList!=null ){
	        	m_snapList.clearApexList();
	        }
	        ApexFOne dpDelMode=ret1;
	        boolean pointcheck=AppData2.m_MainDocument.CheckInternalID(dpDelMode.m_id, AppData2.m_MainDocument.GetEditingLine(0));
	        boolean pointcheck2=AppData2.m_MainDocument.CheckInternalID(dpDelMode.m_id, AppData2.m_MainDocument.GetEditingLine(1));
	        boolean pointcheck3=AppData2.m_MainDocument.CheckInternalID(dpDelMode.m_id, AppData2.m_MainDocument.GetEditingLine(2));
	        if( pointcheck==true ){
		           Toast.makeText(pappPointa,"編集中ラインの構成点は選択できません",Toast.LENGTH_SHORT).show();
		           return true;
	        }
	        if( pointcheck2==true || pointcheck3==true ){
		           Toast.makeText(pappPointa,"GPSラインの構成点は選択できません",Toast.LENGTH_SHORT).show();
		           return true;
	        }
      		if(dpDelMode.m_zokusei!=null && dpDelMode.m_zokusei.m_apexZokusei!=null){
    			//コンパス関係の線端点
    			int useCnt=dpDelMode.m_zokusei.m_apexZokusei.m_CpsUseCnt;
    			// A point with a compass use count above zero is a compass start or end point and
    			// is refused with a dialog.
    			if( useCnt>0){
    					JAlertDialog2.showHai(pappPointa, "消去確認","コンパスの始点、終点になっている点は削除できません。");
    		           return true;
    			}
    		}

	        //ＩＤから点のリストを作成
	        IOJZukeiContent zk=AppData2.GetZukeidata(0);

	        // Collects the shapes that contain this point's id; the undo call accepts an empty
	        // list.
	        ArrayList<IOJZukeiContent.ZukeiModoriIndex> p=zk.KusizasiKensaku( dpDelMode.m_id );
	        // The undo entry is recorded before the deletion, using the operation's start time, a
	        // code of 18, and the current operation code.
	        int operationCode=pappPointa.GetNowOperationCode();

	        //追加
	        AppData2.m_undoSystemControl.addBlast2018_Multi( 
	        		p  //今回削除の線、ポリゴン群 （空ＯＫ）
					,zk.m_ZData 	//可変長ＤＢ（参照）
					, m_opeStartTime
					, 18
					, operationCode
					);


	        //**削除して実行してよし

			if( zk.deleteApexEngine3A(p, m_opeStartTime ) == true ){

				// The screen is reloaded only when deleteApexEngine3A reports success.
				m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);//丸ごと　再描画
				m_proc_HoldView.invalidate();

			}



		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}

		return true;
	}

	/** onTouchEvent ボタン押下
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent  ev){
		// Snapping is handed to the base class with false passed through; the tap is always
		// reported as handled.
		onSingleTapUpSnapB(ev, false);
		return true;
	}
	
	/*********************************************************
	 * UNDOボタン処理
	 *********************************************************/
	@Override
	public boolean onUndo(){
		
		try{
	        IOJZukeiContent zk=AppData2.GetZukeidata(0);
	        AppData2.m_undoSystemControl.undoAttackDec2018D(zk,null);
	        boolean ret=AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
	        m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);//丸ごと　再描画
	        m_proc_HoldView.invalidate();
	        return ret;
	        
		}catch(Throwable ee){
		   AppData.SCH2(ee.toString());
		   return false;
		}
	}



	
	@Override
	public void onCancel(){

		try{
			// An open snap list is closed first, and this alone uses up the cancel.
			if( m_snapList.m_miniSnapList!=null ){
				m_snapList.clearApexList();
				return;
			}
			if( AppData2.m_undoSystemControl.isNextUndoAttackDec2018D() == true ){
				pappPointa.UndoMessagebox(0);
				return;
			}
			onFinish();
			
		}catch(Throwable e){
		   AppData.SCH2(e.toString());
		}

	
	}//onCanceL
	
	public void onCancelOld(){

		try{
			if( m_snapList.m_miniSnapList!=null ){
				m_snapList.clearApexList();
				return;
			}
	        IOJZukeiContent zk=AppData2.GetZukeidata(0);
	        // A result of 2 from the undo call means nothing was left to undo, so the operation
	        // ends instead of redrawing.
	        if( AppData2.m_undoSystemControl.undoAttackDec2018D(zk,null) == 2 ){
	        	//何もない
		        onFinish();
		        return ;
	        }

	        m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);//丸ごと　再描画
	        m_proc_HoldView.invalidate();
	        
		}catch(Throwable e){
		   AppData.SCH2(e.toString());
		}

	
	}//onCanceL

	/*終了処理<BR>
	 * <UL> 操作を終了する<BR>
	 */
	@Override
	public void onFinish(){

		m_proc_HoldView.m_pOperationSystem.OperationEND();//ＥＮＤ
		m_proc_HoldView.invalidate();

		
	}//onFinish

	/**仮想画面　描画する<BR>
	 * <UL> 仮想画面を描画する<BR>
	 * @param cv
	 */
	@Override
	public  void VirualDraw(Canvas cv){


		super.VirualDraw(cv);//共通ステート画面表示
	}
	
	@Override
	public String GetModeName(){
		return "単点削除";
	}


	

}
