/*
 * Navigation display settings page built from a layout and shown on a view stack owned by
 * m_parentKanriClass2. OnLayoutInitialAfter, a base-class hook, loads values from
 * AppData.m_Configsys into a range spinner, a name-prefix field, an arrow-mode radio pair and
 * several checkboxes. Clicking either OK button runs DataIn to write every widget back under the
 * same property keys, saves the config and pops the page. The radio buttons only toggle between
 * themselves, and OnCancel pops the page without writing anything.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.environment.JTerminalEnviron;

public class Br2PropNaviSettei extends AxViewBase2 implements View.OnClickListener{

    /**
     * Holds the constructor's context cast to the activity; it is used for its layout inflater and
     * as the spinner adapter's context.
     */
    ActAndAruqActivity pappPointa=null;

    public Br2PropNaviSettei(Context context) {
        super(context);
        // This cast sits outside the try, so a context that is not an ActAndAruqActivity fails
        // here with ClassCastException.
        pappPointa = (ActAndAruqActivity)context;


        // If inflation or listener wiring throws, the error text goes to AppData.SCH2 and
        // construction still completes, possibly with some listeners unset.
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_navi_settei_view, this);
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.br_naviset_mark_hoko).setOnClickListener(this);
            findViewById(R.id.br_naviset_mark_sinko).setOnClickListener(this);


        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the superclass layout on every layout pass, not just the first.
        LayoutAutoResizeing();
    }


    @Override
    public void onClick(View v) {
        int wId = v.getId();


        // Only the two OK ids reach the save path below; every other click handled here returns
        // without writing settings.
        if(wId != R.id.idok && wId != R.id.idok_after) {

            // The two arrow-mode buttons behave as an exclusive pair
            if (wId == R.id.br_naviset_mark_hoko || wId == R.id.br_naviset_mark_sinko) {
                ((RadioButton) findViewById(R.id.br_naviset_mark_hoko)).setChecked(false);
                ((RadioButton) findViewById(R.id.br_naviset_mark_sinko)).setChecked(false);
                // Both buttons are cleared first and then only the clicked one is checked, so
                // exactly one mode stays selected.
                if(wId == R.id.br_naviset_mark_hoko){
                    ((RadioButton) findViewById(R.id.br_naviset_mark_hoko)).setChecked(true);
                }else{
                    ((RadioButton) findViewById(R.id.br_naviset_mark_sinko)).setChecked(true);
                }

            }


            return;
        }
        // DataIn must run before ConfigsysSave so the save includes the values just read from the
        // widgets.
        DataIn();
        AppData.ConfigsysSave();
        OnOK();
    }
    @Override
    protected void OnLayoutInitialAfter() {
        SpinnerSet();


        String wSTR = AppData.m_Configsys.GetPropString("m_AutoNameHeadOfNAVI");
        // An arrow flag of 0 selects the hoko button and any other value selects sinko; DataIn
        // writes back only 0 or 1.
        int wArrowFlag = AppData.m_Configsys.GetPropInt("m_naviArrowFlag");
        boolean wKinpenEnab = AppData.m_Configsys.GetPropBoolean("m_propa_navi_HaniEnable");
        boolean wPointDispEnab = AppData.m_Configsys.GetPropBoolean("m_propa_selOnlyDispFlag");
        // These two checkboxes are only ever set to true here, so when a flag is false they keep
        // whatever state the layout gives them.
        if(wKinpenEnab == true) {
            ((CheckBox)findViewById(R.id.br_naviset_kinpenenable)).setChecked(true);
        }
        if(wPointDispEnab == true) {
            ((CheckBox)findViewById(R.id.br_naviset_selpoint)).setChecked(true);
        }
        if(wArrowFlag == 0){
            ((RadioButton) findViewById(R.id.br_naviset_mark_hoko)).setChecked(true);
        }else{
            ((RadioButton) findViewById(R.id.br_naviset_mark_sinko)).setChecked(true);
        }
        ((EditText)findViewById(R.id.br_naviset_tenname)).setText(wSTR);


        if (AppData.m_Configsys.GetPropBoolean("現在地向き矢印") == true) {
            ((CheckBox)findViewById(R.id.br_naviset_curallow)).setChecked(true);
        } else {
            ((CheckBox)findViewById(R.id.br_naviset_curallow)).setChecked(false);
        }


        // Without an internal compass both sensor checkboxes are forced off and disabled, so
        // DataIn stores false for both sensor keys.
        if(JTerminalEnviron.m_IntenalDenshiCompassEnable == false){
            ((CheckBox)findViewById(R.id.br_naviset_densi_cps_use)).setChecked(false);
            findViewById(R.id.br_naviset_densi_cps_use).setEnabled(false);
            ((CheckBox)findViewById(R.id.br_naviset_densi_cps_use_b)).setChecked(false);
            findViewById(R.id.br_naviset_densi_cps_use_b).setEnabled(false);
        }else{


            if(AppData.m_Configsys.GetPropBoolean("端末方位センサ") == true) {
                ((CheckBox) findViewById(R.id.br_naviset_densi_cps_use)).setChecked(true);
            }else{
                ((CheckBox)findViewById(R.id.br_naviset_densi_cps_use)).setChecked(false);
            }

            if(AppData.m_Configsys.GetPropBoolean("端末方位センサモード") == true) {
                ((CheckBox) findViewById(R.id.br_naviset_densi_cps_use_b)).setChecked(true);
            }else{
                ((CheckBox)findViewById(R.id.br_naviset_densi_cps_use_b)).setChecked(false);
            }



        }



    }


    private void SpinnerSet() {

        ArrayAdapter<String> wAdapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        wAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The range choices are fixed strings, and each one is parsed back to a number when the
        // nearest entry is chosen.
        wAdapter.add("5");
        wAdapter.add("10");
        wAdapter.add("15");
        wAdapter.add("25");
        wAdapter.add("50");
        Spinner wSpinner = (Spinner) findViewById(R.id.br_naviset_kinpenspinner);
        wSpinner.setAdapter(wAdapter);
        double wZoomM = AppData.m_Configsys.GetPropDouble("m_propa_navi_HaniZoomm");
        int wN = wAdapter.getCount();
        int wOldI = -1;
        // Select the entry closest to the stored range value
        double wSA, wSA_Old = 9999999.0f;
        for (int wi = 0; wi < wN; wi++) {
            String wStr = wAdapter.getItem(wi);
            wSA = Math.abs((Double.parseDouble(wStr)) - wZoomM);
            if (wSA < wSA_Old) {
                wSA_Old = wSA;
                wOldI = wi;
            }
        }
        // Only reached when no difference compares below the start value, such as a NaN stored
        // range; the first entry is then used.
        if (wOldI == -1) {
            wOldI = 0;
        }
        wSpinner.setSelection(wOldI);
    }


    protected void DataIn() {
        Spinner wSpinner = (Spinner) findViewById(R.id.br_naviset_kinpenspinner);
        int wIdx = wSpinner.getSelectedItemPosition();
        // The selected entry's text is stored directly, so the saved range is one of the five
        // listed values.
        String wValue = (String) wSpinner.getAdapter().getItem(wIdx);
        AppData.m_Configsys.SetPropVal("m_propa_navi_HaniZoomm", wValue);

        String wTenWord = ((EditText)findViewById(R.id.br_naviset_tenname)).getText().toString();
        AppData.m_Configsys.SetPropVal("m_AutoNameHeadOfNAVI",wTenWord);


        boolean wBoolKinpenEnable = ((CheckBox)findViewById(R.id.br_naviset_kinpenenable)).isChecked();
        AppData.m_Configsys.SetPropBoolean("m_propa_navi_HaniEnable",wBoolKinpenEnable);

        boolean wBoolSelPointEnable = ((CheckBox)findViewById(R.id.br_naviset_selpoint)).isChecked();
        AppData.m_Configsys.SetPropBoolean("m_propa_selOnlyDispFlag", wBoolSelPointEnable);

        boolean wNaviArrowEnab;
        if(((RadioButton) findViewById(R.id.br_naviset_mark_sinko)).isChecked() == true) {
            wNaviArrowEnab  = true;
        }else{
            wNaviArrowEnab  = false;
        }
        int wNaviArrowEnabINT = 0;
        if(wNaviArrowEnab) wNaviArrowEnabINT = 1;
        // The arrow mode is stored as the string "1" when sinko is checked and "0" otherwise.
        AppData.m_Configsys.SetPropVal("m_naviArrowFlag",String.format("%d",wNaviArrowEnabINT));

        boolean wCurDirAll = ((CheckBox)findViewById(R.id.br_naviset_curallow)).isChecked();
        AppData.m_Configsys.SetPropBoolean("現在地向き矢印",wCurDirAll);

        boolean wDensiCompass = ((CheckBox)findViewById(R.id.br_naviset_densi_cps_use)).isChecked();
        AppData.m_Configsys.SetPropBoolean("端末方位センサ",wDensiCompass);

        boolean wDensiCompassb = ((CheckBox)findViewById(R.id.br_naviset_densi_cps_use_b)).isChecked();
        AppData.m_Configsys.SetPropBoolean("端末方位センサモード",wDensiCompassb);

    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }
    @Override
    public void OnCancel() {
        // Cancel pops the page without calling DataIn, so any edits on the page are discarded.
        m_parentKanriClass2.popView();
    }



}
