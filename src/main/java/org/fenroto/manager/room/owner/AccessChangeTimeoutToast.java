package org.fenroto.manager.room.owner;

import org.fenroto.graphics.CustomToast;

/**
 * Timeout toast bound to AccessChangeTask. The text is the same as in the other task variants.
 */
class AccessChangeTimeoutToast implements Runnable {

    final ActivityRoomManager.AccessChangeTask host;

    AccessChangeTimeoutToast(ActivityRoomManager.AccessChangeTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, "INTERNET TIMEOUT!", 2).show();
    }
}
