/*
 * Shows a form for exporting the drawing data returned by AppData2.GetZukeidata(0) as shape files.
 * The form has a name field filled from the last used file name, buttons that bump or restore that
 * name, and checkboxes for height and GPS output. On export, the name is checked, the checkbox
 * states are stored in AppData.m_Configsys, and files with suffixes t, l and g are written under
 * the shape export folder, after an overwrite prompt if one already exists. exec_Saveing0 prepares
 * the data and hands it to exec_SaveingAf, which writes the shapes and then a .prj beside each
 * created .shp using CalOfTheProjectionFile.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.basedata.subfunc.TantenDeleteClass;
import zallavan.aruq2017.shpIO.ShapeWrite;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.dgProgressDialog2;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles every button of its layout in onClick, dispatching on the clicked view id, and leaves
 * the screen through m_parentKanriClass2.popView().
 */
public class Br2ExportShapeView extends AxViewBase2 implements    android.view.View.OnClickListener {
	/**
	 * Host activity cast from the constructor context, so the constructor requires an
	 * ActAndAruqActivity; every dialog, toast and pushed subview uses it.
	 */
	ActAndAruqActivity pappPointa=null;
	/**
	 * コンストラクタ
	 * @param context
	 */
	public Br2ExportShapeView(Context context) {
		super(context);
		pappPointa = (ActAndAruqActivity)context;
		// Any failure while inflating or wiring controls is caught and ignored, so the steps after
		// it in this block are skipped.
		try {
			LayoutInflater li=pappPointa.getLayoutInflater();
			li.inflate(R.layout.br2_export_shp_view,this);
			this.setWillNotDraw(false);

			this.findViewById(R.id.br_savefile_exp1).setOnClickListener(this);
			this.findViewById(R.id.br_savefile_exp2).setOnClickListener(this);
			this.findViewById(R.id.br_savefile_modoru).setOnClickListener(this);

			//最終使用ファイル名を得る
			//拡張子を外し、_exportを付ける
			String namae0=jbase.FileCutter3(AppData.m_Configsys.GetPropString("最終使用ファイル名"),1) +"_export";
			//ファイル名を表示
			EditText etx=(EditText) this.findViewById(R.id.newfile_makename_genbaedt);
			etx.setText(namae0);
			// Kept so the restore button can put this suggestion back after the name is edited or
			// incremented.
			m_base_fileName=namae0;

			this.findViewById(R.id.newfile_makename_inc).setOnClickListener(this);
			this.findViewById(R.id.newfile_makename_genbamodosu).setOnClickListener(this);

			// Checkboxes are only checked here when the saved flag is true; the export click
			// writes their states back to the config.
			CheckBox cb=(CheckBox)findViewById(R.id.shpout_takasa);
			if(AppData.m_Configsys.GetPropBoolean("SHP_Ouyput_高さON")){
				cb.setChecked(true);
			}
			cb=(CheckBox)findViewById(R.id.shpout_gpshuka);
			if(AppData.m_Configsys.GetPropBoolean("SHP_Output_GPS_ON")){
				cb.setChecked(true);
			}
			this.findViewById(R.id.shpout_gpshuka_gpshukabtn).setOnClickListener(this);

		} catch (Throwable e) {
		}
	}
	protected void    onLayout   (boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Calls the base class LayoutAutoResizeing after each layout pass, once the child
		// positions are set.
		LayoutAutoResizeing();
	}
	//イベントメソッド
	public void onClick(View v) {
		try{
			int ctrl_id_num = v.getId() ;
			if( ctrl_id_num == R.id.shpout_gpshuka_gpshukabtn) {
				// Pushes the GPS option subview and puts it into shape mode before returning.
				Br2ExportSubGpsoptionView aa= (Br2ExportSubGpsoptionView)pappPointa.m_axBroad2.PushView(Br2ExportSubGpsoptionView.class.getName(), true);
				aa.SetShapeMode();
				return ;
			}
			if( ctrl_id_num == R.id.newfile_makename_inc) {
				// 原簿ファイル名の自動インクリメント
				String base_fname=((TextView)findViewById(R.id.newfile_makename_genbaedt)).getText().toString();
				// When jbase.isStringToBackSuuzModorii is false, "2" is appended, so "site"
				// becomes "site2".
				if(jbase.isStringToBackSuuzModorii(base_fname)==false){
					//数字を含まない場合そのまま2を加える
					String newfname=base_fname+"2";
					((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(newfname);
				}else{
					//数字を含む場合 特化処理
					int basvalue=jbase.StringToBackSuuzi(base_fname);
					int newfvalue=basvalue+1;
					String su10=jbase.StringToBackSuuzModorii(base_fname);
					// If the string from StringToBackSuuzModorii is as long as the whole name, cnt
					// would be 0, so "2" is appended instead.
					if(su10.length()==base_fname.length()){
						//全部数字はダメ
						String newfname=base_fname+"2";
						((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(newfname);
						return ;
					}
					try{
						//最後尾が数字の場合のみOK
						//cnt=元の名前から末尾を引く
						int cnt=base_fname.length()-su10.length();
						// %%0%dd builds a zero-padded format of width cnt. With cnt 3 it is
						// "%03d", so newfvalue 8 gives "008", which replaces the last three
						// characters; a value with more digits than cnt is printed in full.
						String fmt=String.format("%%0%dd", cnt);
						base_fname=base_fname.substring(0,base_fname.length()-cnt);
						String szint=String.format(fmt, newfvalue);
						String newfname=base_fname + szint;
						((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(newfname);
					}catch(Throwable ex){
						//処理に失敗した場合通常モードに合流する
						String newfname=base_fname+"2";
						((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(newfname);
					}
				}
				return ;
			}
			if( ctrl_id_num == R.id.newfile_makename_genbamodosu) {
				((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(m_base_fileName);
				return ;
			}
			if( ctrl_id_num == R.id.br_savefile_modoru) {
				OnCancel();
				return ;
			}

			if( ctrl_id_num == R.id.br_savefile_exp2 ){
				try{
					//ファイル名のチェック
					EditText et=(EditText)findViewById(R.id.newfile_makename_genbaedt);
					String fname=et.getText().toString();
					StringBuilder errormsgall=new StringBuilder();
					String dbMessage="";
					// Both checks run, and a bad position found by the second replaces the first
					// message. chkno is zero-based, so chkno 0 is shown as character 1. An empty
					// dbMessage means the name passed.
					if(jbaseFile.FileNameUseablenameCharactor(fname,errormsgall)==false){dbMessage=dbMessage+"この名称は使用できません" +errormsgall.toString();}
					int chkno=jbaseFile.FileNameUseablenameCharactorC2(fname);
					if(chkno!=-1){
						dbMessage=String.format("この名称の%d文字目は使用できません", chkno+1);
					}
					if(dbMessage.compareTo("")!=0){Toast.makeText(pappPointa,dbMessage,0).show();return ;}

					// The checkbox states must reach the config before writing, because
					// exec_SaveingAf reads the height and GPS flags from the config, not from the
					// checkboxes.
					CheckBox cb=(CheckBox)findViewById(R.id.shpout_takasa);
					AppData.m_Configsys.SetPropBoolean("SHP_Ouyput_高さON", cb.isChecked());
					cb=(CheckBox)findViewById(R.id.shpout_gpshuka);
					AppData.m_Configsys.SetPropBoolean("SHP_Output_GPS_ON", cb.isChecked());
					AppData.m_Configsys.SaveMap();

					//上書き確認
					EditText etx=(EditText) this.findViewById(R.id.newfile_makename_genbaedt);
					// Base path without suffix or extension; CheckOverWrite and exec_SaveingAf
					// both add the t, l and g suffixes to it.
					String baseFname=jbase.CheckSDCard() + AppData.VECTOR_SHPEXPORT+ "/"+ etx.getText().toString();

					// If a file exists, saving and closing happen only when the dialog's OK is
					// chosen, and cancelling leaves this view open. Otherwise the save runs at
					// once and the view closes.
					if(CheckOverWrite(baseFname)==true){
						JAlertDialog2.showMessageType2Dismiss(pappPointa,"保存確認","既存ファイルが存在します。\n上書きしますか？","はい","キャンセル",new Dismiss2() {
							@Override
							public void DissmasFunction(Bundle bundle, boolean onOkView) {
								if(JAlertDialog2.isOk(bundle, onOkView)){
									exec_Saveing0();
									OnOK();
								}
							}
						});
					}else{
						exec_Saveing0();
						OnOK();
					}
				}catch(Throwable e){
					AppData.SCH2(e.toString());
					Toast.makeText(pappPointa, "保存に失敗しました\n" + e.toString(), Toast.LENGTH_SHORT).show();
				}
				return ;
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * 上書きチェック
	 */
	protected boolean CheckOverWrite(String baseFname){
		// Only the three .shp files are checked, and the first one that exists returns true; .prj
		// or other files with the same base do not count.
		ArrayList<String> checkfile=new ArrayList<>();

		checkfile.add(baseFname+"t.shp");
		checkfile.add(baseFname+"l.shp");
		checkfile.add(baseFname+"g.shp");

		int count=checkfile.size();
		for(int i=0;i<count;i++){
			File file=new File(checkfile.get(i));
			if(file.exists()){
				//ファイルが存在した場合trueを返す
				return true;
			}
		}
		return false;

	}
	/**
	 * ShapeWriteの起動
	 */
	protected void exec_Saveing0() {
		// The union content is created before TantenDeleteClass.saitekika_TantenSynchroDelTCHS is
		// applied to the same data, and UnionSearchTotal is only called after that step.
		JTanetnApexUnionContent jutntac=new JTanetnApexUnionContent(AppData2.GetZukeidata(0));
		StringBuilder dbMessage=new StringBuilder();

		StringBuilder errcode=new StringBuilder();
		TantenDeleteClass.saitekika_TantenSynchroDelTCHS(null, AppData2.GetZukeidata(0), errcode);
		// A non-empty errcode is logged and toasted, but the export still continues.
		if(errcode.toString().compareTo("")!=0){
			AppData.SCH2("saitekika_TantenSynchroDelTCHS#"+ errcode.toString());
			Toast.makeText(ActAndAruqActivity.m_stcpappPointa, errcode.toString(), Toast.LENGTH_SHORT).show();
		}

		jutntac.UnionSearchTotal(dbMessage );
		this.exec_SaveingAf(jutntac );
		return ;
	}
	protected void exec_SaveingAf(final JTanetnApexUnionContent jutntac ) {

		//保存先
		EditText etx=(EditText) this.findViewById(R.id.newfile_makename_genbaedt);
		String baseFname=jbase.CheckSDCard() + AppData.VECTOR_SHPEXPORT+ "/"+ etx.getText().toString();

		ShapeWrite mShapeWriteC=new ShapeWrite();
		mShapeWriteC.SetJTanetnApexUnionContent(jutntac);
		dgProgressDialog2 dgp=new dgProgressDialog2(this.pappPointa,new Handler());
		// These flags come from the config, which onClick has just updated from the checkboxes.
		boolean bHeight=AppData.m_Configsys.GetPropBoolean("SHP_Ouyput_高さON");
		boolean bGPS=AppData.m_Configsys.GetPropBoolean("SHP_Output_GPS_ON");
		// With height on, the mode codes for the t, l and g files are 11, 13 and 15 instead of 1,
		// 3 and 5; only the t file receives the GPS flag.
		if(bHeight==true){
			mShapeWriteC.DataMakeShapeFile(baseFname + "t",11,dgp,this.pappPointa,bGPS);
			mShapeWriteC.DataMakeShapeFile(baseFname + "l",13,dgp,this.pappPointa,false);
			mShapeWriteC.DataMakeShapeFile(baseFname + "g",15,dgp,this.pappPointa,false);
		}else{
			mShapeWriteC.DataMakeShapeFile(baseFname + "t",1,dgp,this.pappPointa,bGPS);
			mShapeWriteC.DataMakeShapeFile(baseFname + "l",3,dgp,this.pappPointa,false);
			mShapeWriteC.DataMakeShapeFile(baseFname + "g",5,dgp,this.pappPointa,false);
		}
		m_Debug++;


		// This zone index selects the B_origin and L_origin entries in CalOfTheProjectionFile and
		// must lie in 0 to 18.
		int p19zahyoununber=AppData.m_Configsys.GetPropInt("p１９座標ナンバー");

		String prj_FullFileName1=baseFname + "t.shp";
		String prj_FullFileName0=baseFname + "t.prj";
		String prj_FullFileName2=baseFname + "l.shp";
		String prj_FullFileName3=baseFname + "l.prj";
		String prj_FullFileName4=baseFname + "g.shp";
		String prj_FullFileName5=baseFname + "g.prj";
		//t.prj l.prj g.prjの作成
		if(new File(prj_FullFileName1).exists()){
			String mResult = CalOfTheProjectionFile(p19zahyoununber,2 );
			jbaseFile.SaveTextFileAll_NR(prj_FullFileName0, mResult);
			jbaseFile.MediaScan2(pappPointa, prj_FullFileName0);
		}
		if(new File(prj_FullFileName2).exists()){
			String mResult = CalOfTheProjectionFile(p19zahyoununber,2 );
			jbaseFile.SaveTextFileAll_NR(prj_FullFileName3, mResult);
			jbaseFile.MediaScan2(pappPointa, prj_FullFileName3);
		}
		if(new File(prj_FullFileName4).exists()){
			String mResult = CalOfTheProjectionFile(p19zahyoununber,2 );
			jbaseFile.SaveTextFileAll_NR(prj_FullFileName5, mResult);
			jbaseFile.MediaScan2(pappPointa, prj_FullFileName5);
		}


		JAlertDialog2.showHai(this.pappPointa, "確認", "保存しました。");
	}
	@Override
	//キャンセルボタン
	public void OnCancel(){
		m_parentKanriClass2.popView();

	}

	@Override
	protected void OnLayoutInitialAfter() {

	}

	@Override
	public void OnOK() {
		// Reached only after exec_Saveing0 returns; like OnCancel, it just removes this view.
		m_parentKanriClass2.popView();

	}
	String m_base_fileName="";


	/**
	 * Latitude of origin for each zone index, in 19 entries aligned with L_origin; index i is
	 * reported as zone i+1.
	 */
	double[] B_origin={  33,  33,  36,  33, 36
			,  36,  36,  36,  36, 40
			,  44,  44,  44,  26, 26
			,  26,  26,  20,  26};

	/**
	 * Central meridian for each zone index, in the same order as B_origin.
	 */
	double[] L_origin={129.5, 131.0, 132.166666666666666667, 133.5, 134.333333333333333333
			,136.0, 137.166666666666666667, 138.5, 139.833333333333333333, 140.833333333333333333
			,140.25, 142.25, 144.25, 142.0, 127.5
			,124.0, 131.0, 136.0, 154.0 };
	/**
	 * 投影ファイルの内容を作成する
	 * @param coefficient 係数
	 * @param Mode 測地系の種類
	 * @return 投影ファイルの内容
	 */
	public String CalOfTheProjectionFile(int coefficient ,int Mode) {
		//日本測地
		if(Mode == 0) return "GEOGCS[\"GCS_Tokyo\",DATUM[\"D_Tokyo\",SPHEROID[\"Bessel_1841\",6377397.155,299.1528128]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
		//世界測地
		if(Mode == 1) return "GEOGCS[\"GCS_JGD_2000\",DATUM[\"D_JGD_2000\",SPHEROID[\"GRS_1980\",6378137.0,298.257222101]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
		//ＧＰＳ
		if(Mode == 3) return "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],VERTCS[\"WGS_1984_Geoid\",VDATUM[\"WGS_1984_Geoid\"],PARAMETER[\"Vertical_Shift\",0.0],PARAMETER[\"Direction\",1.0],UNIT[\"Meter\",1.0]]";




		// Modes 0, 1 and 3 return fixed geographic texts. Any other Mode falls through to the
		// projected text, and a coefficient outside 0 to 18 throws ArrayIndexOutOfBoundsException
		// here.
		String xd=String.format(Locale.US, "%.13f",L_origin[coefficient]);

		//末尾の0を取り除く
		int i;for(i=xd.length()-1;i!=-1;i--){xd.substring(i,i+1);if(xd.substring(i,i+1).compareTo(".")==0){break;} if(xd.substring(i,i+1).compareTo("0")==0){xd = xd.substring(0,i);}}
		xd.substring(xd.length()-1,xd.length());
		// The loop above trims trailing zeros back to the decimal point, and a bare point gets one
		// zero back. For example, 136.0 prints as 136.0000000000000, is cut to "136." and becomes
		// 136.0; 129.5 ends as 129.5, and 132.1666666666667 is kept whole.
		if(xd.substring(xd.length()-1,xd.length()).compareTo(".")==0){xd=xd+"0";}


		// The latitude always gets one decimal place, so 33 becomes 33.0.
		String yd=String.format(Locale.US, "%.1f",B_origin[coefficient]);

		String ans=  "PROJCS[\"JGD_2000_Japan_Zone_%d\"," +
				"GEOGCS[\"GCS_JGD_2000\",DATUM[\"D_JGD_2000\",SPHEROID[\"GRS_1980\",6378137.0,298.257222101]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]," +
				"PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0]," +
				"PARAMETER[\"Central_Meridian\",%s]," +
				"PARAMETER[\"Scale_Factor\",0.9999],PARAMETER[\"Latitude_Of_Origin\",%s],UNIT[\"Meter\",1.0]]," +
				"VERTCS[\"WGS_1984_Geoid\",VDATUM[\"WGS_1984_Geoid\"],PARAMETER[\"Vertical_Shift\",0.0],PARAMETER[\"Direction\",1.0],UNIT[\"Meter\",1.0]]";



		// The %d receives coefficient+1, so index 0 produces JGD_2000_Japan_Zone_1 with central
		// meridian 129.5 and latitude of origin 33.0.
		ans=String.format(ans, (coefficient+1),xd,yd );


		return ans;
	}
}
