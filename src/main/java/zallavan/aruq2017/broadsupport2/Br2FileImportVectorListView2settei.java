/*
 * Lets the user pick an entry from the inherited file list, asks for confirmation to assign it to
 * the background layer, then hands the entry's name to a string callback and closes the view. A
 * row tap reads the row's first field. The dialog's OK stores that field in m_OutputString before
 * calling OnOK, so the callback receives the name that was just confirmed.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import zallavan.andaruq.R;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;

public class Br2FileImportVectorListView2settei extends Br2FileImportVectorListView2
{

    public String m_OnItemMessageOfTitle = "開く確認";
    /**
     * Receives the confirmed entry name on OK; when null, OnOK only closes the view.
     */
    JSimpleCallback.JSimpleCallbackString m_onOK_Callback2 = null;
    String m_OutputString = "";

    public Br2FileImportVectorListView2settei(Context context)
    {
        super(context);
        ChangeOfBBRMode();
        // The inherited filebtn2 button is hidden in this view.
        View aliw = findViewById(R.id.filebtn2);
        aliw.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try {
            // Column 0 of the tapped row holds the entry name shown in the dialog, for example
            // "sky" gives "背景レイヤに\n[sky]を割り当てます。…".
            GridViewRaku.GridOnelineField pret = (GridViewRaku.GridOnelineField) ((GridView) parent).getAdapter().getItem(position);
            String strMes = pret.m_FiledDatas.get(0);

            ( (CheckBox) findViewById(R.id.checkinsertmode) ).isChecked();

            String Mess1 = String.format("背景レイヤに\n[%s]を割り当てます。\nよろしいですか？", strMes);

            JAlertDialog2.showMessageType2Dismiss(pappPointa, m_OnItemMessageOfTitle, Mess1, "はい", "キャンセル",
                    (bundle, iResult) -> {
                        if (JAlertDialog2.isOk(bundle, iResult)) {
                            m_OutputString = strMes;
                            OnOK();
                        }
                    });
        } catch (Throwable e) {
            e.toString();
        }
    }

    @Override
    public void OnOK()
    {
        // Without a callback the confirmed name is dropped, but the view still closes.
        if (m_onOK_Callback2 != null) {
            m_onOK_Callback2.CallbackJump(this.m_OutputString);
        }
        m_parentKanriClass2.popView();
    }
}
