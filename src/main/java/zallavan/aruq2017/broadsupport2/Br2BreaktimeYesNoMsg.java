/*
 * Shows a yes/no prompt with a settable title and reports the choice through one callback. OK
 * leads to OnOK, which passes 1, and cancel leads to OnCancel, which passes 0. Each clears the
 * callback before popping the view, so a second press does not fire it again. SetCallback must be
 * called before a press for the choice to be delivered.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;

public class Br2BreaktimeYesNoMsg extends AxViewBase2 implements View.OnClickListener {
    BearAruqPlaceActivity pappPointa = null;
    JSimpleCallback m_CallBack_YesNo = null;

    public Br2BreaktimeYesNoMsg(Context con_) {
        super(con_);
        // The context must be a BearAruqPlaceActivity; this cast is outside the try, while inflate
        // and listener failures are logged through AppData.SCH2.
        pappPointa = (BearAruqPlaceActivity) con_;
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_breaketime_yes_no, this);
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idcancel).setOnClickListener(this);

        } catch (Throwable e) {
            AppData.SCH2(e.toString());

        }
    }

    public void SetCallback(JSimpleCallback CallBack_YesNo) {
        m_CallBack_YesNo = CallBack_YesNo;
    }

    public void SetTitle(String msg) {
        ((TextView) findViewById(R.id.txt_title)).setText(msg);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }


    @Override
    public void onClick(View p1) {
        try {
            int rId = p1.getId();
            if (rId == R.id.idok) {
                OnOK();
            } else if (rId == R.id.idcancel) {
                OnCancel();
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public void OnCancel() {
        if (m_CallBack_YesNo != null) {
            m_CallBack_YesNo.CallbackJump(0);
            m_CallBack_YesNo = null;
        }
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        // Unlike the name-change view, the callback runs at once, before popView, with no delay.
        if (m_CallBack_YesNo != null) {
            m_CallBack_YesNo.CallbackJump(1);
            m_CallBack_YesNo = null;
        }
        m_parentKanriClass2.popView();
    }


    @Override
    protected void OnLayoutInitialAfter() {

    }
}
