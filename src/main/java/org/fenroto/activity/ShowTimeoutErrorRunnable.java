/*
 * Runnable that shows a toast on the task's activity with a fixed literal text. It uses no string
 * resource, so the message is not localized.
 */
package org.fenroto.activity;

import org.fenroto.graphics.CustomToast;

class ShowTimeoutErrorRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    ShowTimeoutErrorRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        new CustomToast(this.task.activity, "INTERNET TIMEOUT!", 2).show();
    }
}
