/*
 * Passes each click to LoginFragment.showTermsDialog() on the fragment given at construction.
 */
package org.fenroto.login;

import android.view.View;

class TermsClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    TermsClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showTermsDialog();
    }
}
