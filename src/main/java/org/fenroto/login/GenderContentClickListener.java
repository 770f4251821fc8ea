/*
 * Holds the login fragment and hands each click to it; since the clicked view is ignored, one
 * instance could serve several views.
 */
package org.fenroto.login;

import android.view.View;

class GenderContentClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    GenderContentClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the gender dialog, as GenderImageClickListener does.
        fragment.showGenderDialog();
    }
}
