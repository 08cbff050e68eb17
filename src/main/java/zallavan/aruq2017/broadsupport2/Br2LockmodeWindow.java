/*
 * Shows a panel for lock mode whose OK and Cancel both only show a toast saying lock mode is on
 * and must be released from the menu; neither one pops the view.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.R;

/**
 * ロックモード時の操作窓
 *
 */
public class Br2LockmodeWindow extends AxViewBase2 {

    ActAndAruqActivity pappPointa = null;

    /**
     * コンストラクタ
     *
     * @param context アクティビティ
     */
    public Br2LockmodeWindow(Context context) {
        super(context);

        // アクティビティ保持
        pappPointa = (ActAndAruqActivity) context;

        try {
            // Inflation errors are swallowed without logging, leaving the panel empty.
            View.inflate(context, R.layout.br2_lockmodewindow, this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }
    @Override
    protected void OnLayoutInitialAfter() {
    }

    /**
     * 【キャンセルボタン】
     *
     */
    @Override
    public void OnCancel() {
        OnOK();
        return;
    }

    /**
     * 【ＯＫボタン】
     *
     */
    @Override
    public void OnOK() {
        Toast.makeText(pappPointa,"現在ロックモード中です。\nメニューから解除してください",Toast.LENGTH_SHORT).show();
        return;
    }

}
