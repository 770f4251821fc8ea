/*
 * Checks ActivityAccount, where a registered user picks, uploads and deletes a profile photo,
 * against the HTTP back end named by web_url. setUp registers a fresh nickname with password
 * "secret" and stores it as the logged-in user, so the screen's requests carry a valid login.
 * Photos are real JPEG files written with ImageIO. Results are read back from the width of the
 * bitmap an ImageView shows and from the HTTP status of the server's image URL. Uploads and image
 * loading finish off the main thread, so every check of a later state polls with await instead of
 * idling once.
 */
package org.fenroto.manager.account;

import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.WebAccountTest.registerUser;
import static org.fenroto.login.WebAccountTest.uploadPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.fenroto.R;
import org.fenroto.activity.ActivityMenu;
import org.fenroto.gallery.ActivityGallery;
import org.fenroto.gallery.GalleryImage;
import org.fenroto.prefs.UserPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account screen (a registered user's photo) against the web stand-in on web_url. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {

    /**
     * Field initialisers run per test instance, so each test registers its own account.
     */
    private final String nick = "ac_" + UUID.randomUUID().toString().substring(0, 8);
    private Application app;
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        registerUser(nick);
        prefs.setMyNick(nick);
        prefs.setMyPass("secret");
        // Status 1 is what a registered login stores, as WebAccountTest asserts.
        prefs.setMyStatus(1);
        prefs.setMyAvatar("m5");
        prefs.setMyColor("ff8800");
    }

    /** A real JPEG file of the given width (height 20) as the gallery hands it back. */
    private static File photo(int width) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // The height is always 20, so the width alone tells pictures apart: 30 for the test
        // photos, 48 for the placeholder.
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Width of the picture an image view shows; 48 is the default_user placeholder. */
    private static int shownWidth(ImageView view) {
        // -1 when the view shows no bitmap, so it never equals a real width.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    /** Waits for Picasso, whose dispatcher batches results 200 ms later on Robolectric's clock. */
    private static void awaitShown(ImageView view, int width) throws Exception {
        await(() -> {
            // Each poll moves the simulated clock 100 ms; without that, the delayed batch never
            // reaches the view and the wait could not end.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shownWidth(view) == width;
        });
    }

    private int serverImage() throws Exception {
        // getResponseCode returns the status without throwing, so a missing image reads as 404
        // instead of failing.
        return ((HttpURLConnection) new URL(app.getString(R.string.web_url) + "image/" + nick + ".jpg").openConnection()).getResponseCode();
    }

    /** A photo already on the server, sent as the app's upload sends it. */
    private void seedPhoto(int width) throws Exception {
        uploadPhoto(nick, Files.readAllBytes(photo(width).toPath()));
    }

    private ActivityAccount open() throws Exception {
        ActivityAccount account = Robolectric.buildActivity(ActivityAccount.class).setup().get();
        // Loading ends either with the image layout shown or with the activity finishing after a
        // refused load, as at the end of the refusals test.
        await(() -> account.imageLayout.getVisibility() == View.VISIBLE || account.isFinishing());
        return account;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Idles after the click so the work the button's handler posts has run before the next
        // check.
        ShadowLooper.idleMainLooper();
    }

    /** The gallery's answer: the picked file, as ActivityGallery puts it on its result. */
    private static void pick(ActivityAccount account, File file) {
        // Fails unless the account screen's last started activity was the gallery; the result then
        // goes back to the account screen with RESULT_OK and the picked file under
        // "chat.gallery.item".
        Intent gallery = shadowOf(account).getNextStartedActivity();
        assertEquals(ActivityGallery.class.getName(), gallery.getComponent().getClassName());
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("chat.gallery.item",
                new GalleryImage(1, file.getPath(), null, (int) file.length(), "image/jpeg", 1)));
    }

    @Test
    public void menuHeaderOpensTheAccountWhoseUploadShowsThereAndInTheMenu() throws Exception {
        ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
        menu.findViewById(R.id.profilePhotoContent).performClick();
        // The menu starts the account screen for a result, and that same intent is used to deliver
        // the result back at the end of the test.
        Intent next = shadowOf(menu).getNextStartedActivityForResult().intent;
        ActivityAccount account = Robolectric.buildActivity(ActivityAccount.class, next).setup().get();
        await(() -> account.imageLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, account.progressLayout.getVisibility());
        // Before any upload the preview shows the 48-pixel placeholder.
        assertEquals(48, shownWidth(account.previewImage));

        account.findViewById(R.id.search).performClick();
        assertEquals(app.getString(R.string.account_image_perm_text), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // The storage permission request uses code 1; answering 0 (PERMISSION_GRANTED) brings up
        // the image hint dialog, whose positive button opens the gallery.
        assertEquals(1, shadowOf(account).getLastRequestedPermission().requestCode);
        account.onRequestPermissionsResult(1, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        assertTrue(account.imageHintDialog == dialog() && dialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        pick(account, photo(30));
        ShadowLooper.idleMainLooper();
        awaitShown(account.previewImage, 30);
        // The upload reports "100%", and the server then serves the image with status 200.
        assertEquals("100%", ((TextView) account.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(200, serverImage());

        account.findViewById(R.id.toolbar_close).performClick();
        assertTrue(account.isFinishing());
        // Hands the account screen's result back to the menu, whose header photo then loads the
        // new 30-pixel picture.
        shadowOf(menu).receiveResult(next, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        ImageView menuPhoto = menu.findViewById(R.id.profilePhoto);
        awaitShown(menuPhoto, 30);
    }

    @Test
    public void deleteConfirmedRemovesThePhoto() throws Exception {
        // Uploads a 30-pixel photo first so the screen opens with a real picture to delete; after
        // deletion the preview falls back to the 48-pixel placeholder and the server answers 404.
        seedPhoto(30);
        ActivityAccount account = open();
        awaitShown(account.previewImage, 30);
        account.findViewById(R.id.delete).performClick();
        assertEquals(app.getString(R.string.account_image_delete_text), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        awaitShown(account.previewImage, 48);
        assertEquals(View.VISIBLE, account.imageLayout.getVisibility());
        assertEquals(404, serverImage());
    }

    @Test
    public void refusalsShowTheirToastAndDenialsClose() throws Exception {
        ActivityAccount account = open();
        account.findViewById(R.id.search).performClick();
        // The negative button only dismisses the dialog and keeps the screen open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!dialog().isShowing() && !account.isFinishing());
        account.findViewById(R.id.search).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Denying with -1 toasts the permission text and finishes the screen.
        account.onRequestPermissionsResult(1, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals(app.getString(R.string.account_image_perm_text), toastText());
        assertTrue(account.isFinishing());

        String error = app.getString(R.string.account_image_error);
        // With the permission already granted, a single positive press after search is enough to
        // reach the gallery.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ActivityAccount again = open();
        again.findViewById(R.id.search).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // A text file picked as the photo is refused with account_image_error while the image
        // layout stays visible.
        File text = File.createTempFile("notes", ".txt");
        Files.write(text.toPath(), "not a photo".getBytes());
        ShadowToast.reset();
        pick(again, text);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(error, toastText());
        assertEquals(View.VISIBLE, again.imageLayout.getVisibility());

        // With a wrong stored password the server refuses the delete and the same error toast
        // shows.
        prefs.setMyPass("wrong");
        ShadowToast.reset();
        again.findViewById(R.id.delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(error, toastText());

        ShadowToast.reset();
        // Opening again with the wrong password finishes the screen at once with that error, so
        // loading the photo also depends on the stored password.
        assertTrue(open().isFinishing());
        assertEquals(error, toastText());
    }
}
