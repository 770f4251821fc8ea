package org.fenroto.login;

import android.content.DialogInterface;

import org.fenroto.util.Utils;

class SubmitDialogListener implements DialogInterface.OnClickListener {

    final ChatFragment host;

    // Constructor
    SubmitDialogListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // The request depends on the room type.
        if (host.room.getType() == 1)
            host.host.leaveRoom(host.room.getName());
        else if (host.room.getType() == 2)
            host.host.closePrivate(host.room.getName());
        // Blocking happens after leaving or closing, using the room name and
        // Utils.getSegmentAfterDash of its label; blockDialog closes last.
        host.host.blockUser(host.room.getName(), Utils.getSegmentAfterDash(host.room.getLabel()));
        host.blockDialog.dismiss();
    }
}
