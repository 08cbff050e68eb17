/*
 * Runs a program under Robolectric from one intent and follows each activity it starts, up to
 * five. It renders the last activity's window at 1080×1920 into a PNG and prints every visible
 * text. app sends the launcher intent a home screen sends. timeApp runs with ApplicationStarter as
 * the application and passes ActStarter extras read from system properties.
 */
package zallavan.andaruq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import be.solvifen.time.ApplicationStarter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts a program under Robolectric the way Android starts it
 * (the Application from the manifest, then the activity), follows the activities it starts, writes a PNG
 * of the window it ends on under target/ and prints the window's visible texts.
 *   mvn test -Dtest=StartShow#app       the app: its launcher ActSelecterActivity
 *   mvn test -Dtest=StartShow#timeApp   the time app: be.solvifen.time.ActStarter, as its callers start it
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShow {

    @Test
    public void app() throws Exception {
        StartBehindGate.device();
        // ACTION_MAIN with CATEGORY_LAUNCHER gives the launcher the same start a device's home
        // screen gives it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("zallavan.andaruq", ActSelecterActivity.class.getName());
        show(start(launcher), "start-app");
    }

    @Test
    @Config(application = ApplicationStarter.class)
    public void timeApp() throws Exception {
        StartBehindGate.device();
        Intent intent = new Intent().setClassName("zallavan.andaruq", "be.solvifen.time.ActStarter");
        // Both extras can be set as -D properties on the mvn command line; otherwise the defaults
        // here apply, with kidoid 1.
        intent.putExtra("kido_style", System.getProperty("kido_style", "caller#be.solvifen.time.ActSubNtpReceive"));
        intent.putExtra("kidoid", Long.getLong("kidoid", 1L));
        show(start(intent), "start-time");
    }

    /** Starts the activity the intent names, then each activity it starts in turn. */
    static Activity start(Intent intent) throws Exception {
        Activity act = null;
        // At most five activities are followed, so a chain of starts that never ends still stops.
        for (int i = 0; intent != null && i < 5; i++) {
            // Every intent that reaches here names a component, because one without a component
            // has already ended the loop.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            act = Robolectric.buildActivity(cls, intent).setup().get();
            // 20 × 500 ms gives each activity ten seconds of looper time for splash delays and
            // posted starts before its next start is read.
            for (int k = 0; k < 20; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            }
            intent = shadowOf(act).getNextStartedActivity();
            // An intent with no component, such as an implicit system action, cannot be built
            // here, so following stops at the current activity.
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
        return act;
    }

    static void show(Activity act, String name) throws Exception {
        View root = act.getWindow().getDecorView();
        // Nothing else lays the window out here, so it is measured and laid out at exactly this
        // portrait size.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Under the native graphics mode this draws real pixels into the bitmap that becomes the
        // PNG.
        root.draw(new Canvas(bmp));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A finishing activity is still drawn, and the mark shows that the screen was on its way
        // out.
        System.out.println("== " + act.getClass().getName() + (act.isFinishing() ? " (finishing)" : "") + " -> " + png);
        printTexts(root);
    }

    static void printTexts(View v) {
        // A view that is invisible or gone hides its whole subtree, so the walk stops there.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons are printed too, being TextViews.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
