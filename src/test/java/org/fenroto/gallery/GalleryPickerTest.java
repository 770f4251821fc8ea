/*
 * Tests the gallery picker over a fake MediaStore whose provider reads an in-memory SQLite images
 * table. That table is filled in setUp with six rows in two folders and real image files. Each
 * test opens ActivityGallery from the intent GalleryLauncher starts. From there it walks the album
 * grid (tag.bucket) to the image grid (tag.gallery) and on to ActivityPreview, passing results
 * back by hand. The last test feeds picks straight into onActivityResult to check which ones are
 * refused with a toast and which one is accepted.
 */
package org.fenroto.gallery;

import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.fenroto.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The gallery picker as a chat starts it for a result, over the host's MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {

    /** The host's media provider: the images table MediaStore serves, one row per file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can reach the database that Robolectric's provider instance queries;
         * setUp replaces it before each test.
         */
        static SQLiteDatabase db;

        /**
         * Only query is served; the write methods do nothing and report nothing changed.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // A single-item URI such as EXTERNAL_CONTENT_URI plus /5 has four path segments, so
            // the caller's filter is replaced by _id=5; a collection URI keeps the caller's
            // filter.
            if (uri.getPathSegments().size() > 3) where = "_id=" + ContentUris.parseId(uri);
            return db.query("images", columns, where, args, null, null, order);
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A null path opens an in-memory database that is discarded with the test.
        MediaProvider.db = SQLiteDatabase.create(null);
        // The column names are MediaStore's, since the gallery queries by those names.
        MediaProvider.db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, date_added INTEGER)");
        // Registering under MediaStore.AUTHORITY routes every MediaStore URI in the test to this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Camera gets five rows, including a text file, a 1000-byte image and a 10 MB image, and
        // Screenshots gets one; date_added rises with the id.
        image(1, "Camera/old.jpg", 100, 50000);
        image(2, "Camera/new.png", 200, 50000);
        image(3, "Camera/notes.txt", 300, 50000);
        image(4, "Camera/tiny.jpg", 400, 1000);
        image(5, "Screenshots/shot.png", 500, 50000);
        image(6, "Camera/huge.jpg", 600, 10000000);
    }

    /** Writes a real image under the app's files dir and lists it with the size MediaStore reports. */
    private void image(int id, String name, int added, int size) throws Exception {
        // A real 60 by 40 file is written so the preview can decode it; the _size column takes the
        // size argument, not the file's length.
        File file = new File(app.getFilesDir(), name);
        file.getParentFile().mkdirs();
        // Non-png names, notes.txt included, are written as JPEG data.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", file);
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", file.getPath());
        // The album name is the parent folder's name, here Camera or Screenshots.
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("_size", size);
        row.put("mime_type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        row.put("date_added", added);
        MediaProvider.db.insert("images", null, row);
    }

    private static Uri uri(int id) {
        // For example, uri(5) ends in /5, which query maps to the row with _id 5.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private ActivityGallery openGallery(Activity host) {
        // Request code 112, a title, and the peer id and nick that come back in the result.
        GalleryLauncher.create(host).launch(112, "Send to bob", "bob@chat", "bob");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        // Advances the main looper clock by one second and runs what is due, letting the albums
        // load before they are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return gallery;
    }

    private static RecyclerView grid(ActivityGallery gallery, String tag) {
        // Each screen is a fragment found by its tag, holding its grid in R.id.recyclerview.
        return gallery.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerview);
    }

    private static String title(RecyclerView grid, int position) {
        // The position is a child index, so only cells already laid out can be read.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void albumThenImageThenPreviewSendReturnsTheImage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityGallery gallery = openGallery(host);

        RecyclerView albums = grid(gallery, "tag.bucket");
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", title(albums, 0));
        assertEquals("Screenshots", title(albums, 1));
        // Screenshots holds one image; back returns to the album list.
        albums.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, grid(gallery, "tag.gallery").getAdapter().getItemCount());
        gallery.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid(gallery, "tag.bucket").getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecyclerView images = grid(gallery, "tag.gallery");
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.toolbar_title)).getText().toString());
        // Camera shows three of its five rows; the third cell is old.jpg, as the returned path
        // confirms.
        assertEquals(3, images.getAdapter().getItemCount());
        images.getChildAt(2).performClick();
        ShadowActivity.IntentForResult toPreview = shadowOf(gallery).getNextStartedActivityForResult();

        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class, toPreview.intent).setup().get();
        assertEquals(60, preview.previewImage.getDrawable().getIntrinsicWidth());
        preview.findViewById(R.id.button_back).performClick();
        shadowOf(gallery).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertFalse(gallery.isFinishing());

        // A fresh preview from the same intent; here send finishes it at once, with no wait.
        preview = Robolectric.buildActivity(ActivityPreview.class, toPreview.intent).setup().get();
        preview.findViewById(R.id.button_send).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(gallery).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        // The result carries the _data path of row 1 along with the id and nick given at launch.
        assertEquals(new File(app.getFilesDir(), "Camera/old.jpg").getPath(), GalleryLauncher.getItem(result).getPath());
        assertEquals("bob@chat", GalleryLauncher.getGalleryId(result));
        assertEquals("bob", GalleryLauncher.getNick(result));
    }

    @Test
    public void anAlbumShownSurvivesRecreationAndATapWithoutCallbackDoesNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryLauncher.create(host).launch(112, "Send to bob", "bob@chat", "bob");
        ActivityController<ActivityGallery> controller = Robolectric.buildActivity(ActivityGallery.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid(controller.get(), "tag.bucket").getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After recreation the album list is shown again with both albums.
        controller.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, grid(controller.get(), "tag.bucket").getAdapter().getItemCount());

        // A standalone adapter with a single cell and no gallery around it; the test passes if
        // tapping that cell returns without throwing.
        RecyclerView images = new RecyclerView(host);
        images.setLayoutManager(new GridLayoutManager(host, 4));
        ArrayList<GalleryImage> items = new ArrayList<>();
        items.add(new GalleryImage(5, "", uri(5), 50000, "image/png", 1));
        images.setAdapter(new GalleryAdapter(host, items, images, false));
        host.setContentView(images);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        images.getChildAt(0).performClick();
    }

    @Test
    public void onlyImageTypesUnder10MBAreSent() {
        ActivityGallery gallery = openGallery(Robolectric.buildActivity(Activity.class).setup().get());
        // Each case pairs a pick with the toast it should raise: a text/plain type, a size of
        // 10,000,000 bytes, and id 9, which has no row and so no path.
        Object[][] refused = {
                {new GalleryImage(3, "", uri(3), 3000, "text/plain", 1), R.string.gallery_error_extension},
                {new GalleryImage(6, "", uri(6), 10000000, "image/jpeg", 1), R.string.gallery_error_size},
                {new GalleryImage(9, "", uri(9), 3000, "image/jpeg", 1), R.string.gallery_error_path},
        };
        for (Object[] c : refused) {
            // Request code 123 and the chat.gallery.item extra carry the pick the way a preview
            // returns it.
            gallery.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("chat.gallery.item", (GalleryImage) c[0]));
            assertEquals(app.getString((Integer) c[1]), toastText());
            assertFalse(gallery.isFinishing());
        }
        // No pick was accepted, so no result was set.
        assertNull(shadowOf(gallery).getResultIntent());

        // 9,999,999 bytes, one under the size that was refused, is accepted and finishes the
        // gallery.
        gallery.onActivityResult(123, Activity.RESULT_OK,
                new Intent().putExtra("chat.gallery.item", new GalleryImage(6, "", uri(6), 9999999, "image/jpeg", 1)));
        assertTrue(gallery.isFinishing());
    }
}
