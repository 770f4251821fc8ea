package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

/**
 * Cancel choice of the bans dialog; nothing is saved.
 */
class BansCancelListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;

    BansCancelListener(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.bansDialog.dismiss();
    }
}
