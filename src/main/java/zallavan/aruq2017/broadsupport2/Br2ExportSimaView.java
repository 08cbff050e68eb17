/*
 * Builds a simplified SIMA text export of the current drawing, holding only points, polygon areas
 * and lines, and saves it as a ".sim" file under a name the user edits. The constructor inflates
 * the form, fills the name from the last used file name and sets both radio groups. On save,
 * onClick checks the name, may rotate the figures, calls sima_output_engijne to fill m_AllBodydata
 * and then hands the file to saveProcess, asking first if the file exists. sima_output_engine_apex
 * depends on the point numbers that sima_output_engijne has just written into hashOfBsp2Index, so
 * it is only called from inside that run.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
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
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

//SIMAファイルを簡略化させたもの。点と線のみ出力できるものです。
public class Br2ExportSimaView extends AxViewBase2 implements View.OnClickListener {


	/**
	 * The context cast to the activity; it is used for inflating, dialogs, toasts and the media
	 * scan.
	 */
	ActAndAruqActivity pappPointa = null;

	// 基本のファイル名
	String m_base_fileName = "";

	// ラジオボタンを1グループ毎に作る単位
	RaddioButtonGroup2 m_radioGruop1 = new RaddioButtonGroup2();
	/**
	 * Group 1 picks the line format (0 writes lines as D blocks, 1 as F blocks) and group 2 the
	 * rotation mode; both are read only when saving.
	 */
	RaddioButtonGroup2 m_radioGruop2 = new RaddioButtonGroup2();

	// --------------------------------------------------------------------

	private HashMap<String, Integer> hashOfBsp2Index = new HashMap<String, Integer>(64 * 1000 + 1000);
	//全Apexインデックス
	private ArrayList<ApexFOne> m_APexList = new ArrayList<ApexFOne>();
	//A01点ブロック
	private ArrayList<String> m_A01_List = new ArrayList<String>();

	//全部のデータ
	private ArrayList<String> m_AllBodydata = new ArrayList<String>();

	/**
	 * Any exception here is caught and reported through AppData.SCH2, so a failure can leave the
	 * form only partly set up.
	 */
	public Br2ExportSimaView(Context context) {
		super(context);
		try {
			pappPointa = (ActAndAruqActivity) context;
			LayoutInflater inflater = pappPointa.getLayoutInflater();
			inflater.inflate(R.layout.br2_export_sima_view, this);

			this.findViewById(R.id.br_savefile_save)
					.setOnClickListener(this);

			((CheckBox) this.findViewById(R.id.sima_expo_tenname))
					.setChecked(true);
			((CheckBox) this.findViewById(R.id.sima_expo_genba))
					.setChecked(true);

			//最終使用のファイル名から設定する。
			String str = AppData.m_Configsys
					.GetPropString("最終使用ファイル名");
			// The trimmed name is shown in the edit box and also kept in m_base_fileName, which
			// the restore button puts back.
			str = jbase.FileCutter3(str, 1);
			((EditText) this.findViewById(R.id.newfile_makename_genbaedt))
					.setText(str);

			// 現場名のセットをする所です
			m_base_fileName = str;

			// ラジオボタンの初期化
			m_radioGruop1.setInitialParent(this);
			m_radioGruop2.setInitialParent(this);

			// 線の出力形式
			m_radioGruop1.addIdIdexa(R.id.sima_expo_line1, 0);
			m_radioGruop1.addIdIdexa(R.id.sima_expo_line2, 1);

			// 回転のモード
			m_radioGruop2.addIdIdexa(R.id.sima_expo_pgn_normal, 0);
			m_radioGruop2.addIdIdexa(R.id.sima_expo_pgn_right, 1);
			m_radioGruop2.addIdIdexa(R.id.sima_expo_pgn_left, 2);

			// Both groups start at index 0, meaning lines as D blocks and no rotation.
			m_radioGruop1.setCheckIndexa(0);
			m_radioGruop2.setCheckIndexa(0);

			// リスナ−登録
			this.findViewById(R.id.newfile_makename_inc).setOnClickListener(this);
			this.findViewById(R.id.newfile_makename_genbamodosu).setOnClickListener(this);
			this.findViewById(R.id.br_savefile_modoru).setOnClickListener(this);

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LayoutAutoResizeing();
	}

	@Override
	public void OnCancel() {
		m_parentKanriClass2.popView();
	}

	@Override
	protected void OnLayoutInitialAfter() {
	}


	@Override
	public void OnOK() {
		//終わり
		m_parentKanriClass2.popView();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 現場名を自動インクリメントする。
		if (id == R.id.newfile_makename_inc){
			String str = ((TextView)findViewById(R.id.newfile_makename_genbaedt)).getText().toString();
			// A name that does not end in digits just gets "2" appended, for example "site"
			// becomes "site2".
			if ( jbase.isStringToBackSuuzModorii(str) == false )
			{
				//末尾が数字でないので2を付ける
				str = str + "2";
				((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(str);
				return;
			}

			//現場名の1を加えるようにする
			int su = jbase.StringToBackSuuzi(str);
			su = su + 1;

			String saku = jbase.StringToBackSuuzModorii(str);
			// When saku is as long as the whole name, no increment is done and "2" is appended
			// instead.
			if ( saku.length() == str.length() )
			{
				//丸分も数字だったので、文字の+1は行わない
				str = str + "2";
				((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(str);
				return;
			}

			// The zero padding width comes from the length difference between str and saku; any
			// failure in this formatting falls back to appending "2".
			try
			{
				//終端の数列
				int mae = str.length() - saku.length();
				//フォーマット
				String zzz = String.format("%%0%dd", mae);
				//フォーマットを基にした中間のデータ
				saku = str.substring( 0, str.length() - mae);
				((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(saku + String.format(zzz, su));

			}catch( Throwable e )
			{
				//末尾に2を付ける
				str = str + "2";
				((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(str);
				return;
			}
			return;
		}
		else if( id == R.id.newfile_makename_genbamodosu ){
			//名前を元に戻す
			((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(m_base_fileName);
			return;
		}
		else if (v.getId() == R.id.br_savefile_save)
		{
			//次のSDカードのところに入れさせる
			String place = "";

			//ファイル名を生成させる
			String str = ((EditText) findViewById(R.id.newfile_makename_genbaedt)).getText().toString();

			String s0 = "";
			// ".sim" is appended to the name later, so a dot in the name is refused before the
			// other checks.
			if ( str.indexOf(".") != -1 ){
				s0 = ".の入力はできません。";
				JAlertDialog2.showHai(pappPointa,"確認",s0 );
				return;
			}

			//この中で利用できない文字列があるのか？
			StringBuilder dfileerror = new StringBuilder();
			// Both name checks write into s0, so when both fail the second message replaces the
			// first.
			if (jbaseFile.FileNameUseablenameCharactor(str, dfileerror) == false) {
				s0 = "この名称は使用できません" + dfileerror.toString();
			}

			int n = jbaseFile.FileNameUseablenameCharactorC2(str);
			if (n != -1) {
				// n is zero based, so a bad first character (n = 0) is reported as character 1.
				s0 = String.format("この名称の%d文字目は使用できません", n + 1);
			}

			// One toast is shown and nothing is generated or written while the name is invalid.
			if (s0.compareTo("") != 0) {
				Toast.makeText(pappPointa, s0, Toast.LENGTH_SHORT).show();
				return;
			}

			// (0)データを生成させる
			IOJZukeiContent zuke = AppData2.GetZukeidata( 0 );
			// Index 1 is the right button and index 2 the left one. The rotation is applied to the
			// figures before conversion, so the written coordinates are the rotated ones; the
			// vertex order is put back after conversion, so the open drawing is not changed.
			ArrayList<ArrayList<ApexFOne>> motoJun = new ArrayList<ArrayList<ApexFOne>>();
			// Each figure's vertex list is copied into a new list, so the order can be put back
			// whatever the rotation did to it.
			for( int i = 0; i < zuke.m_ZData.size(); i++ ){
				motoJun.add( new ArrayList<ApexFOne>( zuke.m_ZData.get( i ).m_apexfarray ) );
			}
			if( m_radioGruop2.getCheckIndexa() == 1 ){
				int cou = zuke.m_ZData.size();
				for( int i = 0; i < cou; i++ ){
					zuke.m_ZData.get( i ).InternalKaiten2( false, true );
				}
			}
			else if( m_radioGruop2.getCheckIndexa() == 2 ){
				int cou = zuke.m_ZData.size();
				for( int i = 0; i < cou; i++ ){
					//左回転
					zuke.m_ZData.get(i).InternalKaiten2( false, false );
				}
			}


			// そのデータを変換させる。正しく行われなかった場合はエラー。
			boolean seisei = sima_output_engijne( zuke );
			// The restore runs before the result is checked, so the drawing gets its old vertex
			// lists back even when conversion failed.
			for( int i = 0; i < motoJun.size(); i++ ){
				zuke.m_ZData.get( i ).m_apexfarray.clear();
				zuke.m_ZData.get( i ).m_apexfarray.addAll( motoJun.get( i ) );
			}
			if( seisei == false ){
				JAlertDialog2.showHai(pappPointa,"確認","データ生成に失敗しました。" );
				return;
			}

			//出力フォルダのパス
			place = jbase.CheckSDCard() + AppData.VECTOR_SIMAEXPORT + "/";

			String strf = str + ".sim";

			// A non-empty message means the folder and name cannot be used for saving, and it is
			// shown as is.
			String sss = jbaseFile.FileNameCheckSaveTest( place, strf );
			if( sss.compareTo( "" ) != 0 ){
				//セーブするのに失敗しました。
				JAlertDialog2.showHai( pappPointa, "確認", sss );
				return;
			}

			//同じファイルがあった場合の確認をとる
			String fname = place + strf;

			//ファイルがあるのか？
			File output = new File( fname );
			// For an existing file the save happens only inside the dialog callback when the user
			// confirms; cancelling writes nothing.
			if( output.exists() ) {
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "保存確認", "既存ファイルが存在します。\n上書きしますか？", "はい", "キャンセル", (bundle, lstrig) ->{

					if (JAlertDialog2.isOk(bundle,lstrig )){

						saveProcess(fname);

						return;
					}

				});
			}else{

				saveProcess(fname);
			}

		}else if (v.getId() == R.id.br_savefile_modoru){
			OnCancel();
		}
	}

	/**
	 * Writes every line of m_AllBodydata; on success it runs a media scan and shows a dialog whose
	 * dismissal closes the view through OnOK, and on failure it just returns false.
	 */
	protected boolean saveProcess(String fname ){

		//セーブする
		boolean flg = jbase.SaveTextFileAll(fname, m_AllBodydata );
		if( flg == true ){
			jbase.MediaScan2( pappPointa, fname );
			JAlertDialog2.showHaiDismiss(pappPointa, "確認", "保存しました。", (bundle, lstrig) ->{
				OnOK();
			});

		}
		return flg;
	}


	//----------------------------------------------------------------------------------
	//SIMAファイルを保存させる
	protected boolean sima_output_engijne( IOJZukeiContent aobj ){

		try {

			// The shared lists and map are emptied first, so saving twice does not append a second
			// copy of the data.
			m_AllBodydata.clear();
			hashOfBsp2Index.clear();
			m_APexList.clear();

			//(1)同じデータを続けて作成するような場合、頂点の通しＩＤを作成する。
			int kazu = aobj.m_ZData.size();

			// Numbers start at 1 and each distinct m_id gets the next one on first sight, so a
			// vertex shared by figures is written once. Figure A with ids p,q and figure B with
			// q,r give p=1, q=2, r=3.
			int mm = 1;
			for( int i = 0; i < kazu; i++ ){
				int kazu2 = aobj.m_ZData.get(i).m_apexfarray.size();
				for( int j = 0; j < kazu2; j++ ){
					String gid = aobj.m_ZData.get( i ).m_apexfarray.get( j ).m_id;
					if( this.hashOfBsp2Index.get( gid ) == null ){
						this.hashOfBsp2Index.put( gid, mm );
						this.m_APexList.add( aobj.m_ZData.get( i ).m_apexfarray.get( j ) );
						mm = mm + 1;
					}
				}
			}

			//(2)全頂点のインデックスを作成する。

			//出力種別を表にチェックする
			boolean bTenIsenk = ((CheckBox)this.findViewById( R.id.sima_expo_tenname )).isChecked();

			{
				this.m_A01_List.clear();
				kazu = m_APexList.size();
				for( int i = 0 ; i < kazu; i++ ){
					String astr = "";
					// Coordinates go through suti_cut and are printed with three decimals;
					// Locale.US keeps the decimal separator a dot.
					double ux = jkeisan.suti_cut( m_APexList.get( i ).m_x, 3, 1 );
					double uy = jkeisan.suti_cut( m_APexList.get( i ).m_y, 3, 1 );
					double uz = jkeisan.suti_cut( m_APexList.get( i ).m_z, 3, 1 );
					// With the point name box unchecked the name field is left empty but its comma
					// is still written.
					if( bTenIsenk == true ){
						astr = String.format( Locale.US, "A01,%d,%s,%.3f,%.3f,%.3f,\r\n", i + 1, m_APexList.get( i ).m_tenname, ux, uy, uz );
					}
					else{
						astr = String.format( Locale.US, "A01,%d,%s,%.3f,%.3f,%.3f,\r\n", i + 1, "", ux, uy, uz );
					}
					this.m_A01_List.add( astr );
				}

				// The A00 header goes in front of the point rows and A99 closes them, before the
				// block is added to the output.
				this.m_A01_List.add( 0, "A00,\r\n" );
				this.m_A01_List.add( "A99,\r\n" );

				this.m_AllBodydata.addAll(m_A01_List);
			}

			// Each polygon becomes a D00 block of type 1 holding its B01 rows; cou counts these
			// blocks and keeps counting into the lines in D mode.
			IOJZukeiContent.JPolygonContentsControl con = new IOJZukeiContent.JPolygonContentsControl( aobj );
			int cou = 0;
			int nMochiirl = 0;
			while (true) {
				//実際の頂点データ
				JZukeiContent d = con.GetPolygonIndexa(nMochiirl, null);
				if (d == null) {
					break;
				}

				String ss = d.GetName();
				String bbb = String.format( "D00,%d,%s,1,\r\n", cou + 1, ss );
				String eee = String.format( "D99,\r\n" );

				ArrayList<String> templist = this.sima_output_engine_apex( d.m_apexfarray, bTenIsenk );
				templist.add(0, bbb);
				templist.add( eee);
				m_AllBodydata.addAll( templist );

				nMochiirl = nMochiirl +1;
				cou = cou + 1;
			}

			//線データの追加します。
			{
				IOJZukeiContent.JPolyLineContentsControl conx = new IOJZukeiContent.JPolyLineContentsControl( aobj );
				//D00の番号は面から続け、F00は1から数える
				int fcou = 0;
				//線の出力形式
				boolean bHeightMode = m_radioGruop1.getCheckIndexa() == 0;

				nMochiirl = 0;
				while (true) {
					//実際の頂点データ
					JZukeiContent d = conx.GetLineIndexa(nMochiirl, null);
					if (d == null) {
						break;
					}

					String ss = d.GetName();
					String bbb;
					if( bHeightMode ) {
						//フォーマットD
						bbb = String.format("D00,%d,%s,2,\r\n", cou + 1, ss);
						cou = cou + 1;
					}else {
						bbb = String.format("F00,%d,0,%s,6,\r\n", fcou + 1, ss);
						fcou = fcou + 1;
					}

					String eee;
					if( bHeightMode ) {
						eee = "D99,\r\n";
					}else {
						eee = "F99,\r\n";
					}

					ArrayList<String> templist = this.sima_output_engine_apex(d.m_apexfarray, bTenIsenk);

					templist.add(0, bbb);
					templist.add( eee);
					m_AllBodydata.addAll( templist );

					nMochiirl = nMochiirl + 1;


				}

			}

			//G00ブロックを作成します。これが最後
			{
				String gsten = "-";
				boolean b = ((CheckBox) findViewById(R.id.sima_expo_genba)).isChecked();
				if (b) {
					gsten = ((EditText) this.findViewById(R.id.newfile_makename_genbaedt)).getText().toString();

					//拡張子を自動的につける
					gsten = gsten + ".sim";
				}
				String eee = "G00,01," + gsten + ",\r\n";
				// Inserting at index 0 puts G00 ahead of the A00 header; its name field is "-"
				// when the site box is unchecked.
				this.m_AllBodydata.add(0, eee);
			}


		}catch( Throwable e ){
			// Any exception is reported and false is returned; m_AllBodydata may then hold partial
			// lines, but onClick does not save them.
			AppData.SCH2( e.toString() );
			return false;
		}

		return true;
	}


	//点のみの行を生成させる。複数のデータに対応
	protected ArrayList<String> sima_output_engine_apex( ArrayList<ApexFOne> aOld, boolean bTenIsenk ){

		ArrayList<String> dpList = new ArrayList<String>();

		int cou = aOld.size();
		for( int i = 0; i < cou; i++ ){
			// The number comes from the map filled in step (1) of sima_output_engijne, so each B01
			// row points at the A01 row of the same vertex.
			Integer objd = this.hashOfBsp2Index.get( aOld.get( i ).m_id );

			String aseba = "";
			if( bTenIsenk == true ){
				aseba = String.format( "B01,%d,%s,\r\n", objd.intValue(), aOld.get( i ).m_tenname );
			}
			else{
				aseba = String.format( "B01,%d,%s,\r\n", objd.intValue(), "" );
			}
			dpList.add( aseba );
		}
		return dpList;
	}
}
