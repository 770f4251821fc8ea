/*
 * Cancel handler of the ban dialog. It only dismisses the activity's dialog field, so nothing is
 * unbanned.
 */
package org.fenroto.manager.room.moderator;

import android.content.DialogInterface;

class ModeratorDismissDialogListener implements DialogInterface.OnClickListener {

    final ActivityModerator activity;

    ModeratorDismissDialogListener(ActivityModerator activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }

}
