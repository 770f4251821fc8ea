/*
 * Handles a rejected password: progress hidden, stored status 0 and room cleared. Only the
 * password field is emptied, so the nick stays for another try, then the invalid-password toast is
 * shown.
 */
package org.fenroto.login;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class LoginPassInvalidRunnable implements Runnable {

    final LoginFragment.LoginTask task;

    LoginPassInvalidRunnable(LoginFragment.LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.setProgressVisible(false);
        task.fragment.userPrefs.setMyStatus(0);
        task.fragment.userPrefs.setMyRoom("");
        task.fragment.passField.setText("");
        new CustomToast(task.fragment.activity, task.fragment.getResources().getString(R.string.login_json_pass_invalid), 2).show();
    }
}
