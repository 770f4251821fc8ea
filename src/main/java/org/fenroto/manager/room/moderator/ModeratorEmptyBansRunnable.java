package org.fenroto.manager.room.moderator;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Shown after the list is emptied when the ban reply is empty.
 */
class ModeratorEmptyBansRunnable implements Runnable {

    final ActivityModerator activity;

    ModeratorEmptyBansRunnable(ActivityModerator activity) {
        this.activity = activity;
    }

    public void run() {
        new CustomToast(activity, activity.getResources().getString(R.string.room_manager_bans_empty), 1).show();
    }

}
