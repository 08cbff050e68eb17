/*
 * Opens a document picked from the file list after two checks: the version check must return
 * "success", and the file must not hold a compass that is being edited. If either check fails, a
 * toast shows the reason and nothing is opened. A successful open runs OnOK.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppDataF;

import selleNo.be.hm.base2.JSimpleCallback;

/**
 * ＜SelleNo　aruq＞<br>
 * ファイルオープン画面
 * 
 */
public class Br2FileSmrOpenListView2R extends Br2FileSmrOpenListView2 {

    /**
     * @brief コンストラクタ
     * @param context
     */
    public Br2FileSmrOpenListView2R(Context context) {
        super(context);
    }

    @Override
    protected void OnLoadstartBrizak(String fullfilename) {
        try {
            // バージョンチェック
            String versionCheckResult = AppDataF.IsVersionCheck(AppData.GetDataFolder()
                    + fullfilename);
            // Any result other than "success" is shown to the user as the toast text.
            if (versionCheckResult.compareTo("success") != 0) {
                Toast.makeText(pappPointa, versionCheckResult, Toast.LENGTH_SHORT).show();
                return;
            }

            if (AppDataF.GetCompassEditing(AppData.GetDataFolder() + fullfilename)) {
                Toast.makeText(pappPointa, "編集中コンパスがあります。選択できません。", Toast.LENGTH_SHORT).show();
                return;
            }

            // OnOK runs only when resVal[0] is true.
            OpenFileExecDocumentN(pappPointa, fullfilename,
                    new JSimpleCallback.JSimpleCallbackObjectKahen() {
                        @Override
                        public void CallbackJump(Object[] param, Object[] resVal) {
                            Boolean result = (Boolean) resVal[0];
                            if (result == true) {
                                OnOK();
                            }
                        }
                    });
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    /*
     * 完了ボタンの処理
     */
    @Override
    public void OnOK() {
        try {

            // The activity finishes the load before the view is popped, and any exception is sent
            // to SCH2.
            pappPointa.InitFileLoadAfterDrt(true);
            m_parentKanriClass2.popView();

            // The optional callback runs after the pop and receives 1.
            if (m_onOK_Callback != null)
                m_onOK_Callback.CallbackJump(1);
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }
}
