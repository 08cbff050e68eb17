/*
 * Gives screens a RelativeLayout base that rescales its whole view tree to the device once, after
 * the first layout. A subclass calls LayoutAutoResizeing, or its GridView variant, which hides the
 * view and posts work to the shared AxChangeBroadBase2.m_handler. That work gets one ratio from
 * GetResolutionRatio, scales every descendant's text size, then its width, height, margins,
 * absolute position and padding, then shows the view and calls OnLayoutInitialAfter and OnActive.
 * m_createive_initial limits this to one pass, because each pass multiplies the current sizes
 * again. m_PrepareInflate arms a rebuild that reruns Constractor2 and the pass, and the close flag
 * is set before the OnClose hook runs.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.Runnable2;

public class AxViewBase2 extends RelativeLayout
{
    /**
     * Static counter that GetAllViewsOfResizeingWH bumps when it meets a TextView showing one
     * particular label; nothing in this class reads it.
     */
    static int m_Debug ;

    /**
     * Host Activity taken from the constructor's context and used as the context for the
     * placeholder Toasts.
     */
    Activity    AxViewBasepappPointa = null;

    /**
     * Stays true until the first LayoutAutoResizeing call and guards against a second scaling
     * pass. RefreshOnLayoutInitialAfter sets it back to true only when it rebuilds the view.
     */
    protected boolean m_createive_initial = true ;
    /**
     * Only the posted resize sets it to true, and nothing here resets it; callers read it through
     * GetCreateive_onLayPostFinish.
     */
    boolean     m_createive_onLayPostFinish = false ; //LayoutAutoResizeing行った後のLayoutの完成したことを知る

    public AxChangeBroadBase2 m_parentKanriClass2 = null;
    /**
     * While true, the next execConstract2 or RefreshOnLayoutInitialAfter runs Constractor2;
     * execConstract2 then clears it.
     */
    protected boolean	m_PrepareInflate = false ;

    /**
     * Only postInitialResize reads this flag. LayoutAutoResizeingGridCustom shows the view
     * regardless of it.
     */
    boolean      m_AutoVisible = true ;  //初期表示サイズ変更の場合この値をfalseにすること
    /**
     * DestractOfCloseing sets this flag and nothing in this class clears it, so IsCloseing stays
     * true afterwards.
     */
    boolean      m_closeing    = false ;

    public AxViewBase2(Context context)
    {
        super(context);
        // The cast throws ClassCastException when the context is not an Activity, so this view can
        // only be built from an Activity context.
        AxViewBasepappPointa = (Activity)context ;
        // A clickable view consumes the touches it receives, so taps on its empty areas are not
        // passed to views behind it.
        this.setClickable(true);
    }

    public boolean GetCreateive_onLayPostFinish()
    {
        return( m_createive_onLayPostFinish ) ;
    }

    /**
     * Runs Constractor2 at most once for each time m_PrepareInflate is armed; the flag is cleared
     * even when it was already false.
     */
    public void execConstract2()
    {
        if (m_PrepareInflate == true)		//このフラグは、新規Viewの最初にConstractor2()を実行する為にある
        {
            Constractor2();
        }
        m_PrepareInflate = false;
    }

    /**
     * Empty hook that is reached only through execConstract2, which also covers the rebuild path
     * of RefreshOnLayoutInitialAfter.
     */
    protected void Constractor2(){}

    /**
     *  表示後の処理を施したい場合これを使う
     */
    public void OnActive(){}


    /**
     * trueを返すと、リサイズとOnLayoutInitialAfter()の呼び出しを次のハンドラ処理まで遅らせる
     */
    protected boolean OnLayoutInitialFront(){
        // With the default false, the resize runs in the same posted task as this check.
        return false ;
    }

    protected void OnLayoutInitialAfter(){}

    public void OnCancel(){
        // Placeholder that only shows a short Toast on the host Activity; a subclass replaces it
        // with real cancel handling.
        Toast.makeText(AxViewBasepappPointa, "OnCancel未処理", Toast.LENGTH_SHORT).show();
        //ここにキャンセル処理を記述する
    }

    public void OnOK(){
        Toast.makeText(AxViewBasepappPointa, "OnOK未処理", Toast.LENGTH_SHORT).show();
    }


    //========================================================
    //                         FINISH
    //========================================================

    /**
     *
     * @return 終了処理中ならtrue
     */
    public boolean IsCloseing(){
        return m_closeing ;
    }

    /**
     * 終了処理。終了中フラグを立ててOnClose()を呼ぶ
     */

    public void DestractOfCloseing()
    {
        try {
            // The flag is raised before OnClose, so an override already sees IsCloseing as true.
            // It stays true even if OnClose throws, and any Throwable is handed to AppData.SCH2 as
            // text instead of propagating.
            m_closeing = true;
            OnClose();
        }
        catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    public void OnClose(){}

    protected void LayoutAutoResizeing(){

        // Only the first call schedules work; later calls just keep the flag false.
        if (m_createive_initial == true) {
            // INVISIBLE hides the unscaled layout but, unlike GONE, keeps the view in layout.
            // postInitialResize makes it visible again only if m_AutoVisible is true.
            AxViewBase2.this.setVisibility(View.INVISIBLE);

            // The resize runs later, from the shared handler's queue, not inside this call.
            AxChangeBroadBase2.m_handler.post(
                    () -> {

                        boolean h=OnLayoutInitialFront();
                        if (h==false) {
                            postInitialResize(AxViewBase2.this);


                        }else {
                            // When OnLayoutInitialFront returns true, the resize is posted a
                            // second time, so it runs after whatever was queued in the meantime.
                            AxChangeBroadBase2.m_handler.post(
                                    () -> {
                                        postInitialResize(AxViewBase2.this);
                                    });
                        }
                    }

            );

        }
        // Cleared whether or not work was posted, so a second resize needs m_createive_initial set
        // back to true first.
        m_createive_initial = false ;
    }

    private void postInitialResize(ViewGroup x){

        double myHigthRateResizeB = 1.0;
        double myWidthRateResizeB = 1.0;

        EnJDouble dY = new AxViewBase2.EnJDouble();
        EnJDouble dX = new AxViewBase2.EnJDouble();
        GetResolutionRatio(dY, dX);

        // GetResolutionRatio writes the same value to both holders, so fonts and sizes share one
        // ratio.
        myHigthRateResizeB = dY.getValue();
        myWidthRateResizeB = dX.getValue();

        // Text sizes are scaled first, then dimensions. Both walks start at this view and reach
        // every descendant.
        GetAllViewsOfResizeingFontsize(x,(float)myHigthRateResizeB) ;
        GetAllViewsOfResizeingWH(x,(float)myWidthRateResizeB) ;

        m_createive_onLayPostFinish = true ;   //LayoutAutoResizeing()実行後のLayout完了通知用フラグ

        if(m_AutoVisible == true){
            AxViewBase2.this.setVisibility(View.VISIBLE);
        }

        ViewGroup v2 =(ViewGroup) AxViewBase2.this.getParent() ;
        String str = this.getClass().getName();
        // The hooks run after the view has been scaled and possibly shown: OnLayoutInitialAfter
        // first, then OnActive.
        OnLayoutInitialAfter();

        OnActive();

    }






    /**
     * これは、セパレータ付きListViewのように全レイアウトサイズを可変させたくない場合に使う
     */
    protected void LayoutAutoResizeingGridCustom()
    {

        if (m_createive_initial == true) {
            AxViewBase2.this.setVisibility(View.INVISIBLE);

            // Same one-shot pattern as LayoutAutoResizeing, but there is no OnLayoutInitialFront
            // check. The tree scaled is the one read from m_HolderObject.
            AxChangeBroadBase2.m_handler.post( new Runnable2(AxViewBase2.this) {
                @Override
                public void run() {
                    double myHigthRateResizeB = 1.0;
                    double myWidthRateResizeB = 1.0;


                    EnJDouble dY = new AxViewBase2.EnJDouble();
                    EnJDouble dX = new AxViewBase2.EnJDouble();
                    GetResolutionRatio(dY, dX);

                    myHigthRateResizeB = dY.getValue();
                    myWidthRateResizeB = dX.getValue();

                    GetAllViewsOfResizeingFontsize((ViewGroup) m_HolderObject,(float)myHigthRateResizeB) ;
                    // The gridview variant scales a GridView's own size but not its item views.
                    GetAllViewsOfResizeingWH_gridview((ViewGroup) m_HolderObject,(float)myWidthRateResizeB) ;

                    m_createive_onLayPostFinish = true ;   //LayoutAutoResizeing()実行後のLayout完了通知用フラグ

                    // Always made visible here; m_AutoVisible is not consulted.
                    AxViewBase2.this.setVisibility(View.VISIBLE);

                    ViewGroup v2 =(ViewGroup) AxViewBase2.this.getParent() ;
                    String str = this.getClass().getName();
                    OnLayoutInitialAfter();

                    OnActive();
                }
            }
            );

        }
        m_createive_initial = false ;
    }



    ///////////////////////////////////////////////////////
    //                 リフレッシュ系
    /////////////////////////////////////////////////////////

    /**
     * 同じレイアウトをもったViewで即時Refreshしたい場合はこれを使う
     * ただし、Paging切り替えなど、同じレイアウトをもったViewで違う表示内容のデータ持っている場合
     * 作り直しが必要。その場合、呼び出し前にm_PrepareInflateをセットすること
     */
    public void RefreshOnLayoutInitialAfter()
    {
        // Rebuild path for when m_PrepareInflate is set: it reruns Constractor2, reopens the
        // one-shot guard and schedules a full rescale.
        if (m_PrepareInflate == true)//このフラグは、新規Viewの最初にConstractor2()を実行する為にある
        {
            execConstract2();
            m_createive_initial = true ;
            LayoutAutoResizeing() ;
            return ;
        }
        // Returns when no initial resize has run yet, so OnRefresh never runs before the first
        // scaling pass is scheduled.
        if ( m_createive_initial == true )
            return ;

        // This path does not rescale; it only reruns the two hooks on the existing sizes.
        OnRefresh() ;
        this.OnLayoutInitialAfter() ;
    }


    protected void OnRefresh(){

    }


    //===========================================
    //              <<   共用関数群(protctedでそとから使用しないこと)  >>
    //===========================================
    protected boolean SetEnableButton(int rid, boolean EnableOn )
    {
        try
        {
            // A missing id gives null, isInstance then fails and the method returns false.
            View vw = findViewById(rid) ;
            Class cl302 ;
            cl302 = Class.forName("android.widget.Button");

            if (1 <= 1 && cl302.isInstance(vw)){
                Button bt = (Button)vw ;
                if (EnableOn == true){
                    bt.setEnabled(true) ;

                    // Enabled buttons get black text.
                    bt.setTextColor(Color.BLACK) ;
                    bt.setClickable(true );
                }
                else {
                    bt.setEnabled(false) ;

                    // Disabled buttons get greyed text and also stop taking clicks.
                    bt.setTextColor(Color.rgb(177, 177, 144)) ;
                    bt.setClickable(false );
                }

                return ( true);
            }
        }
        catch (Throwable e){

        }
        // Reached when the view is not a Button or when anything above throws.
        return( false );
    }

    /**
     * Mutable double holder that GetResolutionRatio uses as an output parameter.
     */
    public static class EnJDouble
    {
        public static final int S_LITTLE = 1 ;
        public static final int S_BIG = 2 ;

        private double m_value ;
        public void SetValue(double new_value){m_value = new_value;}
        public double getValue(){return m_value;}
        public EnJDouble(){m_value = 0;}
        public EnJDouble(double new_value){m_value = new_value;}

    }

    /**
     * 解像度を取得し小さい解像度の場合でも充分なレイアウトを維持するためのオリジナル画面サイズ(600dp)に対するratioを求める
     * 縦横の小さい方にあわせる
     *
     * @param pEnMagPointR フォントサイズ用ratio
     * @param mWidthRateResizeE 幅高さ用ratio
     * @return 常にtrue
     */

    public static boolean GetResolutionRatio(EnJDouble pEnMagPointR, EnJDouble mWidthRateResizeE)
    {
        // Reads the shared display metrics, which AxChangeBroadBase2 must have filled in before
        // this call. The two sides are then ordered so the short side comes first in either
        // orientation.
        double shortSide = AxChangeBroadBase2.m_metrics.widthPixels  ;
        double longSide = AxChangeBroadBase2.m_metrics.heightPixels ;
        if (longSide < shortSide){
            double keep = shortSide ;
            shortSide = longSide ;
            longSide = keep ;
        }

        // 短辺が長辺の10.65/16を超える（正方形に近い）場合は長辺の10/16を基準にする
        double baseLen = (shortSide * 16.0 / longSide > 10.65) ? 10.0 * (longSide / 16.0) : shortSide ;
        // The base is converted to whole dp and divided by 600. For example, 1080 px at density 3
        // is 360 dp, so the ratio is about 0.6; 1250 px at density 2 is 625 dp, so the ratio is
        // about 1.04.
        double ratio = (int) ((float) baseLen / AxChangeBroadBase2.m_metrics.density) / 600.0f ;

        pEnMagPointR.SetValue(ratio);
        mWidthRateResizeE.SetValue(ratio);

        return(true) ;
    }

    public static void GetAllViewsOfResizeingFontsize(View v2 , float pratio)
    {
        Class cl2 ;
        //Linear,ReLative,AbsoluteViewはViewGroupのサブクラス
        try
        {
            cl2 = Class.forName("android.view.ViewGroup");
            // Children are recursed into before this view's own text is handled, so every
            // descendant is reached.
            if (1==1 && cl2.isInstance(v2)) {
                ViewGroup vg = (ViewGroup) v2;
                int cnt2 = vg.getChildCount();

                for( int ix =  0 ; ix < cnt2 ; ix++ ) {
                    View v = vg.getChildAt(ix) ;
                    GetAllViewsOfResizeingFontsize( v ,pratio) ;
                }
            }

            cl2 = Class.forName("android.widget.GridView");
            // A GridView returns here after its children are done, which skips the TextView step
            // for it.
            if (1==1 && cl2.isInstance(v2)) {

                // GridView自身のfontsizeは変更しない（子供は上記で処理済み）
                return;
            }
        }
        catch (ClassNotFoundException e) {
        }



        try
        {



            cl2 = Class.forName("android.widget.TextView") ;
            if (1==1 && cl2.isInstance(v2)) {
                TextView	tv=(TextView)v2;
                float	a2 = tv.getTextSize();	//文字のサイズ(Pixel)
                if(a2>0){
                    // Example: a 20 px text size at ratio 0.6 becomes 12 px. Sizes that are zero
                    // or less are left alone. Each call multiplies the current size again, so
                    // repeated calls compound.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, a2*pratio);
                }


            }


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void GetAllViewsOfResizeingWH(View v , float pratio){
        Class cl2 ;
        try
        {
            cl2 = Class.forName("android.widget.TextView") ;
            if (1==1 && cl2.isInstance(v)) {
                TextView	tv=(TextView)v;

                String	mY7= tv.getText().toString() ;

                // Only counts in m_Debug; it has no effect on layout.
                if (mY7.compareTo("一般設定0") == 0){
                    m_Debug++;
                }
            }
        }
        catch (ClassNotFoundException e) {
        }

        boolean isViewGroupOfGridView = false;
        try {

            cl2 = Class.forName("android.view.ViewGroup");
            if (cl2.isInstance(v) && isViewGroupOfGridView == false) {
                ViewGroup vg = (ViewGroup) v;
                int cnt2 = vg.getChildCount();

                for (int ix = 0; ix < cnt2; ix++) {
                    View v2 = vg.getChildAt(ix);
                    cl2 = Class.forName("android.widget.GridView");
                    // A GridView child is neither recursed into nor scaled by this method, so its
                    // size and its items keep their sizes.
                    if (cl2.isInstance(v2)) {
                        isViewGroupOfGridView = true;
                    }
                    else{
                        // Children are scaled before their parent, since recursion comes before
                        // this view's own changes.
                        AxViewBase2.GetAllViewsOfResizeingWH(v2, pratio);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }







        float keepWidth = 0 ;

        float keepHeight = 0 ;
        boolean paddingExec  = true;


        // These are the sizes from the last layout pass. If the view has not been laid out yet
        // they are 0 and the size is left unchanged.
        keepWidth = v.getWidth() ;
        keepHeight = v.getHeight() ;

        //------------------------------------

        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if(lp != null){
            // Only fixed sizes above 0 are rewritten; MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
            // their meaning. The new value comes from the measured width: for example, 500 px at
            // ratio 0.6 becomes 300.
            if( lp.width > 0 && keepWidth != 0f){
                keepWidth = keepWidth * pratio ;
                lp.width = (int) (keepWidth) ;

            }

            if( lp.height > 0 && keepHeight != 0f){
                keepHeight = keepHeight * pratio ;
                lp.height = (int) (keepHeight ) ;
            }
            v.setLayoutParams(lp);

        }


        if (lp != null){
            try{
                cl2 = Class.forName("android.view.ViewGroup$MarginLayoutParams");
                if (1==1 && cl2.isInstance(lp)) {
                    ViewGroup.MarginLayoutParams layoutParams ;
                    layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams() ;
                    if (layoutParams != null) {
                        // Each margin is truncated after scaling; for example, 25 becomes 15 and 7
                        // becomes 4 at ratio 0.6.
                        layoutParams.leftMargin =  (int) (layoutParams.leftMargin * pratio) ;
                        layoutParams.topMargin = (int) (layoutParams.topMargin * pratio );
                        layoutParams.rightMargin = (int) (layoutParams.rightMargin * pratio) ;
                        layoutParams.bottomMargin  = (int) (layoutParams.bottomMargin * pratio );
                        v.setLayoutParams(layoutParams);
                    }
                }
            } catch (Throwable e) {
            }


            try{
                cl2 = Class.forName("android.widget.AbsoluteLayout$LayoutParams");
                if (1==1 && cl2.isInstance(lp) ) {
                    AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) v.getLayoutParams() ;
                    // AbsoluteLayout positions are scaled so that children keep their relative
                    // placement.
                    layoutParams.x =  (int) (layoutParams.x * pratio) ;
                    layoutParams.y =  (int) (layoutParams.y * pratio) ;
                    v.setLayoutParams(layoutParams);

                }
            }
            catch (Throwable e) {

            }


            try{
                cl2 = Class.forName("android.widget.RadioButton");

                boolean isRadio = false ;
                // A RadioButton has its padding scaled only when its background's toString text
                // begins with the StateListDrawable class name; one with no background keeps its
                // padding.
                if (1==1 && cl2.isInstance(v)) {
                    Drawable bg = v.getBackground() ;
                    if (bg != null){
                        String bgName = bg.toString() ;
                        int pos;
                        pos = bgName.indexOf("android.graphics.drawable.StateListDrawable");
                        if (pos == 0){
                            paddingExec = true ;
                        }
                        else{
                            paddingExec = false ;
                        }
                    }else{
                        paddingExec = false ;

                    }
                    isRadio = true ;
                }


                cl2 = Class.forName("android.widget.CheckBox");
                // A CheckBox never has its padding scaled.
                if (isRadio == false && cl2.isInstance(v)) {
                    paddingExec = false ;
                }
            }
            catch (Throwable e) {

            }

        }

        // Views without layout params keep their padding, as well as their size and margins.
        if (lp != null && paddingExec == true) {

            float keepTop = v.getPaddingTop() ;
            float W2 = (float)v.getPaddingLeft() * pratio ;
            float H2 = keepTop * pratio ;

            float R2 = (float)v.getPaddingRight() * pratio ;
            float B2 = (float)v.getPaddingBottom() * pratio ;

            // Each padding side is scaled and truncated on its own, so 10 becomes 6 at ratio 0.6.
            v.setPadding((int)W2 , (int)H2 , (int)R2  , (int)B2 );

        }


    }

    /**
     * GetAllViewsOfResizeingWHのGridView対応版
     * GridView自体は処理するが、GridViewの子供は再帰処理しない
     */
    public static void GetAllViewsOfResizeingWH_gridview(View v , float pratio){

        // Differs from GetAllViewsOfResizeingWH only in how it treats GridViews; the size, margin,
        // position and padding steps below are the same.
        boolean isViewGroupOfGridView = false ;
        try
        {

            Class cl2 ;
            cl2 = Class.forName("android.widget.TextView") ;
            if (1==1 && cl2.isInstance(v)) {
                TextView	tv=(TextView)v;
            }
        }
        catch (ClassNotFoundException e) {
        }

        try {

            Class cl2;
            cl2 = Class.forName("android.widget.GridView");
            // A GridView passed in does not have its children visited, but it still falls through
            // and has its own size, margins and padding scaled.
            if (1 == 1 && cl2.isInstance(v)) {
                isViewGroupOfGridView = true;

            }



            cl2 = Class.forName("android.view.ViewGroup");
            if (1 == 1 && cl2.isInstance(v) && isViewGroupOfGridView == false) {
                ViewGroup vg = (ViewGroup) v;
                int cnt2 = vg.getChildCount();

                for (int ix = 0; ix < cnt2; ix++) {
                    View v2 = vg.getChildAt(ix);
                    cl2 = Class.forName("android.widget.GridView");
                    if (1 == 1 && cl2.isInstance(v2)) {
                        isViewGroupOfGridView = true;
                    }

                    // Every child is recursed into, GridViews included. A nested GridView is
                    // therefore scaled itself, and the recursion stops at its items.
                    AxViewBase2.GetAllViewsOfResizeingWH_gridview(v2, pratio);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }








        float keepWidth = 0 ;

        float keepHeight = 0 ;
        boolean paddingExec  = true;


        keepWidth = v.getWidth() ;
        keepHeight = v.getHeight() ;

        //------------------------------------

        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if(lp != null){
            // Same rule as the other walk: only fixed sizes above 0 with a measured size other
            // than 0 are rescaled from the measured size.
            if( lp.width > 0 && keepWidth != 0f){
                keepWidth = keepWidth * pratio ;
                lp.width = (int) (keepWidth) ;

            }

            if( lp.height > 0 && keepHeight != 0f){
                keepHeight = keepHeight * pratio ;
                lp.height = (int) (keepHeight ) ;
            }
            v.setLayoutParams(lp);

        }


        if (lp != null){
            try{
                Class cl2 ;
                cl2 = Class.forName("android.view.ViewGroup$MarginLayoutParams");
                if (1==1 && cl2.isInstance(lp)) {
                    ViewGroup.MarginLayoutParams layoutParams ;
                    layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams() ;
                    if (layoutParams != null) {
                        layoutParams.leftMargin =  (int) (layoutParams.leftMargin * pratio) ;
                        layoutParams.topMargin = (int) (layoutParams.topMargin * pratio );
                        layoutParams.rightMargin = (int) (layoutParams.rightMargin * pratio) ;
                        layoutParams.bottomMargin  = (int) (layoutParams.bottomMargin * pratio );
                        v.setLayoutParams(layoutParams);
                    }
                }
            } catch (Throwable e) {

            }


            try{
                Class cl2 ;
                cl2 = Class.forName("android.widget.AbsoluteLayout$LayoutParams");
                if (1==1 && cl2.isInstance(lp) ) {
                    AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) v.getLayoutParams() ;
                    layoutParams.x =  (int) (layoutParams.x * pratio) ;
                    layoutParams.y =  (int) (layoutParams.y * pratio) ;
                    v.setLayoutParams(layoutParams);

                }
            }
            catch (Throwable e) {

            }


            try{
                Class cl2 ;

                cl2 = Class.forName("android.widget.RadioButton");

                boolean isRadio = false ;
                // Same padding rule as the other walk: a RadioButton qualifies only with a
                // StateListDrawable background, and a CheckBox never does.
                if (1==1 && cl2.isInstance(v)) {
                    Drawable bg = v.getBackground() ;
                    if (bg != null){
                        String bgName = bg.toString() ;
                        int pos;
                        pos = bgName.indexOf("android.graphics.drawable.StateListDrawable");
                        if (pos == 0){
                            paddingExec = true ;
                        }
                        else{
                            paddingExec = false ;
                        }
                    }else{
                        paddingExec = false ;

                    }
                    isRadio = true ;
                }


                cl2 = Class.forName("android.widget.CheckBox");
                if (isRadio == false && cl2.isInstance(v)) {
                    paddingExec = false ;
                }
            }
            catch (Throwable e) {

            }

        }

        if (lp != null && paddingExec == true) {

            float keepTop = v.getPaddingTop() ;
            float W2 = (float)v.getPaddingLeft() * pratio ;
            float H2 = keepTop * pratio ;

            float R2 = (float)v.getPaddingRight() * pratio ;
            float B2 = (float)v.getPaddingBottom() * pratio ;

            v.setPadding((int)W2 , (int)H2 , (int)R2  , (int)B2 );

        }


    }




}
