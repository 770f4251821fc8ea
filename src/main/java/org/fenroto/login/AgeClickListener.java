/*
 * Forwards each click on its view to LoginFragment.showAgeDialog(), so the age dialog stays owned
 * by the fragment.
 */
package org.fenroto.login;

import android.view.View;

class AgeClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    AgeClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAgeDialog();
    }
}
