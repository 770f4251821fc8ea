package org.fenroto.login;

import android.content.DialogInterface;

/**
 * Closes the terms dialog, then opens the age dialog as the next step.
 */
class TermsAcceptListener implements DialogInterface.OnClickListener {

    /** Base fragment */
    final LoginFragment fragment;

    /** Constructor */
    TermsAcceptListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Close this dialog and shows next */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which
    ) {
        // Dismissed first so the age dialog does not open on top of it.
        fragment.termsDialog.dismiss();

        // Show age dialog
        fragment.showAgeInfoDialog();
    }
}
