/*
 * Passes clicks to LoginFragment.showCountryDialog() on the fragment given at construction.
 */
package org.fenroto.login;

import android.view.View;

class CountryClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    CountryClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCountryDialog();
    }
}
