/*
 * Shows queued short messages one at a time with fade animations, and drives all timing through
 * posts to the activity's shared main handler. SetMessageY appends to the queue and starts a
 * display cycle only when the queue was empty. ax_Startdisping shows the queue head and schedules
 * ax_StartCallback and ax_Endisping. ax_Endisping hides the head, fires its end callback, removes
 * it and schedules the next message. SetMessageYusen cancels every pending post and replaces the
 * whole queue with one message. The queue head is the message on screen, and IsPrcessedToast2
 * treats an id as done once it has left the queue.
 */
package zallavan.andaruq;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

/**
 * 画面上に表示を行うトーストレイアウトの外枠ＬｉｎｅＡｒＬａｙｏｕｔ
 */
public class ToastView  extends LinearLayout {
    ActAndAruqActivity pappPointa=null;
    /**
     * Keeps the resolution scaling in onLayout to the first layout pass only.
     */
    boolean m_init_Layout=true;

    /**
     * This static counter is shared by every instance, so message ids do not repeat across
     * ToastViews in one process.
     */
    static int m_idd=0;

    /**
     * メッセージの表示予約データ
     */
    class  StockStruct2{
        String m_caption="";
        String m_Message="";
        /**
         * The value is used directly as milliseconds in the hide delay: 2000 hides the toast 2700
         * ms after it appears.
         */
        int m_sec=0;
        JSimpleCallback m_callBackStart=null;//タイミング＝600ms
        JSimpleCallback m_callBackEnd=null;
        int m_idd=0;
    }
    ArrayList<ToastView.StockStruct2> m_stcokStructs =new ArrayList<ToastView.StockStruct2>();

    public ToastView(Context context) {
        super(context);
        // The cast requires the context to be ActAndAruqActivity; any other context throws
        // ClassCastException here.
        pappPointa=(ActAndAruqActivity) context;
        // レイアウトXMLを読み込む
        try {
			pappPointa.getLayoutInflater().inflate(R.layout.toast_view_mini, this);
        }catch(Throwable t) {
			AppData.SCH2(t.toString());
        }
    }


    /**
     * レイアウト作成後に呼ばれる。初回だけ画面サイズに合わせて調整する
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (m_init_Layout==true) {
            m_init_Layout=false;
            //解像度比率でフォントサイズと幅・高さを調整
            ActAndAruqActivity.m_handler.post(() ->{
                        JDouble wfontHikaku=new JDouble();
                        JDouble wOtherSizeHikaku=new JDouble();
                        JTerminalEnviron.GetResolutionRatio(wfontHikaku, wOtherSizeHikaku);
                        jbase.GetAllViewsOfResizeingFontsize(this,(float)wfontHikaku.getValue());
                        jbase.GetAllViewsOfResizeingWH(this,(float)wOtherSizeHikaku.getValue());
                    }
            );
        }

    }

    // --------------------------------------------------------------------------------------------------
    // 詳細  メッセージをステータス変数リストに格納して、メッセージを表示させる
    // 引数  No0 型 String       captionミニキャプション
    // 引数  No1 型 String          Messageメッセージ文
    // 引数  No2 型 Int           secメッセージの表示時間
    // 戻値   型   int            idd 追加したメッセージの管理番号
    public int SetMessageY(String  caption, String Message, int sec,JSimpleCallback callBackStart,JSimpleCallback callBackEnd) {
        int retval = 0;
        StockStruct2 one = new StockStruct2();
        one.m_caption = caption;
        one.m_Message = Message;
        one.m_sec = sec;
        one.m_callBackStart = callBackStart;
        one.m_callBackEnd = callBackEnd;
        // The post-increment gives the first message id 0.
        one.m_idd = m_idd++;
        m_stcokStructs.add(one);
        //メッセージが16件を超えたら古いものから捨てる
        if (m_stcokStructs.size() > 16) { m_stcokStructs.remove(0); }
        retval = one.m_idd;
        // A size of 1 means the queue was empty before this add, so no cycle is running; otherwise
        // ax_Endisping reaches this message in turn.
        if ( m_stcokStructs.size() == 1) {
            //メッセージホルダー表示
            ActAndAruqActivity.m_handler.post(ax_Startdisping);
        }
        return retval;
    }


    // --------------------------------------------------------------------------------------------------
    // 詳細  メッセージをステータス変数リストに格納して、メッセージを表示させる
    // 　　 　優先メッセージ＾＾全部のリストを無くして、これを表示する
    // 引数  No0 型 String       captionミニキャプション
    // 引数  No1 型 String          Messageメッセージ文
    // 引数  No2 型 Int           secメッセージの表示時間
    // 戻値   型   int            idd 追加したメッセージの管理番号
    public int SetMessageYusen(String caption, String Message, int sec,JSimpleCallback callBackStart) {
        int retval = 0;
        StockStruct2 one = new StockStruct2();
        one.m_caption = caption;
        one.m_Message = Message;
        one.m_sec = sec;
        one.m_callBackStart = callBackStart;
        one.m_callBackEnd = null;
        one.m_idd = m_idd++;
        //キュー内のトーストメッセージ切り替えを禁止。２重なＨｎｄｌｅｒ呼び出しの防止
        ActAndAruqActivity.m_handler.removeCallbacks(ax_Startdisping);
        ActAndAruqActivity.m_handler.removeCallbacks(ax_StartCallback);
        ActAndAruqActivity.m_handler.removeCallbacks(ax_Endisping);
        m_stcokStructs.clear(); //トーストキューをクリア
        // Hiding at once drops the replaced toast without its fade-out, and end callbacks of the
        // cleared messages never run.
        this.setVisibility(INVISIBLE);
        m_stcokStructs.add(one);
        //メッセージホルダー表示

        ActAndAruqActivity.m_handler.post(ax_Startdisping);
        retval = one.m_idd;
        return retval;
    }

    // 詳細   メッセージキューのなか（画面表示中も）の指定したＩＤのトーストが処理終わっているか
    // 引数  No0 型 int          IDD メッセージステータスのＩＤ
    // 戻値   型   boolean    true:処理済み false:まだキューにある
    public boolean IsPrcessedToast2(int IDD) {
        // An id that is not in the queue, including one never issued, reports true.
        boolean bRet = true;
        //キューの先頭側からループ
        int c = m_stcokStructs.size();
        for(int i = 0; i < c; i++) {
            if(m_stcokStructs.get(i).m_idd == IDD) {
                bRet = false; //キュー中にあるので処理終わってない
                break;
            }
        }
        return bRet;
    }

    /**
     * トーストを表示処理（Runable）
     */
    Runnable ax_Startdisping = new Runnable() {
        @Override
        public void run() {
            Handler m_handler = ToastView.this.getHandler();
            // Using the activity's handler for every post lets the removeCallbacks calls in
            // SetMessageYusen find these tasks.
            m_handler=ActAndAruqActivity.m_handler;

            //画面上にメッセージボックスを表示
            if (m_stcokStructs.size() > 0) {
                // A null or empty caption hides the caption view entirely.
                if(m_stcokStructs.get(0).m_caption == null || m_stcokStructs.get(0).m_caption.compareTo("") == 0) {
                    findViewById(R.id.toast_caption).setVisibility(android.view.ViewGroup.GONE);
                }
                else{
                    findViewById(R.id.toast_caption).setVisibility(android.view.ViewGroup.VISIBLE);
                    ((TextView)findViewById(R.id.toast_caption)).setText(m_stcokStructs.get(0).m_caption);
                }
                ((TextView)findViewById(R.id.toast_message)).setText(m_stcokStructs.get(0).m_Message);
                Animation action = AnimationUtils.loadAnimation(pappPointa, R.anim.fade_animebottom_up);

                //まとめて自分の、この場合はこのＬＩｎｅＡｒｌｙｏａｕｔＶｉｅｗのトーストのＬＩｎｅＡｒＬａｙｏｕｔでアニメーション処理をする
                ToastView.this.startAnimation(action);
                ToastView.this.setVisibility(VISIBLE);
                ToastView.this.bringToFront();

                int wsec = m_stcokStructs.get(0).m_sec;
                // For example, with m_sec 3000 the start callback fires at 600 ms and the toast
                // hides at 3700 ms.
                m_handler.postDelayed(ax_StartCallback, 600);//表示開始から600ms後に開始コールバック

                m_handler.postDelayed(ax_Endisping, wsec + 700); //表示時間＋700ms後に消す
            }
        }
    };

    /**
     * 表示開始から600ms後の開始コールバック（Runnable）
     */
    Runnable ax_StartCallback = () -> {
        // The head is read when the task runs, so the callback belongs to whichever message is
        // first at that moment.
        if ( m_stcokStructs.get(0).m_callBackStart!=null){
            JSimpleCallback js= m_stcokStructs.get(0).m_callBackStart;
            js.CallbackJump(1);
        }
    };

    /** トーストを消す処理（Runnable）
     * ＞次の表示があれば、600ms後に次の表示を行う
     */
    Runnable ax_Endisping = new Runnable() {
        @Override
        public void run() {
            ToastView.this.setVisibility(INVISIBLE);
            Animation action = AnimationUtils.loadAnimation(pappPointa, R.anim.fade_animebottom_down);
            ToastView.this.startAnimation(action);

            //終了コールバック
            if ( m_stcokStructs.get(0).m_callBackEnd!=null){
                JSimpleCallback js= m_stcokStructs.get(0).m_callBackEnd;
                js.CallbackJump(1);
            }

            // The head is removed only after its end callback, so during that callback
            // IsPrcessedToast2 still returns false for its id.
            m_stcokStructs.remove(0);
            // The next message appears 600 ms after this hide, leaving time for the fade-down
            // animation.
            if (m_stcokStructs.size() > 0) {
                //トーストの次があるときは、すこし時間をおいて次の表示を行う
                ActAndAruqActivity.m_handler.postDelayed(ax_Startdisping, 600);
            }
        }

    };
}
