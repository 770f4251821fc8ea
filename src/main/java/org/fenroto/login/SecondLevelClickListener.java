package org.fenroto.login;

import android.view.View;

class SecondLevelClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    SecondLevelClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens level 2 of the current room through the host.
        fragment.host.onSendFile(fragment.room, 2);
    }
}
