package org.fenroto.login;

import android.view.View;

class RefreshListClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    RefreshListClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the close dialog on the chat fragment.
        fragment.showCloseDialog();
    }
}
