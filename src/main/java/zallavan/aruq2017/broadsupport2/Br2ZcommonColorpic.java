/*
 * Lets the user pick a color by touching the pop-up's own rendered image and returns it through a
 * callback when OK is pressed. About 300 ms after construction the view's drawing cache is copied
 * into a bitmap; moves and releases read the pixel under the finger from it, record it and paint a
 * swatch. The OK button refuses to close until a color has been picked; OnOK pops the view and
 * then passes the color to the callback set by SetCallBack, while OnCancel pops without calling
 * it.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;

public class Br2ZcommonColorpic extends AxViewBase2 implements View.OnClickListener {

    Activity 	pappPointa = null;

    //////////////////////////////////////////
    Bitmap		m_bitmap0 = null;

    //////////////////////////////////////////

    JSimpleCallback.JSimpleCallback2 m_callBack = null;
    /**
     * Optional; when it is null OnOK closes without reporting a color.
     */
    public void SetCallBack(JSimpleCallback.JSimpleCallback2 ju){

        m_callBack = ju;
    }


    public Br2ZcommonColorpic(Context context) {
        super(context);
        try {
            pappPointa = (Activity)context;

            View.inflate(context, R.layout.br2_zcommon_colorpic, this);

            findViewById(R.id.br_zcommonColorpicOK).setOnClickListener(this);

            {
                ///////////////////////////
                //フォーカスの制御

                setClickable(true);
            }

            // The copy is taken 300 ms later, after the view has had time to lay out and draw; if
            // it fails the error is swallowed, m_bitmap0 stays null and touches pick nothing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    try {
                        setDrawingCacheEnabled(true);
                        m_bitmap0 = Bitmap.createBitmap(getDrawingCache());
                    }catch(Throwable e){

                    }
                }
            }, 300);

        }catch(Throwable e){

        }
    }
    ///////////////////////////////////

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter(){

    }

    @Override public void onClick(View v) {
        int vid = v.getId();

        // Until a touch has picked a color, OK shows a toast and keeps the pop-up open.
        if(vid == R.id.br_zcommonColorpicOK){
            //OK
            if(m_non_click){
                Toast.makeText(pappPointa, "色選択のタップが行われていません", Toast.LENGTH_SHORT).show();
            }else{
                OnOK();
            }
        }
    }


    /**
     * Starts true and turns false on the first accepted move or release; m_returnColor stays 0
     * until then.
     */
    boolean	m_non_click = true;
    int		m_returnColor = 0;
    @Override public boolean onTouchEvent(MotionEvent event) {

        //ここで色の抜き取りを行う
        float x = event.getX();
        float y = event.getY();

        //タッチ位置が画像の範囲外なら何もしない
        if(m_bitmap0 != null && x >= 0 && y >= 0
                && (int) x < m_bitmap0.getWidth() && (int) y < m_bitmap0.getHeight()) {

            int my_col = m_bitmap0.getPixel((int) x, (int) y);
            int huyouColor = Color.rgb(0xff, 0xff, 0xfe);   //使えない色

            // Touches on this exact color change nothing, so the previous pick stays.
            if(huyouColor == my_col){
                //色を表に出さない
            }else {
                // A press alone picks nothing; dragging updates the pick continuously, and lifting
                // the finger fixes the last color.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:         //タッチを離したとき
                        m_non_click = false;
                        m_returnColor = my_col;
                        findViewById(R.id.br_zcommonColorpicSelcol).setBackgroundColor(my_col);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ////////////////////////////////////////////////////////
                        {
                            m_non_click = false;
                            m_returnColor = my_col;
                            findViewById(R.id.br_zcommonColorpicSelcol).setBackgroundColor(my_col);
                        }
                        /////////////////////////////////////////////////////////////

                        break;
                    default:
                        break;
                }
            }
        }

        // Returning true for every event, including ACTION_DOWN, keeps the move and release events
        // of the gesture coming to this view.
        return true;                    //ここは変更しない
    }


    @Override public void OnCancel(){
        m_parentKanriClass2.popView();
    }
    @Override   public void OnOK() {
        // popView is called before the callback, so the color is reported after the picker has
        // been asked to close.
        m_parentKanriClass2.popView();

        if(m_callBack != null){
            m_callBack.CallbackJump(m_returnColor);
        }
    }

}
