package org.fenroto.login;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    // Fragment holder
    final ChatFragment host;

    // Constructor
    BackClickListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final View v) {
        // Same action as BadgeClickListener: a click calls closeChat on the host.
        host.closeChat();
    }
}
