package org.fenroto.login;

import android.view.View;

/** Search button listener */
class SendClickListener implements View.OnClickListener {
    /** Fragment */
    final ChatFragment fragment;

    /** Constructor */
    SendClickListener(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** On click */
    @Override
    public void onClick(final View v) {
        // Passes the input field itself, so the host reads its text. This listener is wired to
        // searchButton.
        fragment.host.onCompleteNick(fragment.room, fragment.inputField);
    }
}
