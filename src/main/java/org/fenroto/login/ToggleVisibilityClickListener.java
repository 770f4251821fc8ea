/*
 * Toggles the password row. When the row is GONE, the click shows the password dialog instead of
 * revealing the row directly; in any other visibility state the click sets the row to GONE.
 */
package org.fenroto.login;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    ToggleVisibilityClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.passContent.getVisibility() == View.GONE) {
            fragment.showPasswordDialog();
        }
        else {
            fragment.passContent.setVisibility(View.GONE);
        }
    }
}
