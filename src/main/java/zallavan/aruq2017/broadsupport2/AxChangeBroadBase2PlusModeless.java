/*
 * Adds tracking of modeless dialogs to the view stack: each dialog is attached to a parent
 * ViewGroup and recorded as a parent/dialog pair in m_ViewKanriList. popViewDialog detaches one
 * dialog, clearDialog detaches all of them, and updateContent asks each one to refresh. The
 * popView override drops the most recent pair whose parent was the view just popped.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.view.ViewGroup;

import zallavan.aruq2023.broadsupport2023.Br2CustomModelessDialog;

import java.util.ArrayList;

@SuppressWarnings({"SameParameterValue"})
//****************************************************************
//クラス名：AxChangeBroadBase2PlusModeless
//機能：モードレスダイアログ管理付きベースクラス
//****************************************************************
public class AxChangeBroadBase2PlusModeless extends AxChangeBroadBase2 {

    // Pairs a dialog with the container it was added to, so it can later be removed from that same
    // container.
    public class ViewKanriGroup {
        public Br2CustomModelessDialog koDialog = null;
        public ViewGroup oyaViuew = null;

    }

    public ArrayList<ViewKanriGroup> m_ViewKanriList = new ArrayList<>();

    //****************************************************************
//関数名：AxChangeBroadBase2PlusModeless
//引数  ：arct 所有アクティビティ
//機能  ：コンストラクタ
//****************************************************************
    public AxChangeBroadBase2PlusModeless(Activity arct) {
        super(arct);
    }


    //****************************************************************
    //関数名：pushViewDialog
    //引数：oyaViuew 親View
    //引数：koDialog 子モードレスダイアログ
    //機能：モードレスダイアログを追加する
    //****************************************************************
    public void pushViewDialog(ViewGroup oyaViuew, Br2CustomModelessDialog koDialog) {
        // Sets the back-reference before attaching the dialog, as PushView does for stacked views.
        koDialog.m_parentKanriClass2 = this;
        oyaViuew.addView(koDialog);
        ViewKanriGroup group = new ViewKanriGroup();
        group.oyaViuew = oyaViuew;
        group.koDialog = koDialog;
        m_ViewKanriList.add(group);
    }

    //****************************************************************
    //関数名：popViewDialog
    //引数：koDialog 子モードレスダイアログ
    //機能：モードレスダイアログを取り除く
    //****************************************************************
    public void popViewDialog(ViewGroup koDialog) {
        // Matches by identity: only the first matching pair is detached and removed, and a dialog
        // that is not in the list is ignored.
        int mmax = m_ViewKanriList.size();
        for (int ic = 0; ic < mmax; ic++) {
            ViewGroup oyaViuew = m_ViewKanriList.get(ic).oyaViuew;
            Br2CustomModelessDialog kkoDialog = m_ViewKanriList.get(ic).koDialog;
            if (kkoDialog == koDialog) {
                oyaViuew.removeView(kkoDialog);
                m_ViewKanriList.remove(ic);
                break;
            }

        }


    }

    @Override
    public void popView() {
        // Captured before super.popView changes the current view, so pairs whose parent was that
        // view can still be matched. The scan from the end removes only the most recently added
        // such pair.
        AxViewBase2 here_class = GetCurrentView();
        super.popView();

        int mmax = m_ViewKanriList.size();
        for (int ic = mmax - 1; ic >= 0; ic--) {
            ViewGroup oyaViuew = m_ViewKanriList.get(ic).oyaViuew;
            if (oyaViuew == here_class) {
                m_ViewKanriList.remove(ic);
                break;
            }

        }
    }

    public void clearDialog() {
        int mmax = m_ViewKanriList.size();
        // popViewDialog removes entries from the list, so walk it from the end
        for (int ic = mmax - 1; ic >= 0; ic--) {
            Br2CustomModelessDialog kkoDialog = m_ViewKanriList.get(ic).koDialog;
            this.popViewDialog(kkoDialog);
        }
        // The final clear leaves the list empty even if some pair was not matched by
        // popViewDialog.
        m_ViewKanriList.clear();
    }

    public void updateContent() {
        int mmax = m_ViewKanriList.size();
        for (int ic = 0; ic < mmax; ic++) {
            // Calls each dialog's contentUpdate in the order the dialogs were added.
            m_ViewKanriList.get(ic).koDialog.contentUpdate();
        }

    }

}
