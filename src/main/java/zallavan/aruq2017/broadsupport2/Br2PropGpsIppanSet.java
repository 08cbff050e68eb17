/*
 * Edits the GPS general settings held in AppData.m_Configsys through a scrollable panel of text
 * fields, spinners, check boxes and three radio groups. OnLayoutInitialAfter fills the controls
 * through SpinnerSet and records where three section headings sit, for the jump buttons. The OK
 * buttons validate the inputs and write them to the live configuration through kiteioHozon(0),
 * save it, then close the panel in OnOK. The "kitei" button writes the same values under a "規定#"
 * key prefix into a separate map saved with SaveMapKitei. The restore button reads that stored
 * file back through copy2copy, copying only the keys in m_groupString into the live configuration.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.operation3.cmHen3GpsKisekiLineMakeOperation;
import zallavan.aruq2017.operation3.cmHen3GpsLineRModeOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base.Control.vcScrollView2;
import selleNo.be.hm.base2.JMapStringToString;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.Locale;

/**
 * Settings panel whose controls mirror keys of AppData.m_Configsys; the layout must be inflated in
 * the constructor before any findViewById in the other methods returns a control.
 */
public class Br2PropGpsIppanSet extends AxViewBase2 implements View.OnClickListener {
    /**
     * Hosting activity, used for dialogs, toasts, the context-menu helper and the CAD screen that
     * OnOK refreshes.
     */
    ActAndAruqActivity pappPointa = null;
    /**
     * Index 0 is the HDOP radio and 1 the PDOP radio, matching the "pＤＯＰモード" value that SpinnerSet
     * reads and kiteioHozon writes.
     */
    RaddioButtonGroup2 m_dopRaddio = new RaddioButtonGroup2();
    /**
     * Two-choice group for "偏差モード": the first radio is index 0 and the second is index 1.
     */
    RaddioButtonGroup2 m_HensaRaddio = new RaddioButtonGroup2();
    /**
     * Three-choice group whose checked index (0 to 2) is stored unchanged as "GetGpsZoomMode".
     */
    RaddioButtonGroup2 m_KansokuTriggerZoomRadio = new RaddioButtonGroup2();

    public Br2PropGpsIppanSet(Context context) {
        super(context);
        // The context is cast straight to the activity, so this panel can only be built from an
        // ActAndAruqActivity.
        pappPointa = (ActAndAruqActivity) context;
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_gps_ippan_view2, this);
            final Button button = findViewById(R.id.idok);
            button.setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.idok_kitei_modoshi).setOnClickListener(this);
            // The restore button is enabled only if the stored-defaults file exists when the panel
            // is built; a file created later by the "kitei" button does not enable it.
            String KiteiFile = AppData.GetDataFolder() + AppData.SD_CONFIGFILENameKiteiName;
            boolean KITEI_FILELIVE = (new File(KiteiFile).exists());
            if (!KITEI_FILELIVE) {
                findViewById(R.id.idok_kitei_modoshi).setEnabled(false);
            }
            findViewById(R.id.idok_kitei).setOnClickListener(this);

            // Each group gets its parent view first, and then maps each radio id to the index that
            // getCheckIndexa returns and setCheckIndexa accepts.
            m_dopRaddio.setInitialParent(this);
            m_dopRaddio.addIdIdexa(R.id.gps_ippan_radhdop, 0);
            m_dopRaddio.addIdIdexa(R.id.gps_ippan_radpdop, 1);
            m_HensaRaddio.setInitialParent(this);
            m_HensaRaddio.addIdIdexa(R.id.gps_ippan_hensa_kakusa, 0);
            m_HensaRaddio.addIdIdexa(R.id.gps_ippan_hensa_hyoujun, 1);
            m_KansokuTriggerZoomRadio.setInitialParent(this);
            m_KansokuTriggerZoomRadio.addIdIdexa(R.id.gps_ippan_kansokutrigger_rad1, 0);
            m_KansokuTriggerZoomRadio.addIdIdexa(R.id.gps_ippan_kansokutrigger_rad2, 1);
            m_KansokuTriggerZoomRadio.addIdIdexa(R.id.gps_ippan_kansokutrigger_rad3, 2);

            findViewById(R.id.gps_ippan_otherbutton).setOnClickListener(this);
            // The three jump buttons scroll to the heading offsets measured in
            // OnLayoutInitialAfter; until that posted task has run, the array is null and clicks
            // do nothing.
            findViewById(R.id.prpgpsippan_scr1).setOnClickListener(v -> {
                if (m_Ytop_scrollValu != null) {
                    ByScroll(m_Ytop_scrollValu[0]);
                }
            });
            findViewById(R.id.prpgpsippan_scr2).setOnClickListener(v -> {
                if (m_Ytop_scrollValu != null) {
                    ByScroll(m_Ytop_scrollValu[1]);
                }
            });
            findViewById(R.id.prpgpsippan_scr3).setOnClickListener(v -> {
                if (m_Ytop_scrollValu != null) {
                    ByScroll(m_Ytop_scrollValu[2]);
                }
            });

        } catch (Throwable ex) {
        }
    }


    /**
     * Smoothly scrolls the inner vertical scroll view so that pixel offset scr is at its top.
     */
    protected void ByScroll(int scr) {
        vcScrollView2 scrollView2 = findViewById(R.id.prpgpsippan_vcsc_child_vcScrollView2);
        scrollView2.smoothScrollTo(0, scr);
    }

    /**
     * Offsets of the three section headings inside the scroll view, index 0 to 2. Stays null until
     * the first layout has been measured.
     */
    int[] m_Ytop_scrollValu = null;


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LayoutAutoResizeing runs after every layout pass, not only the first.
        super.onLayout(changed, l, t, r, b);
        LayoutAutoResizeing();
    }

    /**
     * When set, the panel offers to load the stored defaults as soon as it is laid out, and then
     * confirms them as if OK had been pressed.
     */
    boolean m_AutoKiteiTekiyo = false;

    @Override
    protected void OnLayoutInitialAfter() {
        try {
            // Controls are filled from the live configuration before any default loading, so a
            // cancelled prompt leaves the current values on screen.
            SpinnerSet();

            if (m_AutoKiteiTekiyo) {
                // Delayed by 300 ms and posted to the activity handler so that the dialog opens
                // after the panel is shown. On "yes", a successful copy2copy refreshes the
                // controls, saves the configuration and document, then clicks idok_after, which
                // runs kiteioHozon(0) and OnOK.
                ActAndAruqActivity.m_handler.postDelayed(() -> JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "規定の設定を読み込みます。\n(その後強制で、ファイル保存されます)",
                        "はい", "キャンセル", (ans, buntt) -> {
                            if (JAlertDialog2.isOk(ans, buntt)) {
                                if (copy2copy()) {
                                    SpinnerSet();
                                    AppData.m_Configsys.SaveMap();
                                    pappPointa.DocumentSaveUpdate(false);
                                    findViewById(R.id.idok_after).performClick();
                                }
                            }
                        }), 300);
            }

            // Posted so that it runs after the current layout pass, when the headings have final
            // positions; GetControlYpixcel gives each heading's Y position relative to the scroll
            // view, and that value replaces the getTop result.
            ActAndAruqActivity.m_handler.post(() -> {
                int Y1, Y2, Y3;
                vcScrollView2 scVert = findViewById(R.id.prpgpsippan_vcsc_child_vcScrollView2);
                View v_title = findViewById(R.id.prpgpsippan_vcsc_title1);
                Y1 = v_title.getTop();
                Y1 = jbase.GetControlYpixcel(scVert, v_title);
                v_title = findViewById(R.id.prpgpsippan_vcsc_title2);
                Y2 = v_title.getTop();
                Y2 = jbase.GetControlYpixcel(scVert, v_title);
                v_title = findViewById(R.id.prpgpsippan_vcsc_title3);
                Y3 = v_title.getTop();
                Y3 = jbase.GetControlYpixcel(scVert, v_title);
                m_Debug++;
                // The array is built only after all three offsets are known, so the jump buttons
                // never see a partly filled array.
                m_Ytop_scrollValu = new int[3];
                m_Ytop_scrollValu[0] = Y1;
                m_Ytop_scrollValu[1] = Y2;
                m_Ytop_scrollValu[2] = Y3;
            });
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    /**
     * Copies the stored settings into every control. It runs on first layout and again after
     * defaults are loaded; it only reads the configuration and never writes to it.
     */
    private void SpinnerSet() {
        {
            EditText editText = findViewById(R.id.gps_ippan_heikincount);
            int heikincount = AppData.m_Configsys.GetPropInt("pmpropa_limit");
            // Numbers are shown as plain integers, and doubles are formatted with Locale.US and
            // three decimals, so 0.5 appears as "0.500" with a dot as the decimal separator
            // whatever the device locale.
            editText.setText("" + heikincount);

            editText = findViewById(R.id.gps_ippan_kansokutriggercount);
            heikincount = AppData.m_Configsys.GetPropInt("pmpropa_gettriggercount");
            editText.setText("" + heikincount);

            int dopmode = AppData.m_Configsys.GetPropInt("pＤＯＰモード");
            m_dopRaddio.setCheckIndexa(dopmode);
            int hensamode = AppData.m_Configsys.GetPropInt("偏差モード");
            m_HensaRaddio.setCheckIndexa(hensamode);

            editText = findViewById(R.id.gps_ippan_keikokuval_h);
            editText.setText(String.format(Locale.US, "%.3f", AppData.m_Configsys.GetPropDouble("pm_propa_hdop_keikoku")));

            editText = findViewById(R.id.gps_ippan_keikokuval_p);
            editText.setText(String.format(Locale.US, "%.3f", AppData.m_Configsys.GetPropDouble("pm_propa_pdop_keikoku")));

            int kansokuseigen = AppData.m_Configsys.GetPropInt("p観測制限フラグ");
            CheckBox checkBoxA = findViewById(R.id.gps_ippan_heikinkaseigenChk);
            // The limit flag is shown as checked only when it equals 1; any other value leaves it
            // unchecked. The click listener is added here so that toggling it reaches onClick.
            checkBoxA.setChecked(kansokuseigen == 1);
            checkBoxA.setOnClickListener(this);

            editText = findViewById(R.id.gps_ippan_keikokuxy);
            editText.setText(String.format(Locale.US, "%.3f", AppData.m_Configsys.GetPropDouble("p再測誤差ＸＹ")));
            editText = findViewById(R.id.gps_ippan_keikokuz);
            editText.setText(String.format(Locale.US, "%.3f", AppData.m_Configsys.GetPropDouble("p再測誤差Ｚ")));
            // Must run after the check box is set so the dependent fields are enabled or greyed to
            // match the stored flag.
            heikingosa_checkbox_nexting();

        }

        {
            CheckBox checkBoxA = findViewById(R.id.gps_ippan_mihoseichk);
            int kansokuseigen = AppData.m_Configsys.GetPropInt("未補正警告FLG");
            // Zero means unchecked, and any non-zero value means checked; kiteioHozon writes back
            // only 0 or 1.
            if (kansokuseigen == 0) {
                checkBoxA.setChecked(false);
            } else {
                checkBoxA.setChecked(true);
            }
        }

        {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.add("測量座標");
            adapter.add("緯度経度");

            Spinner spinner = findViewById(R.id.gps_ippan_dispspinner);
            spinner.setAdapter(adapter);
            // Stored 0 selects the first entry and 1 the second; any other stored value falls back
            // to the first entry.
            int kansokuseigen = AppData.m_Configsys.GetPropInt("pm_propa_zahyouhyozi");
            if (kansokuseigen == 0) {
                spinner.setSelection(0);
            } else if (kansokuseigen == 1) {
                spinner.setSelection(1);
            } else {
                spinner.setSelection(0);
            }
        }
        {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.add("十字");//0
            adapter.add("移動時方向△");//1
            adapter.add("人型");//2

            Spinner spinner = findViewById(R.id.gps_ippan_cursorspinner);
            spinner.setAdapter(adapter);
            int kansokuseigen = AppData.m_Configsys.GetPropInt("pm_propa_MoveTriangleEX");
            // The stored integer is used directly as the position, so 0 to 2 pick the three cursor
            // styles in the order they were added.
            spinner.setSelection(kansokuseigen);
        }

        {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.add("1");
            adapter.add("2");
            adapter.add("3");
            adapter.add("5");
            adapter.add("10");
            adapter.add("20");

            Spinner kskspinner = findViewById(R.id.gps_ksk_select);
            kskspinner.setAdapter(adapter);
            // The interval is stored as the entry text, not as a position. getPosition finds it
            // among the six entries, for example "5" gives position 3. Text that matches no entry
            // gives -1, which falls back to position 0, the "1" entry.
            String ksksettei = AppData.m_Configsys.GetPropString("軌跡単点観測間隔");
            boolean ksktyougen = AppData.m_Configsys.GetPropBoolean("軌跡単点観測上限10000");
            int ksk_index = adapter.getPosition(ksksettei);
            if (ksk_index == -1) {
                ksk_index = 0;
            }
            kskspinner.setSelection(ksk_index);

            CheckBox kskChikbox = findViewById(R.id.gps_ksk_zyogen);
            kskChikbox.setChecked(ksktyougen);
        }
        {
            int GetGpsZoomMode = AppData.m_Configsys.GetPropInt("GetGpsZoomMode");
            m_KansokuTriggerZoomRadio.setCheckIndexa(GetGpsZoomMode);

        }
        {
            boolean prpgpsippan_kuisyurenzoku = AppData.m_Configsys.GetPropBoolean("gpssettei_kuisyurenzoku");
            boolean prpgpsippan_bikorenzoku = AppData.m_Configsys.GetPropBoolean("gpssettei_bikorenzoku");
            boolean prpgpsippan_gpsline = AppData.m_Configsys.GetPropBoolean("gpssettei_gpsline_renzokuzokusei");
            CheckBox kuisyurenzoku = findViewById(R.id.prpgpsippan_kuisyurenzoku);
            CheckBox bikorenzoku = findViewById(R.id.prpgpsippan_bikorenzoku);
            CheckBox kuisyurenzoku2 = findViewById(R.id.prpgpsippan_kuisyurenzoku2);
            kuisyurenzoku.setChecked(prpgpsippan_kuisyurenzoku);
            bikorenzoku.setChecked(prpgpsippan_bikorenzoku);
            kuisyurenzoku2.setChecked(prpgpsippan_gpsline);

            boolean gps_kakutiskip = AppData.m_Configsys.GetPropBoolean("gpssettei_kakuti_kakunin_hidden");
            // This box is only ever checked here, never cleared, so it relies on the layout's
            // initial unchecked state.
            if (gps_kakutiskip) {
                CheckBox chk = findViewById(R.id.prpgpsippan_kakuti_kakunin_hidden);
                chk.setChecked(true);
            }
        }

    }


    /**
     * Closes the panel without writing anything; values typed in the controls are simply dropped.
     */
    @Override
    public void OnCancel() {
        //変更無し
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        // The panel is popped first. Then, if the current CAD operation is the GPS trace or GPS
        // line mode, that operation is cast to its concrete class and told to rebuild its
        // operation string so it picks up the new settings.
        m_parentKanriClass2.popView();

        if(pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() ==  dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU)
        {
            cmHen3GpsKisekiLineMakeOperation operationBase = (cmHen3GpsKisekiLineMakeOperation) pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
            operationBase.DirectSetOpestring();
        }
        if(pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() ==  dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN)
        {
            cmHen3GpsLineRModeOperation operationBase = (cmHen3GpsLineRModeOperation) pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
            operationBase.DirectSetOpestring();
        }
    }

    /**
     * Enables the XY and Z error fields and the trigger-count field only while the
     * observation-limit box is checked, and greys them otherwise.
     */
    private void heikingosa_checkbox_nexting() {
        CheckBox checkBoxA = findViewById(R.id.gps_ippan_heikinkaseigenChk);
        if (checkBoxA.isChecked()) {
            //有効
            findViewById(R.id.gps_ippan_keikokuxy).setEnabled(true);
            findViewById(R.id.gps_ippan_keikokuz).setEnabled(true);
            findViewById(R.id.gps_ippan_kansokutriggercount).setEnabled(true);

        } else {
            //グレー
            findViewById(R.id.gps_ippan_keikokuxy).setEnabled(false);
            findViewById(R.id.gps_ippan_keikokuz).setEnabled(false);
            findViewById(R.id.gps_ippan_kansokutriggercount).setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gps_ippan_otherbutton) {
            // A context-menu listener is attached for this click only. performLongClick opens the
            // menu, and the listener is then removed, so that a later plain long press on the
            // button shows nothing.
            view.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
                {
                    // The menu text is chosen from the current flag, and bTenname_white is
                    // captured at menu creation so that the callback flips exactly that state.
                    boolean bTenname_white = AppData.m_Configsys.GetPropBoolean("pGPS測点名称空白");
                    String kitudoMenu = String.format("・GPS測定点の点名を空白にする");
                    if (bTenname_white) {
                        kitudoMenu = String.format("・GPS測定点の点名を空白をやめる");
                    }

                    pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, kitudoMenu, 2400, 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                        @Override
                        public void CallbackJump(Object param) {
                            // Stores the opposite of the state captured when the menu was built,
                            // shows a message matching the new state and saves the configuration
                            // at once, independent of the panel's OK button.
                            boolean bData = true;
                            if (bTenname_white) {
                                bData = false;
                            }
                            AppData.m_Configsys.SetPropBoolean("pGPS測点名称空白",bData);
                            String msgt = "GPS測定点の点名を空白にします（入力は可能です）。\n※(他のsmrファイルでも適用)";
                            if (bData == false) {
                                msgt = "GPS測定点の点名を通常表示（連番）にします。";
                            }
                            JAlertDialog2.showHai(pappPointa, "確認", msgt);

                            AppData.m_Configsys.SaveMap();
                        }
                    });
                }
            });
            view.performLongClick();
            view.setOnCreateContextMenuListener(null);
            m_Debug++;
        } else if (id == R.id.gps_ippan_heikinkaseigenChk) {
            heikingosa_checkbox_nexting();
        } else if (id == R.id.idok_kitei_modoshi) {
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "規定の設定を読み込みます。\n(その後強制で、ファイル保存されます)",
                    "はい", "キャンセル", (ans, buntt) -> {
                        if (JAlertDialog2.isOk(ans, buntt)) {
                            if (copy2copy()) {
                                SpinnerSet();
                                AppData.m_Configsys.SaveMap();
                                pappPointa.DocumentSaveUpdate(false);
                            }
                        }
                    });
        } else if (id == R.id.idok_kitei) {
            // Writes the current control values as the stored defaults, which take priority when a
            // new file is created. Nothing in the live configuration's listed keys changes here.
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "規定として保存すると、新規作成の時、優先利用されます。",
                    "はい", "キャンセル", (ans, buntt) -> {
                        if (JAlertDialog2.isOk(ans, buntt)) {
                            kiteioHozon(1);
                        }
                    });

        } else if (id == R.id.idok || id == R.id.idok_after) {
            // Both OK buttons validate and save first, and the panel closes only if kiteioHozon(0)
            // succeeded; a validation failure leaves the panel open with its dialog shown.
            if (kiteioHozon(0) == false) {
                return;
            }
            OnOK();
        }
    }

    /**
     * The 15 keys that copy2copy_GpsIppan restores from the stored defaults. The four "gpssettei_"
     * flags and "pGPS測点名称空白" are not listed, so restoring leaves them unchanged.
     */
    private static String[] m_groupString = {"pm_propa_zahyouhyozi", "pm_propa_MoveTriangleEX", "pmpropa_limit",
            "p観測制限フラグ", "pmpropa_gettriggercount"
            , "p再測誤差ＸＹ", "p再測誤差Ｚ", "未補正警告FLG"
            , "pＤＯＰモード", "pm_propa_hdop_keikoku", "pm_propa_pdop_keikoku"
            , "偏差モード", "軌跡単点観測間隔", "軌跡単点観測上限10000"
            , "GetGpsZoomMode"
    };

    /**
     * Runs the restore and shows its result message as a short toast. It returns the restore's
     * success flag, which callers use to decide whether to refresh and save.
     */
    public boolean copy2copy() {
        StringBuilder builder = new StringBuilder();
        boolean bOk = copy2copy_GpsIppan(builder);
        Toast.makeText(pappPointa, builder.toString(), Toast.LENGTH_SHORT).show();
        return bOk;
    }

    /**
     * Loads the stored-defaults file into a fresh map with no context. For each listed key found
     * there as "規定#" + key, it counts a match when the stored text equals the live value, then
     * overwrites the live value with the stored text. It returns false with a message when the
     * file is missing, fails to load or holds none of the keys, and also when an exception occurs.
     */
    public static boolean copy2copy_GpsIppan(StringBuilder out_builder) {
        try {
            JMapStringToString KiteiMap = new JMapStringToString();
            KiteiMap.m_context = null;
            String KiteiFile = AppData.GetDataFolder() + AppData.SD_CONFIGFILENameKiteiName;
            boolean isLive = (new File(KiteiFile).exists());
            if (isLive == false) {
                out_builder.append("規定の保存はありませんでした");
                return false;
            }
            // Exists is checked first, and then the load result, so both a missing file and an
            // unreadable file give the same "not saved" message.
            isLive = KiteiMap.LoadMap(KiteiFile, null);
            if (isLive == false) {
                out_builder.append("規定の保存はありませんでした");
                return false;
            }
            int DefaultFlag = 0;
            int matchCount = 0;
            boolean bOkSetOnly = false;
            for (int i = 0; i < m_groupString.length; i++) {
                if (KiteiMap.isPresent("規定" + "#" + m_groupString[i])) {
                    String Val = KiteiMap.GetPropString("規定" + "#" + m_groupString[i]);
                    // The comparison is on strings, so "1.0" and "1" count as different even when
                    // they mean the same number.
                    if (Val.compareTo(AppData.m_Configsys.GetPropString(m_groupString[i])) == 0) {
                        matchCount++;
                    }
                    AppData.m_Configsys.SetPropVal(m_groupString[i], Val);
                    DefaultFlag = 1;
                    if(m_groupString[i].compareTo("GetGpsZoomMode") == 0)
                    {
                        bOkSetOnly = true;
                    }
                }
            }
            if (DefaultFlag == 0) {
                out_builder.append("規定の保存はありませんでした");
                return false;
            }
            // The "identical" message needs all 15 keys to be present and equal. For example, 14
            // equal keys plus one missing key gives matchCount 14, so the "loaded" message is
            // shown even though nothing changed.
            if (matchCount == m_groupString.length) {
                out_builder.append("現在の設定は規定と同一です");
            } else {
                out_builder.append("規定を読み込みました");
            }
            return true;
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        out_builder.append("その他のエラー");
        return false;
    }

    /**
     * With kitei 1, the values go under the "規定#" prefix into a new map saved by SaveMapKitei.
     * Otherwise they are written unprefixed into AppData.m_Configsys and saved with SaveMap. It
     * returns false after showing a dialog when an input is out of range, or when an exception
     * occurs.
     */
    public boolean kiteioHozon(int kitei) {
        JMapStringToString configsystemMap = new JMapStringToString();
        configsystemMap.m_context = pappPointa;

        String Prefix = "";//接頭語
        if (kitei == 1) {
            Prefix = "規定#";//規定だった場合はこの接頭語が付けられる。
        } else {
            configsystemMap = AppData.m_Configsys;
        }

        try {
            EditText editText = findViewById(R.id.gps_ippan_heikincount);
            Integer heikinsuu = jbase.IntCheckControl(editText);
            // The averaging count must be 1 to 3600; an empty or non-numeric field gives null and
            // is rejected.
            if (heikinsuu == null || heikinsuu <= 0 || heikinsuu > 3600) {
                JAlertDialog2.showHai(pappPointa, "確認", "平均化取得数は1から3600の間にしてください");
                return false;
            }

            editText = findViewById(R.id.gps_ippan_kansokutriggercount);
            Integer A_visokucount = jbase.IntCheckControl(editText);
            // The trigger count must be 2 to 10, so 1 is rejected.
            if (A_visokucount == null || A_visokucount <= 1 || A_visokucount > 10) {
                JAlertDialog2.showHai(pappPointa, "確認", "取得開始条件は2から10の間にしてください");
                return false;
            }
            CheckBox zikanbox = findViewById(R.id.gps_ippan_heikinkaseigenChk);
            boolean bIsKaseigen = zikanbox.isChecked();
            // The cross-check only applies with the limit box checked; for example, an averaging
            // count of 5 with a trigger count of 6 is rejected, while 6 and 6 pass.
            if (bIsKaseigen) {
                if (heikinsuu < A_visokucount) {
                    JAlertDialog2.showHai(pappPointa, "確認", "取得開始条件は平均化取得回数より多くできません");
                    return false;
                }
            }
            {
                Spinner spinner = findViewById(R.id.gps_ippan_dispspinner);
                int spinnerPos = spinner.getSelectedItemPosition();
                int kansokuseigen = 0;
                // Maps the display spinner position to the stored value: position 0 becomes 0 and
                // position 1 becomes 1.
                if (spinnerPos == 0) {
                    kansokuseigen = 0;
                } else if (spinnerPos == 1) {
                    kansokuseigen = 1;
                } else if (spinnerPos == 2) {
                    kansokuseigen = 3;
                }
                configsystemMap.SetPropVal(Prefix + "pm_propa_zahyouhyozi", "" + kansokuseigen);
            }
            {
                Spinner spinner = findViewById(R.id.gps_ippan_cursorspinner);
                int spinnerPos = spinner.getSelectedItemPosition();
                configsystemMap.SetPropVal(Prefix + "pm_propa_MoveTriangleEX", "" + spinnerPos);
            }
            configsystemMap.SetPropVal(Prefix + "pmpropa_limit", "" + heikinsuu);
            if (bIsKaseigen) {
                configsystemMap.SetPropVal(Prefix + "p観測制限フラグ", "" + 1);
            } else {
                configsystemMap.SetPropVal(Prefix + "p観測制限フラグ", "" + 0);
            }
            configsystemMap.SetPropVal(Prefix + "pmpropa_gettriggercount", "" + A_visokucount);
            Double hdop,  pdop;
            hdop = jbase.DoubleCheckControl((EditText) findViewById(R.id.gps_ippan_keikokuval_h));
            pdop = jbase.DoubleCheckControl((EditText) findViewById(R.id.gps_ippan_keikokuval_p));

            Double xy, z;
            xy = jbase.DoubleCheckControl((EditText) findViewById(R.id.gps_ippan_keikokuxy));
            z = jbase.DoubleCheckControl((EditText) findViewById(R.id.gps_ippan_keikokuz));

            // The lower bound is exclusive and the upper bound inclusive: 0.1 is rejected, 0.2
            // passes and 99.9 passes. Keys written above stay in the target map when this returns
            // false; only the final save is skipped.
            if (hdop == null || pdop == null || hdop <= 0.1 || hdop > 99.9 ||
                    pdop <= 0.1 || pdop > 99.9
            ) {
                JAlertDialog2.showHai(pappPointa, "確認", "DOP警告値は0.1から99.9の間にしてください");
                return false;
            }
            // XY and Z limits allow 0 to 99.9 inclusive, so 0 is a valid setting here, unlike the
            // DOP limits.
            if (xy == null || z == null || xy < 0 || xy > 99.9 ||
                    z < 0 || z > 99.9) {
                JAlertDialog2.showHai(pappPointa, "確認", "X.Y.Zの平均化誤差制限は0から99.9の間にしてください");
                return false;
            }
            // Doubles are stored with Java's default text form, so 0.05 is written as "0.05", not
            // in the three-decimal form shown in the field.
            configsystemMap.SetPropVal(Prefix + "p再測誤差ＸＹ", "" + xy);
            configsystemMap.SetPropVal(Prefix + "p再測誤差Ｚ", "" + z);

            CheckBox checkBoxA = findViewById(R.id.gps_ippan_mihoseichk);
            int isMihoseigpsyu = 0;
            if (checkBoxA.isChecked()) {
                isMihoseigpsyu = 1;
            }
            configsystemMap.SetPropVal(Prefix + "未補正警告FLG", "" + isMihoseigpsyu);

            int dorHdop = 0;
            // Any index other than 0 is stored as 1.
            if (m_dopRaddio.getCheckIndexa() == 0) {
                dorHdop = 0;
            } else {
                dorHdop = 1;
            }
            configsystemMap.SetPropVal(Prefix + "pＤＯＰモード", "" + dorHdop);
            configsystemMap.SetPropVal(Prefix + "pm_propa_hdop_keikoku", "" + hdop);
            configsystemMap.SetPropVal(Prefix + "pm_propa_pdop_keikoku", "" + pdop);

            int henByousoku = 0;
            if (m_HensaRaddio.getCheckIndexa() == 0) {
                henByousoku = 0;
            } else {
                henByousoku = 1;
            }
            configsystemMap.SetPropVal(Prefix + "偏差モード", "" + henByousoku);

            int GetGpsZoomMode = 0;
            GetGpsZoomMode = m_KansokuTriggerZoomRadio.getCheckIndexa();
            configsystemMap.SetPropVal(Prefix + "GetGpsZoomMode", "" + GetGpsZoomMode);

            Spinner kskspinner = findViewById(R.id.gps_ksk_select);
            int ksk_index = kskspinner.getSelectedItemPosition();

            ArrayAdapter<String> adapter = (ArrayAdapter<String>) kskspinner.getAdapter();
            // Saves the selected entry's text, for example "10", so that SpinnerSet can find it
            // again with getPosition.
            String ksksettei = adapter.getItem(ksk_index);
            configsystemMap.SetPropVal(Prefix + "軌跡単点観測間隔", ksksettei);

            CheckBox kskChikbox = findViewById(R.id.gps_ksk_zyogen);
            configsystemMap.SetPropBoolean(Prefix + "軌跡単点観測上限10000", kskChikbox.isChecked());


            {
                CheckBox kuisyurenzoku = findViewById(R.id.prpgpsippan_kuisyurenzoku);
                CheckBox bikorenzoku = findViewById(R.id.prpgpsippan_bikorenzoku);
                CheckBox kuisyurenzoku2 = findViewById(R.id.prpgpsippan_kuisyurenzoku2);
                boolean prpgpsippan_kuisyurenzoku = kuisyurenzoku.isChecked();
                boolean prpgpsippan_bikorenzoku = bikorenzoku.isChecked();
                boolean prpgpsippan_gpsline = kuisyurenzoku2.isChecked();
                // These four flags always go to AppData.m_Configsys without a prefix, even when
                // kitei is 1, so saving defaults changes them in the live map.
                AppData.m_Configsys.SetPropBoolean("gpssettei_kuisyurenzoku", prpgpsippan_kuisyurenzoku);
                AppData.m_Configsys.SetPropBoolean("gpssettei_bikorenzoku", prpgpsippan_bikorenzoku);
                AppData.m_Configsys.SetPropBoolean("gpssettei_gpsline_renzokuzokusei", prpgpsippan_gpsline);

                CheckBox chk = findViewById(R.id.prpgpsippan_kakuti_kakunin_hidden);
                if (chk.isChecked()) {
                    AppData.m_Configsys.SetPropBoolean("gpssettei_kakuti_kakunin_hidden", true);
                } else {
                    AppData.m_Configsys.SetPropBoolean("gpssettei_kakuti_kakunin_hidden", false);
                }
            }


            // Only one save runs: kitei 1 writes the defaults map, and any other value writes the
            // live configuration.
            if (kitei == 1) {
                configsystemMap.SaveMapKitei();
            } else {
                AppData.m_Configsys.SaveMap();
            }
            return true;
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        return false;
    }

}
