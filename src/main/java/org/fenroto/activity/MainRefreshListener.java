package org.fenroto.activity;

import android.content.DialogInterface;

/**
 * Closes the disconnect alert first, then reports the connection as restored with false.
 */
class MainRefreshListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainRefreshListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.alertDisconnect.dismiss();
        activity.onConnectionRestored(false);
    }
}
