/*
 * Gathers unrelated static helpers: list joining with an overflow count, settings and installer
 * intents whose failures are logged through AppData.SCH2, a trimmer that keeps a file's last
 * bytes, and a package lookup. They share no state, so each call stands alone.
 */
package zallavan.aruq2017.base3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseControlSupport;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.be.hm.base2.jbase;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Static helpers named across the app. The view-search helpers (getLayoutInnerTextViews...) are
 * those of jbaseControlSupport.
 */
public class jbase3 extends jbaseControlSupport {

    /** The application context, set when the application starts. */
    public static Context m_pContext = null;

    /**
     * Joins the lines into one text. mode 1 puts a line feed between them, any other mode a comma.
     */
    public static String ArrayKetugou(ArrayList<String> list, int mode) {
        // With Integer.MAX_VALUE as the limit, the 他n件 suffix is never added.
        return ArrayKetugouMaxOpe(list, mode, Integer.MAX_VALUE);
    }

    /**
     * Same as ArrayKetugou, but only the first max lines; the rest are counted as "他n件".
     */
    public static String ArrayKetugouMaxOpe(ArrayList<String> list, int mode, int max) {
        String sep = (mode == 1) ? "\n" : ",";
        StringBuilder sb = new StringBuilder();
        // A null list gives an empty text, and so does an empty one.
        if (list == null) return "";
        int size = list.size();
        for (int i = 0; i < size && i < max; i++) {
            if (i != 0) sb.append(sep);
            sb.append(list.get(i));
        }
        // Example: [a, b, c, d] with mode 0 and max 2 gives "a,b,他2件"; with max 0 the separator
        // comes first, so three lines give ",他3件".
        if (size > max) {
            sb.append(sep).append("他").append(size - max).append("件");
        }
        return sb.toString();
    }

    public static void setBackground2(View v, Drawable dr) {
        v.setBackground(dr);
    }

    /**
     * Opens the OS battery optimization (Doze) settings, where the app can be exempted.
     */
    public static void SetDoze(Activity act) {
        try {
            // When no activity handles the intent, startActivity throws ActivityNotFoundException,
            // which is logged instead of thrown.
            act.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Removes the spaces inside the text; with zenkaku true the full-width spaces as well.
     */
    public static String StringInterCheckSpaceDeleter(String text, boolean zenkaku) {
        return jbaseMoji.AllISpaceDeleter(text, false, zenkaku);
    }

    /**
     * Shrinks a text file to at most maxSize bytes by keeping its newest end, cut at a line start.
     * Errors go to retbuffer and return false.
     */
    public static boolean FileMaxOfCompressSmaller(String path, int maxSize, StringBuilder retbuffer) {
        try {
            File file = new File(path);
            long length = file.length();
            // A missing file has length 0, so the method returns true without creating it.
            if (length <= maxSize) return true;
            byte[] tail = new byte[maxSize];
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // Reads the last maxSize bytes into memory before any write, so moving them to the
                // start cannot overwrite bytes not yet read.
                raf.seek(length - maxSize);
                raf.readFully(tail);
                int start = 0;
                while (start < tail.length && tail[start] != '\n') start++;
                // Skips the cut first line up to and including its line feed. Example: length
                // 1000, maxSize 300, first line feed at tail index 9: start is 10 and 290 bytes
                // are kept. With no line feed, start becomes 301 and is clamped to 300, which
                // empties the file.
                start++;
                if (start > tail.length) start = tail.length;
                raf.seek(0);
                raf.write(tail, start, tail.length - start);
                // Writing at offset 0 and then cutting the length drops the old head and the stale
                // bytes left after the copy.
                raf.setLength(tail.length - start);
            } finally {
                raf.close();
            }
            return true;
        } catch (Throwable e) {
            retbuffer.append(e.toString());
            return false;
        }
    }

    /**
     * True when the package is installed; its version name goes to retVersion.
     */
    public static boolean GetIntentInstallCheck(Context context, String packageName, StringBuilder retVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // retVersion is appended to, not cleared, and is left unchanged when the package is
            // missing.
            if (info.versionName != null) retVersion.append(info.versionName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the installer for the APK at path (through the app's FileProvider from Android 7).
     */
    public static void strageinstaller(Activity act, String path) {
        try {
            if (JTerminalEnviron.m_Os_Version >= android.os.Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(act, act.getApplicationContext().getPackageName() + ".provider", new File(path));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the URI, and NEW_TASK starts it in its
                // own task.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
            } else {
                jbase.ApkInstaller(act, path);
            }
        } catch (Throwable e) {
            // Any failure is logged through AppData.SCH2 and the method returns normally.
            AppData.SCH2(e.toString());
        }
    }
}
