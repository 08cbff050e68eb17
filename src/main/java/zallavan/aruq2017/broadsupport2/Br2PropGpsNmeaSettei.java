/*
 * Shows a panel for NMEA input settings: two GNSS-related flags and an optional X/Y correction
 * pair stored in AppData.m_Configsys. The constructor inflates the layout and wires the buttons.
 * OnLayoutInitialAfter copies the stored flags and offsets into the controls. OnOK writes them
 * back, saving and closing only if both offsets parse as doubles. A preset button only fills the
 * two offset fields; nothing is stored until OK is pressed.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Locale;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jkeisan;

/**
 * The context must be an ActAndAruqActivity, because it is cast here and used to show the error
 * dialog.
 */
public class Br2PropGpsNmeaSettei extends AxViewBase2 implements View.OnClickListener {
    ActAndAruqActivity pappPointa = null;

    public Br2PropGpsNmeaSettei(Context context){
        super(context);
        pappPointa = (ActAndAruqActivity)context;

        try{
            LayoutInflater layoutInflater = pappPointa.getLayoutInflater();
            layoutInflater.inflate(R.layout.br2_prop_gps_nmeasettei_view, this);

            Button okbu = findViewById(R.id.idok);
            okbu.setOnClickListener(this);

            View afok = findViewById(R.id.idok_after);
            afok.setOnClickListener(this);


            Button chikakuhose = findViewById(R.id.gps_nmeasettei_chikakuhosetoyohira);
            // This button has its own listener rather than going through onClick. It overwrites
            // the two fields with fixed values and leaves the correction checkbox and the config
            // unchanged.
            chikakuhose.setOnClickListener((View view) -> {
                EditText chikakuX = findViewById(R.id.gps_nmeasettei_chikakuhoseix);
                EditText chikakuY = findViewById(R.id.gps_nmeasettei_chikakuhoseiy);

                chikakuX.setText("0.4865");
                chikakuY.setText("-0.4038");
            });



        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        //NMEA_1HZONLYU

        boolean NMEA_1HZONLYU = AppData.m_Configsys.GetPropBoolean("NMEA_1HZONLYU");
        boolean GNGNS_SVS_USE = AppData.m_Configsys.GetPropBoolean("GNGNS_SVS_USE");


        ((CheckBox)findViewById(R.id.gps_nmeasettei_gngnson)).setChecked(GNGNS_SVS_USE);

        //NMEA_1HZONLYU
        ((CheckBox)findViewById(R.id.gps_nmeasettei_nmea1hz)).setChecked(NMEA_1HZONLYU);



        boolean GNGNS_T_CHIKAKUHOSE_USE = AppData.m_Configsys.GetPropBoolean("GNGNS_T_CHIKAKUHOSE_USE");
        // The offsets are read as doubles and written with four decimals in Locale.US, so the
        // separator is always a period and Double.parseDouble in OnOK can read it back on any
        // device locale. A stored value of 0.5 shows as "0.5000".
        double GNGNS_T_CHIKAKUHOSE_OFFSETX = AppData.m_Configsys.GetPropDouble("GNGNS_T_CHIKAKUHOSE_OFFSETX");
        double GNGNS_T_CHIKAKUHOSE_OFFSETY = AppData.m_Configsys.GetPropDouble("GNGNS_T_CHIKAKUHOSE_OFFSETY");

        ((CheckBox)findViewById(R.id.gps_nmeasettei_chikakuhosei)).setChecked(GNGNS_T_CHIKAKUHOSE_USE);

        EditText Chikakuhoseix = findViewById(R.id.gps_nmeasettei_chikakuhoseix);
        EditText Chikakuhoseiy = findViewById(R.id.gps_nmeasettei_chikakuhoseiy);

        Chikakuhoseix.setText(String.format(Locale.US, "%.4f", GNGNS_T_CHIKAKUHOSE_OFFSETX));
        Chikakuhoseiy.setText(String.format(Locale.US, "%.4f", GNGNS_T_CHIKAKUHOSE_OFFSETY));



    }

    @Override
    public void OnCancel() {
        // Closes without saving, so checkbox and field edits are dropped.
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        CheckBox gngk = findViewById(R.id.gps_nmeasettei_gngnson);
        boolean keep = gngk.isChecked();
        // The three booleans are set in the config before the offsets are checked; if the check
        // fails, they stay set in memory but SaveMap is not called here.
        AppData.m_Configsys.SetPropBoolean("GNGNS_SVS_USE",keep);

        boolean nmea1hz = ((CheckBox)findViewById(R.id.gps_nmeasettei_nmea1hz)).isChecked();
        AppData.m_Configsys.SetPropBoolean("NMEA_1HZONLYU",nmea1hz);


        CheckBox chikakuhoses = findViewById(R.id.gps_nmeasettei_chikakuhosei);
        boolean keep2 = chikakuhoses.isChecked();
        AppData.m_Configsys.SetPropBoolean("GNGNS_T_CHIKAKUHOSE_USE",keep2);


        EditText Chikakuhoseix = findViewById(R.id.gps_nmeasettei_chikakuhoseix);
        EditText Chikakuhoseiy = findViewById(R.id.gps_nmeasettei_chikakuhoseiy);



        String strA = Chikakuhoseix.getText().toString();
        String strB = Chikakuhoseiy.getText().toString();

        // Both fields must pass DoubleCheck. If either fails, an error dialog appears and the
        // panel stays open, so nothing is saved and the view is not popped.
        if(jbaseMoji.DoubleCheck(strA) && jbaseMoji.DoubleCheck(strB)){
            double val1 = Double.parseDouble(strA);
            double val2 = Double.parseDouble(strB);

            // Each value goes through jkeisan.suti_cut with 4 and 1 before it is formatted to four
            // decimals and stored as text under the same keys that OnLayoutInitialAfter reads.
            double val1a = jkeisan.suti_cut(val1 ,4,1);
            double val2a = jkeisan.suti_cut(val2 ,4,1);


            String valString1 = String.format(Locale.US, "%.4f",val1a);
            String valString2 = String.format(Locale.US, "%.4f",val2a);
            AppData.m_Configsys.SetPropVal("GNGNS_T_CHIKAKUHOSE_OFFSETX",valString1);
            AppData.m_Configsys.SetPropVal("GNGNS_T_CHIKAKUHOSE_OFFSETY",valString2);

            AppData.m_Configsys.SaveMap();
            m_parentKanriClass2.popView();
        }else{
            JAlertDialog2.showHai(
                    pappPointa,
                    "エラー",
                    "補正値の入力が不正です。");
        }
    }

    @Override
    public void onClick(View v) {
        int D = v.getId();
        // Only the two OK buttons are routed here; the preset button uses its own lambda.
        if(D == R.id.idok || D == R.id.idok_after){
            OnOK();
        }
    }
}
