/*
 * Opens the chat fragment's block dialog on click by calling ChatFragment.showBlockDialog().
 */
package org.fenroto.login;

import android.view.View;

class BlockClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    BlockClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showBlockDialog();
    }
}
