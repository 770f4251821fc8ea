/*
 * Turns a tap on row 0, 1 or 2 into a gallery pick, camera capture or audio recording for the
 * conversation with nick, each behind its own permission check. With the permission, the matching
 * launcher starts with a fixed request code, the conversation title and the nick. Without it, the
 * matching permission dialog opens instead.
 */
package org.fenroto.activity;

import android.view.View;
import android.widget.AdapterView;

import org.fenroto.R;
import org.fenroto.audio.AudioLauncher;
import org.fenroto.camera.CameraLauncher;
import org.fenroto.gallery.GalleryLauncher;
import org.fenroto.util.PermissionDialogs;

/**
 * Attachment menu. Positions 0, 1 and 2 open gallery (112), camera (113) and audio recording
 * (114).
 */
class AttachmentMenuItemClickListener  implements AdapterView.OnItemClickListener {
    final ActivityMain activity;
    final String nick;
    final String title;
    AttachmentMenuItemClickListener(ActivityMain activity, String nick, String title) {
        this.activity  = activity;
        this.nick  = nick;
        this.title  = title;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Without the permission a permission dialog is shown instead, and the attachment
            // dialog is still dismissed.
            if (PermissionDialogs.hasStorageAccess(activity)) {
                // Only the gallery gets a prompt, built as the send-to string, a space and the
                // nick; the camera and audio launchers get an empty string there.
                GalleryLauncher.create(activity).launch(112,
                        activity.getResources().getString(R.string.file_send_to) + " " + nick, title, nick);
            } else {
                PermissionDialogs.showStorageDialog(activity, activity);
            }
        } else if (position == 1) {
            if (PermissionDialogs.hasCameraPermission(activity)) {
                CameraLauncher.of(activity).startCamera(113, "", title, nick);
            } else {
                PermissionDialogs.showCameraDialog(activity, activity);
            }
        } else if (position == 2) {
            if (PermissionDialogs.hasAudioPermission(activity)) {
                AudioLauncher.forActivity(activity).startRecording(114, "", title, nick);
            } else {
                PermissionDialogs.showAudioDialog(activity, activity);
            }
        } else {
            // Returning here skips the dismiss below, so a tap on any row outside 0 to 2 leaves
            // the attachment dialog open.
            return;
        }
        activity.attachmentDialog.dismiss();
    }
}
