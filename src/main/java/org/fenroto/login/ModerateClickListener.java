package org.fenroto.login;

import android.view.View;

class ModerateClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    ModerateClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the menu through the host.
        fragment.host.onOpenMenu();
    }
}
