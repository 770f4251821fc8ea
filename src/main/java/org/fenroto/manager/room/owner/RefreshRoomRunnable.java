package org.fenroto.manager.room.owner;

class RefreshRoomRunnable implements Runnable {

    final ActivityRoomManager manager;

    RefreshRoomRunnable(ActivityRoomManager manager) {
        this.manager = manager;
    }

    /**
     * Only hides the manager's progress indicator and changes nothing else.
     */
    @Override
    public void run() {
        manager.setProgressVisible(false);
    }
}
