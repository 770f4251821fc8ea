/*
 * Shows the invalid-user registration error as a CustomToast on the registration task's activity;
 * as a Runnable it can be posted to the UI thread.
 */
package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class RegisterUserErrorToastTask implements Runnable {
    final ActivityRegisterUser.RegisterUserTask task;
    RegisterUserErrorToastTask(ActivityRegisterUser.RegisterUserTask task) {
        this.task  = task;
    }
    @Override
    public void run(){
     new CustomToast(task.activity,task.activity.getResources().getString(R.string.user_register_error_userinvalid), 2).show();
    }
}
