package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

/**
 * Accept saves the ban list through banUser, then closes bansDialog.
 */
class BansConfirmListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;
    final String username;
    final String reason;

    BansConfirmListener(ActivityRoomManager manager, String username, String reason) {
        this.manager = manager;
        this.username = username;
        this.reason = reason;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.banUser(username, reason);
        manager.bansDialog.dismiss();
    }
}
