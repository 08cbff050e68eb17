/*
 * Lets the user tap inside an area bounded by existing lines and polygon edges and turns that
 * enclosed area into a new named polygon. A tap calls RunPolygon, which shows a cancellable
 * progress dialog and starts a worker thread. The worker runs InitStart to collect nearby segments
 * and their shared vertices, then MakeAutoPolygon_ver040421 to walk from vertex to vertex around a
 * closed loop that contains the tapped point. The worker's callback rejects loops that match an
 * existing shape; otherwise kakutei_perform commits the result with an undo record and opens a
 * confirmation view whose cancel button leads back to onCancel. The search state in
 * m_OneLineArray, m_BspArray, m_mapBspSameCheck, m_StockOneLine and m_interBuffer is rebuilt on
 * each run, and the cancel flag is shared between the dialog listeners and the worker.
 */
package zallavan.aruq2017.operation3;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2AutopolygonkakuteMsg;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.OnCancelListener2;
import selleNo.ChildDialog.OnClickListener2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.HashMap;

//---------------------------------------------------------------------------
//		
//		自動ポリゴン化操作
//		
//---------------------------------------------------------------------------
public class cmHen3AutoPolygonOperation extends cmHenS2DirectScInterCaller{

    //===========================================================================
    //                   初期化処理
    //===========================================================================

    public cmHen3AutoPolygonOperation(ActAndAruqActivity papp,A2DView pproc_HoldView){
        // Passes the activity and the edited view to the parent operation; the mode's own setup
        // happens in InitialingStart.
        super(papp,pproc_HoldView);
    }

    @Override
    public void InitialingStart() {
        // Any polygon left over from an earlier search is discarded before the mode starts.
        m_interBuffer.clear();

        m_mainmapv_opeend_buttonenable      = true;     //MapButtonの可視モード  ボタンの表示非表示を操作可能にするかどうか
        m_mainmapv_apexsnap_switchenable    = true;     //MapButtonの可視モード  スナップボタンを表示可能にするかどうか
        m_mainmapv_opePanelAllbuttonHide    = true;     //スナップボタンの透明化フラグ


        //---初期化処理---
        super.InitialingStart();

        // Sets up the free button labelled "確定" (confirm); pressing it commits the single polygon
        // in m_interBuffer through kakutei_perform, the same path the worker callback takes on its
        // own.
        FreeButtonCtrl(false, false, "確定");
        SetOpeFreeButtonEvent(new  View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                kakutei_perform();
            }
        });
        //--------------

    }


    //===========================================================================
    //===========================================================================


    //===========================================================================
    //                   外部操作関数1
    //===========================================================================
    //---------------------------
    //	キャンセルボタン
    //---------------------------
    JSimpleCallback m_CallbackCancelButton = new JSimpleCallback() {
        @Override
        public void CallbackJump(int paramInt) {
            // Given to the confirmation view. kakutei_perform empties m_interBuffer after
            // committing, so onCancel then takes its undo branch and takes back the polygon just
            // added.
            onCancel();
        }
    };


    /**
     * Detail-button callback for the confirmation view; it only shows a "not yet available" toast.
     */
    JSimpleCallback m_CallbackSyousaiButton = new JSimpleCallback() {
        @Override
        public void CallbackJump(int paramInt) {
            //---仮---
            Toast.makeText(pappPointa, "まだできていません", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Commits the search result only when m_interBuffer holds exactly one shape; with none it does
     * nothing. It marks the shape as a polygon, names it, adds it to the shape data from
     * AppData2.GetZukeidata(0), records the undo entry, reloads the screen and opens the
     * confirmation view. Any exception is passed to AppData.SCH2 as text instead of propagating.
     */
    protected void kakutei_perform(){
        try{
            //------------------------------------
            //		確定処理
            //------------------------------------
            if(m_interBuffer.m_ZData.size()==1){
                JZukeiContent zk = m_interBuffer.m_ZData.get(0);
                //--------------------------------------
                //	Undo/REDO
                //--------------------------------------
                //		配置前登録番号も保存しておく
                //--------------------------------------
                AppData2.m_undoSystemControl.SetFrontIncleRenban(AppData2.m_MainDocument.m_TenmeiIncriRenban,
                        AppData2.m_MainDocument.m_LineIncriRenban,
                        AppData2.m_MainDocument.m_PoygonIncriRenban);
                //--------------------------------------------------------------


                IOJZukeiContent zukei = AppData2.GetZukeidata(0);
                m_interBuffer.m_ZData.get(0).m_polygonflag = true;

                //-------------------
                //	番号付ける
                //-------------------
                String head = AppData.m_Configsys.GetPropString("p地番名頭文字");
                // The name is the configured prefix followed by the polygon counter,
                // post-incremented so the next polygon gets the next number: with prefix "A" and
                // counter 5 this polygon becomes "A5" and the counter moves to 6.
                m_interBuffer.m_ZData.get(0).SetName( String.format("%s%d", head , AppData2.m_MainDocument.m_PoygonIncriRenban ++) );
                zukei.Add_ZData(m_interBuffer.m_ZData.get(0));

                // The code treats the last element of the shape list as the entry just added by
                // Add_ZData and uses that instance for the undo record and the confirmation view.
                // A deep copy of it goes to m_drawSenyoData so VirualDraw can highlight it while
                // the user confirms.
                JZukeiContent allnewzk = zukei.m_ZData.get(zukei.m_ZData.size()-1);

                //		掃除用のdrawSenyoDataに登録して記憶消去
                m_drawSenyoData = (JZukeiContent) cmCopyUtil.deepCopy(allnewzk);
                // Registers the added shape with its update date, the value 10 and the
                // H3AUTOPOLYGON operation code, which is what the undo call in onCancel works on.
                AppData2.m_undoSystemControl.addBlast2018_1(
                        allnewzk,
                        allnewzk.m_updateDate,
                        10,
                        dcOpeCodeOneTec.OPECODE.H3AUTOPOLYGON.getInt()
                );
                //--------------------------------------
                m_interBuffer.clear();

                //------再読み込み、表示--------
                m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
                // The shape list has changed, so the screen shapes are reloaded and the view is
                // redrawn.
                m_proc_HoldView.invalidate();
                //-------------------------------------------------------------------

                //---「それで確定しますかBr」---
                pappPointa.m_axBroad2.PushView(Br2AutopolygonkakuteMsg.class.getName(), true);
                // The view pushed by class name is read back as the current view and cast, so this
                // relies on PushView making it current.
                Br2AutopolygonkakuteMsg vw = (Br2AutopolygonkakuteMsg) pappPointa.m_axBroad2.GetCurrentView();
                // Callbacks in order: cancel (onCancel), detail (placeholder toast), and a third
                // that drops the highlight copy so VirualDraw stops drawing it.
                vw.SetCallback(m_CallbackCancelButton,m_CallbackSyousaiButton,new JSimpleCallback() {
                    @Override
                    public void CallbackJump(int paramInt) {
                        //----------------------------------------------------
                        //	掃除用の描画データを無効化する
                        //----------------------------------------------------
                        m_drawSenyoData = null;
                    }
                });
                vw.SetPolygonData(allnewzk);
                //-------------------------------------------------------------------
            }
        }
        catch(Throwable e){
            AppData.SCH2( e.toString() );
        }

    }


    //===========================================================================
    //                   スクリーンタップ、シングルタップ
    //===========================================================================
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tap position is truncated to whole pixels and handed to RunPolygon; returning true
        // consumes the tap.
        int sx =(int)e.getX();
        int sy =(int)e.getY();
        RunPolygon(sx,sy);
        return true;
    }


    //===========================================================================
    //		キャンセル処理
    //===========================================================================
    @Override
    public void onCancel(){
        // Cancel has two meanings. With nothing pending, the usual state after kakutei_perform has
        // committed and cleared the buffer, it undoes the last recorded step and drops the
        // highlight; a result of 0 or 2 ends the mode, and any other result reloads and redraws.
        // With a found but uncommitted polygon, it only discards that polygon and redraws.
        if(m_interBuffer.m_ZData.size()==0){
            //--------------------------------------
            //	Undo/REDO
            //--------------------------------------
            IOJZukeiContent zukeisrc = AppData2.GetZukeidata(0);
            int iret = AppData2.m_undoSystemControl.undoAttackDec2018D(zukeisrc,null);
            //---------------------------------
            //	掃除用のDrawPolygonもつぶす
            //---------------------------------
            m_drawSenyoData = null;

            //---------------------------------
            //	undo
            //---------------------------------
            if(iret == 0){
                onFinish();
            }
            else if(iret==2){
                onFinish();
            }
            else{

                //------再読み込み--------
                m_proc_HoldView.LoadShapeOfScreenOut2Thread(false);
                //------表示--------
                m_proc_HoldView.invalidate();
                //-------------------------------------------------------------------
            }
            //--------------------------------------
        }
        else {
            m_interBuffer.clear();
            m_proc_HoldView.invalidate();
        }

    }

    //===========================================================================
    //		終了処理
    //===========================================================================
    @Override
    public void onFinish() {
        // Ends this operation, redraws, and then clears the undo history through clearM(true).
        m_proc_HoldView.m_pOperationSystem.OperationEND();
        //------表示--------
        m_proc_HoldView.invalidate();

        //--------------------------------------
        //	Undo履歴をクリア
        //--------------------------------------
        AppData2.m_undoSystemControl.clearM(true);
    }

    //===========================================================================
    //                   仮想モード描画------親クラスの延長
    //===========================================================================
    @Override
    public void VirualDraw(Canvas cv) {
        // Draws the highlight copy of the committed polygon in purple over the map, for as long as
        // m_drawSenyoData is set.
        try{
            if(m_drawSenyoData!=null){
                // The scroll operation is looked up by its class. Its offset is applied only while
                // it reports scrolling; otherwise the polygon is drawn at offset 0,0.
                cmHenS3DDScrollOperation scroll = (cmHenS3DDScrollOperation)
                        m_pOperationClass.GetOperationH2ForClassName2(cmHenS3DDScrollOperation.class);
                JFPoint sabun = new JFPoint(scroll.m_ScrollSabun.x,scroll.m_ScrollSabun.y);
                if(scroll.m_scrollFlag==false){
                    sabun.x=0;
                    sabun.y=0;
                }
                JDrawSp.PolygonDraw1(cv, m_drawSenyoData, m_proc_HoldView,Color.rgb(200,16,255),sabun.x,sabun.y);
            }

        }
        catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
    }


    /**
     * Draws the parent content, then the outline of each shape in m_interBuffer in blue, shifted
     * by the scroll offset; it returns right after the parent drawing when the buffer is empty.
     */
    public void VirualDraw2(Canvas cv) {
        //-------------------
        //	親描画
        //-------------------
        super.VirualDraw(cv);

        //-------------------
        //	データがあるか
        //-------------------
        if(m_interBuffer.m_ZData.size()==0)return;


        try {
            JFPoint sabun = GetScrollSabun();
            //-----ペイント-------
            Paint Bpt = new Paint();
            Bpt.setAntiAlias(true);
            Bpt.setStyle(Paint.Style.STROKE);
            Bpt.setColor(Color.rgb(50,60,188));
            Bpt.setStrokeWidth( (float) JTerminalEnviron.GetResolutionRatioKantan(6) );

            int size = m_interBuffer.m_ZData.size();
            for (int h = 0; h < size; h++) {
                JZukeiContent zk = m_interBuffer.m_ZData.get(h);

                int lsize = zk.m_apexfarray.size();
                CPoint pta = new CPoint();
                CPoint ptb = new CPoint();
                double bsx=0;
                double bsy=0;
                // kakikomiFlag marks the first vertex, which is only stored as the start of the
                // first edge. A shape with n vertices therefore gets n-1 lines in this loop plus
                // the closing line below; for example, four vertices give three lines here and one
                // closing line.
                boolean kakikomiFlag = true;
                for (int i = 0; i < lsize; i++) {
                    if(kakikomiFlag==true) {
                        bsx = zk.m_apexfarray.get(i).m_x;
                        bsy = zk.m_apexfarray.get(i).m_y;
                        kakikomiFlag=false;
                        continue;
                    }

                    ApexFOne a = zk.m_apexfarray.get(i);

                    //---線描画---
                    m_proc_HoldView.GetCalZahyoKtoC(bsx,bsy, pta);
                    m_proc_HoldView.GetCalZahyoKtoC(a.m_x,a.m_y, ptb);

                    cv.drawLine(pta.x+sabun.x, pta.y+sabun.y,
                            ptb.x+sabun.x, ptb.y+sabun.y,
                            Bpt);

                    // The end of this edge becomes the start of the next.
                    bsx = a.m_x;
                    bsy = a.m_y;
                }
                //---End点と始点で閉じる---
                double ax = zk.m_apexfarray.get(lsize - 1).m_x;
                // Closing edge from the last vertex back to the first.
                double bx = zk.m_apexfarray.get(0).m_x;
                double ay = zk.m_apexfarray.get(lsize - 1).m_y;
                double by = zk.m_apexfarray.get(0).m_y;
                m_proc_HoldView.GetCalZahyoKtoC(ax,ay, pta);
                m_proc_HoldView.GetCalZahyoKtoC(bx,by, ptb);
                cv.drawLine(pta.x+sabun.x, pta.y+sabun.y, ptb.x+sabun.x, ptb.y+sabun.y, Bpt);
            }
        }
        catch(Throwable e){
            AppData.SCH2( e.toString() );
        }
    }

    /**
     * Updates the progress dialog text: bs 1 shows the wait message with a percentage, and any
     * other bs shows the preparing text. It returns at once if no dialog exists yet, that is,
     * before the first RunPolygon. The update is posted to ActAndAruqActivity.m_handler because
     * its callers InitStart and MakeAutoPolygon_ver040421 run on the worker thread.
     */
    public void SetWaitText(int bs,int prog) {
        if(m_wait==null)return;

        final String message;
        if(bs==1) {
            message = String.format("%s(%d ％)", "お待ちください", prog);
        }
        else{
            message = String.format("%s","準備中");
        }

        // The message travels in Runnable2's holder object and is read back inside run().
        ActAndAruqActivity.m_handler.post(new Runnable2(message){
            @Override
            public void run() {
                try{
                    String msg = (String)this.m_HolderObject;
                    //----------------------------------------------------
                    //	メッセージ更新
                    //----------------------------------------------------
                    m_wait.setMessage( msg );
                }
                catch(Throwable e){
                    AppData.SCH2( e.toString() );
                }
            }
        });

    }

    //===========================================================================
    //    参照モード
    //===========================================================================
    JZukeiContent m_drawSenyoData = null;

    /**
     * Progress dialog of the current search; each RunPolygon creates a new one, and the worker
     * callback dismisses it.
     */
    private ProgressDialog m_wait=null;
    /**
     * Cancel request shared by the dialog's cancel button, its cancel listener and the worker. The
     * worker checks it after collecting segments and on every step of the walk.
     */
    private JBoolean m_cancel_flag=new JBoolean(false);

    /**
     * Worker of the current search, replaced on each RunPolygon.
     */
    Runnable2KahenAPLGN AutoPolygonThreader = null;
    /**
     * Starts one search from screen point x,y. It clears the previous highlight, resets the cancel
     * flag, shows the progress dialog, and builds the worker with the tap point as its holder
     * object and a callback that handles the result. The thread is then started through the
     * handler after 100 ms rather than immediately.
     */
    public void RunPolygon(int x,int y){
        m_drawSenyoData = null;
        m_cancel_flag.SetValue(false);

        //----------------------------------------------------
        //	ダイアログ作成
        //----------------------------------------------------
        m_wait = new ProgressDialog(pappPointa);
        m_wait.setTitle("自動ポリゴン化稼働中");
        m_wait.setMessage("お待ちください(0 ％)");
        // The back key may cancel and, like the button, only sets the shared flag. Touching
        // outside the dialog does not cancel.
        m_wait.setCancelable(true);
        m_wait.setButton(ProgressDialog.BUTTON_NEGATIVE, "キャンセル",
                new OnClickListener2(m_cancel_flag) {
                    //================================================================
                    //		ボタン入力イベント
                    //================================================================
                    public void onClick(DialogInterface dialog, int arg1) {
                        JBoolean cancel = (JBoolean)m_HoldObject;
                        cancel.SetValue(true);
                    }
                });
        m_wait.setCanceledOnTouchOutside(false);
        m_wait.setOnCancelListener(
                new OnCancelListener2(m_cancel_flag) {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        JBoolean cancel = (JBoolean)m_HoldObject;
                        cancel.SetValue(true);
                    }
                });
        //プログレスダイアログの表示
        m_wait.show();

        CPoint pt = new CPoint(x, y);
        // The tap point stays in screen coordinates here; MakeAutoPolygon_ver040421 converts it
        // with GetCalZahyoCtoK.
        AutoPolygonThreader = new Runnable2KahenAPLGN(pt);
        // Result callback. param[0] is the status Integer, and param[1] is the error text from the
        // search, shown as a toast when not empty. The dialog is dismissed at the end in every
        // branch.
        AutoPolygonThreader.SetCallBack(new JSimpleCallback.JSimpleCallbackObjectKahen() {
            @Override
            public void CallbackJump(Object[] paramObjectBuff, Object[] param) {
                Thread.currentThread().toString();
                Integer bs = (Integer)param[0];
                String msg = (String)param[1];

                if(msg!=null && msg.length()>0) {
                    Toast.makeText(pappPointa, msg, Toast.LENGTH_SHORT).show();
                }

                // When not cancelled, the found polygon is checked against every existing shape
                // before it may be committed.
                if(m_cancel_flag.GetValue()==false) {
                    //--------------------------------------------------------------
                    //	同じポリゴンが既にあるか確認する
                    //--------------------------------------------------------------
                    m_proc_HoldView.invalidate();
                    ArrayList<JZukeiContent> zkA = AppData2.GetZukeidataAR(0);
                    int isize = zkA.size();
                    boolean buckIt = false;
                    StringBuilder errstr = new StringBuilder();
                    for (int o = 0; o < isize; o++) {
                        // Only a single found polygon is compared. A match shows an alert naming
                        // the existing shape, discards the result and stops the scan, so nothing
                        // is committed.
                        if (m_interBuffer.m_ZData.size() == 1) {
                            if (zkA.get(o).CompareOfMakeCheckPolygon(
                                    m_interBuffer.m_ZData.get(0),
                                    errstr)) {
                                //-------------------------
                                //	同じ図形あり 自作不可
                                //-------------------------
                                buckIt = true;
                                JAlertDialog2.showHai(
                                        pappPointa,
                                        "確認",
                                        String.format("[%s]がすでにあるため実行できません",
                                                zkA.get(o).GetName()));
                                m_interBuffer.clear();
                                break;
                            }
                        }
                    }
                    // Without a match, an empty buffer means the walk found no loop around the
                    // tap; a found polygon is committed at once by kakutei_perform.
                    if (buckIt == false) {
                        if (m_interBuffer.m_ZData.size() == 0) {
                            //------------
                            //	発見なし
                            //------------
                            Toast.makeText(pappPointa, "ポリゴンは見つかりません", Toast.LENGTH_SHORT).show();
                        } else {
                            kakutei_perform();
                        }
                    }

                    //--------------------------------------------------------------
                }
                else{
                    //---------------
                    //	キャンセル処理
                    //---------------
                    Toast.makeText(pappPointa, "キャンセルしました", Toast.LENGTH_SHORT).show();
                }

                m_wait.dismiss();

            }});


        Thread thread = new Thread(AutoPolygonThreader);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                thread.start();
            }
        };
        // The thread start is posted to the handler with a 100 ms delay, after the dialog's show
        // call.
        ActAndAruqActivity.m_handler.postDelayed(run,100);


    }

    //-----1ラインデータ記憶用----
    ArrayList<cmHen3AutoPolygonAccumeclass.AP_OneLineData> m_OneLineArray = new ArrayList<>();
    /**
     * Collected vertices, one per distinct m_id. Each lists the indices into m_OneLineArray of the
     * segments that touch it.
     */
    ArrayList<cmHen3AutoPolygonAccumeclass.AP_BspData> m_BspArray = new ArrayList<>();
    /**
     * Maps a vertex m_id to its index in m_BspArray, so a vertex shared by several segments is
     * stored once.
     */
    HashMap<String,Integer> m_mapBspSameCheck = new HashMap<String,Integer>();

    /**
     * Search result. It is cleared at the start of each walk and holds at most one found polygon
     * when the walk returns.
     */
    IOJZukeiContent m_interBuffer = new IOJZukeiContent();

    /**
     * Registers bsp as an end of the segment most recently appended to m_OneLineArray, so it must
     * be called right after that append. A new m_id gets a fresh entry whose list holds that
     * segment index and is recorded in the map; a known m_id just gets the index appended.
     * Example: segment 0 from P to Q and segment 1 from Q to R leave Q with the list [0, 1].
     */
    protected void AutoSetBspData(ApexFOne bsp) {
        cmHen3AutoPolygonAccumeclass.AP_BspData apd = new cmHen3AutoPolygonAccumeclass.AP_BspData();

        String code = bsp.m_id;
        Integer pos = m_mapBspSameCheck.get(code);
        if (pos == null) {
            apd.bKitenEndFlag = false;
            apd.bspData = bsp;
            apd.IntAry.clear();

            int syusu = m_OneLineArray.size();
            int lastLineIndex = syusu-1;
            apd.IntAry.add(lastLineIndex);
            m_BspArray.add(apd);
            int syusu2 = m_BspArray.size();
            int lastBspIndex = syusu2-1;
            m_mapBspSameCheck.put(code, lastBspIndex);
        }
        else{
            int syusu = m_OneLineArray.size();
            int lastLineIndex = syusu-1;
            int po = (int)pos;
            m_BspArray.get( po ).IntAry.add(lastLineIndex);
        }
    }

    /**
     * Rebuilds the search data from the current shape data. Only segments whose two ends both fall
     * inside an enlarged view rectangle are kept. The basis rectangle is widened by its own width
     * on both sides and by its own height above and below, so a 100 by 200 rectangle at 0,0
     * becomes -100,-200 to 200,400 before the extra vertical inflation.
     */
    protected void InitStart(boolean allReset) {
        // The progress dialog shows the preparing text while segments are collected.
        SetWaitText(0,0);

        cmHen3AutoPolygonAccumeclass.AP_OneLineData oneLine = new cmHen3AutoPolygonAccumeclass.AP_OneLineData();
        CRect pro = pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect();
        CRect kakudai = new CRect(pro);
        int wit = kakudai.Width();
        int hei = kakudai.Height();
        kakudai.left -= wit;
        kakudai.right += wit;
        kakudai.top -= hei;
        kakudai.bottom += hei;

        kakudai.InflateRect(0,10);      //y方向だけ広げる

        CPoint p = new CPoint();
        //-------------------
        //	記憶クリア
        //-------------------
        m_OneLineArray.clear();
        m_BspArray.clear();
        m_mapBspSameCheck.clear();

        IOJZukeiContent zukeiData = AppData2.GetZukeidata(0);

        //-------------------
        //	線データを検索
        //-------------------
        int size = IOJZukeiContent.JPolyLineContentsControl.GetLineCount( AppData2.GetZukeidata(0) );
        IOJZukeiContent.JPolyLineContentsControl linecontrol = new IOJZukeiContent.JPolyLineContentsControl(zukeiData);
        // Polyline segments join consecutive vertices only; there is no closing edge.
        for (int i = 0; i < size; i++) {
            JZukeiContent line = linecontrol.GetLineIndexa(i,null);

            int lsize = line.m_apexfarray.size();
            for (int j = 0; j < lsize - 1; j++) {
                oneLine.bsp01 = line.m_apexfarray.get(j);
                oneLine.bsp02 = line.m_apexfarray.get(j + 1);
                m_proc_HoldView.GetCalZahyoKtoC(oneLine.bsp01.m_x,  oneLine.bsp01.m_y, p);

                // Both ends are converted with GetCalZahyoKtoC and tested against the enlarged
                // rectangle; the second end is converted only when the first is inside.
                if (kakudai.PtInRect(p)) {
                    m_proc_HoldView.GetCalZahyoKtoC(oneLine.bsp02.m_x,  oneLine.bsp02.m_y, p);
                    // In this polyline pass only, a segment whose two ends share an m_id is
                    // skipped, so zero-length links never enter the walk.
                    if (kakudai.PtInRect(p)) {

                        //----両方の頂点も画面内----
                        if(oneLine.bsp01.m_id.compareTo( oneLine.bsp02.m_id )==0)continue;

                        //---↑アドレスがいっしょになるため↑---
                        cmHen3AutoPolygonAccumeclass.AP_OneLineData andress = new cmHen3AutoPolygonAccumeclass.AP_OneLineData();
                        // oneLine is a scratch object reused for every segment. Each accepted
                        // segment is copied into a new object before it is stored; otherwise all
                        // stored entries would be the same object.
                        cmHen3AutoPolygonAccumeclass.AP_OneLineData.copy(oneLine,andress);
                        m_OneLineArray.add(andress);
                        // Both ends are registered only after the copy has been appended, because
                        // AutoSetBspData takes the last segment index.
                        AutoSetBspData( andress.bsp01 );
                        AutoSetBspData( andress.bsp02 );
                    }
                }
            }
        }

        //-------------------
        //	ポリゴン内を検索
        //-------------------
        int psize = IOJZukeiContent.JPolygonContentsControl.GetPolygonCount( AppData2.GetZukeidata(0) );
        IOJZukeiContent.JPolygonContentsControl polygoncontrol = new IOJZukeiContent.JPolygonContentsControl(zukeiData);
        for (int i = 0; i < psize; i++) {
            JZukeiContent py = polygoncontrol.GetPolygonIndexa(i,null);

            int lsize = py.m_apexfarray.size();
            for (int j = 0; j < lsize; j++) {
                // The last vertex pairs with vertex 0 to give the closing edge, so a polygon with
                // four vertices yields four segments.
                if (j < lsize - 1) {
                    oneLine.bsp01 = py.m_apexfarray.get(j);
                    oneLine.bsp02 = py.m_apexfarray.get(j + 1);
                }
                else {
                    oneLine.bsp01 = py.m_apexfarray.get(j);
                    oneLine.bsp02 = py.m_apexfarray.get(0);
                }

                m_proc_HoldView.GetCalZahyoKtoC(oneLine.bsp01.m_x,  oneLine.bsp01.m_y, p);

                if (kakudai.PtInRect(p)) {
                    m_proc_HoldView.GetCalZahyoKtoC(oneLine.bsp02.m_x,  oneLine.bsp02.m_y, p);
                    if (kakudai.PtInRect(p)) {
                        //---↑アドレスがいっしょになるため↑---
                        cmHen3AutoPolygonAccumeclass.AP_OneLineData andress = new cmHen3AutoPolygonAccumeclass.AP_OneLineData();
                        cmHen3AutoPolygonAccumeclass.AP_OneLineData.copy(oneLine,andress);
                        m_OneLineArray.add(andress);
                        AutoSetBspData( andress.bsp01 );
                        AutoSetBspData( andress.bsp02 );
                    }
                }
            }
        }
    }

    /**
     * Returns the untried vertex nearest to kiten by straight-line distance, or null when every
     * vertex has bKitenEndFlag set. kyori_First is refreshed for every vertex, tried or not. A
     * candidate replaces the current choice only when it is strictly closer, so on equal distances
     * the earlier vertex in m_BspArray wins.
     */
    protected cmHen3AutoPolygonAccumeclass.AP_BspData GetBspDataKiten_First(JDPoint kiten) {
        cmHen3AutoPolygonAccumeclass.AP_BspData returnData=null;

        int size = m_BspArray.size();
        for(int i=0;i<size;i++){
            m_BspArray.get(i).kyori_First =
                    Math.sqrt( Math.pow( kiten.x - m_BspArray.get(i).bspData.m_x, 2 ) +
                            Math.pow( kiten.y - m_BspArray.get(i).bspData.m_y, 2 )
                    );

            if( m_BspArray.get(i).bKitenEndFlag==false ) {
                if ((returnData == null) || ((returnData.kyori_First <= m_BspArray.get(i).kyori_First) == false)) {
                    returnData = m_BspArray.get(i);
                }
            }
        }
        return returnData;
    }

    /**
     * Linear search for the vertex entry with the same m_id as kiten; returns null when none
     * matches. The walk relies on InitStart having registered both ends of every collected
     * segment.
     */
    protected cmHen3AutoPolygonAccumeclass.AP_BspData GetBspDataKiten(ApexFOne kiten) {
        cmHen3AutoPolygonAccumeclass.AP_BspData returnData=null;

        String address = kiten.m_id;
        int size = m_BspArray.size();
        for(int i=0;i<size;i++){
            if( m_BspArray.get(i).bspData.m_id.compareTo( address )==0 ){
                returnData = m_BspArray.get(i);
                break;
            }
        }
        return returnData;
    }

    //----後戻り用に1ラインデータを記憶する-----
    ArrayList<cmHen3AutoPolygonAccumeclass.AP_OneLineData> m_StockOneLine = new ArrayList<>();
    /**
     * Inserts a fallback segment into m_StockOneLine, which the walk reads from index 0 at a dead
     * end. Scanning from the front, Sd goes before the first entry whose m_pos differs from its
     * own, or before the first entry with the same m_pos whose angle is at least Sd's; failing
     * both, it is appended. Example: with two position-2 entries at angles 10 and 30, a position-2
     * entry at angle 20 lands between them, while a position-3 entry goes to the front.
     */
    protected void StockOneLineData(cmHen3AutoPolygonAccumeclass.AP_OneLineData Sd) {
        int size = m_StockOneLine.size();
        if( size ==0){
            m_StockOneLine.add(Sd);
            return;
        }
        else{
            for(int ptt=0;ptt<size;ptt++){
                if(m_StockOneLine.get(ptt).m_pos!=Sd.m_pos){
                    m_StockOneLine.add(ptt,Sd);
                    return;
                }

                if(m_StockOneLine.get(ptt).m_kakudo>=Sd.m_kakudo){
                    m_StockOneLine.add(ptt,Sd);
                    return;
                }
            }
        }
        m_StockOneLine.add(Sd);
    }

    /**
     * Searches for a closed loop of collected segments around Startpt. Each round starts from the
     * nearest untried vertex and walks along segments, taking the smallest turn value at each
     * vertex and storing the other candidates for backtracking. A round ends when the walk returns
     * to its first vertex after at least three steps, or when it runs out of ways on. A loop that
     * contains the tap point goes into m_interBuffer and the method returns true; otherwise the
     * start vertex is marked tried and the next round begins. It returns false on cancellation,
     * when no untried vertex is left, or on an inconsistent segment, with "error 040421" in
     * Rerrstr.
     */
    protected boolean MakeAutoPolygon_ver040421(CPoint Startpt,StringBuilder Rerrstr) {
        Rerrstr.setLength(0);

        m_interBuffer.clear();
        ArrayList<cmHen3AutoPolygonAccumeclass.AP_OneLineData> AngleData = new ArrayList<>();
        JDPoint adress_m_x = new JDPoint();
        JDPoint basepoint_m_x = new JDPoint();
        ArrayList<String> logArray = new ArrayList<>();

        //起点のEnd判定状態を解除する
        for(int i=0;i<m_BspArray.size();i++) {
            // Every vertex is made available again as a start point for this search.
            m_BspArray.get(i).bKitenEndFlag = false;
        }

        int bs=0;
        for (int ii = 0; ii < m_BspArray.size(); ii++) {
            //BasePosition設定（adress_m_xはタップ位置を保持する）
            m_proc_HoldView.GetCalZahyoCtoK(Startpt.x,Startpt.y, basepoint_m_x);
            // adress_m_x keeps the converted tap point for the final containment test, while
            // basepoint_m_x moves along the walk; both are reset at the start of every round.
            adress_m_x.x = basepoint_m_x.x;
            adress_m_x.y = basepoint_m_x.y;
            {
                //---------Wait------------
                double dprog = (double) ii / (double) m_BspArray.size();
                // Progress is the share of rounds done: round 3 of 12 shows 25 %.
                double ddprog = dprog * 100.0;
                int prog = (int) ddprog;

                SetWaitText(1, prog);           //------------------------------
            }


            // Backtracking candidates from an earlier round are discarded.
            m_StockOneLine.clear();
            cmHen3AutoPolygonAccumeclass.AP_BspData pAddBspData = GetBspDataKiten_First(basepoint_m_x);
            if( pAddBspData==null)return false;

            // A vertex touched by fewer than two segments cannot lie on a closed loop, so it is
            // marked tried and the next round starts.
            if(pAddBspData.IntAry.size()<=1){
                pAddBspData.bKitenEndFlag = true;
                continue;                   //次のm_BspArrayへ
            }

            //----この近くの頂点の近くの最初の１つ----
            String firstast = pAddBspData.bspData.m_id;
            AngleData.clear();
            // tusiLine is the index in AngleData of the step being chosen, and startad is the m_id
            // of the vertex the walk stands on.
            int tusiLine = 0;
            String startad = firstast;
            boolean loopBreakAll=false;
            cmHen3AutoPolygonAccumeclass.AP_BspData bspData = pAddBspData;
            // Each pass chooses one step; the loop ends only through its break statements.
            for (int b=0; ;b++) {
                // Cancellation is checked once per step, so a long walk stops soon after the
                // dialog is cancelled.
                if(m_cancel_flag.GetValue()==true)return false;
                // A fresh entry for this step; its bsp02 stays null when no usable segment is
                // found.
                AngleData.add( new cmHen3AutoPolygonAccumeclass.AP_OneLineData() );
                AngleData.get(tusiLine).bsp01 = null;
                AngleData.get(tusiLine).bsp02 = null;
                // ok_kakudo holds the best turn value for this step, with -1 meaning none yet.
                double ok_kakudo=-1;
                int size = bspData.IntAry.size();

                for (int tt = 0; tt < size; tt++) {
                    int jj = bspData.IntAry.get(tt);
                    //--ラインtusiLineにおいてstartadに接所する一番小さい角度のラインを検索---
                    cmHen3AutoPolygonAccumeclass.AP_OneLineData oneLine = m_OneLineArray.get(jj);

                    String adrA = oneLine.bsp01.m_id;
                    String adrB = oneLine.bsp02.m_id;

                    String searchStart = startad ;

                    // Segments may be stored in either direction, so the shared entry is turned in
                    // place until bsp01 is the current vertex. A segment listed for this vertex
                    // that has neither end there ends the search with the error text.
                    if( searchStart.compareTo(adrA)==0 ){
                        //bsp01側 In
                    }
                    else if ( searchStart.compareTo(adrB)==0 ) {
                        //bsp02側 In なのでsp01とsp02を交換する
                        ApexFOne swBSP = oneLine.bsp01;
                        oneLine.bsp01 = oneLine.bsp02;
                        oneLine.bsp02 = swBSP;
                    }
                    else {
                        //------------
                        //	error
                        //------------
                        Rerrstr.append("error 040421");
                        return false;
                    }

                    //---来た点に戻るラインは除く---
                    if( basepoint_m_x.x != oneLine.bsp02.m_x || basepoint_m_x.y != oneLine.bsp02.m_y ) {

                        // Segments whose far end equals the previous point are skipped, so the
                        // walk never turns straight back; on the first step the previous point is
                        // the tap point. The turn value adds the outgoing direction to 180 minus
                        // the incoming direction, both from jkeisan.kakudo_cal, brings the sum
                        // into 0 to below 360 and mirrors it as 360 minus the value. If the calls
                        // returned 90 and 0, the sum would be 180 - 90 + 0 = 90, mirrored to 270.
                        double keisan = 180.0  -  jkeisan.kakudo_cal( basepoint_m_x.x,basepoint_m_x.y, oneLine.bsp01.m_x,oneLine.bsp01.m_y)
                                + jkeisan.kakudo_cal(  oneLine.bsp01.m_x, oneLine.bsp01.m_y,oneLine.bsp02.m_x,oneLine.bsp02.m_y);
                        if(keisan<0)keisan+=360.0f;
                        if(keisan>=360.0f)keisan-=360.0f;


                        //---逆回転にする---
                        keisan = 360.0 - keisan;
                        // A smaller value replaces the current best, and the displaced best is
                        // copied into the backtracking list, so no candidate is lost.
                        if(keisan<ok_kakudo || ok_kakudo<0) {
                            //一致データあり
                            if (ok_kakudo != -1) {
                                cmHen3AutoPolygonAccumeclass.AP_OneLineData prevBest = new cmHen3AutoPolygonAccumeclass.AP_OneLineData();
                                cmHen3AutoPolygonAccumeclass.AP_OneLineData.copy(AngleData.get(tusiLine),prevBest);
                                StockOneLineData(prevBest);
                            }

                            // The chosen ends are stored as deep copies rather than as references
                            // to the shared segment that later steps swap in place.
                            AngleData.get(tusiLine).bsp01 = (ApexFOne) cmCopyUtil.deepCopy(oneLine.bsp01);
                            AngleData.get(tusiLine).bsp02 = (ApexFOne) cmCopyUtil.deepCopy(oneLine.bsp02);

                            AngleData.get(tusiLine).m_pos = tusiLine;
                            AngleData.get(tusiLine).m_kakudo = keisan;
                            ok_kakudo = keisan;
                        }
                        else {
                            //---候補外のラインは後戻り用に記憶---
                            oneLine.m_kakudo = ok_kakudo;
                            // A losing segment is stored with the step index and the current best
                            // value, not its own turn value, before it goes to the backtracking
                            // list.
                            oneLine.m_pos = tusiLine;
                            cmHen3AutoPolygonAccumeclass.AP_OneLineData stock = new cmHen3AutoPolygonAccumeclass.AP_OneLineData();
                            cmHen3AutoPolygonAccumeclass.AP_OneLineData.copy(oneLine,stock);
                            StockOneLineData(stock);
                        }
                    }
                }

                if(loopBreakAll){
                    break;
                }

                // No usable segment at this vertex ends the round without a loop.
                if(AngleData.get(tusiLine).bsp02==null) {
                    bs = 0;
                    break;
                }

                startad = AngleData.get(tusiLine).bsp02.m_id;
                // Reaching the first vertex again closes the loop, but only after at least three
                // steps (tusiLine 0, 1 and 2), so going there and back along one segment is not a
                // polygon.
                if (firstast.compareTo( startad ) == 0) {
                    if( tusiLine >=2) {
                        bs = 1;
                        break;
                    }
                }

                //----------------------------
                //		次に進むポイントは
                //----------------------------
                basepoint_m_x.x = AngleData.get(tusiLine).bsp01.m_x;
                // The walk moves on: the current vertex becomes the previous point, and the far
                // end becomes the new current vertex.
                basepoint_m_x.y = AngleData.get(tusiLine).bsp01.m_y;
                bspData = GetBspDataKiten( AngleData.get(tusiLine).bsp02 );
                // jsize is the number of segments at the new vertex.
                int jsize = bspData.IntAry.size();
                // Repeats until the new vertex has a way on or the round ends. A vertex with more
                // than one segment is accepted, and if it is the first vertex after at least three
                // steps, the round ends with a loop. A vertex with one segment is a dead end: the
                // walk resumes from the front entry of m_StockOneLine, dropping the steps recorded
                // after that entry's step index. With an empty list, the round ends without a
                // loop.
                while (true) {
                    if (jsize > 1) {
                        if( firstast.compareTo( startad ) == 0 ) {
                            if( tusiLine >=2) {
                                loopBreakAll = true;
                                bs = 1;     //ポリゴンが完成したのでやめ
                            }
                        }
                        break;
                    }
                    else {
                        //------------------------------------------
                        //		行き止まり考慮
                        //------------------------------------------
                        if (m_StockOneLine.size() < 1) {
                            //---考慮して何もないなら終了---
                            loopBreakAll = true;
                            bs = 0;
                            break;
                        }
                        else {
                            //---逆操作---
                            basepoint_m_x.x = m_StockOneLine.get(0).bsp01.m_x;
                            basepoint_m_x.y = m_StockOneLine.get(0).bsp01.m_y;
                            bspData = GetBspDataKiten( m_StockOneLine.get(0).bsp02 );
                            startad = bspData.bspData.m_id;
                            jsize = bspData.IntAry.size();
                            // Steps are removed from the end: with tusiLine 5 and a stored step
                            // index of 3, entries 5 and 4 are removed, tusiLine becomes 3, and the
                            // next chosen step is stored at index 4.
                            int revBack = tusiLine- m_StockOneLine.get(0).m_pos;
                            for(int k=0;k<revBack;k++){
                                AngleData.remove(tusiLine-k);
                            }
                            tusiLine = m_StockOneLine.get(0).m_pos;
                            // The used fallback is removed so that it is not tried twice.
                            m_StockOneLine.remove(0);
                            continue;
                        }
                    }
                }
                if(loopBreakAll)break;
                // The next step gets the next index in AngleData.
                tusiLine++;
            }

            // tusiLine+1 steps form the loop, and the start vertex of each step is one polygon
            // vertex, so a loop closed at tusiLine 3 gives four vertices.
            if(bs==1){
                int uTusu = tusiLine+1;
				ArrayList<ApexFOne> zk1 = new ArrayList<>();
				ArrayList<JDPoint> ptArray = new ArrayList<>();
				for(int k=0;k<uTusu;k++){
					ApexFOne afr = AngleData.get(k).bsp01;
					zk1.add( AngleData.get(k).bsp01 );
                    ptArray.add( new JDPoint(afr.m_x,afr.m_y) );
					logArray.add(
						String.format("No.%02d (%.3f,%.3f)"
							,m_interBuffer.m_ZData.size(),afr.m_x ,afr.m_y ));
				}

				//---タップ位置を含むポリゴンなら採用---
				if( jkeisan.PtInPolygonMC( ptArray, (double)adress_m_x.x, (double)adress_m_x.y ) ){
					// The loop is kept only when jkeisan.PtInPolygonMC finds the tap point inside
					// it. The new shape gets a temporary "testName_" name, which kakutei_perform
					// replaces on commit.
					JZukeiContent pZ = JZukeiContent.Make1Zukei_1LineMoveAp(
						"testName_"+(m_interBuffer.m_ZData.size()+1),zk1);
					m_interBuffer.m_ZData.add(pZ);
                    Thread.currentThread().toString();
                    // The first loop that contains the tap ends the whole search.
                    return true;            //すぐに戻ってくる
				}
            }
            // Either a loop was closed without the tap inside or no loop was found; this start
            // vertex is not tried again.
            pAddBspData.bKitenEndFlag = true;
        }
        // Also returns true when every round ended without a result, in which case m_interBuffer
        // is empty.
        return true;
    }

    @Override
    public String GetModeName() {
        // Name reported for this mode: tap polygonization.
        return "タップポリゴン化";
    }


    //========================================================================
    //	自動ポリゴン化スレッド
    //========================================================================
    class Runnable2KahenAPLGN extends Runnable2.Runnable2Kahen{


        /**
         * Result callback; it must be set before the thread starts, because run calls it directly.
         */
        JSimpleCallback.JSimpleCallbackObjectKahen m_callback = null;
        public void SetCallBack(JSimpleCallback.JSimpleCallbackObjectKahen callback){
            m_callback = callback;
        }

        /**
         * The tap point is stored as holder object 0.
         */
        public Runnable2KahenAPLGN(Object... HolderObject){
            super(HolderObject);
        }

        @Override
        public void run(Object[]  HolderObject){
            //---------------
            //	稼働する
            //---------------
            Integer result = 1;
            // Runs on the worker thread. It collects the segments first, and if cancel was
            // requested meanwhile, it reports at once with an empty message; otherwise it searches
            // from the tap point. The status passed to the callback is always 1, and the search's
            // boolean result is not passed on, only its error text.
            InitStart(true);

            if (m_cancel_flag.GetValue()) {
                m_callback.CallbackJumpSend(true, result, "");
                return;
            }
            CPoint pt = (CPoint) HolderObject[0];
            StringBuilder msg = new StringBuilder();
            MakeAutoPolygon_ver040421(pt, msg);

            String retStr = "";
            if (msg.length() > 0) {
                retStr = msg.toString();
            }

            // The callback learns the outcome from m_interBuffer and the cancel flag, not from
            // these arguments.
            m_callback.CallbackJumpSend(true, result, retStr);

        }

    }

}
