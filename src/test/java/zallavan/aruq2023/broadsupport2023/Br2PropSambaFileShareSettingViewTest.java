/*
 * Checks the SMB settings screen against the Samba test server. open pushes the screen and fills
 * in share, host, user and password; each test button is then tapped and its toast, or for the
 * fifth its dialog, is polled for. The five buttons in order write TEST.txt to the share, list it,
 * read it, remove it, and run a combined check. The file on the server's disk is checked after the
 * write and after the remove. A wrong password must fail with a message and leave no file.
 */
package zallavan.aruq2023.broadsupport2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2023.samba.SambaTestServer;

/** The SMB settings screen's five tests against a share of the Samba server run here. */
@RunWith(RobolectricTestRunner.class)
public class Br2PropSambaFileShareSettingViewTest {
    /**
     * Started once for the class and stopped after the last test, so both tests use the same tempo
     * share.
     */
    private static SambaTestServer smb;

    @BeforeClass
    public static void startSamba() throws Exception {
        smb = new SambaTestServer();
        smb.start();
    }

    @AfterClass
    public static void stopSamba() throws Exception {
        smb.stop();
    }

    /**
     * Each call starts a fresh activity and pushes the screen under its class name. It idles 500
     * ms so the view is ready before its fields are filled; the share is always tempo.
     */
    private static Br2PropSambaFileShareSettingView open(String password) {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // as the auto-report page LV3 and the settings page 2 open it
        Br2PropSambaFileShareSettingView v = (Br2PropSambaFileShareSettingView)
                act.m_axBroad2.PushView(Br2PropSambaFileShareSettingView.class.toString());
        StartBehindGate.idle(500);
        ((EditText) v.findViewById(R.id.smb_setting_share_file_name)).setText("tempo");
        ((EditText) v.findViewById(R.id.smb_setting_hostname)).setText(SambaTestServer.HOST);
        ((EditText) v.findViewById(R.id.smb_setting_username)).setText(SambaTestServer.USER);
        ((EditText) v.findViewById(R.id.smb_setting_pw)).setText(password);
        return v;
    }

    /**
     * The toast log is reset first so that the previous button's toast is not read. There are up
     * to 200 polls, and null comes back if no toast appeared.
     */
    private static String clickAndWaitToast(View v, int id) throws Exception {
        ShadowToast.reset();
        v.findViewById(id).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            StartBehindGate.idle(200);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Collects the text of every TextView in the tree, depth first, one per line; buttons and edit
     * fields count as TextViews too.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void fiveTestsWorkOnTheShare() throws Exception {
        Br2PropSambaFileShareSettingView v = open(SambaTestServer.PASSWORD);
        File test = new File(smb.share("tempo"), "TEST.txt");

        assertEquals("success!", clickAndWaitToast(v, R.id.br_sambacm_tst1));
        // Besides writing the file, the first test stores the entered host in PROP_SMB_HOST_NAME.
        assertEquals(SambaTestServer.HOST, AppData.m_Configsys.GetPropString("PROP_SMB_HOST_NAME"));
        assertTrue(test.exists());
        // The written file is the two-line text, in the platform's default charset
        // (String.getBytes()), plus 50 KiB, that is 51,200 bytes more.
        assertEquals("テストデータ。\n2行目の改行確認TEST。\r\n".getBytes().length + 1024 * 50, test.length());

        assertTrue(clickAndWaitToast(v, R.id.br_sambacm_tst2).contains("TEST.txt"));
        assertTrue(clickAndWaitToast(v, R.id.br_sambacm_tst3).startsWith("テストデータ。"));
        assertEquals("remove success!", clickAndWaitToast(v, R.id.br_sambacm_tst4));
        assertFalse(test.exists());

        // The fifth test reports in a dialog, so each poll re-reads the newest dialog's window
        // until its text has the summary line; a dialog without a window is skipped.
        v.findViewById(R.id.br_sambacm_tst5).performClick();
        String result = "";
        for (int i = 0; i < 200 && !result.contains("以下の達成状況"); i++) {
            Thread.sleep(50);
            StartBehindGate.idle(200);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.getWindow() != null) {
                StringBuilder sb = new StringBuilder();
                texts(d.getWindow().getDecorView(), sb);
                result = sb.toString();
            }
        }
        assertTrue(result, result.contains("(〇)ファイル作成成功"));
        // No item of the summary may be marked (×).
        assertFalse(result, result.contains("(×)"));
    }

    @Test
    public void wrongPasswordIsReported() throws Exception {
        Br2PropSambaFileShareSettingView v = open("wrong");
        assertEquals("接続失敗:ユーザ名、パスワードエラー", clickAndWaitToast(v, R.id.br_sambacm_tst1));
        assertFalse(new File(smb.share("tempo"), "TEST.txt").exists());
    }
}
