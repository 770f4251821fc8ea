/*
 * When run, hides the manager's progress indicator by calling setProgressVisible(false).
 */
package org.fenroto.manager.room.owner;

class HideProgressRunnable implements Runnable {

    final ActivityRoomManager manager;

    HideProgressRunnable(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.setProgressVisible(false);
    }
}
