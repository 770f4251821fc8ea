package org.fenroto.login;

import android.view.View;

/** Chat header click (title) */
class ChatUserClickListener implements View.OnClickListener {

    /** Chat fragment */
    final ChatFragment fragment;

    /** Constructor */
    ChatUserClickListener(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** On click */
    @Override
    public void onClick(final View v) {
        // Hands the whole current room to the host, not just its tag.
        fragment.host.onShowUserList(fragment.room);
    }
}
