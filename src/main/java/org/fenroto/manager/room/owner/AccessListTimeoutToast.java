/*
 * Shows an internet-timeout toast on the room manager activity held by the access-list task that
 * created it.
 */
package org.fenroto.manager.room.owner;

import org.fenroto.graphics.CustomToast;

class AccessListTimeoutToast implements Runnable {

    final ActivityRoomManager.AccessListTask host;

    AccessListTimeoutToast(ActivityRoomManager.AccessListTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, "INTERNET TIMEOUT!", 2).show();
    }
}
