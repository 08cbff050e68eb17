/*
 * Imports a SIMA text file into the drawing data. ImportSimaOlgclass reads the lines after G00
 * with a small state machine: A01 rows inside A00…A99 become numbered points in cMapBsp, and B01
 * rows inside D00/F00…D99/F99 look those numbers up to build line or polygon shapes in
 * m_ImportVectorAll. Points that no shape uses become single-point shapes. TestImprtAdding then
 * either replaces drawing data 0 with a deep copy of the result, or appends it after matching
 * coordinates with existing points. SimaReadStarter runs these two steps in order on a worker
 * thread behind a progress dialog and reports through the callback.
 */
package zallavan.aruq2017.shpIO.SimaIO;

import android.app.Activity;
import android.app.ProgressDialog;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.JCallbackResultErrorAndInfo;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;
import java.util.HashMap;

public class JSimaImport {

    private static final int D00_SIMA_MAX_NUM = 4;
    private static final int F00_SIMA_MAX_NUM = 5;

    /**
     * Static counter shared by all instances. It is raised only when sima_data_cut runs through
     * every field of a line without returning early or failing.
     */
    static int m_Debug = 0;

    /**
     * Maps a point number, written as a decimal string such as "15", to the point built from its
     * A01 row. B01 rows look up their point number here.
     */
    HashMap<String,ApexFOne> cMapBsp = new HashMap<String,ApexFOne>(20000);  //辞書
    /**
     * Holds the numbers of points that a shape used or that matched an existing point. Any key of
     * cMapBsp that is missing here becomes a single-point shape at the end of the import.
     */
    HashMap<String,ApexFOne> cMapUse = new HashMap<String,ApexFOne>(20000);  //使用済み辞書


    /**
     * Created and shown on the calling thread. The worker thread dismisses it, and TestImprtAdding
     * changes its title through the UI handler.
     */
    ProgressDialog m_wait = null;

    JCallbackResultErrorAndInfo m_CallBackFunc = null;  //コールバック関数
    ArrayList<String> m_Read_err_msgs=new ArrayList<String>();    //エラーメッセージ
    ArrayList<String> m_Read_info_msgs=new ArrayList<String>();   //infoメッセージ
    /**
     * Holds 1-based row labels such as "12行目" for D00/F00 rows whose name held extra half-width
     * commas. SimaReadStarter lists up to 10 of them in the info messages.
     */
    ArrayList<String> m_errorRowArr=new ArrayList<String>();   //エラー行番号
    /**
     * Elapsed time of the background load: the GetLocalTimeF difference divided by 10,000,000.
     */
    public double m_loadWaitSec = 0;
    /**
     * Receives the shapes built by ImportSimaOlgclass and is read by TestImprtAdding, so the
     * import must run first.
     */
    IOJZukeiContent m_ImportVectorAll = new IOJZukeiContent();

    /**
     * SIMA構造体
     */
    public static class SIMA_ZAHYO2 {
        /**
         * For A01 and B01 rows this is the point number. For D00 rows it is the value of the last
         * field, which the caller uses as the polygon flag.
         */
        long dno = 0;
        String ten = "";
        /**
         * xx is read from field 4 and yy from field 3 of an A01/B01 row.
         */
        double xx = 0, yy = 0, zz = 0, rr = 0;
        long recno = 0;
        int kubun = 0;//区分
    }

    /**
     * SIMA範囲データ取込
     * @param fullpath 取込ファイルﾌﾙﾊﾟｽ
     * @param insertMode ツリー構造に挿入 true ツリー構造を読込データで置き換え false
     * */
    public void SimaReadStarter(final Activity activity, final String fullpath,final boolean insertMode, JCallbackResultErrorAndInfo cb) {
        m_loadWaitSec = 0;
        m_Read_err_msgs.clear();//モーダルを出すごとにクリア
        m_Read_info_msgs.clear();//クリア

        //コールバック保存
        m_CallBackFunc = cb;


        //待機中
        m_wait = new ProgressDialog(activity);
        m_wait.setTitle("ファイル読み込み中");
        m_wait.setMessage("お待ちください");
        m_wait.setCancelable(false);
        m_wait.show();

        // Runs on a separate thread. It parses the file, merges the result only if parsing
        // succeeded, and then reports back.
        final Runnable DataLoadFunc = new Runnable() {
            @Override
            public void run() {
                long st1 = SYSTEMTIME.GetLocalTimeF();
                try {
                    int retcode = 0;
                    StringBuilder errsb = new StringBuilder();
                    if (ImportSimaOlgclass(fullpath,errsb)){
                        retcode = 1;//正常
                        TestImprtAdding(insertMode);
                    }else{
                        m_Read_err_msgs.add("読込できませんでした。");
                        m_Read_err_msgs.add(errsb.toString());
                    }

                    final long st = SYSTEMTIME.GetLocalTimeF() - st1;
                    m_loadWaitSec = st;
                    // The division is applied after the raw difference is stored, so m_loadWaitSec
                    // holds the scaled value.
                    m_loadWaitSec = m_loadWaitSec / 10000000;

                    // The dialog is dismissed before the callback, on both the success and failure
                    // paths.
                    m_wait.dismiss();//wait解除
                    if (m_CallBackFunc != null) {
                        // With 12 recorded rows, the first 10 are joined as "3行目,7行目,…" and the
                        // note on 117 is added. With exactly 10 rows, the note is not added.
                        if(m_errorRowArr.size()!=0){
                            //一部不整合は含むが読込はできた
                            m_Read_info_msgs.add("一部不整合と思われる半角カンマを全角に変換し読込しました。");
                            String rows="";
                            int sz=m_errorRowArr.size();
                            for(int i=0;i<sz;i++){
                                if(i>=10){
                                    break;
                                }
                                if(i==0){
                                    rows = m_errorRowArr.get(i);
                                }else{
                                    rows += ","+m_errorRowArr.get(i);
                                }
                            }
                            m_Read_info_msgs.add(rows);
                            if(sz>=11){
                                m_Read_info_msgs.add("※不整合データが10行以上あるため、先頭から10行まで表示しています。");
                            }
                        }

                        // retcode is 1 only when ImportSimaOlgclass returned true; otherwise it is
                        // 0 and m_Read_err_msgs holds the reason.
                        m_CallBackFunc.CallbackJump(retcode, m_Read_err_msgs, m_Read_info_msgs);
                    }
                }catch(Throwable ex){
                    // When an exception reaches here, the callback is not invoked. Only the dialog
                    // is closed and the error is logged.
                    m_wait.dismiss();//wait解除
                    AppData.SCH2(ex.toString());
                }
            }
        };
        // The thread starts 100 ms after posting to the UI handler, which gives the dialog shown
        // above a chance to appear first.
        ActAndAruqActivity.m_handler.postDelayed(() -> {
            Thread th = new Thread(DataLoadFunc);
            th.start();
        }, 100);
    }

    /**
     * 取込データを図形データに追加、または置き換える
     * 追加時、既存データと同じ座標の単点図形は取込対象外とし、構成点は既存の点に差し替える
     * @param insertMode ツリー構造に挿入 true ツリー構造を読込データで置き換え false
     * */
    public void TestImprtAdding(boolean insertMode){
        try {
            // Drawing data 0 is the target in both modes.
            IOJZukeiContent zkdata = (IOJZukeiContent) AppData2.GetZukeidata(0);
            if(!insertMode){//置き換え
                // In replace mode, existing shapes are discarded and a deep copy of the imported
                // list is used, so later changes to m_ImportVectorAll do not reach the drawing.
                zkdata.m_ZData = (ArrayList<JZukeiContent>) cmCopyUtil.deepCopy(m_ImportVectorAll.m_ZData);
                return;
            }

            TestImprtAdding2:
            {//追加モード
                //読み込み中ダイヤログのメッセージを変更(画面層スレッド)
                ActAndAruqActivity.m_handler.post(() -> m_wait.setTitle("データ挿入中"));

                //既存データの座標一覧を作成
                JTanetnApexUnionContent pUnionSrc = new JTanetnApexUnionContent(AppData2.GetZukeidata(0));
                Thread.sleep(400);
                StringBuilder sb = new StringBuilder();
                pUnionSrc.UnionSearchTotalZahyo(sb);
                // Maps coordinate text to existing points. A lookup matches only when the key
                // string built below is identical to a key in this map.
                HashMap<String, ApexFOne> Belist = pUnionSrc.GetApexFOneHasmap();
                //m_ImportVectorAllの単点がBelist上にあれば、m_ImportVectorAllから削除しておく
                //それ以外の図形はBelist上にある点をBelistの点と入れ替える
                for (int i = m_ImportVectorAll.m_ZData.size() - 1; i != -1; i--) {
                    // The enclosing loop walks from the last index down, so remove(i) never shifts
                    // a shape that has not yet been visited.
                    int sz = m_ImportVectorAll.m_ZData.get(i).m_apexfarray.size();
                    if (sz == 1) {//サイズ１のとき
                        ApexFOne p = m_ImportVectorAll.m_ZData.get(i).m_apexfarray.get(0);
                        // Only x and y are compared, to 3 decimals. For example, x=12.3456 and
                        // y=7.0 give the key "12.346,7.000", and z plays no part.
                        String key = String.format("%.3f,%.3f", p.m_x, p.m_y);
                        ApexFOne p2 = Belist.get(key);
                        if (p2 != null) {//Belist上に、追加図形と同じ座標がある
                            //削除する
                            m_ImportVectorAll.m_ZData.remove(i);
                        }
                        // An imported single point that lies on an existing coordinate is dropped
                        // rather than duplicated.
                        continue;
                    } else {
                        for (int j = 0; j < sz; j++) {
                            ApexFOne p = m_ImportVectorAll.m_ZData.get(i).m_apexfarray.get(j);
                            String key = String.format("%.3f,%.3f", p.m_x, p.m_y);
                            ApexFOne p2 = Belist.get(key);
                            if (p2 != null) {               //Belist上に、追加図形と同じ座標がある
                                // The vertex is replaced by the existing point object itself, so
                                // the new shape shares that point with the existing data.
                                m_ImportVectorAll.m_ZData.get(i).m_apexfarray.set(j, p2);//Belistの点と入れ替える
                            }
                        }
                    }
                }
                //追加モードでSIMAデータを追加する
                int sz = m_ImportVectorAll.m_ZData.size();
                // Shapes are appended as the same objects held in m_ImportVectorAll; no copy is
                // made in this mode.
                for (int i = 0; i < sz; i++) {
                    zkdata.m_ZData.add(m_ImportVectorAll.m_ZData.get(i));
                }
                AppData.SCH2NoToast(String.format("sima追加数図形：%d", sz));
            }
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    /**
     * カンマ区切りの1行から座標データを取り出す
     * @param dtcode 1:A01 2:B01 3:D00
     * */
    void sima_data_cut(String ln, SIMA_ZAHYO2 zahyo, int dtcode, int rowIdx) throws Exception {
        try {
            // Only dno, xx, yy and zz are reset here. The same zahyo object is passed in for every
            // line.
            zahyo.dno = 0;
            zahyo.xx = 0.0;
            zahyo.yy = 0.0;
            zahyo.zz = 0.0;

            // The raw line is split again here, independently of the caller's String.split.
            String[] asplt=jbase.splitJ2(ln, ",").toArray(new String[0]);
            if (asplt.length == 0) return;//エラー何もない

            int szsplt=asplt.length;

            for (int i = 0; i < asplt.length; i++) {
                // An empty name field becomes "(無し)". Any other empty field stops parsing, so the
                // fields after it keep their reset or previous values.
                if(asplt[i].compareTo("")==0 && i==2){//名前が取れなかった場合は無しと強制で入れる
                    asplt[i]="(無し)";
                }else if(asplt[i].compareTo("")==0){//空の要素以降は読まない
                    break;
                }
                if(dtcode==1 || dtcode==2) {//A01,B01
                    switch (i) {
                        case 1:
                            // A non-integer number throws NumberFormatException. The catch below
                            // turns it into an Exception carrying the line text.
                            zahyo.dno = Integer.parseInt(asplt[1].trim());
                            break; //データ番号
                        case 2:
                            zahyo.ten = asplt[2];
                            break; //座標名
                        case 4:
                            zahyo.xx = Double.parseDouble(asplt[4].trim());
                            break;
                        case 3:
                            zahyo.yy = Double.parseDouble(asplt[3].trim());
                            break;
                        case 5:
                            String snative = asplt[5].trim();
                            zahyo.zz = 0;
                            // A blank height leaves zz at 0.
                            if (snative.compareTo("") != 0)
                                zahyo.zz = Double.parseDouble(asplt[5].trim());//空の場合は0

                            break;
                        //６以上は無考慮
                    }
                }else if(dtcode==3) {//D00
                    switch (i) {
                        case 2://名前
                            //名前がカンマで分割されていた場合は全角カンマで繋げる
                            String j2name = "";
                            // A D00 row is expected to have 4 fields. For "D00,1,A,B,1" there are
                            // 5 fields, so lastidx2 is 1: the name becomes "A，B", the row is
                            // recorded, and the final "1" becomes dno.
                            int lastidx2 = szsplt - 4;//名前に含まれるカンマの数
                            if(lastidx2!=0){//カンマ多すぎ？
                                m_errorRowArr.add(String.format("%d行目", rowIdx));
                                for (int j = 0; j <= lastidx2; j++) {
                                    if (j == 0) {
                                        j2name = asplt[i];
                                    } else {
                                        j2name += "，" + asplt[i + j];
                                    }
                                }
                                zahyo.ten = j2name;
                            }else {
                                zahyo.ten = asplt[i];
                            }
                            break;
                        default:
                            // The polygon flag is taken from the last field whatever its position,
                            // so extra name fields do not shift it.
                            if(i==szsplt-1) {//最後
                                zahyo.dno = Integer.parseInt(asplt[i].trim());//ポリゴンフラグ
                            }
                            break;
                    }

                }else {//その他

                    // No caller shown passes a code other than 1, 2 or 3. Here field 1 goes to
                    // kubun and field 2 to rr.
                    switch (i) {
                        case 1:
                            zahyo.kubun = Integer.parseInt(asplt[1].trim());
                            break;
                        case 2:
                            zahyo.rr = Integer.parseInt(asplt[2].trim());
                            break;
                    }
                }

                // For B01, the method returns after field 2, so only the point number and name are
                // read and coordinates stay 0.
                if(dtcode==2){//B01の場合はデータ番号まででリターン
                    if(i>1){
                        return;
                    }
                }
                if(dtcode==3){//D00
                    // For D00, the method stops after field 13. With more fields the last one is
                    // never read, and dno stays 0.
                    int maxdataI = 13;
                    if(i>maxdataI){
                        return;
                    }

                }
            }
            m_Debug++;

        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
            // Callers see this as a failure of the whole import, because ImportSimaOlgclass
            // catches it and returns false.
            throw new  Exception("sima_data_cut#"+ln);
        }
    }


    //---------------------------------
    //G00以降、A00～A99の座標(A01)を辞書に登録し、
    //D00/F00～D99/F99の構成点(B01)から図形を作成してm_ImportVectorAllに格納する。
    //図形に使われなかった座標は単点図形として追加する。
    //----------------------------------
    public boolean ImportSimaOlgclass(String filename, StringBuilder error_str) {
        try {
            // The instance can be reused, so the point numbers and shapes of a previous file are
            // dropped first.
            cMapBsp.clear();//複数回呼ばれる可能性
            cMapUse.clear();//使用済み辞書
            m_ImportVectorAll.clear();

            SIMA_ZAHYO2 zahyo = new SIMA_ZAHYO2();

            //作成中の図形
            JZukeiContent wrkCon = new JZukeiContent();

            String buf = "";
            ArrayList<String> drlist = new ArrayList<String>();//先読みFILE

            // The whole file is loaded into memory before parsing starts.
            jbaseFile.LoadTextFileAlls(filename, drlist);       //テキストファイル読み込み
            // deep is the parser state: -1 before G00, 0 between blocks, 1 inside A00…A99, 2
            // inside a D00/F00 shape block.
            int deep = -1;
            int sz = drlist.size();
            int drn = 0;
            int polyFlag = 0;
            while (drn < sz) {

                buf = drlist.get(drn);

                //ブランクはスキップ
                if (buf.compareTo("") == 0) {
                    drn++;
                    continue;
                }

                // String.split drops trailing empty strings, so a line of only commas such as ",,"
                // yields no fields and is skipped below.
                String[] amp = buf.split("\\,");
                int field_max = amp.length;//１行要素数
                //前後のトリム処理
                for (int junk = 0; junk < field_max; junk++) {
                    amp[junk] = amp[junk].trim();
                }
                if (field_max == 0) {
                    drn++;//コンテニュー
                    continue;
                }

                switch (deep) {
                    case -1:
                        // Every line before the first G00 is ignored.
                        if (amp[0].compareTo("G00") == 0) {
                            deep = 0;
                        }
                        break;
                    case 0:  //区分の開始コード
                        if (amp[0].compareTo("A00") == 0) {
                            deep = 1;

                        } else if (amp[0].compareTo("D00") == 0) {
                            // The untrimmed line is passed on; drn + 1 is the 1-based row number
                            // used in warnings.
                            sima_data_cut(buf, zahyo, 3, drn + 1);
                            polyFlag = (int) zahyo.dno;                                          //1ならポリゴン
                            wrkCon.m_zokusei.m_Clayer = 0;
                            wrkCon.m_zokusei.m_Player = 0;

                            wrkCon.m_apexfarray.clear();
                            // Both branches set the name. Only the flag differs, and it is true
                            // only when the last field is 1.
                            if (polyFlag == 1) {
                                wrkCon.m_polygonflag = true;
                                wrkCon.SetName(zahyo.ten.trim());
                            } else {
                                wrkCon.m_polygonflag = false;
                                wrkCon.SetName(zahyo.ten.trim());
                            }

                            deep = 2;

                        } else if (amp[0].compareTo("F00") == 0) {

                            // F00 rows need at least 5 fields. A shorter row leaves the state at
                            // 0, so the following B01 rows are ignored until the next start code.
                            if (amp.length >= 5) { //５要素に満たない場合無視

                                int lastidx = amp.length - 1;
                                String lastamp = amp[lastidx].trim();

                                wrkCon.m_apexfarray.clear();//データ内地点無し

                                if (jbaseMoji.IntCheck(lastamp)) {//最後がint型記述
                                    // "F00,1,x,name,0" has 5 fields, so idx2 is 0 and field 3 is
                                    // the name. With 6 fields, fields 3 and 4 are joined with a
                                    // full-width comma.
                                    int idx2 = amp.length - 5;//名前に含まれるカンマの数
                                    if(idx2 != 0){//カンマ多すぎ？
                                        m_errorRowArr.add(String.format("%d行目", drn + 1));
                                        //名前がカンマで分割されていた場合は全角カンマで繋げる
                                        String j2name = "";
                                        for (int i = 0; i <= idx2; i++) {
                                            if (i == 0) {
                                                j2name = amp[3];
                                            } else {
                                                j2name += "，" + amp[i + 3];
                                            }
                                        }
                                        wrkCon.SetName(j2name.trim());
                                    }else{//通常
                                        wrkCon.SetName(amp[3].trim());                 //座標名はそのまま
                                    }

                                    // The parsed value is not kept. Any failure here aborts the
                                    // import through the outer catch.
                                    Integer.parseInt(lastamp);
                                    wrkCon.m_zokusei.m_Clayer = 0;
                                    wrkCon.m_zokusei.m_Player = 0;
                                    wrkCon.m_polygonflag = false;
                                    // The block is entered only when the last field is an integer.
                                    // Otherwise the point list has already been cleared and the
                                    // state stays 0.
                                    deep = 2;
                                }
                            }
                        }
                        break;
                    case 1: //A00～A99 座標
                        if (amp[0].compareTo("A99") == 0) {
                            deep = 0; //    out
                        } else if (amp[0].compareTo("A01") == 0) {

                            sima_data_cut(buf, zahyo, 1, drn + 1);
                            zahyo.ten = zahyo.ten.trim();
                            // Each coordinate passes through jkeisan.suti_cut with arguments 3 and
                            // 1 before any lookup or point creation.
                            double yy = jkeisan.suti_cut(zahyo.yy, 3, 1);
                            double xx = jkeisan.suti_cut(zahyo.xx, 3, 1);
                            double zz = jkeisan.suti_cut(zahyo.zz, 3, 1);
                            // The y value is passed first, in the same order as Make1Point below.
                            // A point at the same position already in the import is reused instead
                            // of being created twice.
                            ApexFOne tp = m_ImportVectorAll.GetOnaziPointxyzData(yy, xx, zz);
                            ApexFOne np;
                            if (tp != null) {
                                if (tp.m_tenname.compareTo("") == 0) {
                                    tp.m_tenname = zahyo.ten.trim();
                                }
                                np = tp;
                            } else {
                                np = ApexFOne.Make1Point(yy, xx, zz, dcOpeCodeOneTec.OPECODE.NH3_LDFILE_SIMA.getInt());
                                np.m_zokusei.m_apexZokusei.SetSokuHoho(12);
                                np.m_tenname = zahyo.ten.trim();
                            }
                            String key = String.format("%d",zahyo.dno);
                            // A repeated point number overwrites the earlier entry, so the last
                            // A01 row with that number wins.
                            cMapBsp.put(key, np);//辞書に同じのがあればキーの複数登録になるのでput
                            //既存の点を使った場合は使用済みにする
                            if (tp != null) {
                                // A reused point is marked as used, so it does not also become a
                                // separate single-point shape at the end.
                                cMapUse.put(key, tp);
                            }
                        }

                        break;

                    case 2: //D00/F00～D99/F99 構成点

                        if (amp[0].compareTo("D99") == 0 || amp[0].compareTo("F99") == 0) {

                            // The shape is copied because wrkCon is reused for the next D00/F00
                            // block.
                            JZukeiContent dwrkCon = JZukeiContent.DeepCopyFNID(wrkCon);

                            dwrkCon.minmaxAutoSearchMix();

                            // A polygon needs both its own flag and polyFlag equal to 1. F00
                            // blocks always fall to the line branch because they clear
                            // m_polygonflag.
                            if (wrkCon.m_polygonflag == true && polyFlag == 1) {
                                //閉図形として使えるか
                                if (wrkCon.m_apexfarray.size() > 2) {
                                    // A closed shape needs at least 3 points and a line at least
                                    // 2. Shorter shapes are dropped without any message.
                                    dwrkCon.m_apexfarray=JZukeiContent.RenzokuDataDouitsuCheck(dwrkCon.m_apexfarray,true);

                                    m_ImportVectorAll.m_ZData.add(dwrkCon);

                                }
                            } else {//線分
                                if (wrkCon.m_apexfarray.size() > 1) {
                                    dwrkCon.m_apexfarray=JZukeiContent.RenzokuDataDouitsuCheck(dwrkCon.m_apexfarray,false);

                                    m_ImportVectorAll.m_ZData.add(dwrkCon);
                                }

                            }
                            // If the file ends before D99/F99, the shape under construction is
                            // never added.
                            deep = 0;
                        } else if (amp[0].compareTo("B01") == 0 || amp[0].compareTo("C01") == 0) {
                            //C01は無視する
                            if(amp[0].compareTo("C01") == 0)
                                break;
                            sima_data_cut(buf, zahyo, 2, drn + 1);
                            // The name read from the B01 row is discarded; the point keeps the
                            // name from its A01 row.
                            zahyo.ten = "";
                            String key = String.format("%d",zahyo.dno);
                            ApexFOne bp = cMapBsp.get(key);

                            if (bp == null) {
                                error_str.append(String.format("座標番号%d が定義されていません。\n構成点より削除します。\nSIMAﾃﾞｰﾀの座標を見直して下さい。", zahyo.dno));

                                // One undefined point number aborts the whole import and returns
                                // the message in error_str. Shapes already built are not used.
                                return false;
                            } else {

                                // The same point object is added, so shapes that reference one
                                // number share a single ApexFOne.
                                wrkCon.m_apexfarray.add(bp);
                                //構造に使用した点を使用済みにする
                                cMapUse.put(key, bp);

                            }

                        }
                        break;


                } //whenend
                drn++;

            } //loopend

            //図形に使われなかった座標は単点図形として追加
            for (String key : cMapBsp.keySet()) {
                // HashMap iteration order is unspecified, so these single-point shapes are not
                // added in file order.
                if (cMapUse.get(key) == null) {
                    ApexFOne bp = cMapBsp.get(key);
                    JZukeiContent dwrkCon = JZukeiContent.Make1Zukei_1Tanten(bp.m_tenname, bp.m_x, bp.m_y, bp.m_z, 0);
                    dwrkCon.minmaxAutoSearchMix();
                    m_ImportVectorAll.m_ZData.add(dwrkCon);
                }
            }

            // A file without G00 still returns true with no shapes.
            return true;
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        // Reached only after an exception. In that case error_str stays empty, and only the log
        // records the cause.
        return false;

    }//ImportSimaOlgclass



}//end Class
