/*
 * Floating, draggable dialog that wraps a caller-supplied content view under a title, with OK
 * buttons and an optional translucency toggle. The constructor inflates the frame, inserts the
 * content and callbacks taken from the dialog set, and restores the saved translucency setting.
 * After the first layout, OnLayoutInitialAfter sizes the dialog and places it either near the
 * bottom or at the position given by setInitViewDialog. onTouch then moves it by changing its
 * RelativeLayout margins and reports the margins on release through m_UPCallback. OK removes it
 * through its manager and fires m_EndCallback.
 */
package zallavan.aruq2023.broadsupport2023;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2023.modeless2023.KuisyuHanreiDialogNewInstance;
import zallavan.aruq2023.subKuisyuHanrei.Br2KuisyuhanreiContents;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.environment.JTerminalEnviron;

public class Br2CustomModelessDialog extends AxViewBase2 implements View.OnClickListener,View.OnTouchListener {

    public JSimpleCallback m_EndCallback=null;
    //タッチUP時に位置を通知する
    public JSimpleCallback.JSimpleCallbackObjectKahen m_UPCallback=null;
    /**
     * ダイアログ内に表示するコンテンツ
     */
    public ViewGroup m_mainContentView=null;

    private LinearLayout m_targetLinearLayout;
    /**
     * Design-size width and height, scaled by GetResolutionRatioKantan when the dialog is first
     * placed.
     */
    private int m_initWidth=430;
    private int m_initHeight=260;
    private Activity m_pappPointa=null;
    boolean m_createive_initial =true;

    /**
     * Whether translucency is on; it is written to the modeless_dialog_touka setting each time the
     * toggle button is pressed.
     */
    boolean m_isTouka =false;

    /**
     * Left and top margins for the first placement; the pair -1, -1 means place the dialog near
     * the bottom of the parent instead.
     */
    int m_initViewX=-1;                    int m_initViewY=-1;


    /**
     * @param context
     * @param cuspopKokujiMapPropSettei タイトル
     * @param cuspopKokujiMapPropSettei2 コンテンツとコールバック
     */
    public Br2CustomModelessDialog(Context context, String cuspopKokujiMapPropSettei, KuisyuHanreiDialogNewInstance.haireiDialogSet cuspopKokujiMapPropSettei2){
        super(context);

        m_pappPointa=(Activity)context;
        m_mainContentView=cuspopKokujiMapPropSettei2.m_contents;
        m_EndCallback =cuspopKokujiMapPropSettei2.m_endCallback;
        m_UPCallback=cuspopKokujiMapPropSettei2.m_upCallback;

        try {
            View.inflate(context,R.layout.br2_modeless_dialog,this);

            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok2).setOnClickListener(this);

            Button btn3 = (Button) findViewById(R.id.button_touka);
            btn3.setOnClickListener(this);
            // The translucency toggle stays hidden unless setRightUpButton is called.
            btn3.setVisibility(View.GONE);
            m_targetLinearLayout = (LinearLayout) findViewById(R.id.br2_modeless_dialog);
            LinearLayout hank=findViewById(R.id.br2_kuisyu_settei_custom);
            // Both the frame and the title area take drags through onTouch.
            m_targetLinearLayout.setOnTouchListener(this);
            hank.setOnTouchListener(this);
            m_targetLinearLayout.setOnClickListener(this);
            // Restores the translucency chosen last time, because the toggle saves it to the
            // config.
            if(AppData.m_Configsys.GetPropBoolean("modeless_dialog_touka")){
                m_isTouka=true;
                setTouka(m_isTouka);
            }
            LinearLayout dialogcontent=(LinearLayout)findViewById(R.id.dialog_contents_area);
            dialogcontent.addView(m_mainContentView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    ,LinearLayout.LayoutParams.MATCH_PARENT));
            TextView tt=(TextView)this.findViewById(R.id.modeless_setting_title1);
            tt.setText(cuspopKokujiMapPropSettei);
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }

    }

    @Override
    protected void onLayout(boolean changed,int l,int t,int w,int h){
        super.onLayout(changed,l,t,w,h);
        // Runs the base class's scaling on every layout; the placement in OnLayoutInitialAfter is
        // guarded by its own flag.
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        //初回のみサイズと初期位置を設定する
        if(m_createive_initial) {
            m_createive_initial = false;
            // Hidden while the posted step sets the size and margins, so the dialog never appears
            // first at its default place.
            setVisibility(View.INVISIBLE);
            ActAndAruqActivity.m_handler.post(new Runnable() {
                @Override
                public void run() {
                    // The parent must be a RelativeLayout, because the margins are read and
                    // written through RelativeLayout.LayoutParams.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) Br2CustomModelessDialog.this.getLayoutParams();
                    layoutParams.width = (int) JTerminalEnviron.GetResolutionRatioKantan(m_initWidth);
                    layoutParams.height = (int) JTerminalEnviron.GetResolutionRatioKantan(m_initHeight);
                    Br2CustomModelessDialog.this.setLayoutParams(layoutParams);
                    // The bottom placement applies only when both values are -1, and it leaves the
                    // left margin as it was. At scale 1, with a parent 800 high and a height of
                    // 260, the top margin becomes 800 - 260 - 100 = 440.
                    if (m_initViewX == -1 && m_initViewY == -1) {
                        //左下寄せの場合
                        ViewGroup kiParent = (ViewGroup) getParent();
                        int topGapMargin = (int) JTerminalEnviron.GetResolutionRatioKantan(100);
                        int topmoveto = kiParent.getHeight() - layoutParams.height - topGapMargin;
                        RelativeLayout.LayoutParams mHeaderMapLayoutParams2 = (RelativeLayout.LayoutParams) Br2CustomModelessDialog.this.getLayoutParams();
                        mHeaderMapLayoutParams2.topMargin = topmoveto;
                        Br2CustomModelessDialog.this.setLayoutParams(mHeaderMapLayoutParams2);
                        Br2CustomModelessDialog.this.setVisibility(View.VISIBLE);
                    } else {
                        //指定位置の場合
                        RelativeLayout.LayoutParams mHeaderMapLayoutParams2 = (RelativeLayout.LayoutParams) Br2CustomModelessDialog.this.getLayoutParams();
                        mHeaderMapLayoutParams2.leftMargin = m_initViewX;
                        mHeaderMapLayoutParams2.topMargin = m_initViewY;
                        Br2CustomModelessDialog.this.setLayoutParams(mHeaderMapLayoutParams2);
                        Br2CustomModelessDialog.this.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        /*
         * ボタンクリック検知
         */
        int viewId = view.getId();
        if(viewId == R.id.idok || viewId == R.id.idok2){
            OnOK();
        }
        // Flips translucency, saves it at once so the next dialog restores it, and then applies
        // it.
        if(viewId == R.id.button_touka){
            if(m_isTouka){
                //透過の場合
                m_isTouka=false;
                AppData.m_Configsys.SetPropBoolean("modeless_dialog_touka",m_isTouka);
            }else{
                m_isTouka=true;
                AppData.m_Configsys.SetPropBoolean("modeless_dialog_touka",m_isTouka);
            }
            AppData.m_Configsys.SaveMap();
                setTouka(m_isTouka);
        }

    }

    /**
     * ダイアログを閉じて終了コールバックを呼ぶ
     */
    @Override
    public void OnOK(){
        try {
            ((AxChangeBroadBase2PlusModeless)m_parentKanriClass2).popViewDialog(this);
            if(m_EndCallback !=null){m_EndCallback.CallbackJump(1);}
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }
    @Override
    public void OnCancel(){
        // Cancel goes through popView and does not call m_EndCallback.
        m_parentKanriClass2.popView();
    }

    /**
     * Raw screen coordinates of the previous touch event, used to compute the drag delta.
     */
    private int preDx, preDy;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int actionMode =-1;
        int dx = (int) event.getRawX();
        int dy = (int) event.getRawY();
        actionMode=event.getAction();

        switch (actionMode)
        {
            case MotionEvent.ACTION_UP:
                // Reports the current left and top margins, which are the same values
                // setInitViewDialog takes for the first placement.
                if(m_UPCallback!=null){
                    Object[] hreiParam;
                    RelativeLayout.LayoutParams mHeaderMapLayoutParams= (RelativeLayout.LayoutParams) getLayoutParams();
                    hreiParam=new Object[2];
                    hreiParam[0]=mHeaderMapLayoutParams.leftMargin;
                    hreiParam[1]=mHeaderMapLayoutParams.topMargin;
                    m_UPCallback.CallbackJumpSendResultB(hreiParam);
                }
                break;
            //ドラッグでダイアログを移動
            case MotionEvent.ACTION_MOVE:
            {
                v.performClick();//警告対策
                RelativeLayout.LayoutParams mHeaderMapLayoutParams3= (RelativeLayout.LayoutParams) getLayoutParams();
                int bigXPrev,bigYPrev;

                // The new margin is the old margin plus the frame's offset inside this view plus
                // the finger's movement since the last event.
                bigXPrev=mHeaderMapLayoutParams3.leftMargin+m_targetLinearLayout.getLeft()+(dx - preDx);
                bigYPrev=mHeaderMapLayoutParams3.topMargin+m_targetLinearLayout.getTop()+(dy - preDy);

                if(bigXPrev<0){bigXPrev=0;}
                if(bigYPrev<0){bigYPrev=0;}

                //右-下端臨界を作る
                ViewGroup kiParent=(ViewGroup)getParent();
                // The right and bottom limits keep the frame inside the parent, less a scaled 100.
                // At scale 1, with a parent 1000 wide and a frame 400 wide, the limit is 500; a
                // margin of 480 dragged 50 right at frame offset 0 gives 530, which is clamped to
                // 500.
                int ax=kiParent.getWidth()-m_targetLinearLayout.getWidth();
                int abx=kiParent.getHeight()-m_targetLinearLayout.getHeight();
                //右端・下端は100の余白を残す
                int ag=(int) JTerminalEnviron.GetResolutionRatioKantan(100);
                int aby=(int)JTerminalEnviron.GetResolutionRatioKantan(100);
                ax=ax-ag;
                abx=abx-aby;
                if(bigXPrev>ax){bigXPrev=ax;}
                if(bigYPrev>abx){bigYPrev=abx;}
                RelativeLayout.LayoutParams mHeaderMapLayoutParams2= (RelativeLayout.LayoutParams) getLayoutParams();
                mHeaderMapLayoutParams2.leftMargin=bigXPrev;
                mHeaderMapLayoutParams2.topMargin=bigYPrev;
                setLayoutParams(mHeaderMapLayoutParams2);
            }
            break;
        }
        // Updated on every event, including ACTION_DOWN, so the first move measures from the
        // touch-down point. Returning true consumes each event, so it does not pass on to views
        // beneath.
        preDx= dx;
        preDy= dy;
        return  true;
    }

    public void contentUpdate(){
        // Only contents of type Br2KuisyuhanreiContents are refreshed; other content is left
        // alone.
        if(m_mainContentView instanceof Br2KuisyuhanreiContents){
            ((Br2KuisyuhanreiContents)m_mainContentView).contentUpdate();
        }

    }

    public void setRightUpButton(){
        Button btn3 = (Button) findViewById(R.id.button_touka);
        btn3.setVisibility(View.VISIBLE);
    }

    public void setLayoutSize(){
    }

    private void setTouka(boolean isTouka){
        Button btn3 = (Button) findViewById(R.id.button_touka);
        // Translucent mode sets the content area to 75% opacity, the frame background to alpha 110
        // of 255, and the toggle text to red. The else branch restores full opacity and black
        // text.
        if(isTouka){
            LinearLayout kibase=(LinearLayout)findViewById(R.id.dialog_contents_base_area);
            kibase.setAlpha(0.75f);
            LinearLayout hank=findViewById(R.id.br2_kuisyu_settei_custom);
            hank.getBackground().setAlpha(110);
            btn3.setTextColor(0xffff0000);
        }else{
            LinearLayout kibase=(LinearLayout)findViewById(R.id.dialog_contents_base_area);
            kibase.setAlpha(1f);
            LinearLayout hank=findViewById(R.id.br2_kuisyu_settei_custom);
            hank.getBackground().setAlpha(255);
            btn3.setTextColor(0xff000000);
        }

    }


    public void setLeftBottomDialog(){

    }

    public void setInitViewDialog(int x,int y){
        //初期値位置をセットする
        m_initViewX=x;
        m_initViewY=y;
    }
}
