package org.fenroto.login;

import android.view.View;

class ReportClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    ReportClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Asks the host to show the current room's user list.
        fragment.host.onShowUserList(fragment.room);
    }
}
