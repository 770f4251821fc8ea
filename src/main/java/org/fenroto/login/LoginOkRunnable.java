/*
 * Completes a successful login on the fragment. The stored status is set before onLogin receives
 * the trimmed nick and password, and a toast with the ok text follows; the progress indicator is
 * left as it is.
 */
package org.fenroto.login;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class LoginOkRunnable implements Runnable {

    final LoginFragment.LoginTask task;

    LoginOkRunnable(LoginFragment.LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Status 1 marks success; unlike failure paths, room and fields are kept for
        // onLogin.
        task.fragment.userPrefs.setMyStatus(1);
        task.fragment.loginCallbacks.onLogin(task.fragment.nickField.getText().toString().trim(), task.fragment.passField.getText().toString().trim());
        // Toast type 1 is used here, while the failure paths use type 2.
        new CustomToast(task.fragment.activity, task.fragment.getResources().getString(R.string.login_json_ok), 1).show();
    }
}
