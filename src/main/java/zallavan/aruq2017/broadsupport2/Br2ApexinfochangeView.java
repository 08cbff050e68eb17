/*
 * Edits one selected point's X, Y, Z and name through four text fields with OK, cancel and offset
 * buttons. The caller sets m_io_data before OnActive fills the fields from it. The offset button
 * pushes Br2TantenOffsetHanyoView seeded with the current field values and writes its three
 * returned values back into the fields. OK checks and processes the input, compares it with the
 * current point, then looks up any existing point at the new XY and the (shape, vertex) positions
 * for the point's id. movongProcess then either moves onto that existing point or rewrites every
 * found vertex, and OnOK redraws the 2D view, pops this view and reports 1 to
 * m_OnOKResultCasllback.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 点情報（座標・点名）変更ビュー
 *
 */
public class Br2ApexinfochangeView extends AxViewBase2 implements View.OnClickListener{

    /**
     * Host activity taken from the constructor's context; used for inflating, toasts, dialogs and
     * reaching the 2D view.
     */
    BearAruqPlaceActivity pappPointa = null;
    /**
     * Called with 1 at the end of OnOK; when null, OnOK just skips it.
     */
    JSimpleCallback m_OnOKResultCasllback = null;


    //設定設定値
    public ApexFOne m_io_data = null;//移動点★
    /**
     * Target coordinates: set to zero at each OK press, then filled from the fields after
     * jkeisan.suti_cut, and read by movongProcess.
     */
    double m_move_x = 0.0f;
    double m_move_y = 0.0f;
    double m_move_z = 0.0f;
    /**
     * Target name after StringContentNaiyoSyuusei cleaning.
     */
    String m_move_tenname = "";//点名
    /**
     * Point already at the target XY, or null; when non-null, movongProcess moves onto it instead
     * of writing the new coordinates.
     */
    ApexFOne m_destApex = null;//移動先点★
    /**
     * (shape index, vertex index) pairs returned by KusizasiKensaku for m_io_data's id; both move
     * paths work from this list.
     */
    ArrayList<IOJZukeiContent.ZukeiModoriIndex>	 m_export_data = null;//★



    public Br2ApexinfochangeView(Context context) {
        super(context);

        // The context must be a BearAruqPlaceActivity; this cast is outside the try, so any other
        // context throws here.
        pappPointa = (BearAruqPlaceActivity) context;

		//UI作成
        try {
            LayoutInflater inflater = pappPointa.getLayoutInflater();
            inflater.inflate(R.layout.br2_apexinfo_changeview, this);
            findViewById(R.id.br2ok).setOnClickListener(this);
            findViewById(R.id.br2cancel).setOnClickListener(this);
            findViewById(R.id.br2apxinfo_offset).setOnClickListener(this);
        }catch (Exception err){
        }

        // ViewGroups skip their own drawing by default; this turns drawing back on for this view.
        setWillNotDraw(false);
    }


    /**
     * レイアウト時に呼ばれ、自動リサイズを行います。
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }



    /**
     * 初期化レイアウト調整完了後に一度だけ呼ばれます。
     */
    @Override
    protected void OnLayoutInitialAfter(){
    }

    /**
     * このビューがアクティブになるたびに呼ばれます。
     */
    @Override
    public void OnActive() {
        // Coordinates are shown with Locale.US and "%.3f", so the separator is always a dot, which
        // Double.parseDouble reads back; for example, 12.3456 shows as "12.346".
        try {
            EditText editname1 = (EditText)findViewById(R.id.br2editname);
            EditText pointinput_x = (EditText)findViewById(R.id.br2editx);
            EditText pointinput_y = (EditText)findViewById(R.id.br2edity);
            EditText pointinput_z = (EditText)findViewById(R.id.br2editz);

            if(m_io_data != null){
                pointinput_x.setText(String.format(Locale.US, "%.3f", m_io_data.m_x));
                pointinput_y.setText(String.format(Locale.US, "%.3f", m_io_data.m_y));
                pointinput_z.setText(String.format(Locale.US, "%.3f", m_io_data.m_z));
                editname1.setText(String.format("%s", m_io_data.m_tenname));
            }
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        try {
            if (id == R.id.br2apxinfo_offset) {
                // The offset view is pushed first, and then the current field text is parsed into
                // its m_initX, m_initY and m_initZ; on a parse error it is closed again.
                Br2TantenOffsetHanyoView upWindow = (Br2TantenOffsetHanyoView)pappPointa.m_axBroad2.PushView(Br2TantenOffsetHanyoView.class.getName(), true);
                //編集文字列取得
                TextView pointinput_x = (TextView)findViewById(R.id.br2editx);
                TextView pointinput_y = (TextView)findViewById(R.id.br2edity);
                TextView pointinput_z = (TextView)findViewById(R.id.br2editz);


                //テキストの値の処理
                try {
                    upWindow.m_initX = Double.parseDouble(pointinput_x.getText().toString());
                    upWindow.m_initY = Double.parseDouble(pointinput_y.getText().toString());
                    upWindow.m_initZ = Double.parseDouble(pointinput_z.getText().toString());
                }catch(Throwable e) {
                    AppData.SCH2(e.toString());
                    upWindow.OnCancel();
                    return;
                }
                // The callback is posted to the UI thread because it sets TextViews. Unless
                // exactly three values come back, a toast is shown and the fields keep their text.
                upWindow.SetCallback( (Object objs[]) -> {
                    ActAndAruqActivity.m_handler.post(()->{//UIスレッドへ
                        try {
                            if (objs.length != 3) {
                                Toast.makeText(pappPointa, "オフセット値は無効になりました", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // A non-Double element fails this cast and ends up in the catch below,
                            // which logs it.
                            double x = jkeisan.suti_cut((Double) objs[0], 3, 1);
                            double y = jkeisan.suti_cut((Double) objs[1], 3, 1);
                            double z = jkeisan.suti_cut((Double) objs[2], 3, 1);

                            pointinput_x.setText(String.format(Locale.US, "%.3f", x));
                            pointinput_y.setText(String.format(Locale.US, "%.3f", y));
                            pointinput_z.setText(String.format(Locale.US, "%.3f", z));


                        } catch (Throwable e) {
                            AppData.SCH2(e.toString());
                        }
                    });
                });

            }
            //OK
            else if (id == R.id.br2ok) {

                // Clearing earlier results keeps a previous press's target point or position list
                // from reaching movongProcess.
                m_destApex = null;//移動先点★
                m_export_data = null;

                //各項目の初期化
                m_move_x = 0.0f;
                m_move_y = 0.0f;
                m_move_z = 0.0f;

                //選択点データが無い場合
                if(m_io_data == null){
                    return;
                }


                //編集文字列取得
                EditText pointinput_x = (EditText)findViewById(R.id.br2editx);
                EditText pointinput_y = (EditText)findViewById(R.id.br2edity);
                EditText pointinput_z = (EditText)findViewById(R.id.br2editz);
                String buffer_x = pointinput_x.getText().toString();
                String buffer_y = pointinput_y.getText().toString();
                String buffer_z = pointinput_z.getText().toString();

                EditText tenname2 = (EditText)findViewById(R.id.br2editname);
                String destTenname = tenname2.getText().toString();
                //改行コードや”,”など文字列が不可能文字格納時の処理
                destTenname = StringContentNaiyoSyuusei(destTenname);

                //テキストの値の処理
                String errmessage = null;
                // X, Y and Z are checked in that order; only the first bad field is reported, and
                // nothing is changed.
                if(jbase.DoubleCheck(buffer_x) == false){
                    errmessage = "Xの座標力の数値エラー";
                }else if(jbase.DoubleCheck(buffer_y) == false){
                    errmessage = "Yの座標力の数値エラー";
                }else if(jbase.DoubleCheck(buffer_z) == false){
                    errmessage = "Zの座標力の数値エラー";
                }
                //数値エラー
                if(errmessage != null){
                    JAlertDialog2.showHai(pappPointa, "確認", errmessage);
                    return;
                }

                IOJZukeiContent zukeidata = AppData2.GetZukeidata(0);
                // Both the input and the current coordinates go through suti_cut(…, 3, 1), so
                // untouched fields, which show the current value to three decimals, compare equal
                // under jkeisan.EQ.
                m_move_x = Double.parseDouble(buffer_x);
                m_move_y = Double.parseDouble(buffer_y);
                m_move_z = Double.parseDouble(buffer_z);
                m_move_x = jkeisan.suti_cut(m_move_x, 3, 1);
                m_move_y = jkeisan.suti_cut(m_move_y, 3, 1);
                m_move_z = jkeisan.suti_cut(m_move_z, 3, 1);
                m_move_tenname = destTenname;
                //XYを変えない場合はZも変えない
                final double X= jkeisan.suti_cut(m_io_data.m_x, 3, 1);
                final double Y= jkeisan.suti_cut(m_io_data.m_y, 3, 1);
                final double Z= jkeisan.suti_cut(m_io_data.m_z, 3, 1);
                // When all three coordinates and the name match, nothing is written, the view
                // closes through OnCancel, and m_OnOKResultCasllback is not called.
                if(	jkeisan.EQ(m_move_x,X)
                        && jkeisan.EQ(m_move_y,Y)
                        && jkeisan.EQ(m_move_z,Z)
                        && m_io_data.m_tenname.compareTo(destTenname)==0
                ){
                    //変化していません
                    Toast.makeText(pappPointa, "値は変更されていません", Toast.LENGTH_SHORT).show();
                    OnCancel();//キャンセル
                    return ;
                }
                //移動先にすでに点が存在するかチェック
                m_destApex = zukeidata.GetOnaziPointdata(
					     m_move_x,
					     m_move_y
                );
                //移動する点の情報の取得
                m_export_data = zukeidata.KusizasiKensaku(
                        m_io_data.m_id
                );

                //XYを変更しない
                if(jkeisan.EQ(m_move_x,X)
                        && jkeisan.EQ(m_move_y,Y)
                ){
                    m_destApex = null;//移動先座標点が存在していもZの変更を行わない。ゆえにnull
                    if(movongProcess() == true){
                        OnOK();
                    }
                }
                //すでに点があるので確認
                else if(m_destApex != null){

                    String message5 = String.format(
                            "その座標には[%s]が存在します。\n移動処理に変更してよろしいですか？\n（Zの変更も行いません）"
                            , m_destApex.m_tenname
                    );

                    JAlertDialog2.showMessageType2Dismiss(
                            pappPointa,
                            "確認",
                            message5,
                            "はい",
                            "キャンセル",

                            new Dismiss2.Dismiss2B(m_export_data){
                                @Override
                                public void DissmasFunction(Bundle save, boolean pressPositive) {

                                    if(JAlertDialog2.isOk(save, pressPositive) == true){
                                        if(movongProcess() == true){
                                            OnOK();
                                        }
                                    }

                                }
                            }
                    );

                }
                //すでにXYが点が存在しない。
                //移動しても問題がない場合は一端そのまま、移動処理に変更
                else {

                    // No point at the new XY, so the new coordinates and name are written
                    // directly.
                    if(movongProcess() == true){
                        OnOK();
                    }
                }
            }
            //キャンセル
            else if (id == R.id.br2cancel)    {
                OnCancel();
            }

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    /**
     * 通常の頂点移動
     * @return 常にtrue
     */
    protected boolean movongProcess(){

        // One timestamp from SYSTEMTIME.GetLocalTimeF is stamped on every changed vertex and shape
        // in this edit.
        IOJZukeiContent zukeidata = AppData2.GetZukeidata(0);
        long timer  = SYSTEMTIME.GetLocalTimeF();

        //座標が他にあった場合
        if(m_destApex != null){
            AppData2.m_undoSystemControl.clearM(true);
            // Only the position list and the existing point are passed; m_move_z and
            // m_move_tenname are not, which matches the dialog's note that Z is not changed.
            zukeidata.MoveTenToApexPointer2(
                    m_export_data,
                    m_destApex,

                    timer
            );
        }
        //座標が他にない場合
        else{
            AppData2.m_undoSystemControl.clearM(true);
            MoveTenFreeza_2tenmei(
                    m_export_data,
                    m_move_x,
                    m_move_y,
                    m_move_z,
                    m_move_tenname,

                    timer
            );
        }
        // The result of MoveTenFreeza_2tenmei is not checked; both paths return true, so callers
        // always go on to OnOK.
        return true;
    }




    /**
     * 指定された頂点群のXYZ座標と点名を一括で変更します。
     * @param temp_data 変更する頂点の位置リスト
     * @param move_x 変更後のX
     * @param move_y 変更後のY
     * @param move_z 変更後のZ
     * @param strName 変更後の点名
     * @param timer 更新日時
     * @return 成功時true、例外発生時false
     */
    private boolean MoveTenFreeza_2tenmei(
            ArrayList<IOJZukeiContent.ZukeiModoriIndex>	 temp_data,
            double move_x,
            double move_y,
            double move_z,
            String strName,

            long timer
    ){


        // An empty list skips the loop and returns true; a null list throws inside the try and
        // returns false.
        boolean is_ok = true;

        IOJZukeiContent zukeidata = AppData2.GetZukeidata(0);


        Throwable tpx = null;
        try {
            //逆順に処理していく
            for(int i=temp_data.size()-1;i != -1;i--) {

                // m_zukeIndex selects the shape in m_ZData and m_apexIndex the vertex in its
                // m_apexfarray. A bad index throws, which ends the loop with the vertices already
                // visited left changed.
                ApexFOne	 apex = zukeidata.m_ZData.get(temp_data.get(i).m_zukeIndex).m_apexfarray.get(temp_data.get(i).m_apexIndex);
                apex.m_x = move_x;
                apex.m_y = move_y;
                apex.m_z = move_z;
                apex.m_tenname = new String(strName);
                // Marks the vertex as last changed by the NH3_TAPDIRECTAPEXEDIT1 operation code.
                apex.m_LastCommandID = dcOpeCodeOneTec.OPECODE.NH3_TAPDIRECTAPEXEDIT1.getInt();
                apex.m_updateDate = timer;
                // The owning shape gets the same timestamp, and its range is recomputed after each
                // vertex change.
                zukeidata.m_ZData.get(temp_data.get(i).m_zukeIndex).m_updateDate = timer;
                //図形の範囲を再計算
                zukeidata.m_ZData.get(temp_data.get(i).m_zukeIndex).minmaxAutoSearchMix();

            }
        }catch(Throwable e) {
            is_ok = false;
            tpx = e;
        }

        if(!is_ok)
        {
            // On failure only the exception text is logged; the caller gets false.
            AppData.SCH2(tpx.toString());
        }

        return	 is_ok;



    }







    /**
     * キャンセルボタン処理
     */
    @Override
    public void OnCancel() {
        // Closes this view without redrawing and without calling m_OnOKResultCasllback.
        m_parentKanriClass2.popView();
    }


    @Override
    public void OnOK(){


        // The current operation handler is matched by comparing class-name strings, so only an
        // exact cmHen3ClickVectorScroll has its m_apexInfo cleared.
        cmOperationBASEforZulook oo = pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();

        if(oo.getClass().toString().compareTo(cmHen3ClickVectorScroll.class.toString()) == 0){
            cmHen3ClickVectorScroll oovb = (cmHen3ClickVectorScroll)oo;
            oovb.m_apexInfo.clearApexInfo();
        }
        // Shapes are reloaded and redrawn before the view is popped and the callback is given 1.
        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

        m_parentKanriClass2.popView();

        if(m_OnOKResultCasllback != null){
            m_OnOKResultCasllback.CallbackJump(1);
        }
    }


    /**
     * 点名に使えない文字の置き換え処理。
     *
     * @param str 入力文字列
     * @return 置き換え後の文字列
     */
    protected String StringContentNaiyoSyuusei(String str){

        // Removes line feeds, turns ASCII commas into fullwidth commas and minus signs into
        // hyphen-minus; for example, "P−3,A\n" becomes "P-3，A".
        str = str.replace("\n", "");
        str = str.replace(",", "，");
        str = str.replaceAll("\\−", "-");
        return str;
    }


}
