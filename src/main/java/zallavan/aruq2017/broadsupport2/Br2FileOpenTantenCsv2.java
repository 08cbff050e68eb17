/*
 * Shows a file picker for CSV files in a fixed import folder and turns the chosen file into single
 * points on a target layer. Tapping a grid row asks for confirmation, clears the undo history,
 * runs CsvDecord, redraws the 2D view and closes the picker through OnOK. The caller must set
 * m_TensousakiLayer before a row is tapped, and may set m_OkCallbackEvent to learn whether the
 * picker ended by OK (1) or cancel (0). The nested subclass changes only the starting folder.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

/**
 * CSVファイルから単点インポート
 */
public class Br2FileOpenTantenCsv2  extends Br2FileOpenCommonRaku implements AdapterView.OnItemClickListener  {

    /**
     * Layer that receives the imported points. If it is still null when a file is picked,
     * CsvDecord returns false with a message and adds nothing.
     */
    public IOJZukeiContent m_TensousakiLayer=null;
    /**
     * Optional. It is called after the view is popped, with 1 from OnOK and 0 from OnCancel.
     */
    public JSimpleCallback m_OkCallbackEvent=null;

    /**
     * @param pappPointa
     */
    public Br2FileOpenTantenCsv2(Context pappPointa) {
        super(pappPointa);
        // The grid comes from the layout the base constructor builds, and its row taps are routed
        // to onItemClick.
        GridViewRaku dGridVw =(GridViewRaku)this.findViewById(R.id.grid_rakuview_2019);
        dGridVw.setOnItemClickListener2(this);
        m_CaptionTitleBase = "単点CSVリストファイルの選択";
    }







    /**
     * 拡張子と初期フォルダの設定
     */
    @Override
    public void ConstractBreak_Setup(){
        m_ExtArray[0] = "csv";
        // Start folder is the SD root plus the CSV import subfolder. The trailing slash lets
        // CsvDecord append a bare file name.
        m_InitPath = jbase.CheckSDCard()+ AppData.VECTOR_CSVIMPORT;
        m_InitPath += "/";
    }


    /**
     * GridViewのアイテムクリックイベント
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
                        GridView  dGrid = (GridView )parent;
                        GridViewRaku.GridOnelineField gridone = (GridViewRaku.GridOnelineField)dGrid.getAdapter().getItem(position);

                        // The first column of the tapped row holds the file name relative to
                        // m_InitPath.
                        final String fcName= gridone.m_FiledDatas.get(0);

                        String titletx = String.format("[%s]を開きます。\nよろしいですか？",fcName);
                        JAlertDialog2.showMessageType2Dismiss(pappPointa,"開く確認",titletx,"はい","キャンセル", new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle bundle, boolean EndStatus) {
                                if(JAlertDialog2.isOk(bundle,EndStatus)){

                                    //読込実行
                                    try {
                                        // Undo history is cleared only after the user confirms,
                                        // and it is cleared even if the decode then fails.
                                        AppData2.m_undoSystemControl.clearM(true);
                                        StringBuilder trackback = new StringBuilder();
                                        if (CsvDecord(fcName, trackback)) {
                                            // A successful load can still leave a duplicate-point
                                            // notice in trackback. It is shown as information
                                            // before the view is refreshed.
                                            if (trackback.toString().compareTo("") != 0) {
                                                JAlertDialog2.showHai(pappPointa, "情報", trackback.toString());
                                            }
                                            //画面縮小イメージを作る
                                            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                            //更新
                                            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                                            // Only the success path closes the picker and reports
                                            // 1. On failure the picker stays open.
                                            OnOK();
                                        }else{

                                            //読み込み失敗処理
                                            JAlertDialog2.showHai(pappPointa, "読込失敗", trackback.toString());
                                        }


                                    }catch (Throwable e) {
                                        AppData.SCH2(e.toString());
                                    }
                                }
                            }
                        });


        }catch (Throwable e){
            e.toString();
        }

    }
    /**
     * CSVファイルを読み込み、単点を転送先レイヤに登録する
     * @param outmID ファイル名
     * @param trackback メッセージ出力先
     * @return 成功時true
     */
    public boolean CsvDecord(String outmID, StringBuilder trackback){
        // Clears the buffer so the message reflects only this call.
        trackback.setLength(0);

        if((m_TensousakiLayer==null)){
            trackback.append("転送先レイヤ未定義");
            return false;
        }

        ArrayList<String> comms = new ArrayList<>();
        String inpname = m_InitPath + outmID;
        jbase.LoadTextFileAlls(inpname,comms);
        int comcount = comms.size();
        //先に全行の形式を確認し、途中まで登録されるのを防ぐ
        for(int j=0; j<comcount; j++){
            if(comms.get(j).trim().compareTo("")==0){
                continue;
            }
            String [] chk = comms.get(j).split(",");
            // A valid row has at least three fields, and fields 1 and 2 must be numeric.
            // "P1,10.5,20.0" passes, while "P1,10.5" and "P1,a,20" fail.
            if(!((chk.length>2)&&(jbase.DoubleCheck(chk[1])&&jbase.DoubleCheck(chk[2])))){
                trackback.append(String.format("形式が相違です。（%d行） ",j+1));
                return false;
            }
        }
        int tenns=0;
        for(int i=0; i<comcount; i++){
            if(comms.get(i).trim().compareTo("")==0){
                continue;
            }
            // Second pass repeats the first pass's check, so for the same lines it does not fail
            // here.
            String [] sprit = comms.get(i).split(",");
            //csv想定する
            if((sprit.length>2)&&(jbase.DoubleCheck(sprit[1])&&jbase.DoubleCheck(sprit[2]))){
                //いける
            }else{
                trackback.append(String.format("形式が相違です。（%d行） ",i+1));
                return false;
            }

            String oname = sprit[0];
            // A row with an empty name passes validation but is skipped, and it is not counted in
            // tenns.
            if(oname.compareTo("")==0){
                continue;   //名前の無いのは対象外
            }
            double posxyz[]=new double[3];
            posxyz[0] = Double.parseDouble(sprit[1]);
            posxyz[1] = Double.parseDouble(sprit[2]);
            // The optional fourth field is Z. If it is missing or not numeric, Z is 0.
            if(sprit.length>3 && jbase.DoubleCheck(sprit[3])){
                posxyz[2] = Double.parseDouble(sprit[3]);
            }else{
                posxyz[2] = 0;
            }

            int kuid = 0;
            //クイDが存在すれば
            if((sprit.length>4)&&(jbase.IntCheck(sprit[4]))){
                kuid = Integer.parseInt(sprit[4]);
            }

            String mSSH=""; //未初期化エラー回避

            // The sixth field is a text attribute. Fields after the sixth are ignored.
            if(sprit.length>5){
                mSSH= sprit[5];
            }

            //同一点は登録出来ない
            if(m_TensousakiLayer.GetOnaziPoint(posxyz[0],posxyz[1])==true){
                tenns++;
            }
            //座標があれば登録する
            else{
                JZukeiContent oneten =  JZukeiContent.Make1Zukei_1Tanten(oname,posxyz[0],posxyz[1],posxyz[2], dcOpeCodeOneTec.OPECODE.NH3_LDFILE_CSV.getInt());

                //測点座標に属性登録（簡易登録）
                oneten.m_apexfarray.get(0).m_zokusei.m_apexZokusei.m_kuiID = kuid;
                //測点座標に属性登録（簡易登録）
                oneten.m_apexfarray.get(0).m_zokusei.m_apexZokusei.SetSokuHoho(11);
                //簡易登録の場合はこの分がない
                if(mSSH.compareTo("")!=0){
                    //SC属性もある場合
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add(mSSH);
                    //残りは空
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                    oneten.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                }
                m_TensousakiLayer.m_ZData.add(oneten);
            }
        }

        //重複注意
        if(tenns!=0){
            // Skipped duplicates still return true. For example, two skips produce the text "[2点]"
            // in the notice.
            trackback.append(String.format("同一座標に点があるため[%d点]は\n読み込まれませんでした。",tenns));
        }
        return true;
    }


    /**
     * OKに達したら終了
     */
    @Override
    public void OnOK() {
        //終わるが
        m_parentKanriClass2.popView();
        if(m_OkCallbackEvent!=null){
            m_OkCallbackEvent.CallbackJump(1);
        }

    }

    /**
     * カンセルに達したら終了
     */
    @Override
    public void OnCancel() {
        // Cancel pops the view and then reports 0 to the optional callback.
        m_parentKanriClass2.popView();
        if(m_OkCallbackEvent!=null){
            m_OkCallbackEvent.CallbackJump(0);
        }

    }

    @Override
    public void OnActive() {

    }


    //-----------------------------------------------------------------------------
    /**
     * ナビ用CSVファイルからのインポートがこれ
     */
    static public class Br2FileOpenTantenNaviCsv2  extends Br2FileOpenTantenCsv2 {
        /**
         * @param pappPointa
         */
        public Br2FileOpenTantenNaviCsv2(Context pappPointa) {
            super(pappPointa);
        }


        /**
         * 拡張子と初期フォルダの設定（ナビ用）
         */
        @Override
        public void ConstractBreak_Setup(){
            m_ExtArray[0] = "csv";
            // Same as the parent class except for the start folder.
            m_InitPath = jbase.CheckSDCard()+ AppData.VECTOR_NAVI_CSVIMPORT;
            m_InitPath += "/";
        }
    }
}
