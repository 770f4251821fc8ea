/*
 * A dialog button handler that keeps the chat fragment so it can reach that fragment's
 * blockDialog; the dialog and id arguments are ignored.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class BlockCancelListener implements DialogInterface.OnClickListener {

    final ChatFragment host;

    // Constructor
    BlockCancelListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Only closes blockDialog; no user is blocked.
        host.blockDialog.dismiss();
    }
}
