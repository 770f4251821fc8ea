/*
 * Keeps the actions and users strings given when the listener is built and passes both unchanged
 * to liftBans on accept.
 */
package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

/**
 * Accept saves the ban list through liftBans, then closes bansDialog.
 */
class BansConfirmListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;
    /**
     * These are final Strings, so the values sent are exactly those captured at construction.
     */
    final String actions;
    final String users;

    BansConfirmListener(ActivityRoomManager manager, String actions, String users) {
        this.manager = manager;
        this.actions = actions;
        this.users = users;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.liftBans(actions, users);
        manager.bansDialog.dismiss();
    }
}
