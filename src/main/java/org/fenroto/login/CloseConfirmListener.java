/*
 * Confirms closing a room by passing its tag to onGroup or onError on the host's host, then closes
 * the dialog.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class CloseConfirmListener implements DialogInterface.OnClickListener {

    final ChatFragment host;

    // Constructor
    CloseConfirmListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // The request depends on the room type.
        if (host.room.getKind() == 1)
            host.host.onGroup(host.room.getTag());
        else if (host.room.getKind() == 2)
            host.host.onError(host.room.getTag());
        // Runs for every room kind, including kinds other than 1 and 2, which send no request.
        host.closeDialog.dismiss();
    }
}
