/*
 * Dialog button handler that only closes the manager's banConfirmDialog and makes no other change.
 */
package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

class DismissBanConfirmListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;

    DismissBanConfirmListener(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.banConfirmDialog.dismiss();
    }
}
