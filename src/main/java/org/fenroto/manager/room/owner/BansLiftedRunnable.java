package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Confirms that the ban list was sent, before the refreshed list arrives.
 */
class BansLiftedRunnable implements Runnable {

    final ActivityRoomManager manager;

    BansLiftedRunnable(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new CustomToast(manager, manager.getResources().getString(R.string.room_manager_bans_saved), 1).show();
    }
}
