/*
 * Shows a timeout toast on the login task's activity. The text is a fixed literal, not a string
 * resource.
 */
package org.fenroto.manager.account;

import org.fenroto.graphics.CustomToast;

class LoginTimeoutRunnable implements Runnable {

    final ActivityAccount.LoginTask task;

    LoginTimeoutRunnable(ActivityAccount.LoginTask task) {
        this.task = task;
    }

    public void run() {
        new CustomToast(task.activity, "INTERNET TIMEOUT!", 2).show();
    }

}
