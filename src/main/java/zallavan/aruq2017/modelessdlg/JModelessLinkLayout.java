/*
 * Base for child windows hosted in a JModelessBase. On construction it posts a task that wraps
 * this view in a new JModelessBase on the given parent, unless removeView has already been called.
 * It reports its layout as done after its first onLayout, which is what the base polls for before
 * resizing and showing itself. Captions set before the base exists are held and passed on when it
 * is created, and removeView detaches the base from the parent.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zallavan.andaruq.ActAndAruqActivity;

//--------------------------------------------------------------------------------------------------
//
//
public  class JModelessLinkLayout extends LinearLayout
                            implements JModelessBase.InterfaceisChildOnLayAfters
{
	/**
	 * Null until the task posted by the constructor runs.
	 */
	JModelessBase               m_baseParent = null;
	static  Handler     m_handler = new Handler();
    //
    protected                   ActAndAruqActivity	pappPointa = null;
    RelativeLayout              m_pParenWnd     = null;                         // 親ウィン
	/**
	 * Set by removeView; stops the posted creation when removal comes first.
	 */
	boolean                     m_removeFinishFalg = false;                     //　終了フラグ

	//---------------------------------------------------------------------------------
    //   コンストラクタ
    //
    protected boolean           m_createive_initial		= true; //　最初のレイアウトまでtrue
    /**
     * Creation of the base is deferred through the handler rather than done inline in this
     * constructor.
     */
    public JModelessLinkLayout(
		Context             context,
		RelativeLayout      m_pParenWnd     // 親
	) {
		super(context);
		// The context must be an ActAndAruqActivity, or this cast throws.
		this.pappPointa    = (ActAndAruqActivity)context;
        this.m_pParenWnd = m_pParenWnd;
		//
        //
        m_handler.post(new Runnable() {
            @Override
            public void run()
            {
                if(m_removeFinishFalg == true) return;
                //
                m_baseParent = new JModelessBase(pappPointa, m_pParenWnd, JModelessLinkLayout.this);
                // Hands over the caption kept by SetCaption before the base existed.
                m_baseParent.SetCaption(m_Caption);
                //
            }
        });

	}
	//---------------------------------------------------------------------------------
	// レイアウトの必要があるときの呼び出し
	//
	@Override
	protected void onLayout(
			boolean changed, int left, int top,
			int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The first layout flips the flag that isChildOnLayAfters reports to the base.
		if(this.m_createive_initial == true) {
			this.m_createive_initial = false;
		}
	}

	//---------------------------------------------------------------------------------
    //
	private String 				m_Caption       = "test caption";  //　仮キャプション
    public void SetCaption(String caption){

        // Before the base exists, the caption is kept here for the posted task. Afterwards it goes
        // straight to the base and the local copy is left empty.
        this.m_Caption = ""; // 仮のキャプション

        if(this.m_baseParent == null){
            this.m_Caption = caption;
        }else{
            this.m_baseParent.SetCaption(caption);
    }
	}
	//---------------------------------------------------------------------------------
	// ベースウィンドから呼び出される
    //
	public boolean isChildOnLayAfters(){
		// True once the first onLayout has run.
		return !m_createive_initial;
	}
    /**
     * Does nothing by default; it is public, so a subclass can override it.
     */
    public void onLayoutAfterCall(JModelessBase  base) {}
    //---------------------------------------------------------------------------------------------------------
	//  終了処理（ベースウィンドを親から外す）
	//
    public boolean removeView()
    {
        // Set first, so a base creation that is still pending is skipped.
        m_removeFinishFalg = true; // 終了フラグ

        try {
            //---------------------------------------------
            //
            if (this.m_baseParent == null) return false;
            // Returns false only when the base was never created; a failure while removing is
            // swallowed and still returns true.
            this.m_pParenWnd.removeView(this.m_baseParent);
        }catch (Throwable e){};
        return true;
    }



}
//--------------------------------------------------------------------------------------------------
//
//
