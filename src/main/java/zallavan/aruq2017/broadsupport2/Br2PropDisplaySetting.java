/*
 * A settings panel for display and startup options. On construction it inflates its layout, fills
 * every radio group and checkbox from AppData.m_Configsys, and then waits for a click. The OK
 * buttons copy each control back into the same configuration keys, open or close the legend dialog
 * to match its checkbox, save the map and close through OnOK. The layout button only recomputes
 * the drawing extent. Two flags are captured at load time, one for the compass route drawing and
 * one for the large bottom icons; on close they decide whether screen shapes are reloaded and
 * whether a next-start notice is shown.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2023.broadsupport2023.Br2CustomModelessDialog;
import zallavan.aruq2023.subKuisyuHanrei.Br2KuisyuhanreiContents;

import selleNo.ChildDialog.JAlertDialog2;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the two OK buttons and the extent button. The other controls
 * are only read when OK is pressed, so toggling a box stores nothing until then.
 */
public class  Br2PropDisplaySetting extends AxViewBase2 implements View.OnClickListener {


   /**
    * Host activity, obtained by casting the constructor's context. Every toast, map call, legend
    * dialog and status reset below goes through it.
    */
   BearAruqPlaceActivity pappPointa = null;

    /////////////////////////////////////////
    //
    //    設定保持ＣＨＫＢＯＸ用
    //
    RaddioButtonGroup2 m_raddio_gr1 = new RaddioButtonGroup2();
    /**
     * Three-way startup screen choice. The radio order maps to the stored values 0, 1 and 2, both
     * in initDialog and in onClick.
     */
    RaddioButtonGroup2 m_kido_screen_gr2 = new RaddioButtonGroup2();

    /**
     * Compass route drawing state as loaded in initDialog. reDrawChange compares the current
     * setting against it, so shapes are reloaded only when the setting differs.
     */
    boolean m_prop_dispset_cps_rosenlook_holder = false;
    /**
     * Starts as the loaded bottom-icon setting. Once OK is pressed it becomes true only when the
     * checkbox differs from that loaded state, and OnOK then shows the next-start notice.
     */
    boolean m_prop_dispset_bottomicon_big_holder = false;



    int test = 0;


    //-------------------------------------------------------
    //
    //     コンストラクター
    @SuppressWarnings("ResourceType")
    public  Br2PropDisplaySetting(Context context){
        super(context);
        // The cast sits outside the try block, so a context that is not a BearAruqPlaceActivity
        // throws ClassCastException out of the constructor instead of being caught.
        pappPointa = (BearAruqPlaceActivity)context;

     // Any failure while inflating or wiring is caught and dropped without logging, leaving the
     // view with whatever was set up before the failure.
     try {
        LayoutInflater inflater = pappPointa.getLayoutInflater();
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // settings layout.
        inflater.inflate(R.layout.br2_prop_display_setting, this);

        View obj = findViewById(R.id.idok);
        obj.setOnClickListener(this);
        obj = findViewById(R.id.idok_after);
        obj.setOnClickListener(this);

         obj = findViewById(R.id.prop_dispset_saitekika);
         obj.setOnClickListener(this);


        // Must run after inflation, because it looks up the checkboxes and radio buttons by id.
        initDialog();// アイテムの初期化
        // The listener is attached in a later handler turn, after initDialog has already restored
        // the box. Restoring the saved state therefore shows no toast; only user toggles do.
        ActAndAruqActivity.m_handler.post(new Runnable() {
            @Override
            public void run() {
                CheckBox obj = (CheckBox) findViewById(R.id.prop_dispset_gpscursol_small);
                obj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Only informs the user; the value itself is written when OK is pressed.
                        Toast.makeText(pappPointa, "表示カーソルサイズの変更は次回起動時になります",
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                });
            }
        });
    }catch (Throwable e){}


    }



    /**
     * Loads each control from AppData.m_Configsys. Many checkboxes are only ever set to true here,
     * so their unchecked state comes from the layout default; the change-distance box is set both
     * ways. An exception is reported through AppData.SCH2 and stops the rest of the loading.
     */
    protected void initDialog() {
        try {
            m_raddio_gr1.setInitialParent(this);
            m_raddio_gr1.addId(R.id.prop_dispset_kido_nonetype);
            m_raddio_gr1.addId(R.id.prop_dispset_kido_newfile);
            // Any stored value other than 0, not just 1, selects the new-file radio.
            if (AppData.m_Configsys.GetPropInt("起動時ファイル作成") == 0) {
                m_raddio_gr1.setCheck(R.id.prop_dispset_kido_nonetype);
            } else {
                m_raddio_gr1.setCheck(R.id.prop_dispset_kido_newfile);
            }

            if (AppData.m_Configsys.GetPropBoolean("起動後ファイル自動OPEN")) {
                CheckBox obj = (CheckBox) findViewById(R.id.prop_dispset_kido_autoopen);
                obj.setChecked(true);
            }

            if (AppData.m_Configsys.GetPropBoolean("起動後ファイル自動OPENFZLOOK")) {
                CheckBox obj = (CheckBox) findViewById(R.id.prop_dispset_kido_openmaxlook);
                obj.setChecked(true);
            }




            CheckBox obj = (CheckBox) findViewById(R.id.prop_dispset_PolyShowZokusei);
            obj.setChecked(AppData.m_Configsys.GetPropBoolean("PolyShowZokusei"));


            obj = (CheckBox) findViewById(R.id.prop_dispset_PntShowZokusei);
            obj.setChecked(AppData.m_Configsys.GetPropBoolean("PntShowZokusei"));

            // Stored as an int, and only exactly 1 checks the legend box, matching the "1" and "0"
            // strings written in onClick.
            if (AppData.m_Configsys.GetPropInt("prop_dispset_kuisyu_hanrei") == 1) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_HanreiJouhou);
                obj.setChecked(true);
            }

            if (AppData.m_Configsys.GetPropBoolean("ShowHentyouDialog")) {
                obj = (CheckBox) findViewById(R.id.prop_zukei_hentyokeisan);
                obj.setChecked(true);
            }else{
                obj = (CheckBox) findViewById(R.id.prop_zukei_hentyokeisan);
                obj.setChecked(false);
            }

            if (AppData.m_Configsys.GetPropInt("prop_dispset_gpscursol_small") == 1) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_gpscursol_small);
                obj.setChecked(true);
            }


            if (AppData.m_Configsys.GetPropInt("pm_propa2ScrollModeOfGPS") == 1) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_gpsscroll);
                obj.setChecked(true);
            }


            if (AppData.m_Configsys.GetPropBoolean("GPS補正状況＋接続先")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_state_fld_lv3);
                obj.setChecked(true);
            }

            int test11 = AppData.m_Configsys.GetPropInt("コンパス路線確認描画");
            // Reset before the check so the holder always reflects this load, which reDrawChange
            // relies on.
            m_prop_dispset_cps_rosenlook_holder = false;
            if (test11 == 1) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_cps_rosenlook);
                obj.setChecked(true);
                m_prop_dispset_cps_rosenlook_holder = true;
            }

            if (AppData.m_Configsys.GetPropBoolean("GPS_DISP_Z_XOR_DOP")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_state_fld_z_or_dop);
                obj.setChecked(true);
            }

            if (AppData.m_Configsys.GetPropBoolean("GPS_DISP_BATTERY")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_state_battery);
                obj.setChecked(true);
            }

            if (AppData.m_Configsys.GetPropBoolean("GPS_LINK確認MSG")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_link_messagekakunin);
                obj.setChecked(true);
            }
            if (AppData.m_Configsys.GetPropBoolean("GPS表示裏ステータス表示")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_link_ura_status_disp);
                obj.setChecked(true);
            }


            if (AppData.m_Configsys.GetPropBoolean("prop_dispset_bottomicon_big")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_bottomicon_big);
                obj.setChecked(true);
                // Set only when the saved setting is on; otherwise the holder keeps its false
                // default.
                m_prop_dispset_bottomicon_big_holder = true;
            }

            if (AppData.m_Configsys.GetPropBoolean("prop_dispset_gps_kako4ten_disp")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_gps_kako4ten_disp);
                obj.setChecked(true);
            }

            //prop_dispset_mini_info_wind_big
            if (AppData.m_Configsys.GetPropBoolean("prop_dispset_mini_info_wind_big")) {
                obj = (CheckBox) findViewById(R.id.prop_dispset_mini_info_wind_big);
                obj.setChecked(true);
            }


            m_kido_screen_gr2.setInitialParent(this);
            m_kido_screen_gr2.addId(R.id.prop_dispset_kido_radio1);
            m_kido_screen_gr2.addId(R.id.prop_dispset_kido_radio2);
            m_kido_screen_gr2.addId(R.id.prop_dispset_kido_radio3);
            // Example: 0 selects radio1 and 1 selects radio2. Any other value, including a
            // negative one, falls through to radio3.
            int test33 = AppData.m_Configsys.GetPropInt("アプリ起動時スクリーン");
            if (test33 == 0) {
                m_kido_screen_gr2.setCheck(R.id.prop_dispset_kido_radio1);
            } else if (test33 == 1) {
                m_kido_screen_gr2.setCheck(R.id.prop_dispset_kido_radio2);
            } else {
                m_kido_screen_gr2.setCheck(R.id.prop_dispset_kido_radio3);
            }
        }catch (Throwable e){
            AppData.SCH2( e.toString());
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, after super.onLayout has placed the children, so the
        // base-class resizing works on the finished layout.
        LayoutAutoResizeing();//基本クラス２の自動的にレイアウトを作る
    }

    @Override
    protected void OnLayoutInitialAfter() {

        // Hides the whole GPS settings group when the GPS option is off. The hidden boxes still
        // keep their loaded values and are saved again on OK.
        if (AppData2.GetGpsOption() == false){
            View V = findViewById( R.id.Linear_GPSConfGroup);
            V.setVisibility(View.GONE);
        }

        if (AppData2.GetCompassOption() == false){
            // Only this one checkbox is hidden, and its value is still written on OK.
            View V = findViewById( R.id.prop_dispset_cps_rosenlook);
            V.setVisibility(View.GONE);
        }

     }



    @Override
    public void onClick(View view) {
       try {
           ///////////////////
           //
           //   option

           int test = view.getId();
           // The extent button works apart from OK: it neither saves settings nor closes the
           // panel, hence the early return.
           if (test == R.id.prop_dispset_saitekika) {
               // When GetZahyoClearing reports true, only a no-data toast is shown and nothing is
               // recomputed.
               if ( pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.GetZahyoClearing()){
                   Toast.makeText(pappPointa, "描画データがありません",
                           Toast.LENGTH_SHORT
                   ).show();
               }else {
                   pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                   Toast.makeText(pappPointa, "図面範囲適正化実施",
                           Toast.LENGTH_SHORT
                   ).show();
               }
               return;
           }


           if (test == R.id.idok || test == R.id.idok_after) {

               int test21 = m_raddio_gr1.getCheck(); //   prop_dispset_kido_nonetype
               // -1 means no radio is selected, and it is saved like the none option, as "0".
               if (test21 == -1 || test21 == R.id.prop_dispset_kido_nonetype) {
                   AppData.m_Configsys.SetPropVal("起動時ファイル作成", "0");
               } else {
                   AppData.m_Configsys.SetPropVal("起動時ファイル作成", "1");
               }

               //起動後ファイル自動OPEN

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_kido_autoopen)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("起動後ファイル自動OPEN", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("起動後ファイル自動OPEN", false);
               }

               //起動後ファイル自動OPENFZLOOK
               test21 = ((CheckBox) findViewById(R.id.prop_dispset_kido_openmaxlook)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("起動後ファイル自動OPENFZLOOK", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("起動後ファイル自動OPENFZLOOK", false);
               }


               // Int-read keys are stored as "1" or "0" strings, while the others use
               // SetPropBoolean. Each key keeps the form that initDialog reads back with
               // GetPropInt or GetPropBoolean.
               test21 = ((CheckBox) findViewById(R.id.prop_dispset_gpscursol_small)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropVal("prop_dispset_gpscursol_small", "1");
               } else {
                   AppData.m_Configsys.SetPropVal("prop_dispset_gpscursol_small", "0");
               }

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_gpsscroll)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropVal("pm_propa2ScrollModeOfGPS", "1");
               } else {
                   AppData.m_Configsys.SetPropVal("pm_propa2ScrollModeOfGPS", "0");
               }

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_state_fld_lv3)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("GPS補正状況＋接続先", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("GPS補正状況＋接続先", false);
               }

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_state_fld_z_or_dop)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("GPS_DISP_Z_XOR_DOP", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("GPS_DISP_Z_XOR_DOP", false);
               }

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_state_battery)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("GPS_DISP_BATTERY", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("GPS_DISP_BATTERY", false);
               }

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_link_messagekakunin)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("GPS_LINK確認MSG", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("GPS_LINK確認MSG", false);
               }

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_link_ura_status_disp)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("GPS表示裏ステータス表示", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("GPS表示裏ステータス表示", false);
               }


               test21 = ((CheckBox) findViewById(R.id.prop_dispset_cps_rosenlook)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropVal("コンパス路線確認描画", "1");
               } else {
                   AppData.m_Configsys.SetPropVal("コンパス路線確認描画", "0");
               }

               //GPS過去4点表示

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_gps_kako4ten_disp)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("prop_dispset_gps_kako4ten_disp", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("prop_dispset_gps_kako4ten_disp", false);
               }

               //面属性_ShowZokusei
               AppData.m_Configsys.SetPropBoolean("PolyShowZokusei",
                       ((CheckBox) findViewById(R.id.prop_dispset_PolyShowZokusei)).isChecked());

               //点属性_ShowZokusei
               AppData.m_Configsys.SetPropBoolean("PntShowZokusei",
                       ((CheckBox) findViewById(R.id.prop_dispset_PntShowZokusei)).isChecked());

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_bottomicon_big)).isChecked() == true ? 1 : 0;
               // The branches make the holder the XOR of the loaded and current state. Example:
               // loaded on (holder true) and still checked gives false, so no notice. Loaded off
               // and now checked gives true. When unchecked, the holder keeps its value, so loaded
               // on and then unchecked stays true.
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropBoolean("prop_dispset_bottomicon_big", true);
                   if (m_prop_dispset_bottomicon_big_holder) {
                       m_prop_dispset_bottomicon_big_holder = false;
                   }else{
                       m_prop_dispset_bottomicon_big_holder = true;
                   }
               } else {
                   AppData.m_Configsys.SetPropBoolean("prop_dispset_bottomicon_big", false);
                   if (m_prop_dispset_bottomicon_big_holder == false) {
                       m_prop_dispset_bottomicon_big_holder = false;
                   }else{
                       m_prop_dispset_bottomicon_big_holder = true;
                   }
               }


               //自動変曲点数値


               if (((CheckBox) findViewById(R.id.prop_zukei_hentyokeisan)).isChecked()) {
                   AppData.m_Configsys.SetPropBoolean("ShowHentyouDialog", true);
               } else {
                   AppData.m_Configsys.SetPropBoolean("ShowHentyouDialog", false);
               }


               //起動時アプリスクリーン
               int test222 = m_kido_screen_gr2.getCheck();
               if (test222 == R.id.prop_dispset_kido_radio1 || test222 == -1) {
                   AppData.m_Configsys.SetPropVal("アプリ起動時スクリーン", "0");
               } else if (test222 == R.id.prop_dispset_kido_radio2) {
                   AppData.m_Configsys.SetPropVal("アプリ起動時スクリーン", "1");
               } else {
                   AppData.m_Configsys.SetPropVal("アプリ起動時スクリーン", "2");
               }

               CheckBox obj = (CheckBox) findViewById(R.id.prop_dispset_mini_info_wind_big);
               AppData.m_Configsys.SetPropBoolean("prop_dispset_mini_info_wind_big", obj.isChecked());


               // Looks through the open modeless dialogs for the legend contents, so legend
               // visibility follows the checkbox without opening a duplicate.
               ArrayList<AxChangeBroadBase2PlusModeless.ViewKanriGroup> viewKanriList = pappPointa.m_axBroad2.m_ViewKanriList;
               int test2 = viewKanriList.size();
               boolean test3 = false;
               for (int I = 0; I < test2; I++) {
                   AxChangeBroadBase2PlusModeless.ViewKanriGroup test4 = viewKanriList.get(I);
                   Br2CustomModelessDialog test5 = test4.koDialog;
                   Br2CustomModelessDialog test6 = test5;
                   if (test5.m_mainContentView instanceof Br2KuisyuhanreiContents) {

                       if (((CheckBox) findViewById(R.id.prop_dispset_HanreiJouhou)).isChecked() == false) {
                           // Closes an open legend when its box is unchecked; a checked box leaves
                           // it open. Every matching dialog is handled, not just the first.
                           test6.OnOK();
                       }
                       test3 = true;
                   }
               }
               // Opens the legend only when none was found and the box is checked.
               if (test3 == false) {
                   if (((CheckBox) findViewById(R.id.prop_dispset_HanreiJouhou)).isChecked() == true) {
                       pappPointa.kuisyuHanreiDisp();
                   }
               }

               //区集凡例情報外に対して

               test21 = ((CheckBox) findViewById(R.id.prop_dispset_HanreiJouhou)).isChecked() == true ? 1 : 0;
               if (test21 == 1) {
                   AppData.m_Configsys.SetPropVal("prop_dispset_kuisyu_hanrei", "1");
               } else {
                   AppData.m_Configsys.SetPropVal("prop_dispset_kuisyu_hanrei", "0");
               }


               // Saves after all keys are written, then closes through OnOK. An exception anywhere
               // above skips both steps, leaves the panel open and is logged through AppData.SCH2.
               AppData.m_Configsys.SaveMap();
               OnOK();
           }
       }catch (Throwable e){
           AppData.SCH2( e.toString());
       }

    }


    @Override
    public void OnOK() {
        // Removes this panel from the parent's view stack first; the remaining steps act on the
        // host activity.
        m_parentKanriClass2.popView();





       // Document saving is skipped in debug mode.
       if(AppData.GetDebugMode() == false) {
          pappPointa.DocumentSaveUpdate(false);
       }

        // Both status areas are reset so the GPS and back-status display options just saved take
        // effect.
        pappPointa.GetCadScreenFromBroad2().m_top_statusDispEria.ResetmonitorStatusAreaVersionGPS();
        pappPointa.GetCadScreenFromBroad2().m_top_statusDispEria.ResetmonitorStatusAreaVersionUra_Monitor();
        reDrawChange();// 再描画
       // The holder is true only when the bottom-icon choice changed, so the notice appears only
       // after a change.
       if(m_prop_dispset_bottomicon_big_holder )JAlertDialog2.showHai(pappPointa,"下部アイコン", "サイズ変更は次回起動後から有効です" );


    }


    @Override
    public void OnCancel() {
        // Cancel writes nothing to the configuration; it only closes the panel and runs the same
        // redraw check as OnOK.
        m_parentKanriClass2.popView();

        reDrawChange();// 再描画

    }
    /**
     * Compares the current compass route setting with the value captured in initDialog. When they
     * differ, it calls LoadShapeOfScreenOut2Thread(true) and invalidates the 2D view; otherwise
     * nothing is redrawn.
     */
    private void reDrawChange(){
        boolean test3 = false;

        boolean test1 = AppData.m_Configsys.GetPropBoolean("コンパス路線確認描画");
        if(test1 == m_prop_dispset_cps_rosenlook_holder)test3 = false;
        else test3 = true;

       if(test3){
           pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
           pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
        }


    }
}
