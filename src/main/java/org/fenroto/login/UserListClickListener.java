package org.fenroto.login;

import android.view.View;

class UserListClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    UserListClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Asks the host to show the current room's user list.
        fragment.host.onShowUserList(fragment.room);
    }
}
