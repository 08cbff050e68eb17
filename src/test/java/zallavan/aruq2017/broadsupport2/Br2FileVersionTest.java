package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/**
 * Save as (Br2SavefileView, as the file menu opens it) and the version screen (Br2VersionView).
 */
@RunWith(RobolectricTestRunner.class)
public class Br2FileVersionTest {

    /** Save as writes the document under the name typed in. */
    @Test
    public void saveAsWritesNamedFile() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "S1", "1", "2", "3");
        File out = new File(AppData.GetDataFolder() + "savetest_01." + AppData.DATA_EXT);
        out.delete();

        act.m_axBroad2.PushView(Br2SavefileView.class.toString(), true);
        Br2SavefileView v = (Br2SavefileView) act.m_axBroad2.GetCurrentView();
        v.SetNamedSaveMode();
        StartBehindGate.idle(500);
        ((EditText) v.findViewById(R.id.newfile_makename_genbaedtr)).setText("savetest_01");
        v.findViewById(R.id.br_savefile_mainbutton).performClick();
        StartBehindGate.idle(3000);

        assertTrue(out.getPath(), out.isFile() && out.length() > 0);
        assertEquals("savetest_01." + AppData.DATA_EXT, AppData.m_Configsys.GetPropString("最終使用ファイル名"));
    }

    /** The version screen shows the licence's expiry and the counts of the open data. */
    @Test
    public void versionScreenShowsExpiryAndCounts() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "V1", "1", "2", "0");
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "V2", "3", "4", "0");
        ActSelecterActivity.m_jsecu.m_optionFlag.m_year = 2031;
        ActSelecterActivity.m_jsecu.m_optionFlag.m_month = 3;
        ActSelecterActivity.m_jsecu.m_optionFlag.m_day = 9;

        Br2VersionView v = (Br2VersionView) act.m_axBroad2.PushView(Br2VersionView.class.getName(), true);
        StartBehindGate.idle(1500);

        assertEquals("[2031/03/09]", ((TextView) v.findViewById(R.id.version_used_kigen)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.version_info_kigenlayout).getVisibility());
        String yuuyo = ((TextView) v.findViewById(R.id.version_yuuyo_kigen)).getText().toString();
        assertTrue(yuuyo, yuuyo.matches("-?\\d+時間\\(-?\\d+分\\)"));
        assertEquals(" 2", ((TextView) v.findViewById(R.id.version_info_tantenCount)).getText().toString());
        assertEquals(" 0", ((TextView) v.findViewById(R.id.version_info_lineCount)).getText().toString());
    }
}
