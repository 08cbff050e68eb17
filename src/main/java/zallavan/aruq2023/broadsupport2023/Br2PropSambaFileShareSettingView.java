/*
 * Edits SMB remote-folder settings (share name, host, user, password and an auth flag) kept in
 * AppData.m_Configsys. loadSmbConfig fills the fields once the layout is initialised.
 * saveSmbConfig writes them back and saves the map, and it runs before OK closes the view and
 * before each test button starts a SambaFolderOperations call. Test results come back through
 * callbacks and are shown through m_handler after 100 ms, as a toast or a dialog. Cancel asks for
 * confirmation, and its wording depends on whether a save happened while the view was open.
 */
package zallavan.aruq2023.broadsupport2023;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseTsusin;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2023.samba.SambaFolderOperations;

import selleNo.ChildDialog.JAlertDialog2;

import java.util.ArrayList;

public class Br2PropSambaFileShareSettingView extends AxViewBase2 implements View.OnClickListener {
    Activity pappPointa = null;

    /**
     * SMB（リモートフォルダ）設定変更があったかどうか
     */
    private boolean m_saveedFlag = false;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that built the
     * view; every test callback routes its toast or dialog through it.
     */
    private Handler m_handler = null;

    public Br2PropSambaFileShareSettingView(Context context) {
        super(context);
        // The cast is needed for getLayoutInflater and sits outside the try, so a non-Activity
        // context throws here.
        pappPointa = (Activity) context;
        m_handler = new Handler();
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_file_share_setting_view, this);

            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok2).setOnClickListener(this);

            // 個別テストボタン
            findViewById(R.id.br_sambacm_tst1).setOnClickListener(this);
            findViewById(R.id.br_sambacm_tst2).setOnClickListener(this);
            findViewById(R.id.br_sambacm_tst3).setOnClickListener(this);
            findViewById(R.id.br_sambacm_tst4).setOnClickListener(this);
            findViewById(R.id.br_sambacm_tst5).setOnClickListener(this);
            // 表示、非表示の切り替え
            findViewById(R.id.br_samba_test_view_btn).setOnClickListener(this);

            // 認証の切り替え
            findViewById(R.id.smb_setting_auth_chk).setOnClickListener(this);

            // The debug-fill button is only hidden outside debug mode; its listener is still
            // attached below.
            if (!AppData.GetDebugMode()) {
                findViewById(R.id.br_sambacm_tst_debug).setVisibility(View.GONE);
            }
            findViewById(R.id.br_sambacm_tst_debug).setOnClickListener(this);

        } catch (Exception e) {
        }
    }

    @Override
    protected void onLayout(boolean bdouga, int iX1, int iY1, int iX2, int iY2) {
        super.onLayout(bdouga, iX1, iY1, iX2, iY2);
        // 実サイズをえる
        this.LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        // Runs after inflation, so all the EditText and CheckBox views that loadSmbConfig looks up
        // already exist.
        loadSmbConfig();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Fills the four fields with fixed sample values and returns without saving, so nothing
        // reaches the config until OK or a test button is pressed.
        if (id == R.id.br_sambacm_tst_debug) {
            EditText e1 = (EditText) findViewById(R.id.smb_setting_hostname);
            EditText e2 = (EditText) findViewById(R.id.smb_setting_username);
            EditText e33 = (EditText) findViewById(R.id.smb_setting_pw);
            EditText f33 = (EditText) findViewById(R.id.smb_setting_share_file_name);
            e1.setText("192.168.0.66");
            e2.setText("user01");
            e33.setText("YOUR_PASSWORD");
            f33.setText("tempo");
            return;
        }
        // ＯＫ
        if ((id == R.id.idok) || (id == R.id.idok2)) {
            // Saving before popping also sets m_saveedFlag, although the view closes at once.
            saveSmbConfig();
            OnOK();
            return;
        }
        // テスト１
        if (id == R.id.br_sambacm_tst1) {
            // Every test first persists the on-screen values and sets m_saveedFlag, so pressing a
            // test and then Cancel shows the shorter message without the "not saved" wording.
            saveSmbConfig();
            SambaFolderOperations sambaManager = new SambaFolderOperations(pappPointa);
            sambaManager.fileCreate(result -> {
                // The toast is posted through m_handler with a 100 ms delay rather than shown
                // inside the callback.
                m_handler.postDelayed(() -> {
                    Toast.makeText(pappPointa, result, Toast.LENGTH_SHORT).show();
                },100);
            });
            return;
        }

        // テスト２
        if (id == R.id.br_sambacm_tst2) {
            saveSmbConfig();
            SambaFolderOperations sambaManager = new SambaFolderOperations(pappPointa);
            sambaManager.ReadList(obj -> {
                // The callback object is treated as an ArrayList, and its toString output becomes
                // the toast text.
                ArrayList list = (ArrayList) obj;
                m_handler.postDelayed(() -> {
                    Toast.makeText(pappPointa, list.toString(), Toast.LENGTH_SHORT).show();
                },100);
            });
            return;
        }
        // テスト３
        if (id == R.id.br_sambacm_tst3) {
            saveSmbConfig();
            SambaFolderOperations sambaManager = new SambaFolderOperations(pappPointa);
            sambaManager.openFileSamba(result -> {
                m_handler.postDelayed(() -> {
                    Toast.makeText(pappPointa, result, Toast.LENGTH_SHORT).show();
                },100);
            });
            return;
        }
        // テスト４
        if (id == R.id.br_sambacm_tst4) {
            saveSmbConfig();
            SambaFolderOperations sambaManager = new SambaFolderOperations(pappPointa);
            sambaManager.testRun_rm(result -> {
                m_handler.postDelayed(() -> {
                    Toast.makeText(pappPointa, result, Toast.LENGTH_SHORT).show();
                },100);
            });
            return;
        }
        // テスト５
        if (id == R.id.br_sambacm_tst5) {
            saveSmbConfig();
            SambaFolderOperations sambaManager = new SambaFolderOperations(pappPointa);
            sambaManager.allTestRun(result -> {
                m_handler.postDelayed(() -> {
                    // The combined test result goes to a dialog with a single confirm button
                    // instead of a short toast.
                    JAlertDialog2.showHai(pappPointa, "確認結果", result);
                },100);
            });
            return;
        }
        // 表示、非表示の切り替え
        if (id == R.id.br_samba_test_view_btn) {
            Button b = (Button) findViewById(R.id.br_samba_test_view_btn);
            View v = findViewById(R.id.br_samba_test_all);
            // The label always names the next action. When the group is hidden it is shown and the
            // label switches to "hide", and the reverse happens when it is visible.
            if (v.getVisibility() == GONE) {
                b.setText("個別テストボタン非表示");
                v.setVisibility(VISIBLE);
            } else {
                b.setText("個別テストボタン表示");
                v.setVisibility(GONE);
            }
            return;
        }
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnCancel() {
        // Example: the user presses Test 1 and then Cancel, so m_saveedFlag is true and only "end
        // input?" is asked; with no save since opening, the message warns that input ends unsaved.
        String str1 = (m_saveedFlag) ? "入力を終了します。\nよろしいですか？" : "保存せず、入力を終了します。\nよろしいですか？";
        JAlertDialog2.showMessageType2Dismiss(pappPointa,
                "確認",
                str1,
                "はい",
                "キャンセル",
                (btnlabel, bcancel) -> {
                    // The view is popped only when the dialog's OK is chosen; "キャンセル" leaves the
                    // settings view open.
                    if (JAlertDialog2.isOk(btnlabel,bcancel)) {
                        m_parentKanriClass2.popView();
                    }
                }
        );
    }

    /**
     * Reads four string properties and the auth boolean into the form, hides the test-button
     * group, and shows the device's local IP.
     */
    private void loadSmbConfig() {
        String temp1 = AppData.m_Configsys.GetPropString("PROP_SMB_FILE_NAME");
        String temp2 = AppData.m_Configsys.GetPropString("PROP_SMB_HOST_NAME");
        String temp3 = AppData.m_Configsys.GetPropString("PROP_SMB_USER_NAME");
        String temp4 = AppData.m_Configsys.GetPropString("PROP_SMB_PASSWORD");

        EditText e1 = (EditText) findViewById(R.id.smb_setting_share_file_name);
        EditText e4 = (EditText) findViewById(R.id.smb_setting_hostname);
        EditText e2 = (EditText) findViewById(R.id.smb_setting_username);
        EditText e3 = (EditText) findViewById(R.id.smb_setting_pw);
        // The field variables are numbered differently from the keys (e1 is the share name, e4 the
        // host). saveSmbConfig uses the same field-to-key pairing, so any change must keep both
        // methods aligned.
        e1.setText(temp1);
        e4.setText(temp2);
        e2.setText(temp3);
        e3.setText(temp4);
        CheckBox chk = (CheckBox) findViewById(R.id.smb_setting_auth_chk);
        boolean f = AppData.m_Configsys.GetPropBoolean("PROP_SMB_AUTH");
        chk.setChecked(f);

        View v = findViewById(R.id.br_samba_test_all);
        // The group starts hidden on every load, so the first toggle press shows it.
        v.setVisibility(View.GONE);

        // ローカルＩＰを取得
        String localIP;
        try {
            localIP = jbaseTsusin.getIPAddress2();
            // The prefix is added only for a non-null, non-empty address; otherwise the raw null
            // or empty value is put into the text view unchanged.
            if (localIP != null && (localIP.compareTo("")!=0)) {
                localIP = "LocalIP: "+ localIP;
            }
            TextView textView = (TextView) findViewById(R.id.smb_setting_ip);
            textView.setText(localIP);
        } catch (Throwable th) {
        }
    }

    private void saveSmbConfig() {
        // 変更ありフラグ
        m_saveedFlag = true;
        String temp1, temp2, temp3, temp4;
        EditText e1 = (EditText) findViewById(R.id.smb_setting_share_file_name);
        EditText e4 = (EditText) findViewById(R.id.smb_setting_hostname);
        EditText e2 = (EditText) findViewById(R.id.smb_setting_username);
        EditText e3 = (EditText) findViewById(R.id.smb_setting_pw);
        temp1 = e1.getText().toString();
        temp2 = e4.getText().toString();
        temp3 = e2.getText().toString();
        temp4 = e3.getText().toString();

        AppData.m_Configsys.SetPropVal("PROP_SMB_FILE_NAME", temp1);
        AppData.m_Configsys.SetPropVal("PROP_SMB_HOST_NAME", temp2);
        AppData.m_Configsys.SetPropVal("PROP_SMB_USER_NAME", temp3);
        AppData.m_Configsys.SetPropVal("PROP_SMB_PASSWORD", temp4);
        CheckBox chk = (CheckBox) findViewById(R.id.smb_setting_auth_chk);
        AppData.m_Configsys.SetPropBoolean("PROP_SMB_AUTH", chk.isChecked());
        // One SaveMap call after all five Set calls persists them together; without it the values
        // would only change in m_Configsys.
        AppData.m_Configsys.SaveMap();
    }

}
