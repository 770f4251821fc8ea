/*
 * Resets the saved status to 0 and clears the saved password, then shows error ROOM-4 on the
 * manager.
 */
package org.fenroto.manager.room.owner;

class AuthStatusOneRunnable implements Runnable {

    final ActivityRoomManager.AuthTask host;

    AuthStatusOneRunnable(ActivityRoomManager.AuthTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.manager.settings.setMyStatus(0);
        host.manager.settings.setMyPass("");
        host.manager.showError("ROOM-4");
    }
}
