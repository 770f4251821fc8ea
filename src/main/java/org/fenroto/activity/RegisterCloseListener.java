/*
 * Dialog button handler that dismisses the registration dialog and then finishes
 * ActivityRegisterUser. The button therefore closes the whole registration screen, not just the
 * dialog.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

class RegisterCloseListener implements DialogInterface.OnClickListener {
    final ActivityRegisterUser activity;

    RegisterCloseListener(ActivityRegisterUser activityRegisterUser) {
        this.activity = activityRegisterUser;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
