/*
 * Shows a waiting screen with an optional caption and cancel button while m_BetuThreadRun runs on
 * its own thread. The constructor hides the icon and button row. Once layout settles,
 * OnLayoutInitialAfter sets the caption, reveals the icon (and the row in cancel mode) and starts
 * the thread. The cancel button only sets the shared m_cancelFlag; onCancel2 pops the view and
 * shows a toast if that flag is set.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.R;

import selleNo.be.hm.primitive.JBoolean;
import selleNo.environment.JTerminalEnviron;

public class Br2Breaktime_waitoriginal extends AxViewBase2 {

    Activity pappPointa = null;
    public Runnable m_BetuThreadRun = null;
    Thread m_thred = null;

    //Cancel系-------------------
    public JBoolean m_cancelFlag = null;
    /**
     * An empty caption leaves the layout's own text in place.
     */
    public String m_Caption = "";
    String m_base_fileName = "";
    public boolean m_cancelModeEnable = false;
    //----------------------

    public Br2Breaktime_waitoriginal(Context con)  {
        super(con);
        pappPointa = (Activity) con;
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_breaketime_waitoriginal, this);
        }catch(Exception e){}

        setWillNotDraw(false);

        findViewById(R.id.idcancel).setOnClickListener((view) -> {
            // m_cancelFlag must be assigned before this button can be pressed; the JBoolean object
            // is shared, so any code holding it sees the change.
            m_cancelFlag.SetValue(true);
        });

        findViewById(R.id.br2_break_wait_icon).bringToFront();
        //キャンセル用のボタンを隠す
        findViewById(R.id.br2_break_wait_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.br2break_btnlayout).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        if(m_Caption.compareTo("") != 0){
            ((TextView)findViewById(R.id.br_brk_edit2_caption)).setText(m_Caption);
        }
        //キャンセルモード
        if(m_cancelModeEnable) {

            // In cancel mode a task posted to the activity handler raises the icon's top margin by
            // GetResolutionRatioKantan(46) and then shows the icon and button row; otherwise the
            // row is set GONE and takes no space.
            ActAndAruqActivity.m_handler.post(() -> {
                ConstraintLayout.LayoutParams layoutPras = (ConstraintLayout.LayoutParams) findViewById(R.id.br2_break_wait_icon).getLayoutParams();
                int soufD = (int) JTerminalEnviron.GetResolutionRatioKantan(46);
                layoutPras.topMargin += soufD;
                findViewById(R.id.br2_break_wait_icon).setLayoutParams(layoutPras);

                findViewById(R.id.br2_break_wait_icon).setVisibility(View.VISIBLE);
                findViewById(R.id.br2break_btnlayout).setVisibility(View.VISIBLE);
            });
        }
        else{
            findViewById(R.id.br2break_btnlayout).setVisibility(View.GONE);
            findViewById(R.id.br2_break_wait_icon).setVisibility(View.VISIBLE);
        }
        //クラス側で実行させる処理は外でスレッドを作って実装
        m_thred = new Thread( m_BetuThreadRun );
        m_thred.start();
    }


    public void onCancel2(){

        m_parentKanriClass2.popView();
        //キャンセルフラグがたっている
        if(m_cancelFlag.GetValue()){
            Toast.makeText(pappPointa ,"キャンセルしました" ,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnCancel() {
    }

    @Override
    public void OnOK() {
    }
}
