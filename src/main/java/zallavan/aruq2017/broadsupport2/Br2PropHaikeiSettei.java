/*
 * Edits the display settings of sixteen background vector layers and of the hand-drawn line layer,
 * as a view pushed onto the activity's board. The layer spinner drives the form: each selection
 * first writes the form back into the config under the previously selected index (indata), then
 * loads the new index into the same controls (ContentSet). The form therefore holds one layer at a
 * time, and m_LayerSelectedCurrent records which one. Colour buttons push a colour picker whose
 * callback updates a colour field, and indata later stores that field. OK saves the current layer,
 * the hand-drawn settings and the frame flag, saves the config map and closes through OnOK; the
 * file-split and delete actions change the layer object itself and also end in OnOK.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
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
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the OK buttons, colour buttons and file actions, and as the
 * item listener for the layer spinner; the three section headers use their own anonymous
 * listeners.
 */
public class Br2PropHaikeiSettei extends AxViewBase2 implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Static map from section view id to whether ChangeVisivirity last showed that section, shared
     * by every instance of this panel.
     */
    private static HashMap<Integer, Boolean> m_SyouryakuDispFontHolder = new HashMap<>();
    /**
     * The constructor casts its context to this activity type outside its try block, so any other
     * kind of context makes construction throw.
     */
    ActAndAruqActivity pappPointa = null;
    /**
     * Colours of the layer being edited. ContentSet loads them, the picker callbacks replace them,
     * and indata writes them back under the selected index.
     */
    int m_normal_ten_color = 0;
    int m_norm_line_color = 0;
    int m_kakuchi_brush_color = 0;
    /**
     * Stays -1 until the first spinner selection, so the first onItemSelected has no earlier form
     * content to save.
     */
    int m_LayerSelectedCurrent = -1;
    /**
     * Hand-drawn line colour as currently chosen. It is compared with m_front_tegaki_line_color to
     * decide whether index 14 is rewritten.
     */
    int m_tegaki_line_color = 0;
    /** The hand-drawn colour and width shown at open; index 14 is also layer 15, so only a change is written back. */
    int m_front_tegaki_line_color = 0;
    /**
     * Width counterpart of m_front_tegaki_line_color, compared with the parsed width text in
     * indataTegaki.
     */
    int m_front_tegaki_line_width = 0;

    // Settings of the hand-drawn line layer are kept under index 14
    @Override
    protected void OnLayoutInitialAfter() {
        // The layer spinner's listener was set in the constructor, so the selection of position 0
        // made here leads onItemSelected to load index 0 into the form.
        SpinnerSet();
        // Each call flips its section between gone and shown, starting from the state the layout
        // gives it.
        ChangeVisivirity(R.id.backveect_outfilel);
        ChangeVisivirity(R.id.backveect_syousai2l);
        // Current and baseline values start from the same config entry, so they stay equal unless
        // the picker changes the colour, and an unchanged colour is never written back.
        this.m_tegaki_line_color = this.m_front_tegaki_line_color = AppData.m_Configsys.GetPropIndexInt(14, "LayMtxライン色#通常");
        findViewById(R.id.tegaki_linecolor).setBackgroundColor(this.m_tegaki_line_color);
        // The width field shows the stored int unchanged; indataTegaki compares the parsed text
        // against this baseline.
        int lineWidth = this.m_front_tegaki_line_width = AppData.m_Configsys.GetPropIndexInt(14, "LayMtx通常線幅");
        ((EditText) findViewById(R.id.tegaki_linehaba)).setText(String.valueOf(lineWidth));
        ((CheckBox) findViewById(R.id.tegakilayer_disp)).setChecked(AppData.m_Configsys.GetPropBoolean("手書きラインShow"));
    }

    /**
     * Inflates the panel layout into this view and wires every button. The form is not filled
     * here; that happens in OnLayoutInitialAfter and through the spinner callback.
     */
    public Br2PropHaikeiSettei(Context context) {
        super(context);
        this.pappPointa = (ActAndAruqActivity) context;
        try {
            this.pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_hakeilayersettei_aruq, this);
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.prop_bglay_fnamechange).setOnClickListener(this);
            findViewById(R.id.prop_bglay_outsidefile).setOnClickListener(this);
            findViewById(R.id.prop_bglay_delete).setOnClickListener(this);
            // The three section headers only toggle their own collapsible area through
            // ChangeVisivirity and never touch the config.
            findViewById(R.id.backveect_syousai1).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Br2PropHaikeiSettei.this.ChangeVisivirity(R.id.backveect_syousai1l);
                }
            });
            findViewById(R.id.backveect_outfile).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Br2PropHaikeiSettei.this.ChangeVisivirity(R.id.backveect_outfilel);
                }
            });
            findViewById(R.id.backveect_syousai2).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Br2PropHaikeiSettei.this.ChangeVisivirity(R.id.backveect_syousai2l);
                }
            });
            findViewById(R.id.tegaki_linecolor).setOnClickListener(this);
            ((Spinner) findViewById(R.id.backveect_layer_sel)).setOnItemSelectedListener(this);
            findViewById(R.id.backveect_marucolor).setOnClickListener(this);
            findViewById(R.id.backveect_linecolor).setOnClickListener(this);
            findViewById(R.id.backveect_kakuchicolor).setOnClickListener(this);
            ((CheckBox) findViewById(R.id.backveect_waku)).setChecked(false);
            if (AppData.m_Configsys.GetPropBoolean("prop_haikei_vecdisp_waku")) {
                ((CheckBox) findViewById(R.id.backveect_waku)).setChecked(true);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The base class lays out the children first, then LayoutAutoResizeing runs on every
        // layout pass, including those triggered by section toggles.
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    /**
     * Fills the layer spinner and the three shared display-mode spinners. The per-layer values are
     * selected later by ContentSet.
     */
    private void SpinnerSet() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.pappPointa, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < 16; i++) {
            // Labels run from "01" to "16", and spinner position p is used directly as layer index
            // p; for example, position 14 shows "15" and edits index 14, the index the hand-drawn
            // settings also use.
            arrayAdapter.add(String.format("%02d", i + 1));
        }
        Spinner spinner = (Spinner) findViewById(R.id.backveect_layer_sel);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(0);
        // One five-entry adapter serves three spinners, so their positions run from 0 to 4, which
        // is the range that ContentSet clamps stored modes into.
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(this.pappPointa, android.R.layout.simple_spinner_item);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapter2.add(String.format("10000mまでは描かない"));
        arrayAdapter2.add(String.format("500mまでは描かない"));
        arrayAdapter2.add(String.format("100mまでは描かない"));
        arrayAdapter2.add(String.format("50mまでは描かない"));
        arrayAdapter2.add(String.format("10mまでは描かない"));
        ((Spinner) findViewById(R.id.backveect_maru_sel)).setAdapter(arrayAdapter2);
        ((Spinner) findViewById(R.id.backveect_dispchiban_sel)).setAdapter(arrayAdapter2);
        ((Spinner) findViewById(R.id.backveect_disp_line_name_sel)).setAdapter(arrayAdapter2);
    }

    /**
     * Copies the stored config values for layerIndex, and the layer's name and data state, into
     * the form controls. It also refreshes the three colour fields so that indata writes back
     * unchanged colours when the user does not pick new ones.
     */
    private void ContentSet(int layerIndex) {
        try {
            TextView textView = (TextView) findViewById(R.id.backveect_displayname);
            IOJZukeiContentMtx layer = AppData2.GetMtxLayerAll().GetMtxLayer(layerIndex);
            // With no layer at layerIndex, the method returns and the form keeps whatever the previous
            // layer left in it.
            if (layer == null) {
                return;
            }
            textView.setText(layer.GetName());
            ((CheckBox) findViewById(R.id.backveect_yukoenable)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "LayMtxEnable"));
            ((CheckBox) findViewById(R.id.backveect_disp)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "LayMtxShow"));
            ((CheckBox) findViewById(R.id.backveect_dispedit)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "LayMtxEditenable"));
            ((CheckBox) findViewById(R.id.backveect_dispchiban)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "LayMtxChibanDisp"));
            ((CheckBox) findViewById(R.id.backveect_vecdisp_nakanuki)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "LayMtxNakanukiKakutiDisp"));
            // Stored modes outside 0 to 4 fall back to 4, the last entry; for example, a stored 7
            // or -1 selects position 4, and indata later saves 4.
            int chibanDispMode = AppData.m_Configsys.GetPropIndexInt(layerIndex, "LayMtxVecDiapChibanM");
            if (chibanDispMode < 0 || chibanDispMode > 4) {
                chibanDispMode = 4;
            }
            ((Spinner) findViewById(R.id.backveect_dispchiban_sel)).setSelection(chibanDispMode);
            int lineNameDispMode = AppData.m_Configsys.GetPropIndexInt(layerIndex, "LayMtxVecDiaplineM");
            if (lineNameDispMode < 0 || lineNameDispMode > 4) {
                lineNameDispMode = 4;
            }
            ((Spinner) findViewById(R.id.backveect_disp_line_name_sel)).setSelection(lineNameDispMode);
            ((CheckBox) findViewById(R.id.backveect_tennamedisp)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "LayMtxTenNameDisp"));
            ((CheckBox) findViewById(R.id.backveect_kakuchicolor_0)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "LayMtx画地色透過"));
            int lineWidth = AppData.m_Configsys.GetPropIndexInt(layerIndex, "LayMtx通常線幅");
            ((EditText) findViewById(R.id.backveect_linehaba)).setText(String.valueOf(lineWidth));
            // The colour goes both into the field and onto the button background, so the picker
            // opened from that button starts at this value.
            this.m_normal_ten_color = AppData.m_Configsys.GetPropIndexInt(layerIndex, "LayMtx点丸色#通常");
            findViewById(R.id.backveect_marucolor).setBackgroundColor(this.m_normal_ten_color);
            this.m_norm_line_color = AppData.m_Configsys.GetPropIndexInt(layerIndex, "LayMtxライン色#通常");
            findViewById(R.id.backveect_linecolor).setBackgroundColor(this.m_norm_line_color);
            this.m_kakuchi_brush_color = AppData.m_Configsys.GetPropIndexInt(layerIndex, "LayMtx画地色#通常");
            findViewById(R.id.backveect_kakuchicolor).setBackgroundColor(this.m_kakuchi_brush_color);
            int maruDispMode = AppData.m_Configsys.GetPropIndexInt(layerIndex, "LayMtxVecDiapMaruM");
            if (maruDispMode < 0 || maruDispMode > 4) {
                maruDispMode = 4;
            }
            ((Spinner) findViewById(R.id.backveect_maru_sel)).setSelection(maruDispMode);
            // All three file buttons are hidden first, so a layer without data shows none of them.
            // The rename button is never made visible again in this method.
            TextView textView2 = (TextView) findViewById(R.id.setprop_backlay_dataokiba);
            String str = "背景データはありません";
            findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.INVISIBLE);
            findViewById(R.id.prop_bglay_fnamechange).setVisibility(View.INVISIBLE);
            findViewById(R.id.prop_bglay_delete).setVisibility(View.INVISIBLE);
            // A layer backed by an external file can only be deleted. A layer with embedded data
            // (non-empty m_ZData) can be deleted or split out to a file.
            if (layer.isOutsideFile()) {
                findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                str = String.format("[%s]のデータを使用", layer.GetFileBBRName());
            } else if (layer.m_ZData.size() != 0) {
                str = "プロジェクトデータ内蔵背景";
                findViewById(R.id.prop_bglay_delete).setVisibility(View.VISIBLE);
                findViewById(R.id.prop_bglay_outsidefile).setVisibility(View.VISIBLE);
            }
            textView2.setText(str);
            ((CheckBox) findViewById(R.id.backveect_disp_kakuti_zokusei)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "prop_haikei_vecdisp_chiban_zoku"));
            ((CheckBox) findViewById(R.id.backveect_disp_line_name)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "prop_haikei_vecdisp_line_name"));
            ((CheckBox) findViewById(R.id.backveect_disp_line_zokusei)).setChecked(AppData.m_Configsys.GetPropIndexBoolean(layerIndex, "prop_haikei_vecdisp_line_zoku"));
            // Default attribute labels are numbered 1 to 8, because the counter is incremented
            // before it is formatted.
            ArrayList arrayList = new ArrayList();
            int i2 = 0;
            while (i2 < 8) {
                i2++;
                arrayList.add(String.format("属性%d", i2));
            }
            // Attribute titles replace the defaults by position, and the size check caps the list
            // at eight entries; for example, three titles fill positions 0 to 2 and leave
            // positions 3 to 7 at their defaults, while titles beyond the eighth are dropped.
            int size = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.size();
            for (int i3 = 0; i3 < size; i3++) {
                String title = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.get(i3).m_Title;
                if (arrayList.size() > i3) {
                    arrayList.set(i3, title);
                }
            }
            // The polygon and line attribute spinners share this adapter, so both offer the same
            // eight labels.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.pappPointa, R.layout.spinnertext_frontdisp1, arrayList);
            arrayAdapter.setDropDownViewResource(R.layout.spinnertext1);
            Spinner spinner = (Spinner) findViewById(R.id.prop_vecdisp_kakucjhizokusei_sel);
            spinner.setAdapter(arrayAdapter);
            int polygonZokuseiNum = AppData.m_Configsys.GetPropIndexInt(layerIndex, "prop_haikei_vecdisp_poli_zokusei_num");
            // A stored position past the end resets to 0; for example, a stored 9 against eight
            // entries selects the first label.
            if (polygonZokuseiNum >= spinner.getCount()) {
                polygonZokuseiNum = 0;
            }
            spinner.setSelection(polygonZokuseiNum);
            Spinner spinner2 = (Spinner) findViewById(R.id.prop_vecdisp_linezokusei_sel);
            spinner2.setAdapter(arrayAdapter);
            int lineZokuseiNum = AppData.m_Configsys.GetPropIndexInt(layerIndex, "prop_haikei_vecdisp_line_zokusei_num");
            if (lineZokuseiNum >= spinner2.getCount()) {
                lineZokuseiNum = 0;
            }
            spinner2.setSelection(lineZokuseiNum);
        } catch (Throwable th) {
            // Any failure is reported through SCH2, and the controls that were set before the
            // failure keep their new values.
            AppData.SCH2(th.toString());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Only the layer spinner is handled, and the same five-entry adapter on the mode spinners
        // does not trigger a layer switch.
        if (adapterView.getId() == R.id.backveect_layer_sel) {
            int i2 = this.m_LayerSelectedCurrent;
            if (i2 != -1) {
                // The save must run before ContentSet, because at this point the controls still
                // show the previous layer; reversing the order would store the new layer's values
                // under the old index.
                indata(i2);
            }
            // The position becomes the layer index used by indata, by ContentSet and by the split
            // and delete buttons.
            this.m_LayerSelectedCurrent = ((Spinner) findViewById(R.id.backveect_layer_sel)).getSelectedItemPosition();
            ContentSet(this.m_LayerSelectedCurrent);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Toggles a section and records its new state in the static map. Any state other than gone,
     * including invisible, counts as shown and is therefore hidden.
     */
    private void ChangeVisivirity(int viewId) {
        View view = findViewById(viewId);
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            m_SyouryakuDispFontHolder.put(Integer.valueOf(viewId), true);
        } else {
            view.setVisibility(View.GONE);
            m_SyouryakuDispFontHolder.put(Integer.valueOf(viewId), false);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.backveect_marucolor) {
                // Each colour button pushes the picker as a new view. The callback only updates
                // the field and the button, and nothing reaches the config until indata or
                // indataTegaki runs.
                Br2ZPopBreakColorpic colorpic = (Br2ZPopBreakColorpic) this.pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                colorpic.SetCallBack(color -> {
                    this.m_normal_ten_color = color;
                    findViewById(R.id.backveect_marucolor).setBackgroundColor(this.m_normal_ten_color);
                });
                // The start colour is handed to the picker after the callback is set, so the
                // picker opens at the colour the button currently shows.
                colorpic.m_front_color = this.m_normal_ten_color;
            } else if (id == R.id.backveect_linecolor) {
                Br2ZPopBreakColorpic colorpic = (Br2ZPopBreakColorpic) this.pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                colorpic.SetCallBack(color -> {
                    this.m_norm_line_color = color;
                    findViewById(R.id.backveect_linecolor).setBackgroundColor(this.m_norm_line_color);
                });
                colorpic.m_front_color = this.m_norm_line_color;
            } else if (id == R.id.tegaki_linecolor) {
                Br2ZPopBreakColorpic colorpic = (Br2ZPopBreakColorpic) this.pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                colorpic.SetCallBack(color -> {
                    this.m_tegaki_line_color = color;
                    findViewById(R.id.tegaki_linecolor).setBackgroundColor(this.m_tegaki_line_color);
                });
                colorpic.m_front_color = this.m_tegaki_line_color;
            } else if (id == R.id.backveect_kakuchicolor) {
                Br2ZPopBreakColorpic colorpic = (Br2ZPopBreakColorpic) this.pappPointa.m_axBroad2.PushView(Br2ZPopBreakColorpic.class.getName(), true);
                colorpic.SetCallBack(color -> {
                    this.m_kakuchi_brush_color = color;
                    findViewById(R.id.backveect_kakuchicolor).setBackgroundColor(this.m_kakuchi_brush_color);
                });
                colorpic.m_front_color = this.m_kakuchi_brush_color;
            } else if (id == R.id.prop_bglay_outsidefile) {
                // Works on the layer at the current spinner position and does nothing when there
                // is none.
                final IOJZukeiContentMtx layer = AppData2.GetMtxLayerAll().GetMtxLayer(this.m_LayerSelectedCurrent);
                if (layer == null) {
                    return;
                }
                // The layer name becomes part of the file name, so a name that fails
                // fileUseenable_check stops the split after its dialog.
                if (fileUseenable_check(layer.GetName())) {
                    String baseName = jbase.FileCutter3(AppData.m_Configsys.GetPropString("最終使用ファイル名"), 4);
                    // The candidate path is the storage root plus the import folder, then the
                    // trimmed name of the last used file, an underscore and the layer name.
                    String str = jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/" + (baseName + "_" + layer.GetName());
                    // Find a file name that is not in use yet
                    int i = 1;
                    File file = null;
                    while (file == null) {
                        // The first try has no suffix; each existing file moves to the next
                        // number, so if "x.ext" and "x$2.ext" already exist, the loop settles on
                        // "x$3.ext".
                        String format = i == 1 ? String.format("%s.%s", str, AppData.DATA_BACKLAYER_EXT) : String.format("%s$%d.%s", str, i, AppData.DATA_BACKLAYER_EXT);
                        File file2 = new File(format);
                        if (file2.exists()) {
                            i++;
                        } else {
                            file = file2;
                        }
                    }
                    // Probe that the storage is writable
                    jbase.SaveTextFileAll(file.getPath(), "123");
                    // If the test write produced no file, storage is reported as inaccessible and
                    // the layer is left untouched.
                    if (!file.exists()) {
                        JAlertDialog2.showHai(this.pappPointa, "Error", "ストレージへのアクセスに失敗しました。(2)");
                    } else {
                        // The test file is removed so that the chosen name is free again for the
                        // real write after confirmation.
                        jbase.deleteFile(file.getPath());
                        String format2 = String.format("[%s]ファイルに分離することで\n保存処理が速くなります。\n元には戻せなくなりますがよろしいですか？", jbase.FileCutter3(file.getPath(), 3));
                        // The same trimmed file name shown in the message is what the layer stores
                        // as its file reference; ContentSet later displays it through
                        // GetFileBBRName.
                        final String bbrFileName = jbase.FileCutter3(file.getPath(), 3);
                        final String bbrFullPath = file.getPath();
                        JAlertDialog2.showMessageType2Dismiss(this.pappPointa, "確認", format2, "はい", "キャンセル", new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle bundle, boolean po_cancel) {
                                if (JAlertDialog2.isOk(bundle, po_cancel)) {
                                    // On confirmation, the binary block is cleared, the layer is
                                    // written to the chosen path, and the layer is then pointed at
                                    // that file; cancelling changes nothing.
                                    layer.SetBinalyBlock(null);
                                    IOJZukeiContentMtx.VectorBlockWritedMtx2BBR(bbrFullPath, layer, new StringBuilder());
                                    layer.SetFileBBRName(bbrFileName);
                                    // After the split the panel closes through OnOK without
                                    // running indata, so form edits not yet saved for the current
                                    // layer are not written.
                                    JAlertDialog2.showHaiDismiss(Br2PropHaikeiSettei.this.pappPointa, "確認", "設定画面を終了します。", new Dismiss2() {
                                        @Override
                                        public void DissmasFunction(Bundle bundle, boolean po_cancel) {
                                            Br2PropHaikeiSettei.this.OnOK();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            } else if (id == R.id.prop_bglay_delete) {
                // Deletion also targets the current spinner position and clears the layer object
                // only after confirmation.
                final IOJZukeiContentMtx layer = AppData2.GetMtxLayerAll().GetMtxLayer(this.m_LayerSelectedCurrent);
                if (layer == null) {
                    return;
                }
                JAlertDialog2.showMessageType2Dismiss(this.pappPointa, "確認", String.format("レイヤ[%s]の内容を削除します。\nよろしいですか？", layer.GetName()), "はい", "キャンセル", new Dismiss2() {
                    @Override
                    public void DissmasFunction(Bundle bundle, boolean po_cancel) {
                        if (JAlertDialog2.isOk(bundle, po_cancel)) {
                            layer.clear();
                            JAlertDialog2.showHaiDismiss(Br2PropHaikeiSettei.this.pappPointa, "確認", "設定画面を終了します。", new Dismiss2() {
                                @Override
                                public void DissmasFunction(Bundle bundle, boolean po_cancel) {
                                    Br2PropHaikeiSettei.this.OnOK();
                                }
                            });
                        }
                    }
                });
            } else if (id == R.id.idok || id == R.id.idok_after) {
                // If saving the current layer fails, the panel stays open and nothing further is
                // saved.
                if (!indata(this.m_LayerSelectedCurrent)) {
                    return;
                }
                // This runs after indata, so when layer index 14 is selected, a changed hand-drawn
                // colour or width overrides the value that indata just wrote; an unchanged one
                // leaves the layer form's value in place.
                indataTegaki();
                boolean checked = ((CheckBox) findViewById(R.id.backveect_waku)).isChecked();
                AppData.m_Configsys.SetPropBoolean("prop_haikei_vecdisp_waku", checked);
                // SaveMap persists every config change made in memory, including those that indata
                // wrote during earlier layer switches.
                AppData.m_Configsys.SaveMap();
                OnOK();
            }
        } catch (Throwable th) {
            AppData.SCH2(th.toString());
        }
    }

    /**
     * Writes every form control into the config under layerIndex and then renames the layer. It
     * returns false only when an exception occurs, and the caller then keeps the panel open.
     */
    private boolean indata(int layerIndex) {
        try {
            CheckBox checkBox = (CheckBox) findViewById(R.id.backveect_yukoenable);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "LayMtxEnable", checkBox.isChecked());
            CheckBox checkBox2 = (CheckBox) findViewById(R.id.backveect_disp);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "LayMtxShow", checkBox2.isChecked());
            CheckBox checkBox3 = (CheckBox) findViewById(R.id.backveect_dispedit);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "LayMtxEditenable", checkBox3.isChecked());
            CheckBox checkBox4 = (CheckBox) findViewById(R.id.backveect_dispchiban);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "LayMtxChibanDisp", checkBox4.isChecked());
            CheckBox checkBox5 = (CheckBox) findViewById(R.id.backveect_vecdisp_nakanuki);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "LayMtxNakanukiKakutiDisp", checkBox5.isChecked());
            int selectedItemPosition = ((Spinner) findViewById(R.id.backveect_dispchiban_sel)).getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "LayMtxVecDiapChibanM", String.valueOf(selectedItemPosition));
            int selectedItemPosition2 = ((Spinner) findViewById(R.id.backveect_disp_line_name_sel)).getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "LayMtxVecDiaplineM", String.valueOf(selectedItemPosition2));
            CheckBox checkBox6 = (CheckBox) findViewById(R.id.backveect_tennamedisp);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "LayMtxTenNameDisp", checkBox6.isChecked());
            CheckBox checkBox7 = (CheckBox) findViewById(R.id.backveect_kakuchicolor_0);
            boolean isChecked = checkBox7.isChecked();
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "LayMtx画地色透過", isChecked);
            EditText editText = (EditText) findViewById(R.id.backveect_linehaba);
            // Width text that fails IntCheck falls back to 1; for example, "3" stores 3, while
            // "abc" or an empty field stores 1.
            int lineWidth = 1;
            if (jbase.IntCheck(editText.getText().toString())) {
                lineWidth = Integer.parseInt(editText.getText().toString());
            }
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "LayMtx通常線幅", String.valueOf(lineWidth));
            // The colours come from the fields rather than from the controls, so they hold either
            // the values ContentSet loaded or the last picker result.
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "LayMtx点丸色#通常", String.valueOf(this.m_normal_ten_color));
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "LayMtxライン色#通常", String.valueOf(this.m_norm_line_color));
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "LayMtx画地色#通常", String.valueOf(this.m_kakuchi_brush_color));
            int selectedItemPosition3 = ((Spinner) findViewById(R.id.backveect_maru_sel)).getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "LayMtxVecDiapMaruM", String.valueOf(selectedItemPosition3));
            CheckBox checkBox8 = (CheckBox) findViewById(R.id.backveect_disp_kakuti_zokusei);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "prop_haikei_vecdisp_chiban_zoku", checkBox8.isChecked());
            CheckBox checkBox9 = (CheckBox) findViewById(R.id.backveect_disp_line_name);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "prop_haikei_vecdisp_line_name", checkBox9.isChecked());
            CheckBox checkBox10 = (CheckBox) findViewById(R.id.backveect_disp_line_zokusei);
            AppData.m_Configsys.SetPropIndexBoolean(layerIndex, "prop_haikei_vecdisp_line_zoku", checkBox10.isChecked());
            int selectedItemPosition4 = ((Spinner) findViewById(R.id.prop_vecdisp_kakucjhizokusei_sel)).getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "prop_haikei_vecdisp_poli_zokusei_num", String.valueOf(selectedItemPosition4));
            int selectedItemPosition5 = ((Spinner) findViewById(R.id.prop_vecdisp_linezokusei_sel)).getSelectedItemPosition();
            AppData.m_Configsys.SetPropIndexVal(layerIndex, "prop_haikei_vecdisp_line_zokusei_num", String.valueOf(selectedItemPosition5));
            // The name is read from the same control that ContentSet filled from GetName, so an
            // untouched field renames the layer to its current name.
            String name = ((EditText) findViewById(R.id.backveect_displayname)).getText().toString();
            // If no layer exists at layerIndex, the exception is logged and false is returned. The config
            // entries written above are kept.
            IOJZukeiContentMtx layer = AppData2.GetMtxLayerAll().GetMtxLayer(layerIndex);
            layer.SetName(name);
            // A ticked edit checkbox clears the layer's binary block, the same call the file-split
            // action makes before writing the file.
            if (checkBox3.isChecked()) {
                layer.SetBinalyBlock(null);
            }
            return true;
        } catch (Throwable th) {
            AppData.SCH2(th.toString());
            return false;
        }
    }

    /**
     * This writes the hand-drawn line settings under index 14, separately from the selected layer.
     * Index 14 is also layer 15, so the colour and width are written only when changed here.
     * Invalid width text falls back to 1.
     */
    private boolean indataTegaki() {
        try {
            if (this.m_tegaki_line_color != this.m_front_tegaki_line_color) {
                AppData.m_Configsys.SetPropIndexVal(14, "LayMtxライン色#通常", String.valueOf(this.m_tegaki_line_color));
            }
            EditText editText = (EditText) findViewById(R.id.tegaki_linehaba);
            int lineWidth = 1;
            if (jbase.IntCheck(editText.getText().toString())) {
                lineWidth = Integer.parseInt(editText.getText().toString());
            }
            if (lineWidth != this.m_front_tegaki_line_width) {
                AppData.m_Configsys.SetPropIndexVal(14, "LayMtx通常線幅", String.valueOf(lineWidth));
            }
            // The show flag is global and is written on every save, unlike the colour and width,
            // which are written only when changed.
            AppData.m_Configsys.SetPropBoolean("手書きラインShow", ((CheckBox) findViewById(R.id.tegakilayer_disp)).isChecked());
            return true;
        } catch (Throwable th) {
            AppData.SCH2(th.toString());
            return false;
        }
    }

    @Override
    public void OnCancel() {
        // Cancel takes the same path as OK, refreshing the screen and closing without indata or
        // SaveMap. Values that earlier layer switches already wrote into the in-memory config stay
        // there.
        OnOK();
    }

    @Override
    public void OnOK() {
        // Clears the raster buffer, reloads shapes on a worker thread and invalidates the view so
        // that the new layer settings are drawn. Only after that does it pop this panel and flag
        // the document for saving.
        try {
            this.pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);
            this.pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
            this.pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
            this.m_parentKanriClass2.popView();
            this.pappPointa.DocumentSaveUpdate(false);
        } catch (Throwable th) {
            AppData.SCH2(th.toString());
        }
    }

    /**
     * Checks a layer name in a fixed order: the character rule, then emptiness, then a dot, then a
     * test write. The first failure shows its message and returns false. The character failure
     * returns at once; the later checks fall through to the shared dialog at the end.
     */
    private boolean fileUseenable_check(String str) {
        String str2 = "";
        if (!jbaseFile.FileNameUseablenameCharactor(str, null)) {
            str2 = "この名称は使用できません";
        }
        if (str2.compareTo("") != 0) {
            JAlertDialog2.showHai(this.pappPointa, "確認", str2);
            return false;
        }
        if (str.length() == 0) {
            str2 = "何も入力されていません";
        }
        // A dot is rejected only if no earlier rule failed; for example, "road.v2" passes the
        // character and emptiness checks and then stops here.
        if (str2.length() == 0 && str.indexOf(".") != -1) {
            str2 = ".及び拡張子は入力しないでください";
        }
        if (str2.length() == 0) {
            // Check that a file with this name can be written
            String str3 = AppData.GetDataFolder() + str + ".tst001";
            if (!jbase.SaveTextFileAll(str3, new ArrayList<String>())) {
                str2 = "この名称は使用できません";
            } else {
                new File(str3).delete();
            }
        }
        if (str2.length() == 0) {
            return true;
        }
        JAlertDialog2.showHai(this.pappPointa, "確認", str2);
        return false;
    }
}
