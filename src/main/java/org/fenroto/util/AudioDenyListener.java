/*
 * Cancel button of the audio permission dialog. It marks files as disabled through notifyDenied
 * and dismisses the shared static audioDialog, which showAudioDialog must already have set.
 */
package org.fenroto.util;

import android.content.Context;
import android.content.DialogInterface;

final class AudioDenyListener implements DialogInterface.OnClickListener {

    final Context context;

    AudioDenyListener (Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        PermissionDialogs.notifyDenied(context);
        PermissionDialogs.audioDialog.dismiss();
    }

}
