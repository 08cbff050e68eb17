/*
 * Creates a new target point on the navigation layer, or edits an existing one, from a four-row
 * dialog of name, X, Y and Z. The constructor hands the still-empty row list to SetTitle2019. The
 * same list is filled later, either by SetInitialDipsData, which also stores the ID of the point
 * to edit, or by OnLayoutInitialAfter when no rows exist yet. On OK, callBackOnOKEvent validates
 * the input the same way for both modes, then edits the point found by m_ReEditApexID through
 * KanseiVectorReEdit, or appends a new point through KanseiVector when no ID is set. After a
 * redraw it posts result 1 to m_windowcloseCallBack, and OnCancel posts 0.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Handler;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JInteger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 単点新規作成機能（ナビレイヤー用）
 */
public class Br2ZPopBreakSetEdit3NewtenNv extends Br2ZPopBreakSetEdit3 {

    //ウインドウを閉じた時のコールバック
    public JSimpleCallback m_windowcloseCallBack = null;

    //表示データ
    private ArrayList<Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set> dscreensetup_datas = new ArrayList<Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set>();

    /**
     * コンストラクター
     * XYZ表示と設定してから、生成する。
     * @param context
     */
    public Br2ZPopBreakSetEdit3NewtenNv(Context context) {
        // The list passed on construction is empty; rows are added to this same list object later,
        // so it must not be replaced.
        super(context);

        //保持データを設定する。
        SetTitle2019( "■新規目標点作成■",dscreensetup_datas );
    }

    /**
     * 初期表示データをセットする
     * @param m_tenname
     * @param m_reEditApexID
     */
    public void SetInitialDipsData(String m_tenname,double m_x,double m_y,double m_z,String m_reEditApexID){

        //引数を利用して、表示項目をセットする。
        this.m_ReEditApexID = m_reEditApexID;

        // If this is called before the layout is initialised, the list is no longer empty and
        // OnLayoutInitialAfter keeps these rows instead of adding defaults. A non-null ID switches
        // OK handling to re-edit mode.
        dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("点名", m_tenname));
        // Locale.US keeps '.' as the decimal separator so the text stays readable by
        // Double.parseDouble on OK; for example 12.34567 is shown as "12.346".
        dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("X", String.format(Locale.US, "%.3f", m_x)));
        dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("Y", String.format(Locale.US, "%.3f", m_y)));
        dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("Z", String.format(Locale.US, "%.3f", m_z)));
    }

    /**
     * 表示初期化後処理
     * 表示データが無い場合、ナビレイヤーの最大番号から点名を作成する
     */
    @Override
    protected void OnLayoutInitialAfter(){

        //    点名頭文字取得
        String tenk_str = AppData.m_Configsys.GetPropString("m_AutoNameHeadOfNAVI");

        //ナビレイヤーとして、一番大きい単点番号を取得
        IOJZukeiContent zit_G = AppData2.GetNaviLayer();
        JInteger maxbangoo = new JInteger();
        // The largest point number found on the navigation layer is written into maxbangoo; the
        // configuration flag tanname_renban_start0 is passed through unchanged.
        zit_G.GetMaxBangoFromAllVector(maxbangoo, null, null
                    ,AppData.m_Configsys.GetPropBoolean("tanname_renban_start0"));
        // The proposed name is the head text plus the next number; with head "N" and a largest
        // number of 7 it is "N8". It is built even when the rows were already set, and then it is
        // not used.
        int phaz2 = maxbangoo.GetValue()+1;
        String kizonsakuban_postdata = String.format("%s%d",tenk_str, phaz2);

        //No data This Window.
        if(dscreensetup_datas.size() == 0){
            dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("点名", kizonsakuban_postdata));
            dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("X", ""));
            dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("Y", ""));
            dscreensetup_datas.add(new Br2ZPopBreakSetEdit3.Br2ZPopBreakSetEdit3Set("Z", ""));
        }

        // The base method runs only after the list is complete, so it sees either the caller's
        // rows or the defaults.
        super.OnLayoutInitialAfter();
    }

    /**
     * A Handler built with no arguments posts to the looper of the thread that created this view,
     * so the close callbacks run later on that thread, after the current handler has returned.
     */
    Handler m_handler = new Handler();
    /**
     * OK時の処理
     * ここに来た時は、コールバック経由でEditText部が配列でくる。
     */
    @Override
    public boolean callBackOnOKEvent(Object... vals){
        try{
            // The values arrive in row order: name, X, Y, Z.
            String tenmeitext = (String) vals[0];
            String xtext = (String) vals[1];
            String ytext = (String) vals[2];
            String ztext = (String) vals[3];

            //点名が空白で無いかチェック
            if(tenmeitext.compareTo("") == 0){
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

            //点データの生成
            if(m_ReEditApexID != null ){
                //再編集の場合
                int reedit_mode = KanseiVectorReEdit(dval_x,dval_y,dval_z,tenmeitext );
                String ermsgReedit = "";
                //再編集表示データに関してのエラートラップ
                switch(reedit_mode){
                    case -2:   ermsgReedit="既存点探索に失敗"; break;
                    case -1:   ermsgReedit="同じ座標上にすでに点があります。"; break;
                    case 0:    ermsgReedit="その他のエラー"; break;
                    default:
                        break;
                }
                //どれでもエラーならメッセージを出して終わる。
                if(ermsgReedit.compareTo("") != 0){
                    JAlertDialog2.showHai(pappPointa,"確認",ermsgReedit);
                    return false;
                }

            }else{
                //新規作成の場合
                //データ的に、オーバーラップしてしまう場合の処理
                if( KanseiVector(dval_x,dval_y,dval_z,tenmeitext )==false){
                    JAlertDialog2.showHai(pappPointa,"確認","同じ座標上にすでに点があります。");
                    return false;
                }

                //ナビレイヤーのデータ数を確認
                IOJZukeiContent naviLayerGet = AppData2.GetNaviLayer();

                //初回のデータ追加の時は、再計算して再描画
                if(naviLayerGet.m_ZData.size() == 1){
                    //最初の登録時
                    pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                }
            }

            //スレッド描画命令
            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);

            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

            // The callback is posted rather than called directly, so the caller receives 1 only
            // after this OK handling has finished.
            if(m_windowcloseCallBack != null){
                //CallBack対応
                m_handler.post(  ()->{
                    //呼び出し元に1を返す。
                    m_windowcloseCallBack.CallbackJump(1);
                });
            }


        }catch(Throwable e){
            // On any throwable nothing is posted to the callback and the input is reported as not
            // accepted.
            AppData.SCH2(e.toString());
            return false;
        }
        return true;
    }

    //nullでなければ既存、再編集を意味する。
    private String m_ReEditApexID=null;

    /**
     * 既存点の再編集
     * @param m_x
     * @param m_y
     * @param m_z
     * @param m_tenname
     * @return 1:成功 -1:同じ座標上に点がある -2:既存点がない 0:その他のエラー
     */
    public int KanseiVectorReEdit(double m_x,double m_y,double m_z,String m_tenname){
        try{
            //編集データとして持っているIDで、単点を取得する m_ReEditApexID
            IOJZukeiContent sgrp = AppData2.GetNaviLayer();

            //その場所にすでに点があれば登録できない。
            ApexFOne oziJZK = sgrp.GetOnaziPointdataRupan(m_x,m_y,m_ReEditApexID);
            if(oziJZK != null){
                return -1;  //点上に点がある
            }

            //本体の確定
            ApexFOne apex = sgrp.GetApexFromBspstring(m_ReEditApexID);
            if(apex == null){
                return -2;  //条件のＩＤがない
            }

            //座標と点名を更新
            apex.m_x = m_x;
            apex.m_y = m_y;
            apex.m_z = m_z;
            apex.m_tenname = m_tenname.trim();

            //関連データ全体に反映
            sgrp.SetApexDataAllKushizashi(apex, dcOpeCodeOneTec.OPECODE.NH3_REEDIT_ZAHYO_TANTEEN.getInt());
            return 1;

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
        // 0 is reached only after a caught throwable, and the caller shows it as "other error".
        return 0;


    }


    /**
     * 座標の精度カット後、点を生成する。
     * 新規用
     * @param m_x
     * @param m_y
     * @param m_tenname
     * @return 同じ座標上に点があればfalse
     */
    public boolean KanseiVector(double m_x,double m_y,double m_z,String m_tenname){
        try{
            //コード
            int mousedwnCode = dcOpeCodeOneTec.OPECODE.NH3_NEW_ZAHYO_TANTEEN.getInt();

            //データを追加
            IOJZukeiContent sgrp = AppData2.GetNaviLayer();

           //その場所にすでに点があれば登録できない。falseを返す。
            if(sgrp.GetOnaziPoint(m_x,m_y)==true){
                    // In that case nothing is added to the layer; the caller then shows the clash
                    // alert.
                    return false;  //点上に点がある
            }

            //点データ本体生成(ナビレイヤー対応）
            JZukeiContent zK_nenJZu = JZukeiContent.Make1Zukei_1Tanten(m_tenname.trim(), m_x, m_y, 0,  mousedwnCode);
            //Z値をセット
            ApexFOne onetenData = zK_nenJZu.m_apexfarray.get(0);
            // The factory takes 0 for Z, so the real Z is written onto the new point's first apex
            // before it is added to the layer.
            onetenData.m_z = m_z;

            //管理データに追加
            sgrp.m_ZData.add(zK_nenJZu);

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
        return true;


    }

    /**
     * キャンセル処理
     */
    @Override
    public void OnCancel(){
        //登録しない、親を閉じて終わる
        m_parentKanriClass2.popView();

        //呼び出し元にキャンセル(0)を返す。

        if(m_windowcloseCallBack != null){
            //CallBack対応
            m_handler.post(  ()->{
                //呼び出し元に0を返す。
                m_windowcloseCallBack.CallbackJump(0);
            });
        }
    }

}
