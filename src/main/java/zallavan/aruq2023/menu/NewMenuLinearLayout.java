/*
 * A drawer menu panel with nine category tabs, header shortcut buttons and two collapsible header
 * sections. On the first layout pass it attaches itself as click listener to every button and
 * reads the two section toggles from AppData.m_Configsys. A tab click clears and re-inflates the
 * NavigationView menu, highlights that tab, reruns menu setup and scrolls the list to the top.
 * Header tab shortcuts forward to a tab through performClick. Operation shortcuts start an action
 * through m_pappPointa and then close the drawer, while the toggles save their state and redraw
 * the header through setHeaderMenuVisible.
 */
package zallavan.aruq2023.menu;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2ExportCSVView;
import zallavan.aruq2017.broadsupport2.Br2VecdataView;
import zallavan.aruq2017.broadsupport2.Br2VecdataView_subsupport;

/**
 * 新しいメニュー
 */
public class NewMenuLinearLayout extends MenuLinearLayout
        implements View.OnClickListener {

    /**
     * onLayout can run many times, so this flag makes sure the listener wiring and the config read
     * happen only on the first pass.
     */
    boolean m_new_initial_lay_one = true;

    /**
     * The quick-section toggle; it is loaded from config in onLayout, flipped and saved in
     * onClick, and passed to setHeaderMenuVisible.
     */
    private boolean m_isQuick = false;
    /**
     * The history-section toggle, kept in step with the "header_menu_rireki_kirikae_val" config
     * key in the same way m_isQuick is kept with its key.
     */
    private boolean m_isRireki = false;

    /**
     * Passes both arguments straight to MenuLinearLayout; all view wiring waits for the first
     * onLayout.
     */
    public NewMenuLinearLayout(Context context, int SerializeReaderWriterSize) {
        super(context, SerializeReaderWriterSize);
    }

    @Override
    public void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // The parent lays out its children first; the first-pass setup below then runs once, after
        // that call.
        super.onLayout(isChanged, l, t, r, b);
        if (m_new_initial_lay_one) {
            //初回レイアウト時のみ
            m_new_initial_lay_one = false;
            //ボタン 初期化
            findViewById(R.id.kirikae1).setOnClickListener(this);
            findViewById(R.id.kirikae2).setOnClickListener(this);
            findViewById(R.id.kirikae3).setOnClickListener(this);
            findViewById(R.id.kirikae4).setOnClickListener(this);
            findViewById(R.id.kirikae5).setOnClickListener(this);
            findViewById(R.id.kirikae6).setOnClickListener(this);
            findViewById(R.id.kirikae7).setOnClickListener(this);
            findViewById(R.id.kirikae8).setOnClickListener(this);
            findViewById(R.id.kirikae9).setOnClickListener(this);

            // Each header row pairs a tab button, which switches the drawer category, with an ope
            // button, which runs an action and closes the drawer.
            findViewById(R.id.header_menu_tab_btn1).setOnClickListener(this);
            findViewById(R.id.header_menu_ope_btn1).setOnClickListener(this);
            findViewById(R.id.header_menu_tab_btn2).setOnClickListener(this);
            findViewById(R.id.header_menu_ope_btn2).setOnClickListener(this);
            findViewById(R.id.header_menu_tab_btn3).setOnClickListener(this);
            findViewById(R.id.header_menu_ope_btn3).setOnClickListener(this);
            findViewById(R.id.header_menu_tab_btn4).setOnClickListener(this);
            findViewById(R.id.header_menu_ope_btn4).setOnClickListener(this);

            // The two toggles open and close the history and quick sections; the quick_* buttons
            // are extra shortcuts shown inside the quick section.
            findViewById(R.id.header_menu_rireki_kirikae_btn).setOnClickListener(this);
            findViewById(R.id.header_menu_quick_view_btn).setOnClickListener(this);
            findViewById(R.id.header_menu_quick_tab_btn1).setOnClickListener(this);
            findViewById(R.id.header_menu_quick_ope_btn1).setOnClickListener(this);
            findViewById(R.id.header_menu_quick_tab_btn2).setOnClickListener(this);
            findViewById(R.id.header_menu_quick_ope_btn2).setOnClickListener(this);

            //メニュー本体到達時にdrawerを閉じない処理
            findViewById(R.id.header_menu_all_lay).setOnTouchListener(new View.OnTouchListener(){
                // A listener that returns true consumes the touch, so a touch on the menu body is
                // not passed on to whatever lies beneath it.
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    //これにより閉じる処理を通過しない
                    return true;
                }
            });

            // These values are written back with SetPropBoolean and SaveMap when a toggle is
            // clicked, so the sections reopen in their last saved state.
            m_isRireki = AppData.m_Configsys.GetPropBoolean("header_menu_rireki_kirikae_val");
            m_isQuick = AppData.m_Configsys.GetPropBoolean("header_menu_quick_kirikae_val");

            // Posting the call with a 100 ms delay on the activity handler runs it after this
            // layout pass instead of inside it; the flag is already false, so the re-layout it
            // causes does not repeat this setup.
            ActAndAruqActivity.m_handler.postDelayed(
                    () -> setHeaderMenuVisible(m_isRireki, m_isQuick),
                    100);

        }
    }

    @Override
    public void onClick(View view) {

        // The id picks the branch: tab and toggle clicks end inside the first if-chain, and every
        // other id falls through to the independent checks further down.
        int intView = view.getId();

        // nav_view is looked up on every click; only the tab branches use it, to swap the menu
        // items.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        if (intView == R.id.kirikae1) {
            // Every tab branch follows the same steps: grey out all tabs, clear the menu, inflate
            // the category's menu, mark this tab pink with white text, rerun setup and scroll to
            // the top.
            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            // inflateMenu adds items to whatever the menu already holds, so the clear() before it
            // keeps the old category's items from staying in the list.
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_file);

            findViewById(R.id.kirikae1).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae1)).setTextColor(Color.WHITE);

            // Runs after the inflate so the drawer-menu processing sees the newly inflated items.
            setMenuInitial(navigationView);

            // Returns the list to its first item so a new category does not open at the previous
            // category's scroll position.
            setScrollPositionTop();

        } else if (intView == R.id.kirikae2) {

            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_create);

            findViewById(R.id.kirikae2).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae2)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);
            setScrollPositionTop();

        } else if (intView == R.id.kirikae3) {

            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_info);

            findViewById(R.id.kirikae3).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae3)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);
            setScrollPositionTop();

        } else if (intView == R.id.kirikae4) {

            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_hensyu);

            findViewById(R.id.kirikae4).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae4)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);
            setScrollPositionTop();

        } else if (intView == R.id.kirikae5) {

            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_inout);

            findViewById(R.id.kirikae5).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae5)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);
            setScrollPositionTop();

        } else if (intView == R.id.kirikae6) {
            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_tegaki);

            findViewById(R.id.kirikae6).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae6)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);
            setScrollPositionTop();

        } else if (intView == R.id.kirikae7) {

            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_navi);

            findViewById(R.id.kirikae7).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae7)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);
            setScrollPositionTop();

        } else if (intView == R.id.kirikae8) {

            resetMenuButtonStyle();
            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_tool);

            findViewById(R.id.kirikae8).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae8)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);

        } else if (intView == R.id.kirikae9) {
            resetMenuButtonStyle();

            //左メニュの再インフレート
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_new_main_drawer_other);

            findViewById(R.id.kirikae9).setBackgroundColor(Color.parseColor("#ff4081"));
            ((Button)findViewById(R.id.kirikae9)).setTextColor(Color.WHITE);
            setMenuInitial(navigationView);
            setScrollPositionTop();

        } else if (intView == R.id.header_menu_rireki_kirikae_btn) {

            //履歴操作
            if (m_isRireki) {
                //表示？ -> 操作終了
                m_isRireki = false;
                AppData.m_Configsys.SetPropBoolean("header_menu_rireki_kirikae_val", m_isRireki);
            } else {
                m_isRireki = true;
                AppData.m_Configsys.SetPropBoolean("header_menu_rireki_kirikae_val", m_isRireki);
            }

            // SaveMap comes after SetPropBoolean; calling it earlier would save the old value.
            AppData.m_Configsys.SaveMap();
            setHeaderMenuVisible(m_isRireki, m_isQuick);
            // The return skips the shortcut checks and the drawer close below, so a toggle leaves
            // the drawer open.
            return;
        } else if (intView == R.id.header_menu_quick_view_btn) {

            //クイック操作
            if (m_isQuick) {
                //表示？ -> 操作終了
                m_isQuick = false;
                AppData.m_Configsys.SetPropBoolean("header_menu_quick_kirikae_val", m_isQuick);
            } else {
                m_isQuick = true;
                AppData.m_Configsys.SetPropBoolean("header_menu_quick_kirikae_val", m_isQuick);
            }
            AppData.m_Configsys.SaveMap();
            setHeaderMenuVisible(m_isRireki, m_isQuick);
            return;
        }

        // Only the ope buttons set this flag; tab shortcuts leave the drawer open so the newly
        // chosen category stays in view.
        boolean isNavclose = false;
        //ヘッダーメニューから起動
        if (intView == R.id.header_menu_tab_btn1) {

            //呼び出し制御
            Button button_handle = (Button)findViewById(R.id.kirikae3);
            // performClick calls onClick again with kirikae3's id and runs that tab branch. For
            // example, header_menu_tab_btn1 shows the info menu. After that, none of the remaining
            // checks match this button's id and the drawer stays open.
            button_handle.performClick();

        }

        if (intView == R.id.header_menu_ope_btn1) {

            isNavclose = true;
            // Creates a support object with null content, pushes a Br2VecdataView onto m_axBroad2
            // and then attaches the support at index 0. PushView returns the new view instance,
            // and the support can only be set after that.
            Br2VecdataView_subsupport repsupport = new Br2VecdataView_subsupport(m_pappPointa);
            repsupport.SetProcessingContent(null);
            Br2VecdataView repview = (Br2VecdataView)m_pappPointa.m_axBroad2.PushView(Br2VecdataView.class.getName(), true);
            repview.SetSupportVector(repsupport, 0);
        }

        if (intView == R.id.header_menu_tab_btn2) {

            //呼び出し制御
            Button button_handle = (Button)findViewById(R.id.kirikae5);
            button_handle.performClick();

        }

        if (intView == R.id.header_menu_ope_btn2) {

            isNavclose = true;
            // The view is pushed 220 ms later through the handler, while the drawer close at the
            // end of this method runs at once, so the drawer starts closing before the new view is
            // pushed.
            ActAndAruqActivity.m_handler.postDelayed(
                    () ->
                            m_pappPointa.m_axBroad2.PushView(Br2ExportCSVView.class.getName(), true)
                    , 220);

        }

        if (intView == R.id.header_menu_tab_btn3) {
            //呼び出し制御
            Button button_handle = (Button)findViewById(R.id.kirikae2);
            button_handle.performClick();
        }

        if (intView == R.id.header_menu_ope_btn3) {
            isNavclose = true;
            // Starts the command on the CAD screen taken from m_pappPointa; the drawer is then
            // closed below.
            m_pappPointa.GetCadScreenFromBroad2().CommandProces_H4_HokoKyoriKeisan();

        }

        if (intView == R.id.header_menu_tab_btn4) {

            //呼び出し制御
            Button button_handle = (Button)findViewById(R.id.kirikae4);
            button_handle.performClick();

        }

        if (intView == R.id.header_menu_ope_btn4) {

            isNavclose = true;

            // If the delete command returns 0, the current operation on the 2D view's operation
            // system is ended. Any other value leaves that operation running.
            int delkoteis = m_pappPointa.GetCadScreenFromBroad2().CommandProcess_tantendelete();

            if (delkoteis == 0) {
                //解除
                m_pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
            }

        }

        // The quick-section buttons repeat header buttons: quick tab 1 goes to the same tab as
        // tab_btn1 (kirikae3), and quick tab 2 goes to the same tab as tab_btn3 (kirikae2).
        if (intView == R.id.header_menu_quick_tab_btn1) {
            //呼び出し制御
            Button button_handle = (Button)findViewById(R.id.kirikae3);
            button_handle.performClick();
        }

        // Same steps as header_menu_ope_btn1: build the support object, push Br2VecdataView and
        // attach the support at index 0.
        if (intView == R.id.header_menu_quick_ope_btn1) {
            isNavclose = true;
            Br2VecdataView_subsupport repsupport = new Br2VecdataView_subsupport(m_pappPointa);
            repsupport.SetProcessingContent(null);
            Br2VecdataView repview = (Br2VecdataView)m_pappPointa.m_axBroad2.PushView(Br2VecdataView.class.getName(), true);
            repview.SetSupportVector(repsupport, 0);
        }

        if (intView == R.id.header_menu_quick_tab_btn2) {
            //呼び出し制御
            Button button_handle = (Button)findViewById(R.id.kirikae2);
            button_handle.performClick();
        }

        // Unlike ope_btn3, which runs the distance calculation, this shortcut runs the
        // average-point command on the same CAD screen.
        if (intView == R.id.header_menu_quick_ope_btn2) {

            isNavclose = true;

            //平均点設置
            m_pappPointa.GetCadScreenFromBroad2().CommandProces_H4_HeikinTen();

        }

        // The drawer belongs to the activity, so it is found through m_pappPointa rather than
        // through this layout, and it is closed from the START edge.
        if (isNavclose) {
            DrawerLayout drawerLayout = ((DrawerLayout)m_pappPointa.findViewById(R.id.drawer_layout));
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * ボタン状態を一度解除する。
     */
    public void resetMenuButtonStyle() {

        // Every tab is reset to grey with black text; the tab branch that called this then
        // highlights one tab, so exactly one tab stays highlighted after a tab click.
        findViewById(R.id.kirikae1).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae2).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae3).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae4).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae5).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae6).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae7).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae8).setBackgroundColor(Color.parseColor("#e9e9e9"));
        findViewById(R.id.kirikae9).setBackgroundColor(Color.parseColor("#e9e9e9"));

        ((Button)findViewById(R.id.kirikae1)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae2)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae3)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae4)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae5)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae6)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae7)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae8)).setTextColor(Color.BLACK);
        ((Button)findViewById(R.id.kirikae9)).setTextColor(Color.BLACK);

    }

    /**
     * Must be called after inflateMenu, because onDrawerOpenedNewMenu works on the items now in
     * navigationView.
     */
    private void setMenuInitial(NavigationView navigationView) {
        m_pappPointa.m_drawMenuProcessing.InitialEnterpriseMainMenu001();
        m_pappPointa.m_drawMenuProcessing.onDrawerOpenedNewMenu(navigationView);
    }

    /**
     * ヘッダー可変部分の可視性を設定する
     * @param isRireki
     * @param isQuick
     */
    public void setHeaderMenuVisible(boolean isRireki, boolean isQuick) {

        //履歴操作
        if (isRireki) {
            //表示
            ((Button)findViewById(R.id.header_menu_rireki_kirikae_btn))
                    .setText("▲");

            // When history is open, the toggle shows ▲ and the expansion area is visible; when
            // closed, it shows ▼ and the area is GONE, so it takes no space.
            findViewById(R.id.header_menu_rireki_expansion)
                    .setVisibility(View.VISIBLE);

        } else {

            ((Button)findViewById(R.id.header_menu_rireki_kirikae_btn))
                    .setText("▼");
            findViewById(R.id.header_menu_rireki_expansion)
                    .setVisibility(View.GONE);

        }

        //クイック操作
        if (isQuick) {

            ((Button)findViewById(R.id.header_menu_quick_view_btn)).setBackground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.menu_quick_sousa_yuukou_btn, null));

            // The quick button's background changes between two drawables to show its on and off
            // states, together with the quick area's visibility.
            findViewById(R.id.header_menu_quick_view)
                    .setVisibility(View.VISIBLE);

        } else {
            ((Button)findViewById(R.id.header_menu_quick_view_btn)).setBackground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.menu_quick_sousa_btn, null));

            findViewById(R.id.header_menu_quick_view)
                    .setVisibility(View.GONE);
        }

        //表示状態の組み合わせに応じて空白ビューを一つだけ表示する
        if (isRireki && isQuick) {

            // The four conditions do not overlap and cover every case, so exactly one spacer is
            // visible: neither section gives kara1, history only gives kara2, quick only gives
            // kara3, and both give kara4.
            findViewById(R.id.nav_view_header_kara1)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara2)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara3)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara4)
                    .setVisibility(View.VISIBLE);

        }

        // History open and quick closed gives kara2.
        if (isRireki && !isQuick) {
            findViewById(R.id.nav_view_header_kara1)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara2)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.nav_view_header_kara3)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara4)
                    .setVisibility(View.GONE);

        }

        // Quick open and history closed gives kara3.
        if (!isRireki && isQuick) {
            findViewById(R.id.nav_view_header_kara1)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara2)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara3)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.nav_view_header_kara4)
                    .setVisibility(View.GONE);
        }

        // Both sections closed gives kara1, which is also the state when neither config key has
        // been saved as true.
        if (!isRireki && !isQuick) {
            findViewById(R.id.nav_view_header_kara1)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.nav_view_header_kara2)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara3)
                    .setVisibility(View.GONE);
            findViewById(R.id.nav_view_header_kara4)
                    .setVisibility(View.GONE);
        }

    }

    private void setScrollPositionTop(){
        // Takes the NavigationView's first child as a RecyclerView with a LinearLayoutManager; if
        // either cast does not hold, a ClassCastException is thrown. An offset of 0 at position 0
        // puts the first item flush with the top edge.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView)((NavigationView) findViewById(R.id.nav_view)).getChildAt(0))
                .getLayoutManager();
        ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(0, 0);
    }
}
