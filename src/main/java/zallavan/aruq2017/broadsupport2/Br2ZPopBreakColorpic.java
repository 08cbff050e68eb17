/*
 * Color picker view: the user taps or drags over a color image, and the pixel under the finger
 * becomes the chosen color shown in a preview swatch. After layout, a bitmap snapshot of the whole
 * view is taken, and touch handling reads pixels from that snapshot rather than from the live
 * views. OK pops the view and passes the chosen color to m_callBack. OK without any pick, and
 * Cancel, only pop the view.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;

/**
 * タイマーブロードキャスターの色設定(1)
 * 
 */
public class Br2ZPopBreakColorpic extends AxViewBase2 implements View.OnClickListener {

    Activity pappPointa = null;
    Bitmap m_bitmap0 = null;

    //コールバックの関数を設定します。
    JSimpleCallback m_callBack = null;
    public void SetCallBack(JSimpleCallback callback)
    {
        m_callBack = callback;
    }

    /**
     * コンストラクタ
     * @param context
     */
    public Br2ZPopBreakColorpic(Context context) {
        super(context);

        try
        {
            pappPointa = (Activity)context;
            
            View.inflate(context, R.layout.br2_breaktime_colorpic, this);

            View view0 = this.findViewById(R.id.br_zcommonColorpicOK);
            view0.setOnClickListener(this);

            view0 = this.findViewById(R.id.br_zcommonColorpicCancel);
            view0.setOnClickListener(this);

            view0 = this.findViewById(R.id.br_zcommonColorpicUserPaletelayout);     //ユーザー色のレイアウト
            view0.setVisibility(View.GONE);

            isClickable();
            this.setClickable(true);       //これを設定しないとonTouchEventにイベントが来ない。

        }
        catch(Throwable e)
        { }
    }
    
    /**
     * Stays true until a touch picks a color, so OK pressed before any pick is treated as Cancel
     * and the callback is not called.
     */
    boolean m_non_click = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        
        this.LayoutAutoResizeing();
    }


    /** 選択色の初期値 */
    int m_front_color = Color.rgb(0, 0, 255);
    /** 返戻色 */
    int m_returnColor = 0;
    @Override
    protected void OnLayoutInitialAfter() {

        View view0 = this.findViewById(R.id.br_zcommonColorpicSelcol);
        view0.setBackgroundColor(m_front_color);

        //画面のビットマップを保存する
        Handler handler = new Handler();
        // Posted so the drawing cache is read after the current layout pass has finished; if
        // capture throws, m_bitmap0 stays null and all touches are ignored.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Br2ZPopBreakColorpic.this.setDrawingCacheEnabled(true);
                    m_bitmap0 = Bitmap.createBitmap(getDrawingCache());
                    Br2ZPopBreakColorpic.this.setDrawingCacheEnabled(false);
                }
                catch(Throwable e)
                { }
            }
        });


    }

    @Override
    public void onClick(View selview) {

        //タッチボタンの判定
        int vid0 = selview.getId();

        if(vid0 == R.id.br_zcommonColorpicOK)
        {
            if(m_non_click){                    //選択していない状態ならキャンセル扱いとする。
                OnCancel();
            }
            else
                OnOK();
        }
        else if(vid0 == R.id.br_zcommonColorpicCancel)
        {
            OnCancel();
        }
    }

       /**
     * タッチを検出する
     * 
     * @param event
     * @return
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {

        // With no snapshot there is nothing to sample, and returning true still consumes the
        // event.
        if(m_bitmap0 == null)
            return true;
        
        float fx = event.getX();
        float fy = event.getY();
        // Touches outside the snapshot, for example x = -1 or y equal to the bitmap height, would
        // make getPixel throw, so they are dropped.
        if(fx < 0 || fy < 0 || (int) fx >= m_bitmap0.getWidth() || (int) fy >= m_bitmap0.getHeight())
            return true;

        int intacol = m_bitmap0.getPixel((int) (fx), (int) (fy));
        String widestring = String.format("%08x", intacol);

        int mulcol = Color.rgb(255, 255, 254);    //マルチカラー対応色

        // The formatted string is 00000000 only when the ARGB value is 0, so such pixels are never
        // picked.
        if(widestring.compareTo("00000000") == 0)   //透明部分の判定
            return true;
        
        // Pixels of exactly rgb(255,255,254) are skipped, so that color can never become the
        // chosen color.
        if(  (mulcol == intacol) )
        {
        }
        else
        {
            // Only MOVE and UP pick a color, and DOWN alone changes nothing, so a plain tap picks
            // on release; for example, lifting the finger on pixel 0xFF0000C8 stores that value in
            // m_returnColor and paints the swatch with it.
            switch(event.getAction())
            {
            case MotionEvent.ACTION_MOVE:
                    {
                        m_non_click = false;
                        m_returnColor = intacol;
                        View view0 = this.findViewById(R.id.br_zcommonColorpicSelcol);
                        view0.setBackgroundColor(intacol);
                    }
                    break;
            case MotionEvent.ACTION_UP:
                   m_non_click = false;
                   m_returnColor = intacol;
                   View view0 = this.findViewById(R.id.br_zcommonColorpicSelcol);
                       view0.setBackgroundColor(intacol);
                break;
            }
        }
        
		return true;
	}

    /**
     * このウインドウをキャンセルで閉じる
     */
    @Override
    public void OnCancel() {
        m_parentKanriClass2.popView();
    }

    /**
     * このウインドウをOKで閉じる
     */
    @Override
    public void OnOK() {

        //親ウィンドウは消去する。
        m_parentKanriClass2.popView();
        
        // The view is popped before the callback runs; the callback receives the last picked color
        // as an ARGB int.
        if(m_callBack != null)
        {
             m_callBack.CallbackJump(m_returnColor);
        }
   }

}
