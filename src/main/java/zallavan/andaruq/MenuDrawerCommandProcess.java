/*
 * Wires up the navigation drawer of the main activity (pappPointa), which must be set before the
 * drawer is used. At setup it removes menu items according to purchased options, marker files on
 * storage and debug mode. Each time the drawer opens, it recomputes every flagged item's enabled
 * state from the current view and the running GUI operation, and re-syncs the navigation check
 * items with the stored config. On selection it dispatches by item id to a view push (usually
 * delayed 220 ms on the activity handler), an operation start or a config toggle, then closes the
 * drawer unless the item was a toggle. Static helpers build the system-information text shown by
 * the About item.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;

import zallavan.aruq2017.base3.DrawerCommandProcessBase;
import zallavan.aruq2017.base3.JDialogToastWaiter;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.base3.smallpac.jbaseLatLonChange;
import zallavan.aruq2017.base3.smallpac.jbaseTsusin;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.JGpsConvByGGA;
import zallavan.aruq2017.basedata.subfunc.JGpsConvByRtkLibPos;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.broadsupport2.Br2ExportCSVView;
import zallavan.aruq2017.broadsupport2.Br2ExportShapeView;
import zallavan.aruq2017.broadsupport2.Br2ExportSimaView;
import zallavan.aruq2017.broadsupport2.Br2ExportView;
import zallavan.aruq2017.broadsupport2.Br2FileImportVectorListView2;
import zallavan.aruq2017.broadsupport2.Br2FileOpenGGA2;
import zallavan.aruq2017.broadsupport2.Br2FileOpenTantenCsv2;
import zallavan.aruq2017.broadsupport2.Br2FileSmrGoogledriveTensoView;
import zallavan.aruq2017.broadsupport2.Br2FileSmrOpenListViewConvBBR;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2NavisousaView;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2017.broadsupport2.Br2SavefileView;
import zallavan.aruq2017.broadsupport2.Br2SetteiIconsIchiranByCaliber;
import zallavan.aruq2017.broadsupport2.Br2TenmeiKensaku;
import zallavan.aruq2017.broadsupport2.Br2VecdataView;
import zallavan.aruq2017.broadsupport2.Br2VecdataView_subsupport;
import zallavan.aruq2017.broadsupport2.Br2Vecdata_tangpsView;
import zallavan.aruq2017.broadsupport2.Br2VecdatalgView;
import zallavan.aruq2017.broadsupport2.Br2VersionView;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.kidoSecu.JSecuCheck;
import zallavan.aruq2017.operation3.cmHen3GpsKisekiLineMakeOperation;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;
import zallavan.aruq2017.otherlibrary.JavaMemoryTest;
import zallavan.aruq2022.jniclass;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-item enable rules come from m_MenuEnableFlags, and GetOnOffProcedureSpecial draws an item's
 * check state; both come from DrawerCommandProcessBase, so this class only decides the values to
 * feed them.
 */
public class MenuDrawerCommandProcess extends DrawerCommandProcessBase implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Owning activity; it starts null and the drawer and selection handlers dereference it without
     * a check, so it has to be assigned before the drawer is first opened or an item is chosen.
     */
    ActAndAruqActivity pappPointa=null;
    ArrayList<Bitmap> BitmapArray = new ArrayList<>();
    byte[] testAlloc = null;
    /**
     * Only hands the navigation view to the base class; pappPointa is not set here and has to be
     * assigned by the caller afterwards.
     */
    public MenuDrawerCommandProcess(NavigationView navi){
        super(navi);
    }
    @Override
    public void InitialPartMainMenu001()
    {
        // Base setup runs before pruning, so the removals below act on the menu as the base class
        // leaves it; removeItem on an id that is already gone has no effect.
        super.InitialPartMainMenu001();
        try
        {
            final NavigationView navigationView = m_navigationView;

            // The storage-install item is kept only when an AndAruq.apk file sits in the storage
            // root returned by CheckSDCard; without that file the item could not do anything.
            String a= jbase.CheckSDCard() +"AndAruq.apk";
            Menu menu = navigationView.getMenu();
            if(new File(a).exists() == false)
            {
                menu.removeItem(R.id.menu_strageinstall);
            }
            //■■■　MenuEnable 自動処理　■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
            if(AppData.GetDebugMode() == false)
            {
                menu.removeItem(R.id.menu_testtest);
                menu.removeItem(R.id.menu_testtest2);
            }
        }
        catch(Throwable t) {
            // A failure in this first block logs the error and returns, which also skips all
            // option-based pruning in the second block, leaving those items in the menu.
            AppData.SCH2(t.toString());
            return;
        }
        try
        {
            final NavigationView navigationView = m_navigationView;
            //■■■　MenuEnable 自動処理　■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
            boolean wExistGoogleDrive = false;
            // The marker file aruqdata/googledrive.txt decides whether the cloud-save item stays;
            // any exception while checking counts as the file being absent.
            try
            {
                String a = jbase.CheckSDCard() + "aruqdata/googledrive.txt";
                boolean bb = new File(a).exists();
                wExistGoogleDrive = bb;
            } catch (Throwable e)
            {
            }

            Menu menu = navigationView.getMenu();
            if(wExistGoogleDrive == false)
            {
                menu.removeItem(R.id.menu_file_save_gd);
            }
            // Each option check removes the items of a feature that is not licensed. For example,
            // with the GPS option off the continuous GPS line item disappears, and with the
            // compass option off the compass edit item disappears.
            if(AppData2.GetGpsOption() == false)
            {
                menu.removeItem(R.id.menu_datamake_gpsren);
            }
            if(AppData2.GetCompassOption() == false)
            {
                menu.removeItem(R.id.menu_dataedit_cps);
            }
            // This check works the other way round from the others: when the non-navigation option
            // is on, the whole navigation group (title, target display, target select, control
            // settings and both GPS aid items) is removed.
            if(AppData2.GetNonNaviModeOption() == true)
            {
                menu.removeItem(R.id.menu_grptitle_navi);
                menu.removeItem(R.id.menu_navi_mokudisp);
                menu.removeItem(R.id.menu_navi_mokuselect);
                menu.removeItem(R.id.menu_navi_controlsettei);
                menu.removeItem(R.id.menu_navi_gpskinou1);
                menu.removeItem(R.id.menu_navi_gpskinou2);

            }
            if(AppData2.GetNtripOption() == false)
            {
                menu.removeItem(R.id.menu_system_gpsrtcmout);
            }
            if(AppData2.GetPhotGpsOption() == false)
            {
                menu.removeItem(R.id.menu_grptitle_phot);
                menu.removeItem(R.id.menu_phot_satuei);
                menu.removeItem(R.id.menu_phot_viewer);
                menu.removeItem(R.id.menu_datamake_camera_easy);
            }
            // Debug mode returns here and keeps the three developer items below; in release mode
            // the GGA input, the extra CSV export and the RTKLIB input items are removed as well.
            if (AppData.GetDebugMode() == true) return;

            menu.removeItem(R.id.menu_file_ggainput);
            menu.removeItem(R.id.menu_file_nise_csv_export);
            menu.removeItem(R.id.menu_file_rtklibinput);
        }
        catch(Throwable t)
        {
            // Any failure in the option pruning is only logged, so the menu keeps whatever items
            // had not yet been removed.
            AppData.SCH2(t.toString());
        }
    }


    //Drawerの開き始め時のボタンは選択不可制御
    //存在しないメニューは処理なし
    static int m_Debug;
    /**
     * Runs each time a drawer opens. It ignores every drawer except the navigation view, then
     * recomputes enabled states and check marks so the menu matches the state the app is in at
     * that moment.
     */
    @Override
    public  void  onDrawerOpened(View drawerView)
    {
        if(drawerView.getId() != R.id.nav_view)
        {
            return;
        }
        // The main CAD screen can be absent, for example while another view is on top, so the wait
        // indicators are only touched when it exists and contains the first indicator view.
        Br2MainCadScreen mainCadScreenFromBroad2 = pappPointa.GetCadScreenFromBroad2();
        final View viewThreadWaitZouryo = (mainCadScreenFromBroad2 == null) ? null : mainCadScreenFromBroad2.findViewById(R.id.check_thread_waitlavel0);
        if(viewThreadWaitZouryo != null)
        {
            final View viewThreadWaitNow    = mainCadScreenFromBroad2.findViewById(R.id.check_thread_waitlavel1);
            final View viewThreadWaitVI     = mainCadScreenFromBroad2.findViewById(R.id.check_thread_vectoricon_zi_v);
            final View viewThreadWaitVR     = mainCadScreenFromBroad2.findViewById(R.id.check_thread_vectoricon_zi_r);
            View waitcontena1View = mainCadScreenFromBroad2.findViewById(R.id.check_thread_wait_contena1);
            // All four wait indicators are hidden and their container is given a fully transparent
            // background (alpha 0) while the drawer is open.
            viewThreadWaitZouryo.setVisibility(View.INVISIBLE);
            viewThreadWaitNow.setVisibility(View.INVISIBLE);
            viewThreadWaitVI.setVisibility(View.INVISIBLE);
            viewThreadWaitVR.setVisibility(View.INVISIBLE);
            waitcontena1View.setBackgroundColor(Color.argb(0,0,0,0));
        }
        try
        {
            // Any open trace flick is closed before the menu is evaluated.
            pappPointa.TraceFlicClose();

            NavigationView viewa = (NavigationView)drawerView;
            Menu menu = viewa.getMenu();

            //lockmodeの場合はロック機能全般
            boolean lockmodeFlag = false;
            AxViewBase2 current = pappPointa.m_axBroad2.GetCurrentView();

            // Lock mode is detected by comparing the current view's class name with the lock
            // window class; when it matches, every flagged item ends up disabled.
            if((current != null) && (current.getClass().getName().compareTo("zallavan.aruq2017.broadsupport2.Br2LockmodeWindow") == 0))
            {
                //lockmodeに関しては全て選択不可とする
                lockmodeFlag = true;
            }
            int sizea = menu.size();
            int indexa;
            for(indexa=0;indexa<sizea;indexa++)
            {
                MenuItem itema = menu.getItem(indexa);
                String Titlea = itema.getTitle().toString();
                // Items with no registered flag are skipped and keep whatever enabled state they
                // already had.
                MenuNormalEnableFlag flaga = m_MenuEnableFlags.GetState(itema);
                if(flaga == null) continue;
                try
                {
                    // The rules are applied in a fixed order and later ones win: main-window-only,
                    // then idle-only, then the disable list, then the enable list, then lock mode.
                    // For example, an item marked main-window-only is disabled while a dialog view
                    // is current, is enabled again if the running operation code is in its
                    // m_enableOpe list, and is still disabled if the lock window is showing.
                    boolean enableMode = true;
                    if(flaga.m_mainCadWindowOnly == true)
                    {
                        if(pappPointa.m_axBroad2.isCurrentView(Br2MainCadScreen.class.getName()) == false)
                        {
                            enableMode = false;
                        }
                        else
                        {
                            // Only counts how often the main window was current; the counter does
                            // not change any menu state.
                            m_Debug++;
                        }
                    }
                    if(flaga.m_nonOperationOnly == true)
                    {
                        Br2MainCadScreen cadScreenFromBroad2 = pappPointa.GetCadScreenFromBroad2();
                        if (cadScreenFromBroad2 == null)
                        {
                            // With no CAD screen the operation state cannot be read, so the loop
                            // moves on without calling setEnabled, leaving the item in its
                            // previous state.
                            continue;
                        }
                        else if(cadScreenFromBroad2.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation() == false)
                        {
                            //NonOpeningではいのでこのアイテムは非許可とする
                            enableMode = false;
                        }
                    }
                    // If reading the current operation code throws, sp stays empty, so the lists
                    // below only match if they contain an empty string.
                    String sp = "";
                    try
                    {
                        sp = pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode().toString();
                    }
                    catch (Throwable aa)
                    {
                        m_Debug++;
                    }
                    // An operation code listed in m_nonOpe disables the item even if the earlier
                    // rules had allowed it.
                    if(flaga.m_nonOpe!=null)
                    {
                        if(Arrays.asList(flaga.m_nonOpe).contains(sp))
                        {
                            enableMode = false;
                        }
                    }
                    // A code listed in m_enableOpe re-enables the item, overriding the
                    // main-window, idle and disable-list rules; only lock mode below can turn it
                    // off again.
                    if(flaga.m_enableOpe!=null)
                    {
                        if(Arrays.asList(flaga.m_enableOpe).contains(sp))
                        {
                            enableMode = true;
                        }
                    }
                    if(lockmodeFlag == true)
                    {
                        enableMode = false;
                    }
                    itema.setEnabled(enableMode);
                }
                catch(Throwable tt)
                {
                    AppData.SCH2(tt.toString());
                }
            }

            {
                MenuItem navi_mokudisp = menu.findItem(R.id.menu_navi_mokudisp);
                boolean checka = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
                // The target-direction item's check mark follows the stored display flag.
                GetOnOffProcedureSpecial(navi_mokudisp,checka, false);
            }
            {
                MenuItem gpshoseikinou1 = menu.findItem(R.id.menu_navi_gpskinou1);
                MenuItem gpshoseikinou2 = menu.findItem(R.id.menu_navi_gpskinou2);
                // The two GPS aid items behave as one three-way setting: 0 leaves both unchecked,
                // 1 checks only the first, and any other value (normally 2) checks only the
                // second.
                int checkInt = AppData.m_Configsys.GetPropInt("表示DISP_GPS補助案内計算");
                if(checkInt == 0)
                {
                    GetOnOffProcedureSpecial(gpshoseikinou1,false, true);
                    GetOnOffProcedureSpecial(gpshoseikinou2,false, true);
                }
                else if(checkInt == 1)
                {
                    GetOnOffProcedureSpecial(gpshoseikinou1,true, true);
                    GetOnOffProcedureSpecial(gpshoseikinou2,false, true);
                }
                else
                {
                    GetOnOffProcedureSpecial(gpshoseikinou1,false, true);
                    GetOnOffProcedureSpecial(gpshoseikinou2,true, true);
                }
            }
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }

    }
    //Drawerの開き始め時のボタンは選択不可制御
    //存在しないメニューは処理なし
    public  void  onDrawerOpenedNewMenu(View drawerView)
    {
        if(drawerView.getId() != R.id.nav_view)
        {
            return;
        }
        try
        {
            // Any open trace flick is closed before the items are evaluated, the same as when the
            // drawer opens.
            pappPointa.TraceFlicClose();

            NavigationView viewa = (NavigationView)drawerView;
            Menu menu = viewa.getMenu();

            //lockmodeの場合はロック機能全般
            boolean lockmodeFlag = false;
            AxViewBase2 current = pappPointa.m_axBroad2.GetCurrentView();

            if((current != null) && (current.getClass().getName().compareTo("zallavan.aruq2017.broadsupport2.Br2LockmodeWindow") == 0))
            {
                //lockmodeに関しては全て選択不可とする
                lockmodeFlag = true;
            }
            int sizea = menu.size();
            int indexa;
            for(indexa=0;indexa<sizea;indexa++)
            {
                MenuItem itema = menu.getItem(indexa);
                String Titlea = itema.getTitle().toString();
                MenuNormalEnableFlag flaga = m_MenuEnableFlags.GetState(itema);

                // Items with no registered flag keep their current enabled state.
                if(flaga == null) continue;
                try
                {
                    // The same rule order applies as on drawer open: main-window-only, idle-only,
                    // the disable list, the enable list, and finally lock mode.
                    boolean enableMode = true;
                    if(flaga.m_mainCadWindowOnly == true)
                    {
                        if(pappPointa.m_axBroad2.isCurrentView(Br2MainCadScreen.class.getName()) == false)
                        {
                            enableMode = false;
                        }
                        else
                        {
                            m_Debug++;
                        }
                    }
                    if(flaga.m_nonOperationOnly == true)
                    {
                        Br2MainCadScreen cadScreenFromBroad2 = pappPointa.GetCadScreenFromBroad2();
                        if (cadScreenFromBroad2 == null)
                        {
                            // Without a CAD screen the item is skipped, not disabled.
                            continue;
                        }
                        else if(cadScreenFromBroad2.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation() == false)
                        {
                            //NonOpeningではいのでこのアイテムは非許可とする
                            enableMode = false;
                        }
                    }
                    String sp = "";
                    try
                    {
                        // Falls back to an empty code if the operation system cannot be reached.
                        sp = pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode().toString();
                    }
                    catch (Throwable aa)
                    {
                        m_Debug++;
                    }
                    if(flaga.m_nonOpe!=null)
                    {
                        if(Arrays.asList(flaga.m_nonOpe).contains(sp))
                        {
                            enableMode = false;
                        }
                    }
                    if(flaga.m_enableOpe!=null)
                    {
                        if(Arrays.asList(flaga.m_enableOpe).contains(sp))
                        {
                            enableMode = true;
                        }
                    }
                    // Lock mode overrides every earlier decision.
                    if(lockmodeFlag == true)
                    {
                        enableMode = false;
                    }
                    itema.setEnabled(enableMode);
                }
                catch(Throwable tt)
                {
                    AppData.SCH2(tt.toString());
                }
            }

            {
                MenuItem navi_mokudisp = menu.findItem(R.id.menu_navi_mokudisp);
                boolean checka = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
                GetOnOffProcedureSpecial(navi_mokudisp,checka, false);
            }
            {
                MenuItem gpshoseikinou1 = menu.findItem(R.id.menu_navi_gpskinou1);
                MenuItem gpshoseikinou2 = menu.findItem(R.id.menu_navi_gpskinou2);
                // Same three-way mapping of the stored GPS aid value onto the two check items as
                // on drawer open.
                int checkInt = AppData.m_Configsys.GetPropInt("表示DISP_GPS補助案内計算");
                if(checkInt == 0)
                {
                    GetOnOffProcedureSpecial(gpshoseikinou1,false, true);
                    GetOnOffProcedureSpecial(gpshoseikinou2,false, true);
                }
                else if(checkInt == 1)
                {
                    GetOnOffProcedureSpecial(gpshoseikinou1,true, true);
                    GetOnOffProcedureSpecial(gpshoseikinou2,false, true);
                }
                else
                {
                    GetOnOffProcedureSpecial(gpshoseikinou1,false, true);
                    GetOnOffProcedureSpecial(gpshoseikinou2,true, true);
                }
            }
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }
    //　NavigationView.OnNavigationItemSelectedListener   リスナー
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //処理後にDrawerを閉じるかどうか
        boolean closeDrawer = true;
        // closeDrawer starts true; toggle items and unknown ids set it false so the drawer stays
        // open to show the changed check mark.
        try
        {
            int id = item.getItemId();

            // Every selection is logged with the item title before dispatch.
            AppData.SCH2NoToast("onNavigationItemSelected#" + item.getTitle());

            if (id == R.id.menu_file_new) {
                //////////////////////////////////////////////////////////////////////////////////////////
                //■■■■■■■■■■■■■■■■■　Oerator中か、GPS連続観測中かを確認　■■■■■■■■■■■■■■■■■■■■■■
                //////////////////////////////////////////////////////////////////////////////////////////
                if (pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation() == false) {
                    Toast.makeText(pappPointa, "GUIオペレーションが動作中です", Toast.LENGTH_SHORT).show();
                    return true;
                } else if (AppData2.m_MainDocument.isGpsLineEditing() == true) {
                    Toast.makeText(pappPointa, "GPSラインが確定していません", Toast.LENGTH_SHORT).show();
                    return true;
                }
                pappPointa.zukeiInfoClear();
                SYSTEMTIME systemtimeUse = new SYSTEMTIME();
                boolean limitCheck = true;
                // Usage-limit check: it only applies when a use limit exists and the no-check mode
                // is off. The remaining grace is the valid minutes minus the used minutes, for
                // example 120 - 90 = 30 allows the action, while 60 - 60 = 0 shows the limit
                // dialog and blocks it.
                if (ActSelecterActivity.m_jsecu.GetUseLimit(systemtimeUse) == true) {
                    if (ActSelecterActivity.m_WorkingOfLimitNoCheckmode == false) {
                        //NTP稼動チェック要
                        int sabun = AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分") - AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
                        if (sabun <= 0) {
                            JAlertDialog2.showHai(pappPointa, "機能制限", "GPS（NTP)無しでの使用時間猶予が切れています。\n本ソフトを終了し、起動時の指示に従ってください。");
                            limitCheck = false;
                        }
                    }
                }
                if (limitCheck == false) {
                    return true;
                }
                // The new-file window is pushed after the delay; any exception it throws is
                // swallowed inside the posted runnable, so nothing is logged.
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    try {
                        pappPointa.AxBroadPushView_FileNewWindow(true);
                    } catch (Throwable e) {
                        ;
                    }
                }, 22 * 10);
            } else if (id == R.id.menu_file_open) {
                //////////////////////////////////////////////////////////////////////////////////////////
                //■■■■■■■■■■■■■■■■■　Oerator中か、GPS連続観測中かを確認　■■■■■■■■■■■■■■■■■■■■■■
                //////////////////////////////////////////////////////////////////////////////////////////
                if (pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation() == false) {
                    Toast.makeText(pappPointa, "GUIオペレーションが動作中です", Toast.LENGTH_SHORT).show();
                    return true;
                } else if (AppData2.m_MainDocument.isGpsLineEditing() == true) {
                    Toast.makeText(pappPointa, "GPSラインが確定していません", Toast.LENGTH_SHORT).show();
                    return true;
                }
                pappPointa.zukeiInfoClear();
                SYSTEMTIME systemtimeUse = new SYSTEMTIME();
                boolean limitCheck = true;
                if (ActSelecterActivity.m_jsecu.GetUseLimit(systemtimeUse) == true) {
                    if (ActSelecterActivity.m_WorkingOfLimitNoCheckmode == false) {
                        //NTP稼動チェック要
                        int sabun = AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分") - AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
                        if (sabun <= 0) {
                            JAlertDialog2.showHai(pappPointa, "機能制限", "GPS（NTP)無しでの使用時間猶予が切れています。\n本ソフトを終了し、起動時の指示に従ってください。");
                            limitCheck = false;
                        }
                    }
                }
                if (limitCheck == false) {
                    return true;
                }
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2FileSmrOpenListViewConvBBR.class.getName());
                }, 22 * 10);
            } else if (id == R.id.menu_file_saveas) {
                // Save-as is handed to the activity's DocumentSaveUpdate with false, after the
                // same 220 ms delay.
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.DocumentSaveUpdate(false);
                }, 22 * 10);
            } else if (id == R.id.menu_file_save) {
                // The save view is pushed and then read back as the current view to switch it to
                // named-save mode, so the push has to make that view current before the cast.
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2SavefileView.class.toString(), true);
                    ((Br2SavefileView) pappPointa.m_axBroad2.GetCurrentView()).SetNamedSaveMode();
                }, 22 * 10);
            } else if (id == R.id.menu_file_save_gd) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2FileSmrGoogledriveTensoView.class.toString(), true);
                }, 22 * 10);
            } else if (id == R.id.menu_file_shpexport) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2ExportShapeView.class.getName(), true);
                }, 22 * 10);
            } else if (id == R.id.menu_file_nise_csv_export) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2ExportView.class.getName(), true);
                }, 22 * 10);
            } else if (id == R.id.menu_file_csvexport) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2ExportCSVView.class.getName(), true);
                }, 22 * 10);
            } else if (id == R.id.menu_file_simaexport) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2ExportSimaView.class.getName());
                }, 22 * 10);

            } else if (id == R.id.menu_file_ggainput) {
                // The layer-0 min/max cache is cleared before importing so extents are recomputed
                // once new shapes are added.
                AppData2.GetZukeidata(0).VecMinMaxCacheClear();
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    Br2FileOpenGGA2 view = (Br2FileOpenGGA2) pappPointa.m_axBroad2.PushView(Br2FileOpenGGA2.class.toString());
                    view.m_TensousakiLayer = AppData2.GetZukeidata(0);
                    // Runs when a file is confirmed in the GGA view: the chosen name is joined to
                    // the GGA log folder, loaded and decoded into one shape, and that shape is
                    // appended to layer 0.
                    view.m_OkCallbackEvent = valueFileName -> {
                        JGpsConvByGGA convctl = new JGpsConvByGGA();

                        StringBuilder errReport = new StringBuilder();
                        String fullname = AppData.GPSGGALOGFOLDER + "/" + valueFileName;
                        convctl.Loader(fullname, errReport);
                        JZukeiContent zuke = convctl.decode(-1, "GGA");
                        if (zuke != null) {
                            AppData2.GetZukeidata(0).m_ZData.add(zuke);

                            // After a shape is added, the CAD view is flagged for recalculation,
                            // off-screen shapes are reloaded on a thread, and the view is
                            // invalidated so the new shape is drawn.
                            pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);

                            pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                            pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                        }
                        // This redraw runs even when decoding returned null, so the screen is
                        // refreshed whether or not a shape was added.
                        pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                    };
                }, 22 * 10);
            } else if (id == R.id.menu_file_rtklibinput) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    JGpsConvByRtkLibPos convctl = new JGpsConvByRtkLibPos();

                    StringBuilder errReport = new StringBuilder();
                    // The RTKLIB input reads one fixed file name from the data folder; loader
                    // errors are collected in errReport, and a null decode result simply adds
                    // nothing.
                    String fullname = AppData.GetDataFolder() + "COM9_181017_091345g2先頭つめ.pos.txt";
                    convctl.Loader(fullname, errReport);
                    JZukeiContent zuke = convctl.decode(-1, "精度１＋２");
                    if (zuke != null) {
                        AppData2.GetZukeidata(0).m_ZData.add(zuke);
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);

                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                    }
                }, 22 * 10);
            } else if (id == R.id.menu_file_vectimport) {
                // Shape information is cleared before the import view opens; the import list is
                // limited to shp and sim files.
                pappPointa.zukeiInfoClear();
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    AppData2.GetZukeidata(0).VecMinMaxCacheClear();
                    Br2FileImportVectorListView2 subview = (Br2FileImportVectorListView2) pappPointa.m_axBroad2.PushView(Br2FileImportVectorListView2.class.getName());
                    subview.AddingExts(new String[]{"shp", "sim"});
                }, 22 * 10);
            } else if (id == R.id.menu_file_backimport) {
                pappPointa.zukeiInfoClear();
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    // Background import first checks layers 1 to 3 so that it does not conflict
                    // with external background files.
                    IOJZukeiContentMtx backgroudShapeLayer = AppData2.GetMtxLayerAll().GetMtxLayer(1);
                    IOJZukeiContentMtx backgroudShapeLayer2 = AppData2.GetMtxLayerAll().GetMtxLayer(2);
                    IOJZukeiContentMtx backgroudShapeLayer3 = AppData2.GetMtxLayerAll().GetMtxLayer(3);
                    // A loading index other than -1 means an external background file is still
                    // being loaded on a thread, so the user is asked to retry once it is done.
                    if (AppData2.GetMtxLayerAll().GetThreadingLoadingIndex() != -1) {
                        JAlertDialog2.showHai(pappPointa, "確認", "外部ファイル背景レイヤ(bbr)の読み込み中です。\n完了後に再度メニューを選択してください。");
                        return;
                    }
                    // If any of the three background layers points to an outside file, the plain
                    // import is refused and the user can jump to the background layer settings
                    // instead.
                    if (backgroudShapeLayer.isOutsideFile() == true || backgroudShapeLayer2.isOutsideFile() == true || backgroudShapeLayer3.isOutsideFile() == true) {
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "背景インポート", "複数背景レイヤを使用中です。\nこの場合、通常の『インポートを開く』ではなく、設定-[背景レイヤ]からの指定になります。",
                                "設定を開く", "戻る", (bundle, ff) -> {
                                    if (JAlertDialog2.isOk(bundle, ff) == true) {
                                        pappPointa.m_axBroad2.PushView(Br2PropHaikeiVectaGrpsetteiViewCh.class.getName());
                                    }
                                });
                        return;
                    }

                    AppData2.GetMtxLayerAll().GetMtxLayer(0).VecMinMaxCacheClear();
                    Br2FileImportVectorListView2 subview = (Br2FileImportVectorListView2) pappPointa.m_axBroad2.PushView(Br2FileImportVectorListView2.class.getName());
                    // Reuses the vector import view for the background layer: main-layer reading
                    // is turned off, the caption is changed and only shp files are offered.
                    subview.m_MainLayerRead = false;
                    subview.m_CaptionTitleBase = "背景レイヤにインポート";
                    subview.AddingExts(new String[]{"shp"});


                    ((TextView) subview.findViewById(R.id.filebtn2)).setText("≡ menu");
                    // The information icon is made visible, and tapping it explains how importing
                    // into background layer 1 works.
                    subview.findViewById(R.id.icon_information_weaku).setVisibility(View.VISIBLE);
                    View iconInfo = subview.findViewById(R.id.icon_information);
                    iconInfo.setOnClickListener(v -> {
                        JAlertDialog2.showMessageType2Dismiss_NextClick(pappPointa,"お知らせ","背景レイヤ１に『smr内蔵背景』でインポートします。\n既存の背景レイヤ１に追加(挿入)インポートも可能です。\n\n複数背景レイヤを今後ご使用の場合は、背景設定のレイヤ１の内蔵背景方式を『外部bbrファイル方式』に変更する必要があります。\n（外部bbrにすると追加インポートはできません。）\n\n複数背景レイヤを１から指定する場合、設定-[背景レイヤ]でのファイル指定を推奨します。",
                                "設定を開く","戻る",(dialog,btnView)->{
                                    // Choosing the settings button closes the dialog, clicks the
                                    // import view's back button so it closes first, and pushes the
                                    // background settings view 600 ms later.
                                    dialog.dismiss();
                                    //インポート画面を戻してから背景設定を開く
                                    subview.findViewById(R.id.br2fileopen_modoru).performClick();
                                    ActAndAruqActivity.m_handler.postDelayed(()->{
                                        pappPointa.m_axBroad2.PushView(Br2PropHaikeiVectaGrpsetteiViewCh.class.getName());
                                    },600);
                                });
                    });
                }, 22 * 10);
            } else if (id == R.id.menu_file_version) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2VersionView.class.getName(), true);
                }, 22 * 10);
            }
            else if (id == R.id.menu_datamake_gpsren) {
                // Continuous GPS line recording has its own checks and confirmation dialog in
                // menu_datamake_gpsren.
                menu_datamake_gpsren();
            } else if (id == R.id.menu_datamake_autopolygon) {
                pappPointa.GetCadScreenFromBroad2().CommandProces_AutoPolygon();
            } else if (id == R.id.menu_datamake_gpsteninfo) {
                pappPointa.zukeiInfoClear();
                // The GPS point-info view opens right away (not posted) after the shape
                // information is cleared.
                Br2Vecdata_tangpsView rr = (Br2Vecdata_tangpsView) pappPointa.m_axBroad2.PushView(Br2Vecdata_tangpsView.class.getName(), true);
                rr.SetSupportVector(5);
            } else if (id == R.id.menu_datamake_zukeiinfot) {
                Br2VecdataView_subsupport goaianvr = new Br2VecdataView_subsupport(pappPointa);
                goaianvr.SetProcessingContent(null);
                // The shape-info view is given a helper whose processing content is null.
                Br2VecdataView rr = (Br2VecdataView) pappPointa.m_axBroad2.PushView(Br2VecdataView.class.getName(), true);
                rr.SetSupportVector(goaianvr,0);
            } else if (id == R.id.menu_datamake_zukeiinfolgl) {
                pappPointa.zukeiInfoClear();
                Br2VecdatalgView rr = (Br2VecdatalgView) pappPointa.m_axBroad2.PushView(Br2VecdatalgView.class.getName(), true);
                // The same list view serves both list items, differing only in the first
                // InitStarter argument (false here, true below); a false result means layer 0 had
                // no shapes to list.
                boolean rfg = rr.InitStarter(false,AppData2.GetZukeidata(0),-1);
                if(rfg == false)
                {
                    Toast.makeText(pappPointa,"図形がありません",Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.menu_datamake_zukeiinfolgg) {
                pappPointa.zukeiInfoClear();
                Br2VecdatalgView rr = (Br2VecdatalgView) pappPointa.m_axBroad2.PushView(Br2VecdatalgView.class.getName(), true);
                boolean rfg = rr.InitStarter(true,AppData2.GetZukeidata(0),-1);
                if(rfg == false)
                {
                    Toast.makeText(pappPointa,"図形がありません",Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.menu_tenmei_kensaku) {
                pappPointa.m_axBroad2.PushView(Br2TenmeiKensaku.class.getName(), true);
            } else if (id == R.id.menu_datamake_camera_easy) {


                CameraAccess kk = new CameraAccess(pappPointa);

                JLatLonBunkaiCamera keido = null;
                GpsSokuiResult2 kido2 = JGpsDataStaticGroundS.GetGpsDataPhot();
                // The camera starts with the latest photo GPS result converted to a split
                // latitude/longitude, or with null when no photo GPS data is available.
                kk.CameraKido(kido2 != null ? jbaseLatLonChange.GpsSokuiResult2ToLatLonBunkai2(kido2) : keido);

            } else if (id == R.id.menu_dataedit_cps) {
                // The compass option is checked again here even though setup removes the item when
                // it is off, and the handler returns early if it is missing.
                if(AppData2.GetCompassOption() == false)
                {
                    Toast.makeText(pappPointa,"コンパスオプションがありません。",Toast.LENGTH_SHORT).show();
                    return true;
                }
                pappPointa.zukeiInfoClear();

                // With zero compass records the user gets a toast and no edit starts; otherwise
                // the record count is shown before editing.
                int cpsDataCount = AppData2.GetCompassData().m_cpsData.size();

                String cpsStatusMessage = String.format("(コンパスデータ数　%d)",cpsDataCount);
                if(cpsDataCount == 0)
                {
                    Toast.makeText(pappPointa,"コンパスデータはありません",Toast.LENGTH_SHORT).show();
                    return true;
                }
                Toast.makeText(pappPointa,cpsStatusMessage,Toast.LENGTH_SHORT).show();
                // A result of 1 means the command is still running and nothing more is done; 0
                // ends the current operation; any other value is left as is.
                int wResult = pappPointa.GetCadScreenFromBroad2().CommandProcess_compassReEdit();
                if(wResult == 1)
                {
                    //実行中否
                }
                else if(wResult == 0)
                {
                    pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
                }
            } else if (id == R.id.menu_HenInsertPnt) {
                // Point insertion uses the same result codes: 1 leaves the command running, 0 ends
                // the operation.
                int wResult = pappPointa.GetCadScreenFromBroad2().CommandProcess_HenInsertPnt();
                if(wResult == 1)
                {
                    //実行中否
                }
                else if(wResult == 0)
                {
                    pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
                }
            } else if (id == R.id.menu_dataedit_temdel) {
                int wResult = pappPointa.GetCadScreenFromBroad2().CommandProcess_tantendelete();
                if(wResult == 1)
                {
                    //実行中否
                }
                else if(wResult == 0)
                {
                    pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
                }
            } else if (id == R.id.menu_delete_kukei) {
                // The three rectangle-delete items only differ in the operation code passed to the
                // default operation start.
                pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtxDefaultStart(pappPointa, dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEI);
            } else if (id == R.id.menu_delete_kukei_zukei) {
                pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtxDefaultStart(pappPointa, dcOpeCodeOneTec.OPECODE.H4ZUKEIDELKUKEI);
            } else if (id == R.id.menu_delete_kukei_tegaki) {
                pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtxDefaultStart(pappPointa, dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEITEGAKI);
            }
            else if (id == R.id.menu_dataedit_1hendel) {
                // Single-edge delete follows the same result convention as the other edit
                // commands.
                int wResult = pappPointa.GetCadScreenFromBroad2().CommandProcess_tanpen_delete();
                if(wResult == 1)
                {
                    //実行中否
                }
                else if(wResult == 0)
                {
                    pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
                }
            } else if (id == R.id.menu_navi_mokudisp) {
                // Unless a navigation vertex search is active, the last selected target is cleared
                // and saved before the display flag is flipped.
                if(cmHen3MokuhyouSelectOperation.isSearchNaviApex() == false)
                {
                    AppData.m_Configsys.SetPropVal("目標点最新SEL","");
                    AppData.ConfigsysSave();
                }
                boolean checka = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
                checka = !checka;
                AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示",checka);
                // When the direction display is turned off, both status text fields (main and top
                // bar) go back to showing the connection target.
                if(checka == false)
                {
                    Br2MainCadScreen cadScreenFromBroad2 = pappPointa.GetCadScreenFromBroad2();
                    String sSetuzokuSaki = cadScreenFromBroad2.GetSetuzokuSaki();
                    TextView sta2_za = (TextView) cadScreenFromBroad2.findViewById(R.id.br_main_stc3_za);
                    sta2_za.setText(sSetuzokuSaki);
                    sta2_za = (TextView) cadScreenFromBroad2.m_top_statusDispEria.findViewById(R.id.br_main_tops_stc3_za);
                    sta2_za.setText(sSetuzokuSaki);
                }
                // The flipped flag is saved, the status area refreshed and the check mark redrawn;
                // the drawer stays open so the new check state is visible.
                AppData.ConfigsysSave();
                pappPointa.GetCadScreenFromBroad2().SetDisplayStatus(null, null);

                MenuItem item_a = item;
                GetOnOffProcedureSpecial(item_a,checka, false);
                closeDrawer = false;
            } else if (id == R.id.menu_navi_mokuselect) {
                try
                {
                    // With no target points on the navigation layer the user gets a toast and the
                    // drawer stays open; otherwise point selection starts.
                    if (IOJZukeiContent.JTanetnContentsControl.GetTantenCount(AppData2.GetNaviLayer()) == 0) {
                        Toast.makeText(pappPointa, "目標点がひとつもありません", Toast.LENGTH_SHORT).show();
                        closeDrawer = false;
                    }
                    else
                    {
                        NavigationView navi = (NavigationView) pappPointa.findViewById(R.id.nav_view);
                        Menu menu2 = navi.getMenu();
                        MenuItem indi = menu2.findItem(R.id.menu_navi_mokudisp);

                        pappPointa.GetCadScreenFromBroad2().CommandProces_NaviPointSelect();

                        // Selecting a target also turns the direction display on if it was off,
                        // then saves it, refreshes the status and checks the display item.
                        boolean checka = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
                        if(checka == false)
                        {
                            checka = !checka;
                            AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示",checka);
                            AppData.ConfigsysSave();
                            pappPointa.GetCadScreenFromBroad2().SetDisplayStatus(null, null);
                            GetOnOffProcedureSpecial(indi,checka, false);
                        }
                    }
                }
                catch (Throwable e)
                {
                    // A failure during target selection is logged and the drawer stays open.
                    AppData.SCH2(e.toString());
                    closeDrawer = false;
                }
            } else if (id == R.id.menu_navi_controlsettei) {
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.m_axBroad2.PushView(Br2NavisousaView.class.toString(), true);
                }, 22 * 10);
            } else if (id == R.id.menu_navi_gpskinou1) {
                // Choosing aid 1 while it is not active sets the value to 1 and unchecks aid 2;
                // choosing it again sets 0, unchecks it and refreshes the small angle-correction
                // window. For example, with the value at 2, tapping aid 1 gives 1 with only aid 1
                // checked.
                int checkInt = AppData.m_Configsys.GetPropInt("表示DISP_GPS補助案内計算");
                if(checkInt != 1)
                {
                    AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算","1");
                    NavigationView navi = (NavigationView) pappPointa.findViewById(R.id.nav_view);
                    Menu menu2 = navi.getMenu();
                    MenuItem gpshoseikinou2 = menu2.findItem(R.id.menu_navi_gpskinou2);
                    GetOnOffProcedureSpecial(gpshoseikinou2,false, true);
                    GetOnOffProcedureSpecial(item,true, true);
                }
                else
                {
                    AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算","0");
                    GetOnOffProcedureSpecial(item,false, true);
                    pappPointa.GetCadScreenFromBroad2().SetMiniDispWindow_MakitaHoseikaku();
                }
                // The CAD view is invalidated so the aid display changes at once, and the drawer
                // stays open.
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                closeDrawer = false;

            } else if (id == R.id.menu_navi_gpskinou2) {
                // The mirror of the aid 1 handler: any value other than 2 becomes 2 with aid 1
                // unchecked, and a second tap resets the value to 0.
                int checkInt = AppData.m_Configsys.GetPropInt("表示DISP_GPS補助案内計算");
                if(checkInt != 2)
                {
                    //補助２へ
                    AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算","2");

                    NavigationView navi = (NavigationView) pappPointa.findViewById(R.id.nav_view);
                    Menu menu2 = navi.getMenu();
                    MenuItem gpshoseikinou1 = menu2.findItem(R.id.menu_navi_gpskinou1);
                    GetOnOffProcedureSpecial(gpshoseikinou1,false, true);
                    GetOnOffProcedureSpecial(item,true, true);
                }
                else
                {
                    AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算","0");
                    GetOnOffProcedureSpecial(item,false, true);
                    pappPointa.GetCadScreenFromBroad2().SetMiniDispWindow_MakitaHoseikaku();
                }
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                closeDrawer = false;
            } else if (id == R.id.menu_end) {
                // The exit confirmation runs 100 ms later, while the drawer is closed right away
                // here, so closeDrawer is set false to avoid closing it a second time.
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    pappPointa.FinishKakuninTryHanteiCBC();
                }, 100);
                DrawerLayout drawer = (DrawerLayout) pappPointa.findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                closeDrawer = false;
            } else if (id == R.id.menu_settei) {
                // The settings icon list is only pushed when the view manager does not already
                // hold one.
                AxViewBase2 wCheck = pappPointa.m_axBroad2.GetInterManageView(Br2SetteiIconsIchiranByCaliber.class.toString());
                if(wCheck == null)
                {
                    pappPointa.m_axBroad2.PushView(Br2SetteiIconsIchiranByCaliber.class.getName(), true);
                }
                else
                {
                    m_Debug++;
                }
            } else if (id == R.id.menu_system_info) {
                menu_system_info_about();
            } else if (id == R.id.menu_system_gpsrtcmout) {
                    menu_system_gpsrtcmout();
            } else if (id == R.id.menu_memory_sansyutu) {
                menu_memory_sansyutu();
            } else if (id == R.id.menu_memory_sansyutu_ndk) {
                // The memory text is reflowed for the dialog by turning each '#' into a line break
                // and adding one after each 'B'; for example "12MB#3KB" becomes "12MB", a blank
                // line, then "3KB".
                String mmnem = AppData.GetMemory(pappPointa).replace("#","\n").replace("B","B\n");
                JAlertDialog2.showHai(pappPointa,"ndkメモリ情報", mmnem);
                AppData.SCH2NoToast(mmnem);
            } else if (id == R.id.menu_file_csvimport) {
                // CSV point import follows the GGA pattern: the layer-0 cache is cleared, the view
                // targets layer 0, and confirming it only triggers a redraw.
                AppData2.GetZukeidata(0).VecMinMaxCacheClear();
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    Br2FileOpenTantenCsv2 view = (Br2FileOpenTantenCsv2) pappPointa.m_axBroad2.PushView(Br2FileOpenTantenCsv2.class.toString());
                    view.m_TensousakiLayer = AppData2.GetZukeidata(0);
                    view.m_OkCallbackEvent = result -> {
                        pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                    };
                }, 22 * 10);
            } else if (id == R.id.menu_hokokyorikeisan) {
                pappPointa.GetCadScreenFromBroad2().CommandProces_H4_HokoKyoriKeisan();
            } else if (id == R.id.menu_tyokusetu_tegaki) {
                pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtxCustomStart(pappPointa, dcOpeCodeOneTec.OPECODE.H4TEGAKI);
            } else if (id == R.id.menu_heikinten) {
                pappPointa.GetCadScreenFromBroad2().CommandProces_H4_HeikinTen();
            } else if (id == R.id.menu_phot_satuei) {
                pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtxDefaultStart(pappPointa, dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_SATSUEI);
            } else if (id == R.id.menu_phot_viewer) {
                pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtxDefaultStart(pappPointa, dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_BROWS);
            } else if (id == R.id.menu_testtest2) {
                try
                {
                    // Test sequence: the first toast dialog appears after 1220 ms and its flag is
                    // cleared 9000 ms later (at about 10220 ms); the second appears at 4500 ms and
                    // is cleared 5000 ms later (at about 9500 ms), so the two overlap.
                    JDialogToastWaiter jj = new JDialogToastWaiter();
                    JBoolean ff = new JBoolean(true);

                    ActAndAruqActivity.m_handler.postDelayed(() -> {
                        jj.ToastOfDialog( ActAndAruqActivity.m_stcpappPointa,"","バックアップ保存中",ff,(index)->{
                            m_Debug++;
                        });
                        ActAndAruqActivity.m_handler.postDelayed(() -> {
                            ff.SetValue(false);
                        },9000);
                    },1220);


                    JBoolean ff2 = new JBoolean(true);
                    ActAndAruqActivity.m_handler.postDelayed(() -> {
                        jj.ToastOfDialog( ActAndAruqActivity.m_stcpappPointa,"ML送信","成功しました",ff2,(index)->{
                            m_Debug++;
                        });
                        ActAndAruqActivity.m_handler.postDelayed(() -> {
                            ff2.SetValue(false);
                        },5000);
                    },4500);
                }
                catch(Throwable w)
                {
                    // Exceptions in the test dialogs are caught and nothing is done with them.
                    w.toString();
                }
            } else if (id == R.id.menu_testtest) {
            } else if (id == R.id.menu_strageinstall) {
                // Installing from storage is only started once the user confirms with the continue
                // button.
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "インストール確認", "アプリを終了し、apkインストールを行います。",
                        "続行", "キャンセル", (bundle, ff) -> {
                            if (JAlertDialog2.isOk(bundle, ff) == true) {
                                AppDataF.menu_strageinstall(pappPointa);
                            }
                        });
            }
            else
            {
                // Ids not handled above do nothing and leave the drawer open.
                closeDrawer = false;
            }
        }
        catch(Throwable t)
        {
            // Any exception from a handler is logged and true is returned, so the drawer-close
            // step below is skipped.
            AppData.SCH2(t.toString());
            return true;
        }

        try {
            NavigationView navi = (NavigationView) pappPointa.findViewById(R.id.nav_view);
            // Closes the drawer from the start edge only when the chosen handler left closeDrawer
            // true.
            if (closeDrawer == true) {
                DrawerLayout drawer = (DrawerLayout) pappPointa.findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
            return true;
        }
        // false is the normal result, so the navigation view does not keep the item marked as
        // selected.
        return false;
    }

    /**
     * Write-timing test: each of four files gets the lines "1" to "1000" and then a line with the
     * elapsed seconds. The first two append one line per call, the third writes Shift_JIS bytes
     * through one open stream, and the fourth flushes that stream after every write.
     */
    protected void menu_testtest() {
        //1000回の書き込みテスト
        int tt = 0;
        SYSTEMTIME sys1 = SYSTEMTIME.GetLocalTime();
        String bbn = jbase.CheckSDCard() + "bigdatatest.txt";
        for(tt = 0; tt < 1000; tt++)
        {
            String rrr = String.format("%d\r\n", tt + 1);
            jbase.SaveTextFileAllAppend(bbn,rrr);
        }
        SYSTEMTIME sys2 = SYSTEMTIME.GetLocalTime();
        // The difference of the two filetime values is divided by 1E07 to give seconds, which
        // matches 100-nanosecond ticks; for example a difference of 25,000,000 prints 2.500.
        String rrr2 = String.format("A使用秒数　%.3f\r\n",(SYSTEMTIME.SystemTimeToFiletime(sys2) - SYSTEMTIME.SystemTimeToFiletime(sys1)) / 1E07);
        jbase.SaveTextFileAllAppend(bbn,rrr2);

        sys1 = SYSTEMTIME.GetLocalTime();
        bbn = jbase.CheckSDCard() + "bigdatatestZero.txt";
        for(tt = 0; tt < 1000; tt++)
        {
            String rrr = String.format("%d\r\n", tt + 1);
            jbase.SaveTextFileAllAppend(bbn,rrr);
        }
        sys2 = SYSTEMTIME.GetLocalTime();
        rrr2 = String.format("B使用秒数　%.3f\r\n",(SYSTEMTIME.SystemTimeToFiletime(sys2) - SYSTEMTIME.SystemTimeToFiletime(sys1)) / 1E07);
        jbase.SaveTextFileAllAppend(bbn,rrr2);
////////////////////////////////////////////////////////////////////////////////////////////////////


        sys1 = SYSTEMTIME.GetLocalTime();
        bbn = jbase.CheckSDCard() + "bigdatatesta.txt";
        FileOutputStream os;
        os = jbase.SaveTextFileAllAppendFilestream(bbn);
        try {

            for (tt = 0; tt < 1000; tt++) {
                String rrr = String.format("%d\r\n", tt + 1);
                // The length test guards substring on strings shorter than two characters; since
                // each formatted line already ends in CRLF, nothing is appended here.
                if(rrr.length() - 2 < 0)
                {
                    rrr += "\r\n";
                }
                else if(rrr.substring(rrr.length() - 2).compareTo("\r\n") != 0)
                {
                    rrr += "\r\n";
                }
                // Lines are converted to Shift_JIS bytes before writing, so the file uses the same
                // encoding as the text-append helper path.
                byte[] tt6 = jbase.UnicodeToShiftJisMemory(rrr);
                os.write(tt6);
            }
            os.close();
            sys2 = SYSTEMTIME.GetLocalTime();
            rrr2 = String.format("bigdatatesta使用秒数　%.3f\r\n",(SYSTEMTIME.SystemTimeToFiletime(sys2) - SYSTEMTIME.SystemTimeToFiletime(sys1)) / 1E07);
            // The elapsed time is appended after the stream is closed, so it ends up as the file's
            // last line.
            jbase.SaveTextFileAllAppend(bbn,rrr2);
        }
        catch(Throwable t) {
        }
////////////////////////////////////////////////////////////////////////////////////////////////////

        sys1 = SYSTEMTIME.GetLocalTime();
        bbn = jbase.CheckSDCard() + "bigdatatestf.txt";
        os = jbase.SaveTextFileAllAppendFilestream(bbn);
        try {
            for (tt = 0; tt < 1000; tt++) {
                String rrr = String.format("%d\r\n", tt + 1);
                if(rrr.length() - 2 < 0)
                {
                    rrr += "\r\n";
                }
                else if(rrr.substring(rrr.length() - 2).compareTo("\r\n") != 0)
                {
                    rrr += "\r\n";
                }
                byte[] tt6 = jbase.UnicodeToShiftJisMemory(rrr);
                os.write(tt6);
                // Flushing after each write is the only difference from the previous test, so the
                // two elapsed times can be compared directly.
                os.flush();
            }
            os.close();
            sys2 = SYSTEMTIME.GetLocalTime();
            rrr2 = String.format("bigdatatestf使用秒数　%.3f\r\n",(SYSTEMTIME.SystemTimeToFiletime(sys2) - SYSTEMTIME.SystemTimeToFiletime(sys1)) / 1E07);
            jbase.SaveTextFileAllAppend(bbn,rrr2);
        }
        catch(Throwable t) {
        }
        // The completion toast is shown even when one of the streamed tests failed, because those
        // exceptions are swallowed.
        Toast.makeText(pappPointa,"Finish_File",Toast.LENGTH_SHORT ).show();
    }
    /**
     * Starts continuous GPS track recording after a confirmation dialog. It refuses without a GPS
     * link and returns silently when the recording is already stored or running. It warns when
     * another GUI operation is active or the display scale is 0.0, which the message describes as
     * having no assigned coordinates.
     */
    protected void menu_datamake_gpsren()
    {
        try
        {
            if (JGpsDataStaticGroundS.isLinkBySearchAll() == false)
            {
                JAlertDialog2.showHai(pappPointa, "確認", "GPSに接続していません");
                return;
            } else if (pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU))
            {
                return;
            } else
            {
                boolean nonOpeningch = pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
                if (pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU)
                {
                    return;//すでに連続稼動なので、処理ナシ
                }
                if (nonOpeningch == false)
                {
                    JAlertDialog2.showHai(pappPointa, "確認", "他のGUIオペレーションが動作中です");
                    return;
                }
                // A display scale of exactly 0.0 blocks drawing, and the message asks the user to
                // set coordinates first.
                if (pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0.0)
                {
                    JAlertDialog2.showHai(pappPointa, "確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。");
                    return;
                }
            }
            {
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "GPS軌跡確認", "連続観測を実施します。\n終了は連続観測終了をしてください。\nその間、他のGPS測点はできません。", "始める", "キャンセル", (bundle, z) -> {
                    if(JAlertDialog2.isOk(bundle,z) == true)
                    {
                        // When the layer-editable flag is set at confirmation time, nothing
                        // starts, even after the user pressed start.
                        if(AppData2.m_stc_kido_flag_MtxLayerEditable == true)
                        {
                            return;
                        }
                        // The recording operation object is created once and kept on the 2D view,
                        // so later runs reuse the same instance.
                        if (pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsKisekiLineMakeOperation == null)
                        {
                            pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsKisekiLineMakeOperation = new cmHen3GpsKisekiLineMakeOperation(pappPointa, pappPointa.m_Aruq2DContenaView.m2DView);
                        }
                        pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU, pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsKisekiLineMakeOperation);
                    }
                });
                return;
            }
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }
    /**
     * Toggles forwarding of TCP/IP socket data to Bluetooth: when forwarding is active the user is
     * asked to stop it, otherwise to start it; the chosen command string is passed to the GPS
     * logger service only on confirmation.
     */
    protected void menu_system_gpsrtcmout()
    {
        try {
            if (JGPSLogerService.GetRtcmTensoLinking() == true) {
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "TCPIPソケットのデータ取得を終了します。\nよろしいですか？", "はい", "キャンセル", new Dismiss2() {
                    @Override
                    public void DissmasFunction(Bundle infovalue, boolean IsCancel) {
                        if (JAlertDialog2.isOk(infovalue, IsCancel) == true) {
                            AppBearuqApplication.SetGpsLoggerService("unlinktenso_rtcm_tcpip2bt");
                        }
                    }
                });
            } else {
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "TCPIPソケットのデータをBTに送信します。\nよろしいですか？", "はい", "キャンセル", new Dismiss2() {
                    @Override
                    public void DissmasFunction(Bundle infovalue, boolean IsCancel) {
                        if (JAlertDialog2.isOk(infovalue, IsCancel) == true) {
                            AppBearuqApplication.SetGpsLoggerService("tenso_rtcm_tcpip2bt");
                        }
                    }
                });
            }
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }
    /**
     * Delegates the Java memory calculation to JavaMemoryTest bound to the activity.
     */
    protected void menu_memory_sansyutu()
    {
        JavaMemoryTest ff = new JavaMemoryTest(pappPointa);
        ff.menu_memory_sansyutuBigDec();
    }

    /**
     * Builds the system-information text without the native cross-checks. The first line holds the
     * model, the screen width and height, and the OS version, followed by the release-mode string.
     * A failure in the hardware section is swallowed and the later sections are still added; any
     * other failure logs the error and returns an empty string.
     */
    static public String menu_system_info100000(Activity stcpappPointa)
    {
        try {
            int AppScreenWidthtmp = JTerminalEnviron.m_metrics.widthPixels;
            int AppScreenHeighttmp = JTerminalEnviron.m_metrics.heightPixels;


            int AppScreenWidth = AppScreenWidthtmp;
            int AppScreenHeight = AppScreenHeighttmp;
            String astrReleseMode = jbase.ReleseModeCheckString(stcpappPointa);

            String astr = String.format("[%s]-(%d,%d)%d\nSPASS[%s]",
                    JTerminalEnviron.m_ModelName, AppScreenWidth, AppScreenHeight, JTerminalEnviron.m_Os_Version, astrReleseMode);
            JSecuCheck mtag = new JSecuCheck();
            mtag.SetInitial(stcpappPointa);
            // Hardware info, build mode and the security-ID match are kept in their own try block
            // so that a failure there does not stop the date and option lines.
            try {
                astr += "\nHardInfo:" + mtag.makeHardInfoOf55String();
                if (AppData.GetDebugMode()) {
                    astr += "(Debug)";
                } else {
                    astr += "(Release)";
                }
                long sctID = mtag.makeHardInfoOf55StringPase1();
                if (ActSelecterActivity.m_jsecu.GetSecuID() == sctID) {
                    astr += "\nsecuID照合OK";
                } else {
                    // A security-ID mismatch is labelled as a debug exception in debug mode and as
                    // a plain error otherwise.
                    if (AppData.GetDebugMode()) {
                        astr += "\nsecuID照合ERR(Debug特例)";
                    } else {
                        astr += "\nsecuID照合ERR";
                    }
                }
            } catch (Throwable t) {
            }


            astr += "\nApplyVersion:2026/04/03";
            SYSTEMTIME m_stcLimitLn = new SYSTEMTIME();
            // The expiry date line only appears when a use limit is set.
            if (ActSelecterActivity.m_jsecu.GetUseLimit(m_stcLimitLn) == true)
            {
                astr += "\n(期限)" + m_stcLimitLn.toStringYMD('/');
            }
            // The stored demo flag is reported as active limitation; if only the static demo flag
            // is set, the limitation is reported as held back for the debugger.
            if(AppData2.GetDemoMode() == true)
            {
                astr += "\nデモモード制限中";
            }
            else if(AppData2.m_stc_demo_mode == true)
            {
                astr += "\nデモモード制限(Debegger抑制中)";
            }

            // The option list starts as "OP:", and GPS replaces it with "OP:/GPS" before the other
            // tags are appended; for example GPS and compass give "OP:/GPS/CPS", while compass
            // alone gives "OP:/CPS".
            String strOP = "\nOP:";
            if (AppData2.GetGpsOption() == true) {
                strOP = "\nOP:/GPS";
            }
            if (AppData2.GetCompassOption() == true) {
                strOP += "/CPS";
            }
            if (AppData2.GetPhotOptionA() == true) {
                strOP += "/撮影";
            }
            if (AppData2.GetNonNaviModeOption() == true) {
                strOP += "/NonNavi";
            }
            astr += strOP;

            try
            {
                String ipao = jbaseTsusin.getIPAddress2();
                // The local IP line is added only for a non-null, non-empty address; lookup errors
                // are ignored.
                if ((ipao != null) && (ipao.compareTo("") != 0))
                {
                    astr += "\nLocalIP" + ipao;
                }
            }
            catch(Throwable t)
            {
            }
            return astr;
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
            return "";
        }
    }
    /**
     * Same report as menu_system_info100000, extended with checks that compare the Java-side
     * security values with those held in jniclass. Each comparison appends an ok/er or true/false
     * marker, so any mismatch shows up in the text. Failures in the hardware section are
     * swallowed; any other failure logs the error and returns an empty string.
     */
    public static String menu_system_info(Activity stcpappPointa)
    {
        try {
            int AppScreenWidthtmp = JTerminalEnviron.m_metrics.widthPixels;
            int AppScreenHeighttmp = JTerminalEnviron.m_metrics.heightPixels;


            int AppScreenWidth = AppScreenWidthtmp;
            int AppScreenHeight = AppScreenHeighttmp;
            String astrReleseMode = jbase.ReleseModeCheckString(stcpappPointa);

            String astr = String.format("[%s]-(%d,%d)%d\nSPASS[%s]",
                    JTerminalEnviron.m_ModelName, AppScreenWidth, AppScreenHeight, JTerminalEnviron.m_Os_Version, astrReleseMode);
            JSecuCheck mtag = new JSecuCheck();
            mtag.SetInitial(stcpappPointa);
            try {
                String memJCreate1 = mtag.makeHardInfoOf55String();
                // The Java hardware string is compared with the native copy; the result is printed
                // later as the ndk_HI marker.
                boolean boortNdkiC = (memJCreate1.compareTo(jniclass.m_ndkSecu_HardInfo) == 0);
                astr += "\nHardInfo:" + memJCreate1;
                // An empty native info2 shows "(non info2)"; otherwise its right part is printed,
                // followed by [true] only when its left part equals the Java hardware string.
                if(jniclass.m_ndkHardInfo2Right.compareTo("") == 0)
                {
                    astr += "-(non info2)";
                }
                else
                {
                    astr += "-" + jniclass.m_ndkHardInfo2Right;
                    if(jniclass.m_ndkHardInfo2Left.compareTo(memJCreate1) == 0)
                    {
                        astr += "[true]";
                    }
                    else
                    {
                        astr += "[info2異常]";
                    }
                }
                if (AppData.GetDebugMode()) {
                    astr += "\n(Debug)";
                } else {
                    astr += "\n(Release)";
                }
                long sctID = mtag.makeHardInfoOf55StringPase1();
                if (ActSelecterActivity.m_jsecu.GetSecuID() == sctID) {
                    astr += "\nsecuID照合OK";
                } else {
                    if (AppData.GetDebugMode()) {
                        astr += "\nsecuID照合ERR(Debug特例)";
                    } else {
                        astr += "\nsecuID照合ERR";
                    }
                }

                if(boortNdkiC)
                {
                    astr += "\nndk_HI:[true]";
                }
                else
                {
                    astr += "\nndk_HI:[false]";
                }
                // The native match code is mapped to text: 0 gives false, 1 gives true, 3 gives
                // the debug exception, and any other value appends nothing.
                if(jniclass.m_ndkSecu_SecuSyougou == 0)
                {
                    astr += ",ndk_SG:[false]";
                }
                else if(jniclass.m_ndkSecu_SecuSyougou == 1)
                {
                    astr += ",ndk_SG:[true]";
                }
                else if(jniclass.m_ndkSecu_SecuSyougou == 3)
                {
                    astr += ",ndk_SG:[D特例]";
                }

                {
                    String wcheckMyName = String.format("OP1:%d",ActSelecterActivity.m_jsecu.m_optionFlag.m_op1);
                    // The first option flag is printed with ndk_ok when the Java and native values
                    // are equal, and ndk_er otherwise.
                    if(ActSelecterActivity.m_jsecu.m_optionFlag.m_op1 == jniclass.m_optionFlagNdk.m_op1)
                    {
                        wcheckMyName = wcheckMyName + "(ndk_ok)";
                    }
                    else
                    {
                        wcheckMyName = wcheckMyName + "(ndk_er)";
                    }
                    astr += "\n" + wcheckMyName;
                }
            }
            catch (Throwable t)
            {
            }
            // A fixed version label is appended before the expiry section.
            astr += "\nApplyVersion:2026/04/03";
            SYSTEMTIME m_stcLimitLnJava = new SYSTEMTIME();
            SYSTEMTIME m_stcLimitLnNdk = new SYSTEMTIME();
            boolean m_stcLimitLnJava_Get = ActSelecterActivity.m_jsecu.GetUseLimit(m_stcLimitLnJava);
            boolean m_stcLimitLnNdk_Get = jniclass.GetUseLimit(m_stcLimitLnNdk);
            if (m_stcLimitLnJava_Get == true) {
                astr += "\n(期限)" + m_stcLimitLnJava.toStringYMD('/');
                // The expiry gets ndk_er when the native side reports no limit or its date string
                // differs from the Java one; when no Java limit exists, neither the line nor a
                // marker appears.
                if((m_stcLimitLnNdk_Get == false) ||(m_stcLimitLnJava.toString2().compareTo(m_stcLimitLnNdk.toString2()) != 0))
                {
                    String limitNgError = "(ndk_er)";
                    astr += limitNgError;
                }
                else
                {
                    String limitNgError = "(ndk_ok)";
                    astr += limitNgError;
                }
            }
            if(AppData2.GetDemoMode() == true)
            {
                astr += "\nデモモード制限中";
            }
            else if(AppData2.m_stc_demo_mode == true)
            {
                astr += "\nデモモード制限(Debegger抑制中)";
            }

            String strOP = "\nOP:";
            if (AppData2.GetGpsOption() == true) {
                strOP = "\nOP:/GPS";
            }
            if (AppData2.GetCompassOption() == true) {
                strOP += "/CPS";
            }
            if (AppData2.GetPhotOptionA() == true) {
                strOP += "/撮影";
            }
            if (AppData2.GetNonNaviModeOption() == true) {
                strOP += "/NonNavi";
            }
            astr += strOP;

            try
            {
                String ipao = jbaseTsusin.getIPAddress2();
                if ((ipao != null) && (ipao.compareTo("") != 0))
                {
                    astr += "\nLocalIP" + ipao;
                }
            }
            catch(Throwable t)
            {
            }
            // The CPU value from jniclass is multiplied by 8 before display, so a return of 8
            // shows [64].
            astr += String.format("\nCpu Bit=[%d]",jniclass.GetCpuBit() * 8);
            return astr;
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
            return "";
        }
    }

    /**
     * Shows the system-information dialog. Its first button opens a second dialog listing the
     * device's sensors, and OK just closes it.
     */
    protected void menu_system_info_about()
    {
        try {
            String astr = menu_system_info(pappPointa);
            try {
                // Loading this drawable and reading its size only has an effect if it fails, in
                // which case the error is logged and the dialog is still shown.
                BitmapDrawable dr = (BitmapDrawable) pappPointa.getResources().getDrawable(R.drawable.dpi_handan);
                int owidt = dr.getBitmap().getWidth();
                int ohei = dr.getBitmap().getHeight();
            }
            catch(Throwable t)
            {
                AppData.SCH2(t.toString());
            }
            JAlertDialog2.showMessageType2Dismiss(pappPointa,"システム情報",astr,"センサー一覧","OK", (bundle,ff)->{
                if(JAlertDialog2.isOk(bundle,ff) == true)
                {

                    SensorManager sensorManager= (SensorManager)pappPointa.getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                    StringBuilder builder= new StringBuilder();
                    for(Sensor sensor :sensorList) {
                        // The sensor type string is used when m_Os_Version is 20 or higher, and
                        // the sensor name otherwise; getStringType exists from API level 20.
                        if(JTerminalEnviron.m_Os_Version>=20){
                            builder.append(sensor.getStringType()+"\n");

                        }else{
                            builder.append(sensor.getName()+"\n");
                        }
                    }
                    // The one-per-line sensor list is split, stripped of duplicates and joined
                    // again before the presence notes are appended.
                    ArrayList<String> workArray_SYSTEMTIME = jbase.StringsSplitarrayDeduplication(builder);
                    builder= new StringBuilder(jbase3.ArrayKetugou(workArray_SYSTEMTIME,1)+"\n");

                    // A note is added when an orientation sensor exists; nothing is written when
                    // it is missing.
                    sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
                    if((sensorList == null) || (sensorList.size() <= 0))
                    {
                        ;
                    }
                    else
                    {
                        builder.append("方位（TYPE_ORIENTATION)は存在します。\n");
                    }
                    sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
                    List sensorList2 = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                    // The magnetic-plus-accelerometer note only appears when both sensor lists are
                    // non-empty, since both are needed together.
                    if((sensorList == null) || (sensorList.size() <= 0) || (sensorList2 == null) || (sensorList2.size() <= 0))
                    {
                        ;
                    }
                    else
                    {
                        builder.append("磁気センサと加速度センサは存在します。\n");
                    }
                    JAlertDialog2.showHai(pappPointa,"センサー",builder.toString());
                }
            });


        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }


}
