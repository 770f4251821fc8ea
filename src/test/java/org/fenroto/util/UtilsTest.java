package org.fenroto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.fenroto.model.NamedCount;
import org.fenroto.prefs.UserPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's folders, text files, picked images, links and flag list. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** A picker's provider: one row whose data column names the picked file. */
    public static class Picker extends ContentProvider {
        /**
         * Set by the test before any query. It is static because Robolectric builds the provider
         * instance itself.
         */
        static String path;
        /**
         * Holds the last cursor handed out, so the test can assert that the caller closed it.
         */
        static MatrixCursor cursor;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query, whatever its URI or selection, gets one row with the DATA column set to
            // path.
            cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void startCleansTheOldFoldersAndTextFilesReadAsUtf8() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "Fenroto");
        // Old files in Camera, Send and Send/Audio. Afterwards Camera is gone, and Send holds only
        // an empty Audio folder.
        File[] old = {new File(root, "Camera/shot.jpg"), new File(root, "Send/pic.jpg"), new File(root, "Send/Audio/a.aac")};
        for (File f : old) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1});
        }
        Utils.createAppDirectories();
        assertFalse(new File(root, "Camera").exists());
        assertArrayEquals(new String[]{"Audio"}, new File(root, "Send").list());
        assertEquals(0, new File(root, "Send/Audio").list().length);

        File text = File.createTempFile("info", ".txt");
        // Multi-byte characters show whether the reader decodes UTF-8 correctly.
        Files.write(text.toPath(), "año: ñandú\nß €\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("año: ñandú\nß €\n", FileUtils.readTextFile(text.getPath()));
    }

    @Test
    public void aPickedImageIsCompressedAndAnUnwritableCopyIsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The nick becomes the copy's file name prefix, e.g. .../Fenroto/Send/alice_<digits>.jpg.
        new UserPrefs(context).setMyNick("alice");
        File picture = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x30 JPEG, so compressImage has an image it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Picker.path = picture.getPath();
        ProviderInfo info = new ProviderInfo();
        info.authority = "picker";
        // Registers Picker under "picker", so the content resolver routes the URI to it.
        Robolectric.buildContentProvider(Picker.class).create(info);

        String copy = new ImageCompressor().compressImage(context, "content://picker/1");
        assertTrue(copy, copy.matches(".*/Fenroto/Send/alice_\\d+\\.jpg") && new File(copy).length() > 0);
        assertTrue(Picker.cursor.isClosed());

        // No Send folder can be made, as when the storage is not there: the caller then sends the original.
        File send = new File(copy).getParentFile();
        for (File f : send.listFiles()) {
            f.delete();
        }
        send.delete();
        // A plain file now sits where the Send folder was, so the folder can't be made and
        // compressImage throws.
        Files.write(send.toPath(), new byte[]{1});
        assertThrows(RuntimeException.class, () -> new ImageCompressor().compressImage(context, "content://picker/1"));
    }

    @Test
    public void linksAfterPunctuationAndFlagPictures() {
        // A link is found right after a colon or an opening parenthesis, and the text and
        // punctuation before it are dropped.
        assertEquals("https://two.org/b", ChatHelper.extractLink("pe : see:https://two.org/b"));
        assertEquals("www.one.org", ChatHelper.extractLink("pe : (www.one.org"));

        Context context = RuntimeEnvironment.getApplication();
        for (NamedCount flag : OptionLists.getFemaleAvatarIcons()) {
            // Each entry's count must equal the drawable id of its name plus "m"; a name "x" needs
            // drawable "xm". getIdentifier returns 0 when no such drawable exists.
            assertEquals(flag.getName(), context.getResources().getIdentifier(flag.getName() + "m", "drawable",
                    context.getPackageName()), (int) flag.getCount());
        }
    }
}
