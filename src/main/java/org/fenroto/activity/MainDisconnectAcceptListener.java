/*
 * Confirm button of the disconnect alert. The alert field is read at click time, and
 * disconnectAndFinish always gets false, whichever button index arrives.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

/**
 * Closes the disconnect alert first, then calls disconnectAndFinish(false).
 */
class MainDisconnectAcceptListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainDisconnectAcceptListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.alertDisconnect.dismiss();
        activity.disconnectAndFinish(false);
    }
}
