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
    final String name;
    final String path;
    AttachmentMenuItemClickListener(ActivityMain activity, String name, String path) {
        this.activity  = activity;
        this.name  = name;
        this.path  = path;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Without the permission a permission dialog is shown instead, and the attachment
            // dialog is still dismissed.
            if (PermissionDialogs.hasStorageAccess(activity)) {
                GalleryLauncher.create(activity).launch(112,
                        activity.getResources().getString(R.string.file_send_to) + " " + name, path, name);
            } else {
                PermissionDialogs.showStorageDialog(activity, activity);
            }
        } else if (position == 1) {
            if (PermissionDialogs.hasCameraPermission(activity)) {
                CameraLauncher.of(activity).startCamera(113, "", path, name);
            } else {
                PermissionDialogs.showCameraDialog(activity, activity);
            }
        } else if (position == 2) {
            if (PermissionDialogs.hasAudioPermission(activity)) {
                AudioLauncher.forActivity(activity).startRecording(114, "", path, name);
            } else {
                PermissionDialogs.showAudioDialog(activity, activity);
            }
        } else {
            return;
        }
        activity.attachmentDialog.dismiss();
    }
}
