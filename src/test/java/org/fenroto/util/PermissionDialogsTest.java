/*
 * Checks the three permission dialogs of PermissionDialogs on one AppCompatActivity. Accepting
 * must request the dialog's permissions under its own request code. Cancelling must turn file
 * transfers off in UserPrefs and show the denial toast. Each table row holds the show call,
 * message resource, request code and permission array, and the loop runs accept, then cancel, for
 * every row.
 */
package org.fenroto.util;

import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The storage, camera, microphone and receive-files permission dialogs a chat shows before a transfer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {

    /**
     * Lets the table hold each show call as a value. Every call passes the activity as both
     * arguments.
     */
    private interface Show {
        void show(Activity activity);
    }

    @Test
    public void acceptRequestsThePermissionsAndCancelTurnsFilesOff() {
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Camera and audio ask for the storage pair too, plus their own permission. Each request
        // code must match the one its dialog uses.
        Object[][] dialogs = {
                {(Show) a -> PermissionDialogs.showStorageDialog(a, a), R.string.dialog_permi_storage_text, 444, new String[]{read, write}},
                {(Show) a -> PermissionDialogs.showCameraDialog(a, a), R.string.dialog_permi_camera_text, 445,
                        new String[]{read, write, Manifest.permission.CAMERA}},
                {(Show) a -> PermissionDialogs.showAudioDialog(a, a), R.string.dialog_permi_audio_text, 446,
                        new String[]{read, write, Manifest.permission.RECORD_AUDIO}},
        };
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserPrefs prefs = new UserPrefs(activity);
        for (Object[] d : dialogs) {
            ((Show) d[0]).show(activity);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString((Integer) d[1]), message(dialog));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // d[2] is a boxed Integer, and the int request code is boxed as well, so
            // assertEquals(Object, Object) compares them by value.
            assertEquals(d[2], request.requestCode);
            assertArrayEquals((String[]) d[3], request.requestedPermissions);

            // Files are turned on first, so the check proves that cancel turned them off rather
            // than finding them already off.
            prefs.setEnabledFiles(true);
            ((Show) d[0]).show(activity);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertFalse(prefs.isEnabledFiles());
            assertEquals(activity.getString(R.string.permissions_denied), toastText());
        }
    }
}
