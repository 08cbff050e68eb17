/*
 * Lets the user pick a GGA log file from AppData.GPSGGALOGFOLDER and returns its name through
 * m_OkCallbackEvent. ConstractBreak_Setup points the inherited listing at the log extension and
 * that folder, and the grid's item listener routes taps to onItemClick. onItemClick asks for
 * confirmation, clears the undo state, stores the name and calls OnOK. OnOK and OnCancel both
 * close the panel first and then report either the name or null.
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
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;

/**
 * GN(GP)GGAリストファイルの選択クラス
 */
public class Br2FileOpenGGA2 extends Br2FileOpenCommonRaku implements  AdapterView.OnItemClickListener {
    //************************************************************************
    public IOJZukeiContent m_TensousakiLayer=null;
    //************************************************************************
    //ファイル選択後の結果イベント
    public JSimpleCallback.JSimpleCallbackString m_OkCallbackEvent=null;
    //************************************************************************
    private String result_string="";
    //-------------------------------------------------------------------------------------------------
    public Br2FileOpenGGA2(Context context) {
        super(context);
        GridViewRaku m_jbGrid2=(GridViewRaku)findViewById(R.id.grid_rakuview_2019);
        // Replaces the inherited tap handling so taps reach onItemClick below.
        m_jbGrid2.setOnItemClickListener2(this);

        m_CaptionTitleBase ="GN(GP)GGA"+"リストファイルの選択";
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    public void ConstractBreak_Setup(){
        //GGAログフォルダの*.logを対象にする
        m_ExtArray[0]="log";
        // The trailing / keeps the folder path ending in a separator.
        m_InitPath= AppData.GPSGGALOGFOLDER;
        m_InitPath+="/";
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    //Gridの項目を選択した時の処理
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            //項目をパラメータとして引き渡し
            GridView m_fileopenGridView = (GridView) parent;
            GridViewRaku.GridOnelineField g=(GridViewRaku.GridOnelineField) m_fileopenGridView.getAdapter().getItem(position);
            // The first field of the tapped row is taken as the file name.
            String fcName=g.m_FiledDatas.get(0);

            String sMes=String.format("[%s]を開きます。\nよろしいですか？",fcName);
            JAlertDialog2.showMessageType2Dismiss(pappPointa,"開く確認",sMes,"はい","キャンセル", new Dismiss2() {
                @Override
                public void DissmasFunction(Bundle TextData,boolean OK) {
                    if(!JAlertDialog2.isOk(TextData,OK)){
                        return;
                    }
                    try {
                        // Undo history is cleared only after the user confirms, and before the
                        // result is stored.
                        AppData2.m_undoSystemControl.clearM(true);
                        Br2FileOpenGGA2.this.result_string=fcName;
                        Br2FileOpenGGA2.this.OnOK();
                    }catch(Throwable e){
                        AppData.SCH2(e.toString());
                    }
                }
            });
        }catch(Throwable e){
            String sw=e.toString();
        }
    }
    //-------------------------------------------------------------------------------------------------
    //ＯＫ状態
    @Override
    public void OnOK() {
        // The panel closes before the callback runs; with no callback set, it only closes.
        m_parentKanriClass2.popView();
        if(this.m_OkCallbackEvent!=null){
            this.m_OkCallbackEvent.CallbackJump(result_string);
        }
    }
    //-------------------------------------------------------------------------------------------------
    //ESCキー系で・・・
    @Override
    public void OnCancel() {
        m_parentKanriClass2.popView();
        if(this.m_OkCallbackEvent!=null){
            // null tells the receiver that nothing was chosen, as opposed to the file name that
            // OnOK passes.
            this.m_OkCallbackEvent.CallbackJump(null);
        }
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    public void OnActive(){
    }
}
