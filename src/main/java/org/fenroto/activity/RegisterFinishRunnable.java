/*
 * Runnable that, when run, shows the success dialog on the activity held by the given
 * RegisterUserTask.
 */
package org.fenroto.activity;

class RegisterFinishRunnable implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;

    RegisterFinishRunnable(ActivityRegisterUser.RegisterUserTask registerUserTask) {
        this.task = registerUserTask;
    }

    @Override
    public void run() {
        task.activity.showSuccessDialog();
    }
}
