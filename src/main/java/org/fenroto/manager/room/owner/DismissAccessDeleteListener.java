/*
 * Dialog button handler that only closes the manager's accessDelDialog, so no access change is
 * applied.
 */
package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

class DismissAccessDeleteListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;

    DismissAccessDeleteListener(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.accessDelDialog.dismiss();
    }
}
