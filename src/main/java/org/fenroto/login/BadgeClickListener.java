/*
 * Forwards any click to closeChat on the ChatFragment given at construction; the clicked view
 * itself is ignored.
 */
package org.fenroto.login;

import android.view.View;

class BadgeClickListener implements View.OnClickListener {

    // Fragment holder
    final ChatFragment host;

    // Constructor
    BadgeClickListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    @Override
    public void onClick(final View v) {
        host.closeChat();
    }
}
