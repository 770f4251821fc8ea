package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status -1 or 0 (network or sql error) of an access change.
 */
class AccessFailureRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessFailureRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_mod_error), 2).show();
    }
}
