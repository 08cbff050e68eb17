/*
 * Inserts a chosen standalone point into a chosen edge of the shapes in layer 0. Selection has two
 * stages. The first tap snaps to a point, which must be among the point-only IDs loaded at start.
 * Each later tap searches for an edge near the tap, storing its two endpoint IDs in m_bsp1 and
 * m_bsp2 and the IDs of the shapes holding it in m_paStrZukeiBspID. VirualDraw previews the result
 * in red, and a yes/no panel applies it by splicing the point into every matching position of
 * those shapes, then ends the operation.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2BreaktimeYesNoMsg;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

public class cmHen3HenInsertPntOperation extends cmHenS2DirectScInterCaller {
    /**
     * Shared by all instances, so a new message first cancels the one still on screen instead of
     * queueing behind it.
     */
    private static Toast m_cToast;
    /**
     * IDs of points that belong to no line. It stays null until InitialingStart fills it, and
     * while null, snapping only reports that the point search is not ready.
     */
    private ArrayList<String> m_paStrBspID = null;

    public cmHen3HenInsertPntOperation(BearAruqPlaceActivity cont, A2DView proc_HoldView) {
        super(cont, proc_HoldView);
    }

    @Override
    public void InitialingStart() {
        AppData2.m_undoSystemControl.clearM(true);
        m_mainmapv_opeend_buttonenable=true;
        m_mainmapv_apexsnap_switchenable=false;
        m_mainmapv_opePanelAllbuttonHide = true;
        super.InitialingStart();
        // Loaded after the base setup. Resetting the point, edge and shape-ID state here makes
        // every start begin at the point-selection stage.
        m_paStrBspID = AppData2.GetOnlyPntBSPID();
        m_pSnapApex = null;
        m_bsp2 = "";
        m_bsp1 = "";
        m_paStrZukeiBspID.clear();
    }

    @Override
    public boolean onSingleTapUpSnap(ApexFOne o, JDPoint p) {
        // A tap that snapped to nothing keeps the current stage and only shows a hint.
        if (o == null) {
            if (m_cToast != null) m_cToast.cancel();
            m_cToast = Toast.makeText( this.pappPointa, "単点の指定してください。", Toast.LENGTH_SHORT);
            m_cToast.show();
            return true;
        }
        try {

            // Closes an open list of nearby snap candidates before the chosen point is validated.
            if (m_snapList.m_miniSnapList != null) {
                m_snapList.clearApexList();
            }
            if (m_paStrBspID == null) {
                Toast.makeText(pappPointa, "単点検索の準備が出来ておりません", Toast.LENGTH_SHORT).show();
                return true;
            }
            // A linear scan: kigota becomes true only when the point's ID is in the point-only
            // list, so vertices that belong to lines are refused.
            boolean kigota = false;
            for (String t : m_paStrBspID) {
                if (t.equals(o.m_id)) kigota = true;
            }
            if (kigota == false) {
                if (m_cToast != null) m_cToast.cancel();
                m_cToast = Toast.makeText( this.pappPointa, "ラインに所属している単点は対象とできません。", Toast.LENGTH_SHORT);
                m_cToast.show();
                return true;
            }

            // Storing the point switches onSingleTapUp from snapping to edge selection.
            m_pSnapApex = o;
            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);

            m_proc_HoldView.invalidate();
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e1) {
        ///Snap中判定
        if(m_pSnapApex==null) {
            // Without a selected point, taps go through the snapping path, which leads to
            // onSingleTapUpSnap.
            onSingleTapUpSnapB(e1, false);
        }
        else{
            try {
                JDPoint p = new JDPoint();
                m_proc_HoldView.GetCalZahyoCtoK((float) e1.getX(), (float) e1.getY(), p);

                // Coordinates pass through jkeisan.suti_cut with arguments 3 and 1 before the
                // search uses them.
                p.x = jkeisan.suti_cut(p.x, 3, 1);
                p.y = jkeisan.suti_cut(p.y, 3, 1);

                IOJZukeiContent a = AppData2.GetZukeidata(0);

                // The search tolerance h is the distance between the conversions of two points
                // offset by sxf on both axes, where sxf is a resolution-scaled 10. If the
                // converted points differ by 3 and 4 units, h is 5.
                int sxf = (int) JTerminalEnviron.GetResolutionRatioKantan(10);
                JDPoint s = new JDPoint(), e = new JDPoint();
                m_proc_HoldView.GetCalZahyoCtoK(p.x - sxf, p.y - sxf, s);
                m_proc_HoldView.GetCalZahyoCtoK(p.x + sxf, p.y + sxf, e);
                double h = Math.sqrt(Math.pow(s.x - e.x, 2) + Math.pow(s.y - e.y, 2));
                // m_paStrZukeiBspID is passed to the search and later read as the shapes holding
                // the edge. A null result means no edge is close enough, so the current selection
                // is kept.
                String[] bspids = a.SearchLineSelecterOne(p.x, p.y, h,m_paStrZukeiBspID);
                if (bspids == null) return true;
                // The two returned IDs are the edge's endpoints. A non-empty m_bsp1 is what makes
                // VirualDraw draw the preview.
                m_bsp1 = bspids[0];
                m_bsp2 = bspids[1];

                m_proc_HoldView.invalidate();

                // The panel reports reason 1 for acceptance. Any other reason only drops the edge
                // and keeps the point for another try.
                Br2BreaktimeYesNoMsg a0 = (Br2BreaktimeYesNoMsg)pappPointa.m_axBroad2.PushView(Br2BreaktimeYesNoMsg.class.toString(), true);
                a0.SetTitle("単点の辺挿入");
                a0.SetCallback(new JSimpleCallback() {
                    @Override
                    public void CallbackJump(int m_reason) {
                        if(m_reason==1) {
                            try {
                                IOJZukeiContent a = AppData2.GetZukeidata(0);

                                int nZusu = m_paStrZukeiBspID.size();
                                // Every collected shape ID is edited. IDs that resolve to no shape
                                // are counted in m_Debug and skipped.
                                for (int i = 0; i < nZusu; i++) {
                                    JZukeiContent jzuke = a.GetZukeiFromBspID(m_paStrZukeiBspID.get(i));
                                    if (jzuke == null) {
                                        m_Debug++;
                                        continue;
                                    }
                                    ArrayList<Integer> addpos = GetAddIndexByJZukeiContent(jzuke, jzuke.m_id);
                                    int addpossize = addpos.size();
                                    if (addpossize > 0) {
                                        ArrayList<ApexFOne> r = jzuke.m_apexfarray;
                                        // Inserting from the highest index down keeps the lower
                                        // indices valid: for positions [1,2], the point goes in at
                                        // 2 first, then at 1.
                                        for (int g = addpossize - 1; g >= 0; g--) {
                                            r.add(addpos.get(g), m_pSnapApex);
                                        }
                                        jzuke.ApexDatasChange_OfAllKizonten(r);
                                    }
                                }
                                m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
                                m_bsp2 = m_bsp1 = "";
                                m_pSnapApex=null;
                                // Posted rather than called directly, so onFinish runs after this
                                // callback has returned.
                                new Handler().post(() -> { onFinish(); });
                            } catch (Throwable t) {
                                AppData.SCH2(t.toString());
                            }
                        } else{
                            m_bsp2 = m_bsp1 = "";
                        }
                        m_proc_HoldView.invalidate();
                    }
                });
            } catch (Throwable t) {
                AppData.SCH2(t.toString());
            }
        }
        return true;
    }

    @Override
    public void onCancel() {
        try {
            // Both IDs empty means no edge is chosen. In that case cancel drops the point if there
            // is one, and otherwise asks whether to end.
            if (m_bsp1.equals("")&& m_bsp2.equals("")) {
                if(m_pSnapApex!=null){
                    m_pSnapApex = null;
                    m_proc_HoldView.invalidate();
                }
                else {
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "単点の辺挿入を終了しますか？", "はい"
                            , "キャンセル", (result, bundle) -> {
                                // The operation ends only on an OK result; otherwise it stays at
                                // point selection.
                                if (JAlertDialog2.isOk(result, bundle)) {
                                    onFinish();
                                }

                            });
                }
            } else {
                m_bsp2 = m_bsp1 = "";
                m_proc_HoldView.invalidate();
            }
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }

    }

    @Override
    public void onFinish() {
        // While a candidate list is open, finishing only closes that list; a later call ends the
        // operation.
        if (m_snapList.m_miniSnapList != null) {
            m_snapList.clearApexList();
            return;
        }
        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
        m_proc_HoldView.invalidate();
    }

    /**
     * Filled by the edge search, and read both by the confirmation callback and by the preview.
     */
    ArrayList<String> m_paStrZukeiBspID = new ArrayList<>();
    private ApexFOne m_pSnapApex = null;
    private String m_bsp1 = "";
    private String m_bsp2 = "";
    /**
     * Counts shape IDs that could not be resolved while applying the insertion; shared by all
     * instances.
     */
    static int m_Debug = 0;

    @Override
    public void VirualDraw(Canvas canvas) {
        super.VirualDraw(canvas);
        try {
            // Nothing beyond the base drawing appears until a point is chosen.
            if (m_pSnapApex == null) return;

            JFPoint a = GetScrollSabun();
            boolean scrolfrag = GetScrollingFlag();
            JFPoint t = new JFPoint(a.x, a.y);
            // The scroll offset is applied only while scrolling; otherwise the circle is drawn
            // with zero offset.
            if (scrolfrag == false) t.y = t.x = 0;
            CPoint s = new CPoint();
            m_proc_HoldView.GetCalZahyoKtoC(m_pSnapApex.m_x, m_pSnapApex.m_y, s);
            JDrawSp.CircleDraw1(canvas, m_pSnapApex, m_proc_HoldView, Color.RED, t.x, t.y);

            if (m_bsp1.compareTo("") != 0) {
                IOJZukeiContent a0 = AppData2.GetZukeidata(0);
                for (JZukeiContent t0 : a0.m_ZData) {
                    // Only the first collected shape ID is matched, so other shapes that share the
                    // edge yield no positions and are skipped in the preview.
                    ArrayList<Integer> addpos = GetAddIndexByJZukeiContent(t0, m_paStrZukeiBspID.get(0));
                    int ssz = addpos.size();
                    if (ssz<=0)continue;

                    int addpos0 = addpos.get(ssz - 1);

                    CPoint cpoint = new CPoint();
                    m_proc_HoldView.GetCalZahyoKtoC(m_pSnapApex.m_x, m_pSnapApex.m_y, cpoint);

                    ArrayList<CPoint> cpoBef = new ArrayList<>();
                    //頂点のみの抽出
                    for (ApexFOne pt : t0.m_apexfarray) {
                        CPoint cpt = new CPoint();
                        m_proc_HoldView.GetCalZahyoKtoC(pt.m_x, pt.m_y, cpt);
                        cpoBef.add(cpt);
                    }
                    // The point's screen position is inserted from the highest index down,
                    // mirroring the real edit.
                    for(int i=ssz-1;i>=0;i--){
                        addpos0 = addpos.get(i);
                        cpoBef.add(addpos0, cpoint);
                    }
                    // Polygons repeat their first vertex at the end so the drawn line closes.
                    if(t0.m_polygonflag){
                        CPoint c=new CPoint();
                        m_proc_HoldView.GetCalZahyoKtoC(t0.m_apexfarray.get(0).m_x,t0.m_apexfarray.get(0).m_y,c);
                        cpoBef.add(c);
                    }
                    JDrawSp.LineDraw1(canvas, cpoBef, Color.rgb(255, 16, 16));
                }
            }
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }

    /**
     * Returns the positions in content's vertex list where the point should be inserted. The list
     * is empty when content's ID differs from zukeiid or no adjacent endpoint pair is found.
     */
    private ArrayList<Integer> GetAddIndexByJZukeiContent(JZukeiContent content, String zukeiid) {
        ArrayList<Integer> r = new ArrayList<>();
        if (content.m_id.equals(zukeiid)) {
            if(content.m_polygonflag) {
                ApexFOne fopt=content.m_apexfarray.get(0);
                ApexFOne laspt=content.m_apexfarray.get(content.m_apexfarray.size()-1);
                // A polygon whose first and last vertices are the endpoints, in either order, has
                // its closing edge split by appending at the end. Four vertices give [4], and only
                // that position is returned.
                if((fopt.m_id.equals(m_bsp1)&&laspt.m_id.equals(m_bsp2))
                        || fopt.m_id.equals(m_bsp2)&& laspt.m_id.equals(m_bsp1)){
                    r.add(content.m_apexfarray.size());
                    return r;
                }
            }
            // beflt holds the index of the last vertex matching either endpoint, and each match
            // directly after the previous one adds its own index. For IDs [A,B,C,D] with endpoints
            // B and C, B sets beflt to 1 and C adds 2, so the point lands between B and C. A pair
            // that appears more than once yields several positions.
            int beflt = -1;
            for (int i = 0, size = content.m_apexfarray.size(); i < size; i++) {
                ApexFOne t1 = content.m_apexfarray.get(i);

                if (t1.m_id.equals(m_bsp1) || t1.m_id.equals(m_bsp2)) {
                    if(beflt==-1) {
                        beflt=i;
                        continue;
                    }
                    if(i==beflt+1){
                        beflt=i;
                        r.add(beflt);
                    }
                    else{
                        beflt=i;
                    }
                }
            }
        }
        return r;
    }

    @Override
    public String GetModeName() {
        return "単点の辺挿入";
    }

}
