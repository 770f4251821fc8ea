package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Shows the generic server error when no status was read (-1), the same text as
 * ShowServerErrorRunnable.
 */
class ShowServerErrorNoStatusRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    ShowServerErrorNoStatusRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        new CustomToast(task.activity, task.activity.getResources().getString(R.string.user_register_error_server), 2).show();
    }
}
