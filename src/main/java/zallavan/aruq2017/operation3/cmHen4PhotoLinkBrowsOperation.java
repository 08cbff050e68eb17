/*
 * Browses photos linked to points, reusing the photo-link shooting operation. At start it collects
 * every apex in figure data 0 that has photo paths, storing positions and ids in two parallel
 * lists, which are drawn as pink circles. Tapping a snapped apex whose id is in that list marks it
 * red through m_startXY and, after 400 ms, pushes a photo view holding the apex. Closing that
 * view, or tapping where no apex is snapped, clears the mark. Double.MAX_VALUE in m_startXY means
 * nothing is selected.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.broadsupport2.Br2PhotlistExifTenlinkView;

import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.primitive.JFPoint;

import java.util.ArrayList;

public class cmHen4PhotoLinkBrowsOperation extends cmHen4PhotoLinkSatsueiOperation {

    /**
     * Parallel lists in which the position and id at the same index belong to one apex.
     */
    ArrayList<JDPoint> m_startXYs = new ArrayList<JDPoint>();
    ArrayList<String> m_nspIDStringList = new ArrayList<String>();

    public cmHen4PhotoLinkBrowsOperation(ActAndAruqActivity pthis, A2DView pholdview) {
        super(pthis, pholdview);
    }

    /**
     * 初期起動時の周辺頂点検索
     */
    @Override
    public void InitialingStart(){
        m_nspIDStringList.clear();
        m_startXYs.clear();
        {
            JTanetnApexUnionContent setgg = new JTanetnApexUnionContent(AppData2.GetZukeidata(0));
            // A failed search is only logged and the union array is still read.
            if(!setgg.UnionSearchTotalNC()){
                AppData.SCH2("UnionSearchTotalNC-err");
            }
            ArrayList<ApexFOne> pnspary = setgg.GetUnionArray(true);
            int ctn = pnspary.size();
            for (int i = 0; i < ctn; i++) {
                // An apex is kept only when it has attributes and a non-empty photo path list.
                if (pnspary.get(i).m_zokusei != null) {
                    if (pnspary.get(i).m_zokusei.m_PhotPathArray != null) {
                        if (pnspary.get(i).m_zokusei.m_PhotPathArray.size() > 0) {
                            JDPoint ajp = new JDPoint();
                            ajp.x = pnspary.get(i).m_x;
                            ajp.y = pnspary.get(i).m_y;
                            m_startXYs.add(ajp);
                            m_nspIDStringList.add(pnspary.get(i).m_id);
                        }
                    }
                }
            }
            m_proc_HoldView.invalidate();
        }
        // Lists are filled before the base class starts.
        super.InitialingStart();
    }

    @Override
    public boolean onSingleTapUpSnap(ApexFOne apexSnap, JDPoint dpt) {
        if(apexSnap == null){
            //null処理
            if(m_startXY.x != Double.MAX_VALUE){
                m_startXY.x = Double.MAX_VALUE;
                m_startXY.y = Double.MAX_VALUE;
                m_proc_HoldView.invalidate();
            }
            return true;
        }
        try {
            // The snap candidate list is cleared before the id lookup.
            if (m_snapList.m_miniSnapList != null) {
                m_snapList.clearApexList();
            }
            String snapid = apexSnap.m_id;
            int ictn = m_nspIDStringList.size();
            int i;
            for (i = 0; i < ictn; i++) {
                // Linear search by id; if it finishes with i equal to ictn, the apex has no photo
                // link.
                if (m_nspIDStringList.get(i).compareTo(snapid) == 0) {
                    break;
                }
            }
            //写真リンクのある点でなければ終了
            if (i == ictn) {
                return true;
            }
            m_startXY.x = apexSnap.m_x;
            m_startXY.y = apexSnap.m_y;
            m_proc_HoldView.invalidate();
            //画像ViewにNSPを通知する
            ActAndAruqActivity.m_handler.postDelayed(() -> {
                Br2PhotlistExifTenlinkView ppelr = (Br2PhotlistExifTenlinkView) pappPointa.m_axBroad2.PushView(Br2PhotlistExifTenlinkView.class.getName(), true);
                ppelr.m_holdTenInfo = apexSnap;
                ppelr.SetCloseWindowCallBack(closeYarg -> {
                    m_startXY.x = Double.MAX_VALUE;
                    m_startXY.y = Double.MAX_VALUE;
                    m_proc_HoldView.invalidate();
                });

            }, 400);

            return true;
        } catch (Throwable th) {
            AppData.SCH2(th.toString());
        }
        return true;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onSingleTapUpSnapB(e,false);
        return true;
    }
    @Override
    public void onCancel(){
        // The first cancel clears pending snap candidates, and a cancel with none pending ends the
        // operation.
        if(m_snapList.m_miniSnapList != null){
            m_snapList.clearApexList();
        }else {
            onFinish();
        }
    }
    @Override
    public void onFinish(){
        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();
    }


    /**
     * 独自の描画条項
     */
    @Override
    protected void VDrawEx2(Canvas canvas, JFPoint cpt_offset) {
        int ictn = m_startXYs.size();
        for (int i = 0; i < ictn; i++) {
            JDPoint jpt = m_startXYs.get(i);
            if (jpt.x != Double.MAX_VALUE) {
                JDrawSp.CircleDraw1(canvas, jpt.x, jpt.y, m_proc_HoldView, Color.rgb(255,161,161),cpt_offset.x,cpt_offset.y);
            }
        }
        // The selected apex is drawn in red after the pink circles, so it appears on top of them.
        if (m_startXY.x != Double.MAX_VALUE) {
            JDrawSp.CircleDraw1(canvas, m_startXY.x, m_startXY.y, m_proc_HoldView, Color.RED,cpt_offset.x,cpt_offset.y);
        }
    }


    @Override
    public String GetModeName(){
        return "点リンク撮影閲覧(点タップ)";
    }
}
