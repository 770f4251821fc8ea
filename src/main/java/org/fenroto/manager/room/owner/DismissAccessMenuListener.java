/*
 * Dialog button handler that only closes the manager's accessMenuDialog, so no user is added.
 */
package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

class DismissAccessMenuListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;

    DismissAccessMenuListener(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.accessMenuDialog.dismiss();
    }
}
