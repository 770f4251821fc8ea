/*
 * Shows the given message as a toast on the room manager with "ERROR: " in front, so a message "x"
 * shows as "ERROR: x".
 */
package org.fenroto.manager.room.owner;

import org.fenroto.graphics.CustomToast;

class ErrorToastRunnable implements Runnable {

    final ActivityRoomManager manager;
    final String message;

    ErrorToastRunnable(ActivityRoomManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        new CustomToast(manager, "ERROR: " + message, 2).show();
    }
}
