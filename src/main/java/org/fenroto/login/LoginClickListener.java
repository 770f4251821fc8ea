package org.fenroto.login;

import android.view.View;

/** Button that triggers login */
class LoginClickListener implements View.OnClickListener {

    /** Base fragment */
    final LoginFragment fragment;

    /** Constructor */
    LoginClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Attempt to login */
    @Override
    public void onClick(final View v) {
        // Every click starts a login attempt. The button is not disabled here.
        fragment.attemptLogin();
    }
}
