package org.fenroto.login;

import android.view.View;

class AgeInfoDialogListener implements View.OnClickListener {

    // Fragment holder
    final ChatFragment host;

    // Constructor
    AgeInfoDialogListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final View v) {
        // Same action as AgeInfoClickListener: a click calls closeChat on the host.
        host.closeChat();
    }
}
