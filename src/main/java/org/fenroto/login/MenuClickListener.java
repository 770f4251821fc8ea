/*
 * Click handler that forwards a tap to the chat fragment's host so it opens the menu; it keeps no
 * state beyond that fragment.
 */
package org.fenroto.login;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    MenuClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the menu through the host.
        fragment.host.onOpenMenu();
    }
}
