/*
 * Dialog button handler that closes the login fragment's error dialog, dismissing the fragment's
 * errorDialog field rather than the dialog passed in.
 */
package org.fenroto.login;

import android.content.DialogInterface;

/** Dismiss dialog click */
class ConfirmDismissListener implements DialogInterface.OnClickListener {

    /** Owner fragment */
    final LoginFragment fragment;

    /** Constructor */
    ConfirmDismissListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Closes dialog */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which
    ) {
        fragment.errorDialog.dismiss();
    }
}
