/*
 * Accept button of the terms dialog: stores acceptance in the user preferences, ticks the terms
 * checkbox to match, then dismisses termsDialog.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class ConfirmAcceptClickListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    ConfirmAcceptClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.userPrefs.setTerms(true);
        fragment.termsCheckBox.setChecked(true);
        fragment.termsDialog.dismiss();
    }
}
