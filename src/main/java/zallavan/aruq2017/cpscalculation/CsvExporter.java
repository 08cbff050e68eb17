/*
 * Turns a CpsTableAndroid, looked up by table ID through the IOCompassContent given at
 * construction, into comma-separated text lines. SaveFileTableForAssistForm writes a file holding
 * a #2 header, a start point line, an optional end point line and one row per m_pointArray entry.
 * GetSaveFileTableName can pick that file's name from numbered candidates. The two
 * MakeFormat1andID methods build the same per-point rows without the header and append them to the
 * caller's list: V2 writes angles with one decimal, and V60 packs them as degrees.minutesseconds.
 * In every row i_Btime is subtracted from m_hoko, m_RecordMode becomes a letter, and the attribute
 * list is padded to eight entries through ZokuAdding; the boolean methods catch exceptions and
 * return false.
 */
package zallavan.aruq2017.cpscalculation;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.ZokuseiCollectA;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class CsvExporter {

    /**
     * Source of every table these methods export; each public method looks its table up here by
     * TableID and gives up when the lookup returns null.
     */
    IOCompassContent m_mainCompass = null;

    public CsvExporter(IOCompassContent a_main){
        m_mainCompass = a_main;
    }

    /**
     * Pads a list to at least zokusuu entries with empty strings and joins them with commas, with
     * no trailing comma; a longer list keeps all its entries. For example ["x"] with 8 gives "x"
     * followed by seven commas, and an empty list with 0 gives an empty string.
     */
    protected String ZokuCopyAdding(ArrayList<String> zoku , int zokusuu ){

        ArrayList<String> newzoku = (ArrayList<String>) cmCopyUtil.deepCopy(zoku);
        int i = 0 ;
        int newsizE = newzoku.size();
        if (newsizE < zokusuu )
        {
            // The number of blanks is fixed from the size read before the loop, so the adds made
            // inside the loop do not change how many go in.
            for ( i = 0 ; i < (zokusuu - newsizE) ; i++ )
            {
                newzoku.add("");
            }
        }
        newsizE = newzoku.size();

        StringBuilder returnput = new StringBuilder();
        for ( i = 0 ; i < newsizE ; i++){
            returnput.append(newzoku.get(i));
            if ( i != (newsizE - 1)){
                returnput.append(",");
            }
        }
        return returnput.toString();
    }

    /**
     * Same padding as ZokuCopyAdding, but the list is returned instead of joined, so callers can
     * read positions 0 and 1 without an index error once zokusuu is at least 2; every caller here
     * passes 8.
     */
    protected ArrayList<String> ZokuAdding(ArrayList<String> zoku , int zokusuu ){

        ArrayList<String> newzoku = (ArrayList<String>) cmCopyUtil.deepCopy(zoku);
        int i = 0 ;
        int newsizE = newzoku.size();
        if (newsizE < zokusuu )
        {
            for ( i = 0 ; i < (zokusuu - newsizE) ; i++ )
            {
                newzoku.add("");
            }
        }
        return newzoku;
    }

    //---------------------------------------------
    public String GetSaveFileTableName(String SaveDir , String TableID){
        //---------------------------------------------
        /*	書き込みファイルをtableIDから生成する	*/
        //---------------------------------------------
        String FileName = null;
        // Returns the first path of the form SaveDir/<table name>_NNN.csv that does not exist yet.
        // It returns null when the table is missing or an exception occurs, and a fixed
        // _999over_error name once every candidate is taken. If _001 and _002 already exist, the
        // result ends in _003.
        try{
            CpsTableAndroid wtable = m_mainCompass.GetCpsTableAndroidFromTableID(TableID);
            if ( wtable == null ) {
                return null;
            }

            int RefCount = 1;
            // Numbers 001 up to 998 are checked: RefCount is tested after the increment, so the
            // pass that would use 999 never runs.
            do {
                String Fileuse = String.format("%s/%s_%03d.csv", SaveDir, wtable.m_Name, RefCount);
                File wfile = new File(Fileuse);
                if (wfile.exists() == false) {
                    return Fileuse;
                }
                RefCount++;
            }while (RefCount != 999 );	//無限ループ注意

            //999個以上はデータのダウンロード先をエラーとする
            FileName = String.format("%s/%s_999over_error.csv", SaveDir, wtable.m_Name);
        }
        catch ( Throwable e ) {
			// The exception text goes to AppData.SCH2, and FileName is returned as it stands,
			// which is null unless the fallback name was already built.
			AppData.SCH2(e.toString());
        }
        return FileName;
    }

    //------------------------------------------------------------------------------
//アシストフォーム用エクスポート
    //------------------------------------------------------------------------------
    public boolean SaveFileTableForAssistForm(String FileName, String TableID , double i_Btime , StringBuilder errorOUT ) {

        // Builds the whole file in memory and writes it in one SaveTextFileAll call. A missing
        // table or a failed write returns false with a message in errorOUT. An exception goes to
        // AppData.SCH2 and returns false without touching errorOUT; because the write step is then
        // never reached, this call writes no file.
        try {
            CpsTableAndroid wtable = m_mainCompass.GetCpsTableAndroidFromTableID(TableID);
            if (wtable == null) {
                errorOUT.append("non data table");
                return false;
            }

            //合致点数
            ArrayList<String> SaveStr = new ArrayList<String>();
            // gousu stays 0 without an end point, is 2 when the end point's m_id equals the start
            // point's, and is 1 otherwise; it becomes the second field of the header, e.g.
            // "#2,2,<name>,<table ID>".
            int gousu = 0;
            if (wtable.m_EndPoint != null) {
                if (wtable.m_EndPoint.m_id.compareTo(wtable.m_StartPoint.m_id) == 0) {
                    //基本終了点は始点と同じ
                    gousu = 2;
                } else {
                    //基本終了点は始点と違う
                    gousu = 1;
                }
            }

            //テーブル情報 lineformat x4
            String writeputPNTableLine = String.format("#2,%d,%s,%s",
                    gousu,
                    wtable.m_Name,
                    wtable.m_TableID);
            SaveStr.add(writeputPNTableLine);

            // A missing m_apexZokusei is replaced on the table's own start point so that
            // GetSokuHoho and m_kuiID can be read; the table stays changed after the export.
            if (wtable.m_StartPoint.m_zokusei.m_apexZokusei == null) {
                wtable.m_StartPoint.m_zokusei.m_apexZokusei = new ZokuseiCollectA();
            }
            // The start point's input attributes are padded to eight entries and joined, filling
            // the last field of the start point line.
            String zoinput = ZokuCopyAdding(wtable.m_StartPoint.m_zokusei.m_ZokuInputArray, 8);

            //始点情報
            String StartPointLine = String.format(Locale.US, "#始点,%s,%.3f,%.3f,%.3f,%s,%d,%d,%s",
                    wtable.m_StartPoint.m_tenname,
                    wtable.m_StartPoint.m_x,
                    wtable.m_StartPoint.m_y,
                    wtable.m_StartPoint.m_z,
                    wtable.m_StartPoint.m_id,
                    (int) wtable.m_StartPoint.m_zokusei.m_apexZokusei.GetSokuHoho(),
                    (int) wtable.m_StartPoint.m_zokusei.m_apexZokusei.m_kuiID,
                    zoinput);

            SaveStr.add(StartPointLine);
            // Without an end point no #終点 line is written, and the header already carries a gousu
            // of 0.
            if (wtable.m_EndPoint == null) {
                //終了点無し
            } else {
                if (wtable.m_EndPoint.m_zokusei.m_apexZokusei == null) {
                    wtable.m_EndPoint.m_zokusei.m_apexZokusei = new ZokuseiCollectA();
                }
                zoinput = ZokuCopyAdding(wtable.m_EndPoint.m_zokusei.m_ZokuInputArray, 8);
                //終点情報
                String EndPointLine = String.format(Locale.US, "#終点,%s,%.3f,%.3f,%.3f,%s,%d,%d,%s",
                        wtable.m_EndPoint.m_tenname,
                        wtable.m_EndPoint.m_x,
                        wtable.m_EndPoint.m_y,
                        wtable.m_EndPoint.m_z,
                        wtable.m_EndPoint.m_id,
                        (int) wtable.m_EndPoint.m_zokusei.m_apexZokusei.GetSokuHoho(),
                        (int) wtable.m_EndPoint.m_zokusei.m_apexZokusei.m_kuiID,
                        zoinput);
                SaveStr.add(EndPointLine);
            }

            //各測点行
            int i = 0;
            // Each point becomes one row; an empty m_pointArray leaves only the header and point
            // lines in the file.
            int sizes = wtable.m_pointArray.size();
            for (i = 0; i < sizes; i++) {

                String writeputKikaiLine;
                String KikaiName = wtable.m_pointArray.get(i).m_kikaiName;

                String MokuName = wtable.m_pointArray.get(i).m_MokuName;

                //方向角
                double writeputNumber1 = wtable.m_pointArray.get(i).m_hoko;
                // i_Btime is subtracted from m_hoko before the value is cut to two places with
                // suti_cut and passed through AutoKakudo; that result is printed with two
                // decimals.
                writeputNumber1 -= i_Btime;
                writeputNumber1 = jkeisan.suti_cut(writeputNumber1, 2, 1);
                writeputNumber1 = jkeisan.AutoKakudo(writeputNumber1);
                String writeputheforma1 = String.format(Locale.US, "%.2f", writeputNumber1);
                //仰角
                double writeputNumber2 = wtable.m_pointArray.get(i).m_kodo;
                writeputNumber2 = jkeisan.suti_cut(writeputNumber2, 2, 1);
                String writeputheforma2 = String.format(Locale.US, "%.2f", writeputNumber2);
                //斜距
                double writeputNumber3 = wtable.m_pointArray.get(i).m_syakyori;
                writeputNumber3 = jkeisan.suti_cut(writeputNumber3, 3, 1);
                String writeputheforma3 = String.format(Locale.US, "%.3f", writeputNumber3);

                //基準点区分
                int RecordMode = wtable.m_pointArray.get(i).m_RecordMode;
                // m_RecordMode 1 writes "-", 2 writes "K", and every other value, 0 included,
                // writes "V".
                String skubun = "V";
                if (RecordMode == 1) {
                    skubun = "-";
                } else if (RecordMode == 2) {
                    skubun = "K";
                }

                //杭種別
                String writputyusu = String.format("%d", wtable.m_pointArray.get(i).m_kuiID);

                //属性
                ArrayList<String> wzokuseiSS = ZokuAdding(wtable.m_pointArray.get(i).m_zokusei, 8);
                // Entries 0 and 1 of the padded attributes become row fields 7 and 8, right after
                // the slope distance; the entries from index 2 onward are joined after the m_kuiID
                // field.
                int wsize = wzokuseiSS.size();
                StringBuilder ZokuLine = new StringBuilder();
                int wl = 2; // Property is 3rd from
                for (; wl < wsize; wl++) {
                    ZokuLine.append(wzokuseiSS.get(wl));
                    if ( wl != (wsize-1)){
                        ZokuLine.append(",");
                    }
                }

                    // Example: attributes [a,b,c] pad to a, b, c and five blanks, so the row is
                    // Kikai,Moku,V,angle,angle,distance,a,b,<kuiID>,c followed by five empty
                    // fields, fifteen fields in all whenever there are eight or fewer attributes.
                    writeputKikaiLine = String.format("%s,%s,%s,%s,%s,%s,"
                                    + "%s,%s,"
                                    + "%s,%s",
                            KikaiName, MokuName, skubun, writeputheforma1, writeputheforma2, writeputheforma3,
                            wzokuseiSS.get(0), wzokuseiSS.get(1),
                            writputyusu, ZokuLine.toString()
                    );
                SaveStr.add(writeputKikaiLine);

            }
            boolean ret = jbase.SaveTextFileAll(FileName, SaveStr);
            if (ret == false) {
                errorOUT.append("コンパスCSV書き込みエラー(1)");
                return false;
            }
        } catch (Throwable e) {
			AppData.SCH2(e.toString());
            return false;
        }
        return true;
    }


    //------------------------------------------------------------------------------
//Type 1（平面角度） 世界座標無しバージョン2
    //------------------------------------------------------------------------------
    public boolean MakeFormat1andID_V2(String TableID , ArrayList<String> FStr , double i_Btime , StringBuilder ErrOut ){


        // Builds the same per-point rows as SaveFileTableForAssistForm, but without the header or
        // point lines, and appends them to the caller's FStr. Rows added before an exception stay
        // in FStr; the exception text goes to ErrOut and the method returns false.
        try {

            CpsTableAndroid wtable = m_mainCompass.GetCpsTableAndroidFromTableID(TableID);
            if (wtable == null) {
                ErrOut.append("[wm_cps]non data table");
                return false;
            }
            int i = 0;
            int sizes = wtable.m_pointArray.size();
            for (i = 0; i < sizes; i++) {

                String writeputKikaiLine;
                String KikaiName = wtable.m_pointArray.get(i).m_kikaiName;

                String MokuName = wtable.m_pointArray.get(i).m_MokuName;

                //方向角
                double writeputNumber1 = wtable.m_pointArray.get(i).m_hoko;
                writeputNumber1 -= i_Btime;
                writeputNumber1 = jkeisan.suti_cut(writeputNumber1, 2, 1);
                writeputNumber1 = jkeisan.AutoKakudo(writeputNumber1);
                // The angle is cut at two places but printed with %.1f, so String.format rounds it
                // once more, to one decimal.
                String writeputheforma1 = String.format(Locale.US, "%.1f", writeputNumber1);
                //仰角
                double writeputNumber2 = wtable.m_pointArray.get(i).m_kodo;
                writeputNumber2 = jkeisan.suti_cut(writeputNumber2, 2, 1);
                String writeputheforma2 = String.format(Locale.US, "%.1f", writeputNumber2);
                //斜距
                double writeputNumber3 = wtable.m_pointArray.get(i).m_syakyori;
                writeputNumber3 = jkeisan.suti_cut(writeputNumber3, 3, 1);
                String writeputheforma3 = String.format(Locale.US, "%.3f", writeputNumber3);

                //基準点区分
                int BasePointFlag = wtable.m_pointArray.get(i).m_RecordMode;
                String skubun = "V";
                // Same mapping as the file export: 1 gives "-", 2 gives "K", anything else gives
                // "V".
                if (BasePointFlag == 1 ) {
                    skubun = "-";
                } else if (BasePointFlag == 2) {
                    skubun = "K";
                }

                //杭種別
                String writputyusu = String.format("%d", wtable.m_pointArray.get(i).m_kuiID);

                //属性
                ArrayList<String> wzokuseiSS = ZokuAdding(wtable.m_pointArray.get(i).m_zokusei, 8);
                int wsize = wzokuseiSS.size();
                StringBuilder ZokuLine = new StringBuilder();
                int wl = 2;
                for (; wl < wsize; wl++) {
                    ZokuLine.append(wzokuseiSS.get(wl));
                    if ( wl != (wsize-1)){
                        ZokuLine.append(",");
                    }
                }

                    writeputKikaiLine= String.format("%s,%s,%s,%s,%s,%s,"
                                    + "%s,%s,"
                                    + "%s,%s",
                            KikaiName, MokuName,skubun, writeputheforma1, writeputheforma2, writeputheforma3,
                            wzokuseiSS.get(0) ,wzokuseiSS.get(1),
                            writputyusu ,ZokuLine.toString()
                            );
                FStr.add(writeputKikaiLine);
            }
        }
        catch ( Throwable e ) {
			ErrOut.append(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Splits an angle, taken after AutoKakudo, into whole degrees, whole minutes and seconds cut
     * to one decimal, and returns them through the three holder objects. The fraction left after
     * the degrees is multiplied by 60 for minutes, and the fraction left after those by 60 again
     * for seconds: a remainder of 0.5125 degree gives 30.75, and the 0.75 left then gives 45. The
     * 1E-10 added before each cut lifts values that floating-point error leaves a hair below a
     * whole number.
     */
    protected void KakudoToDofunByo1(double i_kakudoT , JInteger i_degO , JInteger i_funO , JDouble i_byoO ){

        //数値を角度の値に変換する
        double kakudoT1 = jkeisan.AutoKakudo(i_kakudoT);

        //[求める]
        // 度と分は整数
        // 秒は小数以下1桁に変換
        //
        int kakudo_degO = (int)jkeisan.suti_cut( kakudoT1 + 1E-10 , 0 , 3 );
        kakudoT1 -= kakudo_degO;
        kakudoT1 *= 60;
        int kakudo_funO = (int)jkeisan.suti_cut( kakudoT1 + 1E-10 , 0 , 3 );
        kakudoT1 -= kakudo_funO;
        kakudoT1 *= 60;
        double kakudo_byoO = jkeisan.suti_cut( kakudoT1 + 1E-10 , 1 , 1 );

        i_degO.SetValue(kakudo_degO);
        i_funO.SetValue(kakudo_funO);
        i_byoO.SetValue(kakudo_byoO);
    }

    //------------------------------------------------------------------------------
//Type 1（角度） 世界座標無し
    //------------------------------------------------------------------------------
    public boolean MakeFormat1andID_V60(String TableID , ArrayList<String> FStr , double i_Btime , StringBuilder ErrOut ) {

        // Same rows as MakeFormat1andID_V2, except that both angles are written as one packed
        // degrees.minutesseconds number built from KakudoToDofunByo1, with the seconds as a whole
        // number.
        try {

            CpsTableAndroid wtable = m_mainCompass.GetCpsTableAndroidFromTableID(TableID);
            if (wtable == null) {
                ErrOut.append("[wm_cps60]non data table");
                return false;
            }

            int i = 0;
            int sizes = wtable.m_pointArray.size();
            for (i = 0; i < sizes; i++) {

                String writeputKikaiLine;
                String KikaiName = wtable.m_pointArray.get(i).m_kikaiName;

                String MokuName = wtable.m_pointArray.get(i).m_MokuName;

                //方向角
                double writeputNumber1 = wtable.m_pointArray.get(i).m_hoko;
                writeputNumber1 -= i_Btime;
                writeputNumber1 = jkeisan.suti_cut(writeputNumber1, 2, 1);
                writeputNumber1 = jkeisan.AutoKakudo(writeputNumber1);

                //度分秒に変換する
                JInteger hokoDeg =new JInteger();
                JInteger hokoFun =new JInteger();
                JDouble  hokoByo =new JDouble();
                KakudoToDofunByo1(writeputNumber1, hokoDeg, hokoFun, hokoByo);

                //　整数変換する
                int hokoInteger = (int)jkeisan.suti_cut(hokoByo.getValue(), 0, 3);
                // Degrees take a width of three, and minutes and seconds take two digits each:
                // 5°7′30″ gives "  5.0730" and 123°45′6″ gives "123.4506".
                String writeputheforma1 = String.format("%3d.%02d%02d", hokoDeg.GetValue(), hokoFun.GetValue(), hokoInteger);

                //仰角
                double writeputNumber2 = wtable.m_pointArray.get(i).m_kodo;
                writeputNumber2 = jkeisan.suti_cut(writeputNumber2, 2, 1);

                JInteger kodoDeg =new JInteger();
                JInteger kodoFun =new JInteger();
                JDouble  kodoByo =new JDouble();
                // The sign is set aside and the absolute value is split, so the degree, minute and
                // second parts all come out non-negative; the sign is then put back once, in front
                // of the degrees.
                boolean flsign = false;
                if ( writeputNumber2 < 0 ){
                    flsign = true;
                }
                KakudoToDofunByo1(Math.abs(writeputNumber2), kodoDeg, kodoFun, kodoByo);
                int kodoInteger = (int)jkeisan.suti_cut(kodoByo.getValue(), 0, 3);
                // The sign is written as text, so -0 deg 30 min keeps it ("-0.3000").
                String writeputheforma2 = String.format("%2s.%02d%02d", (flsign ? "-" : "") + kodoDeg.GetValue(), kodoFun.GetValue(), kodoInteger);

                //斜距
                double writeputNumber3 = wtable.m_pointArray.get(i).m_syakyori;
                writeputNumber3 = jkeisan.suti_cut(writeputNumber3,3,1);
                String writeputheforma3 = String.format(Locale.US, "%.3f", writeputNumber3);

                //基準点区分
                int BasePointFlag = wtable.m_pointArray.get(i).m_RecordMode;
                String skubun = "V";
                if (BasePointFlag == 1) {
                    skubun = "-";
                } else if (BasePointFlag == 2) {
                    skubun = "K";
                }

                //杭種別
                String writputyusu = String.format("%d", wtable.m_pointArray.get(i).m_kuiID);

                //属性
                ArrayList<String> wzokuseiSS = ZokuAdding(wtable.m_pointArray.get(i).m_zokusei, 8);
                int wsize = wzokuseiSS.size();
                StringBuilder ZokuLine = new StringBuilder();
                int wl = 2;
                for (; wl < wsize; wl++) {
                    ZokuLine.append(wzokuseiSS.get(wl));
                    if ( wl != (wsize-1)){
                        ZokuLine.append(",");
                    }
                }

                    writeputKikaiLine = String.format("%s,%s,%s,%s,%s,%s,"
                                    + "%s,%s,"
                                    + "%s,%s",
                            KikaiName, MokuName, skubun, writeputheforma1, writeputheforma2, writeputheforma3,
                            wzokuseiSS.get(0), wzokuseiSS.get(1),
                            writputyusu, ZokuLine.toString()
                    );

                FStr.add(writeputKikaiLine);

            }
        }
        catch ( Throwable e ) {
			ErrOut.append(e.toString());
            return false;
        }
        return true;
    }
}
