/*
 * Runs the app's storage-access code against a fake USB memory. start registers
 * TestDocumentsProvider under the external-storage authority and a removable volume with fsUuid
 * USB_ID backed by a temp folder, then starts the activity. Tests reach the screens through the
 * navigation drawer, answer the app's dialogs with yes and its pickers with picker; grant plays
 * the whole two-picker grant of a folder. The provider maps document ids to files and records
 * renames and deletes in a static log, which the last test compares with the steps of a replacing
 * save. Files written through the app are checked directly on disk.
 */
package zallavan.aruq2023.broadsupport2023;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.broadsupport2.Br2SavefileView;

/**
 * Storage access (SAF): the storage screen and the external save of the .smr file, on a USB memory
 * (volume USB_ID) whose folders the system's documents provider serves; here a test provider under
 * the same authority, backed by a temp folder. The tests play the system's folder pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class SafStorageTest {
    /**
     * The provider registration and every document URI the tests build use this authority, so
     * resolver calls on those URIs reach TestDocumentsProvider.
     */
    static final String AUTH = "com.android.externalstorage.documents";
    /**
     * This is the volume's fsUuid and the first part of every document id, so the USB root is the
     * document "ABCD-1234:".
     */
    static final String USB_ID = "ABCD-1234";

    /**
     * Gives each test a fresh folder, deleted afterwards, which start uses as the provider root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Test-only documents provider: document id "VOLUME:path" is the file root/VOLUME/path. It speaks
     * the documents protocol (DocumentsContract's URIs, calls and columns) as a plain ContentProvider,
     * because Robolectric's resolver hands queries to the pre-O query form that DocumentsProvider refuses.
     * File contents go through Robolectric's stream registry: on Java 17 without
     * --add-opens java.base/java.io a ParcelFileDescriptor cannot be closed.
     */
    public static class TestDocumentsProvider extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider from its class. start sets it before
         * the provider is created, and each test replaces it.
         */
        static File root;
        /**
         * Records "rename id -> name" and "delete id" in call order; creates are not logged. start
         * clears it because a static list outlives a test.
         */
        static final List<String> log = new ArrayList<>();

        /**
         * Every ':' becomes a path separator: "ABCD-1234:safwork/a.txt" maps to
         * root/ABCD-1234/safwork/a.txt.
         */
        static File file(String id) {
            return new File(root, id.replace(':', '/'));
        }

        /**
         * The inverse of file: the first path segment is the volume and the rest follows the ':'.
         * The volume folder itself gives "ABCD-1234:" with an empty path.
         */
        static String id(File f) {
            String rel = root.toPath().relativize(f.toPath()).toString();
            int i = rel.indexOf('/');
            return i < 0 ? rel + ":" : rel.substring(0, i) + ":" + rel.substring(i + 1);
        }

        /**
         * Every row claims write, delete, rename and create support, so no operation is refused by
         * flags. Folders get the directory MIME type and everything else a generic binary type.
         */
        static void row(MatrixCursor c, File f) {
            c.newRow().add(Document.COLUMN_DOCUMENT_ID, id(f)).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                            | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_DIR_SUPPORTS_CREATE);
        }

        /** Streams of f for the tree URI uri, and for the same URI in the unescaped form the app builds. */
        void streams(Uri uri, File f) {
            // Streams are registered per URI in the shadow resolver. The second URI is built by
            // hand from the tree and document ids with only ':' and '/' escaped, so the file is
            // found whichever of the two forms is opened. Each open makes a new FileInputStream,
            // or a FileOutputStream that truncates the file first.
            ShadowContentResolver r = shadowOf(getContext().getContentResolver());
            Uri raw = Uri.parse("content://" + AUTH + "/tree/" + DocumentsContract.getTreeDocumentId(uri).replace(":", "%3A")
                    + "/document/" + DocumentsContract.getDocumentId(uri).replace(":", "%3A").replace("/", "%2F"));
            for (Uri u : List.of(uri, raw)) {
                r.registerInputStreamSupplier(u, () -> {
                    try {
                        return new FileInputStream(f);
                    } catch (FileNotFoundException e) {
                        throw new UncheckedIOException(e);
                    }
                });
                r.registerOutputStreamSupplier(u, () -> {
                    try {
                        return new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
        }

        /**
         * Depth first: children are removed before their folder, because File.delete fails on a
         * non-empty directory.
         */
        static void deleteAll(File f) {
            File[] list = f.listFiles();
            if (list != null) for (File c : list) deleteAll(c);
            f.delete();
        }

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rows follow the caller's projection; MatrixCursor's add(column, value) drops columns
            // that are not in it.
            MatrixCursor c = new MatrixCursor(projection);
            File f = file(DocumentsContract.getDocumentId(uri));
            // A children URI lists the folder's entries, or nothing if it is not a folder. Any
            // other URI gives one row and registers the file's streams if the file exists, so a
            // document becomes readable once it has been queried; an absent file gives an empty
            // cursor.
            if ("children".equals(uri.getLastPathSegment())) {
                File[] list = f.listFiles();
                if (list != null) for (File child : list) row(c, child);
            } else if (f.exists()) {
                row(c, f);
                streams(uri, f);
            }
            return c;
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Every call carries its target URI in extras under "uri": the parent folder for
            // create, the document itself for rename and delete.
            Uri uri = extras.getParcelable("uri");
            String id = DocumentsContract.getDocumentId(uri);
            Bundle out = new Bundle();
            try {
                if (method.equals("android:createDocument")) {
                    File f = new File(file(id), extras.getString(Document.COLUMN_DISPLAY_NAME));
                    // mkdir and createNewFile both return false when the name already exists,
                    // which becomes an IOException here.
                    boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? f.mkdir() : f.createNewFile();
                    if (!made) throw new IOException("cannot create " + f);
                    // The new document gets a URI under the same tree, and its streams are
                    // registered at once so it can be written without a query first.
                    Uri created = DocumentsContract.buildDocumentUriUsingTree(uri, id(f));
                    out.putParcelable("uri", created);
                    streams(created, f);
                } else if (method.equals("android:renameDocument")) {
                    // The entry is logged before the rename, so a rename that fails still shows in
                    // the log.
                    log.add("rename " + id + " -> " + extras.getString(Document.COLUMN_DISPLAY_NAME));
                    // The new name stays in the same parent folder; the returned URI carries the
                    // id of the renamed file.
                    File to = new File(file(id).getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
                    if (!file(id).renameTo(to)) throw new IOException("cannot rename " + id);
                    out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id(to)));
                } else if (method.equals("android:deleteDocument")) {
                    log.add("delete " + id);
                    // A missing document fails; an existing one is removed together with
                    // everything below it.
                    if (!file(id).exists()) throw new IOException("no " + id);
                    deleteAll(file(id));
                }
            } catch (IOException e) {
                // ContentProvider.call cannot throw the checked IOException, so it leaves
                // unchecked.
                throw new IllegalStateException(e);
            }
            // Unknown methods fall through and get an empty bundle.
            return out;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The USB volume's root folder, root/ABCD-1234, set by start and used by grant and the file
     * checks.
     */
    private File usb;

    /** A USB memory is plugged in, and the app starts as the launcher leaves it. */
    private BearAruqPlaceActivity start() throws Exception {
        TestDocumentsProvider.root = tmp.newFolder("volumes");
        TestDocumentsProvider.log.clear();
        usb = new File(TestDocumentsProvider.root, USB_ID);
        usb.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTH;
        // The root is set before create, and create(info) attaches the provider under AUTH.
        Robolectric.buildContentProvider(TestDocumentsProvider.class).create(info);

        // The volume is removable, mounted and has USB_ID as fsUuid, matching the first part of
        // the provider's document ids.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("usb", usb, "USB", UserHandle.getUserHandleForUid(0), "mounted")
                        .setFsUuid(USB_ID).setIsRemovable(true).build());
        return StartBehindGate.start();
    }

    private static String dialogText() {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dlg);
        StringBuilder sb = new StringBuilder();
        texts(shadowOf(dlg).getView(), sb);
        return sb.toString();
    }

    /**
     * Collects every TextView's text in the dialog, depth first, one per line.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Answers the dialog on top with its first button and returns its text. */
    private static String yes() {
        // The text is read before the click, while this dialog is still the latest one; the 500 ms
        // idle afterwards lets the app act on the answer.
        String msg = dialogText();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);
        return msg;
    }

    /** The system picker the app opened for action answers with result. */
    private static void picker(BearAruqPlaceActivity act, String action, Uri result) {
        // Skips earlier for-result starts until one has the wanted action. Each pass asserts
        // non-null, so a missing picker fails with the action as message. The answer is RESULT_OK
        // with the URI as its data.
        ShadowActivity sh = shadowOf(act);
        ShadowActivity.IntentForResult r;
        do {
            r = sh.getNextStartedActivityForResult();
            assertNotNull(action, r);
        } while (!action.equals(r.intent.getAction()));
        sh.receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(result));
        StartBehindGate.idle(500);
    }

    /**
     * The grant, once a "prepare"/"allow" button was tapped: the app asks the create-folder picker
     * for the folder at the top of the USB memory, then the folder picker for access to it.
     */
    private void grant(BearAruqPlaceActivity act, String folder) {
        // The first dialog leads to the create-folder picker. No real picker runs, so the folder
        // is made on disk first and its document URI is given as the answer.
        assertTrue(yes().contains("「保存」"));
        new File(usb, folder).mkdir();
        picker(act, Intent.ACTION_CREATE_DOCUMENT, DocumentsContract.buildDocumentUri(AUTH, USB_ID + ":" + folder));
        // The second dialog leads to the tree picker, answered with the tree URI of the same
        // folder; the last dialog confirms the grant by folder name.
        assertTrue(yes().contains("「許可」"));
        picker(act, Intent.ACTION_OPEN_DOCUMENT_TREE, DocumentsContract.buildTreeDocumentUri(AUTH, USB_ID + ":" + folder));
        assertTrue(yes().contains("[" + folder + "]に権限が付きました"));
    }

    /** The storage screen: settings page 1, its SAF test button (shown in debug builds). */
    private static AxViewBase2 storageScreen(BearAruqPlaceActivity act) {
        // Opens settings page 1 from the drawer, then taps its test button; each step idles 1 s so
        // the pushed view is current.
        NavigationView nav = act.findViewById(R.id.nav_view);
        act.m_drawMenuProcessing.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_settei));
        StartBehindGate.idle(1000);
        act.m_axBroad2.GetCurrentView().findViewById(R.id.ippansette_left_testtest_btn).performClick();
        StartBehindGate.idle(1000);
        AxViewBase2 v = act.m_axBroad2.GetCurrentView();
        assertTrue(v instanceof Br2SafStrageInforIkkatu);
        return v;
    }

    /** The storage screen: grant, then its file jobs. */
    @Test
    public void storageScreenWorksInTheGrantedFolder() throws Exception {
        BearAruqPlaceActivity act = start();
        AxViewBase2 v = storageScreen(act);
        // Before the grant, the screen shows the volume's id as base path and an empty grant list.
        assertEquals(USB_ID, ((TextView) v.findViewById(R.id.saf2_accessken_usb_basepath)).getText().toString());
        assertEquals("SAF(strageアクセス権利)無し", ((TextView) v.findViewById(R.id.saf2_accessken_list)).getText().toString());

        ((EditText) v.findViewById(R.id.saf2_accessken_usb_newfdedt)).setText("safwork");
        v.findViewById(R.id.saf2_usb_req_kengen).performClick();
        StartBehindGate.idle(500);
        grant(act, "safwork");
        assertEquals("許可フォルダ 1個", ((TextView) v.findViewById(R.id.saf2_accessken_usb)).getText().toString());
        // The granted tree is listed as its encoded URI, with ':' as %3A, followed by a newline.
        assertEquals("content://" + AUTH + "/tree/" + USB_ID + "%3Asafwork\n",
                ((TextView) v.findViewById(R.id.saf2_accessken_list)).getText().toString());

        // the folders below the granted one, then a text file in the lowest
        v.findViewById(R.id.saf2_usb_req_subdirmk).performClick();
        // One tap makes both nested folders under the granted one; they exist on disk right after
        // the click, with no idling.
        File dir = new File(usb, "safwork/USB_まちねこ～Ⅳ/SD漫画喫茶③");
        assertTrue(dir.isDirectory());
        ShadowToast.reset();
        v.findViewById(R.id.saf2_usb_req_wr).performClick();
        assertEquals("USB_まちねこ～Ⅳ/SD漫画喫茶③/SDまずⅡ.txtの保存に成功", ShadowToast.getTextOfLatestToast());
        File txt = new File(dir, "SDまずⅡ.txt");
        // The file is MS932 text whose first line is 現在の時刻 ending in CRLF.
        assertTrue(new String(Files.readAllBytes(txt.toPath()), "MS932").startsWith("現在の時刻\r\n"));
        // names lists paths relative to the granted folder in sorted order, so exactly these two
        // folders and one file exist.
        assertEquals(List.of("USB_まちねこ～Ⅳ", "USB_まちねこ～Ⅳ/SD漫画喫茶③", "USB_まちねこ～Ⅳ/SD漫画喫茶③/SDまずⅡ.txt"),
                names(new File(usb, "safwork")));

        // read shows the text and offers to delete the file
        v.findViewById(R.id.saf2_usb_req_rd).performClick();
        StartBehindGate.idle(500);
        // The read dialog shows the text; answering yes deletes the file, a toast confirms it, and
        // the folders stay.
        assertTrue(yes().contains("現在の時刻"));
        assertEquals("削除しました", ShadowToast.getTextOfLatestToast());
        assertFalse(txt.exists());
        assertTrue(dir.isDirectory());
    }

    /** A folder name with a space: the created folder is kept and granted. */
    @Test
    public void folderWithASpaceIsGranted() throws Exception {
        BearAruqPlaceActivity act = start();
        AxViewBase2 v = storageScreen(act);
        ((EditText) v.findViewById(R.id.saf2_accessken_usb_newfdedt)).setText("saf work");
        v.findViewById(R.id.saf2_usb_req_kengen).performClick();
        StartBehindGate.idle(500);
        grant(act, "saf work");
        // The folder made for the picker is kept under its name with the space.
        assertTrue(new File(usb, "saf work").isDirectory());
    }

    /**
     * Walks the tree, leaves out top itself, sorts the paths and returns them relative to top; the
     * text uses the platform's path separator.
     */
    private static List<String> names(File top) throws IOException {
        List<String> out = new ArrayList<>();
        try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(top.toPath())) {
            s.filter(p -> !p.equals(top.toPath())).sorted().forEach(p -> out.add(top.toPath().relativize(p).toString()));
        }
        return out;
    }

    /** The drawer's save, "save to external storage": the .smr goes into the granted folder of the USB memory. */
    private static Br2SavefileOutStrageView saveOut(BearAruqPlaceActivity act, String name) {
        // Opens the save screen from the drawer, names the file and taps the external save button.
        // After 3 s of idling, Br2SavefileOutStrageView must be the current view; otherwise the
        // assertion message shows what is current.
        NavigationView nav = act.findViewById(R.id.nav_view);
        act.m_drawMenuProcessing.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_file_save));
        StartBehindGate.idle(1000);
        AxViewBase2 save = act.m_axBroad2.GetCurrentView();
        assertTrue(save instanceof Br2SavefileView);
        ((EditText) save.findViewById(R.id.newfile_makename_genbaedtr)).setText(name);
        save.findViewById(R.id.br_savefile_mail_send2).performClick();
        StartBehindGate.idle(3000);
        AxViewBase2 out = act.m_axBroad2.GetCurrentView();
        assertTrue(String.valueOf(out), out instanceof Br2SavefileOutStrageView);
        return (Br2SavefileOutStrageView) out;
    }

    @Test
    public void externalSaveWritesIntoTheGrantedFolderAndReplacesThroughABak() throws Exception {
        BearAruqPlaceActivity act = start();
        Br2SavefileOutStrageView out = saveOut(act, "ext1");
        // With no granted folder the save button is disabled; the radio button starts the grant,
        // which here is for aruq_smr外部保存.
        assertFalse(out.findViewById(R.id.hozon_outmemory_savetenso).isEnabled());
        out.findViewById(R.id.radioButton1_junbi2).performClick();
        StartBehindGate.idle(500);
        grant(act, "aruq_smr外部保存");
        assertTrue(out.findViewById(R.id.hozon_outmemory_savetenso).isEnabled());

        out.findViewById(R.id.hozon_outmemory_savetenso).performClick();
        StartBehindGate.idle(500);
        assertTrue(dialogText(), dialogText().contains("[ext1.smr]\nをUSBメモリに保存しました。"));
        yes();
        File folder = new File(usb, "aruq_smr外部保存");
        File smr = new File(AppData.GetDataFolder() + "ext1.smr");
        // The copy on the USB memory equals the .smr in the app's data folder byte for byte.
        assertArrayEquals(Files.readAllBytes(smr.toPath()), Files.readAllBytes(new File(folder, "ext1.smr").toPath()));

        // an older copy and a .bak left by a broken save: saving again clears the .bak, keeps the
        // older copy as the .bak while writing, and drops it once the new copy is checked
        Files.write(new File(folder, "ext1.smr").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(folder, "ext1.smrbak").toPath(), new byte[]{4});
        // Clearing the log leaves only the second save's renames and deletes to compare.
        TestDocumentsProvider.log.clear();
        out = saveOut(act, "ext1");
        assertTrue(out.findViewById(R.id.hozon_outmemory_savetenso).isEnabled());
        out.findViewById(R.id.hozon_outmemory_savetenso).performClick();
        StartBehindGate.idle(500);
        assertTrue(yes().contains("をUSBメモリに保存しました。"));
        String f = USB_ID + ":aruq_smr外部保存/";
        // The expected order: delete the old .smrbak, rename the current .smr to .smrbak, then
        // delete that .smrbak after the new copy. The ids use the volume:path form built by
        // TestDocumentsProvider.id.
        assertEquals(List.of("delete " + f + "ext1.smrbak", "rename " + f + "ext1.smr -> ext1.smrbak",
                "delete " + f + "ext1.smrbak"), TestDocumentsProvider.log);
        // Only the new .smr remains in the folder.
        assertEquals(List.of("ext1.smr"), names(folder));
        assertArrayEquals(Files.readAllBytes(smr.toPath()), Files.readAllBytes(new File(folder, "ext1.smr").toPath()));
    }
}
