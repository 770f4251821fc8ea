/*
 * Handles the terms dialog's decline button by recording the terms as not accepted, unticking the
 * terms checkbox and closing the dialog.
 */
package org.fenroto.login;

import android.content.DialogInterface;

/** Terms dialog decline */
class TermsDeclineListener implements DialogInterface.OnClickListener {
    /** Base fragment */
    final LoginFragment fragment;

    /** Constructor */
    TermsDeclineListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }


    /** Dismiss dialog */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which
    ) {
        // Disagree
        fragment.userPrefs.setTerms(false);
        // The checkbox is unticked so it matches the stored false value.
        fragment.termsCheckBox.setChecked(false);
        fragment.termsDialog.dismiss();
    }

}
