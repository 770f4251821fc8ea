/*
 * Keeps a reference to the login fragment and routes every click to that fragment's gender dialog,
 * whichever view was tapped.
 */
package org.fenroto.login;

import android.view.View;

class GenderImageClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    GenderImageClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the gender dialog, as GenderContentClickListener does.
        fragment.showGenderDialog();
    }
}
