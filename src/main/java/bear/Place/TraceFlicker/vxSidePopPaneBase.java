/*
 * RelativeLayout panel inflated from a layout id that slides its button palette into view and can
 * stack child panels beside itself. After the first changed layout it rescales fonts and sizes by
 * the screen ratio, then records each ButtonFlk and ButtonSpinnerFlk rectangle in
 * m_ZeroBase.m_Btnrects and measures the palette. addRule sets the slide direction, which defaults
 * to left to right. ShowVisbleOnBTR polls the handler until the measurements exist, then
 * ShowVisbleOnBTRrxULC and SlideExec move the palette margin toward zero, one step per loop turn.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;

import java.util.ArrayList;

public class vxSidePopPaneBase extends RelativeLayout {

    int m_SlideHoko=0;
    protected vxSidePopPanelVision m_ZeroBase=null;
    /**
     * Rule verbs last given to addRule; SetChildHHvcx passes the same array to each child so the
     * child slides the same way.
     */
    protected   int m_addRulerHold[]=null;

    public Handler m_Handler = new Handler();
    ActAndAruqActivity pappPointa=null;


    /**
     * Slide steps of m_runx are posted on this handler, while the polling runnables use m_Handler.
     */
    Handler m_handler= new Handler();
    // Waits until the layout sizes are known, then starts the slide
    private Runnable m_nextExec= new Runnable() { public void run() {
        if ( m_DispSafeStatus ==true)
        {ShowVisbleOnBTRrxULC();} else
        {m_Handler.post(m_nextExec);}
    }
    };
    /**
     * First polling stage: re-posts itself until the palette height is non-zero, then hands over
     * to m_nextExec. Both stages are needed because a later layout pass can set m_DispSafeStatus
     * before the measuring runnable stores the size.
     */
    Runnable m_RunnableOfm_processPositionBtnTakasaInitial= new Runnable()
    {
        public void run() {
            if ( m_processPositionBtnTakasa  !=0 )
            {
                m_Handler.post(m_nextExec);
            }else {
                m_Handler.post(m_RunnableOfm_processPositionBtnTakasaInitial);
            }

        }
    };

	/**
	 * True until the first changed layout, which triggers the one-time resize and measurement.
	 */
	boolean m_createive_initial=true;
	   public boolean m_DispSafeStatus=false;
	/**
	 * Palette height and width in pixels, zero until measured; they set how far the palette starts
	 * off-screen and how big each slide step is.
	 */
	int m_processPositionBtnTakasa=0;
	int m_processPositionBtnHaba=0;
	RunnableX m_runx = new RunnableX();
    class RunnableX implements Runnable{
        public void run() {
            SlideExec();

        }
        }

    /**
     * initialmovingflag is 0 before a slide's first step and 1 afterwards; initialmovingflag2
     * holds the margin increase per step.
     */
    int initialmovingflag=0;
    int initialmovingflag2=0;


    public vxSidePopPaneBase(Context context, int layoutid)
    {
        super(context);

        // The context must be an ActAndAruqActivity, or this cast throws; an inflate failure is
        // swallowed.
        pappPointa = (ActAndAruqActivity) context;
        LayoutInflater factory = pappPointa.getLayoutInflater();
 		{
 			try{  factory.inflate(layoutid, this);} catch (Throwable e)
 			{e.toString();}
 			
 		}

        // setWillNotDraw(false) lets onDraw run; the panel is marked clickable although
        // onTouchEvent declines every event.
        this.setWillNotDraw(false);
        this.setClickable(true);
    }


    static final int mDef_Left_Right=  0;
    static final int mDef_Right_Left= 1;
    static final int mDef_Top_Bottom= 2;
    static final int mDef_Bottom_Top= 3;

    // The last parent-alignment rule decides the slide direction
    public void	addRule(int addRulerHold[])
    {
        // Gives the button layout new WRAP_CONTENT params holding every rule except -1, which
        // drops any margins it had. Example: {ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT} gives a
        // right-to-left slide.
        m_addRulerHold= addRulerHold;
        View bb= findViewById(R.id.gomibuttonlayout);
        RelativeLayout.LayoutParams pm2= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int slideHoko=mDef_Left_Right;
        int cp= addRulerHold.length;
        for ( int cp2=0;cp2<cp;cp2++)
        {
            if (addRulerHold[cp2] !=-1) {
                pm2.addRule(addRulerHold[cp2]);
                if (addRulerHold[cp2]== RelativeLayout.ALIGN_PARENT_RIGHT) { slideHoko=mDef_Right_Left; }
                if (addRulerHold[cp2]== RelativeLayout.ALIGN_PARENT_TOP) { slideHoko=mDef_Top_Bottom; }
                if (addRulerHold[cp2]== RelativeLayout.ALIGN_PARENT_BOTTOM) { slideHoko=mDef_Bottom_Top; }
                if (addRulerHold[cp2]== RelativeLayout.ALIGN_PARENT_LEFT) { slideHoko=mDef_Left_Right; }
            }
        }
        m_SlideHoko=slideHoko;
        bb.setLayoutParams(pm2);
    }

    //スライダーの動かす方向 のみ
    public void ShowVisbleOnBTR() {
    	// Starts polling instead of showing at once, because the palette size is unknown until the
    	// deferred measurement after the first layout.
    	this.m_Handler.post(m_RunnableOfm_processPositionBtnTakasaInitial);
}
    public void StopCallbacks(){
        m_Handler.removeCallbacks(m_runx);
    }
    public void ShowVisbleOnBTRrxULC()
    {
        // Shows the panel with the palette pushed off by its full width or height on the side
        // given by m_SlideHoko, then resets initialmovingflag so SlideExec starts a new slide.
        this.setVisibility(View.VISIBLE);
        View movePalate = this.findViewById(R.id.gomibuttonMovePalate);

        MarginLayoutParams prm = (MarginLayoutParams) movePalate.getLayoutParams();
        if ( m_SlideHoko == mDef_Left_Right)
            {prm.leftMargin=  -m_processPositionBtnHaba  ;}
        else   if ( m_SlideHoko   == mDef_Right_Left)
            {prm.rightMargin= -m_processPositionBtnHaba  ;}
        else   if ( m_SlideHoko  == mDef_Bottom_Top)
            { prm.bottomMargin= -m_processPositionBtnTakasa  ; }
        else   if ( m_SlideHoko   == mDef_Top_Bottom)
            {prm.topMargin=-m_processPositionBtnTakasa  ;}

        movePalate.setLayoutParams(prm);


        initialmovingflag=0;
        LooperOfBottomUp();

    }
    public android.view.ViewGroup.MarginLayoutParams GetLayputParamGomibako()
    {
        View buttonLayout= this.findViewById(R.id.gomibuttonlayout);
        // Returns the live params object; edits take effect once they are passed back through
        // SetLayputParamGomibako.
        return (RelativeLayout.LayoutParams)buttonLayout.getLayoutParams();

    }
    public void SetLayputParamGomibako(	MarginLayoutParams prm)
    {
        View buttonLayout= this.findViewById(R.id.gomibuttonlayout);
        buttonLayout.setLayoutParams(prm);

    }
    protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
        super.onLayout(changed, l, t, r, b);
            onLayoutPaneBase(changed,l,t,r,b);
        }

        protected void onLayoutPaneBase(boolean changed, int l, int t, int r, int b){
        // Any layout after the first changed one sets this flag, which can happen before the
        // measuring runnable below has run.
        if ( m_createive_initial ==false && m_DispSafeStatus  ==false )
        {
            m_DispSafeStatus =true;
        }
        if ( changed && m_createive_initial ==true)
        {
            m_createive_initial=false;
            // Deferred out of the layout pass; fonts scale by the width ratio and sizes by the
            // height ratio.
            m_Handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       selleNo.be.hm.primitive.JDouble pWrDouble = new selleNo.be.hm.primitive.JDouble();
                                       selleNo.be.hm.primitive.JDouble pHiDouble = new selleNo.be.hm.primitive.JDouble();
                                       selleNo.environment.JTerminalEnviron.GetResolutionRatio(pWrDouble, pHiDouble);
                                       selleNo.be.hm.base2.jbase.GetAllViewsOfResizeingFontsize(vxSidePopPaneBase.this, (float) pWrDouble.getValue());
                                       selleNo.be.hm.base2.jbase.GetAllViewsOfResizeingWH(vxSidePopPaneBase.this, (float) pHiDouble.getValue());

                                       // Posted again so the palette is measured on a later loop
                                       // turn than the rescale; setting m_DispSafeStatus then
                                       // releases any waiting ShowVisbleOnBTR.
                                       m_Handler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               GetButtonRects(vxSidePopPaneBase.this);
                                               View movePalate = vxSidePopPaneBase.this.findViewById(R.id.gomibuttonMovePalate);
                                               m_processPositionBtnTakasa = movePalate.getHeight();
                                               m_processPositionBtnHaba = movePalate.getWidth();
                                               m_DispSafeStatus = true;
                                           }
                                       });
                                   }
                               }

            );
        }
    };
    /**
     * Walks the child tree depth-first. Because both ControlBase sums include this panel's own
     * offset, each button rectangle is stored in the coordinate space of this panel's parent.
     * Classes are matched by name string, so if a name is not found, forName throws and that child
     * is skipped.
     */
    protected void GetButtonRects(ViewGroup pHere1)
    {

        View pHere=null;
        int cp = pHere1.getChildCount();
        for (int cp2 = 0; cp2 < cp; cp2++) {
            pHere = pHere1.getChildAt(cp2);
            try {

                if (Class.forName("bear.Place.TraceFlicker.ButtonFlk").isInstance(pHere)    ||
                        Class.forName("bear.Place.TraceFlicker.ButtonSpinnerFlk").isInstance(pHere))
                {
                    BtnInfoToWindow pp = new BtnInfoToWindow();
                    int left= ControlBase.GetControlXpixcel(this,pHere);
                    int top= ControlBase.GetControlYpixcel(this,pHere);
                    pp.m_left = left;
                    pp.m_top = top;
                    pp.m_right = pHere.getWidth() + left;
                    pp.m_bottom = pHere.getHeight() + top;
                    pp.m_Btn = pHere;

                    pp.m_PanelParentBase=this;
                    pp.m_AddViewing=false;
                    m_ZeroBase.m_Btnrects.add(pp);

                    pHere.getBackground().toString();
                    // Backgrounds that are not bitmaps are replaced with the pressed drawable, and
                    // every recorded button starts dimmed.
                    if ( pHere.getBackground().getClass().toString().indexOf("BitmapDrawable") == -1 ) {
                        Drawable dd=null;
                        dd = vxSidePopPaneBase.this.getResources().getDrawable(R.drawable.btn_media_player_pressed);
                        jbase3.setBackground2(pHere, dd);
                    }
                    ButtonPushpopColoringChange(pHere, false);
                }
                // Nested ViewGroups are searched too, so buttons at any depth are recorded.
                if (Class.forName("android.view.ViewGroup").isInstance(pHere)) {
                    GetButtonRects((ViewGroup ) pHere);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Hit-test record for one button: its rectangle, its owning panel, and m_AddViewing, which
     * ButtonPushpopColoringChangeAutoCheck uses to choose full or dimmed alpha.
     */
    public static class BtnInfoToWindow
    {
        View  m_Btn  ;
        ViewGroup m_PanelNextBase;
        vxSidePopPaneBase m_PanelParentBase;
        boolean  m_AddViewing ;


        float m_left,m_top,m_right,m_bottom;
        public boolean IsButtonRect(float mouseXXposi , float mouseYYposi)
        {
            // Strict comparisons exclude the edges: with left 10 and right 50, x of 10 or 50
            // misses and x of 11 hits.
            if ( mouseYYposi > m_top && mouseYYposi < m_bottom &&
                    mouseXXposi > m_left && mouseXXposi < m_right)
            {
                return true;
            }

            return false;
        }
        ;


        public BtnInfoToWindow()
        {
            m_Btn=null;
            m_PanelNextBase=null;
            m_PanelParentBase=null;
            m_AddViewing=false;
        }
    }


    static public void ButtonPushpopColoringChange(View btn,boolean onOff)
    {
        // Alpha 255 is fully opaque; 54 of 255 dims the background to about a fifth.
        if (onOff)
        {
            btn.getBackground().setAlpha(255);
        }else {
            btn.getBackground().setAlpha(54);
        }
    };
    static public void ButtonPushpopColoringChangeAutoCheck(ArrayList<BtnInfoToWindow> pListAddViwg)
    {
        // Entries with m_AddViewing set are drawn at full alpha, and all others are dimmed.
        int cp= pListAddViwg.size();
        for ( int cp2=0;cp2< cp;cp2++)
        {
           if ( pListAddViwg.get(cp2).m_AddViewing)
           {
               ButtonPushpopColoringChange(pListAddViwg.get(cp2).m_Btn ,true );
           }else
           {
               ButtonPushpopColoringChange(pListAddViwg.get(cp2).m_Btn ,false );
           }
        }
    }

  private void LooperOfBottomUp()
  {
        // Each step is posted on its own, so the palette moves once per loop turn and other queued
        // work runs between steps.
        m_handler.post(m_runx);
  }

  /**
   * One slide step per loop turn. Width 200 gives margin -100 and step 25, then -75, -50, -25, 0;
   * the next step overshoots, is clamped to 0, and ends the slide. Vertical slides use the
   * height the same way.
   */
  void SlideExec(){
    int finish=0;
    View movePalate = findViewById(R.id.gomibuttonMovePalate);
    MarginLayoutParams prm = (MarginLayoutParams) movePalate.getLayoutParams();
    // First step: jumps from the full-size offset set by ShowVisbleOnBTRrxULC to half the size,
    // and fixes the step at an eighth of the size using integer division.
    if ( initialmovingflag == 0)
    {
        initialmovingflag =1;
        int slideSize = ( m_SlideHoko == mDef_Bottom_Top || m_SlideHoko == mDef_Top_Bottom) ? m_processPositionBtnTakasa : m_processPositionBtnHaba;
        initialmovingflag2= (slideSize/2) / 4;


        if ( m_SlideHoko == mDef_Left_Right)
        {prm.leftMargin = -(slideSize/2); }
        else   if ( m_SlideHoko   == mDef_Right_Left)
        {prm.rightMargin = -(slideSize/2); }
        else   if ( m_SlideHoko   == mDef_Bottom_Top)
        { prm.bottomMargin = -(slideSize/2); }
        else   if ( m_SlideHoko   == mDef_Top_Bottom)
        {prm.topMargin = -(slideSize/2); }
    }
    else
    {
    if ( m_SlideHoko == mDef_Left_Right)
    {prm.leftMargin+= initialmovingflag2 ; }else
        if ( m_SlideHoko  == mDef_Right_Left)
        {prm.rightMargin+= initialmovingflag2 ; }else
            if ( m_SlideHoko == mDef_Bottom_Top)
            { prm.bottomMargin+= initialmovingflag2; }else
            if ( m_SlideHoko == mDef_Top_Bottom)
            {prm.topMargin+= initialmovingflag2; }
    }


    // A positive margin means the palette has passed its resting place, so the margin is clamped
    // to 0 and the slide ends. All four margins are checked, so a positive margin on any side also
    // ends the slide.
    if ( prm.leftMargin >0 )
    {	finish =1; prm.leftMargin =0;  }
    if ( prm.rightMargin >0 )
    {	finish =1;  prm.rightMargin =0; }
    if ( prm.topMargin >0 )
    {	finish =1;  prm.topMargin =0; }
    if ( prm.bottomMargin >0 )
    { finish =1;	 prm.bottomMargin =0; }


    movePalate.setLayoutParams(prm);
    if ( finish ==0)
    {
        LooperOfBottomUp();
    }else
    {
        m_ZeroBase.m_ProcessDraggingOneStopper=false;
    }
};


    public void ClearChild()
    {


    }

    public void SetChildHHvcx(vxSidePopPaneBase pChild,boolean AdjesResolute)
    {
        try {
            // The child covers this panel with MATCH_PARENT; if addView throws, the error is
            // caught and positioning continues.
            RelativeLayout.LayoutParams layparam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView(pChild, layparam );
        }catch (Throwable e)
        {
            int cp= m_ZeroBase.m_Btnrects.size();
            for (int cp2=0;cp2<cp;cp2++)
            {
                BtnInfoToWindow pPrevOfPanel = m_ZeroBase.m_Btnrects.get(cp2);
                if (pPrevOfPanel.m_PanelParentBase==pChild)
                {
                    boolean dadfadf=pPrevOfPanel.m_AddViewing;
                }
            }
        }
        // The child stays hidden until its own slide starts, and it gets this panel's rules so it
        // slides in the same direction.
        pChild.setVisibility(View.INVISIBLE);
        pChild.addRule(m_addRulerHold);

		MarginLayoutParams prm=	pChild.GetLayputParamGomibako();

        View dItems= findViewById(R.id.gomibuttonlayout);
        float xx= dItems.getX();
        float yy= dItems.getY();


		// The child's button layout is placed 2 px past this panel's. Left to right: x 0 and width
		// 120 give leftMargin 122. Right to left: panel width 400 and x 280 give rightMargin 122.
		// The vertical cases use y and heights in the same way.
		int delta=2;
        if ( m_SlideHoko == mDef_Left_Right)
        { prm.leftMargin=dItems.getWidth()+delta;
            prm.leftMargin+= (int) xx ;		}else
            if ( m_SlideHoko  == mDef_Right_Left)
            {	prm.rightMargin=getWidth()+delta -(int) xx;	}else
                if ( m_SlideHoko == mDef_Bottom_Top)
                {  prm.bottomMargin=getHeight()+delta-(int) yy;	}else
                if ( m_SlideHoko == mDef_Top_Bottom)
                {  prm.topMargin=dItems.getHeight()+delta;
                    prm.topMargin += (int) yy;	}


        // Margins are divided by the height ratio; with ratio 2, a margin of 122 becomes 61.
        if ( AdjesResolute) {
            selleNo.be.hm.primitive.JDouble pWrDouble= new selleNo.be.hm.primitive.JDouble();
            selleNo.be.hm.primitive.JDouble pHiDouble= new selleNo.be.hm.primitive.JDouble();
            selleNo.environment.JTerminalEnviron.GetResolutionRatio( pWrDouble,pHiDouble);
            prm.leftMargin= (int) (prm.leftMargin /pHiDouble.getValue());
            prm.rightMargin= (int) (prm.rightMargin /pHiDouble.getValue());
            prm.topMargin= (int) (prm.topMargin /pHiDouble.getValue());
            prm.bottomMargin= (int) (prm.bottomMargin /pHiDouble.getValue());

        }




        pChild.SetLayputParamGomibako(prm);
        pChild.ShowVisbleOnBTR();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
    }

    /**
     * Declines every touch, so events that no child takes pass to the parent despite
     * setClickable(true).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }

}
