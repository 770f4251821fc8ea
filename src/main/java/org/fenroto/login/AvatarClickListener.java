/*
 * When clicked, asks the login fragment's loginCallbacks to move to the next page, reading the
 * callbacks from the fragment at click time.
 */
package org.fenroto.login;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    AvatarClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loginCallbacks.onNextPage();
    }
}
