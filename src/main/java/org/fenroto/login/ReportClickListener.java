package org.fenroto.login;

import android.view.View;

class ReportClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    ReportClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Asks the host to report the current room.
        fragment.host.reportRoom(fragment.room);
    }
}
