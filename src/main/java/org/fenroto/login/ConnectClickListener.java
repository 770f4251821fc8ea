package org.fenroto.login;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {

    final ChatFragment host;

    // Constructor
    ConnectClickListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    // Connects to the room on click.
    @Override
    public void onClick(final View v) {
        // Same action as EnterKeyListener: connects to the host's current room.
        host.connectRoom(host.room);
    }
}
