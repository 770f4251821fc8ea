/*
 * Button handler that only closes the main activity's disconnect-retry alert through its
 * alertDisconnectRetry field; the connection is left as it is.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;
    MainDialogDismissListener(ActivityMain activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDisconnectRetry.dismiss();
    }
}
