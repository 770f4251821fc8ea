/*
 * Click handler that passes each click to ChatFragment.showCloseDialog() on the fragment it was
 * built with.
 */
package org.fenroto.login;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    CloseClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCloseDialog();
    }
}
