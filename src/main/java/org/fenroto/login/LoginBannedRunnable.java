/*
 * Handles a banned login result. It hides the progress indicator, resets the stored status to 0
 * and the stored room to empty, clears the nick and password fields, and shows the banned message
 * toast.
 */
package org.fenroto.login;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class LoginBannedRunnable implements Runnable {

    final LoginFragment.LoginTask task;

    LoginBannedRunnable(LoginFragment.LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.setProgressVisible(false);
        task.fragment.userPrefs.setMyStatus(0);
        task.fragment.userPrefs.setMyRoom("");
        task.fragment.nickField.setText("");
        task.fragment.passField.setText("");
        new CustomToast(task.fragment.activity, task.fragment.getResources().getString(R.string.login_json_banned), 2).show();
    }
}
