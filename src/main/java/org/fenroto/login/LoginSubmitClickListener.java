/*
 * Confirm button of the anonymous dialog. It closes the dialog, marks the user as anonymous, shows
 * progress, and starts a new LoginTask with the trimmed nick and password as its two arguments.
 */
package org.fenroto.login;

import android.content.DialogInterface;

class LoginSubmitClickListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    LoginSubmitClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.anonymousDialog.dismiss();
        fragment.userPrefs.setAnonymous(true);
        fragment.setProgressVisible(true);
        fragment.new LoginTask().execute(fragment.nickField.getText().toString().trim(), fragment.passField.getText().toString().trim());
    }
}
