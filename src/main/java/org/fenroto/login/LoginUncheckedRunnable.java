/*
 * Resets the stored status to 0 and the room to empty, then still passes the trimmed nick and
 * password to onLogin; the fields and progress indicator are left alone.
 */
package org.fenroto.login;

class LoginUncheckedRunnable implements Runnable {

    final LoginFragment.LoginTask task;

    LoginUncheckedRunnable(LoginFragment.LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.userPrefs.setMyStatus(0);
        task.fragment.userPrefs.setMyRoom("");
        task.fragment.loginCallbacks.onLogin(task.fragment.nickField.getText().toString().trim(), task.fragment.passField.getText().toString().trim());
    }
}
