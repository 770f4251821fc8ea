/*
 * Runnable that shows a toast with the invalid-e-mail registration error, the same resource the
 * form check uses. The text is read from the task activity's resources.
 */
package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class ShowEmailInvalidErrorRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    ShowEmailInvalidErrorRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        new CustomToast(task.activity, task.activity.getResources().getString(R.string.user_register_error_emailinvalid), 2).show();
    }
}
