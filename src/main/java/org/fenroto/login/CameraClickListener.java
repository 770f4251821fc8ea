package org.fenroto.login;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    CameraClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Asks the host to send a photo from the camera (2) in the current room.
        fragment.host.onSendFile(fragment.room, 2);
    }
}
