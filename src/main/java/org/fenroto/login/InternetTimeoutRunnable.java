/*
 * Holds a LoginTask and, when run, shows an internet timeout toast on the activity of that task's
 * fragment.
 */
package org.fenroto.login;

import org.fenroto.graphics.CustomToast;

class InternetTimeoutRunnable implements Runnable {

    final LoginFragment.LoginTask task;

    InternetTimeoutRunnable(LoginFragment.LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new CustomToast(task.fragment.activity, "INTERNET TIMEOUT!", 2).show();
    }
}
