package org.fenroto.login;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    RetryClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the block dialog on the chat fragment.
        fragment.showBlockDialog();
    }
}
