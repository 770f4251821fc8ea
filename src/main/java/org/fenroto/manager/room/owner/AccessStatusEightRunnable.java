package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Status 8 of an access change: a VOP was added. Shows "<add VOP>: OK" and reloads the access list.
 */
class AccessStatusEightRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessStatusEightRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.getActivity(), host.getActivity().getResources().getString(R.string.room_manager_add_vop) + ": OK", 1).show();
        host.getActivity().showAccessList();
    }
}
