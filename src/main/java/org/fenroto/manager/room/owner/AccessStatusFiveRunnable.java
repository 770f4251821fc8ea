package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status 5 of an access change: the target lacks the level to remove.
 */
class AccessStatusFiveRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessStatusFiveRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_status_lacks), 2).show();
    }
}
