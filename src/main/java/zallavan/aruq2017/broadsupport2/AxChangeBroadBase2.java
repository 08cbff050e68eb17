/*
 * Keeps a stack of full-screen AxViewBase2 child views inside a RelativeLayout and creates them by
 * class name through reflection. It also keeps a list of views that were hidden instead of
 * destroyed, so they can be shown again later. PushView either brings back a parked view or builds
 * a new one, hides the previous top unless asked to keep it, and attaches the new view to the
 * layout. popView destroys the top view and popViewGone parks it; both then reshow the view
 * beneath and call its OnActive. GetCurrentView treats the last stack entry as the current view,
 * and lookups by name search the stack first, then the parked list. After the first layout, a
 * posted task runs the registered starter callback once.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

@SuppressWarnings({"SameParameterValue"})
//****************************************************************
//クラス名：AxChangeBroadBase2
//機能：ベースクラス
//****************************************************************
public class AxChangeBroadBase2 extends RelativeLayout {
    // Static Handler bound to the looper of the thread that first initializes this class and
    // shared by every instance; only onLayout posts to it.
    static Handler m_handler = new Handler();

//**************************************************************** 
// Viewのリソース解放用（現在は処理なし）
//****************************************************************
    public static final void cleanupView(View view) {
        // clear and popView call this right after DestractOfCloseing and before the view is
        // removed from the layout.
        if (view == null) {
            return;
        }
    }

//****************************************************************
//変数定義
//****************************************************************

    public static DisplayMetrics m_metrics = new DisplayMetrics();

//****************************************************************
//メンバ変数
//****************************************************************

    protected Activity pappPointa = null;                                                                                            //所有クラスのアクティビティ

    // Set true by the first posted task from onLayout; once it is true, later layouts post nothing
    // and the starter is never called again.
    public boolean m_createive_AxChangeBroadBase2_onLayPostFinish = false;
    // Starts true and is set false on the first onLayout.
    boolean m_createive_initial = true;

    // Kept in push order: the last entry is the current, visible view, and lower entries are
    // hidden unless they were covered by an is_keep push. Each entry is also a child of this
    // layout.
    private ArrayList<AxViewBase2> m_ViewStack = new ArrayList<>();                                                                       //現在の表示オブジェクト
    // Views taken off the stack by popViewGone are still alive but detached from the layout.
    // PushView reuses them instead of creating new instances, and clear empties this list without
    // calling DestractOfCloseing on them.
    private ArrayList<AxViewBase2> m_GoneList = new ArrayList<>();                                                                        //現在の非表示オブジェクト

    // The posted onLayout task calls this with argument 0, at most once per instance.
    JSimpleCallback m_onlayPrepareStarter = null;


    //****************************************************************
    //関数名：AxChangeBroadBase2
    //引数  ：app 所有アクティビティ
    //機能  ：コンストラクタ
    //****************************************************************
    public AxChangeBroadBase2(Activity app) {
        super(app);
        pappPointa = app;
        // Fills the shared static metrics, so every instance sees the values from the most
        // recently constructed one.
        app.getWindowManager().getDefaultDisplay().getMetrics(m_metrics);
    }

    //****************************************************************
    //関数名：setUseableStatrer　描画作成用スターターを指定
    //引数　：starter     指標生成呼び出し
    //****************************************************************
    public void setUseableStatrer(JSimpleCallback starter) {
        m_onlayPrepareStarter = starter;
    }


    // ****************************************************************
    // 動作
    // 機能：全て破棄
    // *****************************************************************
    public void clear() {
        try {
            // Pops from the top down: each pass destroys and detaches the current view and drops
            // the last stack entry, until GetCurrentView returns null on an empty stack. An
            // exception is logged and ends the loop, leaving the remaining views in place.
            for (; ; ) {
                AxViewBase2 last_cls = GetCurrentView();
                if (last_cls == null)
                    break;

                last_cls.DestractOfCloseing();
                cleanupView(last_cls);
                removeView(last_cls);
                int size = m_ViewStack.size();
                m_ViewStack.remove(size - 1);
            }
            // Parked views are only dropped from the list, because popViewGone already detached
            // them from the layout.
            m_GoneList.clear();
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    //****************************************************************
    //機能：　現在のViewのクラス名を比較する　一致すれば
    //****************************************************************
    public boolean isCurrentView(String classstr) {
        try {
            AxViewBase2 last_cls = GetCurrentView();

            if (last_cls == null) {
                return false;
            }

            // This is a substring test against Class.toString(), which has the form "class
            // a.b.Name". So "Name" matches "class a.b.Name" and also "class a.b.NameEdit".
            int id = last_cls.getClass().toString().indexOf(classstr);
            return (id == -1) ? false : true;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            return false;
        }
    }

    //****************************************************************
    //機能：　現在のViewのクラス構造設と一致するか 
    //****************************************************************
    public boolean isCurrentViewN(String classstr) {
        try {
            AxViewBase2 last_cls = GetCurrentView();

            if (last_cls == null) {
                return false;
            }

            // This is an exact match against the fully qualified getName() form, without the
            // "class " prefix; compareTo returns 0 only for equal strings.
            int id = last_cls.getClass().getName().compareTo(classstr);
            if (id == 0)
                return true;
            return false;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            return false;
        }
    }

    //****************************************************************
    //機能：　Viewの捕捉を行う
    //****************************************************************

    public AxViewBase2 GetInterManageViewHasei(String classstr) {
        try {
            AxViewBase2 ret = null;

            // Resolves classstr with Class.forName and returns the first stack entry, bottom
            // first, that is an instance of that class or of a subclass, then the first such
            // parked view. An unknown class name throws; the exception is logged and the method
            // returns null.
            int max = m_ViewStack.size();
            for (int ix = 0; ix < max; ix++) {
                ret = m_ViewStack.get(ix);
                if (Class.forName(classstr).isInstance(ret)) {
                    return m_ViewStack.get(ix);
                }
            }

            max = m_GoneList.size();
            for (int ix = 0; ix < max; ix++) {
                m_GoneList.get(ix).getClass().toString();
                if (Class.forName(classstr).isInstance(m_GoneList.get(ix))) {
                    return m_GoneList.get(ix);
                }
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

        return null;
    }



    //****************************************************************
    //機能：　Viewの捕捉を行う
    //****************************************************************
    public AxViewBase2 GetInterManageView(String classstr) {
        try {
            if (classstr.indexOf("class ") == 0) {
                classstr.substring(6);
            }

            // Matching is a substring test on Class.toString(), so both "class a.b.Name" and
            // "a.b.Name" find the same view. The stack is searched bottom first, then the parked
            // list.
            int max = m_ViewStack.size();
            for (int ix = 0; ix < max; ix++) {
                int id = m_ViewStack.get(ix).getClass().toString().indexOf(classstr);
                if (id != -1)
                    return m_ViewStack.get(ix);
            }

            max = m_GoneList.size();
            for (int ix = 0; ix < max; ix++) {
                int id = m_GoneList.get(ix).getClass().toString().indexOf(classstr);
                if (id != -1)
                    return m_GoneList.get(ix);
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return null;
    }


    //****************************************************************
    //機能：　現在のViewのクラス名を返す
    //****************************************************************
    public String GetBroadCurrentWindowClassName() {
        // Returns "" for an empty stack and the Class.toString() form, with its "class " prefix,
        // otherwise. It returns null only after logging an exception.
        try {
            AxViewBase2 last_cls = GetCurrentView();
            if (last_cls == null)
                return "";

            Class cls = last_cls.getClass();
            return (cls.toString());

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return null;
    }

    //****************************************************************
    //機能：　非表示リストから該当クラスのViewを探す（指定時はリストから外す）
    //****************************************************************
    private AxViewBase2 getGoneListCheck(String classstr, boolean onremove) {
        try {
            // With onremove true, the found view leaves the parked list so the caller can put it
            // back on the stack; with false the list is only checked, as popView does.
            int max = m_GoneList.size();
            for (int ix = 0; ix < max; ix++) {
                // The first view of the class or a subclass (a parked Br2CompassMaininputReEdit is
                // brought back by Br2CompassMaininput) wins. Returning right after remove keeps the
                // index loop valid.
                if (Class.forName(classstr).isInstance(m_GoneList.get(ix))) {
                    AxViewBase2 ret = m_GoneList.get(ix);
                    if (onremove)
                        m_GoneList.remove(ix);

                    return ret;
                }
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return null;

    }

    //****************************************************************
    //機能：　Viewを追加する
    //****************************************************************
    public AxViewBase2 PushView(String classname) {

        // A default push hides the previous top view.
        return PushView(classname, false);
    }

    // With is_keep true, the previous top stays visible beneath the new full-size view. Every
    // failure is logged and returns null.
    public AxViewBase2 PushView(String classname, boolean is_keep) {
        try {
            AppData.SCH2NoToast("PushView()#" + classname);

            // For example, "class a.b.Name" becomes "a.b.Name", the form Class.forName expects, so
            // the output of GetBroadCurrentWindowClassName can be passed straight back in.
            if (classname.indexOf("class ") == 0) {
                classname = classname.substring(6);
            }

            //ゴーンリストから再作成要否チェック
            AxViewBase2 gonecheck = getGoneListCheck(classname, true);
            // A parked instance of the class or a subclass is reused through PushView2, which also
            // calls OnActive. A freshly built view gets no OnActive call here.
            if (gonecheck != null) {
                gonecheck = PushView2(gonecheck, is_keep);
                return gonecheck;
            }

            AxViewBase2 newCorrect = null;
            try {
                //クラス名から構造を生成する
                Class Ret = null;
                try {
                    Ret = Class.forName(classname);
                } catch (Throwable e) {
                    AppData.SCH2(e.toString() + "$$$$ Class.forName(classname)でERROR");
                    return null;
                }

                //クラスから新しいクラス構造をインスタンス化する
                Constructor TypeCons = null;
                try {
                    // The target class must have a public constructor that takes a single Context;
                    // the owning activity is passed as that argument.
                    Class types[] = {Context.class};
                    TypeCons = Ret.getConstructor(types);
                } catch (Throwable err) {
                    AppData.SCH2(err.toString() + "$$$$ cls.getConstructor(types)でERROR");
                    return null;
                }

                Object object[] = new Object[1];
                object[0] = pappPointa;
                // A class that is not an AxViewBase2 throws ClassCastException here, which the
                // catch below turns into a null return.
                newCorrect = (AxViewBase2) TypeCons.newInstance(object);

                if (newCorrect == null) {
                    return null;
                }

                // Links the new child back to this manager.
                newCorrect.m_parentKanriClass2 = this;

                // The previous top is hidden before the add, so it is still found at size - 1.
                int size = m_ViewStack.size();
                if (!is_keep && size > 0)
                    m_ViewStack.get(size - 1).setVisibility(View.GONE);
                m_ViewStack.add(newCorrect);
                // Match-parent parameters make each view fill this layout, so with is_keep the old
                // top still draws underneath.
                addView(newCorrect, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Throwable e) {
                AppData.SCH2(e.toString() + "#ZZ#" + classname);
                return null;
            }

            // Once more than one view is stacked, the activity's icon_haguruma is hidden, and
            // icon_layerselectmenu too when the MtxLayerEditable flag is set. popView shows them
            // again when the stack is back to one view. Each findViewById result is null-checked
            // before use.
            if (m_ViewStack.size() > 1) {

                if (pappPointa.findViewById(R.id.icon_haguruma) != null)
                    pappPointa.findViewById(R.id.icon_haguruma).setVisibility(View.INVISIBLE);
                if (AppData2.m_stc_kido_flag_MtxLayerEditable)
                    if (pappPointa.findViewById(R.id.icon_layerselectmenu) != null)
                        pappPointa.findViewById(R.id.icon_layerselectmenu).setVisibility(View.INVISIBLE);
            }

            return newCorrect;
        } catch (Throwable e) {
            AppData.SCH2(e.toString() + "#SS#" + classname);
            return null;
        }

    }

    private AxViewBase2 PushView2(AxViewBase2 newCorrect, boolean is_keep) {
        try {
            AppData.SCH2NoToast("PushView2()#" + newCorrect.getClass().toString());

            newCorrect.m_parentKanriClass2 = this;

            int size = m_ViewStack.size();
            if (!is_keep && size > 0)
                m_ViewStack.get(size - 1).setVisibility(View.GONE);
            m_ViewStack.add(newCorrect);
            addView(newCorrect, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Same steps as a fresh push, plus OnActive so the reused view is told it is showing
            // again.
            newCorrect.OnActive();

            return newCorrect;
        } catch (Throwable e) {
            AppData.SCH2(e.toString() + "##" + newCorrect);
            return null;
        }

    }


    //****************************************************************
    //機能：　現在のViewを非表示リストへ移し、前のViewへ戻る
    //****************************************************************
    public void popViewGone() {
        try {
            InputMethodManager inputMethodManager;
            inputMethodManager =
                    (InputMethodManager) pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hides the soft keyboard first so it does not stay open over the view underneath.
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            AxViewBase2 last_cls = GetCurrentView();
            if (last_cls != null) {
                // The view is parked, not destroyed: DestractOfCloseing is not called, so a later
                // PushView of this class returns this same instance.
                m_GoneList.add(last_cls);
                AppData.SCH2NoToast("popViewGone#" + last_cls.getClass().toString());

                last_cls.m_createive_initial = false;
                removeView(last_cls);
                int size = m_ViewStack.size();
                m_ViewStack.remove(size - 1);

                // The new top was hidden by the push that covered it unless is_keep was used, so
                // it is made visible and told through OnActive.
                last_cls = GetCurrentView();
                if (last_cls != null) {
                    last_cls.setVisibility(View.VISIBLE);
                    last_cls.OnActive();
                }

            } else {
                AppData.SCH2NoToast("popViewGone#null");
            }


        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }


    //****************************************************************
    //機能：　現在のViewを破棄し、前のViewへ戻る
    //****************************************************************
    public void popView() {
        try {
            InputMethodManager inputMethodManager;
            inputMethodManager = (InputMethodManager) pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            AxViewBase2 last_cls = GetCurrentView();

            if (last_cls != null) {
                AppData.SCH2NoToast("popView#" + last_cls.getClass().toString());

                // Same destroy sequence as clear: DestractOfCloseing, cleanupView, removeView,
                // then the stack entry is dropped.
                last_cls.DestractOfCloseing();
                cleanupView(last_cls);
                removeView(last_cls);

                int size = m_ViewStack.size();

                // The inner try keeps a failure here from skipping the icon update below; the log
                // includes the stack size read before the removal.
                try {
                    m_ViewStack.remove(size - 1);

                    last_cls = GetCurrentView();
                    if (last_cls != null) {
                        last_cls.setVisibility(View.VISIBLE);
                        last_cls.OnActive();
                    }
                } catch (Throwable e) {
                    AppData.SCH2(e.toString() + "#popView+V2[" + String.valueOf(size));
                }

            } else {
                AppData.SCH2NoToast("popView#null");
            }

            // Back at the root view, icon_haguruma is shown again but hidden while a
            // Br2CompassMaininput, or a subclass of it, is still parked. The layer menu icon comes
            // back only when the MtxLayerEditable flag is set.
            if (m_ViewStack.size() == 1) {
                if (pappPointa.findViewById(R.id.icon_haguruma) != null)
                    pappPointa.findViewById(R.id.icon_haguruma).setVisibility(View.VISIBLE);

                AxViewBase2 gonecheck = getGoneListCheck(Br2CompassMaininput.class.getName(), false);
                if (gonecheck != null) {
                    if (pappPointa.findViewById(R.id.icon_haguruma) != null)
                        pappPointa.findViewById(R.id.icon_haguruma).setVisibility(View.INVISIBLE);
                }


                if (AppData2.m_stc_kido_flag_MtxLayerEditable)
                    if (pappPointa.findViewById(R.id.icon_layerselectmenu) != null)
                        pappPointa.findViewById(R.id.icon_layerselectmenu).setVisibility(View.VISIBLE);
            }


        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    //****************************************************************
    //機能：　現在表示中のViewを返す
    //****************************************************************
    public AxViewBase2 GetCurrentView() {
        // Returns the top of the stack, or null when it is empty; the other methods find the
        // current view through this.
        int size = m_ViewStack.size();
        if (size > 0)
            return m_ViewStack.get(size - 1);
        else
            return null;
    }

    public boolean GetLastView() {
        int size = m_ViewStack.size();
        // True when zero or one view is stacked, so there is no view beneath the current one.
        return size <= 1;
    }

    //****************************************************************
    //機能：　初回レイアウト後にスターターを一度だけ呼び出す
    //****************************************************************
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        if (m_createive_initial) {
            m_createive_initial = false;
        }

        // Posting defers the starter until after this layout pass. The flag is checked again
        // inside run because several layouts can queue tasks before the first one runs, and only
        // the first task to run calls the starter.
        if (m_createive_AxChangeBroadBase2_onLayPostFinish == false) {
            m_handler.post(new Runnable2(this) {
                @Override
                public void run() {
                    if (AxChangeBroadBase2.this.m_createive_AxChangeBroadBase2_onLayPostFinish == false) {
                        AxChangeBroadBase2.this.m_createive_AxChangeBroadBase2_onLayPostFinish = true;
                        if (AxChangeBroadBase2.this.m_onlayPrepareStarter != null) {
                            AxChangeBroadBase2.this.m_onlayPrepareStarter.CallbackJump(0);
                        }
                    }
                }
            });

        }
    }


}
