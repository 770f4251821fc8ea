package org.fenroto.login;

import android.view.View;

class FirstLevelClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    FirstLevelClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens level 1 of the current room through the host.
        fragment.host.onSendFile(fragment.room, 1);
    }
}
