/*
 * Decline button of the terms dialog: stores the terms as not accepted, unticks the checkbox so
 * the screen matches the stored value, then dismisses termsDialog.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class ConfirmCancelClickListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    ConfirmCancelClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.userPrefs.setTerms(false);
        fragment.termsCheckBox.setChecked(false);
        fragment.termsDialog.dismiss();
    }
}
