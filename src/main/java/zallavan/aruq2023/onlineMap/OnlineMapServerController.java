/*
 * Builds a fixed catalogue of online tile-map sources, each keyed by an int id. The constructor
 * fills two parallel maps with the same ids: one holds each source's display names, zoom limits,
 * base address, file extension, tile size and category, and the other holds a file-name stem for
 * that source. The entries sit in public fields that callers read directly.
 */
package zallavan.aruq2023.onlineMap;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnlineMapServerController {

    //Const Value==================================================================================
    public static final int OSM_STANDARD = 0;
    /**
     * Source ids serve as keys in both maps, and their numbers do not follow insertion order; for
     * example, OSM_CYCLOSM is 2 while KOKUDO_STANDARD is 1.
     */
    public static final int OSM_CYCLOSM = 2;
    public static final int KOKUDO_STANDARD = 1;
    public static final int KOKUDO_ZENKOKU_NEW = 3;
    public static final int KOKUDO_LIGHT_COLOR = 4;
    public static final int KOKUDO_WHITE = 5;
    public static final int KOKUDO_COLOR_ELEVATION = 6;
    public static final int KOKUDO_ORUSO = 7;
    public static final int KOKUDO_GAZOU_JOUHOU_1 = 8;

    /**
     * Category codes are stored in m_type and form a separate set from the source ids, even though
     * the values 0 and 1 appear in both.
     */
    public static final int TYPE_OSM = 0;
    public static final int TYPE_KOKUDO = 1;


    /**
     * LinkedHashMap iterates in put order, so a loop over this map visits ids 0, 2, 1, 3, 8, 6, 7
     * rather than sorted order.
     */
    public Map<Integer,OnlineMapContent> ONLINE_MAP_SETTING_DATA = new LinkedHashMap<>();

    /**
     * Each value is the id followed by a suffix, such as "2_cyclosm". The id prefix keeps each
     * stem tied to its entry in ONLINE_MAP_SETTING_DATA.
     */
    public Map<Integer,String> ONLINE_MAP_SETTING_FILE_NAME = new LinkedHashMap<>();


    /**
     * Constructor
     */
    public OnlineMapServerController() {

        //########## Online Map Setting Data ##########
        settingData();
    }

    /**
     * Online Map Setting Value
     */
    private void settingData(){
        // One boxed 256 is passed as the tile size of every entry.
        Integer standard_size = 256;

        // Arguments fill the fields by position: first name, second name, code (stored in
        // m_titleName), zoomMin 3, zoomMax 18, zoomMaxView 22 and zoomInit 18. Because zoomMaxView
        // comes before zoomInit, swapping those two arguments would set the wrong fields.
        OnlineMapContent osm_standard = new OnlineMapContent(
                "OSM(標準)", "OSM",
                "OSM Japan", 3, 18,
                22, 18,
                "https://tile.openstreetmap.jp/", ".png",
                standard_size, TYPE_OSM);
        ONLINE_MAP_SETTING_DATA.put(OSM_STANDARD, osm_standard);
        ONLINE_MAP_SETTING_FILE_NAME.put(OSM_STANDARD, String.valueOf(OSM_STANDARD)+"_osm");

        OnlineMapContent cycle_osm = new OnlineMapContent(
                "CyclOSM", "CyclOSM",
                "CyclOSM", 5, 20,
                22, 20,
                "https://a.tile-cyclosm.openstreetmap.fr/cyclosm/", ".png",
                standard_size, TYPE_OSM);
        ONLINE_MAP_SETTING_DATA.put(OSM_CYCLOSM, cycle_osm);
        ONLINE_MAP_SETTING_FILE_NAME.put(OSM_CYCLOSM, String.valueOf(OSM_CYCLOSM)+"_cyclosm");

        OnlineMapContent chiriin_map = new OnlineMapContent(
                "電子国土基本図", "電子国土基本図",
                "GSI", 5, 18,
                22, 18,
                "https://cyberjapandata.gsi.go.jp/xyz/std/", ".png",
                standard_size, TYPE_KOKUDO);
        ONLINE_MAP_SETTING_DATA.put(KOKUDO_STANDARD, chiriin_map);
        ONLINE_MAP_SETTING_FILE_NAME.put(KOKUDO_STANDARD, String.valueOf(KOKUDO_STANDARD)+"_chiriin_map");

        // The line breaks differ from the entries above, but the positions are the same: 22 is
        // zoomMaxView and the next 18 is zoomInit.
        OnlineMapContent seamless_photo = new OnlineMapContent(
                "全国最新写真(シームレス)", "全国最新写真",
                "GSI2", 5, 18, 22,
                18,"https://cyberjapandata.gsi.go.jp/xyz/seamlessphoto/", ".jpg",
                standard_size, TYPE_KOKUDO);
        ONLINE_MAP_SETTING_DATA.put(KOKUDO_ZENKOKU_NEW, seamless_photo);
        ONLINE_MAP_SETTING_FILE_NAME.put(KOKUDO_ZENKOKU_NEW, String.valueOf(KOKUDO_ZENKOKU_NEW)+"_seamless");

        // This source stops at zoom 17, so its initial zoom is also set to 17 to match its
        // maximum.
        OnlineMapContent old_photo1 = new OnlineMapContent(
                "国土画像情報第1期(1974年～1978年)", "1974～1978年",
                "GSI4", 5, 17, 22,
                17,"https://cyberjapandata.gsi.go.jp/xyz/gazo1/", ".jpg",
                standard_size, TYPE_KOKUDO);
        ONLINE_MAP_SETTING_DATA.put(KOKUDO_GAZOU_JOUHOU_1, old_photo1);
        ONLINE_MAP_SETTING_FILE_NAME.put(KOKUDO_GAZOU_JOUHOU_1, String.valueOf(KOKUDO_GAZOU_JOUHOU_1)+"_kokudo1st");

        OnlineMapContent color_hy = new OnlineMapContent(
                "色別標高図", "色別標高図",
                "GSI5", 5, 15, 22,
                15,"https://cyberjapandata.gsi.go.jp/xyz/relief/", ".png",
                standard_size, TYPE_KOKUDO);
        ONLINE_MAP_SETTING_DATA.put(KOKUDO_COLOR_ELEVATION, color_hy);
        ONLINE_MAP_SETTING_FILE_NAME.put(KOKUDO_COLOR_ELEVATION, String.valueOf(KOKUDO_COLOR_ELEVATION)+"_color_elevation");

        OnlineMapContent oruso_photo = new OnlineMapContent(
                "電子国土基本図(オルソ画像)", "オルソ画像",
                "GSI6", 5, 18, 22,
                18,"https://cyberjapandata.gsi.go.jp/xyz/ort/", ".jpg",
                standard_size, TYPE_KOKUDO);
        ONLINE_MAP_SETTING_DATA.put(KOKUDO_ORUSO, oruso_photo);
        ONLINE_MAP_SETTING_FILE_NAME.put(KOKUDO_ORUSO, String.valueOf(KOKUDO_ORUSO)+"_oruso");

    }

    /**
     * Online Map Content Detail Data
     */
    public static class OnlineMapContent {
        public String m_codeName;
        public String m_codeSourceName;
        public String m_titleName;
        public int m_zoomMin;
        public int m_zoomMax;
        public int m_zoomMaxView;
        public int m_zoomInit;
        public String m_dataSourceURL;
        public String m_fileEnding;
        public Integer m_tileSize;
        public int m_type;

        /**
         * Creates a blank entry with empty strings, all zoom values 0, a tile size of 0 and the
         * OSM category.
         */
        public OnlineMapContent() {
            m_codeName = "";
            m_codeSourceName = "";
            m_titleName = "";
            m_zoomMin = 0;
            m_zoomMax = 0;
            m_zoomInit = 0;
            m_zoomMaxView = 0;
            m_dataSourceURL = "";
            m_fileEnding = "";
            m_tileSize = 0;
            m_type = TYPE_OSM;
        }

        /**
         * The parameter names do not match the field names: image_name goes to m_codeName,
         * tile_name to m_codeSourceName, and code to m_titleName. zoom_max_view is the sixth
         * parameter and zoom_init the seventh.
         */
        public OnlineMapContent(String image_name, String tile_name, String code, int zoom_min, int zoom_max, int zoom_max_view, int zoom_init, String url, String file_ending, Integer tile_size, int type) {
            m_codeName = image_name;
            m_codeSourceName = tile_name;
            m_titleName = code;
            m_zoomMin = zoom_min;
            m_zoomMax = zoom_max;
            m_zoomInit = zoom_init;
            m_zoomMaxView = zoom_max_view;
            m_dataSourceURL = url;
            m_fileEnding = file_ending;
            m_tileSize = tile_size;
            m_type = type;
        }

    }

}
