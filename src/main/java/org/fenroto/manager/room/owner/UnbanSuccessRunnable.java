/*
 * Runnable that shows a confirmation toast naming the user whose ban was lifted; it changes no
 * other manager state.
 */
package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Confirms the lifted ban by name before the refreshed list arrives.
 */
class UnbanSuccessRunnable implements Runnable {

    final ActivityRoomManager manager;
    final String username;

    UnbanSuccessRunnable(ActivityRoomManager manager, String username) {
        this.manager = manager;
        this.username = username;
    }

    @Override
    public void run() {
        // The text is the translated ban-remove string, a space, then the name; with username x it
        // ends in " x".
        new CustomToast(manager, manager.getResources().getString(R.string.room_manager_ban_remove) + " " + username, 1).show();
    }
}
