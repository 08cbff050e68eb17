/*
 * Helpers for Android view trees and animations. They collect TextViews under a ViewGroup, search
 * depth-first for the first descendant of a class named by string, and walk up the parents for an
 * ancestor of such a class. They also animate a view's height open or fade it out. Class names are
 * resolved with Class.forName on every test. The static counters are shared by all callers, and
 * view_kakou_ccnt is reset by each expandView3, so overlapping expansions share one count.
 */
package zallavan.aruq2017.base3.smallpac;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import zallavan.andaruq.R;

import java.util.ArrayList;
import java.util.function.Consumer;

public class jbaseControlSupport {

    /**
     * Incremented on a failed parent walk and at the end of each expansion. It is not read in this
     * class.
     */
    static int m_Debug = 0;


    /**
     * Depth-first: each ViewGroup's descendants are added in child order before later siblings.
     * ViewGroups themselves are never added, and a child that throws is skipped.
     */
    public static ArrayList<TextView> getLayoutInnerTextViews(ViewGroup vIn){


        ArrayList<TextView> retAL = new ArrayList<TextView>();



        // 取得。
        int iSu = vIn.getChildCount();

        View vS = null;
        Class<?> gen =null;
        for(int i = 0 ; i < iSu ; i++){
            //イチイチ判定。

             vS = vIn.getChildAt(i);
             try {

                 gen = Class.forName("android.view.ViewGroup");
                 if(gen.isInstance(vS)){
                     // ViewGroupの場合。
                     retAL.addAll(getLayoutInnerTextViews((ViewGroup) vS));
                 }else{
                     // ViewGroupでない場合。
                     gen = Class.forName("android.widget.TextView");
                     if(gen.isInstance(vS)){
                         // TextViewの場合。
                         retAL.add((TextView) vS);
                     }
                 }
             }catch (Throwable e){

             }
         }
        return retAL;
    }

    /**
     * ViewGroup最下位に向けて。Viewを突き破りながらViewをぶっこ抜く。
     * @param vIn   検出対象ViewGroup
     * @param sSerachClass  ゲットするクラス
     * @return
     */
    public static View GetViewClassPointa(ViewGroup vIn , String sSerachClass){

        // 取得。
        int iSu = vIn.getChildCount();

        View vS = null;
        for(int i = 0 ; i < iSu ; i++){
            //イチイチ判定。

            try {
                vS = vIn.getChildAt(i);
                if(vS != null ){

                    // ViewGroupか？判定
                    if(ViewGroup.class.isInstance(vS)){
                        ViewGroup vNextViewGroup = (ViewGroup) vS;

                        // ViewGroupの場合は再帰。
                        View vFound =GetViewClassPointa( vNextViewGroup ,  sSerachClass);
                        if(vFound!=null){
                            // 見つかった場合。
                            return vFound;
                        }
                    }
                }

                if(vS != null ) {
                    // An unknown class name throws here. This is caught, every child fails the
                    // same way, and the result is null.
                    if(Class.forName(sSerachClass).isInstance(vS)){
                        // 取得しようとしていたクラスの場合。
                        return vS;
                    }
                }

            } catch (Exception e) {
            }
        }

        return null;
    }


    /**
     * The starting view itself is tested first, then each parent up the chain.
     */
    public static View GetViewClassPointaForParentLoop(ViewGroup vIn , String sSerachClass){
        Class<?> gen =null;

        View vS = vIn;
        do{
            //イチイチ判定。

            try {


                gen = Class.forName(sSerachClass);

                if(gen.isInstance(vS)){
                    // 取得しようとしていたクラスの場合。
                    return vS;
                }else{
                    // A parent that is not a ViewGroup makes this cast throw, which returns null
                    // just like an unknown class name.
                    vS = (ViewGroup)vS.getParent();
                }



            } catch (Throwable e) {
                m_Debug++;
                return null;
            }
        }while( vS != null );
        return null;
    }

    static int view_kakou_ccnt = 0;

    public static void expandView3(View view, Consumer<Integer> end_callback) {
        // 現在の実際の高さを取得（ここがポイント）

        int initialHeight;
        // The height is saved on the first call only. Later calls expand to that first-seen height
        // even if the view has since been collapsed. A view not yet laid out saves 0 and animates
        // from 0 to 0.
        if (view.getTag(R.id.init_layout_initial_height) == null) {
            // 保存
            initialHeight = view.getHeight();
            view.setTag(R.id.init_layout_initial_height, initialHeight);
        } else {
            initialHeight = (int) view.getTag(R.id.init_layout_initial_height);
        }

        view_kakou_ccnt = 0;
        // Example: a saved height of 300 animates from 100 to 300 over 151 ms.
        ValueAnimator animator = ValueAnimator.ofInt(initialHeight  /3 , initialHeight);
        animator.setDuration(151);
        animator.addUpdateListener(animation -> {
            view.setVisibility(View.VISIBLE);
            view_kakou_ccnt++;

            // ②取得した高さから、“実際に表示する高さ”へと徐々に変化
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) animation.getAnimatedValue();
            view.setLayoutParams((lp));

        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Receives the number of update frames. end_callback must not be null here, unlike
                // in fadeOutAndHide.
                end_callback.accept(view_kakou_ccnt);

                m_Debug++;
            }
        });
        animator.start();
    }



    /**
     * Alpha is animated and the view is set to GONE when the fade ends. end_callback may be null
     * and otherwise receives 1 after 200 ms.
     */
    public static void fadeOutAndHide(View view, Consumer<Integer> end_callback) {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if(end_callback!=null){
                    end_callback.accept(1);
                }
            }
        });
        // A view animation does not change the view's alpha property. The view stays fully opaque
        // in state and is hidden only by GONE.
        view.startAnimation(fadeOut);
    }


}
