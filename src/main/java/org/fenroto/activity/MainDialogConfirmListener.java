/*
 * Positive-button handler for the main activity's disconnect-retry alert.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

/**
 * Dismisses the retry alert first, then calls disconnectAndFinish(true).
 */
class MainDialogConfirmListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;
    MainDialogConfirmListener(ActivityMain activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The alert is taken from the activity's alertDisconnectRetry field, not from the dialog
        // argument, so that field must hold the alert being shown.
        activity.alertDisconnectRetry.dismiss();
        activity.disconnectAndFinish(true);
    }
}
