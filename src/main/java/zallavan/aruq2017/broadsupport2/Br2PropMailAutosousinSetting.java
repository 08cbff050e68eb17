/*
 * Settings panel for automatic mail sending of position data, inflated from a layout into this
 * view. Its controls are filled from AppData configuration after the initial layout and written
 * back by InData, which validates the minute interval and reports problems with a toast. Either OK
 * button saves, sets the activity's forced-send control to match the chosen mode, and closes the
 * panel through the parent manager. The test button saves and then sends a sample message built
 * from fixed data on another thread. Cancel closes the panel without saving.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2023.autodatasousin.AutosousinZOneData;
import zallavan.aruq2023.autodatasousin.MailAutosousinXexec;

public class Br2PropMailAutosousinSetting extends AxViewBase2 implements View.OnClickListener {

    ActAndAruqActivity pappPointa = null;
	/**
	 * Each radio group maps layout button ids to indices starting at 0, and those indices are what
	 * configuration stores.
	 */
	RaddioButtonGroup2 m_genzaichi_usedRaddio = new RaddioButtonGroup2();
	RaddioButtonGroup2 m_genzaichi_timingmode = new RaddioButtonGroup2();
	RaddioButtonGroup2 m_genzaichi_titlemode = new RaddioButtonGroup2();

	/**
	 * The context must be an ActAndAruqActivity. Any failure while inflating or wiring is
	 * swallowed, leaving the panel partly built.
	 */
	public Br2PropMailAutosousinSetting(Context context ) {
		super(context );
        pappPointa = (ActAndAruqActivity)context;

		try {
			LayoutInflater layoutInflater = pappPointa.getLayoutInflater();

			// Inflating with this panel as the root attaches the layout's views here, so the
			// findViewById calls below can find them.
			layoutInflater.inflate(R.layout.br2_prop_mail_autosousinsetting, this);

			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.idok2).setOnClickListener(this);

			findViewById(R.id.br2_mlatsousin_g_tstsousin).setOnClickListener(this);

			m_genzaichi_usedRaddio.setInitialParent(this);
			m_genzaichi_usedRaddio.addIdIdexa(R.id.br2_mlatsousin_genzaichimode0,0);
			m_genzaichi_usedRaddio.addIdIdexa(R.id.br2_mlatsousin_genzaichimode1,1);

			m_genzaichi_timingmode.setInitialParent(this);
			m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing0,0);
			m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing1,1);
			m_genzaichi_timingmode.addIdIdexa(R.id.br2_mlatsousin_g_timing2,2);


			m_genzaichi_titlemode.setInitialParent(this);
			m_genzaichi_titlemode.addIdIdexa(R.id.br2_mlatsousin_g_title0,0);
			m_genzaichi_titlemode.addIdIdexa(R.id.br2_mlatsousin_g_title1,1);



		} catch (Throwable ex) {
		}
	}



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Auto-resizing runs again after every layout pass of the superclass.
        LayoutAutoResizeing();
    }


	@Override
    protected void OnLayoutInitialAfter() {

        SetControl();

	}

	/**
	 * Loads every control from configuration, called from the after-initial-layout hook.
	 */
	protected void SetControl() {

		// A stored mode of 0 selects the first button; any other value, not only 1, selects the
		// second.
		if (AppData.m_Configsys.GetPropInt("\u81ea\u52d5ML\u9001\u4fe1Mode") == 0) {
			m_genzaichi_usedRaddio.setCheckIndexa(0);
		} else {
			m_genzaichi_usedRaddio.setCheckIndexa(1);
		}

		int m_GenzaichiMode = (int) AppData.m_Configsys.GetPropInt("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730Timing");

		// The stored timing and title values are used directly as radio indices.
		m_genzaichi_timingmode.setCheckIndexa(m_GenzaichiMode);

		m_GenzaichiMode = (int) AppData.m_Configsys.GetPropInt("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730Title");

		m_genzaichi_titlemode.setCheckIndexa(m_GenzaichiMode);

		int m_Minute = (int) AppData.m_Configsys.GetPropInt("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730Time\u5206\u9593\u9694");

		// A stored 0 is shown as 30 minutes.
		if (m_Minute == 0) {
			m_Minute = 30;
		}

		((EditText)findViewById(R.id.br2_mlatsousin_g_timingminute)).setText(String.format("%d", m_Minute));

		CheckBox m_KillCheck = (CheckBox) findViewById(R.id.br2_mlatsousin_g_killml);

		m_KillCheck.setChecked(AppData.m_Configsys.GetPropBoolean("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730\u5207\u65ad\u6642\u9001\u4fe1"));

		CheckBox m_GGA = (CheckBox) findViewById(R.id.br2_mlatsousin_g_hb_gga);
		CheckBox m_RMC = (CheckBox)findViewById( R.id.br2_mlatsousin_g_hb_rmc );

		boolean m_GGAENABL = AppData.m_Configsys.GetPropBoolean("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730\u5185\u5bb9GGA");
		boolean m_RMCENABL = AppData.m_Configsys.GetPropBoolean("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730\u5185\u5bb9RMC");

		m_GGA.setChecked(m_GGAENABL);
		m_RMC.setChecked(m_RMCENABL);

	}

	/**
	 * Returns true only when every value was saved. The radio selections are stored first, so a
	 * bad minute entry returns false with those already saved, while the interval and check boxes
	 * keep their old values.
	 */
	protected boolean InData() {

		try {
			int m_Modex = m_genzaichi_usedRaddio.getCheckIndexa();

			AppData.m_Configsys.SetPropVal("\u81ea\u52d5ML\u9001\u4fe1Mode",String.valueOf(m_Modex));

			m_Modex = m_genzaichi_timingmode.getCheckIndexa();

			AppData.m_Configsys.SetPropVal("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730Timing",String.valueOf(m_Modex));

			m_Modex = m_genzaichi_titlemode.getCheckIndexa();

			AppData.m_Configsys.SetPropVal("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730Title",String.valueOf(m_Modex));

			String m_InputData = ((EditText)findViewById(R.id.br2_mlatsousin_g_timingminute)).getText().toString();

			// The text must pass the integer check before it is parsed; otherwise a toast is shown
			// and nothing more is stored.
			if (jbaseMoji.IntCheck(m_InputData) == false) {
				Toast.makeText(pappPointa, "\u5206\u304c\u6570\u5024\u3067\u306f\u3042\u308a\u307e\u305b\u3093", Toast.LENGTH_SHORT).show();
				return (false);
			}

			m_Modex = Integer.parseInt(m_InputData);

			// Accepts values from 3 to 999: 2 and 1000 are rejected, while 3 and 999 pass.
			if ((m_Modex <= 2) || (m_Modex > 999)) {
				Toast.makeText(pappPointa, "\u5206\u306f3\u304b\u3089999\u307e\u3067\u304c\u6307\u5b9a\u53ef\u80fd\u3067\u3059", Toast.LENGTH_SHORT).show();
				return (false);
			}

			AppData.m_Configsys.SetPropVal("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730Time\u5206\u9593\u9694",String.valueOf(m_Modex));

			CheckBox m_KillCheck = (CheckBox) findViewById(R.id.br2_mlatsousin_g_killml);

			AppData.m_Configsys.SetPropBoolean("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730\u5207\u65ad\u6642\u9001\u4fe1", m_KillCheck.isChecked());

			CheckBox m_GGA = (CheckBox) findViewById(R.id.br2_mlatsousin_g_hb_gga);
			CheckBox m_RMC = (CheckBox) findViewById(R.id.br2_mlatsousin_g_hb_rmc);

			AppData.m_Configsys.SetPropBoolean("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730\u5185\u5bb9GGA",m_GGA.isChecked());
			AppData.m_Configsys.SetPropBoolean("\u81ea\u52d5ML\u9001\u4fe1\u73fe\u5728\u5730\u5185\u5bb9RMC",m_RMC.isChecked());

		} catch (Throwable ex) {
			// Any exception thrown while saving is logged through SCH2 and counts as a failed
			// save.
			AppData.SCH2(ex.toString());
			return (false);
		}

		return (true);
	}


    @Override
    public void onClick(View view) {

        try {

            int id = view.getId();

            // Both OK buttons behave the same, and if saving fails the panel stays open.
            if ((id == R.id.idok) || (id == R.id.idok2)) {

				if (InData() == true) {
					if (pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousin != null) {
						// The mode is read back after saving, so the forced-send control follows
						// the value just chosen: it is shown for mode 1 and hidden otherwise. This
						// step is skipped when the activity has no such control.
						if (AppData.m_Configsys.GetPropInt("\u81ea\u52d5ML\u9001\u4fe1Mode") == 1) {
							pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousin.setVisibility(View.VISIBLE);
						} else {
							pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousin.setVisibility(View.GONE);
						}
					}

					OnOK();
				}
				return;
            }

			if (id == R.id.br2_mlatsousin_g_tstsousin) {
				if (InData() == true) {

					// The test send runs only after a successful save. All its parameters are
					// fixed sample values except the target PDA, which is read from configuration.
					MailAutosousinXexec m_Xexec = new MailAutosousinXexec();

					m_Xexec.m_pappPointa = pappPointa;
					AutosousinZOneData m_param = new AutosousinZOneData();

					m_param.m_ContentsString = "\u63a5\u7d9a\u6642\u9001\u4fe1";

					// Each '#' in the sample sentences is replaced by ',' to form comma-separated
					// GGA and RMC strings.
					m_param.m_ContentsStringGGA = "$GPGGA#064614#4304.325660#N#14121.022108#E#1#04#3.2#58.0#M#31.0#M##*70".replace("#",",");
					m_param.m_ContentsStringRMC = "$GPRMC#064614#A#4304.325660#N#14121.022108#E#0.0##191022#7.2#W#A*23".replace("#",",");
					m_param.m_dataMakeDatetime = 133106679743560000L;
					m_param.m_pdaNum = AppData.m_Configsys.GetPropInt("pm_propaTargetPDA");
					m_param.m_sousinFlag = 0;
					m_param.m_Title = "";

					m_param.m_TL_LatLonString = "43.0720943333,141.3503684667,59.055";
					m_param.m_TL_XYString = "-102690.153,-73263.883,59.055";

					// Sending runs on another thread, and each message it reports back is shown as
					// a short toast.
					m_Xexec.SousinExecOtherThread(m_param, message -> Toast.makeText(pappPointa, message, Toast.LENGTH_SHORT).show());
				} else {
					Toast.makeText(pappPointa, "\u8a2d\u5b9a\u5024\u7570\u5e38", Toast.LENGTH_SHORT).show();
				}

			}

        } catch (Throwable ex) {
            // An exception from either button path is only logged, and the panel stays as it is.
            AppData.SCH2(ex.toString());
        }
    }


	/**
	 * Reached only after a successful save; closes this panel through the parent manager.
	 */
	@Override
	public void OnOK() {
		m_parentKanriClass2.popView();
	}

	/**
	 * Closes the panel without calling InData, so nothing entered is saved.
	 */
	@Override
	public void OnCancel() {
		m_parentKanriClass2.popView();
	}

}
