package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Shows the generic server error for an unknown status, the same message used by the NoStatus and
 * StatusZero variants.
 */
class ShowServerErrorRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    ShowServerErrorRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        new CustomToast(task.activity, task.activity.getResources().getString(R.string.user_register_error_server), 2).show();
    }
}
