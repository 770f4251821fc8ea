/*
 * Forwards a tap on the conversation list's menu button to the host's onOpenMenu, changing no
 * fragment state.
 */
package org.fenroto.login;

import android.view.View;

/** Menu button listener */
class ConversationMenuListener implements View.OnClickListener {
    final ConversationsFragment fragment;

    /** Constructor */
    ConversationMenuListener(final ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.host.onOpenMenu();
    }
}
