/*
 * Dialog button that only closes the password dialog, leaving the password row in whatever state
 * it was.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class HideDialogClickListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    HideDialogClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.passwordDialog.dismiss();
    }
}
