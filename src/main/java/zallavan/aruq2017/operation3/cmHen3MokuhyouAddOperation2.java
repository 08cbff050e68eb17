/*
 * Adds standalone target points to the navigation layer by tapping. Each tap resolves to an
 * existing vertex found at the tap, taking its coordinates and name, or else to the tap position.
 * A position-only tap is named with a configured prefix and a running number that starts one above
 * the layer's highest number. KanseiVector refuses coordinates already in the layer and otherwise
 * appends a single-point shape. Finishing, including by cancel, ends the operation and can reopen
 * the navigation panel after a delay.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.view.MotionEvent;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2NavisousaView;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JInteger;

public class cmHen3MokuhyouAddOperation2 extends cmHenS2DirectScInterCaller {

    /**
     * When set at finish, onFinish clears it and pushes the navigation panel 1200 ms later.
     */
    public boolean m_navi_sousa_saikidou=false;//ナビ操作群の再起動をするかのフラグ

    public cmHen3MokuhyouAddOperation2(BearAruqPlaceActivity cont, A2DView proc_HoldView) {
        super(cont, proc_HoldView);
        m_OperationName="目標点タップ追加";
    }

    /**
     * Number for the next generated name. It advances on each position-only tap, even when the
     * point is then refused as a duplicate.
     */
    private int m_NaviTenMaxNango=0;

    @Override
    public void InitialingStart() {
        this.m_mainmapv_opeend_buttonenable = true;
        this.m_mainmapv_opePanelAllbuttonHide = true;
        this.m_mainmapv_apexsnap_switchenable=true;
        super.InitialingStart();

        IOJZukeiContent a=AppData2.GetNaviLayer();
        JInteger max=new JInteger();
        // The flag tanname_renban_start0 is passed to the maximum search. A maximum of 7 makes the
        // first generated name end in 8.
        a.GetMaxBangoFromAllVector(max,null,null
                ,AppData.m_Configsys.GetPropBoolean("tanname_renban_start0"));
        m_NaviTenMaxNango=max.GetValue()+1;
    }

    int testInit=0;

    @Override
    public boolean onSingleTapUpSnap(ApexFOne o, JDPoint p) {
        try{
            JDPoint pnt=null;
            // With apex snapping on, a tap that finds no vertex adds nothing.
            if (GetApexSnap() && o == null) {
                o = m_proc_HoldView.m_ScreenBufferVectorEX.GetApexF_Parent(p.x, p.y
                        , m_proc_HoldView.m_IntefaceGetCalZahyoCCKK);
                if (o == null)return true;
            } else if (o == null && (o = m_proc_HoldView.m_ScreenBufferVectorEX.GetApexF_Parent(p.x, p.y
                    , m_proc_HoldView.m_IntefaceGetCalZahyoCCKK)) != null) {
            } else {
                pnt=p;
            }
            String name;
            String napn=AppData.m_Configsys.GetPropString("m_AutoNameHeadOfNAVI");
            // A vertex supplies both the position and the name, so no number is consumed.
            if(o!=null) {
                pnt=new JDPoint();
                pnt.x=o.m_x;pnt.y=o.m_y;
                name=o.m_tenname;
            }
            else{
                name=String.format("%s%d",napn,m_NaviTenMaxNango);
                m_NaviTenMaxNango++;
            }

            pnt.x=jkeisan.suti_cut(pnt.x,3,1);
            pnt.y=jkeisan.suti_cut(pnt.y,3,1);



            // A refused duplicate returns false before any screen reload.
            if(KanseiVector(name,pnt.x,pnt.y)==false){
                return false;
            }

            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
            m_proc_HoldView.invalidate();
        }
        catch(Throwable t){
            AppData.SCH2(t.toString());
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e1) {
        onSingleTapUpSnapB(e1,false);
        return true;
    }

    public boolean KanseiVector(String napn,double x,double y){
        try {
            int opecode = dcOpeCodeOneTec.OPECODE.H3TANTENMAKE.getInt();
            IOJZukeiContent a = AppData2.GetNaviLayer();

            // The duplicate test runs on the rounded coordinates passed in.
            boolean onaziEta=a.GetOnaziPoint(x,y);
            if(onaziEta){
                return false;
            }
            JZukeiContent J = JZukeiContent.Make1Zukei_1Tanten(napn, x, y, 0.0, opecode);
            a.m_ZData.add(J);
        }
        catch(Throwable t){
            AppData.SCH2(t.toString());
        }
        // True is returned even after a logged exception, so only the duplicate check makes this
        // false.
        return true;
    }

    @Override
    public void onFinish() {
        try{
            m_proc_HoldView.m_pOperationSystem.OperationEND();
            m_proc_HoldView.invalidate();
            if (m_navi_sousa_saikidou) {
                m_navi_sousa_saikidou = false;
                // Posted with a delay on the activity's handler, so the panel opens after the
                // operation has ended.
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2NavisousaView.class.toString(), true);

                }, 1200);
            }
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }

    @Override
    public void onCancel() {
        try {
            onFinish();
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }

    @Override
    public void VirualDraw(Canvas canvas) {
        super.VirualDraw(canvas);
    }

    @Override
    public String GetModeName() {
        return "目標点タップ追加";
    }

}
