/*
 * Reloads the profile on the activity that owns the delete task.
 */
package org.fenroto.manager.account;

class DeleteReloadProfileRunnable implements Runnable {

    final ActivityAccount.DeleteImageTask task;

    DeleteReloadProfileRunnable(ActivityAccount.DeleteImageTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loadProfile();
    }

}
