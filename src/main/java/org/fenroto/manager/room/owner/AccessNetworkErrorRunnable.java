package org.fenroto.manager.room.owner;

import org.fenroto.graphics.CustomToast;

/**
 * Timeout toast bound to AccessChangeTask. The text is the same as in the other task variants.
 */
class AccessNetworkErrorRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessNetworkErrorRunnable(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, "INTERNET TIMEOUT!", 2).show();
    }
}
