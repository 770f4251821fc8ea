/*
 * Dialog button handler that only dismisses the host's closeDialog; the dialog and button id
 * passed in are ignored.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class CloseCancelListener implements DialogInterface.OnClickListener {

    final ChatFragment host;

    // Constructor
    CloseCancelListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        host.closeDialog.dismiss();
    }
}
