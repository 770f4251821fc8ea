package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

/**
 * Accept lifts the ban through unbanUser, which closes the dialogs itself first.
 */
class BanConfirmListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;
    final String username;

    BanConfirmListener(ActivityRoomManager manager, String username) {
        this.manager = manager;
        this.username = username;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.unbanUser(username);
        manager.banConfirmDialog.dismiss();
    }
}
