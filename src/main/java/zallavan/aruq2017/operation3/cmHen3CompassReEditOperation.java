/*
 * Map operation that lets the user pick a snapped apex and reopen, for editing, the compass table
 * it belongs to. After confirmation this operation is cancelled and the compass start operation is
 * launched. The new operation receives the table's start and end points for backup output, and a
 * backup is saved. The re-edit input panel is then shown, and a deep copy of the table becomes the
 * editing compass data. If a laser device MAC is configured, the user is also offered a Bluetooth
 * connection.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2CompassMaininputReEdit;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.cmCopyUtil;

import java.util.ArrayList;

public class cmHen3CompassReEditOperation extends cmHenS2DirectScInterCaller {


    public cmHen3CompassReEditOperation(BearAruqPlaceActivity in_Document , A2DView in_pCAdView ){
        super( in_Document, in_pCAdView) ;
	}
	
	@Override
	public void InitialingStart() {
		m_mainmapv_opeend_buttonenable = true ;
		m_mainmapv_apexsnap_switchenable = false ;
		m_mainmapv_opePanelAllbuttonHide = true ;
		
		super.InitialingStart();
	}

    @Override
    public boolean onSingleTapUpSnap(ApexFOne ap, JDPoint KPoint) {
        try {
            // A tap that snapped to no apex is consumed and does nothing.
            if( ap == null ) return true ;

            if (m_snapList.m_miniSnapList != null) {
                // Any open snap candidate list is cleared before the tapped apex is handled.
                m_snapList.clearApexList();
            }

            IOCompassContent ScreenData = AppData2.GetCompassData() ;
            ArrayList<CpsTableAndroid> AddressLinkFile = ScreenData.IsBspidRelation(ap.m_id);
            // Only the first table related to the apex's id is used; its name is shown as a toast.
            // When no table is related, nothing further happens.
            if( AddressLinkFile.size() > 0 )
            {
                Toast.makeText(pappPointa, AddressLinkFile.get(0).m_Name , Toast.LENGTH_SHORT).show();
                JAlertDialog2.showMessageType2Dismiss(pappPointa , "確認", "コンパス再編集に移行します。\nよろしいですか？", "はい", "キャンセル",
                        new Dismiss2.Dismiss2B( AddressLinkFile.get(0) ){
                            @Override
                            public void DissmasFunction(Bundle anser, boolean bCancel) {
                                if (!JAlertDialog2.isOk(anser , bCancel) ) {
                                    return;
                                }
                                CpsTableAndroid EditTable = (CpsTableAndroid)m_HolderObject ;
                                // This operation is cancelled first, so the compass start
                                // operation can take over the view.
                                cmHen3CompassReEditOperation.this.onCancel();
                                int iRet = pappPointa.GetCadScreenFromBroad2().CommandProces_CompassStartOperation() ;
                                // Any result other than 1 only shows a failure toast. On 1, the
                                // current operation is cast to cmHen3CompassSOperation and given
                                // the start point, plus the end point or null when the table has
                                // none.
                                if( iRet == 1 ) {
                                    ((cmHen3CompassSOperation) pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2()).SetBackupOutputPrepare(
                                            new JDPoint( EditTable.m_StartPoint.m_x , EditTable.m_StartPoint.m_y ) ,
                                            EditTable.m_EndPoint != null ? new JDPoint( EditTable.m_EndPoint.m_x , EditTable.m_EndPoint.m_y) : null ) ;
                                    pappPointa.DocumentSaveBackupSt("CPSRST");
                                    pappPointa.m_axBroad2.PushView(Br2CompassMaininputReEdit.class.getName() , true);
                                    pappPointa.GetCompassInputFromBroad2().m_SaveBreakFlag = true ;
                                    // A deep copy is edited so changes do not alter the table
                                    // object held in the compass data.
                                    AppData2.SetEdittingCompassData(  (CpsTableAndroid)cmCopyUtil.deepCopy( ((CpsTableAndroid) m_HolderObject)) );

                                    String Mac = AppData.m_Configsys.GetPropString("COMPASS_機器MAC") ;
                                    // The connection prompt is offered only when a device MAC is
                                    // configured.
                                    if( Mac.compareTo("") != 0 ){

                                        JAlertDialog2.showMessageType2Dismiss(pappPointa , "レーザー器機確認", "接続を開始しますか？", "はい", "キャンセル",
                                                (anser2, bCancel2)-> {
                                                    if (JAlertDialog2.isOk(anser2, bCancel2)) {

                                                        // Connects using the laser compass setting held by
                                                        // the compass input panel.
                                                        pappPointa.BTConnecttionOnOff4(pappPointa.GetCompassInputFromBroad2().m_LaerCompassEcnet);

                                                    }
                                                });
                                    }

                                }else{
                                    Toast.makeText(pappPointa, "コンパス入力遷移への失敗", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }


        } catch (Throwable throwable) {
            AppData.SCH2(throwable.toString());
        }
        return true ;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Tap handling goes through the base class's snapping routine; the event is always
        // reported as consumed.
        onSingleTapUpSnapB(event , false ) ;
        return true;
    }

    @Override
	public void onCancel() {
		try {
			// Cancel works in two steps: the first call closes an open snap list, and a call with
			// no list open ends the operation.
			if( m_snapList.m_miniSnapList != null ) {
                m_snapList.clearApexList() ;
            }else{
                onFinish();
			}

		} catch (Throwable throwable) {
            AppData.SCH2( throwable.toString()) ;
        }
	}

	@Override
	public void onFinish() {
		
		{
			m_proc_HoldView.m_pOperationSystem.OperationEND();			
			// Redraw after ending the operation so this operation's marks are cleared from the
			// map.
			m_proc_HoldView.invalidate();
		}
	}
	@Override
	public void VirualDraw(Canvas canvas) {
	    super.VirualDraw(canvas);
	}

    @Override
    public String GetModeName() {
        return "コンパス再編集点指示" ;
    }
}
