package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status 9 of an access change: a VOP was deleted. Shows "<remove VOP>: OK" and reloads the access list.
 */
class AccessStatusNineRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessStatusNineRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, host.manager.getResources().getString(R.string.room_manager_del_vop) + ": OK", 1).show();
        host.manager.showAccessList();
    }
}
