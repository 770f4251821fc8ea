package org.fenroto.login;

import android.view.View;

/** Toolbar emoji click listener */
class EmojiToggleListener implements View.OnClickListener {
    /** Fragment */
    final ChatFragment fragment;

    /** Constructor */
    EmojiToggleListener(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** On click */
    @Override
    public void onClick(final View v) {
        // emojiPanel is assigned after this listener is wired, later in the same onViewCreated
        // call.
        fragment.emojiPanel.toggle();
    }
}
