/*
 * Edits and applies the choice of which GPS quality fields go into CSV or SHP export. After
 * initial layout, the view loads the config string named by m_configOptionname into nine
 * checkboxes. On either OK button it writes them back as "1"/"0" flags, saves the configuration
 * and pops itself. The static pair works without a view instance: GetGpsOutputOptionInitial reads
 * a stored option and keeps only the enabled keys, and GetGpsOutputOption turns such a map plus
 * the latest GPS record into an ordered list of label/value results.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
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

//設定
public class Br2ExportShapeGpsoptionView extends AxViewBase2  
implements View.OnClickListener
{
	/**
	 * Config key read by OnLayoutInitialAfter and written by InData; stays the CSV key unless
	 * SetShapeMode switches it.
	 */
	private String m_configOptionname="CSVEXPORT_GPSOP";
	private ActAndAruqActivity pappPointa = null;

	public Br2ExportShapeGpsoptionView(Context context) {
		super(context);
		// The cast is outside the try, so a context that is not an ActAndAruqActivity throws from
		// the constructor; failures inside the try are swallowed silently.
		pappPointa = (ActAndAruqActivity)context;

		try {
			//inflate
			{
				LayoutInflater objInfla =			pappPointa.getLayoutInflater();
				objInfla.inflate(R.layout.br2_export_shp_optiongpsview,this);
				// A ViewGroup skips onDraw by default; clearing this flag lets the base class
				// draw.
				setWillNotDraw(false);

				{
					View buf;
					buf = findViewById(R.id.idok);			buf.setOnClickListener(this);
					buf = findViewById(R.id.idok2);			buf.setOnClickListener(this);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
		LayoutAutoResizeing();
	}

	/**
	 * Must run before OnLayoutInitialAfter and InData, or the checkboxes are loaded from and saved
	 * to the CSV key instead of the SHP one.
	 */
	public void SetShapeMode(){
		{
			findViewById(R.id.br_expot_csvshp_tyuusyakutext).setVisibility(View.GONE);;
			m_configOptionname="SHPEXPORT_GPSOP";
		}
	}
	
	/**
	 * Parses the stored string through jbaseHashMapOneString and returns only the entries whose
	 * value is exactly "1". For example, a parsed map {"[GPSHDOP]":"1","[GPSPDOP]":"0"} yields
	 * just {"[GPSHDOP]":"1"}, and an empty parse yields an empty map.
	 */
	static public HashMap<String,String> GetGpsOutputOptionInitial(String joptName){
		ArrayList<jbaseHashMapOneString.jbaseHashMapOnStringResult> rets = new ArrayList<jbaseHashMapOneString.jbaseHashMapOnStringResult>();
		String configdata = AppData.m_Configsys.GetPropString(joptName);	
		jbaseHashMapOneString buf = new jbaseHashMapOneString();
		buf.SetStringConfigdata(configdata);
		HashMap<String, String>  data = buf.GetHashMap();
		HashMap<String,String> bufR = new HashMap<String,String>();
		
		{
			final String[] keys = data.keySet().toArray(new String[0]);
			final int length = keys.length;
			for (int ii = 0; ii < length; ii++) {
				if(data.get(keys[ii]).compareTo("1")==0){
					bufR.put(keys[ii], data.get(keys[ii]));
				}
			}
		}
		return bufR;
	}
	//outputするGPSDataを取り出す
	static public jbaseHashMapOneString.jbaseHashMapOnStringResult[]  GetGpsOutputOption(
			IOGpsSentenceAndroid.JGGAhojo lastGPGSA,
			HashMap<String,String> inputConfig){
		// GPS values are filled into this copy, while the presence checks below read inputConfig.
		HashMap<String,String> option = (HashMap<String,String>)cmCopyUtil.deepCopy(inputConfig);		//optionをコピーして入力に使う
		ArrayList<jbaseHashMapOneString.jbaseHashMapOnStringResult> rets = new ArrayList<jbaseHashMapOneString.jbaseHashMapOnStringResult>();
		try{
			{ //全set
				// With no GPS record, nothing is filled in, so each value in the results is
				// whatever the copy held, usually the "1" flag.
				if(lastGPGSA!=null){
					IOGpsSentenceAndroid.JGGAhojo.GetGpsOptionDatas(lastGPGSA,option);
				}
			}
			{
				// Results follow this fixed order, not the map's order. Each bracketed config key
				// maps to a display label without brackets, and a few labels differ from their
				// keys. For example, inputConfig {"[GPSCNT]":"1"} with a null record returns one
				// result with key "GPS取得数" and value "1".
				final String[] keys = inputConfig.keySet().toArray(new String[0]);
				final  int length = keys.length;
				if(inputConfig.get("[GPS日付]")!=null){ //[GPS日付]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="GPS日付";
					ibuf.m_value	=option.get("[GPS日付]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPS補正有無]")!=null){  //[GPS補正有無]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="GPS補正有無";
					ibuf.m_value	=option.get("[GPS補正有無]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPSHDOP]")!=null){ //[GPSHDOP]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="GPSHDOP";
					ibuf.m_value	=option.get("[GPSHDOP]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPSPDOP]")!=null){ //[GPSPDOP]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="GPSPDOP";
					ibuf.m_value	=option.get("[GPSPDOP]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPSSVS]")!=null){ //[GPSSVS]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="GPSSVS";
					ibuf.m_value	=option.get("[GPSSVS]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPSCNT]")!=null){ //[GPSCNT]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="GPS取得数";
					ibuf.m_value	=option.get("[GPSCNT]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPSHYOUJUNHENSA]")!=null){ //[GPS標準偏差]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="GPS2D偏差";
					ibuf.m_value	=option.get("[GPSHYOUJUNHENSA]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPSHYOUJUNHENSAX]")!=null){ //[GPS標準偏差X]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="標準偏差X";
					ibuf.m_value	=option.get("[GPSHYOUJUNHENSAX]");
					rets.add(ibuf);
				}
				if(inputConfig.get("[GPSHYOUJUNHENSAY]")!=null){ //[GPS標準偏差Y]
					jbaseHashMapOneString.jbaseHashMapOnStringResult ibuf = new jbaseHashMapOneString.jbaseHashMapOnStringResult();
					ibuf.m_key	="標準偏差Y";
					ibuf.m_value	=option.get("[GPSHYOUJUNHENSAY]");
					rets.add(ibuf);
				}
			}
		}catch(Throwable es){
			// Any error is logged, and the results collected up to that point are still returned.
			AppData.SCH2(es.toString());
		}
		return rets.toArray(new jbaseHashMapOneString.jbaseHashMapOnStringResult[0]);
	}
	
	
	
	/**
	 * A key that is missing, or has any value other than "1", leaves its checkbox unchecked, so a
	 * first run with no stored string shows all boxes cleared.
	 */
	public void OnLayoutInitialAfter()
	{
		{
			String configdata = AppData.m_Configsys.GetPropString(m_configOptionname);	
			
			jbaseHashMapOneString buf = new jbaseHashMapOneString();
			buf.SetStringConfigdata(configdata);
			HashMap<String, String>  data = buf.GetHashMap();
			
			boolean dat;
			dat	=	(data.get("[GPS日付]")!=null)&&(data.get("[GPS日付]").compareTo("1")==0);		((CheckBox)findViewById(R.id.br_expot_csvshp_gpsdate)).setChecked(dat);
			dat	=	(data.get("[GPS補正有無]")!=null)&&(data.get("[GPS補正有無]").compareTo("1")==0);	((CheckBox)findViewById(R.id.br_expot_csvshp_gpshosei)).setChecked(dat);
			dat	=	(data.get("[GPSHDOP]")!=null)&&(data.get("[GPSHDOP]").compareTo("1")==0);			((CheckBox)findViewById(R.id.br_expot_csvshp_gpshdop)).setChecked(dat);
			dat	=	(data.get("[GPSPDOP]")!=null)&&(data.get("[GPSPDOP]").compareTo("1")==0);			((CheckBox)findViewById(R.id.br_expot_csvshp_gpspdop)).setChecked(dat);
			dat	=	(data.get("[GPSSVS]")!=null)&&(data.get("[GPSSVS]").compareTo("1")==0);			((CheckBox)findViewById(R.id.br_expot_csvshp_gpssvs)).setChecked(dat);
			dat	=	(data.get("[GPSCNT]")!=null)&&(data.get("[GPSCNT]").compareTo("1")==0);			((CheckBox)findViewById(R.id.br_expot_csvshp_gps_getcnt)).setChecked(dat);
			dat	=	(data.get("[GPSHYOUJUNHENSA]")!=null)&&(data.get("[GPSHYOUJUNHENSA]").compareTo("1")==0);			((CheckBox)findViewById(R.id.br_expot_csvshp_gpshyoujunhensa)).setChecked(dat);
			dat	=	(data.get("[GPSHYOUJUNHENSAX]")!=null)&&(data.get("[GPSHYOUJUNHENSAX]").compareTo("1")==0);			((CheckBox)findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_x)).setChecked(dat);
			dat	=	(data.get("[GPSHYOUJUNHENSAY]")!=null)&&(data.get("[GPSHYOUJUNHENSAY]").compareTo("1")==0);			((CheckBox)findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_y)).setChecked(dat);
		}
	}

	//ボタン
	public void onClick(View v) {
		int jj = v.getId();
		
		// The two OK buttons behave the same. The flags go into m_Configsys first, then the
		// configuration is persisted, then the view is removed. No Cancel button is wired here.
		if((jj==R.id.idok)||(jj==R.id.idok2)){
			InData();
			AppData.ConfigsysSave();
			OnOK();
		}
	}

	/**
	 * Every one of the nine keys is written, unchecked ones as "0". The saved string therefore
	 * always lists all fields, and readers must test for "1" rather than for presence.
	 */
	public void InData(){
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec;
		
		rec = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec.m_key="[GPS日付]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpsdate)).isChecked()==true){	rec.m_value="1";	}else{	rec.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec2;
		rec2 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec2.m_key="[GPS補正有無]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpshosei)).isChecked()==true){	rec2.m_value="1";	}else{	rec2.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec3;
		rec3 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec3.m_key="[GPSHDOP]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpshdop)).isChecked()==true){	rec3.m_value="1";	}else{	rec3.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec4;
		rec4 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec4.m_key="[GPSPDOP]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpspdop)).isChecked()==true){	rec4.m_value="1";	}else{	rec4.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec5;
		rec5 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec5.m_key="[GPSSVS]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpssvs)).isChecked()==true){	rec5.m_value="1";	}else{	rec5.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec6;
		rec6 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec6.m_key="[GPSCNT]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gps_getcnt)).isChecked()==true){	rec6.m_value="1";	}else{	rec6.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec7;
		rec7 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec7.m_key="[GPSHYOUJUNHENSA]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpshyoujunhensa)).isChecked()==true){	rec7.m_value="1";	}else{	rec7.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec8;
		rec8 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec8.m_key="[GPSHYOUJUNHENSAX]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_x)).isChecked()==true){	rec8.m_value="1";	}else{	rec8.m_value="0";	}
		jbaseHashMapOneString.jbaseHashMapOnStringResult rec9;
		rec9 = new jbaseHashMapOneString.jbaseHashMapOnStringResult();	rec9.m_key="[GPSHYOUJUNHENSAY]";							
		if(((CheckBox)findViewById(R.id.br_expot_csvshp_gpshyoujunhensa_y)).isChecked()==true){	rec9.m_value="1";	}else{	rec9.m_value="0";	}

		// The insertion order here fixes the key order in the serialized string.
		jbaseHashMapOneString buf  = new jbaseHashMapOneString();
		buf.m_datas.add(rec);
		buf.m_datas.add(rec2);
		buf.m_datas.add(rec3);
		buf.m_datas.add(rec4);
		buf.m_datas.add(rec5);
		buf.m_datas.add(rec6);
		buf.m_datas.add(rec7);
		buf.m_datas.add(rec8);
		buf.m_datas.add(rec9);

		// GetStringConfigdata is the counterpart of SetStringConfigdata, which
		// OnLayoutInitialAfter and GetGpsOutputOptionInitial use to read the value back.
		String wbuf = buf.GetStringConfigdata();
		AppData.m_Configsys.SetPropVal(m_configOptionname,wbuf);
	}

	//キャンセル
	public void OnCancel(){
		// Leaves without calling InData, so checkbox changes are discarded.
		m_parentKanriClass2.popView();
	}
	//OK
	public void OnOK(){
		m_parentKanriClass2.popView();
	}
}
