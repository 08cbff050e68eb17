/*
 * Shows a screen that writes the drawing data held at index 0 of AppData2 to a CSV file under the
 * data folder's out_csv directory, using the name the user types. The constructor wires the
 * layout's buttons and a six-entry radio group whose checked index picks the export mode; onClick
 * checks the name, asks before overwriting an existing file, then calls OnCsvOutput. OnCsvOutput
 * passes control to one of three builders (normal points, lines and polygons; GPS-measured
 * vertices only; or the vertex list from GetZukeidataApexChoufukuNashi, sorted by point name).
 * Each builder appends CRLF-terminated lines to one list, which is saved in a single call. A
 * successful save, or finding nothing to export, pops the view.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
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
import zallavan.aruq2017.base3.smallpac.jbaseHashMapOneString;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.TantenDeleteClass;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Export screen that is also its own click listener for every button, so onClick tells sources
 * apart only by view id.
 */
public class Br2ExportCSVView extends AxViewBase2 implements View.OnClickListener {
    /**
     * The hosting activity; the constructor casts the passed context to it, so this view must be
     * created from an ActAndAruqActivity or the cast throws.
     */
    private ActAndAruqActivity pappPointa = null;
    /**
     * Maps the six radio ids to indices 0 to 5; OnCsvOutput reads the checked index back to choose
     * the export mode.
     */
    protected RaddioButtonGroup2 m_raddio2 = new RaddioButtonGroup2();
    public Br2ExportCSVView(Context con)
    {
        super(con);
        pappPointa = (ActAndAruqActivity) con;
        try {
            LayoutInflater m_inflater = pappPointa.getLayoutInflater();
            m_inflater.inflate( R.layout.br2_export_csv_view, this);
            findViewById( R.id.br2_Exp_csv_gpsoption ).setOnClickListener(this);
            // Any exception while inflating or wiring the radio group is swallowed, and the
            // constructor then goes on to look up the save and cancel buttons.
            m_raddio2.setInitialParent2(this,true);
            m_raddio2.addIdIdexa( R.id.Radio_AllZahyou, 0 );
            m_raddio2.addIdIdexa( R.id.Radio_XYZ, 1 );
            m_raddio2.addIdIdexa( R.id.Radio_Time_1, 2 );
            m_raddio2.addIdIdexa( R.id.Radio_Time_2, 3 );
            m_raddio2.addIdIdexa( R.id.Radio_Time_3, 4 );
            m_raddio2.addIdIdexa( R.id.Radio_AllApex, 5 );

        } catch (Exception e3) {
        }
        setWillNotDraw(false);
        findViewById( R.id.br_savefile ).setOnClickListener(this);
        findViewById( R.id.br_Cancel ).setOnClickListener(this);

        /*ベースのエクスポートファイル名設定*/
        String basestr = AppData.m_Configsys.GetPropString("最終使用ファイル名");
        {
            // The default export name comes from the configuration entry for the last used file,
            // cut by FileCutter3; it is kept in m_base_fileName so the reset button can restore it
            // later.
            String base_name = jbase.FileCutter3( basestr, 1 );
            ((EditText)findViewById( R.id.newfile_makename_genbaedt )).setText(base_name);
            // This assignment survives the field initializer written further down, because Java
            // runs field initializers right after super() and before this body.
            m_base_fileName = base_name;

            findViewById( R.id.newfile_makename_inc ).setOnClickListener(this);
            findViewById( R.id.newfile_makename_genbamodosu ).setOnClickListener(this);

        }

        // Starts in mode 0 (normal export), where the satellite-count box is disabled and the time
        // box enabled, matching the radio handler for Radio_AllZahyou.
        m_raddio2.setCheckIndexa(0);
        ChangeEnableByCheckBox(false, true);
    }
    // レイアウト後にサイズを自動調整する。
    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }
    /**
     * Default export name captured in the constructor; the reset button writes it back into the
     * name field.
     */
    private String m_base_fileName ="";

    @Override
    protected void OnLayoutInitialAfter() {

    }
    @Override
    public void OnCancel()
    {
        m_parentKanriClass2.popView();
    }
    /**
     * Called after a save succeeds, and also when there is no data, because OnCsvOutput returns
     * true in that case as well.
     */
    @Override
    public void OnOK()
    {
        m_parentKanriClass2.popView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            // The GPS option button opens the sub-view whose choices later decide which GPS
            // columns appendOfGpsInfo2025 writes; it returns early so none of the branches below
            // run.
            if (id == R.id.br2_Exp_csv_gpsoption) {
                pappPointa.m_axBroad2.PushView(Br2ExportSubGpsoptionView.class.getName(), true);
                return;
            }
        }
        catch (Throwable e3)
        {
            AppData. SCH2( e3.toString() );
            return;
        }
        try {
            // For clicks with a radio id, sets which boxes apply: GPS modes 1 to 4 enable the
            // satellite-count box, mode 0 only the time box, and mode 5 neither.
            if( id == R.id.Radio_AllZahyou ) ChangeEnableByCheckBox( false, true );
            else if( id == R.id.Radio_XYZ ) ChangeEnableByCheckBox( true, true );
            else if( id == R.id.Radio_Time_1 ) ChangeEnableByCheckBox( true, true );
            else if( id == R.id.Radio_Time_2 ) ChangeEnableByCheckBox( true, true );
            else if( id == R.id.Radio_Time_3 ) ChangeEnableByCheckBox( true, true );
            else if( id == R.id.Radio_AllApex ) ChangeEnableByCheckBox( false, false );



            // A second if chain, so a radio click that matched above can never also match a button
            // id here.
            if( id == R.id.newfile_makename_inc ) InclementExportFileName();
            else if( id == R.id.newfile_makename_genbamodosu )
                ((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(m_base_fileName );
            else if( id == R.id.br_Cancel ) OnCancel();
            else if( id == R.id.br_savefile ) {
                // Validation runs two checks in turn; if both fail, the message from the position
                // check replaces the first one.
                String text = (( EditText )findViewById( R.id.newfile_makename_genbaedt )).getText().toString();
                    StringBuilder error = new StringBuilder();
                    String errmsg = "";
                    if (jbaseFile.FileNameUseablenameCharactor(text, error) == false)
                        errmsg = "この名称は使用できません" + error.toString();

                //ファイル名チェック
                {
                    // Returns the zero-based position of the first unusable character or -1; posi
                    // + 1 turns it into the one-based count shown to the user, so a bad third
                    // character reports 3.
                    int posi = jbaseFile.FileNameUseablenameCharactorC2(text);
                    if (posi != -1)
                        errmsg = String.format("この名称の%d文字目は使用できません", posi + 1);
                }
                // Any non-empty message stops the save with a toast, leaving the view open for
                // editing.
                if( errmsg.compareTo("" ) != 0 ){
                    Toast.makeText(pappPointa, errmsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 保存ＯＫ
                errmsg = AppData.GetDataFolder() + "out_csv/" + jbase.FileCutter3(text, 1) + ".csv";
                // The path is built the same way OnCsvOutput builds the path it writes, so the
                // existence check looks at the file that would be replaced.
                File fil = new File(errmsg);
                // A new file is written at once; on failure a dialog reports it and the view stays
                // open.
                if( !fil.exists() ){
                    if( OnCsvOutput() )	OnOK();
                    else JAlertDialog2.showHai( pappPointa, "確認", "保存に失敗しました。");
                }else{
                    // For an existing file, the write runs only inside the dialog callback and
                    // only when isOk reports the positive choice; cancelling leaves everything
                    // unchanged.
                    JAlertDialog2.showMessageType2Dismiss( pappPointa, "保存確認", "既存ファイルが存在します。\n上書きしますか？",
                            "はい", "キャンセル", (Bundle bu, final boolean toagle)->{
                                if( JAlertDialog2.isOk( bu, toagle) ) {
                                    if (OnCsvOutput()) OnOK();
                                    else JAlertDialog2.showHai( pappPointa, "確認", "保存に失敗しました。");
                                }
                            } );
                }
            }

        } catch (Throwable e3) {
            AppData. SCH2( e3.toString() );
        }
    }
    // 衛星数・時刻チェックボックスの有効状態を切り替える。
    private void ChangeEnableByCheckBox(boolean val1, boolean val2)
    {
        findViewById( R.id.checkBox_SatelliteCnt ).setEnabled(val1);
        findViewById( R.id.checkBox_Add_Time ).setEnabled( val2 );
    }

    /**
     * Bumps a numeric tail on the name in the edit box, or appends "2" when the helpers find no
     * tail they can rewrite.
     */
    private void InclementExportFileName()
    {
        String filename = ( ( TextView )findViewById( R.id.newfile_makename_genbaedt )).getText().toString().trim();
        if( jbase.isStringToBackSuuzModorii( filename ))
        {
            int backnum = jbase.StringToBackSuuzi( filename );
            ++backnum;
            String curentstr = jbase.StringToBackSuuzModorii( filename );
            // When the helper returns a string as long as the original, there is no tail to strip,
            // so "2" is appended instead.
            if( curentstr.length() == filename.length() )
            {
                filename += "2";
                ((TextView)findViewById(R.id.newfile_makename_genbaedt)).setText(filename );
                return;
            }
            try {
                // counta is the number of tail characters removed; the new number is zero-padded
                // to that width, so with counta 3 and backnum 8 formatS is "%03d" and the tail
                // becomes "008". Since the width is a minimum, 1000 still prints as four digits.
                int counta = filename.length() - curentstr.length();
                String formatS = String.format("%%0%dd", counta );
                filename = filename.substring(0, filename.length()-counta);
                String backsuuzi = String.format(formatS, backnum);
                filename += backsuuzi;
                ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(filename);
                return;
            } catch (Throwable ee1) {
            }
            // Reached only if formatting threw; it falls back to appending "2" like the other
            // branches.
            filename += "2";
            ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(filename);
        }else{
            filename += "2";
            ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(filename);
        }
    }
    // ＣＳＶファイル出力。
    private boolean OnCsvOutput()
    {
        // Returns true when the file was written or there was nothing to export, and false on a
        // write failure or any exception; the caller closes the view only on true.
        try {
            // 出力する前に測定の不要な部分を削除する。
            StringBuilder err = new StringBuilder();
            // Drawing set 0 is cleaned up by TantenDeleteClass before any rows are built, so every
            // mode exports the cleaned data.
            IOJZukeiContent zhoudoj0 = AppData2.GetZukeidata(0);
            TantenDeleteClass.saitekika_TantenSynchroDelTCHS(pappPointa,zhoudoj0, err);
            // Despite its name, timedel is true when the add-time box is checked, and it makes
            // each record carry a time column.
            boolean timedel = (( CheckBox )findViewById( R.id.checkBox_Add_Time)).isChecked();
            //　出力データーのバッファーをセットします
            ArrayList< String > str_Output =new ArrayList<String>();
            // Mode 0 is the normal export, 1 to 4 the GPS export, and any other index (5 from the
            // radio setup) the vertex list.
            int sel_type = m_raddio2.getCheckIndexa();

            String errmsg = "";
            if (sel_type == 0 ) {
                // 通常の単点、路線、地番のデータを出力する。
                errmsg = TextCsvOutDataNormalBspVersion(timedel, AppData2.GetZukeidata(0), str_Output);
            }else if( sel_type == 1 || sel_type == 2 || sel_type == 3 || sel_type == 4)
            {
                // ＧＰＳ測定のデータを出力する。
                int method = 0;
                // Radio index to GPS method: 1→0 (XYZ), 2→3, 3→2, 4→1; CreateCSVRecordByGPSBsp
                // formats method 0 from XYZ and methods 1 to 3 from toStringByLatLon.
                if( sel_type == 1 ) method = 0; else if( sel_type == 2 ) method = 3; else if ( sel_type == 3 ) method = 2; else if ( sel_type == 4) method = 1;
                boolean sateliteview = (( CheckBox )findViewById( R.id.checkBox_SatelliteCnt)).isChecked();
                errmsg = TextCsvOutDataGPSBspVersion(
                        method, timedel, sateliteview, AppData2.GetZukeidata(0), str_Output);
            }
            else
            {
                ArrayList< ApexFOne > pbf = AppData2.GetZukeidataApexChoufukuNashi(0);
                if(pbf.size() == 0 ) errmsg ="出力するデータがありません";
                else
                {
                    for( ApexFOne p : pbf )
                    {
                        // The list writes columns name, x, y, z with three decimals, the kui ID as
                        // a number, then the attribute columns; Locale.US keeps the decimal
                        // separator a dot.
                        String strtmp = ConvertCSVToStringArray(p.m_zokusei.m_ZokuInputArray);

                        // Collections.sort after this loop is stable, and StringComparator orders
                        // rows by the first field, the point name.
                        String val = String.format(Locale.US, "%s,%.3f,%.3f,%.3f,%d%s\r\n", p.m_tenname, p.m_x, p.m_y, p.m_z, p.m_zokusei.m_apexZokusei.m_kuiID, strtmp );
                        str_Output.add( val );
                    }
                    // ここで点名の番号順にソートする。
                    Collections.sort( str_Output, new StringComparator() );
                }
            }
            // Both builders return either an empty string or the no-data message, and so does the
            // vertex-list branch.
            if( errmsg.equals("") )
            {
                String filename = (( EditText )findViewById( R.id. newfile_makename_genbaedt )).getText().toString().trim();
                // The name is trimmed here, and the result is written under out_csv with a .csv
                // extension.
                String writeable_name =AppData.GetDataFolder() + "out_csv/" + jbase.FileCutter3( filename, 1 ) + ".csv";
                if( !jbase.SaveTextFileAll(writeable_name, str_Output))
                {
                    Toast.makeText(pappPointa, "CSV出力に失敗しました", Toast.LENGTH_SHORT).show();
                    return false;
                }else{
                    // After a successful write the file is passed to MediaScan2 and a saved dialog
                    // is shown.
                    jbase.MediaScan2( pappPointa, writeable_name );
                    JAlertDialog2.showHai(pappPointa, "確認", "保存しました。");
                    return true;
                }
            }
            else
            {
                // Having nothing to export is still reported as true, so the caller closes the
                // view after showing the message.
                if( errmsg.compareTo("出力するデータがありません" ) == 0 )
                {
                    JAlertDialog2.showHai(pappPointa, "確認", errmsg);
                    return true;
                }
            }


        }
        catch (Throwable e3 ){
            // Every exception becomes a toast plus an SCH2 log, and the method falls through to
            // return false.
            Toast.makeText(pappPointa, "CSV出力に失敗しました", Toast.LENGTH_SHORT).show();
            AppData. SCH2( e3.toString() );
        }
        return false;
    }
    //　属性ＣＳＶ文字列を配列から生成します。

    private String ConvertCSVToStringArray(ArrayList< String > val ){
        // An empty attribute list still yields eight empty columns, so rows without attributes
        // keep a fixed column count; otherwise each value gets a leading comma, so ["a","b"]
        // becomes ",a,b".
        if(val.size() == 0 ) return ",,,,,,,,";
        String ret ="";
        for( String str : val )ret = ret + "," + str;
        return ret;
    }
    // 頂点データを一行のＣＳＶレコードにします。
    // 時間を付け加えるかのオプションあり。
    private String CreateCSVRecordByNormalBsp(ApexFOne pbf, long no, boolean timeins, String header, String hukkaname)
    {
        // ＩＤに対応した名前とＸＹＺ座標
        String Name =pbf.m_tenname;
        // Blank point names are replaced so the name column is never empty.
        if( Name.isEmpty() )Name = "点名なし";
        // The kui ID is exported as its name from the kui controller, unlike the vertex-list mode,
        // which writes the raw ID.
        String kuiname = AppData2.m_pKuiControllerl.GetNameFromID(pbf.m_zokusei.m_apexZokusei.m_kuiID);
        String strX = String.format(Locale.US, "%.3f,%.3f,%.3f", pbf.m_x, pbf.m_y, pbf.m_z);
        // 時間を付け加えるかの時は、時間を付け加える。
        if( timeins )
        {
            // The time comes from the vertex's update date; %2d pads the hour with a space, so
            // 9:05:03 is written as " 9:05'03".
            SYSTEMTIME systemtime = SYSTEMTIME.FileTimeToSystemTime( pbf.m_updateDate );
            strX = strX + String.format( ",%2d:%02d'%02d", systemtime.wHour, systemtime.wMinute, systemtime.wSecond );
        }
        String strtmp = ConvertCSVToStringArray( pbf.m_zokusei.m_ZokuInputArray );
        // Row layout: header letter and number joined (e.g. P1 or L4), group name, point name,
        // x,y,z with three decimals, optional time, kui name, then the attributes.
        String retstr =String.format("%s%d,%s,%s,%s,%s%s\r\n",
                header, no, hukkaname, Name, strX, kuiname, strtmp );
        return retstr;
    }


    /**
     * Builds the optional GPS columns for one fix, one leading comma per value, in the order
     * GetGpsOutputOption returns them.
     */
    protected String appendOfGpsInfo2025( IOGpsSentenceAndroid.JGGAhojo jgga){
        // The column selection is read from the option set saved under the key CSVEXPORT_GPSOP,
        // the one the GPS option sub-view edits.
        jbaseHashMapOneString.jbaseHashMapOnStringResult[] hoojoArrayint = Br2ExportSubGpsoptionView.GetGpsOutputOption(
                jgga, Br2ExportSubGpsoptionView.GetGpsOutputOptionInitial("CSVEXPORT_GPSOP")
        );
        String gpsColumns ="";
        for( jbaseHashMapOneString.jbaseHashMapOnStringResult aa : hoojoArrayint )
        {
            gpsColumns = gpsColumns + "," + aa.m_value;
        }
        return gpsColumns;
    }

    /**
     * Same row layout as the normal record, but the coordinate block depends on gpsmethod and can
     * be followed by the GPS columns.
     */
    private String CreateCSVRecordByGPSBsp(
            ApexFOne val,IOGpsSentenceAndroid.JGGAhojo j_gga, long no, boolean timeins, String header, String hukkaname, int gpsmethod, boolean isgpsInfo )
    {

        // ＩＤに対応した名前とＸＹＺ座標
        String Name =val.m_tenname;
        if( Name.isEmpty() )Name = "点名なし";
        String kuiname = AppData2.m_pKuiControllerl.GetNameFromID(val.m_zokusei.m_apexZokusei.m_kuiID);

        String [] splitdata = j_gga.m_gga.split(",");
        // The lat/lon text for methods 1 to 3 comes from the fix itself, while the height column
        // always uses the vertex's z.
        String tmptansa = j_gga.toStringByLatLon( gpsmethod );

        String strXY = "";
        String strTime ="";
        String strGpsInfo = "";
        // 時間を付け加えるかの時はまず時間のオプションだけ取得する。
        if( timeins )
        {
            // Time is built first so that, in every method, it sits between the coordinates and
            // the GPS columns.
            SYSTEMTIME systemtime = SYSTEMTIME.FileTimeToSystemTime( val.m_updateDate );
            strTime= String.format( ",%2d:%02d'%02d", systemtime.wHour, systemtime.wMinute, systemtime.wSecond );
        }
        if( isgpsInfo ) {
            strGpsInfo = appendOfGpsInfo2025( j_gga );
        }
        // For a gpsmethod outside 0 to 3, strXY stays empty and the row has no coordinate, time or
        // GPS columns; OnCsvOutput only passes 0 to 3.
        if ( gpsmethod == 0 )//XYZ
        {
            String strXYZ = String.format(Locale.US, "%.3f,%.3f,%.3f", val.m_x, val.m_y, val.m_z) + strTime;
            strXY = strXYZ + strGpsInfo;
        }else if (gpsmethod == 1)
            strXY = String.format(Locale.US, "%s,%.3f", tmptansa, val.m_z) + strTime + strGpsInfo;
        else if (gpsmethod == 2)
            strXY = String.format(Locale.US, "%s,%.3f", tmptansa, val.m_z) + strTime + strGpsInfo;
        else if (gpsmethod == 3)
            strXY = String.format(Locale.US, "%s,%.3f", tmptansa, val.m_z) + strTime + strGpsInfo;
        String strtmp = ConvertCSVToStringArray( val.m_zokusei.m_ZokuInputArray );
        String retstr =String.format("%s%d,%s,%s,%s,%s%s\r\n",
                header, no, hukkaname, Name, strXY, kuiname, strtmp );
        return retstr;
    }

    // 単点・路線・地番データを出力します。
    private String TextCsvOutDataNormalBspVersion( boolean timeins, IOJZukeiContent zukei,
                                                   ArrayList<String> Bunpu )
    {
            // With no drawing content at all, returns the no-data message and adds nothing.
            if( zukei.m_ZData.size() <= 0 )return "出力するデータがありません";


            // One counter numbers points, then lines, then polygons, so three points are P1 to P3
            // and the first line is L4.
            long cntup = 1;
            IOJZukeiContent.JTanetnContentsControl tanenControl = new IOJZukeiContent.JTanetnContentsControl(zukei);
            // Index 0 is probed first so the points header is added only if at least one point
            // exists.
            JZukeiContent retz = tanenControl.GetPointIndexa( 0, null );
            if( retz != null )
            {

                String strheader =String.format("単点座標データ一覧\r\n" );;
                Bunpu.add( strheader );
                // Walks point indexes until GetPointIndexa returns null; only contents with
                // exactly one vertex become P rows.
                for( int i = 0 ; ;++i  ) {
                    retz = tanenControl.GetPointIndexa( i, null  );
                    if( retz == null )break;
                    if( retz.m_apexfarray.size() == 1 ) {
                        String retstr = CreateCSVRecordByNormalBsp(
                                retz.m_apexfarray.get(0), cntup, timeins, "P", "単点" );
                        Bunpu.add(retstr);
                        ++cntup;
                    }
                }
            }
            //　　まず路線を出力
            IOJZukeiContent.JPolyLineContentsControl roCont = new IOJZukeiContent.JPolyLineContentsControl(zukei);
            // Lines come after points; each line gets a header row and then one row per vertex,
            // all sharing the line's number.
            ArrayList<JZukeiContent> zukeiList = new ArrayList<>();
            roCont.GetAllLineData(zukeiList, new ArrayList<>() );
            if( zukeiList.size() > 0 )
            {
                String strheader =String.format("路線座標データ一覧\r\n" );;
                Bunpu.add( strheader );
                for( JZukeiContent fone : zukeiList ){
                    String Htr = fone.GetName();
                    if( Htr.isEmpty() )Htr = "路線名なし";
                    String zokuCsv = ConvertCSVToStringArray( fone.m_zokusei.m_ZokuInputArray );
                    // The attribute string starts with its own comma, so this row reads like
                    // "L4,name,,attr1", with an empty field after the name.
                    String sthead = String.format("L%d,%s,%s\r\n", cntup, Htr, zokuCsv );
                    Bunpu.add( sthead );
                    for( ApexFOne fone2 :fone.m_apexfarray )
                    {
                        String strretStr = CreateCSVRecordByNormalBsp( fone2, cntup, timeins, "L", Htr );
                        Bunpu.add( strretStr );
                    }
                    // The counter moves on once per line, not per vertex.
                    ++cntup;
                }
            }

            //  次は地番
            {
                // Polygons follow lines and use the same pattern, with the letter A and the
                // no-name text for lots.
                IOJZukeiContent.JPolygonContentsControl akucon = new IOJZukeiContent.JPolygonContentsControl(zukei);
                zukeiList = new ArrayList<>();
                akucon.GetAllPolygonData(zukeiList, new ArrayList<>());
                if (zukeiList.size() > 0) {
                    String strheader =String.format("地番座標データ一覧\r\n" );;
                    Bunpu.add( strheader );

                    for ( JZukeiContent gone : zukeiList) {
                        String kouhoname = gone.GetName();
                        if (kouhoname.isEmpty()) kouhoname = "地番名なし";
                        String zokuCsv = ConvertCSVToStringArray(gone.m_zokusei.m_ZokuInputArray);
                        String strhead = String.format("A%d,%s,%s\r\n", cntup, kouhoname, zokuCsv);
                        Bunpu.add(strhead);
                        for (ApexFOne fone22 : gone.m_apexfarray) {
                            String strretStr = CreateCSVRecordByNormalBsp(fone22, cntup, timeins, "A", kouhoname);
                            Bunpu.add(strretStr);
                        }
                        ++cntup;
                    }
                }
            }

        return "";
    }
    // ＧＰＳ取得データを出力します。
    private String TextCsvOutDataGPSBspVersion(
            int gpsmethod, boolean timeins, boolean isGpsinfoDisp,
                IOJZukeiContent zukei, ArrayList<String> Bunpu )
    {
            // Works like the normal export, but only vertices whose GetSokuHoho() is 1 and that
            // have an entry in the document's GPS map (keyed by vertex id) are written.
            long cntup = 1;
            IOJZukeiContent.JTanetnContentsControl tanenControl = new IOJZukeiContent.JTanetnContentsControl(zukei);
            JZukeiContent retz = tanenControl.GetPointIndexa(0, null);
            if (retz != null ) {
                // Section headers are added lazily, at the first vertex that has GPS data, so
                // sections with no GPS vertices produce no header.
                boolean isheaderSet = true;
                for (int i = 0; ; ++i) {
                    retz = tanenControl.GetPointIndexa(i, null);
                    if (retz == null) break;
                    ApexFOne fone22 = retz.m_apexfarray.get(0);
                    if (fone22.m_zokusei == null) continue;
                    // 取得単点じゃ無ければ除外
                    if (fone22.m_zokusei.m_apexZokusei == null) continue;
                    // A point needs its attribute objects to be non-null and its measuring method
                    // to be 1 before its GPS fix is looked up.
                    if (fone22.m_zokusei.m_apexZokusei.GetSokuHoho() != 1 ) continue;
                    // gpsデーター取得
                    IOGpsSentenceAndroid.JGGAhojo gpsdata = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(fone22.m_id);
                    if (gpsdata != null) {
                        if( isheaderSet ) {
                            isheaderSet = false;
                            String retstr = "ＧＰＳ取得単点データ一覧\r\n";
                            Bunpu.add( retstr );
                        }
                        // The header may already have been added for a multi-vertex content, but
                        // only single-vertex contents produce a P row and use up a number.
                        if( retz.m_apexfarray.size() == 1 )
                        {
                            String retstr = CreateCSVRecordByGPSBsp(
                                    fone22, gpsdata, cntup, timeins, "P", "単点", gpsmethod, isGpsinfoDisp );
                            Bunpu.add(retstr);
                            ++cntup;
                        }
                    }
                }
            }


            //　次は折れ線を出力
            {
                IOJZukeiContent.JPolyLineContentsControl roCont = new IOJZukeiContent.JPolyLineContentsControl(zukei);
                ArrayList<JZukeiContent> zukeiList = new ArrayList<>();
                roCont.GetAllLineData(zukeiList, new ArrayList<>());
                if (zukeiList.size() > 0) {
                    // For each line, the L header row is written at its first qualifying vertex;
                    // lines without any get no rows and keep the counter unchanged.
                    boolean isheaderSet =true;
                    for (JZukeiContent fone : zukeiList) {
                        String kouhoname = "";
                        boolean onceOut = false;
                        for (ApexFOne gpsrecord : fone.m_apexfarray) {
                            if (gpsrecord.m_zokusei.m_apexZokusei.GetSokuHoho() != 1 ) continue;
                            IOGpsSentenceAndroid.JGGAhojo a1 = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(gpsrecord.m_id);
                            if (a1 != null) {

                                if( isheaderSet ) {
                                    isheaderSet = false;
                                    String retstr = "ＧＰＳ取得路線データ一覧\r\n";
                                    Bunpu.add( retstr );
                                }

                                if( onceOut == false )
                                {
                                    onceOut = true;
                                    kouhoname = fone.GetName();
                                    if (kouhoname.isEmpty()) kouhoname = "路線名なし";
                                    String zokuCsv = ConvertCSVToStringArray( fone.m_zokusei.m_ZokuInputArray );
                                    String strhead = String.format("L%d,%s,%s\r\n", cntup, kouhoname, zokuCsv );
                                    Bunpu.add( strhead );
                                }
                                String strretStr = CreateCSVRecordByGPSBsp(
                                        gpsrecord, a1, cntup, timeins, "L", kouhoname, gpsmethod, isGpsinfoDisp );
                                Bunpu.add(strretStr);
                            }
                        }
                        // Incrementing only when something was output keeps L and A numbers
                        // consecutive across the lines and polygons actually written.
                        if( onceOut )
                        ++cntup;
                    }
                }
            }
            //  次は地番
            {
                IOJZukeiContent.JPolygonContentsControl akucon = new IOJZukeiContent.JPolygonContentsControl(zukei);
                ArrayList<JZukeiContent> zukeiList = new ArrayList<>();
                akucon.GetAllPolygonData(zukeiList, new ArrayList<>());
                if (zukeiList.size() > 0) {
                    boolean isheaderSet =true;

                    // Polygons repeat the line logic with the letter A, and also skip vertices
                    // whose attribute objects are null.
                    for (JZukeiContent gone : zukeiList) {
                        boolean onceOut = false;
                        String kouhoname ="";
                        for (ApexFOne fone22 : gone.m_apexfarray) {
                            if(fone22.m_zokusei == null ) continue;
                            // 取得単点じゃ無ければ除外
                            if(fone22.m_zokusei.m_apexZokusei == null ) continue;
                            if (fone22.m_zokusei.m_apexZokusei.GetSokuHoho() != 1 ) continue;
                            IOGpsSentenceAndroid.JGGAhojo a1 = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(fone22.m_id);
                            if (a1 != null) {
                                if( isheaderSet ) {
                                    isheaderSet = false;
                                    String retstr = "ＧＰＳ取得地番データ一覧\r\n";
                                    Bunpu.add( retstr );
                                }
                                if( onceOut == false )
                                {
                                    onceOut = true;
                                    kouhoname = gone.GetName();
                                    if (kouhoname.isEmpty()) kouhoname = "地番名なし";
                                    String zokuCsv = ConvertCSVToStringArray( gone.m_zokusei.m_ZokuInputArray );
                                    String strhead = String.format("A%d,%s,%s\r\n", cntup, kouhoname, zokuCsv );
                                    Bunpu.add( strhead );
                                }
                                String strretStr = CreateCSVRecordByGPSBsp(
                                        fone22, a1, cntup, timeins, "A", kouhoname, gpsmethod, isGpsinfoDisp );
                                Bunpu.add(strretStr);
                            }
                        }
                            if( onceOut )
                        ++cntup;
                    }
                }
            }


        // The list starts empty in OnCsvOutput, so an empty list here means no GPS-measured vertex
        // with a fix was found.
        if( Bunpu.size() > 0 ){
            return "";
        }
        else return "出力するデータがありません";
    }


    // 点名を文字部分と番号部分に分けて並べ替える。
    private class StringComparator implements Comparator< String > {

        /**
         * True when every character is a digit 0 to 9, or a '-' in the first position; so "-12"
         * passes and "1a" fails.
         */
        boolean IntCheck2(String str) {
            // 全ての文字が数字かどうかをチェック
            // 文字数分ループ
            boolean ret = true;
            int len = str.length();
            for (int i = 0; i < len; i++) {
                // 先頭の文字から1文字ずつ数字かどうか判定
                if (str.substring(i, i + 1).equals("0") || str.substring(i, i + 1).equals("1")
                        || str.substring(i, i + 1).equals("2") || str.substring(i, i + 1).equals("3")
                        || str.substring(i, i + 1).equals("4") || str.substring(i, i + 1).equals("5")
                        || str.substring(i, i + 1).equals("6") || str.substring(i, i + 1).equals("7")
                        || str.substring(i, i + 1).equals("8") || str.substring(i, i + 1).equals("9")
                        || ((i == 0) && str.substring(i, i + 1).equals("-")) // 先頭がマイナスの場合は数字
                        ) {
                    // 数字用文字コードにある場合
                    ret = true;
                } else {
                    // 数字じゃなかったらループ終了
                    ret = false;
                    break;
                }
            }
            return ret;
        }

        // 文字列を前半の文字部分と後ろの整数部分にわける
        // str[0]=　ＸＸＸＸのような文字列だけの前半。
        // str[1]=　２３３３とか１３　とかの整数以下の部分だけ。
        private String[] StringSplitKashiraAndSuuzi(String dataa) {
            // Scans from the left for the first position whose remaining text passes IntCheck2;
            // e.g. "K12" fails at 0 and passes at 1, giving {"K","12"}.
            String[] retOfString = {"", ""};
            int lennth = dataa.length();
            for (int i = 0; i < lennth; ++i) {
                if (IntCheck2(dataa.substring(i)) == true) {
                    retOfString[0] = dataa.substring(0, i);
                    retOfString[1] = dataa.substring(i);
                    break;
                }
            }
            return retOfString;
        }

        /**
         * Unparsable text, such as a lone "-" tail, yields 0; otherwise the absolute value is
         * taken, so a tail of "-12" sorts as 12.
         */
        private long parseLong(String val)
        {
            long value = 0;
            try {
                value = Math.abs((Long.valueOf(val)).longValue());
            }catch (Throwable e)
            {
            }
            return value;
        }

        @Override
        public int compare(String s1, String s2) {
                // Only the first comma-separated field, the point name, takes part in the
                // comparison.
                String[] s1List = s1.split(",");
                String[] s2List = s2.split(",");
                // アルファベットの頭のＸＸＸＸ＋　整数の後ろ　に分ける。
                String[] heada = StringSplitKashiraAndSuuzi(s1List[0]);
                String[] headb = StringSplitKashiraAndSuuzi(s2List[0]);
                // Prefixes are compared as plain strings first; numbers break ties only when the
                // prefixes are equal, so "A9" comes before "A10", and "A009" ties with "A9".
                int stflg = heada[0].compareTo(headb[0]);
                //　先頭の文字が違う場合はここで文字比較して大小を比較します。
                if (stflg == 0) {
                    // 先頭の文字が一致するのでここで数字の後ろの数の比較に移る。
                    long tgta = parseLong(heada[1]);
                    long tgtb = parseLong(headb[1]);
                    if (tgta > tgtb)
                        stflg = 1;
                    else if (tgta < tgtb)
                        stflg = -1;
                    else stflg = 0;

                }
                // Returns 1, -1 or 0 when prefixes are equal, otherwise the raw compareTo result.
                return stflg;
            }

    }

}
