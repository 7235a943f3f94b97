/*
 * Shared helpers for Robolectric tests that drive the app through its screens. start builds
 * MainActivity, and openTab, scan and list then click tabs, answer the barcode scanner's result
 * and lay out a RecyclerView so its rows can be read. allowExport and refuseExport register a test
 * MediaStore provider under the media authority. exportedPdf clicks an export and extracts the
 * text of the written PDF. After each test the database singleton is closed and cleared.
 */
package com.brinorel;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.database.Database;
import com.brinorel.ui.MainActivity;
import com.google.zxing.client.android.Intents;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Starts the app as a user does and answers its scanner; the "media" provider stands in for MediaStore. */
public abstract class AppTestSupport {

    @After
    public void closeDatabase() {
        if (Database.instance != null) {
            Database.instance.close();
            Database.instance = null;
        }
    }

    public static MainActivity start() {
        // setup() runs create, start and resume, so the Inventory tab is already showing when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void openTab(Activity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        // Fragment commits are posted, so the main looper is idled to let the new tab's fragment
        // appear before the test looks for its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the scanner that the last click started: a code, or a cancel when code is null. */
    public static void scan(Activity activity, String code) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next activity started for result that hasn't been read yet. A test must first
        // click something that starts the scanner, or this is null.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Intent data = new Intent();
        data.putExtra(Intents.Scan.RESULT, code);
        data.putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13");
        // A null code answers RESULT_CANCELED, so the screen takes its failed-scan path; the
        // extras are sent either way.
        shadow.receiveResult(started.intent, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView makes no child rows until it is laid out. Measuring and laying out at
        // 1000 by 2000 pixels gives the first rows views to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    public static String text(RecyclerView list, int id) {
        // Reads the first row only.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** Grants the storage permission and stands in for MediaStore, so that an export can write. */
    public static void allowExport() {
        MediaProvider.register();
        grantStorage();
    }

    /** Grants the storage permission, but MediaStore is full: an export can't save its file. */
    public static void refuseExport() {
        // Registering the full provider under the same media authority makes every insert return
        // null.
        Robolectric.setupContentProvider(FullMediaProvider.class, "media");
        grantStorage();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Makes the app's database refuse writes, as a full or read-only storage does. */
    public static void refuseWrites(Activity activity) {
        Database.getInstance(activity).getOpenHelper().getWritableDatabase().execSQL("PRAGMA query_only = 1");
    }

    /** Clicks an export button and reads back the PDF that the viewer it starts is given. */
    public static String exportedPdf(Activity activity, int buttonId) throws IOException {
        activity.findViewById(buttonId).performClick();
        // The export hands its file to a viewer through an ACTION_VIEW intent whose data is the
        // inserted media Uri.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The Uri's id maps back to the cache file that openFile wrote.
        PdfReader reader = new PdfReader(MediaProvider.file(viewer.getData()).getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page));
        }
        return text.toString();
    }

    /** The device's MediaStore, for tests: each insert gets a new file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so ids keep rising across provider instances and tests in the same process, and
         * every Uri stays distinct.
         */
        private static long nextId;

        public static void register() {
            Robolectric.setupContentProvider(MediaProvider.class, "media");
        }

        static File file(Uri uri) {
            // For example, an id of 7 maps to the file media-7 in the cache directory.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-" + ContentUris.parseId(uri));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // As on a device, the images collection takes images alone.
            if (uri.getPathSegments().contains("images") && !values.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith("image/")) {
                throw new IllegalArgumentException("Only images go into " + uri);
            }
            // Pre-increment, so the first Uri gets id 1.
            return ContentUris.withAppendedId(uri, ++nextId);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns "w" or "rw" into open flags. Write modes include create, so the
            // first open makes the file.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A MediaStore with no room left: it makes no new file. */
    public static class FullMediaProvider extends MediaProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }
}
