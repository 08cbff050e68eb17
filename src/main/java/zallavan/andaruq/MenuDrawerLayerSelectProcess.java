/*
 * Drives a navigation drawer that lists matrix layers and lets the user either toggle a layer's
 * visibility or choose the layer being edited, depending on a two-button radio group in the drawer
 * header. InitialPartLayerMenu must run first, because it builds that radio group once the header
 * views exist and hooks up the header click listeners. Each time the drawer opens, onDrawerOpened
 * maps menu item ids to menu positions, restores the radio selection, rebuilds m_LayerMenuList
 * from the enabled layers and repaints the item titles. Item taps then update both the list and
 * the per-layer values in AppData.m_Configsys, and closing the drawer saves that config map.
 */
package zallavan.andaruq;

import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import zallavan.aruq2017.base3.DrawerCommandProcessBase;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuDrawerLayerSelectProcess extends DrawerCommandProcessBase implements  NavigationView.OnNavigationItemSelectedListener, View.OnClickListener{


    /**
     * Must be assigned before a menu item is tapped, since it supplies the drawer layout lookup
     * and the Toast context.
     */
    ActAndAruqActivity pappPointa=null;

    /**
     * Null until the posted setup finds the header views; index 0 is rad1 and 1 is rad2, and the
     * index decides the tap mode (0 toggles display, 1 sets the edit target).
     */
    RaddioButtonGroup2 m_radioGr=null;

    /**
     * Maps a menu item id to its position 0..15 in the menu; that position also indexes
     * m_LayerMenuList, because only the first list-size items are left visible.
     */
    HashMap<Integer,Integer> m_MenuIndexListIndexa=new HashMap();

    /**
     * Toggle state of the prepare-test button: at 0 the next press enables a fixed set of layers,
     * and at 1 the next press inverts all 16 enable flags.
     */
    int junbi=0;

    public MenuDrawerLayerSelectProcess(NavigationView NaviView) {
        super(NaviView);
    }

    public void InitialPartLayerMenu() {
        // Posted to the handler and re-posted every 100 ms while the header views are not found,
        // so the radio group is only built once they have been inflated.
        ActAndAruqActivity.m_handler.post(new Runnable() {
            @Override
            public void run() {
                RadioButton widget = m_navigationView.findViewById(R.id.nav_header_layer_rad1);
                ViewGroup widget2 = m_navigationView.findViewById(R.id.nav_header_layer_radgrplayout);
                if (widget == null || widget2 == null) {
                    //ヘッダがまだ生成されていないので再試行
                    ActAndAruqActivity.m_handler.postDelayed(this, 100);
                    return;
                }
                m_radioGr = new RaddioButtonGroup2();
                m_radioGr.setInitialParent(widget2);
                m_radioGr.addIdIdexa(R.id.nav_header_layer_rad1, 0);
                m_radioGr.addIdIdexa(R.id.nav_header_layer_rad2, 1);
                m_navigationView.findViewById(R.id.nav_header_layer_rad1).setOnClickListener(MenuDrawerLayerSelectProcess.this);
                m_navigationView.findViewById(R.id.nav_header_layer_rad2).setOnClickListener(MenuDrawerLayerSelectProcess.this);
                m_navigationView.findViewById(R.id.nav_header_layer_preparetest).setOnClickListener(MenuDrawerLayerSelectProcess.this);
                m_navigationView.findViewById(R.id.nav_header_layer_settei).setOnClickListener(MenuDrawerLayerSelectProcess.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.nav_header_layer_preparetest) {
                //ラジオグループではない
                //準備テスト用の処理、レイヤの有効設定を切り替える

                if(junbi==0){
                    // The first press only turns on layers 0, 1, 3, 4, 7, 11 and 13 and leaves the
                    // others as they were; the menu list is not rebuilt here, so the change shows
                    // the next time the drawer opens.
                    AppData.m_Configsys.SetPropIndexBoolean(0,"LayMtxEnable",true);
                    AppData.m_Configsys.SetPropIndexBoolean(1,"LayMtxEnable",true);
                    AppData.m_Configsys.SetPropIndexBoolean(3,"LayMtxEnable",true);
                    AppData.m_Configsys.SetPropIndexBoolean(4,"LayMtxEnable",true);
                    AppData.m_Configsys.SetPropIndexBoolean(7,"LayMtxEnable",true);
                    AppData.m_Configsys.SetPropIndexBoolean(11,"LayMtxEnable",true);
                    AppData.m_Configsys.SetPropIndexBoolean(13,"LayMtxEnable",true);
                    junbi=1;
                }else {
                    // The second press flips every flag; for example, after the first press layer
                    // 0 goes from true to false and layer 2 from false to true.
                    for (int ii = 0; ii < 16; ii++) {
                        boolean enableFlg = AppData.m_Configsys.GetPropIndexBoolean(ii, "LayMtxEnable");
                        AppData.m_Configsys.SetPropIndexBoolean(ii, "LayMtxEnable", !enableFlg);
                    }
                    junbi=0;
                }
                return;
            }

            // Any other clicked view is treated as a header radio button; the group updates its
            // check, and the new index is stored as a string, so tapping rad2 stores "1".
            m_radioGr.onClick(view);
            int checkIndex = m_radioGr.getCheckIndexa();
            AppData.m_Configsys.SetPropVal("ドロワLayMtxMENU_RadCheck", String.format("%d", checkIndex));     //0が表示

        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Events for other drawers are ignored; only the drawer whose id is nav_view2 is
        // refreshed.
        if (drawerView.getId()!=R.id.nav_view2)
            return;

        Menu navMenu=m_navigationView.getMenu();

        navMenu.getItem(0).setChecked(true);
        navMenu.getItem(0).setChecked(false);

        m_MenuIndexListIndexa.clear();
        // The menu must hold at least 16 items, since getItem is called for each position from 0
        // to 15.
        for(int ii=0;ii< 16;ii++) {
            MenuItem menuitemx = navMenu.getItem(ii);
            m_MenuIndexListIndexa.put(menuitemx.getItemId(), ii);
        }

        int checkIndex=AppData.m_Configsys.GetPropInt("ドロワLayMtxMENU_RadCheck");   //0が表示、1が編集
        m_radioGr.setCheckIndexa(checkIndex);

        // The list has to be rebuilt before the repaint, because LayerDataDispReset reads its
        // titles and flags by position.
        LayerDataInitialSet();
        LayerDataDispReset(checkIndex);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        AppData.m_Configsys.SaveMap();
    }

    /**
     * One row per enabled layer; m_layerIndex is the layer number 0..15, which can differ from the
     * row's position in the menu.
     */
    static protected class MiniLayerStratus {
        int m_layerIndex=0;
        String m_layerName="";
        boolean m_dispShow=false;
        boolean m_editenable=false;
        boolean m_EditCurrent=false;
    }
    ArrayList<MiniLayerStratus> m_LayerMenuList=new ArrayList<>();

    protected void LayerDataInitialSet()
    {
        IOJZukeiContentMtx.IOJZukeiContentMtxGroup wrtlmgx= AppData2.GetMtxLayerAll();
        int nowEditLayersIndex=AppData.m_Configsys.GetPropInt("LayMtx編集カレント");
        m_LayerMenuList.clear();

        // Null or disabled layers are skipped, so rows are packed: if layers 0, 3 and 7 are
        // enabled they fill positions 0, 1 and 2 with layer numbers 0, 3 and 7.
        for (int ii = 0; ii < 16; ii++) {
            IOJZukeiContentMtx layerMtx = wrtlmgx.GetMtxLayer(ii);
            if (layerMtx == null)
                continue;

            boolean enableFlg = AppData.m_Configsys.GetPropIndexBoolean(ii, "LayMtxEnable");

            if (!enableFlg)
                continue;

            MiniLayerStratus ssx=new MiniLayerStratus();
            String layerName = layerMtx.GetName();

            // An unnamed layer gets a numbered title; for ii = 3 it becomes "[04]レイヤ".
            if (layerName.compareTo("") == 0) {
                layerName = String.format("[%02d]レイヤ", ii + 1);
            }
            ssx.m_layerName=layerName;
            boolean isDisplay = AppData.m_Configsys.GetPropIndexBoolean(ii, "LayMtxShow");
            boolean isEdit = AppData.m_Configsys.GetPropIndexBoolean(ii, "LayMtxEditenable");
            ssx.m_layerIndex =ii;
            ssx.m_dispShow =isDisplay;
            ssx.m_editenable=isEdit;
            ssx.m_EditCurrent=false;
            // Only one row can be flagged, since it must match the single stored edit index.
            if(ii==nowEditLayersIndex)
                ssx.m_EditCurrent=true;

            m_LayerMenuList.add(ssx);
        }

        Menu menux=m_navigationView.getMenu();  //欄の個数と配置数との矛盾をなくすための処理やで
        int menuitemnum=menux.size();

        // Showing every item and then hiding those from the list size onward keeps visible items
        // matched to rows; with 3 rows and 16 items, items 3 to 15 are hidden.
        for(int ii=0;ii< menuitemnum;ii++){
            MenuItem wc=menux.getItem(ii);
            wc.setVisible(true);
        }
        for(int ii=m_LayerMenuList.size();ii< menuitemnum;ii++){
            MenuItem wc=menux.getItem(ii);
            wc.setVisible(false);
        }
    }

    protected void LayerDataDispReset(int checkIndex)
    {
        try {
            Menu menux = m_navigationView.getMenu();

            int layersyu = m_LayerMenuList.size();

            for (int ii = 0; ii < layersyu; ii++) {
                // The icon is cleared first so that a row that has stopped being the edit layer
                // loses its pen icon.
                menux.getItem(ii).setIcon(null);
                String kamoku2 = "";
                if (m_LayerMenuList.get(ii).m_editenable == false) {
                    kamoku2 = "[編集不可]";
                }

                // Title colour is black when shown and pale green when hidden, and it is then
                // overridden to red for the current edit layer; "[編集不可]" is appended when the
                // layer is not editable.
                if (m_LayerMenuList.get(ii).m_dispShow == true) {
                    SetStringColorEffect(menux.getItem(ii), m_LayerMenuList.get(ii).m_layerName + kamoku2, Color.BLACK);
                } else {
                    SetStringColorEffect(menux.getItem(ii), m_LayerMenuList.get(ii).m_layerName + kamoku2, Color.rgb(128, 180, 128));
                }

                if (m_LayerMenuList.get(ii).m_EditCurrent == true) {
                    SetStringColorEffect(menux.getItem(ii), m_LayerMenuList.get(ii).m_layerName + kamoku2, Color.RED);
                    menux.getItem(ii).setIcon(R.drawable.icon10_editpen);
                }
            }
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {

            int checkIndex
                    = AppData.m_Configsys.GetPropInt("ドロワLayMtxMENU_RadCheck");   //0が表示、1が編集

            int itemID = item.getItemId();
            // Null when the tapped id was not recorded in onDrawerOpened; in that case the
            // end-side drawer is closed without any change.
            Integer layerSet = m_MenuIndexListIndexa.get(itemID);
            if (layerSet == null) {
                DrawerLayout drawerLayoutx1 = (DrawerLayout) pappPointa.findViewById(R.id.drawer_layout);   //本体
                drawerLayoutx1.closeDrawer(GravityCompat.END);
                return true;
            }

            int layerIndex = layerSet.intValue();
            // layerIndex is the menu position and indexes the list, while layerradIndex is the
            // layer number used for the config keys.
            int layerradIndex = m_LayerMenuList.get(layerIndex).m_layerIndex;       //レイヤ番号

            if (checkIndex == 0) {
                //表示のOFFON
                if (m_LayerMenuList.get(layerIndex).m_dispShow == true) {
                    m_LayerMenuList.get(layerIndex).m_dispShow = false;
                    AppData.m_Configsys.SetPropIndexBoolean(layerradIndex, "LayMtxShow", false);
                } else {
                    m_LayerMenuList.get(layerIndex).m_dispShow = true;
                    AppData.m_Configsys.SetPropIndexBoolean(layerradIndex, "LayMtxShow", true);
                }

                // The current edit layer is forced back to visible, so toggling it off has no
                // lasting effect.
                if (m_LayerMenuList.get(layerIndex).m_EditCurrent == true) {
                    m_LayerMenuList.get(layerIndex).m_dispShow = true;
                    AppData.m_Configsys.SetPropIndexBoolean(layerradIndex, "LayMtxShow", true);
                }
            } else {
                //編集対象に設定

                if (m_LayerMenuList.get(layerIndex).m_editenable == false) {
                    // A non-editable layer only raises a Toast, and both the list and the config
                    // stay unchanged.
                    Toast.makeText(pappPointa, "編集できないレイヤです", Toast.LENGTH_SHORT).show();
                    return true;
                }

                int wc = m_LayerMenuList.size();
                // All flags are cleared before one is set, which keeps a single edit layer; the
                // config stores its layer number, not its menu position.
                for (int ii = 0; ii < wc; ii++)
                    m_LayerMenuList.get(ii).m_EditCurrent = false;

                m_LayerMenuList.get(layerIndex).m_EditCurrent = true;

                AppData.m_Configsys.SetPropVal("LayMtx編集カレント", String.valueOf(layerradIndex));

                // This condition is always true at this point, so choosing an edit target also
                // makes that layer visible.
                if (m_LayerMenuList.get(layerIndex).m_EditCurrent == true) {
                    m_LayerMenuList.get(layerIndex).m_dispShow = true;
                    AppData.m_Configsys.SetPropIndexBoolean(layerradIndex, "LayMtxShow", true);
                }
            }
            //表示設定
            LayerDataDispReset(checkIndex);
            return true;

        }catch(Throwable ex){
            // Errors are logged and false is returned, so the item is not shown as selected.
            AppData.SCH2(ex.toString());
            return false;
        }
    }

}
