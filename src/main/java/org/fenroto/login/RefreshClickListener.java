package org.fenroto.login;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    RefreshClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the country dialog on the login fragment.
        fragment.showCountryDialog();
    }
}
