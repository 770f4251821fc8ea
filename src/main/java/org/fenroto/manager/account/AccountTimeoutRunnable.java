package org.fenroto.manager.account;

import org.fenroto.graphics.CustomToast;

/**
 * Timeout message for the login task. The text is hard-coded, so it is not translated.
 */
class AccountTimeoutRunnable implements Runnable {

    final ActivityAccount.LoginTask task;

    AccountTimeoutRunnable(ActivityAccount.LoginTask task) {
        this.task = task;
    }

    public void run() {
        new CustomToast(task.activity, "INTERNET TIMEOUT!", 2).show();
    }

}
