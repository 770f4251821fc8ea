/*
 * Resets the login screen for entering a password: hides progress, sets the stored status to 0,
 * clears the stored password, shows the password-required toast and makes the password section
 * visible if it is gone.
 */
package org.fenroto.login;

import android.view.View;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class PassRequiredRunnable implements Runnable {

    final LoginFragment.LoginTask task;

    PassRequiredRunnable(LoginFragment.LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // Remove Progress
        task.fragment.setProgressVisible(false);

        // Clear Prefs
        task.fragment.userPrefs.setMyStatus(0);
        task.fragment.userPrefs.setMyPass("");

        // Show Toast
        new CustomToast(task.fragment.activity, task.fragment.getResources().getString(R.string.login_json_pass_required), 2).show();

        // Show Pass Content
        if (task.fragment.passContent.getVisibility() == View.GONE)
            task.fragment.passContent.setVisibility(View.VISIBLE);

    }


}
