/*
 * Reloads the profile on the activity that owns the upload task.
 */
package org.fenroto.manager.account;

class UploadReloadProfileRunnable implements Runnable {

    final ActivityAccount.UploadImageTask task;

    UploadReloadProfileRunnable(ActivityAccount.UploadImageTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loadProfile();
    }

}
