/*
 * Holds CalibViewBase pages in a ViewFlipper and switches between them by horizontal swipe or by
 * index, choosing slide animations by direction. SetCalibView adds the pages and gives each one a
 * back reference to this control. Every switch ends in ActiveViewChange. That method hides the
 * soft keyboard, lets the new page refresh and then reports the page and its index to
 * m_parenWindow, but only once m_parenWindow has been set.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import java.util.ArrayList;

//画面左右に倒して、ページ切り替えを行う専用コントロール
public class AxChangeCaliber extends ViewFlipper {

    static Handler m_handler = new Handler();
    static int m_Debug = 0;

    //現在のアクティブ親Activity
    protected Activity pappPointa = null;
    //画面切り替え時に親ウインドへの通知を行う為のインターフェース
    public CalibToBr2Interface m_parenWindow = null;

    boolean m_initter = true;

    float posX;

    /**
     * The context is cast to Activity, so it must be one; both constructors load the same six
     * animations.
     */
    public AxChangeCaliber(Context contesta) {
        super(contesta);
        pappPointa = (Activity)contesta;

        in_from_left   = AnimationUtils.loadAnimation(contesta, R.anim.in_from_left);
        in_from_right  = AnimationUtils.loadAnimation(contesta, R.anim.in_from_right);
        out_to_left    = AnimationUtils.loadAnimation(contesta, R.anim.out_to_left);
        out_to_right   = AnimationUtils.loadAnimation(contesta, R.anim.out_to_right);

        y_test   = AnimationUtils.loadAnimation(contesta, R.anim.in_from_ytest);
        y_test2   = AnimationUtils.loadAnimation(contesta, R.anim.out_to_ytest2);
    }
    public AxChangeCaliber(Context contesta, AttributeSet attrs) {
        super(contesta, attrs);
        pappPointa = (Activity)contesta;

        in_from_left   = AnimationUtils.loadAnimation(contesta, R.anim.in_from_left);
        in_from_right  = AnimationUtils.loadAnimation(contesta, R.anim.in_from_right);
        out_to_left    = AnimationUtils.loadAnimation(contesta, R.anim.out_to_left);
        out_to_right   = AnimationUtils.loadAnimation(contesta, R.anim.out_to_right);

        y_test   = AnimationUtils.loadAnimation(contesta, R.anim.in_from_ytest);
        y_test2   = AnimationUtils.loadAnimation(contesta, R.anim.out_to_ytest2);
    }

    /**
     * Forward switches pair in_from_right with out_to_left, and backward ones pair in_from_left
     * with out_to_right.
     */
    Animation in_from_left,in_from_right,out_to_left,out_to_right;
    public Animation y_test;
    public Animation y_test2;

    //派生されたサブUIの集合をSetViewFlipperする時に呼び出す
    public void SetCalibView(ArrayList<CalibViewBase> yobiData) {

        // Pages are added in list order, so a list index equals the child index used by
        // DirectHandlingOfViewSel and reported to the parent.
        for(int ii=0;ii<yobiData.size();ii++) {

            yobiData.get(ii).m_parentCaliber = this;
            addView(yobiData.get(ii), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    //直接viewFlipper.setDisplayedChild(n);で画面切り替え代替時に呼び出す。(アニメーション無し)
    public void DirectHandlingOfViewSel(int wNextPosi){
        try {
            // Any exception from the switch or the notification is logged through AppData.SCH2
            // instead of being thrown.
            setDisplayedChild(wNextPosi);
            ActiveViewChange();
        } catch (Throwable et) {
            AppData.SCH2(et.toString());
        }
    }

    //最初のレイアウト時に一回のみ処理する
    protected void onLayout (boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);

        // m_initter limits the posted task to the first layout pass, and the task only increments
        // the debug counter.
        if (m_initter) {
            m_initter = false;

            m_handler.post(new Runnable() {
                public void run() {
                    m_Debug++;

                }
            });
        }
    }

    //画面左右スワイプによる画面切り替え処理
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //画面タッチ開始時
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Only the starting X is kept; the swipe is decided on ACTION_UP by comparing it with
            // the release X.
            posX = event.getX(); // タッチした点のX座標
            return false;

        }
        //画面タッチ終了時
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {

            // タッチ位置X座標の増分が180を超える
            if(Math.abs(posX - event.getX()) > 180.0f )
            {
                // A release to the left of the start is a leftward drag and moves forward.
                // Example: down at X=500 and up at X=250 gives 250, which is above 180, so
                // showNext runs unless the last child is showing. Drags of 180 or less fall
                // through and return false.
                if(posX > event.getX())
                {
                    //右から読み込み
                    //今がもう最終端ならこれ以上スワイプ無効！
                    int wCountOfscroll = getChildCount();
                    // At either end the swipe is consumed but ignored, so pages never wrap around.
                    if(getDisplayedChild() == wCountOfscroll-1){
                        return true;
                    }
                    swipeRight();

                }
                else if(posX < event.getX())
                {
                    //左から読み込み
                    //今がもう先頭ならこれ以上スワイプ無効！
                    if(getDisplayedChild() == 0){
                        return true;
                    }
                    swipeLeft();
                }

                return true;
            }
        }

        return false;
    }
    public void AnimeLeftSet(){

        setInAnimation(in_from_left);
        setOutAnimation(out_to_right);
    }
    public void AnimeRightSet(){

        setInAnimation(in_from_right);
        setOutAnimation(out_to_left);
    }


    //左右スワイプによる右切り替え処理
    public void swipeRight(){
        try{
            setInAnimation(in_from_right);
            setOutAnimation(out_to_left);
            showNext();

            // This is reported after showNext, so getCurrentView in ActiveViewChange returns the
            // incoming page.
            ActiveViewChange();

        } catch (Throwable et) {
            AppData.SCH2(et.toString());
        }
    }

    //左右スワイプによる左切り替え処理
    public void swipeLeft(){
        try
        {
            setInAnimation(in_from_left);
            setOutAnimation(out_to_right);
            showPrevious();

            ActiveViewChange();

        } catch (Throwable et) {
            AppData.SCH2(et.toString());
        }
    }

    public void ActiveViewChange(){

        // Without a parent, neither the keyboard hiding nor the page refresh happens.
        if(m_parenWindow == null) return;

        CalibViewBase wActiveView;

        try {

            //ソフトキーボードを閉じる
            InputMethodManager imm = (InputMethodManager)pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(this.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);


            //現在画面表示されているViewを取り出す
            wActiveView = (CalibViewBase) getCurrentView();
            if(wActiveView == null)return;

        }catch(Throwable et){
            // A failure here, including a current child that is not a CalibViewBase, silently ends
            // the notification.
            return;
        }

        // The page refreshes before the parent is told, and the current view is read again
        // afterwards, so the parent receives the view that is current after the refresh together
        // with its child index.
        wActiveView.RefreshOnLayoutInitialAfter();

        wActiveView = (CalibViewBase) getCurrentView();

        int wDisps = getDisplayedChild();

        m_parenWindow.ActiveViewChange(wActiveView ,wDisps);


    }


}
