/*
 * Leaves the avatar picker without saving; the click only asks the fragment's StatusCallback to go
 * back one page.
 */
package org.fenroto.login;

import android.view.View;

class CancelAvatarClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    CancelAvatarClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPreviousPage();
    }
}
