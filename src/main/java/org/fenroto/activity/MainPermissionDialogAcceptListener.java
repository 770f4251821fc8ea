/*
 * Dialog button handler that closes permissionDialog first and then has PermissionDialogs show the
 * record dialog, passing the activity both times.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

import org.fenroto.util.PermissionDialogs;

class MainPermissionDialogAcceptListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainPermissionDialogAcceptListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.permissionDialog.dismiss();
        PermissionDialogs.showRecordDialog(activity, activity);
    }
}
