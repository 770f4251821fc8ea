/*
 * Shows an internet-timeout toast on the room manager activity held by the authentication task
 * that created it.
 */
package org.fenroto.manager.room.owner;

import org.fenroto.graphics.CustomToast;

class AuthTimeoutToast implements Runnable {

    final ActivityRoomManager.AuthTask host;

    AuthTimeoutToast(ActivityRoomManager.AuthTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, "INTERNET TIMEOUT!", 2).show();
    }
}
