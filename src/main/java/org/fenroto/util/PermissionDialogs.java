/*
 * Builds the storage, camera, audio and record permission prompts and the checks that decide
 * whether they are needed. Each show method keeps its dialog in a static field that its grant and
 * deny listeners later dismiss, so a listener must fire only after that show call has run, and
 * showing the same kind again replaces the stored dialog. Grant listeners ask the system for
 * permissions through the Activity passed in, which receives codes 444, 445 or 446. Deny listeners
 * call notifyDenied, which stores files as disabled, while notifyAccepted stores them as enabled.
 */
package org.fenroto.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;
import org.fenroto.prefs.UserPrefs;

public class PermissionDialogs {

    /**
     * These fields are shared with the listener classes in this package. Each holds the dialog of
     * its kind that was shown last, and is null until its show method runs.
     */
    static AlertDialog storageDialog;
    static AlertDialog cameraDialog;
    static AlertDialog audioDialog;
    static AlertDialog recordDialog;

    /**
     * Besides enabling files, it resets the stored tutorial number to 0.
     */
    public static void notifyAccepted(final Context context) {
        CustomToast msgToast = new CustomToast(context, context.getResources().getString(R.string.permissions_accept), 1);
        msgToast.show();

        UserPrefs prefs = new UserPrefs(context);
        prefs.setEnabledFiles(true);
        prefs.setTutorialNumber(0);
    }

    /**
     * context builds the dialog and goes to the deny listener, while activity goes to the grant
     * listener, which needs an Activity to request permissions.
     */
    public static void showAudioDialog(Context context, Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        b.setTitle(context.getResources().getString(R.string.dialog_permi_audio_title));
        b.setMessage(context.getResources().getString(R.string.dialog_permi_audio_text));
        // Non-cancelable, so the dialog closes only through one of its two buttons, and each of
        // them dismisses it.
        b.setCancelable(false);
        b.setPositiveButton(context.getResources().getString(R.string.accept), new AudioGrantListener(activity));
        b.setNegativeButton(context.getResources().getString(R.string.cancel), new AudioDenyListener(context));
        audioDialog = b.create();
        audioDialog.show();
    }

    /**
     * Only disables files; unlike notifyAccepted it leaves the tutorial number unchanged.
     */
    public static void notifyDenied(final Context context) {
        CustomToast msgToast = new CustomToast(context, context.getResources().getString(R.string.permissions_denied), 2);
        msgToast.show();

        UserPrefs prefs = new UserPrefs(context);
        prefs.setEnabledFiles(false);

    }

    public static void showCameraDialog(Context context, Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        b.setTitle(context.getResources().getString(R.string.dialog_permi_camera_title));
        b.setMessage(context.getResources().getString(R.string.dialog_permi_camera_text));
        b.setCancelable(false);
        b.setPositiveButton(context.getResources().getString(R.string.accept), new CameraGrantListener(activity));
        b.setNegativeButton(context.getResources().getString(R.string.cancel), new CameraDenyListener(context));
        cameraDialog = b.create();
        cameraDialog.show();
    }

    public static void showStorageDialog(Context context, Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        b.setTitle(context.getResources().getString(R.string.dialog_permi_storage_title));
        b.setMessage(context.getResources().getString(R.string.dialog_permi_storage_text));
        b.setCancelable(false);
        b.setPositiveButton(context.getResources().getString(R.string.accept), new StorageGrantListener(activity));
        b.setNegativeButton(context.getResources().getString(R.string.cancel), new StorageDenyListener(context));
        storageDialog = b.create();
        storageDialog.show();
    }

    /**
     * All three permissions must be granted: both storage permissions and RECORD_AUDIO. Returns
     * true below API 23 or for a null context.
     */
    public static boolean hasAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            boolean ok = true;
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
            // Scans every permission instead of stopping at the first refusal; the result is the
            // same either way.
            for(String p : PERMISSIONS) {
                if(ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    ok = false;
                }
            }
            return ok;
        }
        return true;
    }

    public static void showRecordDialog(Context context, Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        b.setTitle(context.getResources().getString(R.string.dialog_permi_rec_title));
        b.setMessage(context.getResources().getString(R.string.dialog_permi_rec_text));
        b.setCancelable(false);
        b.setPositiveButton(context.getResources().getString(R.string.accept), new RecordGrantListener(activity));
        b.setNegativeButton(context.getResources().getString(R.string.cancel), new RecordDenyListener(context));
        recordDialog = b.create();
        recordDialog.show();
    }

    /**
     * All three permissions must be granted: both storage permissions and CAMERA. Returns true
     * below API 23 or for a null context.
     */
    public static boolean hasCameraPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            boolean ok = true;
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            for(String p : PERMISSIONS) {
                if(ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    ok = false;
                }
            }
            return ok;
        }
        return true;
    }

    /**
     * True only when both read and write storage are granted, and always true below API 23 or for
     * a null context.
     */
    public static boolean hasStorageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            boolean ok = true;
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            for(String p : PERMISSIONS) {
                if(ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    ok = false;
                }
            }
            return ok;
        }
        return true;
    }

    /**
     * Runs the same check on the same two storage permissions as hasStorageAccess.
     */
    public static boolean hasStorageAccessLegacy(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            boolean ok = true;
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            for(String p : PERMISSIONS) {
                if(ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    ok = false;
                }
            }
            return ok;
        }
        return true;
    }

}
