/*
 * Resets the saved status to 0 and clears the saved password, both before error ROOM-7 is shown.
 */
package org.fenroto.manager.room.owner;

class AuthStatusFiveRunnable implements Runnable {

    final ActivityRoomManager.AuthTask host;

    AuthStatusFiveRunnable(ActivityRoomManager.AuthTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.manager.settings.setMyStatus(0);
        host.manager.settings.setMyPass("");
        host.manager.showError("ROOM-7");
    }
}
