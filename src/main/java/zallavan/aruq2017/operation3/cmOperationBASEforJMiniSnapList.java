/*
 * Shows a modeless pick list when several snap candidates lie under a tap, either vertices
 * (ApexFOne) or polygons. The user taps a row to highlight one, and the pick goes to a callback
 * when OK is pressed. The outer class holds the single list dialog and the view to redraw. Two
 * inner snapper objects fill that dialog with numbered rows, each keeping its candidate list and
 * current pick. Callers start a session through the outer onSingleTapUp methods and read the pick
 * with GetRinsetApexVB or GetRinsetPolygonVB; clearApexList ends any session.
 */
package zallavan.aruq2017.operation3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.modelessdlg.ModelessOfMiniList;
import zallavan.aruq2017.modelessdlg.StringArrayAdapterM;

import selleNo.be.hm.base2.JSimpleCallback;

import java.util.ArrayList;

public class cmOperationBASEforJMiniSnapList {

    //図形オブジェクトデータ arrylist vector の構造体
    public static class ArraysOfZukeiContentNumber {
        JZukeiContent m_jzukeiData=null;//図形１個分のデータ
        int m_now_index=-1;//インデクス
    };
    /**
     * Redrawn whenever the pick changes or is cleared so the highlight follows the selection; it
     * is set only by the constructor.
     */
    A2DView m_proc_HoldView = null;
    /**
     * Shared by both snappers, so only one pick list is referenced at a time; it is null while no
     * list is open.
     */
    public ModelessOfMiniList m_miniSnapList =null;//スナップするとき選択ダイアログを作る

    //結果保持
    public class PolygonSnapper {//ポリゴンスナップ処理受け渡しバッファ
                               //戻り値:ポリゴンスナップ処理から
        public ArrayList<ArraysOfZukeiContentNumber>m_RinsetuPolygonList2=null;
        /**
         * Current pick; it stays null until a row is tapped, and the OK handler refuses to
         * continue while it is null.
         */
        public ArraysOfZukeiContentNumber m_RinsetPolygonB = null;
        public void onSingleTapUpPolygonSnapList(final ActAndAruqActivity pappPointa, //UIスレッドからの呼び出し前提
                                                 ArrayList<ArraysOfZukeiContentNumber> pbRinsetuPolygonList2,//スナップ候補のポリゴンデータリスト
                                                 final JSimpleCallback.JSimpleCallbackObject onOKcallback){

            try{
                // Kept by reference; row numbers shown in the list are indexes into this same
                // list.
                m_RinsetuPolygonList2 = pbRinsetuPolygonList2;

                m_miniSnapList = new ModelessOfMiniList(pappPointa, pappPointa.GetCadScreenFromBroad2());
                m_miniSnapList.SetCaption("重複ポリゴン選択");//タイトル表示
                m_miniSnapList.SetOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        try {
                            StringArrayAdapterM adapter = (StringArrayAdapterM) adapterView.getAdapter();
                            String itemString = adapter.getItem(position);
                            // Each row starts with a "%02d " header, so "07 name" yields "07",
                            // parsed to 7, the index of that candidate.
                            String numstring = itemString.substring(0, 2); //インデックス分を取り出し
                            int ns = Integer.parseInt(numstring); //番号数字
                            m_RinsetPolygonB = m_RinsetuPolygonList2.get(ns);//スナップ処理者からのリスト
                            m_proc_HoldView.invalidate();
                        }//try
                        catch (Throwable e) {
                            // Any failure while picking closes the list and resets both snappers.
                            clearApexList();
                        }
                    }//onItemClick
                }//new
                );//add listner
                m_miniSnapList.SetOnItemClickOKButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(m_RinsetPolygonB==null) {
                            Toast.makeText(pappPointa, "選択LISTから指示してください", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The callback receives the ArraysOfZukeiContentNumber wrapper;
                            // clearApexList runs right after and nulls the pick, so the callback
                            // must take what it needs during the call.
                            onOKcallback.CallbackJump(m_RinsetPolygonB);//ポリゴンデータが戻る
                            clearApexList();//終了処理
                        }
                    }
                }
                );

                //リスト作成
                ArrayList<String> sDataList = new ArrayList<>();
                int nlistSize = this.m_RinsetuPolygonList2.size();
                // Capped because the header has only two digits; with 120 candidates only rows 00
                // to 98 are listed.
                if (nlistSize > 99) nlistSize = 99;//最大99個登録
                for (int i = 0; i < nlistSize; i++) {
                    String sHeader = String.format("%02d ", i);
                    // An empty name gets a placeholder text instead of a row that shows only its
                    // number.
                    if(this.m_RinsetuPolygonList2.get(i).m_jzukeiData.GetName().compareTo("")==0){
                        sDataList.add(sHeader+"ポリゴン名なし");
                    }else{
                        sDataList.add(sHeader + this.m_RinsetuPolygonList2.get(i).m_jzukeiData.GetName());
                    }
                }
                m_miniSnapList.SetListStrings(sDataList, 4);
                Toast.makeText(pappPointa, "選択LISTから指示してください", Toast.LENGTH_SHORT).show();

            }
            catch(Throwable ex){

                // Any error while building the list is only logged with a tag; no callback is
                // made.
                AppData.SCH2(ex.toString()+"107#");
            }
        }
    }//m_polygonsnapper

    public class ApexSnapper {//頂点スナップ処理受け渡しバッファ
                               //戻り値:頂点スナップ処理から
        public ArrayList<ApexFOne>m_RinsetuApexList=null;
        /**
         * Current vertex pick; it is null until a row is tapped and is read back through
         * GetRinsetApexVB.
         */
        public ApexFOne m_RinsetApex = null;
        public void onSingleTapUpApexSnapList(final ActAndAruqActivity pappPointa, //UIスレッドからの呼び出し前提
                                                 ArrayList<ApexFOne> pbRinsetuApexList,//スナップ候補の頂点リスト
                                                 final JSimpleCallback.JSimpleCallbackObject onOKcallback){

            try{
                m_RinsetuApexList = pbRinsetuApexList;

                m_miniSnapList = new ModelessOfMiniList(pappPointa, pappPointa.GetCadScreenFromBroad2());
                m_miniSnapList.SetCaption("近接頂点選択");//タイトル表示
                m_miniSnapList.SetOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        try {
                            StringArrayAdapterM adapter = (StringArrayAdapterM) adapterView.getAdapter();
                            String itemString = adapter.getItem(position);
                            // Same two-digit header scheme as the polygon list: the prefix is the
                            // index into m_RinsetuApexList.
                            String numstring = itemString.substring(0, 2); //インデックス分を取り出し
                            int ns = Integer.parseInt(numstring); //番号数字
                            m_RinsetApex = m_RinsetuApexList.get(ns);//スナップ処理者からのリスト
                            m_proc_HoldView.invalidate();
                        }//try
                        catch (Throwable e) {
                            clearApexList();
                        }
                    }//onItemClick
                }//new
                );//add listner
                m_miniSnapList.SetOnItemClickOKButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the same field as m_RinsetApex through the outer getter;
                                // OK does nothing but warn until a row is picked.
                                if(GetRinsetApexVB()==null) {
                                    Toast.makeText(pappPointa, "選択LISTから指示してください", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    onOKcallback.CallbackJump(GetRinsetApexVB());//Apexデータが戻る
                                    clearApexList();//終了処理
                                }
                            }
                        }
                );

                //リスト作成
                ArrayList<String> sDataList = new ArrayList<>();
                int nlistSize = this.m_RinsetuApexList.size();
                if (nlistSize > 99) nlistSize = 99;//最大99個登録
                for (int i = 0; i < nlistSize; i++) {
                    String sHeader = String.format("%02d ", i);
                    // Coordinates are shown with three decimals, e.g. x=12.3456, y=7 gives
                    // "[12.346,7.000]".
                    String sPoint = String.format("[%.3f,%.3f]",
                            this.m_RinsetuApexList.get(i).m_x,
                            this.m_RinsetuApexList.get(i).m_y);

                    // Unlike the polygon case, a missing vertex name is tested as null rather than
                    // as an empty string.
                    if(this.m_RinsetuApexList.get(i).m_tenname==null){
                        sDataList.add(sHeader+"点名なし"+sPoint);
                    }else {
                        sDataList.add(sHeader + this.m_RinsetuApexList.get(i).m_tenname + sPoint);
                    }
                }
                m_miniSnapList.SetListStrings(sDataList, 4);
                Toast.makeText(pappPointa, "選択LISTから指示してください", Toast.LENGTH_SHORT).show();

            }
            catch(Throwable ex){

                AppData.SCH2(ex.toString()+"100#");
            }
        }
    }//m_apexsnapper

    /**
     * Closes the list and resets both snappers whichever one opened it. Returns true when no list
     * is open or when removeView throws; otherwise it returns removeView's result.
     */
    public boolean clearApexList(){

        if(this.m_miniSnapList==null) return true;

        boolean bsucess=true;
        try {
            bsucess=this.m_miniSnapList.removeView();//リストの削除
        }catch(Throwable ex){
            bsucess=true;
        }
        // Redraws only when something was highlighted, so a stale highlight disappears.
        if(m_apexsnapper.m_RinsetApex!=null || m_polygonsnapper.m_RinsetPolygonB!=null) {//頂点取得かポリゴン取得の状態なら
            m_proc_HoldView.invalidate();//表示削除
        }
        this.m_miniSnapList=null;//選択リスト毎破棄

        // Both the pick and the candidate list are dropped, so the getters return null after this.
        m_apexsnapper.m_RinsetApex = null;
        m_apexsnapper.m_RinsetuApexList=null;

        m_polygonsnapper.m_RinsetPolygonB=null;
        m_polygonsnapper.m_RinsetuPolygonList2=null;
        return bsucess;
    }


    /**
     * Created once per outer instance; as inner classes they share m_miniSnapList and
     * m_proc_HoldView with the outer object.
     */
    ApexSnapper m_apexsnapper =new ApexSnapper();
    PolygonSnapper m_polygonsnapper =new PolygonSnapper();

    /**
     * The value is non-null only between a row tap and the next clearApexList, which the OK button
     * also calls.
     */
    public ApexFOne GetRinsetApexVB(){
        //重複頂点追加処理にてユーザ指示の重複頂点を取り出す
        return m_apexsnapper.m_RinsetApex;
    }//GetRinsetApex()

    public JZukeiContent GetRinsetPolygonVB(){ //最終ユーザ選択したポリゴンオブジェクトを取得
        //重複ポリゴン選択により領域ポリゴンを選択するときに選択したものをかえす
        //まだポリゴン選択処理をしていなければnullを戻す
        if(m_polygonsnapper.m_RinsetPolygonB==null)return null;
        // Unwraps the shape from the wrapper; the index is not returned.
        return (m_polygonsnapper.m_RinsetPolygonB.m_jzukeiData);
    }

    /**
     * Thin entry point that delegates to the polygon snapper.
     */
    public void onSingleTapUpPolygonSnapList(final ActAndAruqActivity pappPointa, //UIスレッドからの呼び出し前提
                                             ArrayList<ArraysOfZukeiContentNumber> pbRinsetuPolygonList2,
                                             final JSimpleCallback.JSimpleCallbackObject onOKcallback) {
        this.m_polygonsnapper.onSingleTapUpPolygonSnapList(pappPointa,pbRinsetuPolygonList2, onOKcallback);
    }


    /**
     * Thin entry point that delegates to the vertex snapper.
     */
    public void onSingleTapUpApexSnapList(final ActAndAruqActivity pappPointa, //UIスレッドからの呼び出し前提
                                             ArrayList<ApexFOne>pbRinsetuApexList,
                                             final JSimpleCallback.JSimpleCallbackObject onOKcallback)
    {
            this.m_apexsnapper.onSingleTapUpApexSnapList(pappPointa,pbRinsetuApexList, onOKcallback);
    }


    /**
     * The view given here is the one invalidated on every pick change and on clearing.
     */
    public cmOperationBASEforJMiniSnapList(A2DView appView){
        m_proc_HoldView=appView;
    }
}
