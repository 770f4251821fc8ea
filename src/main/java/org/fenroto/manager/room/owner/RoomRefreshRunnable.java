/*
 * When run, calls the manager's loadTopic from the authentication task's context.
 */
package org.fenroto.manager.room.owner;

class RoomRefreshRunnable implements Runnable {

    final ActivityRoomManager.AuthTask host;

    RoomRefreshRunnable(ActivityRoomManager.AuthTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.manager.loadTopic();
    }
}
