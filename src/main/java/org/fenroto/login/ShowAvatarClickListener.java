package org.fenroto.login;

import android.view.View;

class ShowAvatarClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    ShowAvatarClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the age dialog on the login fragment.
        fragment.showAgeDialog();
    }
}
