/*
 * Multi-field text editing dialog with up to four rows, each made of a title and an edit field.
 * Rows can be filled at once by SetTitle, which covers three rows. They can also be deferred
 * through SetTitle2019, which stores a caption and a list that OnLayoutInitialAfter applies after
 * layout and which covers four rows. A null item hides its row. OK gathers the texts of the rows
 * and closes only if callBackOnOKEvent returns true, while Cancel always closes.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;

import java.util.ArrayList;

/**
 * タイマーブロードキャスターの設定編集 複数設定
 * 
 */
public class Br2ZPopBreakSetEdit3 extends AxViewBase2 implements View.OnClickListener {

    protected ActAndAruqActivity            pappPointa = null;

    
    /** コールバック関数 */
    private JSimpleCallback.JSimpleCallbackObjectKahen m_callBack = null;

    /**
     * コンストラクタ
     */
    public Br2ZPopBreakSetEdit3(Context context) {
        super(context);

        try
        {
            pappPointa = (ActAndAruqActivity) context;
            
            View.inflate(context, R.layout.br2_breaketime_set_edit3, this);
            View view0 = this.findViewById(R.id.idok);
            view0.setOnClickListener(this);
            view0 = this.findViewById(R.id.idcancel);
            view0.setOnClickListener(this);
        }
        catch (Throwable e)
        {
            // Errors while inflating are logged with SCH2 rather than thrown.
            AppData.SCH2(e.toString());
        }
    }

    /**
     * 設定
     * @param str0 キャプション           なんの変更か
     * @param datas1 項目1
     * @param datas2 項目2
     * @param datas3 項目3
     * @param callb  コールバック
     */
    public void SetTitle(String str0,Br2ZPopBreakSetEdit3Set datas1,Br2ZPopBreakSetEdit3Set datas2,
            Br2ZPopBreakSetEdit3Set datas3,JSimpleCallback.JSimpleCallbackObjectKahen callb) {

        // Item 1 is required: a null datas1 throws at datas1.title, which the catch logs, and the
        // later rows are then left as inflated.
        try
        {
            m_callBack = callb;

            TextView view0 = (TextView) this.findViewById(R.id.br_brk_edit1_caption);
            view0.setText(str0);

            view0 = (TextView) this.findViewById(R.id.br_brk_edit1_title);
            // This edit field starts with defaultString, and OK later reads it as the first value.
            TextView view1 = (TextView) this.findViewById(R.id.br_brk_edit1_edit);
            view0.setText(datas1.title);
            view1.setText(datas1.defaultString);

            // Only rows 2 and 3 can be hidden here; row 4 is left as the layout defines it.
            if(datas2 == null)
            {
                findViewById(R.id.br_brk_edit2_layout).setVisibility(View.GONE);
            }
            else
            {
                view0 = (TextView) this.findViewById(R.id.br_brk_edit2_title);
                view1 = (TextView) this.findViewById(R.id.br_brk_edit2_edit);

                view0.setText(datas2.title);
                view1.setText(datas2.defaultString);
            }

            if(datas3 == null)
            {
                findViewById(R.id.br_brk_edit3_layout).setVisibility(View.GONE);
            }
            else
            {
                view0 = (TextView) this.findViewById(R.id.br_brk_edit3_title);
                view1 = (TextView) this.findViewById(R.id.br_brk_edit3_edit);

                view0.setText(datas3.title);
                view1.setText(datas3.defaultString);
            }

        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }
    
    /** 設定項目 */
    private ArrayList<Br2ZPopBreakSetEdit3Set> m_dscreensetup_datas = null;
    /** キャプション */
    private String m_Caption = "";
    
    /**
     * 設定を保持し、レイアウト後に反映する
     * @param str0 キャプション           なんの変更か
     * @param datas0 設定
     */
    public void SetTitle2019(String str0,ArrayList<Br2ZPopBreakSetEdit3Set> datas0){
        // Nothing is written to the views here; the views are filled later in
        // OnLayoutInitialAfter.
        m_Caption = str0;
        m_dscreensetup_datas = datas0;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        this.LayoutAutoResizeing();
    }


    @Override
    protected void OnLayoutInitialAfter() {

        // Without a SetTitle2019 call, the views keep whatever SetTitle or the layout put there.
        if(m_dscreensetup_datas == null)
            return;

        Br2ZPopBreakSetEdit3Set datas1 = null;
        Br2ZPopBreakSetEdit3Set datas2 = null;
        Br2ZPopBreakSetEdit3Set datas3 = null;
        Br2ZPopBreakSetEdit3Set datas0 = null;

        // List positions 0 to 3 map to rows 1 to 4, with the fourth held in datas0, and entries
        // past index 3 are ignored; for example, a list of 2 fills rows 1 and 2 and hides rows 3
        // and 4.
        int count = m_dscreensetup_datas.size();
        if(count > 0)
            datas1 = m_dscreensetup_datas.get(0);
        if(count > 1)
            datas2 = m_dscreensetup_datas.get(1);
        if(count > 2)
            datas3 = m_dscreensetup_datas.get(2);
        if(count > 3)
            datas0 = m_dscreensetup_datas.get(3);

        try
        {
            TextView view0 = (TextView) this.findViewById(R.id.br_brk_edit1_caption);
            view0.setText(m_Caption);

            view0 = (TextView) this.findViewById(R.id.br_brk_edit1_title);
            TextView view1 = (TextView) this.findViewById(R.id.br_brk_edit1_edit);
            // An empty list leaves datas1 null, so this line throws and the catch logs it, which
            // skips every row after it.
            view0.setText(datas1.title);
            view1.setText(datas1.defaultString);

            if(datas2 == null)
            {
                findViewById(R.id.br_brk_edit2_layout).setVisibility(View.GONE);
            }
            else
            {
                view0 = (TextView) this.findViewById(R.id.br_brk_edit2_title);
                view1 = (TextView) this.findViewById(R.id.br_brk_edit2_edit);

                view0.setText(datas2.title);
                view1.setText(datas2.defaultString);
            }
            if(datas3 == null)
            {
                findViewById(R.id.br_brk_edit3_layout).setVisibility(View.GONE);
            }
            else
            {
                view0 = (TextView) this.findViewById(R.id.br_brk_edit3_title);
                view1 = (TextView) this.findViewById(R.id.br_brk_edit3_edit);

                view0.setText(datas3.title);
                view1.setText(datas3.defaultString);
            }
            if(datas0 == null)
            {
                findViewById(R.id.br_brk_edit4_layout).setVisibility(View.GONE);
            }
            else
            {
                view0 = (TextView) this.findViewById(R.id.br_brk_edit4_title);
                view1 = (TextView) this.findViewById(R.id.br_brk_edit4_edit);

                view0.setText(datas0.title);
                view1.setText(datas0.defaultString);
            }

        }
        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }


    /**
     * 1項目分の設定
     */
    public static class Br2ZPopBreakSetEdit3Set{
        
        /**
         * コンストラクタ
         * @param str5 タイトル
         * @param str6 初期値
         */
        public Br2ZPopBreakSetEdit3Set(String str5,String str6){
            // Each instance is one row: title goes to the row's title view, and defaultString
            // becomes the row's starting edit text; both fields are package-private and read
            // directly by the dialog.
            title = str5;
            defaultString = str6;
        }

        /** 上のタイトル設定 */
        String title;
        /** 初期値 */
        String defaultString;
    }
    

    
    
    @Override
    public void onClick(View selview) {

        //タッチボタンの判定
        int vid0 = selview.getId();
                
        if (vid0 == R.id.idok)
        {
            //テキストまとめ
            String text2 = ((EditText)findViewById(R.id.br_brk_edit1_edit)).getText().toString();
            // text2 to text5 hold rows 1 to 4 in order, so callBackOnOKEvent receives them as
            // datas[0] to datas[3].
            String text3 = "";
            String text4 = "";
            String text5 = "";
            // Each later row is read only when its own edit view reports VISIBLE; otherwise its
            // slot stays an empty string.
            if(findViewById(R.id.br_brk_edit2_edit).getVisibility() == View.VISIBLE){
                text3 = ((EditText)findViewById(R.id.br_brk_edit2_edit)).getText().toString();
            }
            if(findViewById(R.id.br_brk_edit3_edit).getVisibility() == View.VISIBLE){
                text4 = ((EditText)findViewById(R.id.br_brk_edit3_edit)).getText().toString();
            }
            if(findViewById(R.id.br_brk_edit4_edit).getVisibility() == View.VISIBLE){
                text5 = ((EditText)findViewById(R.id.br_brk_edit4_edit)).getText().toString();
            }
            
            // The view stays open when this returns false, so an override can reject the input and
            // keep the user's text on screen.
            if(callBackOnOKEvent( text2,text3,text4,text5))                 //コールバックイベント
                OnOK();
            
        }
        else if (vid0 == R.id.idcancel)
        {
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
        // Cancel closes without calling callBackOnOKEvent.
        m_parentKanriClass2.popView();
    }

    /**
     * テキストデータをコールバックします。
     * @param datas 各項目の入力値。 非表示の項目は空文字
     * 
     * @return 終了の場合は真。 データチェックなどで中止する場合は偽
     */
    public boolean callBackOnOKEvent(Object... datas){
        // This returns false here, so OK does nothing until a subclass overrides this method to
        // check or store the values and return true.
        return false;
    }
    
    

}
