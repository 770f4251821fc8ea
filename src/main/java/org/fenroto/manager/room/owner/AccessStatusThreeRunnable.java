package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status 3 of an access change: the target is not a registered user.
 */
class AccessStatusThreeRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessStatusThreeRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_status_user), 2).show();
    }
}
