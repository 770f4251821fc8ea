/*
 * Clears the saved password and shows error ROOM-3. Unlike the status runnables, it leaves the
 * saved status unchanged.
 */
package org.fenroto.manager.room.owner;

class AuthFailureRunnable implements Runnable {

    final ActivityRoomManager.AuthTask host;

    AuthFailureRunnable(ActivityRoomManager.AuthTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.manager.settings.setMyPass("");
        host.manager.showError("ROOM-3");
    }
}
