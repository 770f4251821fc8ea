/*
 * Runnable that shows the registration password size error as a toast, using the activity held by
 * the given register task for both the context and the string resources.
 */
package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class PasswordSizeErrorTask implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    PasswordSizeErrorTask(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    public void run() {
        CustomToast customToast = new CustomToast(this.task.activity, this.task.activity.getResources().getString(R.string.user_register_error_passsize), 2);
        customToast.show();
    }
}
