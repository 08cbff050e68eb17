/*
 * Builds the map screen's bottom icon block from one of two layouts chosen by the
 * prop_dispset_bottomicon_big setting. On the first layout it moves a fixed list of icon views out
 * of that block into the container with id layputchangecrassher, found through this view's parent.
 * Each moved view keeps its measured pixel size and left margin. SetIconData registers the ids in
 * the constructor, and onLayout performs the move once.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import java.util.ArrayList;

/**
 * map画面のメニューブロックレイアウト作成。
 * 初回レイアウト時に各アイコンを親の layputchangecrassher へ付け替える。
 *
 */
public class Br2MainCadScreenSubIcon extends LinearLayout {

    Activity pappPointa = null;    // アクテビティー
    /**
     * True until the first layout; cleared before the move so later layouts skip it.
     */
    boolean m_createive_initial = true;

    /**
     * One record per moved icon: vid is set at registration, and the view, size and left margin
     * are filled during the first layout.
     */
    public static class ViweConvParentChane {
        public int width = 0;
        public int height = 0;
        public int left_mgn = 0;
        public View m_view = null;
        public int vid = 0;
    }

    ArrayList<ViweConvParentChane> m_viewCahange = new ArrayList<ViweConvParentChane>();

    /**
     * コンストラクタ
     *
     * @param context アクティビティ
     */
    public Br2MainCadScreenSubIcon(Context context) {
        super(context);

        // アクティビティ保持
        pappPointa = (Activity) context;

        try {
            // 設定に応じたレイアウトを展開
            if (AppData.m_Configsys.GetPropBoolean("prop_dispset_bottomicon_big")==false){
                inflate(context, R.layout.br2_main_cadscreen_sub_icon, this);
            }
            else {
                inflate(context, R.layout.br2_main_cadscreen_sub_iconbig, this);
            }
            SetIconData();

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }





    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (m_createive_initial == true) {
            m_createive_initial = false;
            // All views are measured and detached in a first pass, then added to the new container
            // in a second pass, in registration order.
            int cmax = m_viewCahange.size();
            for (int ii = 0; ii < cmax; ii++) {
                View p = findViewById(m_viewCahange.get(ii).vid);
                m_viewCahange.get(ii).m_view = p;
                p.getWidth();
                p.getHeight();
                m_viewCahange.get(ii).width = p.getWidth();
                m_viewCahange.get(ii).height = p.getHeight();
                // Assumes the child's layout params are MarginLayoutParams.
                m_viewCahange.get(ii).left_mgn = ((MarginLayoutParams) p.getLayoutParams()).leftMargin;

                //親から外す。
                ViewGroup parentp = (ViewGroup) p.getParent();
                // Each view is removed from its own direct parent, which can be nested anywhere
                // inside this block.
                parentp.removeView(p);
            }

            //親を変える。
            ViewGroup pp = (ViewGroup) getParent();
            // Searched from this view's parent, so the container must be a descendant of that same
            // parent; a missing container throws here, outside any try.
            ViewGroup parentl = (ViewGroup) pp.findViewById(R.id.layputchangecrassher);

            for (int ii = 0; ii < cmax; ii++) {
                // New RelativeLayout params carry only the measured width, height and left margin;
                // for example, a 48x48 px icon with a 10 px left margin is added as 48x48 with the
                // same 10 px margin.
                parentl.addView(m_viewCahange.get(ii).m_view, new RelativeLayout.LayoutParams(m_viewCahange.get(ii).width, m_viewCahange.get(ii).height));
                ((MarginLayoutParams) m_viewCahange.get(ii).m_view.getLayoutParams()).leftMargin = m_viewCahange.get(ii).left_mgn;
            }

        }
    }


    /**
     * アイコン設定
     *
     * 親を付け替えるアイコンのIDを登録する。
     *
     **/

    private void SetIconData() {
        // Registration order becomes the child order in the new container.
        ViweConvParentChane z1;
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_icongpsWaku;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_gpscnt;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_gpsk;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_btnkakuteik_waku;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconmkpointWaku;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconmklineWaku;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_icontenmoveWaku;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconsp17;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconcpsWaku;
        m_viewCahange.add(z1);
        //カメラ
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconlcameraWaku;
        m_viewCahange.add(z1);
        //カメラ
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconvcameraWaku;
        m_viewCahange.add(z1);
        //スペース
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconsp15;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconsp16;
        m_viewCahange.add(z1);
        z1 = new ViweConvParentChane();
        z1.vid = R.id.mainmapv_iconsp2;
        m_viewCahange.add(z1);

        z1 = new ViweConvParentChane();
        //右のボタン
        z1 = new ViweConvParentChane();
        // The right-hand button group is registered last, so it is added last.
        z1.vid = R.id.mainmapv_iconright_waku;
        m_viewCahange.add(z1);

    }
}
