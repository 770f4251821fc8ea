package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status 1 of an access change: the user is not the owner of the room.
 */
class AccessStatusOneRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessStatusOneRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_status_owner), 2).show();
    }
}
