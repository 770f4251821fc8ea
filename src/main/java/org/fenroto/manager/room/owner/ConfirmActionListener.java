/*
 * Dialog button handler that applies the access change of the stored type to the named user. The
 * change is requested before accessDelDialog is dismissed.
 */
package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;
    final String name;
    final int type;

    ConfirmActionListener(ActivityRoomManager manager, String name, int type) {
        this.manager = manager;
        this.name = name;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.applyAccessChange(name, type);
        manager.accessDelDialog.dismiss();
    }
}
