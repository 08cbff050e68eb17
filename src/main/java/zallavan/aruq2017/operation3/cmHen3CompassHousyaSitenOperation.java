/*
 * Map operation in which the user taps a compass point to make it the radiation instrument point.
 * A tap is converted to map coordinates and trimmed, then matched against the editing compass
 * table's start point and its points that have coordinates. The chosen point is kept in
 * m_SelectorApex and drawn as a circle by VirualDraw. After a short delay the point's record is
 * checked and the user is asked to confirm. On yes, the point name is handed to the compass main
 * input panel and onFinish ends the operation and shows that panel again.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsInpDataEdit;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2CompassMaininput;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class cmHen3CompassHousyaSitenOperation extends cmHenS2DirectScInterCaller {
    /**
     * Map coordinate of the highlighted candidate, or null when nothing is selected. It is set by
     * the search, and cleared when the point is rejected or the dialog is cancelled.
     */
    JDPoint  m_SelectorApex = null ;

    public cmHen3CompassHousyaSitenOperation(BearAruqPlaceActivity in_Document , A2DView in_pCAdView ){
        super( in_Document, in_pCAdView) ;
    }
    @Override
    public void InitialingStart() {
        m_mainmapv_opeend_buttonenable = false ;
        m_mainmapv_apexsnap_switchenable = false ;
        m_mainmapv_opePanelAllbuttonHide = true ;

        super.InitialingStart();
        FreeButtonCtrl(true ,true , "野帳\nに戻る") ;
        SetOpeFreeButtonEvent(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onFinish();
            }

        });
    }
    @Override
    public void onCancel() {
        // Cancelling behaves exactly like finishing; any exception is logged through SCH2 instead
        // of propagating.
        try {
            onFinish();
        } catch (Throwable throwable) {
            AppData.SCH2( throwable.toString()) ;
        }
    }

    @Override
    public void onFinish() {
        {
            // Ends this operation first, then brings the compass main input view back to the
            // front.
            m_proc_HoldView.m_pOperationSystem.OperationEND();
            pappPointa.m_axBroad2.PushView(Br2CompassMaininput.class.getName() , true);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        float ftouchx = event.getX();
        float ftoucy = event.getY();

        JDPoint Apex = new JDPoint();
        // Screen touch position is converted to map coordinates, and both values go through
        // suti_cut before the search uses them.
        m_proc_HoldView.GetCalZahyoCtoK(ftouchx, ftoucy, Apex);
        Apex.x = jkeisan.suti_cut(Apex.x, 3, 1);
        Apex.y = jkeisan.suti_cut(Apex.y, 3, 1);

        String Name = SearchApexSelecterLLDarkWhite(Apex.x, Apex.y);
        // No point near the tap: the event is still consumed and the previous highlight is left as
        // it was.
        if (Name == null) {
            return true ;
        }

        // Redraw now so the new highlight circle shows while the delayed check runs.
        m_proc_HoldView.invalidate();

        // The point name travels into the runnable as m_HolderObject and is read there 200 ms
        // later on the activity handler.
        BearAruqPlaceActivity.m_handler.postDelayed( new Runnable2(Name) {
            @Override
            public void run() {

                CpsTableAndroid TableData = AppData2.GetEdittingCompassData() ;
                CpsInpDataEdit  InpData = null ;
                InpData = TableData.GetMokuhyoRecord(true, (String) m_HolderObject) ;
                // Points made from records in mode 1 (records without a boundary) are refused with
                // a message and the highlight is cleared. A null record skips this check and goes
                // on to the confirmation.
                if( InpData != null && InpData.m_RecordMode == 1){
                    JAlertDialog2.showHai(pappPointa , "確認", "境界無しレコードで生成した点は指定できません");
                    m_SelectorApex = null ;
                    return ;
                }
                JAlertDialog2.showMessageType2Dismiss(pappPointa , "確認", "この点を放射器械点にしてよろしいですか？",
                        "はい", "キャンセル", new Dismiss2.Dismiss2B(m_HolderObject) {
                            @Override
                            public void DissmasFunction(Bundle anser, boolean bCancel) {

                                // On cancel the operation stays active; only the highlight is
                                // removed and the view is redrawn.
                                if( !JAlertDialog2.isOk(anser , bCancel) ){
                                    m_SelectorApex = null ;
                                    m_proc_HoldView.invalidate();
                                    return ;
                                }
                                // The confirmed point name goes to the main input panel before
                                // onFinish switches back to it.
                                Br2CompassMaininput compassmainInput =(pappPointa).GetCompassInputFromBroad2() ;
                                compassmainInput.SetHousyaSet((String)m_HolderObject);
                                onFinish();
                            }
                        });

            }
        }  , 200);


        return true;
    }

    //*******************************************************
    //機　能：タップ位置付近のコンパス点（始点と座標のある点）を検索し、
    //　　　　最も近い点を選択点として保持してその点名を返す。
    //戻り値：点名。見つからない場合はnull
    //*******************************************************
    private String SearchApexSelecterLLDarkWhite( double in_DrawX , double in_DrawY )
    {
        try{
            JDPoint pInPointOne = new JDPoint();
            JDPoint pInPointTwo = new JDPoint();
            JDPoint pInPointTar = new JDPoint();

            // Half-size of the search box in screen pixels, scaled from 10 by the resolution
            // ratio.
            int si_dpElemSize = (int) JTerminalEnviron.GetResolutionRatioKantan(10);
            // in_DrawX/Y are map coordinates already: the box is measured around the screen origin
            // and the sort point is the tap itself.
            m_proc_HoldView.GetCalZahyoCtoK(0 - si_dpElemSize, 0 - si_dpElemSize, pInPointOne);
            m_proc_HoldView.GetCalZahyoCtoK(0 + si_dpElemSize, 0 + si_dpElemSize, pInPointTwo);
            pInPointTar = new JDPoint(in_DrawX , in_DrawY);
            // The box's diagonal in map units becomes the search radius; for example, corners
            // mapping to (0,0) and (3,4) give kyori = 5.
            double kyori = Math.sqrt( Math.pow( pInPointOne.x - pInPointTwo.x ,2)
                    + Math.pow( pInPointOne.y - pInPointTwo.y ,2));

            IOJZukeiContent SettingZuInf = new IOJZukeiContent();
            CpsTableAndroid ScreenData = AppData2.GetEdittingCompassData() ;
            ArrayList<CpsInpDataEdit> OneWALK = ScreenData.GetLinePointOnlyApexesK();
            if(OneWALK != null) {
                JZukeiContent ContentWalk = new JZukeiContent();
                ContentWalk.m_apexfarray = new ArrayList<ApexFOne>();
                // The start point is always a candidate, even when no other point qualifies.
                ContentWalk.m_apexfarray.add( ScreenData.m_StartPoint );

                int sz = OneWALK.size() ;
                for (int i = 0; i < sz; i++) {
                    ApexFOne ApexF = new ApexFOne();
                    ApexF.m_tenname = OneWALK.get(i).m_MokuName ;
                    // An x of Double.MAX_VALUE is treated as "no coordinate", so such points are
                    // left out of the candidates.
                    if( OneWALK.get(i).m_FullZahyo.x != Double.MAX_VALUE ) {
                        ApexF.m_x = OneWALK.get(i).m_FullZahyo.x;
                        ApexF.m_y = OneWALK.get(i).m_FullZahyo.y;
                        ContentWalk.m_apexfarray.add(ApexF);
                    }
                }
                SettingZuInf.Attach(ContentWalk);
            }

            ArrayList<ApexFOne> ApList = SettingZuInf.SearchApexSelecterLL( in_DrawX , in_DrawY , kyori) ;
            ApexFOne[] ary = ApList.toArray(new ApexFOne[0]);

            // The comparator is built with the tap point, so after sorting, element 0 is the
            // candidate that gets selected.
            Arrays.sort( ary ,new cmOperationBASEforZulook.SearchKyoriComparator(pInPointTar));

            ApList = new ArrayList<ApexFOne>();
            Collections.addAll(ApList, ary);
            // With no candidates the method returns null and leaves m_SelectorApex unchanged.
            if(ApList.size() >= 1 ){
                m_SelectorApex = new JDPoint( ApList.get(0).m_x , ApList.get(0).m_y) ;
                return ApList.get(0).m_tenname ;
            }
        } catch (Throwable throwable) {
            // Any failure during the search is logged and treated as "no point found".
            AppData.SCH2(throwable.toString());
        }
        return null;
    }
    @Override
    public void VirualDraw(Canvas canvas) {
        super.VirualDraw(canvas);
        try {
            // The scroll offset is passed to the circle drawer so the highlight stays on the point
            // while the map is scrolled.
            JFPoint SFPt = GetScrollSabun();

            if (m_SelectorApex != null) {
                // Drawn after the base class drawing, so the highlight appears on top of it.
                JDrawSp.CircleDraw1(canvas, m_SelectorApex.x, m_SelectorApex.y, m_proc_HoldView, Color.rgb(4, 78, 0), SFPt.x, SFPt.y);
            }

        }catch (Throwable e) {
            AppData.SCH2( e.toString()) ;
        }

	}

    @Override
    public String GetModeName() {
        return "コンパス放射点始点指示" ;
    }

}
