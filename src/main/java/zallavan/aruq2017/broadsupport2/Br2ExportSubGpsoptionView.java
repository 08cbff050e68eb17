/*
 * Lets the user choose which GPS quality fields go into a CSV or SHP export, and turns that choice
 * into name/value columns for one GPS record. The checkbox states live in one config string,
 * stored under m_configOptionname as bracketed keys with "1" or "0". OnLayoutInitialAfter parses
 * that string to set the checkboxes. Either OK button runs InData, which writes all eleven states
 * back, then saves the config and pops the view. At export time, GetGpsOutputOptionInitial reduces
 * the stored string to the enabled keys only, and GetGpsOutputOption uses that map to pick and
 * order the columns for each record.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseHashMapOneString;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;

import selleNo.be.hm.base2.cmCopyUtil;

import java.util.ArrayList;
import java.util.HashMap;

//ＣＳＶファイル・ＳＨＰファイル出力のＧＰＳ部分（共通）
public class Br2ExportSubGpsoptionView extends AxViewBase2 implements View.OnClickListener {

    /**
     * The constructor's context cast to ActAndAruqActivity, so a context of any other type throws
     * ClassCastException before inflation.
     */
    private ActAndAruqActivity pappPointa = null;

    /**
     * Config key that both OnLayoutInitialAfter and InData use, so CSV and SHP exports each keep
     * their own GPS column settings.
     */
    private String			m_configOptionname = "CSVEXPORT_GPSOP";	//	この名前に従ったコンフィグＧＰＳ設定を変更し、指定開始、終了する(ＳＨＰなら"SHPEXPORT_GPSOP"


    public Br2ExportSubGpsoptionView(Context pPointa)
    {
        super(pPointa);

        pappPointa = (ActAndAruqActivity)pPointa;

        // The catch is empty: if inflation or a findViewById lookup fails, construction still
        // completes, but some buttons may have no listener.
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_export_sub_gps_optionview, this);
            this.setWillNotDraw(false);

            // Both OK buttons go to the same save path in onClick.
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok2).setOnClickListener(this);

        }
        catch(Exception ex){

        }

    }


    /**
     * Re-runs LayoutAutoResizeing after every layout pass, so child sizing follows each new size
     * of this view.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutAutoResizeing();
    }


    /**
     * Only affects config reads and writes made after it is called, so it has to run before the
     * checkboxes are loaded if they should show the SHP settings.
     */
    public void SetShapeMode()
    {
        findViewById(R.id.br_expot_csvshp_tyuusyakutext).setVisibility(View.GONE);

        m_configOptionname = "SHPEXPORT_GPSOP";
    }


    /**
     * Returns only the keys whose stored value is exactly "1". Callers can then test a key with
     * get(...) != null to mean "enabled", which is how GetGpsOutputOption uses the result.
     */
    public static HashMap<String,String> GetGpsOutputOptionInitial(String _configOptionname)
    {
        ArrayList<String>	arNN	= new ArrayList<String>();

        String sttval = AppData.m_Configsys.GetPropString(_configOptionname);
        jbaseHashMapOneString t = new jbaseHashMapOneString();

        t.SetStringConfigdata(sttval);

        HashMap<String,String> valueMap = t.GetHashMap();

        HashMap<String,String> m2d = new HashMap<String,String>();

        String keys[]	=	valueMap.keySet().toArray(new String[0]);
        for(int ni = 0; ni < keys.length;ni++){
            String ssmaj = valueMap.get(keys[ni]);
            // Example: a stored string with [GPSHDOP]=1 and [GPSPDOP]=0 gives a map holding only
            // [GPSHDOP]->"1". InData always stores all eleven keys, so the "0" entries have to be
            // dropped here.
            if(ssmaj.compareTo("1") == 0){
                String keyyttv = keys[ni];
                m2d.put(keyyttv, valueMap.get(keyyttv));
            }
        }

        return	m2d;
    }


    /**
     * Builds the extra GPS columns for one record. Column presence comes from _option (normally
     * the filtered map from GetGpsOutputOptionInitial). Column values come from the working map
     * after it has gone through GetGpsOption_InstallDatas2. Columns always come out in the fixed
     * order of the checks below, whatever order the map has.
     */
    static public jbaseHashMapOneString.jbaseHashMapOnStringResult[] GetGpsOutputOption(IOGpsSentenceAndroid.JGGAhojo _j, HashMap<String,String> _option)
    {
        // Values are read back from this map and not from _option. Whatever
        // GetGpsOption_InstallDatas2 does to the map therefore happens on deepCopy's result.
        HashMap<String,String> valueMap= (HashMap<String,String>)cmCopyUtil.deepCopy(_option);

        ArrayList<jbaseHashMapOneString.jbaseHashMapOnStringResult>	results = new ArrayList<jbaseHashMapOneString.jbaseHashMapOnStringResult>();
        try {

            // With a null _j the working map is not passed on, so each value read below is
            // whatever deepCopy returned for that key.
            if(_j != null){
                IOGpsSentenceAndroid.JGGAhojo.GetGpsOption_InstallDatas2(_j, valueMap);
            }

            // The presence test uses _option, and the column name drops the brackets. For example,
            // [GPS日付] enabled yields the column "GPS日付" with the record's value.
            if (_option.get("[GPS日付]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "GPS日付";
                sa.m_value = valueMap.get("[GPS日付]");
                results.add(sa);
            }

            if (_option.get("[GPS補正有無]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "GPS補正有無";
                sa.m_value = valueMap.get("[GPS補正有無]");
                results.add(sa);
            }

            if (_option.get("[GPSHDOP]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "GPSHDOP";
                sa.m_value = valueMap.get("[GPSHDOP]");
                results.add(sa);
            }

            if (_option.get("[GPSPDOP]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "GPSPDOP";
                sa.m_value = valueMap.get("[GPSPDOP]");
                results.add(sa);
            }

            if (_option.get("[GPSSVS]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "GPSSVS";
                sa.m_value = valueMap.get("[GPSSVS]");
                results.add(sa);
            }

            // From here several column names differ from their option keys: [GPSCNT] becomes
            // "GPS取得数", and the deviation and ellipsoid keys get Japanese labels.
            if (_option.get("[GPSCNT]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "GPS取得数";
                sa.m_value = valueMap.get("[GPSCNT]");
                results.add(sa);
            }

            if (_option.get("[GPSHYOUJUNHENSA]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "GPS2D偏差";
                sa.m_value = valueMap.get("[GPSHYOUJUNHENSA]");
                results.add(sa);
            }

            if (_option.get("[GPSHYOUJUNHENSAX]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "標準偏差X";
                sa.m_value = valueMap.get("[GPSHYOUJUNHENSAX]");
                results.add(sa);
            }

            if (_option.get("[GPSHYOUJUNHENSAY]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "標準偏差Y";
                sa.m_value = valueMap.get("[GPSHYOUJUNHENSAY]");
                results.add(sa);
            }

            if (_option.get("[DAENTAIKOU]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "楕円体高";
                sa.m_value = valueMap.get("[DAENTAIKOU]");
                results.add(sa);
            }

            if (_option.get("[GPSHYOUJUNHENSAZ]") != null) {
                jbaseHashMapOneString.jbaseHashMapOnStringResult sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
                sa.m_key = "標準偏差Z";
                sa.m_value = valueMap.get("[GPSHYOUJUNHENSAZ]");
                results.add(sa);
            }

        }
        catch(Throwable t) {
            AppData.SCH2(t.toString());
        }

        return	(results.toArray(new jbaseHashMapOneString.jbaseHashMapOnStringResult[0]));
    }



    //　初期化完了
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void OnLayoutInitialAfter()
    {
        // Loads the saved states for the current config key into the checkboxes. A key that is
        // missing, or not exactly "1", leaves its box unchecked.
        String sttCon = AppData.m_Configsys.GetPropString(this.m_configOptionname);

        jbaseHashMapOneString stam = new jbaseHashMapOneString(); //　文字列マップ

        stam.SetStringConfigdata(sttCon);
        HashMap<String,String> stamm = stam.GetHashMap();

        boolean bcheckb;

        bcheckb = (stamm.get("[GPS日付]") != null ? (stamm.get("[GPS日付]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpsdate)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPS補正有無]") != null ? (stamm.get("[GPS補正有無]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshosei)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSHDOP]") != null ? (stamm.get("[GPSHDOP]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshdop)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSPDOP]") != null ? (stamm.get("[GPSPDOP]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpspdop)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSSVS]") != null ? (stamm.get("[GPSSVS]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpssvs)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSCNT]") != null ? (stamm.get("[GPSCNT]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gps_getcnt)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSHYOUJUNHENSA]") != null ? (stamm.get("[GPSHYOUJUNHENSA]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSHYOUJUNHENSAX]") != null ? (stamm.get("[GPSHYOUJUNHENSAX]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_x)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSHYOUJUNHENSAY]") != null ? (stamm.get("[GPSHYOUJUNHENSAY]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_y)).setChecked(bcheckb);

        // This checkbox's id uses a different prefix from the others, so a layout change has to
        // keep this id matched to [DAENTAIKOU].
        bcheckb = (stamm.get("[DAENTAIKOU]") != null ? (stamm.get("[DAENTAIKOU]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_naviset_curallow_daentaikou)).setChecked(bcheckb);

        bcheckb = (stamm.get("[GPSHYOUJUNHENSAZ]") != null ? (stamm.get("[GPSHYOUJUNHENSAZ]").compareTo("1") == 0 ? true : false):false);
        ((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_z)).setChecked(bcheckb);
    }






    @Override
    public void	onClick(View v)
    {
        int no = v.getId();

        switch(no){
            // Both OK buttons save the same way. InData has to run before ConfigsysSave, or the
            // previously stored string would be persisted; OnOK then closes the view.
            case R.id.idok:
            case R.id.idok2:
                InData();

                AppData.ConfigsysSave();

                OnOK();
                break;
        }
    }


    /**
     * Writes all eleven checkbox states, "1" or "0", into the in-memory config under
     * m_configOptionname. It does not persist them; onClick does that with AppData.ConfigsysSave
     * afterwards.
     */
    public void	InData()
    {
        //	項目選択データデータの保存
        jbaseHashMapOneString.jbaseHashMapOnStringResult sa = null;

        sa = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa.m_key = "[GPS日付]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpsdate)).isChecked() == true){
            sa.m_value = "1";
        }
        else{
            sa.m_value = "0";
        }

        jbaseHashMapOneString.jbaseHashMapOnStringResult sa2 = null;
        sa2 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa2.m_key = "[GPS補正有無]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshosei)).isChecked() == true){
            sa2.m_value = "1";
        }
        else{
            sa2.m_value = "0";
        }

        jbaseHashMapOneString.jbaseHashMapOnStringResult sa3 = null;
        sa3 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa3.m_key = "[GPSHDOP]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshdop)).isChecked() == true){
            sa3.m_value = "1";
        }
        else{
            sa3.m_value = "0";
        }

        jbaseHashMapOneString.jbaseHashMapOnStringResult sa4 = null;
        sa4 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa4.m_key = "[GPSPDOP]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpspdop)).isChecked() == true){
            sa4.m_value = "1";
        }
        else{
            sa4.m_value = "0";
        }

        jbaseHashMapOneString.jbaseHashMapOnStringResult sa5 = null;
        sa5 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa5.m_key = "[GPSSVS]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpssvs)).isChecked() == true){
            sa5.m_value = "1";
        }
        else{
            sa5.m_value = "0";
        }


        jbaseHashMapOneString.jbaseHashMapOnStringResult sa6 = null;
        sa6 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa6.m_key = "[GPSCNT]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gps_getcnt)).isChecked() == true){
            sa6.m_value = "1";
        }
        else{
            sa6.m_value = "0";
        }

        jbaseHashMapOneString.jbaseHashMapOnStringResult sa7 = null;
        sa7 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa7.m_key = "[GPSHYOUJUNHENSA]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa)).isChecked() == true){
            sa7.m_value = "1";
        }
        else{
            sa7.m_value = "0";
        }

        jbaseHashMapOneString.jbaseHashMapOnStringResult sa8 = null;
        sa8 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa8.m_key = "[GPSHYOUJUNHENSAX]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_x)).isChecked() == true){
            sa8.m_value = "1";
        }
        else{
            sa8.m_value = "0";
        }


        jbaseHashMapOneString.jbaseHashMapOnStringResult sa9 = null;
        sa9 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa9.m_key = "[GPSHYOUJUNHENSAY]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_y)).isChecked() == true){
            sa9.m_value = "1";
        }
        else{
            sa9.m_value = "0";
        }

        jbaseHashMapOneString.jbaseHashMapOnStringResult sa10 = null;
        sa10 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa10.m_key = "[DAENTAIKOU]";
        if(((CheckBox)this.findViewById(R.id.br_naviset_curallow_daentaikou)).isChecked() == true){
            sa10.m_value = "1";
        }
        else{
            sa10.m_value = "0";
        }


        jbaseHashMapOneString.jbaseHashMapOnStringResult sa11 = null;
        sa11 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
        sa11.m_key = "[GPSHYOUJUNHENSAZ]";
        if(((CheckBox)this.findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_z)).isChecked() == true){
            sa11.m_value = "1";
        }
        else{
            sa11.m_value = "0";
        }

        // Entries go in a fixed order, so the serialized string always lists the keys in this
        // order.
        jbaseHashMapOneString stam = new jbaseHashMapOneString();

        stam.m_datas.add(sa);
        stam.m_datas.add(sa2);
        stam.m_datas.add(sa3);
        stam.m_datas.add(sa4);
        stam.m_datas.add(sa5);
        stam.m_datas.add(sa6);
        stam.m_datas.add(sa7);
        stam.m_datas.add(sa8);
        stam.m_datas.add(sa9);
        stam.m_datas.add(sa10);
        stam.m_datas.add(sa11);

        String sttCon =	stam.GetStringConfigdata();
        // Replaces the whole stored string, so keys not written above do not survive a save.
        AppData.m_Configsys.SetPropVal(this.m_configOptionname, sttCon);

    }



    //　キャンセルぼたん
    @Override
    public	void	OnCancel()
    {
        // Closes without calling InData, so checkbox changes made here are not written to the
        // config.
        m_parentKanriClass2.popView();
    }


    //　確定ボタン
    @Override
    public	void	OnOK()
    {
        m_parentKanriClass2.popView();
    }

}
