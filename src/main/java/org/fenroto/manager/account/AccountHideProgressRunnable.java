package org.fenroto.manager.account;

/**
 * Only reloads the profile for the upload task.
 */
class AccountHideProgressRunnable implements Runnable {

    final ActivityAccount.UploadImageTask task;

    AccountHideProgressRunnable(ActivityAccount.UploadImageTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loadProfile();
    }

}
