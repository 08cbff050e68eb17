package zallavan.andaruq;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.broadsupport2.Br2LockmodeWindow;
import zallavan.aruq2017.broadsupport2.Br2SetteiIconsIchiranByCaliber;
import zallavan.aruq2017.broadsupport2.Br2VersionView;
import zallavan.aruq2017.kidoSecu.JSecuCheck;
import zallavan.aruq2017.operation3.cmHen3CompassWriteViewmodeOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;
import zallavan.aruq2023.autodatasousin.MailAutosousinXexec;
import zallavan.aruq2023.menu.MenuLinearLayout;
import zallavan.aruq2023.menu.NewMenuLinearLayout;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.PlaySound;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.environment.JTerminalEnviron;

public class ActAndAruqActivity extends Activity  implements SensorEventListener {
    public static ActAndAruqActivity m_stcpappPointa = null;
    public static Handler m_handler = new Handler();
    public ViewGroup m_ActivityMainWindow = null ;
    public Aruq2DBase m_Aruq2DContenaView = null;
    public PlaySound m_PlaySoundPeek = null;
    public AxChangeBroadBase2PlusModeless m_axBroad2 = null;
    public ToastView m_MessageToast2 = null;
    private String m_CaptionTitleHoldName;
    private long m_splashOverOfTime2 = 0;
    public MailAutosousinXexec m_GenzaichiMLSosin2Ch = new MailAutosousinXexec();
    public MenuDrawerCommandProcess m_drawMenuProcessing = null;
    MenuDrawerLayerSelectProcess m_drawMenbuLayerSelect = null;
    long m_createOnTheTime = SYSTEMTIME.GetLocalTimeF();
    static int m_Debug=0;
    private static boolean m_developByactivityDelMode = false;
    static long m_stc_createOnTheTime = 0;

    public interface JActivityResultCallback {
        void CallbackJump(int resultCode, int requestCode, Intent intent, Object userData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses whose class name contains "ActCompassTest" stop right after the base onCreate
        // and get none of this setup.
        if( this.getClass().toString().indexOf("ActCompassTest")!=-1){
            return;
        }

        // Diagnostic logging only. Any Throwable, such as a null m_jsecu, is swallowed so that
        // logging cannot stop startup.
        try{
            // Holds the creation time of the first instance in this process. Later instances keep
            // it and log their own time alongside it.
            if( m_stc_createOnTheTime == 0 ){
                m_stc_createOnTheTime = m_createOnTheTime;
            }
            AppBearuqApplication.m_kido_tejun_kakunin_ofID.getIidentityHashCode2( "ActAndAruqActivity",m_stc_createOnTheTime,m_createOnTheTime);
            JSecuCheck m_jsecu = ActSelecterActivity.m_jsecu;
            boolean isoption = (ActSelecterActivity.m_jsecu.m_optionFlag != null ) ? true : false;
            AppData.SCH2NoToast("■ActAndAruqActivity::JSecu#" + m_jsecu.toString()+"#"+String.valueOf(isoption) );
        }catch(Throwable e){}

        AppData.SCH2NoToast( String.format("プロセス起動から[%d回目]のActAndAruqActivity"
                ,AppBearuqApplication.m_kido_tejun_kakunin_ofID.MojiKeyCount("ActAndAruqActivity")));

        // A null option flag means the activity was recreated without ActSelecterActivity setting
        // up security. Nothing else is initialised: a dialog appears 100 ms later and the task is
        // finished.
        if( ActSelecterActivity.m_jsecu.m_optionFlag == null ){
            AppData.SCH2NoToast("ActSelecterActivity.m_jsecu.m_optionFlag == null 確認。強制終了");
            new Handler().postDelayed(() -> JAlertDialog2.showHaiDismiss(this,"アプリ異常確認",
                    "OSによって強制終了されましたが、復帰が正しくできませんでした。\n終了します。",
                    (Bundle kagiName2Word, boolean slKagi2TrueFalse)-> finishAndRemoveTask()),100);
        }else {
            // Static pointer used by dialogs and toasts in the handlers below. It is set only on
            // this non-aborted path.
            m_stcpappPointa = this;
            m_CaptionTitleHoldName = getTitle().toString();
            m_CaptionTitleHoldName = "Aruq";

            // The flag is cleared before returning, so only this one creation is refused. The
            // activity is left without views, and appEnd runs when the dialog is dismissed.
            if (m_developByactivityDelMode) {
                JAlertDialog2.showHaiDismiss(this, "強制終了",
                        "OSの設定にある「開発者向けオプション」において\r\n「アクティビティを保持しない」にチェックがついている可能性があります。\r\nチェックをはずして起動してください",
                        new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle KagiName2Word, boolean sl2KagiTrueFalse) {
                                appEnd();
                            }
                        });
                m_developByactivityDelMode = false;
                return;
            }
            setVolumeControlStream(AudioManager.STREAM_MUSIC);//媒体の音を制御する
            m_PlaySoundPeek = new PlaySound(this);
            // Setting 0 means fullscreen and 1 leaves the window as it is. Any other value sets
            // both flags, and FORCE_NOT_FULLSCREEN takes precedence over FULLSCREEN.
            int iset = AppData.m_Configsys.GetPropInt("アプリ起動時スクリーン");
            if (iset == 0) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (iset == 1) {
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            m_Aruq2DContenaView = null;
            this.SensorSwitch2();

            IntentFilter filter = new IntentFilter();//バッテリの状態の変化に応答するイベントの設定
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level at once,
            // not only on the next change.
            registerReceiver(JTerminalEnviron.mBroadcastReceiver, filter);

            int layoutInt = 0;
            if (AppData2.m_stc_kido_flag_MtxLayerEditable) {
                layoutInt = R.layout.activity_main_rmenu; //[レイヤーモード] rmenuつき
            } else
                layoutInt = R.layout.activity_main;  //通常のoption menuつき

            try {
                m_axBroad2 = new AxChangeBroadBase2PlusModeless(this);
                // The new-menu layout replaces the layout chosen above, so layoutInt is unused in
                // that case.
                if (AppData2.m_stc_kido_flag_newMenu) {
                    m_ActivityMainWindow = new NewMenuLinearLayout(this, R.layout.activity_new_main);
                } else {
                    m_ActivityMainWindow = new MenuLinearLayout(this, layoutInt);//通常メニュー
                }
                addContentView(m_ActivityMainWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Added after the main window so it draws above it. It is kept INVISIBLE until a
                // message is shown.
                m_MessageToast2 = new ToastView(this);
                addContentView(m_MessageToast2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                m_MessageToast2.setVisibility(View.INVISIBLE); //ボタンなどを受け付けない

                Toolbar rootaraLayout = m_ActivityMainWindow.findViewById(R.id.toolbar);
                ImageButton layerSeleckRightMenuButton = rootaraLayout.findViewById(R.id.icon_layerselectmenu);
                if (layerSeleckRightMenuButton != null) {
                    layerSeleckRightMenuButton.setOnClickListener((View v) -> {
                        DrawerLayout drawer = m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                        drawer.openDrawer(Gravity.END);
                    });
                }
                NavigationView navigationView2 = (NavigationView) m_ActivityMainWindow.findViewById(R.id.nav_view2);
                ViewGroup vgom = (ViewGroup) navigationView2.getParent();
                vgom.removeView(navigationView2);
                // The view is looked up again after being removed from its parent, and the layer
                // menu is set up only if this lookup returns a view.
                NavigationView navigationView = (NavigationView) m_ActivityMainWindow.findViewById(R.id.nav_view2);
                if (navigationView != null) {
                    m_drawMenbuLayerSelect = new MenuDrawerLayerSelectProcess(navigationView);
                    m_drawMenbuLayerSelect.pappPointa = this;
                    navigationView.setNavigationItemSelectedListener(m_drawMenbuLayerSelect);
                    DrawerLayout drawer = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                    drawer.addDrawerListener(m_drawMenbuLayerSelect);
                    m_drawMenbuLayerSelect.InitialPartLayerMenu();
                }
                {
                    ImageButton settingsButton = rootaraLayout.findViewById(R.id.icon_haguruma);
                    settingsButton.setOnClickListener((View v) -> {
                        // Pressing the gear again while the settings view is current closes it
                        // through OnOK. If another view is on top, the user is told to close it
                        // first.
                        AxViewBase2 axview2 = m_axBroad2.GetInterManageView(Br2SetteiIconsIchiranByCaliber.class.toString());
                        if (axview2 == null) {
                            m_axBroad2.PushView(Br2SetteiIconsIchiranByCaliber.class.getName(), true);
                        } else {
                            if (m_axBroad2.isCurrentView(Br2SetteiIconsIchiranByCaliber.class.toString())) {
                                axview2.OnOK();
                            } else {
                                Toast.makeText(this, "現在の設定を閉じてください", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                NavigationView navigationView3 = (NavigationView) m_ActivityMainWindow.findViewById(R.id.nav_view);
                m_drawMenuProcessing = new MenuDrawerCommandProcess(navigationView3);
                m_drawMenuProcessing.pappPointa = this;
                navigationView3.setNavigationItemSelectedListener(m_drawMenuProcessing);
                DrawerLayout drawer = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                drawer.addDrawerListener(m_drawMenuProcessing);

                m_drawMenuProcessing.InitialEnterpriseMainMenu001();

                // ドロワー内のビューが揃うまで設定を再試行する
                JBoolean tepsetsgetdone = new JBoolean(false);
                JBoolean capsetsgetdone = new JBoolean(false);
                JBoolean locksetsgetdone = new JBoolean(false);
                // This poller first runs 10 ms after onCreate, then every 100 ms while any of its
                // three parts is still unset. It has no retry limit, so a view that never appears
                // keeps it polling. Each part installs its listeners only once, guarded by its own
                // flag.
                m_handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            //2023 mail sousin 設定
                            {
                                {
                                    LinearLayout mailsosintable = m_ActivityMainWindow.findViewById(R.id.drawmenu_mailsousin_layout);
                                    LinearLayout kinkyutable = m_ActivityMainWindow.findViewById(R.id.drawmenu_kinkyu_mailsousin_layout);
                                    Button mailsousin = m_ActivityMainWindow.findViewById(R.id.drawmenu_mailsousin_powers);
                                    if (mailsosintable != null && kinkyutable != null && mailsousin != null && tepsetsgetdone.GetValue() == false) {
                                        int j = AppData.m_Configsys.GetPropInt("自動ML送信Mode");
                                        int k = AppData.m_Configsys.GetPropInt("自動撮影送信Mode");
                                        int ke = AppData.m_Configsys.GetPropInt("緊急通報送信MENUON");
                                        // The mail section is hidden only when automatic mail,
                                        // automatic photo sending and the emergency menu are all
                                        // off.
                                        if (j == 0 && k == 0 && ke == 0) {
                                            mailsosintable.setVisibility(View.GONE);
                                        } else if (AppData2.m_stc_kido_flag_newMenu) {
                                            View vw = m_ActivityMainWindow.findViewById(R.id.nav_view_header_kara_kinkyu);
                                            vw.setVisibility(View.VISIBLE);
                                        }
                                        if (ke == 0) {
                                            // INVISIBLE rather than GONE, so the emergency row
                                            // keeps its space in the layout.
                                            kinkyutable.setVisibility(View.INVISIBLE);
                                        }
                                        //下位クラス用
                                        m_GenzaichiMLSosin2Ch.m_KyouseiSousinLayout = mailsosintable;
                                        m_GenzaichiMLSosin2Ch.m_KinkyuuTuhoLayout = kinkyutable;
                                        m_GenzaichiMLSosin2Ch.m_KyouseiSousin = mailsousin;
                                        // Mode 0 sends by mail; any other value writes to a shared
                                        // folder.
                                        int sousinmode = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
                                        if (sousinmode == 0) {
                                            mailsousin.setText("手動メール\n送信(Log参照)");
                                        } else {
                                            mailsousin.setText("手動共有\uff8c\uff6b\uff99\uff80\uff9e\n送信(Log参照)");
                                        }
                                        mailsousin.setOnClickListener((View view) -> {
                                            // A true result asks the user to tap again.
                                            if (m_GenzaichiMLSosin2Ch.PublicLoadLog()) {
                                                Toast.makeText(ActAndAruqActivity.this, "もう一度ボタンをタップしてください", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        //（レポート）クリックイベントの登録
                                        View vws2 = findViewById(R.id.drawmenu_mailsousin_kinkyuu);
                                        vws2.setOnClickListener((View view) -> {
                                            if (m_GenzaichiMLSosin2Ch.GetKinkyuuData() == null) {
                                                JAlertDialog2.showHai(m_stcpappPointa, "確認", "GPSによる位置受信がありません。");
                                            } else {
                                                // The mode is read again at click time, so a setting
                                                // changed after setup is honoured here.
                                                int sousinmode2 = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
                                                String stcmessage =
                                                        (sousinmode2 == 1)
                                                                ? "緊急通報ファイルを共有フォルダに出力してよろしいですか？" :
                                                                "緊急通報MLを実施してよろしいですか？";
                                                //ユーザー確認
                                                JAlertDialog2.showMessageType2Dismiss(ActAndAruqActivity.this.m_stcpappPointa, "緊急確認",
                                                        stcmessage,
                                                        "はい", "キャンセル",
                                                        (Bundle KagiName2Word, boolean slKagi2TrueFalse) -> {
                                                            if (JAlertDialog2.isOk(KagiName2Word, slKagi2TrueFalse)) {
                                                                // The report button passes false and the cancel
                                                                // button passes true.
                                                                m_GenzaichiMLSosin2Ch.sousinAddDataOfKinkyuu(false);
                                                            }
                                                        });
                                            }
                                        });
                                        //（解消）クリックイベントの登録
                                        View vws3 = findViewById(R.id.drawmenu_mailsousin_kinkyuucacel);
                                        vws3.setOnClickListener((View view) -> {
                                            // Cancel is offered only after an emergency report has
                                            // been run.
                                            if (!m_GenzaichiMLSosin2Ch.GetFlagOf_ExecuteRuned_Kinkyuu_()) {
                                                Toast.makeText(m_stcpappPointa, "緊急を実施しておりません。", Toast.LENGTH_SHORT).show();
                                            } else {
                                                int sousinmode2 = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
                                                String stcmessage =
                                                        (sousinmode2 == 1)
                                                                ? "緊急通報取り消しファイルを共有フォルダに出力してよろしいですか？" :
                                                                "緊急通報取り消しMLを実施してよろしいですか？";
                                                //ユーザー確認
                                                JAlertDialog2.showMessageType2Dismiss(ActAndAruqActivity.this.m_stcpappPointa, "取り消し確認",
                                                        stcmessage,
                                                        "はい", "キャンセル",
                                                        (Bundle KagiName2Word, boolean slKagi2TrueFalse) -> {
                                                            if (JAlertDialog2.isOk(KagiName2Word, slKagi2TrueFalse)) {
                                                                m_GenzaichiMLSosin2Ch.sousinAddDataOfKinkyuu(true);
                                                            }
                                                        });

                                            }
                                        });

                                        tepsetsgetdone.SetValue(true);
                                    }
                                }
                            }
                        } catch (Throwable eee) {
                        }//さぼる
                        //左ドロワーに対して
                        {
                            Button caption3 = (Button) m_ActivityMainWindow.findViewById(R.id.drawmenu_capbutton);
                            if (caption3 != null) {
                                if (capsetsgetdone.GetValue() == false) {
                                    // Fixed text; the button itself opens the version check.
                                    String verinfind = "Ver.2026/04/03";
                                    caption3.setText(verinfind);
                                    caption3.setOnClickListener((View v) -> {
                                        // On the UT32 model the latest-version check is not
                                        // offered.
                                        if( JTerminalEnviron.m_ModelName.compareTo( "UT32") == 0 ){
                                            Toast.makeText( ActAndAruqActivity.this, "[UT32]の場合、最新のバージョン確認はできません。",Toast.LENGTH_SHORT).show();
                                        } else {
                                            OnClickVersionLookBtn();
                                        }
                                    });
                                    capsetsgetdone.SetValue(true);
                                }
                            }
                            ImageButton lockbtn = (ImageButton) m_ActivityMainWindow.findViewById(R.id.drawmenu_lockmodebtn);
                            LinearLayout lockbtnwaku = m_ActivityMainWindow.findViewById(R.id.drawmenu_lockmodebtnwaku);
                            if (lockbtn != null) {
                                if (locksetsgetdone.GetValue() == false) {
                                    lockbtn.setOnClickListener((View v) -> {
                                        //カレントの確認
                                        boolean ncurview = m_axBroad2.isCurrentViewN(Br2LockmodeWindow.class.getName());
                                        cmHen3CompassWriteViewmodeOperation opereH3Pwrit = null;
                                        // The compass write operation is captured before the push
                                        // or pop, while it is still the current operation.
                                        if (m_Aruq2DContenaView != null && m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3CPSWRITE_VIEW) {
                                            opereH3Pwrit = (cmHen3CompassWriteViewmodeOperation) m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
                                        }
                                        //ロックモード終了
                                        if (ncurview == true) {
                                            m_axBroad2.GetCurrentView().m_parentKanriClass2.popView();

                                            //ドロワーを閉じる
                                            DrawerLayout drawer3 = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                                            drawer3.closeDrawer(Gravity.START);

                                            // A transparent frame marks lock mode as off; the red
                                            // frame below marks it as on.
                                            lockbtnwaku.setBackgroundColor(Color.argb(0, 0, 0, 0));

                                            //コンパスモードTopが存在している場合の処理
                                            if (opereH3Pwrit != null) {
                                                opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisoku).setVisibility(View.VISIBLE);
                                                // When leaving lock mode, the re-measure label is
                                                // shown again only if its button is enabled.
                                                if (opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisoku).isEnabled()) {
                                                    opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.VISIBLE);
                                                } else {
                                                    opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
                                                }


                                            }

                                        } else {
                                            m_axBroad2.PushView(Br2LockmodeWindow.class.getName(), true);

                                            //ドロワーを閉じる
                                            DrawerLayout drawer3 = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                                            drawer3.closeDrawer(Gravity.START);

                                            lockbtnwaku.setBackgroundColor(Color.argb(255, 255, 68, 68));

                                            if (opereH3Pwrit != null) {
                                                opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisoku).setVisibility(View.INVISIBLE);
                                                opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
                                                // In this lock mode the re-measure button stays
                                                // hidden, so the user is told why.
                                                if (opereH3Pwrit.m_LockModeThen_ButtonDisable == true) {
                                                    ActAndAruqActivity.MakeToastAct2C(m_stcpappPointa, "このロックモードは\n再測ボタンは表示されません", 0, true).show();
                                                }
                                            }
                                        }
                                    });
                                    locksetsgetdone.SetValue(true);
                                }
                            }
                        }
                        // Only re-post while at least one part is unfinished, so the poller stops
                        // after everything is set.
                        if( capsetsgetdone.GetValue() == false || locksetsgetdone.GetValue() == false || tepsetsgetdone.GetValue() == false) {
                            m_handler.postDelayed(this, 100); //100ms後にリトライ
                        }
                    }
                },10);

                //左
                DrawerLayout leftDrawer = m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                // Ties the toolbar's navigation icon to the left drawer, and syncState draws the
                // icon in its current state.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, leftDrawer, rootaraLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                leftDrawer.addDrawerListener(toggle);
                toggle.syncState();

                LinearLayout br_content_positon = m_ActivityMainWindow.findViewById(R.id.br_content_positon);
                RelativeLayout.LayoutParams barholdp = (RelativeLayout.LayoutParams) br_content_positon.getLayoutParams();
                AppBarLayout.LayoutParams tblinfoxy = (AppBarLayout.LayoutParams) rootaraLayout.getLayoutParams();
                // The broad area is pushed down by the toolbar's layout height. This relies on
                // that height being a pixel value: WRAP_CONTENT (-2) or MATCH_PARENT (-1) would
                // give a negative margin.
                barholdp.topMargin = tblinfoxy.height;
                br_content_positon.setLayoutParams(barholdp);
                br_content_positon.addView(m_axBroad2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                rootaraLayout.setTitleTextColor(Color.rgb(235, 255, 235));
                AppData.SCH2NoToast("■ActAndAruqActivity::onCreateAfter　Runnable前A■");

                // Without the Trimble MM GNSS system, the stored setting is forced off so that
                // later reads of GPS_INNER_TMM never pick the TMM startup.
                if (!AppData2.GetTrimbleMM()  //GNSSシステムのない場合に無条件
                        && AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM")
                ) {
                    AppData.m_Configsys.SetPropBoolean("GPS_INNER_TMM", false);
                }
                m_axBroad2.setUseableStatrer((ArgumentMode) -> {
                    String dispmsg3 = "batt:" + String.valueOf(JTerminalEnviron.GetBatteryLevel()) + "\nonCreateAfter　Runnable前B";
                    // Read once, when the callback runs, and reused by the later result callback.
                    boolean ttmSecuEnable = AppData2.GetTrimbleMM();
                    // Outside debug mode the splash activity is shown first, and the rest of
                    // startup runs from its result callback. Debug mode skips the splash. In every
                    // path the TMM variant runs only if both the stored GPS_INNER_TMM setting and
                    // ttmSecuEnable are true, and the auto backup starts 1 ms later.
                    if (AppData.GetDebugMode() == false) {
                        try {
                            Intent intent = new Intent(ActAndAruqActivity.this, ZSplashActivity.class);
                            // The value returned for this callback is passed as the request code,
                            // so the result is dispatched to the callback below.
                            startActivityForResult(intent, CallBackActivityResultRegist(new JActivityResultCallback() {
                                @Override
                                public void CallbackJump(int resultHeulist, int requestHeulist, Intent pBackHeul, Object dataHead) {
                                    if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM") && ttmSecuEnable) {
                                        ActAndAruqActivity.this.onCreateAfterTMM_mode();
                                    } else {
                                        ActAndAruqActivity.this.onCreateAfter();
                                    }
                                    m_handler.postDelayed(m_AutoBackupIntervler, 1);
                                    if (pBackHeul != null) {
                                        if (pBackHeul.getStringExtra("TIME_KIDO_KYOSEI_Kido") != null) {
                                            // The extra only counts when its value equals its own
                                            // key, ignoring case. Then the version view is pushed
                                            // and its button is clicked 500 ms later, giving the
                                            // view time to build.
                                            int hantei = pBackHeul.getStringExtra("TIME_KIDO_KYOSEI_Kido").compareToIgnoreCase("TIME_KIDO_KYOSEI_Kido");
                                            if (hantei == 0) {
                                                m_handler.post(() -> {
                                                    Br2VersionView axb2vesion = (Br2VersionView) m_stcpappPointa.m_axBroad2.PushView(Br2VersionView.class.getName(), true);
                                                    m_handler.postDelayed(()->{
                                                        axb2vesion.findViewById(R.id.nextkido_nowget_nmpsyokika).performClick();
                                                    },500);
                                                });
                                            }
                                            // Counts every return that carries the extra, whether
                                            // it matched or not.
                                            m_Debug++;
                                        }
                                    }
                                }
                            }));
                            // Recorded right after the splash is started, not when it ends.
                            m_splashOverOfTime2 = SYSTEMTIME.GetLocalTimeF();
                        } catch (Throwable ee) {
                            // If the splash cannot be started, startup continues exactly as it
                            // would after the splash.
                            if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM") && ttmSecuEnable) {
                                ActAndAruqActivity.this.onCreateAfterTMM_mode();
                            } else {
                                ActAndAruqActivity.this.onCreateAfter();
                            }
                            m_handler.postDelayed(m_AutoBackupIntervler, 1);
                        }
                    } else {
                        if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM") && ttmSecuEnable) {
                            ActAndAruqActivity.this.onCreateAfterTMM_mode();
                        } else {
                            ActAndAruqActivity.this.onCreateAfter();
                        }
                        //自動保存開始
                        m_handler.postDelayed(m_AutoBackupIntervler, 1);
                    }
                });
                m_GenzaichiMLSosin2Ch.m_pappPointa = this;
                String debugmsg = MenuDrawerCommandProcess.menu_system_info(this );
                debugmsg += "\n";
                debugmsg=debugmsg.replace("\n", "#");
                AppData.SCH2NoToast(debugmsg);
            }catch( Throwable ee ){
                ee.toString();
            }
        }
    }
}
