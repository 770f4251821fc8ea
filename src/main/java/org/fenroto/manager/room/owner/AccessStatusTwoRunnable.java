package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status 2 of an access change: the room is not known.
 */
class AccessStatusTwoRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessStatusTwoRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_status_room), 2).show();
    }
}
