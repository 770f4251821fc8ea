package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class AopDeleteOkRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AopDeleteOkRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    /**
     * Shows the localized removal text with ": OK" appended, then reloads the access list.
     */
    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_del_aop) + ": OK", 1).show();
        host.manager.showAccessList();
    }
}
