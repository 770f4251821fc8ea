package org.fenroto.manager.account;

class AccountTaskHideProgressRunnable implements Runnable {

    final ActivityAccount.DeleteImageTask task;

    AccountTaskHideProgressRunnable(ActivityAccount.DeleteImageTask task) {
        this.task = task;
    }

    /**
     * Only reloads the profile; it changes no visibility itself.
     */
    public void run() {
        task.activity.loadProfile();
    }

}
