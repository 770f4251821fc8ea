/*
 * Runs for the login task: hides the progress layout, shows the image layout, then loads the
 * profile into it.
 */
package org.fenroto.manager.account;

import android.view.View;

class AccountShowResultRunnable implements Runnable {

    final ActivityAccount.LoginTask task;

    AccountShowResultRunnable(ActivityAccount.LoginTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.progressLayout.setVisibility(View.GONE);
        task.activity.imageLayout.setVisibility(View.VISIBLE);
        task.activity.loadProfile();
    }

}
