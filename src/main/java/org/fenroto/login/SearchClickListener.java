/*
 * Click listener that, on each tap, hands the chat fragment's room and input field to its host's
 * onCompleteNick.
 */
package org.fenroto.login;

import android.view.View;

/** Search button listener */
class SearchClickListener implements View.OnClickListener {
    /** Fragment */
    final ChatFragment fragment;

    /** Constructor */
    SearchClickListener(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** On click */
    @Override
    public void onClick(final View v) {
        // Room and inputField are read at click time, so the call uses the fragment's current
        // values rather than ones captured in the constructor.
        fragment.host.onCompleteNick(fragment.room, fragment.inputField);
    }
}
