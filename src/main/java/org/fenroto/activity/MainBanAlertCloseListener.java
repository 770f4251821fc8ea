/*
 * Reads alertBan from the held activity when clicked, so it dismisses whichever dialog that field
 * holds at that moment.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

/**
 * Only closes the ban alert.
 */
class MainBanAlertCloseListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainBanAlertCloseListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.alertBan.dismiss();
    }
}
