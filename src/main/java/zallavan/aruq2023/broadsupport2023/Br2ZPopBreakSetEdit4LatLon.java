/*
 * A popup form that takes a point name, a latitude, a longitude and a Z value, checks them,
 * converts the latitude and longitude to x/y, and hands the result to callBackOnOKEvent. Callers
 * set the caption and starting texts through SetTitle2019 and SetInitialDipsData, which only store
 * them. OnLayoutInitialAfter copies those texts into the widgets, so the setters must run before
 * it. On OK, onClick checks the name, then the three numbers, then a fixed latitude/longitude box,
 * and only then converts and calls the callback. The view closes only if the callback returns
 * true, and the base callback returns false, so subclasses supply the real action.
 */
package zallavan.aruq2023.broadsupport2023;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.JSokutiSeika;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.regex.Pattern;

/**
 * 汎用ダイアログ
 */
public class Br2ZPopBreakSetEdit4LatLon extends AxViewBase2 implements View.OnClickListener{
	/**
	 * Set from the Context cast in the constructor and passed to every alert; if the cast throws,
	 * the error is only logged and this stays null.
	 */
	protected ActAndAruqActivity pappPointa=null;
	private JSimpleCallback.JSimpleCallbackObjectKahen m_callBack = null;
	/**
	 * Holds the texts shown in the four edit fields; it starts with an empty name, empty latitude
	 * and longitude, and Z "0.000".
	 */
	private Br2ZPopBreakSetEdit4LatLonSet m_dscreensetup_datas = new Br2ZPopBreakSetEdit4LatLonSet();
	private String m_Caption="";

	public Br2ZPopBreakSetEdit4LatLon(Context context) {
		super(context);
		try {
			// The Context must be an ActAndAruqActivity. Any failure here, including the cast, is
			// only logged, and the steps after it are skipped, so the buttons stay unwired.
			pappPointa =(ActAndAruqActivity) context;
			View.inflate(context, R.layout.br2_breaketime_set_edit4_lat_lon, this);
			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.idcancel).setOnClickListener(this);
		}catch( Throwable e ) {
			AppData.SCH2(e.toString());
		}
		return;
	}
	public void SetTitle2019(String msg){
		m_Caption=msg;
	}
	public void SetInitialDipsData(String tenname,String s2,String s3,String s4) {
		m_dscreensetup_datas.ten_name=tenname;
		m_dscreensetup_datas.lat_value=s2;
		m_dscreensetup_datas.lon_value=s3;
		m_dscreensetup_datas.z_value=s4;
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-runs the base class resize step on every layout pass.
		LayoutAutoResizeing();
	}

	@Override
	protected void OnLayoutInitialAfter() {
		try {
			((TextView) findViewById(R.id.br_brk_edit1_caption)).setText(m_Caption);
			// The configured integer goes to JSokutiSeika, and the returned text plus a suffix
			// fills the second caption.
			String utmzone=JSokutiSeika.Get19Zahyo_romaSuuzi(AppData.m_Configsys.GetPropInt("p１９座標ナンバー"));
			((TextView) findViewById(R.id.br_brk_edit1_caption_19)).setText(utmzone+"系");
			((TextView) findViewById(R.id.br_brk_edit1_edit)).setText(m_dscreensetup_datas.ten_name);
			((TextView) findViewById(R.id.br_brk_edit2_edit)).setText(m_dscreensetup_datas.lat_value);
			((TextView) findViewById(R.id.br_brk_edit3_edit)).setText(m_dscreensetup_datas.lon_value);
			((TextView) findViewById(R.id.br_brk_edit4_edit)).setText(m_dscreensetup_datas.z_value);
			// The message area starts hidden and setDispMsg makes it visible, so subclasses must
			// call setDispMsg after this method.
			findViewById(R.id.br_brk_disp_msg_area).setVisibility(View.GONE);

		}catch( Throwable e ) {
			AppData.SCH2(e.toString());
		}
		return;
	}
	public void setDispMsg(String msg){
		((TextView) findViewById(R.id.br_brk_disp_msg)).setText(msg);
		findViewById(R.id.br_brk_disp_msg_area).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.idok) {
			String strTenName = ((EditText)findViewById(R.id.br_brk_edit1_edit)).getText().toString();
			String strLat=((EditText)findViewById(R.id.br_brk_edit2_edit)).getText().toString();
			String strLon=((EditText)findViewById(R.id.br_brk_edit3_edit)).getText().toString();
			String strZ=((EditText)findViewById(R.id.br_brk_edit4_edit)).getText().toString();
			// Checks run in order and stop at the first failure: empty name, then a comma in the
			// name, then the numeric fields together.
			if(strTenName.compareTo("")==0){
				JAlertDialog2.showHai(pappPointa,"確認","点名がありません。");
				return;
			}
			if(strTenName.indexOf(',')!=-1){
				JAlertDialog2.showHai(pappPointa,"確認","点名にはカンマは使用できません。");
				return;
			}
			StringBuilder serrormsgLatOrLongi=new StringBuilder();
			StringBuilder serrormsgLatOrLongi2=new StringBuilder();
			// Full-width minus signs are replaced with "-", so checkLatLon rejects either form at
			// the start of the value; inside the value both still act as separators.
			strLat=strLat.replace("−", "-");
			strLon=strLon.replace("−", "-");

			// checkLatLon returns true when a value is acceptable, so the empty branch below is
			// the path where all three values are valid; each call writes into its own builder.
			boolean bLatError=checkLatLon(strLat,"緯度",serrormsgLatOrLongi);
			boolean bLongError=checkLatLon(strLon,"経度",serrormsgLatOrLongi2);
			String serrormsg="";
			if(!jbase.DoubleCheck(strZ)){
				serrormsg="Zの値が正しくありません。";
			}
			if(bLatError==true && bLongError==true && serrormsg.compareTo("")==0){

			}else{
				// Messages are joined with newlines in the order latitude, longitude, Z, so one
				// alert lists every bad field.
				String s=serrormsgLatOrLongi.toString();
				if(serrormsgLatOrLongi2.toString().compareTo("")!=0) {
					if (s.compareTo("") != 0) {
						s += "\n";
					}
					s += serrormsgLatOrLongi2.toString();
				}
				if(serrormsg.compareTo("")!=0) {
					if (s.compareTo("") != 0) {
						s += "\n";
					}
					s += serrormsg;
				}
				JAlertDialog2.showHai(pappPointa,"確認",s);
				return;
			}
//経緯度
			int utmzone=AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
			// The same separator class used in checkLatLon is passed here, so an accepted form
			// like "35 40 12.5" is split the same way when converted.
			double usedlat=jkeisan.StringDohunbyo2DDddddd(strLat,"[-− 　]");
			double usedlon=jkeisan.StringDohunbyo2DDddddd(strLon,"[-− 　]");
			// Example: 35.68 and 139.76 pass; 10.0 and 139.76 fail on latitude.
			if(checkLatLonInJapan(usedlat,usedlon)==false){
				JAlertDialog2.showHai(pappPointa,"確認","日本の緯度・経度から、離れた値が入力されています。");
				return;
			}
			// The configured integer and the decimal coordinates go to jkeisan; the x and y it
			// returns go through suti_cut with 3 and 1, as Z does.
			JDPoint vxy=jkeisan.GPSZahyouKeisanEngineNew(usedlat,usedlon,utmzone,1);
			JDPointZTime vd=new JDPointZTime();
			vd.x=jkeisan.suti_cut(vxy.x,3,1);
			vd.y=jkeisan.suti_cut(vxy.y,3,1);
			double zlast=jkeisan.suti_cut(Double.parseDouble(strZ) ,3,1);
			// The arguments are name, x, y, Z in that order, and subclasses cast them back in this
			// order.
			boolean badopt=callBackOnOKEvent(strTenName,vd.x,vd.y,zlast);
			if(badopt==true){
				OnOK();//強制withdrawWindown
			}
			return  ;
		}else if (id == R.id.idcancel) {
			OnCancel();
		}
		return  ;
	}
	/**
	 * Returns true when scode12 is a non-negative value in one of three forms: degrees, degrees
	 * and minutes, or degrees, minutes and seconds. The parts are split on "-", full-width minus,
	 * space or full-width space. On failure it appends one message built from keyword and returns
	 * false.
	 */
	public boolean checkLatLon(String scode12,String keyword,StringBuilder errormsg){
		boolean bresult=true;
		if(scode12.compareTo("")==0){
			errormsg.append(keyword+"の値が正しくありません。");
			return false;
		}
		//マイナスはダメ
		if(scode12.substring(0,1).compareTo("-")==0) {
			errormsg.append(keyword+"はマイナスの値は使用できません。");
			return false;
		}
		// split("") yields one element per character, so this counts every dot in the string; two
		// or more dots anywhere are rejected.
		String[] sarray=scode12.split("");
		int ptint=0;
		for(int ii=0;ii<sarray.length;ii++) {
			if (".".compareTo(sarray[ii])==0) {
				ptint++;
			}
		}
		if(ptint>=2){
			errormsg.append(keyword+"の値が正しくありません。");
			return false;
		}

		//半角数値。半角スペース
		Pattern pattern = Pattern.compile("^([0-9]|\\.|-|−| |　)+$");
		if (pattern.matcher(scode12).matches()==false){
			errormsg.append(keyword+"の値が正しくありません。");
			return false;
		}
		// split drops trailing empty parts, so "35-" gives one part. Example: "135 30 15.5" gives
		// three parts; the first two have no dot, and 135<360, 30<60 and 15.5<60, so it passes.
		sarray = scode12.split("[-− 　]");
		if(sarray.length==1) {
			if(jbase.DoubleCheck(sarray[0])==false){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}
			if(Math.abs(Double.parseDouble(sarray[0]))>=360){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}
		}else if(sarray.length==2) {
			// Only the last part may carry a decimal point, so "35.5 10" fails here.
			if(sarray[0].indexOf(".")!=-1){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}
			if(jbase.DoubleCheck(sarray[0])==false || jbase.DoubleCheck(sarray[1])==false ){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}
			if(Math.abs(Double.parseDouble(sarray[0])) >=360  || Math.abs(Double.parseDouble(sarray[1])) >=60 ){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}
		}else if(sarray.length==3) {
			if(sarray[0].indexOf(".")!=-1){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}
			if(sarray[1].indexOf(".")!=-1){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}

			if(jbase.DoubleCheck(sarray[0])==false
					||jbase.DoubleCheck(sarray[1])==false
					||jbase.DoubleCheck(sarray[2])==false
					){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}

			if(Math.abs(Double.parseDouble(sarray[0])) >=360  || Math.abs(Double.parseDouble(sarray[1])) >=60 ||Math.abs(Double.parseDouble(sarray[2])) >=60){
				errormsg.append(keyword+"の値が正しくありません。");
				return false;
			}
		}else{
			errormsg.append(keyword+"の値が正しくありません。");
			return false;
		}

	    return bresult;
	}

	@Override
	public void OnOK() {
		// Both OK and Cancel only pop this view from the parent manager.
		m_parentKanriClass2.popView();
	}
	@Override
	public void OnCancel() {
		m_parentKanriClass2.popView();
	}
	/**
	 * Holds the four starting texts; its fields are package-private.
	 */
	public static class Br2ZPopBreakSetEdit4LatLonSet{
		String ten_name="";
		String lat_value="";
		String lon_value="";
		String z_value="0.000";
		public Br2ZPopBreakSetEdit4LatLonSet(){}
		public Br2ZPopBreakSetEdit4LatLonSet(String tenName,String latValue,String lonValue,String zValue){
			ten_name=tenName;lat_value=latValue;lon_value=lonValue; z_value=zValue;
		}
	}
	public static boolean checkLatLonInJapan(double lat, double lon){
		// Bounds are inclusive: latitude 17 to 48 and longitude 121 to 158, in decimal degrees.
		return lat>=17 && lat<=48 && lon>=121 && lon<=158;
	}
	/**
	 * Receives name, x, y and Z as boxed values; returning true makes onClick call OnOK and close
	 * the view. This default returns false, so the view stays open.
	 */
	public boolean callBackOnOKEvent(Object... objs){
		return false;
	}
}
