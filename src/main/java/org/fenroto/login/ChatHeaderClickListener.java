/*
 * Routes a tap on the chat toolbar to the host's profile screen for the fragment's current room.
 */
package org.fenroto.login;

import android.view.View;

/** Chat header click (title) */
class ChatHeaderClickListener implements View.OnClickListener {

    /** Chat fragment */
    final ChatFragment fragment;

    /** Constructor */
    ChatHeaderClickListener(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** On click */
    @Override
    public void onClick(final View v) {
        // Only kind 2 rooms open a profile; a tap on any other kind of room does nothing here.
        if (fragment.room.getKind() == 2) {
            fragment.host.onShowProfile(fragment.room.getTag(), fragment.room.getTitle());
        }
    }
}
