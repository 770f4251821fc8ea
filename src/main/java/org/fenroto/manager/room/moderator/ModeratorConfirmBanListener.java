/*
 * Accept handler of the ban dialog. It passes the name fixed at construction to unbanUser, which
 * already dismisses the dialog before the dismiss call here.
 */
package org.fenroto.manager.room.moderator;

import android.content.DialogInterface;

class ModeratorConfirmBanListener implements DialogInterface.OnClickListener {

    final ActivityModerator activity;

    final String userName;

    ModeratorConfirmBanListener(ActivityModerator activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.unbanUser(userName);
        activity.dialog.dismiss();
    }

}
