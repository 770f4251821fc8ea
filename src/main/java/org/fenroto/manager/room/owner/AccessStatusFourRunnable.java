package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status 4 of an access change: the target already has that level.
 */
class AccessStatusFourRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessStatusFourRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_status_has), 2).show();
    }
}
