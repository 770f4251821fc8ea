/*
 * Starts a file send of type 3 in the fragment's current room through the host's onSendFile.
 */
package org.fenroto.login;

import android.view.View;

class AudioClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    AudioClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.onSendFile(fragment.room, 3);
    }
}
