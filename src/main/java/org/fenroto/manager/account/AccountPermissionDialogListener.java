/*
 * Handles the positive button of the account screen's permission dialog. It always closes the
 * dialog, and on API 23 and above it asks the system for read access to external storage.
 */
package org.fenroto.manager.account;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

class AccountPermissionDialogListener implements DialogInterface.OnClickListener {

    final ActivityAccount activity;

    AccountPermissionDialogListener(ActivityAccount activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        activity.permissionDialog.dismiss();
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissionRequest = {Manifest.permission.READ_EXTERNAL_STORAGE};
            // The result reaches the activity's onRequestPermissionsResult with request code 1. On
            // older versions no request is made.
            ActivityCompat.requestPermissions(activity, permissionRequest, 1);
        }
    }

}
