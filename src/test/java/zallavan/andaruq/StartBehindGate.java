/*
 * Brings the app to its main screen without the launcher's check. It prepares the Robolectric
 * device, the native library and the configuration, writes the licence state directly, starts
 * BearAruqPlaceActivity and relays its splash result. It then returns the activity for callers to
 * drive with idle. The thread name and static licence record it sets stay in force after it
 * returns.
 */
package zallavan.andaruq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import selleNo.environment.JTerminalEnviron;

import zallavan.aruq2017.kidoSecu.JSecuCheck;
import zallavan.aruq2022.jniclass;

/**
 * Shared test helper: starts the app behind the licence gate, under Robolectric.
 *
 * The launcher (ActSelecterActivity) only goes on to the main screen after the licence file
 * androidaruq.sc5 has passed its check; tests have no key and pass no check. Instead, this helper
 * sets in test code the state that a passed check leaves, then starts BearAruqPlaceActivity as
 * ActSelecterActivity does:
 *   - the device facts (JTerminalEnviron.isHardInitInfo, read from the launcher activity), the app
 *     folders and the loaded configuration (AppData.CheckCreateFolder, AppData.Datainitial,
 *     the "gpsinfo" map), as ActSelecterActivity.onCreate prepares them;
 *   - ActSelecterActivity.m_jsecu.m_optionFlag, the decoded licence record: no time limit and the
 *     option bits given (see OPTION_*);
 *   - jniclass.m_optionFlagNdk, the same record as the native check decodes it, with a deadline
 *     after today (the version screen's 70-hour refresh reads it).
 * As on a device, the app has an ANDROID_ID and its package a signature (see deviceIdentity).
 * The main screen then starts its splash (ZSplashActivity) for a result; the helper runs that splash
 * and hands its result back, so the main screen goes on to its document start: the CAD screen,
 * the drawers and the status bar.
 *
 * Use, in a @RunWith(RobolectricTestRunner.class) test:
 *     BearAruqPlaceActivity act = StartBehindGate.start();              // GPS, compass, photo, NTRIP
 *     BearAruqPlaceActivity act = StartBehindGate.start(StartBehindGate.OPTION_GPS);
 *     act.GetCadScreenFromBroad2() ...                                  // the main CAD screen
 *     StartBehindGate.idle(500);                                        // run work posted for 500 ms
 * Each call starts a new activity; the static licence record is set anew by every call.
 */
public final class StartBehindGate {

    /** Option bits of the licence record's m_op1 (JSecuCheck.GetOpFlag1B_ChkBy: bit 0 is the top bit). */
    public static final int OPTION_GPS = 0x80;
    public static final int OPTION_COMPASS = 0x40;
    public static final int OPTION_PHOTO = 0x10;
    public static final int OPTION_NON_NAVI = 0x02;
    public static final int OPTION_NTRIP = 0x01;

    private StartBehindGate() {
    }

    public static BearAruqPlaceActivity start() {
        // 0x80 | 0x40 | 0x10 | 0x01 = 0xD1: every named option but OPTION_NON_NAVI.
        return start(OPTION_GPS | OPTION_COMPASS | OPTION_PHOTO | OPTION_NTRIP);
    }

    public static BearAruqPlaceActivity start(int options) {
        // The app knows its UI thread by the name a device gives it (ToastMaster.makeTextShow2
        // re-posts itself from any other thread); Robolectric's is "SDK nn Main Thread".
        Thread.currentThread().setName("main");
        // The identity is set before any app code runs, so even the launcher built below sees the
        // ANDROID_ID and signature.
        deviceIdentity(RuntimeEnvironment.getApplication());
        // Loaded first, so jniclass calls made while preparing and starting find C_lib in this
        // sandbox.
        loadNativeLibrary();
        // What ActSelecterActivity.onCreate prepares before the check: the device facts read
        // from the launcher (screen metrics, OS version, storage), then folders and configuration
        JTerminalEnviron.isHardInitInfo(Robolectric.buildActivity(ActSelecterActivity.class).get());
        StringBuilder sb = new StringBuilder();
        // A false return leaves its reason in sb, and it is thrown here so a folder problem fails
        // at once rather than later inside the activity.
        if (!AppData.CheckCreateFolder(sb)) {
            throw new IllegalStateException("folders: " + sb);
        }
        // Cleared so the config message holds only Datainitial's text.
        sb.setLength(0);
        if (!AppData.Datainitial(sb)) {
            throw new IllegalStateException("config: " + sb);
        }
        AppData.m_ConfigInterData.LoadMap("gpsinfo");

        // What a passed check leaves: the decoded licence record
        JSecuCheck.SECU2_OUTKOZOO record = new JSecuCheck.SECU2_OUTKOZOO();
        record.m_year = 0;  // no time limit
        record.m_op1 = options;
        ActSelecterActivity.m_jsecu.m_optionFlag = record;
        // A static, so it is reset in case an earlier test left it set.
        ActSelecterActivity.m_WorkingOfLimitNoCheckmode = false;
        // A deadline far ahead keeps the native record unexpired whatever the clock reads.
        jniclass.m_optionFlagNdk.m_year = 2099;
        jniclass.m_optionFlagNdk.m_month = 12;
        jniclass.m_optionFlagNdk.m_day = 31;
        jniclass.m_optionFlagNdk.m_op1 = options;

        ActivityController<BearAruqPlaceActivity> controller =
                Robolectric.buildActivity(BearAruqPlaceActivity.class).setup();
        BearAruqPlaceActivity act = controller.get();
        // Lets posted start work run, so the splash intent is on record before it is read.
        idle(100);

        // The splash it starts for a result runs and hands its result back.
        ShadowActivity shadow = shadowOf(act);
        Intent splashIntent = shadow.getNextStartedActivity();
        // Without a splash request, whether for another component or none, the activity is
        // returned after the final idle as it stands.
        if (splashIntent != null && splashIntent.getComponent() != null
                && splashIntent.getComponent().getClassName().equals(ZSplashActivity.class.getName())) {
            Activity splash = Robolectric.buildActivity(ZSplashActivity.class, splashIntent).setup().get();
            // Four seconds of looper time cover the splash's timed end before its result is read.
            idle(4000);
            ShadowActivity splashShadow = shadowOf(splash);
            // The splash's code and intent reach the main screen's onActivityResult by hand, since
            // Robolectric routes no results.
            shadow.receiveResult(splashIntent, splashShadow.getResultCode(), splashShadow.getResultIntent());
        }
        // The document start follows the result; a second lets it build the CAD screen, drawers
        // and status bar.
        idle(1000);
        return act;
    }

    /** The device as its user has it: the permissions asked for granted, external storage, the app's uid known, and its identity. */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Grants exactly the permissions the manifest requests, so runtime permission checks
            // pass as if the user had allowed them.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Gives Environment an external storage directory, so the app can create its folders
        // there.
        ShadowEnvironment.addExternalDir("storage");
        // Maps the app's uid to its package, so lookups by calling uid find the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        deviceIdentity(app);
    }

    /** What a device gives every app: an ANDROID_ID, and the certificate its package is signed with (the app shows its hash). */
    static void deviceIdentity(Context app) {
        // Fixed values keep whatever the app derives from the id or the signature the same on
        // every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        // Editing the shadow's internal package info makes later getPackageInfo calls report this
        // signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("test signing certificate".getBytes())};
    }

    /**
     * The JVM gives a native library to one class loader only, and each Robolectric sandbox (one
     * per graphics mode) is a class loader of its own. A sandbox whose jniclass finds C_lib taken
     * loads a copy of it, as each app process on a device loads its own.
     */
    static void loadNativeLibrary() {
        try {
            // The call makes jniclass load C_lib; if another sandbox's class loader already holds
            // it, this ends in UnsatisfiedLinkError.
            jniclass.MallocAllSizeMainSide();
        } catch (UnsatisfiedLinkError taken) {
            try {
                File copy = File.createTempFile("C_lib", ".so");
                copy.deleteOnExit();
                // The copy has a new path, so the JVM accepts it for this loader;
                // java.library.path is taken here as one folder.
                Files.copy(new File(System.getProperty("java.library.path"), System.mapLibraryName("C_lib")).toPath(),
                        copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // System.load binds the copy to this class's loader, which is the sandbox loader
                // jniclass lives in.
                System.load(copy.getPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper's work posted within the next millis. */
    public static void idle(long millis) {
        // idleFor moves the paused looper's clock ahead by millis and runs each task as its time
        // comes, while no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
