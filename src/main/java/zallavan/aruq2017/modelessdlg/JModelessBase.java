/*
 * Floating window placed inside a parent RelativeLayout, made of a blue caption bar with a title
 * above a panel that holds one child view. Dragging the caption moves the window by changing its
 * margins, clamped to the parent's bounds. The last position is kept per child class in a static
 * map shared by all instances. On the first layout the window hides itself and polls the child
 * through InterfaceisChildOnLayAfters until it reports its layout done. It then scales fonts and
 * sizes by the screen resolution ratio, calls the child back, sets the caption text, shows itself
 * and moves to any saved position.
 */
package zallavan.aruq2017.modelessdlg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

import java.util.HashMap;

public class JModelessBase extends LinearLayout
{

	/**
	 * The constructor casts its context to Activity, so the context must be one.
	 */
	Activity					pappPointa = null;
	/**
	 * Static, so one handler is shared by all windows for the posted and delayed layout steps.
	 */
	static  Handler		m_handler      = new Handler();      // delay用のハンドラー
        /**
         * Fully qualified class name of the child, compared in onLayout to decide the 1.5x
         * enlargement; stays empty when no child is given.
         */
        String                      m_ChiledWindowName = ""; // 子供ウィンドの名前

    //
    // 子供ウィンドのクラス名ごとの移動後の位置
    private static  HashMap<String,CPoint> m_classNameHas_movingPosition = new HashMap<String, CPoint>();

    /**
     * Touch offset inside the caption, recorded on ACTION_DOWN and subtracted on every move so the
     * grabbed point stays under the finger.
     */
    int                         touchHoldX  = 0;
    int                         touchHoldY  = 0;

    /**
     * Panel holding the child; the class of its first child is the key for the saved position.
     */
    LinearLayout	            m_PL2       = null; // 子を入れる場所

    //-------------------------------------------------------------------------
    //　レイアウト完了後に呼ばれるコールバック
    InterfaceisChildOnLayAfters	m_ChildWindowLayAfterCallback = null;    // 子供ウィンドがレイアウト後に呼ばれるコールバック:isChildOnLayAfters
    //
	boolean                     m_createive_initial = true; //　最初のレイアウトまでtrue
	//-------------------------------------------------------------------------
	//　モードレスウィンドの表示前にレイアウトするコールバック
	JSimpleCallback				m_onlayAfterCallback   = null;

	//-------------------------------------------------------------------------
	//
    //

	private String 				m_Caption       = "test caption";  //　仮キャプション

	//-----------------------------------------------------------------------------------------------------
	//
    //
	public JModelessBase(Context context, RelativeLayout m_pParenWnd,  ViewGroup childWindow)
	{
		super(context);
		this.pappPointa = (Activity)context;
		this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.TRANSPARENT);
        // The RelativeLayout converts these plain params into RelativeLayout.LayoutParams, and the
        // margin code below and the drag handler rely on that type.
        m_pParenWnd.addView(this, new ViewGroup.LayoutParams(-2, -2));        //-2,-2 Ok 最初に親を入れて、その後にれを管理下に入れるとオーバーレイできない。

        //
		LinearLayout caption = new LinearLayout(context);
		caption.setBackgroundColor(Color.BLUE);

		//
		TextView textview = new TextView(context);
		textview.setTextSize(25);
		textview.setTextColor(Color.WHITE);
            // Id 99 lets the deferred step in onLayout find this caption TextView again and set
            // its text.
            textview.setId(99);
		caption.addView(textview, new ViewGroup.LayoutParams(-2, -2));
		caption.setGravity(Gravity.CENTER);

		//-------------------------------------------------------------------------
            // 子供部分の追加　(declation add child)
        //
            LinearLayout	PL2 = new LinearLayout(context);
            m_PL2 = PL2;
            // Without a child, a placeholder text view is shown and no layout callback is set. If
            // a given child does not implement InterfaceisChildOnLayAfters, the cast fails
            // silently and the callback stays null.
            if(childWindow == null){
                TextView TV2 = new TextView(context);   // for test
                TV2.setId(100);
                TV2.setTextSize(75);
                TV2.setText("Dummy");
                PL2.addView(TV2, new ViewGroup.LayoutParams(-1, -2));
            }else{
                //---------------------------------------------------------------------
                // childWindow name get
                this.m_ChiledWindowName = childWindow.getClass().getName();

                //---------------------------------------------------------------------
                // 子供ウィンドの追加　(add child)
                PL2.addView(childWindow, new ViewGroup.LayoutParams(-1, -2));

                //---------------------------------------------------------------------
                // 子供ウィンドがレイアウト後に呼ばれるコールバック
                try{this.m_ChildWindowLayAfterCallback = (InterfaceisChildOnLayAfters)childWindow;}catch (Throwable e){};
            }


		//-------------------------------------------------------------------------
            // 追加
		this.addView(caption, new ViewGroup.LayoutParams(-1, -2));	//
		// The caption is added first, so it sits above the child in this vertical layout.
		this.addView(PL2, new ViewGroup.LayoutParams(-1, -2));

		//
		RelativeLayout.LayoutParams m_LP2 = (RelativeLayout.LayoutParams)this.getLayoutParams();
		// The cast holds only because the parent is a RelativeLayout; a left margin of 0 starts
		// the window at the parent's left edge.
		m_LP2.leftMargin = 0;
		this.setLayoutParams(m_LP2);


            //--------------------------------------------------------------------------
            // ウィンドウクリックを禁止するため
        //
            this.setClickable(true);

		//------------------------------------------------------------------------
            // 機能　キャプション部をタッチして移動する
        //
		caption.setOnTouchListener(new View.OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event)
        	{
        		// Coordinates are relative to the caption view, not the screen.
        		int  x = (int)event.getX();
        		int  y = (int)event.getY();
        		switch(event.getAction())
        		{
        			// Returning true for every event, including ACTION_DOWN, keeps the later MOVE
        			// and UP events coming to this listener.
        			case MotionEvent.ACTION_DOWN:
					//-----------------------------------------------
						// タッチＸ保存　タッチＹ保存
					//
					touchHoldX = x;
					touchHoldY = y;

					break;

				case MotionEvent.ACTION_UP:
					jbase.ClientToScreen(v, JModelessBase.this, new Point(x, y));
					break;

				// Each move converts the touch point with jbase.ClientToScreen and stops if that
				// returns null. It then subtracts the grab offset and clamps the result so the
				// window stays inside its parent.
				case MotionEvent.ACTION_MOVE:
					//-----------------------------------------------
						// スクリーン X,Y 座標に変換
					//
           				Point p = jbase.ClientToScreen(v, JModelessBase.this, new Point(x,y));
       				//-----------------------------------------------
							// check null
					//
					if(p  == null) return true;
					//-----------------------------------------------
							// タッチした位置を引く
					//
	        				p.x -= touchHoldX;
	        				p.y -= touchHoldY;

	        				RelativeLayout.LayoutParams m_LP2 = (RelativeLayout.LayoutParams)
							JModelessBase.this.getLayoutParams();
					//--------------------------------------------------------
							// 親からハミ出ないように補正
					//
						if(p.x < 0){
							p.x = 0;
						}
						if(p.y < 0){
							p.y = 0;
						}
						ViewGroup wrap  = (ViewGroup)JModelessBase.this.getParent(); // 親
						int       pw    = wrap.getWidth();	// 親の幅
						View      self  = JModelessBase.this; //  自分
						int       sw    = self.getWidth();  	//　自分の幅
						int       ph    = wrap.getHeight();	// 親の高さ
						int       sh    = self.getHeight(); // 自分の高さ
							    // Largest margins that keep the window inside the parent. For a
							    // parent 1000 px wide and a window 300 px wide, x may go up to
							    // 700, so 850 becomes 700 and -20 becomes 0. The upper clamp runs
							    // last, so it wins when the window is larger than the parent.
							    int pw_sw = pw-sw;
                                    int ph_sh = ph-sh;

                            if(p.x > pw_sw){
								p.x = pw_sw;
							}
							if(p.y > ph_sh){
								p.y = ph_sh;
							}
					//
							m_LP2.leftMargin = p.x;
	        				m_LP2.topMargin  = p.y;
	        				// Setting the new margins is what moves the window; the clamped
	        				// position is then saved for this child class.
	        				JModelessBase.this.setLayoutParams(m_LP2);
	        				//

            			//-----------------------------------------------
							// 位置の保存
                        //
                        SetLayoutMoving(p.x, p.y);

					break;
        		}
				return true;
			}
		});



	}
    //---------------------------------------------------------------------------------------------------------
    // 移動時に位置の保存をする
    //
    private void SetLayoutMoving(int ax, int ay){
        // Keyed by the class string of the panel's first child, the hosted child window, so every
        // window hosting the same class shares one remembered position. Any failure is swallowed
        // and the position is simply not saved.
        try {
            CPoint p = new CPoint(ax, ay);
            String name = m_PL2.getChildAt(0).getClass().toString();
            m_classNameHas_movingPosition.put(name, p);
        }catch (Throwable e){ };
    }
    //---------------------------------------------------------------------------------------------------------
    // 保存先の移動後の位置の取得
    //
    private CPoint GetLayoutMoving(){
        // Returns null when no window of this child class has been dragged yet; unlike
        // SetLayoutMoving, failures here are not caught.
        String name = m_PL2.getChildAt(0).getClass().toString();
        CPoint p= m_classNameHas_movingPosition.get(name);
        return p;
    }


    //-----------------------------------------------------------------------------------------------------
	// 表示前のレイアウトコール
    //
	public void SetLayAf(JSimpleCallback f){
		// Replaces any callback stored earlier.
		m_onlayAfterCallback = f; // set 'onLayAf'
	}
	//-----------------------------------------------------------------------------------------------------
	//   初回レイアウト時に子のレイアウト完了を待ってリサイズ・表示する
	//
	@Override
	protected void onLayout(
		boolean changed, int left, int top,
		int right, int bottom)
	{
		// The block runs only once, on the first layout.
		if(this.m_createive_initial == true) {
			this.m_createive_initial = false;

			//-------------------------------------------------------------
			// 非表示後に　初期位置でのレイアウト計算を完了させる
        //
			setVisibility(View.INVISIBLE);
            if(this.m_ChildWindowLayAfterCallback != null) {
                // The check runs on the handler, after this layout call, and reposts itself every
                // 50 ms until the child reports that its own layout is done.
                m_handler.post( new Runnable() {
                    @Override
                    public void run()
                    {
                        if(m_ChildWindowLayAfterCallback.isChildOnLayAfters() == false) {
                            m_handler.postDelayed(this, 50);
                        }else {

                            //--------------------------------------------------------
                            // 画面の解像度比を取得
                            //
                            int sw = JModelessBase.this.getWidth();
                            JModelessBase rootView = JModelessBase.this;

                                JDouble H = new JDouble();
                                JDouble V = new JDouble();
                                // Fills H and V with the horizontal and vertical resolution ratios
                                // from JTerminalEnviron.
                                JTerminalEnviron.GetResolutionRatio(H, V);
                                //
                                float hRatio = (float)H.getValue();
                                float vRatio = (float)V.getValue();
                                //
                            //
                            //  情報ウィンドを大きくする設定
                            boolean tuyoiFlag = AppData.m_Configsys.GetPropBoolean("prop_dispset_mini_info_wind_big");
                            String ClasseName1 = ModelessOfApex.class.getName();
                            String ClasseName2 = ModelessOfPolygon.class.getName();
                            String ClasseName3 = ModelessOfLine.class.getName();

                            // The ratios grow by 1.5 only when the child is one of these three
                            // classes and the config flag is set; for example, a ratio of 1.2
                            // becomes 1.8.
                            if(
                                ((m_ChiledWindowName.compareTo(ClasseName1) == 0)||
                                 (m_ChiledWindowName.compareTo(ClasseName2) == 0)||
                                 (m_ChiledWindowName.compareTo(ClasseName3) == 0))

                                 &&  tuyoiFlag
                            ){
                                hRatio *= 1.5f;
                                vRatio *= 1.5f;
                            }
                            //
                            //
                            jbase.GetAllViewsOfResizeingFontsize_NCheckList(rootView, hRatio); // フォントをリサイズ

                            // Fonts across the whole window tree are scaled by the horizontal
                            // ratio, and heights by the vertical one.
                            jbase.GetAllViewsOfResizeingWH_NCheckList(rootView, vRatio); // 高さをリサイズ
                            //

                            m_handler.post(new Runnable2(JModelessBase.this) {
                                @Override
                                public void run() {
                                    // Posted as a separate step after the resizing. The child is
                                    // told first, then the caption is filled and the window is
                                    // shown.
                                    if (m_ChildWindowLayAfterCallback != null) {
                                        m_ChildWindowLayAfterCallback.onLayoutAfterCall(JModelessBase.this);
                                    }

                                    int sw = JModelessBase.this.getWidth();
                                    ViewGroup Vtemp22 = (ViewGroup) this.m_HolderObject;
                                    // The caption text is applied here, once, so only a SetCaption
                                    // call made before this point shows up.
                                    TextView TV3 = (TextView) Vtemp22.findViewById(99); // キャプション部分
                                    TV3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                                    TV3.setText(m_Caption);
                                    setVisibility(View.VISIBLE);

                                    //-------------------------------------------------------------------------
                                    // 移動後の表示に移動
                                    //
                                    CPoint p_ = GetLayoutMoving();
                                    // A position saved from an earlier drag of the same child
                                    // class replaces the initial place.
                                    if (p_ != null) {
                                        RelativeLayout.LayoutParams m_LP2 = (RelativeLayout.LayoutParams)
                                                JModelessBase.this.getLayoutParams();
                                        m_LP2.leftMargin = (int) p_.x;
                                        m_LP2.topMargin = (int) p_.y;
                                        JModelessBase.this.setLayoutParams(m_LP2);
                                    }
                                }
                            });

                        }
                    }
                });

            }
            //






		}
		// The parent layout runs on every call, including the first, after the window has been
		// hidden.
		super.onLayout(changed, left, top, right, bottom);
	}
	//------------------------------------------------------------------------------
        // タイトルに表示する文字を設定
    //
	public void SetCaption(String caption0){
        // Only stored here; the caption TextView reads it once, in the deferred step of the first
        // layout.
        this.m_Caption = caption0;
    }
	//------------------------------------------------------------------------------
		// 子供が実装して呼ばれる
	//
	interface InterfaceisChildOnLayAfters{
        /**
         * Polled every 50 ms until it returns true.
         */
        boolean isChildOnLayAfters(); // レイアウト計算が完了しているか
        /**
         * Called once, after fonts and sizes are scaled and before the window is shown.
         */
        void onLayoutAfterCall(JModelessBase base); // レイアウト後に呼ばれる
    };
}
//--------------------------------------------------------------------------------------------------
//
//
