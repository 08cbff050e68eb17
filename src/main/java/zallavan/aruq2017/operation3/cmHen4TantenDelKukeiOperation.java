/*
 * Runs an editing mode that shows a red selection rectangle over the drawing. The user moves it by
 * dragging, and resizes it by dragging its corner icon or by pinching. After a confirmation
 * dialog, the mode deletes the single points that fall inside it. The rectangle's geometry is kept
 * in view pixels in m_x, m_y, m_kukeiWidth and m_kukeiHeight, which the gesture handlers, the
 * drawing code and the hit test all share. Pressing the free button runs deleteConfirmation, which
 * gathers standalone points, keeps those inside the rectangle and drops those used by a compass.
 * It stores the rest in m_ApexList so VirualDraw circles them, and deletes them only on a yes
 * answer.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.ScaleGestureDetectorHM;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.subfunc.TantenDeleteClass;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JFPoint;

import java.util.ArrayList;

/**
 * 長方形領域で範囲指定し単点を一括削除する  コマンド
 */

public class cmHen4TantenDelKukeiOperation extends cmHenS2DirectScInterCaller {

    /**
     * Top-left corner of the selection rectangle in view pixels; a move or pinch that would take
     * it to 50 or less puts it back at 50.
     */
    double m_x = 0;
    double m_y = 0;
    /**
     * Rectangle size in view pixels; it starts at 300 by 300, and the resize paths raise values
     * below 30 to 30.
     */
    double m_kukeiWidth = 0;
    double m_kukeiHeight = 0;


    /**
     * Geometry snapshot taken in onScaleBegin; onScale works from it, so each pinch step is
     * computed from the pinch start instead of being accumulated.
     */
    double m_kukeiWidthLock = 0;
    double m_kukeiHeightLock = 0;
    double m_xLock = 0.0;
    double m_yLock = 0.0;

    /**
     * True while a touch that began on the corner icon is down, which makes onScroll resize the
     * rectangle instead of moving it.
     */
    boolean m_IsOneTapScale = false;
    /**
     * Points picked for deletion, set by deleteConfirmation when it asks for confirmation and set
     * back to null when the dialog is answered; VirualDraw circles each entry.
     */
    private ArrayList<ApexFOne> m_ApexList = null;

    /**
     * Finger spans along x and y at the start of a pinch.
     */
    float m_ScaleBeginkyoriX = 0.0f;
    float m_ScaleBeginkyoriY = 0.0f;

    private Bitmap m_bmp = null;
    /**
     * Pixels by which the corner icon is shifted up and left from the bottom-right corner; the
     * drawing and the hit test both use this value.
     */
    private final int m_bmpAdjustment = 25;

    public cmHen4TantenDelKukeiOperation(ActAndAruqActivity pappPointa, A2DView tscbindsimple) {
        super(pappPointa, tscbindsimple);
    }



    @Override
    public void InitialingStart(){
        // These flags are set before super.InitialingStart() so they are in place by the time the
        // base start-up runs.
        m_mainmapv_opeend_buttonenable = true;
        m_mainmapv_apexsnap_switchenable = false;  //スナップスイッチを無効設定(LeftPanel)
        m_mainmapv_opePanelAllbuttonHide = true;   //実行パネルのボタンは消す
        super.InitialingStart();
        FreeButtonCtrl(true,true,GetKakuteiBtuttoncaption());//確定ボタンのテキストを変更

        SetOpeFreeButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View vv = v;
                // The button is disabled for 600 ms so that a quick second tap cannot open a
                // second confirmation.
                vv.setEnabled(false);
                ActAndAruqActivity.m_handler.postDelayed(() -> vv.setEnabled(true), 600);

                deleteConfirmation();//削除確認
            }
        });

        if (true) {

            //選択枠位置と初期サイズ設定 ----------------------------------------------------------------------
            CRect prect = pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect();

            m_kukeiWidth  = 300;
            m_kukeiHeight = 300;

            // Centers the 300 by 300 rectangle in the base rectangle; for a 1080 by 1920 area this
            // gives x 390 and y 810.
            m_x = prect.Width() / 2 - m_kukeiWidth / 2;
            m_y = prect.Height() / 2 - m_kukeiHeight / 2;
            // ------------------------------------------------------------------------------------------------

            //矩形選択を伸ばすイメージ画像を読み込み
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inScaled false the icon keeps its pixel size instead of being scaled to the
            // screen density, so the 25 px offset and the hit box match the drawn image.
            opt.inScaled = false;
            m_bmp  = BitmapFactory.decodeResource(m_proc_HoldView.getResources(),
                    R.drawable.scale_icon, opt);

            IOJZukeiContent zd = AppData2.GetZukeidata(0); //CAD図形データ取得
            StringBuilder sbOut = new StringBuilder();//未使用
            TantenDeleteClass.saitekika_TantenSynchroDelTCHS(pappPointa, zd,sbOut);

            m_proc_HoldView.invalidate();
            m_proc_HoldView.invalidate();
        }
    }




    @Override
    public boolean onDown(final A2DView view, MotionEvent e) {
        // A touch that starts on the corner icon switches scrolling to resizing until onUp.
        if (isTouchScaleBmp(e)) {
            m_IsOneTapScale = true;
        }
        m_proc_HoldView.invalidate();
        return super.onDown(view, e);
    }


    @Override
    public boolean onUp(MotionEvent e) {
        m_IsOneTapScale = false;
        m_proc_HoldView.invalidate();

        return super.onUp(e);
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // Pinches are handled in onScale, so scroll events that arrive during a pinch are ignored.
        if (GetSaclingPinchiFlag())//ピンチ中
        {
            return true;
        }

        // distanceX and distanceY are the last position minus the new one, so subtracting them
        // moves the rectangle with the finger.
        double ansx = m_x - distanceX;
        double ansy = m_y - distanceY;

        //画面サイズ
        float width = m_proc_HoldView.getWidth() - 50;
        // The right and bottom limits leave a 50 px margin, matching the 50 px minimum used for x
        // and y.
        float height = m_proc_HoldView.getHeight() - 50;

        if (m_IsOneTapScale) {
            // Resize mode keeps the top-left corner fixed and lets the bottom-right corner follow
            // the finger.
            m_kukeiWidth -= (double) distanceX;
            m_kukeiHeight -= (double) distanceY;

            double tmp = (m_x + m_kukeiWidth) - (double) distanceX;
            double tmp2 = (m_y + m_kukeiHeight) - (double) distanceY;

            if (m_kukeiWidth < 30) {
                m_kukeiWidth = 30;
            }
            if (m_kukeiHeight < 30) {
                m_kukeiHeight = 30;
            }

            // When the right edge would pass the limit, the width is cut so the edge lands on it;
            // with a 1080 px view the limit is 1030, so at m_x 800 the width becomes 230.
            if (tmp > width) {
                m_kukeiWidth = width - m_x;

            }
            if (tmp2 > height) {
                m_kukeiHeight = height - m_y;
            }

            m_kukeiWidth = jkeisan.suti_cut(m_kukeiWidth, 3, 1);
            m_kukeiHeight = jkeisan.suti_cut(m_kukeiHeight, 3, 1);

            m_proc_HoldView.invalidate();

            return true;
        }

        double tmp = (m_x + m_kukeiWidth) - (double) distanceX;
        double tmp2 = (m_y + m_kukeiHeight) - (double) distanceY;

        // Moving stops at 50 on the left; a move that would bring the right edge to the limit is
        // dropped for that axis, and the rectangle stays where it was.
        if (ansx <= 50) {
            m_x = 50;
        }

        if (ansx > 50) {
            if (tmp < width) {
                m_x -= distanceX;
                m_proc_HoldView.invalidate();
            }

        }

        if (ansy <= 50) {
            m_y = 50;
        }

        if (ansy > 50) {
            if (tmp2 < height) {
                m_y -= distanceY;
                m_proc_HoldView.invalidate();
            }
        }

        m_x = jkeisan.suti_cut(m_x, 3, 1);
        m_y = jkeisan.suti_cut(m_y, 3, 1);

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetectorHM detector) {
        m_ScaleBeginkyoriX = detector.getCurrentSpanX();
        m_ScaleBeginkyoriY = detector.getCurrentSpanY();

        m_xLock = m_x;
        m_yLock = m_y;
        m_kukeiWidthLock = m_kukeiWidth;
        m_kukeiHeightLock = m_kukeiHeight;

        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetectorHM detector) {
        float xd = detector.getCurrentSpanX();
        float yd = detector.getCurrentSpanY();
        double sx = xd - m_ScaleBeginkyoriX;
        double sy = yd - m_ScaleBeginkyoriY;
        double zoomx = m_kukeiWidthLock;
        double zoomy = m_kukeiHeightLock;
        double w = zoomx + sx;
        //画面サイズ
        float width = m_proc_HoldView.getWidth() - 50;
        float height = m_proc_HoldView.getHeight() - 50;

        // The new width is centered on the old center: starting at x 200 with width 300, spreading
        // the fingers 100 px gives w 400 and x 150, so the center stays at 350.
        double ansx = m_xLock - (w - zoomx) / 2;
        double ansxw = ansx + w;
        double h = zoomy + sy;

        // Below 30 the width is held at 30 and x is left as it was; otherwise x stops at 50 and
        // the width is cut back so the right edge stays inside the limit.
        if (w < 30) {
            m_kukeiWidth = 30;
        } else {

            if (ansx > 50) {
                m_x = m_xLock - (w - zoomx) / 2;
            } else {
                m_x = 50;
            }

            if (ansxw < width) {
                m_kukeiWidth = w;
            } else {
                m_kukeiWidth = width - m_x;
            }
        }

        double ansy = m_yLock - (h - zoomy) / 2;
        double ansyh = ansy + h;

        // Height follows the same rules, using the vertical span.
        if (h < 30) {
            m_kukeiHeight = 30;
        } else {

            if (ansy > 50) {
                m_y = m_yLock - (h - zoomy) / 2;
            } else {
                m_y = 50;
            }

            if (ansyh < height) {
                m_kukeiHeight = h;
            } else {
                m_kukeiHeight = height - m_y;
            }
        }

        m_x = jkeisan.suti_cut(m_x, 3, 1);
        m_y = jkeisan.suti_cut(m_y, 3, 1);
        m_kukeiWidth = jkeisan.suti_cut(m_kukeiWidth, 3, 1);
        m_kukeiHeight = jkeisan.suti_cut(m_kukeiHeight, 3, 1);

        m_proc_HoldView.invalidate();

        return true;
    }


    @Override
    public void onScaleEnd(ScaleGestureDetectorHM detector) {
        super.onScaleEnd(detector);
    }

    @Override
    public void onCancel() {
        // Cancel first empties the snap list if one exists; only when there is none does it end
        // the operation.
        if (m_snapList.m_miniSnapList != null) {
            //いまのリストをまっさらに
            m_snapList.clearApexList();
        } else {
            onFinish();
            return;
        }
    }

    @Override
    public void onFinish() {
        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();
    }


    @Override
    public void VirualDraw(Canvas canvas) {
        super.VirualDraw(canvas);


        int wid = (int) m_kukeiWidth;//矩形の幅
        int hei = (int) m_kukeiHeight;//矩形の高さ

        Paint paint = new Paint();
        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);

        // The frame is drawn with truncated pixel coordinates, and the resize icon is drawn over
        // its bottom-right corner.
        canvas.drawRect((int) m_x, (int) m_y, (int) m_x + wid, (int) m_y + hei, paint);

        int ubmpw = (int) (m_x) + wid - m_bmpAdjustment;
        int ubmph = (int) (m_y) + hei - m_bmpAdjustment;
        canvas.drawBitmap(m_bmp, ubmpw, ubmph, null);

        if (null != m_ApexList) {
            // The scroll difference from the base class is handed to each circle draw along with
            // the point.
            JFPoint sabun = this.GetScrollSabun();
            JFPoint sabun2 = new JFPoint(sabun.x,sabun.y);

            int pix_r = 255;
            int pix_g = 16;
            int pix_b = 16;
            for (int i = 0, iMax = m_ApexList.size(); i < iMax; i++) {
                JDrawSp.CircleDraw1(canvas, m_ApexList.get(i), m_proc_HoldView, Color.rgb(pix_r,pix_g,pix_b),sabun2.x,sabun2.y);
            }

        }

    }


    /**
     * 矩形内にある単点を選択する
     */
    private ArrayList<ApexFOne> deleteTantenCheck(ArrayList<ApexFOne> apexTantenList)
    {

        ArrayList<ApexFOne> retlist = new ArrayList<ApexFOne>();

        int iMax = apexTantenList.size();
        if (0 == iMax) return retlist;


        //左上座標K
        JDPoint pointa = new JDPoint();
        // Both screen corners are converted with GetCalZahyoCtoK so they can be compared with the
        // points' m_x and m_y.
        m_proc_HoldView.GetCalZahyoCtoK(m_x, m_y, pointa);

        //右下座標K
        JDPoint pointb = new JDPoint();
        m_proc_HoldView.GetCalZahyoCtoK(m_x + m_kukeiWidth, m_y + m_kukeiHeight, pointb);


        double aw = jkeisan.suti_cut(pointa.y, 3, 1);
        double ax = jkeisan.suti_cut(pointa.x, 3, 1);
        double bw = jkeisan.suti_cut(pointb.y, 3, 1);
        double bx = jkeisan.suti_cut(pointb.x, 3, 1);

        for (int i = 0; i < iMax; i++) {

            ApexFOne apexaa = apexTantenList.get(i);
            // A point counts only when it lies strictly between the corners: m_y above the
            // top-left y and below the bottom-right y, and m_x below the top-left x and above the
            // bottom-right x. Points exactly on the frame are therefore left out.
            if (aw < apexaa.m_y && bw > apexaa.m_y) {
                if (ax > apexaa.m_x && bx < apexaa.m_x) {
                    retlist.add(apexaa);
                }
            }
        }
        return retlist;
    }


    /**
     * 矩形内で選択した単点の削除確認処理
     */
    private void deleteConfirmation (){

        ArrayList<ApexFOne> apexTantenListAll = getApexFOneListAll();

        ArrayList<ApexFOne> evalTantenList = deleteTantenCheck(apexTantenListAll);
        int iMax = evalTantenList.size();


        // This is counted before the loop below removes those same points, so nPointcnt is the
        // number of selected points that are held back.
        int nPointcnt = getStartEndPoint(evalTantenList);


        //始点と終点は除外する
        for ( int i = iMax-1; i != -1;i--){
            ApexFOne apexDel = evalTantenList.get(i);
            if (null != apexDel.m_zokusei) {
                if (null != apexDel.m_zokusei.m_apexZokusei) {
                    if (apexDel.m_zokusei.m_apexZokusei.m_CpsUseCnt > 0) {
                        evalTantenList.remove(i);
                    }
                }
            }
        }
        iMax = evalTantenList.size();

        String dstr = "";
        // With nothing to delete and nothing held back, only a toast is shown.
        if ((0 == iMax) && (0 == nPointcnt)) {
            Toast.makeText(pappPointa, "削除する単点はありません",Toast.LENGTH_SHORT).show();
            m_ApexList = null;
            return;
        }

        if ((0 < iMax) && (0 < nPointcnt)){
            dstr  = String.format("選択[%d]個を削除します。\nよろしいですか？",iMax);
            dstr += String.format("\n※コンパスの始点、終点となっている点[%d]個は削除できません。",nPointcnt);
            m_ApexList = evalTantenList;//削除指定の点リストをセット
        } else if (0 < iMax) {//始点、終点となっている点 はないのでそのまま消す
            dstr  = String.format("選択[%d]個を削除します。\nよろしいですか？",iMax);
            m_ApexList = evalTantenList;//削除指定の点リストをセット
        } else if (0 < nPointcnt){
            dstr = "";
            dstr += String.format("コンパスの始点、終点となっている点[%d]個は削除できません。",nPointcnt);
        }

        String str = dstr;
        // When every selected point is a compass start or end, an informational dialog is shown
        // 500 ms later and nothing is deleted.
        if ((0 == iMax) && (0 < nPointcnt)) {
            ActAndAruqActivity.m_handler.postDelayed(() -> JAlertDialog2.showHaiViewPosition(pappPointa, "確認", str ,1), 500);

            return;
        }

        final String fstr = str;
        // On yes, the points are removed from the shape data, undo history and cached extents are
        // cleared, and the shapes are reloaded and redrawn; either answer clears the highlight
        // list.
        ActAndAruqActivity.m_handler.postDelayed(() -> JAlertDialog2.showMessageType2DismissViewPosition(pappPointa, "削除確認", fstr, "はい", "キャンセル", 1, (bundle,which)->{
            if (true == JAlertDialog2.isOk(bundle,which)) {

                IOJZukeiContent zd = AppData2.GetZukeidata(0);//CAD図形データ取得
                zd.deleteTantenAlldataFromArrayApexDataS(evalTantenList);
                m_ApexList = null;

                //Undo保存をクリアーする
                AppData2.m_undoSystemControl.clearM(true);
                //列のキャッシュ、無効
                zd.VecMinMaxCacheClear();
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
            } else {
                m_ApexList = null;
            }
        }),500);

        // Redraws now so the selected points are circled while the dialog waits.
        m_proc_HoldView.invalidate();
    }


    /**
     * 表示ZukeiDataリストからすべての単点のみ選択する
     */
    private ArrayList<ApexFOne> getApexFOneListAll() {

        ArrayList<ApexFOne> flist = new ArrayList<ApexFOne>();
        IOJZukeiContent zd = AppData2.GetZukeidata(0);
        ArrayList<JZukeiContent> zdark = zd.m_ZData;
        int cnt = zdark.size();

        ArrayList<String> groupkeylist = new ArrayList<String>();

        for (int i = 0; i < cnt; i++) {
            JZukeiContent zcont = zdark.get(i);
            ArrayList<ApexFOne> fa = zcont.m_apexfarray;
            int fsize = fa.size();
            // A content with exactly one apex supplies a candidate single point; the apexes of
            // larger contents only contribute their ids.
            if (fsize == 1) {
                flist.add(fa.get(0));//単点ポジションのみコピー
            } else {
                //群点は保存しておく(あとで別の単点キーと一致するものを削除する)
                for (int t = 0; t < fsize; t++) {
                    groupkeylist.add(fa.get(t).m_id);
                }
            }
        }

        int fmax = flist.size();
        // Candidates whose id also appears in a larger content are dropped, so a point shared with
        // a multi-apex shape is never offered for deletion.
        for (int i = fmax - 1; i != -1; i--) {
            //選択された単点の中で群点に登録されているものは削除しておく
            if (true == groupkeylist.contains(flist.get(i).m_id)) {
                flist.remove(i);
            }
        }
        return flist;
    }


    /**
     * 単点指定されたものがコンパスの始点終点が含まれていないかを確認する
     */
    private int getStartEndPoint(ArrayList<ApexFOne> evalTantenList) {

        // A point counts when its attribute chain is present and m_CpsUseCnt is above zero; a
        // missing attribute counts as unused.
        int nPointcnt = 0;
        int iMax = evalTantenList.size();
        for (int i = 0; i < iMax; i++) {
            ApexFOne apexDel = evalTantenList.get(i);
            if (null != apexDel.m_zokusei) {
                if (null != apexDel.m_zokusei.m_apexZokusei) {
                    if (apexDel.m_zokusei.m_apexZokusei.m_CpsUseCnt > 0) {
                        nPointcnt++;
                    }
                }

            }
        }
        return nPointcnt;
    }


    private boolean isTouchScaleBmp(MotionEvent e) {

        int wid = (int) m_kukeiWidth;//矩形の幅
        int hei = (int) m_kukeiHeight;//矩形の高さ

        double xxx = m_x;
        // The hit box is the icon's bounds widened by 15 px on each side, using strict
        // comparisons; with m_x 390 and width 300 the icon starts at x 665, and touches count from
        // x 651.
        int subw = 15;
        int ubmph = (int) (m_y) + hei - m_bmpAdjustment - subw;
        int ubmpwad = (int) (m_x) + wid - m_bmpAdjustment + m_bmp.getWidth() + subw;
        int ubmphad = (int) (m_y) + hei - m_bmpAdjustment + m_bmp.getHeight() + subw;

        int drawx = (int) e.getX();
        int drawy = (int) e.getY();

        int xxx2i = (int) xxx + wid - m_bmpAdjustment - subw;

        if (xxx2i < drawx && ubmpwad > drawx)
        {
            if (ubmph < drawy && ubmphad > drawy) {
                return true;
            }

        }
        return false;
    }


    /**
     * Caption set on the free button in InitialingStart.
     */
    public String GetKakuteiBtuttoncaption() {
        return "削除";
    }


    @Override
    public String GetModeName() {
        return "矩形単点削除";
    }

}
