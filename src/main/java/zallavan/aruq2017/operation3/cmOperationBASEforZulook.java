/*
 * Base class for the map-editing operation modes of a 2D drawing view. It turns a tap into real
 * coordinates through the held A2DView and looks for nearby vertices, the polygons that contain
 * the tap, or a line segment. When there is exactly one hit, or when the user picks one from the
 * chooser in m_snapList, the hit goes to an overridable hook such as onSingleTapUpSnap. VirualDraw
 * then draws the current apex or polygon held by m_snapList, offset by the scroll operation's
 * pending scroll. The gesture, scale and lifecycle handlers here have default bodies that return
 * fixed values or do nothing.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JResultSupply;
import zallavan.aruq2017.base3.ScaleGestureDetectorHM;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.be.hm.primitive.JInteger;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class cmOperationBASEforZulook {
    /**
     * Activity that supplies the CAD screen, which holds the snap switch and icon panel, and that
     * parents the snap chooser dialogs.
     */
    protected ActAndAruqActivity pappPointa = null;
    /**
     * View that converts between screen and real coordinates; every search and draw here goes
     * through it.
     */
    protected A2DView m_proc_HoldView = null;

    /**
     * Registry of operations, injected through SetOperationNowPointa; VirualDraw looks up the
     * scroll operation in it, so drawing fails into the catch until it is set.
     */
    protected cmOperationNowCode m_pOperationClass = null;

    /**
     * Holds the currently snapped apex or polygon and shows the chooser list when a tap has
     * several candidates.
     */
    public cmOperationBASEforJMiniSnapList m_snapList = null;


    protected String m_OperationName = null;


    /**
     * The three flags below are read only by InitialingGUIStart, so set them before
     * InitialingStart runs.
     */
    public boolean m_mainmapv_opeend_buttonenable = false;
    public boolean m_mainmapv_apexsnap_switchenable = false;
    public boolean m_mainmapv_opePanelAllbuttonHide = false;
    public boolean m_mainmapv_FreeButtonenable = false;
    public boolean m_mainmapv_FreeButtonVisible= false;
    public String m_mainmapv_FreeButtonText = "";
    /**
     * Remembers the last listener given to the free button through SetOpeFreeButtonEvent.
     */
    public View.OnClickListener m_FreebuttonEventBackup = null;
    /**
     * Set from SYSTEMTIME.GetLocalTimeF when InitialingStart runs.
     */
    public long m_opeStartTime = 0;

    /**
     * Creates the snap list on the same view, so its stored apex and polygon share this view's
     * coordinate system.
     */
    public cmOperationBASEforZulook(ActAndAruqActivity papp, A2DView cp){
        m_proc_HoldView = cp;
        pappPointa = papp;
        m_snapList = new cmOperationBASEforJMiniSnapList(m_proc_HoldView);
    }

    /**
     * Finds the free button through the activity's static pointer, not through pappPointa.
     */
    public Button GetOpeFreeButtonA(){
        View v = BearAruqPlaceActivity.m_stcpappPointa.m_Aruq2DContenaView.m2DView;
        return (Button)v.findViewById(R.id.mainmapv_opefree);
    }
    public void SetOpeFreeButtonEvent(View.OnClickListener ve){
        GetOpeFreeButtonA().setOnClickListener(ve);
        m_FreebuttonEventBackup = ve;
    }

    /**
     * Stores the three button states in public fields, then applies text, visibility and enabled
     * state to the button. Visibility uses INVISIBLE rather than GONE, so the hidden button keeps
     * its place in the layout.
     */
    public void FreeButtonCtrl(boolean vibit, boolean eneble, String name){
        m_mainmapv_FreeButtonenable = eneble;
        m_mainmapv_FreeButtonVisible = vibit;
        m_mainmapv_FreeButtonText = name;
        View v = BearAruqPlaceActivity.m_stcpappPointa.m_Aruq2DContenaView.m2DView;
        Button btn = (Button) v.findViewById(R.id.mainmapv_opefree);
        btn.setText(m_mainmapv_FreeButtonText);
        if (m_mainmapv_FreeButtonVisible == true){
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.INVISIBLE);
        }
        btn.setEnabled(m_mainmapv_FreeButtonenable);
    }


    /**
     * Records the start time before the GUI is rearranged. Subclasses that change the m_mainmapv_
     * flags must do so before calling this.
     */
    public void InitialingStart(){
        m_opeStartTime = SYSTEMTIME.GetLocalTimeF();
        InitialingGUIStart();
    }
    /**
     * Default result: success with answer mode 1, with no other fields set here.
     */
    public JResultSupply InitialingStartMtx(){
        JResultSupply ans = new JResultSupply();
        ans.m_answerMode = 1;
        ans.m_success = true;
        return ans;
    }

    /**
     * Applies the mode's GUI flags to the shared screen: the end button, the apex-snap switch, and
     * the icon panel.
     */
    public void InitialingGUIStart(){
        if (m_mainmapv_opeend_buttonenable == true){
            BearAruqPlaceActivity.m_stcpappPointa.m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opeend).setVisibility(View.VISIBLE);
        } else {
            BearAruqPlaceActivity.m_stcpappPointa.m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opeend).setVisibility(View.INVISIBLE);
        }

        // APEX_SNAPのスイッチの表示、非表示
        if (m_mainmapv_apexsnap_switchenable == true){
            pappPointa.GetCadScreenFromBroad2().GetSnapSwitch().setVisibility(View.VISIBLE);
        } else {
            pappPointa.GetCadScreenFromBroad2().GetSnapSwitch().setVisibility(View.INVISIBLE);
        }

        // アイコンボタンの表示、オフ
        pappPointa.GetCadScreenFromBroad2().LockIconPanel(false);

        if (m_mainmapv_opePanelAllbuttonHide == true){
            pappPointa.GetCadScreenFromBroad2().LockIconPanel(true);
        } else {
            ((LinearLayout)pappPointa.GetCadScreenFromBroad2().findViewById(R.id.layputchangecrassher)).setVisibility(View.VISIBLE);
        }

        // Every mode starts with the free button hidden, disabled and blank; a mode shows it
        // afterwards through FreeButtonCtrl.
        FreeButtonCtrl(false, false, "");

    }

    /**
     * Placeholder label returned when a mode does not supply its own name.
     */
    public String GetModeName(){
        return "未設定GUI";
    }

	void	SetOperationNowPointa(cmOperationNowCode pcm)
	{
		m_pOperationClass = pcm;
	}

	/**
	 * Apex snapping here follows the screen's snap switch; onSingleTapUpSnapB with false always
	 * searches vertices.
	 */
	public boolean	onSingleTapUpSnap(final MotionEvent event)
	{
		return onSingleTapUpSnapB(event, true);
    }
    /**
     * Dispatches a tap to onSingleTapUpSnap. It passes a vertex when one is near and a real
     * coordinate when none is, and hands several candidates to the chooser list. The return value
     * is whatever the hook returns, or true when the tap is consumed here.
     */
    public boolean	onSingleTapUpSnapB(final MotionEvent event, boolean b_apex)
	{
        try {
            final float x = event.getX();
            final float y = event.getY();

            JDPoint ditem = new JDPoint();//タッチしたエリアの実座標

            // Converts the touch point from screen to real coordinates in place, then passes each
            // axis through jkeisan.suti_cut with arguments 3 and 1 before searching.
            m_proc_HoldView.GetCalZahyoCtoK(x, y, ditem);
            ditem.x = jkeisan.suti_cut(ditem.x, 3, 1);
            ditem.y = jkeisan.suti_cut(ditem.y, 3, 1);

            // When the snap list reports false on clearing, the tap is treated as handled and no
            // search is made.
            if (m_snapList.clearApexList()==false){return true;}

            // With b_apex false, the snap switch is ignored and vertices are always searched.
            boolean lbApexCheckMode = true;
            if  (b_apex == true){
                lbApexCheckMode = GetApexSnap();
            }

            if (lbApexCheckMode == true){
                ArrayList<ApexFOne> ApexResult = SearchApexSelecterLLDark(ditem.x, ditem.y);
                // Candidates arrive sorted nearest first. One candidate goes straight to the hook;
                // with several, the hook runs later from the chooser's callback, so this method
                // returns before any selection is made.
                if (ApexResult.size() == 1){
                    //頂点が一個だけだった場合は、有無を言わさずそれが選択される
                    onSingleTapUpSnap(ApexResult.get(0),null);
                    return true;
                } else if (ApexResult.size() > 0){
                    //複数の頂点から選択させる
                    m_snapList.onSingleTapUpApexSnapList(pappPointa, ApexResult, o -> onSingleTapUpSnap((ApexFOne) o, null));
                    return true;
                } else {
                    //点が見つからなかった場合
                    return onSingleTapUpSnap(null, ditem);
                }
            } else {
                //頂点スナップモードではない場合
                return onSingleTapUpSnap(null, ditem);
            }
        } catch (Throwable e) {
            // Each catch logs the exception text with a numeric tag that marks which method
            // failed.
            AppData.SCH2(e.toString() +"100#" );
            return true;
        }
    }

    /**
     * Polygon counterpart of onSingleTapUpSnapB. It passes raw screen coordinates, because
     * SearchPolygonSelecterLLDark converts them itself. It returns false when no polygon contains
     * the tap.
     */
    public boolean	onSingleTapUpSnapPolygonB(MotionEvent event)
    {
        try {
            final float x = event.getX();
            final float y = event.getY();
            if (m_snapList.clearApexList() == false) {
                return true;
            }
            ArrayList<cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber> Zahyollist = SearchPolygonSelecterLLDark(x, y);
            // Config value 1 shows a chooser when polygons overlap. Any other value takes the
            // first entry, the one whose centroid is nearest the tap.
            int tmpMode = AppData.m_Configsys.GetPropInt("画地タップ選択モード");
            if (Zahyollist.size() > 1){
                if (tmpMode == 1){
                    m_snapList.onSingleTapUpPolygonSnapList(pappPointa, Zahyollist, o -> {
                        cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber selected = (cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber) o;
                        onSingleTapUpSnapPolygon(selected.m_jzukeiData, selected.m_now_index);
                    });
                    return true;
                }else {
                    return onSingleTapUpSnapPolygon(Zahyollist.get(0).m_jzukeiData, Zahyollist.get(0).m_now_index);
                }
            } else if (Zahyollist.size() == 1){
                return onSingleTapUpSnapPolygon(Zahyollist.get(0).m_jzukeiData, Zahyollist.get(0).m_now_index);
            } else {
                //ポリゴンがない場合
                return false;
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString() +"101#" );
            return true;
        }
    }
    /**
     * Line counterpart: the segment index comes back through the JInteger out-parameter, and a
     * null line still reaches onSingleTapUpSnapLine.
     */
    public boolean	onSingleTapUpSnapLineB(final MotionEvent event)
    {
        try {
            //タッチされた座標
            final float x = event.getX();
            final float y = event.getY();
            JDPoint ditem = new JDPoint();//タッチしたエリアの実座標

            //実座標に変換
            m_proc_HoldView.GetCalZahyoCtoK(x, y, ditem);

            ditem.x = jkeisan.suti_cut(ditem.x, 3, 1);
            ditem.y = jkeisan.suti_cut(ditem.y, 3, 1);

            if (m_snapList.clearApexList() == false) {
                return true;
            }
            JInteger line_index = new JInteger();
            JZukeiContent tehmpZukein = SearchLineSelecterLLDark(ditem.x, ditem.y, line_index);
            return onSingleTapUpSnapLine(tehmpZukein, line_index.GetValue());
        } catch (Throwable e) {
            AppData.SCH2(e.toString() +"102#" );
            return false;
        }
    }

    /**
     * Draws the current snap highlight over the map. It must be called with the registry set,
     * because it reads the scroll operation's state.
     */
    public void VirualDraw(Canvas canvas){
        try{
            cmHenS3DDScrollOperation zdhscr = (cmHenS3DDScrollOperation)m_pOperationClass.GetOperationH2ForClassName2(cmHenS3DDScrollOperation.class);
            JFPoint scrsabun = new JFPoint( zdhscr.m_ScrollSabun.x, zdhscr.m_ScrollSabun.y);

            // The scroll difference applies only while a scroll is in progress; otherwise the
            // highlight is drawn at zero offset.
            if (zdhscr.m_scrollFlag == false){
                scrsabun.y = 0;
                scrsabun.x = 0;
            }
            // スナップされた頂点を描画する
            if (m_snapList.GetRinsetApexVB() != null){

                JDrawSp.CircleDraw1(canvas, m_snapList.GetRinsetApexVB(), m_proc_HoldView, Color.BLUE, scrsabun.x, scrsabun.y);
            }
            // For a polygon, the fill is drawn first and the purple outline over it, followed by a
            // black dot at the centroid.
            if (m_snapList.GetRinsetPolygonVB() != null){
                TapSelectingPolygonColor(canvas, scrsabun);

                JDrawSp.PolygonDraw1(canvas, m_snapList.GetRinsetPolygonVB(), m_proc_HoldView, Color.rgb(200,16, 255), scrsabun.x, scrsabun.y);
                JDPoint[] xyList = GetZahyoDataConvertScreenZahyo(
                        m_proc_HoldView ,
                        m_snapList.GetRinsetPolygonVB().m_apexfarray,
                        (int)scrsabun.x, (int)scrsabun.y);

                /*中心点*/
                // The centroid is computed from the same offset screen points, so it moves with
                // the outline. A null result draws no dot.
                JDPoint jusin = jkeisan.GetJusin3(xyList);
                if (jusin != null){
                    JDrawSp.CircleDraw1(canvas, new CPoint((int)jusin.x, (int)jusin.y), Color.BLACK);
                }
            }
        }catch (Throwable e) {
            AppData.SCH2(e.toString() +"103#" );
            return;
        }
    }

    /**
     * Converts each apex to screen pixels and adds the offset. For example, an apex mapped to
     * (100,50) with offset (5,-3) becomes (105,47). Any exception, including a null list, gives
     * null instead of an array.
     */
    public static JDPoint[] GetZahyoDataConvertScreenZahyo(A2DView cp, ArrayList<ApexFOne> arrai, int offX, int offY){
        try{
            JDPoint[] kt = new JDPoint[arrai.size()];
            int lisputsize = arrai.size();
            CPoint cp2 = new CPoint();
            for(int ti = 0;ti < lisputsize; ti++){
                cp.GetCalZahyoKtoC(arrai.get(ti).m_x, arrai.get(ti).m_y, cp2);
                kt[ti] = new JDPoint(cp2.x,cp2.y);
                kt[ti].x += offX;kt[ti].y += offY;
            }
            return kt;
        }catch (Throwable e) {
            return null;
        }
    }

    /**
     * Fills the snapped polygon with translucent green, shifted by the scroll offset jfp. It draws
     * nothing when the polygon's real-coordinate bounding box lies outside the visible area or the
     * polygon has at most one vertex.
     */
    private void TapSelectingPolygonColor(Canvas dc, JFPoint jfp){
        try{
            JZukeiContent dzukei = m_snapList.GetRinsetPolygonVB();

            CRect targetRect = m_proc_HoldView.GetBasisProRect();
            // The view rectangle is shifted by minus the scroll offset and widened by 30 pixels on
            // each side. Its corners are then converted to real coordinates for the bounding-box
            // test.
            CRect bunkatusumiRG = new CRect(targetRect);
            bunkatusumiRG.OffsetRect(-(int) jfp.x, -(int) jfp.y);


            JDPoint leftBottom = new JDPoint();
            JDPoint rightTop = new JDPoint();
            m_proc_HoldView.GetCalZahyoCtoK(bunkatusumiRG.left - 30, bunkatusumiRG.bottom + 30, leftBottom);
            m_proc_HoldView.GetCalZahyoCtoK(bunkatusumiRG.right + 30, bunkatusumiRG.top - 30, rightTop);
            String.format("(%.1f,%.1f)-(%.1f,%.1f)",leftBottom.x, leftBottom.y, rightTop.x, rightTop.y);
            //壱番目の外接四角形があるかどうかだよ
            boolean bansuksi = true;
            // Each test rejects the polygon when its bounding box lies wholly on one side of the
            // visible real-coordinate range.
            if (dzukei.m_maxx < leftBottom.x) {//目的の座標に入っているかどうか?
                bansuksi = false;//壱番目の外接四角形要らねっす。
            }
            if (dzukei.m_maxy < leftBottom.y) {
                bansuksi = false;//壱番目の外接四角形要らねっす。
            }
            if (dzukei.m_minx > rightTop.x) {
                bansuksi = false;//壱番目の外接四角形要らねっす。
            }
            if (dzukei.m_miny > rightTop.y) {
                bansuksi = false;//壱番目の外接四角形要らねっす。
            }
            if (dzukei.m_apexfarray.size() <= 1) {
                bansuksi = false;//壱番目の外接四角形要らねっす。
            }
            if (bansuksi == false) {
                return;
            }
            Paint targetPen = new Paint();
            targetPen.setStyle(Paint.Style.FILL);
            targetPen.setColor(Color.argb(200, 64, 255, 100));
            targetPen.setAntiAlias(true);
            targetPen.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(8));

            CPoint cp = new CPoint();
            Path dwid = new Path();

            // Builds a path through the screen positions of the vertices: moveTo for the first and
            // lineTo for each later one. drawPath with FILL closes the shape implicitly.
            int ti = dzukei.m_apexfarray.size();
            Point miniPoint = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
            Point maxiPoint = new Point(-Integer.MAX_VALUE, -Integer.MAX_VALUE);
            for (int ti2 = 0; ti2 < ti; ti2++) {
                double tmpz2x, tmpz2y;
                tmpz2x = dzukei.m_apexfarray.get(ti2).m_x;
                tmpz2y = dzukei.m_apexfarray.get(ti2).m_y;
                m_proc_HoldView.GetCalZahyoKtoC(tmpz2x, tmpz2y, cp);
                cp.x = (long) (cp.x + jfp.x);
                cp.y = (long) (cp.y + jfp.y);
                if (ti2 == 0) {
                    dwid.moveTo(cp.x, cp.y);
                    miniPoint.x = (int)cp.x;
                    miniPoint.y = (int)cp.y;
                    maxiPoint.x = (int)cp.x;
                    maxiPoint.y = (int)cp.y;
                } else {
                    dwid.lineTo(cp.x, cp.y);
                    //一番大きな座標、小さい座標をいれるよ
                    if(miniPoint.x > (int)cp.x){miniPoint.x = (int)cp.x;}
                    if(miniPoint.y > (int)cp.y){miniPoint.y = (int)cp.y;}
                    if(maxiPoint.x < (int)cp.x){maxiPoint.x = (int)cp.x;}
                    if(maxiPoint.y < (int)cp.y){maxiPoint.y = (int)cp.y;}
                }
            }
            if (maxiPoint.x - miniPoint.x != 0){
                int xedd = maxiPoint.x - miniPoint.x;
                int yedd = maxiPoint.y - miniPoint.y;
                int sntrx = miniPoint.x;
                int sntry = miniPoint.y;

                int mntx = sntrx + xedd/2 ;
                int mnty = sntry + yedd/2 ;
            }
            dc.drawPath(dwid, targetPen);
        } catch (Throwable e) {
            AppData.SCH2(e.toString() );
        }
    }
    /**
     * タップ位置付近の頂点を距離の近い順に返す。
     */
	private ArrayList<ApexFOne> SearchApexSelecterLLDark(double IN_LLX,double IN_LLY)
	{
        try {
            JDPoint ditem1 = new JDPoint();//タッチしたエリアの実座標
            JDPoint ditem2 = new JDPoint();//タッチしたエリアの実座標
            JDPoint jipoint = new JDPoint(IN_LLX, IN_LLY);//タッチしたエリアの実座標
            int i = 10;
            i = (int)JTerminalEnviron.GetResolutionRatioKantanF((float)i);
            m_proc_HoldView.GetCalZahyoCtoK(0 - i, 0 - i, ditem1);
            m_proc_HoldView.GetCalZahyoCtoK(0 + i, 0 + i, ditem2);
            double ans = Math.sqrt(Math.pow(ditem1.x - ditem2.x, 2) + Math.pow(ditem1.y - ditem2.y, 2));//対角線の実長さ
            // Only layer 0 of the figure data is searched; the hits are sorted by straight-line
            // real distance from the tap.
            ApexFOne[] apx = AppData2.GetZukeidata(0).SearchApexSelecterLL(IN_LLX, IN_LLY, ans).toArray(new ApexFOne[0]);
            Arrays.sort(apx, new SearchKyoriComparator(jipoint));
            ArrayList<ApexFOne> ansList = new ArrayList();
            for (ApexFOne apx2 : apx) {
                ansList.add(apx2);
            }
            int restSize = ansList.size();
            //隣り合う同一の頂点を取り除く
            if (restSize >= 2) {
                // Walks backwards so that a removal does not shift entries not yet compared. Only
                // neighbours that are the same object are merged: for [A, A, B], ti=1 keeps B and
                // ti=0 drops the second A, giving [A, B].
                for (int ti = restSize -2 ; ti != -1 ; ti--){
                    if (ansList.get(ti) == ansList.get(ti + 1)) {
                        ansList.remove(ti + 1);
                    }
                }
            }
            return ansList;
        } catch (Throwable e) {
            AppData.SCH2(e.toString() +"104#" );
            // A null return here makes the caller's size check throw, which lands in that caller's
            // catch.
            return null;
        }
    }
    /**
     * ナビレイヤーから頂点を抽出する。
     */
    public ApexFOne SearchApexSelecterNaviLayer(float screenX, float screenY, double IN_LLX, double IN_LLY)
    {
        try {
            JDPoint ditem1 = new JDPoint();//タッチしたエリアの実座標
            JDPoint ditem2 = new JDPoint();//タッチしたエリアの実座標
            JDPoint jipoint = new JDPoint();
            int i = 10;
            i = (int)JTerminalEnviron.GetResolutionRatioKantanF((float)i);
            m_proc_HoldView.GetCalZahyoCtoK(screenX - i, screenY - i, ditem1);
            m_proc_HoldView.GetCalZahyoCtoK(screenX + i, screenY + i, ditem2);
            m_proc_HoldView.GetCalZahyoCtoK(screenX, screenY, jipoint);

            double ans = Math.sqrt(Math.pow(ditem1.x - ditem2.x, 2) + Math.pow(ditem1.y - ditem2.y, 2));//対角線の実長さ
            ArrayList<ApexFOne> apx = AppData2.GetNaviLayer().SearchApexSelecterLL(IN_LLX, IN_LLY, ans);
            int reapexsize = apx.size();
            if (reapexsize == 0)
            {
                return null;
            }
            return apx.get(0);
        } catch (Throwable e) {
            AppData.SCH2(e.toString() + "104#");
            return null;
        }
    }

    /**
     * タップ位置を含むポリゴンを重心の近い順に返す。
     * @param x
     * @param y
     * @return
     */
	public ArrayList<cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber> SearchPolygonSelecterLLDark(double x, double y)
	{
        try {
            JDPoint apex = new JDPoint();
            IOJZukeiContent zukeidata = AppData2.GetZukeidata(0);
            m_proc_HoldView.GetCalZahyoCtoK(x, y, apex);
            ArrayList<Integer> nowindexlist = new ArrayList();
            /**全体の座標からポリゴンを探すー*/
            ArrayList<JZukeiContent> saErzL = zukeidata.SearchPolygonSelecterMulti(apex.x, apex.y, nowindexlist);
            ArrayList<SortJZukeiContent> philezlist = new ArrayList();

            cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber tmpobj = null;
            int ti = saErzL.size();

            // With exactly one polygon, no centroid is computed. With zero, the loop adds nothing
            // and the method returns an empty list.
            if (ti != 1) {//データが一個だけだったら中心計算しな〜い
                for (int ti2 = 0; ti2 < ti; ti2++) {
                    SortJZukeiContent sortobj = new SortJZukeiContent();
                    // Centroids are taken from screen points with no offset, so they are in the
                    // same space as the raw screen x, y used for sorting below.
                    sortobj.m_Juusin = jkeisan.GetJusin3(GetZahyoDataConvertScreenZahyo(
                            m_proc_HoldView,
                            saErzL.get(ti2).m_apexfarray,
                            0, 0));
                    sortobj.m_PolygonData = saErzL.get(ti2);
                    sortobj.m_NowallIndex = nowindexlist.get(ti2);
                    philezlist.add(sortobj);
                }
            } else {
                ArrayList<cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber> tmplist;

                tmplist = new ArrayList();
                tmpobj = new cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber();
                tmpobj.m_jzukeiData = saErzL.get(0);
                tmpobj.m_now_index = nowindexlist.get(0);
                tmplist.add(tmpobj);
                return tmplist;
            }

            //重心までの距離でソートする
            SortJZukeiContent[] arasNo = philezlist.toArray(new SortJZukeiContent[0]);
            JDPoint kyoriKJDPoint = new JDPoint(x, y);
            Arrays.sort(arasNo, new SearchKyoriComparatorPolygon(kyoriKJDPoint));

            ArrayList<cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber> tmplist = new ArrayList();
            int ti2 = arasNo.length;
            for (int ti3 = 0; ti3 < ti2; ti3++) {
                cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber tmpobj2 = new cmOperationBASEforJMiniSnapList.ArraysOfZukeiContentNumber();
                tmpobj2.m_jzukeiData = arasNo[ti3].m_PolygonData;
                tmpobj2.m_now_index = arasNo[ti3].m_NowallIndex;
                tmplist.add(tmpobj2);
            }
            return tmplist;
        } catch (Throwable e) {
            AppData.SCH2(e.toString() +"105#" );
            return null;
        }
	}


    /**
     * @param x
     * @param y
     * @param indexth 一番目の線分だったら0 二番目の線分だったらindes=1
     * @return
     */
	public JZukeiContent	SearchLineSelecterLLDark(double x, double y, JInteger indexth)
	{
        try {
            JDPoint apex = new JDPoint();
            JDPoint aa2 = new JDPoint();
            JDPoint jipoint = new JDPoint();//タッチしたエリアの実座標

            int i = 10;
            //高解像度モニター補正だよ
            i = (int)JTerminalEnviron.GetResolutionRatioKantanF((float)i);
            m_proc_HoldView.GetCalZahyoCtoK(x - i, y - i, apex);
            m_proc_HoldView.GetCalZahyoCtoK(x + i, y + i, aa2);
            m_proc_HoldView.GetCalZahyoCtoK(x, y, jipoint);

            double ans = Math.sqrt(Math.pow(apex.x - aa2.x, 2) + Math.pow(apex.y - aa2.y, 2));//対角線の実長さ

            JZukeiContent line = AppData2.GetZukeidata(0).SearchLineSelecterLL(x, y, ans, indexth);
            if (line == null)
            {
                return null;
            }
            return line;
        } catch (Throwable e) {
            AppData.SCH2(e.toString() +"106#" );
            return null;
        }
    }

    /**
     * Reads the screen's apex-snap switch; any failure counts as snapping off.
     */
    public boolean	GetApexSnap()
    {
        try {
            return m_proc_HoldView.pappPointa.GetCadScreenFromBroad2().GetApexSnap();
        } catch (Throwable e) {
            return false;
        }
	}

    /**
     * Same radius and nearest-first sort as SearchApexSelecterLLDark, but searched on the navi
     * layer, returning only the closest vertex or null.
     */
    public ApexFOne SearchNaviApexSelecterLFWhite(double IN_LLX,double IN_LLY)
    {
        try {
            JDPoint ditem1 = new JDPoint();//タッチしたエリアの実座標
            JDPoint ditem2 = new JDPoint();//タッチしたエリアの実座標
            JDPoint jipoint = new JDPoint(IN_LLX, IN_LLY);//タッチしたエリアの実座標
            int i = 10;
            i = (int)JTerminalEnviron.GetResolutionRatioKantanF((float)i);
            m_proc_HoldView.GetCalZahyoCtoK(0 - i, 0 - i, ditem1);
            m_proc_HoldView.GetCalZahyoCtoK(0 + i, 0 + i, ditem2);
            double ans = Math.sqrt(Math.pow(ditem1.x - ditem2.x, 2) + Math.pow(ditem1.y - ditem2.y, 2));//対角線の実長さ

            ApexFOne[] apx = AppData2.GetNaviLayer().SearchApexSelecterLL(IN_LLX, IN_LLY, ans).toArray(new ApexFOne[0]);
            Arrays.sort(apx, new SearchKyoriComparator(jipoint));
            ArrayList<ApexFOne> ansList = new ArrayList();
            for(ApexFOne apx2 : apx){ansList.add(apx2);}
            int reapexsize = ansList.size();
            if (reapexsize == 0){return null;}
            return ansList.get(0);
        } catch (Throwable e) {
            AppData.SCH2(e.toString() +"108#" );
            return null;
        }
    }

	/**
	 * The scale handlers below accept the gesture and do nothing, for both the platform detector
	 * and ScaleGestureDetectorHM.
	 */
	public boolean onScaleBegin(ScaleGestureDetector sgD)
	{
		return true;
	}

	public boolean	onScaleBegin(ScaleGestureDetectorHM sgD)
	{
		return true;
	}

	public boolean		onScale(ScaleGestureDetector sgD)
	{
		return true;
	}

	public boolean		onScale(ScaleGestureDetectorHM sgD)
	{
		return true;
	}

    /**
     * 伸縮終了したときにに行う処理だあ。
     * @param sgD
     */
	public void onScaleEnd(ScaleGestureDetector sgD)
	{
		
	}
    /**
     * 伸縮終了したときにに行う処理だあ。
     * @param sgD
     */
	public void onScaleEnd(ScaleGestureDetectorHM sgD)
	{

	}

    /**
     * @param APexs タップされたポリゴン
     * @param fashX ポリゴンのインデックス
     * @return
     */
	public boolean	onSingleTapUpSnapPolygon(JZukeiContent APexs, final int fashX){
		return false ;
	};

	/**
	 * Default hook that does nothing and returns false.
	 */
	public boolean	onSingleTapUpSnap_Tyottomatte(JZukeiContent APexs)
	{
		return false ;
	};

    /**
     * @param tehmpZukein タップされた線 nullなら範囲外
     * @param ldnumber 線分のインデックス
     * @return
     */
	public boolean onSingleTapUpSnapLine(JZukeiContent tehmpZukein, int ldnumber)
	{		
		return false;
	}

    /**
     * @param APexs 頂点クラス nullなら範囲外
     * @param xy タップされた実座標
     * @return
     */
	public boolean onSingleTapUpSnap(ApexFOne APexs, JDPoint xy)
	{
		return false;
	}
	/**
	 * The remaining input and lifecycle handlers are default bodies: touch handlers return true,
	 * and the dialog hooks and onUndo return false.
	 */
	public boolean onSingleTapUp(MotionEvent event)
	{
		return true;
	}

	public void onLongPress(MotionEvent e)
	{
	}

	public void	onContextItemSelected(MenuItem item)
	{
	}

	public boolean onUndo(){return false;};

	public void onFinish()
	{

	}
	public void onAlertClear()
	{
		return;
	}
    public boolean onDown(A2DView cp,MotionEvent e)
    {
		return true;
	}
    public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY)
    {
    	return true;
	}
    public boolean onMove(MotionEvent e)
    {
    	return true;
	}
    public boolean onUp(MotionEvent e)
	{
    	return true;
	}
    public boolean ShowLineZokuseiDlg(JZukeiContent jzl, int index){
        return false;
    }
    public boolean ShowPolygonZokuseiDlg(JZukeiContent tehmpZukein){
        return false;
    }

    public void onCancel(){

    }

    public void onSubButton(){};

    /**
     * 基準点からの距離で頂点を比較する。
     */
    public static class SearchKyoriComparator implements Comparator<ApexFOne> {
        JDPoint m_kyoriPoint = null;
        public SearchKyoriComparator(JDPoint kyoriPoint){
            m_kyoriPoint = kyoriPoint;
        }
        @Override
        public int compare(ApexFOne lhs, ApexFOne rhs) {
            double hjik = (double)Math.sqrt(Math.pow((m_kyoriPoint.x - lhs.m_x), 2) + Math.pow((m_kyoriPoint.y - lhs.m_y), 2));
            double bhjik = (double)Math.sqrt(Math.pow((m_kyoriPoint.x - rhs.m_x), 2) + Math.pow((m_kyoriPoint.y - rhs.m_y), 2));
            if (hjik == bhjik) {return 0;};
            if (hjik > bhjik) {return 1;}else{return -1;}
        }
    }

    /**
     * Sort record for polygon hits: the polygon, its screen centroid, and its index from the
     * search. The index defaults to -1 until set.
     */
    public static class SortJZukeiContent {
        JZukeiContent m_PolygonData = null;
        JDPoint m_Juusin = null;
        int     m_NowallIndex = -1;
    }

    /**
     * 基準点からの重心の距離でポリゴンを比較する。
     */
    public static class SearchKyoriComparatorPolygon implements Comparator<SortJZukeiContent> {
        JDPoint m_kyoriPoint = null;
        public SearchKyoriComparatorPolygon(JDPoint kyoriPoint){
            m_kyoriPoint = kyoriPoint;
        }
        @Override
        public int compare(SortJZukeiContent lhs, SortJZukeiContent rhs) {
            JDPoint one = lhs.m_Juusin;
            // A null centroid on either side returns -1, so the left-hand entry is placed first.
            if (one == null) {return -1;};
            JDPoint two = rhs.m_Juusin;
            if (two == null) {return -1;};
            double hjik = (double)Math.sqrt(Math.pow((m_kyoriPoint.x - one.x), 2) + Math.pow((m_kyoriPoint.y - one.y), 2));
            double bhjik = (double)Math.sqrt(Math.pow((m_kyoriPoint.x - two.x), 2) + Math.pow((m_kyoriPoint.y - two.y), 2));
            if (hjik == bhjik) {return 0;};
            if (hjik > bhjik) {return 1;}else{return -1;}
        }
    }
}
