/*
 * Runnable that shows a toast with the e-mail-mismatch registration error, the same resource the
 * form check uses when both e-mail fields differ.
 */
package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class ShowEmailMismatchRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    ShowEmailMismatchRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        new CustomToast(task.activity, task.activity.getResources().getString(R.string.user_register_error_emailmatch), 2).show();
    }
}
