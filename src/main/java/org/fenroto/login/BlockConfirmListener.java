package org.fenroto.login;

import android.content.DialogInterface;

import org.fenroto.util.Utils;

class BlockConfirmListener implements DialogInterface.OnClickListener {

    final ChatFragment host;

    // Constructor
    BlockConfirmListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // The request depends on the room type.
        if (host.room.getKind() == 1)
            host.host.onGroup(host.room.getTag());
        else if (host.room.getKind() == 2)
            host.host.onError(host.room.getTag());
        // Blocking happens after leaving or closing, using the room tag and
        // Utils.getSegmentAfterDash of its title; blockDialog closes last.
        host.host.onDeleteWith(host.room.getTag(), Utils.getSegmentAfterDash(host.room.getTitle()));
        host.blockDialog.dismiss();
    }
}
