/*
 * Base panel for caliber-style subviews: a LinearLayout that keeps its Activity and has OK, Cancel
 * and close hooks for subclasses to override. Layout code calls LayoutAutoResizeing, whose first
 * run posts a one-time pass that scales fonts and sizes to the screen. When the parent is an
 * AxChangeCaliber, that pass also routes touches on the first child and on buttons to the parent,
 * then calls OnLayoutInitialAfter. RefreshOnLayoutInitialAfter either finishes deferred
 * construction and repeats that first pass, or calls OnRefresh and OnLayoutInitialAfter once the
 * pass has run.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

public class CalibViewBase extends LinearLayout {
    Activity AxViewBasepappPointa=null;

    /**
     * trueの間はLayoutAutoResizeingで初回のリサイズ処理を行う。
     */
    protected boolean m_createive_initial=true;
    /**
     * Set true at the end of the posted resize pass, after fonts and sizes have been scaled.
     */
    boolean m_createive_onLayPostFinish=false;
    public AxChangeBroadBase2 m_parentKanriClass=null;
    public AxChangeCaliber m_parentCaliber=null;
    //特殊処理用。inflateではなくconstracterでbuildしたい場合にtrueとし、execConstract2でConstractor2に処理を移す
    protected boolean m_PrepareInflate=false;
    /**
     * Raised by DestractOfCloseing before OnClose runs and never lowered here, so IsCloseing
     * reports true from then on.
     */
    boolean m_closeing=false;

    public CalibViewBase(Context context) {
        super(context);
        // The context must be an Activity, since the cast throws otherwise. Being clickable lets
        // the panel consume taps on its own background until the resize pass hands touches to an
        // AxChangeCaliber parent.
        AxViewBasepappPointa=(Activity)context;
        setClickable(true);
    }
    /**
     * m_PrepareInflateがtrueの場合のみConstractor2を呼び、フラグを落とす
     */
    public void execConstract2(){
        if(this.m_PrepareInflate){
            Constractor2();
        }
        // The flag is cleared whether or not Constractor2 ran, so a second call does nothing until
        // a subclass sets the flag again.
        m_PrepareInflate=false;
    }
    /**
     * inflateではなくconstracterで画面を構築する場合の初期化処理。派生クラスで実装する
     */
    protected void Constractor2(){}

    public int OnCancel() {
        // The default only shows a toast and returns 0; subclasses override it.
        Toast.makeText(AxViewBasepappPointa,"OnCancel未処理",Toast.LENGTH_SHORT).show();
        return 0;
    }

    public void OnOK() {
        Toast.makeText(AxViewBasepappPointa,"OnOK未処理",Toast.LENGTH_SHORT).show();
    }

    public boolean IsCloseing(){
        return m_closeing;
    }

    /**
     * 画面を閉じる際に呼ばれ、閉じ中フラグを立ててOnCloseを呼ぶ
     */
    public void DestractOfCloseing(){
        m_closeing=true;
        OnClose();
    }

    /**
     * 閉じる際に、DestractOfCloseingから呼び出しされる
     */
    public void OnClose(){}

    /**
     * 初回のみ、post後に文字サイズと幅高さを解像度比率でリサイズし、タッチを親のAxChangeCaliberへ転送する
     */
    protected void LayoutAutoResizeing(){
        if(m_createive_initial==true) {
            // Hidden until the posted pass has rescaled it, so the unscaled layout is never shown.
            setVisibility(View.INVISIBLE);
            // Posting defers the work until the current layout pass has returned and the child
            // views exist.
            AxChangeCaliber.m_handler.post(new Runnable2(this) {
                @Override
                public void run() {
                    ViewGroup allLayout1 = (ViewGroup) m_HolderObject;
                    AxViewBase2.EnJDouble fontRatio = new AxViewBase2.EnJDouble();
                    AxViewBase2.EnJDouble wh_HWRatio = new AxViewBase2.EnJDouble();
                    // Fills both holders: one ratio for text size and one for width and height.
                    AxViewBase2.GetResolutionRatio(fontRatio,wh_HWRatio);
                    float m_fontRatio=(float)fontRatio.getValue();
                    AxViewBase2.GetAllViewsOfResizeingFontsize(allLayout1,m_fontRatio);
                    float wh_ratio=(float)wh_HWRatio.getValue();
                    AxViewBase2.GetAllViewsOfResizeingWH(allLayout1,wh_ratio );
                    m_createive_onLayPostFinish=true;

                    setVisibility(View.VISIBLE);
                    ViewGroup parent=(ViewGroup) getParent();
                    if(parent!=null) {
                        //親のChangeCaliberはonTouchで処理
                        try {
                            // Same test as instanceof AxChangeCaliber; that parent handles
                            // gestures in its onTouchEvent.
                            if (Class.forName(AxChangeCaliber.class.getName()).isInstance(parent)) {
                                //子Viewとボタンのタッチを親へ転送する
                                setClickable(false);
                                ArrayList<ViewGroup> topviews=new ArrayList<ViewGroup>();
                                // Only the first child is wired, and it must be a ViewGroup for
                                // the cast to succeed.
                                topviews.add((ViewGroup)getChildAt(0));
                                int btix=topviews.size();
                                for (int bbx = 0; bbx < btix; bbx++) {
                                    topviews.get(bbx).setOnTouchListener((v,event)->{
                                        parent.onTouchEvent(event);

                                        // Every event goes to the parent first. Claiming
                                        // ACTION_DOWN keeps the rest of the gesture coming to this
                                        // listener, so moves and the release are forwarded too.
                                        if(event.getAction()==MotionEvent.ACTION_DOWN){
                                            return true;
                                        }
                                        return false;
                                    });
                                    ArrayList<View> buttonx=new ArrayList<View>();
                                    jbase.GetButtonFromInnnerResources(CalibViewBase.this,buttonx);
                                    int ix = buttonx.size();
                                    for(int ax=0;ax<ix;ax++){
                                        buttonx.get(ax).setOnTouchListener((v,event)->{
                                            // When the parent takes the event, returning true
                                            // skips the button's own handling, and the button's
                                            // pressed look is cleared 30 ms later.
                                            if(parent.onTouchEvent(event)){
                                                AxChangeCaliber.m_handler.postDelayed(new Runnable2(v) {
                                                    @Override
                                                    public void run() {
                                                        ((View)m_HolderObject).setPressed(false);
                                                    }
                                                }, 30);
                                                return true;
                                            }
                                            return false;
                                        });
                                    }
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                    // Runs after the scaling and touch wiring, whether or not the parent is an
                    // AxChangeCaliber.
                    OnLayoutInitialAfter();
                }
            });
        }
        // Cleared at once, before the posted pass runs, so layout calls made in the meantime post
        // nothing more.
        m_createive_initial=false;
    }

    /**
     * リフレッシュの際に呼ばれる。
     */
    protected void OnRefresh(){};

    /**
     * 構築・初期レイアウトが済んでいればOnRefreshとOnLayoutInitialAfterを呼ぶ
     */
    public void RefreshOnLayoutInitialAfter(){
        // Construction was deferred: build now, then re-raise the flag to force the first-pass
        // resize again.
        if(m_PrepareInflate==true){
            //構築に未だにcontractorが動いていない場合
            execConstract2();
            m_createive_initial=true;
            LayoutAutoResizeing();
            return;
        }

        // Before the first pass has run, that pass will call OnLayoutInitialAfter itself, so
        // nothing is done here.
        if(m_createive_initial==true){
            //初期レイアウト前なので抜ける
            return;
        }
        OnRefresh();
        OnLayoutInitialAfter();
    }

    protected void OnLayoutInitialAfter(){};

    /**
     * Returns true only when the id names a Button. A missing id gives null, which fails the
     * instance test, and any throw also gives false. A disabled button gets grey text and stops
     * being clickable.
     */
    protected boolean SetEnableButton(int matsId, boolean enable) {
        try {
            View buffa = findViewById(matsId);
            if (Class.forName(android.widget.Button.class.getName()).isInstance(buffa)) {
                Button b = (Button) buffa;
                if (enable == true) {
                    b.setEnabled(true);
                    b.setTextColor(Color.rgb(0, 0, 0));
                    b.setClickable(true);

                } else {
                    b.setEnabled(false);
                    b.setTextColor(Color.rgb(177, 177, 144));
                    b.setClickable(false);
                }
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }
}
