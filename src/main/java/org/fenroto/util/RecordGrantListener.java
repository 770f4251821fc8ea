/*
 * Accept button of the record permission dialog. It dismisses the shared recordDialog and on API
 * 23 and above requests only read and write storage.
 */
package org.fenroto.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

final class RecordGrantListener implements DialogInterface.OnClickListener {

    final Activity activity;

    RecordGrantListener (Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        PermissionDialogs.recordDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Uses code 444, the same as StorageGrantListener, so its result arrives under the
            // same code as a storage request.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 444);
        }
    }

}
