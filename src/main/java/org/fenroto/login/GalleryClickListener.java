package org.fenroto.login;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    GalleryClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Asks the host to send a file from the gallery (1) in the current room.
        fragment.host.onSendFile(fragment.room, 1);
    }
}
