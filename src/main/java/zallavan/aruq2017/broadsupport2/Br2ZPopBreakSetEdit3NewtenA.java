/*
 * Creates a single new point on layer 0 of the main document from a name and X, Y, Z typed into a
 * four-row dialog. The constructor proposes a name built from the configured head letter and the
 * document's point counter, and leaves X, Y and Z empty. On OK, callBackOnOKEvent checks the name
 * and the three numbers and cuts each value with jkeisan.suti_cut. KanseiVector then rejects a
 * point whose X and Y are already taken, bumps the counter if the proposed name was kept, and
 * appends the new point with Z 0. Back in the callback the real Z is written onto the last point
 * of layer 0 and the view is redrawn.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

/**
 * 単点の追加用
 * 単点座標入力編集BreakSetEdit3派生
 */
public class Br2ZPopBreakSetEdit3NewtenA extends Br2ZPopBreakSetEdit3 {
    //開始点名の保持
    private String m_startingName_holdder = "";

    /**
     * コンストラクター
     * XYZ表示と設定してから、生成する。
     * @param context
     */
    public Br2ZPopBreakSetEdit3NewtenA(Context context) {
        super(context);

        //保持データの登録を構築する
            ArrayList<Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set> dscreensetup_datas = new ArrayList<Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set>();

            //    点名頭文字取得
        String tenk_str = AppData.m_Configsys.GetPropString("p頂点名頭文字");

        //　　 m_TenmeiIncriRenbanから点名生成
        String tenstr_tenkatra = String.format(Br2PropChibantenmei.GetformatTenketa(),tenk_str,AppData2.m_MainDocument.m_TenmeiIncriRenban);
        // The proposed name is kept so KanseiVector can tell whether the user took it. With a
        // counter of 12 and head "P" this holds "P12": only "P12" bumps the counter to 13; "P120"
        // or "Q12" do not.
        m_startingName_holdder = tenstr_tenkatra;

        // The row order matters: callBackOnOKEvent reads vals[0] to vals[3] as name, X, Y and Z,
        // so adding or reordering rows here shifts every field it reads.
        dscreensetup_datas.add( new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("点名",tenstr_tenkatra));
        dscreensetup_datas.add( new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("X",""));
        dscreensetup_datas.add( new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("Y",""));
        dscreensetup_datas.add( new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("Z",""));

        //作成したデータを保持させて、設定する。
        SetTitle2019( "■新規単点作成■",dscreensetup_datas );
    }

    /**
     * OK時の処理
     * ここに来た時は、EditText部が配列でくる。
     * @return 入力がOKならtrue
     */
    @Override
    public boolean callBackOnOKEvent(Object... vals){
        try{
            String tenmeitext = (String) vals[0];
            String xtext = (String) vals[1];
            String ytext = (String) vals[2];
            String ztext = (String) vals[3];

            //点名が空白で無いかチェック
            if(tenmeitext.compareTo("") == 0){
                // Returning false reports that the input was not accepted; nothing has been added
                // to the document at this point.
                JAlertDialog2.showHai(pappPointa,"確認","点名がありません。");
                return false; //戻れない
            }

            //点名中のカンマチェックし、カンマがあればfalseで戻る
            if(tenmeitext.indexOf(',') != -1){
                JAlertDialog2.showHai(pappPointa,"確認","点名にはカンマは使用できません。");
                return false;
            }

            //座標値
            double dval_x=0;
            double dval_y=0;
            double dval_z=0;

            // Errors are collected rather than returned one at a time, so bad X and bad Z give one
            // alert with two lines.
            String errstr = "";
            //数値チェック
            if(jbase.DoubleCheck(xtext) == false){
                errstr += "Xの値が正しくありません。\n";
            }
            if(jbase.DoubleCheck(ytext) == false){
                errstr += "Yの値が正しくありません。\n";
            }
            if(jbase.DoubleCheck(ztext) == false){
                errstr += "Zの値が正しくありません。\n";
            }

            //エラーが無いかチェック
            if(errstr.compareTo("")!=0){
                JAlertDialog2.showHai(pappPointa,"確認",errstr);
                return false;
            }

            //精度の中でカット
            dval_x = jkeisan.suti_cut(Double.parseDouble(xtext),3,1);
            dval_y = jkeisan.suti_cut(Double.parseDouble(ytext),3,1);
            dval_z = jkeisan.suti_cut(Double.parseDouble(ztext),3,1);

                //データ的に、オーバーラップしてしまう場合の処理
                if(KanseiVector(dval_x,dval_y,tenmeitext )==false){
                    JAlertDialog2.showHai(pappPointa,"確認","同じ座標上にすでに点があります。");
                    return false;
                }

                //ゼロレイヤーの最後尾（追加した点）を取得
                IOJZukeiContent zukeizeroGet = AppData2.GetZukeidata(0);
                // This relies on KanseiVector having just appended the new point at the end of
                // layer 0, so endidx is the size after the append and endidx-1 is the new point.
                // endidx equal to 1 means this was the first point on the layer, the case that
                // calls RecalRedrawOn2018 before the threaded shape load.
                int endidx = zukeizeroGet.m_ZData.size();
                JZukeiContent znewdata = zukeizeroGet.m_ZData.get(endidx-1);
                ApexFOne znewApex = znewdata.m_apexfarray.get(0);

                //Z値をセット
                znewApex.m_z = dval_z;


            //初回のデータ追加の時は、再計算して再描画
            if(endidx == 1){
                //最初の登録時

                //画面再描画
                pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
            }

            //スレッド描画命令
            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);

            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
        }catch(Throwable e){
            // Any throwable, including a bad cast of vals or an empty layer, is logged through
            // SCH2 and reported as not accepted.
            AppData.SCH2(e.toString());
            return false;
        }

        return true;//処理はここまで
    }

    /**
     * 座標の精度カット後、点を生成する。
     * @param m_x
     * @param m_y
     * @param m_tenname
     * @return 同じ座標上に点があればfalse
     */
    public boolean KanseiVector(double m_x,double m_y,String m_tenname){
        // The three counters are recorded before the point counter may be incremented below, so
        // the undo entry holds the values from before this point was made.
        try{
            //Undo用に現在の連番を登録する。
            AppData2.m_undoSystemControl.SetFrontIncleRenban(
                    AppData2.m_MainDocument.m_TenmeiIncriRenban,
                    AppData2.m_MainDocument.m_LineIncriRenban,
                    AppData2.m_MainDocument.m_PoygonIncriRenban);

            //コード
            int mousedwnCode = dcOpeCodeOneTec.OPECODE.NH3_NEW_ZAHYO_TANTEEN.getInt();

            //点上に在る場合は、エラー
            //Z軸単点処理であっても、DB[0］を利用する
            IOJZukeiContent zukeizeroGet = AppData2.GetZukeidata(0);
            // Returning here leaves both the counter and layer 0 unchanged.
            if(zukeizeroGet.GetOnaziPoint(m_x,m_y) == true){
                return false;  //点上に点がある
            }

            //開始点の作成
            if(m_tenname.compareTo(m_startingName_holdder) == 0){
                //開始点名のままなら、連番をカウントアップする
                AppData2.m_MainDocument.m_TenmeiIncriRenban ++;
            }
            // The point is made with Z 0; the caller overwrites m_z on its first apex after this
            // method returns.
            JZukeiContent zK_nenJZu = JZukeiContent.Make1Zukei_1Tanten(m_tenname, m_x, m_y, 0,  mousedwnCode);

            // The new content's update time is passed to the undo registration together with the
            // operation code.
            long tmLong = zK_nenJZu.m_updateDate;

            //Undoに登録
            AppData2.m_undoSystemControl.addBlast2018_1(zK_nenJZu, tmLong, 16, mousedwnCode);

            //ゼロレイヤーの最後尾に追加
            zukeizeroGet.m_ZData.add(zK_nenJZu);

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
        return true;


    }

    /**
     * OK時は親を通して閉じる
     */
    @Override
    public void OnOK(){
        //親を通して閉じる
        m_parentKanriClass2.popView();
    }
}
