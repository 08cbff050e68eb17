/*
 * Settings panel for the online background map. The user picks which of two map sources to show
 * (or none), their transparencies and the plane-rectangular zone, and can clear a map's tile
 * cache, download every tile of the visible area, or fetch only the tiles missing from the cache.
 * OnLayoutInitialAfter fills the radio group, spinners and seek bars from AppData.m_Configsys, and
 * mapSettingSave writes them back and asks the 2D view to redraw when something changed. Area
 * downloads go through osmdroid's CacheManager and, on success, add the area to m_haniWakuData, a
 * per-map-code list of download frames; clearing a map's cache drops that map's frames. Cache
 * clearing, tile checks and missing-tile downloads run on worker threads and hand UI work back
 * through ActAndAruqActivity.m_handler.
 */
package zallavan.aruq2023.broadsupport2023;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.andaruq.ScreenHaniWaku;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseNetwork;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2023.onlineMap.JosmroidMapViewEx;
import zallavan.aruq2023.onlineMap.OnlineMapServerController;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.cachemanager.CacheManager;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.MapTileArea;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;

public class Br2PropOnlineMapSetting extends AxViewBase2 implements View.OnClickListener {

    /**
     * Hosting activity. The constructor casts the given Context to it, so this view can only be
     * built inside an ActAndAruqActivity, and almost every method reaches the map views, the
     * handler and dialogs through it.
     */
    ActAndAruqActivity pappPointa = null;

    /**
     * Groups the three display-mode radio buttons (hidden, Map1, Map2); mapSettingSave reads its
     * checked id to decide which mode and map code to store.
     */
    RaddioButtonGroup2 m_raddioGrp = new RaddioButtonGroup2();

    /**
     * Map code in effect when the panel was filled or when settings were last saved; it stays -1
     * if the map was hidden at start. mapSettingSave compares it with the newly chosen code to
     * decide on a redraw and to set isMapDownloadChange.
     */
    private int beforeMapDispSetting = -1;
    /**
     * Last saved zone index and the two transparencies; mapSettingSave compares the current
     * controls against these to decide whether a redraw is needed, then stores the new values
     * here.
     */
    private int m_front_keisan_19kei = 0;
    private double m_front_map1_touka = 0;
    private double m_front_map2_touka = 0;

    /**
     * Dialog of the running area download. The CacheManager callbacks check it for null, because a
     * lost connection or completion clears it while further callbacks may still arrive.
     */
    ProgressDialog progressBar;

    /**
     * Key of the non-selectable header row placed before the first TYPE_KOKUDO map in the map
     * spinners. Its value -1 equals what KeyValuePairArrayAdapter.getPosition returns for a code
     * with no row, so SpinnerSet's check against it also catches a saved code that is missing from
     * the list.
     */
    private int DUMMY_KOKUDO = -1;
    /**
     * getKakuninMsg compares the tile count summed over every zoom level to be fetched against
     * this limit; above it the user is warned and asked before the download starts.
     */
    private int DOWNLOAD_CHECK_TILE_10_MINUTES_OVER = 6000;        //このタイル数を超えるとダウンロードに10分以上かかる可能性あり

    /**
     * The context must be an ActAndAruqActivity. Any error during inflation or listener setup is
     * swallowed, so construction itself does not throw from this block.
     */
    public Br2PropOnlineMapSetting(Context context) {
        super(context);
        pappPointa = (ActAndAruqActivity) context;
        try {
            //レイアウトを読み込み・・
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_online_map_setting_view, this);
            // Every button routes to onClick, which tells them apart by view id; the radio buttons
            // are handled there as well.
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.online_map_cache_clear1).setOnClickListener(this);
            findViewById(R.id.online_map_cache_clear2).setOnClickListener(this);
            findViewById(R.id.online_map_license_info).setOnClickListener(this);
            findViewById(R.id.btn_online_map_tekiou).setOnClickListener(this);
            findViewById(R.id.tekiyou_back_btn).setOnClickListener(this);
            findViewById(R.id.online_map_cache_hani_dl).setOnClickListener(this);  //範囲ダウンロード
            findViewById(R.id.online_map_cache_nuke_dl).setOnClickListener(this);  //抜けタイルダウンロード

            // Download frames are loaded once here and then shared: getKakuninMsg reads them,
            // savaTileDownloadHani adds to them and a successful cache clear removes a map's
            // entry.
            m_haniWakuData = AppData2.GetHaniDownloadWaku();

        } catch (Throwable e1) {
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs the base layout and then LayoutAutoResizeing on every layout pass, so child sizes
        // follow any change of this panel's bounds.
        super.onLayout(changed, l, t, r, b);
        //すべてのレイアウトを自動調整
        this.LayoutAutoResizeing();
    }


    @Override
    protected void OnLayoutInitialAfter() {
        //最後に起動される

        try {
            // Radios are registered with the group before setCheck is called, so the group knows
            // its members when one is checked.
            m_raddioGrp.setInitialParent(this);
            m_raddioGrp.addId(R.id.prop_online_map_use_radio1);
            m_raddioGrp.addId(R.id.prop_online_map_use_radio2);
            m_raddioGrp.addId(R.id.prop_online_map_use_radio3);

            // Display mode is stored as 0, 1 or 2 (the ONLINE_MAP_* constants). Each branch checks
            // the matching radio and sets the download target label; only the two shown modes also
            // copy that map's code into beforeMapDispSetting. Any other value leaves every radio
            // unchecked.
            int selectIndex = AppData.m_Configsys.GetPropInt("pOSM表示");

            if (selectIndex == ONLINE_MAP_NOT_DISP) {
                m_raddioGrp.setCheck(R.id.prop_online_map_use_radio1);
                setDlTaisyouTextAndBtn(0);
            } else if (selectIndex == ONLINE_MAP_DISP_1) {
                m_raddioGrp.setCheck(R.id.prop_online_map_use_radio2);
                beforeMapDispSetting = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
                setDlTaisyouTextAndBtn(1);
            } else if (selectIndex == ONLINE_MAP_DISP_2) {
                m_raddioGrp.setCheck(R.id.prop_online_map_use_radio3);
                beforeMapDispSetting = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
                setDlTaisyouTextAndBtn(2);
            }


            // SpinnerSet must run before setCacheFileSize below, since that method reads the
            // selected items of both map spinners and would fail on an empty spinner.
            SpinnerSet();
            seekBarSet();

            // The back bar for the apply preview starts hidden; btn_online_map_tekiou shows it,
            // and OnCancel or tekiyou_back_btn hide it again.
            findViewById(R.id.tekiyou_back).setVisibility(View.GONE);

            CheckBox checkbox1 = (CheckBox) findViewById(R.id.online_map_hani_dl_waku);
            checkbox1.setChecked(AppData.m_Configsys.GetPropBoolean("online_map_hani_dl_waku"));

            //tilecacheファイルサイズを一覧に表示
            setCacheFileSize();

            // While a GNSS link is active, the zone spinner's parent is hidden and a red notice
            // shown instead. mapSettingSave still reads gps_spinner1, which keeps the zone it was
            // set to from config, so the stored zone stays the same.
            if (JGpsDataStaticGroundS.isLinkBySearchAll()) {
                TextView textview1 = (TextView) findViewById(R.id.gps_19keichane_message1);
                textview1.setText("19系選択はGNSS接続中のため変更不可");
                textview1.setTextColor(Color.RED);

                findViewById(R.id.gps_spinner1_parent).setVisibility(View.GONE);
            }
        } catch (Throwable e1) {
            AppData.SCH2(e1.toString());
        }
    }


    /**
     * Shows the size in MB of each selected map's cache.db, which lives under the SD card cache
     * folder in the subfolder ONLINE_MAP_SETTING_FILE_NAME names for the map code. getFileSizeInMB
     * returns -1 for a missing file, shown as "無し". Called after loading, on spinner changes,
     * after cache clearing and after downloads.
     */
    private void setCacheFileSize() {
        OnlineMapServerController mapServerController = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController;

        Map<Integer, String> SETTING_FILE_NAME = mapServerController.ONLINE_MAP_SETTING_FILE_NAME;

        Spinner spinner1 = (Spinner) findViewById(R.id.online_map_spinner1);
        KeyValuePair keyValPair = (KeyValuePair) spinner1.getSelectedItem();

        Spinner spinner2 = (Spinner) findViewById(R.id.online_map_spinner2);
        KeyValuePair keyValPair2 = (KeyValuePair) spinner2.getSelectedItem();

        String f1FullPath = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER + "/" + SETTING_FILE_NAME.get(keyValPair.getKey()) + "/cache.db";
        String f2FullPath = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER + "/" + SETTING_FILE_NAME.get(keyValPair2.getKey()) + "/cache.db";

        double size1MB = getFileSizeInMB(f1FullPath);
        double size2MB = getFileSizeInMB(f2FullPath);

        TextView textView1 = (TextView) findViewById(R.id.online_map_cache_file_size1);
        TextView textView2 = (TextView) findViewById(R.id.online_map_cache_file_size2);

        if (size1MB == -1) {
            textView1.setText("無し");
        } else {
            // One decimal place via String.format, so a size of 12.34 MB shows as "12.3".
            textView1.setText(String.format("%.1f", size1MB));
        }

        if (size2MB == -1) {
            textView2.setText("無し");
        } else {
            textView2.setText(String.format("%.1f", size2MB));
        }


    }


    /**
     * Both bars span progress 0..9 and stand for transparency 0.1..1.0 in steps of 0.1. The label
     * shows progress+1, so progress 6 reads "7" and is saved by mapSettingSave as 0.7.
     */
    private void seekBarSet() {
        //seekbar
        final SeekBar seekBar1 = (SeekBar) findViewById(R.id.br2_map1_seek);
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, whether from the user or from setProgress below, goes
                // through onStopTrackingTouch so the number label is always refreshed.
                onStopTrackingTouch(seekBar);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                int progNum = seekBar1.getProgress() + 1;

                TextView t = (TextView) findViewById(R.id.br2_map1_seek_value);
                t.setText(String.format("%d", progNum));

            }
        });


        final SeekBar seekBar2 = (SeekBar) findViewById(R.id.br2_map2_seek);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onStopTrackingTouch(seekBar);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                int progNum = seekBar2.getProgress() + 1;

                TextView t = (TextView) findViewById(R.id.br2_map2_seek_value);
                t.setText(String.format("%d", progNum));

            }
        });

        seekBar1.setMax(9);
        seekBar2.setMax(9);


        // The loaded transparency is also kept in m_front_map1_touka so mapSettingSave can tell
        // whether the user moved the bar.
        double ss1 = AppData.m_Configsys.GetPropDouble("ONLINE_MAP_TOUKA1");
        m_front_map1_touka = ss1;

        // Converts the stored fraction back to a progress value: 0.7 gives 0.7*10-1 = 6. The cast
        // truncates toward zero, and setProgress clamps anything outside 0..9 into range.
        int dispNum = (int) ((ss1 * 10) - 1);
        seekBar1.setProgress(dispNum);

        TextView t = (TextView) findViewById(R.id.br2_map1_seek_value);
        t.setText(String.format("%d", dispNum + 1));


        double ss2 = AppData.m_Configsys.GetPropDouble("ONLINE_MAP_TOUKA2");
        m_front_map2_touka = ss2;
        dispNum = (int) ((ss2 * 10) - 1);
        seekBar2.setProgress(dispNum);

        TextView t2 = (TextView) findViewById(R.id.br2_map2_seek_value);
        t2.setText(String.format("%d", dispNum + 1));

        return;
    }

    /**
     * Both map spinners share one adapter, filled from ONLINE_MAP_SETTING_DATA in that map's
     * iteration order, with the header row inserted right before the first TYPE_KOKUDO entry. The
     * saved selections are then restored and listeners attached; last, the zone spinner is filled.
     */
    private void SpinnerSet() {
        //****************************************************************************
        //OnlineMap
        //****************************************************************************
        KeyValuePairArrayAdapter adapter2 = new KeyValuePairArrayAdapter(pappPointa, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);


        Map<Integer, OnlineMapServerController.OnlineMapContent> dataArray = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController.ONLINE_MAP_SETTING_DATA;

        OnlineMapServerController.OnlineMapContent dmContent = new OnlineMapServerController.OnlineMapContent("▼▼　国土地理院　▼▼", "▼▼　国土地理院　▼▼", "dummy2", 0, 0, 0, 0, "", "", 0, -1);
        OnlineMapServerController m_onlineMapServerController = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController;


        // isAddDummy makes the header appear at most once even when many TYPE_KOKUDO entries
        // follow; with no such entry there is no header at all.
        boolean isAddDummy = false;
        //******************
        // Spinnerに追加
        //******************
        Iterator<Map.Entry<Integer, OnlineMapServerController.OnlineMapContent>> it = dataArray.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, OnlineMapServerController.OnlineMapContent> entry = it.next();

            if (entry.getValue().m_type == OnlineMapServerController.TYPE_KOKUDO) {
                if (isAddDummy == false) {
                    isAddDummy = true;
                    adapter2.add(new KeyValuePair(DUMMY_KOKUDO, dmContent));
                }
            }
            adapter2.add(new KeyValuePair(entry.getKey(), entry.getValue()));
        }

        Spinner spinner1 = (Spinner) findViewById(R.id.online_map_spinner1);
        spinner1.setAdapter(adapter2);

        int key1 = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
        // getPosition returns -1, equal to DUMMY_KOKUDO, when the saved code has no row; the first
        // row is selected instead, so a code dropped from the list falls back to position 0.
        int pos1 = adapter2.getPosition(key1);
        if (pos1 == DUMMY_KOKUDO) {
            OnlineMapServerController m_onlineMapServerController1 = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController;
            pos1 = 0;
        }
        spinner1.setSelection(pos1);
        // On each selection the explanation line shows TILE_MESSAGE_CODE_MAP's note for the chosen
        // code; a code with no entry yields null, which the TextView shows as empty. The cache
        // size labels are refreshed for the new choice.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                Spinner spinner1 = (Spinner) findViewById(R.id.online_map_spinner1);
                KeyValuePair keyValPair = (KeyValuePair) spinner1.getSelectedItem();
                String text = TILE_MESSAGE_CODE_MAP.get(keyValPair.getKey());

                TextView textView4 = (TextView) findViewById(R.id.online_map_explanation1);
                textView4.setText(text);

                setCacheFileSize();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner spinner2 = (Spinner) findViewById(R.id.online_map_spinner2);


        spinner2.setAdapter(adapter2);

        int key2 = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
        int pos2 = adapter2.getPosition(key2);
        if (pos2 == DUMMY_KOKUDO) {
            OnlineMapServerController m_onlineMapServerController1 = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController;
            pos2 = 0;
        }
        spinner2.setSelection(pos2);
        // Same handling as the first spinner, but feeding online_map_explanation2; both spinners
        // share the adapter, so their rows are identical.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Spinner spinner1 = (Spinner) findViewById(R.id.online_map_spinner2);
                KeyValuePair keyValPair = (KeyValuePair) spinner1.getSelectedItem();
                String text = TILE_MESSAGE_CODE_MAP.get(keyValPair.getKey());

                TextView textView4 = (TextView) findViewById(R.id.online_map_explanation2);
                textView4.setText(text);

                setCacheFileSize();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //****************************************************************************

        //****************************************************************************
        //19系
        //****************************************************************************
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa, android.R.layout.simple_spinner_item);
        // Zone spinner: positions 0..18 stand for zones I..XIX in order, and the position itself
        // is saved as "p１９座標ナンバー". Its listener does nothing; the choice is read only when
        // settings are saved.
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        adapter.add("Ⅰ　 (長崎県)");                  //0
        adapter.add("Ⅱ　 (熊本県)");
        adapter.add("Ⅲ　 (島根県)");
        adapter.add("Ⅳ　 (高知県)");
        adapter.add("Ⅴ　 (兵庫県)");
        adapter.add("Ⅵ　 (福井県)");
        adapter.add("Ⅶ　 (岐阜県)");
        adapter.add("Ⅷ　 (長野県)");
        adapter.add("Ⅸ　 (東京都)");
        adapter.add("Ⅹ　 (秋田県)");
        adapter.add("ⅩⅠ(北海道・積丹）");
        adapter.add("ⅩⅡ(北海道・士別）");     //11
        adapter.add("ⅩⅢ(北海道・網走）");
        adapter.add("ⅩⅣ(東京都・小笠原村）");  //13
        adapter.add("ⅩⅤ(沖縄県)");
        adapter.add("ⅩⅥ(沖縄県・石垣島）");    //15
        adapter.add("ⅩⅦ(沖縄県・北大東島）");  //16
        adapter.add("ⅩⅧ(東京都・沖ノ鳥島）");  //17
        adapter.add("ⅩⅨ(東京都・東部）");   //18

        spinner1 = (Spinner) findViewById(R.id.gps_spinner1);
        spinner1.setAdapter(adapter);

        // m_front_keisan_19kei starts at the saved zone so mapSettingSave can detect a change and
        // force a redraw.
        int spos1 = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
        m_front_keisan_19kei = spos1;
        spinner1.setSelection(spos1);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    /**
     * Notes shown under each map spinner, keyed by map code and made unmodifiable in the static
     * block. Codes 2, 5, 6 and 8 carry a note (slow loading, or the scale-bar length at which
     * tiles begin to load); the remaining codes 0 to 8 map to an empty string.
     */
    private static final Map<Integer, String> TILE_MESSAGE_CODE_MAP;

    static {
        Map<Integer, String> aMap = new HashMap<Integer, String>();
        aMap.put(0, "");
        aMap.put(1, "");
        aMap.put(2, "※タイル読込に時間が掛かる場合があります。");
        aMap.put(3, "");
        aMap.put(4, "");
        aMap.put(5, "※スケールバー[3000m]程度でタイルロードが始まります。");
        aMap.put(6, "※スケールバー[1000m]程度でタイルロードが始まります。");
        aMap.put(7, "");
        aMap.put(8, "※スケールバー[400m]程度でタイルロードが始まります。");

        TILE_MESSAGE_CODE_MAP = Collections.unmodifiableMap(aMap);
    }


    /**
     * Back navigation. With the settings panel visible it closes this view; during the apply
     * preview (panel hidden) it only restores the panel, hides the back bar and sets the
     * background back to translucent blue, #330000ff in ARGB.
     */
    @Override
    public void OnCancel() {    //View画面の戻る
        if (findViewById(R.id.linearLayout_base).getVisibility() == View.VISIBLE) {
            m_parentKanriClass2.popView();
        } else {
            //適用表示中
            findViewById(R.id.linearLayout_base).setVisibility(View.VISIBLE);
            findViewById(R.id.tekiyou_back).setVisibility(View.GONE);
            findViewById(R.id.br2_prop_onlinemap_setting_view_layout).setBackgroundColor(Color.parseColor("#330000ff"));

        }
    }

    /**
     * Only pops the view; saving is done by onClick before this is called.
     */
    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }

    @Override
    public void onClick(View v) {
        boolean ret;
        int mapUseCode;


        int id = v.getId();
        // Both OK buttons save first; when mapSettingSave catches an error it returns false and
        // the panel stays open. Otherwise the 2D view is invalidated and the panel closed.
        if ((id == R.id.idok) || (id == R.id.idok_after)) {
            ret = mapSettingSave(false); //onlineMap設定を保存して
            if (ret == false) return;

            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
            OnOK();   //この画面を閉じる
        }

        // Cache clear for Map1's spinner choice. After the user confirms, a non-cancellable wait
        // dialog appears and the worker thread is started 500 ms later through the handler.
        if (v.getId() == R.id.online_map_cache_clear1) {
            Spinner spinner1 = (Spinner) findViewById(R.id.online_map_spinner1);
            final KeyValuePair data1 = (KeyValuePair) spinner1.getSelectedItem();
            String mes1 = "OnlineMap[" + data1.getValue().m_codeName + "]のキャッシュを削除します。\nよろしいでしょうか？";
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mes1, "はい", "キャンセル", new Dismiss2() {
                @Override
                public void DissmasFunction(Bundle bundle, boolean isPushFirstID) {
                    if (JAlertDialog2.isOk(bundle, isPushFirstID) == true) {
                        final ProgressDialog waitDialog = new ProgressDialog(pappPointa);
                        waitDialog.setTitle("キャッシュ削除中");
                        waitDialog.setMessage("数秒お待ちください。");
                        waitDialog.setCancelable(false);
                        waitDialog.show();

                        Thread thr = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The path is the map's cache folder, without "/cache.db" unlike
                                // setCacheFileSize; when the folder is absent nothing is purged
                                // and a toast says so.
                                OnlineMapServerController mapServerController = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController;
                                Map<Integer, String> TILE_SETTING_FILE_NAME = mapServerController.ONLINE_MAP_SETTING_FILE_NAME;
                                String filePath1 = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER + "/" + TILE_SETTING_FILE_NAME.get(data1.getKey());
                                File f1 = new File(filePath1);

                                if (f1.exists() == false) {
                                    waitDialog.dismiss();
                                    ActAndAruqActivity.m_handler.post(() -> Toast.makeText(pappPointa, "キャッシュファイルが存在しません", Toast.LENGTH_SHORT).show());
                                    return;
                                }

                                // mapUse is the code of the map currently shown, or -1 when the
                                // map is hidden, so the tile cache path can be switched back to it
                                // after the purge.
                                int mapSet1 = AppData.m_Configsys.GetPropInt("pOSM表示");
                                int mapUse = -1;

                                if (mapSet1 == ONLINE_MAP_DISP_1) {
                                    mapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
                                } else if (mapSet1 == ONLINE_MAP_DISP_2) {
                                    mapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
                                }

                                // SqlTileWriter works on the database under osmdroid
                                // Configuration's tile cache path, so the path is pointed at the
                                // chosen map's folder and saved before refreshDb and purgeCache
                                // act on it.
                                Configuration.getInstance().setOsmdroidTileCache(f1);
                                Configuration.getInstance().save(pappPointa, PreferenceManager.getDefaultSharedPreferences(AppBearuqApplication.m_appContext.getApplicationContext()));

                                SqlTileWriter cacheWriter = new SqlTileWriter();
                                cacheWriter.refreshDb();
                                boolean isSuccess = cacheWriter.purgeCache();
                                // On success the map's download frames are dropped together with
                                // its tiles, since they no longer match the cache; the removal and
                                // the size refresh run on the UI thread.
                                if (isSuccess == true) {
                                    int keyInt = data1.getKey();
                                    ActAndAruqActivity.m_handler.post(() -> {
                                        m_haniWakuData.m_haniWakuMap.remove(keyInt);
                                        Toast.makeText(pappPointa, "キャッシュ削除成功", Toast.LENGTH_SHORT).show();
                                        setCacheFileSize();
                                    });

                                }

                                // Points the tile cache back at the displayed map's folder and
                                // reopens the database, so the visible map keeps reading its own
                                // cache after another map's cache was purged.
                                if (mapUse != -1) {
                                    String filePath2 = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER + "/" + TILE_SETTING_FILE_NAME.get(mapUse);
                                    File f2 = new File(filePath2);
                                    Configuration.getInstance().setOsmdroidTileCache(f2);
                                    Configuration.getInstance().save(pappPointa, PreferenceManager.getDefaultSharedPreferences(AppBearuqApplication.m_appContext.getApplicationContext()));
                                    cacheWriter.refreshDb();
                                }

                                if (isSuccess == false) {
                                    waitDialog.dismiss();
                                    ActAndAruqActivity.m_handler.post(() -> {
                                        Toast.makeText(pappPointa, "キャッシュ削除失敗", Toast.LENGTH_SHORT).show();
                                        setCacheFileSize();
                                    });

                                    return;
                                }

                                //キャッシュファイル問題なく消せた状況で、かつ、pOSM表示しているファイルがキャッシュ削除指定のファイルの場合、再描画する。
                                if (mapUse == data1.getKey()) {
                                    // Redraws only when the purged cache belongs to the map on
                                    // screen; purging another map's cache leaves the view as it
                                    // is.
                                    ActAndAruqActivity.m_handler.post(() -> {
                                        pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(false, false);
                                    });
                                }

                                waitDialog.dismiss();
                                return;
                            }
                        });

                        // The thread starts 500 ms after the dialog is shown, posted through the
                        // activity's handler.
                        ActAndAruqActivity.m_handler.postDelayed(() -> thr.start(), 500);
                    }
                }
            });

            return;
        }

        // Same flow for Map2's spinner choice. This branch does not return, but the id checks that
        // follow do not match it.
        if (v.getId() == R.id.online_map_cache_clear2) {
            Spinner spinner2 = (Spinner) findViewById(R.id.online_map_spinner2);
            final KeyValuePair data2 = (KeyValuePair) spinner2.getSelectedItem();
            String mes1 = "OnlineMap[" + data2.getValue().m_codeName + "]のキャッシュを削除します。\nよろしいでしょうか？";
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mes1, "はい", "キャンセル", new Dismiss2() {
                @Override
                public void DissmasFunction(Bundle bundle, boolean isPushFirstID) {
                    if (JAlertDialog2.isOk(bundle, isPushFirstID) == true) {
                        final ProgressDialog waitDialog = new ProgressDialog(pappPointa);
                        waitDialog.setTitle("キャッシュ削除中");
                        waitDialog.setMessage("数秒お待ちください。");
                        waitDialog.setCancelable(false);
                        waitDialog.show();

                        Thread thr = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OnlineMapServerController mapServerController = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController;
                                Map<Integer, String> TILE_SETTING_FILE_NAME = mapServerController.ONLINE_MAP_SETTING_FILE_NAME;
                                String filePath1 = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER + "/" + TILE_SETTING_FILE_NAME.get(data2.getKey());
                                File f1 = new File(filePath1);

                                if (f1.exists() == false) {
                                    waitDialog.dismiss();
                                    ActAndAruqActivity.m_handler.post(() -> Toast.makeText(pappPointa, "キャッシュファイルが存在しません", Toast.LENGTH_SHORT).show());
                                    return;
                                }

                                int mapSet1 = AppData.m_Configsys.GetPropInt("pOSM表示");
                                int mapUse = -1;
                                if (mapSet1 == ONLINE_MAP_DISP_1) {
                                    mapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
                                } else if (mapSet1 == ONLINE_MAP_DISP_2) {
                                    mapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
                                }

                                Configuration.getInstance().setOsmdroidTileCache(f1);
                                Configuration.getInstance().save(pappPointa, PreferenceManager.getDefaultSharedPreferences(AppBearuqApplication.m_appContext.getApplicationContext()));

                                SqlTileWriter cacheWriter = new SqlTileWriter();
                                cacheWriter.refreshDb();
                                boolean isSuccess = cacheWriter.purgeCache();
                                if (isSuccess == true) {
                                    final int keyInt = data2.getKey();
                                    ActAndAruqActivity.m_handler.post(() -> {
                                        m_haniWakuData.m_haniWakuMap.remove(keyInt);
                                        Toast.makeText(pappPointa, "キャッシュ削除成功", Toast.LENGTH_SHORT).show();
                                        setCacheFileSize();
                                    });

                                }

                                if (mapUse != -1) {
                                    String filePath2 = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER + "/" + TILE_SETTING_FILE_NAME.get(mapUse);
                                    File f2 = new File(filePath2);
                                    Configuration.getInstance().setOsmdroidTileCache(f2);
                                    Configuration.getInstance().save(pappPointa, PreferenceManager.getDefaultSharedPreferences(AppBearuqApplication.m_appContext.getApplicationContext()));
                                    cacheWriter.refreshDb();
                                }

                                if (isSuccess == false) {
                                    waitDialog.dismiss();
                                    ActAndAruqActivity.m_handler.post(() -> {
                                        Toast.makeText(pappPointa, "キャッシュ削除失敗", Toast.LENGTH_SHORT).show();
                                        setCacheFileSize();
                                    });
                                    return;
                                }

                                //キャッシュファイル問題なく消せた状況で、かつ、pOSM表示しているファイルがキャッシュ削除指定のファイルの場合、再描画する。
                                if (mapUse == data2.getKey()) {
                                    ActAndAruqActivity.m_handler.post(() -> pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(false, false));
                                }

                                waitDialog.dismiss();
                                return;
                            }
                        });

                        ActAndAruqActivity.m_handler.postDelayed(() -> thr.start(), 500);
                    }
                }
            });
        }


        // Apply preview: hides the settings panel, clears the background to fully transparent and
        // saves with isTekiouHyouji true, so the map redraws with the new settings while only the
        // back bar stays visible.
        if (v.getId() == R.id.btn_online_map_tekiou) {
            findViewById(R.id.linearLayout_base).setVisibility(View.GONE);
            findViewById(R.id.tekiyou_back).setVisibility(View.VISIBLE);
            findViewById(R.id.br2_prop_onlinemap_setting_view_layout).setBackgroundColor(Color.parseColor("#00000000"));
            mapSettingSave(true);
        }

        if (v.getId() == R.id.tekiyou_back_btn) {
            findViewById(R.id.linearLayout_base).setVisibility(View.VISIBLE);
            findViewById(R.id.tekiyou_back).setVisibility(View.GONE);
            findViewById(R.id.br2_prop_onlinemap_setting_view_layout).setBackgroundColor(Color.parseColor("#330000ff"));
        }

        // Pushes the license information view onto the board's view stack; any failure is logged
        // through AppData.SCH2 and the panel stays.
        if (v.getId() == R.id.online_map_license_info) {
            try {
                this.pappPointa.m_axBroad2.PushView(Br2PropOnlineMapLicenseInfo.class.getName(), true);


            } catch (Throwable e) {
                AppData.SCH2(e.toString());
            }
        }

        // Area download. It stops with a toast when no coordinates are assigned (GetZahyoClearing
        // true), silently on an exception, with a toast when no network is found (status 0), and
        // when the mode saved just below is hidden.
        if (v.getId() == R.id.online_map_cache_hani_dl) {
            //範囲ダウンロード

            try {
                ret = pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.mp_mapDisp.GetZahyoClearing();
                if (ret == true) {
                    Toast.makeText(pappPointa, "座標が割り当たっておりません", Toast.LENGTH_SHORT).show();
                    return;
                }

            } catch (Throwable t) {
                return;
            }

            //インターネット接続チェック
            int netWorkSts = jbaseNetwork.getNetworkSystem(pappPointa);
            if (netWorkSts == 0) {
                Toast.makeText(pappPointa, "インターネット接続を確認できません。\n端末の通信状況を確認してください。", Toast.LENGTH_SHORT).show();
                return;
            }

            //MAP設定保存
            mapSettingSave(false);
            // Settings are saved before the checks so the download uses the choices on screen, and
            // so isMapDownloadChange tells whether the shown map just changed.
            int elementDataNum = AppData.m_Configsys.GetPropInt("pOSM表示");

            if (elementDataNum == ONLINE_MAP_NOT_DISP) {
                Toast.makeText(pappPointa, "MAP非表示のためダウンロードできません。", Toast.LENGTH_SHORT).show();
                return;
            }


            pappPointa.m_Aruq2DContenaView.m_mapview.invalidate();
            m_isNukeCheck = true;
            m_downLoadMapName = "";

            // mapUseCode is the saved code of the shown map; m_downLoadMapName comes from the
            // matching spinner's item and is used only in log lines and alerts.
            mapUseCode = -1;

            if (elementDataNum == ONLINE_MAP_DISP_1) {
                int map1MapCode = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
                mapUseCode = map1MapCode;

                Spinner spinner = (Spinner) findViewById(R.id.online_map_spinner1);
                KeyValuePair pair = (KeyValuePair) spinner.getSelectedItem();
                OnlineMapServerController.OnlineMapContent content = pair.getValue();
                m_downLoadMapName = content.m_codeName;

            } else if (elementDataNum == ONLINE_MAP_DISP_2) {

                int map2MapCode = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
                mapUseCode = map2MapCode;

                Spinner spinner = (Spinner) findViewById(R.id.online_map_spinner2);
                KeyValuePair pair = (KeyValuePair) spinner.getSelectedItem();
                OnlineMapServerController.OnlineMapContent content = pair.getValue();
                m_downLoadMapName = content.m_codeName;

            }

            // When this save changed the shown map, the zoom check and confirmation are delayed by
            // 1000 ms behind a non-cancellable "switching map" dialog; the worker thread only
            // dismisses that dialog and posts the real work back to the UI thread. The flag is
            // reset in both branches so only one download sees the change.
            if (isMapDownloadChange == true) {

                isMapDownloadChange = false;

                final ProgressDialog waitDialog = new ProgressDialog(pappPointa);
                waitDialog.setTitle("Map切り替え中");
                waitDialog.setMessage("お待ちください。");
                waitDialog.setCancelable(false);
                waitDialog.show();


                final int mapUseCode_ = mapUseCode;
                Thread thread = new Thread(() -> {
                    waitDialog.dismiss();

                    //UIスレッドで実行
                    ActAndAruqActivity.m_handler.post(() -> {
                        if (downloadZoomCheck(mapUseCode_)) {
                            String kakuninMsg = getKakuninMsg(mapUseCode_);

                            if (kakuninMsg.compareTo("") != 0) {
                                JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", kakuninMsg, "はい", "いいえ", (bundle, isPushFirstID) -> {
                                    if (JAlertDialog2.isOk(bundle, isPushFirstID) == true) {
                                        tileHaniDL(mapUseCode_);
                                    }
                                });

                                return;
                            }
                            tileHaniDL(mapUseCode_);
                        } else {
                            JAlertDialog2.showHai(pappPointa, "確認", "この拡大率では範囲ダウンロードが行えないため、設定を閉じて縮小表示を行ってから再度実施してください。");
                        }
                    });
                });

                ActAndAruqActivity.m_handler.postDelayed(() -> thread.start(), 1000);

            } else {

                isMapDownloadChange = false;

                if (downloadZoomCheck(mapUseCode)) {
                    String kakuninMsg = getKakuninMsg(mapUseCode);

                    // A non-empty message brings a confirmation dialog and the download starts
                    // only on "はい"; an empty message starts the download at once.
                    if (kakuninMsg.compareTo("") != 0) {
                        final int mapUseCode_ = mapUseCode;
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", kakuninMsg, "はい", "いいえ", (bundle, isPushFirstID) -> {
                            if (JAlertDialog2.isOk(bundle, isPushFirstID) == true) {
                                tileHaniDL(mapUseCode_);
                            }
                        });

                        return;
                    }
                    tileHaniDL(mapUseCode);
                } else {
                    JAlertDialog2.showHai(pappPointa, "確認", "この拡大率では範囲ダウンロードが行えないため、設定を閉じて縮小表示を行ってから再度実施してください。");
                }
            }


        }

        // Missing-tile download needs a shown map and a network connection; the search and
        // download are in nukeTileCheckDL. Unlike the area download, this path does not save the
        // settings first.
        if (v.getId() == R.id.online_map_cache_nuke_dl) {
            //抜けタイルダウンロード

            int elementDataNum = AppData.m_Configsys.GetPropInt("pOSM表示");
            if (elementDataNum == ONLINE_MAP_NOT_DISP) {
                Toast.makeText(pappPointa, "MAP非表示のためダウンロードできません。", Toast.LENGTH_SHORT).show();
                return;
            }


            //インターネット接続チェック
            int netWorkSts = jbaseNetwork.getNetworkSystem(pappPointa);
            if (netWorkSts == 0) {
                Toast.makeText(pappPointa, "インターネット接続を確認できません。\n端末の通信状況を確認してください。", Toast.LENGTH_SHORT).show();
                return;
            }

            nukeTileCheckDL();

            return;
        }

        //ラジオボタン対応
        if (v.getId() == R.id.prop_online_map_use_radio1) {
            // Radio clicks only update the download target label and the button state; the mode
            // itself is stored later by mapSettingSave.
            setDlTaisyouTextAndBtn(0);
        } else if (v.getId() == R.id.prop_online_map_use_radio2) {
            setDlTaisyouTextAndBtn(1);
        } else if (v.getId() == R.id.prop_online_map_use_radio3) {
            setDlTaisyouTextAndBtn(2);
        }
    }

    /**
     * True when the current zoom is at or below the highest zoom the download would fetch.
     * Example: map code 2 is capped at 18, so at zoom 19 this returns false and the user is told
     * to zoom out first.
     */
    private boolean downloadZoomCheck(int mapUseCode) {
        int googleZoomNum = pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom;
        int zmax = JosmroidMapViewEx.m_google_zoomMaxLevelLoad;

        //マップコード2の場合は最大ズームを制限する
        if (mapUseCode == 2) {
            zmax = CYCL_OSM_DOWNLOAD_MAX_ZOOM_LIMIT;
        }

        if (googleZoomNum > zmax) {
            return false;
        }

        return true;
    }

    /**
     * Builds the confirmation text from two independent checks and returns an empty string when
     * neither applies, which onClick takes as "no confirmation needed".
     */
    private String getKakuninMsg(int mapUseCode) {
        //ダウンロードタイル数が上限を超えるかチェックする
        BoundingBox box = pappPointa.m_Aruq2DContenaView.m_mapview.getBoundingBox();
        // Counts tiles of the visible box from the current zoom up to m_google_zoomMaxLevelLoad
        // and flags the count when it is over DOWNLOAD_CHECK_TILE_10_MINUTES_OVER.
        boolean isFit = isTileDownloadExceedingLimit(box.getLatNorth(), box.getLonWest(), box.getLatSouth(), box.getLonEast(), pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom, JosmroidMapViewEx.m_google_zoomMaxLevelLoad);

        String kakuninMsg = "";
        if (isFit == true) {
            kakuninMsg = "現在の表示範囲だとダウンロードに10分以上かかる可能性があります。";
        }

        //すでに範囲ダウンロードをしていれば、範囲枠表示の案内も追加する
        ScreenHaniWaku.OnLineHaniWakuDataArray haniWakuDataArray = m_haniWakuData.m_haniWakuMap.get(mapUseCode);
        // When frames are already recorded for this map code, a note is added that each separate
        // download area gets its own frame; a blank line separates it from the time warning when
        // both apply, and the closing question is added once either text exists.
        if (haniWakuDataArray != null) {
            if (kakuninMsg.compareTo("") != 0) {
                kakuninMsg += "\n\n離れた位置で複数回OnlineMapのダウンロードをした場合、\nそれぞれのダウンロード範囲枠が表示されます。";
            } else {
                kakuninMsg += "離れた位置で複数回OnlineMapのダウンロードをした場合、\nそれぞれのダウンロード範囲枠が表示されます。";
            }
        }

        if (kakuninMsg.compareTo("") != 0) {
            kakuninMsg += "\nダウンロードをしますか？";
        }

        return kakuninMsg;
    }

    /**
     * 範囲のタイル数（zoomFrom～zoomMaxの合計）がDOWNLOAD_CHECK_TILE_10_MINUTES_OVERを超えるとtrue
     */
    private boolean isTileDownloadExceedingLimit(double latNorth, double lonWest, double latSouth, double lonEast, int zoomFrom, int zoomMax) {
        // osmdroid's BoundingBox takes north, east, south, west, hence the reordered arguments.
        // Tile counts grow about fourfold per zoom step: 12 tiles at the first level give
        // 12+48+192+768+3072 = 4092 over five levels, under 6000, while a sixth level adds 12288
        // and exceeds it.
        BoundingBox box = new BoundingBox(latNorth, lonEast, latSouth, lonWest);
        long tileNum = 0;
        for (int zoom = zoomFrom; zoom <= zoomMax; zoom++) {
            tileNum += new MapTileArea().set(zoom, CacheManager.getTilesRect(box, zoom)).size();
        }
        return tileNum > DOWNLOAD_CHECK_TILE_10_MINUTES_OVER;
    }

    /**
     * Mode 0 disables the area download button and shows "なし"; modes 1 and 2 enable it and show
     * "Map1" or "Map2". Any other value changes nothing.
     */
    private void setDlTaisyouTextAndBtn(int dispSetting) {
        Button button = (Button) findViewById(R.id.online_map_cache_hani_dl);

        if (dispSetting == 0) {
            button.setEnabled(false);
            TextView textView = (TextView) findViewById(R.id.online_map_dl_taisyou_map);
            textView.setText("なし");

        } else if (dispSetting == 1) {
            button.setEnabled(true);
            TextView textView = (TextView) findViewById(R.id.online_map_dl_taisyou_map);
            textView.setText("Map1");
        } else if (dispSetting == 2) {
            button.setEnabled(true);
            TextView textView2 = (TextView) findViewById(R.id.online_map_dl_taisyou_map);
            textView2.setText("Map2");
        }
    }

    /**
     * Task of the running area download, returned by downloadAreaAsyncNoUI; the cancel button and
     * the connection check in updateProgress cancel it.
     */
    CacheManager.CacheManagerTask downloadingTask = null;

    /**
     * Builds a cancellable horizontal progress dialog that is shown only when downloadStarted
     * arrives, sets up the callbacks, then asks CacheManager to download the visible box from zmin
     * to zmax asynchronously.
     */
    private void tileHaniDL(int mapCode) {

        // Create a progress dialog
        progressBar = new ProgressDialog(pappPointa);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.setCancelable(true);

        // Cancel button in case user wants to stop download
        progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling stops the task, closes the dialog and refreshes the size labels so
                // they show what had been written before the stop.
                downloadingTask.cancel(true);
                Toast.makeText(pappPointa, "ダウンロードを中断しました。", Toast.LENGTH_LONG).show();
                dialog.dismiss();

                setCacheFileSize();
            }
        });


        CacheManager.CacheManagerCallback cmc = new CacheManager.CacheManagerCallback() {
            @Override
            public void updateProgress(int progress, int currentZoomLevel, int zoomMin, int zoomMax) {
                if (progressBar != null) {

                    // Every progress tick checks the connection. When it is gone, the task is
                    // cancelled, the dialog dismissed and set to null so later callbacks skip it,
                    // the failure logged and an alert shown.
                    boolean isNet = jbaseNetwork.netWorkCheck(pappPointa);
                    if (isNet == false) {
                        AppData.SCH2NoToast("範囲ダウンロード失敗: [" + m_downLoadMapName + "]Mapダウンロード中にネット接続が切れたため処理終了。");
                        downloadingTask.cancel(true);
                        progressBar.dismiss();
                        progressBar = null;


                        JAlertDialog2.showHai(pappPointa, "範囲ダウンロード失敗", "ダウンロード中にネット接続が切れました。\n端末の通信状況を確認してください。");
                        return;
                    }

                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void downloadStarted() {
                if (progressBar != null) {
                    progressBar.show();
                }
            }

            @Override
            public void setPossibleTilesInArea(int total) {
                if (progressBar != null) {
                    progressBar.setMax(total);
                }
            }

            @Override
            public void onTaskComplete() {
                // Completion work runs 500 ms later on the UI thread: close the dialog, record the
                // downloaded area with savaTileDownloadHani, update the size labels and invalidate
                // both map views.
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    if (progressBar != null) {
                        progressBar.dismiss();
                    }

                    progressBar = null;

                    Toast.makeText(pappPointa, "ダウンロード完了", Toast.LENGTH_LONG).show();

                    //ダウンロード範囲保存
                    savaTileDownloadHani();

                    setCacheFileSize();

                    pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                    pappPointa.m_Aruq2DContenaView.m_mapview.invalidate();

                }, 500);

            }

            // On failure no frame is recorded; errors is the number of tiles that failed and goes
            // into the log line together with the map name.
            @Override
            public void onTaskFailed(int errors) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }

                progressBar = null;

                m_isNukeCheck = false;

                // 失敗時は範囲枠を保存しない（取得できた分のキャッシュサイズのみ更新）
                Toast.makeText(pappPointa, "ダウンロードに失敗しました。", Toast.LENGTH_LONG).show();

                setCacheFileSize();

                AppData.SCH2NoToast("OnlineMapの範囲ダウンロード失敗: MAP名: " + m_downLoadMapName + " [" + String.valueOf(errors) + "]タイル分のデータダウンロード失敗。");
            }
        };

        int currentZoomLevel = pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom;
        int zmax = JosmroidMapViewEx.m_google_zoomMaxLevelLoad;

        // The download starts at the larger of the configured minimum zoom and the current zoom;
        // with a minimum of 5 and a current zoom of 14, levels 14 to zmax are fetched.
        int zmin = JosmroidMapViewEx.m_google_zoomMinLevel;
        if (currentZoomLevel >= zmin) zmin = currentZoomLevel;

        CacheManager cacheManager = new CacheManager(pappPointa.m_Aruq2DContenaView.m_mapview);

        BoundingBox box = pappPointa.m_Aruq2DContenaView.m_mapview.getBoundingBox();

        //マップコード2の場合は最大ズームを制限する
        if (mapCode == 2) {
            zmax = CYCL_OSM_DOWNLOAD_MAX_ZOOM_LIMIT;
        }

        // Haversine along the west edge gives the north-south extent and along the north edge the
        // east-west extent, both in km, for the dialog message.
        double x = getKyoriHaversine(box.getLatNorth(), box.getLonWest(), box.getLatSouth(), box.getLonWest());  //タテ方向の長さkm
        double y = getKyoriHaversine(box.getLatNorth(), box.getLonWest(), box.getLatNorth(), box.getLonEast()); //横方向の長さkm

        x = jkeisan.suti_cut(x, 1, 1);
        y = jkeisan.suti_cut(y, 1, 1);

        progressBar.setTitle("表示範囲内のダウンロード中 ...");
        progressBar.setMessage("\n" + "ダウンロード範囲" + "\n" + "X[" + String.valueOf(x) + "]km, Y[" + String.valueOf(y) + "]km");
        AppData.SCH2NoToast("OnlineMapの範囲ダウンロード開始: MAP名" + m_downLoadMapName + "DL内容: 現在zoomLevel[" + String.valueOf(zmin) + "] maxZoomLevel[" + String.valueOf(zmax) + "]");
        // The returned task is kept in downloadingTask so the cancel button and the
        // lost-connection check can stop it.
        downloadingTask = cacheManager.downloadAreaAsyncNoUI(pappPointa, box, zmin, zmax, cmc);
    }

    /**
     * Records the view's current bounding box, stamped with the current time, as a frame under the
     * shown map code. Returns false and stores nothing when the map is hidden. For a code that
     * already has frames, frames lying inside the new box are removed, and the new box is added
     * unless it lies inside an existing frame.
     */
    private boolean savaTileDownloadHani() {
        boolean ret;

        int elementDataNum = AppData.m_Configsys.GetPropInt("pOSM表示");

        int mapUse = -1;

        if (elementDataNum == ONLINE_MAP_DISP_1) {
            mapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
        } else if (elementDataNum == ONLINE_MAP_DISP_2) {
            mapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
        }

        if (mapUse == -1) return false;

        BoundingBox box = pappPointa.m_Aruq2DContenaView.m_mapview.getBoundingBox();

        double latNorth = box.getLatNorth();
        double lonWest = box.getLonWest();
        double latSouth = box.getLatSouth();
        double lonEast = box.getLonEast();

        ScreenHaniWaku.OnLineHaniWakuDataArray haniWakuDataArray = m_haniWakuData.m_haniWakuMap.get(mapUse);
        if (haniWakuDataArray != null) {
            //すでに範囲枠が登録済みの場合

            //入力した緯度経度の領域に他で登録された領域が含まれているかチェックする（同じ緯度経度で複数回ダウンロードしている場合に同じ範囲の枠が重なるのを防ぐため）
            ScreenHaniWaku.OnLineHaniWakuData OnLineHaniWakuData = new ScreenHaniWaku.OnLineHaniWakuData();
            OnLineHaniWakuData.m_downLoadTime = System.currentTimeMillis();         //ダウンロード日時を保存する
            OnLineHaniWakuData.m_latNorth = latNorth;
            OnLineHaniWakuData.m_lonWest = lonWest;
            OnLineHaniWakuData.m_latSouth = latSouth;
            OnLineHaniWakuData.m_lonEast = lonEast;

            // Example: a stored frame N35.1 S35.0 W139.0 E139.1 lies inside a new box N35.2 S34.9
            // W138.9 E139.2, so it goes to removeWakuList and the new box is added in its place.
            ArrayList<ScreenHaniWaku.OnLineHaniWakuData> removeWakuList = new ArrayList<>();
            ret = isContainedByOther(haniWakuDataArray.m_haniWakuArray, OnLineHaniWakuData, removeWakuList);

            //新しい範囲に含まれる範囲枠を削除する
            if (removeWakuList.size() != 0) {
                haniWakuDataArray.m_haniWakuArray.removeAll(removeWakuList);
            }

            //範囲枠が含まれていなければ登録する
            if (ret == false) {
                haniWakuDataArray.m_haniWakuArray.add(OnLineHaniWakuData);
            }

        } else {
            //新規範囲枠の登録

            ScreenHaniWaku.OnLineHaniWakuData OnLineHaniWakuData = new ScreenHaniWaku.OnLineHaniWakuData();
            OnLineHaniWakuData.m_downLoadTime = System.currentTimeMillis();         //ダウンロード日時を保存する
            OnLineHaniWakuData.m_latNorth = latNorth;
            OnLineHaniWakuData.m_lonWest = lonWest;
            OnLineHaniWakuData.m_latSouth = latSouth;
            OnLineHaniWakuData.m_lonEast = lonEast;

            //範囲枠リストへ登録
            ScreenHaniWaku.OnLineHaniWakuDataArray haniWakuArray = new ScreenHaniWaku.OnLineHaniWakuDataArray();
            haniWakuArray.m_haniWakuArray.add(OnLineHaniWakuData);

            //マップコードごとの一覧へ登録
            m_haniWakuData.m_haniWakuMap.put(mapUse, haniWakuArray);
        }

        return true;
    }

    //入力した範囲が既に登録済の範囲に含まれるかチェックする（入力した範囲に含まれる登録済の範囲はremoveWakuListへ追加）
    private boolean isContainedByOther(ArrayList<ScreenHaniWaku.OnLineHaniWakuData> haniWakuArray, ScreenHaniWaku.OnLineHaniWakuData targetHaniWakuData, ArrayList<ScreenHaniWaku.OnLineHaniWakuData> removeWakuList) {

        // Returns true when the target lies inside or equals at least one stored frame, and
        // separately collects every stored frame lying inside the target into removeWakuList. A
        // null list or null entries count as no match. Because the first test wins, a frame equal
        // to the target is reported as containing it and is never queued, so an identical download
        // adds and removes nothing.
        if (haniWakuArray == null) return false;

        double north = targetHaniWakuData.m_latNorth;
        double west = targetHaniWakuData.m_lonWest;
        double south = targetHaniWakuData.m_latSouth;
        double east = targetHaniWakuData.m_lonEast;

        boolean ret = false;
        for (int k = 0; k < haniWakuArray.size(); k++) {
            ScreenHaniWaku.OnLineHaniWakuData haniWakuData = haniWakuArray.get(k);

            if (haniWakuData == null) continue;
            double latNorth = haniWakuData.m_latNorth;
            double lonWest = haniWakuData.m_lonWest;
            double latSouth = haniWakuData.m_latSouth;
            double lonEast = haniWakuData.m_lonEast;

            // North and east are used as upper bounds and south and west as lower bounds, so boxes
            // are compared as plain latitude/longitude ranges that do not wrap at ±180°.
            if (
                    //含まれるかチェック
                    (north <= latNorth) &&
                            (south >= latSouth) &&
                            (west >= lonWest) &&
                            (east <= lonEast)) {
                ret = true;
            }

            // Reverse test: the stored frame lies within the target without covering it, so the
            // target supersedes it.
            else if (
                    //含むかチェック
                    (latNorth <= north) &&
                            (latSouth >= south) &&
                            (lonWest >= west) &&
                            (lonEast <= east)) {
                removeWakuList.add(haniWakuData);
            }
        }

        return ret;
    }

    /*
     * 2つの緯度経度から距離をハーベサイン公式による算出
     * argument: lat1 2点のうちの1点の緯度
     *           lon1 2点うちの1点の経度
     *           lat2 2点のうちの1点の緯度
     *           lon2 2点うちの1点の経度
     * return: 距離[km]
     */
    private double getKyoriHaversine(double lat1, double lon1, double lat2, double lon2) {
        //2点の緯度差
        double latDifference = Math.toRadians(lat2 - lat1);
        //2点の経度差
        double lonDifference = Math.toRadians(lon2 - lon1);

        //1点目の緯度をラジアンに変換
        double latRadian = Math.toRadians(lat1);
        //2点目の緯度をラジアンに変換
        double lat2Radian = Math.toRadians(lat2);

        // Example: two points 0.01° of latitude apart give a half-difference of about 8.73e-5 rad,
        // a of about 7.6e-9, c of about 1.745e-4 and a distance of about 1.11 km.
        double latRadianDiff = latDifference / 2;
        double lonRadianDiff = lonDifference / 2;
        double a = Math.sin(latRadianDiff) * Math.sin(latRadianDiff)
                + Math.cos(latRadian) * Math.cos(lat2Radian) * Math.sin(lonRadianDiff) * Math.sin(lonRadianDiff);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // 6371 km is the Earth's mean radius, so the central angle c becomes a distance in km.
        return 6371 * c; // [km]
    }

    /**
     * Static so the static getCachedTileKeys can see it; set by the check dialog's cancel action
     * and reset at the start of each check.
     */
    public static boolean m_isNukeTileCheckCancel = false;

    private void nukeTileCheckDL() {
        // Lists every tile of the visible box from the clamped current zoom up to zmax, keeps
        // those missing from the cache of the current tile source, and hands them to nukeTileDL.
        // The clamp keeps the start zoom in range: a current zoom of 21 with zmax 19 becomes 19,
        // giving one level.
        m_isNukeTileCheckCancel = false;

        JProgressDialog3 jProgDialog3 = new JProgressDialog3(pappPointa);


        int currentZoomLevel = pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom;
        int zmax = JosmroidMapViewEx.m_google_zoomMaxLevelLoad;
        int zmin = JosmroidMapViewEx.m_google_zoomMinLevel;


        if (currentZoomLevel > zmax) {
            currentZoomLevel = zmax;
        }

        if (currentZoomLevel < zmin) currentZoomLevel = zmin;

        //現在表示のBoxを取得
        BoundingBox bb = pappPointa.m_Aruq2DContenaView.m_mapview.getBoundingBox();

        int finalCurrentZoomLevel = currentZoomLevel;
        jProgDialog3.initialStartBas2("抜けタイルチェック中", "お待ちください", true, new Runnable() {
            @Override
            public void run() {
                try {
                    // getTilesCoverage covers every zoom level between the two bounds;
                    // getCachedTileKeys with both flags false returns every uncached index, or
                    // null once the check is cancelled.
                    List<Long> list = CacheManager.getTilesCoverage(bb, finalCurrentZoomLevel, zmax);

                    ArrayList<Long> lackTileKeys = getCachedTileKeys(pappPointa.m_Aruq2DContenaView.m_mapview, list, false, false);

                    if (m_isNukeTileCheckCancel == true) return;

                    if (lackTileKeys == null) return;

                    // The result reaches the UI thread 500 ms later; an empty list ends with a
                    // toast, otherwise the missing tiles are downloaded.
                    ActAndAruqActivity.m_handler.postDelayed(() -> {

                        jProgDialog3.dismiss();

                        //抜けタイルなし
                        if (lackTileKeys.size() == 0) {
                            Toast.makeText(pappPointa, "抜けタイルはありませんでした。", Toast.LENGTH_LONG).show();
                            return;
                        }

                        nukeTileDL(lackTileKeys);

                    }, 500);
                } catch (Throwable e) {
                    AppData.SCH2(e.toString());
                }
            }
        }, (dialog) -> {
            m_isNukeTileCheckCancel = true;
            Toast.makeText(pappPointa, "抜けタイルDLをキャンセルしました。", Toast.LENGTH_LONG).show();
        });


        return;
    }

    /**
     * Yes/no form of the missing-tile check: isNukeCheck true makes getCachedTileKeys stop at the
     * first uncached tile, so this returns true as soon as one tile is absent and false when all
     * are cached.
     */
    private boolean nukeTileCheck() {
        m_isNukeTileCheckCancel = false;
        int currentZoomLevel = pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom;
        int zmax = JosmroidMapViewEx.m_google_zoomMaxLevelLoad;
        int zmin = JosmroidMapViewEx.m_google_zoomMinLevel;

        if (currentZoomLevel > zmax) {
            currentZoomLevel = zmax;
        }

        if (currentZoomLevel < zmin) currentZoomLevel = zmin;

        //現在表示のBoxを取得
        BoundingBox bb = pappPointa.m_Aruq2DContenaView.m_mapview.getBoundingBox();
        List<Long> list = CacheManager.getTilesCoverage(bb, currentZoomLevel, zmax);

        ArrayList<Long> lackTileKeys = getCachedTileKeys(pappPointa.m_Aruq2DContenaView.m_mapview, list, false, true);

        //抜けタイルなし
        if (lackTileKeys.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Set to true when an area download starts and to false when it fails.
     */
    private boolean m_isNukeCheck = true;
    /**
     * Progress counters of the missing-tile download; downloadTile increments the current count
     * and closes the dialog when it reaches the maximum.
     */
    public int m_nukeTileMax = 0;
    public int m_nukeTileCntNow = 0;

    /**
     * Dialog of the missing-tile download; downloadTile updates its progress and dismisses it
     * after the last tile.
     */
    public ProgressDialog m_progressBarNukeTile;

    /**
     * Shows a progress dialog sized to the list, then fetches each missing tile on a new thread,
     * one at a time in list order.
     */
    private void nukeTileDL(ArrayList<Long> nukeTileKeys) {
        //不足タイル数
        int missingTileCount = nukeTileKeys.size();
        //進捗ダイアログ
        m_progressBarNukeTile = new ProgressDialog(pappPointa);
        m_progressBarNukeTile.setCancelable(true);
        m_progressBarNukeTile.setMessage("抜けMapダウンロード中 ...");
        m_progressBarNukeTile.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressBarNukeTile.setProgress(0);
        // The maximum equals the number of missing tiles and downloadTile adds one per tile, so
        // the bar is full exactly when every tile has been fetched.
        m_progressBarNukeTile.setMax(missingTileCount);
        m_progressBarNukeTile.setCanceledOnTouchOutside(false);
        m_progressBarNukeTile.setCancelable(true);


        {
            // Cancel button in case user wants to stop download
            m_progressBarNukeTile.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel sets m_isNukeTileCancel, which the loop and downloadTile check before
                    // each tile; a tile already being loaded is finished first.
                    m_isNukeTileCancel = true;
                    Toast.makeText(pappPointa, "ダウンロードを中断しました。", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
        }

        m_progressBarNukeTile.show();

        m_isNukeTileCancel = false;
        final int MISSING_TILE_COUNT = missingTileCount;
        m_nukeTileMax = MISSING_TILE_COUNT;
        m_nukeTileCntNow = 0;


        //ＤＬは普通に新規スレッドをつくって
        Thread t = new Thread(() -> {
            // Each tile is fetched with refresh true; the completion toast is posted only when the
            // loop ends without a cancel.
            for (int k = 0; k < MISSING_TILE_COUNT; k++) {
                if (m_isNukeTileCancel == true) return;

                long aryTileIndex = nukeTileKeys.get(k);
                downloadTile(pappPointa.m_Aruq2DContenaView.m_mapview, aryTileIndex, true);
            }

            ActAndAruqActivity.m_handler.post(() -> {
                Toast.makeText(pappPointa, "ダウンロード完了。", Toast.LENGTH_LONG).show();
            });

        });

        t.start();
    }

    /**
     * With getCachedTiles true every index is returned unchecked. Otherwise the indices not found
     * in SqlTileWriter under the tile source's name are returned; isNukeCheck true stops at the
     * first such index and returns a one-element list. Returns null when m_isNukeTileCheckCancel
     * is set during the scan.
     */
    public static ArrayList<Long> getCachedTileKeys(final MapView mapView, List<Long> tileList, boolean getCachedTiles, boolean isNukeCheck) {
        ArrayList<Long> tileKeys = new ArrayList<Long>();
        SqlTileWriter cacheWriter = new SqlTileWriter();
        // Cached rows are looked up by the tile source name plus the tile index, so the name must
        // be that of the source the map view is using.
        String url = mapView.getTileProvider().getTileSource().name();
        int listSize = tileList.size();
        for (int i = 0; i < listSize; i++) {
            if (m_isNukeTileCheckCancel == true) return null;

            long index = tileList.get(i);
            if (getCachedTiles) {
                tileKeys.add(index);
            } else {
                boolean exist = cacheWriter.exists(url, index);
                if (exist == false) {
                    tileKeys.add(index);

                    if (isNukeCheck == true) {
                        //抜けタイルチェックの場合
                        return tileKeys;
                    }
                }
            }
        }
        //Just to be proper, clear the flag on that writer and release it, so it can be garbage collected
        cacheWriter.onDetach();
        return tileKeys;
    }

    /**
     * With refresh, the cached tile is deleted first so loadTile fetches it again from the online
     * source. After each tile the count and progress are advanced; when the count reaches
     * m_nukeTileMax the dialog closes and the map view is invalidated on the UI thread. After a
     * cancel it returns without counting.
     */
    public void downloadTile(final MapView map, long dtile, boolean refresh) {
        if (m_isNukeTileCancel == true) return;

        CacheManager cacheManager = new CacheManager(map);
        if (refresh) {
            cacheManager.deleteTile(dtile);
        }

        int zoom = MapTileIndex.getZoom(dtile);
        int x = MapTileIndex.getX(dtile);
        int y = MapTileIndex.getY(dtile);
        cacheManager.loadTile((OnlineTileSourceBase) map.getTileProvider().getTileSource(), dtile);

        m_nukeTileCntNow++;
        m_progressBarNukeTile.setProgress(m_nukeTileCntNow);

        if (m_nukeTileMax == m_nukeTileCntNow) {
            m_progressBarNukeTile.dismiss();

            //バックグランドスレッドから呼び出し
            ActAndAruqActivity.m_handler.post(() -> {
                pappPointa.m_Aruq2DContenaView.m_mapview.invalidate();
            });
        }
    }

    /**
     * android.util.Pair of map code and map content; getKey and getValue expose first and second
     * for the adapter and the spinner listeners.
     */
    public class KeyValuePair extends Pair<Integer, OnlineMapServerController.OnlineMapContent> {

        public KeyValuePair(Integer key, OnlineMapServerController.OnlineMapContent value) {
            super(key, value);
        }

        public Integer getKey() {
            return first;
        }

        public OnlineMapServerController.OnlineMapContent getValue() {
            return second;
        }
    }


    /**
     * Set by mapSettingSave when the shown map code changes; the area download reads it, takes the
     * delayed path when it is set, and clears it.
     */
    boolean isMapDownloadChange = false;

    /**
     * Adapter for the map spinners that shows each item's m_codeName rather than the Pair's string
     * form.
     */
    public class KeyValuePairArrayAdapter extends ArrayAdapter<KeyValuePair> {

        public KeyValuePairArrayAdapter(Context context, int id) {
            super(context, id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setText(getItem(position).getValue().m_codeName);
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            TextView v = (TextView) super.getDropDownView(position, convertView, parent);


            // The header row uses spinnertext1 at size 20 (unit 1 is TypedValue.COMPLEX_UNIT_DIP);
            // other rows use the single-choice layout. Both inflate a new view each time instead
            // of reusing convertView.
            if (getItem(position).getKey() == DUMMY_KOKUDO) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                v = (TextView) inflater.inflate(R.layout.spinnertext1, parent, false);
                v.setTextSize(1, 20);
                v.setText(getItem(position).getValue().m_codeName);
                return v;
            }

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = (TextView) inflater.inflate(android.R.layout.select_dialog_singlechoice, parent, false);
            v.setText(getItem(position).getValue().m_codeName);

            return v;
        }

        /**
         * Returns false for the header row so it cannot be picked from the drop-down; the Integer
         * key is unboxed before the comparison with DUMMY_KOKUDO.
         */
        @Override
        public boolean isEnabled(int position) {


            for (int k = 0; k < this.getCount(); k++) {
                if (getItem(position).first == DUMMY_KOKUDO) return false;
            }

            return true;
        }

        /**
         * Linear search by map code; the int parameter selects this overload over
         * ArrayAdapter.getPosition(T). Returns -1 when no row has the code.
         */
        public int getPosition(int mapCode) {
            for (int k = 0; k < this.getCount(); k++) {
                if (getItem(k).getKey() == mapCode) return k;
            }

            return -1;  // not found!
        }
    }


    /**
     * Divides the byte length by 1048576, so 3,145,728 bytes give 3.0 MB, then passes it through
     * jkeisan.suti_cut. A missing file gives -1, which callers show as "無し".
     */
    public static double getFileSizeInMB(String strFilePath) {
        File flTarget = new File(strFilePath);
        if (flTarget.exists()) {
            long fileSizeInBytes = flTarget.length();
            // Convert the bytes to MegaBytes (1 MB = 1048576 Bytes)
            double fileSizeInMB = (double) fileSizeInBytes / 1048576;
            return jkeisan.suti_cut(fileSizeInMB, 1, 1);
        } else {
            return -1;
        }
    }


    /**
     * Writes both spinner codes, the display mode, the zone, the frame checkbox and both
     * transparencies, saves the config once, and redraws the 2D view only when the shown map, the
     * zone, the shown map's transparency changed, or when called for the apply preview.
     */
    public boolean mapSettingSave(boolean isTekiouHyouji) {        //tekiouBtnをおした場合はtrueで呼び出される

        try {

            //①地図の設定
            Spinner spn1 = (Spinner) findViewById(R.id.online_map_spinner1);
            final KeyValuePair pair1 = (KeyValuePair) spn1.getSelectedItem();

            Spinner spn2 = (Spinner) findViewById(R.id.online_map_spinner2);
            final KeyValuePair pair2 = (KeyValuePair) spn2.getSelectedItem();

            int udataSpin1Key = pair1.getKey();
            int udataSpin2Key = pair2.getKey();

            // A row whose m_type is -1 is stored as code 0; mapUse below takes the raw key, so
            // choosing the header row as the shown map gives mapUse -1.
            if (pair1.getValue().m_type == -1) udataSpin1Key = 0;       //スピナーにダミー項目が出てきた場合
            if (pair2.getValue().m_type == -1) udataSpin2Key = 0;       //スピナーにダミー項目が出てきた場合

            //地図選択記録
            AppData.m_Configsys.SetPropVal("ONLINE_MAP_USE_1", String.valueOf(udataSpin1Key));
            AppData.m_Configsys.SetPropVal("ONLINE_MAP_USE_2", String.valueOf(udataSpin2Key));

            //PropMapで表示する内容選択
            int disp = ONLINE_MAP_NOT_DISP;
            int mapUse = -1;
            int id = m_raddioGrp.getCheck();

            if (id == R.id.prop_online_map_use_radio1) {     //非表示
                disp = ONLINE_MAP_NOT_DISP;
                mapUse = -1;
            } else if (id == R.id.prop_online_map_use_radio2) {
                disp = ONLINE_MAP_DISP_1;
                mapUse = pair1.getKey();
            } else if (id == R.id.prop_online_map_use_radio3) {
                disp = ONLINE_MAP_DISP_2;
                mapUse = pair2.getKey();
            }

            AppData.m_Configsys.SetPropVal("pOSM表示", String.valueOf(disp));

            boolean isRedrawalNecessary = false;
            boolean is_Syokisu_noRedraw = false;
            int dispAfterYouMode = -1;

            //②19系座標
            Spinner spn_19keiNam = (Spinner) findViewById(R.id.gps_spinner1);
            int cl = spn_19keiNam.getSelectedItemPosition();
            AppData.m_Configsys.SetPropVal("p１９座標ナンバー", String.valueOf(cl));

            int chk = ((CheckBox) findViewById(R.id.online_map_hani_dl_waku)).isChecked() ? 1 : 0;
            AppData.m_Configsys.SetPropBoolean("online_map_hani_dl_waku", chk == 1 ? true : false);

            // Any difference from the previous map code marks the next area download as following
            // a map switch.
            if (beforeMapDispSetting != mapUse) {
                isMapDownloadChange = true;
            }


            if ((isTekiouHyouji == true) || (beforeMapDispSetting != mapUse)) {
                is_Syokisu_noRedraw = isTekiouHyouji;
                isRedrawalNecessary = true;
            }

            // The zone is read back from the config just written and compared with the last saved
            // zone.
            int kei19 = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
            if (m_front_keisan_19kei != kei19)     //前回と座標系が変わった場合
            {
                isRedrawalNecessary = true;
                m_front_keisan_19kei = kei19;
            }


            //***********************************************************************************
            //seekbarの設定
            //***********************************************************************************
            double seekSetVal1 = 1;
            SeekBar seekbar1 = (SeekBar) findViewById(R.id.br2_map1_seek);
            // Progress 0..9 becomes 0.1..1.0: progress 4 gives 5/10 = 0.5. A transparency change
            // forces a redraw only when that map is the one shown.
            seekSetVal1 = seekbar1.getProgress() + 1;
            seekSetVal1 /= 10.0;
            AppData.m_Configsys.SetPropVal("ONLINE_MAP_TOUKA1", String.valueOf(seekSetVal1));

            if ((disp == ONLINE_MAP_DISP_1) && (m_front_map1_touka != seekSetVal1)) {
                m_front_map1_touka = seekSetVal1;
                isRedrawalNecessary = true;
            }


            double seekSetVal2 = 1;
            SeekBar seekbar2 = (SeekBar) findViewById(R.id.br2_map2_seek);
            seekSetVal2 = seekbar2.getProgress() + 1;
            seekSetVal2 /= 10.0;
            AppData.m_Configsys.SetPropVal("ONLINE_MAP_TOUKA2", String.valueOf(seekSetVal2));

            if ((disp == ONLINE_MAP_DISP_2) && (m_front_map2_touka != seekSetVal2)) {
                m_front_map2_touka = seekSetVal2;
                isRedrawalNecessary = true;
            }


            //***********************************************************************************
            //***********************************************************************************
            AppData.m_Configsys.SaveMap();       //設定の保存
            // SaveMap runs once after all SetPropVal calls, so the stored settings change
            // together.
            if (isRedrawalNecessary == true) {
                dispAfterYouMode = disp;
                // The redraw's first argument is true when the map is now hidden or when no map
                // was shown before (beforeMapDispSetting -1), and false when switching between
                // shown maps; the second is true only for the apply preview.
                if (dispAfterYouMode == ONLINE_MAP_NOT_DISP) {
                    pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(true, is_Syokisu_noRedraw);
                } else {
                    if (beforeMapDispSetting == -1) {
                        pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(true, is_Syokisu_noRedraw);
                    } else {
                        pappPointa.m_Aruq2DContenaView.m2DView.redrawOnDispPosition(false, is_Syokisu_noRedraw);
                    }
                }
            }

            // Updated after the redraw decision, so the next save compares against the settings
            // stored now.
            beforeMapDispSetting = mapUse;              //現在の表示設定を保持する

            return true;
        } catch (Throwable e3) {
            // Any exception is logged and false returned, which keeps the panel open in the OK
            // handlers.
            AppData.SCH2(e3.toString());
            return false;
        }
    }

    /**
     * Mode values stored in "pOSM表示", numbered the same as setDlTaisyouTextAndBtn's argument and
     * the three radio buttons.
     */
    public static final int ONLINE_MAP_NOT_DISP = 0;
    public static final int ONLINE_MAP_DISP_1 = 1;
    public static final int ONLINE_MAP_DISP_2 = 2;


    /**
     * Download frames per map code, loaded from AppData2 in the constructor and shared with the
     * code that draws them.
     */
    public ScreenHaniWaku m_haniWakuData = null;
    /**
     * Cancel flag of the missing-tile download; nukeTileDL resets it and the download loop and
     * downloadTile read it before each tile.
     */
    public boolean m_isNukeTileCancel = false;

    //=========================================================================================================================================================================
    // 範囲ダウンロード用 クラスデータ
    //=========================================================================================================================================================================
    private String m_downLoadMapName = "";


    /**
     * downloadZoomCheck and tileHaniDL apply this cap only when the map code is 2.
     */
    private final int CYCL_OSM_DOWNLOAD_MAX_ZOOM_LIMIT = 18;         //サイクルOSMマップのみ保存範囲ダウンロード時のズームレベル18が上限
}
