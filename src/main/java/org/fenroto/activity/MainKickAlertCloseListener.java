/*
 * Reads alertKick from the held activity when clicked, so it dismisses whichever dialog that field
 * holds at that moment.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

/**
 * Only closes the kick alert.
 */
class MainKickAlertCloseListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainKickAlertCloseListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.alertKick.dismiss();
    }
}
