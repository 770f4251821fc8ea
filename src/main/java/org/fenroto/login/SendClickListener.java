package org.fenroto.login;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final ChatFragment host;

    // Constructor
    SendClickListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    // Sends the typed text on click.
    @Override
    public void onClick(final View v) {
        // Same action as EnterKeyListener: sends the typed text to the host's current room.
        host.sendInput(host.room);
    }
}
