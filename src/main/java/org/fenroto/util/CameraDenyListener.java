/*
 * Cancel button of the camera permission dialog. It marks files as disabled through notifyDenied
 * and dismisses the shared cameraDialog, which showCameraDialog must already have set.
 */
package org.fenroto.util;

import android.content.Context;
import android.content.DialogInterface;

final class CameraDenyListener implements DialogInterface.OnClickListener {

    final Context context;

    CameraDenyListener (Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        PermissionDialogs.notifyDenied(context);
        PermissionDialogs.cameraDialog.dismiss();
    }

}
