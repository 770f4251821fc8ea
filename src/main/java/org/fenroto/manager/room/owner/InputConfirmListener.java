/*
 * Reads a user name from the dialog's text field and adds it as VOP for type 1 or as AOP for type
 * 3.
 */
package org.fenroto.manager.room.owner;

import android.content.DialogInterface;
import android.widget.EditText;

class InputConfirmListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;
    final int type;
    final EditText input;

    InputConfirmListener(ActivityRoomManager manager, EditText input, int type) {
        this.manager = manager;
        this.input = input;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String user = input.getText().toString();
        // Empty input leaves the dialog open. Any type other than 1 or 3 returns before
        // accessMenuDialog is dismissed.
        if (!user.isEmpty()) {
            if (type == 1)
                manager.addVop(user);
            else if (type == 3)
                manager.addAop(user);
            else return;
            manager.accessMenuDialog.dismiss();
        }
    }

}
