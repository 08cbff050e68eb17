/*
 * Converts a shape file picked from a list into a bbr file. Clicking a row shows a confirmation
 * dialog, and only the OK answer calls ImportDataReadExec. That method clears undo history, sets
 * the shared pappPointa.m_NowingAutoBackupStopper flag and hands a completion callback to
 * ShapeRead2BBRFilesConv.openvecFile. The callback stores the saved bbr name, clears the flag,
 * reports timings and calls OnOK on success. getBBrhozonName returns that name once the callback
 * has run.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.shpIO.ShapeRead2BBRFilesConv;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

/**
 * shpファイルリストからbbrファイルにする場合
 * Shape読み込みしてBBRファイルにコンバート。
 */
public class Br2FileConv_shp2bbr extends Br2FileImportVectorListView2 {
    /**
     * Counter whose only use is being incremented by make_susetBBR_MenuAdding.
     */
    static int m_Debug;
    @Override
    public void make_susetBBR_MenuAdding(ContextMenu contextmenu){
        // The override only bumps the counter and adds no entries to contextmenu.
        m_Debug++;

    }

    public String m_OnItemMessageOfTitle = "開く確認";
    String m_bbr_save_name = "";

    public Br2FileConv_shp2bbr(Context context) {
        super(context);

        // Hides the checkinsertmode view on this screen.
        findViewById(R.id.checkinsertmode).setVisibility(View.GONE);


    }


    /**
     * Returns an empty string until a conversion callback has stored the saved name.
     */
    public String getBBrhozonName() {
        return m_bbr_save_name;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            GridView gv = (GridView) parent;

            GridViewRaku.GridOnelineField ad = (GridViewRaku.GridOnelineField) gv.getAdapter().getItem(position);
            // The row's first field is the file name, later appended to m_InitPath to form the
            // path that is opened.
            String TargName = ad.m_FiledDatas.get(0);
            int _mcount = AppData2.GetMtxLayerAll().GetAllCount();
            int _zukeicount = AppData2.GetZukeidata(0).m_ZData.size();

            String nowmes = String.format(
                    "[%s]\nシェープを読み込み、bbrファイルにコンバートします。\nよろしいですか？"
                    , TargName);
            // Only an answer that JAlertDialog2.isOk accepts starts the conversion, and cancelling
            // does nothing.
            JAlertDialog2.showMessageType2Dismiss(pappPointa, m_OnItemMessageOfTitle,
                    nowmes, "はい", "キャンセル", (pr, op) -> {
                        if (JAlertDialog2.isOk(pr, op)) {
                            ImportDataReadExec(TargName);
                        }
                    });


        } catch (Throwable e) {
            e.toString();
        }
    }


    /**
     * Clears undo history and pauses auto-backup before converting; the flag is cleared again
     * inside fincall's callback, or when the file cannot be opened.
     */
    protected void ImportDataReadExec(String TargName) {
        // Records whether this call set the auto-backup stopper, so the catch block clears only a
        // flag it set itself.
        boolean _stopped = false;
        try {
            //undo履歴をクリア
            AppData2.m_undoSystemControl.clearM(true);

            //開始時間
            long _startl = SYSTEMTIME.getTimeInMillis();

            String ExtName = jbaseFile.FileCutter3(TargName, 2).toLowerCase();
            ShapeRead2BBRFilesConv shp
                    = new ShapeRead2BBRFilesConv(pappPointa);


            //この処理中に更新されるとまずいので止まめる
            pappPointa.m_NowingAutoBackupStopper = true;
            _stopped = true;


            JSimpleCallback.JSimpleCallbackObjectKahen fincall = new JSimpleCallback.JSimpleCallbackObjectKahen(_startl) {
                @Override
                public void CallbackJump(Object[] _ctl, Object[] _values) {

                    try {
                        String nonowz = shp.getBBrhozonName();
                        //今ファイル保存した名称
                        m_bbr_save_name = nonowz;

                        //復活
                        pappPointa.m_NowingAutoBackupStopper = false;

                        // _values[0] is the result level, and only 1 counts as success for the
                        // toast and OnOK.
                        int _oklevel = (Integer) _values[0];

                        Double _urahyoji = (Double) _values[1];
                        Double _urahyoji2 = new Double(0);
                        // The write time is optional, so with only two values it stays 0.
                        if (_values.length >= 3) {
                            _urahyoji2 = (Double) _values[2];
                        }
                        // Each time is shown to three decimals, so 0.5 seconds prints as "0.500".
                        String _tomess = String.format("Shp_Red%.3f秒,bbr_Wrt%.3f秒\n", _urahyoji, _urahyoji2);
                        if (_oklevel == 1) {
                            AppData.SCH2NoToast("shpFile Read->bbr速度：" + _tomess);
                        }

                        if (_oklevel == 1) {
                            OnOK();
                        }


                    } catch (Throwable e) {
                        AppData.SCH2(e.toString());
                    }
                }
            };

            // A false return clears the stopper here, because otherwise only the callback would
            // reset it.
            if (!shp.openvecFile(m_InitPath+TargName,fincall,false,false)) {
                pappPointa.m_NowingAutoBackupStopper = false;
            }


        } catch (Throwable e) {
            // Clears the stopper only if it was set before the exception.
            if (_stopped) {
                pappPointa.m_NowingAutoBackupStopper = false;
            }
            AppData.SCH2(e.toString());
        }


    }

}
