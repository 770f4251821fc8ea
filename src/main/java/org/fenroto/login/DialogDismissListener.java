package org.fenroto.login;

import android.content.DialogInterface;

/** Rate dialog dismiss */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    /** Constructor */
    DialogDismissListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Dismiss dialog */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which
    ) {
        // Leaves the ratings flag unchanged, so only the store button sets it.
        fragment.feedbackDialog.dismiss();
    }
}
