/*
 * Dialog button handler that only closes the login fragment's feedback dialog; unlike
 * OpenStoreClickListener, it leaves the ratings preference unchanged.
 */
package org.fenroto.login;

import android.content.DialogInterface;

/** Rate dialog dismiss */
class FeedbackDismissListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    /** Constructor */
    FeedbackDismissListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Dismiss dialog */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which
    ) {
        fragment.feedbackDialog.dismiss();
    }
}
