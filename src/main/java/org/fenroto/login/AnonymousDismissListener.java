/*
 * Dialog button handler that only dismisses the fragment's anonymousDialog, which it reads at
 * click time, so that field must already hold the dialog.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class AnonymousDismissListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    AnonymousDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.anonymousDialog.dismiss();
    }
}
