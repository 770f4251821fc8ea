/*
 * Toast text is the remove string, a space, then the user name. unbanUser runs this right after
 * sending removeBan, before the refreshed list arrives.
 */
package org.fenroto.manager.room.moderator;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class ModeratorRemoveBanRunnable implements Runnable {

    final ActivityModerator activity;

    final String userName;

    ModeratorRemoveBanRunnable(ActivityModerator activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    public void run() {
        new CustomToast(activity, activity.getResources().getString(R.string.room_manager_ban_remove) + " " + userName, 1).show();
    }

}
