package org.fenroto.login;

import android.view.View;

class ThirdLevelClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    ThirdLevelClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.onSendFile(fragment.room, 3);
    }
}
