/*
 * Runnable that shows a toast with the e-mail-in-use registration error. The text is read from the
 * task activity's resources each time it runs.
 */
package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class ShowEmailInUseRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    ShowEmailInUseRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        new CustomToast(task.activity, task.activity.getResources().getString(R.string.user_register_error_emailuse), 2).show();
    }
}
