/*
 * Dialog for the settings of 16 background vector layers, picked by index in a spinner. Choosing a
 * layer first stores the widgets into the previous layer's m_Configsys entries through indata,
 * then loads the new layer's entries through ContentSet. The three color fields and
 * m_LayerSelectedCurrent are shared by ContentSet, the color-picker callbacks and indata. OK
 * stores the current layer, persists with SaveMap and closes through OnOK, which redraws the map,
 * pops the view and updates the document. Two buttons, each after confirmation, move embedded
 * layer data to an external file or clear the layer, then close through OnOK.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Br2PropHaikeiSetteiMtxView extends AxViewBase2 implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    /**
     * This map is static, so it is shared by every instance and keyed by section view id: true
     * when ChangeVisivirity showed the section, false when it hid it. In this class it is only
     * written.
     */
    private static HashMap<Integer,Boolean> m_SyouryakuDispFontHolder = new HashMap<Integer,Boolean>();//表示状態の保持


    ActAndAruqActivity pappPointa = null;		//本体クラス

    /**
     * The three colors are loaded in ContentSet, replaced by the color-picker callbacks and
     * written back only in indata, so a picked color is lost if the layer is never stored.
     */
    int m_normal_ten_color = 0;
    int m_norm_line_color = 0;
    int m_kakuchi_brush_color = 0;
    /**
     * -1 means no layer has been loaded yet, and onItemSelected skips storing in that case.
     */
    int m_LayerSelectedCurrent = -1;

    //コンストラクタ

    public Br2PropHaikeiSetteiMtxView(Context context)
    {
        super(context);
        // As with the other views, this cast is outside the try, so a wrong context type throws
        // from the constructor.
        pappPointa = (ActAndAruqActivity) context;
        try
        {
            LayoutInflater Inflater = pappPointa.getLayoutInflater();
            Inflater.inflate(R.layout.br2_prop_hakeilayersettei_view, this);
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.prop_bglay_fnamechange).setOnClickListener(this);
            findViewById(R.id.prop_bglay_outsidefile).setOnClickListener(this);
            findViewById(R.id.prop_bglay_delete).setOnClickListener(this);
            findViewById(R.id.backveect_syousai1).setOnClickListener(view ->
            {
                ChangeVisivirity(R.id.backveect_syousai1l);
            });
            findViewById(R.id.backveect_outfile).setOnClickListener(view ->
            {
                ChangeVisivirity(R.id.backveect_outfilel);
            });
            Spinner spi = (Spinner) findViewById(R.id.backveect_layer_sel);
            spi.setOnItemSelectedListener(this);
            findViewById(R.id.backveect_marucolor).setOnClickListener(this);
            findViewById(R.id.backveect_linecolor).setOnClickListener(this);
            findViewById(R.id.backveect_kakuchicolor).setOnClickListener(this);
        }
        catch (Throwable t)
        {
        }
    }


    //レイアウト大きさ決め
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The base class resizes the layout on every layout pass.
        LayoutAutoResizeing();

    }






    @Override
    protected void OnLayoutInitialAfter()
    {
        //スピナーセットする。
        SpinnerSet();
        // The call toggles, so the external-file section ends up with the opposite of its inflated
        // visibility: a GONE section becomes VISIBLE, any other state becomes GONE.
        ChangeVisivirity(R.id.backveect_outfilel);
    }

    private void SpinnerSet()
    {
        ArrayAdapter<String> arraylayer = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        arraylayer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The label is position plus one, so position 0 shows "01" and position 15 shows "16". The
        // position is passed unchanged as the layer index to GetMtxLayer and m_Configsys.
        for (int icount = 0; icount < 16; icount++)
        {
            String mes0 = String.format("%02d", icount + 1);
            arraylayer.add(mes0);
        }
        Spinner spi = (Spinner) findViewById(R.id.backveect_layer_sel);
        spi.setAdapter(arraylayer);
        // ContentSet is reached only through onItemSelected, so layer contents appear only once
        // the spinner reports a selection.
        spi.setSelection(0);

        ArrayAdapter<String> arraryMaru = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        arraryMaru.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only the position (0 to 4) of these entries is stored as LayMtxVecDiapMaruM, so
        // reordering or inserting labels changes what saved values mean.
        arraryMaru.add(String.format("10000mまでは描かない"));
        arraryMaru.add(String.format("500mまでは描かない"));
        arraryMaru.add(String.format("100mまでは描かない"));
        arraryMaru.add(String.format("50mまでは描かない"));
        arraryMaru.add(String.format("10mまでは描かない"));
        spi = (Spinner) findViewById(R.id.backveect_maru_sel);
        spi.setAdapter(arraryMaru);
    }

    //レイヤー選択時内容セット

    /// <summary>
    /// レイヤーごとに異なる内容の設定
    /// </summary>
    /// <param name="selectlayr">選択されたレイヤー</param>
    private void ContentSet(int selectlayr)
    {
        // Reads one layer's saved properties from m_Configsys into the widgets and caches the
        // three colors in fields for indata. Any exception is logged through SCH2 and the widgets
        // stay partly filled.
        try
        {
            TextView tvw = (TextView) findViewById(R.id.backveect_displayname);
            IOJZukeiContentMtx ther = AppData2.GetMtxLayerAll().GetMtxLayer(selectlayr);
            // For a missing layer the method returns at once, so the widgets keep showing the
            // previous layer.
            if (ther == null) return;
            tvw.setText(ther.GetName());


            //表示・有効
            CheckBox checkb = (CheckBox) findViewById(R.id.backveect_yukoenable);
            checkb.setChecked(AppData.m_Configsys.GetPropIndexBoolean(selectlayr, "LayMtxEnable"));
            //表示
            checkb = (CheckBox) findViewById(R.id.backveect_disp);
            checkb.setChecked(AppData.m_Configsys.GetPropIndexBoolean(selectlayr, "LayMtxShow"));
            //編集表示
            checkb = (CheckBox) findViewById(R.id.backveect_dispedit);
            checkb.setChecked(AppData.m_Configsys.GetPropIndexBoolean(selectlayr, "LayMtxEditenable"));
            //地番も表示
            checkb = (CheckBox) findViewById(R.id.backveect_dispchiban);
            checkb.setChecked(AppData.m_Configsys.GetPropIndexBoolean(selectlayr, "LayMtxChibanDisp"));
            //点名称も表示
            checkb = (CheckBox) findViewById(R.id.backveect_tennamedisp);
            checkb.setChecked(AppData.m_Configsys.GetPropIndexBoolean(selectlayr, "LayMtxTenNameDisp"));
            //画地を透過色で表示
            boolean ftransparent =AppData.m_Configsys.GetPropIndexBoolean(selectlayr, "LayMtx画地色透過");
            checkb = (CheckBox) findViewById(R.id.backveect_kakuchicolor_0);
            checkb.setChecked(ftransparent);
            //通常線幅
            int linetsuya =AppData.m_Configsys.GetPropIndexInt(selectlayr, "LayMtx通常線幅");
            EditText etv = (EditText) findViewById(R.id.backveect_linehaba);
            etv.setText(String.valueOf(linetsuya));
            //点丸・道路テクスチャ着色
            m_normal_ten_color =AppData.m_Configsys.GetPropIndexInt(selectlayr, "LayMtx点丸色#通常");
            View vvx = findViewById(R.id.backveect_marucolor);
            vvx.setBackgroundColor(m_normal_ten_color);
            //ライン色
            m_norm_line_color =AppData.m_Configsys.GetPropIndexInt(selectlayr, "LayMtxライン色#通常");
            vvx = findViewById(R.id.backveect_linecolor);
            vvx.setBackgroundColor(m_norm_line_color);
            //画地ブラシ
            m_kakuchi_brush_color =AppData.m_Configsys.GetPropIndexInt(selectlayr, "LayMtx画地色#通常");
            vvx = findViewById(R.id.backveect_kakuchicolor);
            vvx.setBackgroundColor(m_kakuchi_brush_color);
            //縮小時丸表示
            int seliteai =  AppData.m_Configsys.GetPropIndexInt(selectlayr, "LayMtxVecDiapMaruM");
            Spinner spiiii = (Spinner) findViewById(R.id.backveect_maru_sel);
            // The stored integer is used directly as the spinner position, matching the five
            // entries added in SpinnerSet.
            spiiii.setSelection(seliteai);

            TextView tvw8 = (TextView) findViewById(R.id.setprop_backlay_dataokiba);
            String mestxt = "背景データはありません";
            // All three buttons are hidden first and then shown by case. An external-file layer
            // shows only delete. An embedded layer with data in m_ZData shows delete and
            // move-to-file. An empty layer keeps all three hidden and shows the no-data message.
            findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.INVISIBLE);
            findViewById(R.id.prop_bglay_fnamechange).setVisibility(View.INVISIBLE);
            findViewById(R.id.prop_bglay_delete).setVisibility(View.INVISIBLE);
            if(ther.isOutsideFile()==true)
            {

                findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                mestxt = String.format("[%s]のデータを使用", ther.GetFileBBRName());
            }
            else
            {
                if(ther.m_ZData.size()!=0)
                {
                    mestxt = "プロジェクトデータ内蔵背景";
                    findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                    findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.VISIBLE);
                }
            }
            tvw8.setText(mestxt);
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Only the layer spinner has this listener in the shown code, and the id check keeps any
        // other adapter out.
        if (adapterView.getId() == R.id.backveect_layer_sel)
        {
            if (m_LayerSelectedCurrent != -1)
            {
                //一旦退避
                indata(m_LayerSelectedCurrent);
            }
            Spinner spi = (Spinner) findViewById(R.id.backveect_layer_sel);
            // The position is read back from the spinner rather than taken from the i argument.
            // The result is remembered so later saves and button actions target this layer.
            int selectlayr = spi.getSelectedItemPosition();
            m_LayerSelectedCurrent = selectlayr;
            //内容の設定
            ContentSet(selectlayr);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    //表示・非表示切り替え
    private void  ChangeVisivirity(int rid09)
    {
        View view = findViewById(rid09);
        // Only GONE counts as hidden, so an INVISIBLE section is switched to GONE rather than
        // shown.
        if (view.getVisibility() == View.GONE)
        {
            view.setVisibility(View.VISIBLE);
            m_SyouryakuDispFontHolder.put(rid09,true);
        }
        else
        {
            view.setVisibility(View.GONE);
            m_SyouryakuDispFontHolder.put(rid09,false);
        }
    }





    //クリック
    @Override
    public void onClick(View view)
    {
        try
        {
            int vid05 = view.getId();
            // All three color buttons follow one pattern: push the color picker, register a
            // callback that updates the field and swatch, then give it the current color as its
            // starting color. The picked value reaches m_Configsys only through indata.
            if (vid05 == R.id.backveect_marucolor)
            {
                Br2ZPopBreakColorpic br2color = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                JSimpleCallback jcallColorEnd = (int spencolor) ->
                {
                    m_normal_ten_color = spencolor;
                    findViewById(R.id.backveect_marucolor).setBackgroundColor(m_normal_ten_color);
                };
                br2color.SetCallBack(jcallColorEnd);
                br2color.m_front_color = m_normal_ten_color;
                return;
            }
            if (vid05 == R.id.backveect_linecolor)
            {
                Br2ZPopBreakColorpic br2color = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                JSimpleCallback jcallColorEnd = (int spencolor) ->
                {
                    m_norm_line_color = spencolor;
                    findViewById(R.id.backveect_linecolor).setBackgroundColor(m_norm_line_color);
                };
                br2color.SetCallBack(jcallColorEnd);
                br2color.m_front_color = m_norm_line_color;
                return;
            }
            if (vid05 == R.id.backveect_kakuchicolor)
            {
                Br2ZPopBreakColorpic br2color = (Br2ZPopBreakColorpic) pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                JSimpleCallback jcallColorEnd = (int spencolor) ->
                {
                    m_kakuchi_brush_color = spencolor;
                    findViewById(R.id.backveect_kakuchicolor).setBackgroundColor(m_kakuchi_brush_color);
                };
                br2color.SetCallBack(jcallColorEnd);
                br2color.m_front_color = m_kakuchi_brush_color;
                return;
            }
            //external_file
            if (vid05 == R.id.prop_bglay_outsidefile)
            {
                // Moving to a file acts on the layer last loaded in ContentSet, not on unsaved
                // spinner edits, and first needs the layer name to pass fileUseenable_check.
                IOJZukeiContentMtx ther = AppData2.GetMtxLayerAll().GetMtxLayer(m_LayerSelectedCurrent);
                if (ther == null) return;
                //名称チェック
                if (fileUseenable_check(ther.GetName()) == false) return;
                String AISYOUHn = AppData.m_Configsys.GetPropString("最終使用ファイル名");
                String jproGetFileCut4 = jbase.FileCutter3(AISYOUHn, 4);
                // The target path is the storage root plus AppData.VECTOR_IMPORT, then the
                // FileCutter3 form of the last used file name, an underscore and the layer name.
                String wfname0 = jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/" + jproGetFileCut4 + "_" + ther.GetName();

                //未使用のファイル名を探す
                File file_set = null;
                // The loop searches for an unused name. Rank 1 tries "base.ext", rank 2
                // "base$2.ext", rank 3 "base$3.ext" and so on until a path does not exist. The
                // loop has no upper bound.
                for (int rank = 1; ; rank++)
                {
                    String fname11 = "";
                    if (rank == 1) fname11 = String.format("%s.%s", wfname0, AppData.DATA_BACKLAYER_EXT);
                    else fname11 = String.format("%s$%d.%s", wfname0, rank, AppData.DATA_BACKLAYER_EXT);
                    File file = new File(fname11);	//ファイル名の決定
                    if (file.exists() == false)
                    {
                        file_set = file;		//ファイル名の設定
                        break;
                    }
                }
                //ファイルを作成
                jbase.SaveTextFileAll(file_set.getPath(),"123");
                if(file_set.exists()==false)
                {
                    JAlertDialog2.showHai(pappPointa,"Error", "ストレージへのアクセスに失敗しました。(2)" );
                    return;
                }
                jbase.deleteFile(file_set.getPath());
                //ファイル変更
                String fname1 = String.format("[%s]ファイルに分離することで\n保存処理が速くなります。\n元には戻せなくなりますがよろしいですか？",jbase.FileCutter3(file_set.getPath(), 3));
                // Name and full path are captured here because the dialog callback runs later and
                // needs them as fixed values.
                String bbr_filename=   jbase.FileCutter3(file_set.getPath(),3) ;
                String bbr_fullpath = file_set.getPath();
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", fname1, "はい", "キャンセル", new Dismiss2()
                {
                    @Override
                    public void DissmasFunction(Bundle bundle, boolean flag)
                    {
                        if (JAlertDialog2.isOk(bundle, flag) == true)
                        {
                            // On confirmation the in-memory binary block is dropped, the layer is
                            // written to the chosen file, and the file name is recorded on the
                            // layer. After a notice the view then closes through OnOK.
                            ther.SetBinalyBlock(null);
                            IOJZukeiContentMtx.VectorBlockWritedMtx2BBR(bbr_fullpath, ther, new StringBuilder());
                            ther.SetFileBBRName(bbr_filename);
                            JAlertDialog2.showHaiDismiss(pappPointa, "確認", "設定画面を終了します。", new Dismiss2()
                            {
                                @Override
                                public void DissmasFunction(Bundle bundle, boolean flag)
                                {
                                    OnOK();
                                }
                            });
                        }
                    }
                });
            }
            else if (vid05 == R.id.prop_bglay_delete)
            {
                // Deletion also acts on the last loaded layer and, after confirmation, clears its
                // contents before the view closes through OnOK.
                IOJZukeiContentMtx ther = AppData2.GetMtxLayerAll().GetMtxLayer(m_LayerSelectedCurrent);
                if (ther == null) return;
                String fname1 = String.format("レイヤ[%s]の内容を削除します。\nよろしいですか？", ther.GetName());
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", fname1, "はい", "キャンセル", new Dismiss2()
                {
                    @Override
                    public void DissmasFunction(Bundle bundle, boolean flag)
                    {
                        if (JAlertDialog2.isOk(bundle, flag) == true)
                        {
                            //クリアして終了
                            ther.clear();
                            JAlertDialog2.showHaiDismiss(pappPointa, "確認", "設定画面を終了します。", new Dismiss2()
                            {
                                @Override
                                public void DissmasFunction(Bundle bundle, boolean flag)
                                {
                                    OnOK();
                                }
                            });
                        }
                    }
                });
            }
            else if(vid05==R.id.idok||vid05==R.id.idok_after)
            {
                // If storing the widgets fails the view stays open, and nothing is persisted.
                if(indata(m_LayerSelectedCurrent)==false)
                {
                    return;
                }
                // SaveMap runs only on this path, so OK is the only place in this class that
                // persists the m_Configsys changes.
                AppData.m_Configsys.SaveMap();
                OnOK();
                return;
            }
        }
        catch (Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }

    /**
     * Writes the widgets into m_Configsys for the given layer and renames the layer. It returns
     * false, after logging through SCH2, if any step throws.
     */
    private boolean indata(int selectlayr)
    {
        try
        {
            //表示・有効
            CheckBox checkb = (CheckBox) findViewById(R.id.backveect_yukoenable);
            AppData.m_Configsys.SetPropIndexBoolean(selectlayr, "LayMtxEnable",checkb.isChecked());

            //表示
            checkb = (CheckBox) findViewById(R.id.backveect_disp);
            AppData.m_Configsys.SetPropIndexBoolean(selectlayr, "LayMtxShow",checkb.isChecked());
            //編集表示
            checkb = (CheckBox) findViewById(R.id.backveect_dispedit);
            AppData.m_Configsys.SetPropIndexBoolean(selectlayr, "LayMtxEditenable",checkb.isChecked());
            //地番も表示
            checkb = (CheckBox) findViewById(R.id.backveect_dispchiban);
            AppData.m_Configsys.SetPropIndexBoolean(selectlayr, "LayMtxChibanDisp",checkb.isChecked());
            //点名称も表示
            checkb = (CheckBox) findViewById(R.id.backveect_tennamedisp);
            AppData.m_Configsys.SetPropIndexBoolean(selectlayr, "LayMtxTenNameDisp",checkb.isChecked());
            //画地を透過着色
            checkb = (CheckBox) findViewById(R.id.backveect_kakuchicolor_0);
            AppData.m_Configsys.SetPropIndexBoolean(selectlayr, "LayMtx画地色透過",checkb.isChecked());
            //通常線幅
            EditText etv = (EditText) findViewById(R.id.backveect_linehaba);
            // Text that is not an integer falls back to width 1, so "abc" stores 1 while "3"
            // stores 3.
            int linetsuya=1;
            if(jbase.IntCheck(etv.getText().toString())==true)
            {
                linetsuya = Integer.parseInt(etv.getText().toString());
            }
            AppData.m_Configsys.SetPropIndexVal(selectlayr,"LayMtx通常線幅", String.valueOf(linetsuya));
            //点色
            AppData.m_Configsys.SetPropIndexVal(selectlayr, "LayMtx点丸色#通常", String.valueOf(m_normal_ten_color));
            //ラインカラー
            AppData.m_Configsys.SetPropIndexVal(selectlayr, "LayMtxライン色#通常", String.valueOf(m_norm_line_color));
            //Brush画地色
            AppData.m_Configsys.SetPropIndexVal(selectlayr,"LayMtx画地色#通常", String.valueOf(m_kakuchi_brush_color));
            //縮小時丸表示
            Spinner spiiii = (Spinner) findViewById(R.id.backveect_maru_sel);
            int seliteai = spiiii.getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(selectlayr,"LayMtxVecDiapMaruM", String.valueOf(seliteai));


            //レイヤ名
            EditText etv3 = (EditText) findViewById(R.id.backveect_displayname);
            final String layername = etv3.getText().toString();
            IOJZukeiContentMtx ther = AppData2.GetMtxLayerAll().GetMtxLayer(selectlayr);
            ther.SetName(layername);
            // When the edit-display box is checked, the layer's binary block is cleared as the
            // name is stored.
            if(((CheckBox) findViewById(R.id.backveect_dispedit)).isChecked()==true)ther.SetBinalyBlock(null);
            return true;
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
            return false;
        }
    }


    //キャンセル
    @Override
    public void OnCancel()
    {
        // Cancel closes the same way as OK but skips indata and SaveMap. Edits already stored by
        // earlier layer switches stay in m_Configsys memory but are not persisted.
        OnOK();
    }

    //ＯＫ
    @Override
    public void OnOK()
    {
        try
        {
            // Shapes are reloaded and the 2D view redrawn before the view is popped, so the map
            // shows the changed layer settings. DocumentSaveUpdate(false) is then called on the
            // activity.
            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
            m_parentKanriClass2.popView();
            pappPointa.DocumentSaveUpdate(false);
        }
        catch( Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }

    //名称がファイル名として使用可能か確認する
    private boolean fileUseenable_check(String stv)
    {
        // Checks run in order and stop at the first failure, each showing a dialog and returning
        // false: the character check, empty input, a dot anywhere, then a trial file in the data
        // folder. For example, "road.x" that passes the character check is rejected at the dot
        // check.
        boolean fnamerr = jbaseFile.FileNameUseablenameCharactor(stv, null);
        String errmes11 = "";
        boolean messhaErrorFlag = false;
        if (fnamerr == false) errmes11 = "この名称は使用できません";
        if (errmes11.compareTo("") != 0)
        {
            JAlertDialog2.showHai(pappPointa,"確認", errmes11 );
            return false;
        }

        if (stv.length() == 0)
        {
            errmes11 = "何も入力されていません";
            messhaErrorFlag = true;
        }
        if (messhaErrorFlag == false)
        {
            if (stv.indexOf(".") != -1)
            {
                errmes11 = ".及び拡張子は入力しないでください";
                messhaErrorFlag = true;
            }
        }
        //ファイル許可

        if (messhaErrorFlag == false)
        {
            File file = null;


            // A trial file named after the layer with the ".tst001" extension is created to test
            // whether the file system accepts the name, and it is deleted right away if creation
            // succeeds.
            String tempfn = AppData.GetDataFolder() + stv + ".tst001";
            //ファイルの作成
            if (jbase.SaveTextFileAll(tempfn,new ArrayList<String>()) == false)
            {
                errmes11 = "この名称は使用できません";
                messhaErrorFlag = true;
            }
            else
            {
                //一旦ファイル削除
                file = new File(tempfn);
                file.delete();
            }
        }


        if (messhaErrorFlag == true)
        {
            JAlertDialog2.showHai(pappPointa,"確認", errmes11 );
            return false;
        }
        return true;

    }

}
