/*
 * Runnable that shows a toast with the nick-size registration error, the same resource the form
 * uses when a trimmed nick is under four characters.
 */
package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class ShowUserSizeErrorRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    ShowUserSizeErrorRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        new CustomToast(task.activity, task.activity.getResources().getString(R.string.user_register_error_usersize), 2).show();
    }
}
