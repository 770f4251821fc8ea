package org.fenroto.login;

import android.view.View;

/** Quit button listener */
class ConversationQuitListener implements View.OnClickListener {
    final ConversationsFragment fragment;

    /** Constructor */
    ConversationQuitListener(final ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Quit only signals the host through onShowDisconnectDialog. The fragment itself is untouched.
     */
    @Override
    public void onClick(final View v) {
        fragment.host.onShowDisconnectDialog();
    }
}
