/*
 * Single-line text editing dialog: SetTitle fills the caption, title and initial text and stores
 * the callback. OK pops the view and then passes the edited text to that callback, and Cancel only
 * pops it.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;

/**
 * タイマーブロードキャスターの設定編集
 * 
 */
public class Br2ZPopBreakSetEdit1 extends AxViewBase2 implements View.OnClickListener {

    Activity            pappPointa = null;

    
    /** コールバック関数 */
    private JSimpleCallback.JSimpleCallbackObjectKahen m_callBack = null;

    /**
     * コンストラクタ
     */
    public Br2ZPopBreakSetEdit1(Context context) {
        super(context);

        try
        {
            pappPointa = (Activity) context;
            
            View.inflate(context, R.layout.br2_breaketime_set_edit1, this);
            View view0 = this.findViewById(R.id.idok);
            view0.setOnClickListener(this);
            view0 = this.findViewById(R.id.idcancel);
            view0.setOnClickListener(this);
        }
        catch (Throwable e)
        {
            // Inflation or listener errors are logged through SCH2 instead of being thrown, which
            // leaves the buttons without listeners.
            AppData.SCH2(e.toString());
        }
    }

    /**
     * タイトル、エディッタ設定
     * 
     * 
     * @param str1 キャプション
     * @param str2 タイトル
     * @param str3 初期値
     * @param callb コールバック関数
     */
    public void SetTitle(String str1, String str2, String str3, JSimpleCallback.JSimpleCallbackObjectKahen callb) {

        // SetTitle has to run before OK is pressed, because OK calls this callback directly.
        m_callBack = callb;
        
        TextView view0 = (TextView) this.findViewById(R.id.br_brk_edit1_caption);
        TextView view1 = (TextView) this.findViewById(R.id.br_brk_edit1_title);
        view0.setText(str1);
        view1.setText(str2);

        // The initial value goes into the same edit field that OK later reads.
        TextView tv0 = (TextView) this.findViewById(R.id.br_brk_edit1_edit);
        tv0.setText(str3);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        this.LayoutAutoResizeing();
    }


    /**
     * Left empty because SetTitle writes its values into the views directly.
     */
    @Override
    protected void OnLayoutInitialAfter() {

    }

    @Override
    public void onClick(View selview) {

        //タッチボタンの判定
        int vid0 = selview.getId();
                
        if (vid0 == R.id.idok)
        {
            EditText tv0 = (EditText) this.findViewById(R.id.br_brk_edit1_edit);
            String data0 =tv0.getText().toString();
            // The text is read before the view is popped, then sent with false as the first
            // argument of CallbackJumpSend.
            OnOK();
            m_callBack.CallbackJumpSend(false, data0);
        }
        else if (vid0 == R.id.idcancel)
        {
            // Cancel never invokes the callback.
            OnCancel();
        }
    }

    
    /**
     * このウインドウをOKで閉じる
     */
    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }
    
    /**
     * このウインドウをキャンセルで閉じる
     */
    @Override
    public void OnCancel() {
        m_parentKanriClass2.popView();
    }
    

}
