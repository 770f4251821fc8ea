/*
 * Confirm button of the password dialog: closes the dialog, shows the password row and puts focus
 * in the password field so the user can type at once.
 */
package org.fenroto.login;

import android.content.DialogInterface;
import android.view.View;

class ShowInputClickListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    ShowInputClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.passwordDialog.dismiss();
        fragment.passContent.setVisibility(View.VISIBLE);
        fragment.passField.requestFocus();
    }
}
