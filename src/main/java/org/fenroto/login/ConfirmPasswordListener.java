package org.fenroto.login;

import android.content.DialogInterface;

class ConfirmPasswordListener implements DialogInterface.OnClickListener {

    final ChatFragment host;

    // Constructor
    ConfirmPasswordListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // The request depends on the room type.
        if (host.room.getType() == 1)
            host.host.leaveRoom(host.room.getName());
        else if (host.room.getType() == 2)
            host.host.closePrivate(host.room.getName());
        // Type 1 leaves a room, type 2 closes a private chat; other types only dismiss
        // closeDialog.
        host.closeDialog.dismiss();
    }
}
